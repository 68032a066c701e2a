/*
 * Lists empty-container lots from the "acv/0/ade/0" endpoint, or from JSON the host MainActivity
 * has cached, and keeps only the states ticked in the activity's options menu. Each WS request
 * names an action tag, and wsResponse branches on it. "reloadGrid" rebuilds the list, "Activado"
 * fetches the list again and "Acta" picks the next screen. Tapping a row that is not pending
 * stores its position, LteCod and AdeCod in fields and in CompleBean, then asks for that lot's
 * acta. The reply uses those fields, so they must be set before the request goes out.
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
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.adapters.ContenedorVacioListAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ContenedoresVaciosFragment extends Fragment implements CallbackInterface {

    /**
     * Host activity, cast in onCreateView; its cached olList string and optionsMenu are read here.
     */
    MainActivity activity;
    FrameLayout frameLayout;
    ListView lv_ol;
    /**
     * Rows that passed the status filter, in display order, so a ListView position indexes
     * straight into this list.
     */
    List<ContenedorVacioBean> olList;
    ContenedorVacioListAdapter adapter;
    Utils utils;
    /**
     * Placeholder shown when no row passes the filter; the reference is kept so the next rebuild
     * can remove it.
     */
    View notFoundView;
    /**
     * Position of the last tapped row; ActaVacio reads olList.get(item) when the acta reply
     * arrives.
     */
    int item=0;
    /**
     * Lot code of the tapped row, used to build the acta URL; 0 until a row is tapped.
     */
    int LteCod=0;
    String AdeCod="";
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
        // Filter 2 and the current lot and ADE codes go into the shared CompleBean; the codes stay
        // at their defaults until a row is tapped.
        CompleBean.setFiltro(2);
        CompleBean.setLteCod(""+LteCod);
        CompleBean.setAdeCod(""+AdeCod);
        // With no cached JSON the list comes from the server. Otherwise the cache is parsed and
        // drawn, then cleared so the next view creation fetches fresh data. If parsing fails, the
        // cache is left as it was.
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
                // Status 0 means success. The adapter's selected row is set to state 2 and its
                // label shows "En proceso"; the row animates once the dialog is confirmed.
                if(response.getInt("status")==0){
                    final MsgDialog msg = new MsgDialog(getContext(),"exito",response.getString("msg"),false);
                    Boolean activa = adapter.sw_idEstSelected.isChecked();
                    adapter.ctrlPesos.get(adapter.positionSelectedItem).setLteEst(2);
                    adapter.tv_estOlSelected.setText("En proceso");
                    adapter.tv_estOlSelected.setBackgroundResource(R.drawable.bg_round_yellow);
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
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }else if(action.equals("reloadGrid")){
                if(response.getInt("status")==0){
                    reloadGrid(response.getJSONArray("data"),false);
                }else{
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }else if(action.equals("Activado")){
                if(response.getInt("status")==0){
                    // After activation succeeds, the list is fetched again under the "reloadGrid"
                    // tag so the new state is drawn.
                    new WS(getContext(),"GET","acv/0/ade/0","",this,"reloadGrid");
                }else{
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }else if(action.equals("Acta")){
                if(response.getInt("status")==0){
                    // Passing false makes ActaVacio choose the next screen from the length of this
                    // array.
                    ActaVacio(response.getJSONArray("data"),false);
                }else{
                    new MsgDialog(getContext(),"error",response.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * With reqJson true this only sends the request; the rows are drawn later, when wsResponse
     * calls back with the data array and false. The array must not be null when reqJson is false.
     */
    public void reloadGrid(JSONArray array,boolean reqJson){

        if(reqJson){
            WS ws = new WS(getContext(),"GET","acv/0/ade/0","",this,"reloadGrid");
        }else{
            try {
                // With no menu, states 1, 2 and 3 pass. With a menu, each unticked item sets its
                // code to 0. For example, ticking only "proceso" gives 0, 2, 0, so rows with state
                // 2 pass, and so would a row with state 0.
                int pendiente=1;
                int proceso=2;
                int finalizado=3;
                Menu myMenu = activity.optionsMenu;
                if(myMenu!=null) {
                    MenuItem mi_pend = myMenu.findItem(R.id.action_pendiente);
                    MenuItem mi_proc = myMenu.findItem(R.id.action_proceso);
                    MenuItem mi_fin = myMenu.findItem(R.id.action_finalizado);
                    pendiente = mi_pend.isChecked() ? 1 : 0;
                    proceso = mi_proc.isChecked() ? 2 : 0;
                    finalizado = mi_fin.isChecked() ? 3 : 0;
                }
                olList = new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    // LteEst arrives as a string. A non-numeric value throws, and the catch below
                    // then abandons the rebuild, leaving olList part-filled and the old adapter in
                    // place.
                    int est = Integer.parseInt(array.getJSONObject(i).getString("LteEst"));
                    if(est == pendiente || est == proceso || est == finalizado){
                        ContenedorVacioBean ol = new ContenedorVacioBean(array.getJSONObject(i).getString("DotEmiCod"),
                                Integer.parseInt(array.getJSONObject(i).getString("LteEst")),
                                array.getJSONObject(i).getString("OcmNum"),
                                array.getJSONObject(i).getString("OinNum"),
                                array.getJSONObject(i).getString("LteCod"),
                                array.getJSONObject(i).getString("RefCli"),
                                array.getJSONObject(i).getString("NmnFehIni"),
                                array.getJSONObject(i).getString("LteCnt"),
                                array.getJSONObject(i).getString("TipCtn"),
                                array.getJSONObject(i).getString("LteLugLle"),
                                array.getJSONObject(i).getString("Activa"),
                                array.getJSONObject(i).getString("AdeCod"),
                                array.getJSONObject(i).getString("procedencia"),
                                array.getJSONObject(i).getString("booking"));

                        olList.add(ol);
                    }
                }

                // The old placeholder is removed before deciding again, so at most one is ever
                // shown.
                if(notFoundView!=null){
                    frameLayout.removeView(notFoundView);
                    notFoundView = null;
                }
                if(olList.size()==0){
                    notFoundView = utils.imageNotFound(false);
                    frameLayout.addView(notFoundView);
                }
                // A new adapter is built on each rebuild, with this fragment as its callback.
                adapter = new ContenedorVacioListAdapter(getContext(),olList,this);
                lv_ol.setAdapter(adapter);
                lv_ol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        System.out.println("Hizo click");

                        TextView tv_estOl = (TextView)view.findViewById(R.id.tv_estOl);

                        // The state is read from the row's label text. Pending rows only get an
                        // info dialog and start no request.
                        if("Pendiente".equals(tv_estOl.getText().toString())){
                            MsgDialog msg = new MsgDialog(getContext(), "info", "Esta OL debe ser activada para que se genére el acta de embarque", false);
                        }else {
                            // These must be stored before the acta request, because the "Acta"
                            // reply reads item and LteCod.
                            item = position;
                            LteCod = Integer.parseInt(olList.get(position).getLteCod());
                            AdeCod = olList.get(position).getAdeCod();
                            CompleBean.setLteCod(""+LteCod);
                            CompleBean.setAdeCod(""+AdeCod);
                            ActaVacio(null,true);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * POSTs the flag as the body to acv/{index}/activar; the reply comes back under the "Activado"
     * tag.
     */
    public void actualizar(int index,boolean flag){
        WS ws = new WS(getContext(),"POST","acv/"+index+"/activar",""+flag,this,"Activado");
    }

    public void ActaVacio(JSONArray array,boolean reqJson){
        ContenedorVacioBean vacioBean  = new ContenedorVacioBean();

        if(reqJson){
            // Fetches the acta for the tapped lot; the reply is routed back through wsResponse as
            // "Acta".
            WS acta = new WS(getContext(),"GET","acv/"+LteCod+"/obtenerActa/1",null,this,"Acta");
        }else{
            try {
                // Both branches save the tapped row as JSON under "olData"/"ol" first. A non-empty
                // acta swaps in ActaContVaciosFragment; an empty one starts
                // ActaContenedoresVaciosActivity with the lot code and AdeCod "0".
                if(array.length()>0) {
                    if(array.length()>=1){
                        String json = new Gson().toJson(olList.get(item));
                        AppPreferences.createPreference(getContext(),"olData","ol",json);
                        cambiarFragmento("Contenedor vacio",new ActaContVaciosFragment());
                    }
                }else {
                    if(array.length()<=0){
                        String json = new Gson().toJson(olList.get(item));
                        AppPreferences.createPreference(getContext(),"olData","ol",json);
                        Intent i = new Intent(getActivity(),ActaContenedoresVaciosActivity.class);
                        i.putExtra("Lcod",""+LteCod);
                        i.putExtra("AdeCod","0");
                        startActivity(i);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces whatever is in main_content with a fade. The transaction is not added to the back
     * stack.
     */
    private void cambiarFragmento(String titulo, Fragment fragment) {
        FragmentTransaction ft = getActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }
}
