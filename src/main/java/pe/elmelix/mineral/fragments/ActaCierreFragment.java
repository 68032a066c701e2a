/*
 * Shows and edits the closing data of the record whose code is LteCod, and drives its closing
 * workflow against the server through WS. Every request names an action tag, and the reply comes
 * back into wsResponse under that tag. wsResponse then fills the form, switches buttons and
 * updates the state shared on actaActivity (olBean's LteEst, blockActaEmbarque, refreshListOL).
 * Loading starts from setUserVisibleHint or onCreateView with reloadUI(null, true). The GET reply
 * is passed back to reloadUI(data, false), which fills the fields and lets totalDiasInspeccion
 * rebuild the inspection-hours list. blockUI runs after each state change and enables or disables
 * the form to match blockActaEmbarque.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.net.Uri;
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
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.HorasInspeccionAdapter;
import pe.elmelix.mineral.beans.CierreBean;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.beans.OlBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.ReabrirDialog;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.ReabrirEventInterface;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Acts as the listener for its own buttons, date fields, calendar selection, WS replies, the
 * signatures dialog and the reopen dialog, so each callback below is entered from one of those
 * sources.
 */
public class ActaCierreFragment extends Fragment implements OnSelectDateListener, View.OnClickListener,
        View.OnFocusChangeListener, CallbackInterface, FirmasEventInterface, ReabrirEventInterface {
    /**
     * Which of these buttons is visible depends on olBean's LteEst when the view is built, and
     * later on server replies handled in wsResponse.
     */
    Button btn_generarAG, btn_impEtiquetas, btn_regFirmas,
            btn_desbloquear, btn_validar, btn_generarPDF, btn_ctrlPso;
    private ReabrirDialog reabrirDialog;
    ListView lv_HorasInspeccion;
    NestedScrollView nsv_cierre;
    OlBean olBean;
    HorasInspeccionAdapter horasInspeccionAdapter;
    CierreBean cierreBean;
    /**
     * Static and set in onCreateView; almost every method dereferences it, so they depend on the
     * view having been created at least once.
     */
    public static ActaActivity actaActivity;
    public EditText et_focusHere;
    /**
     * Record code copied from the activity's olBean; every WS path below is built as "ade/" +
     * LteCod.
     */
    public int LteCod;
    /**
     * Elapsed-realtime timestamp of the last time the multi-date picker was opened, used to ignore
     * repeated taps.
     */
    private long mLastClickTime = 0;
    TextInputEditText et_fechaInicio, et_fechaFin, et_fechaCierreTotal,
            et_totalDias, et_totalInspectores, et_observaciones;
    /**
     * Together these make the first data load happen once, whether the visibility hint arrives
     * before or after the view exists.
     */
    private boolean isVisibleToUser, isLoaded = false;
    String urlPDFActaEmbarqueFinal;
    private Utils utils;

    /**
     * Runs when tab visibility changes. isLoaded is cleared first, so if the view is not ready the
     * load is left to onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The boolean given to focusHere2 simply mirrors blockActaEmbarque.
        if (isVisibleToUser && isAdded()) {//se ejecuta cuando seleccionamos la pestaña
            et_focusHere.requestFocus();
            if (actaActivity.blockActaEmbarque)
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, true);
            else
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, false);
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
        View view = inflater.inflate(R.layout.fragment_acta_cierre, container, false);
        // The host must be an ActaActivity, because the cast fails otherwise, and its olBean
        // supplies LteCod.
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());
        nsv_cierre = view.findViewById(R.id.nsv_cierre);
        //focusHere
        et_focusHere = view.findViewById(R.id.et_focusHere);

        et_fechaInicio = view.findViewById(R.id.et_fechaInicio);
        // Start and end dates are typed through a date picker, opened on click or on focus,
        // instead of the keyboard.
        editTextSelectorListener(et_fechaInicio);


        et_fechaFin = view.findViewById(R.id.et_fechaFin);
        editTextSelectorListener(et_fechaFin);

        et_fechaCierreTotal = view.findViewById(R.id.et_fechaCierreTotal);
        // editTextSelector does the same setup as editTextSelectorListener, but this field's
        // clicks open the multi-date picker, which is debounced.
        editTextSelector(et_fechaCierreTotal);

        et_totalDias = view.findViewById(R.id.et_totalDias);

        et_totalInspectores = view.findViewById(R.id.et_totalInspectores);

        et_observaciones = view.findViewById(R.id.et_observaciones);
        // Observations are limited by TextLimit with a bound of 1000.
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 1000));

        btn_generarAG = view.findViewById(R.id.btn_generarAG);
        btn_generarAG.setOnClickListener(this);

        btn_impEtiquetas = view.findViewById(R.id.btn_impEtiquetas);
        btn_impEtiquetas.setOnClickListener(this);

        btn_validar = view.findViewById(R.id.btn_validar);
        btn_validar.setOnClickListener(this);

        btn_regFirmas = view.findViewById(R.id.btn_regFirmas);
        btn_regFirmas.setOnClickListener(this);

        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);

        btn_generarPDF = view.findViewById(R.id.btn_generarPDF);
        btn_generarPDF.setOnClickListener(this);

        btn_ctrlPso = view.findViewById(R.id.btn_ctrlPso);
        btn_ctrlPso.setOnClickListener(this);

        lv_HorasInspeccion = view.findViewById(R.id.lv_HorasInspeccion);
        // All four action buttons start hidden and are revealed below only for the matching LteEst
        // values.
        btn_regFirmas.setVisibility(View.GONE);
        btn_impEtiquetas.setVisibility(View.GONE);
        btn_generarAG.setVisibility(View.GONE);
        btn_generarPDF.setVisibility(View.GONE);

        // LteEst 3 or 4 shows the AG, labels and PDF buttons. Any other state keeps them hidden.
        if (actaActivity.olBean.getLteEst() == 4 || actaActivity.olBean.getLteEst() == 3) {
            btn_impEtiquetas.setVisibility(View.VISIBLE);
            btn_generarAG.setVisibility(View.VISIBLE);
            btn_generarPDF.setVisibility(View.VISIBLE);
        } else {
            btn_generarAG.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.GONE);


        }
        // Only LteEst 3 offers the unlock (reopen) button.
        if (actaActivity.olBean.getLteEst() == 3) { //desbloquear
            btn_desbloquear.setVisibility(View.VISIBLE);
        } else {
            btn_desbloquear.setVisibility(View.GONE);

        }

        // LteEst 4 swaps the validate button for the weight-control button.
        if (actaActivity.olBean.getLteEst() == 4) {
            btn_ctrlPso.setVisibility(View.VISIBLE);
            btn_validar.setVisibility(View.GONE);
        } else {
            btn_ctrlPso.setVisibility(View.GONE);
        }

        // Covers the case where the tab was already visible before the view existed. isLoaded
        // stops a second load.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }
        et_focusHere.requestFocus();
        // blockUI runs last, because in blocked mode it forces the PDF, AG and labels buttons
        // visible whatever LteEst set above.
        blockUI();
        return view;
    }

    /**
     * Single callback for every WS request made here. The meaning of "status" differs per action:
     * for reloadUI both 1 and 0 carry data, for save 1 and 0 are both accepted, and for the rest 0
     * means success.
     */
    @Override
    public void wsResponse(JSONObject response, String accion) {
        try {
            if (accion.equals("reloadUI")) {
                if (response.getInt("status") == 1) {
                    // Status 1 on reload also switches the buttons to the closed layout before the
                    // form is filled.
                    btn_validar.setVisibility(View.GONE);
                    btn_desbloquear.setVisibility(View.VISIBLE);
                    btn_generarAG.setVisibility(View.VISIBLE);
                    btn_impEtiquetas.setVisibility(View.VISIBLE);
                    btn_ctrlPso.setVisibility(View.GONE);
                    // The "data" object is copied through its string form before reloadUI parses
                    // it.
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else if (response.getInt("status") == 0) {
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }

            } else if (accion.equals("save")) {
                if (response.getInt("status") == 1) {
                    // A save answered with 1 reveals the signatures button, which leads to
                    // firmasFinalizar.
                    btn_regFirmas.setVisibility(View.VISIBLE);
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                } else if (response.getInt("status") == 0) {
                    // A save answered with 0 shows its message and reloads from the server.
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (accion.equals("generarAG")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }

            } else if (accion.equals("imprimirEtiquetas")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (accion.equals("finActaEmbarque")) {
                if (response.getInt("status") == 0) {
                    // The returned "data" is kept as the PDF location; the state change waits
                    // until the user confirms the dialog.
                    actaActivity.olBean.setPDF(response.getString("data"));
                    MsgDialog msgDialog = new MsgDialog(getContext(), "exito", response.getString("msg"), false);
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dialog.dismiss();
                            // Confirmation moves the record to LteEst 4, unblocks it, flags the
                            // list for refresh, and then checks the stored PDF through
                            // verificarPDF(null, true).
                            actaActivity.olBean.setLteEst(4);
                            actaActivity.blockActaEmbarque = false;
                            actaActivity.refreshListOL = true;
                            btn_validar.setVisibility(View.GONE);
                            btn_regFirmas.setVisibility(View.GONE);
                            btn_desbloquear.setVisibility(View.GONE);
                            btn_generarPDF.setVisibility(View.VISIBLE);
                            btn_ctrlPso.setVisibility(View.VISIBLE);
                            actaActivity.showBottomNavigationView(true);
                            blockUI();
                            reloadUI(null, true);
                            verificarPDF(null, true);
                        }
                    });
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (accion.equals("desbloquearActaEmbarque")) {
                if (response.getInt("status") == 0) {
                    btn_generarAG.setVisibility(View.GONE);
                    btn_impEtiquetas.setVisibility(View.GONE);
                    // A successful reopen moves the record back to LteEst 2, unblocks the form and
                    // shows validate again.
                    actaActivity.olBean.setLteEst(2);
                    actaActivity.blockActaEmbarque = false;
                    actaActivity.refreshListOL = true;
                    btn_validar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    actaActivity.showBottomNavigationView(true);
                    blockUI();
                    new MsgDialog(getContext(), "exito", response.getString("msg"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (accion.equals("verificarPDF")) {
                // The check reply is passed on whatever its status; verificarPDF decides between
                // downloading and regenerating.
                verificarPDF(response, false);

            } else if (accion.equals("generarPDF")) {
                if (response.getInt("status") == 0) {
                    generarPDF(response.getString("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (accion.equals("desbloquearControlPeso")) {
                // "desbloquearControlPeso" is the tag used by ControlPeso. On success the AG and
                // labels buttons show at once, and the move to LteEst 3 with the form blocked
                // waits for the dialog's confirm.
                if (response.getInt("status") == 0) {
                    btn_generarAG.setVisibility(View.VISIBLE);
                    btn_impEtiquetas.setVisibility(View.VISIBLE);
                    MsgDialog md = new MsgDialog(getContext(), "exito", response.getString("msg"), false);
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actaActivity.olBean.setLteEst(3);
                            actaActivity.blockActaEmbarque = true;
                            actaActivity.refreshListOL = true;
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            btn_ctrlPso.setVisibility(View.GONE);
                            actaActivity.showBottomNavigationView(false);
                            blockUI();
                            md.dialog.dismiss();
                        }
                    });
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever the reply, validate stays hidden while the record is blocked.
        if (actaActivity.blockActaEmbarque)
            btn_validar.setVisibility(View.GONE);
    }

    /**
     * Button ids are handled here; the date fields fall through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_regFirmas:
                // The signatures dialog receives LteCod, "CIE" and this fragment, which is called
                // back through firmasFinalizar.
                new FirmasDialog(getContext(), LteCod, "CIE", this);
                break;
            case R.id.btn_desbloquear:
                reabrirDialog = new ReabrirDialog(getActivity(), this);
                break;
            case R.id.btn_validar:
                save(true);
                break;
            case R.id.btn_impEtiquetas:
                // After confirmation, the labels PDF is opened by an intent whose data is WS.url +
                // "ade/" + LteCod + "/etiquetas", typed application/pdf.
                ConfirmDialog confirmDialog2 = new ConfirmDialog(getContext(), "Solo podrás visualizar el PDF con las etiquetas si se ha generado la AG", "warning");
                confirmDialog2.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog2.dialog.dismiss();
                        String url = WS.url + "ade/" + LteCod + "/etiquetas";
                        Intent i = new Intent();
                        i.setDataAndType(Uri.parse(url), "application/pdf");
                        startActivity(i);
                    }
                });
                break;

            case R.id.btn_generarAG:
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Está seguro que desea generar la AG?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                        generarAG();
                    }
                });
                break;
            case R.id.btn_generarPDF:
                verificarPDF(null, true);
                break;
            case R.id.btn_ctrlPso:

                // Confirmation is required before ControlPeso posts the weight-control step.
                ConfirmDialog confirmDialogg = new ConfirmDialog(getContext(), "Est\u00e1 seguro que desea confirmar el control de pesos?", "Mensaje");
                confirmDialogg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialogg.dialog.dismiss();
                        ControlPeso();
                    }
                });

                break;

            default:
                onClickOrFocusToEditTextSelector(view);
        }
    }

    /**
     * Gaining focus opens the same picker a click would, so focus-driven navigation also goes
     * through the picker.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            onClickOrFocusToEditTextSelector(view);
        }
    }

    /**
     * With serverData true, only the GET is sent, and its reply comes back here through
     * wsResponse. With false, the form is filled from the given JSON.
     */
    public void reloadUI(JSONObject response, boolean serverData) {
        if (serverData) {
            new WS(getContext(), "GET", "ade/" + LteCod, null, this, "reloadUI");
        } else {
            try {
                // If "url" is absent, the exception is caught and the field keeps its previous
                // value.
                if (!Utils.isNullOrEmpty(response.getString("url")))
                    urlPDFActaEmbarqueFinal = response.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gson maps the whole response into a fresh CierreBean, which save later reuses.
            cierreBean = new Gson().fromJson(response.toString(), CierreBean.class);
            et_fechaInicio.setText(cierreBean.getCieFini());
            // An empty start date defaults to today's local date.
            if (et_fechaInicio.getText().toString().isEmpty())
                et_fechaInicio.setText(Utils.getLocalDate());
            et_fechaFin.setText(cierreBean.getCieFfin());
            et_fechaCierreTotal.setText(Utils.cleanString(cierreBean.getCieFtot()));
            et_totalInspectores.setText(Utils.cleanString(cierreBean.getCieInspect()));
            et_observaciones.setText(Utils.cleanString(cierreBean.getCieObs()));
            // Days are counted as comma-separated entries in CieFtot, for example "a,b,c" gives 3.
            // A null CieFtot throws inside the try and leaves 0.
            int totalDias = 0;
            try {
                if (cierreBean.getCieFtot().toString().length() != 0) {
                    ArrayList<String> list = new ArrayList<String>(Arrays.asList(cierreBean.getCieFtot().toString().split(",")));
                    totalDias = list.size();
                }


            } catch (Exception e) {

            }
            // fromServer is true, so the hours rows come from the stored CieDias JSON and not from
            // blank rows.
            totalDiasInspeccion(totalDias, cierreBean.getCieFtot() == null ? null : cierreBean.getCieFtot().toString(), true);
        }
    }

    /**
     * Copies the form into cierreBean, which must already exist from a reload, then posts it.
     */
    public void save(boolean validar) {
        cierreBean.setCieFini(et_fechaInicio.getText().toString());
        cierreBean.setCieFfin(et_fechaFin.getText().toString());
        cierreBean.setCieInspect(et_totalInspectores.getText().toString());
        cierreBean.setCieObs(et_observaciones.getText().toString());
        cierreBean.setCieFtot(et_fechaCierreTotal.getText().toString());
        try {
            // The adapter's rows are stored as a JSON string in CieDias. If the adapter is absent,
            // CieDias keeps its loaded value.
            String objJsonLv = new Gson().toJson(horasInspeccionAdapter.horasInspeccion);
            cierreBean.setCieDias(objJsonLv);
        } catch (Exception e) {

        }
        String bean = new Gson().toJson(cierreBean);
        if (validar) {
            // Checks run in this order, and only the first missing field is reported.
            String errorReg = "";
            if (Utils.isNullOrEmpty(cierreBean.getCieFtot())) {
                errorReg = "Ingrese fechas de cierre";
            } else if (Utils.isNullOrEmpty(cierreBean.getCieInspect())) {
                errorReg = "Ingrese el total de inspectores";
            } else if (Utils.isNullOrEmpty(cierreBean.getCieObs())) {
                errorReg = "Ingrese las observaciones";
            }
            if (errorReg.isEmpty()) {
                // The validating POST adds validar=true and the activity's fumiObli. It is sent
                // only if every hours row passes.
                if (validateHorasInspeccion())
                    new WS(getContext(), "POST", "ade/" + LteCod + "?validar=true&fumiObli=" + actaActivity.fumiObli, bean, this, "save");
            } else {
                new MsgDialog(getContext(), "error", errorReg, false);
            }
        } else {
            // The non-validating save posts to the plain record path and then scrolls to the focus
            // anchor with unblocked styling.
            new WS(getContext(), "POST", "ade/" + LteCod, bean, this, "save");
            Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, false);
        }
    }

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
                    // Taps within 1000 ms of the last opening are ignored: opened at 5000 ms, a
                    // tap at 5600 ms returns early, and one at 6100 ms opens it again.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getMultiFechas(et_fechaCierreTotal, this);
                    break;
            }
        }
    }

    /**
     * A null key listener stops keyboard typing, so the value can only come from the picker
     * handlers.
     */
    public void editTextSelectorListener(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }

    /**
     * The adapter is rebuilt from scratch on every call, so hours entered but not saved are
     * dropped when the dates change. The list is empty unless cierreBean exists and dates is
     * non-empty.
     */
    public void totalDiasInspeccion(int totalDias, String dates, boolean fromServer) {
        List<HorasInspeccionBean> horasInspeccions = new ArrayList<>();
        et_totalDias.setText(totalDias + "");
        if (cierreBean != null && dates != null && dates.toString().length() != 0) {
            if (fromServer) {
                try {
                    // Server rows come from CieDias, with keys dia, horaCita, horaInicio and
                    // horaFin. A parse error stops the loop, keeping only the rows already added.
                    JSONArray jarray = new JSONArray(cierreBean.getCieDias());
                    System.out.println(jarray.toString());
                    for (int i = 0; i < jarray.length(); i++)
                        horasInspeccions.add(new HorasInspeccionBean(
                                jarray.getJSONObject(i).getString("dia"),
                                jarray.getJSONObject(i).getString("horaCita"),
                                jarray.getJSONObject(i).getString("horaInicio"),
                                jarray.getJSONObject(i).getString("horaFin")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(dates.toString().split(",")));
                // Local rows get blank hours and labels such as "Día 2 - <second date>". This
                // needs dates to hold at least totalDias entries; onSelect passes the list size
                // and the text FechasTotalCierre wrote.
                for (int i = 0; i < totalDias; i++)
                    horasInspeccions.add(new HorasInspeccionBean("Día " + (i + 1) + " - " + list.get(i), "", "", ""));
            }
        }
        horasInspeccionAdapter = new HorasInspeccionAdapter(getContext(), horasInspeccions);
        lv_HorasInspeccion.setAdapter(horasInspeccionAdapter);
        // The list height is recomputed after each adapter swap.
        utils.updateListViewHeight(lv_HorasInspeccion);
    }

    public void generarAG() {
        // Unlike the other requests, this passes an extra argument of 180000.
        new WS(getContext(), "POST", "ade/" + LteCod + "/ag", null, this, "generarAG", 180000);
    }

    /**
     * Stops at the first row missing a start or end hour, naming its dia, or at the first row
     * utils.validateTime rejects. An empty list passes.
     */
    public boolean validateHorasInspeccion() {
        for (HorasInspeccionBean hi : horasInspeccionAdapter.horasInspeccion) {
            if (Utils.isNullOrEmpty(hi.getHoraInicio()) || Utils.isNullOrEmpty(hi.getHoraFin())) {
                new MsgDialog(getContext(), "error", "Falta completar las horas de inspección en el " + hi.getDia(), false);
                return false;
            } else {
                if (!utils.validateTime(hi.getHoraInicio(), hi.getHoraFin(), hi.getDia(), "inicio"))
                    return false;
            }
        }
        return true;
    }

    public void finActaEmbarque() {
        // Reached from firmasFinalizar after the user confirms; the reply handler moves the record
        // to LteEst 4.
        new WS(getContext(), "POST", "ade/" + LteCod + "/fin", null, this, "finActaEmbarque");
    }

    public void desbloquearActaEmbarque() {
        // The reopen reason is sent as a JSON string literal, quoted and escaped.
        new WS(getContext(), "POST", "ade/" + LteCod + "/reabrir", JSONObject.quote(CompleBean.getMensajeReabrir()), this, "desbloquearActaEmbarque");
    }

    public void ControlPeso() {
        // The reply is tagged "desbloquearControlPeso", which is the branch in wsResponse that
        // handles it.
        new WS(getContext(), "POST", "ade/" + LteCod + "/finCtlPso", null, this, "desbloquearControlPeso");
    }

    /**
     * Called back by FirmasDialog once signatures are done; finishing is posted only after a
     * second confirmation.
     */
    @Override
    public void firmasFinalizar() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Está seguro que quiere finalizar el proceso de embarque digital?", "warning");
        confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dialog.dismiss();
                finActaEmbarque();
            }
        });
    }

    /**
     * In blocked mode everything inside nsv_cierre is disabled first, then the unlock, PDF, AG,
     * labels and weight-control buttons are re-enabled. Reversing that order would leave them
     * disabled. btn_ctrlPso is enabled but its visibility is left as it was.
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
            btn_generarAG.setVisibility(View.VISIBLE);
            btn_generarAG.setEnabled(true);
            btn_generarAG.setClickable(true);
            btn_impEtiquetas.setVisibility(View.VISIBLE);
            btn_impEtiquetas.setEnabled(true);
            btn_impEtiquetas.setClickable(true);
            btn_ctrlPso.setEnabled(true);
            btn_ctrlPso.setClickable(true);
        } else
            Utils.disableEnableControls(true, nsv_cierre);
    }

    /**
     * With requestServer true, asks WS to check the olBean PDF location, and the answer returns
     * through wsResponse. Otherwise a true "status" downloads it and saves olBean in preferences,
     * and a false one requests a regenerated PDF.
     */
    public void verificarPDF(JSONObject response, boolean requestServer) {
        System.out.println("Pdf " + actaActivity.olBean.getPDF());
        if (requestServer) {
            new WS(this, "verificarPDF").verificarURL(actaActivity.olBean.getPDF());
        } else {
            try {
                if (response.getBoolean("status")) {
                    Utils.downloadFile(actaActivity.olBean.getPDF(), getActivity(), true);
                    // The preview is pointed at the verified PDF, and olBean is persisted under
                    // "olData"/"ol" so the stored copy matches.
                    actaActivity.olBean.setPDFpreview(actaActivity.olBean.getPDF());
                    String bean = new Gson().toJson(actaActivity.olBean);
                    AppPreferences.createPreference(getContext(), "olData", "ol", bean);
                } else {
                    generarPDF(null, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With requestServer true, GETs ade/<LteCod>/pdf. The reply's "data" comes back here, replaces
     * both PDF and preview in olBean, is downloaded and is persisted under the same preference
     * key.
     */
    public void generarPDF(String url, boolean requestServer) {
        if (requestServer) {
            new WS(getContext(), "GET", "ade/" + LteCod + "/pdf", null, this, "generarPDF");
        } else {
            actaActivity.olBean.setPDF(url);
            actaActivity.olBean.setPDFpreview(url);
            Utils.downloadFile(actaActivity.olBean.getPDF(), getActivity(), true);
            String bean = new Gson().toJson(actaActivity.olBean);
            AppPreferences.createPreference(getContext(), "olData", "ol", bean);
        }
    }

    /**
     * Called by the multi-date calendar. An empty selection does nothing, and more than 7 days
     * only shows a warning. Otherwise, for example with 3 days, FechasTotalCierre fills the three
     * date fields and the list is rebuilt with 3 blank rows.
     */
    @Override
    public void onSelect(List<Calendar> list) {
        if (list.size() > 0) {
            if (list.size() > 7) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Máximo 7 dias seleccionados", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Same setup as editTextSelectorListener; used for the closing-dates field.
     */
    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }

    /**
     * Called back by ReabrirDialog; after confirmation, desbloquearActaEmbarque posts the reopen
     * request.
     */
    @Override
    public void ReabrirActa() {
        ConfirmDialog confirmDialog1 = new ConfirmDialog(getContext(), "Está seguro de querer reabrir el acta de embarque?", "warning");
        confirmDialog1.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog1.dialog.dismiss();
                desbloquearActaEmbarque();
            }
        });
    }
}
