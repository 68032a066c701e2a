/*
 * Lists the actas for the mineral entry stored in preferences and lets the user open or create
 * them. Loading takes two steps. Actas with obtener true sends a GET tagged "Actas", and
 * wsResponse then calls Actas again with the returned data to rebuild olList and the ListView.
 * Creating goes from selectTipoActa to NewActa (a POST tagged "ActaAdd"), then to a reload with
 * ActaNew set, so that the rebuilt list opens the new acta through AddNewActa. Opening an acta
 * stores the Gson form of olList in preferences and starts RecepcionMineralesActa for a result,
 * and an OK result triggers another reload.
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
import pe.elmelix.mineral.adapters.MuestreoMinTabActaNoGAdapter;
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

public class MuestreoMineralesTabActaFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    private Utils utils =new Utils(getContext());
    /**
     * AddNewActa and DetallaActa share this request code, so onActivityResult reloads after either
     * screen returns.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private Fragment fragment;
    EditText et_ol_rm;
    List<RecepMinActaBean> SearchList;
    /**
     * Set when an "ActaAdd" reply succeeds, then read and cleared by the next "Actas" reply to
     * decide whether the rebuilt list should open the new acta.
     */
    Boolean ActaNew;
    public RecepcionMineralesOLBean OL;
    LinearLayout list_lote;
    /**
     * Static, so the last chosen type code is shared by every instance of this fragment.
     */
    public static String TrenNum = "";
    /**
     * After a rebuild this holds exactly one RecepMinActaBean, and both DetallaActa and AddNewActa
     * read index 0.
     */
    List<RecepMinActaBean> olList;
    ListView lv_entradas;
    MuestreoMinTabActaNoGAdapter adapter;
    List<RecepMinActaSubActa> ListActa;
    List<RecepMinActaSubActaBox> ListBoc;
    List<EmbMinTipActaBean> TipoActaList;
    EmbMineralesListaTipActaAdapter adapterTipActta;
    public String AtaNum = "";
    /**
     * Holds the "data" string of a successful "ActaAdd" reply, which is later passed to AddNewActa
     * as the NUM extra once the reload finishes.
     */
    String DataNew = "";
    /**
     * Offers two fixed types with codes "01" and "02", both unchecked, and the chosen code becomes
     * NivMueMin of the new acta.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TipoActaList = new ArrayList<>();
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA GRUESA","01",false));
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA DIVIDIDA","02",false));
            selectTipoActa(TipoActaList);
        }
    };
    public MuestreoMineralesTabActaFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        olList = new ArrayList<>();
        et_ol_rm = (EditText) view.findViewById(R.id.et_ol_rm);
        SearchList = new ArrayList<RecepMinActaBean>();
        ActaNew = false;
        // OL must be loaded before the call below, because the GET query string is built from its
        // fields.
        OL = AppPreferences.getMineralesPreference(getActivity());
        // Starts the first fetch, and the list is filled only when the "Actas" reply reaches
        // wsResponse.
        Actas(null,true, false);
        et_ol_rm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        return view;
    }
    /**
     * Shows the types in a PlacasDialog with its card view hidden. OK scans the types in order and
     * uses the first checked one. For example, with only "MUESTRA DIVIDIDA" checked, TrenNum
     * becomes "02", NewActa("02") posts and the dialog closes. With nothing checked the dialog
     * stays open and a toast asks for a type.
     */
    public void selectTipoActa(final List<EmbMinTipActaBean> TipoActa) {
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        final View vista = modalP.getVista();
        final EditText et_placas = (EditText)vista.findViewById(R.id.et_placas);
        final CardView cardV = (CardView)vista.findViewById(R.id.card_view);
        final ListView listv = (ListView)vista.findViewById(R.id.lis_placa);
        cardV.setVisibility(View.GONE);
        adapterTipActta = new EmbMineralesListaTipActaAdapter(getActivity(), TipoActa);
        listv.setAdapter(adapterTipActta);
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i =0; i < TipoActa.size(); i++){
                    if(TipoActa.get(i).isCheck()){
                        TrenNum = TipoActa.get(i).getCode();
                        NewActa(TrenNum);
                        modalP.dismiss();
                        return;
                    }
                }
                Toast.makeText(MuestreoMineralesTabActaFragment.this.getActivity(),"Seleccionar tipo de acta", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClick(View v) {
        this.onClickOrFocusToSelector(v);
    }

    /**
     * Dispatches replies by the tag given to WS, and status 0 means success. On other statuses,
     * ActaAdd and ActaDelete show the server "msg" in a MsgDialog, while a failed "Actas" reply is
     * silently ignored. JSON errors are printed and leave the screen unchanged.
     */
    @Override
    public void wsResponse(JSONObject response, String reqType) {
        try {
            switch (reqType) {
                case "Actas":
                    if (response.getInt("status") == 0) {
                        JSONObject ObliTra = response.getJSONObject("data");
                        // Resetting the flag before the rebuild means only one reload after a
                        // creation opens the new acta.
                        if(ActaNew){
                            ActaNew = false;
                            Actas(ObliTra,false, true);
                        } else {
                            Actas( ObliTra,false, false);
                        }

                    }
                    break;
                case "ActaAdd":
                    if (response.getInt("status") == 0) {
                        DataNew = response.getString("data");
                        ActaNew = true;
                        // Reloads from the server rather than inserting locally, so the new acta
                        // is listed with server values before it is opened.
                        Actas(null, true, false);
                    } else {
                        MsgDialog modal = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                    }
                    break;
                case "ActaDelete":
                    if (response.getInt("status") == 0) {
                        Actas(null, true, false);

                    } else {
                        MsgDialog modal = new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens RecepcionMineralesActa for a just-created acta. The list is serialized with Gson into
     * the "actaData" preference under "act". The extras carry the acta number, state "1", the
     * entry keys and an index. The index is the last position of the first bean's acta list, so
     * four actas give "3". An empty olList throws, and the exception is only logged.
     */
    public void AddNewActa( String data){
        try {
            String ActaCreada = data;
            Gson gson = new Gson();
            String json =gson.toJson(olList);
            Log.w("json a",""+json);
            RecepcionMineralesOLBean Mineral = AppPreferences.getMineralesPreference(getActivity());
            String DotEmiCod = Mineral.getDotEmiCod();
            String OcmNum = Mineral.getOcmNum();
            // Spaces are stripped from OinNum here and in DetallaActa, but not in the GET query
            // built in Actas.
            String OinNum = Mineral.getOinNum().replace(" ","");
            AppPreferences.createPreference(getActivity(),"actaData", "act", json);
            Intent intent = new Intent(getActivity(), RecepcionMineralesActa.class);
            intent.putExtra("NUM",""+ActaCreada);
            intent.putExtra("EST",""+"1");
            intent.putExtra("DotEmiCod",""+DotEmiCod);
            intent.putExtra("OcmNum",""+OcmNum);
            intent.putExtra("OinNum",""+OinNum);
            intent.putExtra("index",""+(olList.get(0).getListaActa().size()-1));
            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Makes an EditText untypable by removing its key listener, and routes its clicks and focus
     * changes to this fragment, whose handlers do nothing.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }
    /**
     * With obtener true it only sends the GET for OL's entry, ignoring data and add. Otherwise it
     * rebuilds from data's "ListaActa" array. Every field is read with getString, so a missing key
     * throws after the list was already cleared, and the error is only logged.
     */
    public void Actas(JSONObject data,boolean obtener, boolean add){
        if(obtener) {
            String api = "acta?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum() + "&OinNum=" + OL.getOinNum();
            new WS(getContext(), "GET", WS.mn + api, "", this, "Actas");
        } else {
            try{
                    // Clearing first keeps olList to a single bean, so index 0 always means the
                    // latest load.
                    olList.clear();
                    lv_entradas.setAdapter(null);
                    ListActa = new ArrayList<>();
                    JSONArray ListActas = data.getJSONArray("ListaActa");
                    for (int i = 0; i < ListActas.length(); i++) {
                        RecepMinActaSubActa RecepMinAct = new RecepMinActaSubActa(
                                ListActas.getJSONObject(i).getString("AtaNum"),
                                ListActas.getJSONObject(i).getString("AtaEst"),
                                ListActas.getJSONObject(i).getString("RecNum"),
                                ListActas.getJSONObject(i).getString("RecPmi"),
                                ListActas.getJSONObject(i).getString("name"),
                                ListActas.getJSONObject(i).getString("OriCod"),
                                ListActas.getJSONObject(i).getString("OcmNum"),
                                ListActas.getJSONObject(i).getString("OinNum"),
                                ListActas.getJSONObject(i).getString("ListaCaja"),
                                ListActas.getJSONObject(i).getString("ListaFirma"),
                                ListActas.getJSONObject(i).getString("ListaBolsa"),
                                ListActas.getJSONObject(i).getString("Caja"),
                                ListActas.getJSONObject(i).getString("NivMueMin")
                        );
                        ListActa.add(RecepMinAct);
                    }

                    ListBoc = new ArrayList<>();
                    ListBoc.add(null);
                    RecepMinActaBean NewList = new RecepMinActaBean( ListActa, ListBoc);
                    olList.add(NewList);
                    // The adapter and olList's bean share ListActa, so a clicked position maps
                    // directly to the same index of getListaActa() in DetallaActa.
                    adapter = new MuestreoMinTabActaNoGAdapter( getContext(), ListActa);
                    lv_entradas.setAdapter(adapter);
                int total = ListActa.size();
                utils.updateListViewHeight(lv_entradas);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        DetallaActa(position);
                    }
                });
                // True only on the reload that follows a creation, so the index computed in
                // AddNewActa refers to the refreshed list.
                if(add){
                    AddNewActa(""+DataNew);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the add request body by concatenating OL's keys and the chosen level into a JSON
     * string with EntEst fixed at " 1", then posts it tagged "ActaAdd". The reply comes back
     * through wsResponse.
     */
    public void NewActa(String NivMueMin){
        String NewActa = "{\n" +
                "  \"DotEmiCod\":\""+OL.getDotEmiCod()+"\",\n" +
                "  \"OcmNum\":\""+OL.getOcmNum()+"\",\n" +
                "  \"OinNum\":\""+OL.getOinNum()+"\",\n" +
                "  \"NivMueMin\":\""+NivMueMin+"\",\n" +
                "  \"EntEst\":\" 1\"\n" +
                "}";
        new WS(getActivity(),"POST",WS.mn+"acta/add", ""+NewActa,this,"ActaAdd");
    }
    public void onClickOrFocusToSelector(View v) {
    }


    /**
     * Any OK result from the acta screen, for a new or an existing acta, triggers a full reload,
     * and other results leave the list as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            if (Activity.RESULT_OK == resultCode) {
                Actas(null, true, false);
            }
        }
    }

    /**
     * Opens the acta at the clicked position and passes its own AtaNum and AtaEst, whereas
     * AddNewActa fixes EST to "1". The serialized list is written to "actaData" before the intent
     * starts, together with the position as "index".
     */
    public void DetallaActa(int pos) {
        String ActaList = new Gson().toJson(olList);
        String ataNum = olList.get(0).getListaActa().get(pos).getAtaNum();
        String ataEst = olList.get(0).getListaActa().get(pos).getAtaEst();
        RecepcionMineralesOLBean Mineral = AppPreferences.getMineralesPreference(getActivity());
        String DotEmiCod = Mineral.getDotEmiCod();
        String OcmNum = Mineral.getOcmNum();
        String OinNum = Mineral.getOinNum().replace(" ","");
        AppPreferences.createPreference(getActivity(),"actaData", "act", ActaList);
        Intent intent = new Intent(getActivity(), RecepcionMineralesActa.class);
        intent.putExtra("NUM",""+ataNum);
        intent.putExtra("EST",""+ataEst);
        intent.putExtra("DotEmiCod",""+DotEmiCod);
        intent.putExtra("OcmNum",""+OcmNum );
        intent.putExtra("OinNum",""+OinNum);
        intent.putExtra("index",""+pos);
        startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
    }
    /**
     * Requests deletion by AtaNum through a GET tagged "ActaDelete", and on success wsResponse
     * reloads the whole list.
     */
    public void RemoveActa( String ataNum){
        new WS(getActivity(),"GET",WS.mn+"acta/delete?AtaNum="+ataNum,"",this,"ActaDelete");
    }
}
