/*
 * Shows the actas of the order held in the mineral preferences and drives their creation, opening
 * and deletion. onCreateView reads that order and asks the server for its actas. Each reply comes
 * back through wsResponse under the tag given to WS, and a successful "Actas" reply rebuilds the
 * list. Creating an acta takes three steps in order: the type dialog posts the add, the "ActaAdd"
 * reply sets ActaNew and fetches the list again, and the next "Actas" reply reloads the list and
 * opens the new acta. Opening any acta first stores the whole list as JSON in preferences, and an
 * OK result fetches the list again.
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
import pe.elmelix.mineral.adapters.RecepcionMinTabActaAdapter;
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
 * Passed as the WS callback for all three requests, and as the click and focus listener for fields
 * given to editTextSelector.
 */
public class RecepcionMineralesTabActaFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    ListView lv_entradas;
    LinearLayout list_lote;
    /**
     * Holds at most one RecepMinActaBean after a load, so the other methods read the actas through
     * olList.get(0).
     */
    List<RecepMinActaBean> olList;

    EditText et_ol_rm;
    List<RecepMinActaSubActa> ListActa;
    List<RecepMinActaSubActaBox> ListBoc;
    List<RecepMinActaBean> SearchList;
    public RecepcionMineralesOLBean OL;
    /**
     * Static, so every instance of this fragment shares the code of the last chosen acta type.
     */
    public static String TrenNum="";
    // utils
    private Utils utils = new Utils(getContext());

    private Fragment fragment;
    RecepcionMinTabActaAdapter adapter;
    /**
     * One request code serves both new and existing actas, so onActivityResult fetches the list
     * again after either.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    public String AtaNum="";
    /**
     * Set by a successful add and cleared by the next "Actas" reply; it decides whether that reply
     * opens the new acta.
     */
    Boolean ActaNew;
    /**
     * Value of "data" from the add reply, passed as NUM when the new acta is opened.
     */
    String DataNew="";

    public RecepcionMineralesTabActaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);
        lv_entradas = vista.findViewById(R.id.lv_entradass);
        list_lote = vista.findViewById(R.id.list_entradas);
        olList = new ArrayList<>();
        et_ol_rm = vista.findViewById(R.id.et_ol_rm);

        SearchList = new ArrayList<>();
        ActaNew=false;
        // OL must be set before Actas is called, because the query string is built from it.
        OL = AppPreferences.getMineralesPreference(getActivity());
        Actas(null,true,false);
        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return vista;
    }

    List<EmbMinTipActaBean> TipoActaList;
    EmbMineralesListaTipActaAdapter adapterTipActta;
    /**
     * Reuses the plates dialog to list the acta types, and hides its card so only the list shows.
     */
    public void selectTipoActa(List<EmbMinTipActaBean> TipoActa) {

        PlacasDialog modalP = new PlacasDialog(getActivity(),"Registro de placas",false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        /*  definition of elements  */

        EditText et_placa = vista.findViewById(R.id.et_placas);
        CardView card_view = vista.findViewById(R.id.card_view);
        ListView lis_pla = vista.findViewById(R.id.lis_placa);
        card_view.setVisibility(View.GONE);
        /* show acta types */
        adapterTipActta = new EmbMineralesListaTipActaAdapter(getActivity(),TipoActa);
        lis_pla.setAdapter(adapterTipActta);

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked type wins. With none checked, a toast is shown and the dialog
                // stays open.
                for (int i = 0; i < TipoActa.size(); i++) {
                       if (TipoActa.get(i).isCheck()){
                           TrenNum = TipoActa.get(i).getCode();
                           NewActa(TrenNum);
                           modalP.dismiss();
                           return;
                       }
                }
                Toast.makeText(getActivity(), "Seleccionar tipo de acta", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void wsResponse(JSONObject object, String type) {
        try {
            // A non-zero status on the list reply is dropped without any message.
            if (type.equals("Actas")) {
                if (object.getInt("status")==0){
                    JSONObject Data = object.getJSONObject("data");
                    // The flag is cleared before the reload, so a later fetch, such as the one
                    // after a delete, does not open the acta again.
                    if(ActaNew){
                        ActaNew=false;
                        Actas(Data, false, true);
                    }else {
                        Actas(Data, false, false);
                    }
                }
            }
            if (type.equals("ActaAdd")){
                if (object.getInt("status")==0){
                    // Set before ActaNew, so the reload started next finds the number ready for
                    // AddNewActa.
                    DataNew = object.getString("data");
                    ActaNew=true;
                    Actas(null , true,false);
                }
                     else{
                    MsgDialog modal = new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }
            }
            if (type.equals("ActaDelete")){
                if (object.getInt("status")==0){

                    Actas(null,true,false);

                }else{
                    MsgDialog modal = new MsgDialog(getActivity(),"error", object.getString("msg"),false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from Actas after the reload, so olList.get(0) already holds the fresh list with
     * the new acta in it.
     */
    public void AddNewActa(String data){

        try{


            Gson g = new Gson();
            String json = g.toJson(olList);
            Log.w("json a",""+json);
            RecepcionMineralesOLBean mineralesPreference = AppPreferences.getMineralesPreference(getActivity());
            String DotEmiCod = mineralesPreference.getDotEmiCod();
            String OcmNum = mineralesPreference.getOcmNum();
            // All spaces are removed from OinNum here, while the list query in Actas sends it
            // unchanged.
            String OinNum = mineralesPreference.getOinNum().replace(" ", "");
            AppPreferences.createPreference(getActivity(),"actaData","act", json);
            Intent intent = new Intent(getActivity(), RecepcionMineralesActa.class);
            intent.putExtra("NUM",""+data);
            intent.putExtra("EST","1");
            intent.putExtra("DotEmiCod",""+DotEmiCod);
            intent.putExtra("OcmNum",""+OcmNum);
            intent.putExtra("OinNum",""+OinNum);
            // The new acta is taken to be the last row. Example: with three actas after the
            // reload, index is "2".
            intent.putExtra("index",""+(olList.get(0).getListaActa().size()-1));
            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Offers two fixed acta types, codes "01" and "02", both unchecked, so the user has to tick
     * one.
     */
    public View.OnClickListener Acta = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            TipoActaList = new ArrayList<>();
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA GRUESA", "01", false));
            TipoActaList.add(new EmbMinTipActaBean("MUESTRA DIVIDIDA", "02", false));
            selectTipoActa(TipoActaList);
        }
    };

    public void onClickOrFocusToSelector(View v) {

    }
    /**
     * Dropping the key listener makes the field impossible to type into, and its taps and focus
     * changes go to this fragment's onClick and onFocusChange.
     */
    public void editTextSelector(EditText et_nro_rep) {
        et_nro_rep.setOnClickListener(this);
        et_nro_rep.setOnFocusChangeListener(this);
        et_nro_rep.setKeyListener(null);
        et_nro_rep.setActivated(false);
    }

    /**
     * With Search true it only sends the GET. The reply calls back here with Search false and the
     * "data" object. With type true, the newly added acta is also opened once the list is rebuilt.
     */
    public void Actas(JSONObject data,boolean Search, boolean type) {
        if (Search) {
            new WS(getContext(), "GET", WS.mn + "acta?" +
                    "DotEmiCod=" + this.OL.getDotEmiCod() +
                    "&OcmNum=" + this.OL.getOcmNum() +
                    "&OinNum=" + this.OL.getOinNum(), "", this, "Actas");
        }  else{
            try {
                // The old list and adapter are cleared first, so a parse error partway through
                // leaves the list view empty.
                olList.clear();
                lv_entradas.setAdapter(null);
                ListActa = new ArrayList<>();
                JSONArray json = data.getJSONArray("ListaActa");

                for (int i = 0; i < json.length(); i++) {
                    // Every field is read with getString, so a missing key throws and stops the
                    // load at that row.
                    RecepMinActaSubActa sub = new RecepMinActaSubActa(
                            json.getJSONObject(i).getString("AtaNum"),
                            json.getJSONObject(i).getString("AtaEst"),
                            json.getJSONObject(i).getString("RecNum"),
                            json.getJSONObject(i).getString("RecPmi"),
                            json.getJSONObject(i).getString("name"),
                            json.getJSONObject(i).getString("OriCod"),
                            json.getJSONObject(i).getString("OcmNum"),
                            json.getJSONObject(i).getString("OinNum"),
                            json.getJSONObject(i).getString("ListaCaja"),
                            json.getJSONObject(i).getString("ListaFirma"),
                            json.getJSONObject(i).getString("ListaBolsa"),
                            json.getJSONObject(i).getString("Caja"),
                            json.getJSONObject(i).getString("NivMueMin"));
                    ListActa.add(sub);
                }
                // The box list holds a single null entry and is stored with the actas in the one
                // bean of olList.
                ListBoc = new ArrayList<>();
                ListBoc.add(null);
                RecepMinActaBean entity = new RecepMinActaBean(ListActa,ListBoc);
                olList.add(entity);

                // DetallaActa uses the clicked row position as an index into
                // olList.get(0).getListaActa(), which was built from the same parsed rows in the
                // same order.
                adapter = new RecepcionMinTabActaAdapter(getContext(), ListActa, this);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeight(lv_entradas);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                       DetallaActa(positon);
                    }
                });

                // Reached with type true only from the reply that follows a successful add.
                if(type){
                    AddNewActa(DataNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The body is built by string concatenation, so each value goes between quotes exactly as
     * stored. code is the chosen type, "01" or "02".
     */
    public void NewActa(String code) {

        String json = "{\n" +
                "  \"DotEmiCod\":\""+ this.OL.getDotEmiCod()+"\",\n" +
                "  \"OcmNum\":\""+this.OL.getOcmNum()+"\",\n" +
                "  \"OinNum\":\""+this.OL.getOinNum()+"\",\n" +
                "  \"NivMueMin\":\""+code+"\",\n" +
                "  \"EntEst\":\" 1\"\n" +
                "}";
        // The reply arrives in wsResponse under "ActaAdd".
        new WS(getActivity(), "POST", WS.mn + "acta/add", "" + json, this, "ActaAdd");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the list as it was.
        if (requestCode == REQUEST_NEW_OR_UPDATE && Activity.RESULT_OK == resultCode) {
            Actas(null,true,false);
        }
    }
    public void DetallaActa(int position) {

        Gson g = new Gson();
        String json = g.toJson(olList);
        // position must fall inside the list loaded by the last "Actas" reply.
        String AtaNum_ = olList.get(0).getListaActa().get(position).getAtaNum();
        String AtaEst_ = olList.get(0).getListaActa().get(position).getAtaEst();
        RecepcionMineralesOLBean mineralesPreference = AppPreferences.getMineralesPreference(getActivity());
        String DotEmiCod = mineralesPreference.getDotEmiCod();
        String OcmNum = mineralesPreference.getOcmNum();
        String OinNum = mineralesPreference.getOinNum().replace(" ", "");

        AppPreferences.createPreference(getActivity(),"actaData","act", json);
        Intent intent = new Intent(getActivity(), RecepcionMineralesActa.class);
        intent.putExtra("NUM",""+AtaNum_);
        intent.putExtra("EST",""+AtaEst_);
        intent.putExtra("DotEmiCod",""+DotEmiCod);
        intent.putExtra("OcmNum",""+OcmNum);
        intent.putExtra("OinNum",""+OinNum);
        // index is the tapped row, which is the same position that acta has in the JSON just
        // stored under "actaData".
        intent.putExtra("index",""+position);
        startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

    }
    /**
     * The acta number goes into the query string as given. A successful "ActaDelete" reply fetches
     * the list again, and an error reply builds a MsgDialog with the server message.
     */
    public void RemoveActa(String AtaNum_) {
        new WS(getActivity(), "GET", WS.mn + "acta/delete?AtaNum=" + AtaNum_, "", this, "ActaDelete");
    }

}
