/*
 * Shows a full-screen dialog listing the photo attachments of one record and lets the user add or
 * remove them through web service calls. Construction posts the given bean to the attachment list
 * endpoint. The reply reaches wsResponse, which hands the data array to loadChildList, and only
 * then is the dialog built and the list adapter attached. Saving and deleting post to the add
 * endpoint, close the dialog and, on a status 0 reply, rerun the whole load so a fresh dialog
 * opens. Closing with the cancel button can first download listed photos into a shared camera
 * folder for the hosting activity.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.adapters.FotoHeaderMineralesAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so WS can report each reply through wsResponse, tagged with the
 * method name given when the request was sent.
 */
public class FotosGalleryDialogMinerales implements CallbackInterface {

    public Button btn_cancelar;

    Dialog dialog, dialogg;
    int rumCod;
    MineralesFotosBean rumasBean;

    Context context;
    RecyclerView recyclerView;

    int call = 0;
    FotoHeaderMineralesAdapter fotoHeaderAdapter;
    /**
     * Photos shown in the list. loadParentList resets it to empty and loadChildList fills it with
     * only the entries whose ArcUrl is not empty. The download loop in the cancel handler also
     * reads it.
     */
    List<MineralesFotosBean> childList;
    FrameLayout fl_fotosgallery;

    /**
     * Set by captureFoto to the container index it was called with.
     */
    int contendorSeleccionado;
    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;



    /**
     * Starts the remote fetch at once, so the dialog appears only after the list reply arrives.
     * The bean is kept for saveFoto and for each reload.
     */
    public FotosGalleryDialogMinerales(Context context, int rumCod, MineralesFotosBean rumasBean) {
        this.context = context;
        this.rumCod = rumCod;
        this.rumasBean = rumasBean;
        loadParentList(rumasBean);
    }

    /**
     * Called from loadChildList after parsing, so each successful reload creates a new Dialog in
     * the same field.
     */
    public void load() {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fotosmine);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Neither outside touches nor back close it; closing is left to the cancel button and to
        // saveFoto and deleteFoto, which dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        // Metrics are read from the Activity window. For a context that is not an Activity
        // widthPixels and heightPixels stay 0.
        DisplayMetrics metrics = new DisplayMetrics();
        if(context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // Leaves a margin that grows on wider screens: a 1080 px wide screen gives 980, a 1440 px
        // screen gives 1200.
        int width = 0;
        if(metrics.widthPixels<=1080){
            width =  metrics.widthPixels-100;
        }else{
            width =  metrics.widthPixels-240;
        }
        int height = metrics.heightPixels;
        int HEIGHT = metrics.heightPixels;

        fl_fotosgallery = (FrameLayout) dialog.findViewById(R.id.fl_fotosgallery);
        fl_fotosgallery.setLayoutParams(new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT));


        btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On close, download the listed photos that are not yet stored locally
                try {

                    // Each branch below does the same download for a different activity type; a
                    // context of any other type goes straight to dismiss.
                    if(context instanceof RecepcionMineralesActivity) {


                    RecepcionMineralesActivity contexto = (RecepcionMineralesActivity)context;

                    // flapPhoto gates the download and is cleared after the loop, so a second
                    // close without it being set again downloads nothing.
                    if(contexto.flapPhoto){

                        // imageUris is replaced, not appended to, so it holds only the files
                        // fetched during this close.
                        contexto.imageUris = new ArrayList<>();

                          // ListDownload returns childList itself, so this walks the same list the
                          // adapter shows.
                          for (int i = 0; i < ListDownload().size(); i++) {


                            if (ListDownload().get(i).getArcUrl().toString().length() > 0) {
                                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
                                myDir.mkdirs(); //Creates the dirs.


                                // The local name is the ArcUrl appended whole to the SGS folder
                                // path, so the existence check only matches a file stored under
                                // that exact relative path.
                                File actualFile = new File(myDir.getAbsolutePath() + "/" + ListDownload().get(i).getArcUrl());
                                boolean descargas = false;
                                if (!actualFile.exists()) {
                                    descargas = true;
                                }


                                if (descargas) {

                                    String url = ListDownload().get(i).getArcUrl();
                                    // The characters in the second argument are left unencoded, so
                                    // slashes and query separators keep their meaning while spaces
                                    // and other characters become percent escapes. This overrides
                                    // the raw value from the previous line.
                                    url = ""+Uri.encode(ListDownload().get(i).getArcUrl(), "@#&=*+-_.,:!?()/~'%");

                                    try {
                                        // The URI is built from the file name that
                                        // Utils.downloadFile returns, under the same folder. A
                                        // failed download shows a toast and the loop moves on to
                                        // the next photo.
                                        contexto.imageUris.add(FileProvider.getUriForFile(context, "pe.elmelix.mineral.provider", new File(myDir.getAbsolutePath() + "/" + Utils.downloadFile(url,context))));
                                    }catch (Exception exc) {
                                        Toast.makeText(context, "Error en descarga",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        contexto.flapPhoto = false;
                    }

                }else if(context instanceof MuestreoMineralesActivity) {

                    MuestreoMineralesActivity contexto = (MuestreoMineralesActivity)context;

                    if(contexto.flapPhoto){

                        contexto.imageUris = new ArrayList<>();

                        for (int i = 0; i < ListDownload().size(); i++) {


                            if (ListDownload().get(i).getArcUrl().toString().length() > 0) {
                                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
                                myDir.mkdirs(); //Creates the dirs.


                                File actualFile = new File(myDir.getAbsolutePath() + "/" + ListDownload().get(i).getArcUrl());
                                boolean descargas = false;
                                if (!actualFile.exists()) {
                                    descargas = true;
                                }


                                if (descargas) {

                                    String url = ListDownload().get(i).getArcUrl();
                                    url = ""+Uri.encode(ListDownload().get(i).getArcUrl(), "@#&=*+-_.,:!?()/~'%");

                                    try {
                                        contexto.imageUris.add(FileProvider.getUriForFile(context, "pe.elmelix.mineral.provider", new File(myDir.getAbsolutePath() + "/" + Utils.downloadFile(url,context))));
                                    }catch (Exception exc) {
                                        Toast.makeText(context, "Error en descarga",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        contexto.flapPhoto = false;
                    }

                }else if(context instanceof EmbarqueMineralesActivity) {

                    EmbarqueMineralesActivity contexto = (EmbarqueMineralesActivity)context;

                    if(contexto.flapPhoto){

                        contexto.imageUris = new ArrayList<>();

                        for (int i = 0; i < ListDownload().size(); i++) {


                            if (ListDownload().get(i).getArcUrl().toString().length() > 0) {
                                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
                                myDir.mkdirs(); //Creates the dirs.


                                File actualFile = new File(myDir.getAbsolutePath() + "/" + ListDownload().get(i).getArcUrl());
                                boolean descargas = false;
                                if (!actualFile.exists()) {
                                    descargas = true;
                                }


                                if (descargas) {

                                    String url = ListDownload().get(i).getArcUrl();
                                    url = ""+Uri.encode(ListDownload().get(i).getArcUrl(), "@#&=*+-_.,:!?()/~'%");

                                    try {
                                        contexto.imageUris.add(FileProvider.getUriForFile(context, "pe.elmelix.mineral.provider", new File(myDir.getAbsolutePath() + "/" + Utils.downloadFile(url,context))));
                                    }catch (Exception exc) {
                                        Toast.makeText(context, "Error en descarga",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        contexto.flapPhoto = false;
                    }

                }


                }catch (Exception exc){}

                dialog.dismiss();

            }
        });

        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Without a bean the list gets a fixed height: 1200 px, or 800 px when the screen is under
        // 1800 px tall, so a 1600 px screen gets 800.
        if(rumasBean==null){
            int RELATIVE_LAYOUT_WIDTH = 1200;
            if(metrics.heightPixels<1800){
                RELATIVE_LAYOUT_WIDTH = 800;
            }
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = RELATIVE_LAYOUT_WIDTH;
            recyclerView.setLayoutParams(layoutParams);

        }


    }

    /**
     * Empties childList before fetching so a reload does not add the new reply to old entries.
     */
    public void loadParentList(MineralesFotosBean rumasBean) {

        childList = new ArrayList<>();
        loadChildList(null, true, rumasBean, false);
    }

    /**
     * With getData true it only sends the request and returns; wsResponse then calls again with
     * getData false and the data array. In that second mode the rumasBean argument, null from
     * wsResponse, is what the adapter receives, while load reads the field instead.
     */
    public void loadChildList(JSONArray listData, boolean getData, MineralesFotosBean rumasBean, boolean redraw) {
        if (getData) {
            String body = new Gson().toJson(rumasBean);
            Log.w("JSON FOT",":::"+body);
            // The URL is WS.mn plus the path, and the tag "loadChildList" selects the matching
            // branch of wsResponse.
            new WS(context, "POST",  WS.mn + "adjunto/lista", body, this, "loadChildList");
        } else {



            {


                try {
                    // A missing key in any entry throws, and the catch below then skips load, so
                    // no dialog is shown for that reply.
                    for (int i = 0; i < listData.length(); i++) {
                        MineralesFotosBean rumasBean1 = new MineralesFotosBean();
                        rumasBean1.setDotEmiCod(listData.getJSONObject(i).getString("DotEmiCod"));
                        rumasBean1.setArcDoc(listData.getJSONObject(i).getString("ArcDoc"));
                        rumasBean1.setArcEst(listData.getJSONObject(i).getString("ArcEst"));
                        rumasBean1.setArcFeh(listData.getJSONObject(i).getString("ArcFeh"));
                        rumasBean1.setArcNum(listData.getJSONObject(i).getString("ArcNum"));
                        rumasBean1.setArcTip(listData.getJSONObject(i).getString("ArcTip"));
                        rumasBean1.setArcUrl(listData.getJSONObject(i).getString("ArcUrl"));
                        rumasBean1.setOcmNum(listData.getJSONObject(i).getString("OcmNum"));

                        // Entries with an empty ArcUrl are parsed but dropped.
                        if(listData.getJSONObject(i).getString("ArcUrl").toString().length()>0) {
                            childList.add(rumasBean1);
                        }
                    }
                    // load must run before the adapter is set, because it is what finds
                    // recyclerView in the new dialog.
                    load();
                    fotoHeaderAdapter = new FotoHeaderMineralesAdapter(context, rumasBean, childList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(fotoHeaderAdapter);

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

    }


    /**
     * Returns the live childList, not a copy.
     */
    public List<MineralesFotosBean> ListDownload(){
        return this.childList;
    }


    /**
     * A status of 0 counts as success; any other status shows the reply's msg in an error
     * MsgDialog and changes nothing else.
     */
    @Override
    public void wsResponse(JSONObject response, String method) {

        try {
            if (method.equals("loadChildList")) {
                if (response.getInt("status") == 0) {
                    loadChildList(response.getJSONArray("data"), false, null, false);
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            } else if (method.equals("deleteFoto")) {
                if (response.getInt("status") == 0) {
                    // Reloading refetches with the stored bean and, through loadChildList, opens a
                    // new dialog.
                    loadParentList(rumasBean);
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            } else if (method.equals("saveFoto")) {
                if (response.getInt("status") == 0) {
                    loadParentList(rumasBean);
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Deletion goes to the same add endpoint as saveFoto, with Estado "0" and ArcUrl replaced by
     * the bare file name.
     */
    public void deleteFoto(MineralesFotosBean rumasBean1) {
        try {

            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(rumasBean1.getArcUrl().toString().split("/")));

            // File name without its extension, taken from the 11th path segment of the URL
            String imgfile = "";
            try {
                // With fewer than 11 segments, or a segment under 4 characters, the exception is
                // ignored and imgfile stays empty; a segment "img001.jpg" gives "img001".
                imgfile += myList.get(10).toString().substring(0,myList.get(10).toString().length() - 4);

            }catch (Exception ite){
            }

            // A new bean is built, so the list entry passed in is left unchanged.
            MineralesFotosBean rumasBean = new MineralesFotosBean();
            rumasBean.setDotEmiCod(rumasBean1.getDotEmiCod());
            rumasBean.setArcDoc(rumasBean1.getArcDoc());
            rumasBean.setArcEst(rumasBean1.getArcEst());
            rumasBean.setArcFeh(rumasBean1.getArcFeh());
            rumasBean.setArcNum(rumasBean1.getArcNum());
            rumasBean.setArcTip(rumasBean1.getArcTip());
            rumasBean.setArcUrl("" + imgfile);
            rumasBean.setEstado("0");
            rumasBean.setOcmNum(rumasBean1.getOcmNum());


            rumasBean.setArcDes("");

            String body = new Gson().toJson(rumasBean);


            Log.w("JSON ","ERRRSDFSDF"+body);

            new WS(context, "POST", WS.mn + "adjunto/add", body, this, "deleteFoto");
            // The dialog closes right after sending; the list reopens through wsResponse once the
            // reply reports success.
            dialog.dismiss();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    //===========================================

    public CameraInEventInterface getCameraInEventInterface() {
        return cameraInEventInterface;
    }

    /**
     * Records the container and asks the camera side for a picture. setCameraOutEventInterface
     * must have been called first, since the field is otherwise null.
     */
    public void captureFoto(int contenedor) {
        contendorSeleccionado = contenedor;
        cameraOutEventInterface.GetTakingPicture();
    }

    public void setCameraOutEventInterface(CameraOutEventInterface outInterface) {
        cameraOutEventInterface = outInterface;
    }

    /**
     * Unlike deleteFoto, this writes into the bean kept by the constructor, so its ArcUrl stays
     * set to the image data for later requests that reuse it, including the list reload after a
     * successful save.
     */
    public void saveFoto(String base64) {
        try {
            rumasBean.setArcUrl("data:image/jpeg;base64," + base64);

            // Prefixing with "" turns a null field into the text "null" before serialising.
            rumasBean.setDotEmiCod(""+rumasBean.getDotEmiCod());
            rumasBean.setArcDoc(""+rumasBean.getArcDoc());
            rumasBean.setArcEst(""+rumasBean.getArcEst());
            // The date comes from Utils.FechaFotoMine at save time and replaces whatever date the
            // bean held.
            rumasBean.setArcFeh(""+Utils.FechaFotoMine());

            rumasBean.setArcNum(""+rumasBean.getArcNum());
            rumasBean.setArcTip(""+rumasBean.getArcTip());
            rumasBean.setOcmNum(""+rumasBean.getOcmNum());
            rumasBean.setEstado("1");

            String body = new Gson().toJson(rumasBean);

            Log.w("FOTO ", " ADD :::::::" + body);


            new WS(context, "POST", WS.mn + "adjunto/add", body, this, "saveFoto");

            dialog.dismiss();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public int searchByIdFoto(String rumFotCod) {

        int index = -1;

        for (int i = 0; i < childList.size(); i++) {
        }


        return index;

    }

    /**
     * Blocks touches on the host window and shows a full-screen loading dialog that also ignores
     * touches. context must be an Activity or the cast fails.
     */
    public void loading() {
        ((Activity) context). getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialogg = new Dialog(context);
        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogg.setContentView(R.layout.dialog_loading);
        dialogg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogg.show();
        dialogg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
