/*
 * Shows a full-screen photo gallery for one lot code (LteCod), with the photos grouped by
 * container. Loading starts in the constructor: with no container given, the container list is
 * fetched first and a fixed entry with code 0 is placed at its head; with a container given, only
 * that container is used. Each server reply comes back through wsResponse under the method tag
 * given to WS. loadChildList then collects one photo list per container, in the same order as
 * contenedorBeanList, and builds the dialog and adapter only once both lists are the same size.
 * Saving or deleting a photo posts a request, closes the dialog and, on success, rebuilds
 * everything through loadParentList.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.adapters.FotoHeaderAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.PhotoBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class FotosGalleryDialog implements CallbackInterface {

    Context      context;
    Dialog       dialog;
    int          LteCod;

    ContenedorBean contenedorBean;

    /**
     * Counts the photo lists received in the current load round and doubles as the index of the
     * next container to request; it is reset to 0 once the dialog is built.
     */
    int call = 0;

    /**
     * Holds the photo lists in the same order as contenedorBeanList, so index i holds the photos
     * of container i; searchByIdFoto and deleteFoto rely on this match.
     */
    List<List<PhotoBean>>   childList;
    List<ContenedorBean>    contenedorBeanList;
    List<PhotoBean>         photoBeanList;

    ////////////////////////////////////

    FrameLayout             fl_fotosgallery;
    Button                  btn_cancelar;
    RecyclerView            recyclerView;
    FotoHeaderAdapter fotoHeaderAdapter;
    Dialog                  dialogg;
    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;
    /**
     * Container code stored by captureFoto and read by saveFoto to choose the upload path; 0
     * selects the lot-level path.
     */
    int                     contendorSeleccionado;

    ////////////////////////////////////

    public FotosGalleryDialog (Context context, int LteCod, ContenedorBean contenedorBean){
        this.context = context;
        this.LteCod = LteCod;
        this.contenedorBean = contenedorBean;

        // The dialog is not shown here; loadChildList calls load() once every container's photo
        // list has arrived.
        loadParentList();
    }

    public void load (){

        // A new Dialog is created on every call, so each reload after a save or delete builds a
        // fresh window.
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fotosgallery);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The context must be one of these three activities: any other type reaches the
        // ActaActivity cast and throws ClassCastException.
        if (context instanceof AforoActivity) {
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        }
        else if (context instanceof TrasiegoPosEmbActivity) {
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        else {
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Narrow screens lose 100 px and wider ones lose 240 px, e.g. 1080 gives 980 and 1440
        // gives 1200.
        int width = (displayMetrics.widthPixels <= 1080) ? (displayMetrics.widthPixels-100) : (displayMetrics.widthPixels-240);
        int height = displayMetrics.heightPixels;


        int maxHeight = displayMetrics.heightPixels;

        fl_fotosgallery = (FrameLayout)dialog.findViewById(R.id.fl_fotosgallery);
        fl_fotosgallery.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        btn_cancelar = (Button)dialog.findViewById(R.id.btn_cancelar);
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the window; it triggers no reload.
                dialog.dismiss();
            }
        });

        recyclerView = (RecyclerView)dialog.findViewById(R.id.recyclerView);

        // Without a fixed container the list shows all containers, so cap its height
        if(contenedorBean==null){
            // The height is chosen from the screen, e.g. a heightPixels of 1600 gives 800 and 2340
            // gives 1200.
            int maxHeightRV = (displayMetrics.heightPixels < 1800) ? 800 : 1200;
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height= maxHeightRV;
            recyclerView.setLayoutParams(lp);
        }
    }

    public void loadParentList (){

        // Reloads add lists again from scratch, so the old lists are dropped here; otherwise the
        // size check in loadChildList would never match.
        childList = new ArrayList<>();

        if (contenedorBean==null){
            loadContenedores(null, true);
        }
        else{
            contenedorBeanList = new ArrayList<>();
            contenedorBeanList.add(contenedorBean);
            // A single known container is asked for by its own code, so one reply completes the
            // list.
            loadChildList(null, true, contenedorBean.getAleCod(),false);
        }
    }

    public void loadContenedores(JSONArray data, boolean blnGetData){
        if(blnGetData){
            // Only issues the request; the reply comes back through wsResponse under the
            // "loadContenedores" tag and re-enters here with blnGetData false.
            new WS(context, "GET", "olcontenedor" + "/" + LteCod, "", FotosGalleryDialog.this, "loadContenedores");
        }else
        {
            try {
                contenedorBeanList = new ArrayList<>();

                // Entry with code 0 placed at index 0; it receives the lot-wide photos, and
                // deleteFoto and saveFoto send code 0 to the lot-level paths.
                ContenedorBean Bean = new ContenedorBean(0, "", "", "SANIPES", "0", "", "", "", "", null, false);
                contenedorBeanList.add(Bean);

                for(int i = 0; i < data.length(); i++){


                    String sacos = "";
                    // A JSON null arrives from getString as the text "null", which is stored as
                    // "0".
                    String sacos_ = data.getJSONObject(i).getString("sacos");
                    if ("null".equals(sacos_)){
                        sacos = "0";
                    }else{
                        sacos = data.getJSONObject(i).getString("sacos");
                    }
                    ContenedorBean ContenedorBean = new ContenedorBean(
                            data.getJSONObject(i).getInt("AleCod"),         // int    AleCod
                            data.getJSONObject(i).getString("OriCod"),      // String OriCod
                            data.getJSONObject(i).getString("AleTipCod"),   // String AleTip
                            data.getJSONObject(i).getString("AleNum"),      // String AleNum
                            data.getJSONObject(i).getString("AlePso"),      // String AlePso
                            sacos,
                            data.getJSONObject(i).getString("tarjado"),     // String tarjado
                            data.getJSONObject(i).getString("precintado"),  // String precintado
                            null,
                            null,
                            false);                                                            // boolean

                    contenedorBeanList.add(ContenedorBean);
                }

                // The first request uses the lot-wide path, so its photos fill slot 0, the code-0
                // entry; the code of get(0) is not used in that path.
                loadChildList(null, true, contenedorBeanList.get(0).getAleCod(), true);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * With blnGetData true it only sends a request, lot-wide or for AleCod_; with false it parses
     * a reply that wsResponse passes in with AleCod_ -1, which is not read.
     */
    public void loadChildList (JSONArray data, boolean blnGetData, int AleCod_, boolean blnLoadAllContedores) {

        if (blnGetData){
            if (blnLoadAllContedores){
                new WS(context, "GET", "ol" + "/" + LteCod + "/foto", null, FotosGalleryDialog.this, "loadChildList");
            }
            else{
                new WS(context, "GET", "ol" + "/" + LteCod + "/foto/" + AleCod_, null, FotosGalleryDialog.this, "loadChildList");
            }
        }
        else{

           try {

               // A new list per reply, appended in arrival order; the next request is only sent
               // after this reply is parsed, so the order matches the containers.
               photoBeanList = new ArrayList<>();
               for (int i = 0; i < data.length(); i++) {
                   PhotoBean photoBean = new PhotoBean(
                           data.getJSONObject(i).getString("id"),     // String id,
                           data.getJSONObject(i).getString("name")    // String name
                   );
                   photoBeanList.add(photoBean);
               }
               childList.add(photoBeanList);

               call++;

               // Request the photos of the next container until every container has its list
               if (call < contenedorBeanList.size()) {
                   // Example with three containers: the reply for slot 0 sets call to 1 and
                   // requests container 1; the reply for slot 1 requests container 2; the third
                   // reply sets call to 3, which is not below 3, so nothing more is sent.
                   loadChildList(null, true, contenedorBeanList.get(call).getAleCod(),false);
               }
               // While lists are still missing the dialog is not built; if a request fails,
               // wsResponse shows an error instead and no dialog appears.
               if (childList.size()!=contenedorBeanList.size()){
                   return;
               }

               // load() must come first because it creates the dialog and assigns recyclerView,
               // which the adapter setup uses.
               load();
               call = 0;

               fotoHeaderAdapter = new FotoHeaderAdapter(context, contenedorBeanList, childList);
               recyclerView.setLayoutManager(new LinearLayoutManager(context));
               recyclerView.setAdapter(fotoHeaderAdapter);


               // A blank or "null" focus position is replaced with "0" so that the parse below
               // gets a number.
               if (CompleBean.getFocusFoto().trim().equals("") || CompleBean.getFocusFoto().trim().equals(" ") || CompleBean.getFocusFoto().trim().equals("null") || CompleBean.getFocusFoto().trim().equals(null)){
                   CompleBean.setFocusFoto("0");
               }
           }
           catch (Exception ex){
               ex.printStackTrace();
               return;
           }

           try {

               // A focus value that is not an integer makes the parse throw, and the scroll is
               // then skipped without notice.
               recyclerView.smoothScrollToPosition(Integer.parseInt(CompleBean.getFocusFoto().toString().trim()));
           }catch (Exception e){
           }

        }
    }

    @Override
    public void wsResponse (JSONObject response, String method){
        try{
            if (method.equals("loadContenedores")){
                if (response.getInt("status")==0){
                    loadContenedores(response.getJSONArray("data"), false);
                }
                else{
                    new MsgDialog (context, "error", response.getString("msg"), false);
                }
            }
            else if (method.equals("loadChildList")){
                if (response.getInt("status")==0){
                    loadChildList(response.getJSONArray("data"), false,-1,false);
                }
                else{
                    new MsgDialog (context, "error", response.getString("msg"), false);
                }
            }
            else if (method.equals("deleteFoto")){
                if (response.getInt("status")==0){
                    // deleteFoto and saveFoto have already closed the dialog, so a successful
                    // reply rebuilds the data and shows a new dialog.
                    loadParentList();
                }
                else{
                    new MsgDialog (context, "error", response.getString("msg"), false);
                }
            }
            else if (method.equals("saveFoto")){
                if (response.getInt("status")==0){
                    loadParentList();
                }
                else{
                    new MsgDialog (context, "error", response.getString("msg"), false);
                }
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void deleteFoto(String idFoto){
        // Gets the index of the container whose photo list holds the photo; that index picks the
        // container code for the delete path.
        int index = searchByIdFoto(idFoto);
        String tem="";
        // Slot 0 with code 0 is the lot-wide entry, so its photos are deleted through the path
        // without a container code.
        if (index==0 && contenedorBeanList.get(index).getAleCod()==0){
             tem = ""+contenedorBeanList.get(index).getAleCod();
            new WS(context, "POST", "ol" + "/" + LteCod + "/foto/eliminar/" + idFoto, null, FotosGalleryDialog.this, "deleteFoto");
            dialog.dismiss();

        }else {
            int AleCod = contenedorBeanList.get(index).getAleCod();
            new WS(context, "POST", "ol" + "/" + LteCod + "/foto/" + AleCod + "/eliminar/" + idFoto, null, FotosGalleryDialog.this, "deleteFoto");
            dialog.dismiss();
        }



    }

    public void captureFoto (int AleCod) {
        contendorSeleccionado = AleCod;
        // The code stored here is read later by saveFoto; setCameraOutEventInterface must have
        // been called first, or this line throws NullPointerException.
        cameraOutEventInterface.GetTakingPicture();
    }

    public void saveFoto (String base64_) {
        try{
            if (contendorSeleccionado==0){
                JSONObject body = new JSONObject()
                        .put("data", "data:image/jpeg;base64," + base64_);

                // Code 0 uploads to the lot as a whole; any other code goes into that container's
                // path below.
                new WS(context, "POST", "ol" + "/" + LteCod + "/foto", body.toString(), FotosGalleryDialog.this, "saveFoto");

                dialog.dismiss();
            }else{
                JSONObject body = new JSONObject()
                        .put("data", "data:image/jpeg;base64," + base64_);

                new WS(context, "POST", "ol" + "/" + LteCod + "/foto/"+contendorSeleccionado, body.toString(), FotosGalleryDialog.this, "saveFoto");

                dialog.dismiss();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the container index, not the photo's position, of the first list that holds a photo
     * with this id, or -1 when no list does.
     */
    public int searchByIdFoto(String idFoto_){
        for (int i = 0; i < childList.size(); i++) {

            for (int j = 0; j < childList.get(i).size(); j++) {

                PhotoBean photoBean_ = childList.get(i).get(j);

                if (photoBean_.getId().equals(idFoto_)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CameraInEventInterface getCameraInEventInterface() {
        return cameraInEventInterface;
    }

    public void setCameraOutEventInterface(CameraOutEventInterface cameraOutEventInterface) {
        this.cameraOutEventInterface = cameraOutEventInterface;
    }

    public void loading () {
        ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialogg = new Dialog(context);
        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogg.setContentView(R.layout.dialog_loading);
        dialogg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogg.show();
        dialogg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
