/*
 * A list adapter that shows one row per bag from `contV`: title, distribution, sample type, bag
 * code, seal code and detail. The scan button on a row is visible only after that bag has been
 * checked. `BolsaCheck` marks one bag and redraws the list, and `BolsaTotal` shows a toast once
 * every bag is checked. `AnimateItemSelected` fades in whatever layout the caller has put in
 * `ll_itemOlSelected`, so that field must be set before it is called.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabEmbqFragment;

public class RecepcionPMICajaAdapter extends BaseAdapter {

    private Context context;
    public List<RecepMinActaSubActaBox> contV;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    /**
     * -1 means no row is selected; `AnimateItemSelected` puts it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public RecepcionMineralesOLBean OL;

    private EmbarqueMineralesTabEmbqFragment fragment;


    public RecepcionPMICajaAdapter(Context context, List<RecepMinActaSubActaBox> contV) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fades `ll_itemOlSelected` from transparent to opaque over 1000 ms, and `setFillAfter` keeps
     * the opaque end state. The view is made invisible when the animation starts and visible again
     * when it ends. A null `ll_itemOlSelected` throws here.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0.00f, 1.00f);
        anim.setDuration( 1000 );
        anim.setFillAfter( true );
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_itemOlSelected.startAnimation(anim);
    }

    /**
     * `p` must be a valid index into `contV`. `notifyDataSetChanged` makes `getView` rebind, which
     * shows the scan button for that bag.
     */
    public void BolsaCheck(int p){
        contV.get(p).setCheck(true);
        notifyDataSetChanged();
    }

    /**
     * Counts the checked bags and compares the count with `getCount()`: 3 of 3 checked shows
     * "Bolsas completadas", 2 of 3 shows nothing. With an empty list both counts are 0, so the
     * toast still appears.
     */
    public void BolsaTotal(){
        int aux =0;
        for (int i=0; i<getCount(); i++){
            if(contV.get(i).isCheck())
                aux +=1;
        }

        if (getCount() == aux)
            Toast.makeText(context, "Bolsas completadas", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores `convertView`, so nothing from an earlier
        // binding carries over.
        View v = View.inflate(context, R.layout.item_ol_recep_min_caja, null);

        LinearLayout ll_contenedor = (LinearLayout) v.findViewById(R.id.ll_itemOl);

        TextView tv_unidad = v.findViewById(R.id.tv_unidad);
        TextView tv_distri = v.findViewById(R.id.tv_distri);
        ImageButton ib_scanAC = v.findViewById(R.id.ib_scan);

        TextView tv_tipo = v.findViewById(R.id.tv_tipo);
        TextView tv_bolsa = v.findViewById(R.id.tv_bolsa);
        TextView tv_precinto = v.findViewById(R.id.tv_precinto);
        TextView tv_detalle = v.findViewById(R.id.tv_detalle);

        tv_unidad.setText("" + contV.get(position).getBolTit());
        // Unlike the other fields, `getBolDis()` is dereferenced with `toString()`, so it must not
        // be null here.
        tv_distri.setText("" + contV.get(position).getBolDis().toString());

        tv_tipo.setText("" + contV.get(position).getBolTipMue());
        tv_bolsa.setText("" + contV.get(position).getBolCod());
        tv_precinto.setText("" + contV.get(position).getBolCodPre());
        tv_detalle.setText("" + contV.get(position).getBolDet());

        // `INVISIBLE` keeps the button's space in the layout, so checked and unchecked rows stay
        // aligned.
        ib_scanAC.setVisibility(contV.get(position).isCheck() ? View.VISIBLE: View.INVISIBLE);

        // The row is tagged with the bag's seal code, so a caller holding the view can find the
        // bag it shows.
        v.setTag(contV.get(position).getBolCodPre());

        return v;
    }
}
