/*
 * Shows a full-screen dialog, not closed by touches outside it, where the user edits a container's
 * post-shipment transfer data, prefilled from a ContenedorBean. The constructor builds and shows
 * the dialog at once through load(), which also wires the buttons. Saving runs isValidateDatos(),
 * which first clears old errors through cleanError() and then stops at the first failing field.
 * Only when every check passes is a TrasiegoPosEmbBean built from the fields and handed, with the
 * container's AleCod, to the TrasiegoPosEmbEventInterface, after which the dialog closes. Cancel
 * closes it without calling back.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.TrasiegoPosEmbBean;
import pe.elmelix.mineral.dialogs.interfaces.TrasiegoPosEmbEventInterface;
import pe.elmelix.mineral.utils.Utils;

public class TrasiegoPostEmbDialog {
    /**
     * Public so the owner can dismiss or inspect the dialog after construction.
     */
    public Dialog dialog;
    ScrollView sv_aforoDialog;
    Context context;
    Utils utils;
    ContenedorBean contenedorBean;
    TextView tv_nroContenedor;
    TextInputLayout til_fecha, til_nuevoContenedor, til_tm, til_precintoSGS, til_precintoAduana, til_tara, til_payload;
    TextInputEditText et_fecha, et_nuevoContenedor, et_tm, et_precintoSGS, et_precintoAduana, et_tara, et_payload;
    Button btn_cancelar, btn_guardar;
    TrasiegoPosEmbEventInterface trasiegoPosEmbEventInterface;
    TrasiegoPosEmbBean trasiegoPosEmbBean;

    /**
     * The context must be a TrasiegoPosEmbActivity, since load() casts it to read display metrics;
     * the dialog is already visible when the constructor returns.
     */
    public TrasiegoPostEmbDialog(Context context, ContenedorBean contenedorBean, TrasiegoPosEmbEventInterface trasiegoPosEmbEventInterface) {
        this.context = context;
        this.contenedorBean = contenedorBean;
        this.trasiegoPosEmbEventInterface = trasiegoPosEmbEventInterface;
        load();
    }

    public void load(){
        dialog = new Dialog(context);
        // The transparent background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_trasiegopostembarque);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        utils = new Utils(context);

        // The scroll area's size is the screen width minus a margin: a 1080-pixel-wide screen
        // gives 1080 - 100 = 980, while a 1440-pixel-wide screen takes the else branch and gives
        // 1440 - 600 = 840.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((TrasiegoPosEmbActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.widthPixels;
        if (width <= 1080) {
            height = height - 100;
        }else{
            height = height - 600;
        }

        System.out.println(height);
        sv_aforoDialog = (ScrollView) dialog.findViewById(R.id.sv_aforoDialog);
        sv_aforoDialog.setLayoutParams(new FrameLayout.LayoutParams(height, FrameLayout.LayoutParams.WRAP_CONTENT));

        tv_nroContenedor = (TextView) dialog.findViewById(R.id.tv_nroContenedor);
        til_fecha = (TextInputLayout) dialog.findViewById(R.id.til_fecha);
        til_nuevoContenedor = (TextInputLayout) dialog.findViewById(R.id.til_nuevoContenedor);
        til_tm = (TextInputLayout) dialog.findViewById(R.id.til_tm);
        til_precintoSGS = (TextInputLayout) dialog.findViewById(R.id.til_precintoSGS);
        til_precintoAduana = (TextInputLayout) dialog.findViewById(R.id.til_precintoAduana);
        til_tara = (TextInputLayout) dialog.findViewById(R.id.til_tara);
        til_payload = (TextInputLayout) dialog.findViewById(R.id.til_payload);

        et_fecha = (TextInputEditText) dialog.findViewById(R.id.et_fecha);
        // With no key listener the date cannot be typed, so it changes only through the click
        // listener set at the end of load().
        et_fecha.setKeyListener(null);
        et_fecha.setActivated(false);
        et_nuevoContenedor = (TextInputEditText) dialog.findViewById(R.id.et_nuevoContenedor);
        et_tm = (TextInputEditText) dialog.findViewById(R.id.et_tm);
        et_precintoSGS = (TextInputEditText) dialog.findViewById(R.id.et_precintoSGS);
        et_precintoAduana = (TextInputEditText) dialog.findViewById(R.id.et_precintoAduana);
        et_tara = (TextInputEditText) dialog.findViewById(R.id.et_tara);
        et_payload = (TextInputEditText) dialog.findViewById(R.id.et_payload);

        btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
        btn_guardar = (Button) dialog.findViewById(R.id.btn_guardar);

        // A missing date may arrive as the literal text "null" or as blank text, and either way
        // the field starts with Utils.getLocalDate(); getFecha() itself must not return null, or
        // trim() throws.
        if(contenedorBean.getFecha().trim().equals("null") || contenedorBean.getFecha().trim().equals("")){
            et_fecha.setText(Utils.getLocalDate());
        }else{
            // Takes the first ten characters as yyyy-MM-dd and reorders the dash-separated parts
            // to dd/MM/yyyy, so a value shaped yyyy-MM-ddThh:mm shows as dd/MM/yyyy. A value
            // shorter than ten characters, or with fewer than three dash-separated parts, throws
            // and falls back to the local date.
            try{
                String fecha = "" + contenedorBean.getFecha().substring(0,10);
                String[] dateArray = fecha.split("-");
                fecha = "" + dateArray[2] + "/" + dateArray[1] + "/" + dateArray[0];
                et_fecha.setText("" + fecha);
            }catch(Exception e){
                e.printStackTrace();
                et_fecha.setText(Utils.getLocalDate());
            }
        }


        // getAleNumTra() must be non-null, since toString() is called on it.
        et_nuevoContenedor.setText(contenedorBean.getAleNumTra().toString().trim());
        et_tm.setText(contenedorBean.getPeso());
        et_precintoSGS.setText(contenedorBean.getPrecintoSGS());
        et_precintoAduana.setText(contenedorBean.getPrecintoADU());
        et_tara.setText(contenedorBean.getTara());
        et_payload.setText(contenedorBean.getPayload());

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input leaves the dialog open with the error that isValidateDatos()
                // displayed.
                if(isValidateDatos()){
                    // The displayed dd/MM/yyyy date is passed back through
                    // utils.parseAndFormatFecha before being stored, while every other field is
                    // passed as its raw text.
                    trasiegoPosEmbBean = new TrasiegoPosEmbBean(et_tm.getText().toString(), et_tara.getText().toString(), et_payload.getText().toString(),
                            utils.parseAndFormatFecha(et_fecha.getText().toString(), null), et_nuevoContenedor.getText().toString(),
                            et_precintoSGS.getText().toString(), et_precintoAduana.getText().toString());

                    // The callback runs before dismiss, so the dialog stays on screen while the
                    // listener handles the save.
                    trasiegoPosEmbEventInterface.saveTrasiegoPosEmb(contenedorBean.getAleCod(), trasiegoPosEmbBean);
                    dialog.dismiss();
                }
            }
        });

        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the field to Utils.getFecha; this is the only path by which the date
                // changes after load().
                utils.getFecha(et_fecha);
            }
        });
    }

    /**
     * Turning off error mode on all seven layouts removes messages left from a previous save
     * attempt, so only the current first failure is shown.
     */
    public void cleanError(){
        til_fecha.setErrorEnabled(false);
        til_nuevoContenedor.setErrorEnabled(false);
        til_tm.setErrorEnabled(false);
        til_precintoSGS.setErrorEnabled(false);
        til_precintoAduana.setErrorEnabled(false);
        til_tara.setErrorEnabled(false);
        til_payload.setErrorEnabled(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets its error message and
     * focus; the method returns true only if all pass. The new container number must be exactly 11
     * characters and the SGS seal exactly 7. Tare and payload must parse as doubles, and tare must
     * be strictly less than payload: tare 12.5 with payload 12.5 is rejected, while 12.4 with 12.5
     * passes.
     */
    public boolean isValidateDatos(){
        cleanError();

        if(Utils.isNullOrEmpty(et_fecha.getText().toString())){
            til_fecha.setErrorEnabled(true);
            til_fecha.setError("Ingrese la fecha");
            et_fecha.requestFocus();
        }else if(Utils.isNullOrEmpty(et_nuevoContenedor.getText().toString())){
            til_nuevoContenedor.setErrorEnabled(true);
            til_nuevoContenedor.setError("Ingrese el Nro. del nuevo contenedor");
            et_nuevoContenedor.requestFocus();
        }else if(et_nuevoContenedor.getText().toString().length() != 11){
            til_nuevoContenedor.setErrorEnabled(true);
            til_nuevoContenedor.setError("El Nro. del nuevo contenedor debe contener 11 caracteres");
            et_nuevoContenedor.requestFocus();
        }else if(Utils.isNullOrEmpty(et_tm.getText().toString())) {
            til_tm.setErrorEnabled(true);
            til_tm.setError("Ingrese el TM");
            et_tm.requestFocus();
        }else if(Utils.isNullOrEmpty(et_precintoSGS.getText().toString())){
            til_precintoSGS.setErrorEnabled(true);
            til_precintoSGS.setError("Ingrese el Nro. de precinto de SGS");
            et_precintoSGS.requestFocus();
        }else if(et_precintoSGS.getText().toString().length() != 7){
            til_precintoSGS.setErrorEnabled(true);
            til_precintoSGS.setError("El Nro. de precinto de SGS de contener 7 d\u00edgitos");
            et_precintoSGS.requestFocus();
        }else if(Utils.isNullOrEmpty(et_precintoAduana.getText().toString())){
            til_precintoAduana.setErrorEnabled(true);
            til_precintoAduana.setError("Ingrese el Nro. de precinto de Aduana");
            et_precintoAduana.requestFocus();
        }else if(Utils.isNullOrEmpty(et_tara.getText().toString())){
            til_tara.setErrorEnabled(true);
            til_tara.setError("Ingrese la tara");
            et_tara.requestFocus();
        }else if(Utils.isNullOrEmpty(et_payload.getText().toString())){
            til_payload.setErrorEnabled(true);
            til_payload.setError("Ingrese el payload");
            et_payload.requestFocus();
        }else if(!isNumero(et_tara.getText().toString())){
            til_tara.setErrorEnabled(true);
            til_tara.setError("Ingrese una tara v\u00e1lida");
            et_tara.requestFocus();
        }else if(!isNumero(et_payload.getText().toString())){
            til_payload.setErrorEnabled(true);
            til_payload.setError("Ingrese un payload v\u00e1lido");
            et_payload.requestFocus();
        }else if(Double.parseDouble(et_tara.getText().toString()) >= Double.parseDouble(et_payload.getText().toString())){
            til_tara.setErrorEnabled(true);
            til_tara.setError("La tara no puede ser mayor o igual al payload");
            et_tara.requestFocus();
        }else{
            return true;
        }

        return false;
    }

    /**
     * Any text Double.parseDouble accepts counts as a number, including forms such as "1e3"; a
     * NumberFormatException means it is not one.
     */
    private static boolean isNumero(String valor){
        try{
            Double.parseDouble(valor);
            return true;
        }catch(NumberFormatException e){
            return false;
        }
    }
}
