/*
 * Lists plate numbers one per row, each with a delete button that asks for confirmation before the
 * entry is removed. TotalPlacas joins every plate into one comma-separated string. Each row is
 * tagged with its plate, so a row can be matched by plate value.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.ListaPlacaBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.fragments.IncidenciaFragment;

public class ListaPlacaAdapter extends BaseAdapter {

    private Context context;

    private List<ListaPlacaBean> pl;

    private ActaControlPesosActivity actaActivity;
    private IncidenciaFragment fragment;

    boolean showPesoBruto;
    boolean btnEditarActive=false;

    boolean jumbo;

    public ListaPlacaAdapter(Context context, List<ListaPlacaBean> pl) {
        this.context = context;
        this.pl = pl;
        this.showPesoBruto=false;
        this.jumbo=false;
    }


    @Override
    public int getCount() {
        return pl.size();
    }

    @Override
    public Object getItem(int position) {
        return pl.get(position);
    }

    /**
     * Appends each plate followed by a comma, then cuts the last character: for plates "ABC" and
     * "XYZ" the loop builds "ABC,XYZ," and the result is "ABC,XYZ". An empty list leaves "", whose
     * substring(0, -1) throws and is swallowed, so "" is returned; any error while reading the
     * list also returns "".
     */
    public String TotalPlacas(){
        String total = "";
        try {
            for (int pos = 0; pos < getCount(); pos++) {
                total = total + pl.get(pos).getPlaca() + ",";
            }
        } catch (Exception e) {
            return "";
        }
        try {
            total = total.substring(0, total.length() - 1);
        } catch (Exception ignored) { }
        return total;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(context, R.layout.item_lista_placa, null);

        TextInputEditText tv_label = (TextInputEditText)v.findViewById(R.id.tv_item_placa);
        ImageButton ib_delete = (ImageButton)v.findViewById(R.id.ib_delete);


        // Concatenating with "" turns a null plate into the text "null".
        tv_label.setText(""+pl.get(i).getPlaca());

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context,"Desea eliminar esta placa","delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion goes through IncidenciaFragment's static deleteIncidencia with
                        // this row's position, then the dialog is closed; the adapter's own list
                        // is not changed here.
                        IncidenciaFragment.deleteIncidencia(i);
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        v.setTag(pl.get(i).getPlaca());

        return  v;
    }

}
