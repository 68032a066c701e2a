/*
 * Titled dialog that places a caller-supplied content view in the dialog_placa layout, with an
 * optional Rechazar/Aceptar button row. setResource, setVista and setHasBotones must be called
 * before the first show, because onCreate reads them then. Rechazar only dismisses; Aceptar gets
 * no listener here, so callers attach one through getBtnOK after showing.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pe.elmelix.mineral.R;

public class ObsDialog extends Dialog {

    private int resource;

    private View v;

    private Button btnCancel, btnOK;

    private TextView lblTitulo;

    private String titulo;

    private LayoutInflater inflater;

    private LinearLayout contenido, accion;

    private boolean cancelable;

    private boolean hasBotones = true;

    public ObsDialog(Context context, String titulo, boolean cancelable) {
        super(context);
        this.titulo = titulo;
        this.cancelable = cancelable;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(this.cancelable);

        View principal = inflater.inflate(R.layout.dialog_placa, null);

        if (hasBotones) {
            btnOK = (Button) principal.findViewById(R.id.modal_btnOK);
            btnCancel = (Button) principal.findViewById(R.id.modal_btnCancelar);
            btnCancel.setText("Rechazar");
            btnOK.setText("Aceptar");
            btnCancel.setOnClickListener(new View.OnClickListener() {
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

        // A non-zero layout resource takes precedence over a view given with setVista.
        if(resource != 0)
            v = inflater.inflate(resource, null);

        contenido.addView(v);
        lblTitulo.setText(this.titulo);
        setContentView(principal);
    }

    /**
     * Null until onCreate has run, and it stays null when hasBotones is false.
     */
    public Button getBtnOK() {
        return btnOK;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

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
     * With false, the whole action row is hidden and no button is looked up.
     */
    public void setHasBotones(boolean hasBotones){
        this.hasBotones = hasBotones;
    }
}
