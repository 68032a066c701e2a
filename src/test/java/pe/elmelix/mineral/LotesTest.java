/*
 * Robolectric tests for the list of lots behind drawer entry 1315, using LotesUi for the login,
 * the rows and the dialogs, and the fake server's "lotes" store to check what activation writes.
 * One test activates a pending lot, is refused on a lot that isn't approved, and opens the acta of
 * a lot in process. The other applies the state filter from the options menu and checks that the
 * menu has nothing to offer on a screen without lots.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.host.AppHost;

/** Lots of the shipment acta: the list, activating a lot and opening its acta. */
@RunWith(RobolectricTestRunner.class)
public class LotesTest {

    AppHost host;
    LotesUi ui;

    @Before
    public void setUp() {
        host = new AppHost();
        // The LotesUi constructor clears the "userData" preferences, so each test logs in from
        // scratch.
        ui = new LotesUi(host);
    }

    /** Login, drawer entry "Actas de lotes"; returns the list of lots. */
    ListView lotes() throws Exception {
        ui.entrar(1315);
        return host.view(R.id.lv_ol);
    }

    /**
     * Each call builds a new row from the adapter (no view to reuse), not the one the list shows.
     */
    static View fila(ListView lv, int i) {
        return LotesUi.fila(lv, i);
    }

    JsonObject lote(String cod) {
        return host.server.store.first("lotes", "LteCod", cod);
    }

    @Test
    public void listActivateAndOpenActa() throws Exception {
        ListView lv = lotes();
        // The server data holds four lots: row 0 pending, row 1 in process, row 2 not approved.
        assertEquals(4, lv.getAdapter().getCount());
        View pendiente = fila(lv, 0);
        List<String> t = AppHost.texts(pendiente);
        assertTrue(t.toString(), t.contains("OL 24201 - L 01") && t.contains("Pendiente"));

        // activating the pending lot gives it an acta number on the server
        ((Switch) pendiente.findViewById(R.id.sw_idEst)).setChecked(true);
        host.settle();
        assertTrue(LotesUi.dialogo(), LotesUi.dialogo().contains("Lote activado"));
        // Activation sets LteEst to "2" and gives the lot acta "9".
        assertEquals("2", lote("501").get("LteEst").getAsString());
        assertEquals("9", lote("501").get("acta").getAsString());
        ui.confirmar();

        // a lot not yet approved stays off
        View sinAprobar = fila(lv, 2);
        ((Switch) sinAprobar.findViewById(R.id.sw_idEst)).setChecked(true);
        assertTrue(LotesUi.dialogo(), LotesUi.dialogo().contains("El lote no se encuentra aprobado"));
        ui.confirmar();
        assertTrue(!((Switch) sinAprobar.findViewById(R.id.sw_idEst)).isChecked());
        // No request for lot 504 reaches the server; the refusal happens in the app.
        assertEquals(0, host.server.router.count("POST", "ol/504/activar"));

        // opening the lot in process shows its acta
        View enProceso = fila(lv, 1);
        lv.performItemClick(enProceso, 1, 1);
        Activity acta = host.follow(5000);
        host.settle();
        assertTrue(acta instanceof ActaActivity);
        assertEquals("OL 24202-L02", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());
        // Acta 7 is the number that lot already has in the server data.
        assertEquals("7", ((TextView) host.view(R.id.tv_numActa)).getText().toString());
    }

    @Test
    public void theStateFilterReloadsTheLotsAndIsOfferedOnlyOnLotLists() throws Exception {
        lotes();
        MainActivity main = (MainActivity) host.current;
        main.optionsMenu.performIdentifierAction(R.id.action_finalizado, 0);
        // The reload is checked only after onPanelClosed, the call a device makes when the menu
        // closes.
        main.onPanelClosed(android.view.Window.FEATURE_OPTIONS_PANEL, main.optionsMenu);
        host.settle();
        assertEquals("Lotes", main.getSupportActionBar().getTitle());
        ListView lv = host.view(R.id.lv_ol);
        StringBuilder filas = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) filas.append(AppHost.texts(fila(lv, i)));
        assertTrue(filas.toString(), filas.toString().contains("Finalizado"));
        host.drawer(1305);
        // Drawer entry 1305 isn't a lot list, so no filter item stays visible.
        assertFalse(main.optionsMenu.hasVisibleItems());
    }
}
