/*
 * Shows the sample units of the order stored in preferences as OL in a filterable list, and lets
 * the user open a unit or create a new one. Each request goes through WS with a string tag, and
 * wsResponse routes each reply by that tag into UnidadesMedidas, AddNewUnidad or SetTren. olList
 * holds the full server list, while SearchList holds the rows on screen, which is why the
 * item-click handler reads SearchList positions. A new unit is either posted at once or, when
 * TipTraMin is "01", posted only after a train is picked in a dialog. Both paths store the new
 * unit in preferences and open RecepcionMineralesActivity, and the list is reloaded when that
 * screen returns.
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
import android.widget.ImageButton;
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
import pe.elmelix.mineral.activities.EmbarqueMineralesActaActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabIMOAdapter;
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

/**
 * Acts as the CallbackInterface for every request it sends; the OnFocusChangeListener and
 * onClickOrFocusToSelector bodies are empty.
 */
public class EmbarqueMineralesTabIMOFragment extends Fragment
        implements CallbackInterface, View.OnFocusChangeListener {
    ImageButton acta;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepMinOLSubBolBean> ListaBolsa;
    ListView  lv_entradas;
    LinearLayout list_lote;
    /**
     * Rows currently displayed. UnidadesMedidas and Busqueda rebuild it, and the item-click
     * listener indexes it, so it must stay in the same order as the adapter's data.
     */
    List<RecepMinUnidBean> SearchList;
    /**
     * Full list from the last server reply, plus any unit appended by AddNewUnidad. Busqueda
     * filters from it and never changes it.
     */
    List<RecepMinUnidBean> olList;
    EmbarqueMinTabIMOAdapter adapter;
    /**
     * Order read from preferences in onCreateView. Its DotEmiCod, OcmNum and OinNum key every
     * request, so it must be set before UnidadesMedidas or NewUnidad run.
     */
    public RecepcionMineralesOLBean OL;

    private UserBean user;
    private Fragment fragment;

    EditText et_ol_rm;


    private Utils utils=new Utils(getContext());

    /**
     * Trains from the last GetTren reply. SetTren rebuilds it, and AddNewUnidad serializes it into
     * the treData preference.
     */
    List<RecepcionMinTrenBean> TrenList;
    RecepcionMinTrenBean trenBean;
    RecepcionMineralesListaTrenAdapter adapterTren;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code for both unit-opening launches; onActivityResult reloads the list whenever it
     * comes back, whatever the result code.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private String cameraPath = null;
    private String imageString = "";
    String TN;
    /**
     * Train number from the last confirmed dialog choice. It is static, so every instance of this
     * fragment shares it.
     */
    public static String TrenNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emb_min_item, container, false);
        lv_entradas = view.findViewById(R.id.lv_entradass);
        list_lote = view.findViewById(R.id.list_entradas);
        et_ol_rm = view.findViewById(R.id.et_ol_rm);
        acta = view.findViewById(R.id.acta);
        olList = new ArrayList<>();
        SearchList = new ArrayList<>();

        // User and order come from stored preferences, so both must be saved before this fragment
        // is shown.
        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());

        et_ol_rm.setHint("Buscar");

        // When hosted by the items activity, that activity's add button is hidden.
        if (getActivity() instanceof EmbarqueMineralesItemsdActivity) {
            EmbarqueMineralesItemsdActivity activity = (EmbarqueMineralesItemsdActivity) getActivity();
            activity.btn_add.setVisibility(View.GONE);
        }
        // Starts the first load; the list stays empty until the UniMedidas reply arrives.
        UnidadesMedidas(null, true);

        acta.setOnClickListener(Acta);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Clearing the text restores the full list, because
                // every string contains the empty string.
                Busqueda(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }


    /**
     * Two-phase loader. With b true it only sends the request tagged UniMedidas; wsResponse then
     * calls back with b false and the reply's data array, which is parsed here.
     */
    public void UnidadesMedidas(JSONArray jsUni, boolean b) {
        if (b) {
            // OcmNum is trimmed before it goes into the query, while DotEmiCod and OinNum are used
            // as stored; UniMueEmb is fixed to 01.
            new WS(getContext(), "GET", WS.mn + "unimue/embarque?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum().toString().trim() + "&OinNum=" + OL.getOinNum() + "&UniMueEmb=01", "", this, "UniMedidas");
        } else {
            // Both lists are cleared so a reload replaces rather than appends. They then receive
            // the same bean objects, so positions stay aligned until a search runs.
            olList.clear();
            SearchList.clear();

            try {

                for (int i = 0; i < jsUni.length(); i++) {
                    // Every listed key must be present. getString throws JSONException on a
                    // missing key, and the catch below then skips the adapter and listener setup.
                    RecepMinUnidBean col_med = new RecepMinUnidBean(OL.getDotEmiCod(),
                            jsUni.getJSONObject(i).getString("UniMueNum"),
                            jsUni.getJSONObject(i).getString("OriCod"),
                            jsUni.getJSONObject(i).getString("OcmNum"),
                            jsUni.getJSONObject(i).getString("OinNum"),
                            jsUni.getJSONObject(i).getString("UniMueCod"),
                            jsUni.getJSONObject(i).getString("Pso"),
                            jsUni.getJSONObject(i).getString("HumRap"),
                            jsUni.getJSONObject(i).getString("UniMueEta"),
                            jsUni.getJSONObject(i).getString("UniMueEst"),
                            jsUni.getJSONObject(i).getString("FehCre"),
                            jsUni.getJSONObject(i).getString("FehMdf"),
                            jsUni.getJSONObject(i).getString("UsuCre"),
                            jsUni.getJSONObject(i).getString("UsuMdf"),
                            jsUni.getJSONObject(i).getString("EstDes"),
                            jsUni.getJSONObject(i).getString("ListaCamion"),
                            jsUni.getJSONObject(i).getString("Camion"),
                            jsUni.getJSONObject(i).getString("TrnNum"),
                            jsUni.getJSONObject(i).getString("TrnCod"),
                            jsUni.getJSONObject(i).getString("Tracto")
                    );
                    olList.add(col_med);
                    SearchList.add(col_med);
                }
                adapter = new EmbarqueMinTabIMOAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);

                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Gson gson = new Gson();
                        // Reads SearchList rather than olList, so after filtering the tapped
                        // position maps to the filtered row; e.g. with rows A, B, C and a search
                        // leaving only C, position 0 opens C.
                        String unidJson = gson.toJson(SearchList.get(position));
                        // The chosen unit reaches EmbarqueMineralesActivity through the uniData
                        // preference rather than the intent, and the request code triggers a
                        // reload on return.
                        AppPreferences.createPreference(getContext(), "uniData", "uni", unidJson);
                        Intent i = new Intent(getActivity(), EmbarqueMineralesActivity.class);
                        startActivityForResult(i, REQUEST_NEW_OR_UPDATE);

                    }
                });

                // Called only after the adapter with the new rows is attached.
                utils.updateListViewHeight(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Click handler that starts unit creation through NewUnidad.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUnidad();
        }
    };

    /**
     * Picks the creation path from OL's TipTraMin. "01" fetches pending trains first and posts
     * only after the user picks one in selectTren; any other value posts at once, with no train
     * number or user.
     */
    public void NewUnidad() {
        if (OL.getTipTraMin().trim().equals("01")) {
            SetTren(null, true, OL.getDotEmiCod(), OL.getOcmNum(), OL.getOinNum());
        } else {

            // DotEmiCod and OriCod are quoted, while OcmNum and OinNum are written bare, so they
            // must hold numeric text for the body to be valid JSON; e.g. OcmNum 120 and OinNum 3
            // give "OcmNum": 120, "OinNum": 3.
            String json = "{\n" +
                    "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\"," +
                    "\n  \"OriCod\":\"" + OL.getOriCod() + "\"," +
                    "\n  \"OcmNum\": " + OL.getOcmNum() + "," +
                    "\n  \"OinNum\": " + OL.getOinNum() + "," +
                    "\n  \"UniMueEta\": 1\n" +
                    "}";

            new WS(getContext(), "POST", WS.mn + "unimue/add", "" + json, this, "NuevaUnidad");
        }
    }


    /**
     * Dispatches by the tag sent with each request. Status 0 passes the data on, any other status
     * shows the reply's msg in an error dialog, and an unknown tag is ignored.
     */
    @Override
    public void wsResponse(JSONObject result, String method) {
        try {
            if (method.equals("UniMedidas")) {
                if (result.getInt("status") == 0) {
                    UnidadesMedidas(result.getJSONArray("data"), false);
                } else new MsgDialog(getContext(), "error", result.getString("msg"), false);
            } else if (method.equals("NuevaUnidad")) {
                if (result.getInt("status") == 0) {
                    // The data field of the add reply is taken as the new unit's UniMueNum.
                    AddNewUnidad("" + result.getString("data"));
                } else new MsgDialog(getContext(), "error", result.getString("msg"), false);
            } else if (method.equals("GetTren")) {
                if (result.getInt("status") == 0) {
                    SetTren(result.getJSONArray("data"), false, "", "", "");
                } else new MsgDialog(getContext(), "error", result.getString("msg"), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a placeholder unit that carries only the server-assigned number, with the string
     * "null", zeros and a zero date in the other fields. It stores that unit as uniData and the
     * current TrenList as treData, then opens RecepcionMineralesActivity.
     */
    public void AddNewUnidad(String UniMueNum) {
        try {
            RecepMinUnidBean unidBean = new RecepMinUnidBean(
                    "",
                    UniMueNum,
                    "null",
                    "0",
                    "0",
                    "null",
                    "0",
                    "0",
                    "1",
                    "null",
                    "0001-01-01T00:00:00",
                    "0001-01-01T00:00:00",
                    "null",
                    "null",
                    "null",
                    "null",
                    "",
                    "",
                    "",
                    "");

            // Appended to olList only; SearchList is left as it is, and the reload on return
            // rebuilds both.
            olList.add(unidBean);
            Gson gson = new Gson();
            String unidJson = gson.toJson(olList.get(olList.size() - 1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", unidJson);


            Gson gsonT = new Gson();
            String trenJson = gsonT.toJson(TrenList);
            Log.w("jsonTren", "::::" + trenJson);
            AppPreferences.createPreference(getContext(), "treData", "tre", trenJson);


            Intent i = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on Camion or UniMueCod; e.g. query "ab1" matches Camion
     * "XAB123". Each match is copied into a new bean in SearchList, and a new adapter replaces the
     * old one.
     */
    public void Busqueda(String query) {


        SearchList.clear();
        // The adapter is detached first, so the list shows nothing while SearchList is being
        // rebuilt.
        lv_entradas.setAdapter(null);
        try {


            for (int i = 0; i < olList.size(); i++) {

                if (olList.get(i).getCamion().toString().toUpperCase().contains(query.toString().toUpperCase()) ||
                        olList.get(i).getUniMueCod().toString().toUpperCase().contains(query.toString().toUpperCase())) {
                    RecepMinUnidBean col_med = new RecepMinUnidBean(olList.get(i).getDotEmiCod(),
                            olList.get(i).getUniMueNum(),
                            olList.get(i).getOriCod(),
                            olList.get(i).getOcmNum(),
                            olList.get(i).getOinNum(),
                            olList.get(i).getUniMueCod(),
                            olList.get(i).getPso(),
                            olList.get(i).getHumRap(),
                            olList.get(i).getUniMueEta(),
                            olList.get(i).getUniMueEst(),
                            olList.get(i).getFehCre(),
                            olList.get(i).getFehMdf(),
                            olList.get(i).getUsuCre(),
                            olList.get(i).getUsuMdf(),
                            olList.get(i).getEstDes(),
                            olList.get(i).getListaCamion(),
                            olList.get(i).getCamion(),
                            olList.get(i).getTrnNum(),
                            olList.get(i).getTrnCod(),
                            olList.get(i).getTracto()
                    );


                    SearchList.add(col_med);

                }

            }

            adapter = new EmbarqueMinTabIMOAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);


        } catch (Exception e) {

        }

    }


    public void onClickOrFocusToSelector(View v) {

    }

    /**
     * Same two-phase pattern as UnidadesMedidas. With get true it requests pending trains for the
     * order keys passed in, tagged GetTren; the reply comes back with get false, and the parsed
     * trains go to selectTren.
     */
    public void SetTren(JSONArray dataTren, boolean get, String DotEmiCod, String OCMNum, String OINNum) {
        if (get) {
            new WS(getContext(), "GET", WS.mn + "recepcion/trenpendiente?DotEmiCod=" + DotEmiCod + "&OcmNum=" + OCMNum + "&OinNum=" + OINNum, "", EmbarqueMineralesTabIMOFragment.this, "GetTren");
        } else {

            try {
                // A fresh list is built for each reply, so trains from an earlier request do not
                // carry over; every bean starts unchecked.
                TrenList = new ArrayList<>();
                for (int i = 0; i < dataTren.length(); i++) {

                    trenBean = new RecepcionMinTrenBean(
                            dataTren.getJSONObject(i).getString("TrnNum"),
                            dataTren.getJSONObject(i).getString("TrnCod"),
                            dataTren.getJSONObject(i).getString("TrnCodRem"),
                            ListaPendiente,
                            false);
                    TrenList.add(trenBean);
                }


                selectTren(TrenList);


            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the trains in a PlacasDialog with its card view hidden. OK posts the new unit for the
     * first checked train and closes the dialog, or keeps it open with a toast if no train is
     * checked.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren) {
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();

        View vista = modalP.getVista();
        EditText et_placas = vista.findViewById(R.id.et_placas);
        CardView cardView = vista.findViewById(R.id.card_view);
        ListView lis_placa = vista.findViewById(R.id.lis_placa);
        cardView.setVisibility(View.GONE);

        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        lis_placa.setAdapter(adapterTren);

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean ok = false;
                // Only the first checked train is used; e.g. with positions 1 and 3 checked,
                // position 1's TrnNum is posted and the loop stops.
                for (int i = 0; i < Tren.size(); i++) {
                    if (Tren.get(i).isCheck()) {
                        TrenNum = Tren.get(i).getTrnNum();
                        addUni(TrenNum);
                        ok = true;
                        break;
                    }
                }

                if (ok) {
                    modalP.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Like the direct post in NewUnidad, but adds UsuCre from the stored user and TrnNum written
     * unquoted. The reply carries the same NuevaUnidad tag, so the flow continues in AddNewUnidad.
     */
    public void addUni(String TrenNumber) {
        String json = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\"," +
                "\n  \"UsuCre\":\"" + user.getID() + "\"," +
                "\n  \"OriCod\":\"" + OL.getOriCod() + "\"," +
                "\n  \"OcmNum\": " + OL.getOcmNum() + "," +
                "\n  \"OinNum\": " + OL.getOinNum() + "," +
                "\n  \"TrnNum\": " + TrenNumber + "," +
                "\n  \"UniMueEta\": 1\n" +
                "}";
        Log.w("json", "ddd::::" + json);
        new WS(getActivity(), "POST", WS.mn + "unimue/add", "" + json, EmbarqueMineralesTabIMOFragment.this, "NuevaUnidad");
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Opens the acta screen. The title is the host's olBean company description, and the subtitle
     * is OL <OcmNum>-<OinNum> with spaces removed from OinNum; e.g. OcmNum 150 and OinNum "0 2"
     * give "OL 150-02". Under any other host both extras are empty strings.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String titulo = "";
            String subtitulo = "";
            if (getActivity() instanceof EmbarqueMineralesItemsdActivity) {
                EmbarqueMineralesItemsdActivity activity = (EmbarqueMineralesItemsdActivity) getActivity();
                titulo = activity.olBean.getCiaDes();
                subtitulo = "OL " + activity.olBean.getOcmNum() + "-" + activity.olBean.getOinNum().replace(" ", "");
            }

            Intent i = new Intent(getActivity(), EmbarqueMineralesActaActivity.class);
            i.putExtra("titulo", "" + titulo);
            i.putExtra("subtitulo", "" + subtitulo);
            startActivity(i);
        }
    };

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }


    /**
     * Reloads from the server after either launched screen returns, so the list shows any change
     * made there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            UnidadesMedidas(null, true);
        }
    }
}
