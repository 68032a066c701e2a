/*
 * Hosts two tabs for the lot read from app preferences: a units page at position 0 and an "ACTA"
 * page at position 1, shown through a ViewPager whose adapter also tracks the visible fragment.
 * Selecting a tab changes the floating button's visibility and listener and sets Validar, while
 * tab 0 also reloads units, throttled by the shared mLastClickTime. A local broadcast receiver is
 * registered in onCreate and unregistered in onDestroy. Leaving the screen always returns
 * RESULT_OK, and CompleBean's scanner flag is reset when it is 1.
 */
package pe.elmelix.mineral.activities;

import android.app.Activity;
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

import androidx.annotation.NonNull;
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
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabActaFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabUnidFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class EmbarqueMineralesUnidActivity extends AppCompatActivity implements CallbackInterface{

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int heightBottomNavigationView;
    public boolean fumiObli = false;
    public String LteTipEbl = "";
    public BottomNavigationView bottomNavigationView;
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;
    private TextView tv_cliente;
    private TextView tv_idOlLote;
    private TextView tv_acta;
    private TextView tv_numActa;
    public RecepcionMineralesOLBean olBean;
    public String Ta1Name = "";
    public FloatingActionButton btn_add;
    EditText et_ol_rm;
    private ImageButton ib_back;
    private ImageButton ib_fotos;
    private ImageButton ib_preview;
    /**
     * 0 while the units tab is selected and 1 while the acta tab is; it is set only by the tab
     * listener.
     */
    public int Validar = 0;
    private BottomNavigationView bnv_save;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    private EmbarqueMineralesTabUnidFragment UnidadesFragment;
    private EmbarqueMineralesTabActaFragment ActaFragment;

    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    Adapter adapter;

    public final int REQUEST_NEW_OR_UPDATE = 159;
    private String cameraPath = null;
    private String imageString = "";

    /**
     * Returns the page the adapter last recorded as primary, which is null until the ViewPager
     * first reports one; calling it before setupViewPager throws because adapter is unset.
     */
    public Fragment getCurrentFragment(){
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_acta);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it; the reference is kept in networkReceiver so onDestroy can unregister it.
        IntentFilter filter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                networkReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        intent.getBooleanExtra("isNetworkAvailable", false);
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
        bnv_save = (BottomNavigationView) findViewById(R.id.bnv_save);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.bnv_save);

        olBean = AppPreferences.getMineralesPreference(this);
        Gson gson = new Gson();

        String json = gson.toJson(olBean);
        System.out.println("OK:::: " + json.toString());

        final Intent itnt = getIntent();

        ib_fotos.setVisibility(View.GONE);
        ib_preview.setVisibility(View.GONE);
        tv_acta.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.GONE);

        tv_cliente.setText("" + olBean.getCiaDes());
        // Spaces are removed only from OinNum; for example, OcmNum "123" and OinNum "4 5" show "OL
        // 123-45".
        tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOinNum().replace(" ",""));
        // Must be set before setupViewPager, which reads it as the first tab's title.
        Ta1Name = "" + olBean.getTabTit();
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        ib_back.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed ();
            }
        });

        // Must follow setupViewPager, which assigns UnidadesFragment. Selecting tab 1 replaces
        // this listener with ActaFragment.Acta; tab 0 hides the button instead of restoring it.
        btn_add.setOnClickListener (UnidadesFragment.Liberar);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabLayout.getTabAt(position).select();
                switch (position) {
                    // A selection less than 1000 ms after the last handled one skips only the
                    // units reload, for either tab, since mLastClickTime is shared; the button and
                    // Validar are always set for the tab shown. mLastClickTime starts at 0, so the
                    // first selection passes.
                    case 0:  if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000){
                        mLastClickTime = SystemClock.elapsedRealtime();
                        UnidadesFragment.UnidadesMedidas(null, true);
                    }
                        btn_add.setVisibility(View.GONE);
                        bnv_save.setVisibility(View.GONE);
                        Validar = 0;
                        System.out.println("Entro a unidad de muestra");
                        break;
                    case 1:  if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000){
                        mLastClickTime = SystemClock.elapsedRealtime();
                    }
                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);
                        btn_add.setOnClickListener (ActaFragment.Acta);
                        Validar = 1;
                        System.out.println("Entro a acta");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The explicit request runs only on API 23 or higher, only when WRITE_EXTERNAL_STORAGE is
        // not granted, and only when no rationale is to be shown; it uses request code 1.
        CommonFunctions.RequestPermissions (this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }

    }

    /**
     * After recreation, FragmentPagerAdapter restores its pages under "android:switcher:<pager
     * id>:<position>" tags. Looking them up lets the fields refer to the fragments actually on
     * screen rather than new, unattached copies. Both branches add the same two pages in the same
     * order, so position 0 is always the units page and position 1 is always the acta page.
     */
    private void setupViewPager(ViewPager viewPager) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        UnidadesFragment = restored instanceof EmbarqueMineralesTabUnidFragment ? (EmbarqueMineralesTabUnidFragment) restored : new EmbarqueMineralesTabUnidFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        ActaFragment = restored instanceof EmbarqueMineralesTabActaFragment ? (EmbarqueMineralesTabActaFragment) restored : new EmbarqueMineralesTabActaFragment();
        adapter = new Adapter(getSupportFragmentManager());
        if (olBean.getTipTraMin().toString().trim().equals("01")){
            adapter.addFragment(UnidadesFragment, ""+Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
        }else {
            adapter.addFragment(UnidadesFragment, ""+Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Both branches set RESULT_OK and finish; the only difference is that a scanner flag of 1 is
     * reset to 0 first. super.onBackPressed is called directly so the override does not loop back
     * here.
     */
    public void goBack() {
        if (CompleBean.getScanner() == 1) {
            CompleBean.setScanner(0);
            setResult(Activity.RESULT_OK);
            finish();

            super.onBackPressed();
        }else{
            setResult(Activity.RESULT_OK);
            finish();

            super.onBackPressed();
        }

    }

    @Override
    public void wsResponse(JSONObject result, String action) {
    }

    /**
     * Shared by both tab cases in the selection listener, so a quick switch between tabs counts
     * against the same 1000 ms window.
     */
    private long mLastClickTime = 0;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }


    /**
     * mFragments and mFragmentTitles are parallel lists indexed by page position. They must be
     * filled through addFragment before the adapter is set on the ViewPager, because getCount
     * reads their size.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;


        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        public Adapter(FragmentManager fm) {
            super(fm);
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
         * Records the fragment the ViewPager reports as primary, replacing the reference only when
         * it changes, before delegating to the base class.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
