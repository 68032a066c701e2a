/*
 * Loads the saved order and sample unit from preferences, asks the server for that unit's
 * reception data, and shows one card per truck with editable seal and big bag rows plus a list of
 * times. Replies return through wsResponse, which picks the handler by the case tag each WS
 * request was given. TiempoCard rebuilds ListaDatos and the cards, and row watchers write edits
 * straight into the matching bean, so SendData only serializes ListaDatos and ListTime. The popup
 * button adds cards for pending trucks ticked in a plate dialog, and stage "04" disables editing.
 */
package pe.elmelix.mineral.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabPrecAdapter;
import pe.elmelix.mineral.adapters.EmbarqueMinTabPrecTimesAdapter;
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
 * Serves as the CallbackInterface for every WS request it makes: it passes itself with a case tag
 * that wsResponse switches on. It is also the click and focus listener that editTextSelector
 * installs on picker fields.
 */
public class EmbarqueMineralesTabPrecFragment extends Fragment implements View.OnClickListener, CallbackInterface, View.OnFocusChangeListener {
    EditText et_ol_rm;
    ImageButton ib_buscar_ol;
    /**
     * Static, so every instance shares these two layouts; each onCreateView points them at its own
     * newly inflated views.
     */
    public static LinearLayout list_entradas;
    public static LinearLayout detalle;
    LinearLayout layout_tiempo;
    LinearLayout ll_vehiculo;
    /**
     * Order bean read from preferences in onCreateView. Its TipTraMin decides whether the big bag
     * block ("03") and the train card ("01") appear, and its DotEmiCod and OcmNum go into photo
     * requests. The request in TiempoCard reads the host activity's olBean instead.
     */
    public RecepcionMineralesOLBean OL;
    ListView lv_tiempos;

    private Fragment fragment, fragments;
    ImageButton popup;

    TextView transporte;
    public RecepcionMinTrenBean Tren;
    TextView tv_fecha;
    ImageButton ws;
    List<RecepMinRecepSubBolBean> ListaBolsa;
    public RecepMinUnidBean UniMuestra;
    List<ParametrosBean> option;
    ListView lv_entradass;
    /**
     * Entry number, set by an entry-list click or by AddEntradaNew; SendData uses it when ENTNUM
     * is empty or "null".
     */
    String NumEstrad = "";
    List<RecepMinOLSubCamBean> ListaPrecint;
    public List<RecepMinOLSubPendBean> DeletesSearchList;
    private Utils utils = new Utils(getContext());
    public List<RecepMinOLSubPendBean> SearchListaa;
    /**
     * Collects the ticked pending trucks during one OK of the plate dialog and is emptied at its
     * end. SearchListaa is pointed at this same list there, and SearchList holds the rows the
     * dialog currently shows.
     */
    public List<RecepMinOLSubPendBean> SearchLista;
    public List<RecepMinOLSubPendBean> SearchList;
    /**
     * ENT holds "ENT-" plus the chosen entry number and UNI holds "UNIMUE-" plus the sample unit
     * number. TiempoCard hands one of them to the times adapter: ENT when TipTraMin is "01", UNI
     * otherwise.
     */
    String ENT = "";
    String UNI = "";
    String ENTime = "";
    String ENTNUM = "";
    /**
     * One detail bean per truck card, in card order. Each card's DetIndex is its position here,
     * and the row listeners reach their bean lists through it. SendData sends this list as
     * ListaCamion.
     */
    public List<RecepMinRecepDetBean> ListaDatos;
    List<RecepMinOLSubPendBean> ListaP;
    private long mLastClickTime = 0;
    List<RecepMinRecepSubPreBean> ListaPrecinto;
    /**
     * Starts as the order's pending trucks and is replaced by ListaP when the plate dialog opens;
     * the dialog's filter and OK button read from it.
     */
    public List<RecepMinOLSubPendBean> ListaPendiente;
    /**
     * Zone id and name pairs, rebuilt from ListaZona on each TiempoCard reply and offered by the
     * zone selector. It stays null until the first reply, and createItemView reads it inside a try
     * that catches the resulting exception.
     */
    List<ParametrosBean> OPzonas;
    public RecepcionMineralesListaPlacaAdapter adapterPlaca;
    ListView lis_placa = null;
    List<ParametrosBean> OPtren;
    List<RecepMinRecepZonaBean> ListZone;
    /**
     * Zone code shared by all cards. It is set from codigoZona on each reply, overwritten by any
     * card's zone field, and sent as codigoZona when TipTraMin is not "01". The last card changed
     * wins.
     */
    String Zona = "";


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Receives the CardViewItem of every card createItemView builds. Only onCreateView resets it,
     * so removing the card views does not empty it.
     */
    List<CardViewItem> cv_items;
    LinearLayout lv_ol;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Times from ListaTiempo, cleared and refilled on each full TiempoCard reply. Whatsapp and
     * SendData refuse to go on while any TmpVal is "" or "null".
     */
    List<RecepMinRecepHoraBean> ListTime;
    ListView lv_entradas;

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_recep_min_recep, container, false);
        layout_tiempo = (LinearLayout) mView.findViewById(R.id.layout_tiempo);
        list_entradas = (LinearLayout) mView.findViewById(R.id.list_entradas);
        ll_vehiculo = (LinearLayout) mView.findViewById(R.id.ll_vehiculo);

        // Field lv_entradas is bound to id lv_entradass, and field lv_entradass further down is
        // bound to id lv_entradasss. Keep these pairings when renaming, since Entrada fills
        // lv_entradas.
        lv_entradas = (ListView) mView.findViewById(R.id.lv_entradass);
        detalle = (LinearLayout) mView.findViewById(R.id.detalle);

        tv_fecha = (TextView) mView.findViewById(R.id.tv_fecha);
        transporte = (TextView) mView.findViewById(R.id.transporte);

        popup = (ImageButton) mView.findViewById(R.id.PopUp);
        ws = (ImageButton) mView.findViewById(R.id.ws);

        olList = new ArrayList<>();
        tv_fecha.setText("" + Utils.FechaToday());


        // OL and UniMuestra must be loaded before ValidarEntrada runs, because it builds UNI and
        // the request from UniMuestra, and createItemView later reads both.
        OL = AppPreferences.getMineralesPreference(getActivity());
        ListaPendiente = OL.getListaCamionPendiente();
        SearchList = new ArrayList<>();
        SearchLista = new ArrayList<>();
        SearchListaa = new ArrayList<>();
        UniMuestra = AppPreferences.getUnidMuestraPreference(getActivity());
        OPtren = new ArrayList<>();

        // Stamps every big bag of every pending truck with the sample unit number. An exception
        // stops the loop where it happened and is ignored, leaving the remaining bags unstamped.
        try {
            for (int i = 0; i < ListaPendiente.size(); i++) {
                for (int s = 0; s < ListaPendiente.get(i).getListaBolson().size(); s++) {
                    ListaPendiente.get(i).getListaBolson().get(s).setUniMueNum(UniMuestra.getUniMueNum());
                }
            }
        } catch (Exception e) {
        }

        // This sends the reception request before lv_tiempos, ListTime, ListZone, lv_ol and
        // cv_items are assigned below. The reply branch of TiempoCard uses all of them, so they
        // must be set before that reply is handled.
        ValidarEntrada();

        lv_entradass = (ListView) mView.findViewById(R.id.lv_entradasss);
        lv_tiempos = (ListView) mView.findViewById(R.id.lv_tiempos);
        ListTime = new ArrayList<>();
        ListZone = new ArrayList<>();
        utils.updateListViewHeight(lv_entradass);

        cv_items = new ArrayList<>();
        lv_ol = (LinearLayout) mView.findViewById(R.id.lv_ol);
        // Starts the pending-truck request. Its CamionPend reply builds ListaP and opens the plate
        // dialog, whose OK button adds cards through ListaCamionCheck.
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamionPend(null, true);
            }
        });
        tv_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getFechaText(getActivity(), tv_fecha);
            }
        });
        // The WhatsApp button goes through the Whatsapp listener, which checks the times before
        // WhaT runs.
        ws.setOnClickListener(Whatsapp);
        // ButtonG and EnableAll run only after every view is bound, since EnableAll disables
        // popup, tv_fecha, transporte and ws when the stage is "04".
        ButtonG();


        EnableAll();

        return mView;
    }

    /**
     * Acts only under EmbarqueMineralesActivity: it switches to the detail layout, sets UNI and
     * requests the reception data. Under any other host it changes nothing and sends nothing. For
     * example, UniMueNum 15 gives UNI "UNIMUE-15".
     */
    public void ValidarEntrada() {
        if (this.getActivity() instanceof EmbarqueMineralesActivity) {
            final EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
            list_entradas.setVisibility(View.GONE);
            ll_vehiculo.setVisibility(View.GONE);
            detalle.setVisibility(View.VISIBLE);
            UNI = "UNIMUE-" + UniMuestra.getUniMueNum();
            TiempoCard(null, true);
            ButtonG();
        }
    }


    @Override
    public void onClick(View v) {
        onClickOrFocusToSelector(v);
    }

    /**
     * Turns an EditText into a picker field. With no key listener the keyboard cannot type into
     * it, so its text changes only through setText. The fragment becomes its click and focus
     * listener, but a later setOnClickListener or setOnFocusChangeListener on the same view
     * replaces that listener, as createItemView and the row builders do.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    public void onClickOrFocusToSelector(View v) {

    }

    /**
     * Builds one truck card and registers it in cv_items; the caller adds the returned view to
     * lv_ol. DetIndex must be RecepDet's position in ListDat. The add buttons pass ListP.size() or
     * ListB.size() as the new row's index into the detail bean's own lists, so those lists and
     * ListP and ListB must stay the same length.
     */
    public View createItemView(final int DetIndex, RecepMinRecepDetBean RecepDet, List<RecepMinRecepSubPreBean> ListP, List<RecepMinRecepSubBolBean> ListB, List<RecepMinRecepDetBean> ListDat) {
        View view = View.inflate(getActivity(), R.layout.item_ol_recep_cont_acta, null);


        TextView tv_nro_entrada = (TextView) view.findViewById(R.id.tv_nro_entrada);
        EditText tv_zona = (EditText) view.findViewById(R.id.tv_zona);

        LinearLayout container_general = (LinearLayout) view.findViewById(R.id.container_general);

        ImageButton ib_cam = (ImageButton) view.findViewById(R.id.ib_camera);


        LinearLayout ll_BigBag = (LinearLayout) view.findViewById(R.id.ll_BigBag);
        LinearLayout container_generall = (LinearLayout) view.findViewById(R.id.container_generall);
        ImageButton ib_camm = (ImageButton) view.findViewById(R.id.ib_cameraa);

        editTextSelector(tv_zona);

        // Stage "04" locks the card by disabling the plate, the zone, the seal container and both
        // add buttons. addSubItem, addSubItemBOL, EnableAll and ButtonG repeat the same check.
        if (UniMuestra.getUniMueEta().trim().equals("04")) {
            tv_nro_entrada.setEnabled(false);
            tv_zona.setEnabled(false);
            container_general.setEnabled(false);

            ib_cam.setEnabled(false);

            container_generall.setEnabled(false);
            ib_camm.setEnabled(false);
        }


        ib_cam.setTag("" + DetIndex);
        tv_nro_entrada.setText("" + RecepDet.getCmnPlc());

        String NombreTem = "Zonas";
        String IdTem = "";
        try {
            // Looks for the option whose id, upper-cased and trimmed, equals Zona, which is
            // trimmed but not upper-cased. For example, Zona "A1" matches an option with id "a1"
            // or "A1", while Zona "a1" matches neither, and the field then shows "Zonas" with an
            // empty id. A null OPzonas throws; the exception is printed and the layout's text
            // stays.
            if (OPzonas.size() != 0) {
                for (int i = 0; i < OPzonas.size(); i++) {
                    if (OPzonas.get(i).getId().toString().toUpperCase().trim().equals(Zona.toString().trim())) {
                        NombreTem = "" + OPzonas.get(i).getNombre();
                        IdTem = "" + OPzonas.get(i).getId();
                        Zona = "" + OPzonas.get(i).getId();

                        break;
                    }
                }
            } else {
                tv_zona.setText("Zonas");
                tv_zona.setContentDescription("");
            }
            tv_zona.setText("" + NombreTem);
            tv_zona.setContentDescription(IdTem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The card keeps its two row containers, its title, its zone field and one items list that
        // seal and big bag rows share. The rows' delete tags index into that shared list.
        final CardViewItem cardItem = new CardViewItem();
        cardItem.setContainer(container_general);
        cardItem.setContainerBB(container_generall);
        cardItem.setTitle(tv_nro_entrada);
        cardItem.setZona(tv_zona);
        cardItem.setItems(new ArrayList<>());

        final CardViewItem cv = cardItem;
        cv_items.add(cardItem);

        // Rows loaded from data are fixed, and i is their position in ListP. A null ListP, which
        // TiempoCard sets when a truck's seals fail to parse, throws here, and the card gets no
        // seal rows.
        try {
            for (int i = 0, t = ListP.size(); i < t; i++) {
                addSubItem(cardItem, ListP.get(i).getCmnCodPre(), ListP.get(i).getCmnPreEst(), true, ListP, ListDat, DetIndex, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The big bag block is built even if the seals failed; its own errors are ignored
        try {
            // Big bag rows appear only when the order's TipTraMin is "03"; any other value hides
            // the block without building rows.
            if (OL.getTipTraMin().toString().trim().equals("03")) {
                ll_BigBag.setVisibility(View.VISIBLE);
                try {
                    for (int i = 0; i < ListB.size(); i++) {
                        addSubItemBOL(cardItem, ListB.get(i).getBsnCodPreCli(), ListB.get(i).getBsnEst(), true, ListB, ListDat, DetIndex, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ll_BigBag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Adds a new blank row. ID "Precinto" makes addSubItem append an empty bean, and
        // ListP.size(), read before that append, names the slot where the bean lands. For example,
        // with two seals the new bean gets index 2.
        ib_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubItem(cv, "Precinto", "1", false, ListP, ListDat, DetIndex, ListP.size());
            }
        });

        ib_camm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubItemBOL(cv, "Precinto", "1", false, ListB, ListDat, DetIndex, ListB.size());
            }
        });

        // Click and focus both open the zone selector over OPzonas. These replace the listeners
        // editTextSelector set.
        tv_zona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog SelectOp;
                SelectOp = new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
            }
        });

        tv_zona.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    SelectOptionDialog SelectOp;
                    SelectOp = new SelectOptionDialog(getActivity(), "", tv_zona, false, OPzonas);
                }

            }
        });


        // When the zone text becomes non-empty, Zona takes the field's content description, not
        // its text. Above, the text is set to the option's name and the content description to its
        // id. Every card writes the same Zona.
        tv_zona.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    Zona = "" + tv_zona.getContentDescription();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cardItem.setAddButton(ib_cam);
        cardItem.setAddButtonBB(ib_camm);
        return view;
    }

    // Función para agregar un sub item al objeto que corresponda
    private void addSubItem(Object Object, String ID, String Estado, final boolean fixeado, final List<RecepMinRecepSubPreBean> list, final List<RecepMinRecepDetBean> ListData, final int DetIndex, final int ListaBolIndex) {
        // Adds one seal row to the card given as Object, which must be a CardViewItem. ID is the
        // seal code, or "Precinto" or "" for a new blank row, and Estado is the state code.
        // ListaBolIndex is the row bean's position in
        // ListData.get(DetIndex).getListaCamionPrecinto(). All of the row's watchers and buttons
        // act on that one bean, so edits reach ListaDatos directly.
        final CardViewItem cvi = (CardViewItem) Object;

        /* INFLATE THE LAYOUT FOR EVERY SUB ITEM AND ADD IT TO THE GIVEN OBJECT CONTAINER */
        View view = View.inflate(getActivity(), R.layout.item_ol_recep_cont_sub_acta, null);

        final CardViewSubitem cardSubitem = new CardViewSubitem();
        final EditText tv_precinto = (EditText) view.findViewById(R.id.tv_precinto);
        final EditText tv_estOl = (EditText) view.findViewById(R.id.tv_estOl);
        ImageButton container_general = (ImageButton) view.findViewById(R.id.ib_cam);
        ImageButton ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
        ImageButton ib_camera = (ImageButton) view.findViewById(R.id.ib_camera);
        ImageButton ib_comentario = (ImageButton) view.findViewById(R.id.ib_comentario);

        editTextSelector(tv_estOl);

        if (UniMuestra.getUniMueEta().trim().equals("04")) {
            tv_precinto.setEnabled(false);
            tv_estOl.setEnabled(false);
            container_general.setEnabled(false);

            ib_delete.setEnabled(false);

            ib_camera.setEnabled(false);
            ib_comentario.setEnabled(false);
        }


        /* FIXEADO SUB ITEMS (LOADED FROM THE DATA SOURCE) HIDE THE DELETE BUTTON AND CANNOT BE EDITED */
        if (fixeado) {
            ib_delete.setVisibility(View.INVISIBLE);
            tv_precinto.setEnabled(false);
        }

        /* ASIGNING THE TITLE AND CONTENT FROM DATA SOURCE TO EACH SUB ITEM VIEW */
        String state;
        // After trimming, the text "null" or a blank value becomes state "NUEVO"; any other value
        // is kept unchanged.
        if ((Estado.equals(null)) || ((Estado.trim().equals("null")) || (Estado.trim().equals("")))) {
            state = "NUEVO";
        } else {
            state = "" + Estado;
        }


        // A blank or "Precinto" ID appends a new empty bean to this truck's seal list, and
        // ListaBolIndex must then point at it. A real code is shown and appends nothing, so
        // ListaBolIndex must point at the existing bean. Fixed rows use 0, 1 and so on, and the
        // add button passes the list size.
        if ((ID.trim().equals("Precinto")) || (ID.trim().equals(""))) {
            tv_precinto.setHint("Precinto");
            RecepMinRecepSubPreBean RecepDetPrecinto = new RecepMinRecepSubPreBean("", "", "", "", "", "", "", "");
            ListData.get(DetIndex).getListaCamionPrecinto().add(RecepDetPrecinto);
        } else {
            tv_precinto.setText("" + ID);
        }
        // rowBean is fetched once and kept by every listener below. Deleting other rows shifts
        // list positions, so the delete and comment buttons look it up again by identity with
        // indexOfSame.
        final RecepMinRecepSubPreBean rowBean = ListData.get(DetIndex).getListaCamionPrecinto().get(ListaBolIndex);

        // The field shows the master name for the state code under ESTPRECINTO and keeps the code
        // itself as its content description. The state watcher later copies that content
        // description into the bean.
        String Estado1 = state != null ? AppPreferences.getNameItemMaster(getContext(), "ESTPRECINTO", state.toString().trim()) : "";
        tv_estOl.setText(Estado1);
        tv_estOl.setContentDescription(state != null ? state.trim() : "");


        // Sets the first colour from the shown name. "OBSERVADO" in any case or "NO ENCONTRADO" is
        // red, "OK" is green, "NUEVO" is yellow, and any other name is green. The comment button
        // keeps its layout visibility here; only the state watcher changes it.
        if ((tv_estOl.getText().toString().toUpperCase().trim().equals("OBSERVADO")) || (tv_estOl.getText().toString().trim().equals("NO ENCONTRADO"))) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        } else {
            if (tv_estOl.getText().toString().trim().equals("OK")) {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            } else if (tv_estOl.getText().toString().trim().equals("NUEVO")) {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            } else {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            }
        }

        // Click and focus open the ESTPRECINTO selector over tv_estOl, replacing the fragment
        // listeners that editTextSelector set.
        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog SelectOp;
                SelectOp = new SelectOptionDialog(getContext(), "ESTPRECINTO", tv_estOl, false, null, "Estado");
            }
        });

        tv_estOl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    SelectOptionDialog SelectOp;
                    SelectOp = new SelectOptionDialog(getContext(), "ESTPRECINTO", tv_estOl, false, null, "Estado");
                }

            }
        });


        // The tag is the number of sub-items already on this card, counting seals and big bags.
        // The delete handler uses it as the slot in getItems() and hides this row's own view.
        ib_delete.setTag(cvi.getItems().isEmpty() ? 0 : cvi.getItems().size());
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();

                /* HIDE THE VIEW ON DELETE SUB ITEM */
                view.setVisibility(View.GONE);

                /* SAVE A NULL VALUE - THE ACTUAL FIELD CAN'T BE REMOVED BECAUSE THE INDEX TAGS */
                cvi.getItems().set(index, null);


                // The bean is removed by identity, not by the tag, because seal list positions and
                // card item slots differ once big bag rows or deletions exist. If the bean is
                // already gone, indexOfSame gives -1 and remove throws; the exception is caught
                // and printed.
                try {
                    ListData.get(DetIndex).getListaCamionPrecinto().remove(indexOfSame(ListData.get(DetIndex).getListaCamionPrecinto(), rowBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The comment dialog gets the bean's current position, found by identity at click time,
        // and caso 0 selects the seal list.
        ib_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editarComentario(ListData, DetIndex, indexOfSame(ListData.get(DetIndex).getListaCamionPrecinto(), rowBean), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        container_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the photo request for this row from OL's DotEmiCod and OcmNum, the fixed
                // code "413" and ID. ID is the value given when the row was made, so a blank row
                // sends "Precinto" or "" even after a code is typed. Only an
                // EmbarqueMineralesActivity host takes the picture.
                MineralesFotosBean Foto = new MineralesFotosBean(OL.getDotEmiCod(), "", "" + OL.getOcmNum(), "413", "" + ID, "FOTO", "", "", "");
                if (getActivity() instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                    acti.takePicture(Foto);
                }
            }
        });


        // Non-empty text is copied to the bean's CmnCodPre. Emptying the field leaves the last
        // non-empty value: typing "AB" and then deleting both characters leaves "A" in the bean.
        tv_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Update every time the data source to avoid the data lose on scroll through the items all
                // parameters are required to find the exact data from the data source
                if (s.length() > 0) {
                    rowBean.setCmnCodPre("" + s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Acts only on non-empty text. "OBSERVADO" in any case or "NO ENCONTRADO" turns red and
        // shows the comment button. "OK" turns green and "NUEVO" yellow, both with the button
        // hidden. Any other name turns green and leaves the button as it is. Each case copies the
        // content description to CmnPreEst and the shown name to EstDes.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {

                    Log.w("tv_estOl.getContentDescription()", ":::" + tv_estOl.getContentDescription());

                    if ((s.toString().toUpperCase().trim().equals("OBSERVADO")) || (s.toString().trim().equals("NO ENCONTRADO"))) {
                        ib_comentario.setVisibility(View.VISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
                        rowBean.setCmnPreEst("" + tv_estOl.getContentDescription());
                        rowBean.setEstDes("" + s);

                    } else {
                        if (s.toString().trim().equals("OK")) {
                            ib_comentario.setVisibility(View.INVISIBLE);
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                            rowBean.setCmnPreEst("" + tv_estOl.getContentDescription());
                            rowBean.setEstDes("" + s);
                        } else if (s.toString().trim().equals("NUEVO")) {
                            ib_comentario.setVisibility(View.INVISIBLE);
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
                            rowBean.setCmnPreEst("" + tv_estOl.getContentDescription());
                            rowBean.setEstDes("" + s);

                        } else {
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                            rowBean.setCmnPreEst("" + tv_estOl.getContentDescription());
                            rowBean.setEstDes("" + s);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached after the first setText, so filling the field from data neither rewrites the
        // bean nor touches the comment button.
        tv_estOl.addTextChangedListener(watcher);


        /* ADD THE VIEW TO THE OBJECT */

        cardSubitem.setTv_precinto(tv_precinto);
        cardSubitem.setTv_estOl(tv_estOl);
        cardSubitem.setIb_delete(ib_delete);
        // Added after the delete tag was taken from the items size, so that tag equals this row's
        // slot. The row view goes into the seal container.
        cvi.getItems().add(cardSubitem);
        cvi.getContainer().addView(view);

    }

    // Función para agregar un sub item al objeto que corresponda
    private void addSubItemBOL(Object Object, String ID, String Estado, final boolean fixeado, final List<RecepMinRecepSubBolBean> list, final List<RecepMinRecepDetBean> ListData, final int DetIndex, final int ListaBolIndex) {
        // Follows the same flow as addSubItem, for big bags. The row bean lives in the truck's
        // getListaBolson list, the view goes into the card's big bag container, and the row shares
        // the card's items list with the seal rows.
        final CardViewItem cvi = (CardViewItem) Object;

        /* INFLATE THE LAYOUT FOR EVERY SUB ITEM AND ADD IT TO THE GIVEN OBJECT CONTAINER */
        View view = View.inflate(getActivity(), R.layout.item_ol_recep_cont_sub_acta, null);


        final CardViewSubitem cardSubitem = new CardViewSubitem();
        final EditText tv_precinto = (EditText) view.findViewById(R.id.tv_precinto);

        final EditText tv_estOl = (EditText) view.findViewById(R.id.tv_estOl);
        ImageButton container_general = (ImageButton) view.findViewById(R.id.ib_cam);
        ImageButton ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);

        ImageButton ib_camera = (ImageButton) view.findViewById(R.id.ib_camera);

        editTextSelector(tv_estOl);

        ImageButton ib_comentario = (ImageButton) view.findViewById(R.id.ib_comentario);

        if (UniMuestra.getUniMueEta().trim().equals("04")) {
            tv_precinto.setEnabled(false);
            tv_estOl.setEnabled(false);
            container_general.setEnabled(false);

            ib_delete.setEnabled(false);

            ib_camera.setEnabled(false);
            ib_comentario.setEnabled(false);
        }

        /* FIXEADO SUB ITEMS (LOADED FROM THE DATA SOURCE) HIDE THE DELETE BUTTON AND CANNOT BE EDITED */
        if (fixeado) {
            ib_delete.setVisibility(View.INVISIBLE);
            tv_precinto.setEnabled(false);
        }

        /* ASIGNING THE TITLE AND CONTENT FROM DATA SOURCE TO EACH SUB ITEM VIEW */
        String state;
        if ((Estado.equals(null)) || ((Estado.trim().equals("null")) || (Estado.trim().equals("")))) {
            state = "NUEVO";
        } else {
            state = "" + Estado;
        }


        // A real code is shown as it is. A blank or "Precinto" ID appends an empty big bag bean,
        // and ListaBolIndex must point at it.
        if ((!ID.trim().equals("Precinto")) && (!ID.trim().equals(""))) {
            tv_precinto.setText("" + ID);
        } else {
            tv_precinto.setHint("Big bag");
            RecepMinRecepSubBolBean RecepDetPrecinto = new RecepMinRecepSubBolBean("", "", "", "", "", "", "", "", "", "");

            ListData.get(DetIndex).getListaBolson().add(RecepDetPrecinto);
        }
        final RecepMinRecepSubBolBean rowBean = ListData.get(DetIndex).getListaBolson().get(ListaBolIndex);

        // The raw state is set first and then replaced by its ESTPRECINTO master name. The state
        // watcher is not attached yet, so neither write reaches the bean.
        tv_estOl.setText("" + state);

        String Estado1 = state != null ? AppPreferences.getNameItemMaster(getContext(), "ESTPRECINTO", state.toString().trim()) : "";
        tv_estOl.setText(Estado1);
        tv_estOl.setContentDescription(state != null ? state.trim() : "");


        if ((tv_estOl.getText().toString().toUpperCase().trim().equals("OBSERVADO")) || (tv_estOl.getText().toString().trim().equals("NO ENCONTRADO"))) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        } else {
            if (tv_estOl.getText().toString().trim().equals("OK")) {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            } else if (tv_estOl.getText().toString().trim().equals("NUEVO")) {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            } else {
                tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            }
        }

        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog SelectOp;
                SelectOp = new SelectOptionDialog(getContext(), "ESTPRECINTO", tv_estOl, false, null, "Estado");
            }
        });

        tv_estOl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    SelectOptionDialog SelectOp;
                    SelectOp = new SelectOptionDialog(getContext(), "ESTPRECINTO", tv_estOl, false, null, "Estado");
                }
            }
        });


        ib_delete.setTag(cvi.getItems().isEmpty() ? 0 : cvi.getItems().size());
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();

                /* HIDE THE VIEW ON DELETE SUB ITEM */
                view.setVisibility(View.GONE);

                /* SAVE A NULL VALUE - THE ACTUAL FIELD CAN'T BE REMOVED BECAUSE THE INDEX TAGS */
                cvi.getItems().set(index, null);


                try {
                    ListData.get(DetIndex).getListaBolson().remove(indexOfSame(ListData.get(DetIndex).getListaBolson(), rowBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Uses the same identity lookup as the seal rows, with caso 1 selecting the big bag list.
        ib_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editarComentario(ListData, DetIndex, indexOfSame(ListData.get(DetIndex).getListaBolson(), rowBean), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        container_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineralesFotosBean Foto = new MineralesFotosBean(OL.getDotEmiCod(), "", "" + OL.getOcmNum(), "413", "" + ID, "FOTO", "", "", "");
                if (getActivity() instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                    acti.takePicture(Foto);
                }
            }
        });


        // Non-empty text goes to BsnCodPreCli. As with seals, clearing the field keeps the last
        // non-empty value.
        tv_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Update every time the data source to avoid the data lose on scroll through the items all
                // parameters are required to find the exact data from the data source
                if (s.length() > 0) {
                    rowBean.setBsnCodPreCli("" + s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Uses the same colour and comment button rules as the seal watcher, but stores only the
        // content description, into BsnEst; no description field is written.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if ((s.toString().toUpperCase().equals("OBSERVADO")) || (s.toString().trim().equals("NO ENCONTRADO"))) {
                        ib_comentario.setVisibility(View.VISIBLE);
                        tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
                        rowBean.setBsnEst("" + tv_estOl.getContentDescription());
                    } else {
                        if (s.toString().trim().equals("OK")) {
                            ib_comentario.setVisibility(View.INVISIBLE);
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                            rowBean.setBsnEst("" + tv_estOl.getContentDescription());
                        } else if (s.toString().trim().equals("NUEVO")) {
                            ib_comentario.setVisibility(View.INVISIBLE);
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
                            rowBean.setBsnEst("" + tv_estOl.getContentDescription());

                        } else {
                            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
                            rowBean.setBsnEst("" + tv_estOl.getContentDescription());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tv_estOl.addTextChangedListener(watcher);


        /* ADD THE VIEW TO THE OBJECT */
        cardSubitem.setTv_precinto(tv_precinto);
        cardSubitem.setTv_estOl(tv_estOl);
        cardSubitem.setIb_delete(ib_delete);
        cvi.getItems().add(cardSubitem);
        // The row view goes into the big bag container, while its slot is in the same items list
        // as the seal rows.
        cvi.getContainerBB().addView(view);

    }


    /**
     * Whatsapp calls this only once ListTime is non-empty and every value is set. The intent is
     * limited to com.whatsapp, carries empty text, and is shown through a chooser titled "Share
     * with".
     */
    public void WhaT() {
        PackageManager pm = getActivity().getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            // The first 11 characters of each time value are dropped. For example, a 19-character
            // value keeps its last 8. Each cut ends at its own entry's length, and any exception
            // here ends in the not-installed toast.
            String sdf = "" + ListTime.get(0).getTmpVal().substring(11, ListTime.get(0).getTmpVal().length());
            String sdf8 = "" + ListTime.get(ListTime.size() - 1).getTmpVal().substring(11, ListTime.get(ListTime.size() - 1).getTmpVal().length());

            if (getActivity() instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity act = (EmbarqueMineralesActivity) getActivity();
            }

            // Throws when WhatsApp is not installed
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "WhatsApp no instalado", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks every time in order. The first value that is "" or "null" shows "Verificar Tiempos"
     * and stops, and an empty list shows "Sin horas registradas". Only a complete list reaches
     * WhaT.
     */
    public View.OnClickListener Whatsapp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ListTime.size() > 0) {
                for (int i = 0; i < ListTime.size(); i++) {
                    if ((ListTime.get(i).getTmpVal().equals("")) || (ListTime.get(i).getTmpVal().equals("null"))) {
                        Toast.makeText(getActivity(), "Verificar Tiempos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                WhaT();
            } else {
                Toast.makeText(getActivity(), "Sin horas registradas", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public View.OnClickListener NewEntrada = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NewEntradaa();

        }
    };

    /**
     * Posts a new entry for the sample unit to entrada/add. A status 0 reply reaches AddEntradaNew
     * with the reply's data string. Under any other host nothing is sent.
     */
    public void NewEntradaa() {
        if (this.getActivity() instanceof EmbarqueMineralesActivity) {
            EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();


            String Json = "{\n" +
                    "  \"UniMueNum\":\"" + UniMuestra.getUniMueNum() + "\",\n" +
                    "  \"EntEst\":\" 0\",\n" +
                    "}";
            new WS(getContext(), "POST", WS.mn + "entrada/add", "" + Json, this, "NuevaEntrada");
        }
    }


    /**
     * With b true, requests the unit's entries, and wsResponse passes the "data" array back here
     * with b false. Each object then becomes an entry bean built from EntNum, UniMueNum, EntEst
     * (read as an int) and EntDes, shown in lv_entradas. A parse failure stops the loop, skips
     * setting the adapter and is ignored.
     */
    public void Entrada(JSONArray response, boolean b) {
        if (b) {
            new WS(getContext(), "GET", WS.mn + "entrada?UniMueNum=" + UniMuestra.getUniMueNum().toString().trim(), "", this, "Entrada");
        } else {
            ListaDatosClear();
            olList = new ArrayList<>();
            try {
                for (int i = 0; i < response.length(); i++) {
                    RecepMinRecepBean adap = new RecepMinRecepBean(response.getJSONObject(i).getString("EntNum")
                            , response.getJSONObject(i).getString("UniMueNum")
                            ,
                            response.getJSONObject(i).getInt("EntEst")
                            , response.getJSONObject(i).getString("EntDes"));
                    olList.add(adap);
                }
                adapter = new EmbarqueMinTabPrecAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);

                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking an entry stores its number in several fields: for EntNum "7",
                        // ENT becomes "ENT-7", and ENTime, ENTNUM and NumEstrad become "7". The
                        // detail layout then shows and the cards are reloaded.
                        ENT = "ENT" + "-" + olList.get(position).getEntNum();

                        ENTime = "" + olList.get(position).getEntNum();
                        ENTNUM = "" + olList.get(position).getEntNum();

                        if (EmbarqueMineralesTabPrecFragment.this.getActivity() instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                            acti.bottomNavigationView.setVisibility(View.VISIBLE);
                            acti.btn_add.setVisibility(View.GONE);
                        }

                        int NE = position;
                        NumEstrad = olList.get(NE).getEntNum();

                        CompleBean.setBackRecepDetalleRecepMin(true);
                        list_entradas.setVisibility(View.GONE);
                        ll_vehiculo.setVisibility(View.VISIBLE);
                        detalle.setVisibility(View.VISIBLE);
                        // Clears the previous cards before reloading. ListaPrecinto or ListaBolsa
                        // can be null, either never loaded or set so by a parse failure. The
                        // exception then skips the remaining clears and the adapter reset, but
                        // TiempoCard still runs.
                        try {
                            lv_ol.removeAllViews();
                            ListaPrecinto.clear();
                            ListaBolsa.clear();
                            lv_tiempos.setAdapter(null);
                        } catch (Exception e) {

                        }
                        TiempoCard(null, true);
                    }
                });

                // Hides the vehicle block, then shows it again together with the bottom navigation
                // when the entry list is already hidden, that is, when the detail layout is on
                // screen.
                ll_vehiculo.setVisibility(View.GONE);

                utils.updateListViewHeight(lv_entradas);

                if ((list_entradas.getVisibility() == View.GONE) && (getActivity() instanceof EmbarqueMineralesActivity)) {
                    EmbarqueMineralesActivity act = (EmbarqueMineralesActivity) getActivity();
                    act.bottomNavigationView.setVisibility(View.VISIBLE);
                    ll_vehiculo.setVisibility(View.VISIBLE);
                    act.btn_add.setVisibility(View.GONE);
                }

            } catch (Exception e) {

            }
        }
    }

    public void ListaDatosClear() {

    }

    /**
     * Finds an element by reference (==), not by equals, so two beans with the same fields are
     * told apart. For a list [a, b], item b gives 1. An absent item gives -1, which makes the
     * callers' remove or get throw.
     */
    private <T> int indexOfSame(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With b true, asks recepcion/getbyunimue for this unit, using DotEmiCod, TipTraMin, OcmNum
     * and OinNum from the host's olBean; wsResponse parses the "data" object and calls back with b
     * false. That branch rebuilds zones, then trucks with their rows, then times, inside one try.
     * A failure at any step leaves the later steps as they were.
     */
    public void TiempoCard(JSONObject response, boolean b) {
        if (b) {
            if (getActivity() instanceof EmbarqueMineralesActivity) {
                EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                if (getActivity() instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity acti2 = (EmbarqueMineralesActivity) getActivity();
                    new WS(getContext(), "GET", WS.mn + "recepcion/getbyunimue?" +
                            "DotEmiCod=" + acti.olBean.getDotEmiCod() + "&" +
                            "TipTraMin=" + acti.olBean.getTipTraMin().toString().trim() + "&" +
                            "UniMueNum=" + UniMuestra.getUniMueNum() + "&" +
                            "OcmNum=" + acti.olBean.getOcmNum().toString().trim() + "" +
                            "&OinNum=" + acti.olBean.getOinNum().toString().trim(), "", this, "CardTiempo");
                }
            }
        } else {
            ListaDatosClear();
            // A reply with no keys hides the times. removeAllViews below still clears the cards
            // before the ListaZona read throws.
            if (response.length() == 0) {
                layout_tiempo.setVisibility(View.GONE);
            } else {
                try {
                    if (response.getJSONArray("ListaTiempo").length() == 0) {
                        layout_tiempo.setVisibility(View.GONE);
                    } else {
                        layout_tiempo.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            olList = new ArrayList<>();
            try {

                lv_ol.removeAllViews();


                // OPzonas is rebuilt for each reply, while ListZone is only appended to, so it
                // keeps zones from earlier replies.
                OPzonas = new ArrayList<>();

                JSONArray JSONZONA = response.getJSONArray("ListaZona");

                for (int i = 0; i < JSONZONA.length(); i++) {
                    RecepMinRecepZonaBean adap = new RecepMinRecepZonaBean(JSONZONA.getJSONObject(i).getString("OriCod")
                            , JSONZONA.getJSONObject(i).getString("MaeCabCod")
                            ,
                            JSONZONA.getJSONObject(i).getString("MaeDetCod"), JSONZONA.getJSONObject(i).getString("MaeDetDes"), JSONZONA.getJSONObject(i).getString("MaeOrd"), JSONZONA.getJSONObject(i).getString("MaeEst"));
                    ListZone.add(adap);

                    ParametrosBean Parametros = new ParametrosBean("" + JSONZONA.getJSONObject(i).getString("MaeDetCod"), "" + JSONZONA.getJSONObject(i).getString("MaeDetDes"));
                    OPzonas.add(Parametros);
                }

                JSONArray JSONCamion = response.getJSONArray("ListaCamion");

                // ListaDatos starts over, and Zona is set before any card is built, so
                // createItemView can label each zone field with it.
                ListaDatos = new ArrayList<>();
                Zona = response.getString("codigoZona");

                for (int i = 0; i < JSONCamion.length(); i++) {
                    // Each truck gets its own lists. If its seals or big bags fail to parse, that
                    // list becomes null and the card shows no rows of that kind.
                    ListaPrecinto = new ArrayList<>();
                    ListaPrecinto.clear();
                    try {
                        JSONArray JSONPrecinto = JSONCamion.getJSONObject(i).getJSONArray("ListaCamionPrecinto");

                        for (int s = 0; s < JSONPrecinto.length(); s++) {
                            RecepMinRecepSubPreBean RecepSubPre = new RecepMinRecepSubPreBean(JSONPrecinto.getJSONObject(s).getString("CmnPreNum")
                                    , JSONPrecinto.getJSONObject(s).getString("CmnNum")
                                    ,
                                    JSONPrecinto.getJSONObject(s).getString("CmnCodPre"), JSONPrecinto.getJSONObject(s).getString("CmnPreEst"), JSONPrecinto.getJSONObject(s).getString("EstDes"), JSONPrecinto.getJSONObject(s).getString("Opcion"), JSONPrecinto.getJSONObject(s).getString("ListaArchivo"), JSONPrecinto.getJSONObject(s).getString("CmnPreObs"));
                            ListaPrecinto.add(RecepSubPre);
                        }
                    } catch (Exception e) {
                        ListaPrecinto = null;
                    }

                    ListaBolsa = new ArrayList<>();
                    ListaBolsa.clear();

                    try {
                        JSONArray JSONBolson = JSONCamion.getJSONObject(i).getJSONArray("ListaBolson");

                        for (int g = 0; g < JSONBolson.length(); g++) {
                            RecepMinRecepSubBolBean RecepSubBolson = new RecepMinRecepSubBolBean(
                                    JSONBolson.getJSONObject(g).getString("BsnNum"),
                                    JSONBolson.getJSONObject(g).getString("CmnNum"),
                                    JSONBolson.getJSONObject(g).getString("UniMueNum"),
                                    JSONBolson.getJSONObject(g).getString("BsnCodPreCli"),
                                    JSONBolson.getJSONObject(g).getString("BsnCodPreSgs"),
                                    JSONBolson.getJSONObject(g).getString("BsnPreEst"),
                                    JSONBolson.getJSONObject(g).getString("EstDes"),
                                    JSONBolson.getJSONObject(g).getString("BsnObs"),
                                    JSONBolson.getJSONObject(g).getString("Opcion"),
                                    JSONBolson.getJSONObject(g).getString("ListaArchivo"));

                            ListaBolsa.add(RecepSubBolson);
                        }
                    } catch (Exception e) {
                        ListaBolsa = null;
                    }

                    // The truck's bean goes in at index i, because ListaDatos started empty and
                    // grows by one per truck; i is therefore the DetIndex createItemView needs. A
                    // missing truck key stops the loop, leaving later trucks and the times
                    // unloaded.
                    RecepMinRecepDetBean RecepDet = new RecepMinRecepDetBean(JSONCamion.getJSONObject(i).getString("CmnNum")
                            ,
                            JSONCamion.getJSONObject(i).getString("PlaNum")
                            ,
                            JSONCamion.getJSONObject(i).getString("CmnPlc"), JSONCamion.getJSONObject(i).getString("PsoOriBto"), JSONCamion.getJSONObject(i).getString("PsoOriTra"), JSONCamion.getJSONObject(i).getString("PsoOriNto"), JSONCamion.getJSONObject(i).getString("PsoRecBto"), JSONCamion.getJSONObject(i).getString("PsoRecTra"), JSONCamion.getJSONObject(i).getString("PsoRecNto"), JSONCamion.getJSONObject(i).getString("CmnZon"), JSONCamion.getJSONObject(i).getString("Opcion"), ListaPrecinto, ListaBolsa);
                    ListaDatos.add(RecepDet);

                    // createItemView gets index i and the same lists the detail bean was built
                    // with, so its rows reach their beans through ListaDatos.get(i).
                    lv_ol.addView(createItemView(i, RecepDet, ListaPrecinto, ListaBolsa, ListaDatos));

                }


                JSONArray JSONTIEMPO = response.getJSONArray("ListaTiempo");
                // ListTime is cleared only here, after all the cards. If an earlier step threw, it
                // keeps the previous reply's times, which SendData would then send.
                ListTime.clear();

                for (int i = 0; i < JSONTIEMPO.length(); i++) {
                    RecepMinRecepHoraBean adap = new RecepMinRecepHoraBean(JSONTIEMPO.getJSONObject(i).getString("TmpNum")
                            , JSONTIEMPO.getJSONObject(i).getString("TmpCiaNum")
                            ,
                            JSONTIEMPO.getJSONObject(i).getString("TmpCiaDes"), JSONTIEMPO.getJSONObject(i).getString("TmpCod"), JSONTIEMPO.getJSONObject(i).getString("TmpVal"));
                    ListTime.add(adap);
                }

                lv_tiempos.setAdapter(null);

                if (getActivity() instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity acl = (EmbarqueMineralesActivity) getActivity();
                    // TipTraMin "01" labels the times with ENT; anything else uses UNI. Under
                    // another host adapterTime keeps whatever it held before.
                    if (acl.olBean.getTipTraMin().toString().trim().equals("01")) {
                        adapterTime = new EmbarqueMinTabPrecTimesAdapter(getContext(), ListTime, this, "" + ENT);
                    } else {
                        adapterTime = new EmbarqueMinTabPrecTimesAdapter(getContext(), ListTime, this, "" + UNI);
                    }
                }

                lv_tiempos.setAdapter(adapterTime);

                utils.updateListViewHeight(lv_tiempos);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    EmbarqueMinTabPrecAdapter adapter;
    EmbarqueMinTabPrecTimesAdapter adapterTime;
    List<RecepMinRecepBean> olList;


    /**
     * Routes each reply by the case tag given to its WS request. Status 0 passes "data" on, and
     * any other status shows "msg" in an error dialog. Unknown tags are ignored, and every
     * exception is printed.
     */
    @Override
    public void wsResponse(JSONObject response, String caso) {
        try {
            if (caso.equals("Entrada")) {

                if (response.getInt("status") == 0) {
                    Entrada(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (caso.equals("CardTiempo")) {
                if (response.getInt("status") == 0) {
                    TiempoCard(new JSONObject(response.getJSONObject("data").toString()), false);
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (caso.equals("NuevaEntrada")) {
                if (response.getInt("status") == 0) {
                    AddEntradaNew(response.getString("data"));
                } else {
                    new MsgDialog(getContext(), "error", response.getString("msg"), false);
                }
            } else if (caso.equals("Save")) {
                if (response.getInt("status") == 0) {

                    if (getActivity() instanceof EmbarqueMineralesActivity) {
                        EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                        // A successful Save sets the host's validarSend to 1 and shows the reply's
                        // data text.
                        acti.validarSend = 1;
                    }

                    new MsgDialog(getActivity(), "exito", response.getString("data").toString(), false);
                } else {
                    new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            } else if (caso.equals("SaveALL")) {
                if (response.getInt("status") == 0) {
                    new MsgDialog(getActivity(), "exito", "", false);
                } else {
                    new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            } else if (caso.equals("CamionPend")) {
                if (response.getInt("status") == 0) {
                    CamionPend(response.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getActivity(), "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the plate dialog over ListaP, which CamionPend builds. An empty ListaP shows "Sin
     * container"; a null one throws and ends in the same toast.
     */
    public void editarPlacas(final Context context) {
        try {
            if (ListaP.size() == 0) {
                Log.w("ListaP.size()", "" + ListaP.size());
                Toast.makeText(context, "Sin container", Toast.LENGTH_SHORT).show();
            } else {
                final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
                modalP.setResource(R.layout.dialog_list_placa);
                modalP.show();
                View vista = modalP.getVista();
                EditText et_placaRe = (EditText) vista.findViewById(R.id.et_placas);
                lis_placa = (ListView) vista.findViewById(R.id.lis_placa);
                TextInputLayout ti_mn = (TextInputLayout) vista.findViewById(R.id.ti_mn);
                TextInputEditText et_mn = (TextInputEditText) vista.findViewById(R.id.et_mn);
                CardView tren = (CardView) vista.findViewById(R.id.tren);

                // From here on, the filter and the OK button read the pending trucks from
                // ListaPendiente, now the same list as ListaP.
                ListaPendiente = ListaP;
                final List<String> LISTAITEM = new ArrayList<>();
                editTextSelector(et_mn);

                ti_mn.setVisibility(View.GONE);
                ti_mn.setHint(" TREN ");

                // SearchList starts as ListaP itself, so the OK button reads isCheck from those
                // beans until the filter is used.
                SearchList = ListaP;
                adapterPlaca = new RecepcionMineralesListaPlacaAdapter(getActivity(), SearchList);
                lis_placa.setAdapter(adapterPlaca);

                if (OL.getTipTraMin().toString().trim().equals("01")) {
                    tren.setVisibility(View.VISIBLE);
                } else {
                    tren.setVisibility(View.GONE);
                }

                et_placaRe.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Each keystroke rebuilds SearchList from ListaPendiente by
                        // case-insensitive substring match on the plate. For example, plates
                        // "ABC-123" and "XYZ-789" with "c-1" typed keep only the first. Matches
                        // are new beans carrying the current tick, so from then on the OK button
                        // reads the copies.
                        lis_placa.setAdapter(null);
                        SearchList = new ArrayList<>();
                        DeletesSearchList = new ArrayList<>();
                        try {
                            Log.w("ListaPendiente.size() ", "" + ListaPendiente.size());
                            for (int i = 0; i < ListaPendiente.size(); i++) {
                                // Keeps plates that contain the typed text, ignoring case, ticked
                                // or not. Each match is copied into a new bean with its tick.
                                if (!((ListaPendiente.get(i).getCmnPlc().toString().toUpperCase()).contains(s.toString().toUpperCase()))) {
                                } else {
                                    RecepMinOLSubPendBean ACT = new RecepMinOLSubPendBean(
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
                                            ListaPendiente.get(i).isCheck());
                                    SearchList.add(ACT);
                                }
                            }
                            Gson gson = new Gson();
                            String toJsonn = gson.toJson(SearchList);
                            adapterPlaca = new RecepcionMineralesListaPlacaAdapter(getActivity(), SearchList);
                            lis_placa.setAdapter(adapterPlaca);
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collects the PlaNum of every ticked row among those now shown, then
                        // drops repeats while keeping first order: ticks on P1, P2, P1 give [P1,
                        // P2].
                        for (int i = 0; i < SearchList.size(); i++) {
                            if (SearchList.get(i).isCheck()) {
                                LISTAITEM.add("" + SearchList.get(i).getPlaNum().toString());
                            }
                        }

                        Set<String> ST = new LinkedHashSet<>(LISTAITEM);
                        List<String> stringList = new ArrayList<>(ST);

                        //Validamos cantidad de elementos antes de ordenar
                        int valor = SearchLista.size();
                        // valor is SearchLista's size before this OK adds anything, and valor2
                        // below is its size after. SearchListaa refers to the same list, not a
                        // copy.
                        SearchListaa = SearchLista;
                        Log.w("valor", ":::::" + valor);

                        //Ordenamos
                        for (int y = 0; y < ListaPendiente.size(); y++) {
                            // Walks ListaPendiente in its own order and adds a ticked copy of each
                            // truck whose trimmed PlaNum is among those chosen. Cards therefore
                            // follow the pending list's order, not the order of ticking.
                            for (int s = 0; s < stringList.size(); s++) {
                                if (ListaPendiente.get(y).getPlaNum().toString().trim().equals("" + stringList.get(s))) {
                                    RecepMinOLSubPendBean ACT = new RecepMinOLSubPendBean(
                                            ListaPendiente.get(y).getCmnNum(),
                                            ListaPendiente.get(y).getPlaNum(),
                                            ListaPendiente.get(y).getCmnPlc(),
                                            ListaPendiente.get(y).getPsoOriBto(),
                                            ListaPendiente.get(y).getPsoOriTra(),
                                            ListaPendiente.get(y).getPsoOriNto(),
                                            ListaPendiente.get(y).getPsoRecBto(),
                                            ListaPendiente.get(y).getPsoRecTra(),
                                            ListaPendiente.get(y).getPsoRecNto(),
                                            ListaPendiente.get(y).getCmnZon(),
                                            ListaPendiente.get(y).getNroBolsones(),
                                            ListaPendiente.get(y).getOpcion(),
                                            ListaPendiente.get(y).getListaCamionPrecinto(),
                                            ListaPendiente.get(y).getListaBolson(),
                                            true);
                                    SearchLista.add(ACT);
                                }
                            }
                        }
                        // listt is a copy of SearchLista; retaining the elements of SearchListaa,
                        // which is the same list, keeps all of them.
                        List<RecepMinOLSubPendBean> listt = new ArrayList<>(SearchLista);
                        listt.retainAll(SearchListaa);
                        int valor2 = SearchLista.size();
                        Log.w("valor111", ":::::" + valor2);

                        // Serialized with Gson and read back with org.json by ListaCamionCheck.
                        // The bean's JSON keys must therefore be CmnNum, PlaNum, CmnPlc, the
                        // weight keys, CmnZon, Opcion and ListaCamionPrecinto with its seal keys.
                        Gson f = new Gson();
                        String t = f.toJson(listt);
                        Log.w("Json popup placa", ":::" + t);

                        // Cleared after serialization, so the next OK starts counting from zero;
                        // the dialog then closes.
                        SearchLista.clear();
                        ListaCamionCheck(t, valor, valor2);
                        modalP.dismiss();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Sin container", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a card for each truck in the JSON array. The truck's seals become detail sub-beans,
     * its big bag list starts empty, and its detail bean is added to ListaDatos. ListaDatos must
     * already exist from a TiempoCard reply. A missing key stops the loop, keeping the cards
     * already added.
     */
    public void ListaCamionCheck(String ListaCamionPrecinto, int s1, int s2) {
        try {
            JSONArray JSONCamPre = new JSONArray(ListaCamionPrecinto);
            // Cards are built only when at least one ticked plate matched. For example, s1 0 and
            // s2 2 gives two new cards. If nothing matched, nothing is built.
            if (s1 != s2) {
                for (int s = 0; s < JSONCamPre.length(); s++) {
                    ListaPrecinto = new ArrayList<>();

                    JSONArray JSONPrecinto = JSONCamPre.getJSONObject(s).getJSONArray("ListaCamionPrecinto");

                    for (int ss = 0; ss < JSONPrecinto.length(); ss++) {
                        RecepMinRecepSubPreBean OlSubPreBean = new RecepMinRecepSubPreBean(
                                JSONPrecinto.getJSONObject(ss).getString("CmnPreNum")
                                , JSONPrecinto.getJSONObject(ss).getString("CmnNum")
                                ,
                                JSONPrecinto.getJSONObject(ss).getString("CmnCodPre")
                                , JSONPrecinto.getJSONObject(ss).getString("CmnPreEst")
                                , JSONPrecinto.getJSONObject(ss).getString("EstDes")
                                , JSONPrecinto.getJSONObject(ss).getString("Opcion")
                                , JSONPrecinto.getJSONObject(ss).getString("ListaArchivo")
                                , JSONPrecinto.getJSONObject(ss).getString("CmnPreObs"));
                        ListaPrecinto.add(OlSubPreBean);
                    }

                    ListaBolsa = new ArrayList<>();


                    RecepMinRecepDetBean RecepDet = new RecepMinRecepDetBean(JSONCamPre.getJSONObject(s).getString("CmnNum")
                            , JSONCamPre.getJSONObject(s).getString("PlaNum")
                            , JSONCamPre.getJSONObject(s).getString("CmnPlc"), JSONCamPre.getJSONObject(s).getString("PsoOriBto"), JSONCamPre.getJSONObject(s).getString("PsoOriTra"), JSONCamPre.getJSONObject(s).getString("PsoOriNto"), JSONCamPre.getJSONObject(s).getString("PsoRecBto"), JSONCamPre.getJSONObject(s).getString("PsoRecTra"), JSONCamPre.getJSONObject(s).getString("PsoRecNto"), JSONCamPre.getJSONObject(s).getString("CmnZon"), JSONCamPre.getJSONObject(s).getString("Opcion"), ListaPrecinto, ListaBolsa);
                    ListaDatos.add(RecepDet);

                    // The card's DetIndex is ListaDatos.size() - 1, the index where the bean was
                    // just added; for example, after three loaded trucks the first added card gets
                    // 3.
                    lv_ol.addView(createItemView(ListaDatos.size() - 1, RecepDet, ListaPrecinto, ListaBolsa, ListaDatos));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Builds the save body from ListaDatos and ListTime as JSON and posts it to recepcion/add,
     * tagged "Save". With no trucks it shows "Registrar vehículos", and with any time "" or "null"
     * it shows "Registrar tiempos"; in both cases nothing is sent.
     */
    public void SendData() {

        String ListaCamion = new Gson().toJson(ListaDatos);
        String ListaTiempo = new Gson().toJson(ListTime);

        // An entry picked from the list sets both ENTNUM and NumEstrad, while one created by
        // AddEntradaNew sets only NumEstrad, so this falls back to it. For example, ENTNUM "" and
        // NumEstrad "9" send EntNum 9.
        if ((ENTNUM == null) || (ENTNUM.toString().trim().equals("null")) || (ENTNUM.toString().trim().equals(""))) {
            ENTNUM = NumEstrad;
        }

        // Under any host other than EmbarqueMineralesActivity the body stays empty, and it is
        // still sent if the checks pass.
        String s_semana = "";
        if (EmbarqueMineralesTabPrecFragment.this.getActivity() instanceof EmbarqueMineralesActivity) {
            final EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
            if (acti.olBean.getTipTraMin().toString().trim().equals("01")) {
                // UniMueNum and EntNum are put in without quotes, so they must be numeric for the
                // body to parse. For example, UniMueNum 15 and EntNum 7 give "UniMueNum":15,
                // "EntNum":7. An empty EntNum is sent as null.
                s_semana = "{ \"ListaCamion\": " + ListaCamion + ", \"ListaTiempo\": " + ListaTiempo + ", \"UniMueNum\":" + UniMuestra.getUniMueNum() + ", \"EntNum\":" + (ENTNUM.trim().equals("") ? "null" : ENTNUM) + " }";
            } else {
                // Other transport types send the zone code quoted and no EntNum: Zona "A1" gives
                // "codigoZona": "A1".
                s_semana = "{ \"ListaCamion\": " + ListaCamion + ", \"ListaTiempo\": " + ListaTiempo + ", \"UniMueNum\":" + UniMuestra.getUniMueNum() + ", \"codigoZona\": \"" + Zona + "\"}";
            }
        }
        Log.w("Save Data", "" + s_semana);

        // Both branches post the same request. The time check runs only when there are times, so
        // an empty ListTime saves without it.
        if (ListaDatos.size() > 0) {
            if (ListTime.size() > 0) {
                for (int i = 0; i < ListTime.size(); i++) {
                    if ((ListTime.get(i).getTmpVal().equals("")) || (ListTime.get(i).getTmpVal().equals("null"))) {
                        Toast.makeText(getActivity(), "Registrar tiempos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                new WS(getActivity(), "POST", WS.mn + "recepcion/add", "" + s_semana, this, "Save");
            } else {
                new WS(getActivity(), "POST", WS.mn + "recepcion/add", "" + s_semana, this, "Save");
            }
        } else {
            Toast.makeText(getActivity(), "Registrar vehículos", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks the server to set this unit's stage to "04", the code the lock checks in this class
     * compare against. The SaveALL reply only shows a dialog and re-runs none of those checks.
     */
    public void SendState() {
        new WS(getActivity(), "POST", WS.mn + "unimue/updateetapa?UniMueNum=" + UniMuestra.getUniMueNum().toString().trim() + "&" + "UniMueEta=04", "", this, "SaveALL");
    }


    /**
     * At stage "04" disables the popup, date, transport and WhatsApp buttons, and only under
     * EmbarqueMineralesActivity; any exception is ignored.
     */
    public void EnableAll() {
        try {
            if (this.getActivity() instanceof EmbarqueMineralesActivity) {
                final EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();

                if (UniMuestra.getUniMueEta().trim().equals("04")) {
                    popup.setEnabled(false);
                    tv_fecha.setEnabled(false);
                    transporte.setEnabled(false);
                    ws.setEnabled(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles a successful new-entry reply. Data becomes NumEstrad, the detail layout shows, old
     * cards are cleared as after an entry-list click, and TiempoCard reloads. ENT and ENTNUM keep
     * their earlier values.
     */
    public void AddEntradaNew(String Data) {
        list_entradas.setVisibility(View.GONE);
        detalle.setVisibility(View.VISIBLE);
        if (this.getActivity() instanceof EmbarqueMineralesActivity) {
            EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
            acti.bottomNavigationView.setVisibility(View.VISIBLE);
            acti.btn_add.setVisibility(View.GONE);
        }

        NumEstrad = Data;

        CompleBean.setBackRecepDetalleRecepMin(true);
        list_entradas.setVisibility(View.GONE);
        ll_vehiculo.setVisibility(View.VISIBLE);
        detalle.setVisibility(View.VISIBLE);
        try {
            lv_ol.removeAllViews();
            ListaPrecinto.clear();
            ListaBolsa.clear();
            lv_tiempos.setAdapter(null);
        } catch (Exception e) {

        }
        TiempoCard(null, true);

    }

    /**
     * At stage "04" hides the host's bottom navigation and add button; ValidarEntrada and
     * onCreateView both call it.
     */
    public void ButtonG() {
        if (this.getActivity() instanceof EmbarqueMineralesActivity) {
            final EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();

            if (UniMuestra.getUniMueEta().trim().equals("04")) {
                if (getActivity() instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity acl = (EmbarqueMineralesActivity) getActivity();
                    acl.bottomNavigationView.setVisibility(View.GONE);
                    acl.btn_add.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With b true, asks for the trucks pending on the train last picked in Recepción, as
     * Recepción's CamionPend does. With b false, builds ListaP from the pending-truck reply and
     * opens the plate dialog. Pending
     * trucks carry only their seals, with empty weights, no big bag list and no tick. A truck
     * without a seal list throws, and then the dialog is not opened.
     */
    public void CamionPend(JSONArray response, boolean b) {
        if (b) {
            if (this.getActivity() instanceof EmbarqueMineralesActivity) {
                final EmbarqueMineralesActivity acti = (EmbarqueMineralesActivity) getActivity();
                String RecepNum = "" + RecepcionMineralesTabUnidFragment.TrenNum;
                new WS(getContext(), "GET", WS.mn + "recepcion/camionpendiente?TrnNum=" + RecepNum.trim(), "", EmbarqueMineralesTabPrecFragment.this, "CamionPend");
            }
        } else {
            try {
                // Each pass of the outer loop starts ListaP over, so it ends with one bean per
                // truck in reply order. An empty array leaves ListaP as it was, and editarPlacas
                // still runs.
                for (int i = 0; i < response.length(); i++) {
                    ListaP = new ArrayList<>();
                    if (response.length() > 0) {
                        for (int s = 0; s < response.length(); s++) {

                            ListaPrecint = new ArrayList<>();

                            JSONArray JSONPrecinto = response.getJSONObject(s).getJSONArray("ListaCamionPrecinto");

                            for (int ss = 0; ss < JSONPrecinto.length(); ss++) {
                                RecepMinOLSubCamBean OlSubPreBean = new RecepMinOLSubCamBean(
                                        JSONPrecinto.getJSONObject(ss).getString("CmnPreNum")
                                        , JSONPrecinto.getJSONObject(ss).getString("CmnNum")
                                        ,
                                        JSONPrecinto.getJSONObject(ss).getString("CmnCodPre")
                                        , JSONPrecinto.getJSONObject(ss).getString("CmnPreEst")
                                        , JSONPrecinto.getJSONObject(ss).getString("EstDes")
                                        , JSONPrecinto.getJSONObject(ss).getString("Opcion")
                                        , JSONPrecinto.getJSONObject(ss).getString("ListaArchivo")
                                        , JSONPrecinto.getJSONObject(ss).getString("CmnPreObs"));
                                ListaPrecint.add(OlSubPreBean);
                            }

                            RecepMinOLSubPendBean RecepSubBolson = new RecepMinOLSubPendBean(
                                    response.getJSONObject(s).getString("CmnNum"),
                                    response.getJSONObject(s).getString("PlaNum"),
                                    response.getJSONObject(s).getString("CmnPlc"),
                                    "",
                                    "",
                                    "",
                                    "", "",
                                    "",
                                    response.getJSONObject(s).getString("CmnZon"),
                                    "",
                                    "",
                                    ListaPrecint,
                                    null,
                                    false);

                            ListaP.add(RecepSubBolson);
                        }
                    }
                }
                editarPlacas(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the observation dialog for one row. caso 0 reads and writes CmnPreObs of a seal, and
     * caso 1 BsnObs of a big bag, at ListaBolIndex in the given truck's list. The index is taken
     * when the row's button is pressed.
     */
    public void editarComentario(final List<RecepMinRecepDetBean> ListData, final int DetIndex, final int ListaBolIndex, int caso) {
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_obs);
        modalP.show();
        View vista = modalP.getVista();
        EditText et_obs = (EditText) vista.findViewById(R.id.et_obs);

        try {
            if (caso == 0) {
                String s = "" + ListData.get(DetIndex).getListaCamionPrecinto().get(ListaBolIndex).getCmnPreObs();
                // A stored "null" or blank shows an empty field. OK then writes the field's text
                // back, so an untouched "null" becomes "".
                if ((s.trim().toUpperCase().equals("NULL")) || (s.trim().toUpperCase().trim().equals(""))) {
                    et_obs.setText("");
                } else {
                    et_obs.setText("" + s);
                }
            } else if (caso == 1) {
                String s = "" + ListData.get(DetIndex).getListaBolson().get(ListaBolIndex).getBsnObs();
                if ((s.trim().toUpperCase().equals("NULL")) || (s.trim().toUpperCase().trim().equals(""))) {
                    et_obs.setText("");
                } else {
                    et_obs.setText("" + s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (caso == 0) {
                    ListData.get(DetIndex).getListaCamionPrecinto().get(ListaBolIndex).setCmnPreObs("" + et_obs.getText());
                } else if (caso == 1) {
                    ListData.get(DetIndex).getListaBolson().get(ListaBolIndex).setBsnObs("" + et_obs.getText());
                }
                modalP.dismiss();
            }
        });
    }


}
