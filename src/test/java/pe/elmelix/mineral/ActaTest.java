/*
 * Drives the acta screens of mineral reception end to end under Robolectric through an in-process
 * host and the store of its server. Each test logs in, opens OL 24102 from Recepción de minerales
 * and switches to its second tab, then works on actas and checks both the widgets shown and the
 * rows left in the store. The helpers wrap the repeated gestures: tapping list rows, adding a box
 * with bags through the picker dialog, signing and tapping the bottom bar. They all go through
 * host, so its current activity, dialogs and idle state stay in step. The tests rest on the
 * store's seed data, in which acta 1 is in progress and acta 2 is finalized.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** The ACTA tab of an OL, the acta of boxes and bags, its signatures, sending it and its PDF preview. */
@RunWith(RobolectricTestRunner.class)
public class ActaTest {

    /**
     * Built again before each test by setUp, and every helper acts through it.
     */
    AppHost host;
    Store store;
    /**
     * The activity returned by login, kept so a test can make it the host's current activity again
     * before using the drawer.
     */
    Activity main;

    @Before
    public void setUp() {
        host = new AppHost();
        // The server's store, read directly so tests can check the rows a screen wrote without
        // going through the UI.
        store = host.server.store;
    }

    /** Login, Recepción de minerales, OL 24102 (the second row), its ACTA tab. */
    void openActaTab() throws Exception {
        main = host.login("jefe01", "clave123");
        // Opens the drawer entry with this id, which leads to the list of OLs.
        host.drawer(1305);
        ListView ols = host.view(R.id.lv_ol);
        // The OL is found by its row text rather than by a fixed index: the loop stops at the
        // first row whose texts include the label.
        int row = 0;
        while (!AppHost.texts(ols.getAdapter().getView(row, null, ols)).contains("OL 24102 - 1")) row++;
        tapRow(ols, row);
        // follow returns the activity that the tap started, and settle then lets its start-up work
        // finish before the tabs are touched.
        host.follow(5000);
        host.settle();
        ((TabLayout) host.view(R.id.tabs)).getTabAt(1).select();
        host.settle();
    }

    /** The list of the ACTA tab (the units tab has a list with the same id). */
    ListView actas() {
        // The cast assumes the units screen is current, and the lookup is limited to the fragment
        // on screen, so the units list that shares the id is not found instead.
        return ((RecepcionMineralesUnidActivity) host.current).getCurrentFragment().getView().findViewById(R.id.lv_entradass);
    }

    void tapRow(int listId, int position) {
        tapRow((ListView) host.view(listId), position);
    }

    void tapRow(ListView lv, int position) {
        // The row view is built fresh by the adapter and the position doubles as the item id; idle
        // then runs whatever the click posted.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        host.idle();
    }

    /** Opens the acta at this row of the ACTA tab. */
    Activity openActa(int position) throws Exception {
        tapRow(actas(), position);
        Activity acta = host.follow(5000);
        host.settle();
        return acta;
    }

    /** The texts of every row of a list, as its rows show them when scrolled to. */
    static List<String> rows(ListView lv) {
        // Every text of each row is flattened into one list, so an acta row adds three entries,
        // e.g. "Cajas: 1", "En proceso", "Acta 1". A list with no adapter gives an empty list.
        List<String> out = new java.util.ArrayList<>();
        // Rows come from getView rather than from the list's children, so rows that are not laid
        // out on screen are counted too.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.addAll(AppHost.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    static String text(Dialog d, int id) {
        // Throws if the id is missing or its view is not a TextView; both overloads are used only
        // on views known to hold the field.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types a box and its seals, asks for the pending bags and puts the bags at these rows in it. */
    void addBox(String caja, String p1, String p2, int... rows) {
        // A null filter leaves the picker's search field untouched.
        addBox(caja, p1, p2, null, rows);
    }

    /** The same, after typing a filter over the pending bags (rows of the filtered list). */
    void addBox(String caja, String p1, String p2, String filtro, int... rows) {
        host.type(R.id.et_caja, caja);
        host.type(R.id.et_precinto_uno, p1);
        host.type(R.id.et_precinto_dos, p2);
        // This button checks the box code and both seals before asking the server for pending
        // bags; a test below shows that no request goes out when any of them is empty.
        host.click(R.id.btn_particion);
        host.settle();
        Dialog picker = host.dialog();
        if (filtro != null) {
            ((EditText) picker.findViewById(R.id.et_placas)).setText(filtro);
        }
        ListView bolsas = picker.findViewById(R.id.lis_placa);
        for (int row : rows) {
            // Each chosen row is checked by clicking its checkbox on a freshly built row view.
            bolsas.getAdapter().getView(row, null, bolsas).findViewById(R.id.cb_item).performClick();
        }
        // OK adds the box card with the checked bags and closes the picker; idle lets the card be
        // added before callers look at the layout.
        picker.findViewById(R.id.modal_btnOK).performClick();
        host.idle();
    }

    /** Opens the signature dialog, fills the signer and draws on the canvas with this many moves. */
    Dialog sign(String name, int moves) {
        host.click(R.id.btn_firma);
        Dialog d = host.dialog();
        // The number of moves decides whether the drawing counts: 40 moves are accepted in these
        // tests, while 5 leave the dialog open with "Dibujar una firma".
        host.drawSignature(d, name, "41234567", moves);
        d.findViewById(R.id.btn_finalizar).performClick();
        host.settle();
        // The dialog is returned so a caller can check whether finishing closed it.
        return d;
    }

    /** A tap on an item of the acta's bottom bar. */
    void bar(int item) {
        BottomNavigationView bnv = host.view(R.id.btn_save);
        // The bottom bar has the id btn_save, and each of its items is triggered through the menu
        // as a tap would.
        bnv.getMenu().performIdentifierAction(item, 0);
        host.settle();
    }

    /** The card of the box at this position of the acta. */
    View box(int position) {
        // Box cards are the children of ll_lista_acta in order; position 0 is the box the seeded
        // acta already holds.
        return ((LinearLayout) host.view(R.id.ll_lista_acta)).getChildAt(position);
    }

    @Test
    public void actaTabListsCreatesOpensAndDeletesActas() throws Exception {
        openActaTab();
        // Two seeded actas with one box each: the first is in progress and the second is
        // finalized.
        assertEquals("[Cajas: 1, En proceso, Acta 1, Cajas: 1, Finalizado, Acta 2]", rows(actas()).toString());
        // Kept so back() can return the result to this tab after the new acta is closed.
        Activity unid = host.current;

        host.click(R.id.btn_add);
        Dialog tipos = host.dialog();
        ListView lista = tipos.findViewById(R.id.lis_placa);
        // The type dialog lists the sample types; choosing the second one is what gives NivMueMin
        // "02" below.
        assertEquals("MUESTRA GRUESA", text(row(lista, 0), R.id.tv_item_placa));
        assertEquals("MUESTRA DIVIDIDA", text(row(lista, 1), R.id.tv_item_placa));
        row(lista, 1).findViewById(R.id.rb_item).performClick();
        // the row is drawn again with its choice, which marks its type as chosen
        lista.getAdapter().getView(1, null, lista);
        tipos.findViewById(R.id.modal_btnOK).performClick();
        host.settle();

        // the new acta opens at once
        RecepcionMineralesActa acta = (RecepcionMineralesActa) host.follow(5000);
        host.settle();
        List<JsonObject> todas = store.list("actas");
        // The newest acta is the last row of the store's list.
        JsonObject nueva = todas.get(todas.size() - 1);
        String num = Store.str(nueva, "AtaNum");
        assertEquals("02", Store.str(nueva, "NivMueMin"));
        // AtaEst "1" is the state shown as "En proceso", as the new row in the list confirms after
        // going back.
        assertEquals("1", Store.str(nueva, "AtaEst"));
        assertEquals("Acta " + num, acta.getSupportActionBar().getTitle().toString());

        back(acta, unid);
        // The RESULT_OK sent by back() makes the tab reload, and the new acta shows with no boxes.
        assertTrue(rows(actas()).toString().endsWith("Cajas: 0, En proceso, Acta " + num + "]"));
        row(actas(), 2).findViewById(R.id.ib_delete_acta).performClick();
        host.settle();
        // Deleting from the list removes the store row, and the list drops back to the two seeded
        // actas.
        assertNull(store.first("actas", "AtaNum", num));
        assertEquals(2, actas().getAdapter().getCount());

        RecepcionMineralesActa abierta = (RecepcionMineralesActa) openActa(1);
        // Opening the finalized acta passes its state "2" in the EST extra.
        assertEquals("2", abierta.getIntent().getStringExtra("EST"));
        assertEquals("Caja: CJ-0102", text(box(0), R.id.tv_caja));
    }

    @Test
    public void fillActaWithBoxesAndBagsDeleteOneAndSave() throws Exception {
        openActaTab();
        openActa(0);
        addBox("CJ-0201", "PR-7001", "PR-7002", 0, 1);
        Dialog picker = host.dialog();
        // A successful add closes the picker that addBox left as the host's last dialog.
        assertFalse(picker.isShowing());
        assertEquals("Caja: CJ-0201", text(box(1), R.id.tv_caja));
        assertEquals("2 unidades de muestra", text(box(1), R.id.tv_unidadeds));
        assertTrue(AppHost.texts(box(1)).contains("B-303"));
        // The box code field is emptied after each add so the next box starts blank.
        assertEquals("", ((EditText) host.view(R.id.et_caja)).getText().toString());

        // The filter narrows the pending bags so that row 0 of the filtered list is B-304.
        addBox("CJ-0202", "PR-7003", "PR-7004", "archivo", 0);
        assertTrue(AppHost.texts(box(2)).contains("B-304"));
        assertEquals(3, ((LinearLayout) host.view(R.id.ll_lista_acta)).getChildCount());
        box(2).findViewById(R.id.ib_erase).performClick();
        assertEquals(2, ((LinearLayout) host.view(R.id.ll_lista_acta)).getChildCount());

        // Saving sends only the cards still shown, so the box erased above is neither stored nor
        // given its bag.
        bar(R.id.btn_guardar);
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("Acta guardada"));
        JsonObject caja = store.first("cajas", "CajCod", "CJ-0201");
        assertEquals("1", Store.str(caja, "AtaNum"));
        assertEquals("PR-7001", Store.str(caja, "CajPriPre"));
        assertEquals("PR-7002", Store.str(caja, "CajSegPre"));
        assertEquals(2, store.where("bolsas", "CajNum", Store.str(caja, "CajNum")).size());
        assertNull(store.first("cajas", "CajCod", "CJ-0202"));
        // The bag of the erased box keeps an empty CajNum.
        assertEquals("", Store.str(store.first("bolsas", "BolCod", "B-304"), "CajNum"));
        assertEquals("1", Store.str(store.first("bolsas", "BolCod", "B-301"), "CajNum"));

        // after the save, the deleted box stays out of the rows shown
        host.dialog().dismiss();
        // Added after the save and then erased, this box leaves the saved CJ-0201 at position 1.
        addBox("CJ-0203", "PR-7005", "PR-7006", 0);
        box(2).findViewById(R.id.ib_erase).performClick();
        assertEquals(2, ((LinearLayout) host.view(R.id.ll_lista_acta)).getChildCount());
        assertEquals("Caja: CJ-0201", text(box(1), R.id.tv_caja));
    }

    @Test
    public void aBoxErasedSavedAndAddedAgainIsKept() throws Exception {
        openActaTab();
        openActa(0);
        // A box that is erased, saved and then added again with the same code must still be stored
        // by the second save.
        addBox("CJ-0202", "PR-7003", "PR-7004", 0);
        box(1).findViewById(R.id.ib_erase).performClick();
        bar(R.id.btn_guardar);
        host.dialog().dismiss();
        addBox("CJ-0202", "PR-7003", "PR-7004", 0);
        bar(R.id.btn_guardar);
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("Acta guardada"));
        assertEquals("PR-7003", Store.str(store.first("cajas", "CajCod", "CJ-0202"), "CajPriPre"));
    }

    @Test
    public void seeTheWarehouseObservationOfABoxAndReply() throws Exception {
        openActaTab();
        openActa(0);
        // The edit button shows on the seeded box because that box carries a warehouse
        // observation.
        assertEquals(View.VISIBLE, box(0).findViewById(R.id.ib_edit).getVisibility());
        // an empty reply is refused
        box(0).findViewById(R.id.ib_edit).performClick();
        host.dialog().findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        assertEquals("Ingrese la réplica", text(host.dialog(), R.id.tv_msg));
        // A refused reply leaves the box in state "4".
        assertEquals("4", Store.str(store.first("cajas", "CajCod", "CJ-0101"), "CajEst"));

        box(0).findViewById(R.id.ib_edit).performClick();
        Dialog d = host.dialog();
        assertEquals("PRECINTO ROTO", text(d, R.id.et_mn));
        assertEquals("La caja llegó al almacén con un precinto cortado", text(d, R.id.et_obs));
        ((EditText) d.findViewById(R.id.et_replica)).setText("Se cambió el precinto en campo");
        d.findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("Réplica registrada para la caja CJ-0101"));
        JsonObject caja = store.first("cajas", "CajCod", "CJ-0101");
        assertEquals("Se cambió el precinto en campo", Store.str(caja, "RspObs"));
        // A recorded reply is stored in RspObs and moves the box to state "5".
        assertEquals("5", Store.str(caja, "CajEst"));
    }

    @Test
    public void signListAndDeleteSignatures() throws Exception {
        openActaTab();
        openActa(0);
        Dialog d = sign("Luis Paredes Soto", 40);
        assertFalse(d.isShowing());
        host.screen("acta-firmada");
        // The signature is stored as an attachment of type FIRMA whose ArcDoc is the acta number.
        JsonObject firma = store.first("adjuntos", "ArcTip", "FIRMA", "ArcDoc", "1");
        assertEquals("12", Store.str(firma, "ArcEst"));
        assertTrue(Store.str(firma, "ArcDes").contains("Luis Paredes Soto"));
        byte[] jpeg;
        try (java.io.InputStream in = new java.net.URL(Store.str(firma, "ArcUrl")).openStream()) {
            jpeg = in.readAllBytes();
        }
        // The uploaded image must begin with the JPEG start marker FF D8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        ListView firmas = host.view(R.id.lv_firma);
        assertEquals("[Luis Paredes Soto]", rows(firmas).toString());

        // the signer's data, read only
        row(firmas, 0).findViewById(R.id.tv_name).performClick();
        Dialog vista = host.dialog();
        assertEquals("Luis Paredes Soto", text(vista, R.id.et_nombre));
        assertFalse(vista.findViewById(R.id.et_nombre).isEnabled());
        assertFalse(vista.findViewById(R.id.btn_finalizar).isEnabled());
        vista.findViewById(R.id.btn_cancelar).performClick();

        row(firmas, 0).findViewById(R.id.ib_delete).performClick();
        host.settle();
        // Deleting the row removes the attachment from the store and empties the list.
        assertNull(store.first("adjuntos", "ArcTip", "FIRMA", "ArcDoc", "1"));
        assertEquals(0, firmas.getAdapter().getCount());
    }

    @Test
    public void sendNeedsASignatureAndLeavesTheActaReadOnly() throws Exception {
        openActaTab();
        Activity unid = host.current;
        RecepcionMineralesActa acta = (RecepcionMineralesActa) openActa(0);
        bar(R.id.btn_acta);
        // Sending without any signature stops in the app with a toast, so no send request reaches
        // the server.
        assertEquals("Registrar firma", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("GET", "acta/send"));

        sign("Luis Paredes Soto", 40);
        bar(R.id.btn_acta);
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("Acta 1 enviada"));
        // A successful send moves the acta to state "2", which the list shows as Finalizado.
        assertEquals("2", Store.str(store.first("actas", "AtaNum", "1"), "AtaEst"));

        host.dialog().dismiss();
        back(acta, unid);
        assertTrue(rows(actas()).toString().startsWith("[Cajas: 1, Finalizado, Acta 1"));
        openActa(0);
        // A sent acta reopens read-only: the bottom bar is gone, and the box fields, the picker
        // button and the signature delete are disabled.
        assertEquals(View.GONE, host.view(R.id.btn_save).getVisibility());
        assertFalse(host.view(R.id.et_caja).isEnabled());
        assertFalse(host.view(R.id.btn_particion).isEnabled());
        assertFalse(row(host.view(R.id.lv_firma), 0).findViewById(R.id.ib_delete).isEnabled());
    }

    @Test
    public void previewTheActaAsPdfOpenAndDownloadIt() throws Exception {
        openActaTab();
        // Row 1 is the finalized acta, whose PDF holds its box, a bag and a signer.
        openActa(1);
        host.click(R.id.ib_pdf);
        host.settle();
        PreviewPDFActivity preview = (PreviewPDFActivity) host.follow(5000);
        PDFView pdf = host.view(R.id.pdfView);
        // The viewer loads the document asynchronously, so the test waits until it reports pages.
        assertTrue(host.waitFor(() -> pdf.getPageCount() > 0, 15000));
        assertEquals(1, pdf.getPageCount());
        assertEquals("OL 24102-1", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());

        // The URL of the PDF travels in the url_rm extra; the test fetches it and extracts its
        // text with PDFBox.
        String url = preview.getIntent().getStringExtra("url_rm");
        String pdfText;
        try (java.io.InputStream in = new java.net.URL(url).openStream();
             PDDocument doc = PDDocument.load(in)) {
            pdfText = new PDFTextStripper().getText(doc);
        }
        assertTrue(pdfText, pdfText.contains("CJ-0102") && pdfText.contains("B-305") && pdfText.contains("Rosa Mendoza Tello"));

        host.click(R.id.ib_main);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's first action opens the same URL with ACTION_VIEW and the application/pdf
        // type.
        menu.getMenu().performIdentifierAction(R.id.abrir, 0);
        Intent open = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        assertEquals("application/pdf", open.getType());

        // The second action enqueues exactly one DownloadManager request for that URL and shows a
        // message naming the SGS Embarque folder.
        menu.getMenu().performIdentifierAction(R.id.descargar, 0);
        DownloadManager dm = (DownloadManager) preview.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("SGS Embarque"));
    }

    @Test
    public void emptyBoxSealsAndSignerFieldsAreRefused() throws Exception {
        openActaTab();
        openActa(0);
        // The fields are checked in order (box, then seal 1, then seal 2), each with its own
        // toast, and the server is never asked for pending bags.
        host.click(R.id.btn_particion);
        assertEquals("Verificar caja", ShadowToast.getTextOfLatestToast());
        host.type(R.id.et_caja, "CJ-0301");
        host.click(R.id.btn_particion);
        assertEquals("Verificar precinto 1", ShadowToast.getTextOfLatestToast());
        host.type(R.id.et_precinto_uno, "PR-8001");
        host.click(R.id.btn_particion);
        assertEquals("Verificar precinto 2", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("GET", "bolsa/pendiente"));

        host.click(R.id.btn_firma);
        Dialog d = host.dialog();
        // Finishing with no name sets an error on the name field instead of uploading.
        d.findViewById(R.id.btn_finalizar).performClick();
        assertEquals("Ingrese su nombre", ((TextInputLayout) d.findViewById(R.id.til_nombre)).getError().toString());
        d.findViewById(R.id.btn_cancelar).performClick();
        // Five moves are too few for a signature: the dialog stays open, a message is shown and no
        // attachment is posted.
        Dialog poca = sign("Luis Paredes Soto", 5);
        assertTrue(poca.isShowing());
        assertTrue(text(host.dialog(), R.id.tv_msg).contains("Dibujar una firma"));
        assertEquals(0, host.server.router.count("POST", "adjunto/add"));
    }

    @Test
    public void aBoxCodeAlreadyInAnotherActaIsRefused() throws Exception {
        openActaTab();
        openActa(0);
        // the box of an acta of another OL
        addBox("CJ-0501-A", "PR-7101", "PR-7102", 0);
        bar(R.id.btn_guardar);
        assertEquals("La caja CJ-0501-A ya está registrada en el acta 501", text(host.dialog(), R.id.tv_msg));
        assertEquals(1, store.where("cajas", "CajCod", "CJ-0501-A").size());
        // The refused save assigns no bag, and no second box row with that code is created.
        assertEquals("", Store.str(store.first("bolsas", "BolCod", "B-302"), "CajNum"));
    }

    @Test
    public void sendRefusedByTheServerKeepsTheActaOpen() throws Exception {
        openActaTab();
        openActa(0);
        sign("Luis Paredes Soto", 40);
        // the signature is removed elsewhere after this screen listed it
        store.remove("adjuntos", o -> Store.matches(o, "ArcDoc", "1"));
        // The app still lists a signature, so the send request goes out, and the server answers
        // that the acta has none.
        bar(R.id.btn_acta);
        assertEquals("El acta no tiene firmas", text(host.dialog(), R.id.tv_msg));
        // The refused send leaves the acta in state "1".
        assertEquals("1", Store.str(store.first("actas", "AtaNum", "1"), "AtaEst"));
    }

    @Test
    public void aSentActaShowsInThePickupList() throws Exception {
        openActaTab();
        openActa(0);
        sign("Luis Paredes Soto", 40);
        bar(R.id.btn_acta);
        // The drawer is used from the main activity, so the host's current activity is reset to it
        // first.
        host.current = main;
        host.drawer(1308);
        host.follow(5000);
        host.settle();
        CajasHelper ui = new CajasHelper(host);
        List<String> shown = ui.rows(CajasHelper.in(ui.fragment(RecepcionMineralesRecojoFragment.class), R.id.lv_entradass));
        // The pickup list shows the sent acta with its box, its OL and its depot.
        assertTrue(shown.toString(), shown.containsAll(List.of("Acta 1", "Caja: CJ-0101", "OL: 24102 - 1", "Depósito Callao")));
    }

    View row(ListView lv, int position) {
        // The on-screen child is used when the row is laid out (its index offset by the first
        // visible position); otherwise a fresh view from the adapter is returned.
        View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
        return v != null ? v : lv.getAdapter().getView(position, null, lv);
    }

    /** Back from an acta to the tab that opened it, which gets RESULT_OK. */
    void back(Activity acta, Activity parent) {
        acta.onBackPressed();
        // The parent is handed the acta's result directly through its shadow, as onActivityResult
        // would receive it.
        shadowOf(parent).receiveResult(acta.getIntent(), Activity.RESULT_OK, null);
        // Resetting current makes later host.view lookups search the parent again.
        host.current = parent;
        host.settle();
    }
}
