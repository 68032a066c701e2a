/*
 * Lists the empty-container acts for the lot code held in CompleBean and reloads them whenever
 * they may have changed. Loading is a two-step loop through the WS callback: ActaVacio(null, true)
 * sends a GET tagged "Acta", and wsResponse receives the reply and calls ActaVacio with the data
 * array and false, which parses the rows and rebuilds the ListView adapter. The add button and
 * each row open ActaContenedoresVaciosActivity with the same request code, and a RESULT_OK from it
 * triggers the reload. wsResponse also handles the "cambiarEstado" reply for the adapter's
 * selected row and the "Activado" reply to actualizar.
 */
package pe.elmelix.mineral.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.ContVacioListAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContVacioBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaContVaciosFragment extends Fragment implements CallbackInterface {

    FrameLayout frameLayout;
    FloatingActionButton btn_add;
    MainActivity activity;
    ListView lv_ol;
    Utils utils;
    int item = 0;
    ContVacioListAdapter adapter;
    List<ContVacioBean> olList;
    int LteCod = 0;
    String Adecod = "0";
    /**
     * A single request code serves both the add button and row clicks, so onActivityResult reloads
     * after either one.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_contvacio, container, false);

        activity = (MainActivity) getActivity();
        frameLayout = (FrameLayout) view.findViewById(R.id.f_embarque);
        btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);
        lv_ol = (ListView) view.findViewById(R.id.lv_ol);

        utils = new Utils(getContext());

        CompleBean.setFiltro(2);
        CompleBean.setBackContVacio(true);
        // CompleBean.getLteCod() must hold an integer string; otherwise parseInt throws
        // NumberFormatException and the view is not returned.
        LteCod = Integer.parseInt(CompleBean.getLteCod());
        Adecod = CompleBean.getAdeCod() + "";

        try {
            // Only sends the request; the list is filled later, when wsResponse receives the
            // "Acta" reply.
            ActaVacio(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new act is opened with AdeCod 0 and an empty PDF, whereas row clicks pass the
                // row's own values.
                CompleBean.setCVaddNew(true);
                Intent i = new Intent(getActivity(), ActaContenedoresVaciosActivity.class);
                i.putExtra("Lcod", "" + LteCod);
                i.putExtra("AdeCod", "" + 0);
                i.putExtra("PDF", "");
                startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
            }
        });

        return view;
    }

    @Override
    public void wsResponse(JSONObject json, String action) {
        try {
            if (action.equals("cambiarEstado")) {
                if (json.getInt("status") == 0) {
                    final MsgDialog msg = new MsgDialog(getContext(), "exito", json.getString("msg"), false);
                    // This branch relies on the adapter having stored the toggled row's switch and
                    // status label before the request was sent.
                    final boolean active = adapter.sw_idEstSelected.isChecked();
                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);
                    msg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg.dialog.dismiss();
                            adapter.AnimateItemSelected();
                        }
                    });

                } else {
                    // Revert the switch when the state change failed
                    boolean active = adapter.sw_idEstSelected.isChecked();
                    adapter.sw_idEstSelected.setChecked(!active);
                    final MsgDialog msg = new MsgDialog(getContext(), "error", json.getString("msg"), false);
                }
            } else if(action.equals("Activado")) {
                if (json.getInt("status") == 0) {
                    // A successful activation requests the list again so the rows reflect the
                    // change.
                    ActaVacio(null, true);
                } else {
                    final MsgDialog msg = new MsgDialog(getContext(), "error", json.getString("msg"), false);
                }

            } else if(action.equals("Acta")) {
                    if (json.getInt("status") == 0) {
                        ActaVacio(json.getJSONArray("data"), false);
                    } else {
                        final MsgDialog msg = new MsgDialog(getContext(), "error", json.getString("msg"), false);
                    }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void actualizar(int LteCod, boolean active){
        // The request body is the boolean text "true" or "false", and the reply arrives in
        // wsResponse under "Activado".
        new WS(getContext(), "POST", "acv/" + LteCod+ "/activar", active + "", this, "Activado");
    }

    /**
     * With status true, json is ignored and a GET is sent; with status false, json must be the
     * reply's data array and is parsed into the list.
     */
    public void ActaVacio(JSONArray json, boolean status){
        if (status) {
            new WS(getContext(), "GET", "acv/" + LteCod+ "/obtenerActa/" + 1, null, this, "Acta");
        } else {
            // Rows are collected into a separate list, so a row missing any of the 26 keys throws
            // JSONException before olList or the adapter is replaced, and the previous list stays
            // on screen. An empty array yields an empty adapter.
            List<ContVacioBean> parsed = new ArrayList<>();
            try {
                for (int i = 0; i < json.length(); i++) {
                    ContVacioBean oListBean = new ContVacioBean(json.getJSONObject(i).getString("AdeCod"),
                            json.getJSONObject(i).getString("LteCod"),
                            json.getJSONObject(i).getString("procedencia"),
                            json.getJSONObject(i).getString("puertoDestino"),
                            json.getJSONObject(i).getString("booking"),
                            json.getJSONObject(i).getString("tipoCont"),
                            json.getJSONObject(i).getString("forrado"),
                            json.getJSONObject(i).getString("ventilasSelladas"),
                            json.getJSONObject(i).getString("cieDias"),
                            json.getJSONObject(i).getString("cieObs"),
                            json.getJSONObject(i).getString("cieFtot"),
                            json.getJSONObject(i).getString("cieFini"),
                            json.getJSONObject(i).getString("cieFfin"),
                            json.getJSONObject(i).getString("LteTipEbl"),
                            json.getJSONObject(i).getString("LtePso"),
                            json.getJSONObject(i).getString("MN"),
                            json.getJSONObject(i).getString("AG"),
                            json.getJSONObject(i).getString("AdeCor"),
                            json.getJSONObject(i).getString("AgenteAduena"),
                            json.getJSONObject(i).getString("LteLugLle"),
                            json.getJSONObject(i).getString("PtoOri"),
                            json.getJSONObject(i).getString("AdeEst"),
                            json.getJSONObject(i).getString("usuario"),
                            json.getJSONObject(i).getString("nombre"),
                            json.getJSONObject(i).getString("cantidad"),
                            json.getJSONObject(i).getString("PDF")
                            );
                    parsed.add(oListBean);
                }

                olList = parsed;
                // A new adapter is built on every reload rather than updating the old one.
                adapter = new ContVacioListAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);

                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent(getActivity(), ActaContenedoresVaciosActivity.class);
                            // The row is read from olList at click time, which is the same list
                            // the current adapter was built from.
                            i.putExtra("Lcod", "" + olList.get(position).getLteCod());
                            i.putExtra("AdeCod", "" + olList.get(position).getAdeCod());
                            i.putExtra("PDF", "" + olList.get(position).getPDF());
                            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            CompleBean.setBackContVacio(true);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_NEW_OR_UPDATE) {
            // Reloads only when the activity reports RESULT_OK; a cancelled activity leaves the
            // list as it was.
            if (Activity.RESULT_OK == resultCode) {
                ActaVacio(null, true);
            }
        }
    }
}
