/*
 * Shows one shipment record, read from app preferences, as a header over a four-tab pager: IMO,
 * REPESO, PRE EMBARQUE and EMBARQUE, each backed by its own fragment. One floating add button is
 * shared by all tabs. Each accepted tab selection rebinds it to that fragment's Liberar listener
 * and shows it only when the record's TipTraMin is "01". setupViewPager must run before the add
 * button is first bound, because that binding reads IMOFragment. A local network broadcast
 * receiver is registered in onCreate and removed in onDestroy, and leaving the screen always
 * reports RESULT_OK.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabEmbqFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabIMOFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPreFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabRepesoFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class EmbarqueMineralesItemsdActivity extends AppCompatActivity implements CallbackInterface {

    /**
     * Loaded in onCreate. Its CiaDes, OcmNum and OinNum fill the header, and its TipTraMin decides
     * whether the add button shows on each tab.
     */
    public RecepcionMineralesOLBean olBean;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton ib_back, ib_fotos, ib_preview;
    private TextView tv_cliente, tv_acta, tv_numActa, tv_idOlLote;
    EditText et_ol_rm;
    /**
     * The four tab fragments are filled by setupViewPager and read by the tab listener to rebind
     * btn_add and call UnidadesMedidas.
     */
    private EmbarqueMineralesTabEmbqFragment EmbqFragment;
    private EmbarqueMineralesTabIMOFragment IMOFragment;
    private EmbarqueMineralesTabRepesoFragment RepesoFragment;
    private EmbarqueMineralesTabPreFragment PreEmbarqFragment;
    public BottomNavigationView bottomNavigationView;
    private int heightBottomNavigationView;
    public FloatingActionButton btn_add;
    public boolean fumiObli = false;
    public String LteTipEbl = "";
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;
    public String Ta1Name = "";
    public int ItemTab = 0;
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Holds the four fragments in tab order, so page index 0 to 3 matches the switch in
     * onTabSelected.
     */
    Adapter adapter;
    private BottomNavigationView bnv_save;
    private BroadcastReceiver networkReceiver;
    /**
     * Together with Position, this gives the one-second debounce. Resetting it to 0 lets the next
     * check pass, because elapsedRealtime counts milliseconds since boot.
     */
    private long mLastClickTime = 0;
    /**
     * Starts at 100, which matches no tab index from 0 to 3, so the first selection always counts
     * as a switch and clears mLastClickTime.
     */
    public int Position = 100;

    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    /**
     * Returns the fragment the pager last made primary through setPrimaryItem, or null before the
     * pager has done so.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_acta);
        // The receiver is kept in networkReceiver so onDestroy can unregister this same instance.
        IntentFilter intentFilter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getBooleanExtra("isNetworkAvailable", false);
            }
        }, intentFilter);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tv_cliente = findViewById(R.id.tv_cliente);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        tv_acta = findViewById(R.id.tv_acta);

        tv_numActa = findViewById(R.id.tv_numActa);
        btn_add = findViewById(R.id.btn_add);
        ib_back = findViewById(R.id.ib_back);
        ib_fotos = findViewById(R.id.ib_fotos);
        et_ol_rm = findViewById(R.id.et_ol_rm);
        ib_preview = findViewById(R.id.ib_preview);
        bnv_save = findViewById(R.id.bnv_save);

        // Fixed mode gives the four tabs equal width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // bottomNavigationView and bnv_save both refer to the same view, R.id.bnv_save.
        bottomNavigationView = findViewById(R.id.bnv_save);

        // The lines below dereference the bean and call replace on getOinNum, so a stored bean
        // with a non-null OinNum must exist.
        olBean = AppPreferences.getMineralesPreference(this);

        // Gson turns the whole bean into JSON for console output only.
        String json  = new Gson().toJson(olBean);
        System.out.println(json.toString());

        // The photo, preview and acta header views are hidden on this screen.
        ib_fotos.setVisibility(View.GONE);
        ib_preview.setVisibility(View.GONE);
        tv_acta.setVisibility(View.GONE);
        tv_numActa.setVisibility(View.GONE);

        // Concatenating with "" turns a null CiaDes into the text "null" instead of throwing.
        tv_cliente.setText( "" + olBean.getCiaDes());
        // Spaces are removed from OinNum. For example, OcmNum 12 and OinNum "A 3" display as "OL
        // 12-A3".
        tv_idOlLote.setText( "OL " + olBean.getOcmNum() +"-" + olBean.getOinNum().replace(" ",""));
        Ta1Name = "" + olBean.getTabTit();

        getIntent();

        // The adapter must be set before setupWithViewPager, because the tabs take their titles
        // from getPageTitle.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The listener below is added after setupWithViewPager has already selected tab 0, so this
        // is the binding for tab 0 at start. The TipTraMin visibility rule runs only once a tab is
        // selected.
        btn_add.setOnClickListener(IMOFragment.Liberar);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Position is updated before the one-second check, so it follows every selection,
                // including ignored ones. A switch to another tab restarts the check, so only a
                // repeat of the same tab within one second is ignored.
                if (position != Position) {
                    mLastClickTime = 0;
                }
                Position = position;
                tabLayout.getTabAt(position).select();
                // Each tab ignores a repeat of its own selection within one second
                switch (position) {
                    case 0:
                        // elapsedRealtime is monotonic. With mLastClickTime at 5000 ms, a repeat
                        // of this tab at 5600 ms gives 600 < 1000 and is ignored.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // The button is first made visible and then recomputed. getTipTraMin is
                        // called with toString, so it must be non-null. Any value other than "01"
                        // after trimming hides the button.
                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);
                        btn_add.setOnClickListener(IMOFragment.Liberar);
                        if(olBean.getTipTraMin().toString().trim().equals("01"))
                            btn_add.setVisibility(View.VISIBLE);
                        else
                            btn_add.setVisibility(View.GONE);
                        System.out.println("Entro a IMO");
                        break;
                    // REPESO follows the same steps as IMO, rebinding the add button to
                    // RepesoFragment.Liberar.
                    case 1:
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                            return;

                        mLastClickTime = SystemClock.elapsedRealtime();

                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);
                        btn_add.setOnClickListener(RepesoFragment.Liberar);
                        if(olBean.getTipTraMin().toString().trim().equals("01"))
                            btn_add.setVisibility(View.VISIBLE);
                        else
                            btn_add.setVisibility(View.GONE);
                        System.out.println("Entro a REF");

                        break;
                    // PRE EMBARQUE additionally has its fragment run UnidadesMedidas(null, true)
                    // on every selection that passes the debounce.
                    case 2:
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                            return;

                        mLastClickTime = SystemClock.elapsedRealtime();

                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);
                        btn_add.setOnClickListener(PreEmbarqFragment.Liberar);
                        if(olBean.getTipTraMin().toString().trim().equals("01"))
                            btn_add.setVisibility(View.VISIBLE);
                        else
                            btn_add.setVisibility(View.GONE);
                        PreEmbarqFragment.UnidadesMedidas(null, true);
                        System.out.println("Entro a PE");
                        break;
                    // EMBARQUE mirrors PRE EMBARQUE, using EmbqFragment for both the listener and
                    // the UnidadesMedidas call.
                    case 3:
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                            return;

                        mLastClickTime = SystemClock.elapsedRealtime();

                        btn_add.setVisibility(View.VISIBLE);
                        bnv_save.setVisibility(View.GONE);
                        btn_add.setOnClickListener(EmbqFragment.Liberar);
                        if(olBean.getTipTraMin().toString().trim().equals("01"))
                            btn_add.setVisibility(View.VISIBLE);
                        else
                            btn_add.setVisibility(View.GONE);
                        EmbqFragment.UnidadesMedidas(null, true);
                        System.out.println("Entro a Embarque");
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

        // After the shared CommonFunctions request, write-storage permission is checked again on
        // API 23 and above. It is requested with code 1 only when no rationale should be shown,
        // and this class does not handle the result.
        CommonFunctions.RequestPermissions(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(EmbarqueMineralesItemsdActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(EmbarqueMineralesItemsdActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    /**
     * The tags checked below follow the "android:switcher:<pagerId>:<position>" form that
     * FragmentPagerAdapter gives its pages. After recreation, the fields therefore point to the
     * restored fragments the pager reuses rather than new copies. The addFragment order must match
     * the positions 0 to 3 used in these lookups.
     */
    private void setupViewPager(ViewPager viewPager) {
        IMOFragment = (EmbarqueMineralesTabIMOFragment) findPagerFragment(viewPager, 0);
        if (IMOFragment == null) IMOFragment = new EmbarqueMineralesTabIMOFragment();
        RepesoFragment = (EmbarqueMineralesTabRepesoFragment) findPagerFragment(viewPager, 1);
        if (RepesoFragment == null) RepesoFragment = new EmbarqueMineralesTabRepesoFragment();
        PreEmbarqFragment = (EmbarqueMineralesTabPreFragment) findPagerFragment(viewPager, 2);
        if (PreEmbarqFragment == null) PreEmbarqFragment = new EmbarqueMineralesTabPreFragment();
        EmbqFragment = (EmbarqueMineralesTabEmbqFragment) findPagerFragment(viewPager, 3);
        if (EmbqFragment == null) EmbqFragment = new EmbarqueMineralesTabEmbqFragment();
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(IMOFragment, "IMO");
        adapter.addFragment(RepesoFragment, "REPESO");
        adapter.addFragment(PreEmbarqFragment, "PRE EMBARQUE");
        adapter.addFragment(EmbqFragment, "EMBARQUE");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, where the list index is the page position.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;

        public Adapter(FragmentManager fm) {
            super(fm);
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

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this whenever the visible page settles, so mCurrentFragment follows
            // the page shown.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * These CallbackInterface methods are empty, so messages and service responses sent to this
     * activity have no effect.
     */
    public void msgSnackBarCustom(String message, String json, boolean isSnackBarShow){}

    @Override
    public void wsResponse(JSONObject respuesta, String servicio){}

    /**
     * Setting RESULT_OK before finishing makes the caller receive OK whenever this screen is left.
     */
    public void goBack() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both ib_back and system back go through goBack.
        goBack();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Returns null when the FragmentManager holds no fragment under that pager tag, which
     * setupViewPager treats as a cue to create one.
     */
    private Fragment findPagerFragment(ViewPager viewPager, int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

}
