/*
 * Shows and edits the fumigation record of one lot, picked by LteCod from the hosting
 * ActaActivity, and sends every server call through WS with this fragment as callback and a tag
 * ("reloadUI", "calcular", "save", "fumiObli") that wsResponse switches on. Becoming visible sends
 * a GET to ol/{LteCod}/fumi, and reloadUI parses the reply into an ActaFumigacionBean that fills
 * the fields and radio groups; a GET of olcontenedor/{LteCod} then recomputes the pill total.
 * Radio choices write straight into that bean, while save copies the text fields into it, checks
 * them and posts it, with fin=true when finalizing. Toggling the requires-fumigation checkbox
 * posts the new flag at once and switches the form's controls on or off. The activity's
 * blockActaEmbarque flag and a status-1 load reply keep the form locked, with an unlock button
 * offered when olBean reports isEsJefe and LteEst is not 3.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.beans.ActaFumigacionBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaFumigacionFragment extends Fragment implements OnSelectDateListener, View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, CallbackInterface {

    AppCompatCheckBox chb_requiereFumigacion;
    /**
     * Last value passed to setUserVisibleHint; onCreateView reads it to load data when visibility
     * was set before the views existed.
     */
    private boolean isVisibleToUser;
    ActaActivity actaActivity;
    NestedScrollView nsv_actaFumigacion;
    TextInputEditText et_dosis, et_marca, et_totalPastillas, et_fechaTotal, et_dia, et_mes, et_ano, et_fechaInicio, et_horaInicio, et_fechaFin, et_horaFin;
    public EditText et_focusHere;
    Utils utils;
    Button btn_finalizar, btn_desbloquear;
    /**
     * True once a load was started for the current visibility, so onCreateView does not send a
     * second GET after setUserVisibleHint already sent one.
     */
    private boolean isLoaded = false;
    RadioGroup rg1, rg2;
    RadioButton rg1_rbOpt1, rg1_rbOpt2, rg2_rbOpt1, rg2_rbOpt2;
    /**
     * Lot code read from the activity's olBean in onCreateView; every endpoint path embeds it,
     * e.g. "ol/" + LteCod + "/fumi".
     */
    int LteCod;
    /**
     * Stays null until the first reloadUI reply is parsed; save returns at once and the radio
     * listener writes nothing while it is null.
     */
    ActaFumigacionBean actaFumigacionBean;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reset first so a hide or a show without a fetch never leaves the fragment marked as
        // loaded.
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded guards against touching views and the activity before the fragment is attached;
        // each time the tab becomes visible the data is fetched again.
        if (this.isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            if(actaActivity.blockActaEmbarque){
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaFumigacion , true);

            }else{
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaFumigacion , false);

            }
            reloadUI(null, true);
            isLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_acta_fumigacion, container, false);

        actaActivity = (ActaActivity) getActivity();
        // The lot code is fixed here, so later loads and saves all target the lot the activity
        // held when the view was built.
        LteCod = actaActivity.olBean.getLteCod();

        chb_requiereFumigacion = view.findViewById(R.id.chb_requiereFumigacion);

        nsv_actaFumigacion = view.findViewById(R.id.nsv_actaFumigacion);
        et_focusHere = view.findViewById(R.id.et_focusHere);
        et_dosis = view.findViewById(R.id.et_dosis);
        et_marca = view.findViewById(R.id.et_marca);
        // Selector fields cannot be typed into; a click or focus opens a picker or option dialog
        // instead (see editTextSelector).
        editTextSelector(et_marca);
        et_totalPastillas = view.findViewById(R.id.et_totalPastillas);
        et_dia = view.findViewById(R.id.et_dia);
        et_mes = view.findViewById(R.id.et_mes);
        et_ano = view.findViewById(R.id.et_ano);
        et_fechaTotal = view.findViewById(R.id.et_fechaTotal);
        editTextSelector(et_fechaTotal);
        et_fechaInicio = view.findViewById(R.id.et_fechaInicio);
        editTextSelector(et_fechaInicio);

        et_horaInicio = view.findViewById(R.id.et_horaInicio);
        editTextSelector(et_horaInicio);

        et_fechaFin = view.findViewById(R.id.et_fechaFin);
        editTextSelector(et_fechaFin);

        et_horaFin = view.findViewById(R.id.et_horaFin);
        editTextSelector(et_horaFin);

        btn_finalizar = (Button) view.findViewById(R.id.btn_finalizar);
        btn_finalizar.setOnClickListener(this);

        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        // Hidden by default; only a status-1 load reply for a user with isEsJefe and LteEst other
        // than 3 shows it.
        btn_desbloquear.setVisibility(View.GONE);

        rg1 = (RadioGroup) view.findViewById(R.id.rg1);
        rg1.setOnCheckedChangeListener(this);
        rg2 = (RadioGroup) view.findViewById(R.id.rg2);
        rg2.setOnCheckedChangeListener(this);

        rg1_rbOpt1 = (RadioButton) view.findViewById(R.id.rg1_rbOpt1);
        rg1_rbOpt2 = (RadioButton) view.findViewById(R.id.rg1_rbOpt2);

        rg2_rbOpt1 = (RadioButton) view.findViewById(R.id.rg2_rbOpt1);
        rg2_rbOpt2 = (RadioButton) view.findViewById(R.id.rg2_rbOpt2);

        // Recomputes the pill total on both gaining and losing focus, each time sending a fresh
        // container GET whose reply multiplies the dose by the container count.
        et_dosis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getTotalContenedores();
            }
        });

        utils = new Utils(getContext());

        // When the activity blocks the record, all controls in the scroll view are switched off
        // before any data arrives.
        if(actaActivity.blockActaEmbarque){
            Utils.disableEnableControls(false, nsv_actaFumigacion);

        }

        // Covers the case where the fragment was already visible before its view was created, so
        // the load in setUserVisibleHint did not run.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }

        // The focus sink takes initial focus and ignores keys, so no selector field gets focus on
        // show and opens its picker through onFocusChange.
        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);
        return view;
    }

    /**
     * Sets both enabled and clickable so the checkbox is fully on or off regardless of what
     * disableEnableControls left on it.
     */
    private void habilitarCheckFumigacion(boolean habilitar) {
        chb_requiereFumigacion.setEnabled(habilitar);
        chb_requiereFumigacion.setClickable(habilitar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finalizar:
                // Finalizing needs confirmation; save(true) runs only from the dialog's confirm
                // button, which also dismisses the dialog first.
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Desea finalizar el proceso de fumigaci\u00f3n?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                        save(true);
                    }
                });
                break;

            case R.id.btn_desbloquear:
                // Controls come back on only if the checkbox is ticked; the checkbox itself is
                // re-enabled either way so the user can change the flag.
                Utils.disableEnableControls(chb_requiereFumigacion.isChecked(), nsv_actaFumigacion);
                habilitarCheckFumigacion(true);

                btn_desbloquear.setVisibility(View.GONE);
                // Restores the activity's flag from the last loaded bean, so the activity sees the
                // server value again after unlocking.
                actaActivity.fumiObli = actaFumigacionBean.isFumObli();

                btn_finalizar.setEnabled(true);
                btn_finalizar.setClickable(true);
                // The finalize button and bottom navigation reappear only for a record that
                // requires fumigation; otherwise they stay as reloadUI left them.
                if (chb_requiereFumigacion.isChecked()) {
                    btn_finalizar.setVisibility(View.VISIBLE);
                    actaActivity.showBottomNavigationView(true);
                }

                break;
            default:
                // Any other clicked view is one of the selector fields registered by
                // editTextSelector.
                onClickOrFocusToSelector(v);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToSelector(view);
        }
    }

    /**
     * Stores the choice as the strings "true" or "false" in the bean; these fields go out only
     * when save serializes the bean.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // During reloadUI, setChecked on the radio buttons fires this listener too, writing the
        // loaded value back into the freshly parsed bean.
        if (actaFumigacionBean != null) {
            if (checkedId == R.id.rg1_rbOpt1) {
                actaFumigacionBean.setFumiPor("true");
            } else if (checkedId == R.id.rg1_rbOpt2) {
                actaFumigacionBean.setFumiPor("false");
            } else if (checkedId == R.id.rg2_rbOpt1) {
                actaFumigacionBean.setFumiPastPor("true");
            } else if (checkedId == R.id.rg2_rbOpt2) {
                actaFumigacionBean.setFumiPastPor("false");
            }
        }

    }

    @Override
    public void wsResponse(JSONObject obj, String method) {
        try {
            if (method.equals("reloadUI")) {
                // Status 1 locks the form: controls off, finalize hidden, bottom navigation
                // hidden, then the data is still shown read-only.
                if (obj.getInt("status") == 1) {
                    Utils.disableEnableControls(false, nsv_actaFumigacion);
                    btn_finalizar.setVisibility(View.GONE);

                    actaActivity.showBottomNavigationView(false);
                    Log.w(" data ", " actaActivity.olBean.isEsJefe():: " + actaActivity.olBean.isEsJefe());
                    Log.w(" data ", " actaActivity.olBean.getLteEst():: " + actaActivity.olBean.getLteEst());

                    // Only under this condition can the user unlock the form; showing the button
                    // here also stops reloadUI below from re-locking the controls.
                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }
                    // Both status 1 and status 0 fill the form from the "data" object and then ask
                    // for the container count, which lands in the "calcular" branch.
                    reloadUI(new JSONObject(obj.getJSONObject("data").toString()), false);
                    getTotalContenedores();

                } else if (obj.getInt("status") == 0) {
                    reloadUI(new JSONObject(obj.getJSONObject("data").toString()), false);
                    getTotalContenedores();

                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);

                }

            } else if (method.equals("calcular")) {
                if (obj.getInt("status") == 0) {
                    // Total pills = number of containers times dose, e.g. 4 containers and dose
                    // "3" give 12; an empty dose counts as 0, and a non-numeric dose throws into
                    // the catch below, leaving the total unchanged.
                    int contenedor = obj.getJSONArray("data").length();
                    int dosis = Integer.parseInt(et_dosis.getText().toString().equals("") ? "0" : et_dosis.getText().toString());
                    int result = contenedor * dosis;
                    et_totalPastillas.setText("" + result);

                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);

                }

            } else if (method.equals("save")) {
                // Both success statuses show a snackbar, differing only in the last flag passed,
                // and then reload from the server so the form shows the stored values.
                if (obj.getInt("status") == 1) {
                    actaActivity.msgSnackBarCustom("exito", obj.getString("msg"), false);

                    reloadUI(null, true);
                } else if (obj.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", obj.getString("msg"), true);

                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);

                }
            }else if(method.equals("fumiObli")){
                // On failure the form is reloaded so the checkbox goes back to the value the
                // server holds.
                if (obj.getInt("status") == 0 || obj.getInt("status") == 1) {
                    actaActivity.msgSnackBarCustom("exito", obj.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);
                    reloadUI(null, true);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Runs after every reply, even a failed one, so a blocked record never shows the unlock or
        // finalize buttons whatever the branches above set.
        if(actaActivity.blockActaEmbarque){
            btn_desbloquear.setVisibility(View.GONE);
            btn_finalizar.setVisibility(View.GONE);

        }
    }

    /**
     * With loadWS true only a GET is sent and the form is filled when its reply comes back through
     * wsResponse; with false the given JSON is parsed and shown now.
     */
    public void reloadUI(JSONObject obj, boolean loadWS) {
        if (loadWS) {
            new WS(getContext(), "GET", "ol/" + LteCod + "/fumi", "", ActaFumigacionFragment.this, "reloadUI");
        } else {
            try {
                // Gson maps the reply's "data" object onto the bean; fields the reply leaves out
                // keep the bean's defaults.
                actaFumigacionBean = new Gson().fromJson(obj.toString(), ActaFumigacionBean.class);

                et_fechaTotal.setText(actaFumigacionBean.getFumiFtot());
                if (et_fechaTotal.getText().toString().isEmpty()) {
                    et_fechaTotal.setText(actaFumigacionBean.getFumiFtot());
                }

                et_dosis.setText(actaFumigacionBean.getFumiDosis());

                et_marca.setText(actaFumigacionBean.getFumiMarcas());

                // Radio buttons are set only when the value is present, so a missing choice leaves
                // both buttons as they were.
                if (actaFumigacionBean.getFumiPor() != null) {
                    rg1_rbOpt1.setChecked(actaFumigacionBean.getFumiPor().equals("true"));
                    rg1_rbOpt2.setChecked(actaFumigacionBean.getFumiPor().equals("false"));
                }

                if (actaFumigacionBean.getFumiPastPor() != null) {
                    rg2_rbOpt1.setChecked(actaFumigacionBean.getFumiPastPor().equals("true"));
                    rg2_rbOpt2.setChecked(actaFumigacionBean.getFumiPastPor().equals("false"));
                }

                // The expiry date must have the year at 0-4, the month at 5-7 and the day at 8-10,
                // as in "YYYY/MM/DD". A shorter value is split on "/" instead, so partial dates
                // fill only the parts they hold.
                String fecha = Utils.cleanString(actaFumigacionBean.getFumiFexp());
                // The limit of -1 keeps empty pieces, e.g. "2025/03" gives year "2025", month "03"
                // and an empty day.
                String[] partes = fecha.split("/", -1);
                boolean completa = fecha.length() >= 10;
                et_ano.setText(completa ? fecha.substring(0, 4) : partes[0]);
                et_mes.setText(completa ? fecha.substring(5, 7) : (partes.length > 1 ? partes[1] : ""));
                et_dia.setText(completa ? fecha.substring(8, 10) : (partes.length > 2 ? partes[2] : ""));

                // The listener is detached so that setting the loaded value does not look like a
                // user toggle, which would post fumiObli and change the controls.
                chb_requiereFumigacion.setOnCheckedChangeListener(null);

                chb_requiereFumigacion.setChecked(actaFumigacionBean.isFumObli());

                // A record that does not require fumigation is locked except for the checkbox,
                // unless the unlock button is showing, in which case the locking done by
                // wsResponse is left as is.
                if (!actaFumigacionBean.isFumObli()) {
                    if(btn_desbloquear.getVisibility()!=View.VISIBLE){
                        Utils.disableEnableControls(false, nsv_actaFumigacion);
                        habilitarCheckFumigacion(!actaActivity.blockActaEmbarque);

                        btn_finalizar.setVisibility(View.GONE);
                        actaActivity.showBottomNavigationView(false);
                    }

                }

                actaActivity.fumiObli = actaFumigacionBean.isFumObli();

                // Re-attached after loading so only user toggles reach it; the activity's flag is
                // updated even when the record is blocked, though then nothing is posted and no
                // controls change.
                chb_requiereFumigacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(!actaActivity.blockActaEmbarque){
                            Utils.disableEnableControls(isChecked, nsv_actaFumigacion);
                            actaActivity.showBottomNavigationView(isChecked);
                            habilitarCheckFumigacion(true);
                            // The new flag is posted immediately on each toggle, separately from
                            // the rest of the form.
                            actulizarObliFumi(isChecked);

                            if (isChecked) {
                                btn_finalizar.setVisibility(View.VISIBLE);
                            } else {
                                btn_finalizar.setVisibility(View.INVISIBLE);
                            }

                        }
                        actaActivity.fumiObli = isChecked;

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches a clicked or focused selector field to its picker: date, multi-date, time, or an
     * option list for the brand.
     */
    void onClickOrFocusToSelector(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;

                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;

                // Selectimos multiples fechas
                case R.id.et_fechaTotal:
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getMultiFechas(et_fechaTotal, this);

                    break;

                case R.id.et_horaFin:
                    utils.getHora(et_horaFin);
                    break;

                case R.id.et_horaInicio:
                    utils.getHora(et_horaInicio);
                    break;

                case R.id.et_marca:
                    // The option list is given the field itself as its target view.
                    new SelectOptionDialog(getContext(), "LTEPROFUM", view, false, null);
                    break;
            }


        }
    }

    /**
     * Posts only the flag as a query parameter with an empty body; the reply goes to the
     * "fumiObli" branch of wsResponse.
     */
    public void actulizarObliFumi(boolean fumObli) {

        new WS(getContext(), "POST", "ol/" + LteCod + "/fumi?fumiObli=" + fumObli, "", ActaFumigacionFragment.this, "fumiObli");
    }

    public void save(boolean finalizar) {
        if (actaFumigacionBean == null) {
            return;
        }
        // The bean is updated from the views before validation, so it holds the edited values even
        // when an error message stops the post.
        actaFumigacionBean.setFumiDosis(et_dosis.getText().toString().trim());
        actaFumigacionBean.setFumiMarcas(et_marca.getText().toString().trim());
        actaFumigacionBean.setFumiCant(et_totalPastillas.getText().toString().trim());
        actaFumigacionBean.setFumObli(chb_requiereFumigacion.isChecked());
        actaFumigacionBean.setFumiFtot(et_fechaTotal.getText().toString());

        // With month and year but no day, the expiry day becomes the value Utils.getNumDaysMonth
        // returns for them; otherwise the parts are joined as typed, e.g. "2026", "05", "7" give
        // "2026/05/7" with no padding.
        if (et_dia.getText().toString().isEmpty() && !et_mes.getText().toString().isEmpty() && !et_ano.getText().toString().isEmpty()) {
            int num = Utils.getNumDaysMonth(et_mes.getText().toString(), et_ano.getText().toString());
            actaFumigacionBean.setFumiFexp(et_ano.getText() + "/" + et_mes.getText() + "/" + num);
        } else {
            actaFumigacionBean.setFumiFexp(et_ano.getText() + "/" + et_mes.getText() + "/" + et_dia.getText());
        }

        // Serialized before validation; the posted JSON is exactly the bean as filled above.
        String json = new Gson().toJson(actaFumigacionBean);
        String msg_error = "";

        // Checks apply only when the checkbox is ticked; an unticked record is finalized with no
        // checks.
        if (finalizar) {
            if (chb_requiereFumigacion.isChecked()) {
                // Only the first failing check is reported, in this order: dates, who fumigated,
                // who supplied pills, dose, brand, month, year, then day, month and year validity.
                if (Utils.isNullOrEmpty(actaFumigacionBean.getFumiFtot())) {
                    msg_error = "Ingrese fechas de fumigaci\u00f3n";

                } else if (Utils.isNullOrEmpty(actaFumigacionBean.getFumiPor())) {
                    msg_error = "Seleccione quien realizo la fumigaci\u00f3n";

                } else if (Utils.isNullOrEmpty(actaFumigacionBean.getFumiPastPor())) {
                    msg_error = "Seleccione quien proporciono las pastillas";

                } else if (Utils.isNullOrEmpty(actaFumigacionBean.getFumiDosis())) {
                    msg_error = "Ingrese la dosis";

                } else if (Utils.isNullOrEmpty(actaFumigacionBean.getFumiMarcas())) {
                    msg_error = "Seleccione la marca";

                } else if (Utils.isNullOrEmpty(et_mes.getText().toString())) {
                    msg_error = "Seleccione el mes";

                } else if (Utils.isNullOrEmpty(et_ano.getText().toString())) {
                    msg_error = "Seleccione el a\u00f1o";

                } else if (!Utils.isValidDay(et_dia.getText().toString(),
                        et_mes.getText().toString(), et_ano.getText().toString())) {
                    msg_error = "D\u00eda no v\u00e1lido con respecto al mes y al a\u00f1o ingresado";

                } else if (!Utils.isValidMonth(et_mes.getText().toString())) {
                    msg_error = "Mes no v\u00e1lido";

                } else if (!Utils.isValidYear(et_ano.getText().toString())) {
                    msg_error = "A\u00f1o no v\u00e1lido. Solo hasta 5 a\u00f1os despues del actual";

                }
            }

            if (msg_error.isEmpty()) {
                new WS(getContext(), "POST", "ol/" + LteCod + "/fumi?fin=true", json, ActaFumigacionFragment.this, "save");

            } else {
                new MsgDialog(getContext(), "error", msg_error, false);
            }

        } else {
            // A plain save checks only month and year validity, and only when both are filled, so
            // partial data can be stored.
            if (chb_requiereFumigacion.isChecked()) {
                if (!et_mes.getText().toString().isEmpty() && !et_ano.getText().toString().isEmpty()) {
                    if (!Utils.isValidMonth(et_mes.getText().toString())) {
                        msg_error = "Mes no v\u00e1lido";

                    } else if (!Utils.isValidYear(et_ano.getText().toString())) {
                        msg_error = "A\u00f1o no v\u00e1lido. Solo hasta 5 a\u00f1os despues del actual";

                    }
                }
            }

            if (msg_error.isEmpty()) {
                new WS(getContext(), "POST", "ol/" + LteCod + "/fumi", json, ActaFumigacionFragment.this, "save");

            } else {
                new MsgDialog(getContext(), "error", msg_error, false);
            }
        }
    }

    /**
     * The reply's data array length is the container count used in the "calcular" branch of
     * wsResponse.
     */
    public void getTotalContenedores() {
        new WS(getContext(), "GET", "olcontenedor/" + LteCod, "", ActaFumigacionFragment.this, "calcular");
    }

    /**
     * Removing the key listener makes the field read-only for typing; click and focus both route
     * to onClickOrFocusToSelector.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Receives the multi-date picker's result; an empty list changes nothing.
     */
    @Override
    public void onSelect(List<Calendar> list) {
        if (list.size() > 0) {
            // More than seven days only shows a warning and leaves the field unchanged, e.g. eight
            // selected dates are dropped; one to seven are written by FechasTotal.
            if (list.size() > 7) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(this.getContext(), "M\u00e1ximo 7 dias seleccionados", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                    }
                });

            } else {
                utils.FechasTotal(list, et_fechaTotal);
            }
        }
    }

    /**
     * Time of the last accepted open of the multi-date picker, on the elapsedRealtime clock, used
     * for the one-second guard.
     */
    private long mLastClickTime = 0;

}
