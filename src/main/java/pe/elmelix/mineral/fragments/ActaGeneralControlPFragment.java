/*
 * Loads, shows and saves the general data of a weight-control acta for the lot held by the host
 * activity. onCreateView sends a GET for the record, and wsResponse receives the reply under the
 * tag "reloadUI" and passes its data to reloadUI. reloadUI fills the fields, showing each catalog
 * item's name as text and keeping its raw code in the content description. The four selector
 * fields take no typing and open a SelectOptionDialog on click or focus instead. save copies the
 * fields back into the static actaGeneralBean and POSTs it as JSON, and a successful reply reloads
 * the form, so save needs a completed load first.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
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

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.adapters.CheckListAdapter;
import pe.elmelix.mineral.beans.ActaGeneralControlPBean;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaGeneralControlPFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    //region widgets
    //region EditTextView
    public static TextInputEditText et_codigoPeso, et_pesoNormaOtro, et_mn, et_agtAduana, et_balanzaOficial, et_pesoNorma;
    /**
     * A focus sink. onFocusChange opens a dialog when a selector gains focus, so focus is parked
     * here to keep a selector from opening its dialog as the page appears.
     */
    public EditText et_focusHere;
    //endregion
    //region ListView
    private ListView lv_tipoContenedores, lv_ubicacion, lv_zona, lv_sobre, lv_tipoSticker, lv_inspContenedorEst;
    //endregion
    //region LinearLayout
    public static LinearLayout ll_material, ll_color;
    //endregion
    //region CheckBox
    AppCompatCheckBox chb_ControlPeso;
    //endregion
    //region NestedScrollView
    NestedScrollView nsv_general;
    //endregion
    //endregion
    //region Adapters
    private CheckListAdapter tipoContenedoresAdapter, ubicacionAdapter, zonaAdapter, sobreAdapter, tipoStickerAdapter, inspContenedorEstAdapter;
    //endregion
    //region beans
    public static ActaGeneralControlPBean actaGeneralBean;

    //endregion
    private ActaControlPesosActivity actaActivity;
    /**
     * The lot code from the activity's olBean, used in both the load URL and the save URL.
     */
    private int LteCod;
    Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_general_control_p, container, false);
        // The host must be an ActaControlPesosActivity, or this cast throws ClassCastException.
        actaActivity = (ActaControlPesosActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());
        //region Find Views
        nsv_general = view.findViewById(R.id.nsv_general);
        et_focusHere = view.findViewById(R.id.et_focusHere);

        et_codigoPeso = view.findViewById(R.id.et_codigoPeso);
        et_pesoNormaOtro = view.findViewById(R.id.et_pesoNormaOtro);

        ll_material = view.findViewById(R.id.ll_material);
        ll_color = view.findViewById(R.id.ll_color);

        chb_ControlPeso = view.findViewById(R.id.chb_ControlPeso);
        //region editTextSelector
        et_mn = view.findViewById(R.id.et_mn);
        // Each selector becomes read-only, and its value can then come only from the option dialog
        // or from reloadUI.
        editTextSelector(et_mn);
        et_agtAduana = view.findViewById(R.id.et_agtAduana);
        editTextSelector(et_agtAduana);
        et_balanzaOficial = view.findViewById(R.id.et_balanzaOficial);
        editTextSelector(et_balanzaOficial);
        et_pesoNorma = view.findViewById(R.id.et_pesoNorma);
        editTextSelector(et_pesoNorma);
        //endregion
        lv_tipoContenedores = view.findViewById(R.id.lv_tipoContenedores);
        lv_ubicacion = view.findViewById(R.id.lv_ubicacion);
        lv_zona = view.findViewById(R.id.lv_zona);
        lv_sobre = view.findViewById(R.id.lv_sobre);
        lv_inspContenedorEst = view.findViewById(R.id.lv_inspContenedorEst);
        lv_tipoSticker = view.findViewById(R.id.lv_tipoSticker);
        //endregion

        reloadUI(null, true);
        et_focusHere.requestFocus();
        // Removing the key listener keeps the focus sink from accepting typed text.
        et_focusHere.setKeyListener(null);

        // Uses the activity's olBean state, not the state in the loaded bean, to enable the fields
        // and the save button.
        ValidarEstado();
        return view;
    }

    //region customMethods
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible moves focus; becoming hidden does nothing.
        if (isVisibleToUser) {
            // Cuando el fragment se vuelve visible, mover el foco al EditText
            if (et_focusHere != null) {
                et_focusHere.requestFocus();
            }
        }
    }

    //endregion
    //region Listeners
    @Override
    public void onClick(View view) {
        onClickOrFocusToSelector(view);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus opens a dialog; losing focus is ignored.
        if (b) {
            onClickOrFocusToSelector(view);
        }
    }

    //endregion
    //region WebServices
    @Override
    public void wsResponse(JSONObject result, String WSRespuesta) {
        // A status of 0 means success. The tag "reloadUI" marks a load reply, and any other tag,
        // such as "edit" from datosEnvio, is treated as a save reply.
        try {
            if ("reloadUI".equals(WSRespuesta)) {
                if (result.getInt("status") == 0) {
                    // The data object is copied into a new JSONObject before reloadUI parses it
                    // with Gson.
                    reloadUI(new JSONObject(result.getJSONObject("data").toString()), false);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), true);
                }
            } else {
                if (result.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", result.getString("msg"), true);
                    // After a successful save the form is fetched again, so it shows what the
                    // server stored.
                    reloadUI(null, true);
                } else {
                    new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            // A reply with no status, msg or data, or a bad state value in reloadUI, ends here
            // and the user is shown an error message. The form keeps its previous values.
            e.printStackTrace();
            new MsgDialog(getContext(), "error", "No se pudo procesar la respuesta del servidor", false);
        }

    }

    //endregion
    //region Functions
    //region ClickOrFocusSelector
    public void onClickOrFocusToSelector(View view) {
        // A null view is ignored, and an id with no case does nothing. Each case passes the view
        // and a catalog key that names the option list; the same keys are used for the name
        // lookups in reloadUI.
        if (view != null) {
            switch (view.getId()) {
                case R.id.et_mn:
                    new SelectOptionDialog(getContext(), "MN", view, true, null);
                    break;
                case R.id.et_agtAduana:
                    new SelectOptionDialog(getContext(), "AGEADU", view, false, null);
                    break;
                case R.id.et_balanzaOficial:
                    new SelectOptionDialog(getContext(), "LTEBALOFI", view, true, null);
                    break;
                case R.id.et_pesoNorma:
                    new SelectOptionDialog(getContext(), "NRMREGPES", view, false, null);
                    break;
                case R.id.et_norma:
                    new SelectOptionDialog(getContext(), "NRMLTE", view, false, null);
                    break;
                case R.id.et_material:
                    new SelectOptionDialog(getContext(), "MATEBL", view, false, null);
                    break;
                case R.id.et_color:
                    new SelectOptionDialog(getContext(), "COLEMB", view, false, null);
                    break;
                case R.id.et_tipoLuz:
                    new SelectOptionDialog(getContext(), "TIPLUZCON", view, false, null);
                    break;
                case R.id.et_tipoInspeccion:
                    new SelectOptionDialog(getContext(), "TIPINSCON", view, false, null);
                    break;
                case R.id.et_ptoDestino:
                    new SelectOptionDialog(getContext(), "PTOCOD", view, true, null);
                    break;
                case R.id.et_tipoProteccion:
                    new SelectOptionDialog(getContext(), "TIPPRT", view, false, null);
                    break;
                case R.id.et_modalidad:
                    new SelectOptionDialog(getContext(), "RUMTIPEBL", view, false, null);
                    break;
            }
        }
    }

    //endregion
    //region LoadDataFromServer

    public void reloadUI(JSONObject result, boolean loadFromServer) {
        //region loadFromServer
        if (loadFromServer) {
            // For example, LteCod 57 gives "ctp/57/2/general".
            String url = "ctp/" + LteCod + "/" + "2" + "/" + "general";
            // The reply comes back to wsResponse under the tag "reloadUI".
            new WS(getContext(), "GET", url, "true", this, "reloadUI");
        }
        //endregion
        //region loadFromJson
        else {
            //region DatosGenerales
            actaGeneralBean = new Gson().fromJson(result.toString(), ActaGeneralControlPBean.class);

            //region set ID
            actaGeneralBean.setAdeCtpCod(actaGeneralBean.getAdeCtpCod());
            // State 3 in the loaded record blocks the acta and disables every control inside
            // nsv_general. The check runs before the setLteEst call below replaces LteEst with the
            // value parsed from AdeEst.
            if(actaGeneralBean.getLteEst()==3){
                actaActivity.blockActaEmbarque=true;
                Utils.disableEnableControls(false,nsv_general);
            }
            //endregion

            System.out.println(actaGeneralBean.getLteCod());
            //region set EST
            actaGeneralBean.setLteEst(Integer.parseInt(actaGeneralBean.getAdeEst()));
            //endregion
            //region Establecer valores por default en la info de General
            et_codigoPeso.setText(actaGeneralBean.getCtpBalNum()==null?"":actaGeneralBean.getCtpBalNum().trim());
            et_pesoNormaOtro.setText(actaGeneralBean.getCtpNorOtr());


            // The name comes from the "MN" catalog by the trimmed code, and the code itself goes
            // into the content description so datosEnvio sends the code, not the label. A null
            // code leaves both empty.
            et_mn.setText(actaGeneralBean.getCtpMotCod()==null?"":AppPreferences.getNameItemMaster(getContext(), "MN", actaGeneralBean.getCtpMotCod().trim()));
            et_mn.setContentDescription(actaGeneralBean.getCtpMotCod()==null?"":actaGeneralBean.getCtpMotCod().trim());

            et_agtAduana.setText(actaGeneralBean.getCtpAgeAduCod()==null?"":AppPreferences.getNameItemMaster(getContext(), "AGEADU", actaGeneralBean.getCtpAgeAduCod().trim()));
            et_agtAduana.setContentDescription(actaGeneralBean.getCtpAgeAduCod()==null?"":actaGeneralBean.getCtpAgeAduCod().trim());

            et_balanzaOficial.setText(actaGeneralBean.getCtpBalOfiCod()==null?"":AppPreferences.getNameItemMaster(getContext(), "LTEBALOFI", actaGeneralBean.getCtpBalOfiCod().trim()));
            et_balanzaOficial.setContentDescription(actaGeneralBean.getCtpBalOfiCod()==null?"":actaGeneralBean.getCtpBalOfiCod().trim());

            et_pesoNorma.setText(actaGeneralBean.getCtpNorCod()==null?"":AppPreferences.getNameItemMaster(getContext(), "NRMREGPES", actaGeneralBean.getCtpNorCod().trim()));
            et_pesoNorma.setContentDescription(actaGeneralBean.getCtpNorCod()==null?"":actaGeneralBean.getCtpNorCod().trim());
            //endregion
            //endregion
        }
        //endregion
    }

    //endregion
    //region Save New Change in DB
    public void save() {
        datosEnvio();
    }

    public void datosEnvio() {

        // The record is marked with state 2 in both AdeEst and LteEst, and the same value is
        // copied into the activity's olBean below.
        actaGeneralBean.setAdeEst("2");
        // Concatenating with "" turns the text or content description into a String. A null
        // content description would become the text "null", but after reloadUI each selector holds
        // a code or "".
        actaGeneralBean.setCtpBalNum("" + et_codigoPeso.getText()); //balanza
        actaGeneralBean.setCtpNorOtr("" + et_pesoNormaOtro.getText()); //Norma otro
        actaGeneralBean.setCtpMotCod("" + et_mn.getContentDescription()); //MN
        actaGeneralBean.setCtpAgeAduCod("" + et_agtAduana.getContentDescription()); //aduana
        actaGeneralBean.setCtpBalOfiCod("" + et_balanzaOficial.getContentDescription()); //balanza
        actaGeneralBean.setCtpNorCod("" + et_pesoNorma.getContentDescription()); //norma

        actaGeneralBean.setLteEst(2);

        //estado de la OL en la activity
        actaActivity.olBean.setLteEst(Integer.parseInt(actaGeneralBean.getAdeEst()));
        // Flags the activity to refresh its lot list.
        actaActivity.refreshListOL = true;

        String general = new Gson().toJson(actaGeneralBean);
        String url_Save = "ctp/" + LteCod;
        // A POST to "ctp/{LteCod}" with the whole bean as JSON. The tag "edit" sends the reply to
        // the save branch of wsResponse.
        new WS(getContext(), "POST", url_Save, general, this, "edit");

    }

    //endregion
    //region Initialize Components Functions
    public void editTextSelector(EditText editText) {
        // Tapping and gaining focus both lead to onClickOrFocusToSelector.
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        // Without a key listener the field accepts no typing, so its value can come only from the
        // dialog or from reloadUI.
        editText.setActivated(false);
    }

    //endregion
    //endregion

    public void ValidarEstado() {
        CompleBean.setFiltro(1);
        // Reads the activity's olBean state. State 3 disables the six fields and hides the save
        // button, and any other state enables them and shows it unless the acta is blocked.
        if (actaActivity.olBean.getLteEst() == 3) {
            et_mn.setEnabled(false);
            et_agtAduana.setEnabled(false);
            et_balanzaOficial.setEnabled(false);
            et_codigoPeso.setEnabled(false);
            et_pesoNorma.setEnabled(false);
            et_pesoNormaOtro.setEnabled(false);
            ActaControlPesosActivity.showButtonSave(false);
        } else {
            et_mn.setEnabled(true);
            et_agtAduana.setEnabled(true);
            et_balanzaOficial.setEnabled(true);
            et_codigoPeso.setEnabled(true);
            et_pesoNorma.setEnabled(true);
            et_pesoNormaOtro.setEnabled(true);
            // The save button appears only when reloadUI has not set blockActaEmbarque, which it
            // does when the loaded record has state 3.
            ActaControlPesosActivity.showButtonSave(!actaActivity.blockActaEmbarque);
        }
    }
}
