/*
 * Shows one sample box loaded from preferences as a list of its bags, lets the user tick bags by
 * typing or scanning their codes, and sends the bag check or an observation report to the server.
 * onCreate builds ListaCajaBolsa from ScanCaja and hands it to the static adapter. ValidarBolsa,
 * ValidarBolsas and SendObs all read that adapter's row state. Every server call goes through WS
 * with a tag, and its reply comes back in wsResponse, which picks a handler by that tag. The acta
 * methods (getActa, createItemView, ListFirma, getPDF, PopUpPendientes) share Num, Box, OL and
 * ListaCaja, so those must be set before the methods that read them run.
 */
package pe.elmelix.mineral.activities;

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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.ActaFirmaListaAdapter;
import pe.elmelix.mineral.adapters.RecepcionPMICajaAdapter;
import pe.elmelix.mineral.beans.CajaBean;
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
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so that WS can return replies to wsResponse. The click and focus
 * callbacks are empty, so views registered through editTextSelector need their own listener to
 * react to a tap.
 */
public class RecepcionPMICaja extends AppCompatActivity implements CallbackInterface, View.OnClickListener, View.OnFocusChangeListener{

    private Toolbar mToolbar;
    private EditText et_buscar;
    private Button btn_buscar;
    private ImageButton ib_send;
    private Fragment fragment;
    private TextView tv_caja_vista;
    private TextView tv_ruma;
    /**
     * Static fields belong to the class rather than to one screen, so each onCreate overwrites
     * them with the views of the newest instance.
     */
    public static TextInputEditText et_precinto_uno;
    public static TextInputEditText et_precinto_dos;
    public static FirmaDialogMinerales FirmaDialog;
    Utils utils;
    List<CardViewItemActa> cv_items;
    public EditText et_focusInit;
    public LinearLayout lv_caja;
    /**
     * Static and replaced on every onCreate. ValidarBolsa, ValidarBolsas and SendObs read its rows
     * by index, and those indices match ListaCajaBolsa because the adapter is built from that
     * list.
     */
    public static RecepcionPMICajaAdapter adapter;
    ListView lv_bolsa;
    JSONArray SubCajaBolsa;
    public ImageButton ib_scan;
    public ImageButton ib_obs;
    LinearLayout list_lote;
    TextInputEditText et_mn;
    TextInputEditText et_bol_bols;
    TextInputEditText et_obss;
    TextView tv_replica;
    public LinearLayout ll_lista_acta;
    /**
     * Acta data read by the PDF reply handler (its first acta's OcmNum and OinNum) and by
     * PopUpPendientes (the acta at index). It also receives the pending bag list.
     */
    public RecepMinActaBean Box;
    public List<RecepMinActaSubActaBox> SearchList;
    public List<RecepMinActaSubActaBox> DeletesSearchList;
    /**
     * Box rows for the acta cards. ListaCaja is indexed by card position, and ListaCajaDelete
     * collects rows removed from it, marked "D", until SendData merges them back.
     */
    public List<RecepMinSubActaCajaBean>  ListBox;
    public List<RecepMinSubActaCajaBean>  ListaCaja;
    public List<MineralesFotosBean>  ListFirmas;
    /**
     * Bags of the current box in display order. onCreate fills it from ScanCaja and getActa
     * replaces it per box while parsing, so the text watcher and the scan button serialize
     * whichever list was assigned last.
     */
    public List<RecepMinActaSubActaBox>  ListaCajaBolsa;
    public List<RecepMinSubActaCajaBean>  ListaCajaDelete;
    public List<RecepMinActaSubActaBox>  ListaPendiente;
    List<RecepMinActaSubActaBox> ListBoc;
    public List<RecepMinActaCajaBean>  CCaja;
    /**
     * One flag shared by every box card from createItemView. It records the last toggle; each
     * card's own visibility decides whether a tap collapses or expands it.
     */
    boolean change=true;
    /**
     * Acta number placed into the query strings of acta/send, acta/getbyActa, acta/pdfpreview and
     * the signature list request.
     */
    String Num="";
    /**
     * Compared after trimming with "2" and "4" in createItemView to decide whether a card gets an
     * erase button.
     */
    public String Estado="";
    /**
     * These three values are sent as query parameters of bolsa/pendiente in PopUpPendientes.
     */
    public String DotEmiCod="";
    public String OcmNum="";
    public String OinNum="";
    /**
     * Box read from preferences in onCreate. Its bag list drives the screen, and it is serialized
     * whole as the body of bolsa/check.
     */
    CajaBean ScanCaja;
    /**
     * Position in Box.getListaActa() whose sample level PopUpPendientes maps to a code.
     */
    public int index;
    ActaFirmaListaAdapter FirmaAdapter;
    RecepcionMineralesOLBean OL;
    List<ParametrosBean> OPDistri;
    List<RecepMinActaaBean> olList;
    public RecepcionMineralesOLBean olBean;
    BottomNavigationView btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: views are bound first, ScanCaja is read, and only then does the
        // try block fill the fields and build the list and adapter that the listeners use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_min_caja);
        utils = new Utils(getApplicationContext());
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        lv_bolsa = (ListView)findViewById( R.id.lv_bolsa);
        ib_scan=findViewById(R.id.ib_scan);
        ib_obs=findViewById(R.id.ib_obs);
        ib_send=findViewById(R.id.ib_send);
        et_mn= findViewById(R.id.et_mn);
        et_obss= findViewById(R.id.et_obss);
        et_bol_bols=findViewById(R.id.et_bol_bols);
        tv_replica=findViewById(R.id.tv_replica);
        // A null box or any failure while reading it is caught by the try below, which shows a
        // toast and closes the screen.
        ScanCaja = AppPreferences.getScanCajaBolsaPreference(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        et_precinto_uno =findViewById(R.id.et_precinto_uno);
        et_precinto_dos =findViewById(R.id.et_precinto_dos);
        // The seal fields only display the seals stored with the box.
        et_precinto_uno.setEnabled(false);
        et_precinto_dos.setEnabled(false);
        // et_mn becomes tap-only with no keyboard input. The click listener set here is replaced
        // further down by the one that opens the option picker, so that later registration has to
        // stay after this call.
        editTextSelector(et_mn);
        // Focus starts on the bag code field so that typed or scanner-entered codes land in the
        // watcher below.
        et_bol_bols.requestFocus();
        // Clears the fragment's box and seal fields each time this screen opens.
        // They are null when the box came from the pickup screen and the plant screen never opened.
        if (RecepcionMineralesRecPMIFragment.et_caja != null) {
        RecepcionMineralesRecPMIFragment.et_caja.setText("");
        RecepcionMineralesRecPMIFragment.et_precinto_uno.setText("");
        RecepcionMineralesRecPMIFragment.et_precinto_dos.setText("");
        }
        et_bol_bols.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input of one character is ignored, and every keystroke after that revalidates.
                // Typing "AB12" tries "AB", "AB1" and "AB12", and only an exact match on a whole
                // BolCod ticks a bag.
                if (s.length() > 1){
                    String json;
                    // The list is serialized so that ValidarBolsa can read the BolCod and RowNum
                    // keys. Those keys come from the bean's serialized field names.
                    json=new Gson().toJson(ListaCajaBolsa);
                    Log.w("cs", "-"+s.toString().trim()+"-");
                    ValidarBolsa(""+s.toString().trim(), json);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        try {
            getSupportActionBar().setTitle("Caja "+ScanCaja.getCajCod());
            et_precinto_uno.setText(""+ScanCaja.getCajPriPre());
            et_precinto_dos.setText(""+ScanCaja.getCajSegPre());
            tv_replica.setText(""+ScanCaja.getRspObs());
            et_obss.setText(""+ScanCaja.getObs());
            // The field shows the name found in the "OBSCOMREC" master list, while the content
            // description keeps the raw code. SendObs sends that code as ObsTip.
            et_mn.setText(ScanCaja.getObsTip()==null?"": AppPreferences.getNameItemMaster(this, "OBSCOMREC", ScanCaja.getObsTip().toString().trim()));
            et_mn.setContentDescription(ScanCaja.getObsTip()==null?"":ScanCaja.getObsTip().trim());
            // A box in status "4" has its observation fields locked. ValidarBolsas also refuses to
            // send for this status.
            if (ScanCaja.getCajEst().equals("4")){
                tv_replica.setEnabled(false);
                et_obss.setEnabled(false);
                et_mn.setEnabled(false);
            }
            // Each bag is copied with its check flag set to false, so every bag starts unticked.
            // Index i here is index i in ScanCaja's bag list, which ValidarBolsas relies on.
            ListaCajaBolsa = new ArrayList<>();
            for (int i = 0; i<ScanCaja.getListaBolsa().size(); i++){
                RecepMinActaSubActaBox act =new RecepMinActaSubActaBox(
                        ScanCaja.getListaBolsa().get(i).getRowNum(),
                        ScanCaja.getListaBolsa().get(i).getBolNum(),
                        ScanCaja.getListaBolsa().get(i).getCajNum(),
                        ScanCaja.getListaBolsa().get(i).getBolCod(),
                        ScanCaja.getListaBolsa().get(i).getBolCodPre(),
                        ScanCaja.getListaBolsa().get(i).getBolDis(),
                        ScanCaja.getListaBolsa().get(i).getBolTipMue(),
                        ScanCaja.getListaBolsa().get(i).getBolTit(),
                        ScanCaja.getListaBolsa().get(i).getBolDet(),
                        ScanCaja.getListaBolsa().get(i).getCodBolDis(),
                        ScanCaja.getListaBolsa().get(i).getCodBolTipMue(),
                        false
                );
                ListaCajaBolsa.add(act);
            }

            adapter = new RecepcionPMICajaAdapter(getApplicationContext(), ListaCajaBolsa);
            lv_bolsa.setAdapter(adapter);
            utils.updateListViewHeight(lv_bolsa);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error al cargar la caja", Toast.LENGTH_SHORT).show();
            finish();
        }


        ib_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reader gets the current bag list as JSON and mode "EMB" "5". It is started
                // without a result request, so nothing comes back through this activity.
                String json = new Gson().toJson(ListaCajaBolsa);
                Intent intent= new Intent(getApplicationContext(), BarcodeReaderActivity.class);
                intent.putExtra("EMB", "5");
                intent.putExtra("Json", ""+json);
                startActivity(intent);
            }
        });

        ib_obs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendObs();
            }
        });

        ib_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidarBolsas();
            }
        });

        et_mn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for the same "OBSCOMREC" master list used to label et_mn at
                // load time, passing the tapped field as its view.
                new SelectOptionDialog(RecepcionPMICaja.this, "OBSCOMREC", v,false,null);
            }
        });
    }

    /**
     * Parses the bag JSON and ticks, in the adapter, every row whose trimmed BolCod equals the
     * code. Each match also shows a success dialog with its RowNum, so duplicate codes tick and
     * announce every copy. BolsaTotal then runs once, whether or not anything matched. Example:
     * code "B7" against [{BolCod:"B5 "},{BolCod:"B7 "}] ticks row 1 only. A parse error is only
     * logged.
     */
    public void  ValidarBolsa(String bolcod, String json){
        try {
            JSONArray item = new JSONArray(json);
            for (int i=0; i<item.length();i++){
                if (item.getJSONObject(i).getString("BolCod").trim().equals(""+bolcod)  ){
                    adapter.BolsaCheck(i);
                    new MsgDialog(this, "exito", "N° "+item.getJSONObject(i).getString("RowNum"), false);
                }
            }
            adapter.BolsaTotal();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without setResult, so the caller receives the default
        // canceled result, unlike the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void wsResponse(final JSONObject response, String Tag) {
        JSONArray data = null;
        try {
            if(Tag.equals("loadListOL")) {
                if (response.getInt("status") == 0) {
                    data = response.getJSONArray("data");
                } else {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            }else {
                if(Tag.equals("SAVE")){
                    if (response.getInt("status") == 0) {
                        new MsgDialog(this, "exito", response.getString("data"), false);
                    } else {
                        new MsgDialog(this, "error", response.getString("msg"), false);
                    }
                }else {
                    if(Tag.equals("ActaSend")){
                        if (response.getInt("status") == 0) {
                            new MsgDialog(this, "exito", response.getString("data"), false);
                        } else {
                            new MsgDialog(this, "error", response.getString("msg"), false);
                        }
                    }else {
                        if (Tag.equals("ActaGet")){
                            if (response.getInt("status") == 0) {
                                // On success the returned acta is rebuilt into cards and the
                                // signature list is requested. On failure the signature list is
                                // requested as well, then the error is shown.
                                JSONObject data1 = new JSONObject(response.getJSONObject("data").toString());
                                getActa(data1, false);
                                ListFirma(null, true);
                            } else {
                                ListFirma(null, true);
                                new MsgDialog(this, "error", response.getString("msg"), false);
                            }
                        }else {
                            if (Tag.equals("ListaFirma")) {
                                if (response.getInt("status") == 0) {
                                    JSONArray data2 = response.getJSONArray("data");
                                    ListFirma(data2, false);
                                } else {
                                    new MsgDialog(this, "error", response.getString("msg"), false);
                                }
                            }else {
                                if (Tag.equals("deleteFirma")) {
                                    // After a successful delete the signature list is fetched
                                    // again so that ListFirmas reflects the removal.
                                    if (response.getInt("status") == 0) {
                                        ListFirma(null, true);
                                    } else {
                                        new MsgDialog(this, "error", response.getString("msg"), false);
                                    }
                                } else {
                                    if (Tag.equals("PDF")) {
                                        if (response.getInt("status") == 0) {
                                            // The preview gets the PDF location from data, plus
                                            // the first acta's order numbers from Box with spaces
                                            // removed.
                                            Intent intent1 = new Intent(getApplicationContext(), PreviewPDFActivity.class);
                                            intent1.putExtra("url_rm", "" + response.getString("data"));
                                            intent1.putExtra("ol_rm", "" + Box.getListaActa().get(0).getOcmNum().replace(" ", ""));
                                            intent1.putExtra("oi_rm", "" + Box.getListaActa().get(0).getOinNum().replace(" ", ""));
                                            startActivity(intent1);
                                        } else {
                                            new MsgDialog(this, "error", response.getString("msg"), false);
                                        }
                                    } else {
                                        if(Tag.equals("ListaPendiente")) {
                                            if (response.getInt("status") == 0) {
                                                JSONObject data2 = response.getJSONObject("data");
                                                PopUpPendientes(data2, false);
                                            } else {
                                                new MsgDialog(this, "error", response.getString("msg"), false);
                                            }
                                        } else {
                                            if (Tag.equals("VerificarBolsa")) {
                                                if (response.getInt("status") == 0) {
                                                    new MsgDialog(this, "exit", response.getString("msg"), false);
                                                } else {
                                                    new MsgDialog(this, "error", response.getString("msg"), false);
                                                }
                                            }else {
                                                if (Tag.equals("ObsSend")) {
                                                    if (response.getInt("status") == 0) {
                                                        new MsgDialog(this, "exit", response.getString("msg"), false);
                                                    } else {
                                                        new MsgDialog(this, "error", response.getString("msg"), false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Makes a field tap-only by removing its KeyListener, and registers this activity for its
     * clicks and focus changes. Both of those callbacks are empty, so the caller must set its own
     * click listener afterwards for a tap to do anything.
     */
    public void editTextSelector(EditText editText){
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Appends one blank box row to ListBox.
     */
    public void addList(int cant){
        RecepMinSubActaCajaBean box= new RecepMinSubActaCajaBean("","","","",
                "","",null, "");
        ListBox.add(box);
        Intent intent = getIntent();
    }


    /**
     * Builds one expandable card for a box, with its code, seals, a unit count and one sub-row per
     * bag, and records it in cv_items. The position is captured for the erase button, so it must
     * equal the box's index in both ListaCaja and ll_lista_acta.
     */
    public View createItemView(final int position, String caja, String pre, String pre2, final List<RecepMinActaSubActaBox> list, boolean delete) {
        View itemView = View.inflate(getApplicationContext(), R.layout.item_ol_acta_caja, null);

        TextView title = (TextView) itemView.findViewById(R.id.tv_caja);
        TextView tv_precinto1 = (TextView) itemView.findViewById( R.id.tv_precinto1);
        TextView tv_precinto2 = (TextView) itemView.findViewById( R.id.tv_precinto2);
        final TextView tv_unidad = (TextView) itemView.findViewById( R.id.tv_unidadeds);
        final LinearLayout container= itemView.findViewById( R.id.container_general);
        LinearLayout container2=itemView.findViewById(R.id.container);
        ImageButton ib_down= itemView.findViewById(R.id.ib_down);
        ImageButton ib_erase=itemView.findViewById(R.id.ib_erase);
        ImageButton svEdit=itemView.findViewById(R.id.ib_edit);
        ib_down.setTag(""+position);
        title.setText("Caja: "+caja);
        tv_precinto1.setText("Prec.1: "+pre);
        tv_precinto2.setText("Prec.2: "+pre2);

        ib_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card collapses or expands based on its own container's visibility, so a tap
                // always flips that card.
                if (container.getVisibility() == View.VISIBLE){
                    container.setVisibility(View.GONE);
                    change=false;
                }else{
                    container.setVisibility(View.VISIBLE);
                    change=true;
                }
            }
        });

        // Counts of 0 or 1 use the singular label, e.g. "1 unidad de muestra", and 3 gives "3
        // unidades de muestra".
        if(list.size()<=1){
            tv_unidad.setText(""+list.size()+" unidad de muestra");
        }else {
            if (list.size()>1){
                tv_unidad.setText(""+list.size()+" unidades de muestra");
            }
        }
        // The edit button always ends hidden. The erase button shows when delete is true, or when
        // Estado trimmed is neither "2" nor "4".
        ib_erase.setVisibility(View.GONE);
        svEdit.setVisibility(View.GONE);
        if (delete){
            ib_erase.setVisibility(View.VISIBLE);
            svEdit.setVisibility(View.GONE);
        }else {
            ib_erase.setVisibility(View.GONE);
            if (Estado.trim().equals("2") || Estado.trim().equals("4")){
                svEdit.setVisibility(View.GONE);
            }else {
                ib_erase.setVisibility(View.VISIBLE);
                svEdit.setVisibility(View.GONE);
            }
        }

        ib_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("datos ", "delete:::"+position);
                // The removed box is marked "D" and kept in ListaCajaDelete, so SendData can still
                // send it. All cards are then rebuilt with positions 0..n-1, keeping each captured
                // position equal to its list index. Example: deleting position 1 of 3 leaves two
                // cards at positions 0 and 1.
                ListaCaja.get(position).setOpcion("D");
                ListaCajaDelete.add(ListaCaja.get(position));
                ListaCaja.remove(position);
                ll_lista_acta.removeViewAt(position);
                ll_lista_acta.removeAllViews();
                for (int i = 0;i<ListaCaja.size();i++){
                    ll_lista_acta.addView(createItemView(i, ListaCaja.get(i).getCajCod(), ListaCaja.get(i).getCajPriPre(), ListaCaja.get(i).getCajSegPre(), ListaCaja.get(i).getListaBolsa(), false));
                }
            }
        });

        CardViewItemActa cardViewItemActa = new CardViewItemActa();
        cardViewItemActa.setContainer(container);
        cardViewItemActa.setCaja(title);
        cardViewItemActa.setPrecinto1(tv_precinto1);
        cardViewItemActa.setPrecinto2(tv_precinto2);
        cardViewItemActa.setItems(new ArrayList<CardViewSubitemActa>());
        // Every call appends here, including the rebuilds after a delete.
        cv_items.add(cardViewItemActa);
        // A failure on one bag stops the loop, and the card is returned with the rows added so
        // far.
        try {
            for (int i = 0; i < list.size(); i++) {
                addSubItem(cardViewItemActa, list, i);
            }
        }catch (Exception e){
        }
        return itemView;
    }

    /**
     * The first argument must be a CardViewItemActa. The sub-row is added to that card's
     * container, which is the view the card's down button shows and hides.
     */
    private void addSubItem(Object o, List<RecepMinActaSubActaBox> items, int i){
        CardViewItemActa cv_item = (CardViewItemActa) o;
        View subItemView = View.inflate(getApplicationContext(), R.layout.item_ol_recep_min_actaa, null);
        CardViewSubitemActa cv_subItem = new CardViewSubitemActa();
        LinearLayout ll_itemOl = (LinearLayout) subItemView.findViewById(R.id.ll_itemOl);
        TextView tv_unidad = (TextView) subItemView.findViewById(R.id.tv_unidad);
        TextView tv_distri = (TextView) subItemView.findViewById(R.id.tv_distri);
        CheckBox cb_item = (CheckBox) subItemView.findViewById(R.id.cb_item);
        TextView tv_tipo = (TextView) subItemView.findViewById(R.id.tv_tipo);
        TextView tv_bolsa = (TextView) subItemView.findViewById(R.id.tv_bolsa);
        TextView tv_precinto = (TextView) subItemView.findViewById(R.id.tv_precinto);
        TextView tv_detalle = (TextView) subItemView.findViewById(R.id.tv_detalle);
        // The checkbox is hidden, so the acta cards only display bags and don't select them.
        cb_item.setVisibility(View.INVISIBLE);
        tv_unidad.setText(""+items.get(i).getBolTit());
        // A null distribution value throws here, which ends the row loop in createItemView.
        tv_distri.setText(""+items.get(i).getBolDis().toString());
        tv_tipo.setText(""+items.get(i).getBolTipMue());
        tv_bolsa.setText(""+items.get(i).getBolCod());
        tv_precinto.setText(""+items.get(i).getBolCodPre());
        tv_detalle.setText(""+items.get(i).getBolDet());
        cv_subItem.setTv_unidad(tv_unidad);
        cv_subItem.setTv_bolsa(tv_bolsa);
        cv_subItem.setTv_distri(tv_distri);
        cv_subItem.setTv_precinto(tv_precinto);
        cv_subItem.setTv_tipo(tv_tipo);
        cv_item.getItems().add(cv_subItem);
        cv_item.getContainer().addView(subItemView);
    }

    /**
     * Deleted boxes, marked "D", are appended to ListaCaja before sending, so the server receives
     * removals together with the kept boxes. Because the size check comes after this merge, a list
     * holding only deletions is still sent. Example: 2 kept and 1 deleted gives 3 entries under
     * "listaCaja".
     */
    public void SendData(){
        for (int u = 0;u<ListaCajaDelete.size();u++ ){
            ListaCaja.add(ListaCajaDelete.get(u));
        }
        String json;
        json = "{ \"listaCaja\": "+new Gson().toJson(ListaCaja)+" }";
        Log.w("sendad act", ""+json);
        if (ListaCaja.size()>0){
            new WS(this, "POST", WS.mn + "acta/save", "" + json, this, "SAVE");
        }else {
            Toast.makeText(getApplicationContext(), "Registrar cajas", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the acta number with AtaEst=2, and the reply is handled under the "ActaSend" tag.
     */
    public void SendActa(){
        new WS(this, "GET", WS.mn+"acta/send?AtaNum="+Num+"&AtaEst=2" , "", this, "ActaSend");
    }

    /**
     * The body is ScanCaja serialized whole. Status "5" sends without checking ticks, and status
     * "4" refuses with a toast. Any other status sends only when every adapter row 0..n-1 is
     * ticked: 3 bags with 2 ticked gives "Completar bolsas", and a box with no bags passes.
     */
    public void ValidarBolsas(){
        String json = new Gson().toJson(ScanCaja);
        Boolean si=true;
        for (int i=0; i<ScanCaja.getListaBolsa().size(); i++){
            if (!adapter.contV.get(i).isCheck()){
                si=false;
            }
        }
        if (ScanCaja.getCajEst().equals("5")){
            new WS(this, "POST",WS.mn+"bolsa/check" , "" + json, this, "VerificarBolsa");
        }else if(ScanCaja.getCajEst().equals("4")){
            Toast.makeText(this, "Sin confirmación de la observación", Toast.LENGTH_SHORT).show();
        }else {
            if (si){
                new WS(this, "POST",WS.mn+"bolsa/check" , "" + json, this, "VerificarBolsa");
            }else {
                Toast.makeText(this, "Completar bolsas", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With buscar true it only requests the acta, and the reply returns here through wsResponse
     * with buscar false. Parsing then replaces CCaja, ListaCaja and ListaCajaBolsa and appends one
     * card per box to ll_lista_acta, using index i, which matches the fresh ListaCaja. A missing
     * key stops the parse, leaving the boxes read so far.
     */
    public void getActa(JSONObject json, boolean buscar){
        if (buscar){
            new WS(this, "GET", WS.mn+"acta/getbyActa?AtaNum="+Num, "", this, "ActaGet");
        }else {
            try {
                JSONArray jsonArray = json.getJSONArray("ListaCaja");
                CCaja= new ArrayList<>();
                ListaCaja = new ArrayList<RecepMinSubActaCajaBean>();
                for (int i = 0;i < jsonArray.length(); i++){
                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("ListaBolsa");
                    ListaCajaBolsa = new ArrayList<RecepMinActaSubActaBox>();
                    for (int o= 0;o<jsonArray2.length(); o++){
                        RecepMinActaSubActaBox box= new RecepMinActaSubActaBox(jsonArray2.getJSONObject(o).getString("UniMueNum"),
                                jsonArray2.getJSONObject(o).getString("BolNum"),
                                jsonArray2.getJSONObject(o).getString("MtrNum"),
                                jsonArray2.getJSONObject(o).getString("BolCod"),
                                jsonArray2.getJSONObject(o).getString("BolCodPre"),
                                jsonArray2.getJSONObject(o).getString("BolDis"),
                                jsonArray2.getJSONObject(o).getString("BolTipMue"),
                                jsonArray2.getJSONObject(o).getString("BolTit"),
                                jsonArray2.getJSONObject(o).getString("BolDet"));
                        ListaCajaBolsa.add(box);
                    }
                    RecepMinSubActaCajaBean act= new RecepMinSubActaCajaBean(jsonArray.getJSONObject(i).getString("CajNum"),
                            jsonArray.getJSONObject(i).getString("AtaNum"),
                            jsonArray.getJSONObject(i).getString("CajCod"),
                            jsonArray.getJSONObject(i).getString("CajPriPre"),
                            jsonArray.getJSONObject(i).getString("CajSegPre"),
                            jsonArray.getJSONObject(i).getString("Opcion"),
                            ListaCajaBolsa,
                            jsonArray.getJSONObject(i).getString("ListaBolsaPorOi"));
                    ListaCaja.add(act);
                    ll_lista_acta.addView(createItemView(i, ListaCaja.get(i).getCajCod(), ListaCaja.get(i).getCajPriPre(), ListaCaja.get(i).getCajSegPre(), ListaCaja.get(i).getListaBolsa(), false));
                }
                // The parsed boxes are wrapped with the acta's number and status as the single
                // entry of CCaja.
                RecepMinActaCajaBean box= new RecepMinActaCajaBean(json.getString("AtaNum"),
                        json.getString("AtaEst"),
                        ListaCaja);
                CCaja.add(box);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * RESULT_OK is set before the default back handling closes the screen, so a caller waiting for
     * a result sees success on the back key.
     */
    public void goBack() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void Firma(MineralesFotosBean list, int pos){
        // OcmNum must be numeric, because a non-numeric value makes parseInt throw before the
        // dialog opens.
        FirmaDialog = new FirmaDialogMinerales(this, list.getDotEmiCod(),Integer.parseInt(list.getOcmNum()), list, pos);
    }

    /**
     * With buscar true it posts a query for signature attachments of this acta, built from OL and
     * Num, with "12" and "FIRMA" in fixed positions. The reply comes back here with the array and
     * rebuilds ListFirmas. A missing key stops the loop, keeping the entries read so far.
     */
    public void ListFirma(JSONArray json, boolean buscar){
        if(buscar){
            MineralesFotosBean box = new MineralesFotosBean(OL.getDotEmiCod(), "", ""+OL.getOcmNum(), "12", ""+Num, "FIRMA", "", "", "");
            String sa = new Gson().toJson(box);
            new WS(this, "POST", WS.mn + "adjunto/lista", sa, this, "ListaFirma");
        }else {
            try {
                ListFirmas= new ArrayList<MineralesFotosBean>();
                for (int i = 0; i < json.length(); i++) {
                    MineralesFotosBean box= new MineralesFotosBean(json.getJSONObject(i).getString("DotEmiCod"),
                            json.getJSONObject(i).getString("ArcNum"),
                            json.getJSONObject(i).getString("OcmNum"),
                            json.getJSONObject(i).getString("ArcEst"),
                            json.getJSONObject(i).getString("ArcDoc"),
                            json.getJSONObject(i).getString("ArcTip"),
                            json.getJSONObject(i).getString("ArcFeh"),
                            json.getJSONObject(i).getString("ArcUrl"),
                            json.getJSONObject(i).getString("ArcDes"));
                    ListFirmas.add(box);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the caller's prepared body as is. On success wsResponse reloads the signature list.
     */
    public void deleteFoto(String dato){
        try {
            new WS(this, "POST",WS.mn+"adjunto/add" , dato, this, "deleteFirma");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The query uses OL's order numbers with spaces removed. The reply handler then opens the
     * preview with Box's first acta numbers.
     */
    public void getPDF() {
        new WS(this, "GET", WS.mn + "acta/pdfpreview?AtaNum=" + Num + "&OcmNum=" + OL.getOcmNum().replace(" ", "") + "&OinNum=" + OL.getOinNum().replace(" ", ""), "", this, "PDF");
    }

    /**
     * With get true it maps the sample level of Box.getListaActa().get(index) after upper-casing
     * it and removing spaces: "Muestra dividida" becomes "MUESTRADIVIDIDA", which gives "02", and
     * "MUESTRAGRUESA" gives "01". Any other level sends an empty code. With get false it stores
     * the returned bag list on Box, with every bag unticked.
     */
    public void PopUpPendientes(JSONObject json, boolean get){
        if (get){
            Log.w("Tipo de muestra popup", "::::"+index);
            String cod="";
            String tip=""+Box.getListaActa().get(index).getNivMueMin().toString().toUpperCase().replace(" ","");
            if (tip.equals("MUESTRADIVIDIDA")){
                cod="02";
            }else if (tip.equals("MUESTRAGRUESA")){
                cod="01";
            }
            new WS(this, "GET", WS.mn + "bolsa/pendiente?DotEmiCod="+DotEmiCod+"&OcmNum="+OcmNum+"&OinNum="+OinNum+"&NivMueMin="+cod, null, this, "ListaPendiente");
        }else {
            try {
                ListBoc = new ArrayList<RecepMinActaSubActaBox>();
                JSONArray jsonArray2 = json.getJSONArray("ListaBolsaPorOi");
                for (int o= 0;o<jsonArray2.length(); o++){
                    RecepMinActaSubActaBox box= new RecepMinActaSubActaBox(jsonArray2.getJSONObject(o).getString("UniMueNum"),
                            jsonArray2.getJSONObject(o).getString("BolNum"),
                            jsonArray2.getJSONObject(o).getString("MtrNum"),
                            jsonArray2.getJSONObject(o).getString("BolCod"),
                            jsonArray2.getJSONObject(o).getString("BolCodPre"),
                            jsonArray2.getJSONObject(o).getString("BolDis"),
                            jsonArray2.getJSONObject(o).getString("BolTipMue"),
                            jsonArray2.getJSONObject(o).getString("BolTit"),
                            jsonArray2.getJSONObject(o).getString("BolDet"),
                            false);
                    ListBoc.add(box);
                }
                Box.setListaBolsaPorOi(ListBoc);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks backwards so that a removal never shifts an index not yet visited. It changes and
     * returns the same list: ticks [T,F,T] remove index 2, keep 1, remove 0, leaving [F].
     */
    public List<RecepMinActaSubActaBox> DeleteTrueList(List<RecepMinActaSubActaBox> list){
        try {
            for (int i = (list.size()-1); i >= 0; i--) {
                    if (list.get(i).isCheck()) {
                        list.remove(i);
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Replaces SearchList with copies of the ticked bags, in order. The copies are built with the
     * constructor that takes no check flag. If an exception occurs, the bags copied so far are
     * returned.
     */
    public List<RecepMinActaSubActaBox> OnlyTrueList(List<RecepMinActaSubActaBox> list){
        try {
            SearchList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).isCheck()) {

                        RecepMinActaSubActaBox act = new RecepMinActaSubActaBox(
                                list.get(i).getUniMueNum(),
                                list.get(i).getBolNum(),
                                list.get(i).getMtrNum(),
                                list.get(i).getBolCod(),
                                list.get(i).getBolCodPre(),
                                list.get(i).getBolDis(),
                                list.get(i).getBolTipMue(),
                                list.get(i).getBolTit(),
                                list.get(i).getBolDet()
                        );
                        SearchList.add(act);
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return SearchList;
    }

    public void SendObs(){
        // An observation type must be chosen before the text is checked, and each missing value
        // gets its own toast.
        if (et_mn.getText().length()>0){
            if (et_obss.getText().length()>0){
                // ObjObs carries the adapter's rows serialized by Gson, placed between single
                // quotes in the body.
                String item = new Gson().toJson(adapter.contV);
                // The free-text observation is quoted so that quotes or line breaks typed by the user keep the body valid
                String body="{\n" +
                        "  \"CajCod\": \""+ScanCaja.getCajCod()+"\",\n" +
                        "  \"CajPriPre\": \""+ScanCaja.getCajPriPre()+"\",\n" +
                        "  \"CajSegPre\": \""+ScanCaja.getCajSegPre()+"\",\n" +
                        "  \"ObsTip\": \""+et_mn.getContentDescription()+"\",\n" +
                        "  \"ObjObs\": ' "+item+" ',\n" +
                        "  \"Obs\": "+JSONObject.quote(et_obss.getText().toString())+"\n" +
                        "}";
                new WS(this, "POST",WS.mn+"caja/reportar" , "" + body, this, "ObsSend");
            }else {
                Toast.makeText(this, "Verificar observación", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, "Verificar tipo de observación", Toast.LENGTH_SHORT).show();
        }
    }
}
