/*
 * Loads, shows and saves the general data of one inspection record for the lot whose code comes
 * from the hosting ActaActivity. reloadUI first issues a GET to "ol/" plus the lot code, and
 * wsResponse passes the reply's data back to reloadUI, which parses it with Gson into an
 * ActaGeneralBean and fills text fields, four yes/no radio groups, a weight-control checkbox and
 * six checklists. Catalog fields can't be typed into: a click or focus opens a SelectOptionDialog,
 * and the field's content description holds the code that is saved. Radio and checkbox listeners
 * write into the bean at once, while save and datosEnvio copy every field into it and POST it as
 * JSON to the same path. The bean stays null until the first load reply, so the listeners check
 * for null and saving needs a completed load.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.CheckListAdapter;
import pe.elmelix.mineral.beans.ActaGeneralBean;
import pe.elmelix.mineral.beans.CheckboxStatus;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Fragment that is its own click, focus, radio-group and web-service callback, so each handler
 * first routes on the view id or the reply tag. It must be hosted by ActaActivity, because
 * onCreateView casts the activity and reads its olBean, blockActaEmbarque and LteTipEbl.
 */
public class ActaGeneralFragment extends Fragment implements View.OnClickListener, CallbackInterface, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Scroll container whose children are all enabled or disabled together when the record is
     * locked.
     */
    NestedScrollView nsv_general;
    /**
     * Non-typeable field that only parks focus, so that no selector field gains focus when the
     * screen opens or reappears.
     */
    public EditText et_focusHere;
    Utils utils;
    /**
     * Host activity, used for the lot code, the shared lock flag, the shared modality code and the
     * success snackbar.
     */
    private ActaActivity actaActivity;

// INICIO | Datos Generales ---------------------------------------------------------

    private int LteCod;
    /**
     * Null until the first load reply, then replaced by a new object on each reload, so any
     * reference kept elsewhere goes stale after a save.
     */
    ActaGeneralBean actaGeneralBean; // Contiene los datos que se iran modificando

    /**
     * Static, so ValidarSpinner can reach them without an instance; they always point at the views
     * of the most recently created view of this fragment.
     */
    public static TextInputEditText
            et_tmFinal, et_prtoEmb, et_lugarLlenado, et_nroContenedores, et_termometro, et_tMin, et_tMax, et_tAmb, et_booking,
            et_logotipo, et_marca, et_procedencia, et_mn, et_norma, et_agtAduana, et_tipoProteccion, et_modalidad, et_color,
            et_material, et_tipoInspeccion, et_tipoLuz, et_balanzaOficial, et_pesoNorma, et_ptoDestino,

    et_codigoPeso, et_stickerOtro, et_sobreOtro, et_proteccionOtro, et_tmAsignado, et_pesoNormaOtro;

    /**
     * Each group maps to one bean field, stored as the strings "true" or "false": rg1 to Forrado,
     * rg2 to VentilasSelladas, rg3 to StickerPor and rg4 to SacosCriculo.
     */
    RadioGroup rg1, rg2, rg3, rg4;
    RadioButton rg1_rbSi, rg1_rbNo, rg2_rbSi, rg2_rbNo, rg3_rbSi, rg3_rbNo, rg4_rbSi, rg4_rbNo;

    /**
     * Multi-select lists, each rebuilt from one catalog key and one bean field on every reload.
     */
    private ListView lv_tipoContenedores, lv_ubicacion, lv_zona, lv_sobre, lv_inspContenedorEst, lv_tipoSticker;

// FIN | Datos Generales -----------------------------------------------------------

    public static LinearLayout ll_material, ll_color;
    AppCompatCheckBox chb_ControlPeso;
    /**
     * Set in reloadUI from the loaded bean; the bean, not this field, is what datosEnvio sends.
     */
    boolean IndCtlPso = false;

    /**
     * Their checkboxStatusList is what datosEnvio reads back, so they must be set by a load before
     * any save.
     */
    private CheckListAdapter
            tipoContenedoresAdapter, ubicacionAdapter, zonaAdapter, sobreAdapter, inspContenedorEstAdapter, tipoStickerAdapter;

    public ActaGeneralFragment() {
// Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_acta_general, container, false);
        // Assumes the host is ActaActivity; any other host makes this cast throw.
        actaActivity = (ActaActivity) getActivity();
        // Read before reloadUI below, since the GET path is built from it.
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());

        nsv_general = view.findViewById(R.id.nsv_general);
        et_focusHere = view.findViewById(R.id.et_focusHere);

        et_tmAsignado = view.findViewById(R.id.et_tmAsignado);
        et_tmFinal = view.findViewById(R.id.et_tmFinal);
        et_prtoEmb = view.findViewById(R.id.et_prtoEmb);
        et_lugarLlenado = view.findViewById(R.id.et_lugarLlenado);
        et_nroContenedores = view.findViewById(R.id.et_nroContenedores);
        et_termometro = view.findViewById(R.id.et_termometro);
        et_tMin = view.findViewById(R.id.et_tMin);
        // Listening on tMin and tMax lets onFocusChange check their order when focus leaves either
        // one; tAmb matches no case there and no selector case, so its listener does nothing.
        et_tMin.setOnFocusChangeListener(this);
        et_tMax = view.findViewById(R.id.et_tMax);
        et_tMax.setOnFocusChangeListener(this);
        et_tAmb = view.findViewById(R.id.et_tAmb);
        et_tAmb.setOnFocusChangeListener(this);
        et_booking = view.findViewById(R.id.et_booking);
        et_logotipo = view.findViewById(R.id.et_logotipo);
        et_logotipo.addTextChangedListener(new TextLimit(et_logotipo, 500));
        et_marca = view.findViewById(R.id.et_marca);
        et_marca.addTextChangedListener(new TextLimit(et_marca, 1000));
        et_procedencia = view.findViewById(R.id.et_procedencia);
        // Shown only: datosEnvio never copies this field back into the bean.
        et_procedencia.setEnabled(false);
        et_codigoPeso = view.findViewById(R.id.et_codigoPeso);
        et_stickerOtro = view.findViewById(R.id.et_stickerOtro);
        et_sobreOtro = view.findViewById(R.id.et_sobreOtro);
        et_proteccionOtro = view.findViewById(R.id.et_proteccionOtro);
        et_pesoNormaOtro = view.findViewById(R.id.et_pesoNormaOtro);

        ll_material = view.findViewById(R.id.ll_material);
        ll_color = view.findViewById(R.id.ll_color);

        chb_ControlPeso = view.findViewById(R.id.chb_ControlPeso);

        et_mn = view.findViewById(R.id.et_mn);
        // Each catalog field is made read-only and opens its selector on click or focus; see
        // onClickOrFocusToSelector for the catalog key each one uses.
        editTextSelector(et_mn);

        et_norma = view.findViewById(R.id.et_norma);
        editTextSelector(et_norma);

        et_agtAduana = view.findViewById(R.id.et_agtAduana);
        editTextSelector(et_agtAduana);

        et_tipoProteccion = view.findViewById(R.id.et_tipoProteccion);
        editTextSelector(et_tipoProteccion);

        et_modalidad = view.findViewById(R.id.et_modalidad);
        editTextSelector(et_modalidad);

        et_color = view.findViewById(R.id.et_color);
        editTextSelector(et_color);

        et_material = view.findViewById(R.id.et_material);
        editTextSelector(et_material);

        et_tipoInspeccion = view.findViewById(R.id.et_tipoInspeccion);
        editTextSelector(et_tipoInspeccion);

        et_tipoLuz = view.findViewById(R.id.et_tipoLuz);
        editTextSelector(et_tipoLuz);

        et_balanzaOficial = view.findViewById(R.id.et_balanzaOficial);
        editTextSelector(et_balanzaOficial);

        et_pesoNorma = view.findViewById(R.id.et_pesoNorma);
        editTextSelector(et_pesoNorma);

        et_ptoDestino = view.findViewById(R.id.et_ptoDestino);
        editTextSelector(et_ptoDestino);

        // All four groups share this fragment as listener, and onCheckedChanged tells them apart
        // by the checked button's id.
        rg1 = view.findViewById(R.id.rg_1);
        rg1.setOnCheckedChangeListener(this);
        rg1_rbSi = view.findViewById(R.id.rg1_rbSi);
        rg1_rbNo = view.findViewById(R.id.rg1_rbNo);

        rg2 = view.findViewById(R.id.rg_2);
        rg2.setOnCheckedChangeListener(this);
        rg2_rbSi = view.findViewById(R.id.rg2_rbSi);
        rg2_rbNo = view.findViewById(R.id.rg2_rbNo);

        rg3 = view.findViewById(R.id.rg_3);
        rg3.setOnCheckedChangeListener(this);
        rg3_rbSi = view.findViewById(R.id.rg3_rbSi);
        rg3_rbNo = view.findViewById(R.id.rg3_rbNo);

        rg4 = view.findViewById(R.id.rg_4);
        rg4.setOnCheckedChangeListener(this);
        rg4_rbSi = view.findViewById(R.id.rg4_rbSi);
        rg4_rbNo = view.findViewById(R.id.rg4_rbNo);

        lv_tipoContenedores = view.findViewById(R.id.lv_tipoContenedores);
        lv_ubicacion = view.findViewById(R.id.lv_ubicacion);
        lv_zona = view.findViewById(R.id.lv_zona);
        lv_sobre = view.findViewById(R.id.lv_sobre);
        lv_inspContenedorEst = view.findViewById(R.id.lv_inspContenedorEst);
        lv_tipoSticker = view.findViewById(R.id.lv_tipoSticker);

        // Only starts the GET; the fields stay empty and the bean null until wsResponse calls
        // reloadUI again with the data.
        reloadUI(null, true);

//        ESTO ES SI EL ACTA ESTA PERMITIDO PARA EDITARLO O NO
        if (actaActivity.blockActaEmbarque) {
            // Runs after every view is wired, so the whole scroll view is disabled when the
            // activity already marks the record as locked; a load reply with state 3 disables it
            // again.
            boolean enableAllChildren = false;
            Utils.disableEnableControls(enableAllChildren, nsv_general);
        }
        // Focus goes to the parking field before the selector listeners could fire, and removing
        // its key listener keeps it from taking typed text.
        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);

        // The checkbox only mirrors into the bean; ValidarControlPeso ignores changes made before
        // the bean exists.
        chb_ControlPeso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ValidarControlPeso();
            }
        });

        return view;
    }

    /**
     * When the page becomes visible again, focus returns to the parking field so that no selector
     * field keeps it; the null check covers calls made before onCreateView has run.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (et_focusHere != null) {
                et_focusHere.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (actaGeneralBean != null) {
            if (i == R.id.rg4_rbSi) {
                actaGeneralBean.setSacosCriculo("true");
            } else if (i == R.id.rg4_rbNo) {
                actaGeneralBean.setSacosCriculo("false");
            } else if (i == R.id.rg3_rbSi) {
                actaGeneralBean.setStickerPor("true");
            } else if (i == R.id.rg3_rbNo) {
                actaGeneralBean.setStickerPor("false");
            } else if (i == R.id.rg2_rbSi) {
                actaGeneralBean.setVentilasSelladas("true");
            } else if (i == R.id.rg2_rbNo) {
                actaGeneralBean.setVentilasSelladas("false");
            } else if (i == R.id.rg1_rbSi) {
                actaGeneralBean.setForrado("true");
            } else if (i == R.id.rg1_rbNo) {
                actaGeneralBean.setForrado("false");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus == false) {
            double min = et_tMin.getText().toString().isEmpty() ? 0.0 : parseTemp(et_tMin);
            double max = et_tMax.getText().toString().isEmpty() ? 0.0 : parseTemp(et_tMax);

            switch (v.getId()) {
                case R.id.et_tMin:
                    // Only max must be set here; with min "-5" and max "-10", -5 is greater than
                    // -10, so tMin is cleared.
                    if (min > max && max != 0.0) {
                        et_tMin.setText("");
// OCULTAR EL TECLADO
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            view.clearFocus(); // Esto esconde el teclado y el foco va al nuevo elemento que se esta accionando
                        }
                        new MsgDialog(getContext(), "error", "La temperatura mínima no puede ser mayor a la temperatura máxima", false);
                    }
                    break;
                case R.id.et_tMax:
                    // Both must be set here: with max 3 and min 0 nothing happens, because 0 is
                    // taken as unset.
                    if (max < min && min != 0.0 && max != 0.0) {
                        et_tMax.setText("");
                        new MsgDialog(getContext(), "error", "La temperatura máxima no puede ser menor a la temperatura mínima", false);
                    }
                    break;
            }
        } else {
            onClickOrFocusToSelector(v);
        }
    }

    @Override
    public void wsResponse(JSONObject response, String type) {
        try {
            if (type == "reloadUI") {
                if (response.getInt("status") == 0) {
                    // The data object is copied into a new JSONObject before reloadUI turns it
                    // into a string for Gson.
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), true);
                }
            } else {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    // After a successful save the record is fetched again, so the screen shows
                    // what the service stored.
                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing status or data key, is only printed, and the
            // screen is left as it was.
            e.printStackTrace();
        }
    }

// Funciones ---------------------------------------------------------

    public void onClickOrFocusToSelector(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_mn:
                    new SelectOptionDialog(getContext(), "MN", view, true, null);
                    break;
                case R.id.et_norma:
                    new SelectOptionDialog(getContext(), "NRMLTE", view, false, null);
                    break;
                case R.id.et_agtAduana:
                    new SelectOptionDialog(getContext(), "AGEADU", view, false, null);
                    break;
                case R.id.et_tipoProteccion:
                    new SelectOptionDialog(getContext(), "TIPPRT", view, false, null);
                    break;
                case R.id.et_modalidad:
                    new SelectOptionDialog(getContext(), "RUMTIPEBL", view, false, null);
                    break;
                case R.id.et_color:
                    new SelectOptionDialog(getContext(), "COLEMB", view, false, null);
                    break;
                case R.id.et_material:
                    new SelectOptionDialog(getContext(), "MATEBL", view, false, null);
                    break;
                case R.id.et_tipoInspeccion:
                    new SelectOptionDialog(getContext(), "TIPINSCON", view, false, null);
                    break;
                case R.id.et_tipoLuz:
                    new SelectOptionDialog(getContext(), "TIPLUZCON", view, false, null);
                    break;
                case R.id.et_balanzaOficial:
                    new SelectOptionDialog(getContext(), "LTEBALOFI", view, true, null);
                    break;
                case R.id.et_pesoNorma:
                    new SelectOptionDialog(getContext(), "NRMREGPES", view, false, null);
                    break;
                case R.id.et_ptoDestino:
                    new SelectOptionDialog(getContext(), "PTOCOD", view, true, null);
                    break;
            }
        }
    }

    /**
     * With callWS true it only starts the GET, and with false it applies a reply's data. Applying
     * replaces the bean, locks the screen for state 3, fills every field, saves two values to
     * SharedPreferences and rebuilds the six checklists. A null response with callWS false would
     * throw.
     */
    public void reloadUI(JSONObject response, boolean callWS) {
        if (callWS) {
            new WS(getContext(), "GET", ("ol/" + LteCod), "true", this, "reloadUI");
        } else {
            actaGeneralBean = new Gson().fromJson(response.toString(), ActaGeneralBean.class);

            // State 3 also sets the activity's flag, so the lock check in a later onCreateView
            // disables the screen too.
            if (actaGeneralBean.getLteEst() == 3) {
//                ESTO ES SI EL ACTA ESTA PERMITIDO PARA EDITARLO O NO
                actaActivity.blockActaEmbarque = true;
                boolean enableAllChildren = false;
                Utils.disableEnableControls(enableAllChildren, nsv_general);
            }
            System.out.println(actaGeneralBean.getLteCod());
            // Free-text fields are trimmed, and a null becomes an empty string.
            et_booking.setText(actaGeneralBean.getBooking() == null ? "" : actaGeneralBean.getBooking().trim());
            et_logotipo.setText(actaGeneralBean.getLteLgt() == null ? "" : actaGeneralBean.getLteLgt().trim());
            et_marca.setText(actaGeneralBean.getLteMca() == null ? "" : actaGeneralBean.getLteMca().trim());
            et_procedencia.setText(actaGeneralBean.getProcedencia() == null ? "" : actaGeneralBean.getProcedencia().trim());

            // Weights go through Utils.toKG for display, and datosEnvio turns them back with
            // Utils.toTM before saving.
            et_tmAsignado.setText(actaGeneralBean.getLtePsoAsig() == null ? "" : Utils.toKG(actaGeneralBean.getLtePsoAsig().trim()));
            et_tmFinal.setText(actaGeneralBean.getLtePso() == null ? "" : Utils.toKG(actaGeneralBean.getLtePso().trim()));
            et_prtoEmb.setText(actaGeneralBean.getPtoOri() == null ? "" : actaGeneralBean.getPtoOri().trim());
            et_lugarLlenado.setText(actaGeneralBean.getLteLugLle() == null ? "" : actaGeneralBean.getLteLugLle().trim());
            et_nroContenedores.setText(actaGeneralBean.getNroCont() == null ? "" : actaGeneralBean.getNroCont().trim());
            et_termometro.setText(actaGeneralBean.getTermometro() == null ? "" : actaGeneralBean.getTermometro().trim());
            et_codigoPeso.setText(actaGeneralBean.getCodigoPeso() == null ? "" : actaGeneralBean.getCodigoPeso().trim());

            // A stored "0" is shown as empty, which matches the rule in onFocusChange and save
            // that 0 means unset.
            et_tMin.setText(actaGeneralBean.getLteTmpMin().equals("0") ? "" : actaGeneralBean.getLteTmpMin().trim());
            et_tMax.setText(actaGeneralBean.getLteTmpMax().equals("0") ? "" : actaGeneralBean.getLteTmpMax().trim());
            et_tAmb.setText(actaGeneralBean.getLteTmpAmb().equals("0") ? "" : actaGeneralBean.getLteTmpAmb().trim());

            et_stickerOtro.setText(actaGeneralBean.getStickerOtro());
            et_sobreOtro.setText(actaGeneralBean.getAlmacenamientoOtro());
            et_proteccionOtro.setText(actaGeneralBean.getProteccionOtro());
            et_pesoNormaOtro.setText(actaGeneralBean.getNormaOtro());
            // Each catalog field shows the name looked up in AppPreferences for its catalog key,
            // and keeps the raw trimmed code in its content description, which datosEnvio later
            // sends.
            et_mn.setText(actaGeneralBean.getMN() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "MN", actaGeneralBean.getMN().trim()));
            et_mn.setContentDescription((actaGeneralBean.getMN() == null ? "" : actaGeneralBean.getMN().trim()));
            et_norma.setText(actaGeneralBean.getNorma() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "NRMLTE", actaGeneralBean.getNorma().trim()));
            et_norma.setContentDescription((actaGeneralBean.getNorma() == null ? "" : actaGeneralBean.getNorma().trim()));
            et_agtAduana.setText(actaGeneralBean.getAgenteAduena() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "AGEADU", actaGeneralBean.getAgenteAduena().trim()));
            et_agtAduana.setContentDescription((actaGeneralBean.getAgenteAduena() == null ? "" : actaGeneralBean.getAgenteAduena().trim()));
            et_tipoProteccion.setText(actaGeneralBean.getTipoProt() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "TIPPRT", actaGeneralBean.getTipoProt().trim()));
            et_tipoProteccion.setContentDescription((actaGeneralBean.getTipoProt() == null ? "" : actaGeneralBean.getTipoProt().trim()));
            et_modalidad.setText(actaGeneralBean.getLteTipEbl() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "RUMTIPEBL", actaGeneralBean.getLteTipEbl().trim()));
            // Hides the material and color panels when the modality text just set is "GRANEL", and
            // shows them otherwise.
            ValidarColorMaetrial(false);
            et_modalidad.setContentDescription((actaGeneralBean.getLteTipEbl() == null ? "" : actaGeneralBean.getLteTipEbl().trim()));
            // Read after the content description is set on the previous line, so the activity gets
            // the modality code of this load.
            actaActivity.LteTipEbl = et_modalidad.getContentDescription().toString();
            et_color.setText(actaGeneralBean.getLteColEbl() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "COLEMB", actaGeneralBean.getLteColEbl().trim()));
            et_color.setContentDescription((actaGeneralBean.getLteColEbl() == null ? "" : actaGeneralBean.getLteColEbl().trim()));
            et_material.setText(actaGeneralBean.getMaterial() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "MATEBL", actaGeneralBean.getMaterial().trim()));
            et_material.setContentDescription((actaGeneralBean.getMaterial() == null ? "" : actaGeneralBean.getMaterial().trim()));
            et_tipoInspeccion.setText(actaGeneralBean.getTipoInspec() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "TIPINSCON", actaGeneralBean.getTipoInspec().trim()));
            et_tipoInspeccion.setContentDescription((actaGeneralBean.getTipoInspec() == null ? "" : actaGeneralBean.getTipoInspec().trim()));
            et_tipoLuz.setText(actaGeneralBean.getTipoLuz() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "TIPLUZCON", actaGeneralBean.getTipoLuz().trim()));
            et_tipoLuz.setContentDescription((actaGeneralBean.getTipoLuz() == null ? "" : actaGeneralBean.getTipoLuz().trim()));
            et_balanzaOficial.setText(actaGeneralBean.getLteBalOfi() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "LTEBALOFI", actaGeneralBean.getLteBalOfi().trim()));
            et_balanzaOficial.setContentDescription((actaGeneralBean.getLteBalOfi() == null ? "" : actaGeneralBean.getLteBalOfi().trim()));
            et_pesoNorma.setText(actaGeneralBean.getNormaPeso() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "NRMREGPES", actaGeneralBean.getNormaPeso().trim()));
            et_pesoNorma.setContentDescription((actaGeneralBean.getNormaPeso() == null ? "" : actaGeneralBean.getNormaPeso().trim()));
            et_ptoDestino.setText(actaGeneralBean.getPuertoDestino() == null ? "" : AppPreferences.getNameItemMaster(getContext(), "PTOCOD", actaGeneralBean.getPuertoDestino().trim()));
            et_ptoDestino.setContentDescription((actaGeneralBean.getPuertoDestino() == null ? "" : actaGeneralBean.getPuertoDestino().trim()));

            // Stores the loaded flag in IndCtlPso and mirrors it to the checkbox; if the checked
            // state changes, its listener writes the same value into the bean.
            if (IndCtlPso = actaGeneralBean.isIndCtlPso()) {
                actaGeneralBean.setIndCtlPso(true);
                chb_ControlPeso.setChecked(true);
            } else {
                actaGeneralBean.setIndCtlPso(false);
                chb_ControlPeso.setChecked(false);
            }

            // A null value leaves the group untouched, and any string other than "true" or "false"
            // unchecks both buttons.
            if (actaGeneralBean.getSacosCriculo() != null) {
                rg4_rbSi.setChecked(actaGeneralBean.getSacosCriculo().equals("true"));
                rg4_rbNo.setChecked(actaGeneralBean.getSacosCriculo().equals("false"));
            }

            if (actaGeneralBean.getStickerPor() != null) {
                rg3_rbSi.setChecked(actaGeneralBean.getStickerPor().equals("true"));
                rg3_rbNo.setChecked(actaGeneralBean.getStickerPor().equals("false"));
            }

            if (actaGeneralBean.getVentilasSelladas() != null) {
                rg2_rbSi.setChecked(actaGeneralBean.getVentilasSelladas().equals("true"));
                rg2_rbNo.setChecked(actaGeneralBean.getVentilasSelladas().equals("false"));
            }

            if (actaGeneralBean.getForrado() != null) {
                rg1_rbSi.setChecked(actaGeneralBean.getForrado().equals("true"));
                rg1_rbNo.setChecked(actaGeneralBean.getForrado().equals("false"));
            }

            // Runs after the bean is replaced, so both preference files hold the values of the
            // current load.
            saveNroContenedoresDefinidos();
            savePesoMaxByContenedor();

            // Each checklist is built in its own try block, so a failure in one is printed and the
            // others are still built.
            try {
                // A null selection is passed as an empty string. The catalog key chooses the
                // options, the bean string marks the checked ones, and the list height is then
                // updated by Utils.
                String optionsSelected = actaGeneralBean.getTipoCont() == null ? "" : actaGeneralBean.getTipoCont();
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "ALECON", optionsSelected);
                tipoContenedoresAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_tipoContenedores.setAdapter(tipoContenedoresAdapter);
                utils.updateListViewHeight(lv_tipoContenedores);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String optionsSelected = actaGeneralBean.getUbicacion() == null ? "" : actaGeneralBean.getUbicacion();
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "UBIALM", optionsSelected);
                ubicacionAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_ubicacion.setAdapter(ubicacionAdapter);
                utils.updateListViewHeight(lv_ubicacion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String optionsSelected = actaGeneralBean.getZona() == null ? "" : actaGeneralBean.getZona();
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "ZONALM", optionsSelected);
                zonaAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_zona.setAdapter(zonaAdapter);
                utils.updateListViewHeight(lv_zona);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String optionsSelected = actaGeneralBean.getSobre() == null ? "" : actaGeneralBean.getSobre();
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "SBRALM", optionsSelected);
                sobreAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_sobre.setAdapter(sobreAdapter);
                utils.updateListViewHeight(lv_sobre);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String optionsSelected = actaGeneralBean.getEstadoInspec() == null ? "" : actaGeneralBean.getEstadoInspec();
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "ESTINSCON", optionsSelected);
                inspContenedorEstAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_inspContenedorEst.setAdapter(inspContenedorEstAdapter);
                utils.updateListViewHeight(lv_inspContenedorEst);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String optionsSelected = actaGeneralBean.getStickerFumi() != null ? actaGeneralBean.getStickerFumi() : "";
                List<CheckboxStatus> checkboxOptionList = Utils.generateChecklistStatus(getContext(), "STCREPEMB", optionsSelected);
                tipoStickerAdapter = new CheckListAdapter(getContext(), checkboxOptionList);
                lv_tipoSticker.setAdapter(tipoStickerAdapter);
                utils.updateListViewHeight(lv_tipoSticker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void save() {
        // Repeats the focus-loss checks, because a field that still has focus when save is called
        // has not been checked yet.
        double min = et_tMin.getText().toString().isEmpty() ? 0.0 : parseTemp(et_tMin);
        double max = et_tMax.getText().toString().isEmpty() ? 0.0 : parseTemp(et_tMax);

        if (min > max && max != 0.0) {
            new MsgDialog(getContext(), "error", "La temperatura mínima no puede ser mayor a la temperatura máxima", false);
        } else if (max < min && min != 0.0 && max != 0.0) {
            new MsgDialog(getContext(), "error", "La temperatura máxima no puede ser menor a la temperatura mínima", false);
        } else {
            if (!et_modalidad.getText().toString().equals("GRANEL")) {
                datosEnvio();
            } else {
                datosEnvio();
            }
        }
    }

    /**
     * Copies every field into the current bean and POSTs it as JSON with the tag "edit". It needs
     * a completed load, since the bean and all six adapters must already exist.
     */
    public void datosEnvio() {
        actaGeneralBean.setBooking(et_booking.getText().toString());
        actaGeneralBean.setLteLgt(et_logotipo.getText().toString());
        actaGeneralBean.setLteMca(et_marca.getText().toString());
        // Weights are shown by reloadUI through toKG, so they are converted back with toTM before
        // sending.
        actaGeneralBean.setLtePsoAsig(Utils.toTM(et_tmAsignado.getText().toString()));
        actaGeneralBean.setLtePso(Utils.toTM(et_tmFinal.getText().toString()));
        actaGeneralBean.setPtoOri(et_prtoEmb.getText().toString());
        actaGeneralBean.setLteLugLle(et_lugarLlenado.getText().toString());
        actaGeneralBean.setNroCont(et_nroContenedores.getText().toString());
        actaGeneralBean.setTermometro(et_termometro.getText().toString());
        // Temperatures are sent as typed, so an empty field goes as an empty string rather than
        // "0".
        actaGeneralBean.setLteTmpMin(et_tMin.getText().toString());
        actaGeneralBean.setLteTmpMax(et_tMax.getText().toString());
        actaGeneralBean.setLteTmpAmb(et_tAmb.getText().toString());
        actaGeneralBean.setCodigoPeso(et_codigoPeso.getText().toString());
        actaGeneralBean.setStickerOtro(et_stickerOtro.getText().toString());
        actaGeneralBean.setAlmacenamientoOtro(et_sobreOtro.getText().toString());
        actaGeneralBean.setProteccionOtro(et_proteccionOtro.getText().toString());
        actaGeneralBean.setNormaOtro(et_pesoNormaOtro.getText().toString());

//        PORQUE LAS CAJAS DE TOXTOS DE CADA UNO ME VAN A MOSTRAR EL NUMBRE, PERO LA DESCRIPCION SERA LA FINAL QUE SE GUARDARA
        actaGeneralBean.setMN(et_mn.getContentDescription().toString());
        actaGeneralBean.setNorma(et_norma.getContentDescription().toString());
        actaGeneralBean.setAgenteAduena(et_agtAduana.getContentDescription().toString());
        actaGeneralBean.setTipoProt(et_tipoProteccion.getContentDescription().toString());
        actaGeneralBean.setLteTipEbl(et_modalidad.getContentDescription().toString());
        actaGeneralBean.setTipoInspec(et_tipoInspeccion.getContentDescription().toString());
        actaGeneralBean.setLteColEbl(et_color.getContentDescription().toString());
        actaGeneralBean.setMaterial(et_material.getContentDescription().toString());
        actaGeneralBean.setTipoLuz(et_tipoLuz.getContentDescription().toString());
        actaGeneralBean.setLteBalOfi(et_balanzaOficial.getContentDescription().toString());
        actaGeneralBean.setNormaPeso(et_pesoNorma.getContentDescription().toString());
        actaGeneralBean.setPuertoDestino(et_ptoDestino.getContentDescription().toString());

        // Each checklist is reduced by Utils to the selection string stored in the same bean field
        // that reloadUI reads back for that list.
        actaGeneralBean.setTipoCont(Utils.getCheckListItemsSelected(tipoContenedoresAdapter.checkboxStatusList));
        actaGeneralBean.setUbicacion(Utils.getCheckListItemsSelected(ubicacionAdapter.checkboxStatusList));
        actaGeneralBean.setZona(Utils.getCheckListItemsSelected(zonaAdapter.checkboxStatusList));
        actaGeneralBean.setSobre(Utils.getCheckListItemsSelected(sobreAdapter.checkboxStatusList));
        actaGeneralBean.setEstadoInspec(Utils.getCheckListItemsSelected(inspContenedorEstAdapter.checkboxStatusList));
        actaGeneralBean.setStickerFumi(Utils.getCheckListItemsSelected(tipoStickerAdapter.checkboxStatusList));

        String actaGeneralBeanJson = new Gson().toJson(actaGeneralBean);
        // The "edit" tag sends the reply to the save branch of wsResponse.
        new WS(getContext(), "POST", ("ol/" + LteCod), actaGeneralBeanJson, this, "edit");
    }

    /**
     * Any text Double can't parse gives 0.0, the same as empty: "12,5" with a comma yields 0.0, so
     * the temperature counts as unset and skips the order checks.
     */
    private double parseTemp(EditText editText) {
        try {
            return Double.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Stores the container count from the loaded bean under key "data" in its own preference file;
     * commit writes it before returning.
     */
    public void saveNroContenedoresDefinidos() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("contenedoresDefinidos", Context.MODE_PRIVATE).edit();
        editor.putString("data", actaGeneralBean.getNroCont());
        editor.commit();
    }

    /**
     * Stores the loaded maximum weight per container under key "data", converted with Utils.toKG.
     */
    public void savePesoMaxByContenedor() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE).edit();
        editor.putString("data", Utils.toKG(actaGeneralBean.getPsoMaxCont()));
        editor.commit();
    }

    /**
     * Removing the key listener blocks typing, so the value can only come from the selector. Both
     * listeners are needed, because the first tap on an unfocused field only gives it focus, and
     * later taps arrive as clicks.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }


    /**
     * Static hook that shows or hides the material and color panels from the current modality
     * text. Only for "GRANEL" does it write the given name and code into the given field and clear
     * color and material. Any exception, such as the static views not yet being set, is swallowed.
     */
    public static void ValidarSpinner(TextInputEditText editText, String value, String code, boolean direct) {

        try {
            String spn = et_modalidad.getText().toString().trim();
            if (spn.equals("GRANEL")) {
                ll_material.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);

                editText.setText(value);
                editText.setContentDescription(code);

                et_color.setText("");
                et_color.setContentDescription("");
                et_material.setText("");
                et_material.setContentDescription("");
            } else {
                ll_material.setVisibility(View.VISIBLE);
                ll_color.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Applies the same panel rule from the modality text: "GRANEL" hides the panels and clears
     * both fields' names and codes, so empty codes are saved; any other text shows them.
     */
    public void ValidarColorMaetrial(boolean direct) {
        try {
            String spn = et_modalidad.getText().toString().trim();
            if (spn.equals("GRANEL")) {
                ll_material.setVisibility(View.GONE);
                ll_color.setVisibility(View.GONE);

                et_color.setText("");
                et_color.setContentDescription("");
                et_material.setText("");
                et_material.setContentDescription("");
            } else {
                ll_material.setVisibility(View.VISIBLE);
                ll_color.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e .printStackTrace();
        }
    }

    /**
     * Copies the checkbox state into the bean, and returns early while no load has filled the bean
     * yet.
     */
    public void ValidarControlPeso() {
        if (actaGeneralBean == null) {
            return;
        }
        if (chb_ControlPeso.isChecked() == true) {
            actaGeneralBean.setIndCtlPso(true);
            Log.w("truen ", "true");
        } else {
            actaGeneralBean.setIndCtlPso(false);
            Log.w("false ", "fasle");
        }
    }
}
