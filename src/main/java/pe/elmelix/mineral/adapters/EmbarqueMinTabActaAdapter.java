/*
 * Lists RecepMinActaSubActa records as cards showing the acta number, the box count and a coloured
 * status badge. Taps anywhere on a card call DetallaActa(position) on the hosting
 * EmbarqueMineralesActaActivity. The delete button calls RemoveActa with the acta number. Both
 * happen only when the adapter's context is that activity. AnimateItemSelected fades in whichever
 * view the caller stored in ll_itemOlSelected, and then clears positionSelectedItem back to -1.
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

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActaActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActa;

public class EmbarqueMinTabActaAdapter extends BaseAdapter {

    private Context context;
    private EmbarqueMineralesActaActivity fragment;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    /**
     * -1 means no item is waiting to be highlighted; AnimateItemSelected resets it to this value.
     */
    public int positionSelectedItem=-1;
    public boolean validar=false;
    public List<RecepMinActaSubActa> contV;

    public EmbarqueMinTabActaAdapter(Context context, List<RecepMinActaSubActa> contV, EmbarqueMineralesActaActivity fragment) {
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
     * ll_itemOlSelected must be set before this call, because the listener and the start call use
     * it directly.
     */
    public void AnimateItemSelected(){
        // Alpha goes from 0 to 1 over 1000 ms, and fill-after keeps the view fully opaque once the
        // animation ends.
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hidden while the fade runs and made visible again at the end, so the row
                // reappears fully drawn.
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem=-1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(animation);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = View.inflate(this.context, R.layout.item_acta_emb_min_unid, null);

        LinearLayout ll_itemOl=item.findViewById(R.id.ll_itemOl);

        TextView tv_lote=item.findViewById(R.id.tv_lote);
        TextView tv_cont=item.findViewById(R.id.tv_cont);
        TextView tv_estOl=item.findViewById(R.id.tv_estOl);
        ImageButton ib_deleteAct=item.findViewById(R.id.ib_delete_acta);

        // For example, an acta number 5 with 12 boxes shows "Acta 5" and "Cajas: 12".
        tv_lote.setText("Acta " + contV.get(position).getAtaNum());
        tv_cont.setText("Cajas: " + contV.get(position).getCaja());

        // getAtaEst must not be null, since equals is called on it. "2" shows green Finalizado and
        // hides delete; "1" shows yellow En proceso with delete; "4" shows black Analizado without
        // delete. Any other code keeps the layout's defaults.
        if (contV.get(position).getAtaEst().equals("2")){
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            tv_estOl.setText("Finalizado");
            ib_deleteAct.setVisibility(View.INVISIBLE);
        } else if(contV.get(position).getAtaEst().equals("1")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
            ib_deleteAct.setVisibility(View.VISIBLE);
        } else if(contV.get(position).getAtaEst().equals("4")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_black);
            tv_estOl.setText("Analizado");
            ib_deleteAct.setVisibility(View.INVISIBLE);
        }

        ib_deleteAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other context type the tap does nothing.
                if(context instanceof EmbarqueMineralesActaActivity){
                    ((EmbarqueMineralesActaActivity) context).RemoveActa(contV.get(position).getAtaNum());
                }
            }
        });

        // The card and all three text views get the same listener, so a tap anywhere on the row
        // opens that acta's detail.
        ll_itemOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof EmbarqueMineralesActaActivity){
                    ((EmbarqueMineralesActaActivity) context).DetallaActa(position);
                }
            }
        });

        tv_lote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof EmbarqueMineralesActaActivity){
                    ((EmbarqueMineralesActaActivity) context).DetallaActa(position);
                }
            }
        });

        tv_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof EmbarqueMineralesActaActivity){
                    ((EmbarqueMineralesActaActivity) context).DetallaActa(position);
                }
            }
        });

        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof EmbarqueMineralesActaActivity){
                    ((EmbarqueMineralesActaActivity) context).DetallaActa(position);
                }
            }
        });

        // The tag holds the row's position so code holding the view can map it back to contV.
        item.setTag(position);

        return item;
    }

}
