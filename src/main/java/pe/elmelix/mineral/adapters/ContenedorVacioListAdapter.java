/*
 * Shows a list of ContenedorVacioBean lots as item_ol rows with a status badge and an on/off
 * switch, and forwards each switch change to ContenedoresVaciosFragment.actualizar with the lot
 * code and the new state. A switch change also records the touched row in the public selection
 * fields. AnimateItemSelected later uses those fields to fade that row back in, so a switch change
 * must happen before it is called.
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
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.fragments.ContenedoresVaciosFragment;
import pe.elmelix.mineral.utils.Utils;

public class ContenedorVacioListAdapter extends BaseAdapter {
    private Context context;
    private ContenedoresVaciosFragment fragment;
    /**
     * The selection fields below are written only by the switch listener; positionSelectedItem is
     * -1 when no row is selected and again after a fade ends.
     */
    public List<ContenedorVacioBean> ctrlPesos;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public int  positionSelectedItem=-1;
    public boolean validar=false;

    public ContenedorVacioListAdapter(Context context, List<ContenedorVacioBean> ctrlPesos, ContenedoresVaciosFragment fragment) {
        this.context = context;
        this.ctrlPesos = ctrlPesos;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return ctrlPesos.size();
    }

    @Override
    public Object getItem(int position) {
        return ctrlPesos.get(position);
    }

    /**
     * Fades the recorded row from transparent to opaque over 1000 ms, and setFillAfter keeps the
     * final alpha. If no switch has been toggled, ll_itemOlSelected is null and this throws
     * NullPointerException.
     */
    public void AnimateItemSelected(){
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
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
                // The end of the fade clears the selection back to -1 and makes the row visible
                // again.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }

    public View getView(int position, View convertView, ViewGroup parent){
        View itemView = View.inflate(context, R.layout.item_ol,null);

        LinearLayout ll_itemOl = itemView.findViewById(R.id.ll_itemOl);
        final TextView tvIdOlLote = itemView.findViewById(R.id.tv_idOlLote);
        TextView tvTm = itemView.findViewById(R.id.tv_tm);
        TextView tvCliente = itemView.findViewById(R.id.tv_cliente);
        TextView tvContrato = itemView.findViewById(R.id.tv_contrato);
        final Switch sw_idEst = itemView.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = itemView.findViewById(R.id.tv_estOl);

        tvIdOlLote.setText("" + ctrlPesos.get(position).getRefCli());
        tvTm.setText(Utils.toKG(""+ctrlPesos.get(position).getLteCnt())+" KG");
        tvCliente.setText(ctrlPesos.get(position).getLteLugLle());
        tvContrato.setText("OL " + ctrlPesos.get(position).getOcmNum()+ " - "+ctrlPesos.get(position).getOinNum());

        // An Activa value whose text is "0" means off; any other value, such as "1", turns the
        // switch on.
        if (ctrlPesos.get(position).getActiva().toString().equals("0")) {
            sw_idEst.setChecked(false);
        }else {
            sw_idEst.setChecked(true);
        }

        // Lots in state 2 or 3 hide the switch with INVISIBLE, which keeps its space in the row.
        if (ctrlPesos.get(position).getLteEst()==3 || ctrlPesos.get(position).getLteEst()==2){
            sw_idEst.setVisibility(View.INVISIBLE);
        } else {
            sw_idEst.setVisibility(View.VISIBLE);
        }

        // Badges map state 3 to green Finalizado, 2 to yellow En proceso and 1 to red Pendiente;
        // any other state keeps the layout's default text and background.
        if (ctrlPesos.get(position).getLteEst()==3){
            tv_estOl.setText("Finalizado");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }else if(ctrlPesos.get(position).getLteEst()==2){
            tv_estOl.setText("En proceso");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }else if(ctrlPesos.get(position).getLteEst()==1){
            tv_estOl.setText("Pendiente");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // The listener is attached after setChecked, so binding the row never calls actualizar;
        // only a toggle made afterwards does.
        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean activar) {
                // The selection fields are filled before actualizar runs.
                positionSelectedItem = position;
                ll_itemOlSelected = ll_itemOl;
                olSelected = ctrlPesos.get(position);
                sw_idEstSelected = sw_idEst;
                tv_estOlSelected = tv_estOl;
                if (activar) {
                    // The lot code is parsed with Integer.parseInt, which throws
                    // NumberFormatException for a non-numeric code; the switch's new state is
                    // passed as the flag.
                    fragment.actualizar(Integer.parseInt(ctrlPesos.get(position).getLteCod()),true);
                } else {
                    fragment.actualizar(Integer.parseInt(ctrlPesos.get(position).getLteCod()),false);
                }
            }
        });


        // The row tag is the lot code as the bean returns it, not the position.
        itemView.setTag(ctrlPesos.get(position).getLteCod());
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
