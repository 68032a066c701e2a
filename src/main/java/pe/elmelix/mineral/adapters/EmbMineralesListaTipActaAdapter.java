/*
 * Shows a single-choice list of EmbMinTipActaBean types with one radio button per row. A click
 * stores that row's position in selection, and notifyDataSetChanged redraws the rows. While
 * redrawing, each row sets its bean's check flag to match its radio button, so the beans carry the
 * choice.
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
import pe.elmelix.mineral.beans.EmbMinTipActaBean;
import pe.elmelix.mineral.fragments.IncidenciaFragment;

public class EmbMineralesListaTipActaAdapter extends BaseAdapter {

    private Context context;
    private ActaControlPesosActivity actaActivity;
    private IncidenciaFragment fragment;
    boolean btnEditarActive = false;

    private List<EmbMinTipActaBean> pl;
    /**
     * Index of the chosen row; -1 means nothing is selected, so every radio starts unchecked.
     */
    private int selection = -1;

    public EmbMineralesListaTipActaAdapter(Context context, List<EmbMinTipActaBean> pl) {
        this.context = context;
        this.pl = pl;
        this.jumbo = false;

    }

    @Override
    public int getCount() {
        return pl.size();
    }

    @Override
    public Object getItem(int position) {
        return pl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the Integer position set as the radio's tag in getView and redraws. For example,
     * clicking row 2 after row 0 rebinds the rows, leaving row 0 unchecked and row 2 checked.
     */
    public void Checkk(View view){
        selection = (Integer) view.getTag();
        notifyDataSetChanged();
    }

    boolean jumbo;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = View.inflate(this.context, R.layout.item_lista_placa_min, null);

        TextView tvPlaca = (TextView) item.findViewById(R.id.tv_item_placa);
        CheckBox cbItem= (CheckBox) item.findViewById(R.id.cb_item);
        RadioButton rbItem=(RadioButton) item.findViewById(R.id.rb_item);

        // The layout is shared with a checkbox variant, so the checkbox is hidden and the radio is
        // shown.
        cbItem.setVisibility(View.GONE);
        rbItem.setVisibility(View.VISIBLE);

        // Concatenating with "" turns getTipo's value into text; a null becomes "null".
        tvPlaca.setText("" + pl.get(position).getTipo());

        rbItem.setChecked(position == selection);

        // The bean's flag is synced only when its row is drawn, so it reflects selection after the
        // redraw that Checkk triggers.
        pl.get(position).setCheck(rbItem.isChecked());

        rbItem.setTag(position);

        rbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Checkk(view);
            }
        });

        return item;
    }


}
