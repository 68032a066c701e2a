/*
 * Shows the photos of one ruma as thumbnails inside FotoHeaderRumasAdapter. Each row decodes the
 * bean's getFotRut as UTF-8 and loads it with Picasso. Delete goes to the dialog field of
 * ReporteDiarioRumasActivity, or to that of the current CtrlProdRumasTabRumasFragment under
 * ControlProduccionRumasActivity. Tapping a photo opens FotoZoomActivity with the whole bean under
 * "photoRumasBean".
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
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.beans.PhotoRumasBean;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;

public class FotoRumasAdapter extends RecyclerView.Adapter<FotoRumasAdapter.ViewHolder> {

    Context context;
    int id ;
    /**
     * The constructor always replaces this list with the header's childList, so both adapters
     * share one list.
     */
    public List<PhotoRumasBean> PhotoRumasBeanList = new ArrayList<>();

    public FotoRumasAdapter(Context context , List<PhotoRumasBean> PhotoRumasBeanList, int id) {
        this.context = context;
        this.PhotoRumasBeanList = PhotoRumasBeanList;
        this.id = id;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foto, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // For example, "x%2Fy.jpg" decodes to "x/y.jpg".
            String rumDecode = URLDecoder.decode( PhotoRumasBeanList.get(position).getFotRut(), "UTF-8" );
            System.out.println(rumDecode);
            Picasso.get().load(rumDecode).into(holder.ib_photo);

        } catch (Exception e){
            e.printStackTrace();
        }

        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // The two checks are separate ifs, so each matching branch runs. Both pass the
                 // bean at the position captured at bind time.
                 if ( context instanceof ReporteDiarioRumasActivity){
                     ReporteDiarioRumasActivity antx = (ReporteDiarioRumasActivity) context;
                     antx.fotosGalleryDialog.deleteFoto(PhotoRumasBeanList.get(position));

                 }

                if (context instanceof ControlProduccionRumasActivity){
                    ControlProduccionRumasActivity antx = (ControlProduccionRumasActivity) context;
                    // The delete does nothing unless the rumas tab fragment is the current one.
                    if ( antx.getCurrentFragment() instanceof CtrlProdRumasTabRumasFragment){
                        CtrlProdRumasTabRumasFragment fragment = (CtrlProdRumasTabRumasFragment) antx.getCurrentFragment();
                        fragment.fotosGalleryDialog.deleteFoto(PhotoRumasBeanList.get(position));

                    }
                }



            }
        });
        holder.ib_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FotoZoomActivity.class);
                System.out.println("Foto data:: " + String.valueOf(PhotoRumasBeanList.get(position)));
                // The bean is passed whole, which putExtra accepts only as a Serializable or
                // Parcelable value.
                intent.putExtra("photoRumasBean", PhotoRumasBeanList.get(position));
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
