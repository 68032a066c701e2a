package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.transolutiosystem.tsslib.util.CommonFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabReporteDiarioFragment;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

/**
 * Production control of one OL, with two tabs: 0 Rumas (piles) and 1 Reporte diario. The OL is
 * the Olv2Bean that ControlProduccionRumasFragment stored under "olData"/"ol"; no extras are read.
 * The photo flow of the piles is handled by CtrlProdRumasTabRumasFragment itself.
 */
public class ControlProduccionRumasActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tv_cliente, tv_contrato, tv_idOlLote;
    private ImageButton ib_back;
    TabsAdapter adapter;

    public Olv2Bean olBean;
    /**
     * Options of the quality selector of each pile (RumCldCod): the OL's qualities (OcmCalNum,
     * OcmCalDes) from the same "calidad" action the shipment's repeso tab asks. Filled in place
     * when the reply comes, so the piles' adapter, which holds this list, sees them.
     */
    public List<ParametrosBean> ArrayCalidad;

    /**
     * Returns the pager's last primary page. This is null before the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_produccion_rumas);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        olBean = AppPreferences.getOlPreference(this);
        ArrayCalidad = new ArrayList<>();
        new WS(this, "GET", WS.mn + "calidad?DotEmiCod=" + olBean.getDotEmiCod() + "&OcmNum=" + olBean.getOcmNum(), "", this, "Calidad");

        // Same header as ReporteDiarioRumasActivity, which shows this OL too.
        tv_cliente.setText("OL " + olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Both tabs take photos or open files.
        CommonFunctions.RequestPermissions(this);
    }

    /**
     * The add order fixes the tab positions 0 and 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(CtrlProdRumasTabRumasFragment.singleInstance(), "RUMAS");
        adapter.addFragment(CtrlProdRumasTabReporteDiarioFragment.singleInstance(), "REPORTE DIARIO");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void wsResponse(JSONObject json, String tag) {
        try {
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                ArrayCalidad.add(new ParametrosBean(data.getJSONObject(i).getString("OcmCalNum"), data.getJSONObject(i).getString("OcmCalDes")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
