package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pe.elmelix.mineral.activities.EmbarqueMineralesActaActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesUnidActivity;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Embarque de minerales (drawer 1306): OL list, stage tabs, units tab, unit work, events. */
@RunWith(RobolectricTestRunner.class)
public class EmbarqueTest {

    AppHost host;
    Activity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        for (String p : new String[]{"userData", "masterData", "olList", "olData", "uniData"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
        main = host.login("jefe01", "clave123");
    }

    /** Rows the list shows now, each as its texts joined. */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(AppHost.texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return b.toString();
    }

    static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void shipmentOlsAreListedFilteredAndOpenByTransport() throws Exception {
        host.drawer(1306);
        ListView lv = host.view(R.id.lv_ol);
        String all = rows(lv);
        assertTrue(all, all.contains("OL 24201 - 1") && all.contains("OL 24202 - 2") && all.contains("OL 24203 - 1"));
        assertFalse(all, all.contains("24101") || all.contains("24301"));
        host.type(R.id.et_ol_rm, "desamparados");
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(rows(lv).contains("OL 24203 - 1"));

        host.type(R.id.et_ol_rm, "24201");
        tap(lv, 0);
        Activity stages = host.follow(5000);
        assertTrue(stages instanceof EmbarqueMineralesItemsdActivity);
        host.settle();
        List<String> shown = host.screen("embarque-etapas");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("IMO", "REPESO", "PRE EMBARQUE", "EMBARQUE", "OL 24201-1")));
        stages.finish();

        host.current = main;
        host.type(R.id.et_ol_rm, "24202");
        tap(lv, 0);
        assertTrue(host.follow(5000) instanceof EmbarqueMineralesUnidActivity);
        host.settle();
        shown = host.screen("embarque-unidades");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("CAMIONES", "ACTA", "OL 24202-2")));
    }

    /** Opens a shipment OL from the drawer list by its number. */
    Activity openOl(String ocm) throws Exception {
        host.drawer(1306);
        host.type(R.id.et_ol_rm, ocm);
        tap(host.view(R.id.lv_ol), 0);
        Activity a = host.follow(5000);
        host.settle();
        return a;
    }

    /** A tap on a tab, a while after the previous one (the screens ignore taps within a second). */
    void tab(int position) {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.tabs)).getTabAt(position).select();
        host.idle();
        host.settle();
    }

    /** The list of the tab page shown now. */
    ListView stageList() {
        androidx.viewpager.widget.ViewPager vp = host.view(R.id.viewpager);
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        return f.getView().findViewById(R.id.lv_entradass);
    }

    @Test
    public void stagesListSearchPickQualityLotCreateAndOpenActas() throws Exception {
        openOl("24201");
        ListView imo = stageList();
        assertTrue(rows(imo), rows(imo).contains("ITM-001") && rows(imo).contains("ITM-002"));
        ((android.widget.EditText) ((android.view.View) imo.getParent()).findViewById(R.id.et_ol_rm)).setText("xyz");
        assertEquals(1, imo.getAdapter().getCount());
        assertTrue(rows(imo).contains("ITM-002"));

        tab(1);
        ListView repeso = stageList();
        ((android.view.View) repeso.getParent()).findViewById(R.id.calidad).performClick();
        host.settle();
        ListView lotes = host.dialog().findViewById(R.id.lis_placa);
        assertEquals(2, lotes.getAdapter().getCount());
        android.view.View lote = lotes.getAdapter().getView(1, null, lotes);
        assertTrue(AppHost.texts(lote).contains("Lote calidad B"));
        lote.findViewById(R.id.ll_itemOl).performClick();
        host.settle();
        assertEquals(1, repeso.getAdapter().getCount());
        assertTrue(rows(repeso).contains("ITM-004"));

        tab(2);
        assertTrue(rows(stageList()).contains("ITM-005"));
        tab(3);
        ListView embarque = stageList();
        assertEquals(1, embarque.getAdapter().getCount());
        assertTrue(rows(embarque).contains("ITM-006"));

        tap(embarque, 0);
        android.content.Intent unit = host.nextStarted();
        assertEquals(EmbarqueMineralesActivity.class.getName(), unit.getComponent().getClassName());
        assertTrue(prefs("uniData").getString("uni", "").contains("\"UniMueNum\":\"6006\""));

        int before = host.server.store.where("unimue", "OcmNum", "24201").size();
        host.click(R.id.btn_add);
        host.settle();
        assertEquals(before + 1, host.server.store.where("unimue", "OcmNum", "24201").size());
        assertEquals(RecepcionMineralesActivity.class.getName(), host.nextStarted().getComponent().getClassName());

        ((android.view.View) embarque.getParent()).findViewById(R.id.acta).performClick();
        android.content.Intent actas = host.nextStarted();
        assertEquals(EmbarqueMineralesActaActivity.class.getName(), actas.getComponent().getClassName());
        assertEquals("OL 24201-1", actas.getStringExtra("subtitulo"));
    }

    @Test
    public void unitsTabListsFiltersCreatesOnAPickedTrainAndOpensAUnit() throws Exception {
        openOl("24203");
        ListView units = stageList();
        assertTrue(rows(units), rows(units).contains("VAGÓN TR-500"));
        android.widget.EditText buscar = ((android.view.View) units.getParent()).findViewById(R.id.et_ol_rm);
        buscar.setText("nada");
        assertEquals(0, units.getAdapter().getCount());
        buscar.setText("tr-500");
        assertEquals(1, units.getAdapter().getCount());

        host.click(R.id.btn_add);
        host.settle();
        ListView trenes = host.dialog().findViewById(R.id.lis_placa);
        assertEquals("the taken train 500 is not offered", 2, trenes.getAdapter().getCount());
        android.view.View segundo = trenes.getAdapter().getView(1, null, trenes);
        assertTrue(AppHost.texts(segundo).contains("TR-502"));
        segundo.findViewById(R.id.rb_item).performClick();
        frame();
        host.dialog().findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        com.google.gson.JsonObject nueva = host.server.store.first("unimue", "TrnNum", "5202");
        assertEquals("24203", com.google.gson.JsonObject.class.cast(nueva).get("OcmNum").getAsString());
        assertEquals(RecepcionMineralesActivity.class.getName(), host.nextStarted().getComponent().getClassName());

        tap(units, 0);
        assertEquals(EmbarqueMineralesActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(prefs("uniData").getString("uni", "").contains("6021"));
    }

    @Test
    public void relevantEventsAreListedAddedEditedAndSaved() throws Exception {
        openOl("24201");
        tab(3);
        ((android.view.View) stageList().getParent()).findViewById(R.id.sucesos).performClick();
        host.follow(5000);
        host.settle();
        ListView lv = host.view(R.id.lv_sucesos);
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Inicio de carguío", ((android.widget.TextView) first.findViewById(R.id.et_precinto)).getText().toString());
        assertEquals("04/12/2025 08:30", ((android.widget.TextView) first.findViewById(R.id.et_fecha)).getText().toString());
        ((android.widget.EditText) first.findViewById(R.id.et_obs)).setText("Bodega 1 y 2 abiertas");

        host.click(R.id.btn_add);
        assertEquals(2, lv.getAdapter().getCount());
        android.view.View nuevo = lv.getAdapter().getView(1, null, lv);
        ((android.widget.EditText) nuevo.findViewById(R.id.et_precinto)).setText("Lluvia");
        ((android.widget.EditText) nuevo.findViewById(R.id.et_fecha)).setText("05/12/2025 14:10");
        ((android.widget.EditText) nuevo.findViewById(R.id.et_obs)).setText("Carguío suspendido");
        host.click(R.id.ib_send);
        host.settle();
        assertTrue(msg(), msg().contains("Datos guardados"));

        assertEquals("Bodega 1 y 2 abiertas", Store.str(host.server.store.first("suceso", "SucCod", "1"), "SucCom"));
        com.google.gson.JsonObject lluvia = host.server.store.first("suceso", "SucNom", "Lluvia");
        assertEquals("2025-12-05T14:10", Store.str(lluvia, "SucFeh"));
        assertEquals("24201", Store.str(lluvia, "OcmNum"));
    }

    /** Lets the fake clock run a few frames, so lists bind their rows again. */
    static void frame() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The text of the app's latest message dialog. */
    String msg() {
        return ((android.widget.TextView) host.dialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    static android.content.SharedPreferences prefs(String name) {
        return AppHost.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
