/*
 * Loads the containers of one weight-control record from a web service, shows them as a list, and
 * opens one container at a time in a detail form for editing, finalizing or unlocking. A list load
 * goes out through reloadUI(null, true), and the reply comes back to wsResponse under the tag
 * "reloadUI", which calls reloadUI with the data array. Picking a container calls viewData, which
 * stores its code in AdeCtpCod and requests the detail; the "reloadinUI" reply fills the form and
 * the static ItemControlP. save, finalizar and Debloquear post ItemControlP to a URL built from
 * LteCod and AdeCtpCod, so viewData must run first, and most replies end by reloading the list.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.adapters.ContenedorControlPAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorControlPBean;
import pe.elmelix.mineral.beans.ContenedorItemControlPBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Fragment that is also the web-service callback: every WS request here passes this object and a
 * tag, and wsResponse dispatches on that tag.
 */
public class ActaContenedoresControlPFragment extends Fragment implements View.OnClickListener, CallbackInterface {
    /**
     * Rebuilt from scratch on each list reply; viewData indexes into it by list position, so
     * positions match the adapter built from the same list.
     */
    private List<ContenedorControlPBean> contenedoresList;
    private ContenedorControlPAdapter adapter;
    public ListView lvContenedores;
    NestedScrollView nsv_contenedores;
    /**
     * Static so the static ValidarDatos and other classes can reach them; each onCreateView
     * overwrites them, so they point at the views of the most recently inflated instance.
     */
    public static TextInputEditText et_pesMax,
            et_hora,
            et_cantidad,
            et_ticket,
            et_placas,
            et_pesobruto,
            et_taras,
            et_pesonetokg,
            et_precinto_sgs,
            et_precinto_aduana,
            et_numContenedor;
    public EditText et_focusHere;
    private TextView tv_tmTotal,
            tv_nroContenedor;
    /**
     * ll_contenedor2 holds the detail form and linearLayout holds the list; the code shows one and
     * hides the other when switching between them.
     */
    public static android.widget.LinearLayout ll_contenedor2;
    public static LinearLayout linearLayout;
    private boolean isVisibleToUser;
    private ActaControlPesosActivity actaActivity;
    public static ImageButton ib_listContenedores;
    public static Button btn_finalizar,
            btn_desbloquear;
    /**
     * LteCod is the record code from the activity, and AdeCtpCod is the code of the container
     * chosen in viewData; together they form the container URL used by every detail request.
     */
    private int LteCod, AdeCtpCod;
    private Utils utils = new Utils(getContext());
    /**
     * Detail bean from the last "reloadinUI" reply; save, finalizar and Debloquear change this
     * object and send it, so it stays null until a container has been opened.
     */
    public static ContenedorItemControlPBean ItemControlP;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            et_focusHere.requestFocus();
            reloadUI(null, true);
            isLoaded = true;
        }
    }

    /**
     * Stops onCreateView from sending a second list request when setUserVisibleHint has already
     * loaded the list.
     */
    private boolean isLoaded = false;

    public ActaContenedoresControlPFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cast to ActaControlPesosActivity because its record bean, embark type
        // and block flag drive the rest of setup; any other host activity fails here with a
        // ClassCastException.
        View vi = inflater.inflate(R.layout.fragment_acta_contenedores_controlp, container, false);
        actaActivity = (ActaControlPesosActivity) ActaContenedoresControlPFragment.this.getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(ActaContenedoresControlPFragment.this.getActivity());
        CompleBean.setFiltro(1);
        nsv_contenedores    = (NestedScrollView) vi.findViewById(R.id.nsv_contenedores);
        lvContenedores      = (ListView) vi.findViewById(R.id.lvContenedores);
        et_focusHere        = (EditText) vi.findViewById(R.id.et_focusHere);

        //contenedores 1
        et_pesMax       = (TextInputEditText) vi.findViewById(R.id.et_pesMax);
        //contenedor 2
        et_hora = (TextInputEditText) vi.findViewById(R.id.et_hora);
        et_cantidad = (TextInputEditText) vi.findViewById(R.id.et_cantidad);
        et_ticket = (TextInputEditText) vi.findViewById(R.id.et_ticket);
        et_placas = (TextInputEditText) vi.findViewById(R.id.et_placas);
        et_pesobruto = (TextInputEditText) vi.findViewById(R.id.et_pesobruto);
        et_taras = (TextInputEditText) vi.findViewById(R.id.et_taras);
        et_pesonetokg = (TextInputEditText) vi.findViewById(R.id.et_pesonetokg);
        et_precinto_sgs = (TextInputEditText) vi.findViewById(R.id.et_precinto_sgs);
        et_precinto_aduana = (TextInputEditText) vi.findViewById(R.id.et_precinto_aduana);
        tv_tmTotal = (TextView) vi.findViewById(R.id.tv_tmTotal);
        tv_nroContenedor = (TextView) vi.findViewById(R.id.tv_nroContenedor);
        ll_contenedor2 = (LinearLayout) vi.findViewById(R.id.ll_contenedor2);
        linearLayout = (LinearLayout) vi.findViewById(R.id.linearLayout);
        ib_listContenedores = (ImageButton) vi.findViewById(R.id.ib_listContenedores);
        // With no key listener the time field cannot be typed into; the click and focus listeners
        // further down fill it through utils.getHora instead.
        et_hora.setKeyListener(null);
        et_hora.setActivated(false);
        btn_finalizar = (Button) vi.findViewById(R.id.btn_finalizar);
        btn_desbloquear = (Button) vi.findViewById(R.id.btn_desbloquear);

        // Bag count and both seal fields stay disabled for good, because ValidarDatos only toggles
        // the other six inputs.
        et_cantidad.setEnabled(false);
        et_precinto_sgs.setEnabled(false);
        et_precinto_aduana.setEnabled(false);
        // Limits the plate field to 6 characters through TextLimit.
        et_placas.addTextChangedListener(new TextLimit(et_placas, 6));
        // A record state of 3 disables the list container and hides the save button; in any other
        // state the save button shows unless the activity's block flag is set.
        if (actaActivity.olBean.getLteEst() == 3) {
            linearLayout.setEnabled(false);
            ActaControlPesosActivity.showButtonSave(false);
        } else {
            ActaControlPesosActivity.showButtonSave(!actaActivity.blockActaEmbarque);
            linearLayout.setEnabled(true);
        }

     Log.w("Estado ", " actaActivity :::" + actaActivity.olBean.getLteEst());

        // Runs on every change to the max-weight field, including the setText calls from reloadUI
        // and setPesoMaxByContenedor, not only on user typing.
        et_pesMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as 0; any other text is parsed as a double.
                double pesoMax = 0;
                if (et_pesMax.getText().toString().equals("")) {
                    pesoMax = 0;
                } else {
                    pesoMax = Double.valueOf(et_pesMax.getText().toString());
                }

                // Once a list has been loaded, each change rebuilds the adapter from the same
                // contenedoresList with the same embark-type flags, so the rows are redrawn.
                if (adapter != null) {
                    adapter = new ContenedorControlPAdapter(getContext(), contenedoresList, ActaContenedoresControlPFragment.this, actaActivity.LteTipEbl.equals("GRN"), actaActivity.LteTipEbl.equals("BAG1TM"));
                    lvContenedores.setAdapter(adapter);
                }
                // Values above 99999 are rejected by clearing the field, which fires this watcher
                // again with empty text, giving 0, and then an error dialog is shown.
                if (pesoMax > 99999) {
                    et_pesMax.setText("");

                    new MsgDialog(getContext(), "error", "Número no válido\n Solo se admiten números hasta 99999", false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // A blocked record disables every control inside the scroll view, including the ones set
        // up above.
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_contenedores);

        }
        // Covers the case where the page became visible before its view existed, so
        // setUserVisibleHint could not load it; isLoaded keeps this to one request.
        if (isVisibleToUser) {
            if (!isLoaded) {
                reloadUI(null, true);
                isLoaded = true;
            }
        }

        // Returns from the detail form to the list, re-enables the finalize button and hides the
        // save button.
        ib_listContenedores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.VISIBLE);
                ll_contenedor2.setVisibility(View.GONE);
                btn_finalizar.setEnabled(true);
                ActaControlPesosActivity.showButtonSave(false);
            }
        });

        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalizar();
            }
        });

        btn_desbloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debloquear();
            }
        });

        // Both a click and gaining focus open the time picker from Utils, since the field takes no
        // keyboard input.
        et_hora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_hora);
            }
        });

        et_hora.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    utils.getHora(et_hora);
                }
            }
        });
        return vi;
    }

    @Override
    public void onClick(View v) { }


    @Override
    public void wsResponse(JSONObject jsonResp, String serv) {
        try {
            getActivity().findViewById(R.id.main_content);
            // For add, delete, edit and save, status 0 means success and shows the server message
            // in a snackbar; any other status shows it in an error dialog, and the list is
            // reloaded in both cases.
            if (serv.equals("addContenedor")) {
                if (jsonResp.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jsonResp.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
                reloadUI(null, true);
            }

            // DELETE ADE
            else if (serv.equals("deleteContenedor")) {
                if (jsonResp.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jsonResp.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
                reloadUI(null, true);
            }

            // EDIT ADE
            else if (serv.equals("editContenedor")) {
                if (jsonResp.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jsonResp.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
                reloadUI(null, true);
            }

            // SAVE ADE
            else if (serv.equals("save")) {
                if (jsonResp.getInt("status") == 0) {
                    // Only a successful save stores the current max-weight text in shared
                    // preferences, where setPesoMaxByContenedor reads it back.
                    savePesoMaxByContenedor(et_pesMax.getText().toString());
                    actaActivity.msgSnackBarCustom("exito", jsonResp.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
                reloadUI(null, true);
            }

            // RELOAD UI ADE
            else if (serv.equals("reloadUI")) {
                // Second half of a list load: the reply's "data" array is passed back into
                // reloadUI with request false to build the list.
                reloadUI(jsonResp.getJSONArray("data"), false);
            }

            // RELOAD INUI ADE
            else if (serv.equals("reloadinUI")) {
                // Second half of a detail load started by viewData or reloadinUI: the reply's
                // "data" object fills the form.
                reloadinUI(jsonResp.getJSONObject("data"), false);
            }

            //FINALIZAR ADE
            else if (serv.equals("finalizar")) {


                // On success the list view, unlock button and locked fields only appear once the
                // user confirms the dialog; on failure the finalize button stays and unlock stays
                // hidden.
                if (jsonResp.getInt("status") == 0) {

                    final MsgDialog md = new MsgDialog(getContext(), "exito", jsonResp.getString("msg"), false);
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            linearLayout.setVisibility(View.VISIBLE);
                            ll_contenedor2.setVisibility(View.GONE);
                            btn_finalizar.setVisibility(View.GONE);
                            btn_desbloquear.setVisibility(View.VISIBLE);
                            ValidarDatos(false);

                            reloadUI(null, true);
                            md.dialog.dismiss();
                        }
                    });
                } else {
                    btn_finalizar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
            }

            //EDIT ADE
            else if (serv.equals("edit")) {
                // Unlike the other save-type replies, "edit" only shows the message and does not
                // reload the list.
                if (jsonResp.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", jsonResp.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
            }

            else if (serv.equals("desbloquear")) {
                // A successful unlock re-enables the six editable fields and swaps the buttons
                // back, again only after the user confirms the dialog.
                if (jsonResp.getInt("status") == 0) {

                    final MsgDialog md =                      new MsgDialog(getContext(), "exito", jsonResp.getString("msg"), false);
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ValidarDatos(true);
                            btn_finalizar.setVisibility(View.VISIBLE);
                            btn_desbloquear.setVisibility(View.GONE);

                            reloadUI(null, true);

                            md.dialog.dismiss();
                        }
                    });
                } else {
                    new MsgDialog(getContext(), "error", jsonResp.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * With request true this only sends the GET and returns; the reply arrives at wsResponse,
     * which calls back with request false and the data array.
     */
    public void reloadUI(JSONArray jsonResp, boolean request) {
        if (request) {
            new WS(getContext(), "GET", "ctp/" + LteCod + "/contenedor", "", this, "reloadUI");
        } else {
            try {
                // Drawing a fresh list always switches back to the list view and hides the save
                // button, even if the detail form was open.
                ll_contenedor2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                ActaControlPesosActivity.showButtonSave(false);
                contenedoresList = new ArrayList<>();
                for (int x = 0; x < jsonResp.length(); x++) {
                    String PesoNetoKG = "";

                    // org.json's getString returns the text "null" for a JSON null, so "null", "0"
                    // and "0.0" are all treated as no net weight and stored as "0"; a value such
                    // as "1520.5" is kept as is.
                    if (jsonResp.getJSONObject(x).getString("CtpPsoNet").equals("null") || jsonResp.getJSONObject(x).getString("CtpPsoNet").equals("0") || jsonResp.getJSONObject(x).getString("CtpPsoNet").equals("0.0")) {
                        PesoNetoKG = "0";

                    } else {
                        PesoNetoKG = jsonResp.getJSONObject(x).getString("CtpPsoNet");
                    }

                    // Bag count and the AleCntJum value fall back to "0" only on JSON null; "0" or
                    // other text passes through unchanged.
                    String sacos = jsonResp.getJSONObject(x).getString("sacos").equals("null") ? "0" : jsonResp.getJSONObject(x).getString("sacos");
                    String cntHorneados = jsonResp.getJSONObject(x).getString("AleCntJum").equals("null") ? "0" : jsonResp.getJSONObject(x).getString("AleCntJum");

                    // The ninth argument is always passed as null; every other value is read from
                    // the row, and a missing key throws into the catch below, which drops the
                    // whole list.
                    ContenedorControlPBean item = new ContenedorControlPBean(
                            jsonResp.getJSONObject(x).getInt("AleCod"),
                            jsonResp.getJSONObject(x).getString("OriCod"),
                            jsonResp.getJSONObject(x).getString("AleTipCod"),
                            jsonResp.getJSONObject(x).getString("AleNum"),
                            jsonResp.getJSONObject(x).getString("AlePso"),
                            sacos,
                            jsonResp.getJSONObject(x).getString("tarjado"),
                            jsonResp.getJSONObject(x).getString("precintado"),
                            null,
                            jsonResp.getJSONObject(x).getString("payload"),
                            jsonResp.getJSONObject(x).getString("AlePsoBto"),
                            jsonResp.getJSONObject(x).getBoolean("finTarja"),
                            cntHorneados,
                            jsonResp.getJSONObject(x).getBoolean("Actualizado"),
                            PesoNetoKG,
                            jsonResp.getJSONObject(x).getBoolean("Finalizado")
                            );

                    contenedoresList.add(item);
                }
                // The embark type chooses adapter mode: one flag for "GRN", one for "BAG1TM", both
                // false for any other type.
                adapter = new ContenedorControlPAdapter(getContext(), contenedoresList, this, actaActivity.LteTipEbl.equals("GRN"), actaActivity.LteTipEbl.equals("BAG1TM"));
                lvContenedores.setAdapter(adapter);
                // The max-weight field is set to the number of rows, for example "12" for twelve
                // containers; this fires the text watcher, which builds the adapter once more.
                et_pesMax.setText(adapter.getCount() + "");
                // Resizes the list view to fit its rows, since it sits inside a NestedScrollView.
                utils.updateListViewHeight(lvContenedores);
                difBetwenRegDef();
                // The totals line is written last; a parse failure in tmTotal jumps to the catch
                // below and leaves the previous totals text.
                tmTotal(contenedoresList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With request true this sends the detail GET for the current AdeCtpCod; the reply comes back
     * through wsResponse as "reloadinUI" with the data object.
     */
    public void reloadinUI(JSONObject jsonResp, boolean request) {
        if (request) {
            new WS(getContext(), "GET", "ctp/" + LteCod + "/" + AdeCtpCod + "/contenedor", "", this, "reloadinUI");
        } else {
            try {

                Gson gson = new Gson();
                // The Gson copy kept in ItemControlP is the object later sent back to the server;
                // the separate bean built below is only used to fill the form.
                ItemControlP = gson.fromJson(jsonResp.toString(), ContenedorItemControlPBean.class);
                String sacos = jsonResp.getString("sacos").equals("null") ? "0" : jsonResp.getString("sacos");

                 String AlePsoBto = "";

                if(!(jsonResp.getString("AlePsoBto").equals("null")) && !(jsonResp.getString("AlePsoBto").equals("0")) && !(jsonResp.getString("AlePsoBto").equals("0.0"))) {
                    AlePsoBto =  jsonResp.getString("AlePsoBto") ;
                }else{
                    AlePsoBto = jsonResp.getString("CtpPsoBru");
                }

                ContenedorItemControlPBean item = new ContenedorItemControlPBean(
                        jsonResp.getString("AleNum"),
                        jsonResp.getString("CtpFecSal"),
                        sacos,
                        jsonResp.getString("CtpNumTck"),
                        jsonResp.getString("CtpPlaTrs"),
                        jsonResp.getString("AlePsoBto"),
                        jsonResp.getString("CtpPsoBru"),
                         jsonResp.getString("AlePso"),
                        jsonResp.getString("CtpPsoNet"),
                        jsonResp.getString("CtpPsoTar"),
                        jsonResp.getString("precintoADU"),
                        jsonResp.getString("precintoSGS"),
                        jsonResp.getString("tarjaTara")
                );

                // The text fields take the raw value or an empty string when Utils.isNullOrEmpty
                // reports it empty.
                String aleNum = Utils.isNullOrEmpty(item.getAleNum().toString()) ? "" : item.getAleNum().toString();
                String CtpFecSal = Utils.isNullOrEmpty(item.getCtpFecSal().toString()) ? "" : item.getCtpFecSal().toString();
                String sacos2 = Utils.isNullOrEmpty(item.getSacos().toString()) ? "" : item.getSacos().toString();
                String CtpNumTck = Utils.isNullOrEmpty(item.getCtpNumTck().toString()) ? "" : item.getCtpNumTck().toString();
                String CtpPlaTrs = Utils.isNullOrEmpty(item.getCtpPlaTrs().toString()) ? "" : item.getCtpPlaTrs().toString();

                String CtpPsoBru = "";

                // Gross weight prefers CtpPsoBru and falls back to AlePsoBto, each skipped when it
                // is "null", "0" or "0.0"; if both are skipped the field shows "0". For example
                // CtpPsoBru "0.0" with AlePsoBto "25.3" shows Utils.toKG("25.3").
                if((!item.getCtpPsoBru().toString().equals("null")) && !item.getCtpPsoBru().toString().equals("0") && !item.getCtpPsoBru().toString().equals("0.0")) {
                    CtpPsoBru = Utils.toKG(item.getCtpPsoBru().toString()) ;
                }else if((!item.getAlePsoBto().toString().equals("null")) && !item.getAlePsoBto().toString().equals("0") && !item.getAlePsoBto().toString().equals("0.0")){
                    CtpPsoBru = Utils.toKG(item.getAlePsoBto().toString());
                }else{
                    CtpPsoBru = "0";
                }

                String CtpPsoNet = "";

                // Net weight uses the same rule, preferring CtpPsoNet and falling back to AlePso.
                if((!item.getCtpPsoNet().toString().equals("null")) && !item.getCtpPsoNet().toString().equals("0")&& !item.getCtpPsoNet().toString().equals("0.0")) {
                    CtpPsoNet = Utils.toKG(item.getCtpPsoNet().toString());
                }else if((!item.getAlePso().toString().equals("null")) && !item.getAlePso().toString().equals("0")&& !item.getAlePso().toString().equals("0.0")){
                    CtpPsoNet = Utils.toKG(item.getAlePso().toString());
                }else{
                    CtpPsoNet = "0";
                }


                String CtpPsoTar = "";

                // Tare uses the same rule, preferring CtpPsoTar and falling back to tarjaTara.
                if((!item.getCtpPsoTar().toString().equals("null")) && !item.getCtpPsoTar().toString().equals("0")&& !item.getCtpPsoTar().toString().equals("0.0")) {
                    CtpPsoTar = Utils.toKG(item.getCtpPsoTar().toString());
                }else if(!item.getTarjaTara().toString().equals("null") && !item.getTarjaTara().toString().equals("0")&& !item.getTarjaTara().toString().equals("0.0")){
                    CtpPsoTar = Utils.toKG(item.getTarjaTara().toString());
                }else{
                    CtpPsoTar ="0";
                }

                String precintoSGS = Utils.isNullOrEmpty(item.getPrecintoSGS().toString()) ? "" : item.getPrecintoSGS().toString();
                String precintoADU = Utils.isNullOrEmpty(item.getPrecintoADU().toString()) ? "" : item.getPrecintoADU().toString();



                tv_nroContenedor.setText(aleNum);
                et_cantidad.setText(sacos2);
                et_ticket.setText(CtpNumTck);
                et_placas.setText(CtpPlaTrs);
                et_pesobruto.setText(CtpPsoBru);
                et_taras.setText(CtpPsoTar);
                et_pesonetokg.setText(CtpPsoNet);
                et_precinto_sgs.setText(precintoSGS);
                et_precinto_aduana.setText(precintoADU);

                // only the time part of the date is shown
                try {
                    // Everything from index 11 onward is shown; a value shorter than 11 characters
                    // makes substring throw, and then the whole value is shown, for example an
                    // empty string.
                    et_hora.setText(CtpFecSal.substring(11,CtpFecSal.length()));
                } catch (Exception e) {
                    et_hora.setText(CtpFecSal);
                }


                // A finished container shows only the unlock button and locks the fields.
                // Otherwise unlock is hidden, the finalize button is shown and the fields open.
                if(ItemControlP.isCtpFin()){

                    btn_desbloquear.setVisibility(View.VISIBLE);
                    btn_finalizar.setVisibility(View.GONE);
                    ValidarDatos(false);

                }else if(!ItemControlP.isCtpFin()){

                    btn_desbloquear.setVisibility(View.GONE);
                    btn_finalizar.setVisibility(View.VISIBLE);
                    ValidarDatos(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts loading one container into the detail form; pos indexes contenedoresList, and request
     * false does nothing.
     */
    public void viewData(int pos, boolean request) {
        if (request) {
            try {
                LteCod = actaActivity.olBean.getLteCod();
                // AdeCtpCod set here is the code that save, finalizar and Debloquear put in their
                // URLs, so it must be set before any of them runs.
                AdeCtpCod = contenedoresList.get(pos).getAleCod();
                // An out-of-range pos or an empty list throws before this request, and the empty
                // catch means nothing is sent and nothing is shown.
                new WS(getContext(), "GET", "ctp/" + LteCod + "/" + AdeCtpCod + "/contenedor", "", this, "reloadinUI");
            } catch (Exception e) {

            }

        }
    }

    /**
     * Sums the weights and bag counts of all rows into the totals label; an empty list shows 0 for
     * both.
     */
    public void tmTotal(List<ContenedorControlPBean> contenedoresList) {
        int totalTM = 0;
        int tol=0;
        for (int i = 0; i < contenedoresList.size(); i++) {
            String AlePso = Utils.toKG(contenedoresList.get(i).getAlePso());
            // Each AlePso goes through Utils.toKG and must then parse as an int; a decimal result
            // such as "1520.5" throws NumberFormatException, which is not caught here.
            totalTM = totalTM + Integer.parseInt(AlePso);
            tol = tol +obtenerNroSacos(contenedoresList.get(i).getSacos());
        }
        tv_tmTotal.setText("Sacos total: "+tol+"       KG total: "+totalTM);
    }

    /**
     * Reads a bag count that is either a plain number or "a/b" text, where the part after the
     * slash is used; "12/40" gives 40 and " 35 " gives 35.
     */
    private int obtenerNroSacos(String val) {
        try {
            // Only parts[1] is read, so "10/20/30" gives 20, and "12/" splits into one part,
            // throws, and returns 0.
            if(val.contains("/")){
                String[] parts = val.split("\\/");
                String part1 = parts[1].trim();
                return Integer.parseInt(part1);
            }
            // Any other parse failure, including null input, is caught, printed, and counted as 0
            // so one bad row does not stop the total.
            String trim = val.trim();
            int nroSacos = Integer.parseInt(trim);
            return nroSacos;
        }catch (Exception  e){
            System.out.println("obtenerNroSacos: " + e.getMessage());
        }
        return 0;

    }

    //SAVE ADE
    public void save() {

        // ItemControlP must already be loaded by reloadinUI, since this method catches nothing.
        // The reply is handled under the "editContenedor" tag, which shows the message and reloads
        // the list.
        ItemControlP.setAleNum(tv_nroContenedor.getText().toString());
        ItemControlP.setCtpFecSal(et_hora.getText().toString());
        ItemControlP.setSacos(et_cantidad.getText().toString());
        ItemControlP.setCtpNumTck(et_ticket.getText().toString());
        ItemControlP.setCtpPlaTrs(et_placas.getText().toString());
        ItemControlP.setCtpPsoBru(Utils.toTM(et_pesobruto.getText().toString()));
        ItemControlP.setCtpPsoTar(Utils.toTM(et_taras.getText().toString()));
        ItemControlP.setCtpPsoNet(Utils.toTM(et_pesonetokg.getText().toString()));
        ItemControlP.setLteEst(actaActivity.olBean.getLteEst()+"");
        ItemControlP.setAdeEst(actaActivity.olBean.getLteEst()+"");
        ItemControlP.setCtpFin(false);





        Gson gson = new Gson();
        String json = gson.toJson(ItemControlP);


        // Posts to the URL of the current AdeCtpCod, so it acts on whichever container viewData
        // opened last.
        new WS(getContext(), "POST", "ctp/" + LteCod + "/" + AdeCtpCod + "/contenedor", json, ActaContenedoresControlPFragment.this, "editContenedor");
    }

    /**
     * Copies the form into ItemControlP with CtpFin true, checks the required fields, and posts
     * only if all are filled; the "finalizar" reply then locks the form.
     */
    public void finalizar() {

        // Holds the first missing-field message; an empty string means every check passed.
        String err = "";

        try {

            ItemControlP.setAleNum(tv_nroContenedor.getText().toString());
            ItemControlP.setCtpFecSal(et_hora.getText().toString());
            ItemControlP.setSacos(et_cantidad.getText().toString());
            ItemControlP.setCtpNumTck(et_ticket.getText().toString());
            ItemControlP.setCtpPlaTrs(et_placas.getText().toString());
            // The three weights are converted with Utils.toTM before storing, the opposite
            // direction of the toKG used when the form was filled.
            ItemControlP.setCtpPsoBru(Utils.toTM(et_pesobruto.getText().toString()));
            ItemControlP.setCtpPsoTar(Utils.toTM(et_taras.getText().toString()));
            ItemControlP.setCtpPsoNet(Utils.toTM(et_pesonetokg.getText().toString()));
            ItemControlP.setCtpFin(true);


            // The JSON is built before validation, but it is only sent when err stays empty.
            Gson gson = new Gson();
            String json = gson.toJson(ItemControlP);
            LteCod = actaActivity.olBean.getLteCod();

            // Checks run in order time, ticket, plate, gross, net and tare, and only the first
            // empty field is reported.
            if (Utils.isNullOrEmpty("" + et_hora.getText().toString())) {
                err = "Ingrese hora de salida";
            } else if (Utils.isNullOrEmpty("" + et_ticket.getText().toString())) {
                err = "Ingrese número de ticket";
            } else if (Utils.isNullOrEmpty("" + et_placas.getText().toString())) {
                err = "Ingrese placa de trnasporte";
            } else if (Utils.isNullOrEmpty("" + et_pesobruto.getText().toString())) {
                err = "Ingese peso bruto";
            } else if (Utils.isNullOrEmpty("" + et_pesonetokg.getText().toString())) {
                err = "Ingrese peso neto";
            }else if (Utils.isNullOrEmpty("" + et_taras.getText().toString())) {
                err = "Ingrese tara";
            }


            // On a failed check nothing is sent, but ItemControlP keeps the copied values and
            // CtpFin true until the next detail load; any exception, such as a null ItemControlP,
            // is swallowed by the empty catch.
            if (err.isEmpty()) {

                new WS(getContext(), "POST", "ctp/" + LteCod + "/" + AdeCtpCod + "/contenedor", json, ActaContenedoresControlPFragment.this, "finalizar");
            } else {
                new MsgDialog(getContext(), "error", err, false);
            }


        } catch (Exception e) {

        }
    }

    public void setContenedoresDefinidos() {
        getContext().getSharedPreferences("contenedoresDefinidos", Context.MODE_PRIVATE);
    }

    /**
     * Reads the max weight stored by savePesoMaxByContenedor, showing "0" when none is stored;
     * setting the text fires the max-weight watcher.
     */
    public void setPesoMaxByContenedor() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE);
        et_pesMax.setText(sharedPreferences.getString("data", "0"));
    }

    public void savePesoMaxByContenedor(String peso) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE).edit();
        editor.putString("data", peso);
        // commit writes synchronously on the calling thread and its success result is not checked.
        editor.commit();
    }

    /**
     * Turns the six user-editable inputs on or off together; bag count and both seal fields are
     * not touched.
     */
    public static void ValidarDatos (Boolean value) {
        et_hora.setEnabled(value);
        et_ticket.setEnabled(value);
        et_placas.setEnabled(value);
        et_pesobruto.setEnabled(value);
        et_taras.setEnabled(value);
        et_pesonetokg.setEnabled(value);
    }

    /**
     * Clears the finished flag on the last loaded ItemControlP and posts it unchanged otherwise,
     * so any unsaved edits in the form are not sent.
     */
    public void Debloquear() {
        ItemControlP.setCtpFin(false);

        Gson gson = new Gson();
        String json = gson.toJson(ItemControlP);


        // The "desbloquear" reply re-enables the fields and swaps the buttons after the user
        // confirms the dialog.
        new WS(getContext(), "POST", "ctp/" + LteCod + "/" + AdeCtpCod + "/contenedor", json, ActaContenedoresControlPFragment.this, "desbloquear");
    }

    public void difBetwenRegDef() {
    }
}
