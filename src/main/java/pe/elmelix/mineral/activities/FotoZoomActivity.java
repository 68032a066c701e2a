/*
 * Shows one photo full screen in a pinch-zoom view, locked to portrait. The image source comes
 * from the launching intent, checked in a fixed order: a PhotoBean's name, then a PhotoRumasBean's
 * photo path, then two plain extras used as strings. The first non-null extra wins, and Picasso
 * loads it into the view asynchronously.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.PhotoBean;
import pe.elmelix.mineral.beans.PhotoRumasBean;
import pe.elmelix.mineral.utils.ZoomImageView;

public class FotoZoomActivity extends AppCompatActivity {

    ZoomImageView img;
    private PhotoBean photoBean;
    private PhotoRumasBean photoRumasBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The portrait orientation is requested before super.onCreate, so the activity starts in
        // that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_foto_zoom);

        img = new ZoomImageView(this);


        Intent intent = getIntent();

        try{

            // Any exception here, such as a failed cast, is only logged. The view is then left
            // blank on its dark background.
            if(intent.getSerializableExtra("photoBean")!=null){
                photoBean= (PhotoBean) intent.getSerializableExtra("photoBean");
                Picasso.get().load(photoBean.getName()).into(img);
            }
            else if(intent.getSerializableExtra("photoRumasBean")!=null){
                photoRumasBean= (PhotoRumasBean) intent.getSerializableExtra("photoRumasBean");
                Picasso.get().load(photoRumasBean.getFotRut()).into(img);
            }
            else if(intent.getSerializableExtra("photoVacio")!= null)
            {
                // Appending "" turns the extra into its string form, so any Serializable value is
                // loaded as a path or URL.
                Picasso.get().load(intent.getSerializableExtra("photoVacio")+"").into(img);
            }
            else if(intent.getSerializableExtra("photoMineBean")!=null){
                Picasso.get().load(intent.getSerializableExtra("photoMineBean")+"").into(img);
            }


        }
        catch (Exception e){
            e.printStackTrace();
        }



        img.setMaxZoom(4f);
        img.setBackgroundColor(Color.parseColor("#282828"));
        // This replaces the layout set above, so the zoom view built in code is the only content
        // shown.
        setContentView(img);

    }
}
