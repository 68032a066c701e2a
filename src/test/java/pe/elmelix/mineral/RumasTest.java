/*
 * Drives the production-pile screens against the test server: each test logs in, opens an OL from
 * the drawer, acts on the pile list and then checks both what the screen shows and the records in
 * the server's store. The row views come from Rumas.row, which has the adapter build them on
 * demand rather than taking them from the laid-out list, so clicks on their buttons reach the
 * adapter's handlers while the checks read the list again or read the store. Steps whose result
 * depends on the server are followed by host.settle before anything is read back.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.host.AppHost;

/** Producción de rumas: production OLs, piles and their photos. */
@RunWith(RobolectricTestRunner.class)
public class RumasTest {

    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // resetTabs runs before login opens any screen, because the tab fragments keep one
        // instance in a static field, and one left from the previous test's app would make
        // Rumas.piles read the wrong fragment.
        Rumas.resetTabs();
        host.login("jefe01", "clave123");
    }

    /**
     * Returns the first store record in rumas with this RumDes, and it still finds deleted piles,
     * which is how the tests see RumPrdEst drop to 0.
     */
    JsonObject pile(String des) {
        return host.server.store.first("rumas", "RumDes", des);
    }

    @Test
    public void listsProductionOlsAndOpensOne() throws Exception {
        host.drawer(1313);
        ListView lv = host.view(R.id.lv_ol);
        // The seeded data gives two production OLs, and the first row carries its client's name
        // and opens OL 31001 with three piles.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(AppHost.texts(Rumas.row(lv, 0)).contains("Minera Andina del Sur S.A.C."));
        lv.performItemClick(Rumas.row(lv, 0), 0, 0);
        assertTrue(host.follow(5000) instanceof ControlProduccionRumasActivity);
        host.settle();
        assertEquals("OL 31001", ((TextView) host.view(R.id.tv_cliente)).getText().toString());
        assertEquals(3, Rumas.piles(host).getAdapter().getCount());
        host.screen("rumas-ol-31001");
    }

    @Test
    public void addsUpdatesClosesSearchesAndDeletesPiles() throws Exception {
        Rumas.openOl(host, 0);
        ListView lv = Rumas.piles(host);
        // The search field doubles as the description of a new pile: ic_add sends its text, R-103,
        // which the store then holds with RumPrdEst 1, and the list grows from 3 to 4 rows.
        host.type(R.id.et_num_ruma_search, "R-103");
        host.click(R.id.ic_add);
        host.settle();
        assertEquals(1, Rumas.num(pile("R-103"), "RumPrdEst"));
        assertEquals(4, lv.getAdapter().getCount());

        // update R-102: quality from the OL's qualities, production date, sampling, analysis, plan
        View row = Rumas.row(lv, 1);
        // ib_edit puts row 1, R-102, into edit mode, and each field click opens a selector dialog
        // that Rumas.pick answers by position.
        row.findViewById(R.id.ib_edit).performClick();
        row.findViewById(R.id.et_calidad).performClick();
        Rumas.pick(host, 1);
        row.findViewById(R.id.et_muestreo).performClick();
        Rumas.pick(host, 1);
        row.findViewById(R.id.et_analisis).performClick();
        Rumas.pick(host, 0);
        ((EditText) row.findViewById(R.id.et_fechaproduccion)).setText("16/12/2026");
        ((RadioButton) row.findViewById(R.id.rb_item_2)).setChecked(true);
        // Upper-cased so the check holds however the quality's name is cased on screen.
        assertEquals("CONCENTRADO DE PLOMO", ((EditText) row.findViewById(R.id.et_calidad)).getText().toString().toUpperCase());
        row.findViewById(R.id.ib_save).performClick();
        host.settle();
        assertEquals("Ruma actualizada correctamente.", ShadowToast.getTextOfLatestToast());
        JsonObject r102 = pile("R-102");
        // Traced through: quality pick 1 is stored as RumCldCod 02, sampling pick 1 as RumTipMue
        // 02, the second plan radio as RumPlnMue N5, and the date unchanged.
        assertEquals("02", r102.get("RumCldCod").getAsString());
        assertEquals("02", r102.get("RumTipMue").getAsString());
        assertEquals("N5", r102.get("RumPlnMue").getAsString());
        assertEquals("16/12/2026", r102.get("RumFehPrd").getAsString());

        // an analysis picked and then cancelled is not sent; close it
        row.findViewById(R.id.ib_edit).performClick();
        row.findViewById(R.id.et_analisis).performClick();
        Rumas.pick(host, 1);
        // Cancel drops the edit holding analysis pick 1, so RumTipAna below keeps the 01 saved
        // from the earlier pick 0.
        row.findViewById(R.id.ib_cancel).performClick();
        row.findViewById(R.id.ib_lock).performClick();
        // Closing asks for confirmation; once confirmed, R-102 reads RumPrdEst 3.
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals("Ruma cerrada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Rumas.num(pile("R-102"), "RumPrdEst"));
        assertEquals("01", pile("R-102").get("RumTipAna").getAsString());

        // delete the new one
        lv = Rumas.piles(host);
        // R-103 was added last, so it sits at position 3 of the four rows.
        Rumas.row(lv, 3).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        // Deletion keeps the record but sets RumPrdEst to 0, and the list returns to three rows.
        assertEquals(0, Rumas.num(pile("R-103"), "RumPrdEst"));
        assertEquals(3, Rumas.piles(host).getAdapter().getCount());

        // search
        host.type(R.id.et_num_ruma_search, "090");
        // A partial text, 090, matches exactly one pile, R-090.
        host.click(R.id.ic_search);
        host.settle();
        lv = Rumas.piles(host);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(AppHost.texts(Rumas.row(lv, 0)).contains("R-090"));
    }

    @Test
    public void pilesRefuseWhatTheRulesForbid() throws Exception {
        Rumas.openOl(host, 0);
        // Counting add requests first lets the later assertion show that, of the two add attempts,
        // only the duplicate was posted.
        int asked = host.server.router.count("POST", "rum/add");
        // empty description: the screen refuses before asking
        host.click(R.id.ic_add);
        assertEquals(AppHost.app().getString(R.string.error_rumas_empty_ruma_des), Rumas.message(host));
        // a description the OL already has: the server refuses
        host.type(R.id.et_num_ruma_search, "R-101");
        host.click(R.id.ic_add);
        host.settle();
        // The refusal text comes from the server, and the store still holds a single R-101.
        assertEquals("Ya existe la ruma R-101 en la OL", Rumas.message(host));
        assertEquals(1, host.server.store.where("rumas", "RumDes", "R-101").size());
        // closing an incomplete pile is refused on the screen
        ListView lv = Rumas.piles(host);
        Rumas.row(lv, 1).findViewById(R.id.ib_lock).performClick();
        assertEquals("No se puede cerrar una ruma incompleta", ShadowToast.getTextOfLatestToast());
        // saving an analysis without a sampling plan is refused on the screen
        View row = Rumas.row(lv, 1);
        row.findViewById(R.id.ib_edit).performClick();
        row.findViewById(R.id.et_analisis).performClick();
        Rumas.pick(host, 0);
        // Analysis pick 0 with no plan radio chosen is refused by the screen, with no request
        // sent.
        row.findViewById(R.id.ib_save).performClick();
        assertEquals("Debe elegir un Plan de Muestreo para el Anal\u00edsis", ShadowToast.getTextOfLatestToast());
        assertEquals(asked + 1, host.server.router.count("POST", "rum/add"));
        // a pile with daily reports can't be deleted: the server's refusal is shown
        Rumas.row(lv, 0).findViewById(R.id.ib_delete).performClick();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        assertEquals("La ruma tiene reportes diarios, no se puede eliminar", Rumas.message(host));
        assertEquals(1, Rumas.num(pile("R-101"), "RumPrdEst"));
    }

    @Test
    public void takesAndDeletesPhotosOfAPile() throws Exception {
        AppHost.installCamera();
        ControlProduccionRumasActivity a = (ControlProduccionRumasActivity) Rumas.openOl(host, 0);
        // Row 0's camera button opens that pile's gallery dialog, laid out at phone size so its
        // list creates rows.
        Rumas.row(Rumas.piles(host), 0).findViewById(R.id.ib_camera).performClick();
        host.settle();
        Dialog gallery = host.dialog();
        Rumas.layout(gallery.getWindow().getDecorView());
        gallery.findViewById(R.id.ib_addFotos).performClick();
        // The green photo is uploaded as a rumfotos record for pile code 1, whose FotRut starts
        // with the server's image path.
        host.takePhoto(a, Color.GREEN);
        JsonObject foto = host.server.store.first("rumfotos", "RumCod", "1");
        assertTrue(foto.get("FotRut").getAsString().startsWith("https://services.example/MineralesApi/api/img/"));
        // After the upload the gallery is shown again, now counting one photo.
        Dialog again = host.dialog();
        Rumas.layout(again.getWindow().getDecorView());
        assertTrue(AppHost.texts(again.getWindow().getDecorView()).contains("1 fotos"));
        again.findViewById(R.id.ib_delete).performClick();
        host.settle();
        // Deleting sets FotEst to 0, yet the photo's address still answers 200, so the stored
        // image is kept.
        assertEquals(0, Rumas.num(foto, "FotEst"));
        assertEquals(200, Rumas.fetch(foto.get("FotRut").getAsString()));
    }
}
