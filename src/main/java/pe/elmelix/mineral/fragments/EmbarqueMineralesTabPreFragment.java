/*
 * Shows the sample units of one shipment order in a filterable list and lets the user open or add
 * units, talking to a web service for each step. Every request goes out through WS with this
 * fragment as callback, and wsResponse routes the answer by its tag back into UnidadesMedidas,
 * SetTren or AddNewUnidad. olList keeps every loaded unit and SearchList holds the filtered copy
 * the list shows, so row positions index SearchList. Adding a unit on a train order runs in order:
 * query pending trains, pick one in a dialog, post the unit with that train, then open the edit
 * screen. Returning from either edit screen reloads the list from the service.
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
import pe.elmelix.mineral.adapters.EmbarqueMinTabPreAdapter;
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
 * Implements CallbackInterface so the WS calls started here deliver their JSON result to
 * wsResponse together with the tag given at call time.
 */
public class EmbarqueMineralesTabPreFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener{
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    ListView lv_entradas;
    EmbarqueMinTabPreAdapter adapter;
    LinearLayout list_lote;
    /**
     * Full set of units from the last load; Busqueda filters from this list and never changes it,
     * while AddNewUnidad appends a placeholder to it.
     */
    List<RecepMinUnidBean> olList;
    /**
     * Filtered units currently bound to the list; the row click handler indexes this list by
     * position, so it must stay in step with the adapter's data.
     */
    List<RecepMinUnidBean> SearchList;
    private Utils utils = new Utils(this.getContext());
    private UserBean user;
    EditText et_ol_rm;
    /**
     * Order loaded from preferences in onCreateView; NewUnidad and addUni build their request
     * bodies from its codes.
     */
    public RecepcionMineralesOLBean OL;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    /**
     * Request code for both edit screens; onActivityResult reloads the units whenever a result
     * with this code comes back.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private String cameraPath = null;
    private String imageString = "";
    RecepcionMineralesListaTrenAdapter adapterTren;
    private Fragment fragment;
    List<RecepMinOLSubBolBean> ListaBolsa;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepcionMinTrenBean> TrenList;
    RecepcionMinTrenBean trenBean;
    /**
     * Static, so the last confirmed train number is shared by every instance of this fragment.
     */
    public static String TrenNum="";
    ImageButton acta;
    String TN;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emb_min_item, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        et_ol_rm = (EditText) view.findViewById(R.id.et_ol_rm);
        acta = (ImageButton) view.findViewById(R.id.acta);
        olList = new ArrayList<>();
        SearchList = new ArrayList<>();
        // User and order are read again each time the view is created, so they reflect whatever
        // was last saved in preferences.
        user = AppPreferences.getUserPreference(this.getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());
        et_ol_rm.setHint("Buscar");
        // Only under EmbarqueMineralesItemsdActivity is the host's add button hidden; the first
        // load of units happens only when that activity's Position is 2.
        if (getActivity() instanceof EmbarqueMineralesItemsdActivity){
            EmbarqueMineralesItemsdActivity act = (EmbarqueMineralesItemsdActivity) getActivity();
            act.btn_add.setVisibility(View.GONE);
            if(act.Position ==2){
                UnidadesMedidas(null, true);
            }
        }
        acta.setOnClickListener(Acta);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the whole current text, rebuilding the filtered
                // list from olList each time.
                Busqueda(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * With consulta set, requests the sample units of the current OL; otherwise fills the list from the response.
     */
    public void UnidadesMedidas(JSONArray array, boolean consulta) {
        // Two-phase use: with consulta true, array is ignored and a GET is sent; its answer comes
        // back through wsResponse under "UniMedidas", which calls this again with consulta false
        // and the data array.
        if(consulta){
            if (getActivity() instanceof EmbarqueMineralesItemsdActivity) {
                EmbarqueMineralesItemsdActivity act = (EmbarqueMineralesItemsdActivity) getActivity();
                // Nothing is requested unless the host is EmbarqueMineralesItemsdActivity; OcmNum
                // is trimmed, while UniMueEmb is always sent as "03".
                new WS(this.getContext(),"GET", WS.mn+"unimue/embarque?DotEmiCod=" + act.olBean.getDotEmiCod() + "&OcmNum=" + act.olBean.getOcmNum().toString().trim() + "&OinNum=" + act.olBean.getOinNum() + "&" + "UniMueEmb=" + "03", "",this,"UniMedidas");
            }
        }else{
            // Both lists are cleared first so a reload replaces the units rather than appending
            // duplicates.
            olList.clear();
            SearchList.clear();
            try {
                EmbarqueMineralesItemsdActivity act = (EmbarqueMineralesItemsdActivity) getActivity();
                for (int i = 0; i < array.length(); i++) {
                    // Every field is read as a string, and DotEmiCod comes from the host's order
                    // rather than the JSON; a missing key throws, ending the loop with only the
                    // earlier units added and no adapter set.
                    RecepMinUnidBean recol = new RecepMinUnidBean(act.olBean.getDotEmiCod(),
                            array.getJSONObject(i).getString("UniMueNum"),
                            array.getJSONObject(i).getString("OriCod"),
                            array.getJSONObject(i).getString("OcmNum"),
                            array.getJSONObject(i).getString("OinNum"),
                            array.getJSONObject(i).getString("UniMueCod"),
                            array.getJSONObject(i).getString("Pso"),
                            array.getJSONObject(i).getString("HumRap"),
                            array.getJSONObject(i).getString("UniMueEta"),
                            array.getJSONObject(i).getString("UniMueEst"),
                            array.getJSONObject(i).getString("FehCre"),
                            array.getJSONObject(i).getString("FehMdf"),
                            array.getJSONObject(i).getString("UsuCre"),
                            array.getJSONObject(i).getString("UsuMdf"),
                            array.getJSONObject(i).getString("EstDes"),
                            array.getJSONObject(i).getString("ListaCamion"),
                            array.getJSONObject(i).getString("Camion"),
                            array.getJSONObject(i).getString("TrnNum"),
                            array.getJSONObject(i).getString("TrnCod"),
                            array.getJSONObject(i).getString("Tracto"));
                    olList.add(recol);
                    SearchList.add(recol);
                }
                // Initially bound to olList; SearchList was filled with the same units in the same
                // order, so click positions line up.
                adapter = new EmbarqueMinTabPreAdapter(this.getContext(), olList, this);
                lv_entradas.setAdapter(adapter);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Gson gb = new Gson();
                        // The clicked unit goes to preference "uniData"/"uni" as JSON before
                        // EmbarqueMineralesActivity starts, and the result code makes
                        // onActivityResult reload the list.
                        String jsonUni = gb.toJson(SearchList.get(position));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", jsonUni);
                        Intent modal = new Intent(getActivity(), EmbarqueMineralesActivity.class);
                        startActivityForResult(modal,REQUEST_NEW_OR_UPDATE);
                    }
                });
                // Called after setAdapter so the height is computed from the new rows.
                utils.updateListViewHeight(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Train transport ("01") asks for a pending train first; other transports add the unit directly.
     */
    public void NewUnidad(){
        // The transport type is trimmed before comparing, so "01 " also takes the train path.
        if(OL.getTipTraMin().trim().equals("01")){
            SetTren(null,true,OL.getDotEmiCod(),OL.getOcmNum(),OL.getOinNum());
        }else{
            // Hand-built JSON: DotEmiCod and OriCod are quoted, OcmNum and OinNum are inserted
            // bare as numbers (OcmNum "12" becomes "OcmNum": 12), and UniMueEta is fixed at 1.
            String json = "{\n"+
                    "  \"DotEmiCod\":\""+OL.getDotEmiCod()+"\",\n" +
                    "  \"OriCod\":\""+OL.getOriCod()+"\",\n" +
                    "  \"OcmNum\": "+OL.getOcmNum()+",\n" +
                    "  \"OinNum\": "+OL.getOinNum()+",\n" +
                    "  \"UniMueEta\": 1\n"+
                    "}";
            // Answer comes back under "NuevaUnidad", the same tag addUni uses, so both add paths
            // end in AddNewUnidad.
            new WS(this.getContext(), "POST", WS.mn+"unimue/add", ""+json, this,"NuevaUnidad");
        }
    }

    @Override
    public void wsResponse(JSONObject result, String tag) {
        // Status 0 means success and passes "data" on; any other status shows the service's "msg"
        // in an error dialog. Tags not listed are ignored, and exceptions such as a missing key
        // are only printed.
        try{
            if(tag.equals("UniMedidas")){
                if(result.getInt("status") == 0){
                    UnidadesMedidas(result.getJSONArray("data"), false);
                }else{
                    MsgDialog modal = new MsgDialog(this.getContext(), "error", result.getString("msg"), false);
                }
            }else if(tag.equals("NuevaUnidad")){
                if(result.getInt("status") == 0){
                    // For an add, "data" holds the new unit number, read as a string.
                    String UnidadNum = ""+result.getString("data");
                    AddNewUnidad(UnidadNum);
                }else{
                    MsgDialog modal = new MsgDialog(this.getContext(), "error", result.getString("msg"), false);
                }
            }else if(tag.equals("GetTren")){
                if(result.getInt("status") == 0){
                    // The code arguments are left empty because SetTren ignores them when consulta
                    // is false.
                    SetTren(result.getJSONArray("data"), false,"","","");
                }else{
                    MsgDialog modal = new MsgDialog(this.getContext(), "error", result.getString("msg"), false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void AddNewUnidad(String UnidadNum){
        try {
            // Placeholder for the just-created unit: only the unit number is real, the rest are
            // zeros, the string "null" and a default timestamp, with UniMueEta "1" as posted. It
            // is added to olList but not SearchList, and the list is refreshed later by the reload
            // in onActivityResult.
            RecepMinUnidBean uni = new RecepMinUnidBean("", UnidadNum,"null", "0", "0", "null", "0", "0", "1", "null", "0001-01-01T00:00:00", "0001-01-01T00:00:00", "null", "null", "null", "null", "", "","","");
            olList.add(uni);
            Gson gson = new Gson();
            // The placeholder is the last element of olList, and it is what the next screen
            // receives under "uniData".
            String jsonUni = gson.toJson(olList.get(olList.size()-1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", jsonUni);

            // When the train query never ran, TrenList is still null and Gson writes the text
            // "null" into "treData".
            String jsonTren = new Gson().toJson(TrenList);
            Log.w("jsonTren","::::"+jsonTren);
            AppPreferences.createPreference(getContext(), "treData", "tre", jsonTren);
            // Started with REQUEST_NEW_OR_UPDATE, so returning from it reloads the units.
            Intent modal = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(modal,REQUEST_NEW_OR_UPDATE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void onClickOrFocusToSelector(View fragment){

    }

    /**
     * Case-insensitive substring match on UniMueCod: "ab" matches "XAB1", and an empty string
     * matches every unit, so clearing the box restores the full list. Each match is copied field
     * by field into SearchList and a new adapter is bound; exceptions are swallowed, leaving the
     * list with no adapter.
     */
    public void Busqueda(String palabra){
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try{
            for(int i=0; i < olList.size(); i++){
                if(olList.get(i).getUniMueCod().toString().toUpperCase().contains(palabra.toString().toUpperCase())) {
                    RecepMinUnidBean aut = new RecepMinUnidBean(olList.get(i).getDotEmiCod(),olList.get(i).getUniMueNum(),olList.get(i).getOriCod(),olList.get(i).getOcmNum(),olList.get(i).getOinNum(),olList.get(i).getUniMueCod(),olList.get(i).getPso(),olList.get(i).getHumRap(),
                            olList.get(i).getUniMueEta(),olList.get(i).getUniMueEst(),olList.get(i).getFehCre(),olList.get(i).getFehMdf(),olList.get(i).getUsuCre(),olList.get(i).getUsuMdf(),olList.get(i).getEstDes(),olList.get(i).getListaCamion(),olList.get(i).getCamion(),olList.get(i).getTrnNum(),olList.get(i).getTrnCod(),olList.get(i).getTracto());
                    SearchList.add(aut);
                }
            }
            adapter = new EmbarqueMinTabPreAdapter(this.getContext(), SearchList,this);
            lv_entradas.setAdapter(adapter);

        }catch (Exception e){

        }
    }

    /**
     * Same two-phase pattern as UnidadesMedidas: consulta true sends the pending-train GET with
     * the three codes, and the "GetTren" answer returns here with the array.
     */
    public void SetTren(JSONArray array, boolean consulta, String DotEmiCod, String OcmNum, String OinNum){
        if(consulta){
            new WS(this.getContext(),"GET", WS.mn+"recepcion/trenpendiente?DotEmiCod=" + DotEmiCod+"&"+"OcmNum="+OcmNum+"&"+"OinNum="+OinNum, "", this,"GetTren");
        }else{
            try{
                // A fresh list replaces any earlier one; each train starts unchecked, and
                // AddNewUnidad later serializes this same list.
                TrenList = new ArrayList<>();
                for(int i = 0; i < array.length(); i++){
                    trenBean = new RecepcionMinTrenBean(array.getJSONObject(i).getString("TrnNum"), array.getJSONObject(i).getString("TrnCod"), array.getJSONObject(i).getString("TrnCodRem"), ListaPendiente, false);
                    TrenList.add(trenBean);
                }
                selectTren(TrenList);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the train picker dialog over the given list; lis is the same list the adapter shows,
     * so the OK handler sees the check state of the rows.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren){
        final List<RecepcionMinTrenBean> lis = Tren;
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        EditText et_placa = (EditText) vista.findViewById(R.id.et_placas);
        CardView card_view = (CardView) vista.findViewById(R.id.card_view);
        ListView lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
        // The card in the shared dialog layout is hidden; only the train list is used here.
        card_view.setVisibility(View.GONE);
        adapterTren =  new RecepcionMineralesListaTrenAdapter(this.getActivity(), Tren);
        lis_placa.setAdapter(adapterTren);

        // The first checked train is used to add the new unit
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean T = false;
                for(int y = 0; y < lis.size(); y++){
                    if(lis.get(y).isCheck()){
                        T = true;
                        // The chosen number is stored in the static field before the post, and the
                        // dialog closes only when a train was found.
                        TrenNum = lis.get(y).getTrnNum();
                        addUni(TrenNum);
                        modalP.dismiss();
                        break;
                    }
                }

                // With nothing checked, a toast is shown and the dialog stays open.
                if(T == false){
                    Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void addUni(String TrenNum){
        // Unlike the body in NewUnidad, this one adds UsuCre from the saved user and TrnNum, both
        // inserted unescaped, with TrnNum bare as a number.
        String json = "{\n"+
                "  \"DotEmiCod\":\""+OL.getDotEmiCod()+"\",\n" +
                "  \"UsuCre\":\""+user.getID()+"\",\n" +
                "  \"OriCod\":\""+OL.getOriCod()+"\",\n" +
                "  \"OcmNum\": "+OL.getOcmNum()+",\n" +
                "  \"OinNum\": "+OL.getOinNum()+",\n" +
                "  \"TrnNum\": "+TrenNum+",\n" +
                "  \"UniMueEta\": 1\n"+
                "}";
        Log.w("json","ddd::::"+json);
        new WS(getActivity(), "POST", WS.mn+"unimue/add", ""+json, this,"NuevaUnidad");
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    /**
     * Public listener that starts the add-unit flow through NewUnidad.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUnidad();
        }
    };

    /**
     * Builds the report screen's title from the company description and a subtitle like "OL 15-02"
     * from OcmNum 15 and OinNum "0 2" with spaces removed; under another host both extras are
     * empty strings.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String CiaDes="";
            String Subtitulo="";

            if (getActivity() instanceof EmbarqueMineralesItemsdActivity){
                EmbarqueMineralesItemsdActivity act = (EmbarqueMineralesItemsdActivity) getActivity();
                CiaDes = act.olBean.getCiaDes();
                Subtitulo = "OL "+act.olBean.getOcmNum()+"-"+act.olBean.getOinNum().replace(" ","");
            }
            Intent intent = new Intent(getActivity(), EmbarqueMineralesActaActivity.class);
            intent.putExtra("titulo",CiaDes+"");
            intent.putExtra("subtitulo",Subtitulo+"");
            startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result code with this request, including a cancel, triggers a fresh load of the
        // units.
        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            UnidadesMedidas(null, true);
        }

    }
}
