/*
 * Lets the user choose a start and an end date and lists the articles the server returns for that
 * range. Both date fields are locked against typing and passed to utils.getFecha on tap or focus.
 * Their TextWatchers call RangoDate once a field reaches ten characters. RangoDate reorders each
 * dd/MM/yyyy text to yyyy-MM-dd, checks the order of the two dates, and calls ListaPrecintos with
 * activate true, which posts the range through WS. The reply comes back to wsResponse under the
 * action "ListaPrecintoss", which calls ListaPrecintos again with activate false to rebuild olList
 * and the ListView adapter.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionTabCtrlPrecInspActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabConslAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinCtrlPrecUserBean;
import pe.elmelix.mineral.beans.RecepMinReAsigBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so that WS can hand replies to wsResponse; the fragment passes
 * itself as the callback when it starts a request.
 */
public class RecepcionMineralesInpsConslFragment extends Fragment implements CallbackInterface {

    private Fragment fragment;
    ListView lv_entradas;
    RecepcionMinTabConslAdapter adapter;
    public ArrayList<String> BuscarLista = new ArrayList<>();
    BottomNavigationView btn_save;
    List<ParametrosBean> parametrosList, lista;

    LinearLayout list_lote;

    List<RecepMinCtrlPrecUserBean> userCPList;
    CheckBox CheckBox;

    /**
     * olList holds the rows shown in lv_entradas. ListaPrecintos swaps in a new list on each reply
     * rather than clearing this one, and builds a new adapter around it.
     */
    List<RecepMinReAsigBean> olList;
    List<RecepMinReAsigBean> AgruparList;
    List<RecepMinReAsigBean> ListaSend;
    List<RecepMinReAsigBean> AgruparListaSend;

    public AutoCompleteTextView autocompletex;
    private UserBean user;
    private Utils utils;
    TextInputEditText et_estado;
    CardView cv_estado;
    public EditText et_focusInit, et_fecha_inicio, et_fecha_fin;
    private Toolbar mToolbar;

    private String cameraPath = null;
    private String imageString = "";

    public ImageButton ib_scan;

    private Button btn_buscar;

    public RecepcionMineralesInpsConslFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recep_min_consl_inps, container, false);

        lv_entradas = view.findViewById(R.id.lv_entradass);
        list_lote = view.findViewById(R.id.list_entradas);
        btn_save = view.findViewById(R.id.btn_save);
        CheckBox = view.findViewById(R.id.cb_item);
        autocompletex = view.findViewById(R.id.autocompletex);
        et_estado = view.findViewById(R.id.et_estado);
        cv_estado = view.findViewById(R.id.cv_estado);

        // The user is read from AppPreferences each time the view is created, not once per
        // fragment instance.
        user = AppPreferences.getUserPreference(getActivity());

        et_fecha_fin = view.findViewById(R.id.et_fecha_aceptada);
        et_fecha_inicio = view.findViewById(R.id.et_fecha_solicitud);

        // Every list gets a fresh empty instance here, so a recreated view does not carry rows
        // over from its previous view.
        BuscarLista = new ArrayList<>();
        userCPList = new ArrayList<>();
        olList = new ArrayList<>();
        AgruparList = new ArrayList<>();
        ListaSend = new ArrayList<>();
        AgruparListaSend = new ArrayList<>();

        // With key input blocked, the two date fields and the state field do not take typed text;
        // their text is set from code.
        editTextSelector(et_fecha_fin);
        editTextSelector(et_fecha_inicio);
        editTextSelector(et_estado);

        // The search box, the state card and the item checkbox stay hidden for this screen.
        autocompletex.setVisibility(View.GONE);
        cv_estado.setVisibility(View.GONE);
        CheckBox.setVisibility(View.GONE);
        utils = new Utils(getActivity());
        // The instanceof check lets the fragment sit in another activity without a
        // ClassCastException; bnv_save is shown only when the host is
        // RecepcionTabCtrlPrecInspActivity.
        if (getActivity() instanceof RecepcionTabCtrlPrecInspActivity) {
            ((RecepcionTabCtrlPrecInspActivity) getActivity()).bnv_save.setVisibility(View.VISIBLE);
        }

        et_fecha_inicio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ten is the length of a full dd/MM/yyyy text, which is the prefix RangoDate cuts
                // with substring(0, 10). Shorter text does not start a query.
                if (s.length() >= 10) {
                    if (et_fecha_fin.getText().length() >= 10) {
                        RangoDate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_fecha_fin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same ten-character rule as the start field's watcher, applied here to the end
                // field's own text.
                if (s.length() >= 10) {
                    if (et_fecha_fin.getText().length() >= 10) {
                        RangoDate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Because typing is blocked, the end date is filled through utils.getFecha, reached on a
        // tap and again whenever the field gains focus.
        et_fecha_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getFecha(et_fecha_fin);
            }
        });

        et_fecha_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getFecha(et_fecha_fin);
                }
            }
        });

        // The start date field is wired the same way as the end date field.
        et_fecha_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getFecha(et_fecha_inicio);
            }
        });

        et_fecha_inicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getFecha(et_fecha_inicio);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No menu item is handled here; every selection goes to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the "ListaPrecintoss" action. Status 0 sends the "data" object on to
     * ListaPrecintos for display; any other status shows the server's msg in an error dialog.
     */
    @Override
    public void wsResponse(JSONObject response, String action) {
        try {
            if (action.equals("ListaPrecintoss")) {
                if (response.getInt("status") == 0) {
                    ListaPrecintos(response.getJSONObject("data"), false, "");
                } else {
                    new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both fields to be non-empty. Converts each field to yyyy-MM-dd, compares the two
     * dates, and either warns or starts the query.
     */
    public void RangoDate() {
        if (et_fecha_inicio.getText().length() != 0 && et_fecha_fin.getText().length() != 0) {
            // dd/MM/yyyy -> yyyy-MM-dd
            String s = "";
            // The first ten characters are split on "/" into day, month and year at indexes 0, 1
            // and 2, then rejoined as year-month-day with "-". Anything after the tenth character
            // is dropped.
            s = s + et_fecha_inicio.getText().toString().substring(0, 10);
            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(s.toString().split("/")));
            s = myList.get(2) + "-" + myList.get(1) + "-" + myList.get(0);

            String z = "";
            z = z + et_fecha_fin.getText().toString().substring(0, 10);
            ArrayList<String> myList2 = new ArrayList<String>(Arrays.asList(z.toString().split("/")));
            z = myList2.get(2) + "-" + myList2.get(1) + "-" + myList2.get(0);

            SimpleDateFormat sdf1;
            try {
                // Locale.US fixes how the digits are parsed whatever the device locale is. A
                // ParseException falls to the catch below and sends no request.
                sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date1 = sdf1.parse(s);
                Date date2 = sdf1.parse(z);
                // When the start date is after the end date, only a toast is shown and no request
                // is sent.
                if (date1.compareTo(date2) > 0) {
                    Toast.makeText(getActivity(), "Verificar fecha de inicio", Toast.LENGTH_SHORT).show();
                } else if (date1.compareTo(date2) < 0) {
                    // The body is built by string concatenation as {"FehIni": start, "FehFin":
                    // end}, with both dates in yyyy-MM-dd.
                    String cuerpo = "{\n" +
                            "  \"FehIni\": \"" + s + "\",\n" +
                            "  \"FehFin\": \"" + z + "\"}";
                    ListaPrecintos(null, true, cuerpo);
                } else if (date1.compareTo(date2) == 0) {
                    String cuerpo = "{\n" +
                            "  \"FehIni\": \"" + s + "\",\n" +
                            "  \"FehFin\": \"" + z + "\"}";
                    ListaPrecintos(null, true, cuerpo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two modes. With activate true it sends the request and ignores response. With
     * activate false it ignores cuerpo and fills the list from the "ListaArticulo" array in
     * response.
     */
    public void ListaPrecintos(JSONObject response, boolean activate, String cuerpo) {
        if (activate) {
            // The reply arrives asynchronously through wsResponse and re-enters this method with
            // activate false.
            new WS(getActivity(), "POST", WS.mn + "articulo/bydate", "" + cuerpo, this, "ListaPrecintoss");
        } else {
            try {
                // The old rows are dropped and the adapter cleared before parsing. A parse failure
                // therefore leaves an empty list and shows the error dialog.
                olList = new ArrayList<>();
                lv_entradas.setAdapter(null);
                JSONArray aux = response.getJSONArray("ListaArticulo");

                for (int i = 0; i < aux.length(); i++) {
                    // Every element must carry all nine keys. getString throws on a missing key,
                    // which aborts the whole list. The trailing false goes to the bean's last
                    // constructor argument.
                    RecepMinReAsigBean lote_bean = new RecepMinReAsigBean(aux.getJSONObject(i).getString("ArtNum"), aux.getJSONObject(i).getString("CodArt"), aux.getJSONObject(i).getString("ArtTip"),
                            aux.getJSONObject(i).getString("ArtEst"), aux.getJSONObject(i).getString("UsuAsg"), aux.getJSONObject(i).getString("OcmNum"),
                            aux.getJSONObject(i).getString("OinNum"), aux.getJSONObject(i).getString("ArtEstDes"), aux.getJSONObject(i).getString("ArtTipDes"), false);
                    olList.add(lote_bean);
                }

                    adapter = new RecepcionMinTabConslAdapter(getActivity(), olList);
                    lv_entradas.setAdapter(adapter);
                    // Called after setAdapter so that it sees the new rows.
                    utils.updateListViewHeightPMI(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
                new MsgDialog(getActivity(), "error", "No se pudo leer la lista de artículos", false);
            }
        }
    }

    /**
     * Removing the key listener stops keyboard input but leaves the field clickable and focusable,
     * so the click and focus listeners still fire.
     */
    public void editTextSelector(EditText txtVw) {
        txtVw.setKeyListener(null);
        txtVw.setActivated(false);
    }

    /**
     * Static, so it is shared by all instances of this fragment.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

}
