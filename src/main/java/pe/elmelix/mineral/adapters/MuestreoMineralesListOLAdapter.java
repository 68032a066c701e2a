/*
 * Lists orders as rows labelled "OL <ocm> - <oin>", with place, company and date fields, and
 * colours a state badge from an integer state. A hidden switch per row records that row as the
 * selection in public fields, and AnimateItemSelected fades the recorded row in. getView inflates
 * a fresh view on each call.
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

public class MuestreoMineralesListOLAdapter extends BaseAdapter {

    public List<RecepcionMineralesOLBean> RM;
    public LinearLayout ll_itemOlSelected;
    public RecepcionMineralesOLBean olSelected;
    /**
     * -1 means nothing is selected; a switch change sets it, and the end of the fade clears it.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public boolean validar = false;
    private Context context;

    public MuestreoMineralesListOLAdapter(final Context context, List<RecepcionMineralesOLBean> RM) {
        this.context = context;
        this.RM = RM;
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
     * Works on the row recorded by the switch listener, so a selection must be recorded before
     * this is called. The row is hidden, fades in over 1000 ms, and is shown again at the end.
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

        final View v = View.inflate(context, R.layout.item_ol_recep_min, null);
        final LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);
        final TextView tv_idOlLote = (TextView) v.findViewById(R.id.tv_idOlLote);
        final TextView tv_almacen = (TextView) v.findViewById(R.id.tv_almacen);
        final TextView tv_fecha = (TextView) v.findViewById(R.id.tv_fecha);
        final TextView tv_lugar = (TextView) v.findViewById(R.id.tv_lugar);
        final Switch sw_idEst = (Switch) v.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = (TextView) v.findViewById(R.id.tv_estOl);


        // Example: OcmNum 12 and OinNum 3 give "OL 12 - 3". A null value shows as "null".
        tv_idOlLote.setText("OL " + RM.get(position).getOcmNum() + " - " + RM.get(position).getOinNum());
        tv_almacen.setText(RM.get(position).getOinLugIns() + "");
        tv_lugar.setText(RM.get(position).getCiaDes() + "");
        tv_fecha.setText(RM.get(position).getOinFehIns() + "");
        sw_idEst.setVisibility(View.GONE);

        //** controle de estados
        if (RM.get(position).getEstado()==1){
            tv_estOl.setText("En proceso");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }else if (RM.get(position).getEstado()==0){
            tv_estOl.setText("Pendiente");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // Records this row's position, layout, bean, switch and badge as the selection whenever
        // the switch's checked state changes, whether on or off.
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
        // The tag is the bean's OcmNum, not the row position.
        v.setTag(RM.get(position).getOcmNum());

        return v;
    }


}
