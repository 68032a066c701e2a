/*
 * Supplies rows for ActaControlPesosActivity, one per HorasInspeccionBean, each with a day label
 * and three time fields (cita, inicio, fin). A new row is inflated on each getView call and filled
 * from its bean before any listeners are attached. A tap or a focus gain asks utils.getHora to set
 * a time, and every resulting text change goes through utils.validateTime before it is copied into
 * the bean. The fields are enabled or disabled by the host's olBean state, and then disabled again
 * if the host is an ActaActivity whose blockActaEmbarque is set.
 */
package pe.elmelix.mineral.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.utils.Utils;

public class HorasInspeccionControlPAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and holding the same list the caller passed in, so the edits made by the watchers are
     * visible to the caller through its own references.
     */
    public List<HorasInspeccionBean> horasInspeccion;
    /**
     * Set from context inside getView. It is only usable after a row has been built.
     */
    private ActaControlPesosActivity actaActivity;
    private Utils utils;
    public HorasInspeccionControlPAdapter(Context context, List<HorasInspeccionBean> horasInspeccion){
        this.context = context;
        this.horasInspeccion = horasInspeccion;
        // A single Utils instance is shared by every row's listeners.
        this.utils = new Utils(context);
    }



    @Override
    public int getCount() {
        return horasInspeccion.size();
    }

    @Override
    public Object getItem(int i) {
        return horasInspeccion.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it identifies the slot, not a bean.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Ignores the recycled view and inflates a new row each time, so listeners are never
        // attached twice to the same row.
        @SuppressLint({"InflateParams", "ViewHolder"}) View v = View.inflate(context, R.layout.item_horasinspeccion, null);
        TextView tvDia = v.findViewById(R.id.tv_dia);
        // Throws ClassCastException if this adapter is used from any context other than
        // ActaControlPesosActivity.
        actaActivity = (ActaControlPesosActivity) context;

        TextInputEditText et_horaCita = v.findViewById(R.id.et_horaCita);
        TextInputEditText et_horaInicio = v.findViewById(R.id.et_horaInicio);
        TextInputEditText et_horaFin = v.findViewById(R.id.et_horaFin);

        // The label uses the trimmed day; getDia() must not be null.
        tvDia.setText(horasInspeccion.get(position).getDia().trim());
        et_horaCita.setText(horasInspeccion.get(position).getHoraCita());
        // Clearing the key listener blocks keyboard input, so the fields change text only through
        // code.
        et_horaCita.setKeyListener(null);
        et_horaCita.setActivated(false);
        et_horaInicio.setText(horasInspeccion.get(position).getHoraInicio());
        et_horaInicio.setKeyListener(null);
        et_horaInicio.setActivated(false);
        et_horaFin.setText(horasInspeccion.get(position).getHoraFin());
        et_horaFin.setKeyListener(null);
        et_horaFin.setActivated(false);
        // If getLteEst() is 3 all three fields are disabled; otherwise all are enabled. The
        // blockActaEmbarque check at the end may still turn them off.
        if (actaActivity.olBean.getLteEst() == 3) {
            et_horaCita.setEnabled(false);
            et_horaInicio.setEnabled(false);
            et_horaFin.setEnabled(false);
        } else {
            et_horaCita.setEnabled(true);
            et_horaInicio.setEnabled(true);
            et_horaFin.setEnabled(true);
        }

        et_horaCita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                utils.getHora(et_horaCita);
            }
        });

        et_horaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_horaInicio);
            }
        });
        et_horaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_horaFin);
            }
        });


        // Reacts only when focus is gained (b true), so arriving at the field by focus also calls
        // utils.getHora.
        et_horaCita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    utils.getHora(et_horaCita);
                }
            }
        });

        et_horaInicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    utils.getHora(et_horaInicio);
                }
            }
        });
        et_horaFin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    utils.getHora(et_horaFin);
                }
            }
        });

        // These watchers are attached after the fields are filled, so loading the bean values does
        // not trigger validation or a write back.
        et_horaCita.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The return value of validateTime is not used, and the setter runs as long as the
            // call returns normally.
            @Override
            public void afterTextChanged(Editable editable) {
                // texto cambiado

                utils.validateTime(et_horaCita.getText().toString(),et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"cita");

                // The captured position ties this write to the bean this row was built from.
                horasInspeccion.get(position).setHoraCita(et_horaCita.getText().toString());
            }
        });



        et_horaInicio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // texto cambiado
                utils.validateTime(et_horaInicio.getText().toString(),et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"inicio");
                horasInspeccion.get(position).setHoraInicio(et_horaInicio.getText().toString());
            }
        });

        et_horaFin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // texto cambiado
                utils.validateTime(et_horaInicio.getText().toString(),et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"inicio");

                // The fin watcher validates using the inicio and fin texts and then stores fin in
                // the bean.
                horasInspeccion.get(position).setHoraFin(et_horaFin.getText().toString());
            }
        });
        // The tag is the untrimmed day value.
        v.setTag(horasInspeccion.get(position).getDia());


        // Bloquear los campos cuando el acta de embarque esta bloqueada
        if (context instanceof ActaActivity) {
            // Takes effect only if the context is also an ActaActivity. Coming last, it can
            // override the earlier enabling but never re-enables a field.
            if (((ActaActivity) context).blockActaEmbarque) {
                et_horaCita.setEnabled(false);
                et_horaFin.setEnabled(false);
                et_horaInicio.setEnabled(false);
            }
        }

        return v;
    }
}
