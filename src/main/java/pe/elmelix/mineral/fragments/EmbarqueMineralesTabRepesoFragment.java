/*
 * Lists the sample units recorded for one loading order (read from preferences) in a searchable
 * list, lets the user open a unit, and shows the order's quality entries in a filterable dialog.
 * Each server call is made in two passes: a method called with its flag set sends a request
 * through WS with a tag, and wsResponse routes the reply by that tag back into the same method
 * with the flag cleared, which parses the JSON array. olList keeps the full load while SearchList
 * holds the rows that match the search box. Creating a unit posts to the server, and the returned
 * number becomes a placeholder record saved to preferences before an editor activity starts.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import pe.elmelix.mineral.adapters.EmbarqueMinTabRepesoAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMineralesListaCalAdapter;
import pe.elmelix.mineral.adapters.RecepcionMineralesListaTrenAdapter;
import pe.elmelix.mineral.beans.EmbMinCalidaBean;
import pe.elmelix.mineral.beans.RecepMinOLSubBolBean;
import pe.elmelix.mineral.beans.RecepMinOLSubCamBean;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.CalidadDialog;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class EmbarqueMineralesTabRepesoFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {

    /**
     * Only read when the unit list is loaded, to call updateListViewHeight on it.
     */
    private Utils utils = new Utils(getContext());

    /**
     * olList keeps every unit from the last load and SearchList keeps the rows on screen; item
     * clicks index SearchList, so it must stay in the same order as the list the adapter shows.
     */
    List<RecepMinUnidBean> olList, SearchList;
    EmbarqueMinTabRepesoAdapter adapter;
    ListView lv_entradas;
    /**
     * Loaded from preferences in onCreateView; every request builder reads DotEmiCod, OcmNum,
     * OinNum or OriCod from it, so it must be set before any request is made.
     */
    public RecepcionMineralesOLBean OL;
    LinearLayout list_lote;
    private UserBean user;
    private Fragment fragment;
    EditText et_ol_rm;
    ImageButton acta;
    Button calidad;
    List<RecepcionMinTrenBean> TrenList;
    RecepcionMineralesListaTrenAdapter adapterTren;
    RecepcionMinTrenBean trenBean;
    /**
     * CalidadList holds the quality entries from the last load; SearchListCal is rebuilt from it
     * on each keystroke in the quality dialog.
     */
    List<EmbMinCalidaBean> CalidadList,SearchListCal;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code used when opening an existing unit and when opening a newly created one.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    private String cameraPath = null;
    private String imageString = "";

    /**
     * Static, so the last train confirmed in the train dialog is shared by every instance of this
     * fragment and outlives it.
     */
    public static String TrenNum = "";

    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepMinOLSubBolBean> ListaBolsa;
    String TN;
    /**
     * Holds the quality dialog so its OK listener can dismiss it; selectTren declares a local
     * variable with the same name for the train dialog.
     */
    public CalidadDialog modalP;

    public EmbarqueMineralesTabRepesoFragment() {
        // Required empty public constructor
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_emb_min_item, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        et_ol_rm = (EditText) view.findViewById(R.id.et_ol_rm);
        acta = (ImageButton) view.findViewById(R.id.acta);
        calidad = (Button) view.findViewById(R.id.calidad);
        olList = new ArrayList<>();
        SearchList = new ArrayList<>();
        // The user and the order are read again each time the view is built, so later requests use
        // whatever was saved last.
        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());

        // When the host is the items activity, its add button is hidden while this tab is shown.
        if (getActivity() instanceof EmbarqueMineralesItemsdActivity) {
            ((EmbarqueMineralesItemsdActivity) getActivity()).btn_add.setVisibility(View.GONE);
        }

        et_ol_rm.setHint("Buscar");
        calidad.setVisibility(View.VISIBLE);
        acta.setOnClickListener(Acta);
        calidad.setOnClickListener(Calidad);


        // The search box filters the unit list live through Busqueda.
        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke rebuilds the filtered list from the full
                // olList.
                Busqueda(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * With flag set, sends the GET for units of the given quality with EtaMueEmb fixed to 02 and
     * the values joined into the query unencoded; the reply comes back through "UniMedidas" with
     * flag false, where data is parsed and the other arguments are null.
     */
    public void UnidadesMedidas(JSONArray data, boolean flag, String DotEmiCod, String OcmNum, String OinNum, String CalNum) {
        if (flag) {
            new WS(getContext(), "GET", WS.mn + "unimue/bycalidad?" +
                    "DotEmiCod=" + DotEmiCod +
                    "&OcmNum=" + OcmNum +
                    "&OinNum=" + OinNum +
                    "&EtaMueEmb=02" +
                    "&CalNum=" +CalNum, "", this, "UniMedidas");
        } else {
            // Both lists are cleared so a reload replaces the rows instead of adding to them; the
            // shown list becomes the full load even if the search box still holds text.
            olList.clear();
            SearchList.clear();
            try {
                // Each field is read with getString, so a missing key throws; the catch below then
                // leaves the lists partly filled and the new adapter is never set.
                for (int x = 0; x < data.length(); x++) {

                    RecepMinUnidBean bean = new RecepMinUnidBean(data.getJSONObject(x).getString("DotEmiCod"),
                            data.getJSONObject(x).getString("UniMueNum"),
                            data.getJSONObject(x).getString("OriCod"),
                            data.getJSONObject(x).getString("OcmNum"),
                            data.getJSONObject(x).getString("OinNum"),
                            data.getJSONObject(x).getString("UniMueCod"),
                            data.getJSONObject(x).getString("Pso"),
                            data.getJSONObject(x).getString("HumRap"),
                            data.getJSONObject(x).getString("UniMueEta"),
                            data.getJSONObject(x).getString("UniMueEst"),
                            data.getJSONObject(x).getString("FehCre"),
                            data.getJSONObject(x).getString("FehMdf"),
                            data.getJSONObject(x).getString("UsuCre"),
                            data.getJSONObject(x).getString("UsuMdf"),
                            data.getJSONObject(x).getString("EstDes"),
                            data.getJSONObject(x).getString("ListaCamion"),
                            data.getJSONObject(x).getString("Camion"),
                            data.getJSONObject(x).getString("TrnNum"),
                            data.getJSONObject(x).getString("TrnCod"),
                            data.getJSONObject(x).getString("Tracto")
                    );
                    olList.add(bean);
                    SearchList.add(bean);

                }
                // The adapter is given olList here while clicks read SearchList; right after a
                // load both hold the same beans in the same order, so positions match.
                adapter = new EmbarqueMinTabRepesoAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Gson gsonUni = new Gson();
                        // The tapped row is taken from SearchList, serialized with Gson and stored
                        // under "uniData"/"uni" before EmbarqueMineralesActivity starts.
                        String strUni = gsonUni.toJson(SearchList.get(position));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", strUni);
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
     * An order whose TipTraMin is "01" once trimmed needs a train chosen first, so the train list
     * is fetched; any other type posts the new unit at once. OcmNum and OinNum are put into the
     * JSON without quotes, so they must be numeric text.
     */
    public void NewUnidad() {

        if (OL.getTipTraMin().trim().equals("01")) {
            SetTren(null, true, OL.getDotEmiCod(), OL.getOcmNum(), OL.getOinNum());
        } else {
            String json = "{\n" +
                    "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                    "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                    "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                    "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                    "  \"UniMueEta\": 1\n" +
                    "}";
            new WS(getContext(), "POST", WS.mn + "unimue/add", json + "", this, "NuevaUnidad");
        }

    }

    @Override
    public void wsResponse(JSONObject json, String tag) {
        // A status of 0 means success and the payload is passed on; any other status shows the
        // server's msg in an error dialog. A missing key throws, and the exception is only
        // printed.
        try {
            switch (tag) {
                case "UniMedidas":
                    if (json.getInt("status") == 0)
                        UnidadesMedidas(json.getJSONArray("data"), false, null, null, null, null);
                    else
                        new MsgDialog(getContext(), "error", json.getString("msg"), false);
                    break;

                case "NuevaUnidad":
                    // Both unit-creation paths use this tag, so the returned unit number always
                    // ends up in AddNewUnidad.
                    if (json.getInt("status") == 0)
                        AddNewUnidad(json.getString("data") + "");
                    else
                        new MsgDialog(getContext(), "error", json.getString("msg"), false);
                    break;

                case "GetTren":
                    if (json.getInt("status") == 0)
                        SetTren(json.getJSONArray("data"), false, "", "", "");
                    else
                        new MsgDialog(getContext(), "error", json.getString("msg"), false);
                    break;

                case "Calidad":
                    if (json.getInt("status") == 0) {
                        CalidadDatos(json.getJSONArray("data"), false);
                    } else
                        new MsgDialog(getContext(), "error", json.getString("msg"), false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a placeholder record for the new unit: only the number comes from the server, and the
     * other fields hold "null" strings, zeros, a state of "1" and the minimum date
     * "0001-01-01T00:00:00".
     */
    public void AddNewUnidad(String Num) {
        try {
            RecepMinUnidBean bean = new RecepMinUnidBean("",
                    Num,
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
            // Added to olList only, not to SearchList, so item clicks by position do not reach it
            // until the list is loaded again.
            olList.add(bean);
            Gson gsonUni = new Gson();
            // The last element is the bean just added, so this saves the new unit for the editor.
            String strUni = gsonUni.toJson(olList.get(olList.size() - 1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", strUni);
            // TrenList is only filled on the train path; for other orders it can still be null,
            // and Gson then writes the text "null" to the preference.
            String strTren = new Gson().toJson(TrenList);
            Log.w("jsonTren", "::::" +strTren);
            AppPreferences.createPreference(getContext(), "treData", "tre", strTren);
            Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters olList by a case-insensitive substring of Camion into fresh copies in SearchList;
     * for example "abc" matches "XABC-12". An empty string matches every row, because contains("")
     * is true.
     */
    public void Busqueda(String busca) {
        SearchList.clear();
        // The adapter is removed first, so if anything in the loop throws, the empty catch leaves
        // the list blank instead of showing stale rows.
        lv_entradas.setAdapter(null);
        try {
            for (int x = 0; x < olList.size(); x++) {
                if (olList.get(x).getCamion().toString().toUpperCase().contains(busca.toString().toUpperCase())) {
                    RecepMinUnidBean bean = new RecepMinUnidBean(olList.get(x).getDotEmiCod(),
                            olList.get(x).getUniMueNum(),
                            olList.get(x).getOriCod(),
                            olList.get(x).getOcmNum(),
                            olList.get(x).getOinNum(),
                            olList.get(x).getUniMueCod(),
                            olList.get(x).getPso(),
                            olList.get(x).getHumRap(),
                            olList.get(x).getUniMueEta(),
                            olList.get(x).getUniMueEst(),
                            olList.get(x).getFehCre(),
                            olList.get(x).getFehMdf(),
                            olList.get(x).getUsuCre(),
                            olList.get(x).getUsuMdf(),
                            olList.get(x).getEstDes(),
                            olList.get(x).getListaCamion(),
                            olList.get(x).getCamion(),
                            olList.get(x).getTrnNum(),
                            olList.get(x).getTrnCod(),
                            olList.get(x).getTracto());
                    SearchList.add(bean);
                }
            }
            adapter = new EmbarqueMinTabRepesoAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * With tipo set, requests the pending trains for the order; the "GetTren" reply comes back
     * with tipo false, and each train is built unchecked with TrnNum, TrnCod and TrnCodRem and
     * then offered for selection.
     */
    public void SetTren(JSONArray data, boolean tipo, String DotEmiCod, String OcmNum, String OinNum) {
        if (tipo) {
            new WS(getContext(), "GET", WS.mn + "recepcion/trenpendiente?DotEmiCod=" + DotEmiCod + "&OcmNum=" + OcmNum + "&OinNum=" + OinNum, "", this, "GetTren");
        } else {
            try {
                // A new list on each load, so no train is carried over as checked from an earlier
                // dialog.
                TrenList = new ArrayList<>();
                for (int x = 0; x < data.length(); x++) {
                    trenBean = new RecepcionMinTrenBean(data.getJSONObject(x).getString("TrnNum"),
                            data.getJSONObject(x).getString("TrnCod"),
                            data.getJSONObject(x).getString("TrnCodRem"), ListaPendiente, false);
                    TrenList.add(trenBean);
                }
                selectTren(TrenList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the pending trains in a dialog with the card view hidden. OK takes the first checked
     * train in list order: if B and C are both checked, B is used, stored in TrenNum, posted
     * through addUni, and the dialog closes. If none is checked, a toast asks for one and the
     * dialog stays open.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren) {
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        EditText et_placas = (EditText) vista.findViewById(R.id.et_placas);
        CardView card_view = (CardView) vista.findViewById(R.id.card_view);
        ListView lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
        card_view.setVisibility(View.GONE);
        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        lis_placa.setAdapter(adapterTren);
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean setTren = false;
                for (int x = 0; x < Tren.size(); x++) {
                    if (Tren.get(x).isCheck()) {
                        TrenNum = Tren.get(x).getTrnNum();
                        addUni(TrenNum);
                        setTren = true;
                        modalP.dismiss();

                        break;
                    }
                }
                if (!setTren) {
                    Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Same request as the non-train path of NewUnidad, plus the creating user's ID and TrnNum. Num
     * is inserted unquoted, so it must be numeric text; the reply goes to AddNewUnidad through the
     * "NuevaUnidad" tag.
     */
    public void addUni(String Num) {
        String json = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                "  \"UsuCre\":\"" + user.getID() + "\",\n" +
                "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                "  \"TrnNum\": " + Num + ",\n" +
                "  \"UniMueEta\": 1\n" +
                "}";
        Log.w("json", "ddd::::" + json);
        new WS(getActivity(), "POST", WS.mn + "unimue/add", json + "", this, "NuevaUnidad");
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    public void onClickOrFocusToSelector(View v) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }


    /**
     * With t set, requests the order's quality entries with OcmNum trimmed; the "Calidad" reply
     * returns here with t false, and CalidadList is rebuilt and shown in the dialog.
     */
    public void CalidadDatos(JSONArray data, boolean t) {
        if (t) {
            new WS(getContext(), "GET", WS.mn + "calidad?DotEmiCod="+OL.getDotEmiCod()+"&OcmNum=" +OL.getOcmNum().toString().trim()+"&OinNum="+OL.getOinNum(), "", this, "Calidad");
        } else {
            CalidadList = new ArrayList<>();
            try {

                for (int x = 0; x < data.length(); x++) {
                    EmbMinCalidaBean bean = new EmbMinCalidaBean(
                            data.getJSONObject(x).getString("OcmCalNum"),
                            data.getJSONObject(x).getString("OriCod"),
                            data.getJSONObject(x).getString("DocTipCod"),
                            data.getJSONObject(x).getString("DotEmiCod"),
                            data.getJSONObject(x).getString("OcmNum"),
                            data.getJSONObject(x).getString("OinNum"),
                            data.getJSONObject(x).getString("OcmCalDes"),
                            data.getJSONObject(x).getString("Pso"));
                    CalidadList.add(bean);
                }
                // editarCalidad does not read its position argument, so the 0 has no effect.
                editarCalidad(0, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reuses the plate-list layout for the quality dialog, revealing the et_mn field with a
     * "Distribución" hint; et_placas works as the filter box and the list shows CalidadList.
     */
    public void editarCalidad(int position, Context ctx) {
        modalP = new CalidadDialog(ctx, "Bolson", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        modalP.setCancelable(true);
        View vista = modalP.getVista();

        EditText et_placas = (EditText) vista.findViewById(R.id.et_placas);
        TextInputEditText et_mn = (TextInputEditText) vista.findViewById(R.id.et_mn);
        TextInputLayout ti_mn = (TextInputLayout) vista.findViewById(R.id.ti_mn);
        ListView lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
        et_mn.setVisibility(View.VISIBLE);
        ti_mn.setHint("Distribución");
        Gson gsonUni = new Gson();
        // Serializes the unit list, not the quality list, and only writes it to the log.
        String strUni = gsonUni.toJson(SearchList);
        Log.w("pop up json","" +strUni);
        EmbarqueMineralesListaCalAdapter adapterListDis = new EmbarqueMineralesListaCalAdapter(ctx, CalidadList);
        lis_placa.setAdapter(adapterListDis);


        et_placas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each keystroke clears the adapter and rebuilds SearchListCal from the full
                    // CalidadList, so deleting characters widens the matches again.
                    lis_placa.setAdapter(null);
                    SearchListCal = new ArrayList<>();
                    for (int x = 0; x < CalidadList.size(); x++) {
                        // A row matches if its description, weight or OcmNum contains the typed
                        // text, ignoring case; for example "12" matches an entry with Pso "1.125".
                        if (CalidadList.get(x).getOcmCalDes().toString().toUpperCase().contains(s.toString().toUpperCase())
                                || CalidadList.get(x).getPso().toString().toUpperCase().contains(s.toString().toUpperCase())
                        || CalidadList.get(x).getOcmNum().toString().toUpperCase().contains(s.toString().toUpperCase())) {
                            EmbMinCalidaBean bean = new EmbMinCalidaBean(CalidadList.get(x).getOcmCalNum(),
                                    CalidadList.get(x).getOriCod(),
                                    CalidadList.get(x).getDocTipCod(),
                                    CalidadList.get(x).getDotEmiCod(),
                                    CalidadList.get(x).getOcmNum(),
                                    CalidadList.get(x).getOinNum(),
                                    CalidadList.get(x).getOcmCalDes(),
                                    CalidadList.get(x).getPso());
                            SearchListCal.add(bean);
                        }

                    }

                    EmbarqueMineralesListaCalAdapter adapterListDis = new EmbarqueMineralesListaCalAdapter(ctx, SearchListCal);
                    lis_placa.setAdapter(adapterListDis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // OK only closes the dialog; nothing typed or shown in it is read or saved.
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modalP.dismiss();
            }
        });
    }

    /**
     * Starts the new-unit flow; onCreateView attaches Acta and Calidad but not this listener.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUnidad();
        }
    };
    /**
     * When hosted by the items activity, the title is the company description and the subtitle is
     * "OL " plus OcmNum, a dash and OinNum without spaces: OcmNum 12 and OinNum "0 3" give "OL
     * 12-03". Under any other host both extras are empty strings.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s, title;
            String titulo = "";
            String subtitulo = "";
            if (getActivity() instanceof EmbarqueMineralesItemsdActivity) {
                EmbarqueMineralesItemsdActivity tt = ((EmbarqueMineralesItemsdActivity) getActivity());
                title = tt.olBean.getCiaDes();
                titulo = title;
                s = "OL " + tt.olBean.getOcmNum() + "-" + tt.olBean.getOinNum().replace(" ", "");
                subtitulo = s;
            }
            Intent intent = new Intent(getActivity(), EmbarqueMineralesActaActivity.class);
            intent.putExtra("titulo", titulo + "");
            intent.putExtra("subtitulo", subtitulo + "");
            startActivity(intent);
        }
    };

    /**
     * Starts the two-pass quality load, which ends by opening the quality dialog.
     */
    public View.OnClickListener Calidad = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CalidadDatos(null, true);
        }
    };
}
