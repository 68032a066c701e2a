/*
 * Shows each RecepMinRecepPMIBean as a row with its acta number, OL/OI pair, warehouse, box and
 * bag counts, and a checkbox whose state is kept in the bean. A row's edit button passes a photo
 * record to the fragment's takePicture. A row's PDF button sends a preview request through WS,
 * with this adapter as the callback. The shared intent gets the OL and OI extras at click time and
 * the returned URL in wsResponse, and then the fragment opens PreviewPDFActivity.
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
import pe.elmelix.mineral.activities.RecepcionMineralesRecPMI;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMIBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMinTabRecPMIBeforeAdapter extends BaseAdapter  implements CallbackInterface {
    /**
     * Created on the first getView call and shared by every row, so each PDF click overwrites the
     * same ol_rm and oi_rm keys before wsResponse adds url_rm.
     */
    Intent intent;

    private Context context;
    public List<RecepMinRecepPMIBean> contV;
    public ContenedorVacioBean olSelected;
    public TextView tv_estOlSelected;
    /**
     * The row view that AnimateItemSelected fades in; the caller must assign it before calling
     * that method.
     */
    public LinearLayout ll_itemOlSelected;
    private RecepcionMineralesRecPMI fragment;

    public int positionSelectedItem = -1;
    public Switch sw_idEstSelected;


    public boolean validar = false;

    public RecepcionMinTabRecPMIBeforeAdapter(Context context, List<RecepMinRecepPMIBean> contV, RecepcionMineralesRecPMI fragment) {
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
     * Sets every bean's check flag and asks for a redraw, so each rebuilt row's checkbox reads its
     * new flag; on an empty list the loop body never runs and no redraw is requested.
     */
    public void Allcheck(boolean flag) {
        for (int i = 0; i < contV.size(); i++) {
            contV.get(i).setCheck(flag);
            notifyDataSetChanged();
        }
    }

    public void AnimateItemSelected() {
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        // The row is hidden when the fade starts, then shown again once it ends, and
        // positionSelectedItem is reset to -1 to mean no selection.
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
        // A fresh row is inflated on every call rather than reusing v, so widgets and listeners
        // are always set up from scratch.
        View item = View.inflate(context, R.layout.item_ol_recep_min_recojo, null);
        final LinearLayout ll_itemOl = (LinearLayout) item.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) item.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) item.findViewById(R.id.tv_ol);
        final CheckBox cb_item = (CheckBox) item.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) item.findViewById(R.id.tv_caja);
        TextView tv_almacen = (TextView) item.findViewById(R.id.tv_almacen);
        TextView tv_n_cajas = (TextView) item.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsa = (TextView) item.findViewById(R.id.tv_n_bolsa);

        ImageButton ib_edit = (ImageButton) item.findViewById(R.id.ib_edit);
        ImageButton i_pdf = (ImageButton) item.findViewById(R.id.ib_pdf);

        if (intent == null) {
            intent = new Intent(context, PreviewPDFActivity.class);
        }

        tv_acta.setText("Acta " + contV.get(position).getAtaNum() + "");
        tv_ol.setText("OL: " + contV.get(position).getOcmNum() + " - " + contV.get(position).getOinNum());
        tv_almacen.setText(contV.get(position).getAlmDes()+"");
        tv_n_cajas.setText("N° Cajas: "+contV.get(position).getNumCaj()+"");
        tv_n_bolsa.setText("N° Bolsas: "+contV.get(position).getNumBol()+"");
        // The box is shown only when getCaja is not null, not the text "null" and not blank; a
        // value of "  " gives just "Caja: ".
        tv_caja.setText("Caja: "+((contV.get(position).getCaja()!=null && !contV.get(position).getCaja().equals("null") && !contV.get(position).getCaja().trim().equals("")) ? contV.get(position).getCaja()+ "" : ""));

        // The checkbox is set from the bean before its listener is attached, so restoring the
        // state does not run the listener.
        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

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
                // The photo record uses the emission code, OCM number and acta number, plus the
                // fixed values "3" and "FOTO".
                MineralesFotosBean photos = new MineralesFotosBean(""+contV.get(position).getDotEmiCod(), "", "" + contV.get(position).getOcmNum(), "3", ""+contV.get(position).getAtaNum(), "FOTO", "", "","");
                fragment.takePicture(photos);
            }
        });

        i_pdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Spaces are stripped from both numbers, so "OC 12" becomes "OC12" in the extras
                // and in the request.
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

    /**
     * Only the WS constructor is called: a GET to WS.mn plus acta/pdfpreview with AtaNum, OcmNum
     * and OinNum, naming this adapter as callback and "PDF" as the type wsResponse checks.
     */
    public void getPDF(String ata, String doce, String oin){
        WS ws = new WS(fragment,"GET", WS.mn + "acta/pdfpreview?AtaNum="+ata+"&OcmNum="+doce.replace(" ","")+"&OinNum="+oin.replace(" ",""),"", this, "PDF");
    }

}
