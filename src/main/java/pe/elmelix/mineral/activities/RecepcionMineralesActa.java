/*
 * Shows one mineral-reception acta as a list of cajas, each with its precintos and sample bags,
 * and lets the user add, remove and save cajas, sign, send and preview the acta as a PDF. Every
 * server call goes through WS with an action tag, and the reply comes back to wsResponse.
 * wsResponse dispatches on that tag, either to the parsing branch of the method that made the
 * request (getActa, ListFirma, PopUpPendientes) or to a message dialog. The caja being composed
 * lives in ListBox index 0 and is fed by the text watchers. Adding it fetches pending bags, lets
 * the user pick some in a dialog, and appends a caja to ListaCaja with a matching row in
 * ll_lista_acta, which SendData later posts together with deleted cajas.
 */
package pe.elmelix.mineral.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.ActaFirmaListaAdapter;
import pe.elmelix.mineral.adapters.RecepcionMinTabActaActaAdapter;
import pe.elmelix.mineral.adapters.RecepcionMineralesListaActasAdapter;
import pe.elmelix.mineral.beans.CardViewItemActa;
import pe.elmelix.mineral.beans.CardViewSubitemActa;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinActaBean;
import pe.elmelix.mineral.beans.RecepMinActaCajaBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepMinActaaBean;
import pe.elmelix.mineral.beans.RecepMinSubActaCajaBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.FirmaDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.ObsDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as the callback for every WS request it starts; the click and focus listener methods are
 * empty and exist so editTextSelector can attach the activity itself to a field.
 */
public class RecepcionMineralesActa extends AppCompatActivity implements CallbackInterface, View.OnClickListener, View.OnFocusChangeListener {

    private Fragment fragment;

    RecepcionMinTabActaActaAdapter adapter;
    private EditText et_buscar;
    private Button btn_buscar;
    private TextView tv_ruma;
    private TextView tv_caja_vista;
    BottomNavigationView btn_save;
    ListView lv_firma;
    boolean change = true;
    ImageButton ib_pdf;

    /**
     * Recreated for each caja while a getActa reply is parsed, so each caja keeps its own bag
     * list; after parsing it refers to the last caja's list.
     */
    public List<RecepMinActaSubActaBox> ListaCajaBolsa;
    public List<RecepMinActaSubActaBox> SearchList;
    public List<RecepMinActaSubActaBox> DeletesSearchList;
    /**
     * Current cajas in display order: entry i matches the i-th child of ll_lista_acta and the idx
     * captured by that row's erase handler.
     */
    public List<RecepMinSubActaCajaBean> ListaCaja;



    public BottomNavigationView bottomNavigationView;
    private Toolbar mToolbar;
    LinearLayout list_lote;

    List<RecepMinActaaBean> olList;
    public LinearLayout lv_caja;
    public LinearLayout ll_lista_acta;
    List<CardViewItemActa> cv_items;
    List<ParametrosBean> OPDistri;
    String Num = "";
    public String Estado = "" ;
    public String DotEmiCod = "" ;
    public String OcmNum = "" ;
    public String OinNum = "" ;
    /**
     * Position in Box's acta list whose sample level PopUpPendientes reads when it builds the
     * pending-bag request.
     */
    public int index ;

    /**
     * Static, so it holds the signature dialog most recently opened by any instance of this
     * activity.
     */
    public static FirmaDialogMinerales FirmaDialog;
    public RecepcionMineralesOLBean olBean;
    /**
     * Loaded from preferences in onCreate; its acta list feeds PopUpPendientes and the PDF extras,
     * and its pending-bag list is replaced by each ListaPendiente reply.
     */
    public RecepMinActaBean Box;
    List<RecepMinActaSubActaBox> ListBoc;
    /**
     * Set in editarBolson to the same list object as Box's pending bags, and used as the source
     * that the dialog's filter searches.
     */
    public  List<RecepMinActaSubActaBox> ListaPendiente;
    public List<RecepMinActaCajaBean> CCaja  ;
    /**
     * Index 0 is the header for the caja being composed; the three text watchers write caja code
     * and precintos into it and editarBolson copies it into a new caja.
     */
    public List<RecepMinSubActaCajaBean> ListBox;
    /**
     * Cajas removed by a row's erase button, marked with opcion "D"; SendData appends them to the
     * save body and a successful SAVE reply empties this list.
     */
    public List<RecepMinSubActaCajaBean> ListaCajaDelete;
    public EditText et_focusInit ;
    /**
     * Signatures from the last ListaFirma reply; the send-acta button is refused while this list
     * is empty.
     */
    public List<MineralesFotosBean> ListFirmas ;
    /**
     * Preference bean whose DotEmiCod, OcmNum and OinNum are used for the signature requests and
     * the PDF preview.
     */
    RecepcionMineralesOLBean OL;

    ImageButton ib_scanner;
    ImageButton ib_scanner1;
    /**
     * Static, so these fields hold the views of the most recently created instance and can be
     * reached without a reference to it.
     */
    public static TextInputEditText et_precinto_uno;
    public static TextInputEditText et_precinto_dos;
    TextInputEditText et_caja;
    Button btn_particion;
    ActaFirmaListaAdapter FirmaAdapter ;
    Utils utils ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_min_acta);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        cv_items = new ArrayList<CardViewItemActa>();
        // Both beans come from stored preferences rather than the intent; only the acta number,
        // state, codes and index arrive as extras.
        OL = AppPreferences.getMineralesPreference(this);
        CCaja = new ArrayList<>();
        ListaCaja = new ArrayList<>();
        ListaCajaDelete = new ArrayList<>();
        ListaCajaBolsa = new ArrayList<>();
        Box = AppPreferences.getActaBoxPreference(this);
        ListFirmas = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            Num = getIntent().getStringExtra("NUM");
            Estado = getIntent().getStringExtra("EST");
            DotEmiCod= getIntent().getStringExtra("DotEmiCod");
            OcmNum = getIntent().getStringExtra("OcmNum") ;
            OinNum = getIntent().getStringExtra("OinNum") ;
            // The index extra must be a decimal string; the concatenation turns a missing extra
            // into the text null, which parseInt rejects by throwing.
            index = Integer.parseInt(""+getIntent().getStringExtra("index"));
            Log.w("Index","::::"+index);
        }
        getSupportActionBar().setTitle("Acta " + Num);
        // Starts the acta fetch; the reply is handled by wsResponse under ActaGet, which parses it
        // through getActa(json, false) and then requests the signature list.
        getActa(null,true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        lv_firma = (ListView)findViewById(R.id.lv_firma);
        list_lote = (LinearLayout) findViewById(R.id.list_entradas);
        tv_caja_vista = (TextView)findViewById(R.id.tv_caja_vista);
        lv_caja = (LinearLayout ) findViewById(R.id.lv_ol) ;
        ll_lista_acta = (LinearLayout)findViewById(R.id.ll_lista_acta) ;
        ib_pdf = (ImageButton)findViewById(R.id.ib_pdf);
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.btn_save) ;
        et_caja = (TextInputEditText) findViewById(R.id.et_caja);
        et_precinto_uno = (TextInputEditText) findViewById(R.id.et_precinto_uno);
        et_precinto_dos = (TextInputEditText) findViewById(R.id.et_precinto_dos);
        ib_scanner = (ImageButton)findViewById(R.id.ib_scanner);
        ib_scanner1 = (ImageButton)findViewById(R.id.ib_scanner1);
        btn_particion = (Button) findViewById(R.id.btn_particion);
        ListBox = new ArrayList<>() ;
        // The header row starts with the acta number and empty caja fields, and has no bag list
        // until editarBolson builds one.
        RecepMinSubActaCajaBean  Cabecera = new RecepMinSubActaCajaBean("","" + Num,"","","","","","","","",null,"");
        ListBox.add(Cabecera);
        olList = new ArrayList<>();
        utils = new Utils(getApplicationContext());
        tv_caja_vista.setVisibility(View.GONE);

        // Each bottom action checks only what it needs: sending requires a loaded signature,
        // signing opens the dialog at once, and saving leaves the empty-list check to SendData.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.btn_acta:
                        if (ListFirmas.size()>0) {
                            SendActa();
                        } else {
                            Toast.makeText(RecepcionMineralesActa.this, "Registrar firma", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.btn_firma:
                        // Describes the signature attachment by the preference codes, the acta
                        // number and the FIRMA type; ListFirma builds the same bean to list
                        // signatures.
                        MineralesFotosBean Foto =new MineralesFotosBean(
                                OL.getDotEmiCod(),"",""+OL.getOcmNum(),"12","" + Num,"FIRMA","","","");
                        Firma(Foto,1);
                        break;
                    case R.id.btn_guardar:
                        SendData();
                        break;



                }
                return true;
            }
        });

        ib_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPDF();
            }
        });


        // With state "2" or "4" the save, sign and send actions are hidden; a missing state keeps
        // them visible.
        if (Estado==null){
            bottomNavigationView.setVisibility(View.VISIBLE);
        }else{
            if ((Estado.trim().equals("2")) || (Estado.trim().equals("4"))){
                bottomNavigationView.setVisibility(View.GONE);
            }else{
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        }

        // The same two states lock the caja inputs, the scanners and the add button; when no state
        // is passed, the fields keep the enabled state they had in the layout.
        if(Estado!=null){
            if ((Estado.trim().equals("2")) || (Estado.trim().equals("4"))) {
                et_caja.setEnabled(false);
                et_precinto_uno.setEnabled(false);
                et_precinto_dos.setEnabled(false);
                ib_scanner.setEnabled(false);
                ib_scanner1.setEnabled(false);
                btn_particion.setEnabled(false);
            }else{
                et_caja.setEnabled(true);
                et_precinto_uno.setEnabled(true);
                et_precinto_dos.setEnabled(true);
                ib_scanner.setEnabled(true);
                ib_scanner1.setEnabled(true);
                btn_particion.setEnabled(true);
            }
        }

       et_precinto_uno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Mirrors every keystroke into the header, so ListBox.get(0) always holds what
                    // the field currently shows, including the empty text set after a caja is
                    // added.
                    ListBox.get(0).setCajPriPre("" +s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_precinto_dos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                ListBox.get(0).setCajSegPre("" +s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_caja.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                ListBox.get(0).setCajCod("" + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        // The two scanner buttons differ only in the id extra ("5" against "6"); the reader is
        // started with startActivity, so no result comes back through this activity.
        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(),
                        BarcodeReaderActivity.class);
                mIntent.putExtra("EMB","0");
                mIntent.putExtra("id", "5");
                mIntent.putExtra("index", "0");
                startActivity(mIntent);
            }
        });

        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getApplicationContext(),
                        BarcodeReaderActivity.class);
                mIntent.putExtra("EMB","0");
                mIntent.putExtra("id", "6");
                mIntent.putExtra("index", "0");
                startActivity(mIntent);
            }
        });



        // Checks the caja, precinto 1 and precinto 2 fields in that order and stops at the first
        // empty one with its own message; only when all three are filled are pending bags
        // requested.
        btn_particion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_caja.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Verificar caja", Toast.LENGTH_SHORT).show();
                }else{

                    if (et_precinto_uno.getText().toString().length() == 0){
                        Toast.makeText(getApplicationContext(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                    }else{
                          if (et_precinto_dos.getText().toString().length() == 0){
                              Toast.makeText(getApplicationContext(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                          }else{
                              PopUpPendientes(null,true);
                          }
                    }

                }
            }
        });




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without calling setResult, unlike the back key, which goes through
        // goBack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void wsResponse(JSONObject result, String action) {
        // Each WS call carries an action tag and is handled in the matching branch below; a tag
        // with no branch is ignored, and any JSON or parsing exception is printed and dropped.
        try {
            if (action.equals("loadListOL")) {
                if (result.getInt("status") == 0) {
                    result.getJSONArray("data");
                } else {
                    new MsgDialog(this, "error", result.getString("msg"), false);
                }
            }
           else  if (action.equals("SAVE")) {
                 if (result.getInt("status") == 0) {
                     new MsgDialog(this, "exito",result.getString("data"), false);
                     // The deleted cajas are cleared only after a successful save, so after a
                     // failed save they are sent again with the next one.
                     ListaCajaDelete.clear();
                 } else {
                     new MsgDialog(this, "error",result.getString("msg"), false);

                 }
             }
            else  if (action.equals("ActaSend")) {
                if (result.getInt("status") == 0) {
                       new MsgDialog(this, "exito",result.getString("data"), false);
                  } else {

                      new MsgDialog(this, "error",result.getString("msg"), false);
                  }
            }
            else  if (action.equals("ActaGet")) {
                 if (result.getInt("status") == 0) {
                     // The data object is copied through its string form before it is parsed into
                     // cajas and rows.
                     JSONObject jsoActa = new JSONObject(result.getJSONObject("data").toString());
                      getActa(jsoActa,false);
                     // The signature list is requested after both a successful and a failed acta
                     // load, so the signature ListView is filled in either case.
                     ListFirma(null,true);
                  } else {
                     ListFirma(null,true);
                      new MsgDialog(this, "error",result.getString("msg"), false);

                  }
            }

            else if (action.equals("ListaFirma")) {
                if (result.getInt("status") == 0) {
                    JSONArray array = result.getJSONArray("data");
                    ListFirma(array,false);
                } else {
                    new MsgDialog(this, "error",result.getString("msg"), false);
                }
            }
            else  if (action.equals("deleteFirma")){
                if (result.getInt("status") == 0) {
                    // A successful deletion triggers a fresh listing instead of a local removal,
                    // so ListFirmas and the adapter are rebuilt from the server's answer.
                    ListFirma(null,true);
                } else {
                    new MsgDialog(this, "error",result.getString("msg"), false);
                }

            }
            else  if (action.equals("PDF")){
                if (result.getInt("status") == 0) {

                    // The preview receives the returned URL together with the first acta's OcmNum
                    // and OinNum with their spaces removed.
                    Intent mIntent = new Intent(getApplicationContext(),
                           PreviewPDFActivity.class);
                    mIntent.putExtra("url_rm", "" +result.getString("data"));
                    mIntent.putExtra("ol_rm", "" +Box.getListaActa().get(0).getOcmNum().replace(" ","") );
                    mIntent.putExtra("oi_rm", "" +Box.getListaActa().get(0).getOinNum().replace(" ","") );
                    startActivity(mIntent);
                } else {
                    new MsgDialog(this, "error",result.getString("msg"), false);
                }

            }
            else if (action.equals("ListaPendiente")) {
                if (result.getInt("status") == 0) {
                    // The pending bags go to PopUpPendientes' parsing branch, which stores them in
                    // Box and opens the selection dialog.
                    PopUpPendientes(result.getJSONObject("data"),false);
                } else {
                    new MsgDialog(this, "error",result.getString("msg"), false);
                }
            }
            else if(action.equals("SendReplica")){
                if (result.getInt("status") == 0) {
                    new MsgDialog(this, "exito",result.getString("msg"), false);
                } else {
                    new MsgDialog(this, "error",result.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //Metodos para ACTA recepcion minerales


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Makes a field read-only for typing by removing its key listener, while clicks and focus
     * still reach this activity's empty handlers.
     */
    public  void  editTextSelector(EditText editText){
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }



    public void deleteList(int idx){
        ListBox.remove(idx);
    }

    /**
     * Appends a blank header after any existing entries; deleteList removes by position, so later
     * positions move down by one.
     */
    public void addList(int idx){
        RecepMinSubActaCajaBean Cabecera = new RecepMinSubActaCajaBean("","","","","","","","","","",null,"");
        ListBox.add(Cabecera);
        getIntent();
    }

    // Funcion para agregar al linear layout
     public View createItemView(int idx,String Caja, String PrecintoUno, String PrecintoDos,String Estado,String Obs, String ObsTip, String Replica, String CodeCaja,List<RecepMinActaSubActaBox> OPS, boolean bt) {
        View view = View.inflate(getApplicationContext(), R.layout.item_ol_acta_caja, null);
        TextView  tv_caja = (TextView) view.findViewById(R.id.tv_caja);
         TextView  tv_precinto1 = (TextView) view.findViewById(R.id.tv_precinto1);
         TextView  tv_precinto2 = (TextView) view.findViewById(R.id.tv_precinto2);
         TextView  tv_tipo = (TextView) view.findViewById(R.id.tv_unidadeds);
        LinearLayout container_general = (LinearLayout) view.findViewById(R.id.container_general);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
         ImageButton ib_down = (ImageButton) view.findViewById(R.id.ib_down);
         ImageButton ib_erase = (ImageButton) view.findViewById(R.id.ib_erase);
         ImageButton ib_edit = (ImageButton) view.findViewById(R.id.ib_edit);
         ib_down.setTag(""+idx);
        tv_caja.setText("Caja: "+Caja);
         tv_precinto1.setText("Prec.1: "+PrecintoUno);
         tv_precinto2.setText("Prec.2: "+PrecintoDos);

         // The idx stored in the tag and captured by the erase handler is fixed when the row is
         // built, which is why erasing rebuilds every row.
         ib_down.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Each row toggles on its own container's visibility; change only records the
                 // last toggle.
                 if (container_general.getVisibility() == View.VISIBLE){
                     container_general.setVisibility(View.GONE);
                     change = false;
                 }else{
                     container_general.setVisibility(View.VISIBLE);
                     change = true;
                 }
             }
         });

         // The label counts bags in OPS: 0 or 1 gives "unidad", for example "0 unidad de muestra",
         // and 2 or more gives "unidades".
         if (OPS.size()<=1) {
             tv_tipo.setText(OPS.size() + " unidad de muestra");
         }else if (OPS.size()>1){
             tv_tipo.setText(OPS.size() + " unidades de muestra");
         }

         ib_erase.setVisibility(View.GONE);
         ib_edit.setVisibility(View.GONE);

         // The edit button, which opens the reply dialog, appears only for caja states "5" and
         // "4"; trim requires a non-null state.
         if ((Estado.trim().equals("5")) || (Estado.trim().equals("4"))){
             ib_edit.setVisibility(View.VISIBLE);
         }else{
             ib_edit.setVisibility(View.GONE);
         }

         // Only rows created from the bag dialog pass true; rows built from the server's acta and
         // rows rebuilt after an erase pass false and show no erase button.
         if (bt){
             ib_erase.setVisibility(View.VISIBLE);
         }else {
             ib_erase.setVisibility(View.GONE);
         }

         ib_erase.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Log.w("datos ","delete:::"+idx);
                 // The caja is marked "D" and moved to ListaCajaDelete before it leaves ListaCaja,
                 // so the next save can report the removal.
                 ListaCaja.get(idx).setOpcion("D");
                 ListaCajaDelete.add(ListaCaja.get(idx));
                 ListaCaja.remove(idx);
                 ll_lista_acta.removeViewAt(idx);
                 // All rows are rebuilt from ListaCaja so that every row's captured idx again
                 // equals its list position; for example, after erasing row 1 of 3, the old row 2
                 // becomes row 1.
                 ll_lista_acta.removeAllViews();
                 for (int i = 0 ; i < ListaCaja.size() ; i ++){
                     ll_lista_acta.addView(createItemView(i,ListaCaja.get(i).getCajCod(),
                             ListaCaja.get(i).getCajPriPre(),
                             ListaCaja.get(i).getCajSegPre(),
                             ListaCaja.get(i).getCajEst(),
                             ListaCaja.get(i).getObs(),
                             ListaCaja.get(i).getObsTip(),
                             ListaCaja.get(i).getRspObs(),
                             ListaCaja.get(i).getCajNum(),
                             ListaCaja.get(i).getListaBolsa(),
                             false));
                 }

             }
         });


         ib_edit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 editarComentario(CodeCaja,Caja,Estado,Obs,ObsTip,Replica);
             }
         });
         ///Lista added
         CardViewItemActa card = new CardViewItemActa();
            card.setContainer(container_general);
            card.setCaja(tv_caja);
            card.setPrecinto1(tv_precinto1);
            card.setPrecinto2(tv_precinto2);
            card.setItems(new ArrayList<CardViewSubitemActa>());
            cv_items.add(card);
            // A failure while adding bag sub-rows is swallowed, so the row is still returned with
            // whatever bags were added before it.
            try{
                for (int i = 0 ; i < OPS.size() ; i ++) {
                    addSubItem(card, OPS,i);
                    //to add subitem to item (see addSubItem method)
                }
            }catch (Exception ex){}
        return view;
    }

    /**
     * Adds one bag sub-row to the card's container with the bag's title, distribution, sample
     * type, code, precinto code and detail; item must be a CardViewItemActa or the cast throws.
     */
    private void addSubItem(Object item, List<RecepMinActaSubActaBox> BoxLoop, int idx) {

        CardViewItemActa itemCalendar = (CardViewItemActa) item;

        View subItemView = View.inflate(getApplicationContext(), R.layout.item_ol_recep_min_actaa, null);
        CardViewSubitemActa CardSubItem = new CardViewSubitemActa();
        LinearLayout itemContainer = (LinearLayout) subItemView.findViewById(R.id.ll_itemOl);
        TextView  tv_unidad =(TextView) subItemView.findViewById(R.id.tv_unidad) ;
        TextView  tv_distri =(TextView) subItemView.findViewById(R.id.tv_distri) ;
        CheckBox cb_item = (CheckBox)subItemView.findViewById(R.id.cb_item) ;
        TextView  tv_tipo =(TextView) subItemView.findViewById(R.id.tv_tipo) ;
        TextView  tv_bolsa =(TextView) subItemView.findViewById(R.id.tv_bolsa) ;
        TextView  tv_precinto =(TextView) subItemView.findViewById(R.id.tv_precinto) ;
        TextView  tv_detalle =(TextView) subItemView.findViewById(R.id.tv_detalle) ;
        // The checkbox stays invisible in this read-only view; bag selection happens only in the
        // dialog opened by editarBolson.
        cb_item.setVisibility(View.INVISIBLE);

        tv_unidad.setText(""+BoxLoop.get(idx).getBolTit());
        tv_distri.setText(""+BoxLoop.get(idx).getBolDis().toString());
        tv_tipo.setText(""+BoxLoop.get(idx).getBolTipMue());
        tv_bolsa.setText(""+BoxLoop.get(idx).getBolCod());
        tv_precinto.setText(""+BoxLoop.get(idx).getBolCodPre());
        tv_detalle.setText(""+BoxLoop.get(idx).getBolDet());



        CardSubItem.setTv_unidad(tv_unidad);
        CardSubItem.setTv_bolsa(tv_bolsa);
        CardSubItem.setTv_distri(tv_distri);
        CardSubItem.setTv_precinto(tv_precinto);
        CardSubItem.setTv_tipo(tv_tipo);
        itemCalendar.getItems().add(CardSubItem);
        itemCalendar.getContainer().addView(subItemView);
    }



    /**
     * The current cajas and the deleted cajas (opcion "D") are sent together as
     * {"listaCaja": [...]}; ListaCaja itself keeps only the current ones, which match the rows
     * shown. The size check runs after the merge, so a save holding only deletions is still sent.
     */
    public void  SendData(){
        ///Unifica las listas de envio
        List<RecepMinSubActaCajaBean> envio = new ArrayList<>(ListaCaja);
        for (int i = 0 ; i < ListaCajaDelete.size() ; i ++ ){
            envio.add(ListaCajaDelete.get(i));
        }

        // Gson serialises the beans' fields, and the list is wrapped by hand in an object with a
        // single listaCaja key.
        String perfil = "{ \"listaCaja\": "+new Gson().toJson(envio)+" }" ;
        Log.w("sendad act",""+perfil);

        if (envio.size()>0){
            new WS(this, "POST", WS.mn + "acta/save", "" + perfil, this, "SAVE");
        }else{
            Toast.makeText(getApplicationContext(), "Registrar cajas", Toast.LENGTH_SHORT).show();
        }
    }


    public void  SendActa(){
        // Requests acta state 2 for this acta number; onCreate hides the actions and locks the
        // inputs when a screen is opened with that state.
        new WS(this, "GET", WS.mn + "acta/send?AtaNum=" + Num+"&AtaEst=2", "", this, "ActaSend");
    }

    /**
     * With bol true it only requests the acta; with bol false it parses the reply into ListaCaja
     * and CCaja and adds one row per caja to ll_lista_acta.
     */
    public void getActa(JSONObject Actas,boolean bol) {
        if(bol){
            new WS(this, "GET", WS.mn + "acta/getbyActa?AtaNum=" + Num, "", this, "ActaGet");
        }else{
            try{
                JSONArray arrayActa = Actas.getJSONArray("ListaCaja");

                // Both lists are replaced, so any cajas added earlier on this screen are dropped
                // from ListaCaja, although rows already in ll_lista_acta are not removed here.
                CCaja = new ArrayList<>();
                ListaCaja = new ArrayList<>();
                for (int i = 0 ; i < arrayActa.length();i ++){
                    JSONArray arrayCaja = arrayActa.getJSONObject(i).getJSONArray("ListaBolsa");
                    ListaCajaBolsa = new ArrayList<>();
                     for (int u = 0; u < arrayCaja.length();u ++) {

                         RecepMinActaSubActaBox Box = new RecepMinActaSubActaBox(
                                 arrayCaja.getJSONObject(u).getString("UniMueNum"),
                                 arrayCaja.getJSONObject(u).getString("BolNum"),
                                 arrayCaja.getJSONObject(u).getString("MtrNum"),
                                 arrayCaja.getJSONObject(u).getString("BolCod"),
                                 arrayCaja.getJSONObject(u).getString("BolCodPre"),
                                 arrayCaja.getJSONObject(u).getString("BolDis"),
                                 arrayCaja.getJSONObject(u).getString("BolTipMue"),
                                 arrayCaja.getJSONObject(u).getString("BolTit"),
                                 arrayCaja.getJSONObject(u).getString("BolDet")
                         );
                         ListaCajaBolsa.add(Box);

                     }


                    // getString throws when a key is missing, so a caja lacking any of these
                    // fields ends parsing, and the cajas read before it remain in ListaCaja.
                    RecepMinSubActaCajaBean  cajaBoxs = new RecepMinSubActaCajaBean(
                            arrayActa.getJSONObject(i).getString("CajNum"),
                            arrayActa.getJSONObject(i).getString("AtaNum"),
                            arrayActa.getJSONObject(i).getString("CajCod"),
                            arrayActa.getJSONObject(i).getString("CajPriPre"),
                            arrayActa.getJSONObject(i).getString("CajSegPre"),
                            arrayActa.getJSONObject(i).getString("Opcion"),
                            arrayActa.getJSONObject(i).getString("CajEst"),
                            arrayActa.getJSONObject(i).getString("Obs"),
                            arrayActa.getJSONObject(i).getString("ObsTip"),
                            arrayActa.getJSONObject(i).getString("RspObs"),
                            ListaCajaBolsa,
                            arrayActa.getJSONObject(i).getString("ListaBolsaPorOi")
                    );

                    ListaCaja.add(cajaBoxs);
                    ll_lista_acta.addView(createItemView(
                            i,
                            ListaCaja.get(i).getCajCod(),
                            ListaCaja.get(i).getCajPriPre(),
                            ListaCaja.get(i).getCajSegPre(),
                            ListaCaja.get(i).getCajEst(),
                            ListaCaja.get(i).getObs(),
                            ListaCaja.get(i).getObsTip(),
                            ListaCaja.get(i).getRspObs(),
                            ListaCaja.get(i).getCajNum(),
                            ListaCaja.get(i).getListaBolsa(),
                            false));


                }
                // This local Box hides the activity's Box field; CCaja gets one entry that wraps
                // the acta number, its state and the ListaCaja list itself.
                RecepMinActaCajaBean Box = new RecepMinActaCajaBean(
                            Actas.getString("AtaNum"),
                            Actas.getString("AtaEst"),
                            ListaCaja
                        );

                        CCaja.add(Box);



            }catch (Exception ex){

                ex.printStackTrace();

            }

        }


    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void Firma(MineralesFotosBean bean,int sw){
        // The bean's OcmNum is parsed as an int, so a value that is not plain digits throws here
        // before the dialog is created.
        FirmaDialog = new FirmaDialogMinerales(this,bean.getDotEmiCod(),Integer.parseInt(bean.getOcmNum()),bean,sw);
    }

    /**
     * With Sw true it requests the signature list; with Sw false it parses a reply array into
     * ListFirmas and the list adapter.
     */
    public void ListFirma(JSONArray ListFirmas,boolean Sw){
        if(Sw){
            MineralesFotosBean Foto =new MineralesFotosBean(
                    OL.getDotEmiCod(),"",""+OL.getOcmNum(),"12","" + Num,"FIRMA","","","");
            String perfil = new Gson().toJson(Foto);
            new WS(this, "POST", WS.mn + "adjunto/lista", perfil, this, "ListaFirma");
        }else{
            try {
                MineralesFotosBean Firma ;
                // The parameter has the same name as the field, so this. is needed to replace the
                // field rather than the incoming array.
                this.ListFirmas = new ArrayList<>();
                for (int i = 0; i < ListFirmas.length(); i++) {

                    Firma = new MineralesFotosBean(
                            ListFirmas.getJSONObject(i).getString("DotEmiCod"),
                            ListFirmas.getJSONObject(i).getString("ArcNum"),
                            ListFirmas.getJSONObject(i).getString("OcmNum"),
                            ListFirmas.getJSONObject(i).getString("ArcEst"),
                            ListFirmas.getJSONObject(i).getString("ArcDoc"),
                            ListFirmas.getJSONObject(i).getString("ArcTip"),
                            ListFirmas.getJSONObject(i).getString("ArcFeh"),
                            ListFirmas.getJSONObject(i).getString("ArcUrl"),
                            ListFirmas.getJSONObject(i).getString("ArcDes")
                    );
                    this.ListFirmas.add(Firma);
                }

                ActaFirmaListaAdapter adapter = new ActaFirmaListaAdapter(this,this.ListFirmas,Estado);
              FirmaAdapter = adapter;
                lv_firma.setAdapter(adapter);
                // Resizes the ListView to fit all its rows, so every signature shows in full
                // inside the scrolling page.
                utils.updateListViewHeight(lv_firma);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    public void deleteFoto(String json) {
        try {
            // Sends the caller's JSON to the attachment endpoint under the deleteFirma tag;
            // wsResponse then lists the signatures again.
            new WS(this, "POST", WS.mn + "adjunto/add", json, this, "deleteFirma");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getPDF() {
        // Spaces are removed from OcmNum and OinNum before they go into the query string.
        new WS(this, "GET", WS.mn + "acta/pdfpreview?AtaNum=" +"" + Num+"&OcmNum="+OL.getOcmNum().replace(" ","")+"&OinNum="+OL.getOinNum().replace(" ",""), "", this, "PDF");
    }


    /**
     * With sw true it asks for the pending bags of the OI at the level of the acta entry at index;
     * with sw false it parses those bags and opens the selection dialog.
     */
    public void PopUpPendientes(JSONObject Lista, boolean sw) {
        if (sw) {
            Log.w("Tipo de muestra popup","::::"+index);
            // The level text is uppercased and stripped of spaces before it is compared: "Muestra
            // Dividida" becomes MUESTRADIVIDIDA and maps to "02", MUESTRA GRUESA maps to "01", and
            // any other text sends an empty NivMueMin.
            String NumMuestra =""+Box.getListaActa().get(index).getNivMueMin().toString().toUpperCase().replace(" ","");
            String TipoMuestra = "";
            if(NumMuestra.equals("MUESTRADIVIDIDA"))
            {
                TipoMuestra ="02";
            }
            else{
                if(NumMuestra.equals("MUESTRAGRUESA")){
                    TipoMuestra ="01";
                }
            }
            // This query uses the codes taken from the intent extras, while getPDF uses the ones
            // in the OL preference bean.
            new WS(this, "GET", WS.mn + "bolsa/pendiente?DotEmiCod=" + "" + DotEmiCod+ "&OcmNum="+""+OcmNum+"&OinNum="+""+OinNum+"&NivMueMin="+TipoMuestra, null, this, "ListaPendiente");
        } else {
            try {

                ListBoc = new ArrayList<>();
                JSONArray arrayRuma = Lista.getJSONArray("ListaBolsaPorOi");
                for (int i = 0; i < arrayRuma.length(); i++) {
                    // Each bag starts unchecked, so the dialog opens with no bag selected.
                    RecepMinActaSubActaBox bean = new RecepMinActaSubActaBox(
                            arrayRuma.getJSONObject(i).getString("UniMueNum"),
                            arrayRuma.getJSONObject(i).getString("BolNum"),
                            arrayRuma.getJSONObject(i).getString("MtrNum"),
                            arrayRuma.getJSONObject(i).getString("BolCod"),
                            arrayRuma.getJSONObject(i).getString("BolCodPre"),
                            arrayRuma.getJSONObject(i).getString("BolDis"),
                            arrayRuma.getJSONObject(i).getString("BolTipMue"),
                            arrayRuma.getJSONObject(i).getString("BolTit"),
                            arrayRuma.getJSONObject(i).getString("BolDet"),
                            false
                    );

                    ListBoc.add(bean);
                }

                Box.setListaBolsaPorOi(ListBoc);
                // Passes the caja and precinto texts from the fields and empty strings for state
                // and observations, so the row built later shows no edit button.
                editarBolson(0, getApplicationContext(), et_caja.getText().toString(), et_precinto_uno.getText().toString(), et_precinto_dos.getText().toString(),"","","","","");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void editarBolson(int pos, Context context, String Caja, String PrecintoUno, String PrecintoDos,String Estado,String Obs,String ObsTip,String Replica, String CodeCaja) {
        PlacasDialog modalP = new PlacasDialog(this, "Bolson", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        EditText et_placas = (EditText) vista.findViewById(R.id.et_placas);
        TextInputEditText et_mn = (TextInputEditText) vista.findViewById(R.id.et_mn);
        TextInputLayout ti_mn = (TextInputLayout) vista.findViewById(R.id.ti_mn);
        ListView lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
        et_mn.setVisibility(View.VISIBLE);
        editTextSelector(et_mn);
        ti_mn.setHint("Distribuci\u00f3n");

        // Both fields now refer to the same list object as Box's pending bags, so DeleteTrueList
        // on the next line removes checked bags from Box itself.
        ListaPendiente = Box.getListaBolsaPorOi();
        SearchList = Box.getListaBolsaPorOi();
        lis_placa.setAdapter(new RecepcionMineralesListaActasAdapter(context, DeleteTrueList(SearchList)));


        et_placas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence laba, int start, int before, int count) {
                try {
                    lis_placa.setAdapter(null);
                    SearchList = new ArrayList<>();
                    // Filtra y crea
                    Log.w("ListaPendiente Actas  ",""+ListaPendiente.size());
                    for (int i = 0; i < ListaPendiente.size(); i++) {
                        if (
                                (ListaPendiente.get(i).getBolTit().toString().toUpperCase().contains(laba.toString().toUpperCase())) ||
                                        (ListaPendiente.get(i).getBolDis().toString().toUpperCase().contains(laba.toString().toUpperCase())) ||
                                        (ListaPendiente.get(i).getBolTipMue().toString().toUpperCase().contains(laba.toString().toUpperCase())) ||
                                        (ListaPendiente.get(i).getBolCod().toString().toUpperCase().contains(laba.toString().toUpperCase())) ||
                                        (ListaPendiente.get(i).getBolCodPre().toString().toUpperCase().contains(laba.toString().toUpperCase())) ||
                                        (ListaPendiente.get(i).getBolDet().toString().toUpperCase().contains(laba.toString().toUpperCase()))
                        ) {

                            //Leer por asi saber si es true o false
                            RecepMinActaSubActaBox  PopUpPlaca = new RecepMinActaSubActaBox(ListaPendiente.get(i).getUniMueNum(),
                                    ListaPendiente.get(i).getBolNum(),
                                    ListaPendiente.get(i).getMtrNum(),
                                    ListaPendiente.get(i).getBolCod() ,
                                    ListaPendiente.get(i).getBolCodPre(),
                                    ListaPendiente.get(i).getBolDis() ,
                                    ListaPendiente.get(i).getBolTipMue(),
                                    ListaPendiente.get(i).getBolTit(),
                                    ListaPendiente.get(i).getBolDet() ,
                                    ListaPendiente.get(i).isCheck()
                            );
                            SearchList.add(PopUpPlaca);
                        }
                    }
                    Log.w("pop up json search", "" + new Gson().toJson(SearchList));
                    RecepcionMineralesListaActasAdapter Adapters = new RecepcionMineralesListaActasAdapter(getApplicationContext(), SearchList);
                    lis_placa.setAdapter(Adapters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            // The OK button accepts only when SearchList holds at least one checked bag; otherwise
            // it shows a message and leaves the dialog open.
            @Override
            public void onClick(View view) {
                try {
                    Log.w("Lista gfhcgfhfhfghardar", ":::" + new Gson().toJson(SearchList));
                    // Lista Bolleanos en false
                    Boolean Sw =false;
                    for (int i = 0 ; i < SearchList.size() ; i ++){
                        if (SearchList.get(i).isCheck() ){
                            Sw = true;
                            break;
                        }
                    }
                    if (Sw) {
                        // The new caja takes the header's code, precintos and other fields, and
                        // only the checked bags; OnlyTrueList also reassigns SearchList to those
                        // checked copies.
                        RecepMinSubActaCajaBean Cabecera = new RecepMinSubActaCajaBean(
                                "", ""+Num,
                                 ListBox.get(0).getCajCod() ,
                                ListBox.get(0).getCajPriPre(),
                                ListBox.get(0).getCajSegPre() ,
                                ListBox.get(0).getOpcion(),
                                ListBox.get(0).getCajEst(),
                                ListBox.get(0).getObs(),
                                ListBox.get(0).getObsTip(),
                                ListBox.get(0).getRspObs(),
                                OnlyTrueList(SearchList),
                                ListBox.get(0).getListaBolsaPorOi() );

                        ListaCaja.add(Cabecera);
                        Log.w("Lista de  Envio Guardar",":::"+ new Gson().toJson(ListaCaja));
                        Log.w("Json popup placa", ":::" + new Gson().toJson(SearchList));
                        // Because the argument above replaced SearchList, the new row lists only
                        // the chosen bags, and its index is the caja's position at the end of
                        // ListaCaja.
                        ll_lista_acta.addView(createItemView(ListaCaja.size() - 1, Caja,PrecintoUno,PrecintoDos,Estado,Obs,ObsTip,Replica,CodeCaja,SearchList,true));
                        // Clearing the fields fires their watchers, which set the header's caja
                        // code and precintos back to empty text.
                        et_caja.setText("");
                        et_precinto_uno.setText("");
                        et_precinto_dos.setText("");

                        ///Delete
                        for(int i = 0 ; i < ListaPendiente.size() ; i++){
                          for (int j = 0 ; j < SearchList.size() ; j ++){
                              if ((ListaPendiente.get(i).getBolNum().toString().trim()).equals(SearchList.get(j).getBolNum().toString().trim())){
                                    Box.getListaBolsaPorOi().remove(i);
                              }
                          }
                        }


                        modalP.dismiss();
                    }else{
                        Toast.makeText(context, "Selecionar bolsas", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    modalP.dismiss();
                }
            }
        });
    }

    /**
     * Removes checked entries from the given list in place and returns the same list; walking from
     * the end keeps the remaining indices valid after each removal.
     */
    public  List<RecepMinActaSubActaBox> DeleteTrueList(  List<RecepMinActaSubActaBox>  Lista){
        try{
            for(int i = Lista.size() - 1  ; i >=0  ; i--){
                if(Lista.get(i).isCheck()) {
                    Lista.remove(i);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return Lista;
    }

    /**
     * Returns new unchecked copies of the checked entries and also stores that list in SearchList,
     * so callers reading SearchList afterwards see only the selection.
     */
    public  List<RecepMinActaSubActaBox> OnlyTrueList(  List<RecepMinActaSubActaBox>  Lista) {
        try {
            SearchList = new ArrayList<>();
            for (int i = 0; i < Lista.size(); i++) {
                if (Lista.get(i).isCheck()) {
                    RecepMinActaSubActaBox bean = new RecepMinActaSubActaBox(
                            Lista.get(i).getUniMueNum(),
                            Lista.get(i).getBolNum(),
                            Lista.get(i).getMtrNum(),
                            Lista.get(i).getBolCod(),
                            Lista.get(i).getBolCodPre(),
                            Lista.get(i).getBolDis(),
                            Lista.get(i).getBolTipMue(),
                            Lista.get(i).getBolTit(),
                            Lista.get(i).getBolDet()
                    );
                    SearchList.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return SearchList;
    }

    /**
     * Opens a dialog showing the caja's observation type and text read-only, with an editable
     * reply that OK sends for CodeCaja.
     */
    public void editarComentario(String CodeCaja,String caja,String estado,String obs,String obsTip,String replica) {
        ObsDialog modalPp = new ObsDialog(this, "Replica", false);
        modalPp.setResource(R.layout.dialog_acta_caja_replica);
        modalPp.show();
        View vista = modalPp.getVista();
        EditText et_mn = (EditText) vista.findViewById(R.id.et_mn);
        EditText et_obs = (EditText) vista.findViewById(R.id.et_obs);
        EditText et_replica = (EditText) vista.findViewById(R.id.et_replica);
        ImageButton iv_obs_etapa = (ImageButton) vista.findViewById(R.id.iv_obs_etapa);

        et_mn.setEnabled(false);
        et_obs.setEnabled(false);
        et_mn.setText(""+obsTip);
        et_obs.setText(""+obs);
        et_replica.setText(""+replica);
        // Replaces the raw code written just above with its display name looked up under
        // OBSCOMREC, while the content description keeps the trimmed code.
        et_mn.setText(obsTip.trim() == null ? "" : AppPreferences.getNameItemMaster(this, "OBSCOMREC", obsTip.toString().trim()));
        et_mn.setContentDescription(obsTip.trim() == null ? "" : obsTip.trim());

        // For caja state "5" the reply can be read but not edited, although OK still sends the
        // text that is shown.
        if(estado.trim().equals("5")){
            et_replica.setEnabled(false);
        }

        iv_obs_etapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modalPp.dismiss();
            }
        });

        modalPp.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply is sent before the dialog closes; the server's answer arrives later at
                // wsResponse under SendReplica.
                SendReplica(CodeCaja,""+et_replica.getText());
                modalPp.dismiss();
            }
        });

        modalPp.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modalPp.dismiss();
            }
        });


    }

    public void SendReplica(String CodeCaja,String Replica){

        // JSONObject.quote escapa comillas y saltos de linea del texto ingresado
        String Respuesta =  "{\n" +
                "  \"CajNum\": "+CodeCaja+",\n" +
                "  \"RspObs\": "+JSONObject.quote(Replica)+"\n" +
                "}" ;
        new WS(this, "POST", WS.mn + "caja/reportar", "" + Respuesta, this, "SendReplica");


    }




}
