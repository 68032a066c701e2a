/*
 * Robolectric tests that drive the aforo and post-shipment transfer screens of one finalized lot
 * and then check what those screens wrote to the server store held by AppHost. Each test gets a
 * fresh host and LotesUi from setUp. abrir leads from the list of finalized lots to one screen
 * through the lot's popup menu and leaves host.current on that screen. cont and seccion read
 * stored records back, so the assertions check server state after UI actions rather than only what
 * the screen shows.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.host.AppHost;

/** Aforo and post-shipment transfer of a finalized lot, from the drawer entry "Aforo y trasiego". */
@RunWith(RobolectricTestRunner.class)
public class AforoTrasiegoTest {

    AppHost host;
    LotesUi ui;

    /**
     * Runs before each test, so no test sees records or screens left by another.
     */
    @Before
    public void setUp() {
        host = new AppHost();
        ui = new LotesUi(host);
    }

    /** The list of finalized lots, then the lot's menu option (aforo or trasiego). */
    void abrir(int opcion) throws Exception {
        ui.entrar(1316);
        host.follow(5000);
        host.settle();
        // The list must hold exactly one lot. All later row and menu steps use row 0.
        ListView lv = host.view(R.id.lv_olAforoTrasiego);
        assertEquals(1, lv.getAdapter().getCount());
        View row = LotesUi.fila(lv, 0);
        List<String> t = AppHost.texts(row);
        // The failure message is the row's full text list, so a mismatch shows what the row really
        // held.
        assertTrue(t.toString(), t.contains("24203-L 03") && t.contains("FINALIZADO: 05/12/2025"));
        row.findViewById(R.id.ib_main).performClick();
        // Popups are not drawn under Robolectric. Calling the latest popup's click listener with
        // the chosen item stands in for the tap.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(opcion));
        // follow waits up to 5000 ms for the activity the menu started. settle then lets that
        // activity finish loading.
        host.follow(5000);
        host.settle();
    }

    /**
     * Returns the first container record with this number, or whatever store.first returns when
     * none matches.
     */
    JsonObject cont(String num) {
        return host.server.store.first("lotecont", "AleNum", num);
    }

    /**
     * Always reads a section of lot 503, the lot abrir opens.
     */
    JsonObject seccion(String nombre) {
        return host.server.store.first("lotesecc", "LteCod", "503", "Seccion", nombre);
    }

    void texto(int id, String valor) {
        ((EditText) host.view(id)).setText(valor);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aforoWithSealsPhotoSignaturesAndPdf() throws Exception {
        abrir(R.id.aforo);
        AforoActivity aforo = (AforoActivity) host.current;
        ListView lv = host.view(R.id.lv_contenedores);
        // The count field starts at 2, which matches the lot's two containers.
        assertEquals("2", ((EditText) host.view(R.id.et_cantidadContendores)).getText().toString());

        // new seals of the first container
        ui.tocar(lv, 0);
        Dialog d = LotesUi.abierto(R.id.et_precintoSGS);
        ((EditText) d.findViewById(R.id.et_precintoSGS)).setText("2000201");
        ((EditText) d.findViewById(R.id.et_precintoAduana)).setText("ADU-9901");
        ui.click(d.findViewById(R.id.btn_guardar));
        // The seal typed in the dialog goes to precintoSGSafo. The earlier seal, 1000201, stays in
        // precintoSGS.
        assertEquals("2000201", cont("CMAU3344556").get("precintoSGSafo").getAsString());
        assertEquals("1000201", cont("CMAU3344556").get("precintoSGS").getAsString());

        // a photo of that container
        ui.click(LotesUi.fila(lv, 0).findViewById(R.id.ib_fotos));
        RecyclerView rv = LotesUi.abierto(R.id.recyclerView).findViewById(R.id.recyclerView);
        // The gallery list is never laid out, so the test creates and binds holder 0 itself to
        // reach its add button.
        RecyclerView.Adapter<RecyclerView.ViewHolder> fotos = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = fotos.onCreateViewHolder(rv, 0);
        fotos.onBindViewHolder(h, 0);
        h.itemView.findViewById(R.id.ib_addFotos).performClick();
        host.takePhoto(aforo, Color.BLUE);
        JsonObject foto = host.server.store.first("lotefotos", "LteCod", "503", "AleCod", "9011");
        // Only checks that a non-trivial image string was stored, more than 100 characters.
        assertTrue(foto.get("imagen").getAsString().length() > 100);

        texto(R.id.et_horaInicio, "08:00");
        // The end date is copied from the prefilled start date, so the inspection runs from 08:00
        // to 10:30 on one day.
        texto(R.id.et_fechaFin, ((EditText) host.view(R.id.et_fechaInicio)).getText().toString());
        texto(R.id.et_horaFin, "10:30");
        texto(R.id.et_lugarInspeccion, "Terminal APM Callao");
        texto(R.id.et_agenteAduana, "Agencia de Aduanas Callao S.A.");
        texto(R.id.et_observaciones, "Aforo conforme");
        ui.guardar();
        assertEquals("Terminal APM Callao", seccion("aforo").get("aforoLugInspec").getAsString());

        ui.click(host.view(R.id.btn_regFirmas));
        ui.firmarTodo();
        ui.confirmar();
        // The section counts as finished only after the signatures are confirmed. The generate-PDF
        // button then appears.
        assertTrue(seccion("aforo").get("fin").getAsBoolean());
        assertEquals(View.VISIBLE, host.view(R.id.btn_generarPDF).getVisibility());

        ui.click(host.view(R.id.ib_pdfPreview));
        assertTrue(host.follow(5000) instanceof PreviewPDFActivity);
        // waitFor polls for up to 10 s until the preview has fetched the aforo PDF of lot 503
        // exactly once.
        assertTrue(host.waitFor(() -> host.server.router.count("GET", "lotepdf/503/aforo") == 1, 10000));
        assertEquals(1, LotesUi.paginas(seccion("aforo").get("PDF").getAsString()));
    }

    @Test
    public void postShipmentTransferPerContainerSignedWithPdf() throws Exception {
        abrir(R.id.trasiego);
        assertTrue(host.current instanceof TrasiegoPosEmbActivity);
        ListView lv = host.view(R.id.lv_contenedores);
        ui.tocar(lv, 0);
        Dialog d = LotesUi.abierto(R.id.et_nuevoContenedor);
        ((EditText) d.findViewById(R.id.et_nuevoContenedor)).setText("TRLU5566778");
        ((EditText) d.findViewById(R.id.et_tm)).setText("26.2");
        ((EditText) d.findViewById(R.id.et_precintoSGS)).setText("3000301");
        ((EditText) d.findViewById(R.id.et_precintoAduana)).setText("ADU-7701");
        ((EditText) d.findViewById(R.id.et_tara)).setText("2.2");
        ((EditText) d.findViewById(R.id.et_payload)).setText("28.0");
        ui.click(d.findViewById(R.id.btn_guardar));
        // The transfer is kept on the original container record, which is still found by its old
        // number CMAU3344556, in the tra2 fields.
        JsonObject c = cont("CMAU3344556");
        assertEquals("TRLU5566778", c.get("tra2AleNumTra").getAsString());
        assertEquals("3000301", c.get("tra2precintoSGS").getAsString());
        // The row now shows the new container number.
        assertTrue(AppHost.texts(LotesUi.fila(lv, 0)).contains("TRLU5566778"));

        texto(R.id.et_horaInicio, "14:00");
        texto(R.id.et_fechaFin, ((EditText) host.view(R.id.et_fechaInicio)).getText().toString());
        texto(R.id.et_horaFin, "17:00");
        texto(R.id.et_lugarInspeccion, "Depósito Callao");
        texto(R.id.et_agenteAduana, "Aduanas Integrales S.A.");
        texto(R.id.et_observaciones, "Trasiego por daño del contenedor");
        ui.click(host.view(R.id.btn_regFirmas));
        ui.firmarTodo();
        ui.confirmar();
        JsonObject t = seccion("trasiego2");
        assertTrue(t.get("fin").getAsBoolean());
        assertEquals("Depósito Callao", t.get("trasiego2LugInspec").getAsString());

        // Counts downloads before and after, so only the download made by generating the PDF is
        // measured.
        int antes = LotesUi.descargas();
        ui.click(host.view(R.id.btn_generarPDF));
        assertEquals(antes + 1, LotesUi.descargas());
        assertEquals(1, LotesUi.paginas(t.get("PDF").getAsString()));
    }

    @Test
    public void postShipmentTransferRefusesATaraThatIsNotANumber() throws Exception {
        abrir(R.id.trasiego);
        ui.tocar(host.view(R.id.lv_contenedores), 0);
        Dialog d = LotesUi.abierto(R.id.et_nuevoContenedor);
        ((EditText) d.findViewById(R.id.et_nuevoContenedor)).setText("TRLU5566778");
        ((EditText) d.findViewById(R.id.et_tm)).setText("26.2");
        ((EditText) d.findViewById(R.id.et_precintoSGS)).setText("3000301");
        ((EditText) d.findViewById(R.id.et_precintoAduana)).setText("ADU-7701");
        ((EditText) d.findViewById(R.id.et_tara)).setText(".");
        ((EditText) d.findViewById(R.id.et_payload)).setText("28.0");
        ui.click(d.findViewById(R.id.btn_guardar));
        // A tara of "." is not a number. The save is refused with an error on the tara field.
        assertEquals("Ingrese una tara válida", ((TextInputLayout) d.findViewById(R.id.til_tara)).getError().toString());
    }
}
