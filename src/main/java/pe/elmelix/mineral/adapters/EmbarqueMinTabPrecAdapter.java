/*
 * Lists the receptions, RecepMinRecepBean, on a shipment tab, one read-only row per bean with its
 * entry number and a status badge. getView only reads contV, inflates a new row on every call and
 * tags the row with the status value. AnimateItemSelected fades in a row the caller has picked and
 * clears positionSelectedItem afterwards.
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
import pe.elmelix.mineral.beans.RecepMinRecepBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPrecFragment;

public class EmbarqueMinTabPrecAdapter extends BaseAdapter {
    /**
     * Only read here; row indexes are positions in this list.
     */
    public List<RecepMinRecepBean> contV;
    private Context context;
    private EmbarqueMineralesTabPrecFragment fragment;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no highlighted row; AnimateItemSelected resets it when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public ContenedorVacioBean olSelected;

    public EmbarqueMinTabPrecAdapter(Context context, List<RecepMinRecepBean> contV, EmbarqueMineralesTabPrecFragment fragment) {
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
     * The caller must set ll_itemOlSelected first; it is hidden while a 1000 ms fade from
     * transparent to opaque runs, then shown with the selection reset.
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
        convertView = View.inflate(context, R.layout.item_ol_recep_min_unid, null);
        LinearLayout ll_itemOl = (LinearLayout) convertView.findViewById(R.id.ll_itemOl);
        TextView tv_lote = (TextView) convertView.findViewById(R.id.tv_lote);
        TextView tv_cont = (TextView) convertView.findViewById(R.id.tv_cont);
        TextView tv_estOl = (TextView) convertView.findViewById(R.id.tv_estOl);
        TextView tv_tren = (TextView) convertView.findViewById(R.id.tv_tren);
        // Row text is "Entrada " plus the entry number, so entry 7 shows "Entrada 7".
        tv_lote.setText("Entrada " + contV.get(position).getEntNum());
        tv_cont.setText("");
        // INVISIBLE keeps the train label's space in the row, unlike GONE.
        tv_tren.setVisibility(View.INVISIBLE);
        // Status 1 gives a green "Finalizado" badge and 0 a yellow "En proceso" one; any other
        // value leaves the badge as the layout defines it.
        if (contV.get(position).getEntEst() == 1) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            tv_estOl.setText("Finalizado");
        } else if (contV.get(position).getEntEst() == 0) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
        }
        // The tag is the status value, boxed, not the position.
        convertView.setTag(contV.get(position).getEntEst());
        return convertView;
    }
}
