/*
 * Shows the actas of the lot whose code is held in CompleBean and lets the user open the lots
 * screen or start a new acta. onCreateView sets CompleBean flags, reads the lot code and requests
 * the list. The "Acta" reply comes back through wsResponse into ActaVacio, which builds the
 * adapter; the adapter receives this fragment. The floating button opens
 * RecepcionMineralesActivity for a new acta, and returning from it reloads the list. The
 * "cambiarEstado" and "Activado" replies update the selected row or reload.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.RecepcionMineralesActaAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RecepcionMineralesActasBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesActasFragment extends Fragment implements CallbackInterface {
    ListView lv_ol;
    FrameLayout frameLayout;
    FloatingActionButton btn_add;
    /**
     * The host is cast to MainActivity in onCreateView, so any other host activity throws
     * ClassCastException there.
     */
    MainActivity activity;
    RecepcionMineralesActaAdapter adapter;
    List<RecepcionMineralesActasBean> olList;
    Utils utils;
    int item = 0;
    int LteCod = 0;
    String Adecod = "0";
    public final int REQUEST_NEW_OR_UPDATE = 159;

    public RecepcionMineralesActasFragment() {
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recepcion_minerales_acta, container, false);
        activity = (MainActivity) getActivity();
        frameLayout = (FrameLayout) view.findViewById(R.id.f_embarque);
        btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);
        lv_ol = (ListView) view.findViewById(R.id.lv_ol);
        utils = new Utils(getContext());
        // These are static calls on CompleBean, so the values are shared with every other user of
        // that class.
        CompleBean.setFiltro(2);
        CompleBean.setBackRecepMin(1);
        // LteCod must be numeric text; this parseInt is outside the try below, so a bad value
        // fails view creation.
        LteCod = Integer.parseInt(CompleBean.getLteCod());
        Adecod = CompleBean.getAdeCod() + "";

        try {
            ActaVacio(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag marks the next RecepcionMineralesActivity launch as a new acta.
                CompleBean.setCVaddNew(true);

                Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
                // The lot code is passed as a string, with AdeCod "0" and an empty PDF for a new
                // acta.
                intent.putExtra("Lcod", LteCod + "");
                intent.putExtra("AdeCod", "" + 0);
                intent.putExtra("PDF", "");
                startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code reloads the acta list, whatever the result code is.
        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            ActaVacio(null, true);
        }
    }

    @Override
    public void wsResponse(JSONObject jsonObject, String from) {
        try {
            // On success the selected row's label is set to "En proceso" on a yellow background,
            // and confirming the dialog animates that row.
            if (from.equals("cambiarEstado")) {
                if (jsonObject.getInt("status") == 0) {
                    final MsgDialog msg = new MsgDialog(getContext(), "exito", jsonObject.getString("msg"), false);
                    Boolean cc = adapter.sw_idEstSelected.isChecked();
                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);

                    msg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msg.dialog.dismiss();
                            adapter.AnimateItemSelected();

                        }
                    });
                } else {

                    // On failure the switch's current state is flipped, which undoes the toggle
                    // that started the request.
                    boolean vacio = true;
                    vacio = !adapter.sw_idEstSelected.isChecked();
                    adapter.sw_idEstSelected.setChecked(vacio);
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);

                }
            } else if (from.equals("Activado")) {
                // A successful activation reloads the whole list instead of patching the row.
                if (jsonObject.getInt("status") == 0) {
                    ActaVacio(null, true);
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);

                }
            } else if (from.equals("Acta")) {
                if (jsonObject.getInt("status") == 0) {
                    ActaVacio(jsonObject.getJSONArray("data"), false);
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is the text form of the flag, "true" or "false", and the reply is handled under
     * "Activado".
     */
    public void actualizar(int idActa, boolean estado) {
        new WS(getContext(), "POST", "acv/" + idActa + "/activar", "" + estado, this, "Activado");
    }

    /**
     * With sw true it GETs the actas of lot LteCod with the fixed path segment 1; with sw false it
     * parses the reply into a fresh list.
     */
    public void ActaVacio(JSONArray jsonArray, boolean sw) {

        if (sw == true) {
            new WS(getContext(), "GET", "acv/" + LteCod + "/obtenerActa/" + 1, null, this, "Acta");
        } else {
            olList = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each field is read with getString; a missing key throws, and the catch
                    // leaves the old adapter in place.
                    RecepcionMineralesActasBean am = new RecepcionMineralesActasBean(
                            jsonArray.getJSONObject(i).getString("AdeCod"),
                            jsonArray.getJSONObject(i).getString("LteCod"),
                            jsonArray.getJSONObject(i).getString("procedencia"),
                            jsonArray.getJSONObject(i).getString("puertoDestino"),
                            jsonArray.getJSONObject(i).getString("booking"),
                            jsonArray.getJSONObject(i).getString("tipoCont"),
                            jsonArray.getJSONObject(i).getString("forrado"),
                            jsonArray.getJSONObject(i).getString("ventilasSelladas"),
                            jsonArray.getJSONObject(i).getString("cieDias"),
                            jsonArray.getJSONObject(i).getString("cieObs"),
                            jsonArray.getJSONObject(i).getString("cieFtot"),
                            jsonArray.getJSONObject(i).getString("cieFini"),
                            jsonArray.getJSONObject(i).getString("cieFfin"),
                            jsonArray.getJSONObject(i).getString("LteTipEbl"),
                            jsonArray.getJSONObject(i).getString("LtePso"),
                            jsonArray.getJSONObject(i).getString("MN"),
                            jsonArray.getJSONObject(i).getString("AG"),
                            jsonArray.getJSONObject(i).getString("AdeCor"),
                            jsonArray.getJSONObject(i).getString("AgenteAduena"),
                            jsonArray.getJSONObject(i).getString("LteLugLle"),
                            jsonArray.getJSONObject(i).getString("PtoOri"),
                            jsonArray.getJSONObject(i).getString("AdeEst"),
                            jsonArray.getJSONObject(i).getString("usuario"),
                            jsonArray.getJSONObject(i).getString("nombre"),
                            jsonArray.getJSONObject(i).getString("cantidad"),
                            jsonArray.getJSONObject(i).getString("PDF")
                    );
                    olList.add(am);
                }

                adapter = new RecepcionMineralesActaAdapter(getContext(), olList, this);
                lv_ol.setAdapter(adapter);
                // The clicked position is not used, so every row opens the same lots screen.
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        cambiarFragmento("Lotes ", new RecepcionMineralesLotesFragment());

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whether or not parsing succeeded.
            CompleBean.setBackRecepMin(1);
        }
    }

    /**
     * The fragment is not added to the back stack, and the title argument is not used.
     */
    private void cambiarFragmento(String titulo, Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

    }

}
