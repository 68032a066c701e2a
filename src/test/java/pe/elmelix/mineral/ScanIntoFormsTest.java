/*
 * Checks that labels read by the scanner land in the right form fields and are then saved to the
 * store. Each test opens a screen, presses one of its scanner buttons, feeds the started scanner a
 * Code 128 frame through ScanTest.show, and points host.current back at the form before reading
 * it. Setup reuses RecepcionTest's own setUp, host and store, and other tests' helpers
 * (EmbarqueTest, ActaTest, CajasHelper) are given the same host so their picks and taps act on
 * this run. The cases are sample bags, big bags, shipment and division rows, box seals in an acta,
 * box pickup and plant reception, and bag checks inside a box.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pe.elmelix.mineral.RecepcionTest.in;
import static pe.elmelix.mineral.RecepcionTest.page;
import static pe.elmelix.mineral.RecepcionTest.shown;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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

import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionPMICaja;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Labels scanned into the forms: bag seals into sample and division rows, box seals into an acta, boxes and bags. */
@RunWith(RobolectricTestRunner.class)
public class ScanIntoFormsTest {

    /**
     * A RecepcionTest instance, used for its setup and its form helpers (tab, pick, pickTime,
     * bottom).
     */
    RecepcionTest r = new RecepcionTest();
    AppHost host;
    Store store;
    Activity main;

    @Before
    public void setUp() throws Exception {
        r.setUp();
        host = r.host;
        store = host.server.store;
        // The camera permission is granted before login, ahead of any scanner being started.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        // main is kept so that each test can return to the main screen before opening a unit or a
        // drawer option.
        main = host.login("jefe01", "clave123");
    }

    /** Shows the scanner the app just started this label, then comes back to the screen that started it. */
    void scanInto(Activity screen, String label) throws Exception {
        ScanTest.show(host, label);
        // Resetting current after the scan makes the next clicks and view lookups reach the form
        // instead of the scanner.
        host.current = screen;
    }

    /** Opens a unit from the main screen by scanning its label. */
    Activity openByLabel(String token) throws Exception {
        // Starting from main means ib_scan is looked up on the main screen, and the screen the
        // token opens is returned.
        host.current = main;
        host.click(R.id.ib_scan);
        ScanTest.show(host, token);
        return host.follow(5000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject bag(JsonObject muestra, int i) {
        // Bag i of a sample record's listaBolsa, in the order the form's rows were saved.
        return muestra.getAsJsonArray("listaBolsa").get(i).getAsJsonObject();
    }

    @Test
    public void sealsScannedIntoASampleBagAndABigBagAreSaved() throws Exception {
        // TKN105 opens unit 105, and on tab 1 the COMÚN type brings up the bag list and the
        // big-bag list that the two scans fill.
        RecepcionMineralesActivity a = (RecepcionMineralesActivity) openByLabel("TKN105");
        host.settle();
        r.tab(a, 1);
        RecepcionTest.click(page(a), R.id.et_mn);
        r.pick("COMÚN");
        ListView bolsas = in(page(a), R.id.lv_list_box);
        // ib_scanner on the first bag row puts the label into et_precinto, while ib_micro on the
        // first big-bag row puts it into et_bolsax.
        in(shown(bolsas, 0), R.id.ib_scanner).performClick();
        scanInto(a, "S-7701");
        assertEquals("S-7701", text(shown(bolsas, 0), R.id.et_precinto));
        ListView bigBags = in(page(a), R.id.lv_list_bolsa);
        in(shown(bigBags, 0), R.id.ib_micro).performClick();
        scanInto(a, "BB-7702");
        assertEquals("BB-7702", text(shown(bigBags, 0), R.id.et_bolsax));
        r.pickTime(in(shown(bolsas, 0), R.id.et_fecha), 9, 40);
        r.bottom(a, R.id.btn_guardar);
        // Unit 105's level-01 sample keeps the seal as BolCodPre of bag 0, and truck 621's first
        // big bag keeps the other label as BsnCodPreCli.
        assertEquals("S-7701", Store.str(bag(store.first("muestras", "UniMueNum", "105", "MtrNiv", "01"), 0), "BolCodPre"));
        JsonObject bigBag = store.first("camiones", "CmnNum", "621").getAsJsonArray("ListaBolson").get(0).getAsJsonObject();
        assertEquals("BB-7702", Store.str(bigBag, "BsnCodPreCli"));
    }

    @Test
    public void sealsScannedIntoShipmentSampleAndSamplingDivisionRowsAreSaved() throws Exception {
        // EmbarqueTest is used for its page, pick, time and bar helpers, and sharing this host
        // makes them act on the same screens.
        EmbarqueTest e = new EmbarqueTest();
        e.host = host;
        Activity embarque = openByLabel("TKN6021");
        e.pagesShown();
        View muestra = e.page(0);
        muestra.findViewById(R.id.et_mn).performClick();
        // CAL + HUM gives the sample page two bag lists, lv_list_box and lv_list_box_hum, which
        // the loop fills in that order.
        e.pick("CAL + HUM");
        String[] sellos = {"E-CAL-1", "E-HUM-1"};
        int[] listas = {R.id.lv_list_box, R.id.lv_list_box_hum};
        for (int i = 0; i < 2; i++) {
            ListView lv = muestra.findViewById(listas[i]);
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.ib_scanner).performClick();
            scanInto(embarque, sellos[i]);
            // getView builds a fresh row from the adapter's data, so finding the seal on a new row
            // shows it was kept in the list's data, not only in a view.
            assertEquals(sellos[i], text(lv.getAdapter().getView(0, null, lv), R.id.et_precinto));
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.et_fecha).performClick();
            e.time(10, 15);
        }
        e.bar(R.id.btn_guardar);
        JsonObject m = store.first("muestras", "UniMueNum", "6021", "MtrNiv", "01");
        // Unit 6021 at level 01: bag 0 holds the first list's seal and bag 1 the second's.
        assertEquals("E-CAL-1", Store.str(bag(m, 0), "BolCodPre"));
        assertEquals("E-HUM-1", Store.str(bag(m, 1), "BolCodPre"));

        // TKN6032 opens the sampling screen, and after tab 1 its division form is page 1.
        Activity muestreo = openByLabel("TKN6032");
        e.pagesShown();
        e.tab(1);
        View div = e.page(1);
        ListView lv = div.findViewById(R.id.lv_list_box);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ib_scanner).performClick();
        scanInto(muestreo, "MD-1");
        // ib_scanner1 fills et_peso, so one division row carries two seals, saved at level 02 as
        // BolCod MD-1 and BolCodPre MD-2.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ib_scanner1).performClick();
        scanInto(muestreo, "MD-2");
        View fila = lv.getAdapter().getView(0, null, lv);
        assertEquals("MD-1", text(fila, R.id.et_precinto));
        assertEquals("MD-2", text(fila, R.id.et_peso));
        div.findViewById(R.id.et_metodo).performClick();
        e.pick("División rotativa");
        div.findViewById(R.id.et_herramientas).performClick();
        e.pick("Cortador rotativo");
        div.findViewById(R.id.et_tiempo_ini).performClick();
        e.time(9, 0);
        div.findViewById(R.id.et_tiempo_fin).performClick();
        e.time(9, 20);
        e.bar(R.id.btn_guardar);
        JsonObject d = bag(store.first("muestras", "UniMueNum", "6032", "MtrNiv", "02"), 0);
        assertEquals("MD-1", Store.str(d, "BolCod"));
        assertEquals("MD-2", Store.str(d, "BolCodPre"));
    }

    @Test
    public void boxSealsScannedIntoAnActaAreSavedWithItsBox() throws Exception {
        // ActaTest gets this host and store, so openActa, box and bar read this run's screens.
        ActaTest t = new ActaTest();
        t.host = host;
        t.store = store;
        host.current = main;
        host.drawer(1305);
        ListView ols = host.view(R.id.lv_ol);
        // The row labelled OL 24102 - 1 leads to the tabs screen, where openActa(0) opens the
        // first acta from tab 1.
        RecepcionTest.tap(ols, RecepcionTest.row(ols, "OL 24102 - 1"));
        host.follow(5000);
        host.settle();
        new CajasHelper(host).tab(1);
        Activity acta = t.openActa(0);
        // The two scanner buttons fill et_precinto_uno and et_precinto_dos in turn.
        host.click(R.id.ib_scanner);
        scanInto(acta, "PR-9001");
        host.click(R.id.ib_scanner1);
        scanInto(acta, "PR-9002");
        assertEquals("PR-9001", ((EditText) host.view(R.id.et_precinto_uno)).getText().toString());
        assertEquals("PR-9002", ((EditText) host.view(R.id.et_precinto_dos)).getText().toString());
        host.type(R.id.et_caja, "CJ-0901");
        // btn_particion opens a bag picker, and checking its first bag then OK adds box CJ-0901
        // with both seals, shown as box(1).
        host.click(R.id.btn_particion);
        host.settle();
        Dialog picker = host.dialog();
        ListView bolsas = picker.findViewById(R.id.lis_placa);
        bolsas.getAdapter().getView(0, null, bolsas).findViewById(R.id.cb_item).performClick();
        picker.findViewById(R.id.modal_btnOK).performClick();
        host.idle();
        assertTrue(AppHost.texts(t.box(1)).containsAll(List.of("Caja: CJ-0901", "Prec.1: PR-9001", "Prec.2: PR-9002")));
        t.bar(R.id.btn_guardar);
        // Saving stores box CJ-0901 with PR-9001 as CajPriPre and PR-9002 as CajSegPre.
        JsonObject caja = store.first("cajas", "CajCod", "CJ-0901");
        assertEquals("PR-9001", Store.str(caja, "CajPriPre"));
        assertEquals("PR-9002", Store.str(caja, "CajSegPre"));
    }

    @Test
    public void aBoxAndItsSealsScannedAtPickupAndAtThePlantAreVerified() throws Exception {
        CajasHelper ui = new CajasHelper(host);
        int[] botones = {R.id.ib_scanner_caja, R.id.ib_scanner, R.id.ib_scanner1};
        String[][] etiquetas = {{"CJ-0503-A", "P2001", "P2002"}, {"CJ-0505-A", "P3001", "P3002"}};
        int[] opciones = {1308, 1309};
        // Two passes, one per drawer option, each scanning the box, then its first seal, then its
        // second, with its own labels.
        for (int k = 0; k < 2; k++) {
            host.current = main;
            host.drawer(opciones[k]);
            host.follow(5000);
            host.settle();
            ui.tab(1);
            Activity tabs = host.current;
            for (int i = 0; i < 3; i++) {
                host.click(botones[i]);
                scanInto(tabs, etiquetas[k][i]);
            }
            host.settle();
            String cod = etiquetas[k][0];
            // Pass 0 expects a message ending in recogida and CajEst 2; pass 1 expects recibida
            // and CajEst 3.
            assertTrue(CajasHelper.msg().endsWith("Caja " + cod + (k == 0 ? " recogida" : " recibida")));
            assertEquals(k == 0 ? "2" : "3", Store.str(store.first("cajas", "CajCod", cod), "CajEst"));
        }
    }

    /** Opens the plant reception (its actas tab). */
    Activity plant() throws Exception {
        host.current = main;
        // The same drawer option as the second pass above.
        host.drawer(1309);
        Activity tabs = host.follow(5000);
        host.settle();
        return tabs;
    }

    /** Scans a box label from the plant's actas tab. */
    void scanBox(Activity tabs, String label) throws Exception {
        // Current is set first so that ib_scan is found on the actas tab.
        host.current = tabs;
        host.click(R.id.ib_scan);
        ScanTest.show(host, label);
    }

    @Test
    public void aBoxScannedAtThePlantOpensAndItsScannedBagsAreChecked() throws Exception {
        scanBox(plant(), "CJ-0503-B");
        RecepcionPMICaja caja = (RecepcionPMICaja) host.follow(5000);
        host.settle();
        // CJ-0503-B opens its box screen, titled with the box and showing its first seal, P2003.
        assertEquals("Caja CJ-0503-B", caja.getSupportActionBar().getTitle().toString());
        assertEquals("P2003", ((EditText) host.view(R.id.et_precinto_uno)).getText().toString());
        for (String bolsa : new String[]{"B15-1", "B15-2"}) {
            host.click(R.id.ib_scan);
            scanInto(caja, bolsa);
        }
        // After the second of the box's two bags is scanned, the app reports them complete and
        // marks row 1 checked in its static adapter.
        assertEquals("Bolsas completadas", ShadowToast.getTextOfLatestToast());
        assertTrue(RecepcionPMICaja.adapter.contV.get(1).isCheck());
        host.click(R.id.ib_send);
        host.settle();
        assertTrue(CajasHelper.msg().contains("Bolsas de la caja CJ-0503-B verificadas"));
        // Sending then verifies the bags, and the box moves to CajEst 6.
        assertEquals("6", Store.str(store.first("cajas", "CajCod", "CJ-0503-B"), "CajEst"));
    }

    @Test
    public void anUnknownBoxOpensNothingAndAForeignBagIsNotChecked() throws Exception {
        Activity tabs = plant();
        scanBox(tabs, "CJ-0501-A");
        // CJ-0501-A belongs to no picked-up acta, so only a toast is shown and nothing is started.
        assertEquals("Error La caja CJ-0501-A no pertenece a un acta recogida", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());

        scanBox(tabs, "CJ-0503-B");
        RecepcionPMICaja caja = (RecepcionPMICaja) host.follow(5000);
        host.settle();
        host.click(R.id.ib_scan);
        scanInto(caja, "B14-1");
        // B14-1 is not one of this box's bags, so row 0 stays unchecked and send is refused before
        // any bolsa/check request.
        assertFalse(RecepcionPMICaja.adapter.contV.get(0).isCheck());
        host.click(R.id.ib_send);
        assertEquals("Completar bolsas", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "bolsa/check"));
    }
}
