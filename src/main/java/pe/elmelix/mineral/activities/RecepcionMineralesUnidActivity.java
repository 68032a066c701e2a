/*
 * Shows the mineral reception screen for one OL record read from app preferences. The header gets
 * the client name and OL number, and a ViewPager holds a units tab, an acta tab and, only when
 * TipTraMin is "01", a quick-humidity tab. On each tab selection the listener points the one
 * shared add button at the selected fragment's handler and shows or hides the add button and the
 * bottom bar. It also calls that fragment's loading method at most once per second, using one
 * timestamp for all tabs. onCreate must set olBean and Ta1Name before setupViewPager, which must
 * assign the fragment fields before the add button is wired; leaving the screen always returns
 * RESULT_OK.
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
import android.view.MenuItem;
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
import pe.elmelix.mineral.fragments.RecepcionMineralesTabHumRFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabUnidFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class RecepcionMineralesUnidActivity extends AppCompatActivity implements CallbackInterface {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private Toolbar toolbar;
    /**
     * Built in setupViewPager and null before that, so getCurrentFragment must not be called
     * earlier in onCreate.
     */
    Adapter adapter;
    private BottomNavigationView bnv_save;
    private ViewPager viewPager;
    /**
     * One add button serves every tab; its click listener is swapped on each tab selection,
     * starting with the units fragment's Liberar handler.
     */
    public FloatingActionButton btn_add;
    /**
     * These three fields are set in setupViewPager to the fragment the FragmentManager restored,
     * when there is one, so the tab listener's calls reach the instance the pager actually shows.
     */
    private RecepcionMineralesTabActaFragment ActaFragment;
    private RecepcionMineralesTabUnidFragment UnidadesFragment;
    private RecepcionMineralesTabHumRFragment HumedadFragment;
    /**
     * Refers to the same view as bnv_save, since both come from R.id.bnv_save; visibility is
     * changed through bnv_save and the item listener is attached through this field.
     */
    public BottomNavigationView bottomNavigationView;
    /**
     * Loaded in onCreate; its TipTraMin value decides how many tabs exist and whether the add
     * button shows on the units tab.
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
     * Title of the first tab; "" + getTabTit() turns a null title into the text "null" instead of
     * throwing.
     */
    public String Ta1Name = "";
    EditText et_ol_rm;
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private TabLayout tabLayout;
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * Delegates to the adapter, which returns the fragment the pager last made primary, or null
     * before the pager's first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_acta);
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app's
        // process reach it; onDestroy removes it.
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
        // The following lines and setupViewPager call getOinNum and getTipTraMin on the bean
        // without null checks, so the stored preference must hold a bean with both set.
        olBean = AppPreferences.getMineralesPreference(this);
        // Prints the whole bean as JSON to standard output, which Android routes to logcat.
        System.out.println(new Gson().toJson(olBean).toString());
        // The photo and preview buttons and the acta header labels start hidden; no code in this
        // class makes them visible again.
        ib_fotos.setVisibility(View.GONE);
        ib_preview.setVisibility(View.GONE);
        tv_acta.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.GONE);
        tv_cliente.setText("" + olBean.getCiaDes());
        // Example: OcmNum 12 and OinNum "0 45" give "OL 12-045"; spaces are stripped from the
        // second number only.
        tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOinNum().replace(" ", ""));
        Ta1Name = "" + olBean.getTabTit();

        //Recepción de parámetros
        Intent singleItem_Activity_Intent = getIntent();
        // Reads olBean's TipTraMin and uses Ta1Name, so it must follow both assignments above; it
        // also assigns the fragment fields used below.
        setupViewPager(viewPager);
        // Creates one tab per adapter page, with titles from getPageTitle, so tab positions match
        // adapter positions.
        tabLayout.setupWithViewPager(viewPager);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Covers the first tab before any selection event fires; it depends on setupViewPager
        // having assigned UnidadesFragment.
        btn_add.setOnClickListener(UnidadesFragment.Liberar);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                tabLayout.getTabAt(tabPosition).select();
                // Each tab skips reloading its fragment for selections made within a second of the previous one
                if (tabPosition == 0) {
                    // mLastClickTime is shared by every tab. A switch to any tab within 1000 ms of
                    // the last handled switch skips only the fragment reload; the add button and
                    // bottom bar are always set. elapsedRealtime is used because it ignores
                    // wall-clock changes.
                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        UnidadesFragment.UnidadesMedidas(null, true);
                    }
                    btn_add.setVisibility(View.VISIBLE);
                    bnv_save.setVisibility(View.GONE);
                    btn_add.setOnClickListener(UnidadesFragment.Liberar);
                    // VISIBLE was set first and is overridden here: only TipTraMin "01" keeps the
                    // add button shown on this tab, and any other value hides it.
                    if (olBean.getTipTraMin().toString().trim().equals("01")) {
                        btn_add.setVisibility(View.VISIBLE);
                    } else {
                        btn_add.setVisibility(View.GONE);
                    }
                    System.out.println("Entro a unidad de muestra");
                } else if (tabPosition == 1) {
                    btn_add.setVisibility(View.VISIBLE);
                    bnv_save.setVisibility(View.GONE);
                    // Example: units tab handled at 5000 ms, acta tab chosen at 5600 ms; 600 <
                    // 1000, so Actas is not called, yet the add button still gets
                    // ActaFragment.Acta below.
                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        ActaFragment.Actas(null, true, false);
                    }
                    btn_add.setOnClickListener(ActaFragment.Acta);
                    System.out.println("Entro a acta");
                } else if (tabPosition == 2) {
                    // Only refreshes the shared timestamp. For example, humidity at 10000 ms and
                    // then units at 10400 ms skips UnidadesMedidas.
                    if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                    }
                    btn_add.setVisibility(View.GONE);
                    bnv_save.setVisibility(View.VISIBLE);
                    System.out.println("Entro a humedad rápida");
                    // A new listener replaces the previous one on every visit to this tab; the bar
                    // is hidden on the other tabs, so its items only act while this tab is shown.
                    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            // btn_acta calls Whatsapp and btn_guardar calls SendHumedad; any other
                            // id does nothing, and returning true keeps the tapped item shown as
                            // selected.
                            switch (item.getItemId()) {
                                case R.id.btn_acta:
                                    HumedadFragment.Whatsapp();
                                    break;
                                case R.id.btn_guardar:
                                    HumedadFragment.SendHumedad();
                                    break;
                            }
                            return true;
                        }
                    });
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

        // Runtime permission checks start at API 23 (M). The storage request goes out only when
        // the permission is missing and no rationale should be shown, with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Shared by all tabs and compared against SystemClock.elapsedRealtime(); starting at 0, the
     * first switch passes the 1000 ms check once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter tags the fragments it adds as
        // "android:switcher:<pagerId>:<position>". After recreation the FragmentManager restores
        // them under those tags and the adapter reuses them without calling getItem, so the fields
        // must hold those instances; a fresh fragment would never be attached, and calls on it
        // would not reach the shown page.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        UnidadesFragment = restored instanceof RecepcionMineralesTabUnidFragment ? (RecepcionMineralesTabUnidFragment) restored : new RecepcionMineralesTabUnidFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        ActaFragment = restored instanceof RecepcionMineralesTabActaFragment ? (RecepcionMineralesTabActaFragment) restored : new RecepcionMineralesTabActaFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
        HumedadFragment = restored instanceof RecepcionMineralesTabHumRFragment ? (RecepcionMineralesTabHumRFragment) restored : new RecepcionMineralesTabHumRFragment();
        adapter = new Adapter(getSupportFragmentManager());
        // Only TipTraMin "01" adds the humidity page; otherwise the pager has two pages and the
        // tab-2 branch of the listener cannot run.
        if (olBean.getTipTraMin().toString().trim().equals("01")) {
            adapter.addFragment(UnidadesFragment, "" + Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
            adapter.addFragment(HumedadFragment, "HUMEDAD RÁPIDA");
        } else {
            adapter.addFragment(UnidadesFragment, "" + Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
        }
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Both the system back key and ib_back end in goBack.
        goBack();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    public void goBack() {
        // Set before finishing so the calling activity receives RESULT_OK.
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
         * Parallel lists: addFragment appends to both, so index i in each names the same page,
         * which getItem and getPageTitle rely on.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        /**
         * Set only in setPrimaryItem and null until the pager first calls it.
         */
        private Fragment mCurrentFragment;

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * setupViewPager adds every page before setAdapter; the pager reads getCount at that
         * point, and pages added later would need notifyDataSetChanged.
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
