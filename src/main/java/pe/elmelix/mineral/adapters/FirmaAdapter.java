/*
 * Fills a list-style view with one row per FirmaBean: the row shows either a placeholder person
 * icon or an image that Picasso loads from the decoded getFirma path, along with the getFirBlo
 * text. The list is held by reference, so changes made to it appear the next time the view
 * redraws. Each row view is tagged with its bean's id.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.FirmaBean;

public class FirmaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list the caller passed in; getCount, getItem and getView all read it by position.
     */
    private List<FirmaBean> firma;

    public FirmaAdapter(Context context, List<FirmaBean> firma) {
        this.context = context;
        this.firma = firma;

    }

    @Override
    public int getCount() {
        return firma.size();
    }

    @Override
    public Object getItem(int position) {
        return firma.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and replaces the recycled view argument, so the
        // row never carries an earlier tag or image.
        view = View.inflate(context, R.layout.item_firma, null);
        ImageButton ib_firmaSmall = view.findViewById(R.id.ib_firmaSmall);
        TextView tv_firmante = view.findViewById(R.id.tv_firmante);

        // An empty getFirma string selects the placeholder icon. getFirma must not be null,
        // because isEmpty runs outside the try block.
        if (firma.get(position).getFirma().isEmpty()){
            ib_firmaSmall.setImageResource(R.drawable.ic_person_outline_40dp);
        } else{
            try {
                // The stored value is URL-encoded; UTF-8 decoding turns, for example, "%2F" into
                // "/". A failure is only printed, and the button is left without a loaded image.
                String photoPath = URLDecoder.decode(firma.get(position).getFirma(), "UTF-8");
                Picasso.get().load(photoPath).into(ib_firmaSmall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tv_firmante.setText(firma.get(position).getFirBlo());
        // The bean id becomes the view tag, so code holding this row view can read it back with
        // getTag().
        view.setTag(firma.get(position).getId());
        return view;
    }
}
