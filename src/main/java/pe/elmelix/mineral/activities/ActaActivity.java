package pe.elmelix.mineral.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;
import com.transolutiosystem.tsslib.util.CommonFunctions;


import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.ActaCierreFragment;
import pe.elmelix.mineral.fragments.ActaContenedoresFragment;
import pe.elmelix.mineral.fragments.ActaDesinfeccionFragment;
import pe.elmelix.mineral.fragments.ActaFumigacionFragment;
import pe.elmelix.mineral.fragments.ActaGeneralFragment;
import pe.elmelix.mineral.fragments.ActaInspectoresFragment;
import pe.elmelix.mineral.fragments.ActaMuestreoFragment;
import pe.elmelix.mineral.fragments.ActaPrecintosFragment;
import pe.elmelix.mineral.fragments.ActaTarjaFragment;
import pe.elmelix.mineral.fragments.ActaTrasiegoFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

/**
 * Shipment acta of one lote, in ten tabs: General, Contenedores, Precintos, Muestreo, Fumigación,
 * Desinfección, Tarja, Trasiego, Inspectores and Cierre. The lote is the Olv2Bean that
 * EmbarqueFragment stored under "olData"/"ol"; no extras are read. The bottom bar saves the tab on
 * screen; the tabs hide or show it themselves as their data allows.
 */
public class ActaActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_numActa;
    private ImageButton ib_back, ib_fotos, ib_preview;
    private BottomNavigationView bottomNavigationView;
    /**
     * Stays 0 until the post in onCreate runs after the first layout pass.
     */
    private int heightBottomNavigationView;

    private ActaGeneralFragment actaGeneralFragment;
    private ActaContenedoresFragment actaContenedoresFragment;
    private ActaPrecintosFragment actaPrecintosFragment;
    private ActaMuestreoFragment actaMuestreoFragment;
    private ActaFumigacionFragment actaFumigacionFragment;
    private ActaDesinfeccionFragment actaDesinfeccionFragment;
    private ActaTarjaFragment actaTarjaFragment;
    private ActaTrasiegoFragment actaTrasiegoFragment;
    private ActaInspectoresFragment actaInspectoresFragment;
    private ActaCierreFragment actaCierreFragment;

    public Olv2Bean olBean;
    /**
     * True while the acta is closed (lote state 3): tabs disable their forms and the save bar
     * stays hidden.
     */
    public boolean blockActaEmbarque = false;
    /**
     * Packing type code of the lote, set by the General tab ("GRN" = granel, "BAG1TM", ...).
     */
    public String LteTipEbl = "";
    /**
     * Whether fumigation is required, set by the Fumigación tab and sent when the acta is closed.
     */
    public boolean fumiObli = false;
    /**
     * Set when the lote changed state, so going back reloads the OL list.
     */
    public boolean refreshListOL = false;
    public FotosGalleryDialog fotosGalleryDialog;

    /**
     * Path of the file the camera writes to; onActivityResult hands it to CameraUtil.
     */
    private String cameraPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acta_lote);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        olBean = AppPreferences.getOlPreference(this);

        // The OL label drops spaces: OcmNum 123 with OcmLteDes "L 01" shows "OL 123-L01".
        tv_cliente.setText(olBean.getCliente().toUpperCase());
        tv_contrato.setText("Nro. contrato: " + olBean.getContrato());
        tv_idOlLote.setText("OL " + olBean.getOcmNum() + "-" + olBean.getOcmLteDes().replace(" ", ""));
        tv_numActa.setText("" + olBean.getActa());

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bnv_save);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                heightBottomNavigationView = bottomNavigationView.getMeasuredHeight();
            }
        });

        // A closed acta (state 3) is read-only from the start.
        if (olBean.getLteEst() == 3) {
            blockActaEmbarque = true;
        }
        showBottomNavigationView(!blockActaEmbarque);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab starts with the bar as the lock allows; the tab's own load then hides it when
        // its section is finished.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showBottomNavigationView(!blockActaEmbarque);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_fotos = (ImageButton) findViewById(R.id.ib_fotos);
        ib_fotos.setOnClickListener(this);
        ib_preview = (ImageButton) findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);

        CommonFunctions.RequestPermissions(this);
    }

    /**
     * The add order fixes the page positions 0 to 9 that onNavigationItemSelected switches on.
     */
    private void setupViewPager(ViewPager viewPager) {
        // After a recreation the pager shows the pages the fragment manager restored and never asks
        // getItem for them, so those are the ones kept here.
        actaGeneralFragment = (ActaGeneralFragment) restoredOr(viewPager, 0, new ActaGeneralFragment());
        actaContenedoresFragment = (ActaContenedoresFragment) restoredOr(viewPager, 1, new ActaContenedoresFragment());
        actaPrecintosFragment = (ActaPrecintosFragment) restoredOr(viewPager, 2, new ActaPrecintosFragment());
        actaMuestreoFragment = (ActaMuestreoFragment) restoredOr(viewPager, 3, new ActaMuestreoFragment());
        actaFumigacionFragment = (ActaFumigacionFragment) restoredOr(viewPager, 4, new ActaFumigacionFragment());
        actaDesinfeccionFragment = (ActaDesinfeccionFragment) restoredOr(viewPager, 5, new ActaDesinfeccionFragment());
        actaTarjaFragment = (ActaTarjaFragment) restoredOr(viewPager, 6, new ActaTarjaFragment());
        actaTrasiegoFragment = (ActaTrasiegoFragment) restoredOr(viewPager, 7, new ActaTrasiegoFragment());
        actaInspectoresFragment = (ActaInspectoresFragment) restoredOr(viewPager, 8, new ActaInspectoresFragment());
        actaCierreFragment = (ActaCierreFragment) restoredOr(viewPager, 9, new ActaCierreFragment());

        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(actaGeneralFragment, "General");
        adapter.addFragment(actaContenedoresFragment, "Contenedores");
        adapter.addFragment(actaPrecintosFragment, "Precintos");
        adapter.addFragment(actaMuestreoFragment, "Muestreo");
        adapter.addFragment(actaFumigacionFragment, "Fumigación");
        adapter.addFragment(actaDesinfeccionFragment, "Desinfección");
        adapter.addFragment(actaTarjaFragment, "Tarja");
        adapter.addFragment(actaTrasiegoFragment, "Trasiego");
        adapter.addFragment(actaInspectoresFragment, "Inspectores");
        adapter.addFragment(actaCierreFragment, "Cierre");
        viewPager.setAdapter(adapter);
    }

    /**
     * The page the fragment manager restored at position, found by the tag FragmentPagerAdapter
     * gives it, or fallback when there is none.
     */
    private Fragment restoredOr(ViewPager viewPager, int position, Fragment fallback) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return restored != null && restored.getClass() == fallback.getClass() ? restored : fallback;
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
                // PreviewPDFActivity (filtro 0) reads the OL from "olData"/"ol" and shows its PDF
                // for states 3 and 4, otherwise its PDFpreview. The stored copy is refreshed first
                // because the tabs change state and PDF on olBean.
                try {
                    AppPreferences.createPreference(this, "olData", "ol", new Gson().toJson(olBean));
                    Intent i = new Intent(getApplicationContext(), PreviewPDFActivity.class);
                    i.putExtra("estado", olBean.getLteEst() + "");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Saves the tab on screen. A plain save: the finishing saves are behind each tab's own buttons.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (actaGeneralFragment.isAdded()) actaGeneralFragment.save();
                break;
            case 1:
                if (actaContenedoresFragment.isAdded()) actaContenedoresFragment.save();
                break;
            case 2:
                if (actaPrecintosFragment.isAdded()) actaPrecintosFragment.save(false);
                break;
            case 3:
                if (actaMuestreoFragment.isAdded()) actaMuestreoFragment.save(false);
                break;
            case 4:
                if (actaFumigacionFragment.isAdded()) actaFumigacionFragment.save(false);
                break;
            case 5:
                if (actaDesinfeccionFragment.isAdded()) actaDesinfeccionFragment.save(false);
                break;
            case 6:
                if (actaTarjaFragment.isAdded()) actaTarjaFragment.save(false);
                break;
            case 7:
                if (actaTrasiegoFragment.isAdded()) actaTrasiegoFragment.save(false);
                break;
            case 8:
                if (actaInspectoresFragment.isAdded()) actaInspectoresFragment.save(false);
                break;
            case 9:
                if (actaCierreFragment.isAdded()) actaCierreFragment.save(false);
                break;
        }
        return true;
    }

    public void showBottomNavigationView(boolean show) {
        bottomNavigationView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With aboveBottomNav set, the snackbar is raised above the save bar while that bar is
     * visible.
     */
    public void msgSnackBarCustom(String type, String msg, boolean aboveBottomNav) {
        int marginV = 0;
        if (aboveBottomNav && bottomNavigationView.getVisibility() == View.VISIBLE) {
            marginV = heightBottomNavigationView;
        }
        Utils.msgSnackbar(findViewById(R.id.main_content), 0, marginV, type, msg);
    }

    /**
     * Opens the photo gallery of the lote, or of one container when contenedor is given. The
     * dialog is kept so onActivityResult can hand it the captured photo.
     */
    public void startFotoGallery(ContenedorBean contenedor) {
        fotosGalleryDialog = new FotosGalleryDialog(this, olBean.getLteCod(), contenedor);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                BECamera bECamera = CameraUtil.getPickImageIntent(ActaActivity.this, "");
                cameraPath = bECamera.getPath();
                startActivityForResult(bECamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            BECamera bECamera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, data);
            if (bECamera.isValidPhoto()) {
                fotosGalleryDialog.saveFoto(bECamera.getSerialPhoto());
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * After a state change the lot list that opened the acta gets RESULT_OK, so it is reloaded.
     */
    public void goBack() {
        if (refreshListOL) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
