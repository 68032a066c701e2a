/*
 * Shows the articles (precintos) assigned to a user in a checkable list, lets the user mark rows,
 * set a state on the marked rows and post them back to the server. Each server call goes through
 * WS with this fragment as callback and a tag. wsResponse routes the reply by that tag back to the
 * method that sent the request, now called with flag false so it parses the data. The field olList
 * is the shared state: ListaPrecintos fills it, the list adapter is built over it, and listaSend
 * copies its checked rows into ListaSend for addUni to serialize. A successful save clears the
 * list and reloads it for the host activity's user.
 */
package pe.elmelix.mineral.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionTabCtrlPrecInspActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabReAsigInpsAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecUserBean;
import pe.elmelix.mineral.beans.RecepMinReAsigBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesReAsigInpsFragment extends Fragment implements CallbackInterface {
    private Utils utils;
    ListView lv_entradas;
    List<ParametrosBean> lista;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private Fragment fragment;
    private UserBean user;
    LinearLayout list_lote;
    private Toolbar mToolbar;
    private Button btn_buscar;
    BottomNavigationView btn_save;
    CheckBox CheckBox;
    public EditText et_focusInit;
    public AutoCompleteTextView autocompletex;
    RecepcionMinTabReAsigInpsAdapter adapter;
    TextInputEditText et_estado;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    private String imageString = "";
    List<ParametrosBean>            parametrosList;
    List<RecepMinCtrlPrecUserBean>  userCPList;
    /**
     * olList backs the list adapter and is replaced, not cleared, on every reload, on empty
     * autocomplete text and after a successful save. ListaSend is rebuilt from it on each save
     * attempt.
     */
    List<RecepMinReAsigBean>olList,ListaSend;
    List<RecepMinReAsigBean>        AgruparList,AgruparListaSend;
    public ArrayList<String> BuscarLista = new ArrayList<>();
    public ImageButton ib_scan;

    public RecepcionMineralesReAsigInpsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recep_min_reasig_inps,   container, false);
        lv_entradas             = view.findViewById(R.id.lv_entradass);
        list_lote               = view.findViewById(R.id.list_entradas);
        btn_save                = view.findViewById(R.id.btn_save);
        CheckBox                = view.findViewById(R.id.cb_item);
        autocompletex           = view.findViewById(R.id.autocompletex);
        et_estado               = view.findViewById(R.id.et_estado);
        user                    = AppPreferences.getUserPreference(getActivity());
        // Replaced here before the autocomplete adapter is built from it, so that adapter and
        // ListaInpectoresTipo work on the same list object.
        BuscarLista             = new ArrayList<>();
        userCPList              = new ArrayList<>();
        olList                  = new ArrayList<>();
        AgruparList             = new ArrayList<>();
        ListaSend               = new ArrayList<>();
        AgruparListaSend        = new ArrayList<>();
        // The content description starts empty, so the text watcher below applies no state change
        // until a code has been put into the description.
        et_estado.setContentDescription("");
        // Removes keyboard input, so the field's text changes only through code, while clicks and
        // focus still reach the listeners that open the state picker.
        editTextSelector(et_estado);
        autocompletex.setVisibility(View.GONE);
        utils = new Utils(getActivity());

        // The first load starts only when the host is RecepcionTabCtrlPrecInspActivity, using the
        // host's user ID rather than the user read from preferences above; in any other host the
        // list stays empty.
        if (getActivity() instanceof RecepcionTabCtrlPrecInspActivity){  // es sub fragment
            RecepcionTabCtrlPrecInspActivity parentActivity = (RecepcionTabCtrlPrecInspActivity) getActivity();
            ListaPrecintos(null, true, parentActivity.user.getID());
            // Shows the parent's own bottom bar; the save handler below is bound to this layout's
            // btn_save instead.
            parentActivity.bnv_save.setVisibility(View.VISIBLE);

        }
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Other menu items are consumed as well, since true is returned for every
                // selection.
                if (item.getItemId() == R.id.btn_guardar){
                    addUni();
                }
                return true;
            }
        });

        et_estado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a click and gaining focus open the picker for the "ARTEST" option group,
                // anchored on the state field.
                SelectOptionDialog listaEstado = new SelectOptionDialog(RecepcionMineralesReAsigInpsFragment.this.getContext(),"ARTEST",v,false,null);
            }
        });

        et_estado.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    SelectOptionDialog listaEstado = new SelectOptionDialog(RecepcionMineralesReAsigInpsFragment.this.getContext(),"ARTEST",v,false,null);
                }
            }
        });

        et_estado.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including clearing; an empty text or an empty content
                // description skips the update. Example: description "02" and text "ANULADO" calls
                // CambiarEstadoCheck("02", "ANULADO"), so the code goes first and the visible text
                // second.
                if (s.length() > 0){
                    if (et_estado.getContentDescription().length()>0){
                        CambiarEstadoCheck(et_estado.getContentDescription().toString(),""+et_estado.getText().toString());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });


          // Marcar o desmarcar todos
        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Setting the same state again inside the listener does not fire it a second
                    // time, because CompoundButton only notifies when the checked state changes.
                    // The real work is HideCheck, which passes the state to the adapter's
                    // Allcheck.
                    CheckBox.setChecked(true);
                    HideCheck(true);
                }else {
                    CheckBox.setChecked(false);
                    HideCheck(false);
                }
            }
        });
        //  autocomplete con  options
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_autocompl, BuscarLista);
        autocompletex.setAdapter(adapter);
        autocompletex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the search text drops the shown rows and detaches the adapter from the
                // view. The adapter field keeps its old row list until the next load.
                if (s.length() == 0) {
                    olList                  = new ArrayList<>();
                    lv_entradas.setAdapter(null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    //  Ocultar Checks
    public void HideCheck(Boolean est) {
        // The adapter field is null until the first list has been parsed. The catch swallows that
        // and any adapter failure, so a check-all before loading does nothing.
        try {
            adapter.Allcheck(est);
        } catch (Exception ignored) { }
    }

    //  Cambiar estado
    public void CambiarEstadoCheck(String codPar, String Desc) {
        // Same guard as HideCheck: before the first load, or on any adapter error, the state
        // change is dropped silently.
        try {
            adapter.ChangeStatecheck(codPar,Desc);
        } catch (Exception ignored) { }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home is matched but does nothing extra; every item still reaches the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject jResponse, String tagName) {
        // Status 0 means success for each of the three tags; any other status shows the server's
        // msg in an error dialog. A missing key or a parse error is only printed, so the screen
        // keeps its previous state, and unknown tags are ignored.
        try {
            if (tagName.equals("ListaInsp")) {
                if (jResponse.getInt("status") == 0) {
                    ListaInpectoresTipo(jResponse.getJSONObject("data"), false);
                } else {
                    new MsgDialog(getActivity(), "error", jResponse.getString("msg"), false);
                }
            }
            else if (tagName.equals("ListaPrecintoss")) {
                if (jResponse.getInt("status") == 0) {
                    ListaPrecintos(jResponse.getJSONArray("data"), false,"");
                } else {
                    new MsgDialog(getActivity(), "error", jResponse.getString("msg"), false);
                }
            }
            else if (tagName.equals("SaveR")) {
                if (jResponse.getInt("status") == 0) {
                    new MsgDialog(getActivity(), "exito", jResponse.getString("msg"), false);
                    // Clears the rows before the reload, so the saved batch is not shown with its
                    // old marks while the new request is pending.
                    olList                  = new ArrayList<>();
                    lv_entradas.setAdapter(null);
                    if (getActivity() instanceof RecepcionTabCtrlPrecInspActivity){  // es sub fragment
                        RecepcionTabCtrlPrecInspActivity parentActivity = (RecepcionTabCtrlPrecInspActivity) getActivity();
                        // The reload needs the host activity; outside it the list stays empty
                        // after a save.
                        ListaPrecintos(null, true, parentActivity.user.getID());}
                } else {
                    new MsgDialog(getActivity(), "error", jResponse.getString("msg"), false);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Listar precintos
    public  void  ListaPrecintos(JSONArray jsonArray, boolean flag,String UsuAsg) {
        // With flag true only the request is sent and jsonArray is ignored. The reply comes back
        // through wsResponse under "ListaPrecintoss" and calls here again with flag false, where
        // UsuAsg is ignored.
        if (flag){
            new WS(getActivity(), "GET", WS.mn +"articulo/byuser?username="+UsuAsg, "",RecepcionMineralesReAsigInpsFragment.this, "ListaPrecintoss");
        } else {
            try {
                // The list is emptied before parsing. A field missing from a row is read as an
                // empty string, so the row is still shown.
                olList                  = new ArrayList<>();
                lv_entradas.setAdapter(null);
                // A null array or a non-object element throws inside the loop. The catch leaves
                // the rows parsed so far in olList, but none are shown, because the adapter is set
                // only after the loop.
                for (int i = 0; i < jsonArray.length();i++){
                    RecepMinReAsigBean obj = new RecepMinReAsigBean( jsonArray.getJSONObject(i).optString("ArtNum"),
                            jsonArray.getJSONObject(i).optString("CodArt"),
                            jsonArray.getJSONObject(i).optString("ArtTip"),
                            jsonArray.getJSONObject(i).optString("ArtEst"),
                            jsonArray.getJSONObject(i).optString("UsuAsg"),
                            jsonArray.getJSONObject(i).optString("OcmNum"),
                            jsonArray.getJSONObject(i).optString("OinNum"),
                            jsonArray.getJSONObject(i).optString("ArtEstDes"),
                            jsonArray.getJSONObject(i).optString("ArtTipDes"),
                            false);
                    olList.add(obj);
                }
                // The adapter receives olList itself, and listaSend later reads the check flags
                // from these same beans.
                adapter  = new RecepcionMinTabReAsigInpsAdapter(getActivity(), olList);
                lv_entradas.setAdapter(adapter);
                this.utils.updateListViewHeightPMI(this.lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Recoger los precintos marcados
    public void listaSend(){
        // Rebuilt on every call, so rows unchecked since the last attempt are not sent. Each copy
        // keeps all nine fields, and its check flag is true.
        ListaSend               = new ArrayList<>();
        for (int i = 0; i<olList.size();i++){
            if (olList.get(i).isCheck()){
                RecepMinReAsigBean obj = new RecepMinReAsigBean( olList.get(i).getArtNum(),
                        olList.get(i).getCodArt(),
                        olList.get(i).getArtTip(),
                        olList.get(i).getArtEst(),
                        olList.get(i).getUsuAsg(),
                        olList.get(i).getOcmNum(),
                        olList.get(i).getOinNum(),
                        olList.get(i).getArtEstDes(),
                        olList.get(i).getArtTipDes(),
                        olList.get(i).isCheck());
                ListaSend.add(obj);
            }
        }
    }

    public void addUni() {
        listaSend();
        // An empty selection shows a toast and sends nothing.
        if (ListaSend.size() == 0){
            Toast.makeText(getActivity(), "Seleccionar precintos", Toast.LENGTH_SHORT).show();
        }else {
            String ListaServJson = new Gson().toJson(ListaSend).toString();
            // Example: two checked rows serialize to "[{...},{...}]". The substring strips the
            // outer brackets to "{...},{...}", and the wrapper gives {"ListaArticulo": [
            // {...},{...} ]}, which becomes the POST body. The reply arrives in wsResponse as
            // "SaveR".
            ListaServJson   = ListaServJson.substring(1, ListaServJson.length() - 1);
            String agrupar  = "{\"ListaArticulo\": [ "+ListaServJson.toString() + " ]}";
            Log.w("Send Inspector Reasignar ", "" + agrupar);
            new WS(getActivity(), "POST",  WS.mn +"articulo/savestatus", "" + agrupar, RecepcionMineralesReAsigInpsFragment.this, "SaveR");
        }
    }

    //  Listar Inspectores por tipo
    public  void  ListaInpectoresTipo(JSONObject data, boolean flag) {
        // Same two-phase pattern as ListaPrecintos: flag true requests Opcion=2, and the reply
        // returns as "ListaInsp" with the object under data.
        if (flag){
            new WS(getContext(), "GET",  WS.mn +"articulo/get?Opcion=2", "",RecepcionMineralesReAsigInpsFragment.this, "ListaInsp");
        } else {
            try {
                // Unlike the article parser this uses getString, so a row missing any of the six
                // fields throws and stops the loop there, while earlier rows stay. Neither list is
                // cleared first, so each response appends to BuscarLista and userCPList, and
                // repeated calls add the same names again.
                JSONArray oArray = data.getJSONArray("ListaUsuario");
                for (int i = 0; i < oArray.length();i++){
                    RecepMinCtrlPrecUserBean obj = new RecepMinCtrlPrecUserBean(  oArray.getJSONObject(i).getString("name"),
                            oArray.getJSONObject(i).getString("UsuNom"),
                            oArray.getJSONObject(i).getString("UsuApePat"),
                            oArray.getJSONObject(i).getString("UsuApeMat"),
                            oArray.getJSONObject(i).getString("Email"),
                            oArray.getJSONObject(i).getString("Perfil"));
                    // Only the UsuNom value goes to the autocomplete list. The full record goes to
                    // userCPList at the same index, since both lists start empty and grow
                    // together.
                    BuscarLista.add("" + oArray.getJSONObject(i).getString("UsuNom"));
                    userCPList.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void editTextSelector(EditText et_focusInit){
        // The parameter has the same name as the public field, but only the view passed in is
        // changed. setActivated(false) only clears the activated display state.
        et_focusInit.setKeyListener(null);
        et_focusInit.setActivated(false);
    }
}
