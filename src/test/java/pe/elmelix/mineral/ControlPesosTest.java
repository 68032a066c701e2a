/*
 * Drives the weight-control screens of drawer entry 1311 from the test's side: each test logs in,
 * then either checks the lot list or opens one lot's acta through abrirActa, works its General,
 * Contenedores or Cierre tab, and checks both the widgets and the records in host.server.store.
 * Row 0 of the list is lot 7001, which is in process. Row 1 is a lot whose acta offers no save
 * bar. Row 2 is the finalized lot 7003, which shows only once the finalized filter is ticked.
 * Helpers such as tab, guardar, mensaje, confirmar and fragmento come from the PantallasPesos base
 * class. host.settle follows each action whose effects arrive later.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.fragments.ActaCierreControlPFragment;
import pe.elmelix.mineral.host.AppHost;

/** Control de pesos: the lot list, the acta's General, Contenedores and Cierre tabs. */
@RunWith(RobolectricTestRunner.class)
public class ControlPesosTest extends PantallasPesos {

    @Test
    public void drawerListsLotsAndFiltersByState() throws Exception {
        host.login("insp01", "clave123");
        host.drawer(1311);
        ListView lv = host.view(R.id.lv_ol);
        // Without the filter the finalized lot is hidden, so the list holds two rows; ticking the
        // finalized state below raises the count to 3.
        assertEquals(2, lv.getAdapter().getCount());
        // Each row is built fresh by the adapter, and its texts must carry the OL and lot, the
        // client, the state and the weight in KG.
        assertTrue(AppHost.texts(lv.getAdapter().getView(0, null, lv)).containsAll(
                Arrays.asList("OL 24301 - L 01", "Minera Andina del Sur S.A.C.", "En proceso", "75500 KG")));
        // The filter belongs to the main screen's toolbar, so the current activity is cast to
        // MainActivity to reach it.
        MainActivity main = (MainActivity) host.current;
        filtro(main, R.id.action_finalizado);
        lv = host.view(R.id.lv_ol);
        assertEquals(3, lv.getAdapter().getCount());
    }

    /** From the start: login, drawer entry, then a tap on the lot's row opens its acta. */
    ActaControlPesosActivity abrirActa(String user, int fila) throws Exception {
        host.login(user, "clave123");
        host.drawer(1311);
        // Row 2 only exists after the filter is on, so the filter must be set before the list is
        // read; rows 0 and 1 need no filter.
        if (fila == 2) {
            // the finalized lot shows once its state is ticked in the toolbar's filter
            filtro((MainActivity) host.current, R.id.action_finalizado);
        }
        ListView lv = host.view(R.id.lv_ol);
        // The row's position is passed as both position and id, which is what the list's item
        // listener receives.
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
        // Takes the acta screen the tap started, waiting up to 5000 ms for it.
        ActaControlPesosActivity acta = (ActaControlPesosActivity) host.follow(5000);
        host.settle();
        return acta;
    }

    /**
     * Looks up the lot's record in the server store's "ctp" collection by its LteCod, so tests can
     * read what the screens saved.
     */
    JsonObject lote(String lteCod) {
        return host.server.store.first("ctp", "LteCod", lteCod);
    }

    @Test
    public void generalTabLoadsAndSavesItsFields() throws Exception {
        abrirActa("insp01", 0);
        assertEquals("OL 24301-L01", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());
        assertEquals("MN ANDES STAR", ((TextView) host.view(R.id.et_mn)).getText().toString());
        assertEquals("DESPACHOS ADUANEROS DEL PACÍFICO S.A.C.", ((TextView) host.view(R.id.et_agtAduana)).getText().toString());
        assertEquals("BAL-0457", ((TextView) host.view(R.id.et_codigoPeso)).getText().toString());
        // Option 2 of the mn picker is saved as code "03" and then shown as "MN CALLAO SPIRIT";
        // option 1 of the scale picker becomes code "02" and "BALANZA VENTANILLA".
        elegir(R.id.et_mn, 2);
        elegir(R.id.et_balanzaOficial, 1);
        host.type(R.id.et_codigoPeso, "BAL-0999");
        host.type(R.id.et_pesoNormaOtro, "ASTM E617");
        guardar();
        JsonObject l = lote("7001");
        assertEquals("03", l.get("CtpMotCod").getAsString());
        assertEquals("02", l.get("CtpBalOfiCod").getAsString());
        assertEquals("BAL-0999", l.get("CtpBalNum").getAsString());
        assertEquals("ASTM E617", l.get("CtpNorOtr").getAsString());
        assertEquals("MN CALLAO SPIRIT", ((TextView) host.view(R.id.et_mn)).getText().toString());
        assertEquals("BALANZA VENTANILLA", ((TextView) host.view(R.id.et_balanzaOficial)).getText().toString());
        // back to the lot list, which is loaded again
        host.click(R.id.ib_back);
        host.follow(5000);
        host.settle();
        ListView lv = host.view(R.id.lv_ol);
        assertEquals(7001, ((ControlPesosBean) lv.getAdapter().getItem(0)).getLteCod());
    }

    /** Shows the container of this row in the edit form (a tap on the row). */
    void abrirContenedor(int fila) throws Exception {
        ListView lv = host.view(R.id.lvContenedores);
        // The tap goes to the row's own item_contenedor view and not through the list's item
        // click, because that view's click handler is the one that opens the edit form.
        lv.getAdapter().getView(fila, null, lv).findViewById(R.id.item_contenedor).performClick();
        host.settle();
    }

    /** Fills the first container's weighing, as the inspector types it before finalizing. */
    void llenarPrimero() {
        host.type(R.id.et_hora, "14:20");
        host.type(R.id.et_ticket, "TK-5521");
        host.type(R.id.et_placas, "F4K812");
        host.type(R.id.et_pesobruto, "27450");
        host.type(R.id.et_taras, "2300");
        host.type(R.id.et_pesonetokg, "25150");
    }

    @Test
    public void containerIsEditedFinalizedAndUnlocked() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        ListView lv = host.view(R.id.lvContenedores);
        assertEquals(2, lv.getAdapter().getCount());
        abrirContenedor(0);
        assertEquals("MSKU1234565", ((TextView) host.view(R.id.tv_nroContenedor)).getText().toString());
        assertEquals("27400", ((TextView) host.view(R.id.et_pesobruto)).getText().toString());
        assertEquals("SGS-998801", ((TextView) host.view(R.id.et_precinto_sgs)).getText().toString());
        llenarPrimero();
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("Contenedor finalizado");
        confirmar();
        host.settle();
        // Container 81001 is the first row of lot 7001's container list.
        JsonObject c = host.server.store.first("ctpcont", "AleCod", "81001");
        assertTrue(c.get("CtpFin").getAsBoolean());
        // Weights typed in kg are stored in tonnes: 27450 becomes "27.45", and the net 25150
        // (27450 − 2300) becomes "25.15".
        assertEquals("27.45", c.get("CtpPsoBru").getAsString());
        assertEquals("25.15", c.get("CtpPsoNet").getAsString());
        assertEquals("TK-5521", c.get("CtpNumTck").getAsString());
        // The typed hour is stored after a date part, so only its end is checked.
        assertTrue(c.get("CtpFecSal").getAsString().endsWith(" 14:20"));
        abrirContenedor(0);
        assertEquals("TK-5521", ((TextView) host.view(R.id.et_ticket)).getText().toString());
        // Once a container is finalized, its form offers the unlock button, and unlocking clears
        // CtpFin again.
        assertEquals(View.VISIBLE, host.view(R.id.btn_desbloquear).getVisibility());
        host.click(R.id.btn_desbloquear);
        host.settle();
        mensaje("Contenedor desbloqueado");
        assertFalse(host.server.store.first("ctpcont", "AleCod", "81001").get("CtpFin").getAsBoolean());
    }

    @Test
    public void containerRulesRefuseMissingTicketAndWrongNetWeight() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        abrirContenedor(1);
        host.type(R.id.et_hora, "09:00");
        host.type(R.id.et_placas, "F4K812");
        host.type(R.id.et_pesobruto, "27100");
        host.type(R.id.et_taras, "2200");
        // 27100 − 2200 is 24900, not 24000, so the net check must fail; the ticket is left empty
        // so that its check is hit first.
        host.type(R.id.et_pesonetokg, "24000");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("Ingrese número de ticket");
        host.type(R.id.et_ticket, "TK-5522");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("El peso neto debe ser el peso bruto menos la tara");
        // Neither refused attempt may mark container 81002 as finalized.
        assertFalse(host.server.store.first("ctpcont", "AleCod", "81002").get("CtpFin").getAsBoolean());
    }

    @Test
    public void cierreIsValidatedSignedAndFinalizedThenItsPdfDownloaded() throws Exception {
        ActaControlPesosActivity acta = abrirActa("insp01", 0);
        tab(2);
        host.click(R.id.btn_validar);
        // Validating before any closing day is picked must be refused.
        mensaje("Ingrese fechas de cierre");
        // the multi-day calendar hands back the days picked
        fragmento(acta, ActaCierreControlPFragment.class).onSelect(Arrays.asList(dia(-1), dia(0)));
        host.idle();
        // Two days picked, yesterday and today, give a total of "2".
        assertEquals("2", ((TextView) host.view(R.id.et_totalDias)).getText().toString());
        horas(host.view(R.id.lv_HorasInspeccion), "08:00", "12:30");
        host.type(R.id.et_observaciones, "Pesaje de contenedores sin novedad");
        host.click(R.id.btn_validar);
        host.settle();
        mensaje("Cierre validado");
        confirmar();
        host.settle();
        JsonObject l = lote("7001");
        assertEquals("Pesaje de contenedores sin novedad", l.get("CtpCieObs").getAsString());
        // CtpCieDia is itself a JSON array held in a string, one entry per day, and the inspection
        // hours typed end up inside it.
        assertEquals(2, JsonParser.parseString(l.get("CtpCieDia").getAsString()).getAsJsonArray().size());
        assertTrue(l.get("CtpCieDia").getAsString().contains("12:30"));

        host.click(R.id.btn_regFirmas);
        host.settle();
        // Finalizing from the signers dialog with no signatures must be refused, naming both
        // missing signers, and the acta state AdeEst stays "2".
        dialogo(R.id.lv_firmantes).findViewById(R.id.btn_finalizar).performClick();
        confirmar();
        host.settle();
        mensaje("Faltan firmas: Inspector de pesaje, Representante del cliente");
        assertEquals("2", l.get("AdeEst").getAsString());

        host.click(R.id.btn_regFirmas);
        host.settle();
        firmar(0, "Rosa Díaz Paredes", "45678912");
        firmar(1, "Jorge Rivas León", "40112233");
        // Each signature is stored as a "firmas" record of type CTP pointing to lot 7001.
        assertEquals(2, host.server.store.where("firmas", "FirTipo", "CTP", "Ref", "7001").size());
        dialogo(R.id.lv_firmantes).findViewById(R.id.btn_finalizar).performClick();
        confirmar();
        host.settle();
        mensaje("Proceso exitoso");
        // With both signatures in place, finalizing moves AdeEst to "3" and stores the PDF's
        // address, built from the lot code 7001 in both the path and the file name.
        assertEquals("3", l.get("AdeEst").getAsString());
        assertEquals("https://services.example/MineralesApi/api/ctp/7001/pdf/ActaControlPesos-7001.pdf", l.get("PDF").getAsString());
        confirmar();
        // the app checks the PDF's address, then hands it to the download manager
        assertTrue(host.waitFor(() -> muestra("Busca el archivo"), 20000));
        // Exactly one GET of the PDF (the address check) and exactly one request queued to the
        // download manager.
        assertEquals(1, host.server.router.count("GET", "ctp/7001/pdf/ActaControlPesos-7001.pdf"));
        DownloadManager dm = (DownloadManager) acta.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(dm).getRequestCount());
    }

    @Test
    public void jefePreviewsTheFinalPdfAndReopensTheActa() throws Exception {
        ActaControlPesosActivity acta = abrirActa("jefe01", 2);
        host.click(R.id.ib_preview);
        host.follow(5000);
        // The preview fetches lot 7003's PDF; the count is polled because the fetch happens after
        // the screen opens.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "ctp/7003/pdf/ActaControlPesos-7003.pdf") > 0, 10000));
        // follow moved the host to the preview screen, so it is pointed back at the acta before
        // its views are looked up.
        host.current = acta;
        tab(2);
        View cierre = fragmento(acta, ActaCierreControlPFragment.class).getView();
        assertEquals(View.VISIBLE, cierre.findViewById(R.id.btn_desbloquear).getVisibility());
        cierre.findViewById(R.id.btn_desbloquear).performClick();
        confirmar();
        host.settle();
        mensaje("Acta reabierta");
        // Reopening by the group chief moves AdeEst from "3" back to "2" and shows the validate
        // button again.
        assertEquals("2", lote("7003").get("AdeEst").getAsString());
        assertEquals(View.VISIBLE, host.view(R.id.btn_validar).getVisibility());
    }

    @Test
    public void inspectorCannotReopenAFinalizedActa() throws Exception {
        ActaControlPesosActivity acta = abrirActa("insp01", 2);
        tab(2);
        // The unlock button is reached through the Cierre fragment's own view, as with the chief,
        // but an inspector's attempt is refused.
        fragmento(acta, ActaCierreControlPFragment.class).getView().findViewById(R.id.btn_desbloquear).performClick();
        confirmar();
        host.settle();
        mensaje("Solo el jefe de grupo puede reabrir el acta");
        // The acta keeps state "3" after the refusal.
        assertEquals("3", lote("7003").get("AdeEst").getAsString());
    }

    @Test
    public void inactiveActaOffersNoSaveBar() throws Exception {
        abrirActa("insp01", 1);
        // Lot row 1 offers no save bar, and switching to Cierre and back to General must not bring
        // it back.
        assertEquals(View.GONE, host.view(R.id.bnv_save).getVisibility());
        tab(2);
        tab(0);
        assertEquals(View.GONE, host.view(R.id.bnv_save).getVisibility());
    }

    @Test
    public void nextOpenContainerCanBeFinalizedAfterAnother() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        abrirContenedor(0);
        llenarPrimero();
        host.click(R.id.btn_finalizar);
        host.settle();
        confirmar();
        host.settle();
        abrirContenedor(1);
        // After the first container is finalized, the second one still offers its finalize button.
        assertEquals(View.VISIBLE, host.view(R.id.btn_finalizar).getVisibility());
    }

    @Test
    public void aDecimalPointTypedInAContainerRowIsKept() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        ListView lv = host.view(R.id.lvContenedores);
        EditText tm = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_tm);
        tm.setText(".");
        // A lone decimal point followed by the key-up of the period key must stay in the row's
        // field and not be cleared.
        tm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PERIOD));
        assertEquals(".", tm.getText().toString());
    }
}
