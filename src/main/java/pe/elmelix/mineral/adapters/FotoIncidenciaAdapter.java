/*
 * Lists incident photos as a strip of thumbnails, one row per IncidenciaRumaBean. Each row
 * URL-decodes the bean's photo route as UTF-8 and loads it into the photo button with Picasso.
 * Delete hands the bean to the static Incidencias.fotosGalleryDialog. Tapping the photo opens
 * FotoZoomActivity with the still-encoded route under the key "photoIncidenciaBean".
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.activities.Incidencias;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;

public class FotoIncidenciaAdapter extends RecyclerView.Adapter<FotoIncidenciaAdapter.ViewHolder> {

    Context context;
    int id ;
    /**
     * The constructor always replaces this list with its argument, so passing null makes
     * getItemCount throw.
     */
    public List<IncidenciaRumaBean> PhotoRumasBeanList = new ArrayList<>();

    public FotoIncidenciaAdapter(Context context , List<IncidenciaRumaBean> PhotoRumasBeanList, int id) {
        this.context = context;
        this.PhotoRumasBeanList = PhotoRumasBeanList;
        this.id = id;


    }

    @Override
    public FotoIncidenciaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foto, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FotoIncidenciaAdapter.ViewHolder holder, final int position) {

        try {

            // For example, "a%20b.jpg" decodes to "a b.jpg", and a '+' also becomes a space.
            String rumDecode = URLDecoder.decode( PhotoRumasBeanList.get(position).getFotRut(), "UTF-8" );
            System.out.println(rumDecode);
            Picasso.get().load(rumDecode).into(holder.ib_photo);


        } catch (Exception e){
            e.printStackTrace();
        }

        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, so the list must be rebound after it
                // changes for this index to point at the same bean.
                Incidencias.fotosGalleryDialog.deleteFoto(PhotoRumasBeanList.get(position));


            }
        });
        holder.ib_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FotoZoomActivity.class);
                System.out.println("Foto data:: " + String.valueOf(PhotoRumasBeanList.get(position)));
                // Sends the raw route, not the decoded string that was loaded above.
                intent.putExtra("photoIncidenciaBean",PhotoRumasBeanList.get(position).getFotRut());
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count tracks the list's current size.
        return PhotoRumasBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton ib_photo, ib_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            ib_photo = (ImageButton) itemView.findViewById(R.id.ib_photo);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
        }
    }
}
