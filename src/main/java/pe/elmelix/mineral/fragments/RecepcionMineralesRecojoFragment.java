/*
 * Shows pending pickup records from a web service in a filterable, checkable list and posts the
 * checked ones with two chosen dates. Recojo(null, true) sends a GET whose reply comes back
 * through wsResponse, which calls Recojo again with the data array to fill olList and the adapter.
 * Typing in the search field rebuilds SearchList from olList, and Codigo records which of the two
 * lists is on screen, so counting and sending read the same one. After a save succeeds, the fields
 * are reset and the list is fetched again. A separate path opens a photo gallery dialog, launches
 * a camera or picker, and hands the resulting photo back to that dialog in onActivityResult.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import pe.elmelix.mineral.adapters.RecepcionMinTabRecojoAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesRecojoFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {
    /**
     * Always wraps the list currently on screen (olList after a load, SearchList after a search),
     * so select-all through HideCheck acts only on visible rows.
     */
    RecepcionMinTabRecojoAdapter adapter;
    ListView lv_entradas;
    LinearLayout list_lote;
    BottomNavigationView btn_save;
    CheckBox CheckBox;
    /**
     * Every bean from the last successful load, in server order; cleared and refilled on each
     * load.
     */
    public List<RecepMinRecojoBean> olList;
    /**
     * Subset of olList whose AtaNum or AlmDes contains the search text; it holds the same bean
     * objects, not copies.
     */
    public List<RecepMinRecojoBean> SearchList;
    /**
     * Rebuilt by listaSendd on every save attempt and serialized with Gson as ListaActa.
     */
    public List<RecepMinRecojoBean> ListaSend;
    private Utils utils;
    public EditText et_fecha_solicitud, et_fecha_aceptada;
    private Button btn_buscar;
    private TextView tv_fecha, tv_ruma;
    public TextView tv_contar;
    private EditText et_buscar;
    private Fragment fragment;
    /**
     * 0 after a full load and 1 after any search; it picks the list that CountaLista and
     * listaSendd read.
     */
    int Codigo;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Target path of the photo being taken; it must outlive the camera round trip so
     * onActivityResult can find the file.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Static so onActivityResult can hand the captured photo to the dialog that asked for it.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the pending photo path when the fragment is recreated while the camera or
        // picker is in front.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps cameraPath across recreation; onCreate reads it back under the same key.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires views, starts the first load, and attaches listeners; the load reply arrives later
        // through wsResponse.
        View view = inflater.inflate(R.layout.activity_recojo, container, false);
        lv_entradas = (ListView) view.findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) view.findViewById(R.id.list_entradas);
        btn_save = (BottomNavigationView) view.findViewById(R.id.btn_save);
        et_fecha_aceptada = (EditText) view.findViewById(R.id.et_fecha_aceptada);
        // Makes the date field non-typeable before its click and focus listeners are set, so dates
        // come only from the calendar helper.
        editTextSelector(et_fecha_aceptada);
        CheckBox = (CheckBox) view.findViewById(R.id.cb_item);
        tv_fecha = (TextView) view.findViewById(R.id.tv_fecha);
        tv_contar = (TextView) view.findViewById(R.id.tv_contar);
        et_buscar = (EditText) view.findViewById(R.id.et_ol_rm);
        et_fecha_solicitud = (EditText) view.findViewById(R.id.et_fecha_solicitud);
        editTextSelector(et_fecha_solicitud);
        olList = new ArrayList<RecepMinRecojoBean>();
        SearchList = new ArrayList<RecepMinRecojoBean>();
        ListaSend = new ArrayList<RecepMinRecojoBean>();
        utils = new Utils(getActivity());
        tv_fecha.setText("Fecha: " + Utils.FechaToday());
        // Only sends the request; the list is filled when wsResponse receives the "recojo" reply.
        Recojo(null, true);

        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        // Validates the dates and posts the checked rows; the outcome comes back
                        // as "SaveR".
                        addUni();
                        break;
                }
                return true;
            }
        });

        et_fecha_aceptada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks open the calendar because the field itself cannot be edited.
                callCalendar(et_fecha_aceptada, true);
            }
        });

        // This listener replaces the fragment-level one set in editTextSelector, since a View
        // holds a single focus listener.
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
            public void onClick(View view) {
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

        // Check-all box: marks or clears every visible row through the adapter, then recounts
        // boxes.
        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CheckBox.setChecked(true);
                    HideCheck(true);
                    CountaLista(true);
                } else {
                    CheckBox.setChecked(false);
                    HideCheck(false);
                    CountaLista(true);
                }
            }
        });

        // Filters on every keystroke; deleting all text matches every row but still leaves Codigo
        // at 1.
        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Busqueda(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        return view;
    }

    /**
     * Case-insensitive substring match on AtaNum or AlmDes; an empty string matches every row. A
     * fresh adapter is built over SearchList each time, and any exception leaves the list view
     * empty.
     */
    public void Busqueda(String s) {
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).getAtaNum().toString().toUpperCase().contains(s.toString().toUpperCase())
                        || olList.get(i).getAlmDes().toString().toUpperCase().contains(s.toString().toUpperCase())) {
                    // Each match is the same bean held in olList, so checks made on the filtered
                    // view are kept in olList.
                    RecepMinRecojoBean lista = olList.get(i);
                    SearchList.add(lista);
                }
            }
            adapter = new RecepcionMinTabRecojoAdapter(getContext(), SearchList, this);
            lv_entradas.setAdapter(adapter);
            // From here on counts and the save payload use SearchList, even when it holds every
            // row.
            setCodigo(1);
        } catch (Exception e) {

        }
    }

    /**
     * Sums NumCaj of checked rows in the list Codigo names and shows the total. With condicion
     * true the final total is always written, so an empty selection shows 0; with condicion false
     * and nothing checked the old text stays.
     */
    public void CountaLista(boolean condicion) {
        int cajas = 0;
        if (getCodigo() == 1) {

            for (int i = 0; i < SearchList.size(); i++) {
                if (SearchList.get(i).isCheck()) {
                    // NumCaj is trimmed before parsing, so checked rows with " 3" and "5" give 8;
                    // a non-numeric value throws out of this method.
                    cajas += Integer.parseInt(SearchList.get(i).getNumCaj().trim());
                    tv_contar.setText("Total de cajas: " + cajas);
                }
            }
            if (condicion) {
                if (cajas <= 0) {
                    tv_contar.setText("Total de cajas: 0");
                } else {
                    tv_contar.setText("Total de cajas: " + cajas);
                }
            }
        } else {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).isCheck()) {
                    cajas += Integer.parseInt(olList.get(i).getNumCaj().trim());
                    tv_contar.setText("Total de cajas: " + cajas);
                }
            }
            if (condicion) {
                if (cajas <= 0) {
                    tv_contar.setText("Total de cajas: 0");
                } else {
                    tv_contar.setText("Total de cajas: " + cajas);
                }
            }
        }
    }

    /**
     * Delegates select-all to the adapter; before the first load adapter is null and the call is
     * silently skipped.
     */
    public void HideCheck(Boolean condicion) {
        try {
            adapter.Allcheck(condicion);
        } catch (Exception e) {
        }
    }


    /**
     * With naga true the helper is called without the current text; every call in this class
     * passes true.
     */
    public void callCalendar(EditText activity_calendar, boolean naga) {
        if (naga) {
            utils.getFechayHorav2(activity_calendar);
        } else {
            utils.getFechayHorav2(activity_calendar, activity_calendar.getText().toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Strips the key listener and focusability so the field shows a picked date but never takes
     * keyboard input.
     */
    public void editTextSelector(EditText activity_calendar) {
        activity_calendar.setOnFocusChangeListener(this);
        activity_calendar.setKeyListener(null);
        activity_calendar.setActivated(false);
        activity_calendar.setFocusable(false);
        activity_calendar.clearFocus();
    }

    /**
     * Empty; the two date fields get their own focus listeners afterwards, which replace this one.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * Single callback for every WS request; method is the tag passed to WS, and status 0 means
     * success for both "recojo" and "SaveR".
     */
    @Override
    public void wsResponse(JSONObject result, String method) {
        try {
            if (method.equals("recojo")) {
                if (result.getInt("status") == 0) {
                    Recojo(result.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            } else if (method.equals("SaveR")) {
                if (result.getInt("status") == 0) {
                    tv_contar.setText("Total de cajas: " + 0);
                    et_buscar.setText("");
                    new MsgDialog(getActivity(), "exito", "", false);
                    // Clears the old rows and dates before Recojo refetches, so already-sent
                    // records are not shown while the new reply is pending.
                    olList.clear();
                    lv_entradas.setAdapter(null);
                    et_fecha_solicitud.setText("");
                    et_fecha_aceptada.setText("");
                    Recojo(null, true);
                } else {
                    new MsgDialog(getActivity(), "error", result.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With estado true it only fires the GET; with estado false it builds beans from the reply
     * array and shows them. A missing key in any element stops the build at that row.
     */
    public void Recojo(JSONArray lista, boolean estado) {
        if (estado) {
            new WS(getActivity(), "GET", WS.mn + "recojo?Opcion=1", "", this, "recojo");
        } else {
            try {
                olList.clear();
                for (int i = 0; i < lista.length(); i++) {
                    // Each row starts unchecked; NumCaj here is what CountaLista later parses.
                    RecepMinRecojoBean detalle = new RecepMinRecojoBean(lista.getJSONObject(i).getString("DotEmiCod"), lista.getJSONObject(i).getString("RecNum"), lista.getJSONObject(i).getString("AtaNum"), lista.getJSONObject(i).getString("OcmNum"), lista.getJSONObject(i).getString("OinNum"), lista.getJSONObject(i).getString("NumCaj"), lista.getJSONObject(i).getString("NumBol"), lista.getJSONObject(i).getString("CajDes"), lista.getJSONObject(i).getString("AlmDes"), false);
                    olList.add(detalle);
                }
                adapter = new RecepcionMinTabRecojoAdapter(getActivity(), olList, this);
                lv_entradas.setAdapter(adapter);
                utils.updateListViewHeightPMI(lv_entradas);
                // Back to full-list mode, so counts and saves read olList again.
                setCodigo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void listaSendd() {
        ListaSend = new ArrayList<>();
        // Like CountaLista, this reads the list that Codigo names: SearchList after a search,
        // olList after a load.
        if (getCodigo() == 1) {
            for (int i = 0; i < SearchList.size(); i++) {
                if (SearchList.get(i).isCheck()) {
                    // Copies the checked bean into a new bean built from a different set of
                    // getters; that field set is what Gson serializes for the server.
                    RecepMinRecojoBean detalle = new RecepMinRecojoBean(SearchList.get(i).getDotEmiCod(), SearchList.get(i).getAtaNum(), SearchList.get(i).getAtaEst(), SearchList.get(i).getRecNum(), SearchList.get(i).getRecPmi(), SearchList.get(i).getName(), SearchList.get(i).getOriCod(), SearchList.get(i).getOcmNum(), SearchList.get(i).getOinNum(), SearchList.get(i).getListaCaja(), SearchList.get(i).getListaFirma(), SearchList.get(i).getListaBolsa(), SearchList.get(i).isCheck(), SearchList.get(i).getCaja());
                    ListaSend.add(detalle);
                }
            }
        } else {
            for (int i = 0; i < olList.size(); i++) {
                if (olList.get(i).isCheck()) {
                    RecepMinRecojoBean detalle = new RecepMinRecojoBean(olList.get(i).getDotEmiCod(), olList.get(i).getAtaNum(), olList.get(i).getAtaEst(), olList.get(i).getRecNum(), olList.get(i).getRecPmi(), olList.get(i).getName(), olList.get(i).getOriCod(), olList.get(i).getOcmNum(), olList.get(i).getOinNum(), olList.get(i).getListaCaja(), olList.get(i).getListaFirma(), olList.get(i).getListaBolsa(), olList.get(i).isCheck(), olList.get(i).getCaja());
                    ListaSend.add(detalle);
                }
            }
        }
    }

    /**
     * Requires both dates to be filled, then converts them, gathers checked rows and posts. The
     * JSON is built before the selection is checked, so an empty selection only shows a toast and
     * sends nothing.
     */
    public void addUni() {
        if (et_fecha_solicitud.getText().length()!=0) {
            if (et_fecha_aceptada.getText().length()!=0) {
                // Relies on the text starting with a ten-character dd/MM/yyyy date; splitting on
                // "/" and joining the parts as [2]-[1]-[0] yields yyyy-MM-dd.
                String f = "" + et_fecha_solicitud.getText().toString().substring(0, 10);
                List<String> myList1 = new ArrayList<String>(Arrays.asList(f.toString().split("/")));
                String fecha_salida = myList1.get(2) + "-" + myList1.get(1) + "-" + myList1.get(0);
                String S = "" + et_fecha_aceptada.getText().toString().substring(0, 10);
                List<String> myList2 = new ArrayList<String>(Arrays.asList(S.toString().split("/")));
                String fecha_ingreso = myList2.get(2) + "-" + myList2.get(1) + "-" + myList2.get(0);
                listaSendd();
                // Request body: fixed reception type "01", an empty RecFec, the two converted
                // dates, and the checked rows as a JSON array.
                String json = "{\n" +
                        "  \"RecTipRcp\": \"01\",\n" +
                        "  \"RecFec\": \"\",\n" +
                        "  \"RecFecSol\": \"" + fecha_salida + "\",\n" +
                        "  \"RecFecEnt\": \"" + fecha_ingreso + "\",\n" +
                        "  \"ListaActa\": " + new Gson().toJson(ListaSend) +
                        "}";
                Log.w("json", "ddd::::" + json);

                if (ListaSend.size() == 0) {
                    Toast.makeText(getActivity(), "Seleccionar acta", Toast.LENGTH_SHORT).show();
                } else {
                    new WS(getActivity(), "POST", WS.mn + "recojo/save", json + "", this, "SaveR");
                }
            } else {
                Toast.makeText(getActivity(), "Verificar fecha de solicitud aceptada", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Verificar fecha de solicitud", Toast.LENGTH_SHORT).show();
        }
    }

    public void takePicture(MineralesFotosBean fotosBean) {
        Log.w("Planta ", "1");
        // OcmNum must be an integer string or parseInt throws before the dialog exists; the dialog
        // then calls GetTakingPicture when the user asks for a photo.
        fotosGalleryDialog = new FotosGalleryDialogMinerales(
                getActivity(),
                Integer.parseInt(fotosBean.getOcmNum()),
                fotosBean);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {

            @Override
            public void GetTakingPicture() {

                // From API 23 the capture target is exposed through a FileProvider URI; older
                // versions use CameraUtil to build the intent and path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Proceeds only if some activity handles image capture; otherwise nothing is
                    // launched.
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            Uri photoFile2 = null;
                            try {
                                // The authority must match a provider declared by the app for
                                // FileProvider to map the file. photoFile is reassigned to this
                                // second created file, the one the camera writes to.
                                photoFile2 = FileProvider.getUriForFile(getActivity(),
                                        "pe.elmelix.mineral.provider",
                                        photoFile = createImageFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            if (photoFile2 != null) {
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, photoFile2);
                            }

                            // chooser
                            List<Intent> intentList = new ArrayList<Intent>();
                            // add the pick Intent
                            intentList = addIntentsToList(getActivity(), intentList, pickIntent);
                            // add the camera Intent
                            intentList = addIntentsToList(getActivity(), intentList, camera);

                            // Falls back to the plain capture intent when no picker or camera
                            // activity resolved.
                            Intent chooserIntent = takePictureIntent;

                            if (intentList.size() > 0) {
                                // The last targeted intent becomes the chooser's base and the rest
                                // are offered as extra entries; gallery picks and camera shots
                                // share one request code.
                                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), "Galería de Fotos");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                            }

                            // Records the file the camera will write so onActivityResult and
                            // onSaveInstanceState can reach it.
                            cameraPath = photoFile.getPath();
                            startActivityForResult(chooserIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }

                    }
                } else {
                    // BECamera supplies both the intent and the path to read back afterwards.
                    BECamera intentCam = CameraUtil.getPickImageIntent(getActivity(), "");
                    cameraPath = intentCam.getPath();
                    startActivityForResult(intentCam.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }

        });

    }

    /**
     * Makes a timestamped .jpg path under DCIM/Camera/SGS and stores it in cameraPath as a side
     * effect. Names have one-second resolution, so two calls in the same second give the same
     * path. Only the path is built; no file is created here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        storageDir.mkdirs();
        File image = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            cameraPath = storageDir.getPath() + "/" + timeStamp + ".jpg";
            image = new File(Uri.parse(cameraPath).toString());
        } catch (Exception exx) {
            exx.printStackTrace();
        }
        return image;
    }


    /**
     * Adds one copy of the intent per activity that can handle it, each pinned to that package
     * with setPackage, so the chooser lists each app separately.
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
     * Handles only successful results of the photo request; cancellations and other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Asks the media scanner to index the new file so it appears in galleries; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // CameraUtil receives both cameraPath and the returned intent, since the result
                // may come from the camera file or from a gallery pick in data.
                BECamera cameraPhotoObject = CameraUtil.CameraProcess(getActivity(), cameraPath, data);
                // Only a valid photo is serialized and handed to the dialog, when the dialog
                // exists. Other results are ignored.
                if (cameraPhotoObject.isValidPhoto() && fotosGalleryDialog != null) {
                    imageString = cameraPhotoObject.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
        }
    }

    /**
     * Read by CountaLista and listaSendd to pick between SearchList (1) and olList (0).
     */
    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }
}
