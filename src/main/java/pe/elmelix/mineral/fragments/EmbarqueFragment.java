/*
 * Lists lots in a ListView, fed either by a JSON array string that MainActivity already holds or
 * by a GET to the "ol" service. reloadGrid works in two passes. With isOnServer true it only sends
 * the request, and wsResponse then calls it again with the returned array to build Olv2Bean items,
 * filter them by state and bind an OlListAdapter. actualizar posts an activation change, and
 * wsResponse applies its reply to the row that the adapter has recorded as selected. Tapping a row
 * that is not pending stores that lot as JSON in preferences and opens ActaActivity, and an OK
 * result from it triggers a fresh server load.
 */
package pe.elmelix.mineral.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.OlListAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class EmbarqueFragment extends Fragment implements CallbackInterface{

    /**
     * Host activity, cast when the view is created; it supplies the cached list string, the
     * options menu and the request code used for the acta screen.
     */
    MainActivity activity;
    Utils utils;
    ListView lv_ol;
    FrameLayout frameLayout;
    /**
     * Lots bound to the list after filtering; click positions and the selected position index into
     * it.
     */
    List<Olv2Bean> olList;
    OlListAdapter adapter;
    /**
     * Placeholder shown in frameLayout when the filtered list is empty; it is kept so the next
     * reload can remove it.
     */
    View notFoundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_embarque, container, false);

        // variables
        activity = (MainActivity) getActivity();
        frameLayout = rootView.findViewById(R.id.f_embarque);
        lv_ol = rootView.findViewById(R.id.lv_ol);
        utils = new Utils(getContext());

        // Sets CompleBean's shared filter value to 0 for this screen, where the minerals screen
        // sets 9.
        CompleBean.setFiltro(0);

        // activity.olList holds a JSON array as text; when it is null or empty, the lots are
        // requested from the server instead.
        if(Utils.isNullOrEmpty(activity.olList)) {
            reloadGrid(null, true);
        } else {
            try{
                reloadGrid(new JSONArray(activity.olList), false);
                // Clears the cached text so the hand-over is used only once and a later recreation
                // of the view goes to the server; if parsing fails, this line is skipped and no
                // adapter is bound.
                activity.olList = "";
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The acta returns RESULT_OK after a state change, so the lots are fetched again.
        if (requestCode == activity.REQUEST_NEW_OR_UPDATE && resultCode == Activity.RESULT_OK) {
            reloadGrid(null, true);
        }
    }

    /**
     * Handles the replies of both WS calls, chosen by the callback tag given when each request was
     * created; any JSON error is printed and the UI stays as it was.
     */
    public void wsResponse(JSONObject response, String callback) {
        try {
            if (callback.equals("cambiarEstado")) {
                // A non-zero status means the activation failed, so the switch the user toggled is
                // flipped back before the error dialog appears.
                if (response.getInt("status") != 0) {
                    adapter.sw_idEstSelected.setChecked(!adapter.sw_idEstSelected.isChecked());
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "exito", response.getString("msg"), false);

                    // On success, the selected bean takes the switch state and state 2, and its
                    // label shows 'En proceso' on a yellow background without reloading the list.
                    adapter.ol.get(adapter.positionSelectedItem).setActiva(adapter.sw_idEstSelected.isChecked());
                    adapter.ol.get(adapter.positionSelectedItem).setLteEst(2);

                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);

                    // The acta number from data.acta is stored on the lot, so the serialized bean
                    // later sent to the acta screen carries it.
                    olList.get(adapter.positionSelectedItem).setActa(response.getJSONObject("data").getInt("acta"));
                    // The selected item's animation runs only after the user confirms the success
                    // dialog.
                    msg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg.dialog.dismiss();
                            adapter.AnimateItemSelected();
                        }
                    });
                }
            } else if (callback.equals("reloadGrid")) {
                if (response.getInt("status") == 0) {
                    reloadGrid(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With isOnServer true, data is ignored and only the request starts; with false, data must be
     * a non-null array, normally the one wsResponse received.
     */
    public void reloadGrid(JSONArray data, boolean isOnServer) {
        if (isOnServer) {
            new WS(getContext(), "GET", "ol", "", this, "reloadGrid");
        } else {
            try {
                // Sin menú de filtros se muestran los estados 0, 1, 2 y 4
                int filtroPend=1, filtroProc=2, filtroFin=0, filtroAll=4;

                // When the activity has a menu, each checked item maps to its state value and an
                // unchecked one to 0.
                Menu menu = activity.optionsMenu;
                if (menu != null) {
                    filtroPend = menu.findItem(R.id.action_pendiente).isChecked() ? 1 : 0;
                    filtroProc = menu.findItem(R.id.action_proceso).isChecked() ? 2 : 0;
                    filtroFin = menu.findItem(R.id.action_finalizado).isChecked() ? 3 : 0;
                    filtroAll = menu.findItem(R.id.action_proceso).isChecked() ? 4 : 0;
                }

                olList = new ArrayList<>();
                Olv2Bean ol;
                for (int i = 0; i < data.length(); i++) {
                    int estado = data.getJSONObject(i).getInt("LteEst");
                    // A lot is kept when LteEst equals any of the four values; e.g. with only
                    // 'pendiente' checked they are 1, 0, 0, 0, so states 1 and 0 pass.
                    if(estado == filtroPend || estado == filtroProc || estado == filtroFin|| estado == filtroAll) {
                        // Every key read here must exist with the right type; a missing one
                        // throws, the catch below stops the rebuild, and the previous adapter
                        // stays bound.
                        ol = new Olv2Bean(
                                data.getJSONObject(i).getInt("LteCod"),
                                data.getJSONObject(i).getString("OcmLteDes"),
                                data.getJSONObject(i).getDouble("LtePso"),
                                data.getJSONObject(i).getString("LteFecCre"),
                                data.getJSONObject(i).getInt("OcmNum"),
                                data.getJSONObject(i).getString("cliente"),
                                data.getJSONObject(i).getString("contrato"),
                                data.getJSONObject(i).getInt("LteEst"),
                                data.getJSONObject(i).getBoolean("activa"),
                                data.getJSONObject(i).getBoolean("esJefe"),
                                data.getJSONObject(i).getInt("acta"),
                                null,
                                data.getJSONObject(i).getString("PDFpreview"),
                                data.getJSONObject(i).getString("PDF"));

                        olList.add(ol);
                    }
                }

                // Drops the previous placeholder so repeated reloads never stack more than one.
                if (notFoundView != null) {
                    frameLayout.removeView(notFoundView);
                    notFoundView = null;
                }
                if (olList.size() == 0) {
                    notFoundView = utils.imageNotFound(false);
                    frameLayout.addView(notFoundView);
                }

                // A new adapter is built on every reload, so selection fields held by the old
                // adapter are discarded.
                adapter = new OlListAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);

                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        System.out.println("Hizo click");
                        TextView tv_estOl = view.findViewById(R.id.tv_estOl);

                        // The row's state is read from its label text; pending lots only get an
                        // info dialog and do not open the acta screen.
                        if("Pendiente".equals(tv_estOl.getText().toString())) {
                            new MsgDialog(getContext(), "info", "Esta OL debe ser activada para que se gen\u00e9re el acta de embarque", false);
                        } else {
                            // The lot reaches ActaActivity through the 'olData' preference under
                            // key 'ol', not the intent; position lines up with olList because the
                            // adapter was built from it.
                            String json = new Gson().toJson(olList.get(position));
                            AppPreferences.createPreference(getContext(),"olData", "ol", json);
                            Intent i = new Intent(getActivity(), ActaActivity.class);
                            // Started from the fragment, so this fragment's onActivityResult
                            // receives the result.
                            startActivityForResult(i, activity.REQUEST_NEW_OR_UPDATE);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the flag as the text 'true' or 'false' in the body to ol/<lteCod>/activar; the reply
     * arrives in wsResponse under 'cambiarEstado'.
     */
    public void actualizar(int lteCod, boolean activar) {
        String params = activar + "";
        new WS(getContext(), "POST", "ol/"+ lteCod +"/activar", params, this, "cambiarEstado");
    }
}
