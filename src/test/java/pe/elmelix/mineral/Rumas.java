package pe.elmelix.mineral;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import pe.elmelix.mineral.fragments.CtrlProdRumasTabReporteDiarioFragment;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;
import pe.elmelix.mineral.host.AppHost;
import pe.elmelix.mineral.server.Store;

/** What the production tests share: reaching the screens and reading rows and dialogs. */
final class Rumas {

    private Rumas() {
    }

    /** The tabs keep one instance in a static field; each test starts the app anew. */
    static void resetTabs() throws Exception {
        for (Class<?> c : new Class<?>[]{CtrlProdRumasTabRumasFragment.class, CtrlProdRumasTabReporteDiarioFragment.class}) {
            Field f = c.getDeclaredField("fragment");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Drawer "Producción de rumas", then the OL at this position. */
    static Activity openOl(AppHost host, int pos) throws Exception {
        host.drawer(1313);
        ListView lv = host.view(R.id.lv_ol);
        lv.performItemClick(row(lv, pos), pos, pos);
        Activity a = host.follow(5000);
        host.settle();
        return a;
    }

    static ListView piles(AppHost host) {
        return CtrlProdRumasTabRumasFragment.singleInstance().getView().findViewById(R.id.lv_ol);
    }

    static ListView reports(AppHost host) {
        return CtrlProdRumasTabReporteDiarioFragment.singleInstance().getView().findViewById(R.id.lv_ol);
    }

    static View reportsFab(AppHost host) {
        return CtrlProdRumasTabReporteDiarioFragment.singleInstance().getView().findViewById(R.id.fab);
    }

    /** The view of the activity's fragment of this class (a tab). */
    static View fragmentView(androidx.fragment.app.FragmentActivity a, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * In the signatures dialog just opened: picks the signer at this position, fills the form,
     * draws on the canvas and saves.
     */
    static void sign(AppHost host, int pos, String name, String dni) {
        Dialog d = host.dialog();
        ListView signers = d.findViewById(R.id.lv_firmantes);
        signers.performItemClick(row(signers, pos), pos, pos);
        host.drawSignature(d, name, dni, 40);
        d.findViewById(R.id.btn_guardar).performClick();
        host.settle();
    }

    static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Picks the option at this position in the selector dialog just opened. */
    static void pick(AppHost host, int pos) {
        Dialog d = host.dialog();
        ListView lp = d.findViewById(R.id.lv_parametros);
        lp.performItemClick(row(lp, pos), pos, pos);
        host.idle();
    }

    /** The text of the message dialog shown last (a request's spinner may have come after it). */
    static String message(AppHost host) {
        java.util.List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView msg = shown.get(i).findViewById(R.id.tv_msg);
            if (msg != null) return msg.getText().toString();
        }
        throw new AssertionError("no message shown");
    }

    static int num(JsonObject o, String field) {
        return (int) Double.parseDouble(Store.str(o, field));
    }

    /** The HTTP status of fetching an address the server gave (photos, PDFs). */
    static int fetch(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return c.getResponseCode();
    }

    /** Lays a window out at a phone's size, so lists and pagers create their rows. */
    static void layout(View root) {
        AppHost.layOut(root, 1280);
    }
}
