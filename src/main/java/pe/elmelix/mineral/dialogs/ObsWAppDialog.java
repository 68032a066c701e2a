/*
 * Titled dialog that places a caller-supplied view in the dialog_insp layout, whose button row
 * adds an image button with id ws and an exit image button. Rechazar and the exit button both
 * dismiss. Aceptar and the ws button get no listener here, so callers wire them through getBtnOK
 * and getBtnWS after the dialog is shown. Options must be set before the first show, when onCreate
 * reads them.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import pe.elmelix.mineral.R;

public class ObsWAppDialog extends Dialog {

    private int resource;

    private View v;

    private Button btnCancel, btnOK;
    private ImageButton btnWS, btnExit;

    private TextView lblTitulo;

    private String titulo;

    private LayoutInflater inflater;

    private LinearLayout contenido, accion;

    private boolean cancelable;

    private boolean hasBotones = true;

    public ObsWAppDialog(Context context, String titulo, boolean cancelable) {
        super(context);
        this.titulo = titulo;
        this.cancelable = cancelable;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(this.cancelable);

        View principal = inflater.inflate(R.layout.dialog_insp, null);

        if (hasBotones) {
            btnOK = (Button) principal.findViewById(R.id.modal_btnOK);
            btnCancel = (Button) principal.findViewById(R.id.modal_btnCancelar);
            btnWS = (ImageButton) principal.findViewById(R.id.ws);
            btnExit = (ImageButton) principal.findViewById(R.id.ib_exit);
            btnCancel.setText("Rechazar");
            btnOK.setText("Aceptar");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            accion = (LinearLayout) principal.findViewById(R.id.modal_accion);
            accion.setVisibility(View.GONE);
        }

        lblTitulo = (TextView) principal.findViewById(R.id.modal_titulo);
        contenido = (LinearLayout) principal.findViewById(R.id.modal_contenido);

        // A non-zero resource is inflated and replaces any view passed to setVista.
        if(resource != 0)
            v = inflater.inflate(resource, null);

        contenido.addView(v);
        lblTitulo.setText(this.titulo);
        setContentView(principal);
    }

    public Button getBtnOK() {
        return btnOK;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    /**
     * Null until onCreate runs. When hasBotones is true, onCreate also replaces any button passed
     * to setBtnWS beforehand.
     */
    public ImageButton getBtnWS(){ return btnWS; }

    public void setBtnWS(ImageButton btnWS){ this.btnWS=btnWS; }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public View getVista() {
        return v;
    }

    public void setVista(View v) {
        this.v = v;
    }

    /**
     * With false, the action row is hidden and none of the four buttons is looked up or wired.
     */
    public void setHasBotones(boolean hasBotones){
        this.hasBotones = hasBotones;
    }
}
