/*
 * Robolectric tests that work through the tabs of a lot's shipment acta. Each test goes through
 * AppHost, which holds the app and an in-process server; host.server.store is queried by table and
 * field, and host.server.router counts requests by method and path. LotesUi supplies the login and
 * the dialog helpers. A typical test logs in, opens a lot from the list, moves the ViewPager to a
 * tab and edits that tab's views. It then asserts on the stored records, the request counts, the
 * visibility of views and the dialog texts.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.fragments.ActaCierreFragment;
import pe.elmelix.mineral.fragments.ActaContenedoresFragment;
import pe.elmelix.mineral.fragments.ActaDesinfeccionFragment;
import pe.elmelix.mineral.fragments.ActaFumigacionFragment;
import pe.elmelix.mineral.fragments.ActaGeneralFragment;
import pe.elmelix.mineral.fragments.ActaInspectoresFragment;
import pe.elmelix.mineral.fragments.ActaTarjaFragment;
import pe.elmelix.mineral.fragments.ActaTrasiegoFragment;
import pe.elmelix.mineral.fragments.ActaMuestreoFragment;
import pe.elmelix.mineral.fragments.ActaPrecintosFragment;
import pe.elmelix.mineral.host.AppHost;

/** The tabs of a lot's shipment acta, driven from the lot list. */
@RunWith(RobolectricTestRunner.class)
public class ActaLoteTest {

    /**
     * A fresh AppHost is created in setUp for each test, together with the LotesUi built on it.
     */
    AppHost host;
    LotesUi ui;
    /**
     * Set by abrir, or directly in reopenAFinishedActaWithQuotesInTheReason, and used by v to
     * reach the tab fragments.
     */
    ActaActivity acta;
    /**
     * The list activity is kept so that closingSignPdfWeightsAgAndReopen can hand it the acta's
     * result and make it current again.
     */
    Activity lista;

    @Before
    public void setUp() {
        host = new AppHost();
        ui = new LotesUi(host);
    }

    /** Login, drawer entry, then the lot at this row of the list opened. */
    void abrir(int fila) throws Exception {
        ui.entrar(1315);
        // The list activity is recorded here, before following the click replaces host.current
        // with the acta.
        lista = host.current;
        ListView lv = host.view(R.id.lv_ol);
        // The position and the id passed are both the row index; the row view comes from
        // LotesUi.fila.
        lv.performItemClick(fila(lv, fila), fila, fila);
        // follow(5000) returns the activity that the click started, and the cast fails the test if
        // that is not an ActaActivity.
        acta = (ActaActivity) host.follow(5000);
        // settle runs pending work, so the tab fragments and their loaded data exist before v
        // queries them.
        host.settle();
    }

    void tab(int i) {
        ((ViewPager) host.view(R.id.viewpager)).setCurrentItem(i);
        // Settling after the page change lets the fragment of the new tab be attached before v
        // looks for it.
        host.settle();
    }

    /** A view of the tab of this class. */
    <T extends View> T v(Class<? extends Fragment> tab, int id) {
        // Returns the view from the first attached fragment of the given class, so tests call tab
        // first to make sure the page exists.
        for (Fragment f : acta.getSupportFragmentManager().getFragments()) {
            // The generic return of findViewById lets callers assign the result directly to
            // EditText, ListView and similar types.
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        // An AssertionError that names the class tells apart a tab that is not attached from a
        // view id that is missing.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    static View fila(ListView lv, int i) {
        return LotesUi.fila(lv, i);
    }

    void click(View v) {
        ui.click(v);
    }

    void guardar() {
        ui.guardar();
    }

    void confirmar() {
        ui.confirmar();
    }

    String dialogo() {
        return LotesUi.dialogo();
    }

    /**
     * Looks up the lotecont record whose AleNum equals the container number; it returns null once
     * the record is deleted, as asserted after a delete.
     */
    JsonObject cont(String num) {
        return host.server.store.first("lotecont", "AleNum", num);
    }

    @Test
    public void generalAndContainers() throws Exception {
        // In these tests, row 1 of the list opens lot 502, which starts with two containers.
        abrir(1);
        EditText booking = v(ActaGeneralFragment.class, R.id.et_booking);
        assertEquals("BK-778120", booking.getText().toString());
        booking.setText("BK-990001");
        guardar();
        // Saving writes the booking number into lot 502's Booking field.
        assertEquals("BK-990001", host.server.store.first("lotes", "LteCod", "502").get("Booking").getAsString());

        tab(1);
        ListView lv = v(ActaContenedoresFragment.class, R.id.lvContenedores);
        assertEquals(2, lv.getAdapter().getCount());
        ((EditText) v(ActaContenedoresFragment.class, R.id.et_numContenedor)).setText("TCLU1112223");
        click(v(ActaContenedoresFragment.class, R.id.btn_add));
        host.settle();
        // Adding a container grows the list from 2 rows to 3, and the registered count shows 3.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("3", ((EditText) v(ActaContenedoresFragment.class, R.id.et_registrados)).getText().toString());

        // edit its weight (the screen shows KG, the server keeps TM)
        View row = fila(lv, 2);
        // The first tap on ib_edit puts the row into edit mode and the second tap saves it, which
        // is why the edit button is clicked twice around each change.
        click(row.findViewById(R.id.ib_edit));
        ((EditText) row.findViewById(R.id.tv_tm)).setText("24000");
        click(row.findViewById(R.id.ib_edit));
        host.settle();
        // 24000 typed in kilograms is stored as 24000 / 1000 = 24.0 tonnes.
        assertEquals("24.0", cont("TCLU1112223").get("AlePso").getAsString());

        // max weight per container
        ((EditText) v(ActaContenedoresFragment.class, R.id.et_pesMax)).setText("26000");
        guardar();
        // The maximum of 26000 kg is saved on the lot as 26.0 tonnes.
        assertEquals("26.0", host.server.store.first("lotes", "LteCod", "502").get("PsoMaxCont").getAsString());

        // delete, confirmed
        click(fila(lv, 2).findViewById(R.id.ib_delete));
        // Deleting asks for confirmation first; only after it does the record disappear and the
        // list go back to 2 rows.
        confirmar();
        assertEquals(null, cont("TCLU1112223"));
        assertEquals(2, lv.getAdapter().getCount());

        // preview of the acta as it stands
        click(host.view(R.id.ib_preview));
        assertTrue(host.follow(5000) instanceof PreviewPDFActivity);
        // The preview opens PreviewPDFActivity and makes exactly one GET ade/502/pdfpreview, which
        // is waited for for up to 10 seconds.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "ade/502/pdfpreview") == 1, 10000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sealsAndSampling() throws Exception {
        abrir(1);
        tab(2);
        ListView lv = v(ActaPrecintosFragment.class, R.id.lv_contenedoresPrecintos);
        assertEquals(2, lv.getAdapter().getCount());
        View row = fila(lv, 1);
        click(row.findViewById(R.id.ib_edit));
        ((EditText) row.findViewById(R.id.et_precintoSgs)).setText("1000102");
        ((EditText) row.findViewById(R.id.et_precintoAduana)).setText("ADU-5502");
        click(row.findViewById(R.id.ib_edit));
        host.settle();
        // The SGS seal is saved on container TGHU7654321, and precintado records the name of the
        // logged-in user.
        assertEquals("1000102", cont("TGHU7654321").get("precintoSGS").getAsString());
        assertEquals("Carlos Quispe Huamán", cont("TGHU7654321").get("precintado").getAsString());
        click(v(ActaPrecintosFragment.class, R.id.btn_finalizar));
        confirmar();
        // Finalizing a section sets fin on its lotesecc record, keyed by lot and section name, and
        // hides the section's finalize button.
        assertTrue(host.server.store.first("lotesecc", "LteCod", "502", "Seccion", "precintos").get("fin").getAsBoolean());
        assertEquals(View.GONE, v(ActaPrecintosFragment.class, R.id.btn_finalizar).getVisibility());

        tab(3);
        ListView adicionales = v(ActaMuestreoFragment.class, R.id.lv_muestrasAdicionales);
        v(ActaMuestreoFragment.class, R.id.ib_addMuestra).performClick(); // the new row is filled before the list lays out again
        View nueva = fila(adicionales, 0);
        ((EditText) nueva.findViewById(R.id.et_muestra)).setText("Contramuestra cliente");
        ((EditText) nueva.findViewById(R.id.et_precinto)).setText("M000777");
        click(nueva.findViewById(R.id.ib_edit));
        host.settle();
        // The added sample is found by its description, and its MueTip is stored as CLI.
        JsonObject m = host.server.store.first("lotemuestras", "MueDes", "Contramuestra cliente");
        assertEquals("CLI", m.get("MueTip").getAsString());
        assertEquals(1, adicionales.getAdapter().getCount());
        // the saved row is not in edit mode: a second sample is added beside it
        v(ActaMuestreoFragment.class, R.id.ib_addMuestra).performClick();
        View segunda = fila(adicionales, 1);
        ((EditText) segunda.findViewById(R.id.et_muestra)).setText("Muestra dirimente");
        ((EditText) segunda.findViewById(R.id.et_precinto)).setText("M000778");
        click(segunda.findViewById(R.id.ib_edit));
        assertTrue(host.server.store.first("lotemuestras", "MueDes", "Muestra dirimente") != null);
        // Saving the second sample leaves the first one's record equal to what it was before.
        assertEquals(m, host.server.store.first("lotemuestras", "MueDes", "Contramuestra cliente"));
        click(fila(adicionales, 0).findViewById(R.id.ib_delete));
        confirmar();
        assertEquals(null, host.server.store.first("lotemuestras", "MueDes", "Contramuestra cliente"));

        // finalizing asks again while a sample has no seal
        click(v(ActaMuestreoFragment.class, R.id.btn_finalizar));
        // The first confirmation accepts finalizing; the second accepts the warning about a sample
        // with no seal, after which the section is still finalized.
        confirmar();
        assertTrue(dialogo(), dialogo().contains("Humedad no tiene precinto"));
        confirmar();
        assertTrue(host.server.store.first("lotesecc", "LteCod", "502", "Seccion", "muestreo").get("fin").getAsBoolean());
        // a photo of the second container, from the acta's photo gallery
        click(host.view(R.id.ib_fotos));
        // abierto returns the open dialog that contains recyclerView, which is the acta's photo
        // gallery.
        RecyclerView rv = LotesUi.abierto(R.id.recyclerView).findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> fotos = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        assertEquals(3, fotos.getItemCount());
        // The holder for position 2 is created and bound by hand, so its add-photo button exists
        // without laying out the dialog.
        RecyclerView.ViewHolder h = fotos.onCreateViewHolder(rv, 0);
        fotos.onBindViewHolder(h, 2);
        h.itemView.findViewById(R.id.ib_addFotos).performClick();
        // takePhoto supplies a green image as the camera result, and one lotefotos row is then
        // stored for lot 502 and AleCod 9002.
        host.takePhoto(acta, Color.GREEN);
        assertEquals(1, host.server.store.where("lotefotos", "LteCod", "502", "AleCod", "9002").size());
    }

    /**
     * Returns lot 502's lotesecc record for one section; each such record carries the fin flag.
     */
    JsonObject seccion(String nombre) {
        return host.server.store.first("lotesecc", "LteCod", "502", "Seccion", nombre);
    }

    @Test
    public void fumigationDisinfectionInspectors() throws Exception {
        abrir(1);
        tab(4);
        ((CheckBox) v(ActaFumigacionFragment.class, R.id.chb_requiereFumigacion)).setChecked(true);
        // Ticking the checkbox saves FumObli on its own, without guardar being called.
        host.settle();
        assertTrue(host.server.store.first("lotes", "LteCod", "502").get("FumObli").getAsBoolean());
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_fechaTotal)).setText("10/12/2026");
        ((RadioButton) v(ActaFumigacionFragment.class, R.id.rg1_rbOpt1)).setChecked(true);
        ((RadioButton) v(ActaFumigacionFragment.class, R.id.rg2_rbOpt2)).setChecked(true);
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_dosis)).setText("3");
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_marca)).setText("Fosfina");
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_dia)).setText("15");
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_mes)).setText("06");
        ((EditText) v(ActaFumigacionFragment.class, R.id.et_ano)).setText(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1));
        // The year field was given the current year plus one, so that value stays in the future
        // whenever the test runs.
        click(v(ActaFumigacionFragment.class, R.id.btn_finalizar));
        confirmar();
        JsonObject fumi = seccion("fumi");
        assertTrue(fumi.get("fin").getAsBoolean());
        // The chosen fumigation options are stored as text, as FumiPor "true" and FumiDosis "3".
        assertEquals("true", fumi.get("FumiPor").getAsString());
        assertEquals("3", fumi.get("FumiDosis").getAsString());

        tab(5);
        ((RadioButton) v(ActaDesinfeccionFragment.class, R.id.rg1_rbSgs)).setChecked(true);
        ((CheckBox) v(ActaDesinfeccionFragment.class, R.id.cb_desinfectante)).setChecked(true);
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_fechaTotal)).setText("11/12/2026");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_marcas)).setText("Virkon S");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_dosis)).setText("2");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_cantidad)).setText("4");
        click(v(ActaDesinfeccionFragment.class, R.id.btn_finalizar));
        confirmar();
        JsonObject desinf = seccion("desinf");
        // The record is printed in the assertion message, so a failure shows which fields were
        // stored.
        assertTrue(desinf.toString(), desinf.get("fin").getAsBoolean());
        assertEquals("Virkon S", desinf.get("desinfMarcas").getAsString());

        tab(8);
        ListView lv = v(ActaInspectoresFragment.class, R.id.lv_inspectores);
        assertEquals(2, lv.getAdapter().getCount());
        ((CheckBox) fila(lv, 1).findViewById(R.id.cb_check)).setChecked(true);
        guardar();
        // After saving, InspActa holds the inspector already in the list followed by the one
        // checked in row 1, in that order.
        assertEquals("[\"jefe01\",\"insp01\"]", host.server.store.first("lotes", "LteCod", "502").get("InspActa").toString());
    }

    @Test
    public void tallyAndTransfer() throws Exception {
        abrir(1);
        tab(6);
        ListView conts = v(ActaTarjaFragment.class, R.id.lv_contenedores);
        // Choosing container row 1 makes the tally rows that follow belong to that container.
        conts.performItemClick(fila(conts, 1), 1, 1);
        host.settle();
        v(ActaTarjaFragment.class, R.id.ib_addTarja).performClick(); // the new row is filled before the list lays out again
        ListView lv = v(ActaTarjaFragment.class, R.id.lv_tarja);
        View row = fila(lv, 0);
        ((EditText) row.findViewById(R.id.et_placa)).setText("PQR-321");
        click(row.findViewById(R.id.et_nroRuma));
        // Option 1 of the ruma chooser is stored as numRum R-102.
        ui.elegir(1);
        ((EditText) row.findViewById(R.id.et_nroSacos)).setText("250");
        click(row.findViewById(R.id.ib_edit));
        host.settle();
        JsonObject t = host.server.store.first("lotetarja", "AleCod", "9002");
        assertEquals("R-102", t.get("numRum").getAsString());
        // The 250 sacks of the tally row are also carried onto the container record as sacos.
        assertEquals("250", cont("TGHU7654321").get("sacos").getAsString());
        ((EditText) v(ActaTarjaFragment.class, R.id.et_cuadrilla)).setText("Cuadrilla 3");
        ((EditText) v(ActaTarjaFragment.class, R.id.et_tara)).setText("2200");
        ((EditText) v(ActaTarjaFragment.class, R.id.et_payload)).setText("28000");
        click(v(ActaTarjaFragment.class, R.id.btn_finalizar));
        confirmar();
        assertTrue(cont("TGHU7654321").get("finTarja").getAsBoolean());
        // A tare typed as 2200 kg is stored as 2200 / 1000 = 2.2 tonnes, and the container's tally
        // is marked finished.
        assertEquals("2.2", cont("TGHU7654321").get("tarjaTara").getAsString());
        // the notice names the container still pending
        click(v(ActaTarjaFragment.class, R.id.ib_listContenedores));
        host.settle();
        // After TGHU7654321 is finished, the only container whose tally is still pending is
        // MSKU1234565.
        assertEquals("Contenedores con tarja pendiente: MSKU1234565",
                ((android.widget.TextView) v(ActaTarjaFragment.class, R.id.tv_msg)).getText().toString());

        tab(7);
        ListView tcont = v(ActaTrasiegoFragment.class, R.id.lv_contenedores);
        tcont.performItemClick(fila(tcont, 0), 0, 0);
        host.settle();
        // Tapping container row 0 opens a dialog with the transfer rows, which abierto finds by
        // the id of its list.
        Dialog d = LotesUi.abierto(R.id.lv_trasiego);
        ListView tl = d.findViewById(R.id.lv_trasiego);
        View r0 = fila(tl, 0);
        click(r0.findViewById(R.id.et_contenedor));
        ui.elegir(0);
        ((EditText) r0.findViewById(R.id.et_sacos)).setText("100");
        click(d.findViewById(R.id.btn_guardar));
        host.settle();
        JsonObject mv = host.server.store.first("lotetrasiego", "conCod", "9001");
        // The move is stored under the source container's conCod 9001, with destination AleCod
        // 9002 and a count of 100 sacks.
        assertEquals("9002", mv.get("AleCod").getAsString());
        assertEquals("100", mv.get("AleRumCnt").getAsString());
        assertEquals("Carlos Quispe Huamán", cont("MSKU1234565").get("trasegadoPor").getAsString());

        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_fechaInicio)).setText("12/12/2026");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_horaInicio)).setText("08:00");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_fechaFin)).setText("12/12/2026");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_horaFin)).setText("11:30");
        click(v(ActaTrasiegoFragment.class, R.id.btn_firmar));
        host.settle();
        ui.firmarTodo();
        confirmar();
        JsonObject tra = seccion("trasiego");
        assertTrue(tra.toString(), tra.get("fin").getAsBoolean());
        // The start date and the start hour are joined into one ISO-style local date-time with
        // seconds set to zero.
        assertEquals("2026-12-12T08:00:00", tra.get("trasiegoFini").getAsString());
    }



    @Test
    public void closingSignPdfWeightsAgAndReopen() throws Exception {
        // Row 3 of the list opens lot 505, whose acta the closing tab validates.
        abrir(3);
        tab(9);
        ((EditText) v(ActaCierreFragment.class, R.id.et_fechaCierreTotal)).setText("10/12/2026");
        ((EditText) v(ActaCierreFragment.class, R.id.et_totalInspectores)).setText("2");
        ((EditText) v(ActaCierreFragment.class, R.id.et_observaciones)).setText("Embarque conforme");
        click(v(ActaCierreFragment.class, R.id.btn_validar));
        host.settle();
        // l is read once, and its later assertions rely on the store changing this same object as
        // each step goes through.
        JsonObject l = host.server.store.first("lotes", "LteCod", "505");
        assertTrue(l.get("Validada").getAsBoolean());
        assertEquals("Embarque conforme", l.get("cieObs").getAsString());
        assertEquals(View.VISIBLE, v(ActaCierreFragment.class, R.id.btn_regFirmas).getVisibility());

        click(v(ActaCierreFragment.class, R.id.btn_regFirmas));
        host.settle();
        ui.firmarTodo();
        int antes = LotesUi.descargas();
        confirmar();
        // After all signatures, the first confirmation sends the acta; the dialog then reports the
        // acta as finished, and its confirmation leads to LteEst 4.
        assertTrue(dialogo(), dialogo().contains("Acta de embarque finalizada"));
        confirmar();
        assertEquals("4", l.get("LteEst").getAsString());
        String pdf = l.get("PDF").getAsString();
        assertTrue(host.waitFor(() -> LotesUi.descargas() > antes, 10000));
        // The download counter is taken before confirming, so waiting for it to grow proves that
        // the PDF named in the lot was fetched; that PDF has one page.
        assertEquals(1, LotesUi.paginas(pdf));

        assertTrue(v(ActaCierreFragment.class, R.id.btn_ctrlPso).isShown());
        click(v(ActaCierreFragment.class, R.id.btn_ctrlPso));
        confirmar();
        // The weight-control action needs two confirmations, and it moves the lot from state 4 to
        // state 3.
        confirmar();
        assertEquals("3", l.get("LteEst").getAsString());

        click(v(ActaCierreFragment.class, R.id.btn_generarAG));
        confirmar();
        assertTrue(l.has("AG"));

        click(v(ActaCierreFragment.class, R.id.btn_desbloquear));
        Dialog reabrir = LotesUi.abierto(R.id.et_mensaje);
        ((EditText) reabrir.findViewById(R.id.et_mensaje)).setText("Corregir peso del contenedor");
        click(reabrir.findViewById(R.id.btn_guardar));
        confirmar();
        // Reopening with a reason moves the lot to state 2 and appends the reason as the first
        // entry of Reaperturas.
        assertEquals("2", l.get("LteEst").getAsString());
        assertEquals("Corregir peso del contenedor", l.getAsJsonArray("Reaperturas").get(0).getAsJsonObject().get("motivo").getAsString());

        // Back returns to the lot list that opened the acta, fetched again
        int listas = host.server.router.count("GET", "ol");
        // Going back must not open a new screen: every intent started afterwards must have no
        // component.
        acta.onBackPressed();
        for (android.content.Intent i; (i = host.nextStarted()) != null; ) assertEquals("no new screen", null, i.getComponent());
        // Robolectric does not pass the result back by itself, so the acta's intent and result
        // code are given to the list, which is then made current again.
        shadowOf(lista).receiveResult(acta.getIntent(), shadowOf(acta).getResultCode(), null);
        host.current = lista;
        host.settle();
        // The list is fetched again, which shows as exactly one more GET ol; row 3 then shows lot
        // OL 24205 - L 05.
        assertEquals(listas + 1, host.server.router.count("GET", "ol"));
        ListView lv = host.view(R.id.lv_ol);
        assertTrue(AppHost.texts(fila(lv, 3)).toString(), AppHost.texts(fila(lv, 3)).contains("OL 24205 - L 05"));
    }

    @Test
    public void containersUnderAnEmptyOrHalfTypedMaximum() throws Exception {
        abrir(1);
        tab(1);
        ListView lv = v(ActaContenedoresFragment.class, R.id.lvContenedores);
        EditText pesMax = v(ActaContenedoresFragment.class, R.id.et_pesMax);
        // the maximum cleared: the payload (28000) is the limit, so 25000 is not marked
        pesMax.setText("");
        // With the maximum empty, the payload of 28000 is the limit, so the 25000 in row 0 is not
        // shown in red.
        host.settle();
        EditText tm = fila(lv, 0).findViewById(R.id.tv_tm);
        assertEquals("25000", tm.getText().toString());
        assertTrue(tm.getCurrentTextColor() != Color.RED);
        // a maximum started with a point
        pesMax.setText(".");
        // A maximum that holds only a point still leaves the row's value at 25000.
        host.settle();
        assertEquals("25000", ((EditText) fila(lv, 0).findViewById(R.id.tv_tm)).getText().toString());
    }

    @Test
    public void editingTwoContainersSavesTheFirst() throws Exception {
        abrir(1);
        tab(1);
        ListView lv = v(ActaContenedoresFragment.class, R.id.lvContenedores);
        View r0 = fila(lv, 0);
        click(r0.findViewById(R.id.ib_edit));
        ((EditText) r0.findViewById(R.id.tv_tm)).setText("24000");
        // Row 1 enters edit mode while row 0 is still in edit mode, and row 0 is then saved with
        // its own button.
        click(fila(lv, 1).findViewById(R.id.ib_edit));
        click(r0.findViewById(R.id.ib_edit));
        // Row 0 is MSKU1234565, and its 24000 kg are saved as 24.0 tonnes.
        assertEquals("24.0", cont("MSKU1234565").get("AlePso").getAsString());
    }

    @Test
    public void disinfectionWithInsecticideOnly() throws Exception {
        abrir(1);
        tab(5);
        ((RadioButton) v(ActaDesinfeccionFragment.class, R.id.rg1_rbSgs)).setChecked(true);
        ((CheckBox) v(ActaDesinfeccionFragment.class, R.id.cb_insecticida)).setChecked(true);
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_fechaTotal)).setText("11/12/2026");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_insecMarcas)).setText("Cipermetrina");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_insecDosis)).setText("1");
        ((EditText) v(ActaDesinfeccionFragment.class, R.id.et_insecCantidad)).setText("2");
        click(v(ActaDesinfeccionFragment.class, R.id.btn_finalizar));
        confirmar();
        JsonObject desinf = seccion("desinf");
        assertTrue(desinf.toString(), desinf.get("fin").getAsBoolean());
        // With only the insecticide box ticked, the section finalizes and stores its insecticide
        // brand.
        assertEquals("Cipermetrina", desinf.get("insecMarcas").getAsString());
    }

    @Test
    public void reopenAFinishedActaWithQuotesInTheReason() throws Exception {
        ui.entrar(1315);
        MainActivity main = (MainActivity) host.current;
        // The finished-lots option is picked and the panel closed by hand before the list is read.
        main.optionsMenu.performIdentifierAction(R.id.action_finalizado, 0);
        main.onPanelClosed(android.view.Window.FEATURE_OPTIONS_PANEL, main.optionsMenu);
        host.settle();
        ListView lv = host.view(R.id.lv_ol);
        int i = 0;
        while (!AppHost.texts(fila(lv, i)).contains("OL 24203 - L 03")) i++;
        // The lot is found by its text, because the row it sits on depends on the filtered list.
        lv.performItemClick(fila(lv, i), i, i);
        acta = (ActaActivity) host.follow(5000);
        host.settle();
        tab(9);
        click(v(ActaCierreFragment.class, R.id.btn_desbloquear));
        Dialog reabrir = LotesUi.abierto(R.id.et_mensaje);
        String motivo = "Peso del contenedor \"CMAU3344556\" mal digitado";
        ((EditText) reabrir.findViewById(R.id.et_mensaje)).setText(motivo);
        click(reabrir.findViewById(R.id.btn_guardar));
        confirmar();
        JsonObject l = host.server.store.first("lotes", "LteCod", "503");
        assertEquals("2", l.get("LteEst").getAsString());
        // The reason, double quotes included, is stored unchanged on lot 503, which moves to state
        // 2.
        assertEquals(motivo, l.getAsJsonArray("Reaperturas").get(0).getAsJsonObject().get("motivo").getAsString());
    }

    @Test
    public void refusedSavesAndServerErrors() throws Exception {
        abrir(1);
        // a container number the server refuses
        tab(1);
        ListView lv = v(ActaContenedoresFragment.class, R.id.lvContenedores);
        ((EditText) v(ActaContenedoresFragment.class, R.id.et_numContenedor)).setText("TCLU11");
        click(v(ActaContenedoresFragment.class, R.id.btn_add));
        // A six-character number is refused with the eleven-character message, and lot 502 keeps
        // its two containers.
        assertTrue(dialogo(), dialogo().contains("El número de contenedor debe tener 11 caracteres"));
        confirmar();
        assertEquals(2, host.server.store.where("lotecont", "LteCod", "502").size());
        // a weight above the maximum per container
        View row = fila(lv, 0);
        click(row.findViewById(R.id.ib_edit));
        ((EditText) row.findViewById(R.id.tv_tm)).setText("30000");
        click(row.findViewById(R.id.ib_edit));
        // 30000 kg is 30.0 tonnes, above the 27.0 tonne limit, so the save is refused and AlePso
        // stays at 25.0.
        assertTrue(dialogo(), dialogo().contains("supera el máximo de 27.0 TM"));
        confirmar();
        assertEquals("25.0", cont("MSKU1234565").get("AlePso").getAsString());

        // seals: too short (checked on screen, nothing sent), then one already used
        tab(2);
        ListView sellos = v(ActaPrecintosFragment.class, R.id.lv_contenedoresPrecintos);
        View s2 = fila(sellos, 1);
        click(s2.findViewById(R.id.ib_edit));
        ((EditText) s2.findViewById(R.id.et_precintoSgs)).setText("123");
        click(s2.findViewById(R.id.ib_edit));
        assertTrue(dialogo(), dialogo().contains("debe contener 7 digitos"));
        confirmar();
        // A three-digit seal is rejected on screen, so no POST for this container's seals is ever
        // made.
        assertEquals(0, host.server.router.count("POST", "ol/502/precintos/9002"));
        ((EditText) s2.findViewById(R.id.et_precintoSgs)).setText("1000101");
        click(s2.findViewById(R.id.ib_edit));
        assertTrue(dialogo(), dialogo().contains("ya está asignado al contenedor MSKU1234565"));
        confirmar();
        // A seal already held by MSKU1234565 is refused, and TGHU7654321 keeps an empty
        // precintoSGS.
        assertEquals("", cont("TGHU7654321").get("precintoSGS").getAsString());

        // closing: empty dates (checked on screen), then unfinished sections (refused)
        tab(9);
        click(v(ActaCierreFragment.class, R.id.btn_validar));
        assertTrue(dialogo(), dialogo().contains("Ingrese fechas de cierre"));
        confirmar();
        // Empty closing dates are caught on screen, so no POST ade/502 is made.
        assertEquals(0, host.server.router.count("POST", "ade/502"));
        ((EditText) v(ActaCierreFragment.class, R.id.et_fechaCierreTotal)).setText("10/12/2026");
        ((EditText) v(ActaCierreFragment.class, R.id.et_totalInspectores)).setText("2");
        ((EditText) v(ActaCierreFragment.class, R.id.et_observaciones)).setText("Pendiente");
        click(v(ActaCierreFragment.class, R.id.btn_validar));
        // With dates filled in, the refusal lists the unfinished sections, the signatures button
        // stays hidden and the lot gets no Validada field.
        assertTrue(dialogo(), dialogo().contains("Falta finalizar: precintos, muestreo, desinfección, tarja"));
        assertEquals(View.GONE, v(ActaCierreFragment.class, R.id.btn_regFirmas).getVisibility());
        assertTrue(!host.server.store.first("lotes", "LteCod", "502").has("Validada"));
    }
}
