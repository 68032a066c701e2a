/*
 * Shows a full-screen dialog with the photos of one record, identified by its RumCod, and lets the
 * user add or remove them through web service calls. Construction posts a query built from the
 * bean's RumCod. The reply reaches wsResponse, which passes the data array to loadChildList, and
 * only then is the dialog built, the adapter attached and the list scrolled to a stored position.
 * Saving and deleting post to one add endpoint, close the dialog and, on a status 0 reply, run the
 * whole load again so a fresh dialog opens.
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.adapters.FotoHeaderRumasAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.PhotoRumasBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

/**
 * WS reports each reply through wsResponse with the tag given when the request was sent.
 */
public class FotosGalleryDialogV2 implements CallbackInterface {

    Button btn_cancelar;

    Dialog dialog, dialogg;
    int rumCod;
    RumasBean rumasBean;

    Context context;
    RecyclerView recyclerView;

    int call = 0;
    FotoHeaderRumasAdapter fotoHeaderAdapter;
    /**
     * Holds only entries whose FotEst is above 0. Each loadParentList empties it.
     */
    List<PhotoRumasBean> childList;
    FrameLayout fl_fotosgallery;

    int contendorSeleccionado;
    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;
    /**
     * Sent with every list query and every saved photo; stays 0 unless the four-argument
     * constructor sets it.
     */
    int RepDiaCodRef = 0;


    /**
     * rumasBean must not be null, because loadParentList reads its RumCod at once.
     */
    public FotosGalleryDialogV2(Context context, int rumCod, RumasBean rumasBean) {
        this.context = context;
        this.rumCod = rumCod;
        this.rumasBean = rumasBean;
        loadParentList();
    }


    public FotosGalleryDialogV2(Context context, int rumCod, RumasBean rumasBean, int RepDiaCodRef) {
        this.context = context;
        this.rumCod = rumCod;
        this.rumasBean = rumasBean;
        this.RepDiaCodRef = RepDiaCodRef;
        loadParentList();
    }

    public void load() {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fotosgallery);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Outside touches do not close it, but back still does, since cancelability keeps its
        // default.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();


        // Only the two activity types below fill the metrics; for any other context widthPixels
        // and heightPixels stay 0.
        DisplayMetrics metrics = new DisplayMetrics();
        if(context instanceof ControlProduccionRumasActivity) {
            ((ControlProduccionRumasActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }else if(context instanceof ReporteDiarioRumasActivity) {
            ((ReporteDiarioRumasActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        int width = 0;
        // A 1080 px wide screen gives 980, a 1440 px screen gives 1200.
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
                dialog.dismiss();

            }
        });

        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Without a bean the list gets a fixed height: 1200 px, or 800 px under 1800 px of screen
        // height.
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

    public void loadParentList() {

        childList = new ArrayList<>();
        loadChildList(null, true, rumasBean.getRumCod(), false);
    }


    /**
     * With getData true it only sends the query and returns. wsResponse calls back with getData
     * false and the data array, and in that mode the rumCod argument (-1) is not used.
     */
    public void loadChildList(JSONArray listData, boolean getData, int rumCod, boolean redraw) {
        if (getData) {
            PhotoRumasBean rumasBean = new PhotoRumasBean();
            rumasBean.setFotRut("");
            rumasBean.setRumCod(rumCod);
            rumasBean.setFotEst(1);
            rumasBean.setRumFotCod("0");
            rumasBean.setOriCod("");
            // Only RumCod and RepDiaCodRef vary between queries; the other fields are fixed
            // values.
            rumasBean.setRepDiaCodRef(RepDiaCodRef);

            String body = new Gson().toJson(rumasBean);
            // The path is passed without a WS.mn prefix.
            new WS(context, "POST",  "rum/fot", body, this, "loadChildList");
        } else {
            try {
                // A missing key or non-integer field in any entry throws, skipping load for the
                // whole reply.
                for (int i = 0; i < listData.length(); i++) {
                    PhotoRumasBean rumasBean = new PhotoRumasBean();
                    rumasBean.setOriCod(listData.getJSONObject(i).getString("OriCod"));
                    rumasBean.setRumFotCod(listData.getJSONObject(i).getString("RumFotCod"));
                    rumasBean.setFotRut(listData.getJSONObject(i).getString("FotRut"));

                    rumasBean.setRumCod(listData.getJSONObject(i).getInt("RumCod"));

                    rumasBean.setFotEst(listData.getJSONObject(i).getInt("FotEst"));

                    rumasBean.setRepDiaCodRef(listData.getJSONObject(i).getInt("RepDiaCodRef"));

                    // Entries with FotEst 0 or below are parsed but dropped.
                    if(listData.getJSONObject(i).getInt("FotEst")>0) {
                        childList.add(rumasBean);
                    }
                }
                load();
                // The loop's rumasBean was local to the loop, so this passes the RumasBean field
                // to the adapter.
                fotoHeaderAdapter = new FotoHeaderRumasAdapter(context, rumasBean, childList);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(fotoHeaderAdapter);

                // A blank or "null" focus value is reset to "0" so the parse below has a number;
                // "" becomes 0 and the list scrolls to the first item.
                if(CompleBean.getFocusFoto().trim().equals("") || CompleBean.getFocusFoto().trim().equals(" ") || CompleBean.getFocusFoto().trim().equals("null") || CompleBean.getFocusFoto().trim().equals(null)) {
                    CompleBean.setFocusFoto("0");
                }

                try {
                    // A value that is still not an integer is caught and only logged, so no scroll
                    // happens.
                    recyclerView.smoothScrollToPosition(Integer.parseInt(CompleBean.getFocusFoto().toString().trim()));
                }catch (Exception ingresN){
                    ingresN.printStackTrace();
                }

            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

    }

    /**
     * Status 0 counts as success; any other status shows the reply's msg in an error MsgDialog.
     */
    @Override
    public void wsResponse(JSONObject response, String method) {
        try {
            if (method.equals("loadChildList")) {
                if (response.getInt("status") == 0) {
                    loadChildList(response.getJSONArray("data"), false, -1, false);
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            } else if (method.equals("deleteFoto")) {
                if (response.getInt("status") == 0) {
                    // loadParentList refetches and opens a new dialog through loadChildList.
                    loadParentList();
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            } else if (method.equals("saveFoto")) {
                if (response.getInt("status") == 0) {
                    loadParentList();
                } else {
                    MsgDialog msg = new MsgDialog(context, "error", response.getString("msg"), false);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * The passed entry is the same object that childList holds, so setting FotEst to 0 changes it
     * there too before the request is sent.
     */
    public void deleteFoto(PhotoRumasBean rumasBean1) {
        try {

            PhotoRumasBean rumasBean = rumasBean1;

            rumasBean.setFotEst(0);


            String body = new Gson().toJson(rumasBean);

            new WS(context, "POST", "rum/fot/add", body, this, "deleteFoto");
            // The dialog closes at once; the list reappears only after a successful reply triggers
            // the reload.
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
     * setCameraOutEventInterface must run first, or the call below meets a null field.
     */
    public void captureFoto(int contenedor) {
        contendorSeleccionado = contenedor;
        cameraOutEventInterface.GetTakingPicture();
    }

    public void setCameraOutEventInterface(CameraOutEventInterface outInterface) {
        cameraOutEventInterface = outInterface;
    }

    /**
     * Builds a new entry from the image data and the rumCod given to the constructor, which may
     * differ from the bean's own RumCod used for listing.
     */
    public void saveFoto(String base64) {
        try {
            PhotoRumasBean rumasBean = new PhotoRumasBean();

            rumasBean.setFotRut("data:image/jpeg;base64," + base64);


            rumasBean.setRumCod(rumCod);
            rumasBean.setFotEst(1);
            // RumFotCod "0" and FotEst 1 go to the same endpoint that deleteFoto uses with FotEst
            // 0.
            rumasBean.setRumFotCod("0");
            rumasBean.setOriCod("");
            rumasBean.setRepDiaCodRef(RepDiaCodRef);

            String body = new Gson().toJson(rumasBean);

            new WS(context, "POST", "rum/fot/add", body, this, "saveFoto");

            dialog.dismiss();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * A linear scan returns the first index whose RumFotCod equals the argument, or -1 when none
     * matches or the list is empty; with codes "5" and "9", searching "9" gives 1.
     */
    public int searchByIdFoto(String rumFotCod) {

        int index = -1;

        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getRumFotCod().equals(rumFotCod)) {
                return i;
            }
        }


        return index;

    }

    /**
     * context must be an Activity or the cast fails. After this, both the host window and the
     * loading dialog ignore touches.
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
