/*
 * Lists incidencias and gives each row camera, edit and delete buttons. Camera passes an
 * IncidenciaRumaBean built from the row to the Incidencias activity's takePicture. Edit copies the
 * row into the static Incidencias.incidenciaDet and swaps in an IncidenciaFragment. Delete asks
 * for confirmation and then posts the row with RumIndEst "0". Server replies come back through
 * wsResponse keyed by action: "delete" asks the activity to reload, and "loadListOL" rebuilds the
 * static Incidencias.olList and installs a new adapter. Much of the state lives in static fields
 * of Incidencias, which this adapter and that activity share.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.IncidenciaBean;
import pe.elmelix.mineral.beans.IncidenciaDetBean;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.IncidenciaFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class IncidenciasAdapter extends BaseAdapter implements CallbackInterface {
    private Context context;
    private List<IncidenciaBean> ol;
    /**
     * Request body built in loadListIncidencia's send branch.
     */
    IncidenciaBean incidencias;
    private Utils utils;
    private Fragment fragment;
    /**
     * Copy of a row built by DeleteItem and serialized as the delete request.
     */
    private IncidenciaDetBean incidencia;
    private Incidencias ActvidadInc;
    /**
     * Carried into the camera bean and into every adapter that loadListIncidencia creates.
     */
    String ocmNumm;

    public IncidenciasAdapter(Context context, List<IncidenciaBean> ol,String ocmNumm){
        this.context = context;
        this.ol = ol;
        utils = new Utils(context);
        this.ocmNumm =ocmNumm;
    }

    @Override
    public int getCount() {
        return ol.size();
    }

    @Override
    public Object getItem(int position) {
        return ol.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = View.inflate(context, R.layout.item_incidencias, null);
        TextView tv_horas = (TextView) v.findViewById(R.id.tv_horas);
        TextView tv_obs = (TextView) v.findViewById(R.id.tv_obs);
        TextView tv_medidas = (TextView) v.findViewById(R.id.tv_medidas);
        TextView tv_By = (TextView) v.findViewById(R.id.tv_By);

        ImageButton ib_camera = (ImageButton) v.findViewById(R.id.ib_camera);
        ImageButton ib_edit = (ImageButton) v.findViewById(R.id.ib_edit);
        ImageButton ib_delete = (ImageButton) v.findViewById(R.id.ib_delete);

        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        tv_horas.setText("" + ol.get(position).getFehInd());
        tv_obs.setText("" + ol.get(position).getDetInd());
        tv_medidas.setText("" + ol.get(position).getMedCrrInd());

        // Only the exact string "1" marks the row as important. INVISIBLE hides the label but
        // keeps its space in the layout.
        if (ol.get(position).getImpInd().toString().equals("1")){
            tv_By.setText("Importante");
        }else{
            tv_By.setVisibility(View.INVISIBLE);
        }

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion takes two steps: the dialog's confirm button calls DeleteItem with
                // remove true and then dismisses the dialog.
                final  ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar esta incidencia?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeleteItem(null, true,  position);
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        ib_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Incidencias context can take the picture; a tap from any other context
                // does nothing.
                if (context instanceof Incidencias) {
                    Log.w("ver fotos en list a", ":::::" + ol.get(position).getRepRumIndCod());
                    ((Incidencias) context).takePicture( new IncidenciaRumaBean(ol.get(position).getOriCod(),"0","" + ocmNumm,ol.get(position).getRepDiaCod(),ol.get(position).getRumCod(),"","1","" + ol.get(position).getRepRumIndCod()));
                }
            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit mode hides the add panel, shows the include panel and fills the static
                // incidenciaDet from this row before IncidenciaFragment replaces main_content.
                Incidencias.ll_add.setVisibility(View.GONE);
                Incidencias.ll_include.setVisibility(View.VISIBLE);
                Incidencias.incidenciaDet = new IncidenciaDetBean();
                Incidencias.incidenciaDet.setOriCod(ol.get(position).getOriCod()+ "");
                Incidencias.incidenciaDet.setRepRumIndCod(ol.get(position).getRepRumIndCod() + "");
                Incidencias.incidenciaDet.setRepDiaCod(ol.get(position).getRepDiaCod() + "");
                Incidencias.incidenciaDet.setRumCod(ol.get(position).getRumCod() + "");
                Incidencias.incidenciaDet.setFehInd(ol.get(position).getFehInd() + "");
                Incidencias.incidenciaDet.setTipInd(ol.get(position).getTipInd() + "");
                Incidencias.incidenciaDet.setTmpSacInd(ol.get(position).getTmpSacInd() + "");
                Incidencias.incidenciaDet.setSacPtrCod(ol.get(position).getSacPtrCod() + "");
                Incidencias.incidenciaDet.setDetInd(ol.get(position).getDetInd() + "");
                Incidencias.incidenciaDet.setCtcPlaInd(ol.get(position).getCtcPlaInd() + "");
                Incidencias.incidenciaDet.setCntSacInd(ol.get(position).getCntSacInd() + "");
                Incidencias.incidenciaDet.setMedCrrInd(ol.get(position).getMedCrrInd() + "");
                // This value is overwritten with "0" a few lines below, so incidenciaDet ends with
                // RumIndEst "0".
                Incidencias.incidenciaDet.setRumIndEst(ol.get(position).getRepRumIndCod() + "");
                Incidencias.incidenciaDet.setImpInd(ol.get(position).getImpInd() + "");
                Incidencias.incidenciaDet.setMalPraInd(ol.get(position).getMalPraInd() + "");
                Incidencias.incidenciaDet.setMalPraDetInd(ol.get(position).getMalPraDetInd() + "");
                Incidencias.incidenciaDet.setPlcInd(ol.get(position).getPlcInd() + "");
                Incidencias.incidenciaDet.setRumIndEst("0");
                // The flag is set before the fragment transaction is committed.
                CompleBean.setIncidencia(true);
                Incidencias.ll_add.setVisibility(View.GONE);
                // The context is cast to FragmentActivity to reach its fragment manager.
                fragment = new IncidenciaFragment();
                ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
            }
        });

        // The row is tagged with its OriCod.
        v.setTag(ol.get(position).getOriCod());
        return v;
    }

    /**
     * When remove is true, copies every field of the row into a new IncidenciaDetBean, sets
     * RumIndEst to "0" and posts it to "repdia/ind/add" with action "delete". The list is not
     * changed here. The row disappears only when the reload triggered from wsResponse rebuilds the
     * list.
     */
    public void DeleteItem(JSONArray RumCod, boolean remove,  int position){
        if(remove){
            incidencia = new IncidenciaDetBean();
            incidencia.setOriCod(ol.get(position).getOriCod() + "");
            incidencia.setRepRumIndCod(ol.get(position).getRepRumIndCod() + "");
            incidencia.setRepDiaCod(ol.get(position).getRepDiaCod() + "");
            incidencia.setRumCod(ol.get(position).getRumCod() + "");
            incidencia.setFehInd(ol.get(position).getFehInd() + "");
            incidencia.setTipInd(ol.get(position).getTipInd() + "");
            incidencia.setTmpSacInd(ol.get(position).getTmpSacInd() + "");
            incidencia.setSacPtrCod(ol.get(position).getSacPtrCod() + "");
            incidencia.setDetInd(ol.get(position).getDetInd() + "");
            incidencia.setCtcPlaInd(ol.get(position).getCtcPlaInd() + "");
            incidencia.setCntSacInd(ol.get(position).getCntSacInd() + "");
            incidencia.setMedCrrInd(ol.get(position).getMedCrrInd() + "");
            // Replaced by "0" on the next setRumIndEst call, so that is the value that gets sent.
            incidencia.setRumIndEst(ol.get(position).getRepRumIndCod() + "");
            incidencia.setImpInd(ol.get(position).getImpInd() + "");
            incidencia.setMalPraInd(ol.get(position).getMalPraInd() + "");
            incidencia.setMalPraDetInd(ol.get(position).getMalPraDetInd() + "");
            incidencia.setPlcInd(ol.get(position).getPlcInd() + "");
            incidencia.setRumIndEst("0");
            // Gson serializes the bean's fields into the JSON request body.
            String json = new Gson().toJson(incidencia);
            new WS(context, "POST", "repdia/ind/add", json, this, "delete");
        }
    }

    @Override
    public void wsResponse(JSONObject result, String action){
        try{
            if(action.equals("delete")){
                if (result.getInt("status") == 0){
                    // On a successful delete the activity reloads through its own
                    // loadListIncidencia(null, true).
                    if(context instanceof Incidencias){
                        ((Incidencias)context).loadListIncidencia(null, true);
                    }
                }else{
                    new MsgDialog(context, "error", result.getString("msg"),false);
                }

            }else if(action.equals("loadListOL")){
                if(result.getInt("status") == 0){
                    loadListIncidencia(result.getJSONArray("data"), false);
                }else{
                    new MsgDialog(context, "error", result.getString("msg"), false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works in two modes. With send true it posts a fixed query and returns at once. The reply
     * arrives in wsResponse as "loadListOL", which calls this method again with send false and the
     * "data" array to rebuild the list.
     */
    private void loadListIncidencia(JSONArray olData, boolean send){
        if(!send){
            try{
                Incidencias.olList = new ArrayList<>();
                // Each element needs all sixteen keys. A missing key makes getString throw and
                // jumps to the catch, which leaves Incidencias.olList partly filled and the old
                // adapter still on the list.
                for(int i = 0; i < olData.length(); i++){
                    IncidenciaBean dato = new IncidenciaBean(
                            olData.getJSONObject(i).getString("OriCod"),
                            olData.getJSONObject(i).getString("RepRumIndCod"),
                            olData.getJSONObject(i).getString("RepDiaCod"),
                            olData.getJSONObject(i).getString("RumCod"),
                            olData.getJSONObject(i).getString("FehInd"),
                            olData.getJSONObject(i).getString("ImpInd"),
                            olData.getJSONObject(i).getString("TipInd"),
                            olData.getJSONObject(i).getString("CntSacInd"),
                            olData.getJSONObject(i).getString("TmpSacInd"),
                            olData.getJSONObject(i).getString("SacPtrCod"),
                            olData.getJSONObject(i).getString("DetInd"),
                            olData.getJSONObject(i).getString("CtcPlaInd"),
                            olData.getJSONObject(i).getString("MedCrrInd"),
                            olData.getJSONObject(i).getString("MalPraInd"),
                            olData.getJSONObject(i).getString("MalPraDetInd"),
                            olData.getJSONObject(i).getString("PlcInd")

                    );
                    Incidencias.olList.add(dato);
                }
                // A new adapter replaces this one on the list view instead of notifying it, so
                // this instance stops backing the list.
                Incidencias.adapter = new IncidenciasAdapter(context, Incidencias.olList,ocmNumm);
                Incidencias.lv_olAforoTrasiego.setAdapter(Incidencias.adapter);
                // The message is hidden only when there is at least one row; nothing here shows it
                // again for an empty result.
                if(Incidencias.olList.size() != 0){
                    Incidencias.tv_msg.setVisibility(View.GONE);
                }

                // A tap on any row calls the activity's SendFragment, whatever the position.
                Incidencias.lv_olAforoTrasiego.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (context instanceof Incidencias) {
                            ((Incidencias)context).SendFragment();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // The query bean carries fixed values; its other fields keep whatever IncidenciaBean's
            // no-argument constructor gives them.
            incidencias = new IncidenciaBean();
            incidencias.setRepRumIndCod("0");
            incidencias.setRepDiaCod("1");
            incidencias.setRumCod("2");
            incidencias.setCntSacInd("0");
            incidencias.setMalPraInd("0");
            String json = new Gson().toJson(incidencias);

            new WS(context, "POST", "repdia/ind", json , this, "loadListOL");
        }

    }
}
