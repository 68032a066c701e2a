package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.host.AppHost;

/** Control de pesos: the lot list, the acta's General, Contenedores and Cierre tabs. */
@RunWith(RobolectricTestRunner.class)
public class ControlPesosTest {

    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        CompleBean.setFiltro(0);
        for (String p : new String[]{"userData", "masterData", "olData"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Taps a state item of the toolbar's menu; the menu then closes (onPanelClosed), as on a device. */
    void filtro(MainActivity main, int item) {
        main.optionsMenu.performIdentifierAction(item, 0);
        main.onPanelClosed(android.view.Window.FEATURE_OPTIONS_PANEL, main.optionsMenu);
        host.settle();
    }

    @Test
    public void drawerListsLotsAndFiltersByState() throws Exception {
        host.login("insp01", "clave123");
        host.drawer(1311);
        ListView lv = host.view(R.id.lv_ol);
        host.screen("pesos-lista");
        System.out.println(AppHost.texts(lv));
        assertEquals(3, lv.getAdapter().getCount());
        MainActivity main = (MainActivity) host.current;
        filtro(main, R.id.action_finalizado);
        lv = host.view(R.id.lv_ol);
        assertEquals(2, lv.getAdapter().getCount());
    }

    /** From the start: login, drawer entry, then a tap on the lot's row opens its acta. */
    ActaControlPesosActivity abrirActa(String user, int fila) throws Exception {
        host.login(user, "clave123");
        host.drawer(1311);
        ListView lv = host.view(R.id.lv_ol);
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
        ActaControlPesosActivity acta = (ActaControlPesosActivity) host.follow(5000);
        host.settle();
        return acta;
    }

    JsonObject lote(String lteCod) {
        return host.server.store.first("ctp", "LteCod", lteCod);
    }

    void tab(int i) {
        ((TabLayout) host.view(R.id.tabs)).getTabAt(i).select();
        host.settle();
    }

    void guardar() {
        ((BottomNavigationView) host.view(R.id.bnv_save)).setSelectedItemId(R.id.btn_guardar);
        host.settle();
    }

    /** Picks the option at this position in the selector the field opens. */
    void elegir(int campo, int posicion) {
        host.click(campo);
        ListView opciones = host.dialog().findViewById(R.id.lv_parametros);
        opciones.performItemClick(opciones.getAdapter().getView(posicion, null, opciones), posicion, posicion);
        host.idle();
    }

    /** The latest message dialog shows this text. */
    void mensaje(String texto) {
        String shown = ((TextView) host.dialog().findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(shown, shown.contains(texto));
    }

    @Test
    public void generalTabLoadsAndSavesItsFields() throws Exception {
        abrirActa("insp01", 0);
        assertEquals("OL 24301-L01", ((TextView) host.view(R.id.tv_idOlLote)).getText().toString());
        assertEquals("MN ANDES STAR", ((TextView) host.view(R.id.et_mn)).getText().toString());
        assertEquals("DESPACHOS ADUANEROS DEL PACÍFICO S.A.C.", ((TextView) host.view(R.id.et_agtAduana)).getText().toString());
        assertEquals("BAL-0457", ((TextView) host.view(R.id.et_codigoPeso)).getText().toString());
        elegir(R.id.et_mn, 2);
        elegir(R.id.et_balanzaOficial, 1);
        host.type(R.id.et_codigoPeso, "BAL-0999");
        host.type(R.id.et_pesoNormaOtro, "ASTM E617");
        guardar();
        host.screen("pesos-general");
        JsonObject l = lote("7001");
        assertEquals("03", l.get("CtpMotCod").getAsString());
        assertEquals("02", l.get("CtpBalOfiCod").getAsString());
        assertEquals("BAL-0999", l.get("CtpBalNum").getAsString());
        assertEquals("ASTM E617", l.get("CtpNorOtr").getAsString());
        assertEquals("MN CALLAO SPIRIT", ((TextView) host.view(R.id.et_mn)).getText().toString());
        assertEquals("BALANZA VENTANILLA", ((TextView) host.view(R.id.et_balanzaOficial)).getText().toString());
    }

    /** Shows the container of this row in the edit form (a tap on the row). */
    void abrirContenedor(int fila) throws Exception {
        ListView lv = host.view(R.id.lvContenedores);
        lv.getAdapter().getView(fila, null, lv).findViewById(R.id.item_contenedor).performClick();
        host.settle();
    }

    @Test
    public void containerIsEditedFinalizedAndUnlocked() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        ListView lv = host.view(R.id.lvContenedores);
        assertEquals(2, lv.getAdapter().getCount());
        abrirContenedor(0);
        assertEquals("MSKU1234565", ((TextView) host.view(R.id.tv_nroContenedor)).getText().toString());
        assertEquals("27400", ((TextView) host.view(R.id.et_pesobruto)).getText().toString());
        assertEquals("SGS-998801", ((TextView) host.view(R.id.et_precinto_sgs)).getText().toString());
        host.type(R.id.et_hora, "14:20");
        host.type(R.id.et_ticket, "TK-5521");
        host.type(R.id.et_placas, "F4K812");
        host.type(R.id.et_pesobruto, "27450");
        host.type(R.id.et_taras, "2300");
        host.type(R.id.et_pesonetokg, "25150");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("Contenedor finalizado");
        host.dialog().findViewById(R.id.btn_confirm).performClick();
        host.settle();
        JsonObject c = host.server.store.first("ctpcont", "AleCod", "81001");
        assertTrue(c.get("CtpFin").getAsBoolean());
        assertEquals("27.45", c.get("CtpPsoBru").getAsString());
        assertEquals("25.15", c.get("CtpPsoNet").getAsString());
        assertEquals("TK-5521", c.get("CtpNumTck").getAsString());
        assertTrue(c.get("CtpFecSal").getAsString().endsWith(" 14:20"));
        abrirContenedor(0);
        assertEquals("TK-5521", ((TextView) host.view(R.id.et_ticket)).getText().toString());
        assertEquals(View.VISIBLE, host.view(R.id.btn_desbloquear).getVisibility());
        host.click(R.id.btn_desbloquear);
        host.settle();
        mensaje("Contenedor desbloqueado");
        assertFalse(host.server.store.first("ctpcont", "AleCod", "81001").get("CtpFin").getAsBoolean());
    }

    @Test
    public void containerRulesRefuseMissingTicketAndWrongNetWeight() throws Exception {
        abrirActa("insp01", 0);
        tab(1);
        abrirContenedor(1);
        host.type(R.id.et_hora, "09:00");
        host.type(R.id.et_placas, "F4K812");
        host.type(R.id.et_pesobruto, "27100");
        host.type(R.id.et_taras, "2200");
        host.type(R.id.et_pesonetokg, "24000");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("Ingrese número de ticket");
        host.type(R.id.et_ticket, "TK-5522");
        host.click(R.id.btn_finalizar);
        host.settle();
        mensaje("El peso neto debe ser el peso bruto menos la tara");
        assertFalse(host.server.store.first("ctpcont", "AleCod", "81002").get("CtpFin").getAsBoolean());
    }
}
