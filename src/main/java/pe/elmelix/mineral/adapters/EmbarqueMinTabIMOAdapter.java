/*
 * Shows one read-only row per sample unit in contV, with its code and a stage badge, for the IMO
 * tab; nothing in the row writes back to the list. Stage "03" gives "División", and every other
 * value, including unknown ones, gives "Muestra", always on the orange round background. Each row
 * view is tagged with the unit's EstDes value.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabIMOFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class EmbarqueMinTabIMOAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public int positionSelectedItem = -1;
    public RecepcionMineralesOLBean OL;
    public boolean validar = false;
    public List<RecepMinUnidBean> contV;
    private Context context;
    private EmbarqueMineralesTabIMOFragment fragment;

    /**
     * The list is kept by reference, so size and content follow the caller's list on the next
     * redraw; the fragment is only stored.
     */
    public EmbarqueMinTabIMOAdapter(Context context, List<RecepMinUnidBean> contV, EmbarqueMineralesTabIMOFragment fragment1) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment1;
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
    public long getItemId(int position) {
        return position;
    }

    /**
     * ll_itemOlSelected must be set first. This hides that row at the start of a one-second
     * fade-in, shows it at the end and resets positionSelectedItem to -1.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored.
        View rootView = View.inflate(context, R.layout.item_ol_emb_min_repeso, null);
        LinearLayout ll_itemOl = rootView.findViewById(R.id.ll_itemOl);
        TextView tv_lote = rootView.findViewById(R.id.tv_lote);
        TextView tv_cont = rootView.findViewById(R.id.tv_cont);
        TextView tv_est = rootView.findViewById(R.id.tv_estOl);
        TextView tv_tren = rootView.findViewById(R.id.tv_tren);
        // OL is read again from preferences for each row drawn.
        OL = AppPreferences.getMineralesPreference(context);
        tv_tren.setVisibility(View.VISIBLE);

        //Prefill
        tv_cont.setVisibility(View.GONE);
        // tv_tren was just made visible, but this leaves it gone, together with tv_cont, so only
        // the code and the badge show.
        tv_tren.setVisibility(View.GONE);
        tv_lote.setText("" + contV.get(position).getUniMueCod());

        // The stage is trimmed before comparison, so "03 " still shows "División"; a null stage
        // throws here.
        if (contV.get(position).getUniMueEta().toString().trim().equals("01")){
            tv_est.setBackgroundResource(R.drawable.bg_round_orange);
            tv_est.setText("Muestra");
        }else if (contV.get(position).getUniMueEta().toString().trim().equals("02")){
            tv_est.setBackgroundResource(R.drawable.bg_round_orange);
            tv_est.setText("Muestra");
        }else if (contV.get(position).getUniMueEta().toString().trim().equals("03")){
            tv_est.setBackgroundResource(R.drawable.bg_round_orange);
            tv_est.setText("División");
        }else{
            tv_est.setBackgroundResource(R.drawable.bg_round_orange);
            tv_est.setText("Muestra");
        }

        // The tag is the entry's EstDes value, not the row position.
        rootView.setTag(contV.get(position).getEstDes());
        return rootView;
    }
}
