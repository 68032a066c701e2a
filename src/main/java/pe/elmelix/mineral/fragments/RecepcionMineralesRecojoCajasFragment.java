/*
 * Lets a user check and hand over mineral boxes by entering or scanning a box code and two seal
 * codes, and shows the boxes a server returns in a list. When the view is created it asks
 * caja/pickup by GET for the current boxes. Verificar posts the three codes to the same path, and
 * Completar posts them to caja/check. Each request passes this fragment and a tag to WS, and the
 * reply comes back through wsResponse, which uses the tag to rebuild the box list or to store the
 * box and open RecepcionPMICaja.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionPMICaja;
import pe.elmelix.mineral.adapters.RecepcionMinPMICajAdapter;
import pe.elmelix.mineral.beans.RecepMinRecepPMICajBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so each WS request started here can report back through wsResponse,
 * with the tag given when the request was made.
 */
public class RecepcionMineralesRecojoCajasFragment extends Fragment implements CallbackInterface {

    public ImageButton ib_scanner_caja, ib_scanner1,ib_scanner2;
    public SwitchCompat onOffSwitch;

    /**
     * Static, so these fields are shared by every instance of the fragment and are overwritten
     * each time onCreateView runs.
     */
    public static TextInputEditText et_caja, et_precinto_uno, et_precinto_dos;

    ListView lv_entradas;
    LinearLayout list_lote;
    private Fragment fragment;
    Button btn_verificar,btn_completar;
    BottomNavigationView btn_save;
    /**
     * CajasList holds the boxes from the latest Verificar or VerificarCajas reply. SearchList
     * holds the subset of CajasList that the search text matches.
     */
    List<RecepMinRecepPMICajBean> CajasList,CajasListOK,SearchList;

    private EditText et_buscar;

    private Utils utils;
    RecepcionMinPMICajAdapter adapter;
    CheckBox CheckBox;
    RecepMinRecepPMICajBean[] ScanCaja;
    private String cameraPath = null;
    private String imageString = "";
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_pmi_caja, container, false);

        lv_entradas = (ListView) v.findViewById(R.id.lv_entradass);
        et_caja = (TextInputEditText) v.findViewById(R.id.et_caja);
        et_precinto_uno = (TextInputEditText) v.findViewById(R.id.et_precinto_uno);
        et_precinto_dos = (TextInputEditText) v.findViewById(R.id.et_precinto_dos);
        ib_scanner_caja = (ImageButton) v.findViewById(R.id.ib_scanner_caja);
        ib_scanner1 = (ImageButton) v.findViewById(R.id.ib_scanner);
        ib_scanner2 = (ImageButton) v.findViewById(R.id.ib_scanner1);
        btn_verificar = (Button) v.findViewById(R.id.btn_verificar);
        btn_completar = (Button) v.findViewById(R.id.btn_completar);
        et_buscar = (EditText) v.findViewById(R.id.et_ol_rm);

        onOffSwitch = (SwitchCompat) v.findViewById(R.id.sc_on);

        // The lists and utils are created before VerificarCajas is called below, so they exist
        // before any reply can reach them.
        CajasList = new ArrayList<>();
        CajasListOK = new ArrayList<>();
        utils =  new Utils(getActivity());
        SearchList = new ArrayList<>();

        // Completar hands over a verified box and opens its detail (RecepcionPMICaja).
        btn_completar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Completar(null, true);
            }
        });

        // Starts the GET for the box list as soon as the view is built. The list is filled later,
        // when wsResponse gets the "VerificarCajas" reply.
        VerificarCajas(null , true);



        // Each change to the search text filters CajasList again, starting from the full list each
        // time.
        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               Busqueda(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Outside manual mode, move focus to the next field once a code has been entered
        et_caja.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!onOffSwitch.isChecked()){
                    // Fires once the field holds two or more characters, so one stray character
                    // does not move focus.
                    if (s.length() > 1) {
                        et_precinto_uno.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_precinto_uno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!onOffSwitch.isChecked()){
                    if (s.length() > 1) {
                        et_precinto_dos.requestFocus();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_precinto_dos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the switch is off, the request goes out without a button press as soon as
                // the second seal holds two or more characters. It fires again on each later edit
                // while the length stays above one, so each such edit sends another request.
                if(!onOffSwitch.isChecked()){
                    if (s.length() > 1) {
                        // The fields are checked in the same order as for the Verificar button,
                        // and only the first empty field is reported.
                        if(et_caja.getText().length() > 0){
                            if(et_precinto_uno.getText().length() > 0){
                                if(et_precinto_dos.getText().length() > 0){
                                    // Clears the shown list while the request is pending, so the
                                    // old results do not stay on screen next to the new codes.
                                    lv_entradas.setAdapter(null);
                                    Verificar(null,true);
                                }else {
                                    Toast.makeText(getActivity(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getActivity(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(getActivity(), "Verificar caja", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ib_scanner_caja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the scanner with "id" set to 1 for the box code; the seal buttons below
                // send 2 and 3. startActivity is used, not startActivityForResult, so no scan
                // result comes back to this fragment through onActivityResult.
                Intent t = new Intent(getActivity(), BarcodeReaderActivity.class);
                t.putExtra("EMB", "7");
                t.putExtra("id", "1");
                startActivity(t);

            }
        });

        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent t = new Intent(getActivity(), BarcodeReaderActivity.class);
                t.putExtra("EMB", "7");
                t.putExtra("id", "2");
                startActivity(t);

            }
        });

        ib_scanner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(getActivity(), BarcodeReaderActivity.class);
                t.putExtra("EMB", "7");
                t.putExtra("id", "3");
                startActivity(t);
            }
        });

        btn_verificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires all three codes before sending. For example, a box code with an empty
                // first seal shows "Verificar precinto 1" and sends nothing.
                if(et_caja.getText().length() > 0){
                    if(et_precinto_uno.getText().length() > 0){
                        if(et_precinto_dos.getText().length() > 0){
                            lv_entradas.setAdapter(null);
                            Verificar(null,true);
                        }else {
                            Toast.makeText(getActivity(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getActivity(), "Verificar caja", Toast.LENGTH_SHORT).show();
                }
            }
        });





        return v;
    }


    /**
     * Rebuilds SearchList from CajasList and sets it as the list content; CajasList itself is left
     * unchanged.
     */
    public void Busqueda(String Texto) {
        // The old matches and the adapter are cleared first, so an exception in the loop leaves
        // the list empty rather than showing stale rows.
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try {

            for (int i = 0; i < CajasList.size(); i++) {
                // Case-insensitive substring match on box code, AlmDes, AtaNum or state text. For
                // example, "ab" matches a box coded "XAB12". An empty search text matches every
                // box, so clearing the field shows the full list again.
                if (CajasList.get(i).getCajCod().toString().toUpperCase().contains(Texto.toString().toUpperCase()) ||
                        CajasList.get(i).getAlmDes().toString().toUpperCase().contains(Texto.toString().toUpperCase()) ||
                        CajasList.get(i).getAtaNum().toString().toUpperCase().contains(Texto.toString().toUpperCase()) ||
                        CajasList.get(i).getCajEstDes().toString().toUpperCase().contains(Texto.toString().toUpperCase())){
                    // Each match is copied into a new bean with the same fifteen values, not added
                    // to SearchList by reference.
                    RecepMinRecepPMICajBean sh = new RecepMinRecepPMICajBean(
                             CajasList.get(i).getCajNum(),
                             CajasList.get(i).getAtaNum(),
                             CajasList.get(i).getCajCod(),
                             CajasList.get(i).getCajPriPre(),
                             CajasList.get(i).getCajSegPre(),
                             CajasList.get(i).getCajEst(),
                             CajasList.get(i).getCajEstDes(),
                             CajasList.get(i).getOcmNum(),
                             CajasList.get(i).getOinNum(),
                             CajasList.get(i).getRecNum(),
                             CajasList.get(i).getRecFec(),
                             CajasList.get(i).getAlmDes(),
                             CajasList.get(i).getOpcion(),
                             CajasList.get(i).getListaBolsa(),
                             CajasList.get(i).getListaBolsaPorOi());
                    SearchList.add(sh);
                }
            }
            adapter = new RecepcionMinPMICajAdapter(getActivity(), SearchList);
            lv_entradas.setAdapter(adapter);
            utils.updateListViewHeightPMI(lv_entradas);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void wsResponse(JSONObject result, String tag) {
        // The tag chosen when the request was made decides which branch handles the reply. A
        // status of 0 is success, and any other status shows msg in an error dialog.
        try {
            if (tag.equals("Verificar")) {
                if (result.getInt("status") == 0) {

                    // The message is shown only if it is non-empty and is not the text "null",
                    // which is what getString gives for a JSON null.
                    if (result.getString("msg").toString().length() != 0 && !result.getString("msg").toString().trim().equals("null") && !result.getString("msg").toString().trim().equals("")) {
                        MsgDialog fmsgDialog = new MsgDialog(getActivity(), "", result.getString("msg"), false);
                    }
                    // Box already received: clear the input fields
                    if (result.getString("msg").toString().trim().equals("Lacajayahasidorecibidapreviamente")) {
                        et_caja.setText("");
                        et_precinto_uno.setText("");
                        et_precinto_dos.setText("");
                    }
                    // getString also returns an array as its JSON text, which is why "[]" is
                    // compared here. An empty array therefore leaves the list as it is instead of
                    // rebuilding it with no rows.
                    if (result.getString("data").toString().length() != 0 && !result.getString("data").toString().trim().equals("null") && !result.getString("data").toString().trim().equals("[]") && !result.getString("data").toString().trim().equals("")) {
                        JSONArray data = result.getJSONArray("data");
                        lv_entradas.setAdapter(null);
                        // Calls Verificar with tipo false, which parses the array into CajasList
                        // instead of sending another request.
                        Verificar(data,false);
                    }

                } else {
                    MsgDialog fmsgDialog = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }

            }else if (tag.equals("Completar")){

                if (result.getInt("status") == 0) {
                    // Saves the returned box object as JSON text in the "cajaData" preferences
                    // under "caja" before RecepcionPMICaja is started.
                    AppPreferences.createPreference(getActivity(), "cajaData", "caja", result.getJSONObject("data").toString());
                    Intent t = new Intent(getActivity(), RecepcionPMICaja.class);
                    startActivity(t);

                } else {
                    MsgDialog fmsgDialog = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }else if (tag.equals("VerificarCajas")) {
                if (result.getInt("status") == 0) {

                    if (result.getString("msg").toString().length() != 0 && !result.getString("msg").toString().trim().equals("null") && !result.getString("msg").toString().trim().equals("")) {
                        MsgDialog fmsgDialog = new MsgDialog(getActivity(), "", result.getString("msg"), false);
                    }
                    // Same checks on msg and data as in the "Verificar" branch, but the array goes
                    // to VerificarCajas for parsing.
                    if (result.getString("data").toString().length() != 0 && !result.getString("data").toString().trim().equals("null") && !result.getString("data").toString().trim().equals("[]") && !result.getString("data").toString().trim().equals("")) {
                        JSONArray data = result.getJSONArray("data");
                    VerificarCajas(data,false);
                    }

                } else {
                    MsgDialog fmsgDialog = new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With tipo true it sends the three codes and returns at once; the reply arrives later in
     * wsResponse. With tipo false it turns the reply's data array into CajasList and shows it.
     */
    public void Verificar(JSONArray data, boolean tipo) {
        if (tipo){
            // Values are trimmed, and JSONObject.quote escapes quotes and backslashes so the typed
            // codes cannot break the JSON body. Opcion "V" goes with this request.
            String caja = "{\n" +
                    "  \"CajCod\": "+JSONObject.quote(et_caja.getText().toString().trim())+",\n" +
                    "  \"CajPriPre\": "+JSONObject.quote(et_precinto_uno.getText().toString().trim())+",\n" +
                    "  \"CajSegPre\": "+JSONObject.quote(et_precinto_dos.getText().toString().trim())+",\n" +
                    "  \"Opcion\": \"V\"\n" +
                    "}";

            new WS(getActivity(), "POST", WS.mn+"caja/pickup", "" + caja, this, "Verificar");
        }else {

            try {
                // A new list is assigned, so SearchList keeps no reference to the boxes from an
                // earlier reply.
                CajasList = new ArrayList<>();
                CajasList.clear();

                lv_entradas.setAdapter(null);

                // Each element must hold all fifteen keys. If one is missing, getString throws,
                // the loop stops, CajasList keeps only the boxes read so far, and the list stays
                // without an adapter.
                for (int i = 0; i < data.length(); i++) {
                    RecepMinRecepPMICajBean sh = new RecepMinRecepPMICajBean(
                             data.getJSONObject(i).getString("CajNum"),
                             data.getJSONObject(i).getString("AtaNum"),
                             data.getJSONObject(i).getString("CajCod"),
                             data.getJSONObject(i).getString("CajPriPre"),
                             data.getJSONObject(i).getString("CajSegPre"),
                             data.getJSONObject(i).getString("CajEst"),
                             data.getJSONObject(i).getString("CajEstDes"),
                             data.getJSONObject(i).getString("OcmNum"),
                             data.getJSONObject(i).getString("OinNum"),
                             data.getJSONObject(i).getString("RecNum"),
                             data.getJSONObject(i).getString("RecFec"),
                             data.getJSONObject(i).getString("AlmDes"),
                             data.getJSONObject(i).getString("Opcion"),
                             data.getJSONObject(i).getString("ListaBolsa"),
                             data.getJSONObject(i).getString("ListaBolsaPorOi"));
                    CajasList.add(sh);
                }
                // The adapter is set only after every element has been parsed, so a partial parse
                // is never shown.
                adapter = new RecepcionMinPMICajAdapter(getActivity(), CajasList);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like Verificar, but with tipo true it loads the box list by GET with an empty body
     * instead of posting codes.
     */
    public void VerificarCajas(JSONArray data, boolean tipo) {
        if (tipo){
            // Same path as Verificar, but with GET and the "VerificarCajas" tag, so the reply is
            // handled by the matching branch of wsResponse.
            new WS(getActivity(), "GET", WS.mn+"caja/pickup", "" , this, "VerificarCajas");
        }else {

            try {
                CajasList = new ArrayList<>();
                CajasList.clear();

                lv_entradas.setAdapter(null);

                for (int i = 0; i < data.length(); i++) {
                    RecepMinRecepPMICajBean sh = new RecepMinRecepPMICajBean(
                            data.getJSONObject(i).getString("CajNum"),
                            data.getJSONObject(i).getString("AtaNum"),
                            data.getJSONObject(i).getString("CajCod"),
                            data.getJSONObject(i).getString("CajPriPre"),
                            data.getJSONObject(i).getString("CajSegPre"),
                            data.getJSONObject(i).getString("CajEst"),
                            data.getJSONObject(i).getString("CajEstDes"),
                            data.getJSONObject(i).getString("OcmNum"),
                            data.getJSONObject(i).getString("OinNum"),
                            data.getJSONObject(i).getString("RecNum"),
                            data.getJSONObject(i).getString("RecFec"),
                            data.getJSONObject(i).getString("AlmDes"),
                            data.getJSONObject(i).getString("Opcion"),
                            data.getJSONObject(i).getString("ListaBolsa"),
                            data.getJSONObject(i).getString("ListaBolsaPorOi"));
                    CajasList.add(sh);
                }
                adapter = new RecepcionMinPMICajAdapter(getActivity(), CajasList);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only tipo true does anything: it sends the three codes as they are in the fields, with no
     * check that they are filled in.
     */
    public void Completar(JSONArray data, boolean tipo) {
        if (tipo){
            // Unlike Verificar, the values are not trimmed, so leading or trailing spaces in a
            // field are sent to the server. Opcion "C" goes with this request.
            String caja = "{\n" +
                    "  \"CajCod\": "+JSONObject.quote(et_caja.getText().toString())+",\n" +
                    "  \"CajPriPre\": "+JSONObject.quote(et_precinto_uno.getText().toString())+",\n" +
                    "  \"CajSegPre\": "+JSONObject.quote(et_precinto_dos.getText().toString())+",\n" +
                    "  \"Opcion\": \"C\"\n" +
                    "}";

            // Posts to caja/check with the "Completar" tag. On success wsResponse stores the
            // returned box and opens RecepcionPMICaja.
            new WS(getActivity(), "POST", WS.mn+"caja/check", "" + caja, this, "Completar");
        }
    }
}
