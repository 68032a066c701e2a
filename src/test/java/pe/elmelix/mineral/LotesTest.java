package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import pe.elmelix.mineral.host.AppHost;

/** Lots of the shipment acta: the list, activating a lot and opening its acta. */
@RunWith(RobolectricTestRunner.class)
public class LotesTest {

    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        AppHost.app().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Login, drawer entry "Actas de lotes"; returns the list of lots. */
    ListView lotes() throws Exception {
        host.login("jefe01", "clave123");
        host.drawer(1315);
        return host.view(R.id.lv_ol);
    }

    static View fila(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    JsonObject lote(String cod) {
        return host.server.store.first("lotes", "LteCod", cod);
    }

    @Test
    public void listActivateAndOpenActa() throws Exception {
        ListView lv = lotes();
        assertEquals(4, lv.getAdapter().getCount());
        View pendiente = fila(lv, 0);
        List<String> t = AppHost.texts(pendiente);
        assertTrue(t.toString(), t.contains("OL 24201 - L 01") && t.contains("Pendiente"));

        // activating the pending lot gives it an acta number on the server
        ((Switch) pendiente.findViewById(R.id.sw_idEst)).setChecked(true);
        host.settle();
        assertTrue(AppHost.texts(host.dialog().getWindow().getDecorView()).toString().contains("Lote activado"));
        assertEquals("2", lote("501").get("LteEst").getAsString());
        assertEquals("9", lote("501").get("acta").getAsString());
        host.dialog().findViewById(R.id.btn_confirm).performClick();

        // opening the lot in process shows its acta
        View enProceso = fila(lv, 1);
        lv.performItemClick(enProceso, 1, 1);
        Activity acta = host.follow(5000);
        host.settle();
        assertTrue(acta instanceof ActaActivity);
        assertEquals("OL 24202-L02", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());
        assertEquals("7", ((TextView) host.view(R.id.tv_numActa)).getText().toString());
        host.screen("acta-general");
    }
}
