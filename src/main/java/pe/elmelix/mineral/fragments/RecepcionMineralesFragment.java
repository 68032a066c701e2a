/*
 * Shows the current user's records that have state 0, 1 or 3, with a search box that filters them
 * as the user types. The records come either from a JSON string cached on MainActivity, which is
 * used once and then cleared, or from a GET request whose reply reaches reloadGrid through
 * wsResponse. Tapping a row whose state label reads "Pendiente" or "En proceso" saves that row as
 * JSON in preferences and opens RecepcionMineralesUnidActivity. When that activity returns
 * RESULT_OK, the list is loaded again from the server.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.adapters.RecepcionMineralesListOLAdapter;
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

public class RecepcionMineralesFragment extends Fragment implements CallbackInterface{

    /**
     * This request code links startActivityForResult in the row click handler to the check in
     * onActivityResult.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    EditText et_ol_rm;
    FrameLayout frameLayout;

    ListView lv_ol;
    List<RecepcionMineralesOLBean> olList;
    MainActivity activity;
    public RecepcionMineralesOLBean OL;
    List<RecepMinOLSubBolBean> ListaBolsa;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    RecepcionMineralesOLBean olBean;
    RecepcionMineralesListOLAdapter adapter;

    /**
     * Holds the rows in the order the click handler indexes them by position, so it must stay in
     * step with the list that is shown.
     */
    List<RecepcionMineralesOLBean> SearchList;

    int item = 0;
    int LteCod = 0;

    String AdeCod = "";
    Utils utils;
    private UserBean user;
    private View notFoundView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recepcion_minerales, container, false);
        activity = (MainActivity) getActivity();
        frameLayout = view.findViewById(R.id.f_embarque);
        lv_ol = view.findViewById(R.id.lv_ol);
        et_ol_rm = view.findViewById(R.id.et_ol_rm);
        utils = new Utils(getContext());
        SearchList = new ArrayList<>();
        user = AppPreferences.getUserPreference(getActivity());

        CompleBean.setFiltro(9);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Clearing the cached string after it is used means the next view creation fetches fresh
        // data from the server.
        if(Utils.isNullOrEmpty(activity.olList)){
            reloadGrid(null, true);
        }
        else{
            try {
                JSONArray list = new JSONArray(activity.olList);
                reloadGrid(list,false);
                activity.olList = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs again on every text change, using the full current text.
                Busqueda(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        return view;
    }

    /**
     * Rebuilds SearchList from olList, keeping rows where OcmNum, CiaDes, OinFehIns or OinLugIns
     * contains the text, ignoring case. For example, "abc" matches a CiaDes of "Minera ABC". An
     * empty string matches every row. Each match is a new bean built from the original's values.
     * Any exception, such as olList still being null before the first load, is swallowed and
     * leaves the list without an adapter.
     */
    public void Busqueda(String valor){
        SearchList.clear();
        lv_ol.setAdapter(null);
        try {
            for(int i = 0;i<olList.size();i++){
                if(olList.get(i).getOcmNum().toString().toUpperCase().contains(valor.toString().toUpperCase()) ||
                        olList.get(i).getCiaDes().toString().toUpperCase().contains(valor.toString().toUpperCase()) ||
                        olList.get(i).getOinFehIns().toString().toUpperCase().contains(valor.toString().toUpperCase()) ||
                        olList.get(i).getOinLugIns().toString().toUpperCase().contains(valor.toString().toUpperCase())) {

                    RecepcionMineralesOLBean bean = new RecepcionMineralesOLBean(
                            olList.get(i).getDotEmiCod(),
                            olList.get(i).getEstado(),
                            olList.get(i).getOriCod(),
                            olList.get(i).getOcmNum(),
                            olList.get(i).getOinNum(),
                            olList.get(i).getCiaCod(),
                            olList.get(i).getCiaDes(),
                            olList.get(i).getOinFehIns(),
                            olList.get(i).getDescripcionEstado(),
                            olList.get(i).getListaCamionPendiente(),
                            olList.get(i).getOinLugIns(),
                            olList.get(i).getTipTraMin(),
                            olList.get(i).getTabTit(),
                            olList.get(i).getTabDivision());
                    SearchList.add(bean);
                }
            }
            adapter = new RecepcionMineralesListOLAdapter(getContext(), SearchList, this);
            lv_ol.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }

    /**
     * Only the "reloadGrid" tag is handled. Status 0 passes the "data" array to reloadGrid, and
     * any other status shows the server's message.
     */
    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            if(tag.equals("reloadGrid")){
                if(response.getInt("status") == 0){
                    JSONArray list = response.getJSONArray("data");
                    reloadGrid(list, false);
                }
                else{
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void reloadGrid(JSONArray data, boolean needReload){
        if(needReload){
            // The request is filtered by the stored user's ID and a fixed OcmTipIns value, and its
            // reply arrives in wsResponse as "reloadGrid".
            WS gu = new WS(getContext(), "GET", WS.mn + "oin?username="+user.getID()+"&OcmTipIns=006", "", this, "reloadGrid");
        }
        else{
            try{
                // olList is replaced on each load, but SearchList is only appended to here, in the
                // same order as olList.
                olList = new ArrayList<>();
                for(int i = 0;i<data.length();i++){
                    // Estado must parse as an integer. A non-numeric value throws, which the catch
                    // below handles by abandoning the rest of the load. Rows with state 2, for
                    // example, are skipped.
                    int valor = Integer.parseInt(data.getJSONObject(i).getString("Estado"));
                    if ((valor == 0 || valor == 1 || valor == 3)) {
                        // Each kept row gets its own new, empty pending list.
                        ListaPendiente = new ArrayList<>();
                        olBean = new RecepcionMineralesOLBean(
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
                        olList.add(olBean);
                        SearchList.add(olBean);
                    }
                }
                // Any earlier not-found view is removed, and one is added to frameLayout when the
                // load is empty.
                if (notFoundView != null){
                    frameLayout.removeView(notFoundView);
                    notFoundView = null;
                }
                if (olList.size() == 0){
                    notFoundView = utils.imageNotFound(false);
                    frameLayout.addView(notFoundView);
                }
                adapter = new RecepcionMineralesListOLAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);
                et_ol_rm.setText("");
                // The row's state label decides whether it opens. contentEquals compares it with
                // the CharSequence returned by getText.
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            System.out.println("Hizo click");
                            TextView tg = view.findViewById(R.id.tv_estOl);
                            if ("Pendiente".contentEquals(tg.getText()) || "En proceso".contentEquals(tg.getText())){
                                // The tapped row is serialized with Gson and stored under
                                // "olData"/"ol" before the next activity is started, so it is in
                                // place when that activity opens.
                                final String json = new Gson().toJson(SearchList.get(position));
                                AppPreferences.createPreference(getContext(),"olData", "ol", json);
                                Intent i = new Intent(getActivity(), RecepcionMineralesUnidActivity.class);

                                startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
                            }

                        }
                    }
                );
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. Any other result, such as a cancel, leaves the
        // list unchanged.
        if (requestCode == REQUEST_NEW_OR_UPDATE && -1 == resultCode) {
            reloadGrid(null, true);
        }
    }
}
