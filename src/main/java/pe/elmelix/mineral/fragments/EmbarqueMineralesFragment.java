/*
 * Lists mineral lots for the stored user, loaded from a cached JSON string in MainActivity or a
 * GET on the WS.mn service, and narrows them through a search box. reloadGrid first only sends the
 * request, and wsResponse passes the returned array back to it; it keeps states 0, 1 and 3, builds
 * RecepcionMineralesOLBean items and binds them. Busqueda rebuilds SearchList from olList on each
 * text change. SearchList is also what item clicks read by position. A click on a pending or
 * in-process lot stores it as JSON in preferences and opens one of two detail screens chosen by
 * TipTraMin, and an OK result reloads from the server.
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
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesUnidActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.EmbarqueMineralesListOLAdapter;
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

public class EmbarqueMineralesFragment extends Fragment implements CallbackInterface {

    int item=0, LteCod = 0;
    String AdeCod = "";
    MainActivity activity;
    Utils utils;
    ListView lv_ol;
    FrameLayout frameLayout;
    /**
     * Full set of lots from the last reload; Busqueda searches it but never changes it.
     */
    List<RecepcionMineralesOLBean> olList;
    /**
     * Lots that item clicks read by position, so it must hold the same rows, in the same order, as
     * the bound adapter.
     */
    List<RecepcionMineralesOLBean> SearchList;
    EmbarqueMineralesListOLAdapter adapter;
    RecepcionMineralesOLBean olBean;
    EditText et_ol_rm;
    private UserBean user;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepMinOLSubBolBean> ListaBolsa;
    /**
     * Request code used for both detail screens and checked in onActivityResult.
     */
    public final int REQUEST_NEW_OR_UPDATE=159;
    public  RecepcionMineralesOLBean OL;
    /**
     * Placeholder for an empty result, removed before each rebuild.
     */
    private View notFoundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_recepcion_minerales, container, false);

        // variables
        activity = (MainActivity) getActivity();
        frameLayout = rootView.findViewById(R.id.f_embarque);
        lv_ol = rootView.findViewById(R.id.lv_ol);
        et_ol_rm = rootView.findViewById(R.id.et_ol_rm);
        utils = new Utils(getContext());
        SearchList = new ArrayList<>();
        // Stored user whose ID goes into the request URL; it is read before the first load because
        // reloadGrid needs it.
        user = AppPreferences.getUserPreference(getActivity());

        // Sets CompleBean's shared filter value to 9 for this screen.
        CompleBean.setFiltro(9);

        // A non-empty cached JSON string in the activity is parsed and then cleared so it is used
        // only once; otherwise the lots are requested from the server.
        if(Utils.isNullOrEmpty(activity.olList)) {
            reloadGrid(null, true);
        } else {
            try{
                reloadGrid(new JSONArray(activity.olList), false);
                activity.olList = "";
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The watcher is attached after the first load, so a synchronous load from the cache
        // clears the box in reloadGrid without running a search.
        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters again on every change to the text, deletions included.
                Busqueda(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        return rootView;
    }

    /**
     * Keeps a lot when the query appears, ignoring case, in its OcmNum, CiaDes, OinFehIns or
     * OinLugIns; e.g. the query '20' matches OcmNum '1203'. An empty query matches every lot.
     */
    public void Busqueda(String consulta) {
        SearchList.clear();
        // Unbinds the list while SearchList is rebuilt, since the bound adapter may be built on
        // SearchList, which was just cleared.
        lv_ol.setAdapter(null);
        try{
            for(int i=0; i<olList.size(); i++){
                if(olList.get(i).getOcmNum().toString().toUpperCase().contains(consulta.toString().toUpperCase()) || olList.get(i).getCiaDes().toString().toUpperCase().contains(consulta.toString().toUpperCase()) ||
                        olList.get(i).getOinFehIns().toString().toUpperCase().contains(consulta.toString().toUpperCase()) || olList.get(i).getOinLugIns().toString().toUpperCase().contains(consulta.toString().toUpperCase())){
                    // Each match is added as a new bean object built from the fields of the one in
                    // olList.
                    RecepcionMineralesOLBean encontrado = new RecepcionMineralesOLBean(olList.get(i).getDotEmiCod(),olList.get(i).getEstado(),olList.get(i).getOriCod(),olList.get(i).getOcmNum(),
                            olList.get(i).getOinNum(),olList.get(i).getCiaCod(),olList.get(i).getCiaDes(),olList.get(i).getOinFehIns(),olList.get(i).getDescripcionEstado(),
                            olList.get(i).getListaCamionPendiente(),olList.get(i).getOinLugIns(), olList.get(i).getTipTraMin(), olList.get(i).getTabTit(),
                            olList.get(i).getTabDivision());
                    SearchList.add(encontrado);
                }
            }
            // Cargando Grilla con datos
            adapter = new EmbarqueMineralesListOLAdapter(getContext(),SearchList, this);
            lv_ol.setAdapter(adapter);

        }catch (Exception e){
        }
    }

    /**
     * Only the 'reloadGrid' tag is handled: status 0 carries the lot array in data, and any other
     * status shows the msg text.
     */
    public void wsResponse(JSONObject response, String callback) {
        try {

            if (callback.equals("reloadGrid")) {
                if (response.getInt("status") == 0) {
                    reloadGrid(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadGrid(JSONArray data, boolean isOnServer) {

        if (isOnServer) {
            // The URL carries the user's ID and the fixed OcmTipIns value 002; the reply comes
            // back through wsResponse.
            new WS(getContext(), "GET", WS.mn + "oin?username="+user.getID()+"&OcmTipIns=002", "", this, "reloadGrid");
        } else {
            try {

                olList = new ArrayList<>();
                RecepcionMineralesOLBean ol;
                for (int i = 0; i < data.length(); i++) {
                    // Estado arrives as text and is parsed; a non-numeric value throws, and the
                    // catch below stops the rebuild.
                    int estado = Integer.parseInt(data.getJSONObject(i).getString("Estado"));
                    // Only states 0, 1 and 3 are listed; other states are dropped before any bean
                    // is built.
                    if(estado == 0 || estado == 1 || estado == 3) {
                        // Each bean gets its own new, empty pending list.
                        ListaPendiente = new ArrayList<>();
                        ol = olBean = new RecepcionMineralesOLBean(
                                data.getJSONObject(i).getString("DotEmiCod"),
                                Integer.parseInt(data.getJSONObject(i).getString("Estado")),
                                data.getJSONObject(i).getString("OriCod"),
                                data.getJSONObject(i).getString("OcmNum"),
                                data.getJSONObject(i).getString("OinNum"),
                                data.getJSONObject(i).getString("CiaCod"),
                                data.getJSONObject(i).getString("CiaDes"),
                                data.getJSONObject(i).getString("OinFehIns"),
                                data.getJSONObject(i).getString("DescripcionEstado"),
                                ListaPendiente,
                                false,
                                data.getJSONObject(i).getString("OinLugIns"),
                                data.getJSONObject(i).getString("TipTraMin"),
                                data.getJSONObject(i).getString("TabTit"),
                                data.getJSONObject(i).getString("TabDivision"));

                        olList.add(ol);
                        // The same bean is also appended to SearchList, which is not cleared here.
                        SearchList.add(olBean);
                    }
                }

                if(notFoundView != null) {
                    frameLayout.removeView(notFoundView);
                    notFoundView = null;
                }
                if(olList.size() == 0) {
                    notFoundView = utils.imageNotFound(false);
                    frameLayout.addView(notFoundView);
                }

                // Cargando Grilla con datos
                adapter = new EmbarqueMineralesListOLAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);
                // Clearing the box fires the watcher once it is attached, so Busqueda runs with an
                // empty query, refills SearchList from olList and rebinds the list to it.
                et_ol_rm.setText("");
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        System.out.println("Hizo click");
                        TextView tv_estOl = view.findViewById(R.id.tv_estOl);

                        // The trimmed TipTraMin picks the screen: '08' opens
                        // EmbarqueMineralesItemsdActivity, and any other value opens
                        // EmbarqueMineralesUnidActivity.
                        if(SearchList.get(position).getTipTraMin().toString().trim().equals("08")){
                            // Only rows labelled 'Pendiente' or 'En proceso' open a screen; taps
                            // on other states do nothing.
                            if("Pendiente".equals(tv_estOl.getText().toString()) || "En proceso".equals(tv_estOl.getText().toString())) {
                                // The bean reaches the detail screen through the 'olData'
                                // preference under key 'ol'.
                                String json = new Gson().toJson(SearchList.get(position));
                                AppPreferences.createPreference(getContext(),"olData", "ol", json);
                                Intent i = new Intent(getActivity(), EmbarqueMineralesItemsdActivity.class);
                                startActivityForResult(i,REQUEST_NEW_OR_UPDATE);
                            }
                        }
                        else{
                            if("Pendiente".equals(tv_estOl.getText().toString()) || "En proceso".equals(tv_estOl.getText().toString())) {
                                String json = new Gson().toJson(SearchList.get(position));
                                Log.w("json", "::::" + json);
                                AppPreferences.createPreference(getContext(),"olData", "ol", json);
                                Intent i = new Intent(getActivity(), EmbarqueMineralesUnidActivity.class);
                                startActivityForResult(i,REQUEST_NEW_OR_UPDATE);
                            }
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from one of the detail screens reloads from the server, and the rebuild
        // that follows clears the search text.
        if(requestCode == REQUEST_NEW_OR_UPDATE){
            if(Activity.RESULT_OK ==  resultCode){
                reloadGrid(null, true);
            }
        }
    }
}
