/*
 * Dialog subclass that wraps a caller-chosen content view in a shared frame from dialog_placa,
 * with a title and an optional button row. Callers configure it with setResource or setVista and
 * with setHasBotones before it is first shown. onCreate runs at that point and reads those values
 * once to build the view.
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

public class CalidadDialog extends Dialog{

    private String titulo;
    private int resource;
    private View v;
    private LayoutInflater inflater;
    private TextView lblTitulo;
    private LinearLayout contenido, accion;
    private Button btnOK,btnCancel;
    private boolean cancelable;
    private boolean hasBotones = true;

    public CalidadDialog(Context context, String titulo, boolean cancelable) {
        super(context);
        this.titulo = titulo;
        this.cancelable = cancelable;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which comes at the end
        // of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(cancelable);

        View vista = inflater.inflate(R.layout.dialog_placa, null);

        // With buttons enabled, both buttons are looked up but start hidden, so a caller must
        // fetch them through getBtnOK or getBtnCancel and make them visible. Cancel already
        // dismisses. When buttons are disabled, the whole action row is hidden and both getters
        // return null.
        if(hasBotones) {
            btnOK = vista.findViewById(R.id.modal_btnOK);
            btnCancel = vista.findViewById(R.id.modal_btnCancelar);
            btnOK.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            accion = vista.findViewById(R.id.modal_accion);
            accion.setVisibility(View.GONE);
        }

        lblTitulo = vista.findViewById(R.id.modal_titulo);
        contenido = vista.findViewById(R.id.modal_contenido);

        // A nonzero layout id takes precedence: its inflated view replaces any view given through
        // setVista, and getVista then returns that inflated view.
        if(resource != 0)
            v = inflater.inflate(resource, null);

        contenido.addView(v);

        lblTitulo.setText(titulo);

        setContentView(vista);
    }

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

    public void setHasBotones(boolean hasBotones){
        this.hasBotones = hasBotones;
    }
}
