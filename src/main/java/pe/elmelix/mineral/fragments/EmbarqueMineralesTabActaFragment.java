/*
 * Lists the actas of the mineral order kept in AppPreferences and lets the user open, add or
 * remove them. On view creation it requests the actas by the order's DotEmiCod, OcmNum and OinNum,
 * and wsResponse routes each reply by its tag: "Actas" fills the list, while "ActaAdd" and
 * "ActaDelete" trigger a reload. Adding runs in order: the Acta listener shows a type dialog,
 * NewActa posts the chosen type, the add reply stores the new number in DataNew and sets ActaNew,
 * and the next reload opens RecepcionMineralesActa for it. Opening an acta first stores the list
 * as JSON in preferences, and a RESULT_OK reply from that activity reloads the list.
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
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.adapters.EmbMineralesListaTipActaAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMinTabActaNoGAdapter;
import pe.elmelix.mineral.beans.EmbMinTipActaBean;
import pe.elmelix.mineral.beans.RecepMinActaBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActa;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as its own click, focus and web-service callback, so the EditTexts passed to
 * editTextSelector and every WS request made here report back to this instance.
 */
public class EmbarqueMineralesTabActaFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    private Fragment fragment;
    EditText et_ol_rm;
    private Utils utils = new Utils(getContext());
    ListView lv_entradas;
    List<RecepMinActaBean> SearchList;
    List<RecepMinActaSubActa> ListActa;
    List<RecepMinActaSubActaBox> ListBoc;
    /**
     * Holds one RecepMinActaBean wrapping all loaded actas once Actas has parsed a reply;
     * AddNewActa and DetallaActa read element 0, so they need a completed load first.
     */
    List<RecepMinActaBean> olList;
    LinearLayout list_lote;
    public RecepcionMineralesOLBean OL;
    EmbMineralesListaTipActaAdapter adapterTipActta;
    EmbarqueMinTabActaNoGAdapter adapter;
    List<EmbMinTipActaBean> TipoActaList;
    /**
     * Static, so the last chosen acta type code, "01" or "02", is shared by every instance of this
     * fragment and outlives it.
     */
    public static String TrenNum = "";
    /**
     * Used by both AddNewActa and DetallaActa; onActivityResult reloads the list only for this
     * code together with RESULT_OK.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    /**
     * Set after a successful add so the next "Actas" reply opens the new acta; cleared as soon as
     * that reply is handled.
     */
    Boolean ActaNew;
    public String AtaNum = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);

        lv_entradas = (ListView) v.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) v.findViewById(R.id.list_entradas);
        olList = new ArrayList<>();
        et_ol_rm = (EditText) v.findViewById(R.id.et_ol_rm);
        SearchList = new ArrayList<>();
        ActaNew = false;
        // The order whose actas are listed; its three keys build both the list query and the add
        // request.
        OL = AppPreferences.getMineralesPreference(getActivity());

        // Only starts the request; the list is filled once the "Actas" reply reaches wsResponse.
        Actas(null, true,false);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return v;
    }

    /**
     * Shows the types in a PlacasDialog with its card hidden. OK takes the first checked type,
     * e.g. MUESTRA DIVIDIDA gives "02", stores it in TrenNum and requests a new acta with it; with
     * nothing checked the dialog is not dismissed and a toast asks for a type.
     */
    public void selectTipoActa(final List<EmbMinTipActaBean> tipoActa){
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        final EditText et_placas = vista.findViewById(R.id.et_placas);
        CardView cardView = (CardView) vista.findViewById(R.id.card_view);
        ListView lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
        cardView.setVisibility(View.GONE);
        adapterTipActta = new EmbMineralesListaTipActaAdapter(getActivity(), tipoActa);
        lis_placa.setAdapter(adapterTipActta);

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int x = 0; x < tipoActa.size(); x++){
                    if(tipoActa.get(x).isCheck()){
                        TrenNum = tipoActa.get(x).getCode();

                        NewActa(TrenNum);
                        modalP.dismiss();
                        return;
                    }
                }
                Toast.makeText(getActivity(), "Seleccionar tipo de acta", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            if (tag.equals("Actas")) {
                // Status 0 means success; for the list, any other status leads to nothing.
                if (response.getInt("status") == 0)
                    if (ActaNew) {
                        ActaNew = false;
                        Actas(response.getJSONObject("data"), false, true);
                    } else {
                        Actas(response.getJSONObject("data"), false, false);
                    }
            }else

            if (tag.equals("ActaAdd")) {
                if (response.getInt("status") == 0) {
                    // The add reply's data is kept until the reload arrives, so AddNewActa can
                    // pass it as NUM.
                    DataNew = response.getString("data");
                    ActaNew = true;
                    Actas(null, true,false);
                }
                else{
                    // On failure the service's msg text is shown in a MsgDialog.
                    MsgDialog msg = new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }else

            if (tag.equals("ActaDelete")) {
                if (response.getInt("status") == 0) {

                    Actas(null, true,false);
                }
                else{
                    MsgDialog msg = new MsgDialog(getActivity(),"error",response.getString("msg"),false);
                }
            }
        } catch (Exception e) {
            // A missing key or data of the wrong type ends handling here with only a stack trace.
            e.printStackTrace();
        }
    }

    public void onClickOrFocusToSelector(View view) {


    }

    /**
     * Opens RecepcionMineralesActa for a just-created acta with EST "1"; the current list is saved
     * in preferences under actaData/act as JSON before the activity starts.
     */
    public void AddNewActa(String number) {
        try {
            Gson gSon = new Gson();
            String dataString = gSon.toJson(olList);
            Log.w("json a", "" + dataString);

            RecepcionMineralesOLBean OrdenLM = AppPreferences.getMineralesPreference(getActivity());
            String DotEmiCod = OrdenLM.getDotEmiCod();
            String OcmNum = OrdenLM.getOcmNum();
            // Spaces are stripped from OinNum for the extras, while the list query in Actas uses
            // it unchanged.
            String OinNum = OrdenLM.getOinNum().replace(" ", "");

            AppPreferences.createPreference(getActivity(), "actaData", "act", dataString);

            Intent i = new Intent(getActivity(), RecepcionMineralesActa.class);
            i.putExtra("NUM", "" + number);
            i.putExtra("EST", "1");
            i.putExtra("DotEmiCod", "" + DotEmiCod);
            i.putExtra("OcmNum", "" + OcmNum);
            i.putExtra("OinNum", "" + OinNum);
            // Index of the last acta in the freshly loaded list; with three actas this is "2". An
            // empty ListaActa gives "-1", and an empty olList throws and is caught below.
            i.putExtra("index", "" + (olList.get(0).getListaActa().size()-1));
            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFocusChange(View view, boolean b) {
    }

    /**
     * Turns an EditText into a tap-only selector: with no key listener it takes no typed input,
     * and taps or focus changes go to this fragment.
     */
    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }

    // Requests the actas from the service when ws is true; otherwise fills the list from jsonResp
    public void Actas(JSONObject jsonResp, boolean ws, boolean flag) {
        if (ws) {
            // The query uses the raw OinNum, spaces included; the reply returns to wsResponse
            // under tag "Actas".
            new WS(getContext(), "GET", WS.mn + "acta?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum() + "&OinNum=" + OL.getOinNum(), "", this, "Actas");
        } else {

            try {
                // Cleared and unbound before parsing, so if parsing fails partway the list stays
                // empty instead of showing stale entries.
                olList.clear();
                lv_entradas.setAdapter(null);

                ListActa = new ArrayList<>();
                JSONArray jsonArray = jsonResp.getJSONArray("ListaActa");

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each JSON entry must hold all thirteen keys; a missing one throws, skips the
                    // rest and leaves the list empty.
                    RecepMinActaSubActa rd = new RecepMinActaSubActa(
                            jsonArray.getJSONObject(i).getString("AtaNum"),
                            jsonArray.getJSONObject(i).getString("AtaEst"),
                            jsonArray.getJSONObject(i).getString("RecNum"),
                            jsonArray.getJSONObject(i).getString("RecPmi"),
                            jsonArray.getJSONObject(i).getString("name"),
                            jsonArray.getJSONObject(i).getString("OriCod"),
                            jsonArray.getJSONObject(i).getString("OcmNum"),
                            jsonArray.getJSONObject(i).getString("OinNum"),
                            jsonArray.getJSONObject(i).getString("ListaCaja"),
                            jsonArray.getJSONObject(i).getString("ListaFirma"),
                            jsonArray.getJSONObject(i).getString("ListaBolsa"),
                            jsonArray.getJSONObject(i).getString("Caja"),
                            jsonArray.getJSONObject(i).getString("NivMueMin")
                    );
                    ListActa.add(rd);
                }

                ListBoc = new ArrayList<>();
                ListBoc.add(null);

                // All actas go into one bean, so a successful parse leaves olList with exactly one
                // element.
                RecepMinActaBean rm = new RecepMinActaBean(
                        ListActa,
                        ListBoc);
                olList.add(rm);

                adapter = new EmbarqueMinTabActaNoGAdapter(getContext(), ListActa, this);
                lv_entradas.setAdapter(adapter);

                utils.updateListViewHeight(lv_entradas);

                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The clicked position equals the index in ListActa, which DetallaActa
                        // reads back.
                        DetallaActa(i);
                    }
                });

                // Only true after an add, so the new acta opens once the list containing it is in
                // place.
                if (flag) {
                    AddNewActa("" + DataNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the two fixed acta types, both unchecked, for the user to pick from.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            TipoActaList = new ArrayList<>();
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA GRUESA", "01", false));
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA DIVIDIDA","02", false));
            selectTipoActa(TipoActaList);
        }
    };

    /**
     * Builds the add body by string concatenation from the order's keys, with Num sent as
     * NivMueMin; the reply returns to wsResponse as "ActaAdd".
     */
    public void NewActa(String Num) {
        String jsonAdd = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                "  \"OcmNum\":\"" + OL.getOcmNum() + "\",\n" +
                "  \"OinNum\":\"" + OL.getOinNum() + "\",\n" +
                "  \"NivMueMin\":\"" + Num + "\",\n" +
                "  \"EntEst\":\" 1\"\n" +
                "}";

        new WS(getActivity(), "POST", WS.mn + "acta/add", "" + jsonAdd, this, "ActaAdd");
    }

    String DataNew = "";

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the list as it was.
        if (requestCode == REQUEST_NEW_OR_UPDATE && Activity.RESULT_OK == resultCode) {
            Actas(null, true,false);
        }
    }

    /**
     * Opens the tapped acta with its stored AtaNum and AtaEst; it passes the same extras and saved
     * JSON as AddNewActa, except that EST comes from the acta and index is the tapped position.
     */
    public void DetallaActa(int position) {
        Gson gSon = new Gson();
        String dataString = gSon.toJson(olList);
        // This local shadows the public AtaNum field, which stays unchanged.
        String AtaNum = olList.get(0).getListaActa().get(position).getAtaNum();
        String Est = olList.get(0).getListaActa().get(position).getAtaEst();

        RecepcionMineralesOLBean OrdenLM = AppPreferences.getMineralesPreference(getActivity());
        String DotEmiCod = OrdenLM.getDotEmiCod();
        String OcmNum = OrdenLM.getOcmNum();
        String OinNum = OrdenLM.getOinNum().replace(" ", "");

        AppPreferences.createPreference(getActivity(),"actaData","act",dataString);

        Intent i = new Intent(getActivity(), RecepcionMineralesActa.class);
        i.putExtra("NUM", "" + AtaNum);
        i.putExtra("EST", "" + Est);
        i.putExtra("DotEmiCod", "" + DotEmiCod);
        i.putExtra("OcmNum", "" + OcmNum);
        i.putExtra("OinNum", "" + OinNum);
        i.putExtra("index",""+position);
        startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
    }

    /**
     * Sends the delete as a GET with the number in the query; on status 0 wsResponse reloads the
     * list, otherwise it shows the service message.
     */
    public void RemoveActa(String Num) {

        new WS(getActivity(), "GET", WS.mn + "acta/delete?AtaNum=" + Num, "", this, "ActaDelete");
    }

}
