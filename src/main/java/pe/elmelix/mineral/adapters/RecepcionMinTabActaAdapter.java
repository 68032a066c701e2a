/*
 * Lists actas with their number, box count and a status badge, and routes taps back to the tab
 * fragment. The status code picks the badge and whether the delete button shows. Taps on the row,
 * the acta number, the box count or the badge all call DetallaActa with the row position, while
 * delete calls RemoveActa with the acta number. Both calls go through the hosting
 * RecepcionMineralesUnidActivity's current fragment rather than the fragment passed to the
 * constructor, and do nothing when either type check fails.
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
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActa;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabActaFragment;

public class RecepcionMinTabActaAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public List<RecepMinActaSubActa> contV;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    /**
     * -1 means no selected row; it is reset to -1 when the selection fade finishes.
     */
    public int positionSelectedItem = -1;
    private Context context;
    private RecepcionMineralesTabActaFragment fragment;

    public RecepcionMinTabActaAdapter(Context context, List<RecepMinActaSubActa> contV, RecepcionMineralesTabActaFragment fragment) {
        this.context = context;
        this.contV = contV;
        // Stored, but the click handlers look the fragment up through the activity instead.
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
     * Requires ll_itemOlSelected to be set first. It is hidden when the 1000 ms alpha fade starts,
     * kept at full opacity afterwards by setFillAfter, and shown again at the end.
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
        // Inflated anew per call, so each listener below captures this row's position.
        View itemView = View.inflate(context, R.layout.item_acta_emb_min_unid, null);

        LinearLayout llItemOl = (LinearLayout) itemView.findViewById(R.id.ll_itemOl);
        TextView tvLote = (TextView) itemView.findViewById(R.id.tv_lote);
        TextView tvCont = (TextView) itemView.findViewById(R.id.tv_cont);
        TextView tvEstOl = (TextView) itemView.findViewById(R.id.tv_estOl);

        final ImageButton btnDelete = (ImageButton) itemView.findViewById(R.id.ib_delete_acta);
        tvLote.setText("Acta " + contV.get(position).getAtaNum());
        tvCont.setText("Cajas: " + contV.get(position).getCaja());
        // Only actas still in process can be deleted
        if (contV.get(position).getAtaEst().equals("2")) {
            tvEstOl.setBackgroundResource(R.drawable.bg_round_green);
            tvEstOl.setText("Finalizado");
            btnDelete.setVisibility(View.INVISIBLE);
        } else if (contV.get(position).getAtaEst().equals("1")) {
            tvEstOl.setBackgroundResource(R.drawable.bg_round_yellow);
            tvEstOl.setText("En proceso");
            btnDelete.setVisibility(View.VISIBLE);
        } else if (contV.get(position).getAtaEst().equals("4")) {
            tvEstOl.setBackgroundResource(R.drawable.bg_round_black);
            tvEstOl.setText("Analizado");
            btnDelete.setVisibility(View.INVISIBLE);
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The context must be the hosting RecepcionMineralesUnidActivity and its current
                // fragment the acta tab; otherwise the press is ignored. The acta is removed by
                // its number, not by position.
                if (context instanceof RecepcionMineralesUnidActivity) {
                    RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;

                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabActaFragment) {
                        ((RecepcionMineralesTabActaFragment) activity.getCurrentFragment()).RemoveActa(contV.get(position).getAtaNum());
                    }
                }
            }
        });

        // The row and each of its three text views get the same handler, so a tap on any of them
        // opens the detail of the acta at this position.
        llItemOl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (context instanceof RecepcionMineralesUnidActivity) {
                    RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;

                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabActaFragment) {
                        ((RecepcionMineralesTabActaFragment) activity.getCurrentFragment()).DetallaActa(position);
                    }
                }
            }
        });

        tvLote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (context instanceof RecepcionMineralesUnidActivity) {
                    RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;

                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabActaFragment) {
                        ((RecepcionMineralesTabActaFragment) activity.getCurrentFragment()).DetallaActa(position);
                    }
                }
            }
        });

        tvCont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (context instanceof RecepcionMineralesUnidActivity) {
                    RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;

                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabActaFragment) {
                        ((RecepcionMineralesTabActaFragment) activity.getCurrentFragment()).DetallaActa(position);
                    }
                }
            }
        });

        // The badge opens the detail too, in every status including Finalizado and Analizado.
        tvEstOl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (context instanceof RecepcionMineralesUnidActivity) {
                    RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;

                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabActaFragment) {
                        ((RecepcionMineralesTabActaFragment) activity.getCurrentFragment()).DetallaActa(position);
                    }
                }
            }
        });


        // Unlike the text tags of the other adapters, this row is tagged with its Integer
        // position.
        itemView.setTag(position);
        return itemView;
    }

}
