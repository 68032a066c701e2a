/*
 * Lists the actas of the order kept in preferences, lets the user create a new one of a chosen
 * sample type, and opens the detail screen for each. Data moves through the WS callback:
 * Actas(null, true, false) sends a GET, and wsResponse passes the "data" object back to Actas,
 * which rebuilds olList and the list view. Creating an acta is a chain: type dialog, NewActa POST,
 * the "ActaAdd" response, a refetch, and then AddNewActa opens the detail screen for the new acta.
 * Before the detail screen starts, olList is stored as JSON in preferences, and a RESULT_OK return
 * triggers a refetch.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.EmbMineralesListaTipActaAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMinTabActaAdapter;
import pe.elmelix.mineral.beans.EmbMinTipActaBean;
import pe.elmelix.mineral.beans.RecepMinActaBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActa;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so every WS request started here reports back through wsResponse,
 * with an action tag that tells the kind of request.
 */
public class EmbarqueMineralesActaActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    private UserBean user;
    private Utils utils = new Utils(this);
    private Fragment fragment;
    /**
     * Read from preferences in onCreate; its DotEmiCod, OcmNum and OinNum identify the order in
     * the list and add requests.
     */
    public RecepcionMineralesOLBean OL;
    /**
     * Shared request code for opening both new and existing actas, so a single branch in
     * onActivityResult handles both.
     */
    public final int REQUEST_NEW_OR_UPDATE=159;
    ListView lv_entradas;
    EmbarqueMinTabActaAdapter adapter;
    RecepcionMinTrenBean trenBean;
    /**
     * After each rebuild in Actas this holds exactly one bean that wraps ListActa; it is the
     * object serialized to preferences.
     */
    List<RecepMinActaBean> olList;
    EditText et_ol_rm;
    List<RecepcionMinTrenBean> TrenList;
    List<RecepMinActaBean> SearchList;
    List<EmbMinTipActaBean> TipoActaList;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinActaSubActa> ListActa;
    List<RecepMinActaSubActaBox> ListBoc;
    EmbMineralesListaTipActaAdapter adapterTipActta;
    /**
     * Links the "ActaAdd" response to the next "Actas" response, so only the refresh that follows
     * a creation opens the new acta.
     */
    Boolean ActaNew;
    LinearLayout list_lote;
    TextView tv_cliente,tv_idOlLote;
    Intent intent;
    ImageButton ib_back;
    FloatingActionButton btn_add;
    /**
     * Static, so the last chosen type code ("01" or "02") stays set across instances of this
     * activity.
     */
    public static String TrenNum="";
    public String AtaNum="";
    /**
     * Value of "data" from the acta/add response, later passed as NUM to the new acta's screen.
     */
    String DataNew="";





   @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_emb_min_acta);

        lv_entradas = findViewById(R.id.lv_entradass);
        list_lote = findViewById(R.id.list_entradas);
        olList = new ArrayList<>();
        ActaNew= false;
        et_ol_rm = findViewById(R.id.et_ol_rm);
        ib_back = findViewById(R.id.ib_back);
        tv_cliente = findViewById(R.id.tv_cliente);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        btn_add = findViewById(R.id.btn_add);

        SearchList = new ArrayList<>();
        ib_back.setOnClickListener(Back);
        intent = getIntent();
        user = AppPreferences.getUserPreference(this);
        OL = AppPreferences.getMineralesPreference(this);
        // Only starts the request; the list is filled when wsResponse receives the "Actas" result.
        Actas(null, true,false);
        // The subtitle is only read when a title extra is present.
        if(intent.getSerializableExtra("titulo")!=null){
            tv_cliente.setText(""+intent.getSerializableExtra("titulo"));
            tv_idOlLote.setText(""+intent.getSerializableExtra("subtitulo"));
        }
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

        btn_add.setOnClickListener(Acta);

    }

    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


           // Tipos de nivel de muestra
           TipoActaList = new ArrayList<>();
           // The code, not the label, is what NewActa sends as NivMueMin; both options start
           // unchecked.
           TipoActaList.add(new EmbMinTipActaBean("MUESTRA GRUESA","01",false));
           TipoActaList.add(new EmbMinTipActaBean("MUESTRA DIVIDIDA","02",false));

           selectTipoActa(TipoActaList);
        }
    };




    /**
     * Reuses the plate dialog with its card hidden to show the type list; OK keeps the dialog open
     * with a toast until some item is checked.
     */
    public  void selectTipoActa(List<EmbMinTipActaBean> TipoActa){

        PlacasDialog modalP = new PlacasDialog(this, "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        final EditText et_placa = vista.findViewById(R.id.et_placas);
        final CardView card_view = vista.findViewById(R.id.card_view);
        final ListView lis_placa = vista.findViewById(R.id.lis_placa);
        card_view.setVisibility(View.GONE);
        adapterTipActta = new EmbMineralesListaTipActaAdapter(this, TipoActa);
        lis_placa.setAdapter(adapterTipActta);
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean encontro=false;
                for (int i = 0; i < TipoActa.size(); i++) {
                    if(TipoActa.get(i).isCheck()){
                        // The loop takes the first checked type in list order and breaks, so only
                        // one acta is requested even if several rows are checked.
                        TrenNum= TipoActa.get(i).getCode();
                        NewActa(TrenNum);
                        modalP.dismiss();
                        encontro=true;
                        break;
                    }
                }
                if(encontro==false){
                    Toast.makeText(EmbarqueMineralesActaActivity.this,"Seleccionar tipo de acta",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public  void onClick(View v){
        onClickOrFocusToSelector(v);

    }

    /**
     * Status 0 means success. A failed "Actas" is ignored without a message, while failed add or
     * delete show the server's "msg". Parsing exceptions are printed and swallowed.
     */
    public void wsResponse(JSONObject data, String action) {
        try{
            if(action.equals("Actas")){
                if (data.getInt("status")==0) {
                    JSONObject Data = data.getJSONObject("data");
                    // The flag is cleared before the rebuild, so later refreshes, for example
                    // after onActivityResult, do not open the detail screen again.
                    if(ActaNew){
                        ActaNew=false;
                        Actas(Data,false,true);
                    }else{
                        Actas(Data, false,false);
                    }
                }
            }else if(action.equals("ActaAdd")){
                if (data.getInt("status")==0) {
                    // Only stored here; the refetch below must finish before AddNewActa can use
                    // it, because the index it sends comes from the rebuilt list.
                    DataNew = data.getString("data");
                    ActaNew=true;
                    Actas(null, true,false);
                }else{
                    new MsgDialog(this, "error", data.getString("msg"), false);
                }
            }else if(action.equals("ActaDelete")){

                if (data.getInt("status")==0) {
                    Actas(null, true, false);
                }else{
                    new MsgDialog(this, "error", data.getString("msg"), false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens the detail screen in new mode (EST "1") with NUM set to the number from the add
     * response. The index is the last position of the refreshed list; with 3 actas it sends "2".
     */
    public  void AddNewActa(String Tipo){
        try {
            Gson gson = new Gson();
            String materials = gson.toJson(olList);
            Log.w("json a", "" + materials);
            RecepcionMineralesOLBean OL = AppPreferences.getMineralesPreference(getApplicationContext());
            String DotEmiCod = OL.getDotEmiCod();
            String OcmNum = OL.getOcmNum();
            // Spaces are removed before passing it on; "A 12" becomes "A12".
            String OinNum = OL.getOinNum().replace(" ", "");

            // The whole list is stored under "actaData"/"act" before the next screen starts.
            AppPreferences.createPreference(this, "actaData", "act", materials);

            Intent i = new Intent(this, RecepcionMineralesActa.class);
            i.putExtra("NUM", "" + Tipo);
            i.putExtra("EST", "1");
            i.putExtra("DotEmiCod", "" + DotEmiCod);
            i.putExtra("OcmNum", "" + OcmNum);
            i.putExtra("OinNum", "" + OinNum);
            i.putExtra("index", "" +(olList.get(0).getListaActa().size()-1));

            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public View.OnClickListener Back = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBack();
        }
    };

    public void  onFocusChange(View v, boolean hasFocus){
    }

    /**
     * Turns an EditText into a selector. With no key listener the keyboard cannot edit it, and
     * clicks and focus changes go to this activity's listeners.
     */
    public void editTextSelector(EditText et){
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }

    /**
     * With esTrue it only sends the GET. Otherwise it parses datos into the list, and with esNew
     * it then opens the acta just created.
     */
    public void Actas(JSONObject datos,boolean esTrue, boolean esNew){
        if (esTrue) {
            // The order keys go into the query string without encoding; the reply comes back
            // tagged "Actas".
            new WS(this, "GET", WS.mn+"acta?DotEmiCod=" + OL.getDotEmiCod()+"&OcmNum=" + OL.getOcmNum() + "&OinNum=" + OL.getOinNum(), "", this, "Actas");
        } else {
            try{
                // The old content is dropped before parsing, so if parsing throws, the screen
                // shows an empty list and not stale rows.
                olList.clear();
                lv_entradas.setAdapter(null);
                JSONArray datosM;
                 ListActa = new ArrayList<>();
                 // Each field is read with getString, so a missing key throws JSONException and
                 // stops the rebuild at the catch below.
                 datosM = datos.getJSONArray("ListaActa");
                     for (int j = 0; j < datosM.length(); j++) {
                         RecepMinActaSubActa bean = new RecepMinActaSubActa(
                                 datosM.getJSONObject(j).getString("AtaNum"),
                                 datosM.getJSONObject(j).getString("AtaEst"),
                                 datosM.getJSONObject(j).getString("RecNum"),
                                 datosM.getJSONObject(j).getString("RecPmi"),
                                 datosM.getJSONObject(j).getString("name"),
                                 datosM.getJSONObject(j).getString("OriCod"),
                                 datosM.getJSONObject(j).getString("OcmNum"),
                                 datosM.getJSONObject(j).getString("OinNum"),
                                 datosM.getJSONObject(j).getString("ListaCaja"),
                                 datosM.getJSONObject(j).getString("ListaFirma"),
                                 datosM.getJSONObject(j).getString("ListaBolsa"),
                                 datosM.getJSONObject(j).getString("Caja"),
                                 datosM.getJSONObject(j).getString("NivMueMin")
                         );

                         ListActa.add(bean);
                     }

                 ListBoc=new ArrayList<>();
                 // The box list always holds one null entry, so the bean gets a list of size 1.
                 ListBoc.add(null);

                RecepMinActaBean bean2 = new RecepMinActaBean(ListActa,ListBoc);
                olList.add(bean2);

                    adapter = new EmbarqueMinTabActaAdapter(this, ListActa,this);
                    lv_entradas.setAdapter(adapter);
                int coun = ListActa.size();
                // Called after the adapter is set, so the height is measured from the current
                // rows.
                utils.updateListViewHeight(lv_entradas);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DetallaActa(position);
                    }
                });
                // Runs only after the list is rebuilt, because AddNewActa reads the size of the
                // fresh ListaActa.
                if(esNew){
                    AddNewActa(""+DataNew);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public void onClickOrFocusToSelector(View v){

    }

    /**
     * The position is used directly as an index into ListaActa, which matches because the adapter
     * is built from ListActa in the same order.
     */
    public void DetallaActa(int index){

        Gson gson = new Gson();
        String materials = gson.toJson(olList);
        String AtaNum = ""+olList.get(0).getListaActa().get(index).getAtaNum();
        String AtaEst = ""+olList.get(0).getListaActa().get(index).getAtaEst();
        RecepcionMineralesOLBean OL = AppPreferences.getMineralesPreference(getApplicationContext());
        String DotEmiCod = OL.getDotEmiCod();
        String OcmNum = OL.getOcmNum();
        String OinNum = OL.getOinNum().replace(" ","");

        AppPreferences.createPreference(getApplicationContext(), "actaData", "act", materials);

        Intent i = new Intent(this, RecepcionMineralesActa.class);
        i.putExtra("NUM", ""+AtaNum);
        i.putExtra("EST", ""+AtaEst);
        i.putExtra("DotEmiCod", "" + DotEmiCod);
        i.putExtra("OcmNum", ""+OcmNum );
        i.putExtra("OinNum", "" + OinNum);
        i.putExtra("index", "" + index);

        startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
    }

    public void NewActa(String tipoAct){
        String DotEmiCod= OL.getDotEmiCod();
        String OcmNum= OL.getOcmNum();
        String OinNum= OL.getOinNum();

        // Body for acta/add with the order keys and the chosen type code as NivMueMin; the reply
        // is handled under "ActaAdd".
        String body="{\n" +
                "  "+"\"DotEmiCod\":"+"\""+DotEmiCod+"\""+",\n" +
                "  "+"\"OcmNum\":"+"\""+OcmNum+"\""+",\n" +
                "  "+"\"OinNum\":"+"\""+OinNum+"\""+",\n" +
                "  "+"\"NivMueMin\":"+"\""+tipoAct+"\""+",\n" +
                "  "+"\"EntEst\":\" 1\"" +"\n"+
                "}";

        new WS(this, "POST", WS.mn + "acta/add", "" + body, this,"ActaAdd");
    }

    public void RemoveActa(String BDactaNum){
        // Deletes by acta number with a GET; on status 0 wsResponse refetches the list.
        new WS(this, "GET", WS.mn + "acta/delete?AtaNum="+BDactaNum, "" , this, "ActaDelete");

    }

    public  void  onBack(){
        // Calls the superclass back handling directly, so any onBackPressed override in this class
        // would be skipped.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case REQUEST_NEW_OR_UPDATE:
                // Only RESULT_OK refetches; a cancelled detail screen leaves the current list as
                // it is.
                if (RESULT_OK==resultCode) {
                    //LLamar a traer las acta
                    Actas(null, true,false);
                }
                break;
        }
    }
}
