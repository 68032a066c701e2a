/*
 * Shows the photos stored for one ruma incident in a full-screen list and sends requests to add or
 * remove them. Construction posts the shared bean to repdia/ind/fot at once, and wsResponse routes
 * each reply by its operation tag. A successful listing is parsed into childList, then load()
 * builds and shows a new dialog and the adapter is attached. saveFoto and deleteFoto post to
 * repdia/ind/fot/add and close the dialog; on status 0 the list is fetched again, which opens a
 * fresh dialog.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.adapters.FotoHeaderIncidenciaAdapter;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class FotosGalleryDialogV3 implements CallbackInterface {

    Dialog dialog;

    FrameLayout fl_fotosgallery;
    RecyclerView recyclerView;
    FotoHeaderIncidenciaAdapter fotoHeaderAdapter;
    Button btn_cancelar;

    Context context;
    int call = 0;
    int contendorSeleccionado;
    Dialog dialogg;
    int rumCod;
    /**
     * Bean reused by the listing and save requests, which overwrite its FotEst, IndFotCod and
     * RumCod before serialising it, so its values reflect the last request made.
     */
    IncidenciaRumaBean rumasBean;
    /**
     * Photos from the last listing; loadParentList replaces it with an empty list before each
     * fetch, and it is filled only when the reply arrives.
     */
    List<IncidenciaRumaBean> childList;

    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;

    /**
     * Starts the network fetch immediately; the dialog appears only after the reply is parsed.
     * rumasBean must be non-null with a numeric RumCod, because loadParentList parses it.
     */
    public FotosGalleryDialogV3(Context context, int rumCod, IncidenciaRumaBean rumasBean) {
        this.context = context;
        this.rumCod = rumCod;
        this.rumasBean = rumasBean;

        loadParentList();
    }

    /**
     * Creates and shows a new non-cancellable full-screen Dialog on every call. The back key and
     * outside taps cannot close it, so only the cancel button, a save or a delete does.
     */
    public void load() {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fotosgallery);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // The metrics are filled only when the context is an Incidencias activity; otherwise every
        // field keeps its default of zero.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context instanceof Incidencias) {
            ((Incidencias) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        // Screens up to 1080 px wide lose 100 px and wider ones lose 240 px, e.g. 1080 gives 980
        // and 1440 gives 1200.
        int x_new = displayMetrics.widthPixels <= 1080 ? displayMetrics.widthPixels - 100 : displayMetrics.widthPixels - 240;//Tamaño x Pantalla
        int y_new = displayMetrics.heightPixels;
        int noty_new = displayMetrics.heightPixels;

        fl_fotosgallery = (FrameLayout) dialog.findViewById(R.id.fl_fotosgallery);
        fl_fotosgallery.setLayoutParams(new FrameLayout.LayoutParams(x_new, FrameLayout.LayoutParams.WRAP_CONTENT));

        btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs at least one listed photo. From Incidencias, closing also reloads
                // the incident list and swaps the photo and camera panels for the add panel.
                if (childList.size() > 0) {
                    if (context instanceof Incidencias) {
                        ((Incidencias) context).loadListIncidencia(null, true);
                        Incidencias.ll_include.setVisibility(LinearLayout.GONE);
                        Incidencias.camara_incid.setVisibility(LinearLayout.GONE);
                        Incidencias.ll_add.setVisibility(LinearLayout.VISIBLE);
                    }

                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Ingresar mínimo una foto", Toast.LENGTH_SHORT).show();

                }
            }
        });

        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        if (rumasBean == null) {
            // Applied only when there is no bean: under 1800 px of screen height the list gets 800
            // px, otherwise 1200 px, e.g. 1920 gives 1200.
            int height = displayMetrics.heightPixels < 1800 ? 800 : 1200;

            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = height;
            recyclerView.setLayoutParams(params);
        }
    }

    public void loadParentList() {
        childList = new ArrayList<IncidenciaRumaBean>();
        loadChildList(null, true, Integer.parseInt(rumasBean.getRumCod()), false);
    }

    /**
     * With isParent true it only posts the request, tagged loadChildList so that wsResponse sends
     * the reply back here. With isParent false it parses jsonArray and shows the dialog. rumcod is
     * read only in the first case.
     */
    public void loadChildList(JSONArray jsonArray, boolean isParent, int rumcod, boolean withChild) {

        if (isParent) {
            rumasBean.setFotEst("1");
            rumasBean.setIndFotCod("0");
            rumasBean.setRumCod("" + rumcod);

            String postdata = new Gson().toJson(rumasBean);
            new WS(context, "POST", "repdia/ind/fot", postdata, this, "loadChildList");
        } else {

            try {
                for (int pos = 0; pos < jsonArray.length(); pos++) {

                    IncidenciaRumaBean incidencia = new IncidenciaRumaBean();

                    incidencia.setFotRut(jsonArray.getJSONObject(pos).getString("FotRut"));
                    incidencia.setFotEst(jsonArray.getJSONObject(pos).getString("FotEst"));
                    incidencia.setOriCod(jsonArray.getJSONObject(pos).getString("OriCod"));
                    incidencia.setIndFotCod(jsonArray.getJSONObject(pos).getString("IndFotCod"));
                    incidencia.setOcmNum(jsonArray.getJSONObject(pos).getString("OcmNum"));
                    incidencia.setRepDiaCod(jsonArray.getJSONObject(pos).getString("RepDiaCod"));
                    incidencia.setRumCod(jsonArray.getJSONObject(pos).getString("RumCod"));
                    incidencia.setRepRumIndCod(jsonArray.getJSONObject(pos).getString("RepRumIndCod"));


                    // Keeps only rows with a non-empty FotRut and a FotEst above zero, so FotEst 0
                    // rows of the kind deleteFoto sends are left out. A row that throws stops the
                    // loop, and the outer catch then also skips load().
                    if (jsonArray.getJSONObject(pos).getString("FotRut").toString().length() > 0 && jsonArray.getJSONObject(pos).getInt("FotEst") > 0) {
                        childList.add(incidencia);
                    }
                }

                // recyclerView is looked up inside load(), so the dialog has to exist before the
                // adapter is attached.
                load();

                fotoHeaderAdapter = new FotoHeaderIncidenciaAdapter(context, rumasBean, childList);

                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(fotoHeaderAdapter);


                try {
                    // A blank, "null" or unreadable focus value falls back to "0", the first row.
                    if (CompleBean.getFocusFoto().trim().equals("") || CompleBean.getFocusFoto().trim().equals(" ") || CompleBean.getFocusFoto().trim().equals("null") || CompleBean.getFocusFoto().trim().equals(null)) {
                        CompleBean.setFocusFoto("0");
                    }
                } catch (Exception ecx) {
                    CompleBean.setFocusFoto("0");
                }

                try {

                    // A focus value that is not a number is only logged, and the list stays at its
                    // first row.
                    recyclerView.smoothScrollToPosition(Integer.parseInt(CompleBean.getFocusFoto().toString().trim()));
                } catch (Exception ec) {
                    ec.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void wsResponse(JSONObject result, String operation) {
        try {
            if (operation.equals("loadChildList")) {
                if (result.getInt("status") == 0) {
                    loadChildList(result.getJSONArray("data"), false, -1, false);
                } else {
                    new MsgDialog(context, "error", result.getString("msg"), false);
                }
            } else if (operation.equals("deleteFoto")) {
                if (result.getInt("status") == 0) {
                    loadParentList();
                } else {
                    new MsgDialog(context, "error", result.getString("msg"), false);
                }
            } else if (operation.equals("saveFoto")) {
                if (result.getInt("status") == 0) {
                    loadParentList();
                } else {
                    new MsgDialog(context, "error", result.getString("msg"), false);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given bean with FotEst 0 to the same endpoint saveFoto uses. The gallery closes at
     * once and reappears only after a status-0 reply.
     */
    public void deleteFoto(IncidenciaRumaBean rumasBean) {
        try {

            rumasBean.setFotEst("0");

            String postdata = new Gson().toJson(rumasBean);
            new WS(context, "POST", "repdia/ind/fot/add", postdata, this, "deleteFoto");
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setCameraOutEventInterface must have been called first, because the camera request goes
     * through that listener.
     */
    public void captureFoto(int contendorSeleccionado) {
        this.contendorSeleccionado = contendorSeleccionado;
        cameraOutEventInterface.GetTakingPicture();

    }

    /**
     * Expects JPEG bytes already Base64-encoded, and adds the data URI prefix here. The bean is
     * sent as an active new photo (FotEst 1, IndFotCod 0) for the rumCod given to the constructor.
     */
    public void saveFoto(String bitmap) {
        try {
            Log.w("FOTO ", " ADD :::::::");

            rumasBean.setFotRut("data:image/jpeg;base64," + bitmap);
            rumasBean.setFotEst("1");
            rumasBean.setIndFotCod("0");
            rumasBean.setRumCod("" + rumCod);
            rumasBean.setRepRumIndCod("" + rumasBean.getRepRumIndCod());
            Log.w("FOTO ", " ADD getRepRumIndCod :::::::" + rumasBean.getRepRumIndCod());

            String postdata = new Gson().toJson(rumasBean);

            new WS(context, "POST", "repdia/ind/fot/add", postdata, this, "saveFoto");
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the index of the first photo whose RumCod equals filas, or -1 when
     * none matches or the list is empty.
     */
    public int searchByIdFoto(String filas) {
        int position = -1;

        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getRumCod().equals(filas)) {
                position = i;
                break;
            }
        }

        return position;
    }

    public CameraInEventInterface getCameraInEventInterface() {
        return cameraInEventInterface;
    }

    public void setCameraOutEventInterface(CameraOutEventInterface cameraOutEventInterface) {
        this.cameraOutEventInterface = cameraOutEventInterface;
    }

    /**
     * Shows a full-screen loading overlay and sets FLAG_NOT_TOUCHABLE on both the activity window
     * and the overlay. The context must be an Activity, or the cast throws.
     */
    public void loading() {

        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialogg = new Dialog(context);
        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogg.setContentView(R.layout.dialog_loading);
        dialogg.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogg.show();
        dialogg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

}
