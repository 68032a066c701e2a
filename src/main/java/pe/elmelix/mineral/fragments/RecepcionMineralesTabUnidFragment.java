/*
 * Shows the sample units of the order held in preferences, lets the user filter them and creates
 * new ones. Loading is a two-step round trip: a method called with ws true sends a WS request
 * tagged with a name, and wsResponse routes the reply by that tag back into the same method with
 * ws false, which fills the lists. olList holds every loaded unit and SearchList holds the rows
 * currently listed; a row click reads SearchList by index. Creating a unit for transfer type "01"
 * first fetches pending trains and asks for one in a dialog, while other types post straight away.
 * Either way the server reply opens RecepcionMineralesActivity, and its return reloads the list.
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
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabUnidAdapter;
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
 * Acts as the callback for every WS request it starts, so all replies come back through
 * wsResponse.
 */
public class RecepcionMineralesTabUnidFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {

    private Utils utils = new Utils(getContext());
    private Fragment fragment;
    RecepcionMineralesListaTrenAdapter adapterTren;

    private UserBean user;
    LinearLayout list_lote;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    /**
     * olList is the full set from the last load; SearchList is the subset shown after filtering,
     * kept in the same order as olList.
     */
    List<RecepMinUnidBean> olList;
    List<RecepMinUnidBean> SearchList;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepMinOLSubBolBean> ListaBolsa;

    public RecepcionMineralesOLBean OL;

    RecepcionMinTabUnidAdapter adapter;

    List<RecepcionMinTrenBean> TrenList;

    RecepcionMinTrenBean trenBean;
    /**
     * Static, so the chosen train number outlives this fragment instance and is read again by
     * AddNewUnidad when it sends the TrenNum extra.
     */
    public static String TrenNum = "";

    /**
     * Request code for both launches of RecepcionMineralesActivity; onActivityResult reloads the
     * units on it whatever the result code.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    ListView lv_entradas;
    EditText et_ol_rm;
    String TN;

    private String cameraPath = null;
    private String imageString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);

        lv_entradas = (ListView) vista.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) vista.findViewById(R.id.list_entradas);
        et_ol_rm = (EditText) vista.findViewById(R.id.et_ol_rm);

        olList = new ArrayList<>();
        SearchList = new ArrayList<>();

        // The order being worked on comes from preferences; its fields build every request URL and
        // body below.
        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());

        // Only when hosted by RecepcionMineralesUnidActivity: the add button shows for transfer
        // type "01" and is hidden otherwise.
        if (getActivity() instanceof RecepcionMineralesUnidActivity) {
            RecepcionMineralesUnidActivity miActividad = (RecepcionMineralesUnidActivity) getActivity();
            if (miActividad.olBean.getTipTraMin().toString().trim().equals("01")) {
                miActividad.btn_add.setVisibility(View.VISIBLE);
            } else {
                miActividad.btn_add.setVisibility(View.GONE);
            }
        }

        // Starts the first load; the list stays empty until the UniMedidas reply arrives.
        UnidadesMedidas(null, true);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters the whole list.
                Busqueda(charSequence.toString());


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return vista;
    }

    public void UnidadesMedidas(JSONArray j, boolean ws) {

        // Clearing the search box fires the TextWatcher, so Busqueda runs with an empty string,
        // which matches every row and leaves SearchList equal to olList.
        et_ol_rm.setText("");

        // With ws true only the request is sent and j is ignored; wsResponse calls back with ws
        // false and the reply's data array.
        if (ws) {
            new WS(getContext(), "GET", WS.mn + "unimue?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum().toString().trim() + "&OinNum=" + OL.getOinNum() + "&TipTraMin=" + OL.getTipTraMin(), "", this, "UniMedidas");
        } else {

            // Both lists are refilled from the same beans in the same order, so a click at
            // position i in the full list reads the matching row from SearchList.
            olList.clear();
            SearchList.clear();

            try {
                for (int x = 0; x < j.length(); x++) {

                    // A missing key makes getString throw a JSONException, and the catch below
                    // then skips the adapter setup for this load.
                    RecepMinUnidBean OLBean = new RecepMinUnidBean(OL.getDotEmiCod(),
                            j.getJSONObject(x).getString("UniMueNum"),
                            j.getJSONObject(x).getString("UniMueEta"),
                            j.getJSONObject(x).getString("EtaDes"),
                            j.getJSONObject(x).getString("UniMueFeh"),
                            j.getJSONObject(x).getString("UniMueTit"),
                            j.getJSONObject(x).getString("UniMueDet"),
                            j.getJSONObject(x).getString("UniMueAdi"));
                    olList.add(OLBean);
                    SearchList.add(OLBean);
                }

                adapter = new RecepcionMinTabUnidAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);

                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                        // The clicked row is handed to the next screen as JSON under preference
                        // uniData/uni rather than as an Intent extra. The listener stays on the
                        // ListView when Busqueda swaps adapters, so after filtering position i
                        // still maps to SearchList.
                        String json = new Gson().toJson(SearchList.get(i));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", json);

                        Intent r = new Intent(getActivity(), RecepcionMineralesActivity.class);
                        startActivityForResult(r, REQUEST_NEW_OR_UPDATE);

                    }
                });
                utils.updateListViewHeightTren(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void NewUnidad() {

        // Type "01" needs a train first: SetTren fetches pending trains and the dialog's OK button
        // ends in addUni, which posts with the train and user. Other types post at once without
        // them.
        if (OL.getTipTraMin().trim().equals("01")) {
            SetTren(null, true, OL.getDotEmiCod(), OL.getOcmNum(), OL.getOinNum());

        } else {
            // OcmNum and OinNum go in unquoted, so they must be numeric text; an OcmNum of "15"
            // gives "OcmNum": 15.
            String json = "{\n" +
                    "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                    "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                    "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                    "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                    "  \"UniMueEta\": 1\n" +
                    "}";
            // Tagged NuevaUnidad, so the reply goes to AddNewUnidad with the new unit number.
            new WS(getContext(), "POST", WS.mn + "unimue/add", "" + json, this, "NuevaUnidad");
        }
    }

    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUnidad();
        }
    };

    @Override
    public void wsResponse(JSONObject jsonObject, String tipo) {

        try {
            if (tipo.equals("UniMedidas")) {
                // status 0 marks success for every tag; any other value shows the server's msg in
                // a MsgDialog. Replies with an unknown tag are ignored, and JSON errors are only
                // printed.
                if (jsonObject.getInt("status") == 0) {
                    UnidadesMedidas(jsonObject.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }
            } else if (tipo.equals("NuevaUnidad")) {
                if (jsonObject.getInt("status") == 0) {
                    AddNewUnidad("" + jsonObject.getString("data"));
                } else {
                    new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }
            } else if (tipo.equals("GetTren")) {
                if (jsonObject.getInt("status") == 0) {
                    SetTren(jsonObject.getJSONArray("data"), false, "", "", "");
                } else {
                    new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AddNewUnidad(String newUni) {
        try {

            // Only the unit number is known yet. The literal "null" strings keep every field
            // non-null, which Busqueda relies on. The row goes into olList and SearchList, and
            // the list is reloaded from the server on return.
            RecepMinUnidBean OLBean = new RecepMinUnidBean("null", newUni, "null", "null", "null", "null", "null", "null");
            // The row goes into both lists, so whichever list the current adapter wraps shows it.
            olList.add(OLBean);
            SearchList.add(OLBean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            Gson gson = new Gson();
            // The last element is the row just added; it is saved under the same uniData/uni key a
            // row click uses, so RecepcionMineralesActivity gets both cases the same way.
            String json = gson.toJson(olList.get(olList.size() - 1));

            AppPreferences.createPreference(getContext(), "uniData", "uni", json);

            Gson gsontren = new Gson();
            // Also passes the train list under treData/tre; for types other than "01" no trains
            // were fetched here, so TrenList may be null, which Gson writes as "null".
            String jsonTren = gsontren.toJson(TrenList);
            Log.w("jsonTren", "::::" + jsonTren);
            AppPreferences.createPreference(getContext(), "treData", "tre", jsonTren);

            Intent r = new Intent(getActivity(), RecepcionMineralesActivity.class);
            r.putExtra("TrenNum", "" + TrenNum);
            startActivityForResult(r, REQUEST_NEW_OR_UPDATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Busqueda(String valor) {

        // SearchList is rebuilt from olList on every call; olList itself is never changed here.
        SearchList.clear();

        // Detaching the adapter first means the list shows nothing while SearchList is rebuilt.
        lv_entradas.setAdapter(null);


        try {

            for (int i = 0; i < olList.size(); i++) {
                // Case-insensitive substring match on any of seven text fields; DotEmiCod is not
                // searched. An empty valor matches every row because every string contains "". A
                // null field throws, and the empty catch then leaves the list without an adapter.
                if (olList.get(i).getUniMueNum().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getUniMueEta().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getEtaDes().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getUniMueFeh().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getUniMueTit().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getUniMueDet().toString().toUpperCase().contains(valor.toString().toUpperCase())
                        || olList.get(i).getUniMueAdi().toString().toUpperCase().contains(valor.toString().toUpperCase())) {

                    // Matches are copied into new beans, so SearchList holds no bean instance from
                    // olList.
                    RecepMinUnidBean OLBean = new RecepMinUnidBean(
                            olList.get(i).getDotEmiCod(),
                            olList.get(i).getUniMueNum(),
                            olList.get(i).getUniMueEta(),
                            olList.get(i).getEtaDes(),
                            olList.get(i).getUniMueFeh(),
                            olList.get(i).getUniMueTit(),
                            olList.get(i).getUniMueDet(),
                            olList.get(i).getUniMueAdi());
                    SearchList.add(OLBean);
                }
            }

            adapter = new RecepcionMinTabUnidAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);

        } catch (Exception e) {
        }
    }


    public void SetTren(JSONArray j, boolean ws, String DotEmiCod, String OcmNum, String OinNum) {
        if (ws) {
            // Asks for trains still pending for the order; the GetTren reply returns here with ws
            // false and blank keys, which that branch does not use.
            new WS(getContext(), "GET", WS.mn + "recepcion/trenpendiente?DotEmiCod=" + DotEmiCod + "&OcmNum=" + OcmNum + "&OinNum=" + OinNum, "", this, "GetTren");
        } else {
            try {

                // A fresh list each time, so trains from an earlier fetch never carry over.
                TrenList = new ArrayList<>();

                for (int x = 0; x < j.length(); x++) {

                    trenBean = new RecepcionMinTrenBean(
                            j.getJSONObject(x).getString("TrnNum"),
                            j.getJSONObject(x).getString("TrnCod"),
                            j.getJSONObject(x).getString("TrnCodRem"),
                            ListaPendiente, false);
                    TrenList.add(trenBean);
                }

                // The dialog opens only after every train parsed; a parse error skips it.
                selectTren(TrenList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void selectTren(List<RecepcionMinTrenBean> Tren) {
        // The OK handler reads isCheck on the same bean objects the list adapter receives, so a
        // selection made through the list is seen there.
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View v = modalP.getVista();

        EditText et_placas = v.findViewById(R.id.et_placas);
        CardView card_view = v.findViewById(R.id.card_view);
        ListView lis_placa = v.findViewById(R.id.lis_placa);
        // The card in the dialog layout is hidden, leaving the train list.
        card_view.setVisibility(View.GONE);

        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        lis_placa.setAdapter(adapterTren);

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first checked train is used to create the new unit
                for (int i = 0; i < Tren.size(); i++) {
                    if (Tren.get(i).isCheck()) {
                        // Stored in the static TrenNum so AddNewUnidad can send it once the server
                        // replies.
                        TrenNum = Tren.get(i).getTrnNum();

                        addUni(TrenNum);
                        // Dismissed only after a valid pick; with no train checked a toast asks
                        // for one and the dialog stays open.
                        modalP.dismiss();
                        return;
                    }
                }
                Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addUni(String Tren) {

        // Unlike the direct path in NewUnidad, this body also carries the creating user's ID and
        // the train number; TrnNum is unquoted, so a train "7" gives "TrnNum": 7.
        String json = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                "  \"UsuCre\":\"" + user.getID() + "\",\n" +
                "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                "  \"TrnNum\": " + Tren + ",\n" +
                "  \"UniMueEta\": 1\n" +
                "}";

        Log.w("json", "ddd::::" + json);

        // Same endpoint and tag as NewUnidad, so AddNewUnidad handles the reply in both cases.
        new WS(getActivity(), "POST", WS.mn + "unimue/add", "" + json, this, "NuevaUnidad");


    }

    public void onClickOrFocusToSelector(View view) {
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from RecepcionMineralesActivity on this code, saved or cancelled, triggers a
        // full reload from the server, which also clears the search box.
        if (requestCode == REQUEST_NEW_OR_UPDATE) {

            UnidadesMedidas(null, true);
        }
    }
}
