/*
 * Backs a list view with a list of RecepMinReAsigBean rows. Each getView call inflates a fresh
 * item_ol_recep_min_reasig row and fills three text fields from the bean at that position. A row's
 * check state lives in the bean, not in the view, so both Allcheck and the row's checkbox listener
 * write to the beans, and getView reads the state back when it redraws. AnimateItemSelected fades
 * in whichever row a caller has stored in ll_itemOlSelected and then resets positionSelectedItem
 * to -1, so that field must be set before the call.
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

public class RecepcionMinTabConslAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no row is selected; AnimateItemSelected puts it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar=false;

    Intent intent;


    private Context context;
    /**
     * Public and held by reference, so a caller can change the list and then call
     * notifyDataSetChanged; getCount and getView index straight into it.
     */
    public List<RecepMinReAsigBean> contV;
    private RecepcionMineralesReAsigFragment fragment;

    public RecepcionMinTabConslAdapter(Context context, List<RecepMinReAsigBean> contV) {
        this.context = context;
        this.contV = contV;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    /**
     * Sets the check flag on each bean to the given value and asks the list to redraw, so visible
     * rows pick up the new state through getView. An empty list changes nothing.
     */
    public void Allcheck(boolean check){
        for (int i=0;i<contV.size();i++){
            contV.get(i).setCheck(check);
            notifyDataSetChanged();
        }
    }

    /**
     * ll_itemOlSelected must be set before this is called, because both the listener and
     * startAnimation use it directly.
     */
    public void AnimateItemSelected(){
        AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(1000);
        // Keeps the final alpha of 1 after the one-second fade, so the row stays fully shown.
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clears the stored selection once the fade ends, back to the -1 it had after
                // construction.
                positionSelectedItem=-1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_itemOlSelected.startAnimation(mAnimation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so no state from an
        // earlier row carries over, at the cost of one inflation per row shown.
        View item_view = View.inflate(context, R.layout.item_ol_recep_min_reasig, null);
        final LinearLayout ll_item_ol = (LinearLayout) item_view.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) item_view.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) item_view.findViewById(R.id.tv_ol);
        final CheckBox cb_item = (CheckBox) item_view.findViewById(R.id.cb_item);
        TextView tv_rec = (TextView) item_view.findViewById(R.id.tv_caja);
        ImageButton ib_edit = (ImageButton) item_view.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) item_view.findViewById(R.id.ib_pdf);
        TextView tv_n_cajas = (TextView) item_view.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsas = (TextView) item_view.findViewById(R.id.tv_n_bolsa);
        TextView tv_almacen = (TextView) item_view.findViewById(R.id.tv_almacen);
        TextView tv_estOrd = (TextView) item_view.findViewById(R.id.tv_estOl);
        tv_acta.setText("" + "Precinto " + contV.get(position).getCodArt());
        tv_almacen.setText("" + contV.get(position).getArtTipDes());
        tv_estOrd.setText(""+contV.get(position).getArtEstDes());
        // The checkbox is hidden, but its checked state is still kept in step with the bean below.
        cb_item.setVisibility(View.INVISIBLE);

        // The initial state is applied before the listener is attached, so loading it from the
        // bean does not call back into the bean.
        if( contV.get(position).isCheck()){
            cb_item.setChecked(true);
        }else {
            cb_item.setChecked(false);
        }

        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_item.setChecked(true);
                    contV.get(position).setCheck(true);
                } else {
                    cb_item.setChecked(false);
                    contV.get(position).setCheck(false);
                }
            }
        });

        // Tags the row with the bean's getArtNum value, so any code holding the row view can read
        // it back with getTag.
        item_view.setTag(contV.get(position).getArtNum());

        return item_view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
