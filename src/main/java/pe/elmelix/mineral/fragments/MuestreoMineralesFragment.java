/*
 * Lists the current user's inspection orders whose state is 0, 1 or 3, lets the user search them
 * by text, and opens a tapped order in MuestreoMineralesUnidActivity. Rows come either from a JSON
 * string cached on MainActivity, used once and then cleared, or from a GET through WS whose reply
 * returns through wsResponse with tag "reloadGrid". reloadGrid builds olList, shows or removes a
 * not-found view, and binds the adapter; Busqueda rebuilds SearchList from olList for display. A
 * RESULT_OK return from the opened activity sends a fresh request.
 */
package pe.elmelix.mineral.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.activities.MuestreoMineralesUnidActivity;
import pe.elmelix.mineral.adapters.MuestreoMineralesListOLAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RecepMinOLSubBolBean;
import pe.elmelix.mineral.beans.RecepMinOLSubCamBean;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class MuestreoMineralesFragment extends Fragment implements CallbackInterface {
    FrameLayout frameLayout;
    ListView lv_ol;
    EditText et_ol_rm;
    /**
     * Orders kept by the last reloadGrid; Busqueda filters from it.
     */
    List<RecepcionMineralesOLBean> olList;
    /**
     * Orders currently matching the search; item clicks read from it by position.
     */
    List<RecepcionMineralesOLBean> SearchList;
    MuestreoMineralesListOLAdapter adapter;
    private UserBean user;
    private View notFoundView;
    RecepcionMineralesOLBean olBean;
    public RecepcionMineralesOLBean OL;
    List<RecepMinOLSubBolBean> ListaBolsa;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    MainActivity activity;
    Utils utils;
    int item = 0;
    int LteCod = 0;
    String AdeCod = "";
    public final int REQUEST_NEW_OR_UPDATE = 159;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recepcion_minerales, container, false);
        // The cast requires MainActivity as host; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        frameLayout = (FrameLayout) rootView.findViewById(R.id.f_embarque);
        lv_ol = (ListView) rootView.findViewById(R.id.lv_ol);
        et_ol_rm = (EditText) rootView.findViewById(R.id.et_ol_rm);
        utils = new Utils(getContext());
        SearchList = new ArrayList<>();
        user = AppPreferences.getUserPreference(getActivity());

        CompleBean.setFiltro(9);

        // Cached rows are parsed without a request, then cleared so that later view creations
        // fetch from the server. If parsing throws, the cache is left unchanged and no list is
        // built.
        if (Utils.isNullOrEmpty(activity.olList)) {
            reloadGrid(null, true);
        } else {
            try {
                reloadGrid(new JSONArray(activity.olList), false);
                activity.olList = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        et_ol_rm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Busqueda(s.toString());
            }
        });


        return rootView;
    }

    /**
     * Keeps orders whose number, company description, inspection date or inspection place contains
     * the text, ignoring case; for example "lima" matches a place "LIMA". Before the first load
     * olList is null, and the resulting exception is swallowed, leaving the list empty.
     */
    public void Busqueda(String Criterio) {

        SearchList.clear();
        lv_ol.setAdapter(null);

        try {

            for (int i = 0; i < olList.size(); i++) {

                if (olList.get(i).getOcmNum().toString().toUpperCase().contains(Criterio.toString().toUpperCase()) ||
                        olList.get(i).getCiaDes().toString().toUpperCase().contains(Criterio.toString().toUpperCase()) ||
                        olList.get(i).getOinFehIns().toString().toUpperCase().contains(Criterio.toString().toUpperCase()) ||
                        olList.get(i).getOinLugIns().toString().toUpperCase().contains(Criterio.toString().toUpperCase())) {
                    RecepcionMineralesOLBean recepMinOLBean = new RecepcionMineralesOLBean(olList.get(i).getDotEmiCod(), olList.get(i).getEstado(), olList.get(i).getOriCod(), olList.get(i).getOcmNum(), olList.get(i).getOinNum(), olList.get(i).getCiaCod(), olList.get(i).getCiaDes(), olList.get(i).getOinFehIns(), olList.get(i).getDescripcionEstado(), olList.get(i).getListaCamionPendiente(), olList.get(i).getOinLugIns(), olList.get(i).getTipTraMin(), olList.get(i).getTabTit(), olList.get(i).getTabDivision());

                    SearchList.add(recepMinOLBean);
                }

            }
            // Binding SearchList keeps displayed positions in step with the positions the click
            // handler reads.
            adapter = new MuestreoMineralesListOLAdapter(getContext(), SearchList);
            lv_ol.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void wsResponse(JSONObject result, String TAG) {
        try {

            if (TAG.equals("reloadGrid")) {

                if (result.getInt("status") == 0) {
                    reloadGrid(result.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in two modes. With isService true, it requests the user's orders and ignores result;
     * with false, it parses the array into beans.
     */
    public void reloadGrid(JSONArray result, boolean isService) {
        if (isService) {

            new WS(getContext(), "GET", WS.mn + "oin?username=" + user.getID() + "&OcmTipIns=039", "", this, "reloadGrid");
        } else {

            try {

                olList = new ArrayList<>();

                for (int i = 0; i < result.length(); i++) {
                    // Estado must be integer text, or NumberFormatException ends the load through
                    // the catch. Only states 0, 1 and 3 are kept, so an order in state 2 is
                    // dropped.
                    int status = Integer.parseInt(result.getJSONObject(i).getString("Estado"));

                    if (status == 0 || status == 1 || status == 3) {
                        // Each kept order gets its own empty pending list.
                        ListaPendiente = new ArrayList<>();
                        olBean = new RecepcionMineralesOLBean(result.getJSONObject(i).getString("DotEmiCod"), Integer.parseInt(result.getJSONObject(i).getString("Estado")), result.getJSONObject(i).getString("OriCod"), result.getJSONObject(i).getString("OcmNum"), result.getJSONObject(i).getString("OinNum"), result.getJSONObject(i).getString("CiaCod"), result.getJSONObject(i).getString("CiaDes"), result.getJSONObject(i).getString("OinFehIns"), result.getJSONObject(i).getString("DescripcionEstado"), ListaPendiente, false, result.getJSONObject(i).getString("OinLugIns"), result.getJSONObject(i).getString("TipTraMin"), result.getJSONObject(i).getString("TabTit"), result.getJSONObject(i).getString("TabDivision"));

                        olList.add(olBean);
                        SearchList.add(olBean);
                    }


                }

                // Any earlier not-found view is removed, and one is added when the load is empty.
                if (notFoundView != null) {
                    frameLayout.removeView(notFoundView);
                    notFoundView = null;
                }
                if (olList.size() == 0) {
                    notFoundView = utils.imageNotFound(false);
                    frameLayout.addView(notFoundView);
                }

                adapter = new MuestreoMineralesListOLAdapter(getContext(), olList);
                lv_ol.setAdapter(adapter);
                // Clearing the search box resets any filter left from before the reload.
                et_ol_rm.setText("");
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println("Hizo click");
                        TextView tv = (TextView) view.findViewById(R.id.tv_estOl);
                        // The status text of the tapped row, not the bean, decides whether it
                        // opens; only "Pendiente" and "En proceso" rows do, and any other tap is
                        // ignored.
                        if ("Pendiente".contentEquals(tv.getText()) || "En proceso".contentEquals(tv.getText())) {

                            Gson gson = new Gson();
                            String json = gson.toJson(SearchList.get(position));
                            Log.w("json", "::::" + json + "");
                            // The tapped order is stored under "olData"/"ol" before the activity
                            // starts.
                            AppPreferences.createPreference(getContext(), "olData", "ol", json);
                            Intent intent = new Intent(getActivity(), MuestreoMineralesUnidActivity.class);
                            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike a plain request-code check, this reloads only when the opened activity reports
        // RESULT_OK.
        if (requestCode == REQUEST_NEW_OR_UPDATE && resultCode == Activity.RESULT_OK) {
            reloadGrid(null, true);
        }
    }
}
