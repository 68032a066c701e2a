/*
 * Lists rumas removed from the daily report and lets the user re-add the ones marked active. The
 * list comes from the static ListDelete of ReporteDiarioRumasActivity, which must be filled before
 * this screen starts. Saving copies each marked item into a new bean flagged isReadd and appends
 * it to that activity's static olList. It then removes marked items from ListDelete and finishes
 * with RESULT_OK. Back finishes with RESULT_CANCELED. The two screens share data only through
 * those static lists.
 */
package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.IncidenciasAdapter;
import pe.elmelix.mineral.adapters.ReporteDiarioRumaDeleteAdapter;
import pe.elmelix.mineral.beans.IncidenciaBean;
import pe.elmelix.mineral.beans.IncidenciaDetBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogV3;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;

public class AddRumasActivity extends AppCompatActivity implements CallbackInterface, View.OnClickListener {
    private Toolbar mToolbar;
    FloatingActionButton btn_add;
    BottomNavigationView btn_guardar;
    public static ListView lv_delete;
    public static LinearLayout ll_add, ll_include;
    public static TextView tv_msg;
    public static IncidenciasAdapter adapter;
    public static List<IncidenciaBean> olList;

    /**
     * Created only when ListDelete has items; data() reads it only on that path.
     */
    public static ReporteDiarioRumaDeleteAdapter adapterDelete;

    public static FotosGalleryDialogV3 fotosGalleryDialog;

    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private String imageString = "";

    IncidenciaBean incidencia;
    ImageView iv_notFound;
    public static IncidenciaDetBean incidenciaDet;
    FrameLayout fl_deleterumas;
    private Utils utils;
    private Fragment fragment;
    private FrameLayout fl_aforoTrasiego;
    private TextView tv_ruma;
    public EditText et_focusInit;
    private Button btn_buscar;
    private EditText et_buscar;

    public String repDiaCod = "";
    public String rumCod = "";
    public String rumDes = "";
    public String ocmNum = "";
    public String oriCod = "";
    public String repRumCod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrumas);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Rumas eliminadas");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lv_delete = (ListView) findViewById(R.id.lv_delete);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        fl_deleterumas = (FrameLayout) findViewById(R.id.fl_deleterumas);
        utils = new Utils(this);

        btn_guardar = (BottomNavigationView) findViewById(R.id.btn_guardar);

        // An empty ListDelete shows a not-found image instead of the list; any exception here is
        // only printed, leaving the screen without a list.
        try {
            if (ReporteDiarioRumasActivity.ListDelete.size() == 0) {
                fl_deleterumas.addView(utils.imageNotFound(false));
            } else {
                adapterDelete = new ReporteDiarioRumaDeleteAdapter(this, ReporteDiarioRumasActivity.ListDelete);
                lv_delete.setAdapter(adapterDelete);
                if (ReporteDiarioRumasActivity.ListDelete.size() == 0) {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText("No existen resultados para ese término de búsqueda");
                } else {
                    tv_msg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the click listener and the item listener lead to data(); the item listener reacts
        // only to an item whose id equals the view's own id.
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                data();
            }
        });

        btn_guardar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.btn_guardar) {
                    data();
                }
                return true;
            }
        });
    }

    public void data() {
        try {

            // Nothing to re-add: the user sees a toast and the screen stays open.
            if (ReporteDiarioRumasActivity.ListDelete.size() == 0) {

                Toast.makeText(AddRumasActivity.this, "Sin rumas eliminadas", Toast.LENGTH_SHORT).show();

            } else {
                // Each marked item becomes a fresh bean copied field by field, with isReadd set.
                // For example, three items with only the second marked append one bean to olList.
                for (int i = 0; i < adapterDelete.getCount(); i++) {
                    ReporteDiarioRumaBean model = new ReporteDiarioRumaBean();
                    if (adapterDelete.getItem(i).isActivar()) {

                        model.setDotEmiCod(adapterDelete.getItem(i).getDotEmiCod());
                        model.setOriCod(adapterDelete.getItem(i).getOriCod());
                        model.setRepDiaCod(adapterDelete.getItem(i).getRepDiaCod());
                        model.setRumCod(adapterDelete.getItem(i).getRumCod());
                        model.setFehTrnIni(adapterDelete.getItem(i).getFehTrnIni());
                        model.setFehTrnFin(adapterDelete.getItem(i).getFehTrnFin());
                        model.setSacPtrCod(adapterDelete.getItem(i).getSacPtrCod());
                        model.setSacRumEst(adapterDelete.getItem(i).getSacRumEst());
                        model.setRumDes(adapterDelete.getItem(i).getRumDes());
                        model.setSalAnt(adapterDelete.getItem(i).getSalAnt());
                        model.setSacPro(adapterDelete.getItem(i).getSacPro());
                        model.setTmpPro(adapterDelete.getItem(i).getTmpPro());
                        model.setOcmNum(adapterDelete.getItem(i).getOcmNum());
                        model.isReadd = true;
                        ReporteDiarioRumasActivity.olList.add(model);
                    }
                }
                try {
                    // Walking from the end means removing index i does not shift the items still
                    // to be checked. For example, marked items at 0 and 2 are removed as 2, then
                    // 0.
                    for (int i = adapterDelete.getCount() - 1; i >= 0; i--) {
                        if (adapterDelete.getItem(i).isActivar()) {
                            ReporteDiarioRumasActivity.ListDelete.remove(i);
                        }
                    }
                } catch (Exception ignored) {

                }
                try {
                    for (int i = 0; i < adapterDelete.getCount(); i++) {
                        if (adapterDelete.getItem(i).isActivar()) {
                            ReporteDiarioRumasActivity.ListDelete.remove(i);
                        }
                    }
                } catch (Exception ignored) {

                }

                // RESULT_OK tells the caller that olList and ListDelete changed; an exception
                // anywhere in data() skips this and leaves the screen open.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it also returns RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject OResponse, String codResponse) {

    }

    @Override
    public void onBackPressed() {
        // The canceled result lets the caller know nothing was re-added from this screen.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }
}
