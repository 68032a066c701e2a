/*
 * Shows one card that sums up a set of mineral photos and holds them in a horizontal inner list.
 * The constructor keeps the context and the photo list. onBindViewHolder fills the header with the
 * photo count, builds a FotoMineralesAdapter over the same list and wires the add button. The add
 * button checks the concrete type of the context, and for the two tabbed screens the fragment now
 * showing, to pick which static fotosGalleryDialog gets captureFoto(1). The inner adapter gets
 * this same context, and its delete button dispatches over the same screen types.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesSucRel;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionTabPMICajasActivity;
import pe.elmelix.mineral.activities.RecepcionTabRecojoCajasActivity;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;

public class FotoHeaderMineralesAdapter extends RecyclerView.Adapter<FotoHeaderMineralesAdapter.ViewHolder> {

    /**
     * The same list reference is handed to the inner adapter, so both adapters read one list, and
     * its size at bind time is what the count label shows.
     */
    List<MineralesFotosBean> childList;
    MineralesFotosBean foto;
    Context context;


    /**
     * The context must be one of the hosting activities checked in the add handler. With any other
     * context, such as the application context, no branch matches and the add button does nothing.
     */
    public FotoHeaderMineralesAdapter(Context context , MineralesFotosBean foto, List<MineralesFotosBean> childList) {
        this.foto = foto;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public FotoHeaderMineralesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fotoheader, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FotoHeaderMineralesAdapter.ViewHolder holder, int position) {

        holder.tv_etiquetaHeader.setText("Minerales");
        // INVISIBLE keeps the label's space in the layout, so the card keeps the same shape as the
        // rumas header, which shares this layout.
        holder.tv_etiquetaHeader.setVisibility(View.INVISIBLE);
        // For example, a list of 3 beans shows "3 fotos" and an empty list shows "0 fotos"; a null
        // list throws here.
        holder.tv_totalFotos.setText(childList.size() +" fotos");
        holder.tv_nroContenedor.setVisibility(View.INVISIBLE);


        // getItemCount returns 1, so position is always 0 and the inner adapter always receives 0
        // as its id.
        FotoMineralesAdapter childItemAdapter = new FotoMineralesAdapter(context, childList, position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the photos scroll sideways in a single strip inside the
        // card.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.cardRecyclerView.setLayoutManager(layoutManager);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.ib_addFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        
                // Only the first matching branch runs in this else-if chain. For the two tabbed
                // activities, nothing happens unless the expected fragment is the current one.
                // Every branch reaches the dialog through a static field on the class, not through
                // the local variables.
                if (context instanceof RecepcionTabPMICajasActivity){
                    RecepcionTabPMICajasActivity antx = (RecepcionTabPMICajasActivity) context;
                    if ( antx.getCurrentFragment() instanceof RecepcionMineralesRecPMIActFragment){
                        RecepcionMineralesRecPMIActFragment fragment = (RecepcionMineralesRecPMIActFragment) antx.getCurrentFragment();
                        RecepcionMineralesRecPMIActFragment.fotosGalleryDialog.captureFoto(1);
                    }
                }else if (context instanceof RecepcionTabRecojoCajasActivity){
                    RecepcionTabRecojoCajasActivity antx = (RecepcionTabRecojoCajasActivity) context;
                    if ( antx.getCurrentFragment() instanceof RecepcionMineralesRecojoFragment){
                        RecepcionMineralesRecojoFragment fragment = (RecepcionMineralesRecojoFragment)  antx.getCurrentFragment();
                        RecepcionMineralesRecojoFragment.fotosGalleryDialog.captureFoto(1);

                    }
                }else if (context instanceof RecepcionMineralesActivity){
                    RecepcionMineralesActivity antx = (RecepcionMineralesActivity) context;
                    RecepcionMineralesActivity.fotosGalleryDialog.captureFoto(1);

                }else if (context instanceof EmbarqueMineralesActivity){
                    EmbarqueMineralesActivity antx = (EmbarqueMineralesActivity) context;
                    EmbarqueMineralesActivity.fotosGalleryDialog.captureFoto(1);
                }else if (context instanceof MuestreoMineralesActivity){
                    MuestreoMineralesActivity antx = (MuestreoMineralesActivity) context;
                    MuestreoMineralesActivity.fotosGalleryDialog.captureFoto(1);

                }else if (context instanceof EmbarqueMineralesSucRel){
                    EmbarqueMineralesSucRel antx = (EmbarqueMineralesSucRel) context;
                    EmbarqueMineralesSucRel.fotosGalleryDialog.captureFoto(1);

                }

            }
        });
        // The inner adapter is attached after the horizontal layout manager has been set on the
        // inner list.
        holder.cardRecyclerView.setAdapter(childItemAdapter);

    }

    @Override
    public int getItemCount() {
        // There is always exactly one header row, even when the photo list is empty.
        return 1;
    }

    /**
     * Looks up the header views once per inflated row. The ids come from item_fotoheader, which
     * FotoHeaderRumasAdapter inflates too. An id missing from that layout leaves a null field, and
     * binding then throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_etiquetaHeader, tv_nroContenedor, tv_totalFotos ;
        ImageButton ib_addFotos;
        RecyclerView cardRecyclerView;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_etiquetaHeader = (TextView) itemView.findViewById(R.id.tv_etiquetaHeader);
            tv_nroContenedor = (TextView) itemView.findViewById(R.id.tv_nroContenedor);
            tv_totalFotos = (TextView) itemView.findViewById(R.id.tv_totalFotos);

            ib_addFotos = (ImageButton) itemView.findViewById(R.id.ib_addFotos);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.innerRecyclerView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);


        }
    }
}
