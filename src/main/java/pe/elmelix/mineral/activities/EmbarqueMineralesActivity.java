/*
 * Hosts one sample unit's workflow as a screen with two or three tabs (MUESTRA, DIVISIÓN and,
 * unless TipTraMin is "08", PRECINTADO), driven by an order bean and a sample-unit bean read from
 * AppPreferences in onCreate. Each tab change runs Sw, which reloads the tab's fragment and
 * replaces the bottom bar's listener so its two buttons save or advance that fragment's data. Web
 * service calls go out through WS with a target string and come back through wsResponse, which
 * dispatches on that string. The preview button loads the stored inspection and opens a dialog to
 * edit, post or share it, with attached photos fetched into imageUris for sharing. Photo capture
 * goes through a gallery dialog, the camera or picker intents and onActivityResult, with
 * cameraPath carried across those steps.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPrecFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabRecepFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.SelectiveViewPager;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements View.OnClickListener for the header buttons and CallbackInterface so that every WS
 * call made here reports back to wsResponse.
 */
public class EmbarqueMineralesActivity extends AppCompatActivity implements View.OnClickListener ,CallbackInterface{

    private Toolbar toolbar;
    private TextView tv_cliente, tv_contrato,tv_idOlLote,tv_numActa,tv_acta;
    public TabLayout tabLayout;
    private ImageButton ib_back,ib_fotos,ib_preview;
    public FloatingActionButton btn_add;
    private SelectiveViewPager viewPager;
    private Adaptador adapter;
    private EmbarqueMineralesTabPrecFragment RecepcionFragment;
    private EmbarqueMineralesTabMuestFragment MuestraFragment;
    private EmbarqueMineralesTabDivFragment DivisionFragment;
    /**
     * Field id recorded by askSpeechInput before the recognizer starts, so that the fragment
     * receiving the speech result can read it through getVox.
     */
    public int vox;
    /**
     * Held for other classes through getSendmueDiv and setSendmueDiv; nothing in this class reads
     * it.
     */
    public String SendmueDiv;
    public boolean fumiObli = false;
    public String LteTipEbl = "";
    public boolean blockActaEmbarque = false;
    public LinearLayout tabStrip;
    public boolean refreshListOL = false;
    /**
     * Request code used by goBack when it opens the next list screen for a result.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    Intent intent = getIntent();
    /**
     * Gate for the acta button in every bottom bar listener: while it is 0 the handler only shows
     * a toast, and any other value lets one press through and resets it to 0.
     */
    public int validarSend = 0;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted Sw call, used to drop repeats of
     * the same tab within 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Tab index of the previous Sw call, starting at -1 so that the first call always counts as a
     * tab change.
     */
    private int mLastPosition = -1;
    /**
     * Order bean read from AppPreferences in onCreate; setupViewPager, goBack and Sw branch on its
     * TipTraMin code.
     */
    public RecepcionMineralesOLBean olBean;
    public RecepMinUnidBean UnidMuestra;
    public BottomNavigationView bottomNavigationView;
    /**
     * Content URIs of the attachments found or downloaded by loadChildList; the dialog's share
     * button attaches all of them when the list is not empty.
     */
    public ArrayList<Uri> imageUris;
    int id = 0;
    /**
     * File path of the photo being captured, set before the camera or picker starts and read in
     * onActivityResult. It is saved in onSaveInstanceState and restored in onCreate, so a
     * recreated activity can still find the file.
     */
    private String cameraPath = null;
    private String imageString = "";
    private Fragment fragment;
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Set to true when the inspection dialog's camera button starts takePicture; nothing in this
     * class reads it.
     */
    public boolean flapPhoto = false;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /**
     * Measured height of the bottom bar, 0 until the post in onCreate runs; used to lift snackbars
     * and the network banner above the bar.
     */
    private int heightBottomNavigationView;
    /**
     * Dialog created by the latest takePicture call; onActivityResult passes each valid photo to
     * it, so a capture result needs takePicture to have run first.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    /* Vox*/
    private final int REQ_CODE_SPEECH_INPUT = 101;//el Identificador para el llamado
    /**
     * Characters that Uri.encode leaves unescaped when loadChildList builds a download URL, so
     * separators such as "/" and ":" keep their meaning.
     */
    String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Delegates to the pager adapter, which records the page the ViewPager reports as primary in
     * setPrimaryItem; it returns null until the pager has set one.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recep_acta);
        // Restores the capture path saved in onSaveInstanceState, so a photo result that arrives
        // after the activity was recreated still knows its file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        // Listens on a local broadcast action for network status changes and shows the status
        // banner over main_content.
        IntentFilter iff = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the isNetworkAvailable extra is treated as offline.
                boolean connection = intent.getBooleanExtra("isNetworkAvailable", false);

                int segundo=0;
                // The banner is lifted by the bar's measured height only while the bar is visible,
                // so it does not cover the save buttons.
                if(bottomNavigationView.getVisibility()== View.VISIBLE){
                    segundo=heightBottomNavigationView;
                }

                Utils.displayStatusNetwork(findViewById(R.id.main_content), 0, segundo, connection);
            }
        }, iff);

        // Utils instance used by the inspection dialog's date and time pickers.
        utils = new Utils(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (SelectiveViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);
        tv_acta = (TextView) findViewById(R.id.tv_acta);
        // btn_add gets its click listener from RecepcionFragment after setupViewPager, and every
        // Sw case hides it.
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        // Both beans are read before any other use; their getters run right below and in
        // setupViewPager, so stored preferences must exist.
        olBean= AppPreferences.getMineralesPreference(this);
        UnidMuestra= AppPreferences.getUnidMuestraPreference(this);
        System.out.println(new Gson().toJson(olBean).toString());
        imageUris= new ArrayList<Uri>();
        tv_contrato.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.INVISIBLE);
        tv_acta.setVisibility(View.INVISIBLE);
        tv_cliente.setText("" + olBean.getCiaDes());
        // Header label built from two order numbers, e.g. OcmNum 12 and OinNum 3 give "OL 12-3".
        tv_idOlLote.setText("OL "+olBean.getOcmNum()+"-"+olBean.getOinNum());

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bnv_save);
        /*Verificar cual es medida de la barra de Guardar*/
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView=bottomNavigationView.getMeasuredHeight();
            }
        });

        // Starting listener, the same as the one Sw installs for tab 0; Sw replaces it whenever a
        // tab is selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.btn_acta:
                                // With validarSend at 0 the press only reminds the user to save;
                                // otherwise the observation is loaded first and wsResponse decides
                                // whether MuestraFragment.SendState runs.
                                if (validarSend==0) {
                                    Toast.makeText(EmbarqueMineralesActivity.this, "Guardar muestra", Toast.LENGTH_SHORT).show();
                                }else{
                                    validarSend=0;
                                    GetValdiarComentario();
                                }
                                break;
                            case R.id.btn_guardar:
                                // Sends the muestra fragment's current cv object.
                                MuestraFragment.SendMuestra(MuestraFragment.cv);
                                break;
                        }
                        return true;
                    }
                });

        CompleBean.setFocusFoto("9");

        getIntent();

        // This must run before the click listener on btn_add, which uses RecepcionFragment set
        // here.
        setupViewPager(viewPager);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        ib_fotos.setOnClickListener(this);
        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);

        //Recepcion general
        btn_add.setOnClickListener(RecepcionFragment.NewEntrada);

        // Asks for the permissions that CommonFunctions requests at startup.
        CommonFunctions.RequestPermissions(EmbarqueMineralesActivity.this);

        // On API 23 and above, requests external storage write access with request code 1 unless a
        // rationale is due; the grant result is not handled in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    Utils utils;
    /**
     * Pager adapter over two parallel lists of fragments and titles, indexed by page position,
     * that also remembers the primary fragment.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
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

        /**
         * The pager calls this when a page becomes primary; the fragment passed in is stored so
         * getCurrentFragment can return it.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }



    }

    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter stores its fragments under "android:switcher:<pager
        // id>:<position>". After recreation the FragmentManager still holds them, so reusing them
        // keeps these fields pointing at the instances actually shown instead of at new, detached
        // ones.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        MuestraFragment = restored instanceof EmbarqueMineralesTabMuestFragment ? (EmbarqueMineralesTabMuestFragment) restored : new EmbarqueMineralesTabMuestFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        DivisionFragment = restored instanceof EmbarqueMineralesTabDivFragment ? (EmbarqueMineralesTabDivFragment) restored : new EmbarqueMineralesTabDivFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
        // Position 2 exists only in the three-tab layout, so with TipTraMin "08" this lookup finds
        // nothing and a new fragment is created but never added.
        RecepcionFragment = restored instanceof EmbarqueMineralesTabPrecFragment ? (EmbarqueMineralesTabPrecFragment) restored : new EmbarqueMineralesTabPrecFragment();

        adapter = new Adaptador(getSupportFragmentManager());
        // Both branches add MUESTRA at position 0 and DIVISIÓN at 1, so Sw's indexes mean the same
        // tabs in either layout; only PRECINTADO at 2 depends on TipTraMin.
        if (olBean.getTipTraMin().toString().trim().equals("08")) {
            adapter.addFragment(MuestraFragment, "MUESTRA");
            adapter.addFragment(DivisionFragment, "DIVISIÓN");
        } else {
            adapter.addFragment(MuestraFragment, "MUESTRA");
            adapter.addFragment(DivisionFragment, "DIVISIÓN");
            adapter.addFragment(RecepcionFragment, "PRECINTADO");
        }
        // The adapter must be set before setupWithViewPager, which builds the tabs from getCount
        // and getPageTitle.
        viewPager.setAdapter(adapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager selects the pager's current item, tab 0, before the listener below is
        // added.
        tabLayout.setupWithViewPager(viewPager);
        // Only onTabSelected does work; selecting the tab that is already current reaches
        // onTabReselected, which is empty, so Sw does not run again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sw receives the tab index, which equals the adapter position of the fragment.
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

        // Child 0 of TabLayout is the strip that holds one view per tab; ValidarTab reaches
        // individual tab views through it by index.
        tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        tabStrip.setEnabled(false);

        int tabs = 0;
        // ViewPager treats a limit below 1 as 1, so neighbours of the current page stay created.
        viewPager.setOffscreenPageLimit(tabs);

        // Picks the starting tab from the unit's UniMueEta: "01" and "02" go to tab 0 ("01" also
        // disables tab 1), "03" to tab 1, "04" to tab 2; any other code stays on tab 0 with tab 1
        // disabled. For "01" and "02" tab 0 is already current, so Sw is not called and the bar
        // keeps the listener from onCreate.
        try {
            if(UnidMuestra.getUniMueEta().trim().equals("01")){
                tabLayout.getTabAt(0).select();
                ValidarTab(tabStrip, 0);
            }else if(UnidMuestra.getUniMueEta().trim().equals("02")){
                tabLayout.getTabAt(0).select();
            }else if(UnidMuestra.getUniMueEta().trim().equals("03")){
                tabLayout.getTabAt(1).select();
            }else if(UnidMuestra.getUniMueEta().trim().equals("04")){
                tabLayout.getTabAt(2).select();
            }else {
                ValidarTab(tabStrip, 0);
            }
        } catch (Exception e) {
            // A null UniMueEta, or "04" in the two-tab layout where getTabAt(2) returns null,
            // throws here; the fallback then selects tab 0 and disables tab 1.
            e.printStackTrace();
            tabLayout.getTabAt(0).select();
            ValidarTab(tabStrip, 0);
        }
    }

    /**
     * The pager adapter in use: a fixed list of fragments and titles, filled by addFragment before
     * the adapter is set on the pager, plus the fragment currently shown.
     */
    private class Adaptador extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;
        public Adaptador(FragmentManager manager) {
            super(manager);
        }
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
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
        /**
         * Records the page the pager makes primary; getCurrentFragment reads it and
         * onActivityResult forwards speech results to it.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    // deshabilita la segunda pestaña cuando position es 0
    public void ValidarTab(LinearLayout tabLayout, int position) {

        // Only position 0 has an effect; index 1 exists in both layouts because each has at least
        // two tabs.
        if (position == 0) {
            // The tab view at index 1 stops reacting to taps and gets a fixed background color.
            tabLayout.getChildAt(1).setClickable(false);
            tabLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
    }

    @Override
    public void onClick(View v) {
        // ib_back leaves the screen through goBack, like the system back button; ib_preview loads
        // the stored inspection, which wsResponse then shows through editarComentario.
        switch (v.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.ib_preview:
                GetComentario();
                break;
        }
    }

    @Override
    public void wsResponse(JSONObject response, String targetWS) {
        try {
            // Result of posting an observation: the service's msg is shown in a MsgDialog marked
            // success or error.
            if (targetWS.equals("SendComentario")) {
                if (response.getInt("status") == 0) {
                    MsgDialog alerta = new MsgDialog(EmbarqueMineralesActivity.this, "exito", response.getString("msg"), false);
                } else {
                    MsgDialog alerta = new MsgDialog(EmbarqueMineralesActivity.this, "error", response.getString("msg"), false);
                }
            }else if (targetWS.equals("GetComentario")) {
                if (response.getInt("status") == 0) {
                    JSONObject data = new JSONObject(response.getJSONObject("data").toString());
                    editarComentario(data);

                } else {
                    JSONObject data2=null;
                    editarComentario(data2);
                }
            }else if (targetWS.equals("GetValdiarComentario")) {
                if (response.getInt("status") == 0) {
                    JSONObject data = new JSONObject(response.getJSONObject("data").toString());

                    String ObsIns=data.getString("ObsIns");

                    if(ObsIns.trim().equals("")||ObsIns.trim().equals("null")){
                        Toast.makeText(getApplicationContext(), "Debes registrar inspección", Toast.LENGTH_SHORT).show();
                    }else
                        MuestraFragment.SendState();

                } else {
                    MsgDialog alerta = new MsgDialog(EmbarqueMineralesActivity.this, "Error", response.getString("data"), false);
                }
            }else if (targetWS.equals("loadChildList")) {
                if (response.getInt("status") == 0) {
                    JSONArray data=response.getJSONArray("data");
                    loadChildList(data, false, null, false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this.getApplicationContext(), "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by other classes to show or hide the save bar; GONE frees its space in the layout.
     */
    public void showBottomNavigationView(boolean visibility) {
        if (visibility == true) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }
    /*Mensaje customizado del snackbar*/
    public void msgSnackBarCustom(String type, String msg, boolean AboveNavBar) {
        // The snackbar is lifted by the bar height only when the caller asks for it and the bar is
        // visible; otherwise it sits at the bottom edge.
        if (AboveNavBar) {
            if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, heightBottomNavigationView, type, msg);
            } else {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, type, msg);
            }
        } else {
            Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, type, msg);
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the capture path so that onCreate can restore it if the activity is recreated
        // while the camera or picker is open.
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /* OVERRIDE ON BACK PRESSED */
    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // Three exits, in this order. With the scanner flag at 1 the flag is cleared and the
        // screen is replaced by a list screen chosen by TipTraMin. With the detail flag set, the
        // precintado fragment goes back from its detail view to its entry list. Otherwise the
        // screen finishes with RESULT_OK.
        if (CompleBean.getScanner() == 1) {
            finish();
            CompleBean.setScanner(0);
            if (olBean.getTipTraMin().toString().trim().equals("08")) {
                Intent intent = new Intent(getApplicationContext(), EmbarqueMineralesItemsdActivity.class);
                startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
            } else {
                Intent intent = new Intent(getApplicationContext(), EmbarqueMineralesUnidActivity.class);
                startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);
            }
        } else if (CompleBean.isBackRecepDetalleRecepMin() == true) {
            // Uses static views of RecepcionMineralesTabRecepFragment to hide the detail and show
            // the entry list, then reloads the entries and hides the bar.
            RecepcionMineralesTabRecepFragment.detalle.setVisibility(View.GONE);
            RecepcionMineralesTabRecepFragment.list_entradas.setVisibility(View.VISIBLE);
            RecepcionFragment.ListaDatosClear();
            RecepcionFragment.Entrada(null, true);
            CompleBean.setBackRecepDetalleRecepMin(false);
            bottomNavigationView.setVisibility(View.GONE);
        } else {
            // Clears a static flag on MainActivity before returning RESULT_OK.
            MainActivity.CtV = false;
            setResult(Activity.RESULT_OK);
            finish();
            super.onBackPressed();
        }
    }

    /* METODO QUE LLAMA AL INTENT DE ENTRADA POR VOZ*/
    public void askSpeechInput(int vox) {
        // vox is recorded before launching and stays set even if no recognizer exists. In that
        // case ActivityNotFoundException is caught and a short message is shown.
        setVox(vox);
        // Free-form recognition in the device's default locale; the result arrives in
        // onActivityResult under REQ_CODE_SPEECH_INPUT and is passed on to the current fragment.
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hable...");

        try {
            startActivityForResult(i, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "Reconocimiento de voz no disponible", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the fragment that receives the speech result tell which field asked for it.
     */
    public int getVox() {
        return vox;
    }

    public void setVox(int vox) {
        this.vox = vox;
    }

    /**
     * Plain accessors for SendmueDiv; this class neither reads nor writes it otherwise.
     */
    public String getSendmueDiv() {
        return SendmueDiv;
    }

    public void setSendmueDiv(String sendmueDiv) {
        SendmueDiv = sendmueDiv;
    }

    /**
     * Switching to a different tab resets mLastClickTime, so only a repeat of the same tab within
     * 1000 ms of the previous call returns early. For example, a last call at 5000 ms and a repeat
     * at 5600 ms gives 600 < 1000. In that case the fragment is not reloaded, and the bottom bar
     * listener already belongs to that tab.
     */
    public void Sw(int position) {
        // Resetting the time on a tab change means switching tabs is never blocked; only a repeat
        // of the same tab is.
        if (position != mLastPosition) {
            mLastClickTime = 0;
        }
        mLastPosition = position;
        switch (position) {
            case 0:

                // Same-tab guard, e.g. a last accepted call at 5000 ms and a repeat at 5600 ms
                // gives 600 < 1000 and returns; a repeat at 6200 ms gives 1200 and reloads.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                CompleBean.setBackRecepDetalleRecepMin(false);
                System.out.println("Entro a muestra");
                // Reloads the muestra data; the null and true arguments are passed on to the
                // fragment unchanged.
                MuestraFragment.Muestra(null, true);
                // Tab 0 listener: acta, once validarSend allows it, loads the observation and lets
                // wsResponse check for a recorded inspection; guardar sends the muestra fragment's
                // cv.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.btn_acta:
                                        if (validarSend==0) {
                                            Toast.makeText(EmbarqueMineralesActivity.this, "Guardar muestra", Toast.LENGTH_SHORT).show();
                                        }else {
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
                // When UniMueEta is "02" or "03", tab 0 ends with the bar and btn_add hidden, so
                // its data can't be saved from here.
                if (UnidMuestra.getUniMueEta().trim().equals("02") || UnidMuestra.getUniMueEta().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                }
                break;

            case 1:
                // Same-tab guard as in case 0.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The line after this if/else sets the bar visible in both cases, so on tab 1 only
                // the UniMueEta check below can hide it.
                if (olBean.getTipTraMin().toString().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                } else {
                    bottomNavigationView.setVisibility(View.VISIBLE);
                }

                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                CompleBean.setBackRecepDetalleRecepMin(false);
                System.out.println("Entro a divididas");
                // Reloads the division data before the bar gets tab 1's listener.
                DivisionFragment.Dividir(null, true);

                // Tab 1 listener: acta, once validarSend allows it, calls the division fragment's
                // SendState directly with no observation check; guardar sends its cv.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.btn_acta:
                                        if (validarSend==0) {
                                            Toast.makeText(EmbarqueMineralesActivity.this, "Guardar división", Toast.LENGTH_SHORT).show();
                                        }else {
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

                // When UniMueEta is "03", tab 1 ends with the bar and btn_add hidden.
                if (UnidMuestra.getUniMueEta().trim().equals("03")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Same-tab guard as in case 0.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                bottomNavigationView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
                // Unlike the other tabs, this one reloads through ValidarEntrada and leaves the
                // detail flag as it is, so goBack can still close an open entry detail.
                RecepcionFragment.ValidarEntrada();
                System.out.println("Entro a precintado");
                // Tab 2 listener: acta, once validarSend allows it, calls the precintado
                // fragment's SendState; guardar calls its SendData.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.btn_acta:
                                        if (validarSend==0) {
                                            Toast.makeText(EmbarqueMineralesActivity.this, "Guardar recepción", Toast.LENGTH_SHORT).show();
                                        } else {
                                            validarSend=0;
                                            RecepcionFragment.SendState();
                                        }
                                        break;
                                    case R.id.btn_guardar:
                                        RecepcionFragment.SendData();
                                        break;
                                }
                                return true;
                            }
                        });

                // When UniMueEta is "04", tab 2 ends with the bar and btn_add hidden.
                if (UnidMuestra.getUniMueEta().trim().equals("04")) {
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void takePicture(MineralesFotosBean item) {
        // Parses the item's OcmNum as an int, so a non-numeric value throws NumberFormatException
        // before the dialog exists. The dialog is kept in the static field that onActivityResult
        // uses to save the photo.
        fotosGalleryDialog = new FotosGalleryDialogMinerales(EmbarqueMineralesActivity.this, Integer.parseInt(item.getOcmNum()),item);
        // The dialog calls GetTakingPicture when it wants a new photo; the result comes back
        // through onActivityResult under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // On API 23 and above, a chooser offers gallery apps and camera apps, with the
                // camera writing to a FileProvider URI; older versions use the intent and path
                // from CameraUtil.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Proceeds only if some activity can handle image capture; otherwise nothing
                    // is launched.
                    if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            Uri photoURI = null;
                            try {
                                // createImageFile runs again here and photoFile takes the new
                                // file, so the output URI, cameraPath and photoFile below all
                                // refer to the file from this second call.
                                photoURI = FileProvider.getUriForFile(EmbarqueMineralesActivity.this,
                                        "pe.elmelix.mineral.provider",
                                        photoFile = createImageFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Gallery pick and camera capture intents are both expanded into one
                            // copy per handling app by addIntentsToList.
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            if (photoURI != null) {
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            }

                            String pickTitle = "Galería de Fotos";
                            // Falls back to the bare capture intent, without the output extra,
                            // when no app resolved either intent.
                            Intent chooserIntent = intent;

                            List<Intent> intentList = new ArrayList<>();
                            intentList = addIntentsToList(EmbarqueMineralesActivity.this, intentList, pickIntent);
                            intentList = addIntentsToList(EmbarqueMineralesActivity.this, intentList, takePhotoIntent);

                            // The last entry becomes the chooser's main intent and the rest become
                            // its initial intents, e.g. two gallery apps and one camera app give
                            // three entries: the camera entry is main, the two gallery entries are
                            // extra.
                            if (intentList.size() > 0) {
                                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                                        pickTitle);
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                            }

                            // Set before launching so that onActivityResult, or a recreated
                            // activity, knows which file to scan and process.
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1", " File ::" + cameraPath);
                            startActivityForResult(chooserIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                        }
                    }
                } else {
                    // Before API 23, CameraUtil supplies both the intent and the path to read
                    // back.
                    BECamera mcamera = CameraUtil.getPickImageIntent(EmbarqueMineralesActivity.this, "");
                    cameraPath = mcamera.getPath();
                    startActivityForResult(mcamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                }

            }
        });
    }

    private File createImageFile() throws IOException {
        // Creates DCIM/Camera/SGS in public external storage if it is missing; mkdirs' result is
        // not checked.
        File dirPublicPhotos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        dirPublicPhotos.mkdirs();
        File image = null;

        try {
            // Names the file from a yyyyMMddHHmmss time stamp, so two calls in the same second
            // produce the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imageFileName = timeStamp;

            // Sets cameraPath as a side effect, so callers that use the returned file and those
            // that read cameraPath see the same path.
            cameraPath = dirPublicPhotos.getPath() + "/" + imageFileName + ".jpg";
            image = new File(Uri.parse(cameraPath).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        // Finds every activity that can handle the intent, with no match flags.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Each copy is pinned to one package, so the chooser shows every handler as its own
            // entry. The list passed in is changed and returned.
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // The capture request code is handled here; speech results go to the current fragment.
       if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Asks the media scanner to index the captured file so it appears in the device
                // gallery; the completion callback does nothing.
                MediaScannerConnection.scanFile(this,
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // CameraUtil turns the file at cameraPath and the returned data into a BECamera;
                // only a valid photo is serialized and saved through the gallery dialog from
                // takePicture.
                BECamera camera = CameraUtil.CameraProcess(EmbarqueMineralesActivity.this, cameraPath, data);

                // On a cancelled or invalid capture nothing is saved and cameraPath keeps its last
                // value.
                if (camera.isValidPhoto()) {
                    imageString = camera.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
       } else if (requestCode == REQ_CODE_SPEECH_INPUT && getCurrentFragment() != null) {
            // Speech results go to the fragment currently shown, which can call getVox to know the
            // target field; other request codes, such as REQUEST_NEW_OR_UPDATE, get no handling
            // here.
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
       }
    }

    public void SendState(String ObsIns,String InsEst) {
        // The JSON body is built by string concatenation: JSONObject.quote escapes ObsIns (quotes,
        // newlines), while DotEmiCod, UniMueNum and InsEst are inserted between quotes unchanged.
        String requestBody = "{\n" +
                "  \"DotEmiCod\": \""+this.UnidMuestra.getDotEmiCod()+"\",\n" +
                "  \"UniMueNum\": \""+this.UnidMuestra.getUniMueNum()+"\",\n" +
                "  \"InsEst\": \""+InsEst+"\",\n" +
                "  \"ObsIns\":"+JSONObject.quote(ObsIns)+"\n" +
                "}";

        // The response comes back to wsResponse under "SendComentario", which shows the service
        // message.
        new WS(this, "POST", WS.mn + "unimue/addobservation", "" + requestBody, this, "SendComentario");


    }

    public void GetComentario(){
        // Same request as GetValdiarComentario; only the target string differs, so wsResponse
        // opens the edit dialog instead of checking ObsIns.
        new WS(this, "GET", WS.mn+"unimue/observation?UniMueNum="+this.UnidMuestra.getUniMueNum(), "",this,"GetComentario");
    }

    public void editTextSelector(EditText et_fecha){

        // With no key listener and no focus the field can't be typed into; clicking it opens the
        // date or time picker set up in editarComentario.
        et_fecha.setKeyListener(null);
        et_fecha.setActivated(false);
        et_fecha.setFocusable(false);
        et_fecha.clearFocus();


    }

    public void GetValdiarComentario(){
        // The response is handled under "GetValdiarComentario", where a present ObsIns lets
        // MuestraFragment.SendState run.
        new WS(this, "GET", WS.mn+"unimue/observation?UniMueNum="+this.UnidMuestra.getUniMueNum(), "",this,"GetValdiarComentario");
    }

    public void SendState(String ObsIns,String InsEst, String FehIns, String tiempo,List<ListInspBean> list) {
        // FehIns is the date and time joined by a space; the dialog's OK and Cancel buttons pass
        // the date from the date field's content description, which holds it in MM/dd/yyyy order.
        String hora=FehIns+" "+tiempo;

        Gson json=new Gson();
        // Gson writes the list as a JSON array, which is placed unquoted as the InspeccionTipo
        // value.
        String ListIns=""+json.toJson(list);


        // Same body as the two-argument SendState plus FehIns and InspeccionTipo; only ObsIns is
        // escaped with JSONObject.quote.
        String requestBody = "{\n" +
                "  \"DotEmiCod\": \""+this.UnidMuestra.getDotEmiCod()+"\",\n" +
                "  \"UniMueNum\": \""+this.UnidMuestra.getUniMueNum()+"\",\n" +
                "  \"InsEst\": \""+InsEst+"\",\n" +
                "  \"FehIns\": \""+hora+"\",\n" +
                "  \"ObsIns\":"+JSONObject.quote(ObsIns)+",\n" +
                "  \"InspeccionTipo\":"+ListIns+"\n" +
                "}";

        new WS(this, "POST", WS.mn + "unimue/addobservation", "" + requestBody, this, "SendComentario");


    }

    public void editarComentario(JSONObject json){

        /*carga de imagenes para el whatsapp*/
        MineralesFotosBean ruma = new MineralesFotosBean(olBean.getDotEmiCod(), "", "" + olBean.getOcmNum(), "414", "" + UnidMuestra.getUniMueNum() , "FOTO", "", "", "");
        // Asks the service for the attachments of this unit; the answer arrives later in
        // wsResponse, which fills imageUris for the share button.
        loadChildList(null, true, ruma, false);

    // Builds the inspection dialog; every view below is looked up in the view the dialog returns
    // after show().
    ObsWAppDialog modalP= new ObsWAppDialog(this,"Inspección visual",false);
    modalP.setResource(R.layout.dialog_list_obs_etapa_list);
    modalP.show();

    View view = modalP.getVista();
    EditText et_obs = (EditText) view.findViewById(R.id.et_obs);
    TextInputEditText et_tiempo = (TextInputEditText) view.findViewById(R.id.et_tiempo);
    TextInputEditText et_fecha = (TextInputEditText) view.findViewById(R.id.et_fecha);
    ImageButton btn_cameraInsp=(ImageButton)view.findViewById(R.id.btn_camera_insp);
    ListView lv_lista=(ListView)view.findViewById(R.id.lv_lista_inps);
    // Master list of inspection items stored under "OBSINSMIN"; the dialog's rows follow its
    // order, and saved entries are matched to it by position.
    List<ParametrosBean> lista=AppPreferences.getlistByTypeMaster(this,"OBSINSMIN");

    // Row models shown in the list and read back by the OK, Cancel and share buttons; each branch
    // below fills it from lista.
    List<ParametrosInspBean> listaInspItem=new ArrayList<>();
        Log.w("new Gson().toJson(olBean).toString()","::"+new Gson().toJson(lista).toString());
    // Date and time are chosen only through the pickers opened by the listeners below.
    editTextSelector(et_fecha);
    editTextSelector(et_tiempo);
    et_fecha.setEnabled(false);

    // When UniMueEta is "03" the dialog is read-only: inputs, camera, OK and Cancel are disabled,
    // while the share button stays enabled.
    if (UnidMuestra.getUniMueEta().trim().equals("03")) {
        et_obs.setEnabled(false);
        et_tiempo.setEnabled(false);
        et_fecha.setEnabled(false);
        btn_cameraInsp.setEnabled(false);
        modalP.getBtnOK().setEnabled(false);
        modalP.getBtnCancel().setEnabled(false);
    }

    // Photos taken from the dialog are filed under the same bean used to fetch the attachment
    // list.
    btn_cameraInsp.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Marks that a photo was requested from the inspection dialog before takePicture opens the
        // gallery dialog.
        flapPhoto=true;
        takePicture(ruma);
    }
    });

    // Time and date pickers open on a click and also when the field gains focus.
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

    /*Si los comentarios llegan null o vacios*/
    if(json==null || json.length()==0){
        // With no stored observation the rows are blank and unchecked, and the date defaults to
        // today; the content description holds the form that is sent.
        et_obs.setText("");
        et_tiempo.setText("");
        et_fecha.setText(""+Utils.FechaToday());

            et_fecha.setContentDescription(""+Utils.FechaTodayContent());


        for(int i=0;i<lista.size();i++){
            listaInspItem.add(
                    new ParametrosInspBean(lista.get(i).getId(), lista.get(i).getNombre(),"","",false)
            );
        }

        InpeccionListaAdapter adapter = new InpeccionListaAdapter(this,listaInspItem);
        lv_lista.setAdapter(adapter);
    }else {
        try {
            // Existing observation: ObsIns fills the text field, then FehIns sets date and time or
            // falls back to today with an empty time.
            et_obs.setText("" + json.getString("ObsIns"));
            if (json.getString("FehIns").length() == 0) {
                et_tiempo.setText("");
                et_fecha.setText(""+Utils.FechaToday());

                    et_fecha.setContentDescription(""+Utils.FechaTodayContent());

            }else {
                // FehIns is read as "yyyy-MM-dd" in its first 10 characters and the time from
                // index 11 on, e.g. "yyyy-MM-dd HH:mm" gives the date "dd/MM/yyyy", the content
                // "MM/dd/yyyy" and the time "HH:mm". A shorter value makes substring throw, and
                // the catch block below runs.
                String fehInsMethod=json.getString("FehIns");
                String fehInsDAte = "" + fehInsMethod.substring(0,10);

                String StringFehInsDate=fehInsDAte;
                ArrayList<String> arraySplit = new ArrayList<String>(Arrays.asList(StringFehInsDate.split("-")));
                // Shown date reorders the split parts as day/month/year.
                StringFehInsDate=arraySplit.get(2)+"/"+arraySplit.get(1)+"/"+arraySplit.get(0).toString();// siempre dd/mm/yyyy

                // Content description holds month/day/year; this is the date string the OK and
                // Cancel buttons send.
                String fehInsDateContent=""+arraySplit.get(1)+"/"+arraySplit.get(2)+"/"+arraySplit.get(0).toString();

                String fehTIme=""+fehInsMethod.substring(11,fehInsMethod.length());

                et_fecha.setText(""+StringFehInsDate);
                et_fecha.setContentDescription(""+fehInsDateContent);
                et_tiempo.setText(""+fehTIme);
            }

            // InspeccionTipo is stored as a string holding a JSON array and is parsed again here.
            JSONArray insArray = new JSONArray(json.getString("InspeccionTipo"));

                if (insArray.length() != 0) {

                    /*convertir de json a objeto*/
                    List<ListInspBean> insObj = new ArrayList<>();
                    // Each saved entry gives its InsTip, InsCom and trimmed InsEst.
                    for (int i = 0; i < insArray.length(); i++) {
                        insObj.add(new ListInspBean(insArray.getJSONObject(i).getString("InsTip")
                                , insArray.getJSONObject(i).getString("InsCom")
                                , insArray.getJSONObject(i).getString("InsEst").trim()));

                    }

                    // Saved entries are paired with master items by index, not by id: entry i
                    // describes lista item i. If there are fewer entries than master items, get(i)
                    // throws and the catch block appends blank rows for the whole master list.
                    for (int i = 0; i < lista.size(); i++) {

                        // InsEst "0" puts the saved text in the comment and leaves the row
                        // unchecked; "1" puts it in the sub-name and checks the row; any other
                        // value adds no row for that item.
                        if (insObj.get(i).getInsEst().equals("0")) {

                            listaInspItem.add(
                                    new ParametrosInspBean(lista.get(i).getId(), lista.get(i).getNombre(), "", insObj.get(i).getInsCom(), false)
                            );
                        } else if (insObj.get(i).getInsEst().equals("1")) {
                            listaInspItem.add(
                                    new ParametrosInspBean(lista.get(i).getId(), lista.get(i).getNombre(), insObj.get(i).getInsCom(), "", true)
                            );
                        }
                    }

                    InpeccionListaAdapter adapter = new InpeccionListaAdapter(this, listaInspItem);
                    lv_lista.setAdapter(adapter);

                /*CUando vienen vacio la cabecera del array*/
                }else{//viene con el array vacio

                    // An empty saved array gives blank, unchecked rows for every master item.
                    for (int i = 0; i < lista.size(); i++) {
                        listaInspItem.add(
                                new ParametrosInspBean(lista.get(i).getId(), lista.get(i).getNombre(), "", "", false)
                        );
                    }
                    InpeccionListaAdapter adapter = new InpeccionListaAdapter(this, listaInspItem);
                    lv_lista.setAdapter(adapter);
                }
        } catch (Exception e) {
            // Any parse failure leaves ObsIns and the time as far as they were set, resets the
            // date to today and appends blank rows for every master item.
            e.printStackTrace();
            et_fecha.setText("" + Utils.FechaToday());
                et_fecha.setContentDescription(""+Utils.FechaTodayContent());
            for (int i = 0; i < lista.size(); i++) {
                listaInspItem.add(
                        new ParametrosInspBean(lista.get(i).getId(), lista.get(i).getNombre(), "", "", false)
                );
            }
            InpeccionListaAdapter adapter = new InpeccionListaAdapter(this, listaInspItem);
            lv_lista.setAdapter(adapter);
        }
    }

    // OK posts the inspection with InsEst "1"; Cancel below builds the same data and posts it with
    // InsEst "0".
    modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    /*GUARDANDO DESDE EL MODAL OBSERVACION - RECEPCION*/

        /*Convertidor de objeto a json*/
        List<ListInspBean> Inspdetalle=new ArrayList<>();
        // Checked rows send their sub-name with state "1"; unchecked rows send their comment with
        // state "0". This matches how the loader above reads the two states.
        for(int j=0;j<listaInspItem.size();j++){
            if(listaInspItem.get(j).isCheck()){
                Inspdetalle.add(new ListInspBean(listaInspItem.get(j).getId(),listaInspItem.get(j).getSubnombre(),"1"
                ));
            }else{
                Inspdetalle.add(
                        new ListInspBean(listaInspItem.get(j).getId(),listaInspItem.get(j).getComentario(),"0"
                        )
                );
            }
        }

        String obs="";
        // Walks the rows backwards and prepends each line, so obs ends in row order, e.g. rows A
        // (checked, "x") and B (unchecked, "y") give "- x\n- y\n".
        for(int i=listaInspItem.size()-1;i>=0;i--){

           if(listaInspItem.get(i).isCheck()){
               obs="- "+listaInspItem.get(i).getSubnombre()+"\n"+obs;
           }else{
               // An unchecked row whose comment is blank or "null" in any case stops the save with
               // a toast, so every unchecked item needs a comment.
               if(listaInspItem.get(i).getComentario().toString().trim().equals("")||
                       listaInspItem.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")){
                   Toast.makeText(EmbarqueMineralesActivity.this,"Verificar comentario",Toast.LENGTH_SHORT).show();
                   return;
               }
               obs="- "+listaInspItem.get(i).getComentario()+"\n"+obs;
           }
        }

        // A time must be chosen, and obs is empty only when the master list is empty; only then
        // are the data sent and the dialog closed.
        if(et_tiempo.getText().length()!=0) {
            if(obs.length()!=0){
                SendState(obs,"1",et_fecha.getContentDescription().toString(),et_tiempo.getText().toString(),Inspdetalle);
                modalP.dismiss();
            }else{
                Toast.makeText(EmbarqueMineralesActivity.this,"Verificar items",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(EmbarqueMineralesActivity.this,"Verificar hora",Toast.LENGTH_SHORT).show();
        }
    }
    });

    modalP.getBtnCancel().setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    /*GUARDANDO DESDE EL MODAL OBSERVACION - RECEPCION*/

        /*Convertidor de objeto a json*/
        List<ListInspBean> Inspdetalle=new ArrayList<>();
        for(int j=0;j<listaInspItem.size();j++){
            if(listaInspItem.get(j).isCheck()){
                Inspdetalle.add(new ListInspBean(listaInspItem.get(j).getId(),listaInspItem.get(j).getSubnombre(),"1"
                ));
            }else{
                Inspdetalle.add(
                        new ListInspBean(listaInspItem.get(j).getId(),listaInspItem.get(j).getComentario(),"0"
                        )
                );
            }
        }

        String obs="";
        for(int i=listaInspItem.size()-1;i>=0;i--){

           if(listaInspItem.get(i).isCheck()){
               obs="- "+listaInspItem.get(i).getSubnombre()+"\n"+obs;
           }else{
               if(listaInspItem.get(i).getComentario().toString().trim().equals("")||
                       listaInspItem.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")){
                   Toast.makeText(EmbarqueMineralesActivity.this,"Verificar comentario",Toast.LENGTH_SHORT).show();
                   return;
               }
               obs="- "+listaInspItem.get(i).getComentario()+"\n"+obs;
           }
        }

        if(et_tiempo.getText().length()!=0) {
            if(obs.length()!=0){
                // Same checks as OK, but the post carries InsEst "0".
                SendState(obs.toString(),"0",et_fecha.getContentDescription().toString(),et_tiempo.getText().toString(),Inspdetalle);
                modalP.dismiss();
            }else{
                Toast.makeText(EmbarqueMineralesActivity.this,"Verificar items",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(EmbarqueMineralesActivity.this,"Verificar hora",Toast.LENGTH_SHORT).show();
        }
        }
    });

    // Shares the inspection as a message instead of posting it; the rows must pass the same
    // comment check as OK, but no time is required.
    modalP.getBtnWS().setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        PackageManager pm=getApplicationContext().getPackageManager();
        try {
            // Builds the same "- item" lines as OK, in row order.
            String obs = "";
            for (int i = listaInspItem.size() - 1; i >= 0; i--) {
                if (listaInspItem.get(i).isCheck()) {

                    obs = "- " + listaInspItem.get(i).getSubnombre() + "\n" + obs;

                } else {
                    if (listaInspItem.get(i).getComentario().toString().trim().equals("") ||
                            listaInspItem.get(i).getComentario().toString().trim().toUpperCase().equals("NULL")) {
                        Toast.makeText(EmbarqueMineralesActivity.this, "Verificar comentario", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    obs = "- " + listaInspItem.get(i).getComentario() + "\n" + obs;
                }
            }

            // The message is a bold header, the shown date and time, a blank line and the item
            // lines.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            String msg1="*Inspección visual del material* \n";


            String fecha ="*Fecha*: "+et_fecha.getText().toString()+" "+et_tiempo.getText();
            String espacio ="\n\n";
            String whatsapp ="com.whatsapp";
            String mensaje = msg1+fecha+espacio+obs;

            // The intent is limited to the one package named above.
            sendIntent.setPackage(whatsapp);

            // With attachments, the message is sent as multiple images with read access granted on
            // their content URIs, and the text goes along as EXTRA_TEXT; without them it is plain
            // text.
            if (imageUris.size()>0) {
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                sendIntent.setType("image/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);

            }else {
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
            }
            // Wrapped in a chooser titled "Compartir con".
            startActivity(Intent.createChooser(sendIntent,"Compartir con"));

        } catch (Exception e) {
            // Any exception while building or starting the share, including a bad comment value,
            // ends in the same "not installed" toast.
            e.printStackTrace();

            Toast.makeText(getApplicationContext(),"WhatsApp no instalado",Toast.LENGTH_SHORT).show();
        }

    }
    });



    }

    /*metodos para listar los elementos*/
    public void loadChildList(JSONArray data, boolean isLocal, MineralesFotosBean bean, boolean isUpdated) {

        // With isLocal true the bean is posted as JSON and the list arrives later through
        // wsResponse, which calls back here with isLocal false and the data array; bean is used
        // only in the first case and data only in the second.
        if (isLocal) {
            Gson son = new Gson();
            String json = son.toJson(bean);
            new WS(this, "POST", WS.mn + "adjunto/lista", json, this, "loadChildList");
        } else {

            try {
                // A null data with isLocal false throws at data.length() and is caught below, so
                // no images are added.
                for(int i=0;i<data.length();i++){
                    // Entries with an empty ArcUrl are skipped. A file already in the DCIM folder
                    // is appended to imageUris once; any other is downloaded and appended.
                    if(data.getJSONObject(i).getString("ArcUrl").toString().length()>0){
                    /*VERIFICANDO SI EXISTE LA IMAGEN EN EL APPGALERY*/
                        File actualPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
                        actualPath.mkdirs();

                    // Files are looked up in the same DCIM/Camera/SGS folder that createImageFile
                    // uses, by the ArcUrl value joined to the folder path.
                    File file = new File(actualPath.getAbsolutePath()+"/"+data.getJSONObject(i).getString("ArcUrl"));
                    boolean exists = file.exists();
                    // true if file exists
                    if(exists){
                        Log.w("Si existe ",":::"+data.getJSONObject(i).getString("ArcUrl"));
                        Uri existUri = FileProvider.getUriForFile(EmbarqueMineralesActivity.this, "pe.elmelix.mineral.provider", file);
                        if (!imageUris.contains(existUri)) {
                            imageUris.add(existUri);
                        }
                    }else {
                        // Encodes ArcUrl while keeping the characters in ALLOWED_URI_CHARS, so
                        // spaces and other characters are escaped but the URL's structure stays.
                        String url = "" + Uri.encode(data.getJSONObject(i).getString("ArcUrl"), ALLOWED_URI_CHARS);
                        try {
                            // Utils.downloadFile's return value is joined to the SGS folder path
                            // to build the content URI; a failed download shows a toast and the
                            // loop goes on to the next entry.
                            imageUris.add(FileProvider.getUriForFile(EmbarqueMineralesActivity.this, "pe.elmelix.mineral.provider", new File(actualPath.getAbsolutePath()+"/"+Utils.downloadFile(url,getApplicationContext()))));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error en descarga", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            } catch (Exception e) {
                // An error outside the per-download try, such as a missing ArcUrl key, stops the
                // loop and keeps the URIs added so far.
                e.printStackTrace();
            }
        }
    }
}
