/*
 * Lists the empty-container actas, one row per ContVacioBean. Each row shows the acta number,
 * container count, dates, container types and user, with a status colour. The container types come
 * from a JSON array in getTipoCont, and the "nombre" of each object is joined with " - ". The
 * public selection fields and AnimateItemSelected let a caller fade in a chosen row through
 * ll_itemOlSelected. The fade resets positionSelectedItem to -1 when it ends.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContVacioBean;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.fragments.ActaContVaciosFragment;

public class ContVacioListAdapter extends BaseAdapter {
    private Context context;
    public List<ContVacioBean> contV;
    private ActaContVaciosFragment fragment;
    /**
     * -1 means no row is marked; the fade's end sets it back to -1.
     */
    public int positionSelectedItem = -1;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public boolean validar = false;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;

    public ContVacioListAdapter(Context context, List<ContVacioBean> contV, ActaContVaciosFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contV.size();
    }
    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    /**
     * Hides ll_itemOlSelected at the start, fades it from transparent to opaque over 1000 ms and
     * shows it at the end. That layout has to be assigned before this is called.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                anim.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        ll_itemOlSelected.startAnimation(anim);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View itemView = View.inflate(context, R.layout.item_cont_vacio, null);

        LinearLayout linearLayout = itemView.findViewById(R.id.ll_itemOl);
        TextView numero_acta = itemView.findViewById(R.id.tv_nro_acta);
        TextView fecha = itemView.findViewById(R.id.tv_fecha);
        TextView cantidad = itemView.findViewById(R.id.tv_cant_cont);
        TextView conten = itemView.findViewById(R.id.tv_conten);
        TextView tv_estOl = itemView.findViewById(R.id.tv_estOl); //estado

        numero_acta.setText("Acta: "+contV.get(position).getAdeCor());

        // The count stays "0" when its text is "null" or empty.
        String Cantidad = "0";
        if ((contV.get(position).getCantidad().toString() == null)
                || (contV.get(position).getCantidad().toString().equals("null"))
                        || (contV.get(position).getCantidad().toString().equals("") )){
        }
        else{
            Cantidad = contV.get(position).getCantidad().toString();
        }
        fecha.setText("Cant. cont: "+Cantidad);

        String nombre ="";
        // " - " is shown when the types cannot be read.
        String JSONDATA = " - ";
        String nombre2 ="";
        try {
            JSONArray productos = new JSONArray(contV.get(position).getTipoCont());
            JSONObject producto;

            // For [{"nombre":"A"},{"nombre":"B"}], nombre2 becomes "A - B - " and dropping the
            // last two characters gives "A - B ". An empty array makes substring(0, -2) throw, and
            // a parse error throws as well; both are caught and keep " - ".
            for (int i = 0; i < productos.length(); i++) {
                producto = productos.getJSONObject(i);
                nombre =producto.getString("nombre");
                nombre2 +=nombre+" - ";
            }

            JSONDATA= nombre2.substring(0, nombre2.length()-2);
        }
        catch (Exception e){ }
        // The dates show " - " when their text is "null" or empty.
        String Fecha = " - ";
        if ((contV.get(position).getCieFtot().toString() == null)
                || (contV.get(position).getCieFtot().toString().equals("null"))
                || (contV.get(position).getCieFtot().toString().equals("") )){
        }
        else{
            Fecha = contV.get(position).getCieFtot().toString();
        }
        cantidad.setText("Fechas: "+Fecha);
        conten.setText("Tipo cont: "+JSONDATA);

        tv_estOl.setText(""+contV.get(position).getUsuario());
        // AdeEst has to be numeric text. 3 gives green, 2 yellow and 1 red, and any other number
        // keeps the layout's background.
        if (Integer.parseInt(contV.get(position).getAdeEst()) == 3){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
        }else if (Integer.parseInt(contV.get(position).getAdeEst()) == 2){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
        }else if (Integer.parseInt(contV.get(position).getAdeEst()) == 1){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // The tag holds LteCod, not the row position.
        itemView.setTag(contV.get(position).getLteCod());
        return itemView;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
