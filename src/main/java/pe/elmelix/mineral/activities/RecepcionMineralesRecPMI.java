/*
 * Loads pickup records from a web service and shows them in a checkable, searchable list. It posts
 * the checked records with the shown date to a save endpoint. It also launches camera or gallery
 * capture for a photo dialog. onCreate calls Recojo(null, true), which only sends a GET. The reply
 * arrives in wsResponse under tag "recojo", which calls Recojo again with the data array to fill
 * olList and bind the adapter. Typing rebuilds SearchList from olList. The save button runs
 * addUni, which fills ListaSend through listaSend and posts it; a "SaveR" success clears
 * everything and reloads. cameraPath is shared by takePicture, createImageFile and
 * onActivityResult.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecPMIBeforeAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMIBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implementing CallbackInterface lets each WS request deliver its reply to wsResponse along with
 * the tag given when the request was made.
 */
public class RecepcionMineralesRecPMI extends AppCompatActivity implements CallbackInterface {
    private Toolbar mToolbar;
    private Utils utils;
    /**
     * Holds the path of the file the capture should write; it is kept across recreation through
     * onSaveInstanceState and restored in onCreate.
     */
    private String cameraPath=null;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private String imageString = "";
    BottomNavigationView btn_save;
    LinearLayout list_lote;
    ListView lv_entradas;
    /**
     * olList holds every record from the last load; SearchList holds the subset matching the
     * current search text and references the same bean objects.
     */
    List<RecepMinRecepPMIBean> olList;
    /**
     * This select-all checkbox toggles every row of whichever adapter is bound at the moment.
     */
    CheckBox CheckBox;
    List<RecepMinRecepPMIBean> SearchList;
    private EditText et_buscar;
    private Button btn_buscar;

    /**
     * Static, so onActivityResult can reach the dialog opened by the most recent takePicture call.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    private Fragment fragment;
    private TextView tv_fecha;
    public EditText et_focusInit;
    List<RecepMinRecepPMIBean> ListaSend;
    /**
     * Points to the adapter over olList after a load, or over SearchList after a search, so
     * HideCheck acts only on the rows currently shown.
     */
    RecepcionMinTabRecPMIBeforeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path when the activity is recreated while the camera app is open.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(R.layout.activity_pmi_before);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Recepción PMI");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lv_entradas = findViewById(R.id.lv_entradass);
        list_lote = findViewById(R.id.list_entradas);
        btn_save = findViewById(R.id.btn_save);
        tv_fecha = findViewById(R.id.tv_fecha);
        CheckBox = findViewById(R.id.cb_item);
        et_buscar = findViewById(R.id.et_ol_rm);

        // The lists are created before Recojo runs, because the response handler appends to
        // olList.
        olList = new ArrayList<>();
        ListaSend = new ArrayList<>();

        utils = new Utils(getApplicationContext());
        tv_fecha.setText("" + Utils.FechaToday());
        SearchList = new ArrayList<>();
        // Only sends the request; rows appear later, when wsResponse receives the "recojo" reply.
        Recojo(null, true);

        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Only btn_guardar does anything, but every item selection returns true.
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        addUni();
                        break;
                }
                return true;
            }
        });
        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke. Empty text matches every row, because contains("") is
                // true for any string.
                Busqueda(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // setChecked with the state the box already has does not fire the listener again,
                // so this does not loop.
                if (b) {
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
     * Matching is a case-insensitive substring test on seven fields; a row is kept if any one of
     * them contains the text. The old adapter is removed first, so if a step throws, the list
     * stays empty.
     */
    public void Busqueda(String con) {
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).getAtaNum().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getOcmNum().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getOinNum().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getAlmDes().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getNumCaj().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getNumBol().toString().toUpperCase().contains(con.toString().toUpperCase())
                        || olList.get(i).getCaja().toString().toUpperCase().contains(con.toString().toUpperCase())
                ) {
                    // Each match is the olList entry itself, so a check made in the filtered view
                    // stays when the search text changes.
                    SearchList.add(olList.get(i));
                }
            }
            // The adapter is rebuilt over SearchList, so select-all now touches only the matched
            // rows.
            adapter = new RecepcionMinTabRecPMIBeforeAdapter(getApplicationContext(), SearchList,this);
            lv_entradas.setAdapter(adapter);
            utils.updateListViewHeightPMI(lv_entradas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the adapter; any exception is swallowed, including the case where no adapter
     * exists yet because the first load has not answered.
     */
    public void HideCheck(Boolean bandera) {
        try {
            adapter.Allcheck(bandera);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject obje, String tag) {
        try {
            if (tag.equals("recojo")) {
                if (obje.getInt("status") == 0) {
                    Recojo(obje.getJSONArray("data"), false);
                } else {
                    new MsgDialog(this, "error", obje.getString("msg"), false);
                }
            } else if (tag.equals("SaveR")) {
                if (obje.getInt("status") == 0) {
                    new MsgDialog(this, "exito", obje.getString("data"), false);
                    // Both lists and the adapter are cleared before the reload, because Recojo
                    // appends rather than replaces. The reload binds the full olList even if
                    // search text is still typed.
                    olList.clear();
                    SearchList.clear();
                    lv_entradas.setAdapter(null);
                    Recojo(null, true);
                } else {
                    new MsgDialog(this, "error", obje.getString("msg"), false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With servicio true, sends GET recojo?Opcion=2; with false, parses obje. Fields the reply
     * does not carry are set to empty strings, and each row starts unchecked.
     */
    public void Recojo(JSONArray obje, boolean servicio) {
        if (servicio) {
            new WS(this, "GET", WS.mn + "recojo?Opcion=2", "", this, "recojo");
        } else {
            try {
                // Every element must carry all nine keys read here; getString throws on a missing
                // one. Rows parsed before that point stay in olList, but the adapter is not bound.
                for (int i = 0; i < obje.length(); i++) {
                    RecepMinRecepPMIBean bean = new RecepMinRecepPMIBean(obje.getJSONObject(i).getString("DotEmiCod"),
                            obje.getJSONObject(i).getString("AtaNum"),
                            "", obje.getJSONObject(i).getString("RecNum"), obje.getJSONObject(i).getString("RecPmi"),
                            "", "", obje.getJSONObject(i).getString("OcmNum"),
                            obje.getJSONObject(i).getString("OinNum"), "", "", "", false,obje.getJSONObject(i).getString("CajDes"),
                            obje.getJSONObject(i).getString("NumCaj"),obje.getJSONObject(i).getString("NumBol"),
                            obje.getJSONObject(i).getString("AlmDes"));
                    olList.add(bean);
                }
                adapter = new RecepcionMinTabRecPMIBeforeAdapter(getApplicationContext(), olList,this);
                lv_entradas.setAdapter(adapter);
                // Item clicks do nothing.
                lv_entradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });
                utils.updateListViewHeightPMI(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new bean for each checked row, copying its field values, so ListaSend never shares
     * bean objects with the displayed lists.
     */
    public void listaSend() {
        ListaSend = new ArrayList<>();
        // A non-empty SearchList means a search matched rows, so the checks are read from those
        // rows. A search that matched nothing leaves SearchList empty, and the checked rows of
        // olList are used instead.
        if (SearchList.size() > 0) {
            // Example: olList has 5 rows and the search matches 2, one of them checked; ListaSend
            // gets 1 bean even if other olList rows are checked.
            for (int j = 0; j < SearchList.size(); j++) {
                if (SearchList.get(j).isCheck() == true) {
                    RecepMinRecepPMIBean minRecepPMIBean = new RecepMinRecepPMIBean(SearchList.get(j).getDotEmiCod(),
                            SearchList.get(j).getAtaNum(), SearchList.get(j).getAtaEst(),
                            SearchList.get(j).getRecNum(), SearchList.get(j).getRecPmi(), SearchList.get(j).getName(),
                            SearchList.get(j).getOriCod(), SearchList.get(j).getOcmNum(), SearchList.get(j).getOinNum(),
                            SearchList.get(j).getListaCaja(), SearchList.get(j).getListaFirma(),
                            SearchList.get(j).getListaBolsa(), SearchList.get(j).isCheck(), SearchList.get(j).getCaja(),
                            SearchList.get(j).getNumCaj(), SearchList.get(j).getNumBol(), SearchList.get(j).getAlmDes());
                    ListaSend.add(minRecepPMIBean);
                }
            }
        } else {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).isCheck() == true) {
                    RecepMinRecepPMIBean minRecepPMIBean = new RecepMinRecepPMIBean(olList.get(i).getDotEmiCod(),
                            olList.get(i).getAtaNum(), olList.get(i).getAtaEst(),
                            olList.get(i).getRecNum(), olList.get(i).getRecPmi(), olList.get(i).getName(),
                            olList.get(i).getOriCod(), olList.get(i).getOcmNum(), olList.get(i).getOinNum(),
                            olList.get(i).getListaCaja(), olList.get(i).getListaFirma(),
                            olList.get(i).getListaBolsa(), olList.get(i).isCheck(),olList.get(i).getCaja(),
                            olList.get(i).getNumCaj(), olList.get(i).getNumBol(),olList.get(i).getAlmDes());
                    ListaSend.add(minRecepPMIBean);
                }
            }
        }
    }

    public void addUni() {
        String date="";
        // Requires the shown text to have at least three slash-separated parts; otherwise get(2)
        // throws and the save stops here.
        if(tv_fecha.length()!=0){
            // dd/MM/yyyy -> yyyy-MM-dd
            String fecha=""+tv_fecha.getText();
            final ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(fecha.split("/")));
            date = arrayList.get(2) + "-" + arrayList.get(1) + "-" + arrayList.get(0);
        }
        else{
            // Reached only when the text is empty, so date stays empty.
            date = ""+tv_fecha.getText();
        }



        // Must run before the JSON is built, because the payload reads ListaSend.
        listaSend();
        // Only ListaSend goes through Gson. The date and the constant RecTipRcp "02" are inserted
        // into the text as they are.
        String json = "{\n" +
                "  \"RecTipRcp\": \"02\",\n" +
                "  \"RecFec\": \"" + date + "\",\n" +
                "  \"RecFecSol\": \"\",\n" +
                "  \"RecFecEnt\": \"\",\n" +
                "  \"ListaActa\": " + new Gson().toJson(ListaSend) + "}";
        Log.w("json", "ddd::::" + json);


        // No request is sent when nothing is checked; a toast asks the user to select an acta.
        if (ListaSend.size() == 0) {
            Toast.makeText(getApplicationContext(), "Seleccionar acta", Toast.LENGTH_SHORT).show();
        } else {
            // Tagged "SaveR" so wsResponse shows the result and reloads the list.
            new WS(this, "POST", WS.mn + "recojo/save", "" + json, this, "SaveR");
        }
    }

    /**
     * OcmNum must parse as an int, or Integer.parseInt throws before the dialog is created. The
     * callback runs later, whenever the dialog asks for a picture.
     */
    public void takePicture(MineralesFotosBean fotos) {
        fotosGalleryDialog = new FotosGalleryDialogMinerales(this, Integer.parseInt(fotos.getOcmNum()), fotos);
        fotosGalleryDialog.setCameraOutEventInterface(
                new CameraOutEventInterface() {
                    @Override
                    public void GetTakingPicture() {
                        if (Build.VERSION.SDK_INT >= 23) {
                            Intent intentToTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (intentToTakePicture.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    // This first call only checks that a file can be created. The
                                    // second call below replaces photoFile, so the URI and
                                    // cameraPath refer to the second file.
                                    photoFile = createImageFile();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                Uri uri = null;
                                if (photoFile != null) {
                                    try {
                                        // The authority string must match a FileProvider the app
                                        // declares, or getUriForFile throws
                                        // IllegalArgumentException.
                                        uri = FileProvider.getUriForFile(getApplicationContext(), "pe.elmelix.mineral.provider", photoFile = createImageFile());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (uri != null)
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    // Gallery apps are added first, then camera apps. Each entry
                                    // is a copy of the intent aimed at one package.
                                    List<Intent> intentList = new ArrayList<>();
                                    intentList = addIntentsToList(getApplicationContext(), intentList, intent);
                                    intentList = addIntentsToList(getApplicationContext(), intentList, cameraIntent);

                                    // Offer gallery and camera apps in one chooser
                                    if (intentList.size() > 0) {
                                        // The last entry becomes the chooser's main intent; it is
                                        // a camera app if any exist, otherwise a gallery app. The
                                        // rest are offered as initial intents. If no app resolves,
                                        // the plain capture intent is started without
                                        // EXTRA_OUTPUT.
                                        intentToTakePicture = Intent.createChooser(intentList.remove(intentList.size() - 1),
                                                "Galería de Fotos");
                                        intentToTakePicture.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                                intentList.toArray(new Parcelable[]{}));
                                    }
                                    // Set just before launch so onActivityResult knows which file
                                    // to process.
                                    cameraPath = photoFile.getPath();
                                    startActivityForResult(intentToTakePicture, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                }
                            }
                        } else {
                            // Below API 23, CameraUtil supplies both the intent and the target
                            // path.
                            final BECamera cameraRequestObject =
                                    CameraUtil.getPickImageIntent(getApplicationContext(), "");
                            cameraPath = cameraRequestObject.getPath();
                            startActivityForResult(cameraRequestObject.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
        );
    }


    /**
     * Names the file after the current time to the second inside DCIM/Camera/SGS, so two calls in
     * the same second give the same name. The result of mkdirs is ignored, and an existing
     * directory is fine. cameraPath is also set as a side effect. Any exception makes the method
     * return null.
     */
    private File createImageFile() throws IOException {
        File path;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        storageDir.mkdirs();
        File image;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = dateFormat.format(new Date());
            path = storageDir;
            cameraPath = path.getPath() + "/" + dateTime + ".jpg";
            image = new File(Uri.parse(cameraPath).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * Adds one package-targeted copy per resolving activity, so an app with two matching
     * activities appears twice. The passed list is modified and returned.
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
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Tells the media scanner about the file so other apps can see it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{Uri.parse(cameraPath).getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // CameraUtil receives both the stored path and the returned intent data. Its validity
            // flag decides whether the serialized photo is handed on.
            BECamera beCamera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, data);
            // fotosGalleryDialog is static and is only assigned in takePicture, so a result
            // arriving after the process was recreated has no dialog to receive it.
            if (beCamera.isValidPhoto() && fotosGalleryDialog != null) {
                imageString = beCamera.getSerialPhoto();
                fotosGalleryDialog.saveFoto(imageString);
            }
        }
    }

}
