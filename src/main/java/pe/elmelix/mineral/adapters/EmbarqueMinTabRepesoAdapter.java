/*
 * Shows a read-only row per RecepMinUnidBean, with the unit code and an orange state badge
 * labelled from the state code. getView reloads the minerals record from AppPreferences into OL on
 * every call. AnimateItemSelected fades whichever row the caller stored in ll_itemOlSelected. Rows
 * carry no listeners, so this adapter never changes the list.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabRepesoFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class EmbarqueMinTabRepesoAdapter extends BaseAdapter {


    private Context context;
    /**
     * Read only here; getCount and getItem index it directly, so a row's position is its index in
     * this list.
     */
    public List<RecepMinUnidBean> contV;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    private EmbarqueMineralesTabRepesoFragment fragment;
    public RecepcionMineralesOLBean OL;


    /**
     * -1 means no selection; AnimateItemSelected restores -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;

    public EmbarqueMinTabRepesoAdapter(Context context, List<RecepMinUnidBean> contV, EmbarqueMineralesTabRepesoFragment fragment) {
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
     * Fades ll_itemOlSelected in over 1000 ms and keeps it opaque; ll_itemOlSelected must be set
     * beforehand or the calls on it throw.
     */
    public void AnimateItemSelected() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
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
        ll_itemOlSelected.startAnimation(alpha);
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {

        // A fresh row is inflated for every position, ignoring any recycled view.
        v = View.inflate(context, R.layout.item_ol_emb_min_repeso, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_itemOl);

        TextView tv_lote = (TextView) v.findViewById(R.id.tv_lote);
        TextView tv_cont = (TextView) v.findViewById(R.id.tv_cont);
        TextView tv_estOl = (TextView) v.findViewById(R.id.tv_estOl);
        TextView tv_tren = (TextView) v.findViewById(R.id.tv_tren);
        // Reloaded on each row, so OL reflects the latest minerals record saved in preferences.
        OL = AppPreferences.getMineralesPreference(context);

        // The container and train lines both end up hidden, because GONE is applied after VISIBLE.
        tv_tren.setVisibility(View.VISIBLE);
        tv_cont.setVisibility(View.GONE);
        tv_tren.setVisibility(View.GONE);
        tv_lote.setText("" + contV.get(position).getUniMueCod());

        // Only code "03" reads "División"; "01", "02" and any other code, including a blank one,
        // read "Muestra". The getter must not return null, or toString throws.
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

        v.setTag(contV.get(position).getEstDes());
        return v;

    }
}
