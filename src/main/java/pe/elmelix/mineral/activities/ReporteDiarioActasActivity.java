/*
 * Drives a five-tab editor for one sampling record, identified by the OL bean read from
 * preferences plus a record number from the launching intent. Fragments sit in a ViewPager, and
 * selecting a tab hands that tab's bean (Tab0 to Tab4) to its fragment. Saving a tab posts to
 * "acmprd/add/<tab>". A "ResponseTab<n>" reply updates AcmNum and triggers a full reload through
 * "acmprd", whose "goToDetail" reply rebuilds all five beans. For the analysis tab, services are
 * loaded first and packages second, and each service is tagged with its package code. Every
 * request names this activity as listener, and wsResponse routes each reply by its tag.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ActaAnalisisBean;
import pe.elmelix.mineral.beans.FiltroMuestreoBean;
import pe.elmelix.mineral.beans.MuestreoGeneralBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.PackageAnalisisBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab0ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab1ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab2ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab3ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab4ToSendBean;
import pe.elmelix.mineral.beans.RumaActasBean;
import pe.elmelix.mineral.fragments.ReporteDiarioActaAlmacenamientoFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioActaAnalisisFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioActaEnvaseFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioActaGeneralFragment;
import pe.elmelix.mineral.fragments.ReporteDiarioActaRumasFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as its own web-service listener: each WS created here passes this activity and a tag, and
 * wsResponse picks its branch from that tag, so a new request type needs both a tag and a matching
 * branch.
 */
public class ReporteDiarioActasActivity extends FragmentActivity implements CallbackInterface {
    ImageView pdfView;
    public MuestreoGeneralBean allData = new MuestreoGeneralBean();
    ReporteDiarioActaGeneralFragment reporteDiarioActaGeneralFragment;
    ReporteDiarioActaAlmacenamientoFragment reporteDiarioActaAlmacenamientoFragment;
    ReporteDiarioActaAnalisisFragment reporteDiarioActaAnalisisFragment;
    ReporteDiarioActaRumasFragment reporteDiarioActaRumasFragment;
    ReporteDiarioActaEnvaseFragment reporteDiarioActaEnvaseFragment;
    /**
     * Set only by the three-argument callJsonService; the next successful "goToDetail" reply
     * consumes it, calling Validar on the closing fragment instead of toasting msj, and resets it
     * to false.
     */
    boolean callback = false;
    Olv2Bean olBean;
    /**
     * Record number sent in reload, service and package requests; it starts at 0, comes from the
     * intent in onCreate, and is replaced by "Valor" after every successful tab save.
     */
    int AcmNum=0;
    String AcmTipCod = "";
    String AcmPlaMue = "";
    String AcmPDF = "";
    /**
     * Defaults to 1; replaced by the intent extra or by "AcmPrdEst" in a reload, forwarded as text
     * to the PDF preview, and checked by the "ResponseTab4" branch before activating validation.
     */
    int AcmPrdEst = 1;
    /**
     * Message from the most recent save reply, shown as a toast once the reload that follows the
     * save succeeds, unless callback is set.
     */
    String msj = "";

    /**
     * The tab index is appended at call time, so saving tab 3 posts to "acmprd/add/3" and its
     * reply arrives tagged "ResponseTab3".
     */
    private String SERVICE_URL = "acmprd/add/";

    /**
     * Both lists are created empty in onCreate, and getList returns the field itself, so a
     * caller's changes to the list are seen here.
     */
    private List<RumaActasBean> MineBean;
    private List<RumaActasBean> AllBean;

    /**
     * Rebuilt in place on each "LoadService" reply; the later "LoadPaquete" reply fills in each
     * entry's package code.
     */
    private List<ActaAnalisisBean> itemAnalisis;
    private List<PackageAnalisisBean> itemPaquetes;

    /**
     * Filled from intent extras when "tipo" is true; otherwise they stay null until the first
     * successful reload, and tab selection passes whatever they hold at that moment.
     */
    ReporteDiarioActaTab0ToSendBean Tab0;
    ReporteDiarioActaTab1ToSendBean Tab1;
    ReporteDiarioActaTab2ToSendBean Tab2;
    ReporteDiarioActaTab3ToSendBean Tab3;
    ReporteDiarioActaTab4ToSendBean Tab4;

    public String getAcmPDF() {
        return AcmPDF;
    }

    public void setAcmPDF(String acmPDF) {
        AcmPDF = acmPDF;
    }

    public int getAcmPrdEst() {
        return AcmPrdEst;
    }

    public void setAcmPrdEst(int acmPrdEst) {
        AcmPrdEst = acmPrdEst;
    }

    public ReporteDiarioActaTab0ToSendBean getTab0() {
        return Tab0;
    }

    public ReporteDiarioActaTab1ToSendBean getTab1() {
        return Tab1;
    }

    public ReporteDiarioActaTab2ToSendBean getTab2() {
        return Tab2;
    }

    public ReporteDiarioActaTab3ToSendBean getTab3() {
        return Tab3;
    }

    public ReporteDiarioActaTab4ToSendBean getTab4() {
        return Tab4;
    }

    /**
     * true returns MineBean and false returns AllBean, each the live list.
     */
    public List<RumaActasBean> getList(boolean isMine){
        return isMine ? MineBean : AllBean;
    }

    /**
     * Delegates to the adapter, which records the page the ViewPager last set as primary; it
     * returns null until that has happened at least once.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    public String getAcmTipCod() {
        return AcmTipCod;
    }

    public int getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(int acmNum) {
        AcmNum = acmNum;
    }

    public String getAcmPlaMue() {
        return AcmPlaMue;
    }

    public void setAcmPlaMue(String acmPlaMue) {
        AcmPlaMue = acmPlaMue;
    }

    public Olv2Bean getOlBean() {
        return olBean;
    }

    public List<ActaAnalisisBean> getItemAnalisis() {
        return itemAnalisis;
    }

    public List<PackageAnalisisBean> getItemPaquete() {
        return itemPaquetes;
    }

    /**
     * Sends the parameter rather than the field: DotEmiCod and OcmNum from olBean plus this
     * number, with the remaining four filter fields blank. The filter is serialized with Gson and
     * posted to "acmprd", and the reply is handled as "goToDetail".
     */
    public void getDataFromTabs(int AcmNum){
        FiltroMuestreoBean muestreo = new FiltroMuestreoBean(
                olBean.getDotEmiCod(),
                olBean.getOcmNum()+"",
                AcmNum+"",
                "","","","");
        Gson gson = new Gson();
        String muestreoJson = gson.toJson(muestreo);

        new WS(this, "POST", "acmprd", muestreoJson, this, "goToDetail");


    }

    /**
     * Builds the preview path from record number, DotEmiCod with spaces removed, and OcmNum:
     * number 12, code "AB 01" and OL 345 give "acmprd/pdfpreview/12/AB01/345". Any exception,
     * including a null olBean, ends as a toast instead of opening the preview.
     */
    public void showPdf() {
        try {
            Intent eIntent = new Intent(getApplicationContext(), PreviewPDFActivity.class);
            eIntent.putExtra("ActRumaM_est", getAcmPrdEst()+"");
            eIntent.putExtra("ActRumaM_url", "acmprd/pdfpreview/" + getAcmNum() +"/"+getOlBean().getDotEmiCod().replace(" ","")+"/"+getOlBean().getOcmNum());
            eIntent.putExtra("ActRumaM_pdf", getAcmPDF()+"");
            startActivity(eIntent);
        } catch (Exception e) {
            Toast.makeText(ReporteDiarioActasActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Cargamos la información del A-D seleccionado
        MineBean = new ArrayList<>();
        AllBean = new ArrayList<>();

        setContentView(R.layout.activity_control_produccion_actas);

        // Everything below dereferences olBean, including header texts and every request body, so
        // it must be stored in preferences before this screen opens.
        olBean = AppPreferences.getOlPreference(this);

        Gson conv = new Gson(); // Convertir bean a json
        System.out.println(conv.toJson(olBean ).toString());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener((l) -> finish());

        Intent eIntent = getIntent();
        // With "tipo" true the caller supplies all five tab beans, and type code, number and
        // sampling plan are taken from Tab1 and Tab2. Otherwise only three loose extras are read:
        // AcmNum falls back to 0, and the string extras are null when absent.
        if (eIntent.getBooleanExtra("tipo", false)) {
            Tab0 = (ReporteDiarioActaTab0ToSendBean) eIntent.getExtras().get("Tab0");
            Tab1 = (ReporteDiarioActaTab1ToSendBean) eIntent.getExtras().get("Tab1");
            Tab2 = (ReporteDiarioActaTab2ToSendBean) eIntent.getExtras().get("Tab2");
            Tab3 = (ReporteDiarioActaTab3ToSendBean) eIntent.getExtras().get("Tab3");
            Tab4 = (ReporteDiarioActaTab4ToSendBean) eIntent.getExtras().get("Tab4");

            AcmTipCod = Tab1.getAcmTipCod();
            AcmNum = Tab1.getAcmNum();
            AcmPlaMue = Tab2.getAcmPlaMue();
            // Bundle.getInt yields 0 when "AcmPrdEst" is missing, which replaces the default of 1.
            AcmPrdEst = eIntent.getExtras().getInt("AcmPrdEst");
            AcmPDF = eIntent.getExtras().getString("PDF");


        } else {
            AcmTipCod = eIntent.getStringExtra("AcmTipCod");
            AcmNum = eIntent.getIntExtra("AcmNum", 0);
            AcmPlaMue = eIntent.getStringExtra("AcmPlaMue");

        }

        pdfView = findViewById(R.id.pdfView_);
        pdfView.setOnClickListener(v -> {
            showPdf();
        });


        tv_cliente.setText("OL " + olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        // A limit of 4 with five pages keeps every page within reach of any other, so all
        // fragments stay alive once created and the fragment fields that wsResponse calls into
        // keep pointing at attached fragments.
        viewPager.setOffscreenPageLimit(4);
        // The adapter must be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Data reaches a fragment only when its tab is selected, and it is taken from the current
        // Tab fields at that moment; reselecting or leaving a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch(position) {
                    case 0:
                        reporteDiarioActaGeneralFragment.setData(Tab0);
                        break;
                    case 1:
                        reporteDiarioActaAlmacenamientoFragment.setData(Tab1);
                        break;
                    case 2:
                        reporteDiarioActaAnalisisFragment.setData(Tab2,ReporteDiarioActasActivity.this);
                        break;
                    case 3:
                        reporteDiarioActaRumasFragment.setData(Tab3);
                        break;
                    case 4:
                        reporteDiarioActaEnvaseFragment.setData(Tab4);
                        // The closing tab also refreshes its UI right after receiving its bean.
                        reporteDiarioActaEnvaseFragment.inspectoUI(null,true);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            if (tag.equals("goToDetail")) {

                if (response.getInt("status") == 0) {
                    JSONArray array = response.getJSONArray("data");
                    // Only the first row of "data" is read. An empty array throws here, and the
                    // catch at the end of this method shows the error to the user.
                    JSONObject item = array.getJSONObject(0);
                    ReporteDiarioActaTab0ToSendBean tab0 = new ReporteDiarioActaTab0ToSendBean();
                    ReporteDiarioActaTab1ToSendBean tab1 = new ReporteDiarioActaTab1ToSendBean();
                    ReporteDiarioActaTab2ToSendBean tab2 = new ReporteDiarioActaTab2ToSendBean();
                    ReporteDiarioActaTab3ToSendBean tab3 = new ReporteDiarioActaTab3ToSendBean();
                    ReporteDiarioActaTab4ToSendBean tab4 = new ReporteDiarioActaTab4ToSendBean();
                    tab0.setOcmNum(item.getInt("OcmNum"));
                    tab0.setAcmNum(item.getInt("AcmNum"));
                    // Reading OriCod with get().toString() accepts either a number or a string
                    // before trimming.
                    tab0.setOriCod(item.get("OriCod").toString().trim());
                    tab0.setDotEmiCod(item.getString("DotEmiCod"));
                    tab0.setAcmTipCod(item.getString("AcmTipCod"));
                    // Only the exact text "Ene  1 1900 12:00AM", with its double space, is turned
                    // into an empty date; any other spelling of that value passes through
                    // unchanged.
                    tab0.setFehIni(item.getString("FehIni").equals("Ene  1 1900 12:00AM")?    "": item.getString("FehIni"));
                    tab0.setFehFin( item.getString("FehFin").equals("Ene  1 1900 12:00AM")?  "": item.getString("FehFin"));
                    tab0.setAcmLgt(item.getString("AcmLgt"));
                    tab0.setAcmRefCia(item.getString("AcmRefCia"));
                    tab0.setTmtCod(item.getString("TmtCod"));
                    tab0.setTmpAmb(item.getString("TmpAmb"));
                    tab0.setAcmPrcOri(item.getString("AcmPrcOri"));
                    tab0.setAcmLugIns(item.getString("AcmLugIns"));

                    tab1.setAcmNum(item.getInt("AcmNum"));
                    tab1.setOriCod(item.get("OriCod").toString().trim());
                    tab1.setDotEmiCod(item.getString("DotEmiCod"));
                    tab1.setAcmTipCod(item.getString("AcmTipCod"));
                    // These flags use getInt, which also accepts numeric strings such as "1"; text
                    // that is not a number throws and aborts the whole reload.
                    tab1.setAcmAlmAcc(item.getInt("AcmAlmAcc"));
                    tab1.setAcmAlmSobSac(item.getInt("AcmAlmSobSac"));
                    tab1.setAcmAlmSobMan(item.getInt("AcmAlmSobMan"));
                    tab1.setAcmAlmSobRip(item.getInt("AcmAlmSobRip"));
                    tab1.setAcmAlmSobCem(item.getInt("AcmAlmSobCem"));
                    tab1.setAcmAlmSobOtr(item.getString("AcmAlmSobOtr"));
                    tab1.setAcmAlmPrcMan(item.getInt("AcmAlmPrcMan"));
                    tab1.setAcmAlmPrcTec(item.getInt("AcmAlmPrcTec"));
                    tab1.setAcmAlmPrcInt(item.getInt("AcmAlmPrcInt"));
                    tab1.setAcmAlmZonLim(item.getInt("AcmAlmZonLim"));
                    tab1.setAcmAlmZonSec(item.getInt("AcmAlmZonSec"));
                    tab1.setAcmEnvCodSan(item.getInt("AcmEnvCodSan"));
                    tab1.setAcmEnvAdc(item.getInt("AcmEnvAdc"));
                    tab1.setAcmEnvNue(item.getInt("AcmEnvNue"));
                    tab1.setAcmEnvTipJum(item.getInt("AcmEnvTipJum"));
                    tab1.setAcmEnvFehPrd(item.getInt("AcmEnvFehPrd"));
                    tab1.setAcmEnvLgt(item.getInt("AcmEnvLgt"));
                    tab1.setAcmEnvCol(item.getString("AcmEnvCol"));
                    tab1.setAcmEnvRumCod(item.getInt("AcmEnvRumCod"));
                    tab1.setAcmEnvOtr(item.getString("AcmEnvOtr"));
                    tab1.setAcmEnvTipSac(item.getInt("AcmEnvTipSac"));


                    tab2.setOcmNum(item.getInt("OcmNum"));
                    tab2.setAcmNum(item.getInt("AcmNum"));
                    tab2.setOriCod(item.get("OriCod").toString().trim());
                    tab2.setDotEmiCod(item.getString("DotEmiCod"));
                    tab2.setAcmTipCod(item.getString("AcmTipCod"));
                    tab2.setAcmPlaMue(item.getString("AcmPlaMue").trim());
                    tab2.setAcmMbInd(item.getInt("AcmMbInd"));
                    tab2.setAcmQmInd(item.getInt("AcmQmInd"));

                    tab3.setOcmNum(item.getInt("OcmNum"));
                    tab3.setAcmNum(item.getInt("AcmNum"));
                    tab3.setOriCod(item.get("OriCod").toString().trim());
                    tab3.setDotEmiCod(item.getString("DotEmiCod"));
                    tab3.setAcmTipCod(item.getString("AcmTipCod"));

                    tab1.setOcmNum(item.getInt("OcmNum"));
                    tab3.setAcmPreMuePrc(item.getInt("AcmPreMuePrc"));
                    tab3.setAcmPreMueAbi(item.getInt("AcmPreMueAbi"));
                    tab3.setAcmPreMueSll(item.getInt("AcmPreMueSll"));
                    tab3.setAcmPreMue(item.getString("AcmPreMue"));

                    tab4.setOcmNum(item.getInt("OcmNum"));
                    tab4.setAcmNum(item.getInt("AcmNum"));
                    tab4.setOriCod(item.get("OriCod").toString().trim());
                    tab4.setDotEmiCod(item.getString("DotEmiCod"));
                    tab4.setAcmTipCod(item.getString("AcmTipCod"));
                    tab4.setAcmPrdObs(item.getString("AcmPrdObs"));
                    tab4.setFehCitIni(item.getString("FehCitIni"));
                    tab4.setFehCitFin(item.getString("FehCitFin"));
                    tab4.setFehCitDias(item.getString("FehCitDias"));
                    tab4.setFehCitTot(item.getString("FehCitTot"));
                    // The PDF value and state go to activity fields rather than a bean; showPdf
                    // and the next "ResponseTab4" check read them.
                    setAcmPDF(item.getString("AcmPrdPDF"));
                    setAcmPrdEst(item.getInt("AcmPrdEst"));

                    // The beans are published only after every field has parsed, so a failure
                    // anywhere above leaves Tab0 to Tab4 as they were.
                    Tab0 = tab0;
                    Tab1 = tab1;
                    Tab2 = tab2;
                    Tab3 = tab3;
                    Tab4 = tab4;

                    // After a save that asked for validation, the closing fragment validates
                    // against the freshly reloaded beans; otherwise the save's message is shown.
                    if(callback){
                        callback = false;
                        reporteDiarioActaEnvaseFragment.Validar();
                    }else
                        Toast.makeText(ReporteDiarioActasActivity.this, msj, Toast.LENGTH_SHORT).show();


                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } else if (tag.equals("LoadPaquete")) {

                if (response.getInt("status") == 0) {

                    // The list is cleared rather than replaced, so anyone holding it from
                    // getItemPaquete sees the new content.
                    if (itemPaquetes == null) {
                        itemPaquetes = new ArrayList<>();
                    } else {
                        itemPaquetes.clear();
                    }

                    // Here "data" is parsed from a string holding JSON, unlike the "goToDetail"
                    // branch, which reads it directly as an array.
                    JSONArray arrPqt = new JSONArray(response.getString("data"));
                    PackageAnalisisBean info = new PackageAnalisisBean();

                    // An empty array leaves itemPaquetes empty, but putPqtToAnalisis still runs
                    // and still refreshes the analysis fragment.
                    if (arrPqt.length() > 0) {
                        info.setOriCod(arrPqt.getJSONObject(0).getString("OriCod").trim());
                        info.setAcmNum(arrPqt.getJSONObject(0).getInt("AcmNum"));
                        info.setAcmSrvCod(arrPqt.getJSONObject(0).getInt("AcmSrvCod"));
                        info.setSrvCod(arrPqt.getJSONObject(0).getString("SrvCod").trim());
                        info.setPrdPqtDes(arrPqt.getJSONObject(0).getString("PrdPqtDes").trim());
                        info.setSrvSel(arrPqt.getJSONObject(0).getInt("SrvSel"));
                        info.setSrvTipCod(arrPqt.getJSONObject(0).getString("SrvTipCod").trim());
                        info.setPlnMueMB(arrPqt.getJSONObject(0).getString("PlnMueMB").trim());
                        info.setPrdPqtCod(arrPqt.getJSONObject(0).getString("PrdPqtCod").trim());
                        info.setPrdPqtDes(arrPqt.getJSONObject(0).getString("PrdPqtDes").trim());
                        info.setPqtTipCod(arrPqt.getJSONObject(0).getString("PqtTipCod").trim());

                        // Rows are grouped by runs of equal PrdPqtCod: rows (P1,S1), (P1,S2),
                        // (P2,S3) yield P1 with "S1,S2" and P2 with "S3". Only adjacent rows
                        // merge, so the order P1, P2, P1 yields three entries. An empty
                        // accumulated code list is replaced instead of getting a leading comma.
                        for (int i = 1; i < arrPqt.length(); i++) {
                            JSONObject jsnPackage = arrPqt.getJSONObject(i);
                            if (info.getPrdPqtCod().equals(jsnPackage.getString("PrdPqtCod").trim())) {
                                String srvc = info.getSrvCod();
                                if (srvc.isEmpty()) {
                                    info.setSrvCod(jsnPackage.getString("SrvCod").trim());
                                } else {
                                    info.setSrvCod(srvc + "," + jsnPackage.getString("SrvCod").trim());
                                }
                            } else {
                                itemPaquetes.add(info);

                                info = new PackageAnalisisBean();
                                info.setOriCod(jsnPackage.getString("OriCod").trim());
                                info.setAcmNum(jsnPackage.getInt("AcmNum"));
                                info.setAcmSrvCod(jsnPackage.getInt("AcmSrvCod"));
                                info.setSrvCod(jsnPackage.getString("SrvCod").trim());
                                info.setSrvSel(jsnPackage.getInt("SrvSel"));
                                info.setSrvTipCod(jsnPackage.getString("SrvTipCod").trim());
                                info.setPlnMueMB(jsnPackage.getString("PlnMueMB").trim());
                                info.setPrdPqtCod(jsnPackage.getString("PrdPqtCod").trim());
                                info.setPrdPqtDes(jsnPackage.getString("PrdPqtDes").trim());
                                info.setPqtTipCod(jsnPackage.getString("PqtTipCod").trim());
                            }
                        }
                        // The loop adds a package only when the code changes, so the last one
                        // still being built is added here.
                        itemPaquetes.add(info);
                    }

                    putPqtToAnalisis();

                } else {
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } else if (tag.equals("LoadService")) {

                // Services must be loaded before packages, because package tagging walks
                // itemAnalisis; chaining LoadPaqueteTab2 from this branch keeps that order.
                if (response.getInt("status") == 0) {

                    if (itemAnalisis == null) {
                        itemAnalisis = new ArrayList<>();
                    } else {
                        itemAnalisis.clear();
                    }

                    JSONArray arrServices = new JSONArray(response.getString("data"));

                    for (int i = 0; i < arrServices.length(); i++) {
                        JSONObject jsnService = arrServices.getJSONObject(i);
                        ActaAnalisisBean info = new ActaAnalisisBean();
                        info.setOriCod(jsnService.getString("OriCod").trim());
                        info.setAcmNum(jsnService.getInt("AcmNum"));
                        info.setAcmSrvCod(jsnService.getInt("AcmSrvCod"));
                        info.setSrvCod(jsnService.getString("SrvCod").trim());
                        info.setSrvDes(jsnService.getString("SrvDes").trim());
                        info.setSrvSel(jsnService.getInt("SrvSel"));
                        info.setSrvTipCod(jsnService.getString("SrvTipCod").trim());
                        // Each service starts with no package, so codes from an earlier load do
                        // not survive a reload.
                        info.setPrdPqtCod("");

                        itemAnalisis.add(info);
                    }

                    LoadPaqueteTab2();

                } else {
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            }else
            if(tag.equals("ResponseTab0")){
                // Save replies for tabs 0 to 3 are handled the same way: the first row's "Valor"
                // becomes AcmNum and "Mensaje" is kept for the toast after the reload. A record at
                // 0 that gets Valor 7 continues as record 7.
                if(response.getInt("status") == 0) {
                    JSONArray array = new JSONArray(response.getString("data"));
                    JSONObject item = array.getJSONObject(0);
                    AcmNum = item.getInt("Valor");
                    msj = item.getString("Mensaje");
                    getDataFromTabs(AcmNum);
                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }else
            if(tag.equals("ResponseTab1")){
                if(response.getInt("status") == 0) {
                    JSONArray array = new JSONArray(response.getString("data"));
                    JSONObject item = array.getJSONObject(0);
                    AcmNum = item.getInt("Valor");
                    msj = item.getString("Mensaje");
                    getDataFromTabs(AcmNum);
                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }else
            if(tag.equals("ResponseTab2")){
                if(response.getInt("status") == 0) {
                    JSONArray array = new JSONArray(response.getString("data"));
                    JSONObject item = array.getJSONObject(0);
                    AcmNum = item.getInt("Valor");
                    msj = item.getString("Mensaje");
                    getDataFromTabs(AcmNum);
                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }else
            if(tag.equals("ResponseTab3")){
                if(response.getInt("status") == 0) {
                    JSONArray array = new JSONArray(response.getString("data"));
                    JSONObject item = array.getJSONObject(0);
                    AcmNum = item.getInt("Valor");
                    msj = item.getString("Mensaje");
                    getDataFromTabs(AcmNum);
                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }else
            if(tag.equals("ResponseTab4")){
                if(response.getInt("status") == 0) {
                    JSONArray array = new JSONArray(response.getString("data"));
                    JSONObject item = array.getJSONObject(0);
                    AcmNum = item.getInt("Valor");
                    msj = item.getString("Mensaje");
                    // The state checked here is the one from before this save, because the reload
                    // that refreshes AcmPrdEst is only requested on the next line and answers
                    // later.
                    if(getAcmPrdEst() == 1) {
                        reporteDiarioActaEnvaseFragment.ActivateValidar();
                    }
                    getDataFromTabs(AcmNum);
                }else{
                    Toast.makeText(ReporteDiarioActasActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReporteDiarioActasActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Whole codes are compared, so codsrvc "S1,S2" tags services S1 and S2 with cod, while a
     * service coded "S" stays untagged.
     */
    private void addPqtToAnalisi(String cod, String codsrvc) {
        for (int i = 0; i < itemAnalisis.size(); i++) {
            // The match compares against each separate code in the comma-joined list. Packages
            // are applied in list order, so a service that matches more than one package keeps
            // the last package's code.
            String srv = itemAnalisis.get(i).getSrvCod();
            if (!srv.isEmpty() && Arrays.asList(codsrvc.split(",")).contains(srv)) {
                itemAnalisis.get(i).setPrdPqtCod(cod);
            }
        }
    }
    /**
     * Applies every loaded package to the service list, then asks the analysis fragment, if it
     * exists, to refresh its package list.
     */
    private void putPqtToAnalisis() {
        for (int i = 0; i < itemPaquetes.size(); i++) {
            addPqtToAnalisi(itemPaquetes.get(i).getPrdPqtCod(), itemPaquetes.get(i).getSrvCod());
        }
        if (reporteDiarioActaAnalisisFragment != null)
            reporteDiarioActaAnalisisFragment.getPckList();
    }
    /**
     * This overload leaves callback unchanged, so a true flag from an earlier call stays set until
     * a successful reload consumes it.
     */
    public void callJsonService(String jsonToSend,int Tab){
        new WS(this, "POST", SERVICE_URL+Tab, jsonToSend, this, "ResponseTab"+Tab);
    }

    /**
     * Passing true makes the reload after this save call Validar on the closing fragment instead
     * of showing the save message.
     */
    public void callJsonService(String jsonToSend,int Tab,boolean callback){
        this.callback = callback;
        new WS(this, "POST", SERVICE_URL+Tab, jsonToSend, this, "ResponseTab"+Tab);
    }


    // ----------------------------
    // Código para Contenedor View Pager
    // ----------------------------
    private Adaptador adapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton ib_back;

    private TextView tv_cliente;
    private TextView tv_contrato;
    private TextView tv_idOlLote;

    /**
     * The order of addFragment fixes positions 0 to 4, which onTabSelected and instantiateItem
     * both switch on, so reordering tabs means changing those switches too.
     */
    private void setupViewPager(ViewPager viewPager) {

        reporteDiarioActaGeneralFragment = new ReporteDiarioActaGeneralFragment();
        reporteDiarioActaAlmacenamientoFragment = new ReporteDiarioActaAlmacenamientoFragment();
        reporteDiarioActaAnalisisFragment = new ReporteDiarioActaAnalisisFragment();
        reporteDiarioActaRumasFragment = new ReporteDiarioActaRumasFragment();
        reporteDiarioActaEnvaseFragment = new ReporteDiarioActaEnvaseFragment();

        adapter = new Adaptador(getSupportFragmentManager());
        adapter.addFragment(reporteDiarioActaGeneralFragment, "General");
        adapter.addFragment(reporteDiarioActaAlmacenamientoFragment, "Almacenamiento Envase");
        adapter.addFragment(reporteDiarioActaAnalisisFragment, "Analisis");
        adapter.addFragment(reporteDiarioActaRumasFragment, "Rumas");
        adapter.addFragment(reporteDiarioActaEnvaseFragment, "Cierre");


        viewPager.setAdapter(adapter);

    }
    /**
     * Keeps fragments and titles in two parallel lists indexed by position and tracks the primary
     * page for getCurrentFragment.
     */
    private class Adaptador extends FragmentPagerAdapter {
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

        /**
         * After the activity is recreated, the FragmentManager can return a restored fragment
         * instead of the one from getItem. Writing it back into the list and the activity fields
         * lets later calls reach the fragment actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            switch (position) {
                case 0: reporteDiarioActaGeneralFragment = (ReporteDiarioActaGeneralFragment) fragment; break;
                case 1: reporteDiarioActaAlmacenamientoFragment = (ReporteDiarioActaAlmacenamientoFragment) fragment; break;
                case 2: reporteDiarioActaAnalisisFragment = (ReporteDiarioActaAnalisisFragment) fragment; break;
                case 3: reporteDiarioActaRumasFragment = (ReporteDiarioActaRumasFragment) fragment; break;
                case 4: reporteDiarioActaEnvaseFragment = (ReporteDiarioActaEnvaseFragment) fragment; break;
            }
            return fragment;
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
         * Runs each time the ViewPager settles on a page, so mCurrentFragment follows the visible
         * tab.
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
     * The request body is assembled by hand: OriCod and DotEmiCod are quoted strings, while OcmNum
     * and AcmNum are bare numbers. The "LoadService" reply then chains into the package request.
     */
    public void LoadServiceTab2() {
        String json = "{\n"+
                "\"OriCod\" : \""+olBean.getOriCod()+"\",\n"+
                "\"DotEmiCod\" : \""+olBean.getDotEmiCod()+"\", \n"+
                "\"OcmNum\" : "+olBean.getOcmNum()+", \n"+
                "\"AcmNum\" : "+AcmNum+"\n"+
                "}";

        new WS(this, "POST", "acmprd/srv", json, this, "LoadService");
    }

    /**
     * The body matches the service request plus "TipoMuestreo" taken from AcmTipCod. Its
     * "LoadPaquete" reply tags entries in itemAnalisis, so it must follow a service load.
     */
    public void LoadPaqueteTab2() {
        String json = "{\n"+
                "\"OriCod\" : \""+olBean.getOriCod()+"\",\n"+
                "\"DotEmiCod\" : \""+olBean.getDotEmiCod()+"\", \n"+
                "\"OcmNum\" : "+olBean.getOcmNum()+", \n"+
                "\"AcmNum\" : "+AcmNum+", \n"+
                "\"TipoMuestreo\" : \""+AcmTipCod+"\""+ "}";

        new WS(this, "POST", "acmprd/pqt", json, this, "LoadPaquete");
    }
}
