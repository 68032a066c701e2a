package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.fragments.ActaCierreContVaciosFragment;

/** Contenedores vacíos: the lot list, its actas and the acta's General, Contenedores and Inspección tabs. */
@RunWith(RobolectricTestRunner.class)
public class ContenedoresVaciosTest extends PantallasPesos {

    ListView lotes() throws Exception {
        host.login("insp01", "clave123");
        host.drawer(1312);
        return host.view(R.id.lv_ol);
    }

    static void tocar(ListView lv, int fila) {
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
    }

    /** Lot 7101 → its actas → the acta at this row. */
    ActaContenedoresVaciosActivity abrirActa(int fila) throws Exception {
        tocar(lotes(), 0);
        host.settle();
        tocar(host.view(R.id.lv_ol), fila);
        ActaContenedoresVaciosActivity acta = (ActaContenedoresVaciosActivity) host.follow(5000);
        host.settle();
        return acta;
    }

    JsonObject acta(String adeCod) {
        return host.server.store.first("acvacta", "AdeCod", adeCod);
    }

    @Test
    public void lotsAreListedActivatedAndTheirActasOpened() throws Exception {
        ListView lv = lotes();
        assertEquals(3, lv.getAdapter().getCount());
        tocar(lv, 1);
        mensaje("debe ser activada");
        confirmar();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.sw_idEst).performClick();
        host.settle();
        JsonObject lote = host.server.store.first("acv", "LteCod", "7102");
        assertEquals("1", lote.get("Activa").getAsString());
        assertEquals("2", lote.get("LteEst").getAsString());
        lv = host.view(R.id.lv_ol);
        View fila = lv.getAdapter().getView(1, null, lv);
        assertEquals("En proceso", ((TextView) fila.findViewById(R.id.tv_estOl)).getText().toString());

        tocar(lv, 0);
        host.settle();
        ListView actas = host.view(R.id.lv_ol);
        assertEquals(2, actas.getAdapter().getCount());
        tocar(actas, 0);
        host.follow(5000);
        host.settle();
        assertEquals("BKG-558120", ((TextView) host.view(R.id.et_booking)).getText().toString());
        assertEquals("SHANGHÁI", ((TextView) host.view(R.id.et_destino)).getText().toString());
    }

    @Test
    public void firstActaOfALotIsCreatedFromTheGeneralTab() throws Exception {
        ListView lv = lotes();
        tocar(lv, 2);
        host.follow(5000);
        host.settle();
        assertEquals("BKG-558402", ((TextView) host.view(R.id.et_booking)).getText().toString());
        guardar();
        mensaje("Seleccione el puerto de destino");
        confirmar();
        assertTrue(host.server.store.where("acvacta", "LteCod", "7103").isEmpty());
        elegir(R.id.et_destino, 4);
        ListView tipos = host.view(R.id.lv_tipoContenedores);
        ((CheckBox) tipos.getAdapter().getView(1, null, tipos).findViewById(R.id.cb_item)).performClick();
        host.click(R.id.chb_ventilas);
        guardar();
        JsonObject a = host.server.store.first("acvacta", "LteCod", "7103");
        assertEquals("DEHAM", a.get("puertoDestino").getAsString());
        assertTrue(a.get("tipoCont").getAsString().contains("\"02\""));
        assertEquals("true", a.get("ventilasSelladas").getAsString());
        assertEquals(a.get("AdeCod").getAsString(), host.server.store.first("acv", "LteCod", "7103").get("AdeCod").getAsString());
        assertEquals(a.get("AdeCod").getAsString(), ActaContenedoresVaciosActivity.olBean.getAdeCod());
        assertEquals("HAMBURGO", ((TextView) host.view(R.id.et_destino)).getText().toString());
    }
}
