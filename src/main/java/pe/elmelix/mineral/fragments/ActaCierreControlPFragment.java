/*
 * Shows and edits the closing section of a weight-control record identified by LteCod. Server
 * calls go through WS, which reports back to wsResponse with an action id string such as
 * "reloadUI", "save" or "verificarPDF"; wsResponse then updates the buttons and reloads, so most
 * flows are a request followed by a callback. A load fills the closing dates and observations and
 * rebuilds the per-day inspection-hours list. Save sends them back, and later steps cover
 * signatures, finalization, reopening and fetching the PDF. State is shared with the host activity
 * (olBean, blockActaEmbarque, refreshListOL) and with the static
 * ActaGeneralControlPFragment.actaGeneralBean, and record state LteEst 3 makes the page read-only.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.adapters.HorasInspeccionControlPAdapter;
import pe.elmelix.mineral.beans.CierreControlPBean;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as its own click, focus, date-selection, WS-callback and signature-dialog listener, so
 * every event and server reply comes back into this instance.
 */
public class ActaCierreControlPFragment extends Fragment implements OnSelectDateListener, View.OnClickListener, View.OnFocusChangeListener, CallbackInterface, FirmasEventInterface{

    /**
     * Assigned in onCreateView; it gives access to the shared olBean record and the lock and
     * refresh flags that this page reads and writes.
     */
    private ActaControlPesosActivity actaActivity;
    /**
     * These flags let setUserVisibleHint and onCreateView share the first load: whichever runs
     * second, once the page is both visible and has its views, triggers it.
     */
    private boolean isLoaded=false, isVisibleToUser;
    private Utils utils;
    /**
     * Timestamp for the one-second repeat-trigger threshold on the closing-dates picker.
     */
    private long mLastClickTime = 0;
    /**
     * Lot code copied from the host activity's olBean; every WS path built here includes it.
     */
    public int LteCod;
    /**
     * Taken from the general page's static bean; it is set to an empty string when that bean
     * cannot be read. It is part of the save path.
     */
    public String AdeCtpCod;
    /**
     * Focus is requested here when the page is created or shown. Date fields open a picker when
     * they gain focus, so focus placed here does not open one.
     */
    public EditText et_focusHere;
    TextInputEditText et_observaciones, et_fechaCierreTotal, et_fechaInicio, et_fechaFin, et_totalDias, et_totalInspectores;
    ListView lv_HorasInspeccion;
    Button btn_validar, btn_regFirmas, btn_desbloquear, btn_generarPDF, btn_ctrlPso;
    NestedScrollView nsv_cierre;
    ControlPesosBean olBean;
    String urlPDFActaEmbarqueFinal;

    /**
     * Recreated on each totalDiasInspeccion call. Its horasInspeccion list is what save serializes
     * into CtpCieDia and what validateHorasInspeccion checks.
     */
    HorasInspeccionControlPAdapter horasInspeccionAdapter;
    /**
     * Parsed from the latest reloadUI reply. save returns early while this is null, so nothing is
     * sent before a load has completed.
     */
    CierreControlPBean cierreBean;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isLoaded is cleared on every visibility change. A visible, attached page reloads and
        // sets it again; otherwise onCreateView sees it false and loads once its views exist.
        isLoaded=false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // Sets the shared static filter on every visibility change, whether the page is shown or
        // hidden.
        CompleBean.setFiltro(1);

        // Requires the fragment to be attached. The views and actaActivity used below are assigned
        // in onCreateView.
        if (isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            // The two branches differ only in the last argument, which is the activity's lock
            // flag.
            if (actaActivity.blockActaEmbarque)
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, true);
            else
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, false);

            // Requests fresh data. The reply arrives in wsResponse under "reloadUI" and comes back
            // here with isService false.
            reloadUI(null, true);
            isLoaded=true;
        }
    }

    public ActaCierreControlPFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_cierre_controlp, container, false);

        /******************************* ID TEXTINPUT *******************************/
        actaActivity = (ActaControlPesosActivity) getActivity();

        // Reads the lot code before any view is wired, because later loads build their paths from
        // it.
        LteCod = actaActivity.olBean.getLteCod();
        try { AdeCtpCod = ActaGeneralControlPFragment.actaGeneralBean.getAdeCtpCod(); } catch (Exception e) { AdeCtpCod = ""; }

        utils = new Utils(getContext());
        nsv_cierre = (NestedScrollView) view.findViewById(R.id.nsv_cierre);
        et_focusHere = (EditText) view.findViewById(R.id.et_focusHere);
        et_fechaInicio = (TextInputEditText) view.findViewById(R.id.et_fechaInicio);
        // The start, end and closing-date fields are all turned into tap-only pickers. The two
        // helpers used here set them up identically.
        editTextSelectorListener(et_fechaInicio);
        et_fechaFin = (TextInputEditText) view.findViewById(R.id.et_fechaFin);
        editTextSelectorListener(et_fechaFin);
        et_fechaCierreTotal = (TextInputEditText) view.findViewById(R.id.et_fechaCierreTotal);
        editTextSelector(et_fechaCierreTotal);
        et_totalDias = (TextInputEditText) view.findViewById(R.id.et_totalDias);
        et_totalInspectores = (TextInputEditText) view.findViewById(R.id.et_totalInspectores);
        et_observaciones = (TextInputEditText) view.findViewById(R.id.et_observaciones);

        // Attaches a TextLimit watcher with a limit of 1000 to the observations field.
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 1000));

        btn_validar = (Button) view.findViewById(R.id.btn_validar);
        btn_validar.setOnClickListener(this);

        btn_regFirmas = (Button) view.findViewById(R.id.btn_regFirmas);
        btn_regFirmas.setOnClickListener(this);

        btn_desbloquear = (Button) view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);

        btn_generarPDF = (Button) view.findViewById(R.id.btn_generarPDF);
        btn_generarPDF.setOnClickListener(this);

        btn_ctrlPso = (Button) view.findViewById(R.id.btn_ctrlPso);
        btn_ctrlPso.setOnClickListener(this);

        ActaControlPesosActivity.showButtonSave(false);

        lv_HorasInspeccion = (ListView) view.findViewById(R.id.lv_HorasInspeccion);

        // All secondary buttons start hidden, and the record state below decides which ones
        // appear.
        btn_regFirmas.setVisibility(View.GONE);
        btn_generarPDF.setVisibility(View.GONE);
        btn_ctrlPso.setVisibility(View.GONE);
        btn_desbloquear.setVisibility(View.GONE);

        // States 1 and 2 show validation. The else branch below does the same for every state
        // except 3.
        if (actaActivity.olBean.getLteEst() == 1 || actaActivity.olBean.getLteEst() == 2) {
            btn_validar.setVisibility(View.VISIBLE);
            btn_generarPDF.setVisibility(View.GONE);
        }

        // State 3 is a closed record: the fields are locked, reopening and the PDF are offered,
        // and the activity's save button is hidden. For example, LteEst 2 instead leaves the
        // fields enabled, shows validation and shows the save button.
        if (actaActivity.olBean.getLteEst() == 3) {
            btn_validar.setVisibility(View.GONE);
            btn_desbloquear.setVisibility(View.VISIBLE);
            btn_generarPDF.setVisibility(View.VISIBLE);
            et_observaciones.setEnabled(false);
            et_fechaCierreTotal.setEnabled(false);
            ActaControlPesosActivity.showButtonSave(false);
        } else {
            btn_validar.setVisibility(View.VISIBLE);
            btn_desbloquear.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.GONE);
            et_observaciones.setEnabled(true);
            et_fechaCierreTotal.setEnabled(true);
            ActaControlPesosActivity.showButtonSave(true);
        }

        // Covers the case where the page became visible before its views existed.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }

        et_focusHere.requestFocus();

        return view;
    }

    /**
     * Dispatches each server reply by the action id given when the request was made. The meaning
     * of the status codes differs per action, for instance 1 and 0 under "reloadUI".
     */
    @Override
    public void wsResponse(JSONObject jResponse, String actionId) {
        try {
            if (actionId.equals("reloadUI")) {
                // Both status 1 and 0 fill the page from "data". Status 1 also restores the
                // editable button layout. Any other status shows the server message as an error.
                if (jResponse.getInt("status") == 1) {
                    btn_desbloquear.setVisibility(View.GONE);
                    btn_validar.setVisibility(View.VISIBLE);
                    btn_ctrlPso.setVisibility(View.GONE);
                    // Passes a new JSONObject parsed from the data's text rather than the nested
                    // object itself.
                    reloadUI(new JSONObject(jResponse.getJSONObject("data").toString()), false);
                } else if (jResponse.getInt("status") == 0) {
                    reloadUI(new JSONObject(jResponse.getJSONObject("data").toString()), false);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("save")) {
                // Status 1 marks the record closed (state 3) and offers signatures without
                // reloading. Status 0 also locks the fields, shows the PDF button, hides save and
                // reloads from the server.
                if (jResponse.getInt("status") == 1) {
                    btn_regFirmas.setVisibility(View.VISIBLE);
                    btn_validar.setVisibility(View.GONE);
                    actaActivity.refreshListOL = true;
                    actaActivity.olBean.setLteEst(3);
                } else if (jResponse.getInt("status") == 0) {
                    new MsgDialog(getContext(), "exito", jResponse.getString("msg"), false);
                    btn_regFirmas.setVisibility(View.VISIBLE);
                    btn_validar.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    actaActivity.olBean.setLteEst(3);
                    et_observaciones.setEnabled(false);
                    et_fechaCierreTotal.setEnabled(false);
                    actaActivity.refreshListOL = true;

                    ActaControlPesosActivity.showButtonSave(false);

                    reloadUI(null, true);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("generarAG")) {
                if (jResponse.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jResponse.getString("msg"), true);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("imprimirEtiquetas")) {
                if (jResponse.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jResponse.getString("msg"), false);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("finActaEmbarque")) {
                // On success the returned "data" string is stored as the record's PDF location.
                // The UI changes wait until the user confirms the success dialog.
                if (jResponse.getInt("status") == 0) {

                    actaActivity.olBean.setPDF(jResponse.getString("data"));

                    final MsgDialog msgDialog = new MsgDialog(getContext(), "exito", "Proceso exitoso", false);
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msgDialog.dialog.dismiss();

                            actaActivity.blockActaEmbarque = false;
                            actaActivity.refreshListOL = true;
                            btn_validar.setVisibility(View.GONE);
                            btn_regFirmas.setVisibility(View.GONE);
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            btn_generarPDF.setVisibility(View.VISIBLE);
                            btn_ctrlPso.setVisibility(View.GONE);
                            actaActivity.showBottomNavigationView(true);
                            actaActivity.refreshListOL = true;
                            reloadUI(null, true);

                            // Checks the PDF location that was just stored. This downloads the
                            // file or, if the check fails, asks the server to generate it.
                            verificarPDF(null, true);
                        }
                    });
                } else {
                    // On failure the PDF and reopen buttons stay available so the user can retry.
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.VISIBLE);
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);
                }

            } else if (actionId.equals("desbloquearActaEmbarque")) {
                // Reopening returns the record to state 2, clears the lock, re-enables the fields
                // and reloads the page.
                if (jResponse.getInt("status") == 0) {
                    actaActivity.olBean.setLteEst(2);
                    actaActivity.blockActaEmbarque = false;
                    btn_validar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.GONE);
                    actaActivity.showBottomNavigationView(true);
                    actaActivity.refreshListOL = true;

                    et_observaciones.setEnabled(true);
                    et_fechaCierreTotal.setEnabled(true);

                    reloadUI(null, true);

                    new MsgDialog(getContext(), "exito", jResponse.getString("msg"), false);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("verificarPDF")) {
                // The reply is passed through unchanged. For this action its status is read as a
                // boolean.
                verificarPDF(jResponse, false);

            } else if (actionId.equals("generarPDF")) {

                if (jResponse.getInt("status") == 0) {
                    // Here "data" holds the PDF location, which generarPDF stores and downloads.
                    generarPDF(jResponse.getString("data"), false);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("desbloquearControlPeso")) {
                if (jResponse.getInt("status") == 0) {

                    // The record goes back to state 3 with the lock set and the bottom navigation
                    // hidden, but only after the user confirms the dialog.
                    final MsgDialog md = new MsgDialog(getContext(), "exito", jResponse.getString("msg"), false);
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actaActivity.olBean.setLteEst(3);
                            actaActivity.blockActaEmbarque = true;
                            actaActivity.refreshListOL = true;
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            btn_ctrlPso.setVisibility(View.GONE);
                            actaActivity.showBottomNavigationView(false);
                            actaActivity.refreshListOL = true;
                            md.dialog.dismiss();
                        }
                    });
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);

            } else if (actionId.equals("edit")) {
                if (jResponse.getInt("status") == 0) {
                    actaActivity.refreshListOL = true;
                    actaActivity.msgSnackBarCustom("exito", jResponse.getString("msg"), true);
                } else
                    new MsgDialog(getContext(), "error", jResponse.getString("msg"), false);
            }
        } catch (Exception e) {
            // A missing key or a wrong type in any reply is only printed, and the UI is left as
            // the partial branch set it.
            e.printStackTrace();
        }

        // Runs after every reply. While the activity lock is set it hides validation even if a
        // branch above showed it, for example after a status-1 reload.
        if (actaActivity.blockActaEmbarque)
            btn_validar.setVisibility(View.GONE);
    }

    /******************************* CLICK NORMAL *******************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validar:
                // Validates and posts the closing data. The reply arrives as "save".
                save(true);
                break;
            case R.id.btn_regFirmas:
                // The dialog gets this fragment as its listener, and finishing it leads to
                // firmasFinalizar.
                new FirmasDialog(getContext(), LteCod, "CTP", this);
                break;
            case R.id.btn_desbloquear:
                // Reopening a closed record only proceeds after the user confirms.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                        "Está seguro de querer reabrir el acta de embarque?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                        desbloquearActaEmbarque();
                    }
                });
                break;
            case R.id.btn_generarPDF:
                // Starts the two-step PDF check: first verify the stored location, then download
                // or regenerate.
                verificarPDF(null, true);
                break;
            case R.id.btn_ctrlPso:

                break;
            case R.id.btn_generarAG:
                break;
            case R.id.btn_impEtiquetas:
                break;
            default:
                // The date fields use this fragment as their click listener, so any id not matched
                // above is handed to the picker logic.
                onClickOrFocusToEditTextSelector(view);
                break;
        }
    }

    /******************************* FOCUS CHANGE *******************************/
    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Only gaining focus opens a picker; losing focus does nothing.
        if (isFocused) {
            onClickOrFocusToEditTextSelector(view);
        }
    }

    /******************************* RELOAD UI OR CREATE VIEW *******************************/
    public void reloadUI(JSONObject jObject, boolean isService) {
        if (isService)
            new WS(getContext(), "GET", "ctp/" + LteCod + "/" + 0 + "/general", null, this, "reloadUI");
        else {

            try {
                // Keeps "url" when it is present and non-empty. A missing key throws and is
                // ignored.
                if (!Utils.isNullOrEmpty(jObject.getString("url")))
                    urlPDFActaEmbarqueFinal = jObject.getString("url");
            } catch (Exception e) {
            }
            cierreBean = new Gson().fromJson(jObject.toString(), CierreControlPBean.class);
            StringBuilder fecha = new StringBuilder();
            int cont = 0;
            try {
                // CtpCieDia holds a JSON array as text. Each entry's "fecha" is appended with a
                // trailing comma, and cont counts the entries; for example, entries d1 and d2 give
                // "d1,d2," and cont 2.
                JSONArray diasinspeccionJSON = new JSONArray(cierreBean.getCtpCieDia());
                cont = diasinspeccionJSON.length();
                for (int i = 0; i < diasinspeccionJSON.length(); i++) {
                    fecha.append(diasinspeccionJSON.getJSONObject(i).getString("fecha")).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the array cannot be parsed, the day count falls back to 0.
                cont = 0;
            }
            try {
                String fechas = fecha.toString();
                // Drops the trailing comma, so "d1,d2," becomes "d1,d2". With no dates the end
                // index is -1, the substring call throws, and the field is cleared.
                fechas = Utils.cleanString(fechas).substring(0, fecha.toString().length() - 1);
                et_fechaCierreTotal.setText(fechas);
            } catch (Exception e) {
                et_fechaCierreTotal.setText("");
            }

            et_observaciones.setText(Utils.cleanString(cierreBean.getCtpCieObs()));
            // isJson true rebuilds the hours list from the saved entries, including any times they
            // hold.
            totalDiasInspeccion(cont, fecha.toString(), true);
        }
    }

    public void save(boolean isFinishEdit) {
        // There is nothing to send until a load has produced the bean.
        if (cierreBean == null)
            return;
        // The payload mixes the general page's static bean with this page's fields. The "" +
        // concatenation turns each value into a string.
        cierreBean.setAdeCtpCod("" + AdeCtpCod);
        cierreBean.setAdeEst("" + actaActivity.olBean.getLteEst());
        cierreBean.setAleTipCod("" + ActaGeneralControlPFragment.actaGeneralBean.getAleTipCod());
        cierreBean.setCtpAgeAduCod("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpAgeAduCod());
        cierreBean.setCtpBalNum("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpBalNum());
        cierreBean.setCtpBalOfiCod("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpBalOfiCod());
        // Day data is cleared first and then refilled from the adapter's list. If that fails, the
        // payload carries an empty string.
        cierreBean.setCtpCieDia("");
        cierreBean.setCtpCieObs(et_observaciones.getText().toString());
        cierreBean.setCtpMotCod("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpMotCod());
        cierreBean.setCtpNorCod("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpNorCod());
        cierreBean.setCtpNorOtr("" + ActaGeneralControlPFragment.actaGeneralBean.getCtpNorOtr());
        cierreBean.setFchCre("");
        cierreBean.setFchMod("");
        cierreBean.setLteCod("" + LteCod);
        cierreBean.setLteTab("");

        // Copies the lot code and observations into the general bean, which the non-finishing
        // branch sends as a whole.
        ActaGeneralControlPFragment.actaGeneralBean.setLteCod("" + LteCod);
        ActaGeneralControlPFragment.actaGeneralBean.setCtpCieObs("" + et_observaciones.getText().toString());

        try {
            String dias = new Gson().toJson(horasInspeccionAdapter.horasInspeccion);
            cierreBean.setCtpCieDia(dias);
            ActaGeneralControlPFragment.actaGeneralBean.setCtpCieDia(dias);
        } catch (Exception e) {
        }

        // The JSON is built before validation, but it is only sent if every check passes.
        String json = new Gson().toJson(cierreBean);

        if (isFinishEdit) {
            String error = "";
            // Checks run in a fixed order: closing dates, then observations, then each day's
            // hours. Only the first failure is reported.
            if (Utils.isNullOrEmpty("" + et_fechaCierreTotal.getText().toString()))
                error = "Ingrese fechas de cierre";
            else if (Utils.isNullOrEmpty(cierreBean.getCtpCieObs()))
                error = "Ingrese las observaciones";

            if (error.isEmpty()) {
                if (validateHorasInspeccion()) {
                    new WS(getContext(), "POST", "ctp/" + LteCod + "/" + AdeCtpCod + "/true/cierre",
                            json, this, "save");
                }
            } else
                new MsgDialog(getContext(), "error", error, false);

        } else {
            // Saving without finishing posts the whole general bean, and the reply arrives as
            // "edit".
            String jsonControlP = new Gson().toJson(ActaGeneralControlPFragment.actaGeneralBean);
            new WS(getContext(), "POST", "ctp/" + LteCod, jsonControlP, this, "edit");
        }
    }

    /**
     * Opens the matching picker for a date field. Views with other ids are ignored.
     */
    void onClickOrFocusToEditTextSelector(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;
                case R.id.et_fechaCierreTotal:
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The multi-date picker returns the chosen days through onSelect.
                    utils.getMultiFechas(et_fechaCierreTotal, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removing the key listener stops typing in the field, so its value can only be set through
     * the picker.
     */
    public void editTextSelectorListener(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Rebuilds the hours list. With isJson false it is built from the comma-separated dates; with
     * isJson true it comes from the bean's saved CtpCieDia array.
     */
    public void totalDiasInspeccion(int total, String fechas, boolean isJson) {
        List<HorasInspeccionBean> horasInspeccion = new ArrayList<>();
        // The day count is shown even when the list ends up empty.
        et_totalDias.setText(total+"");
        if (cierreBean != null && fechas != null && fechas.toString().length()!=0) {
            if (!isJson) {
                String index = fechas.toString();
                // Creates one row per selected date with blank times. For example, total 2 and
                // "d1,d2" give the rows "Día 1 - d1" and "Día 2 - d2".
                ArrayList pru = new ArrayList(Arrays.asList(index.split(",")));
                for (int i = 0; i < total; i++) {
                    horasInspeccion.add(new HorasInspeccionBean("Día " + (i + 1) + " - " + pru.get(i), pru.get(i) + "",
                            "", "", ""));
                }
            } else {
                try {
                    // In this path the dates text is used only for the non-empty check. Each saved
                    // entry must have the keys dia, fecha, horaCita, horaInicio and horaFin, and a
                    // failing entry stops the loop while keeping the rows built before it.
                    JSONArray diasinspeccionJSON  = new JSONArray(cierreBean.getCtpCieDia());
                    System.out.println(diasinspeccionJSON.toString());
                    for(int j=0; j<diasinspeccionJSON.length(); j++){
                        horasInspeccion.add(new  HorasInspeccionBean(diasinspeccionJSON.getJSONObject(j).getString("dia"),
                                                                     diasinspeccionJSON.getJSONObject(j).getString("fecha"),
                                                                     diasinspeccionJSON.getJSONObject(j).getString("horaCita"),
                                                                     diasinspeccionJSON.getJSONObject(j).getString("horaInicio"),
                                                                     diasinspeccionJSON.getJSONObject(j).getString("horaFin")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A new adapter replaces the old one, so hours entered before this call are not carried
        // over.
        horasInspeccionAdapter = new HorasInspeccionControlPAdapter(getContext(), horasInspeccion);
        lv_HorasInspeccion.setAdapter(horasInspeccionAdapter);
        // Recalculates the list height for the current row count.
        utils.updateListViewHeight(lv_HorasInspeccion);
    }

    public void ControlPeso(){

    }

    public void generarAG() {
        // The reply arrives in wsResponse as "generarAG".
        new WS(getContext(), "POST", "ade/"+LteCod+"/ag", null, this, "generarAG",
                Integer.valueOf(180000));
    }

    /**
     * Stops at the first day that is missing a start or end time, or that fails
     * utils.validateTime. An empty list passes.
     */
    public boolean validateHorasInspeccion(){
        for(HorasInspeccionBean hi : horasInspeccionAdapter.horasInspeccion){
            if(Utils.isNullOrEmpty(hi.getHoraInicio())||Utils.isNullOrEmpty(hi.getHoraFin())){
                new MsgDialog(getContext(), "error","Falta completar las horas de inspección en el "+hi.getDia(), false);
                return false;
            }else{
                if(!utils.validateTime(hi.getHoraInicio(),hi.getHoraFin(),hi.getDia(),"inicio")){
                    return false;
                }
            }
        }
        return true;
    }

    public void finActaEmbarque() {
        // The reply, "finActaEmbarque", carries the PDF location on success.
        new WS(getContext(), "GET", "ctp/"+LteCod+"/finalizar", null, this, "finActaEmbarque");
    }

    public void desbloquearActaEmbarque() {
        // Asks the server to reopen the record. A success reply sets state 2.
        new WS(getContext(), "POST", "ctp/"+LteCod+"/1/abrir", null, this, "desbloquearActaEmbarque");
    }

    @Override
    public void firmasFinalizar() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Está seguro que quiere finalizar el proceso de embarque digital?", "warning");
        confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dialog.dismiss();
                finActaEmbarque();
            }
        });
    }

    /**
     * When the activity lock is set, it disables every control in the scroll view and then
     * re-enables the reopen, PDF and control buttons. Otherwise it enables them all.
     */
    public void blockUI() {
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_cierre);
            btn_desbloquear.setEnabled(true);
            btn_desbloquear.setClickable(true);
            btn_generarPDF.setVisibility(View.VISIBLE);
            btn_generarPDF.setEnabled(true);
            btn_generarPDF.setClickable(true);
            btn_generarPDF.setFocusable(false);
            btn_generarPDF.setFocusableInTouchMode(false);
            btn_ctrlPso.setEnabled(true);
            btn_ctrlPso.setClickable(true);
        } else
            Utils.disableEnableControls(true, nsv_cierre);
    }

    /**
     * Works in two passes. With isFirst true it asks WS to check the stored location, and the
     * reply comes back as "verificarPDF" with isFirst false. A true status downloads the file,
     * copies the location to the preview and saves olBean as JSON under "olData"/"ol"; a false
     * status requests a new PDF.
     */
    public void verificarPDF(JSONObject jResponse, boolean isFirst) {
        System.out.println("Pdf " + actaActivity.olBean.getPDF());
        if (isFirst) {
            new WS(this, "verificarPDF").verificarURL(actaActivity.olBean.getPDF());
        } else {
            try {
                if (jResponse.getBoolean("status")) {
                    Utils.downloadFile(actaActivity.olBean.getPDF(),getActivity(),true);
                    actaActivity.olBean.setPDFpreview(actaActivity.olBean.getPDF());
                    String pdfDetalle = new Gson().toJson(actaActivity.olBean);
                    AppPreferences.createPreference(getContext(), "olData", "ol", pdfDetalle);
                } else
                    generarPDF(null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two passes. With isFirst true it requests the PDF, and the reply "generarPDF" calls
     * back with its location. That location is then stored as both the PDF and its preview,
     * downloaded, and saved with olBean under the same preference key as verificarPDF.
     */
    public void generarPDF(String urlpdf, boolean isFirst) {
        if (isFirst) {
            new WS(getContext(), "GET", "ade/" + LteCod + "/pdf", null, this, "generarPDF");
        } else {
            actaActivity.olBean.setPDF(urlpdf);
            actaActivity.olBean.setPDFpreview(urlpdf);
            Utils.downloadFile(actaActivity.olBean.getPDF(),getActivity(),true);
            String pdfDetalle = new Gson().toJson(actaActivity.olBean);
            AppPreferences.createPreference(getContext(), "olData", "ol", pdfDetalle);
        }
    }

    @Override
    public void onSelect(List<Calendar> list) {
        if(list.size()>0) {
            if (list.size() > 7) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Máximo 7 dias seleccionados", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                    }
                });
            } else {
                utils.FechasTotalCierre(list, et_fechaCierreTotal, et_fechaInicio, et_fechaFin);
                totalDiasInspeccion(list.size(), et_fechaCierreTotal.getText().toString().trim(), false);
            }
        }
    }

    /**
     * Sets the field up exactly as editTextSelectorListener does. Here it is used for the
     * closing-dates field.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

}
