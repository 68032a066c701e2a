/*
 * Backs a list with ParametrosBean entries, inflating an item_parametro row per position that
 * shows the entry's name and is tagged with its id.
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

public class ParametroAdapter extends BaseAdapter {
    private Context context;
    private List<ParametrosBean> parametros;

    public ParametroAdapter(Context context, List<ParametrosBean> parametros) {
        this.context = context;
        this.parametros = parametros;
    }
    @Override
    public int getCount() { return parametros.size(); }

    @Override
    public Object getItem(int i) { return parametros.get(i); }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and does not reuse the recycled view; unlike
        // MuestreoOptionAdapter, the name is passed straight to setText without string
        // concatenation.
        View v = View.inflate(context, R.layout.item_parametro, null);
        TextView tv_name = v.findViewById(R.id.tv_name);

        tv_name.setText(parametros.get(i).getNombre());
        v.setTag(parametros.get(i).getId());
        return v;
    }
}
