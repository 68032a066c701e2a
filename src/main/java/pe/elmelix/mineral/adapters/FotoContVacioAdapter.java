/*
 * Shows an act's empty-container photos as a horizontal row of image buttons, loading each decoded
 * getFotRut path through Picasso. The delete button hands the whole bean to the static
 * fotosGalleryDialog on ActaContenedoresVaciosActivity. Tapping a photo opens FotoZoomActivity
 * with the path string as the "photoVacio" extra. FotoHeaderContVacioAdapter builds it over the
 * same child list that it counts.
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
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.beans.FotoContVacioBean;

public class FotoContVacioAdapter extends RecyclerView.Adapter<FotoContVacioAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, so the count and every click read the caller's current list.
     */
    public List<FotoContVacioBean> PhotoRumasBeanList = new ArrayList<>();

    int id;

    public FotoContVacioAdapter(Context context, List<FotoContVacioBean> photoRumasBeanList, int id) {
        this.context = context;
        this.PhotoRumasBeanList = photoRumasBeanList;
        this.id = id;
    }

    @Override
    public FotoContVacioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto, parent, false);
        return new FotoContVacioAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FotoContVacioAdapter.ViewHolder holder, final int position) {

        try {
            // getFotRut holds a URL-encoded path that is decoded as UTF-8 before loading. Decode
            // or load failures are only printed, not shown to the user.
            String photoPath = URLDecoder.decode(PhotoRumasBeanList.get(position).getFotRut(), "UTF-8");
            System.out.println(photoPath);
            Picasso.get().load(photoPath).into(holder.ib_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike FotoAdapter, this passes the bean itself rather than an id, and it
                // reaches the dialog through the class, so the context type is never checked.
                ActaContenedoresVaciosActivity.fotosGalleryDialog.deleteFoto(
                        PhotoRumasBeanList.get(position));

            }

        });

        holder.ib_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, FotoZoomActivity.class);
                // Only the stored, still-encoded path string is sent, under "photoVacio" instead
                // of the "photoBean" key that FotoAdapter uses.
                intent.putExtra("photoVacio", PhotoRumasBeanList.get(position).getFotRut());
                FotoContVacioAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PhotoRumasBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageButton ib_photo, ib_delete;

        public ViewHolder(View view) {
            super(view);

            ib_photo = view.findViewById(R.id.ib_photo);
            ib_delete = view.findViewById(R.id.ib_delete);


        }
    }
}
