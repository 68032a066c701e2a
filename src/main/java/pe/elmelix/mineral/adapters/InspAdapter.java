package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.InspBean;

/**
 * Backs the inspector list with InspBean rows. Checkbox changes are written straight into the
 * shared `inspectores` list, so callers read the selection from that list rather than from the
 * views.
 */
public class InspAdapter extends BaseAdapter {
    private Context context;
    public List<InspBean> inspectores;
    private final Set<InspBean> bound = Collections.newSetFromMap(new IdentityHashMap<InspBean, Boolean>());

    public InspAdapter(Context context, List<InspBean> inspectores) {
        this.context = context;
        this.inspectores = inspectores;
    }

    @Override
    public int getCount() {
        return inspectores.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(context, R.layout.item_inspectores, null);

        TextInputEditText et_nombre = (TextInputEditText)v.findViewById(R.id.et_nombre);
        CheckBox cb_check = (CheckBox)v.findViewById(R.id.cb_check);
        final CheckBox cb_checkFirma = (CheckBox)v.findViewById(R.id.cb_check_firma);

        String nombre = inspectores.get(i).getInsNom();
        et_nombre.setText(nombre);
        // getInsSel() must be non-null. "0" means unselected. On the first binding any other value
        // checks the box and also sets check to "1", so a preselected inspector counts as checked
        // even if the box is never touched. Later bindings show the bean's check.
        if(!bound.add(inspectores.get(i))){
            cb_check.setChecked("1".equals(inspectores.get(i).getCheck()));
        }else if(inspectores.get(i).getInsSel().equals("0")){
            cb_check.setChecked(false);
        }else {
            cb_check.setChecked(true);
            inspectores.get(i).setCheck("1");
        }

        // The signature box keeps its layout's initial state until usuFir holds a value. Only user
        // changes reach the bean, as "1" or "0" in usuFir.
        if(inspectores.get(i).getUsuFir() != null)
            cb_checkFirma.setChecked("1".equals(inspectores.get(i).getUsuFir()));
        cb_checkFirma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                        inspectores.get(i).setUsuFir("1");
                    else inspectores.get(i).setUsuFir("0");
                }
        });

        // Attached after setChecked, so binding the initial state does not fire it or rewrite the
        // bean.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    inspectores.get(i).setCheck("1");
                else inspectores.get(i).setCheck("0");
            }
        });


        return  v;
    }
}
