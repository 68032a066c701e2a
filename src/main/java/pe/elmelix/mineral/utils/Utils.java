/*
 * Provides the Android screens with shared helpers: date and time pickers that write formatted
 * text into EditTexts, parsing and reformatting of date strings, sizing ListViews and GridViews to
 * their content, styled Snackbars and dialogs, recursive enabling or focus control over view
 * trees, checklist conversion to and from JSON, and downloads through DownloadManager. Static
 * helpers need only their arguments, while instance helpers use the Context given to the
 * constructor to build dialogs and views. The picker methods chain: a DatePickerDialog writes
 * dd/MM/yyyy, then several of them open a TimePickerDialog through getHora, which appends HH:mm
 * and, when given an earlier time, refuses picks before it. The msg field links the instance
 * downloadFile to dismissDialog.
 */
package pe.elmelix.mineral.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CheckboxStatus;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;

public class Utils {

    /**
     * Context the instance methods use to build their DatePickerDialog, TimePickerDialog, Toast,
     * MsgDialog and ImageView objects.
     */
    Context context;
    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Message dialog opened by the latest instance downloadFile call that showed one;
     * dismissDialog closes it. It stays null until such a call and is not reset after dismissal.
     */
    MsgDialog msg;

    /**
     * Scrolls listView so the row at position sits near the vertical middle of the screen. The
     * offset uses the full display height, not the list's own height, and the height of the final
     * adapter row, since each loop pass overwrites itemHeight. For example, a 1920 px display and
     * a 120 px last row give a top offset of 960 - 60 = 900 px. context must be an Activity for
     * the cast, and a null adapter leaves the list untouched.
     */
    public  static void centerItemInListView(@NonNull final Context context, ListView listView, int position){

        int listViewHeight = 0;
        int itemHeight = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        listViewHeight = metrics.heightPixels;

        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row reports
                // the height it wants rather than one bounded by the list.
                item.measure(0, 0);
                itemHeight = item.getMeasuredHeight();
            }

            listView.setSelectionFromTop(position, (listViewHeight / 2) - (itemHeight / 2));
        }
    }

    /**
     * Returns today as day/month/year with the month padded to two digits but the day not, so the
     * fifth of March gives "5/03/" followed by the year.
     */
    public static String getLocalDate(){
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH ) + 1;
        int year = c.get(Calendar.YEAR);

        return day + "/" + ((month < 10) ? "0" + month : month + "") + "/" + year;
    }

    /**
     * Formats arg with exactly decimales digits after the point. The pattern is built from a
     * string of decimales NUL chars turned into zeros, so 2 gives "0.00" and 1234.5 becomes
     * "1234.50". A negative count makes the array creation throw.
     */
    public static String formatDecimal(double arg, int decimales){
        String repetir = (new String(new char[decimales])).replace("\0", "0");

        // Sets the process-wide default locale to US so DecimalFormat uses a dot separator. This
        // also changes the default for any locale-dependent formatting done afterwards anywhere in
        // the app.
        Locale.setDefault(Locale.US);
        DecimalFormat decimal = new DecimalFormat("0." + repetir);
        String resultado = decimal.format(arg);
        System.out.println(resultado);

        return resultado;
    }
    /**
     * Returns a fixed version string; nothing is read from the installed package.
     */
    public static String getVersion(){
        DecimalFormat decimal = new DecimalFormat("0.00");
        return "1.2.0";
    }
    /**
     * Shows a connectivity Snackbar on the given view. When connected it lasts 5 seconds with a
     * Wi-Fi icon; when not, it stays until dismissed or replaced and shows a Wi-Fi-off icon.
     */
    public static void displayStatusNetwork(View viewCoordinatorLayout, int marginH, int marginV, boolean isConnectedWifi){
        String msg;
        if (isConnectedWifi)
            msg = "Ya tienes conexión a internet";
        else
            msg = "Sin conexión a internet";

        Snackbar snackbar;
        if(isConnectedWifi) {
            snackbar = Snackbar.make(viewCoordinatorLayout, msg, Snackbar.LENGTH_LONG);
            snackbar.setDuration(5000);
        } else
            snackbar =  Snackbar.make(viewCoordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE);

        View sbView = snackbar.getView();
        // The cast needs the Snackbar to be hosted in a CoordinatorLayout; in another parent its
        // layout params have another type and the cast throws.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        // The horizontal margin is added on both sides and the vertical one on the bottom only, on
        // top of the bar's existing margins.
        params.setMargins(params.leftMargin + marginH, params.topMargin, params.rightMargin + marginH, params.bottomMargin + marginV);
        sbView.setLayoutParams(params);

        // snackbar_text is the Material library's id for the message TextView inside the bar. The
        // padding values here are raw pixels, not dp.
        TextView sgsTextView = (TextView) sbView.findViewById(R.id.snackbar_text);
        sgsTextView.setPadding(16, 10, 16, 10);

        sgsTextView.setTextColor(Color.parseColor("#fe6600"));

        if(isConnectedWifi)
            sgsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wifi_18dp, 0);
        else
            sgsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_signal_wifi_off_18dp, 0);

        snackbar.show();
    }

    /**
     * Shows a 5-second Snackbar with msg, styled like displayStatusNetwork. isOk picks the
     * trailing icon: "exito" a check, "error" an error mark, "info" an info mark, and any other
     * value no icon. isOk must not be null, because equals is called on it.
     */
    public static void msgSnackbar(View viewCoordinatorLayout, int marginH, int marginV, String isOk, String msg){


        System.out.println("esto llego:"+marginV);

        Snackbar snackbar = null;

        snackbar =  Snackbar.make(viewCoordinatorLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setDuration(5000);


        View sbView = snackbar.getView();
        // Same CoordinatorLayout requirement on this cast as in displayStatusNetwork.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        params.setMargins(params.leftMargin + marginH, params.topMargin, params.rightMargin + marginH, params.bottomMargin +marginV);

        sbView.setLayoutParams(params);



        TextView sgsTextView = (TextView) sbView.findViewById(R.id.snackbar_text);
        sgsTextView.setPadding(16, 10, 16, 10);
        sgsTextView.setTextColor(android.graphics.Color.parseColor("#fe6600"));
        if(isOk.equals("exito"))
            sgsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_orange_18dp, 0);
        else if(isOk.equals("error"))
            sgsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_orange_18dp, 0);
        else if(isOk.equals("info"))
            sgsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_orange_18dp, 0);

        snackbar.show();

    }

    /**
     * Recursively sets enabled and clickable on every descendant of vg at any depth, and enabled
     * on vg itself. Text views matched by the check below keep both flags.
     */
    public static void disableEnableControls(boolean enable, ViewGroup vg){
        vg.setEnabled(enable);
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);

            // Text views keep their state: the support library's by name, and AndroidX's with its
            // subclasses (a TextView is inflated as MaterialTextView here) by type.
            if(!child.getClass().getName().equals("android.support.v7.widget.AppCompatTextView")
                    && !(child instanceof androidx.appcompat.widget.AppCompatTextView)) {
                child.setEnabled(enable);
                child.setClickable(enable);
            }

            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }

    /**
     * Builds one CheckboxStatus per parameter stored under tipo_master, checked when its id
     * appears in dataSource. dataSource is URL-decoded as UTF-8 and read as a JSON array of
     * objects with an "id" field. For example, a decoded [{"id":"2"}] checks only the parameter
     * whose id equals "2", and an empty dataSource checks nothing. Any failure inside the try,
     * such as null input, bad JSON or an entry without "id", is logged, and the items built up to
     * that point are returned, possibly none.
     */
    public static List<CheckboxStatus> generateChecklistStatus(Context context, String tipo_master, String dataSource){
        List<ParametrosBean> listsource = AppPreferences.getlistByTypeMaster(context, tipo_master);
        List<CheckboxStatus> arrayItems = new ArrayList<>();

        try {
            JSONArray arraySource = new JSONArray( dataSource.toString().isEmpty() ? "[]" : URLDecoder.decode(dataSource.toString(), "UTF-8"));
            for (int i=0; i < listsource.size(); i++){
                boolean status = false;
                // Each parameter is compared with every JSON entry, so duplicate ids in the array
                // just set status to true again.
                for (int j = 0; j < arraySource.length(); j++){
                    if(listsource.get(i).getId().equals(arraySource.getJSONObject(j).getString("id")))
                        status = true;
                }
                arrayItems.add(new CheckboxStatus(listsource.get(i).getId(), listsource.get(i).getNombre(), status));
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return arrayItems;
    }

    /**
     * Serialises the checked items, in list order, into a JSON array of {"id","nombre"} objects
     * and leaves unchecked ones out. An empty or all-unchecked list gives "[]". The result is
     * plain JSON, not URL-encoded.
     */
    public static String getCheckListItemsSelected(List<CheckboxStatus> checklist){
        JSONArray listselected = new JSONArray();
        try {
            for (int i = 0; i < checklist.size(); i++){
                if(checklist.get(i).isStatus()) {
                    JSONObject item = new JSONObject();
                    item.put("id", checklist.get(i).getId());
                    // Only the uppercase Ñ is replaced with N; a lowercase ñ is kept. A null name
                    // throws here, is caught below, and the items added before it are still
                    // returned.
                    item.put("nombre", checklist.get(i).getNombre().replace("Ñ", "N"));
                    listselected.put(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return listselected.toString();
    }

    /**
     * True for null, blank text, or the literal text "null" after trimming. The match is
     * case-sensitive, so "NULL" counts as data.
     */
    public  static boolean isNullOrEmpty(String data){
        String trimmed = (data != null) ? data.trim() : "";
        return trimmed.isEmpty() || trimmed.equals("null");
    }

    /**
     * Returns the trimmed text, or "" for anything isNullOrEmpty accepts; for example, " abc "
     * gives "abc" and " null " gives "".
     */
    public  static String cleanString(String data){
        return isNullOrEmpty(data) ? "" : data.trim();
    }

    //Metodo que saca catidad de dias por mes
    public  static Integer getNumDaysMonth(String month, String year){

        // month is 1-based, and both arguments must be numeric text, otherwise parseInt throws
        // NumberFormatException.
        Integer dayM = 0;
        Integer m = Integer.parseInt(month);
        Integer anio = Integer.parseInt(year);
        //El día 0 del mes siguiente (en Calendar los meses
        //empiezan en 0) es el último día del mes indicado.
        Calendar calendario = Calendar.getInstance();
        // Example: month "2" of a leap year sets month index 2 (March) with day 0, which rolls
        // back to 29 February, so the maximum read below is 29.
        calendario.set(anio, m, 0);
        //Con el método getActualMaximum()
        //obtenemos el número de días que tiene el mes.
        dayM = calendario.getActualMaximum(calendario.DAY_OF_MONTH);
        System.out.println("El mes " + m + " del año " + anio +
                " tiene " + dayM + " días.");

        return dayM;
    }

    //Metodo que valida si es un dia válido
    public  static boolean isValidDay(String day, String month, String year){

        // True when day lies between 1 and the length of the given month; for example, day "31"
        // with month "04" fails because April has 30 days. All three arguments must be numeric
        // text.
        Integer dayM = getNumDaysMonth(month, year);
        Integer d = Integer.parseInt(day);

        if( d > 0 && d <= dayM)
            return true;
        else
            return false;
    }

    //Metodo que valida si es un mes válido
    public  static boolean isValidMonth(String month){

        // Accepts 1 to 12; non-numeric text throws instead of returning false.
        Integer m = Integer.parseInt(month);

        if( m > 0 && m < 13)
            return true;
        else
            return false;
    }

    //Metodo que valida si es un año válido
    public  static boolean isValidYear(String year){

        // With current year Y, only Y through Y + 5 are accepted, so every past year is rejected.
        // Non-numeric text throws.
        Calendar calendario = Calendar.getInstance();
        int anioActual = calendario.get(Calendar.YEAR);
        Integer anio = Integer.parseInt(year);

        if(anio >= anioActual && anio <= (anioActual+5))
            return true;
        else
            return false;
    }

    /**
     * Counts calendar days from dateB to dateC inclusive, both given as dd/MM/yyyy. The
     * millisecond gap is divided by a day's length, truncated, and then one is added. So 01/03 to
     * 05/03 of one year gives 4 + 1 = 5, the same date gives 1, and a reversed pair such as 05/03
     * to 01/03 gives -4 + 1 = -3. If either text is blank or "null" the result is 0, and a
     * malformed date throws from parseInt or the array index.
     */
    public static int dateDiffDays(String dateB, String dateC){

        int res = 0;
        if(!isNullOrEmpty(dateB) && !isNullOrEmpty(dateC)) {
            // Diferencia de días entre dos fechas dd/MM/yyyy, contando ambos extremos
            String[] ds1 = dateB.split("/");
            String[] ds2 = dateC.split("/");
            int day1 = Integer.parseInt(ds1[0]);
            int month1 = Integer.parseInt(ds1[1]);
            // Calendar months start at 0, so each parsed month is lowered by one before set.
            month1--;
            int year1 = Integer.parseInt(ds1[2]);
            int day2 = Integer.parseInt(ds2[0]);
            int month2 = Integer.parseInt(ds2[1]);
            month2--;
            int year2 = Integer.parseInt(ds2[2]);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.set(year1, month1, day1);
            c2.set(year2, month2, day2);
            Date d1 = c1.getTime();
            Date d2 = c2.getTime();
            long m1 = d1.getTime();
            long m2 = d2.getTime();
            long dif = (m2 - m1) / (1000 * 60 * 60 * 24);
            DateFormat df = DateFormat.getDateInstance();
            System.out.println("The difference between " + df.format(d1) + " and " + df.format(d2) + " is " + dif + " days.");
            res = (int) dif;
            res++;
        }
        return res;
    }

    //Activa o desactiva el foco de los EditText del grupo
    public static void focusControls(boolean arg, ViewGroup vg){
        // Makes every EditText under vg, at any depth, focusable or not, both by key and by touch,
        // except the view with id et_focusHere, which is never changed. TextInputEditText extends
        // EditText, so the second instanceof test already covers it. vg itself is also enabled or
        // disabled.
        vg.setEnabled(arg);
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);

            if(!(child.getId() == R.id.et_focusHere) && ((child instanceof TextInputEditText) || (child instanceof EditText))) {
                child.setFocusable(arg);
                child.setFocusableInTouchMode(arg);
            }

            if (child instanceof ViewGroup){
                focusControls(arg, (ViewGroup)child);
            }
        }
    }
    /**
     * Focuses view, then makes every EditText in viewtest except et_focusHere unfocusable. With
     * onlyOne they stay that way, and view must not be null. Otherwise a background thread waits 1
     * ms and then posts a step to the UI thread that restores focusability and focuses view again,
     * so the lock lasts only until that queued step runs. The Activity cast runs first in both
     * cases, so context must be an Activity.
     */
    public static void focusHere2(final Context context, final EditText view, final ViewGroup viewtest, boolean onlyOne){
        final Activity activity = (Activity)context;
        if(onlyOne){
            view.requestFocus();
            // requestFocus comes before focusControls because a view made unfocusable no longer
            // accepts a focus request.
            focusControls(false, viewtest);
        }
        else{
            if (view != null) {
                view.requestFocus();
                focusControls(false, viewtest);

                Thread t  = new Thread(){

                    @Override
                    public void run(){
                        try{
                            int waitTime = 1;
                            sleep(waitTime);
                            // Posted through runOnUiThread because view state must be changed on
                            // the main thread, not on this worker thread.
                            activity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    focusControls(true, viewtest);
                                    view.requestFocus();
                                }
                            });
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
        }
    }

    /**
     * Queues the file at download_url with the system DownloadManager into Download/SGS Embarque
     * and shows a completion notification. The file is named after the text after the URL's last
     * slash; split drops trailing empty parts, so a URL ending in "/docs/" saves as "docs". Spaces
     * become %20 only in the request URI, so ".../a b.pdf" is fetched as a%20b.pdf and saved as "a
     * b.pdf". Nothing here waits for or tracks the download. With flag_show_message, a MsgDialog
     * shows where to find the file.
     */
    public static void downloadFile(String download_url, Activity activity, boolean flag_show_message) {
        DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(download_url.replace(" ", "%20"));
        String[] segmentos = download_url.split("/");
        String nameFile = segmentos[segmentos.length-1];
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The download goes into a folder named "SGS Embarque" under the shared Download folder
        // (Android 10 and later refuse a public folder that is not a standard one).
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "SGS Embarque/" + nameFile);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Long reference = downloadManager.enqueue(request);
        if(flag_show_message)
           new MsgDialog(activity, "info", "Busca el archivo en la carpeta 'SGS Embarque' de tú dispositivo", false);
    }

    /**
     * Same download as the static overload, but it keeps the shown MsgDialog in msg so
     * dismissDialog can close it, and it passes onClick_ok on to the dialog. When
     * flag_show_message is false, msg keeps whatever dialog an earlier call stored.
     */
    public void downloadFile(String download_url, Activity activity, boolean flag_show_message, View.OnClickListener onClick_ok) {
        DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(download_url.replace(" ", "%20"));
        String[] segmentos = download_url.split("/");
        String nameFile = segmentos[segmentos.length-1];
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "SGS Embarque/" + nameFile);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Long reference = downloadManager.enqueue(request);
        if(flag_show_message)
            msg = new MsgDialog(activity, "info", "Busca el archivo en la carpeta 'SGS Embarque' de tú dispositivo", false, onClick_ok);
    }

    /**
     * Closes the dialog stored by the instance downloadFile; with nothing stored it does nothing.
     */
    public void dismissDialog(){
        if(msg != null)
            msg.dialog.dismiss();
    }

    /**
     * True only when the text parses both as a java.net.URL, which needs a known protocol such as
     * http, and as a URI. Null, text without a scheme such as "host/file", or an unescaped space
     * all end in the catch and give false.
     */
    public static boolean isValidURL(String urlString)
    {
        try
        {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (Exception exception)
        {
            return false;
        }
    }

    /**
     * Normalises an integer string, so "007" gives "7", and blank or "null" gives "". Decimal or
     * other non-integer text throws NumberFormatException to the caller.
     */
    public static String toInt(String data){
        if(isNullOrEmpty(data))
            return "";
        return "" + Integer.parseInt(data);
    }
    /**
     * Multiplies by 1000 and drops the fraction, so "1.25" gives "1250" and "0.0015" gives "1".
     * Blank gives "", and non-numeric text throws.
     */
    public static String toKG(String data){
        if(isNullOrEmpty(data))
            return "";
        return "" + Double.valueOf(Double.parseDouble(data) * 1000).intValue();
    }
    /**
     * Divides by 1000 and prints the double as Java does, so "1500" gives "1.5" and "1000" gives
     * "1.0". Blank gives "", and non-numeric text throws.
     */
    public static String toTM(String data){
        if(isNullOrEmpty(data))
            return "";
        return "" + (Double.parseDouble(data) / 1000);
    }

    /**
     * Sets the ListView's height to the sum of its rows plus the dividers between them, so it
     * shows every row without scrolling on its own. For example, three rows of 80 px with a 2 px
     * divider give 240 + 2 * 2 = 244 px. Every row is built through the adapter and measured on
     * each call, and a null adapter leaves the height alone.
     */
    public void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview height
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Math.max keeps an empty adapter from producing a negative divider count.
        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);

        myListView.requestLayout();
    }

    /**
     * Variant that adds a fixed 70 px per row instead of divider heights, so three 80 px rows give
     * 240 + 210 = 450 px.
     */
    public void updateListViewHeightPMI(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview height
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (70 * (myListAdapter.getCount()));
        myListView.setLayoutParams(params);

        myListView.requestLayout();
    }

    /**
     * Variant with 200 px of extra height per row, so three 80 px rows give 240 + 600 = 840 px.
     */
    public void updateListViewHeightTren(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview height
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (200 * (myListAdapter.getCount()));
        myListView.setLayoutParams(params);

        myListView.requestLayout();
    }

    /**
     * Builds an ImageView with the not-found drawable using the context field. With lleno it fills
     * its RelativeLayout parent. Otherwise it spans the width, wraps its height, and is pushed
     * down by 420 px of top padding.
     */
    public ImageView imageNotFound(boolean lleno) {
        ImageView imgSinregistros = new ImageView(context);
        imgSinregistros.setImageResource(R.drawable.ic_not_found);

        if(lleno) {
            imgSinregistros.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }else {
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgSinregistros.setPadding(0, 420, 0, 0);
            imgSinregistros.setLayoutParams(newLayoutParams);
        }
        return imgSinregistros;
    }
    //CONECTOR FECHA Y HORA CONTENIDO
    // Obtiene la fecha



    public void getFechayHora(final EditText editText, String formato, String oldFecha){
        // Delegates to getFecha(EditText, boolean, String, String). That method caps the date at
        // today and, given oldFecha as "dd/MM/yyyy HH:mm", refuses an earlier date or, on the same
        // day, an earlier time.
        getFecha(editText, true, formato, oldFecha);
    }
    public void getFechayHora(final EditText editText, String formato) {
        // Delegates to getFecha(EditText, boolean, String): a date up to today, then a time shown
        // through formato.
        getFecha(editText, true, formato );
    }

    /**
     * Offers a date from seven days ago through today, writes it as dd/MM/yyyy, and then opens
     * getHora, which appends the time and reformats the text with formatoFecha. Today is rebuilt
     * from month/day/year text through Date(String), giving local midnight, and the minimum is
     * that midnight minus seven days.
     */
    public void getFechayHorav3(final EditText editText, final String formatoFecha) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d1);
        c2.add(Calendar.DAY_OF_YEAR, -7); // numero de días a añadir, o restar en caso de días<0
        Date d2 = c2.getTime(); // Devuelve el objeto Date con los nuevos días añadidos


        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10) ? "0" + String.valueOf(mesActual) : String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                // haceR true makes getHora keep the date just written and append the time after a
                // space; a null last argument turns off the time bound.
                getHora(editText, null, true, formatoFecha, null);
            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);

        recogerFecha.getDatePicker().setMinDate(d2.getTime());
        recogerFecha.getDatePicker().setMaxDate(d1.getTime());
        recogerFecha.show();
    }

    /**
     * Like the two-argument form, but oldfecha, a "dd/MM/yyyy HH:mm" text, sets a lower bound. A
     * later date opens an unrestricted time picker, and the same date opens one that refuses times
     * before the old time. An earlier date only shows a Toast and leaves the field as it was.
     */
    public void getFechayHorav3(final EditText editText, final String formatoFecha, final String oldfecha) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d1);
        c2.add(Calendar.DAY_OF_YEAR, -7); // numero de días a añadir, o restar en caso de días<0
        Date d2 = c2.getTime(); // Devuelve el objeto Date con los nuevos días añadidos


        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10) ? "0" + String.valueOf(mesActual) : String.valueOf(mesActual);
                //Muestro la fecha con el formato o deseado
                if(oldfecha!=null) {
                     // Both sides go through fechaDiaMes, so they are compared as local midnights
                     // and the old time of day cannot change the result.
                     Date d1 = fechaDiaMes(getDate(oldfecha));
                    Date d2 = fechaDiaMes(diaFormateado + "/" + mesFormateado + "/" + ano);

                    //comparando
                    if (d2.compareTo(d1) > 0) {
                        editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                        getHora(editText, null, true, formatoFecha, null);
                    } else if (d2.compareTo(d1) == 0) {
                        editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                        // getHora(oldfecha) takes the text from index 11, the HH:mm part, which
                        // becomes the earliest time the picker accepts.
                        getHora(editText, null, true, formatoFecha, getHora(oldfecha));
                    } else {
                        Toast.makeText(context, "La Fecha no puede ser menor a la anterior", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    getHora(editText, null, true, formatoFecha, oldfecha);
                }
            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);

        recogerFecha.getDatePicker().setMinDate(d2.getTime());
        recogerFecha.getDatePicker().setMaxDate(d1.getTime());
        recogerFecha.show();
    }

    /**
     * Offers dates from fechamin onward with no upper limit, reading only fechamin's first ten
     * characters as dd/MM/yyyy. If fechamin is null, shorter than ten characters or unparseable,
     * the exception is logged and the minimum falls back to the current moment. The picked date is
     * written and getHora appends the time.
     */
    public void getFechayHorav2(final EditText editText, String fechamin) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(fechamin.substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                 //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10) ? "0" + String.valueOf(mesActual) : String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                getHora(editText, null, true);
            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);
        recogerFecha.getDatePicker().setMinDate(convertedDate.getTime());
        recogerFecha.show();


    }

    /**
     * Offers dates from fifteen days ago onward with no upper limit, then chains into getHora to
     * append the time.
     */
    public void getFechayHorav2(final EditText editText) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d1);
        c2.add(Calendar.DAY_OF_YEAR, -15); // numero de días a añadir, o restar en caso de días<0
        Date d2 = c2.getTime(); // Devuelve el objeto Date con los nuevos días añadidos


        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10) ? "0" + String.valueOf(mesActual) : String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                getHora(editText, null, true);

            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);

        recogerFecha.getDatePicker().setMinDate(d2.getTime());
        recogerFecha.show();


    }

    /**
     * Same fifteen-day window as the one-argument getFechayHorav2, but it chains into getH instead
     * of getHora.
     */
    public String getFH(final EditText editText) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d1);
        c2.add(Calendar.DAY_OF_YEAR, -15); // numero de días a añadir, o restar en caso de días<0
        Date d2 = c2.getTime(); // Devuelve el objeto Date con los nuevos días añadidos


        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10) ? "0" + String.valueOf(dia) : String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10) ? "0" + String.valueOf(mesActual) : String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                getH(editText, null, true);
            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);

        recogerFecha.getDatePicker().setMinDate(d2.getTime());
        recogerFecha.show();

        // The time picker opens once a date is set. The returned string is read before either
        // one is answered.
        String fh = editText.getText() + "";

        return fh;
    }

    //FECHA GENERAL
    public void getFechayHora(final EditText editText) {
        // Chains into getFecha(EditText, boolean) with the time picker on: the date can be today
        // or later, and then the time is appended.
        getFecha(editText, true);
    }

    public void getFechayHora(final EditText editText, boolean todate) {
        // Four-argument getFecha with the time picker on and no earlier date-time to check
        // against. todate chooses the allowed range: today to tomorrow when true, yesterday to
        // today when false.
        getFecha(editText, true, todate, null);
    }

    public void getFechayHora(final EditText editText, boolean todate, String formato) {
        getFecha(editText, true, todate, formato);
    }

    /**
     * Standalone 24-hour time picker that starts at the current time and replaces the field's text
     * with HH:mm, so 9:05 becomes "09:05". Unlike the overloads below, it does not clear the field
     * when the dialog is cancelled.
     */
    public void getHora(final EditText editText) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog dialogHour = new TimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String selectedHour = (hour < 10) ? String.valueOf("0" + hour) : String.valueOf(hour);
                String selectedMinute = (minute < 10) ? String.valueOf("0" + minute) : String.valueOf(minute);

                editText.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time

        dialogHour.show();
    }
    //Obtiene la fecha

    public void getFecha(final EditText editText){
        // Date-only picker whose maximum is one second before now, which blocks every later day.
        // The field receives dd/MM/yyyy.
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

            DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                    //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                    int mesActual = mes + 1;
                    String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                    //Formateo el mes obteniendo: 01, 02, 03 ..
                    String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                    //Muestro la fecha con el formato deseado
                    editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                }
                //Estos valores deben ir en ese orden
                //Fecha Inicial
                //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
            },anio, mes, dia);

        //No permite seleccionar fechas futuras
        recogerFecha.getDatePicker().setMaxDate(System.currentTimeMillis() -1000);
            recogerFecha.show();
    }

    /**
     * Opens a 24-hour time picker at the current time, after dismissing recogerFecha if one is
     * given. With haceR, the field's text and a space stay before the time, so "dd/MM/yyyy" plus
     * 9:05 gives "dd/MM/yyyy 09:05"; without it the time replaces the text. The text shown goes
     * through formatoFecha, while contentDescription keeps the unformatted form.
     */
    public void getHora(final EditText editText, DatePickerDialog recogerFecha, boolean haceR, String formato, String oldfecha) {
        if(recogerFecha!=null)
            recogerFecha.dismiss();

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);


        TimePickerDialog dialogHour = new TimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String selectedHour = (hour < 10)? String.valueOf("0" + hour) :String.valueOf(hour);
                String selectedMinute = (minute < 10)? String.valueOf("0" + minute) :String.valueOf(minute);
                // Here oldfecha is an HH:mm lower bound, and a time before it shows a Toast and
                // writes nothing. For example, with "14:30", picks of 14:30 and 15:00 pass while
                // 14:10 and 13:50 are refused.
                if(oldfecha!=null){
                     String h = oldfecha.split(":")[0].trim();
                    String m = oldfecha.split(":")[1].trim();


                            if(compararHoras(Integer.parseInt(selectedHour),Integer.parseInt(selectedMinute),Integer.parseInt(h),Integer.parseInt(m))){
                                String e = (haceR)?editText.getText()+ " ":"";
                                editText.setText(formatoFecha((e+selectedHour + ":" + selectedMinute),formato));
                                editText.setContentDescription(e+selectedHour + ":" + selectedMinute);
                            }else{
                                Toast.makeText(context, "La Hora no puede ser menor a la de Inicio", Toast.LENGTH_SHORT).show();
                            }

                }else {
                    String e = (haceR)?editText.getText()+ " ":"";
                    editText.setText(formatoFecha((e+selectedHour + ":" + selectedMinute),formato));
                    editText.setContentDescription(e+selectedHour + ":" + selectedMinute);
                }
            }
        }, hour, minute, true);//Yes 24 hour time

        // Runs whenever the dialog closes, including after a cancel or a refused time. If no colon
        // reached the text, the date written before this picker opened is wiped, so a cancelled
        // pick does not leave a lone date.
        dialogHour.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if(editText.getText().toString().indexOf(":")==-1){
                    editText.setText("");
                }
            }
        });
        dialogHour.show();
    }

    /**
     * Reshapes "dd/MM/yyyy HH:mm" text for display: "DM&HM" gives "dd/MM" and "HH:mm" on two
     * lines, and "DMY&HM" gives "dd/MM/yy" and "HH:mm" on two lines. Any other formato returns the
     * text unchanged. Both named formats need the full 16-character form, since shorter text makes
     * substring throw, and formato must not be null.
     */
    private String formatoFecha(String fecha, String formato){
        if(formato.equals("DM&HM")){
            return fecha.substring(0,5)+"\n"+fecha.substring(11,16);
        }else if(formato.equals("DMY&HM")){
            return fecha.substring(0,6)+fecha.substring(8,10)+"\n"+fecha.substring(11,16);
        }else{
            return fecha;
        }
    }

    /**
     * Same time picker without formatting or a lower bound. The time is appended after the field's
     * text when haceR is set, and a close with no colon in the text clears the field.
     */
    public void getHora(final EditText editText, DatePickerDialog recogerFecha, boolean haceR) {
        if(recogerFecha!=null)
            recogerFecha.dismiss();

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);


        TimePickerDialog dialogHour = new TimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String selectedHour = (hour < 10)? String.valueOf("0" + hour) :String.valueOf(hour);
                String selectedMinute = (minute < 10)? String.valueOf("0" + minute) :String.valueOf(minute);
                String e = (haceR)?editText.getText()+ " ":"";
                editText.setText(e+selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time

        dialogHour.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if(editText.getText().toString().indexOf(":")==-1){
                    editText.setText("");
                }
            }
        });
        dialogHour.show();
    }
    /**
     * Same as the three-argument getHora, but it returns the field's text at call time. show does
     * not wait for the user, so the picked time is not in the returned value.
     */
    public String getH(final EditText editText, DatePickerDialog recogerFecha, boolean haceR) {
        if(recogerFecha!=null)
            recogerFecha.dismiss();

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);


        TimePickerDialog dialogHour = new TimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String selectedHour = (hour < 10)? String.valueOf("0" + hour) :String.valueOf(hour);
                String selectedMinute = (minute < 10)? String.valueOf("0" + minute) :String.valueOf(minute);
                String e = (haceR)?editText.getText()+ " ":"";
                editText.setText(e+selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time

        dialogHour.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if(editText.getText().toString().indexOf(":")==-1){
                    editText.setText("");
                }
            }
        });
        dialogHour.show();

        return editText.getText()+"";
    }

    /**
     * Offers today or later and writes dd/MM/yyyy; with flagOpenHour, the time picker follows and
     * appends the time.
     */
    public void getFecha(final EditText editText, final boolean flagOpenHour){
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        //manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + (dia) + "/" + anio);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);

                if(flagOpenHour)
                    getHora(editText, null, true);

            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //Fecha mínima: hoy
        recogerFecha.getDatePicker().setMinDate(d1.getTime());
        recogerFecha.show();
    }
    /**
     * Offers dates up to today. With open false, the picked date is ignored and the field is left
     * as it was. With open true and an oldfecha in dd/MM/yyyy HH:mm, a later date is written and
     * opens a free time picker, the same date opens one that refuses earlier times, and an earlier
     * date only shows a Toast. With no oldfecha, the date is not written and the time is appended
     * to the existing text.
     */
    public void getFecha(EditText editText, boolean open, String formato, String oldfecha){
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        //manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + (dia) + "/" + anio);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {

                if(open){
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                if(oldfecha!=null) {
                    // Compared as local midnights through fechaDiaMes, so only the day matters
                    // here; the time bound is applied afterwards by getHora.
                    Date d1 = fechaDiaMes(getDate(oldfecha));
                    Date d2 = fechaDiaMes(diaFormateado + "/" + mesFormateado + "/" + ano);

                    //comparando
                    if (d2.compareTo(d1) > 0) {
                        editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                        getHora(editText, null, true, formato, null);
                    } else if (d2.compareTo(d1) == 0) {
                        editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                        getHora(editText, null, true, formato, getHora(oldfecha));
                    } else {
                        Toast.makeText(context, "La Fecha no puede ser menor a la anterior", Toast.LENGTH_SHORT).show();
                    }
                }else{
                     getHora(editText, null, true, formato, oldfecha);
                }

            }
            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //Fecha máxima: hoy
        recogerFecha.getDatePicker().setMaxDate(d1.getTime());
        recogerFecha.show();
    }

    /**
     * Offers dates up to today and always writes dd/MM/yyyy; with open, a time picker follows
     * whose result goes through formatoFecha.
     */
    public void getFecha(EditText editText, boolean open, String formato){
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        //manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + (dia) + "/" + anio);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {

                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);

                if(open)
                    getHora(editText, null, true, formato, null);

            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //Fecha máxima: hoy
        recogerFecha.getDatePicker().setMaxDate(d1.getTime());
        recogerFecha.show();
    }




    /**
     * Limits the choice to two days: today and tomorrow when flagTographToday is set, and
     * yesterday and today otherwise. After the date, an optional time picker checks the pick
     * against oldfecha in dd/MM/yyyy HH:mm the same way as the other overloads.
     */
    public void getFecha(final EditText editText, final boolean flagOpenHour, final boolean flagTographToday, String oldfecha) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        //manipulando fechas
        Date d1 = (flagTographToday) ? new Date(mes + 1 + "/" + (dia) + "/" + anio) : new Date(mes + 1 + "/" + (dia - 1) + "/" + anio);
        Date d2 = (flagTographToday) ? new Date(mes + 1 + "/" + (dia + 1) + "/" + anio) : new Date(mes + 1 + "/" + (dia) + "/" + anio);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);

                if(flagOpenHour) {

                    if(oldfecha!=null){
                        Date d1 = fechaDiaMes(getDate(oldfecha));
                        Date d2 = fechaDiaMes(diaFormateado + "/" + mesFormateado + "/" + ano);
                        //comparando
                        if (d2.compareTo(d1) > 0) {
                            // An empty formato makes formatoFecha return the text unchanged.
                            getHora(editText, null, true, "", null);
                        }
                        else if (d2.compareTo(d1) == 0) {
                            getHora(editText, null, true, "", getHora(oldfecha));
                        }else {
                            Toast.makeText(context, "La Fecha no puede ser menor a la anterior", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        getHora(editText, null, true, "", oldfecha);
                    }
                }

            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //Fecha máxima
        recogerFecha.getDatePicker().setMaxDate(d2.getTime());
        //Fecha mínima
        recogerFecha.getDatePicker().setMinDate(d1.getTime());
        recogerFecha.show();
    }

    /**
     * True when the selected time sh:sm is not before the earlier time eh:em. With equal hours the
     * minutes decide, otherwise the hour alone does; against 14:30, a pick of 14:30 or 15:05
     * passes and 13:59 fails.
     */
    private boolean compararHoras(int sh, int sm, int eh, int em){
        if(sh == eh){
            return em <= sm;
        }else
            return eh <= sh;
    }

    /**
     * Returns the first ten characters, the dd/MM/yyyy part of a "dd/MM/yyyy HH:mm" text; shorter
     * input throws.
     */
    private String getDate(String fecha){
        String d = fecha.substring(0,10);
        return d;
    }

    /**
     * Reads a dd/MM/yyyy text as local midnight of that day.
     */
    private Date fechaDiaMes(String fecha){
        // clear() zeroes the time fields first, so two texts naming the same day give equal Dates.
        // The parts are trimmed, and text without three slash-separated parts throws.
        String[] p = fecha.split("/");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(p[2].trim()), Integer.parseInt(p[1].trim()) - 1, Integer.parseInt(p[0].trim()));
        return c.getTime();
    }
    /**
     * Returns everything from index 11 on, the HH:mm of a "dd/MM/yyyy HH:mm" text; shorter input
     * throws.
     */
    private String getHora(String fecha){
        String d = fecha.substring(11);
        return d;
    }


    public void getMultiFecha(TextInputEditText Fecha, final CalendarView calendarView) {}

    /**
     * Opens a multi-day calendar capped at today. With a caller listener (flavor), the earliest
     * day is today minus the CNTDIAANTFEC count from AppPreferences, and the days already in view,
     * comma-separated dd/MM/yyyy, start selected. With no listener there is no minimum and no
     * preselection, and the built-in listener writes the picks back to view joined by ", ".
     */
    public void getMultiFechas(final EditText view, OnSelectDateListener flavor){
        List<Calendar> selectedDates = new ArrayList<Calendar>();
        Calendar mindate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();



        if (flavor != null) {
            // A count of 7, for example, makes the seventh day before today the earliest
            // selectable one.
            mindate.add(Calendar.DATE, -(AppPreferences.getCountDayDate(context, "CNTDIAANTFEC")));
            mindate.getActualMaximum(Calendar.DAY_OF_MONTH);

            if(view.getText().toString().length()!=0){
                ArrayList<String> newList = new ArrayList();
                newList = new ArrayList<String>(Arrays.asList(view.getText().toString().split(",")));
                for(int x =0; x<newList.size(); x++){
                    Log.w("Split"," -->"+newList.get(x));
                    Calendar calendari = Calendar.getInstance();
                    String dato = newList.get(x)+"";
                    // Each entry is trimmed before splitting, so the space after each comma does
                    // not break parseInt. Calendar months are 0-based, hence the -1 on the month.
                    int dia = Integer.parseInt(dato.trim().split("/")[0]);
                    Log.w("dia"," -->"+dia);
                    int mes = Integer.parseInt(dato.trim().split("/")[1])-1;
                    Log.w("mes"," -->"+mes);
                    int ano = Integer.parseInt(dato.trim().split("/")[2]);
                    Log.w("anio"," -->"+ano);
                    calendari.set(ano, mes, dia);

                    // x always equals the current list size here, so add(x, ...) appends in text
                    // order.
                    selectedDates.add(x, calendari);
                }
            }
        }



        OnSelectDateListener listener = (flavor != null) ? flavor : new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendars) {
                // An empty selection leaves the text alone; otherwise the trailing ", " is cut, so
                // two days give "dd/MM/yyyy, dd/MM/yyyy".
                if(calendars.size()>0) {
                    String majinbu="";
                    for(int i=0; i<calendars.size(); i++){
                     int day = calendars.get(i).get(Calendar.DATE);
                     int month = calendars.get(i).get(Calendar.MONTH) + 1;
                     int year = calendars.get(i).get(Calendar.YEAR);
                     String f= String.format("%02d",day)+ "/" +String.format("%02d",month)+ "/"+year;
                     majinbu+=f+", ";
                        }
                       view.setText(""+majinbu.substring(0, (majinbu.length()-2)));
                }
            }
        };
        // The calendar opens on today, and maximumDate(today) blocks later days; the colour calls
        // only style the dialog.
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .date(today)
                .pickerType(CalendarView.MANY_DAYS_PICKER)
                .headerColor(R.color.colorSGS)
                .abbreviationsBarColor(R.color.colorSGS)
                .selectionColor(R.color.colorSGS)
                .selectionLabelColor(android.R.color.white)
                .dialogButtonsColor(R.color.colorSGS)
                .daysLabelsColor(android.R.color.black)
                .disabledDaysLabelsColor(android.R.color.darker_gray)
                .anotherMonthsDaysLabelsColor(android.R.color.white)
                .maximumDate(today)
                .anotherMonthsDaysLabelsColor(android.R.color.darker_gray)
                .abbreviationsLabelsColor(android.R.color.white)
                .pagesColor(android.R.color.white)
                .todayLabelColor(R.color.colorSGS);
        // The minimum and the preselection are applied only with a caller listener, the same case
        // in which they were computed above.
        if(flavor != null) {
            builder.minimumDate(mindate);
            builder.selectedDays(selectedDates);
        }
        builder.build().show();
    }

    /**
     * Writes the dates to etFechas as "dd/MM/yyyy, dd/MM/yyyy", and the first and last list
     * entries to etDe and etHasta as yyyy/MM/dd. The list is used in its given order, not sorted,
     * and a single date fills both ends. An empty list makes the final substring throw, so at
     * least one date is required.
     */
    public void FechasTotalCierre(List<Calendar> listacalen, EditText etFechas, EditText etDe, EditText etHasta){
        String majinbu="";
        for(int i=0; i < listacalen.size(); i++){



            int day = listacalen.get(i).get(Calendar.DATE);
            int month = listacalen.get(i).get(Calendar.MONTH) + 1;
            int year = listacalen.get(i).get(Calendar.YEAR);

            String dayf = String.format("%02d",day);
            String monthf = String.format("%02d",month);
            String f= dayf+ "/" +monthf+ "/"+year;
            majinbu+=f+", ";

            if(i==0){
                String primero = year+"/"+monthf+ "/" +dayf+"";
                Log.w("Datos","fechas x"+primero);
                etDe.setText(primero);
            }

            if(i==listacalen.size()-1){
                String segundo = year+"/"+monthf+ "/" +dayf+"";
                Log.w("Datos", "fechas xx"+segundo);
                etHasta.setText(segundo);
            }
        }
        etFechas.setText(""+majinbu.substring(0, (majinbu.length()-2)));
    }
    /**
     * Same joined dd/MM/yyyy text without the range fields; an empty list also throws at the
     * substring.
     */
    public void FechasTotal(List<Calendar> listacalen, EditText etFechas){
        String majinbu="";
        for(int i=0; i < listacalen.size(); i++){
            int day = listacalen.get(i).get(Calendar.DATE);
            int month = listacalen.get(i).get(Calendar.MONTH) + 1;
            int year = listacalen.get(i).get(Calendar.YEAR);
            String f= String.format("%02d",day)+ "/" +String.format("%02d",month)+ "/"+year;
            majinbu+=f+", ";
        }
        etFechas.setText(""+majinbu.substring(0, (majinbu.length()-2)));
    }

    /**
     * Joins a dd/MM/yyyy date and an HH:mm time into "yyyy/MM/dd HH:mm:ss". For example,
     * "05/03/2021" and "14:07" give "2021/03/05 14:07:00". A blank date or any parse failure
     * returns "".
     */
    public String parseAndFormatFecha(String dateD, String dateT){
        try{
            if (cleanString(dateD).equals(""))
                return "";
            // A blank time gives midnight; otherwise seconds are appended, so "14:07" becomes
            // "14:07:00" to match the parse pattern.
            String t = (cleanString(dateT).equals("")) ? "00:00:00" : dateT+":00";

            // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
            // failing; for example, day 32 moves into the next month.
            SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            String dateForm = dateD + " "+ t;

            Date date = parseFormat.parse(dateForm);
            return formatterDate.format(date);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" value, first replacing every "T" with a space so an ISO-style
     * separator is accepted. returnTime gives "HH:mm", otherwise "dd/MM/yyyy"; for example, a time
     * part 14:07:00 yields "14:07". Blank or "null" input, and text that does not parse, give "".
     */
    public String datePart(String dateTime, boolean returnTime){

        if(!isNullOrEmpty(dateTime)) {
            String DateTime = dateTime.replace("T", " ");

            if (returnTime) {
                try {
                    SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
                    Date date = parseFormat.parse(DateTime);
                    return formatterTime.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                try {
                    SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = parseFormat.parse(DateTime);
                    return formatterDate.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }else
            return "";
    }

    /**
     * Returns false and shows an error MsgDialog when the start time dataD is not before the end
     * time dataT. Both HH:mm texts are compared as numbers after dropping the colon, so "09:30"
     * (930) against "14:00" (1400) passes. An empty value on either side skips the check and
     * returns true, and null throws.
     */
    public boolean validateTime(String dataD, String dataT, String msgName, String nameTime){
        if (!dataD.isEmpty() && !dataT.isEmpty()
                && Integer.parseInt(dataD.replace(":", "")) >= Integer.parseInt(dataT.replace(":", ""))) {
            new MsgDialog(context, "error", "En el " + msgName + " la hora de " + nameTime + " no debe ser mayor o igual que la hora de fin", false);
            return false;
        }
        return true;
    }

    /**
     * Same check; on failure it also clears ettTime when one is given.
     */
    public boolean validateTime(String dataD, String dataT, String msgName, String nameTime, EditText ettTime){
        if (!dataD.isEmpty() && !dataT.isEmpty()
                && Integer.parseInt(dataD.replace(":", "")) >= Integer.parseInt(dataT.replace(":", ""))) {
            new MsgDialog(context, "error", "En el " + msgName + " la hora de " + nameTime + " no debe ser mayor o igual que la hora de fin", false);
            if(ettTime != null)
                ettTime.setText("");
            return false;
        }
        return true;
    }

    /**
     * True for the small and normal screen size classes and false for large and extra-large ones,
     * using the configuration of the context argument rather than the field.
     */
    public boolean esCelular(Context context){
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        //Pantallas pequeñas o normales: celular; grandes o extra grandes: tablet
        return screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Current time as HH:mm in 24-hour form.
     */
    public static String HoraUpdate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        String fechaActual = dateformat.format(c.getTime());
        return fechaActual;
    }
    /**
     * Today as dd/MM/yyyy with the day zero-padded, unlike getLocalDate.
     */
    public static String FechaToday(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
        String fechaActual = dateformat.format(c.getTime());
        return fechaActual;
    }


    /**
     * Sets the GridView's height to half the summed heights of all its items plus 15 px; for
     * example, four items of 100 px give 200 + 15 = 215 px. Items are measured unconstrained as in
     * updateListViewHeight, and a null adapter leaves the height alone.
     */
    public void updateListViewHeightG(GridView mGridView) {
        ListAdapter myListAdapter = mGridView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, mGridView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting gridview height
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.height = ((totalHeight /2 )+15);
        mGridView.setLayoutParams(params);

        mGridView.requestLayout();
    }

    /**
     * Date picker that writes dd/MM/yyyy into any TextView and builds the dialog with the context
     * argument instead of the field; the earliest selectable day is today.
     */
    public void getFechaText(Context context,TextView editText){
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        //manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //Fecha mínima: hoy
        recogerFecha.getDatePicker().setMinDate(d1.getTime());
        recogerFecha.show();

    }

    /**
     * Same fifteen-day window as getFechayHorav2, but it writes the date month first, MM/dd/yyyy,
     * before getHora appends the time.
     */
    public void getFechayHoravMesDIa(final EditText editText) {
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);
//manipulando fechas
        Date d1 = new Date(mes + 1 + "/" + dia + "/" + anio);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d1);
        c2.add(Calendar.DAY_OF_YEAR, -15); // numero de días a añadir, o restar en caso de días<0
        Date d2 = c2.getTime(); // Devuelve el objeto Date con los nuevos días añadidos


        DatePickerDialog recogerFecha = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(mesFormateado + "/" + diaFormateado + "/" + ano);
                getHora(editText, null, true);
            }

            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        }, anio, mes, dia);

        recogerFecha.getDatePicker().setMinDate(d2.getTime());
        recogerFecha.show();
    }

    /**
     * Past-date picker that shows dd/MM/yyyy in the text and leaves a month-first MM/dd/yyyy copy
     * in contentDescription.
     */
    public void getFechaContent(final EditText editText){
        Calendar c1 = Calendar.getInstance();
        int mes = c1.get(Calendar.MONTH );
        int dia = c1.get(Calendar.DAY_OF_MONTH);
        int anio = c1.get(Calendar.YEAR);

        DatePickerDialog recogerFecha = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                //Esta variable lo que realiza es aumentar en uno el mes ya que comienza veiene devolviendo cero

                int mesActual = mes + 1;
                String diaFormateado = (dia < 10)?"0" + String.valueOf(dia):String.valueOf(dia);
                //Formateo el mes obteniendo: 01, 02, 03 ..
                String mesFormateado = (mesActual < 10)?"0" + String.valueOf(mesActual):String.valueOf(mesActual);
                //Muestro la fecha con el formato deseado
                editText.setText(diaFormateado + "/" + mesFormateado + "/" + ano);
                editText.setContentDescription( mesFormateado + "/" + diaFormateado + "/" + ano);
            }
            //Estos valores deben ir en ese orden
            //Fecha Inicial
            //Si empiezas desde el mes actual el mes se pone 1 menos ya que comienza devolviendo cero
        },anio, mes, dia);

        //No permite seleccionar fechas futuras
        recogerFecha.getDatePicker().setMaxDate(System.currentTimeMillis() -1000);
        recogerFecha.show();
    }

    /**
     * Today with the month first, MM/dd/yyyy, the order getFechaContent keeps in
     * contentDescription.
     */
    public static String FechaTodayContent(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        String fechaActual = dateformat.format(c.getTime());
        return fechaActual;
    }

    /**
     * Current date and time as yyyy/MM/dd HH:mm:ss, the same layout parseAndFormatFecha produces.
     */
    public static String FechaFotoMine(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String fechaActual = dateformat.format(c.getTime());
        return fechaActual;
    }

    /**
     * Current date and time as dd/MM/yyyy HH:mm.
     */
    public static String FechaHoraSucesos(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String fechaActual = dateformat.format(c.getTime());
        return fechaActual;
    }

    /**
     * Queues a download into DCIM/Camera/SGS and returns the file name it is saved under, the
     * URL's last path segment. The folder is created beforehand with mkdirs, whose result is not
     * checked. As in the other overloads, spaces become %20 only in the request URI.
     */
    public static String downloadFile(String download_url, Context context) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(download_url.replace(" ", "%20"));
        String[] segmentos = download_url.split("/");
        String nameFile = segmentos[segmentos.length-1];
        DownloadManager.Request request = new DownloadManager.Request(uri);
        Log.w( "ruta pdf",nameFile+"");
        File carpeta= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        carpeta.mkdirs();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "Camera/SGS/"+nameFile);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Long reference = downloadManager.enqueue(request);

        return nameFile;
    }
}
