/*
 * Drives a sampling tab: it loads a sample unit's sample, bags, big bags and zones from a web
 * service, lets the user edit them through selector dialogs, seek bars and list adapters, and
 * posts them back. Loading takes two steps: Muestra(null,true) sends a GET, and wsResponse routes
 * the reply, matched by its tag string, back into Muestra(data,false), which rebuilds the bag
 * lists and fills the form. SendMuestra, BotonSeleccion and SendState also post data, and
 * wsResponse handles their replies by tag. The bag lists, their deletion lists, cv and the
 * adapters are fields that these methods share. The sample unit's stage code decides whether the
 * form stays editable (EnableAll) and which activity controls are shown (ButtonG).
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.adapters.MuestreoMinTabMuestraAdapter;
import pe.elmelix.mineral.adapters.MuestreoMinTabMuestraBigBagAdapter;
import pe.elmelix.mineral.adapters.MuestreoMinTabMuestraHumAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinMuestraBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBigBagBean;
import pe.elmelix.mineral.beans.RecepMinRecepZonaBean;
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
 * Fragment for the sample tab. It is its own click and focus listener for the selector fields, and
 * its own CallbackInterface, so every WS call started here answers through wsResponse.
 */
public class MuestreoMineralesTabMuestFragment extends Fragment implements  View.OnClickListener, CallbackInterface ,View.OnFocusChangeListener{


    /**
     * Static, so every instance of this fragment shares one adapter, and other classes can reach
     * it without a reference to the fragment.
     */
    public static MuestreoMinTabMuestraAdapter adapter;
    public static MuestreoMinTabMuestraHumAdapter adapterHum;
    public MuestreoMinTabMuestraBigBagAdapter adapterBigBag;
    /**
     * Set to 1 by Muestra just before it writes et_mn. The et_mn watcher then resets it to 0 and
     * skips Add_box, so filling in a loaded sample type does not wipe the loaded bags.
     */
    int TipoFlag=0;
    /**
     * Holds the common and quality bags, whose BolTipMue is "01" or "03". ListaBolsasD keeps the
     * saved bags removed from it and marked "D", so the server can be told of them. The deletion
     * list is only emptied after a successful SendMuestra.
     */
    List<RecepMinMuestraSubBean> ListaBolsas;
    List<RecepMinMuestraSubBean> ListaBolsasD;

    List<RecepMinMuestraBean> ListBox;
    List<RecepMinRecepZonaBean> ListZone;
    /**
     * Big bag rows shown in lv_list_bolsa. The same list goes to
     * MuestreoMinTabMuestraBigBagAdapter, so check marks and seals set in the rows can be read
     * back here by BotonSeleccion.
     */
    List<RecepMinMuestraSubBigBagBean> ListaBigBag;

    //hum
    List<RecepMinMuestraSubBean> ListaBolsasHum;
    /**
     * Humidity bags, with BolTipMue "02", and the saved humidity bags removed from them. They work
     * like ListaBolsas and ListaBolsasD.
     */
    List<RecepMinMuestraSubBean> ListaBolsasHumD;
    /**
     * cv is the sample bean that Muestra or Add_box built last. After a load it holds the last
     * entry of listaMuestra, and the form fields are filled from it.
     */
    public RecepMinMuestraBean cv,cvHum;

    TextInputEditText et_metodo,et_herramientas,et_mn,et_obss;
    EditText et_num_inc,et_num_incH,tv_zona;

    ListView lv_list_box,lv_list_box_hum,lv_list_bolsa;
    SeekBar incr,incrH;

    public RecepMinUnidBean UniMuestra;
    public RecepcionMineralesOLBean OL;

    /**
     * Option lists for the selector dialogs. Of them, only OPzonas is filled here, by Muestra from
     * listaZona, and the zone dialog reads it. Until a load finishes it is null.
     */
    List <ParametrosBean> OPmetodos;
    List <ParametrosBean> OPherra;
    List <ParametrosBean> OPtipo;
    List <ParametrosBean> OPzonas;

    TextInputLayout it_metodo;

    TextView tv_placa,tv_incH;

    LinearLayout list_entradas,ll_bigbag;

    Button btn_particion;

    public SwitchCompat onOffSwitch;

    private UserBean user;

    /**
     * Created while the fragment is being constructed. It is used only to resize ListViews to fit
     * their rows.
     */
    private Utils utils = new Utils(getContext());

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public MuestreoMineralesTabMuestFragment() {
        // Required empty public constructor
    }


    /**
     * Binds the views and reads the sample unit, the order (OL) and the user from AppPreferences.
     * It sets the seek bar and text defaults before any listener is attached, so those first
     * writes trigger nothing. It then starts the load for stages "01", "1" and "02" and wires the
     * listeners. ButtonG and EnableAll run again at the end of each successful load.
     */
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_recep_min_muestra, container, false);

        lv_list_box = view.findViewById(R.id.lv_list_box);
        lv_list_box_hum = view.findViewById(R.id.lv_list_box_hum);
        lv_list_bolsa = view.findViewById(R.id.lv_list_bolsa);

        et_metodo = view.findViewById(R.id.et_metodo);
        it_metodo = view.findViewById(R.id.it_metodo);
        et_herramientas = view.findViewById(R.id.et_herramientas);
        et_mn = view.findViewById(R.id.et_mn);
        et_obss = view.findViewById(R.id.et_obss);
        et_num_inc = view.findViewById(R.id.et_num_inc);
        et_num_incH = view.findViewById(R.id.et_num_incH);
        incr = view.findViewById(R.id.incr);
        incrH = view.findViewById(R.id.incrH);
        tv_placa = view.findViewById(R.id.tv_placa);
        tv_incH = view.findViewById(R.id.tv_incH);

        // The stored sample unit gives the title, stage and number used in every request and check
        // below.
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());

        onOffSwitch = view.findViewById(R.id.sc_on);

        btn_particion = view.findViewById(R.id.btn_particion);

        tv_zona= view.findViewById(R.id.tv_zona);


        ll_bigbag = view.findViewById(R.id.ll_bigbag);

        OL=AppPreferences.getMineralesPreference(getActivity());

        user = AppPreferences.getUserPreference(getActivity());

        tv_placa.setText("");
        Log.w("UniMuestra.getUniMueCod()",""+UniMuestra.getUniMueCod());
        tv_placa.setText(""+UniMuestra.getUniMueTit());



        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        editTextSelector(et_mn);
        editTextSelector(tv_zona);

        // Puts the cursor at the end of the increment field. The watchers below do the same after
        // each edit.
        et_num_inc.setSelection(et_num_inc.length());

        // Both seek bars accept 0 to 990 increments. A typed value above 990 is clamped by
        // SeekBar, and onProgressChanged then writes the clamped value back into the field.
        incr.setMax(990);
        incrH.setMax(990);

        incr.setProgress(25);
        et_num_inc.setText("25");

        incrH.setProgress(25);
        et_num_incH.setText("25");

        ListaBolsasD = new ArrayList<>();
        ListaBolsasHumD = new ArrayList<>();
        ListZone = new ArrayList<>();
        // The switch starts in its layout state. The partition button shows only while it is on,
        // and HideCheck passes that state to the big bag rows.
        if (onOffSwitch.isChecked()){
            btn_particion.setVisibility(View.VISIBLE);
            HideCheck(onOffSwitch.isChecked());
        }
        else{
            btn_particion.setVisibility(View.GONE);
            HideCheck(onOffSwitch.isChecked());
        }

        // Trip type "03" on the order shows the big bag section. For any other code the section is
        // hidden.
        if (OL.getTipTraMin().toString().trim().equals("03")){
            ll_bigbag.setVisibility(View.VISIBLE);
        }else{
            ll_bigbag.setVisibility(View.GONE);
        }

        // Only stages "02", "01" and "1" trigger the GET. For any other stage the lists stay unset
        // until Add_box runs from a type choice.
        if (UniMuestra.getUniMueEta().toString().trim().equals("02") || UniMuestra.getUniMueEta().toString().trim().equals("01") || UniMuestra.getUniMueEta().toString().trim().equals("1")){
            Muestra(null,true);
        }

        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btn_particion.setVisibility(View.VISIBLE);
                    HideCheck(isChecked);
                } else{
                    btn_particion.setVisibility(View.GONE);
                    HideCheck(isChecked);
                }
            }
        });

        // Seek bar and text field mirror each other. Setting the text fires the field watcher,
        // which calls setProgress with the same value. SeekBar does not report an unchanged
        // progress, so the loop stops after one round.
        incr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                et_num_inc.setText(""+progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        incrH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                et_num_incH.setText(""+progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        et_mn.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Choosing a type through the dialog rebuilds the bag lists. "COMÚN" goes to
                // Add_box("Común") and "CAL + HUM" to Add_box("Calidad"). A write made during a
                // load is skipped once, through TipoFlag.
                if (TipoFlag==1){
                    TipoFlag=0;
                } else if (charSequence.toString().equals("COMÚN")) {
                    Add_box("Común");

                } else if (charSequence.toString().equals("CAL + HUM")) {
                    Add_box("Calidad");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_num_inc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is ignored. Text that does not parse, such as "-" or more digits than
                // an int holds, is caught and ignored, so the seek bar keeps its last value.
                if(charSequence.length()>0){
                    try{
                        int valor=Integer.parseInt(charSequence.toString());
                        incr.setProgress(valor);
                        et_num_inc.setSelection(charSequence.length());
                    }catch (Exception er){

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_num_incH.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0){
                    try{
                        int valor=Integer.parseInt(charSequence.toString());
                        incrH.setProgress(valor);
                        et_num_incH.setSelection(charSequence.length());
                    }catch (Exception er){

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Sends the checked big bags to create new sample units. See BotonSeleccion.
        btn_particion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BotonSeleccion();
            }
        });

        // These listeners replace the click and focus listeners that editTextSelector gave
        // tv_zona. The zone field therefore opens its own dialog with OPzonas instead of going
        // through onClickOrFocusToSelector.
        tv_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectOptionDialog(getActivity(), "",tv_zona, false, OPzonas);
            }
        });

        tv_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    new SelectOptionDialog(getActivity(), "",tv_zona, false, OPzonas);
                }
            }
        });

        ButtonG();
        EnableAll();

        return view;
    }

    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    /**
     * Opens the selector only when focus is gained, not when it is lost.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b){
            onClickOrFocusToSelector(view);
        }
    }

    /**
     * Maps each selector field to its master-list dialog: "TIPMUEMIN" for the sample type,
     * "METMUEMIN" for the method and "HERMUEMIN" for the tool. The dialog writes the chosen item
     * into the view.
     */
    public void onClickOrFocusToSelector(View v){
        if(v!=null) {
            switch (v.getId()) {
                case R.id.et_mn:
                    new SelectOptionDialog(getContext(), "TIPMUEMIN", v, false, null);
                    break;
                case R.id.et_metodo:
                    new SelectOptionDialog(getContext(), "METMUEMIN", v, false, null, "M");
                    break;
                case R.id.et_herramientas:
                    // The tool list is filtered by the chosen method's code, which the method
                    // field keeps in its content description. With no method chosen, only a toast
                    // is shown.
                    if (et_metodo.getContentDescription() == null || et_metodo.getContentDescription().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Seleccionar método", Toast.LENGTH_SHORT).show();
                    }else{
                        new SelectOptionDialog(getContext(), "HERMUEMIN", v, false, null, "M", ""+et_metodo.getContentDescription().toString().trim());
                    }
                    break;

            }
        }
    }

    /**
     * Turns an EditText into a read-only selector. With no key listener it cannot be typed in, and
     * a click or gained focus opens the dialog through this fragment.
     */
    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }


    /**
     * Removes the bag at posicion from the humidity list (TipoBag true) or the common list. A bag
     * with a real BolNum was saved before, so it is marked "D" and kept in the matching deletion
     * list for the next SendMuestra. A bag whose BolNum is "" or "null" was never saved and is
     * simply dropped. Setting the same adapter again redraws the list.
     */
    public void deleteList(int posicion, boolean TipoBag){
        if (TipoBag){
            if (!(ListaBolsasHum.get(posicion)).getBolNum().toString().trim().equals("") && !(ListaBolsasHum.get(posicion)).getBolNum().toString().trim().equals("null")){
                (ListaBolsasHum.get(posicion)).setOpcion("D");
                ListaBolsasHumD.add(ListaBolsasHum.get(posicion));
            }
            ListaBolsasHum.remove(posicion);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);
        }else{
            if (!(ListaBolsas.get(posicion)).getBolNum().toString().trim().equals("") && !(ListaBolsas.get(posicion)).getBolNum().toString().trim().equals("null")){
                (ListaBolsas.get(posicion)).setOpcion("D");
                ListaBolsasD.add(ListaBolsas.get(posicion));
            }
            ListaBolsas.remove(posicion);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }
    }

    /**
     * Appends a new unsaved bag, with an empty BolNum, to the chosen list and rebuilds that list's
     * adapter. Because BolNum stays empty, deleteList later drops the row without a deletion
     * record.
     */
    public void addList(int codigo, String numero, String TipoCod ,boolean TipoBag){
        if (TipoBag){
            RecepMinMuestraSubBean add_t = new RecepMinMuestraSubBean("",""+TipoCod,"",""+numero,"","","","","","","");
            ListaBolsasHum.add(add_t);

            adapterHum = new MuestreoMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);
        }else{
            RecepMinMuestraSubBean add_t = new RecepMinMuestraSubBean("",""+TipoCod,"",""+numero,"","","","","","","");
            ListaBolsas.add(add_t);

            adapter = new MuestreoMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }

    }

    /**
     * With param true, it only sends the GET, and the reply comes back through wsResponse. With
     * param false, it rebuilds every list from data and fills the form. Any JSON or parse error
     * lands in the final catch, and that also skips ButtonG and EnableAll.
     */
    public void Muestra(JSONObject data,boolean param){
        if (param){
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                // The level is fixed to "01", the same value SendMuestra puts on the sample it
                // posts. The unit number comes from the activity's UnidMuestra, not from the one
                // in preferences.
                new WS(getContext(), "GET",WS.mn+"muestra?DotEmiCod=" + ma.UnidMuestra.getDotEmiCod() + "&UniMueNum=" + ma.UnidMuestra.getUniMueNum().toString().trim() + "&OcmNum=" + OL.getOcmNum() + "&OinNum=" + OL.getOinNum() + "&MtrNiv=01", "", this, "Muestra");
            }
        }else{
            // Every list is replaced with a fresh one, so rows from an earlier load or from
            // Add_box do not linger. The deletion lists and ListZone are not reset here.
            ListaBolsas = new ArrayList<>();
            ListaBolsasHum = new ArrayList<>();
            ListaBigBag = new ArrayList<>();
            ListBox = new ArrayList<>();

            try{

                new Gson().toJson(data);
                JSONArray array = data.getJSONArray("listaMuestra");
                JSONArray arrayBolson = data.getJSONArray("listaBolson");
                JSONArray arrayZona = data.getJSONArray("listaZona");


                // Each zone gives a full bean in ListZone and an id and name pair in OPzonas for
                // the zone dialog. A missing key throws and aborts the whole load.
                OPzonas = new ArrayList<>();
                if (arrayZona.length() > 0){
                    for (int i = 0; i < arrayZona.length(); i++) {
                        RecepMinRecepZonaBean cv = new RecepMinRecepZonaBean(arrayZona.getJSONObject(i).getString("OriCod"),arrayZona.getJSONObject(i).getString("MaeCabCod"),arrayZona.getJSONObject(i).getString("MaeDetCod"),arrayZona.getJSONObject(i).getString("MaeDetDes"),arrayZona.getJSONObject(i).getString("MaeOrd"),arrayZona.getJSONObject(i).getString("MaeEst"));
                        ListZone.add(cv);

                        ParametrosBean mp = new ParametrosBean(arrayZona.getJSONObject(i).getString("MaeDetCod"),arrayZona.getJSONObject(i).getString("MaeDetDes"));
                        OPzonas.add(mp);
                    }
                }

                if (arrayBolson.length()>0){
                    lv_list_bolsa.setVisibility(View.VISIBLE);
                }else{
                    lv_list_bolsa.setVisibility(View.GONE);
                }

                for (int a = 0; a < arrayBolson.length(); a++){
                    RecepMinMuestraSubBigBagBean bi = new RecepMinMuestraSubBigBagBean(arrayBolson.getJSONObject(a).getString("BsnNum"), arrayBolson.getJSONObject(a).getString("CmnNum"), arrayBolson.getJSONObject(a).getString("UniMueNum"), "",arrayBolson.getJSONObject(a).getString("BsnCodPreCli"),arrayBolson.getJSONObject(a).getString("BsnCodPreSgs"), arrayBolson.getJSONObject(a).getString("BsnPreEst"), arrayBolson.getJSONObject(a).getString("EstDes"), arrayBolson.getJSONObject(a).getString("Opcion"), false);
                    ListaBigBag.add(bi);
                }

                adapterBigBag = new MuestreoMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this, "Big bag - Precintados");
                lv_list_bolsa.setAdapter(adapterBigBag);
                utils.updateListViewHeight(lv_list_bolsa);

                // With no sample on the server, method "01" and tool "12" are preset from the
                // master lists. The sample type, bags and increments are left as they are.
                if(array.length()==0 || data.getString("listaMuestra").toString().equals("[]") || data.getString("listaMuestra").toString().isEmpty()){
                    et_metodo.setText(AppPreferences.getNameItemMaster(getContext(), "METMUEMIN", "01"));
                    et_metodo.setContentDescription("01");
                    et_herramientas.setText(AppPreferences.getNameItemMaster(getContext(), "HERMUEMIN", "12"));
                    et_herramientas.setContentDescription("12");
                }else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray jsSubArray = array.getJSONObject(i).getJSONArray("listaBolsa");

                        for (int j = 0; j < jsSubArray.length(); j++) {
                            RecepMinMuestraSubBean cv = new RecepMinMuestraSubBean(jsSubArray.getJSONObject(j).getString("BolNum"), jsSubArray.getJSONObject(j).getString("MtrNum"), jsSubArray.getJSONObject(j).getString("BolCod"), jsSubArray.getJSONObject(j).getString("BolTipMue"),jsSubArray.getJSONObject(j).getString("BolCodPre"), jsSubArray.getJSONObject(j).getString("BolPso"), jsSubArray.getJSONObject(j).getString("BolDis"),jsSubArray.getJSONObject(j).getString("BolFeh"), jsSubArray.getJSONObject(j).getString("Opcion"),jsSubArray.getJSONObject(j).getString("ListaArchivo"),jsSubArray.getJSONObject(j).getString("Obs"));

                            // Bags are sorted by BolTipMue. "01" and "03" go to the common list
                            // and "02" to the humidity list. Any other code is dropped from the
                            // form and is not sent back later.
                            if (jsSubArray.getJSONObject(j).getString("BolTipMue").trim().equals("01")  || jsSubArray.getJSONObject(j).getString("BolTipMue").trim().equals("03")) {
                                ListaBolsas.add(cv);
                            }else if (jsSubArray.getJSONObject(j).getString("BolTipMue").trim().equals("02")) {
                                ListaBolsasHum.add(cv);
                            }

                        }
                    }

                    adapter = new MuestreoMinTabMuestraAdapter(getContext(), ListaBolsas);
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);



                    // The humidity list is shown only if the load gave at least one humidity bag.
                    if (ListaBolsasHum.size() != 0){
                        lv_list_box_hum.setVisibility(View.VISIBLE);
                        adapterHum = new MuestreoMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
                        lv_list_box_hum.setAdapter(adapterHum);
                        utils.updateListViewHeight(lv_list_box_hum);
                    }else{
                        lv_list_box_hum.setVisibility(View.GONE);
                    }



                    // Each pass overwrites cv and gives it the same ListaBolsas. With two samples,
                    // cv ends as the second one, and the form below shows its values.
                    for (int i = 0; i < array.length(); i++) {
                        cv = new RecepMinMuestraBean(array.getJSONObject(i).getString("MtrNum"),array.getJSONObject(i).getString("UniMueNum"),array.getJSONObject(i).getString("AtaNum"),array.getJSONObject(i).getString("MtrNroInc"),array.getJSONObject(i).getString("MtrMet"),array.getJSONObject(i).getString("MtrHta"),array.getJSONObject(i).getString("MtrTip"),array.getJSONObject(i).getString("MtrNiv"),array.getJSONObject(i).getString("Opcion"),ListaBolsas,array.getJSONObject(i).getString("Obs"),array.getJSONObject(i).getString("MtrSegNroInc"));
                        ListBox.add(cv);
                    }

                    TipoFlag=1;
                    // TipoFlag was set first, because this setText fires the et_mn watcher.
                    // Without the flag, the watcher would call Add_box and erase the bags just
                    // loaded.
                    et_mn.setText(cv.getMtrTip().toString() != null && !cv.getMtrTip().toString().isEmpty() ? AppPreferences.getNameItemMaster(getContext(), "TIPMUEMIN", cv.getMtrTip().toString().trim()) : "");
                    et_mn.setContentDescription(cv.getMtrTip() != null && !cv.getMtrTip().isEmpty() ? cv.getMtrTip().trim() : "");
                    et_metodo.setText(cv.getMtrMet() != null && !cv.getMtrMet().isEmpty() ? AppPreferences.getNameItemMaster(getContext(), "METMUEMIN", cv.getMtrMet().toString().trim()) : "");
                    et_metodo.setContentDescription(cv.getMtrMet() != null && !cv.getMtrMet().isEmpty() ? cv.getMtrMet().trim() : "");
                    et_herramientas.setText(cv.getMtrHta() != null && !cv.getMtrHta().isEmpty() ? AppPreferences.getNameItemMaster(getContext(), "HERMUEMIN", cv.getMtrHta().toString()) : "");
                    et_herramientas.setContentDescription(cv.getMtrHta() != null && !cv.getMtrHta().isEmpty() ? cv.getMtrHta().trim() : "");
                    et_obss.setText(cv.getObs() != null && !cv.getObs().toString().trim().equals("null") ? cv.getObs().toString() : "");
                    try{
                        // The zone is matched by comparing the upper-cased, trimmed option id with
                        // the trimmed codigoZona. If data has no codigoZona, getString throws and
                        // the field falls back to "Zonas" with an empty code.
                        if (OPzonas.size() != 0){
                            for (int i = 0; i < OPzonas.size(); i++) {
                                if (OPzonas.get(i).getId().toString().toUpperCase().trim().equals(data.getString("codigoZona").trim())){
                                    tv_zona.setText(OPzonas.get(i).getNombre());
                                    tv_zona.setContentDescription(OPzonas.get(i).getId());
                                    break;
                                }
                            }
                        }
                    }catch (Exception ex){
                        tv_zona.setText("Zonas");
                        tv_zona.setContentDescription("");
                    }


                    if (getActivity() instanceof MuestreoMineralesActivity) {
                        MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                        // Passes the sample type code to the activity, which keeps it through
                        // setSendmueDiv.
                        ma.setSendmueDiv("" + et_mn.getContentDescription().toString());
                        Log.w("TipoMue DIV",":::"+ma.getSendmueDiv());
                    }

                    // A stored increment count wins. Otherwise 25 is used. A non-numeric count
                    // makes parseInt throw, and the outer catch ends the load there.
                    if (cv.getMtrNroInc() != null && !cv.getMtrNroInc().trim().equals("null") && !cv.getMtrNroInc().trim().equals("")){
                        int val=Integer.parseInt(cv.getMtrNroInc());
                        incr.setProgress(val);
                        et_num_inc.setText(""+val);
                    }else{
                        incr.setProgress(25);
                        et_num_inc.setText("25");
                    }

                    // Sample type "02" hides the second increment control. For other types a
                    // stored second count is shown, or 25 is set when none is stored.
                    if (cv.getMtrTip().trim().equals("02")) {
                        incrH.setVisibility(View.GONE);
                        et_num_incH.setVisibility(View.GONE);
                    } else {

                        if (cv.getMtrSegNroInc() != null && !cv.getMtrSegNroInc().trim().equals("null") && !cv.getMtrSegNroInc().trim().equals("")){
                            int val=Integer.parseInt(cv.getMtrSegNroInc());
                            incrH.setProgress(val);
                            et_num_incH.setText(""+val);
                            incrH.setVisibility(View.VISIBLE);
                            et_num_incH.setVisibility(View.VISIBLE);
                        }else{
                            incrH.setProgress(25);
                            et_num_incH.setText("25");
                        }
                    }
                }

                ButtonG();
                EnableAll();
            }catch (Exception er){
                er.printStackTrace();
            }
        }
    }

    /**
     * Copies the form into rs, merges every bag list, checks the bag times and sends one JSON body
     * to muestra/add. The reply is handled as "SendMuestra". The selectors keep their codes in
     * content descriptions. If one of them is null, toString throws, and the catch shows
     * "Verificar datos" instead of the field-specific toast.
     */
    public void SendMuestra(RecepMinMuestraBean rs){
        try{
            rs.setOpcion("");
            rs.setMtrNiv("01");
            rs.setMtrMet("" + et_metodo.getContentDescription().toString());
            rs.setMtrHta("" + et_herramientas.getContentDescription().toString());
            rs.setMtrTip("" + et_mn.getContentDescription().toString());
            rs.setMtrNroInc("" + et_num_inc.getText());
            rs.setUniMueNum(""+UniMuestra.getUniMueNum());
            rs.setObs(""+et_obss.getText().toString());
            rs.setMtrSegNroInc(""+et_num_incH.getText());


            // Humidity bags and both lists of deleted bags join ListaBolsas in the list sent. The server
            // receives a single list in which rows are told apart by BolTipMue and by Opcion "D".
            List<RecepMinMuestraSubBean> envio = new ArrayList<>(ListaBolsas);
            for(int i =0; i < ListaBolsasHum.size(); i++){
                envio.add(ListaBolsasHum.get(i));
            }

            for(int i =0; i < ListaBolsasHumD.size(); i++){
                envio.add(ListaBolsasHumD.get(i));
            }

            for(int i =0; i < ListaBolsasD.size(); i++){
                envio.add(ListaBolsasD.get(i));
            }

            // True only if every merged row has a non-empty BolFeh, and also when there are no
            // rows. The loop stops at the first row whose time is empty.
            Boolean HoraValidation=true;
            for (int c=0; c<envio.size(); c++){
                if (envio.get(c).getBolFeh().length()<=0){
                    HoraValidation=false;
                    break;
                }else{
                    HoraValidation=true;
                }
            }
            rs.setListaBolsa(envio);
            // String concatenation turns a null MtrNum into the text "null".
            rs.setMtrNum(""+rs.getMtrNum());


            String Zona="";
            try {
                // A null zone description throws here, and Zona stays empty.
                Zona=""+tv_zona.getContentDescription().toString();
            }catch (Exception x){

            }

            String Pendiente=new Gson().toJson(rs);
            String formData=new Gson().toJson(ListaBigBag);

            // The body is built by hand around the Gson output: the zone code, the unit number,
            // the sample wrapped in a one-element array, the big bag array and the user id.
            formData = "{\"codigoZona\": \""+Zona+"\",\"UniMueNum\": \""+UniMuestra.getUniMueNum()+"\", \"listaMuestra\": ["+Pendiente+"],\"listaBolson\": "+formData+", \"username\": \""+user.getID()+"\"}";

            Log.w("SEND DATA MUESTRA ",""+formData);

            // The checks run in a fixed order: increment, method, tool, type, sample, then bag
            // times. Only the first one that fails is reported, and the POST is sent only when all
            // of them pass.
            if (et_num_inc.getText().length() != 0) {
                if (et_metodo.getContentDescription().toString().length() != 0) {
                    if (et_herramientas.getContentDescription().toString().length() != 0) {
                        if (et_mn.getContentDescription().toString().length() != 0) {
                            if (Pendiente.trim().length() != 0) {
                                if (HoraValidation){
                                    new WS(getContext(),"POST", WS.mn+"muestra/add",""+formData,this,"SendMuestra");
                                }else{
                                    Toast.makeText(getActivity(), "Registrar hora en la muestra", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Verificar tipo de muestra", Toast.LENGTH_SHORT).show();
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
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Verificar datos", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dispatches on the tag given to WS. In every branch, status 0 means success. Otherwise the
     * server's msg is shown in an error dialog. Any exception while reading the reply is only
     * printed.
     */
    @Override
    public void wsResponse(JSONObject respuesta, String metodo) {

        try {


            if (metodo.equals("Muestra")) {
                if (respuesta.getInt("status") == 0){
                    Muestra(new JSONObject(respuesta.getJSONObject("data").toString()),false);
                }else{
                    new MsgDialog(getContext(), "error", respuesta.getString("msg"), false);
                    // A failed load clears both bag lists. "Bolsa" matches neither type in
                    // Add_box, so no starter row is added.
                    Add_box("Bolsa");
                }
            }else if (metodo.equals("SendMuestra")) {
                if (respuesta.getInt("status") == 0){
                    // The deletions have been applied on the server, so the lists are emptied to
                    // keep them from being sent again. The form is then reloaded from the server.
                    ListaBolsasD = new ArrayList<>();
                    ListaBolsasHumD = new ArrayList<>();
                    if (getActivity() instanceof MuestreoMineralesActivity) {
                        MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                        ma.validarSend=1;
                    }
                    new MsgDialog(getContext(), "exito", "", false);
                    Muestra(null,true);
                }else{
                    new MsgDialog(getContext(), "error", respuesta.getString("msg"), false);
                }
            }else if (metodo.equals("SendMuestraBolson")) {
                if (respuesta.getInt("status") == 0){
                    new MsgDialog(getContext(), "exito", "Datos guardados", false);
                    // The bags sent by BotonSeleccion are removed from the list. NewLista uses the
                    // same cutoff as OnlyTrueSeleccion, so only the rows that were posted are
                    // removed.
                    NewLista(ListaBigBag);
                }else{
                    new MsgDialog(getContext(), "error", respuesta.getString("msg"), false);
                }
            }else if (metodo.equals("Save")) {
                if (respuesta.getInt("status") == 0){
                    new MsgDialog(getContext(), "exito", "Datos enviados", false);
                    // Both branches set the local and activity stage to "02". Only when
                    // TabDivision is not "true" does it also select the second tab and make it
                    // clickable.
                    if (OL.getTabDivision().toString().trim().equals("true")){
                        UniMuestra.setUniMueEta("02");
                        if (getActivity() instanceof MuestreoMineralesActivity) {
                            MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                            ma.UnidMuestra.setUniMueEta("02");
                        }
                    }else{
                        UniMuestra.setUniMueEta("02");
                        if (getActivity() instanceof MuestreoMineralesActivity) {
                            MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                            ma.UnidMuestra.setUniMueEta("02");
                            ma.tabLayout.getTabAt(1).select();
                            ma.tabStrip.getChildAt(1).setClickable(true);
                            ma.tabStrip.getChildAt(1).setBackgroundColor(Color.parseColor("#006e6e6e"));
                        }
                    }
                }else{
                    new MsgDialog(getContext(), "error", respuesta.getString("msg"), false);
                }
            }

        }catch (Exception e){

            e.printStackTrace();
        }

    }

    /**
     * Resets the bag lists and adapters, then seeds them by sample type. "Común" gives one common
     * row with BolTipMue "03", hides the humidity controls and sets the second count to "0".
     * "Calidad" gives a "01" common row and a "02" humidity row, with the second count at 25. Any
     * other type leaves both lists empty. The deletion lists are kept.
     */
    public void Add_box(String TipoMue){
        ListaBolsas = new ArrayList<>();
        ListaBolsasHum = new ArrayList<>();

        ListaBolsas.clear();
        ListaBolsasHum.clear();

        lv_list_box.setAdapter(null);
        lv_list_box_hum.setAdapter(null);

        ListBox = new ArrayList<>();

        if (TipoMue.toUpperCase().equals("COMÚN")){
            et_num_incH.setVisibility(View.GONE);
            incrH.setVisibility(View.GONE);
            tv_incH.setVisibility(View.GONE);
            lv_list_box_hum.setVisibility(View.GONE);
            et_num_incH.setText("0");
            RecepMinMuestraSubBean add_t = new RecepMinMuestraSubBean("","","","03","","","","","","","");
            ListaBolsas.add(add_t);
            cv = new RecepMinMuestraBean("","","","","","","","","",ListaBolsas ,"","");
            adapter = new MuestreoMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }



        // The match ignores case and spaces, so "Calidad" and "CALIDAD" both qualify.
        if (TipoMue.toUpperCase().replace(" ","").equals("CALIDAD")) {
            et_num_incH.setVisibility(View.VISIBLE);
            incrH.setVisibility(View.VISIBLE);
            tv_incH.setVisibility(View.VISIBLE);
            lv_list_box_hum.setVisibility(View.VISIBLE);
            incrH.setProgress(25);
            et_num_incH.setText("25");


            RecepMinMuestraSubBean add_t = new RecepMinMuestraSubBean("","","","01","","","","","","","");
            ListaBolsas.add(add_t);
            cv = new RecepMinMuestraBean("","","","","","","","","",ListaBolsas,"","");
            adapter = new MuestreoMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);


            RecepMinMuestraSubBean add_tHum = new RecepMinMuestraSubBean("","","","02","","","","","","","");
            ListaBolsasHum.add(add_tHum);
            cvHum = new RecepMinMuestraBean("","","","","","","","","",ListaBolsasHum,"","");
            adapterHum = new MuestreoMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);

        }
    }

    /**
     * Replaces the big bag list with one blank, unchecked row and shows the section.
     */
    public void Add_bigBag(){
        ListaBigBag = new ArrayList<>();

        RecepMinMuestraSubBigBagBean bi = new RecepMinMuestraSubBigBagBean("", "", "", "","","", "", "", "", "", false);
        ListaBigBag.add(bi);

        adapterBigBag = new MuestreoMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this, "Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        lv_list_bolsa.setVisibility(View.VISIBLE);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * Sets the check mark on every big bag row. Until a load assigns adapterBigBag, it is null,
     * and the call from onCreateView throws and is ignored.
     */
    public void HideCheck(Boolean bandera) {
        try {
            adapterBigBag.Allcheck(bandera);
        } catch (Exception er) {

        }
    }

    /**
     * Sends the unit's stage update to "02". The reply runs the "Save" branch of wsResponse. The
     * sample type code goes to the activity first.
     */
    public void SendState(){
        if (getActivity() instanceof MuestreoMineralesActivity) {
            MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
            ma.setSendmueDiv("" + et_mn.getContentDescription().toString());
        }

        new WS(getActivity(), "POST", WS.mn+"unimue/updateetapa?UniMueNum=" + UniMuestra.getUniMueNum().toString().trim() + "&UniMueEta=02", "", this, "Save");
    }

    /**
     * Posts the checked, sealed big bags to create new sample units for this order.
     * OnlyTrueSeleccion runs twice, once to test and once to build the body, so a missing seal can
     * show its toast twice.
     */
    public void BotonSeleccion(){
        if (OnlyTrueSeleccion(ListaBigBag).size() != 0) {
            String formData=" "+new Gson().toJson(OnlyTrueSeleccion(ListaBigBag));
            Log.w("SEND BOLSON DATA ",""+formData);
            new WS(getContext(), "POST",WS.mn+"unimue/newunimue?DotEmiCod=" + OL.getDotEmiCod()  + "&OriCod=" + OL.getOriCod().trim() + "&OcmNum=" + OL.getOcmNum().trim() + "&OinNum=" + OL.getOinNum().trim(), "" + formData, this, "SendMuestraBolson");
        } else {
            Toast.makeText(getActivity(), "Seleccionar bolsones", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the checked rows in order, up to the first checked row with no client seal. There it
     * shows a toast and returns what it has so far. For checked rows A sealed, B unsealed and C
     * sealed, only A is returned. If the first checked row has no seal, the result is empty and
     * BotonSeleccion sends nothing.
     */
    public List<RecepMinMuestraSubBigBagBean> OnlyTrueSeleccion(List<RecepMinMuestraSubBigBagBean> Avalidar){
        List<RecepMinMuestraSubBigBagBean> Alista=new ArrayList<>();
        for (int i=0; i<Avalidar.size(); i++){
            if (Avalidar.get(i).isCheck()){
                if (Avalidar.get(i).getBsnCodPreCli().length()==0){
                    Toast.makeText(getActivity(), "Ingresar precinto", Toast.LENGTH_SHORT).show();
                    return Alista;
                }else{
                    RecepMinMuestraSubBigBagBean biB=new RecepMinMuestraSubBigBagBean(Avalidar.get(i).getBsnNum(), Avalidar.get(i).getCmnNum(), Avalidar.get(i).getUniMueNum(), "", Avalidar.get(i).getBsnCodPreCli(),Avalidar.get(i).getBsnCodPreSgs(), Avalidar.get(i).getBsnEst(), Avalidar.get(i).getEstDes(), Avalidar.get(i).getOpcion(),Avalidar.get(i).getListaArchivo(), Avalidar.get(i).isCheck());
                    Alista.add(biB);
                }
            }
        }

        return Alista;
    }

    /**
     * Indices checked on ListaNew, before the first checked row without a client seal, are removed
     * from ListaBigBag, so both must be the same list or in the same order. It is called with
     * ListaBigBag itself.
     */
    public  void NewLista(List<RecepMinMuestraSubBigBagBean> ListaNew){
        // limite marks the first checked row without a seal. Only rows before it were sent, so
        // only those are removed. With all checked rows sealed, it stays at the list size.
        List<RecepMinMuestraSubBigBagBean> ListaBBiG=new ArrayList<>();
        int limite=ListaNew.size();
        for (int i=0; i<ListaNew.size(); i++){
            if (ListaNew.get(i).isCheck() && ListaNew.get(i).getBsnCodPreCli().length()==0){
                limite=i;
                break;
            }
        }
        // walk backwards so removals do not shift the indices still to be checked
        for (int i=limite-1; i>=0; i--){
            if (ListaNew.get(i).isCheck()){
                ListaBigBag.remove(i);
            }
        }
        // A new adapter shows the shortened list.
        adapterBigBag = new MuestreoMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this,"Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * Stages "02" and "03" lock every input on the form. Other stages leave the enabled state
     * unchanged and do not enable anything back.
     */
    public void EnableAll(){
        if (UniMuestra.getUniMueEta().toString().trim().replace(" ","").equals("02") || UniMuestra.getUniMueEta().toString().trim().replace(" ","").equals("03")){
            et_metodo.setEnabled(false);
            et_herramientas.setEnabled(false);
            et_mn.setEnabled(false);
            et_num_inc.setEnabled(false);
            et_num_incH.setEnabled(false);
            incr.setEnabled(false);
            incrH.setEnabled(false);
            onOffSwitch.setEnabled(false);
            et_obss.setEnabled(false);
            tv_zona.setEnabled(false);


        }
    }

    /**
     * Stages "02" and "03" hide the activity's bottom navigation. Other stages show it. The add
     * button is hidden in both cases.
     */
    public void ButtonG(){
        if (UniMuestra.getUniMueEta().toString().trim().replace(" ", "").equals("02") || UniMuestra.getUniMueEta().toString().trim().replace(" ", "").equals("03")) {
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                ma.bottomNavigationView.setVisibility(View.GONE);
                ma.btn_add.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() instanceof MuestreoMineralesActivity) {
                MuestreoMineralesActivity ma = (MuestreoMineralesActivity) getActivity();
                ma.bottomNavigationView.setVisibility(View.VISIBLE);
                ma.btn_add.setVisibility(View.GONE);
            }
        }
    }
}
