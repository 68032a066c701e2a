/*
 * Shows one fixed "Incidencias" card for a ruma's incident photos. The card shows the size of
 * childList and a nested horizontal FotoIncidenciaAdapter over that list. The card click does
 * nothing. The add button asks the static fotosGalleryDialog on Incidencias to capture a photo
 * keyed by the ruma code parsed as an integer.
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
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;

public class FotoHeaderIncidenciaAdapter extends RecyclerView.Adapter<FotoHeaderIncidenciaAdapter.ViewHolder> {

    IncidenciaRumaBean rumasBean ;
    List<IncidenciaRumaBean> childList;
    Context context;

    public FotoHeaderIncidenciaAdapter(Context context, IncidenciaRumaBean  rumasBean, List<IncidenciaRumaBean> childList) {
        this.rumasBean = rumasBean;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public FotoHeaderIncidenciaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fotoheader, parent, false);
        return new FotoHeaderIncidenciaAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FotoHeaderIncidenciaAdapter.ViewHolder holder, final int position) {

        holder.tv_etiquetaHeader.setText("Incidencias");
        // The trimmed code is set even though the next line makes the view INVISIBLE, so it takes
        // up space but is not seen.
        holder.tv_nroContenedor.setText(rumasBean.getRumCod().trim());
        holder.tv_totalFotos.setText(childList.size() + " fotos");
        holder.tv_nroContenedor.setVisibility(View.INVISIBLE);

        // The inner adapter gets 0 as its id, which is this adapter's only position.
        FotoIncidenciaAdapter fotoAdapter = new FotoIncidenciaAdapter(context, childList, position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.cardRecyclerView.setLayoutManager(layoutManager);

        // The empty listener keeps the card clickable, and there is no expand or collapse state
        // here.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A code holding anything but digits after trimming, such as "R12", makes parseInt throw
        // NumberFormatException when the button is tapped.
        holder.ib_addFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is static on Incidencias, so the context type is not checked. The
                // code is trimmed before parsing, as the label trims it.
                Incidencias.fotosGalleryDialog.captureFoto(Integer.parseInt(rumasBean.getRumCod().trim()));
            }
        });

        holder.cardRecyclerView.setAdapter(fotoAdapter);
    }

    @Override
    public int getItemCount() {

        // Always a single card, which still appears with "0 fotos" when childList is empty.
        return 1;
    }


    /**
     * Same view ids as the other header adapters, since all of them inflate item_fotoheader.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_etiquetaHeader, tv_nroContenedor, tv_totalFotos;
        ImageButton ib_addFotos;
        RecyclerView cardRecyclerView;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);

            tv_etiquetaHeader = view.findViewById(R.id.tv_etiquetaHeader);
            tv_nroContenedor =  view.findViewById(R.id.tv_nroContenedor);
            tv_totalFotos = view.findViewById(R.id.tv_totalFotos);
            ib_addFotos = view.findViewById(R.id.ib_addFotos);
            cardRecyclerView =  view.findViewById(R.id.innerRecyclerView);
            cardView = view.findViewById(R.id.cardView);
        }
    }
}
