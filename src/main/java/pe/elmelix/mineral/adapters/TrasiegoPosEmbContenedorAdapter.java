/*
 * Lists containers for post-shipment transfer. Each row shows the container number and, when one
 * is set, the number of the container it was moved to. A photos button passes the row's bean to
 * the activity, so the adapter's context must be a TrasiegoPosEmbActivity.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.utils.Utils;

public class TrasiegoPosEmbContenedorAdapter extends BaseAdapter {
    private Context context;
    private List<ContenedorBean> contenedor;

    public TrasiegoPosEmbContenedorAdapter(Context context, List<ContenedorBean> cont) {
        this.context = context;
        this.contenedor = cont;
    }

    @Override
    public int getCount() {
        return contenedor.size();
    }

    @Override
    public Object getItem(int position) {
        return contenedor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for each row, so the click listener below captures this row's
        // position.
        View item = View.inflate(context, R.layout.item_trasiegoposembarquecontenedor, null);
        TextView tv_nroContenedor = item.findViewById(R.id.tv_nroContenedor);
        TextView tv_title2 = item.findViewById(R.id.tv_title2);
        TextView tv_nroContenedor2 = item.findViewById(R.id.tv_nroContenedor2);
        ImageButton ib_fotos = item.findViewById(R.id.ib_fotos);


        tv_nroContenedor.setText(contenedor.get(position).getAleNum());
        // INVISIBLE rather than GONE hides the second number and its title but keeps their space,
        // so every row has the same height.
        if(Utils.isNullOrEmpty(contenedor.get(position).getAleNumTra())) {
            tv_title2.setVisibility(View.INVISIBLE);
            tv_nroContenedor2.setVisibility(View.INVISIBLE);
        }
        else
            tv_nroContenedor2.setText(contenedor.get(position).getAleNumTra());

        // The context is cast to TrasiegoPosEmbActivity when clicked. Any other context would
        // throw a ClassCastException at that moment, not when the adapter is built.
        ib_fotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TrasiegoPosEmbActivity)context).startFotoGallery(contenedor.get(position));
            }
        });

        // The tag carries the container code of the row.
        item.setTag(contenedor.get(position).getAleCod());
        return item;
    }
}
