/*
 * Drives the general tab of an empty-container record: it reads the lot and record codes from the
 * shared olBean, then either builds a blank container-type checklist (record code 0) or asks the
 * web service for the saved record and fills the form from it. Web service replies come back
 * through wsResponse, which uses the param tag to tell a load from a save. save gathers the form
 * into actaGeneralBean and posts it, and a successful save triggers a fresh load. A record state
 * of 3 locks the controls and hides the activity's save button.
 */
package pe.elmelix.mineral.fragments;

import static pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity.olBean;
import static pe.elmelix.mineral.utils.Utils.disableEnableControls;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.adapters.CheckListAdapter;
import pe.elmelix.mineral.beans.ActaGeneralContVacioBean;
import pe.elmelix.mineral.beans.CheckboxStatus;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Serves as its own click, focus and web-service callback, so every request made here reports back
 * to wsResponse.
 */
public class ActaGeneralContVaciosFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    private ActaContenedoresVaciosActivity actaActivity;

    public EditText et_focusHere;
    public ListView lv_tipoContenedores;
    private CheckListAdapter tipoContenedoresAdapter;
    Utils utils;
    /**
     * Lot code parsed from olBean when the view is created; every service path is built from it.
     */
    private int LteCod;
    /**
     * Zero means the record has not been saved yet. It is replaced by the code the server returns
     * after the first save.
     */
    public int AdeCod;
    /**
     * Static so other classes can reach these fields. onDestroyView nulls them so they do not keep
     * the released view alive.
     */
    public static TextInputEditText et_lugar_inps, et_booking, et_equipo, et_mercaderioa, et_tipo;

    public static TextInputEditText et_destino;
    public static LinearLayout ll_color, ll_material;
    AppCompatCheckBox chb_forrados, chb_ventilas;
    /**
     * Static record bean. For an existing record, datosEnvio edits the bean loaded by reloadUI, so
     * values this tab does not show (such as CIE fields) go back in the POST.
     */
    public static ActaGeneralContVacioBean actaGeneralBean;
    NestedScrollView nsv_general;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_general_cont_vacio, container, false);
        actaActivity = (ActaContenedoresVaciosActivity) getActivity();
        // parseInt throws if olBean holds a non-numeric code, so the view cannot be built without
        // valid codes.
        LteCod = Integer.parseInt(olBean.getLteCod());
        AdeCod = Integer.parseInt(olBean.getAdeCod());
        utils = new Utils(getContext());
        nsv_general = view.findViewById(R.id.nsv_general);
        et_focusHere = view.findViewById(R.id.et_focusHere);
        et_lugar_inps = view.findViewById(R.id.et_lugar_inps);
        et_mercaderioa = view.findViewById(R.id.et_mercaderioa);
        et_destino = view.findViewById(R.id.et_destino);
        editTextSelector(et_destino);
        et_booking = view.findViewById(R.id.et_booking);
        et_equipo = view.findViewById(R.id.et_equipo);
        lv_tipoContenedores = view.findViewById(R.id.lv_tipoContenedores);
        chb_forrados = view.findViewById(R.id.chb_forrados);
        chb_ventilas = view.findViewById(R.id.chb_ventilas);

        // For an existing record the fields are filled later, when the GET response arrives in
        // wsResponse.
        if (AdeCod == 0) {
            NewActa();
            CompleBean.setCVaddNew(false);
        } else reloadUI(null, true);


        actaActivity.refreshListOL = true;
        // When the activity has blocked the record, every control inside the scroll view is
        // disabled.
        if (actaActivity.blockActaEmbarque) disableEnableControls(false, nsv_general);

        if (getActivity() instanceof ActaContenedoresVaciosActivity) {
            ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
            // These olBean values show until a reloadUI response overwrites them with the saved
            // record's values.
            et_lugar_inps.setText(olBean.getProcedencia());
            et_booking.setText(olBean.getBooking());
        }

        // Parking focus on this key-less field keeps it off et_destino, whose focus listener would
        // open the selector dialog.
        et_focusHere.requestFocus();
        et_focusHere.setKeyListener(null);
        ValidarEstado();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onCreateView has found the view.
        if (isVisibleToUser && et_focusHere != null) et_focusHere.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        et_lugar_inps = null;
        et_booking = null;
        et_equipo = null;
        et_mercaderioa = null;
        et_tipo = null;
        et_destino = null;
        ll_color = null;
        ll_material = null;
    }

    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus opens the selector; losing it does nothing.
        if (b) onClickOrFocusToSelector(view);
    }

    @Override
    public void wsResponse(JSONObject response, String param) {
        try {
            // Load replies carry the record as the first object of the data array. Any other tag
            // is treated as a save reply.
            if (param == "reloadUI") {
                if (response.getInt("status") == 0)
                    reloadUI(new JSONArray(response.getJSONArray("data").toString()).getJSONObject(0), false);
                else
                    new MsgDialog(getContext(), "error", response.getString("msg"), true);
            } else if (response.getInt("status") == 0) {
                // On the first save the server returns the new record code in data. Storing it
                // sends later saves to the update endpoint and lets the reload fetch the record.
                if (AdeCod == 0) {
                    AdeCod = response.getInt("data");
                    olBean.setAdeCod("" + AdeCod);
                }
                actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                // Re-fetches so the form shows what the server stored.
                reloadUI(null, true);
            } else
                new MsgDialog(getContext(), "error", response.getString("msg"), false);
        } catch (Exception error) {
            // Parse failures, such as a missing status key, are only printed and the form is left
            // unchanged.
            error.printStackTrace();
        }

    }

    // OnClick method
    public void onClickOrFocusToSelector(View view) {
        // Only et_destino opens a dialog; "PTOCOD" is the same master list reloadUI uses to turn
        // the port code into a name.
        if (view != null && view.getId() == R.id.et_destino)
            new SelectOptionDialog(getContext(), "PTOCOD", view, true, null);
    }

    public void reloadUI(JSONObject response, boolean refreshData) {
        if (refreshData) {
            // The reply returns through wsResponse tagged "reloadUI", which calls back here with
            // refreshData false to fill the form.
            new WS(getContext(), "GET", "acv/" + LteCod + "/obtenerActa/" + AdeCod, null, this, "reloadUI");
        } else {
            actaGeneralBean = new Gson().fromJson(response.toString(), ActaGeneralContVacioBean.class);
            // The record's AdeEst becomes the lot state in olBean; state 3 marks the record as
            // blocked.
            olBean.setLteEst(Integer.parseInt(actaGeneralBean.getAdeEst()));

            if (olBean.getLteEst() == 3) {
                actaActivity.blockActaEmbarque = true;
                disableEnableControls(false, nsv_general);
                ValidarEstado();
            }

            olBean.setAdeCod("" + actaGeneralBean.getAdeCod());


            //////////INICIO CIE

            try {
                // A null CIE value makes toString throw, and the catch then blanks all three
                // fields. For example, a null CieDias also clears a non-empty CieObs. Non-empty
                // values are written back unchanged.
                if (actaGeneralBean.getCieDias().toString().length() != 0) {
                    String cieDias = "" + actaGeneralBean.getCieDias();
                    actaGeneralBean.setCieDias(cieDias);
                } else actaGeneralBean.setCieDias("");

                if (actaGeneralBean.getCieObs().toString().length() != 0) {
                    String cieObs = "" + actaGeneralBean.getCieObs();
                    actaGeneralBean.setCieObs(cieObs);
                } else actaGeneralBean.setCieObs("");

                if (actaGeneralBean.getCieFtot().toString().length() != 0) {
                    String cieFtot = "" + actaGeneralBean.getCieFtot();
                    actaGeneralBean.setCieFtot(cieFtot);
                }
                else actaGeneralBean.setCieFtot("") ;
            } catch (Exception e) {
                actaGeneralBean.setCieDias("");
                actaGeneralBean.setCieObs("");
                actaGeneralBean.setCieFtot("");
                e.printStackTrace();
            }


            ///////////FIN CIE


            et_lugar_inps.setText(((actaGeneralBean.getProcedencia() != null && !actaGeneralBean.getProcedencia().equals("null") && !actaGeneralBean.getProcedencia().trim().equals("")) ? actaGeneralBean.getProcedencia().trim() : ""));
            // The field shows the port name from preferences while the content description keeps
            // the raw code. datosEnvio reads the description, so the code, not the name, is sent.
            et_destino.setText((actaGeneralBean.getPuertoDestino() == null) ? "" : AppPreferences.getNameItemMaster(getContext(),"PTOCOD",actaGeneralBean.getPuertoDestino().trim()));
            et_destino.setContentDescription((actaGeneralBean.getPuertoDestino() == null) ? "" : actaGeneralBean.getPuertoDestino().trim());
            // As with procedencia, the literal text "null" is treated as empty.
            et_booking.setText((actaGeneralBean.getBooking() != null && !actaGeneralBean.getBooking().toString().equals("null") && !actaGeneralBean.getBooking().toString().trim().equals("")) ? actaGeneralBean.getBooking().trim() : "");
            et_equipo.setText("STACKER");
            et_equipo.setEnabled(false);
            // A box is checked only for the exact string "true"; null or any other text leaves it
            // unchecked.
            if (actaGeneralBean.getForrado() == null) chb_forrados.setChecked(false);
            else {
                if (actaGeneralBean.getForrado().equals("true")) chb_forrados.setChecked(true);
                else chb_forrados.setChecked(false);
            }
            if (actaGeneralBean.getVentilasSelladas() == null) {
                chb_ventilas.setChecked(false);
            } else {
                if (actaGeneralBean.getVentilasSelladas().equals("true")) chb_ventilas.setChecked(true);
                else chb_ventilas.setChecked(false);
            }

            try {
                // The saved selection marks its items in the ALECON checklist. A null selection
                // falls back to an empty string, so nothing is marked.
                String selection = (actaGeneralBean.getTipoCont() != null) ? actaGeneralBean.getTipoCont() : "";
                List<CheckboxStatus> listCheckbox = Utils.generateChecklistStatus(getContext(), "ALECON", selection);
                tipoContenedoresAdapter = new CheckListAdapter(getContext(), listCheckbox);
                lv_tipoContenedores.setAdapter(tipoContenedoresAdapter);
                utils.updateListViewHeight(lv_tipoContenedores);
                // Blocked records also lock the checklist, which the field-by-field disabling in
                // ValidarEstado does not touch.
                if (olBean.getLteEst() == 3) lv_tipoContenedores.setEnabled(false);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }


    //OnSave methods
    public void save() {
        datosEnvio();
    }

    public void datosEnvio() {

        Log.w("AdeCod", ":::::" + AdeCod);
        // Nothing is sent until the checklist has been built by NewActa or reloadUI.
        if (tipoContenedoresAdapter == null) return;
        // New records get a fresh bean with empty CIE and origin values and weight "0". Existing
        // records keep the bean loaded by reloadUI.
        if (AdeCod == 0) {
            actaGeneralBean = new ActaGeneralContVacioBean();
            actaGeneralBean.setCieFtot("");
            actaGeneralBean.setLteCod(LteCod+"");
            actaGeneralBean.setOriCod("");
            actaGeneralBean.setLtePso("0");
            actaGeneralBean.setAdeCod(AdeCod+"");
            actaGeneralBean.setCieDias("");
            actaGeneralBean.setCieObs("");
            actaGeneralBean.setTipoProt("");
        }

        if (et_lugar_inps.getText().toString().length() > 0) {
            actaGeneralBean.setProcedencia(""+et_lugar_inps.getText().toString());
        } else {
            actaGeneralBean.setProcedencia("");
        }


        try {
            // The content description holds the port code set by reloadUI or by the selector. If
            // it is null, toString throws and an empty destination is sent.
            actaGeneralBean.setPuertoDestino(""+et_destino.getContentDescription().toString());
        } catch (Exception e) {
            actaGeneralBean.setPuertoDestino("");
        }

        if (et_booking.getText().toString().length() > 0) {
            actaGeneralBean.setBooking(""+et_booking.getText().toString());
        } else {
            actaGeneralBean.setBooking("");
        }

        // Booleans are stored as "true"/"false" strings, the same form reloadUI checks when it
        // loads them.
        actaGeneralBean.setForrado("" + chb_forrados.isChecked());
        actaGeneralBean.setVentilasSelladas("" + chb_ventilas.isChecked());
        actaGeneralBean.setMotReAbrir("");
        actaGeneralBean.setTipoCont(Utils.getCheckListItemsSelected(tipoContenedoresAdapter.checkboxStatusList));
        actaGeneralBean.setAdeCod(""+AdeCod);
        // The text "null" and null both become empty strings, so the JSON never carries "null" as
        // a date.
        String CieFfin = (actaGeneralBean.getCieFfin() != null && !actaGeneralBean.getCieFfin().equals("null") && !actaGeneralBean.getCieFfin().equals("")) ? actaGeneralBean.getCieFfin().toString() : "";
        String CieFini = (actaGeneralBean.getCieFini() != null && !actaGeneralBean.getCieFini().equals("null") && !actaGeneralBean.getCieFini().equals("")) ? actaGeneralBean.getCieFini().toString() : "";
        actaGeneralBean.setCieFfin(""+CieFfin);
        actaGeneralBean.setCieFini(""+CieFini);

        String data = (new Gson()).toJson(actaGeneralBean);

        // New records post to /guardar/5 and existing ones to /guardar/1. Both replies are tagged
        // "edit" and take the save branch of wsResponse.
        if (AdeCod == 0) {
            new WS(getContext(), "POST", "acv/" + LteCod + "/guardar/5", data, this, "edit");
        } else {
            new WS(getContext(), "POST", "acv/" + LteCod + "/guardar/1", data, this, "edit");
        }
    }


    // OnClick listeners

    public void editTextSelector(EditText editText) {
        // The field opens the selector on click and on focus, and with no key listener it can only
        // be set through the dialog.
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    public void ValidarEstado() {
        // Sets the shared CompleBean filter to 2 on every call, whatever the state.
        CompleBean.setFiltro(2);

        if (getActivity() instanceof ActaContenedoresVaciosActivity) {
            ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
            Log.w("genral", "Estado::::" + olBean.getLteEst());
            // State 3 disables the inputs and hides the save button. Any other state re-enables
            // them.
            if (olBean.getLteEst() == 3) {
                et_lugar_inps.setEnabled(false);
                et_mercaderioa.setEnabled(false);
                et_destino.setEnabled(false);
                et_booking.setEnabled(false);
                et_equipo.setEnabled(false);
                chb_forrados.setEnabled(false);
                chb_ventilas.setEnabled(false);
                nsv_general.setEnabled(false);
                nsv_general.setClickable(false);
                ActaContenedoresVaciosActivity.showButtonSave(false);

            } else {
                et_lugar_inps.setEnabled(true);
                et_mercaderioa.setEnabled(true);
                et_destino.setEnabled(true);
                et_booking.setEnabled(true);
                // Equipo stays disabled in both branches because its value is fixed to STACKER.
                et_equipo.setEnabled(false);
                chb_forrados.setEnabled(true);
                chb_ventilas.setEnabled(true);
                nsv_general.setEnabled(true);
                nsv_general.setClickable(true);
                ActaContenedoresVaciosActivity.showButtonSave(true);
            }

        }
    }

    public void NewActa() {
        try {
            // An empty selection builds the checklist with nothing marked. Failures are swallowed,
            // so the adapter can stay null and datosEnvio then sends nothing.
            List<CheckboxStatus> listCheckbox = Utils.generateChecklistStatus(getContext(), "ALECON", "");
            tipoContenedoresAdapter = new CheckListAdapter(getContext(), listCheckbox);
            lv_tipoContenedores.setAdapter(tipoContenedoresAdapter);
            utils.updateListViewHeight(lv_tipoContenedores);
            if (olBean.getLteEst() == 3) lv_tipoContenedores.setEnabled(false);
        } catch (Exception e) {
        }
        // Matches reloadUI, which also fixes equipo to STACKER, so new and existing records look
        // the same.
        et_equipo.setText("STACKER");
        et_equipo.setEnabled(false);
    }


}
