/*
 * Lists production report rows for a ruma, one inflated row per bean, each with edit and delete
 * buttons and four text fields for quantity, plate, and start and end date-time. getView reuses
 * rows through a Holder kept in the view tag, then decides per bean: a bean whose dates, plate and
 * count are all blank or zero gets enabled fields, and any other bean shows its values read-only.
 * Enabled date fields cannot be typed into; a click or focus on either is passed to
 * Utils.getFechayHora. Click and focus share one timestamp, so at most one call goes through per
 * second across both date fields.
 */
package pe.elmelix.mineral.adapters;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ReportRumaPrdBean;
import pe.elmelix.mineral.fragments.ReporteDiarioRumaDetalleProduccionFragment;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioRumaProduccionAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnClickListener {

    List<ReportRumaPrdBean> rumas;
    ReporteDiarioRumaDetalleProduccionFragment context;
    /**
     * Time from elapsedRealtime of the last accepted date-field event, shared by both date fields.
     */
    private long mLastClickTime = 0;

    Utils utils;

    public ReporteDiarioRumaProduccionAdapter(ReporteDiarioRumaDetalleProduccionFragment context, List<ReportRumaPrdBean> rumas ) {
        this.context = context;
        this.rumas = rumas;
        utils = new Utils(context.getActivity());
    }

    /**
     * Clearing the key listener stops typing, and routing both click and focus to one handler
     * means a tap that focuses and clicks at once is caught by the one-second guard.
     */
    public void editTextSelector(EditText et){
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
    }

    private String isNull(CharSequence cs){
        return cs!=null?cs.toString():"";
    }

    @Override
    public int getCount() {
        return rumas.size();
    }

    @Override
    public ReportRumaPrdBean getItem(int position) {
        return rumas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View item = convertView;

        final Holder holder;

        // Inflates only when no recycled row is offered, and stores the Holder as the tag so later
        // calls skip findViewById.
        if (item == null) {
            holder = new Holder();
            item = View.inflate(context.getActivity(), R.layout.item_produccion_reporte_diario_detalle, null);
            holder.ic_edit              = (ImageButton) item.findViewById(R.id.ib_edit);
            holder.ic_trash              = (ImageButton) item.findViewById(R.id.ib_delete);

            holder.fec_ini              = (EditText) item.findViewById(R.id.edt_fec_ini);
            holder.fec_fin              = (EditText) item.findViewById(R.id.edt_fec_fin);
            holder.ct              = (EditText) item.findViewById(R.id.edt_cantidad);
            holder.placa              = (EditText) item.findViewById(R.id.edt_placa);
            item.setTag(holder);

        } else {
            holder = (Holder) item.getTag();
        }

        holder.ic_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              }
        });

        holder.ic_trash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        if(objectIsEmpty(rumas.get(position))){
            // A disabled field means this recycled row last showed a filled bean, so its old
            // values are cleared; an already enabled row keeps its current text.
            if(!holder.ct.isEnabled()){
                holder.ct.setText("");
                holder.placa.setText("");
                holder.fec_ini.setText("");
                holder.fec_fin.setText("");
            }
            holder.ct.setEnabled(true);
            holder.placa.setEnabled(true);
            holder.fec_ini.setEnabled(true);
            holder.fec_fin.setEnabled(true);
            editTextSelector(holder.fec_ini);
            editTextSelector(holder.fec_fin);
        }else{
            holder.ct.setEnabled(false);
            holder.placa.setEnabled(false);
            holder.fec_ini.setEnabled(false);
            holder.fec_fin.setEnabled(false);
            // Concatenating with an empty string turns the count into text.
            holder.ct.setText(rumas.get(position).getCntSacRum()+"");
            holder.placa.setText("" + rumas.get(position).getPlcSacRum());
            holder.fec_ini.setText("" + reformatDate(rumas.get(position).getFehHorIni()));
            holder.fec_fin.setText("" + reformatDate(rumas.get(position).getFehHorFin()));
        }

        return item;
    }

    /**
     * A bean counts as empty only if both date strings and the plate are empty and the count is
     * zero.
     */
    private boolean objectIsEmpty(ReportRumaPrdBean reportRumaPrdBean){

        return (reportRumaPrdBean.getFehHorIni().isEmpty() && reportRumaPrdBean.getFehHorFin().isEmpty() && reportRumaPrdBean.getPlcSacRum().isEmpty() && reportRumaPrdBean.getCntSacRum() == 0);
    }

    /**
     * Keeps characters 0 to 4 and 11 to 15 with a line break between them, so a non-empty input
     * needs at least 16 characters; a "dd/MM/yyyy HH:mm:ss" value becomes "dd/MM" over "HH:mm".
     */
    private String reformatDate(String fec){
        if( fec.isEmpty()){
            return "";
        }else {
            return fec.substring(0, 5) + "\n" + fec.substring(11, 16);
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        }
        // Every click reaches the shared handler, which ignores views other than the two date
        // fields.
        onClickOrFocusToEditTextSelector(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus)
            onClickOrFocusToEditTextSelector(v);

    }

    void onClickOrFocusToEditTextSelector(View v){
        if(v!=null){
            switch (v.getId()){

                case R.id.edt_fec_fin:
                    // Drops an event less than 1000 ms after the last accepted one on either date
                    // field: focus at 5000 ms then click at 5030 ms passes only once.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) v);
                    break;

                case R.id.edt_fec_ini:

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) v);

                    break;
            }
        }
    }

    private static class  Holder{

        ImageButton ic_edit;
        ImageButton ic_trash;

        EditText fec_ini;
        EditText fec_fin;
        EditText ct;
        EditText placa;

    }
}
