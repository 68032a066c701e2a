/*
 * Runs the closing tab of an empty-container acta. It loads the closing data from
 * "acv/{LteCod}/cierre/{AdeCod}", fills the date field, observations and a per-day list of
 * inspection hours, and posts saves, finalization and reopen requests. Every request goes through
 * WS with a callback tag, and wsResponse branches on that tag to switch buttons and set flags on
 * the hosting activity (blockActaEmbarque, refreshListOL, the LteEst and PDF of its static
 * olBean). State is shared with that olBean and with the static actaGeneralBean of the general
 * tab: reloadUI writes the first and last dates into it, and save reads most request fields from
 * it. Closing goes validar, save, then the signatures dialog, whose firmasFinalizar callback
 * confirms and finishes; reopening goes desbloquear, ReabrirDialog, ReabrirActa,
 * desbloquearActaEmbarque.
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
import android.widget.Toast;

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
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.adapters.HorasInspeccionContVacioAdapter;
import pe.elmelix.mineral.beans.CierreContVacioBean;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.ReabrirDialog;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.ReabrirEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

import static pe.elmelix.mineral.fragments.ActaGeneralContVaciosFragment.actaGeneralBean;

/**
 * Serves as its own listener for the multi-date picker (onSelect), clicks, focus changes, WS
 * replies (wsResponse), and the signature and reopen dialogs' events.
 */
public class ActaCierreContVaciosFragment extends Fragment implements OnSelectDateListener, View.OnClickListener, View.OnFocusChangeListener, CallbackInterface, FirmasEventInterface, ReabrirEventInterface {

    //Declare variables
    public EditText et_focusHere;
    TextInputEditText et_observaciones;
    TextInputEditText et_totalInspectores;
    /**
     * Read-only text holding the chosen closing dates, comma separated; it is filled by onSelect
     * or reloadUI, and save sends it as CieFtot.
     */
    TextInputEditText et_fechaCierreTotal;
    TextInputEditText et_fechaInicio;
    TextInputEditText et_fechaFin;
    /**
     * Shows the count of closing days, written by totalDiasInspeccion.
     */
    TextInputEditText et_totalDias;
    Button btn_validar, btn_generarPDF, btn_ctrlPso, btn_regFirmas, btn_desbloquear;
    ListView lv_HorasInspeccion;
    NestedScrollView nsv_cierre;

    ContenedorVacioBean olBean;
    /**
     * Parsed once in onCreateView from the activity's olBean and used to build every request path;
     * later changes to olBean don't update them.
     */
    public int LteCod, AdeCod;
    /**
     * String form of AdeCod, used in the fin and reabrir paths.
     */
    public String AdeCtpCod;
    /**
     * Set by reloadUI only when the response has a non-empty "url"; otherwise the previous value
     * stays.
     */
    String urlPDFActaEmbarqueFinal;

    private Utils utils;
    /**
     * Recreated on each totalDiasInspeccion call; save and validateHorasInspeccion read its
     * horasInspeccion list, so those need a list to have been built first.
     */
    HorasInspeccionContVacioAdapter horasInspeccionAdapter;
    private ActaContenedoresVaciosActivity actaActivity;
    /**
     * Replaced by the Gson parse in reloadUI or by a new instance in save; totalDiasInspeccion
     * only builds rows when it is non-null.
     */
    CierreContVacioBean cierreBean;

    /**
     * Together with isLoaded, lets whichever of setUserVisibleHint or onCreateView runs last with
     * the tab visible and the view ready start the server load, once.
     */
    private boolean isVisibleToUser;
    private boolean isLoaded = false;

    /**
     * Time of the last accepted tap on the closing-date field, for the one-second guard.
     */
    private long mLastClickTime = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        CompleBean.setFiltro(2);

        if (isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            // Both branches differ only in the last argument, which mirrors the activity's
            // blockActaEmbarque flag.
            if (actaActivity.blockActaEmbarque) {
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, true);
            } else {
                Utils.focusHere2(getContext(), et_focusHere, nsv_cierre, false);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_acta_cierre_contvacio, container, false);

        // The host must be ActaContenedoresVaciosActivity; other hosts make this cast throw.
        actaActivity = (ActaContenedoresVaciosActivity) getActivity();
        // Integer.parseInt needs numeric text, so both codes must already be digit strings here;
        // "0" parses to 0.
        LteCod = Integer.parseInt(ActaContenedoresVaciosActivity.olBean.getLteCod());
        AdeCod = Integer.parseInt(ActaContenedoresVaciosActivity.olBean.getAdeCod());
        try {
            AdeCtpCod = ActaContenedoresVaciosActivity.olBean.getAdeCod();
        } catch (Exception e) {
            AdeCtpCod = "0";
        }

        utils = new Utils(getContext());

        nsv_cierre = (NestedScrollView) rootView.findViewById(R.id.nsv_cierre);
        et_focusHere = (EditText) rootView.findViewById(R.id.et_focusHere);
        et_fechaInicio = (TextInputEditText) rootView.findViewById(R.id.et_fechaInicio);
        // Date fields take no typing; a click or focus opens the picker through
        // onClickOrFocusToEditTextSelector.
        editTextSelectorListener(et_fechaInicio);
        et_fechaFin = rootView.findViewById(R.id.et_fechaFin);
        editTextSelectorListener(et_fechaFin);
        et_fechaCierreTotal = rootView.findViewById(R.id.et_fechaCierreTotal);
        // Same setup as the start and end fields, but this one leads to the multi-date picker.
        editTextSelector(et_fechaCierreTotal);
        et_totalDias = rootView.findViewById(R.id.et_totalDias);
        et_totalInspectores = rootView.findViewById(R.id.et_totalInspectores);
        et_observaciones = rootView.findViewById(R.id.et_observaciones);
        // TextLimit is attached with 1000 as the limit for the observations text.
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 1000));

        btn_validar = rootView.findViewById(R.id.btn_validar);
        btn_validar.setOnClickListener(this);
        btn_regFirmas = rootView.findViewById(R.id.btn_regFirmas);
        btn_regFirmas.setOnClickListener(this);
        btn_desbloquear = rootView.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        btn_generarPDF = rootView.findViewById(R.id.btn_generarPDF);
        btn_generarPDF.setOnClickListener(this);
        btn_ctrlPso = rootView.findViewById(R.id.btn_ctrlPso);
        btn_ctrlPso.setOnClickListener(this);
        // The activity's save button starts hidden; the state check below sets it again.
        actaActivity.showButtonSave(false);

        lv_HorasInspeccion = rootView.findViewById(R.id.lv_HorasInspeccion);

        //showButton
        btn_regFirmas.setVisibility(View.GONE);
        btn_generarPDF.setVisibility(View.GONE);
        btn_ctrlPso.setVisibility(View.GONE);
        btn_desbloquear.setVisibility(View.GONE);
        if (ActaContenedoresVaciosActivity.olBean.getLteEst() == 1 || ActaContenedoresVaciosActivity.olBean.getLteEst() == 2) {
            btn_validar.setVisibility(View.VISIBLE);
            btn_generarPDF.setVisibility(View.GONE);
        }
        // State 3 is treated as closed: read-only fields, desbloquear and PDF buttons, no save.
        // Any other state, 1 and 2 included, leaves the form editable with validar and the save
        // button showing.
        if (ActaContenedoresVaciosActivity.olBean.getLteEst() == 3) {
            btn_validar.setVisibility(View.GONE);
            btn_desbloquear.setVisibility(View.VISIBLE);
            btn_generarPDF.setVisibility(View.VISIBLE);
            et_observaciones.setEnabled(false);
            et_fechaCierreTotal.setEnabled(false);
            actaActivity.showButtonSave(false);
        } else {
            btn_validar.setVisibility(View.VISIBLE);
            btn_desbloquear.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.GONE);
            et_observaciones.setEnabled(true);
            et_fechaCierreTotal.setEnabled(true);
            actaActivity.showButtonSave(true);
        }

        et_focusHere.requestFocus();
        // Covers the case where the tab was marked visible before the view existed; isLoaded stops
        // a second load.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }
        et_focusHere.requestFocus();
        return rootView;
    }

    @Override
    public void wsResponse(JSONObject response, String callBack) {
        try {
            if (callBack.equals("reloadUI")) {
                // Status 1 carries one object in "data"; status 0 carries an array whose first
                // element is used; any other status shows the server "msg". Both good cases call
                // reloadUI with fromServer false, which fills the form without another request.
                if (response.getInt("status") == 1) {
                    btn_desbloquear.setVisibility(View.GONE);
                    btn_validar.setVisibility(View.VISIBLE);
                    btn_ctrlPso.setVisibility(View.GONE);
                    reloadUI(new JSONObject(response.getJSONObject("data").toString()), false);
                } else if (response.getInt("status") == 0) {
                    JSONArray data = new JSONArray(response.getJSONArray("data").toString());
                    reloadUI(data.getJSONObject(0), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("save")) {
                // Status 1 only shows the signatures button; status 0 also locks the fields, shows
                // the PDF button, hides the activity's save button and reloads from the server.
                if (response.getInt("status") == 1) {
                    btn_regFirmas.setVisibility(View.VISIBLE);
                    btn_validar.setVisibility(View.GONE);
                    actaActivity.refreshListOL = true;
                } else if (response.getInt("status") == 0) {
                    btn_regFirmas.setVisibility(View.VISIBLE);
                    btn_validar.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    et_observaciones.setEnabled(false);
                    et_fechaCierreTotal.setEnabled(false);
                    actaActivity.refreshListOL = true;
                    actaActivity.showButtonSave(false);
                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("generarAG")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("imprimirEtiquetas")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("finActaEmbarque")) {
                // On status 0, olBean is marked state 3 and the "data" string is stored as its PDF
                // URL, which generarPDF later downloads; the closed layout is applied only after
                // the user confirms the success dialog.
                if (response.getInt("status") == 0) {
                    if (getActivity() instanceof ActaContenedoresVaciosActivity) {
                        ActaContenedoresVaciosActivity mainActivity = (ActaContenedoresVaciosActivity) getActivity();
                        mainActivity.olBean.setLteEst(3);
                        actaActivity.olBean.setPDF(response.getString("data"));
                    }

                    MsgDialog msgDialog = new MsgDialog(getContext(), "exito", "Proceso exitoso", false);
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dialog.dismiss();
                            // Closed layout: only desbloquear and PDF remain, and verificarPDF
                            // then downloads the PDF stored just above.
                            actaActivity.blockActaEmbarque = false;
                            btn_validar.setVisibility(View.GONE);
                            btn_regFirmas.setVisibility(View.GONE);
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            btn_generarPDF.setVisibility(View.VISIBLE);
                            btn_ctrlPso.setVisibility(View.GONE);
                            actaActivity.showBottomNavigationView(true);
                            actaActivity.refreshListOL = true;
                            reloadUI(null, true);
                            verificarPDF(null, true);
                        }
                    });
                } else {
                    // On failure the PDF and desbloquear buttons are still shown next to the
                    // error.
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.VISIBLE);
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("desbloquearActaEmbarque")) {
                // Reopen succeeded: state back to 2, block flag cleared, form editable again, then
                // a fresh server load.
                if (response.getInt("status") == 0) {
                    actaActivity.olBean.setLteEst(2);
                    actaActivity.blockActaEmbarque = false;
                    actaActivity.refreshListOL = true;
                    btn_validar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.GONE);
                    actaActivity.showBottomNavigationView(true);
                    actaActivity.refreshListOL = true;
                    et_observaciones.setEnabled(true);
                    et_fechaCierreTotal.setEnabled(true);
                    reloadUI(null, true);
                    new MsgDialog(getContext(), "exito", response.getString("msg"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("verificarPDF")) {
                // The raw response is handed to verificarPDF, which does not read it.
                verificarPDF(response, false);
            } else if (callBack.equals("generarPDF")) {
                // Status 0 passes "data" on, but the download itself uses olBean's stored PDF URL.
                if (response.getInt("status") == 0) {
                    generarPDF(response.getString("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("desbloquearControlPeso")) {
                // Only when the user confirms does the activity go to state 3 with
                // blockActaEmbarque set and the bottom navigation hidden.
                if (response.getInt("status") == 0) {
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
                            actaActivity.refreshListOL = true;
                            md.dialog.dismiss();
                        }
                    });
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (callBack.equals("edit")) {
                // Reply to save(false); on success only a snackbar and the list-refresh flag.
                if (response.getInt("status") == 0) {
                    actaActivity.refreshListOL = true;
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applied after every reply: while the acta is blocked, validar is hidden even if a branch
        // above showed it.
        if (actaActivity.blockActaEmbarque) {
            btn_validar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regFirmas:
                if (getActivity() instanceof ActaContenedoresVaciosActivity) {
                    ActaContenedoresVaciosActivity mainActivity = (ActaContenedoresVaciosActivity) getActivity();
                    // The dialog gets AdeCod, the text "VAC" and this fragment as its
                    // FirmasEventInterface, whose firmasFinalizar is the way back here.
                    FirmasDialog firmasDialog = new FirmasDialog(getContext(), Integer.parseInt(mainActivity.olBean.getAdeCod()), "VAC", this);
                }
                break;
            case R.id.btn_ctrlPso:
                break;
            case R.id.btn_desbloquear:
                // asks for the reason; ReabrirActa then confirms and reopens
                new ReabrirDialog(getContext(), this);
                break;
            case R.id.btn_validar:
                if (getActivity() instanceof ActaContenedoresVaciosActivity) {
                    ActaContenedoresVaciosActivity mainActivity = (ActaContenedoresVaciosActivity) getActivity();
                    // An AdeCod of "0" or empty blocks saving with a toast; save repeats the same
                    // check.
                    if (!mainActivity.olBean.getAdeCod().equals("0") && !mainActivity.olBean.getAdeCod().equals("")) {
                        save(true);
                    } else {
                        Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_generarPDF:
                // Goes through verificarPDF, which calls generarPDF to download olBean's PDF.
                verificarPDF(null, false);
                break;
            case R.id.btn_generarAG:
            case R.id.btn_impEtiquetas:
                break;
            default:
                onClickOrFocusToEditTextSelector(v);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }
    }

    /**
     * Two modes: fromServer true only sends the GET and ignores obj, so null is fine; the reply
     * comes back through wsResponse, which calls this again with fromServer false and the data
     * object to fill the form.
     */
    public void reloadUI(JSONObject obj, boolean fromServer) {
        String fechas = "";
        int totalDias = 0;

        if (fromServer) {
            new WS(getContext(), "GET", "acv/" + LteCod + "/cierre/" + AdeCod, null, this, "reloadUI");
        } else {
            try {
                // A missing "url" key throws and is swallowed, keeping the previous URL.
                if (!Utils.isNullOrEmpty(obj.getString("url"))) {
                    urlPDFActaEmbarqueFinal = obj.getString("url");
                }
            } catch (Exception e) {
            }

            try {
                // If parsing fails, cierreBean keeps its previous value.
                Gson gson = new Gson();
                cierreBean = gson.fromJson(obj.toString(), CierreContVacioBean.class);
            } catch (Exception e) {
            }

            try {
                // CieDias is a JSON array text of day objects. For days d1, d2, d3: CieFini d1,
                // CieFfin d3, fechas "d1,d2,d3," and totalDias 3; with one day both ends get the
                // same date.
                JSONArray cieDias = new JSONArray(cierreBean.getCieDias());
                totalDias = cieDias.length();
                for (int i = 0; i < cieDias.length(); i++) {
                    try {
                        if (i == 0) { //first elemento
                            actaGeneralBean.setCieFini("" + cieDias.getJSONObject(0).getString("fecha"));
                        }
                        if (i == cieDias.length() - 1) {
                            actaGeneralBean.setCieFfin("" + cieDias.getJSONObject(i).getString("fecha"));
                        }
                    } catch (Exception e) {
                    }

                    fechas += "" + cieDias.getJSONObject(i).getString("fecha") + ",";
                }
            } catch (Exception e) {
                // A null or malformed CieDias resets the count to 0, but fechas keeps whatever was
                // appended before the failure.
                e.printStackTrace();
                totalDias = 0;
            }

            try {
                // Drops the trailing comma: "d1,d2," of length 6 gives substring(0, 5) = "d1,d2".
                // Empty fechas gives substring(0, -1), which throws and clears the field.
                String fechasSinComa = Utils.cleanString(fechas).substring(0, fechas.length() - 1);
                et_fechaCierreTotal.setText(fechasSinComa);
            } catch (Exception e) {
                et_fechaCierreTotal.setText("");
            }
            try {
                et_observaciones.setText(Utils.cleanString(cierreBean.getCieObs()));
            } catch (Exception e) {
                et_observaciones.setText("");
            }

            // With fromBeans true the rows come from cierreBean's CieDias; fechas only decides
            // whether any rows are built.
            totalDiasInspeccion(totalDias, fechas.toString(), true);
        }
    }

    /**
     * With validations it posts to "guardar/0" tagged "save" after checks; without them it posts
     * to "guardar/2" tagged "edit" at once. The request carries LteEst 3 while the shared
     * actaGeneralBean is set to 2.
     */
    public void save(boolean withValidations) {
        // Silently does nothing when the host is not ActaContenedoresVaciosActivity.
        if (getActivity() instanceof ActaContenedoresVaciosActivity) {
            ActaContenedoresVaciosActivity mainActivity = (ActaContenedoresVaciosActivity) getActivity();
            if (mainActivity.olBean.getAdeCod().equals("0") || mainActivity.olBean.getAdeCod().equals("")) {
                Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            return;
        }

        Gson gson;
        String error = "";
        cierreBean = new CierreContVacioBean();

        // The "" + prefix turns every value into text, so a null field is sent as the text "null".
        cierreBean.setFchCre("" + actaGeneralBean.getFchCre());
        cierreBean.setFchMod("" + actaGeneralBean.getFchMod());
        cierreBean.setIndCtlPso("" + actaGeneralBean.getIndCtlPso());
        cierreBean.setLteCod("" + actaGeneralBean.getLteCod());
        cierreBean.setLteEst("" + 3);
        cierreBean.setLtePso("" + actaGeneralBean.getLtePso());
        cierreBean.setLtePsoAsig("" + actaGeneralBean.getLtePsoAsig());
        cierreBean.setLteTmpAmb("" + actaGeneralBean.getLteTmpAmb());
        cierreBean.setLteTmpMax("" + actaGeneralBean.getLteTmpMax());
        cierreBean.setLteTmpMin("" + actaGeneralBean.getLteTmpMin());
        cierreBean.setActiva("" + actaGeneralBean.getActiva());
        cierreBean.setBooking("" + actaGeneralBean.getBooking());
        cierreBean.setForrado("" + actaGeneralBean.getForrado());
        cierreBean.setIndReAbrir("" + actaGeneralBean.getIndReAbrir());
        cierreBean.setProcedencia("" + actaGeneralBean.getProcedencia());
        cierreBean.setPuertoDestino("" + actaGeneralBean.getPuertoDestino());
        cierreBean.setTipoCont("" + actaGeneralBean.getTipoCont());
        cierreBean.setVentilasSelladas("" + actaGeneralBean.getVentilasSelladas());
        cierreBean.setCieObs("" + et_observaciones.getText().toString());
        cierreBean.setCieFtot("" + et_fechaCierreTotal.getText().toString());
        cierreBean.setCieFini("" + actaGeneralBean.getCieFini());
        cierreBean.setCieFfin("" + actaGeneralBean.getCieFfin());
        cierreBean.setMotReAbrir("");
        // Parsing and re-stringing normalizes the code, e.g. "007" becomes "7"; non-numeric text
        // throws here.
        cierreBean.setAdeCod("" + Integer.parseInt(actaActivity.olBean.getAdeCod()));

        // The shared bean is updated before any request goes out, so it keeps these values
        // whatever the server answers.
        actaGeneralBean.setCieObs("" + et_observaciones.getText().toString());
        actaGeneralBean.setCieFtot("" + et_fechaCierreTotal.getText().toString());
        actaGeneralBean.setLteEst("" + 2);

        try {
            gson = new Gson();
            // Serializes the rows as edited in the adapter; if no adapter exists yet, the
            // exception is swallowed and CieDias stays unset.
            String cieDias = gson.toJson(horasInspeccionAdapter.horasInspeccion);
            cierreBean.setCieDias(cieDias);
            actaGeneralBean.setCieDias(cieDias + "");
        } catch (Exception e) {
        }


        gson = new Gson();
        // The JSON is built before validation; a failed check sends nothing.
        String cierreJSON = gson.toJson(cierreBean);
        if (withValidations) {
            // The only check here is that dates were chosen; the hours check then shows its own
            // dialog.
            if (Utils.isNullOrEmpty("" + et_fechaCierreTotal.getText().toString())) {
                error += "Ingrese fechas de cierre";
            }
            if (error.isEmpty()) {
                if (validateHorasInspeccion()) {
                    new WS(getContext(), "POST", "acv/" + LteCod + "/guardar/" + 0, cierreJSON, this, "save");
                }
            } else {
                new MsgDialog(getContext(), "error", error, false);
            }
        } else {
            new WS(getContext(), "POST", "acv/" + LteCod + "/guardar/" + 2, cierreJSON, this, "edit");
        }
    }

    //onTouch - OnFocus
    void onClickOrFocusToEditTextSelector(View v) {
        // Start and end fields open a single-date picker through utils.getFecha; the closing field
        // opens a multi-date picker that reports back to onSelect.
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;
                case R.id.et_fechaCierreTotal:
                    // ignore repeated taps within one second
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
     * Removing the key listener stops keyboard input, so the text only changes through the
     * pickers.
     */
    public void editTextSelectorListener(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Always shows the day count, then replaces the adapter. Rows are built only if cierreBean is
     * non-null and fechas is non-empty; otherwise the list is empty, e.g. a first date pick before
     * any load.
     */
    public void totalDiasInspeccion(int days, String fechas, boolean fromBeans) {
        HorasInspeccionBean h = null;
        List<HorasInspeccionBean> horasInspeccion = new ArrayList<>();
        et_totalDias.setText("" + days);

        //days
        if ((cierreBean != null) && (fechas != null) && (fechas.toString().length() != 0)) {
            if (fromBeans) {
                try {
                    JSONArray cieDias = new JSONArray(cierreBean.getCieDias());
                    System.out.println(cieDias.toString());
                    for (int i = 0; i < cieDias.length(); i++) {
                        // A JSON null "fecha" reads back as the text "null", which is turned into
                        // an empty date.
                        h = new HorasInspeccionBean(cieDias.getJSONObject(i).getString("dia")
                                , (cieDias.getJSONObject(i).getString("fecha").equals("null") ?
                                "" : cieDias.getJSONObject(i).getString("fecha"))
                                , cieDias.getJSONObject(i).getString("horaCita")
                                , cieDias.getJSONObject(i).getString("horaInicio")
                                , cieDias.getJSONObject(i).getString("horaFin"));
                        horasInspeccion.add(h);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Rows from picked dates start with empty hours: days 2 and "d1,d2" give "Día 1 -
                // d1" and "Día 2 - d2". Hours entered for the earlier list are dropped.
                ArrayList<String> fechasArray = new ArrayList<String>(Arrays.asList(fechas.toString().split(",")));
                int i = 0;
                while (i < days) {
                    i++;
                    h = new HorasInspeccionBean("Día " + i + " - " + fechasArray.get(i - 1), "" + fechasArray.get(i - 1), "", "", "");
                    horasInspeccion.add(h);
                }
            }
        }
        horasInspeccionAdapter = new HorasInspeccionContVacioAdapter(getContext(), horasInspeccion);

        lv_HorasInspeccion.setAdapter(horasInspeccionAdapter);
        utils.updateListViewHeight(lv_HorasInspeccion);
    }

    /**
     * Stops at the first bad row. A missing start or end shows a dialog naming that row's day;
     * with both present, utils.validateTime decides. An empty list passes.
     */
    public boolean validateHorasInspeccion() {
        for (HorasInspeccionBean item : horasInspeccionAdapter.horasInspeccion) {
            if (!Utils.isNullOrEmpty(item.getHoraInicio()) && !Utils.isNullOrEmpty(item.getHoraFin())) {
                boolean valTime = utils.validateTime(item.getHoraInicio(), item.getHoraFin(), item.getDia(), "inicio");
                if (!valTime) {
                    return false;
                }
            } else {
                new MsgDialog(getContext(), "error", "Falta completar las horas de inspección en el " + item.getDia(), false);
                return false;
            }
        }
        return true;
    }

    /**
     * Posts with no body; the reply arrives in wsResponse as "finActaEmbarque".
     */
    public void finActaEmbarque() {
        new WS(getContext(), "POST", "acv/" + LteCod + "/fin/" + AdeCtpCod, null, this, "finActaEmbarque");
    }

    /**
     * Reached only after the ReabrirActa confirmation, and reads the reopen message held in
     * CompleBean.
     */
    public void desbloquearActaEmbarque() {
        // The reopen message is sent as a quoted and escaped JSON string literal.
        new WS(getContext(), "POST", "acv/" + LteCod + "/reabrir/" + AdeCtpCod, JSONObject.quote(CompleBean.getMensajeReabrir()), this, "desbloquearActaEmbarque");
    }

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
     * While blocked, every control in the scroll view is disabled, then desbloquear, generarPDF
     * and btn_ctrlPso are turned back on so they stay usable.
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
        } else {
            Utils.disableEnableControls(true, nsv_cierre);
        }
    }

    /**
     * Ignores both arguments and always goes to generarPDF; failures are only printed.
     */
    public void verificarPDF(JSONObject obj, boolean force) {
        try {
            generarPDF(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL always comes from olBean.getPDF(), set by the finActaEmbarque reply; neither
     * argument changes it.
     */
    public void generarPDF(String url, boolean force) {
        try {
            Utils.downloadFile(actaActivity.olBean.getPDF(), getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ControlPeso() {
    }

    @Override
    public void onSelect(List<Calendar> calendars) {
        if (calendars.size() > 0) {
            if (calendars.size() > 7) {
                ConfirmDialog dialog = new ConfirmDialog(getContext(), "Máximo 7 dias seleccionados", "warning");
                dialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dialog.dismiss();
                    }
                });
            } else {
                utils.FechasTotalCierre(calendars, et_fechaCierreTotal, et_fechaInicio, et_fechaFin);
                totalDiasInspeccion(calendars.size(), et_fechaCierreTotal.getText().toString().trim(), false);
            }
        }
    }

    /**
     * Same setup as editTextSelectorListener.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    @Override
    public void ReabrirActa() {
         ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Está seguro de querer reabrir el acta de embarque?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dialog.dismiss();
                       desbloquearActaEmbarque();
                    }
                });
    }
}
