/*
 * Shows one ruma from a daily report and lets the user edit and save it. onCreate reads the ruma
 * and report from the intent, fills the header from the stored OL preference and posts the ruma to
 * "repdia/rum/det". The "ListAll" reply fills the shared production and temperature lists and
 * builds three tab fragments. Tapping the bottom bar checks the precinto and the fragments' data,
 * then merges the bean's JSON with the fragments' arrays and posts it to "repdia/rum/add". A
 * successful "Update" sets UpdateRuma, which picks the result code on back. The fragment fields
 * stay null until the first list reply, and the inner adapter rebinds them to the instances the
 * pager really uses.
 */
package pe.elmelix.mineral.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReportDiarioRumaToSendBean;
import pe.elmelix.mineral.beans.ReportRumaPrdBean;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaBean;
import pe.elmelix.mineral.beans.ReporteRumaTmpBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleGeneralFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleProduccionFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleTemperaturaFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class ReporteDiarioRumasDetalleActivity extends FragmentActivity implements CallbackInterface, BottomNavigationView.OnNavigationItemSelectedListener {

    ReporteDiarioRumaDetalleProduccionFragment reporteDetalleProduccionFragment;
    ReporteDiarioRumaDetalleTemperaturaFragment reporteDetalleTemperaturaFragment;
    ReporteDiarioRumaDetalleGeneralFragment reporteDetalleGeneralFragment;
    /**
     * Set only when a save reply has status 0, and onBackPressed turns it into RESULT_OK. Once
     * true it stays true for the life of the activity, even if a later save fails.
     */
    public boolean UpdateRuma = false;

    private Adaptador adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The ruma from the intent extra "ruma". It is the body of the detail request and the source
     * of the codes and shift times copied into each save.
     */
    public ReporteDiarioRumaBean cReporteDiarioRuma;
    public ReporteDiarioBean repdiaBean;
    /**
     * Filled in place by the "ListAll" reply; oListTemp is also handed to the temperature fragment
     * when saving.
     */
    public List<ReportRumaPrdBean> oListProd;
    public List<ReporteRumaTmpBean> oListTemp;

    BottomNavigationView btn_save;

    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_num_ruma, tv_saldo;
    private EditText tv_fec_ini, tv_fec_fin, tv_precinto;
    public Olv2Bean olBean;
    public MsgDialog d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ruma_reporte_diario);

        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);

        Intent i = getIntent();
        // The launching intent must carry extras with a ReporteDiarioRumaBean under "ruma". If
        // there are no extras, getExtras() returns null and onCreate throws. "repdia" may be
        // absent, because the state check below tests it for null.
        cReporteDiarioRuma = (ReporteDiarioRumaBean) i.getExtras().get("ruma");
        repdiaBean = (ReporteDiarioBean) i.getExtras().get("repdia");

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The header below uses this without a null check, so an OL must already be stored in
        // preferences.
        olBean = AppPreferences.getOlPreference(ReporteDiarioRumasDetalleActivity.this);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Any exception in this handler is only printed, so a failing save shows the user
                // nothing.
                try {

                    String temperatura = "";
                    String produccion = "";
                    String precinto = "";
                    // The fragments exist only after the detail list has loaded. Until then these
                    // strings stay empty and the null check below stops the save.
                    if(reporteDetalleTemperaturaFragment!=null){
                        temperatura = reporteDetalleTemperaturaFragment.UpdateFromAdapter(oListTemp);
                    }
                    if(reporteDetalleProduccionFragment!=null){
                        produccion = reporteDetalleProduccionFragment.UpdateFromAdapter();
                    }
                    if(reporteDetalleGeneralFragment!=null){
                        precinto = reporteDetalleGeneralFragment.getPrecinto();
                    }

                    // An empty precinto passes, but a non-empty one needs at least 7 characters:
                    // "ABC1234" is accepted and "ABC123" (6) shows the toast.
                    if (!precinto.isEmpty() && precinto.length() < 7){
                        Toast.makeText(ReporteDiarioRumasDetalleActivity.this, "El Precinto debe tener al menos 7 caracteres", Toast.LENGTH_SHORT).show();
                    } else{
                        if(reporteDetalleTemperaturaFragment == null || reporteDetalleProduccionFragment == null){
                            Toast.makeText(ReporteDiarioRumasDetalleActivity.this, "Espere a que cargue el detalle de la ruma", Toast.LENGTH_SHORT).show();
                        }else if(reporteDetalleTemperaturaFragment.haveTemperaturaPromedio().equals("0.0") && reporteDetalleProduccionFragment.have1000Sacos()){
                            Toast.makeText(ReporteDiarioRumasDetalleActivity.this, "Si la ruma tiene 1000 sacos debe registrar las temperaturas",Toast.LENGTH_SHORT).show();
                        }else{
                            // A production result with no '[' is treated as a message for the user
                            // and shown instead of being sent.
                            if(produccion.indexOf("[") == -1 ){
                                Toast.makeText(ReporteDiarioRumasDetalleActivity.this, produccion, Toast.LENGTH_SHORT).show();
                            }else{
                                ReportDiarioRumaToSendBean rep = new ReportDiarioRumaToSendBean();
                                rep.setDotEmiCod(cReporteDiarioRuma.getDotEmiCod());
                                rep.setFehTrnFin(cReporteDiarioRuma.getFehTrnFin());
                                rep.setFehTrnIni(cReporteDiarioRuma.getFehTrnIni());
                                rep.setOcmNum(cReporteDiarioRuma.getOcmNum() + "");
                                rep.setRepDiaCod(cReporteDiarioRuma.getRepDiaCod() + "");
                                rep.setSacPtrCod(precinto);
                                // Every save sends the estado as "1".
                                rep.setSacRumEst("1");
                                rep.setRumCod(cReporteDiarioRuma.getRumCod() + "");

                                Gson gson = new Gson();
                                String json = gson.toJson(rep);
                                // Append the temperature and production arrays to the bean's JSON object
                                String table = json.substring(0, json.length() - 1) + ","+temperatura+","+produccion+"}";
                                Log.d("Info", table);

                                // The reply arrives in wsResponse under the tag "Update".
                                new WS(ReporteDiarioRumasDetalleActivity.this, "POST", "repdia/rum/add", table, ReporteDiarioRumasDetalleActivity.this, "Update");
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returning false leaves the bottom item unselected, so it can be tapped again.
                return false;
            }
        });

        tv_cliente = findViewById(R.id.tv_cliente);
        tv_contrato = findViewById(R.id.tv_contrato);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        tv_fec_ini = findViewById(R.id.tv_fec_ini);
        tv_fec_fin = findViewById(R.id.tv_fec_fin);
        tv_precinto = findViewById(R.id.tv_precinto);
        tv_saldo = findViewById(R.id.tv_saldo);
        tv_num_ruma = findViewById(R.id.tv_num_ruma);

        tv_cliente.setText("OL " + olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // A report in state 3 hides the save bar, which leaves the detail read-only.
        if(repdiaBean!=null && repdiaBean.getRepDiaEst() == 3){
            btn_save.setVisibility(View.GONE);
        }

        // The reply comes back under "ListAll", and it is what creates the tab fragments.
        new WS(ReporteDiarioRumasDetalleActivity.this, "POST", "repdia/rum/det", new Gson().toJson(cReporteDiarioRuma), ReporteDiarioRumasDetalleActivity.this, "ListAll");
    }

    @Override
    public void wsResponse(JSONObject result, String tag) {
        try{
            if(tag.equals("Update")){
                // Both outcomes show the server's msg; only status 0 marks the ruma as updated.
                if(result.getInt("status") == 0){
                    UpdateRuma = true;
                    Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }else if(tag.equals("ListAll")){
                JSONObject data = null;
                if (result.getInt("status") == 0) {
                    data = result.getJSONObject("data");
                    // Existing lists are cleared and refilled rather than replaced, so the same
                    // list objects stay referenced after a reload.
                    if(oListProd!=null){
                        oListProd.clear();
                    }else{
                        oListProd = new ArrayList<>();
                    }

                    if(oListTemp!=null){
                        oListTemp.clear();
                    }else{
                        oListTemp = new ArrayList<>();
                    }
                    // A missing key or a wrong type throws. The outer catch only prints it, and
                    // the tabs are not built.
                    JSONArray jsonArray = data.getJSONArray("lstRepRumPrd");
                    JSONArray jsonArray2 = data.getJSONArray("lstRepRumTmp");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ReportRumaPrdBean prd = new ReportRumaPrdBean();
                        prd.setOriCod(jsonArray.getJSONObject(i).getString("OriCod"));
                        prd.setRepDiaCod(jsonArray.getJSONObject(i).getInt("RepDiaCod"));
                        prd.setRumCod(jsonArray.getJSONObject(i).getInt("RumCod"));
                        prd.setCntSacRum(jsonArray.getJSONObject(i).getInt("CntSacRum"));
                        prd.setPlcSacRum(jsonArray.getJSONObject(i).getString("PlcSacRum"));
                        prd.setFehHorFin(jsonArray.getJSONObject(i).getString("FehHorFin"));
                        prd.setFehHorIni(jsonArray.getJSONObject(i).getString("FehHorIni"));
                        oListProd.add(prd);
                    }

                    for (int i = 0; i < jsonArray2.length(); i++) {
                        ReporteRumaTmpBean tmp = new ReporteRumaTmpBean();
                        tmp.setOriCod(jsonArray2.getJSONObject(i).getString("OriCod"));
                        tmp.setRepDiaCod(jsonArray2.getJSONObject(i).getInt("RepDiaCod"));
                        // RumCod is read as a string here but as an int for production rows.
                        tmp.setRumCod(jsonArray2.getJSONObject(i).getString("RumCod"));
                        tmp.setTmpNum(jsonArray2.getJSONObject(i).getInt("TmpNum"));
                        tmp.setTmpVal(jsonArray2.getJSONObject(i).getString("TmpVal"));
                        tmp.setTmpEst(jsonArray2.getJSONObject(i).getString("TmpEst"));
                        oListTemp.add(tmp);
                    }
                    // Runs on every successful load and creates fresh fragments and a new adapter
                    // each time.
                    setupViewPager(viewPager);
                }else{
                    new MsgDialog(this, "error", result.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        reporteDetalleTemperaturaFragment = new ReporteDiarioRumaDetalleTemperaturaFragment();
        reporteDetalleProduccionFragment = new ReporteDiarioRumaDetalleProduccionFragment();
        reporteDetalleGeneralFragment = new ReporteDiarioRumaDetalleGeneralFragment();
        adapter = new Adaptador(getSupportFragmentManager());
        adapter.addFragment(reporteDetalleGeneralFragment, "General");
        adapter.addFragment(reporteDetalleProduccionFragment, "Producción");
        adapter.addFragment(reporteDetalleTemperaturaFragment, "Temperatura");
        // A limit of 2 keeps all three pages alive together, so each fragment keeps its views
        // while another tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Focus is cleared in both editing fragments on every tab switch, whichever tab is
                // chosen.
                reporteDetalleGeneralFragment.clearFocus();
                reporteDetalleProduccionFragment.clearFocusView();
                // Position 2 is the Temperatura page only because of the addFragment order above,
                // so reordering the pages means changing this index.
                if(position == 2){
                    reporteDetalleTemperaturaFragment.LoadFromTabs();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(UpdateRuma){
            // The result must be set before finish() for the caller to receive it.
            setResult(Activity.RESULT_OK);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
        super.onBackPressed();
    }

    private class Adaptador extends FragmentPagerAdapter {
        /**
         * Pages and titles are kept in two parallel lists indexed by position, so addFragment must
         * add to both.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;

        public Adaptador(FragmentManager fm) {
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
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return a fragment it already holds instead of the one from
            // getItem, for example after the activity is recreated. Reassigning the activity
            // fields here keeps the save handler working with the fragments actually on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ReporteDiarioRumaDetalleGeneralFragment) {
                reporteDetalleGeneralFragment = (ReporteDiarioRumaDetalleGeneralFragment) item;
            } else if (item instanceof ReporteDiarioRumaDetalleProduccionFragment) {
                reporteDetalleProduccionFragment = (ReporteDiarioRumaDetalleProduccionFragment) item;
            } else if (item instanceof ReporteDiarioRumaDetalleTemperaturaFragment) {
                reporteDetalleTemperaturaFragment = (ReporteDiarioRumaDetalleTemperaturaFragment) item;
            }
            return item;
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
            // Tracks the page the pager currently shows; the reference changes only when the page
            // changes.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
