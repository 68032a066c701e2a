/*
 * Lists RecepMinOLSubPendBean plates as rows of item_lista_placa_min, each with a CheckBox, and
 * more than one row can be checked. getView copies the bean's check flag onto the box before it
 * attaches the listener. The listener then writes every toggle straight back into that bean, so
 * the beans keep the selection while rows are inflated again.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.RecepMinOLSubPendBean;
import pe.elmelix.mineral.fragments.IncidenciaFragment;

public class RecepcionMineralesListaPlacaAdapter extends BaseAdapter {

    private Context context;
    private List<RecepMinOLSubPendBean> items;
    private IncidenciaFragment fragment;
    boolean jumbo;
    private ActaControlPesosActivity actaActivity;

    boolean btnEditarActive = false;

    public RecepcionMineralesListaPlacaAdapter(Context context, List<RecepMinOLSubPendBean> items) {
        this.context = context;
        this.items = items;
        this.jumbo = false;
    }

    /**
     * An empty list gives a count of 0 and no rows; a null list throws here.
     */
    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int posicion) { return items.get(posicion); }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = View.inflate(context, R.layout.item_lista_placa_min, null);

        final TextView tv_item_placa = (TextView) view.findViewById(R.id.tv_item_placa);
        final CheckBox cb_item = (CheckBox)view.findViewById(R.id.cb_item);

        // Concatenation makes a null plate show as the text null instead of failing in setText.
        tv_item_placa.setText(""+this.items.get(position).getCmnPlc());

        // Restoring from the bean before the listener exists keeps this setup from being recorded
        // as a user change.
        if(this.items.get(position).isCheck()){
            cb_item.setChecked(true);
            items.get(position).setCheck(true);
        }
        else{
            cb_item.setChecked(false);
            items.get(position).setCheck(false);
        }

        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state in the bean of this row's position, so the choice survives
                // the row being rebuilt.
                items.get(position).setCheck(isChecked);
            }
        });

        // The tag is the plate value itself, letting a handler identify the row from the view
        // without the list.
        view.setTag(this.items.get(position).getCmnPlc());

        return view;
    }
}
