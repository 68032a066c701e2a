/*
 * Turns a list of RecepMinUnidBean entries into list rows that show the title, detail, additional
 * text, date and a state label of each one. Each getView call reads the stored minerales
 * preference into OL and uses its transport type to choose between two row layouts that share the
 * same view ids. The state code is mapped to a fixed label on an orange rounded background, which
 * replaces the raw text first written into that view. Nothing here changes contV; the class only
 * presents it.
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
import pe.elmelix.mineral.fragments.RecepcionMineralesTabUnidFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class RecepcionMinTabUnidAdapter extends BaseAdapter {
    private RecepcionMineralesTabUnidFragment fragment;
    public List<RecepMinUnidBean> contV;
    private Context context;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    /**
     * Reset to -1 by AnimateItemSelected once its fade ends.
     */
    public int positionSelectedItem = -1;
    public RecepcionMineralesOLBean OL;
    public boolean validar = false;

    public RecepcionMinTabUnidAdapter(Context context, List<RecepMinUnidBean> contV, RecepcionMineralesTabUnidFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    /**
     * Fades ll_itemOlSelected from alpha 0 to 1 over 1000 ms and keeps the end state; the field
     * must hold a view before this is called, or a NullPointerException is thrown.
     */
    public void AnimateItemSelected() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The preference is read again for every row, and OL keeps the last value read.
        OL = AppPreferences.getMineralesPreference(context);
        // item_ol_recep_min_unid_cam is the default; a trimmed transport type of "01" swaps in
        // item_ol_recep_min_unid_tren, and the first inflated view is dropped.
        View la = View.inflate(context, R.layout.item_ol_recep_min_unid_cam, null);
        if (OL.getTipTraMin().toString().trim().equals("01")){
            la = View.inflate(context, R.layout.item_ol_recep_min_unid_tren, null);
        }

        LinearLayout ll_itemOl = (LinearLayout) la.findViewById(R.id.ll_itemOl);
        TextView tv_lote = (TextView) la.findViewById(R.id.tv_lote);
        TextView tv_cont = (TextView) la.findViewById(R.id.tv_cont);
        TextView tv_estOl = (TextView) la.findViewById(R.id.tv_estOl);
        TextView tv_tren = (TextView) la.findViewById(R.id.tv_tren);
        TextView tv_detalle = (TextView) la.findViewById(R.id.tv_detalle);

        // Shown in either layout because it carries the feh text.
        tv_tren.setVisibility(View.VISIBLE);

        // A field holding the literal text "null" is shown as empty; any other value is used as it
        // is.
        String tit = (contV.get(position).getUniMueTit().equals("null")
                ? ""
                : ""+contV.get(position).getUniMueTit());
        String det = (contV.get(position).getUniMueDet().equals("null")
                ? ""
                : ""+contV.get(position).getUniMueDet());
        String adi = (contV.get(position).getUniMueAdi().equals("null")
                ? ""
                : ""+contV.get(position).getUniMueAdi());
        String feh = (contV.get(position).getUniMueFeh().equals("null")
                ? ""
                : ""+contV.get(position).getUniMueFeh());
        String eta = (contV.get(position).getUniMueEta().equals("null")
                ? ""
                : ""+contV.get(position).getUniMueEta());

        // Both layouts receive the same fields in the same views; only the inflated layout
        // differs.
        if (OL.getTipTraMin().toString().trim().equals("01")){
            tv_lote.setText(tit);
            tv_detalle.setText(det);
            tv_cont.setText(adi);
            tv_tren.setText(feh);
            tv_estOl.setText(eta);
        }else {
            tv_lote.setText(tit);
            tv_detalle.setText(det);
            tv_cont.setText(adi);
            tv_tren.setText(feh);
            tv_estOl.setText(eta);
        }

        // CODIGO PARA PODER MOSTRAR UN COLOR DE FONDO Y TEXTO DE ACUERDO AL ESTADO.
        if(contV.get(position).getUniMueEta().toString().trim().equals("01")){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Recepción");
        } else if(contV.get(position).getUniMueEta().toString().trim().equals("02")){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        }else if(contV.get(position).getUniMueEta().toString().trim().equals("03")){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("División");
        }else{
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Recepción");
        }



        // The tag is getEtaDes, not the state code used for the label.
        la.setTag(contV.get(position).getEtaDes());
        return la;
    }
}
