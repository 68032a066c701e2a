/*
 * Shows the relevant events recorded for the lot kept in app preferences, lets the user append
 * blank rows and posts the whole list back, and also runs a photo capture flow. Server calls go
 * through WS, and each reply comes back to wsResponse tagged with the action string given to the
 * WS constructor: "Muestra" for the load and "AddSucesos" for the save. Every list change rebuilds
 * the adapter from ListTareas. For photos, takePicture opens a gallery dialog whose camera
 * callback starts a chooser; onActivityResult then processes the file at cameraPath and hands the
 * serialized photo to the static dialog. cameraPath is kept in the saved state bundle so it
 * survives recreation.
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
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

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
import pe.elmelix.mineral.adapters.EmbarqueMineralesSucesosAdapter;
import pe.elmelix.mineral.beans.EmbMinSucesosBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so WS can deliver replies to wsResponse; the interface onClick and
 * onFocusChange are empty, and the two buttons use the Add and Send listener fields instead.
 */
public class EmbarqueMineralesSucRel extends AppCompatActivity implements CallbackInterface, View.OnClickListener, View.OnFocusChangeListener {

    FloatingActionButton btn_add;
    ListView lv_sucesos;
    private Toolbar mToolbar;
    /**
     * Single source for the rows: Sucesoss and addList fill it, deleteList removes from it and
     * NewSucesos serializes it; it stays null until the first successful load or first add.
     */
    List<EmbMinSucesosBean> ListTareas;
    public RecepcionMineralesOLBean olBean;
    public EmbMinSucesosBean cv;
    public EmbarqueMineralesSucesosAdapter adapter;
    private Utils utils;
    ImageButton ib_send;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Set before the camera or chooser starts and read in onActivityResult; it is saved in
     * onSaveInstanceState because the activity can be recreated while the camera app is in front.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Static and assigned only in takePicture; onActivityResult calls saveFoto on it, so it relies
     * on takePicture having run first.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucesos);
        // Restored before anything else so that a camera result delivered to a recreated activity
        // still finds its file path.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        utils = new Utils(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lv_sucesos = (ListView) findViewById(R.id.lv_sucesos);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        ib_send = (ImageButton) findViewById(R.id.ib_send);

        setSupportActionBar (mToolbar);
        getSupportActionBar ().setTitle ("Sucesos relevantes");
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        getSupportActionBar ().setDisplayShowHomeEnabled (true);

        // Supplies DotEmiCod, OcmNum and OinNum, the keys used both in the load query and in the
        // save body.
        olBean = AppPreferences.getMineralesPreference(this);
        // Only sends the GET; the rows are drawn later, when wsResponse receives "Muestra" with
        // status 0.
        Sucesoss(null,true);
        btn_add.setOnClickListener (Add);
        ib_send.setOnClickListener (Send);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId ()) {
            case android.R.id.home:
                goBack();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject result, String action) {
        try
        {
            if(action.equals("Muestra"))
            {
                int estado=result.getInt("status");
                if(estado==0){
                    JSONObject jsonData=new JSONObject(result.getJSONObject("data").toString());
                    Sucesoss(jsonData,false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", result.getString("msg"), false);
                }

            }else if(action.equals("AddSucesos")){
                int estado=result.getInt("status");
                if(estado==0){
                    MsgDialog msgDialog = new MsgDialog(this, "exito", "Datos guardados", false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", result.getString("msg"), false);
                }
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public View.OnClickListener Add = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addList();
        }
    };

    public View.OnClickListener Send = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewSucesos();
        }
    };


    /**
     * Works in two modes. With per true it only issues the request; with per false it parses
     * jsonData. For example, {"ListaSuceso":[{...},{...}]} yields two beans, each built with false
     * and a last argument of 0. If a field is missing, parsing stops with ListTareas holding the
     * partly filled new list while the ListView keeps its earlier adapter.
     */
    public void Sucesoss(JSONObject jsonData,boolean per){
        if(per){
            String jsonServer="";
            // The WS instance is not kept; its reply arrives in wsResponse under "Muestra".
            WS ws=new WS(this,"GET",WS.mn+"suceso?DotEmiCod="+olBean.getDotEmiCod()+"&OcmNum="+olBean.getOcmNum()+"&OinNum="+olBean.getOinNum(),jsonServer,EmbarqueMineralesSucRel.this,"Muestra");
        }else {
            // A new list on every load, so rows added locally and not yet saved are dropped.
            ListTareas = new ArrayList<>();
            try {
                Gson gson = new Gson();
                String jSon = gson.toJson(jsonData);
                JSONArray json = jsonData.getJSONArray("ListaSuceso");
                for (int i = 0; i < json.length(); i++) {
                    EmbMinSucesosBean map = new EmbMinSucesosBean(json.getJSONObject(i).getString("SucOinNum"), json.getJSONObject(i).getString("SucCod"), json.getJSONObject(i).getString("SucNom"),json.getJSONObject(i).getString("SucCom"), json.getJSONObject(i).getString("SucFeh"), false,json.getJSONObject(i).getString("SucEst"),0);
                    cv = map;
                    ListTareas.add(map);
                }


                adapter = new EmbarqueMineralesSucesosAdapter(this, ListTareas);
                lv_sucesos.setAdapter(adapter);
                utils.updateListViewHeight(lv_sucesos);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * ListTareas is only filled after a successful "Muestra" reply. Tapping add before that
     * starts an empty list.
     */
    public void addList(){
        if (ListTareas == null) {
            ListTareas = new ArrayList<>();
        }
        EmbMinSucesosBean map;
        // Blank row with a last constructor argument of 1, where rows loaded from the server pass
        // 0.
        map = new EmbMinSucesosBean("","","","","",false,"",1);
        ListTareas.add(map);
        // A fresh adapter is bound on every add instead of notifying the old one; the height
        // update follows every setAdapter in this file.
        adapter = new EmbarqueMineralesSucesosAdapter(this, ListTareas);
        lv_sucesos.setAdapter(adapter);
        utils.updateListViewHeight(lv_sucesos);
    }

    /**
     * pos must be a valid index into ListTareas, otherwise remove throws
     * IndexOutOfBoundsException; the current adapter is then set again so the ListView redraws.
     */
    public void deleteList(int pos){
        ListTareas.remove(pos);
        lv_sucesos.setAdapter (adapter);
        utils.updateListViewHeight (lv_sucesos);
    }

    /**
     * Builds the body by string concatenation: the three lot keys go raw between quotes, and
     * ListaSuceso is Gson's serialization of every row, loaded or added. If ListTareas is still
     * null, Gson writes null, giving "ListaSuceso":null.
     */
    public void NewSucesos(){
            String URL = WS.mn + "suceso/add";
            String json = "{\n" +
                    "                \"DotEmiCod\":\""+olBean.getDotEmiCod()+"\",\n" +
                    "                \"OcmNum\":\""+olBean.getOcmNum()+"\",\n" +
                    "                \"OinNum\":\""+olBean.getOinNum()+"\",\n" +
                    "                \"ListaSuceso\":"+ new Gson().toJson(ListTareas) +"}";
            Log.w("Sucesos:",":"+json);
            // A success reply only shows "Datos guardados"; the list is not reloaded from the
            // server.
            WS wsSave=new WS(this,"POST",URL,""+json,this,"AddSucesos");
    }



    /**
     * OcmNum must be a numeric string, otherwise Integer.parseInt throws NumberFormatException
     * before the dialog exists. The camera starts only when the dialog calls GetTakingPicture.
     */
    public void takePicture(MineralesFotosBean pro) {
        fotosGalleryDialog = new FotosGalleryDialogMinerales(this, Integer.parseInt(pro.getOcmNum()), pro);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // From API 23 the output file is exposed through FileProvider; older versions use
                // the library helper for both the intent and the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Uri photoUri = null;

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Ensure that there's a camera activity to handle the intent
                    if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            // Error occurred while creating the File
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            // The URI is for photoFile.
                            photoUri = FileProvider.getUriForFile(EmbarqueMineralesSucRel.this, "pe.elmelix.mineral.provider", photoFile);
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            Intent cameraIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (photoUri != null) {
                                cameraIntent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            }

                            List<Intent> intentList = new ArrayList<Intent>();

                            // Each app that resolves the intent gets its own package-targeted
                            // copy, with gallery apps first and camera apps last.
                            intentList = addIntentsToList(EmbarqueMineralesSucRel.this, intentList, galleryIntent);
                            intentList = addIntentsToList(EmbarqueMineralesSucRel.this, intentList, cameraIntent1);


                            Intent chooserIntent = cameraIntent;

                            // The last entry, which is a camera app whenever one resolved, becomes
                            // the chooser's main target, and the rest are offered as initial
                            // intents. For example, with one gallery app and two camera apps, the
                            // chooser wraps the second camera and lists the other two. With an
                            // empty list, the plain capture intent is used, without EXTRA_OUTPUT.
                            if (intentList.size() > 0) {
                                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                                        "Galería de Fotos");

                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                        intentList.toArray(new Parcelable[]{}));
                            }

                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1", " File ::" + cameraPath);
                            startActivityForResult(chooserIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                        }
                    }
                } else {
                    BECamera b = CameraUtil.getPickImageIntent(EmbarqueMineralesSucRel.this, "");
                    EmbarqueMineralesSucRel.this.cameraPath = b.getPath();
                    startActivityForResult(b.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Builds DCIM/Camera/SGS/<yyyyMMddHHmmss>.jpg and sets cameraPath as a side effect. Only the
     * directory is created here; the file itself is written by the app that takes the picture.
     */
    private File createImageFile() throws IOException {
        File attachDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        attachDir.mkdirs();
        File imageF = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            cameraPath = attachDir.getPath() + "/" + timeStamp + ".jpg";
            imageF = new File(Uri.parse(cameraPath).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imageF;
    }

    /**
     * Adds one copy of intent per package that can handle it, then returns the same list it was
     * given; matching apps are appended in the order the PackageManager reports them.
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

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    /**
     * Only request code 100 with RESULT_OK is handled, so a cancelled capture changes nothing. The
     * file is scanned into the media store, CameraUtil then reads cameraPath together with data,
     * and only a valid photo is passed on as a serialized string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // Add the image to the systems gallery
                MediaScannerConnection.scanFile(this, new String[]{Uri.parse(this.cameraPath).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                BECamera camera = CameraUtil.CameraProcess(this, this.cameraPath, data);
                if (camera.isValidPhoto()) {
                    this.imageString = camera.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(this.imageString);
                }

            }
        }
    }

    /**
     * Calls super.onBackPressed directly because onBackPressed in this class calls goBack, and
     * calling it here would recurse.
     */
    public void goBack() {
        super.onBackPressed ();
    }
}
