/*
 * Renders each CheckboxStatus as a checkbox and writes every toggle back into that item's status,
 * so the list itself keeps the checked state for whoever reads checkboxStatusList. Boxes are
 * disabled when the host is ActaContenedoresVaciosActivity and its static olBean has LteEst 3.
 * They are also disabled when the host is ActaActivity with blockActaEmbarque set.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.beans.CheckboxStatus;

public class CheckListAdapter extends BaseAdapter {
    private Context context;
    public List<CheckboxStatus> checkboxStatusList;
    CheckBox cb_item;

    public CheckListAdapter(Context context, List<CheckboxStatus> checkboxStatusList) {
        this.context = context;
        this.checkboxStatusList = checkboxStatusList;
    }

    @Override
    public int getCount() {
        return checkboxStatusList.size();
    }
    @Override
    public Object getItem(int position) {
        return checkboxStatusList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = View.inflate(context, R.layout.item_checkbox, null);

        // Final copy of the position so the listener can read it.
        final int i = position;

        cb_item = (CheckBox) itemView.findViewById(R.id.cb_item);
        cb_item.setText(checkboxStatusList.get(position).getNombre());
        if(context instanceof ActaContenedoresVaciosActivity) {
            if (ActaContenedoresVaciosActivity.olBean.getLteEst() == 3){
                cb_item.setEnabled(false);
            }else{
                cb_item.setEnabled(true);
            }
        }

        // The listener is attached before setChecked below. When setChecked(true) changes the box,
        // the listener fires and writes back true, the value just read, so the status does not
        // change.
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkboxStatusList.get(i).setStatus(true);
                }else{
                    checkboxStatusList.get(i).setStatus(false);
                }
            }
        });

        if (checkboxStatusList.get(i).isStatus()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        // The tag holds the item's id rather than its position.
        itemView.setTag(checkboxStatusList.get(position).getId());
        // This runs last, so a blocked ActaActivity disables the box whatever the checks above
        // did.
        if (context instanceof ActaActivity){
            if (((ActaActivity)context).blockActaEmbarque) cb_item.setEnabled(false);
        }
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
