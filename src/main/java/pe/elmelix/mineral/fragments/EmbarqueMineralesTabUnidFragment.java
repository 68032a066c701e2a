/*
 * Lists the sample units of the order kept in preferences, filters them by typed text, and creates
 * new units. The view loads the order and sends a GET through WS. The reply arrives in wsResponse,
 * which routes by tag to UnidadesMedidas, AddNewUnidad or SetTren. Creating a unit takes one of
 * two paths: when TipTraMin is "01", pending trains are fetched and one must be picked in a dialog
 * before addUni posts; otherwise NewUnidad posts directly. Tapping or creating a unit stores it as
 * JSON in preferences and starts an activity, and returning with REQUEST_NEW_OR_UPDATE reloads the
 * list.
 */
package pe.elmelix.mineral.fragments;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesUnidActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabUnidAdapter;
import pe.elmelix.mineral.adapters.RecepcionMineralesListaTrenAdapter;
import pe.elmelix.mineral.beans.RecepMinOLSubBolBean;
import pe.elmelix.mineral.beans.RecepMinOLSubCamBean;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class EmbarqueMineralesTabUnidFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {
    private Fragment fragment;
    private UserBean user;
    private Utils utils = new Utils(getContext());
    ListView lv_entradas;
    LinearLayout list_lote;
    EditText et_ol_rm;
    /**
     * Every unit from the last load, plus units appended by AddNewUnidad; Busqueda always filters
     * from this list.
     */
    List<RecepMinUnidBean> olList;
    /**
     * Units currently shown; item clicks index into it, so it must stay in the same order as the
     * list the adapter displays.
     */
    List<RecepMinUnidBean> SearchList;
    /**
     * Order read from preferences in onCreateView; its codes build every request URL and JSON body
     * here, so it must be set before any call.
     */
    public RecepcionMineralesOLBean OL;
    List<RecepMinOLSubBolBean> ListaBolsa;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    EmbarqueMinTabUnidAdapter adapter;
    RecepcionMineralesListaTrenAdapter adapterTren;
    /**
     * Trains from the last GetTren reply. AddNewUnidad serializes it, so on the non-train path it
     * holds whatever an earlier selection left, or null, which Gson writes as "null".
     */
    List<RecepcionMinTrenBean> TrenList;
    RecepcionMinTrenBean trenBean;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    /**
     * Request code shared by both unit activities; onActivityResult reloads on it whatever the
     * result code.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    String TN;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Train picked last in the dialog; being static, it is shared by every instance of this
     * fragment.
     */
    public static String TrenNum = "";

    /**
     * Click handler that starts unit creation through NewUnidad.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUnidad();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);
        lv_entradas = (ListView) rootView.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) rootView.findViewById(R.id.list_entradas);
        et_ol_rm = (EditText) rootView.findViewById(R.id.et_ol_rm);
        olList = new ArrayList<>();
        SearchList = new ArrayList<>();
        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());

        // Hides the host's add button, but only when the host is EmbarqueMineralesUnidActivity.
        if (getActivity() instanceof EmbarqueMineralesUnidActivity) {
            ((EmbarqueMineralesUnidActivity) getActivity()).btn_add.setVisibility(View.GONE);
        }

        // The first load is asynchronous; the list fills only when wsResponse receives the
        // "UniMedidas" reply.
        UnidadesMedidas(null, true);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Filters on every keystroke; empty text matches every unit, because contains("") is
            // always true.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Busqueda(s.toString());
            }
        });

        return rootView;
    }

    /**
     * Runs in two modes. With isService true, it sends the GET built from OL and ignores result.
     * With false, it rebuilds both lists from the array and binds a new adapter.
     */
    public void UnidadesMedidas(JSONArray result, boolean isService) {
        if (isService) {
            new WS(getContext(), "GET", WS.mn + "unimue?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum().toString().trim() + "&OinNum=" + OL.getOinNum() + "&TipTraMin=" + OL.getTipTraMin() + "", "", this, "UniMedidas");
        } else {
            // Clearing both lists first keeps repeated loads from duplicating rows.
            olList.clear();
            SearchList.clear();
            try {


                for (int i = 0; i < result.length(); i++) {

                    // Each object must carry all seven keys read here. A missing key throws
                    // JSONException, which the catch below swallows, leaving the lists partly
                    // filled and no new adapter bound.
                    RecepMinUnidBean recepMinUnidBean = new RecepMinUnidBean(OL.getDotEmiCod(), result.getJSONObject(i).getString("UniMueNum"), result.getJSONObject(i).getString("UniMueEta"), result.getJSONObject(i).getString("EtaDes"), result.getJSONObject(i).getString("UniMueFeh"), result.getJSONObject(i).getString("UniMueTit"), result.getJSONObject(i).getString("UniMueDet"), result.getJSONObject(i).getString("UniMueAdi"));

                    olList.add(recepMinUnidBean);
                    SearchList.add(recepMinUnidBean);
                }

                // The adapter is bound to olList. Right after a load, SearchList holds the same
                // beans in the same order, so click positions still line up.
                adapter = new EmbarqueMinTabUnidAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Gson gson = new Gson();
                        // The tapped unit is stored under "uniData"/"uni" before the activity
                        // starts; its result triggers a reload.
                        String json = gson.toJson(SearchList.get(position));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", json);

                        Intent intent = new Intent(getActivity(), EmbarqueMineralesActivity.class);
                        startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

                    }
                });

                utils.updateListViewHeight(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the creation path from TipTraMin. "01" must first pick a train; any other value
     * posts a unit with no train or user.
     */
    public void NewUnidad() {

        if (OL.getTipTraMin().trim().equals("01")) {
            SetTren(null, true,OL.getDotEmiCod(),OL.getOcmNum(),OL.getOinNum());
        } else {
            // The body is built by string concatenation. OcmNum and OinNum go in unquoted, so they
            // must be numeric text or the JSON is malformed. UniMueEta is always 1.
            String json = "{\n" +
                    "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                    "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                    "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                    "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                    "  \"UniMueEta\": 1\n" +
                    "}";

            new WS(getContext(), "POST", WS.mn + "unimue/add", "" + json + "", this, "NuevaUnidad");

        }

    }

    /**
     * Dispatches replies by tag, with status 0 meaning success; any other status shows the reply's
     * msg in an error dialog. Unknown tags are ignored, and any exception is only logged.
     */
    public void wsResponse(JSONObject result, String TAG) {
        try {
            if (TAG.equals("UniMedidas")) {

                if (result.getInt("status") == 0) {
                    UnidadesMedidas(result.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }

            } else if (TAG.equals("NuevaUnidad")) {
                if (result.getInt("status") == 0) {
                    // The reply's data is taken as the new unit number.
                    AddNewUnidad("" + result.getString("data") + "");
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            } else if (TAG.equals("GetTren")) {
                if (result.getInt("status") == 0) {
                    // Empty codes are passed because only the isService branch reads them.
                    SetTren(result.getJSONArray("data"), false, "", "", "");
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a placeholder bean holding only the new number, with every other field the literal
     * text "null". It appends the bean to both lists so it shows even under an active filter,
     * stores it and TrenList in preferences, then opens RecepcionMineralesActivity.
     */
    public void AddNewUnidad(String UnidadNum) {
        try {
            RecepMinUnidBean recepMinUnidBean = new RecepMinUnidBean("null", UnidadNum, "null", "null", "null", "null", "null", "null");
            olList.add(recepMinUnidBean);
            SearchList.add(recepMinUnidBean);
            // The adapter is still null if the first load has not finished, so the bean is then
            // only added to the lists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            Gson gson = new Gson();
            // The last element is the bean just appended.
            String json = gson.toJson(olList.get(olList.size() - 1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", json);
            String jsonTren = gson.toJson(TrenList);
            Log.w("jsonTren", "::::" + jsonTren + "");
            AppPreferences.createPreference(getContext(), "treData", "tre", jsonTren);

            Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps units whose title, detail or date contains the text, ignoring case; for example "abc"
     * matches the title "xAbCz". Matches are copied into SearchList and shown through a new
     * adapter.
     */
    public void Busqueda(String Criterio) {

        SearchList.clear();
        // Unbinding first means that if the loop throws, for example on a null field, the silent
        // catch leaves the list empty.
        lv_entradas.setAdapter(null);

        try {

            for (int i = 0; i < olList.size(); i++) {

                if (olList.get(i).getUniMueTit().toString().toUpperCase().contains(Criterio.toString().toUpperCase()) ||
                        olList.get(i).getUniMueDet().toString().toUpperCase().contains(Criterio.toString().toUpperCase()) ||
                        olList.get(i).getUniMueFeh().toString().toUpperCase().contains(Criterio.toString().toUpperCase())) {

                    RecepMinUnidBean recepMinUnidBean = new RecepMinUnidBean(olList.get(i).getDotEmiCod(), olList.get(i).getUniMueNum(), olList.get(i).getUniMueEta(), olList.get(i).getEtaDes(), olList.get(i).getUniMueFeh(), olList.get(i).getUniMueTit(), olList.get(i).getUniMueDet(), olList.get(i).getUniMueAdi());

                    SearchList.add(recepMinUnidBean);
                }

            }
            adapter = new EmbarqueMinTabUnidAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Uses the same two-mode pattern as UnidadesMedidas. The request takes its codes from the
     * parameters, not from OL.
     */
    public void SetTren(JSONArray result, boolean isService,String DotEmiCod,String OcmNum,String OinNum) {

        if (isService) {
            new WS(getContext(), "GET", WS.mn + "recepcion/trenpendiente?DotEmiCod="+DotEmiCod+"&OcmNum="+OcmNum+"&OinNum="+OinNum+"", "", this, "GetTren");
        } else {
            try {
                TrenList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    // Every train starts unchecked, so selectTren needs the user to tick one.
                    trenBean = new RecepcionMinTrenBean(result.getJSONObject(i).getString("TrnNum"), result.getJSONObject(i).getString("TrnCod"), result.getJSONObject(i).getString("TrnCodRem"), ListaPendiente, false);

                    TrenList.add(trenBean);


                }

                // The dialog opens even for an empty reply; OK then only shows the "Seleccionar
                // tren" toast.
                selectTren(TrenList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the trains in a PlacasDialog. On OK it takes the checked train with the lowest index,
     * stores it in TrenNum, posts it through addUni and closes. With none checked, the dialog
     * stays open.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren) {
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);

        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        EditText et_placas = vista.findViewById(R.id.et_placas);
        CardView card_view = vista.findViewById(R.id.card_view);
        ListView lis_placa = vista.findViewById(R.id.lis_placa);

        card_view.setVisibility(View.GONE);
        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        lis_placa.setAdapter(adapterTren);

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean Seleccionado = false;
                // The break means that if several trains are checked, only the first one is used.
                for (int i = 0; i < Tren.size(); i++) {

                    if (Tren.get(i).isCheck()) {
                        TrenNum = Tren.get(i).getTrnNum();
                        addUni(TrenNum);
                        Seleccionado = true;
                        modalP.dismiss();
                        break;
                    }

                }

                if (!Seleccionado) {
                    Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    public void onClickOrFocusToSelector(View view) {

    }


    /**
     * Posts a new unit with the same fields as NewUnidad plus the user ID and the train. TrnNum is
     * unquoted, so the train number must be numeric text. The parameter hides the static field of
     * the same name.
     */
    public void addUni(String TrenNum) {

        String json = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                "  \"UsuCre\":\"" + user.getID() + "\",\n" +
                "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                "  \"TrnNum\": " + TrenNum + ",\n" +
                "  \"UniMueEta\": 1\n" +
                "}";
        Log.w("json","ddd::::"+json+"");
        new WS(getActivity(), "POST", WS.mn + "unimue/add", "" + json + "", this, "NuevaUnidad");

    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    /**
     * Reloads for any result code, so cancelling the opened activity also refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            UnidadesMedidas(null, true);
        }

    }
}
