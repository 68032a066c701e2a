/*
 * Lets the user take or pick a photo and draw a signature, and requests permissions at start-up.
 * The photo path from CameraUtil is kept in cameraPath until onActivityResult reads that file and
 * stores it Base64-encoded in imageString. The signature dialog draws on a SignatureCanvas.
 * signaturePath keeps the last accepted strokes between dialogs, and autograph holds their bitmap,
 * or null when the accepted signature is empty.
 */
package pe.elmelix.mineral.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;
import com.transolutiosystem.tsslib.util.CommonFunctions;
import com.transolutiosystem.tsslib.view.SignatureCanvas;

import pe.elmelix.mineral.R;

public class LibrariesActivity extends AppCompatActivity {

    private Button act_lib_camera;
    private Button act_lib_sign;
    /**
     * Null until a non-empty signature is accepted, and set back to null when an empty one is
     * accepted.
     */
    private Bitmap autograph;
    /**
     * Kept between dialogs and handed to each new canvas, so the accepted strokes survive after a
     * dialog closes.
     */
    private Path signaturePath;

    //Photo
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String cameraPath = null;
    private String imageString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libraries);

        act_lib_camera = (Button) findViewById(R.id.act_lib_camera);
        act_lib_sign = (Button) findViewById(R.id.act_lib_sign);
        signaturePath = new Path();

        act_lib_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CameraUtil supplies both the intent and the file path where the result is
                // expected.
                BECamera camera = CameraUtil.getPickImageIntent(LibrariesActivity.this, "");
                cameraPath = camera.getPath();
                startActivityForResult(camera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        act_lib_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(LibrariesActivity.this);
                View view = inflater.inflate(R.layout.dialog_signature, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(LibrariesActivity.this);
                builder.setView(view);

                // Each dialog inflates a fresh canvas, and the clear icon wipes only this canvas,
                // not the kept path.
                final SignatureCanvas sign = (SignatureCanvas) view.findViewById(R.id.signing_sign_canvas);


                ((ImageView) view.findViewById(R.id.signing_clear_signature)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sign.clear();
                    }
                });

                sign.setPath(signaturePath);

                // The dialog cannot be cancelled, so only OK or Cancel close it. Cancel leaves
                // signaturePath and autograph as they were.
                builder.setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Path.set copies the strokes into the kept path instead of
                                // sharing the canvas's own path object.
                                signaturePath.set(sign.getAsPath());

                                if (signaturePath.isEmpty())
                                    autograph = null;
                                else
                                    autograph = sign.getAsBitmap();


                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The results of this request arrive in onRequestPermissionsResult.
        CommonFunctions.RequestPermissions(LibrariesActivity.this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 102 is handled; results for any other code are ignored.
        if (requestCode == 102) {
            for (int i = 0; i < grantResults.length; i++) {
                // The first denied permission shows one dialog and stops the loop; nothing is shown
                // when every permission is granted.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage("You should accept all permissions to continue");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            builder.create().cancel();
                        }
                    });
                    builder.create().show();
                    return;
                }
            }
        }
    }

    /**
     * Other request codes and cancelled results are ignored. An invalid photo leaves imageString
     * unchanged, so it keeps the previous encoding, or "" before the first photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                BECamera camera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, intent);
                if (camera.isValidPhoto()) {
                    imageString = Base64.encodeToString(CameraUtil.FileToArrayByte(camera.getFile()), Base64.DEFAULT);
                }
            }
        }
    }
}
