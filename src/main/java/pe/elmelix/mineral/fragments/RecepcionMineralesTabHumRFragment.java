/*
 * Loads the quick moisture values of the order held in the mineral preferences, lists them, saves
 * them back and shares a summary. onCreateView reads the order and sends the GET. The reply comes
 * back to wsResponse under "Humedad", and HumedaRapida then builds olList and its adapter.
 * SendHumedad posts that same olList as JSON, and a successful "Send" reply calls EnableHumedad on
 * the adapter. Whatsapp also reads olList, so its summary reflects the rows as they stand at that
 * moment.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabHumAdapter;
import pe.elmelix.mineral.beans.RecepMinHumBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesTabHumRFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {

    ListView lv_entradas;
    LinearLayout list_lote;
    public BottomNavigationView btn_save;
    // utils
    private Utils utils = new Utils(getContext());
    public RecepcionMineralesOLBean OL;
    private Fragment fragment;
    public RecepcionMinTabHumAdapter adapter;
    /**
     * Starts empty, so SendHumedad or Whatsapp called before the first load work on zero rows.
     */
    List<RecepMinHumBean> olList = new ArrayList<>();

    public RecepcionMineralesTabHumRFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_recep_min_hum, container, false);
        lv_entradas = vista.findViewById(R.id.lv_entradass);
        list_lote = vista.findViewById(R.id.list_entradas);
        btn_save = vista.findViewById(R.id.btn_save);
        // OL must be set before HumedaRapida runs, because its query string reads it.
        this.OL = AppPreferences.getMineralesPreference(getActivity());
        HumedaRapida(null, true);
        return vista;
    }

    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void wsResponse(JSONObject object, String type) {
        try {
            if (type.equals("Humedad")) {
                // succes
                if (object.getInt("status")==0){

                    // If "data" is not an array this throws, and the outer catch only prints it.
                    HumedaRapida(object.getJSONArray("data"), false);

                }else{
                    // error
                    MsgDialog modal = new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }
            }
            if (type.equals("Send")) {
                // succes
                if (object.getInt("status")==0){
                    // The adapter used here is the one created by the last successful load.
                    adapter.EnableHumedad();
                    MsgDialog modal = new MsgDialog(getContext(),"exito", object.getString("msg"),false);

                }else{
                    // error
                    MsgDialog modal = new MsgDialog(getContext(),"error", object.getString("msg"),false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickOrFocusToSelector(View v) {

    }
    public void editTextSelector(EditText et_nro_rep) {
        et_nro_rep.setOnClickListener(this);
        et_nro_rep.setOnFocusChangeListener(this);
        et_nro_rep.setKeyListener(null);
        et_nro_rep.setActivated(false);
    }

    /**
     * With emptyHumedad true it only sends the request. The reply calls back here with the "data"
     * array and false.
     */
    public void HumedaRapida(JSONArray data , boolean emptyHumedad) {

        if (emptyHumedad) {
            // OinNum is trimmed here, which removes spaces only at its ends.
            new WS(getContext(), "GET", WS.mn + "humrap?" +
                    "DotEmiCod=" + this.OL.getDotEmiCod() +
                    "&OcmNum="+ this.OL.getOcmNum().toString() +
                    "&OinNum="+ this.OL.getOinNum().toString().trim() , "", this, "Humedad");

        } else {

            // A new list is made on each load and kept only when every row is read. A parse error
            // is reported, and the previous list and adapter stay as they were.
            List<RecepMinHumBean> nuevaLista = new ArrayList<>();
            try {

                for(int i = 0; i<data.length(); i++){

                    // Each row is built with its last argument set to false.
                    RecepMinHumBean entity = new RecepMinHumBean(data.getJSONObject(i).getString("TrnNum"),
                            data.getJSONObject(i).getString("TrnCod"),
                            data.getJSONObject(i).getString("UniMueNum"),
                            data.getJSONObject(i).getString("HumRap"),
                            false);
                    nuevaLista.add(entity);
                }

                olList = nuevaLista;
                // The adapter gets this fragment and the same list object that SendHumedad later
                // serializes.
                adapter = new RecepcionMinTabHumAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                        Toast.makeText(getActivity(), "OK"+positon, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                MsgDialog modal = new MsgDialog(getContext(),"error", "Error al cargar la humedad", false);
            }
        }
    }


    /* send service */

    public void SendHumedad() {

        Gson g = new Gson();
        // Gson serializes the beans as they are now, so the posted body reflects the current
        // contents of olList.
        String json = g.toJson(olList);
        Log.w("Humeda Rapida",":::"+ json);

        // The reply is handled in wsResponse under "Send".
        new WS(getContext(), "POST", WS.mn + "humrap/save",
                "" + json, this, "Send");

    }

    /**
     * Each value is added in front of the text, so the lines appear in reverse order. A value that
     * is not numeric is listed but left out of the average.
     */
    public void Whatsapp(){

        double suma = 0.0;
        String DatoHumedad = "";
        int cuenta = 0;
        for (int i = 0; i < olList.size(); i++) {
            // Example: the rows "10.5", "x" and "11.5" give the lines for "11.5", "x" and "10.5"
            // from top to bottom, with suma 22.0 and cuenta 2.
            DatoHumedad = "% H2O : "+olList.get(i).getHumRap()+"\n" + DatoHumedad;
            try {
                suma = suma + Double.parseDouble(olList.get(i).getHumRap());
                cuenta++;
            } catch (NumberFormatException | NullPointerException e) {
            }
        }
        // Plain mean of the numeric values. Example: "10.5" and "11.5" give 22.0 / 2 = 11.0. With
        // no numeric value, no average is shown.
        double Porcentaje = suma / cuenta;
        // Fetched outside the try, so this line needs the fragment to be attached to an activity.
        PackageManager pm = getActivity().getPackageManager();

        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The average is printed by String.valueOf without rounding, so the values 10, 10 and
            // 11 show as 10.333333333333334.
            String text = "*Tren 132*\n"+
                          "(54 contenedores descargados)\n\n"+
                          "H. Inicio : 11:32 Hrs.\n"+
                          "H. Fin    : 15:47 Hrs.\n" +
                          "*Tiempo total : 04:15 hrs.*\n\n"+DatoHumedad+
                          "*% H2O Promedio: "+(cuenta > 0 ? String.valueOf(Porcentaje) : "-")+"*";

            // throws if WhatsApp is not installed
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            // Setting the package makes the chooser offer only that app. An exception from either
            // the lookup or the start ends in the same toast.
            i.setPackage("com.whatsapp");

            // Give your message here
            i.putExtra(Intent.EXTRA_TEXT, text);

            startActivity(Intent.createChooser(i, "Share with"));

        } catch (Exception e) {

            Toast.makeText(getActivity(), "WhatsApp no instalado", Toast.LENGTH_SHORT).show();
        }
    }





}
