/*
 * Shows mineral photos as thumbnails inside the horizontal list of FotoHeaderMineralesAdapter.
 * Each row decodes the bean's getArcUrl as UTF-8 and loads it with Picasso. Delete picks the
 * screen by the context's concrete type, the same way the header's add button does, and calls
 * deleteFoto on that screen's static dialog. Tapping a photo opens FotoZoomActivity with the URL
 * under the key "photoMineBean".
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
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesSucRel;
import pe.elmelix.mineral.activities.FotoZoomActivity;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionTabPMICajasActivity;
import pe.elmelix.mineral.activities.RecepcionTabRecojoCajasActivity;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;

public class FotoMineralesAdapter extends RecyclerView.Adapter<FotoMineralesAdapter.ViewHolder> {

    Context context;
    /**
     * Receives the header's row position, which is always 0.
     */
    int id ;
    /**
     * The header adapter passes its own list here, so both adapters share one list.
     */
    public List<MineralesFotosBean> FotoMine = new ArrayList<>();

    public FotoMineralesAdapter(Context context , List<MineralesFotosBean> FotoMine, int id) {
        this.context = context;
        this.FotoMine = FotoMine;
        this.id = id;


    }

    @Override
    public FotoMineralesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foto, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FotoMineralesAdapter.ViewHolder holder, final int position) {

        try {

            // Percent escapes and '+' decode to the characters they encode; for example, "%2F"
            // becomes "/".
            String rumDecode = URLDecoder.decode( FotoMine.get(position).getArcUrl(), "UTF-8" );
            System.out.println(rumDecode);
            Picasso.get().load(rumDecode).into(holder.ib_photo);

        } catch (Exception e){
            e.printStackTrace();
        }

        holder.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first matching branch runs in this else-if chain, and the two tabbed
                // activities are checked first. They act only when their expected fragment is
                // current. Each branch deletes through the class's static dialog field, with the
                // bean at the position captured when the row was bound.
                if (context instanceof RecepcionTabPMICajasActivity){
                    RecepcionTabPMICajasActivity antx = (RecepcionTabPMICajasActivity) context;
                    if ( antx.getCurrentFragment() instanceof RecepcionMineralesRecPMIActFragment){
                        RecepcionMineralesRecPMIActFragment fragment = (RecepcionMineralesRecPMIActFragment) antx.getCurrentFragment();
                        RecepcionMineralesRecPMIActFragment.fotosGalleryDialog.deleteFoto(FotoMine.get(position));
                    }
                }else if (context instanceof RecepcionTabRecojoCajasActivity){
                    RecepcionTabRecojoCajasActivity antx = (RecepcionTabRecojoCajasActivity) context;
                    if ( antx.getCurrentFragment() instanceof RecepcionMineralesRecojoFragment){
                        RecepcionMineralesRecojoFragment fragment = (RecepcionMineralesRecojoFragment)  antx.getCurrentFragment();
                        RecepcionMineralesRecojoFragment.fotosGalleryDialog.deleteFoto(FotoMine.get(position));

                    }
                }else if (context instanceof RecepcionMineralesActivity){
                    RecepcionMineralesActivity antx = (RecepcionMineralesActivity) context;
                    RecepcionMineralesActivity.fotosGalleryDialog.deleteFoto(FotoMine.get(position));

                }else if (context instanceof EmbarqueMineralesActivity){
                    EmbarqueMineralesActivity antx = (EmbarqueMineralesActivity) context;
                    EmbarqueMineralesActivity.fotosGalleryDialog.deleteFoto(FotoMine.get(position));
                }else if (context instanceof MuestreoMineralesActivity){
                    MuestreoMineralesActivity antx = (MuestreoMineralesActivity) context;
                    MuestreoMineralesActivity.fotosGalleryDialog.deleteFoto(FotoMine.get(position));

                }else if (context instanceof EmbarqueMineralesSucRel){
                    EmbarqueMineralesSucRel antx = (EmbarqueMineralesSucRel) context;
                    EmbarqueMineralesSucRel.fotosGalleryDialog.deleteFoto(FotoMine.get(position));

                }


            }
        });
        holder.ib_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The zoom screen is started from the adapter's context, which is one of the
                // hosting activities.
                Intent intent = new Intent(context, FotoZoomActivity.class);
                System.out.println("Foto data:: " +  FotoMine.get(position).getArcUrl());
                // Appending "" turns a null URL into the text "null" instead of putting a null
                // extra.
                intent.putExtra("photoMineBean",  FotoMine.get(position).getArcUrl()+"");
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count tracks the shared list's current size.
        return FotoMine.size();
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
