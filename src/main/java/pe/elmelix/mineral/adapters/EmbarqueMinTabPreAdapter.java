/*
 * Lists the sample units, RecepMinUnidBean, on the shipment pre tab, one read-only row per bean
 * with its code and a stage badge. getView only reads contV; it inflates a new row on each call
 * and tags the row with the bean's EtaDes value. AnimateItemSelected fades in a row the caller has
 * chosen and clears positionSelectedItem when done.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPreFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class EmbarqueMinTabPreAdapter extends BaseAdapter {
    /**
     * Only read here; row indexes are positions in this list.
     */
    public List<RecepMinUnidBean> contV;
    private Context context;
    private EmbarqueMineralesTabPreFragment fragment;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no highlighted row; AnimateItemSelected resets it when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public ContenedorVacioBean olSelected;
    /**
     * Reloaded from AppPreferences on every getView call.
     */
    public RecepcionMineralesOLBean OL;

    public EmbarqueMinTabPreAdapter(Context context, List<RecepMinUnidBean> contV, EmbarqueMineralesTabPreFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int index) {
        return contV.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * The caller must set ll_itemOlSelected first. It is hidden as a 1000 ms fade from transparent
     * to opaque starts, then shown again with the selection reset when the fade ends.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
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

        ll_itemOlSelected.startAnimation(fadeIn);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.item_ol_emb_min_repeso, null);
        LinearLayout ll_itemOl = (LinearLayout) convertView.findViewById(R.id.ll_itemOl);
        TextView tv_lote = (TextView) convertView.findViewById(R.id.tv_lote);
        TextView tv_cont = (TextView) convertView.findViewById(R.id.tv_cont);
        TextView tv_estOl = (TextView) convertView.findViewById(R.id.tv_estOl);
        TextView tv_tren = (TextView) convertView.findViewById(R.id.tv_tren);
        OL = AppPreferences.getMineralesPreference(context);
        tv_tren.setVisibility(View.VISIBLE);

        // Container and train labels are both removed from the layout (GONE), leaving only the
        // code and the badge.
        tv_cont.setVisibility(View.GONE);
        tv_tren.setVisibility(View.GONE);
        tv_lote.setText("" + contV.get(position).getUniMueCod());

        // Every stage gets the same orange badge and only the text differs: "03" reads "División",
        // while "01", "02" and any other value read "Muestra". A null stage throws on toString.
        if (contV.get(position).getUniMueEta().toString().trim().equals("01")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        } else if (contV.get(position).getUniMueEta().toString().trim().equals("02")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        } else if (contV.get(position).getUniMueEta().toString().trim().equals("03")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("División");
        } else {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_orange);
            tv_estOl.setText("Muestra");
        }

        // The tag is the stage description, not the position.
        convertView.setTag(contV.get(position).getEtaDes());
        return convertView;
    }
}
