/*
 * Builds and edits the production rows of a daily report as a vertical list of inflated row views,
 * each with a start date, an end date, a sack quantity and a plate. Each row's four EditTexts sit
 * in childList in that order, and its view sits in containerChild at the same index. Deleting a
 * row nulls both slots instead of shrinking the lists, so indexes captured by listeners stay valid
 * and later rows can reuse the gap. Any quantity change, added row or deleted row makes
 * UpdateCantidad recompute the total from the host activity's previous balance and set maxCant.
 * UpdateFromAdapter later validates the live rows and serializes them into a JSON list fragment,
 * and onCreateView must run first because it creates the lists and views the other methods use.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioRumasDetalleActivity;
import pe.elmelix.mineral.adapters.ReporteDiarioRumaProduccionAdapter;
import pe.elmelix.mineral.beans.ReportRumaPrdBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioRumaDetalleProduccionFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView. It supplies the report bean whose state 3 makes every
     * row read-only, the previous balance and codes through cReporteDiarioRuma, and the initial
     * rows in oListProd.
     */
    ReporteDiarioRumasDetalleActivity activity;

    Button addMoreItems;
    FrameLayout f_rep_dia_tab_prod;
    TextView cant_prod, tv_total_cantidad;

    /**
     * View that takes focus in clearFocusView, so no row field keeps it.
     */
    private View clearFocus;
    /**
     * Row views, parallel to childList; a null entry marks a deleted row.
     */
    List<View> containerChild;
    /**
     * One list per row holding start, end, quantity and plate at indexes 0 to 3; a null entry
     * marks a deleted row.
     */
    List<List<EditText>> childList;
    ReporteDiarioRumaProduccionAdapter adapter;
    LinearLayout lv_produccion;

    /**
     * Set by UpdateCantidad when the previous balance plus all row quantities exceeds 1000.
     */
    boolean maxCant = false;

    /**
     * One timestamp shared by every date listener of every row. Any date event within 1000 ms of
     * the last accepted one is ignored, so a click and a focus change from the same tap open only
     * one picker.
     */
    private long mLastClickTime = 0;
    private Utils utils;

    /**
     * Counts the previous balance as well, e.g. a balance of 400 plus rows of 600 gives 1000, so
     * the result is true.
     */
    public boolean have1000Sacos(){

        return UpdateCantidad()>=1000;
    }

    public void clearFocusView(){
        clearFocus.requestFocus();
    }
    /**
     * Returns the first deleted slot so it can be reused, otherwise the list size so the row is
     * appended. For slots [row, null, row] the result is 1.
     */
    public int getNextView(){
        for (int i=0;i<childList.size();i++){
            if (childList.get(i)==null) return i;
        }
        return childList.size();
    }

    public void ReloadAdapter(final ReportRumaPrdBean obj_produccion){

        // An empty list always starts at slot 0 and ignores the given bean, so the first row is
        // blank.
        if (childList.size()==0){
            lv_produccion.addView(newView(null,0));
        }else {
            lv_produccion.addView(newView(obj_produccion,getNextView()));
        }
    }

    /**
     * Inflates one row, wires its listeners, fills it from bean or copies the dates of slot 0,
     * locks it for state 3, then registers it at pos and refreshes the total.
     */
    public View newView(final ReportRumaPrdBean bean ,final int pos) {
        View view = View.inflate(getActivity(), R.layout.item_produccion_reporte_diario_detalle, null);

        final EditText fec_ini = (EditText) view.findViewById(R.id.edt_fec_ini);
        final EditText fec_fin = (EditText) view.findViewById(R.id.edt_fec_fin);
        final EditText ct = (EditText) view.findViewById(R.id.edt_cantidad);
        final EditText placa = (EditText) view.findViewById(R.id.edt_placa);
        ImageButton del_item = (ImageButton) view.findViewById(R.id.ib_delete);
        fec_ini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Choosing a new start clears the end, so the end must be picked again after the
                // start.
                fec_fin.setText("");
                utils.getFechayHorav3((EditText) v,"DMY&HM");
            }
        });
        fec_ini.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    fec_fin.setText("");
                    utils.getFechayHorav3((EditText) v,"DMY&HM");

                }
            }
        });
        // With no key listener the date cannot be typed and changes only through the picker call.
        fec_ini.setKeyListener(null);
        fec_ini.setActivated(false);
        fec_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The end date needs a start first; the start's content description is passed to
                // the picker as an extra argument.
                if (fec_ini.getText().toString().isEmpty()){
                    new MsgDialog(getActivity(),"error", "Debe seleccionar la fecha de inicio primero", false);
                }else{
                    utils.getFechayHorav3((EditText) v,"DMY&HM",fec_ini.getContentDescription().toString());
                }
            }
        });
        fec_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (fec_ini.getText().toString().isEmpty()){
                        new MsgDialog(getActivity(),"error", "Debe seleccionar la fecha de inicio primero", false);
                    }else{
                        utils.getFechayHorav3((EditText) v,"DMY&HM",fec_ini.getContentDescription().toString());
                    }
                }
            }
        });
        fec_fin.setKeyListener(null);
        fec_fin.setActivated(false);

        del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos was captured when the row was built, and slots are nulled rather than
                // removed, so pos still points at this row.
                if(childList.size() > pos) {
                    if (containerChild.get(pos)!=null) lv_produccion.removeView(containerChild.get(pos));
                    // A null slot is skipped by the totals and by validation, and getNextView
                    // hands it to the next new row.
                    childList.set(pos, null);
                    containerChild.set(pos,null);
                    UpdateCantidad();
                }
            }
        });
        // Allows digits only, with no sign and no decimal point, so parseInt below sees digits or
        // empty text.
        ct.setKeyListener(DigitsKeyListener.getInstance(false,false));
        ct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    // Keeps values from 1 to 1000. Any other value shows a toast and is cleared;
                    // the setText("") re-enters this watcher with empty text, which skips the
                    // check and counts the row as 0.
                    int cantidad = Integer.parseInt(s.toString());
                    if (cantidad > 1000 ){
                        Toast.makeText(getActivity(),"La cantidad no puede ser mayor 1000",Toast.LENGTH_SHORT).show();
                        ct.setText("");
                    }else if(cantidad == 0 ){
                        Toast.makeText(getActivity(),"La cantidad no puede ser 0",Toast.LENGTH_SHORT).show();
                        ct.setText("");
                    }
                }
                UpdateCantidad();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        placa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    // The whole field is cleared when the typed prefix fits none of the masks. For
                    // example, "AB1C" matches none of the three and is emptied, while "AB1" fits
                    // the second.
                    boolean valid = isMaskValid(s.toString().length(),s.toString());
                    if (!valid){
                        placa.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The field text shows the shortened date, and the content description keeps the full
        // string that UpdateFromAdapter saves.
        if (bean!=null){
            fec_ini.setText(reformatDate(bean.getFehHorIni()));
            fec_fin.setText(reformatDate(bean.getFehHorFin()));
            fec_ini.setContentDescription(bean.getFehHorIni());
            fec_fin.setContentDescription(bean.getFehHorFin());
            placa.setText(bean.getPlcSacRum());
            ct.setText(""+bean.getCntSacRum());
        }else {
            // A new blank row copies the dates of slot 0. If slot 0 was deleted, the lookup
            // throws, the catch prints it and the dates stay blank.
            if (childList.size()>0) {
                try {
                    fec_ini.setText(childList.get(0).get(0).getText().toString());
                    fec_fin.setText(childList.get(0).get(1).getText().toString());
                    fec_ini.setContentDescription(childList.get(0).get(0).getContentDescription().toString());
                    fec_fin.setContentDescription(childList.get(0).get(1).getContentDescription().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // State 3 disables all four fields and hides delete, so the row cannot change.
        if (activity.repdiaBean.getRepDiaEst()==3){
            fec_ini.setEnabled(false);
            fec_fin.setEnabled(false);
            placa.setEnabled(false);
            ct.setEnabled(false);
            del_item.setVisibility(View.GONE);

        }

        // This order sets the indexes 0 to 3 that every other method reads.
        List<EditText> newItem_eds = new ArrayList<>();
        newItem_eds.add(fec_ini);
        newItem_eds.add(fec_fin);
        newItem_eds.add(ct);
        newItem_eds.add(placa);

        try {
            // When pos equals the list size, get throws IndexOutOfBoundsException and the catch
            // appends the row instead.
            if (childList.get(pos)==null){
                childList.set(pos,newItem_eds);
                containerChild.set(pos,view);
            }
        }catch (Exception e){
            childList.add(newItem_eds);
            containerChild.add(view);
        }

        // Setting the quantity from bean ran the watcher before the row was registered, so the
        // total is recomputed here to include it.
        UpdateCantidad();

        return view;
    }

    /**
     * Returns the previous balance plus every live quantity, and shows only the quantities added
     * while that running total stayed at or below 1000. With a balance of 900 and rows 50 and 80,
     * the total reaches 950 (shown 50) and then 1030, so 50 is shown, maxCant is set and 1030 is
     * returned.
     */
    private int UpdateCantidad(){
        int total =  activity.cReporteDiarioRuma.getSalAnt();
        int cantTotal = 0;
        for (int x=0;x<childList.size();x++){
            if (childList.get(x)!=null){
                String tmp = "" + childList.get(x).get(2).getText().toString();
                // An empty quantity counts as 0.
                if (tmp.isEmpty()) tmp ="0";
                total = total + Integer.parseInt(tmp);

                if (total<=1000){
                    if (tmp.isEmpty()) tmp ="0";
                    cantTotal = cantTotal + Integer.parseInt(tmp);
                }
            }
        }

        if (total > 1000){
            maxCant = true;
        }else{
            maxCant = false;
        }

        // The displayed figure excludes the previous balance.
        tv_total_cantidad.setText(""+cantTotal);

        return total;
    }

    // Checks the partial plate against three formats: AAA999, AA9999 and A9A999
    private boolean isMaskValid(int length, String fullMask){
        // Each index holds the result for one plate format. Only lengths 1 to 6 are tested, so any
        // other length leaves all three false.
        boolean []actualValidMASK = new boolean[3];

        switch( length ) {
            case 1 :
                Pattern MASK_0SC_A = Pattern.compile( "^[A-Z]{1}$" );
                actualValidMASK[0] = MASK_0SC_A.matcher( fullMask ).matches( );
                break;
            case 2 :
                Pattern MASK_1C0_A = Pattern.compile( "^[A-Z]{2}$" );
                actualValidMASK[0] = MASK_1C0_A.matcher( fullMask ).matches( );
                break;
            case 3 :
                Pattern MASK_1C1CSC_A = Pattern.compile( "^[A-Z]{3}$" );
                actualValidMASK[0] = MASK_1C1CSC_A.matcher( fullMask ).matches( );
                break;
            case 4 :
                Pattern MASK_1C1CSC0SC = Pattern.compile( "^[A-Z]{3}[0-9]{1}$" );
                actualValidMASK[0] = MASK_1C1CSC0SC.matcher( fullMask ).matches( );
                break;
            case 5 :
                Pattern MASK_1C0_B_1C1CSC2C = Pattern.compile( "^[A-Z]{3}[0-9]{2}$" );
                actualValidMASK[0] = MASK_1C0_B_1C1CSC2C.matcher( fullMask ).matches( );
                break;
            case 6:
                Pattern MASK_1C0_B_1C1CSC3C = Pattern.compile( "^[A-Z]{3}[0-9]{3}$" );
                actualValidMASK[0]= MASK_1C0_B_1C1CSC3C.matcher( fullMask ).matches( );
                break;
        }

        switch( length ) {
            case 1 :
                Pattern MASK_0SC_A = Pattern.compile( "^[A-Z]{1}$" );
                actualValidMASK[1] = MASK_0SC_A.matcher( fullMask ).matches( );
                break;
            case 2 :
                Pattern MASK_1C0_A = Pattern.compile( "^[A-Z]{2}$" );
                actualValidMASK[1] = MASK_1C0_A.matcher( fullMask ).matches( );
                break;
            case 3 :
                Pattern MASK_1C1CSC_A = Pattern.compile( "^[A-Z]{2}[0-9]{1}$" );
                actualValidMASK[1] = MASK_1C1CSC_A.matcher( fullMask ).matches( );
                break;
            case 4 :
                Pattern MASK_1C1CSC0SC = Pattern.compile( "^[A-Z]{2}[0-9]{2}$" );
                actualValidMASK[1] = MASK_1C1CSC0SC.matcher( fullMask ).matches( );
                break;
            case 5 :
                Pattern MASK_1C0_B_1C1CSC2C = Pattern.compile( "^[A-Z]{2}[0-9]{3}$" );
                actualValidMASK[1] = MASK_1C0_B_1C1CSC2C.matcher( fullMask ).matches( );
                break;
            case 6:
                Pattern MASK_1C0_B_1C1CSC3C = Pattern.compile( "^[A-Z]{2}[0-9]{4}$" );
                actualValidMASK[1]= MASK_1C0_B_1C1CSC3C.matcher( fullMask ).matches( );
                break;
        }

        switch( length ) {
            case 1 :
                Pattern MASK_0SC_A = Pattern.compile( "^[A-Z]{1}$" );
                actualValidMASK[2] = MASK_0SC_A.matcher( fullMask ).matches( );
                break;
            case 2 :
                Pattern MASK_1C0_A = Pattern.compile( "^[A-Z]{1}[0-9]{1}$" );
                actualValidMASK[2] = MASK_1C0_A.matcher( fullMask ).matches( );
                break;
            case 3 :
                Pattern MASK_1C1CSC_A = Pattern.compile( "^[A-Z]{1}[0-9]{1}[A-Z]{1}$" );
                actualValidMASK[2] = MASK_1C1CSC_A.matcher( fullMask ).matches( );
                break;
            case 4 :
                Pattern MASK_1C1CSC0SC = Pattern.compile( "^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{1}$" );
                actualValidMASK[2] = MASK_1C1CSC0SC.matcher( fullMask ).matches( );
                break;
            case 5 :
                Pattern MASK_1C0_B_1C1CSC2C = Pattern.compile( "^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{2}$" );
                actualValidMASK[2] = MASK_1C0_B_1C1CSC2C.matcher( fullMask ).matches( );
                break;
            case 6:
                Pattern MASK_1C0_B_1C1CSC3C = Pattern.compile( "^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{3}$" );
                actualValidMASK[2]= MASK_1C0_B_1C1CSC3C.matcher( fullMask ).matches( );
                break;
        }

        // Accepts a prefix of any one format. "AB1" fails "^[A-Z]{3}$" but matches
        // "^[A-Z]{2}[0-9]{1}$", so it passes; lowercase letters never match.
        if (actualValidMASK[0]||actualValidMASK[1]||actualValidMASK[2]){

            return true;
        }
        else return false;

    }
    /**
     * Keeps characters 0 to 5 and 8 to 9, adds a line break, then keeps characters 11 to 15. For
     * example, "AB/CD/EFGH IJ:KL:MN" becomes "AB/CD/GH\nIJ:KL". Empty input gives "", and any
     * non-empty input must have at least 16 characters.
     */
    private String reformatDate(String input){
        if (input.isEmpty()) return "";
        return input.substring(0,6)+input.substring(8,10)+"\n"+input.substring(11,16);
    }

    /**
     * Order matters here: the lists, utils, activity and tv_total_cantidad must all exist before
     * the loop, because newView and UpdateCantidad read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        childList = new ArrayList<>();
        containerChild = new ArrayList<>();
        utils =new Utils(getActivity());
        View view = inflater.inflate(R.layout.fragment_detalle_ruma_reporte_diario_tab_produccion,container,false);
        activity = (ReporteDiarioRumasDetalleActivity) getActivity();
        clearFocus = view.findViewById(R.id.clearFocus);
        addMoreItems = (Button)view.findViewById(R.id.addMoreItems);
        addMoreItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 3 the button does nothing.
                if (activity.repdiaBean.getRepDiaEst()!=3){
                    if (childList.size()==0){
                        ReloadAdapter( null );
                    }else {
                        // The limit includes the previous balance; a balance of 300 with rows of
                        // 700 already blocks a new row.
                        if (UpdateCantidad()>=1000){
                            Toast.makeText(getActivity(),"La Cantidad Producida no puede Exceder las 1000 unidades",Toast.LENGTH_SHORT).show();

                        }else{

                            // A new row is refused while the last row still has no quantity and no plate.
                            if (!evaluateLastItem()){
                                ReloadAdapter(null);
                            }else{
                                Toast.makeText(getActivity(),"Debe Completar la fila anterior",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        f_rep_dia_tab_prod = (FrameLayout)view.findViewById(R.id.f_rep_dia_tab_prod);
        cant_prod = (TextView)view.findViewById(R.id.cant_prod);
        tv_total_cantidad = (TextView)view.findViewById(R.id.tv_total_cantidad);
        lv_produccion = (LinearLayout)view.findViewById(R.id.lv_produccion);
        // Each initial row is added at index x, which equals the current list size, so newView
        // appends it.
        for (int x =0;x<activity.oListProd.size();x++){
            lv_produccion.addView(newView(activity.oListProd.get(x),x));
        }
        return view;
    }

    /**
     * True only when the last slot holds a row with quantity and plate empty. A deleted (null) last
     * slot counts as not blank. The list must not be empty when this is called.
     */
    private boolean evaluateLastItem(){
        if (childList.get(childList.size()-1)==null){
            return false;
        }
        boolean fec_ini = childList.get(childList.size()-1).get(0).getText().toString().isEmpty();
        boolean fec_fin = childList.get(childList.size()-1).get(1).getText().toString().isEmpty();
        boolean cant_prod = childList.get(childList.size()-1).get(2).getText().toString().isEmpty();
        boolean plc_sac_r = childList.get(childList.size()-1).get(3).getText().toString().isEmpty();

        if (cant_prod && plc_sac_r) return true;
        else
            return false;
    }

    /**
     * Returns either a Spanish message for the first failed check or a string starting with
     * "lstRepRumPrd" as a quoted JSON key, followed by the array of live rows.
     */
    public String UpdateFromAdapter( ){
        // Refreshes maxCant so the limit is checked against the current quantities.
        UpdateCantidad();
        if (maxCant){
            return "La Cantidad Producida no puede Exceder las 1000 unidades";
        }
        List<ReportRumaPrdBean> oLst_ruma_prd = new ArrayList<>();

        for (int x=0;x< childList.size();x++){

            ReportRumaPrdBean newobj = new ReportRumaPrdBean();
            // Deleted slots are skipped. Live rows are checked in order start, end, quantity and
            // plate, and the first failure ends the method.
            if (childList.get(x)!=null){
                 if (childList.get(x).get(0).getText().toString().isEmpty()){
                    return "El campo inicio de turno es un campo obligatorio";
                }else if (childList.get(x).get(1).getText().toString().isEmpty()){
                    return "El campo fin de turno es un campo obligatorio";
                }else if (childList.get(x).get(2).getText().toString().isEmpty()){
                    return "La cantidad producida es un campo obligatorio";
                }else if (childList.get(x).get(3).getText().toString().isEmpty()){
                    return "La placa es un campo obligatorio";
                }else if (childList.get(x).get(3).getText().toString().length()!=6){
                     return "La placa no es válida";
                }
                // Dates are taken from the content descriptions, which hold the full string rather
                // than the shortened display text.
                newobj.setFehHorIni( childList.get(x).get(0).getContentDescription().toString() );
                newobj.setFehHorFin( childList.get(x).get(1).getContentDescription().toString() );
                newobj.setPlcSacRum( childList.get(x).get(3).getText().toString() );
                newobj.setCntSacRum( Integer.parseInt( childList.get(x).get(2).getText().toString() ) );
                newobj.setRumCod( activity.cReporteDiarioRuma.getRumCod() );
                newobj.setRepDiaCod( activity.cReporteDiarioRuma.getRepDiaCod() );
                newobj.setOriCod( activity.cReporteDiarioRuma.getOriCod() );
                oLst_ruma_prd.add(newobj);
            }
        }
        Log.d("Info",new Gson().toJson(oLst_ruma_prd));
        // With no live rows the result is an empty array after the same key.
        return oLst_ruma_prd.size()>0 ? "\"lstRepRumPrd\":"+new Gson().toJson(oLst_ruma_prd) : "\"lstRepRumPrd\":[]";
    }
}
