/*
 * Shows a read-only list of RecepMinHistorialBean entries. Each getView call inflates a new
 * item_ol_recep_min_historial row and fills it from the bean's getUsuAsg, getTipDes and getEstDes
 * values, plus a "Fecha:" line from getFehEst. Nothing writes back to the beans, and the row's
 * checkbox is hidden. AnimateItemSelected fades in the row stored in ll_itemOlSelected and resets
 * positionSelectedItem to -1, so that field must be set first.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinHistorialBean;

public class RecepcionMinTabHistorialAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public int positionSelectedItem = -1;
    public boolean validar=false;

    Intent intent;


    private Context context;
    /**
     * Public and held by reference; getCount and getView index into it directly, so a caller that
     * changes it must call notifyDataSetChanged.
     */
    public List<RecepMinHistorialBean> contV;

    public RecepcionMinTabHistorialAdapter(Context context, List<RecepMinHistorialBean> contV) {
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
     * ll_itemOlSelected must be assigned before this call, because both the listener and
     * startAnimation dereference it.
     */
    public void AnimateItemSelected(){
        AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(1000);
        // Holds the final alpha of 1 after the one-second fade, so the row stays visible.
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clears the selection when the fade ends, back to the initial -1.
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

        // Inflates a new row per call and ignores convertView, so a recycled view is never reused.
        View item_view = View.inflate(context, R.layout.item_ol_recep_min_historial, null);
        final LinearLayout ll_item_ol = (LinearLayout) item_view.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) item_view.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) item_view.findViewById(R.id.tv_ol);
        final CheckBox cb_item = (CheckBox) item_view.findViewById(R.id.cb_item);
        TextView tv_rec = (TextView) item_view.findViewById(R.id.tv_fecha);
        ImageButton ib_edit = (ImageButton) item_view.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) item_view.findViewById(R.id.ib_pdf);
        TextView tv_n_cajas = (TextView) item_view.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsas = (TextView) item_view.findViewById(R.id.tv_n_bolsa);
        TextView tv_almacen = (TextView) item_view.findViewById(R.id.tv_almacen);
        TextView tv_estOrd = (TextView) item_view.findViewById(R.id.tv_estOl);
        tv_acta.setText("" + contV.get(position).getUsuAsg());
        tv_almacen.setText("" + contV.get(position).getTipDes());
        tv_estOrd.setText(""+contV.get(position).getEstDes());
        // The checkbox is hidden, and in this list nothing ever reads or writes its state.
        cb_item.setVisibility(View.INVISIBLE);

        // The date line is built by prefixing "Fecha: " to the bean's getFehEst value.
        tv_rec.setText("Fecha: "+ contV.get(position).getFehEst());

        // Tags the row with getUsuAsg rather than the position, so code holding the view reads
        // that value back with getTag.
        item_view.setTag(contV.get(position).getUsuAsg());

        return item_view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
