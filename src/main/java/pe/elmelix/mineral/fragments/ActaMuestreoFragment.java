/*
 * Shows the sampling rows of one lot and runs its finalize and unlock flow, with the lot's LteCod
 * read from the host ActaActivity. Each server call builds a WS with this fragment and a request
 * name, and wsResponse branches on that same name. Read replies are parsed into two lists, while
 * save and delete replies trigger a fresh GET. Rows whose MueTip is DEF go to muestraList and
 * every other row goes to muestraAdicionalList. Each list has its own MuestreoAdapter, which is
 * given this fragment. A status of 1 on load locks the screen, and only a chief on a lot whose
 * LteEst isn't 3 is offered the unlock button.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.MuestreoAdapter;
import pe.elmelix.mineral.beans.MuestraBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaMuestreoFragment extends Fragment implements CallbackInterface, View.OnClickListener {

    /**
     * Works with isLoaded so that the first fetch runs from setUserVisibleHint or onCreateView,
     * whichever finds the fragment ready.
     */
    private boolean isVisibleToUser;
    private boolean isLoaded = false;
    public int LteCod;
    private ActaActivity actaActivity;
    private NestedScrollView nsv_actaMuestreo;
    private List<MuestraBean> muestraList;
    private ListView lv_muestras;
    private MuestreoAdapter muestreoAdapter;
    private Button btn_finalizar;
    private Button btn_desbloquear;
    private ImageButton ib_addMuestra;
    private ListView lv_muestrasAdicionales;
    private List<MuestraBean> muestraAdicionalList;
    private MuestreoAdapter muestreoAdicionalAdapter;
    /**
     * Stays -1 until the first reply is parsed; isLocalMuestra compares positions in
     * muestraAdicionalList against it.
     */
    public int muestraListServerSize = -1;
    private Utils utils;
    /**
     * Positions of the selected row in the default list and in the additional list; reset to -1
     * after every reload, save and delete.
     */
    public int rowSelectedOptions = -1;
    public int rowSelectedOptions2 = -1;
    /**
     * Set when a load reply has status 1; in this code only the unlock button clears it.
     */
    public boolean blockMuestreoList = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reset first, so a hint that arrives before the fragment is added leaves the fetch to the
        // check in onCreateView.
        isLoaded = false;
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            reloadListMuestras(null, true);
            isLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acta_muestreo, container, false);
        actaActivity = (ActaActivity) getActivity();
        // LteCod is read once here and then used in every request path this fragment builds.
        LteCod = actaActivity.olBean.getLteCod();
        utils = new Utils(getContext());
        nsv_actaMuestreo = view.findViewById(R.id.nsv_actaMuestreo);
        btn_finalizar = view.findViewById(R.id.btn_finalizar);
        btn_finalizar.setOnClickListener(this);
        btn_desbloquear = view.findViewById(R.id.btn_desbloquear);
        btn_desbloquear.setOnClickListener(this);
        // Unlock starts hidden; only a locked reply for a chief makes it visible.
        btn_desbloquear.setVisibility(View.GONE);
        ib_addMuestra = view.findViewById(R.id.ib_addMuestra);
        ib_addMuestra.setOnClickListener(this);
        lv_muestras = view.findViewById(R.id.lv_muestras);
        lv_muestrasAdicionales = view.findViewById(R.id.lv_muestrasAdicionales);

        // Handles a visible hint that came before the view existed: the fetch that
        // setUserVisibleHint skipped runs here, once.
        if (isVisibleToUser && !isLoaded) {
            reloadListMuestras(null, true);
            isLoaded = true;
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_addMuestra:
                addMuestra();
                break;
            case R.id.btn_desbloquear:
                // Unlocking only changes the UI: it clears the flag, re-enables adding, restores
                // finalize and the bottom navigation, and rebuilds both adapters so the lists
                // redraw. No request is sent.
                blockMuestreoList = false;
                ib_addMuestra.setEnabled(true);
                btn_desbloquear.setVisibility(View.GONE);
                btn_finalizar.setClickable(true);
                btn_finalizar.setVisibility(View.VISIBLE);
                updateListMuestras();
                updateListMuestraAdicional();
                actaActivity.showBottomNavigationView(true);
                break;
            case R.id.btn_finalizar:
                // Finalizing needs confirmation; only the dialog's confirm button dismisses it and
                // posts save(true).
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "Desea finalizar el proceso de muestreo?", "warning");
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
            if (requestName.equals("reloadListMuestras")) {
                // Status 1 means the sampling is closed. The screen is locked (no finalize, no
                // add, no bottom navigation) before the rows are drawn.
                if (response.getInt("status") == 1) {
                    blockMuestreoList = true;
                    btn_finalizar.setVisibility(View.GONE);
                    ib_addMuestra.setEnabled(false);
                    actaActivity.showBottomNavigationView(false);

                    // Unlock is offered only when olBean marks the user as chief and the lot's
                    // LteEst is not 3.
                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);

                        System.out.println("Es jefe de :" + actaActivity.olBean.isEsJefe());
                    }

                    reloadListMuestras(response.getJSONArray("data"), false);
                } else if (response.getInt("status") == 0) {
                    // Status 0 draws the rows and leaves the screen editable.
                    reloadListMuestras(response.getJSONArray("data"), false);
                } else {
                    // Any other status shows the server's msg in an error MsgDialog and leaves the
                    // lists as they were.
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("saveMuestra")) {
                // Save and delete replies never use their data directly; on success they show the
                // msg and fetch the whole list again.
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListMuestras(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("deleteMuestra")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListMuestras(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (requestName.equals("save")) {


                // On finalize, status 1 hides finalize and may offer unlock. The reload that
                // follows gets status 1 and applies the rest of the lock.
                if (response.getInt("status") == 1) {
                    btn_finalizar.setVisibility(View.GONE);

                    if (actaActivity.olBean.isEsJefe() && actaActivity.olBean.getLteEst() != 3) {
                        btn_desbloquear.setVisibility(View.VISIBLE);
                        btn_desbloquear.setEnabled(true);
                        btn_desbloquear.setClickable(true);
                    }

                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), false);
                    reloadListMuestras(null, true);
                } else if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    reloadListMuestras(null, true);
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

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every reply, including one whose handling threw. It hides both buttons
        // whenever the activity has blockActaEmbarque set, overriding anything set above.
        if(actaActivity.blockActaEmbarque){
            btn_desbloquear.setVisibility(View.GONE);
            btn_finalizar.setVisibility(View.GONE);
        }
    }

    public void reloadListMuestras(JSONArray dataJsonArray, boolean needSearch) {
        if (needSearch) {
            // With needSearch true the argument array is ignored; the GET reply comes back to
            // wsResponse and re-enters here with needSearch false.
            WS ws = new WS(getContext(), "GET", "ol/" + LteCod + "/muestreo", "", this, "reloadListMuestras");
        } else {
            try {
                // Both lists are replaced, not appended to. A row that throws stops the loop in
                // the catch, leaving only the rows before it and no redraw.
                muestraList = new ArrayList<>();
                muestraAdicionalList = new ArrayList<>();

                // Each JSON row becomes a MuestraBean from cleaned MueCod, MueDes, MuePre and
                // MueTip strings plus the MueLab boolean.
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    MuestraBean muestraBean = new MuestraBean(Utils.cleanString(dataJsonArray.getJSONObject(i).getString("MueCod")),
                            Utils.cleanString(dataJsonArray.getJSONObject(i).getString("MueDes")),
                            Utils.cleanString(dataJsonArray.getJSONObject(i).getString("MuePre")),
                            Utils.cleanString(dataJsonArray.getJSONObject(i).getString("MueTip")),
                            dataJsonArray.getJSONObject(i).getBoolean("MueLab")

                    );
                    // The raw MueTip is compared, not the cleaned one: only an exact "DEF" goes to
                    // the default list.
                    if (dataJsonArray.getJSONObject(i).getString("MueTip").equals("DEF")) {
                        muestraList.add(muestraBean);
                    } else {
                        muestraAdicionalList.add(muestraBean);
                    }
                }

                rowSelectedOptions = -1;
                rowSelectedOptions2 = -1;

                // Taken before the rows are drawn, so it counts only the non-DEF rows the server
                // returned. Rows appended later by addMuestra sit past this size.
                muestraListServerSize = muestraAdicionalList.size();
                updateListMuestras();
                updateListMuestraAdicional();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateListMuestraAdicional() {
        // A new adapter is built on every call, so any change to the list or to
        // rowSelectedOptions2 appears only through this method; Utils then resizes the ListView.
        muestreoAdicionalAdapter = new MuestreoAdapter(getContext(), muestraAdicionalList, ActaMuestreoFragment.this);
        lv_muestrasAdicionales.setAdapter(muestreoAdicionalAdapter);
        utils.updateListViewHeight(lv_muestrasAdicionales);
    }

    public void updateListMuestras() {
        muestreoAdapter = new MuestreoAdapter(getContext(), muestraList, ActaMuestreoFragment.this);
        lv_muestras.setAdapter(muestreoAdapter);
        utils.updateListViewHeight(lv_muestras);
    }

    public void addMuestra() {
        // Does nothing until a load has created both adapters.
        if (muestreoAdapter == null || muestreoAdicionalAdapter == null) {
            return;
        }
        // Adding is refused while either list has a row in editing, so at most one unsaved row
        // exists.
        if (!muestreoAdapter.editable && !muestreoAdicionalAdapter.editable) {
            // A new row has code "0" and type CLI. It is appended after the server rows, so
            // isLocalMuestra treats it as local, and it is selected at once.
            muestraAdicionalList.add(new MuestraBean("0", "", "", "CLI",false));
            rowSelectedOptions2 = muestraAdicionalList.size() - 1;
            updateListMuestraAdicional();
            nsv_actaMuestreo.fullScroll(NestedScrollView.FOCUS_DOWN);
        } else {
            MsgDialog msgDialog = new MsgDialog(getContext(), "error", "Exiten filas sin guardar. Guarde los cambios para agregar una nueva fila", false);
        }
    }

    /**
     * Positions index muestraAdicionalList. With fromServer false the user is asked first, and
     * confirming calls back with true.
     */
    public void deleteMuestra(int position, boolean fromServer) {
        if (fromServer) {
            // A row never sent to the server is just dropped from the list; any other row is
            // removed on the server, and the refresh that follows redraws it.
            if (isLocalMuestra(position)) {
                muestraAdicionalList.remove(position);
                updateListMuestraAdicional();
            } else {
                String muePrecod = muestraAdicionalList.get(position).getMueCod();
                WS ws_saveMuestra = new WS(getContext(), "POST", "ol/" + LteCod + "/muestreo/" + muePrecod + "/eliminar", "", this, "deleteMuestra");

            }
            rowSelectedOptions = -1;
            rowSelectedOptions2 = -1;
        } else {
            final ConfirmDialog cd = new ConfirmDialog(getContext(), "Desea eliminar este registro", "delete");
            cd.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteMuestra(position, true);
                    cd.dialog.dismiss();
                }
            });
        }
    }


    /**
     * The bean is sent whole as JSON to a path built from its MueCod, so a row added locally with
     * code "0" posts to ol/<LteCod>/muestreo/0.
     */
    public void saveMuestra(MuestraBean muestra) {
        String muePrecod = muestra.getMueCod();
        String valoresJson = new Gson().toJson(muestra);
        WS ws_saveMuestra = new WS(getContext(), "POST", "ol/" + LteCod + "/muestreo/" + muePrecod, valoresJson, this, "saveMuestra");
        rowSelectedOptions = -1;
        rowSelectedOptions2 = -1;
    }

    /**
     * With true it posts finalization with no body. With false it saves the row in editing by
     * clicking that adapter's edit button; the default list is checked first.
     */
    public void save(boolean is_Finalizar) {
        if (is_Finalizar) {
            WS ws_save = new WS(getContext(), "POST", "ol/" + LteCod + "/muestreo?fin=true ", null, this, "save");
        } else {
            if (muestreoAdapter.editable) {
                muestreoAdapter.ib_editSelected.performClick();
            } else if (muestreoAdicionalAdapter.editable) {
                muestreoAdicionalAdapter.ib_editSelected.performClick();
            }
        }
    }

    /**
     * Example: 3 non-DEF rows from the server set the size to 3; a row added at index 3 is local,
     * while index 2 is not. Before any load, with -1, every index counts as local.
     */
    public boolean isLocalMuestra(int index) {
        return index >= muestraListServerSize;
    }

    /**
     * Sets the selected position and rebuilds the adapter so the list is drawn again.
     */
    public void hideOrShowOptions(int position) {
        rowSelectedOptions = position;
        updateListMuestras();
    }

    public void hideOrShowOptions2(int position) {
        rowSelectedOptions2 = position;
        updateListMuestraAdicional();
    }

    /**
     * Repeats the finalize POST with confirm=true, answering a -2 reply.
     */
    public void confirmoPrecintos() {
        WS ws_save = new WS(getContext(), "POST", "ol/" + LteCod + "/muestreo?confirm=true&fin=true", null, this, "save");
    }
}
