/*
 * Edits the rumas of a daily acta and saves them. setData picks AcmTipAna and starts the load. The
 * LoadMyRumas response fills MineBean and then calls LoadAllRumas, whose response fills AllBean
 * and calls LoadView to rebuild both row sets. MineBean is index-aligned with childList and with
 * the rows in container_rumas; AllBean is index-aligned with childDeleteList and checkList, which
 * feed a full-screen picker dialog. Moving a ruma removes it from one side's lists at the same
 * index and then rebuilds the other side's rows from its bean list. A second dialog collects
 * temperature readings for a row and keeps them comma-joined in the tag of that row's temperature
 * button, which saveData reads back with the other row fields before sending Gson JSON through the
 * activity.
 */
package pe.elmelix.mineral.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab3ToSendBean;
import pe.elmelix.mineral.beans.RumaActasBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.DecimalDigitsInputFilter;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements the click and focus listeners so the add button and the date fields route into this
 * fragment, and implements CallbackInterface so web-service responses arrive in wsResponse tagged
 * with the flag string given to WS.
 */
public class ReporteDiarioActaRumasFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, CallbackInterface {

    /**
     * Host activity, cast once in onCreateView and again in setData if still null. It supplies the
     * acta keys, and getAcmPrdEst() == 1 is the state in which adding, deleting and saving are
     * offered.
     */
    ReporteDiarioActasActivity activity;
    private CheckBox cb_check;
    CheckBox cb_abierta, cb_precintada;
    EditText tv_precinto;
    /**
     * Bottom navigation bar used as the save control. The keyboard listener toggles it on every
     * layout pass, and setData hides it when the state is 2.
     */
    BottomNavigationView btn_save;
    /**
     * container_rumas_dialog exists only while a picker dialog has been built; moveFromAllToMine
     * sets it back to null after confirming.
     */
    LinearLayout container_rumas, container_rumas_dialog;
    ImageButton add_rumas;
    /**
     * Cached dialogs; a null value means the next opening builds a new dialog and binds new
     * listeners.
     */
    Dialog addRumas, setTemp;
    EditText search_text;
    ImageView clickToSearch;
    /**
     * Average label inside the temperature dialog, null until that dialog is first built, hence
     * the null check in recalculateAverageTmp.
     */
    TextView temps;

    /**
     * childList holds the main rows in MineBean order; childDeleteList holds the picker rows in
     * AllBean order. saveData and beginToSearch index these lists with bean positions.
     */
    List<View> childList, childDeleteList;
    List<View> tempList;
    /**
     * One checkbox per picker row, in AllBean order, each tagged with its bean so a checked box
     * yields the bean to move.
     */
    List<View> checkList;

    private List<RumaActasBean> MineBean, AllBean;

    View clearFocus;
    Utils utils;

    /**
     * Time of the last accepted date-field tap, shared by both date fields for a 1000 ms debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Empty until setData chooses "QMB", "MB" or "QM"; both load methods send it as RumTipAna.
     */
    String AcmTipAna = "";

    public void hideButton() {
        btn_save.setVisibility(View.GONE);
    }
    /**
     * Only shows the bar when the state is 1; in any other state the current visibility is left
     * unchanged.
     */
    public void showButton() {
        if (activity.getAcmPrdEst() == 1)
            btn_save.setVisibility(View.VISIBLE);
    }

    /**
     * Turns an EditText into a tap target: the null key listener blocks typing, while clicks and
     * focus gains go to onClickOrFocusToEditTextSelector.
     */
    public void editTextSelector(EditText requestFocus) {
        requestFocus.setOnClickListener(this);
        requestFocus.setOnFocusChangeListener(this);
        requestFocus.setKeyListener(null);
        requestFocus.setActivated(false);
        requestFocus.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reporte_diario_acta_detalle_tab_rumas, container, false);

        activity = (ReporteDiarioActasActivity) getActivity();

        final RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.nsv_general);
        // Runs on every layout pass of the root layout, so the save bar follows the soft keyboard
        // appearing and disappearing.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        // r will be populated with the coordinates of your view that area still visible.
                        rl.getWindowVisibleDisplayFrame(r);

                        // Height hidden below the visible frame. For example, a 2000 px root with
                        // a visible bottom of 1200 gives 800, which is above 15% (300 px), so the
                        // bar is hidden.
                        int heightDiff = rl.getRootView().getHeight() - ( r.bottom);
                        Log.d("Info","keypadHeight = "+heightDiff);
                        if (heightDiff > rl.getRootView().getHeight()* 0.15) { // if more than 15% of the screen, its probably a keyboard...
                            hideButton();
                        }else {
                            showButton();
                        }
                    }
                });

        // The lists are created here, but setData and wsResponse also write to them, so
        // onCreateView must run before a load response arrives.
        MineBean = new ArrayList<>();
        AllBean = new ArrayList<>();
        childList = new ArrayList<>();
        childDeleteList = new ArrayList<>();
        checkList = new ArrayList<>();
        btn_save = (BottomNavigationView) rootView.findViewById(R.id.btn_save);
        // Returning false keeps the save item from staying in the selected state after the tap.
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.btn_guardar:
                        if (Validate())
                            saveData();
                        break;
                }
                return false;
            }
        });

        cb_check = (CheckBox)rootView.findViewById(R.id.cb_check);
        cb_abierta = (CheckBox)rootView.findViewById(R.id.cb_abierta);
        cb_precintada = (CheckBox)rootView.findViewById(R.id.cb_precintada);

        tv_precinto = (EditText) rootView.findViewById(R.id.tv_precinto);

        add_rumas = (ImageButton)rootView.findViewById(R.id.add_rumas);
        container_rumas = (LinearLayout)rootView.findViewById(R.id.container_rumas);
        add_rumas.setOnClickListener(this);

        utils = new Utils(activity);

        showButton();

        return rootView;
    }

    /**
     * Returns true in every case. An empty seal and a seal shorter than 7 characters, such as
     * "12345", show the same toast.
     */
    private boolean Validate() {
        boolean flag = true;

        // Only warns; saving continues regardless
        if (tv_precinto.getText().toString().isEmpty()) {
            Toast.makeText(activity, "El campo Precinto de Muestra debe tener 7 caracteres como mínimo", Toast.LENGTH_SHORT).show();
        }else if(tv_precinto.getText().toString().length() < 7){
            Toast.makeText(activity, "El campo Precinto de Muestra debe tener 7 caracteres como mínimo", Toast.LENGTH_SHORT).show();
        }

        return flag;

    }

    /**
     * Maps null and the literal text "null" in any case (for example "NULL") to ""; any other
     * string is returned unchanged.
     */
    public String isNullOrEmpty(String value) {

        String result = "";

        if (value != null) {

            if (value.equalsIgnoreCase("null")) {

                result = "";

            } else {

                result = value;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_rumas:
                // Clearing the old dialog container detaches the picker rows, so showCustomDialog
                // can add them to a new container. A view with a parent cannot be added to a
                // second one.
                if (activity.getAcmPrdEst() == 1) {
                    addRumas = null;
                    if(container_rumas_dialog != null)
                        container_rumas_dialog.removeAllViews();
                    showCustomDialog();
                } else {
                    Toast.makeText(activity, "No se pueden agregar rumas a un Acta finalizada", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                onClickOrFocusToEditTextSelector(v);
                break;
        }

    }

    private void moveFromAllToMine() {


        // Walks backwards so that removing index i leaves the lower, still unvisited indices
        // valid. For example, with boxes 1 and 3 of 5 checked, index 3 is removed before index 1.
        // Index i is the same position in AllBean, childDeleteList and checkList.
        for (int i = checkList.size()-1; i > -1; i--) {

            CheckBox cb_dialog = (CheckBox) checkList.get(i);
            if (cb_dialog.isChecked()) {

                AllBean.remove(i);
                // The checkbox tag is the bean, so the object that leaves AllBean is the one added
                // to MineBean.
                MineBean.add((RumaActasBean) cb_dialog.getTag());
                childDeleteList.remove(i);
                checkList.remove(i);
            }
        }

        // Closes the picker, detaches its rows and rebuilds the main rows from MineBean. Clearing
        // both fields makes the next add open a newly built dialog.
        if (addRumas != null){
            addRumas.dismiss();
            container_rumas_dialog.removeAllViews();
            addRumaToAdapter();
            container_rumas_dialog = null;
            addRumas = null;
        }


    }

    private void moveFromMineToAll(int code) {
        boolean flag = true;
        int pos = -1;
        // Scans from the end and stops at the first match, so pos becomes the highest index whose
        // RumCod equals code.
        for (int i = MineBean.size() - 1; i > -1 && flag; i--) {
            if (code == MineBean.get(i).getRumCod()) {
                pos = i;
                flag = false;
            }
        }

        // Removing at pos from MineBean, childList and container_rumas keeps the three aligned.
        // The picker rows are then rebuilt so the moved bean appears last.
        AllBean.add(MineBean.get(pos));
        MineBean.remove(pos);
        childList.remove(pos);
        container_rumas.removeViewAt(pos);
        addRumaToDeleteAdapter();


    }

    private void showCustomDialog() {

        // The dialog is built only when the field is null; setCancelable(false) means only its own
        // buttons close it.
        if (addRumas == null) {
            addRumas = new Dialog(getActivity(),R.style.full_screen_dialog);
            addRumas.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addRumas.setCancelable(false);
            addRumas.setContentView(R.layout.dialog_rumas_acta);
            container_rumas_dialog = (LinearLayout)addRumas.findViewById(R.id.containerRumas);

            // Attaches the rows built by addRumaToDeleteAdapter; they must have no parent at this
            // point.
            for (int i = 0; i<childDeleteList.size(); i++){
                container_rumas_dialog.addView(childDeleteList.get(i));
            }
            search_text = (EditText)addRumas.findViewById(R.id.search_text);
            clickToSearch = (ImageView)addRumas.findViewById(R.id.clickToSearch);
            clickToSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginToSearch();
                }
            });
            // Local buttons of the dialog layout; this btn_save shadows the field of the same
            // name.
            LinearLayout btn_save = (LinearLayout)addRumas.findViewById(R.id.btn_save);
            LinearLayout btn_cancel = (LinearLayout)addRumas.findViewById(R.id.btn_cancel);

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    moveFromAllToMine();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses, so the dialog and its checkbox states stay cached
                    // until the add button clears it.
                    if (addRumas != null)
                        addRumas.dismiss();
                }
            });

            addRumas.show();

        }else{
            addRumas.show();
        }



    }

    /**
     * Re-adds the picker rows, either all of them or those whose RumDes contains the search text.
     * The match is a case-sensitive substring match, so "12" matches both "Ruma 12" and "Ruma
     * 120". Index i is used for both AllBean and childDeleteList, which relies on their alignment.
     */
    private void beginToSearch(){
        if(container_rumas_dialog != null)
            container_rumas_dialog.removeAllViews();
        if(search_text != null){
            if (search_text.getText().toString().isEmpty()){
                for (int i = 0; i<childDeleteList.size(); i++){
                    container_rumas_dialog.addView(childDeleteList.get(i));
                }
            }else{
                for (int i = 0; i<childDeleteList.size(); i++){
                    int in = AllBean.get(i).getRumDes().indexOf(search_text.getText().toString());

                    if(in > -1){
                        container_rumas_dialog.addView(childDeleteList.get(i));
                    }

                }

            }


        }



    }

    private double getDouble(String s){

        // A three-character value with a dot at index 2 is parsed from its first two characters,
        // so "35." gives 35. Other inputs are parsed whole, so "3.5" gives 3.5; non-numeric text
        // throws NumberFormatException.
        if(s.length()==3){

            if(s.indexOf(".")==2){

                return Double.parseDouble(s.substring(0,2));

            }else{
                return Double.parseDouble(s);
            }

        }else{
            return Double.parseDouble(s);
        }


    }

    private void addEvent(final EditText text){
        // DecimalDigitsInputFilter becomes the key listener, which decides which characters can be
        // typed into the field.
        text.setKeyListener(new DecimalDigitsInputFilter());
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    // A lone "." is cleared; setText re-enters this watcher with empty text, and
                    // that call recalculates the average.
                    if(s.toString().equals(".")){
                        text.setText("");
                    }else {

                        // The average is recalculated after an out-of-range value is cleared.
                        // Clearing calls back into this listener with empty text, which
                        // recalculates it as well.
                        double current_temp = getDouble(s.toString());
                        // For example, "101" shows the toast and is cleared, while "100" and "0.5"
                        // are kept. "0" is cleared without a message.
                        if (current_temp > 100) {
                            Toast.makeText(activity, "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                            text.setText("");
                        }else if(current_temp == 0){

                            text.setText("");

                        }
                        recalculateAverageTmp();

                    }
                } else {
                    // Deleting a reading by hand also refreshes the average.
                    recalculateAverageTmp();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the average of the non-empty fields. For example 30, 31 and 33 give 94 / 3 = 31.33,
     * shown as "31.3 C". With every field empty the label is cleared.
     */
    private void recalculateAverageTmp(){

        double sum_temp = 0;
        int total_edittext = 0;
        // Reads every field registered in tempList. By the time this runs, the watcher has already
        // cleared out-of-range values, so only accepted readings are averaged.
        for (int i = 0; i<tempList.size(); i++){

            EditText ed = (EditText)tempList.get(i);
            String tmp_ed = ed.getText().toString();

            if(!tmp_ed.isEmpty()){
                total_edittext ++;
                sum_temp += Double.parseDouble(tmp_ed);
            }

        }

        if (temps != null){
            DecimalFormat df = new DecimalFormat("#.#");
            temps.setText(total_edittext == 0 ? "" : df.format(sum_temp/total_edittext) + " C");
        }


    }

    /**
     * v is the row's temperature button, whose tag holds the readings, and tmpPro is the row's
     * average field. Both are captured by the save listener of the dialog built in this call.
     */
    public void openDialog(final View v, final EditText tmpPro){

        // tempList is created only when the dialog is built, and recalculateAverageTmp reads it. The
        // 13 fields added below fix how many readings a row can hold.
        if (setTemp == null) {
            tempList = new ArrayList<>();
            setTemp = new Dialog(getActivity(),R.style.full_screen_dialog);
            setTemp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTemp.setCancelable(false);
            setTemp.setContentView(R.layout.dialog_reporte_acta_temperatura);

            temps = (TextView)setTemp.findViewById(R.id.tv_total_cantidad);
            EditText et_rum_temp_1 = (EditText)setTemp.findViewById(R.id.et_rum_temp_1);
            EditText et_rum_temp_2 = (EditText)setTemp.findViewById(R.id.et_rum_temp_2);
            EditText et_rum_temp_3 = (EditText)setTemp.findViewById(R.id.et_rum_temp_3);
            EditText et_rum_temp_4 = (EditText)setTemp.findViewById(R.id.et_rum_temp_4);
            EditText et_rum_temp_5 = (EditText)setTemp.findViewById(R.id.et_rum_temp_5);
            EditText et_rum_temp_6 = (EditText)setTemp.findViewById(R.id.et_rum_temp_6);
            EditText et_rum_temp_7 = (EditText)setTemp.findViewById(R.id.et_rum_temp_7);
            EditText et_rum_temp_8 = (EditText)setTemp.findViewById(R.id.et_rum_temp_8);
            EditText et_rum_temp_9 = (EditText)setTemp.findViewById(R.id.et_rum_temp_9);
            EditText et_rum_temp_10 = (EditText)setTemp.findViewById(R.id.et_rum_temp_10);
            EditText et_rum_temp_11 = (EditText)setTemp.findViewById(R.id.et_rum_temp_11);
            EditText et_rum_temp_12 = (EditText)setTemp.findViewById(R.id.et_rum_temp_12);
            EditText et_rum_temp_13 = (EditText)setTemp.findViewById(R.id.et_rum_temp_13);

            // The watchers are attached before the fields join tempList; that order is harmless,
            // because a watcher fires only on a later text change.
            addEvent(et_rum_temp_1);
            addEvent(et_rum_temp_2);
            addEvent(et_rum_temp_3);
            addEvent(et_rum_temp_4);
            addEvent(et_rum_temp_5);
            addEvent(et_rum_temp_6);
            addEvent(et_rum_temp_7);
            addEvent(et_rum_temp_8);
            addEvent(et_rum_temp_9);
            addEvent(et_rum_temp_10);
            addEvent(et_rum_temp_11);
            addEvent(et_rum_temp_12);
            addEvent(et_rum_temp_13);

            tempList.add(et_rum_temp_1);
            tempList.add(et_rum_temp_2);
            tempList.add(et_rum_temp_3);
            tempList.add(et_rum_temp_4);
            tempList.add(et_rum_temp_5);
            tempList.add(et_rum_temp_6);
            tempList.add(et_rum_temp_7);
            tempList.add(et_rum_temp_8);
            tempList.add(et_rum_temp_9);
            tempList.add(et_rum_temp_10);
            tempList.add(et_rum_temp_11);
            tempList.add(et_rum_temp_12);
            tempList.add(et_rum_temp_13);

            LinearLayout btn_save = (LinearLayout) setTemp.findViewById(R.id.btn_save);
            LinearLayout btn_cancel = (LinearLayout) setTemp.findViewById(R.id.btn_cancel);

            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Joins the non-empty fields with a leading comma and then drops it. For
                    // example, "30", "" and "31" give ",30,31", which is stored as the tag "30,31"
                    // and shown as the average "30.5".
                    String params = "";
                    for (int i = 0;i<tempList.size();i++){
                        EditText et = (EditText)tempList.get(i);
                        if(!et.getText().toString().isEmpty()) {
                            params += "," + et.getText().toString();
                        }
                    }

                    // With no readings, both the tag and the average field are emptied, and
                    // saveData then treats the row as missing a temperature.
                    if (params.isEmpty()) {
                        v.setTag("");
                        tmpPro.setText("");
                    }
                    else {
                        v.setTag(params.substring(1));
                        tmpPro.setText(CalcularPromedio(params.substring(1)));
                    }

                    // Nulling setTemp after dismissal makes the next openDialog build a new
                    // dialog. Otherwise the reused save listener would still write to the v and
                    // tmpPro captured by the first call.
                    if (setTemp != null) {
                        setTemp.dismiss();
                        setTemp = null;
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (setTemp != null) {
                        setTemp.dismiss();
                        setTemp = null;
                    }
                }
            });

            // LLENA LOS CAMPOS CON LAS TEMPERATURAS GUARDADAS EN EL TAG
            if (v.getTag() != null) {
                String params = (String)v.getTag();

                // A tag containing "-" clears every field instead of being parsed. Any other tag
                // is split on commas and fills the fields in order.
                if (params.indexOf("-") > -1) {
                    for (int i = 0; i < tempList.size(); i++) {

                        EditText et = (EditText)tempList.get(i);
                        et.setText("");
                    }
                }
                else {

                    // For example, "30,31" fills fields 1 and 2. The tag "" splits into one empty
                    // string, which leaves field 1 empty.
                    String[] paramsA = params.split(",");
                    for (int i = 0; i < paramsA.length; i++) {

                        EditText et = (EditText)tempList.get(i);
                        et.setText(paramsA[i]);
                    }

                    // The fields after the stored readings are cleared so that values left in the
                    // dialog's fields are not shown for this row.
                    if (paramsA.length < 13) {

                        for (int l = paramsA.length; l < tempList.size(); l++) {

                            EditText et = (EditText)tempList.get(l);
                            et.setText("");
                        }
                    }
                }
            }

            setTemp.show();

        }else{
            // LLENA LOS CAMPOS CON LAS TEMPERATURAS GUARDADAS EN EL TAG
            if (v.getTag() != null) {
                String params = (String)v.getTag();

                // Same restore rules as above, applied to the dialog kept from an earlier call.
                if (params.indexOf("-") > -1) {
                    for (int i = 0; i < tempList.size(); i++) {

                        EditText et = (EditText)tempList.get(i);
                        et.setText("");
                    }
                }
                else {

                    String[] paramsA = params.split(",");
                    for (int i = 0; i < paramsA.length; i++) {

                        EditText et = (EditText)tempList.get(i);
                        et.setText(paramsA[i]);
                    }

                    if (paramsA.length < 13) {

                        for (int l = paramsA.length; l < tempList.size(); l++) {

                            EditText et = (EditText)tempList.get(l);
                            et.setText("");
                        }
                    }
                }
            }

            setTemp.show();
        }



    }

    /**
     * A single value is returned exactly as given, so "35.55" stays "35.55". Several values are
     * averaged with at most one decimal: "30,31,33" gives 31.3 and "30,32" gives "31".
     * DecimalFormat uses the default locale's separator, which can be a comma.
     */
    private String CalcularPromedio(String params){
        String result = params;
        if( params.indexOf(",") > -1){
            String[] paramsA = params.split(",");

            double temp = 0.0;
            for (int i = 0; i<paramsA.length; i++){

                temp += Double.parseDouble(paramsA[i]);

            }
            DecimalFormat df = new DecimalFormat("#.#");
            result = df.format(temp/paramsA.length);

        }
        return result;
    }

    public void LoadMyRumas(){

        // The JSON body is assembled by string concatenation from the activity's acta keys and
        // AcmTipAna, with fixed empty or zero seal fields.
        String param = "{\n" +
                "\"OriCod\" : \""+activity.getOlBean().getOriCod()+"\",\n" +
                "\"DotEmiCod\" : \""+activity.getOlBean().getDotEmiCod()+"\", \n" +
                "\"OcmNum\" : "+activity.getOlBean().getOcmNum()+", \n" +
                "\"AcmNum\" : "+activity.getAcmNum()+", \n" +
                "\"AcmTipCod\" : \""+activity.getAcmTipCod()+"\", \n" +
                "\"AcmPlaMue\" : \""+activity.getAcmPlaMue()+"\", \n" +
                "\"RumTipAna\" : \""+AcmTipAna+"\", \n" +
                "\"AcmPreMue\" : \"\", \n" +
                "\"AcmPreMuePrc\" : 0, \n" +
                "\"AcmPreMueAbi\" : 0, \n" +
                "\"AcmPreMueSll\" : 0, \n" +
                "}";

        // Requests the assigned rumas with flag "LoadRumasMine"; the handling of that flag in
        // wsResponse then calls LoadAllRumas.
        WS ws = new WS(activity, "POST", "acmprd/rum/1", param, this, "LoadRumasMine");

    }

    public void LoadAllRumas(){



        String param = "{\n" +
                "\"OriCod\" : \""+activity.getOlBean().getOriCod()+"\",\n" +
                "\"DotEmiCod\" : \""+activity.getOlBean().getDotEmiCod()+"\", \n" +
                "\"OcmNum\" : "+activity.getOlBean().getOcmNum()+", \n" +
                "\"AcmNum\" : "+activity.getAcmNum()+", \n" +
                "\"AcmTipCod\" : \""+activity.getAcmTipCod()+"\", \n" +
                "\"AcmPlaMue\" : \""+activity.getAcmPlaMue()+"\", \n" +
                "\"RumTipAna\" : \""+AcmTipAna+"\", \n" +
                "\"AcmPreMue\" : \"\", \n" +
                "\"AcmPreMuePrc\" : 0, \n" +
                "\"AcmPreMueAbi\" : 0, \n" +
                "\"AcmPreMueSll\" : 0, \n" +
                "}";

        // Requests the remaining rumas with flag "LoadRumasAll", whose handling in wsResponse
        // rebuilds both views.
        WS ws = new WS(getActivity(), "POST", "acmprd/rum/0", param, this, "LoadRumasAll");

    }

    public void clearFocus(){
        clearFocus.requestFocus();
    }

    void onClickOrFocusToEditTextSelector(View v) {

        if (v != null) {
            switch (v.getId()) {

                case R.id.tv_fec_fin:
                    // Taps within 1000 ms of the last accepted one are ignored, for example a
                    // click at 5000 ms followed by a focus event at 5300 ms. The timestamp is
                    // shared by both date fields.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    EditText tv = (EditText) v ;
                    // The end-date field passes true and the start-date field passes false to
                    // utils.getFechayHora.
                    utils.getFechayHora(tv, true);

                    break;

                case R.id.tv_fec_ini:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    tv = (EditText) v;
                    utils.getFechayHora(tv, false);

                    break;

            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a gain of focus opens the selector; losing focus does nothing.
        if (hasFocus){
            onClickOrFocusToEditTextSelector(v);
        }
    }

    public void saveData(){

        ReporteDiarioActaTab3ToSendBean tab3ToSendBean = new ReporteDiarioActaTab3ToSendBean();

        tab3ToSendBean.setOriCod(activity.getOlBean().getOriCod());
        tab3ToSendBean.setDotEmiCod(activity.getOlBean().getDotEmiCod());
        tab3ToSendBean.setOcmNum(activity.getOlBean().getOcmNum());
        tab3ToSendBean.setAcmNum(activity.getAcmNum());
        tab3ToSendBean.setAcmTipCod(activity.getAcmTipCod());
        tab3ToSendBean.setAcmPlaMue(activity.getAcmPlaMue());
        tab3ToSendBean.setAcmPreMue(tv_precinto.getText().toString());

        // Each checkbox is sent as 1 when checked and 0 otherwise.
        tab3ToSendBean.setAcmPreMueAbi(cb_abierta.isChecked() ? 1 : 0);
        tab3ToSendBean.setAcmPreMuePrc(cb_precintada.isChecked() ? 1 : 0);
        tab3ToSendBean.setAcmPreMueSll(cb_check.isChecked() ? 1 : 0);

        boolean save = true;
        String msg_esave = "";
        // Rows of type "001" are the read-only rows from addView. Child 4 of the row's first
        // LinearLayout is the seal EditText, so this depends on the child order in that layout.
        if (activity.getAcmTipCod().trim().equals("001")) {
            for (int i = 0; i < MineBean.size(); i++) {
                RumaActasBean rumbean = MineBean.get(i);

                RelativeLayout ll = (RelativeLayout) childList.get(i);
                LinearLayout ll_1 = (LinearLayout) ll.getChildAt(0);
                EditText et4 = (EditText) ll_1.getChildAt(4);

                String precinto = et4.getText().toString();
                // A seal is accepted when it is empty or has at least 7 characters; "12345" stops
                // the save at that row. Earlier beans have already been updated by then.
                if (precinto.isEmpty() || precinto.length() >= 7) {

                    rumbean.setRumPreSacPtr(precinto);
                    // For these rows the average is taken by parsing the RumTmp string itself.
                    rumbean.setRumTmpPro(Double.parseDouble(rumbean.getRumTmp()));

                } else {

                    save = false;
                    msg_esave = "El precinto por ruma debe tener al menos 7 digitos";
                    break;

                }
            }
            tab3ToSendBean.setLstAcmRumPrd(MineBean);
        } else {

            // Editable rows are read by position in the row's first LinearLayout: child 2 is the
            // quantity and child 4 is the seal. Child 6 is a LinearLayout holding the average
            // field and the temperature button.
            for (int i = 0; i < childList.size(); i++) {

                RelativeLayout ll = (RelativeLayout) childList.get(i);
                LinearLayout ll_1 = (LinearLayout) ll.getChildAt(0);
                EditText tv2 = (EditText) ll_1.getChildAt(2);
                EditText tv4 = (EditText) ll_1.getChildAt(4);
                EditText tv5 = (EditText) ((LinearLayout) ll_1.getChildAt(6)).getChildAt(0);
                ImageButton tv6 = (ImageButton) ((LinearLayout) ll_1.getChildAt(6)).getChildAt(1);

                String cantidad = tv2.getText().toString();
                String precinto = tv4.getText().toString();
                String temp = tv5.getText().toString();
                String tag;
                // The tag is null when the row was built without a bean, and toString then throws,
                // which is mapped to "".
                try {
                    tag = tv6.getTag().toString();
                }catch (Exception e){
                    tag = "";
                }


                // Beans are updated before they are checked, so a failed check still leaves this
                // row's edits on its bean.
                MineBean.get(i).setRumTmp(tag);
                // changeToDouble turns a locale comma into a dot before parsing, so "31,3" becomes
                // 31.3. An empty field is stored as 0.0.
                MineBean.get(i).setRumTmpPro(Double.parseDouble(temp.isEmpty() ? "0.0" : changeToDouble(temp)));
                MineBean.get(i).setRumPreSacPtr(precinto);
                MineBean.get(i).setRumCnt(cantidad.isEmpty() ? 0 : Integer.parseInt(cantidad));

                // Checks run in the order quantity, seal, temperature. The first failure stops the
                // loop, and its message is the one shown; for example, a quantity of "0" reports
                // the sack count.
                if (cantidad.trim().isEmpty() || cantidad.trim().equals("0")) {
                    save = false;
                    msg_esave = "La cantidad de sacos no puede ser inferior a 1";
                    break;
                }else if (precinto.isEmpty() || precinto.length() >= 7) {

                }else{

                    save = false;
                    msg_esave = "El precinto por ruma debe tener al menos 7 digitos";
                    break;
                }

                if (temp.isEmpty()) {

                    save = false;
                    msg_esave = "La temperatura promedio no puede ser 0";
                    break;

                }
            }
            tab3ToSendBean.setLstAcmRumPrd(MineBean);
        }

        if (save) {
            Gson gson = new Gson();
            // The whole bean, rumas included, is serialised with Gson and handed to the activity's
            // callJsonService.
            String param = gson.toJson(tab3ToSendBean);
            activity.callJsonService(param, 3);

        } else {
            Toast.makeText(activity, msg_esave, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A string that already has a dot is returned as is; otherwise every comma becomes a dot, for
     * example "31,3" becomes "31.3" and "30" stays "30".
     */
    private String changeToDouble(String d){
        String result;
        if( d.indexOf(".") > -1){
            result = d;
        }else{
            result = d.replace(",", ".");
        }
        return result;
    }

    public void addRumaToAdapter(){

        if(MineBean != null){
            // Clearing first matters because addView and addEditableView append to childList, so
            // the rebuilt list matches MineBean index for index.
            childList.clear();
            container_rumas.removeAllViews();
            for (int i = 0; i < MineBean.size(); i++){
                // Type "001" gets read-only rows; every other type gets rows with editable
                // quantity and temperature.
                if (activity.getAcmTipCod().trim().equals("001")){
                    container_rumas.addView(addView(MineBean.get(i)));
                }else{
                    container_rumas.addView(addEditableView(MineBean.get(i)));
                }
            }
        }
    }

    public void LoadView(){
        addRumaToAdapter();
        addRumaToDeleteAdapter();



    }

    /**
     * Rebuilds the picker rows and checkboxes from AllBean but does not attach them;
     * showCustomDialog and beginToSearch add them to the dialog.
     */
    public void addRumaToDeleteAdapter(){

        if(AllBean != null){
            childDeleteList.clear();
            checkList.clear();
            for (int i = 0; i<AllBean.size(); i++){
                addDeleteView(AllBean.get(i));
            }
        }
    }

    public View addDeleteView(RumaActasBean rumbean){
        View v = View.inflate(activity, R.layout.item_ruma_acta_delete, null);

        TextView tv_des_ruma = (TextView)v.findViewById(R.id.tv_des_ruma);
        TextView tv_cantidad = (TextView)v.findViewById(R.id.tv_cantidad);
        TextView tv_precinto = (TextView)v.findViewById(R.id.tv_precinto);
        TextView tv_temp_prom = (TextView)v.findViewById(R.id.tv_temp_prom);
        CheckBox cb_dialog = (CheckBox)v.findViewById(R.id.ib_check);

        if (rumbean != null) {
            tv_des_ruma.setText(rumbean.getRumDes());
            tv_cantidad.setText(""+rumbean.getRumCnt());
            // The literal text "null" from the service is shown as an empty seal.
            tv_precinto.setText(rumbean.getRumPreSacPtr().equals("null") ? "" : rumbean.getRumPreSacPtr());
            // Type "001" shows the RumTmp string; other types show the numeric RumTmpPro.
            if (activity.getAcmTipCod().trim().equals("001")){
                tv_temp_prom.setText(""+rumbean.getRumTmp());
            }else{
                tv_temp_prom.setText(""+rumbean.getRumTmpPro());
            }


        }
        // The checkbox carries the bean, and both lists grow together so their indices match
        // AllBean.
        cb_dialog.setTag(rumbean);
        checkList.add(cb_dialog);
        childDeleteList.add(v);
        return v;
    }

    public View addEditableView(RumaActasBean rumbean){

        View v = View.inflate(activity, R.layout.item_ruma_acta_editable, null);

        final EditText tv_des_ruma = (EditText) v.findViewById(R.id.tv_des_ruma);
        final EditText tv_cantidad = (EditText) v.findViewById(R.id.tv_cantidad);
        EditText tv_precinto = (EditText) v.findViewById(R.id.tv_precinto);
        final EditText tv_temp_prom = (EditText) v.findViewById(R.id.tv_temp_prom);
        ImageButton ib_temp = (ImageButton) v.findViewById(R.id.ib_temp);
        final ImageButton ib_delete = (ImageButton) v.findViewById(R.id.ib_delete);

        if (rumbean != null) {
            tv_des_ruma.setText(rumbean.getRumDes());
            tv_cantidad.setText(""+rumbean.getRumCnt());
            tv_precinto.setText(rumbean.getRumPreSacPtr().equals("null") ? "" : rumbean.getRumPreSacPtr());
            tv_temp_prom.setText(""+rumbean.getRumTmpPro());
            // The button tag holds the comma-joined readings that openDialog restores and saveData
            // reads back.
            ib_temp.setTag(rumbean.getRumTmp());
        }
        // In any state other than 1, the temperature and delete buttons are hidden, but the text
        // fields stay as inflated.
        if(activity.getAcmPrdEst() != 1){
            ib_temp.setVisibility(View.GONE);
            ib_delete.setVisibility(View.GONE);
        }

        ib_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(v, tv_temp_prom);
            }
        });

        // The tag lets the delete handler find the bean's RumCod, which moveFromMineToAll matches
        // against MineBean.
        ib_delete.setTag(rumbean);
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RumaActasBean rumbean = (RumaActasBean) v.getTag();
                moveFromMineToAll(rumbean.getRumCod());

            }
        });


        // DigitsKeyListener(false, false) allows only digits, with no sign and no decimal point.
        tv_cantidad.setKeyListener(new DigitsKeyListener(false,false));
        tv_cantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    if(s.toString().equals(".")){
                        tv_cantidad.setText("");
                    }else {
                        // For example, "1001" shows the limit toast and is cleared, "1000" is
                        // kept, and "0" is cleared silently.
                        int cant = Integer.parseInt(s.toString());
                        if(cant > 1000){
                            Toast.makeText(activity, "La cantidad no puede ser mayor a 1000 cajas", Toast.LENGTH_SHORT).show();
                            tv_cantidad.setText("");
                        }else if(cant == 0){
                            tv_cantidad.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Appending here keeps childList aligned with MineBean while addRumaToAdapter adds rows in
        // bean order.
        childList.add(v);
        return v;
    }
    /**
     * Read-only row for type "001": only the seal is an EditText, and the temperature shows the
     * RumTmp string.
     */
    public View addView(RumaActasBean rumbean){

        View v = View.inflate(activity, R.layout.item_ruma_acta, null);

        TextView tv_des_ruma = (TextView) v.findViewById(R.id.tv_des_ruma);
        TextView tv_cantidad = (TextView) v.findViewById(R.id.tv_cantidad);
        EditText tv_precinto = (EditText) v.findViewById(R.id.tv_precinto);
        TextView tv_temp_prom = (TextView) v.findViewById(R.id.tv_temp_prom);
        ImageButton ib_delete = (ImageButton) v.findViewById(R.id.ib_delete);

        if (rumbean != null) {
            tv_des_ruma.setText(rumbean.getRumDes());
            tv_cantidad.setText("" + rumbean.getRumCnt());
            tv_precinto.setText(rumbean.getRumPreSacPtr().equals("null") ? "" : rumbean.getRumPreSacPtr());
            tv_temp_prom.setText("" + rumbean.getRumTmp());
        }
        if (activity.getAcmPrdEst() != 1){
            ib_delete.setVisibility(View.GONE);
        }
        ib_delete.setTag(rumbean);

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RumaActasBean rumbean = (RumaActasBean) v.getTag();
                moveFromMineToAll(rumbean.getRumCod());

            }
        });
        childList.add(v);
        return v;
    }
    @Override
    public void wsResponse(JSONObject response, String flag) {
        try {
            if (flag.equals("LoadRumasAll")){
                // A status of 0 means success; any other status shows the response's msg in a
                // MsgDialog and leaves AllBean unchanged.
                int status = response.getInt("status");

                if (status == 0){
                    AllBean.clear();
                    JSONArray jdata = response.getJSONArray("data");

                    for(int i = 0; i<jdata.length(); i++){
                        JSONObject rumo = jdata.getJSONObject(i);
                        RumaActasBean bean = new RumaActasBean();
                        bean.setOriCod(rumo.getString("OriCod"));
                        bean.setAcmNum(rumo.getInt("AcmNum"));
                        bean.setAcmRumCod(rumo.getInt("AcmRumCod"));
                        bean.setRumCod(rumo.getInt("RumCod"));
                        bean.setRumDes(rumo.getString("RumDes"));
                        bean.setFehHorIni(rumo.getString("FehHorIni"));
                        bean.setFehHorFin(rumo.getString("FehHorFin"));
                        bean.setRumCnt(rumo.getInt("RumCnt"));
                        bean.setRumPreSacPtr(rumo.getString("RumPreSacPtr"));
                        bean.setRumTmp(rumo.getString("RumTmp"));
                        bean.setRumTmpPro(rumo.getDouble("RumTmpPro"));

                        // org.json returns "null" for a JSON null, which is mapped to state 1.
                        if (!rumo.getString("AcmRumEst").equals("null")){
                            bean.setAcmRumEst(rumo.getInt("AcmRumEst"));
                        }else{
                            bean.setAcmRumEst(1);
                        }
                        AllBean.add(bean);
                    }

                    // Runs after the assigned list has already been loaded, so both row sets are
                    // rebuilt from complete lists.
                    LoadView();


                }else{
                    String msg = response.getString("msg");
                    new MsgDialog(activity, "error", msg, false);
                }
            } else if (flag.equals("LoadRumasMine")) {
                int status = response.getInt("status");

                if (status == 0) {

                    JSONArray jdata = response.getJSONArray("data");
                    // Cleared only after a success status, so an error response keeps the previous
                    // assigned rumas.
                    MineBean.clear();
                    for (int i = 0; i < jdata.length(); i++) {
                        JSONObject rumo = jdata.getJSONObject(i);
                        RumaActasBean bean = new RumaActasBean();
                        bean.setOriCod(rumo.getString("OriCod"));
                        bean.setAcmNum(rumo.getInt("AcmNum"));
                        bean.setAcmRumCod(rumo.getInt("AcmRumCod"));
                        bean.setRumCod(rumo.getInt("RumCod"));
                        bean.setRumDes(rumo.getString("RumDes"));
                        bean.setFehHorIni(rumo.getString("FehHorIni"));
                        bean.setFehHorFin(rumo.getString("FehHorFin"));
                        bean.setRumCnt(rumo.getInt("RumCnt"));
                        bean.setRumPreSacPtr(rumo.getString("RumPreSacPtr"));
                        bean.setRumTmp(rumo.getString("RumTmp"));

                        // RumTmpPro is read as text: "null" and "" give 0.0, and "31.5" gives
                        // 31.5.
                        if(!rumo.getString("RumTmpPro").equals("null")){
                            bean.setRumTmpPro(Double.parseDouble(rumo.getString("RumTmpPro").isEmpty() ? "0.0" : rumo.getString("RumTmpPro")));
                        }else{
                            bean.setRumTmpPro(0.0);
                        }


                        if (!rumo.getString("AcmRumEst").equals("null")) {
                            bean.setAcmRumEst(rumo.getInt("AcmRumEst"));
                        } else {
                            bean.setAcmRumEst(1);
                        }

                        MineBean.add(bean);
                    }

                    // Loading the remaining rumas second means LoadView runs once both lists are
                    // filled.
                    LoadAllRumas();

                } else {
                    String msg = response.getString("msg");
                    new MsgDialog(activity, "error", msg, false);
                }
            }


        } catch (Exception e) {
            // Any parse or key error ends here. The lists keep whatever was added before the
            // failure, and if the view exists, the rows are rebuilt from those lists before the
            // toast.
            e.printStackTrace();
            if (container_rumas != null)
                LoadView();
            Toast.makeText(activity, "Error al cargar las rumas", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for filling the tab. It can run before onCreateView, so every view field is
     * null-checked before use.
     */
    public void setData(ReporteDiarioActaTab3ToSendBean tab3ToSendBean){
        if(activity == null){
            activity = (ReporteDiarioActasActivity) getActivity();
        }

        // A state of 2 hides the save bar.
        if (activity.getAcmPrdEst() == 2 && btn_save != null){
            btn_save.setVisibility(View.GONE);
        }



        if (tab3ToSendBean != null){
            if(cb_check != null){
                // A value of 1 checks the box; any other value unchecks it.
                cb_check.setChecked(tab3ToSendBean.getAcmPreMueSll() == 1 ? true : false);
            }
            if (cb_abierta!=null) {
                cb_abierta.setChecked(tab3ToSendBean.getAcmPreMueAbi() == 1 ? true : false);
            }
            if (cb_precintada != null){
                cb_precintada.setChecked(tab3ToSendBean.getAcmPreMuePrc() == 1 ? true : false);
            }
            if (tv_precinto != null)
                tv_precinto.setText(tab3ToSendBean.getAcmPreMue());
        }


        // Dropping both cached dialogs makes the next opening rebuild them from the reloaded
        // lists.
        if (addRumas != null)
            addRumas = null;

        if(setTemp != null)
            setTemp = null;

        boolean mb = false;
        boolean qm = false;

        // mb and qm come from the activity's tab2 indicators, each set when the indicator equals
        // 1. A null tab2 leaves both false.
        if (activity.getTab2() != null){
            if (activity.getTab2().getAcmMbInd() == 1){
                mb = true;
            }
        }
        if (activity.getTab2() != null){
            if (activity.getTab2().getAcmQmInd() == 1){
                qm = true;
            }
        }

        // Both set gives "QMB", only mb gives "MB", and only qm gives "QM"; each starts the load
        // chain. With neither set, only a toast is shown and the lists keep their previous
        // contents.
        if (mb && qm){
            AcmTipAna = "QMB";
            LoadMyRumas();
        }else if (mb){
            AcmTipAna = "MB";
            LoadMyRumas();
        }else if (qm){
            AcmTipAna = "QM";
            LoadMyRumas();
        }else {
            Toast.makeText(activity, "Debes Seleccionar Algun Tipo de Analisis o Plan de Muestreo", Toast.LENGTH_SHORT).show();
        }



    }
}
