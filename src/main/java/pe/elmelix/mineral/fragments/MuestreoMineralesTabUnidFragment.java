/*
 * Lists the sampling units of the order stored in preferences, filters them as the user types, and
 * starts the screens that edit or create a unit. onCreateView reads the user and the order (OL)
 * from AppPreferences and calls UnidadesMedidas(null, true), which sends a GET. The tag passed to
 * each WS call is matched in wsResponse, and the returned data goes back into the parsing branch
 * of the same method. Creating a unit starts at Liberar and NewUnidad: order type "01" first
 * fetches pending trains and shows a pick dialog before addUni posts; other types post directly.
 * The "NuevaUnidad" reply goes to AddNewUnidad, and returning from either launched activity
 * reloads the list.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.activities.MuestreoMineralesUnidActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.MuestreoMinTabUnidAdapter;
import pe.elmelix.mineral.adapters.RecepcionMineralesListaTrenAdapter;
import pe.elmelix.mineral.beans.RecepMinOLSubBolBean;
import pe.elmelix.mineral.beans.RecepMinOLSubCamBean;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class MuestreoMineralesTabUnidFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {

    private Utils utils = new Utils(getContext());
    /**
     * Both activity launches use this request code, and onActivityResult reloads the list on it
     * whatever the result code is.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    ListView lv_entradas;
    MuestreoMinTabUnidAdapter adapter;
    RecepcionMineralesListaTrenAdapter adapterTren;
    /**
     * olList holds every unit the server returned, and SearchList holds the copies that match the
     * current filter.
     */
    List<RecepMinUnidBean> olList;
    /**
     * Row clicks read SearchList by position, so it has to keep the same rows, in the same order,
     * as the adapter on screen.
     */
    List<RecepMinUnidBean> SearchList;

    List<RecepMinOLSubBolBean> ListaBolsa;
    List<RecepMinOLSubPendBean> ListaPendiente;
    List<RecepMinOLSubCamBean> ListaPrecinto;
    List<RecepcionMinTrenBean> TrenList;

    EditText et_ol_rm;
    LinearLayout list_lote;
    String TN;
    RecepcionMinTrenBean trenBean;


    public RecepcionMineralesOLBean OL;
    private String cameraPath = null;
    private String imageString = "";
    private Fragment fragment;
    private UserBean user;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    /**
     * Static, so the last confirmed train number is shared by every instance; it is set when OK is
     * pressed in the train dialog.
     */
    public static String TrenNum = "";


    public MuestreoMineralesTabUnidFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recep_min_unid, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        et_ol_rm = (EditText) view.findViewById(R.id.et_ol_rm);

        olList = new ArrayList<>();
        SearchList = new ArrayList<>();

        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());

        // When the host is MuestreoMineralesUnidActivity, its add button is hidden.
        if (getActivity() instanceof MuestreoMineralesUnidActivity) {
            MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) getActivity();
            activity.btn_add.setVisibility(View.GONE);
        }

        // This only starts the request; the list fills once the "UniMedidas" reply reaches
        // wsResponse.
        UnidadesMedidas(null, true);

        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the list; an empty string matches every row because
                // contains("") is true.
                Busqueda(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        return view;
    }

    /**
     * With sw true the method sends the request and ignores jsonArray (null is passed); with sw
     * false it parses the server data, so jsonArray must not be null.
     */
    public void UnidadesMedidas(JSONArray jsonArray, boolean sw) {

        if (sw == true) {
            new WS(getContext(), "GET", WS.mn + "unimue?DotEmiCod=" + OL.getDotEmiCod() + "&OcmNum=" + OL.getOcmNum().toString().trim() + "&OinNum=" + OL.getOinNum() + "&TipTraMin=" + OL.getTipTraMin(), "", this, "UniMedidas");

        } else {
            // Both lists are cleared before they are refilled, so a reload after returning from an
            // activity does not duplicate rows.
            olList.clear();
            SearchList.clear();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {

                    // DotEmiCod comes from the order, not the JSON; a missing key throws
                    // JSONException, and the catch then skips the adapter setup below.
                    RecepMinUnidBean am = new RecepMinUnidBean(
                            OL.getDotEmiCod(),
                            jsonArray.getJSONObject(i).getString("UniMueNum"),
                            jsonArray.getJSONObject(i).getString("UniMueEta"),
                            jsonArray.getJSONObject(i).getString("EtaDes"),
                            jsonArray.getJSONObject(i).getString("UniMueFeh"),
                            jsonArray.getJSONObject(i).getString("UniMueTit"),
                            jsonArray.getJSONObject(i).getString("UniMueDet"),
                            jsonArray.getJSONObject(i).getString("UniMueAdi")
                    );
                    olList.add(am);
                    SearchList.add(am);

                }

                adapter = new MuestreoMinTabUnidAdapter(getContext(), olList);
                lv_entradas.setAdapter(adapter);
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Gson gson = new Gson();
                        // The clicked unit is serialized with Gson and stored under
                        // "uniData"/"uni" before MuestreoMineralesActivity is started.
                        String jsonStr = gson.toJson(SearchList.get(position));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", jsonStr);

                        Intent intent = new Intent(getActivity(), MuestreoMineralesActivity.class);
                        startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

                    }
                });
                utils.updateListViewHeight(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void NewUnidad() {

        // The value is trimmed before the compare, so " 01" also takes the train path.
        if (OL.getTipTraMin().trim().equals("01")) {
            SetTren(null, true, OL.getDotEmiCod(), OL.getOcmNum(), OL.getOinNum());
        } else {
            // OcmNum and OinNum are placed unquoted, so they must be numeric text; for example
            // OcmNum "12" gives "OcmNum": 12. UniMueEta is fixed at 1, and unlike addUni there is
            // no UsuCre or TrnNum.
            String json = "{\n" +
                    "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                    "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                    "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                    "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                    "  \"UniMueEta\": 1\n" +
                    "}";
            new WS(getContext(), "POST", WS.mn + "unimue/add", "" + json, this, "NuevaUnidad");
        }

    }


    /**
     * Routes replies by the tag given to WS. A status of 0 means success, any other value shows
     * the server's msg in an error dialog, and an unknown tag is ignored.
     */
    @Override
    public void wsResponse(JSONObject jsonObject, String from) {

        try {
            if (from.equals("UniMedidas")) {
                if (jsonObject.getInt("status") == 0) {
                    UnidadesMedidas(jsonObject.getJSONArray("data"), false);
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }
            } else if (from.equals("NuevaUnidad")) {

                if (jsonObject.getInt("status") == 0) {
                    // On success "data" is read as a plain string and becomes the new unit's
                    // UniMueNum.
                    AddNewUnidad(jsonObject.getString("data"));
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }

            } else if (from.equals("GetTren")) {
                if (jsonObject.getInt("status") == 0) {
                    // The id arguments are empty because they are only used when sw is true.
                    SetTren(jsonObject.getJSONArray("data"), false, "", "", "");
                } else {
                    MsgDialog msg = new MsgDialog(getContext(), "error", jsonObject.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every field except UniMueNum is set to the literal text "null". The bean goes into olList
     * but not SearchList, and the adapter is not refreshed; the list is reloaded from the server
     * when the activity returns.
     */
    public void AddNewUnidad(String s) {
        try {
            RecepMinUnidBean am = new RecepMinUnidBean(
                    "null",
                    s,
                    "null",
                    "null",
                    "null",
                    "null",
                    "null",
                    "null"
            );

            olList.add(am);
            Gson gson = new Gson();
            // The last element is the bean just added, so this stores the new unit for the
            // activity.
            String jsonStr = gson.toJson(olList.get(olList.size() - 1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", jsonStr);

            // When the non-train path was taken, TrenList was never assigned and Gson writes the
            // text "null".
            jsonStr = new Gson().toJson(TrenList);
            Log.w("jsonTren", "::::" + jsonStr);
            AppPreferences.createPreference(getContext(), "treData", "tre", jsonStr);


            Intent intent = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(intent, REQUEST_NEW_OR_UPDATE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Case-insensitive substring match on title, detail and date; for example "abc" matches a
     * title "ABCD". Matching rows are copied into new beans.
     */
    public void Busqueda(final String s) {

        SearchList.clear();
        // The adapter is removed first, so an exception in the loop, which the empty catch
        // swallows, leaves the list showing nothing.
        lv_entradas.setAdapter(null);

        try {
            for (int i = 0; i < olList.size(); i++) {

                if (olList.get(i).getUniMueTit().toString().toUpperCase().contains(s.toString().toUpperCase()) ||
                        olList.get(i).getUniMueDet().toString().toUpperCase().contains(s.toString().toUpperCase()) ||
                        olList.get(i).getUniMueFeh().toString().toUpperCase().contains(s.toString().toUpperCase())) {

                    RecepMinUnidBean am = new RecepMinUnidBean(
                            olList.get(i).getDotEmiCod(),
                            olList.get(i).getUniMueNum(),
                            olList.get(i).getUniMueEta(),
                            olList.get(i).getEtaDes(),
                            olList.get(i).getUniMueFeh(),
                            olList.get(i).getUniMueTit(),
                            olList.get(i).getUniMueDet(),
                            olList.get(i).getUniMueAdi()
                    );
                    SearchList.add(am);

                }
            }
            adapter = new MuestreoMinTabUnidAdapter(getContext(), SearchList);
            lv_entradas.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    /**
     * With sw true it GETs the pending trains for the given order; with sw false it builds
     * TrenList from the reply and opens the selection dialog.
     */
    public void SetTren(JSONArray jsonArray, boolean sw, String DotEmiCod, String OcmNum, String OinNum) {
        if (sw == true) {
            new WS(getContext(), "GET", WS.mn + "recepcion/trenpendiente?" + "DotEmiCod=" + DotEmiCod + "&OcmNum=" + OcmNum + "&OinNum=" + OinNum, "", this, "GetTren");
        } else {
            try {
                // A new list replaces any earlier one, and AddNewUnidad later serializes this
                // list.
                TrenList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every train starts unchecked and holds the current ListaPendiente reference.
                    trenBean = new RecepcionMinTrenBean(jsonArray.getJSONObject(i).getString("TrnNum"),
                            jsonArray.getJSONObject(i).getString("TrnCod"),
                            jsonArray.getJSONObject(i).getString("TrnCodRem"),
                            ListaPendiente,
                            false
                    );
                    TrenList.add(trenBean);
                }
                selectTren(TrenList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog's adapter and the OK handler use the same bean objects, so the OK handler reads
     * each bean's check flag to find the pick. The search card is hidden because this dialog only
     * lists trains.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren) {
        final PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista = modalP.getVista();
        EditText ed = (EditText) vista.findViewById(R.id.et_placas);
        CardView card_search_container = (CardView) vista.findViewById(R.id.card_view);
        ListView listTren = (ListView) vista.findViewById(R.id.lis_placa);
        card_search_container.setVisibility(View.GONE);

        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        listTren.setAdapter(adapterTren);


        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean sel = false;
                // The first checked train in list order wins; its number is posted and the dialog
                // closes. If none is checked, a toast appears and the dialog stays open.
                for (int i = 0; i < Tren.size(); i++) {
                    if (Tren.get(i).isCheck()) {
                        TrenNum = Tren.get(i).getTrnNum();
                        addUni(TrenNum);
                        modalP.dismiss();
                        sel = true;
                        break;
                    }
                }
                if (sel == false) {
                    Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Adds the creator id and the chosen train to the post. TrnNum is unquoted, so "7" gives
     * "TrnNum": 7. The reply uses the same "NuevaUnidad" tag, so it ends in AddNewUnidad.
     */
    public void addUni(String trenNum) {
        String json = "{\n" +
                "  \"DotEmiCod\":\"" + OL.getDotEmiCod() + "\",\n" +
                "  \"UsuCre\":\"" + user.getID() + "\",\n" +
                "  \"OriCod\":\"" + OL.getOriCod() + "\",\n" +
                "  \"OcmNum\": " + OL.getOcmNum() + ",\n" +
                "  \"OinNum\": " + OL.getOinNum() + ",\n" +
                "  \"TrnNum\": " + trenNum + ",\n" +
                "  \"UniMueEta\": 1\n" +
                "}";
        Log.w("json", "ddd::::" + json);
        new WS(getActivity(), "POST", WS.mn + "unimue/add", "" + json, this, "NuevaUnidad");

    }



    @Override
    public void onFocusChange(View view, boolean b) {

    }

    public void onClickOrFocusToSelector(View view) {
    }


    public String getTN() {
        return TN;
    }

    public void setTN(String n) {
        this.TN = n;
    }


    /**
     * Reloads the list from the server without calling super or checking the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NEW_OR_UPDATE) {
            UnidadesMedidas(null, true);
        }
    }

    /**
     * Public, so the host can attach it to its button; a click starts the unit creation flow.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            NewUnidad();

        }
    };


}
