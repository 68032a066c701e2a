/*
 * Shows the sampling units of the current order as a list that can be filtered, and starts
 * creating new ones. Data comes from GET and POST calls made through WS, with the fragment passed
 * as the callback. Each answer returns to wsResponse under a tag string, and wsResponse sends it
 * to UnidadesMedidas, AddNewUnidad or SetTren. olList holds every loaded unit and SearchList holds
 * the rows on screen. Tapping a row stores that unit as JSON in preferences and opens the editor.
 * Returning from any activity started with REQUEST_NEW_OR_UPDATE reloads the list from the server.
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
import android.widget.ImageButton;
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
import pe.elmelix.mineral.activities.EmbarqueMineralesActaActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesSucRel;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.EmbarqueMinTabEmbqAdapter;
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

/**
 * Implements CallbackInterface so the WS requests it builds can hand their JSON answers back to
 * wsResponse.
 */
public class EmbarqueMineralesTabEmbqFragment extends Fragment  implements CallbackInterface, View.OnFocusChangeListener
{

        /**
         * Used only to resize the list view after the units are loaded.
         */
        private Utils utils = new Utils(getContext());
        /**
         * All units from the last server load, plus any placeholder appended by AddNewUnidad;
         * Busqueda filters from this list.
         */
        List<RecepMinUnidBean> olList;
        ListView lv_entradas;
        UserBean user;
        LinearLayout list_lote;
        /**
         * ListaPendiente is passed into every train bean that SetTren builds; ListaPrecinto and
         * ListaBolsa are not read in this fragment.
         */
        List<RecepMinOLSubCamBean> ListaPrecinto;
        List<RecepMinOLSubBolBean> ListaBolsa;
        List<RecepMinOLSubPendBean> ListaPendiente;

        EmbarqueMinTabEmbqAdapter adapter;
        public RecepcionMineralesOLBean OL;
        /**
         * Request code shared by the unit editor, the new-unit screen and the events screen, so
         * returning from any of them triggers a reload.
         */
        public final int REQUEST_NEW_OR_UPDATE = 159;
        EditText et_ol_rm;
        ImageButton acta, sucesos;
        /**
         * Rows currently shown; the item click listener indexes into this list, so its order must
         * match the adapter's rows.
         */
        List<RecepMinUnidBean> SearchList;
        List<RecepcionMinTrenBean> TrenList;
        RecepcionMinTrenBean trenBean;
        RecepcionMineralesListaTrenAdapter adapterTren;
        private Fragment fragment;
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
        private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String  cameraPath=null,imageString = "";
    /**
     * Static, so the train chosen in the dialog is shared by every instance of this fragment; TN
     * and its accessors are not used here.
     */
    public static String TrenNum = ""; String TN;
    public String getTN() {
        return TN;
    }
    public void setTN(String TN) {
        this.TN = TN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_emb_min_item, container, false);
        lv_entradas = view.findViewById(R.id.lv_entradass);
        list_lote = view.findViewById(R.id.list_entradas);
        et_ol_rm = view.findViewById(R.id.et_ol_rm);
        acta=view.findViewById(R.id.acta);
        sucesos = view.findViewById(R.id.sucesos);
        olList= new ArrayList<>();
        SearchList=new ArrayList<>();
        // user supplies UsuCre for addUni, and OL supplies the codes both creation paths post;
        // loading instead reads the host activity's olBean.
        user = AppPreferences.getUserPreference(getActivity());
        OL = AppPreferences.getMineralesPreference(getActivity());
        et_ol_rm.setHint("Buscar");

        // Only this host hides its add button, and the units are fetched on creation only when its
        // Position is 3; otherwise the list stays empty until a reload.
        if(getActivity() instanceof EmbarqueMineralesItemsdActivity)
        {
            EmbarqueMineralesItemsdActivity item = (EmbarqueMineralesItemsdActivity) getActivity();
            item.btn_add.setVisibility(View.GONE);
            if(item.Position==3)
                UnidadesMedidas(null,true);
        }
        acta.setOnClickListener(Acta);
        sucesos.setOnClickListener(Sucesos);
        sucesos.setVisibility(View.VISIBLE);

        // Each keystroke rebuilds the filtered list from olList, so the full data is never lost
        // while typing.
        et_ol_rm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 Busqueda(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        return view;
    }

    /**
     * Has two modes: with lee true it sends the GET request, and wsResponse passes the answer back
     * here with lee false and the data array, which is parsed into beans and bound to the list.
     */
    public void UnidadesMedidas(JSONArray json, boolean lee)
    {
        if(lee)
        {
            if(getActivity() instanceof EmbarqueMineralesItemsdActivity)
            {
                EmbarqueMineralesItemsdActivity item = (EmbarqueMineralesItemsdActivity) getActivity();
                // The query fixes UniMueEmb at 04. The fragment goes in as callback with tag
                // UniMedidas, and the WS reference is not kept.
                WS p =new WS(getContext(), "GET", WS.mn+"unimue/embarque?DotEmiCod="+item.olBean.getDotEmiCod()+"&OcmNum="+item.olBean.getOcmNum().toString().trim()+"&OinNum="+item.olBean.getOinNum()+"&UniMueEmb=04", "", EmbarqueMineralesTabEmbqFragment.this,"UniMedidas");
            }
        }
        else
        {
            // Both lists are cleared first so a reload replaces the rows instead of appending
            // duplicates.
            olList.clear();SearchList.clear();
            try
            {
                EmbarqueMineralesItemsdActivity item = (EmbarqueMineralesItemsdActivity) getActivity();

                for (int i = 0; i < json.length(); i++)
                {
                    // getString throws if a key is missing. The catch then skips binding the
                    // adapter, leaving the lists holding only the rows parsed before the bad one.
                    // DotEmiCod comes from the host's olBean, not from the JSON.
                    RecepMinUnidBean dataList =new RecepMinUnidBean(item.olBean.getDotEmiCod()
                            , json.getJSONObject(i).getString("UniMueNum")
                            , json.getJSONObject(i).getString("OriCod")
                            , json.getJSONObject(i).getString("OcmNum")
                            , json.getJSONObject(i).getString("OinNum")
                            , json.getJSONObject(i).getString("UniMueCod")
                            , json.getJSONObject(i).getString("Pso")
                            , json.getJSONObject(i).getString("HumRap")
                            , json.getJSONObject(i).getString("UniMueEta")
                            , json.getJSONObject(i).getString("UniMueEst")
                            , json.getJSONObject(i).getString("FehCre")
                            , json.getJSONObject(i).getString("FehMdf")
                            , json.getJSONObject(i).getString("UsuCre")
                            , json.getJSONObject(i).getString("UsuMdf")
                            , json.getJSONObject(i).getString("EstDes")
                            , json.getJSONObject(i).getString("ListaCamion")
                            , json.getJSONObject(i).getString("Camion")
                            , json.getJSONObject(i).getString("TrnNum")
                            , json.getJSONObject(i).getString("TrnCod")
                            , json.getJSONObject(i).getString("Tracto") );

                    olList.add(dataList);
                    SearchList.add(dataList);
                }

                // The adapter gets olList while clicks read SearchList; right after a load both
                // hold the same beans in the same order, so positions agree.
                adapter = new EmbarqueMinTabEmbqAdapter(getContext(), olList, this);
                lv_entradas.setAdapter(adapter);

                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //Setea preferences de UNIDAD por EmbarqueMineralesActivity
                        String jsonLote = new Gson().toJson(SearchList.get(position));
                        AppPreferences.createPreference(getContext(), "uniData", "uni", jsonLote);
                        Intent i = new Intent(getActivity(), EmbarqueMineralesActivity.class);
                        startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
                    }
                });
                // Called only after a full load; Busqueda does not resize the list.
                utils.updateListViewHeight(lv_entradas);
            }catch (Exception ex){ex.printStackTrace();}
        }
    }

    /**
     * For transport type 01, the trimmed value, creation first fetches pending trains so the user
     * can pick one. Every other type posts the new unit directly. Both paths answer under the tag
     * NuevaUnidad.
     */
    public void NewUnidad()
    {
        //Nuevo data unidadMedida.

        if(OL.getTipTraMin().trim().equals("01"))
        {
            SetTren(null,true,OL.getDotEmiCod(), OL.getOcmNum(),OL.getOinNum());
        }
        else
        {
            // The body is built by hand. DotEmiCod and OriCod are quoted, but OcmNum and OinNum
            // are inserted bare, so they must be numeric text: OcmNum "12" becomes "OcmNum": 12.
            String json = "{" +
                    "\n  \"DotEmiCod\":" + "\"" + OL.getDotEmiCod() + "\"," +
                    "\n  \"OriCod\":" + "\"" + OL.getOriCod() + "\"," +
                    "\n  \"OcmNum\": " + OL.getOcmNum()  + "," +
                    "\n  \"OinNum\": " + OL.getOinNum()  + "," +
                    "\n  \"UniMueEta\": " + 1 +
                    "\n}";
            WS p = new WS(getContext(), "POST", WS.mn + "unimue/add", "" + json, EmbarqueMineralesTabEmbqFragment.this, "NuevaUnidad");
        }
    }

    /**
     * A status of 0 means success; any other status shows the server's msg in an error dialog.
     * Unknown tags are ignored, and JSON errors are printed and swallowed.
     */
    @Override
    public void wsResponse(JSONObject response, String tag)
    {
        try
        {
            if(tag.equals("UniMedidas"))
            {
                if(response.getInt("status")==0)
                {
                    UnidadesMedidas(response.getJSONArray("data"), false);
                }
                else
                {
                    new MsgDialog(getContext(), "error", response.getString("msg"),false);
                }
            }
            else if(tag.equals("NuevaUnidad"))
            {
                if(response.getInt("status")==0)
                {
                    // The data field carries the new unit's number, which becomes the
                    // placeholder's UniMueNum.
                    AddNewUnidad(""+response.getString("data"));
                }
                else
                {
                    new MsgDialog(getContext(), "error", response.getString("msg"),false);
                }
            }
            else if(tag.equals("GetTren"))
            {

                if(response.getInt("status")==0)
                {
                   SetTren(response.getJSONArray("data"),false,"","","");
                }
                else
                {
                    new MsgDialog(getContext(), "error", response.getString("msg"),false);
                }

            }

        }catch (Exception e){e.printStackTrace();}
    }

    public void onClickOrFocusToSelector(View view) { }

    /**
     * Builds a placeholder unit with default values and the number the server returned, and
     * appends it to olList but not SearchList. It stores that unit and the train list from the
     * last SetTren in preferences, then opens the reception screen.
     */
    public void AddNewUnidad(String UniMueNum)
    {
        try
        {
            RecepMinUnidBean AddNew = new RecepMinUnidBean("",UniMueNum,"null","0","0","null","0","0",
                    "1","null","0001-01-01T00:00:00","0001-01-01T00:00:00","null","null","null",
                    "null","","","","");
            olList.add(AddNew);
            //Setea preferences de UNIDAD por RecepcionMineralesActivity
            String jsonLote = new Gson().toJson(olList.get(olList.size()-1));
            AppPreferences.createPreference(getContext(), "uniData", "uni", jsonLote);

            String jsonTren= new Gson().toJson(TrenList);
            Log.w("jsonTren","::::"+jsonTren);
            AppPreferences.createPreference(getContext(), "treData", "tre", jsonTren);
            Intent i = new Intent(getActivity(), RecepcionMineralesActivity.class);
            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);

        }catch (Exception ex){ex.printStackTrace();  }
    }


    /**
     * Matching is a case-insensitive substring test on UniMueCod. The query "ab" keeps "XAB-1",
     * and an empty query keeps every unit.
     */
    public void Busqueda(String lote)
    {
        // The adapter is removed first. If an exception is swallowed below, the list stays blank
        // rather than showing stale rows.
        SearchList.clear(); lv_entradas.setAdapter(null);
        try
        {
            for (int i = 0; i < olList.size(); i++)
            {
                if (olList.get(i).getUniMueCod().toString().toUpperCase().contains(lote.toString().toUpperCase())) {
                    // Each match is copied field by field into a new bean, so SearchList never
                    // shares objects with olList after filtering.
                    RecepMinUnidBean dataList = new RecepMinUnidBean( olList.get(i).getDotEmiCod()
                            ,olList.get(i).getUniMueNum()
                            ,olList.get(i).getOriCod()
                            ,olList.get(i).getOcmNum()
                            ,olList.get(i).getOinNum()
                            ,olList.get(i).getUniMueCod()
                            ,olList.get(i).getPso()
                            ,olList.get(i).getHumRap()
                            ,olList.get(i).getUniMueEta()
                            ,olList.get(i).getUniMueEst()
                            ,olList.get(i).getFehCre()
                            ,olList.get(i).getFehMdf()
                            ,olList.get(i).getUsuCre()
                            ,olList.get(i).getUsuMdf()
                            ,olList.get(i).getEstDes()
                            ,olList.get(i).getListaCamion()
                            ,olList.get(i).getCamion()
                            ,olList.get(i).getTrnNum()
                            ,olList.get(i).getTrnCod()
                            ,olList.get(i).getTracto()
                            );
                    SearchList.add(dataList);

                }

            }
            adapter = new EmbarqueMinTabEmbqAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);
        }
        catch (Exception ex) {   }
    }

    /**
     * Same two-mode pattern as UnidadesMedidas. With lee true it GETs pending trains under tag
     * GetTren. With lee false it rebuilds TrenList from scratch, with every train unchecked, and
     * opens the selection dialog.
     */
    public void SetTren(JSONArray json, boolean lee,String DotEmiCod,String OcmNum,String OinNum)
    {
        if(lee)
            new WS(getContext(), "GET",WS.mn + "recepcion/trenpendiente?DotEmiCod="+DotEmiCod+"&OcmNum="+OcmNum+"&OinNum="+OinNum, "", EmbarqueMineralesTabEmbqFragment.this,"GetTren");
        else
        {
            try
            {
                TrenList = new ArrayList<>();

                for (int i = 0; i < json.length(); i++)
                {
                    trenBean=new RecepcionMinTrenBean(""+json.getJSONObject(i).getString("TrnNum")
                            ,""+ json.getJSONObject(i).getString("TrnCod")
                            ,json.getJSONObject(i).getString("TrnCodRem")
                            , ListaPendiente, false);
                    TrenList.add(trenBean);
                }
                selectTren(TrenList);
            }
            catch (Exception ex) {ex.printStackTrace();}
        }
    }
    /**
     * Shows the trains in a list dialog with the card view hidden. OK takes the first checked
     * train in list order, stores its number in TrenNum, posts the unit and closes the dialog.
     * With nothing checked, a toast appears and the dialog stays open.
     */
    public void selectTren(List<RecepcionMinTrenBean> Tren)
    {
        PlacasDialog modalP = new PlacasDialog(getActivity(), "Registro de placas", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vP = modalP.getVista();
        EditText et_placasP = vP.findViewById(R.id.et_placas);
        final CardView linearVistaP = vP.findViewById(R.id.card_view);
        final ListView lisPlacaP = vP.findViewById(R.id.lis_placa);
        linearVistaP.setVisibility(View.GONE);

        adapterTren = new RecepcionMineralesListaTrenAdapter(getActivity(), Tren);
        lisPlacaP.setAdapter(adapterTren);
        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                for(int i=0;i<Tren.size();i++)
                {
                    if(Tren.get(i).isCheck()){
                        TrenNum=Tren.get(i).getTrnNum();
                        addUni(TrenNum);
                        modalP.dismiss();
                        return;
                    }
                }
                Toast.makeText(getActivity(), "Seleccionar tren", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same body as the direct path in NewUnidad, plus UsuCre and the chosen TrnNum. TrnNum is
     * inserted unquoted, so it must be numeric text. The answer uses tag NuevaUnidad, so
     * AddNewUnidad runs next.
     */
    public void addUni(String TrenNum)
    {
        String json = "{" +
                "\n  \"DotEmiCod\":" + "\"" + OL.getDotEmiCod() + "\"," +
                "\n  \"UsuCre\":" + "\"" + user.getID() + "\"," +
                "\n  \"OriCod\":" + "\"" + OL.getOriCod() + "\"," +
                "\n  \"OcmNum\": " + OL.getOcmNum()  + "," +
                "\n  \"OinNum\": " + OL.getOinNum()  + "," +
                "\n  \"TrnNum\": " + TrenNum  + "," +
                "\n  \"UniMueEta\": " + 1 +
                "\n}";

        Log.w("json","ddd::::"+json);
        WS p = new WS(getActivity(), "POST", WS.mn + "unimue/add", "" + json, EmbarqueMineralesTabEmbqFragment.this, "NuevaUnidad");
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }
    /**
     * resultCode is not checked, so even a cancelled screen triggers a reload. The reload only
     * sends a request when the host is EmbarqueMineralesItemsdActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if( requestCode==REQUEST_NEW_OR_UPDATE) {
            UnidadesMedidas(null, true);
        }
    }
    /**
     * Public listener that starts unit creation; it is not attached to any view in this fragment.
     */
    public View.OnClickListener Liberar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {NewUnidad();}
    };
    /**
     * Title and subtitle stay empty unless the host is EmbarqueMineralesItemsdActivity. The act
     * screen is started without a request code, so returning from it does not reload.
     */
    public View.OnClickListener Acta = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            String CiaDes="",Embc="";
            if(getActivity() instanceof EmbarqueMineralesItemsdActivity)
            {
                EmbarqueMineralesItemsdActivity item = (EmbarqueMineralesItemsdActivity) getActivity();
                CiaDes=item.olBean.getCiaDes();
                // Spaces are removed from OinNum only: OcmNum 120 and OinNum "0 5" give "OL
                // 120-05".
                Embc="OL "+item.olBean.getOcmNum()+"-"+item.olBean.getOinNum().replace(" ","");
            }
            Intent intent = new Intent(getActivity(), EmbarqueMineralesActaActivity.class);
            intent.putExtra("titulo", ""+CiaDes);
            intent.putExtra("subtitulo", ""+Embc);
            startActivity(intent);
        }
    };

    /**
     * Started with REQUEST_NEW_OR_UPDATE, so closing the events screen refreshes the unit list.
     */
    public View.OnClickListener Sucesos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity(), EmbarqueMineralesSucRel.class);
            startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
        }
    };

}
