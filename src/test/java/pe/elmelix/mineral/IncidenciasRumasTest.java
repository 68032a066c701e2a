/*
 * Robolectric tests drive the incidence screen of a pile through AppHost, which stands in for the
 * server, the camera and the navigation between activities. setUp logs in, opens entry 0 with
 * Rumas.openOl, the first daily report, then the lock button of its first pile, and keeps the
 * Incidencias activity that opens in ind. The tests then fill the form, save it, and check the
 * records the fake server keeps under "incid" and "incidfotos", the list, dialogs and toasts.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.host.AppHost;

/** Incidences of a pile in a daily report: list, add (type, plates), photos, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class IncidenciasRumasTest {

    AppHost host;
    Incidencias ind;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Rumas.resetTabs();
        // The camera is installed before any screen opens, so the photo step in the first test has
        // something to answer it.
        AppHost.installCamera();
        host.login("jefe01", "clave123");
        Rumas.openOl(host, 0);
        ListView reports = Rumas.reports(host);
        Rumas.row(reports, 0).findViewById(R.id.containerToClick).performClick();
        // follow waits for the activity that the click starts, with 5000 as its limit, and settle
        // lets its loading finish before the next lookup.
        host.follow(5000);
        host.settle();
        ListView piles = host.view(R.id.list_reprum);
        Rumas.row(piles, 0).findViewById(R.id.ib_lock).performClick();
        // The cast fails if the lock button opens any other screen; takePhoto needs this activity
        // later.
        ind = (Incidencias) host.follow(5000);
        host.settle();
    }

    /**
     * Looks up the first record in the fake server's "incid" store whose RepRumIndCod equals cod;
     * the first incidence saved in a test gets code "1".
     */
    JsonObject incidence(String cod) {
        return host.server.store.first("incid", "RepRumIndCod", cod);
    }

    /** Fills the incidence form: start, type (first of TIPINDRUM), sacks, temperature, contact, measure. */
    void fill(String medida) {
        host.type(R.id.et_hora_inicio, "15/12/2026 09:30");
        host.click(R.id.et_tipo);
        // Option 0 of the selector opened by et_tipo is the one stored as TipInd "01".
        Rumas.pick(host, 0);
        host.type(R.id.et_cat_sac, "20");
        host.type(R.id.et_temperatura, "25");
        host.type(R.id.et_contancto_planta, "Juan Pérez");
        // An empty medida is how the rules test reaches the corrective-measures check.
        host.type(R.id.et_med_correc, medida);
    }

    @Test
    public void addsWithPlatesAndPhotoEditsAndDeletesIncidences() throws Exception {
        // The pile opened in setUp is R-101.
        assertTrue(AppHost.texts(host.view(R.id.tv_ruma)).contains("RUMA: R-101"));
        host.click(R.id.btn_add);
        host.idle();
        fill("Se cubrió la ruma con lona");
        ((CheckBox) host.view(R.id.chb_importante)).setChecked(true);
        // plates: the mask clears what isn't a plate, a good one is added
        host.click(R.id.et_placasss);
        Dialog placas = host.dialog();
        EditText placa = placas.findViewById(R.id.et_placas);
        placa.setText("A-1");
        // "A-1" doesn't fit the plate mask, so the field is emptied as it is typed.
        assertEquals("", placa.getText().toString());
        placa.setText("ABC123");
        placas.findViewById(R.id.btn_placa_add).performClick();
        placas.findViewById(R.id.modal_btnOK).performClick();
        assertEquals("ABC123", ((EditText) host.view(R.id.et_placasss)).getText().toString());
        // The save helper is handed the button that the form shows.
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        JsonObject nueva = incidence("1");
        assertEquals("01", nueva.get("TipInd").getAsString());
        assertEquals("ABC123", nueva.get("PlcInd").getAsString());
        // The checked Importante box is stored as "1".
        assertEquals("1", nueva.get("ImpInd").getAsString());
        assertTrue(Rumas.message(host).endsWith("Incidencia registrada correctamente"));
        // its photo
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        Dialog gallery = host.dialog();
        // The gallery's views are laid out before the add-photo button is tapped.
        Rumas.layout(gallery.getWindow().getDecorView());
        gallery.findViewById(R.id.ib_addFotos).performClick();
        host.takePhoto(ind, Color.BLUE);
        JsonObject foto = host.server.store.first("incidfotos", "RepRumIndCod", "1");
        assertTrue(foto.get("FotRut").getAsString().startsWith("https://services.example/"));

        // back to the list with the Cancelar item, edit it
        ReportesRumasTest.save(host, host.view(R.id.btn_cancel));
        host.settle();
        // The form hidden and the add button shown mean the screen is back in list mode.
        assertEquals(View.GONE, host.view(R.id.ll_include).getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.ll_add).getVisibility());
        ListView lv = host.view(R.id.lv_olAforoTrasiego);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(AppHost.texts(Rumas.row(lv, 0)).contains("Importante"));
        Rumas.row(lv, 0).findViewById(R.id.ib_edit).performClick();
        host.idle();
        host.type(R.id.et_med_correc, "Se retiró el agua");
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        // Editing changes the same record, code "1", rather than adding one.
        assertEquals("Se retiró el agua", incidence("1").get("MedCrrInd").getAsString());
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();

        // delete it
        lv = host.view(R.id.lv_olAforoTrasiego);
        Rumas.row(lv, 0).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        // Deleting keeps the record and sets RumIndEst to "0"; the list no longer shows it.
        assertEquals("0", incidence("1").get("RumIndEst").getAsString());
        assertEquals(0, ((ListView) host.view(R.id.lv_olAforoTrasiego)).getAdapter().getCount());
        // a new incidence's plate dialog closed without plates leaves the field empty
        host.click(R.id.btn_add);
        host.idle();
        host.click(R.id.et_placasss);
        host.dialog().findViewById(R.id.modal_btnOK).performClick();
        assertEquals("", ((EditText) host.view(R.id.et_placasss)).getText().toString());
    }

    @Test
    public void incidenceRulesAndRefusals() throws Exception {
        host.click(R.id.btn_add);
        host.idle();
        // The POST count is taken here so that the check below only counts requests made by the
        // two invalid saves.
        int asked = host.server.router.count("POST", "repdia/ind/add");
        // the form checks its required fields
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        // The start time is the first required field checked.
        assertEquals("Ingrese hora inicio", ShadowToast.getTextOfLatestToast());
        fill("");
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        assertEquals("Ingrese medidas correctivas", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, host.server.router.count("POST", "repdia/ind/add"));
        // more than 1000 sacks are cleared as typed
        host.type(R.id.et_cat_sac, "1500");
        // 1500 is over the limit of 1000, so a toast is shown and the field is cleared.
        assertEquals("Cantidad de sacos es mayor a 1000", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) host.view(R.id.et_cat_sac)).getText().toString());
        // a pile that left the report: the server refuses
        host.server.store.remove("reprum", o -> true);
        fill("Se cubrió la ruma");
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        assertEquals("La ruma no pertenece al reporte diario", Rumas.message(host));
        // Nothing was stored after the server's refusal.
        assertEquals(0, host.server.store.list("incid").size());
    }
}
