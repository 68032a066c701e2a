/*
 * Binds ControlPesosBean lots to item_ol rows that show the OL number, weight, client and
 * contract, a status badge and an activation switch. The switch appears only for beans flagged
 * isEsJefe whose lot is not in state 3. Toggling it either blocks a lot in state 0 with a
 * MsgDialog, or records the row in the public selection fields and calls
 * ControlPesoFragment.actualizar. AnimateItemSelected then fades the recorded row in, so such a
 * toggle must come first.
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
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ControlPesoFragment;
import pe.elmelix.mineral.utils.Utils;

public class ControlPesosListAdapter extends BaseAdapter {
    private Context context;
    private ControlPesoFragment fragment;
    public List<ControlPesosBean> ctrlPesos;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    public ControlPesosBean olSelected;
    /**
     * -1 means nothing is selected; it is set to the toggled position and reset when the fade
     * ends.
     */
    public int  positionSelectedItem=-1;
    public boolean validar=false;

    public ControlPesosListAdapter(Context context, List<ControlPesosBean> ctrlPesos, ControlPesoFragment fragment) {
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
     * Needs ll_itemOlSelected from an earlier toggle, otherwise it throws NullPointerException.
     * The 1000 ms fade from alpha 0 to 1 ends with the row visible and positionSelectedItem back
     * at -1.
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
        final Switch sw_idEst =  itemView.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = itemView.findViewById(R.id.tv_estOl);

        tvIdOlLote.setText("OL " + ctrlPesos.get(position).getOcmNum()+ " - "+ctrlPesos.get(position).getOcmLteDes());
        tvTm.setText(Utils.toKG(""+ctrlPesos.get(position).getLtePso())+" KG");
        tvCliente.setText(ctrlPesos.get(position).getCliente());
        tvContrato.setText(ctrlPesos.get(position).getContrato());
        // The checked state is set before the listener below is attached, so showing the stored
        // state never triggers actualizar.
        sw_idEst.setChecked(ctrlPesos.get(position).isActiva());
        // For example, isEsJefe true with state 2 shows the switch; state 3, or isEsJefe false,
        // hides it with INVISIBLE and keeps its space.
        if (ctrlPesos.get(position).isEsJefe() && ctrlPesos.get(position).getLteEst()!=3 ) {
            sw_idEst.setVisibility(View.VISIBLE);
        }else{
            sw_idEst.setVisibility(View.INVISIBLE);
        }


        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean activar) {
                // Turning off a state-0 lot does nothing. Turning it on builds the dialog, whose
                // confirm button unchecks the switch; that re-enters this listener with activar
                // false and stops without calling the fragment.
                if (ctrlPesos.get(position).getLteEst() == 0) {
                    if (activar) {// un lote con estado cero (no aprobado) no puede iniciarse
                        final MsgDialog md = new MsgDialog(context, "Información", "El lote no se encuentra aprobado, favor de comunicarse con el EDC.", false);
                        md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sw_idEst.setChecked(false);
                                md.dialog.dismiss();
                            }
                        });
                    }
                } else {
                    // For any other state, the toggled row is recorded first, and then actualizar
                    // receives the lot code and the new switch state.
                    positionSelectedItem = position;
                    ll_itemOlSelected = ll_itemOl;
                    olSelected = ctrlPesos.get(position);
                    sw_idEstSelected = sw_idEst;
                    tv_estOlSelected = tv_estOl;
                    if (activar) {
                        fragment.actualizar(ctrlPesos.get(position).getLteCod(),true);
                    } else {
                        fragment.actualizar(ctrlPesos.get(position).getLteCod(),false);
                    }
                }
            }
        });

        // The badge is set after the listener and maps 3, 2 and 1 to green Finalizado, yellow En
        // proceso and red Pendiente; state 0 and any other value keep the layout's default.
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

        // The row tag is the lot code, not the position; item ids below are plain positions.
        itemView.setTag(ctrlPesos.get(position).getLteCod());
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
