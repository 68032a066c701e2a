/*
 * Backs a list or spinner with ParametrosBean entries, showing each entry's name in an
 * item_muestreo_maestro row and tagging the row with the entry's id.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ParametrosBean;

public class MuestreoOptionAdapter extends BaseAdapter {
    private Context context;
    public List<ParametrosBean> par;

    public MuestreoOptionAdapter(Context context, List<ParametrosBean> par) {
        this.context = context;
        this.par = par;
    }
    @Override
    public int getCount() { return par.size(); }

    @Override
    public Object getItem(int i) { return par.get(i); }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is not used;
        // prefixing with "" turns a null name into the text null.
        View v = View.inflate(context, R.layout.item_muestreo_maestro, null);
        TextView option = v.findViewById(R.id.option);
        option.setText("" + par.get(i).getNombre());

        v.setTag(par.get(i).getId());

        return v;
    }
}
