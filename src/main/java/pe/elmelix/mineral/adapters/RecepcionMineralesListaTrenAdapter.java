/*
 * Lists RecepcionMinTrenBean codes as single-choice rows, reusing the item_lista_placa_min layout
 * with its CheckBox hidden and its RadioButton shown. A click on a row's radio button goes to
 * Checkk, which stores that row's position and asks the list to redraw. getView then checks only
 * the row whose position matches, and copies that result into the bean's check flag. So after a
 * redraw, each row drawn has its bean flag true only if it is the chosen row.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.fragments.IncidenciaFragment;

public class RecepcionMineralesListaTrenAdapter extends BaseAdapter {

    private Context context;
    private List<RecepcionMinTrenBean> items;
    private IncidenciaFragment fragment;
    boolean jumbo;
    private ActaControlPesosActivity actaActivity;

    boolean btnEditarActive = false;
    /**
     * -1 matches no position, so until a radio button is clicked no row is checked and every bean
     * drawn is cleared.
     */
    private int selection=-1;

    public RecepcionMineralesListaTrenAdapter(Context context, List<RecepcionMinTrenBean> items) {
        this.context = context;
        this.items = items;
        this.jumbo = false;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int posicion) { return items.get(posicion); }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs the Integer tag set on the radio button in getView; for example, tapping the third row
     * stores 2, and the redraw checks row 2 and unchecks the others as they are drawn.
     */
    public void Checkk(View view) {
        selection =(int)view.getTag();
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = View.inflate(context, R.layout.item_lista_placa_min, null);

        final TextView tv_item_placa = (TextView) view.findViewById(R.id.tv_item_placa);
        final CheckBox cb_item = (CheckBox)view.findViewById(R.id.cb_item);
        final RadioButton rb_item = (RadioButton)view.findViewById(R.id.rb_item);

        // The shared layout has both controls; hiding the CheckBox leaves only the radio button.
        cb_item.setVisibility(View.GONE);
        rb_item.setVisibility(View.VISIBLE);

        tv_item_placa.setText(""+this.items.get(position).getTrnCod());

        // Check state comes only from selection, never from the bean, so a bean's earlier flag is
        // overwritten on every draw.
        rb_item.setChecked(position == selection);
        this.items.get(position).setCheck(rb_item.isChecked());

        // The position is carried in the tag because Checkk receives only the clicked view.
        rb_item.setTag(position);
        rb_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Checkk(v);
            }
        });

        return view;
    }
}
