/*
 * Builds and immediately shows a full-screen dialog for editing the SGS and customs seal numbers
 * of a PrecintoBean together with a change date. On save it hands the edited bean back through
 * AforoPrecintosEventInterface.savePrecintos. The constructor does all the work through load(),
 * which inflates the layout, sizes the scroll container, prefills the fields and wires the
 * buttons. Saving first passes isValidateDatos, which clears old errors with cleanError and then
 * checks the fields in order. The context passed in must be an AforoActivity, because load casts
 * it to read the display metrics.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.dialogs.interfaces.AforoPrecintosEventInterface;
import pe.elmelix.mineral.utils.Utils;

public class AforoPrecintosDialog{
    public Dialog dialog;
    Context context;
    TextInputEditText et_fecha, et_precintoSGS, et_precintoAduana;
    Button btn_cancelar, btn_guardar;
    TextInputLayout til_fecha, til_precintoSGS, til_precintoAduana;
    Utils utils;
    AforoPrecintosEventInterface aforoPrecintosEventInterface;
    PrecintoBean precintoBean;
    ScrollView sv_aforoDialog;

    /**
     * The bean and callback are stored before load() runs because load reads the bean to prefill
     * the fields, and the save handler uses both.
     */
    public AforoPrecintosDialog(Context c, PrecintoBean precintoBean, AforoPrecintosEventInterface aforoPrecintosEventInterface){
        this.context = c;
        this.precintoBean = precintoBean;
        this.aforoPrecintosEventInterface = aforoPrecintosEventInterface;
        load();
    }

    public void load() {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_aforo);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Tapping outside does not close the dialog; Cancel, the back button or a successful save
        // do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        utils = new Utils(context);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Leave a wider margin on screens wider than 1080 px
        int dialogWidth = displayMetrics.widthPixels;
        // Worked example: a 1080 px wide screen gives 1080 - 100 = 980 px, and a 1440 px screen
        // gives 1440 - 600 = 840 px for the scroll view.
        int pxInicioFinal = displayMetrics.widthPixels;
        if(dialogWidth <= 1080){
            pxInicioFinal -= 100;
        }else{
            pxInicioFinal -= 600;
        }

        System.out.println(pxInicioFinal);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                pxInicioFinal,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        sv_aforoDialog = dialog.findViewById(R.id.sv_aforoDialog);
        sv_aforoDialog.setLayoutParams(params2);

        til_fecha = dialog.findViewById(R.id.til_fecha);
        til_precintoSGS = dialog.findViewById(R.id.til_precintoSGS);
        til_precintoAduana = dialog.findViewById(R.id.til_precintoAduana);
        et_fecha = dialog.findViewById(R.id.et_fecha);
        // With no key listener the date cannot be typed; it changes only through the click handler
        // below, which passes the field to utils.getFecha.
        et_fecha.setKeyListener(null);
        et_fecha.setActivated(false);

        et_precintoSGS = dialog.findViewById(R.id.et_precintoSGS);
        et_precintoAduana = dialog.findViewById(R.id.et_precintoAduana);

        btn_cancelar = dialog.findViewById(R.id.btn_cancelar);
        btn_guardar = dialog.findViewById(R.id.btn_guardar);

        // The prefill reads the ...Afo getters, while saving writes setPrecintoSGS and
        // setPrecintoADU, so the values shown and the values stored are different bean fields.
        // String concatenation turns whatever the getters return into text.
        et_precintoSGS.setText(""+precintoBean.getPrecintoSGSAfo());
        et_precintoAduana.setText(""+precintoBean.getPrecintoADUAfo());
        // The date starts as Utils.getLocalDate; on save utils.parseAndFormatFecha converts the
        // shown text before it goes into the bean.
        et_fecha.setText(Utils.getLocalDate());
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While validation fails nothing is saved and the dialog stays open. On success
                // the bean is updated in place, passed to the callback, and then the dialog
                // closes.
                if(isValidateDatos()){
                    precintoBean.setPrecintoSGS(et_precintoSGS.getText().toString());
                    precintoBean.setPrecintoADU(et_precintoAduana.getText().toString());
                    precintoBean.setFechaCambio(utils.parseAndFormatFecha(et_fecha.getText().toString(), null));
                    aforoPrecintosEventInterface.savePrecintos(precintoBean);
                    dialog.dismiss();
                }
            }
        });

        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getFecha(et_fecha);
            }
        });
    }

    /**
     * Turning error display off on all three layouts removes messages left from an earlier
     * attempt, so only the field that fails this time shows an error.
     */
    public void cleanError(){
        til_fecha.setErrorEnabled(false);
        til_precintoSGS.setErrorEnabled(false);
        til_precintoAduana.setErrorEnabled(false);
    }


    /**
     * Checks run in a fixed order and stop at the first failure: date present, SGS seal present,
     * SGS seal exactly 7 characters, customs seal present. The failing field gets a message and
     * focus, and the method returns false. For example, "12345" passes the SGS empty check but
     * fails the length check. The customs seal has no length rule.
     */
    public boolean isValidateDatos(){
        cleanError();
        if (Utils.isNullOrEmpty(et_fecha.getText().toString())) {
            til_fecha.setErrorEnabled(true);
            til_fecha.setError("Ingrese la fecha");
            et_fecha.requestFocus();
            return false;
        }  else if (Utils.isNullOrEmpty(et_precintoSGS.getText().toString())) {
            til_precintoSGS.setErrorEnabled(true);
            til_precintoSGS.setError("Ingrese el precinto de SGS");
            et_precintoSGS.requestFocus();
            return false;
        }else if (et_precintoSGS.length() != 7) {
            til_precintoSGS.setErrorEnabled(true);
            til_precintoSGS.setError("El precinto de SGS debe contener 7 dígitos");
            et_precintoSGS.requestFocus();
            return false;
        }else if (Utils.isNullOrEmpty(et_precintoAduana.getText().toString())) {
            til_precintoAduana.setErrorEnabled(true);
            til_precintoAduana.setError("Ingrese el precinto de Aduana");
            et_precintoAduana.requestFocus();
            return false;
        }
        return true;
    }
}
