/*
 * Shows a single fixed card labelled "Vacio" for an act's empty-container photos. The card shows
 * the size of childList and a nested horizontal FotoContVacioAdapter over that same list. The card
 * click does nothing and the inner list's visibility is never changed here, so this card has no
 * collapse behaviour. When the host is ActaContenedoresVaciosActivity, the add button asks that
 * host's dialog to capture a photo keyed by the act code from the activity's static olBean.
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
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.beans.FotoContVacioBean;

public class FotoHeaderContVacioAdapter extends RecyclerView.Adapter<FotoHeaderContVacioAdapter.ViewHolder> {

    FotoContVacioBean rumasBean ;
    List<FotoContVacioBean> childList;
    Context context;

    public FotoHeaderContVacioAdapter(Context context, FotoContVacioBean  rumasBean, List<FotoContVacioBean> childList) {
        this.rumasBean = rumasBean;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public FotoHeaderContVacioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fotoheader, parent, false);
        return new FotoHeaderContVacioAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FotoHeaderContVacioAdapter.ViewHolder holder, final int position) {

        holder.tv_etiquetaHeader.setText("Vacio");
        holder.tv_totalFotos.setText(childList.size() + " fotos");
        // INVISIBLE rather than GONE, so the number view still takes up its space in the card.
        holder.tv_nroContenedor.setVisibility(View.INVISIBLE);

        // position is always 0 here, because getItemCount returns 1.
        FotoContVacioAdapter fotoAdapter = new FotoContVacioAdapter(context, childList, position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.cardRecyclerView.setLayoutManager(layoutManager);

        // The empty listener makes the card clickable without any effect.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.ib_addFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context instanceof ActaContenedoresVaciosActivity) {

                    ActaContenedoresVaciosActivity context = (ActaContenedoresVaciosActivity) FotoHeaderContVacioAdapter.this.context;
                    // getAdeCod is text that must hold a plain integer: "125" gives 125, and
                    // anything else makes parseInt throw NumberFormatException on tap. For any
                    // other host context the button does nothing.
                    context.fotosGalleryDialog.captureFoto(Integer.parseInt(ActaContenedoresVaciosActivity.olBean.getAdeCod()));
                }

            }
        });

        holder.cardRecyclerView.setAdapter(fotoAdapter);
    }

    @Override
    public int getItemCount() {

        // Exactly one card is always shown, even when childList is empty, in which case it reads
        // "0 fotos".
        return 1;
    }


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
