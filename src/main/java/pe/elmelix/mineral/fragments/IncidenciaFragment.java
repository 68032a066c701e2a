/*
 * Provides a form fragment that records or edits an incident entry, validates it, and posts it as
 * JSON through WS, with this fragment as the callback. Save runs data(), then reloadUI(), which
 * builds an IncidenciaDetBean and posts it to "repdia/ind/add" under the tag "add". The reply
 * lands in wsResponse(), which either starts a photo through the activity's takePicture() or asks
 * "repdia/ind" for the list and rebuilds it in loadListIncidencia(). State is shared through
 * static fields on the Incidencias activity and through this class's own static views and plate
 * list. Edit mode holds only when CompleBean's incidencia flag is set as the view is created.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.adapters.IncidenciasAdapter;
import pe.elmelix.mineral.adapters.ListaPlacaAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.IncidenciaBean;
import pe.elmelix.mineral.beans.IncidenciaDetBean;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;
import pe.elmelix.mineral.beans.ListaPlacaBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogV3;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.DecimalDigitsInputFilter;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * The empty onClick and onFocusChange methods of this class do nothing, so registering the
 * fragment itself as a listener has no visible effect.
 */
public class IncidenciaFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    private boolean isVisibleToUser;
    private boolean isLoaded = false;
    public FotosGalleryDialogV3 fotosGalleryDialog;

    /**
     * These views are static so other classes can reach them, and each call to onCreateView
     * rebinds them to the newest inflated layout.
     */
    public static AppCompatCheckBox chb_importante, chb_malas_pract;
    public static TextInputEditText et_tipo, et_hora_inicio, et_detalle01, et_contancto_planta, et_placasss, et_med_correc, et_cat_sac, et_temperatura, et_cod_sac, et_detalle2;
    FloatingActionButton btn_add;
    static ListView lis_placa;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /**
     * The plate dialog and the static deleteIncidencia() share this list and its adapter.
     * editarPlacas() rebuilds both each time the dialog opens.
     */
    public static ListaPlacaAdapter adapterPlaca;
    public static List<ListaPlacaBean> ListaPlacas;
    ListaPlacaBean ListP;
    ArrayList aListSplit;
    private Utils utils;
    /**
     * Decides in reloadUI() whether the post carries the existing record code or "0".
     */
    boolean Editar = false;
    String rumCod = "";
    IncidenciaDetBean incidencia;
    IncidenciaBean incidencias;
    public static IncidenciaDetBean incidenciaDet;

    LinearLayout ll_cont, ll_listCont;
    public static BottomNavigationView btn_save, btn_cancel;
    private String cameraPath = null;
    private String imageString = "";
    String repDiaCod = "";
    /**
     * Stays empty until a successful "add" reply sets it, so a camera tap before any save sends an
     * empty code in the photo bean.
     */
    String repRumIndCod = "";
    LinearLayout ll_detalle2;
    public static TextView tv_tmTotal, tv_nroContenedor;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_acta_incidencia, container, false);
        // Supplies the date-time picker that fills the start-time field.
        utils = new Utils(getActivity());

        btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);
        btn_save = (BottomNavigationView) view.findViewById(R.id.btn_save);
        btn_cancel = (BottomNavigationView) view.findViewById(R.id.btn_cancel);

        chb_importante = (AppCompatCheckBox) view.findViewById(R.id.chb_importante);
        chb_malas_pract = (AppCompatCheckBox) view.findViewById(R.id.chb_malas_pract);
        et_tipo = (TextInputEditText) view.findViewById(R.id.et_tipo);
        et_hora_inicio = (TextInputEditText) view.findViewById(R.id.et_hora_inicio);
        et_cat_sac = (TextInputEditText) view.findViewById(R.id.et_cat_sac);
        et_temperatura = (TextInputEditText) view.findViewById(R.id.et_temperatura);
        et_cod_sac = (TextInputEditText) view.findViewById(R.id.et_cod_sac);
        et_detalle01 = (TextInputEditText) view.findViewById(R.id.et_detalle01);
        et_contancto_planta = (TextInputEditText) view.findViewById(R.id.et_contancto_planta);
        et_med_correc = (TextInputEditText) view.findViewById(R.id.et_med_correc);
        et_detalle2 = (TextInputEditText) view.findViewById(R.id.et_detalle2);
        et_placasss = (TextInputEditText) view.findViewById(R.id.et_placasss);
        ll_detalle2 = (LinearLayout) view.findViewById(R.id.ll_detalle2);

        // Both fields lose their key listener, so they can't be typed into and are filled only by
        // dialogs. The click and focus listeners set here are replaced further down, because a
        // view keeps only one of each.
        editTextSelector(et_tipo);
        editTextSelector(et_placasss);


        // editar
        Editar = false;
        // Any exception during prefill is swallowed, which leaves the fields set so far filled and
        // keeps Editar true if it was already set.
        try {
            // The flag is one-shot: it is cleared right away, so the next time the view is created
            // it opens in add mode unless the flag is set again.
            if (CompleBean.isIncidencia()) {
                Editar = true;
                CompleBean.setIncidencia(false);
                // Concatenating with "" turns a null getter result into the text "null" in the
                // field.
                et_hora_inicio.setText("" + Incidencias.incidenciaDet.getFehInd());
                // The field shows the display name looked up in the "TIPINDRUM" master list, while
                // the content description keeps the raw code that reloadUI() later sends.
                et_tipo.setText(Incidencias.incidenciaDet.getTipInd() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "TIPINDRUM", Incidencias.incidenciaDet.getTipInd().trim()));
                et_tipo.setContentDescription(Incidencias.incidenciaDet.getTipInd() == null ? "" : Incidencias.incidenciaDet.getTipInd().trim());
                // A null flag leaves the box unchecked.
                if ("1".equals(Incidencias.incidenciaDet.getImpInd())) {
                    chb_importante.setChecked(true);
                } else {
                    chb_importante.setChecked(false);
                }
                et_cat_sac.setText("" + Incidencias.incidenciaDet.getCntSacInd());
                et_temperatura.setText("" + Incidencias.incidenciaDet.getTmpSacInd());
                et_cod_sac.setText("" + Incidencias.incidenciaDet.getSacPtrCod());
                et_detalle01.setText("" + Incidencias.incidenciaDet.getDetInd());
                et_contancto_planta.setText("" + Incidencias.incidenciaDet.getCtcPlaInd());
                et_med_correc.setText("" + Incidencias.incidenciaDet.getMedCrrInd());
                if ("1".equals(Incidencias.incidenciaDet.getMalPraInd())) {
                    chb_malas_pract.setChecked(true);
                } else {
                    chb_malas_pract.setChecked(false);
                }
                et_detalle2.setText("" + Incidencias.incidenciaDet.getMalPraDetInd());

                et_placasss.setText("" + Incidencias.incidenciaDet.getPlcInd());

            }
        } catch (Exception e) {
        }

        // Prefill calls setChecked before the change listener below is attached, so the detail
        // section's first visibility must be set by hand from the checkbox state.
        if (chb_malas_pract.isChecked()) { // visible
            ll_detalle2.setVisibility(View.VISIBLE);
        } else {
            ll_detalle2.setVisibility(View.GONE);
        }


        chb_malas_pract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_detalle2.setVisibility(View.VISIBLE);
                } else {
                    ll_detalle2.setVisibility(View.GONE);
                }
            }
        });


        // These codes are read once here, and loadListIncidencia() reads them from the activity
        // again before each list request.
        Incidencias activity = (Incidencias) getActivity();
        repDiaCod = activity.repDiaCod;
        rumCod = activity.rumCod;


        // The item returns true so the bar marks it as selected. Validation and the post happen
        // inside data().
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        data();
                        break;
                }
                return true;
            }
        });

        // Cancel discards the form. It reloads the list from the server and swaps the form section
        // for the add button. A tap on the bar's Cancelar item does the same.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadListIncidencia(null, true);
                Incidencias.ll_include.setVisibility(View.GONE);

                Incidencias.ll_add.setVisibility(View.VISIBLE);
            }
        });
        btn_cancel.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return btn_cancel.performClick();
            }
        });

        //Click en hora de inicio
        et_hora_inicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) utils.getFechayHora(et_hora_inicio);
            }
        });
        et_hora_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getFechayHora(et_hora_inicio);
            }
        });

        et_placasss.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) editarPlacas();
            }
        });

        //Click para abrir modal editar placa
        et_placasss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarPlacas();
            }
        });

        //Click para abrir modal editar placa
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarPlacas();
            }
        });

        //Click para abrir dialog del Tipo Supuesto
        et_tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the tapped view and the "TIPINDRUM" list key, and the
                // instance isn't kept, so creating it is the whole action.
                SelectOptionDialog selectOption = new SelectOptionDialog(getContext(), "TIPINDRUM", v, true, null);
            }
        });
        //Click en Tipo Supuesto
        et_tipo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SelectOptionDialog selectOption = new SelectOptionDialog(getContext(), "TIPINDRUM", view, true, null);
                }
            }
        });

        // The camera tap builds the same photo bean that the post-save confirm builds. It uses
        // whatever repRumIndCod holds at that moment.
        Incidencias.camara_incid.setOnClickListener(new View.OnClickListener() { //imageView of camara
            @Override
            public void onClick(View view) {

                Incidencias activity = (Incidencias) getActivity();

                String oriCod = "";
                // An empty or literal "null" origin code becomes "0". For example, "" gives "0"
                // and "7" stays "7".
                if (!activity.oriCod.equals("") && !activity.oriCod.equals("null"))
                    oriCod = activity.oriCod;
                else
                    oriCod = "0";

                IncidenciaRumaBean incidRuma = new IncidenciaRumaBean(oriCod, "0", "" + activity.ocmNum, "" + activity.repDiaCod, "" + activity.rumCod, "", "1", "" + repRumIndCod);

                if (getActivity() instanceof Incidencias)
                    ((Incidencias) getActivity()).takePicture(incidRuma);
            }
        });

        et_temperatura.setOnFocusChangeListener(this);
        // Agregar filtro en el Edit text
        et_temperatura.setKeyListener(new DecimalDigitsInputFilter());

        // Every edit is checked at once, and an out-of-range value is cleared. For example, "101"
        // parses to 101 > 100 and is cleared, and "0" is cleared as zero. A lone "." is cleared
        // without parsing.
        et_temperatura.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    if (!s.toString().equals(".")) {
                        double temp = getDouble(s.toString());

                        if (temp > 100) {
                            Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                            // setText("") fires this watcher again with empty text, which the
                            // length check skips, so the clear doesn't loop.
                            et_temperatura.setText("");
                        } else if (temp == 0) {
                            Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                            et_temperatura.setText("");
                        }

                    } else {
                        et_temperatura.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Keeps the sack count between 1 and 1000 while typing. For example, "1001" is cleared
        // with the over-1000 toast.
        et_cat_sac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() != 0) {
                    int temp = 0;
                    try {
                        // Text that doesn't parse, or that overflows int such as "99999999999",
                        // leaves temp at 0, so it is cleared with the zero toast.
                        temp = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                    }


                    if (temp > 1000) {
                        Toast.makeText(getActivity(), "Cantidad de sacos es mayor a 1000", Toast.LENGTH_SHORT).show();
                        et_cat_sac.setText("");
                    } else if (temp == 0) {
                        Toast.makeText(getActivity(), "Cantidad de sacos es 0 ", Toast.LENGTH_SHORT).show();
                        et_cat_sac.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * Checks run in order and only the first failure is shown. If none fails, reloadUI() builds
     * and posts the record. Type, both details and plates are not checked in either branch.
     */
    public void data() {

        String error = "";

        // With bad practices checked, the sack code must have at least 7 characters, so an empty
        // code fails. Otherwise only a non-empty code is length-checked: "12345" fails, while ""
        // passes.
        if (chb_malas_pract.isChecked()) {

            if (Utils.isNullOrEmpty("" + et_hora_inicio.getText().toString())) {
                error = "Ingrese hora inicio";
            } else if (Utils.isNullOrEmpty("" + et_cat_sac.getText().toString())) {
                error = "Ingrese cantidad de sacos";
            } else if (Integer.parseInt("" + et_cat_sac.getText().toString()) > 1000) {
                error = "Cantidad de sacos es mayor a 1000";
            } else if (Integer.parseInt("" + et_cat_sac.getText().toString()) == 0) {
                error = "Cantidad de sacos es 0 ";
            } else if (Utils.isNullOrEmpty("" + et_temperatura.getText().toString())) {
                error = "Ingrese temperatura";
            } else if (et_cod_sac.getText().toString().length() < 7) {
                error = "Saco patron debe tener por lo menos 7 digitos ";
            } else if (Utils.isNullOrEmpty("" + et_contancto_planta.getText().toString())) {
                error = "Ingrese contacto planta";
            } else if (Utils.isNullOrEmpty(et_med_correc.getText().toString())) {
                error = "Ingrese medidas correctivas";
            }
        } else {

            if (Utils.isNullOrEmpty("" + et_hora_inicio.getText().toString())) {
                error = "Ingrese hora inicio";
            } else if (Utils.isNullOrEmpty("" + et_cat_sac.getText().toString())) {
                error = "Ingrese cantidad de sacos";
            } else if (Integer.parseInt("" + et_cat_sac.getText().toString()) > 1000) {
                error = "Cantidad de sacos es mayor a 1000";
            } else if (Integer.parseInt("" + et_cat_sac.getText().toString()) == 0) {
                error = "Cantidad de sacos es 0 ";
            } else if (Utils.isNullOrEmpty("" + et_temperatura.getText().toString())) {
                error = "Ingrese temperatura";
            } else if (!et_cod_sac.getText().toString().isEmpty() && et_cod_sac.getText().toString().length() < 7) {
                error = "Saco patron debe tener por lo menos 7 digitos ";
            } else if (Utils.isNullOrEmpty("" + et_contancto_planta.getText().toString())) {
                error = "Ingrese contacto planta";
            } else if (Utils.isNullOrEmpty(et_med_correc.getText().toString())) {
                error = "Ingrese medidas correctivas";
            }
        }

        if (error.isEmpty()) {
            reloadUI(null, true);
        } else {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A three-character string with its dot at index 2 is parsed without the dot. For example,
     * "12." gives 12.0. Any other string, such as "1.5", is parsed whole.
     */
    private double getDouble(String temp) {
        double doble = 0;

        if (temp.length() == 3) {
            if (temp.indexOf(".") == 2) {
                doble = Double.parseDouble(temp.substring(0, 2));
            } else
                doble = Double.parseDouble(temp);
        } else
            doble = Double.parseDouble(temp);

        return doble;
    }

    /**
     * Registered for the temperature field and by editTextSelector(), but it does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void wsResponse(JSONObject jsonObject, String tag) {

        try {
            if (tag.equals("add")) {
                if (jsonObject.getInt("status") == 0) {
                    // el mensaje trae "codigo&texto" cuando hay que tomar foto
                    String params = "";
                    try {
                        repRumIndCod = jsonObject.getString("msg").split("&")[0];
                        // A message without "&" has no second element, so this line throws. The
                        // catch then shows the whole message and sets fotoSave to 1, and by then
                        // repRumIndCod already holds the whole message from the line above.
                        params = jsonObject.getString("msg").split("&")[1];
                        fotoSave = 0;
                    } catch (Exception e) {
                        params = jsonObject.getString("msg");
                        fotoSave = 1;
                    }

                    MsgDialog md = new MsgDialog(getActivity(), "exito", params, false);
                    // The confirm button either starts the photo capture for the record just saved
                    // or returns to the list view. Both paths end by dismissing the dialog.
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fotoSave == 0) {
                                Incidencias activity = (Incidencias) getActivity();

                                String oriCod = "";
                                if (!activity.oriCod.equals("") && !activity.oriCod.equals("null"))
                                    oriCod = activity.oriCod;
                                else
                                    oriCod = "0";

                                IncidenciaRumaBean incidRuma = new IncidenciaRumaBean(oriCod, "0", "" + activity.ocmNum, "" + activity.repDiaCod, "" + activity.rumCod, "", "1", "" + repRumIndCod);

                                if (getActivity() instanceof Incidencias)
                                    ((Incidencias) getActivity()).takePicture(incidRuma);
                            } else {
                                // Reloading asks the server for the list again, and the form
                                // section and camera icon are hidden in favor of the add button.
                                loadListIncidencia(null, true);
                                Incidencias.ll_include.setVisibility(View.GONE);
                                Incidencias.camara_incid.setVisibility(View.GONE);
                                Incidencias.ll_add.setVisibility(View.VISIBLE);
                            }

                            md.dialog.dismiss();

                        }
                    });

                } else {
                    MsgDialog md = new MsgDialog(getActivity(), "error", jsonObject.getString("msg"), false);
                }
            } else if (tag.equals("loadListOL")) {
                if (jsonObject.getInt("status") == 0) {
                    // The "data" array is handed to the parsing branch of loadListIncidencia(). A
                    // missing key throws and lands in the catch below.
                    loadListIncidencia(jsonObject.getJSONArray("data"), false);
                } else {
                    MsgDialog md = new MsgDialog(getActivity(), "error", jsonObject.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            // Any JSON or dialog failure here is only printed, and no message reaches the user.
            e.printStackTrace();
        }
    }

    /**
     * Only isAdd true does anything, and response is not read. The bean is filled from the current
     * field texts and posted to the same endpoint whether it is new or edited.
     */
    public void reloadUI(JSONArray response, boolean isAdd) {
        if (isAdd) {

            incidencia = new IncidenciaDetBean();
            incidencia.setOriCod("");
            incidencia.setRepDiaCod(repDiaCod);
            incidencia.setRumCod(rumCod);
            incidencia.setFehInd("" + et_hora_inicio.getText());
            // Sends the raw type code held in the content description, not the display name shown
            // in the field.
            incidencia.setTipInd(et_tipo.getContentDescription() == null ? "" : "" + et_tipo.getContentDescription());
            incidencia.setTmpSacInd("" + et_temperatura.getText());
            incidencia.setSacPtrCod("" + et_cod_sac.getText());
            incidencia.setDetInd("" + et_detalle01.getText());
            incidencia.setCtcPlaInd("" + et_contancto_planta.getText());
            incidencia.setCntSacInd("" + et_cat_sac.getText());
            incidencia.setMedCrrInd("" + et_med_correc.getText());
            incidencia.setRumIndEst("1");

            if (chb_importante.isChecked()) {
                incidencia.setImpInd("1");
            } else {
                incidencia.setImpInd("0");
            }
            ;

            // When bad practices is unchecked the detail is sent empty, even if text was typed
            // before the box was unchecked.
            if (chb_malas_pract.isChecked()) {
                incidencia.setMalPraInd("1");
                incidencia.setMalPraDetInd("" + et_detalle2.getText());
            } else {
                incidencia.setMalPraInd("0");
                incidencia.setMalPraDetInd("");
            }
            ;
            incidencia.setPlcInd("" + et_placasss.getText());


            // Editing reuses the code of the record stored in the activity, while a new record
            // sends "0". Apart from that code and its log text, both branches are identical.
            if (Editar) {
                incidencia.setRepRumIndCod("" + Incidencias.incidenciaDet.getRepRumIndCod());
                Log.w("setRepRumIndCod:: ", "setRepRumIndCod1:: " + incidencia.getRepRumIndCod());
                String jsonM = new Gson().toJson(incidencia);
                WS ws = new WS(getContext(), "POST", "repdia/ind/add", jsonM, this, "add");
            } else {
                incidencia.setRepRumIndCod("0");
                Log.w("setRepRumIndCod:: ", "setRepRumIndCod2:: " + incidencia.getRepRumIndCod());
                String jsonM = new Gson().toJson(incidencia);
                WS ws = new WS(getContext(), "POST", "repdia/ind/add", jsonM, this, "add");
            }
        }

    }

    /**
     * Set in wsResponse() before the success dialog is shown and read when it is confirmed: 0
     * opens the camera and 1 reloads the list.
     */
    int fotoSave = 0;

    @Override
    public void onClick(View v) {

    }

    /**
     * Overridden without calling super, so the visibility hint is ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Removing the key listener stops keyboard input while the field can still be tapped. The
     * listeners set here point at this fragment's no-op methods.
     */
    public void editTextSelector(EditText editext) {
        editext.setOnClickListener(this);
        editext.setOnFocusChangeListener(this);
        editext.setKeyListener(null);
        editext.setActivated(false);
    }

    /**
     * Works in two stages: isAdd true posts a query bean with code "0" and zero counts under the
     * tag "loadListOL", and the reply comes back through wsResponse(), which calls this again with
     * the array and isAdd false.
     */
    private void loadListIncidencia(JSONArray response, boolean isAdd) {

        if (isAdd) {

            Incidencias activity = (Incidencias) getActivity();
            repDiaCod = activity.repDiaCod;
            rumCod = activity.rumCod;

            incidencias = new IncidenciaBean();
            incidencias.setRepRumIndCod("0");
            incidencias.setRepDiaCod("" + repDiaCod);
            incidencias.setRumCod("" + rumCod);
            incidencias.setCntSacInd("0");
            incidencias.setMalPraInd("0");
            String jsonM = new Gson().toJson(incidencias);
            WS ws = new WS(getActivity(), "POST", "repdia/ind", jsonM, this, "loadListOL");
        } else {
            /*Response*/
            try {

                // The activity's static list is replaced before parsing. If a key such as "OriCod"
                // is missing, getString throws, the loop stops, and the adapter below is not
                // rebuilt.
                Incidencias.olList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    IncidenciaBean olAforo = new IncidenciaBean(response.getJSONObject(i).getString("OriCod"),
                            response.getJSONObject(i).getString("RepRumIndCod"),
                            response.getJSONObject(i).getString("RepDiaCod"),
                            response.getJSONObject(i).getString("RumCod"),
                            response.getJSONObject(i).getString("FehInd"),
                            response.getJSONObject(i).getString("ImpInd"),
                            response.getJSONObject(i).getString("TipInd"),
                            response.getJSONObject(i).getString("CntSacInd"),
                            response.getJSONObject(i).getString("TmpSacInd"),
                            response.getJSONObject(i).getString("SacPtrCod"),
                            response.getJSONObject(i).getString("DetInd"),
                            response.getJSONObject(i).getString("CtcPlaInd"),
                            response.getJSONObject(i).getString("MedCrrInd"),
                            response.getJSONObject(i).getString("MalPraInd"),
                            response.getJSONObject(i).getString("MalPraDetInd"),
                            response.getJSONObject(i).getString("PlcInd"));

                    Incidencias.olList.add(olAforo);
                }

                Incidencias activity = (Incidencias) getActivity();
                // A new adapter is built and set on each reload, rather than the old one being
                // told the data changed.
                Incidencias.adapter = new IncidenciasAdapter(getActivity(), Incidencias.olList, activity.ocmNum);
                Incidencias.lv_olAforoTrasiego.setAdapter(Incidencias.adapter);

                int sizetotal = Incidencias.olList.size();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    /**
     * Opens the plate dialog, seeds it from the comma-separated text of the plates field, lets
     * plates be added under a mask, and writes the adapter's TotalPlacas() back on OK.
     */
    private void editarPlacas() {//Click para abrir modal editar placa
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();

        EditText et_placas = (EditText) vista.findViewById(R.id.et_placas);
        FloatingActionButton button = (FloatingActionButton) vista.findViewById(R.id.btn_placa_add);
        lis_placa = (ListView) vista.findViewById(R.id.lis_placa);

        // Both are reset on every open, so deleteIncidencia() always works on the list of the
        // dialog that is showing.
        ListaPlacas = new ArrayList<>();
        adapterPlaca = null;

        //Mascara de Placa
        et_placas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean valido;

                int length = charSequence.toString().length();


//AAA-000  || //AA-0000 //A0A-000

                if (!charSequence.toString().isEmpty()) {
                    // The whole text is rechecked on each change, and any prefix that matches no
                    // plate pattern is cleared. For example, "AB1" and "A1B" stay, while "1" or
                    // lowercase "a" are cleared. Clearing re-enters with empty text, which the
                    // isEmpty check skips.
                    valido = isMaskValid(length, charSequence.toString());
                    if (!valido) {
                        et_placas.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //al seleccionar otra vez el editext placa, se cargan los datos ya registrados en las placas
        if (et_placasss.getText().length() != 0) {
            try {
                ArrayList<String> aListSplit = new ArrayList<String>(Arrays.asList(et_placasss.getText().toString().split(",")));

                for (int i = 0; i < aListSplit.size(); i++) {
                    Log.w("Split", " -->" + aListSplit.get(i));
                    ListP = new ListaPlacaBean("" + aListSplit.get(i));
                    ListaPlacas.add(ListP);
                }
                adapterPlaca = new ListaPlacaAdapter(getContext(), ListaPlacas);
                lis_placa.setAdapter(adapterPlaca);

            } catch (Exception e) {
                Log.w("Split", " error:  " + e);
            }
        }

        // Since the mask allows at most 6 characters, only a full 6-character plate passes the
        // length check. Duplicates are caught by exact string comparison before the plate is
        // added.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_placas.getText().length() == 0) {
                    new MsgDialog(getContext(), "error", "Agregar placa", false);
                } else if (!(et_placas.getText().length() >= 6)) {
                    Toast.makeText(getActivity(), "Completar placa", Toast.LENGTH_SHORT).show();
                } else {

                    if (ListaPlacas.size() != 0) {
                        for (int i = 0; i < ListaPlacas.size(); i++) {
                            if (ListaPlacas.get(i).getPlaca().toString().equals("" + et_placas.getText())) {
                                new MsgDialog(getActivity(), "error", "Placa está registrada", false);
                                return;
                            }

                        }
                    }

                    ListP = new ListaPlacaBean("" + et_placas.getText().toString());
                    ListaPlacas.add(ListP);
                    // Building a new adapter on each add refreshes the list and keeps adapterPlaca
                    // pointing at the current one for OK and delete.
                    adapterPlaca = new ListaPlacaAdapter(getContext(), ListaPlacas);
                    lis_placa.setAdapter(adapterPlaca);
                    et_placas.setText("");

                }

            }
        });

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no adapter exists, because nothing was seeded or added, this throws, the
                    // catch leaves the plates field unchanged, and the dialog still closes.
                    et_placasss.setText("" + adapterPlaca.TotalPlacas());
                } catch (Exception e) {
                }
                modalP.dismiss();
            }
        });
    }

    /**
     * Removes by position from the static list and sets the same adapter again so the list
     * redraws. An index outside the list throws IndexOutOfBoundsException.
     */
    public static void deleteIncidencia(int i) {
        ListaPlacas.remove(i);
        lis_placa.setAdapter(adapterPlaca);
    }

    /**
     * Checks whether s is a valid prefix of one of three plate shapes: three letters then three
     * digits, two letters then four digits, or letter, digit, letter then three digits. Each
     * switch picks the pattern for the current length, lengths outside 1 to 6 fail all three, and
     * the text is valid if any shape matches.
     */
    private boolean isMaskValid(int length, String s) {

        boolean valido = false, placa1, placa2, placa3;

        switch (length) {
            case 1:
                placa1 = Pattern.compile("^[A-Z]{1}$").matcher(s).matches();
                break;
            case 2:
                placa1 = Pattern.compile("^[A-Z]{2}$").matcher(s).matches();
                break;
            case 3:
                placa1 = Pattern.compile("^[A-Z]{3}$").matcher(s).matches();
                break;
            case 4:
                placa1 = Pattern.compile("^[A-Z]{3}[0-9]{1}$").matcher(s).matches();
                break;
            case 5:
                placa1 = Pattern.compile("^[A-Z]{3}[0-9]{2}$").matcher(s).matches();
                break;
            case 6:
                placa1 = Pattern.compile("^[A-Z]{3}[0-9]{3}$").matcher(s).matches();
                break;
            default:
                placa1 = false;
        }

        // For example, "AB12" fails the first shape at length 4 but matches "^[A-Z]{2}[0-9]{2}$"
        // here, so it is valid.
        switch (length) {
            case 1:
                placa2 = Pattern.compile("^[A-Z]{1}$").matcher(s).matches();
                break;
            case 2:
                placa2 = Pattern.compile("^[A-Z]{2}$").matcher(s).matches();
                break;
            case 3:
                placa2 = Pattern.compile("^[A-Z]{2}[0-9]{1}$").matcher(s).matches();
                break;
            case 4:
                placa2 = Pattern.compile("^[A-Z]{2}[0-9]{2}$").matcher(s).matches();
                break;
            case 5:
                placa2 = Pattern.compile("^[A-Z]{2}[0-9]{3}$").matcher(s).matches();
                break;
            case 6:
                placa2 = Pattern.compile("^[A-Z]{2}[0-9]{4}$").matcher(s).matches();
                break;
            default:
                placa2 = false;
        }

        // This shape alternates letter and digit for its first three characters. For example,
        // "A1B2" matches at length 4.
        switch (length) {
            case 1:
                placa3 = Pattern.compile("^[A-Z]{1}$").matcher(s).matches();
                break;
            case 2:
                placa3 = Pattern.compile("^[A-Z]{1}[0-9]{1}$").matcher(s).matches();
                break;
            case 3:
                placa3 = Pattern.compile("^[A-Z]{1}[0-9]{1}[A-Z]{1}$").matcher(s).matches();
                break;
            case 4:
                placa3 = Pattern.compile("^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{1}$").matcher(s).matches();
                break;
            case 5:
                placa3 = Pattern.compile("^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{2}$").matcher(s).matches();
                break;
            case 6:
                placa3 = Pattern.compile("^[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9]{3}$").matcher(s).matches();
                break;
            default:
                placa3 = false;
        }

        valido = placa1 || placa2 || placa3;
        return valido;

    }
}
