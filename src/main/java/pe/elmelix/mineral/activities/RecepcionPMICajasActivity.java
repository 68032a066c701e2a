/*
 * Shows a two-tab reception screen for the OL record stored in app preferences: a units tab titled
 * from the bean's TabTit and an acta tab, with the client name and OL number in the header.
 * Selecting a tab points the shared add button at that fragment's handler and hides the bottom
 * bar. It also calls the fragment's loading method at most once per second, with one timestamp
 * covering both tabs. onCreate must set olBean and Ta1Name before setupViewPager, which must
 * assign the fragment fields before the add button gets its first listener. A local broadcast
 * receiver lives from onCreate to onDestroy, and leaving always returns RESULT_OK.
 */
package pe.elmelix.mineral.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabActaFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabUnidFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class RecepcionPMICajasActivity extends AppCompatActivity implements CallbackInterface {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private Toolbar toolbar;
    /**
     * Null until setupViewPager creates it, so getCurrentFragment depends on onCreate having
     * reached that call.
     */
    Adapter adapter;
    /**
     * Hidden on each tab selection; no item listener is attached to it in this class.
     */
    private BottomNavigationView bnv_save;
    private ViewPager viewPager;
    /**
     * Shared by both tabs; each tab selection replaces its click listener with the chosen
     * fragment's handler.
     */
    public FloatingActionButton btn_add;
    /**
     * Both fragment fields are filled in setupViewPager, preferring instances the FragmentManager
     * restored, so calls from the tab listener reach the pages on screen.
     */
    private RecepcionMineralesTabActaFragment ActaFragment;
    private RecepcionMineralesTabUnidFragment UnidadesFragment;
    public BottomNavigationView bottomNavigationView;
    /**
     * Read from AppPreferences in onCreate; its TipTraMin controls the add button on the units tab
     * but, here, not the number of tabs.
     */
    public RecepcionMineralesOLBean olBean;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    private ImageButton ib_back, ib_preview, ib_fotos;
    private TextView tv_cliente, tv_idOlLote, tv_numActa, tv_acta;
    public boolean fumiObli = false;
    private int heightBottomNavigationView;
    public String LteTipEbl = "";
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;
    /**
     * Title of the first tab; "" + getTabTit() yields "null" for a null title rather than failing.
     */
    public String Ta1Name = "";
    EditText et_ol_rm;
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private TabLayout tabLayout;
    private String cameraPath = null;
    /**
     * Held so onDestroy unregisters exactly the receiver registered in onCreate.
     */
    private BroadcastReceiver networkReceiver;
    private String imageString = "";

    /**
     * Returns the page the pager last marked primary, or null until the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_acta_recojo);
        // LocalBroadcastManager delivers only in-process broadcasts; this registration is paired
        // with the unregister in onDestroy.
        IntentFilter filter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
            }
        }, filter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_acta = (TextView) findViewById(R.id.tv_acta);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        et_ol_rm = (EditText) findViewById(R.id.et_ol_rm);
        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        bnv_save = findViewById(R.id.bnv_save);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bnv_save);
        // getOinNum and getTipTraMin are dereferenced below without null checks, so the saved bean
        // must have both set.
        olBean = AppPreferences.getMineralesPreference(this);
        System.out.println(new Gson().toJson(olBean).toString());
        ib_fotos.setVisibility(View.GONE);
        ib_preview.setVisibility(View.GONE);
        tv_acta.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.GONE);
        tv_cliente.setText("" + olBean.getCiaDes());
        // Example: OcmNum 7 and OinNum "1 2" produce "OL 7-12".
        tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOinNum().replace(" ", ""));
        Ta1Name = "" + olBean.getTabTit();

        //Recepción de parámetros
        Intent singleItem_Activity_Intent = getIntent();
        // Depends on Ta1Name for the first title and assigns UnidadesFragment and ActaFragment,
        // which the listeners below use.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Wires the first tab before any tab-selected event arrives.
        btn_add.setOnClickListener(UnidadesFragment.Liberar);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                tabLayout.getTabAt(tabPosition).select();
                // Each tab skips reloading its data within a second of the previous reload
                if (tabPosition == 0) {
                    // One timestamp serves both tabs; the add action and visibility are always
                    // updated for the selected tab.
                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        UnidadesFragment.UnidadesMedidas(null, true);
                    }
                    btn_add.setVisibility(View.VISIBLE);
                    bnv_save.setVisibility(View.GONE);
                    btn_add.setOnClickListener(UnidadesFragment.Liberar);
                    // Only TipTraMin "01" leaves the add button visible on the units tab; other
                    // values hide it right after it was shown.
                    if (olBean.getTipTraMin().toString().trim().equals("01")) {
                        btn_add.setVisibility(View.VISIBLE);
                    } else {
                        btn_add.setVisibility(View.GONE);
                    }
                    System.out.println("Entro a unidad de muestra");
                } else if (tabPosition == 1) {
                    btn_add.setVisibility(View.VISIBLE);
                    bnv_save.setVisibility(View.GONE);
                    // Example: units handled at 3000 ms, acta chosen at 3900 ms; 900 < 1000, so
                    // Actas is skipped, but the add button still switches to ActaFragment.Acta.
                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ActaFragment.Actas(null, true, false);
                    }
                    btn_add.setOnClickListener(ActaFragment.Acta);
                    System.out.println("Entro a acta");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        CommonFunctions.RequestPermissions(this);

        // From API 23 (M), storage access is a runtime permission; it is requested with code 1
        // only if missing and no rationale is due.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * One timestamp for both tabs, in SystemClock.elapsedRealtime() milliseconds; at 0, the first
     * switch passes once the device has been up for over a second.
     */
    private long mLastClickTime = 0;

    private void setupViewPager(ViewPager viewPager) {
        // Tags follow FragmentPagerAdapter's "android:switcher:<pagerId>:<position>" form. After
        // recreation the adapter reuses fragments found under them instead of calling getItem, so
        // the fields must hold those instances or their calls would miss the visible pages.
        Fragment restoredUnid = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredActa = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        UnidadesFragment = restoredUnid instanceof RecepcionMineralesTabUnidFragment ? (RecepcionMineralesTabUnidFragment) restoredUnid : new RecepcionMineralesTabUnidFragment();
        ActaFragment = restoredActa instanceof RecepcionMineralesTabActaFragment ? (RecepcionMineralesTabActaFragment) restoredActa : new RecepcionMineralesTabActaFragment();
        adapter = new Adapter(getSupportFragmentManager());
        // Always exactly two pages here, whatever TipTraMin holds, so tab positions are 0 and 1
        // only.
        adapter.addFragment(UnidadesFragment, "" + Ta1Name);
        adapter.addFragment(ActaFragment, "ACTA");
        viewPager.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver before teardown; otherwise LocalBroadcastManager would keep holding
        // it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routes both system back and ib_back through goBack.
        goBack();
    }

    public void goBack() {
        // Set before finish so the caller sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    public void msgSnackBarCustom(String msg, String duracion, boolean actionVolver) {
    }

    @Override
    public void wsResponse(JSONObject jsonResponse, String idWs) {
    }

    /**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
    private class Adapter extends FragmentPagerAdapter {
        /**
         * Kept in step by addFragment, so position i selects the same page in getItem and
         * getPageTitle.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        /**
         * Assigned only in setPrimaryItem.
         */
        private Fragment mCurrentFragment;

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * Called only before setAdapter; the pager takes getCount from this list when the adapter
         * is set.
         */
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
