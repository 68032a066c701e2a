/*
 * Exercises the production sampling actas under Robolectric. setUp logs in and opens the first OL
 * from the drawer into the filter screen, whose list holds that OL's actas. The tests clone,
 * delete, filter, create and preview actas, fill the five tabs of an acta, validate it, sign it
 * and finalize it. They also check the refusals for deleting a finalized acta, saving a tab before
 * General, and validating or finalizing with missing data. Assertions read the acmprd rows and
 * related tables of the server store, while helpers from Rumas, ReportesRumasTest and EmbarqueTest
 * perform the taps, picks and saves.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pe.elmelix.mineral.activities.FiltroRumasActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.activities.TiposMuestraActivity;
import pe.elmelix.mineral.fragments.ReporteDiarioActaGeneralFragment;
import pe.elmelix.mineral.host.AppHost;

/** Sampling actas of production: filter, create, clone, delete, preview. */
@RunWith(RobolectricTestRunner.class)
public class ActasRumasTest {

    AppHost host;
    /**
     * The filter screen opened in setUp, where every test starts.
     */
    FiltroRumasActivity filtro;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("jefe01", "clave123");
        filtro = openActas(host);
    }

    /** Drawer "Actas de muestreo de producción", then OL 31001. */
    static FiltroRumasActivity openActas(AppHost host) throws Exception {
        // Opens the drawer entry with this id; the list shown reuses lv_ol for its OLs.
        host.drawer(1314);
        ListView ols = host.view(R.id.lv_ol);
        ols.performItemClick(Rumas.row(ols, 0), 0, 0);
        // Tapping an OL starts the filter screen, which follow returns once it is running.
        FiltroRumasActivity f = (FiltroRumasActivity) host.follow(5000);
        host.settle();
        return f;
    }

    JsonObject acta(int num) {
        // Actas are keyed by AcmNum as a string; the result is null when no such acta exists.
        return host.server.store.first("acmprd", "AcmNum", String.valueOf(num));
    }

    ListView actas() {
        // On the filter screen the actas list reuses the lv_ol id.
        return host.view(R.id.lv_ol);
    }

    @Test
    public void filtersClonesDeletesCreatesAndPreviewsActas() throws Exception {
        // Two seeded actas: number 1 is open and number 2 is finalized.
        assertEquals(2, actas().getAdapter().getCount());
        // clone acta 1
        Rumas.row(actas(), 0).findViewById(R.id.ib_clonar).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertTrue(Rumas.message(host).endsWith("Acta de muestreo 3 clonada correctamente"));
        // The clone gets the next number, 3, and copies the contract reference of acta 1.
        assertEquals("CT-2026-15", acta(3).get("AcmRefCia").getAsString());
        assertEquals(3, actas().getAdapter().getCount());
        // delete the clone
        Rumas.row(actas(), 2).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        // Deleting sets the acta's state to 0 rather than removing its row, and the list then
        // hides it.
        assertEquals(0, Rumas.num(acta(3), "AcmPrdEst"));
        assertEquals(2, actas().getAdapter().getCount());
        // filter by type "Análisis de humedad" (02)
        host.click(R.id.et_tipo);
        // The second choice of the type picker is the "02" type; saving the filter leaves the
        // single acta that matches it.
        Rumas.pick(host, 1);
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        assertEquals(1, actas().getAdapter().getCount());
        List<String> fila = AppHost.texts(Rumas.row(actas(), 0));
        // The row shows the sack and pile totals of the matching acta.
        assertTrue(fila.toString(), fila.containsAll(List.of("Total Sacos : 350", "Cant Rumas : 2")));

        // a new acta: choose its type, fill General and save
        host.click(R.id.fab);
        assertTrue(host.follow(5000) instanceof TiposMuestraActivity);
        ListView tipos = host.view(R.id.lv_lista);
        // Row 0 of the types screen is type "01", which the new acta stores as AcmTipCod.
        tipos.performItemClick(Rumas.row(tipos, 0), 0, 0);
        ReporteDiarioActasActivity nueva = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        // The window is laid out and run idle before the tab fragments' views are looked up.
        Rumas.layout(nueva.getWindow().getDecorView());
        host.idle();
        View general = Rumas.fragmentView(nueva, ReporteDiarioActaGeneralFragment.class);
        // A new acta starts with "MAS" in the logo field.
        assertEquals("MAS", ((EditText) general.findViewById(R.id.tv_logotipo)).getText().toString());
        ((EditText) general.findViewById(R.id.tv_fec_ini)).setText("16/12/2026 08:00");
        ((EditText) general.findViewById(R.id.tv_fec_fin)).setText("16/12/2026 12:00");
        ((EditText) general.findViewById(R.id.tv_termometro)).setText("TM-07");
        ((EditText) general.findViewById(R.id.tv_tem_ambiente)).setText("22");
        ((EditText) general.findViewById(R.id.tv_contrato)).setText("CT-2026-20");
        // Saving General is what creates the acta in the store, as number 4, and the activity then
        // holds that number.
        ReportesRumasTest.save(host, general.findViewById(R.id.btn_save));
        JsonObject creada = acta(4);
        assertEquals("01", creada.get("AcmTipCod").getAsString());
        assertEquals("CT-2026-20", creada.get("AcmRefCia").getAsString());
        assertEquals("16/12/2026 08:00", creada.get("FehIni").getAsString());
        assertEquals(4, nueva.getAcmNum());

        // its PDF preview
        host.view(R.id.pdfView_).performClick();
        assertTrue(host.follow(5000) instanceof PreviewPDFActivity);
        // The preview asks the server for the PDF of acta 4 of OL 31001; the wait ends once that
        // request has been seen exactly once.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "acmprd/pdfpreview/4/001/31001") == 1, 10000));
    }

    /**
     * Selects the tab at this position and lets its fragment settle.
     */
    static void tab(AppHost host, int pos) {
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.tabs)).getTabAt(pos).select();
        host.settle();
    }

    @Test
    public void fillsTheFiveTabsSignsAndFinalizesAnActa() throws Exception {
        // Tapping the row body opens acta 1 for editing.
        Rumas.row(actas(), 0).findViewById(R.id.containerToClick).performClick();
        host.settle();
        ReporteDiarioActasActivity a = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        Rumas.layout(a.getWindow().getDecorView());
        host.idle();
        assertEquals(1, a.getAcmNum());
        // General
        View general = Rumas.fragmentView(a, ReporteDiarioActaGeneralFragment.class);
        assertEquals("CT-2026-15", ((EditText) general.findViewById(R.id.tv_contrato)).getText().toString());
        ((EditText) general.findViewById(R.id.tv_termometro)).setText("TM-08");
        ReportesRumasTest.save(host, general.findViewById(R.id.btn_save));
        // Each tab has its own save button, and every save writes its fields back to the acta row
        // at once.
        assertEquals("TM-08", acta(1).get("TmtCod").getAsString());
        // Almacenamiento / envase
        tab(host, 1);
        View almacen = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaAlmacenamientoFragment.class);
        ((android.widget.CompoundButton) almacen.findViewById(R.id.cb_acceso)).setChecked(true);
        ((android.widget.CompoundButton) almacen.findViewById(R.id.cb_sacov2)).setChecked(true);
        almacen.findViewById(R.id.et_color).performClick();
        Rumas.pick(host, 1);
        ReportesRumasTest.save(host, almacen.findViewById(R.id.btn_save));
        // Checked boxes are stored as 1, and the second colour of the picker is stored as "02".
        assertEquals(1, Rumas.num(acta(1), "AcmAlmAcc"));
        assertEquals(1, Rumas.num(acta(1), "AcmEnvTipSac"));
        assertEquals("02", acta(1).get("AcmEnvCol").getAsString());
        // Análisis: the services of the catalogue, a microbiological one with plan N5
        tab(host, 2);
        View analisis = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaAnalisisFragment.class);
        android.view.ViewGroup mb = analisis.findViewById(R.id.lv_microbiologico);
        // The microbiological services come from the catalogue, and two of them are listed.
        assertEquals(2, mb.getChildCount());
        ((android.widget.CompoundButton) analisis.findViewById(R.id.cb_microbiologia)).setChecked(true);
        ((android.widget.RadioButton) analisis.findViewById(R.id.cb_plan_opt2)).setChecked(true);
        ((android.widget.CompoundButton) mb.getChildAt(1).findViewById(R.id.item_analisis_check)).setChecked(true);
        ReportesRumasTest.save(host, analisis.findViewById(R.id.btn_save));
        // The checked second service is stored in acmsel with code 102, and the second plan option
        // is stored as N5.
        assertEquals("102", host.server.store.first("acmsel", "AcmNum", "1").get("SrvCod").getAsString());
        assertEquals("N5", acta(1).get("AcmPlaMue").getAsString());
        // Rumas: add R-101 from the OL's piles, with its sacks, seal and temperature
        tab(host, 3);
        View rumas = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaRumasFragment.class);
        rumas.findViewById(R.id.add_rumas).performClick();
        android.app.Dialog all = host.dialog();
        android.view.ViewGroup piles = all.findViewById(R.id.containerRumas);
        // The dialog lists the OL's three piles; checking the first one adds one row to the acta's
        // piles.
        assertEquals(3, piles.getChildCount());
        ((android.widget.CompoundButton) piles.getChildAt(0).findViewById(R.id.ib_check)).setChecked(true);
        all.findViewById(R.id.btn_save).performClick();
        android.view.ViewGroup mine = rumas.findViewById(R.id.container_rumas);
        assertEquals(1, mine.getChildCount());
        ((EditText) mine.getChildAt(0).findViewById(R.id.tv_precinto)).setText("PS00012");
        android.view.ViewGroup tab3 = (android.view.ViewGroup) rumas;
        // Only the direct children of the tab are scanned, so the seal fields inside the pile rows
        // keep their own values.
        for (int i = 0; i < tab3.getChildCount(); i++) {
            // the acta's own seal (each pile row has one with the same id)
            if (tab3.getChildAt(i).getId() == R.id.tv_precinto) ((EditText) tab3.getChildAt(i)).setText("PM00001");
        }
        ReportesRumasTest.save(host, rumas.findViewById(R.id.btn_save));
        JsonObject pile = host.server.store.first("acmrum", "AcmNum", "1");
        assertEquals("R-101", pile.get("RumDes").getAsString());
        // The pile keeps the 200 sacks it has in the OL's data.
        assertEquals(200, Rumas.num(pile, "RumCnt"));
        assertEquals("PM00001", acta(1).get("AcmPreMue").getAsString());
        // Cierre: dates and hours from General, an inspector, save, validate, sign, finalize
        tab(host, 4);
        View cierre = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaEnvaseFragment.class);
        // Closing fills its start date from the dates saved in General.
        assertTrue(((EditText) cierre.findViewById(R.id.et_fechaInicio)).getText().toString().startsWith("14/12/2026"));
        ListView ins = cierre.findViewById(R.id.lv_inpectores);
        ((android.widget.CompoundButton) Rumas.row(ins, 0).findViewById(R.id.cb_check)).setChecked(true);
        ((EditText) cierre.findViewById(R.id.et_observaciones)).setText("Muestreo sin observaciones");
        ReportesRumasTest.save(host, cierre.findViewById(R.id.btn_save));
        // Checking the first inspector stores the logged-in user, jefe01, in acmins.
        assertEquals("jefe01", host.server.store.first("acmins", "AcmNum", "1").get("UsuIns").getAsString());
        assertEquals("Muestreo sin observaciones", acta(1).get("AcmPrdObs").getAsString());
        cierre.findViewById(R.id.btn_validar).performClick();
        host.settle();
        assertEquals("Validacion correcta", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A passing validation reveals the button that leads to the signatures.
        assertEquals(View.VISIBLE, cierre.findViewById(R.id.btn_regFirmas).getVisibility());
        cierre.findViewById(R.id.btn_regFirmas).performClick();
        host.settle();
        Rumas.sign(host, 1, "Rosa Mendoza Salas", "41234567");
        // The signature is uploaded and stored as an https URL under signature type RAP.
        assertTrue(host.server.store.first("firmas", "LteCod", "1", "FirTipo", "RAP").get("firma").getAsString().startsWith("https://"));
        host.dialog().findViewById(R.id.btn_finalizar).performClick();
        // Finishing asks for confirmation; confirming sets the acta to state 2 and generates a PDF
        // whose URL answers 200.
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertTrue(Rumas.message(host).endsWith("Acta de muestreo finalizada correctamente"));
        assertEquals(2, Rumas.num(acta(1), "AcmPrdEst"));
        assertEquals(200, Rumas.fetch(acta(1).get("AcmPrdPDF").getAsString()));
        // OK downloads the PDF into the Download folder
        EmbarqueTest.lastDialogWith(R.id.tv_msg).findViewById(R.id.btn_confirm).performClick();
        assertTrue(Rumas.message(host).contains("Busca el archivo en la carpeta 'SGS Embarque'"));
    }

    @Test
    public void actaRefusals() throws Exception {
        // a finalized acta can't be deleted
        Rumas.row(actas(), 1).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals("No se puede eliminar un acta finalizada", Rumas.message(host));
        assertEquals(2, Rumas.num(acta(2), "AcmPrdEst"));
        // a new acta must save General first: the server refuses another tab
        host.click(R.id.fab);
        host.follow(5000);
        ListView tipos = host.view(R.id.lv_lista);
        tipos.performItemClick(Rumas.row(tipos, 0), 0, 0);
        ReporteDiarioActasActivity nueva = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        Rumas.layout(nueva.getWindow().getDecorView());
        host.idle();
        View almacen = Rumas.fragmentView(nueva, pe.elmelix.mineral.fragments.ReporteDiarioActaAlmacenamientoFragment.class);
        // Saving another tab before General is refused with a toast, and no acta row is created.
        ReportesRumasTest.save(host, almacen.findViewById(R.id.btn_save));
        assertEquals("Debe registrar primero los datos generales", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2, host.server.store.list("acmprd").size());
    }

    @Test
    public void validationAndFinalizingRefusals() throws Exception {
        // The contract is blanked directly in the store before the acta opens, so validation sees
        // it as missing.
        acta(1).addProperty("AcmRefCia", "");
        Rumas.row(actas(), 0).findViewById(R.id.containerToClick).performClick();
        host.settle();
        ReporteDiarioActasActivity a = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        Rumas.layout(a.getWindow().getDecorView());
        host.idle();
        tab(host, 4);
        View cierre = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaEnvaseFragment.class);
        cierre.findViewById(R.id.btn_validar).performClick();
        host.settle();
        assertEquals("Debe registrar el contrato", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A failed validation keeps the signatures button hidden.
        assertEquals(View.GONE, cierre.findViewById(R.id.btn_regFirmas).getVisibility());
        // the sampling plan is asked for while the analyses include microbiology, and only then
        acta(1).addProperty("AcmRefCia", "CT-2026-15");
        // Validation reads the acta from the store, so these direct edits change its outcome
        // without saving anything from the screen.
        acta(1).addProperty("AcmPlaMue", "");
        cierre.findViewById(R.id.btn_validar).performClick();
        host.settle();
        // The seeded acta includes microbiology, so a blank plan is refused.
        assertEquals("Debe registrar el plan de muestreo", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tab(host, 2);
        View analisis = Rumas.fragmentView(a, pe.elmelix.mineral.fragments.ReporteDiarioActaAnalisisFragment.class);
        ((android.widget.CompoundButton) analisis.findViewById(R.id.cb_microbiologia)).setChecked(false);
        ((android.widget.CompoundButton) analisis.findViewById(R.id.cb_fisicoquimico)).setChecked(true);
        android.view.ViewGroup qm = analisis.findViewById(R.id.lv_fisico_quimico);
        ((android.widget.CompoundButton) qm.getChildAt(0).findViewById(R.id.item_analisis_check)).setChecked(true);
        ReportesRumasTest.save(host, analisis.findViewById(R.id.btn_save));
        // Saving with microbiology unchecked stores the indicator as 0, after which the plan is no
        // longer required.
        assertEquals(0, Rumas.num(acta(1), "AcmMbInd"));
        tab(host, 4);
        cierre.findViewById(R.id.btn_validar).performClick();
        host.settle();
        assertEquals("Validacion correcta", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cierre.findViewById(R.id.btn_regFirmas).getVisibility());
        // finalizing without a signature: the server refuses
        cierre.findViewById(R.id.btn_regFirmas).performClick();
        host.settle();
        host.dialog().findViewById(R.id.btn_finalizar).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        // Finalizing without any signature is refused, and the acta stays in state 1.
        assertEquals("Debe registrar al menos una firma", Rumas.message(host));
        assertEquals(1, Rumas.num(acta(1), "AcmPrdEst"));
    }
}
