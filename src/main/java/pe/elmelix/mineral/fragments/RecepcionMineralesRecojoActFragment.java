/*
 * Shows the list of mineral pickup records fetched from a web service, lets the user filter and
 * tick entries, pick request and acceptance dates, and posts the ticked entries back as one save
 * request. onCreateView wires the views and calls Recojo with check true, which sends a GET;
 * wsResponse receives it and calls Recojo again with the data array to fill olList and the
 * adapter. The save button runs addUni, which converts both dates, gathers ticked rows through
 * listaSendd and sends a POST whose reply, via wsResponse, clears and reloads the list. A separate
 * photo path opens a gallery dialog, launches a camera or gallery chooser, and hands the processed
 * image back to that dialog in onActivityResult.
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

import androidx.cardview.widget.CardView;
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
import pe.elmelix.mineral.adapters.RecepcionMinTabRecojoActAdapter;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogMinerales;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RecepcionMineralesRecojoActFragment extends Fragment implements CallbackInterface, View.OnFocusChangeListener {
    private Fragment fragment;
    ListView lv_entradas;
    LinearLayout list_lote;
    BottomNavigationView btn_save;
    public EditText et_fecha_aceptada, et_fecha_solicitud;
    private Utils utils;
    CheckBox CheckBox;
    private TextView tv_fecha, tv_ruma;
    CardView cv_fecha_acep, cv_fecha_sol;
    /**
     * Master list of rows from the last successful fetch; the adapter, the box count and the save
     * payload all read it.
     */
    public List<RecepMinRecojoBean> olList;
    /**
     * Filtered copies of olList rows, rebuilt on each keystroke in the search box.
     */
    public List<RecepMinRecojoBean> SearchList;
    /**
     * Ticked rows in the shape sent to the server, replaced by a new list on each listaSendd call.
     */
    public List<RecepMinRecojoBean> ListaSend;
    public TextView tv_contar;
    private EditText et_buscar;
    RecepcionMinTabRecojoActAdapter adapter;
    private Button btn_buscar;

    //para camara panel fotos
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Path of the pending photo file, set before the capture activity starts and read again in
     * onActivityResult.
     */
    private String cameraPath = null;
    private String imageString = "";
    /**
     * Static so the photo result can reach the dialog that started the capture.
     */
    public static FotosGalleryDialogMinerales fotosGalleryDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_recojo,container,false);
        lv_entradas = v.findViewById(R.id.lv_entradass);
        list_lote = v.findViewById(R.id.list_entradas);
        btn_save = v.findViewById(R.id.btn_save);
        et_fecha_aceptada = v.findViewById(R.id.et_fecha_aceptada);
        // Makes the date field open a picker instead of accepting typed input.
        editTextSelector(et_fecha_aceptada);
        CheckBox = v.findViewById(R.id.cb_item);
        tv_fecha = v.findViewById(R.id.tv_fecha);
        tv_contar = v.findViewById(R.id.tv_contar);
        et_buscar = v.findViewById(R.id.et_ol_rm);

        et_fecha_solicitud = v.findViewById(R.id.et_fecha_solicitud);
        // Both date cards are hidden right after binding, so only the date fields inside them
        // matter to the save flow.
        cv_fecha_acep = v.findViewById(R.id.cv_fecha_sol);
        cv_fecha_sol = v.findViewById(R.id.cv_fecha_acep);
        editTextSelector(et_fecha_solicitud);

        cv_fecha_acep.setVisibility(View.GONE);
        cv_fecha_sol.setVisibility(View.GONE);
        tv_contar.setVisibility(View.GONE);
        CheckBox.setVisibility(View.GONE);


        olList = new ArrayList<>();
        SearchList = new ArrayList<>();
        ListaSend = new ArrayList<>();
        utils = new Utils(getActivity());
        tv_fecha.setText("Fecha: "+Utils.FechaToday());

        // Only starts the GET request; the list is filled later when wsResponse gets the "recojo"
        // reply.
        Recojo(null,true);

        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.btn_guardar) {
                    addUni();
                }
                return true;
            }
        });

        et_fecha_aceptada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha_aceptada,true);
            }
        });
        et_fecha_aceptada.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha_aceptada,true);
                }
            }
        });
        et_fecha_solicitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha_solicitud,true);
            }
        });
        et_fecha_solicitud.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha_solicitud,true);
                }
            }
        });

        // Ticking or unticking this box sets every row in the current adapter to the same state
        // through HideCheck.
        CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CheckBox.setChecked(true);
                    HideCheck(true);
                } else {
                    CheckBox.setChecked(false);
                    HideCheck(false);
                }
            }
        });

        // Filters on every character typed, so no search button press is needed.
        et_buscar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Busqueda(s.toString());
            }
        });

        return v;
    }
    /**
     * Rebuilds SearchList with new bean copies of each olList row whose AtaNum or AlmDes contains
     * the text, ignoring case, then binds a new adapter to those copies. An empty text matches
     * every row, so clearing the box shows the full list again. Any exception while filtering is
     * swallowed, leaving the list view without an adapter.
     */
    public void Busqueda(String text) {
        SearchList.clear();
        lv_entradas.setAdapter(null);
        try {
            for (int i = 0; i < olList.size(); i++) {
                if (this.olList.get(i).getAtaNum().toString().toUpperCase().contains(text.toString().toUpperCase())
                        ||  this.olList.get(i).getAlmDes().toString().toUpperCase().contains(text.toString().toUpperCase())) {
                    RecepMinRecojoBean rmb = new RecepMinRecojoBean(olList.get(i).getDotEmiCod(), olList.get(i).getRecNum(), olList.get(i).getAtaNum(), olList.get(i).getOcmNum(), olList.get(i).getOinNum(), olList.get(i).getNumCaj(), olList.get(i).getNumBol(), olList.get(i).getCajDes(), olList.get(i).getAlmDes(), olList.get(i).isCheck());
                    SearchList.add(rmb);
                }
            }
            adapter = new RecepcionMinTabRecojoActAdapter(getContext(), SearchList, RecepcionMineralesRecojoActFragment.this);
            lv_entradas.setAdapter(adapter);
        } catch (Exception ex) {
        }
    }
    /**
     * Adds the NumBol value of every ticked row in olList and shows it as a box total. For
     * example, ticked rows with NumBol "3" and " 5" give 8, since trim removes the space before
     * parsing. A NumBol that is not an integer throws NumberFormatException. When indicator is
     * false and nothing is ticked, the label keeps its previous text.
     */
    public void CountaLista(boolean indicator) {
        int sumabolsas = 0;
        for (int i = 0; i < olList.size(); i++) {
            if (olList.get(i).isCheck() == true) {
                sumabolsas += Integer.parseInt(olList.get(i).getNumBol().trim());
                tv_contar.setText("Total de cajas: " + sumabolsas);
            }
        }
        if (indicator) {
            if (sumabolsas <= 0) {
                tv_contar.setText("Total de cajas: " + 0);
            } else {
                tv_contar.setText("Total de cajas: " + sumabolsas);
            }
        }
    }
    /**
     * Delegates to the adapter; if no data has loaded yet and adapter is null, the exception is
     * swallowed and nothing changes.
     */
    public void HideCheck(Boolean check) {
        try {
            this.adapter.Allcheck(check);
        } catch (Exception e) {
        }
    }
    /**
     * With check true the picker starts empty; with false the field's current text is passed so
     * the picker can start from it.
     */
    public void callCalendar(EditText editText,boolean check) {
        if (check) {
            utils.getFechayHorav2(editText);
        } else {
            utils.getFechayHorav2(editText, editText.getText().toString());
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Turns the EditText into a read-only, non-focusable field that only reacts to clicks, so taps
     * go to the click listeners that open the date picker.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);//normal TextView
        editText.clearFocus();
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }
    @Override
    public void wsResponse(JSONObject jsonObject, String tipo) {
        try {
            if (tipo.equals("recojo")) {
                if (jsonObject.getInt("status") == 0) {
                    Recojo(jsonObject.getJSONArray("data"), false);
                } else {
                    new MsgDialog(getActivity(), "error", jsonObject.getString("msg"), false);
                }
            } else if (tipo.equals("SaveR")) {

                if (jsonObject.getInt("status") == 0) {
                    new MsgDialog(getActivity(), "exito", "", false);
                    // After a successful save the list is cleared and fetched again, so saved
                    // records drop out if the server no longer returns them.
                    olList.clear();
                    lv_entradas.setAdapter(null);
                    Recojo(null,true);
                } else {
                    new MsgDialog(getActivity(), "error", jsonObject.getString("msg"), false);
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Runs in two modes: with check true it only issues the GET request, tagged "recojo"; with
     * check false it rebuilds olList from the returned array with every row unticked and binds a
     * new adapter. Each array item must have all nine string keys, or the JSON exception is
     * printed and the list stays as far as it was filled.
     */
    public void Recojo(JSONArray jsonArray,boolean check){
        if(check) {
            new WS(getActivity(), "GET", WS.mn + "recojo/user?Opcion=1", "", this, "recojo");
        } else {
            try {
                RecepMinRecojoBean rmb;
                olList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    rmb = new RecepMinRecojoBean(jsonArray.getJSONObject(i).getString("DotEmiCod"),
                            jsonArray.getJSONObject(i).getString("RecNum"),
                            jsonArray.getJSONObject(i).getString("AtaNum"),
                            jsonArray.getJSONObject(i).getString("OcmNum"),
                            jsonArray.getJSONObject(i).getString("OinNum"),
                            jsonArray.getJSONObject(i).getString("NumCaj"),
                            jsonArray.getJSONObject(i).getString("NumBol"),
                            jsonArray.getJSONObject(i).getString("CajDes"),
                            jsonArray.getJSONObject(i).getString("AlmDes"),
                            false);
                    olList.add(rmb);
                }
                this.adapter = new RecepcionMinTabRecojoActAdapter(getActivity(), this.olList, this);

                lv_entradas.setAdapter(this.adapter);
                // Resizes the list view to fit its rows, since it sits inside a larger layout.
                utils.updateListViewHeightPMI(lv_entradas);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each ticked row of olList into ListaSend using the longer bean constructor, which
     * carries the acta, box, signature and bag lists the save service expects.
     */
    public void listaSendd() {
        RecepMinRecojoBean item;
        ListaSend = new ArrayList<>();
        for (int i = 0; i < olList.size(); i++) {
            if(olList.get(i).isCheck()) {

                item = new RecepMinRecojoBean(olList.get(i).getDotEmiCod(), olList.get(i).getAtaNum(), olList.get(i).getAtaEst(),
                        olList.get(i).getRecNum(), olList.get(i).getRecPmi(), olList.get(i).getName(),
                        olList.get(i).getOriCod(), olList.get(i).getOcmNum(), olList.get(i).getOinNum(), olList.get(i).getListaCaja(),
                        olList.get(i).getListaFirma(), olList.get(i).getListaBolsa(),olList.get(i).isCheck(),olList.get(i).getCaja());
                ListaSend.add(item);
            }
        }
    }

    /**
     * Checks that both dates are filled, converts each from day/month/year text to yyyy-MM-dd,
     * gathers ticked rows and posts them as one JSON body tagged "SaveR". An empty date field
     * shows a toast and stops before anything is built.
     */
    public void addUni(){
        String RecFecSol = "",RecFecEnt = "";


        if(et_fecha_solicitud.getText().length() != 0){
            // Keeps only the first ten characters, the dd/MM/yyyy part of the picker text; a
            // shorter value throws StringIndexOutOfBoundsException.
            RecFecSol += et_fecha_solicitud.getText().toString().substring(0,10);

            // yyyy-MM-dd
            ArrayList<String> Fecha = new ArrayList<String>(Arrays.asList(RecFecSol.toString().split("/")));
            // Reorders the three slash-separated parts, so "dd/MM/yyyy" becomes "yyyy-MM-dd".
            RecFecSol = Fecha.get(2) + "-" + Fecha.get(1) + "-" + Fecha.get(0);
        } else { Toast.makeText(getActivity(),"Verificar fecha de solicitud",Toast.LENGTH_SHORT).show();return; }

        if(et_fecha_aceptada.getText().length() != 0) {
            RecFecEnt += et_fecha_aceptada.getText().toString().substring(0,10);

            // yyyy-MM-dd
            ArrayList<String> Fecha = new ArrayList<String>(Arrays.asList(RecFecEnt.toString().split("/")));
            RecFecEnt = Fecha.get(2) + "-" + Fecha.get(1) + "-" + Fecha.get(0);
        } else { Toast.makeText(getActivity(),"Verificar fecha de solicitud aceptada",Toast.LENGTH_SHORT).show();return; }

        listaSendd();

        // Built by string concatenation, so the two date strings go in unescaped; only ListaActa
        // is serialized by Gson.
        String json =
                "{\n" +
                "  \"RecTipRcp\": \"01\",\n" +
                "  \"RecFec\": \"\",\n" +
                "  \"RecFecSol\": \"" + RecFecSol + "\",\n" +
                "  \"RecFecEnt\": \"" + RecFecEnt + "\",\n" +
                "  \"ListaActa\": " + new Gson().toJson(ListaSend) +
                "}";

        Log.w("json", "ddd::::" + json);

        // The empty-selection check runs after the body is built and logged, but before any
        // request is sent.
        if(ListaSend.size() == 0) { Toast.makeText(getActivity(), "Seleccionar acta", Toast.LENGTH_SHORT).show(); return; }
        new WS(getActivity(), "POST", WS.mn + "recojo/save", "" + json, this, "SaveR");
    }

    //panel fotos
    public void takePicture(MineralesFotosBean mineralesFotosBean) {
        // Opens the photo dialog for the given record; the capture only starts when the dialog
        // calls GetTakingPicture on the interface set below.
        Log.w("Planta ", "1");
        fotosGalleryDialog = new FotosGalleryDialogMinerales(getActivity(), Integer.parseInt(mineralesFotosBean.getOcmNum()), mineralesFotosBean);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                // On API 23 and up, builds a chooser offering both gallery pick and camera
                // capture; the camera intents write into a file shared through the app's
                // FileProvider authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            // createImageFile also sets cameraPath; a failure leaves photoFile
                            // null and nothing is launched.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        if (photoFile != null) {
                            Uri photoURI = null;
                            photoURI = FileProvider.getUriForFile(getActivity(), "pe.elmelix.mineral.provider", photoFile);

                            // para la galeria
                            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            // para la camara
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera app write the full image to the file
                            // instead of returning only a thumbnail.
                            if (photoURI != null)
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                            List<Intent> cameraIntents = new ArrayList<Intent>();
                            cameraIntents = addIntentsToList(getActivity(), cameraIntents, pickIntent);
                            cameraIntents = addIntentsToList(getActivity(), cameraIntents, takePhotoIntent);

                            // The last collected intent becomes the chooser's main target and the
                            // rest become initial options; if no app matched, the plain capture
                            // intent from above is used.
                            if (cameraIntents.size() > 0) {
                                // Create a chooser from the main intent
                                Intent chooserIntent = Intent.createChooser(cameraIntents.remove(cameraIntents.size() - 1), "Galería de Fotos");
                                // Add all other intents
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] { }));
                                intent = chooserIntent;
                            }

                            // Stores the file path so onActivityResult can scan and process the
                            // same file.
                            cameraPath = photoFile.getPath();
                            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                } else {
                    // Below API 23 the library helper builds the intent and chooses the file path
                    // itself.
                    BECamera camera = CameraUtil.getPickImageIntent(getActivity(), "");
                    cameraPath = camera.getPath();
                    startActivityForResult(camera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }
    /**
     * Creates the DCIM/Camera/SGS folder if needed and returns a File named with a fourteen-digit
     * yyyyMMddHHmmss timestamp and ".jpg". The file itself is not created here, only its path,
     * which is also stored in cameraPath.
     */
    private File createImageFile() throws IOException {
        File File = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        File.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file = null;
        try {
            cameraPath = File.getPath() + "/" + timeStamp + ".jpg";
            file = new File(Uri.parse(cameraPath).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }
    /**
     * Adds one copy of the intent per activity that can handle it, each pinned to that activity's
     * package, so the chooser lists every matching app separately.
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
     * On a successful capture, asks the media scanner to index the file so it appears in gallery
     * apps, then processes the path together with the returned data. Only a photo the library
     * marks valid is serialized and passed to the open dialog's saveFoto; cancelled or other
     * request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //Aquí viene la imagen
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{Uri.parse(cameraPath).getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                BECamera camera = CameraUtil.CameraProcess(getActivity(), cameraPath, data);
                if (camera.isValidPhoto()) {
                    imageString = camera.getSerialPhoto();
                    fotosGalleryDialog.saveFoto(imageString);
                }
            }
        }
    }
}
