/*
 * Builds read-only rows for sample units: title, detail, extra text, date and a state badge taken
 * from each bean. Text fields holding the literal "null" are shown as empty, and the state code is
 * mapped to a label. The selection fields and AnimateItemSelected use the same fade as the other
 * list adapters. Each call inflates a new view.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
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
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.preferences.AppPreferences;

public class MuestreoMinTabUnidAdapter extends BaseAdapter {

    /**
     * Units shown in the list; getCount and getItem read this list directly.
     */
    public List<RecepMinUnidBean> contV;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    /**
     * -1 means no selection; AnimateItemSelected resets it to -1 when the fade ends.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public RecepcionMineralesOLBean OL;
    public boolean validar = false;
    private Context context;

    public MuestreoMinTabUnidAdapter(final Context context, List<RecepMinUnidBean> contV) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Requires ll_itemOlSelected to be set. The view is hidden at the start, fades in over 1000
     * ms, is shown again, and the selection is cleared at the end.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(fadeIn);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final View v = View.inflate(context, R.layout.item_ol_recep_min_unid_cam, null);
        final LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);
        final TextView tv_lote = (TextView) v.findViewById(R.id.tv_lote);
        final TextView tv_cont = (TextView) v.findViewById(R.id.tv_cont);
        final TextView tv_estOl = (TextView) v.findViewById(R.id.tv_estOl);
        final TextView tv_tren = (TextView) v.findViewById(R.id.tv_tren);
        final TextView tv_detalle = (TextView) v.findViewById(R.id.tv_detalle);

        // Re-read from preferences on every bind; getTipTraMin must not be null for the check
        // below.
        OL = AppPreferences.getMineralesPreference(context);

        tv_tren.setVisibility(View.VISIBLE);
        tv_tren.setVisibility(View.VISIBLE);


        // Each getter must be non-null because equals is called on it; the literal "null" becomes
        // an empty string.
        String lote = contV.get(position).getUniMueTit().equals("null") ? "" : contV.get(position).getUniMueTit() + "";
        String detalle = contV.get(position).getUniMueDet().equals("null") ? "" : contV.get(position).getUniMueDet() + "";
        String cont = contV.get(position).getUniMueAdi().equals("null") ? "" : contV.get(position).getUniMueAdi() + "";
        String tren = contV.get(position).getUniMueFeh().equals("null") ? "" : contV.get(position).getUniMueFeh() + "";
        String flag = contV.get(position).getUniMueEta().equals("null") ? "" : contV.get(position).getUniMueEta() + "";


        if (OL.getTipTraMin().toString().trim().equals("01")) {
            tv_lote.setText(lote);
            tv_detalle.setText(detalle);
            tv_cont.setText(cont);
            tv_tren.setText(tren);
            tv_estOl.setText(flag);
        } else {
            tv_lote.setText(lote);
            tv_detalle.setText(detalle);
            tv_cont.setText(cont);
            tv_tren.setText(tren);
            tv_estOl.setText(flag);
        }

        // Overrides the flag text set above. "04" shows "Precintado", "02" shows "Muestra", "03"
        // shows "División", and any other value, including empty, also shows "Muestra". Every case
        // uses the orange background.
        if (contV.get(position).getUniMueEta().toString().trim().equals("04")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Precintado");
        }else if (contV.get(position).getUniMueEta().toString().trim().equals("02")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        } else if (contV.get(position).getUniMueEta().toString().trim().equals("03")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Divisi\u00f3n");
        } else {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        }


        // The tag is the bean's EtaDes value, not the row position.
        v.setTag(contV.get(position).getEtaDes());

        return v;
    }


}
