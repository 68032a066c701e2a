/*
 * Builds one row per HorasInspeccionBean with a day label and three time fields (cita, inicio,
 * fin) that cannot be typed into. A click on a field, or the field gaining focus, hands it to
 * utils.getHora. Every text change is checked with utils.validateTime and then written back into
 * the matching bean in the shared public list. getView casts the context to
 * ReporteDiarioActasActivity. When the context is an ActaActivity whose blockActaEmbarque is set,
 * all three fields are disabled.
 */
package pe.elmelix.mineral.adapters;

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
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.beans.HorasInspeccionBean;
import pe.elmelix.mineral.utils.Utils;

public class HorasInspeccionRumasActasAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and edited in place: the text watchers in getView write each new time into these
     * beans, so whoever holds this list reads the edited values from it.
     */
    public List<HorasInspeccionBean> horasInspeccion;
    private Utils utils;
    /**
     * Assigned on every getView call by casting the adapter's context.
     */
    private ReporteDiarioActasActivity actaActivity;

    public HorasInspeccionRumasActasAdapter(Context context, List<HorasInspeccionBean> horasInspeccionBean) {
        this.context = context;
        this.horasInspeccion = horasInspeccionBean;
        utils = new Utils(context);
    }

    @Override
    public int getCount() {
        return horasInspeccion.size();
    }

    @Override
    public Object getItem(int position) {
        return horasInspeccion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row's
        // listeners are bound only to its own position and never carried over from a recycled
        // view.
        View v = View.inflate(context, R.layout.item_horasinspector, null);
        TextView tv_dia = (TextView) v.findViewById(R.id.tv_dia);
        actaActivity = (ReporteDiarioActasActivity) context;

        final TextInputEditText et_horaCita = (TextInputEditText) v.findViewById(R.id.et_horaCita);
        final TextInputEditText et_horaInicio =(TextInputEditText) v.findViewById(R.id.et_horaInicio);
        final TextInputEditText et_horaFin = (TextInputEditText) v.findViewById(R.id.et_horaFin);

        tv_dia.setText(horasInspeccion.get(position).getDia().trim());
        et_horaCita.setText(horasInspeccion.get(position).getHoraCita());
        // With no key listener the keyboard cannot change the text; the value is set through
        // utils.getHora, which the click and focus listeners below trigger.
        et_horaCita.setKeyListener(null);
        et_horaCita.setActivated(false);

        et_horaInicio.setText(horasInspeccion.get(position).getHoraInicio());
        et_horaInicio.setKeyListener(null);
        et_horaInicio.setActivated(false);

        et_horaFin.setText(horasInspeccion.get(position).getHoraFin());
        et_horaFin.setKeyListener(null);
        et_horaFin.setActivated(false);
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

        // b is true when the field gains focus, so the time is requested on focus as well as on a
        // click.
        et_horaCita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true){
                    utils.getHora(et_horaCita);
                }
            }
        });

        et_horaInicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true){
                    utils.getHora(et_horaInicio);
                }
            }
        });

        et_horaFin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true){
                    utils.getHora(et_horaFin);
                }
            }
        });


        et_horaCita.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation runs first with this field, the fin field, the day and the tag
                // "cita". Its result is not checked, so the bean still receives the new text
                // afterwards.
                utils.validateTime(et_horaCita.getText().toString(), et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"cita");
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
                // Same order for inicio: validate against fin with the tag "inicio", then store
                // the text in the bean.
                utils.validateTime(et_horaInicio.getText().toString(), et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"inicio");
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
                // For fin the inicio/fin pair is passed, also tagged "inicio", plus the et_horaFin
                // view itself. This calls a different validateTime overload from the other two
                // fields.
                utils.validateTime(et_horaInicio.getText().toString(), et_horaFin.getText().toString(), horasInspeccion.get(position).getDia(),"inicio",et_horaFin);
                horasInspeccion.get(position).setHoraFin(et_horaFin.getText().toString());
            }
        });
        // The day string is the row's tag, so a row can be matched to its day.
        v.setTag(horasInspeccion.get(position).getDia());


        // The instanceof check guards the cast. A disabled field receives neither clicks nor
        // focus, so getHora is never reached on a blocked acta.
        if(context instanceof ActaActivity){
            if(((ActaActivity) context).blockActaEmbarque){
                et_horaCita.setEnabled(false);
                et_horaFin.setEnabled(false);
                et_horaInicio.setEnabled(false);
            }
        }
        return v;
    }
}
