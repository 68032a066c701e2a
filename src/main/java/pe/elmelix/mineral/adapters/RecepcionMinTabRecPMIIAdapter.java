/*
 * Shows each RecepMinRecepPMIBean as a row with its acta number, OL/OI pair, box description, box
 * and bag counts, and a checkbox tied to the bean's check flag. Its PDF button sends a preview
 * request through WS using the fragment's activity. When wsResponse gets a successful reply, it
 * adds the returned URL to the shared intent and starts PreviewPDFActivity from the fragment.
 * Allcheck sets every bean's flag at once. AnimateItemSelected fades in the row the caller has
 * placed in ll_itemOlSelected.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMIBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMinTabRecPMIIAdapter extends BaseAdapter  implements CallbackInterface {
    /**
     * A single Intent for all rows: PDF clicks write ol_rm and oi_rm into it, and a successful PDF
     * response adds url_rm before it is launched.
     */
    Intent intent;

    private Context context;
    public List<RecepMinRecepPMIBean> contV;
    public ContenedorVacioBean olSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    private RecepcionMineralesRecPMIFragment fragment;

    /**
     * Holds -1 when no row is selected; the fade in AnimateItemSelected sets it back to -1 when it
     * ends.
     */
    public int positionSelectedItem = -1;
    public Switch sw_idEstSelected;


    public boolean validar = false;

    public RecepcionMinTabRecPMIIAdapter(Context context, List<RecepMinRecepPMIBean> contV, RecepcionMineralesRecPMIFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    /**
     * Each bean's flag is set and a redraw is requested, so the rebuilt checkboxes follow the
     * beans; an empty list requests nothing.
     */
    public void Allcheck(boolean flag) {
        for (int i = 0; i < contV.size(); i++) {
            contV.get(i).setCheck(flag);
            notifyDataSetChanged();
        }
    }

    public void AnimateItemSelected() {
        // Fades from transparent to opaque over 1000 ms, and fillAfter holds the opaque end state.
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            // The target row is hidden while the fade starts; onAnimationEnd makes it visible and
            // clears the selection.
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
        // Each call inflates a new row and ignores the passed view, so no widget state carries
        // over between positions.
        View item = View.inflate(context, R.layout.item_ol_recep_min_recojo, null);
        final LinearLayout ll_itemOl = (LinearLayout) item.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) item.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) item.findViewById(R.id.tv_ol);
        final CheckBox cb_item = (CheckBox) item.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) item.findViewById(R.id.tv_caja);

        ImageButton ib_edit = (ImageButton) item.findViewById(R.id.ib_edit);
        ImageButton i_pdf = (ImageButton) item.findViewById(R.id.ib_pdf);

        TextView tv_n_cajas = (TextView) item.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsa = (TextView) item.findViewById(R.id.tv_n_bolsa);

        if (intent == null) {
            intent = new Intent(context, PreviewPDFActivity.class);
        }

        tv_acta.setText("Acta " + contV.get(position).getAtaNum() + "");
        tv_ol.setText("OL: " + contV.get(position).getOcmNum() + " - " + contV.get(position).getOinNum());
        tv_n_cajas.setText("N° Cajas: "+contV.get(position).getNumCaj()+"");
        tv_n_bolsa.setText("N° Bolsas: "+contV.get(position).getNumBol()+"");
        // Unlike the warehouse-showing variant, this reads getCajDes and prints it only if it is
        // non-null, not "null" and not blank; for example null gives "Caja: ".
        tv_caja.setText("Caja: "+((contV.get(position).getCajDes()!=null && !contV.get(position).getCajDes().equals("null") && !contV.get(position).getCajDes().trim().equals("")) ? contV.get(position).getCajDes()+ "" : ""));

        // The bean's flag is applied before the listener exists, so this initial setChecked never
        // reaches the listener.
        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        // Copies each user toggle into the bean at this position, which is the state Allcheck and
        // later redraws rely on.
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cbv, boolean isChecked) {
                if (isChecked) {
                    cb_item.setChecked(true);
                    contV.get(position).setCheck(true);
                } else {
                    cb_item.setChecked(false);
                    contV.get(position).setCheck(false);
                }
            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MineralesFotosBean photos = new MineralesFotosBean(""+contV.get(position).getDotEmiCod(), "", "" + contV.get(position).getOcmNum(), "3", ""+contV.get(position).getAtaNum(), "FOTO", "", "","");
            }
        });

        i_pdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both numbers lose their spaces, e.g. "OI 7" becomes "OI7", before going into the
                // extras and the query.
                intent.putExtra("ol_rm", ""+contV.get(position).getOcmNum().replace(" ",""));
                intent.putExtra("oi_rm", ""+contV.get(position).getOinNum().replace(" ",""));
                getPDF(contV.get(position).getAtaNum(), contV.get(position).getOcmNum().replace(" ",""),contV.get(position).getOinNum().replace(" ",""));
            }
        });

        item.setTag(contV.get(position).getAtaNum());
        return item;
    }

    @Override
    public void wsResponse(JSONObject json, String type) {
        try {
            if (type.equals("PDF")) {
                if (json.getInt("status") == 0) {
                    intent.putExtra("url_rm", json.getString("data")+"");
                    fragment.startActivity(intent);
                } else {
                    new MsgDialog(context, "error", json.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPDF(String ata, String doce, String oin){
        // Builds the GET by concatenating WS.mn, acta/pdfpreview and the three query values, with
        // the fragment's activity as context and this adapter with type "PDF" for the reply.
        WS ws = new WS(fragment.getActivity(),"GET", WS.mn + "acta/pdfpreview?AtaNum="+ata+"&OcmNum="+doce.replace(" ","")+"&OinNum="+oin.replace(" ",""),"", this, "PDF");
    }
}
