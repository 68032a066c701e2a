/*
 * Shows and edits the divided sample (level "02") of a mineral reception unit: it loads a sample
 * header and its bags from the web service, lets the user set method, tool, increment count and
 * start and end times, and posts the result back. Loading takes two steps. Dividir asks for the
 * unit's samples, and its answer picks a type through DComun or DHumedad, which call
 * DividirCalHumComun to fetch the bags of that type; each reply comes back through wsResponse,
 * which routes by tag into the same method with T false. ListaBolsas feeds the list adapter,
 * ListaBolsasD holds deleted saved bags until the next successful save, and cv and TipoMue hold
 * the header and type code that SendDividir sends. The method and tool fields keep the selected
 * code in their content description and the display name in their text.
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
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabDivididaAdapter;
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

public class RecepcionMineralesTabDivFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener{
    private Utils utils = new Utils(getContext());
    List<ParametrosBean> option;
    EditText et_num_inc;
    TextView tv_placa;
    LinearLayout list_entradas;
    TextInputEditText et_metodo, et_herramientas;
    /**
     * Unit being sampled, read from preferences in onCreateView. Its number keys the type and
     * stage requests, and its stage (UniMueEta) decides read-only mode.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Sample headers collected while loading. Each load starts a new list.
     */
    List<RecepMinDivididaBean> ListBox;
    /**
     * Bags shown by the adapter and sent by SendDividir. Every load or reset replaces this list
     * with a new one.
     */
    List<RecepMinDividaSubBean> ListaBolsas;
    /**
     * Bags that already existed on the server and were deleted in the list, each marked "D". They
     * are sent with the next save and cleared only after a successful one.
     */
    List<RecepMinDividaSubBean> ListaBolsasD;
    SeekBar incr;
    private UserBean user;
    Button radio_humedad, radio_calidad;
    TextInputEditText et_tiempo_ini, et_tiempo_fin,et_fecha_ini, et_fecha_fin;
    /**
     * Header of the sample being edited. After a load it holds the last sample in the reply.
     */
    public RecepMinDivididaBean cv;
    List<ParametrosBean> OPherra;
    List<ParametrosBean> OPmetodos;
    /**
     * Static, so every instance of this fragment shares one adapter reference. It is rebuilt on
     * each load or reset.
     */
    public static RecepcionMinTabDivididaAdapter adapter;
    public ListView lv_list_box;
    /**
     * TT is the label passed to the adapter. TipoMue is the type code sent as MtrTip: "01", "02"
     * or "03".
     */
    String TT = "Común", TipoMue = "03";
    /**
     * Order data from preferences. It supplies OcmNum and OinNum to the Dividir query.
     */
    public RecepcionMineralesOLBean OL;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recep_min_dividida, container, false);
        OL = AppPreferences.getMineralesPreference(getActivity());
        ListBox = new ArrayList<RecepMinDivididaBean>();
        lv_list_box = view.findViewById(R.id.lv_list_box);
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        et_metodo = view.findViewById(R.id.et_metodo);
        et_herramientas = view.findViewById(R.id.et_herramientas);
        et_num_inc = view.findViewById(R.id.et_num_inc);
        tv_placa = view.findViewById(R.id.tv_placa);
        radio_humedad = view.findViewById(R.id.radio_humedad);
        radio_calidad = view.findViewById(R.id.radio_calidad);
        ListaBolsasD = new ArrayList<RecepMinDividaSubBean>();

        et_tiempo_ini = view.findViewById(R.id.et_tiempo_ini);
        et_tiempo_fin = view.findViewById(R.id.et_tiempo_fin);
        et_fecha_ini = view.findViewById(R.id.et_fecha_ini);
        et_fecha_fin = view.findViewById(R.id.et_fecha_fin);

        // Recreated here with the attached context, because the field initializer ran before the
        // fragment had one.
        utils = new Utils(getContext());
        tv_placa.setText(""+UniMuestra.getUniMueTit());

        //TimeSelector
        editTextSelector(et_tiempo_ini);
        editTextSelector(et_tiempo_fin);
        editTextSelector(et_fecha_ini);
        editTextSelector(et_fecha_fin);
        // The date fields are disabled, so they keep today's date unless a loaded MtrFehIni or
        // MtrFehFin overwrites them. The text is for display; the content description is the form
        // that SendDividir sends.
        et_fecha_ini.setEnabled(false);
        et_fecha_fin.setEnabled(false);

        et_fecha_ini.setText(""+Utils.FechaToday());
        et_fecha_ini.setContentDescription(""+Utils.FechaTodayContent());
        et_fecha_fin.setText(""+Utils.FechaToday());
        et_fecha_fin.setContentDescription(""+Utils.FechaTodayContent());
        // These replace the click and focus listeners that editTextSelector set above, so the time
        // fields open utils.getHora instead of an option dialog. They still cannot be typed into.
        et_tiempo_ini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_tiempo_ini);
            }
        });
        et_tiempo_ini.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_tiempo_ini);
                }
            }
        });
        et_tiempo_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_tiempo_fin);
            }
        });
        et_tiempo_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_tiempo_fin);
                }
            }
        });
        //SeekBar
        incr = view.findViewById(R.id.incr);
        // Set before setMax(990) below. The value 20 fits the default maximum of 100, so it is not
        // clamped.
        incr.setProgress(20);
        et_num_inc.setText("20");

        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        et_num_inc.setSelection(et_num_inc.length());
        // Caps the increment count at 990. Larger typed values are clamped by the slider.
        incr.setMax(990);
        ListBox = new ArrayList<RecepMinDivididaBean>();

        user = AppPreferences.getUserPreference(getActivity());
        // Only a unit already at stage "03" loads its saved sample when the view opens; other
        // stages send no request from here.
        if(UniMuestra.getUniMueEta().toString().trim().equals("03")){
            Dividir(null,true);
        }
        ButtonG();
        incr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Copies the slider value into the text. The watcher below pushes it back, and the
                // loop ends because SeekBar reports a change only when the value differs.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "1500" calls setProgress(1500), which clamps to 990.
                // onProgressChanged then writes "990", the watcher parses 990, and
                // setProgress(990) changes nothing, so no further callback fires. Non-numeric or
                // out-of-int input throws and is ignored, leaving the slider where it was.
                if(s.length()>0){
                    try{
                        int i = Integer.parseInt(s.toString());
                        incr.setProgress(i);
                        et_num_inc.setSelection(s.length());
                    }catch (Exception e){}

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The quality toggle: type "01", label "Calidad". ClearData runs first so the old bags and
        // selections are gone while the new type's request is pending.
        radio_calidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearData();
                radio_calidad.setBackgroundResource(R.drawable.button_efecto);
                radio_calidad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_humedad.setBackgroundResource(R.drawable.button_efecto2);
                radio_humedad.setTextColor(Color.parseColor("#FF6600"));
                String POT = "01";
                TipoMue = POT;
                TT = "Calidad";
                DividirCalHumComun(null, POT,true);
            }
        });
        // The humidity toggle: type "02", label "Humedad". Otherwise it does the same as the
        // quality toggle with the highlight swapped.
        radio_humedad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearData();
                radio_humedad.setBackgroundResource(R.drawable.button_efecto);
                radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
                radio_calidad.setTextColor(Color.parseColor("#FF6600"));
                String POT = "02";
                TipoMue = POT;
                TT = "Humedad";
                DividirCalHumComun(null, POT,true);
            }
        });
        return view;
    }
    /**
     * Resets the form when the type is switched. Blank content descriptions mean no method or tool
     * is selected, so the tool picker asks for a method again. Bags become an empty list with a
     * blank header and a new adapter. The adapter gets the TT in force at call time; the toggles
     * call this before changing TT, and the CalHumComun reply builds the adapter again with the
     * new label.
     */
    public void ClearData(){
        et_metodo.setHint("Metodo");
        et_metodo.setContentDescription("");
        et_herramientas.setHint("Herramientas");
        et_herramientas.setContentDescription("");
        et_tiempo_ini.setHint("Hora Inicio");
        et_tiempo_fin.setHint("Hora Fin");
        incr.setProgress(20);
        et_num_inc.setText("20");

        ListaBolsas = new ArrayList<RecepMinDividaSubBean>();
        cv = new RecepMinDivididaBean("","","","",
                "","","","","",ListaBolsas,"");
        adapter = new RecepcionMinTabDivididaAdapter(getContext(), ListaBolsas, this, ""+TT);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToSelector(v);
        }
    }
    /**
     * Opens the master-list picker for method (METMUEMIN) or tool (HERMUEMIN). The tool list is
     * filtered by the chosen method's code, so a method must be picked first. Other views fall to
     * default and do nothing.
     */
    public void onClickOrFocusToSelector(View v){
        if(v!=null){
            switch (v.getId()) {
                default: break;

                case R.id.et_metodo:
                    new SelectOptionDialog(getContext(), "METMUEMIN", v, false,null,"D");
                    break;
                case R.id.et_herramientas:
                    if(et_metodo.getContentDescription()==null || et_metodo.getContentDescription().toString().length()==0){
                        Toast.makeText(getActivity(), "Seleccionar método", Toast.LENGTH_SHORT).show();
                    }else {
                        new SelectOptionDialog(getContext(), "HERMUEMIN", v, false, null, "D", ""+et_metodo.getContentDescription().toString().trim());
                    }
                    break;
            }
        }
    }
    /**
     * Turns an EditText into a picker trigger. Removing the key listener stops typing, and both a
     * click and gaining focus route to onClickOrFocusToSelector, so keyboard focus also opens the
     * picker.
     */
    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }
    /*
    LO UTILIZAMOS PARA ELMINAR Y ACTUALIZAR LA LISTA SEGÚN LA POSICIÓN
     */
    public void deleteList(int position){
        // A BolNum that is non-empty and not the text "null" means the bag exists on the server.
        // It is therefore marked "D" and queued in ListaBolsasD for SendDividir to send as a
        // deletion. A bag added by addList has an empty BolNum and is simply dropped.
        if(!ListaBolsas.get(position).getBolNum().toString().trim().equals("") && !ListaBolsas.get(position).getBolNum().toString().trim().equals("null")){
            ListaBolsas.get(position).setOpcion("D");
            ListaBolsasD.add(ListaBolsas.get(position));
        }

        ListaBolsas.remove(position);
        // Reattaches the current adapter so the list shows the removal before its height is
        // updated.
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }
    public void addList(int position, String Tip){
        // New bags carry Opcion "I" and empty fields. A new adapter labeled with Tip replaces the
        // old one.
        RecepMinDividaSubBean bean = new RecepMinDividaSubBean("","","","",
                "","","","","I","","");
        ListaBolsas.add(bean);

        adapter = new RecepcionMinTabDivididaAdapter(getContext(),ListaBolsas, this, ""+Tip);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    /**
     * With T true it only sends the GET for the unit's level-"02" samples, keyed by the activity's
     * unit and by OL's order numbers. The reply reaches wsResponse under "Dividir", which calls
     * back with the data and T false. Nothing is sent when the host is not
     * RecepcionMineralesActivity.
     */
    public void Dividir(JSONObject data, boolean T){
        if(T){
            if(getActivity() instanceof RecepcionMineralesActivity){
                RecepcionMineralesActivity main =(RecepcionMineralesActivity) getActivity();
                new WS(getContext(), "GET", WS.mn+"muestra?" +
                        "DotEmiCod="+main.UnidMuestra.getDotEmiCod()+"&" +
                        "UniMueNum="+main.UnidMuestra.getUniMueNum().toString().trim()+"&" +
                        "OcmNum="+OL.getOcmNum()+"&" +
                        "OinNum="+OL.getOinNum()+"&MtrNiv=02","",this,"Dividir");
            }
        }else {
            ListBox = new ArrayList<>();
            try {
                if (getActivity() instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity main = (RecepcionMineralesActivity) getActivity();
                    // The activity's type code comes first: "01" leads to humidity loading, and
                    // "02" or "03" to common loading. Only another value, including null, which
                    // becomes "", makes the code read the server data.
                    TipoMue = (main.getSendmueDiv() == null) ? "" : "" + main.getSendmueDiv().toString();
                } else {
                    TipoMue = "";
                }
                ListaBolsas = new ArrayList<RecepMinDividaSubBean>();

                if (TipoMue.trim().equals("01")) {
                    cv = new RecepMinDivididaBean("", "",
                            "", "",
                            "", "",
                            "", "",
                            "", ListaBolsas,"");
                    ListBox.add(cv);
                    // Each preset branch adds a blank header to ListBox and sets the default
                    // method and tool before DHumedad or DComun fetches the bags.
                    ItemMuestraHerr();
                    DHumedad();

                } else if (TipoMue.trim().equals("02")) {
                    cv = new RecepMinDivididaBean("", "",
                            "", "",
                            "", "",
                            "", "",
                            "", ListaBolsas,"");
                    ListBox.add(cv);
                    ItemMuestraHerr();
                    DComun();

                } else if (TipoMue.trim().equals("03")) {
                    cv = new RecepMinDivididaBean("", "",
                            "", "",
                            "", "",
                            "", "",
                            "", ListaBolsas,"");
                    ListBox.add(cv);
                    ItemMuestraHerr();
                    DComun();

                } else {
                    // An empty reply object or an empty listaMuestra means there is no saved
                    // sample, so the common type is loaded.
                    if (data.length() == 0) {
                        DComun();
                    } else {

                        JSONArray listaMuestra = data.getJSONArray("listaMuestra");
                        if (listaMuestra.length() == 0) {
                            DComun();
                        } else {
                            // Every sample is added to ListBox, but cv ends as the last one, and
                            // only that one drives the dates and type below.
                            for (int i = 0; i < listaMuestra.length(); i++) {
                                cv = new RecepMinDivididaBean(listaMuestra.getJSONObject(i).getString("MtrNum"), listaMuestra.getJSONObject(i).getString("UniMueNum"),
                                        listaMuestra.getJSONObject(i).getString("AtaNum"), listaMuestra.getJSONObject(i).getString("MtrNroInc"),
                                        listaMuestra.getJSONObject(i).getString("MtrMet"), listaMuestra.getJSONObject(i).getString("MtrHta"),
                                        listaMuestra.getJSONObject(i).getString("MtrTip"), listaMuestra.getJSONObject(i).getString("MtrNiv"),
                                        listaMuestra.getJSONObject(i).getString("Opcion"), ListaBolsas,listaMuestra.getJSONObject(i).getString("Obs"),
                                        listaMuestra.getJSONObject(i).getString("MtrFehIni"),
                                        listaMuestra.getJSONObject(i).getString("MtrFehFin"));
                                ListBox.add(cv);
                            }

                            if (cv.getMtrFehIni() == null || cv.getMtrFehIni().equals("null") || cv.getMtrFehIni().trim().equals("")) {
                                et_tiempo_ini.setText("");
                                et_fecha_ini.setText(""+Utils.FechaToday());
                                et_fecha_ini.setContentDescription(""+Utils.FechaTodayContent());

                            } else {
                                // MtrFehIni is read as "YYYY-MM-DD hh:mm…". The first ten
                                // characters split on "-" give [YYYY, MM, DD], so dat1 is
                                // DD/MM/YYYY for display and dat2 is MM/DD/YYYY for the content
                                // description. Everything from index 11 on becomes the time text;
                                // a shorter value throws into the catch below.
                                ArrayList<String> items = new ArrayList<String>(Arrays.asList(cv.getMtrFehIni().substring(0,10).split("-")));
                                String dat1 =""+items.get(2)+"/"+items.get(1)+"/"+items.get(0).toString();
                                String dat2 =""+items.get(1)+"/"+items.get(2)+"/"+items.get(0).toString();
                                String hora =""+cv.getMtrFehIni().substring(11, cv.getMtrFehIni().length());
                                et_fecha_ini.setText(""+dat1);
                                et_fecha_ini.setContentDescription(""+dat2);
                                et_tiempo_ini.setText(""+hora);
                            }
                            // Same conversion for the end time. An empty value resets the field to
                            // today with no time.
                            if (cv.getMtrFehFin() == null || cv.getMtrFehFin().equals("null") || cv.getMtrFehFin().trim().equals("")) {
                                et_tiempo_fin.setText("");
                                et_fecha_fin.setText(""+Utils.FechaToday());
                                et_fecha_fin.setContentDescription(""+Utils.FechaTodayContent());
                            } else {
                                ArrayList<String> items = new ArrayList<String>(Arrays.asList(cv.getMtrFehFin().substring(0,10).split("-")));
                                String dat1 =""+items.get(2)+"/"+items.get(1)+"/"+items.get(0).toString();
                                String dat2 =""+items.get(1)+"/"+items.get(2)+"/"+items.get(0).toString();
                                String hora =""+cv.getMtrFehFin().substring(11, cv.getMtrFehFin().length());
                                et_fecha_fin.setText(""+dat1);
                                et_fecha_fin.setContentDescription(""+dat2);
                                et_tiempo_fin.setText(""+hora);
                            }

                            // A saved type of "01" or "02" reloads through DHumedad, which uses
                            // type "02". Any other non-empty value, or a blank one, reloads
                            // through DComun.
                            if (cv.getMtrTip() == null || cv.getMtrTip().toString().trim().equals("") || cv.getMtrTip().toString().equals("null")) {
                                Log.w("cv.getMtrTip()",""+cv.getMtrTip());
                                DComun();
                            } else {
                                Log.w("cv.getMtrTip()weww",""+cv.getMtrTip());
                                TipoMue = cv.getMtrTip();
                                if (TipoMue.trim().equals("01") || TipoMue.trim().equals("02")) {
                                    radio_humedad.setVisibility(View.VISIBLE);
                                    radio_calidad.setVisibility(View.VISIBLE);
                                    DHumedad();

                                } else if (TipoMue.trim().equals("03")) {
                                    DComun();
                                } else {
                                    DComun();
                                }
                            }
                        }
                        // Only when saved samples were read does the screen lock itself for stage
                        // "03".
                        ButtonG();
                        EnableAll();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Datosss();
            }
    }

    }
    /**
     * Picks the common type "03". It hides the quality and humidity toggles, adds a blank header
     * to ListBox, sets TT to "Común" for the adapter label and requests the type-03 bags.
     */
    public void DComun(){
        radio_humedad.setVisibility(View.GONE);
        radio_calidad.setVisibility(View.GONE);
        cv = new RecepMinDivididaBean("", "",
                "", "",
                "", "",
                "", "",
                "", ListaBolsas,"");
        ListBox.add(cv);
        String POT = "03";
        TipoMue = POT;
        TT = "Común";
        DividirCalHumComun(null, POT,true);

    }
    /**
     * Shows both toggles with humidity highlighted and requests the type-"02" bags, so humidity is
     * the selection whenever the split is shown by this path.
     */
    public void DHumedad(){
        radio_humedad.setVisibility(View.VISIBLE);
        radio_calidad.setVisibility(View.VISIBLE);
        radio_humedad.setBackgroundResource(R.drawable.button_efecto);
        radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
        radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
        radio_calidad.setTextColor(Color.parseColor("#FF6600"));
        String POT = "02";
        TipoMue = POT;
        TT = "Humedad";
        DividirCalHumComun(null, POT,true);
    }
    /**
     * Fallback after a failed load. Activity code "01" loads humidity and "02" loads common; any
     * other code only changes TipoMue.
     */
    public void Datosss(){
        if(getActivity() instanceof RecepcionMineralesActivity) {
            RecepcionMineralesActivity main = (RecepcionMineralesActivity) getActivity();
            String TipoMuestra = main.getSendmueDiv();
            TipoMue = TipoMuestra;
            if (TipoMue.trim().equals("01")) {
                DHumedad();

            } else if (TipoMue.trim().equals("02")) {
                DComun();

            }
        }
    }
    /**
     * Normalizes a type code and sends no request. "01" and "02" are kept and show both toggles;
     * any other value, blank included, becomes "03" with the toggles hidden.
     */
    public void TipoMuestra(String TipoMuestra){
        if (TipoMuestra.trim().equals("01")) {
            TipoMue = "01";
            radio_calidad.setVisibility(View.VISIBLE);
            radio_humedad.setVisibility(View.VISIBLE);

        } else if (TipoMuestra.trim().equals("02")) {
            TipoMue = "02";
            radio_calidad.setVisibility(View.VISIBLE);
            radio_humedad.setVisibility(View.VISIBLE);

        } else if (TipoMuestra.trim().equals("03")) {
            TipoMue = "03";
            radio_calidad.setVisibility(View.GONE);
            radio_humedad.setVisibility(View.GONE);
        } else {
            TipoMue = "03";
            radio_calidad.setVisibility(View.GONE);
            radio_humedad.setVisibility(View.GONE);
        }
    }
    /**
     * With T true it sends the GET for this unit's level-"02" samples of type POT; the reply comes
     * back under "CalHumComun" with T false. That branch rebuilds ListaBolsas from every sample's
     * listaBolsa, fills cv and the form, and sets toggle visibility. It does not read POT.
     */
    public void DividirCalHumComun(JSONObject data, String POT, boolean T){
        if(T){
                new WS(getContext(), "GET", WS.mn+"muestra/getbytipo?" +
                        "UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&" +
                        "MtrNiv=02&" +
                        "MtrTip="+POT,"",this,"CalHumComun");
        }else {
            ListBox = new ArrayList<>();

            try {
                ListaBolsas = new ArrayList<RecepMinDividaSubBean>();
                // An empty reply gives one new bag marked "I", the default method and tool, a
                // blank header and a "Común" adapter. It then returns before the rest of the form
                // is touched.
                if (data.length() == 0) {
                    RecepMinDividaSubBean bean = new RecepMinDividaSubBean("", "",
                            "", "", "",
                            "", "", "",
                            "I","","");
                    ListaBolsas.add(bean);
                    ItemMuestraHerr();
                    cv = new RecepMinDivididaBean("", "",
                            "", "",
                            "", "",
                            "", "",
                            "", ListaBolsas,"");
                    adapter = new RecepcionMinTabDivididaAdapter(getContext(), ListaBolsas, this, "Común");
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);
                    return;
                }

                JSONArray listaMuestra = data.getJSONArray("listaMuestra");
                // An empty list gives one blank bag with Opcion "" and the default method and
                // tool, and the steps below still run.
                if (listaMuestra.length() == 0) {
                    RecepMinDividaSubBean bean = new RecepMinDividaSubBean("", "",
                            "", "", "",
                            "", "", "",
                            "", "","");
                    ListaBolsas.add(bean);
                    ItemMuestraHerr();

                } else {
                    // Bags of all samples are flattened into one list, in reply order.
                    for (int i = 0; i < listaMuestra.length(); i++) {
                        JSONArray listaBolsa = listaMuestra.getJSONObject(i).getJSONArray("listaBolsa");

                        for (int a = 0; a < listaBolsa.length(); a++) {
                            RecepMinDividaSubBean bean = new RecepMinDividaSubBean(listaBolsa.getJSONObject(a).getString("BolNum"), listaBolsa.getJSONObject(a).getString("MtrNum"),
                                    listaBolsa.getJSONObject(a).getString("BolCod"), listaBolsa.getJSONObject(a).getString("BolTipMue"),
                                    listaBolsa.getJSONObject(a).getString("BolCodPre"), listaBolsa.getJSONObject(a).getString("BolPso"),
                                    listaBolsa.getJSONObject(a).getString("BolDis"), listaBolsa.getJSONObject(a).getString("BolFeh"),
                                    listaBolsa.getJSONObject(a).getString("Opcion"), listaBolsa.getJSONObject(a).getString("ListaArchivo"),
                                    listaBolsa.getJSONObject(a).getString("Obs"));
                            ListaBolsas.add(bean);
                        }
                    }
                }

                try {
                    // cv ends as the last sample. With an empty list the loop does not run and cv
                    // keeps its earlier value.
                    for (int i = 0; i < listaMuestra.length(); i++) {
                        cv = new RecepMinDivididaBean(listaMuestra.getJSONObject(i).getString("MtrNum"), listaMuestra.getJSONObject(i).getString("UniMueNum"),
                                listaMuestra.getJSONObject(i).getString("AtaNum"), listaMuestra.getJSONObject(i).getString("MtrNroInc"),
                                listaMuestra.getJSONObject(i).getString("MtrMet"), listaMuestra.getJSONObject(i).getString("MtrHta"),
                                listaMuestra.getJSONObject(i).getString("MtrTip"), listaMuestra.getJSONObject(i).getString("MtrNiv"),
                                listaMuestra.getJSONObject(i).getString("Opcion"), ListaBolsas,
                                listaMuestra.getJSONObject(i).getString("Obs"),
                                listaMuestra.getJSONObject(i).getString("MtrFehIni"),
                                listaMuestra.getJSONObject(i).getString("MtrFehFin"));
                    }

                    // Same date handling as in Dividir: DD/MM/YYYY as text, MM/DD/YYYY as content
                    // description, and the rest from index 11 as the time.
                    if(cv.getMtrFehIni()==null || cv.getMtrFehIni().equals("null") || cv.getMtrFehIni().trim().equals("")){
                        et_tiempo_ini.setText("");
                        et_fecha_ini.setText(""+Utils.FechaToday());
                        et_fecha_ini.setContentDescription(""+Utils.FechaTodayContent());
                    }else {
                        ArrayList<String> items = new ArrayList<String>(Arrays.asList(cv.getMtrFehIni().substring(0,10).split("-")));
                        String dat1 =""+items.get(2)+"/"+items.get(1)+"/"+items.get(0).toString();
                        String dat2 =""+items.get(1)+"/"+items.get(2)+"/"+items.get(0).toString();
                        String hora =""+cv.getMtrFehIni().substring(11, cv.getMtrFehIni().length());
                        et_fecha_ini.setText(""+dat1);
                        et_fecha_ini.setContentDescription(""+dat2);
                        et_tiempo_ini.setText(""+hora);
                    }
                    if(cv.getMtrFehFin()==null || cv.getMtrFehFin().equals("null") || cv.getMtrFehFin().trim().equals("")){
                        et_tiempo_fin.setText("");
                        et_fecha_fin.setText(""+Utils.FechaToday());
                        et_fecha_fin.setContentDescription(""+Utils.FechaTodayContent());
                    }else {
                        ArrayList<String> items = new ArrayList<String>(Arrays.asList(cv.getMtrFehFin().substring(0,10).split("-")));
                        String dat1 =""+items.get(2)+"/"+items.get(1)+"/"+items.get(0).toString();
                        String dat2 =""+items.get(1)+"/"+items.get(2)+"/"+items.get(0).toString();
                        String hora =""+cv.getMtrFehFin().substring(11, cv.getMtrFehFin().length());
                        et_fecha_fin.setText(""+dat1);
                        et_fecha_fin.setContentDescription(""+dat2);
                        et_tiempo_fin.setText(""+hora);
                    }

                } catch (Exception e) {
                    cv = new RecepMinDivididaBean("", "",
                            "", "",
                            "", "",
                            "", "",
                            "", ListaBolsas,"");
                }

                ListBox.add(cv);
                // Labeled with TT, which the caller set before the request was sent.
                adapter = new RecepcionMinTabDivididaAdapter(getContext(), ListaBolsas, this, TT);
                lv_list_box.setAdapter(adapter);
                utils.updateListViewHeight(lv_list_box);

                String otro = TipoMue;
                try{
                    // String concatenation turns a null type into "null", which the check below
                    // treats like a blank.
                    otro = ""+cv.getMtrTip();
                }catch (Exception e){}
                Log.w("otrootro", ""+otro);
                // With no saved type, the activity's code decides: "01" shows both toggles, and
                // "02" forces type "03" with the toggles hidden. Otherwise the saved code goes
                // through TipoMuestra.
                if(otro==null || otro.trim().equals("") || otro.equals("null")){
                    if (getActivity() instanceof RecepcionMineralesActivity){
                        RecepcionMineralesActivity main = (RecepcionMineralesActivity) getActivity();
                        if(main.getSendmueDiv().trim().equals("01")){
                            radio_calidad.setVisibility(View.VISIBLE);
                            radio_humedad.setVisibility(View.VISIBLE);
                        }else if(main.getSendmueDiv().trim().equals("02")){
                            String TipoMuestra = "03";
                            TipoMue = TipoMuestra;
                            radio_calidad.setVisibility(View.GONE);
                            radio_humedad.setVisibility(View.GONE);
                        }
                    }
                }else {
                    Log.w("otrootro", "OOKKKK");
                    TipoMuestra(otro);
                }

                // With no saved samples the default method and tool are shown. Otherwise the saved
                // codes go into the content descriptions and their names are looked up in the
                // master lists.
                if(data.getJSONArray("listaMuestra").length()==0 ||
                        data.getString("listaMuestra").toString().equals("[]") || data.getString("listaMuestra").toString().isEmpty() ){
                    ItemMuestraHerr();
                }else {
                    et_metodo.setText((cv.getMtrMet()==null)? "" :AppPreferences.getNameItemMaster(getContext(),"METMUEMIN",cv.getMtrMet().toString().trim()));
                    et_metodo.setContentDescription((cv.getMtrMet()==null)? "" : ""+cv.getMtrMet().trim());
                    et_herramientas.setText((cv.getMtrHta()==null)? "" :AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN",cv.getMtrHta().toString()));
                    et_herramientas.setContentDescription((cv.getMtrHta()==null)? "" : ""+cv.getMtrHta().trim());
                }

                // A blank increment count resets to 20. A saved value sets the slider and the
                // text, and a non-numeric one throws into the outer catch.
                if(cv.getMtrNroInc()==null || cv.getMtrNroInc().trim().equals("null") || cv.getMtrNroInc().trim().equals("")){
                    incr.setProgress(20);
                    et_num_inc.setText("20");
                }else{
                    int num = Integer.parseInt(cv.getMtrNroInc());
                    incr.setProgress(num);

                    et_num_inc.setText(""+num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void datosEnvio(){

    }




    /**
     * Copies the form into datos: codes from the content descriptions, the type from TipoMue, and
     * start and end as the MM/DD/YYYY content description plus a space and the time text. datos is
     * changed before the checks below, so a failed check still leaves it updated.
     */
    public void SendDividir(RecepMinDivididaBean datos){
        try{
            datos.setOpcion("");
            datos.setMtrNiv("02");
            datos.setMtrMet(""+et_metodo.getContentDescription().toString());
            datos.setMtrHta(""+et_herramientas.getContentDescription().toString());
            datos.setMtrNroInc(""+et_num_inc.getText());
            datos.setUniMueNum(""+UniMuestra.getUniMueNum());
            datos.setMtrNum(""+datos.getMtrNum());
            datos.setMtrTip(""+TipoMue);
            datos.setMtrFehIni(""+et_fecha_ini.getContentDescription()+" "+et_tiempo_ini.getText());
            datos.setMtrFehFin(""+et_fecha_fin.getContentDescription()+" "+et_tiempo_fin.getText());

            // The bags sent are the visible list followed by the queued deletions; ListaBolsas
            // itself is not extended.
            List<RecepMinDividaSubBean> envio = new ArrayList<>(ListaBolsas);

            for (int i = 0; i<ListaBolsasD.size(); i++){
                envio.add(ListaBolsasD.get(i));
            }
            datos.setListaBolsa(envio);

            String st = new Gson().toJson(datos);
            // The body is built by hand around the Gson output: one sample in listaMuestra, an
            // empty listaBolson, and the user's ID as username.
            String sp = "{ \"listaMuestra\": ["+st+"], " +
                    "\"listaBolson\": [], " +
                    "\"username\": \""+user.getID()+"\"}";
            Log.w("json","::"+sp);
            // The checks run in order and only the first failure is shown. The POST goes out only
            // when count, method, tool and both times are set.
            if(et_num_inc.getText().length()!=0){
                if(et_metodo.getContentDescription().toString().length()!=0){
                    if(et_herramientas.getContentDescription().toString().length()!=0) {
                        if(et_tiempo_ini.getText().toString().length()!=0){
                            if(et_tiempo_fin.getText().toString().length()!=0){
                                if(st.trim().length()!=0){
                                    new WS(getContext(), "POST", WS.mn+"muestra/add",""+sp , this, "SendDividir");
                                }else {
                                    Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getActivity(), "Verificar hora fin", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getActivity(), "Verificar hora inicio", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "Verificar herramienta", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "Verificar método", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), "Verificar número de incremento", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Verificar datos", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void wsResponse(JSONObject object, String request) {
        try{
            if(request.equals("Dividir")){
                if(object.getInt("status")==0){
                    Dividir(new JSONObject(object.getJSONObject("data").toString()),false);
                }else {
                    // A failed sample lookup still gives the user one blank bag to fill.
                    Add_box("Común");
                }
            }else if(request.equals("SendDividir")){
                if(object.getInt("status")==0){
                    // After a successful save the queued deletions are done, so the queue is
                    // emptied. The activity's validarSend flag is set and the sample is loaded
                    // again from the server.
                    ListaBolsasD = new ArrayList<RecepMinDividaSubBean>();
                    if(getActivity() instanceof RecepcionMineralesActivity){
                        RecepcionMineralesActivity obj = (RecepcionMineralesActivity) getActivity();
                        obj.validarSend=1;
                    }
                    new MsgDialog(getContext(),"exito", "Datos guardados",false);
                    Dividir(null,true);
                }else {
                    new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }

            }else if(request.equals("CalHumComun")){
                if(object.getInt("status")==0){
                    DividirCalHumComun(new JSONObject(object.getJSONObject("data").toString()),""+TipoMue,false);
                }else {
                    new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }
            }else if(request.equals("Save")){
                if(object.getInt("status")==0){
                    new MsgDialog(getContext(),"exito", "Datos enviados",false);
                    if(getActivity() instanceof RecepcionMineralesActivity) {
                        RecepcionMineralesActivity main = (RecepcionMineralesActivity) getActivity();
                        // Marks the activity's unit as stage "03" once the server accepts the
                        // stage update.
                        main.UnidMuestra.setUniMueEta("03");
                    }

                }else {
                    new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Resets both lists to one blank bag with Opcion "" and a blank header, shown through a new
     * adapter labeled T.
     */
    public void Add_box(String T){
        String S = ""+T;
        ListaBolsas = new ArrayList<RecepMinDividaSubBean>();
        ListBox = new ArrayList<>();
        RecepMinDividaSubBean bean = new RecepMinDividaSubBean("","","","",
                "","","","","","","");
        ListaBolsas.add(bean);
        cv = new RecepMinDivididaBean("","","","",
                "","","","","",ListaBolsas,"");

        adapter= new RecepcionMinTabDivididaAdapter(getContext(), ListaBolsas, this, ""+S);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }
    public void NewActa(){

    }
    public void ValidarEstado(){

    }
    /**
     * Asks the server to move this unit to stage "03". The reply is handled under "Save".
     */
    public void SendState(){
        new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa?UniMueNum=" + UniMuestra.getUniMueNum().toString().trim()+"&UniMueEta=03", "", this, "Save");
    }
    public void save(){

    }
    /**
     * For a unit at stage "03" it hides the activity's bottom navigation and add button. Other
     * stages leave them as they are.
     */
    public void ButtonG(){
        if(UniMuestra.getUniMueEta().trim().equals("03")){
            if(getActivity() instanceof RecepcionMineralesActivity) {
                RecepcionMineralesActivity main = (RecepcionMineralesActivity) getActivity();
                main.bottomNavigationView.setVisibility(View.GONE);
                main.btn_add.setVisibility(View.GONE);
            }
        }
    }
    /**
     * At stage "03" it makes the method, tool, count, slider and time inputs non-editable. Nothing
     * here turns them back on.
     */
    public void EnableAll(){
        if(UniMuestra.getUniMueEta().trim().equals("03")){
            et_metodo.setEnabled(false);
            et_herramientas.setEnabled(false);
            et_num_inc.setEnabled(false);
            incr.setEnabled(false);
            et_tiempo_ini.setEnabled(false);
            et_tiempo_fin.setEnabled(false);
        }
    }
    /**
     * Fills in the default method code "04" and tool code "05", with display names from the stored
     * master lists. The codes go into the content descriptions that SendDividir reads.
     */
    public void ItemMuestraHerr(){
        et_metodo.setText(AppPreferences.getNameItemMaster(getContext(),"METMUEMIN", "04"));
        et_metodo.setContentDescription("04");
        et_herramientas.setText(AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN","05"));
        et_herramientas.setContentDescription("05");
    }
}
