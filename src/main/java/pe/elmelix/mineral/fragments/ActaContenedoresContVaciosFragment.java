/*
 * A tab fragment inside ActaContenedoresVaciosActivity that manages the empty-container records
 * for the activity's olBean. It lists them, adds a container number after a server check, and
 * fills in times, tara, payload, fabrication year, seal, plate and observations. It then saves,
 * finalizes, unlocks or deletes a record through WS calls. Every WS request passes this fragment
 * as the CallbackInterface with an action string, and wsResponse branches on that string, shows
 * the server message and usually calls reloadUI(null, true), whose GET returns as action
 * "reloadUI" and rebuilds the list. Views sit in static fields, so onCreateView must run before
 * any method that touches them.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.adapters.ContenedorContVaciosAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorContVacioBean;
import pe.elmelix.mineral.beans.ContenedorItemContVacioBean;
import pe.elmelix.mineral.beans.FotoContVacioBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Hosted only by ActaContenedoresVaciosActivity: onCreateView casts getActivity() to it without a
 * check and reads its olBean, LteTipEbl and blockActaEmbarque fields.
 */
public class ActaContenedoresContVaciosFragment extends Fragment implements View.OnClickListener, CallbackInterface {
    private ActaContenedoresVaciosActivity actaActivity;
    /**
     * LteCod and AdeCod are parsed from olBean strings and form the WS paths "acv/{LteCod}/...";
     * both are read again before requests because the header record can be saved after this view
     * was created.
     */
    private int LteCod, AdeCod, AdeCtpCod;
    LinearLayout ll_cont, ll_listCont;
    /**
     * These view fields are static, so they point at the views of the most recently inflated
     * instance and are shared with the static ValidarDatos.
     */
    public static TextView tv_tmTotal, tv_nroContenedor;
    public static TextInputEditText et_hora_inicio, et_hora_fin, et_numContenedor, et_precinto, et_taras, et_payload, et_anio_fab, et_observaciones, et_placa;
    public static AppCompatCheckBox chb_forrados;
    private Utils utils;
    public static Button btn_add, btn_finalizar, btn_desbloquear;
    /**
     * isLoaded stops a second list load when both setUserVisibleHint and onCreateView see the tab
     * as visible.
     */
    private boolean isLoaded = false, isVisibleToUser;
    public static ListView lvContenedores;
    public static LinearLayout linearLayout, ll_contenedor2;
    public static ImageButton ib_listContenedores;
    NestedScrollView nsv_contenedores;
    /**
     * Rebuilt from the form by save, finalizar, Debloquear and Delete just before it is serialized
     * with Gson.
     */
    public static ContenedorItemContVacioBean ItemContVacio;
    public static ContenedorContVacioBean ContVacio;
    ContenedorContVaciosAdapter adapter;
    ContenedorContVacioBean contenedorBean;
    /**
     * Backing list for the adapter; reloadUI appends to it rather than replacing it, so callers
     * clear it before asking for a reload.
     */
    List<ContenedorContVacioBean> contenedoresList;
    public EditText et_focusHere;

    /**
     * onCreateView replaces this Utils with one built on the hosting activity, and that is the
     * instance the listeners and reloadUI use.
     */
    public ActaContenedoresContVaciosFragment() {
        // Required empty public constructor
        utils = new Utils(getContext());
    }

    /**
     * Set to 0 when the finalize message carries an "&"-separated id and to 1 when it does not;
     * the confirm button reads it to choose between taking a photo and a plain reload.
     */
    int fotoSave = 0;

    /**
     * Runs when the pager changes this tab's visibility; it resets isLoaded and, when the tab
     * becomes visible while attached, reloads the list only if the header code AdeCod is neither
     * "0" nor empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded() && getActivity() instanceof ActaContenedoresVaciosActivity) {

            ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
            if (!activity.olBean.getAdeCod().equals("0") && !activity.olBean.getAdeCod().equals("")){
                // Cleared first because the reload response appends rows, so without this the old
                // rows would show twice.
                contenedoresList.clear();
                reloadUI(null, true);
                isLoaded = true;
            } else {
                // With no saved header the save button is hidden and the user is sent back to the
                // general data tab.
                activity.showButtonSave(false);
                Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Empties the shared list; the "delete" response branch calls it before reloading.
     */
    public void ListClear() {

        contenedoresList.clear();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the form, reads the lot and header codes, binds the static views, applies the lock
     * state and wires the listeners; it also does the first load when the tab was already visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_contenedores_contvacio, container, false);
        actaActivity = ((ActaContenedoresVaciosActivity) getActivity());
        // Both codes must be numeric strings at this point, because Integer.parseInt throws on
        // anything else.
        LteCod = Integer.parseInt(actaActivity.olBean.getLteCod());

        AdeCod = Integer.parseInt(actaActivity.olBean.getAdeCod());

        utils = new Utils(getActivity());
        CompleBean.setFiltro(2);
        nsv_contenedores = (NestedScrollView) view.findViewById(R.id.nsv_contenedores);
        lvContenedores = (ListView) view.findViewById(R.id.lvContenedores);
        chb_forrados = (AppCompatCheckBox) view.findViewById(R.id.chb_forrados);
        et_hora_inicio = (TextInputEditText) view.findViewById(R.id.et_hora_inicio);
        et_hora_fin = (TextInputEditText) view.findViewById(R.id.et_hora_fin);
        et_numContenedor = (TextInputEditText) view.findViewById(R.id.et_numContenedor);
        et_placa = (TextInputEditText) view.findViewById(R.id.et_placa);
        et_payload = (TextInputEditText) view.findViewById(R.id.et_payload);
        et_taras = (TextInputEditText) view.findViewById(R.id.et_taras);
        et_anio_fab = (TextInputEditText) view.findViewById(R.id.et_anio_fab);
        et_precinto = (TextInputEditText) view.findViewById(R.id.et_precinto);
        et_observaciones = (TextInputEditText) view.findViewById(R.id.et_observaciones);
        ll_cont = (LinearLayout) view.findViewById(R.id.ll_cont);
        ll_listCont = (LinearLayout) view.findViewById(R.id.ll_listCont);
        tv_tmTotal = (TextView) view.findViewById(R.id.tv_tmTotal);
        tv_nroContenedor = (TextView) view.findViewById(R.id.tv_nroContenedor);
        ll_contenedor2 = (LinearLayout) view.findViewById(R.id.ll_contenedor2);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        ib_listContenedores = (ImageButton) view.findViewById(R.id.ib_listContenedores);


        // With no key listener the time fields accept no typing; their values come only from
        // utils.getHora, opened by the click and focus listeners below.
        et_hora_inicio.setKeyListener(null);
        et_hora_inicio.setActivated(false);
        et_hora_fin.setKeyListener(null);
        et_hora_fin.setActivated(false);
        ll_listCont.setVisibility(View.GONE);
        // A fresh list for each new view, so rows from an earlier view are not carried over.
        contenedoresList = new ArrayList<>();
        contenedoresList.clear();
        actaActivity.refreshListOL = true;
        btn_finalizar = view.findViewById(R.id.btn_finalizar);
        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_add = view.findViewById(R.id.btn_add);


            // A lot state of 3 blocks entering container numbers and hides the activity's save
            // button; any other state enables both.
            if (actaActivity.olBean.getLteEst()==3){
                et_numContenedor.setEnabled(false);
                linearLayout.setEnabled(false);
                actaActivity.showButtonSave(false);
            } else{
                et_numContenedor.setEnabled(true);
                actaActivity.showButtonSave(true);
                linearLayout.setEnabled(true);
            }
            Log.w("Estado "," actaActivity :::"+actaActivity.olBean.getLteEst());

        // When the activity marks the acta as blocked, Utils.disableEnableControls turns off every
        // control inside the scroll view.
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_contenedores);
        }
        // Covers the case where the visibility hint came before the view existed, so
        // setUserVisibleHint could not load the list then.
        if (isVisibleToUser && !isLoaded && getActivity() instanceof ActaContenedoresVaciosActivity) {

            ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
            if (!activity.olBean.getAdeCod().equals("0") && !activity.olBean.getAdeCod().equals("")){
                reloadUI(null, true);
                isLoaded = true;
            } else {
                activity.showButtonSave(false);
                Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
            }

        }


        // Returns from the detail panel to the list: ll_contenedor2 is hidden, the list shown,
        // finalize enabled and the activity's save button hidden.
        ib_listContenedores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.setVisibility(View.VISIBLE);
                ll_contenedor2.setVisibility(View.GONE);
                btn_finalizar.setEnabled(true);
                actaActivity.showButtonSave(false);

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


        /* Agregar nuevos contenedores */
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActaContenedoresVaciosActivity) {

                    ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
                    if (!activity.olBean.getAdeCod().equals("0") && !activity.olBean.getAdeCod().equals("")){
                        String numerocont = et_numContenedor.getText()+"";
                        if(!numerocont.equals("") && !numerocont.equals(" "))
                        {
                            ValidarContenedor(true);
                        }
                       else{
                            MsgDialog md = new MsgDialog(getContext(), "", "Verificar número de contenedor", false);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Registrar datos generales", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

        /* Hora de inicio */
        et_hora_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_hora_inicio);
            }
        });
        et_hora_inicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_hora_inicio);
                }
            }
        });
        et_hora_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_hora_fin);
            }
        });

        et_hora_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_hora_fin);
                }
            }
        });

        return view;
    }


    /**
     * Each button gets its own anonymous listener, so this interface method receives no clicks
     * from the views here.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Callback for every WS request made here, dispatched on the action string; any exception,
     * such as a missing "status" or "msg" key, is caught and printed, and the UI is left as it
     * was.
     */
    @Override
    public void wsResponse(JSONObject result, String action) {
        try {
            View view = getActivity().findViewById(R.id.main_content);



            // The addContenedor, deleteContenedor, editContenedor and save branches follow one
            // pattern: a success snackbar on status 0, an error dialog otherwise, and a full
            // reload in either case.
            if(action.equals("addContenedor")){if(result.getInt("status")==0){
                        actaActivity.msgSnackBarCustom("exito", result.getString("msg"),true);
                    }else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }
                reloadUI(null,true);

            }
            else if(action.equals("deleteContenedor")){ if(result.getInt("status")==0){
                        actaActivity.msgSnackBarCustom("exito", result.getString("msg"),true);
                    }else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }

                reloadUI(null,true);
            }
            else if(action.equals("editContenedor")){  if(result.getInt("status")==0){
                        actaActivity.msgSnackBarCustom("exito", result.getString("msg"),true);
                    }else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }

                reloadUI(null,true);
            }
            else if(action.equals("save")){if(result.getInt("status")==0){
                        actaActivity.msgSnackBarCustom("exito", result.getString("msg"),true);
                    }else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }

                reloadUI(null,true);
            }
            else if(action.equals("reloadUI"))
            {
                reloadUI(result.getJSONArray("data"),false);
            }
            else if(action.equals("ValidarCOnt")){if(result.getInt("status")==0){
                      ValidarContenedor(false);
                    }else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }
            }
            else if (action.equals("finalizar")) {
                if (result.getInt("status") == 0){
                    String msgserver,IdEnv="";
                    try {
                   msgserver =result.getString("msg").split("&")[0];
                    IdEnv = result.getString("msg").split("&")[1];
                        fotoSave = 0;
                    }catch (Exception ex){
                        msgserver = result.getString("msg");
                          fotoSave = 1;
                    }
                    final MsgDialog md = new MsgDialog(getContext(), "exito", msgserver, false);
                    // Copied into a final local so the anonymous confirm listener can use the id.
                    final String finalAlecod = IdEnv;


                    // With an id, the form is locked, finalize is swapped for unlock, the list is
                    // cleared and the activity takes a photo tied to AdeCod and that id. Without
                    // an id, the list is shown again, the form locked and the list reloaded.
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(fotoSave == 0){
                                                           btn_finalizar.setVisibility(View.GONE);
                            btn_desbloquear.setVisibility(View.VISIBLE);

                            ValidarDatos(false);
                            if (getActivity() instanceof ActaContenedoresVaciosActivity) {
                                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
                                FotoContVacioBean foto = new FotoContVacioBean("0","",""+activity.olBean.getAdeCod(), ""+finalAlecod,"","1","");
                                contenedoresList.clear();
                                activity.takePicture(foto);
                            } }
                            else{
                                linearLayout.setVisibility(View.VISIBLE);
                                ll_contenedor2.setVisibility(View.GONE);
                                btn_finalizar.setVisibility(View.GONE);
                                btn_desbloquear.setVisibility(View.VISIBLE);
                                ValidarDatos(false);
                                contenedoresList.clear();
                                reloadUI(null, true);
                            }

                            md.dialog.dismiss();
                        }
                    });

                } else {
                    // On failure finalize stays visible and unlock hidden, so the user can correct
                    // the form and retry.
                    btn_finalizar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    final MsgDialog md = new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            } else if (action.equals("finalizarG")) {
                if (result.getInt("status") == 0){
                    String msgserver,IdEnv="";
                    try {
                        msgserver =result.getString("msg").split("&")[0];
                        IdEnv = result.getString("msg").split("&")[1];
                        fotoSave = 0;
                    }catch (Exception ex){
                        msgserver = result.getString("msg");
                        fotoSave = 1;
                    }
                    final MsgDialog md = new MsgDialog(getContext(), "exito", msgserver, false);
                    final String finalAlecod = IdEnv;


                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(fotoSave == 0){
                            if (getActivity() instanceof ActaContenedoresVaciosActivity) {
                                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity) getActivity();
                                FotoContVacioBean foto = new FotoContVacioBean("0","",""+activity.olBean.getAdeCod(), ""+finalAlecod,"","1","");
                                contenedoresList.clear();
                                activity.takePicture(foto);
                            } }
                            else{
                                linearLayout.setVisibility(View.VISIBLE);
                                ll_contenedor2.setVisibility(View.GONE);
                                btn_finalizar.setVisibility(View.GONE);
                                btn_desbloquear.setVisibility(View.VISIBLE);
                                ValidarDatos(false);
                                contenedoresList.clear();
                                reloadUI(null, true);
                            }

                            md.dialog.dismiss();
                        }
                    });
                } else {

                    btn_finalizar.setVisibility(View.VISIBLE);
                    btn_desbloquear.setVisibility(View.GONE);
                    final MsgDialog md = new MsgDialog(getContext(), "error", result.getString("msg"), false);
                }
            }
            else
                if(action.equals("edit")){ if(result.getInt("status")==0){
                       actaActivity.msgSnackBarCustom("exito", result.getString("msg"),true);
                   }else{
                       new MsgDialog(getContext(), "error", result.getString("msg"), false);
                   }
            }
            else if (action.equals("desbloquear")) {
                if (result.getInt("status") == 0) {
                    String msgserver;
                    try {
                        // The same "&" format as finalize, but only the text part is used here.
                        msgserver = result.getString("msg").split("&")[0];

                    } catch (Exception e) {
                        msgserver = result.getString("msg");

                    }
                    final MsgDialog md = new MsgDialog(getContext(), "exito", msgserver, false);

                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ValidarDatos(true);
                            btn_finalizar.setVisibility(View.VISIBLE);
                            btn_desbloquear.setVisibility(View.GONE);

                            md.dialog.dismiss();

                        }
                    });

                } else {

                    final MsgDialog md = new MsgDialog(getContext(), "error", result.getString("msg"), false);

                }
            }
            else
                if(action.equals("delete")){if(result.getInt("status")==0){
                        ListClear();

                        reloadUI(null,true);
                    }
                    else{
                        new MsgDialog(getContext(), "error", result.getString("msg"), false);
                    }
            }
        }     catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* Agregar/Actualizar lista de contenedores */
       public void reloadUI(JSONArray dataArray, boolean getData) {
        if (getData) {{
            // AdeCod is read again because the header may have been saved after onCreateView
            // parsed it.
            AdeCod = Integer.parseInt(actaActivity.olBean.getAdeCod());
            WS ws = new WS(getContext(), "GET", "acv/" + LteCod + "/contenedor/" + AdeCod, "", this, "reloadUI");
        }
        }
        else
        {
            try {

                // Each rebuild returns to list mode, hiding the detail panel and the activity's
                // save button.
                ll_contenedor2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                actaActivity.showButtonSave(false);

                // Every object must carry all twelve keys, because getString throws on a missing
                // one; the catch below then hides the list. Tara and payload pass through
                // Utils.toKG here, while the save methods send form values through Utils.toTM.
                for (int i = 0; i < dataArray.length(); i++) {
                    contenedorBean = new ContenedorContVacioBean(
                            dataArray.getJSONObject(i).getString("AleFeiIni"),
                            dataArray.getJSONObject(i).getString("AleFeiFin"),
                            dataArray.getJSONObject(i).getString("AleNum"),
                            Utils.toKG(dataArray.getJSONObject(i).getString("tarjaTara")),
                            Utils.toKG(dataArray.getJSONObject(i).getString("tarjaPayload")),
                            dataArray.getJSONObject(i).getString("AleAni"),
                            dataArray.getJSONObject(i).getString("AlePstSgs"),
                            dataArray.getJSONObject(i).getString("AlePla"),
                            dataArray.getJSONObject(i).getString("AleObs"),
                            dataArray.getJSONObject(i).getString("AleEst"),
                            dataArray.getJSONObject(i).getString("AleVacEst"),
                            dataArray.getJSONObject(i).getString("AleCod"));

                    // Appends to whatever is already in the list; callers that want a fresh list
                    // clear it first.
                    contenedoresList.add(contenedorBean);
                }
                // The two flags tell the adapter whether the activity's LteTipEbl equals "GRN" or
                // "BAG1TM".
                adapter = new ContenedorContVaciosAdapter(getContext(), contenedoresList, this, actaActivity.LteTipEbl.equals("GRN"), actaActivity.LteTipEbl.equals("BAG1TM"));
                lvContenedores.setAdapter(adapter);
                utils.updateListViewHeight(lvContenedores);

                // With no rows the list block is made INVISIBLE, not GONE, so it still keeps its
                // space in the layout.
                if (contenedoresList.size() == 0) ll_listCont.setVisibility(View.INVISIBLE);
                else ll_listCont.setVisibility(View.VISIBLE);

                tmTotal(contenedoresList);

            } catch (Exception e) {
                e.printStackTrace();
                ll_listCont.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Re-reads both codes from olBean and requests the same container endpoint with the action
     * "reloadinUI"; parse or request errors are silently ignored.
     */
    public void viewData(final int position, boolean getData) {
        if (getData) {
            try {
                LteCod = Integer.parseInt(actaActivity.olBean.getLteCod());

                AdeCod = Integer.parseInt(actaActivity.olBean.getAdeCod());
                    WS ws = new WS(getContext(), "GET", "acv/" + LteCod + "/contenedor/" + AdeCod, "", this, "reloadinUI");

            } catch (Exception ex) {

            }
        }
    }

    /* Validando número de contenedor*/
    public void ValidarContenedor(boolean getData) {
        if (getData) {
            try {

                String  numerocontenedor = et_numContenedor.getText()+"";
                WS ws;
                // The typed number is appended to the URL path exactly as typed.
                ws = new WS(getContext(), "GET", "acv/" + "0" + "/validarCont/" + numerocontenedor , "", this, "ValidarCOnt");


            } catch (Exception ex) {

            }
        } else {
            // The local add needs a non-empty number; otherwise the form block is hidden and a
            // warning dialog asks for one.
            if (et_numContenedor.getText().toString().length() > 0) {
                ll_cont.setVisibility(View.VISIBLE);
                ll_listCont.setVisibility(View.VISIBLE);

                // The first row gets a new adapter with both type flags false; later rows are
                // appended at the end and the existing adapter is notified.
                if (contenedoresList.size()==0){
                    // A local-only row where only AleNum is set and the other eleven fields are
                    // empty, until the record is saved on the server.
                    ContenedorContVacioBean bean = new ContenedorContVacioBean("", "", ""+et_numContenedor.getText().toString(), "", "", "", "", "", "", "", "","");
                    contenedoresList.add(0, bean);
                    adapter = new ContenedorContVaciosAdapter(getContext(), contenedoresList, this, false, false);
                    lvContenedores.setAdapter(adapter);
                    utils.updateListViewHeight(lvContenedores);
                    tmTotal(contenedoresList);
                }else {
                    int position = contenedoresList.size();
                    ContenedorContVacioBean bean = new ContenedorContVacioBean("", "", ""+et_numContenedor.getText().toString(), "", "", "", "", "", "", "", "","");
                    contenedoresList.add(position, bean);
                    adapter.notifyDataSetChanged();
                    lvContenedores.setAdapter(adapter);
                    utils.updateListViewHeight(lvContenedores);
                    tmTotal(contenedoresList);
                }
                // Cleared so the next number can be typed without deleting the previous one.
                et_numContenedor.setText("");


            } else {
                ll_cont.setVisibility(View.GONE);
                final MsgDialog md = new MsgDialog(getContext(), "warning",
                        "Ingresar número de contenedor", false);
                md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        md.dialog.dismiss();

                    }
                });
            }
        }
    }

    /* Calculando cantidad de contenedores */
    public void tmTotal(List<ContenedorContVacioBean> contenedoresList) {
        int cantidad=0;
        for (int i = 0; i < contenedoresList.size(); i++) {
            cantidad = cantidad+1;
        }

            tv_tmTotal.setText("CANTIDAD:  " + cantidad );
    }


    /* Obtener número de sacos*/
    private int obtenerNroSacos(String data) {
        int nroSacos = 0;
        try {
            if (data.contains("/")) {
                String total = data.split("\\/")[1];
                nroSacos = Integer.parseInt(total.trim());
            } else {
                String total = data;
                nroSacos = Integer.parseInt(total.trim());
            }
        } catch (Exception e) {
            System.out.println("obtenerNroSacos: " + e.getMessage());
        }
        return nroSacos;
    }

    /*Guardando formulario*/
    public void save() {

        ContVacio = new ContenedorContVacioBean();

        ContVacio.setAleFeiIni(""+et_hora_inicio.getText().toString());
        ContVacio.setAleFeiFin(""+et_hora_fin.getText().toString());
        ContVacio.setAleNum(""+tv_nroContenedor.getText().toString());
        ContVacio.setTarjaTara("" + Utils.toTM(et_taras.getText().toString()));
        ContVacio.setTarjaPayload("" + Utils.toTM(et_payload.getText().toString()));
        ContVacio.setAleAni(""+et_anio_fab.getText().toString());
        ContVacio.setAlePstSgs(""+et_precinto.getText().toString());
        ContVacio.setAlePla(""+et_placa.getText().toString());
        ContVacio.setAleObs(""+et_observaciones.getText().toString());
        ContVacio.setAdeCod(""+AdeCod);
        ContVacio.setAleEst("1");
        // The forrados checkbox becomes AleVacEst "1" when checked and "0" when not.
        if(chb_forrados.isChecked()){
            ContVacio.setAleVacEst("1");
        }
        else{ContVacio.setAleVacEst("0");}


        Gson gson = new Gson();
        String jsonData = gson.toJson(ContVacio);
        // save, finalizar, Debloquear and Delete all post to the same guardarCont path with the
        // trailing segment 1; only the record state and the callback action differ.
        WS ws = new WS(getContext(), "POST", "acv/" + LteCod + "/guardarCont/" + 1, jsonData, this, "finalizarG");

    }

    /* Finalizando datos del contenedor */
    public void finalizar() {
        try {
            String Msgerror="";
                ContVacio = new ContenedorContVacioBean();

                ContVacio.setAleFeiIni(""+et_hora_inicio.getText().toString());
                ContVacio.setAleFeiFin(""+et_hora_fin.getText().toString());
                ContVacio.setAleNum(""+ tv_nroContenedor.getText().toString());
                ContVacio.setTarjaTara("" + Utils.toTM(et_taras.getText().toString()));
                ContVacio.setTarjaPayload("" + Utils.toTM(et_payload.getText().toString()));
                ContVacio.setAleAni(""+et_anio_fab.getText().toString());
                ContVacio.setAlePstSgs(""+et_precinto.getText().toString());
                ContVacio.setAlePla(""+et_placa.getText().toString());
                ContVacio.setAleObs(""+et_observaciones.getText().toString());
                ContVacio.setAdeCod(""+AdeCod);
                ContVacio.setAleEst("2");
            if(chb_forrados.isChecked()){
                ContVacio.setAleVacEst("1");
            }
            else{ContVacio.setAleVacEst("0");}


                Gson gson = new Gson();
                String jsonData = gson.toJson(ContVacio);

                // Reloaded from olBean so the request uses the lot code the activity has now.
                LteCod = Integer.parseInt(actaActivity.olBean.getLteCod());
                // The current calendar year is the upper limit for the fabrication year.
                int datecontainer = Calendar.getInstance().get(Calendar.YEAR);

            // Both branches apply the same checks in the same order and stop at the first failure,
            // so the checkbox does not change which message appears.
            if(chb_forrados.isChecked()) {
                if (Utils.isNullOrEmpty(""+et_hora_inicio.getText().toString())) {
                    Msgerror = "Ingrese hora inicio";
                } else if (Utils.isNullOrEmpty(""+et_hora_fin.getText().toString())) {
                    Msgerror = "Ingrese hora fin";
                } else if (Utils.isNullOrEmpty(""+et_taras.getText().toString())) {
                    Msgerror = "Ingrese tara";
                } else if (Utils.isNullOrEmpty(""+et_payload.getText().toString())) {
                    Msgerror = "Ingese payload";
                } else if (Utils.isNullOrEmpty(""+et_anio_fab.getText().toString())) {
                    Msgerror = "Ingrese año de fabricación";
                } else if (Integer.parseInt(et_anio_fab.getText().toString()) < 1990) {
                    Msgerror = "Año es menor a 1990";
                } else if (Integer.parseInt(et_anio_fab.getText().toString()) > datecontainer) {
                    Msgerror = "Año es mayor a " + datecontainer;
                }
                else if (Utils.isNullOrEmpty("" + et_observaciones.getText().toString())) {
                    Msgerror = "Ingrese observaccion";
                }
            }else
            {
                if (Utils.isNullOrEmpty(""+et_hora_inicio.getText().toString())) {
                    Msgerror = "Ingrese hora inicio";
                } else if (Utils.isNullOrEmpty(""+et_hora_fin.getText().toString())) {
                    Msgerror = "Ingrese hora fin";
                } else if (Utils.isNullOrEmpty(""+et_taras.getText().toString())) {
                    Msgerror = "Ingrese tara";
                } else if (Utils.isNullOrEmpty(""+et_payload.getText().toString())) {
                    Msgerror = "Ingese payload";
                } else if (Utils.isNullOrEmpty(""+et_anio_fab.getText().toString())) {
                    Msgerror = "Ingrese año de fabricación";
                } else if (Integer.parseInt(et_anio_fab.getText().toString()) < 1990) {
                    Msgerror = "Año es menor a 1990";
                } else if (Integer.parseInt(et_anio_fab.getText().toString()) > datecontainer) {
                    Msgerror = "Año es mayor a " + datecontainer;
                }
                else if (Utils.isNullOrEmpty("" + et_observaciones.getText().toString())) {
                    Msgerror = "Ingrese observaccion";
                }


            }





                    // Any message means a failed check and only the dialog is shown; an empty one
                    // means all checks passed and the record is posted.
                    if(!Msgerror.isEmpty()) {
                        new MsgDialog(getContext(), "error", Msgerror, false);
                    }
                    else
                    {WS ws = new WS(getContext(), "POST", "acv/" + LteCod + "/guardarCont/" + 1, jsonData, this, "finalizar");
                       }} catch (
                Exception e) {  }

    }




    public void setContenedoresDefinidos() {
        SharedPreferences settings = getContext().getSharedPreferences("contenedoresDefinidos", Context.MODE_PRIVATE);
    }

    public void setPesoMaxByContenedor() {
        SharedPreferences settings = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE);

    }

    /* Guardar peso máximo por contenedor */
    public void savePesoMaxByContenedor(String data) {
        SharedPreferences settings = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("data", data);
        editor.commit();
    }

    /* Habilita o deshabilita los campos del formulario */
    public static void ValidarDatos(Boolean  Validate)
    {
        et_hora_inicio.setEnabled(Validate);
        et_hora_fin.setEnabled(Validate);
        et_placa.setEnabled(Validate);
        et_payload.setEnabled(Validate);
        et_taras.setEnabled(Validate);
        et_anio_fab.setEnabled(Validate);
        et_precinto.setEnabled(Validate);
        et_observaciones.setEnabled(Validate);
        chb_forrados.setEnabled(Validate);
    }


    /* Desbloqueando acta */
    public void Debloquear(){

        ContVacio = new ContenedorContVacioBean();

        ContVacio.setAleFeiIni(""+et_hora_inicio.getText().toString());
        ContVacio.setAleFeiFin(""+et_hora_fin.getText().toString());
        ContVacio.setAleNum(""+ tv_nroContenedor.getText().toString());
        ContVacio.setTarjaTara("" + Utils.toTM(et_taras.getText().toString()));
        ContVacio.setTarjaPayload("" + Utils.toTM(et_payload.getText().toString()));
        ContVacio.setAleAni(""+et_anio_fab.getText().toString());
        ContVacio.setAlePstSgs(""+et_precinto.getText().toString());
        ContVacio.setAlePla(""+et_placa.getText().toString());
        ContVacio.setAleObs(""+et_observaciones.getText().toString());
        ContVacio.setAdeCod(""+AdeCod);
        ContVacio.setAleEst("1");
        if(chb_forrados.isChecked()){
            ContVacio.setAleVacEst("1");
        }
        else{ContVacio.setAleVacEst("0");}


        Gson gson = new Gson();
        String jsonData = gson.toJson(ContVacio);
        WS ws = new WS(getContext(), "POST", "acv/" + LteCod + "/guardarCont/" + 1, jsonData, this, "desbloquear");


    }

    /* Borrar registro */
    public void Delete(ContenedorContVacioBean contenedor){

        ContVacio = new ContenedorContVacioBean();
        ContVacio.setAleFeiIni(""+contenedor.getAleFeiIni());
        ContVacio.setAleFeiFin(""+contenedor.getAleFeiFin());
        ContVacio.setAleNum(""+contenedor.getAleNum() );
        ContVacio.setTarjaTara(""+contenedor.getTarjaTara());
        ContVacio.setTarjaPayload(""+contenedor.getTarjaPayload());
        ContVacio.setAleAni(""+contenedor.getAleAni());
        ContVacio.setAlePstSgs(""+contenedor.getAlePstSgs());
        ContVacio.setAlePla(""+contenedor.getAlePla());
        ContVacio.setAleObs(""+contenedor.getAleObs());
        ContVacio.setAdeCod(""+AdeCod);
        ContVacio.setAleEst("0");
        ContVacio.setAleVacEst(""+contenedor.getAleVacEst());


        Gson gson = new Gson();
        String jsonData = gson.toJson(ContVacio);
        WS ws = new WS(getContext(), "POST", "acv/" + LteCod + "/guardarCont/" + 1, jsonData, this, "delete");
    }

    public void difBetwenRegDef()
    {

    }


}
