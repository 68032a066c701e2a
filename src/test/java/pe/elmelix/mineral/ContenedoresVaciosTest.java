/*
 * Tests of the empty-container flow: the lot list, its actas and the General, Contenedores and
 * Inspección tabs of one acta. The class extends PantallasPesos, which supplies host and the
 * shared helpers used here, such as mensaje, confirmar, guardar, tab, dialogo and firmar. lotes
 * logs in and opens the lot list. abrirActa goes from lot 7101 through its acta list into one acta
 * and returns that activity. Each test drives the screens and then asserts on records in the host
 * server's store (acv, acvacta, acvcont, acvfoto) and on the messages shown.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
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
import pe.elmelix.mineral.host.AppHost;

/** Contenedores vacíos: the lot list, its actas and the acta's General, Contenedores and Inspección tabs. */
@RunWith(RobolectricTestRunner.class)
public class ContenedoresVaciosTest extends PantallasPesos {

    /**
     * Logs in as the inspector and opens drawer entry 1312. Returns the lot list that this entry
     * shows.
     */
    ListView lotes() throws Exception {
        host.login("insp01", "clave123");
        host.drawer(1312);
        return host.view(R.id.lv_ol);
    }

    static void tocar(ListView lv, int fila) {
        // Builds the row view straight from the adapter and passes the row index as both position
        // and id. This means the list never needs a layout pass.
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
    }

    /** Lot 7101 → its actas → the acta at this row. */
    ActaContenedoresVaciosActivity abrirActa(int fila) throws Exception {
        tocar(lotes(), 0);
        host.settle();
        // The acta list reuses the id lv_ol, so this lookup finds the second screen's list.
        tocar(host.view(R.id.lv_ol), fila);
        // follow returns the activity that was started. The cast fails if tapping the row opened
        // anything else.
        ActaContenedoresVaciosActivity acta = (ActaContenedoresVaciosActivity) host.follow(5000);
        host.settle();
        return acta;
    }

    /**
     * An acta record looked up by its AdeCod, the acta code.
     */
    JsonObject acta(String adeCod) {
        return host.server.store.first("acvacta", "AdeCod", adeCod);
    }

    @Test
    public void lotsAreListedActivatedAndTheirActasOpened() throws Exception {
        ListView lv = lotes();
        // Three lots. Tapping row 1, lot 7102, first asks for the lot to be activated.
        assertEquals(3, lv.getAdapter().getCount());
        tocar(lv, 1);
        mensaje("debe ser activada");
        confirmar();
        // Toggling the row's switch activates the lot. The stored lot then has Activa "1" and
        // LteEst "2", and its row reads "En proceso".
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.sw_idEst).performClick();
        host.settle();
        JsonObject lote = host.server.store.first("acv", "LteCod", "7102");
        assertEquals("1", lote.get("Activa").getAsString());
        assertEquals("2", lote.get("LteEst").getAsString());
        // The list is looked up again before reading row 1's new status.
        lv = host.view(R.id.lv_ol);
        View fila = lv.getAdapter().getView(1, null, lv);
        assertEquals("En proceso", ((TextView) fila.findViewById(R.id.tv_estOl)).getText().toString());

        tocar(lv, 0);
        host.settle();
        ListView actas = host.view(R.id.lv_ol);
        // Lot 7101, in row 0, has two actas. The first opens with booking BKG-558120 and
        // destination SHANGHÁI.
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
        // Lot 7103, in row 2, has no acta yet. The tap opens the acta screen directly with the
        // booking filled in.
        tocar(lv, 2);
        host.follow(5000);
        host.settle();
        assertEquals("BKG-558402", ((TextView) host.view(R.id.et_booking)).getText().toString());
        guardar();
        mensaje("Seleccione el puerto de destino");
        confirmar();
        // Saving without a destination port only shows the message and stores no acta for the lot.
        assertTrue(host.server.store.where("acvacta", "LteCod", "7103").isEmpty());
        elegir(R.id.et_destino, 4);
        ListView tipos = host.view(R.id.lv_tipoContenedores);
        ((CheckBox) tipos.getAdapter().getView(1, null, tipos).findViewById(R.id.cb_item)).performClick();
        host.click(R.id.chb_ventilas);
        guardar();
        JsonObject a = host.server.store.first("acvacta", "LteCod", "7103");
        assertEquals("DEHAM", a.get("puertoDestino").getAsString());
        // Checking container type row 1 stores the code "02", with its quotes, inside the tipoCont
        // string.
        assertTrue(a.get("tipoCont").getAsString().contains("\"02\""));
        assertEquals("true", a.get("ventilasSelladas").getAsString());
        // The new AdeCod is written back to the lot record and to the activity's static olBean.
        // After the save, the destination field shows the port name HAMBURGO for the stored code
        // DEHAM.
        assertEquals(a.get("AdeCod").getAsString(), host.server.store.first("acv", "LteCod", "7103").get("AdeCod").getAsString());
        assertEquals(a.get("AdeCod").getAsString(), ActaContenedoresVaciosActivity.olBean.getAdeCod());
        assertEquals("HAMBURGO", ((TextView) host.view(R.id.et_destino)).getText().toString());
    }

    /** Taps this row of the containers list, which opens it in the form. */
    void abrirContenedor(int fila) {
        ListView lv = host.view(R.id.lvContenedores);
        // Clicks the row's own item view, not the list item, because that view carries the click
        // that opens the form.
        lv.getAdapter().getView(fila, null, lv).findViewById(R.id.item_contenedor).performClick();
        host.settle();
    }

    JsonObject contenedor(String numero) {
        return host.server.store.first("acvcont", "AleNum", numero);
    }

    @Test
    public void containersAreCheckedAddedFinalizedUnlockedAndDeleted() throws Exception {
        ActaContenedoresVaciosActivity acta = abrirActa(0);
        host.click(R.id.ib_preview);
        host.follow(5000);
        // The preview fetches the draft PDF of acta 301. host.current is set back afterwards
        // because follow moved it to the preview activity.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "acv/0/pdfpreview/301") > 0, 10000));
        host.current = acta;
        tab(1);
        ListView lv = host.view(R.id.lvContenedores);
        assertEquals(1, lv.getAdapter().getCount());
        host.type(R.id.et_numContenedor, "ABCU1234561");
        host.click(R.id.btn_add);
        host.settle();
        // ABCU1234561 is refused with a message about its control digit. TCLU1122336 is accepted
        // and makes a second row.
        mensaje("dígito de control");
        confirmar();
        host.type(R.id.et_numContenedor, "TCLU1122336");
        host.click(R.id.btn_add);
        host.settle();
        assertEquals(2, lv.getAdapter().getCount());

        abrirContenedor(1);
        assertEquals("TCLU1122336", ((TextView) host.view(R.id.tv_nroContenedor)).getText().toString());
        host.type(R.id.et_hora_inicio, "08:15");
        host.type(R.id.et_hora_fin, "08:45");
        host.type(R.id.et_taras, "2200");
        host.type(R.id.et_payload, "28200");
        host.type(R.id.et_anio_fab, "1985");
        host.type(R.id.et_precinto, "SGS-770099");
        host.type(R.id.et_placa, "XYZ789");
        host.type(R.id.et_observaciones, "Limpio y seco");
        host.click(R.id.btn_finalizar);
        // The manufacture year 1985 is refused as earlier than 1990. Finalizing succeeds once the
        // year is changed to 2016.
        mensaje("Año es menor a 1990");
        confirmar();
        host.type(R.id.et_anio_fab, "2016");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("Contenedor finalizado");
        JsonObject c = contenedor("TCLU1122336");
        assertEquals("2", c.get("AleEst").getAsString());
        // The tara is typed as 2200 but stored as "2.2", a thousandth of the typed value. AleEst
        // "2" marks the container finalized, and the start time is stored after a date, ending in
        // " 08:15".
        assertEquals("2.2", c.get("tarjaTara").getAsString());
        assertEquals("2016", c.get("AleAni").getAsString());
        assertTrue(c.get("AleFeiIni").getAsString().endsWith(" 08:15"));
        confirmar();
        host.settle();
        // a finalized container opens its photo gallery; closing it goes back to the list
        dialogo(R.id.recyclerView).findViewById(R.id.btn_cancelar).performClick();
        host.settle();
        lv = host.view(R.id.lvContenedores);
        assertEquals(2, lv.getAdapter().getCount());

        abrirContenedor(1);
        // Opening a finalized container shows the unlock button. Unlocking stores AleEst "1" and
        // keeps the tara.
        assertEquals(View.VISIBLE, host.view(R.id.btn_desbloquear).getVisibility());
        host.click(R.id.btn_desbloquear);
        host.settle();
        mensaje("Contenedor desbloqueado");
        confirmar();
        c = contenedor("TCLU1122336");
        assertEquals("1", c.get("AleEst").getAsString());
        assertEquals("2.2", c.get("tarjaTara").getAsString());

        host.click(R.id.ib_listContenedores);
        lv = host.view(R.id.lvContenedores);
        // Deleting asks for confirmation. Afterwards the record is gone from the store and the
        // list is back to one row.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ib_delete).performClick();
        confirmar();
        host.settle();
        assertEquals(null, contenedor("TCLU1122336"));
        assertEquals(1, ((ListView) host.view(R.id.lvContenedores)).getAdapter().getCount());
    }

    @Test
    public void inspectionIsSavedValidatedSignedAndFinalized() throws Exception {
        ActaContenedoresVaciosActivity acta = abrirActa(0);
        tab(2);
        host.click(R.id.btn_validar);
        mensaje("Ingrese fechas de cierre");
        confirmar();
        // The closing tab's fragment is taken from the acta so the multi-day calendar's callback
        // can be called directly.
        ActaCierreContVaciosFragment f = fragmento(acta, ActaCierreContVaciosFragment.class);
        // the multi-day calendar hands back the days picked
        f.onSelect(Arrays.asList(dia(-7), dia(-6), dia(-5), dia(-4), dia(-3), dia(-2), dia(-1), dia(0)));
        // Eight days, from 7 days ago through today, exceed the limit of 7. Two days give a total
        // of 2.
        mensaje("Máximo 7 dias seleccionados");
        confirmar();
        f.onSelect(Arrays.asList(dia(-1), dia(0)));
        host.idle();
        assertEquals("2", ((TextView) host.view(R.id.et_totalDias)).getText().toString());
        horas(host.view(R.id.lv_HorasInspeccion), "07:30", "10:00");
        ((TextView) f.getView().findViewById(R.id.et_observaciones)).setText("Contenedores aptos para carga");
        guardar();
        JsonObject a = acta("301");
        assertEquals("Contenedores aptos para carga", a.get("cieObs").getAsString());
        // a is read before validation, yet it reads true after btn_validar. This shows that
        // store.first hands back the live stored object.
        assertFalse(a.get("CieVal").getAsBoolean());
        host.click(R.id.btn_validar);
        host.settle();
        assertTrue(a.get("CieVal").getAsBoolean());
        assertTrue(a.get("cieDias").getAsString().contains("10:00"));

        host.click(R.id.btn_regFirmas);
        host.settle();
        firmar(0, "Luis Paredes Soto", "41234567");
        firmar(1, "Ana Quispe Mamani", "42345678");
        // With both signers done, finalizing sets AdeEst "3" on the acta and LteEst "3" on lot
        // 7101.
        dialogo(R.id.lv_firmantes).findViewById(R.id.btn_finalizar).performClick();
        confirmar();
        host.settle();
        mensaje("Proceso exitoso");
        assertEquals("3", a.get("AdeEst").getAsString());
        assertEquals("3", host.server.store.first("acv", "LteCod", "7101").get("LteEst").getAsString());
        confirmar();
        host.settle();
        // After the last confirmation, the test waits up to 10 s for a "Busca el archivo" notice.
        assertTrue(host.waitFor(() -> muestra("Busca el archivo"), 10000));
    }

    @Test
    public void finalizedActaIsPreviewedAndReopenedWithAReason() throws Exception {
        // Row 1 is acta 303, which is already finalized. Its preview fetches the stored PDF by
        // file name.
        ActaContenedoresVaciosActivity acta = abrirActa(1);
        host.click(R.id.ib_preview);
        host.follow(5000);
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "acv/0/pdf/303/ActaContenedoresVacios-303.pdf") > 0, 10000));
        host.current = acta;
        tab(2);
        View cierre = fragmento(acta, ActaCierreContVaciosFragment.class).getView();
        assertEquals(View.VISIBLE, cierre.findViewById(R.id.btn_desbloquear).getVisibility());
        cierre.findViewById(R.id.btn_desbloquear).performClick();
        android.app.Dialog motivo = dialogo(R.id.et_mensaje);
        motivo.findViewById(R.id.btn_guardar).performClick();
        // Saving an empty reason leaves the dialog open with the error "Indicar motivo".
        assertEquals("Indicar motivo", ((TextView) motivo.findViewById(R.id.et_mensaje)).getError().toString());
        ((TextView) motivo.findViewById(R.id.et_mensaje)).setText("Corrección de precinto del contenedor");
        motivo.findViewById(R.id.btn_guardar).performClick();
        confirmar();
        host.settle();
        mensaje("Acta reabierta");
        JsonObject a = acta("303");
        // Reopening stores AdeEst "2" and the reason. The closing tab then shows the validate
        // button again.
        assertEquals("2", a.get("AdeEst").getAsString());
        assertEquals("Corrección de precinto del contenedor", a.get("MotReAbrir").getAsString());
        assertEquals(View.VISIBLE, cierre.findViewById(R.id.btn_validar).getVisibility());
    }

    /** Lays the dialog out on a 720x1280 screen, so its lists create their rows. */
    static View pantalla(android.app.Dialog d) {
        // Lays out the dialog's decor view with a height of 1280 and returns it.
        return AppHost.layOut(d.getWindow().getDecorView(), 1280);
    }

    /** On the containers tab: the photo gallery of the first container, laid out. */
    View galeriaDelPrimerContenedor() {
        tab(1);
        ListView lv = host.view(R.id.lvContenedores);
        // The camera button of the first container's row opens its gallery dialog.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ib_camera).performClick();
        host.settle();
        return pantalla(dialogo(R.id.recyclerView));
    }

    @Test
    public void containerPhotosAreTakenListedAndDeleted() throws Exception {
        // The camera is installed before the acta opens. The photo is then handed to the acta,
        // which stores one active photo (FotEst "1") for container 82001.
        AppHost.installCamera();
        ActaContenedoresVaciosActivity acta = abrirActa(0);
        View galeria = galeriaDelPrimerContenedor();
        assertEquals("0 fotos", ((TextView) galeria.findViewById(R.id.tv_totalFotos)).getText().toString());
        galeria.findViewById(R.id.ib_addFotos).performClick();
        host.takePhoto(acta, Color.BLUE);
        assertEquals(1, host.server.store.where("acvfoto", "AleCod", "82001", "FotEst", "1").size());
        // The gallery is laid out again to read the new total, "1 fotos".
        galeria = pantalla(dialogo(R.id.recyclerView));
        assertEquals("1 fotos", ((TextView) galeria.findViewById(R.id.tv_totalFotos)).getText().toString());
        // Waits up to 5 s until photo 1 has been fetched, so its row with the delete button
        // exists.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "acv/foto/1") > 0, 5000));
        galeria.findViewById(R.id.innerRecyclerView).findViewById(R.id.ib_delete).performClick();
        host.settle();
        // Deleting leaves no active photo for the container, and the total returns to "0 fotos".
        assertTrue(host.server.store.where("acvfoto", "AleCod", "82001", "FotEst", "1").isEmpty());
        galeria = pantalla(dialogo(R.id.recyclerView));
        assertEquals("0 fotos", ((TextView) galeria.findViewById(R.id.tv_totalFotos)).getText().toString());
    }

    @Test
    public void aPhotoTakenWhileTheActaIsRecreatedUnderTheCameraIsKept() throws Exception {
        AppHost.installCamera();
        ActaContenedoresVaciosActivity acta = abrirActa(0);
        galeriaDelPrimerContenedor().findViewById(R.id.ib_addFotos).performClick();
        // The photo result goes to the recreated acta, not the one that opened the camera, and the
        // photo is still stored.
        host.takePhoto(host.recreate(acta), Color.BLUE);
        assertEquals(1, host.server.store.where("acvfoto", "AleCod", "82001", "FotEst", "1").size());
    }
}
