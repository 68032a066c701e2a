/*
 * Shows the photos of an empty-container record as one flat list, using the activity's static
 * olBean for the lot and record codes. The constructor calls loadParentList, which posts rumasBean
 * with blanked photo fields to fetch the photos. The reply comes back through wsResponse and is
 * filtered into childList before load() builds the dialog. saveFoto and deleteFoto post to the
 * same add endpoint, with FotEst "1" or "0", and close the dialog. On success, a new reload shows
 * the list again. rumasBean is the shared request body that each fetch and save changes in place.
 * Each request is sent only when the context is an ActaContenedoresVaciosActivity.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.adapters.FotoHeaderContVacioAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.FotoContVacioBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.ActaContenedoresContVaciosFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class FotosGalleryDialogCVacio implements CallbackInterface {

    Context      context;
    Dialog       dialog;
    /**
     * Stored from the constructor, but the request paths take the lot code from olBean instead.
     */
    int          rumCod;

    /**
     * Reused as the body of both the fetch and the save requests, so its fields are overwritten
     * each time.
     */
    FotoContVacioBean rumasBean;

    int call = 0;

    /**
     * Photos that pass the path and FotEst filter, in reply order; the adapter and searchByIdFoto
     * read them by position.
     */
    List<FotoContVacioBean> childList;


    ////////////////////////////////////

    FrameLayout             fl_fotosgallery;
    Button                  btn_cancelar;
    RecyclerView            recyclerView;
    FotoHeaderContVacioAdapter fotoHeaderAdapter;
    Dialog                  dialogg;
    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;
    int                     contendorSeleccionado;

    ////////////////////////////////////

    public FotosGalleryDialogCVacio (Context context, int rumCod, FotoContVacioBean rumaBean){

        this.context = context;
        this.rumCod = rumCod;
        this.rumasBean = rumaBean;
        // Requires a non-null rumaBean, because the fetch sets fields on it before building the
        // request.
        loadParentList();
    }

    public void load (){

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fotosgallery);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog ignores back presses and outside touches, so it closes only through Cancel, a
        // save or a delete.
        dialog.setCancelable(false);
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // With any other context the metrics stay at zero, and the width below falls to -100.
        if (context instanceof ActaContenedoresVaciosActivity) {
            ((ActaContenedoresVaciosActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Narrow screens lose 100 px and wider ones lose 240 px, e.g. 720 gives 620 and 1440 gives
        // 1200.
        int width = (displayMetrics.widthPixels <= 1080) ? (displayMetrics.widthPixels-100) : (displayMetrics.widthPixels-240);
        int height = displayMetrics.heightPixels;


        int maxHeight = displayMetrics.heightPixels;

        fl_fotosgallery = (FrameLayout)dialog.findViewById(R.id.fl_fotosgallery);
        fl_fotosgallery.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        btn_cancelar = (Button)dialog.findViewById(R.id.btn_cancelar);
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restore the container list of the current fragment before closing
                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity)context;
                if ( activity.getCurrentFragment()  instanceof ActaContenedoresContVaciosFragment){
                    ActaContenedoresContVaciosFragment fragment = (ActaContenedoresContVaciosFragment)activity.getCurrentFragment();

                    // The fragment's views are static fields, so they are changed through the
                    // class; the list becomes visible again and the second container view is
                    // hidden before reloadUI refreshes it.
                    ActaContenedoresContVaciosFragment.linearLayout.setVisibility(View.VISIBLE);
                    ActaContenedoresContVaciosFragment.ll_contenedor2.setVisibility(View.GONE);
                    fragment.reloadUI(null, true);
                }

                dialog.dismiss();
            }
        });

        recyclerView = (RecyclerView)dialog.findViewById(R.id.recyclerView);

        if(rumasBean==null){
            // The height is chosen from the screen, e.g. a heightPixels of 1280 gives 800 and 1920
            // gives 1200.
            int maxHeightRV = (displayMetrics.heightPixels < 1800) ? 800 : 1200;
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height= maxHeightRV;
            recyclerView.setLayoutParams(lp);
        }
    }

    public void loadParentList (){

        // Each reload starts with an empty list, so replies do not pile up.
        childList = new ArrayList<>();
        if (context instanceof ActaContenedoresVaciosActivity) {
            ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity)context;
            // The lot code is parsed from olBean's text; a value that is not numeric throws
            // NumberFormatException here.
            loadChildList(null, true, Integer.parseInt( ActaContenedoresVaciosActivity.olBean.getLteCod() ),false);
        }


    }

    /**
     * With blnGetData true it posts the fetch request; with false it parses the reply array.
     * LteCod_ and blnLoadAllContedores are not read in either branch.
     */
    public void loadChildList (JSONArray data, boolean blnGetData, int LteCod_, boolean blnLoadAllContedores) {

        if (blnGetData){

            if (context instanceof ActaContenedoresVaciosActivity) {
                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity)context;
                // AdeCod comes from olBean, and the photo fields are blanked with FotEst "0" so
                // the bean serves as a query body.
                rumasBean.setAdeCod(""+ActaContenedoresVaciosActivity.olBean.getAdeCod() );
                rumasBean.setFotEst("0");
                rumasBean.setOriCod ( "");
                rumasBean.setAleFotCod(  "" );
                rumasBean.setFotRut( "" );
                String json = new Gson().toJson( rumasBean );
                // The reply comes back through wsResponse under the "loadChildList" tag and
                // re-enters this method with blnGetData false.
                new WS(this.context, "POST", "acv"+"/"+ ActaContenedoresVaciosActivity.olBean.getLteCod() + "/contenedor/fot" , json, FotosGalleryDialogCVacio.this, "loadChildList");
            }

            }
        else{

           try {

               for (int i = 0; i < data.length(); i++) {
                   FotoContVacioBean rumoBean = new FotoContVacioBean();
                   rumoBean.setFotRut( data.getJSONObject(i).getString("FotRut"));
                   rumoBean.setFotEst( data.getJSONObject(i).getString("FotEst"));
                   rumoBean.setOriCod( data.getJSONObject(i).getString("OriCod"));
                   rumoBean.setAdeCod( data.getJSONObject(i).getString("AdeCod"));
                   rumoBean.setAleFotCod( data.getJSONObject(i).getString("AleFotCod"));
                   rumoBean.setAleCod( data.getJSONObject(i).getString("AleCod"));
                   // Only active photos that have a path are shown
                   if (data.getJSONObject(i).getString("FotRut").toString().length() > 0 && data.getJSONObject(i).getInt("FotEst")>0 ) {
                       childList.add(rumoBean);
                   }
               }
               // load() must run before the adapter is set, because it creates the dialog and
               // assigns recyclerView.
               load();

               fotoHeaderAdapter = new FotoHeaderContVacioAdapter(context, rumasBean, childList);
               recyclerView.setLayoutManager(new LinearLayoutManager(context));
               recyclerView.setAdapter(fotoHeaderAdapter);

               try {
                   if (CompleBean.getFocusFoto().trim().equals("") || CompleBean.getFocusFoto().trim().equals(" ") || CompleBean.getFocusFoto().trim().equals("null") || CompleBean.getFocusFoto().trim().equals(null)){
                       CompleBean.setFocusFoto("0");
                   }
               }catch (Exception e){
                   // If reading the focus value throws, for example because it is null, the
                   // position falls back to "0".
                   CompleBean.setFocusFoto("0");
               }

               try {
                   // A focus value that is not an integer is only logged, and the list stays at
                   // its top.
                   recyclerView.smoothScrollToPosition(Integer.parseInt(CompleBean.getFocusFoto().toString().trim()));
               }catch (Exception e){
                   e.printStackTrace();
               }

           }
           catch (Exception ex){
               ex.printStackTrace();
               return;
           }


        }
    }

    @Override
    public void wsResponse (JSONObject response, String method){
        try{
             if (method.equals("loadChildList")){
                if (response.getInt("status")==0){
                    loadChildList(response.getJSONArray("data"), false,-1,false);
                }
                else{
                    new MsgDialog (context, "error", response.getString("msg"), false);
                }
            }
            else if (method.equals("deleteFoto")){
                if (response.getInt("status")==0){
                    // The dialog was closed by deleteFoto or saveFoto, so a successful reply
                    // fetches the list again and builds a new dialog.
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

    public void deleteFoto(FotoContVacioBean fotoContVacioBean ){

        try{
            // Deleting means posting the photo back with FotEst "0" to the add endpoint; the next
            // fetch then filters it out.
            fotoContVacioBean.setFotEst("0");
            String json = new Gson().toJson( fotoContVacioBean );

            if (context instanceof ActaContenedoresVaciosActivity) {
                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity)context;

                new WS(this.context, "POST", "acv"+"/"+ ActaContenedoresVaciosActivity.olBean.getLteCod() + "/contenedor/fot/add" , json, FotosGalleryDialogCVacio.this, "deleteFoto");
            }
            // The dialog closes even when no request was sent because the context is not the
            // expected activity.
            dialog.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void captureFoto (int AleCod) {
        contendorSeleccionado = AleCod;
        // setCameraOutEventInterface must have been called first, or this throws
        // NullPointerException.
        cameraOutEventInterface.GetTakingPicture();
    }

    public void saveFoto (String base64_) {
        try{

            Log.w("FOTO ", " ADD :::::::");
            // The picture is sent as a JPEG data URI in FotRut, marked active with FotEst "1" and
            // sent with AleFotCod "0".
            rumasBean.setFotRut( "data:image/jpeg;base64," + base64_);
            rumasBean.setFotEst( "1");
            rumasBean.setAleFotCod( "0");

            String json = new Gson().toJson( rumasBean );

            if (context instanceof ActaContenedoresVaciosActivity) {
                ActaContenedoresVaciosActivity activity = (ActaContenedoresVaciosActivity)context;

                new WS(this.context, "POST", "acv"+"/"+ ActaContenedoresVaciosActivity.olBean.getLteCod() + "/contenedor/fot/add" , json, FotosGalleryDialogCVacio.this, "saveFoto");
            }

            dialog.dismiss();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the position of the first photo whose AdeCod equals the argument, or -1 if no photo
     * matches.
     */
    public int searchByIdFoto(String idFoto_){
        for (int i = 0; i < childList.size(); i++) {

                FotoContVacioBean photoBean = childList.get(i);

                if (photoBean.getAdeCod().equals(idFoto_)) {
                    return i;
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
