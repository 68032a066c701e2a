/*
 * Loads pending pickup records from the web service into a checkable, searchable list, then posts
 * the checked ones with a request date and an accepted date. onCreate starts a GET through
 * Recojo(null, true). wsResponse handles replies tagged "recojo" and "SaveR", the same tags passed
 * to WS. A "recojo" reply goes back into Recojo to build olList and its adapter. Typing in the
 * search box runs Busqueda, which rebuilds SearchList; the save button runs addUni, which gathers
 * checked rows through listaSendd, and a successful save clears olList and reloads. takePicture
 * opens a photo dialog whose callback launches a camera or gallery chooser, and onActivityResult
 * hands the resulting image back to that dialog.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecojoBeforeAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so WS can deliver replies to wsResponse. The OnFocusChangeListener
 * implementation is only installed by editTextSelector, and its body is empty.
 */
public class RecepcionMineralesRecojo extends AppCompatActivity implements CallbackInterface, View.OnFocusChangeListener {
    RecepcionMinTabRecojoBeforeAdapter adapter;
    /**
     * olList holds every row from the server; SearchList holds filtered copies built by Busqueda;
     * ListaSend holds copies of the checked rows for the save body.
     */
    List<RecepMinRecojoBean> olList, SearchList, ListaSend;
    /**
     * Holds the serialized photo from the last valid capture, which is passed on to the dialog's
     * saveFoto.
     */
    private String imageString = "";
    private Toolbar mToolbar;
    private Button btn_buscar;
    private EditText et_buscar;
    private Fragment fragment;
    BottomNavigationView btn_save;
    private TextView tv_fecha, tv_ruma;
    private Utils utils;
    public EditText et_fecha_aceptada,et_fecha_solicitud;
    LinearLayout  list_lote;
    ListView lv_entradas;
    /*Foto Primeras*/
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Written by createImageFile or by the pre-M CameraUtil branch and read in onActivityResult,
     * so a capture must start before a result is processed.
     */
    private String cameraPath = null;
    /**
     * Static and set only in takePicture; onActivityResult calls saveFoto on it, so takePicture
     * must have run before a capture result arrives.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    /**
     * Select-all toggle whose state is forwarded to the adapter through HideCheck.
     */
    CheckBox CheckBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recojo_before);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Recojo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        lv_entradas = (ListView) findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) findViewById(R.id.list_entradas);
        btn_save = findViewById(R.id.btn_save);
        et_fecha_aceptada = (EditText) findViewById(R.id.et_fecha_aceptada);
        CheckBox=findViewById(R.id.cb_item);
        tv_fecha = (TextView) findViewById(R.id.tv_fecha);
        et_buscar = (EditText) findViewById(R.id.et_ol_rm);
        et_fecha_solicitud=(EditText) findViewById(R.id.et_fecha_solicitud);
        olList = new ArrayList<>();
        SearchList = new ArrayList<>();
        ListaSend=new ArrayList<>();
        utils = new Utils(RecepcionMineralesRecojo.this);
        tv_fecha.setText("Fecha: " + Utils.FechaToday());
        // Makes both date fields non-typable so a value can only come from the picker. The focus
        // listeners set further down replace the one editTextSelector installs.
        editTextSelector(et_fecha_aceptada);
        editTextSelector(et_fecha_solicitud);
        // Only sends the request; the list is filled later, when the "recojo" reply reaches
        // wsResponse.
        Recojo(null,true);

        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Only the save item triggers a submit, but returning true marks any tapped item
                // as selected.
                if (item.getItemId() == R.id.btn_guardar) {
                    addUni();
                }
                return true;
            }
        });

        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, rebuilding SearchList and the adapter each time.
                Busqueda(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_fecha_aceptada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha_aceptada, true);
            }
        });

        et_fecha_aceptada.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha_aceptada, true);
                }
            }
        });

        et_fecha_solicitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha_solicitud, true);
            }
        });

        et_fecha_solicitud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha_solicitud, true);
                }
            }
        });

        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same checked value again does not fire this listener again, because
                // CompoundButton notifies only on a change. The real work is HideCheck, which
                // checks or unchecks all rows in the current adapter.
                if (isChecked) {
                    CheckBox.setChecked(true);
                    HideCheck(true);
                } else {
                    CheckBox.setChecked(false);
                    HideCheck(false);
                }
            }
        });

    }
    /**
     * Keeps the rows where any of seven fields contains the text, ignoring case. An empty text
     * matches every row, since contains("") is true. The kept rows are new beans that copy only
     * some fields and blank the rest with "". For example, "ab" keeps a row whose AtaNum is
     * "XAB12". A field returning null makes toString throw; the catch then prints it and leaves
     * the list without an adapter.
     */
    public void Busqueda(String text) {
        SearchList.clear();
        // Detaches the old adapter before SearchList is refilled. If the loop throws, the list
        // stays empty.
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).getAtaNum().toString().toUpperCase().contains(text.toString().toUpperCase())
                        || olList.get(i).getOcmNum().toString().toUpperCase().contains(text.toString().toUpperCase())
                        || olList.get(i).getOinNum().toString().toUpperCase().contains(text.toString().toUpperCase())
                    || olList.get(i).getAlmDes().toString().toUpperCase().contains(text.toString().toUpperCase())
                    || olList.get(i).getNumCaj().toString().toUpperCase().contains(text.toString().toUpperCase())
                    || olList.get(i).getNumBol().toString().toUpperCase().contains(text.toString().toUpperCase())
                    || olList.get(i).getCaja().toString().toUpperCase().contains(text.toString().toUpperCase())) {
                    RecepMinRecojoBean xb = new RecepMinRecojoBean(olList.get(i).getDotEmiCod(), olList.get(i).getAtaNum(),"",
                            olList.get(i).getRecNum(),olList.get(i).getRecPmi(),"","",
                            olList.get(i).getOcmNum(),olList.get(i).getOinNum(),"","","",
                            olList.get(i).isCheck(),olList.get(i).getCaja(),olList.get(i).getNumCaj(),
                            olList.get(i).getNumBol(),olList.get(i).getAlmDes());
                    SearchList.add(xb);
                }
            }

            // Swapping in a new adapter means HideCheck and the row checkboxes act on the
            // SearchList copies from now on, not on olList.
            adapter = new RecepcionMinTabRecojoBeforeAdapter(getApplicationContext(), SearchList, RecepcionMineralesRecojo.this);
            lv_entradas.setAdapter(adapter);
            // Called after every adapter swap so the list's height follows the new row count.
            utils.updateListViewHeightPMI(lv_entradas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Any exception is swallowed, for example when the adapter is still null because no data has
     * loaded yet.
     */
    public void HideCheck(Boolean any){
        try{
            adapter.Allcheck(any);
        }catch (Exception e){}
    }
    /**
     * With flag true the one-argument picker is used; with false the current text is passed along
     * as well. Every caller shown here passes true.
     */
    public void callCalendar(EditText editTextGeneric, boolean flag) {
        if (flag) {
            utils.getFechayHorav2(editTextGeneric);
        } else {
            utils.getFechayHorav2(editTextGeneric, editTextGeneric.getText().toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the key listener removed and focus disabled, the soft keyboard cannot edit the field,
     * so its text changes only through the picker.
     */
    public void editTextSelector(EditText editTextGeneric) {
        editTextGeneric.setOnFocusChangeListener(this);
        editTextGeneric.setKeyListener(null);
        editTextGeneric.setActivated(false);
        editTextGeneric.setFocusable(false);
        editTextGeneric.clearFocus();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }
    /**
     * A status of 0 means success; any other status shows the server's msg in an error dialog. A
     * parse failure is printed and otherwise ignored.
     */
    @Override
    public void wsResponse(JSONObject response, String tipo) {
        try {
            if (tipo.equals("recojo") ) {
                if(response.getInt("status")==0){
                    Recojo(response.getJSONArray("data"),false);
                }else{
                    new MsgDialog(RecepcionMineralesRecojo.this, "error", response.getString("msg"),false);
                }
            }else if (tipo.equals("SaveR") ) {
                if(response.getInt("status")==0){
                    new MsgDialog(RecepcionMineralesRecojo.this, "exito", "",false);
                    // Recojo appends to olList, so it is cleared first; without this every saved
                    // row would show up twice after the reload. SearchList is not cleared here.
                    olList.clear();
                    lv_entradas.setAdapter(null);
                    Recojo(null,true);
                }else{
                    new MsgDialog(RecepcionMineralesRecojo.this, "error", response.getString("msg"),false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * Has two modes. With list true it only sends the GET with Opcion=1. With list false it parses
     * res into olList. Fields the reply lacks are set to "", and every row starts unchecked.
     * getString throws on a missing key; the rows added before it stay in olList, but the adapter
     * is not set.
     */
    public void Recojo(JSONArray res,boolean list){
        if (list==true){
            new WS(RecepcionMineralesRecojo.this, "GET", WS.mn + "recojo?Opcion=1", "", RecepcionMineralesRecojo.this, "recojo");
        }else {
            try{
                for (int i = 0; i < res.length(); i++) {
                    RecepMinRecojoBean xb = new RecepMinRecojoBean(res.getJSONObject(i).getString("DotEmiCod"),res.getJSONObject(i).getString("AtaNum"),"",
                            res.getJSONObject(i).getString("RecNum"),res.getJSONObject(i).getString("RecPmi"),"","",res.getJSONObject(i).getString("OcmNum"),
                            res.getJSONObject(i).getString("OinNum"),"","","",false,res.getJSONObject(i).getString("CajDes"),res.getJSONObject(i).getString("NumCaj"),
                            res.getJSONObject(i).getString("NumBol"),res.getJSONObject(i).getString("AlmDes"));
                    olList.add(xb);
                }
                // This adapter works on olList itself, so checks made before any search change the
                // olList beans directly.
                adapter = new RecepcionMinTabRecojoBeforeAdapter(getApplicationContext(), olList, RecepcionMineralesRecojo.this);
                lv_entradas.setAdapter(adapter);
                // Item taps do nothing; any selection happens through the per-row checkboxes.
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                    }
                });
                utils.updateListViewHeightPMI(lv_entradas);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Takes SearchList whenever it is non-empty, otherwise olList, and copies only the checked
     * rows. Once any search has run, even one cleared back to "", SearchList holds rows, so checks
     * made on those copies are what gets sent.
     */
    public void listaSendd(){
        ListaSend=new ArrayList<>();
        if (SearchList.size()>0){
            for (int i = 0; i < SearchList.size(); i++) {
                if (SearchList.get(i).isCheck()){
                    RecepMinRecojoBean list = new RecepMinRecojoBean(SearchList.get(i).getDotEmiCod(),SearchList.get(i).getAtaNum()
                            ,SearchList.get(i).getAtaEst(),SearchList.get(i).getRecNum(),
                            SearchList.get(i).getRecPmi(),SearchList.get(i).getName(),
                            SearchList.get(i).getOriCod(),SearchList.get(i).getOcmNum(),
                            SearchList.get(i).getOinNum(),SearchList.get(i).getListaCaja(),SearchList.get(i).getListaFirma(),
                            SearchList.get(i).getListaBolsa(),SearchList.get(i).isCheck(),SearchList.get(i).getCaja(),
                            SearchList.get(i).getNumCaj(),SearchList.get(i).getNumBol(),SearchList.get(i).getAlmDes());
                    ListaSend.add(list);
                }
            }
        }else {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).isCheck()){
                    RecepMinRecojoBean list = new RecepMinRecojoBean(olList.get(i).getDotEmiCod(),olList.get(i).getAtaNum()
                            ,olList.get(i).getAtaEst(),olList.get(i).getRecNum(),
                            olList.get(i).getRecPmi(),olList.get(i).getName(),
                            olList.get(i).getOriCod(),olList.get(i).getOcmNum(),
                            olList.get(i).getOinNum(),olList.get(i).getListaCaja(),olList.get(i).getListaFirma(),
                            olList.get(i).getListaBolsa(),olList.get(i).isCheck(),olList.get(i).getCaja(),
                            olList.get(i).getNumCaj(),olList.get(i).getNumBol(),olList.get(i).getAlmDes());
                    ListaSend.add(list);
                }
            }
        }
    }
    /**
     * Checks the request date first and the accepted date second, showing a toast for the first
     * one that is empty. Each date's first ten characters, in the form aa/bb/cccc, are split on
     * "/" and reordered into cccc-bb-aa. Text shorter than ten characters makes substring throw.
     */
    public void addUni(){
        if (et_fecha_solicitud.getText().length()!=0){
            if (et_fecha_aceptada.getText().length()!=0){
                String datos_fecha="";
                String fecha_1 = datos_fecha + et_fecha_solicitud.getText().toString().substring(0, 10);
                ArrayList<String> array_fecha = new ArrayList<>(
                        Arrays.asList(fecha_1.toString().split("/")));
                fecha_1 = array_fecha.get(2) + "-" + array_fecha.get(1) + "-" + array_fecha.get(0);
                datos_fecha = "";
                String fecha_2 = datos_fecha + et_fecha_aceptada.getText().toString().substring(0, 10);
                ArrayList<String> array_fecha_2 = new ArrayList<>(
                        Arrays.asList(fecha_2.toString().split("/")));
                fecha_2 = array_fecha_2.get(2) + "-" + array_fecha_2.get(1) + "-" + array_fecha_2.get(0);
                // Must run before the JSON is built, because the body serializes ListaSend.
                listaSendd();
                // Built by string concatenation: RecFec is sent empty, RecTipRcp is fixed at "01",
                // and ListaActa is the Gson array of the checked rows.
                String jsonBody = "{\n" +
                        "  \"RecTipRcp\": \"01\",\n" +
                        "  \"RecFec\": \"\",\n" +
                        "  \"RecFecSol\": \""+fecha_1+"\",\n" +
                        "  \"RecFecEnt\": \""+fecha_2+"\",\n" +
                        "  \"ListaActa\": "+new Gson().toJson(ListaSend)+
                        "}";
                Log.w("json","ddd::::"+jsonBody);
                // With nothing checked only a toast is shown and no request is made; the body
                // above is discarded.
                if (ListaSend.size()==0){
                    Toast.makeText(getApplicationContext(), "Seleccionar acta", Toast.LENGTH_SHORT).show();
                }else {
                    new WS(RecepcionMineralesRecojo.this, "POST", WS.mn + "recojo/save", ""+jsonBody, RecepcionMineralesRecojo.this, "SaveR");
                }
            }else {
                Toast.makeText(getApplicationContext(), "Verificar fecha de solicitud aceptada", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(), "Verificar fecha de solicitud", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fotos Primeras*/
    public void takePicture(final MineralesFotosBean FnCurrent) {
        Log.w("Planta ", "1");
        // Integer.parseInt throws if the record's OcmNum is not numeric. The capture only starts
        // when the dialog fires GetTakingPicture.
        fotosGalleryDialog = new FotosGalleryDialogMinerales(this, Integer.parseInt(FnCurrent.getOcmNum()), FnCurrent);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {

                // On API 23 and up, a chooser is built from per-package gallery and camera
                // intents; older versions use CameraUtil below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera app resolves, the tap does nothing.
                    if (chooserIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                        //Create the file where image should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // Continue only if the file was successfully created
                        if (photoFile != null) {
                            Uri photoURI = null;
                            try {
                                // createImageFile runs a second time here; it rewrites cameraPath
                                // and photoFile with a fresh timestamp, and the URI points at that
                                // second file.
                                photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                        "pe.elmelix.mineral.provider", photoFile = createImageFile());
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Without a content URI, the camera intent gets no EXTRA_OUTPUT.
                            if(photoURI!=null){
                                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            }

                            List<Intent> listGallery = new ArrayList<Intent>();
                            listGallery = addIntentsToList(getApplicationContext(), listGallery, pickPhoto);
                            List<Intent> intentList = new ArrayList<Intent>();
                            // addIntentsToList mutates and returns the list it is given, so
                            // intentList is listGallery with the camera intents appended.
                            intentList = addIntentsToList(RecepcionMineralesRecojo.this, listGallery, takePicture);

                            // The last intent becomes the chooser's main entry and the rest become
                            // its initial intents. If the list is empty, the plain capture intent
                            // is launched directly.
                            if (intentList.size() > 0) {
                                chooserIntent = Intent.createChooser(intentList.remove(intentList.size()-1), "Galería de Fotos");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                            }
                            // Sets cameraPath to the file behind photoURI, so onActivityResult
                            // reads the same path the camera writes to.
                            cameraPath = photoFile.getPath();
                            startActivityForResult(chooserIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                } else {
                    // CameraUtil supplies both the intent and the path that onActivityResult will
                    // read.
                    BECamera bECamera = CameraUtil.getPickImageIntent(getApplicationContext(), "");
                    cameraPath = bECamera.getPath();
                    startActivityForResult(bECamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }
    /**
     * Builds a path under DCIM/Camera/SGS named with a yyyyMMddHHmmss timestamp plus ".jpg". Two
     * calls within the same second get the same name. It stores this path in cameraPath as a side
     * effect. Only the directories are created; the image file itself is not, and the return value
     * of mkdirs is ignored. Uri.parse(...).toString() gives back the plain path string, and the
     * method returns null only if that step throws.
     */
    private File createImageFile() throws IOException {
        File photo=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        photo.mkdirs();
        File file = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imageFileName = timeStamp;
            cameraPath = photo.getPath() + "/"+ imageFileName+".jpg";
            file = new File(Uri.parse(cameraPath).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Adds one copy of the intent per resolving activity, pinned to that activity's package. A
     * package with several matching activities therefore gets several entries.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this request code with RESULT_OK, so a cancelled capture leaves the dialog
        // untouched.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Asks the media scanner to index the file at cameraPath; its completion callback does
            // nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{Uri.parse(cameraPath).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // Receives both the path and data, since a gallery pick arrives through the intent
            // rather than the file. Only a valid result is serialized and saved through the
            // dialog.
            BECamera bECCamera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, data);
            if (bECCamera.isValidPhoto()) {
                imageString = bECCamera.getSerialPhoto();
                fotosGalleryDialog.saveFoto(imageString);
            }
        }
    }
}
