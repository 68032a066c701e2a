/*
 * Robolectric tests of the PMI reception screens, where actas and boxes are received at the plant
 * and a box's bags are checked. They drive the app through AppHost and check results on screen
 * (list rows, the dialog message from msg(), toasts) and in the fake server's Store, which they
 * read field by field as strings. setUp leaves every test on the tabbed boxes activity. Acta tests
 * use the first tab's fragment, while box tests first switch to tab 1. typeBox fills the CAJAS
 * tab, and openBox builds on it by pressing complete and returning the started box detail screen.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pe.elmelix.mineral.CajasHelper.in;
import static pe.elmelix.mineral.CajasHelper.msg;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesRecPMI;
import pe.elmelix.mineral.activities.RecepcionPMICaja;
import pe.elmelix.mineral.activities.RecepcionTabPMICajasActivity;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Recepción PMI de cajas (drawer 1309): receive actas and boxes at the plant, check a box's bags. */
@RunWith(RobolectricTestRunner.class)
public class RecepcionPmiTest {

    /**
     * A fresh AppHost is built in setUp for each test, so server store contents and the current
     * activity start over every time.
     */
    AppHost host;
    CajasHelper ui;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ui = new CajasHelper(host);
        // Login has to come first, because the drawer entry is opened from the logged-in home.
        host.login("jefe01", "clave123");
        host.drawer(1309);
        // If drawer 1309 opens anything other than the tabbed boxes screen, every test fails here
        // in setup.
        assertTrue(host.follow(5000) instanceof RecepcionTabPMICajasActivity);
        host.settle();
    }

    /** Types a box and its seals on the CAJAS tab; with manual on, nothing is sent on typing. */
    RecepcionMineralesRecPMIFragment typeBox(boolean manual, String cod, String p1, String p2) {
        // The fragment is found by class, so typeBox always fills the CAJAS page whatever tab the
        // caller last selected.
        RecepcionMineralesRecPMIFragment f = ui.fragment(RecepcionMineralesRecPMIFragment.class);
        ((CompoundButton) in(f, R.id.sc_on)).setChecked(manual);
        ((EditText) in(f, R.id.et_caja)).setText(cod);
        ((EditText) in(f, R.id.et_precinto_uno)).setText(p1);
        ((EditText) in(f, R.id.et_precinto_dos)).setText(p2);
        // With manual off, typing the last field can send the box, and settle runs before the
        // caller reads the resulting message or store.
        host.settle();
        return f;
    }

    /** From the CAJAS tab, completes a verified box and opens its detail. */
    RecepcionPMICaja openBox(String cod, String p1, String p2) throws Exception {
        ui.tab(1);
        // Manual is on here so that typing sends nothing and only the complete button acts.
        ui.click(in(typeBox(true, cod, p1, p2), R.id.btn_completar));
        // The cast throws if complete starts something else; for an unverified box nothing is
        // started at all.
        RecepcionPMICaja detalle = (RecepcionPMICaja) host.follow(5000);
        host.settle();
        return detalle;
    }

    @Test
    public void receiveCheckedActasAtThePlant() throws Exception {
        RecepcionMineralesRecPMIActFragment f = ui.fragment(RecepcionMineralesRecPMIActFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        List<String> shown = ui.rows(lv);
        // Only actas 503 and 504 are pending, shown with their box and bag counts; 501 and 505
        // must not appear.
        assertTrue(shown.containsAll(List.of("Acta 503", "Acta 504", "N° Cajas: 2", "N° Bolsas: 4")));
        assertFalse(shown.contains("Acta 501") || shown.contains("Acta 505"));

        // The first cb_item found in the fragment is clicked, then 504's row checkbox. The save
        // receives 503 and leaves 504 empty, which shows the second click cleared 504.
        ui.click(in(f, R.id.cb_item));
        ui.clickIn(ui.row(lv, "Acta 504"), R.id.cb_item);
        ui.save(in(f, R.id.btn_save));

        // The server numbers this reception 4, and the acta gets that number plus today's date.
        assertTrue(msg(), msg().contains("Recepción N° 4 registrado"));
        assertEquals("4", Store.str(ui.acta("503"), "RecPmi"));
        assertEquals(LocalDate.now().toString(), Store.str(ui.acta("503"), "FecRec"));
        assertEquals("", Store.str(ui.acta("504"), "RecPmi"));
        // Rows are read again after the save: the received acta drops out and the unchecked one
        // stays.
        shown = ui.rows(lv);
        assertTrue(shown.contains("Acta 504"));
        assertFalse(shown.contains("Acta 503"));
    }

    @Test
    public void actasCheckedAroundASearchAreReceivedOnePerSave() throws Exception {
        RecepcionMineralesRecPMIActFragment f = ui.fragment(RecepcionMineralesRecPMIActFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        EditText buscar = in(f, R.id.et_ol_rm);
        // The acta is checked while the list is filtered to 503, then the filter is cleared before
        // saving, so the check must survive the list being rebuilt.
        buscar.setText("503");
        ui.clickIn(ui.row(lv, "Acta 503"), R.id.cb_item);
        buscar.setText("");
        ui.save(in(f, R.id.btn_save));
        assertEquals("4", Store.str(ui.acta("503"), "RecPmi"));

        // Each save takes the next reception number, 4 then 5. So the first save did not carry
        // 504, and 504 being saved alone shows 503 was not resent.
        ui.clickIn(ui.row(lv, "Acta 504"), R.id.cb_item);
        ui.save(in(f, R.id.btn_save));
        assertEquals("5", Store.str(ui.acta("504"), "RecPmi"));
    }

    @Test
    public void actasScreenKeepsChecksAcrossASearchAndSavesEachOnce() throws Exception {
        // The same flow runs on the standalone actas activity, started directly, with views looked
        // up on the current activity instead of inside a fragment.
        host.start(new Intent(AppHost.app(), RecepcionMineralesRecPMI.class));
        host.settle();
        ListView lv = host.view(R.id.lv_entradass);
        EditText buscar = host.view(R.id.et_ol_rm);
        buscar.setText("503");
        ui.clickIn(ui.row(lv, "Acta 503"), R.id.cb_item);
        buscar.setText("");
        ui.save(host.view(R.id.btn_save));
        assertEquals("4", Store.str(ui.acta("503"), "RecPmi"));

        ui.clickIn(ui.row(lv, "Acta 504"), R.id.cb_item);
        ui.save(host.view(R.id.btn_save));
        assertEquals("5", Store.str(ui.acta("504"), "RecPmi"));
    }

    @Test
    public void photoAndPdfOfAnActaToReceive() throws Exception {
        // The camera is installed before the photo button is pressed, so the photo flow has a
        // camera to use.
        AppHost.installCamera();
        RecepcionMineralesRecPMIActFragment f = ui.fragment(RecepcionMineralesRecPMIActFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        ui.clickIn(ui.row(lv, "Acta 504"), R.id.ib_edit);
        host.dialog().findViewById(R.id.ib_addFotos).performClick();
        // A green picture is taken from the current activity; the dialog then counts 1 photo and
        // an attachment for document 504 is stored with ArcEst "3".
        host.takePhoto(host.current, Color.GREEN);
        assertTrue(AppHost.texts(host.dialog().getWindow().getDecorView()).contains("1 fotos"));
        assertEquals("3", Store.str(host.server.store.first("adjuntos", "ArcDoc", "504"), "ArcEst"));

        ui.clickIn(ui.row(lv, "Acta 504"), R.id.ib_pdf);
        PreviewPDFActivity pdf = (PreviewPDFActivity) host.follow(5000);
        // The PDF screen loads its file from the fake server, so the test waits up to 10000 for
        // that GET in the router log before reading the PDF text from the url_rm extra.
        assertTrue(host.waitFor(() -> host.server.router.log.contains("GET acta/pdf/Acta_504.pdf"), 10000));
        String text = CajasHelper.pdfText(pdf.getIntent().getStringExtra("url_rm"));
        assertTrue(text, text.contains("Acta de muestras N° 504") && text.contains("Recojo N° 2") && text.contains("CJ-0504-A"));
    }

    @Test
    public void receiveABoxThenOpenItsDetail() throws Exception {
        ui.tab(1);
        RecepcionMineralesRecPMIFragment f = ui.fragment(RecepcionMineralesRecPMIFragment.class);
        ListView lv = in(f, R.id.lv_entradass);
        // Box rows show the code and its states with a leading space, which is why the expected
        // strings start with " ".
        assertTrue(ui.rows(lv).containsAll(List.of("Caja CJ-0505-A", " Recogida", " Observada")));

        // Manual off: typing the code and both seals receives the box at once, with no button
        // pressed.
        typeBox(false, "CJ-0505-A", "P3001", "P3002");
        assertTrue(msg().contains("Caja CJ-0505-A recibida"));
        assertEquals("3", Store.str(ui.caja("CJ-0505-A"), "CajEst"));
        // The code field is emptied after a receipt, and the " Recogida" state disappears from the
        // list.
        assertEquals("", ((EditText) in(f, R.id.et_caja)).getText().toString());
        assertFalse(ui.rows(lv).contains(" Recogida"));

        // The same box is then completed and opened, and its detail lists bags B17-1, B17-2 and
        // the coarse sample.
        RecepcionPMICaja detalle = openBox("CJ-0505-A", "P3001", "P3002");
        assertEquals("Caja CJ-0505-A", detalle.getSupportActionBar().getTitle().toString());
        assertTrue(ui.rows(host.view(R.id.lv_bolsa)).containsAll(List.of("B17-1", "B17-2", "Muestra Gruesa")));
    }

    @Test
    public void checkTheBagsOfABoxAndReportAnObservation() throws Exception {
        openBox("CJ-0505-B", "P3003", "P3004");
        // Each bag code typed is counted in a dialog message, here N° 1 for the first of two bags.
        host.type(R.id.et_bol_bols, "B18-1");
        assertTrue(msg().contains("N° 1"));
        // Sending with one bag still missing is refused with a toast, and nothing is verified.
        host.click(R.id.ib_send);
        assertEquals("Completar bolsas", ShadowToast.getTextOfLatestToast());
        host.type(R.id.et_bol_bols, "B18-2");
        assertEquals("Bolsas completadas", ShadowToast.getTextOfLatestToast());
        host.click(R.id.ib_send);
        host.settle();
        assertTrue(msg().contains("Bolsas de la caja CJ-0505-B verificadas"));
        // Once both bags are typed and sent, the box state becomes "6".
        assertEquals("6", Store.str(ui.caja("CJ-0505-B"), "CajEst"));

        // An observation needs a type first, then a text; each missing part gets its own toast and
        // nothing is saved.
        host.click(R.id.ib_obs);
        assertEquals("Verificar tipo de observación", ShadowToast.getTextOfLatestToast());
        host.click(R.id.et_mn);
        ListView tipos = host.dialog().findViewById(R.id.lv_parametros);
        // Picking the item at position 1 fills PRECINTO ROTO, which is stored as type "02".
        tipos.performItemClick(null, 1, 1);
        assertEquals("PRECINTO ROTO", ((EditText) host.view(R.id.et_mn)).getText().toString());
        host.click(R.id.ib_obs);
        assertEquals("Verificar observación", ShadowToast.getTextOfLatestToast());
        // The quotes in the text must come back unchanged in the stored Obs field.
        host.type(R.id.et_obss, "Precinto \"2\" cortado");
        host.click(R.id.ib_obs);
        host.settle();
        assertTrue(msg().contains("Observación registrada"));
        JsonObject c = ui.caja("CJ-0505-B");
        assertEquals("4", Store.str(c, "CajEst"));
        assertEquals("02", Store.str(c, "ObsTip"));
        assertEquals("Precinto \"2\" cortado", Store.str(c, "Obs"));
    }

    @Test
    public void anObservedBoxIsReadOnlyAndAnAnsweredOneSendsPartly() throws Exception {
        // The tab activity is kept because openBox makes the detail screen current, and the second
        // openBox needs the tabs again.
        android.app.Activity tabs = host.current;
        openBox("CJ-0505-C", "P3005", "P3006");
        // Box C is already observed, so its observation field is disabled, its type is shown, and
        // sending is refused without any POST bolsa/check.
        assertFalse(host.view(R.id.et_obss).isEnabled());
        assertEquals("PRECINTO ROTO", ((EditText) host.view(R.id.et_mn)).getText().toString());
        host.click(R.id.ib_send);
        assertEquals("Sin confirmación de la observación", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "bolsa/check"));

        host.current.onBackPressed();
        // onBackPressed alone does not move host.current back, so it is reset by hand before tabs
        // are used again.
        host.current = tabs;
        // Box D's observation already has an answer, which is shown on the screen, and sending
        // goes through to state "6".
        RecepcionPMICaja d = openBox("CJ-0505-D", "P3007", "P3008");
        assertTrue(AppHost.texts(d.getWindow().getDecorView()).contains("Se confirma: precinto cambiado en origen"));
        host.click(R.id.ib_send);
        host.settle();
        assertEquals("6", Store.str(ui.caja("CJ-0505-D"), "CajEst"));
    }

    @Test
    public void plantRefusesBoxesOutsideItsActasAndUnverifiedOnes() throws Exception {
        ui.tab(1);
        // Box CJ-0503-A belongs to acta 503, which has not been received at the plant yet, so
        // typing it is refused and its state stays "1".
        typeBox(false, "CJ-0503-A", "P2001", "P2002");
        assertEquals("La caja CJ-0503-A no pertenece a un acta recibida", msg());
        assertEquals("1", Store.str(ui.caja("CJ-0503-A"), "CajEst"));

        // Box A is typed in manual mode but never had its bags checked, so complete is refused and
        // no activity is started.
        RecepcionMineralesRecPMIFragment f = typeBox(true, "CJ-0505-A", "P3001", "P3002");
        ui.click(in(f, R.id.btn_completar));
        assertEquals("La caja CJ-0505-A no ha sido verificada", msg());
        assertTrue(host.nextStarted() == null);
    }

    @Test
    public void receptionSaveNeedsACheckedActaAndARefusalShows() throws Exception {
        RecepcionMineralesRecPMIActFragment f = ui.fragment(RecepcionMineralesRecPMIActFragment.class);
        // Saving with nothing checked gives a toast and makes no POST recojo/save.
        ui.save(in(f, R.id.btn_save));
        assertEquals("Seleccionar acta", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "recojo/save"));

        ui.clickIn(ui.row(in(f, R.id.lv_entradass), "Acta 503"), R.id.cb_item);
        // The store is changed behind the screen so the server sees 503 as already received; its
        // refusal message is shown and the recojos list keeps its 3 entries.
        ui.acta("503").addProperty("RecPmi", "9");
        ui.save(in(f, R.id.btn_save));
        assertEquals("El acta 503 no está pendiente de recepción", msg());
        assertEquals(3, host.server.store.list("recojos").size());
    }
}
