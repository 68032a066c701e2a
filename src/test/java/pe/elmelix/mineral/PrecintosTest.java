/*
 * Tests the seal-control screens for the group chief and the inspector, and the configuration
 * screen, against the in-process server that AppHost holds. Each test logs in and opens a drawer
 * option through open, then fills fields, picks options and saves through the helpers. It then
 * checks the toast or message dialog shown, the articles in the server's store and the number of
 * requests the router received. Tabs share view ids, so every lookup goes through in, which
 * searches only the fragment of the wanted tab. setUp clears three preference files before each
 * test, so no login or downloaded data carries over.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.activities.ConfiguracionActivity;
import pe.elmelix.mineral.activities.RecepcionTabCtrlPrecActivity;
import pe.elmelix.mineral.activities.RecepcionTabCtrlPrecInspActivity;
import pe.elmelix.mineral.fragments.RecepcionMineralesAsigPrecFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesInpsConslFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigInpsFragment;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** Control de precintos (drawer 1317) for the group chief and the inspector, and Configuración (1310). */
@RunWith(RobolectricTestRunner.class)
public class PrecintosTest {

    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // commit writes synchronously, so the files are empty before the app starts.
        for (String p : new String[]{"userData", "masterData", "olList"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    /** Logs in and opens a drawer option; returns the screen it started. */
    void open(String user, int option) throws Exception {
        host.login(user, "clave123");
        // The option is one of the drawer's item ids; follow moves host.current to the screen it
        // started.
        host.drawer(option);
        host.follow(5000);
        host.settle();
    }

    /** A view of the tab showing this fragment (the tabs share view ids). */
    <T extends View> T in(Class<? extends Fragment> tab, int id) {
        // The first fragment of the given class wins, and the id is looked up in its view alone; a
        // missing tab fails the test.
        for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** A tap on the save item of a bottom bar. */
    void guardar(BottomNavigationView bar) {
        // Runs the save item's action directly; settle lets the request and its reply finish.
        bar.getMenu().performIdentifierAction(R.id.btn_guardar, 0);
        host.settle();
    }

    /** Taps the option with this name in the option picker the app opened. */
    void pick(String name) {
        // Rows come straight from the adapter rather than from the laid-out children, so options
        // that do not fit on screen are found too.
        ListView lv = host.dialog().findViewById(R.id.lv_parametros);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (AppHost.texts(row).contains(name)) {
                // The row's position also serves as its id.
                lv.performItemClick(row, i, i);
                host.idle();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** The rows a list shows, laid out as on screen. */
    List<View> rows(ListView lv) {
        // Forcing a layout 720 px wide makes the list create child views; only rows that fit in
        // 4000 px appear.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 720, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) out.add(lv.getChildAt(i));
        return out;
    }

    String shown(ListView lv) {
        StringBuilder b = new StringBuilder();
        // One line of row texts per shown row.
        for (View r : rows(lv)) b.append(AppHost.texts(r)).append('\n');
        return b.toString();
    }

    /** The text of the latest message dialog (a reload after a save may show the loading one later). */
    String msg() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest dialog back, skipping dialogs without a message view, such as
        // the loading one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView tv = shown.get(i).findViewById(R.id.tv_msg);
            if (tv != null) return tv.getText().toString();
        }
        throw new AssertionError("no message shown");
    }

    /** Chooses an inspector in an autocomplete the way a user does: types, then taps the first suggestion. */
    void chooseInspector(AutoCompleteTextView actv, String typed) {
        chooseInspector(actv, typed, null);
    }

    /** Types, then taps the suggestion that reads this text (the first one when null). */
    void chooseInspector(AutoCompleteTextView actv, String typed, String suggestion) {
        actv.requestFocus();
        actv.setText(typed);
        // Waits up to 3000 for the filtered suggestions to arrive; none fails with "suggestions".
        assertTrue("suggestions", host.waitFor(() -> actv.getAdapter().getCount() > 0, 3000));
        // the window under Robolectric never has focus, so the widget doesn't open its drop-down itself
        actv.showDropDown();
        host.idle();
        // a tap on a suggestion of the drop-down
        ListView suggestions;
        try {
            // The drop-down's list is held in the private mPopup field, so it is read by
            // reflection.
            java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            suggestions = ((android.widget.ListPopupWindow) popup.get(actv)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<View> shown = rows(suggestions);
        int pos = 0;
        while (suggestion != null && !AppHost.texts(shown.get(pos)).contains(suggestion)) pos++;
        suggestions.performItemClick(shown.get(pos), pos, 0);
        host.settle();
    }

    JsonObject seal(String codArt) {
        // First article whose CodArt equals the code.
        return host.server.store.first("articulos", "CodArt", codArt);
    }

    void date(View field, int year, int month, int day) {
        field.performClick();
        host.idle();
        DatePickerDialog d = (DatePickerDialog) host.dialog();
        // month is counted from 1 here, while the dialog counts from 0, so 11 becomes 10.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    // ---- 1. group chief: assign a range --------------------------------------------------

    /** On the assign tab: types the range, picks the type and the state ASIGNADO, and saves. */
    void asignar(String rango, String tipo) {
        Class<RecepcionMineralesAsigPrecFragment> tab = RecepcionMineralesAsigPrecFragment.class;
        ((TextView) in(tab, R.id.et_rango)).setText(rango);
        in(tab, R.id.et_tipo).performClick();
        pick(tipo);
        in(tab, R.id.et_estado).performClick();
        pick("ASIGNADO");
        guardar(in(tab, R.id.btn_save));
    }

    @Test
    public void chiefAssignsRangeOfSealsToInspector() throws Exception {
        open("jefe01", 1317);
        assertTrue(host.current instanceof RecepcionTabCtrlPrecActivity);
        Class<RecepcionMineralesAsigPrecFragment> tab = RecepcionMineralesAsigPrecFragment.class;
        ((AutoCompleteTextView) in(tab, R.id.autocompletex)).setText("María");
        asignar("8001-8003", "PRECINTO DE CABLE");

        // A range from 8001 to 8003 counts both ends, so three articles are created.
        assertTrue(msg().contains("Se asignaron 3 precintos"));
        List<JsonObject> nuevos = host.server.store.find("articulos", a -> Store.str(a, "CodArt").startsWith("800"));
        assertEquals(3, nuevos.size());
        for (JsonObject a : nuevos) {
            assertEquals("insp01", Store.str(a, "UsuAsg"));
            assertEquals("02", Store.str(a, "ArtTip"));
            assertEquals("02", Store.str(a, "ArtEst"));
        }
    }

    @Test
    public void chiefAssignsSealsToTheChosenOfTwoInspectorsOfTheSameFirstName() throws Exception {
        // A second inspector with the same first name makes the typed name ambiguous, so only the
        // chosen suggestion decides who gets the seal.
        JsonObject otra = new JsonObject();
        otra.addProperty("ID", "insp02");
        otra.addProperty("Name", "María Quispe Salas");
        otra.addProperty("Role", "inspector");
        host.server.store.add("users", otra);
        open("jefe01", 1317);
        Class<RecepcionMineralesAsigPrecFragment> tab = RecepcionMineralesAsigPrecFragment.class;
        chooseInspector(in(tab, R.id.autocompletex), "María", "María Quispe Salas");
        asignar("8001-8001", "PRECINTO DE CABLE");
        assertEquals("insp02", Store.str(seal("8001"), "UsuAsg"));
    }

    @Test
    public void assignmentNeedsInspectorAndRangeAndServerRefusesTakenSeals() throws Exception {
        open("jefe01", 1317);
        Class<RecepcionMineralesAsigPrecFragment> tab = RecepcionMineralesAsigPrecFragment.class;
        guardar(in(tab, R.id.btn_save));
        // With no inspector chosen the save stops at a toast.
        assertEquals("Seleccionar inspector", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) in(tab, R.id.autocompletex)).setText("María");
        ((TextView) in(tab, R.id.et_rango)).setText("5001");
        guardar(in(tab, R.id.btn_save));
        assertEquals("Verificar rango", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends a save request.
        assertEquals(0, host.server.router.count("POST", "articulo/save"));

        asignar("5002-5004", "PRECINTO DE PLÁSTICO");
        assertEquals("El precinto 5002 ya fue asignado", msg());
        // The store still holds four articles, so none of the range was written.
        assertEquals(4, host.server.store.list("articulos").size());
    }

    // ---- 2. group chief: review an inspector's seals by state and save -------------------

    @Test
    public void chiefReviewsSealsGroupedByStateAndSavesThem() throws Exception {
        open("jefe01", 1317);
        Class<RecepcionMineralesReAsigFragment> tab = RecepcionMineralesReAsigFragment.class;
        chooseInspector(in(tab, R.id.autocompletex), "Mar");
        assertTrue(shown(in(tab, R.id.lv_entradass)).contains("Precinto 7101"));

        ((CheckBox) in(tab, R.id.cb_item)).setChecked(true);
        host.idle();
        List<View> groups = rows(in(tab, R.id.lv_entradass));
        assertEquals(2, groups.size());
        assertTrue(AppHost.texts(groups.get(0)).toString().contains("Cantidad de Precintos: 3"));
        // meanwhile the inspector's seal 5001 was marked as used; the chief's review keeps it assigned
        seal("5001").addProperty("ArtEst", "03");
        ((CheckBox) groups.get(0).findViewById(R.id.cb_item)).setChecked(true);
        guardar(in(tab, R.id.btn_save));

        assertTrue(msg().contains("Se actualizaron 3 precintos"));
        // The seals are fetched twice: once when the inspector is chosen and again after the save.
        assertEquals(2, host.server.router.count("GET", "articulo/byuser"));
        assertTrue(shown(in(tab, R.id.lv_entradass)).contains("Precinto 5001, Precinto de plástico, Asignado"));
        // Saving the group puts 5001 back to 02 with its matching description.
        assertEquals("02", Store.str(seal("5001"), "ArtEst"));
        assertEquals("Asignado", Store.str(seal("5001"), "ArtEstDes"));
        assertEquals("03", Store.str(seal("5003"), "ArtEst"));
    }

    @Test
    public void choosingTheInspectorAgainListsEachSealOnce() throws Exception {
        open("jefe01", 1317);
        Class<RecepcionMineralesReAsigFragment> tab = RecepcionMineralesReAsigFragment.class;
        chooseInspector(in(tab, R.id.autocompletex), "Mar");
        // Choosing the same inspector a second time must not add the rows again: four, not eight.
        chooseInspector(in(tab, R.id.autocompletex), "Mar");
        assertEquals(4, rows(in(tab, R.id.lv_entradass)).size());
    }

    @Test
    public void aSecondSaveAfterAGroupedSaveSendsNothing() throws Exception {
        open("jefe01", 1317);
        Class<RecepcionMineralesReAsigFragment> tab = RecepcionMineralesReAsigFragment.class;
        chooseInspector(in(tab, R.id.autocompletex), "Mar");
        ((CheckBox) in(tab, R.id.cb_item)).setChecked(true);
        host.idle();
        ((CheckBox) rows(in(tab, R.id.lv_entradass)).get(0).findViewById(R.id.cb_item)).setChecked(true);
        guardar(in(tab, R.id.btn_save));
        guardar(in(tab, R.id.btn_save));
        // After the grouped save nothing is left selected, so the second save stops at a toast.
        assertEquals("Seleccionar precintos", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.router.count("POST", "articulo/savestatus"));
    }

    // ---- 3. inspector: my seals, set their state -----------------------------------------

    @Test
    public void inspectorSetsStateOfCheckedSealAndSaves() throws Exception {
        open("insp01", 1317);
        assertTrue(host.current instanceof RecepcionTabCtrlPrecInspActivity);
        Class<RecepcionMineralesReAsigInpsFragment> tab = RecepcionMineralesReAsigInpsFragment.class;
        List<View> rows = rows(in(tab, R.id.lv_entradass));
        assertEquals(4, rows.size());
        ((CheckBox) rows.get(1).findViewById(R.id.cb_item)).setChecked(true);
        in(tab, R.id.et_estado).performClick();
        pick("UTILIZADO");
        guardar(in(tab, R.id.btn_save));

        assertTrue(msg().contains("Se actualizaron 1 precintos"));
        assertEquals("03", Store.str(seal("5002"), "ArtEst"));
        assertEquals("02", Store.str(seal("5001"), "ArtEst"));
        assertTrue(shown(in(tab, R.id.lv_entradass)).contains("Precinto 5002, Precinto de plástico, Utilizado"));
    }

    @Test
    public void inspectorSaveNeedsSelectionAndShowsServerRefusal() throws Exception {
        open("insp01", 1317);
        Class<RecepcionMineralesReAsigInpsFragment> tab = RecepcionMineralesReAsigInpsFragment.class;
        guardar(in(tab, R.id.btn_save));
        assertEquals("Seleccionar precintos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "articulo/savestatus"));

        // 7101 is removed from the server while the app still lists it.
        host.server.store.remove("articulos", a -> Store.str(a, "CodArt").equals("7101"));
        ((CheckBox) in(tab, R.id.cb_item)).setChecked(true);
        in(tab, R.id.et_estado).performClick();
        pick("ANULADO");
        guardar(in(tab, R.id.btn_save));
        assertEquals("El precinto 7101 no existe", msg());
        // 5001 keeps its state, so nothing of the refused save was applied.
        assertEquals("02", Store.str(seal("5001"), "ArtEst"));
    }

    @Test
    public void inspectorSeesAllSealsWhenOneHasNoOl() throws Exception {
        // Seal 5001 loses OcmNum before the inspector logs in.
        seal("5001").remove("OcmNum");
        open("insp01", 1317);
        assertEquals(4, rows(in(RecepcionMineralesReAsigInpsFragment.class, R.id.lv_entradass)).size());
    }

    // ---- 4. inspector: consult by dates --------------------------------------------------

    @Test
    public void inspectorConsultsSealsBetweenTwoDates() throws Exception {
        open("insp01", 1317);
        Class<RecepcionMineralesInpsConslFragment> tab = RecepcionMineralesInpsConslFragment.class;
        date(in(tab, R.id.et_fecha_solicitud), 2025, 11, 1);
        date(in(tab, R.id.et_fecha_aceptada), 2025, 11, 30);

        // Picking both dates sends exactly one query.
        assertEquals(1, host.server.router.count("POST", "articulo/bydate"));
        String list = shown(in(tab, R.id.lv_entradass));
        assertTrue(list, list.contains("7101"));
        assertTrue(list, !list.contains("5001"));
    }

    @Test
    public void consultRefusesStartAfterEnd() throws Exception {
        open("insp01", 1317);
        Class<RecepcionMineralesInpsConslFragment> tab = RecepcionMineralesInpsConslFragment.class;
        // The end date is set first; a start date after it is refused with a toast and sends no
        // query.
        date(in(tab, R.id.et_fecha_aceptada), 2025, 10, 1);
        date(in(tab, R.id.et_fecha_solicitud), 2025, 11, 1);
        assertEquals("Verificar fecha de inicio", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.router.count("POST", "articulo/bydate"));
    }

    // ---- 5. Configuración ----------------------------------------------------------------

    @Test
    public void configurationShowsVersionsAndDownloadsMasterData() throws Exception {
        open("jefe01", 1310);
        assertTrue(host.current instanceof ConfiguracionActivity);
        assertEquals("OPE Digital PRO 1.2.0", ((TextView) host.view(R.id.et_versionApp)).getText().toString());
        assertTrue(((TextView) host.view(R.id.et_versionAndroid)).getText().toString().startsWith("Android versión: "));

        JsonObject nuevo = new JsonObject();
        nuevo.addProperty("id", "05");
        nuevo.addProperty("nombre", "Extraviado");
        ((JsonArray) host.server.store.first("master", "campo", "ARTEST").get("valores")).add(nuevo);
        host.click(R.id.et_getMaster);
        host.settle();

        assertTrue(msg().contains("Se obtuvieron los datos Maestros"));
        String stored = AppHost.app().getSharedPreferences("masterData", Context.MODE_PRIVATE).getString("master", "");
        assertTrue(stored.contains("Extraviado"));
    }
}
