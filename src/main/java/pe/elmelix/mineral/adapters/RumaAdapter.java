/*
 * Shows a list of rumas, inflating a fresh item_ruma row for every position without reusing
 * convertView. Each row displays the trimmed ruma number.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.RumaBean;

public class RumaAdapter extends BaseAdapter{

    private Context context;
    private List<RumaBean> rumas;

    public RumaAdapter (Context context, List<RumaBean> rumas){
        this.context = context;
        this.rumas = rumas;
    }

    @Override
    public int getCount() {
        return rumas.size();
    }

    @Override
    public Object getItem(int position) {
        return rumas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = View.inflate(context, R.layout.item_ruma, null);

        TextView title = (TextView)item.findViewById(R.id.tv_rumNum);
        title.setText(rumas.get(position).getRumNum().trim());
        // The ruma code is kept as the row tag, so a handler can read it straight from the clicked
        // view.
        item.setTag(rumas.get(position).getRumCod());
        return item;
    }
}
