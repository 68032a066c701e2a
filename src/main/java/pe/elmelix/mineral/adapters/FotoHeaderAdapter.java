/*
 * Lists containers as collapsible cards. Each card has a label, the container number, a photo
 * count and a nested horizontal FotoAdapter for that container's photos. contenedorBeanList and
 * childList are read in parallel by position, so they must match in length and order. A
 * per-position tap counter controls the inner list: an even count hides it and an odd count shows
 * it. The add button stores the position in CompleBean and asks the host activity's
 * fotosGalleryDialog to capture a photo for the container's getAleCod.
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

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.PhotoBean;

public class FotoHeaderAdapter extends RecyclerView.Adapter<FotoHeaderAdapter.ViewHolder> {

    /**
     * One tap count per container, each starting at 0, so every inner list starts hidden. Its size
     * is fixed in the constructor, so the container list must not grow afterwards or counter.get
     * will go out of range.
     */
    ArrayList<Integer> counter = new ArrayList<>();
    List<ContenedorBean> contenedorBeanList;
    /**
     * Photo lists indexed like contenedorBeanList; entry i belongs to container i.
     */
    List<List<PhotoBean>> childList;
    Context context;

    public FotoHeaderAdapter(Context context, List<ContenedorBean> contenedorBeanList, List<List<PhotoBean>> childList) {
        this.contenedorBeanList = contenedorBeanList;
        this.childList = childList;
        this.context = context;

        for (int i = 0; i < contenedorBeanList.size(); i++){
            this.counter.add(0);
        }
    }

    @Override
    public FotoHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fotoheader, parent, false);
        return new FotoHeaderAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FotoHeaderAdapter.ViewHolder holder, final int position) {

        // Only the first row, and only when its getAleCod is 0, gets a blank label. Every other
        // row reads "Nro. de contenedor".
        if (position == 0 && contenedorBeanList.get(position).getAleCod() == 0){
            holder.tv_etiquetaHeader.setText("");
        } else{
            holder.tv_etiquetaHeader.setText("Nro. de contenedor");
        }
        holder.tv_nroContenedor.setText(contenedorBeanList.get(position).getAleNum().trim());
        holder.tv_totalFotos.setText(childList.get(position).size() + " fotos");

        // A new inner adapter is built on every bind, with the row position as its id, so deletes
        // inside it report the same group index that the add button sets.
        FotoAdapter fotoAdapter = new FotoAdapter(context, childList.get(position), position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.cardRecyclerView.setLayoutManager(layoutManager);
        // Restores the expanded state when a holder is rebound. For example, a counter of 3 gives
        // 3 % 2 == 1, which is VISIBLE.
        holder.cardRecyclerView.setVisibility(counter.get(position)%2 == 0 ? View.GONE : View.VISIBLE);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Click on header to collapse and expand inner recyclerview
                if (counter.get(position)%2 == 0){
                    holder.cardRecyclerView.setVisibility(View.VISIBLE);
                } else{
                    holder.cardRecyclerView.setVisibility(View.GONE);
                }
                // The count only ever rises, so its parity flips on each tap: 0 to 1 shows the
                // list, and 1 to 2 hides it again.
                counter.set(position, counter.get(position)+1);
            }
        });

        holder.ib_addFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position + "" gives the row's decimal text, so row 1 becomes "1". It is set
                // before the host check.
                CompleBean.setFocusFoto(position + "");

                // Each branch casts the context to reach the same fotosGalleryDialog field on a
                // different host. Any other context makes the button capture nothing.
                if (context instanceof ActaActivity) {
                    ActaActivity context = (ActaActivity) FotoHeaderAdapter.this.context;
                    context.fotosGalleryDialog.captureFoto(contenedorBeanList.get(position).getAleCod());

                } else if(context instanceof AforoActivity)
                {
                    AforoActivity context = (AforoActivity) FotoHeaderAdapter.this.context;
                    context.fotosGalleryDialog.captureFoto(contenedorBeanList.get(position).getAleCod());

                }
                else if(context instanceof TrasiegoPosEmbActivity){
                    TrasiegoPosEmbActivity context = (TrasiegoPosEmbActivity) FotoHeaderAdapter.this.context;
                    context.fotosGalleryDialog.captureFoto(contenedorBeanList.get(position).getAleCod());
                }

            }
        });

        holder.cardRecyclerView.setAdapter(fotoAdapter);
    }

    @Override
    public int getItemCount() {
        return contenedorBeanList.size();
    }



    /**
     * Caches the item_fotoheader views; the other header adapters use the same ids for the same
     * layout.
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
