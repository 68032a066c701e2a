/*
 * Hosts the layout's Signature view and forwards clear and save to it; each public method takes a
 * View, so the layout can bind it as a click handler.
 */
package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.utils.Signature;

public class SignatureActivity extends AppCompatActivity {

    Signature signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        signature = (Signature) findViewById(R.id.canvas);
    }

    public void clearCanvas(View view){
        signature.clearCanvas();
    }

    public void saveCanvas(View view){
        // Passes the canvas view itself as the view to save.
        View rootView = findViewById(R.id.canvas);
        signature.saveCanvas(rootView);
    }
}
