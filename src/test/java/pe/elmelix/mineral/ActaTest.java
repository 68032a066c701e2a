package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pe.elmelix.mineral.activities.ActaActivity;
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
public class ActaTest {

    AppHost host;
    ActaActivity acta;

    @Before
    public void setUp() {
        host = new AppHost();
        AppHost.app().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Login, drawer entry, then the lot at this row of the list opened. */
    static long T0 = System.currentTimeMillis();
    static void t(String s) { System.out.println("TTT " + s + " " + (System.currentTimeMillis() - T0)); }
    void abrir(int fila) throws Exception {
        t("login");
        host.launch(); t("launched");
        host.follow(10000); t("followed");
        host.type(R.id.et_usuario, "jefe01");
        host.type(R.id.et_password, "clave123");
        host.click(R.id.btn_login); t("clicked");
        host.settle(); t("settled");
        host.follow(20000); t("main");
        host.settle();
        t("drawer");
        host.drawer(1315);
        t("open");
        ListView lv = host.view(R.id.lv_ol);
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
        acta = (ActaActivity) host.follow(5000);
        host.settle();
    }

    void tab(int i) {
        t("tab" + i);
        ((ViewPager) host.view(R.id.viewpager)).setCurrentItem(i);
        host.settle();
    }

    /** A view of the tab of this class. */
    <T extends View> T v(Class<? extends Fragment> tab, int id) {
        for (Fragment f : acta.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The save bar. */
    void guardar() {
        t("guardar");
        BottomNavigationView bnv = host.view(R.id.bnv_save);
        bnv.getMenu().performIdentifierAction(R.id.btn_guardar, 0);
        host.settle();
    }

    static View fila(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static void click(View v) {
        v.performClick();
    }

    String dialogo() {
        Dialog d = host.dialog();
        return d != null && d.isShowing() ? AppHost.texts(d.getWindow().getDecorView()).toString() : "";
    }

    void confirmar() {
        t("confirmar");
        abierto(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        host.settle();
    }

    /** The last dialog still showing that holds this view. */
    static Dialog abierto(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("no dialog with " + AppHost.app().getResources().getResourceEntryName(id));
    }

    /** Picks a row of the option list dialog that is open. */
    void elegir(int fila) {
        ListView lv = abierto(R.id.lv_parametros).findViewById(R.id.lv_parametros);
        lv.performItemClick(fila(lv, fila), fila, fila);
        host.settle();
    }

    /** In the signatures dialog: each signer fills in the data and draws; then finalize. */
    void firmarTodo() {
        ListView lv = abierto(R.id.lv_firmantes).findViewById(R.id.lv_firmantes);
        int n = lv.getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            Dialog d = abierto(R.id.lv_firmantes);
            lv = d.findViewById(R.id.lv_firmantes);
            lv.performItemClick(fila(lv, i), i, i);
            ((EditText) d.findViewById(R.id.et_nombre)).setText("Firmante " + (i + 1));
            ((EditText) d.findViewById(R.id.et_dni)).setText("4070000" + i);
            ((EditText) d.findViewById(R.id.et_empresa)).setText("SGS del Perú");
            ((EditText) d.findViewById(R.id.et_cargo)).setText("Inspector");
            click(d.findViewById(R.id.ib_firma));
            View root = d.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View canvas = d.findViewById(R.id.canvas);
            long t0 = android.os.SystemClock.uptimeMillis();
            canvas.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            for (int k = 1; k <= 40; k++) {
                canvas.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + k, MotionEvent.ACTION_MOVE, 10 + k * 8, 10 + (k % 5) * 10, 0));
            }
            canvas.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, 330, 30, 0));
            click(d.findViewById(R.id.btn_guardar));
            host.settle();
        }
        click(abierto(R.id.lv_firmantes).findViewById(R.id.btn_finalizar));
        host.idle();
    }

    JsonObject cont(String num) {
        return host.server.store.first("lotecont", "AleNum", num);
    }

    @Test
    public void generalAndContainers() throws Exception {
        abrir(1);
        EditText booking = v(ActaGeneralFragment.class, R.id.et_booking);
        assertEquals("BK-778120", booking.getText().toString());
        booking.setText("BK-990001");
        guardar();
        assertEquals("BK-990001", host.server.store.first("lotes", "LteCod", "502").get("Booking").getAsString());

        tab(1);
        ListView lv = v(ActaContenedoresFragment.class, R.id.lvContenedores);
        assertEquals(2, lv.getAdapter().getCount());
        ((EditText) v(ActaContenedoresFragment.class, R.id.et_numContenedor)).setText("TCLU1112223");
        click(v(ActaContenedoresFragment.class, R.id.btn_add));
        host.settle();
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("3", ((EditText) v(ActaContenedoresFragment.class, R.id.et_registrados)).getText().toString());

        // edit its weight (the screen shows KG, the server keeps TM)
        View row = fila(lv, 2);
        click(row.findViewById(R.id.ib_edit));
        ((EditText) row.findViewById(R.id.tv_tm)).setText("24000");
        click(row.findViewById(R.id.ib_edit));
        host.settle();
        assertEquals("24.0", cont("TCLU1112223").get("AlePso").getAsString());

        // max weight per container
        ((EditText) v(ActaContenedoresFragment.class, R.id.et_pesMax)).setText("26000");
        guardar();
        assertEquals("26.0", host.server.store.first("lotes", "LteCod", "502").get("PsoMaxCont").getAsString());

        // delete, confirmed
        click(fila(lv, 2).findViewById(R.id.ib_delete));
        confirmar();
        assertEquals(null, cont("TCLU1112223"));
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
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
        assertEquals("1000102", cont("TGHU7654321").get("precintoSGS").getAsString());
        assertEquals("Carlos Quispe Huamán", cont("TGHU7654321").get("precintado").getAsString());
        click(v(ActaPrecintosFragment.class, R.id.btn_finalizar));
        confirmar();
        assertTrue(host.server.store.first("lotesecc", "LteCod", "502", "Seccion", "precintos").get("fin").getAsBoolean());
        assertEquals(View.GONE, v(ActaPrecintosFragment.class, R.id.btn_finalizar).getVisibility());

        tab(3);
        ListView adicionales = v(ActaMuestreoFragment.class, R.id.lv_muestrasAdicionales);
        click(v(ActaMuestreoFragment.class, R.id.ib_addMuestra));
        View nueva = fila(adicionales, 0);
        ((EditText) nueva.findViewById(R.id.et_muestra)).setText("Contramuestra cliente");
        ((EditText) nueva.findViewById(R.id.et_precinto)).setText("M000777");
        click(nueva.findViewById(R.id.ib_edit));
        host.settle();
        JsonObject m = host.server.store.first("lotemuestras", "MueDes", "Contramuestra cliente");
        assertEquals("CLI", m.get("MueTip").getAsString());
        assertEquals(1, adicionales.getAdapter().getCount());
        click(fila(adicionales, 0).findViewById(R.id.ib_delete));
        confirmar();
        assertEquals(null, host.server.store.first("lotemuestras", "MueDes", "Contramuestra cliente"));

        // finalizing asks again while a sample has no seal
        click(v(ActaMuestreoFragment.class, R.id.btn_finalizar));
        confirmar();
        assertTrue(dialogo(), dialogo().contains("Humedad no tiene precinto"));
        confirmar();
        assertTrue(host.server.store.first("lotesecc", "LteCod", "502", "Seccion", "muestreo").get("fin").getAsBoolean());
    }

    JsonObject seccion(String nombre) {
        return host.server.store.first("lotesecc", "LteCod", "502", "Seccion", nombre);
    }

    @Test
    public void fumigationDisinfectionInspectors() throws Exception {
        abrir(1);
        tab(4);
        ((CheckBox) v(ActaFumigacionFragment.class, R.id.chb_requiereFumigacion)).setChecked(true);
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
        click(v(ActaFumigacionFragment.class, R.id.btn_finalizar));
        confirmar();
        JsonObject fumi = seccion("fumi");
        assertTrue(fumi.get("fin").getAsBoolean());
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
        assertTrue(desinf.toString(), desinf.get("fin").getAsBoolean());
        assertEquals("Virkon S", desinf.get("desinfMarcas").getAsString());

        tab(8);
        ListView lv = v(ActaInspectoresFragment.class, R.id.lv_inspectores);
        assertEquals(2, lv.getAdapter().getCount());
        ((CheckBox) fila(lv, 1).findViewById(R.id.cb_check)).setChecked(true);
        guardar();
        assertEquals("[\"jefe01\",\"insp01\"]", host.server.store.first("lotes", "LteCod", "502").get("InspActa").toString());
    }

    @Test
    public void tallyAndTransfer() throws Exception {
        abrir(1);
        tab(6);
        ListView conts = v(ActaTarjaFragment.class, R.id.lv_contenedores);
        conts.performItemClick(fila(conts, 1), 1, 1);
        host.settle();
        click(v(ActaTarjaFragment.class, R.id.ib_addTarja));
        ListView lv = v(ActaTarjaFragment.class, R.id.lv_tarja);
        View row = fila(lv, 0);
        ((EditText) row.findViewById(R.id.et_placa)).setText("PQR-321");
        click(row.findViewById(R.id.et_nroRuma));
        host.settle();
        elegir(1);
        ((EditText) row.findViewById(R.id.et_nroSacos)).setText("250");
        click(row.findViewById(R.id.ib_edit));
        host.settle();
        JsonObject t = host.server.store.first("lotetarja", "AleCod", "9002");
        assertEquals("R-102", t.get("numRum").getAsString());
        assertEquals("250", cont("TGHU7654321").get("sacos").getAsString());
        ((EditText) v(ActaTarjaFragment.class, R.id.et_cuadrilla)).setText("Cuadrilla 3");
        ((EditText) v(ActaTarjaFragment.class, R.id.et_tara)).setText("2200");
        ((EditText) v(ActaTarjaFragment.class, R.id.et_payload)).setText("28000");
        click(v(ActaTarjaFragment.class, R.id.btn_finalizar));
        confirmar();
        assertTrue(cont("TGHU7654321").get("finTarja").getAsBoolean());
        assertEquals("2.2", cont("TGHU7654321").get("tarjaTara").getAsString());
        // the notice names the container still pending
        click(v(ActaTarjaFragment.class, R.id.ib_listContenedores));
        host.settle();
        assertEquals("Contenedores con tarja pendiente: MSKU1234565",
                ((android.widget.TextView) v(ActaTarjaFragment.class, R.id.tv_msg)).getText().toString());

        tab(7);
        ListView tcont = v(ActaTrasiegoFragment.class, R.id.lv_contenedores);
        tcont.performItemClick(fila(tcont, 0), 0, 0);
        host.settle();
        Dialog d = abierto(R.id.lv_trasiego);
        ListView tl = d.findViewById(R.id.lv_trasiego);
        View r0 = fila(tl, 0);
        click(r0.findViewById(R.id.et_contenedor));
        elegir(0);
        ((EditText) r0.findViewById(R.id.et_sacos)).setText("100");
        click(d.findViewById(R.id.btn_guardar));
        host.settle();
        JsonObject mv = host.server.store.first("lotetrasiego", "conCod", "9001");
        assertEquals("9002", mv.get("AleCod").getAsString());
        assertEquals("100", mv.get("AleRumCnt").getAsString());
        assertEquals("Carlos Quispe Huamán", cont("MSKU1234565").get("trasegadoPor").getAsString());

        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_fechaInicio)).setText("12/12/2026");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_horaInicio)).setText("08:00");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_fechaFin)).setText("12/12/2026");
        ((EditText) v(ActaTrasiegoFragment.class, R.id.et_horaFin)).setText("11:30");
        click(v(ActaTrasiegoFragment.class, R.id.btn_firmar));
        host.settle();
        firmarTodo();
        confirmar();
        JsonObject tra = seccion("trasiego");
        assertTrue(tra.toString(), tra.get("fin").getAsBoolean());
        assertEquals("2026-12-12T08:00:00", tra.get("trasiegoFini").getAsString());
    }

    /** The requests the app handed to the download manager. */
    static int descargas() {
        android.app.DownloadManager dm = (android.app.DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        return org.robolectric.Shadows.shadowOf(dm).getRequestCount();
    }

    /** Pages of the PDF the server serves at this address. */
    static int paginas(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream();
             org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(in)) {
            return doc.getNumberOfPages();
        }
    }

    @Test
    public void closingSignPdfWeightsAgAndReopen() throws Exception {
        abrir(3);
        tab(9);
        ((EditText) v(ActaCierreFragment.class, R.id.et_fechaCierreTotal)).setText("10/12/2026");
        ((EditText) v(ActaCierreFragment.class, R.id.et_totalInspectores)).setText("2");
        ((EditText) v(ActaCierreFragment.class, R.id.et_observaciones)).setText("Embarque conforme");
        click(v(ActaCierreFragment.class, R.id.btn_validar));
        host.settle();
        JsonObject l = host.server.store.first("lotes", "LteCod", "505");
        assertTrue(l.get("Validada").getAsBoolean());
        assertEquals("Embarque conforme", l.get("cieObs").getAsString());
        assertEquals(View.VISIBLE, v(ActaCierreFragment.class, R.id.btn_regFirmas).getVisibility());

        click(v(ActaCierreFragment.class, R.id.btn_regFirmas));
        host.settle();
        firmarTodo();
        int antes = descargas();
        confirmar();
        assertTrue(dialogo(), dialogo().contains("Acta de embarque finalizada"));
        confirmar();
        assertEquals("4", l.get("LteEst").getAsString());
        String pdf = l.get("PDF").getAsString();
        assertTrue(host.waitFor(() -> descargas() > antes, 10000));
        assertEquals(1, paginas(pdf));

        click(v(ActaCierreFragment.class, R.id.btn_ctrlPso));
        confirmar();
        confirmar();
        assertEquals("3", l.get("LteEst").getAsString());

        click(v(ActaCierreFragment.class, R.id.btn_generarAG));
        confirmar();
        assertTrue(l.has("AG"));

        click(v(ActaCierreFragment.class, R.id.btn_desbloquear));
        Dialog reabrir = abierto(R.id.et_mensaje);
        ((EditText) reabrir.findViewById(R.id.et_mensaje)).setText("Corregir peso del contenedor");
        click(reabrir.findViewById(R.id.btn_guardar));
        confirmar();
        assertEquals("2", l.get("LteEst").getAsString());
        assertEquals("Corregir peso del contenedor", l.getAsJsonArray("Reaperturas").get(0).getAsJsonObject().get("motivo").getAsString());
        assertTrue(acta.refreshListOL);
    }
}
