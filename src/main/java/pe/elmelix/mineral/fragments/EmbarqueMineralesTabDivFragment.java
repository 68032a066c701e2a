/*
 * Loads, edits and saves the level-02 division sample of the current sample unit. The sample has a
 * header (method, tools, increment count, start and end date-time) and a list of bags shown
 * through EmbarqueMinTabDivididaAdapter. Loading is asynchronous: Dividir, DComun, DHumedad and
 * the two type buttons send WS requests, and wsResponse dispatches each reply by tag back into
 * Dividir or DividirCalHumComun with the request flag false, which then fills the form. State is
 * shared with the host EmbarqueMineralesActivity (its UnidMuestra, the pending type from
 * getSendmueDiv, the bottom navigation, btn_add and validarSend) and through the static adapter.
 * SendDividir turns the form into a JSON envelope and posts it; a successful save clears the
 * pending bag deletions and reloads.
 */
package pe.elmelix.mineral.fragments;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabDivididaAdapter;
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
 * Implements the click and focus listeners so that editTextSelector can route both events to
 * onClickOrFocusToSelector, and CallbackInterface so that every WS reply arrives in wsResponse
 * with the tag given when the request was made.
 */
public class EmbarqueMineralesTabDivFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    /**
     * Static, so every instance of this fragment shares one adapter. It is replaced each time the
     * bag list is rebuilt, and onDestroyView clears it only while this fragment's list still shows
     * it.
     */
    public static EmbarqueMinTabDivididaAdapter adapter;
    public ListView lv_list_box;
    public RecepMinDivididaBean cv;
    /**
     * Sample unit read from preferences. Its UniMueNum keys the requests, and its UniMueEta stage
     * decides whether a sample is loaded at start, which navigation is shown and whether inputs
     * stay editable.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * OL's TipTraMin picks the plate label, and its OcmNum and OinNum go into the Dividir query.
     */
    public RecepcionMineralesOLBean OL;
    List<ParametrosBean> option;
    List<ParametrosBean> OPmetodos;
    List<ParametrosBean> OPherra;
    /**
     * Bags removed from the list that already had a server BolNum. They are marked "D" and kept
     * here until a save reply succeeds.
     */
    List<RecepMinDividaSubBean> ListaBolsasD;
    TextInputEditText et_metodo;
    TextInputEditText et_herramientas;
    EditText et_num_inc;
    LinearLayout list_entradas;
    Button radio_humedad;
    Button radio_calidad;
    /**
     * Sample headers gathered while loading. The field is recreated at the start of each load.
     */
    List<RecepMinDivididaBean> ListBox;
    /**
     * Current bag rows. The adapter and cv are both built over this same list object, so giving it
     * a new list also needs a new adapter before the ListView shows it.
     */
    List<RecepMinDividaSubBean> ListaBolsas;
    TextInputEditText et_tiempo_ini, et_tiempo_fin;
    TextInputEditText et_fecha_ini, et_fecha_fin;
    TextView tv_placa;
    /**
     * Label handed to the adapter: "Común", "Calidad" or "Humedad" in the shown code.
     */
    String TT = "Común";
    /**
     * Sample type code sent as MtrTip on save and used to pick which type a CalHumComun reply is
     * loaded for. It is set by the buttons, DHumedad, TipoMuestra or the activity's pending type.
     */
    String TipoMue = "03";
    private UserBean user;
    /**
     * Before the fragment is attached, getContext() returns null, so this first instance is built
     * without a context; onCreateView replaces it.
     */
    private Utils utils = new Utils(getContext());
    /**
     * Seek bar kept in step with et_num_inc in both directions.
     */
    SeekBar incr;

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
        // The adapter is static, so comparing it with this list's adapter keeps one fragment's
        // teardown from discarding an adapter that another instance has since installed.
        if (lv_list_box != null && lv_list_box.getAdapter() == adapter) {
            adapter = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are looked up before utils is rebuilt and before any text is set, because the
        // listeners and loaders below write into these fields straight away.
        View view = inflater.inflate(R.layout.fragment_recep_min_dividida, container, false);
        OL = AppPreferences.getMineralesPreference(getActivity());
        ListBox = new ArrayList<>();
        lv_list_box = view.findViewById(R.id.lv_list_box);
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        et_metodo = view.findViewById(R.id.et_metodo);
        et_herramientas = view.findViewById(R.id.et_herramientas);
        et_num_inc = view.findViewById(R.id.et_num_inc);
        tv_placa = view.findViewById(R.id.tv_placa);
        radio_humedad = view.findViewById(R.id.radio_humedad);
        radio_calidad = view.findViewById(R.id.radio_calidad);
        ListaBolsasD = new ArrayList<>();
        et_tiempo_ini = view.findViewById(R.id.et_tiempo_ini);
        et_tiempo_fin = view.findViewById(R.id.et_tiempo_fin);
        et_fecha_ini = view.findViewById(R.id.et_fecha_ini);
        et_fecha_fin = view.findViewById(R.id.et_fecha_fin);
        utils = new Utils(getContext());
        // Transport type "08" labels the plate with UniMueCod; any other value uses UniMueTit.
        if (OL.getTipTraMin().toString().trim().equals("08")) {
            tv_placa.setText(UniMuestra.getUniMueCod() + "");
        } else {
            tv_placa.setText(UniMuestra.getUniMueTit() + "");
        }
        // Time and date fields become read-only selectors. The dates are then disabled, so they
        // keep today unless a loaded sample replaces them.
        editTextSelector(et_tiempo_ini);
        editTextSelector(et_tiempo_fin);

        editTextSelector(et_fecha_ini);
        editTextSelector(et_fecha_fin);
        et_fecha_ini.setEnabled(false);
        et_fecha_fin.setEnabled(false);
        et_fecha_ini.setText(Utils.FechaToday() + "");
        et_fecha_fin.setText(Utils.FechaToday() + "");
        // The content description holds the date string that SendDividir joins with the time. For
        // loaded dates it is month/day/year, while the visible text is day/month/year.
        et_fecha_ini.setContentDescription(Utils.FechaTodayContent() + "");
        et_fecha_fin.setContentDescription(Utils.FechaTodayContent() + "");

        // These listeners replace the ones editTextSelector just set, since a view keeps only one
        // click listener and one focus listener. Tapping or focusing a time field therefore opens
        // utils.getHora instead of a selection dialog.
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


        // Progress 20 is set while the bar still has its default maximum of 100, so it is not
        // clamped. The maximum is then raised to 990.
        incr = view.findViewById(R.id.incr);
        incr.setProgress(20);
        et_num_inc.setText("20");
        editTextSelector(et_metodo);
        editTextSelector(et_herramientas);
        et_num_inc.setSelection(et_num_inc.length());
        incr.setMax(990);
        ListBox = new ArrayList<>();
        user = AppPreferences.getUserPreference(getActivity());

        // Only stage "03" loads the stored sample at once; for other stages nothing is requested
        // here.
        if (UniMuestra.getUniMueEta().toString().trim().equals("03")) {
            Dividir(null, true);

        }
        ButtonG();
        // Moving the bar writes its value into the text field. That fires the watcher below, which
        // sets the same progress back and so leaves the bar unchanged.
        incr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                et_num_inc.setText(progress + "");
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text is skipped and non-numeric text is ignored by the empty catch.
                // Out-of-range numbers are clamped by the bar: with progress below 990, typing
                // 1500 sets progress 990, and the bar listener rewrites the text to "990".
                if (s.length() > 0) {
                    try {
                        int currentValue = Integer.parseInt(s.toString());
                        incr.setProgress(currentValue);
                        et_num_inc.setSelection(s.length());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The quality button clears the form, highlights itself and requests the type "01" sample.
        // ClearData runs while TT still holds the previous label, and the reply later rebuilds the
        // adapter with "Calidad".
        radio_calidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearData();
                radio_calidad.setBackgroundResource(R.drawable.button_efecto);
                radio_calidad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_humedad.setBackgroundResource(R.drawable.button_efecto2);
                radio_humedad.setTextColor(Color.parseColor("#FF6600"));
                TipoMue = "01";
                TT = "Calidad";
                DividirCalHumComun(null, "01", true);

            }
        });
        // The humidity button mirrors the quality button with code "02" and label "Humedad".
        radio_humedad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearData();
                radio_humedad.setBackgroundResource(R.drawable.button_efecto);
                radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
                radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
                radio_calidad.setTextColor(Color.parseColor("#FF6600"));
                TipoMue = "02";
                TT = "Humedad";
                DividirCalHumComun(null, "02", true);

            }
        });

        return view;
    }


    /**
     * Only the hints of method, tools and times change here, so any text already in those fields
     * stays. The stored method and tool codes are emptied, so the tools selector refuses to open
     * until a method is chosen again. The bag list starts empty, with a blank header built over
     * it.
     */
    public void ClearData() {
        et_metodo.setHint("Metodo");
        et_metodo.setContentDescription("");
        et_herramientas.setHint("Herramientas");
        et_herramientas.setContentDescription("");
        incr.setProgress(20);
        et_num_inc.setText("20");
        et_tiempo_ini.setHint("Hora Inicio");
        et_tiempo_fin.setHint("Hora Fin");
        ListaBolsas = new ArrayList<>();
        cv = new RecepMinDivididaBean("", "", "", "", "", "", "", "", "", ListaBolsas, "");
        adapter = new EmbarqueMinTabDivididaAdapter(getContext(), ListaBolsas, "" + TT);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reached for every view that editTextSelector registered. The switch below ignores any id it
     * does not handle.
     */
    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    /**
     * Acts only when focus is gained, so leaving a field does not reopen its dialog.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToSelector(v);
        }
    }

    /**
     * The method dialog reads the "METMUEMIN" list. The tools dialog reads "HERMUEMIN" filtered by
     * the chosen method code, which is stored in et_metodo's content description. With no method
     * code, tapping tools shows a toast and opens nothing.
     */
    public void onClickOrFocusToSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_metodo:
                    //MET MUE REC MIN
                    new SelectOptionDialog(getContext(), "METMUEMIN", v, false, null, "D");
                    break;
                case R.id.et_herramientas:
                    //HERR MUE REC MIN
                    if (et_metodo.getContentDescription() == null ||
                            et_metodo.getContentDescription().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Seleccionar método", Toast.LENGTH_SHORT).show();
                    } else {
                        new SelectOptionDialog(getContext(), "HERMUEMIN", v, false, null,
                                "D", "" + et_metodo.getContentDescription().toString().trim());
                    }
                    break;
            }
        }

    }


    /**
     * Removing the key listener blocks typing, so the text changes only through the dialogs or
     * code.
     */
    public void editTextSelector(EditText editTextSelector) {
        editTextSelector.setOnClickListener(this);
        editTextSelector.setOnFocusChangeListener(this);
        editTextSelector.setKeyListener(null);
        editTextSelector.setActivated(false);
    }

    /**
     * The position must be a valid index into ListaBolsas. For example, a row loaded with BolNum
     * "7" is marked "D" and kept in ListaBolsasD so the deletion is sent on save, while a new row
     * with BolNum "" is simply dropped. Setting the same adapter again makes the ListView redraw
     * the shortened list.
     */
    public void deleteList(int position) {
        if (!ListaBolsas.get(position).getBolNum().toString().trim().equals("")
                && !ListaBolsas.get(position).getBolNum().toString().trim().equals("null")) {
            ListaBolsas.get(position).setOpcion("D");
            ListaBolsasD.add(ListaBolsas.get(position));
        }
        ListaBolsas.remove(position);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    /**
     * Appends a blank row marked "I" and builds a new adapter labelled with TypeMues. The list
     * height is then recomputed so the whole list shows.
     */
    public void addList(int BolNum, String TypeMues) {
        RecepMinDividaSubBean temp = new RecepMinDividaSubBean(
                "", "", "", "", "", "", "", "", "I", "", "");
        ListaBolsas.add(temp);
        EmbarqueMineralesTabDivFragment.adapter = new EmbarqueMinTabDivididaAdapter(getContext(),
                ListaBolsas, "" + TypeMues);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }

    /**
     * With post true, this sends the GET for the stored sample; the reply returns through
     * wsResponse with tag "Dividir". With post false, it fills the form from that reply. The
     * request is sent only when the host is an EmbarqueMineralesActivity.
     */
    public void Dividir(JSONObject json, boolean post) {
        if (post) {
            Activity activity = getActivity();
            if (activity instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                new WS(getContext(), "GET",
                        WS.mn + "muestra?DotEmiCod=" + "" + embarqueMineralesActivity.UnidMuestra.getDotEmiCod()
                                + "&UniMueNum=" + embarqueMineralesActivity.UnidMuestra.getUniMueNum()
                                .toString().trim() + "&OcmNum=" + "" + OL.getOcmNum()
                                + "&OinNum=" + "" + OL.getOinNum() + "&MtrNiv=02", "", this, "Dividir");
            }


        } else {// Mostrar
            // A type already pending in the activity takes precedence over the reply. "01" leads
            // to the humidity view (DHumedad then sets TipoMue to "02"), "02" and "03" lead to the
            // common view, and json is not read in either case.
            ListBox = new ArrayList<>();
            try {
                String mue = "";
                Activity activity = getActivity();
                if (activity instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                    mue = embarqueMineralesActivity.getSendmueDiv() == null ? "" :
                            "" + embarqueMineralesActivity.getSendmueDiv().toString();
                }
                TipoMue = mue;
                ListaBolsas = new ArrayList<>();
                if (mue.trim().equals("01")) {// Calidad HUMEDAD
                    cv = new RecepMinDivididaBean(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "", ListaBolsas, "");
                    ListBox.add(cv);
                    DHumedad();
                } else if (mue.trim().equals("02") ||
                        mue.trim().equals("03")) { //COMUN HUMEDAD//
                    cv = new RecepMinDivididaBean(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "", ListaBolsas, "");
                    ListBox.add(cv);
                    DComun();
                } else {
                    // With no pending type, the reply decides: an empty object or an empty
                    // listaMuestra falls back to the common view.
                    if (json.length() == 0) {
                        DComun();
                    } else {
                        JSONArray ListaMuestra = json.getJSONArray("listaMuestra");
                        if (ListaMuestra.length() == 0) {
                            DComun();
                        } else {
                            // Each entry overwrites cv, so only the last sample's values feed the
                            // dates and type below.
                            for (int n = 0; n < ListaMuestra.length(); n++) {
                                cv = new RecepMinDivididaBean(
                                        ListaMuestra.getJSONObject(n).getString("MtrNum"),
                                        ListaMuestra.getJSONObject(n).getString("UniMueNum"),
                                        ListaMuestra.getJSONObject(n).getString("AtaNum"),
                                        ListaMuestra.getJSONObject(n).getString("MtrNroInc"),
                                        ListaMuestra.getJSONObject(n).getString("MtrMet"),
                                        ListaMuestra.getJSONObject(n).getString("MtrHta"),
                                        ListaMuestra.getJSONObject(n).getString("MtrTip"),
                                        ListaMuestra.getJSONObject(n).getString("MtrNiv"),
                                        ListaMuestra.getJSONObject(n).getString("Opcion")
                                        , ListaBolsas
                                        , ListaMuestra.getJSONObject(n).getString("Obs")
                                        , ListaMuestra.getJSONObject(n).getString("MtrFehIni")
                                        , ListaMuestra.getJSONObject(n).getString("MtrFehFin"));
                                ListBox.add(cv);
                            }

                            // The stored value is split by position. For "YYYY-MM-DD hh:mm:ss",
                            // the text becomes "DD/MM/YYYY", the content description becomes
                            // "MM/DD/YYYY" and the time becomes "hh:mm:ss". A value shorter than
                            // eleven characters throws, and the catch at the end falls back to
                            // Datosss.
                            if (cv.getMtrFehIni() != null && !cv.getMtrFehIni().equals("null") &&
                                    !cv.getMtrFehIni().trim().equals("")) {
                                ArrayList<String> ListToday = new ArrayList<String>(Arrays.asList(
                                        cv.getMtrFehIni().substring(0, 10).split("-")));
                                String data = ListToday.get(2) + "/" + ListToday.get(1) + "/" +
                                        ListToday.get(0).toString();
                                String dataD = ListToday.get(1) + "/" + ListToday.get(2) + "/" +
                                        ListToday.get(0).toString();
                                String Hora = cv.getMtrFehIni().
                                        substring(11, cv.getMtrFehIni().length());
                                et_fecha_ini.setText(data + "");
                                et_fecha_ini.setContentDescription(dataD + "");
                                et_tiempo_ini.setText(Hora + "");
                            } else {
                                et_tiempo_ini.setText("");
                                et_fecha_ini.setText(Utils.FechaToday() + "");
                                et_fecha_ini.setContentDescription(Utils.FechaTodayContent() + "");
                            }

                            // The end date and time are parsed the same way as the start, into the
                            // "fin" fields.
                            if (cv.getMtrFehFin() != null && !cv.getMtrFehFin().equals("null") &&
                                    !cv.getMtrFehFin().trim().equals("")) {
                                ArrayList<String> ListToday = new ArrayList<String>(Arrays.asList(
                                        cv.getMtrFehFin().substring(0, 10).split("-")));
                                String data = ListToday.get(2) + "/" + ListToday.get(1) + "/" +
                                        ListToday.get(0).toString();
                                String dataD = ListToday.get(1) + "/" + ListToday.get(2) + "/" +
                                        ListToday.get(0).toString();
                                String Hora = cv.getMtrFehFin().
                                        substring(11, cv.getMtrFehFin().length());
                                et_fecha_fin.setText(data + "");
                                et_fecha_fin.setContentDescription(dataD + "");
                                et_tiempo_fin.setText(Hora + "");
                            } else {
                                et_tiempo_fin.setText("");
                                et_fecha_fin.setText(Utils.FechaToday() + "");
                                et_fecha_fin.setContentDescription(Utils.FechaTodayContent() + "");
                            }

                            // Type "01" or "02" shows both buttons and loads the humidity view.
                            // DHumedad resets TipoMue to "02" even when the stored type was "01".
                            // Type "03", any other value, or a missing type loads the common view.
                            if (cv.getMtrTip() != null && !cv.getMtrTip().toString().trim().equals("") && !cv.getMtrTip().toString().equals("null")) {
                                Log.w("cv.getMtrTip()weww", cv.getMtrTip() + "");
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


                            } else {
                                Log.w("cv.getMtrTip()", cv.getMtrTip() + "");
                                DComun();
                            }


                        }
                        // These run only when the reply object is non-empty, whether or not its
                        // list had entries, so the navigation and locked inputs follow the unit's
                        // stage.
                        ButtonG();
                        EnableAll();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the reply falls back to the activity's pending type.
                e.printStackTrace();
                Datosss();
            }
        }
    }

    // Mineral Comun
    public void DComun() {
        // Hides the type buttons and requests the type "03" sample. TipoMue is left as it is here;
        // the reply may set it through TipoMuestra.
        radio_humedad.setVisibility(View.GONE);
        radio_calidad.setVisibility(View.GONE);
        cv = new RecepMinDivididaBean(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "", ListaBolsas, "");
        ListBox.add(cv);
        TT = "Común";
        DividirCalHumComun(null, "03", true);
    }

    // CALIDAD HUMEDAD
    public void DHumedad() {
        // Shows both buttons with humidity highlighted, fixes the type to "02" and requests that
        // sample.
        radio_humedad.setVisibility(View.VISIBLE);
        radio_calidad.setVisibility(View.VISIBLE);
        radio_humedad.setBackgroundResource(R.drawable.button_efecto);
        radio_humedad.setTextColor(Color.parseColor("#FFFFFF"));
        radio_calidad.setBackgroundResource(R.drawable.button_efecto2);
        radio_calidad.setTextColor(Color.parseColor("#FF6600"));
        TipoMue = "02";
        TT = "Humedad";
        DividirCalHumComun(null, "02", true);
    }

    /**
     * Here "01" maps to the humidity view and "02" to the common view. Any other value leaves the
     * form untouched.
     */
    public void Datosss() {
        String mue = "";
        Activity activity = getActivity();
        if (activity instanceof EmbarqueMineralesActivity) {
            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
            mue = embarqueMineralesActivity.getSendmueDiv();
            TipoMue = mue;
            if (mue.trim().equals("01")) {// Calidad
                DHumedad();
            } else if (mue.trim().equals("02")) { //COMUN
                DComun();
            }

        }
    }

    /**
     * Only "01" and "02" keep their own code and show the buttons. Every other value, for example
     * "05", becomes "03" with the buttons hidden.
     */
    public void TipoMuestra(String MtrTip) {
        if (MtrTip.trim().equals("01")) {
            TipoMue = "01";
            radio_calidad.setVisibility(View.VISIBLE);
            radio_humedad.setVisibility(View.VISIBLE);

        } else if (MtrTip.trim().equals("02")) {
            TipoMue = "02";
            radio_calidad.setVisibility(View.VISIBLE);
            radio_humedad.setVisibility(View.VISIBLE);

        } else if (MtrTip.trim().equals("03")) {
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
     * With TR true, only the GET is sent; the reply returns through wsResponse with tag
     * "CalHumComun". TipoMuestra is used only in that query. The fill branch relies on fields
     * instead: TT for the label and TipoMue as the fallback type.
     */
    public void DividirCalHumComun(JSONObject json, String TipoMuestra, boolean TR) {
        if (TR)

            new WS(getContext(), "GET", WS.mn + "muestra/getbytipo?UniMueNum="
                    + UniMuestra.getUniMueNum().toString().trim() + "&MtrNiv=02&MtrTip=" + TipoMuestra, "", this, "CalHumComun");
        else {
            ListBox = new ArrayList<>();
            try {
                ListaBolsas = new ArrayList<>();
                // An empty reply yields one blank row marked "I", under the fixed label "Común"
                // regardless of TT.
                if (json.length() == 0) {
                    RecepMinDividaSubBean temp = new RecepMinDividaSubBean(
                            "", "", "", "", "", "", "", "", "I", "", "");
                    ListaBolsas.add(temp);
                    cv = new RecepMinDivididaBean(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "", ListaBolsas, "");
                    EmbarqueMineralesTabDivFragment.adapter = new EmbarqueMinTabDivididaAdapter(getContext(),
                            ListaBolsas, "Común");
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);
                } else {


                    // A reply with no samples yields one blank row with an empty Opcion. It also
                    // preselects method code "04", shown by its name from the "METMUEMIN" list.
                    JSONArray ListaMuestra = json.getJSONArray("listaMuestra");
                    if (ListaMuestra.length() == 0) {
                        RecepMinDividaSubBean temp = new RecepMinDividaSubBean("",
                                "", "", "", "", "", "", "", "", "", "");
                        ListaBolsas.add(temp);
                        et_metodo.setText(AppPreferences.getNameItemMaster(getContext(), "METMUEMIN", "04"));
                        et_metodo.setContentDescription("04");
                    } else {


                        // Bags from every sample are flattened into one list. The header below
                        // keeps only the last sample.
                        for (int i = 0; i < ListaMuestra.length(); i++) {
                            JSONArray ListaBolsa = ListaMuestra.getJSONObject(i).getJSONArray("listaBolsa");
                            for (int n = 0; n < ListaBolsa.length(); n++) {
                                RecepMinDividaSubBean temp = new RecepMinDividaSubBean(
                                        ListaBolsa.getJSONObject(n).getString("BolNum"),
                                        ListaBolsa.getJSONObject(n).getString("MtrNum"),
                                        ListaBolsa.getJSONObject(n).getString("BolCod"),
                                        ListaBolsa.getJSONObject(n).getString("BolTipMue"),
                                        ListaBolsa.getJSONObject(n).getString("BolCodPre"),
                                        ListaBolsa.getJSONObject(n).getString("BolPso"),
                                        ListaBolsa.getJSONObject(n).getString("BolDis"),
                                        ListaBolsa.getJSONObject(n).getString("BolFeh"),
                                        ListaBolsa.getJSONObject(n).getString("Opcion"),
                                        ListaBolsa.getJSONObject(n).getString("ListaArchivo"),
                                        ListaBolsa.getJSONObject(n).getString("Obs"));
                                ListaBolsas.add(temp);
                            }
                        }
                    }

                    // With an empty listaMuestra, this loop does not run, so cv stays as the last
                    // header set before the reply, such as the blank one from ClearData or DComun.
                    try {
                        for (int i = 0; i < ListaMuestra.length(); i++) {
                            cv = new RecepMinDivididaBean(
                                    ListaMuestra.getJSONObject(i).getString("MtrNum"),
                                    ListaMuestra.getJSONObject(i).getString("UniMueNum"),
                                    ListaMuestra.getJSONObject(i).getString("AtaNum"),
                                    ListaMuestra.getJSONObject(i).getString("MtrNroInc"),
                                    ListaMuestra.getJSONObject(i).getString("MtrMet"),
                                    ListaMuestra.getJSONObject(i).getString("MtrHta"),
                                    ListaMuestra.getJSONObject(i).getString("MtrTip"),
                                    ListaMuestra.getJSONObject(i).getString("MtrNiv"),
                                    ListaMuestra.getJSONObject(i).getString("Opcion")
                                    , ListaBolsas
                                    , ListaMuestra.getJSONObject(i).getString("Obs")
                                    , ListaMuestra.getJSONObject(i).getString("MtrFehIni")
                                    , ListaMuestra.getJSONObject(i).getString("MtrFehFin"));
                        }

                        if (cv.getMtrFehIni() != null && !cv.getMtrFehIni().equals("null") &&
                                !cv.getMtrFehIni().trim().equals("")) {
                            ArrayList<String> ListToday = new ArrayList<String>(Arrays.asList(
                                    cv.getMtrFehIni().substring(0, 10).split("-")));
                            String data = ListToday.get(2) + "/" + ListToday.get(1) + "/" +
                                    ListToday.get(0).toString();
                            String dataD = ListToday.get(1) + "/" + ListToday.get(2) + "/" +
                                    ListToday.get(0).toString();
                            String Hora = cv.getMtrFehIni().substring(11, cv.getMtrFehIni().length());
                            et_fecha_ini.setText(data + "");
                            et_fecha_ini.setContentDescription(dataD + "");
                            et_tiempo_ini.setText(Hora + "");
                        } else {
                            et_tiempo_ini.setText("");
                            et_fecha_ini.setText(Utils.FechaToday() + "");
                            et_fecha_ini.setContentDescription(Utils.FechaTodayContent() + "");
                        }
                        if (cv.getMtrFehFin() != null && !cv.getMtrFehFin().equals("null") &&
                                !cv.getMtrFehFin().trim().equals("")) {
                            ArrayList<String> ListToday = new ArrayList<String>(Arrays.asList(
                                    cv.getMtrFehFin().substring(0, 10).split("-")));
                            String data = ListToday.get(2) + "/" + ListToday.get(1) + "/" +
                                    ListToday.get(0).toString();
                            String dataD = ListToday.get(1) + "/" + ListToday.get(2) + "/" +
                                    ListToday.get(0).toString();
                            String Hora = cv.getMtrFehFin().substring(11, cv.getMtrFehFin().length());
                            et_fecha_fin.setText(data + "");
                            et_fecha_fin.setContentDescription(dataD + "");
                            et_tiempo_fin.setText(Hora + "");
                        } else {
                            et_tiempo_fin.setText("");
                            et_fecha_fin.setText(Utils.FechaToday() + "");
                            et_fecha_fin.setContentDescription(Utils.FechaTodayContent() + "");
                        }
                    } catch (Exception ex) {
                        // Unreadable sample data: continue with an empty sample
                        cv = new RecepMinDivididaBean(
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "", ListaBolsas, "");
                    }


                    // The adapter is rebuilt because ListaBolsas is a new list.
                    ListBox.add(cv);
                    EmbarqueMineralesTabDivFragment.adapter = new EmbarqueMinTabDivididaAdapter(getContext(),
                            ListaBolsas, "" + TT);
                    lv_list_box.setAdapter(adapter);
                    utils.updateListViewHeight(lv_list_box);
                    // Concatenation turns a null type into the text "null", which the check below
                    // treats as missing.
                    String mtrTip = TipoMue + "";
                    try {
                        mtrTip = cv.getMtrTip() + "";
                    } catch (Exception ef) {

                    }
                    Log.w("otrootro", mtrTip + "");
                    // With no stored type, the activity's pending type decides. "01" shows both
                    // buttons. "02" switches to the common type "03" and hides them.
                    if (mtrTip == null ||
                            mtrTip.trim().equals("") || mtrTip.equals("null")) {

                        Activity activity = getActivity();
                        if (activity instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                            String mue = embarqueMineralesActivity.getSendmueDiv();
                            if (mue.trim().equals("01")) {
                                radio_calidad.setVisibility(View.VISIBLE);
                                radio_humedad.setVisibility(View.VISIBLE);
                            } else if (mue.trim().equals("02")) {
                                TipoMue = "03";
                                radio_calidad.setVisibility(View.GONE);
                                radio_humedad.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Log.w("otrootro", "OOKKKK");
                        TipoMuestra(mtrTip);
                    }
                    // The method is read only when samples came back; otherwise the default code
                    // "04" set above stays.
                    if (ListaMuestra.length() > 0) {
                        et_metodo.setText(cv.getMtrMet() == null ? "" : AppPreferences.getNameItemMaster(
                                getContext(), "METMUEMIN", cv.getMtrMet().toString().trim()));
                        et_metodo.setContentDescription(cv.getMtrMet() == null ? "" : cv.getMtrMet().trim());
                    }
                    // Tools are always overwritten from cv, even when it is a blank header.
                    et_herramientas.setText(cv.getMtrHta() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "HERMUEMIN", cv.getMtrHta().toString()));
                    et_herramientas.setContentDescription(cv.getMtrHta() == null ? "" : cv.getMtrHta().trim());
                    // A stored increment count sets both the bar and the text; otherwise both
                    // return to 20. A non-numeric count throws to the outer catch, which skips the
                    // rest of this method.
                    if (cv.getMtrNroInc() != null && !cv.getMtrNroInc().trim().equals("null") && !cv.getMtrNroInc().trim().equals("")) {
                        int numi = Integer.parseInt(cv.getMtrNroInc());
                        incr.setProgress(numi);
                        et_num_inc.setText(numi + "");
                    } else {
                        incr.setProgress(20);
                        et_num_inc.setText("20");
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void SendBolsonesPariticion() {

    }

    /**
     * Copies the form into cv: codes come from the content descriptions, and each date-time joins
     * the date description with the time. For example, "MM/DD/YYYY" and "hh:mm" give "MM/DD/YYYY
     * hh:mm". Opcion is cleared, and the level is fixed at "02".
     */
    public void SendDividir(RecepMinDivididaBean cv) {

        try {
            cv.setOpcion("");
            cv.setMtrNiv("02");
            cv.setMtrMet("" + et_metodo.getContentDescription().toString());
            cv.setMtrHta("" + et_herramientas.getContentDescription().toString());
            cv.setMtrNroInc("" + et_num_inc.getText());
            cv.setUniMueNum("" + UniMuestra.getUniMueNum());
            cv.setMtrNum("" + cv.getMtrNum());
            cv.setMtrTip("" + TipoMue);

            cv.setMtrFehIni("" + et_fecha_ini.getContentDescription() + " " + et_tiempo_ini.getText());
            cv.setMtrFehFin("" + et_fecha_fin.getContentDescription() + " " + et_tiempo_fin.getText());

            // Bags removed from the list were set aside with Opcion "D" and are sent along here so
            // the server gets the deletions. ListaBolsasD is emptied only after a successful save
            // response.
            List<RecepMinDividaSubBean> envio = new ArrayList<>(ListaBolsas);
            for (int n = 0; n < ListaBolsasD.size(); n++) {
                envio.add(ListaBolsasD.get(n));
            }
            cv.setListaBolsa(envio);
            // Gson serialises the filled header and its bag list. The result is wrapped as the
            // only element of listaMuestra, next to an empty listaBolson and the user's ID as
            // username.
            Gson gson = new Gson();
            String json = gson.toJson(cv);
            json = "{ \"listaMuestra\": [" + json + "], \"listaBolson\": [], \"username\": \""
                    + user.getID() + "\"}";
            Log.w("json", "::" + json);

            // The JSON is built first, and the checks then run in this order. The first failing
            // check shows its toast and nothing is posted.
            if (et_num_inc.getText().length() == 0) {
                Toast.makeText(getActivity(), "Verificar número de incremento", Toast.LENGTH_SHORT).show();
            } else if (et_metodo.getContentDescription().toString().length() == 0) {
                Toast.makeText(getActivity(), "Verificar método", Toast.LENGTH_SHORT).show();
            } else if (et_herramientas.getContentDescription().toString().length() == 0) {
                Toast.makeText(getActivity(), "Verificar herramienta", Toast.LENGTH_SHORT).show();

            } else if (et_tiempo_ini.getText().toString().length() == 0) {
                Toast.makeText(getActivity(), "Verificar hora inicio", Toast.LENGTH_SHORT).show();
            } else if (et_tiempo_fin.getText().toString().length() == 0) {
                Toast.makeText(getActivity(), "Verificar hora fin", Toast.LENGTH_SHORT).show();
            } else if (json.trim().length() == 0) {
                Toast.makeText(getActivity(), "Registrar muestra", Toast.LENGTH_SHORT).show();
            } else
                new WS(getContext(), "POST", WS.mn + "muestra/add", "" + json, this, "SendDividir");
        } catch (Exception er) {
            // Any exception, such as a missing content description, ends up here and shows
            // "Verificar datos" without posting.
            er.printStackTrace();
            Toast.makeText(getActivity(), "Verificar datos", Toast.LENGTH_SHORT).show();
        }

    }

    public void datosEnvio() {

    }


    /**
     * Routes each reply by the tag its request was sent with. Status 0 means success. Any
     * exception, including a reply without status or data, is only printed.
     */
    @Override
    public void wsResponse(JSONObject json, String TAG) {
        try {
            if (TAG.equals("Dividir")) {
                if (json.getInt("status") == 0) {
                    // Rebuilding from the text gives Dividir its own copy of the data object.
                    Dividir(new JSONObject(json.getJSONObject("data").toString()), false);
                } else {
                    // A non-zero status shows an empty common list with one blank row.
                    Add_box("Común");
                }
            } else if (TAG.equals("SendDividir")) {
                if (json.getInt("status") == 0) {
                    // The deletions were delivered, so the pending list is emptied before the form
                    // is reloaded from the server. The activity's validarSend is set to 1.
                    ListaBolsasD = new ArrayList<>();
                    Activity activity = getActivity();
                    if (activity instanceof EmbarqueMineralesActivity) {
                        EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                        embarqueMineralesActivity.validarSend = 1;
                    }
                    new MsgDialog(getContext(), "exito", "Datos guardados", false);
                    Dividir(null, true);
                } else {
                    new MsgDialog(getContext(), "error", json.getString("msg"), false);
                }
            } else if (TAG.equals("CalHumComun")) {
                if (json.getInt("status") == 0) {
                    // The reply is filled for the current TipoMue, not for the code used in the
                    // request.
                    DividirCalHumComun(new JSONObject(json.getJSONObject("data").toString()),
                            TipoMue + "", false);
                } else
                    new MsgDialog(getContext(), "error", json.getString("msg"), false);
            } else if (TAG.equals("Save")) {
                // A successful stage update marks the activity's UnidMuestra as stage "03". This
                // fragment's UniMuestra is not changed here.
                if (json.getInt("status") == 0) {
                    new MsgDialog(getContext(), "exito", "Datos enviados", false);
                    Activity dd = getActivity();
                    if (dd instanceof EmbarqueMineralesActivity) {
                        EmbarqueMineralesActivity mineralesActivity = (EmbarqueMineralesActivity) dd;
                        mineralesActivity.UnidMuestra.setUniMueEta("03");
                    }
                } else
                    new MsgDialog(getContext(), "error", json.getString("msg"), false);

            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /**
     * Resets to one blank row with an empty Opcion, unlike addList's rows marked "I". The adapter
     * uses the given title.
     */
    public void Add_box(String Titulo) {
        ListaBolsas = new ArrayList<>();
        ListBox = new ArrayList<>();
        RecepMinDividaSubBean temp = new RecepMinDividaSubBean(
                "", "", "", "", "", "", "", "", "", "", "");
        ListaBolsas.add(temp);
        cv = new RecepMinDivididaBean(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "", ListaBolsas, "");
        EmbarqueMineralesTabDivFragment.adapter = new EmbarqueMinTabDivididaAdapter(getContext(),
                ListaBolsas, "" + Titulo);
        lv_list_box.setAdapter(adapter);
        utils.updateListViewHeight(lv_list_box);
    }


    public void NewActa() {

    }

    public void ValidarEstado() {

    }

    public void SendState() {
        // Posts stage "03" for this unit; the reply is handled under tag "Save".
        new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa?UniMueNum=" + UniMuestra.getUniMueNum().toString().trim() + "&UniMueEta=03", "", this, "Save");
    }

    /**
     * In both branches the add button is hidden; only the bottom navigation changes, hidden at
     * stage "03" and shown otherwise.
     */
    public void ButtonG() {
        if (UniMuestra.getUniMueEta().trim().equals("03")) {
            Activity activity = getActivity();
            if (activity instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                embarqueMineralesActivity.bottomNavigationView.setVisibility(View.GONE);
                embarqueMineralesActivity.btn_add.setVisibility(View.GONE);
            }
        } else {
            Activity activity = getActivity();
            if (activity instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) activity;
                embarqueMineralesActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                embarqueMineralesActivity.btn_add.setVisibility(View.GONE);
            }
        }

    }

    public void save() {

    }

    public void EnableAll() {
        // Stages "03" and "04" lock all the inputs. No code path here enables them again.
        if (UniMuestra.getUniMueEta().trim().equals("03") || UniMuestra.getUniMueEta().trim().equals("04")) {
            et_metodo.setEnabled(false);
            et_herramientas.setEnabled(false);
            et_num_inc.setEnabled(false);
            incr.setEnabled(false);
            et_tiempo_ini.setEnabled(false);
            et_tiempo_fin.setEnabled(false);
        }
    }


}
