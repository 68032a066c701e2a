/*
 * Assigns a range of items to an inspector, using an inspector list and an item-type list loaded
 * from the server. Creating the view sends a GET request, and wsResponse routes its answer into
 * ListaInpectoresTipo. That method fills the user and type lists and the full-name suggestions
 * that the autocomplete field shows. The type and state fields cannot be typed into and open
 * SelectOptionDialog instead. The save action checks the inspector, range, type and state in turn
 * before GuardarAsignar POSTs a JSON body, and the server's reply comes back through wsResponse
 * under its own tag.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecPMIAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecArtBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecUserBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesAsigPrecFragment extends Fragment implements CallbackInterface {
    private TextInputEditText et_buscar;
    private Toolbar mToolbar;
    public EditText et_focusInit;
    private String imageString = "";

    private Button btn_buscar;

    ListView lv_entradas;
    TextInputEditText et_tipo;
    TextInputEditText et_estado;
    TextInputEditText et_rango;
    List<ParametrosBean> OPtipos;
    BottomNavigationView btn_save;
    public AutoCompleteTextView autocompletex;

    /**
     * Holds the user's full names in the same order as userCPList, so one index points to the same
     * user in both lists; GuardarAsignar depends on this.
     */
    String NombreTipo="Tipo";
    String IdTipo="";
    public ArrayList<String> BuscarLista=new ArrayList<>();
    RecepcionMinTabRecPMIAdapter adapter;
    List<RecepMinCtrlPrecBean> CtrlPrecCPList;
    List<RecepMinCtrlPrecArtBean> articuloCPList;
    List<RecepMinCtrlPrecUserBean> userCPList;
    private Fragment fragment;

    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;



    private String cameraPath = null;

    private Utils utils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recep_min_asig_pre, container, false);
        lv_entradas = view.findViewById(R.id.lv_entradass);
        btn_save = view.findViewById(R.id.btn_save);
        et_tipo = view.findViewById(R.id.et_tipo);
        et_estado = view.findViewById(R.id.et_estado);
        et_buscar = view.findViewById(R.id.et_search_insp);
        et_rango = view.findViewById(R.id.et_rango);
        autocompletex=(AutoCompleteTextView) view.findViewById(R.id.autocompletex);

        userCPList =new ArrayList<>();
        articuloCPList =new ArrayList<>();
        CtrlPrecCPList =new ArrayList<>();

        utils = new Utils(getActivity());
        // The values sent as ArtTip and ArtEst are read from these content descriptions, not from
        // the visible text, so both start as empty strings here.
        et_tipo.setContentDescription("");
        et_estado.setContentDescription("");


        // Only sends the request; the lists are filled later, when wsResponse receives the
        // "ListaInsp" reply.
        ListaInpectoresTipo(null,true);
        // Once the key listeners are removed, these fields can only get values through the option
        // dialog opened below.
        editTextSelector(et_tipo);
        editTextSelector(et_estado);


        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if(item.getItemId() == R.id.btn_guardar){
                    GuardarAsignar();
                }
                return true;
            }
        });

        et_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        et_tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOptionDialog(getContext(), "ARTTIP", view, false, null);
            }
        });

        // In touch mode, the first tap on an unfocused EditText gives it focus instead of firing
        // onClick, so the dialog is also opened when focus arrives.
        et_tipo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new SelectOptionDialog(getContext(), "ARTTIP", v, false, null);
                }
            }
        });

        et_estado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOptionDialog(getContext(), "ARTEST", view, false, null);
            }
        });

        et_estado.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new SelectOptionDialog(getContext(), "ARTEST", v, false, null);
                }
            }
        });


        // The autocomplete adapter wraps the list that BuscarLista refers to after this
        // assignment, and ListaInpectoresTipo adds names to that same list.
        BuscarLista=new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.item_autocompl, BuscarLista);
        autocompletex.setAdapter(adapter);


        return view;

    }
    /**
     * Passes the flag to the adapter's Allcheck and swallows any exception the call throws.
     */
    public void HideCheck(Boolean opa){
        try{
            adapter.Allcheck(opa);
        }catch (Exception ex){

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            if(tag.equals("ListaInsp")){
                if(response.getInt("status") == 0){
                    ListaInpectoresTipo(response.getJSONObject("data"),false);

                }
                else{
                    MsgDialog msgDialog = new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            }
            else if(tag.equals("GuardarAsignar")){
                if(response.getInt("status") == 0){
                    MsgDialog msgDialog = new MsgDialog(getActivity(), "exito", response.getString("msg"), false);

                }
                else{
                    MsgDialog msgDialog = new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    public void GuardarAsignar(){
        String Usuario="";
        // The typed text is matched against the full name the suggestion shows, then UsuNom, after
        // trimming and upper-casing both sides, and the first match wins. For example, " juan"
        // matches "JUAN". If nothing matches, Usuario stays "" and the request is not sent.
        for (int i=0;i<userCPList.size();i++){
            if(BuscarLista.get(i).toUpperCase().trim().equals(autocompletex.getText().toString().toUpperCase().trim())
                    || userCPList.get(i).getUsuNom().toUpperCase().trim().equals(autocompletex.getText().toString().toUpperCase().trim())){
                Usuario=userCPList.get(i).getName().trim();
                break;
            }
        }

        // Both an empty field and text that matches no user show the same prompt, and the empty
        // check runs first.
        if(autocompletex.getText().length()==0){
            Toast.makeText(getActivity(), "Seleccionar inspector", Toast.LENGTH_SHORT).show();
            return;
        }
        if(Usuario.isEmpty()){
            Toast.makeText(getActivity(), "Seleccionar inspector", Toast.LENGTH_SHORT).show();
            return;
        }
        // The range must be non-empty and contain a hyphen; for example, "100-150" passes and
        // "100150" fails.
        if(et_rango.getText().length()==0){
            Toast.makeText(getActivity(), "Verificar rango", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ValidarRango()){
            Toast.makeText(getActivity(), "Verificar rango", Toast.LENGTH_SHORT).show();

            return;
        }
        // The type and state checks look only at the visible text, while the values sent come from
        // the content descriptions.
        if(et_tipo.getText().length()==0){
            Toast.makeText(getActivity(), "Verificar tipo de precinto", Toast.LENGTH_SHORT).show();

            return;
        }
        if(et_estado.getText().length()==0){
            Toast.makeText(getActivity(), "Verificar estado de precinto", Toast.LENGTH_SHORT).show();

            return;
        }

        // JSONObject.quote wraps each value in quotes and escapes it, so quotes or backslashes in
        // the typed range or the names cannot break the body. CorCod carries the range text
        // exactly as typed.
        String itemJSON = "{\n" +
                "  \"ArtTip\": "+JSONObject.quote(String.valueOf(et_tipo.getContentDescription()))+",\n" +
                "  \"CorCod\": "+JSONObject.quote(String.valueOf(et_rango.getText()))+",\n" +
                "  \"UsuAsg\": "+JSONObject.quote(Usuario)+",\n" +
                "  \"ArtEst\": "+JSONObject.quote(String.valueOf(et_estado.getContentDescription()))+"\n" +
                "}";
        Log.w("json","ddd::::"+itemJSON);
        // The result is handled in wsResponse under the "GuardarAsignar" tag, which shows a
        // success or an error dialog.
        WS gu = new WS(getActivity(), "POST", WS.mn + "articulo/save","" + itemJSON, this, "GuardarAsignar");
    }
    /**
     * Checks only whether a hyphen appears anywhere in the text, because indexOf returns -1 when
     * it is absent; the digits and their order are not checked.
     */
    public boolean ValidarRango(){
        String rango = et_rango.getText().toString();
        int pos = rango.indexOf("-");
        if(pos == -1){
            return false;
        }
        return true;
    }


    // needReload requests the lists from the server; otherwise fills them from data
    public void ListaInpectoresTipo(JSONObject data, boolean needReload){
        if(needReload){
            WS gu = new WS(getContext(), "GET", WS.mn + "articulo/get?Opcion=1", "", this, "ListaInsp");
        }
        else{
            try{
                // The data object must hold both the "ListaUsuario" and "ListaTipoArticulo"
                // arrays. A missing key or field throws, and the catch below stops the fill
                // wherever it had reached.
                JSONArray ListaUsuario= data.getJSONArray("ListaUsuario");
                JSONArray ListaTipo= data.getJSONArray("ListaTipoArticulo");
                RecepMinCtrlPrecArtBean articuloCP;
                RecepMinCtrlPrecUserBean userCP;

                // OPtipos is replaced on every fill, while the user, article and name lists keep
                // any entries they already hold and are appended to.
                OPtipos = new ArrayList<>();
                for(int j = 0; j<ListaUsuario.length();j++){
                    userCP =new RecepMinCtrlPrecUserBean(
                            ListaUsuario.getJSONObject(j).getString("name"),
                            ListaUsuario.getJSONObject(j).getString("UsuNom"),
                            ListaUsuario.getJSONObject(j).getString("UsuApePat"),
                            ListaUsuario.getJSONObject(j).getString("UsuApeMat"),
                            ListaUsuario.getJSONObject(j).getString("Email"),
                            ListaUsuario.getJSONObject(j).getString("Perfil"));
                    // Full names are added in the same order as userCPList entries.
                    BuscarLista.add((userCP.getUsuNom() + " " + userCP.getUsuApePat() + " " + userCP.getUsuApeMat()).trim());
                    userCPList.add(userCP);
                }
                for(int i = 0; i<ListaTipo.length();i++){
                    articuloCP =new RecepMinCtrlPrecArtBean(
                            ListaTipo.getJSONObject(i).getString("OriCod"),
                            ListaTipo.getJSONObject(i).getString("MaeCabCod"),
                            ListaTipo.getJSONObject(i).getString("MaeDetCod"),
                            ListaTipo.getJSONObject(i).getString("MaeDetDes"),
                            ListaTipo.getJSONObject(i).getString("MaeOrd"),
                            ListaTipo.getJSONObject(i).getString("MaeEst"));
                    articuloCPList.add(articuloCP);


                    // Each option pairs the code in MaeDetCod with the description in MaeDetDes.
                    ParametrosBean par = new ParametrosBean(
                            ListaTipo.getJSONObject(i).getString("MaeDetCod"),
                            ListaTipo.getJSONObject(i).getString("MaeDetDes"));
                    OPtipos.add(par);
                }
                // Wraps the same list objects rather than copies, so later additions to userCPList
                // or articuloCPList also appear through this bean.
                RecepMinCtrlPrecBean CtrlprecBean =new RecepMinCtrlPrecBean(
                        userCPList,
                        articuloCPList);
                CtrlPrecCPList.add(CtrlprecBean);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * With a null key listener the field ignores typing but can still be clicked and focused,
     * which keeps the dialog listeners working.
     */
    public void editTextSelector(EditText et) {
        et.setKeyListener(null);
        et.setActivated(false);
    }


}
