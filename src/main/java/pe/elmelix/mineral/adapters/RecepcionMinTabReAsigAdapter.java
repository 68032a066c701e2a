/*
 * Builds a checkable list of seals from RecepMinReAsigBean items, one inflated row per item
 * showing the seal code, type and state descriptions. The check state lives in each bean, not in
 * the view: getView copies it into the checkbox, the checkbox listener writes taps back, and
 * Allcheck sets it for every bean and refreshes the list. The constructor stores the given list in
 * the public contV field, so a caller reading contV sees the user's checks. AnimateItemSelected
 * fades in whatever row the caller stored in ll_itemOlSelected.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinReAsigBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigFragment;

public class RecepcionMinTabReAsigAdapter extends BaseAdapter {
    Intent intent;
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;
    public List<RecepMinReAsigBean> contV;
    private Context context;
    /**
     * Display mode received as Separar; 0 selects the plural "Precintos:" label, and any other
     * value selects the singular one.
     */
    public int Agrupar;
    private RecepcionMineralesReAsigFragment fragment;

    public RecepcionMinTabReAsigAdapter(Context context, List<RecepMinReAsigBean> contV, RecepcionMineralesReAsigFragment f,int Separar) {
        this.context = context;
        this.contV = contV;
        this.fragment=f;
        this.Agrupar=Separar;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Sets the check flag on each bean and asks the list to redraw so every checkbox follows; with
     * an empty list nothing is set and no redraw is requested.
     */
    public void Allcheck(boolean check){
        for(int i=0;i<contV.size();i++){
            this.contV.get(i).setCheck(check);
                notifyDataSetChanged();
        }

    }
    /**
     * ll_itemOlSelected must be set before calling. The row is hidden at the start, fades from
     * transparent to opaque over 1000 ms and stays opaque because fill-after is on; at the end it
     * is made visible and positionSelectedItem is reset to -1.
     */
    public void AnimateItemSelected() {
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so each row starts with no listener attached and no
        // state left over from an earlier row.
        View v = View.inflate(context, R.layout.item_ol_recep_min_reasig, null);
        LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) v.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) v.findViewById(R.id.tv_ol);
        CheckBox cb_item = (CheckBox) v.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) v.findViewById(R.id.tv_caja);
        ImageButton ib_edit = (ImageButton) v.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) v.findViewById(R.id.ib_pdf);
        TextView tv_n_cajas = (TextView) v.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsa = (TextView) v.findViewById(R.id.tv_n_bolsa);
        TextView tv_estOl= (TextView) v.findViewById(R.id.tv_estOl);
        TextView tv_almacen= (TextView) v.findViewById(R.id.tv_almacen);

        // Agrupar == 0: the row stands for a group of seals
        if(Agrupar==0){
            tv_acta.setText("Precintos: "+contV.get(i).getCodArt());
        }else{
            tv_acta.setText("Precinto "+contV.get(i).getCodArt());
        }
        // Concatenating with an empty string turns the value into text, so a null description
        // would display as the word null.
        tv_almacen.setText(contV.get(i).getArtTipDes()+"");
        tv_estOl.setText(contV.get(i).getArtEstDes()+"");

        // The checkbox is set from the bean before the listener is attached below, so this initial
        // set does not write back into the bean.
        if(contV.get(i).isCheck()){
            cb_item.setChecked(true);
        }else{
            cb_item.setChecked(false);

        }


        // Keeps the bean at position i in step with the user's tap, which is where callers reading
        // contV find the selection.
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_item.setChecked(true);
                    contV.get(i).setCheck(true);
                }else{
                    cb_item.setChecked(false);
                    contV.get(i).setCheck(false);
                }

            }
        });


        // The tag carries the item's ArtNum, so code holding only the row view can identify its
        // item.
        v.setTag(contV.get(i).getArtNum());
        return v;
    }

}
