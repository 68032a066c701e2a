/*
 * Shows the rows of the transfer dialog, each with a ruma number, a target container and a sack
 * count. The rows come from the fragment's trasiegoList. Changes to sacks or container are written
 * into both that list and trasiegoListTotal. Copy and delete go to the TrasiegoDialog, and
 * container choice goes through ContenedorSelectOptionDialog.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.TrasiegoBean;
import pe.elmelix.mineral.dialogs.ContenedorSelectOptionDialog;
import pe.elmelix.mineral.dialogs.TrasiegoDialog;
import pe.elmelix.mineral.fragments.ActaTrasiegoFragment;

/**
 * Row adapter for transfer entries. Every edit writes into both trasiegoList and trasiegoListTotal;
 * the index in trasiegoListTotal comes from TrasiegoDialog.posTotal, which skips deleted rows.
 */
public class TrasiegoAdapter extends BaseAdapter {
    private Context context;
    private TrasiegoDialog trasiegoDialog;
    private ActaTrasiegoFragment actaTrasiegoFragment;
    private List<TrasiegoBean> trasiego;
    /**
     * Inside getView the parameter of the same name hides this field, so the listeners there
     * capture the parameter, not this field.
     */
    public int position = 0;
    int historial = 0;
    boolean itemDelete = false;

    public TrasiegoAdapter(Context context, ActaTrasiegoFragment actaTrasiegoFragment, TrasiegoDialog trasiegoDialog) {
        this.context = context;
        this.actaTrasiegoFragment = actaTrasiegoFragment;
        this.trasiegoDialog = trasiegoDialog;
        // The same list object as the fragment's trasiegoList, not a copy, so rows added or
        // removed there change getCount.
        trasiego = actaTrasiegoFragment.trasiegoList;
    }

    @Override
    public int getCount() {
        return trasiego.size();
    }

    @Override
    public Object getItem(int position) {
        return trasiego.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Regresar al view y obtener referencia a cada componente de item.xml
        View item = View.inflate(context, R.layout.item_trasiego, null);
        TextInputEditText et_ruma = item.findViewById(R.id.et_ruma);
        TextInputEditText et_contenedor = item.findViewById(R.id.et_contenedor);
        TextInputEditText et_sacos = item.findViewById(R.id.et_sacos);
        ImageButton ib_copy = item.findViewById(R.id.ib_copy);
        ImageButton ib_delete = item.findViewById(R.id.ib_delete);
        ImageButton ib_edit = item.findViewById(R.id.ib_edit);

        LinearLayout item_trasiego = item.findViewById(R.id.item_trasiego);

        et_contenedor.setKeyListener(null);
        et_contenedor.setActivated(false);
        et_contenedor.setFocusable(false);
        et_contenedor.setFocusableInTouchMode(false);
        // The edit button is always hidden; its listener below only shows a toast.
        ib_edit.setVisibility(View.GONE);

        String sacos="0";
        try {
            // A stored count with a minus sign is shown without it, for example "-15" becomes
            // "15". If reading the count throws, the field shows "0".
            sacos = trasiego.get(position).getHsacosIni().toString();
            sacos = sacos.replace("-","");
        }
        catch (Exception e){

        }
        // "SELECCIONAR" is shown only when reading the container name throws.
        String nombreContenedor="SELECCIONAR";
        try{
            nombreContenedor=actaTrasiegoFragment.trasiegoList.get(position).getHAleNum();
        }
        catch (Exception e){

        }

        //Asignar textos en los TextView segun correspondan
        et_contenedor.setText(nombreContenedor);
        et_ruma.setText(trasiego.get(position).getNumRum() + "");
        et_sacos.setText(sacos);
        // The cleaned count is written back to the row in trasiegoList only. This runs before the
        // text watcher is attached, so setting the text above does not reach trasiegoListTotal.
        trasiego.get(position).setHsacosIni(et_sacos.getText().toString());
        // The delete button is set visible only for rows the fragment reports as local.
        if (actaTrasiegoFragment.isLocalTrasiego(position))
            ib_delete.setVisibility(View.VISIBLE);

        et_contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this row's option list and the container field.
                ContenedorSelectOptionDialog el = new ContenedorSelectOptionDialog(context, actaTrasiegoFragment.trasiegoList.get(position).getOpciones(), et_contenedor);
            }
        });

        // Every change to the sack count is mirrored into this row's entry in both lists.
        et_sacos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                actaTrasiegoFragment.trasiegoList.get(position).setHsacosIni(et_sacos.getText().toString());
                // posTotal converts the visible row index into the matching index of the full
                // list. Without it, the wrong entry there would be updated.
                actaTrasiegoFragment.trasiegoListTotal.get(trasiegoDialog.posTotal(position)).setHsacosIni(et_sacos.getText().toString());
            }
        });

        // On gaining focus, this copies the same container name and code into both lists, just as
        // the text watcher below does.
        et_contenedor.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (et_contenedor.getContentDescription() != null) {
                    actaTrasiegoFragment.trasiegoList.get(position).setHAleNum(et_contenedor.getText().toString());
                    actaTrasiegoFragment.trasiegoList.get(position).setHAleCod(et_contenedor.getContentDescription().toString());
                    actaTrasiegoFragment.trasiegoListTotal.get(trasiegoDialog.posTotal(position)).setHAleNum(et_contenedor.getText().toString());
                    actaTrasiegoFragment.trasiegoListTotal.get(trasiegoDialog.posTotal(position)).setHAleCod(et_contenedor.getContentDescription().toString());
                }
            }
        });

        et_contenedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The container is stored only when the field carries a code in its content
                // description, so the "SELECCIONAR" text on its own never overwrites the stored
                // container.
                if (et_contenedor.getContentDescription() != null) {
                    actaTrasiegoFragment.trasiegoList.get(position).setHAleNum(et_contenedor.getText().toString());
                    actaTrasiegoFragment.trasiegoList.get(position).setHAleCod(et_contenedor.getContentDescription().toString());
                    actaTrasiegoFragment.trasiegoListTotal.get(trasiegoDialog.posTotal(position)).setHAleNum(et_contenedor.getText().toString());
                    actaTrasiegoFragment.trasiegoListTotal.get(trasiegoDialog.posTotal(position)).setHAleCod(et_contenedor.getContentDescription().toString());

                }
            }
        });

        ib_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new row keeps this row's ruma code, ruma number and options. Its other
                // values are set to "0" and "SELECCIONAR", so a container has to be chosen again.
                TrasiegoBean trasoegoBean = new TrasiegoBean(actaTrasiegoFragment.trasiegoList.get(position).getRumCod(),
                        actaTrasiegoFragment.trasiegoList.get(position).getNumRum(),"0", "0", "SELECCIONAR", "0", actaTrasiegoFragment.trasiegoList.get(position).getOpciones());
                trasiegoDialog.copyTrasiego(position, trasoegoBean);

            }
        });

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trasiegoDialog.deleteTrasiego(position);

            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Edit", Toast.LENGTH_SHORT).show();
            }
        });

        // The tag carries the ruma code of the row.
        item.setTag(trasiego.get(position).getRumCod());
        return item;
    }
}
