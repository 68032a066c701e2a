/*
 * Lists RecepcionMineralesOLBean records as rows showing the two order numbers, place, company,
 * date and a coloured state badge. Each row's switch is hidden, but its listener records that row
 * in the public selection fields. AnimateItemSelected relies on those fields: it fades
 * ll_itemOlSelected in and afterwards sets positionSelectedItem back to -1. The adapter never
 * changes the list.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesFragment;

public class EmbarqueMineralesListOLAdapter extends BaseAdapter {


    private Context context;
    /**
     * getCount and getItem index this list directly, so a row's position is its index here.
     */
    public List<RecepcionMineralesOLBean> RM;
    public LinearLayout ll_itemOlSelected;
    /**
     * Set together with the other selection fields by the switch listener of the row whose switch
     * last changed.
     */
    public RecepcionMineralesOLBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    private EmbarqueMineralesFragment fragment;


    /**
     * -1 means nothing is selected; set by the switch listener and cleared when the fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;

    public EmbarqueMineralesListOLAdapter(Context context, List<RecepcionMineralesOLBean> RM, EmbarqueMineralesFragment fragment) {
        this.context = context;
        this.RM = RM;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return RM.size();
    }

    @Override
    public Object getItem(int position) {
        return RM.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs a switch change to have set ll_itemOlSelected first, otherwise the calls on it throw;
     * fades the row in over 1000 ms and keeps it opaque.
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

        v = View.inflate(context, R.layout.item_ol_recep_min, null);

        final LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);
        TextView tv_idEstCont = (TextView) v.findViewById(R.id.tv_idOlLote);
        TextView tv_estado = (TextView) v.findViewById(R.id.tv_almacen);
        TextView tv_fecha = (TextView) v.findViewById(R.id.tv_fecha);
        TextView tv_cantidad = (TextView) v.findViewById(R.id.tv_lugar);
        Switch sw_idEst = (Switch) v.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = (TextView) v.findViewById(R.id.tv_estOl);


        // For example, OcmNum 12 and OinNum 3 give "OL 12 - 3". The local names differ from the
        // layout ids: the place goes to tv_almacen and the company to tv_lugar.
        tv_idEstCont.setText("OL " + RM.get(position).getOcmNum() + " - " + RM.get(position).getOinNum());
        tv_estado.setText("" + RM.get(position).getOinLugIns());
        tv_cantidad.setText("" + RM.get(position).getCiaDes());
        tv_fecha.setText("" + RM.get(position).getOinFehIns());
        // The switch is hidden from the user, yet its listener below is still attached.
        sw_idEst.setVisibility(View.GONE);
        // Estado 1 gives a yellow "En proceso" badge and 0 a red "Pendiente" badge; any other
        // value leaves the badge as the layout defines it.
        if (RM.get(position).getEstado() == 1) {
            tv_estOl.setText("En proceso");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        } else if (RM.get(position).getEstado() == 0) {
            tv_estOl.setText("Pendiente");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // Any change of the switch, on or off, records this row's position, layout, bean, switch
        // and badge as the selection; isChecked is not used.
        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                positionSelectedItem = position;
                ll_itemOlSelected = ll_itemOl;
                olSelected = RM.get(position);
                sw_idEstSelected = sw_idEst;
                tv_estOlSelected = tv_estOl;

            }
        });

        v.setTag(RM.get(position).getOcmNum());
        return v;

    }
}
