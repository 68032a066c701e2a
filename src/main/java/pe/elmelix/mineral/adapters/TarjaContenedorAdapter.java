/*
 * Lists containers for tallying. Each row shows the container number, who tallied it and its sack
 * count. A status pill is derived from the bean: when tallying is marked finished it shows
 * "Finalizado" on green. Otherwise a non-empty tallier means "En proceso" on yellow, and no
 * tallier means "Pendiente" on red.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.utils.Utils;

public class TarjaContenedorAdapter extends BaseAdapter {
    private Context context;
    private List<ContenedorBean> contenedor;

    public TarjaContenedorAdapter(Context context, List<ContenedorBean> cont) {
        this.context = context;
        this.contenedor = cont;
    }

    @Override public int getCount() {
        return contenedor.size();
    }

    @Override public Object getItem(int position) {
        return contenedor.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View item = View.inflate(context, R.layout.item_tarjacontenedor, null);
        TextView tv_idContenedor = item.findViewById(R.id.tv_idContenedor);
        TextView tv_tarjadoBy = item.findViewById(R.id.tv_tarjadoBy);
        TextView tv_sacos = item.findViewById(R.id.tv_sacos);
        TextView tv_estTarja = item.findViewById(R.id.tv_estTarja);


        tv_idContenedor.setText(contenedor.get(position).getAleNum());

        // A null or empty tallier leaves the line blank instead of showing "Tarjado por: " with
        // nothing after it.
        tv_tarjadoBy.setText(Utils.isNullOrEmpty(contenedor.get(position).getTarjado()) ? "" : "Tarjado por: " + contenedor.get(position).getTarjado());
        tv_sacos.setText("Nro. sacos: " + contenedor.get(position).getSacos());
        String estadoTarja = "";
        // The finished flag is checked before the tallier, so a finished container shows green
        // even when a tallier is also set.
        if (contenedor.get(position).isFinTarja()) {
            estadoTarja = "Finalizado";
            tv_estTarja.setBackgroundResource(R.drawable.bg_round_green);
        } else {
            if (!Utils.isNullOrEmpty(contenedor.get(position).getTarjado())) {
                estadoTarja = "En proceso";
                tv_estTarja.setBackgroundResource(R.drawable.bg_round_yellow);
            } else {
                estadoTarja = "Pendiente";
                tv_estTarja.setBackgroundResource(R.drawable.bg_round_red);
            }
        }
        tv_estTarja.setText(estadoTarja);


        // The tag carries the container code, so a click handler can identify the container from
        // the view alone.
        item.setTag(contenedor.get(position).getAleCod());
        return item;
    }
}
