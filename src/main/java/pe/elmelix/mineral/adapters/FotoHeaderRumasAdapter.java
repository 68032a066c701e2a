/*
 * Shows one header card for the photos of a single ruma and nests them in a horizontal
 * FotoRumasAdapter. The header shows a fixed label, the ruma's trimmed description and the photo
 * count. The add button passes the ruma's code from getRumCod to captureFoto. The target dialog
 * depends on the context. On ReporteDiarioRumasActivity it is the activity's own field. On
 * ControlProduccionRumasActivity it is the field of the current fragment, but only when that
 * fragment is a CtrlProdRumasTabRumasFragment.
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
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.beans.PhotoRumasBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;

public class FotoHeaderRumasAdapter extends RecyclerView.Adapter<FotoHeaderRumasAdapter.ViewHolder> {

    List<PhotoRumasBean> childList;
    /**
     * Supplies both the description label and the code passed on capture, so it must be non-null
     * when the row binds.
     */
    RumasBean rumasBean;
    Context context;


    public FotoHeaderRumasAdapter(Context context , RumasBean rumasBean, List<PhotoRumasBean> childList) {
        this.rumasBean = rumasBean;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public FotoHeaderRumasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fotoheader, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FotoHeaderRumasAdapter.ViewHolder holder, int position) {

        holder.tv_etiquetaHeader.setText("Nro. de Rumas");
        // trim strips padding around the description; a null description throws here.
        holder.tv_nroContenedor.setText(rumasBean.getRumDes().trim());
        // For example, 2 photos show "2 fotos".
        holder.tv_totalFotos.setText(childList.size() +" fotos");


        // position is always 0 because getItemCount returns 1.
        FotoRumasAdapter childItemAdapter = new FotoRumasAdapter(context, childList, position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.cardRecyclerView.setLayoutManager(layoutManager);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.cardRecyclerView.getVisibility();

            }
        });

        holder.ib_addFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // These are two separate if statements rather than an else-if chain, so each
                // matching check runs. Unlike the minerals header, the dialog is read from the
                // activity or fragment instance, not from a static field.
                if (context instanceof ReporteDiarioRumasActivity){
                    ReporteDiarioRumasActivity antx = (ReporteDiarioRumasActivity) context;
                    antx.fotosGalleryDialog.captureFoto(rumasBean.getRumCod());
                }
                if (context instanceof ControlProduccionRumasActivity){
                    ControlProduccionRumasActivity antx = (ControlProduccionRumasActivity) context;
                    // When another tab is showing, the tap does nothing.
                    if ( antx.getCurrentFragment() instanceof CtrlProdRumasTabRumasFragment){
                        CtrlProdRumasTabRumasFragment fragment = (CtrlProdRumasTabRumasFragment) antx.getCurrentFragment();
                        fragment.fotosGalleryDialog.captureFoto(rumasBean.getRumCod());

                    }
                }
            }
        });

        holder.cardRecyclerView.setAdapter(childItemAdapter);

    }

    @Override
    public int getItemCount() {
        // There is a single header row for the one ruma.
        return 1;
    }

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
