/*
 * Binds RecepcionMineralesLotesBean records to rows of the item_ol_recep_min_acta layout, showing
 * each record number after "Lote: ", a colored status badge and constant place, date and seal
 * texts. getView builds each row from the bean at that position and tags it with the record's lote
 * code. AnimateItemSelected fades in the row view held in the public ll_itemOlSelected field,
 * which the caller must fill first. The public selection fields are shared state that the owner
 * accesses directly.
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

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepcionMineralesLotesBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesLotesFragment;

public class RecepcionMineralesLoteAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for every adapter method, kept as the reference the constructor receives rather
     * than a copy.
     */
    public List<RecepcionMineralesLotesBean> contV;
    private RecepcionMineralesLotesFragment fragment;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 stands for no selection; the end of the fade-in resets it to -1.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public boolean validar = false;

    public RecepcionMineralesLoteAdapter(Context context, List<RecepcionMineralesLotesBean> cont, RecepcionMineralesLotesFragment fragment) {
        this.context = context;
        this.contV = cont;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int posicion) {
        return contV.get(posicion);
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a slot and not a particular record.
        return position;
    }

    /**
     * Runs a 1000 ms transparent-to-opaque fade on ll_itemOlSelected; with that field still null,
     * startAnimation throws NullPointerException.
     */
    public void AnimateItemSelected(){
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(1000);
        // Keeps the row at full opacity once the fade has finished.
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                ll_itemOlSelected.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clearing the position when the fade ends lets the next selection start from -1.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {



            }
        });

        ll_itemOlSelected.startAnimation(fadeIn);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so each row reflects only its
        // own bean.
        View view = View.inflate(context, R.layout.item_ol_recep_min_acta, null);

        final LinearLayout ll_itemOl = (LinearLayout) view.findViewById(R.id.ll_itemOl);
        TextView tv_idOlLote= (TextView) view.findViewById(R.id.tv_nro_acta);
        TextView tv_almacen= (TextView) view.findViewById(R.id.tv_lugar);
        TextView tv_distri= (TextView) view.findViewById(R.id.tv_precinto);
        TextView tv_fecha = (TextView)view.findViewById(R.id.tv_fechas);
        TextView tv_estOl = view.findViewById(R.id.tv_estOl);
        // String concatenation shows a null record number as the text null.
        tv_idOlLote.setText("Lote: "+this.contV.get(position).getAdeCor());
        if(this.contV.get(position).getCantidad() != null) {
            if(!this.contV.get(position).getCantidad().toString().equals("null")){
                if (!this.contV.get(position).getCantidad().toString().equals("")) {
                    this.contV.get(position).getCantidad().toString();
                }
            }
        }


        tv_almacen.setText("BAMBAS");
        if(this.contV.get(position).getCieFtot() != null) {
            if(!this.contV.get(position).getCieFtot().toString().equals("null")){
                if (!this.contV.get(position).getCieFtot().toString().equals("")) {
                    this.contV.get(position).getCieFtot().toString();
                }
            }
        }
        tv_fecha.setText("Fechas: 27/12/2018 02:18:45");
        tv_distri.setText("Prec. FGGH758, QWEPL789, LKJ6321");

        // The status text is parsed as an integer: 3 gives green Finalizado, 2 yellow En proceso,
        // 1 red Pendiente, and any other number, for example 0, yellow En proceso; null or
        // non-numeric text throws NumberFormatException before the row is returned.
        if(Integer.parseInt(this.contV.get(position).getAdeEst()) == 3){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            tv_estOl.setText("Finalizado");
        }else if(Integer.parseInt(this.contV.get(position).getAdeEst()) == 2){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
        }else if(Integer.parseInt(this.contV.get(position).getAdeEst()) == 1){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
            tv_estOl.setText("Pendiente");
        }else{
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
        }

        // The tag carries the lote code, so a click handler can recover the record's code from the
        // row view.
        view.setTag(this.contV.get(position).getLteCod());


        return view;
    }
}
