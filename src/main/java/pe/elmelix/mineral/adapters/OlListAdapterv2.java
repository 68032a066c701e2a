/*
 * Adapts a list of Olv2Bean to one of two row layouts, chosen once in the constructor by whether
 * the given fragment is an EmbarqueFragment. In that mode getView binds item_ol rows through
 * setEmbarqueItem: a state badge, an on/off switch, selection fields stored on toggle and a call
 * to actualizar. Any other fragment gets item_control_prod_rumas rows from setControlRumasItem,
 * which only fill in supplier, address, code and type text and have no listeners.
 * AnimateItemSelected fades the last toggled row and clears the selection, so it depends on a
 * prior toggle.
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

import androidx.fragment.app.Fragment;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.EmbarqueFragment;
import pe.elmelix.mineral.utils.Utils;

public class OlListAdapterv2 extends BaseAdapter {
    private Context context;
    public List<Olv2Bean> ol;
    private Fragment fragment;
    /**
     * Computed once from the constructor argument; getView uses it to pair each layout with its
     * matching binder, since each binder looks up its own set of view ids.
     */
    boolean isEmbarqueFragment = false;
    public int positionSelectedItem = -1;
    public LinearLayout ll_itemOlSelected;
    public Olv2Bean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public boolean validar = false;

    public OlListAdapterv2(Context context, List<Olv2Bean> ol, Fragment fragment) {
        this.context = context;
        this.ol = ol;
        this.fragment = fragment;
        isEmbarqueFragment = fragment instanceof EmbarqueFragment;
    }
    @Override
    public int getCount() { return ol.size(); }

    @Override
    public Object getItem(int i) { return ol.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    /**
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms and keeps the end state;
     * ll_itemOlSelected must first have been stored by a switch change in embarque mode.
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

    public void setEmbarqueItem(View v, final int i){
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
        // The listener is attached after setChecked, so restoring the stored isActiva value does
        // not trigger it.
        sw_idEst.setChecked(ol.get(i).isActiva());
        if(ol.get(i).isEsJefe() && ol.get(i).getLteEst() != 3){
            sw_idEst.setVisibility(View.VISIBLE);
        }else {
            sw_idEst.setVisibility(View.INVISIBLE);
        }
        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // In state 0, switching on builds a MsgDialog whose confirm button unchecks the
                // switch; that re-enters this listener with b false and, the state still being 0,
                // does nothing more.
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
                    // The selection fields are stored before the fragment check; this binder runs
                    // only in embarque mode, so the check holds whenever it is reached.
                    positionSelectedItem = i;
                    ll_itemOlSelected = ll_itemOl;
                    olSelected = ol.get(i);
                    sw_idEstSelected = sw_idEst;
                    tv_estOlSelected = tv_estOl;

                    if(fragment instanceof EmbarqueFragment) {
                        ((EmbarqueFragment) fragment).actualizar(ol.get(i).getLteCod(), b);
                    }
                }
            }
        });

        // States 2 and 4 share "En proceso"; a state outside 1 to 4 leaves the badge as the layout
        // defines it.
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

        // Embarque rows are tagged with the lot code, while control rows are tagged with
        // getDotEmiCod, so code reading the tag must know which mode the adapter is in.
        v.setTag(ol.get(i).getLteCod());
    }

    public void setControlRumasItem(View v, final int i){
        LinearLayout ll_itemOl = v.findViewById(R.id.ll_itemOl);
        TextView tv_idOlLote = v.findViewById(R.id.tv_idOlLote);
        TextView tv_olProveedor = v.findViewById(R.id.tv_olProveedor);
        TextView tv_ol_dir_proveedor = v.findViewById(R.id.tv_ol_dir_proveedor);
        TextView tv_cod_habilitacion = v.findViewById(R.id.tv_cod_habilitacion);
        TextView tv_ol_tip = v.findViewById(R.id.tv_ol_tip);

        // Unlike the embarque row, only the number is shown, without the lot description.
        tv_idOlLote.setText("OL " + ol.get(i).getOcmNum() );
        tv_olProveedor.setText(ol.get(i).getCiaDes());
        tv_ol_dir_proveedor.setText(ol.get(i).getLocDir());
        tv_cod_habilitacion.setText(ol.get(i).getLocParVal());
        tv_ol_tip.setText(ol.get(i).getOcmTip());

        // Only type code 1 gets the green background; any other code keeps the layout's default.
        if(ol.get(i).getOcmTipCod() == 1) {
            tv_ol_tip.setBackground(context.getDrawable(R.drawable.bg_round_green));
        }

        v.setTag(ol.get(i).getDotEmiCod());
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call; the layout and the binder below must agree, and
        // both are chosen by isEmbarqueFragment.
        View v = View.inflate(context, isEmbarqueFragment ? R.layout.item_ol : R.layout.item_control_prod_rumas, null);
        if(isEmbarqueFragment){
            setEmbarqueItem(v, i);
        }else{
            setControlRumasItem(v, i);
        }

        return v;
    }
}
