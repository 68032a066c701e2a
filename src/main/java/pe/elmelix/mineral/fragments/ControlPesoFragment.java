/*
 * Shows weight-control lots fetched from the "ctp" endpoint, or parsed from JSON the host
 * MainActivity has cached, filtered by the status items in the activity's options menu. WS
 * requests report back to wsResponse with an action tag. "reloadGrid" rebuilds the list, and
 * "cambiarEstado" updates the selected row or reverts its switch. Tapping a row saves it as JSON
 * under preference "olData"/"ol" and starts ActaControlPesosActivity, passing no extras.
 * actualizar ignores its arguments and simply fetches the list again.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.ControlPesosListAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ControlPesoFragment extends Fragment implements CallbackInterface {

    MainActivity activity;
    FrameLayout frameLayout;
    ListView lv_ol;
    List<ControlPesosBean> olList;
    ControlPesosListAdapter adapter;
    Utils utils;
    /**
     * Placeholder for an empty list, kept so the next rebuild can remove it.
     */
    View imgNotFound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_embarque,container,false);

        activity = (MainActivity)getActivity();
        frameLayout = (FrameLayout)v.findViewById(R.id.f_embarque);
        lv_ol = (ListView)v.findViewById(R.id.lv_ol);

        utils = new Utils(getContext());
        // Filter 1 is stored in the shared CompleBean for other screens to read.
        CompleBean.setFiltro(1);

        // Cached JSON is used once and then cleared; with no cache the list is requested, and the
        // drawing happens in the "reloadGrid" reply.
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
                    final MsgDialog msg = new MsgDialog(getContext(),"exito",response.getString("msg"),false);
                    // On success the switch state and state 2 go into the adapter's row. The acta
                    // number from data.acta goes into olList at the same position, which assumes
                    // the adapter rows and olList share one order.
                    Boolean activa = adapter.sw_idEstSelected.isChecked();
                    adapter.ctrlPesos.get(adapter.positionSelectedItem).setActiva(activa);
                    adapter.ctrlPesos.get(adapter.positionSelectedItem).setLteEst(2);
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
                    // On failure the switch is flipped back to its state before the toggle.
                    Boolean activa = !adapter.sw_idEstSelected.isChecked();
                    adapter.sw_idEstSelected.setChecked(activa);
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }else if(action.equals("reloadGrid")){
                if(response.getInt("status")==0){
                    reloadGrid(response.getJSONArray("data"),false);
                }else{
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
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
            WS ws = new WS(getContext(),"GET","ctp","",this,"reloadGrid");
        }else{
            try {
                // With no menu, states 1, 2, 0 and 4 pass, and 3 does not. With a menu, state 4
                // follows the "proceso" item, not an item of its own. For example, ticking only
                // "proceso" gives 0, 2, 0, 4, so states 0, 2 and 4 pass.
                int pendiente=1;
                int proceso=2;
                int finalizado=0;
                int rechazado=4;
                Menu myMenu = activity.optionsMenu;
                if(myMenu!=null) {
                    MenuItem mi_pend = myMenu.findItem(R.id.action_pendiente);
                    MenuItem mi_proc = myMenu.findItem(R.id.action_proceso);
                    MenuItem mi_fin = myMenu.findItem(R.id.action_finalizado);
                    pendiente = mi_pend.isChecked() ? 1 : 0;
                    proceso = mi_proc.isChecked() ? 2 : 0;
                    finalizado = mi_fin.isChecked() ? 3 : 0;
                    rechazado = mi_proc.isChecked() ? 4 : 0;
                }
                olList = new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    // AdeEst is read directly as an int. A missing or mistyped field throws, and
                    // the catch abandons the whole rebuild.
                    int est = array.getJSONObject(i).getInt("AdeEst");
                    if(est == pendiente || est == proceso || est == finalizado || est==rechazado){
                        ControlPesosBean ol = new ControlPesosBean(array.getJSONObject(i).getString("DotEmiCod"),
                                array.getJSONObject(i).getInt("LteCod"),
                                array.getJSONObject(i).getString("OcmLteDes"),
                                array.getJSONObject(i).getDouble("LtePso"),
                                array.getJSONObject(i).getString("LteFecCre"),
                                array.getJSONObject(i).getInt("OcmNum"),
                                array.getJSONObject(i).getString("cliente"),
                                array.getJSONObject(i).getString("contrato"),
                                array.getJSONObject(i).getInt("AdeEst"),
                                array.getJSONObject(i).getBoolean("activa"),
                                array.getJSONObject(i).getBoolean("esJefe"),
                                array.getJSONObject(i).getInt("acta"),
                                array.getJSONObject(i).getString("PDFpreview"),
                                array.getJSONObject(i).getString("PDF"));

                        olList.add(ol);
                    }
                }

                // The previous placeholder is removed first, so at most one is on screen.
                if(imgNotFound!=null){
                    frameLayout.removeView(imgNotFound);
                    imgNotFound = null;
                }
                if(olList.size()==0){
                    imgNotFound = utils.imageNotFound(false);
                    frameLayout.addView(imgNotFound);
                }
                // A new adapter is built each time, with this fragment as its callback.
                adapter = new ControlPesosListAdapter(getContext(),olList,this);
                lv_ol.setAdapter(adapter);
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        System.out.println("Hizo click");

                        final TextView tv_estOl = (TextView)view.findViewById(R.id.tv_estOl);
                        // The tapped row reaches the next screen only through this preference
                        // entry, since the intent carries no extras.
                        String json = new Gson().toJson(olList.get(position));
                        AppPreferences.createPreference(getContext(),"olData","ol",json);

                        Intent i = new Intent(getActivity(), ActaControlPesosActivity.class);
                        startActivity(i);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Both parameters are ignored; it always fetches the full "ctp" list, which is redrawn in the
     * "reloadGrid" reply.
     */
    public void actualizar(int index,boolean flag){
        WS ws = new WS(getContext(),"GET","ctp","",this,"reloadGrid");
    }

}
