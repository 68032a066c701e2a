/*
 * Loads and edits one lot's transfer record: a header with start and end date and time and
 * observations, a list of containers, and per-container transfer rows. Every server call is a WS
 * request with a tag, and the reply comes back to wsResponse, which routes it by that tag to the
 * same reload method with isLoading set to false to parse it. Loading starts either when the page
 * becomes visible or when its view is created, whichever finds the other step already done.
 * Signing, confirming and save(true) close the record, and a header reply with status 1 locks the
 * form.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.adapters.TrasiegoContenedorAdapter;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.TrasiegoBean;
import pe.elmelix.mineral.beans.TrasiegoCabeceraBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.TrasiegoDialog;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaTrasiegoFragment extends Fragment implements View.OnClickListener,
        View.OnFocusChangeListener, CallbackInterface, FirmasEventInterface {

    /**
     * Copied from the activity's olBean in onCreateView; every endpoint path is built from it, so
     * requests sent before onCreateView runs would use 0.
     */
    public int LteCod;
    /**
     * Receives focus after loading and on becoming visible, so no date or time field holds focus
     * and opens its picker on its own; its key listener is cleared, so it takes no typed text.
     */
    EditText et_focusHere;
    ImageButton ib_preview;
    Button btn_desbloquear;
    Button btn_firmar;
    Button btn_generarPDF;
    LinearLayout trasiego_previewPDF;
    NestedScrollView nsv_actaTrasiego;
    TextInputEditText et_fechaInicio;
    TextInputEditText et_horaInicio;
    TextInputEditText et_fechaFin;
    TextInputEditText et_horaFin;
    TextInputEditText et_observaciones;
    private TrasiegoContenedorAdapter trasiegoContenedorAdapter;
    private List<ContenedorBean> trasiegoContenedorList;
    /**
     * This flag and isLoaded let setUserVisibleHint and onCreateView share the first load, so
     * whichever runs second with the view ready sends the requests.
     */
    private boolean isVisibleToUser;
    private ListView lv_contenedores;
    private boolean isLoaded = false;
    /**
     * Static, so the last parsed header can be reached without a reference to this fragment; it
     * stays null until the first header reply is parsed.
     */
    public static TrasiegoCabeceraBean trasiegoCabeceraBean;
    private Utils utils;
    /**
     * Filled by reloadListTrasiego: trasiegoList and trasiegoListTotal get the same row beans, one
     * per transfer entry or placeholder.
     */
    public List<TrasiegoBean> trasiegoList;
    public List<TrasiegoBean> trasiegoListTotal;
    /**
     * This list and trasiegoListServer hold the same summary bean, one per source entry;
     * isLocalTrasiego compares rows against trasiegoListServer.
     */
    public List<TrasiegoBean> trasiegoListTotalSacos;
    public List<TrasiegoBean> trasiegoListServer;
    /**
     * Scratch field overwritten on each loop step in reloadListTrasiego, so after the loop it
     * holds only the last summary bean.
     */
    TrasiegoBean trasiegoBean;
    /**
     * Set by a container row click before reloadListTrasiego(null, true) runs, which reads its
     * AleCod to build the request path.
     */
    public ContenedorBean contenedorSelected;
    private ActaActivity actaActivity;
    public View snackbarParent;

    /**
     * Resets isLoaded, then, only when attached and visible, moves focus away from the inputs,
     * passes the block flag to focusHere2 and requests both the header and the container list
     * again, so each return to this page reloads from the server.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (this.isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            if (actaActivity.blockActaEmbarque) {
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaTrasiego, true);
            } else {
                Utils.focusHere2(getContext(), et_focusHere, nsv_actaTrasiego, false);
            }

            reloadCabeceraTarja(null, true);
            reloadListContenedor(null, true);
            isLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requires the host to be an ActaActivity, because of the cast. It binds the views and makes
     * the four date and time fields open pickers instead of a keyboard. The unlock and PDF buttons
     * start hidden; only a locked header reply shows them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_acta_trasiego, container, false);
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());

        nsv_actaTrasiego = v.findViewById(R.id.nsv_actaTrasiego);
        et_focusHere = v.findViewById(R.id.et_focusHere);
        lv_contenedores = v.findViewById(R.id.lv_contenedores);

        et_fechaInicio = v.findViewById(R.id.et_fechaInicio);
        editTextSelector(et_fechaInicio);
        et_horaInicio = v.findViewById(R.id.et_horaInicio);
        editTextSelector(et_horaInicio);

        et_fechaFin = v.findViewById(R.id.et_fechaFin);
        editTextSelector(et_fechaFin);
        et_horaFin = v.findViewById(R.id.et_horaFin);
        editTextSelector(et_horaFin);
        et_observaciones = v.findViewById(R.id.et_observaciones);
        // TextLimit caps the observations at 500 characters.
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 500));

        ib_preview = v.findViewById(R.id.ib_preview);
        ib_preview.setOnClickListener(this);
        trasiego_previewPDF = v.findViewById(R.id.trasiego_previewPDF);
        ib_preview.setEnabled(true);
        ib_preview.setClickable(true);
        ib_preview.setVisibility(View.VISIBLE);
        trasiego_previewPDF.setEnabled(true);
        trasiego_previewPDF.setClickable(true);
        trasiego_previewPDF.setVisibility(View.VISIBLE);

        btn_firmar = v.findViewById(R.id.btn_firmar);
        btn_firmar.setOnClickListener(this);
        btn_desbloquear = v.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        btn_desbloquear.setVisibility(View.GONE);

        btn_generarPDF = v.findViewById(R.id.btn_generarPDF);
        btn_generarPDF.setOnClickListener(this);
        btn_generarPDF.setVisibility(View.GONE);

        snackbarParent = getActivity().findViewById(R.id.main_content);

        // A blocked acta disables every control inside the scroll view before any data arrives.
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_actaTrasiego);
        }

        // Covers the case where the visibility hint arrived before the view existed, when
        // setUserVisibleHint skipped loading.
        if (isVisibleToUser && !isLoaded) {
            reloadCabeceraTarja(null, true);
            reloadListContenedor(null, true);
            isLoaded = true;
        }

        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);

        return v;
    }

    /**
     * Routes taps: preview, sign, unlock and download have their own handling; any other view,
     * such as the date and time fields, goes to the picker selector.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_preview:
                try {
                    Log.w("PDF ", "Trasiego");
                    // Stores the preview address on the shared header bean before the preview
                    // activity starts; if no header has been parsed yet, the exception is caught
                    // and only printed, and nothing opens.
                    trasiegoCabeceraBean.setPDFpreview(WS.url + "afotra/pdfpreview/" + actaActivity.olBean.getLteCod() + "/tra1");

                    Intent intent = new Intent(getActivity(), PreviewPDFActivity.class);
                    intent.putExtra("trasiego", "OK");
                    intent.putExtra("trasiego_estado", trasiegoCabeceraBean.isFinTrasiego() + "");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_firmar:
                // The dialog gets this fragment as its FirmasEventInterface, so finishing the
                // signatures calls firmasFinalizar.
                new FirmasDialog(getContext(), LteCod, "TRA", this);
                break;
            // Undoes the lock a status-1 header applied: re-enables the controls, shows signing
            // again and rebuilds the adapter over the same container list so its rows are created
            // anew.
            case R.id.btn_desbloquear:
                Utils.disableEnableControls(true, nsv_actaTrasiego);
                btn_desbloquear.setVisibility(View.GONE);
                btn_firmar.setClickable(true);
                btn_firmar.setVisibility(View.VISIBLE);
                trasiego_previewPDF.setEnabled(true);
                trasiego_previewPDF.setClickable(true);
                this.trasiegoContenedorAdapter = new TrasiegoContenedorAdapter(this.getContext(), this.trasiegoContenedorList);
                lv_contenedores.setAdapter(this.trasiegoContenedorAdapter);
                actaActivity.showBottomNavigationView(false);
                break;
            case R.id.btn_generarPDF:
                // Uses the PDF value stored from the AleNum field of a successful save reply;
                // before any such reply it holds whatever the parsed header contained.
                Utils.downloadFile(trasiegoCabeceraBean.getPDF(), getActivity(), true);
                break;
            default:
                onClickOrFocusToSelector(v);
                break;
        }
    }

    /**
     * Opening the picker on gaining focus as well as on click means tabbing into a date or time
     * field also opens it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToSelector(v);
        }
    }

    /**
     * Status codes differ by tag: container and transfer lists succeed on 0; save shows success on
     * 1 (and keeps the PDF value) and on 0 (snackbar flag true); for the header, 1 means closed
     * and locks the form, and 0 means still editable. Any other status shows the server message in
     * an error dialog.
     */
    @Override
    public void wsResponse(JSONObject obj, String tag) {
        try {
            if (tag.equals("reloadListContenedor")) {
                if (obj.getInt("status") == 0) {
                    reloadListContenedor(obj.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);
                }
            } else if (tag.equals("save")) {
                if (obj.getInt("status") == 1) {
                    actaActivity.msgSnackBarCustom("exito", obj.getString("msg"), false);
                    reloadCabeceraTarja(null, true);
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    trasiegoCabeceraBean.setPDF(obj.getString("AleNum"));
                } else if (obj.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", obj.getString("msg"), true);
                    reloadCabeceraTarja(null, true);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);
                }
            } else if (tag.equals("reloadCabeceraTarja")) {
                if (obj.getInt("status") == 1) {
                    // A closed record locks the form and hides signing; only a chief, and only
                    // when the lot state is not 3, gets the unlock and PDF buttons.
                    Utils.disableEnableControls(false, nsv_actaTrasiego);
                    btn_firmar.setVisibility(View.GONE);
                    actaActivity.showBottomNavigationView(false);
                    if (actaActivity.olBean.isEsJefe()) {
                        if (actaActivity.olBean.getLteEst() != 3) {
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            btn_desbloquear.setEnabled(true);
                            btn_desbloquear.setClickable(true);
                            btn_generarPDF.setVisibility(View.VISIBLE);
                            btn_generarPDF.setEnabled(true);
                            btn_generarPDF.setClickable(true);
                        }
                    }
                    // Passes a copy of the data object, rebuilt from its JSON text, into the parse
                    // phase.
                    reloadCabeceraTarja(new JSONObject(obj.getJSONObject("data").toString()), false);
                } else if (obj.getInt("status") == 0) {
                    reloadCabeceraTarja(new JSONObject(obj.getJSONObject("data").toString()), false);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);
                }
            } else if (tag.equals("reloadListTrasiego")) {
                if (obj.getInt("status") == 0) {
                    reloadListTrasiego(obj.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", obj.getString("msg"), false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs after every reply, so a blocked acta never shows unlock or sign, even after a
        // status-1 header has shown unlock.
        if (actaActivity.blockActaEmbarque) {
            btn_desbloquear.setVisibility(View.GONE);
            btn_firmar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the date picker for date fields and the time picker for time fields; null views and
     * other ids do nothing.
     */
    void onClickOrFocusToSelector(View v) {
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
            }
        }
    }

    /**
     * Two-phase: with isLoading true it only sends the GET, and response is ignored, so null is
     * fine; the reply comes back with isLoading false and is parsed.
     */
    public void reloadListContenedor(JSONArray response, boolean isLoading) {
        if (isLoading) {
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/trasiego", "", this, "reloadListContenedor");
        } else {
            try {
                ContenedorBean contenedorBean;
                // A new list per reply, so earlier containers are dropped rather than merged.
                trasiegoContenedorList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    // trasegadoPor is kept only when it is not blank and not the text "null"; for
                    // example, " " or "null" both become "". A missing key throws, which aborts
                    // the whole parse and leaves the previous adapter in place.
                    contenedorBean = new ContenedorBean(
                            response.getJSONObject(i).getInt("AleCod"),
                            "",
                            "",
                            response.getJSONObject(i).getString("AleNum"),
                            "0",
                            "",
                            "",
                            "",
                            null,
                            null,
                            false,
                            ((response.getJSONObject(i).getString("trasegadoPor") != null) &&
                                    (!response.getJSONObject(i).getString("trasegadoPor").toString().trim().equals("")) &&
                                    (!response.getJSONObject(i).getString("trasegadoPor").toString().trim().equals("null"))) ?
                                    response.getJSONObject(i).getString("trasegadoPor") : ""

                    );
                    trasiegoContenedorList.add(contenedorBean);
                }

                trasiegoContenedorAdapter = new TrasiegoContenedorAdapter(getContext(), trasiegoContenedorList);
                lv_contenedores.setAdapter(trasiegoContenedorAdapter);
                utils.updateListViewHeight(lv_contenedores);

                // The row index maps straight into trasiegoContenedorList, which the adapter
                // shares, so the clicked row and the selected container match.
                lv_contenedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        contenedorSelected = trasiegoContenedorList.get(i);
                        reloadListTrasiego(null, true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-phase pattern as the container list; the parsed header replaces the static bean and
     * fills the form.
     */
    public void reloadCabeceraTarja(JSONObject response, boolean isLoading) {
        if (isLoading) {
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/trasiego/cabecera", "", this, "reloadCabeceraTarja");
        } else {
            try {
                trasiegoCabeceraBean = new Gson().fromJson(response.toString(), TrasiegoCabeceraBean.class);

                et_fechaInicio.setText(utils.datePart(trasiegoCabeceraBean.getTrasiegoFini(), false));
                // Only the start date falls back to today when the stored value yields an empty
                // string; start time, end date and end time stay empty.
                if (et_fechaInicio.getText().toString().isEmpty()) {
                    et_fechaInicio.setText(Utils.getLocalDate());
                }
                et_horaInicio.setText(utils.datePart(trasiegoCabeceraBean.getTrasiegoFini(), true));

                et_fechaFin.setText(utils.datePart(trasiegoCabeceraBean.getTrasiegoFfin(), false));
                et_horaFin.setText(utils.datePart(trasiegoCabeceraBean.getTrasiegoFfin(), true));

                et_observaciones.setText(Utils.cleanString(trasiegoCabeceraBean.getTrasiegoObs()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses one reply per selected container, then opens TrasiegoDialog with this fragment, whose
     * public lists it can read. For example, a source entry with two Trasiego items adds two rows
     * to trasiegoList and one summary bean to trasiegoListServer.
     */
    public void reloadListTrasiego(JSONArray response, boolean isLoading) {
        if (isLoading) {
            // contenedorSelected must already be set; the item click listener sets it just before
            // this call.
            int AleCod = contenedorSelected.getAleCod();
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/trasiego/" + AleCod, "", this, "reloadListTrasiego");
        } else {
            try {
                trasiegoList = new ArrayList<>();
                trasiegoListTotalSacos = new ArrayList<>();
                trasiegoListTotal = new ArrayList<>();
                trasiegoListServer = new ArrayList<>();
                ParametrosBean parametrosBean;
                List<ParametrosBean> parametrosBeansList;
                List<ParametrosBean> parametrosBeansListSacosIN = null;
                for (int i = 0; i < response.length(); i++) {
                    parametrosBeansList = new ArrayList<>();
                    parametrosBeansListSacosIN = new ArrayList<>();
                    // Each option is parsed on its own, so one bad option is skipped while the
                    // rest stay in parametrosBeansList, which every row of this entry shares.
                    for (int j = 0; j < response.getJSONObject(i).getJSONArray("opciones").length(); j++) {
                        try {
                            parametrosBean = new ParametrosBean(response.getJSONObject(i).getJSONArray("opciones").getJSONObject(j).getString("AleCod").trim(),
                                    response.getJSONObject(i).getJSONArray("opciones").getJSONObject(j).getString("AleNum").trim());
                            parametrosBeansList.add(parametrosBean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (response.getJSONObject(i).getJSONArray("Trasiego").length() > 0) {
                        for (int j = 0; j < response.getJSONObject(i).getJSONArray("Trasiego").length(); j++) {
                            try {
                                trasiegoBean = new TrasiegoBean(
                                        response.getJSONObject(i).getString("RumCod"),
                                        response.getJSONObject(i).getString("numRum"),
                                        response.getJSONObject(i).getInt("AleRumCnt") + "",
                                        null,
                                        null,
                                        parametrosBeansList,
                                        (response.getJSONObject(i).getJSONArray("Trasiego").getJSONObject(j).getString("AleCod")).trim(),
                                        (response.getJSONObject(i).getJSONArray("Trasiego").getJSONObject(j).getString("sacosIni")).trim(),
                                        (response.getJSONObject(i).getJSONArray("Trasiego").getJSONObject(j).getString("AleNum")).trim(),
                                        (response.getJSONObject(i).getJSONArray("Trasiego").getJSONObject(j).getString("LteCod")).trim(),
                                        (response.getJSONObject(i).getJSONArray("Trasiego").getJSONObject(j).getString("TraCod")).trim(),
                                        true);
                                trasiegoList.add(trasiegoBean);
                                trasiegoListTotal.add(trasiegoBean);
                            } catch (Exception ex) {
                                parametrosBeansListSacosIN.add(null);
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // An entry with no transfer items still gets one placeholder row with zero
                        // codes and the "SELECCIONAR" label, so every source entry has at least
                        // one row.
                        trasiegoBean = new TrasiegoBean(
                                response.getJSONObject(i).getString("RumCod"),
                                response.getJSONObject(i).getString("numRum"),
                                response.getJSONObject(i).getInt("AleRumCnt") + "",
                                null,
                                null,
                                parametrosBeansList,
                                "0",
                                "0",
                                "SELECCIONAR",
                                "0",
                                "0",
                                true);
                        trasiegoList.add(trasiegoBean);
                        trasiegoListTotal.add(trasiegoBean);

                    }


                    // The summary bean is added once per source entry whatever happened to its
                    // rows, since this step is outside the row loop.
                    trasiegoBean = new TrasiegoBean(
                            response.getJSONObject(i).getString("RumCod"),
                            response.getJSONObject(i).getString("numRum"),
                            response.getJSONObject(i).getInt("AleRumCnt") + "",
                            null,
                            null);
                    trasiegoListTotalSacos.add(trasiegoBean);
                    trasiegoListServer.add(trasiegoBean);
                }

                new TrasiegoDialog(this.getContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until a header has been parsed. It copies the form into the shared bean before
     * serializing, so the POST body reflects what is on screen.
     */
    public void save(boolean finTrasiego) {
        if (trasiegoCabeceraBean != null) {
            trasiegoCabeceraBean.setTrasiegoFini(utils.parseAndFormatFecha(et_fechaInicio.getText().toString(), et_horaInicio.getText().toString()));
            trasiegoCabeceraBean.setTrasiegoFfin(utils.parseAndFormatFecha(et_fechaFin.getText().toString(), et_horaFin.getText().toString()));
            trasiegoCabeceraBean.setTrasiegoObs(et_observaciones.getText().toString());
            String data = new Gson().toJson(trasiegoCabeceraBean);
            // Closing first checks the start and then the end date; only the first missing one is
            // reported, and nothing is sent until both are present. A plain save sends without
            // this check.
            if (finTrasiego) {

                String msg = "";
                if (Utils.isNullOrEmpty(trasiegoCabeceraBean.getTrasiegoFini()))
                    msg = "Ingrese la fecha de inicio";
                else if (Utils.isNullOrEmpty(trasiegoCabeceraBean.getTrasiegoFfin()))
                    msg = "Ingrese la fecha de fin";
                if (msg.isEmpty()) {
                    WS ws = new WS(getContext(), "POST", "ol/" + LteCod + "/trasiego/cabecera?fin=true", data, this, "save");
                } else {
                    new MsgDialog(getContext(), "error", msg, false);
                }
            } else {
                WS ws = new WS(getContext(), "POST", "ol/" + LteCod + "/trasiego/cabecera", data, this, "save");
            }
        }
    }

    /**
     * The field takes no typed input; clicks and focus both reach this fragment's listeners, which
     * open the matching picker.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Called back by FirmasDialog; closing runs only after the user confirms, and save(true) then
     * posts with fin=true.
     */
    @Override
    public void firmasFinalizar() {
        ConfirmDialog dialogConfirm = new ConfirmDialog(getContext(), "Desea finalizar el proceso de trasiego?", "warning");
        dialogConfirm.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm.dialog.dismiss();
                save(true);
            }
        });
    }

    /**
     * A row counts as local unless its Gson JSON matches the JSON of some bean in
     * trasiegoListServer exactly; any differing field keeps it local. The index must be valid for
     * trasiegoList, and with an empty server list the result is true.
     */
    public boolean isLocalTrasiego(int index) {

        boolean isLocal = true;

        TrasiegoBean trasiegoBean = trasiegoList.get(index);
        String jsonLocal = new Gson().toJson(trasiegoBean);

        for (TrasiegoBean trasiegoBeanServer : trasiegoListServer) {
            String jsonServer = new Gson().toJson(trasiegoBeanServer);

            if (jsonLocal.equals(jsonServer) == true) {
                isLocal = false;
                break;
            }
        }

        return isLocal;
    }

}
