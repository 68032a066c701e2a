/*
 * Shows the containers and their seals for one lot, identified by LteCod from the host
 * ActaActivity, and runs the finalize and unlock flow for seals. Becoming visible fires three
 * GETs: the seal list, the container types and the container count. Each reply comes back to
 * wsResponse under its request name and is re-fed to the same method with needSearch false for
 * parsing. PrecintoAdapter draws the rows and calls back into editPrecintos, photosByContenedor
 * and hideOrShowOptions. Finalizing is refused locally while any row lacks a seal. The server's
 * status then decides whether the list locks, succeeds or needs a second confirmation.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import pe.elmelix.mineral.adapters.PrecintoAdapter;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaPrecintosFragment extends Fragment implements CallbackInterface, View.OnClickListener {

    /**
     * Works with isLoaded so that the first three fetches run from setUserVisibleHint or
     * onCreateView, whichever finds the fragment ready.
     */
    private boolean isVisibleToUser;
    private boolean isLoaded = false;
    int LteCod;
    ActaActivity actaActivity;
    NestedScrollView nsv_actaPrecintos;
    TextInputEditText et_tipoContenedores;
    TextInputEditText et_cantContenedores;
    ListView lv_contenedoresPrecintos;

    Button btn_finalizar;
    Button btn_desbloquear;
    /**
     * Replaced on every parsed reload; null until the first one, which isIncompletePrecintos
     * treats as incomplete.
     */
    public List<PrecintoBean> precintosList;
    public PrecintoBean precintoContenedorSelected;
    private PrecintoAdapter precintoAdapter;
    /**
     * Position of the row whose options are shown; reset to -1 on reload and before each edit
     * request.
     */
    public int rowSelectedOptions = -1;
    /**
     * Set by a locked load reply or a status 1 finalize reply; in this code only the unlock button
     * clears it.
     */
    public boolean blockPrecintosList = false;
    Utils utils;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reset first, so a hint that arrives before the fragment is added leaves the fetches to
        // the check in onCreateView.
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            reloadListPrecintos(null, true);
            getTiposContenedores(null, true);
            getTotalContenedores(null, true);
            isLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_acta_precintos, container, false);
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();
        nsv_actaPrecintos = view.findViewById(R.id.nsv_actaPrecintos);
        et_tipoContenedores = view.findViewById(R.id.et_tipoContenedores);
        et_cantContenedores = view.findViewById(R.id.et_cantContenedores);
        btn_finalizar = view.findViewById(R.id.btn_finalizar);
        btn_finalizar.setOnClickListener(this);
        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        // Unlock starts hidden; only a locked or saved reply for a chief shows it.
        btn_desbloquear.setVisibility(View.GONE);
        lv_contenedoresPrecintos = view.findViewById(R.id.lv_contenedoresPrecintos);
        utils = new Utils(getContext());
        actaActivity = (ActaActivity) getActivity();

        // Handles a visible hint that came before the view existed, running the three fetches that
        // setUserVisibleHint skipped.
        if (isVisibleToUser && !isLoaded) {
            reloadListPrecintos(null, true);
            getTiposContenedores(null, true);
            getTotalContenedores(null, true);
            isLoaded = true;
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_desbloquear:
                // Unlocking clears the flag, restores finalize and the bottom navigation, and
                // re-attaches the existing adapter so rows redraw. Nothing is sent.
                blockPrecintosList = false;
                btn_desbloquear.setVisibility(View.GONE);
                btn_finalizar.setClickable(true);
                btn_finalizar.setVisibility(View.VISIBLE);
                lv_contenedoresPrecintos.setAdapter(precintoAdapter);
                utils.updateListViewHeight(lv_contenedoresPrecintos);
                actaActivity.showBottomNavigationView(true);
                break;
            case R.id.btn_finalizar:
                // Only the confirm button posts save(true), which still runs the local
                // completeness check first.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Desea finalizar el proceso de precintos?", "warning");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dialog.dismiss();
                        save(true);
                    }
                });
                break;
        }
    }

    @Override
    public void wsResponse(JSONObject response, String requestName) {
        try {
            if (requestName.equals("reloadListPrecintos")) {
                // Status 0 draws an editable list. Status 1 first locks the screen, offers unlock
                // to a chief when LteEst isn't 3, then draws.
                if (response.getInt("status") == 0) {
                    reloadListPrecintos(response.getJSONArray("data"), false);
                } else if (response.getInt("status") == 1) {
                    btn_finalizar.setVisibility(View.GONE);
                    blockPrecintosList = true;
                    actaActivity.showBottomNavigationView(false);

                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }

                    reloadListPrecintos(response.getJSONArray("data"), false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("save")) {
                // Status 1 and status 0 both hide finalize and may offer unlock. Only status 1
                // sets the lock flag, and only status 0 shows a snackbar; both then fetch the list
                // again.
                if (response.getInt("status") == 1) {
                    blockPrecintosList = true;
                    btn_finalizar.setVisibility(View.GONE);

                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }

                    reloadListPrecintos(null, true);
                } else if (response.getInt("status") == 0) {
                    btn_finalizar.setVisibility(View.GONE);

                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }

                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListPrecintos(null, true);
                } else if (response.getInt("status") == -2) {
                    final ConfirmDialog cd = new ConfirmDialog(getContext(), response.getString("msg"), "warning");
                    cd.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cd.dialog.dismiss();
                            confirmoPrecintos();
                        }
                    });
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("getTiposContenedores")) {
                if (response.getInt("status") == 0) {
                    // The types reply passes its data object on; the count reply passes the whole
                    // response, because getTotalContenedores reads "data" itself.
                    getTiposContenedores(response.getJSONObject("data"), false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("getTotalContenedores")) {
                if (response.getInt("status") == 0) {
                    getTotalContenedores(response, false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("editPrecintos")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListPrecintos(null, true);
                } else {
                    // On a failed edit the adapter is set editable again so the row being edited
                    // stays open.
                    precintoAdapter.editable = true;
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every reply, including one whose handling threw, and hides both buttons
        // whenever the activity has blockActaEmbarque set.
        if(actaActivity.blockActaEmbarque){
            btn_desbloquear.setVisibility(View.GONE);
            btn_finalizar.setVisibility(View.GONE);
        }
    }

    public void getTiposContenedores(JSONObject dataJsonObject, boolean needSearch) {
        if (needSearch) {
            // Fetches the lot itself, sending "true" as the body; the container types are read
            // from that reply.
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod, "true", this, "getTiposContenedores");
        } else {
            try {
                // tipoCont holds a JSON array encoded as a string, so it is parsed again. A null
                // or empty value leaves the field unchanged.
                if (!Utils.isNullOrEmpty(dataJsonObject.getString("tipoCont"))) {

                    JSONArray contTipoJsonArray = new JSONArray(dataJsonObject.getString("tipoCont"));
                    String tipoCont = "";
                    // Joins the names with ", " and no trailing separator:
                    // [{"nombre":"A"},{"nombre":"B"}] becomes "A, B".
                    for (int i = 0; i < contTipoJsonArray.length(); i++) {
                        tipoCont += contTipoJsonArray.getJSONObject(i).getString("nombre");
                        if (i == contTipoJsonArray.length() - 1) {
                            tipoCont += "";
                        } else {
                            tipoCont += ", ";
                        }
                    }
                    et_tipoContenedores.setText(tipoCont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getTotalContenedores(JSONObject dataJsonObject, boolean needSearch) {
        if (needSearch) {
            WS ws = new WS(getContext(), "GET", "olcontenedor/" + LteCod, "", this, "getTotalContenedores");
        } else {
            try {
                // The count shown is just the length of the reply's data array; 4 entries show
                // "4", and an empty array shows "0".
                JSONArray contenedoresJsonArray = dataJsonObject.getJSONArray("data");
                et_cantContenedores.setText("" + contenedoresJsonArray.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reloadListPrecintos(JSONArray dataJsonArray, boolean needSearch) {
        if (needSearch) {
            // The GET reply returns through wsResponse and re-enters here with the array and
            // needSearch false.
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/precintos", "", this, "reloadListPrecintos");
        } else {
            try {
                // The list is replaced outright. A malformed row throws into the catch before the
                // adapter is rebuilt, so the old adapter stays on screen.
                precintosList = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    PrecintoBean precintoListBean = new PrecintoBean(
                            dataJsonArray.getJSONObject(i).getInt("AleCod"),
                            dataJsonArray.getJSONObject(i).getString("OriCod"),
                            dataJsonArray.getJSONObject(i).getString("AleTipCod"),
                            dataJsonArray.getJSONObject(i).getString("AleNum"),
                            dataJsonArray.getJSONObject(i).getString("precintoSGS"),
                            dataJsonArray.getJSONObject(i).getString("precintoADU"),
                            dataJsonArray.getJSONObject(i).getString("fechaCambio"));
                    precintosList.add(precintoListBean);
                }
                rowSelectedOptions = -1;
                // A new adapter is built over the new list, and the Utils.esCelular value of the
                // context is passed to the adapter.
                precintoAdapter = new PrecintoAdapter(getContext(), precintosList, ActaPrecintosFragment.this, utils.esCelular(getContext()));
                lv_contenedoresPrecintos.setAdapter(precintoAdapter);
                utils.updateListViewHeight(lv_contenedoresPrecintos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void editPrecintos(PrecintoBean precinto) {

        // The AleCod picks the path, and the whole bean is sent as JSON. The selection is cleared
        // before the reply arrives.
        int Pre_AleCod = precinto.getAleCod().intValue();
        String valoresJson = new Gson().toJson(precinto);
        rowSelectedOptions = -1;
        WS ws_saveMuestra = new WS(getContext(), "POST", "ol/" + LteCod + "/precintos/" + Pre_AleCod, valoresJson, this, "editPrecintos");

    }

    public void photosByContenedor(PrecintoBean precinto) {
        // Builds a ContenedorBean with only AleCod and AleNum from the seal row and fixed filler
        // for the rest, and hands it to the activity's photo gallery.
        ContenedorBean contenedorDialog = new ContenedorBean(precinto.getAleCod(), "", "", precinto.getAleNum(), "0", "", "", "", "", null, false);
        actaActivity.startFotoGallery(contenedorDialog);
    }

    /**
     * With true it checks seals locally and posts only when none is missing. With false it saves
     * the row in editing by clicking its edit button, if the adapter holds one.
     */
    public void save(boolean is_Finalizar) {
        if (is_Finalizar) {
            if (isIncompletePrecintos()) {
                MsgDialog msgDialog = new MsgDialog(getContext(), "error", "Existen contenedores sin precintos asignados. Complete esos datos para finalizar.", false);
            } else {
                WS ws_save = new WS(getContext(), "POST", "ol/" + LteCod + "/precintos?fin=true", "", this, "save");
            }
        } else {
            if (precintoAdapter.ib_editSelected != null) {
                precintoAdapter.ib_editSelected.performClick();
            }
        }
    }


    /**
     * Repeats the finalize POST with confirm=true, answering a -2 reply.
     */
    public void confirmoPrecintos() {
        WS ws_save = new WS(getContext(), "POST", "ol/" + LteCod + "/precintos?confirm=true&fin=true", "", this, "save");
    }

    /**
     * True if any row has a null or empty SGS or ADU seal; an empty list gives false.
     * A precintosList not yet loaded gives true.
     */
    public boolean isIncompletePrecintos() {
        if (precintosList == null) {
            return true;
        }
        boolean isIncomplete = false;
        // Every row is checked, with no early exit; one row missing either seal is enough to
        // return true.
        for (int i = 0; i < precintosList.size(); i++) {
            if ((Utils.isNullOrEmpty(precintosList.get(i).getPrecintoSGS())) || (Utils.isNullOrEmpty(precintosList.get(i).getPrecintoADU()))) {
                isIncomplete = true;
            }
        }
        return isIncomplete;
    }

    /**
     * Re-attaching the same adapter redraws the rows with the new selection; then Utils resizes
     * the list.
     */
    public void hideOrShowOptions(int position) {
        rowSelectedOptions = position;
        lv_contenedoresPrecintos.setAdapter(precintoAdapter);
        utils.updateListViewHeight(lv_contenedoresPrecintos);
    }
}
