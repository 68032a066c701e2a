/*
 * Hosts the editing screen for one empty-container record, split into three tabs (General,
 * Contenedores, Inspeccion) in a ViewPager. onCreate loads the record from AppPreferences into the
 * static olBean, overwrites its LteCod, AdeCod and PDF from intent extras, fills the header and
 * wires the tabs. The save item in the bottom navigation bar is forwarded to save() on the
 * fragment of the page in view. For photos, takePicture or startFotoGallery creates the static
 * fotosGalleryDialog; when that dialog asks for a picture, the activity records cameraPath and
 * launches a capture, and onActivityResult hands the serialized photo back to the dialog.
 */
package pe.elmelix.mineral.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.FotoContVacioBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogCVacio;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.ActaCierreContVaciosFragment;
import pe.elmelix.mineral.fragments.ActaContenedoresContVaciosFragment;
import pe.elmelix.mineral.fragments.ActaGeneralContVaciosFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * The activity is its own click and navigation listener, so clicks on ib_back and ib_preview
 * arrive at onClick and save-item selections arrive at onNavigationItemSelected.
 */
public class ActaContenedoresVaciosActivity extends AppCompatActivity implements View.OnClickListener,  BottomNavigationView.OnNavigationItemSelectedListener{

    public boolean fumiObli = false;
    public String LteTipEbl = "";
    /**
     * Every capture launch in this class uses this request code, and onActivityResult handles only
     * this code.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /**
     * Static so showButtonSave can toggle it without an activity reference. It points at the view
     * of the most recently created instance, and is cleared when that instance is destroyed.
     */
    public static BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Holds the three fragments in tab order, so page positions 0, 1 and 2 match the switch cases
     * in onNavigationItemSelected and in the tab listener.
     */
    Adapter adapter;

    /**
     * Static, so it can be reached without an activity reference; each onCreate replaces it with
     * the value read from preferences before the extras are applied.
     */
    public static ContenedorVacioBean olBean;
    private TextView tv_idOlLote, tv_cliente, tv_numActa, tv_contrato;


    /**
     * Set only when the record's LteEst is 3; while it is true, every tab change hides the save
     * bar.
     */
    public boolean blockActaEmbarque = false;
    public boolean refreshListOL = false;

    private ActaGeneralContVaciosFragment actaGeneralFragment;
    private ActaContenedoresContVaciosFragment actaContenedoresFragment;
    private ActaCierreContVaciosFragment actaCierreFragment;
    public static FotosGalleryDialogCVacio fotosGalleryDialog;
    private ImageButton ib_back, ib_fotos, ib_preview;

    /**
     * Path of the file a capture writes to. It is saved in onSaveInstanceState and restored in
     * onCreate, so onActivityResult still has it if the activity is recreated while the camera app
     * is open.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Stays 0 until the post in onCreate measures the bar; banners and snackbars use it to sit
     * above the bar.
     */
    private int heightBottomNavigationView;
    private BroadcastReceiver networkReceiver;

    public Fragment getCurrentFragment(){
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acta);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        // Local broadcasts only reach in-process senders, and the action string must match the one
        // the sender uses.
        IntentFilter intentFilter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                //status_network
                int heightBottom = bottomNavigationView.getVisibility()==View.VISIBLE? heightBottomNavigationView : 0;
                Utils.displayStatusNetwork(findViewById(R.id.main_content), 0, heightBottom, isNetworkAvailable);
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        olBean = AppPreferences.getContenedorVPreference(this);
        // Prints the loaded record as JSON to standard output.
        System.out.println(new Gson().toJson(olBean).toString());
        String nombreLt = "";

        // LteLugLle is shown in tv_cliente, but the text "null" or an empty value is replaced by "
        // - ".
        if(!olBean.getLteLugLle().equals(null) && !olBean.getLteLugLle().equals("null") && !olBean.getLteLugLle().equals("")){
            nombreLt = olBean.getLteLugLle();
        }else{
            nombreLt = " - ";
        }

        tv_cliente.setText(nombreLt);
        tv_contrato.setVisibility(View.GONE);
        // Spaces are stripped from OinNum only in this title. For example, OcmNum "12" and OinNum
        // "3 4" give "OL 12-34", while tv_numActa shows "3 4" unchanged.
        tv_idOlLote.setText("OL "+olBean.getOcmNum()+"-"+olBean.getOinNum().replace(" ",""));
        tv_numActa.setText(""+olBean.getOinNum());

        bottomNavigationView = findViewById(R.id.bnv_save);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Measuring is deferred until after the layout pass; before that, getMeasuredHeight would
        // return 0.
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView = bottomNavigationView.getMeasuredHeight();
            }
        });


        CompleBean.setFocusFoto("0");
        Intent intent = this.getIntent();
        // The caller must pass both Lcod and AdeCod. The literal text "null" or an empty value
        // becomes "0", which later marks a record whose general data is not yet saved.
        String Lcod = intent.getStringExtra("Lcod").equals(null)||intent.getStringExtra("Lcod").equals("null")||intent.getStringExtra("Lcod").equals("") ? "0":intent.getStringExtra("Lcod")   ;
        String AdeCod = intent.getStringExtra("AdeCod").equals(null)||intent.getStringExtra("AdeCod").equals("null")||intent.getStringExtra("AdeCod").equals("") ? "0":intent.getStringExtra("AdeCod") ;

        // These values override whatever the preference copy held, so the intent decides which
        // record is edited.
        olBean.setLteCod(""+Lcod);
        olBean.setAdeCod(""+AdeCod);

        // The PDF extra is copied only when Lcod is not the text "null"; otherwise PDF is cleared
        // to an empty string.
        if(!intent.getStringExtra("Lcod").equals(null)&&!intent.getStringExtra("Lcod").equals("null"))
            olBean.setPDF(intent.getStringExtra("PDF"));
        else
            olBean.setPDF("");

        // Set Up the ViewPager with the sections adapter.
        setupViewPager(viewPager);

        // Builds the tabs from the adapter's page titles, so the tab order follows the order of
        // addFragment calls.
        tabLayout.setupWithViewPager(viewPager);


        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        ib_fotos.setOnClickListener(this);

        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);
        // When the shared filter value is 2, the photo button is hidden.
        if(CompleBean.getFiltro()==2){
            ib_fotos.setVisibility(View.GONE);
        }else{
            ib_fotos.setVisibility(View.VISIBLE);
        }

        // A record with LteEst 3 is treated as blocked, and the save bar starts hidden.
        if (olBean.getLteEst() == 3) {
            blockActaEmbarque = true;
            showBottomNavigationView(false);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabSelect = tab.getPosition();
                tabLayout.getTabAt(tabSelect).select();

                // The bar is first set from blockActaEmbarque and then overridden per tab. Tab 1
                // always hides it, and tabs 0 and 2 reapply it from LteEst through ValidarButton.
                if (blockActaEmbarque) {
                    showBottomNavigationView(false);
                } else {
                    showBottomNavigationView(true);
                }
                switch (tabSelect){
                    case 0:
                        // Clearing this flag makes a later goBack finish the activity instead of
                        // returning to the container list on tab 1.
                        CompleBean.setBackContenedorContVVacio(false);
                        ValidarButton();
                        System.out.println("Entro a general");

                        break;
                    case 1:
                        // Tab 1 hides the save bar in both branches. When AdeCod is "0" or empty,
                        // a toast asks the user to register the general data first, but the tab
                        // still changes.
                        if(!olBean.getAdeCod().equals("0") && !olBean.getAdeCod().equals("")) {
                            showBottomNavigationView(false);
                            System.out.println("Entro a contenedores");
                        }else{
                            showBottomNavigationView(false);
                            Toast.makeText(ActaContenedoresVaciosActivity.this, "Registrar datos generales", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 2:
                        CompleBean.setBackContenedorContVVacio(false);
                        ValidarButton();
                        System.out.println("Entro a inspeccion");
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

        // WRITE_EXTERNAL_STORAGE is requested again only on API 23+, only when it is not granted,
        // and only when no rationale should be shown; otherwise nothing is requested here.
        CommonFunctions.RequestPermissions(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }


    private void setupViewPager(ViewPager viewPager) {

        // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>". After
        // recreation the FragmentManager already holds them and getItem is not called again for
        // those positions. Reusing them keeps these fields pointing at the fragments actually on
        // screen.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        actaGeneralFragment = restored instanceof ActaGeneralContVaciosFragment ? (ActaGeneralContVaciosFragment) restored : new ActaGeneralContVaciosFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        actaContenedoresFragment = restored instanceof ActaContenedoresContVaciosFragment ? (ActaContenedoresContVaciosFragment) restored : new ActaContenedoresContVaciosFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
        actaCierreFragment = restored instanceof ActaCierreContVaciosFragment ? (ActaCierreContVaciosFragment) restored : new ActaCierreContVaciosFragment();

        // The order of the addFragment calls fixes positions 0, 1 and 2, which must match the tags
        // looked up above.
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(actaGeneralFragment, "General");
        adapter.addFragment(actaContenedoresFragment, "Contenedores");
        adapter.addFragment(actaCierreFragment, "Inspeccion");

        viewPager.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_preview:
                try {
                    // A preview needs a saved general section, which means an AdeCod other than
                    // "0" or empty.
                    if(!olBean.getAdeCod().equals("0") && !olBean.getAdeCod().equals("")){
                        Intent intent = new Intent(getApplicationContext(), PreviewPDFActivity.class);
                        intent.putExtra("name_cv", "OL "+olBean.getOcmNum()+"-"+olBean.getOinNum().replace(" ",""));
                        intent.putExtra("acta_cv", ""+olBean.getOinNum());
                        intent.putExtra("estado", ""+olBean.getLteEst());
                        // For example, AdeCod "57" gives WS.url followed by "acv/0/pdfpreview/57".
                        intent.putExtra("url_cv", WS.url + "acv/0/pdfpreview/" + olBean.getAdeCod());
                        startActivity(intent);
                    }else{
                        Toast.makeText(ActaContenedoresVaciosActivity.this, "Registrar datos generales", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception is only printed, and no activity is started.
                    e.printStackTrace();
                }
                break;
            case R.id.ib_back:
                goBack();
                break;
        }
    }
    /**
     * Only successful captures are processed. The photo is saved through fotosGalleryDialog, set
     * by takePicture or startFotoGallery; a process recreated under the camera has none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    BECamera beCamera=null;
                    // CameraUtil combines the stored cameraPath with the returned data to build
                    // the photo.
                    beCamera = CameraUtil.CameraProcess(this, this.cameraPath, data);
                    if (beCamera.isValidPhoto() && fotosGalleryDialog != null) {
                        imageString = beCamera.getSerialPhoto();
                        fotosGalleryDialog.saveFoto(imageString);
                    }
                    break;
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Saves whichever page is in view. The isAdded check skips a fragment not attached to the
        // activity, and returning true marks the item as selected.
        switch (viewPager.getCurrentItem()){
            case 0:
                if(actaGeneralFragment.isAdded()) actaGeneralFragment.save();
                break;
            case 1:
                if(actaContenedoresFragment.isAdded()) actaContenedoresFragment.save();
                break;
            case 2:
                if(actaCierreFragment.isAdded()) actaCierreFragment.save(false);
                break;

        }
        return true;
    }

    /**
     * Works on the static bar, so it must not run after onDestroy has cleared that field.
     */
    public void showBottomNavigationView(boolean state){
        if(state){
            bottomNavigationView.setVisibility(View.VISIBLE);
        }else{
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as showBottomNavigationView, for callers that have no activity instance.
     */
    public static void showButtonSave(boolean state){
        if(state){
            bottomNavigationView.setVisibility(View.VISIBLE);
        }else{
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * The snackbar is lifted by the bar's height only when considerBottomNav is true and the bar
     * is visible; in every other case the offset is 0.
     */
    public void msgSnackBarCustom(String title, String message, boolean considerBottomNav){
        if(considerBottomNav) {
            if (bottomNavigationView.getVisibility() == View.VISIBLE) {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, heightBottomNavigationView, title, message);
            } else {
                Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, title, message);
            }
        }else{
            Utils.msgSnackbar(findViewById(R.id.main_content), 0, 0, title, message);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so no broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
        // The static is cleared only if it still points at this instance's view, so a newer
        // instance created first keeps its own bar.
        if (bottomNavigationView == findViewById(R.id.bnv_save)) {
            bottomNavigationView = null;
        }
    }

    /**
     * When the container detail is open on tab 1 (the flag is set), goBack hides ll_contenedor2,
     * shows the list layout and stays on tab 1. Otherwise it resets MainActivity.CtV, returns
     * RESULT_OK and finishes.
     */
    public void goBack(){
        if(CompleBean.isBackContenedorContVVacio()){
            CompleBean.setBackContenedorContVVacio(false);
            ActaContenedoresContVaciosFragment.ll_contenedor2.setVisibility(View.GONE);
            ActaContenedoresContVaciosFragment.linearLayout.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        }else{
            MainActivity.CtV=false;
            setResult(RESULT_OK);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Checks LteEst directly rather than blockActaEmbarque; both come from the same LteEst == 3
     * test.
     */
    public void ValidarButton(){
        if (olBean.getLteEst() == 3) {
            showBottomNavigationView(false);
        } else {
            showBottomNavigationView(true);
        }
    }

    /**
     * The AdeCod of fotoSel must parse as an int, or the constructor call throws
     * NumberFormatException. The capture callback runs only when the dialog calls
     * GetTakingPicture.
     */
    public void takePicture(final FotoContVacioBean fotoSel){
        fotosGalleryDialog = new FotosGalleryDialogCVacio(ActaContenedoresVaciosActivity.this, Integer.parseInt(fotoSel.getAdeCod()),fotoSel);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // On API 23+ the user gets a chooser of gallery and camera apps, each intent
                // pinned to one package; below that, the intent from CameraUtil is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = null;
                    // Nothing is launched when no app can handle image capture or when no file
                    // could be created.
                    if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        if (photoFile != null) {
                            Uri photoURI = null;
                            try {
                                photoURI = FileProvider.getUriForFile(getApplicationContext(),"pe.elmelix.mineral.provider",photoFile);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Intent cameraIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT is added only when FileProvider returned a URI; the
                            // authority must match a provider declared for this app.
                            if(photoURI!=null) cameraIntent1.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            List<Intent> cameraIntents = new ArrayList<Intent>();
                            // Gallery targets are added first and camera targets after them. The
                            // last element becomes the chooser's main intent and the rest become
                            // initial intents. For example, 2 gallery apps and 1 camera app give a
                            // chooser wrapping the camera target, with the 2 gallery targets as
                            // extras.
                            cameraIntents = addIntentsToList(getApplicationContext(), cameraIntents, galleryIntent);
                            cameraIntents = addIntentsToList(getApplicationContext(), cameraIntents, cameraIntent1);

                            // Chooser of filesystem options; falls back to the plain camera intent.
                            Intent chooserIntent = cameraIntent;
                            if (cameraIntents.size() > 0) {
                                chooserIntent = Intent.createChooser(cameraIntents.remove(cameraIntents.size() - 1), "Galería de Fotos");
                                // Add all other intents
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
                            }
                            // cameraPath is set before the launch so onActivityResult, or a
                            // restored instance, can find the file.
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1", " File ::" + cameraPath);
                            startActivityForResult(chooserIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }else{
                    BECamera beCamera= CameraUtil.getPickImageIntent(getApplicationContext(),"");
                    cameraPath = beCamera.getPath();
                    startActivityForResult(beCamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Keeps fragments and titles in parallel lists indexed by position. It also tracks the page in
     * view through setPrimaryItem, so getCurrentFragment returns null until the ViewPager first
     * calls it.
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
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
    /**
     * Creates DCIM/Camera if it is missing, then takes the file path from CameraUtil, stores it in
     * cameraPath and wraps it as a File. It returns null if that step throws.
     */
    private File createImageFile() throws IOException {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        mediaStorageDir.mkdirs();
        File photoFile = null;
        try {

            BECamera beCamera= CameraUtil.getPickImageIntent(getApplicationContext(),"");
            cameraPath = beCamera.getPath();
            photoFile = new File(Uri.parse(cameraPath).toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return photoFile;
    }
    /**
     * Adds one copy of the intent for each resolving activity, pinned to that activity's package,
     * so a package with several matching activities appears more than once. The same list is
     * modified and returned.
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
     * Same dialog setup as takePicture, but it always launches the CameraUtil intent, whatever the
     * API level.
     */
    public void startFotoGallery(final FotoContVacioBean fotoSel) {
        fotosGalleryDialog = new FotosGalleryDialogCVacio(ActaContenedoresVaciosActivity.this, Integer.parseInt(fotoSel.getAdeCod()),fotoSel);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                BECamera beCamera= CameraUtil.getPickImageIntent(ActaContenedoresVaciosActivity.this,"");
                cameraPath = beCamera.getPath();
                startActivityForResult(beCamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    public void startFotoGallery(final ContenedorBean fotoSel) {

    }

}
