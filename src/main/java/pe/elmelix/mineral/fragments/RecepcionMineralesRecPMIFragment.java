/*
 * Runs a screen for receiving sealed boxes. The user types or scans a box code and two seal codes,
 * and the server checks them against the box list shown below. On creation a GET to the caja
 * endpoint loads that list. Verificar and Completar post the three codes to caja/check with Opcion
 * V or C. Each request passes this fragment as callback, and wsResponse routes each reply by its
 * tag: either back into the same method with validar false, or into the completion flow that opens
 * RecepcionPMICaja, whose return reloads the list.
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
import android.widget.CompoundButton;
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
 * Implements CallbackInterface so WS can hand replies back through wsResponse. The tag string
 * given with each request must match one of the branches there, or the reply is silently dropped.
 */
public class RecepcionMineralesRecPMIFragment extends Fragment implements CallbackInterface {
    private Fragment fragment;

    RecepMinRecepPMICajBean[] ScanCaja;
    RecepcionMinPMICajAdapter adapter;
    Button btn_verificar, btn_completar;
    BottomNavigationView btn_save;
    public ImageButton ib_scanner_caja,ib_scanner1,ib_scanner2,
    ib_clear_caja,ib_clear_p1,ib_clear_p2;
    public SwitchCompat onOffSwitch;
    /**
     * CajasList is the last list received from the server and is replaced with a new object on
     * each load. SearchList holds copies of the entries that match the search text.
     */
    List<RecepMinRecepPMICajBean> CajasList, CajasListOK, SearchList;
    /**
     * Static, so each onCreateView overwrites them with the newest view's fields, and other
     * classes can reach them without an instance.
     */
    public static TextInputEditText  et_caja, et_precinto_uno, et_precinto_dos;
    private EditText et_buscar;
    ListView lv_entradas;
    CheckBox CheckBox;
    LinearLayout list_lote;
    private Utils utils;

    /**
     * Request code for the RecepcionPMICaja screen; onActivityResult reloads the box list when
     * that screen returns under this code.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private String cameraPath = null;
    private String imageString = "";
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_pmi_caja, container, false);
        lv_entradas = view.findViewById(R.id.lv_entradass);
        et_caja = view.findViewById(R.id.et_caja);
        et_precinto_uno = view.findViewById(R.id.et_precinto_uno);
        et_precinto_dos = view.findViewById(R.id.et_precinto_dos);
        ib_scanner_caja = view.findViewById(R.id.ib_scanner_caja);
        ib_scanner1 = view.findViewById(R.id.ib_scanner);
        ib_scanner2 = view.findViewById(R.id.ib_scanner1);
        ib_clear_caja = view.findViewById(R.id.ib_clear_caja);
        ib_clear_p1 = view.findViewById(R.id.ib_clear_p1);
        ib_clear_p2 = view.findViewById(R.id.ib_clear_p2);
        btn_verificar = view.findViewById(R.id.btn_verificar);
        btn_completar = view.findViewById(R.id.btn_completar);
        et_buscar = view.findViewById(R.id.et_ol_rm);
        onOffSwitch = view.findViewById(R.id.sc_on);

        // The lists and utils must exist before the first load and before any watcher fires,
        // because Busqueda and the load methods use them.
        CajasList = new ArrayList<RecepMinRecepPMICajBean>();
        CajasListOK = new ArrayList<RecepMinRecepPMICajBean>();
        utils = new Utils(getActivity());
        SearchList = new ArrayList<RecepMinRecepPMICajBean>();

        // Only sends the initial GET. The list fills later, when the reply reaches wsResponse
        // under the VerificarCajas tag.
        VerificarCajas(null,true);

        // The switch also controls the text watchers below: while it is on, they skip the focus
        // moves and the automatic check, and only toggle the clear buttons.
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Scanner buttons are hidden while the switch is on
                        if(isChecked){
                            ib_scanner_caja.setVisibility(View.GONE);
                            ib_scanner1.setVisibility(View.GONE);
                            ib_scanner2.setVisibility(View.GONE);
                        }else{
                            ib_scanner_caja.setVisibility(View.VISIBLE);
                            ib_scanner1.setVisibility(View.VISIBLE);
                            ib_scanner2.setVisibility(View.VISIBLE);
                        }
            }
        });


        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. An empty string matches every box, because contains
                // with an empty string is true, so clearing the search shows the whole list again.
                String ordenimp = s.toString();
                Busqueda(ordenimp);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        et_caja.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the switch off, once the box field holds two or more characters, focus
                // jumps to seal 1.
                if(onOffSwitch.isChecked()){

                }else{
                    if(s.length() > 1 ) {
                        et_precinto_uno.requestFocus();
                    }
                }
                // The clear button shows only while the field has text. setText("") from the clear
                // button arrives here with length 0 and hides it again.
                if(s.length() > 0) {
                    ib_clear_caja.setVisibility(View.VISIBLE);
                }else{
                    ib_clear_caja.setVisibility(View.GONE);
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
                 // Same focus rule as the box field: with the switch off, two or more characters
                 // in seal 1 move focus to seal 2.
                 if(onOffSwitch.isChecked()){

                 }else{
                 if(s.length() > 1 ) {
                    et_precinto_dos.requestFocus();
                 }
                 }
                 if(s.length() > 0) {
                     ib_clear_p1.setVisibility(View.VISIBLE);
                 }else{
                     ib_clear_p1.setVisibility(View.GONE);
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
                 if(onOffSwitch.isChecked()){

                 }else {
                     // With the switch off, once seal 2 holds two or more characters, the fields
                     // are checked in the order box, seal 1, seal 2. The first empty one is named
                     // in a toast; otherwise a check request is sent. This runs on every further
                     // change while the length stays above one, so typing a ten-character seal
                     // sends up to nine requests (lengths 2 through 10).
                     if (s.length() > 1) {
                         if (et_caja.getText().length() > 0) {
                             if (et_precinto_uno.getText().length() > 0) {
                                 if (et_precinto_dos.getText().length() > 0) {
                                     Verificar(null, true);
                                 } else {
                                     Toast.makeText(getActivity(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                                 }
                             } else {
                                 Toast.makeText(getActivity(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                             }

                         } else {
                             Toast.makeText(getActivity(), "Verificar caja", Toast.LENGTH_SHORT).show();
                         }
                     }
                 }

                 if(s.length() > 0) {
                     ib_clear_p2.setVisibility(View.VISIBLE);
                 }else{
                     ib_clear_p2.setVisibility(View.GONE);
                 }

             }

             @Override
             public void afterTextChanged(Editable s) {

             }
         });




         // Clearing goes through setText so the watchers run. With length 0 the seal 2 watcher
         // sends no check, and each clear button hides itself.
         ib_clear_caja.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 et_caja.setText("");
             }
         });




         ib_clear_p1.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 et_precinto_uno.setText("");
             }
         });


         ib_clear_p2.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 et_precinto_dos.setText("");
             }
         });




        ib_scanner_caja.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each scanner button opens the barcode reader with the same EMB extra and an id
                // that matches its field: 1 for the box, 2 for seal 1, 3 for seal 2. It uses
                // startActivity, so no result comes back to this fragment through
                // onActivityResult.
                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                intent.putExtra("EMB","6");
                intent.putExtra("id","1");
                startActivity(intent);
            }
        });


        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                intent.putExtra("EMB","6");
                intent.putExtra("id","2");
                startActivity(intent);
            }
        });


        ib_scanner2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                intent.putExtra("EMB","6");
                intent.putExtra("id","3");
                startActivity(intent);
            }
        });


        // Same checks as the seal 2 watcher, but run on demand and regardless of the switch.
        btn_verificar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(et_caja.getText().length() > 0) {
                        if (et_precinto_uno.getText().length() > 0) {
                            if (et_precinto_dos.getText().length() > 0) {
                                Verificar(null, true);
                            } else {
                                Toast.makeText(getActivity(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "Verificar caja", Toast.LENGTH_SHORT).show();
                    }
                }
        });



        // Completar runs only when all three fields hold text. Otherwise the first empty field, in
        // the order box, seal 1, seal 2, is reported in a toast.
        btn_completar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(et_caja.getText().length() > 0) {
                    if (et_precinto_uno.getText().length() > 0) {
                        if (et_precinto_dos.getText().length() > 0) {
                            Completar(null, true);
                        } else {
                            Toast.makeText(getActivity(), "Verificar precinto 2", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Verificar precinto 1", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Verificar caja", Toast.LENGTH_SHORT).show();
                }
            }
        });








        return view;
    }

    /**
     * Matches by case-insensitive substring on CajCod, AlmDes, AtaNum or CajEstDes. For example,
     * typing ab matches a box with code X-AB1, because both sides are upper-cased to AB before
     * contains is tested.
     */
    public void Busqueda(String no_ope) {
        SearchList.clear();
        // The adapter is removed first, so an exception below, such as a null getter result,
        // leaves the list empty rather than showing stale rows.
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < CajasList.size(); i++)
            {

                if(CajasList.get(i).getCajCod().toString().toUpperCase().contains(no_ope.toString().toUpperCase()) ||
                        CajasList.get(i).getAlmDes().toUpperCase().toString().contains(no_ope.toString().toUpperCase()) ||
                        CajasList.get(i).getAtaNum().toUpperCase().toString().contains(no_ope.toString().toUpperCase()) ||
                        CajasList.get(i).getCajEstDes().toUpperCase().toString().contains(no_ope.toString().toUpperCase())
                )
                {
                    // Matches are copied into new beans field by field, so SearchList never holds
                    // the same bean objects as CajasList.
                    RecepMinRecepPMICajBean itemStatus = new RecepMinRecepPMICajBean(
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
                            CajasList.get(i).getListaBolsaPorOi()
                    );
                    SearchList.add(itemStatus);
                }
            }
            // A new adapter is built over SearchList on each search; searching never changes
            // CajasList itself.
            adapter = new RecepcionMinPMICajAdapter(getActivity(), SearchList);
            lv_entradas.setAdapter(adapter);
            utils.updateListViewHeightPMI(lv_entradas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            // Dispatches on the tag given when the WS request was made. Status 0 is treated as
            // success and its data is used; any other status puts msg into an error MsgDialog.
            if(tag.equals("Verificar")){
                if(response.getInt("status") == 0){
                    // A MsgDialog is built only when msg is non-empty and is not the literal text
                    // null.
                    if(response.getString("msg").toString().length() == 0 || response.getString("msg").toString().trim().equals("null") || response.getString("msg").toString().trim().equals("")){
                    } else {
                        MsgDialog mensajes = new MsgDialog(getActivity(), "", response.getString("msg"), false);
                    }
                    if(response.getString("msg").toString().trim().equals("Lacajayahasidorecibidapreviamente")){
                        et_caja.setText("");
                        et_precinto_uno.setText("");
                        et_precinto_dos.setText("");
                    }
                    // The data array from the check reply replaces the displayed list. Verificar
                    // with validar false also empties the three input fields.
                    Verificar(response.getJSONArray("data"),false);
                }else{
                    MsgDialog  mensajes = new MsgDialog( getActivity(),"error", response.getString("msg"), false);
                }
            }  else if(tag.equals("Completar")) {
                if(response.getInt("status") == 0){
                    // The returned box object is saved as a JSON string under preference cajaData,
                    // key caja, before RecepcionPMICaja starts. The request code brings control
                    // back to onActivityResult.
                    AppPreferences.createPreference(getActivity(), "cajaData", "caja", response.getJSONObject("data").toString() );
                    startActivityForResult(new Intent(getActivity(), RecepcionPMICaja.class), REQUEST_NEW_OR_UPDATE);
                }else{
                    MsgDialog  mensajes = new MsgDialog( getActivity(), "error", response.getString("msg"), false);
                }
            }else if(tag.equals("VerificarCajas")){
                if(response.getInt("status") == 0){
                    if(response.getString("msg").toString().length() == 0 || response.getString("msg").toString().trim().equals("null") || response.getString("msg").toString().trim().equals("")){
                    } else {
                        MsgDialog  mensajes = new MsgDialog( getActivity(),"",  response.getString("msg"), false);
                    }
                    // The data array of the GET reply rebuilds the list; the input fields keep
                    // their text.
                    VerificarCajas(response.getJSONArray("data"),false);
                }else{
                    MsgDialog  mensajes = new MsgDialog( getActivity(),"error",  response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            // Any JSON error, such as a missing status, msg or data key, is only printed to the
            // log.
            e.printStackTrace();
        }
    }


    /**
     * With validar true, posts the three entered codes with Opcion V to caja/check. With validar
     * false, takes the data array from that reply, empties the three inputs and rebuilds CajasList
     * and the list view from it.
     */
    public void Verificar(JSONArray array,boolean validar) {
        String data;
        if(validar) {

            // JSONObject.quote wraps each code in quotes and escapes special characters. A box
            // code typed as A"1 is sent as "A\"1", so the hand-built body stays valid JSON.
            data = "{\n" +
                    "  \"CajCod\": "+JSONObject.quote(String.valueOf(et_caja.getText()))+",\n" +
                    "  \"CajPriPre\": "+JSONObject.quote(String.valueOf(et_precinto_uno.getText()))+",\n" +
                    "  \"CajSegPre\": "+JSONObject.quote(String.valueOf(et_precinto_dos.getText()))+",\n" +
                    "  \"Opcion\": \"V\"\n" +
                    "}";

            new WS( getActivity(),"POST", WS.mn + "caja/check",
                    "" + data,this,"Verificar");
        }else{
            try {
                // Assigning a fresh list means the earlier list object, and any adapter still
                // holding it, is left unchanged.
                CajasList = new ArrayList<RecepMinRecepPMICajBean>();
                CajasList.clear();
                lv_entradas.setAdapter(null);
                // Clearing the fields fires their watchers with length 0. That only hides the
                // clear buttons and sends no new check.
                et_caja.setText("");
                et_precinto_uno.setText("");
                et_precinto_dos.setText("");

                // Each element must carry all fifteen keys. A missing key, or a null array,
                // throws; the catch prints it, the view keeps no adapter because it was removed
                // above, and CajasList holds only the entries added so far.
                for (int i = 0; i < array.length(); i++) {
                    RecepMinRecepPMICajBean itemStatus = new RecepMinRecepPMICajBean(
                        array.getJSONObject(i).getString("CajNum"),
                        array.getJSONObject(i).getString("AtaNum"),
                        array.getJSONObject(i).getString("CajCod"),
                        array.getJSONObject(i).getString("CajPriPre"),
                        array.getJSONObject(i).getString("CajSegPre"),
                        array.getJSONObject(i).getString("CajEst"),
                        array.getJSONObject(i).getString("CajEstDes"),
                        array.getJSONObject(i).getString("OcmNum"),
                        array.getJSONObject(i).getString("OinNum"),
                        array.getJSONObject(i).getString("RecNum"),
                        array.getJSONObject(i).getString("RecFec"),
                        array.getJSONObject(i).getString("AlmDes"),
                        array.getJSONObject(i).getString("Opcion"),
                        array.getJSONObject(i).getString("ListaBolsa"),
                        array.getJSONObject(i).getString("ListaBolsaPorOi")
                    );
                    CajasList.add(itemStatus);
                }
                // The search text is not reapplied here, so after a refresh the full list shows
                // even if the search field still has text.
                adapter = new RecepcionMinPMICajAdapter(getActivity(), CajasList);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Uses the same two-step pattern as Verificar: validar true sends a GET for all boxes, and the
     * reply comes back here with validar false to rebuild the list. Unlike Verificar, this method
     * leaves the input fields untouched.
     */
    public void VerificarCajas(JSONArray array,boolean validar) {
        if(validar) {
                new WS( getActivity(),"GET",  WS.mn + "caja", "",this,"VerificarCajas");
        }else{
            try {
                CajasList = new ArrayList<RecepMinRecepPMICajBean>();
                CajasList.clear();
                lv_entradas.setAdapter(null);

                for (int i = 0; i < array.length(); i++) {
                    RecepMinRecepPMICajBean itemStatus = new RecepMinRecepPMICajBean(
                            array.getJSONObject(i).getString("CajNum"),
                            array.getJSONObject(i).getString("AtaNum"),
                            array.getJSONObject(i).getString("CajCod"),
                            array.getJSONObject(i).getString("CajPriPre"),
                            array.getJSONObject(i).getString("CajSegPre"),
                            array.getJSONObject(i).getString("CajEst"),
                            array.getJSONObject(i).getString("CajEstDes"),
                            array.getJSONObject(i).getString("OcmNum"),
                            array.getJSONObject(i).getString("OinNum"),
                            array.getJSONObject(i).getString("RecNum"),
                            array.getJSONObject(i).getString("RecFec"),
                            array.getJSONObject(i).getString("AlmDes"),
                            array.getJSONObject(i).getString("Opcion"),
                            array.getJSONObject(i).getString("ListaBolsa"),
                            array.getJSONObject(i).getString("ListaBolsaPorOi")
                    );
                    CajasList.add(itemStatus);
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
     * With validar false this method does nothing. The Completar reply is handled directly in
     * wsResponse, which saves the box and opens RecepcionPMICaja.
     */
    public void Completar(JSONArray array,boolean validar) {
        String data;
        if(validar) {

            // Same body as Verificar except that Opcion is C. The Completar tag routes the reply
            // to its own branch of wsResponse.
            data = "{\n" +
                    "  \"CajCod\": "+JSONObject.quote(String.valueOf(et_caja.getText()))+",\n" +
                    "  \"CajPriPre\": "+JSONObject.quote(String.valueOf(et_precinto_uno.getText()))+",\n" +
                    "  \"CajSegPre\": "+JSONObject.quote(String.valueOf(et_precinto_dos.getText()))+",\n" +
                    "  \"Opcion\": \"C\"\n" +
                    "}";

            new WS( getActivity(),"POST", WS.mn + "caja/check",
                    "" + data,this,"Completar");
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any return from RecepcionPMICaja reloads the full box list, since neither resultCode nor
        // the intent is checked. Other request codes are ignored.
        switch (requestCode){
            case REQUEST_NEW_OR_UPDATE:
                VerificarCajas(null,true);
                break;
        }
    }




}
