/*
 * Lists sample records returned by POSTing a filter to the "acmprd" service, and lets the user
 * filter, delete, clone or open them. Every server call goes through WS with a tag, and wsResponse
 * dispatches on that tag: "reloadGrid" fills the list, "goToDetail" opens the detail screen, and
 * "removeReporte" and "cloneActaMuestra" close the shared confirm dialog and refresh. reloadGrid
 * has two modes: with isFirstMethod true it sends the request, and the reply calls it again with
 * the returned array to rebuild the adapter. The list is requested on create, on resume, after a
 * child screen returns RESULT_OK, and after a successful delete or clone.
 */
package pe.elmelix.mineral.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.FiltroRumasAdapter;
import pe.elmelix.mineral.beans.ActaMuestreoBean;
import pe.elmelix.mineral.beans.FiltroMuestreoBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab0ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab1ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab2ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab3ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab4ToSendBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.ControlProduccionActasRumasFragment;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabReporteDiarioFragment;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Serves as the WS callback target through CallbackInterface, so each request it starts is
 * answered in wsResponse on this same instance.
 */
public class FiltroRumasActivity extends Activity implements CallbackInterface{
    /**
     * Static, so the fragment made by singleInstance is shared by every FiltroRumasActivity and
     * outlives any single one of them.
     */
    public static CtrlProdRumasTabReporteDiarioFragment fragment;

    FrameLayout frameLayout;
    private CtrlProdRumasTabRumasFragment ctrlProdRumasTabRumasFragment;
    private CtrlProdRumasTabReporteDiarioFragment ctrlProdRumasTabReporteDiarioFragment;
    ControlProduccionActasRumasFragment activity;

    private FrameLayout lista;
    ListView lv_ol;
    Utils utils;
    FiltroRumasAdapter adapter;
    /**
     * Backing list for the adapter. reloadGrid clears and refills it in place, so it must exist
     * before the first reply arrives, which onCreate ensures before its first request.
     */
    ArrayList<ActaMuestreoBean> olList;
    /**
     * View placed inside lista when a reload yields no rows, and removed again when rows arrive.
     */
    ImageView image;
    FloatingActionButton fab;
    /**
     * Read from AppPreferences in onCreate. It supplies the header texts and the DotEmiCod and
     * OcmNum that getDataFromTabs sends.
     */
    public Olv2Bean olBean;
    private ImageView upDown;

    private BottomNavigationView btn_save;
    /**
     * Tapping Slider or SliderIcon toggles the collapsible filter bar through SliderValidar.
     */
    private RelativeLayout Slider;
    private ImageView SliderIcon;

    AppBarLayout appbar;

    /**
     * Creates the shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static CtrlProdRumasTabReporteDiarioFragment singleInstance() {
        if (fragment == null) {
            fragment = new CtrlProdRumasTabReporteDiarioFragment();
        }
        return fragment;
    }

    private ImageButton ib_back;

    /**
     * Holds the confirm dialog opened by removeActaMuestra or cloneActaMuestra. wsResponse
     * dismisses it and sets it to null when that request's reply arrives, so opening a second one
     * while a request is pending replaces the reference.
     */
    ConfirmDialog d;

    /**
     * Filter inputs that reloadGrid reads each time it sends a list request.
     */
    private TextInputEditText et_ag;
    private TextInputEditText et_acta;
    private TextInputEditText et_contrato;
    private TextInputEditText et_tipo;

    /**
     * Asks for confirmation, then sends the row's key fields as a FiltroMuestreoBean to
     * "acmprd/act/1". The reply comes back under the tag "removeReporte", which closes the dialog
     * and reloads the grid on status 0.
     */
    public void removeActaMuestra(ActaMuestreoBean rdb){
        d = new ConfirmDialog(this, "Desea eliminar el acta de muestreo?", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();

                FiltroMuestreoBean ftb = new FiltroMuestreoBean();
                // Each value is turned into text by concatenation, so a null reference from a
                // getter would be sent as the text "null" rather than left out.
                ftb.setDotEmiCod("" + rdb.getDotEmiCod());
                ftb.setOcmNum("" + rdb.getOcmNum());
                ftb.setAcmNum("" + rdb.getAcmNum());
                ftb.setAcmOrd("" + rdb.getAcmOrd());
                ftb.setAcmRefCia("" + rdb.getAcmRefCia());
                ftb.setAcmRef("" + rdb.getAcmRef());
                ftb.setAcmTipCod("" + rdb.getAcmTipCod());

                String data = gson.toJson(ftb);
                String URL = "acmprd/act/1";
                new WS(FiltroRumasActivity.this, "POST", URL, data, FiltroRumasActivity.this, "removeReporte");
            }
        });
        d.show();
    }
    /**
     * Uses the same confirmation and key payload as removeActaMuestra, but posts to "acmprd/act/0"
     * with the tag "cloneActaMuestra". On status 0 the server's Mensaje is shown and the grid
     * reloads so the new copy appears.
     */
    public void cloneActaMuestra(ActaMuestreoBean rdb){
        d = new ConfirmDialog(this, "Desea clonar el acta de muestreo?", new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Gson gson = new Gson();

                FiltroMuestreoBean ftb = new FiltroMuestreoBean();
                ftb.setDotEmiCod("" + rdb.getDotEmiCod());
                ftb.setOcmNum("" + rdb.getOcmNum());
                ftb.setAcmNum("" + rdb.getAcmNum());
                ftb.setAcmOrd("" + rdb.getAcmOrd());
                ftb.setAcmRefCia("" + rdb.getAcmRefCia());
                ftb.setAcmRef("" + rdb.getAcmRef());
                ftb.setAcmTipCod("" + rdb.getAcmTipCod());

                String data = gson.toJson(ftb);
                String URL = "acmprd/act/0";
                new WS(FiltroRumasActivity.this, "POST", URL, data, FiltroRumasActivity.this, "cloneActaMuestra");
            }
        });
        d.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_NEW_OR_UPDATE && RESULT_OK == resultCode) {
            reloadGrid(null, true, false);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        reloadGrid(null, true, false);
        super.onResume();
    }

    private Toolbar toolbar;
    private ViewPager viewPager;

    private TextView tv_cliente, tv_contrato, tv_idOlLote;
    private TextView tv_numActa;

    /**
     * Request code shared by both child activities started for result; onActivityResult checks for
     * this value.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro_rumas);
        final CoordinatorLayout rl = (CoordinatorLayout) findViewById(R.id.main_content);
        // Watches layout passes to detect the soft keyboard, hiding the floating add button while
        // it is open and showing it again when it closes. fab is assigned further down, which
        // works because the listener only runs on layout passes after onCreate has finished.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                rl.getWindowVisibleDisplayFrame(r);
                int screenHeight = rl.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("Info", "keypadHeight = " + keypadHeight);

                // The keyboard counts as open when the hidden strip is more than 15% of the root
                // height. For example, a root of 2000 px with r.bottom at 1200 gives 800 > 300, so
                // the button is hidden, while a 100 px navigation bar stays below the threshold.
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    fab.setVisibility(View.GONE);
                }
                else {
                    // keyboard is closed
                    fab.setVisibility(View.VISIBLE);
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tv_cliente = findViewById(R.id.tv_cliente);
        tv_contrato = findViewById(R.id.tv_contrato);

        tv_contrato = findViewById(R.id.tv_contrato);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);

        lista = findViewById(R.id.lista);

        et_ag = findViewById(R.id.et_ag);
        et_acta = findViewById(R.id.et_acta);

        et_contrato = findViewById(R.id.et_contrato);
        et_tipo = findViewById(R.id.et_tipo);

        upDown = findViewById(R.id.search);

        btn_save = findViewById(R.id.btn_save);
        Slider = findViewById(R.id.Slider);
        SliderIcon = findViewById(R.id.SliderIcon);

        appbar = findViewById(R.id.appbar);
        // Starts with the filter bar collapsed, which matches Slid's initial false, so the first
        // SliderValidar call expands it.
        appbar.setExpanded(false);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onDestroy();
            }
        });

        // The stored bean fills the header: OcmNum after the "OL " prefix, then LocDir and
        // LocParVal.
        olBean = AppPreferences.getOlPreference(this);
        Gson gson = new Gson();

        System.out.println(gson.toJson(olBean).toString());

        tv_cliente.setText("OL " + olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        utils = new Utils(getApplicationContext());
        image = utils.imageNotFound(false);
        // fab opens TiposMuestraActivity for result, and a RESULT_OK return reloads the list
        // through onActivityResult.
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent m = new Intent(getApplicationContext(), TiposMuestraActivity.class);
                startActivityForResult(m, REQUEST_NEW_OR_UPDATE);
            }
        });

        // A tap and gaining focus both open the same option list for "TIPACMPRD". reloadGrid reads
        // the chosen type from the field's content description, not from its text.
        et_tipo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                new SelectOptionDialog(FiltroRumasActivity.this, "TIPACMPRD", v, true, null);
            }
        });
        et_tipo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new SelectOptionDialog(FiltroRumasActivity.this, "TIPACMPRD", v, true, null);
                }
            }
        });

        // This second listener replaces the one set earlier on ib_back, so a tap runs
        // onBackPressed.
        ib_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        frameLayout = findViewById(R.id.f_prod_tab_reporte_diario);

        // Replaces the Utils created above. image was built from the earlier instance, and the
        // adapter gets this one.
        utils = new Utils(getApplicationContext());

        lv_ol = findViewById(R.id.lv_ol);
        olList = new ArrayList<>();
        // Sends the first list request; its reply arrives in wsResponse under "reloadGrid".
        reloadGrid(null, true, false);

        Slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SliderValidar();
            }
        });

        SliderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SliderValidar();
            }
        });

        // A plain click and selecting the btn_guardar item both run Slider, which collapses the
        // panel and reloads with the current filter values. Returning true marks the item as
        // selected.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Slider();
            }
        });
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if(item.getItemId() == R.id.btn_guardar) {
                    Slider();
                }
                return true;
            }
        });

        CommonFunctions.RequestPermissions(FiltroRumasActivity.this);

        // On Android 6.0 and later the storage permission is checked at runtime. It is requested,
        // with code 1, only when no rationale is due; when the system says a rationale should be
        // shown, nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // No explanation needed; request the permission
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        }

    }

    /**
     * Slider clears this while collapsing the bar, so the next SliderValidar expands it.
     */
    boolean Slid = false;

    /**
     * Applies the filter: it clears Slid, collapses the panel and sends a new list request built
     * from the current field values.
     */
    public void Slider(){
        Slid = false;
        appbar.setExpanded(false);
        reloadGrid(null, true, false);
    }
    /**
     * Toggles the panel. Slid records whether this method last expanded it, so two calls in a row
     * return the panel to collapsed.
     */
    public void SliderValidar(){
        if(Slid){
            appbar.setExpanded(false);
            Slid = false;
        } else {
            appbar.setExpanded(true);
            Slid = true;
        }
    }

    @Override
    public void wsResponse(JSONObject jsonObject, String tag){
        try{
            if(tag.equals("goToDetail")){
                if(jsonObject.getInt("status") == 0){

                    // Only the first element of data is read; an empty array throws and falls
                    // through to the catch.
                    JSONObject itemActa = jsonObject.getJSONArray("data").getJSONObject(0);

                    // The single record is split into five beans, one per tab extra, and each bean
                    // repeats the key fields OcmNum, AcmNum, OriCod, DotEmiCod and AcmTipCod.
                    ReporteDiarioActaTab0ToSendBean rdt0 = new ReporteDiarioActaTab0ToSendBean();
                    ReporteDiarioActaTab1ToSendBean rdt1 = new ReporteDiarioActaTab1ToSendBean();
                    ReporteDiarioActaTab2ToSendBean rdt2 = new ReporteDiarioActaTab2ToSendBean();
                    ReporteDiarioActaTab3ToSendBean rdt3 = new ReporteDiarioActaTab3ToSendBean();
                    ReporteDiarioActaTab4ToSendBean rdt4 = new ReporteDiarioActaTab4ToSendBean();

                    rdt0.setOcmNum(itemActa.getInt("OcmNum"));
                    rdt0.setAcmNum(itemActa.getInt("AcmNum"));
                    // OriCod is read with get and toString rather than getString and is then
                    // trimmed, so surrounding spaces are dropped whatever JSON type the value has.
                    rdt0.setOriCod(itemActa.get("OriCod").toString().trim());
                    rdt0.setDotEmiCod(itemActa.getString("DotEmiCod"));
                    rdt0.setAcmTipCod(itemActa.getString("AcmTipCod"));
                    // The exact text "Ene  1 1900 12:00AM", with two spaces, becomes an empty
                    // string; any other date text is kept as returned. FehFin below is handled the
                    // same way.
                    rdt0.setFehIni(
                            (itemActa.getString("FehIni").equals("Ene  1 1900 12:00AM") ? "" : itemActa.getString("FehIni"))
                    );
                    rdt0.setFehFin(
                            (itemActa.getString("FehFin").equals("Ene  1 1900 12:00AM") ? "" : itemActa.getString("FehFin"))
                    );
                    rdt0.setAcmLgt(itemActa.getString("AcmLgt"));
                    rdt0.setAcmRefCia(itemActa.getString("AcmRefCia"));
                    rdt0.setTmtCod(itemActa.getString("TmtCod"));
                    rdt0.setTmpAmb(itemActa.getString("TmpAmb"));
                    rdt0.setAcmPrcOri(itemActa.getString("AcmPrcOri"));
                    rdt0.setAcmLugIns(itemActa.getString("AcmLugIns"));

                    rdt1.setOcmNum(itemActa.getInt("OcmNum"));
                    rdt1.setAcmNum(itemActa.getInt("AcmNum"));
                    rdt1.setOriCod(itemActa.get("OriCod").toString().trim());
                    rdt1.setDotEmiCod(itemActa.getString("DotEmiCod"));
                    rdt1.setAcmTipCod(itemActa.getString("AcmTipCod"));
                    rdt1.setAcmAlmAcc(itemActa.getInt("AcmAlmAcc"));
                    rdt1.setAcmAlmSobSac(itemActa.getInt("AcmAlmSobSac"));
                    rdt1.setAcmAlmSobMan(itemActa.getInt("AcmAlmSobMan"));
                    rdt1.setAcmAlmSobRip(itemActa.getInt("AcmAlmSobRip"));
                    rdt1.setAcmAlmPrcMan(itemActa.getInt("AcmAlmPrcMan"));
                    rdt1.setAcmAlmSobCem(itemActa.getInt("AcmAlmSobCem"));
                    rdt1.setAcmAlmSobOtr(itemActa.getString("AcmAlmSobOtr"));
                    rdt1.setAcmAlmPrcTec(itemActa.getInt("AcmAlmPrcTec"));
                    rdt1.setAcmAlmPrcInt(itemActa.getInt("AcmAlmPrcInt"));
                    rdt1.setAcmAlmZonLim(itemActa.getInt("AcmAlmZonLim"));
                    rdt1.setAcmAlmZonSec(itemActa.getInt("AcmAlmZonSec"));
                    rdt1.setAcmEnvCodSan(itemActa.getInt("AcmEnvCodSan"));
                    rdt1.setAcmEnvAdc(itemActa.getInt("AcmEnvAdc"));
                    rdt1.setAcmEnvNue(itemActa.getInt("AcmEnvNue"));
                    rdt1.setAcmEnvTipJum(itemActa.getInt("AcmEnvTipJum"));
                    rdt1.setAcmEnvFehPrd(itemActa.getInt("AcmEnvFehPrd"));
                    rdt1.setAcmEnvLgt(itemActa.getInt("AcmEnvLgt"));
                    rdt1.setAcmEnvCol(itemActa.getString("AcmEnvCol"));
                    rdt1.setAcmEnvRumCod(itemActa.getInt("AcmEnvRumCod"));
                    rdt1.setAcmEnvOtr(itemActa.getString("AcmEnvOtr"));
                    rdt1.setAcmEnvTipSac(itemActa.getInt("AcmEnvTipSac"));

                    rdt2.setOcmNum(itemActa.getInt("OcmNum"));
                    rdt2.setAcmNum(itemActa.getInt("AcmNum"));
                    rdt2.setOriCod(itemActa.get("OriCod").toString().trim());
                    rdt2.setDotEmiCod(itemActa.getString("DotEmiCod"));
                    rdt2.setAcmTipCod(itemActa.getString("AcmTipCod"));
                    rdt2.setAcmPlaMue(itemActa.getString("AcmPlaMue").trim());
                    rdt2.setAcmMbInd(itemActa.getInt("AcmMbInd"));
                    rdt2.setAcmQmInd(itemActa.getInt("AcmQmInd"));

                    rdt3.setOcmNum(itemActa.getInt("OcmNum"));
                    rdt3.setAcmNum(itemActa.getInt("AcmNum"));
                    rdt3.setOriCod(itemActa.get("OriCod").toString().trim());
                    rdt3.setDotEmiCod(itemActa.getString("DotEmiCod"));
                    rdt3.setAcmTipCod(itemActa.getString("AcmTipCod"));
                    rdt3.setAcmPreMuePrc(itemActa.getInt("AcmPreMuePrc"));
                    rdt3.setAcmPreMueAbi(itemActa.getInt("AcmPreMueAbi"));
                    rdt3.setAcmPreMueSll(itemActa.getInt("AcmPreMueSll"));
                    rdt3.setAcmPreMue(itemActa.getString("AcmPreMue"));

                    rdt4.setOcmNum(itemActa.getInt("OcmNum"));
                    rdt4.setAcmNum(itemActa.getInt("AcmNum"));
                    rdt4.setOriCod(itemActa.get("OriCod").toString().trim());
                    rdt4.setDotEmiCod(itemActa.getString("DotEmiCod"));
                    rdt4.setAcmTipCod(itemActa.getString("AcmTipCod"));
                    rdt4.setAcmPrdObs(itemActa.getString("AcmPrdObs"));
                    rdt4.setFehCitIni(itemActa.getString("FehCitIni"));
                    rdt4.setFehCitFin(itemActa.getString("FehCitFin"));
                    rdt4.setFehCitDias(itemActa.getString("FehCitDias"));
                    rdt4.setFehCitTot(itemActa.getString("FehCitTot"));

                    // Passes tipo true, the five beans, the AcmPrdEst state and the AcmPrdPDF
                    // value. The activity is started for result, so a RESULT_OK return reloads
                    // this list.
                    Intent i = new Intent(this, ReporteDiarioActasActivity.class);
                    i.putExtra("tipo",true);
                    i.putExtra("Tab0", rdt0);
                    i.putExtra("Tab1", rdt1);
                    i.putExtra("Tab2", rdt2);
                    i.putExtra("Tab3", rdt3);
                    i.putExtra("Tab4", rdt4);
                    i.putExtra("AcmPrdEst", itemActa.getInt("AcmPrdEst"));
                    i.putExtra("PDF", itemActa.getString("AcmPrdPDF"));
                    startActivityForResult(i, REQUEST_NEW_OR_UPDATE);

                }else{
                    MsgDialog md = new MsgDialog(this, "error", jsonObject.getString("msg"), false);
                }
            }else if(tag.equals("removeReporte")){
                // The confirm dialog stays open until the server answers, and it is closed here
                // whether or not the delete succeeded.
                if(d != null){
                    d.dismiss();
                    d = null;
                }
                if(jsonObject.getInt("status") == 0){
                    // The success text is the Mensaje field of the first data element. It is shown
                    // in an "exito" dialog before the list is requested again.
                    String s = "" + jsonObject.getJSONArray("data").getJSONObject(0).getString("Mensaje");
                    MsgDialog msgDialog = new MsgDialog(this, "exito", s, false);
                    reloadGrid(null, true, false);

                }else{
                    MsgDialog msgDialog = new MsgDialog(this, "error", jsonObject.getString("msg"), false);
                }
            }else if(tag.equals("cloneActaMuestra")){
                // Same handling as the delete reply: the dialog is closed on any answer, and the
                // grid reloads only on status 0.
                if(d != null){
                    d.dismiss();
                    d = null;
                }
                if(jsonObject.getInt("status") == 0){
                    String s = "" + jsonObject.getJSONArray("data").getJSONObject(0).getString("Mensaje");
                    MsgDialog msgDialog = new MsgDialog(this, "exito", s, false);
                    reloadGrid(null, true, false);

                }else{
                    MsgDialog msgDialog = new MsgDialog(this, "error", jsonObject.getString("msg"), false);
                }
            }else if(tag.equals("reloadGrid")){
                if(jsonObject.getInt("status") == 0){
                    // Passes the reply's data array back into reloadGrid in its list-building
                    // mode.
                    reloadGrid(jsonObject.getJSONArray("data"), false, false);
                }else{
                    MsgDialog msgDialog = new MsgDialog(getApplicationContext(), "error", jsonObject.getString("msg"), false);
                }
            }else if(tag.equals("updateList")){
                // An "updateList" reply triggers a fresh list request on success and does nothing
                // else.
                if(jsonObject.getInt("status") == 0){
                    reloadGrid(null, true, false);
                }else{
                    MsgDialog msgDialog = new MsgDialog(getApplicationContext(), "error", jsonObject.getString("msg"), false);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests one record. It builds a filter from olBean's DotEmiCod and OcmNum, puts obj in the
     * third position where reloadGrid puts "0", and leaves the remaining filters empty; the reply
     * arrives as "goToDetail". Unlike reloadGrid, it takes the keys from the stored bean, not from
     * the intent.
     */
    public void getDataFromTabs(int obj) {
        FiltroMuestreoBean ftb = new FiltroMuestreoBean(
                olBean.getDotEmiCod(),
                ""+olBean.getOcmNum(),
                obj+"", "", "", "", "");

        Gson gson = new Gson();
        String data = gson.toJson(ftb);
        String URL = "acmprd";
        new WS(FiltroRumasActivity.this,"POST",URL,data,FiltroRumasActivity.this,"goToDetail");
    }

    /**
     * With isFirstMethod true, it builds the filter and sends the request without reading array.
     * With false, it rebuilds the list from array, and a null array yields an empty list. The
     * request mode needs DotEmiCod and OcmNum extras in the launching intent.
     */
    public void reloadGrid(JSONArray array, boolean isFirstMethod, boolean totals){
        if(isFirstMethod) {
            Gson gson = new Gson();
            Intent i = getIntent();
            String DotEmiCod = "" + i.getSerializableExtra("DotEmiCod");
            // OcmNum must be present and parse as an int. A missing extra becomes the text "null",
            // and parseInt then throws NumberFormatException, which this branch does not catch.
            int OcmNum = Integer.parseInt(""+i.getSerializableExtra("OcmNum"));
            String ag = "", acta = "", contrato = "", tipo = "";

            // Each text filter is simply the field's text, which is "" when the field is empty.
            ag = ((et_ag.getText().toString().length() > 0) ? et_ag.getText().toString() : "");
            acta = ((et_acta.getText().toString().length() > 0) ? et_acta.getText().toString() : "");
            contrato = ((et_contrato.getText().toString().length() > 0) ? et_contrato.getText().toString() : "");
            // The type filter comes from et_tipo's content description, and is "" while none is
            // set.
            tipo = (et_tipo.getContentDescription() != null) ? "" + et_tipo.getContentDescription() : "";

            // Every space is removed from DotEmiCod, so "A 01" becomes "A01". "0" fills the third
            // position, which getDataFromTabs fills with its obj argument.
            FiltroMuestreoBean ftb = new FiltroMuestreoBean(
                    ""+DotEmiCod.replace(" ",""),
                    ""+OcmNum, "0" , ""+ag, ""+contrato, ""+acta, ""+tipo);

            gson = new Gson();
            String data = gson.toJson(ftb);
            String URL = "acmprd";
            new WS(FiltroRumasActivity.this,"POST",URL,data,FiltroRumasActivity.this,"reloadGrid");
        }else{
            try{
                // Clears the rows and detaches the adapter before refilling. If parsing then fails
                // part-way, the view is left with no adapter and shows no stale rows.
                olList.clear();
                lv_ol.setAdapter(null);
                lv_ol.deferNotifyDataSetChanged();
                if(array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // This local named olList shadows the field, which is reached as
                        // this.olList below. Every key is read with getString, so a missing key
                        // throws and stops the loop at that row.
                        ActaMuestreoBean olList = new ActaMuestreoBean(
                                array.getJSONObject(i).getString("OriCod"),
                                array.getJSONObject(i).getString("DotEmiCod"),
                                array.getJSONObject(i).getString("OcmNum"),
                                array.getJSONObject(i).getString("AcmNum"),
                                array.getJSONObject(i).getString("AcmTipCod"),
                                array.getJSONObject(i).getString("AcmOrd"),
                                array.getJSONObject(i).getString("AcmRef"),
                                array.getJSONObject(i).getString("FehIni"),
                                array.getJSONObject(i).getString("FehFin"),
                                array.getJSONObject(i).getString("AcmLgt"),
                                array.getJSONObject(i).getString("AcmRefCia"),
                                array.getJSONObject(i).getString("AcmAlmAcc"),
                                array.getJSONObject(i).getString("AcmAlmZonSec"),
                                array.getJSONObject(i).getString("AcmAlmZonLim"),
                                array.getJSONObject(i).getString("AcmAlmPrcInt"),
                                array.getJSONObject(i).getString("AcmAlmPrcTec"),
                                array.getJSONObject(i).getString("AcmAlmPrcMan"),
                                array.getJSONObject(i).getString("AcmAlmSobCem"),
                                array.getJSONObject(i).getString("AcmAlmSobRip"),
                                array.getJSONObject(i).getString("AcmAlmSobMan"),
                                array.getJSONObject(i).getString("AcmAlmSobSac"),
                                array.getJSONObject(i).getString("AcmAlmSobOtr"),
                                array.getJSONObject(i).getString("AcmEnvTipSac"),
                                array.getJSONObject(i).getString("AcmEnvTipJum"),
                                array.getJSONObject(i).getString("AcmEnvCol"),
                                array.getJSONObject(i).getString("AcmEnvNue"),
                                array.getJSONObject(i).getString("AcmEnvAdc"),
                                array.getJSONObject(i).getString("AcmEnvLgt"),
                                array.getJSONObject(i).getString("AcmEnvFehPrd"),
                                array.getJSONObject(i).getString("AcmEnvRumCod"),
                                array.getJSONObject(i).getString("AcmEnvCodSan"),
                                array.getJSONObject(i).getString("AcmEnvOtr"),
                                array.getJSONObject(i).getString("AcmPlaMue"),
                                array.getJSONObject(i).getString("AcmPreMue"),
                                array.getJSONObject(i).getString("AcmPreMuePrc"),
                                array.getJSONObject(i).getString("AcmPreMueAbi"),
                                array.getJSONObject(i).getString("AcmPreMueSll"),
                                array.getJSONObject(i).getString("AcmPrdEst"),
                                array.getJSONObject(i).getString("EstDes"),
                                array.getJSONObject(i).getString("CntRum"),
                                array.getJSONObject(i).getString("TotRum"),
                                array.getJSONObject(i).getString("AcmTipDes")
                        );
                        this.olList.add(olList);
                    }
                }
                // An empty result puts the not-found image into lista. Otherwise the image is
                // removed and a new FiltroRumasAdapter is built over this.olList.
                if (this.olList.size() == 0) {
                    lista.addView(image);
                } else {
                    lista.removeView(image);
                    adapter = new FiltroRumasAdapter(this, this.olList, utils);
                    lv_ol.setAdapter(adapter);
                }
            } catch (Exception e) {
                // Parse errors are only printed. Rows added before the failure stay in olList but
                // are not shown, because no adapter has been set.
                e.printStackTrace();
            }
        }
    }
}
