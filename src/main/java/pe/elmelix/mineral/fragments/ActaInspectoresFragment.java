/*
 * Shows the inspectors of the host activity's lot as a checkable list and sends the list back to
 * the server. The load runs when the page becomes visible. If the visibility hint arrives before
 * the view exists, onCreateView runs the load instead, using the isVisibleToUser and isLoaded
 * flags. Each reply builds InspectoresBean rows from id, nombre and check and shows them through
 * an InspectoresAdapter. save POSTs the adapter's inspectores list to the same URL and reloads
 * after a success.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.InspectoresAdapter;
import pe.elmelix.mineral.beans.InspectoresBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaInspectoresFragment extends Fragment implements CallbackInterface {

    List<InspectoresBean> inspectoresBeanList;

    private InspectoresAdapter inspectoresAdapter;

    /**
     * The latest value from setUserVisibleHint, read by onCreateView to decide whether to load.
     */
    private boolean isVisibleToUser;

    private ActaActivity actaActivity;
    private int LteCod;
    private Utils utils;
    private ListView lv_inspectores;
    private boolean isLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The reset means the list is fetched again each time the page becomes visible while
        // added.
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the fragment is added only the flag is kept, and onCreateView runs the deferred
        // load.
        if (isVisibleToUser && isAdded()) {
            loadInspectores(null, true);
            isLoaded = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_inspectores, container, false);
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());
        lv_inspectores = view.findViewById(R.id.lv_inspectores);

        // Covers a visibility hint that arrived before the view was created.
        if (isVisibleToUser && !isLoaded) {
            loadInspectores(null, true);
            isLoaded = true;
        }
        return view;
    }


    //region webservice

    private void loadInspectores(JSONArray result, boolean loadFromServer) {
        if (loadFromServer) {
            // For example, LteCod 57 gives "ol/57/inspectores", the same URL that save POSTs to.
            String url = "ol/" + LteCod + "/inspectores";
            new WS(getContext(), "GET", url, null, this, "loadInspectores");
        } else {
            try {
                // A row without id, nombre or check throws and ends in the catch, and the ListView
                // keeps its previous adapter.
                inspectoresBeanList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    InspectoresBean inspectoresBean = new InspectoresBean(result.getJSONObject(i).getString("id"), result.getJSONObject(i).getString("nombre"), result.getJSONObject(i).getBoolean("check"));
                    inspectoresBeanList.add(inspectoresBean);
                }
                inspectoresAdapter = new InspectoresAdapter(getContext(), inspectoresBeanList);
                lv_inspectores.setAdapter(inspectoresAdapter);
                // Runs after setAdapter, so the new rows are the ones measured.
                utils.updateListViewHeight(lv_inspectores);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void wsResponse(JSONObject result, String WSRespuesta) {
        try {
            // Replies with other tags are ignored, and parse errors are only printed.
            if (WSRespuesta.equals("loadInspectores")) {
                if (result.getInt("status") == 0) {
                    loadInspectores(result.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            } else if (WSRespuesta.equals("save")) {
                if (result.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", result.getString("msg"), false);
                    loadInspectores(null, true);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region save

    public void save(boolean isOffline) {
        // With isOffline true nothing is sent.
        if (!isOffline) {
            // Needs inspectoresAdapter from a successful load. It sends the adapter's inspectores
            // list, which holds the check state of each row.
            String jsonBean = new Gson().toJson(inspectoresAdapter.inspectores);
            System.out.println(jsonBean);
            String url = "ol/" + LteCod + "/inspectores";
            new WS(getContext(), "POST", url, jsonBean, this, "save");
        }
    }

    //endregion
    //endregion
}
