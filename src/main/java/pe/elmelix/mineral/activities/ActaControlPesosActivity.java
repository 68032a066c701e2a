/*
 * Shows one weight-control acta, read from stored preferences, as three tabs (general, containers,
 * closing) in a ViewPager, under a header with client, contract, OL-lote and acta number. A bottom
 * navigation bar acts as the save button. Selecting it saves the fragment on the current page for
 * non-jefe users. Its visibility follows the lote state, the acta's active flag and the selected
 * tab. The photo gallery dialog asks the activity to launch the camera, and onActivityResult hands
 * the processed photo back to that dialog. A local network broadcast shows a status view offset
 * above the bar while the bar is visible.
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
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.ActaCierreControlPFragment;
import pe.elmelix.mineral.fragments.ActaContenedoresControlPFragment;
import pe.elmelix.mineral.fragments.ActaGeneralControlPFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaControlPesosActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener{
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ActaGeneralControlPFragment actaGeneralFragment;
    private ActaContenedoresControlPFragment actaContenedoresFragment;
    private ActaCierreControlPFragment actaCierreFragment;
    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_numActa;
    private ImageButton ib_back,ib_fotos, ib_preview;
    /**
     * Dialog from the latest startFotoGallery call; onActivityResult passes captured photos to it,
     * and it stays null until the gallery is first opened.
     */
    public FotosGalleryDialog fotosGalleryDialog;

    public   boolean fumiObli= false;
    public   String LteTipEbl= "";
    /**
     * Set in onCreate when the lote state is 3 or the acta is inactive; while true, ValidarButton
     * and the tab listener keep the save bar hidden.
     */
    public boolean blockActaEmbarque = false;

    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * File path the camera writes to; set just before the capture starts and kept in the saved
     * state, so the result can still be processed if the activity is recreated while the camera is
     * open.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Static so the static showButtonSave can reach it; onDestroy clears it only when it still
     * holds this instance's view.
     */
    public static BottomNavigationView bottomNavigationView;
    public ControlPesosBean olBean;

    /**
     * Filled by the post in onCreate after the first layout; until then it is 0, so messages shown
     * earlier get no offset.
     */
    private int heightBottomNavigationView;
    private BroadcastReceiver networkReceiver;

    /**
     * When true, goBack opens MainActivity instead of doing a normal back.
     */
    public boolean refreshListOL=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acta);
        // Restores the camera path so a capture started before recreation can still be read in
        // onActivityResult.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        IntentFilter intentFilter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        networkReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra is treated as "no network".
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable",
                        false);

                // The status view is raised by the bar's height only while the bar is visible, so
                // the bar does not cover it.
                int posOrigin = 0;
                if(bottomNavigationView.getVisibility() == View.VISIBLE){
                    posOrigin = heightBottomNavigationView;
                }

                Utils.displayStatusNetwork(findViewById(R.id.main_content),0, posOrigin, isNetworkAvailable);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intentFilter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The caller must have stored the bean before starting this screen; the header lines below
        // call methods on its fields directly.
        olBean = AppPreferences.getControlPPreference(this);

        System.out.println(new Gson().toJson(olBean).toString());

        tv_cliente.setText(olBean.getCliente().toUpperCase());
        tv_contrato.setText("Nro. contrato: " + olBean.getContrato());
        // Spaces are stripped from the lote description, e.g. OcmNum 123 and description "A 1"
        // give "OL 123-A1".
        tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOcmLteDes().replace(" ", ""));
        // Concatenating with an empty string turns the acta value into text before setText.
        tv_numActa.setText("" + olBean.getActa());

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bnv_save);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // post runs after layout, when getMeasuredHeight returns the real height instead of 0.
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView = bottomNavigationView.getMeasuredHeight();
            }
        });

        CompleBean.setFocusFoto("0");
        // Pages must exist before setupWithViewPager so the tabs take their titles from the
        // adapter.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        ib_fotos.setOnClickListener(this);

        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);

        // A filter value of 1 hides the photo button; any other value shows it.
        if(CompleBean.getFiltro() == 1){
            ib_fotos.setVisibility(View.GONE);
        }
        else{
            ib_fotos.setVisibility(View.VISIBLE);
        }

        // Sets the bar's starting visibility, because the tab listener below does not see the
        // first selection.
        if(olBean.getLteEst() == 3 || !olBean.isActiva()) {
            blockActaEmbarque = true;
            showBottomNavigationView(false);
        }
        // This listener is added after setupWithViewPager, so the initial tab selection does not
        // pass through it. Both role branches behave the same. The switch runs after the block
        // check, so its result wins: tab 1 always hides the bar, and tabs 0 and 2 defer to
        // ValidarButton, which also honours blockActaEmbarque.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            if(olBean.isEsJefe()) {
        if (blockActaEmbarque){
                showBottomNavigationView(false);
        }
        else{
                showBottomNavigationView(true);
        }
            switch(position) {

                case 0:
                    ValidarButton();
                    System.out.println("Entro a general");
                    break;
                case 1:
                    showBottomNavigationView(false);
                    System.out.println("Entro a contenedores");
                    break;
                case 2:
                    ValidarButton();
                    System.out.println("Entro a cierre");
                    break;
         }
        } else{
        if (blockActaEmbarque){
            showBottomNavigationView(false);
        }
        else{
            showBottomNavigationView(true);
        }

        switch(position) {

            case 0:
                ValidarButton();
                System.out.println("Entro a general");
                break;
            case 1:
                showBottomNavigationView(false);
                System.out.println("Entro a contenedores");
                break;
            case 2:
                ValidarButton();
                System.out.println("Entro a cierre");
                break;
        }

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

        // Asks for storage access only when it is not granted and no rationale is due, which on
        // Android means a first request or a permanent refusal.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }
    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>". After
        // recreation the fragment manager already holds them. Reusing them keeps these fields on
        // the fragments actually shown rather than on new ones that never get attached.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        actaGeneralFragment = restored instanceof ActaGeneralControlPFragment ? (ActaGeneralControlPFragment) restored : new ActaGeneralControlPFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        actaContenedoresFragment = restored instanceof ActaContenedoresControlPFragment ? (ActaContenedoresControlPFragment) restored : new ActaContenedoresControlPFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
        actaCierreFragment = restored instanceof ActaCierreControlPFragment ? (ActaCierreControlPFragment) restored : new ActaCierreControlPFragment();
        // Page order 0, 1, 2 must match the tags above and the position cases in the tab listener,
        // onNavigationItemSelected and goBack. Both role branches add the same pages.
        Adapter adapter = new Adapter(getSupportFragmentManager());

        if(olBean.isEsJefe()) {
            adapter.addFragment(actaGeneralFragment, "General");
            adapter.addFragment(actaContenedoresFragment, "Contenedores");
            adapter.addFragment(actaCierreFragment, "Cierre");
        }
        else{
            adapter.addFragment(actaGeneralFragment, "General");
            adapter.addFragment(actaContenedoresFragment, "Contenedores");
            adapter.addFragment(actaCierreFragment, "Cierre");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.ib_fotos:
                startFotoGallery(null);
                break;
            case R.id.ib_preview:
                // Sends the lote state as text and a preview URL. For example, lote code 45 gives
                // WS.url followed by "ctp/45/pdfpreview". A failure to start the activity is only
                // printed.
                try {
                    Intent i = new Intent(getApplicationContext(), PreviewPDFActivity.class);
                    i.putExtra("estado", olBean.getLteEst() + "");
                    i.putExtra("url_cp", WS.url + "ctp/" + olBean.getLteCod() + "/pdfpreview");
                    startActivity(i);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * The contenedor argument goes straight to the dialog; the toolbar photo button passes null.
     */
    public void startFotoGallery(ContenedorBean contenedor) {

        fotosGalleryDialog = new FotosGalleryDialog(this, olBean.getLteCod(), contenedor);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // The path is saved before launching so onActivityResult and onSaveInstanceState
                // can find the file the camera writes.
                BECamera bECamera = CameraUtil.getPickImageIntent(ActaControlPesosActivity.this, "");
                cameraPath = bECamera.getPath();
                startActivityForResult(bECamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture with this request code is processed. Cancelled captures and
        // invalid photos are dropped. The photo goes to the dialog from the latest
        // startFotoGallery call; an activity recreated under the camera has no dialog to take it.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            BECamera bECamera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, data);
            if (bECamera.isValidPhoto() && fotosGalleryDialog != null) {
                String serialPhoto = bECamera.getSerialPhoto();
                imageString = serialPhoto;
                fotosGalleryDialog.saveFoto(serialPhoto);
            }
        }
    }

    /**
     * The item id is not checked, so any item means "save". For non-jefe users only the fragment
     * on the current page saves, and the closing tab calls save(false). Jefe users get no action.
     * Returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();
        if(!olBean.isEsJefe()) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    // isAdded keeps save from running on a fragment not attached to this activity.
                    if (actaGeneralFragment.isAdded()) {
                        actaGeneralFragment.save();
                    }
                    break;
                case 1:
                    if (actaContenedoresFragment.isAdded()) {
                        actaContenedoresFragment.save();
                    }
                    break;
                case 2:
                    if (actaCierreFragment.isAdded()) {
                        actaCierreFragment.save(false);
                    }
                    break;
            }
        }
        else{
            //Para jefe tabs
            switch (viewPager.getCurrentItem()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
        return true;
    }

    /**
     * Works through the static field, so it acts on the most recent instance's bar; it needs a
     * live instance, since onDestroy may set the field to null.
     */
    public static void showButtonSave(boolean show) {
        if (show) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    public void showBottomNavigationView(boolean show) {
        if (show) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a timed message with the bar visible is raised by the bar height. For example, a
     * visible bar measured at 56 px gives an offset of 56; every other case uses 0.
     */
    public void msgSnackBarCustom(String status,String msg,boolean timer){
        if(timer) {
            if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, heightBottomNavigationView, status, msg);
            } else {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, status, msg);
            }
        }else{
            Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, status, msg);
        }
    }

    /**
     * Keeps pages and titles in two parallel lists where index i is page i. All addFragment calls
     * must come before setAdapter, because getCount reads the list size.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter calls this only when no fragment
            // with the page's tag is already in the manager.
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
    }

    @Override
    public void onBackPressed() {
        // Routes system back through goBack so it matches the toolbar back button.
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture path across recreation.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no network broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
        // The identity check leaves the field alone when a newer instance has already stored its
        // own bar there.
        if (bottomNavigationView == findViewById(R.id.bnv_save)) {
            bottomNavigationView = null;
        }
    }

    /**
     * With refreshListOL set, it starts MainActivity and leaves this screen in the back stack.
     * Otherwise every role and page branch does a normal back.
     */
    public void goBack() {
        if(refreshListOL){
            Intent olIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(olIntent);
        }
        else {
            if (olBean.isEsJefe()) {
                switch (viewPager.getCurrentItem()) {
                    case 1:
                        super.onBackPressed();
                        break;
                    default:
                        super.onBackPressed();
                        break;
                }
            } else {
                switch (viewPager.getCurrentItem()) {
                    case 1:
                        super.onBackPressed();
                        break;
                    default:
                        super.onBackPressed();
                        break;
                }
            }
        }
    }
    /**
     * Lote state 3 or a blocked acta hides the save bar; otherwise it is shown.
     */
    public void ValidarButton(){

        if(olBean.getLteEst() == 3 || blockActaEmbarque) {
            showBottomNavigationView(false);
        }
        else{
            showBottomNavigationView(true);
        }

    }
}
