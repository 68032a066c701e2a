/*
 * Hosts a two-tab pager for one sample unit: a sample tab and a division tab. The unit's header,
 * request keys and stage code come from the beans that AppPreferences holds when onCreate runs.
 * Each time a tab is entered, Sw rebinds the bottom bar's two buttons, so save and send act on the
 * current tab's fragment. The preview button fetches the unit's visual inspection, and wsResponse
 * routes each reply by its tag into editarComentario, whose checklist dialog posts back through
 * SendState. That dialog also loads attachments into imageUris for a WhatsApp share and starts
 * photo capture, with cameraPath linking takePicture to onActivityResult.
 */
package pe.elmelix.mineral.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.InpeccionListaAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ListInspBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.ParametrosInspBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.ObsWAppDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPrecFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabRecepFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.SelectiveViewPager;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class MuestreoMineralesActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface {

    /**
     * Sw hides this button on both tabs; onCreate points its click at
     * RecepcionFragment.NewEntrada.
     */
    public FloatingActionButton btn_add;
    public BottomNavigationView bottomNavigationView;
    /**
     * Static, so it outlives one activity instance; onActivityResult passes each processed photo
     * to whichever dialog takePicture created last, and skips saving while it is null.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    public TabLayout tabLayout;
    /**
     * First child of the TabLayout, the strip that holds one view per tab; ValidarTab greys its
     * children by index.
     */
    public LinearLayout tabStrip;
    private ImageButton ib_preview;

    /**
     * Instance used by the inspection dialog to open the time and date pickers.
     */
    Utils utils;


    /**
     * askSpeechInput stores the caller's typeVox here before launching recognition; it is read
     * back through getVox().
     */
    public int vox;
    /**
     * Read from AppPreferences in onCreate; it supplies the header text, the TipTraMin code
     * checked in setupViewPager and Sw, and the keys of the photo bean built in editarComentario.
     */
    public RecepcionMineralesOLBean olBean;
    /**
     * Its UniMueEta stage code picks the first tab and hides or locks controls, and its UniMueNum
     * and DotEmiCod key every observation request.
     */
    public RecepMinUnidBean UnidMuestra;

    public boolean fumiObli = false;
    public String LteTipEbl = "";

    public boolean blockActaEmbarque = false;

    public boolean refreshListOL = false;

    /**
     * Request code passed when goBack opens MuestreoMineralesUnidActivity.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    /**
     * Content URIs of inspection photos, filled by loadChildList and attached by the dialog's
     * WhatsApp button; nothing in this class clears it, so URIs from earlier loads stay.
     */
    public ArrayList<Uri> imageUris;
    /**
     * Characters that Uri.encode leaves as they are when loadChildList encodes an ArcUrl for
     * download, so separators such as / and ? survive.
     */
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Set to true by the inspection dialog's camera button just before takePicture runs.
     */
    public boolean flapPhoto = false;

    /**
     * Created in setupViewPager; it supplies btn_add's listener and is reset by goBack when
     * leaving a reception detail.
     */
    private EmbarqueMineralesTabPrecFragment RecepcionFragment;
    private MuestreoMineralesTabMuestFragment MuestraFragment;
    private MuestreoMineralesTabDivFragment DivisionFragment;

    private SelectiveViewPager viewPager;

    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_numActa, tv_acta;
    private ImageButton ib_back, ib_fotos;
    private Toolbar toolbar;

    private Fragment fragment;

    /**
     * Returns the page that the ViewPager last reported as primary through
     * Adaptador.setPrimaryItem; it is null until the first page is shown.
     */
    public Fragment getCurrentFragment() { return adapter.getCurrentFragment();}

    private Adaptador adapter;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * Request code used by askSpeechInput when it starts the recognizer.
     */
    private final int REQ_CODE_SPEECH_INPUT = 101;
    /**
     * Stays 0 until the runnable posted in onCreate measures the bar, so earlier snackbars and
     * network banners get no bottom offset.
     */
    private int heightBottomNavigationView;

    Intent intent = getIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recep_acta);
        // Restores the photo path before anything else, so a camera result that arrives after the
        // activity was recreated can still find the file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        IntentFilter filter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        // Listens on the local broadcast action for network changes and redraws the status banner
        // on each one.
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                // The banner is lifted by the bar's height while the bottom bar is visible, so the
                // bar does not cover it.
                int margin = 0;
                if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                    margin = heightBottomNavigationView;
                }
                Utils.displayStatusNetwork(findViewById(R.id.main_content), 0, margin, isNetworkAvailable);
            }
        }, filter);

        utils = new Utils(this);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tv_cliente = findViewById(R.id.tv_cliente);
        tv_contrato = findViewById(R.id.tv_contrato);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        tv_numActa = findViewById(R.id.tv_numActa);
        tv_acta = findViewById(R.id.tv_acta);
        btn_add = findViewById(R.id.btn_add);
        imageUris = new ArrayList<Uri>();
        // Both beans must be loaded before the header lines below and before setupViewPager, which
        // dereference them.
        olBean = AppPreferences.getMineralesPreference(this);
        UnidMuestra= AppPreferences.getUnidMuestraPreference(this);
        System.out.println(new Gson().toJson(olBean).toString());

        tv_contrato.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.INVISIBLE);
        tv_acta.setVisibility(View.INVISIBLE);
        tv_cliente.setText(""+olBean.getCiaDes());
        tv_idOlLote.setText("OL "+olBean.getOcmNum() +"-"+olBean.getOinNum());
        bottomNavigationView = findViewById(R.id.bnv_save);

        // post defers the read until after layout, when getMeasuredHeight returns the real height
        // instead of 0.
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView = bottomNavigationView.getMeasuredHeight();
            }
        });

        // This first listener matches the one Sw(0) installs; each later tab switch replaces it.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_acta:
                        // validarSend at 0 means nothing has been saved, so only a toast appears;
                        // any other value is consumed (reset to 0) and the inspection is
                        // re-fetched, with wsResponse finishing under the tag
                        // "GetValdiarComentario".
                        if(validarSend == 0){
                            Toast.makeText(MuestreoMineralesActivity.this,"Guardar muestra",Toast.LENGTH_SHORT).show();
                        }else{
                            validarSend=0;
                            GetValdiarComentario();
                        }
                        break;
                    case R.id.btn_guardar:
                        // Passes the fragment's own cv field to its SendMuestra.
                        MuestraFragment.SendMuestra(MuestraFragment.cv);
                        break;
                }
                return true;
            }
        });

        CompleBean.setFocusFoto("9");

        getIntent();

        // Must run before btn_add's listener is set, because RecepcionFragment is only created
        // inside setupViewPager.
        setupViewPager(viewPager);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_fotos = findViewById(R.id.ib_fotos);
        ib_fotos.setOnClickListener(this);
        ib_preview = findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);

        btn_add.setOnClickListener(RecepcionFragment.NewEntrada);


        // The library call requests its own set of permissions; the block below then asks for
        // storage on API 23 and above when it is not granted and no rationale is due, with request
        // code 1.
        CommonFunctions.RequestPermissions(MuestreoMineralesActivity.this);

        if (Build.VERSION.SDK_INT >= 23) {
            // Request permission from the user
            if (ContextCompat.checkSelfPermission(MuestreoMineralesActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(MuestreoMineralesActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(MuestreoMineralesActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the start of onCreate so the pending capture path survives
        // while the camera app is in front.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate; without this the local broadcast
        // manager would keep a reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private void setupViewPager(ViewPager viewPager) {


        RecepcionFragment = new EmbarqueMineralesTabPrecFragment();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>" and
        // re-attaches them after recreation without calling getItem, so restored instances are
        // reused here to keep these fields pointing at the fragments actually shown.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        MuestraFragment = restored instanceof MuestreoMineralesTabMuestFragment ? (MuestreoMineralesTabMuestFragment) restored : new MuestreoMineralesTabMuestFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        DivisionFragment = restored instanceof MuestreoMineralesTabDivFragment ? (MuestreoMineralesTabDivFragment) restored : new MuestreoMineralesTabDivFragment();
        // Pages are added in tab order: position 0 is MuestraFragment and position 1 is
        // DivisionFragment, matching the tags looked up above.
        adapter = new Adaptador(getSupportFragmentManager());
        if(olBean.getTipTraMin().toString().trim().equals("08")){
            adapter.addFragment(MuestraFragment, "MUESTRA");
            adapter.addFragment(DivisionFragment, "DIVISIÓN");
        }else{
            adapter.addFragment(MuestraFragment, "MUESTRA");
            adapter.addFragment(DivisionFragment, "DIVISIÓN");
        }


        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds one tab per adapter page with its title; the listener added next runs Sw for each
        // newly selected tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() { //Metodos tabs
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabLayout.getTabAt(position).select();
                Sw(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Disabling the strip and greying its children is how ValidarTab blocks the division tab.
        tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        tabStrip.setEnabled(false);
        viewPager.setOffscreenPageLimit(0);

        // Stage codes choose the first tab: "01" opens the sample tab and greys the division tab,
        // "02" opens the sample tab, "03" opens the division tab, and any unmatched code only
        // greys the division tab.
        try {
            if (UnidMuestra.getUniMueEta().trim().equals("01")) {
                tabLayout.getTabAt(0).select();
                ValidarTab(tabStrip, 0);
            } else if (UnidMuestra.getUniMueEta().trim().equals("02")) {
                tabLayout.getTabAt(0).select();
            } else if (UnidMuestra.getUniMueEta().trim().equals("03")) {
                tabLayout.getTabAt(1).select();
            } else if (UnidMuestra.getUniMueEta().trim().equals("04")) {
                tabLayout.getTabAt(2).select();
            } else {
                ValidarTab(tabStrip, 0);
            }
        }catch(Exception e){
            e.printStackTrace();
            tabLayout.getTabAt(0).select();
            ValidarTab(tabStrip, 0);
        }

    }
    /**
     * Only i == 0 acts: it makes the second tab view non-clickable and grey; other values leave
     * the strip unchanged.
     */
    public void ValidarTab(LinearLayout _tabStrip, int i) {
        if (i == 0) {
            _tabStrip.getChildAt(1).setClickable(false);
            _tabStrip.getChildAt(1).setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the back and preview buttons; preview starts the GET whose reply opens the
        // inspection dialog.
        switch (view.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.ib_preview:
                GetComentario();
                break;
        }

    }
    /**
     * Gate for btn_acta: 0 blocks sending with a toast, and any other value allows one send, since
     * both bottom-bar listeners reset it to 0 before proceeding.
     */
    public int validarSend=0;
    @Override
    public void wsResponse(JSONObject result, String tag) {
        try {
            if (tag.equals("SendComentario")) {
                if (result.getInt("status") == 0) {
                    new MsgDialog(this, "exito", result.getString("msg"), false);

                } else {
                    new MsgDialog(this, "error", result.getString("msg"), false);
                }

            } else if (tag.equals("GetComentario")) {
                if (result.getInt("status") == 0) {
                    // Copies the data object through its text form and hands it to the dialog; on
                    // failure the dialog opens with null and falls back to defaults.
                    JSONObject result2 = new JSONObject(result.getJSONObject("data").toString());
                    editarComentario(result2);

                } else {
                    editarComentario(null);
                }
            } else if (tag.equals("GetValdiarComentario")) {
                if (result.getInt("status") == 0) {
                    JSONObject result2 = new JSONObject(result.getJSONObject("data").toString());
                    String observacionIn = result2.getString("ObsIns");
                    // An empty ObsIns, or the literal text "null", means no inspection was
                    // recorded, so the sample is not sent.
                    if (observacionIn.trim().equals("") || observacionIn.trim().equals("null")) {
                        Toast.makeText(getApplicationContext(), "Debes registrar inspección", Toast.LENGTH_SHORT).show();
                    } else {
                        MuestraFragment.SendState();
                    }
                } else {
                    new MsgDialog(this, "Error", result.getString("data"), false);
                }
            } else if (tag.equals("loadChildList")) {
                if (result.getInt("status") == 0) {
                    // Second leg of the attachment load: editarComentario requested the list, and
                    // this call downloads the files into imageUris.
                    loadChildList(result.getJSONArray("data"), false, null, false);
                } else {
                    new MsgDialog(getApplicationContext(), "error", result.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * GONE removes the bar from layout, which also makes msgSnackBarCustom and the network banner
     * use a zero bottom offset.
     */
    public void showBottomNavigationView(boolean visible) {
        if (visible) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * With consideredNavigation true and the bar visible, the snackbar is raised by the measured
     * bar height; in every other case its offset is 0.
     */
    public void msgSnackBarCustom(String type, String msg, boolean consideredNavigation) {
        if (consideredNavigation) {
            if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, heightBottomNavigationView, type, msg);
            } else {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, type, msg);
            }
        } else {
            Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, type, msg);
        }
    }



    /**
     * Routes the system back key through goBack, so the scanner and detail states are handled
     * first.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // A scanner flag of 1 closes this screen, clears the flag and opens the sample-unit
        // screen.
        if (CompleBean.getScanner() == 1) {
            finish();
            CompleBean.setScanner(0);
            startActivityForResult(new Intent(getApplicationContext(), MuestreoMineralesUnidActivity.class), REQUEST_NEW_OR_UPDATE);

        } else{
            // When a reception detail is open, back returns to the entry list instead of leaving:
            // the static detail views are swapped, the list is reloaded and the flag is cleared.
            if (CompleBean.isBackRecepDetalleRecepMin()) {

                RecepcionMineralesTabRecepFragment.detalle.setVisibility(View.GONE);
                RecepcionMineralesTabRecepFragment.list_entradas.setVisibility(View.VISIBLE);
                RecepcionFragment.ListaDatosClear();
                RecepcionFragment.Entrada(null, true);
                CompleBean.setBackRecepDetalleRecepMin(false);
                bottomNavigationView.setVisibility(View.GONE);

            } else {
                // Otherwise it clears MainActivity.CtV and returns RESULT_OK to the caller before
                // finishing.
                MainActivity.CtV = false;
                setResult(RESULT_OK);
                finish();
                super.onBackPressed();

            }
        }
    }


    /**
     * Records which field the speech belongs to through setVox, then launches free-form
     * recognition in the device locale.
     */
    public void askSpeechInput(int typeVox) {
        setVox(typeVox);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hable...");

        // With no recognizer installed, ActivityNotFoundException is swallowed and nothing
        // happens.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
        }

    }

    public int getVox() {
        return vox;
    }

    public void setVox(int vox) {
        this.vox = vox;
    }

    public String SendmueDiv;
    public String getSendmueDiv() {
        return SendmueDiv;
    }

    public void setSendmueDiv(String sendmueDiv) {
        SendmueDiv = sendmueDiv;
    }

    /**
     * Esta función pone un tiempo de Espera por cada click del usuario por parte de los tabs
     */
    private long mLastClickTime = 0;
    /**
     * Starts at -1, matching neither tab, so the first tap on either tab always runs setup.
     */
    private int mLastClickTab = -1;

    /**
     * Sets up the bottom bar for the selected tab. A tap on the same tab within 1000 ms returns
     * before any setup; a switch to the other tab always runs.
     */
    public void Sw(int pos) {

        switch (pos) {
            case 0:
                // Evitar spam al hacer click en el Tabs
                if (mLastClickTab == 0 && SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The time is only recorded when setup runs. For example, a tap at 5000 ms on tab
                // 0 runs; a tap at 5600 returns, since 600 < 1000; a tap at 6100 runs, since 6100
                // − 5000 = 1100.
                mLastClickTime = SystemClock.elapsedRealtime();
                mLastClickTab = 0;
                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);

                // Clears the reception-detail flag so goBack leaves the screen instead of
                // returning to a detail view.
                CompleBean.setBackRecepDetalleRecepMin(false);
                System.out.println("Entro a muestra");
                MuestraFragment.Muestra(null, true);
                // Replacing the listener on each tab entry is what makes btn_acta and btn_guardar
                // act on the sample fragment here and on the division fragment in case 1.
                bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.btn_acta:
                                if(validarSend == 0){
                                    Toast.makeText(MuestreoMineralesActivity.this,"Guardar muestra",Toast.LENGTH_SHORT).show();
                                }else{
                                    validarSend=0;
                                    GetValdiarComentario();
                                }
                                break;
                            case R.id.btn_guardar:
                                MuestraFragment.SendMuestra(MuestraFragment.cv);
                                break;
                        }
                        return true;
                    }
                });
                // For stages "02" and "03" the sample tab is shown without the bottom bar, so
                // nothing can be saved or sent from it.
                if (UnidMuestra.getUniMueEta().trim().equals("02") || UnidMuestra.getUniMueEta().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                }

                break;

            case 1:
                // Evitar spam al hacer click en el Tabs
                if (mLastClickTab == 1 && SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mLastClickTab = 1;
                if(olBean.getTipTraMin().toString().trim().equals("03")){
                    bottomNavigationView.setVisibility(View.GONE);
                }else{
                    bottomNavigationView.setVisibility(View.VISIBLE);
                }
                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);

                CompleBean.setBackRecepDetalleRecepMin(false);
                System.out.println("Entro a divididas");
                // Calls the division fragment's Dividir(null, true) each time this tab is entered,
                // before the bar is rebound to it.
                DivisionFragment.Dividir(null,true);
                bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.btn_acta:
                                if(validarSend == 0){
                                    // On this tab btn_acta calls DivisionFragment.SendState
                                    // directly once validarSend allows it, with no inspection
                                    // check first.
                                    Toast.makeText(MuestreoMineralesActivity.this,"Guardar división",Toast.LENGTH_SHORT).show();
                                }else{
                                    validarSend=0;
                                    DivisionFragment.SendState();
                                }
                                break;
                            case R.id.btn_guardar:
                                DivisionFragment.SendDividir(DivisionFragment.cv);
                                break;
                        }
                        return true;
                    }
                });
                // Stage "03" hides the bottom bar on the division tab too.
                if (UnidMuestra.getUniMueEta().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);

                }

                break;

        }

    }

    /**
     * Opens the photo gallery dialog for the given bean and registers what its camera action does.
     * The chosen photo comes back through onActivityResult, which uses the static
     * fotosGalleryDialog set here.
     */
    public void takePicture(MineralesFotosBean fotosBean) {
        // Integer.parseInt throws NumberFormatException if getOcmNum() is not numeric, and then no
        // dialog is created.
        fotosGalleryDialog = new FotosGalleryDialogMinerales(MuestreoMineralesActivity.this, Integer.parseInt(fotosBean.getOcmNum()), fotosBean);

        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {

                // On API 23 and above, the user gets a chooser that offers both gallery and camera
                // apps; below that, CameraUtil builds the intent and path.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                    // With no app able to capture an image, nothing is launched.
                    if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                        // Crear el archivo donde debería de ir la foto
                        File photoFile = null;


                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Continuar solo si se creó un archivo
                        if (photoFile != null) {
                            // The content URI from the provider authority lets the camera app
                            // write the file; if the provider rejects the path, the capture intent
                            // goes out without EXTRA_OUTPUT.
                            Uri photo = null;
                            try {
                                photo = FileProvider.getUriForFile(MuestreoMineralesActivity.this, "pe.elmelix.mineral.provider", photoFile);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            // The pick intent lets the user choose an existing image instead of
                            // taking a new one.
                            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (photo != null) {
                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
                            }
                            // Each candidate becomes one package-targeted intent; gallery entries
                            // come first and camera entries last.
                            List<Intent> intentList = new ArrayList<>();
                            intentList = addIntentsToList(MuestreoMineralesActivity.this, intentList, pickIntent);
                            intentList = addIntentsToList(MuestreoMineralesActivity.this, intentList, captureIntent);

                            if (intentList.size() > 0) {
                                // The last entry becomes the chooser's main target and the rest
                                // are shown as extra options. For example, with two gallery apps
                                // and one camera app, the camera intent is the target and both
                                // gallery intents are initial intents.
                                takePictureIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), "Galería de Fotos");
                                takePictureIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

                            }

                            // Stores the path that onActivityResult will scan and process; it is
                            // saved across recreation in onSaveInstanceState.
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1", " File ::" + cameraPath);
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                        }


                    }
                } else {

                    // Below API 23 the library supplies both the intent and the output path.
                    BECamera beCamera = CameraUtil.getPickImageIntent(MuestreoMineralesActivity.this, "");

                    cameraPath = beCamera.getPath();
                    startActivityForResult(beCamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                }

            }
        });
    }

    /**
     * Returns a File under DCIM/Camera/SGS without creating it on disk; the camera app writes it
     * later. It also sets cameraPath as a side effect.
     */
    private File createImageFile() throws IOException {
        File file;
        // Uses the same folder that loadChildList checks for existing attachments.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        storageDir.mkdirs();

        try {
            // Names have 14 digits at one-second resolution, so two captures within the same
            // second get the same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            cameraPath = storageDir.getPath() + "/" + timeStamp + ".jpg";
            Uri path = Uri.parse(cameraPath);
            file = new File(path.toString());

        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Adds one copy of the intent per activity that can handle it, each pinned to that activity's
     * package. A package with two matching activities is added twice. It appends to the given list
     * and returns it.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetIntent = new Intent(intent);
            targetIntent.setPackage(packageName);
            list.add(targetIntent);
        }
        return list;
    }

    int id = 0;
    /**
     * Shared between takePicture or createImageFile, which set it, and onActivityResult, which
     * reads it; it is saved in onSaveInstanceState.
     */
    private String cameraPath = null;
    /**
     * Holds the last serialized photo handed to the gallery dialog.
     */
    private String imageString = "";
    /**
     * Request code for both the chooser and the pre-23 camera intent; onActivityResult handles
     * only this code.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the photo request is handled; cancels and other request
        // codes, including speech, are ignored here.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Scanning registers the new file with the media store so gallery apps list it.
            MediaScannerConnection.scanFile(this, new String[]{Uri.parse(cameraPath).getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // CameraProcess receives both the expected path and the result intent, which is how a
            // picked gallery image is handled as well as a camera shot.
            BECamera ConvertedPicture = CameraUtil.CameraProcess(MuestreoMineralesActivity.this, cameraPath, data);
            // Invalid photos, or a result arriving with no open gallery dialog, are dropped
            // without notice.
            if (ConvertedPicture.isValidPhoto() && fotosGalleryDialog != null) {
                imageString = ConvertedPicture.getSerialPhoto();

                fotosGalleryDialog.saveFoto(imageString);
            }
        }
    }

    /**
     * Shows the visual-inspection dialog. json is the server's "data" object, or null when the
     * fetch failed. OK posts state "1" and Cancel posts state "0", both through the five-argument
     * SendState. The WhatsApp button shares the same summary without saving.
     */
    public void editarComentario(final JSONObject json) {

        // Photo bean keyed by the lot and sample unit; the same bean is used to list attachments
        // and to tag new photos.
        final MineralesFotosBean fotosBean = new MineralesFotosBean(
                olBean.getDotEmiCod(),
                "",

                ""+olBean.getOcmNum(),
                "514",
                ""+UnidMuestra.getUniMueNum(),
                "FOTO",
                "",
                "",
                "");
        // Starts the attachment-list request before the dialog appears; its reply downloads the
        // images later through wsResponse, so imageUris may fill while the dialog is open.
        loadChildList(null, true, fotosBean, false);
        final ObsWAppDialog dialog = new ObsWAppDialog(this, "Inspección visual", false);
        dialog.setResource(R.layout.dialog_list_obs_etapa_list);
        dialog.show();
        View vista = dialog.getVista();
        // Referencias UI
        final EditText et_obs;
        final TextInputEditText et_tiempo;
        final TextInputEditText et_fecha;
        final ImageButton btn_camera;
        final ListView list;

        et_obs = (EditText) vista.findViewById(R.id.et_obs);
        et_tiempo = (TextInputEditText) vista.findViewById(R.id.et_tiempo);
        et_fecha = (TextInputEditText) vista.findViewById(R.id.et_fecha);
        btn_camera = (ImageButton) vista.findViewById(R.id.btn_camera_insp);
        list = (ListView) vista.findViewById(R.id.lv_lista_inps);

        // The OBSINSMIN master list sets both the number and the order of checklist rows.
        List<ParametrosBean> obsList = AppPreferences.getlistByTypeMaster(MuestreoMineralesActivity.this, "OBSINSMIN");
        final List<ParametrosInspBean> parList = new ArrayList<>();

        Log.w("new Gson().toJson(olBean).toString()", "::" + new Gson().toJson(obsList).toString());

        // Both fields are made non-typable so they can only be filled through the pickers.
        editTextSelector(et_fecha);
        editTextSelector(et_tiempo);
        et_fecha.setEnabled(false);
        // Stage "03" makes the dialog read-only by disabling input, the camera, OK and Cancel; the
        // WhatsApp button stays enabled.
        if (UnidMuestra.getUniMueEta().trim().equals("03")) {
            et_obs.setEnabled(false);
            et_tiempo.setEnabled(false);
            et_fecha.setEnabled(false);
            btn_camera.setEnabled(false);
            dialog.getBtnOK().setEnabled(false);
            dialog.getBtnCancel().setEnabled(false);
        }

        // The camera button opens the gallery dialog tied to fotosBean, whose result arrives in
        // onActivityResult.
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flapPhoto = true;
                takePicture(fotosBean);
            }
        });

        // Time is chosen through the Utils picker on click or focus.
        et_tiempo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_tiempo);
            }
        });

        et_tiempo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_tiempo);
                }
            }
        });

        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getFechaContent(et_fecha);
            }
        });

        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getFechaContent(et_fecha);
                }
            }
        });

        try {

            // A null json throws here and lands in the catch below, which fills the same defaults
            // as an empty object.
            if (json.length() == 0) {
                et_obs.setText("");
                et_tiempo.setText("");
                et_fecha.setText("" + Utils.FechaToday());
                et_fecha.setContentDescription("" + Utils.FechaTodayContent());

                for (int i = 0; i < obsList.size(); i++) {
                    parList.add(new ParametrosInspBean(obsList.get(i).getId(), obsList.get(i).getNombre(), "", "", false));
                }
                list.setAdapter(new InpeccionListaAdapter(MuestreoMineralesActivity.this, parList));
            } else {
                et_obs.setText("" + json.getString("ObsIns"));

                // FehIns is read as "yyyy-MM-dd HH:mm…". The visible text becomes dd/MM/yyyy and
                // the content description MM/dd/yyyy; the content description is what SendState
                // sends. Everything from character 11 on is the time.
                if (json.getString("FehIns").length() != 0) {
                    String fecha = json.getString("FehIns");
                    ArrayList<String> fechaArr = new ArrayList<>(Arrays.asList(fecha.substring(0, 10).split("-")));
                    String fechaTemp = "" + fechaArr.get(2) + "/" + fechaArr.get(1) + "/" + fechaArr.get(0).toString();
                    String fechaAux = "" + fechaArr.get(1) + "/" + fechaArr.get(2) + "/" + fechaArr.get(0).toString();
                    String horaTemp = fecha.substring(11, fecha.length());

                    et_fecha.setText("" + fechaTemp);
                    et_fecha.setContentDescription("" + fechaAux);
                    et_tiempo.setText("" + horaTemp);
                } else {
                    et_tiempo.setText("");
                    et_fecha.setText("" + Utils.FechaToday());
                    et_fecha.setContentDescription("" + Utils.FechaTodayContent());
                }

                // InspeccionTipo arrives as JSON text and is parsed here. Entries are matched to
                // obsList by position, not by InsTip, so the server order must follow the
                // OBSINSMIN master list. An InsEst other than "0" or "1" shows that item unchecked
                // and without comment.
                JSONArray array = new JSONArray(json.getString("InspeccionTipo"));

                // An empty array gives every master item an unchecked, blank row.
                if (array.length() == 0) {
                    for (int i = 0; i < obsList.size(); i++) {
                        parList.add(new ParametrosInspBean(obsList.get(i).getId(), obsList.get(i).getNombre(), "", "", false));
                    }
                    list.setAdapter(new InpeccionListaAdapter(MuestreoMineralesActivity.this, parList));
                } else {
                    List<ListInspBean> listInpsBean = new ArrayList<>();

                    // InsEst is trimmed so padded server values still match "0" or "1" below.
                    for (int i = 0; i < array.length(); i++) {
                        listInpsBean.add(new ListInspBean(
                                array.getJSONObject(i).getString("InsTip"),
                                array.getJSONObject(i).getString("InsCom"),
                                array.getJSONObject(i).getString("InsEst").trim()));
                    }

                    // If the server sends fewer entries than obsList, get(i) throws and the catch
                    // resets the list to defaults; extra entries are ignored.
                    for (int i = 0; i < obsList.size(); i++) {
                        if (listInpsBean.get(i).getInsEst().equals("0")) {
                            parList.add(new ParametrosInspBean(obsList.get(i).getId(), obsList.get(i).getNombre(), "", listInpsBean.get(i).getInsCom(), false));
                        } else if (listInpsBean.get(i).getInsEst().equals("1")) {
                            parList.add(new ParametrosInspBean(obsList.get(i).getId(),  obsList.get(i).getNombre(), listInpsBean.get(i).getInsCom(), "", true));
                        } else {
                            parList.add(new ParametrosInspBean(obsList.get(i).getId(), obsList.get(i).getNombre(), "", "", false));
                        }
                    }
                    list.setAdapter(new InpeccionListaAdapter(MuestreoMineralesActivity.this, parList));
                }
            }
        } catch (Exception e) {
            // On any failure, the list is rebuilt with unchecked defaults and today's date, so the
            // dialog never opens with an empty or partly built list.
            e.printStackTrace();
            parList.clear();
            et_fecha.setText("" + Utils.FechaToday());
            et_fecha.setContentDescription("" + Utils.FechaTodayContent());

            for (int i = 0; i < obsList.size(); i++) {
                parList.add(new ParametrosInspBean(obsList.get(i).getId(), obsList.get(i).getNombre(), "", "", false));
            }
            list.setAdapter(new InpeccionListaAdapter(MuestreoMineralesActivity.this, parList));
        }
        // OK validates and then posts with InsEst "1"; failed checks show a toast and leave the
        // dialog open.
        dialog.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String obs = "";
                List<ListInspBean> listInpsBean = new ArrayList<>();

                // A checked row sends its getSubnombre() text with state "1", and an unchecked row
                // sends getComentario() with "0".
                for (int i = 0; i < parList.size(); i++) {
                    if (parList.get(i).isCheck()) {
                        listInpsBean.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getSubnombre(), "1"));
                    } else {
                        listInpsBean.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getComentario(), "0"));
                    }
                }

                // Walking backwards and prepending keeps the list order. For example, with A
                // checked and B unchecked with comment x, i = 1 gives "- x\n", then i = 0 gives "-
                // A\n- x\n".
                for (int i = parList.size() - 1; i >= 0; i--) {
                    if (parList.get(i).isCheck()) {
                        obs = "- " + parList.get(i).getSubnombre() + "\n" + obs;
                    } else {
                        if (parList.get(i).getComentario().toString().trim().equals("") ||
                                parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")) {
                            Toast.makeText(MuestreoMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            obs = "- " + parList.get(i).getComentario() + "\n" + obs;
                        }
                    }

                }
                // A time is required. obs can only be empty when the checklist has no rows, since
                // each row adds one line or aborts.
                if (et_tiempo.getText().length() != 0) {
                    if (obs.length() == 0) {
                        Toast.makeText(MuestreoMineralesActivity.this, "Verificar items", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the content description (MM/dd/yyyy), not the visible date text.
                        SendState(obs, "1", et_fecha.getContentDescription().toString(), et_tiempo.getText().toString(), listInpsBean);
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(MuestreoMineralesActivity.this, "Verificar hora", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel runs the same checks as OK but posts state "0", so it also saves rather than
        // discarding.
        dialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String obs = "";
                List<ListInspBean> listInpsBean = new ArrayList<>();

                for (int i = 0; i < parList.size(); i++) {
                    if (parList.get(i).isCheck()) {
                        listInpsBean.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getSubnombre(), "1"));
                    } else {
                        listInpsBean.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getComentario(), "0"));
                    }
                }

                for (int i = parList.size() - 1; i >= 0; i--) {
                    if (parList.get(i).isCheck()) {
                        obs = "- " + parList.get(i).getSubnombre() + "\n" + obs;
                    } else {
                        if (parList.get(i).getComentario().toString().trim().equals("") ||
                                parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")) {
                            Toast.makeText(MuestreoMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            obs = "- " + parList.get(i).getComentario() + "\n" + obs;
                        }
                    }

                }
                if (et_tiempo.getText().length() != 0) {
                    if (obs.length() == 0) {
                        Toast.makeText(MuestreoMineralesActivity.this, "Verificar items", Toast.LENGTH_SHORT).show();
                    } else {
                        SendState(obs.toString(), "0", et_fecha.getContentDescription().toString(), et_tiempo.getText().toString(), listInpsBean);
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(MuestreoMineralesActivity.this, "Verificar hora", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares the checklist summary and any downloaded photos to WhatsApp. It runs the same
        // per-row comment check as OK but does not check the time, and it saves nothing.
        dialog.getBtnWS().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getApplicationContext().getPackageManager();

                try {
                    String obs = "";

                    for (int i = parList.size() - 1; i >= 0; i--) {
                        if (parList.get(i).isCheck()) {
                            obs = "- " + parList.get(i).getSubnombre() + "\n" + obs;
                        } else {
                            if (parList.get(i).getComentario().toString().trim().equals("") ||
                                    parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")) {
                                Toast.makeText(MuestreoMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                obs = "- " + parList.get(i).getComentario() + "\n" + obs;
                            }
                        }
                    }

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The body uses the visible dd/MM/yyyy date; asterisks are WhatsApp's bold
                    // markers.
                    String shareBody = "*Inspección visual del material* \n*Fecha*: " + et_fecha.getText().toString() +
                            " " + et_tiempo.getText() + "\n\n" +
                            obs;

                    // Restricting the package makes the chooser offer only WhatsApp; if it is
                    // missing, the catch shows "WhatsApp no instalado".
                    shareIntent.setPackage("com.whatsapp");

                    // Images switch the action to SEND_MULTIPLE and grant read access to the
                    // content URIs; without images a plain-text share is sent.
                    if (imageUris.size() > 0) {
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    } else {
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    }
                    startActivity(Intent.createChooser(shareIntent, "Compartir con"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "WhatsApp no instalado", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shorter form without date or checklist. JSONObject.quote escapes and quotes the comment; the
     * other values are inserted as they are.
     */
    public void SendState(String comentario, String estado) {
        String json = "{\n" +
                "  \"DotEmiCod\": \"" + UnidMuestra.getDotEmiCod() + "\",\n" +
                "  \"UniMueNum\": \"" + UnidMuestra.getUniMueNum() + "\",\n" +
                "  \"InsEst\": \"" + estado + "\",\n" +
                "  \"ObsIns\":" + JSONObject.quote(comentario) + "\n" +
                "}";

        new WS(this, "POST", WS.mn + "unimue/addobservation",
                "" + json, this, "SendComentario");

    }

    /**
     * Same endpoint as GetValdiarComentario; only the tag differs, and it routes the reply to
     * editarComentario.
     */
    public void GetComentario() {
        new WS(this, "GET", WS.mn + "unimue/observation?UniMueNum="+ UnidMuestra.getUniMueNum(), "", this, "GetComentario");
    }

    /**
     * Removes the key listener and focusability, so a tap reaches the click listener that opens a
     * picker instead of a keyboard.
     */
    public void editTextSelector(EditText obj) {
        obj.setKeyListener(null);
        obj.setActivated(false);
        obj.setFocusable(false);
        obj.clearFocus();
    }
    /**
     * Fetches the observation so wsResponse can confirm one exists before
     * MuestraFragment.SendState runs.
     */
    public void GetValdiarComentario() {
        new WS(this, "GET", WS.mn + "unimue/observation?UniMueNum="+ UnidMuestra.getUniMueNum(), "", this, "GetValdiarComentario");
    }
    public void SendState(String Comentario, String estado, String fecha,String hora, final List<ListInspBean> listInpsBean) {
        // For example, "MM/dd/yyyy" plus " " plus the picker's time gives the FehIns string.
        String time = fecha+" "+hora;
        // Gson turns the checklist into a JSON array; each element carries an id, the text and the
        // "0" or "1" state.
        String inspeccionTipo = ""+new Gson().toJson(listInpsBean);

        // InspeccionTipo is inserted as raw JSON, while ObsIns goes through JSONObject.quote so
        // newlines in the summary stay valid JSON.
        String  json = "{\n" +
                "  \"DotEmiCod\": \""+UnidMuestra.getDotEmiCod()+"\",\n" +
                "  \"UniMueNum\": \""+UnidMuestra.getUniMueNum()+"\",\n" +
                "  \"InsEst\": \""+estado+"\",\n" +
                "  \"FehIns\": \""+time+"\",\n" +
                "  \"ObsIns\":"+JSONObject.quote(Comentario)+",\n" +
                "  \"InspeccionTipo\":" + inspeccionTipo + "\n" +
                "}";
        new WS(this, "POST", WS.mn + "unimue/addobservation",
                "" + json, this, "SendComentario");
    }

    /**
     * Runs in two legs. With inspection true it posts item to adjunto/lista. The reply returns
     * through wsResponse, which calls back with inspection false and the data array, and that
     * array is turned into local files and content URIs.
     */
    public void loadChildList( JSONArray array, boolean inspection, MineralesFotosBean item, boolean push){
        String json;
        if (inspection) {
            Gson gson = new Gson();
            json = gson.toJson(item);
            new WS(this,"POST", WS.mn +"adjunto/lista",json,this,"loadChildList");
        } else {
            try {
                for (int i=0;i<array.length();i++) {
                    // Entries with an empty ArcUrl are skipped.
                    if(array.getJSONObject(i).getString("ArcUrl").toString().length()>0) {

                        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
                        storageDir.mkdirs();

                        // The local copy is looked up by the ArcUrl value itself under
                        // DCIM/Camera/SGS.
                        File  path = new File(storageDir.getAbsolutePath()+"/"+array.getJSONObject(i).getString("ArcUrl"));

                        // A file already present in DCIM/Camera/SGS is added to imageUris once; any
                        // other is downloaded and added, so both are attached when sharing.
                        if(path.exists()){
                            Log.w("Si existe ",":::"+array.getJSONObject(i).getString("ArcUrl"));
                            Uri existUri = FileProvider.getUriForFile(MuestreoMineralesActivity.this, "pe.elmelix.mineral.provider", path);
                            if (!imageUris.contains(existUri)) {
                                imageUris.add(existUri);
                            }
                        }else {
                            // Encoding keeps the ALLOWED_URI_CHARS set, so path separators and
                            // query characters in ArcUrl survive.
                            String uri =   Uri.encode("" +array.getJSONObject(i).getString("ArcUrl"), ALLOWED_URI_CHARS);

                            try {
                                // The name returned by Utils.downloadFile is resolved in the same
                                // folder; a failed download shows a toast and the loop moves on to
                                // the next entry.
                                imageUris.add(FileProvider.getUriForFile(MuestreoMineralesActivity.this, "pe.elmelix.mineral.provider", new File(storageDir.getAbsolutePath() + "/" + Utils.downloadFile(uri, getApplicationContext()))));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error en descarga", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }

            } catch ( Exception e) {
                // A JSON error, such as a missing ArcUrl key, stops the loop, leaving the URIs
                // added so far.
                e.printStackTrace();
            }
        }
    }
    /**
     * Keeps pages and titles in two parallel lists, where the insertion index is the page
     * position, and tracks the page shown as primary.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment with the page's tag exists yet.
         */
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public int getCount() {
            return mFragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        /**
         * The ViewPager reports its visible page here; caching it is what getCurrentFragment
         * returns.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }


    /**
     * Adapter used by setupViewPager: the order of addFragment calls sets tab positions and
     * titles, and the primary page is recorded for getCurrentFragment.
     */
    private class Adaptador extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public Adaptador(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        /**
         * Called only for positions with no fragment already held by the FragmentManager, which is
         * why setupViewPager passes restored instances in.
         */
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public int getCount() {
            return mFragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        /**
         * Updates the cached fragment when the ViewPager reports a different primary page, then
         * lets the base class handle menu visibility.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

}
