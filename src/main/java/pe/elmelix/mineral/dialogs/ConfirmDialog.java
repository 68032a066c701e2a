/*
 * Builds a confirmation popup from dialog_confirm with an icon, a bold heading, a message, and
 * public confirm and cancel buttons. Both constructors make the window full screen with a
 * transparent background and block dismissal by the back button or an outside touch. The popup
 * therefore closes only through Cancel or the caller's own code. The first constructor attaches
 * the caller's confirm listener but does not show the dialog. The second shows it at once and
 * leaves the confirm button for the caller to wire.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pe.elmelix.mineral.R;

public class ConfirmDialog {

    public Dialog dialog;
    private ImageView iv_header;
    private TextView tv_msg;
    public Button btn_confirm, btn_cancel;
    /**
     * Callers must call show() afterwards. The supplied listener does not close the dialog, so it
     * has to call dismiss itself if the popup should go away.
     */
    public ConfirmDialog(Context c, String msg, View.OnClickListener onClickListener){
        dialog = new Dialog(c);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        iv_header = dialog.findViewById(R.id.iv_header);
        tv_msg = dialog.findViewById(R.id.tv_msg);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        iv_header.setImageResource(R.drawable.ic_warning_60dp);
        // The message is parsed as HTML after a fixed bold heading, so markup inside msg is
        // rendered rather than shown literally.
        tv_msg.setText(Html.fromHtml("<b>Advertencia!</b><br>" + msg));
        btn_confirm.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    public ConfirmDialog(Context c, String msg, String title){
        dialog = new Dialog(c);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        iv_header = dialog.findViewById(R.id.iv_header);
        tv_msg = dialog.findViewById(R.id.tv_msg);
        btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // Only "delete" changes the icon and heading; "warning" and any other title give the same
        // warning look.
        if(title.equals("delete")){
            iv_header.setImageResource(R.drawable.ic_delete_black_60dp);
            tv_msg.setText(Html.fromHtml("<b>Eliminar!</b><br>" + msg));
        }else if(title.equals("warning")){
            iv_header.setImageResource(R.drawable.ic_warning_60dp);
            tv_msg.setText(Html.fromHtml("<b>Advertencia!</b><br>" + msg));
        }else{
            iv_header.setImageResource(R.drawable.ic_warning_60dp);
            tv_msg.setText(Html.fromHtml("<b>Advertencia!</b><br>" + msg));
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void dismiss(){
        if(dialog != null) dialog.dismiss();
    }
    public void show(){
        if(dialog != null) dialog.show();
    }


}
