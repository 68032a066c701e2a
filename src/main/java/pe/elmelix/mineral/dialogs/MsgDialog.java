/*
 * Builds and at once shows a non-cancellable full-screen message box whose icon and text depend on
 * typeMsg. "error" shows the text as given, while "exito" and any other value add a bold heading
 * and render the text as HTML. One constructor passes the button to the caller's listener, and the
 * other closes the dialog and may start MainActivity.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.MainActivity;

public class MsgDialog {
    /**
     * Public so callers can dismiss or adjust the shown dialog directly.
     */
    public Dialog dialog;

    private ImageView iv_typeMsg;
    private TextView tv_msg;
    public Button btn_confirm;

    /**
     * The given listener is the only click handler, so the dialog stays open unless that listener
     * calls dismiss() or uses the dialog field.
     */
    public MsgDialog(Context context, String typeMsg, String textMsg, boolean isExit, View.OnClickListener btnOnClick){
        dialog = new Dialog( context );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.dialog_msg );
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable( false );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();

        iv_typeMsg = (ImageView) dialog.findViewById( R.id.iv_typeMsg );
        tv_msg = (TextView) dialog.findViewById( R.id.tv_msg );
        btn_confirm = (Button) dialog.findViewById( R.id.btn_confirm );

        // Only the error text is set as plain text; the other two branches pass textMsg through
        // Html.fromHtml, so any markup in it is rendered.
        if( typeMsg.equals( "error" ) ){
            iv_typeMsg.setImageResource( R.drawable.ic_error_60dp );
            tv_msg.setText( textMsg );

        } else if( typeMsg.equals( "exito" ) ){
            iv_typeMsg.setImageResource( R.drawable.ic_exito_60dp );
            tv_msg.setText(Html.fromHtml( "<b>Éxito!</b><br>" + textMsg ) );

        } else{
            iv_typeMsg.setImageResource( R.drawable.ic_info_60dp );
            tv_msg.setText(Html.fromHtml( "<b>Info</b><br>" + textMsg ) );

        }

        btn_confirm.setOnClickListener( btnOnClick );

    }



    /**
     * Same layout and message branches as the other constructor, but with a built-in button
     * handler.
     */
    public MsgDialog(Context context, String typeMsg, String textMsg, boolean isExit){
        dialog = new Dialog( context );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.dialog_msg );
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable( false );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();

        iv_typeMsg = (ImageView) dialog.findViewById( R.id.iv_typeMsg );
        tv_msg = (TextView) dialog.findViewById( R.id.tv_msg );
        btn_confirm = (Button) dialog.findViewById( R.id.btn_confirm );

        if( typeMsg.equals( "error" ) ){
            iv_typeMsg.setImageResource( R.drawable.ic_error_60dp );
            tv_msg.setText( textMsg );

        } else if( typeMsg.equals( "exito" ) ){
            iv_typeMsg.setImageResource( R.drawable.ic_exito_60dp );
            tv_msg.setText(Html.fromHtml( "<b>Éxito!</b><br>" + textMsg ) );

        } else{
            iv_typeMsg.setImageResource( R.drawable.ic_info_60dp );
            tv_msg.setText(Html.fromHtml( "<b>Info</b><br>" + textMsg ) );

        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On isExit, this dialog is dismissed and MainActivity is started. Otherwise
                // the button just closes the dialog.
                if (isExit){
                    dialog.dismiss();
                    Intent mainmenu = new Intent(context , MainActivity.class);
                    context.startActivity(mainmenu);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Both constructors create and show the dialog, so show() matters only after a dismiss().
     */
    public void dismiss(){
        if( dialog != null ) dialog.dismiss();
    }

    public void show(){
        if( dialog != null ) dialog.show();
    }

}
