/*
 * Shows the entries that WS returns from acv/{LteCod}/obtenerActa/1, where the lot code is read
 * from CompleBean when the view is created. ActaVacio with activate true sends the GET, and
 * wsResponse routes the "Acta" reply back into ActaVacio with activate false, which builds the
 * beans and the adapter. Tapping a row or the add button opens RecepcionMineralesActivity with
 * REQUEST_NEW_OR_UPDATE, and a RESULT_OK return reloads the list. wsResponse also handles the
 * "Activado" reply from actualizar, which reloads the list, and "cambiarEstado" replies, which
 * update the adapter's selected row.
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
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.RecepcionMineralesLoteAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RecepcionMineralesLotesBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesLotesFragment extends Fragment implements CallbackInterface {

    /**
     * 0x9f is 159. The same request code is used for adding and editing, so onActivityResult
     * reloads the list after either.
     */
    public final int REQUEST_NEW_OR_UPDATE = 0x0000009f;
    ListView lv_ol;
    FloatingActionButton btn_add;
    Utils utils;
    List<RecepcionMineralesLotesBean> olList;
    RecepcionMineralesLoteAdapter adapter;
    int item = 0;
    int LteCod = 0;
    String Adecod = "0";

    FrameLayout frameLayout;
    MainActivity activity;

    public RecepcionMineralesLotesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recepcion_minerales_acta, container, false);

        // The host must be MainActivity, or this cast throws.
        activity = (MainActivity) getActivity();

        frameLayout = view.findViewById(R.id.f_embarque);
        btn_add = view.findViewById(R.id.btn_add);
        lv_ol = view.findViewById(R.id.lv_ol);
        utils = new Utils(this.getContext());
        // These are static values on CompleBean. ActaVacio sets BackRecepMin to 2 again after
        // every load.
        CompleBean.setFiltro(2);
        CompleBean.setBackRecepMin(2);

        // getLteCod must hold an integer string. This parse sits outside any try, so a non-numeric
        // value throws NumberFormatException during view creation.
        LteCod = Integer.parseInt(CompleBean.getLteCod());
        Adecod = "" + CompleBean.getAdeCod();

        try {
            // Starts the first load. Rows appear only after the "Acta" reply reaches wsResponse.
            ActaVacio(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new entry is opened with CVaddNew true, AdeCod "0" and an empty PDF. A row tap
                // passes that row's AdeCod and PDF instead.
                CompleBean.setCVaddNew(true);
                Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
                intent.putExtra("Lcod", "" + LteCod);
                intent.putExtra("AdeCod", "0");
                intent.putExtra("PDF", "");
                startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
            }
        });

        return view;
    }

    /**
     * Routes three actions. Each non-zero status shows the server's msg in an error dialog. JSON
     * errors are only printed.
     */
    @Override
    public void wsResponse(JSONObject response, String action) {
        try {
            if (action.equals("cambiarEstado")) {
                if (response.getInt("status") == 0) {
                    // On success the adapter's selected row is relabelled "En proceso" with a
                    // yellow background.
                    final MsgDialog msg_dialog = new MsgDialog(getContext(), "exito", response.getString("msg"), false);
                    adapter.sw_idEstSelected.isChecked();
                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);
                    // Replacing the confirm button's listener makes it both dismiss the dialog and
                    // run the adapter's item animation.
                    msg_dialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg_dialog.dialog.dismiss();
                            adapter.AnimateItemSelected();
                        }
                    });
                } else {
                    // revert the switch to its previous state
                    boolean acumulado = !adapter.sw_idEstSelected.isChecked();
                    adapter.sw_idEstSelected.setChecked(acumulado);
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (action.equals("Activado")) {
                if (response.getInt("status") == 0) {
                    // After an activation change succeeds, the whole list is fetched again rather
                    // than patched in place.
                    ActaVacio(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (action.equals("Acta")) {
                if (response.getInt("status") == 0) {
                    ActaVacio(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is the text "true" or "false", and the reply is handled under "Activado".
     */
    public void actualizar(int id, boolean activar) {
        new WS(getContext(), "POST", "acv/" + id + "/activar", "" + activar, this, "Activado");
    }

    /**
     * With activate true it sends the GET and ignores response. With activate false it expects the
     * "data" array and rebuilds the list.
     */
    public void ActaVacio(JSONArray response, boolean activate) {
        if (activate) {
            new WS(getContext(), "GET", "acv/" + LteCod + "/obtenerActa/1", null, this, "Acta");
        } else {
            List<RecepcionMineralesLotesBean> list = new ArrayList<>();
            try {
                // Every element must carry all 26 keys. A missing key throws inside the loop,
                // which skips the assignments to olList and adapter, so the previous list stays on
                // screen.
                for (int i = 0; i < response.length(); i++) {
                    RecepcionMineralesLotesBean lote_bean = new RecepcionMineralesLotesBean(
                            response.getJSONObject(i).getString("AdeCod"),
                            response.getJSONObject(i).getString("LteCod"),
                            response.getJSONObject(i).getString("procedencia"),
                            response.getJSONObject(i).getString("puertoDestino"),
                            response.getJSONObject(i).getString("booking"),
                            response.getJSONObject(i).getString("tipoCont"),
                            response.getJSONObject(i).getString("forrado"),
                            response.getJSONObject(i).getString("ventilasSelladas"),
                            response.getJSONObject(i).getString("cieDias"),
                            response.getJSONObject(i).getString("cieObs"),
                            response.getJSONObject(i).getString("cieFtot"),
                            response.getJSONObject(i).getString("cieFini"),
                            response.getJSONObject(i).getString("cieFfin"),
                            response.getJSONObject(i).getString("LteTipEbl"),
                            response.getJSONObject(i).getString("LtePso"),
                            response.getJSONObject(i).getString("MN"),
                            response.getJSONObject(i).getString("AG"),
                            response.getJSONObject(i).getString("AdeCor"),
                            response.getJSONObject(i).getString("AgenteAduena"),
                            response.getJSONObject(i).getString("LteLugLle"),
                            response.getJSONObject(i).getString("PtoOri"),
                            response.getJSONObject(i).getString("AdeEst"),
                            response.getJSONObject(i).getString("usuario"),
                            response.getJSONObject(i).getString("nombre"),
                            response.getJSONObject(i).getString("cantidad"),
                            response.getJSONObject(i).getString("PDF")
                    );
                    list.add(lote_bean);
                }
                // olList and the adapter are replaced together, so the click listener's index i
                // points into the same list the ListView shows.
                olList = list;
                adapter = new RecepcionMineralesLoteAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);

                // The listener reads the olList field at click time, so after a reload it uses the
                // newest list.
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
                        intent.putExtra("Lcod", "" + olList.get(i).getLteCod());
                        intent.putExtra("AdeCod", "" + olList.get(i).getAdeCod());
                        intent.putExtra("PDF", "" + olList.get(i).getPDF());
                        startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even when parsing failed.
            CompleBean.setBackRecepMin(2);
        }
    }

    /**
     * Only a RESULT_OK return for REQUEST_NEW_OR_UPDATE reloads the list; a cancelled return
     * leaves it as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_OR_UPDATE && Activity.RESULT_OK == resultCode) {
            ActaVacio(null, true);
        }
    }
}
