/*
 * Shows and edits the disinfection and insecticide record of one lot, whose code LteCod comes from
 * the host ActaActivity. reloadUI(null, true) starts a GET through WS, and wsResponse passes the
 * returned "data" object back into reloadUI(data, false), which parses it with Gson into
 * desinfecccionBean and fills the form. Finalizing checks the form, then POSTs the bean and
 * reloads from the server. The lock flag blockActaEmbarque and the response status decide whether
 * the controls, the finish button and the unlock button are available. Each request carries a
 * caseId string that wsResponse branches on.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import pe.elmelix.mineral.beans.DesinfecccionBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * One instance is the listener for the calendar picker, button and field clicks, the radio group,
 * field focus and web-service callbacks, so each handler branches on view id or caseId.
 */
public class ActaDesinfeccionFragment extends Fragment implements OnSelectDateListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener, CallbackInterface {

    private NestedScrollView nsv_actaDesinfeccion;

    /**
     * Takes focus whenever the tab is shown, and has no key listener, so it can never receive
     * typed text.
     */
    public EditText et_focusHere;

    TextInputEditText et_fechaTotal;
    TextInputEditText et_fechaInicio;
    TextInputEditText et_horaInicio;
    TextInputEditText et_fechaFin;
    TextInputEditText et_horaFin;
    TextInputEditText et_marcas;
    TextInputEditText et_dosis;
    TextInputEditText et_cantidad;
    TextInputEditText et_insecMarcas;
    TextInputEditText et_insecDosis;
    TextInputEditText et_insecCantidad;

    RadioGroup rg1;
    RadioButton rg1_rbSgs;
    RadioButton rg1_rbProductor;

    CheckBox cb_desinfectante, cb_insecticida;

    LinearLayout ll_optDesinfectante;
    LinearLayout ll_optInsecticida;

    Button btn_finalizar;
    Button btn_desbloquear;

    Utils utils;

    /**
     * Holds the form state. onCheckedChanged writes desinfiPor into it, save copies the text
     * fields into it, and reloadUI replaces it entirely with the parsed server data.
     */
    DesinfecccionBean desinfecccionBean;

    /**
     * Read once in onCreateView and used to build every request path, for example "ol/" + 15 +
     * "/desinf" for lot 15.
     */
    int LteCod;
    /**
     * Guards against loading twice when both setUserVisibleHint and onCreateView could start the
     * first load.
     */
    private boolean isLoaded = false;

    private long mLastClickTime = 0;
    ActaActivity actaActivity;
    /**
     * Cached so that onCreateView can start the load when the tab was made visible before its
     * views existed.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reset first so that, if the fragment is not yet added, the later onCreateView sees
        // isLoaded false and loads the data.
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            // Both branches differ only in the last argument, which follows blockActaEmbarque.
            if (actaActivity.blockActaEmbarque) {
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaDesinfeccion, true);
            } else {
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaDesinfeccion, false);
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
        View view = inflater.inflate(R.layout.fragment_acta_desinfeccion, container, false);

        // The cast requires the host to be ActaActivity; any other host throws ClassCastException
        // here.
        actaActivity = ((ActaActivity) getActivity());
        LteCod = actaActivity.olBean.getLteCod();

        nsv_actaDesinfeccion = view.findViewById(R.id.nsv_actaDesinfeccion);
        et_focusHere = view.findViewById(R.id.et_focusHere);

        et_fechaTotal = view.findViewById(R.id.et_fechaTotal);
        // The date and time fields cannot be typed into; clicking or focusing them opens a picker
        // through onClickOrFocusToSelector.
        editTextSelector(et_fechaTotal);
        et_fechaInicio = view.findViewById(R.id.et_fechaInicio);
        editTextSelector(et_fechaInicio);
        et_horaInicio = view.findViewById(R.id.et_horaInicio);
        editTextSelector(et_horaInicio);
        et_fechaFin = view.findViewById(R.id.et_fechaFin);
        editTextSelector(et_fechaFin);
        et_horaFin = view.findViewById(R.id.et_horaFin);
        editTextSelector(et_horaFin);
        et_marcas = view.findViewById(R.id.et_marcas);
        et_dosis = view.findViewById(R.id.et_dosis);
        et_cantidad = view.findViewById(R.id.et_cantidad);
        et_insecMarcas = view.findViewById(R.id.et_insecMarcas);
        et_insecDosis = view.findViewById(R.id.et_insecDosis);
        et_insecCantidad = view.findViewById(R.id.et_insecCantidad);

        rg1 = view.findViewById(R.id.rg1);
        rg1.setOnCheckedChangeListener(this);

        rg1_rbSgs = (RadioButton) view.findViewById(R.id.rg1_rbSgs);
        rg1_rbProductor = (RadioButton) view.findViewById(R.id.rg1_rbProductor);

        cb_desinfectante = (CheckBox) view.findViewById(R.id.cb_desinfectante);
        cb_insecticida = (CheckBox) view.findViewById(R.id.cb_insecticida);

        ll_optDesinfectante = view.findViewById(R.id.ll_optDesinfectante);
        // Both product panels start hidden and appear when their checkbox is checked, either by
        // the user or by reloadUI when the server data holds brands.
        ll_optDesinfectante.setVisibility(View.GONE);
        ll_optInsecticida = view.findViewById(R.id.ll_optInsecticida);
        ll_optInsecticida.setVisibility(View.GONE);

        cb_desinfectante.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    ll_optDesinfectante.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking clears the panel's three fields, so a later save sends empty
                    // strings for that product.
                    ll_optDesinfectante.setVisibility(View.GONE);
                    et_marcas.setText("");
                    et_cantidad.setText("");
                    et_dosis.setText("");
                }
            }
        });

        cb_insecticida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_optInsecticida.setVisibility(View.VISIBLE);
                } else {
                    ll_optInsecticida.setVisibility(View.GONE);
                    et_insecMarcas.setText("");
                    et_insecCantidad.setText("");
                    et_insecDosis.setText("");
                }
            }
        });


        btn_finalizar = view.findViewById(R.id.btn_finalizar);
        btn_finalizar.setOnClickListener(this);
        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);

        // Stays hidden until a server response with status 1 arrives for a user who is jefe on a
        // lot whose state is not 3.
        btn_desbloquear.setVisibility(View.GONE);

        // Gives onCheckedChanged and save a non-null bean before the first server response
        // replaces it.
        desinfecccionBean = new DesinfecccionBean("", "", "", "", "", "", "", "", "");

        utils = new Utils(getContext());
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_actaDesinfeccion);
        }
        // Covers the case where the tab became visible before its views were created.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }
        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_desbloquear:
                // Unlocking only re-enables the controls locally and shows the finish button; no
                // request is sent until the user finalizes.
                Utils.disableEnableControls(true, nsv_actaDesinfeccion);
                btn_desbloquear.setVisibility(View.GONE);
                btn_finalizar.setClickable(true);
                btn_finalizar.setVisibility(View.VISIBLE);
                actaActivity.showBottomNavigationView(true);
                break;

            case R.id.btn_finalizar:
                // save(true) runs only when the user presses confirm; dismissing the dialog sends
                // nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Desea finalizar el proceso de desinfección?", "warning");
                final ConfirmDialog finalConfirmDialog = confirmDialog;
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalConfirmDialog.dialog.dismiss();
                        save(true);
                    }
                });
                break;

            default:
                // Every other registered view is a date or time field, handled the same way as on
                // focus.
                onClickOrFocusToSelector(v);
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus does nothing; only gaining it opens the matching picker.
        if (hasFocus) {
            onClickOrFocusToSelector(v);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The choice is stored as the string "true" for the SGS option and "false" for the
        // producer option, not as a boolean.
        if (desinfecccionBean != null) {
            if (checkedId == R.id.rg1_rbSgs) {
                desinfecccionBean.setDesinfiPor("true");
            } else if (checkedId == R.id.rg1_rbProductor) {
                desinfecccionBean.setDesinfiPor("false");
            }
        }
    }

    @Override
    public void onSelect(List<Calendar> calendarList) {
        // An empty list is ignored. Choosing 8 days shows the 7-day warning and keeps the old
        // value, while 1 to 7 days are written into et_fechaTotal by FechasTotal.
        if (calendarList.size() > 0) {
            if (calendarList.size() > 7) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Máximo 7 dias seleccionados", "warning");
                final ConfirmDialog finalConfirmDialog = confirmDialog;
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalConfirmDialog.dialog.dismiss();
                    }
                });
            } else {
                utils.FechasTotal(calendarList, et_fechaTotal);
            }
        }
    }

    @Override
    public void wsResponse(JSONObject response, String caseId) {

        try {

            if (caseId.equals("reloadUI")) {

                // Status 1 means the record is closed: the controls are disabled, the finish
                // button and bottom navigation are hidden, and the form is still filled. Status 0
                // fills an editable form. Any other status only shows the server message.
                if (response.getInt("status") == 1) {
                    Utils.disableEnableControls(false, nsv_actaDesinfeccion);
                    btn_finalizar.setVisibility(View.GONE);
                    actaActivity.showBottomNavigationView(false);

                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }
                    // The data object is copied through its string form before being handed to
                    // reloadUI.
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else if (response.getInt("status") == 0) {
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }

            } else if (caseId.equals("save")) {

                // Statuses 1 and 0 both show the server message and then fetch the record again,
                // so the lock state is decided by that next reload response. The two cases differ
                // only in the last argument to msgSnackBarCustom.
                if (response.getInt("status") == 1) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                    reloadUI(null, true);
                } else if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadUI(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }

            }

        } catch (Exception ex) {
            // A missing key or a bad value stops the handler here, but the lock check below still
            // runs.
            ex.printStackTrace();
        }
        // Runs after every response. When the acta is blocked, both buttons are hidden, overriding
        // whatever the branches above set.
        if (actaActivity.blockActaEmbarque) {
            btn_desbloquear.setVisibility(View.GONE);
            btn_finalizar.setVisibility(View.GONE);
        }

    }

    /**
     * With requestApi true, the argument is ignored and only a GET is started. With false, the
     * argument must be the record's data object.
     */
    public void reloadUI(JSONObject responseObj, boolean requestApi) {
        if (requestApi) {
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/desinf", "", this, "reloadUI");
        } else {
            try {
                // Fields absent from the JSON become null in the new bean, which replaces any
                // choice made before the reload.
                desinfecccionBean = new Gson().fromJson(responseObj.toString(), DesinfecccionBean.class);

                et_fechaTotal.setText(utils.datePart(desinfecccionBean.getDesinfFtot(), false));

                // If datePart gives an empty text, the raw stored value is shown instead.
                if(et_fechaTotal.getText().toString().isEmpty()){
                    et_fechaTotal.setText(desinfecccionBean.getDesinfFtot());
                }

                et_marcas.setText(Utils.cleanString(desinfecccionBean.getDesinfMarcas()));
                et_dosis.setText(Utils.cleanString(desinfecccionBean.getDesinfDosis()));
                et_cantidad.setText(Utils.cleanString(desinfecccionBean.getDesinfCant()));
                et_insecMarcas.setText(Utils.cleanString(desinfecccionBean.getInsecMarcas()));
                et_insecDosis.setText(Utils.cleanString(desinfecccionBean.getInsecDosis()));
                et_insecCantidad.setText(Utils.cleanString(desinfecccionBean.getInsecCant()));

                // A null desinfiPor leaves the radio buttons as they were.
                if (desinfecccionBean.getDesinfiPor() != null) {
                    rg1_rbSgs.setChecked(desinfecccionBean.getDesinfiPor().equals("true"));
                    rg1_rbProductor.setChecked(desinfecccionBean.getDesinfiPor().equals("false"));
                }

                // A reload only shows and checks a panel; it never hides or unchecks one already
                // shown. Checking the box also fires its listener, which shows the panel too.
                if (!Utils.isNullOrEmpty(desinfecccionBean.getDesinfMarcas())) {
                    ll_optDesinfectante.setVisibility(View.VISIBLE);
                    cb_desinfectante.setChecked(true);
                }

                if (!Utils.isNullOrEmpty(desinfecccionBean.getInsecMarcas())) {
                    ll_optInsecticida.setVisibility(View.VISIBLE);
                    cb_insecticida.setChecked(true);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public void onClickOrFocusToSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;
                case R.id.et_horaInicio:
                    utils.getHora(et_horaInicio);
                    break;
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;
                case R.id.et_horaFin:
                    utils.getHora(et_horaFin);
                    break;
                case R.id.et_fechaTotal:
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // The timestamp moves only when the picker actually opens: taps at 5000 ms,
                    // 5600 ms and 6100 ms open the picker on the first and third taps only.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // This fragment is passed as the date listener, so the chosen days come back
                    // through onSelect.
                    utils.getMultiFechas(et_fechaTotal, this);
                    break;
            }

        }
    }

    /**
     * The text fields are trimmed, but the date total is stored as shown. The body is serialized
     * before validation, so it reflects the form as it is.
     */
    public void save(boolean fin) {

        desinfecccionBean.setDesinfMarcas(et_marcas.getText().toString().trim());
        desinfecccionBean.setDesinfDosis(et_dosis.getText().toString().trim());
        desinfecccionBean.setDesinfCant(et_cantidad.getText().toString().trim());
        desinfecccionBean.setInsecMarcas(et_insecMarcas.getText().toString().trim());
        desinfecccionBean.setInsecDosis(et_insecDosis.getText().toString().trim());
        desinfecccionBean.setInsecCant(et_insecCantidad.getText().toString().trim());
        desinfecccionBean.setDesinfFtot(et_fechaTotal.getText().toString());

        String body = new Gson().toJson(desinfecccionBean);
        // Checks run in order and only the first failure is reported. For example, with dates
        // filled and SGS chosen but no product checked, the message asks which product was used.
        if (fin) {
            String mensaje = "";

            if (Utils.isNullOrEmpty(desinfecccionBean.getDesinfFtot())) {
                mensaje = "Ingrese fechas de desinfección";
            } else if (Utils.isNullOrEmpty(desinfecccionBean.getDesinfiPor())) {
                mensaje = "Seleccione quien realizo la desinfección";
            } else if (cb_insecticida.isChecked() || cb_desinfectante.isChecked()) {
                // When both boxes are checked, every disinfectant field is checked before any
                // insecticide field.
                if (cb_desinfectante.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getDesinfMarcas())) {
                    mensaje = "Ingrese marcas utilizadas";
                } else if (cb_desinfectante.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getDesinfDosis())) {
                    mensaje = "Ingrese la dosis";
                } else if (cb_desinfectante.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getDesinfCant())) {
                    mensaje = "Ingrese la cantidad";
                } else if (cb_insecticida.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getInsecMarcas())) {
                    mensaje = "Ingrese marcas utilizadas";
                } else if (cb_insecticida.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getInsecDosis())) {
                    mensaje = "Ingrese la dosis";
                } else if (cb_insecticida.isChecked() && Utils.isNullOrEmpty(desinfecccionBean.getInsecCant())) {
                    mensaje = "Ingrese la cantidad";
                }
            } else {
                mensaje = "Seleccione  que producto se utilizaron ";
            }
            Log.w("Mensaje de ws antes", "msg " + mensaje);
            // An empty message means every check passed, and the record is posted with fin=true.
            if (mensaje.isEmpty()) {
                WS ws = new WS(getContext(), "POST", "ol/" + LteCod + "/desinf?fin=true", body, this, "save");
            } else {
                MsgDialog msgDialog = new MsgDialog(getContext(), "error", mensaje, false);
            }
        } else {
            // No validation on this path. In this class save is only called with true.
            WS ws = new WS(getContext(), "POST", "ol/" + LteCod + "/desinf", body, this, "save");
        }

    }

    /**
     * Removing the key listener blocks typing, so the value can only come from the pickers that
     * the click and focus listeners open.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }
}
