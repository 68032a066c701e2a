/*
 * Shows each RecepMinRecepBean as a row with its title and a coloured status badge. Status 1 reads
 * Finalizado and status 0 reads En proceso. AnimateItemSelected fades in whichever row view the
 * caller stored in ll_itemOlSelected.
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
import pe.elmelix.mineral.fragments.RecepcionMineralesTabRecepFragment;

public class RecepcionMinTabRecepAdapter extends BaseAdapter {

    private Context context;
    public List<RecepMinRecepBean> contV;
    public ContenedorVacioBean olSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    private RecepcionMineralesTabRecepFragment fragment;

    /**
     * -1 stands for no selection and is restored by the fade's end.
     */
    public int positionSelectedItem = -1;
    public Switch sw_idEstSelected;


    public boolean validar = false;

    public RecepcionMinTabRecepAdapter(Context context, List<RecepMinRecepBean> contV, RecepcionMineralesTabRecepFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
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
     * ll_itemOlSelected must be set first; the row is hidden at the start of a 1000 ms fade to
     * opaque and shown again, with positionSelectedItem reset, when it ends.
     */
    public void AnimateItemSelected() {
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                arg0.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(alpha);
    }

    @Override
    public View getView(int position, View v, ViewGroup view) {
        // A new row is inflated per call; the recycled view v is not used.
        View item = View.inflate(context, R.layout.item_ol_recep_min_unid, null);
        final LinearLayout ll_itemOl = (LinearLayout) item.findViewById(R.id.ll_itemOl);
        final TextView tv_lote = (TextView) item.findViewById(R.id.tv_lote);
        final TextView tv_cont = (TextView) item.findViewById(R.id.tv_cont);
        final TextView tv_estOl = (TextView) item.findViewById(R.id.tv_estOl);
        final TextView tv_tren = (TextView) item.findViewById(R.id.tv_tren);

        tv_lote.setText(contV.get(position).getEntTit()+"");
        // The container text is cleared and the tren label hidden, so only the title and the badge
        // show.
        tv_cont.setText("");
        tv_tren.setVisibility(View.INVISIBLE);

        // Only states 1 and 0 restyle the badge; any other value leaves the layout's own
        // background and text.
        if (contV.get(position).getEntEst() == 1) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            tv_estOl.setText("Finalizado");
        } else if (contV.get(position).getEntEst() == 0) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
        }
        // The row is tagged with its status value.
        item.setTag(contV.get(position).getEntEst());
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
