/*
 * Drives a three-tab screen (RECEPCIÓN, MUESTRA and, unless the TabDivision flag is "true",
 * DIVISIÓN) for one record whose beans onCreate loads from AppPreferences. setupViewPager builds
 * the pager, opens the tab that matches UnidMuestra's stage code and locks tabs the user may not
 * tap. Every tab selection runs Sw, which debounces it, shows or hides the bottom bar and add
 * button, and rebinds the bar's save and acta buttons to that tab's fragment. A visual inspection
 * dialog is loaded by a GET, saved by a POST built in SendState, and can attach photos taken
 * through the camera chooser or downloaded by loadChildList. All server replies come back through
 * wsResponse, which routes them by the tag given when each request was made.
 */
package pe.elmelix.mineral.activities;

import android.Manifest;
import android.app.Activity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import pe.elmelix.mineral.fragments.RecepcionMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabRecepFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.SelectiveViewPager;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements View.OnClickListener for the header buttons and CallbackInterface so the WS requests
 * started here report back through wsResponse.
 */
public class RecepcionMineralesActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface {

    /**
     * Created in setupViewPager; getCurrentFragment reads through it, so it depends on onCreate
     * having run.
     */
    private Adaptador adapter;
    private ImageButton ib_back, ib_fotos, ib_preview;
    private SelectiveViewPager viewPager;
    /**
     * These three point at the fragments the pager actually shows: setupViewPager reuses the ones
     * the FragmentManager restored, so calls such as RecepcionFragment.SendData reach the live
     * instance after the activity is recreated.
     */
    private RecepcionMineralesTabRecepFragment RecepcionFragment;
    private RecepcionMineralesTabMuestFragment MuestraFragment;
    private RecepcionMineralesTabDivFragment DivisionFragment;
    public BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    public TabLayout tabLayout;
    public LinearLayout tabStrip;
    public FloatingActionButton btn_add;
    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_numActa, tv_acta;
    /**
     * Read from AppPreferences in onCreate before setupViewPager, which needs olBean's TabDivision
     * flag and UnidMuestra's stage code; Sw and the inspection dialog read the stage code again
     * later.
     */
    public RecepcionMineralesOLBean olBean;
    public RecepMinUnidBean UnidMuestra;
    public InpeccionListaAdapter adapterPopUp;
    /**
     * Content URIs of inspection photos, filled by loadChildList and attached to the share intent
     * when the list is not empty.
     */
    public ArrayList<Uri> imageUris;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Static, so it outlives this instance; onActivityResult saves the processed photo into
     * whichever dialog takePicture created last.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    public boolean fumiObli = false;
    /**
     * Measured after layout in onCreate's post; until then it is 0, so early snackbars or network
     * notices get no bottom offset.
     */
    private int heightBottomNavigationView;
    Utils utils;
    public String LteTipEbl = "", SendmueDiv;
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;
    public String TrenN = "";
    /**
     * Set to true when the inspection dialog's camera button is pressed.
     */
    public boolean flapPhoto = false;
    /**
     * Request code goBack uses when it reopens RecepcionMineralesUnidActivity.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private final int REQ_CODE_SPEECH_INPUT = 101;
    Intent intent = getIntent();
    /**
     * Set by askSpeechInput and read back through getVox.
     */
    public int vox;
    /**
     * While 0, the bottom bar's acta button only shows a toast; a nonzero value lets one acta
     * press through, and that press resets it to 0, so each later press needs it set again.
     */
    public int validarSend = 0;
    /**
     * This one timestamp is shared by all tabs; with mLastClickTab it ignores a second tap on the
     * same tab within 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Starts at -1 so the first Sw call for any tab never matches and is never ignored.
     */
    private int mLastClickTab = -1;
    private BroadcastReceiver networkReceiver;
    /**
     * Holds 100 until Sw first runs, then the position of the last tab passed to Sw (0, 1 or 2).
     */
    public int idItem = 100;

    /**
     * Returns the fragment the pager last made primary through Adaptador.setPrimaryItem; it is
     * null until the pager has set one.
     */
    public  Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recep_acta);
        utils = new Utils(this);
        // cameraPath is restored because the camera or gallery can run while this activity is
        // recreated, and onActivityResult needs the same path takePicture chose.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        // Listens for a local broadcast carrying isNetworkAvailable and shows the network status
        // on main_content, raised by the bottom bar's height while that bar is visible; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        networkReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                boolean isNetworkOn = intent.getBooleanExtra("isNetworkAvailable", false);
                int additional_height = 0;
                if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                    additional_height = heightBottomNavigationView;
                }
                Utils.displayStatusNetwork(findViewById(R.id.main_content), 0, additional_height, isNetworkOn);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, filter);

        toolbar = findViewById(R.id.toolbar);
        viewPager = (SelectiveViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = findViewById(R.id.tv_numActa);
        tv_acta = findViewById(R.id.tv_acta);
        btn_add = findViewById(R.id.btn_add);
        imageUris = new ArrayList<>();
        // Both beans must be loaded here, before setupViewPager reads olBean.getTabDivision and
        // UnidMuestra.getUniMueEta.
        olBean = AppPreferences.getMineralesPreference(this);
        UnidMuestra = AppPreferences.getUnidMuestraPreference(this);
        Gson gson = new Gson();
        System.out.println(gson.toJson(olBean).toString());
        tv_contrato.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.INVISIBLE);
        tv_acta.setVisibility(View.INVISIBLE);

        // The empty-string prefix turns a null value into the text "null" instead of throwing.
        tv_cliente.setText(""+olBean.getCiaDes()); //Nombre del cliente
        // Shows OcmNum and OinNum joined by a dash; for example 12 and 3 give "OL 12-3".
        tv_idOlLote.setText("OL "+olBean.getOcmNum()+"-"+olBean.getOinNum());

        bottomNavigationView = findViewById(R.id.bnv_save);
        // Runs after the first layout pass, when getMeasuredHeight returns the bar's real height.
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView = bottomNavigationView.getMeasuredHeight();
            }
        });
        // Initial bar handler, the same as Sw's tab-0 handler; Sw replaces it whenever a tab is
        // selected, so save and acta always reach the current tab's fragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {;
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        RecepcionFragment.SendData();
                        break;
                    case R.id.btn_acta:
                        if(validarSend==0) {
                            Toast.makeText(RecepcionMineralesActivity.this, "Guardar recepción",Toast.LENGTH_SHORT).show();
                        }else{
                            validarSend=0;
                            RecepcionFragment.SendState();
                        }
                        break;
                }
                return true;
            }
        });

        CompleBean.setFocusFoto("9");

        Intent intent = getIntent();
        // Needs tabLayout and both beans, so it runs after the lookups above.
        setupViewPager(viewPager);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        ib_preview = (ImageButton) findViewById(R.id.ib_preview);

        ib_back.setOnClickListener(this);
        ib_fotos.setOnClickListener(this);
        ib_preview.setOnClickListener(this);

        // NewEntrada is read from the fragment set in setupViewPager, so the pager setup above
        // must run first.
        btn_add.setOnClickListener(RecepcionFragment.NewEntrada);
        CommonFunctions.RequestPermissions(this);

        // Manejar permisos en tiempo de ejecución
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(RecepcionMineralesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
        Intent intrentToolbar = getIntent();
        // getStringExtra returns null when TrenNum is absent, so length() throws and the empty
        // catch leaves TrenN as ""; an empty extra also leaves it unchanged.
        try {
            if (intrentToolbar.getStringExtra("TrenNum").length() > 0) {
                TrenN = intrentToolbar.getStringExtra("TrenNum");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the planned photo path survives recreation.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the receiver, which touches this activity's
        // views, stops receiving once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Builds the tab pager and picks the opening tab from UnidMuestra's stage code. Fragments are
     * chosen, added to the adapter, and the selection listener is attached before any tab is
     * selected from code, so the selections below can reach Sw.
     */
    private void setupViewPager(SelectiveViewPager viewPager) {

        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages; the lookup returns the instance the FragmentManager restored, so the fields and
        // the displayed pages stay the same objects. A new fragment is made only when none was
        // restored.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        RecepcionFragment = restored instanceof RecepcionMineralesTabRecepFragment ? (RecepcionMineralesTabRecepFragment) restored : new RecepcionMineralesTabRecepFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        MuestraFragment = restored instanceof RecepcionMineralesTabMuestFragment ? (RecepcionMineralesTabMuestFragment) restored : new RecepcionMineralesTabMuestFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
        DivisionFragment = restored instanceof RecepcionMineralesTabDivFragment ? (RecepcionMineralesTabDivFragment) restored : new RecepcionMineralesTabDivFragment();
        adapter = new RecepcionMineralesActivity.Adaptador(getSupportFragmentManager());
        // A TabDivision value of "true" yields two tabs with no DIVISIÓN page; any other value
        // yields three. Position order matches the tag suffixes 0, 1 and 2 used above.
        if(olBean.getTabDivision().toString().trim().equals("true")){
            adapter.addFragment(RecepcionFragment, "RECEPCIÓN");
            adapter.addFragment(MuestraFragment, "MUESTRA");
        }else{
            adapter.addFragment(RecepcionFragment, "RECEPCIÓN");
            adapter.addFragment(MuestraFragment, "MUESTRA");
            adapter.addFragment(DivisionFragment, "DIVISIÓN");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                int id = tab.getPosition();
                tabLayout.getTabAt(id).select();
                Sw(id);
            }
            public void onTabUnselected(TabLayout.Tab tab) { }
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //Deshabilitar toques tabLayout
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        this.tabStrip = tabStrip;
        // Disabling the strip and ValidarTab's per-tab setClickable(false) limit what the user can
        // tap; selecting tabs from code still works.
        tabStrip.setEnabled(false);
        viewPager.setOffscreenPageLimit(0);
        try {
            //Verificar etapa 01
          if (UnidMuestra.getUniMueEta().trim().equals("01")) {
             tabLayout.getTabAt(0).select();
             ValidarTab(tabStrip, 0);
              }else{
            //Verificar etapa 02
                 if (UnidMuestra.getUniMueEta().trim().equals("02")) {
                   tabLayout.getTabAt(1).select();
                  }else{
                       if (UnidMuestra.getUniMueEta().trim().equals("03")) {
                              tabLayout.getTabAt(2).select();
                            }else{
                               tabLayout.getTabAt(0).select();
                               ValidarTab(tabStrip, 1);
                                }
                 }
              }
      } catch (Exception e){
        e.printStackTrace();
           tabLayout.getTabAt(0).select();
           ValidarTab(tabStrip, 1);
      }
    }

    /**
     * validar 0 locks strip child 2 only, and 1 locks children 1 and 2; other values change
     * nothing. Child 2 is skipped when the strip holds only two tabs.
     */
    public void ValidarTab(LinearLayout tabStrip, int validar){
        if(validar==0){
            if(tabStrip.getChildCount() > 2){
                tabStrip.getChildAt(2).setClickable(false);
                tabStrip.getChildAt(2).setBackgroundColor(Color.parseColor("#6e6e6e"));
            }
        }else{
            if(validar==1){
                tabStrip.getChildAt(1).setClickable(false);
                tabStrip.getChildAt(1).setBackgroundColor(Color.parseColor("#6e6e6e"));
                if(tabStrip.getChildCount() > 2){
                    tabStrip.getChildAt(2).setClickable(false);
                    tabStrip.getChildAt(2).setBackgroundColor(Color.parseColor("#6e6e6e"));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                goBack();
                break;

            case R.id.ib_preview:
                GetComentario();
                break;
        }
    }

    public void showBottomNavigationView(boolean showBottomNavigationView) {
        if (showBottomNavigationView) {
            this.bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            this.bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * The snackbar is raised by the bottom bar's height only when snackBarCustom is true and the
     * bar is visible; every other case uses no offset.
     */
    public void msgSnackBarCustom(String msgSnackBarCustom, String bg_color, boolean snackBarCustom) {
        if (snackBarCustom == true) {
            if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, heightBottomNavigationView, msgSnackBarCustom, bg_color);
            } else {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, msgSnackBarCustom, bg_color);
            }
        } else {
            Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, msgSnackBarCustom, bg_color);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Three exits, checked in order: a scanner flag of 1 closes this screen, clears the flag and
     * opens RecepcionMineralesUnidActivity; an open reception detail goes back to the entry list
     * and stays here; otherwise MainActivity.CtV is cleared and the activity ends with RESULT_OK.
     */
    public void goBack(){
        if ( CompleBean.getScanner() == 1) {
            finish();
            CompleBean.setScanner(0);
            Intent activitySiguiente = new Intent(getApplicationContext(), RecepcionMineralesUnidActivity.class);
            startActivityForResult(activitySiguiente, REQUEST_NEW_OR_UPDATE);
        }else{
            if (CompleBean.isBackRecepDetalleRecepMin()) {
                // detalle and list_entradas are static views of the reception fragment, so the
                // detail switches back to the list without an instance reference; the list is then
                // cleared and reloaded through Entrada.
                RecepcionMineralesTabRecepFragment.detalle.setVisibility(View.GONE);
                RecepcionMineralesTabRecepFragment.list_entradas.setVisibility(View.VISIBLE);
                RecepcionFragment.ListaDatosClear();
                RecepcionFragment.Entrada(null, true);
                CompleBean.setBackRecepDetalleRecepMin(false);
                bottomNavigationView.setVisibility(View.GONE);
                btn_add.setVisibility(View.VISIBLE);
            } else {
                MainActivity.CtV = false;
                setResult(RESULT_OK);
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * The caller's vox is stored first so the requester can be told apart later through getVox. If
     * no activity handles speech recognition, the exception is swallowed and nothing opens.
     */
    public void askSpeechInput(int vox) {
        setVox(vox);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hable...");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
        }
    }

    public int getVox() {
        return this.vox;
    }

    public void setVox(int vox) {
        this.vox = vox;
    }

    public String getSendmueDiv() {
        return this.SendmueDiv;
    }

    public void setSendmueDiv(String SendmueDiv) {
        this.SendmueDiv = SendmueDiv;
    }

    /**
     * Per-tab setup run from onTabSelected: it debounces, sets the bottom bar and add button, and
     * installs a new bar listener bound to that tab's fragment. The stage code then hides both
     * controls: tab 0 for "01", "02" or "03", tab 1 for "02" or "03", and tab 2 only for "03".
     */
    public  void Sw(int id){
            switch(id) {
                case 0: {
                    idItem = 0;
                        // Taps closer than 1000 ms apart on the same tab are ignored; a switch
                        // to another tab always runs. idItem is
                        // assigned before this check, so it changes even when the switch is
                        // ignored.
                        if (mLastClickTab == 0 && SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        mLastClickTab = 0;
                        if (CompleBean.isBackRecepDetalleRecepMin()) {
                            RecepcionMineralesTabRecepFragment.detalle.setVisibility(View.GONE);
                            RecepcionMineralesTabRecepFragment.list_entradas.setVisibility(View.VISIBLE);
                        }
                        // TipTraMin "01" uses the add button to create entries instead of the
                        // bottom bar; any other value shows the bar and hides the button.
                        if (olBean.getTipTraMin().toString().trim().equals("01")) {
                            bottomNavigationView.setVisibility(View.GONE);
                            btn_add.setVisibility(View.VISIBLE);
                        } else {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.GONE);
                        }
                        // Re-set on every visit to tab 0 so btn_add starts a new reception entry.
                        btn_add.setOnClickListener(RecepcionFragment.NewEntrada);
                        System.out.println("Entro a recepcion");
                        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {;
                                switch (item.getItemId()) {
                                    case R.id.btn_guardar:
                                        RecepcionFragment.SendData();
                                        break;
                                    case R.id.btn_acta:
                                        if(validarSend==0) {
                                            Toast.makeText(RecepcionMineralesActivity.this, "Guardar recepción",Toast.LENGTH_SHORT).show();
                                        }else{
                                            validarSend=0;
                                            RecepcionFragment.SendState();
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                        if (UnidMuestra.getUniMueEta().trim().equals("01") || UnidMuestra.getUniMueEta().trim().equals("02") || UnidMuestra.getUniMueEta().trim().equals("03")) {
                            bottomNavigationView.setVisibility(View.GONE);
                            btn_add.setVisibility(View.GONE);
                        }
                    // Runs whatever the stage code, after the visibility rules above.
                    RecepcionFragment.ValidarEntrada();
                    break;
                }

                case 1: {
                    idItem=1;
                        if (mLastClickTab == 1 && SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        mLastClickTab = 1;
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);
                        // Leaving tab 0 clears the reception detail flag so a later goBack does
                        // not try to return to the reception list.
                        CompleBean.setBackRecepDetalleRecepMin(false);
                        System.out.println("Entro a muestra");
                        // Loads the sample page each time tab 1 is entered outside the debounce
                        // window.
                        MuestraFragment.Muestra(null,true);
                        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.btn_guardar:
                                        // Passes the fragment's own cv field as SendMuestra's
                                        // argument.
                                        MuestraFragment.SendMuestra(MuestraFragment.cv);
                                        break;
                                    case R.id.btn_acta:
                                        if (validarSend == 0) {
                                            Toast.makeText(RecepcionMineralesActivity.this, "Guardar muestra", Toast.LENGTH_SHORT).show();
                                        }else{
                                            validarSend=0;
                                            // Acta on this tab first re-reads the saved
                                            // inspection; wsResponse calls
                                            // MuestraFragment.SendState only when ObsIns is
                                            // neither blank nor "null".
                                            GetValdiarComentario();
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                        if (UnidMuestra.getUniMueEta().trim().equals("02") || UnidMuestra.getUniMueEta().trim().equals("03")) {
                            bottomNavigationView.setVisibility(View.GONE);
                            btn_add.setVisibility(View.GONE);
                        }
                    break;
                }

                case 2:
                    idItem=2;
                // The same 1000 ms same-tab check as tabs 0 and 1, run after idItem is set.
                if (mLastClickTab == 2 && SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mLastClickTab = 2;
                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                CompleBean.setBackRecepDetalleRecepMin(false);
                System.out.println("Entro a divididas");
                // Loads the division page each time tab 2 is entered outside the debounce window.
                DivisionFragment.Dividir(null, true);
                bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {;
                        switch (item.getItemId()) {
                            case R.id.btn_guardar:
                                DivisionFragment.SendDividir(DivisionFragment.cv);
                                break;
                            case R.id.btn_acta:
                                if (validarSend == 0) {
                                    Toast.makeText(RecepcionMineralesActivity.this, "Guardar división",Toast.LENGTH_SHORT).show();
                                }else{
                                    validarSend=0;
                                    DivisionFragment.SendState();
                                }
                                break;
                        }
                        return true;
                    }
                });
                if (UnidMuestra.getUniMueEta().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                }
                break;
            }
    }

    /**
     * Opens a photo dialog for the given bean; ruma's OcmNum must parse as an int or
     * Integer.parseInt throws before the dialog exists. A picture is taken only when the dialog
     * calls GetTakingPicture, and the result returns through onActivityResult under
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void takePicture(MineralesFotosBean ruma){
        fotosGalleryDialog = new FotosGalleryDialogMinerales(RecepcionMineralesActivity.this,Integer.parseInt(ruma.getOcmNum()),ruma);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // From API 23 a chooser is built here; older versions get both the intent and the
                // path from CameraUtil.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File file = null;
                        try {
                            // createImageFile also stores the planned path in cameraPath.
                            file = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (file != null) {
                        Uri uri = null;
                        try {
                            // The authority must match a provider the app declares; if the
                            // provider does not cover the file, the exception is printed and the
                            // capture intent goes out without EXTRA_OUTPUT.
                            uri = FileProvider.getUriForFile(RecepcionMineralesActivity.this, "pe.elmelix.mineral.provider", file);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // Determinar todos los intentes de obtener fotos
                        Intent captureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        Intent captureIntent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (uri != null) {
                            captureIntent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        // Each matching app gets its own copy of the intent pinned to its package,
                        // gallery pickers first and camera apps after.
                        List<Intent> allIntents = new ArrayList<>();
                        allIntents = addIntentsToList(RecepcionMineralesActivity.this, allIntents, captureIntent);
                        allIntents = addIntentsToList(RecepcionMineralesActivity.this, allIntents, captureIntent2);
                        // cogiendo el ultimo intent por defecto
                        if (allIntents.size() > 0) {
                            // The last intent, a camera app when one exists, becomes the chooser's
                            // main target and the rest become extra options. Example: two gallery
                            // apps and one camera app give three intents; the camera intent is
                            // removed as the main one and the two pickers go into
                            // EXTRA_INITIAL_INTENTS. With none found, the plain capture intent is
                            // launched as it is.
                            takePictureIntent = allIntents.remove(allIntents.size() - 1);
                            takePictureIntent = Intent.createChooser(takePictureIntent, "Galería de Fotos");
                            // agregar los demas intentes como opciones extras
                            Intent[] arrayIntents = allIntents.toArray(new Intent[0]);
                            takePictureIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayIntents);
                        }
                            // Stored again so onActivityResult scans and processes this file.
                            cameraPath = file.getPath();
                        Log.w("Ruta file 1", " File ::" + cameraPath);
                        // start the chooser
                        startActivityForResult(takePictureIntent,
                                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                } else {
                    BECamera beCamera = CameraUtil.getPickImageIntent(RecepcionMineralesActivity.this,"");
                    cameraPath = beCamera.getPath();
                    startActivityForResult(beCamera.getIntent(),CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

        private String cameraPath = null;

        /**
         * Builds the path DCIM/Camera/SGS/<yyyyMMddHHmmss>.jpg in public storage and returns a
         * File for it without creating the file on disk. Names have one-second resolution, so two
         * photos taken within the same second share a path.
         */
        private File createImageFile() throws IOException {
            File mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Camera/SGS");
            // The result of mkdirs is not checked; a directory that already exists is fine.
            mediaStorageDir.mkdirs();
            File image = null;
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String imageFileName = timeStamp + ".jpg";
                cameraPath = mediaStorageDir.getPath() + "/" + imageFileName;
                image = new File(Uri.parse(cameraPath).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return image;
        }

        /**
         * Appends one copy of intent for each activity that resolves it, each restricted with
         * setPackage so the chooser lists that app directly; the same list is returned so calls
         * can be chained.
         */
        private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedIntent = new Intent(intent);
                targetedIntent.setPackage(packageName);
                list.add(targetedIntent);
            }
            return list;
        }

        /**
         * Last serialized photo handed to the dialog.
         */
        private String imageString="";
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    // Asks the media scanner to index the file at cameraPath so it shows in
                    // galleries; the completion callback does nothing.
                    MediaScannerConnection.scanFile(RecepcionMineralesActivity.this,
                            new String[]{Uri.parse(cameraPath).getPath()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    // CameraProcess gets both the planned camera path and the returned intent
                    // data, since the chooser may have returned either a capture or a gallery
                    // pick.
                    BECamera beCamera = CameraUtil.CameraProcess(RecepcionMineralesActivity.this, cameraPath, data);
                    // The photo is saved into the dialog only when the library reports it as
                    // valid and the dialog still exists.
                    if (beCamera.isValidPhoto() && fotosGalleryDialog != null) {
                        imageString = beCamera.getSerialPhoto();
                        fotosGalleryDialog.saveFoto(imageString);
                    }
                }
            }
        }

    /**
     * Characters Uri.encode leaves untouched, so slashes, colons and existing %-escapes in an
     * ArcUrl survive while other characters are escaped; for example a space becomes %20.
     */
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    //Digitar comentario
    public void editarComentario(JSONObject arr){
       // Built from UnidMuestra's number so the attachment lookup and the camera button both
       // target this unit.
       MineralesFotosBean ruma = new MineralesFotosBean(olBean.getDotEmiCod(), "", olBean.getOcmNum()+"", "114", UnidMuestra.getUniMueNum()+"", "FOTO", "", "", "");
       loadChildList(null, true, ruma, false);
       ObsWAppDialog modalP = new ObsWAppDialog(this, "Inspección visual", false);
       modalP.setResource(R.layout.dialog_list_obs_etapa_list);
       modalP.show();
       View vista = modalP.getVista();
       final EditText et_com = vista.findViewById(R.id.et_obs);
       final TextInputEditText et_tiempo = vista.findViewById(R.id.et_tiempo);
       final TextInputEditText et_fecha = vista.findViewById(R.id.et_fecha);
       final ImageButton btn_camera_insp = vista.findViewById(R.id.btn_camera_insp);
       final ListView lv_listainps = vista.findViewById(R.id.lv_lista_inps);
        List<ParametrosBean> listinps = AppPreferences.getlistByTypeMaster(this, "OBSINSMIN");
        final List<ParametrosInspBean> parList = new ArrayList<>();
        // editTextSelector makes both fields display-only, so the time is set through its click
        // listener's picker; the date field is also disabled, so its click listener does not fire
        // while it is disabled.
        editTextSelector(et_fecha);
        editTextSelector(et_tiempo);
        et_fecha.setEnabled(false);
        // Stage "03" makes the dialog read-only; the share button is not among the disabled
        // controls, so the report can still be sent.
        if(UnidMuestra.getUniMueEta().trim().equals("03")){
            et_com.setEnabled(false);
            et_tiempo.setEnabled(false);
            et_fecha.setEnabled(false);
            btn_camera_insp.setEnabled(false);
            modalP.getBtnOK().setEnabled(false);
            modalP.getBtnCancel().setEnabled(false);
        }
       btn_camera_insp.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               flapPhoto = true;
               takePicture(ruma);
           }
       });
        et_tiempo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_tiempo);
            }
        });
        et_tiempo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    utils.getHora(et_tiempo);
                }
            }
        });
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getFechaContent(et_fecha);
            }
        });
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    utils.getFechaContent(et_fecha);
                }
            }
        });
        try {
            // A null arr throws here, and the catch at the end fills the same blank form with
            // today's date; GetComentario's error path relies on that.
            if (arr.length()==0) {
                et_com.setText("");
                et_tiempo.setText("");
                et_fecha.setText(""+Utils.FechaToday());
                et_fecha.setContentDescription(""+Utils.FechaTodayContent());
                //Cargar Lista en vacio
                for (int index = 0; index < listinps.size(); index++) {
                    parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), "", "", false));
                }
                lv_listainps.setAdapter(new InpeccionListaAdapter(RecepcionMineralesActivity.this, parList));
            }else{
                   et_com.setText(""+arr.getString("ObsIns"));
                   // FehIns is split from its first ten characters on '-' into year, month and
                   // day, and the time is everything from index 11, so the separator at index 10
                   // is dropped.
                   if(arr.getString("FehIns").length() != 0) {
                            // Fecha mostrada dd/MM/yyyy, descripcion MM/dd/yyyy
                            String date = arr.getString("FehIns");
                            ArrayList<String> miFecha = new ArrayList<String>(Arrays.asList(date.substring(0, 10).split("-")));
                            String myRealStringDate = miFecha.get(2) + "/" + miFecha.get(1) + "/" + miFecha.get(0).toString();
                            String contentDate = "" + miFecha.get(1) + "/" + miFecha.get(2) + "/" + miFecha.get(0).toString();
                            String time = "" + date.substring(11, date.length());
                            et_fecha.setText(""+myRealStringDate);
                            et_fecha.setContentDescription(""+contentDate);
                            et_tiempo.setText(""+time);
                   }else {
                           et_tiempo.setText("");
                           et_fecha.setText("" + Utils.FechaToday());
                           et_fecha.setContentDescription("" + Utils.FechaTodayContent());
                   }
                // Transformar en JSON
                JSONArray jsonArray = new JSONArray(arr.getString("InspeccionTipo"));
                if(jsonArray.length()==0){
                    //Cargar Lista en vacio desde catalogo
                    for (int index = 0; index < listinps.size(); index++) {
                        parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), "", "", false));
                    }
                    lv_listainps.setAdapter(new InpeccionListaAdapter(RecepcionMineralesActivity.this, parList));
                }else {
                    final List<ListInspBean> listInmuestras = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Cargar alimentar lista buscada
                        listInmuestras.add(new ListInspBean(
                                jsonArray.getJSONObject(i).getString("InsTip"),
                                jsonArray.getJSONObject(i).getString("InsCom"),
                                jsonArray.getJSONObject(i).getString("InsEst").trim()
                        ));
                    }
                    // Armar lista con items con estado 0 o 1 con encontrado
                    for (int index = 0; index < listinps.size(); index++) {
                        if (listInmuestras.get(index).getInsEst().equals("0")) {
                            parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), "", listInmuestras.get(index).getInsCom(), false));
                        } else {
                            if (listInmuestras.get(index).getInsEst().equals("1")) {
                                parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), listInmuestras.get(index).getInsCom(), "", true));
                            } else {
                                parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), "", "", false));
                            }
                        }
                    }
                    lv_listainps.setAdapter(new InpeccionListaAdapter(RecepcionMineralesActivity.this, parList));
                }
            }
        } catch(Exception e){
            // Any parse failure drops the rows built so far and shows today's date with a blank
            // catalog list; the comment and time fields keep whatever was set before the failure.
            e.printStackTrace();
            parList.clear();
            et_fecha.setText(""+Utils.FechaToday());
            et_fecha.setContentDescription(""+Utils.FechaTodayContent());
            //Cargar Lista en vacio
                  for (int index = 0; index < listinps.size(); index++) {
                       parList.add(new ParametrosInspBean(listinps.get(index).getId(), listinps.get(index).getNombre(), "", "", false));
                   }
            lv_listainps.setAdapter(new InpeccionListaAdapter(RecepcionMineralesActivity.this, parList));
        }
        // OK and Cancel both save and differ only in sending InsEst "1" or "0". Each row becomes a
        // ListInspBean: ticked rows send their subnombre with "1", others their comment with "0".
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comms = "";
                final List<ListInspBean> list = new ArrayList<>();
                //Validar items chekeados marcados por el usuario
                for(int i=0; i < parList.size(); i++){
                     if(parList.get(i).isCheck()==true){
                        list.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getSubnombre(), "1")); // 1 = Encontrado
                     }else{
                           list.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getComentario(), "0")); // 0 = no encontrado
                     }
                }
                //Concatenar lineas EDITEXT
                for (int i = parList.size() - 1; i>= 0; i--) {
                     if(parList.get(i).isCheck()==true){
                      comms = "- "+parList.get(i).getSubnombre() + "\n" + comms;
                     }else {
                            if(parList.get(i).getComentario().toString().trim().equals("") || parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL") ){
                                Toast.makeText(RecepcionMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                   comms = "- " + parList.get(i).getComentario() + "\n" + comms;
                            }
                     }
                }
                // A time is required; comms is empty only when the catalog list is empty.
                if(et_tiempo.getText().length()!=0){
                    if(comms.length()!=0){
                       // The date comes from the content description, which holds MM/dd/yyyy, not
                       // from the shown dd/MM/yyyy text.
                       SendState(comms,"1",et_fecha.getContentDescription().toString(), et_tiempo.getText().toString(), list); // Enviar en JSON con estado 1
                       modalP.dismiss();
                    }else{
                        Toast.makeText(RecepcionMineralesActivity.this, "Verificar items",Toast.LENGTH_SHORT).show();
                    }
                }else{
                      Toast.makeText(RecepcionMineralesActivity.this, "Verificar hora",Toast.LENGTH_SHORT).show();
                }
            }
            });
        // Same checks as OK but sent with InsEst "0"; the dialog closes only after a send.
        modalP.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comms = "";
                final List<ListInspBean> list = new ArrayList<>();
                //Validar items chekeados marcados por el usuario
                 for(int i=0; i < parList.size(); i++){
                     if(parList.get(i).isCheck()==true){
                        list.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getSubnombre(), "1")); // 1 = Encontrado
                     }else{
                           list.add(new ListInspBean(parList.get(i).getId(), parList.get(i).getComentario(), "0")); // 0 = no encontrado
                     }
                 }
                for (int i = parList.size() - 1; i >= 0; i--) {
                    if(parList.get(i).isCheck()==true){
                         comms = "- "+parList.get(i).getSubnombre() + "\n" + comms;
                    }else {
                         if(parList.get(i).getComentario().toString().trim().equals("") || parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL") ){
                                Toast.makeText(RecepcionMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                                return;
                         }else {
                                comms =  "- "+parList.get(i).getComentario() + "\n" + comms;
                         }
                    }
                }
                if(et_tiempo.getText().length()!=0){
                    if(comms.length()!=0){
                       SendState(comms.toString(),"0",et_fecha.getContentDescription().toString(),et_tiempo.getText().toString(), list); // Enviar en JSON con estado 0
                       modalP.dismiss();
                    }else{
                        Toast.makeText(RecepcionMineralesActivity.this, "Verificar items",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(RecepcionMineralesActivity.this, "Verificar hora",Toast.LENGTH_SHORT).show();
                  }
                }
              });
        // Builds the same bullet text as OK without saving and shares it to the package set on the
        // intent, attaching every URI in imageUris when any exist. Any exception shows a toast
        // instead.
        modalP.getBtnWS().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    //Recorrer items chekeados
                    String comms = "";
                    for (int i = parList.size() - 1; i >= 0; i--) {
                        if (parList.get(i).isCheck() == true) {
                            comms = "- "+parList.get(i).getSubnombre()+"\n" +  comms;
                        } else {
                            if (parList.get(i).getComentario().toString().trim().equals("") || parList.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")) {
                                Toast.makeText(RecepcionMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                comms = "- "+parList.get(i).getComentario()+"\n" + comms;
                            }
                        }
                    }
                    //Generar Comentario para WhatsAPP*
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        String text = "*Inspección visual del material* \n" +
                                      "*Fecha*: " + et_fecha.getText().toString() +" "+
                                       et_tiempo.getText()+"\n" +
                                      "\n" +
                                      ""+comms;
                        intent.setPackage("com.whatsapp");
                        // Si hay fotos, se adjuntan al mensaje de whatsapp
                        if (imageUris.size() > 0) {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            intent.setType("image/*");
                            // The read grant lets the receiving app open the FileProvider URIs.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                        } else {
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                        }

                        startActivity(Intent.createChooser(intent, "Compartir con"));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"WhatsApp no instalado",Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    // Seleccionar Edittext como Textviews
    public void editTextSelector(EditText et){
        // Removing the key listener and focusability stops the keyboard and typing, so the field
        // shows only text set by code or by pickers.
        et.setKeyListener(null);
        et.setActivated(false);
        et.setFocusable(false);
        et.clearFocus();
    }

    /**
     * Joins fecha and hora with a space into FehIns and posts a JSON body built by string
     * concatenation, with the item list inserted as Gson output. obs is escaped with
     * JSONObject.quote so quotes and newlines in the bullet text stay valid JSON. wsResponse
     * handles the reply under "SendComentario".
     */
    public void SendState(String obs, String estado, String fecha, String hora, List<ListInspBean> list) {
        String fechat = fecha + " " + hora;
        String json = new Gson().toJson(list);
        final String JSON = "" + json;
        final String globalDateWithFormat = "{\n" +
                "  \"DotEmiCod\": \""+UnidMuestra.getDotEmiCod()+"\",\n" +
                "  \"UniMueNum\": \""+UnidMuestra.getUniMueNum()+"\",\n" +
                "  \"InsEst\": \"" + estado + "\",\n" +
                "  \"FehIns\": \"" + fechat + "\",\n" +
                "  \"ObsIns\":" + JSONObject.quote(obs) + ",\n" +
                "  \"InspeccionTipo\":" + JSON + "\n" +
                "}";
        new WS(this, "POST", WS.mn + "unimue/addobservation", "" + globalDateWithFormat, this, "SendComentario");
    }

    /**
     * The reply arrives as "GetComentario" and opens the dialog, filled when status is 0 and blank
     * otherwise.
     */
    public void GetComentario() {
        new WS(this, "GET", WS.mn + "unimue/observation?UniMueNum="+UnidMuestra.getUniMueNum(), "", this, "GetComentario");
    }

    /**
     * Same request as GetComentario, but its reply only checks whether an observation exists
     * before sending the sample acta.
     */
    public void GetValdiarComentario() {
        new WS(this, "GET", WS.mn + "unimue/observation?UniMueNum="+UnidMuestra.getUniMueNum(), "", this, "GetValdiarComentario");
    }

    @Override
    public void wsResponse(JSONObject result, String method) {
        try{
            if(method.equals("SendComentario")) {
                if (result.getInt("status") == 0) {
                    MsgDialog mensaje = new MsgDialog(this, "exito", result.getString("msg"), false);
                 }else{
                      MsgDialog mensaje = new MsgDialog(this, "error", result.getString("msg"), false);
                 }
            }else {
                if (method.equals("GetComentario")) {
                    if (result.getInt("status") == 0) {
                        //Cargar MODAL INSPECCIÓN VISUAL
                        JSONObject jsonObj = new JSONObject(result.getJSONObject("data").toString());
                        editarComentario(jsonObj);
                    }else{
                          //Cargar MODAL INSPECCIÓN VISUAL EN VACIO
                          editarComentario(null);
                    }
                }else{
                    if (method.equals("GetValdiarComentario")) {
                        if (result.getInt("status") == 0) {
                            JSONObject jsonObj = new JSONObject(result.getJSONObject("data").toString());
                            String obsVisInsp = jsonObj.getString("ObsIns");
                            if(obsVisInsp.trim().equals("") || obsVisInsp.trim().equals("null")){
                                Toast.makeText(getApplicationContext(), "Debes registrar inspección", Toast.LENGTH_SHORT).show();
                            }else{
                                  MuestraFragment.SendState();
                            }
                        }else{
                           // On failure the error text is read from "data" here, not from "msg".
                           new MsgDialog(this, "Error", result.getString("data"), false);
                        }
                    }else {
                        if(method.equals("loadChildList")) {
                            if(result.getInt("status")==0) {
                                // Second phase of loadChildList: the attachment array fetched by
                                // the POST is processed with act false.
                                loadChildList(result.getJSONArray("data"), false, null, false);
                            } else {
                                MsgDialog mensaje = new MsgDialog(this.getApplicationContext(), "error", result.getString("msg"), false);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Two phases: with act true it posts ruma as JSON to adjunto/lista and returns; wsResponse
     * calls back with act false and the data array. Each ArcUrl is then looked up as a file name
     * under DCIM/Camera/SGS: an existing file adds its URI if not yet listed, and a missing one is
     * downloaded and the URI of the returned name added.
     */
    public void loadChildList(final JSONArray result, boolean act, MineralesFotosBean ruma, boolean refreh){
        String json = "";
        if (act == true) {
            json = new Gson().toJson(ruma);
            new WS(this, "POST", WS.mn + "adjunto/lista", json, this, "loadChildList");
        }else{
               try {
                 // Directorio de los archivos
                 for (int i= 0; i < result.length(); i++){
                   // Entries with an empty ArcUrl are skipped.
                   if (result.getJSONObject(i).getString("ArcUrl").toString().length() > 0){
                       File mediaStorageDir = new File(
                               Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera/SGS");
                       mediaStorageDir.mkdirs();
                       // Buscar si ya existe un archivo
                       String exitFile = "";
                       File file = (new File(mediaStorageDir.getAbsolutePath() + "/" + result.getJSONObject(i).getString("ArcUrl")));
                       if(file.exists()){
                          exitFile = result.getJSONObject(i).getString("ArcUrl");
                          Log.w("Si existe ",":::"+exitFile);
                          Uri existUri = FileProvider.getUriForFile(RecepcionMineralesActivity.this, "pe.elmelix.mineral.provider", file);
                          if (!imageUris.contains(existUri)) {
                              imageUris.add(existUri);
                          }
                       }else{
                              try {
                                    // Encoding keeps the URL structure intact per
                                    // ALLOWED_URI_CHARS.
                                    String urlReal = Uri.encode(result.getJSONObject(i).getString("ArcUrl"), ALLOWED_URI_CHARS);
                                    String imageUrl = ""+urlReal;
                                    // Descargar Imagen
                                    String nameImg = Utils.downloadFile(imageUrl, getApplicationContext());
                                    imageUris.add(FileProvider.getUriForFile(RecepcionMineralesActivity.this, "pe.elmelix.mineral.provider", new File(mediaStorageDir.getAbsolutePath() + "/" +nameImg)));
                              } catch (Exception e) {
                                    // A failed download only shows a toast, and the loop goes on
                                    // with the next entry.
                                    Toast.makeText(getApplicationContext(), "Error en descarga", Toast.LENGTH_SHORT).show();
                              }
                       }
                   }
               }
             } catch (Exception e) {
              // An exception outside a download, such as a missing ArcUrl key, ends the loop; URIs
              // already added stay in imageUris.
              e.printStackTrace();
            }
        }
    }

    /**
     * List-backed pager adapter: addFragment sets position order and titles and must be called
     * before setAdapter, as setupViewPager does. setPrimaryItem records the visible page for
     * getCurrentFragment.
     */
    private class Adaptador extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public Adaptador(FragmentManager fm) {
            super(fm);
        }


        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only the reference is swapped here; super still runs so FragmentPagerAdapter updates
            // the visible fragment's state.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Same shape as Adaptador; setupViewPager builds Adaptador, not this class.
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

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
