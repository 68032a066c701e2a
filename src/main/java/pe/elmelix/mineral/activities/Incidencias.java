/*
 * Lists the incidents recorded for one ruma of a daily report, and hosts the screens for adding
 * incidents and attaching photos. onCreate reads the report keys from the intent and calls
 * loadListIncidencia in request mode. WS posts the query and calls back wsResponse, which passes
 * the returned array to loadListIncidencia in parse mode to fill olList and the adapter. The add
 * button and every list row replace the list with an IncidenciaFragment. Photo capture runs
 * through takePicture or startFotoGallery, which set the gallery dialog and cameraPath that
 * onActivityResult later reads.
 */
package pe.elmelix.mineral.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.IncidenciasAdapter;
import pe.elmelix.mineral.beans.IncidenciaBean;
import pe.elmelix.mineral.beans.IncidenciaDetBean;
import pe.elmelix.mineral.beans.IncidenciaRumaBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogV3;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.fragments.IncidenciaFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class Incidencias extends AppCompatActivity implements View.OnClickListener, CallbackInterface {
    private Toolbar mToolbar;

    private Utils utils;


    /**
     * These report and ruma keys are copied from the launching intent in onCreate; each one is
     * null if its extra is absent.
     */
    public String repDiaCod = "";
    public String rumCod = "";
    public String rumDes = "";
    public String ocmNum = "";
    public String oriCod = "";
    public String repRumCod = "";
    public String repRumIndCod = "";

    /**
     * The views and list state are static so that static methods such as deleteIncidencia can
     * reach them. They hold whatever the most recent onCreate or parse assigned.
     */
    public static LinearLayout ll_include;
    ImageView iv_notFound;
    public static LinearLayout ll_add;

    public EditText et_focusInit;
    private Button btn_buscar;
    private EditText et_buscar;
    private Fragment fragment;
    public FrameLayout fl_incidencia;

    public static ListView lv_olAforoTrasiego;


    /**
     * This list is filled only by the parse mode of loadListIncidencia, and stays null until the
     * first successful parse.
     */
    public static List<IncidenciaBean> olList;

    public static IncidenciaDetBean incidenciaDet;
    public static ImageView camara_incid;
    /**
     * Set by takePicture or startFotoGallery; onActivityResult saves the captured photo into it.
     */
    public static FotosGalleryDialogV3 fotosGalleryDialog;
    //Manejo de fotos
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Path of the file the camera writes to. It must be set before the capture activity starts,
     * because onActivityResult reads it back.
     */
    private String cameraPath = null;
    private String imageString = "";

    IncidenciaBean incidencia;
    public static IncidenciasAdapter adapter;
    FloatingActionButton btn_add;

    public static TextView tv_msg;
    private TextView tv_ruma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incidencia);

        utils = new Utils(this);

        // Missing extras yield null; for example, a missing rumDes shows as "RUMA: null".
        repDiaCod = getIntent().getStringExtra("repDiaCod");
        rumCod = getIntent().getStringExtra("rumCod");
        rumDes = getIntent().getStringExtra("rumDes");
        ocmNum = getIntent().getStringExtra("ocmNum");
        oriCod = getIntent().getStringExtra("oriCod");
        repRumCod = getIntent().getStringExtra("repRumCod");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Incidencias");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fl_incidencia = (FrameLayout) findViewById(R.id.fl_incidencia);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_include = (LinearLayout) findViewById(R.id.ll_include);
        camara_incid = (ImageView) findViewById(R.id.camara_incid);
        tv_ruma = (TextView) findViewById(R.id.tv_ruma);
        tv_ruma.setText("RUMA: "+rumDes);

        lv_olAforoTrasiego = (ListView) findViewById(R.id.lv_olAforoTrasiego);

        camara_incid.setVisibility(View.GONE);
        // Request mode only sends the query; the list is filled later, when the reply reaches
        // wsResponse.
        loadListIncidencia(null,true);


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendFragment();
            }
        });

    }

    /**
     * The toolbar's up arrow closes the screen; every item still goes on to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The data flag selects one of two modes. When it is true, the method posts an IncidenciaBean
     * filter to repdia/ind and ignores jsonArray; the reply returns through wsResponse under type
     * "loadListOL". When it is false, the method builds olList from jsonArray and rebinds the list
     * view.
     */
    public void loadListIncidencia(JSONArray jsonArray , boolean data){

        if(data){

            incidencia = new IncidenciaBean();
            // The incident code and both indicator fields are sent as "0"; only the report and
            // ruma codes come from the intent.
            incidencia.setRepRumIndCod("0");
            incidencia.setRepDiaCod(repDiaCod);
            incidencia.setRumCod(rumCod);
            incidencia.setCntSacInd("0");
            incidencia.setMalPraInd("0");

            String ReporteJson = (new Gson()).toJson(incidencia);
            new WS(this, "POST", "repdia/ind", ReporteJson, this, "loadListOL");

        }else{
            try {
                // Each parse starts a fresh list, so a repeated response replaces the rows instead
                // of duplicating them.
                olList = new ArrayList<>();

                for (int i = 0 ; i < jsonArray.length() ; i++){

                    // Every entry must carry all sixteen keys, because getString throws on a
                    // missing one. The catch below only logs it, olList keeps just the entries
                    // read so far, and the adapter is not rebound. A null jsonArray ends up in the
                    // same catch.
                    IncidenciaBean olAforoTrasiego = new IncidenciaBean(
                            jsonArray.getJSONObject(i).getString("OriCod"),
                            jsonArray.getJSONObject(i).getString("RepRumIndCod"),
                            jsonArray.getJSONObject(i).getString("RepDiaCod"),
                            jsonArray.getJSONObject(i).getString("RumCod"),
                            jsonArray.getJSONObject(i).getString("FehInd"),
                            jsonArray.getJSONObject(i).getString("ImpInd"),
                            jsonArray.getJSONObject(i).getString("TipInd"),
                            jsonArray.getJSONObject(i).getString("CntSacInd"),
                            jsonArray.getJSONObject(i).getString("TmpSacInd"),
                            jsonArray.getJSONObject(i).getString("SacPtrCod"),
                            jsonArray.getJSONObject(i).getString("DetInd"),
                            jsonArray.getJSONObject(i).getString("CtcPlaInd"),
                            jsonArray.getJSONObject(i).getString("MedCrrInd"),
                            jsonArray.getJSONObject(i).getString("MalPraInd"),
                            jsonArray.getJSONObject(i).getString("MalPraDetInd"),
                            jsonArray.getJSONObject(i).getString("PlcInd")
                            );

                    olList.add(olAforoTrasiego);
                }
                adapter = new IncidenciasAdapter(this,olList,ocmNum);
                lv_olAforoTrasiego.setAdapter(adapter);
                int count = olList.size();



                // Every row opens a new, identical fragment; the clicked position is not passed
                // on.
                lv_olAforoTrasiego.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        SendFragment();


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

      }
    }

    /**
     * Only replies of type "loadListOL" are acted on. A status of 0 means success, with the rows
     * in "data". Any other status shows the server's "msg" in an error dialog. Parse errors are
     * only logged.
     */
    @Override
    public void wsResponse(JSONObject response, String type) {
        try {
            int status;
            JSONArray jsonArray;

            if (type.equals("loadListOL")) {
                status = response.getInt("status");
                if (status == 0) {
                    jsonArray = response.getJSONArray("data");
                    loadListIncidencia(jsonArray, false);
                } else {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row at position, then sets the adapter again so the list view redraws. This
     * needs olList and adapter from an earlier parse, and the position must be in range or remove
     * throws. For example, with 3 rows, deleteIncidencia(1) leaves the former rows 0 and 2, now at
     * positions 0 and 1.
     */
    public static void deleteIncidencia(int position){
        olList.remove(position);
        lv_olAforoTrasiego.setAdapter(adapter);


    }

    /**
     * Hides the add bar and camera icon, shows the include container, and puts a new
     * IncidenciaFragment into main_content, replacing any fragment already there.
     */
    public void  SendFragment() {
        ll_add.setVisibility(View.GONE);
        ll_include.setVisibility(View.VISIBLE);
        camara_incid.setVisibility(View.GONE);
        fragment = new IncidenciaFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    /**
     * Acts only on the capture request code with RESULT_OK; cancelled captures are ignored. The
     * media scan registers the file at cameraPath, and its callback does nothing. CameraUtil then
     * builds the photo from cameraPath and the returned intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });


                BECamera camera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, intent);
                if (camera.isValidPhoto()) {
                    imageString = camera.getSerialPhoto();
                    // Relies on fotosGalleryDialog having been set by takePicture or
                    // startFotoGallery before the capture started.
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
        }
    }

    /**
     * Builds a gallery dialog for the ruma and gives it a camera callback, which runs when the
     * dialog calls GetTakingPicture. getRumCod must parse as an int, otherwise
     * NumberFormatException is thrown before any dialog exists.
     */
    public void takePicture(IncidenciaRumaBean incidenciaRumaBean){

        fotosGalleryDialog = new FotosGalleryDialogV3(Incidencias.this, Integer.parseInt(incidenciaRumaBean.getRumCod()), incidenciaRumaBean);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {

                // From Android M upward, a chooser offers gallery apps plus camera apps that write
                // to a FileProvider Uri. Below M, CameraUtil supplies both the intent and the
                // path.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intentPick;
                    Intent intentActionCaptureImage = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    List<Intent> intentList;

                    Intent chooseImageIntent =  intentActionCaptureImage;
                    // Nothing starts when no app can handle image capture.
                    if (chooseImageIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {

                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        // If createImageFile failed, nothing is started.
                        if (photoFile != null) {

                            // The capture output must be the same file whose path is kept in cameraPath
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                    "pe.elmelix.mineral.provider",
                                    photoFile);

                            intentPick = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intentActionCaptureImage = new Intent(
                                    "android.media.action.IMAGE_CAPTURE");

                            if(photoURI != null){
                                intentActionCaptureImage.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            }

                            intentList = new ArrayList<Intent>();
                            // Gallery intents are added first and capture intents last, one copy
                            // for each app that resolves them.
                            intentList = addIntentsToList(getApplicationContext(), intentList, intentPick);
                            intentList = addIntentsToList(getApplicationContext(), intentList, intentActionCaptureImage);

                            // The last entry becomes the chooser's target and the rest appear as
                            // extra choices; when any camera app resolves, that target is a camera
                            // app. For example, two gallery apps and one camera app give the
                            // camera as target plus two initial intents. If the list is empty, the
                            // first capture intent built above is started unchanged.
                            if (intentList.size() > 0) {
                                chooseImageIntent = Intent.createChooser(
                                        intentList.remove(intentList.size() - 1),
                                        "Galer\u00eda de Fotos");
                                chooseImageIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                            }

                            // Overwrites the value createImageFile stored with this same file's
                            // path.
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1"," File ::"+cameraPath);

                            startActivityForResult( chooseImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );
                        }
                    }

                } else {
                    BECamera camera = CameraUtil.getPickImageIntent(getApplicationContext(), "");
                    cameraPath = camera.getPath();
                    startActivityForResult(camera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Creates DCIM/Camera/SGS if needed and returns a File named after the current time to the
     * second; the file itself is not created. It also stores the path in cameraPath. Two calls
     * within one second produce the same name, and the method returns null if building the name
     * throws.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        File carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        carpeta.mkdirs();

        File image = null;
        try {

            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            cameraPath = carpeta.getPath() + "/" + timeStamp + ".jpg";
            image = new File(Uri.parse(cameraPath).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Appends one copy of the intent for each activity that can handle it, each copy pinned to
     * that app's package, and returns the same list it was given.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }
    /**
     * Works like takePicture, except that the camera callback always uses CameraUtil's intent and
     * path, whatever the Android version.
     */
    public void startFotoGallery(IncidenciaRumaBean incidenciaRumaBean){
        fotosGalleryDialog = new FotosGalleryDialogV3(Incidencias.this, Integer.parseInt(incidenciaRumaBean.getRumCod()), incidenciaRumaBean);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                BECamera camera = CameraUtil.getPickImageIntent(Incidencias.this, "");
                cameraPath = camera.getPath();
                startActivityForResult(camera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }


}
