/*
 * Shows a full-window dialog that asks for the reason to reopen a record. The constructor calls
 * load, so the dialog is on screen as soon as the object is built. Cancel only dismisses it. Save
 * first checks that the reason is not empty, then stores the text through
 * CompleBean.setMensajeReabrir, calls ReabrirActa on the listener passed in, and dismisses.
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
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.dialogs.interfaces.ReabrirEventInterface;
import pe.elmelix.mineral.fragments.ActaCierreFragment;
import pe.elmelix.mineral.utils.Utils;

public class ReabrirDialog {


    Context context;
    public Dialog dialog;
    PrecintoBean precintoBean;
    Button btn_guardar,btn_cancelar;
    Utils utils;
    ReabrirEventInterface reabrirEventInterface;
    ScrollView sv_aforoDialog;

    TextInputEditText et_mensaje;
    TextInputLayout til_precintoSGS,til_precintoAduana,til_fecha;




    /**
     * Building the object is enough to show the dialog; no separate show call is needed.
     */
    public ReabrirDialog(Context context, ReabrirEventInterface reabrirEventInterface){
        this.context = context;
        this.reabrirEventInterface = reabrirEventInterface;

        load();

    }

    public void load(){


        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_reabrir);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        utils =new Utils(context);



        // context must be an Activity, otherwise the cast below throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width is read through the activity the dialog is shown in.
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Screens up to 1080 px wide lose 100 px and wider ones lose 600 px, so 1080 gives 980 and
        // 1440 gives 840; the scroll view gets that exact width.
        if(width <= 1080){
            width = width - 100;
        }else{
            width = width - 600 ;
        }
        System.out.println(width);

        //get layout elements



        sv_aforoDialog= (ScrollView) dialog.findViewById(R.id.sv_aforoDialog);
        // The width is fixed in pixels while the height follows the content.
        sv_aforoDialog.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_mensaje = (TextInputEditText)dialog.findViewById(R.id.et_mensaje);

        btn_cancelar= (Button)dialog.findViewById(R.id.btn_cancelar);
        btn_guardar = (Button) dialog.findViewById(R.id.btn_guardar);





        // The reason field starts empty each time the dialog is built.
        et_mensaje.setText("");






        //set listeners



        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isValidateDatos()){
                    // The message is stored before ReabrirActa is called, so the listener can
                    // already read it; if validation fails nothing is stored and the dialog stays
                    // open.
                    CompleBean.setMensajeReabrir(""+et_mensaje.getText().toString());
                    reabrirEventInterface.ReabrirActa();

                    dialog.dismiss();
                }
            }
        });




    }




   /**
    * Returns false when Utils.isNullOrEmpty reports the reason text as empty, and then also puts
    * an error on the field and moves focus to it; otherwise returns true.
    */
   public boolean isValidateDatos(){


       if(Utils.isNullOrEmpty(et_mensaje.getText().toString())){
           et_mensaje.setError( "Indicar motivo" );
           et_mensaje.requestFocus();
           return false;
       }

       return true;
   }

}
