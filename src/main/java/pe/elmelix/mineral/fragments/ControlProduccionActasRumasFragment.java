/*
 * Shows the production OL list from the "ol/prd" endpoint, or from JSON the host MainActivity has
 * cached, with every row of the array included. WS replies come back through wsResponse.
 * "reloadGrid" draws the rows, and "cambiarEstado" updates the selected row or reverts its switch.
 * Tapping a row saves it as JSON under preference "olData"/"ol" and starts FiltroRumasActivity
 * with the row's DotEmiCod and OcmNum as string extras.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.FiltroRumasActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.OlListAdapterv2;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ControlProduccionActasRumasFragment extends Fragment implements CallbackInterface {

    MainActivity activity;
    FrameLayout frameLayout;
    ListView lv_ol;
    List<Olv2Bean> olList;
    OlListAdapterv2 adapter;
    Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses its own layout, whose container is f_prod_rumas, unlike the other list fragments.
        View v =  inflater.inflate(R.layout.fragment_control_produccion_rumas,container,false);

        activity = (MainActivity)getActivity();
        frameLayout = (FrameLayout)v.findViewById(R.id.f_prod_rumas);
        lv_ol = (ListView)v.findViewById(R.id.lv_ol);

        utils = new Utils(getActivity());
        // Filter 8 is stored in the shared CompleBean.
        CompleBean.setFiltro(8);

        // Cached JSON is drawn once and then cleared; without it the list is requested and drawn
        // in the "reloadGrid" reply.
        if(Utils.isNullOrEmpty(activity.olList)){
            reloadGrid(null,true);
        }else{
            try {
                JSONArray array =  new JSONArray(activity.olList);
                reloadGrid(array,false);
                activity.olList = "";
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return v;
    }

    @Override
    public void wsResponse(JSONObject response, String action){

        try {
            if(action.equals("cambiarEstado")){
                if(response.getInt("status")==0){
                    final MsgDialog msg = new MsgDialog(getActivity(),"exito",response.getString("msg"),false);
                    // On success the adapter's row gets the switch state and state 2. The acta
                    // number from data.acta goes into olList at the same index, which assumes the
                    // adapter rows and olList share one order.
                    Boolean activa = adapter.sw_idEstSelected.isChecked();
                    adapter.ol.get(adapter.positionSelectedItem).setActiva(activa);
                    adapter.ol.get(adapter.positionSelectedItem).setLteEst(2);
                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);
                    olList.get(adapter.positionSelectedItem).setActa(response.getJSONObject("data").getInt("acta"));
                    msg.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msg.dialog.dismiss();
                            adapter.AnimateItemSelected();
                        }
                    });
                }else{
                    // On failure the switch is flipped back, undoing the user's toggle.
                    Boolean activa = !adapter.sw_idEstSelected.isChecked();
                    adapter.sw_idEstSelected.setChecked(activa);
                    new MsgDialog(getActivity(),"error",response.getString("msg"),false);
                }
            }else if(action.equals("reloadGrid")){
                if(response.getInt("status")==0){
                    reloadGrid(response.getJSONArray("data"),false);
                }else{
                    new MsgDialog(getActivity(),"error",response.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void reloadGrid(JSONArray array,boolean reqJson){

        // reqJson true only sends the request; the reply re-enters here with the data array and
        // false.
        if(reqJson){
            WS ws = new WS(getActivity(),"GET","ol/prd","",this,"reloadGrid");
        }else{
            try {
                boolean pendiente=false;
                boolean proceso=false;
                boolean finalizado=false;

                Menu myMenu = activity.optionsMenu;
                if(myMenu!=null) {
                    MenuItem mi_pend = myMenu.findItem(R.id.action_pendiente);
                    MenuItem mi_proc = myMenu.findItem(R.id.action_proceso);
                    MenuItem mi_fin = myMenu.findItem(R.id.action_finalizado);
                    pendiente = mi_pend.isChecked();
                    proceso = mi_proc.isChecked();
                    finalizado = mi_fin.isChecked();
                }
                olList = new ArrayList<>();
                // Every element becomes a row with no state check, so the list size equals the
                // array length. A missing key throws, and the catch below abandons the rebuild.
                for (int i=0;i<array.length();i++){
                        Olv2Bean ol = new Olv2Bean(array.getJSONObject(i).getString("OriCod"),
                                array.getJSONObject(i).getInt("OcmNum"),
                                array.getJSONObject(i).getString("CiaCiaCod"),
                                array.getJSONObject(i).getString("CiaDes"),
                                array.getJSONObject(i).getString("CiaLocCod"),
                                array.getJSONObject(i).getString("LocDes"),
                                array.getJSONObject(i).getString("LocDir"),
                                array.getJSONObject(i).getString("LocParVal"),
                                array.getJSONObject(i).getString("DotEmiCod"),
                                array.getJSONObject(i).getString("OcmTip"),
                                array.getJSONObject(i).getInt("OcmTipCod"),
                                array.getJSONObject(i).getString("AcmLgt"));

                        olList.add(ol);
                }

                // A placeholder is added when the array is empty.
                if(olList.size()==0){
                    frameLayout.addView(utils.imageNotFound(false));
                }
                adapter = new OlListAdapterv2(getActivity(),olList,this);
                lv_ol.setAdapter(adapter);
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        System.out.println("Hizo click");

                        // The row is saved to preferences, and its DotEmiCod and OcmNum are also
                        // sent as string extras, converted through string concatenation.
                        String json = new Gson().toJson(olList.get(position));

                        AppPreferences.createPreference(getActivity(),"olData","ol",json);

                        Intent i = new Intent(getActivity(), FiltroRumasActivity.class);
                        i.putExtra("DotEmiCod",""+olList.get(position).getDotEmiCod());
                        i.putExtra("OcmNum",""+olList.get(position).getOcmNum());
                        startActivity(i);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public void actualizar(int index,boolean flag){

    }

}
