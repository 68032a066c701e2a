package pe.elmelix.mineral;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.host.AppHost;

/** What the weight-control and empty-container tests do on the screens (taps, dialogs, pickers). */
public abstract class PantallasPesos {

    AppHost host;

    /** Taps a state item of the toolbar's menu; the menu then closes (onPanelClosed), as on a device. */
    void filtro(MainActivity main, int item) {
        main.optionsMenu.performIdentifierAction(item, 0);
        main.onPanelClosed(android.view.Window.FEATURE_OPTIONS_PANEL, main.optionsMenu);
        host.settle();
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

    /** The latest dialog on screen that holds this view (the loading one may come later). */
    static Dialog dialogo(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog on screen");
    }

    /** The latest message dialog shows this text. */
    static void mensaje(String texto) {
        String shown = ((TextView) dialogo(R.id.tv_msg).findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(shown, shown.contains(texto));
    }

    /** A message dialog with this text is on screen. */
    static boolean muestra(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_msg);
            if (d.isShowing() && t != null && t.getText().toString().contains(texto)) return true;
        }
        return false;
    }

    /** Taps the confirm button of the latest message or confirmation dialog. */
    static void confirmar() {
        dialogo(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T> T fragmento(AppCompatActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A day counted from today, as the calendar hands it back. */
    static Calendar dia(int desdeHoy) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, desdeHoy);
        return c;
    }

    /** Types the hours of every inspection day into its row. */
    static void horas(ListView lv, String inicio, String fin) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            ((EditText) row.findViewById(R.id.et_horaInicio)).setText(inicio);
            ((EditText) row.findViewById(R.id.et_horaFin)).setText(fin);
        }
    }

    /** In the signatures dialog: picks a signer, fills the data, draws on the canvas and saves. */
    void firmar(int fila, String nombre, String dni) {
        Dialog d = dialogo(R.id.lv_firmantes);
        ListView lv = d.findViewById(R.id.lv_firmantes);
        lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, fila);
        host.drawSignature(d, nombre, dni, 40);
        d.findViewById(R.id.btn_guardar).performClick();
        host.settle();
    }

    @Before
    public void setUp() {
        host = new AppHost();
        CompleBean.setFiltro(0);
        for (String p : new String[]{"userData", "masterData", "olData"}) {
            AppHost.app().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** The area's screens leave static state (CompleBean) that the app's next start reads. */
    @After
    public void tearDown() {
        CompleBean.setFiltro(0);
        CompleBean.setBackContVacio(false);
        CompleBean.setBackContenedorContVVacio(false);
    }
}
