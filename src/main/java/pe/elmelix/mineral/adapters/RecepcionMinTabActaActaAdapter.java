/*
 * Lists sample entries of an acta, with each row showing unit, distribution, sample type, bag and
 * seal, plus a checkbox bound to the bean's check flag. The checkbox listener writes each change
 * back into the bean at that position. A re-inflated row therefore restores its state from the
 * list, and the caller can read the checked entries from contV. AnimateItemSelected works on the
 * caller-set ll_itemOlSelected and resets positionSelectedItem when the fade ends.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinActaaBean;

public class RecepcionMinTabActaActaAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    /**
     * Public so callers can read the check flags that the rows write back.
     */
    public List<RecepMinActaaBean> contV;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public int positionSelectedItem = -1;
    private Context context;
    private RecepcionMineralesActa fragment;

    public RecepcionMinTabActaActaAdapter(Context context, List<RecepMinActaaBean> contV, RecepcionMineralesActa fragment) {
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
     * ll_itemOlSelected goes from alpha 0 to 1 over 1000 ms, hidden at the start and visible at
     * the end, and then positionSelectedItem returns to -1; the field must be set before calling.
     */
    public void AnimateItemSelected() {
        AlphaAnimation animacion = new AlphaAnimation(0.0f, 1.0f);
        animacion.setDuration(1000);
        animacion.setFillAfter(true);
        animacion.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
        });


        ll_itemOlSelected.startAnimation(animacion);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;

        itemView = View.inflate(context, R.layout.item_ol_recep_min_actaa, null);
        final LinearLayout llItemOl = (LinearLayout) itemView.findViewById(R.id.ll_itemOl);
        TextView tvUnidad = (TextView) itemView.findViewById(R.id.tv_unidad);
        TextView tvDistri = (TextView) itemView.findViewById(R.id.tv_distri);
        final CheckBox cb_item = (CheckBox) itemView.findViewById(R.id.cb_item);

        TextView tvTipo = (TextView) itemView.findViewById(R.id.tv_tipo);
        TextView tvBolsa = (TextView) itemView.findViewById(R.id.tv_bolsa);
        TextView tvPrecinto = (TextView) itemView.findViewById(R.id.tv_precinto);

        // "" + value turns any field type into a String for setText; a null value is shown as the
        // text null.
        tvUnidad.setText("" + contV.get(position).getUnidad());
        tvDistri.setText("" + contV.get(position).getDistribucion());
        tvTipo.setText("" + contV.get(position).getTipo_muestra());
        tvBolsa.setText("" + contV.get(position).getBolsa());
        tvPrecinto.setText("" + contV.get(position).getPrecinto());

        // The initial state is set before the listener is attached, so restoring it from the bean
        // does not run the write-back.
        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        // Keep the bean's check state in sync with the checkbox
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // The listener captures this row's position, so the change lands on the bean this
                // row was built from.
                if (isChecked) {
                    cb_item.setChecked(true);
                    contV.get(position).setCheck(true);
                } else {
                    cb_item.setChecked(false);
                    contV.get(position).setCheck(false);
                }
            }
        });


        // Tagged with the sample type rather than the position.
        itemView.setTag(contV.get(position).getTipo_muestra());
        return itemView;
    }

}
