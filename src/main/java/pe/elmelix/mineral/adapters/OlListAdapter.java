/*
 * Renders Olv2Bean rows for an EmbarqueFragment, each showing the lot label, weight, client,
 * contract, a state badge and an on/off switch. Toggling a switch on a row whose getLteEst is not
 * 0 stores that row's bean and views in the public *Selected fields, then calls
 * fragment.actualizar with the lot code and the new state. AnimateItemSelected then fades the
 * stored row in and clears positionSelectedItem, so it depends on such a toggle having happened
 * first. A row in state 0 cannot be switched on; a dialog is shown instead.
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
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.EmbarqueFragment;
import pe.elmelix.mineral.utils.Utils;

public class OlListAdapter extends BaseAdapter {
    private Context context;
    public List<Olv2Bean> ol;
    private EmbarqueFragment fragment;
    /**
     * -1 means no row is selected; a switch change on a row not in state 0 sets it, and the end of
     * the fade animation resets it.
     */
    public int positionSelectedItem = -1;
    public LinearLayout ll_itemOlSelected;
    public Olv2Bean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public boolean validar = false;

    public OlListAdapter(Context context, List<Olv2Bean> ol, EmbarqueFragment fragment) {
        this.context = context;
        this.ol = ol;
        this.fragment = fragment;
    }
    @Override
    public int getCount() { return ol.size(); }

    @Override
    public Object getItem(int i) { return ol.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    /**
     * Fades ll_itemOlSelected from fully transparent to opaque over 1000 ms, keeping the final
     * opacity through setFillAfter; ll_itemOlSelected must already have been set by a switch
     * change.
     */
    public void AnimateItemSelected(){
        AlphaAnimation objAlpha = new AlphaAnimation(0.0f, 1.0f);
        objAlpha.setDuration(1000);
        objAlpha.setFillAfter(true);

        objAlpha.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(objAlpha);
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(context, R.layout.item_ol, null);
        final LinearLayout ll_itemOl = v.findViewById(R.id.ll_itemOl);
        TextView tv_idOlLote = v.findViewById(R.id.tv_idOlLote);
        TextView tv_tm = v.findViewById(R.id.tv_tm);
        TextView tv_cliente = v.findViewById(R.id.tv_cliente);
        TextView tv_contrato = v.findViewById(R.id.tv_contrato);
        final Switch sw_idEst = v.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = v.findViewById(R.id.tv_estOl);

        tv_idOlLote.setText("OL " + ol.get(i).getOcmNum() + " - " + ol.get(i).getOcmLteDes().trim());
        tv_tm.setText(Utils.toKG("" + ol.get(i).getLtePso()) + " KG");

        tv_cliente.setText(ol.get(i).getCliente());
        tv_contrato.setText(ol.get(i).getContrato());
        sw_idEst.setChecked(ol.get(i).isActiva());
        // The switch is shown only when isEsJefe is true and the state is not 3, the state badged
        // "Finalizado" below; INVISIBLE rather than GONE keeps its space in the row.
        if(ol.get(i).isEsJefe() && ol.get(i).getLteEst() != 3){
            sw_idEst.setVisibility(View.VISIBLE);
        }else {
            sw_idEst.setVisibility(View.INVISIBLE);
        }
        // The listener is attached after setChecked, so restoring the stored isActiva value does
        // not fire it.
        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // In state 0, switching on builds a MsgDialog whose confirm button unchecks the
                // switch; that uncheck re-enters this listener with b false and, the state still
                // being 0, does nothing further. Switching off in state 0 is ignored.
                if(ol.get(i).getLteEst() == 0){
                    if(b){
                        final MsgDialog md = new MsgDialog(context, "Información", "El lote no se encuentra aprobado, favor de comunicarse con el EDC.",false);
                        md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sw_idEst.setChecked(false);
                                md.dialog.dismiss();
                            }
                        });
                    }
                }else{
                    positionSelectedItem = i;
                    ll_itemOlSelected = ll_itemOl;
                    olSelected = ol.get(i);
                    sw_idEstSelected = sw_idEst;
                    tv_estOlSelected = tv_estOl;

                    // Both branches pass the new checked value, so this amounts to
                    // actualizar(code, b).
                    if(b){
                        fragment.actualizar(ol.get(i).getLteCod(), true);
                    }else{
                        fragment.actualizar(ol.get(i).getLteCod(), false);
                    }
                }
            }
        });

        // States 2 and 4 share the "En proceso" badge; a state outside 1 to 4, such as 0, leaves
        // tv_estOl as the layout defines it.
        if(ol.get(i).getLteEst() == 3){
            tv_estOl.setText("Finalizado");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }else if(ol.get(i).getLteEst() == 2 || ol.get(i).getLteEst() == 4){
            tv_estOl.setText("En proceso");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }else if(ol.get(i).getLteEst() == 1){
            tv_estOl.setText("Pendiente");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // The tag carries the lot code, so the row view itself identifies its lot.
        v.setTag(ol.get(i).getLteCod());
        return v;
    }
}
