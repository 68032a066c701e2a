/*
 * Binds each inspector bean to a row that shows its name in a text field and its selection in a
 * checkbox. Checkbox changes are written straight back to the bean's check flag, so the public
 * list holds the user's choices. When the hosting activity's blockActaEmbarque flag is true, the
 * checkbox is disabled.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.beans.InspectoresBean;

public class InspectoresAdapter extends BaseAdapter {
    private Context context;
    public List<InspectoresBean> inspectores;

    public InspectoresAdapter(Context context, List<InspectoresBean> inspectores) {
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
        // Inflates a new row on every call instead of reusing the passed view, so each row starts
        // with no listener attached.
        View v = View.inflate(context, R.layout.item_inspectores, null);

        TextInputEditText et_nombre = (TextInputEditText)v.findViewById(R.id.et_nombre);
        CheckBox cb_check = (CheckBox)v.findViewById(R.id.cb_check);

        // The context must be an ActaActivity; any other context makes this cast throw.
        if(((ActaActivity)context).blockActaEmbarque==true){
            cb_check.setEnabled(false);
        }

        String nombre = inspectores.get(i).getNombre();
        et_nombre.setText(nombre);
        cb_check.setChecked(inspectores.get(i).isCheck());

        // Registered after setChecked, so the initial binding does not write back to the bean.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    inspectores.get(i).setCheck(true);
                else inspectores.get(i).setCheck(false);
            }
        });


        return  v;
    }
}
