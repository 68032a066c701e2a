package pe.elmelix.mineral;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;

import pe.elmelix.mineral.host.AppHost;

/** Host moves shared by the pickup and plant reception tests: tabs, rows, pickers, camera, PDF. */
final class CajasHelper {

    private final AppHost host;

    CajasHelper(AppHost host) {
        this.host = host;
    }

    /** Taps a tab of the current tab screen. */
    void tab(int position) {
        TabLayout tabs = host.view(R.id.tabs);
        tabs.getTabAt(position).select();
        host.settle();
    }

    /** The stored acta of this number and the stored box of this code. */
    JsonObject acta(String num) {
        return host.server.store.first("actas", "AtaNum", num);
    }

    JsonObject caja(String cod) {
        return host.server.store.first("cajas", "CajCod", cod);
    }

    /** The fragment of this class shown by the current activity. */
    <F extends Fragment> F fragment(Class<F> cls) {
        for (Fragment f : ((AppCompatActivity) host.current).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static <T extends View> T in(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** Lays the screen out, as drawing it does, so list rows exist. */
    void layout() {
        AppHost.layOut(host.current.getWindow().getDecorView(), 4000);
    }

    /** The texts of the rows a list shows. */
    List<String> rows(ListView lv) {
        layout();
        return AppHost.texts(lv);
    }

    /** The shown row of a list that holds this text. */
    View row(ListView lv, String text) {
        layout();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (AppHost.texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppHost.texts(lv));
    }

    void clickIn(View parent, int id) {
        click(parent.findViewById(id));
    }

    void click(View v) {
        v.performClick();
        host.settle();
    }

    /** Taps the "Guardar" item of a bottom bar. */
    void save(BottomNavigationView bar) {
        bar.setSelectedItemId(R.id.btn_guardar);
        host.settle();
    }

    /** Taps a date field and picks the day this many days ago, then a time. */
    void pickDate(View field, int daysAgo) {
        field.performClick();
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    /** The message of the latest message dialog shown (MsgDialog). */
    static String msg() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView tv = shown.get(i).findViewById(R.id.tv_msg);
            if (tv != null) return tv.getText().toString();
        }
        return null;
    }

    /** The text of the PDF served at this address. */
    static String pdfText(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); PDDocument doc = PDDocument.load(in)) {
            return new PDFTextStripper().getText(doc);
        }
    }
}
