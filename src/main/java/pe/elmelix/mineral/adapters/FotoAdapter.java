/*
 * Shows one container's photos as a horizontal row of image buttons, loading each decoded path
 * through Picasso. The delete button writes the owning group index to CompleBean, then passes the
 * photo id to the fotosGalleryDialog of whichever of three host activities the context is. Tapping
 * a photo opens FotoZoomActivity with the whole PhotoBean as an extra. FotoHeaderAdapter creates
 * one instance per header row and passes that row's position as id.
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
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.PhotoBean;

public class FotoAdapter extends RecyclerView.Adapter<FotoAdapter.ViewHolder> {

    Context context;
    public List<PhotoBean> photoBeanList = new ArrayList<>();

    /**
     * Index of the owning header row; it is turned into text for CompleBean.setFocusFoto before
     * any delete is forwarded.
     */
    int id;

    public FotoAdapter(Context context, List<PhotoBean> photoBeanList, int id) {
        this.context = context;
        this.photoBeanList = photoBeanList;
        this.id = id;
    }

    @Override
    public FotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto, parent, false);
        return new FotoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FotoAdapter.ViewHolder holder, final int position) {

        try {
            // The photo name is stored URL-encoded and is decoded as UTF-8 before loading. On
            // failure the exception is only printed, and no load is started for this holder.
            String photoPath = URLDecoder.decode(photoBeanList.get(position).getName(), "UTF-8");
            System.out.println(photoPath);
            Picasso.get().load(photoPath).into(holder.ib_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id + "" gives the decimal text, so 2 becomes "2". It is set before the host
                // check, so it changes even when the context is none of the three hosts.
                CompleBean.setFocusFoto(id + "");

                // Only these three host types are handled, and each cast exists to reach that
                // host's fotosGalleryDialog field. For any other context the click only updates
                // the focus value.
                if (context instanceof ActaActivity) {
                    ActaActivity context = (ActaActivity) FotoAdapter.this.context;
                    context.fotosGalleryDialog.deleteFoto(photoBeanList.get(position).getId());

                } else if(context instanceof AforoActivity)
                {
                    AforoActivity context = (AforoActivity) FotoAdapter.this.context;
                    context.fotosGalleryDialog.deleteFoto(photoBeanList.get(position).getId());

                }else if(context instanceof TrasiegoPosEmbActivity){
                    TrasiegoPosEmbActivity context = (TrasiegoPosEmbActivity) FotoAdapter.this.context;
                    context.fotosGalleryDialog.deleteFoto(photoBeanList.get(position).getId());
                }
            }

        });

        holder.ib_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, FotoZoomActivity.class);
                System.out.println("Foto data:: " + photoBeanList.get(position));
                // putExtra only accepts the PhotoBean if it is Serializable or Parcelable, so the
                // zoom screen receives the whole bean rather than just its path.
                intent.putExtra("photoBean", photoBeanList.get(position));
                FotoAdapter.this.context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return photoBeanList.size();
    }


    /**
     * Holds the two buttons of item_foto, looked up once for each created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageButton ib_photo, ib_delete;

        public ViewHolder(View view) {
            super(view);

            ib_photo = view.findViewById(R.id.ib_photo);
            ib_delete = view.findViewById(R.id.ib_delete);


        }
    }
}
