/*
 * Drives a tab for recording mineral samples of one sample unit: it loads the saved sample with
 * its bags, big bags and zones from a web service, and lets the user edit them. It also posts the
 * sample back, splits checked big bags into a new unit, and advances the unit's stage.
 * onCreateView binds the views and reads the unit and order from preferences, then asks for the
 * saved data through Muestra(null,true). Every web call answers through wsResponse, which routes
 * each reply by its tag. The bag lists, the lists of deleted bags, the static adapters and cv are
 * shared by all methods and are rebuilt on each load. Stage codes "02" and "03" lock the inputs
 * and hide the activity's action buttons.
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
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabMuestraAdapter;
import pe.elmelix.mineral.adapters.RecepcionMinTabMuestraBigBagAdapter;
import pe.elmelix.mineral.adapters.RecepcionMinTabMuestraHumAdapter;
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
 * Serves as the click and focus listener for the read-only selector fields, and as the WS callback
 * that receives every server reply through wsResponse.
 */
public class RecepcionMineralesTabMuestFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    /**
     * Set to 1 just before Muestra writes a loaded sample type into et_mn. The et_mn watcher then
     * skips one Add_box call, which would otherwise wipe the lists just loaded, and sets the flag
     * back to 0.
     */
    int TipoFlag =0;
    /**
     * Static adapters are replaced with a new instance each time their list is rebuilt. Each one
     * is given this fragment along with its list.
     */
    public static RecepcionMinTabMuestraAdapter adapter;
    public static RecepcionMinTabMuestraHumAdapter adapterHum;
    public static RecepcionMinTabMuestraBigBagAdapter adapterBigBag;
    ListView lv_list_box,lv_list_box_hum,lv_list_bolsa;
    /**
     * ListaBolsas holds bags of type "01" or "03" and ListaBolsasHum holds type "02". The two D
     * lists keep removed bags that already had a server number, marked "D", so the next save
     * reports them; they are emptied after a successful SendMuestra.
     */
    List<RecepMinMuestraSubBean> ListaBolsas,ListaBolsasHum,ListaBolsasD,ListaBolsasHumD;
    /**
     * Big bags of the unit. Its checked entries drive BotonSeleccion and are removed by NewLista
     * once the split succeeds.
     */
    List<RecepMinMuestraSubBigBagBean> ListaBigBag;
    TextInputEditText et_mn,et_metodo,et_herramientas,et_obss;
    /**
     * tv_zona is an EditText used as a zone picker. Its content description holds the chosen zone
     * code that SendMuestra sends as codigoZona.
     */
    EditText et_num_inc,et_num_incH,tv_zona;
    TextInputLayout it_metodo;
    List<RecepMinMuestraBean> ListBox;
    List<RecepMinRecepZonaBean> ListZone;
    /**
     * OPzonas is filled from listaZona as (code, description) options for the zone dialog. It
     * stays null until the first sample reply arrives.
     */
    List<ParametrosBean> OPmetodos,OPtipo,OPherra,OPzonas;
    LinearLayout list_entradas,ll_bigbag;
    SeekBar incr,incrH;
    TextView tv_placa,tv_incH;
    public SwitchCompat onOffSwitch;
    Button btn_particion;

    /**
     * cv is the sample being edited. Add_box creates a blank one, and Muestra sets it to the last
     * sample in listaMuestra; cvHum is set only for the quality-plus-humidity layout.
     */
    public RecepMinMuestraBean cv,cvHum;
    /**
     * Sample unit read from preferences. Its UniMueEta stage decides whether saved data is fetched
     * and whether inputs are locked, and UniMueNum goes into every save.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Order data from preferences. TipTraMin "03" shows the big-bag section, its numbers build the
     * request URLs, and TabDivision decides whether a completed Save moves to the third tab.
     */
    public RecepcionMineralesOLBean OL;

    private UserBean user;
    private Utils utils = new Utils(getContext());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_recep_min_muestra, container, false);


        lv_list_box = v.findViewById(R.id.lv_list_box);
        lv_list_box_hum = v.findViewById(R.id.lv_list_box_hum);
        lv_list_bolsa = v.findViewById(R.id.lv_list_bolsa);
        et_metodo = v.findViewById(R.id.et_metodo);

        it_metodo = v.findViewById(R.id.it_metodo);

        et_herramientas = v.findViewById(R.id.et_herramientas);
        et_mn = v.findViewById(R.id.et_mn);
        et_obss = v.findViewById(R.id.et_obss);
        et_num_inc = v.findViewById(R.id.et_num_inc);
        et_num_incH = v.findViewById(R.id.et_num_incH);
        tv_zona = v.findViewById(R.id.tv_zona);

        incr = v.findViewById(R.id.incr);
        incrH = v.findViewById(R.id.incrH);
        tv_placa = v.findViewById(R.id.tv_placa);
        tv_incH = v.findViewById(R.id.tv_incH);

        // Read before tv_placa is filled below, which shows the unit title from it.
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        onOffSwitch = v.findViewById(R.id.sc_on);
        btn_particion = v.findViewById(R.id.btn_particion);
        ll_bigbag = v.findViewById(R.id.ll_bigbag);

        // Read here so the TipTraMin check and the GET query below can use it.
        OL=AppPreferences.getMineralesPreference(getActivity());

        user = AppPreferences.getUserPreference(getActivity());

        tv_placa.setText(""+UniMuestra.getUniMueTit());

        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        editTextSelector(et_mn);

        et_num_inc.setSelection(et_num_inc.length());
        // Both counters run from 0 to 990 and start at 25. The text is set by hand because the
        // seek bar listeners are attached only further down, so setProgress here does not update
        // the fields.
        incr.setMax(990);
        incrH.setMax(990);
        incr.setProgress(25);
        et_num_inc.setText(""+25);
        incrH.setProgress(25);
        et_num_incH.setText(""+25);
        // Deleted-bag lists start empty and are appended to every sample sent. ListZone is created
        // here because Muestra only adds to it.
        ListaBolsasD =new ArrayList<>();
        ListaBolsasHumD =new ArrayList<>();
        ListZone=new ArrayList<>();

        // Both branches pass the switch state to HideCheck. At this point the big-bag adapter may
        // not be built yet, and HideCheck ignores the failure.
        if(onOffSwitch.isChecked()){
            btn_particion.setVisibility(View.VISIBLE);
            HideCheck(onOffSwitch.isChecked());
        }else {
            btn_particion.setVisibility(View.GONE);
            HideCheck(onOffSwitch.isChecked());
        }

        // Only transfer type "03" shows the big-bag block. Any other value hides it.
        if(OL.getTipTraMin().toString().trim().equals("03")){
            ll_bigbag.setVisibility(View.VISIBLE);
        }else {
            ll_bigbag.setVisibility(View.GONE);
        }

        // Saved samples are fetched on creation when the unit is at stage "01" or "02".
        if(UniMuestra.getUniMueEta().toString().trim().equals("02") || UniMuestra.getUniMueEta().toString().trim().equals("01")) {
            // This only sends the GET request. The lists and fields are filled later, when
            // wsResponse passes the reply to Muestra.
            Muestra(null,true);
        }

        // Turning the switch on shows the partition button and tells the big-bag adapter to show
        // its check boxes; turning it off hides both.
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btn_particion.setVisibility(View.VISIBLE);
                    HideCheck(isChecked);
                }else {
                    btn_particion.setVisibility(View.GONE);
                    HideCheck(isChecked);
                }

            }
        });

        // The seek bar writes its value into the text field, and the field's watcher writes it
        // back as progress. A typed 1000 is held by the seek bar at 990, which then rewrites the
        // field as "990".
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


        // Same two-way link as above, for the second increment count.
        incrH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                et_num_incH.setText(""+i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // et_mn shows the master name of the chosen sample type. "COMÚN" resets the form to one
        // common bag, "CAL + HUM" resets it to one quality bag and one humidity bag, and any other
        // text changes nothing.
        et_mn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A programmatic setText from Muestra is skipped once here, so loading a saved
                // sample does not replace its bags with blank ones.
                if( TipoFlag == 1){
                    TipoFlag=0;
                }else{
                    if(charSequence.toString().equals("COMÚN")){
                        Add_box("Común");
                    }else if(charSequence.toString().equals("CAL + HUM")){
                        Add_box("Calidad");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_num_inc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, and non-numeric text fails to parse and is dropped, so
                // the seek bar keeps its last value. Moving the cursor to the end keeps typing
                // natural after the seek bar rewrites the text.
                if(s.length()>0){
                    try{
                        int valor = Integer.parseInt(s.toString());
                        incr.setProgress(valor);
                        et_num_inc.setSelection(s.length());
                    }catch (Exception e){}

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_num_incH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the first count field, applied to the second counter.
                if(s.length()>0){
                    try{
                        int valor = Integer.parseInt(s.toString());
                        incrH.setProgress(valor);
                        et_num_incH.setSelection(s.length());
                    }catch (Exception e){}

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sends the checked big bags to be split into a new sample unit.
        btn_particion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BotonSeleccion();
            }
        });

        // The zone picker opens on a tap and also when the field gains focus. It lists OPzonas,
        // which is filled only after a sample reply has arrived.
        tv_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectOptionDialog selectOpt = new SelectOptionDialog(getActivity(), "",tv_zona,false,OPzonas);
            }
        });
        tv_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    SelectOptionDialog selectOpt = new SelectOptionDialog(getActivity(), "",tv_zona,false,OPzonas);
                }
            }
        });

        // Runs after every view is bound, so a unit already at stage "02" or "03" opens with its
        // inputs locked and the activity buttons hidden.
        ButtonG();
        EnableAll();
        return v;
    }

    /**
     * Called when the visibility of the fragment changes
     *
     * @param isVisibleToUser Flag indicating if the fragment is now visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reached from the three fields set up by editTextSelector.
     */
    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus opens a dialog. Losing focus does nothing.
        if(b){
            onClickOrFocusToSelector(view);
        }
    }

    /**
     * Opens the option dialog for the field that was touched, each one with its own master list
     * code. The chosen code is then read back from the field's content description, for example by
     * SendMuestra.
     */
    public void onClickOrFocusToSelector(View view) {
        if(view != null) {
            switch (view.getId()) {
                case R.id.et_metodo:
                    SelectOptionDialog selectOpt = new SelectOptionDialog(getContext(), "METMUEMIN", view,false,null,"M");
                    break;
                case R.id.et_herramientas:
                    // Tools depend on the method: the dialog gets the method code as a filter.
                    // Without a chosen method it only shows a toast.
                    if(et_metodo.getContentDescription() != null && !(et_metodo.getContentDescription().toString().length() == 0)) {
                        SelectOptionDialog selectOpt2 = new SelectOptionDialog(getContext(), "HERMUEMIN", view,false,null,"M",
                                ""+et_metodo.getContentDescription().toString().trim());
                    }else {
                        Toast.makeText(getActivity(),"Seleccionar método",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.et_mn:
                    SelectOptionDialog selectOpt3 = new SelectOptionDialog(getContext(), "TIPMUEMIN", view,false,null);
                    break;
            }
        }
    }

    /**
     * Turns an EditText into a picker: with no key listener it cannot be typed into. The focus
     * listener also covers a first tap that only focuses the field instead of clicking it.
     */
    public void editTextSelector(EditText editText){
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * index is the row within the chosen list. A bag whose BolNum is neither blank nor "null" came
     * from the server, so it is marked "D" and kept for the next save. For example, with BolNum
     * "5" and "", removing row 0 moves bag 5 to the deleted list, while removing row 1 just drops
     * it.
     */
    public void deleteList(int index, boolean HumSel){
        if(HumSel) {
            if(!ListaBolsasHum.get(index).getBolNum().toString().trim().equals("") && ! ListaBolsasHum.get(index).getBolNum().toString().trim().equals("null")) {
                ListaBolsasHum.get(index).setOpcion("D");
                ListaBolsasHumD.add(ListaBolsasHum.get(index));
            }
            ListaBolsasHum.remove(index);
            // Setting the adapter again redraws the shortened list, and updateListViewHeight
            // resizes the view to its new rows.
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);
        }
        else {
            if(!ListaBolsas.get(index).getBolNum().toString().trim().equals("") && !ListaBolsas.get(index).getBolNum().toString().trim().equals("null")){
                ListaBolsas.get(index).setOpcion("D");
                ListaBolsasD.add(ListaBolsas.get(index));
            }
            ListaBolsas.remove(index);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }
    }

    /**
     * com true adds to the humidity list, false to the quality list. The new bag has an empty
     * BolNum, so deleting it later does not report it to the server.
     */
    public void addList(int index,String bolsatipo, String mtrNum,boolean com){
        if(com){
            RecepMinMuestraSubBean cvA = new RecepMinMuestraSubBean("", ""+mtrNum, "", ""+bolsatipo, "", "","","","","","");
            ListaBolsasHum.add(cvA);
            adapterHum = new RecepcionMinTabMuestraHumAdapter(getContext(),ListaBolsasHum,this);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);
        }else {
            RecepMinMuestraSubBean cvA = new RecepMinMuestraSubBean("", ""+mtrNum, "", ""+bolsatipo, "", "","","","","","");
            ListaBolsas.add(cvA);
            adapter = new RecepcionMinTabMuestraAdapter(getContext(),ListaBolsas,this);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }
    }

    /**
     * Runs in two phases. With send true it only issues the GET for this unit and order at level
     * "01", and only under RecepcionMineralesActivity. The reply comes back to wsResponse, which
     * calls this again with send false to rebuild every list and field from the data object.
     */
    public void Muestra(final JSONObject res,boolean send){
        if(send){
            if(getActivity() instanceof RecepcionMineralesActivity) {
                RecepcionMineralesActivity mainActivity = (RecepcionMineralesActivity) getActivity();
                new WS(getContext(), "GET", WS.mn + "muestra?DotEmiCod=" + mainActivity.UnidMuestra.getDotEmiCod() +
                        "&UniMueNum=" + mainActivity.UnidMuestra.getUniMueNum().toString().trim() +
                        "&OcmNum=" + OL.getOcmNum() + "&OinNum=" + OL.getOinNum() + "&MtrNiv=" + "01", "", this, "Muestra");
            }
        }else{
            // Fresh lists replace the ones the adapters held. ListaBolsasD and ListaBolsasHumD are
            // not touched here, so deletions not yet sent survive a reload.
            ListaBolsas =new ArrayList<RecepMinMuestraSubBean>();
            ListaBolsasHum =new ArrayList<RecepMinMuestraSubBean>();
            ListaBigBag =new ArrayList<RecepMinMuestraSubBigBagBean>();
            ListBox=new ArrayList<RecepMinMuestraBean>();
            try {
                Gson gson = new Gson();
                String json_res = gson.toJson(res);
                // A missing listaMuestra, listaBolson or listaZona key throws and lands in the
                // catch below. That leaves the new lists empty and skips ButtonG and EnableAll.
                JSONArray jsonRowArray = res.getJSONArray("listaMuestra");
                JSONArray jsonBigBagArray = res.getJSONArray("listaBolson");
                JSONArray jsonZonArray = res.getJSONArray("listaZona");

                OPzonas=new ArrayList<ParametrosBean>();

                // Each zone goes both into ListZone and into OPzonas as a code and description
                // pair for the picker.
                if(jsonZonArray.length() > 0){
                    for(int i=0;i< jsonZonArray.length();i++){
                        RecepMinRecepZonaBean cv = new RecepMinRecepZonaBean(
                                jsonZonArray.getJSONObject(i).getString("OriCod"),
                                jsonZonArray.getJSONObject(i).getString("MaeCabCod"),
                                jsonZonArray.getJSONObject(i).getString("MaeDetCod"),
                                jsonZonArray.getJSONObject(i).getString("MaeDetDes"),
                                jsonZonArray.getJSONObject(i).getString("MaeOrd"),
                                jsonZonArray.getJSONObject(i).getString("MaeEst")
                        );
                        ListZone.add(cv);
                        ParametrosBean opt = new ParametrosBean(jsonZonArray.getJSONObject(i).getString("MaeDetCod"),jsonZonArray.getJSONObject(i).getString("MaeDetDes"));
                        OPzonas.add(opt);
                    }

                    try{
                        if(OPzonas.size() !=0) {
                            for (int j = 0; j < OPzonas.size(); j++){
                                // The option code is upper-cased and trimmed, while codigoZona is
                                // only trimmed. The first match fills the field, and with no match
                                // the field keeps its previous text.
                                if(OPzonas.get(j).getId().toString().toUpperCase().trim().equals(res.getString("codigoZona").trim())) {
                                    tv_zona.setText(OPzonas.get(j).getNombre());
                                    tv_zona.setContentDescription(OPzonas.get(j).getId());
                                    break;
                                }
                            }
                        }

                    }catch (Exception e){
                        // Reached when codigoZona is missing from the reply. It shows the
                        // placeholder with no code.
                        tv_zona.setText("Zonas");
                        tv_zona.setContentDescription("");
                    }
                }

                if(jsonBigBagArray.length() >0) {
                    lv_list_bolsa.setVisibility(View.VISIBLE);
                }else {
                    lv_list_bolsa.setVisibility(View.GONE);
                }

                // Loaded big bags start unchecked, with an empty fourth field.
                for(int i=0;i< jsonBigBagArray.length();i++){
                    RecepMinMuestraSubBigBagBean cv2 = new RecepMinMuestraSubBigBagBean(
                            jsonBigBagArray.getJSONObject(i).getString("BsnNum"),
                            jsonBigBagArray.getJSONObject(i).getString("CmnNum"),
                            jsonBigBagArray.getJSONObject(i).getString("UniMueNum"),
                            "",
                            jsonBigBagArray.getJSONObject(i).getString("BsnCodPreCli"),
                            jsonBigBagArray.getJSONObject(i).getString("BsnCodPreSgs"),
                            jsonBigBagArray.getJSONObject(i).getString("BsnPreEst"),
                            jsonBigBagArray.getJSONObject(i).getString("EstDes"),
                            jsonBigBagArray.getJSONObject(i).getString("Opcion"),
                            false
                    );
                    ListaBigBag.add(cv2);
                }

                // The adapter is rebuilt even when there are no big bags, so a previous list is
                // always replaced.
                adapterBigBag = new RecepcionMinTabMuestraBigBagAdapter(getContext(),ListaBigBag,this,"Big bag - Precintados");
                lv_list_bolsa.setAdapter(adapterBigBag);
                utils.updateListViewHeight(lv_list_bolsa);

                // No saved sample: the method defaults to code "01" and the tool to "12", with
                // names taken from the master data, and the bag lists stay empty.
                if(jsonRowArray.length() == 0 || res.getString("listaMuestra").toString().equals("[]") || res.getString("listaMuestra").toString().isEmpty()) {
                    et_metodo.setText(AppPreferences.getNameItemMaster(getContext(),"METMUEMIN","01"));
                    et_metodo.setContentDescription("01");
                    et_herramientas.setText(AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN","12"));
                    et_herramientas.setContentDescription("12");

                }else {
                    // Bags from every sample are put into one pair of lists by BolTipMue. "01" or
                    // "03" goes to the quality list, "02" to humidity, and any other type is
                    // dropped. For example, types 01, 02 and 04 give one bag in each list with one
                    // discarded.
                    for(int i=0;i< jsonRowArray.length();i++){
                        JSONArray jsonRowArrayitem = jsonRowArray.getJSONObject(i).getJSONArray("listaBolsa");
                        for(int j=0;j < jsonRowArrayitem.length();j++) {
                            RecepMinMuestraSubBean cv1 = new RecepMinMuestraSubBean(
                                    jsonRowArrayitem.getJSONObject(j).getString("BolNum"),
                                    jsonRowArrayitem.getJSONObject(j).getString("MtrNum"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolCod"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolTipMue"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolCodPre"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolPso"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolDis"),
                                    jsonRowArrayitem.getJSONObject(j).getString("BolFeh"),
                                    jsonRowArrayitem.getJSONObject(j).getString("Opcion"),
                                    jsonRowArrayitem.getJSONObject(j).getString("ListaArchivo"),
                                    jsonRowArrayitem.getJSONObject(j).getString("Obs")
                            );

                            if (jsonRowArrayitem.getJSONObject(j).getString("BolTipMue").trim().equals("01") ||
                                    jsonRowArrayitem.getJSONObject(j).getString("BolTipMue").trim().equals("03")) {
                                ListaBolsas.add(cv1);
                            } else if (jsonRowArrayitem.getJSONObject(j).getString("BolTipMue").trim().equals("02")) {
                                ListaBolsasHum.add(cv1);
                            }
                        }
                    }

                    adapter = new RecepcionMinTabMuestraAdapter(getContext(),ListaBolsas,this);
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);

                    // The humidity list is shown only when at least one "02" bag was loaded.
                    if(ListaBolsasHum.size()!=0){
                        lv_list_box_hum.setVisibility(View.VISIBLE);
                        adapterHum = new RecepcionMinTabMuestraHumAdapter(getContext(),ListaBolsasHum,this);
                        lv_list_box_hum.setAdapter(adapterHum);
                        utils.updateListViewHeight(lv_list_box_hum);
                    } else {
                        lv_list_box_hum.setVisibility(View.GONE);
                    }

                    // Every sample gets the same quality-list reference as its bags. After the
                    // loop, cv is the last sample, and it alone fills the form below.
                    for(int i=0;i< jsonRowArray.length();i++){
                        cv = new RecepMinMuestraBean(
                                jsonRowArray.getJSONObject(i).getString("MtrNum"),
                                jsonRowArray.getJSONObject(i).getString("UniMueNum"),
                                jsonRowArray.getJSONObject(i).getString("AtaNum"),
                                jsonRowArray.getJSONObject(i).getString("MtrNroInc"),
                                jsonRowArray.getJSONObject(i).getString("MtrMet"),
                                jsonRowArray.getJSONObject(i).getString("MtrHta"),
                                jsonRowArray.getJSONObject(i).getString("MtrTip"),
                                jsonRowArray.getJSONObject(i).getString("MtrNiv"),
                                jsonRowArray.getJSONObject(i).getString("Opcion"),
                                ListaBolsas,
                                jsonRowArray.getJSONObject(i).getString("Obs"),
                                jsonRowArray.getJSONObject(i).getString("MtrSegNroInc")
                        );
                    ListBox.add(cv);
                    }

                    // Raised before et_mn.setText so the watcher leaves the just-loaded bag lists
                    // alone.
                    TipoFlag = 1;
                    et_mn.setText( (cv.getMtrTip().toString() != null && !(cv.getMtrTip().toString().isEmpty()) ? AppPreferences.getNameItemMaster(getContext(),"TIPMUEMIN",cv.getMtrTip().toString().trim()) : "") );
                    // The text shows the master name, while the content description keeps the raw
                    // code that is sent back on save.
                    et_mn.setContentDescription( (cv.getMtrTip() != null && !(cv.getMtrTip().isEmpty()) ? cv.getMtrTip().trim() : "") );

                    et_metodo.setText(cv.getMtrMet() != null && !(cv.getMtrMet().isEmpty()) ? AppPreferences.getNameItemMaster(getContext(),"METMUEMIN",cv.getMtrMet().toString().trim()) : "");
                    et_metodo.setContentDescription(cv.getMtrMet() != null && !(cv.getMtrMet().isEmpty()) ? cv.getMtrMet().trim() : "");
                    et_herramientas.setText(cv.getMtrHta() != null && !(cv.getMtrHta().isEmpty()) ? AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN",cv.getMtrHta().toString()) : "");
                    et_herramientas.setContentDescription(cv.getMtrHta() != null && !(cv.getMtrHta().isEmpty()) ? cv.getMtrHta().trim() : "");

                    // A null Obs or the literal text "null" shows as an empty field.
                    et_obss.setText( (cv.getObs() != null && !cv.getObs().toString().trim().equals("null") ? cv.getObs().toString() : "") );

                    if(getActivity() instanceof RecepcionMineralesActivity){
                        RecepcionMineralesActivity mainActivity = (RecepcionMineralesActivity) getActivity();
                        // Tells the activity the loaded sample type code.
                        mainActivity.setSendmueDiv(""+et_mn.getContentDescription().toString());
                    }

                    // A blank or "null" count falls back to 25. A non-numeric value throws and is
                    // caught at the end of this method.
                    if(cv.getMtrNroInc() != null && !cv.getMtrNroInc().trim().equals("null") && !cv.getMtrNroInc().trim().equals("") ){
                        int valor = Integer.parseInt(cv.getMtrNroInc());
                        incr.setProgress(valor);
                        et_num_inc.setText(""+valor);
                    }else {
                        incr.setProgress(25);
                        et_num_inc.setText("25");
                    }

                    // Type "02" hides the second counter. Other types show the loaded second
                    // count, or reset it to 25 when none was saved, without changing its
                    // visibility.
                    if(cv.getMtrTip().trim().equals("02")) {
                        incrH.setVisibility(View.GONE);
                        et_num_incH.setVisibility(View.GONE);
                    }else {
                        if(cv.getMtrSegNroInc() != null && !cv.getMtrSegNroInc().trim().equals("null") && !cv.getMtrSegNroInc().trim().equals("") ){
                            int valor = Integer.parseInt(cv.getMtrSegNroInc());
                            incrH.setProgress(valor);
                            et_num_incH.setText(""+valor);
                            incrH.setVisibility(View.VISIBLE);
                            et_num_incH.setVisibility(View.VISIBLE);
                        }else {
                            incrH.setProgress(25);
                            et_num_incH.setText("25");
                        }
                    }



                }
                // Rerun after loading, because the data may belong to a unit at stage "02" or
                // "03".
                ButtonG();
                EnableAll();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the selected codes and counts into cv. It then sends ListaBolsas with the humidity
     * bags and both deleted lists in one listaBolsa, so the server receives every bag, including
     * those marked "D"; ListaBolsas itself keeps only the quality bags shown. A null content
     * description throws and shows "Error al enviar".
     */
    public void SendMuestra(RecepMinMuestraBean cv){
        try {
            // Level "01" matches the level used by the GET in Muestra.
            cv.setOpcion("");
            cv.setMtrNiv("01");
            cv.setMtrMet(""+et_metodo.getContentDescription().toString());
            cv.setMtrHta(""+et_herramientas.getContentDescription().toString());
            cv.setMtrTip(""+et_mn.getContentDescription().toString());
            cv.setMtrNroInc(""+et_num_inc.getText());
            cv.setUniMueNum(""+UniMuestra.getUniMueNum());
            cv.setObs(""+et_obss.getText().toString());
            cv.setMtrSegNroInc(""+et_num_incH.getText());
            // A copy is built, so the humidity and deleted bags are sent without being added to
            // ListaBolsas.
            List<RecepMinMuestraSubBean> envio = new ArrayList<>(ListaBolsas);
            for(int i=0;i< ListaBolsasHum.size();i++){
                envio.add(ListaBolsasHum.get(i));
            }
            for(int i=0;i<ListaBolsasHumD.size();i++){
                envio.add(ListaBolsasHumD.get(i));
            }
            for(int i=0;i < ListaBolsasD.size();i++){
                envio.add(ListaBolsasD.get(i));
            }
            cv.setListaBolsa(envio);
            cv.setMtrNum(""+cv.getMtrNum());

            String zonaCod ="";

            // A missing zone description leaves the zone code empty rather than failing the save.
            try {
                zonaCod = tv_zona.getContentDescription().toString();
            }catch (Exception ex){
            }

            String send_cv = new Gson().toJson(cv);
            String send_cv_big = new Gson().toJson(ListaBigBag);
            // The body is built by hand: zone code, unit number, a one-element listaMuestra
            // holding cv, the big bags as listaBolson, and the user ID.
            String send_string = "{\"codigoZona\": \""+zonaCod+"\",\"UniMueNum\": \""+UniMuestra.getUniMueNum()+"\", \"listaMuestra\": ["+send_cv+"],\"listaBolson\": "+send_cv_big+",\"username\": \""+user.getID()+"\"}";

            // Checks run in order: increment count, method, tool, sample type. The first empty one
            // shows its own toast, and the POST is sent only when all pass.
            if(!(et_num_inc.getText().length() == 0)) {
                if(!(et_metodo.getContentDescription().toString().length() == 0)) {
                    if(!(et_herramientas.getContentDescription().toString().length() == 0)) {
                        if(!(et_mn.getContentDescription().toString().length() == 0)) {
                            if (!(send_cv.trim().length() == 0)) {
                                new WS(getContext(), "POST", WS.mn + "muestra/add", "" + send_string, this, "SendMuestra");
                            } else {
                                Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getActivity(),"Verificar tipo de muestra",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(),"Verificar herramienta",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(),"Verificar método",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(),"Verificar número de incremento",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(),"Error al enviar",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void wsResponse(JSONObject result, String Tag) {
        try {
            if(Tag.equals("Muestra")) {
                if(result.getInt("status") == 0){
                        // Only the data object is passed on to the parsing phase of Muestra.
                        JSONObject object2 = new JSONObject(result.getJSONObject("data").toString());
                        Muestra(object2,false);
                }else {
                    MsgDialog msgDialog = new MsgDialog(getContext(),"error",result.getString("msg"),false);
                    // "Bolsa" matches neither type in Add_box, so a failed load only empties the
                    // bag lists and clears both list views.
                    Add_box("Bolsa");
                }
            }else if(Tag.equals("SendMuestra")) {
                if(result.getInt("status") == 0){
                    // The server now holds the deletions, so both deleted lists are emptied before
                    // the reload. This keeps them from being sent a second time.
                    ListaBolsasD =new ArrayList<RecepMinMuestraSubBean>();
                    ListaBolsasHumD =new ArrayList<RecepMinMuestraSubBean>();

                    if(getActivity() instanceof RecepcionMineralesActivity){
                        ((RecepcionMineralesActivity)getActivity()).validarSend=1;
                    }

                    MsgDialog msgDialog = new MsgDialog(getContext(),"exito","",false);
                    // Reloads from the server, so the lists pick up the bag numbers just assigned.
                    Muestra(null,true);
                }else {
                    MsgDialog msgDialog = new MsgDialog(getContext(),"error",result.getString("msg"),false);
                }
            }else if(Tag.equals("SendMuestraBolson")) {
                if(result.getInt("status") == 0){
                    MsgDialog msgDialog = new MsgDialog(getContext(),"exito","Datos guardados",false);
                    // The checked bags have moved to the new unit, so NewLista drops them from
                    // this list.
                    NewLista(ListaBigBag);
                }else {
                    MsgDialog msgDialog = new MsgDialog(getContext(),"error",result.getString("msg"),false);
                }
            }else if(Tag.equals("Save")) {
                if(result.getInt("status") == 0){
                    MsgDialog msgDialog = new MsgDialog(getContext(),"exito","Datos enviados",false);
                    // The activity's unit moves to stage "02" either way. Only without tab
                    // division does the tab change.
                    if(OL.getTabDivision().toString().trim().equals("true")) {
                        if(getActivity() instanceof RecepcionMineralesActivity){
                            ((RecepcionMineralesActivity)getActivity()).UnidMuestra.setUniMueEta("02");
                        }
                    }else {
                        if(getActivity() instanceof RecepcionMineralesActivity){
                            RecepcionMineralesActivity mainActivity = (RecepcionMineralesActivity)getActivity();
                            mainActivity.UnidMuestra.setUniMueEta("02");
                            // Moves to the third tab and makes it clickable. Its background is set
                            // to a color with zero alpha, which is transparent.
                            mainActivity.tabLayout.getTabAt(2).select();
                            mainActivity.tabStrip.getChildAt(2).setClickable(true);
                            mainActivity.tabStrip.getChildAt(2).setBackgroundColor(Color.parseColor("#006e6e6e"));
                        }
                    }
                }else {
                    MsgDialog msgDialog = new MsgDialog(getContext(),"error",result.getString("msg"),false);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both bag lists and list views, then builds a blank layout for the chosen type. The
     * name is upper-cased first, so "Común" matches "COMÚN", and spaces are removed before the
     * "CALIDAD" check. Any other name, such as "Bolsa", leaves everything empty.
     */
    public void Add_box(String tipo){

        ListaBolsas =new ArrayList<RecepMinMuestraSubBean>();
        ListaBolsasHum =new ArrayList<RecepMinMuestraSubBean>();
        ListaBolsas.clear();
        ListaBolsasHum.clear();
        lv_list_box.setAdapter(null);
        lv_list_box_hum.setAdapter(null);
        ListBox=new ArrayList<RecepMinMuestraBean>();

        if(tipo.toUpperCase().equals("COMÚN")){
            // The common layout hides the humidity counter and list. It sets the second count to
            // "0", so a save sends MtrSegNroInc "0".
            et_num_incH.setVisibility(View.GONE);
            incrH.setVisibility(View.GONE);
            tv_incH.setVisibility(View.GONE);
            lv_list_box_hum.setVisibility(View.GONE);
            et_num_incH.setText("0");

            // The common layout gets one blank bag of type "03".
            RecepMinMuestraSubBean cvA = new RecepMinMuestraSubBean("", "", "", "03", "", "","","","","","");
            ListaBolsas.add(cvA);
            cv = new RecepMinMuestraBean("","","","","","","","","",ListaBolsas,"","");
            adapter = new RecepcionMinTabMuestraAdapter(getContext(),ListaBolsas,this);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }

        if(tipo.toUpperCase().replace(" ","").equals("CALIDAD")){
            // The quality layout shows the humidity counter at 25. It adds one blank quality bag
            // "01" and one blank humidity bag "02", each in its own list.
            et_num_incH.setVisibility(View.VISIBLE);
            incrH.setVisibility(View.VISIBLE);
            tv_incH.setVisibility(View.VISIBLE);
            lv_list_box_hum.setVisibility(View.VISIBLE);
            incrH.setProgress(25);
            et_num_incH.setText(""+25);

            RecepMinMuestraSubBean cvA = new RecepMinMuestraSubBean("", "", "", "01", "", "","","","","","");
            ListaBolsas.add(cvA);
            cv = new RecepMinMuestraBean("","","","","","","","","",ListaBolsas,"","");
            adapter = new RecepcionMinTabMuestraAdapter(getContext(),ListaBolsas,this);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);

            RecepMinMuestraSubBean cvB = new RecepMinMuestraSubBean("", "", "", "02", "", "","","","","","");
            ListaBolsasHum.add(cvB);
            cvHum = new RecepMinMuestraBean("","","","","","","","","",ListaBolsasHum,"","");
            adapterHum = new RecepcionMinTabMuestraHumAdapter(getContext(),ListaBolsasHum,this);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);

        }
    }

    /**
     * Replaces the big-bag list with a single blank, unchecked entry and shows it.
     */
    public void Add_bigBag(){
        ListaBigBag =new ArrayList<RecepMinMuestraSubBigBagBean>();
        RecepMinMuestraSubBigBagBean cv2 = new RecepMinMuestraSubBigBagBean("", "","", "", "", "","","","","",false);
        ListaBigBag.add(cv2);

        adapterBigBag = new RecepcionMinTabMuestraBigBagAdapter(getContext(),ListaBigBag,this,"Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        lv_list_bolsa.setVisibility(View.VISIBLE);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * Passes the switch state to the big-bag adapter. Any exception is ignored, for example when
     * the adapter has not been built yet.
     */
    public void HideCheck(Boolean bol){
        try {
            adapterBigBag.Allcheck(bol);
        }catch (Exception e){}
    }

    /**
     * Before advancing the unit to stage "02", checks every bag, including deleted ones. The first
     * bag whose BolFeh is blank or "NULL" stops the method with a toast and no request.
     */
    public void SendState(){

        List<RecepMinMuestraSubBean> envio = new ArrayList<>(ListaBolsas);
        for(int i=0;i< ListaBolsasHum.size();i++){
           envio.add(ListaBolsasHum.get(i));
        }
        for(int i=0;i<ListaBolsasHumD.size();i++){
            envio.add(ListaBolsasHumD.get(i));
        }
        for(int i=0;i < ListaBolsasD.size();i++){
            envio.add(ListaBolsasD.get(i));
        }

        for(int i=0;i< envio.size();i++){
            Log.w("FFFsdkfnsbjfs",""+envio.get(i).getBolFeh().toUpperCase());
            if((envio.get(i).getBolFeh().toUpperCase().trim().equals("NULL")) || (envio.get(i).getBolFeh().toUpperCase().trim().equals(""))) {
                Toast.makeText(getActivity(), "Registrar hora en la muestra", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(getActivity() instanceof RecepcionMineralesActivity){
            RecepcionMineralesActivity mainActivity = (RecepcionMineralesActivity) getActivity();
            mainActivity.setSendmueDiv(""+et_mn.getContentDescription().toString());
        }

        // The reply is routed to wsResponse under the "Save" tag.
        new WS(getActivity(), "POST", WS.mn+"unimue/updateetapa?UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&UniMueEta=02",
                "",this,"Save");

    }

    /**
     * When no bag is checked, or a checked bag lacks a client seal (the helper then returns an
     * empty list), this shows "Seleccionar bolsones". Otherwise it POSTs the checked bags with the
     * order's identifiers to create a new unit.
     */
    public void BotonSeleccion(){
        if(OnlyTrueSeleccion(ListaBigBag).size() !=0){
            String send_cv_big = " "+new Gson().toJson(OnlyTrueSeleccion(ListaBigBag));
            Log.w("SEND BOLSON DATA ",""+send_cv_big);
            new WS(getContext(), "POST", WS.mn+"unimue/newunimue?DotEmiCod="+OL.getDotEmiCod()+"&OriCod="+OL.getOriCod().trim()+"&OcmNum="+OL.getOcmNum().trim()+
                    "&OinNum="+OL.getOinNum().trim(), ""+send_cv_big,this,"SendMuestraBolson");
        }else {
            Toast.makeText(getActivity(),"Seleccionar bolsones",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns copies of the checked big bags. At the first checked bag without a client seal it
     * shows a toast and returns an empty list.
     */
    public List<RecepMinMuestraSubBigBagBean> OnlyTrueSeleccion( List<RecepMinMuestraSubBigBagBean> ListaBigBag){
        List<RecepMinMuestraSubBigBagBean> ListaBigBagTemp =new ArrayList<RecepMinMuestraSubBigBagBean>();
        for(int i=0;i< ListaBigBag.size();i++){
            if(ListaBigBag.get(i).isCheck()){
                if(ListaBigBag.get(i).getBsnCodPreCli().length() == 0){
                    Toast.makeText(getActivity(), "Ingresar precinto", Toast.LENGTH_SHORT).show();
                    ListaBigBagTemp.clear();
                    return ListaBigBagTemp;
                }
                // Copies the bag field by field, so the list that is sent is separate from the
                // rows the adapter shows.
                RecepMinMuestraSubBigBagBean cva = new RecepMinMuestraSubBigBagBean(ListaBigBag.get(i).getBsnNum(), ListaBigBag.get(i).getCmnNum(), ListaBigBag.get(i).getUniMueNum(), "",
                        ListaBigBag.get(i).getBsnCodPreCli(), ListaBigBag.get(i).getBsnCodPreSgs(), ListaBigBag.get(i).getBsnEst(), ListaBigBag.get(i).getEstDes(), ListaBigBag.get(i).getOpcion(),
                        ListaBigBag.get(i).getListaArchivo(),ListaBigBag.get(i).isCheck());

                ListaBigBagTemp.add(cva);
            }
        }
        return ListaBigBagTemp;
    }

    /**
     * Removes from ListaBigBag every index whose entry in newLista is checked. The indexes line up
     * because the caller passes ListaBigBag itself. For example, checks true, false, true remove
     * index 2 and then index 0, leaving the original middle bag.
     */
    public void NewLista(List<RecepMinMuestraSubBigBagBean> newLista){
        List<RecepMinMuestraSubBigBagBean> ListaBigBagTemp =new ArrayList<RecepMinMuestraSubBigBagBean>();
        // Walk backwards so removals do not shift the entries still to be checked
        for(int i=newLista.size()-1;i>=0;i--){
            if(newLista.get(i).isCheck()){
                ListaBigBag.remove(i);
            }
        }

        // A new adapter is set so the list view shows the shortened list and is resized to fit it.
        adapterBigBag = new RecepcionMinTabMuestraBigBagAdapter(getContext(),ListaBigBag,this,"Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * Stages "02" and "03" disable every input of the tab. Other stages leave the inputs as they
     * are, and nothing here enables them again.
     */
    public void EnableAll() {
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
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
     * In stage "02" or "03", hides the activity's bottom navigation and add button, but only under
     * RecepcionMineralesActivity.
     */
    public void ButtonG(){
        if(UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")){
            if (getActivity() instanceof RecepcionMineralesActivity){
                RecepcionMineralesActivity mainActivity = (RecepcionMineralesActivity) getActivity();
                mainActivity.bottomNavigationView.setVisibility(View.GONE);
                mainActivity.btn_add.setVisibility(View.GONE);
            }
        }
    }

}
