/*
 * Shows a two-tab screen for one mineral sampling order. onCreate reads the order bean from app
 * preferences, fills the header with it, then has setupViewPager build the pager with the units
 * tab at position 0 and the acta tab at position 1. The tab listener moves the shared floating add
 * button between the tabs and keeps Validar at 0 or 1 to record which tab's setup ran last.
 * mLastClickTime throttles repeated switches. Back navigation always goes through goBack, which
 * returns RESULT_OK to the caller.
 */
package pe.elmelix.mineral.activities;

import android.Manifest;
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
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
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
import pe.elmelix.mineral.fragments.MuestreoMineralesTabActaFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabUnidFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class MuestreoMineralesUnidActivity extends AppCompatActivity implements CallbackInterface {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Returns the page the adapter last reported as primary; this is null until the pager has
     * called setPrimaryItem at least once.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    public boolean fumiObli = false;
    public String LteTipEbl = "";
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public FloatingActionButton btn_add;

    private ImageButton ib_back, ib_fotos, ib_preview;
    private MuestreoMineralesTabUnidFragment UnidadesFragment;
    private MuestreoMineralesTabActaFragment ActaFragment;
    private TextView tv_idOlLote, tv_acta, tv_cliente, tv_numActa;
    public BottomNavigationView bottomNavigationView;
    private BottomNavigationView bnv_save;
    private int heightBottomNavigationView;
    /**
     * Static, so one dialog reference is shared by every instance of this activity and outlives
     * each of them.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    public RecepcionMineralesOLBean olBean;
    public String Ta1Name = "";
    Adapter adapter;
    EditText et_ol_rm;
    /**
     * Set to 0 by the units-tab setup and to 1 by the acta-tab setup; the acta case of the tab
     * listener reads it to decide whether to skip.
     */
    public int Validar = 0;
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Holds the elapsedRealtime in milliseconds of the last handled tab switch. It starts at 0,
     * and elapsedRealtime counts from boot, so the first switch passes the one-second check.
     */
    private long mLastClickTime = 0L;
    private BroadcastReceiver networkReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_acta);

        // The receiver only gets in-process broadcasts sent through LocalBroadcastManager with
        // exactly this action string.
        IntentFilter filter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getBooleanExtra("isNetworkAvailable", false);
            }};
        // Paired with the unregister call in onDestroy, so the manager does not keep holding this
        // activity after it is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, filter);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_acta = (TextView) findViewById(R.id.tv_acta);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_fotos = (ImageButton)findViewById(R.id.ib_fotos);
        et_ol_rm=findViewById(R.id.et_ol_rm) ;
        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        bnv_save = findViewById(R.id.bnv_save);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        bottomNavigationView = findViewById(R.id.bnv_save);

        // The header lines below and setupViewPager call methods on this bean directly, so the
        // preference must hold an order before this screen opens.
        olBean = AppPreferences.getMineralesPreference(this);

        Gson gson = new Gson();
        System.out.println("OK:::: " + gson.toJson(olBean).toString());
        ib_fotos.setVisibility(View.GONE);

        ib_preview.setVisibility(View.GONE);
        tv_acta.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.GONE);

        tv_cliente.setText(""+olBean.getCiaDes());
        // Every space is removed from the inner number; for example, OcmNum 123 and OinNum "4 5"
        // give "OL 123-45".
        tv_idOlLote.setText("OL "+olBean.getOcmNum()+"-"+olBean.getOinNum().replace(" ",""));
        // Read before setupViewPager because that method uses it as the title of the first tab.
        Ta1Name=""+olBean.getTabTit();

        // Sets UnidadesFragment and ActaFragment. The next listener reads
        // UnidadesFragment.Liberar, so this call must come first.
        setupViewPager(viewPager);
        // Builds the tabs from the adapter's page titles, in the order addFragment was called.
        tabLayout.setupWithViewPager(viewPager);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MuestreoMineralesUnidActivity.this.onBackPressed();
            }
        });

        // Until the acta tab is selected, the add button runs the units fragment's listener.
        btn_add.setOnClickListener(UnidadesFragment.Liberar);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Looks the tab up again by its position and selects it, so the TabLayout and the
                // pager agree on the current page.
                TabLayout.Tab selectedTab = tabLayout.getTabAt(position);
                selectedTab.select();

                switch (position) {

                    case 0:
                        // Within one second of the last handled switch only the reload is skipped;
                        // the button and Validar are always set for this tab.
                        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000){
                            mLastClickTime = SystemClock.elapsedRealtime();
                            UnidadesFragment.UnidadesMedidas(null, true);
                        }
                        btn_add.setVisibility(View.GONE);
                        bnv_save.setVisibility(View.GONE);
                        Validar = 0;

                        System.out.println("Entro a unidad de muestra");


                        break;
                    case 1:
                        // mLastClickTime is shared by both tabs. The one-second guard only skips
                        // this setup when the acta setup is already in effect (Validar is 1).
                        if (Validar == 1 && SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        // Refreshed here so that a second acta selection within one second is
                        // skipped by the guard above.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);

                        // From this point on, the add button runs the acta fragment's listener.
                        btn_add.setOnClickListener(ActaFragment.Acta);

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


        CommonFunctions.RequestPermissions(this);

        // Runtime permissions exist only from API 23 on. The request is made only when storage
        // access is missing and no rationale is due, using request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }



    /**
     * After the activity is recreated, FragmentPagerAdapter has already restored its pages under
     * tags of the form "android:switcher:<pager id>:<position>". Reusing them keeps
     * UnidadesFragment and ActaFragment pointing at the fragments actually on screen, so Liberar
     * and UnidadesMedidas act on the live ones. New fragments are created only when no page is
     * found.
     */
    private void setupViewPager(ViewPager viewPager) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        UnidadesFragment = restored instanceof MuestreoMineralesTabUnidFragment ? (MuestreoMineralesTabUnidFragment) restored : new MuestreoMineralesTabUnidFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        ActaFragment = restored instanceof MuestreoMineralesTabActaFragment ? (MuestreoMineralesTabActaFragment) restored : new MuestreoMineralesTabActaFragment();
        adapter = new Adapter(getSupportFragmentManager());
        // getTipTraMin must not be null here. Both paths put the units tab at position 0 and the
        // acta tab at 1, which the tab listener's cases rely on.
        if(olBean.getTipTraMin().toString().trim().equals("01")){
            adapter.addFragment(UnidadesFragment, ""+Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
        }
        else {
            adapter.addFragment(UnidadesFragment, ""+Ta1Name);
            adapter.addFragment(ActaFragment, "ACTA");
        }



        // Attaching the adapter must come after both addFragment calls, because getCount is read
        // from the list.
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void wsResponse(JSONObject result, String response) {

    }

    @Override
    public void onBackPressed() {
        // Routing through goBack makes sure the result is set before the activity finishes.
        goBack();
    }



    /**
     * Keeps the pages and their titles in two parallel lists indexed by position. addFragment is
     * only safe before the adapter is attached to the pager.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private Fragment mCurrentFragment;
        private final List<String> mFragmentTitles = new ArrayList<>();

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
         * Records which page the pager treats as current before handing over to the base class, so
         * getCurrentFragment follows swipes and tab taps.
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
     * setResult comes before finish so the caller receives RESULT_OK.
     */
    public void goBack(){

        setResult(Activity.RESULT_OK);
        finish();
        super.onBackPressed();

    }



}
