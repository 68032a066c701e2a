/*
 * Shows RecepMinActaSubActaBox records as checkable rows of the item_ol_recep_min_actaa layout,
 * each with unit, distribution, type, bag, seal and detail texts. The check state lives in each
 * bean's check flag. getView copies that flag onto the row's CheckBox, and the box's listener
 * writes every user change back into the same bean. Because of this, rows drawn again show the
 * right state, and callers can read which records are checked straight from the list.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.IncidenciaFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class RecepcionMineralesListaActasAdapter extends BaseAdapter {

    private Context context;
    private List<RecepMinActaSubActaBox> items;
    private IncidenciaFragment fragment;
    boolean jumbo;
    private ActaControlPesosActivity actaActivity;
    RecepcionMineralesOLBean selectedOl;

    boolean btnEditarActive = false;

    public RecepcionMineralesListaActasAdapter(Context context, List<RecepMinActaSubActaBox> items) {
        this.context = context;
        this.items = items;
        this.jumbo = false;
    }

    @Override
    public int getCount() {
        // Any exception from size(), such as a null list, is swallowed and the count stays 0, so
        // the widget shows an empty list instead of failing.
        int a = 0;

        try{
            a = this.items.size();
        }catch (Exception ex){

        }

        return a;
    }

    @Override
    public Object getItem(int posicion) { return items.get(posicion); }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the check state must come from the bean and
        // not from a reused view.
        final View view = View.inflate(context, R.layout.item_ol_recep_min_actaa, null);

        final LinearLayout ll_itemOl = (LinearLayout) view.findViewById(R.id.ll_itemOl);
        TextView tv_unidad= (TextView) view.findViewById(R.id.tv_unidad);
        TextView tv_distri = view.findViewById(R.id.tv_distri);
        CheckBox cb_item = (CheckBox)view.findViewById(R.id.cb_item);
        TextView tv_tipo= (TextView) view.findViewById(R.id.tv_tipo);
        TextView tv_bolsa= (TextView) view.findViewById(R.id.tv_bolsa);
        TextView tv_precinto = view.findViewById(R.id.tv_precinto);
        TextView tv_detalle = view.findViewById(R.id.tv_detalle);

        selectedOl = AppPreferences.getMineralesPreference(this.context);

        tv_unidad.setText(""+this.items.get(position).getBolTit());
        // A null distribution shows as empty text; any other value is converted to text and
        // trimmed of surrounding spaces.
        tv_distri.setText(this.items.get(position).getBolDis() == null ? "" : this.items.get(position).getBolDis().toString().trim());
        tv_tipo.setText(""+this.items.get(position).getBolTipMue());
        tv_bolsa.setText(""+this.items.get(position).getBolCod());
        tv_precinto.setText(""+this.items.get(position).getBolCodPre());
        tv_detalle.setText(""+this.items.get(position).getBolDet());

        // The saved flag is applied before the listener is attached below, so restoring the state
        // of a redrawn row does not trigger a write-back.
        if(this.items.get(position).isCheck()){
            this.items.get(position).setCheck(true);
            cb_item.setChecked(true);
        }else{
            this.items.get(position).setCheck(false);
            cb_item.setChecked(false);
        }

        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton only notifies when the checked state actually changes, so setting
                // the state the box already has does not call this listener again.
                if(isChecked){
                    cb_item.setChecked(true);
                    items.get(position).setCheck(true);
                }else{
                    cb_item.setChecked(false);
                    items.get(position).setCheck(false);
                }
            }
        });

        // The row's tag is its position, so a click handler can find the record with getItem.
        view.setTag(position);

        return view;
    }
}
