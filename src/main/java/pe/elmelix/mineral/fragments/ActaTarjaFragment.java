/*
 * Drives the tally screen of a loading act. It lists the containers of the current lot. Once one
 * is picked, it loads that container's tally header and rows, lets the user add, duplicate, edit,
 * delete and save rows, and then saves or finalizes the header. Every server call goes through WS
 * with a tag, and the reply comes back to wsResponse, which picks the method to call with reload
 * false based on that tag. contenedorSelected must be set by a list click before any call that
 * builds a per-container path, and tarjaListServerSize marks where server rows end and unsaved
 * local rows begin.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import pe.elmelix.mineral.adapters.TarjaAdapter;
import pe.elmelix.mineral.adapters.TarjaContenedorAdapter;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.TarjaBean;
import pe.elmelix.mineral.beans.TarjaCabeceraBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Receives web service replies through CallbackInterface and handles clicks and focus for its own
 * buttons and the date field.
 */
public class ActaTarjaFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, CallbackInterface {

    public LinearLayout ll_listContenedores, ll_tarja;
    private TextInputEditText et_fecha, et_cuadrilla, et_tara, et_payload, et_observaciones;
    private TextView tv_nroContenedor, tv_totalSacos;
    private NestedScrollView nsv_actaTarja;
    private Button btn_desbloquear, btn_finalizar, btn_previewPDF;
    private ListView lv_contenedores, lv_tarja;
    private EditText et_focusHere;
    private ImageView iv_notResults;
    private Utils utils;
    private ImageButton ib_listContenedores, ib_addTarja;
    private TarjaContenedorAdapter tarjaContenedorAdapter;
    private TarjaAdapter tarjaAdapter;
    /**
     * Container chosen in the list. Its AleCod is part of every header, row, save and delete path,
     * so those calls only work after a list item was clicked.
     */
    private ContenedorBean contenedorSelected;
    private List<TarjaBean> tarjaList;
    /**
     * Index of the row whose options are open, or -1 when none. It is reset to -1 on every row
     * reload and right after a row is sent for saving.
     */
    public int rowSelectedOptions = -1;
    private List<ContenedorBean> tarjaContenedorList;
    public LinearLayout ll_msg;
    private TextView tv_msg;
    /**
     * Header parsed from the last header reply. save copies the form into it and posts it, and
     * does nothing while it is still null.
     */
    public TarjaCabeceraBean tarjaCabeceraBean;
    /**
     * Lot code read from the activity when the view is built; it starts every request path.
     */
    public int LteCod;
    /**
     * Number of rows that came from the server in the last row reload. Rows at this index or later
     * were added on the device and are not stored yet.
     */
    private int tarjaListServerSize;

    ActaActivity actaActivity;

    /**
     * True while the tally is finalized and false while it can be edited. Each change is followed
     * by updateListTarja, so the rows are rebuilt with this fragment after the new value is set.
     */
    public boolean blockTarjaList = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // actaActivity is only set in onCreateView, so the check skips hints that arrive before
        // the view exists. When the tally panel is already showing, the header is fetched again so
        // its lock state and fields follow the server.
        if(isVisibleToUser) {
            if(actaActivity!=null) {
                et_focusHere.requestFocus();
                if(ll_tarja.getVisibility() == View.VISIBLE) {
                    reloadTarjaCabecera(null, true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_acta_tarja, container, false);
        // The host must be an ActaActivity; its olBean gives the lot code here and, later, the
        // boss flag and lot state.
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());
        nsv_actaTarja = view.findViewById(R.id.nsv_actaTarja);
        ll_listContenedores = view.findViewById(R.id.ll_listContenedores);
        ll_tarja = view.findViewById(R.id.ll_tarja);
        // The tally panel stays hidden until a row reply for a chosen container arrives, so the
        // container list is the starting view.
        ll_tarja.setVisibility(View.GONE);
        lv_contenedores = view.findViewById(R.id.lv_contenedores);
        lv_tarja = view.findViewById(R.id.lv_tarja);
        ib_listContenedores = view.findViewById(R.id.ib_listContenedores);
        ib_listContenedores.setOnClickListener(this);
        // The empty-result image is added to the container panel here and shown only when a
        // container reply has no items.
        iv_notResults = utils.imageNotFound(false);
        iv_notResults.setVisibility(View.GONE);
        ll_listContenedores.addView(iv_notResults);
        tv_nroContenedor = view.findViewById(R.id.tv_nroContenedor);
        et_focusHere = view.findViewById(R.id.et_focusHere);
        et_fecha = view.findViewById(R.id.et_fecha);
        // The date field takes no typing; a click on it opens the date picker through
        // onClickOrFocusToSelector.
        editTextSelector(et_fecha);
        et_cuadrilla = view.findViewById(R.id.et_cuadrilla);
        et_tara = view.findViewById(R.id.et_tara);
        et_payload = view.findViewById(R.id.et_payload);
        et_observaciones = view.findViewById(R.id.et_observaciones);
        // Caps the observations text at 500 characters.
        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones, 500));
        tv_totalSacos = view.findViewById(R.id.tv_totalSacos);
        ib_addTarja = view.findViewById(R.id.ib_addTarja);
        ib_addTarja.setOnClickListener(this);
        btn_finalizar = view.findViewById(R.id.btn_finalizar);
        btn_finalizar.setOnClickListener(this);
        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        btn_desbloquear.setVisibility(View.GONE);
        btn_previewPDF = view.findViewById(R.id.btn_previewPDF);
        btn_previewPDF.setOnClickListener(this);
        ll_msg = view.findViewById(R.id.ll_msg);
        ll_msg.setVisibility(View.GONE);
        tv_msg = view.findViewById(R.id.tv_msg);
        // Two requests go out together: the container list and the warning banner text.
        reloadListContenedor(null,true);
        msgAlertTarja(null,true);

        // Focus is parked on a field that accepts no keys, so no form field grabs focus when the
        // page opens.
        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);

        return view;
    }

    @Override
    public void wsResponse(JSONObject response, String tag) {
        JSONObject data;
        try {
            // For a header save, status 1 and status 0 both show the server message as a success
            // snackbar (with a different last flag) and reload the header, so the lock state
            // follows the server. Any other status shows an error dialog.
            if (tag.equals("save")) {
                if (response.getInt("status") == 1) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                    reloadTarjaCabecera(null, true);
                } else if (response.getInt("status") == 0)
                {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadTarjaCabecera(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (tag.equals("reloadTarjaCabecera")) {
                // Status 1 means this container's tally is finalized. The form is disabled, rows
                // are locked and finalize is hidden. Unlock is offered only to a boss, and only
                // when the lot state is not 3.
                if (response.getInt("status") == 1) {
                    Utils.disableEnableControls(false, ll_tarja);
                    blockTarjaList = true;
                    updateListTarja();
                    btn_finalizar.setVisibility(View.GONE);
                    if(actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }
                    ib_listContenedores.setEnabled(true);
                    ib_listContenedores.setClickable(true);
                    actaActivity.showBottomNavigationView(false);
                    // The header object is rebuilt as a fresh JSONObject from its text before it
                    // fills the form. The rows are requested next, and that reply is what makes
                    // the tally panel visible.
                    data = response.getJSONObject("data");
                    data = new JSONObject(data.toString());
                    reloadTarjaCabecera(data, false);
                    reloadListTarja(null, true);
                } else if (response.getInt("status") == 0) {
                    blockTarjaList = false;
                    if(btn_desbloquear.getVisibility() == View.VISIBLE) {
                        btn_desbloquear.setVisibility(View.GONE);
                    }
                    btn_finalizar.setVisibility(View.VISIBLE);
                    btn_finalizar.setEnabled(true);
                    btn_finalizar.setClickable(true);
                    Utils.disableEnableControls(true, ll_tarja);
                    updateListTarja();
                    actaActivity.showBottomNavigationView(true);
                    data = response.getJSONObject("data");
                    data = new JSONObject(data.toString());
                    reloadTarjaCabecera(data, false);
                    reloadListTarja(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (tag.equals("reloadListTarja")) {
                // Row reply: status 0 carries the row array, and anything else is shown as an
                // error.
                if (response.getInt("status") == 0) {
                    System.out.println(response.toString());
                    reloadListTarja(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (tag.equals("saveTarja")) {
                // After a row is saved or deleted on the server, the whole row list is fetched
                // again. This also drops unsaved local rows and resets tarjaListServerSize.
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListTarja(null, true);
                    tv_totalSacos.requestFocus();
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (tag.equals("deleteTarja")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListTarja(null, true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (tag.equals("reloadListContenedor")) {
                // The container reply is used without checking its status.
                reloadListContenedor(response.getJSONArray("data"),false);
            } else if (tag.equals("msgAlertTarja")) {
                // Status -1 shows the server's warning text in the banner; any other status hides
                // it.
                if(response.getInt("status") == -1) {
                    msgAlertTarja(response.getString("msg"),false);
                } else {
                    ll_msg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Si el acta de embarque está bloqueada, ocultar los botones desbloquear y finalizar
        if(actaActivity.blockActaEmbarque)
        {
            // This check runs after every reply, including one whose handling threw, so it
            // overrides the button visibility set in the branches above.
            btn_desbloquear.setVisibility(View.GONE);
            btn_finalizar.setVisibility(View.GONE);
        }
    }

    /**
     * Routes clicks from the buttons and from the date field; ids not listed fall through to the
     * selector handler.
     */
    public void onClick(View sender) {
        switch (sender.getId()) {
            case R.id.ib_listContenedores: {
                // Going back to the container list hides the tally panel and refreshes both the
                // containers and the warning banner.
                ll_listContenedores.setVisibility(View.VISIBLE);
                ll_tarja.setVisibility(View.GONE);
                actaActivity.showBottomNavigationView(false);
                reloadListContenedor(null,true);
                msgAlertTarja(null,true);
                break;
            }
            case R.id.ib_addTarja:
                addTarja();
                break;
            case R.id.btn_finalizar:
                // Finalizing needs confirmation. The confirm button dismisses the dialog and calls
                // save with fin true, which still validates before sending.
                String dialogMsg = "Desea finalizar la tarja del contenedor?";
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), dialogMsg, "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dialog.dismiss();
                        save(true);
                    }
                });
                break;
            case R.id.btn_desbloquear:
                // Unlocking only changes the local views: controls and rows become editable and
                // finalize reappears. Nothing is sent to the server until the next save.
                Utils.disableEnableControls(true, ll_tarja);
                btn_desbloquear.setVisibility(View.GONE);
                btn_finalizar.setClickable(true);
                btn_finalizar.setVisibility(View.VISIBLE);
                blockTarjaList = false;
                updateListTarja();
                actaActivity.showBottomNavigationView(true);
                break;
            case R.id.btn_previewPDF:
                // Opens the PDF preview with an empty tarja extra.
                Intent intent = new Intent(getContext(), PreviewPDFActivity.class);
                intent.putExtra("tarja", "");
                getContext().startActivity(intent);
                break;
            default:
                onClickOrFocusToSelector(sender);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only gaining focus reacts; losing focus is ignored.
        if (focused) {
            onClickOrFocusToSelector(view);
        }
    }

    public void onClickOrFocusToSelector(View view) {
        if (view != null) {
            // Only the date field has a selector; it opens the date picker that writes into
            // et_fecha.
            if (view.getId() == R.id.et_fecha) {
                utils.getFecha(et_fecha);
            }
        }
    }

    /**
     * Fetches the containers of the lot. On the reply it rebuilds the list, adapter and click
     * handler from scratch.
     */
    public void reloadListContenedor(JSONArray data, boolean reload) {
        if (reload) {
            new WS(getContext(), "GET", "olcontenedor/" + LteCod, "", this, "reloadListContenedor");
        } else {
            try {
                ContenedorBean itemContenedorBean;
                tarjaContenedorList = new ArrayList<>();

                for (int i = 0; i < data.length(); i++) {
                    // org.json returns the text null for a JSON null, so a container without a
                    // sack count shows 0. For example, sacos null becomes 0, while 120 stays 120.
                    String sacos = "null".equals(data.getJSONObject(i).getString("sacos")) ? "0" : data.getJSONObject(i).getString("sacos");
                    itemContenedorBean = new ContenedorBean(data.getJSONObject(i).getInt("AleCod"), data.getJSONObject(i).getString("OriCod"),
                            data.getJSONObject(i).getString("AleTipCod"), data.getJSONObject(i).getString("AleNum"),
                            data.getJSONObject(i).getString("AlePso"), sacos, data.getJSONObject(i).getString("tarjado"),
                            data.getJSONObject(i).getString("precintado"), null, null, data.getJSONObject(i).getBoolean("finTarja"));
                    tarjaContenedorList.add(itemContenedorBean);
                }

                tarjaContenedorAdapter = new TarjaContenedorAdapter(getContext(), tarjaContenedorList);
                lv_contenedores.setAdapter(tarjaContenedorAdapter);
                // The list height is recomputed so the whole list shows inside the scroll view.
                utils.updateListViewHeight(lv_contenedores);
                if (tarjaContenedorList.size() == 0) {
                    iv_notResults.setVisibility(View.VISIBLE);
                }

                // Picking a container stores it and requests its header and the warning banner;
                // the header reply in turn requests the rows.
                lv_contenedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        contenedorSelected = tarjaContenedorList.get(position);
                        reloadTarjaCabecera(null, true);
                        msgAlertTarja(null,true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the header of the selected container. With data, it maps the header with Gson and
     * fills the form fields.
     */
    public void reloadTarjaCabecera(JSONObject data, boolean reload) {
        if (reload) {
            new WS(getContext(), "GET", "ol/" + LteCod + "/tarja/" + contenedorSelected.getAleCod() + "/cabecera", "", this, "reloadTarjaCabecera");
        } else {
            tarjaCabeceraBean = new Gson().fromJson(data.toString(), TarjaCabeceraBean.class);

            // When the stored date gives no text, today's local date is shown instead, so a new
            // tally starts dated today.
            et_fecha.setText(utils.datePart(tarjaCabeceraBean.getTarjaFecha(),false));
            if(et_fecha.getText().toString().isEmpty()) {
                et_fecha.setText(Utils.getLocalDate());
            }

            et_cuadrilla.setText(tarjaCabeceraBean.getTarjaCuadrilla() == null ? "" : tarjaCabeceraBean.getTarjaCuadrilla());
            // Tara and payload are shown through Utils.toKG, while save stores the typed text
            // through Utils.toTM. A missing value leaves the field empty.
            et_tara.setText(tarjaCabeceraBean.getTarjaTara() == null ? "" : Utils.toKG(tarjaCabeceraBean.getTarjaTara()));
            et_payload.setText(tarjaCabeceraBean.getTarjaPayload() == null ? "" : Utils.toKG(tarjaCabeceraBean.getTarjaPayload()));
            et_observaciones.setText(tarjaCabeceraBean.getTarjaObs() != null?tarjaCabeceraBean.getTarjaObs():"");

            et_focusHere.requestFocus();
        }
    }

    /**
     * Requests the rows of the selected container. With data, it shows the tally panel in place of
     * the container list and rebuilds the rows.
     */
    public void reloadListTarja(JSONArray data, boolean reload) {
        if (reload) {
            new WS(getContext(), "GET", "ol/" + LteCod + "/tarja/" + contenedorSelected.getAleCod(), "", this, "reloadListTarja");
        } else {
            try {
                ll_tarja.setVisibility(View.VISIBLE);
                ll_listContenedores.setVisibility(View.GONE);
                tv_nroContenedor.setText(contenedorSelected.getAleNum());

                TarjaBean itemTarjaBean;
                tarjaList = new ArrayList<>();

                for (int i = 0; i < data.length(); i++) {
                    // Plate and number text are trimmed as each row is read.
                    itemTarjaBean = new TarjaBean(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getInt("RumCod"),
                            data.getJSONObject(i).getString("AleRumPlaca").trim(), data.getJSONObject(i).getString("numRum").trim(),
                            data.getJSONObject(i).getInt("AleRumCnt"));
                    tarjaList.add(itemTarjaBean);
                }
                // Every row just loaded came from the server, so the server row count equals the
                // list size and any open row options are closed.
                tarjaListServerSize = tarjaList.size();
                rowSelectedOptions = -1;
                tarjaAdapter = new TarjaAdapter(getContext(), tarjaList, this);
                lv_tarja.setAdapter(tarjaAdapter);
                utils.updateListViewHeight(lv_tarja);
                totalSacos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the warning banner, or, when given a message, shows it in the banner.
     */
    public void msgAlertTarja(String msg, boolean reload) {
        if (reload) {
            new WS(getContext(), "GET", "ol/" + LteCod + "/tarja/aviso", null, this, "msgAlertTarja");
        } else {
            try {
                ll_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addTarja() {
        // Adds a blank row only when no unsaved row exists, that is, when the list still holds
        // exactly the server rows. For example, with 4 server rows and 4 in the list, a row is
        // added at index 4 with its options open. With 5 in the list, the user is told to save
        // first.
        if (tarjaListServerSize == tarjaList.size()) {
            // The id new becomes the last path segment when this row is saved, for example
            // ol/12/tarja/5/new for lot 12 and container 5.
            tarjaList.add(new TarjaBean("new", 0, "", "", 0));
            rowSelectedOptions = tarjaList.size() - 1;
            updateListTarja();
            nsv_actaTarja.fullScroll(View.FOCUS_DOWN);
        } else {
            new MsgDialog(getContext(), "info", "Existe una fila con datos sin guardar. Termine de guardar los cambios para agregar una nueva fila.", false);
        }
    }

    /**
     * Posts the row as JSON to a path ending in its id. It then closes the row options and clears
     * the pending edit button right away, before the reply; the reply reloads all rows.
     */
    public void saveTarja(Object dataTarja, int position) {
        TarjaBean itemTarja = (TarjaBean) dataTarja;
        String rumId = itemTarja.getId();
        String payload = new Gson().toJson(itemTarja);
        new WS(getContext(), "POST", "ol/" + LteCod + "/tarja/" + contenedorSelected.getAleCod() + "/" + rumId, payload, this, "saveTarja");

        rowSelectedOptions = -1;
        tarjaAdapter.ib_editSelected = null;
    }

    public void copyTarja(TarjaBean itemTarjaBean, int position) {
        // Rows not yet saved cannot be duplicated. For a saved row, the sack count of the given
        // bean is set to zero, and that same bean object is appended, opened for editing and
        // scrolled into view.
        if (isLocalTarja(position)) {
            new MsgDialog(getContext(), "info", "No se puede duplicar una fila que no ha sido registrada en el sistema.", false);
        } else {
            itemTarjaBean.setAleRumCnt(0);
            tarjaList.add(itemTarjaBean);
            rowSelectedOptions = tarjaList.size() - 1;
            updateListTarja();
            nsv_actaTarja.fullScroll(View.FOCUS_DOWN);
        }
    }

    public void deleteTarja(int i, boolean confirmation) {
        // Without confirmation it asks first and, on confirm, calls itself with true. A local row
        // is simply removed from the list. A server row is posted to its eliminar path with the
        // row as JSON, and the reply reloads the list.
        if (confirmation) {
            try {
                if (isLocalTarja(i)) {
                    tarjaList.remove(i);
                    updateListTarja();
                } else {
                    int AleCod = contenedorSelected.getAleCod();
                    int RumCod = tarjaList.get(i).getRumCod();
                    String payloadDelete = new Gson().toJson(tarjaList.get(i));
                    System.out.println(payloadDelete.toString());
                    new WS(getContext(), "POST", "ol/" + LteCod + "/tarja/" + AleCod + "/" + RumCod + "/eliminar", payloadDelete.toString(), this, "deleteTarja");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String dialogMsg = "Desea eliminar este registro";
            final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), dialogMsg, "delete");
            confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTarja(i, true);
                    confirmDialog.dialog.dismiss();
                }
            });
        }
    }

    public void updateListTarja() {
        // Rebuilds the adapter from the current list so changes to rowSelectedOptions or
        // blockTarjaList take effect, then refits the height and recounts sacks. It does nothing
        // before the first row reply.
        if (tarjaList != null) {
            tarjaAdapter = new TarjaAdapter(getContext(), tarjaList, this);
            lv_tarja.setAdapter(tarjaAdapter);
            utils.updateListViewHeight(lv_tarja);
            totalSacos();
        }
    }

    public void totalSacos() {
        int total = 0;

        // Sums the sack counts of all rows, saved or not. For example, rows of 10, 25 and 0 show
        // Total sacos: 35.
        for (int i = 0; i < tarjaList.size(); i++) {
            total += tarjaList.get(i).getAleRumCnt();
        }
        tv_totalSacos.setText("Total sacos: " + total);
    }

    public void save(boolean fin) {
        // Copies the form into the loaded header and posts it; with fin true, the post carries
        // fin=true and is sent only after the checks pass. It does nothing before a header has
        // loaded.
        if(tarjaCabeceraBean != null) {
            String dialogMsg = "";
            tarjaCabeceraBean.setTarjaCuadrilla(et_cuadrilla.getText().toString());
            tarjaCabeceraBean.setTarjaTara(Utils.toTM(et_tara.getText().toString()));
            tarjaCabeceraBean.setTarjaPayload(Utils.toTM(et_payload.getText().toString()));
            tarjaCabeceraBean.setTarjaFecha(utils.parseAndFormatFecha(et_fecha.getText().toString(), ""));
            tarjaCabeceraBean.setTarjaObs(et_observaciones.getText().toString());

            String payloadTarjaCabecera = new Gson().toJson(tarjaCabeceraBean);

            if (fin) {
                //VALIDACIÓN ANTES DE FINALIZAR
                if (Utils.isNullOrEmpty(tarjaCabeceraBean.getTarjaFecha())) {
                    dialogMsg = "Ingrese la fecha";
                } else if (Utils.isNullOrEmpty(tarjaCabeceraBean.getTarjaCuadrilla())) {
                    dialogMsg = "Ingrese la cuadrilla";
                } else if (Utils.isNullOrEmpty(tarjaCabeceraBean.getTarjaTara())) {
                    dialogMsg = "Ingrese la tara";
                } else if (Utils.isNullOrEmpty(tarjaCabeceraBean.getTarjaPayload())) {
                    dialogMsg = "Ingrese el payload";
                }

                // A row still being edited blocks finalizing, as does any missing value; when both
                // apply, the missing value is reported.
                if (dialogMsg.isEmpty() && tarjaAdapter.ib_editSelected == null) {
                    int AleCod = contenedorSelected.getAleCod();
                    new WS(getContext(), "POST", "ol/" + LteCod + "/tarja/" + AleCod + "/cabecera?fin=true", payloadTarjaCabecera, this, "save");
                } else if (!dialogMsg.isEmpty()) {
                    new MsgDialog(getContext(), "error", dialogMsg, false);
                } else if (tarjaAdapter.ib_editSelected != null) {
                    new MsgDialog(getContext(), "info", "Existe una fila con datos sin guardar. Termine de guardar los cambios e intente finalizar nuevamente.", false);
                }
            } else {
                // For a plain save, a row still being edited is handled by clicking its edit
                // button, and the header is not posted in this call.
                if (tarjaAdapter.ib_editSelected != null) {
                    tarjaAdapter.ib_editSelected.performClick();
                } else {
                    int AleCod = contenedorSelected.getAleCod();
                    new WS(getContext(), "POST", "ol/" + LteCod + "/tarja/" + AleCod + "/cabecera", payloadTarjaCabecera, this, "save");
                }
            }
        }
    }

    public void hideOrShowOptions(int i) {
        // Opens the options of row i, or closes them all with -1, by rebuilding the list.
        rowSelectedOptions = i;
        updateListTarja();
    }

    public boolean isLocalTarja(int i) {
        // A row is local when its index is at or after the server row count. For example, with 3
        // server rows, index 3 is local and index 2 is stored.
        return i >= tarjaListServerSize;
    }

    public void editTextSelector(EditText editWithSelector) {
        // Makes a field act as a picker: clicks go to onClick and typing is disabled.
        editWithSelector.setOnClickListener(this);
        editWithSelector.setKeyListener(null);
        editWithSelector.setActivated(false);
    }
}
