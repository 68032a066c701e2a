/*
 * Lists the daily reports that belong to the production order held by the host
 * ControlProduccionRumasActivity, and lets the user add or remove them. A load sends a POST to
 * "repdia" with a bean keyed by the order's DotEmiCod and OcmNum. The reply returns through
 * wsResponse as "reloadGrid" and is parsed into ReporteDiarioBean rows, keeping only rows whose
 * RepDiaEst is above zero. The floating button opens ReporteDiarioRumasActivity for a new report,
 * and a RESULT_OK return triggers a reload. Removal sets RepDiaEst to 0, posts the bean to
 * "repdia/add" and then reloads, so the row drops out through that filter. A static field keeps
 * one shared instance until onDestroy clears it.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.adapters.ReporteDiarioAdapter;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class CtrlProdRumasTabReporteDiarioFragment extends Fragment implements CallbackInterface {

    public static final String TAG_FRAGMENT = "TabReporteDiario";
    /**
     * Set by singleInstance and cleared in onDestroy, but only when it still points at the
     * instance being destroyed.
     */
    public static CtrlProdRumasTabReporteDiarioFragment fragment;
    Utils utils;
    ListView lv_ol;
    ControlProduccionRumasActivity activity;
    /**
     * The same ArrayList is cleared and refilled on each synchronous load, and the adapter is
     * given this instance.
     */
    ArrayList<ReporteDiarioBean> olList;
    FrameLayout frameLayout;

    /**
     * Kept so that the "removeReporte" reply can dismiss the confirmation once the server has
     * answered.
     */
    ConfirmDialog d;
    /**
     * A single placeholder view, kept by reference so a later load with rows can remove it from
     * the frame.
     */
    ImageView image;
    ReporteDiarioAdapter adapter;
    FloatingActionButton fab;

    public final int REQUEST_NEW_OR_UPDATE = 159;

    /**
     * Creates the instance lazily and returns the same object on each call until onDestroy resets
     * the field.
     */
    public static CtrlProdRumasTabReporteDiarioFragment singleInstance() {
        if (fragment == null)
            fragment = new CtrlProdRumasTabReporteDiarioFragment();
        return fragment;
    }

    /**
     * Nothing is sent until the user confirms. The bean is mutated in place and sent to the same
     * add endpoint, with status 0 marking it as removed.
     */
    public void removeReporteDiario(ReporteDiarioBean rdb) {
        d = new ConfirmDialog(getActivity(), "Desea eliminar el Reporte Diario?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdb.setRepDiaEst(0);
                String gsonData = new Gson().toJson(rdb);
                WS ws = new WS(getActivity(), "POST", "repdia/add", gsonData, CtrlProdRumasTabReporteDiarioFragment.this, "removeReporte");
            }
        });
        d.show();
    }

    /**
     * Only a RESULT_OK return for REQUEST_NEW_OR_UPDATE reloads; a cancelled editor leaves the
     * list as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW_OR_UPDATE:
                if (getActivity().RESULT_OK == resultCode)
                    reloadGrid(null, true, false);
                break;
        }
    }

    /**
     * Valid only after onCreateView has set activity; before that it throws a
     * NullPointerException.
     */
    public Olv2Bean getOlBean() {
        return activity.olBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This check stops an older instance that is destroyed late from clearing a newer
        // singleton.
        if (fragment == this)
            fragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        System.out.print("ONCREATEVIEW " + ((ControlProduccionRumasActivity) getActivity()).ArrayCalidad.size());
        View view = inflater.inflate(R.layout.fragment_control_produccion_rumas_tab_reporte_diario, container, false);
        utils = new Utils(getActivity());
        image = utils.imageNotFound(false);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity field is read at click time, so by then it has been assigned below.
                // The order bean is stored under "olData"/"ol" and the report preference is
                // emptied, which starts the editor with no report loaded.
                String gsonData = new Gson().toJson(activity.olBean);

                AppPreferences.createPreference(getActivity(), "olData", "ol", gsonData);
                AppPreferences.createPreference(getActivity(), "reportediarioData", "reportediario", "");
                Intent i = new Intent(getActivity(), ReporteDiarioRumasActivity.class);
                i.putExtra("bloqueo", "ok");
                // Started for a result so that onActivityResult can match REQUEST_NEW_OR_UPDATE
                // and reload.
                startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
            }
        });


        // Must be set before reloadGrid below, because the async branch reads activity.olBean.
        activity = (ControlProduccionRumasActivity) getActivity();

        frameLayout = view.findViewById(R.id.f_prod_tab_reporte_diario);
        utils = new Utils(getActivity());
        lv_ol = view.findViewById(R.id.lv_ol);
        // Created before the first load because the synchronous branch calls clear() on it.
        olList = new ArrayList<>();
        reloadGrid(null, true, false);

        return view;
    }

    @Override
    public void wsResponse(JSONObject result, String operation) {
        try {
            if (operation.equals("removeReporte")) {
                // The dialog is closed whatever the status, so a failed removal leaves no dialog
                // open behind the error message.
                if (d != null) {
                    d.dismiss();
                    d = null;
                }
                if (result.getInt("status") == 0) {
                    String msg = result.getString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // The list is refetched rather than edited locally, so the server's filtered
                    // state is what gets shown.
                    reloadGrid(null, true, false);
                } else {
                    MsgDialog msgx = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            } else if (operation.equals("reloadGrid")) {
                if (result.getInt("status") == 0) {
                    JSONArray rep = result.getJSONArray("data");
                    reloadGrid(rep, false, false);
                    System.out.print(rep.toString());
                } else {
                    MsgDialog msg = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }

            // A separate check from the chain above; on success it only triggers a fresh server
            // load.
            if (operation.equals("updateList")) {
                if (result.getInt("status") == 0) {
                    reloadGrid(null, true, false);
                } else {
                    MsgDialog msg = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With async true, result is ignored and a POST goes out; the reply calls back with async
     * false and the data array.
     */
    public void reloadGrid(JSONArray result, boolean async, boolean bloquear) {
        if (async) {
            String gsonData = new Gson().toJson(new ReporteDiarioBean(activity.olBean.getDotEmiCod(), activity.olBean.getOcmNum()));
            WS ws = new WS(getActivity(), "POST", "repdia", gsonData, this, "reloadGrid");
        } else {
            try {
                // The list is emptied and the adapter detached first, so if parsing throws partway
                // the view shows no rows instead of stale ones.
                olList.clear();
                lv_ol.setAdapter(null);
                lv_ol.deferNotifyDataSetChanged();
                if (result != null) {
                    ReporteDiarioBean b;
                    for (int i = 0; i < result.length(); i++) {

                        // Only rows with RepDiaEst above 0 are kept; 0 is what removeReporteDiario
                        // sends. For example, statuses [1, 0, 2] give two rows.
                        if (result.getJSONObject(i).getInt("RepDiaEst") > 0) {
                            b = new ReporteDiarioBean();
                            b.setOcmNum(result.getJSONObject(i).getInt("OcmNum"));
                            b.setDotEmiCod(result.getJSONObject(i).getString("DotEmiCod"));
                            b.setOriCod(result.getJSONObject(i).getString("OriCod"));
                            b.setTmpAmb(result.getJSONObject(i).getString("TmpAmb"));
                            b.setTmtCod(result.getJSONObject(i).getString("TmtCod"));
                            b.setFehTrnIni(result.getJSONObject(i).getString("FehTrnIni"));
                            // Either the date "01/01/1900 00:00:00" or the text "null" becomes an
                            // empty end time.
                            if (result.getJSONObject(i).getString("FehTrnFin").equals("01/01/1900 00:00:00")
                                    || result.getJSONObject(i).getString("FehTrnFin").equals("null")) {
                                b.setFehTrnFin("");
                            } else
                                b.setFehTrnFin(result.getJSONObject(i).getString("FehTrnFin"));
                            b.setRepDiaCod(result.getJSONObject(i).getInt("RepDiaCod"));
                            b.setRepDiaEst(result.getJSONObject(i).getInt("RepDiaEst"));
                            b.setRepDiaObs(result.getJSONObject(i).getString("RepDiaObs"));
                            b.setCntRum(result.getJSONObject(i).getInt("cntRum"));
                            b.setCntSac(result.getJSONObject(i).getInt("cntSac"));
                            b.setRepDiaEstNombre(result.getJSONObject(i).getString("RepDiaEstDes"));
                            b.setIdsRumas(result.getJSONObject(i).getString("IdsRumas"));
                            b.setRepDiaPDF(result.getJSONObject(i).getString("RepDiaPDF"));
                            olList.add(b);
                        }
                    }
                }
                // An empty result shows the placeholder and returns early, leaving the list view
                // with no adapter.
                if (olList.size() == 0) {
                    frameLayout.addView(image);
                    return;
                }
                frameLayout.removeView(image);
                // The adapter gets this fragment as well as the shared list and utils.
                adapter = new ReporteDiarioAdapter(this, olList, utils);
                lv_ol.setAdapter(adapter);
                lv_ol.deferNotifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
