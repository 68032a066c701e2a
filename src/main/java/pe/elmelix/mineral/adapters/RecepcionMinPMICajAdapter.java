/*
 * Shows a read-only list of box records, one row each with box code, status description, acta
 * number, warehouse and both seals. Public selection fields are kept for the caller.
 * AnimateItemSelected fades in whatever view the caller stored in ll_itemOlSelected, so that field
 * must be set before the call, and it clears positionSelectedItem when the fade ends.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMICajBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;

public class RecepcionMinPMICajAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public List<RecepMinRecepPMICajBean> contV;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    /**
     * -1 means no selected row; it returns to -1 when the selection animation finishes.
     */
    public int positionSelectedItem = -1;
    Intent intent;
    private Context context;
    private RecepcionMineralesRecPMIFragment fragment;

    public RecepcionMinPMICajAdapter(Context context, List<RecepMinRecepPMICajBean> contV) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms. setFillAfter keeps the
     * final opacity, and the view is hidden as the animation starts and shown again at its end.
     */
    public void AnimateItemSelected() {
        AlphaAnimation animacion = new AlphaAnimation(0.0f, 1.0f);
        animacion.setDuration(1000);
        animacion.setFillAfter(true);
        animacion.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
        });


        ll_itemOlSelected.startAnimation(animacion);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        // A new row is inflated per call and no listeners are set, so these rows only display
        // data.
        itemView = View.inflate(context, R.layout.item_pmi_cajas_caj, null);
        final TextView tvNroCaja = (TextView) itemView.findViewById(R.id.tv_nro_caja);
        TextView tvEstOl = (TextView) itemView.findViewById(R.id.tv_estOl);
        TextView tvFecha = (TextView) itemView.findViewById(R.id.tv_fecha);
        TextView tvPrecintos = (TextView) itemView.findViewById(R.id.tv_precintos);
        TextView tvAlmacen = (TextView) itemView.findViewById(R.id.tv_almacen);

        tvNroCaja.setText("Caja " + contV.get(position).getCajCod());
        tvEstOl.setText(" " + contV.get(position).getCajEstDes());
        tvFecha.setText("Acta " + contV.get(position).getAtaNum());
        tvAlmacen.setText(" " + contV.get(position).getAlmDes());
        // Both seals go on one line, e.g. "Precinto 1:  A     Precinto 2:  B"; string
        // concatenation prints "null" for a missing value.
        tvPrecintos.setText("Precinto 1:  " + contV.get(position).getCajPriPre() + "     Precinto 2:  " + contV.get(position).getCajSegPre());

        // Rows with the same acta number get equal tags.
        itemView.setTag(contV.get(position).getAtaNum());
        return itemView;
    }


}
