/*
 * Robolectric tests drive the box pickup screens, reached through drawer entry 1308, against the
 * host's server and then check screen text, toasts, the server message and the server's store
 * records. Each test starts logged in on the tab activity. It reaches a tab's fragment through
 * CajasHelper and works that fragment's views. The first tab picks up checked actas with a request
 * date and an accepted date. The second tab verifies a box by its two seals and opens its detail.
 * The third tab lists the logged-in user's pickups.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pe.elmelix.mineral.CajasHelper.in;
import static pe.elmelix.mineral.CajasHelper.msg;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.RecepcionPMICaja;
import pe.elmelix.mineral.activities.RecepcionTabRecojoCajasActivity;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoCajasFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Recojo de cajas (drawer 1308): pick up actas, verify the picked-up boxes, my pickups. */
@RunWith(RobolectricTestRunner.class)
public class RecojoTest {

    /**
     * Runs login, navigation and activity following, and holds the server whose store and router
     * log the assertions read.
     */
    AppHost host;
    /**
     * Helper bound to host that finds fragments, reads list rows, clicks inside rows, picks dates
     * and presses save.
     */
    CajasHelper ui;

    @Before
    public void setUp() throws Exception {
        // setUp runs before every test, so each test begins with fresh state on the first tab.
        host = new AppHost();
        ui = new CajasHelper(host);
        host.login("jefe01", "clave123");
        host.drawer(1308);
        // The drawer entry must start the tab activity. settle then lets its lists load before any
        // test reads them.
        assertTrue(host.follow(5000) instanceof RecepcionTabRecojoCajasActivity);
        host.settle();
    }

    @Test
    public void pickUpCheckedActasWithTheirDates() throws Exception {
        RecepcionMineralesRecojoFragment f = ui.fragment(RecepcionMineralesRecojoFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        TextView total = in(f, R.id.tv_contar);
        EditText buscar = in(f, R.id.et_ol_rm);
        // containsAll ignores order and extra rows, because acta rows are mixed with their box and
        // bag detail lines.
        assertTrue(ui.rows(lv).containsAll(List.of("Acta 501", "Acta 2", "Caja: CJ-0501-A, CJ-0501-B", "N° Bolsas: 3")));

        buscar.setText("callao");
        // The search matches only acta 2. The filter keeps only rows starting with "Acta" so
        // detail lines don't count.
        assertEquals(List.of("Acta 2"), ui.rows(lv).stream().filter(t -> t.startsWith("Acta")).toList());
        buscar.setText("");
        // The total counts boxes, not actas. Acta 501 adds its 2 boxes, acta 2 then brings it to
        // 3, and unchecking 501 leaves acta 2's single box.
        ui.clickIn(ui.row(lv, "Acta 501"), R.id.cb_item);
        assertEquals("Total de cajas: 2", total.getText().toString());
        ui.clickIn(ui.row(lv, "Acta 2"), R.id.cb_item);
        assertEquals("Total de cajas: 3", total.getText().toString());
        ui.clickIn(ui.row(lv, "Acta 501"), R.id.cb_item);
        assertEquals("Total de cajas: 1", total.getText().toString());

        ui.pickDate(in(f, R.id.et_fecha_solicitud), 3);
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 1);
        // The picked request date carries a 09:30 time after the day.
        assertTrue(((EditText) in(f, R.id.et_fecha_solicitud)).getText().toString().endsWith(" 09:30"));
        ui.save(in(f, R.id.btn_save));

        assertTrue(msg().contains("Éxito"));
        // Only the checked acta is saved. Acta 2 gets pickup number 4, the user and the accepted
        // date, while unchecked 501 keeps an empty RecNum.
        assertEquals("4", Store.str(ui.acta("2"), "RecNum"));
        assertEquals("jefe01", Store.str(ui.acta("2"), "RecUsr"));
        assertEquals(java.time.LocalDate.now().minusDays(1).toString(), Store.str(ui.acta("2"), "RecFecEnt"));
        assertEquals("", Store.str(ui.acta("501"), "RecNum"));
        // After saving, the picked-up acta leaves the list and the total drops back to 0.
        List<String> shown = ui.rows(lv);
        assertTrue(shown.contains("Acta 501"));
        assertFalse(shown.contains("Acta 2"));
        assertEquals("Total de cajas: 0", total.getText().toString());
        // a second pickup in the same visit sends the acta checked now
        ui.clickIn(ui.row(lv, "Acta 501"), R.id.cb_item);
        // The dates are picked again with acceptance (today) after request (yesterday), so the
        // server's date-order rule passes.
        ui.pickDate(in(f, R.id.et_fecha_solicitud), 1);
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 0);
        ui.save(in(f, R.id.btn_save));
        // The second save is judged by 501 now carrying the user.
        assertEquals("jefe01", Store.str(ui.acta("501"), "RecUsr"));
    }

    @Test
    public void anActaCheckedUnderASearchIsPickedUpAfterTheSearchIsCleared() throws Exception {
        RecepcionMineralesRecojoFragment f = ui.fragment(RecepcionMineralesRecojoFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        EditText buscar = in(f, R.id.et_ol_rm);
        // The acta is checked while the search hides the other rows. The check must survive
        // clearing the search and reach the save.
        buscar.setText("callao");
        ui.clickIn(ui.row(lv, "Acta 2"), R.id.cb_item);
        buscar.setText("");
        ui.pickDate(in(f, R.id.et_fecha_solicitud), 1);
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 0);
        ui.save(in(f, R.id.btn_save));
        assertEquals("jefe01", Store.str(ui.acta("2"), "RecUsr"));
    }

    @Test
    public void photoOfAnActaAndItsPdf() throws Exception {
        // A camera is installed before the photo flow is opened from the acta's edit dialog.
        AppHost.installCamera();
        RecepcionMineralesRecojoFragment f = ui.fragment(RecepcionMineralesRecojoFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        ui.clickIn(ui.row(lv, "Acta 501"), R.id.ib_edit);
        // The edit dialog shows the acta's photo count, which goes from 0 to 1 after one photo is
        // taken.
        assertTrue(AppHost.texts(host.dialog().getWindow().getDecorView()).contains("0 fotos"));
        host.dialog().findViewById(R.id.ib_addFotos).performClick();
        host.takePhoto(host.current, Color.BLUE);
        assertTrue(AppHost.texts(host.dialog().getWindow().getDecorView()).contains("1 fotos"));
        // The upload is stored in adjuntos under the acta number with ArcEst "2". Its ArcUrl must
        // serve a decodable image.
        JsonObject foto = host.server.store.first("adjuntos", "ArcDoc", "501");
        assertEquals("2", Store.str(foto, "ArcEst"));
        try (java.io.InputStream in = new java.net.URL(Store.str(foto, "ArcUrl")).openStream()) {
            assertTrue(android.graphics.BitmapFactory.decodeStream(in) != null);
        }

        ui.clickIn(ui.row(lv, "Acta 501"), R.id.ib_pdf);
        PreviewPDFActivity pdf = (PreviewPDFActivity) host.follow(5000);
        // The preview activity receives the PDF address in the url_rm extra.
        String url = pdf.getIntent().getStringExtra("url_rm");
        // The test waits until the router logs the acta's PDF request before reading the text from
        // that address.
        assertTrue(host.waitFor(() -> host.server.router.log.contains("GET acta/pdf/Acta_501.pdf"), 10000));
        String text = CajasHelper.pdfText(url);
        // The PDF text is passed as the failure message so a mismatch shows what was rendered.
        assertTrue(text, text.contains("Acta de muestras N° 501") && text.contains("CJ-0501-B") && text.contains("Estación Desamparados"));
    }

    @Test
    public void verifyAPickedUpBoxThenOpenItsDetail() throws Exception {
        // Tab 1 holds the box verification fragment.
        ui.tab(1);
        RecepcionMineralesRecojoCajasFragment f = ui.fragment(RecepcionMineralesRecojoCajasFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        // The " Pendiente" row, with its leading space, marks a box not yet collected.
        assertTrue(ui.rows(lv).containsAll(List.of("Caja CJ-0503-A", " Pendiente", "Caja CJ-0504-A")));

        ((EditText) in(f, R.id.et_caja)).setText("CJ-0503-A");
        ((EditText) in(f, R.id.et_precinto_uno)).setText("P2001");
        ((EditText) in(f, R.id.et_precinto_dos)).setText("P2002");
        // No button is pressed here. Typing the box code and both seals is enough for the server
        // to mark it collected (CajEst "2") once settled.
        host.settle();
        assertEquals("2", Store.str(ui.caja("CJ-0503-A"), "CajEst"));
        assertTrue(msg().contains("Caja CJ-0503-A recogida"));
        assertFalse(ui.rows(lv).contains(" Pendiente"));

        // After a collection, pressing verify clears the box field for the next entry.
        ui.click(in(f, R.id.btn_verificar));
        assertEquals("", ((EditText) in(f, R.id.et_caja)).getText().toString());

        ((EditText) in(f, R.id.et_caja)).setText("CJ-0503-A");
        ((EditText) in(f, R.id.et_precinto_uno)).setText("P2001");
        ((android.widget.CompoundButton) in(f, R.id.sc_on)).setChecked(true);
        ((EditText) in(f, R.id.et_precinto_dos)).setText("P2002");
        // Completing a collected box opens its detail, titled with the code and listing its bags.
        ui.click(in(f, R.id.btn_completar));
        RecepcionPMICaja detalle = (RecepcionPMICaja) host.follow(5000);
        assertEquals("Caja CJ-0503-A", detalle.getSupportActionBar().getTitle().toString());
        assertTrue(ui.rows(host.view(R.id.lv_bolsa)).containsAll(List.of("B14-1", "B14-2")));
    }

    @Test
    public void myPickupsListsOnlyTheUsersOwn() throws Exception {
        ui.tab(2);
        // Tab 2 lists only the current user's pickups. 503 is shown, while 504 and the still-open
        // 501 are not.
        RecepcionMineralesRecojoActFragment f = ui.fragment(RecepcionMineralesRecojoActFragment.class);
        List<String> shown = ui.rows(in(f, R.id.lv_entradass));
        assertTrue(shown.toString(), shown.contains("Acta 503"));
        assertFalse(shown.contains("Acta 504"));
        assertFalse(shown.contains("Acta 501"));
        // The date fields are hidden on this tab.
        assertFalse(in(f, R.id.et_fecha_solicitud).isShown());
    }

    @Test
    public void saveNeedsDatesAndACheckedActa() throws Exception {
        RecepcionMineralesRecojoFragment f = ui.fragment(RecepcionMineralesRecojoFragment.class);
        // Checks run in a fixed order: request date, then accepted date, then a checked acta. Each
        // refusal is a toast shown before anything is sent.
        ui.save(in(f, R.id.btn_save));
        assertEquals("Verificar fecha de solicitud", ShadowToast.getTextOfLatestToast());
        ui.pickDate(in(f, R.id.et_fecha_solicitud), 2);
        ui.save(in(f, R.id.btn_save));
        assertEquals("Verificar fecha de solicitud aceptada", ShadowToast.getTextOfLatestToast());
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 1);
        ui.save(in(f, R.id.btn_save));
        assertEquals("Seleccionar acta", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertEquals(0, host.server.router.count("POST", "recojo/save"));
    }

    @Test
    public void serverRefusesAnAcceptanceBeforeTheRequestAndAnActaAlreadyPickedUp() throws Exception {
        RecepcionMineralesRecojoFragment f = ui.fragment(RecepcionMineralesRecojoFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        ui.clickIn(ui.row(lv, "Acta 501"), R.id.cb_item);
        // The request lies 1 day back and acceptance 4 days back, so acceptance comes first and
        // the server refuses.
        ui.pickDate(in(f, R.id.et_fecha_solicitud), 1);
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 4);
        ui.save(in(f, R.id.btn_save));
        assertEquals("La fecha de aceptación no puede ser anterior a la solicitud", msg());
        assertEquals("", Store.str(ui.acta("501"), "RecNum"));

        // The store record is changed behind the screen, so the list still offers 501 while the
        // server sees it as picked up.
        ui.acta("501").addProperty("RecNum", "9");
        // Acceptance moves to today, so only the already-picked-up rule can refuse the save.
        ui.pickDate(in(f, R.id.et_fecha_aceptada), 0);
        ui.save(in(f, R.id.btn_save));
        assertEquals("El acta 501 ya fue recogida", msg());
        // The recojos count stays 3, so neither refused save created a pickup.
        assertEquals(3, host.server.store.list("recojos").size());
    }

    @Test
    public void wrongSealsAndAnUnverifiedBoxAreRefused() throws Exception {
        ui.tab(1);
        RecepcionMineralesRecojoCajasFragment f = ui.fragment(RecepcionMineralesRecojoCajasFragment.class);
        ((android.widget.CompoundButton) in(f, R.id.sc_on)).setChecked(true);
        // With the switch on and no box typed, verifying stops at a toast.
        ui.click(in(f, R.id.btn_verificar));
        assertEquals("Verificar caja", ShadowToast.getTextOfLatestToast());
        ((EditText) in(f, R.id.et_caja)).setText("CJ-0503-A");
        ((EditText) in(f, R.id.et_precinto_uno)).setText("P2002");
        ((EditText) in(f, R.id.et_precinto_dos)).setText("P2001");
        // The seals are swapped, so they are matched by position, and the box stays at CajEst "1".
        ui.click(in(f, R.id.btn_verificar));
        assertEquals("Los precintos no corresponden a la caja CJ-0503-A", msg());
        assertEquals("1", Store.str(ui.caja("CJ-0503-A"), "CajEst"));

        ((EditText) in(f, R.id.et_precinto_uno)).setText("P2001");
        ((EditText) in(f, R.id.et_precinto_dos)).setText("P2002");
        // Completing right after typing the correct seals is refused while the box still stands
        // unverified.
        ui.click(in(f, R.id.btn_completar));
        assertEquals("La caja CJ-0503-A no ha sido verificada", msg());
        // A null next activity shows the refusal started no detail screen.
        assertTrue(host.nextStarted() == null);
    }
}
