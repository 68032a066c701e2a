/*
 * Robolectric tests of the mineral reception flow: the OL list after login, an OL's units, and
 * each unit's stage tabs for receiving trucks, sampling, division, inspection, photos and quick
 * humidity. openOl and openUnit log in and tap through the lists, and next() creates the activity
 * that a tap started. Results are checked in the fake server's store (stored), in its router log,
 * and through toasts and dialog messages. later() advances the main looper clock past the screens'
 * one-second tap guard and is called between taps that would otherwise come too fast. shown() lays
 * a list's window out so that edits land on the rows actually attached to the screen.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.utils.ZoomImageView;

/** Recepción de minerales (drawer 1305): OLs, units and their stages, inspection, photos, humidity. */
@RunWith(RobolectricTestRunner.class)
public class RecepcionTest {

    /**
     * A new host is made in setUp for each test.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // The four preference files are cleared with commit, which writes before returning, so no
        // saved login, master, OL or unit data from an earlier test is read after the next login.
        for (String p : new String[]{"userData", "masterData", "olData", "uniData"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** The texts of each row the list's adapter shows. */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // The loop stops at once when the adapter is null, giving an empty list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // Each row is rebuilt from the adapter with no view to reuse, so the result reflects
            // the adapter's data and not what is laid out; a row's texts are joined with " | ".
            out.add(String.join(" | ", AppHost.texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    static void tap(ListView lv, int pos) {
        // The row view passed is a fresh one, not the one on screen; position and id are both
        // given as pos.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Lets the device clock pass (the screens ignore taps closer than a second). */
    void later() {
        // 1100 ms is just over a second, enough for the next tap to pass the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Index of the first row showing the text. */
    static int row(ListView lv, String text) {
        // The match is by substring and the first match wins, so "OL 24101" also finds "OL 24101 -
        // 1".
        List<String> r = rows(lv);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).contains(text)) return i;
        }
        // The failure message lists every row, so a wrong name shows what was there.
        throw new AssertionError("no row with " + text + " in " + r);
    }

    /** Creates the next app activity started (skipping the system's permission requests). */
    Activity next() throws Exception {
        // A one-element array lets the lambda hand the intent out.
        final Intent[] found = new Intent[1];
        host.waitFor(() -> {
            Intent i;
            // Started intents are drained in order; those with no component are skipped, and the
            // first explicit one is kept.
            while ((i = host.nextStarted()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        // If nothing explicit starts within 5000, the caller fails here instead of getting null.
        if (found[0] == null) throw new AssertionError("no activity was started");
        Activity a = host.start(found[0]);
        host.settle();
        return a;
    }

    /** From the login to the units of an OL. */
    RecepcionMineralesUnidActivity openOl(String ocm) throws Exception {
        // The OL list is the first screen after this login, so tapping its row opens the OL's
        // units.
        host.login("jefe01", "clave123");
        ListView lv = host.view(R.id.lv_ol);
        tap(lv, row(lv, "OL " + ocm));
        // The cast fails if the OL tap opened a different screen.
        return (RecepcionMineralesUnidActivity) next();
    }

    /** From the login to one unit of an OL. */
    RecepcionMineralesActivity openUnit(String ocm, String unit) throws Exception {
        openOl(ocm);
        // The unit tap comes right after the OL opens, so the clock is advanced first or the tap
        // would be ignored.
        later();
        ListView units = host.view(R.id.lv_entradass);
        tap(units, row(units, unit));
        return (RecepcionMineralesActivity) next();
    }

    /** The latest dialog's view with this id. */
    <T extends View> T inDialog(int id) {
        T v = host.dialog().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " in the dialog");
        return v;
    }

    /** Picks the option with this name in the latest SelectOptionDialog. */
    void pick(String name) {
        // Options are tapped by their shown name, so a renamed option fails in row with the list
        // of names.
        ListView lv = inDialog(R.id.lv_parametros);
        tap(lv, row(lv, name));
        // Idling runs work the tap posted, such as writing the choice into its field, before the
        // caller reads it.
        host.idle();
    }

    void bottom(RecepcionMineralesActivity a, int item) {
        // The bottom bar item is run by its menu id, as a tap would, and settle lets any save or
        // close reach the server.
        a.bottomNavigationView.getMenu().performIdentifierAction(item, 0);
        host.settle();
    }

    String msg() {
        // Reads the message view of the latest dialog.
        return ((TextView) host.dialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    JsonObject stored(String kind, String... fieldValues) {
        // fieldValues alternate field name and value, for example ("TrnNum", "502"); the tests
        // expect null when no record matches.
        return host.server.store.first(kind, fieldValues);
    }

    /** Lays out the window holding the list (as the screen does) and returns its row at pos. */
    static View shown(ListView lv, int pos) {
        View root = lv.getRootView();
        // Width is exactly 720 and height at most 4000, so the list creates real child rows; with
        // no layout it would have none.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        // Children are indexed from the first visible row, so pos is shifted by
        // getFirstVisiblePosition.
        View child = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        // A row not laid out falls back to a fresh adapter view, which is not attached to the
        // list.
        return child != null ? child : lv.getAdapter().getView(pos, null, lv);
    }

    /** The view of the tab page shown. */
    static View page(RecepcionMineralesActivity a) {
        return a.getCurrentFragment().getView();
    }

    static void click(View root, int id) {
        // The looper is idled after the click so that dialogs or updates it posts exist before the
        // next step.
        in(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab of the unit screen, a second after the last one. */
    void tab(RecepcionMineralesActivity a, int pos) {
        // Waits past the tap guard first, because tabs are often tapped right after the unit
        // opens.
        later();
        a.tabStrip.getChildAt(pos).performClick();
        host.settle();
    }

    static <T extends View> T in(View root, int id) {
        T v = root.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        return v;
    }

    /** Taps a time field and sets the time in the picker it opens. */
    void pickTime(View field, int h, int m) {
        // The field opens the picker on click; the cast fails if the dialog shown is another kind.
        field.performClick();
        host.idle();
        TimePickerDialog d = (TimePickerDialog) host.dialog();
        // updateTime then the positive button acts like the user confirming, and the idle lets the
        // field be filled.
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    @Test
    public void listsReceptionOlsAndFiltersThem() throws Exception {
        // Only 24101, 24102 and 24104 are listed; 24103 and 24201 must not be.
        host.login("jefe01", "clave123");
        ListView lv = host.view(R.id.lv_ol);
        String shown = rows(lv).toString();
        assertTrue(shown, shown.contains("OL 24101 - 1") && shown.contains("OL 24102 - 1") && shown.contains("OL 24104 - 1"));
        assertFalse(shown.contains("24103"));
        assertFalse(shown.contains("24201"));
        // Filtering by "cerros" leaves only OL 24102, and the GET oin count staying at 1 shows the
        // filter ran on the loaded list without fetching again.
        host.type(R.id.et_ol_rm, "cerros");
        assertEquals(1, rows(lv).size());
        assertTrue(rows(lv).get(0).contains("OL 24102 - 1"));
        assertEquals(1, host.server.router.count("GET", "oin"));
    }

    @Test
    public void opensAnOlAndFiltersItsUnits() throws Exception {
        // The header joins the OL and its suffix as "OL 24101-1".
        RecepcionMineralesUnidActivity a = openOl("24101");
        assertEquals("OL 24101-1", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());
        View unidades = a.getCurrentFragment().getView();
        ListView units = in(unidades, R.id.lv_entradass);
        assertEquals(2, rows(units).size());
        ((TextView) in(unidades, R.id.et_ol_rm)).setText("um-102");
        // The lower-case filter "um-102" leaves one of the two units.
        assertEquals(1, rows(units).size());
        tap(units, 0);
        next();
        // Opening the unit saves its JSON under "uni" in uniData; the regex pulls out UniMueNum,
        // which must be 102.
        assertEquals("102", AppHost.app().getSharedPreferences("uniData", Context.MODE_PRIVATE).getString("uni", "").replaceAll(".*\"UniMueNum\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void createsARailUnitForThePickedTrain() throws Exception {
        openOl("24101");
        // The add button opens a train picker with two trains.
        host.click(R.id.btn_add);
        host.settle();
        ListView trenes = inDialog(R.id.lis_placa);
        assertEquals(2, rows(trenes).size());
        // The radio is clicked on the laid-out row so the click reaches the list on screen, and
        // the list is laid out again before OK is pressed.
        shown(trenes, row(trenes, "T-133")).findViewById(R.id.rb_item).performClick();
        shown(trenes, 0);
        inDialog(R.id.modal_btnOK).performClick();
        host.settle();
        RecepcionMineralesActivity a = (RecepcionMineralesActivity) next();
        // The new unit is found by its train number 502, titled "Tren T-133", and the opened
        // screen holds the same train and unit number.
        JsonObject nueva = stored("unimue", "TrnNum", "502");
        assertEquals("Tren T-133", nueva.get("UniMueTit").getAsString());
        assertEquals("502", a.TrenN);
        assertEquals(nueva.get("UniMueNum").getAsString(), a.UnidMuestra.getUniMueNum());
        assertEquals(View.VISIBLE, host.view(R.id.btn_add).getVisibility());
    }

    @Test
    public void receivesTrucksOfARailEntryAndClosesIt() throws Exception {
        RecepcionMineralesActivity a = openUnit("24101", "UM-101");
        ListView entradas = host.view(R.id.lv_entradass);
        // Tapping entry ENT-1 loads its truck cards, ABC-101 first.
        tap(entradas, row(entradas, "ENT-1"));
        host.settle();
        assertTrue(AppHost.texts(host.view(R.id.lv_ol)).contains("ABC-101"));
        host.click(R.id.PopUp);
        host.settle();
        ListView placas = inDialog(R.id.lis_placa);
        // ABC-102 is ticked on a fresh adapter row, and after OK it joins the cards.
        View fila = placas.getAdapter().getView(row(placas, "ABC-102"), null, placas);
        ((CheckBox) fila.findViewById(R.id.cb_item)).setChecked(true);
        inDialog(R.id.modal_btnOK).performClick();
        host.idle();
        assertTrue(AppHost.texts(host.view(R.id.lv_ol)).contains("ABC-102"));
        ListView tiempos = host.view(R.id.lv_tiempos);
        // The end-time row (index 1) is set to 16:45; drawing that row again shows the time, so it
        // is kept in the adapter's data.
        pickTime(tiempos.getAdapter().getView(1, null, tiempos).findViewById(R.id.et_tiempo), 16, 45);
        // the row drawn again (as on scrolling) shows the picked time
        assertTrue(AppHost.texts(tiempos.getAdapter().getView(1, null, tiempos)).contains("16:45"));
        bottom(a, R.id.btn_guardar);
        assertTrue(msg().contains("Recepción guardada"));
        // Saving stores truck 602 under entry 1 and unit 101, and the entry's reception record
        // holds " 16:45".
        JsonObject camion = stored("camiones", "CmnNum", "602");
        assertEquals("1", camion.get("EntNum").getAsString());
        assertEquals("101", camion.get("UniMueNum").getAsString());
        assertTrue(stored("recepciones", "EntNum", "1").toString().contains(" 16:45"));
        // Closing sets entry state 1 and unit stage "01" and hides the bottom bar.
        bottom(a, R.id.btn_acta);
        assertEquals(1, stored("entradas", "EntNum", "1").get("EntEst").getAsInt());
        assertEquals("01", stored("unimue", "UniMueNum", "101").get("UniMueEta").getAsString());
        assertEquals(View.GONE, a.bottomNavigationView.getVisibility());
    }

    @Test
    public void theStageOfTheUnitPicksItsTab() throws Exception {
        RecepcionMineralesActivity a = openUnit("24102", "UM-104");
        // Unit UM-104 opens on tab 0, with tab 1 reachable and tab 2 locked.
        assertEquals(0, a.tabLayout.getSelectedTabPosition());
        assertTrue(a.tabStrip.getChildAt(1).isClickable());
        assertFalse(a.tabStrip.getChildAt(2).isClickable());
        // Tab 1 shows the sampling method MANUAL and the tool LANZA.
        tab(a, 1);
        assertEquals(1, a.tabLayout.getSelectedTabPosition());
        assertEquals("MANUAL", ((TextView) in(page(a), R.id.et_metodo)).getText().toString());
        assertEquals("LANZA", ((TextView) in(page(a), R.id.et_herramientas)).getText().toString());
    }

    @Test
    public void aUnitOfAnOlWithoutDivisionTabOpensOnItsFirstTab() throws Exception {
        // deepCopy keeps the seeded unit 104 record unchanged while a copy becomes unit 199 of OL
        // 24112.
        JsonObject u = stored("unimue", "UniMueNum", "104").deepCopy();
        u.addProperty("OcmNum", "24112");
        u.addProperty("UniMueNum", "199");
        u.addProperty("UniMueDet", "UM-199");
        host.server.store.add("unimue", u);
        // A different user, insp01, is used here; OL 24112 is reached from their list.
        host.login("insp01", "clave123");
        ListView lv = host.view(R.id.lv_ol);
        tap(lv, row(lv, "OL 24112"));
        next();
        later();
        ListView units = host.view(R.id.lv_entradass);
        tap(units, row(units, "UM-199"));
        RecepcionMineralesActivity a = (RecepcionMineralesActivity) next();
        // This OL's unit has only 2 tabs and still opens on the first.
        assertEquals(2, a.tabLayout.getTabCount());
        assertEquals(0, a.tabLayout.getSelectedTabPosition());
        assertTrue(a.tabStrip.getChildAt(1).isClickable());
    }

    @Test
    public void savesTheSampleButClosingNeedsTheVisualInspection() throws Exception {
        RecepcionMineralesActivity a = openUnit("24102", "UM-104");
        tab(a, 1);
        click(page(a), R.id.et_mn);
        // The type COMÚN is stored as MtrTip "02", and zone Cancha 2 as "Z2".
        pick("COMÚN");
        ((TextView) in(page(a), R.id.et_num_inc)).setText("30");
        click(page(a), R.id.tv_zona);
        pick("Cancha 2");
        ListView bolsas = in(page(a), R.id.lv_list_box);
        View bolsa = shown(bolsas, 0);
        ((TextView) in(bolsa, R.id.et_precinto)).setText("S-9901");
        pickTime(in(bolsa, R.id.et_fecha), 9, 40);
        // Saving stores the level "01" sample with its bag time 09:40.
        bottom(a, R.id.btn_guardar);
        JsonObject m = stored("muestras", "UniMueNum", "104", "MtrNiv", "01");
        assertEquals("02", m.get("MtrTip").getAsString());
        assertEquals("30", m.get("MtrNroInc").getAsString());
        assertEquals("Z2", m.get("codigoZona").getAsString());
        assertTrue(m.get("listaBolsa").toString().contains("09:40"));
        // Closing is refused with no inspection recorded, and the stage stays "01".
        bottom(a, R.id.btn_acta);
        assertEquals("Debes registrar inspección", ShadowToast.getTextOfLatestToast());
        assertEquals("01", stored("unimue", "UniMueNum", "104").get("UniMueEta").getAsString());
    }

    @Test
    public void splitsCheckedBigBagsIntoANewUnitAndClosesTheSample() throws Exception {
        // A stored inspection for unit 105 is seeded, since closing needs one, as the previous
        // test shows.
        JsonObject obs = new JsonObject();
        obs.addProperty("UniMueNum", "105");
        obs.addProperty("ObsIns", "- Material seco");
        obs.addProperty("InsEst", "1");
        obs.addProperty("FehIns", "2025-12-05 09:00");
        obs.addProperty("InspeccionTipo", "[]");
        host.server.store.add("observaciones", obs);
        RecepcionMineralesActivity a = openUnit("24104", "UM-105");
        tab(a, 1);
        ListView bigBags = in(page(a), R.id.lv_list_bolsa);
        assertEquals(3, rows(bigBags).size());
        // The switch turns on selection of big bags; two of the three are then ticked on laid-out
        // rows.
        click(page(a), R.id.sc_on);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) in(shown(bigBags, i), R.id.cb_item)).setChecked(true);
        }
        click(page(a), R.id.btn_particion);
        host.settle();
        // The split makes a unit titled "Bolsones 2", and the bags in truck 621's ListaBolson now
        // point at its number.
        String nueva = stored("unimue", "UniMueTit", "Bolsones 2").get("UniMueNum").getAsString();
        String bolsones = stored("camiones", "CmnNum", "621").get("ListaBolson").toString();
        assertTrue(bolsones.contains("\"UniMueNum\":\"" + nueva + "\""));
        // The two moved bags leave the list, so 1 of 3 remains.
        assertEquals(1, rows(bigBags).size());
        click(page(a), R.id.et_mn);
        // CAL + HUM shows two bag lists, quality and humidity; each first bag gets time 10:05.
        pick("CAL + HUM");
        for (int id : new int[]{R.id.lv_list_box, R.id.lv_list_box_hum}) {
            pickTime(in(shown(in(page(a), id), 0), R.id.et_fecha), 10, 5);
        }
        bottom(a, R.id.btn_guardar);
        bottom(a, R.id.btn_acta);
        // Saving then closing moves the stage to "02" and selects tab 2.
        assertEquals("02", stored("unimue", "UniMueNum", "105").get("UniMueEta").getAsString());
        assertEquals(2, a.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void aCheckedBigBagWithoutSealSplitsNone() throws Exception {
        RecepcionMineralesActivity a = openUnit("24104", "UM-105");
        tab(a, 1);
        ListView bigBags = in(page(a), R.id.lv_list_bolsa);
        click(page(a), R.id.sc_on);
        ((TextView) in(shown(bigBags, 1), R.id.et_bolsax)).setText("");
        // The second bag's seal was emptied beforehand, so one of the two ticked bags lacks a
        // seal.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) in(shown(bigBags, i), R.id.cb_item)).setChecked(true);
        }
        click(page(a), R.id.btn_particion);
        host.settle();
        // The split is refused with a toast, no new unit appears, and all three bags stay, so no
        // bag is moved at all.
        assertTrue(ShadowToast.showedToast("Ingresar precinto"));
        assertEquals(null, host.server.store.first("unimue", "UniMueTit", "Bolsones 1"));
        assertEquals(3, rows(bigBags).size());
    }

    @Test
    public void dividesTheSampleDeletesABagAndClosesTheStage() throws Exception {
        RecepcionMineralesActivity a = openUnit("24101", "UM-102");
        // UM-102 opens on tab 1 because of its stage.
        assertEquals(1, a.tabLayout.getSelectedTabPosition());
        tab(a, 2);
        click(page(a), R.id.radio_calidad);
        host.settle();
        ListView bolsas = in(page(a), R.id.lv_list_box);
        assertEquals(2, rows(bolsas).size());
        // The second of two bags is deleted, then the confirm dialog is accepted.
        in(shown(bolsas, 1), R.id.btn_delete).performClick();
        host.idle();
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.idle();
        // The save is refused for a missing end time, but the deleted bag stays out of the list.
        bottom(a, R.id.btn_guardar);
        assertEquals("Verificar hora fin", ShadowToast.getTextOfLatestToast());
        assertEquals("a refused save leaves the deleted bag out", 1, rows(bolsas).size());
        pickTime(in(page(a), R.id.et_tiempo_fin), 12, 30);
        bottom(a, R.id.btn_guardar);
        // After the end time 12:30 is set, the saved level "02", type "01" sample holds just 1
        // bag.
        JsonObject d = stored("muestras", "UniMueNum", "102", "MtrNiv", "02", "MtrTip", "01");
        assertEquals(1, d.getAsJsonArray("listaBolsa").size());
        assertTrue(d.get("MtrFehFin").getAsString().endsWith(" 12:30"));
        // Closing moves the stage to "03".
        bottom(a, R.id.btn_acta);
        assertEquals("03", stored("unimue", "UniMueNum", "102").get("UniMueEta").getAsString());
    }

    @Test
    public void aQuickSwitchToTheDivisionTabBindsTheBarToIt() throws Exception {
        RecepcionMineralesActivity a = openUnit("24101", "UM-102");
        // The tab is tapped with no wait, yet the bottom bar shows and acts for the division tab:
        // closing asks to save the division.
        a.tabStrip.getChildAt(2).performClick();
        host.settle();
        assertEquals(View.VISIBLE, a.bottomNavigationView.getVisibility());
        bottom(a, R.id.btn_acta);
        assertEquals("Guardar división", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsTheVisualInspectionAndSharesIt() throws Exception {
        openUnit("24102", "UM-104");
        // The preview button opens the visual inspection dialog.
        host.click(R.id.ib_preview);
        host.settle();
        Dialog insp = host.dialog();
        ListView items = in(insp.getWindow().getDecorView(), R.id.lv_lista_inps);
        // The first three items' state buttons are toggled; the fourth gets a comment through its
        // own dialog.
        for (int i = 0; i < 3; i++) {
            in(shown(items, i), R.id.btn_estado).performClick();
        }
        in(shown(items, 3), R.id.ib_comentario).performClick();
        host.idle();
        ((TextView) inDialog(R.id.et_obs)).setText("Restos de madera");
        inDialog(R.id.modal_btnOK).performClick();
        // The inspection time is set to 08:15, and OK saves the observation with the comment
        // prefixed by "- ".
        pickTime(in(insp.getWindow().getDecorView(), R.id.et_tiempo), 8, 15);
        in(insp.getWindow().getDecorView(), R.id.modal_btnOK).performClick();
        host.settle();
        JsonObject o = stored("observaciones", "UniMueNum", "104");
        assertTrue(o.get("ObsIns").getAsString().contains("- Restos de madera"));
        assertTrue(o.get("FehIns").getAsString().endsWith(" 08:15"));
        assertTrue(msg().contains("Inspección registrada"));
        // Reopening shows the saved comment, so the dialog reads back the stored observation.
        host.click(R.id.ib_preview);
        host.settle();
        View otra = host.dialog().getWindow().getDecorView();
        assertTrue(((TextView) in(otra, R.id.et_obs)).getText().toString().contains("Restos de madera"));
        in(otra, R.id.ws).performClick();
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser does,
        // and its text has the comment and time.
        Intent share = host.nextStarted();
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Restos de madera") && text.contains("08:15"));
    }

    /** Rail OL 24101, with WhatsApp installed, on its quick humidity tab. */
    RecepcionMineralesUnidActivity openQuickHumidity() throws Exception {
        // A package with this name is installed through the shadow package manager so the share
        // step can find it.
        shadowOf(AppHost.app().getPackageManager()).installPackage(whatsapp());
        RecepcionMineralesUnidActivity a = openOl("24101");
        // Tab 2 of the units screen, quick humidity, is selected after the tap guard passes.
        later();
        ((TabLayout) host.view(R.id.tabs)).getTabAt(2).select();
        host.settle();
        return a;
    }

    @Test
    public void savesAndSharesTheQuickHumidityOfARailOl() throws Exception {
        RecepcionMineralesUnidActivity a = openQuickHumidity();
        // One row per unit of the OL, 2 here.
        ListView filas = in(a.getCurrentFragment().getView(), R.id.lv_entradass);
        assertEquals(2, rows(filas).size());
        String[] valores = {"8.5", "9.5"};
        for (int i = 0; i < 2; i++) {
            // Each row's edit button is pressed before its humidity is typed, on the laid-out row.
            in(shown(filas, i), R.id.ib_edit).performClick();
            ((TextView) in(shown(filas, i), R.id.et_humedad)).setText(valores[i]);
        }
        a.bottomNavigationView.getMenu().performIdentifierAction(R.id.btn_guardar, 0);
        host.settle();
        assertTrue(msg().contains("Humedad guardada"));
        // Each value is stored per unit, 8.5 for 101 and 9.5 for 102.
        assertEquals("8.5", stored("humrap", "UniMueNum", "101").get("HumRap").getAsString());
        assertEquals("9.5", stored("humrap", "UniMueNum", "102").get("HumRap").getAsString());
        // The share text lists each value and the mean: (8.5 + 9.5) / 2 = 9.0.
        a.bottomNavigationView.getMenu().performIdentifierAction(R.id.btn_acta, 0);
        String text = ((Intent) host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("% H2O : 8.5") && text.contains("Promedio: 9.0"));
    }

    @Test
    public void sharesTheQuickHumidityWhileAUnitIsNotMeasured() throws Exception {
        RecepcionMineralesUnidActivity a = openQuickHumidity();
        ListView filas = in(a.getCurrentFragment().getView(), R.id.lv_entradass);
        // Only the first unit is measured.
        in(shown(filas, 0), R.id.ib_edit).performClick();
        ((TextView) in(shown(filas, 0), R.id.et_humedad)).setText("8.5");
        a.bottomNavigationView.getMenu().performIdentifierAction(R.id.btn_acta, 0);
        String text = ((Intent) host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The average is 8.5, so the unmeasured unit is left out; counting it as 0 would give
        // 4.25.
        assertTrue(text, text.contains("% H2O : 8.5") && text.contains("Promedio: 8.5"));
    }

    /**
     * Both the package and its application info get the same name.
     */
    static PackageInfo whatsapp() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.whatsapp";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.whatsapp";
        return p;
    }

    /** The latest dialog, laid out as the screen shows it. */
    View shownDialog() {
        // Lays out the dialog's decor view with 1280, as AppHost.layOut takes it, so its buttons
        // can be found and clicked.
        return AppHost.layOut(host.dialog().getWindow().getDecorView(), 1280);
    }

    @Test
    public void takesZoomsAndDeletesAPhotoOfASeal() throws Exception {
        // A camera is installed before any photo button is pressed.
        AppHost.installCamera();
        RecepcionMineralesActivity a = openUnit("24101", "UM-101");
        ListView entradas = host.view(R.id.lv_entradass);
        tap(entradas, row(entradas, "ENT-1"));
        host.settle();
        // The camera button on the ENT-1 truck card opens the photo gallery dialog.
        click(host.view(R.id.lv_ol), R.id.ib_cam);
        host.settle();
        click(shownDialog(), R.id.ib_addFotos);
        // A red picture is taken, and it is stored as an attachment of seal P-6011 with ArcEst
        // "111".
        host.takePhoto(a, Color.RED);
        JsonObject foto = stored("adjuntos", "ArcDoc", "P-6011", "ArcEst", "111");
        String url = foto.get("ArcUrl").getAsString();
        View galeria = shownDialog();
        assertTrue(AppHost.texts(galeria).contains("1 fotos"));
        // The photo opens FotoZoomActivity, and its photoMineBean extra is the stored URL.
        click(galeria, R.id.ib_photo);
        Activity zoom = next();
        assertTrue(zoom instanceof FotoZoomActivity);
        assertEquals(url, zoom.getIntent().getStringExtra("photoMineBean"));
        View img = ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(img instanceof ZoomImageView);
        // Picasso hands its results to the view in batches 200 ms apart, on the test's clock
        assertTrue(host.waitFor(() -> {
            // Each poll advances the clock 200 ms, so the batched image delivery can arrive within
            // the 10000 wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ZoomImageView) img).getDrawable() != null;
        }, 10000));
        // The server must have served the part of the URL from "adjunto/" on.
        assertTrue(host.server.router.log.contains("GET " + url.substring(url.indexOf("adjunto/"))));
        // next() made the zoom screen current, so the unit screen is set back before acting on its
        // gallery dialog.
        host.current = a;
        click(galeria, R.id.ib_delete);
        host.settle();
        // Delete removes the attachment from the store.
        assertEquals(null, stored("adjuntos", "ArcDoc", "P-6011"));
    }

    @Test
    public void aSampleWithoutIncrementsIsNotSentThenSendsEachBagOnce() throws Exception {
        RecepcionMineralesActivity a = openUnit("24102", "UM-104");
        tab(a, 1);
        click(page(a), R.id.et_mn);
        pick("CAL + HUM");
        ((TextView) in(page(a), R.id.et_num_inc)).setText("");
        // An empty increment count refuses the save with a toast.
        bottom(a, R.id.btn_guardar);
        assertEquals("Verificar número de incremento", ShadowToast.getTextOfLatestToast());
        // Closing before any save asks to save the sample; no POST muestra/add is made and nothing
        // is stored.
        bottom(a, R.id.btn_acta);
        assertEquals("Guardar muestra", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "muestra/add"));
        assertEquals(null, stored("muestras", "UniMueNum", "104"));
        // The refused save leaves the quality list at 1 bag.
        assertEquals(1, ((ListView) in(page(a), R.id.lv_list_box)).getAdapter().getCount());
        ((TextView) in(page(a), R.id.et_num_inc)).setText("30");
        bottom(a, R.id.btn_guardar);
        // With 30 increments the save stores 2 bags, so the refused attempt left no extra copies
        // behind.
        assertEquals(2, stored("muestras", "UniMueNum", "104", "MtrNiv", "01").getAsJsonArray("listaBolsa").size());
    }

    @Test
    public void theServerRefusesAHumidityThatIsNotANumber() throws Exception {
        // The quick humidity tab is opened here without installing the share app.
        RecepcionMineralesUnidActivity a = openOl("24101");
        later();
        ((TabLayout) host.view(R.id.tabs)).getTabAt(2).select();
        host.settle();
        ListView filas = in(a.getCurrentFragment().getView(), R.id.lv_entradass);
        in(shown(filas, 0), R.id.ib_edit).performClick();
        ((TextView) in(shown(filas, 0), R.id.et_humedad)).setText("8,5%");
        // A comma and a percent sign make the server refuse the value with a message naming it,
        // and nothing is stored.
        a.bottomNavigationView.getMenu().performIdentifierAction(R.id.btn_guardar, 0);
        host.settle();
        assertTrue(msg().contains("Humedad no válida: 8,5%"));
        assertEquals(null, stored("humrap", "UniMueNum", "101"));
    }

    /** A direct child of the card with this id (its seal rows hold views with the same ids). */
    static View own(View card, int id) {
        // Only direct children are checked, because seal rows inside the card reuse these ids and
        // a deep search could hit one of them.
        ViewGroup g = (ViewGroup) card;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getId() == id) return g.getChildAt(i);
        }
        throw new AssertionError("no view " + id + " on the card");
    }

    @Test
    public void receivesATruckWithZoneSealStatesAndClosesTheStage() throws Exception {
        RecepcionMineralesActivity a = openUnit("24102", "UM-103");
        ViewGroup cards = host.view(R.id.lv_ol);
        // The first card is truck XYZ-201.
        View card = cards.getChildAt(0);
        assertTrue(AppHost.texts(card).contains("XYZ-201"));
        own(card, R.id.tv_zona).performClick();
        pick("Cancha 2");
        ViewGroup sellos = in(card, R.id.container_general);
        // The first seal is marked OBSERVADO with a comment; it is sent as CmnPreEst "02" with
        // that text.
        click(sellos.getChildAt(0), R.id.tv_estOl);
        pick("OBSERVADO");
        click(sellos.getChildAt(0), R.id.ib_comentario);
        ((TextView) inDialog(R.id.et_obs)).setText("Precinto roto");
        inDialog(R.id.modal_btnOK).performClick();
        // The camera button adds a seal row, and the third seal row is given P-NUEVO.
        own(card, R.id.ib_camera).performClick();
        ((TextView) in(sellos.getChildAt(2), R.id.tv_precinto)).setText("P-NUEVO");
        ListView tiempos = host.view(R.id.lv_tiempos);
        // Both time rows are taken from one layout, then set to 07:00 and 07:50.
        View inicio = shown(tiempos, 0), fin = shown(tiempos, 1);
        pickTime(in(inicio, R.id.et_tiempo), 7, 0);
        pickTime(in(fin, R.id.et_tiempo), 7, 50);
        bottom(a, R.id.btn_guardar);
        assertTrue(msg().contains("Recepción guardada"));
        String sent = stored("camiones", "CmnNum", "611").get("ListaCamionPrecinto").toString();
        assertTrue(sent, sent.contains("\"CmnPreEst\":\"02\"") && sent.contains("Precinto roto") && sent.contains("P-NUEVO"));
        // The zone picked on the card is saved with the reception as "Z2".
        assertEquals("Z2", stored("recepciones", "UniMueNum", "103").get("codigoZona").getAsString());
        // Closing keeps stage "01" and moves to tab 1.
        bottom(a, R.id.btn_acta);
        assertEquals("01", stored("unimue", "UniMueNum", "103").get("UniMueEta").getAsString());
        assertEquals(1, a.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void registersTheBigBagSealsOfATruck() throws Exception {
        RecepcionMineralesActivity a = openUnit("24104", "UM-106");
        View card = ((ViewGroup) host.view(R.id.lv_ol)).getChildAt(0);
        // Truck UM-106 shows the big bag section.
        assertEquals(View.VISIBLE, in(card, R.id.ll_BigBag).getVisibility());
        // ib_cameraa adds a big bag row under the card.
        click(card, R.id.ib_cameraa);
        View bolson = ((ViewGroup) in(card, R.id.container_generall)).getChildAt(0);
        ((TextView) in(bolson, R.id.tv_precinto)).setText("BB-CLI-10");
        click(bolson, R.id.tv_estOl);
        // OK is stored as BsnPreEst "01"; the bag also gets the unit 106 and a non-empty bag
        // number.
        pick("OK");
        ListView tiempos = host.view(R.id.lv_tiempos);
        View inicio = shown(tiempos, 0), fin = shown(tiempos, 1);
        pickTime(in(inicio, R.id.et_tiempo), 6, 10);
        pickTime(in(fin, R.id.et_tiempo), 6, 40);
        bottom(a, R.id.btn_guardar);
        JsonObject bb = stored("camiones", "CmnNum", "622").getAsJsonArray("ListaBolson").get(0).getAsJsonObject();
        assertEquals("BB-CLI-10", bb.get("BsnCodPreCli").getAsString());
        assertEquals("01", bb.get("BsnPreEst").getAsString());
        assertEquals("106", bb.get("UniMueNum").getAsString());
        assertFalse(bb.get("BsnNum").getAsString().isEmpty());
    }

    @Test
    public void deletingANewBigBagRowHidesThatRow() throws Exception {
        openUnit("24104", "UM-106");
        View card = ((ViewGroup) host.view(R.id.lv_ol)).getChildAt(0);
        // One seal row and one big bag row are added to their separate containers.
        own(card, R.id.ib_camera).performClick();
        click(card, R.id.ib_cameraa);
        ViewGroup sellos = in(card, R.id.container_general), bolsones = in(card, R.id.container_generall);
        // Deleting a new big bag hides its row instead of removing it, and the seal row stays
        // visible.
        click(bolsones.getChildAt(0), R.id.ib_delete);
        assertEquals(View.GONE, bolsones.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, sellos.getChildAt(0).getVisibility());
    }

    @Test
    public void aSealTypedAfterDeletingAnEarlierNewOneIsSaved() throws Exception {
        RecepcionMineralesActivity a = openUnit("24104", "UM-106");
        View card = ((ViewGroup) host.view(R.id.lv_ol)).getChildAt(0);
        click(card, R.id.ib_cameraa);
        // One big bag row and two seal rows are added.
        own(card, R.id.ib_camera).performClick();
        own(card, R.id.ib_camera).performClick();
        ViewGroup sellos = in(card, R.id.container_general);
        // Deleting the first new seal only hides it; the second row keeps its place at index 1.
        click(sellos.getChildAt(0), R.id.ib_delete);
        assertEquals(View.VISIBLE, sellos.getChildAt(1).getVisibility());
        ((TextView) in(sellos.getChildAt(1), R.id.tv_precinto)).setText("P-6229");
        // The seal typed into the later row is still sent, so the hidden row does not take its
        // data.
        bottom(a, R.id.btn_guardar);
        String sent = stored("camiones", "CmnNum", "622").get("ListaCamionPrecinto").toString();
        assertTrue(sent, sent.contains("P-6229"));
    }

    @Test
    public void aBigBagTypedAfterDeletingAnEarlierNewOneIsSaved() throws Exception {
        RecepcionMineralesActivity a = openUnit("24104", "UM-106");
        View card = ((ViewGroup) host.view(R.id.lv_ol)).getChildAt(0);
        // Two big bag rows are added; the first is deleted, then the second is typed and must be
        // saved.
        click(card, R.id.ib_cameraa);
        click(card, R.id.ib_cameraa);
        ViewGroup bolsones = in(card, R.id.container_generall);
        click(bolsones.getChildAt(0), R.id.ib_delete);
        ((TextView) in(bolsones.getChildAt(1), R.id.tv_precinto)).setText("BB-6229");
        bottom(a, R.id.btn_guardar);
        String sent = stored("camiones", "CmnNum", "622").get("ListaBolson").toString();
        assertTrue(sent, sent.contains("BB-6229"));
    }

    /** Unit UM-101 of OL 24101: ticks ABC-102 in the truck picker of its entry ENT-1. */
    RecepcionMineralesActivity tickTruckOfEntry() throws Exception {
        // Leaves the plate picker open with ABC-102 ticked, so each caller decides what happens
        // before OK.
        RecepcionMineralesActivity a = openUnit("24101", "UM-101");
        ListView entradas = host.view(R.id.lv_entradass);
        tap(entradas, row(entradas, "ENT-1"));
        host.settle();
        host.click(R.id.PopUp);
        host.settle();
        // The picker lists the plates available to the entry.
        ListView placas = inDialog(R.id.lis_placa);
        View fila = placas.getAdapter().getView(row(placas, "ABC-102"), null, placas);
        ((CheckBox) fila.findViewById(R.id.cb_item)).setChecked(true);
        return a;
    }

    @Test
    public void aPlateTickedBeforeAFilterIsAddedBesideTheTruckShown() throws Exception {
        // A filter typed after the tick does not drop it: OK adds ABC-102 beside ABC-101.
        tickTruckOfEntry();
        ((TextView) inDialog(R.id.et_placas)).setText("ABC");
        inDialog(R.id.modal_btnOK).performClick();
        host.idle();
        List<String> camiones = AppHost.texts(host.view(R.id.lv_ol));
        assertTrue(camiones.toString(), camiones.contains("ABC-101") && camiones.contains("ABC-102"));
    }

    @Test
    public void aSealAddedToATruckPickedForTheEntryIsSavedOnThatTruck() throws Exception {
        RecepcionMineralesActivity a = tickTruckOfEntry();
        // OK right away adds the ticked truck as the last card.
        inDialog(R.id.modal_btnOK).performClick();
        host.idle();
        ViewGroup cards = host.view(R.id.lv_ol);
        View card = cards.getChildAt(cards.getChildCount() - 1);
        assertTrue(AppHost.texts(card).contains("ABC-102"));
        // A seal row is added to that card and its last row is typed.
        own(card, R.id.ib_camera).performClick();
        ViewGroup sellos = in(card, R.id.container_general);
        ((TextView) in(sellos.getChildAt(sellos.getChildCount() - 1), R.id.tv_precinto)).setText("P-6029");
        bottom(a, R.id.btn_guardar);
        // The seal must land on truck 602 and not on truck 601.
        assertTrue(stored("camiones", "CmnNum", "602").get("ListaCamionPrecinto").toString().contains("P-6029"));
        assertFalse(stored("camiones", "CmnNum", "601").get("ListaCamionPrecinto").toString().contains("P-6029"));
    }
}
