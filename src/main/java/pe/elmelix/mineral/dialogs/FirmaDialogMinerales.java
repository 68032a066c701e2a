/*
 * Shows a full-screen dialog where a signer enters name, code, company and role and draws a
 * signature, then posts them as an attachment record to the web service. The constructor stores
 * its arguments and calls load, which builds the dialog, binds the views and, when valor is not
 * positive, fills the fields and signature image read-only from the given bean. Tapping the
 * signature image validates the fields and swaps it for a drawing canvas. Finishing requires a
 * drawing on that canvas, after which save posts the bean and wsResponse refreshes the host
 * activity and closes the dialog on success.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.adapters.FotoHeaderMineralesAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.dialogs.interfaces.CameraInEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Signature;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

//DIALOGO PARA REGISTRAR LA FIRMA Y LOS DATOS DEL FIRMANTE
public class FirmaDialogMinerales implements CallbackInterface {


    //LIST
    FotoHeaderMineralesAdapter fotoHeaderAdapter;
    Button btn_cancelar, btn_finalizar;
    Context context;
    Dialog dialog, dialogg;

    FrameLayout fl_fotosgallery;
    List<MineralesFotosBean> childList;
    RecyclerView recyclerView;

    //VARIABLES

    String mDotEmiCod;
    int rumCod;
    MineralesFotosBean rumasBean;
    int valor;
    int call = 0;
    /**
     * Set by captureFoto and not read elsewhere in this class.
     */
    int contendorSeleccionado;
    ImageButton ib_firma, ib_deleteFirma;
    /**
     * Stays null until lienzo(true) binds it, so btn_finalizar and ib_deleteFirma depend on the
     * canvas having been opened.
     */
    Signature canvas;
    /**
     * Holds the base64 image taken from the canvas on finish; save adds the data URI prefix only
     * when it is non-empty.
     */
    String firmaBase64 = "";
    TextInputLayout til_nombre, til_dni, til_empresa, til_cargo;
    TextInputEditText et_nombre, et_dni, et_empresa, et_cargo;
    LinearLayout ll_firmaControls, ll_footer2, ll_detalleFirmante, ll_detalleFirmanteDatos;



    /**
     * valor chooses the mode: above zero the form is editable, zero or below shows rumasBean's
     * stored data read-only. The dialog is built and shown before the constructor returns.
     */
    public FirmaDialogMinerales(Context context, String mDotEmiCod, int rumCod, MineralesFotosBean rumasBean, int valor) {
        this.context = context;
        this.mDotEmiCod = mDotEmiCod;
        this.rumCod = rumCod;
        this.rumasBean = rumasBean;
        this.valor = valor;
        load();
    }


    /**
     * The dialog cannot be closed by back or an outside touch, so btn_cancelar, btn_finalizar
     * (after success) and deleteFoto are the only paths that dismiss it.
     */
    public void load() {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_firma_mine);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels - 0;
        int marginside = dm.widthPixels - 0;
        int heightImg = dm.heightPixels - 0;
        int altoView = dm.heightPixels;

        btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
        btn_finalizar = (Button) dialog.findViewById(R.id.btn_finalizar);

        ib_firma = (ImageButton) dialog.findViewById(R.id.ib_firma);

        til_nombre = (TextInputLayout) dialog.findViewById(R.id.til_nombre);
        til_dni = (TextInputLayout) dialog.findViewById(R.id.til_dni);
        til_empresa = (TextInputLayout) dialog.findViewById(R.id.til_empresa);
        til_cargo = (TextInputLayout) dialog.findViewById(R.id.til_cargo);

        et_nombre = (TextInputEditText) dialog.findViewById(R.id.et_nombre);
        et_dni = (TextInputEditText) dialog.findViewById(R.id.et_dni);
        et_empresa = (TextInputEditText) dialog.findViewById(R.id.et_empresa);
        et_cargo = (TextInputEditText) dialog.findViewById(R.id.et_cargo);

        ll_firmaControls = (LinearLayout) dialog.findViewById(R.id.ll_firmaControls);
        ll_footer2 = (LinearLayout) dialog.findViewById(R.id.ll_footer2);
        ll_detalleFirmanteDatos = (LinearLayout) dialog.findViewById(R.id.ll_detalleFirmanteDatos);
        ib_deleteFirma = (ImageButton) dialog.findViewById(R.id.ib_deleteFirma);
        // Hidden until the canvas is opened, because clearing it needs a bound canvas.
        ib_deleteFirma.setVisibility(View.INVISIBLE);


        if (valor > 0) {
            et_nombre.setEnabled(true);
            et_dni.setEnabled(true);
            et_empresa.setEnabled(true);
            et_cargo.setEnabled(true);
            ib_deleteFirma.setEnabled(true);
            ib_firma.setEnabled(true);
        } else {
            //SOLO LECTURA: SE MUESTRAN LOS DATOS Y LA FIRMA YA REGISTRADOS
            et_nombre.setEnabled(false);
            et_dni.setEnabled(false);
            et_empresa.setEnabled(false);
            et_cargo.setEnabled(false);
            ib_deleteFirma.setEnabled(false);
            ib_firma.setEnabled(false);
            // Read-only mode also blocks finishing, so nothing can be resent from here.
            btn_finalizar.setEnabled(false);
            try {
                // Appending "" turns a null description into the text "null", which fails to
                // parse; the catch then leaves the fields empty. The keys match those written by
                // save.
                JSONObject jsonObject = new JSONObject(rumasBean.getArcDes() + "");
                String name = jsonObject.getString("FirName");
                String dni = jsonObject.getString("FirDNI");
                String empresa = jsonObject.getString("FirEmpresa");
                String cargo = jsonObject.getString("FirCargo");
                et_nombre.setText("" + name);
                et_dni.setText("" + dni);
                et_empresa.setText("" + empresa);
                et_cargo.setText("" + cargo);
            } catch (Exception e) {

            }

    try {
            // Also fails on a null rumasBean or URL; the exception is only printed and the image
            // keeps its layout default.
            if (!rumasBean.getArcUrl().isEmpty()) {
                // The stored URL is URL-encoded, so it is decoded before Picasso loads it into the
                // button.
                String url = URLDecoder.decode(rumasBean.getArcUrl(), "UTF-8");
                Picasso.get().load(url).into(ib_firma);
            } else {
                ib_firma.setImageResource(R.drawable.reg_signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
    }
        }

        canvas = null;

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch that has no canvas shows the same prompt, so a signature must be
                // drawn in this session before anything is sent.
                if(isValidateDatos()){
                    if (canvas != null) {
                        firmaBase64 = canvas.saveCanvas(dialog.findViewById(R.id.canvas));
                        // Strokes must exceed 30 on the canvas's touch counter; a count of exactly
                        // 30 still gets the prompt instead of a save.
                        if (canvas.touchedCanvas > 30) {
                            save();
                        }else{
                            new MsgDialog(context, "info", "Dibujar una firma", false);
                        }
                    } else if(!firmaBase64.isEmpty()){
                        new MsgDialog(context, "info", "Dibujar una firma", false);
                    }else{
                        new MsgDialog(context, "info", "Dibujar una firma", false);
                    }

                }
            }
        });

        ib_firma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked before drawing, so the canvas only opens once all four are
                // filled.
                if(isValidateDatos()) {
                    ib_deleteFirma.setVisibility(View.VISIBLE);
                    lienzo(true);
                }
            }
        });

        ib_deleteFirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Only reachable after ib_firma opened the canvas, which is the moment this
                 // button becomes visible.
                 canvas.clearCanvas();
            }
        });


        recyclerView = dialog.findViewById(R.id.recyclerView);
        // Without a bean the list gets a fixed height by screen size, e.g. a 1920-pixel-high
        // screen gives 1200 and a 1280-pixel one gives 800.
        if (rumasBean == null){
            int height = dm.heightPixels;
            if (height < 1800)
                height = 800;
            else
                height = 1200;
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = height;
            recyclerView.setLayoutParams(lp);
        }
    }



    @Override
    public void wsResponse(JSONObject response, String key) {
        try {
            if (key.equals("ADD")) {
                int status = Integer.parseInt(response.getInt("status") + "");
                // Status 0 means success; any other status shows the server's msg text and keeps
                // the dialog open for another try.
                if (status == 0) {
                    // The refresh only happens when the dialog was opened from that activity; with
                    // any other context the dialog just closes.
                    if (context instanceof RecepcionMineralesActa) {
                        ((RecepcionMineralesActa) context).ListFirma(null, true);
                    }

                    dialog.dismiss();
                } else {
                    new MsgDialog(context, "error", response.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteFoto(MineralesFotosBean mineralesFotosBean) {
        try {
            // The URL is split on "/" so the file name can be picked out by position.
            ArrayList<String> myArrayList = new ArrayList<String>(Arrays.asList(mineralesFotosBean.getArcUrl().toString().split("/")));

            //NOMBRE DEL ARCHIVO SIN EXTENSION
            String nameFil = "";
            try {
                // Takes the eleventh path segment and drops its last four characters, e.g.
                // "abc.jpg" becomes "abc". With fewer segments the exception is swallowed and the
                // name stays empty.
                nameFil = myArrayList.get(10).toString().substring(0, myArrayList.get(10).toString().length() - 4);
            } catch (Exception e) {
            }

            MineralesFotosBean bean = new MineralesFotosBean();
            bean.setDotEmiCod(mineralesFotosBean.getDotEmiCod());
            bean.setArcDoc(mineralesFotosBean.getArcDoc());
            bean.setArcEst(mineralesFotosBean.getArcEst());
            bean.setArcFeh(mineralesFotosBean.getArcFeh());
            bean.setArcNum(mineralesFotosBean.getArcNum());
            bean.setArcTip(mineralesFotosBean.getArcTip());
            bean.setArcUrl("" + nameFil);
            // Estado 0 marks the record for removal, where save uses 1.
            bean.setEstado("" + 0);
            bean.setOcmNum(mineralesFotosBean.getOcmNum());

            Gson gson = new Gson();
            String params = gson.toJson(bean);
            new WS(context, "POST", WS.mn + "adjunto/add", params, this, "deleteFoto");
            // The dialog closes right after the request is queued, without waiting for its reply.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void captureFoto(int contendorSeleccionado) {
        this.contendorSeleccionado = contendorSeleccionado;
        // cameraOutEventInterface must be assigned by the caller before this runs.
        cameraOutEventInterface.GetTakingPicture();
    }

    public CameraInEventInterface cameraInEventInterface;
    public CameraOutEventInterface cameraOutEventInterface;

    /**
     * Fields are checked in order name, code, company, role; only the first empty one gets an
     * error and focus, and true means all four are filled.
     */
    public boolean isValidateDatos(){
        // Clears earlier errors first so a fixed field does not keep its old message.
        cleanError();
        if(Utils.isNullOrEmpty(et_nombre.getText().toString())){
            til_nombre.setErrorEnabled(true);
            til_nombre.setError("Ingrese su nombre");
            et_nombre.requestFocus();
        }else if(Utils.isNullOrEmpty(et_dni.getText().toString())){
            til_dni.setErrorEnabled(true);
            til_dni.setError("Ingrese su código");
            et_dni.requestFocus();
        }else if(Utils.isNullOrEmpty(et_empresa.getText().toString())){
            til_empresa.setErrorEnabled(true);
            til_empresa.setError("Ingrese la empresa");
            et_empresa.requestFocus();
        }else if(Utils.isNullOrEmpty(et_cargo.getText().toString())){
            til_cargo.setErrorEnabled(true);
            til_cargo.setError("Ingrese su cargo");
            et_cargo.requestFocus();
        }else{
            return true;
        }
        return false;
    }

    public void cleanError(){
        til_nombre.setErrorEnabled(false);
        til_dni.setErrorEnabled(false);
        til_empresa.setErrorEnabled(false);
        til_cargo.setErrorEnabled(false);
    }

    /**
     * true hides the signer details and the image button and shows the canvas; false hides it,
     * clears it, drops the reference and empties firmaBase64, so finishing would ask for a new
     * drawing.
     */
    public void lienzo(boolean b){
        if(b){
            quitPadding(true);
            ll_detalleFirmanteDatos.setVisibility(View.GONE);
            ib_firma.setVisibility(View.GONE);
            canvas = (Signature)dialog.findViewById(R.id.canvas);
            canvas.setVisibility(View.VISIBLE);
            ll_firmaControls.setVisibility(View.VISIBLE);
        }else{
            quitPadding(false);
            ll_firmaControls.setVisibility(View.GONE);
            canvas.setVisibility(View.GONE);
            canvas.clearCanvas();
            canvas=null;
            firmaBase64="";
        }
    }

    public void quitPadding(boolean zoom){
        Resources r = context.getResources();
        // 30 dp converted to pixels for this screen, e.g. 60 px at a density of 2.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,r.getDisplayMetrics());
        if(zoom){
            // Only the left and right padding change; top and bottom keep their current values.
            ll_firmaControls.setPadding(px, ll_firmaControls.getPaddingTop(), px, ll_firmaControls.getPaddingBottom());
            ll_footer2.setPadding(px, ll_footer2.getPaddingTop(), px, ll_footer2.getPaddingBottom());
        }else{
            ll_firmaControls.setPadding(0, ll_firmaControls.getPaddingTop(), 0, ll_firmaControls.getPaddingBottom());
            ll_footer2.setPadding(0, ll_footer2.getPaddingTop(),0, ll_footer2.getPaddingBottom());
        }

    }

    public void save(){
        try {

            // JSONObject.quote escapes quotes and backslashes in the input, so the text stays
            // valid JSON that load can parse back with the same keys.
            String detalle = "{\n" +
                    "  \"FirName\": " + JSONObject.quote(et_nombre.getText().toString()) + ",\n" +
                    "  \"FirDNI\": " + JSONObject.quote(et_dni.getText().toString()) + ",\n" +
                    "  \"FirEmpresa\": " + JSONObject.quote(et_empresa.getText().toString()) + ",\n" +
                    "  \"FirCargo\": " + JSONObject.quote(et_cargo.getText().toString()) + "\n" +
                    "}";

            String base64Edit = "";
            if (firmaBase64.isEmpty()) {
                base64Edit = "";
            } else {
                // Marks the raw base64 as a JPEG data URI for the server.
                base64Edit = "data:image/jpeg;base64," + firmaBase64;
            }

            // When set, this is the same object passed to the constructor, not a copy. Its fields
            // change even if the request later fails. A null rumasBean gets a new bean.
            MineralesFotosBean bean = rumasBean != null ? rumasBean : new MineralesFotosBean();
            // The bean's document code is overwritten with the one passed to the constructor.
            bean.setDotEmiCod(mDotEmiCod);
            bean.setArcUrl("" + base64Edit);
            bean.setArcFeh(""+ Utils.FechaFotoMine());
            bean.setEstado("" + 1);
            bean.setArcDes("" + detalle);

            Gson gson = new Gson();
            String params = gson.toJson(bean);
            // Logs the full payload, including the signature data and the signer's details.
            Log.w("LOG", "params:::" + params);
            // The reply comes back through wsResponse with key "ADD".
            new WS(context, "POST", WS.mn + "adjunto/add", params, this, "ADD");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
