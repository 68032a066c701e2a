/*
 * Lists the items assigned to a user picked from an autocomplete box and posts the selected ones
 * to a status-save endpoint, with all replies arriving through wsResponse. User names are fetched
 * first. Picking one stores that user's name and fetches the user's items into olList, which the
 * list view shows one row per item. A check box switches the view to one summary row per state,
 * built from olList into AgruparList. Saving sends either the checked items or every item in the
 * checked states, and a successful save reloads the same user's items.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabReAsigAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecUserBean;
import pe.elmelix.mineral.beans.RecepMinReAsigBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so each WS request started here returns its JSON to wsResponse,
 * tagged with the name given when the request was made.
 */
public class RecepcionMineralesReAsigFragment  extends Fragment implements CallbackInterface {
    public EditText et_focusInit;
    ListView lv_entradas;
    RecepcionMinTabReAsigAdapter adapter;
    LinearLayout list_lote;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private String imageString = "";
    public ImageButton ib_scan;
    public AutoCompleteTextView autocompletex;
    /**
     * Holds display names at the same index as the matching user in userCPList; the selection
     * handler relies on the two lists being filled together.
     */
    public ArrayList<String> BuscarLista = new ArrayList<>();

    private Fragment fragment;
    private Button btn_buscar;
    BottomNavigationView  btn_save;
    CheckBox CheckBox;
    List<RecepMinCtrlPrecUserBean>  userCPList;
    private Toolbar mToolbar;
    /**
     * olList holds the current user's items and AgruparList one summary row per state. ListaSend
     * and AgruparListaSend are rebuilt on each save as the payload for the ungrouped and grouped
     * modes.
     */
    List<RecepMinReAsigBean> olList,AgruparListaSend,ListaSend,AgruparList;
    List<ParametrosBean> parametrosList;
    List<ParametrosBean> lista;
    private Utils utils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_recep_mine_reasig, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        btn_save= (BottomNavigationView) view.findViewById(R.id.btn_save);
        CheckBox = (CheckBox) view.findViewById(R.id.cb_item);
        autocompletex = (AutoCompleteTextView) view.findViewById(R.id.autocompletex);
        BuscarLista=new ArrayList<>();
        userCPList=new ArrayList<>();
        olList=new ArrayList<>();
        AgruparList=new ArrayList<>();
        ListaSend=new ArrayList<>();
        AgruparListaSend=new ArrayList<>();
        utils=new Utils(getActivity());
        // Only the btn_guardar item starts a save; returning true lets any tapped item show as
        // selected.
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem motenItem) {
                switch (motenItem.getItemId()){case R.id.btn_guardar: addUni();break;}
                return true;
            }
        });

        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // CompoundButton does not notify when the state is unchanged, so setting the
                    // box to the state it already has does not call this listener again.
                    CheckBox.setChecked(true);
                    if(olList.size()>0){
                        // The state list comes from lista when it is set, otherwise from the
                        // stored master list of type "ARTEST".
                        parametrosList=(lista!=null?lista:AppPreferences.getlistByTypeMaster(getActivity(),"ARTEST"));
                        AgruparPrecintos(parametrosList,olList);
                    }
                } else {
                    CheckBox.setChecked(false);
                   if(olList.size()>0){
                       // Unchecking drops the summary rows and shows olList again with the
                       // per-item adapter. ListaPrecintos empties olList before it unchecks the
                       // box, so after a load this branch does nothing.
                       AgruparList=new ArrayList<>();
                       adapter = new RecepcionMinTabReAsigAdapter(getActivity(), olList,RecepcionMineralesReAsigFragment.this,1);
                       lv_entradas.setAdapter(null);
                       lv_entradas.setAdapter(adapter);
                       utils.updateListViewHeightPMI(lv_entradas);
                    }
                }
            }
        });
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_autocompl,BuscarLista);
        autocompletex.setAdapter(arrayAdapter);
        // Starts the user-name request; its reply comes back tagged "ListaInsp" and fills
        // BuscarLista.
        ListaInpectoresTipo(null,true);
        autocompletex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
                for (int i=0; i<userCPList.size(); i++) {
                    // The full name is matched ignoring case and surrounding spaces, and the first
                    // match wins. The user's name is kept in the content description so it can be
                    // used again after a save.
                    if(BuscarLista.get(i).toUpperCase().trim().equals(parent.getItemAtPosition(position).toString().toUpperCase().trim())){
                        String name=userCPList.get(i).getName().trim();
                        autocompletex.setContentDescription(""+name);
                        ListaPrecintos(null,true,autocompletex.getContentDescription().toString());
                        break;
                    }
                }

            }
        });
        autocompletex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                // Clearing the text empties the items and detaches the list. A save and each
                // list load also reset olList.
                if(cs.length()==0){
                    olList=new ArrayList<>();
                    lv_entradas.setAdapter(null);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;

    }
    /**
     * Passes the state on to the adapter. Before the first list load there is no adapter, and the
     * resulting exception is caught, so the call has no effect.
     */
    public void  HideCheck(Boolean estado){
        try{
            adapter.Allcheck(estado);

        }catch (Exception e){

        }
    }
    public void Busqueda(String q){

    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject result, String WSTAG) {
        try {
            if (WSTAG.equals("ListaInsp")) {
                int resp = result.getInt("status");
                if (resp == 0) {
                    ListaInpectoresTipo((result.getJSONObject("data")), false);

                } else {
                    new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            } else if (WSTAG.equals("ListaPrecintoss")) {
                int resp = result.getInt("status");
                if (resp == 0) {
                    ListaPrecintos((result.getJSONArray("data")), false,"");
                } else {
                    new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            } else if (WSTAG.equals("SaveR")) {
                int resp = result.getInt("status");
                if (resp == 0) {
                    new MsgDialog(getActivity(), "exito", result.getString("msg"), false);
                    olList=new ArrayList<>();
                    lv_entradas.setAdapter(null);
                    // The reload uses the name stored in the content description by the last
                    // autocomplete pick, so it fetches the same user's items again.
                    ListaPrecintos(null,true,autocompletex.getContentDescription().toString());
                } else {
                    new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds one summary row per state that has at least one item, counting the items of olList
     * whose trimmed ArtEst equals the state id. The rows are appended to AgruparList, which
     * callers reset beforehand. For example, items A1 and B2 in state "X" give one row for "X"
     * with count 2.
     */
    public  void AgruparPrecintos(List<ParametrosBean> EstadoPrecinto,List<RecepMinReAsigBean> ListaPrecinto ){
        for (int i=0;i<EstadoPrecinto.size();i++){
            String lstPrecintos = "";
            int contar=0;
            for (int l=0;l<ListaPrecinto.size();l++){
                if(ListaPrecinto.get(l).getArtEst().toString().trim().equals(EstadoPrecinto.get(i).getId())){
                    contar++;
                // Each match is put in front, so codes appear in reverse order of olList with a
                // trailing separator: A1 then B2 gives "B2, A1, ".
                lstPrecintos = ListaPrecinto.get(l).getCodArt() + ", "  + lstPrecintos;

                }
            }
            if(contar!=0){
                // The summary row keeps the state id in the ArtEst position, so addUni can find
                // its items again. Its display texts are the state name and "Cantidad de
                // Precintos: " with the count. It starts unchecked.
                RecepMinReAsigBean moderepMin= new RecepMinReAsigBean("",""+lstPrecintos,"",EstadoPrecinto.get(i).getId(),"","","",EstadoPrecinto.get(i).getNombre(),"Cantidad de Precintos: "+contar,false);
                AgruparList.add(moderepMin);
            }

        }
        // The last adapter argument is 0 for summary rows here and 1 for item rows elsewhere.
        adapter = new RecepcionMinTabReAsigAdapter(getActivity(), AgruparList,RecepcionMineralesReAsigFragment.this,0);
        lv_entradas.setAdapter(adapter);
        utils.updateListViewHeightPMI(lv_entradas);

    }
    /**
     * With onLine true, requests the given user's items and returns; the reply comes back as
     * "ListaPrecintoss" and is passed in with onLine false, which parses the array into olList.
     */
    public void  ListaPrecintos(JSONArray list, boolean onLine,String usuario){
        if(onLine){
            new WS(getActivity(), "GET", WS.mn + "articulo/byuser?username="+usuario, "",
                    RecepcionMineralesReAsigFragment.this, "ListaPrecintoss");
        }else {
            try {

                // olList is replaced by the new rows and grouping is reset. If a key is missing, getString
                // throws: rows parsed before that stay in olList, but the adapter is not rebuilt.
                olList=new ArrayList<>();
                AgruparList=new ArrayList<>();
                // olList is already empty at this point, so if the box was checked, its uncheck
                // branch skips the rebuild and the new adapter below is the one shown.
                CheckBox.setChecked(false);
                for (int i=0;i<list.length();i++) {
                    RecepMinReAsigBean moderepMin= new RecepMinReAsigBean(list.getJSONObject(i).getString("ArtNum"),list.getJSONObject(i).getString("CodArt"),
                            list.getJSONObject(i).getString("ArtTip"), list.getJSONObject(i).getString("ArtEst"),
                            list.getJSONObject(i).getString("UsuAsg"), list.getJSONObject(i).getString("OcmNum"),
                            list.getJSONObject(i).getString("OinNum"), list.getJSONObject(i).getString("ArtEstDes"),
                            list.getJSONObject(i).getString("ArtTipDes"),false);
                    olList.add(moderepMin);
                }
                adapter = new RecepcionMinTabReAsigAdapter(getActivity(), olList,RecepcionMineralesReAsigFragment.this,1);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Copies each checked item of olList into a fresh bean for the ungrouped save. ListaSend is
     * rebuilt on every call.
     */
    public void listaSend(){
        ListaSend=new ArrayList<>();
        for (int i=0;i<olList.size();i++){
            if(olList.get(i).isCheck()){
                RecepMinReAsigBean moderepMin= new RecepMinReAsigBean(olList.get(i).getArtNum(),olList.get(i).getCodArt(),
                        olList.get(i).getArtTip(), olList.get(i).getArtEst(),
                        olList.get(i).getUsuAsg(), olList.get(i).getOcmNum(),
                        olList.get(i).getOinNum(), olList.get(i).getArtEstDes(),
                        olList.get(i).getArtTipDes(),olList.get(i).isCheck());
                ListaSend.add(moderepMin);
            }
        }
    }
    /**
     * When the box is checked, the payload is every item whose state matches a checked summary
     * row, whatever that item's own check flag is. Otherwise it is the individually checked items.
     * An empty payload only shows a toast and sends nothing.
     */
    public void addUni(){
        if(CheckBox.isChecked()){
            AgruparListaSend=new ArrayList<>();
            for (int i=0;i<AgruparList.size();i++) {
                if (AgruparList.get(i).isCheck()) {
                    for (int j=0;j<olList.size();j++) {
                        // Only the summary row's state is trimmed before the comparison. Each
                        // copied item keeps its own check flag.
                        if(AgruparList.get(i).getArtEst().toString().trim().equals(olList.get(j).getArtEst())){
                            RecepMinReAsigBean moderepMin= new RecepMinReAsigBean(olList.get(j).getArtNum(),olList.get(j).getCodArt(),
                                    olList.get(j).getArtTip(), olList.get(j).getArtEst(),
                                    olList.get(j).getUsuAsg(), olList.get(j).getOcmNum(),
                                    olList.get(j).getOinNum(), olList.get(j).getArtEstDes(),
                                    olList.get(j).getArtTipDes(),olList.get(j).isCheck());
                            AgruparListaSend.add(moderepMin);
                        }

                    }

                }
            }
            if(AgruparListaSend.size()==0){
                Toast.makeText(getActivity(), "Seleccionar precintos", Toast.LENGTH_SHORT).show();
            }else{
                Gson gSon = new Gson();
                String response = gSon.toJson(AgruparListaSend).toString();
                // Gson renders the list as "[{...},{...}]". The substring strips the outer
                // brackets so the objects can be wrapped as {"ListaArticulo": [ {...},{...} ]}.
                // The list is never empty here, because the empty case was handled above.
                String OcmCtrlCal = "{\"ListaArticulo\": [ " + response.toString().substring(1, response.length() - 1) + " ]}";
                Log.w("Send Reasignar Con agrupar ", ""+OcmCtrlCal);
                new WS(getActivity(), "POST", WS.mn + "articulo/savestatus", "" + OcmCtrlCal, RecepcionMineralesReAsigFragment.this, "SaveR");
            }

        }else{
            listaSend();
            if(ListaSend.size()==0){
                Toast.makeText(getActivity(), "Seleccionar precintos", Toast.LENGTH_SHORT).show();
            }else{
                Gson gSon = new Gson();
                String response = gSon.toJson(ListaSend).toString();
                String OcmCtrlCal = "{\"ListaArticulo\": [ " + response.toString().substring(1, response.length() - 1) + " ]}";
                Log.w("Send Reasignar Sin agrupar ", ""+OcmCtrlCal);
                // Same endpoint and reply tag as the grouped branch; only the log label differs.
                new WS(getActivity(), "POST", WS.mn + "articulo/savestatus", "" + OcmCtrlCal, RecepcionMineralesReAsigFragment.this, "SaveR");
            }
        }

    }
    /**
     * With onLine true, requests the user list; the reply arrives as "ListaInsp" and is passed
     * back with onLine false, which reads its "ListaUsuario" array. Parsed users are appended, not
     * replacing earlier entries.
     */
    public void  ListaInpectoresTipo(JSONObject list, boolean onLine){
        if(onLine){
            new WS(getContext(), "GET", WS.mn + "articulo/get?Opcion=1", "",
                    RecepcionMineralesReAsigFragment.this, "ListaInsp");
        }else {
            try {
                JSONArray array = list.getJSONArray("ListaUsuario");
                for (int i=0;i<array.length();i++) {
                    RecepMinCtrlPrecUserBean moderepMin= new RecepMinCtrlPrecUserBean(array.getJSONObject(i).getString("name"),array.getJSONObject(i).getString("UsuNom"),
                            array.getJSONObject(i).getString("UsuApePat"), array.getJSONObject(i).getString("UsuApeMat"),
                            array.getJSONObject(i).getString("Email"), array.getJSONObject(i).getString("Perfil"));
                    // The display name joins given name and both surnames with spaces and trims
                    // the ends, so "Ana", "Ruiz", "Paz" gives "Ana Ruiz Paz". The ArrayAdapter
                    // built in onCreateView was given this same list. Both adds run only after a
                    // row parses fully, so a missing key stops the loop without breaking index
                    // alignment.
                    BuscarLista.add((moderepMin.getUsuNom() + " " + moderepMin.getUsuApePat() + " " + moderepMin.getUsuApeMat()).trim());
                    userCPList.add(moderepMin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
