/*
 * Runs the reception tab of a mineral sample unit: it loads a list of entries or, for other
 * transfer types, one reception detail from the web service, turns that detail into editable truck
 * cards with seal (precinto) and big bag rows, zone pickers and time rows, and posts the edited
 * data or a closing state back. Requests go through WS with a tag, and wsResponse routes each
 * reply by tag back into the same method with esRequest false. Card listeners write straight into
 * the beans held in ListaDatos, which SendData serializes, so a card's position in ListaDatos must
 * stay fixed once the card is built.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecepAdapter;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecepTimesAdapter;
import pe.elmelix.mineral.adapters.RecepcionMineralesListaPlacaAdapter;
import pe.elmelix.mineral.beans.CardViewItem;
import pe.elmelix.mineral.beans.CardViewSubitem;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinOLSubCamBean;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepMinRecepBean;
import pe.elmelix.mineral.beans.RecepMinRecepDetBean;
import pe.elmelix.mineral.beans.RecepMinRecepHoraBean;
import pe.elmelix.mineral.beans.RecepMinRecepSubBolBean;
import pe.elmelix.mineral.beans.RecepMinRecepSubPreBean;
import pe.elmelix.mineral.beans.RecepMinRecepZonaBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * The View.OnClickListener and OnFocusChangeListener implementations exist so that
 * editTextSelector can pass this fragment. Both handlers do nothing, so a field set up by
 * editTextSelector has no click or focus behaviour until a caller sets its own listener.
 * CallbackInterface supplies wsResponse, which receives the reply to every WS request made in this
 * class.
 */
public class RecepcionMineralesTabRecepFragment extends Fragment implements View.OnClickListener, CallbackInterface,
        View.OnFocusChangeListener{

    String NumEstrad="";
    private Fragment fragment;
    private Fragment fragments;
    /**
     * Holds the entries parsed by Entrada. The list item click reads it by position, so it has to
     * be the same list the adapter was built with. TiempoCard also replaces it with an empty list.
     */
    List<RecepMinRecepBean> olList;
    RecepcionMinTabRecepAdapter adapter;
    public RecepcionMineralesListaPlacaAdapter adapterPlaca;
    RecepcionMinTabRecepTimesAdapter adapterTime;
    EditText et_ol_rm;
    List<CardViewItem> cv_items;
    ListView lv_entradas,lv_entradass,lv_tiempos;
    LinearLayout lv_ol,layout_tiempo,ll_vehiculo;
    /**
     * Because these are static, each onCreateView overwrites them with its newly inflated layouts,
     * and ValidarEntrada, Entrada and AddEntradaNew toggle whichever views were inflated last.
     */
    public static LinearLayout list_entradas,detalle;
    ImageButton ib_buscar_ol, Popup,ws;
    TextView transporte,tv_fecha;
    List<ParametrosBean> option, OPtren,OPzonas;
    EditText et_zona;
    private Utils utils=new Utils(getContext());
    /**
     * Read from preferences in onCreateView. Its TipTraMin chooses the SendData and SendState
     * endpoints, the big bag section and the SaveALL branch. Most layout branches read the
     * activity's olBean instead.
     */
    public RecepcionMineralesOLBean OL;
    /**
     * Sample unit read from preferences. Its UniMueNum keys the entry, detail and stage requests.
     * A UniMueEta of "01", "02" or "03" disables the card controls and changes the action buttons.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * ENT ("ENT-" plus the entry number) and UNI ("UNIMUE-" plus the sample unit number) are
     * labels passed to the time adapter. ENTNUM is the bare entry number used in URLs and in the
     * save body. TrenN is the train number that CamionPend queries.
     */
    String ENT="",UNI="",ENTime="",ENTNUM="",TrenN = "";
    String EntradaTit="";
    /**
     * Starts as the pending trucks stored in OL. It is replaced by ListaP when the plate dialog
     * opens, and both the plate filter and the OK handler read it.
     */
    public  List<RecepMinOLSubPendBean> ListaPendiente;
    /**
     * SearchList holds the rows shown in the plate dialog. SearchLista collects the trucks picked
     * on OK. SearchListaa is pointed at SearchLista itself inside that handler.
     */
    public List<RecepMinOLSubPendBean> SearchList,SearchLista,SearchListaa;
    public  List<RecepMinOLSubPendBean> DeletesSearchList;
    /**
     * Trucks of the detail being edited, rebuilt by TiempoCard and extended by ListaCamionCheck. A
     * card built for position d reads and writes ListaDatos.get(d) from its listeners, and
     * SendData serializes the whole list as ListaCamion.
     */
    public List<RecepMinRecepDetBean> ListaDatos;
    public RecepcionMinTrenBean Tren;
    /**
     * Pending trucks built by CamionPend and handed to editarPlacas as the picker's source.
     */
    List<RecepMinOLSubPendBean>   ListaP;
    /**
     * Time rows from the last detail reply. WhaT and SendState refuse to continue while any TmpVal
     * is empty or holds the text "null".
     */
    List<RecepMinRecepHoraBean> ListTime;
    /**
     * Scratch lists for the truck being parsed. A fresh list is created for each truck, so no two
     * trucks share one. When the JSON array is absent the list is left null, and createItemView
     * then builds no rows from it.
     */
    List<RecepMinRecepSubPreBean> ListaPrecinto;
    List<RecepMinRecepSubBolBean> ListaBolsa;
    List<RecepMinOLSubCamBean>  ListaPrecint;
    List<RecepMinRecepZonaBean> ListZone;
    /**
     * Code of the selected zone, sent as codigoZona. TiempoCard seeds it from the reply. The entry
     * zone field and the zone field on each card both overwrite it, so the last zone picked
     * anywhere wins.
     */
    String Zona = "";
    private long mLastClickTime = 0;
    /**
     * EntEst of the selected entry. A value of 1 disables the card controls and, in TiempoCard,
     * the header controls.
     */
    public int EstEnt = 0;
    ListView lis_placa =null;
    /**
     * Entrada increments it for each entry whose EntEst is 1, and its loop stops once the count
     * goes past 1.
     */
    int CountEntrada = 0;
    /**
     * Starts the add-truck flow. CamionPend requests the pending trucks of train TrenN, its reply
     * rebuilds ListaP, and editarPlacas opens the picker.
     */
    public View.OnClickListener Container = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CamionPend(null,true);
        }
    };
    public View.OnClickListener Whatsapp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sharing needs at least one time row, and the loop below refuses to continue if any
            // row still lacks a value.
            if(ListTime.size()>0)
            {
                for (int i = 0; i < ListTime.size(); i++) {
                    // A JSON null read through getString arrives as the text "null", so that text
                    // counts as empty, the same as a blank string.
                    if(ListTime.get(i).getTmpVal().equals("")||ListTime.get(i).getTmpVal().equals("null"))
                    {
                        Toast.makeText(getActivity(), "Verificar Tiempos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                WhaT();
            }
            else
            {
                Toast.makeText(getActivity(), "Sin horas registradas", Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Posts a new entry. The reply comes back under the tag NuevaEntrada and opens the entry
     * through AddEntradaNew.
     */
    public  View.OnClickListener NewEntrada = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           NewEntradaa();
        }
    };
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the views and loads OL and the sample unit from preferences. Unless the stage is "02"
     * or "03", it starts the load through ValidarEntrada when the activity's idItem is 0 or 100.
     * It then wires the header listeners and sets the button state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_recep_min_recep, container, false);
        layout_tiempo=(LinearLayout)view.findViewById(R.id.layout_tiempo);
        list_entradas=(LinearLayout)view.findViewById(R.id.list_entradas);
        ll_vehiculo=(LinearLayout)view.findViewById(R.id.ll_vehiculo);
        lv_entradas=(ListView)view.findViewById(R.id.lv_entradass);
        detalle=(LinearLayout)view.findViewById(R.id.detalle);
        tv_fecha=(TextView) view.findViewById(R.id.tv_fecha);
        transporte=(TextView) view.findViewById(R.id.transporte);
        et_zona=(EditText) view.findViewById(R.id.et_zona);
        Popup =(ImageButton)view.findViewById(R.id.PopUp);
        ws =(ImageButton)view.findViewById(R.id.ws);
        olList=new ArrayList<>();
        // The date shown until the user picks another one.
        tv_fecha.setText(Utils.FechaToday()+"");
        OL=AppPreferences.getMineralesPreference(getActivity());
        ListaPendiente=OL.getListaCamionPendiente();
        SearchList=new ArrayList<>();
        SearchLista=new ArrayList<>();
        SearchListaa=new ArrayList<>();
        UniMuestra=AppPreferences.getUnidMuestraPreference(getActivity());
        OPtren =new ArrayList<>();
        // Removes the key listener so the zone can only be set through the option dialog. The
        // click and focus listeners set further down replace the ones that editTextSelector
        // installs here.
        editTextSelector(et_zona);
        if(getActivity() instanceof RecepcionMineralesActivity)
        {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            // TrenN starts from the activity's value. A selected entry or the NumTren reply
            // replaces it later.
            TrenN = activity.TrenN;
        }
        // Stamps the big bags of the pending trucks with the current sample unit number. The first
        // truck whose bolson list is absent throws, and the empty catch ends the stamping at that
        // truck, leaving later trucks unstamped.
        try {
            for (int i = 0; i <ListaPendiente.size() ; i++) {
                for (int j = 0; j <ListaPendiente.get(i).getListaBolson().size() ; j++) {
                    ListaPendiente.get(i).getListaBolson().get(j).setUniMueNum(UniMuestra.getUniMueNum());
                }
            }
        }catch (Exception e)
        {

        }

        // Stages "02" and "03" start no load here, and other stages load only for idItem 0 or 100.
        // ValidarEntrada runs before lv_tiempos, ListTime and ListZone are assigned below. Its
        // request branches only build WS calls, and those fields are read by the reply handlers.
        if(UniMuestra.getUniMueEta().toString().trim().equals("02")||UniMuestra.getUniMueEta().toString().trim().equals("03")
        ) {

        }
        else {
            if(getActivity() instanceof  RecepcionMineralesActivity) {
                RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                if (activity.idItem == 0 || activity.idItem == 100) {
                    ValidarEntrada();
                }
            }
        }

        lv_entradass=(ListView)view.findViewById(R.id.lv_entradasss);
        lv_tiempos=(ListView)view.findViewById(R.id.lv_tiempos);
        ListTime=new ArrayList<>();
        ListZone=new ArrayList<>();
        utils.updateListViewHeight(lv_entradass);
        cv_items=new ArrayList<>();
        lv_ol=(LinearLayout)view.findViewById(R.id.lv_ol);
        tv_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    utils.getFechaText(getActivity(), tv_fecha);


            }
        });
        ws.setOnClickListener(Whatsapp);
        Popup.setOnClickListener(Container);
        // Click and focus both open the option dialog over OPzonas, which stays null until a
        // detail reply in TiempoCard fills it.
        et_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOptionDialog(getActivity(), "", et_zona, false, OPzonas);
            }
        });


        et_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    new SelectOptionDialog(getActivity(), "", et_zona, false, OPzonas);
                }
            }
        });
        et_zona.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies the zone code from the field's content description, not its visible name,
                // and only when the text is non-empty. For Zona to get the new code, the
                // description must already hold it when the text changes.
                if(charSequence.length()>0)
                {
                    Zona = "" + et_zona.getContentDescription();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // ButtonG sets the activity's buttons for the transfer type and stage. EnableAll then
        // disables the header controls for locked stages.
        ButtonG();
        EnableAll();
        return view;
    }

    /**
     * Transfer types other than "01" and "1" skip the entry list: the detail opens at once,
     * labelled with UNI, and is loaded by sample unit. Types "01" and "1" request the entry list
     * and wait for a pick. TiempoCard checks only for "01", so for type "1" a picked entry is
     * still loaded by sample unit.
     */
    public void ValidarEntrada()
    {
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            if (!activity.olBean.getTipTraMin().toString().trim().equals("01") && !activity.olBean.getTipTraMin().toString().trim().equals("1")) {
                list_entradas.setVisibility(View.GONE);
                ll_vehiculo.setVisibility(View.GONE);
                detalle.setVisibility(View.VISIBLE);
                UNI="UNIMUE-"+UniMuestra.getUniMueNum();
                TiempoCard(null,true);
                ButtonG();

            } else {
                Entrada(null, true);
                list_entradas.setVisibility(View.VISIBLE);
                detalle.setVisibility(View.GONE);
                ButtonG();
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    public void onClickOrFocusToSelector(View v)
    {
    }


    /**
     * Makes an EditText selection-only: with no key listener the keyboard cannot type into it, and
     * the click and focus listeners point at this fragment. A later setOnClickListener or
     * setOnFocusChangeListener call on the same field replaces these, because a view keeps only
     * one listener of each kind.
     */
    public void editTextSelector(EditText editText)
    {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    /**
     * Inflates one truck card. d is the truck's position in ListDat, and every row listener
     * captures it. ListP and ListB are the truck's seal and big bag lists. The CardViewItem is
     * added to cv_items so the card's containers and rows stay reachable.
     */
    public View createItemView(final int d, final RecepMinRecepDetBean Placas, final List<RecepMinRecepSubPreBean> ListP, final List<RecepMinRecepSubBolBean> ListB, final List<RecepMinRecepDetBean> ListDat) {
        View nuevaPlaca = View.inflate(getActivity(), R.layout.item_ol_recep_cont_acta, null);
        TextView  tv_nro_entrada = nuevaPlaca.findViewById(R.id.tv_nro_entrada);
        EditText tv_zona = nuevaPlaca.findViewById(R.id.tv_zona);
        LinearLayout container_general = nuevaPlaca.findViewById(R.id.container_general);
        ImageButton ib_camera = nuevaPlaca.findViewById(R.id.ib_camera);
        LinearLayout ll_BigBag = nuevaPlaca.findViewById(R.id.ll_BigBag);
        LinearLayout container_generall = nuevaPlaca.findViewById(R.id.container_generall);
        ImageButton ib_cameraa = nuevaPlaca.findViewById(R.id.ib_cameraa);
        final CardViewItem cv;
        editTextSelector(tv_zona);


        // Stages "01", "02" and "03" disable the card's own controls. Seal rows added inside the
        // card lock themselves by the same rule.
        if(UniMuestra.getUniMueEta().trim().equals("01")||
            UniMuestra.getUniMueEta().trim().equals("02")||UniMuestra.getUniMueEta().trim().equals("03"))
        {
            tv_nro_entrada.setEnabled(false);
            tv_zona.setEnabled(false);
            container_general.setEnabled(false);
            ib_camera.setEnabled(false);
            container_generall.setEnabled(false);
            ib_cameraa.setEnabled(false);
        }

        // An entry closed with EstEnt 1 is made read-only in the same way, whatever the stage.
        if (EstEnt == 1)
        {
            tv_nro_entrada.setEnabled(false);
            tv_zona.setEnabled(false);
            container_general.setEnabled(false);
            ib_camera.setEnabled(false);
            container_generall.setEnabled(false);
            ib_cameraa.setEnabled(false);
        }

        // For type "01" the zone is chosen once for the whole entry through et_zona, so the card
        // hides its own zone field. INVISIBLE keeps the space the field takes.
        if (getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                tv_zona.setVisibility(View.INVISIBLE);
            }
        }



        ib_camera.setTag(""+d);
        String zona="",i="";
        tv_nro_entrada.setText(""+Placas.getCmnPlc());

        // Looks up Zona among the zone options to show its name. The option id is upper-cased and
        // trimmed but Zona is only trimmed, so a match needs Zona in upper case. Example: with ids
        // Z1 and Z2 and Zona Z2, the first pass sets "Zonas" and the second sets Z2's name and id.
        // No match leaves "Zonas" with an empty description. A null OPzonas throws and leaves the
        // field as inflated.
        try{
            if (OPzonas.size()!=0)
            {
                for (int j = 0; j < OPzonas.size(); j++) {
                    if (OPzonas.get(j).getId().toString().toUpperCase().trim().equals(Zona.toString().trim())) {
                        zona = OPzonas.get(j).getNombre() + "";
                        i=OPzonas.get(j).getId()+"";
                        Zona=OPzonas.get(j).getId()+"";
                        break;
                    } else {
                        zona = "Zonas";
                    }
                }
            }
            else
            {
                zona = "Zonas";
                tv_zona.setText("Zonas");
                tv_zona.setContentDescription("");
            }
            tv_zona.setText(zona);
            tv_zona.setContentDescription(i);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The card's items list receives both seal rows and big bag rows, in the order they are
        // added.
        cv = new CardViewItem();
        cv.setContainer(container_general);
        cv.setContainerBB(container_generall);
        cv.setTitle(tv_nro_entrada);
        cv.setZona(tv_zona);
        cv.setItems(new ArrayList<>());
        cv_items.add(cv);

        // Builds rows for the seals already on the truck. With desactive true, the code stays
        // read-only and delete is hidden. i1 doubles as the row's bean position, because
        // addSubItem looks the bean up in ListDat.get(d) and not in ListP. A null ListP throws
        // here, and the card gets no seal rows.
        try {
            for (int i1 = 0,len1 = ListP.size();i1<len1; i1++) {
                String CodPre = ListP.get(i1).getCmnCodPre() ;
                String Est = ListP.get(i1).getCmnPreEst();
                addSubItem(cv, CodPre, Est, true,ListP,ListDat,d,i1);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only transfer type "03" in OL shows the big bag section and its rows. The outer catch
        // also covers a null TipTraMin, which leaves the section as inflated.
        try {    if (OL.getTipTraMin().toString().trim().equals("03")) {
            ll_BigBag.setVisibility(View.VISIBLE);
            try {
            for (int i1 = 0;i1<ListB.size(); i1++) {
                String CodPre = ListB.get(i1).getBsnCodPreCli() ;
                String Est = ListB.get(i1).getBsnEst();
                addSubItemBOL(cv, CodPre, Est, true,ListB,ListDat,d,i1);
            }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            ll_BigBag.setVisibility(View.GONE);
        }
        } catch (Exception e)
        {
        }
        // Adds an empty seal row. Passing "Precinto" makes addSubItem append a blank bean.
        // ListP.size() is read before that append, so the row binds to the new bean as long as
        // ListP and the truck's seal list have the same length.
        ib_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String precinto = "Precinto"+"";
                String Est = "1";
                if (ListP != null) {
                    addSubItem(cv, precinto, Est, false,ListP,ListDat,d,ListP.size());
                }
            }
        });
        // Does the same for big bags: the new row is bound at ListB.size(), read before the blank
        // bean is appended.
        ib_cameraa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSubItemBOL(cv, "Precinto", "1", false,ListB,ListDat,d,ListB.size());

            }
        });

        // A zone change on any card writes the shared Zona field, not the truck bean's CmnZon.
        tv_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
            }
        });
        tv_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
                }
            }
        });

        tv_zona.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0)
                {
                    Zona = "" + tv_zona.getContentDescription();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cv.setAddButton(ib_camera);
        cv.setAddButtonBB(ib_cameraa);
        return nuevaPlaca;
    }
    /**
     * Adds one precinto row. dat is the truck's position in ListData and pre is the precinto's
     * position in its list. Every listener reads and writes the bean found at that position when
     * the row is built.
     */
    private void addSubItem(Object cvi, String precinto, final String s, boolean desactive,final List<RecepMinRecepSubPreBean> ListP,final List<RecepMinRecepDetBean> ListData,final int dat,final int pre) {
        // cvi has to be a CardViewItem, or the cast fails.
        final CardViewItem cvv =(CardViewItem)cvi;
        View nuevoItem = View.inflate(getActivity(), R.layout.item_ol_recep_cont_sub_acta, null);
        final CardViewSubitem cvs = new CardViewSubitem();
        final EditText tv_precinto = nuevoItem.findViewById(R.id.tv_precinto);
        final EditText tv_estOl = nuevoItem.findViewById(R.id.tv_estOl);
        final ImageButton ib_cam = nuevoItem.findViewById(R.id.ib_cam);
        final ImageButton ib_delete = nuevoItem.findViewById(R.id.ib_delete);
        final ImageButton ib_camera = nuevoItem.findViewById(R.id.ib_camera);
        final ImageButton ib_comentario = nuevoItem.findViewById(R.id.ib_comentario);
         editTextSelector(tv_estOl);

        // Rows under stage "01", "02" or "03" have their fields and buttons disabled.
        if(UniMuestra.getUniMueEta().trim().equals("01")||
        UniMuestra.getUniMueEta().trim().equals("02")||UniMuestra.getUniMueEta().trim().equals("03"))
        {
            tv_precinto.setEnabled(false);
            tv_estOl.setEnabled(false);
            ib_cam.setEnabled(false);
            ib_delete.setEnabled(false);
            ib_camera.setEnabled(false);
            ib_comentario.setEnabled(false);
        }

        // A closed entry disables the row the same way.
        if (EstEnt == 1)
        {
            tv_precinto.setEnabled(false);
            tv_estOl.setEnabled(false);
            ib_cam.setEnabled(false);
            ib_delete.setEnabled(false);
            ib_camera.setEnabled(false);
            ib_comentario.setEnabled(false);
        }


        // Rows loaded from the server keep their code read-only and cannot be deleted.
        if (desactive){
            ib_delete.setVisibility(View.INVISIBLE);
            tv_precinto.setEnabled(false);
        }
        // Normalises the state code: blank, whitespace-only or the text "null" becomes "NUEVO",
        // and anything else is kept as given and trimmed where it is used. Example: " null " trims
        // to "null" and gives "NUEVO". " 2 " stays " 2 " here and is used as "2" below.
        String est = s.equals(null)?"NUEVO":s.trim().equals("null")?"NUEVO":s.trim().equals("")?"NUEVO":s+"";

        // The placeholder "Precinto" or a blank code marks a new row. A blank bean is appended to
        // the truck's seal list, and pre, which the caller chose as the old list size, points at
        // it. Any other code is shown and bound to the bean already at pre.
        if (precinto.trim().equals("Precinto")||precinto.trim().equals("")){
            tv_precinto.setHint("Precinto");
            RecepMinRecepSubPreBean Precinto= new RecepMinRecepSubPreBean("","","","","","","","");
            ListData.get(dat).getListaCamionPrecinto().add(Precinto);
        }
        else{
            tv_precinto.setText(""+precinto);
        }
        // Resolved once here. Every listener below keeps this reference, so later inserts or
        // removals in the list do not rebind the row.
        final RecepMinRecepSubPreBean preBean = ListData.get(dat).getListaCamionPrecinto().get(pre);

        if (est!= null) {
            // The field shows the name looked up in the ESTPRECINTO master for the code. The
            // content description keeps the code, which the state watcher stores in the bean.
            tv_estOl.setText(AppPreferences.getNameItemMaster(getContext(), "ESTPRECINTO", est.toString().trim()));
            tv_estOl.setContentDescription(est.trim());
        }else{
            tv_estOl.setText("");
            tv_estOl.setContentDescription("");
        }


        // Sets the initial colour from the shown name: OBSERVADO in any case, or NO ENCONTRADO, is
        // red; OK is green; NUEVO is yellow; any other name is green as well.
        if (tv_estOl.getText().toString().toUpperCase().trim().equals("OBSERVADO") ||
                tv_estOl.getText().toString().trim().equals("NO ENCONTRADO"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }
        else if (tv_estOl.getText().toString().trim().equals("OK"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }
        else if (tv_estOl.getText().toString().trim().equals("NUEVO"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }
        else {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }
        // The state is picked from the ESTPRECINTO list in a dialog on click or focus. The text
        // watcher below reacts to the new name.
        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOptionDialog(getContext(),"ESTPRECINTO" ,tv_estOl,false,null, "Estado");
            }
        });
        tv_estOl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    new SelectOptionDialog(getContext(),"ESTPRECINTO" ,tv_estOl,false,null, "Estado");
                }
            }
        });
        // The tag is this row's position in the precinto container. A deleted row is hidden and
        // its slot in cvv.getItems() set to null rather than removed, so the positions stored in
        // the other rows' tags stay valid.
        ib_delete.setTag(cvv.getContainer().getChildCount());
        // Delete hides the row, nulls its slot in the card's items and removes its bean from the
        // truck's seal list. The removal goes by identity through indexOfSame. If the bean is not
        // found, the index is -1 and remove throws, which the catch absorbs.
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pos) {
                int posicion = ((int)pos.getTag());
                cvv.getContainer().getChildAt(posicion).setVisibility(View.GONE);
                cvv.getItems().set(indexOfSame(cvv.getItems(), cvs),null);
                try{
                    ListData.get(dat).getListaCamionPrecinto().remove(indexOfSame(ListData.get(dat).getListaCamionPrecinto(), preBean));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });


        // The bean's index is worked out at click time, so deleting an earlier row, which shifts
        // the list, still opens the comment for this bean. Flag 0 selects the seal list in
        // editarComentario.
        ib_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pos) {
                try{
                    editarComentario(ListData,dat,indexOfSame(ListData.get(dat).getListaCamionPrecinto(), preBean),0);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        // A photo needs a non-empty code in the field. The descriptor carries OL's DotEmiCod and
        // OcmNum, the fixed "111" and the code held by the bean, and the activity takes the
        // picture. Any failure shows the same "Verificar precinto" toast.
        ib_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                if (tv_precinto.getText().length()!=0) {
                    MineralesFotosBean Mf =
                            new MineralesFotosBean(OL.getDotEmiCod(),
                                    "",
                                    "" + OL.getOcmNum(),
                                    ""+"111",
                                    "" + preBean.getCmnCodPre(),
                                    "FOTO",
                                    "",
                                    "",
                                    "");
                    if(getActivity() instanceof RecepcionMineralesActivity) {
                        ((RecepcionMineralesActivity) getActivity()).takePicture(Mf);
                    }

                } else {
                    Toast.makeText(getActivity(), "Verificar precinto", Toast.LENGTH_SHORT).show();
                }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Verificar precinto", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Copies the typed code into the bean, but only while the text is non-empty, so clearing
        // the field keeps the last character. Example: typing A then B stores A and then AB.
        // Deleting B stores A. Deleting A stores nothing, and the bean keeps A.
        tv_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0)
                {
                    preBean.setCmnCodPre(""+charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // On a non-empty state name, stores the content-description code in CmnPreEst and the name
        // in EstDes, and recolours the field. The comment button is shown only for OBSERVADO or NO
        // ENCONTRADO. Names outside the three known ones turn green and leave the comment button
        // as it was.
        tv_estOl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0)
                {
                    Log.w("tv_estOl.getContentDescription()", ":::" + tv_estOl.getContentDescription());
                    if (charSequence.toString().toUpperCase().trim().equals("OBSERVADO") || charSequence.toString().trim().equals("NO ENCONTRADO")) {
                        ib_comentario.setVisibility(View.VISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
                        preBean.setCmnPreEst(""+tv_estOl.getContentDescription());
                        preBean.setEstDes(""+charSequence);
                    }
                    else if (charSequence.toString().trim().equals("OK")) {
                        ib_comentario.setVisibility(View.INVISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                        preBean.setCmnPreEst(""+tv_estOl.getContentDescription());
                        preBean.setEstDes(""+charSequence);
                    }
                    else if (charSequence.toString().trim().equals("NUEVO"))
                    {
                        ib_comentario.setVisibility(View.INVISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
                        preBean.setCmnPreEst(""+tv_estOl.getContentDescription());
                        preBean.setEstDes(""+charSequence);
                    }
                    else {
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                        preBean.setCmnPreEst(""+tv_estOl.getContentDescription());
                        preBean.setEstDes(""+charSequence);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // ib_delete's tag was read from the child count before this addView, so it equals this
        // row's index in the container.
        cvs.setTv_precinto(tv_precinto);
        cvs.setTv_estOl(tv_estOl);
        cvs.setIb_delete(ib_delete);
        cvv.getItems().add(cvs);
        cvv.getContainer().addView(nuevoItem);

    }


    /**
     * Big bag variant of addSubItem. Rows go into containerBB and bind to the bean found at
     * ListData.get(dat).getListaBolson().get(pre) when the row is built. Unlike precinto rows,
     * these are not locked by stage or EstEnt.
     */
    private void addSubItemBOL(Object cvii, String bolson, final String s, boolean desactive, final List<RecepMinRecepSubBolBean> ListP, final List<RecepMinRecepDetBean> ListData, final int dat, final int pre){

        // Big bag rows use the same layout as seal rows. Only the hint, the bean type and the
        // container differ.
        final CardViewItem cvv  =(CardViewItem)cvii;
        View nuevoItem = View.inflate(getActivity(), R.layout.item_ol_recep_cont_sub_acta, null);
        final CardViewSubitem cvs = new CardViewSubitem();
        final EditText tv_precinto = nuevoItem.findViewById(R.id.tv_precinto);
        final EditText tv_estOl = nuevoItem.findViewById(R.id.tv_estOl);
        final ImageButton ib_cam = nuevoItem.findViewById(R.id.ib_cam);
        final ImageButton ib_delete = nuevoItem.findViewById(R.id.ib_delete);
        final ImageButton ib_camera = nuevoItem.findViewById(R.id.ib_camera);
        final ImageButton ib_comentario = nuevoItem.findViewById(R.id.ib_comentario);
        editTextSelector(tv_estOl);
        if (desactive){
            ib_delete.setVisibility(View.INVISIBLE);
            tv_precinto.setEnabled(false);
        }

        // Applies the same state normalisation as addSubItem: blank, whitespace-only or "null"
        // becomes "NUEVO".
        String est = s.equals(null)?"NUEVO":s.trim().equals("null")?"NUEVO":s.trim().equals("")?"NUEVO":s+"";

        // New rows are also marked by the text "Precinto", which is what createItemView passes for
        // an added big bag. The appended blank bean sits at pre, the old list size.
        if (bolson.trim().equals("Precinto")||bolson.trim().equals("")){
            tv_precinto.setHint("Big bag");
            RecepMinRecepSubBolBean Bolson= new RecepMinRecepSubBolBean("","","","","","","","","","");
            ListData.get(dat).getListaBolson().add(Bolson);
        }
        else{
            tv_precinto.setText(""+bolson);
        }
        // Bound once here. The listeners keep this bean even after other rows are removed.
        final RecepMinRecepSubBolBean bolBean = ListData.get(dat).getListaBolson().get(pre);
        // This text is replaced right away by the master name below.
        tv_estOl.setText(""+est);
        if (est != null) {
            tv_estOl.setText(AppPreferences.getNameItemMaster(getContext(), "ESTPRECINTO", est.toString().trim()));
            tv_estOl.setContentDescription(est.trim());
        } else{
            tv_estOl.setText("");
            tv_estOl.setContentDescription("");
        }

        if (tv_estOl.getText().toString().toUpperCase().trim().equals("OBSERVADO") ||
                tv_estOl.getText().toString().trim().equals("NO ENCONTRADO"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }
        else if (tv_estOl.getText().toString().trim().equals("OK"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }
        else if (tv_estOl.getText().toString().trim().equals("NUEVO"))
        {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }
        else {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }
        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectOptionDialog(getContext(),"ESTPRECINTO" ,tv_estOl,false,null, "Estado");
            }
        });
        tv_estOl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    new SelectOptionDialog(getContext(),"ESTPRECINTO" ,tv_estOl,false,null, "Estado");
                }
            }
        });
        // The tag is this row's index in containerBB, read before the addView at the end of the
        // method.
        ib_delete.setTag(cvv.getContainerBB().getChildCount());
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pos) {
                int posicion = ((int)pos.getTag());
                Log.w("Error", "pos  " + posicion);
                // The row is hidden, not removed, so the tags stored in later rows still point at
                // their own views. The bean is removed by identity from the truck's bolson list.
                cvv.getContainerBB().getChildAt(posicion).setVisibility(View.GONE);
                cvv.getItems().set(indexOfSame(cvv.getItems(), cvs),null);
                try
                {
                    ListData.get(dat).getListaBolson().remove(indexOfSame(ListData.get(dat).getListaBolson(), bolBean));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        // Flag 1 makes editarComentario read and write BsnObs on the big bag list.
        ib_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pos) {
                try{
                    editarComentario(ListData,dat,indexOfSame(ListData.get(dat).getListaBolson(), bolBean),1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        // Unlike seal rows, no code check is made. The descriptor uses bolson, the code passed
        // when the row was built, not what the field holds now. For an added row that is the text
        // "Precinto".
        ib_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    MineralesFotosBean Mf =
                            new MineralesFotosBean(OL.getDotEmiCod(),
                                    "",
                                    "" + OL.getOcmNum(),
                                    ""+"111",
                                    "" + bolson,
                                    "FOTO",
                                    "",
                                    "",
                                    "");
                if(getActivity() instanceof RecepcionMineralesActivity) {
                    ((RecepcionMineralesActivity) getActivity()).takePicture(Mf);
                }
            }
        });

        // Copies non-empty text into BsnCodPreCli. As with seal codes, clearing the field keeps
        // the last character.
        tv_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0) {
                    bolBean.setBsnCodPreCli(""+charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Stores only the content-description code, in BsnEst. EstDes on the big bag bean is left
        // as loaded. Here OBSERVADO is matched after upper-casing but without trimming.
        tv_estOl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>0)
                {
                    if(charSequence.toString().toUpperCase().equals("OBSERVADO") || charSequence.toString().trim().equals("NO ENCONTRADO") )
                    {
                        ib_comentario.setVisibility(View.VISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
                        bolBean.setBsnEst(""+tv_estOl.getContentDescription());
                    }
                    else if (charSequence.toString().trim().equals("OK")) {
                        ib_comentario.setVisibility(View.INVISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                        bolBean.setBsnEst(""+tv_estOl.getContentDescription());
                    } else if (charSequence.toString().trim().equals("NUEVO"))
                    {
                        ib_comentario.setVisibility(View.INVISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
                        bolBean.setBsnEst(""+tv_estOl.getContentDescription());
                    }
                    else {
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                        bolBean.setBsnEst(""+tv_estOl.getContentDescription());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The subitem shares the card's items list with the seal rows.
        cvs.setTv_precinto(tv_precinto);
        cvs.setTv_estOl(tv_estOl);
        cvs.setIb_delete(ib_delete);
        cvv.getItems().add(cvs);
        cvv.getContainerBB().addView(nuevoItem);
    }

    /**
     * Shares a short text with the start and end times through the com.whatsapp package. The first
     * time row gives the start and the last row gives the end.
     */
    public void  WhaT()
    {
        String text="";
        PackageManager packageManager=getActivity().getPackageManager();
        Intent whatsappIntent;
        try {
            whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");

            // substring(11) keeps the value from index 11 to the end. For a 16-character TmpVal,
            // that is its last five characters. A value shorter than 11 characters throws and ends
            // in the "WhatsApp no instalado" toast below.
            String i=ListTime.get(0).getTmpVal().substring(11, ListTime.get(0).getTmpVal().length());
            Log.w("ini" , i + "---");
            String f=ListTime.get(ListTime.size()-1).getTmpVal().substring(11, ListTime.get(ListTime.size()-1).getTmpVal().length());
            Log.w("fin" , f + "---");
            if(getActivity() instanceof  RecepcionMineralesActivity) {
                RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                // Type "01" names the unit title and the selected entry's title, and leaves the
                // text empty when the unit title is blank or "null". Other types name the unit
                // title and the plate of the first truck in ListaDatos.
                if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                    if(!UniMuestra.getUniMueTit().equals("")&&!UniMuestra.getUniMueTit().trim().equals("null"))
                    {
                        text = "*" + UniMuestra.getUniMueTit() + "*" + "  " + "\n\n" + "*" + EntradaTit + "*" + " / Inicio " + i + " Hrs" + "\n" + "*" + EntradaTit + "*" + " / Fin    " + f + " Hrs ";
                    }
                }
                else
                {
                    text = "*" + UniMuestra.getUniMueTit() + " - Placa: " + ListaDatos.get(0).getCmnPlc()+ "*" + " / Inicio " + i + " Hrs" + "\n" + "*" + UniMuestra.getUniMueTit() + " - Placa: " + ListaDatos.get(0).getCmnPlc()+ "*" + " / Fin    " + f + " Hrs ";
                }
            }
            // getPackageInfo throws when the package is not installed. That exception, and any
            // other thrown above, reaches the catch and shows the same toast.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(whatsappIntent, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "WhatsApp no instalado", Toast.LENGTH_SHORT).show();
        }
    }

    public void NewEntradaa()
    {
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            // The body is built as text, with the sample unit number and an EntEst of " 0" that
            // carries a leading space. Nothing is sent unless the host is
            // RecepcionMineralesActivity.
            String Newdata = "{\n" +
                    "  \"UniMueNum\":\"" + UniMuestra.getUniMueNum() + "\",\n" +
                    "  \"EntEst\":\" 0\",\n" +
                    "}";
            new WS(getContext(), "POST", WS.mn + "entrada/add", "" + Newdata, RecepcionMineralesTabRecepFragment.this, "NuevaEntrada");
        }
    }

    /**
     * The request branch fetches the entries of the sample unit. The reply branch rebuilds olList,
     * the adapter and the item click. A missing key or wrong type in any entry throws into the
     * empty catch, leaving olList partly filled and no adapter set from this reply.
     */
    public void Entrada(JSONArray data,boolean esRequest)
    {
            if(esRequest){
                new WS(getContext(), "GET", WS.mn + "entrada?UniMueNum="+UniMuestra.getUniMueNum().toString().trim(),"", RecepcionMineralesTabRecepFragment.this,"Entrada");
            }else{
                olList=new ArrayList<>();
                try {
                    for (int i = 0,len = data.length();i<len;i++){
                             RecepMinRecepBean ol=new RecepMinRecepBean(
                                     data.getJSONObject(i).getString("EntNum"),
                                     data.getJSONObject(i).getString("UniMueNum"),
                                     data.getJSONObject(i).getString("TrnNum"),
                                     data.getJSONObject(i).getString("EntTit"),
                                     data.getJSONObject(i).getString("EntDes"),
                                     data.getJSONObject(i).getInt("EntEst"),
                                     data.getJSONObject(i).getString("EntEstDes")
                             );
                             olList.add(ol);
                }
                for (int i=0,leng=data.length();i<leng;i++) {
                    // Counts entries whose EntEst is 1 into CountEntrada, and leaves the loop once
                    // the count goes past 1.
                    int estEnt = data.getJSONObject(i).getInt("EntEst");
                    if(estEnt == 1){
                            CountEntrada ++;
                        if(CountEntrada>1) {
                            break;
                        }
                    }
                }

                adapter = new  RecepcionMinTabRecepAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);
                // Picking an entry stores its number, train, state and title. It then switches to
                // the detail view, clears the previous detail and loads the new one through
                // TiempoCard.
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ENT="ENT-"+olList.get(position).getEntNum();
                            ENTNUM=""+olList.get(position).getEntNum();
                            TrenN=""+olList.get(position).getTrnNum();
                            EstEnt=olList.get(position).getEntEst();
                            EntradaTit = olList.get(position).getEntTit();
                            if(getActivity() instanceof  RecepcionMineralesActivity) {
                                RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                                activity.bottomNavigationView.setVisibility(View.VISIBLE);
                                activity.btn_add.setVisibility(View.GONE);
                            }
                            CompleBean.setBackRecepDetalleRecepMin(true);
                            list_entradas.setVisibility(View.GONE);
                            ll_vehiculo.setVisibility(View.VISIBLE);
                            detalle.setVisibility(View.VISIBLE);
                            // Before the first detail load, ListaPrecinto is still null, so clear
                            // throws and the empty catch skips the remaining resets in this block.
                            try{
                                lv_ol.removeAllViews();
                                ListaPrecinto.clear();
                                ListaBolsa.clear();
                                lv_tiempos.setAdapter(null);
                            }catch (Exception e)
                            {

                            }
                            TiempoCard(null,true);
                        }
                });


                ll_vehiculo.setVisibility(View.GONE);
                utils.updateListViewHeight(lv_entradas);
                et_zona.setEnabled(true);


                }catch (Exception e) {

                }

            }
    }

    /**
     * Reads the train of the first entry returned for the sample unit. An empty array throws and
     * keeps the previous TrenN.
     */
    public void NumTren(JSONArray data,boolean esRequest)
    {
        if(esRequest){
            // Sends the same entries query as Entrada, answered under the tag NumTren.
            new WS(getContext(), "GET", WS.mn + "entrada?UniMueNum="+UniMuestra.getUniMueNum().toString().trim(),"", RecepcionMineralesTabRecepFragment.this,"NumTren");
        }else{
            try {
                TrenN = data.getJSONObject(0).getString("TrnNum");
            } catch (Exception e) {

            }

        }
        // Called after both branches, so a request also starts the detail load at once, and the
        // reply starts it again.
        TiempoCard(null,true);
    }

    /**
     * For type "01" the request branch asks for the detail by entry, and for other types by sample
     * unit. The reply branch rebuilds zones, then trucks and their cards, then time rows, in that
     * order.
     */
    public void TiempoCard(JSONObject data,boolean esRequest)
    {
            if(esRequest){
                if(getActivity() instanceof  RecepcionMineralesActivity) {
                    RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                    if(activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                        // The getbyent query carries the transfer type, ENTNUM and the activity's
                        // OcmNum and OinNum. ENTNUM is empty until an entry is picked or created.
                        new WS(getContext(), "GET", WS.mn + "recepcion/getbyent?TipTraMin="+activity.olBean.getTipTraMin().toString().trim()+"&EntNum=" + ENTNUM+"&OcmNum="+ activity.olBean.getOcmNum().toString().trim()+"&OinNum="+ activity.olBean.getOinNum().toString().trim(), "", RecepcionMineralesTabRecepFragment.this, "CardTiempo");
                    }
                    else
                    {
                        if(getActivity() instanceof  RecepcionMineralesActivity) {
                            RecepcionMineralesActivity activity1 = (RecepcionMineralesActivity) getActivity();
                            // Other types query by DotEmiCod and sample unit, with no entry
                            // number.
                            new WS(getContext(), "GET", WS.mn + "recepcion/getbyunimue?DotEmiCod="
                                    +activity.olBean.getDotEmiCod()+"&TipTraMin="
                                    +activity.olBean.getTipTraMin().toString().trim()
                                    +"&UniMueNum="+ UniMuestra.getUniMueNum()+"&OcmNum="+ activity.olBean.getOcmNum().toString().trim()
                                    +"&OinNum="+ activity.olBean.getOinNum().toString().trim(),
                                    "", RecepcionMineralesTabRecepFragment.this, "CardTiempo");
                        }
                    }
                }
            }else{

                // length() counts the keys of the object. An empty object hides the time section,
                // and so does an empty ListaTiempo.
                if (data.length()==0){
                    layout_tiempo.setVisibility(View.GONE);
                }else{
                    try {
                        JSONArray listaTiempo = data.getJSONArray("ListaTiempo");
                        if (listaTiempo.length()==0){
                            layout_tiempo.setVisibility(View.GONE);
                        }else{
                            layout_tiempo.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                olList=new ArrayList<>();
                try {
                    // lv_ol is cleared before the trucks are parsed, so the new cards replace the
                    // old ones instead of stacking under them.
                    lv_ol.removeAllViews();
                    // OPzonas is rebuilt for the zone dialogs. ListZone is appended to without
                    // being cleared, so it grows with each reply.
                    OPzonas=new ArrayList<>();
                    JSONArray lista=data.getJSONArray("ListaZona");
                        for (int i = 0; i < lista.length(); i++) {
                            RecepMinRecepZonaBean sPrec =
                                    new RecepMinRecepZonaBean(
                                            lista.getJSONObject(i).getString("OriCod"),
                                            lista.getJSONObject(i).getString("MaeCabCod"),
                                            lista.getJSONObject(i).getString("MaeDetCod"),
                                            lista.getJSONObject(i).getString("MaeDetDes"),
                                            lista.getJSONObject(i).getString("MaeOrd"),
                                            lista.getJSONObject(i).getString("MaeEst")
                                    );
                            ListZone.add(sPrec);
                            ParametrosBean OPC=new ParametrosBean(lista.getJSONObject(i).getString("MaeDetCod"),
                                    lista.getJSONObject(i).getString("MaeDetDes"));
                            OPzonas.add(OPC);
                        }


                    JSONArray olss=data.getJSONArray("ListaCamion");

                    ListaDatos=new ArrayList<>();
                    // codigoZona seeds Zona before the cards are built, so createItemView can show
                    // it on the cards.
                    Zona=data.getString("codigoZona");
                    String zona="",idZona="";
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                            // Type "01" shows the zone once in et_zona, using the same lookup as
                            // createItemView.
                            if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                                try{
                                if (OPzonas.size() != 0) {
                                    for (int j = 0; j < OPzonas.size(); j++) {
                                        if (OPzonas.get(j).getId().toString().toUpperCase().trim().equals(Zona.toString().trim())) {
                                            zona = OPzonas.get(j).getNombre() + "";
                                            idZona = OPzonas.get(j).getId() + "";
                                            Zona = OPzonas.get(j).getId() + "";
                                            break;
                                        } else {
                                            zona = "Zonas";
                                        }
                                    }
                                }else
                                {
                                    zona = "Zonas";
                                    et_zona.setText("Zonas");
                                    et_zona.setContentDescription("");
                                }
                                et_zona.setText(zona);
                                et_zona.setContentDescription(idZona);
                                }catch (Exception e)
                                {
                                e.printStackTrace();
                                 }
                            }
                        }

                   // Builds one bean and one card per truck. ListaDatos receives the bean first,
                   // so the index i passed to createItemView matches the bean's position there.
                   for (int i=0,len=olss.length();i<len;i++) {
                        ListaPrecinto=new ArrayList<>();
                        ListaPrecinto.clear();
                        try {
                            JSONArray lis=olss.getJSONObject(i).getJSONArray("ListaCamionPrecinto");
                            for(int p=0,len1=lis.length();p<len1;p++){
                                RecepMinRecepSubPreBean sPrec =
                                        new RecepMinRecepSubPreBean(
                                                lis.getJSONObject(p).getString("CmnPreNum"),
                                                lis.getJSONObject(p).getString("CmnNum"),
                                                lis.getJSONObject(p).getString("CmnCodPre"),
                                                lis.getJSONObject(p).getString("CmnPreEst"),
                                                lis.getJSONObject(p).getString("EstDes"),
                                                lis.getJSONObject(p).getString("Opcion"),
                                                lis.getJSONObject(p).getString("ListaArchivo"),
                                                lis.getJSONObject(p).getString("CmnPreObs")
                                        );
                                ListaPrecinto.add(sPrec);
                            }
                        }catch (Exception e)
                        {
                            ListaPrecinto=null;
                        }
                        ListaBolsa=new ArrayList<>();
                        ListaBolsa.clear();
                        try {
                            JSONArray lib=olss.getJSONObject(i).getJSONArray("ListaBolson");
                            for (int l = 0,leng=lib.length();l<leng;l++){
                                RecepMinRecepSubBolBean sBolson =
                                        new RecepMinRecepSubBolBean
                                                (lib.getJSONObject(l).getString("BsnNum"),
                                                        lib.getJSONObject(l).getString("CmnNum"),
                                                        lib.getJSONObject(l).getString("UniMueNum"),
                                                        lib.getJSONObject(l).getString("BsnCodPreCli"),
                                                        lib.getJSONObject(l).getString("BsnCodPreSgs"),
                                                        lib.getJSONObject(l).getString("BsnPreEst"),
                                                        lib.getJSONObject(l).getString("EstDes"),
                                                        lib.getJSONObject(l).getString("BsnObs"),
                                                        lib.getJSONObject(l).getString("Opcion")
                                                );
                                ListaBolsa.add(sBolson);
                            }
                        }catch (Exception e)
                        {
                            ListaBolsa=null;
                        }


                        RecepMinRecepDetBean olSP=new RecepMinRecepDetBean(
                                olss.getJSONObject(i).getString("CmnNum"),
                                olss.getJSONObject(i).getString("PlaNum"),
                                olss.getJSONObject(i).getString("CmnPlc"),
                                olss.getJSONObject(i).getString("PsoOriBto"),
                                olss.getJSONObject(i).getString("PsoOriTra"),
                                olss.getJSONObject(i).getString("PsoOriNto"),
                                olss.getJSONObject(i).getString("PsoRecBto"),
                                olss.getJSONObject(i).getString("PsoRecTra"),
                                olss.getJSONObject(i).getString("PsoRecNto"),
                                olss.getJSONObject(i).getString("CmnZon"),
                                olss.getJSONObject(i).getString("Opcion"),
                                ListaPrecinto,
                                ListaBolsa
                        );
                        ListaDatos.add(olSP);
                        lv_ol.addView(createItemView(i,olSP,ListaPrecinto,ListaBolsa,ListaDatos));
                    }
                    // A reply without ListaTiempo throws here, after the trucks are built, and
                    // skips the time rows and the adapter.
                    JSONArray lista1=data.getJSONArray("ListaTiempo");
                    ListTime.clear();
                    for (int i=0;i<lista1.length();i++) {
                        RecepMinRecepHoraBean Time =
                            new RecepMinRecepHoraBean (
                                lista1.getJSONObject(i).getString("TmpNum"),
                                lista1.getJSONObject(i).getString("TmpCiaNum"),
                                lista1.getJSONObject(i).getString("TmpCiaDes"),
                                lista1.getJSONObject(i).getString("TmpCod"),
                                lista1.getJSONObject(i).getString("TmpVal")
                                );
                        ListTime.add(Time);
                    }

                    // The time adapter gets ENT as its label for type "01" and UNI otherwise. Here
                    // Popup, the add-truck button, is enabled only for type "01".
                    lv_tiempos.setAdapter(null);
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                        if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                            Popup.setEnabled(true);
                            adapterTime = new RecepcionMinTabRecepTimesAdapter(getContext(), ListTime, this, "" + ENT);
                        } else {
                            adapterTime = new RecepcionMinTabRecepTimesAdapter(getContext(), ListTime, this, "" + UNI);
                        }
                    }
                    lv_tiempos.setAdapter(adapterTime);
                    utils.updateListViewHeight(lv_tiempos);
                }catch (Exception e)
                {
                    e.printStackTrace();

                }
                // A closed entry (EstEnt 1) locks the header controls and hides the activity's
                // navigation and add button, even when part of the reply failed to parse.
                if(EstEnt== 1)
                {
                    Popup.setEnabled(false);
                    tv_fecha.setEnabled(false);
                    transporte.setEnabled(false);
                    ws.setEnabled(false);
                    et_zona.setEnabled(false);
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                        activity.bottomNavigationView.setVisibility(View.GONE);
                        activity.btn_add.setVisibility(View.GONE);
                    }
                }
            }
    }


    /**
     * Each tag is checked on its own. Status 0 means success, and any other status shows the
     * server's msg. An exception while reading the reply is only printed.
     */
    @Override
    public void wsResponse(JSONObject response, String tag) {
        try{
        if (tag.equals("Entrada")) {
            if (response.getInt("status") == 0) {
                Entrada(response.getJSONArray("data"), false);
            } else {
                new MsgDialog(getContext(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("CardTiempo")) {
            if (response.getInt("status") == 0) {
                // data is copied through its JSON text before being handed on.
                TiempoCard(new JSONObject(response.getJSONObject("data").toString()),false);
            } else {
                new MsgDialog(getContext(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("NuevaEntrada")) {
            if (response.getInt("status") == 0) {
                // For this tag, data is the new entry number.
                AddEntradaNew(response.getString("data"));
            } else {
                new MsgDialog(getContext(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("Save")) {
            // On success, Save sets validarSend on the activity to 1 and shows the server's data
            // text.
            if (response.getInt("status") == 0) {
                if(getActivity() instanceof  RecepcionMineralesActivity) {
                    ((RecepcionMineralesActivity)getActivity()).validarSend = 1;
                }
                new MsgDialog(getActivity(), "exito", response.getString("data").toString(), false);
            } else {
                new MsgDialog(getActivity(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("SaveALL")) {
            if (response.getInt("status") == 0) {
                new MsgDialog(getActivity(), "exito", "", false);
                // For type "01", closing locks the header and hides the activity buttons. Other
                // types mark the activity's sample unit as stage "01", switch to the second tab
                // and make that tab's strip entry clickable, with a zero-alpha background.
                if(OL.getTipTraMin().equals("01")) {
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                        activity.bottomNavigationView.setVisibility(View.GONE);
                        activity.btn_add.setVisibility(View.GONE);
                    }
                    Popup.setEnabled(false);
                    tv_fecha.setEnabled(false);
                    transporte.setEnabled(false);
                    ws.setEnabled(false);
                }
                else
                {
                    if(getActivity() instanceof  RecepcionMineralesActivity)
                    {
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                        activity.UnidMuestra.setUniMueEta("01");
                        activity.tabLayout.getTabAt(1).select();
                        activity.tabStrip.getChildAt(1).setClickable(true);
                        activity.tabStrip.getChildAt(1).setBackgroundColor(Color.parseColor("#006e6e6e"));
                    }
                }
            } else {
                new MsgDialog(getActivity(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("CamionPend")) {
            if (response.getInt("status") == 0) {
                CamionPend(response.getJSONArray("data"),false);
            } else {
                new MsgDialog(getActivity(), "error", response.getString("msg"), false);
            }
        }
        if (tag.equals("NumTren")) {
            if (response.getInt("status") == 0) {
                NumTren(response.getJSONArray("data"),false);
            } else {
                new MsgDialog(getActivity(), "error", response.getString("msg"), false);
            }
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens the plate picker over ListaP, filters it by the typed plate, and on OK appends the
     * checked trucks as new cards. A null or empty ListaP ends in the "Sin container" toast.
     */
    public void editarPlacas(final Context context) {
        try{
            if (ListaP.size()==0)
            {
                Log.w("ListaP.size()", ""+ ListaP.size());
                Toast.makeText(context, "Sin container", Toast.LENGTH_SHORT).show();
            }
            else
            {
                PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
                modalP.setResource(R.layout.dialog_list_placa);
                modalP.show();
                View vista = modalP.getVista();
                EditText Placa = vista.findViewById(R.id.et_placas);
                lis_placa = vista.findViewById(R.id.lis_placa);
                final TextInputLayout ti_mn = vista.findViewById(R.id.ti_mn);
                final TextInputEditText et_mn = vista.findViewById(R.id.et_mn);
                final CardView tren = vista.findViewById(R.id.tren);
                // ListaPendiente becomes ListaP, so the filter below searches the trucks just
                // fetched.
                ListaPendiente = ListaP;
                final List<String> duplicateList=new ArrayList<>();
                editTextSelector(et_mn);

                ti_mn.setVisibility(View.GONE);
                ti_mn.setHint(" TREN ");

                // At first SearchList is ListaP itself, so check marks on the shown rows land on
                // the ListaP beans. After typing, it holds copies.
                SearchList = ListaP;
                    adapterPlaca = new RecepcionMineralesListaPlacaAdapter(getActivity(), SearchList);
                    lis_placa.setAdapter(adapterPlaca);

                if(OL.getTipTraMin().toString().trim().equals("01")) {
                    tren.setVisibility(View.VISIBLE);
                }
                else {
                    tren.setVisibility(View.GONE);
                }

                Placa.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence s, int start, int before, int count) {

                        // Each keystroke builds new copies from ListaPendiente, carrying its
                        // current isCheck, and a new adapter over them. Marks made on earlier
                        // copies are not carried back to ListaPendiente.
                        lis_placa.setAdapter(null);
                        SearchList=new ArrayList<>();
                        DeletesSearchList = new ArrayList<>();
                        try {
                            Log.w("ListaPendiente.size() ", "" + ListaPendiente.size());
                            for (int i = 0; i < ListaPendiente.size(); i++) {
                                // The filter is a case-insensitive substring match on the plate,
                                // checked or not. For example, "ab" matches "XAB-123" but not
                                // "XA-B12". An empty text matches every row.
                                if (ListaPendiente.get(i).getCmnPlc().toString().toUpperCase().contains(s.toString().toUpperCase())) {
                                    RecepMinOLSubPendBean search = new RecepMinOLSubPendBean(
                                            ListaPendiente.get(i).getCmnNum(),
                                            ListaPendiente.get(i).getPlaNum(),
                                            ListaPendiente.get(i).getCmnPlc(),
                                            ListaPendiente.get(i).getPsoOriBto(),
                                            ListaPendiente.get(i).getPsoOriTra(),
                                            ListaPendiente.get(i).getPsoOriNto(),
                                            ListaPendiente.get(i).getPsoRecBto(),
                                            ListaPendiente.get(i).getPsoRecTra(),
                                            ListaPendiente.get(i).getPsoRecNto(),
                                            ListaPendiente.get(i).getCmnZon(),
                                            ListaPendiente.get(i).getNroBolsones(),
                                            ListaPendiente.get(i).getOpcion(),
                                            ListaPendiente.get(i).getListaCamionPrecinto(),
                                            ListaPendiente.get(i).getListaBolson(),
                                            ListaPendiente.get(i).isCheck()
                                    );
                                    SearchList.add(search);
                                }
                            }
                            String jsonLista=new Gson().toJson(SearchList);
                            adapterPlaca = new RecepcionMineralesListaPlacaAdapter(getActivity(), SearchList);
                            lis_placa.setAdapter(adapterPlaca);
                        }catch (Exception e)
                        {

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // OK collects the PlaNum of the checked rows in SearchList. duplicateList belongs
                // to this dialog and is not cleared. The LinkedHashSet drops repeats while keeping
                // first-seen order, so 7, 3, 7 becomes 7, 3.
                modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int j = 0; j < SearchList.size(); j++) {
                                if(SearchList.get(j).isCheck())
                                {
                                    duplicateList.add(""+SearchList.get(j).getPlaNum().toString());
                                }
                            }

                            LinkedHashSet<String> hashSet = new LinkedHashSet<>(duplicateList);
                            //Create a new ArrayList
                            List<String> removeDuplicateList = new ArrayList<>(hashSet);
                            // a is SearchLista's size before adding. SearchLista is cleared after
                            // each OK, so a is normally 0. Each pending truck whose trimmed PlaNum
                            // matches a picked number is added as a checked copy.
                            int a = SearchLista.size();
                            SearchListaa = SearchLista;
                            Log.w("valor", ":::::"+a);
                                for (int j1 = 0; j1 < ListaPendiente.size(); j1++) {
                                    for (int j = 0; j < removeDuplicateList.size(); j++) {
                                if(ListaPendiente.get(j1).getPlaNum().toString().trim().equals(""+removeDuplicateList.get(j)))
                                {
                                    RecepMinOLSubPendBean search = new RecepMinOLSubPendBean(
                                            ListaPendiente.get(j1).getCmnNum(),
                                            ListaPendiente.get(j1).getPlaNum(),
                                            ListaPendiente.get(j1).getCmnPlc(),
                                            ListaPendiente.get(j1).getPsoOriBto(),
                                            ListaPendiente.get(j1).getPsoOriTra(),
                                            ListaPendiente.get(j1).getPsoOriNto(),
                                            ListaPendiente.get(j1).getPsoRecBto(),
                                            ListaPendiente.get(j1).getPsoRecTra(),
                                            ListaPendiente.get(j1).getPsoRecNto(),
                                            ListaPendiente.get(j1).getCmnZon(),
                                            ListaPendiente.get(j1).getNroBolsones(),
                                            ListaPendiente.get(j1).getOpcion(),
                                            ListaPendiente.get(j1).getListaCamionPrecinto(),
                                            ListaPendiente.get(j1).getListaBolson(),
                                            true
                                    );
                                        SearchLista.add(search);
                                }
                            }
                                }


                        // SearchListaa is the same list as SearchLista, so retainAll compares the
                        // copy against its own source. b is the size after adding.
                        // ListaCamionCheck adds cards only when b differs from a: for example, a
                        // is 0 and b is 2 for two picked trucks, and nothing is added when none
                        // were picked.
                        List<RecepMinOLSubPendBean> unionsearch = new ArrayList<>(SearchLista);
                            unionsearch.retainAll(SearchListaa);

                        int b = SearchLista.size();
                        String jsonListas=new Gson().toJson(unionsearch);
                            Log.w("Json popup placa", ":::"+jsonListas);
                            // SearchLista is cleared only after its JSON is taken, so the cards
                            // are built from the serialized copies.
                            SearchLista.clear();
                            ListaCamionCheck(jsonListas,a,b);
                            modalP.dismiss();
                    }
                });

            }

        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Sin container", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the Gson JSON of the picked pending trucks into detail beans and cards, appended after
     * the existing ones. It relies on Gson writing the bean fields under the key names read here,
     * and on ListaDatos already existing from a detail reply.
     */
    public void ListaCamionCheck(String jsonListas,int a, int b)
    {
        try {
            JSONArray olss=new JSONArray(jsonListas);
            if(a != b){
            for (int i=0,len=olss.length();i<len;i++) {
            ListaPrecinto=new ArrayList<>();
            ListaPrecinto.clear();
            // Gson leaves out null fields by default, so a truck without a seal list has no
            // ListaCamionPrecinto key. getJSONArray then throws and the remaining trucks are
            // skipped, while those already added stay.
            JSONArray lis=olss.getJSONObject(i).getJSONArray("ListaCamionPrecinto");
            for(int p=0,len1=lis.length();p<len1;p++){
            RecepMinRecepSubPreBean sPrec =
            new RecepMinRecepSubPreBean(
            lis.getJSONObject(p).getString("CmnPreNum"),
            lis.getJSONObject(p).getString("CmnNum"),
            lis.getJSONObject(p).getString("CmnCodPre"),
            lis.getJSONObject(p).getString("CmnPreEst"),
            lis.getJSONObject(p).getString("EstDes"),
            lis.getJSONObject(p).getString("Opcion"),
            lis.getJSONObject(p).getString("ListaArchivo"),
            lis.getJSONObject(p).getString("CmnPreObs")
            );
            ListaPrecinto.add(sPrec);
            }
            // Added trucks start with an empty big bag list.
            ListaBolsa=new ArrayList<>();

               RecepMinRecepDetBean olSP=new RecepMinRecepDetBean(
               olss.getJSONObject(i).getString("CmnNum"),
               olss.getJSONObject(i).getString("PlaNum"),
               olss.getJSONObject(i).getString("CmnPlc"),
               olss.getJSONObject(i).getString("PsoOriBto"),
               olss.getJSONObject(i).getString("PsoOriTra"),
               olss.getJSONObject(i).getString("PsoOriNto"),
               olss.getJSONObject(i).getString("PsoRecBto"),
               olss.getJSONObject(i).getString("PsoRecTra"),
               olss.getJSONObject(i).getString("PsoRecNto"),
               olss.getJSONObject(i).getString("CmnZon"),
               olss.getJSONObject(i).getString("Opcion"),
               ListaPrecinto,
               ListaBolsa
               );
                ListaDatos.add(olSP);
                // The new bean is already in ListaDatos, so size()-1 is its index, and the card's
                // listeners bind to it.
                lv_ol.addView(createItemView(ListaDatos.size()-1,olSP,ListaPrecinto,ListaBolsa,ListaDatos));
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Posts ListaDatos and ListTime as serialized by Gson. UniMueNum and EntNum are written
     * unquoted, so they have to be numeric text for the body to parse as JSON. codigoZona is
     * quoted.
     */
    public void SendData()
    {
        String ListaDato=new Gson().toJson(ListaDatos);
        String ListTiem=new Gson().toJson(ListTime);
        String Datos = "";
        // Type "01" adds EntNum. If the host is not RecepcionMineralesActivity, Datos stays an
        // empty string and is still posted.
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                Datos =
                        "{ " +
                                "\"ListaCamion\": " + ListaDato + ", " +
                                "\"ListaTiempo\": " + ListTiem + ", " +
                                "\"UniMueNum\":" + UniMuestra.getUniMueNum() + ", " +
                                "\"EntNum\":" + ENTNUM + ", " +
                                "\"codigoZona\": " + "\"" + Zona + "\"}";
            } else {
                Datos =
                        "{ " +
                                "\"ListaCamion\": " + ListaDato + ", " +
                                "\"ListaTiempo\": " + ListTiem + ", " +
                                "\"UniMueNum\":" + UniMuestra.getUniMueNum() + ", " +
                                "\"codigoZona\": " + "\"" + Zona + "\"}";
            }
        }

        // The endpoint follows OL's TipTraMin: addEntrada for "01" and add for other types. Both
        // replies come back under the tag Save.
        if(OL.getTipTraMin().equals("01"))
        {
            new WS(getActivity(), "POST", WS.mn + "recepcion/addEntrada", "" + Datos, RecepcionMineralesTabRecepFragment.this, "Save");
        }
        else
        {
            new WS(getActivity(), "POST", WS.mn + "recepcion/add", "" + Datos, RecepcionMineralesTabRecepFragment.this, "Save");
        }
    }

    /**
     * Closes the current work. Type "01" marks the entry with EntEst 1, and other types move the
     * sample unit to stage "01". Both replies arrive as SaveALL.
     */
    public void SendState()
    {
        String ListaDato=new Gson().toJson(ListaDatos);
        String ListTiem=new Gson().toJson(ListTime);
        String Datos;
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            if (activity.olBean.getTipTraMin().toString().trim().equals("01")) {
                Datos = UniMuestra.getUniMueNum();
            } else {
                Datos = UniMuestra.getUniMueNum();
            }
        }
        // At least one truck is required. When there are time rows, each must have a value. With
        // no time rows, the same request is sent without that check.
        if(ListaDatos.size()>0)
        {
            if(ListTime.size()>0)
            {
                for (int i = 0; i < ListTime.size(); i++) {
                    if(ListTime.get(i).getTmpVal().equals("")||ListTime.get(i).getTmpVal().equals("null"))
                    {
                        Toast.makeText(getActivity(), "Registrar tiempos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if(OL.getTipTraMin().equals("01"))
                {
                    new WS(getActivity(), "POST", WS.mn + "entrada/update?EntNum="+ ENTNUM.trim() +"&EntEst=1", "", RecepcionMineralesTabRecepFragment.this, "SaveALL");
                }
                else
                {
                    new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa?UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&UniMueEta=01", "" , RecepcionMineralesTabRecepFragment.this, "SaveALL");

                }
            }
            else
            {
                if(OL.getTipTraMin().equals("01"))
                {
                    new WS(getActivity(), "POST", WS.mn + "entrada/update?EntNum="+ ENTNUM.trim() +"&EntEst=1", "", RecepcionMineralesTabRecepFragment.this, "SaveALL");
                }
                else
                {
                    new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa?UniMueNum="+UniMuestra.getUniMueNum().toString().trim()+"&UniMueEta=01", "" , RecepcionMineralesTabRecepFragment.this, "SaveALL");

                }
            }
        }
        else {
            Toast.makeText(getActivity(), "Registrar vehículos", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
    /**
     * Reads the activity's UnidMuestra, not this fragment's UniMuestra, and disables the header
     * controls for stage "01", "02" or "03". Exceptions are swallowed.
     */
    public void EnableAll()
    {
        try {
            if(getActivity() instanceof  RecepcionMineralesActivity) {
                RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
                if(activity.UnidMuestra.getUniMueEta().trim().equals("01")||
                        activity.UnidMuestra.getUniMueEta().trim().equals("02")||activity.UnidMuestra.getUniMueEta().trim().equals("03")) {
                    Popup.setEnabled(false);
                    tv_fecha.setEnabled(false);
                    transporte.setEnabled(false);
                    ws.setEnabled(false);
                }
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Opens the detail for a newly created entry whose number is s. ENT, EstEnt and EntradaTit are
     * left untouched, so they keep the values of any entry picked earlier.
     */
    public void AddEntradaNew(String s)
    {
        list_entradas.setVisibility(View.GONE);
        detalle.setVisibility(View.VISIBLE);
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            activity.bottomNavigationView.setVisibility(View.VISIBLE);
            activity.btn_add.setVisibility(View.GONE);
        }
        ENTNUM=s;
        CompleBean.setBackRecepDetalleRecepMin(true);
        list_entradas.setVisibility(View.GONE);
        ll_vehiculo.setVisibility(View.VISIBLE);
        detalle.setVisibility(View.VISIBLE);
        // Same reset as an entry pick. Before any detail has been loaded, ListaPrecinto is null
        // and the catch skips the rest of the block.
        try{
            lv_ol.removeAllViews();
            ListaPrecinto.clear();
            ListaBolsa.clear();
            lv_tiempos.setAdapter(null);
        }catch (Exception e)
        {

        }
        // NumTren fetches the train and then loads the detail by entry number.
        NumTren(null,true);
    }

    /**
     * Types "01" and "1" show the add button and hide the bottom navigation. Other types hide both
     * for stage "01", "02" or "03", and show the navigation for stage "1" or "null". Because "01"
     * is not "1", the two checks do not overlap. Any other stage leaves the buttons as they were.
     */
    public void ButtonG()
    {
        if(getActivity() instanceof  RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) getActivity();
            if (activity.olBean.getTipTraMin().toString().trim().equals("01") ||
                    activity.olBean.getTipTraMin().toString().trim().equals("1")
                    ) {
                Log.w("EstEnt", "" + EstEnt);
                if(getActivity() instanceof  RecepcionMineralesActivity) {
                    RecepcionMineralesActivity activity1 = (RecepcionMineralesActivity) getActivity();
                    activity1.bottomNavigationView.setVisibility(View.GONE);
                    activity1.btn_add.setVisibility(View.VISIBLE);
                }
            } else {
                if(UniMuestra.getUniMueEta().trim().equals("01")||
                        UniMuestra.getUniMueEta().trim().equals("02")||UniMuestra.getUniMueEta().trim().equals("03"))
                {
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity1 = (RecepcionMineralesActivity) getActivity();
                        activity1.bottomNavigationView.setVisibility(View.GONE);
                        activity1.btn_add.setVisibility(View.GONE);
                    }
                }
                if (UniMuestra.getUniMueEta().trim().equals("1") || UniMuestra.getUniMueEta().trim().equals("null"))
                {
                    if(getActivity() instanceof  RecepcionMineralesActivity) {
                        RecepcionMineralesActivity activity1 = (RecepcionMineralesActivity) getActivity();
                        activity1.bottomNavigationView.setVisibility(View.VISIBLE);
                        activity1.btn_add.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The request branch asks for the pending trucks of train TrenN. The reply branch builds
     * ListaP and opens editarPlacas, or shows "Sin container" for an empty reply.
     */
    public void CamionPend(JSONArray data,boolean esRequest)
    {
        if(esRequest)
        {
            new WS(getContext(), "GET", WS.mn + "recepcion/camionpendiente?TrnNum="+TrenN.toString().trim(), "", RecepcionMineralesTabRecepFragment.this, "CamionPend");
        }
        else {
                try {
                    if (data.length() > 0) {
                        // The outer loop repeats the inner build once per element and starts
                        // ListaP anew each time, so ListaP ends with one bean per element of data.
                        for (int i = 0, len = data.length(); i < len; i++) {
                            ListaP = new ArrayList<>();

                            if (data.length() > 0) {
                                for (int i1 = 0, len1 = data.length(); i1 < len1; i1++) {
                                    ListaPrecint = new ArrayList<>();
                                    JSONArray lis = data.getJSONObject(i1).getJSONArray("ListaCamionPrecinto");
                                    for (int p = 0, len2 = lis.length(); p < len2; p++) {
                                        RecepMinOLSubCamBean sPrec =
                                                new RecepMinOLSubCamBean(
                                                        lis.getJSONObject(p).getString("CmnPreNum"),
                                                        lis.getJSONObject(p).getString("CmnNum"),
                                                        lis.getJSONObject(p).getString("CmnCodPre"),
                                                        lis.getJSONObject(p).getString("CmnPreEst"),
                                                        lis.getJSONObject(p).getString("EstDes"),
                                                        lis.getJSONObject(p).getString("Opcion"),
                                                        lis.getJSONObject(p).getString("ListaArchivo"),
                                                        lis.getJSONObject(p).getString("CmnPreObs")
                                                );
                                        ListaPrecint.add(sPrec);
                                    }
                                    // Only CmnNum, PlaNum, CmnPlc, CmnZon and the seal list come
                                    // from the reply. The other text fields are blank, the bolson
                                    // list is null and check starts false.
                                    RecepMinOLSubPendBean olSP=new RecepMinOLSubPendBean(
                                            data.getJSONObject(i1).getString("CmnNum"),
                                            data.getJSONObject(i1).getString("PlaNum"),
                                            data.getJSONObject(i1).getString("CmnPlc"),
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                            data.getJSONObject(i1).getString("CmnZon"),
                                        "",
                                        "",
                                        ListaPrecint,
                                        null,
                                        false
                                    );
                                    ListaP.add(olSP);
                                }
                            }
                        }
                        editarPlacas(getActivity());
                    }else {
                        Toast.makeText(getActivity(), "Sin container", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Edits the observation of one row: flag 0 uses the seal at position p of truck d, and flag 1
     * uses the big bag. The stored text is shown unless it is blank or reads null in any case. OK
     * writes the field text back and closes the dialog.
     */
    public void editarComentario(final List<RecepMinRecepDetBean> ListDat ,final int d,final int p,final int flag) {
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_obs);
        modalP.show();
        View dialogcontainer = modalP.getVista();
        final EditText et_obs = dialogcontainer.findViewById(R.id.et_obs);

         try {
         if (flag == 0) {
                     String obs=ListDat.get(d).getListaCamionPrecinto().get(p).getCmnPreObs()+"";
                     if (obs.trim().toUpperCase().equals("NULL") || obs.trim().toUpperCase().trim().equals("")) {
                         et_obs.setText("");
                     } else {
                         et_obs.setText("" + obs);
                     }
         }
         else if (flag == 1){
                     String obs=ListDat.get(d).getListaBolson().get(p).getBsnObs()+"";
                     if(obs.trim().toUpperCase().equals("NULL")||obs.trim().toUpperCase().trim().equals("")){
                         et_obs.setText("");
                     }else{
                         et_obs.setText(""+obs);
                     }
         }
         }catch (Exception e)
        {
        e.printStackTrace();
        }

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flag == 0) {
                    ListDat.get(d).getListaCamionPrecinto().get(p).setCmnPreObs(""+et_obs.getText());
                }
                else if (flag == 1)
                {
                    ListDat.get(d).getListaBolson().get(p).setBsnObs(""+et_obs.getText());
                }
                modalP.dismiss();
            }
        });
    }
    public void ListaDatosClear()
    {
    }

    /**
     * Finds item by reference rather than equals, and returns -1 when it is absent. Example: in a
     * list [a, b] where b equals a field by field, indexOf(b) could return 0 under an equals
     * override, while this returns 1.
     */
    private static int indexOfSame(List<?> list, Object item)
    {
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k) == item) {
                return k;
            }
        }
        return -1;
    }
}
