/*
 * Shows and edits the list of containers for the lot whose code comes from the host ActaActivity,
 * and keeps per-device values for the defined container count and the maximum weight. Each user
 * action (add, edit, delete, save) sends a WS request with a tag. wsResponse routes each reply by
 * that tag and shows the server message. It then calls reloadUI(null, true), which sends a GET
 * tagged "reloadUI"; that reply comes back to reloadUI(data, false) and rebuilds contenedoresList,
 * the adapter and the counters. The list, the adapter and the two SharedPreferences files are
 * state shared across these methods.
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
import pe.elmelix.mineral.adapters.ContenedorAdapter;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ActaContenedoresFragment extends Fragment implements View.OnClickListener, CallbackInterface {
    private Button btn_add;
    public ListView lvContenedores;
    public TextInputEditText et_numContenedor, et_pesMax, et_definidos, et_registrados;
    public EditText et_focusHere;

    private TextView tv_msg, tv_tmTotal;
    private LinearLayout ll_msg;
    /**
     * Used only by reloadUI to resize the list view to its rows.
     */
    private Utils utils = new Utils(getContext());

    private ActaActivity actaActivity;
    private int LteCod;
    private ContenedorAdapter adapter;
    private List<ContenedorBean> contenedoresList;

    /**
     * These two flags let the first load run once, either from setUserVisibleHint or from
     * onCreateView, depending on which happens after the fragment is added.
     */
    private boolean isLoaded = false, isVisibleToUser;
    NestedScrollView nsv_contenedores;

    public ActaContenedoresFragment() {

    }

    /**
     * Each time the tab becomes visible while the fragment is added, the list is fetched again.
     * When it is hidden, isLoaded is only reset.
     */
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_acta_contenedores, container, false);
        actaActivity = (ActaActivity) getActivity();
        LteCod = actaActivity.olBean.getLteCod();

        nsv_contenedores = mView.findViewById(R.id.nsv_contenedores);

        ll_msg = mView.findViewById(R.id.ll_msg);
        ll_msg.setVisibility(View.GONE);

        lvContenedores = mView.findViewById(R.id.lvContenedores);
        et_focusHere = mView.findViewById(R.id.et_focusHere);
        et_registrados = mView.findViewById(R.id.et_registrados);
        et_definidos = mView.findViewById(R.id.et_definidos);
        et_numContenedor = mView.findViewById(R.id.et_numContenedor);
        // Container numbers pass through a TextLimit watcher with a bound of 11.
        et_numContenedor.addTextChangedListener(new TextLimit(et_numContenedor, 11));
        et_pesMax = mView.findViewById(R.id.et_pesMax);

        tv_msg = mView.findViewById(R.id.tv_msg);
        tv_tmTotal = mView.findViewById(R.id.tv_tmTotal);

        btn_add = mView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        Log.w("Estado ", " actaActivity :::" + actaActivity.olBean.getLteEst());

        // Runs on every edit of the max weight, including the setText done by
        // setPesoMaxByContenedor during a reload. A non-null adapter is rebuilt over the current
        // list, which redraws the rows.
        et_pesMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as 0. Any other non-numeric text, such as a lone point or
                // minus sign, also counts as 0.
                double toolContPeso;
                // An empty field counts as 0, so clearing the field below does not trigger the
                // dialog a second time.
                try {
                    toolContPeso = (et_pesMax.getText().toString().equals("") ? 0 :
                            Double.valueOf(et_pesMax.getText().toString()));
                } catch (NumberFormatException e) {
                    toolContPeso = 0;
                }
                // The adapter stays null until the first reload reply has built one, so edits
                // before that only go through the range check.
                if (adapter != null) {
                    adapter = new ContenedorAdapter(
                            getContext(),
                            contenedoresList,
                            ActaContenedoresFragment.this,
                            actaActivity.LteTipEbl.equals("GRN"),
                            actaActivity.LteTipEbl.equals("BAG1TM")
                    );
                    lvContenedores.setAdapter(adapter);
                }

                // For example, typing 123456 clears the field and shows the error. The clear fires
                // this watcher again with 0, which passes.
                if (toolContPeso > 99999) {
                    et_pesMax.setText("");
                    new MsgDialog(getContext(), "error", "Número no válido\n Solo se admiten números hasta 99999", false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When blockActaEmbarque is set, every control inside the scroll view is disabled, which
        // makes the screen read-only.
        if (actaActivity.blockActaEmbarque) {
            Utils.disableEnableControls(false, nsv_contenedores);
        }

        // Covers the case where the visible hint arrived before the view existed.
        if (isVisibleToUser && !isLoaded) {
            reloadUI(null, true);
            isLoaded = true;
        }

        et_focusHere.requestFocus();
        // With no key listener this field cannot be typed into. It only holds focus so that the
        // input fields do not take it on load.
        et_focusHere.setKeyListener(null);
        // Return the View for the fragment's UI
        return mView;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_add) {
            // The number is sent as typed, with weight, sacks and AleCntJum set to 0. The server's
            // status decides whether it is accepted.
            String AleNum = et_numContenedor.getText().toString();
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("AleNum", AleNum);
                jsonRequest.put("AlePso", 0);
                jsonRequest.put("sacos", 0);
                jsonRequest.put("AleCntJum", 0);
                new WS(getContext(), "POST",
                        "olcontenedor/" + LteCod, jsonRequest.toString(), this, "addContenedor");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Status 0 means success and shows the server message in a snackbar. Any other status shows it
     * in an error dialog. Each of the four mutating tags reloads afterwards, whatever the result.
     * A reply without "status" or "msg" throws, and the exception is only printed.
     */
    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            View view = getActivity().findViewById(R.id.main_content);
            if (tag.equals("addContenedor")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                    et_numContenedor.setText("");
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
                reloadUI(null, true);
            } else if (tag.equals("deleteContenedor")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
                reloadUI(null, true);
            } else if (tag.equals("editContenedor")) {
                if (response.getInt("status") == 0) {
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
                reloadUI(null, true);
            } else if (tag.equals("save")) {
                if (response.getInt("status") == 0) {
                    // The entered max weight is stored before the reload. The reload rewrites
                    // et_pesMax from these preferences, so without this step the field would fall
                    // back to the old stored value.
                    savePesoMaxByContenedor(et_pesMax.getText().toString());
                    actaActivity.msgSnackBarCustom("exito", response.getString("msg"), true);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
                reloadUI(null, true);
            } else if (tag.equals("reloadUI")) {
                reloadUI(response.getJSONArray("data"), false);
            }
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * With enviado true, only the GET is sent and ary is ignored. With false, ary must be the
     * "data" array from that reply. A missing key in any element throws, and the exception is
     * printed. In that case the adapter keeps showing the previous list, while contenedoresList
     * already holds the partly built one.
     */
    public void reloadUI(JSONArray ary, boolean enviado) {
        if (enviado) {
            new WS(getContext(), "GET",
                    "olcontenedor/" + LteCod, "", this, "reloadUI");
        } else {
            try {
                // Both fields are refilled from preferences before the list is replaced. Setting
                // et_pesMax fires its watcher, which still rebuilds over the old list.
                setContenedoresDefinidos();
                setPesoMaxByContenedor();
                contenedoresList = new ArrayList<>();

                for (int i = 0; i < ary.length(); i++) {
                    // org.json returns the text "null" for a JSON null. Sacos, AlePsoBto and
                    // AleCntJum therefore default to "0" rather than passing that text on.
                    String Sacos = ary.getJSONObject(i).getString("sacos");
                    String AlePsoBto = "0";
                    String AleCntJum = "0";

                    if (Sacos.equals("null")) {
                        Sacos = "0";
                    } else {
                        Sacos = ary.getJSONObject(i).getString("sacos");
                    }

                    if (ary.getJSONObject(i).getString("AlePsoBto").equals("null")) {
                        AlePsoBto = "0";
                    } else {
                        AlePsoBto = ary.getJSONObject(i).getString("AlePsoBto");
                    }
                    if (!ary.getJSONObject(i).getString("AleCntJum").equals("null")) {
                        AleCntJum = ary.getJSONObject(i).getString("AleCntJum");
                    }

                    ContenedorBean item = new ContenedorBean(
                            ary.getJSONObject(i).getInt("AleCod"),
                            ary.getJSONObject(i).getString("OriCod"),
                            ary.getJSONObject(i).getString("AleTipCod"),
                            ary.getJSONObject(i).getString("AleNum"),
                            ary.getJSONObject(i).getString("AlePso"),
                            Sacos,
                            ary.getJSONObject(i).getString("tarjado"),
                            ary.getJSONObject(i).getString("precintado"),
                            null,
                            ary.getJSONObject(i).getString("payload"),
                            AlePsoBto,
                            ary.getJSONObject(i).getBoolean("finTarja"),
                            AleCntJum
                    );
                    contenedoresList.add(item);
                }
                adapter = new ContenedorAdapter(
                        getContext(),
                        contenedoresList,
                        this,
                        actaActivity.LteTipEbl.equals("GRN"),
                        actaActivity.LteTipEbl.equals("BAG1TM")
                );
                lvContenedores.setAdapter(adapter);
                utils.updateListViewHeight(lvContenedores);

                // Must be set before difBetwenRegDef, which parses this field.
                et_registrados.setText(contenedoresList.size() + "");
                difBetwenRegDef();
                tmTotal(contenedoresList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pos indexes contenedoresList. The whole bean, as edited in that list, is serialized by Gson
     * and sent as the body to the container's own path. An out-of-range pos throws, and the
     * exception is ignored.
     */
    public void editContenedor(int pos) {
        try {
            int AleCod = contenedoresList.get(pos).getAleCod();
            Gson gsonConvert = new Gson();
            String jsonRequest = gsonConvert.toJson(contenedoresList.get(pos));
            System.out.println("editar: " + jsonRequest);
            new WS(getContext(), "POST",
                    "olcontenedor/" + LteCod + "/" + AleCod, jsonRequest, this, "editContenedor");
        } catch (Exception e) {

        }
    }

    /**
     * A call with confirm true only opens a dialog. Its confirm button calls this method again
     * with false, which sends the delete and then closes the dialog.
     */
    public void deleteContenedor(final int pos, boolean confirm) {
        if (!confirm) {
            try {
                int AleCod = contenedoresList.get(pos).getAleCod();
                new WS(getContext(), "POST",
                        "olcontenedor/" + LteCod + "/" + AleCod + "/eliminar", "", this, "deleteContenedor");
            } catch (Exception e) {

            }
        } else {
            final ConfirmDialog confirmD = new ConfirmDialog(getContext(), "Desea eliminar este registro", "delete");
            confirmD.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteContenedor(pos, false);
                    confirmD.dialog.dismiss();
                }
            });
        }
    }

    /**
     * Both fields must hold integers, or parseInt throws to the caller. For example, 5 registered
     * and 3 defined gives dif 2 and shows the "2 contenedor(s) de más" message. Equal counts, or
     * fewer registered, hide the message.
     */
    public void difBetwenRegDef() {
        int registrados, definidos, dif;
        registrados = Integer.parseInt(et_registrados.getText().toString());
        definidos = Integer.parseInt(et_definidos.getText().toString());
        dif = registrados - definidos;

        if (registrados > definidos) {
            ll_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("Estas registrando " + dif + " contenedor(s) de más");
        } else {
            ll_msg.setVisibility(View.GONE);
        }

    }

    /**
     * Sums each container's weight after Utils.toKG, parsed as an int, and its sack count from
     * obtenerNroSacos. A weight that does not parse as an integer throws out of this method before
     * the label is set.
     */
    public void tmTotal(List<ContenedorBean> contenedoresList) {
        int itemPsoBt = 0;
        int KgTotal = 0, SacoTotal = 0;
        for (int i = 0; i < contenedoresList.size(); i++) {
            itemPsoBt = Integer.parseInt(Utils.toKG(contenedoresList.get(i).getAlePso()));
            KgTotal += itemPsoBt;
            int sacos = obtenerNroSacos(contenedoresList.get(i).getSacos());
            SacoTotal += sacos;

        }
        tv_tmTotal.setText("Sacos total: " + SacoTotal + "       KG total: " + KgTotal);

    }

    /**
     * Reads the count after the slash when there is one: "12/40" gives 40, "25" gives 25. Text
     * that cannot be parsed, such as "/" alone, logs and returns 0.
     */
    private int obtenerNroSacos(String Sacos) {
        int nroSacos = 0;
        try {
            if (Sacos.contains("/")) {
                String[] sp = Sacos.split("\\/");
                nroSacos = Integer.parseInt(sp[1].trim());
            } else {
                nroSacos = Integer.parseInt(Sacos.trim());
            }
        } catch (Exception err) {
            System.out.println("obtenerNroSacos: " + err.getMessage());
        }
        return nroSacos;
    }

    /**
     * The body is just the number as plain text. An empty field sends "0.0", because 0 becomes a
     * double before concatenation. Otherwise the field text goes through Utils.toTM and is parsed
     * as a double.
     */
    public void save() {
        double pesoMax;
        pesoMax = Utils.isNullOrEmpty(et_pesMax.getText().toString()) ? 0 :
                Double.parseDouble(Utils.toTM(et_pesMax.getText().toString()));


        new WS(getContext(), "POST",
                "ade/" + LteCod + "/pesomax", "" + pesoMax, this, "save");
    }

    /**
     * Reads key "data" of the "contenedoresDefinidos" preferences and shows "0" when it is absent.
     * difBetwenRegDef compares against this value.
     */
    public void setContenedoresDefinidos() {
        SharedPreferences sharedPreferences =
                getContext().getSharedPreferences("contenedoresDefinidos", Context.MODE_PRIVATE);
        String contenedoresDefinidos = sharedPreferences.getString("data", "0");
        et_definidos.setText(contenedoresDefinidos);
    }

    /**
     * Same pattern for the "pesoMaxByContenedor" preferences. Writing the field here triggers the
     * et_pesMax watcher.
     */
    public void setPesoMaxByContenedor() {
        SharedPreferences sharedPreferences =
                getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE);
        String contenedoresDefinidos = sharedPreferences.getString("data", "0");
        et_pesMax.setText(contenedoresDefinidos);
    }

    public void savePesoMaxByContenedor(String data) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("pesoMaxByContenedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("data", data);
        // commit writes synchronously, so the reload that follows in wsResponse reads the new
        // value.
        editor.commit();
    }
}
