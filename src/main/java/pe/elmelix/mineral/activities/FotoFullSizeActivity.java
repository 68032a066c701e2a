/*
 * Shows one photo full-size: the PhotoBean passed as the "photoBean" extra has its name loaded by
 * Picasso into the image button.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.PhotoBean;

public class FotoFullSizeActivity extends AppCompatActivity {

    private ImageButton ib_photo;
    private PhotoBean photoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_full_size);

        Intent itn = getIntent();

        if(itn.getSerializableExtra("photoBean") != null) {
            photoBean = (PhotoBean) itn.getSerializableExtra("photoBean");
        }

        ib_photo = (ImageButton) findViewById(R.id.ib_photo);

        // If the extra is absent, photoBean stays null and getName throws a NullPointerException;
        // Picasso treats the name as a URI or path string.
        Picasso.get().load(photoBean.getName()).into(ib_photo);

    }
}
