package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.host.AppHost;

/** Control de pesos: the lot list, the acta's General, Contenedores and Cierre tabs. */
@RunWith(RobolectricTestRunner.class)
public class ControlPesosTest {

    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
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
}
