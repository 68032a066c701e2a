/*
 * A list adapter for the rumas of one daily report, bound to `ReporteDiarioRumasActivity` and
 * reading its `repdiaCod` and `RepDiaEst`. Each row shows the ruma description, previous balance,
 * average temperature and sacks produced. Four buttons call back into the activity. Camera
 * converts the ruma to a `RumasBean` for `takePicture`. Lock starts `Incidencias` for result 189.
 * Edit stamps the report code on the ruma and calls `goToDetail`. Trash calls `removeRuma` with
 * the row position. Which buttons appear depends on whether the adapter was built for a new
 * report, whether the ruma is re-added, and the report state.
 */
package pe.elmelix.mineral.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioRumaAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private ReporteDiarioRumasActivity context;
    private List<ReporteDiarioRumaBean> rumas;
    private List<ParametrosBean> options;
    private int type;
    private Utils utils;
    /**
     * When true, every row hides camera, lock and edit and shows only trash.
     */
    private boolean isNew;


    public ReporteDiarioRumaAdapter(ReporteDiarioRumasActivity context, List<ReporteDiarioRumaBean> rumaBean, boolean isNewItem) {
        this.context = context;
        this.rumas = rumaBean;
        isNew = isNewItem;
    }

    /**
     * Sets the state on every ruma in the list without `notifyDataSetChanged`, so visible rows
     * change only when the caller refreshes.
     */
    public void UpdateEst(int est) {
        for (int i = 0; i<rumas.size(); i++){
            rumas.get(i).setSacRumEst(est);
        }
    }

    @Override
    public int getCount() {
        // Any exception from `size()`, such as a null list, gives a count of 0 and an empty list.
        int size = 0;
        try {
            size = rumas.size();
        }catch (Exception e){
        }
        return size;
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
    public ReporteDiarioRumaBean getItem(int position) {
        return rumas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {

        TextView num_ruma;
        ImageButton ic_camara, ic_lock, ic_edit, ic_trash;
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
            rowView = View.inflate(context, R.layout.item_ruma_reporte_diario, null);

            holder.num_ruma = rowView.findViewById(R.id.tv_num_ruma);
            holder.ic_camara = rowView.findViewById(R.id.ib_camera);
            holder.ic_lock = rowView.findViewById(R.id.ib_lock);
            holder.ic_edit = rowView.findViewById(R.id.ib_edit);
            holder.ic_trash = rowView.findViewById(R.id.ib_delete);
            holder.tv_old_ammount = rowView.findViewById(R.id.tv_old_sum);
            holder.tv_sacos = rowView.findViewById(R.id.tv_new_sum);
            holder.tv_temp_prom = rowView.findViewById(R.id.tv_temp_prom);

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (Holder) rowView.getTag();
        }

        // Each listener is replaced on every bind and captures the final `position`, so a recycled
        // row acts on its current ruma.
        holder.ic_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the ruma's identity fields into a `RumasBean` for `takePicture`, with the
                // ruma's `SacRumEst` carried over as `RumPrdEst`.
                RumasBean rb = new RumasBean();
                ReporteDiarioRumaBean repDiaRBean = rumas.get(position);

                rb.setRumCod(repDiaRBean.getRumCod());
                rb.setOcmNum(repDiaRBean.getOcmNum());
                rb.setDotEmiCod(repDiaRBean.getDotEmiCod());
                rb.setRumDes(repDiaRBean.getRumDes());
                rb.setOriCod(repDiaRBean.getOriCod());
                rb.setRumPrdEst(repDiaRBean.getSacRumEst());

                context.takePicture(rb);
            }
        });

        holder.ic_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Incidencias.class);
                // The report code is passed as the activity holds it; the ruma fields are
                // concatenated with `""` and so are sent as strings, with null becoming `"null"`.
                i.putExtra("repDiaCod", context.repdiaCod);
                i.putExtra("rumCod", "" + rumas.get(position).getRumCod());
                i.putExtra("rumDes", "" + rumas.get(position).getRumDes());
                i.putExtra("ocmNum", "" + rumas.get(position).getOcmNum());
                i.putExtra("oriCod", "" + rumas.get(position).getOriCod());
                i.putExtra("repRumCod", "" + rumas.get(position).getRepRumCod());
                Objects.requireNonNull(context);
                // Request code 189 lets the activity's `onActivityResult` tell this launch apart.
                context.startActivityForResult(i, 189);
            }
        });

        holder.ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReporteDiarioRumaBean reporteDiarioRumaBean = rumas.get(position);
                // Writes the report code into the ruma in the list itself before `goToDetail`.
                // `parseInt` throws `NumberFormatException` if `repdiaCod` is not numeric.
                reporteDiarioRumaBean.setRepDiaCod(Integer.parseInt(context.repdiaCod));
                context.goToDetail(reporteDiarioRumaBean);
            }
        });
        holder.ic_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity receives the list index, which matches `rumas` only while the list
                // is unchanged since this bind.
                context.removeRuma(position);
            }
        });

        holder.ic_camara.setTag(position);

        holder.ic_lock.setTag(position);

        holder.ic_edit.setTag(position);

        holder.ic_trash.setTag(position);

        // A saved ruma that was not re-added shows camera, lock and edit, plus trash only when
        // `RepDiaEst` is 1. For example, `RepDiaEst` 2 leaves trash gone. A new report or a
        // re-added ruma shows trash alone.
        if (!isNew && !rumas.get(position).isReadd){
            holder.ic_edit.setVisibility(View.VISIBLE);
            holder.ic_camara.setVisibility(View.VISIBLE);
            holder.ic_lock.setVisibility(View.VISIBLE);
            if (context.RepDiaEst == 1) {
                holder.ic_trash.setVisibility(View.VISIBLE);
            }else {
                holder.ic_trash.setVisibility(View.GONE);
            }
        } else {
            holder.ic_camara.setVisibility(View.GONE);
            holder.ic_lock.setVisibility(View.GONE);
            holder.ic_edit.setVisibility(View.GONE);
            holder.ic_trash.setVisibility(View.VISIBLE);
        }

        holder.num_ruma.setText("RUMA : " + rumas.get(position).getRumDes());
        holder.tv_old_ammount.setText("Saldo Anterior : " + rumas.get(position).getSalAnt());
        holder.tv_temp_prom.setText("T° Promedio : " + rumas.get(position).getTmpPro());
        holder.tv_sacos.setText("Sacos Producidos : " + rumas.get(position).getSacPro());

        return rowView;
    }
}
