/*
 * Shows the seals of an aforo, one row per PrecintoBean with its number. The "precintado" label is
 * hidden when the seal has no change date. The photo button wraps the seal's code and number in a
 * ContenedorBean and opens the host AforoActivity's photo gallery with it.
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
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.utils.Utils;

public class AforoPrecintosAdapter extends BaseAdapter {
    private List<PrecintoBean> precinto;
    private Context context;

    public AforoPrecintosAdapter(Context context, List<PrecintoBean> precinto) {
        this.context = context;
        this.precinto = precinto;
    }
    @Override
    public int getCount() {
        return precinto.size();
    }
    @Override
    public Object getItem(int position) {
        return precinto.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each call; convertView is not reused.
        View itemView = View.inflate(context, R.layout.item_aforocontenedor, null);
        TextView tv_nroContenedor = itemView.findViewById(R.id.tv_nroContenedor);
        TextView tv_precintado = itemView.findViewById(R.id.tv_precintado);
        ImageButton ib_fotos = itemView.findViewById(R.id.ib_fotos);
        tv_nroContenedor.setText(precinto.get(position).getAleNum());
        // A null or empty change date hides the label. INVISIBLE keeps its space, so all rows keep
        // the same layout.
        if(Utils.isNullOrEmpty(precinto.get(position).getFechaCambio())) {
            tv_precintado.setVisibility(View.INVISIBLE);
        }
        ib_fotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the seal's code, as an int, and its number are carried over; the other
                // fields are empty strings, "0" and false.
                ContenedorBean contenedor = new ContenedorBean(
                        precinto.get(position).getAleCod().intValue(), "", "", precinto.get(position).getAleNum(), "0",
                        "", "", "", "", "",false);

                // The context has to be an AforoActivity; any other context makes this cast throw
                // ClassCastException.
                AforoActivity mainActivity = (AforoActivity) context;
                mainActivity.startFotoGallery(contenedor);
            }
        });

        // The tag holds the seal's code, not the row position.
        itemView.setTag(precinto.get(position).getAleCod());
        return itemView;
    }
}
