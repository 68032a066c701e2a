/*
 * Shows a checkable list of records fetched from the web service, filters it as the user types,
 * and posts the checked records with the on-screen date as a reception request. Loading takes two
 * passes. Recojo first sends a GET, and wsResponse passes the returned array back into Recojo to
 * build the list. A successful save clears the lists and repeats that load. The fragment also
 * launches a gallery-or-camera chooser for a photo dialog and hands the captured image to that
 * dialog in onActivityResult.
 */
package pe.elmelix.mineral.fragments;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import pe.elmelix.mineral.adapters.RecepcionMinTabRecPMIAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMIBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Implements CallbackInterface so that every WS request started here reports back through
 * wsResponse, tagged "recojo" or "SaveR".
 */
public class RecepcionMineralesRecPMIActFragment extends Fragment implements CallbackInterface {
    private Fragment fragment;
    ListView lv_entradas;
    LinearLayout list_lote;
    /**
     * Full list as last returned by the server; it is rebuilt on each "recojo" response.
     */
    List<RecepMinRecepPMIBean> olList;
    /**
     * Copies of the checked records, rebuilt by listaSend just before each save.
     */
    List<RecepMinRecepPMIBean> ListaSend;
    /**
     * Filter result holding the same bean objects as olList, so a check made in the filtered view
     * also marks the bean in olList.
     */
    List<RecepMinRecepPMIBean> SearchList;
    public ImageButton ib_scan;
    private EditText et_buscar;
    private Button btn_buscar;
    RecepcionMinTabRecPMIAdapter adapter;
    private Toolbar mToolbar;
    private TextView tv_fecha;
    private Utils utils;
    BottomNavigationView btn_save;
    public EditText et_focusInit;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Path of the file the camera should write to; set before the capture activity starts and read
     * back in onActivityResult.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Static, so it outlives this fragment instance; onActivityResult uses it to deliver the
     * photo, and onDestroy clears it.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    CheckBox CheckBox;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.activity_pmi, container, false);
        lv_entradas = (ListView) rootView.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) rootView.findViewById(R.id.list_entradas);
        btn_save = (BottomNavigationView) rootView.findViewById(R.id.btn_save);
        tv_fecha = (TextView) rootView.findViewById(R.id.tv_fecha);
        CheckBox = (CheckBox) rootView.findViewById(R.id.cb_item);
        olList = new ArrayList<>();
        ListaSend = new ArrayList<>();
        SearchList = new ArrayList<>();
        utils = new Utils(getActivity());

        ib_scan = (ImageButton) rootView.findViewById(R.id.ib_scan);
        et_buscar = (EditText) rootView.findViewById(R.id.et_ol_rm);
        // addUni later splits this text on "/" as day/month/year, so Utils.FechaToday must keep
        // that format.
        tv_fecha.setText("" + Utils.FechaToday());

        ib_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the barcode reader with the extra EMB set to "4"; its result is not
                // received in this fragment.
                Intent intent = new Intent(getActivity(), BarcodeReaderActivity.class);
                intent.putExtra("EMB", "4");
                startActivity(intent);
            }
        });

        // Only starts the GET request; the list is filled later, when wsResponse receives the
        // "recojo" reply.
        Recojo(null, true);


        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Only the btn_guardar item triggers a save; every selection returns true so the
                // item still shows as selected.
                switch (menuItem.getItemId()) {
                    case R.id.btn_guardar:
                        addUni();
                        break;
                }
                return true;
            }
        });
        /* checkbox*/
        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking the header box sets the check state of every row through
                // the adapter.
                if (b) {
                    CheckBox.setChecked(true);
                    HideCheck(true);
                } else {
                    CheckBox.setChecked(false);
                    HideCheck(false);
                }
            }
        });

        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke; an empty string is contained in every value, so
                // clearing the box shows all records again.
                Busqueda(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;

    }

    /**
     * The adapter is null until the first "recojo" response arrives, so an early toggle throws
     * inside the try and is ignored.
     */
    public void HideCheck(Boolean bl) {
        try {
            adapter.Allcheck(bl);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);

    }

    /**
     * A status of 0 is success. For "recojo" the payload is the record array in "data"; for
     * "SaveR" "data" holds the success message. Otherwise "msg" is shown as an error. JSON errors
     * are only printed.
     */
    @Override
    public void wsResponse(JSONObject object, String TAG) {
        try {
            if (TAG.equals("recojo")) {
                if (object.getInt("status") == 0) {
                    Recojo(object.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getActivity(), "error", object.getString("msg"), false);
                }

            } else if (TAG.equals("SaveR")) {
                if (object.getInt("status") == 0) {
                    new MsgDialog(getActivity(), "exito", object.getString("data"), false);
                    // After a successful save, both lists and the adapter are dropped and a fresh
                    // GET is issued, so rows that were just sent come back only if the server
                    // still returns them.
                    olList.clear();
                    SearchList.clear();
                    lv_entradas.setAdapter(null);
                    Recojo(null, true);
                } else {
                    new MsgDialog(getActivity(), "error", object.getString("msg"), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With get true it only issues the request and returns. With get false it replaces olList with
     * one unchecked bean per array element, then binds a new adapter. A missing key in any element
     * throws, and the catch then leaves the list partly filled and the old adapter in place.
     */
    public void Recojo(JSONArray array, boolean get) {
        if (get) {
            new WS(getActivity(), "GET", WS.mn + "recojo?Opcion=2", "", RecepcionMineralesRecPMIActFragment.this, "recojo");
        } else {
            try {
                olList.clear();

                for (int i = 0; i < array.length(); i++) {
                    RecepMinRecepPMIBean bn = new RecepMinRecepPMIBean(
                            array.getJSONObject(i).getString("DotEmiCod"),
                            array.getJSONObject(i).getString("RecNum"),
                            array.getJSONObject(i).getString("RecPmi"),
                            array.getJSONObject(i).getString("AtaNum"),
                            array.getJSONObject(i).getString("OcmNum"),
                            array.getJSONObject(i).getString("OinNum"),
                            array.getJSONObject(i).getString("NumCaj"),
                            array.getJSONObject(i).getString("NumBol"),
                            array.getJSONObject(i).getString("CajDes"),
                            array.getJSONObject(i).getString("AlmDes"),
                            array.getJSONObject(i).getString("FecRec"),
                            false
                    );
                    olList.add(bn);
                }
                // The adapter gets this fragment as its third argument, alongside the list it
                // displays.
                adapter = new RecepcionMinTabRecPMIAdapter(getActivity(), olList, this);
                lv_entradas.setAdapter(adapter);
                // Resizes the ListView to fit its rows; Busqueda does not repeat this step after
                // filtering.
                utils.updateListViewHeightPMI(lv_entradas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches each record whose AtaNum or AlmDes contains the text, ignoring case. For example,
     * "ab" matches an AtaNum of "XAB1". The matches are then shown through a new adapter over
     * SearchList. A null field throws, and the catch leaves the list without an adapter.
     */
    public void Busqueda(String text) {
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).getAtaNum().toString().toUpperCase().contains(text.toString().toUpperCase()) ||
                        olList.get(i).getAlmDes().toString().toUpperCase().contains(text.toString().toUpperCase())
                ) {
                    SearchList.add(olList.get(i));
                }

            }
            adapter = new RecepcionMinTabRecPMIAdapter(getActivity(), SearchList, RecepcionMineralesRecPMIActFragment.this);
            lv_entradas.setAdapter(adapter);
        } catch (Exception e) {

        }

    }

    /**
     * Builds the save payload from checked beans only, copying each through the fourteen-argument
     * constructor. It reads SearchList whenever that list is non-empty, and otherwise reads
     * olList. So when a filter matched nothing, checked rows from the full list are sent.
     */
    public void listaSend() {
        ListaSend = new ArrayList<>();
        if (SearchList.size()>0) {
            for (int i = 0; i < SearchList.size(); i++) {
                if (SearchList.get(i).isCheck()) {
                    RecepMinRecepPMIBean bn = new RecepMinRecepPMIBean(
                            SearchList.get(i).getDotEmiCod(),
                            SearchList.get(i).getAtaNum(),
                            SearchList.get(i).getAtaEst(),
                            SearchList.get(i).getRecNum(),
                            SearchList.get(i).getRecPmi(),
                            SearchList.get(i).getName(),
                            SearchList.get(i).getOriCod(),
                            SearchList.get(i).getOcmNum(),
                            SearchList.get(i).getOinNum(),
                            SearchList.get(i).getListaCaja(),
                            SearchList.get(i).getListaFirma(),
                            SearchList.get(i).getListaBolsa(),
                            SearchList.get(i).isCheck(),
                            SearchList.get(i).getCaja()
                    );
                    ListaSend.add(bn);
                }
            }
        }else{
            // Reached when no filter has run yet, or when the last filter had no matches.
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).isCheck()) {
                    RecepMinRecepPMIBean bn = new RecepMinRecepPMIBean(
                            olList.get(i).getDotEmiCod(),
                            olList.get(i).getAtaNum(),
                            olList.get(i).getAtaEst(),
                            olList.get(i).getRecNum(),
                            olList.get(i).getRecPmi(),
                            olList.get(i).getName(),
                            olList.get(i).getOriCod(),
                            olList.get(i).getOcmNum(),
                            olList.get(i).getOinNum(),
                            olList.get(i).getListaCaja(),
                            olList.get(i).getListaFirma(),
                            olList.get(i).getListaBolsa(),
                            olList.get(i).isCheck(),
                            olList.get(i).getCaja()
                    );
                    ListaSend.add(bn);
                }
            }
        }

    }

    /**
     * Converts the displayed date, builds the JSON body and posts it, or shows a toast when
     * nothing is checked. The body is assembled before the empty check, but it is sent only when
     * at least one record is selected.
     */
    public void addUni() {
        String FecRcp = "";
        // dd/MM/yyyy -> yyyy-MM-dd
        if (tv_fecha.length() != 0) {
            // A text shaped DD/MM/YYYY splits into [DD, MM, YYYY], which is rejoined as
            // YYYY-MM-DD. Text with fewer than two slashes throws IndexOutOfBoundsException here.
            ArrayList<String> arr = new ArrayList<>(Arrays.asList(tv_fecha.getText().toString().split("/")));
            FecRcp = arr.get(2) + "-" + arr.get(1) + "-" + arr.get(0);
        } else {
            // Reached only when the text is empty, so FecRcp stays an empty string.
            FecRcp = tv_fecha.getText() + "";
        }

        listaSend();
        // The list is serialized by Gson under ListaActa, using the bean's field names as JSON
        // keys. RecTipRcp is fixed at "02", and both optional dates are sent empty.
        String par = "{\n" +
                "  \"RecTipRcp\": \"02\",\n" +
                "  \"RecFec\": \"" + FecRcp + "\",\n" +
                "  \"RecFecSol\": \"\",\n" +
                "  \"RecFecEnt\": \"\",\n" +
                "  \"ListaActa\": " + new Gson().toJson(ListaSend) + "}";

        if (ListaSend.size() == 0) {
            Toast.makeText(getActivity(), "Seleccionar acta", Toast.LENGTH_SHORT).show();
        } else {
            new WS(getActivity(), "POST", WS.mn + "recojo/save", "" + par, RecepcionMineralesRecPMIActFragment.this, "SaveR");
        }
    }

    /**
     * Opens a photo dialog keyed by the item's OcmNum, parsed as an int; a non-numeric value
     * throws NumberFormatException. The capture only starts when the dialog calls
     * GetTakingPicture. On API 23 and above it shows a chooser of gallery and camera apps; below
     * that, CameraUtil supplies both the intent and the target path.
     */
    public void takePicture(MineralesFotosBean item) {
        fotosGalleryDialog = new FotosGalleryDialogMinerales(getActivity(), Integer.parseInt(item.getOcmNum()), item);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                //- Android 6.0 (23) o superior
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Only continues if some app can handle image capture; if none can, nothing
                    // happens.
                    if (getCameraImage.resolveActivity(getActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        Uri photoUri = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (photoFile != null) {
                            // This authority must match a FileProvider declared in the app
                            // manifest, or getUriForFile throws IllegalArgumentException.
                            photoUri = FileProvider.getUriForFile(getActivity(), "pe.elmelix.mineral.provider", photoFile);

                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (photoUri != null) {
                                // EXTRA_OUTPUT makes camera apps write the full image to photoFile
                                // instead of returning a thumbnail in the result intent.
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            }

                            List<Intent> intentList = new ArrayList<>();
                            intentList = addIntentsToList(getActivity(), intentList, pickIntent);
                            intentList = addIntentsToList(getActivity(), intentList, takePhotoIntent);

                            if (intentList.size() > 0) {
                                // The last collected intent becomes the chooser's main target, and
                                // the remaining app-specific intents are offered alongside it
                                // through EXTRA_INITIAL_INTENTS.
                                getCameraImage = Intent.createChooser(intentList.remove(intentList.size() - 1),
                                        "Galería de Fotos");
                                getCameraImage.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                            }

                            // Overwrites the path set inside createImageFile with the same file's
                            // path, so onActivityResult finds the file the camera will write.
                            cameraPath = photoFile.getPath();
                            startActivityForResult(getCameraImage, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                } else { //- Versiones menores a 6.0 (23)
                    BECamera getCameraInfo = CameraUtil.getPickImageIntent(getActivity(), "");
                    cameraPath = getCameraInfo.getPath();
                    startActivityForResult(getCameraInfo.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /*
     * Crear imagen con la ruta en donde se guardará la foto capturada
     * */
    private File createImageFile() throws IOException {

        // Photos go to DCIM/Camera/SGS in public external storage. mkdirs returns false when the
        // folder already exists, and that result is not checked.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        storageDir.mkdirs();

        File image = null;
        try {
            // Names have one-second resolution, so two captures within the same second reuse the
            // same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imageFileName = timeStamp;
            cameraPath = storageDir.getPath() + "/" + imageFileName + ".jpg";
            image = new File(Uri.parse(cameraPath).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /*
     * Método Auxiliar - Para consulta de dispositivos compatibles con un intent en específico
     * */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetIntent = new Intent(intent);
            targetIntent.setPackage(packageName);
            list.add(targetIntent);
        }

        return list;
    }

    /*
     * Método para obtener resultados de la galería de fotos o captura de foto
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // Registers the new file with the media scanner so it shows up in gallery apps;
                // the completion callback does nothing.
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // CameraUtil processes either the file at cameraPath or the picked image in data.
                // The photo is forwarded only if it is valid and a dialog is still open, since the
                // dialog reference may have been cleared in onDestroy.
                BECamera objBECamera = CameraUtil.CameraProcess(getActivity(), cameraPath, data);
                if (objBECamera.isValidPhoto() && fotosGalleryDialog != null) {
                    imageString = objBECamera.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static dialog reference so it no longer holds the activity once the fragment
        // is destroyed.
        fotosGalleryDialog = null;
        super.onDestroy();
    }

}
