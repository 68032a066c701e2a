/*
 * Builds a full-screen dialog where the people who must sign a record are listed, their details
 * are edited and a handwritten signature is drawn and sent to the server. Construction only starts
 * a GET for the signer list; the dialog itself is built when the "load" reply comes back through
 * wsResponse. From the list, a signer opens a detail form, and the same area then switches to a
 * drawing canvas. The canvas and firmaBase64 fields track whether the user is in drawing mode. A
 * successful save closes the dialog and starts the whole load cycle again, so a fresh dialog shows
 * the updated list.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.adapters.FirmaAdapter;
import pe.elmelix.mineral.beans.FirmaBean;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Signature;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class FirmasDialog implements CallbackInterface {

    LinearLayout ll_firmantes,ll_detalleFirmante,ll_detalleFirmanteDatos,ll_firmaControls,ll_footer2;
    ListView lv_firmantes;
    FirmaAdapter firmaAdapter;
    TextView tv_firmante;
    TextInputLayout til_nombre,til_dni,til_empresa,til_cargo;
    TextInputEditText et_nombre,et_dni,et_empresa,et_cargo;
    Button btn_cancelar,btn_finalizar,btn_atras,btn_guardar;
    ImageButton ib_firma,ib_deleteFirma;
    RelativeLayout rl;

    /**
     * Set from the list click and read by the detail form, validation and save; it is null until a
     * row has been tapped.
     */
    FirmaBean firmanteSelected;
    /**
     * Non-null only while the drawing canvas is shown: lienzo(true) sets it and lienzo(false) sets
     * it back to null, so save logic uses it to tell drawing mode from form mode.
     */
    Signature canvas;

    Dialog dialog;
    Context context;
    int LteCod;
    String typeCase;
    FirmasEventInterface firmasEventInterface;
    /**
     * Holds the signature captured by the last Guardar press in drawing mode; an empty string
     * means no new drawing is to be sent.
     */
    String firmaBase64;
    ScrollView sv_firmasDialog;
    List<FirmaBean>firmaBeanList;
    int touchLienzo;
    Utils utils;

    /**
     * Does not show anything by itself: the dialog appears only after the server answers the
     * request started here with status 0.
     */
    public FirmasDialog(Context context, int LteCod, String typeCase, FirmasEventInterface firmasEventInterface) {
        this.context=context;
        this.LteCod=LteCod;
        this.typeCase=typeCase;
        this.firmasEventInterface=firmasEventInterface;
        load(null,true);
    }

    /**
     * With wsResponse true, this only fires an asynchronous GET whose reply comes back as task
     * "load"; with false, it parses the given array and builds a new dialog.
     */
    public void load(JSONArray firmas, boolean wsResponse){
        if(wsResponse)new WS(context,"GET","ol/"+LteCod+"/firmas/"+typeCase,null,this,"load");
        else{
            // A missing key makes getString throw, which ends the loop early and keeps only the
            // entries parsed so far. A null array fails at once, leaving an empty list, but the
            // dialog is still built.
            try{
                firmaBeanList=new ArrayList<>();
                for (int i = 0; i < firmas.length(); i++) {
                    FirmaBean firmaBean=new FirmaBean(
                            Utils.cleanString(firmas.getJSONObject(i).getString("id")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirBlo")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirNom")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirDni")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirEmp")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirCarg")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("FirTipo")),
                            Utils.cleanString(firmas.getJSONObject(i).getString("firma"))
                    );
                    firmaBeanList.add(firmaBean);
                }
            }catch (Exception e){e.printStackTrace();}

            dialog = new Dialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_firma);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            canvas=null;
            firmaBase64 ="";

            utils=new Utils(context);
            DisplayMetrics displayMetrics=new DisplayMetrics();
            // The context is cast to the activity class matching typeCase, so the caller must pass
            // that activity or the cast throws ClassCastException.
            if(typeCase.equals("AFR"))((AforoActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            else if(typeCase.equals("TR2"))((TrasiegoPosEmbActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            else if(typeCase.equals("TRA")||typeCase.equals("CIE"))((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            else if(typeCase.equals("CTP"))((ActaControlPesosActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            else if(typeCase.equals("RAP"))((ReporteDiarioActasActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int fit = displayMetrics.widthPixels;
            int width = displayMetrics.widthPixels;
            // Narrows the scroll view to leave room at the sides: a 1080 px wide screen gives 980,
            // and a 1440 px screen gives 840.
            if(fit<=1080)width=width-100;
            else width=width-600;

            sv_firmasDialog=dialog.findViewById(R.id.sv_firmasDialog);
            sv_firmasDialog.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            ll_firmantes=dialog.findViewById(R.id.ll_firmantes);
            ll_detalleFirmante=dialog.findViewById(R.id.ll_detalleFirmante);
            ll_detalleFirmanteDatos=dialog.findViewById(R.id.ll_detalleFirmanteDatos);
            ll_firmaControls=dialog.findViewById(R.id.ll_firmaControls);
            ll_footer2=dialog.findViewById(R.id.ll_footer2);
            lv_firmantes=dialog.findViewById(R.id.lv_firmantes);
            tv_firmante=dialog.findViewById(R.id.tv_firmante);
            til_nombre=dialog.findViewById(R.id.til_nombre);
            til_dni=dialog.findViewById(R.id.til_dni);
            til_empresa=dialog.findViewById(R.id.til_empresa);
            til_cargo=dialog.findViewById(R.id.til_cargo);
            et_nombre=dialog.findViewById(R.id.et_nombre);
            et_dni=dialog.findViewById(R.id.et_dni);
            et_empresa=dialog.findViewById(R.id.et_empresa);
            et_cargo=dialog.findViewById(R.id.et_cargo);
            btn_cancelar=dialog.findViewById(R.id.btn_cancelar);
            btn_finalizar=dialog.findViewById(R.id.btn_finalizar);
            btn_atras=dialog.findViewById(R.id.btn_atras);
            btn_guardar=dialog.findViewById(R.id.btn_guardar);
            ib_firma=dialog.findViewById(R.id.ib_firma);
            ib_deleteFirma=dialog.findViewById(R.id.ib_deleteFirma);

            firmaAdapter=new FirmaAdapter(context,firmaBeanList);
            lv_firmantes.setAdapter(firmaAdapter);
            // Sized after the adapter is set, so the list's height matches the rows it now holds.
            utils.updateListViewHeight(lv_firmantes);

            // Starts in list mode; only the signer list is visible until a row is picked.
            ll_detalleFirmante.setVisibility(View.GONE);
            ll_firmaControls.setVisibility(View.GONE);

            lv_firmantes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View convertView, int itemPosition, long id) {
                    firmanteSelected=(FirmaBean) firmaAdapter.getItem(itemPosition);
                    loadDetalleFirmante();
                }
            });
            btn_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_finalizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener is told the user has finished.
                    dialog.dismiss();
                    firmasEventInterface.firmasFinalizar();
                }
            });
        }
    }

    /**
     * Switches from the list to the detail form for firmanteSelected and re-attaches the form's
     * listeners each time. The setters replace the earlier listeners, so they do not pile up.
     */
    public void loadDetalleFirmante(){

        ll_firmantes.setVisibility(View.GONE);
        ll_detalleFirmante.setVisibility(View.VISIBLE);
        tv_firmante.setText(firmanteSelected.getFirBlo());
        et_nombre.setText(firmanteSelected.getFirNom());
        et_dni.setText(firmanteSelected.getFirDni());
        et_empresa.setText(firmanteSelected.getFirEmp());
        et_cargo.setText(firmanteSelected.getFirCarg());
        try {
            // A stored signature is a URL-encoded image address, decoded before Picasso loads it;
            // an empty value shows the placeholder drawable instead.
            if(!firmanteSelected.getFirma().isEmpty()){
                String url= URLDecoder.decode(firmanteSelected.getFirma(),"UTF-8");
                Picasso.get().load(url).into(ib_firma);
            }else ib_firma.setImageResource(R.drawable.reg_signature);
        }catch (Exception e){e.printStackTrace();}

        et_cargo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter is consumed on key-down even when validation fails, so it never moves
                // focus or adds a line; other keys and key-up events pass through.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(i==KeyEvent.KEYCODE_ENTER) {
                        if(isValidateDatos())lienzo(true);
                        return true;
                    }
                }
                return false;
            }
        });

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data fields hidden means the canvas is open, which only lienzo(true) does, so
                // canvas is non-null here. Going back then discards the drawing; otherwise it
                // returns to the list.
                if(ll_detalleFirmanteDatos.getVisibility()==View.GONE){
                    ll_detalleFirmanteDatos.setVisibility(View.VISIBLE);
                    ib_firma.setVisibility(View.VISIBLE);
                    cleanError();
                    lienzo(false);
                }else{
                    ll_detalleFirmante.setVisibility(View.GONE);
                    ll_firmantes.setVisibility(View.VISIBLE);
                }
            }
        });
        ib_firma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canvas opens only after every text field passes validation.
                if(isValidateDatos())lienzo(true);
            }
        });
        ib_deleteFirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvas.clearCanvas();
            }
        });
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two paths: with the canvas open, the drawing is captured and saved once it has
                // enough touches. Without it, a signer who has neither a stored nor a new
                // signature is sent to the canvas, and anyone else is saved with the form data
                // only.
                if(isValidateDatos()){
                    if(canvas!=null){
                        firmaBase64=canvas.saveCanvas(dialog.findViewById(R.id.canvas));

                        // The drawing counts only after more than 30 touches on the canvas, which
                        // filters out taps and stray marks.
                        if(canvas.touchedCanvas>30){
                            // The dialog stays open until the save succeeds, which reloads the
                            // list and builds a new dialog.
                            save();
                        }else{new MsgDialog(context,"info","Dibujar una firma",false);}

                    }else{
                        if(firmanteSelected.getFirma().isEmpty()&&firmaBase64.isEmpty())lienzo(true);
                        else{
                            save();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void wsResponse(JSONObject jsonObject, String task) {
        try{
            if(task.equals("load")){
                if(jsonObject.getInt("status")==0)load(jsonObject.getJSONArray("data"),false);
                else{ new MsgDialog(context,"error",jsonObject.getString("msg"),false); }
            }else if(task.equals("save")){
                // The old dialog is dismissed before reloading, because the reload builds a new
                // Dialog and would otherwise stack it on top.
                if(jsonObject.getInt("status")==0){dialog.dismiss();load(null,true);}
                else{ new MsgDialog(context,"error",jsonObject.getString("msg"),false); }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Copies the edited fields into the bean before serializing, so the request carries what is on
     * screen rather than what was loaded.
     */
    public void save(){
        try{
            firmanteSelected.setFirNom(et_nombre.getText().toString());
            firmanteSelected.setFirEmp(et_empresa.getText().toString());
            firmanteSelected.setFirCarg(et_cargo.getText().toString());
            firmanteSelected.setFirDni(et_dni.getText().toString());

            String jsonDatos = new Gson().toJson(firmanteSelected);
            // The drawing is sent as a JPEG data URI; with no new drawing the "data" field is an
            // empty string, so only the signer details are updated.
            String firData=firmaBase64.isEmpty()?"":"data:image/jpeg;base64,"+firmaBase64;
            JSONObject jsonObject=new JSONObject(jsonDatos);
            jsonObject.put("data",firData);
            String firTipo=firmanteSelected.getFirTipo();
            // Posts to the signer's own FirTipo rather than the dialog's typeCase, so each row can
            // target its own endpoint.
            new WS(context,"POST","ol/"+ LteCod +"/firmas/"+firTipo,jsonObject.toString(),this,"save");
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Turning error display off also hides the message, so a form that was valid earlier does not
     * keep stale errors.
     */
    public void cleanError(){
        til_nombre.setErrorEnabled(false);
        til_dni.setErrorEnabled(false);
        til_empresa.setErrorEnabled(false);
        til_cargo.setErrorEnabled(false);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, marking only that field and
     * giving it focus. The DNI must be exactly 8 characters; only the length is checked, so
     * "1234567" fails and "12345678" passes.
     */
    public boolean isValidateDatos(){
        cleanError();
        if(Utils.isNullOrEmpty(et_nombre.getText().toString())){
            til_nombre.setErrorEnabled(true);til_nombre.setError("Ingrese su nombre");et_nombre.requestFocus();
            return false;
        }else if(Utils.isNullOrEmpty(et_dni.getText().toString())){
            til_dni.setErrorEnabled(true);til_dni.setError("Ingrese su DNI");et_dni.requestFocus();
            return false;
        }else if(et_dni.getText().toString().length()!=8){
            til_dni.setErrorEnabled(true);til_dni.setError("DNI no válido");et_dni.requestFocus();
            return false;
        }else if(Utils.isNullOrEmpty(et_empresa.getText().toString())){
            til_empresa.setErrorEnabled(true);til_empresa.setError("Ingrese la empresa");et_empresa.requestFocus();
            return false;
        }else if(Utils.isNullOrEmpty(et_cargo.getText().toString())){
            til_cargo.setErrorEnabled(true);til_cargo.setError("Ingrese su cargo");et_cargo.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Opening hides the data fields and signature preview and shows the canvas with its controls.
     * Closing reverses this and also clears the drawing and firmaBase64, so a discarded drawing
     * can never be saved later.
     */
    public void lienzo(boolean visible){
        if(visible){
            quitPadding(true);
            ll_detalleFirmanteDatos.setVisibility(View.GONE);
            ib_firma.setVisibility(View.GONE);
            // The canvas view is looked up on each opening and kept in the field, which is what
            // marks drawing mode for the save logic.
            canvas=dialog.findViewById(R.id.canvas);
            canvas.setVisibility(View.VISIBLE);
            ll_firmaControls.setVisibility(View.VISIBLE);
        }else{
            quitPadding(false);
            ll_firmaControls.setVisibility(View.GONE);
            // Assumes the canvas is open; reaching this branch with canvas null would throw
            // NullPointerException.
            canvas.setVisibility(View.GONE);
            canvas.clearCanvas();
            canvas=null;
            firmaBase64 ="";
        }
    }

    /**
     * Moves a 30 dp side margin between the scroll view and the canvas rows: in drawing mode the
     * scroll view loses it so the canvas can span the full width, and the controls and footer take
     * it instead. Top and bottom padding are kept.
     */
    public void quitPadding(boolean visible){
        // Converts 30 dp to pixels, for example 60 px at density 2.0 or 90 px at 3.0.
        int babyPadding=(int)(30*context.getResources().getDisplayMetrics().density);
        if(visible){
            sv_firmasDialog.setPadding(0,sv_firmasDialog.getPaddingTop(),0,sv_firmasDialog.getPaddingBottom());
            ll_firmaControls.setPadding(babyPadding,ll_firmaControls.getPaddingTop(),babyPadding,ll_firmaControls.getPaddingBottom());
            ll_footer2.setPadding(babyPadding,ll_footer2.getPaddingTop(),babyPadding,ll_footer2.getPaddingBottom());
        }else{
            sv_firmasDialog.setPadding(babyPadding,sv_firmasDialog.getPaddingTop(),babyPadding,sv_firmasDialog.getPaddingBottom());
            ll_firmaControls.setPadding(0,ll_firmaControls.getPaddingTop(),0,ll_firmaControls.getPaddingBottom());
            ll_footer2.setPadding(0,ll_footer2.getPaddingTop(),0,ll_footer2.getPaddingBottom());
        }
    }

}
