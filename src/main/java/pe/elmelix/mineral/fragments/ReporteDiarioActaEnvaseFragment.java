/*
 * Drives the closing tab of a daily act report, where the user picks inspection dates, fills
 * per-day inspection hours, ticks inspectors and writes observations. The host
 * ReporteDiarioActasActivity owns the shared act state (number, state code, PDF path, tab beans),
 * and every method reads or updates it through the activity field. Saving builds a tab-4 bean and
 * hands it to the activity. Validation, inspector loading, reloading and finalizing send WS
 * requests with this fragment as callback. wsResponse then routes each reply by its tag. Button
 * visibility follows the act state: only state 1 shows the save bar, and state 2 shows the PDF
 * button instead of validate and signatures.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.adapters.HorasInspeccionRumasActasAdapter;
import pe.elmelix.mineral.adapters.InspAdapter;
import pe.elmelix.mineral.beans.CierreActaProBean;
import pe.elmelix.mineral.beans.FiltroMuestreoBean;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.beans.InspBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab0ToSendBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab4ToSendBean;
import pe.elmelix.mineral.beans.SubInspectoresBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.ReabrirDialog;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ReporteDiarioActaEnvaseFragment extends Fragment implements OnSelectDateListener, View.OnFocusChangeListener, View.OnClickListener, CallbackInterface, FirmasEventInterface {

    private boolean isVisibleToUser;
    /**
     * Bottom navigation bar whose guardar item triggers a save. It is hidden while the soft
     * keyboard is up and is only shown in act state 1.
     */
    private BottomNavigationView btn_save;
    private ReabrirDialog reabrirDialog;
    View clearFocus;
    /**
     * Time of the last opening of the multi-date picker, from SystemClock.elapsedRealtime. It is
     * used to drop repeat taps within one second.
     */
    private long mLastClickTime = 0;
    /**
     * Lot code placed in the ControlPeso URL path. Nothing here assigns it, so it must be set
     * before the control-of-weights action is confirmed.
     */
    public int LteCod;

    public void hideButton() {
        this.btn_save.setVisibility(View.GONE);
    }

    public void showButton() {
        // The save bar stays hidden in any state other than 1, so the keyboard listener and
        // setData cannot reveal it once the act is finalized.
        if (activity.getAcmPrdEst() == 1)
            this.btn_save.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reporte_diario_acta_detalle_tab_cierre, container, false);
        final RelativeLayout rl = view.findViewById(R.id.nsv_general);
        // Detects the soft keyboard by comparing the visible window bottom with the root height.
        // For example, root 2000 px and visible bottom 1200 px give 800 px, which exceeds 15% (300
        // px), so the save bar is hidden. The listener runs on every layout pass.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rl.getWindowVisibleDisplayFrame(r);
                int screenHeight = rl.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                Log.d("Info", "keypadHeight = " + keypadHeight);
                if (keypadHeight > screenHeight * 0.15 ) {
                    hideButton();
                } else {
                    showButton();
                }
            }
        });
        // The host must be a ReporteDiarioActasActivity, or this cast throws. All later state
        // reads go through this field.
        activity = (ReporteDiarioActasActivity) getActivity();
        utils = new Utils(getContext());
        nsv_cierre = view.findViewById(R.id.nsv_cierre);
        et_focusHere = view.findViewById(R.id.et_focusHere);
        et_fechaInicio = view.findViewById(R.id.et_fechaInicio);
        et_fechaFin = view.findViewById(R.id.et_fechaFin);
        et_fechaCierreTotal = view.findViewById( R.id.et_fechaCierreTotal );
        // The three date fields take no typed input. Taps and focus open pickers through
        // onClickOrFocusToEditTextSelector, and only the multi-date field keeps its focus.
        editTextSelectorListener(et_fechaFin);
        editTextSelectorListener(et_fechaInicio);
        editTextSelector(et_fechaCierreTotal);
        cOl = activity.getOlBean();
        et_totalDias = view.findViewById(R.id.et_totalDias);
        et_totalInspectores = view.findViewById(R.id.et_totalInspectores);
        et_observaciones = view.findViewById(R.id.et_observaciones);
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 1000));
        lv_inpectores = view.findViewById(R.id.lv_inpectores);
        btn_save = view.findViewById(R.id.btn_save);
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


        // These buttons start hidden. Validate and signatures are revealed later by state checks,
        // validation replies or setData.
        btn_ctrlPso.setVisibility(View.GONE);
        btn_regFirmas.setVisibility(View.GONE);
        btn_desbloquear.setVisibility(View.GONE);
        btn_generarPDF.setVisibility(View.GONE);

        in = getActivity().getIntent();
        Cierre = new CierreActaProBean();
        // Only the guardar item is handled. It saves without validation, and returning true keeps
        // the item shown as selected.
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        AgregarGeneral(false);
                        break;
                }
                return true;
            }
        });
        // State 2 is the state set after a successful finalize, so the act can only be viewed as a
        // PDF and not validated or signed again.
        if (activity.getAcmPrdEst() == 2) {
            btn_validar.setVisibility(View.GONE);
            btn_regFirmas.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.VISIBLE);
        } else {
            // Validation is only offered for an act that already has a number; a zero act number
            // leaves the button in its layout default.
            if (activity.getAcmNum() != 0)
                btn_validar.setVisibility(View.VISIBLE);
            btn_regFirmas.setVisibility(View.GONE);
            btn_generarPDF.setVisibility(View.GONE);
        }
        showButton();


        return view;
    }
    public static ReporteDiarioActasActivity actaActivity;
    ReporteDiarioActasActivity activity;
    ScrollView nsv_cierre;
    TextInputEditText et_fechaInicio;
    TextInputEditText et_fechaFin;
    TextInputEditText et_fechaCierreTotal;
    TextInputEditText et_totalDias;
    TextInputEditText et_totalInspectores;
    TextInputEditText et_observaciones;
    InspAdapter adapter;
    Button btn_validar;
    Button btn_desbloquear;
    Button btn_generarPDF;
    String urlPDFActaEmbarqueFinal;
    Olv2Bean cOl;
    ListView lv_inpectores;
    ListView lv_HorasInspeccion;
    List<InspBean> InpectList;
    Button btn_regFirmas;
    CierreActaProBean Cierre;
    Utils utils;
    Button btn_generarAG;
    Button btn_impEtiquetas;
    Button btn_ctrlPso;
    HorasInspeccionRumasActasAdapter horasInspeccionAdapter;
    public EditText et_focusHere;

    Intent in;
    @Override
    public void wsResponse(JSONObject info, String tag) {
        // Each tag has its own success code: reloadGrid, inspector, desbloquearActaEmbarque,
        // generarPDF and Validar treat status 0 as success, while finActaEmbarque succeeds on 1.
        // Any parsing exception is only printed.
        try {
            if (tag.equals("reloadGrid")) {
                if (info.getInt("status") == 0) {
                    reloadUI(info.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            } else if (tag.equals("AddCierre")) {
                // For AddCierre, status 1 shows the server message in a dialog. Status 0 shows the
                // first data row's Mensaje and then reloads the whole tab from the server.
                if (info.getInt("status") == 1) {
                    new MsgDialog(getContext(), "", info.getString("msg"), false);
                } else if (info.getInt("status") == 0) {
                    String msg = "" + info.getJSONArray("data").getJSONObject(0).getString("Mensaje");
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            } else if (tag.equals("inspector")) {
                if (info.getInt("status") == 0) {
                    inspectoUI(info.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            } else if (tag.equals("finActaEmbarque")) {
                // On a successful finalize the activity moves to state 2 and stores the returned
                // PDF path before editing buttons are hidden, so later showButton and setData
                // calls keep them hidden.
                if (info.getInt("status") == 1) {
                    activity.setAcmPrdEst(2);
                    activity.setAcmPDF("" + info.getString("data"));
                    btn_save.setVisibility(View.GONE);
                    btn_regFirmas.setVisibility(View.GONE);
                    btn_validar.setVisibility(View.GONE);
                    MsgDialog msgDialog = new MsgDialog(getContext(),"", info.getString("msg"), false);
                    // The dialog's confirm button is replaced so that closing it also reveals the
                    // PDF button and starts the download. The download dialog's own click then
                    // opens the PDF through the activity.
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btn_generarPDF.setVisibility(View.VISIBLE);
                            btn_save.setVisibility(View.GONE);
                            btn_regFirmas.setVisibility(View.GONE);
                            btn_validar.setVisibility(View.GONE);
                            utils.downloadFile(activity.getAcmPDF(), getActivity(), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    utils.dismissDialog();
                                    activity.showPdf();
                                }
                            });
                            msgDialog.dialog.dismiss();
                        }
                    });

                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }

            } else if (tag.equals("desbloquearActaEmbarque")) {
                if (info.getInt("status") == 0) {
                    new MsgDialog(getContext(), "exito", info.getString("msg"), false);
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            } else if (tag.equals("verificarPDF")) {
            } else if (tag.equals("generarPDF")) {
                if (info.getInt("status") == 0) {
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            } else if (tag.equals("Validar")) {
                if (info.getInt("status") == 0) {
                    String msg = info.getJSONArray("data").getJSONObject(0).getString("Mensaje");
                    // Only this exact message reveals the signature button; any other message is
                    // just shown as a toast.
                    if( msg.equals("Validacion correcta") ){
                        btn_regFirmas.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new MsgDialog(getContext(), "error", info.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regFirmas: {
                // The dialog receives this fragment as its FirmasEventInterface, so finishing
                // signatures calls back into firmasFinalizar.
                FirmasDialog firmasDialog = new FirmasDialog(getContext(),activity.getAcmNum(),"RAP" ,this);
                break;
            }
            case R.id.btn_desbloquear:
                break;
            case R.id.btn_generarPDF: {
                // Downloads the PDF path stored by the finalize reply or by the activity for
                // already closed acts.
                Utils.downloadFile(activity.getAcmPDF(), getActivity(), true);
                break;
            }
            case R.id.btn_generarAG:
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Está seguro que desea generar la AG?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();

                    }
                });
                break;
            case R.id.btn_ctrlPso:

                // Only after confirmation is the control-of-weights request sent.
                final  ConfirmDialog confirmDialogg = new ConfirmDialog(getContext(), "Está seguro que desea confirmar el control de pesos?", "Mensaje");
                confirmDialogg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialogg.dialog.dismiss();
                        ControlPeso();
                    }
                });
                break;
            case  R.id.btn_validar:
                // Validation reuses the save path with isValidar true; the activity decides what
                // to do with that flag.
                AgregarGeneral(true);
                break;
            default:
                // Any other clicked view, such as the date fields, goes to the picker router.
                onClickOrFocusToEditTextSelector(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; gaining it opens the same picker as a click.
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }
    }

    /**
     * With isRefresh true it requests the tab from the server and ignores data. The reply comes
     * back under reloadGrid and re-enters here with isRefresh false to fill the fields.
     */
    public void reloadUI(JSONArray data, boolean isRefresh) {
        if (isRefresh) {
            Gson g = new Gson();
            int acmNumero = activity.getAcmNum();
            String json = g.toJson(activity.allData);
            // Gson writes "{}" when the activity's data object has no non-null fields. In that
            // case no request is sent and the user is asked to register the general data first.
            if (json.equals("{}"))
                Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
            else
                new WS(getActivity(), "POST", "acmprd", json, this, "reloadGrid");
        } else {
            try {
                if( data != null ) {
                    // Only the first row of the reply is used. A JSON null read as a string
                    // becomes "null", and those are shown as empty fields.
                    String pat1 = data.getJSONObject(0).getString("FehCitIni");
                    String pat2 = data.getJSONObject(0).getString("FehCitFin");
                    String pat3 = data.getJSONObject(0).getString("FehCitTot");
                    String pat4 = data.getJSONObject(0).getString("AcmPrdObs");
                    String pat5 = data.getJSONObject(0).getString("FehCitDias");
                    et_fechaInicio.setText((pat1.equals(null) || pat1.equals("null") ? "" : pat1));
                    et_fechaFin.setText((pat2.equals(null) || pat2.equals("null") ? "" : pat2));
                    et_fechaCierreTotal.setText((pat3.equals(null) || pat3.equals("null") ? "" : pat3));
                    et_observaciones.setText((pat4.equals(null) || pat4.equals("null") ? "" : pat4));
                    int countCitas = 0;
                    try {
                        // Counts the selected days by splitting the total dates text on commas, so
                        // "a, b, c" gives 3. The count stays 0 when the day-hours value is empty
                        // or the split fails.
                        if( pat5.length() != 0 )
                            countCitas = new ArrayList(Arrays.asList(et_fechaCierreTotal.getText().toString().split(","))).size();
                    } catch (Exception ignored) {
                    }
                    // isFromService true makes the day list come from the activity's tab-4 JSON
                    // rather than from the dates text.
                    totalDiasInspeccion(countCitas, pat5, true);
                }
                // After the fields are filled, the inspector list is requested, and it arrives
                // under the inspector tag.
                inspectoUI(null, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void inspectoUI(JSONArray data, boolean isRefresh) {
        if (isRefresh) {
            String acmNum = "" + activity.getAcmNum();
            // Filters by the order's emitter code, order number and act number plus the act type;
            // the three middle filters are sent empty.
            FiltroMuestreoBean filtroMuestreoBean = new FiltroMuestreoBean("" + cOl.getDotEmiCod(), "" + cOl.getOcmNum(), "" + acmNum, "", "", "", activity.getAcmTipCod());
            Gson g = new Gson();
            String json = g.toJson(filtroMuestreoBean);
            new WS(getContext(), "POST", "acmprd/ins", json, this, "inspector");
        } else {
            try {
                InpectList = new ArrayList<>();
                // Rebuilds the list from scratch. A bad row aborts the loop, and the rows read so
                // far are still shown.
                for (int i = 0; i < data.length(); i++) {
                    InspBean aInp = new InspBean(data.getJSONObject(i).getString("OriCod")
                            , data.getJSONObject(i).getString("AcmInsCod")
                            , data.getJSONObject(i).getString("AcmNum")
                            , data.getJSONObject(i).getString("UsuIns")
                            , data.getJSONObject(i).getString("InsNom")
                            , data.getJSONObject(i).getString("InsSel")
                            , "0");
                    aInp.setUsuFir(data.getJSONObject(i).getString("UsuFir"));
                    InpectList.add(aInp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            adapter = new InspAdapter(getActivity(), InpectList);
            lv_inpectores.setAdapter(adapter);
            // Resizes the ListView to its full content height, since it sits inside a scroll view.
            utils.updateListViewHeight(lv_inpectores);
        }
    }

    void onClickOrFocusToEditTextSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_fechaCierreTotal:
                    // Repeats within 1000 ms of the last opening are dropped. For example, a
                    // second event 400 ms later does nothing, which keeps the multi-date picker
                    // from opening twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getMultiFechas(et_fechaCierreTotal, this);
                    break;
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;
                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;
            }
        }
    }
    /**
     * Fills the total-days field and rebuilds the per-day hours list. An empty or null dates
     * value, or a missing order bean, leaves the list empty, which clears what was shown.
     */
    public void totalDiasInspeccion( int dias, String fehCitDias, boolean isFromService ){
        List<HorasInspeccionBean> horasInspeccion = new ArrayList<>();
        et_totalDias.setText( dias+"" );
        if ((cOl != null) && (null != fehCitDias)){
            if( fehCitDias.toString().length() != 0 ) {
                if( isFromService ) {
                    try {
                        // From the service path the rows come from the activity's tab-4 JSON, not
                        // from fehCitDias, which only has to be non-empty. Each object needs dia,
                        // horaCita, horaInicio and horaFin.
                        JSONArray jsonDias = new JSONArray(activity.getTab4().getFehCitDias());
                        System.out.println(jsonDias.toString());
                        for (int i = 0; i < jsonDias.length(); i++)
                            horasInspeccion.add(new HorasInspeccionBean(
                                    jsonDias.getJSONObject(i).getString("dia")
                                    , jsonDias.getJSONObject(i).getString("horaCita")
                                    , jsonDias.getJSONObject(i).getString("horaInicio")
                                    , jsonDias.getJSONObject(i).getString("horaFin")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // From the picker path one blank row per day is built from the comma-separated
                    // dates. For example, dias 2 with "A,B" gives "Día 1 - A" and "Día 2 - B". The
                    // list must hold at least dias entries.
                    ArrayList<String> language = new ArrayList<>(Arrays.asList(fehCitDias.toString().split(",")));
                    for (int i = 0; i < dias; i++)  horasInspeccion.add(new HorasInspeccionBean("Día " + (i + 1) + " - " + language.get(i), "", "", ""));
                }
            }
        }

        // A new adapter is set on every call, so hours already typed into the old rows are
        // replaced.
        horasInspeccionAdapter = new HorasInspeccionRumasActasAdapter(getContext(), horasInspeccion);
        lv_HorasInspeccion.setAdapter(horasInspeccionAdapter);
        utils.updateListViewHeight(lv_HorasInspeccion);
    }

    public void finActaEmbarque() {
        // Emitter code spaces are stripped because the value becomes a URL path segment. The
        // request has no body.
        new WS(getContext(), "POST", "acmprd/fin/" + activity.getAcmNum() + "/" + activity.getOlBean().getDotEmiCod().replace(" ", "") + "/" + activity.getOlBean().getOcmNum() , null, this, "finActaEmbarque");
    }
    public void ControlPeso() {
        // The reply comes back under the tag desbloquearControlPeso.
        new WS(getContext(), "POST", "ade/"+LteCod+"/finCtlPso", null, this, "desbloquearControlPeso");
    }

    public void desbloquearActaEmbarque() {
    }


    /**
     * Removing the key listener blocks typing, so values only come from the pickers. This variant
     * also drops focus so the field does not start focused.
     */
    public void editTextSelectorListener( EditText et_editTextSelector  ){
        et_editTextSelector.setOnClickListener(this);
        et_editTextSelector.setOnFocusChangeListener(this);
        et_editTextSelector.setKeyListener((null));
        et_editTextSelector.setActivated(false);
        et_editTextSelector.clearFocus();
    }
    /**
     * Same as editTextSelectorListener but keeps focus, for the multi-date field.
     */
    public void editTextSelector(EditText et_editTextSelector  ){
        et_editTextSelector.setOnClickListener(this);
        et_editTextSelector.setOnFocusChangeListener(this);
        et_editTextSelector.setKeyListener((null));
        et_editTextSelector.setActivated(false);
    }

    @Override
    public void onSelect(List<Calendar> calendars) {
        if (calendars.size() > 0) {
            // More than seven days is rejected with a warning, and the fields keep their previous
            // values.
            if( calendars.size() > 7 ){
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Máximo 7 dias seleccionados", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                    }
                });
            } else {
                // Writes the selected dates into the total, start and end fields first, because
                // the day list is then built from the total field's text.
                utils.FechasTotalCierre(calendars, et_fechaCierreTotal, et_fechaInicio, et_fechaFin);
                totalDiasInspeccion(calendars.size(), et_fechaCierreTotal.getText().toString().trim(), false );
            }
        }
    }

    public void save(boolean isFinish) {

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
     * Collects the tab's fields into a tab-4 bean and passes its JSON to the activity as tab 4.
     * The save item calls it with false and the validate button with true.
     */
    public void AgregarGeneral(boolean isValidar){
        ReporteDiarioActaTab4ToSendBean tab4 = new ReporteDiarioActaTab4ToSendBean();
        List<SubInspectoresBean> inspectoresBeans = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Before any day list exists the adapter is null. The exception is caught and the day
            // hours are sent empty.
            tab4.setFehCitDias( "" + new Gson().toJson( horasInspeccionAdapter.horasInspeccion ) );
        } catch (Exception e ){
            e.printStackTrace();
            tab4.setFehCitDias("");
        }
        // Only inspectors ticked with "1" are sent, each with "0" as second argument. Any failure,
        // such as inspectors not loaded yet, leaves the list empty.
        try  {
            if ( adapter.getCount() != 0 ) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (InpectList.get(i).getCheck().equals("1")) {
                        inspectoresBeans.add(new SubInspectoresBean(cOl.getOriCod(), "0", "" + activity.getAcmNum(), ""+InpectList.get(i).getUsuIns(), ""+InpectList.get(i).getInsNom(), ""+InpectList.get(i).getInsSel()));
                    }
                }
            }
        } catch (Exception e) {
        }
        tab4.setDotEmiCod(activity.getOlBean().getDotEmiCod());
        tab4.setOcmNum(activity.getOlBean().getOcmNum());
        tab4.setAcmNum( activity.getAcmNum() );
        tab4.setOriCod( activity.getOlBean().getOriCod() );
        tab4.setFehCitIni("" + et_fechaInicio.getText().toString());
        tab4.setFehCitFin("" + et_fechaFin.getText().toString());
        tab4.setFehCitTot("" + et_fechaCierreTotal.getText().toString());
        tab4.setAcmPrdObs( "" + et_observaciones.getText().toString() );
        tab4.setLstAcmInsPrd(inspectoresBeans);
        tab4.setAcmTipCod( activity.getAcmTipCod() );

        String joa = gson.toJson(tab4);
        Log.w("Jsn", "joa::: " + joa);
        activity.callJsonService(joa, 4, isValidar);
    }

    /**
     * Gathers fields from tabs 0 to 3 plus this tab into one closing bean and posts it for server
     * validation. The reply is handled under the Validar tag.
     */
    public void Validar()
    {
        Gson g = new Gson();
        CierreActaProBean ca = new CierreActaProBean();
        if( activity.getTab0() != null ) {
            ca.setFehIni(""+activity.getTab0().getFehIni());
            ca.setFehFin(""+activity.getTab0().getFehFin());
            ca.setAcmLgt(""+activity.getTab0().getAcmLgt());
            ca.setAcmRefCia("" + activity.getTab0().getAcmRefCia());
        }
        // A missing tab falls back to an empty value, except the sampling plan, which defaults to
        // "N1".
        if( activity.getTab1() != null )
        ca.setAcmEnvCol( activity.getTab1().getAcmEnvCol() );
        else
            ca.setAcmEnvCol("");
        if( activity.getTab2() != null)
        ca.setAcmPlaMue(activity.getTab2().getAcmPlaMue());
        else
            ca.setAcmPlaMue("N1");
        if( activity.getTab3() != null)
            ca.setAcmPreMue(activity.getTab3().getAcmPreMue());
        else
            ca.setAcmPreMue("");
        ca.setFehCitIni( ""+et_fechaInicio.getText().toString() );
        ca.setFehCitFin( ""+et_fechaFin.getText().toString() );
        ca.setFehCitTot( ""+et_fechaCierreTotal.getText().toString() );
        // Serializes the edited hour rows. A missing adapter sends an empty value.
        try {
            ca.setFehCitDias( new Gson().toJson( horasInspeccionAdapter.horasInspeccion ) );
        }
        catch (Exception e ){
            e.printStackTrace();
            ca.setFehCitDias("");
        }
        ca.setAcmPrdObs( et_observaciones.getText().toString() );
        if( activity.getTab0() != null ) {
            ca.setAcmLugIns(activity.getTab0().getAcmLugIns());
            ca.setAcmPrcOri(activity.getTab0().getAcmPrcOri());
        }
        ca.setAcmTipCod(activity.getAcmTipCod());
        String json = g.toJson(ca);
        new WS(getActivity(), "POST", "acmprd/val", json, this, "Validar");
    }

    /**
     * Loads a tab-4 bean into the views. It does nothing with the fields until the view is created
     * (et_fechaInicio set), so calling it earlier is harmless for them.
     */
    public void setData( ReporteDiarioActaTab4ToSendBean tab4 ) {
        if (tab4 != null && et_fechaInicio != null) {
            // With no dates or day hours stored, and both general dates present, the appointment
            // data is generated from the general start and end and written into the activity's
            // tab-4 bean.
            if( tab4.getFehCitDias().isEmpty() && tab4.getFehCitTot().isEmpty() ){
                if( activity.getTab0() != null ){
                    ReporteDiarioActaTab0ToSendBean tab0 = activity.getTab0();
                    if( !tab0.getFehIni().isEmpty() &&  !tab0.getFehFin().isEmpty() ){
                        // The generated string is "dates&daysJson": part 0 fills the total dates
                        // and part 1 the day-hours JSON.
                        String info = GenerarCitaByGeneral( tab0.getFehIni(), tab0.getFehFin());
                        activity.getTab4().setFehCitDias( info.split("&")[1] );
                        activity.getTab4().setFehCitTot( info.split("&")[0] );
                        activity.getTab4().setFehCitIni( cutDate(tab0.getFehIni()) );
                        activity.getTab4().setFehCitFin( cutDate(tab0.getFehFin()) );
                    }
                }
            }
            et_fechaCierreTotal.setText( tab4.getFehCitTot() );
            et_fechaInicio.setText( tab4.getFehCitIni() );
            et_fechaFin.setText( tab4.getFehCitFin() );
            et_observaciones.setText( tab4.getAcmPrdObs() );
            try
            {
                // The day list is parsed from the activity's tab-4 JSON, and the number of entries
                // becomes the day count. Invalid JSON is printed and leaves the list untouched.
                JSONArray horasInspeccion = new JSONArray(activity.getTab4().getFehCitDias());
                totalDiasInspeccion( horasInspeccion.length(), et_fechaCierreTotal.getText().toString().trim(), true );
            }
            catch (Exception ignore )
            {
                ignore.printStackTrace();
            }

        }
        // Validation is only offered for a numbered act, and state 2 hides it again together with
        // signatures.
        if (btn_validar != null)
            btn_validar.setVisibility(activity.getAcmNum() == 0 ? View.GONE : View.VISIBLE);
        if (activity.getAcmPrdEst() == 2) {
            btn_regFirmas.setVisibility(View.GONE);
            btn_validar.setVisibility(View.GONE);
        }
    }

    public void ActivateValidar(){
        btn_validar.setVisibility(View.VISIBLE);
    }

    /**
     * Turns general start and end date-times into "total dates&day JSON". Each day gets the start
     * hour as appointment and start time and the end hour as end time.
     */
    public String GenerarCitaByGeneral( String fehIni, String fehFin )
    {
        String fechaInicio , fechaFin, horaInicioCita, horaFinCita = "";
        fechaInicio = fehIni.substring(0 , 10 );
        // Inputs are expected as "dd/MM/yyyy HH:mm:ss". For a 19-character value, characters 0 to
        // 9 give the date and substring(11, 16) gives "HH:mm", dropping the seconds.
        horaInicioCita = fehIni.substring( 11 , (fehIni.length() - 3) ).trim();
        fechaFin = fehFin.substring(0 , 10 );
        horaFinCita = fehFin.substring( 11 , (fehFin.length() - 3) ).trim();
        List<Date> datesInRange;

        // Same date gives a single "Día 1" entry, and the dates part is just that date.
        if( fechaInicio.equals( fechaFin ) )
        {
            String formatListDate = "", formatListDays = "";
            formatListDate = fechaInicio+"&" ;
            formatListDays = "[{\"dia\": \"Día 1 - "+fechaInicio+"\",\"horaCita\":\""+horaInicioCita+"\",\"horaFin\":\""+horaFinCita+"\",\"horaInicio\":\""+horaInicioCita+"\"}]";
            return formatListDate+formatListDays;
        }
        else
        {
            // The deprecated Date(String) constructor reads month first, which is why the date is
            // reordered to MM/dd/yyyy before parsing.
            Date fi = new Date( formatDate( fechaInicio ) );
            Date ff = new Date( formatDate( fechaFin ) );

            datesInRange = new ArrayList<>();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime( fi );

            // For act type "001" only the start and end dates are listed as Día 1 and Día 2,
            // whatever days lie between them.
            if( activity.getAcmTipCod().trim().equals("001") ){
                String formatListDate = "", formatListDays = "";
                formatListDate = fechaInicio+", " +fechaFin+"&" ;
                formatListDays += "[{\"dia\": \"Día 1 - "+fechaInicio+"\",\"horaCita\":\""+horaInicioCita+"\",\"horaFin\":\""+horaFinCita+"\",\"horaInicio\":\""+horaInicioCita+"\"},";
                formatListDays += "{\"dia\": \"Día 2 - "+fechaFin+"\",\"horaCita\":\""+horaInicioCita+"\",\"horaFin\":\""+horaFinCita+"\",\"horaInicio\":\""+horaInicioCita+"\"}";
                formatListDays += "]";
                return formatListDate+formatListDays;
            } else {
                // Collects every calendar day from start to end inclusive. For example, a
                // three-day span gives three dates.
                while( calendar.getTime().getTime() <= ff.getTime() ){
                    Date result = calendar.getTime();
                    datesInRange.add(result);
                    calendar.add(Calendar.DATE, 1);
                }

                String formatListDate = "", formatListDays = "";
                for (int k = 0; k < datesInRange.size(); k++) {
                    // getMonth is zero-based and getYear counts from 1900, hence +1 and +1900. Day
                    // and month are zero-padded to two digits.
                    int mes = datesInRange.get(k).getMonth()+1;
                    formatListDate += datesInRange.get(k).getDate() < 10 ? "0"+datesInRange.get(k).getDate()+"" : datesInRange.get(k).getDate()+"";
                    formatListDate += "/" + (mes < 10 ? "0"+mes : mes+"");
                    formatListDate += "/" + (datesInRange.get(k).getYear()+1900) + ", ";
                    formatListDays += ",{\"dia\": \"Día "+( k + 1 )+" - ";
                    formatListDays += (datesInRange.get(k).getDate() < 10 ? "0"+datesInRange.get(k).getDate()+"" : datesInRange.get(k).getDate()+"" ) ;
                    formatListDays += "/" + (mes < 10 ? "0"+mes : mes+"");
                    formatListDays += "/" + (datesInRange.get(k).getYear()+1900)+"\",\"horaCita\":\""+horaInicioCita+"\",\"horaFin\":\""+horaFinCita+"\",\"horaInicio\":\""+horaInicioCita+"\"}";
                }
                // Drops the trailing ", " from the dates and the leading comma from the objects.
                // Three days give "d1, d2, d3&[{Día 1…},{Día 2…},{Día 3…}]".
                return formatListDate.substring(0, (formatListDate.length() - 2) )+"&"+"["+formatListDays.substring(1,formatListDays.length())+"]";
            }
        }
    }

    /**
     * Swaps "dd/MM/yyyy" into "MM/dd/yyyy". Everything from index 6 on is kept as the year part.
     */
    private String formatDate( String date ) {
        String dia = date.substring(0, 2);
        String mes = date.substring(3, 5);
        String anho = date.substring(6, date.length());
        return mes+"/"+dia+"/"+anho;
    }

    /**
     * Rebuilds "dd/MM/…" from the first two fields and keeps everything from index 6 on, so any
     * time part after the year is carried along.
     */
    private String cutDate( String date ) {
        String dia = date.substring(0, 2);
        String mes = date.substring(3, 5);
        String anho = date.substring(6, date.length() );
        return dia+"/"+mes+"/"+anho;
    }
}
