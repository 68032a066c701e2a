/*
 * Lists containers for the transfer screen. Each row shows the container number, plus a
 * "transferred by" section only when the bean names someone. Each row view is tagged with its
 * container code.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorBean;

public class TrasiegoContenedorAdapter extends BaseAdapter {
    private Context context;
    private List<ContenedorBean> contenedor;

    public TrasiegoContenedorAdapter(Context context, List<ContenedorBean> cont) {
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
        // A new view is inflated for each row; convertView is not reused.
        View item = View.inflate(context, R.layout.item_trasiegocontenedor, null);
        TextView tv_idContenedor = item.findViewById(R.id.tv_idContenedor);
        TextView tv_tresegadoBy = item.findViewById(R.id.tv_tresegadoBy);
        RelativeLayout rl_tresegado = item.findViewById(R.id.rl_trasegado);


        tv_idContenedor.setText(contenedor.get(position).getAleNum());
        rl_tresegado.setVisibility(View.GONE);
        tv_tresegadoBy.setVisibility(View.GONE);

        // After trimming, a name that is blank or is the literal text "null" counts as no name, so
        // the section stays hidden. For example, "null" hides it and "JPerez" shows it.
        if(!contenedor.get(position).getTrasegadoPor().trim().equals("") && !contenedor.get(position).getTrasegadoPor().trim().equals("null")){
            rl_tresegado.setVisibility(View.VISIBLE);
            tv_tresegadoBy.setVisibility(View.VISIBLE);
            tv_tresegadoBy.setText(contenedor.get(position).getTrasegadoPor()+"");
        } else {
            rl_tresegado.setVisibility(View.GONE);
            tv_tresegadoBy.setVisibility(View.GONE);

        }


        // The tag carries the container code, for use by click handling on the list.
        item.setTag(contenedor.get(position).getAleCod());
        return item;
    }
}
