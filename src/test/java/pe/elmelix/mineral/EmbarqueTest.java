/*
 * Exercises the shipment (drawer 1306) and sampling (drawer 1307) screens through AppHost: setUp
 * wipes the app's preference files and logs in as jefe01, then each test opens OLs, switches pager
 * tabs, answers dialogs and checks both the widgets and the records held in host.server.store.
 * Helpers wrap the repeated moves. openOl and openUnit walk from a drawer list into an OL or unit
 * and wait for its lists or pages. tab moves the emulated clock past the screens' one-second tap
 * guard before selecting. pick and time answer option and time dialogs. next skips permission
 * requests. Units advance through stages, recorded in UniMueEta, by saving a tab and then pressing
 * the acta item of the bottom bar.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import pe.elmelix.mineral.activities.EmbarqueMineralesActaActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesUnidActivity;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Embarque (drawer 1306) and Muestreo (1307) de minerales: OL lists, stage and unit tabs, unit work, events. */
@RunWith(RobolectricTestRunner.class)
public class EmbarqueTest {

    /**
     * The test host that drives activities, dialogs and the server store; each test gets a new one
     * from setUp.
     */
    AppHost host;
    /**
     * The activity returned by login; tests point host.current back at it after leaving another
     * screen.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Clearing these five preference files keeps user, master, OL and unit data from leaking
        // between tests, because the screens read what earlier ones stored there.
        for (String p : new String[]{"userData", "masterData", "olList", "olData", "uniData"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
        // Moves the emulated clock forward a minute before login.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        main = host.login("jefe01", "clave123");
    }

    /** Rows the list shows now, each as its texts joined. */
    static String rows(ListView lv) {
        // Builds each row fresh from the adapter, so the text reflects the filtered data now in
        // the adapter and not whatever rows were laid out.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(AppHost.texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return b.toString();
    }

    static void tap(ListView lv, int position) {
        // Position doubles as the id, as the row listeners expect.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void shipmentOlsAreListedFilteredAndOpenByTransport() throws Exception {
        host.drawer(1306);
        ListView lv = host.view(R.id.lv_ol);
        String all = rows(lv);
        // Drawer 1306 lists the shipment OLs 24201 to 24203 but none of the other modules' OLs
        // (24101, 24301).
        assertTrue(all, all.contains("OL 24201 - 1") && all.contains("OL 24202 - 2") && all.contains("OL 24203 - 1"));
        assertFalse(all, all.contains("24101") || all.contains("24301"));
        // The search matches text beyond the OL number: "desamparados" leaves one OL, 24203.
        host.type(R.id.et_ol_rm, "desamparados");
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(rows(lv).contains("OL 24203 - 1"));

        host.type(R.id.et_ol_rm, "24201");
        // OL 24201 opens the stage screen, while OL 24202 opens the unit screen further on, so the
        // screen chosen depends on the OL.
        tap(lv, 0);
        Activity stages = host.follow(5000);
        assertTrue(stages instanceof EmbarqueMineralesItemsdActivity);
        host.settle();
        List<String> shown = host.screen("embarque-etapas");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("IMO", "REPESO", "PRE EMBARQUE", "EMBARQUE", "OL 24201-1")));
        // The stage screen is closed and the host pointed back at main, so that the next typing
        // and tap act on the drawer list again.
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
        // The search field narrows the list to the wanted OL, so row 0 is then that OL.
        host.drawer(1306);
        host.type(R.id.et_ol_rm, ocm);
        tap(host.view(R.id.lv_ol), 0);
        Activity a = host.follow(5000);
        host.settle();
        // Returns only after the first tab's list has arrived.
        listShown();
        return a;
    }

    /** Waits until the unit screen has built its tab pages and loaded them. */
    void pagesShown() {
        // page(0) stays null until the pager has created the first tab's view, so it is polled for
        // up to 10000 ms.
        assertTrue("the pages are built", host.waitFor(() -> page(0) != null, 10000));
        host.settle();
    }

    /** Waits until the list of the tab shown has arrived. */
    void listShown() {
        // Before loading ends, the pager, fragment or view may still be missing, which raises a
        // NullPointerException; that counts as not yet.
        assertTrue("the list arrives", host.waitFor(() -> {
            try {
                return stageList().getAdapter() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        }, 10000));
        host.settle();
    }

    /** A tap on a tab, a while after the previous one (the screens ignore taps within a second). */
    void tab(int position) {
        // Two seconds is past the one-second guard, so the selection is not ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.tabs)).getTabAt(position).select();
        host.idle();
        host.settle();
    }

    /** The list of the tab page shown now. */
    ListView stageList() {
        ViewPager vp = host.view(R.id.viewpager);
        // The fragment is taken from the pager adapter at the current position, and its list is
        // lv_entradass in every tab.
        androidx.fragment.app.Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        return f.getView().findViewById(R.id.lv_entradass);
    }

    @Test
    public void stagesListSearchPickQualityLotAndOpenActas() throws Exception {
        openOl("24201");
        ListView imo = stageList();
        assertTrue(rows(imo), rows(imo).contains("ITM-001") && rows(imo).contains("ITM-002"));
        ((EditText) ((View) imo.getParent()).findViewById(R.id.et_ol_rm)).setText("itm-002");
        assertEquals(1, imo.getAdapter().getCount());
        assertTrue(rows(imo).contains("ITM-002"));

        tab(1);
        ListView repeso = stageList();
        ((View) repeso.getParent()).findViewById(R.id.calidad).performClick();
        host.settle();
        ListView lotes = host.dialog().findViewById(R.id.lis_placa);
        assertEquals(2, lotes.getAdapter().getCount());
        View lote = lotes.getAdapter().getView(1, null, lotes);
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
        // Tapping an EMBARQUE item stores the unit's JSON under "uni" in uniData before starting
        // the unit screen, which the next assertion reads back.
        Intent unit = next();
        assertEquals(EmbarqueMineralesActivity.class.getName(), unit.getComponent().getClassName());
        assertTrue(prefs("uniData").getString("uni", "").contains("\"UniMueNum\":\"6006\""));

        // The stage screen opens only for transport "08" and shows its add button only for rail ("01").
        assertEquals(View.GONE, host.view(R.id.btn_add).getVisibility());

        ((View) embarque.getParent()).findViewById(R.id.acta).performClick();
        // The acta button starts the acta screen with the OL's subtitle as an extra.
        Intent actas = next();
        assertEquals(EmbarqueMineralesActaActivity.class.getName(), actas.getComponent().getClassName());
        assertEquals("OL 24201-1", actas.getStringExtra("subtitulo"));
    }

    @Test
    public void aQuickSwitchBetweenStagesReloadsTheStageShown() throws Exception {
        openOl("24201");
        tab(1);
        // The count of unit list loads is taken after tab 1 has settled.
        int loads = host.server.router.count("GET", "unimue/embarque");
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.tabs)).getTabAt(2).select();
        host.idle();
        host.settle();
        assertEquals(loads + 1, host.server.router.count("GET", "unimue/embarque"));
    }

    @Test
    public void unitsTabListsFiltersAndOpensAUnit() throws Exception {
        openOl("24203");
        ListView units = stageList();
        assertTrue(rows(units), rows(units).contains("VAGÓN TR-500"));
        EditText buscar = ((View) units.getParent()).findViewById(R.id.et_ol_rm);
        // A search with no match empties the list, and "tr-500" finds the wagon again regardless
        // of case.
        buscar.setText("nada");
        assertEquals(0, units.getAdapter().getCount());
        buscar.setText("tr-500");
        assertEquals(1, units.getAdapter().getCount());

        // The units tab hides the host's add button: units are not created here.
        assertEquals(View.GONE, host.view(R.id.btn_add).getVisibility());

        tap(units, 0);
        assertEquals(EmbarqueMineralesActivity.class.getName(), next().getComponent().getClassName());
        // The tapped unit, 6021, is handed on through uniData.
        assertTrue(prefs("uniData").getString("uni", "").contains("6021"));
    }

    @Test
    public void relevantEventsAreListedAddedEditedAndSaved() throws Exception {
        openOl("24201");
        tab(3);
        ((View) stageList().getParent()).findViewById(R.id.sucesos).performClick();
        host.follow(5000);
        host.settle();
        ListView lv = host.view(R.id.lv_sucesos);
        assertEquals(1, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Inicio de carguío", ((TextView) first.findViewById(R.id.et_precinto)).getText().toString());
        assertEquals("04/12/2025 08:30", ((TextView) first.findViewById(R.id.et_fecha)).getText().toString());
        ((EditText) first.findViewById(R.id.et_obs)).setText("Bodega 1 y 2 abiertas");

        // The add button appends a blank row that the test then fills.
        host.click(R.id.btn_add);
        assertEquals(2, lv.getAdapter().getCount());
        View nuevo = lv.getAdapter().getView(1, null, lv);
        ((EditText) nuevo.findViewById(R.id.et_precinto)).setText("Lluvia");
        ((EditText) nuevo.findViewById(R.id.et_fecha)).setText("05/12/2025 14:10");
        ((EditText) nuevo.findViewById(R.id.et_obs)).setText("Carguío suspendido");
        host.click(R.id.ib_send);
        host.settle();
        assertTrue(msg(), msg().contains("Datos guardados"));

        // The edited comment is saved on the existing event with SucCod 1.
        assertEquals("Bodega 1 y 2 abiertas", Store.str(host.server.store.first("suceso", "SucCod", "1"), "SucCom"));
        JsonObject lluvia = host.server.store.first("suceso", "SucNom", "Lluvia");
        // The new event's typed day/month/year hour:minute text is stored in
        // year-month-dayThour:minute form, and the event is tied to OL 24201.
        assertEquals("2025-12-05T14:10", Store.str(lluvia, "SucFeh"));
        assertEquals("24201", Store.str(lluvia, "OcmNum"));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_camara).performClick();
        host.settle();
        addPhoto(Color.BLUE);
        // The photo taken from the new row is attached under the event's name.
        JsonObject foto = host.server.store.first("adjuntos", "ArcDoc", "Lluvia");
        assertEquals("415", Store.str(foto, "ArcEst"));
        assertEquals("1 fotos", galleryCount());
    }

    /** The text of the app's latest message dialog. */
    String msg() {
        return ((TextView) host.dialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    static SharedPreferences prefs(String name) {
        return AppHost.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The page of the pager tab shown now, or of tab i. */
    View page(int i) {
        ViewPager vp = host.view(R.id.viewpager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** Picks an option by its name in the app's latest option dialog. */
    void pick(String nombre) {
        ListView lv = host.dialog().findViewById(R.id.lv_parametros);
        // With no option list, the latest toast is reported, since the app shows one when it opens
        // no dialog.
        if (lv == null) throw new AssertionError("no option dialog; toast: " + toast());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Names are compared regardless of case; the first match is tapped.
            if (((pe.elmelix.mineral.beans.ParametrosBean) lv.getAdapter().getItem(i)).getNombre().equalsIgnoreCase(nombre)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                host.idle();
                return;
            }
        }
        // On a miss, every option name is listed, separated by '|', in the failure.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            seen.append(((pe.elmelix.mineral.beans.ParametrosBean) lv.getAdapter().getItem(i)).getNombre()).append('|');
        }
        throw new AssertionError("no option " + nombre + " in " + seen);
    }

    /** Sets the time in the app's latest time picker and accepts it. */
    void time(int h, int m) {
        android.app.TimePickerDialog d = (android.app.TimePickerDialog) host.dialog();
        // Sets the picker and presses its positive button, so the app's time listener gets the
        // value.
        d.updateTime(h, m);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    /** A tap on an item of the screen's bottom bar. */
    void bar(int item) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) host.view(R.id.bnv_save)).setSelectedItemId(item);
        host.idle();
        host.settle();
    }

    /** The next screen the app started, past the permission requests. */
    Intent next() {
        Intent i;
        do {
            i = host.nextStarted();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Opens a unit of a shipment OL from its units tab. */
    Activity openUnit(String ocm, int row) throws Exception {
        openOl(ocm);
        // Row numbers count in the OL's units tab.
        tap(stageList(), row);
        Activity a = host.follow(5000);
        pagesShown();
        return a;
    }

    @Test
    public void shipmentUnitSampleNeedsInspectionThenDivisionCloses() throws Exception {
        EmbarqueMineralesActivity unit = (EmbarqueMineralesActivity) openUnit("24203", 0);
        View muestra = page(0);
        assertEquals("VAGÓN TR-500", ((TextView) muestra.findViewById(R.id.tv_placa)).getText().toString());
        muestra.findViewById(R.id.et_mn).performClick();
        // "CAL + HUM" gives two bag lists, quality and humidity, each with one bag that needs its
        // time.
        pick("CAL + HUM");
        for (int list : new int[]{R.id.lv_list_box, R.id.lv_list_box_hum}) {
            ListView lv = muestra.findViewById(list);
            assertEquals(1, lv.getAdapter().getCount());
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.et_fecha).performClick();
            time(10, 15);
        }
        bar(R.id.btn_guardar);
        // The sample is stored at level MtrNiv "01" with type "01", holding both bags.
        JsonObject m = host.server.store.first("muestras", "UniMueNum", "6021", "MtrNiv", "01");
        assertEquals("01", Store.str(m, "MtrTip"));
        assertEquals(2, m.getAsJsonArray("listaBolsa").size());

        bar(R.id.btn_acta);
        // Closing the stage without an inspection is refused, and the unit stays at stage "01".
        assertEquals("Debes registrar inspección", toast());
        assertEquals("01", Store.str(host.server.store.first("unimue", "UniMueNum", "6021"), "UniMueEta"));

        host.click(R.id.ib_preview);
        host.settle();
        Dialog insp = lastDialogWith(R.id.lv_lista_inps);
        ListView items = insp.findViewById(R.id.lv_lista_inps);
        // The inspection dialog lists four checks; each state button is tapped.
        assertEquals(4, items.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            items.getAdapter().getView(i, null, items).findViewById(R.id.btn_estado).performClick();
        }
        insp.findViewById(R.id.et_tiempo).performClick();
        time(9, 30);
        insp.findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        JsonObject obs = host.server.store.first("observaciones", "UniMueNum", "6021");
        // The saved observation carries the checks' text, and its time joins a date with the
        // picked 09:30.
        assertTrue(Store.str(obs, "ObsIns"), Store.str(obs, "ObsIns").contains("humedad normal"));
        assertTrue(Store.str(obs, "FehIns"), Store.str(obs, "FehIns").matches("\\d{4}-\\d{2}-\\d{2} 09:30"));

        bar(R.id.btn_guardar);
        // Two seconds apart, so the acta press is not swallowed by the tap guard after the save.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        bar(R.id.btn_acta);
        // Closing the sample stage moves the unit to "02" and the pager to the DIVISIÓN tab.
        assertEquals("02", Store.str(host.server.store.first("unimue", "UniMueNum", "6021"), "UniMueEta"));
        assertEquals(1, ((ViewPager) host.view(R.id.viewpager)).getCurrentItem());

        View div = page(1);
        // With quality plus humidity, the division tab works on the quality bags, code "01".
        assertEquals("CAL + HUM tab division shows quality bags", "01", unit.getSendmueDiv());
        div.findViewById(R.id.et_metodo).performClick();
        pick("División por riffle");
        div.findViewById(R.id.et_herramientas).performClick();
        pick("Riffle");
        div.findViewById(R.id.et_tiempo_ini).performClick();
        time(11, 0);
        div.findViewById(R.id.et_tiempo_fin).performClick();
        time(11, 40);
        bar(R.id.btn_guardar);
        // The division sample is saved at level "02", its tool "Riffle" as code "09", and its end
        // time ending with 11:40.
        JsonObject d = host.server.store.first("muestras", "UniMueNum", "6021", "MtrNiv", "02");
        assertTrue(toast(), d != null);
        assertEquals("09", Store.str(d, "MtrHta"));
        assertTrue(Store.str(d, "MtrFehFin"), Store.str(d, "MtrFehFin").endsWith(" 11:40"));
        bar(R.id.btn_acta);
        // Closing DIVISIÓN moves the unit on to stage "03".
        assertEquals("03", Store.str(host.server.store.first("unimue", "UniMueNum", "6021"), "UniMueEta"));
    }

    /** The latest dialog still showing that holds the view. */
    static Dialog lastDialogWith(int id) {
        List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards, skipping dialogs no longer showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with that view");
    }

    @Test
    public void sealUpNeedsTimesThenSavesTrucksSealsAndCloses() throws Exception {
        // Row 1 of OL 24202 is unit 6012, already at stage "03".
        openUnit("24202", 1);
        assertEquals("a unit with its division closed opens on DIVISIÓN", 1,
                ((ViewPager) host.view(R.id.viewpager)).getCurrentItem());
        assertEquals("DIVISIÓN at 03 hides the bar", View.GONE, host.view(R.id.bnv_save).getVisibility());
        tab(2);
        assertEquals("PRECINTADO at 03 shows it again", View.VISIBLE, host.view(R.id.bnv_save).getVisibility());
        View prec = page(2);
        android.widget.LinearLayout cards = prec.findViewById(R.id.lv_ol);
        assertEquals(1, cards.getChildCount());
        List<String> card = AppHost.texts(cards);
        assertTrue(card.toString(), card.contains("XYZ-789") && card.contains("PR-0001") && card.contains("PR-0002"));
        // The first seal's state is set to OK and the truck's zone to Muelle 1.
        findAll(cards, R.id.tv_estOl).get(0).performClick();
        pick("OK");
        cards.getChildAt(0).findViewById(R.id.tv_zona).performClick();
        pick("Muelle 1");

        bar(R.id.btn_guardar);
        // Saving PRECINTADO with its two times unset is refused with a toast.
        assertEquals("Registrar tiempos", toast());
        ListView tiempos = prec.findViewById(R.id.lv_tiempos);
        assertEquals(2, tiempos.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            tiempos.getAdapter().getView(i, null, tiempos).findViewById(R.id.et_tiempo).performClick();
            // The times become 14:05 and 14:06.
            time(14, 5 + i);
        }
        bar(R.id.btn_guardar);
        assertTrue(msg(), msg().contains("Recepción guardada"));
        JsonObject camion = host.server.store.first("camiones", "CmnNum", "7120");
        // The OK state is stored as "01" on the truck's first seal, Muelle 1 as zone code "ZE1",
        // and the second time entry ends with 14:06.
        assertEquals("01", Store.str(camion.getAsJsonArray("ListaCamionPrecinto").get(0).getAsJsonObject(), "CmnPreEst"));
        JsonObject rec = host.server.store.first("recepciones", "UniMueNum", "6012");
        assertEquals("ZE1", Store.str(rec, "codigoZona"));
        assertTrue(rec.toString(), Store.str(rec.getAsJsonArray("ListaTiempo").get(1).getAsJsonObject(), "TmpVal").endsWith(" 14:06"));

        bar(R.id.btn_acta);
        // Closing PRECINTADO moves the unit to stage "04".
        assertEquals("04", Store.str(host.server.store.first("unimue", "UniMueNum", "6012"), "UniMueEta"));
    }

    @Test
    public void sealUpOffersThePendingTrucksOfTheTrainPickedInRecepcion() throws Exception {
        Dialog dialog = platePickerAfterPickingATrain();
        // Only one pending-truck request is made, and its answer holds the truck of the train
        // picked in Recepción.
        assertEquals(1, host.server.router.count("GET", "recepcion/camionpendiente"));
        ListView placas = dialog.findViewById(R.id.lis_placa);
        assertTrue(rows(placas), rows(placas).contains("ABC-104"));
    }

    /**
     * Recepción, rail OL 24101: a new unit for train T-133, whose truck ABC-104 is pending; then
     * the plate picker of unit 6012's PRECINTADO.
     */
    Dialog platePickerAfterPickingATrain() throws Exception {
        // No drawer is opened first, so this reads the OL list that main shows after login.
        ListView ols = host.view(R.id.lv_ol);
        tap(ols, RecepcionTest.row(ols, "OL 24101"));
        host.follow(5000);
        host.settle();
        host.click(R.id.btn_add);
        host.settle();
        ListView trenes = host.dialog().findViewById(R.id.lis_placa);
        // RecepcionTest.row finds the row index by its text, and shown draws that row.
        RecepcionTest.shown(trenes, RecepcionTest.row(trenes, "T-133")).findViewById(R.id.rb_item).performClick();
        RecepcionTest.shown(trenes, 0); // drawn again, the row keeps its choice
        host.dialog().findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        // The new unit's screen took over host.current, so it is pointed back at main before
        // openUnit.
        host.current = main;
        openUnit("24202", 1);
        tab(2);
        // The PopUp button of PRECINTADO opens the plate picker for unit 6012.
        page(2).findViewById(R.id.PopUp).performClick();
        host.settle();
        return lastDialogWith(R.id.lis_placa);
    }

    @Test
    public void sealUpAddsAPlateTickedBeforeAFilterBesideTheTruckShown() throws Exception {
        Dialog placas = platePickerAfterPickingATrain();
        ListView lista = placas.findViewById(R.id.lis_placa);
        // The plate is ticked first; typing "ABC" into the filter afterwards must not drop that
        // tick when OK is pressed.
        RecepcionTest.shown(lista, RecepcionTest.row(lista, "ABC-104")).findViewById(R.id.cb_item).performClick();
        ((EditText) placas.findViewById(R.id.et_placas)).setText("ABC");
        placas.findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        List<String> camiones = AppHost.texts(page(2).findViewById(R.id.lv_ol));
        assertTrue(camiones.toString(), camiones.contains("XYZ-789") && camiones.contains("ABC-104"));
    }

    /** Sets each of the PRECINTADO times shown. */
    void times(View prec) {
        ListView tiempos = prec.findViewById(R.id.lv_tiempos);
        for (int i = 0; i < tiempos.getAdapter().getCount(); i++) {
            tiempos.getAdapter().getView(i, null, tiempos).findViewById(R.id.et_tiempo).performClick();
            // Time i is set to 15:i, so each one differs.
            time(15, i);
        }
    }

    @Test
    public void sealUpOfARailUnitSavesWithNoEntryPicked() throws Exception {
        openUnit("24203", 0);
        tab(2);
        View prec = page(2);
        // The rail unit 6021 shows its wagon VGN-500 and saves once the times are set, with no
        // entry picked.
        assertTrue(AppHost.texts(prec).toString(), AppHost.texts(prec).contains("VGN-500"));
        times(prec);
        bar(R.id.btn_guardar);
        assertTrue(msg(), msg().contains("Recepción guardada"));
        assertEquals("6021", Store.str(host.server.store.first("recepciones", "UniMueNum", "6021"), "UniMueNum"));
    }

    @Test
    public void sealUpDeletingAnAddedSealKeepsTheNextOne() throws Exception {
        openUnit("24202", 1);
        tab(2);
        View prec = page(2);
        List<View> camaras = findAll(prec.findViewById(R.id.lv_ol), R.id.ib_camera);
        // The last camera button on the cards acts as the add-seal button, so two taps add two
        // seal fields.
        View agregar = camaras.get(camaras.size() - 1);
        agregar.performClick();
        agregar.performClick();
        // The third seal field is deleted, and the field found at index 3 afterwards gets PR-0004;
        // the saved seals must keep PR-0002 and PR-0004.
        findAll(prec.findViewById(R.id.lv_ol), R.id.ib_delete).get(2).performClick();
        ((EditText) findAll(prec.findViewById(R.id.lv_ol), R.id.tv_precinto).get(3)).setText("PR-0004");
        times(prec);
        bar(R.id.btn_guardar);
        assertTrue(msg(), msg().contains("Recepción guardada"));
        String sellos = host.server.store.first("camiones", "CmnNum", "7120").getAsJsonArray("ListaCamionPrecinto").toString();
        assertTrue(sellos, sellos.contains("PR-0002") && sellos.contains("PR-0004"));
    }

    @Test
    public void aQuickTabSwitchSetsUpTheTabShown() throws Exception {
        openUnit("24202", 1);
        // The quick select of tab 2 skips the clock move, landing within the guard after tab 0.
        tab(0);
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.tabs)).getTabAt(2).select();
        host.idle();
        // PRECINTADO must still be set up: its bar shows, and saving asks for times.
        assertEquals(View.VISIBLE, host.view(R.id.bnv_save).getVisibility());
        bar(R.id.btn_guardar);
        assertEquals("Registrar tiempos", toast());
    }

    @Test
    public void aQuickSwitchBetweenUnitsAndActaSetsUpTheAddButtonOfTheTabShown() throws Exception {
        openOl("24202");
        tab(1);
        com.google.android.material.tabs.TabLayout tabs = host.view(R.id.tabs);
        // Switching units, ACTA, units without moving the clock: the add button must follow each
        // tab, hidden on units and shown on ACTA.
        tabs.getTabAt(0).select();
        host.idle();
        assertEquals(View.GONE, host.view(R.id.btn_add).getVisibility());
        tabs.getTabAt(1).select();
        host.idle();
        assertEquals(View.VISIBLE, host.view(R.id.btn_add).getVisibility());
    }

    static List<View> findAll(View root, int id) {
        // Depth-first search that includes root itself, so views sharing an id inside repeated
        // cards are all returned in layout order.
        List<View> out = new java.util.ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(findAll(g.getChildAt(i), id));
        }
        return out;
    }

    /**
     * In the photo gallery shown, taps add (with a camera app known to the device); the host then
     * plays the camera's part with a photo of one colour.
     */
    void addPhoto(int color) throws Exception {
        // The camera must be known to the device before the add button will start it;
        // host.takePhoto then returns a photo of one colour to the current screen.
        AppHost.installCamera();
        galleryHeader().findViewById(R.id.ib_addFotos).performClick();
        host.takePhoto(host.current, color);
    }

    /** The header card of the latest photo gallery, as it is drawn. */
    View galleryHeader() {
        androidx.recyclerview.widget.RecyclerView rv = lastDialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        androidx.recyclerview.widget.RecyclerView.Adapter a = rv.getAdapter();
        // A new view holder is created and bound for position 0, so the header shows the adapter's
        // current count and not a view drawn earlier.
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        return h.itemView;
    }

    String galleryCount() {
        return ((TextView) galleryHeader().findViewById(R.id.tv_totalFotos)).getText().toString();
    }

    @Test
    public void samplingOlsListFilterAndOpenUnitsAndActaTabs() throws Exception {
        host.drawer(1307);
        ListView lv = host.view(R.id.lv_ol);
        // Drawer 1307 lists one sampling OL; "cobre" matches nothing and "cerros" brings it back.
        assertEquals(rows(lv), 1, lv.getAdapter().getCount());
        assertTrue(rows(lv).contains("OL 24301 - 1"));
        host.type(R.id.et_ol_rm, "cobre");
        assertEquals(0, lv.getAdapter().getCount());
        host.type(R.id.et_ol_rm, "cerros");
        tap(lv, 0);
        assertTrue(host.follow(5000) instanceof pe.elmelix.mineral.activities.MuestreoMineralesUnidActivity);
        host.settle();
        listShown();
        ListView units = stageList();
        assertTrue(rows(units), rows(units).contains("CAMIÓN PQR-111") && rows(units).contains("CAMIÓN STU-222"));
        tab(1);
        // The second tab of the sampling OL lists its actas.
        assertTrue(rows(stageList()), rows(stageList()).contains("Acta 9301"));
        tab(0);
        tap(stageList(), 1);
        assertEquals(pe.elmelix.mineral.activities.MuestreoMineralesActivity.class.getName(), next().getComponent().getClassName());
        // Unit row 1 is 6032, stored in uniData before the unit screen starts.
        assertTrue(prefs("uniData").getString("uni", "").contains("6032"));
    }

    @Test
    public void samplingUnitCommonSampleWithInspectionPhotoThenDivision() throws Exception {
        host.drawer(1307);
        tap(host.view(R.id.lv_ol), 0);
        host.follow(5000);
        host.settle();
        listShown();
        tap(stageList(), 0);
        host.follow(5000);
        pagesShown();
        View muestra = page(0);
        muestra.findViewById(R.id.et_mn).performClick();
        pick("COMÚN");
        ListView bolsas = muestra.findViewById(R.id.lv_list_box);
        assertEquals(1, bolsas.getAdapter().getCount());
        bar(R.id.btn_guardar);
        // Saving before the bag's time is set is refused, and nothing is stored for unit 6031.
        assertEquals("Registrar hora en la muestra", toast());
        assertTrue(host.server.store.where("muestras", "UniMueNum", "6031").isEmpty());
        bolsas.getAdapter().getView(0, null, bolsas).findViewById(R.id.et_fecha).performClick();
        time(7, 45);
        bar(R.id.btn_guardar);
        JsonObject m = host.server.store.first("muestras", "UniMueNum", "6031", "MtrNiv", "01");
        // A common sample saves type "02" and its bag type "03".
        assertEquals("02", Store.str(m, "MtrTip"));
        assertEquals("03", Store.str(m.getAsJsonArray("listaBolsa").get(0).getAsJsonObject(), "BolTipMue"));

        host.click(R.id.ib_preview);
        host.settle();
        Dialog insp = lastDialogWith(R.id.lv_lista_inps);
        insp.findViewById(R.id.btn_camera_insp).performClick();
        host.settle();
        addPhoto(Color.RED);
        // The inspection photo is attached under the unit number 6031.
        JsonObject foto = host.server.store.first("adjuntos", "ArcDoc", "6031");
        assertEquals("514", Store.str(foto, "ArcEst"));
        assertEquals("1 fotos", galleryCount());
        // The stored ArcUrl is fetched from the server, and the decoded image must be the
        // 64-pixel-wide photo taken.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Store.str(foto, "ArcUrl")).openConnection();
        android.graphics.Bitmap served = android.graphics.BitmapFactory.decodeStream(c.getInputStream());
        assertEquals(64, served.getWidth());
        lastDialogWith(R.id.btn_cancelar).findViewById(R.id.btn_cancelar).performClick();

        ListView items = insp.findViewById(R.id.lv_lista_inps);
        items.getAdapter().getView(0, null, items).findViewById(R.id.btn_estado).performClick();
        insp.findViewById(R.id.et_tiempo).performClick();
        time(8, 0);
        insp.findViewById(R.id.modal_btnOK).performClick();
        // With only one check ticked, OK is refused until the other three have comments.
        assertEquals("Verificar comentario", toast());
        for (int i = 1; i < 4; i++) {
            items.getAdapter().getView(i, null, items).findViewById(R.id.ib_comentario).performClick();
            Dialog obs = lastDialogWith(R.id.et_obs);
            ((EditText) obs.findViewById(R.id.et_obs)).setText("Sin novedad " + i);
            obs.findViewById(R.id.modal_btnOK).performClick();
        }
        insp.findViewById(R.id.modal_btnOK).performClick();
        host.settle();
        // The comments are joined into ObsIns, each after "- ".
        assertTrue(Store.str(host.server.store.first("observaciones", "UniMueNum", "6031"), "ObsIns").contains("- Sin novedad 3"));

        bar(R.id.btn_guardar);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        bar(R.id.btn_acta);
        assertEquals("02", Store.str(host.server.store.first("unimue", "UniMueNum", "6031"), "UniMueEta"));
        assertEquals(1, ((ViewPager) host.view(R.id.viewpager)).getCurrentItem());
        View div = page(1);
        div.findViewById(R.id.et_metodo).performClick();
        pick("División rotativa");
        div.findViewById(R.id.et_herramientas).performClick();
        pick("Cortador rotativo");
        div.findViewById(R.id.et_tiempo_ini).performClick();
        time(9, 0);
        div.findViewById(R.id.et_tiempo_fin).performClick();
        time(9, 20);
        bar(R.id.btn_guardar);
        JsonObject d = host.server.store.first("muestras", "UniMueNum", "6031", "MtrNiv", "02");
        assertTrue(toast(), d != null);
        // The rotary division is saved at level "02" with type "03", and closing it moves the unit
        // to "03".
        assertEquals("03", Store.str(d, "MtrTip"));
        bar(R.id.btn_acta);
        assertEquals("03", Store.str(host.server.store.first("unimue", "UniMueNum", "6031"), "UniMueEta"));
    }

    @Test
    public void refusedEventSaveShowsTheReason() throws Exception {
        openOl("24201");
        tab(3);
        ((View) stageList().getParent()).findViewById(R.id.sucesos).performClick();
        host.follow(5000);
        host.settle();
        host.click(R.id.btn_add);
        // Sending with a blank new event is refused with its reason, and the store keeps its
        // single event.
        host.click(R.id.ib_send);
        host.settle();
        assertEquals("Ingrese el nombre del suceso", msg());
        assertEquals(1, host.server.store.list("suceso").size());
    }
}
