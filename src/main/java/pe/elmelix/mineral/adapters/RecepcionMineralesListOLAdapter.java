/*
 * Binds RecepcionMineralesOLBean records to rows of the item_ol_recep_min layout, showing an OL
 * title, three texts from the bean and a status badge. Each row's switch gets a listener that
 * copies that row's position, bean and views into the public selection fields. AnimateItemSelected
 * then fades in the recorded row and resets positionSelectedItem to -1, so that listener has to
 * have run before the animation is requested.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesFragment;

public class RecepcionMineralesListOLAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list used by every adapter method; it is the caller's list, not a copy.
     */
    public List<RecepcionMineralesOLBean> RM;
    private RecepcionMineralesFragment fragment;
    public RecepcionMineralesOLBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no row is recorded; the listener sets it and the end of the fade-in clears it.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public boolean validar = false;

    public RecepcionMineralesListOLAdapter(Context context, List<RecepcionMineralesOLBean> items, RecepcionMineralesFragment fragment) {
        this.context = context;
        this.RM = items;
        this.fragment = fragment;
    }

    @Override
    public int getCount() { return RM.size(); }

    @Override
    public Object getItem(int posicion) {
        return RM.get(posicion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs ll_itemOlSelected already filled by the switch listener in getView; with it still
     * null, startAnimation throws NullPointerException.
     */
    public void AnimateItemSelected(){
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                ll_itemOlSelected.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Resetting to -1 when the fade finishes ends the selection, so a later animation
                // call needs a fresh selection.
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

        // Every call inflates a new row and ignores convertView, so the listener below is always
        // attached to a view built for this position.
        View view = View.inflate(context, R.layout.item_ol_recep_min, null);

        final LinearLayout ll_itemOl = (LinearLayout) view.findViewById(R.id.ll_itemOl);
        TextView tv_idOlLote= (TextView) view.findViewById(R.id.tv_idOlLote);
        TextView tv_almacen= (TextView) view.findViewById(R.id.tv_almacen);
        TextView tv_fecha = (TextView)view.findViewById(R.id.tv_fecha);
        TextView tv_lugar = view.findViewById(R.id.tv_lugar);
        Switch sw_idEst = (Switch) view.findViewById(R.id.sw_idEst);
        final TextView tv_estOl = view.findViewById(R.id.tv_estOl);

        // Joins both numbers into the title, for example 120 and 4 give "OL 120 - 4"; a null value
        // prints as null.
        tv_idOlLote.setText("OL "+this.RM.get(position).getOcmNum()+" - "+RM.get(position).getOinNum());



        // Prefixing with an empty string turns any value, null included, into text for setText.
        tv_almacen.setText(""+this.RM.get(position).getOinLugIns());
        tv_lugar.setText(""+this.RM.get(position).getCiaDes());
        tv_fecha.setText(""+this.RM.get(position).getOinFehIns());
        // The switch is hidden, so the user cannot toggle it from this row.
        sw_idEst.setVisibility(View.GONE);

        // Only estado 1 (yellow En proceso) and 0 (red Pendiente) set the badge; any other value
        // leaves the badge as the layout defines it.
        if(this.RM.get(position).getEstado() == 1){
            tv_estOl.setText("En proceso");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);

        }else if(this.RM.get(position).getEstado() == 0){
            tv_estOl.setText("Pendiente");
            tv_estOl.setBackgroundResource(R.drawable.bg_round_red);
        }

        // The position, row layout, bean, switch and badge are captured here so
        // AnimateItemSelected and the owner can reach the chosen row later without searching the
        // list.
        sw_idEst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                positionSelectedItem = position;
                ll_itemOlSelected = ll_itemOl;
                olSelected = RM.get(position);
                sw_idEstSelected = sw_idEst;
                tv_estOlSelected = tv_estOl;

            }
        });

        // The tag holds the ocmNum value so a handler can identify the row from its view.
        view.setTag(this.RM.get(position).getOcmNum());

        return view;
    }
}
