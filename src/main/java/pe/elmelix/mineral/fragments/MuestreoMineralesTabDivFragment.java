/*
 * Edits and saves one divided mineral sample (level "02") for the sample unit and order read from
 * app preferences, together with the list of bags that belong to it. Every server call builds a WS
 * with this fragment as callback and a tag, and wsResponse sends each reply back to Dividir or
 * DividirCalHumComun with send=false so the form gets filled. The usual load chain runs
 * Dividir(true), then Dividir(false), which picks DComun or DHumedad, then
 * DividirCalHumComun(true), and finally DividirCalHumComun(false) fills the fields and list. All
 * of these share ListaBolsas, ListaBolsasD, cv, TipoMue/TT and the static adapter. SendDividir
 * posts the form, and a successful save starts the load chain again.
 */
package pe.elmelix.mineral.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.adapters.MuestreoMinTabDivididaAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinDividaSubBean;
import pe.elmelix.mineral.beans.RecepMinDivididaBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as click and focus listener so that editTextSelector can send the picker fields to
 * onClickOrFocusToSelector, and as CallbackInterface so that WS replies reach wsResponse.
 */
public class MuestreoMineralesTabDivFragment extends Fragment  implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    LinearLayout list_entradas;

    /**
     * For the date fields the text holds the day-first form that is shown, while the content
     * description holds the month-first form that SendDividir sends. For et_metodo and
     * et_herramientas the text is the display name and the content description is the selected
     * code.
     */
    TextInputEditText et_metodo, et_herramientas, et_tiempo_ini, et_tiempo_fin, et_fecha_ini, et_fecha_fin;
    EditText et_num_inc;
    public RecepMinUnidBean UniMuestra;
    TextView tv_placa;
    public RecepcionMineralesOLBean OL;
    SeekBar incr;
    Button radio_humedad, radio_calidad;
    /**
     * ListaBolsas holds the bags on screen and is replaced by a new list on every load, so the
     * adapter has to be rebuilt each time. ListaBolsasD holds removed bags that already had a
     * BolNum; it is emptied only after a successful save.
     */
    List<RecepMinDividaSubBean> ListaBolsas;
    List<RecepMinDividaSubBean> ListaBolsasD;
    /**
     * ListBox gets a sample bean added on each load path and is reset at the start of each parse;
     * inside this class it is only written, never read.
     */
    List<RecepMinDivididaBean> ListBox;
    /**
     * The sample currently on the form. When it is built, its bag list is the ListaBolsas of that
     * moment; the parse loops leave it pointing at the last sample in the reply.
     */
    public RecepMinDivididaBean cv;

    /**
     * Static, so every instance of this fragment shares one adapter. deleteList builds a new one
     * from the current list, as addList does.
     */
    public static MuestreoMinTabDivididaAdapter adapter;
    public ListView lv_list_box;
    List<ParametrosBean> option, OPmetodos, OPherra;
    private UserBean user;
    /**
     * Replaced in onCreateView once the fragment is attached and getContext() can return its host.
     */
    private Utils utils = new Utils(getContext());
    /**
     * TT is the label handed to the adapter. TipoMue is the type code sent as MtrTip: the buttons
     * set "01" for Calidad and "02" for Humedad, and DComun sets "03" for Común, which is also the
     * default.
     */
    String TT = "Común";
    String TipoMue = "03";


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clears the static adapter only when this list view still holds it, so the static field
        // does not keep an adapter built for a view that is gone; an adapter that another instance
        // installed is left alone.
        if (lv_list_box != null && lv_list_box.getAdapter() == adapter) {
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // OL and UniMuestra are read from preferences first; UniMuestra is dereferenced right away
        // for the plate title and the stage checks, so it has to be stored before this fragment is
        // shown.
        View v = inflater.inflate(R.layout.fragment_recep_min_dividida, container, false);
        OL = AppPreferences.getMineralesPreference(getActivity());
        ListBox = new ArrayList<>();
        lv_list_box = (ListView) v.findViewById((R.id.lv_list_box));
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        et_metodo = (TextInputEditText) v.findViewById(R.id.et_metodo);
        et_herramientas = (TextInputEditText) v.findViewById(R.id.et_herramientas);
        et_num_inc  = (EditText) v.findViewById(R.id.et_num_inc);
        tv_placa    = (TextView) v.findViewById(R.id.tv_placa);
        radio_humedad    = (Button) v.findViewById(R.id.radio_humedad);
        radio_calidad    = (Button) v.findViewById(R.id.radio_calidad);
        ListaBolsasD = new ArrayList<>();
        et_tiempo_ini = (TextInputEditText) v.findViewById(R.id.et_tiempo_ini);
        et_tiempo_fin = (TextInputEditText) v.findViewById(R.id.et_tiempo_fin);
        et_fecha_ini = (TextInputEditText) v.findViewById(R.id.et_fecha_ini);
        et_fecha_fin = (TextInputEditText) v.findViewById(R.id.et_fecha_fin);

        utils = new Utils(getContext());
        tv_placa.setText("");
        tv_placa.setText(""+UniMuestra.getUniMueTit());

        // editTextSelector makes each field read-only and sends taps to onClickOrFocusToSelector.
        // The time fields get their own listeners below, which replace those, so they open the
        // time picker in utils instead, while the null key listener stays in place.
        editTextSelector(et_tiempo_ini);
        editTextSelector(et_tiempo_fin);
        editTextSelector(et_fecha_ini);
        editTextSelector(et_fecha_fin);
        // The date fields cannot be edited and always start as today. Only Dividir or
        // DividirCalHumComun change them, when the server returns stored dates.
        et_fecha_ini.setEnabled(false);
        et_fecha_fin.setEnabled(false);

        et_fecha_ini.setText(""+ Utils.FechaToday());
        et_fecha_ini.setContentDescription(""+ Utils.FechaTodayContent());
        et_fecha_fin.setText(""+ Utils.FechaToday());
        et_fecha_fin.setContentDescription(""+ Utils.FechaTodayContent());
        et_tiempo_ini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_tiempo_ini);
            }
        });
        et_tiempo_ini.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    utils.getHora(et_tiempo_ini);
                }
            }
        });
        et_tiempo_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_tiempo_fin);
            }
        });
        et_tiempo_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    utils.getHora(et_tiempo_fin);
                }
            }
        });

        incr        = (SeekBar) v.findViewById(R.id.incr);
        // Progress 20 is set while the SeekBar still has its default maximum and is kept after
        // setMax(990). The text "20" is written before the TextWatcher is attached, so this first
        // sync does not echo back.
        incr.setProgress(20);
        et_num_inc.setText("20");
        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        et_num_inc.setSelection(et_num_inc.length());
        incr.setMax(990);
        ListBox = new ArrayList<>();
        user = AppPreferences.getUserPreference(getActivity());
        // Loads stored samples at creation only when the unit is already at stage "03"; in any
        // other stage the form keeps its defaults until a type button is pressed.
        if(UniMuestra.getUniMueEta().toString().trim().equals("03")){ Dividir(null,true); }
        ButtonG();

        // The bar and the text field mirror each other: moving the bar rewrites the text here, and
        // typing digits moves the bar in the watcher below.
        incr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                et_num_inc.setText(""+i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        et_num_inc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence rowToParse, int i, int i1, int i2) {
                // An empty field leaves the bar as it is. Non-numeric text is dropped by the empty
                // catch, and numbers outside 0..990 are clamped by the SeekBar. The cursor is
                // moved back to the end after each rewrite.
                if(rowToParse.length()>0){
                    try{
                        int num = Integer.parseInt(rowToParse.toString());
                        incr.setProgress(num);
                        et_num_inc.setSelection(rowToParse.length());
                    }catch(Exception ex){

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Choosing Calidad resets the form, highlights this button, sets code "01" and label
        // "Calidad", then asks the server for the samples of that type.
        radio_calidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearData();
                radio_calidad.setBackgroundResource(R.drawable.button_efecto);
                radio_calidad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_humedad.setBackgroundResource(R.drawable.button_efecto2);
                radio_humedad.setTextColor(Color.parseColor("#FF6600"));
                TipoMue = "01";
                TT = "Calidad";
                DividirCalHumComun(null,TipoMue,true);
            }
        });

        // Same as Calidad but with code "02" and label "Humedad".
        radio_humedad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearData();
                radio_humedad.setBackgroundResource(R.drawable.button_efecto);
                radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
                radio_calidad.setTextColor(Color.parseColor("#FF6600"));
                TipoMue = "02";
                TT = "Humedad";
                DividirCalHumComun(null,TipoMue,true);
            }
        });
        return v;
    }

    /**
     * Resets the form before another type is loaded. Clearing the content descriptions removes the
     * method and tools codes, so SendDividir rejects the form until they are picked again. The
     * adapter here uses the TT in force before the button handler changes it; the load that
     * follows rebuilds it with the new label. ListaBolsasD is not touched.
     */
    public void ClearData(){
        et_metodo.setHint("Metodo");
        et_metodo.setContentDescription("");
        et_herramientas.setHint("Herramientas");
        et_herramientas.setContentDescription("");
        incr.setProgress(20);
        et_num_inc.setText("20");
        et_tiempo_ini.setHint("Hora Inicio");
        et_tiempo_fin.setHint("Hora Fin");
        ListaBolsas = new ArrayList<>();
        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
        adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,""+TT);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    public void NewActa(){

    }
    public void SendBolsonesPariticion(){

    }
    public void ValidarEstado(){

    }
    public void datosEnvio(){

    }

    public void save() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToSelector(view);
        }
    }

    /**
     * The method field opens the list "METMUEMIN". The tools field opens "HERMUEMIN" filtered by
     * the chosen method code, and refuses with a toast while that code is null or empty. Any other
     * view id does nothing.
     */
    public void onClickOrFocusToSelector(View v) {
        if(v != null) {
            switch (v.getId()) {
                case R.id.et_metodo:
                    SelectOptionDialog MetodoMuestraDialog = new SelectOptionDialog(getContext(), "METMUEMIN",v,false,null,"D");
                    break;

                case R.id.et_herramientas: {
                    // Tools depend on the selected method
                    if(et_metodo.getContentDescription()!=null){
                        if(et_metodo.getContentDescription().toString().length()!=0){
                            new SelectOptionDialog(getContext(), "HERMUEMIN",v,false,null,"D",""+et_metodo.getContentDescription().toString().trim());
                        }else{
                            Toast.makeText(getActivity(),"Seleccionar método",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(),"Seleccionar método",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }


    /**
     * Removing the key listener keeps the keyboard from editing the field. The focus listener
     * catches the first tap, which only moves focus, and the click listener catches the taps after
     * that.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }


    /**
     * pos indexes ListaBolsas and must be within range. A bag whose BolNum is blank or the text
     * "null" was never saved, so it is only removed and nothing is sent for it.
     */
    public void deleteList(final int pos){
        if(ListaBolsas.get(pos).getBolNum().toString().trim().equals("") || ListaBolsas.get(pos).getBolNum().toString().trim().equals("null")){
        }else {
            // Bags already saved on the server are kept and sent with option "D"
            ListaBolsas.get(pos).setOpcion("D");
            ListaBolsasD.add(ListaBolsas.get(pos));
        }
        ListaBolsas.remove(pos);
        // The adapter is rebuilt from the current list to refresh it and recompute its height.
        adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,""+TT);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }
    /**
     * Appends an empty bag with option "I" and rebuilds the adapter labeled with tipo instead of
     * TT; pos does not affect the result.
     */
    public void addList(final int pos,String tipo){
        RecepMinDividaSubBean cm = new RecepMinDividaSubBean("","","","","","","","","I","","");
        ListaBolsas.add(cm);
        adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,""+tipo);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }
    /**
     * With send=true it requests the level "02" samples for the host activity's unit, order and
     * entry numbers under tag "Dividir", and does nothing outside MuestreoMineralesActivity. With
     * send=false it decides from the activity's getSendmueDiv: "01" shows humidity, "02" or "03"
     * shows common, and any other value parses dat.
     */
    public void Dividir(JSONObject dat, boolean send){
        if(send){
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
                WS ws = new WS(getContext(),
                        "GET", WS.mn + "muestra?DotEmiCod="+activity.UnidMuestra.getDotEmiCod()+"&UniMueNum="+activity.UnidMuestra.getUniMueNum().toString().trim()+"&OcmNum="+OL.getOcmNum()+"&OinNum="+OL.getOinNum()+"&MtrNiv=02", "", this, "Dividir");
            }
        }else {
            ListBox = new ArrayList<>();
            try{

                if (getActivity() instanceof MuestreoMineralesActivity) {
                    MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
                    TipoMue = activity.getSendmueDiv()==null?"":""+activity.getSendmueDiv().toString();
                }else{
                    TipoMue = "";
                }
                ListaBolsas = new ArrayList<>();

                // DHumedad and DComun both issue another request, and its "CalHumComun" reply
                // refills the form, so anything written here can be overwritten later.
                if(TipoMue.trim().equals("01")){
                    cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
                    ListBox.add(cv);
                    DHumedad();
                }else{
                    if( TipoMue.trim().equals("02") || TipoMue.trim().equals("03")){
                        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
                        ListBox.add(cv);
                        DComun();

                    }else{

                        // dat with no keys falls back to the common type. dat == null or a missing
                        // key throws and ends in Datosss through the catch below.
                        if(dat.length() == 0){
                            DComun();
                        }else{
                            JSONArray array = dat.getJSONArray("listaMuestra");
                            if(array.length()==0){
                                DComun();
                            }else{
                                // Every sample is added to ListBox, and all of them share the same
                                // empty ListaBolsas. After the loop, cv is the last sample, and
                                // its dates and type drive the form.
                                for (int i = 0; i < array.length(); i++) {
                                cv = new RecepMinDivididaBean(array.getJSONObject(i).getString("MtrNum"),
                                        array.getJSONObject(i).getString("UniMueNum"),
                                        array.getJSONObject(i).getString("AtaNum"),
                                        array.getJSONObject(i).getString("MtrNroInc"),
                                        array.getJSONObject(i).getString("MtrMet"),
                                        array.getJSONObject(i).getString("MtrHta"),
                                        array.getJSONObject(i).getString("MtrTip"),
                                        array.getJSONObject(i).getString("MtrNiv"),
                                        array.getJSONObject(i).getString("Opcion"), ListaBolsas,
                                        array.getJSONObject(i).getString("Obs"),
                                        array.getJSONObject(i).getString("MtrFehIni"), array.getJSONObject(i).getString("MtrFehFin"));
                                    ListBox.add(cv);

                                }

                                // Dates come as "yyyy-MM-dd HH:mm..."
                                if(cv.getMtrFehIni()!=null && !cv.getMtrFehIni().equals("null") && !cv.getMtrFehIni().trim().equals("")){
                                    // A value like "YYYY-MM-DD hh:mm" is shown as "DD/MM/YYYY"
                                    // with content description "MM/DD/YYYY", and everything from
                                    // index 11 on becomes the time. A value shorter than 11
                                    // characters throws and goes to Datosss.
                                    ArrayList<String> FechaExtraida = new ArrayList<String>(Arrays.asList(cv.getMtrFehIni().substring(0, 10).split("-")));
                                    String Fi = FechaExtraida.get(2) + "/" +FechaExtraida.get(1)+"/"+ FechaExtraida.get(0).toString();
                                    String FiFull = FechaExtraida.get(1) + "/" +FechaExtraida.get(2)+"/"+ FechaExtraida.get(0).toString();
                                    String Ti = "" + cv.getMtrFehIni().substring(11, cv.getMtrFehIni().length());
                                    et_fecha_ini.setText(""+Fi);
                                    et_fecha_ini.setContentDescription(""+FiFull);
                                    et_tiempo_ini.setText(""+Ti);
                                }else{
                                    et_tiempo_ini.setText("");
                                    et_fecha_ini.setText(""+ Utils.FechaToday());
                                    et_fecha_ini.setContentDescription(""+ Utils.FechaTodayContent());
                                }
                                if(cv.getMtrFehFin()!=null && !cv.getMtrFehFin().equals("null") && !cv.getMtrFehFin().trim().equals("")) {
                                    ArrayList<String> FechaExtraida = new ArrayList<String>(Arrays.asList(cv.getMtrFehFin().substring(0, 10).split("-")));
                                    String Ff = FechaExtraida.get(2) + "/" +FechaExtraida.get(1)+"/"+ FechaExtraida.get(0).toString();
                                    String FfFull = FechaExtraida.get(1) + "/" +FechaExtraida.get(2)+"/"+ FechaExtraida.get(0).toString();
                                    String Tf = "" + cv.getMtrFehFin().substring(11, cv.getMtrFehFin().length());
                                    et_fecha_fin.setText(""+Ff);
                                    et_fecha_fin.setContentDescription(""+FfFull);
                                    et_tiempo_fin.setText(""+Tf);
                                }else{
                                    et_tiempo_fin.setText("");
                                    et_fecha_fin.setText(""+ Utils.FechaToday());
                                    et_fecha_fin.setContentDescription(""+ Utils.FechaTodayContent());
                                }
                                // Stored types "01" and "02" both open the humidity view; "03",
                                // any other value, or a blank type open the common view.
                                if(cv.getMtrTip()!=null && !cv.getMtrTip().toString().trim().equals("") && !cv.getMtrTip().toString().equals("null")) {
                                    Log.w("cv.getMtrTip()weww",""+cv.getMtrTip());
                                    TipoMue = cv.getMtrTip();
                                    if( TipoMue.trim().equals("01") ){
                                        radio_humedad.setVisibility(View.VISIBLE);
                                        radio_calidad.setVisibility(View.VISIBLE);
                                        DHumedad();
                                    }else{
                                        if( TipoMue.trim().equals("02")){
                                            radio_humedad.setVisibility(View.VISIBLE);
                                            radio_calidad.setVisibility(View.VISIBLE);
                                            DHumedad();
                                        }else{
                                            if( TipoMue.trim().equals("03")){
                                                DComun();
                                            }else{
                                                DComun();
                                            }
                                        }
                                    }
                                }else{
                                    Log.w("cv.getMtrTip()",""+cv.getMtrTip());
                                    DComun();
                                }
                            }
                            // Runs whenever dat had keys, whether or not listaMuestra was empty:
                            // it sets the activity's navigation for the unit stage and locks the
                            // inputs at stage "03" or "04".
                            ButtonG();
                            EnableAll();
                        }
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
                Datosss();
            }
        }
    }

    /**
     * Switches to the common type: hides both type buttons, adds a blank sample to ListBox, sets
     * "Común"/"03" and requests type "03" samples. The reply rebuilds ListaBolsas and cv.
     */
    public void DComun(){
        radio_humedad.setVisibility(View.GONE);
        radio_calidad.setVisibility(View.GONE);
        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
        ListBox.add(cv);
        TT = "Común";
        TipoMue = "03";
        DividirCalHumComun(null,"03",true);
    }
    /**
     * Shows both type buttons with Humedad highlighted, sets "02"/"Humedad" and requests type "02"
     * samples. This is the humidity view that both "01" and "02" lead to.
     */
    public void DHumedad(){

        radio_humedad.setVisibility(View.VISIBLE);
        radio_calidad.setVisibility(View.VISIBLE);
        radio_humedad.setBackgroundResource(R.drawable.button_efecto);
        radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
        radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
        radio_calidad.setTextColor(Color.parseColor("#FF6600"));
        TipoMue = "02";
        TT = "Humedad";
        DividirCalHumComun(null,TipoMue,true);

    }
    /**
     * Fallback after a failed parse, driven only by the activity's getSendmueDiv: "01" loads
     * humidity, "02" loads common, and any other value changes nothing.
     */
    public void Datosss(){

        if (getActivity() instanceof MuestreoMineralesActivity) {
            MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
            TipoMue = activity.getSendmueDiv();
            if( TipoMue.trim().equals("01") ){
                DHumedad();
            }else{
                if( TipoMue.trim().equals("02")){
                    DComun();
                }
            }
        }
    }
    /**
     * The parameter shadows the field, hence this.TipoMue. "01" and "02" keep their code and show
     * the type buttons; every other input, including "03", becomes "03" with the buttons hidden.
     */
    public void TipoMuestra(String TipoMue){
        if(TipoMue.trim().equals("01")){
            this.TipoMue = "01";
            radio_calidad.setVisibility(View.VISIBLE);
            radio_humedad.setVisibility(View.VISIBLE);
        }else{
            if(TipoMue.trim().equals("02")){
                this.TipoMue = "02";
                radio_calidad.setVisibility(View.VISIBLE);
                radio_humedad.setVisibility(View.VISIBLE);
            }else{
                if(TipoMue.trim().equals("03")){
                    this.TipoMue = "03";
                    radio_calidad.setVisibility(View.GONE);
                    radio_humedad.setVisibility(View.GONE);
                }else{
                    this.TipoMue = "03";
                    radio_calidad.setVisibility(View.GONE);
                    radio_humedad.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * With send=true it requests the unit's level "02" samples of the given type under tag
     * "CalHumComun". wsResponse passes the field TipoMue back, and the send=false branch reads
     * this.TipoMue rather than the parameter.
     */
    public void DividirCalHumComun(JSONObject dat, String TipoMue, boolean send){
        if(send){
            WS ws = new WS( getContext(),
                    "GET",WS.mn + "muestra/getbytipo?UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&MtrNiv=02&MtrTip="+TipoMue, "",  this, "CalHumComun" );

        }else{
            ListBox = new ArrayList<>();
            try{
                ListaBolsas = new ArrayList<>();
                // dat with no keys gives one new bag with option "I" and a "Común" adapter, and
                // returns before the dates, method, tools or increment fields are touched.
                if(dat.length() == 0){
                    RecepMinDividaSubBean cm = new RecepMinDividaSubBean("","","","","","","","","I","","");
                    ListaBolsas.add(cm);
                    cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
                    adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,"Común");
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);
                    return;
                }else{

                    JSONArray array = dat.getJSONArray("listaMuestra");
                    // An empty listaMuestra gives one blank bag and presets the method code "04",
                    // showing its name from the "METMUEMIN" master list. The loop below does not
                    // run, so cv keeps that code and the dates fall back to today.
                    if(array.length()==0){
                        RecepMinDividaSubBean cm = new RecepMinDividaSubBean("","","","","","","","","","","");
                        ListaBolsas.add(cm);
                        et_metodo.setText(AppPreferences.getNameItemMaster(getContext(),"METMUEMIN","04"));
                        et_metodo.setContentDescription("04");
                        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
                        cv.setMtrMet("04");
                    }else{
                        // Every bag of every returned sample is put into one flat ListaBolsas, and
                        // the adapter shows them all together.
                        for (int i = 0; i < array.length(); i++) {
                            JSONArray array1 = array.getJSONObject(i).getJSONArray("listaBolsa");
                            for (int ii = 0; ii < array1.length(); ii++) {
                                RecepMinDividaSubBean cm = new RecepMinDividaSubBean(
                                        array1.getJSONObject(ii).getString("BolNum"),
                                        array1.getJSONObject(ii).getString("MtrNum"),
                                        array1.getJSONObject(ii).getString("BolCod"),
                                        array1.getJSONObject(ii).getString("BolTipMue"),
                                        array1.getJSONObject(ii).getString("BolCodPre"),
                                        array1.getJSONObject(ii).getString("BolPso"),
                                        array1.getJSONObject(ii).getString("BolDis"),
                                        array1.getJSONObject(ii).getString("BolFeh"),
                                        array1.getJSONObject(ii).getString("Opcion"),
                                        array1.getJSONObject(ii).getString("ListaArchivo"),
                                        array1.getJSONObject(ii).getString("Obs")
                                );
                                ListaBolsas.add(cm);
                            }
                        }
                    }
                    try {
                        for (int i = 0; i < array.length(); i++) {

                            cv = new RecepMinDivididaBean(array.getJSONObject(i).getString("MtrNum"),
                                        array.getJSONObject(i).getString("UniMueNum"),
                                        array.getJSONObject(i).getString("AtaNum"),
                                        array.getJSONObject(i).getString("MtrNroInc"),
                                        array.getJSONObject(i).getString("MtrMet"),
                                        array.getJSONObject(i).getString("MtrHta"),
                                        array.getJSONObject(i).getString("MtrTip"),
                                        array.getJSONObject(i).getString("MtrNiv"),
                                        array.getJSONObject(i).getString("Opcion"), ListaBolsas,
                                        array.getJSONObject(i).getString("Obs"),
                                array.getJSONObject(i).getString("MtrFehIni"), array.getJSONObject(i).getString("MtrFehFin"));
                        }
                        // Same conversion as in Dividir: "YYYY-MM-DD hh:mm" becomes shown text
                        // "DD/MM/YYYY", content description "MM/DD/YYYY" and time "hh:mm". A null,
                        // "null" or blank date shows today with an empty time.
                        if(cv.getMtrFehIni()==null || cv.getMtrFehIni().equals("null") || cv.getMtrFehIni().trim().equals("")) {
                            et_tiempo_ini.setText("");
                            et_fecha_ini.setText(""+ Utils.FechaToday());
                            et_fecha_ini.setContentDescription(""+ Utils.FechaTodayContent());
                        }else{
                            ArrayList<String> FechaExtraida = new ArrayList<String>(Arrays.asList(cv.getMtrFehIni().substring(0, 10).split("-")));
                            String Fi = FechaExtraida.get(2) + "/" +FechaExtraida.get(1)+"/"+ FechaExtraida.get(0).toString();
                            String FiFull = FechaExtraida.get(1) + "/" +FechaExtraida.get(2)+"/"+ FechaExtraida.get(0).toString();
                            String Ti = "" + cv.getMtrFehIni().substring(11, cv.getMtrFehIni().length());
                            et_fecha_ini.setText(""+Fi);
                            et_fecha_ini.setContentDescription(""+FiFull);
                            et_tiempo_ini.setText(""+Ti);
                        }
                        if(cv.getMtrFehFin()==null || cv.getMtrFehFin().equals("null") || cv.getMtrFehFin().trim().equals("")) {
                            et_tiempo_fin.setText("");
                            et_fecha_fin.setText(""+ Utils.FechaToday());
                            et_fecha_fin.setContentDescription(""+ Utils.FechaTodayContent());
                        }else{
                            ArrayList<String> FechaExtraida = new ArrayList<String>(Arrays.asList(cv.getMtrFehFin().substring(0, 10).split("-")));
                            String Ff = FechaExtraida.get(2) + "/" +FechaExtraida.get(1)+"/"+ FechaExtraida.get(0).toString();
                            String FfFull = FechaExtraida.get(1) + "/" +FechaExtraida.get(2)+"/"+ FechaExtraida.get(0).toString();
                            String Tf = "" + cv.getMtrFehFin().substring(11, cv.getMtrFehFin().length());
                            et_fecha_fin.setText(""+Ff);
                            et_fecha_fin.setContentDescription(""+FfFull);
                            et_tiempo_fin.setText(""+Tf);
                        }
                    }catch(Exception ex2){
                        // Unreadable sample data: fall back to an empty sample
                        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
                    }
                }

                // The adapter gets the current TT, which the type button or DComun/DHumedad set
                // before the request went out.
                ListBox.add(cv);
                adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,TT);
                lv_list_box.setAdapter(adapter);
                utils.updateListViewHeight(lv_list_box);
                // ""+null gives the text "null", which is why that text is checked as a blank type
                // next to null and empty.
                String TMt = this.TipoMue;
                try{
                    TMt= ""+cv.getMtrTip();
                }catch(Exception Ex){}
                Log.w("otrootro",""+TMt);
                // When the sample has no stored type, the activity decides: "01" shows the type
                // buttons, "02" forces "03" and hides them, and other values leave things as they
                // are. A stored type goes through TipoMuestra.
                if( TMt== null || TMt.trim().equals("") || TMt.equals("null") ){
                    if (getActivity() instanceof MuestreoMineralesActivity) {
                        MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
                        if(activity.getSendmueDiv().trim().equals("01")){
                            radio_calidad.setVisibility(View.VISIBLE);
                            radio_humedad.setVisibility(View.VISIBLE);
                        }else{
                            if(activity.getSendmueDiv().trim().equals("02")){
                                this.TipoMue = "03";
                                radio_calidad.setVisibility(View.GONE);
                                radio_humedad.setVisibility(View.GONE);
                            }
                        }
                    }


                }else{
                    Log.w("otrootro","OOKKKK");
                    TipoMuestra(TMt);
                }

                // The text shows the display name from the master list and the content description
                // keeps the code, which SendDividir and the tools picker read.
                et_metodo.setText((cv.getMtrMet()==null? ""
                        :AppPreferences.getNameItemMaster(getContext(),"METMUEMIN",cv.getMtrMet().toString().trim())));
                et_metodo.setContentDescription((cv.getMtrMet()==null? "":cv.getMtrMet().trim()));

                et_herramientas.setText((cv.getMtrHta()==null? ""
                        :AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN",cv.getMtrHta().toString())));
                et_herramientas.setContentDescription((cv.getMtrHta()==null? "":cv.getMtrHta().trim()));

                // A missing increment count shows 20. A non-numeric value makes parseInt throw
                // into the outer catch, so the count keeps its previous value.
                if(cv.getMtrNroInc()==null || cv.getMtrNroInc().trim().equals("null") || cv.getMtrNroInc().trim().equals("")){
                    incr.setProgress(20);
                    et_num_inc.setText("20");
                }else{
                    int pmm = Integer.parseInt(cv.getMtrNroInc());
                    incr.setProgress(pmm);
                    et_num_inc.setText(""+pmm);
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills cv from the form before validating, and the removed bags are sent along with
     * ListaBolsas so the server receives their "D" option; ListaBolsas keeps only the bags shown.
     */
    public void SendDividir(RecepMinDivididaBean cv){
        // cv is filled from the form even when validation fails below, so the bean handed in
        // always carries the last form values and the merged bag list.
        try {
            cv.setOpcion("");
            cv.setMtrNiv("02");
            cv.setMtrMet("" + et_metodo.getContentDescription().toString());
            cv.setMtrHta("" + et_herramientas.getContentDescription().toString());
            cv.setMtrNroInc("" + et_num_inc.getText());
            cv.setUniMueNum(""+UniMuestra.getUniMueNum());
            cv.setMtrNum(""+cv.getMtrNum());
            cv.setMtrTip(""+TipoMue);
            // Each timestamp is the month-first date from the content description, a space and the
            // time text, for example "MM/DD/YYYY hh:mm".
            cv.setMtrFehIni(""+et_fecha_ini.getContentDescription()+" "+et_tiempo_ini.getText());
            cv.setMtrFehFin(""+et_fecha_fin.getContentDescription()+" "+et_tiempo_fin.getText());
            // Deleted bags are sent along so the server removes them
            List<RecepMinDividaSubBean> bolsas = new ArrayList<>(ListaBolsas);
            for (int i = 0; i < ListaBolsasD.size(); i++) {
                bolsas.add(ListaBolsasD.get(i));
            }
            cv.setListaBolsa(bolsas);
            Gson json = new Gson();
            String jsonCuentas = json.toJson(cv);
            // The body holds exactly one sample, an empty bolson list and the user's ID, so user
            // must have been loaded from preferences.
            String envio="{ \"listaMuestra\": [" + jsonCuentas + "], \"listaBolson\": [], \"username\": \""+user.getID()+"\"}";
            Log.w("json","::"+envio);
            // The checks run in this order: increment count, method code, tools code, start time,
            // end time. The first empty one shows its toast and no request is sent.
            if(et_num_inc.getText().length()!=0) {
                if (et_metodo.getContentDescription().toString().length() != 0) {
                    if (et_herramientas.getContentDescription().toString().length() != 0) {
                        if (et_tiempo_ini.getText().toString().length() != 0) {
                            if (et_tiempo_fin.getText().toString().length() != 0) {
                                if (!jsonCuentas.trim().equals("") && jsonCuentas!= null) {
                                    WS ws = new WS(getContext(),
                                            "POST", WS.mn + "muestra/add", "" + envio, this, "SendDividir");
                                } else {
                                    Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), "Verificar hora fin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Verificar hora inicio", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Verificar herramienta", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Verificar método", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Verificar número de incremento", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(getActivity(), "Verificar datos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void wsResponse(JSONObject dat, String method) {
        try {

            if( method.equals("Dividir")){
                if(dat.getInt("status")==0){
                    Dividir(new JSONObject(dat.getJSONObject("data").toString()),false);
                }else{
                    // When loading the samples fails, the form is reset to a single blank common
                    // bag instead of showing an error.
                    Add_box("Común");
                }

            }else{
                if(method.equals("SendDividir")){
                    if(dat.getInt("status")==0) {
                        // The server has now handled the removed bags, so they are dropped to
                        // avoid sending them again; the activity is flagged and the sample is
                        // reloaded from the server.
                        ListaBolsasD = new ArrayList<>();
                        if (getActivity() instanceof MuestreoMineralesActivity) {
                            ((MuestreoMineralesActivity) getActivity()).validarSend=1;
                        }
                        new MsgDialog(getContext(), "exito", "Datos guardados", false);
                        Dividir(null,true);
                    }else{
                        new MsgDialog(getContext(), "error", dat.getString("msg"), false);
                    }
                }else {

                    if (method.equals("CalHumComun")) {
                        if (dat.getInt("status") == 0) {
                            DividirCalHumComun(new JSONObject(dat.getJSONObject("data").toString()),TipoMue+"",false);
                        } else {
                            new MsgDialog(getContext(), "error", dat.getString("msg"), false);
                        }

                    }else{
                        // The reply to SendState: on success it moves the activity's unit to stage
                        // "03".
                        if(method.equals("Save")){
                            if(dat.getInt("status")==0) {
                                new MsgDialog(getContext(), "exito", "Datos enviados", false);
                                if(getActivity() instanceof MuestreoMineralesActivity){
                                    ((MuestreoMineralesActivity) getActivity()).UnidMuestra.setUniMueEta("03");
                                }
                            }else{
                                new MsgDialog(getContext(), "error", dat.getString("msg"), false);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets both lists to one blank bag (option "") and a blank sample, then shows them with
     * label TI.
     */
    public void Add_box(String TI){
        ListaBolsas = new ArrayList<>();
        ListBox = new ArrayList<>();
        RecepMinDividaSubBean cm = new RecepMinDividaSubBean("","","","","","","","","","","");
        ListaBolsas.add(cm);
        cv = new RecepMinDivididaBean("","","","","","","","","",ListaBolsas, "");
        adapter = new MuestreoMinTabDivididaAdapter(getContext(),ListaBolsas,""+TI );
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    /**
     * Posts the move of the unit to stage "03"; the reply comes back to wsResponse under tag
     * "Save".
     */
    public void SendState(){
        WS ws = new WS( getActivity(),
                "POST",WS.mn + "unimue/updateetapa?UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&UniMueEta=03", "",  this, "Save" );
    }
    /**
     * At stage "03" the activity's bottom navigation is hidden, and in any other stage it is
     * shown. btn_add is hidden in both cases.
     */
    public void ButtonG(){

        if(UniMuestra.getUniMueEta().trim().equals("03")){
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
                activity.bottomNavigationView.setVisibility(View.GONE);
                activity.btn_add.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity activity = (MuestreoMineralesActivity) getActivity();
                activity.bottomNavigationView.setVisibility(View.VISIBLE);
                activity.btn_add.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Locks every editable input at stage "03" or "04". Nothing in this class enables them again,
     * so they stay locked until the view is recreated.
     */
    public void EnableAll(){
        if( UniMuestra.getUniMueEta().trim().equals("03") || UniMuestra.getUniMueEta().trim().equals("04")){
            et_metodo.setEnabled(false);
            et_herramientas.setEnabled(false);
            et_num_inc.setEnabled(false);
            incr.setEnabled(false);
            et_tiempo_ini.setEnabled(false);
            et_tiempo_fin.setEnabled(false);
        }
    }
}
