/*
 * Shows the "rumas" of the host activity's current order in a list and lets the user add, search,
 * update, close or delete them and attach photos. Every server action goes through WS with a
 * request-code string. The reply comes back to wsResponse, which branches on that same string and
 * usually calls reloadGrid again to rebuild olList and the adapter. UpdateFromAdapter stores the
 * edited row in cpos/crb so the matching reply can patch or drop it. takePicture stores the target
 * file in cameraPath before launching the camera or gallery, and onActivityResult reads it back.
 */
package pe.elmelix.mineral.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.adapters.RumaAdapterv2;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogV2;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so each WS request started here is answered through wsResponse, and
 * OnClickListener for the add and search buttons wired in onCreateView.
 */
public class CtrlProdRumasTabRumasFragment extends Fragment implements CallbackInterface, View.OnClickListener {

    public static final String TAG_FRAGMENT = "TabRumas";
    /**
     * Shared by every caller of singleInstance, so the list, pending row and camera path live in
     * one object.
     */
    static CtrlProdRumasTabRumasFragment fragment;
    FrameLayout frameLayout;
    ControlProduccionRumasActivity activity;
    RumaAdapterv2 adapter;

    ListView lv_ol;
    ImageView notfound;
    List<RumasBean> olList;
    Utils utils;
    TextInputEditText et_num_ruma_search;
    ImageButton ic_add,ic_search;
    /**
     * Position and bean of the row last passed to UpdateFromAdapter. -1 and null mean nothing is
     * pending; the UpdateRumas and DeleteRumas replies use them and then reset them.
     */
    int cpos=-1;
    RumasBean crb=null;
    /**
     * Confirmation dialog from UpdateFromAdapter. addOrUpdateRumas dismisses it before sending, so
     * confirming closes it.
     */
    ConfirmDialog d;

    int counter = -1;

    /**
     * Created by takePicture; onActivityResult hands the captured photo to it, so a photo result
     * expects takePicture to have run first.
     */
    public FotosGalleryDialogV2 fotosGalleryDialog;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Path of the image file the capture should write. It is set just before
     * startActivityForResult and read when the result arrives.
     */
    private String cameraPath=null;
    private String imageString = "";




    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CtrlProdRumasTabRumasFragment singleInstance(){
        if(fragment == null){
            fragment = new CtrlProdRumasTabRumasFragment();
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 100 with RESULT_OK are handled. A cancelled capture leaves
        // imageString and the dialog untouched.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                /* Agregando la imagen al dispositivo */
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // Gives CameraUtil both the stored file path and the returned intent, so it can
                // build the photo from either source.
                BECamera camProc =
                        CameraUtil.CameraProcess(getActivity().getApplicationContext(), cameraPath, data);

                // Only a photo CameraUtil reports as valid is serialized and saved through the
                // gallery dialog.
                if(camProc.isValidPhoto()){
                    imageString = camProc.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_produccion_rumas_tab_rumas, container, false);
        activity = (ControlProduccionRumasActivity) getActivity();
        frameLayout = (FrameLayout) view.findViewById(R.id.f_prod_tab_rumas);
        lv_ol = (ListView) view.findViewById(R.id.lv_ol);
        et_num_ruma_search = (TextInputEditText) view.findViewById(R.id.et_num_ruma_search);
        utils = new Utils(getActivity());
        ic_add=(ImageButton) view.findViewById(R.id.ic_add);
        ic_search=(ImageButton) view.findViewById(R.id.ic_search);
        ic_add.setOnClickListener(this);
        ic_search.setOnClickListener(this);
        CompleBean.setFiltro(7);
        olList = new ArrayList<>();

        // First load always goes to the server. The list stays empty until the "reloadGrid" reply
        // arrives.
        reloadGrid(null, true, false);
        return view;
    }

    /**
     * Has two modes. With isCallWS true, data is ignored and a request is sent; its reply calls
     * this method again with isCallWS false and the received array. With isCallWS false, the list
     * is rebuilt from data, filtered by description when isSearch is true.
     */
    public void reloadGrid(JSONArray data, boolean isCallWS,boolean isSearch){


        if(isCallWS){
            // The query carries only the order's DotEmiCod and OcmNum with an empty description,
            // so the server returns all rows of the order. Searching narrows them on the client.
            String quey = new Gson().toJson(new RumasBean(activity.olBean.getDotEmiCod(),activity.olBean.getOcmNum(),""));
            new WS(getActivity(),"POST","rum", quey,this,"reloadGrid");
        }else{
            try{
                // Clears the old rows and detaches the adapter first, so the ListView never shows
                // a stale list while it is rebuilt.
                olList.clear();
                adapter = null;
                lv_ol.setAdapter(null);
                lv_ol.deferNotifyDataSetChanged();
                if(data != null){
                    // The filter text is read when the reply is processed, not when search was
                    // tapped, so edits made while waiting take effect.
                    String filtro=et_num_ruma_search.getText().toString();
                    for(int i=0;i<data.length();i++){
                        int state = data.getJSONObject(i).getInt("RumPrdEst");
                        // Rows with RumPrdEst 0 or below are never shown. For example, states 0, 1
                        // and 3 give two visible rows.
                        if(state>0){
                            if(isSearch){
                                Log.d("Info Filtro: ",(filtro));
                                Log.d("Info Descripcion: ",data.getJSONObject(i).getString("RumDes"));
                                // Case-insensitive substring match on RumDes. For example, filter
                                // "A1" keeps "ruma a12". An empty filter would keep every row.
                                if(data.getJSONObject(i).getString("RumDes").toLowerCase().contains(filtro.toLowerCase())){
                                    RumasBean rumasBean = new RumasBean(data.getJSONObject(i).getString("OriCod").trim(),
                                            data.getJSONObject(i).getString("DotEmiCod").trim(),
                                            data.getJSONObject(i).getInt("OcmNum"),
                                            data.getJSONObject(i).getInt("RumCod"),
                                            data.getJSONObject(i).getString("RumDes").trim(),
                                            data.getJSONObject(i).getString("RumCldCod").trim(),
                                            data.getJSONObject(i).getString("RumFehPrd").trim(),
                                            data.getJSONObject(i).getString("RumTipMue").trim(),
                                            data.getJSONObject(i).getString("RumPlnMue").trim(),
                                            data.getJSONObject(i).getInt("RumPrdEst")
                                    );
                                    // RumTipAna is not a constructor argument, so it is set
                                    // afterwards. The non-search branch repeats the same mapping.
                                    rumasBean.setRumTipAna(data.getJSONObject(i).getString("RumTipAna").trim());
                                    Log.d("Info", new Gson().toJson(rumasBean));
                                    olList.add(rumasBean);
                                }
                            }else{
                                RumasBean rumasBean = new RumasBean(data.getJSONObject(i).getString("OriCod").trim(),
                                        data.getJSONObject(i).getString("DotEmiCod").trim(),
                                        data.getJSONObject(i).getInt("OcmNum"),
                                        data.getJSONObject(i).getInt("RumCod"),
                                        data.getJSONObject(i).getString("RumDes").trim(),
                                        data.getJSONObject(i).getString("RumCldCod").trim(),
                                        data.getJSONObject(i).getString("RumFehPrd").trim(),
                                        data.getJSONObject(i).getString("RumTipMue").trim(),
                                        data.getJSONObject(i).getString("RumPlnMue").trim(),
                                        data.getJSONObject(i).getInt("RumPrdEst")
                                );
                                rumasBean.setRumTipAna(data.getJSONObject(i).getString("RumTipAna").trim());
                                Log.d("Info", new Gson().toJson(rumasBean));
                                olList.add(rumasBean);
                            }

                        }
                    }
                }
                // With no rows, any previous placeholder image is removed and a fresh one is
                // added, so only one shows at a time.
                if(olList.size() == 0){
                    if(notfound != null) frameLayout.removeView(notfound);
                    notfound = utils.imageNotFound(false);
                    frameLayout.addView(notfound);
                }else{
                    if(notfound != null) frameLayout.removeView(notfound);
                    // The adapter receives this fragment; its public UpdateFromAdapter and
                    // takePicture methods take a row position or bean.
                    adapter = new RumaAdapterv2(this, olList, utils, activity.olBean.getOcmTipCod(),activity.ArrayCalidad);
                    lv_ol.setAdapter(adapter);
                    lv_ol.deferNotifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * A value containing "T00:00:00" is returned with every occurrence of that text removed. Any
     * other value is returned unchanged.
     */
    private String parsearFecha(String fehaSistema) {
        if (fehaSistema.indexOf("T00:00:00")>-1)
            fehaSistema= fehaSistema.replaceAll("T00:00:00","");


        return fehaSistema;
    }
    /**
     * Each request code is checked in its own if block, and a reply matches at most one. Status 0
     * means success; otherwise the server's "msg" is shown in an error dialog. Any exception,
     * including a missing JSON key, is only printed.
     */
    @Override
    public void wsResponse(JSONObject jsonObject, String requestCode) {

        try{
            if (requestCode.equals("reloadGrid")) {
                if(jsonObject.getInt("status") == 0){
                    JSONArray data = jsonObject.getJSONArray("data");
                    reloadGrid(data, false,false);
                    System.out.print(data.toString());
                }else{
                    new MsgDialog(getActivity(),"error",jsonObject.getString("msg"),false);
                }
            }
            if(requestCode.equals("UpdateRumas")){
                if(jsonObject.getInt("status") == 0){
                    // The local row is replaced only when the reply text contains the success
                    // phrase. The list is not reloaded from the server here.
                    if (jsonObject.getString("data").indexOf("Ruma actualizada correctamente") > -1) {
                        if (jsonObject.getInt("status") == 0) {
                            if (cpos != -1 && crb!=null) {
                                olList.set(cpos, crb);
                                cpos = -1;
                                crb = null;
                            }
                        } else {
                            new MsgDialog(getActivity(), "error", jsonObject.getString("msg"), false);
                        }
                        Toast.makeText(getActivity(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    new MsgDialog(getActivity(),"error", jsonObject.getString("msg"),false);
                }
            }
            if(requestCode.equals("NewRumas")){
                if(jsonObject.getInt("status") == 0){
                    // The reply data must contain "&". The text after the first "&" is shown, so
                    // "id&message" shows "message". Without "&", indexing [1] throws and the catch
                    // below swallows it.
                    String dat = jsonObject.getString("data").split("&")[1];
                    Toast.makeText(getActivity(), dat, Toast.LENGTH_SHORT).show();
                    reloadGrid(null,true,false);
                }else{
                    new MsgDialog(getActivity(),"error", jsonObject.getString("msg"),false);
                }
            }
            if(requestCode.equals("CloseRumas")){
                if(jsonObject.getInt("status") == 0){
                    Toast.makeText(getActivity(), "Ruma cerrada correctamente", Toast.LENGTH_SHORT).show();
                    reloadGrid(null,true,false);
                }else{
                    new MsgDialog(getActivity(),"error", jsonObject.getString("msg"),false);
                }
            }
            if(requestCode.equals("DeleteRumas")){
                if(jsonObject.getInt("status") == 0){
                    String data = jsonObject.getString("data");
                    // Success is recognised only by this exact text, trailing period included. Any
                    // other text is shown as an error.
                    if(!data.equals("Ruma actualizada correctamente.")){
                        new MsgDialog(getActivity(),"error", data,false);
                    }else{
                        Toast.makeText(getActivity(), "Ruma eliminada correctamente", Toast.LENGTH_SHORT).show();
                        // The pending row is dropped locally, but the list is fetched again in
                        // both branches.
                        if(cpos != -1 && crb !=null){
                            olList.remove(cpos);
                            cpos = -1;
                            crb = null;
                            reloadGrid(null,true,false);
                        }else{
                            reloadGrid(null,true,false);
                        }
                    }
                }else{
                    new MsgDialog(getActivity(),"error", jsonObject.getString("msg"),false);
                }
            }
            // Same server data as "reloadGrid", but rebuilt with isSearch true so the description
            // filter applies.
            if(requestCode.equals("SearchGrid")){
                if(jsonObject.getInt("status") == 0){
                    JSONArray data = jsonObject.getJSONArray("data");
                    reloadGrid(data, false,true);
                    System.out.print(data.toString());
                }else{
                    new MsgDialog(getActivity(),"error",jsonObject.getString("msg"),false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ic_add:
                // An empty description shows an error whose button only closes the dialog.
                // Otherwise the text becomes the new ruma's description and the field is cleared
                // at once, before the reply arrives.
                if(et_num_ruma_search.getText().toString().isEmpty()){
                    final MsgDialog msgDialog = new MsgDialog(getActivity(),"error",getString(R.string.error_rumas_empty_ruma_des),false);
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msgDialog.dialog.dismiss();
                        }
                    });
                }else{
                    addOrUpdateRumas(new RumasBean(activity.olBean.getDotEmiCod(),activity.olBean.getOcmNum(),et_num_ruma_search.getText().toString()),"NewRumas");

                    et_num_ruma_search.setText("");
                }

                break;
            case R.id.ic_search:
                // An empty search box reloads everything unfiltered. Text in the box requests all
                // rows under "SearchGrid" and filters them on arrival.
                boolean isSearcheable= !(et_num_ruma_search.getText().toString().isEmpty());
                if(!isSearcheable){
                    reloadGrid(null,true,false);
                }else{
                    String quey = new Gson().toJson(new RumasBean(activity.olBean.getDotEmiCod(),activity.olBean.getOcmNum(),""));
                    new WS(getActivity(),"POST","rum", quey,this,"SearchGrid");
                }
                break;

        }
    }

    /**
     * Fills a missing or empty production date with a fixed default before sending. Every action
     * posts to "rum/add", and only the type string tells the replies apart in wsResponse.
     */
    public void addOrUpdateRumas(RumasBean item,String type){
        if(item.getRumFehPrd()==null || item.getRumFehPrd().isEmpty())
        {
            item.setRumFehPrd("01/01/1990");
        }
        if(d != null) d.dismiss();
        String quey = new Gson().toJson(item);
        new WS(getActivity(),"POST","rum/add", quey,this,type);
    }

    /**
     * Stores position and bean before any dialog, so they stay set even if the user never
     * confirms. State 3 asks before closing, state 0 asks before deleting, and any other state
     * sends an update immediately.
     */
    public void UpdateFromAdapter(int position,final RumasBean item){
        cpos = position;
        crb = item;
        if(item.getRumPrdEst() == 3){
            d = new ConfirmDialog(getActivity(), "Desea Cerrar la Ruma?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOrUpdateRumas(item,"CloseRumas");
                }
            });
            d.show();
        }else if(item.getRumPrdEst() == 0){
            d = new ConfirmDialog(getActivity(), "Desea Eliminar la Ruma?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOrUpdateRumas(item,"DeleteRumas");
                }
            });
            d.show();
        }else{
            d = null;
            addOrUpdateRumas(item,"UpdateRumas");

        }
    }

    /**
     * Only builds the gallery dialog and registers the capture callback. The camera or gallery
     * starts when the dialog calls GetTakingPicture.
     */
    public void takePicture(final RumasBean item) {
        fotosGalleryDialog = new FotosGalleryDialogV2(getActivity(), item.getRumCod(),item);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                Intent photoCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if(Build.VERSION.SDK_INT>=23) {
                    // On API 23 and above, nothing is launched if no app handles
                    // ACTION_IMAGE_CAPTURE or the image file could not be prepared.
                    if (photoCameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        Uri photoURI = null;
                        if (photoFile != null) {
                            try {
                                // The authority string must match the FileProvider declared for
                                // the app, or getUriForFile throws. It uses the file prepared
                                // above, so the camera writes to the same path as cameraPath.
                                photoURI = FileProvider.getUriForFile(getActivity(), "pe.elmelix.mineral.provider", photoFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The pick intent opens the external image gallery. The capture intent
                            // writes into the prepared file when a content URI was obtained.
                            Intent Gal = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Intent Cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (photoURI != null) {
                                Cam.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            }

                            // Adds one package-pinned copy per app that handles each intent,
                            // gallery apps first and camera apps last. The last entry becomes the
                            // chooser's main intent and the rest are shown beside it. For example,
                            // two gallery apps and one camera app give three entries, and the
                            // camera one is the main intent.
                            List<Intent> Intents = new ArrayList<Intent>();
                            Intents = addIntentsToList(getActivity().getApplicationContext(), Intents, Gal);
                            Intents = addIntentsToList(getActivity().getApplicationContext(), Intents, Cam);

                            if (Intents.size() > 0) {
                                photoCameraIntent = Intent.createChooser(Intents.remove(Intents.size() - 1), "Galería de Fotos");
                                photoCameraIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, Intents.toArray(new Parcelable[]{}));

                            }
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1", " File ::" + cameraPath);
                            startActivityForResult(photoCameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }else{
                    // Below API 23, CameraUtil supplies both the intent and the path the result is
                    // later read from.
                    BECamera beCamera = CameraUtil.getPickImageIntent(getActivity(), "");
                    cameraPath = beCamera.getPath();
                    startActivityForResult(beCamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /*
    * Crea en DCIM/Camera/SGS un archivo de imagen nombrado con la fecha y hora,
    * guarda su ruta en cameraPath y lo devuelve
    * */
    private File createImageFile() throws IOException {


        // Ensures the DCIM/Camera/SGS directory exists. The image file itself is not created here;
        // the capturing app writes it at this path.
        File imgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        imgFile.mkdirs();
        File image = null;
        File files;

        try {
            // Names the file with a 14-digit second-resolution timestamp, so two calls within the
            // same second produce the same path.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            cameraPath = imgFile.getPath() + "/" + timeStamp + ".jpg";
            files = new File(Uri.parse(cameraPath).toString());
            image = files;
        }catch (Exception e){
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Appends to and returns the same list it receives. It adds one entry per activity that
     * resolves the intent, and none when nothing resolves.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Clears the pending row so a reply arriving after destruction does not patch or remove a
        // row by an old position.
        cpos = -1;
        crb = null;
        super.onDestroy();
    }
}
