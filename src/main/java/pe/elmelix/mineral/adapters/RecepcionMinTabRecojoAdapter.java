/*
 * Turns a list of RecepMinRecojoBean rows into list items that show the acta, the OL numbers, the
 * warehouse, and the box and bag counts, each with a checkbox, a photo button and a PDF button.
 * Check state lives in each bean. Toggling a row, or all rows through Allcheck, updates the bean
 * and then calls contador, which forwards to CountaLista on the current fragment of the hosting
 * activity. The PDF button writes the OL numbers onto the shared Intent and calls getPDF. Its GET
 * reply arrives in wsResponse, which adds the URL and opens the preview.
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
import pe.elmelix.mineral.activities.RecepcionTabRecojoCajasActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMinTabRecojoAdapter extends BaseAdapter implements CallbackInterface {
    private RecepcionMineralesRecojoFragment fragment;
    public List<RecepMinRecojoBean> contV;
    private Context context;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    public LinearLayout ll_itemOlSelected;
    /**
     * Reset to -1 by AnimateItemSelected once its fade ends.
     */
    public int positionSelectedItem = -1;
    Intent intent;
    public boolean validar = false;

    public RecepcionMinTabRecojoAdapter(Context context, List<RecepMinRecojoBean> contV, RecepcionMineralesRecojoFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    /**
     * Sets the check flag on every bean and refreshes the list, then calls contador(false) once
     * whatever valor is; on an empty list only contador runs.
     */
    public void Allcheck(boolean valor) {
        for (int j = 0; j < contV.size(); j++) {
            contV.get(j).setCheck(valor);

            notifyDataSetChanged();
        }
        contador(false);

    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions when contV changes.
        return position;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    /**
     * Fades ll_itemOlSelected from alpha 0 to 1 over 1000 ms and keeps the end state; the field
     * must hold a view before this is called, or a NullPointerException is thrown.
     */
    public void AnimateItemSelected() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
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
                // Clears the selected position when the highlight finishes.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is not used, so the
        // listeners attached below belong to this row only.
        View la = View.inflate(context, R.layout.item_ol_recep_min_recojo, null);

        LinearLayout ll_itemOl = (LinearLayout) la.findViewById(R.id.ll_itemOl);
        TextView tv_acta = (TextView) la.findViewById(R.id.tv_acta);
        TextView tv_ol = (TextView) la.findViewById(R.id.tv_ol);
        CheckBox cb_item = (CheckBox)la.findViewById(R.id.cb_item);
        TextView tv_caja = (TextView) la.findViewById(R.id.tv_caja);
        TextView tv_almacen = (TextView) la.findViewById(R.id.tv_almacen);
        TextView tv_n_cajas = (TextView) la.findViewById(R.id.tv_n_cajas);
        TextView tv_n_bolsa = (TextView) la.findViewById(R.id.tv_n_bolsa);
        ImageButton ib_edit = (ImageButton) la.findViewById(R.id.ib_edit);
        ImageButton ib_pdf = (ImageButton) la.findViewById(R.id.ib_pdf);

        // Created once and reused. ib_pdf and wsResponse use the Intent the field holds, which
        // carries the extras of the last row tapped.
        if (intent == null) {
            intent = new Intent(context, PreviewPDFActivity.class);
        }

        tv_acta.setText("Acta " + contV.get(position).getAtaNum());
        tv_ol.setText("OL: " + contV.get(position).getOcmNum() + " - "+ contV.get(position).getOinNum());
        tv_almacen.setText("" + contV.get(position).getAlmDes());
        tv_n_cajas.setText("N° Cajas: " + contV.get(position).getNumCaj());
        tv_n_bolsa.setText("N° Bolsas: " + contV.get(position).getNumBol());
        // A null cajDes, the literal text "null" and a blank value all show as empty; for example
        // "  " gives "Caja: ".
        String caja = (contV.get(position).getCajDes() != null
                && !contV.get(position).getCajDes().equals("null")
                && !contV.get(position).getCajDes().trim().equals("")
                ? contV.get(position).getCajDes().toString()
                : "");
        tv_caja.setText("Caja: " + caja);


        // The box is set from the bean before its listener is attached, so restoring the state
        // here does not call contador.
        if(contV.get(position).isCheck()){
            cb_item.setChecked(true);
        }else {
            cb_item.setChecked(false);
        }

        // Keeps the bean's flag in step with the box. Checking calls contador(false) and
        // unchecking calls contador(true).
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cb_item.setChecked(true);
                    contV.get(position).setCheck(true);
                    contador(false);

                }else {
                    cb_item.setChecked(false);
                    contV.get(position).setCheck(false);

                    contador(true);
                }
            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo bean carries the emitter code, the OL number and the acta number, plus
                // the fixed values "2" and "FOTO"; the fragment does the capture.
                MineralesFotosBean bean = new MineralesFotosBean(contV.get(position).getDotEmiCod()+"", "", contV.get(position).getOcmNum()+"", "2", contV.get(position).getAtaNum()+"", "FOTO", "", "", "");
                fragment.takePicture(bean);

            }
        });

        ib_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed from the OL numbers, so "12 34" becomes "1234", both in these
                // extras and in the query built by getPDF.
                intent.putExtra("ol_rm", "" + contV.get(position).getOcmNum().replace(" ",""));
                intent.putExtra("oi_rm", "" + contV.get(position).getOinNum().replace(" ",""));


                getPDF(contV.get(position).getAtaNum(), contV.get(position).getOcmNum().replace(" ",""), contV.get(position).getOinNum().replace(" ",""));
            }
        });



        // The acta number is kept as the row's tag.
        la.setTag(contV.get(position).getAtaNum());
        return la;
    }

    @Override
    public void wsResponse(JSONObject response, String tipo) {
        try {
            if (tipo.equals("PDF")){
                if (response.getInt("status") == 0){
                    intent.putExtra("url_rm", "" + response.getString("data"));
                    fragment.startActivity(intent);
                }else {
                    new MsgDialog(context, "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getPDF(String AtaNum, String ocmNum, String oinNum){
        // The adapter passes itself as the callback with the tag "PDF", so the reply comes back
        // through wsResponse.
        new WS(fragment.getActivity(), "GET", WS.mn + "acta/pdfpreview?AtaNum="+AtaNum+"&OcmNum=" + ocmNum.replace(" ","") +"&OinNum="+oinNum.replace(" ",""),"", this,"PDF");
    }
    public void contador(boolean tipo){
        // Acts only when the context is a RecepcionTabRecojoCajasActivity whose current fragment
        // is a RecepcionMineralesRecojoFragment; in every other case nothing happens.
        if(context instanceof RecepcionTabRecojoCajasActivity){
            RecepcionTabRecojoCajasActivity actividadCajas = (RecepcionTabRecojoCajasActivity)context;
            if(actividadCajas.getCurrentFragment() instanceof RecepcionMineralesRecojoFragment){
                RecepcionMineralesRecojoFragment recojoFragment =(RecepcionMineralesRecojoFragment) actividadCajas.getCurrentFragment();
                recojoFragment.CountaLista(tipo);
            }
        }

    }
}
