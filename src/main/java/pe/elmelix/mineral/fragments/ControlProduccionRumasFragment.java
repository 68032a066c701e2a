/*
 * Shows the list of production-order records for the rumas production screen and opens the detail
 * activity for the one tapped. When the view is created, it either parses a JSON string cached on
 * the host MainActivity or asks the server for the list with a GET to "ol/prd". The server reply
 * comes back through wsResponse, tagged "reloadGrid", which feeds the data array back into
 * reloadGrid's synchronous branch to build the beans and the adapter. A "cambiarEstado" reply
 * instead updates the row the adapter has marked as selected.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.OlListAdapterv2;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so that each WS request made with this as target reports back to
 * wsResponse along with the operation tag it was given.
 */
public class ControlProduccionRumasFragment extends Fragment implements CallbackInterface {

    Utils utils;
    ListView lv_ol;
    MainActivity activity;
    FrameLayout frameLayout;
    OlListAdapterv2 adapter;
    /**
     * Rebuilt on each synchronous reloadGrid; its indexes match list positions, so the click
     * handler and the "cambiarEstado" reply both index into it.
     */
    List<Olv2Bean> olList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_control_produccion_rumas, container, false);

        // The host must be a MainActivity, since its olList string and optionsMenu are read
        // directly.
        activity = (MainActivity) getActivity();

        frameLayout = view.findViewById(R.id.f_prod_rumas);
        lv_ol = view.findViewById(R.id.lv_ol);
        utils = new Utils(getActivity());
        CompleBean.setFiltro(7);
        // An empty cache means a network load; otherwise the cached JSON string is parsed in
        // place, so no request is made.
        if (Utils.isNullOrEmpty(activity.olList)) {
            reloadGrid(null, true);
        } else {
            try {
                reloadGrid(new JSONArray(activity.olList), false);
                // Clearing the cache after use means the next view creation fetches from the
                // server.
                activity.olList = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public void actualizar(int position, boolean value) {

    }


    @Override
    public void wsResponse(JSONObject result, String operation) {
        try {
            // Relies on adapter fields (sw_idEstSelected, positionSelectedItem, tv_estOlSelected)
            // that point at the row whose switch started the request. On success the switch state
            // is copied into the bean, LteEst becomes 2, the label reads "En proceso" on yellow,
            // and acta is taken from data.acta.
            if (operation.equals("cambiarEstado")) {
                if (result.getInt("status") == 0) {
                    MsgDialog msg = new MsgDialog(getActivity(), "exito", result.getString("msg"), false);

                    Boolean check = adapter.sw_idEstSelected.isChecked();
                    adapter.ol.get(adapter.positionSelectedItem).setActiva(check);
                    adapter.ol.get(adapter.positionSelectedItem).setLteEst(2);
                    adapter.tv_estOlSelected.setText("En proceso");

                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);
                    olList.get(adapter.positionSelectedItem).setActa(
                            result.getJSONObject("data").getInt("acta")
                    );

                    // The selected-row animation runs only after the user dismisses the success
                    // dialog.
                    msg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg.dialog.dismiss();
                            adapter.AnimateItemSelected();
                        }
                    });
                } else {
                    // On failure the switch is flipped back, so it again shows the state the
                    // server kept.
                    adapter.sw_idEstSelected.setChecked(!adapter.sw_idEstSelected.isChecked());
                    MsgDialog msg = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            } else if (operation.equals("reloadGrid")) {
                if (result.getInt("status") == 0) {
                    reloadGrid(result.getJSONArray("data"), false);
                } else {
                    MsgDialog msg = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With async true, result is ignored and the reply re-enters here through wsResponse with
     * async false. For example, reloadGrid(null, true) leads to a GET "ol/prd", and a reply with
     * status 0 and a data array then leads to reloadGrid(data, false).
     */
    public void reloadGrid(JSONArray result, boolean async) {
        if (async) {
            WS ws = new WS(getActivity(), "GET", "ol/prd", "", this, "reloadGrid");
        } else {
            try {
                if (activity.optionsMenu != null) {
                    Menu m = activity.optionsMenu;
                    m.findItem(R.id.action_pendiente).isChecked();
                    m.findItem(R.id.action_proceso).isChecked();
                    m.findItem(R.id.action_finalizado).isChecked();
                    m.findItem(R.id.action_proceso).isChecked();
                }

                // A fresh list on each load, so the adapter and the click listener below both see
                // the same new instance.
                olList = new ArrayList<>();

                for (int i = 0; i < result.length(); i++) {

                    // Each object must carry all eleven keys. A missing one makes getString or
                    // getInt throw, which ends the loop early and jumps to the catch before the
                    // adapter is set.
                    Olv2Bean b = new Olv2Bean(
                            result.getJSONObject(i).getString("OriCod"),
                            result.getJSONObject(i).getInt("OcmNum"),
                            result.getJSONObject(i).getString("CiaCiaCod"),
                            result.getJSONObject(i).getString("CiaDes"),
                            result.getJSONObject(i).getString("CiaLocCod"),
                            result.getJSONObject(i).getString("LocDes"),
                            result.getJSONObject(i).getString("LocDir"),
                            result.getJSONObject(i).getString("LocParVal"),
                            result.getJSONObject(i).getString("DotEmiCod"),
                            result.getJSONObject(i).getString("OcmTip"),
                            result.getJSONObject(i).getInt("OcmTipCod")
                    );
                    olList.add(b);
                }
                // An empty array shows the not-found image in the frame while still attaching an
                // empty adapter.
                if (olList.size() == 0) {
                    frameLayout.addView(utils.imageNotFound(false));
                }
                adapter = new OlListAdapterv2(getActivity(), olList, this);
                lv_ol.setAdapter(adapter);

                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        System.out.println("Hizo click");

                        // The tapped bean is stored as JSON in preference file "olData" under key
                        // "ol" before the activity starts, which hands the record over without
                        // putting it in the Intent.
                        String gsonData = new Gson().toJson(olList.get(position));

                        AppPreferences.createPreference(getActivity(), "olData", "ol", gsonData);
                        Intent i = new Intent(getActivity(), ControlProduccionRumasActivity.class);

                        startActivity(i);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
