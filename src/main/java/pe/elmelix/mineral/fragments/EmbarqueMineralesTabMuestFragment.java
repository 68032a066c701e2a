/*
 * Runs the sampling tab of a mineral shipment. It loads a sample record from the server, fills the
 * form, bag lists and big-bag list from the returned JSON, and posts edits back. Muestra(null,
 * true) sends a GET whose reply reaches wsResponse as "Muestra", which calls Muestra again with
 * the data object and fromServer false to rebuild every list and field. SendMuestra,
 * BotonSeleccion and SendState each post through WS with this fragment as callback, and wsResponse
 * routes each reply by its operation name. The unit's stage code decides, through ButtonG and
 * EnableAll, whether the form stays editable and which host-activity controls show.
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
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabMuestraAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMinTabMuestraBigBagAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMinTabMuestraHumAdapter;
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
 * Acts as its own click, focus and web-service listener, so the picker fields and every WS request
 * route back into methods of this class.
 */
public class EmbarqueMineralesTabMuestFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    /**
     * Static adapter for the Hum bag list; addList, Muestra and Add_box replace it whenever that
     * list is rebuilt.
     */
    public static EmbarqueMinTabMuestraHumAdapter adapterHum;

    /**
     * Muestra sets this to 1 just before it writes et_mn in code. The et_mn watcher then swallows
     * that one change and sets it back to 0, so the lists just loaded are not reset through
     * Add_box.
     */
    int TipoFlag = 0;

    Button btn_particion;

    /**
     * OPzonas holds the zone options built from the server's listaZona and feeds the zone picker.
     */
    List<ParametrosBean> OPtipo, OPherra, OPmetodos, OPzonas;

    /**
     * Bags removed by deleteList that already had a server number. They are marked with option "D"
     * and appended to the next send so the server receives the deletion. They are emptied only
     * after a successful SendMuestra reply.
     */
    List<RecepMinMuestraSubBean> ListaBolsasD;
    List<RecepMinMuestraSubBean> ListaBolsasHumD;
    /**
     * Static adapter for the main bag list; rebuilt each time ListaBolsas is replaced.
     */
    public  static EmbarqueMinTabMuestraAdapter adapter;

    /**
     * Seek bars paired with et_num_inc and et_num_incH; listeners on each side copy the value to
     * the other.
     */
    SeekBar incr, incrH;

    TextInputLayout it_metodo;

    /**
     * Picker fields: the visible text is the master item's name, while the content description
     * holds its code, and SendMuestra reads and validates the code.
     */
    TextInputEditText et_metodo, et_herramientas, et_mn, et_obss;

    /**
     * Zone picker; like the other pickers, it keeps the zone name as text and the zone id as
     * content description.
     */
    EditText tv_zona;

    EditText et_num_inc, et_num_incH;

    ListView lv_list_box, lv_list_box_hum;
    /**
     * Adapter over ListaBigBag, rebuilt by Muestra, Add_bigBag and NewLista.
     */
    public EmbarqueMinTabMuestraBigBagAdapter adapterBigBag;
    ListView lv_list_bolsa;
    LinearLayout list_entradas;

    TextView tv_placa, tv_incH;

    /**
     * Used here only to recompute each ListView's height after its adapter changes.
     */
    private Utils utils = new Utils(getContext());
    /**
     * Sample unit read from preferences; its stage code UniMueEta controls the initial load, field
     * locking and activity buttons.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Last sample built by Muestra or Add_box; after a load it is the last entry of listaMuestra,
     * and its values fill the header fields.
     */
    public RecepMinMuestraBean cv;
    public RecepMinMuestraBean cvHum;
    /**
     * Order read from preferences; its transfer type code picks the plate label and whether the
     * big-bag section shows.
     */
    public RecepcionMineralesOLBean OL;

    /**
     * Zone beans kept beside OPzonas; created in onCreateView and appended to by each local load
     * in Muestra.
     */
    List<RecepMinRecepZonaBean> ListZone;

    /**
     * One RecepMinMuestraBean per entry of listaMuestra, rebuilt on each load.
     */
    List<RecepMinMuestraBean> ListBox;

    /**
     * Partition mode switch: when on, btn_particion shows, and the state is passed to the big-bag
     * adapter through HideCheck.
     */
    public SwitchCompat onOffSwitch;
    private UserBean user;

    /**
     * Null until Muestra or Add_box assigns them; deleteList, addList and SendMuestra read them
     * without a null check.
     */
    List<RecepMinMuestraSubBean> ListaBolsas;
    List<RecepMinMuestraSubBean> ListaBolsasHum;
    List<RecepMinMuestraSubBigBagBean> ListaBigBag;
    LinearLayout ll_bigbag;
    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public EmbarqueMineralesTabMuestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_recep_min_muestra, container, false);

        lv_list_box = (ListView) view.findViewById(R.id.lv_list_box);
        lv_list_box_hum = (ListView) view.findViewById(R.id.lv_list_box_hum);
        lv_list_bolsa = (ListView) view.findViewById(R.id.lv_list_bolsa);
        et_metodo = (TextInputEditText) view.findViewById(R.id.et_metodo);
        it_metodo = (TextInputLayout) view.findViewById(R.id.it_metodo);
        et_herramientas = (TextInputEditText) view.findViewById(R.id.et_herramientas);
        et_mn = (TextInputEditText) view.findViewById(R.id.et_mn);
        et_obss = (TextInputEditText) view.findViewById(R.id.et_obss);
        et_num_inc = view.findViewById(R.id.et_num_inc);
        et_num_incH = (EditText) view.findViewById(R.id.et_num_incH);
        incr = (SeekBar) view.findViewById(R.id.incr);
        incrH = (SeekBar) view.findViewById(R.id.incrH);
        tv_placa = (TextView) view.findViewById(R.id.tv_placa);
        tv_incH = (TextView) view.findViewById(R.id.tv_incH);
        // Read before the plate label and stage checks below, which both dereference it.
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        onOffSwitch = (SwitchCompat) view.findViewById(R.id.sc_on);
        btn_particion = (Button) view.findViewById(R.id.btn_particion);
        tv_zona = (EditText) view.findViewById(R.id.tv_zona);
        ll_bigbag = (LinearLayout) view.findViewById(R.id.ll_bigbag);

        OL = AppPreferences.getMineralesPreference(getActivity());
        user = AppPreferences.getUserPreference(getActivity());

        tv_placa.setText("");
        // Transfer type "08" shows the unit code as the plate label; any other type shows the unit
        // title.
        if (OL.getTipTraMin().toString().trim().equals("08")) {
            tv_placa.setText("" + UniMuestra.getUniMueCod());
        } else {
            tv_placa.setText("" + UniMuestra.getUniMueTit());
        }
        // These four fields become pick-only. tv_zona then gets its own click and focus listeners
        // below, which replace the ones set here.
        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        editTextSelector(et_mn);
        editTextSelector(tv_zona);
        et_num_inc.setSelection(et_num_inc.length());
        // Both bars run from 0 to 990 and start at 25. Their listeners are attached further down,
        // so these initial values do not yet copy between bar and text.
        incr.setMax(990);
        incrH.setMax(990);
        incr.setProgress(25);
        et_num_inc.setText("25");
        incrH.setProgress(25);
        et_num_incH.setText("25");

        // The deleted-bag lists and the zone list start empty each time the view is created.
        ListaBolsasD = new ArrayList<>();
        ListaBolsasHumD = new ArrayList<>();
        ListZone = new ArrayList<>();

        // Applies the switch's initial state once. adapterBigBag may still be null at this point,
        // because the server load is asynchronous, and HideCheck absorbs that case.
        if (onOffSwitch.isChecked()) {
            btn_particion.setVisibility(View.VISIBLE);
            HideCheck(onOffSwitch.isChecked());
        } else {
            btn_particion.setVisibility(View.GONE);
            HideCheck(onOffSwitch.isChecked());
        }

        // Transfer type "03" shows the big-bag section; other types hide it.
        if (OL.getTipTraMin().toString().trim().equals("03")){
            ll_bigbag.setVisibility(View.VISIBLE);
        }else{
            ll_bigbag.setVisibility(View.GONE);
        }

        // Only stage codes "02", "01" and "1" start the server load. At any other stage the bag
        // lists stay unassigned until Add_box runs.
        if (UniMuestra.getUniMueEta().toString().trim().equals("02") ||
                UniMuestra.getUniMueEta().toString().trim().equals("01")||
                UniMuestra.getUniMueEta().toString().trim().equals("1")) {
            Muestra(null, true);
        }

        // Later toggles repeat the same show-or-hide step as the initial state above.
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean c) {
                if (c) {
                    btn_particion.setVisibility(View.VISIBLE);
                    HideCheck(c);
                } else {
                    btn_particion.setVisibility(View.GONE);
                    HideCheck(c);
                }
            }
        });

        // Bar to text: each move writes the progress into et_num_inc.
        incr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                et_num_inc.setText("" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same pairing for the second bar and et_num_incH.
        incrH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                et_num_incH.setText("" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Choosing a sample type in the picker writes its name here. "COMÚN" rebuilds the lists as
        // Común and "CAL + HUM" as Calidad; any other text leaves them alone. When TipoFlag is 1
        // the change came from Muestra, so only the flag is cleared.
        et_mn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TipoFlag == 1) {
                    TipoFlag = 0;
                } else {
                    if (s.toString().equals("COMÚN")) {
                        Add_box("Común");
                    }
                    if (s.toString().equals("CAL + HUM")) {
                        Add_box("Calidad");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Text to bar: a non-empty value is parsed, pushed to the bar, and the cursor moves to the
        // end. Non-numeric text throws NumberFormatException, which is swallowed and leaves the
        // bar as it was. setProgress fires the bar listener only when the progress actually
        // changes, so the round trip stops after one rewrite of the same number. A value above 990
        // is clamped by the bar, and if that changes the progress, the bar listener rewrites the
        // text to 990.
        et_num_inc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    if (s.length() > 0) {
                        int value = Integer.parseInt(s.toString());
                        incr.setProgress(value);
                        et_num_inc.setSelection(s.length());
                    }
                } catch (Exception Ex) {
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same text-to-bar handling for the second count.
        et_num_incH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    if (s.length() > 0) {
                        int value = Integer.parseInt(s.toString());
                        incrH.setProgress(value);
                        et_num_incH.setSelection(s.length());
                    }
                } catch (Exception Ex) {
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Posts the checked big bags through BotonSeleccion.
        btn_particion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BotonSeleccion();
            }
        });

        // Tapping or focusing the zone field opens a single-choice picker over OPzonas, which only
        // the local load in Muestra assigns.
        tv_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectOptionDialog dialog = new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
            }
        });
        tv_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    SelectOptionDialog dialog = new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
                }
            }
        });

        ButtonG();
        EnableAll();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    /**
     * Shared by the fields registered in editTextSelector; a tap opens the matching picker.
     */
    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    /**
     * Only gaining focus opens a picker, so losing focus does not open a second one.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            onClickOrFocusToSelector(view);
        }
    }

    /**
     * Each field opens a SelectOptionDialog for its master key. The tools picker needs a method
     * first: it is filtered by the method code in et_metodo's content description, and without
     * that code a toast asks for a method. Other view ids are ignored.
     */
    public void onClickOrFocusToSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_herramientas:
                    if (et_metodo.getContentDescription() != null && et_metodo.getContentDescription().toString().length() != 0) {
                        SelectOptionDialog dialog = new SelectOptionDialog(getContext(), "HERMUEMIN", v, false, null, "M", "" + et_metodo.getContentDescription().toString().trim());
                    } else {
                        Toast.makeText(getActivity(), "Seleccionar método", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.et_metodo:
                    SelectOptionDialog dialog = new SelectOptionDialog(getContext(), "METMUEMIN", v, false, null, "M");
                    break;
                case R.id.et_mn:
                    SelectOptionDialog dialog2 = new SelectOptionDialog(getContext(), "TIPMUEMIN", v, false, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes an EditText pick-only. Clicks and focus come to this fragment, and a null key listener
     * blocks typing, so the value changes only through the dialog.
     */
    public void editTextSelector(EditText editext_sel) {
        editext_sel.setOnClickListener(this);
        editext_sel.setOnFocusChangeListener(this);
        editext_sel.setKeyListener(null);
        editext_sel.setActivated(false);
    }

    /**
     * Removes the bag at position from the Hum list when tipo is true, otherwise from the main
     * list. A bag whose BolNum is blank or "null" exists only on the device and is simply dropped.
     * A numbered bag is marked "D" and moved to the matching deleted list so SendMuestra sends the
     * deletion. For example, deleting a bag with BolNum "5" leaves it in ListaBolsasD with option
     * "D", while a new row with BolNum "" disappears entirely.
     */
    public void deleteList(int position,boolean tipo) {

        if(tipo)
        {
            if (ListaBolsasHum.get(position).getBolNum().toString().trim().equals("")|| ListaBolsasHum.get(position).getBolNum().toString().trim().equals("null")) {

            } else {
                ListaBolsasHum.get(position).setOpcion("D");
                ListaBolsasHumD.add(ListaBolsasHum.get(position));
            }
            ListaBolsasHum.remove(position);
            // Setting the adapter again rebinds the rows after the removal, and the height is then
            // recomputed for the shorter list.
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);

        }else{
            if (ListaBolsas.get(position).getBolNum().toString().trim().equals("")|| ListaBolsas.get(position).getBolNum().toString().trim().equals("null")) {

            } else {
                ListaBolsas.get(position).setOpcion("D");
                ListaBolsasD.add(ListaBolsas.get(position));
            }
            ListaBolsas.remove(position);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }

    }

    /**
     * Appends a bag that is not yet saved: BolNum is empty, correlativo goes into the MtrNum slot
     * and numero into the BolTipMue slot. A new adapter is built each time, which replaces the
     * static field.
     */
    public void addList(int position,String numero,String correlativo,boolean tipo)
    {
        if(tipo)
        {
            RecepMinMuestraSubBean sub = new RecepMinMuestraSubBean("", ""+correlativo, "","" + numero,"", "", "", "", "", "","");
            ListaBolsasHum.add(sub);
                adapterHum = new EmbarqueMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
                lv_list_box_hum.setAdapter(adapterHum);
                utils.updateListViewHeight(lv_list_box_hum);
        }else{
            RecepMinMuestraSubBean sub = new RecepMinMuestraSubBean("", ""+correlativo, "","" + numero,"", "", "", "", "", "","");
            ListaBolsas.add(sub);
            adapter = new EmbarqueMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }
    }

    /**
     * Works in two phases. With fromServer true it only sends the GET for this unit's level-01
     * sample, and only when the host is EmbarqueMineralesActivity; the reply comes back through
     * wsResponse. With fromServer false it rebuilds from the data object in order: zones, big
     * bags, bags split by type, then the header fields of the last sample.
     */
    public void Muestra(JSONObject fromLocalJson, boolean fromServer) {
        if (fromServer) {
        if (getActivity() instanceof EmbarqueMineralesActivity) {
            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
            // Unit identifiers come from the activity's UnidMuestra and order numbers from OL; the
            // operation name "Muestra" routes the reply.
            WS muestra = new WS(getContext(), "GET", WS.mn + "muestra"
                    + "?DotEmiCod=" + embarqueMineralesActivity.UnidMuestra.getDotEmiCod()
                    + "&UniMueNum=" + embarqueMineralesActivity.UnidMuestra.getUniMueNum().toString().trim()
                    + "&OcmNum=" + OL.getOcmNum()
                    + "&OinNum=" + OL.getOinNum()
                    + "&MtrNiv=01", "", this, "Muestra");
        }
        } else {
            // Fresh lists for this load; the deleted-bag lists are not reset here.
            ListaBolsas = new ArrayList<>();
            ListaBolsasHum = new ArrayList<>();
            ListaBigBag = new ArrayList<>();
            ListBox = new ArrayList<>();

            try {
                String legendJson = new Gson().toJson(fromLocalJson);
                // getJSONArray throws if any of the three keys is missing, which sends control to
                // the final catch and skips the rest of the load.
                JSONArray array = fromLocalJson.getJSONArray("listaMuestra");
                JSONArray array2 = fromLocalJson.getJSONArray("listaBolson");
                JSONArray array3 = fromLocalJson.getJSONArray("listaZona");
                /*******************************LLENADO DE ZONAS*************************************************************************************/
                    OPzonas = new ArrayList<>();
                    // Each zone becomes a bean in ListZone and an option in OPzonas, with the id
                    // from MaeDetCod and the name from MaeDetDes.
                    if(array3.length()>0) {
                        for (int j = 0; j < array3.length(); j++) {
                            RecepMinRecepZonaBean Zone = new RecepMinRecepZonaBean(
                                    array3.getJSONObject(j).getString("OriCod"),
                                    array3.getJSONObject(j).getString("MaeCabCod"),
                                    array3.getJSONObject(j).getString("MaeDetCod"),
                                    array3.getJSONObject(j).getString("MaeDetDes"),
                                    array3.getJSONObject(j).getString("MaeOrd"),
                                    array3.getJSONObject(j).getString("MaeEst")
                            );
                            ListZone.add(Zone);

                            ParametrosBean zoneOption = new ParametrosBean(array3.getJSONObject(j).getString("MaeDetCod"), array3.getJSONObject(j).getString("MaeDetDes"));
                            OPzonas.add(zoneOption);
                        }
                    }
                /*******************************LLENADO DE BOLSONES*************************************************************************************/
                if (array2.length() > 0) {
                    lv_list_bolsa.setVisibility(View.VISIBLE);
                } else {
                    lv_list_bolsa.setVisibility(View.GONE);
                }
                for (int j = 0; j < array2.length(); j++) {
                    // The fourth argument is empty and the check flag is false, so no loaded big
                    // bag starts selected.
                    RecepMinMuestraSubBigBagBean cb = new RecepMinMuestraSubBigBagBean(
                            array2.getJSONObject(j).getString("BsnNum"),
                            array2.getJSONObject(j).getString("CmnNum"),
                            array2.getJSONObject(j).getString("UniMueNum"),
                            "",
                            array2.getJSONObject(j).getString("BsnCodPreCli"),
                            array2.getJSONObject(j).getString("BsnCodPreSgs"),
                            array2.getJSONObject(j).getString("BsnPreEst"),
                            array2.getJSONObject(j).getString("EstDes"),
                            array2.getJSONObject(j).getString("Opcion"),
                            false

                    );
                    ListaBigBag.add(cb);
                }
                adapterBigBag = new EmbarqueMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this, "Big bag - Precintados");
                lv_list_bolsa.setAdapter(adapterBigBag);
                utils.updateListViewHeight(lv_list_bolsa);
                /*******************************LLENADO DE BOLSAS*************************************************************************************/
                if (!(array.length() == 0 || fromLocalJson.getString("listaMuestra").toString().equals("[]") || fromLocalJson.getString("listaMuestra").toString().isEmpty())) {

                    // Bags from every sample go into the two lists: BolTipMue "01" or "03" into
                    // ListaBolsas, "02" into ListaBolsasHum, and any other code is dropped. For
                    // example, bags typed 01, 02, 03 and 04 give two main bags and one Hum bag,
                    // and the fourth bag is not shown.
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray array1 = array.getJSONObject(i).getJSONArray("listaBolsa");
                        for (int j = 0; j < array1.length(); j++) {
                            RecepMinMuestraSubBean sub = new RecepMinMuestraSubBean(
                                    array1.getJSONObject(j).getString("BolNum"),
                                    array1.getJSONObject(j).getString("MtrNum"),
                                    array1.getJSONObject(j).getString("BolCod"),
                                    array1.getJSONObject(j).getString("BolTipMue"),
                                    array1.getJSONObject(j).getString("BolCodPre"),
                                    array1.getJSONObject(j).getString("BolPso"),
                                    array1.getJSONObject(j).getString("BolDis"),
                                    array1.getJSONObject(j).getString("BolFeh"),
                                    array1.getJSONObject(j).getString("Opcion"),
                                    array1.getJSONObject(j).getString("ListaArchivo"),
                                    array1.getJSONObject(j).getString("Obs"));
                            if(array1.getJSONObject(j).getString("BolTipMue").trim().equals("01")||array1.getJSONObject(j).getString("BolTipMue").trim().equals("03"))
                            {
                                ListaBolsas.add(sub);
                            }else if(array1.getJSONObject(j).getString("BolTipMue").trim().equals("02")){
                                ListaBolsasHum.add(sub);
                            }else{

                            }
                        }
                    }
                    adapter = new EmbarqueMinTabMuestraAdapter(getContext(), ListaBolsas);
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);
                    // The Hum list shows only when at least one "02" bag came back.
                    if(ListaBolsasHum.size()!=0)
                    {
                        lv_list_box_hum.setVisibility(View.VISIBLE);
                        adapterHum = new EmbarqueMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
                        lv_list_box_hum.setAdapter(adapterHum);
                        utils.updateListViewHeight(lv_list_box_hum);
                    }else{
                        lv_list_box_hum.setVisibility(View.GONE);
                    }
                    // Each sample receives the whole ListaBolsas as its bag list, not only its own
                    // bags. ListBox keeps all of them, and cv ends as the last one.
                    for (int a = 0; a < array.length(); a++) {
                        cv = new RecepMinMuestraBean(array.getJSONObject(a).getString("MtrNum"),
                                array.getJSONObject(a).getString("UniMueNum"),
                                array.getJSONObject(a).getString("AtaNum"),
                                array.getJSONObject(a).getString("MtrNroInc"),
                                array.getJSONObject(a).getString("MtrMet"),
                                array.getJSONObject(a).getString("MtrHta"),
                                array.getJSONObject(a).getString("MtrTip"),
                                array.getJSONObject(a).getString("MtrNiv"),
                                array.getJSONObject(a).getString("Opcion"),
                                ListaBolsas,array.getJSONObject(a).getString("Obs"),array.getJSONObject(a).getString("MtrSegNroInc"));

                        ListBox.add(cv);
                    }
                    // et_mn is written next, and the flag makes its watcher ignore this change.
                    TipoFlag = 1;
                    // Each picker shows the master item's name for the stored code and keeps the
                    // code in the content description; both are empty when the code is empty.
                    et_mn.setText(((cv.getMtrTip().toString() != null) && (!cv.getMtrTip().toString().isEmpty())) ? AppPreferences.getNameItemMaster(getContext(),"TIPMUEMIN",cv.getMtrTip().toString().trim()) : "");
                    et_mn.setContentDescription(((cv.getMtrTip() != null) && (!cv.getMtrTip().isEmpty())) ? cv.getMtrTip().trim() : "");
                    et_metodo.setText(((cv.getMtrMet() != null) && (!cv.getMtrMet().isEmpty())) ? AppPreferences.getNameItemMaster(getContext(),"METMUEMIN",cv.getMtrMet().toString().trim()) : "");
                    et_metodo.setContentDescription(((cv.getMtrMet() != null) && (!cv.getMtrMet().isEmpty())) ? cv.getMtrMet().trim() : "");
                    et_herramientas.setText(((cv.getMtrHta() != null) && (!cv.getMtrHta().isEmpty())) ? AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN",cv.getMtrHta().toString().trim()) : "");
                    et_herramientas.setContentDescription(((cv.getMtrHta() != null) && (!cv.getMtrHta().isEmpty())) ? cv.getMtrHta().trim() : "");
                    // The server can send the text "null" for no observation, which shows as an
                    // empty field.
                    et_obss.setText(((cv.getObs() != null) && (!cv.getObs().toString().trim().equals("null"))) ? cv.getObs().toString() : "");
                    try {
                        // The zone whose id matches codigoZona fills the field; the id is
                        // upper-cased and trimmed, while codigoZona is only trimmed. A missing
                        // codigoZona key throws, and the field falls back to the text "Zonas" with
                        // no code.
                        if (OPzonas.size() != 0) {
                            for (int zone = 0; zone < OPzonas.size(); zone++) {
                                if (OPzonas.get(zone).getId().toString().toUpperCase().trim().equals(fromLocalJson.getString("codigoZona").trim())) {
                                    tv_zona.setText(OPzonas.get(zone).getNombre());
                                    tv_zona.setContentDescription(OPzonas.get(zone).getId());
                                    break;
                                }
                            }
                        }
                    }catch (Exception iz)
                    {
                        tv_zona.setText("Zonas");
                        tv_zona.setContentDescription("");
                    }
                    // Gives the activity the current sample type code; SendState does the same
                    // before it changes the stage.
                    if (getActivity() instanceof EmbarqueMineralesActivity) {
                        EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                        embarqueMineralesActivity.setSendmueDiv("" + et_mn.getContentDescription().toString());
                        Log.w("TipoMue DIV", ":::" + embarqueMineralesActivity.getSendmueDiv());
                    }

                    // A blank or "null" count falls back to 25. Otherwise the text is parsed, and
                    // a non-numeric value throws into the outer catch, which skips every step
                    // after this one, including ButtonG and EnableAll.
                    if (cv.getMtrNroInc() == null || (cv.getMtrNroInc().trim().equals("null")) || (cv.getMtrNroInc().trim().equals(""))) {
                        incr.setProgress(25);
                        et_num_inc.setText("25");
                    }else{
                        int valor = Integer.parseInt(cv.getMtrNroInc());
                        incr.setProgress(valor);
                        et_num_inc.setText("" + valor);
                    }
                    // Sample type "02" hides the second bar and its field. For other types a
                    // stored value fills and shows them, while a blank value only resets them to
                    // 25 without changing their visibility.
                    if (cv.getMtrTip().trim().equals("02")){
                        incrH.setVisibility(View.GONE);
                        et_num_incH.setVisibility(View.GONE);
                    }else{
                        if (cv.getMtrSegNroInc() == null || (cv.getMtrSegNroInc().trim().equals("null")) || (cv.getMtrSegNroInc().trim().equals(""))) {
                            incrH.setProgress(25);
                            et_num_incH.setText("25");
                        }else{
                            int valor = Integer.parseInt(cv.getMtrSegNroInc());
                            incrH.setProgress(valor);
                            et_num_incH.setText("" + valor);
                            incrH.setVisibility(View.VISIBLE);
                            et_num_incH.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    // No sample yet: method code "01" and tool code "12" are preset, with their
                    // names looked up from the master lists.
                    et_metodo.setText(AppPreferences.getNameItemMaster(getContext(),"METMUEMIN","01"));
                    et_metodo.setContentDescription("01");
                    et_herramientas.setText(AppPreferences.getNameItemMaster(getContext(),"HERMUEMIN","12"));
                    et_herramientas.setContentDescription("12");
                }
                // Reapplies the stage-based locking and the activity's controls after the fields
                // are filled.
                ButtonG();
                EnableAll();
            } catch (Exception Exp) {
                Exp.printStackTrace();
            }
        }
    }

    /**
     * Copies the screen values into the sample, merges every bag list into the list sent, validates,
     * and posts. ListaBolsas itself keeps only the quality bags shown, so an early return leaves
     * it as it is.
     */
    public void SendMuestra(RecepMinMuestraBean muestra) {
        try {
            // Header values come from the content descriptions, which hold codes rather than
            // display names; both increment counts are sent as the typed text.
            muestra.setOpcion("");
            muestra.setMtrNiv("01");
            muestra.setMtrMet(""+et_metodo.getContentDescription().toString());
            muestra.setMtrHta(""+et_herramientas.getContentDescription().toString());
            muestra.setMtrTip(""+et_mn.getContentDescription().toString());
            muestra.setMtrNroInc(""+et_num_inc.getText());
            muestra.setUniMueNum(""+UniMuestra.getUniMueNum());
            muestra.setObs(""+et_obss.getText().toString());
            muestra.setMtrSegNroInc(""+et_num_incH.getText());

            // The list is built in this order: main bags, Hum bags, deleted Hum bags, deleted main
            // bags. For example, 2 main bags, 1 Hum bag and 1 deleted main bag give four entries,
            // with the deleted bag last.
            List<RecepMinMuestraSubBean> envio = new ArrayList<>(ListaBolsas);
            for(int hum = 0;hum<ListaBolsasHum.size();hum++)
            {
                envio.add(ListaBolsasHum.get(hum));
            }
            for(int hum = 0;hum<ListaBolsasHumD.size();hum++)
            {
                envio.add(ListaBolsasHumD.get(hum));
            }
            for(int hum = 0;hum<ListaBolsasD.size();hum++)
            {
                envio.add(ListaBolsasD.get(hum));
            }
            // every bag must have its time registered before sending
            boolean total=true;

            // Stops at the first bag whose BolFeh is empty. Deleted bags are in the list too, so a
            // deleted bag without a time also blocks the send.
            for (int a = 0; a< envio.size(); a++)
            {
                if(envio.get(a).getBolFeh().length()>0)
                {
                }else{
                    total = false;
                    break;
                }
            }

            muestra.setListaBolsa(envio);
            muestra.setMtrNum(""+muestra.getMtrNum());
            // A null content description on the zone throws here, and the catch leaves the zone as
            // an empty string.
            String zona = "";
            try{
                zona =tv_zona.getContentDescription().toString();
            }catch (Exception iz){}
            // Gson serializes the sample with its merged bag list and the big-bag list. The
            // envelope around them is joined by hand with the keys codigoZona, UniMueNum, a
            // one-element listaMuestra, listaBolson and username; Muestra reads back the first
            // four from the server's data.
            String muestra_temp = new Gson().toJson(muestra);
            String bigbag_temp = new Gson().toJson(ListaBigBag);

            String data = "{" +
                    "\"codigoZona\": \"" + zona + "\"," +
                    "\"UniMueNum\": \"" + UniMuestra.getUniMueNum() + "\", " +
                    "\"listaMuestra\": [" + muestra_temp + "]," +
                    "\"listaBolson\": " + bigbag_temp + ", " +

                    "\"username\": \"" + user.getID() + "\"" +
                    "}";
            Log.w("SEND DATA MUESTRA ", "" + data);
            // The checks run after the payload is built, in this order: increment text, method,
            // tool, sample type, sample JSON, bag times. The first failure shows a toast and
            // returns without sending.
            if(et_num_inc.getText().length()==0)
            {
                Toast.makeText(getActivity(), "Verificar número de incremento", Toast.LENGTH_SHORT).show();
                return ;
            }
            if(et_metodo.getContentDescription().toString().length()==0)
            {
                Toast.makeText(getActivity(), "Verificar método", Toast.LENGTH_SHORT).show();
                return ;
            }
            if(et_herramientas.getContentDescription().toString().length()==0)
            {
                Toast.makeText(getActivity(), "Verificar herramienta", Toast.LENGTH_SHORT).show();
                return ;
            }
            if(et_mn.getContentDescription().toString().length()==0)
            {
                Toast.makeText(getActivity(), "Verificar tipo de muestra", Toast.LENGTH_SHORT).show();
                return ;
            }
            if(muestra_temp.trim().length()==0)
            {
                Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
                return ;
            }
            if(total)
            {

            }else{
                Toast.makeText(getActivity(), "Registrar hora en la muestra", Toast.LENGTH_SHORT).show();
                return ;
            }
            // The reply comes back to wsResponse as "SendMuestra".
            WS muestra_send = new WS(getContext(), "POST", WS.mn + "muestra/add", "" + data, this, "SendMuestra");
        } catch (Exception Exp) {
            // Any exception while reading fields, such as a null content description or an
            // unassigned Hum list, ends here with a generic toast, and nothing is sent.
            Exp.printStackTrace();
            Toast.makeText(getActivity(), "Verificar datos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes each WS reply by the operation name given when the request was made. In every branch,
     * status 0 means success, and any other status shows the server's msg in an error dialog.
     */
    @Override
    public void wsResponse(JSONObject response, String operation) {
        try {
            if(operation.equals("Muestra")) {
                if(response.getInt("status")==0) {
                    // The data object is re-parsed from its string form and rebuilt on screen
                    // through Muestra's local phase.
                    Muestra(new JSONObject(response.getJSONObject("data").toString()), false);
                }else{
                    MsgDialog dialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                    // After a failed load, the lists are reset with a type that matches neither
                    // branch in Add_box, so both bag lists end up empty but not null.
                    Add_box("Bolsa");
                }
            }else if(operation.equals("SendMuestra"))
            {
                if(response.getInt("status")==0){
                    // The pending deletions have now been sent, so both deleted lists restart
                    // empty. The activity's validarSend is set to 1, and the sample is reloaded
                    // from the server.
                    ListaBolsasD = new ArrayList<>();
                    ListaBolsasHumD = new ArrayList<>();
                    if (getActivity() instanceof EmbarqueMineralesActivity) {
                        EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                        embarqueMineralesActivity.validarSend = 1;
                    }
                    MsgDialog dialog = new MsgDialog(getContext(), "exito", "", false);
                    Muestra(null,true);
                }else{
                    MsgDialog dialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }else if(operation.equals("SendMuestraBolson"))
            {
                if(response.getInt("status")==0){
                    MsgDialog dialog = new MsgDialog(getContext(), "exito", "Datos guardados", false);
                    // Removes the big bags that were just posted from ListaBigBag.
                    NewLista(ListaBigBag);
                }else{
                    MsgDialog dialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }else if(operation.equals("Save")) {
                // Both branches set the stage to "02" locally and in the activity. Only when the
                // order's TabDivision is not "true" does it also select the second tab and make
                // that tab clickable with a fully transparent background.
                if (response.getInt("status") == 0) {
                    MsgDialog dialog = new MsgDialog(getContext(), "exito", "Datos enviados", false);
                    if (OL.getTabDivision().toString().trim().equals("true")) {
                        UniMuestra.setUniMueEta("02");
                        if (getActivity() instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                            embarqueMineralesActivity.UnidMuestra.setUniMueEta("02");
                        }
                    }else {
                        UniMuestra.setUniMueEta("02");
                        if (getActivity() instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                            embarqueMineralesActivity.UnidMuestra.setUniMueEta("02");
                            embarqueMineralesActivity.tabLayout.getTabAt(1).select();
                            embarqueMineralesActivity.tabStrip.getChildAt(1).setClickable(true);
                            embarqueMineralesActivity.tabStrip.getChildAt(1).setBackgroundColor(Color.parseColor("#006e6e6e"));
                        }
                    }
                } else {
                    MsgDialog dialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        }catch (Exception Exp)
        {
            Exp.printStackTrace();
        }
    }

    /**
     * Drops the current bags and starts a fresh sample for the given type; the deleted-bag lists
     * are kept. "Común" creates one main bag of type "03", hides the Hum controls and sets the
     * second count to "0". "Calidad" (case and spaces ignored) creates one main bag of type "01"
     * and one Hum bag of type "02", and shows the second bar at 25. Any other type leaves both
     * lists empty.
     */
    public void Add_box(String type_mue) {
        ListaBolsas = new ArrayList<>();
        ListaBolsasHum = new ArrayList<>();
        ListaBolsas.clear();
        ListaBolsasHum.clear();
        // Adapters are detached first, so no rows from the replaced lists stay on screen, even
        // when the type matches neither branch.
        lv_list_box.setAdapter(null);
        lv_list_box_hum.setAdapter(null);
        ListBox = new ArrayList<>();
        if (type_mue.toUpperCase().equals("COMÚN")) {
            et_num_incH.setVisibility(View.GONE);
            incrH.setVisibility(View.GONE);
            tv_incH.setVisibility(View.GONE);
            lv_list_box_hum.setVisibility(View.GONE);
            et_num_incH.setText("0");
            RecepMinMuestraSubBean sub = new RecepMinMuestraSubBean("", "", "","" + "03","", "", "", "", "", "","");
            ListaBolsas.add(sub);
            // cv is a blank sample whose bag list is ListaBolsas itself.
            cv = new RecepMinMuestraBean("", "", "", "", "", "", "", "", "", ListaBolsas,"","");
            adapter = new EmbarqueMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);
        }
        if (type_mue.toUpperCase().replace(" ","").equals("CALIDAD")) {
            et_num_incH.setVisibility(View.VISIBLE);
            incrH.setVisibility(View.VISIBLE);
            tv_incH.setVisibility(View.VISIBLE);
            lv_list_box_hum.setVisibility(View.VISIBLE);
            incrH.setProgress(25);
            et_num_incH.setText("25");
            RecepMinMuestraSubBean sub = new RecepMinMuestraSubBean("", "","", "" + "01", "","", "", "", "", "","");
            ListaBolsas.add(sub);
            cv = new RecepMinMuestraBean("", "", "", "", "", "", "", "", "", ListaBolsas,"","");

            adapter = new EmbarqueMinTabMuestraAdapter(getContext(), ListaBolsas);
            lv_list_box.setAdapter(adapter);
            utils.updateListViewHeight(lv_list_box);

            RecepMinMuestraSubBean subHum = new RecepMinMuestraSubBean("", "","", "" + "02", "", "", "", "", "", "","");
            ListaBolsasHum.add(subHum);
            // cvHum is a blank sample over the Hum list; SendMuestra does not read it, because it
            // merges ListaBolsasHum directly.
            cvHum = new RecepMinMuestraBean("", "", "", "", "", "", "", "", "", ListaBolsasHum,"","");

            adapterHum = new EmbarqueMinTabMuestraHumAdapter(getContext(), ListaBolsasHum);
            lv_list_box_hum.setAdapter(adapterHum);
            utils.updateListViewHeight(lv_list_box_hum);

        }
    }

    /**
     * Replaces the big-bag list with a single blank, unchecked entry and shows it; any big bags
     * loaded earlier are dropped from the screen.
     */
    public void Add_bigBag() {
        ListaBigBag = new ArrayList<>();

        RecepMinMuestraSubBigBagBean bigBag = new RecepMinMuestraSubBigBagBean("", "", "", "", "", "", "", "", "", "", false);
        ListaBigBag.add(bigBag);
        adapterBigBag = new EmbarqueMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this, "Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        lv_list_bolsa.setVisibility(View.VISIBLE);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * Passes the switch state to the big-bag adapter's Allcheck. Any exception, such as a null
     * adapter before the first load, is ignored.
     */
    public void HideCheck (Boolean check){
        try {
            adapterBigBag.Allcheck(check);
        }catch (Exception Ex)
        {}
    }

    /**
     * Asks the server to move this unit to stage "02". The "Save" branch of wsResponse handles the
     * reply and also sets the stage locally.
     */
    public void SendState (){
        if (getActivity() instanceof EmbarqueMineralesActivity) {
            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
            embarqueMineralesActivity.setSendmueDiv("" + et_mn.getContentDescription().toString());
        }
        WS muestra_send = new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa"
                +"?UniMueNum=" +UniMuestra.getUniMueNum().toString().trim()
                + "&UniMueEta=" + "02" ,"", this, "Save");
    }

    /**
     * Posts, as a JSON array, the checked big bags that OnlyTrueSeleccion returns, with the order
     * identifiers from OL in the query. An empty result shows a toast and posts nothing.
     */
    public void BotonSeleccion (){

        if (OnlyTrueSeleccion(ListaBigBag).size()!=0) {
            String data = " " + new Gson().toJson(OnlyTrueSeleccion(ListaBigBag));
            Log.w("SEND BOLSON DATA ", "" + data);
            WS muestra_send = new WS(getContext(), "POST", WS.mn + "unimue/newunimue"
                    + "?DotEmiCod=" + OL.getDotEmiCod()
                    + "&OriCod=" + OL.getOriCod().trim()
                    + "&OcmNum=" + OL.getOcmNum().trim()
                    + "&OinNum=" + OL.getOinNum().trim(),
                    "" + data, this, "SendMuestraBolson");
        }else {
            Toast.makeText(getActivity(), "Seleccionar bolsones", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the checked big bags in order and stops at the first checked one whose BsnCodPreCli
     * is empty, showing a toast there. Unchecked bags are skipped without a seal check. For
     * example, with A checked and sealed, B unchecked, C checked with no seal and D checked and
     * sealed, the result is only A.
     */
    public List<RecepMinMuestraSubBigBagBean> OnlyTrueSeleccion (List<RecepMinMuestraSubBigBagBean> listaMuestra){
        List<RecepMinMuestraSubBigBagBean> listaVer = new ArrayList<>();

        for (int lm=0 ; lm<listaMuestra.size() ; lm++){
            if(listaMuestra.get(lm).isCheck()) {
                if (listaMuestra.get(lm).getBsnCodPreCli().length() != 0) {
                    RecepMinMuestraSubBigBagBean test = new RecepMinMuestraSubBigBagBean(listaMuestra.get(lm).getBsnNum(),
                            listaMuestra.get(lm).getCmnNum(),
                            listaMuestra.get(lm).getUniMueNum(),
                            "",
                            listaMuestra.get(lm).getBsnCodPreCli(),
                            listaMuestra.get(lm).getBsnCodPreSgs(),
                            listaMuestra.get(lm).getBsnEst(),
                            listaMuestra.get(lm).getEstDes(),
                            listaMuestra.get(lm).getOpcion(),
                            listaMuestra.get(lm).getListaArchivo(),
                            listaMuestra.get(lm).isCheck());
                    listaVer.add(test);
                }else {
                    Toast.makeText(getActivity(), "Ingresar precinto", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        return listaVer;
    }

    /**
     * Called after a successful big-bag post with ListaBigBag itself, so it reads and removes from
     * the same list. It removes the checked entries that OnlyTrueSeleccion sent, then rebuilds the
     * adapter. With the same A, B, C, D example, limite is 2, so only A is removed, leaving B, C
     * and D.
     */
    public void NewLista (List<RecepMinMuestraSubBigBagBean> listaMuestra){
        List<RecepMinMuestraSubBigBagBean> listaVer = new ArrayList<>();
        // only the bags before the first checked bag without a seal were sent
        int limite = listaMuestra.size();
        for (int lm=0 ; lm<listaMuestra.size() ; lm++){
            if(listaMuestra.get(lm).isCheck() && listaMuestra.get(lm).getBsnCodPreCli().length() == 0) {
                limite = lm;
                break;
            }
        }
        // walk backwards so removing an entry does not skip the next one
        for (int lm=limite - 1 ; lm>=0 ; lm--){
            if(listaMuestra.get(lm).isCheck()) {
                ListaBigBag.remove(lm);
            }
        }
        adapterBigBag = new EmbarqueMinTabMuestraBigBagAdapter(getContext(), ListaBigBag, this, "Big bag - Precintados");
        lv_list_bolsa.setAdapter(adapterBigBag);
        utils.updateListViewHeight(lv_list_bolsa);
    }

    /**
     * At stage "02" or "03" (spaces removed), every input is disabled. At any other stage nothing
     * changes, so this method never re-enables a field.
     */
    public void EnableAll() {

        String UniE = UniMuestra.getUniMueEta().trim().replace(" ", "");
        if (UniE.equals("02") || UniE.equals("03")) {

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
     * At stage "02" or "03" the activity's bottom navigation is hidden; at any other stage it is
     * shown. btn_add is hidden at every stage, and both steps apply only when the host is
     * EmbarqueMineralesActivity.
     */
    public void ButtonG() {
        String UniE = UniMuestra.getUniMueEta().trim().replace(" ", "");
        if (UniE.equals("02") || UniE.equals("03")) {
            if (getActivity() instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                embarqueMineralesActivity.bottomNavigationView.setVisibility(View.GONE);
                embarqueMineralesActivity.btn_add.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) getActivity();
                embarqueMineralesActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                embarqueMineralesActivity.btn_add.setVisibility(View.GONE);
            }

        }
    }
}
