/*
 * Lists sub-actas with their number, box count and a colored state badge, and routes taps to the
 * screen's acta tab fragment. Delete calls RemoveActa with the acta number, and a tap on the row
 * or any of its labels calls DetallaActa with the position. Each route acts only when the context
 * is a MuestreoMineralesUnidActivity whose current fragment is a MuestreoMineralesTabActaFragment,
 * and does nothing otherwise. AnimateItemSelected blinks the row a caller stored in
 * ll_itemOlSelected and then clears positionSelectedItem.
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
import pe.elmelix.mineral.activities.MuestreoMineralesUnidActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActa;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabActaFragment;

public class MuestreoMinTabActaNoGAdapter extends BaseAdapter {
    private Context context;
    public List<RecepMinActaSubActa> contV;
    /**
     * -1 means no item is selected; AnimateItemSelected sets it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    /**
     * Must be assigned before AnimateItemSelected is called, since that method uses it directly;
     * nothing in this class assigns it.
     */
    public LinearLayout ll_itemOlSelected;
    public boolean validar = false;

    public MuestreoMinTabActaNoGAdapter(Context context, List<RecepMinActaSubActa> contV) {
        this.context = context;
        this.contV = contV;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return  contV.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fades the stored row from fully transparent to opaque over 1000 ms, and setFillAfter keeps
     * it opaque when done. The row is made invisible at the start and visible at the end, and the
     * selected position is reset only once the animation ends.
     */
    public void AnimateItemSelected(){
        AlphaAnimation blinkanimation= new AlphaAnimation(0, 1); // fade in from invisible to fully visible
        blinkanimation.setDuration(1000); // duration - one second
        blinkanimation.setFillAfter(true);
        blinkanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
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
        ll_itemOlSelected.startAnimation(blinkanimation);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on each call rather than reusing the given view.
        View v = View.inflate(context, R.layout.item_acta_emb_min_unid, null);

        LinearLayout ll_itemOl = (LinearLayout) v.findViewById(R.id.ll_itemOl);

        TextView tv_lote = (TextView)v.findViewById(R.id.tv_lote);
        TextView tv_cont = (TextView)v.findViewById(R.id.tv_cont);
        TextView tv_estOl = (TextView)v.findViewById(R.id.tv_estOl);
        ImageButton ib_deleteActa = (ImageButton)v.findViewById(R.id.ib_delete_acta);

        tv_lote.setText("Acta "+ contV.get(i).getAtaNum());
        tv_cont.setText("Cajas: "+contV.get(i).getCaja());

        // getAtaEst must be non-null. State "2" shows a green Finalizado badge, "1" shows a yellow
        // En proceso badge with the delete button visible, and "4" shows a black Analizado badge
        // with delete invisible. Any other value leaves the badge and the delete button as the
        // layout defines them.
        if(contV.get(i).getAtaEst().equals("2")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_green);
            tv_estOl.setText("Finalizado");
        }
        else if(contV.get(i).getAtaEst().equals("1")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tv_estOl.setText("En proceso");
            ib_deleteActa.setVisibility(View.VISIBLE);
        }
        else if(contV.get(i).getAtaEst().equals("4")) {
            tv_estOl.setBackgroundResource(R.drawable.bg_round_black);
            tv_estOl.setText("Analizado");
            ib_deleteActa.setVisibility(View.INVISIBLE);
        }


        // Passes the acta number rather than the position, and only after confirming the activity
        // and its current fragment have the expected types.
        ib_deleteActa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof MuestreoMineralesUnidActivity){
                    MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) context;

                    if(activity.getCurrentFragment() instanceof MuestreoMineralesTabActaFragment){
                        MuestreoMineralesTabActaFragment frag = (MuestreoMineralesTabActaFragment) activity.getCurrentFragment();
                        frag.RemoveActa(contV.get(i).getAtaNum());
                    }
                }
            }
        });

        // The same handler is attached to the row and to each of its three labels, so a tap on any
        // of them opens the detail for this position.
        ll_itemOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof MuestreoMineralesUnidActivity){
                    MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) context;

                    if(activity.getCurrentFragment() instanceof MuestreoMineralesTabActaFragment){
                        MuestreoMineralesTabActaFragment frag = (MuestreoMineralesTabActaFragment) activity.getCurrentFragment();
                        frag.DetallaActa(i);

                    }
                }
            }
        });
        tv_lote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof MuestreoMineralesUnidActivity){
                    MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) context;

                    if(activity.getCurrentFragment() instanceof MuestreoMineralesTabActaFragment){
                        MuestreoMineralesTabActaFragment frag = (MuestreoMineralesTabActaFragment) activity.getCurrentFragment();
                        frag.DetallaActa(i);

                    }
                }
            }
        });
        tv_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof MuestreoMineralesUnidActivity){
                    MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) context;

                    if(activity.getCurrentFragment() instanceof MuestreoMineralesTabActaFragment){
                        MuestreoMineralesTabActaFragment frag = (MuestreoMineralesTabActaFragment) activity.getCurrentFragment();
                        frag.DetallaActa(i);

                    }
                }
            }
        });
        tv_estOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof MuestreoMineralesUnidActivity){
                    MuestreoMineralesUnidActivity activity = (MuestreoMineralesUnidActivity) context;

                    if(activity.getCurrentFragment() instanceof MuestreoMineralesTabActaFragment){
                        MuestreoMineralesTabActaFragment frag = (MuestreoMineralesTabActaFragment) activity.getCurrentFragment();
                        frag.DetallaActa(i);

                    }
                }
            }
        });

        // Tags the row with its position.
        v.setTag(i);

        return  v;
    }
}
