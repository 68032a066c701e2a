package pe.elmelix.mineral;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pe.elmelix.mineral.host.AppHost;

/** What the lot tests do on screen: rows, dialogs, the save bar, signatures, downloads. */
class LotesUi {

    final AppHost host;

    LotesUi(AppHost host) {
        this.host = host;
        AppHost.app().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** From the launcher: login as the group chief, then this drawer entry. */
    void entrar(int opcion) throws Exception {
        host.login("jefe01", "clave123");
        host.drawer(opcion);
    }

    static View fila(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /** A tap on a row of a list. */
    void tocar(ListView lv, int i) {
        lv.performItemClick(fila(lv, i), i, i);
        host.settle();
    }

    void click(View v) {
        v.performClick();
        host.settle();
    }

    /** The save bar of the screen. */
    void guardar() {
        BottomNavigationView bnv = host.view(R.id.bnv_save);
        bnv.getMenu().performIdentifierAction(R.id.btn_guardar, 0);
        host.settle();
    }

    /** The last dialog still showing that holds this view. */
    static Dialog abierto(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("no dialog with " + AppHost.app().getResources().getResourceEntryName(id));
    }

    /** The texts of the message or confirmation dialog showing. */
    static String dialogo() {
        return AppHost.texts(abierto(R.id.btn_confirm).getWindow().getDecorView()).toString();
    }

    /** Accepts the message or confirmation dialog showing. */
    void confirmar() {
        click(abierto(R.id.btn_confirm).findViewById(R.id.btn_confirm));
    }

    /** Picks a row of the option list dialog that is open. */
    void elegir(int i) {
        tocar(abierto(R.id.lv_parametros).findViewById(R.id.lv_parametros), i);
    }

    /** In the signatures dialog: each signer fills in the data and draws; then finalize. */
    void firmarTodo() {
        int n = ((ListView) abierto(R.id.lv_firmantes).findViewById(R.id.lv_firmantes)).getAdapter().getCount();
        for (int i = 0; i < n; i++) {
            Dialog d = abierto(R.id.lv_firmantes);
            tocar(d.findViewById(R.id.lv_firmantes), i);
            host.drawSignature(d, "Firmante " + (i + 1), "4070000" + i, 40);
            click(d.findViewById(R.id.btn_guardar));
        }
        click(abierto(R.id.lv_firmantes).findViewById(R.id.btn_finalizar));
    }

    /** The requests the app handed to the download manager. */
    static int descargas() {
        android.app.DownloadManager dm = (android.app.DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        return Shadows.shadowOf(dm).getRequestCount();
    }

    /** Pages of the PDF the server serves at this address. */
    static int paginas(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream();
             org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(in)) {
            return doc.getNumberOfPages();
        }
    }
}
