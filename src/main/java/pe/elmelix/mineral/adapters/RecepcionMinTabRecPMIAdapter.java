/*
 * Lists pickup records as checkable rows showing the record number, OL pair, box and bag counts
 * and box description, and lets each row start a photo capture or a PDF preview. The photo button
 * builds a MineralesFotosBean from the row's data and hands it to the fragment's takePicture. The
 * PDF button puts the two cleaned identifiers into a shared intent, then getPDF sends a GET
 * request tagged "PDF" with this adapter as callback, and wsResponse completes that intent with
 * the returned URL. Check flags live in the beans, kept in step by the checkbox listener and set
 * in bulk by Allcheck.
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
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so getPDF can pass this adapter to WS and receive the result in
 * wsResponse.
 */
public class RecepcionMinTabRecPMIAdapter extends BaseAdapter implements CallbackInterface {
    Intent intent;
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;
    public List<RecepMinRecepPMIBean> contV;
    private Context context;
    /**
     * Used to start the photo capture and the preview activity and to supply the activity for the
     * web request.
     */
    private RecepcionMineralesRecPMIActFragment fragment;

    public RecepcionMinTabRecPMIAdapter(Context context, List<RecepMinRecepPMIBean> contV, RecepcionMineralesRecPMIActFragment f) {
        this.context = context;
        this.contV = contV;
        this.fragment=f;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Sets every bean's flag and requests a redraw so the checkboxes match; nothing happens on an
     * empty list.
     */
    public void Allcheck(boolean check){
        for(int i=0;i<contV.size();i++){
            this.contV.get(i).setCheck(check);
            notifyDataSetChanged();
        }

    }
    /**
     * ll_itemOlSelected must be set first; the row is hidden, faded in over 1000 ms and kept
     * opaque, then shown with positionSelectedItem reset to -1.
     */
    public void AnimateItemSelected() {
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, from a different layout than the seal lists use.
        View v = View.inflate(context, R.layout.item_ol_recep_min_recojo, null);
        LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) v.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) v.findViewById(R.id.tv_ol);
        CheckBox cb_item = (CheckBox) v.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) v.findViewById(R.id.tv_caja);
        ImageButton ib_edit = (ImageButton) v.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) v.findViewById(R.id.ib_pdf);
        TextView tv_n_cajas = (TextView) v.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsa = (TextView) v.findViewById(R.id.tv_n_bolsa);
        // The intent field is created once and reused. The PDF click and wsResponse use this same
        // instance.
        if (intent == null) {
            // Built only on the first getView call; because all rows share it, extras from an
            // earlier PDF click stay in it until overwritten.
            intent = new Intent(context, PreviewPDFActivity.class);
        }
        tv_acta.setText("Acta "+contV.get(i).getAtaNum());
        tv_ol.setText("OL: "+contV.get(i).getOcmNum()+" - "+contV.get(i).getOinNum());
        tv_n_cajas.setText("N° Cajas: " + contV.get(i).getNumCaj());
        tv_n_bolsa.setText("N° Bolsas: " + contV.get(i).getNumBol());
        // A null description, the literal text "null" or one that is blank after trimming all give
        // an empty label: "null" yields "Caja: ", while "B-07" yields "Caja: B-07".
        tv_caja.setText("Caja: " + (contV.get(i).getCajDes() != null &&
        !contV.get(i).getCajDes().equals("null") && !contV.get(i).getCajDes().trim().equals("")? contV.get(i).getCajDes().toString() : ""));

        // The flag is copied into the checkbox before the listener is attached, so this set does
        // not write back into the bean.
        if(contV.get(i).isCheck()){
            cb_item.setChecked(true);
        }else{
            cb_item.setChecked(false);

        }


        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_item.setChecked(true);
                    contV.get(i).setCheck(true);
                }else{
                    cb_item.setChecked(false);
                    contV.get(i).setCheck(false);
                }

            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed "3" and "FOTO" values are passed as they stand; the OL and record
                // numbers are passed as text.
                MineralesFotosBean item = new MineralesFotosBean(contV.get(i).getDotEmiCod(),"",""+contV.get(i).getOcmNum(),"3",""+contV.get(i).getAtaNum(),"FOTO","","","");

                fragment.takePicture(item);
            }
        });

        ib_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are removed before storing, so an OL of "A 12" is stored as "A12"; these
                // extras must be set before the request, because wsResponse only adds the URL and
                // starts the intent.
                intent.putExtra("ol_rm", ""+contV.get(i).getOcmNum().replace(" ",""));
                intent.putExtra("oi_rm", ""+contV.get(i).getOinNum().replace(" ",""));
                getPDF(contV.get(i).getAtaNum(),contV.get(i).getOcmNum().replace(" ",""),contV.get(i).getOinNum().replace(" ",""));
            }
        });

        v.setTag(contV.get(i).getAtaNum());
        return v;
    }

    // On a successful "PDF" response the preview is opened with the returned URL
    @Override
    public void wsResponse(JSONObject response, String resTag) {
        try{
            // Responses carrying any other tag are ignored.
            if(resTag.equals("PDF")){
                // Any status other than 0 shows the server's msg text in an error dialog and opens
                // nothing.
                if (response.getInt("status")==0){
                    intent.putExtra("url_rm", ""+ response.getString("data"));
                    this.fragment.startActivity(intent);
                }
                else{
                    new MsgDialog(context,"error",response.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The result is delivered to wsResponse under the "PDF" tag because this adapter is passed as
     * the callback.
     */
    public void getPDF(String ataNum, String ocmNum, String oinNum){
        // Spaces are stripped from both OL parts again, so callers may pass them with or without
        // spaces; ataNum is used as given.
        new WS(fragment.getActivity(),"GET", WS.mn +"acta/pdfpreview?AtaNum=" + ataNum + "&OcmNum=" + ocmNum.replace(" ","") + "&OinNum=" + oinNum.replace(" ",""),"",this,"PDF");
    }

}
