/*
 * A list adapter for `AddRumasActivity` that shows rumas with a checkbox each, using a view holder
 * for recycled rows. Each checkbox change is written into that ruma's `activar` flag. The activity
 * can then find the chosen rumas by reading the same list it passed in.
 */
package pe.elmelix.mineral.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.AddRumasActivity;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaDeleteBean;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioRumaDeleteAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private AddRumasActivity context;
    private List<ReporteDiarioRumaDeleteBean> rumas;
    private List<ParametrosBean> options;
    private int type;
    private Utils utils;


    public ReporteDiarioRumaDeleteAdapter(AddRumasActivity context, List<ReporteDiarioRumaDeleteBean> rumaBean) {
        this.context = context;
        this.rumas = rumaBean;
    }

    @Override
    public int getCount() {
        // `rumas` must not be null, because `size()` is called on it directly.
        return rumas.size();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        onClickOrFocusToEditTextSelector(v);
    }

    void onClickOrFocusToEditTextSelector(View v) {
        if (v != null) {
            v.getId();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            onClickOrFocusToEditTextSelector(v);
    }

    @Override
    public ReporteDiarioRumaDeleteBean getItem(int position) {
        return rumas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {

        TextView num_ruma;
        CheckBox cb_delete;
        TextView tv_sacos, tv_old_ammount, tv_temp_prom;
    }

    /**
     * Removing the key listener stops keyboard input, while clicks and focus changes are routed to
     * this adapter.
     */
    public void editTextSelector(EditText ett) {
        ett.setOnClickListener(this);
        ett.setOnFocusChangeListener(this);
        ett.setKeyListener(null);
        ett.setActivated(false);
    }

    /**
     * Turns null into `""` and any other text into its string form.
     */
    private String isNull(CharSequence s) {
        return s != null ? s.toString() : "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        Holder holder;

        // Inflates and caches the child views only for a new row; recycled rows reuse their
        // `Holder` from the tag.
        if (convertView == null) {
            holder = new Holder();
            rowView = View.inflate(context, R.layout.item_ruma_reporte_diario_delete, null);

            holder.num_ruma = rowView.findViewById(R.id.tv_num_ruma);
            holder.cb_delete = rowView.findViewById(R.id.cb_delete);
            holder.tv_old_ammount = rowView.findViewById(R.id.tv_old_sum);
            holder.tv_sacos = rowView.findViewById(R.id.tv_new_sum);
            holder.tv_temp_prom = rowView.findViewById(R.id.tv_temp_prom);


            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (Holder) rowView.getTag();
        }
        // An effectively final copy of the holder, so the anonymous listener can refer to it.
        Holder finalHolder = holder;
        // The listener is replaced on every bind and captures this bind's `position`, so a
        // recycled checkbox writes only to the ruma it now shows.
        holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the checkbox itself, which gives the same value as `isChecked`, and stores
                // `true` or `false` in `activar`.
                if (finalHolder.cb_delete.isChecked()) {
                    rumas.get(position).setActivar(true);
                } else {
                    rumas.get(position).setActivar(false);
                }
            }
        });
        // Set after the listener above, so a recycled row shows this ruma's own flag.
        holder.cb_delete.setChecked(rumas.get(position).isActivar());

        holder.num_ruma.setText("RUMA : " + rumas.get(position).getRumDes());
        holder.tv_old_ammount.setText("Saldo Anterior : " + rumas.get(position).getSalAnt());
        // The average temperature is read from the public `TmpPro` field directly, while the other
        // values come through getters.
        holder.tv_temp_prom.setText("T° Promedio : " + rumas.get(position).TmpPro);
        holder.tv_sacos.setText("Sacos Producidos : " + rumas.get(position).getSacPro());

        return rowView;
    }
}
