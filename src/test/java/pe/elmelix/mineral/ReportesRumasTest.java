/*
 * Robolectric tests cover an OL's daily pile reports: the report list, the report editor, the
 * add-piles screen and the pile detail tabs. Each test resets Rumas tab state, logs in and opens
 * the first OL. From there it follows each started activity through host, setting host.current
 * back when it returns to an earlier screen. Saving always goes through the first item of a bottom
 * navigation view. Results are read from toasts, the Rumas message and the server store's repdia,
 * reprum, reprumtmp and firmas records, plus counts of logged requests.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pe.elmelix.mineral.activities.AddRumasActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasDetalleActivity;
import pe.elmelix.mineral.host.AppHost;

/** Daily production reports: list, preview, delete, open, create, fill, sign and finalize. */
@RunWith(RobolectricTestRunner.class)
public class ReportesRumasTest {

    /**
     * Views are looked up in host.current.
     */
    AppHost host;
    /**
     * The OL screen that each test returns to after following into other screens.
     */
    Activity ol;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // resetTabs runs before login and before any screen opens, so tab state from an earlier
        // test doesn't carry over.
        Rumas.resetTabs();
        host.login("jefe01", "clave123");
        ol = Rumas.openOl(host, 0);
    }

    JsonObject report(int cod) {
        // Returns the first repdia record whose RepDiaCod equals cod, compared as a string.
        return host.server.store.first("repdia", "RepDiaCod", String.valueOf(cod));
    }

    /** Opens the report at this position of the list. */
    Activity openReport(int pos) throws Exception {
        // The report list is read from the current activity, so host.current must point back at
        // the OL screen first.
        host.current = ol;
        ListView lv = Rumas.reports(host);
        Rumas.row(lv, pos).findViewById(R.id.containerToClick).performClick();
        Activity a = host.follow(5000);
        host.settle();
        return a;
    }

    static void save(AppHost host, View bnv) {
        com.google.android.material.bottomnavigation.BottomNavigationView b = (com.google.android.material.bottomnavigation.BottomNavigationView) bnv;
        // Triggers menu item 0, the save action, as a tap would. settle waits for the request and
        // its callbacks before callers assert.
        b.getMenu().performIdentifierAction(b.getMenu().getItem(0).getItemId(), 0);
        host.settle();
    }

    @Test
    public void listsPreviewsAndDeletesDailyReports() throws Exception {
        ListView lv = Rumas.reports(host);
        // The OL starts with exactly one report: in process, one pile and 200 sacks.
        assertEquals(1, lv.getAdapter().getCount());
        List<String> texts = AppHost.texts(Rumas.row(lv, 0));
        assertTrue(texts.toString(), texts.contains("Inicio Turno : 15/12/2026 07:00"));
        assertTrue(texts.contains("Cant Rumas : 1"));
        assertTrue(texts.contains("Total Sacos : 200"));
        assertTrue(texts.contains("Estado : En proceso"));

        Rumas.row(lv, 0).findViewById(R.id.ib_pdf).performClick();
        assertTrue(host.follow(5000) instanceof PreviewPDFActivity);
        // The test waits up to 10000 for exactly one preview request to be logged.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "repdia/pdfpreview/1/001/01/") == 1, 10000));

        host.current = ol;
        Rumas.row(lv, 0).findViewById(R.id.ib_delete).performClick();
        // Deleting asks for confirmation in a dialog before anything is sent.
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals("Reporte diario eliminado correctamente", ShadowToast.getTextOfLatestToast());
        // Deletion is soft: the record stays with RepDiaEst 0.
        assertEquals(0, Rumas.num(report(1), "RepDiaEst"));
        // With no report left, the list has no adapter at all rather than an empty one.
        assertEquals(null, Rumas.reports(host).getAdapter());
    }

    @Test
    public void opensAReportAndCreatesANewOne() throws Exception {
        Activity rep = openReport(0);
        assertTrue(rep instanceof ReporteDiarioRumasActivity);
        assertEquals("15/12/2026 07:00", ((EditText) host.view(R.id.tv_fec_ini)).getText().toString());
        assertEquals("TM-04", ((EditText) host.view(R.id.tv_termometro)).getText().toString());
        ListView piles = host.view(R.id.list_reprum);
        assertEquals(1, piles.getAdapter().getCount());
        assertTrue(AppHost.texts(Rumas.row(piles, 0)).contains("RUMA : R-101"));

        host.current = ol;
        // The floating button on the OL screen creates a new report. Its pile list comes prefilled
        // with 2 piles.
        Rumas.reportsFab(host).performClick();
        host.follow(5000);
        host.settle();
        piles = host.view(R.id.list_reprum);
        assertEquals(2, piles.getAdapter().getCount());
        host.type(R.id.tv_fec_ini, "16/12/2026 07:00");
        host.type(R.id.tv_termometro, "TM-05");
        host.type(R.id.tv_temp_ambiente, "21");
        host.type(R.id.tv_obs, "Turno con lluvia ligera");
        host.type(R.id.tv_fec_fin, "16/12/2026 15:00");
        save(host, host.view(R.id.btn_save));
        JsonObject nuevo = report(2);
        // The server stores the typed start with seconds appended.
        assertEquals("16/12/2026 07:00:00", nuevo.get("FehTrnIni").getAsString());
        assertEquals("21", nuevo.get("TmpAmb").getAsString());
        // Both prefilled piles are saved under the new report's code 2.
        assertEquals(2, host.server.store.where("reprum", "RepDiaCod", "2").size());
        assertEquals("Reporte diario registrado correctamente", ShadowToast.getTextOfLatestToast());
        // finalizing it in the same visit names its OL: the server goes on to ask for a signature
        host.click(R.id.ib_firma);
        host.settle();
        host.dialog().findViewById(R.id.btn_finalizar).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        // This message comes from the signature check, so the finalize request reached the server
        // with the new report's OL.
        assertEquals("Debe registrar al menos una firma", Rumas.message(host));
    }

    @Test
    public void aPileRowReusedForAnotherPileShowsThatPilesOwnMark() throws Exception {
        openReport(0);
        // Removing the pile from the report makes it a candidate on the add screen opened by fab.
        Rumas.row(host.view(R.id.list_reprum), 0).findViewById(R.id.ib_delete).performClick();
        host.click(R.id.fab);
        host.follow(5000);
        ListView removed = host.view(R.id.lv_delete);
        View row = Rumas.row(removed, 0);
        ((CheckBox) row.findViewById(R.id.cb_delete)).setChecked(true);
        // the list draws the second pile in the first one's row, as scrolling does
        row = removed.getAdapter().getView(1, row, removed);
        assertFalse(((CheckBox) row.findViewById(R.id.cb_delete)).isChecked());
        save(host, host.view(R.id.btn_guardar));
        // Only the one pile actually checked reaches the static ListDelete.
        assertEquals(1, ReporteDiarioRumasActivity.ListDelete.size());
    }

    @Test
    public void fillsAPileSignsAndFinalizesAReport() throws Exception {
        ReporteDiarioRumasActivity rep = (ReporteDiarioRumasActivity) openReport(0);
        host.type(R.id.tv_fec_fin, "15/12/2026 15:00");
        host.type(R.id.tv_temp_ambiente, "20");
        host.type(R.id.tv_obs, "Sin novedades");
        // take R-101 out, then re-add it with R-102
        ListView piles = host.view(R.id.list_reprum);
        Rumas.row(piles, 0).findViewById(R.id.ib_delete).performClick();
        // Removing R-101 empties the report's pile list.
        assertEquals(0, piles.getAdapter().getCount());
        host.click(R.id.fab);
        Activity add = host.follow(5000);
        assertTrue(add instanceof AddRumasActivity);
        // The add screen's tv_msg stays hidden while it has candidates.
        assertEquals(View.GONE, host.view(R.id.tv_msg).getVisibility());
        ListView removed = host.view(R.id.lv_delete);
        // Two candidates are offered, R-101 and R-102, and both are checked.
        assertEquals(2, removed.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            ((CheckBox) Rumas.row(removed, i).findViewById(R.id.cb_delete)).setChecked(true);
        }
        save(host, host.view(R.id.btn_guardar));
        assertTrue(add.isFinishing());
        host.current = rep;
        // The report only shows the 2 re-added piles after it is resumed, so the test resumes it
        // explicitly.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(rep);
        assertEquals(2, ((ListView) host.view(R.id.list_reprum)).getAdapter().getCount());
        save(host, host.view(R.id.btn_save));
        // The end of shift is stored with seconds appended, and both piles are saved under report
        // 1.
        assertEquals("15/12/2026 15:00:00", report(1).get("FehTrnFin").getAsString());
        assertEquals(2, host.server.store.where("reprum", "RepDiaCod", "1").size());

        // the pile's detail: seal, production (300 sacks), a third temperature
        piles = host.view(R.id.list_reprum);
        // R-101's row is found by its text, because the order after re-adding is not assumed.
        int r101 = AppHost.texts(Rumas.row(piles, 0)).contains("RUMA : R-101") ? 0 : 1;
        Rumas.row(piles, r101).findViewById(R.id.ib_edit).performClick();
        ReporteDiarioRumasDetalleActivity det = (ReporteDiarioRumasDetalleActivity) host.follow(5000);
        host.settle();
        // Layout and idle come before the lookups so the detail's tab fragments have built their
        // views.
        Rumas.layout(det.getWindow().getDecorView());
        host.idle();
        View general = Rumas.fragmentView(det, pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleGeneralFragment.class);
        ((EditText) general.findViewById(R.id.tv_precinto)).setText("PR12345");
        View prod = Rumas.fragmentView(det, pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleProduccionFragment.class);
        EditText cantidad = prod.findViewById(R.id.edt_cantidad);
        // The production row starts at the pile's 200 sacks. With one row, the total follows the
        // typed 300.
        assertEquals("200", cantidad.getText().toString());
        cantidad.setText("300");
        assertEquals("300", ((android.widget.TextView) prod.findViewById(R.id.tv_total_cantidad)).getText().toString());
        ((TabLayout) host.view(R.id.tabs)).getTabAt(2).select();
        host.idle();
        View temps = Rumas.fragmentView(det, pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleTemperaturaFragment.class);
        EditText t3 = temps.findViewById(R.id.et_rum_temp_3);
        // a reading typed and then deleted leaves the mean of the others; a selected decimal is retyped
        t3.setText("40");
        t3.setText("");
        // A reading cleared after typing leaves the mean of the two others, 24.5, so an empty
        // reading is left out rather than counted as 0.
        assertEquals("24.5 C", ((android.widget.TextView) temps.findViewById(R.id.tv_total_cantidad)).getText().toString());
        t3.setText("26.5");
        // Replacing the last character of "26.5" must keep the typed digit, giving "26.7".
        t3.getText().replace(3, 4, "7");
        assertEquals("26.7", t3.getText().toString());
        t3.setText("26");
        save(host, host.view(R.id.btn_save));
        assertEquals("Ruma actualizada correctamente", ShadowToast.getTextOfLatestToast());
        JsonObject row = host.server.store.first("reprum", "RepDiaCod", "1", "RumCod", "1");
        assertEquals(300, Rumas.num(row, "SacPro"));
        assertEquals("PR12345", row.get("SacPtrCod").getAsString());
        // Worked check: the two others sum to 49 (mean 24.5), so with 26 added the stored mean is
        // (49 + 26) / 3 = 25.0.
        assertEquals(25.0, row.get("TmpPro").getAsDouble(), 0.01);
        // Three temperature rows are stored for the pile.
        assertEquals(3, host.server.store.where("reprumtmp", "RepDiaCod", "1", "RumCod", "1").size());

        // sign as inspector, then finalize
        host.current = rep;
        host.click(R.id.ib_firma);
        host.settle();
        // Signs in position 0 with a name and document number.
        Rumas.sign(host, 0, "Carlos Quispe Huamán", "40123456");
        JsonObject firma = host.server.store.first("firmas", "LteCod", "1", "FirTipo", "RDP");
        // The stored signature is a URL, not raw image data.
        assertTrue(firma.get("firma").getAsString().startsWith("https://services.example/"));
        host.dialog().findViewById(R.id.btn_finalizar).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertTrue(Rumas.message(host).endsWith("Reporte diario finalizado correctamente"));
        // RepDiaEst 3 marks a finalized report, against 1 in process and 0 deleted.
        assertEquals(3, Rumas.num(report(1), "RepDiaEst"));
        // The generated PDF address must answer 200.
        assertEquals(200, Rumas.fetch(report(1).get("RepDiaPDF").getAsString()));
    }

    @Test
    public void reportRulesAndRefusals() throws Exception {
        // a new report needs the start of shift
        host.current = ol;
        Rumas.reportsFab(host).performClick();
        host.follow(5000);
        host.settle();
        int asked = host.server.router.count("POST", "repdia/add");
        save(host, host.view(R.id.btn_save));
        assertTrue(Rumas.message(host).endsWith("Debes completar todos los campos"));
        // finalizing without a signature: the server refuses
        ReporteDiarioRumasActivity rep = (ReporteDiarioRumasActivity) openReport(0);
        // finActaEmbarque is called directly. The server's first refusal is the missing end of
        // shift.
        rep.finActaEmbarque();
        host.settle();
        assertEquals("Debe indicar el fin de turno", Rumas.message(host));
        // the end of shift is picked against its start, read day first: 01/12 follows 30/11
        host.type(R.id.tv_fec_ini, "30/11/2026 07:00");
        host.click(R.id.tv_fec_fin);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is zero-based, so this picks the 1st of December. The time picker then adds
        // 08:00.
        Shadows.shadowOf(day).getOnDateSetListenerCallback().onDateSet(day.getDatePicker(), 2026, 11, 1);
        TimePickerDialog hour = (TimePickerDialog) ShadowDialog.getLatestDialog();
        hour.updateTime(8, 0);
        hour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date follows the typed start and is written day first.
        assertEquals("01/12/2026 08:00", ((EditText) host.view(R.id.tv_fec_fin)).getText().toString());
        host.type(R.id.tv_fec_fin, "15/12/2026 15:00");
        save(host, host.view(R.id.btn_save));
        rep.finActaEmbarque();
        host.settle();
        // With the end of shift saved, finalizing now fails on the missing signature, and the
        // report stays in process (1).
        assertEquals("Debe registrar al menos una firma", Rumas.message(host));
        assertEquals(1, Rumas.num(report(1), "RepDiaEst"));
        assertEquals(asked + 1, host.server.router.count("POST", "repdia/add"));
        // a pile's production over 1000 sacks with its balance: the server refuses
        host.server.store.first("reprum", "RepDiaCod", "1", "RumCod", "1").addProperty("SalAnt", 900);
        ListView piles = host.view(R.id.list_reprum);
        Rumas.row(piles, 0).findViewById(R.id.ib_edit).performClick();
        ReporteDiarioRumasDetalleActivity det = (ReporteDiarioRumasDetalleActivity) host.follow(5000);
        host.settle();
        Rumas.layout(det.getWindow().getDecorView());
        host.idle();
        save(host, host.view(R.id.btn_save));
        assertEquals("La ruma no puede superar los 1000 sacos", ShadowToast.getTextOfLatestToast());
        assertEquals(200, Rumas.num(host.server.store.first("reprum", "RepDiaCod", "1", "RumCod", "1"), "SacPro"));
        // a seal shorter than 7 characters is refused on the screen
        ((EditText) Rumas.fragmentView(det, pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleGeneralFragment.class).findViewById(R.id.tv_precinto)).setText("PR1");
        save(host, host.view(R.id.btn_save));
        // A 3-character seal is refused on the screen, before any request is sent.
        assertEquals("El Precinto debe tener al menos 7 caracteres", ShadowToast.getTextOfLatestToast());
        // more than 1000 sacks in a production row are cleared as typed
        EditText cantidad = Rumas.fragmentView(det, pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleProduccionFragment.class).findViewById(R.id.edt_cantidad);
        cantidad.setText("1200");
        assertEquals("La cantidad no puede ser mayor 1000", ShadowToast.getTextOfLatestToast());
        // A quantity above 1000 is cleared from the field as it is typed, with a toast.
        assertEquals("", cantidad.getText().toString());
    }
}
