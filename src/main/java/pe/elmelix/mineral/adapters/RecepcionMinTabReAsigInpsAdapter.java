/*
 * Shows a checkable list of seals, one freshly inflated row per RecepMinReAsigBean with the seal
 * code, type and state descriptions. Each bean carries its own check flag: getView copies it into
 * the row's checkbox, the listener writes taps back, and Allcheck sets it for all beans.
 * ChangeStatecheck then uses that flag to pick which beans get a new state code and description,
 * and the refresh redraws the rows from the updated beans. AnimateItemSelected fades in the row
 * the caller stored in ll_itemOlSelected.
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

public class RecepcionMinTabReAsigInpsAdapter extends BaseAdapter {
    Intent intent;
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;
    public List<RecepMinReAsigBean> contV;
    private Context context;

    public RecepcionMinTabReAsigInpsAdapter(Context context, List<RecepMinReAsigBean> contV) {
        this.context = context;
        this.contV = contV;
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
     * Checking every bean first makes a following ChangeStatecheck apply to the whole list; on an
     * empty list no redraw is requested.
     */
    public void Allcheck(boolean check){
        for(int i=0;i<contV.size();i++){
            this.contV.get(i).setCheck(check);
            notifyDataSetChanged();
        }

    }
    /**
     * Only beans whose check flag is true are changed, both code and description, so the row text
     * from getArtEstDes shows the new state after the redraw; if nothing is checked, no redraw is
     * requested. Example: with three beans of which only the second is checked, only the second
     * receives newCod and newDesEst.
     */
    public void ChangeStatecheck(String newCod,String newDesEst){
        for(int i=0;i<contV.size();i++)
            if(this.contV.get(i).isCheck()) {
                this.contV.get(i).setArtEst(newCod);
                this.contV.get(i).setArtEstDes(newDesEst);
                notifyDataSetChanged();
            }


    }
    /**
     * ll_itemOlSelected must be set before calling; the row is hidden, faded in over 1000 ms and
     * kept opaque, then shown again with positionSelectedItem back at -1.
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

        // Unlike the grouping adapter, this label is always the singular form.
        tv_acta.setText("Precinto "+contV.get(i).getCodArt());
        tv_almacen.setText(contV.get(i).getArtTipDes()+"");
        tv_estOl.setText(contV.get(i).getArtEstDes()+"");

        // The checkbox takes the bean's flag before any listener exists on this new row, so this
        // set does not write back into the bean.
        if(contV.get(i).isCheck()){
            cb_item.setChecked(true);
        }else{
            cb_item.setChecked(false);

        }


        // Writes each tap into the bean at position i, which is the flag ChangeStatecheck later
        // reads.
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


        // The tag holds the item's ArtNum, so a caller holding only the row view can find its
        // item.
        v.setTag(contV.get(i).getArtNum());
        return v;
    }

}
