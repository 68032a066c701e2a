/*
 * Binds a list of RecepcionMineralesActasBean records to rows of the item_ol_recep_min_acta
 * layout, one row per record, each showing the record number after "Acta: ", a colored status
 * badge and constant place, seal and date texts. getView builds each row from the bean at that
 * position and tags it with the record's lote code. AnimateItemSelected fades in whatever row view
 * the public ll_itemOlSelected field holds, so a caller must fill that field before asking for the
 * animation. The public selection fields are shared state that the owner reads and writes
 * directly.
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
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepcionMineralesActasBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesActasFragment;

public class RecepcionMineralesActaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list read directly by getCount, getItem and getView; the constructor stores the
     * reference it is given, so changes the holder makes to that list show after the list widget
     * redraws.
     */
    public List<RecepcionMineralesActasBean> contV;
    private RecepcionMineralesActasFragment fragment;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no row is selected; the end of the fade-in animation puts it back to -1.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public boolean validar = false;

    public RecepcionMineralesActaAdapter(Context context, List<RecepcionMineralesActasBean> cont, RecepcionMineralesActasFragment fragment) {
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
        // The position doubles as the id, so an id names a slot in the list and not a particular
        // record.
        return position;
    }

    /**
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms; the field must already hold
     * a row view, otherwise startAnimation is called on null and throws NullPointerException.
     */
    public void AnimateItemSelected(){
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(1000);
        // Fill-after keeps the row at full opacity once the animation stops instead of letting it
        // snap back.
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                ll_itemOlSelected.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clearing the selected position when the fade ends returns the adapter to the
                // no-selection state, so the next selection starts fresh.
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

        // A new row is inflated on every call and convertView is ignored, so nothing from a
        // previously shown row can carry over into this one.
        View view = View.inflate(context, R.layout.item_ol_recep_min_acta, null);

        final LinearLayout ll_itemOl = (LinearLayout) view.findViewById(R.id.ll_itemOl);
        TextView tv_idOlLote= (TextView) view.findViewById(R.id.tv_nro_acta);
        TextView tv_almacen= (TextView) view.findViewById(R.id.tv_lugar);
        TextView tv_distri= (TextView) view.findViewById(R.id.tv_precinto);
        TextView tv_fecha = (TextView)view.findViewById(R.id.tv_fechas);
        TextView tv_estOl = view.findViewById(R.id.tv_estOl);
        // String concatenation turns a null record number into the text null rather than throwing.
        tv_idOlLote.setText("Acta: "+this.contV.get(position).getAdeCor());
        if(this.contV.get(position).getCantidad() != null) {
            if(!this.contV.get(position).getCantidad().toString().equals("null")){
                if (!this.contV.get(position).getCantidad().toString().equals("")) {
                    this.contV.get(position).getCantidad().toString();
                }
            }
        }

        tv_almacen.setText("BAMBAS");

        try {
            JSONArray jsonObjectCiaDes=new JSONArray(this.contV.get(position).getTipoCont());
            int jsonSize = jsonObjectCiaDes.length();

            String nomTAll="";
            for(int i=0;i<jsonSize;i++){
                JSONObject objectCidDes=jsonObjectCiaDes.getJSONObject(i);
                nomTAll+=objectCidDes.getString("nombre")+" - ";
            }

            nomTAll.substring(0,nomTAll.length()-2);
        } catch (Exception e) {
        }

        if(this.contV.get(position).getCieFtot() != null) {
            if(!this.contV.get(position).getCieFtot().toString().equals("null")){
                if (!this.contV.get(position).getCieFtot().toString().equals("")) {
                    this.contV.get(position).getCieFtot().toString();
                }
            }
        }

        tv_distri.setText("Prec. ASDE415, ERTY789, QWER789");
        tv_fecha.setText("Fechas: 27/12/2018 11:18:45");

        // The status is parsed from text: 3 gives a green Finalizado badge, 2 a yellow En proceso,
        // 1 a red Pendiente, and any other number, for example 5, falls through to yellow En
        // proceso; null or non-numeric text makes Integer.parseInt throw NumberFormatException, so
        // the row is never returned.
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

        // The tag carries the record's lote code, so a click handler can tell which record a row
        // shows from the view alone.
        view.setTag(this.contV.get(position).getLteCod());

        return view;
    }
}
