/*
 * Lists pickup records (acta number, OL and OI, warehouse, box and bag counts, box description)
 * and lets each row open a PDF preview. The PDF button copies the row's OL and OI, with spaces
 * removed, into one shared Intent. getPDF then sends a GET request through WS with this adapter as
 * the callback and the tag "PDF". wsResponse finishes the chain: on status 0 it adds the returned
 * URL and starts PreviewPDFActivity from the fragment; otherwise it shows the server message in a
 * MsgDialog. Each row also keeps a check flag in its bean through a hidden checkbox, and Allcheck
 * can set that flag for all rows at once.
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
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoActFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMinTabRecojoActAdapter extends BaseAdapter implements CallbackInterface {

    /**
     * getView creates this intent once. The PDF extras set on click and the launch in
     * wsResponse use this same instance.
     */
    Intent intent;
    //Context of the fragment
    private Context context;
    //List of data
    public List<RecepMinRecojoBean> contV;
    //postion of selected item
    public int positionSelectedItem = -1;
    //reference of the item selected
    public ContenedorVacioBean olSelected;
    //reference of the item selected
    public LinearLayout ll_itemOlSelected;
    //reference of the item selected
    public TextView tv_estOlSelected;
    //reference of the item selected
    public Switch sw_idEstSelected;
    public boolean validar = false;

    private RecepcionMineralesRecojoActFragment fragment;

    public RecepcionMinTabRecojoActAdapter(Context context, List<RecepMinRecojoBean> dataList, RecepcionMineralesRecojoActFragment fragment) {
        this.context = context;
        this.contV = dataList;
        this.fragment = fragment;
    }

    /**
     * Sets the flag on each bean and refreshes, and getView reads the flags back into the
     * checkboxes. With an empty list the loop never runs and there is no refresh.
     */
    public void Allcheck(boolean valor) {
        for (int i = 0; i < contV.size(); i++) {
            contV.get(i).setCheck(valor);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) { }

            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(anim);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so the checkbox has no listener yet when setChecked
        // runs below; binding the saved state does not write back into the bean.
        convertView = View.inflate(context, R.layout.item_ol_recep_min_recojo, null);

        LinearLayout ll_itemOl = (LinearLayout) convertView.findViewById(R.id.ll_itemOl);


        TextView tv_acta = (TextView) convertView.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) convertView.findViewById(R.id.tv_ol);
        CheckBox cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) convertView.findViewById(R.id.tv_caja);
        TextView tv_almacen = (TextView) convertView.findViewById(R.id.tv_almacen);
        TextView tv_n_cajas = (TextView) convertView.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsas = (TextView) convertView.findViewById(R.id.tv_n_bolsa);
        ImageButton ib_edit = (ImageButton) convertView.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) convertView.findViewById(R.id.ib_pdf);

        if (intent == null) intent = new Intent(context, PreviewPDFActivity.class);

        // The checkbox is hidden but still bound to the bean's check flag, so Allcheck and the
        // listener keep that flag up to date.
        cb_item.setVisibility(View.GONE);
        ib_edit.setEnabled(false);

        tv_acta.setText("Acta " + contV.get(position).getAtaNum());
        tv_ol.setText("OL: " + contV.get(position).getOcmNum() + " - " + contV.get(position).getOinNum());
        tv_almacen.setText("" + contV.get(position).getAlmDes());
        tv_n_cajas.setText("N° Cajas: " + contV.get(position).getNumCaj());
        tv_n_bolsas.setText("N° Bolsas: " + contV.get(position).getNumBol());

        String caj = "";
        // The box text is left empty when CajDes is null, the literal "null" or blank, so the row
        // then shows just "Caja: ".
        if (contV.get(position).getCajDes() != null && !contV.get(position).getCajDes().equals("null") && !contV.get(position).getCajDes().trim().equals(""))
            caj = contV.get(position).getCajDes().toString();
        tv_caja.setText("Caja: " + caj);

        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Copies each checkbox change into the bean at this position, so the state
                // survives the row being inflated again.
                if (b) {
                    cb_item.setChecked(true);
                    contV.get(position).setCheck(true);
                } else {
                    cb_item.setChecked(false);
                    contV.get(position).setCheck(false);
                }
            }
        });


        ib_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The photo bean is built from the row's DotEmiCod, OcmNum and AtaNum plus fixed
                // values, and passed to the fragment's takePicture.
                MineralesFotosBean objFoto = new MineralesFotosBean(contV.get(position).getDotEmiCod(), "", contV.get(position).getOcmNum() + "", "2", contV.get(position).getAtaNum() + "", "FOTO", "", "", "");
                fragment.takePicture(objFoto);
            }
        });

        //Obtener PDF
        ib_pdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // These extras go on the shared Intent before the request is sent, so the launch
                // in wsResponse carries the OL and OI from the most recently clicked row.
                intent.putExtra("ol_rm", contV.get(position).getOcmNum().replace(" ","") + "");
                intent.putExtra("oi_rm", contV.get(position).getOinNum().replace(" ","")  + "");
                getPDF(contV.get(position).getAtaNum(), contV.get(position).getOcmNum().replace(" ",""), contV.get(position).getOinNum().replace(" ",""));

            }
        });

        // Tags the row with its acta number.
        convertView.setTag(contV.get(position).getAtaNum() );

        return convertView;
    }

    @Override
    public void wsResponse(JSONObject jsonObject, String wsName) {
        try {
            // Only responses tagged "PDF", as sent by getPDF, are handled. A missing status, data
            // or msg key throws inside the try, and the exception is printed rather than shown to
            // the user.
            if (wsName.equals("PDF")) {
                if (jsonObject.getInt("status") == 0) {
                    intent.putExtra("url_rm", jsonObject.getString("data") + "");
                    // Starts the activity from the fragment, using the Intent that holds ol_rm,
                    // oi_rm and now url_rm.
                    fragment.startActivity(intent);
                } else {
                    new MsgDialog(context, "error", jsonObject.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the acta number and the space-stripped OL and OI as query parameters on WS.mn's
     * "acta/pdfpreview" path. The reply arrives in wsResponse under the "PDF" name.
     */
    public void getPDF(String act, String ocm, String oin) {
        new WS(fragment.getActivity(), "GET", WS.mn + "acta/pdfpreview?AtaNum=" + act + "&OcmNum=" + ocm.replace(" ","") + "&OinNum=" + oin.replace(" ",""), "", this, "PDF");
    }

}
