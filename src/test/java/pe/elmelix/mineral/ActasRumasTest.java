package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.elmelix.mineral.activities.FiltroRumasActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.activities.TiposMuestraActivity;
import pe.elmelix.mineral.fragments.ReporteDiarioActaGeneralFragment;
import pe.elmelix.mineral.host.AppHost;

/** Sampling actas of production: filter, create, clone, delete, preview. */
@RunWith(RobolectricTestRunner.class)
public class ActasRumasTest {

    AppHost host;
    FiltroRumasActivity filtro;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("jefe01", "clave123");
        filtro = openActas(host);
    }

    /** Drawer "Actas de muestreo de producción", then OL 31001. */
    static FiltroRumasActivity openActas(AppHost host) throws Exception {
        host.drawer(1314);
        ListView ols = host.view(R.id.lv_ol);
        ols.performItemClick(Rumas.row(ols, 0), 0, 0);
        FiltroRumasActivity f = (FiltroRumasActivity) host.follow(5000);
        host.settle();
        return f;
    }

    JsonObject acta(int num) {
        return host.server.store.first("acmprd", "AcmNum", String.valueOf(num));
    }

    ListView actas() {
        return host.view(R.id.lv_ol);
    }

    @Test
    public void filtersClonesDeletesCreatesAndPreviewsActas() throws Exception {
        assertEquals(2, actas().getAdapter().getCount());
        // clone acta 1
        Rumas.row(actas(), 0).findViewById(R.id.ib_clonar).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertTrue(Rumas.message(host).endsWith("Acta de muestreo 3 clonada correctamente"));
        assertEquals("CT-2026-15", acta(3).get("AcmRefCia").getAsString());
        assertEquals(3, actas().getAdapter().getCount());
        // delete the clone
        Rumas.row(actas(), 2).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals(0, Rumas.num(acta(3), "AcmPrdEst"));
        assertEquals(2, actas().getAdapter().getCount());
        // filter by type "Análisis de humedad" (02)
        host.click(R.id.et_tipo);
        Rumas.pick(host, 1);
        ReportesRumasTest.save(host, host.view(R.id.btn_save));
        assertEquals(1, actas().getAdapter().getCount());
        assertTrue(AppHost.texts(Rumas.row(actas(), 0)).toString().contains("2"));

        // a new acta: choose its type, fill General and save
        host.click(R.id.fab);
        assertTrue(host.follow(5000) instanceof TiposMuestraActivity);
        ListView tipos = host.view(R.id.lv_lista);
        tipos.performItemClick(Rumas.row(tipos, 0), 0, 0);
        ReporteDiarioActasActivity nueva = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        Rumas.layout(nueva.getWindow().getDecorView());
        host.idle();
        View general = Rumas.fragmentView(nueva, ReporteDiarioActaGeneralFragment.class);
        assertEquals("MAS", ((EditText) general.findViewById(R.id.tv_logotipo)).getText().toString());
        ((EditText) general.findViewById(R.id.tv_fec_ini)).setText("16/12/2026 08:00");
        ((EditText) general.findViewById(R.id.tv_fec_fin)).setText("16/12/2026 12:00");
        ((EditText) general.findViewById(R.id.tv_termometro)).setText("TM-07");
        ((EditText) general.findViewById(R.id.tv_tem_ambiente)).setText("22");
        ((EditText) general.findViewById(R.id.tv_contrato)).setText("CT-2026-20");
        ReportesRumasTest.save(host, general.findViewById(R.id.btn_save));
        JsonObject creada = acta(4);
        assertEquals("01", creada.get("AcmTipCod").getAsString());
        assertEquals("CT-2026-20", creada.get("AcmRefCia").getAsString());
        assertEquals("16/12/2026 08:00", creada.get("FehIni").getAsString());
        assertEquals(4, nueva.getAcmNum());

        // its PDF preview
        host.view(R.id.pdfView_).performClick();
        assertTrue(host.follow(5000) instanceof PreviewPDFActivity);
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "acmprd/pdfpreview/4/001/31001") == 1, 10000));
    }

    @Test
    public void actaRefusals() throws Exception {
        // a finalized acta can't be deleted
        Rumas.row(actas(), 1).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals("No se puede eliminar un acta finalizada", Rumas.message(host));
        assertEquals(2, Rumas.num(acta(2), "AcmPrdEst"));
        // a new acta must save General first: the server refuses another tab
        host.click(R.id.fab);
        host.follow(5000);
        ListView tipos = host.view(R.id.lv_lista);
        tipos.performItemClick(Rumas.row(tipos, 0), 0, 0);
        ReporteDiarioActasActivity nueva = (ReporteDiarioActasActivity) host.follow(5000);
        host.settle();
        Rumas.layout(nueva.getWindow().getDecorView());
        host.idle();
        View almacen = Rumas.fragmentView(nueva, pe.elmelix.mineral.fragments.ReporteDiarioActaAlmacenamientoFragment.class);
        ReportesRumasTest.save(host, almacen.findViewById(R.id.btn_save));
        assertEquals("Debe registrar primero los datos generales", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2, host.server.store.list("acmprd").size());
    }
}
