/*
 * Shows and edits an inspection record (header, containers and seals) for the OlBean passed in the
 * "ol" extra, and keeps it in step with a web service. onCreate fires three requests through WS,
 * and every reply comes back to wsResponse, which routes it by the identifier string given with
 * the request. The reply handlers fill the form, the container list and the container-type
 * summary. Save, finalize, signature, photo and seal edits go back out through WS, and a
 * successful reply reloads the affected data. Shared state is aforoBean, which holds the loaded
 * header; precintosList and resultadoBusqueda, which hold the full and filtered container lists;
 * and isFinal, which marks a finalized record.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.AforoPrecintosAdapter;
import pe.elmelix.mineral.beans.AforoBean;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.OlBean;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.dialogs.AforoPrecintosDialog;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.FotosGalleryDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.dialogs.interfaces.AforoPrecintosEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * Receives clicks, focus changes, bottom-menu picks and web-service replies itself, plus callbacks
 * from the signature and seal dialogs, so each handler switches on a view id or a request
 * identifier.
 */
public class AforoActivity extends AppCompatActivity implements View.OnClickListener, FirmasEventInterface, BottomNavigationView.OnNavigationItemSelectedListener, CallbackInterface, AforoPrecintosEventInterface, View.OnFocusChangeListener {

    /**
     * Request code matched in onActivityResult to recognise the camera result started from the
     * photo gallery.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private Utils utils;
    private NestedScrollView nsv_aforo;
    private ImageButton ib_pdfPreview, ib_back;
    private Toolbar mToolbar;
    /**
     * Holds the initial focus and accepts no typing (its key listener is cleared in onCreate).
     */
    private EditText et_focusInit;//hack keyboard en mobiles
    private TextView tv_idOlLote, tv_cliente, tv_contrato, tv_numActa;
    private TextInputEditText et_tiposContenedores, et_cantidadContendores, et_horaInicio, et_fechaInicio, et_horaFin, et_fechaFin, et_totalDias, et_lugarInspeccion, et_agenteAduana, et_observaciones;
    private ListView lv_contenedores;
    private EditText et_buscarContenedor;
    private Button btn_regFirmas, btn_generarPDF;
    private BottomNavigationView bottomNavigationView;
    /**
     * Set just before launching the camera, because onActivityResult needs the same path to
     * process the captured image.
     */
    private String cameraPath = null;
    private OlBean ol;
    private AforoBean aforoBean;
    /**
     * Becomes true only when the header load returns status 1; it makes the preview button open
     * the final PDF instead of the draft.
     */
    private boolean isFinal = false;
    private View snackbarParent;
    private String imageString = "";
    private List<PrecintoBean> precintosList;
    private AforoPrecintosDialog aforoPrecintosDialog;
    private AforoPrecintosAdapter aforoPrecintosAdapter;
    /**
     * Null while the full list is shown; otherwise the filtered list, so a clicked row position is
     * looked up in whichever list is on screen.
     */
    private List<PrecintoBean> resultadoBusqueda = null;
    public FotosGalleryDialog fotosGalleryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aforo);
        utils = new Utils(this);

        Intent myIntent = getIntent();
        // Callers must supply an OlBean under "ol"; the header texts below and every request path
        // read from it without a further check.
        if (myIntent.getSerializableExtra("ol") != null) {
            ol = (OlBean) myIntent.getSerializableExtra("ol");
        }

        mToolbar = findViewById(R.id.toolbar);
        nsv_aforo = findViewById(R.id.nsv_aforo);

        tv_cliente = (TextView) findViewById(R.id.tv_cliente);
        tv_contrato = (TextView) findViewById(R.id.tv_contrato);
        tv_idOlLote = (TextView) findViewById(R.id.tv_idOlLote);
        tv_numActa = (TextView) findViewById(R.id.tv_numActa);

        ib_pdfPreview = findViewById(R.id.ib_pdfPreview);
        ib_pdfPreview.setOnClickListener(this);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        tv_cliente.setText(ol.getCliente().toUpperCase());
        tv_contrato.setText("Nro. contrato: " + ol.getContrato());
        // Spaces are stripped from the lot description, e.g. OcmNum 123 and OcmLteDes "LOTE 5"
        // give "OL 123-LOTE5".
        tv_idOlLote.setText("OL " + ol.getOcmNum() + "-" + ol.getOcmLteDes().replace(" ", ""));
        tv_numActa.setText(ol.getActa() + "");

        snackbarParent = findViewById(R.id.main_content);

        et_focusInit = findViewById(R.id.et_focusInit);

        et_tiposContenedores = findViewById(R.id.et_tiposContenedores);
        et_cantidadContendores = findViewById(R.id.et_cantidadContendores);

        et_fechaInicio = findViewById(R.id.et_fechaInicio);
        // Date, time and customs-agent fields get the selector setup, so their values come only
        // from pickers or the option dialog, never from typing.
        editTextSelectorListener(et_fechaInicio);
        et_horaInicio = findViewById(R.id.et_horaInicio);
        editTextSelectorListener(et_horaInicio);
        et_fechaFin = findViewById(R.id.et_fechaFin);
        editTextSelectorListener(et_fechaFin);
        et_horaFin = findViewById(R.id.et_horaFin);
        editTextSelectorListener(et_horaFin);

        et_totalDias = findViewById(R.id.et_totalDias);

        et_lugarInspeccion = findViewById(R.id.et_lugarInspeccion);
        et_agenteAduana = findViewById(R.id.et_agenteAduana);
        editTextSelectorListener(et_agenteAduana);
        et_observaciones = findViewById(R.id.et_observaciones);

        et_buscarContenedor = findViewById(R.id.et_buscarContenedor);
        lv_contenedores = findViewById(R.id.lv_contenedores);

        btn_regFirmas = findViewById(R.id.btn_regFirmas);
        btn_regFirmas.setOnClickListener(this);
        btn_generarPDF = findViewById(R.id.btn_generarPDF);
        btn_generarPDF.setOnClickListener(this);

        bottomNavigationView = findViewById(R.id.bnv_save);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        //escuchar cambios en las fechas de inicio y fin
        et_fechaInicio.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getTotalDias();
            }
        });

        et_fechaFin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getTotalDias();
            }
        });

        // Filtering runs on each keystroke and rebuilds the list adapter every time.
        et_buscarContenedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchContenedor();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The three GET requests are only started here; the form fills in later, when wsResponse
        // handles each reply.
        loadAforoCabecera(null, true);
        loadContenedores(null, true);
        getTiposContenedores(null, true);

        // Hidden until the header reply reports a finalized record, at which point wsResponse
        // shows it.
        btn_generarPDF.setVisibility(View.GONE);

        //hack keyboard en moviles, focus en EditText vacio y desactivar entrada de datos
        et_focusInit.requestFocus();
        et_focusInit.setKeyListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_generarPDF:
                // Downloads the final PDF of aforoBean; any error, such as the header not yet
                // loaded, is only printed.
                try {
                    Utils.downloadFile(aforoBean.getPDF(), this, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_regFirmas:
                // The "AFR" code and the lot code are passed to the signature dialog, which
                // reports completion through firmasFinalizar.
                new FirmasDialog(this, ol.getLteCod(), "AFR", this);
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_pdfPreview:
                try {
                    String pdf;
                    // Picks the final PDF once the record is finalized, otherwise the draft
                    // preview, and hands it to PreviewPDFActivity as a JSON string along with the
                    // OL identifiers.
                    if (isFinal) {
                        pdf = aforoBean.getPDF();
                    } else {
                        pdf = aforoBean.getPDFpreview();
                    }

                    JSONObject olObj = new JSONObject();
                    olObj.put("OcmNum", ol.getOcmNum());
                    olObj.put("OcmLteDes", ol.getOcmLteDes());
                    olObj.put("Acta", ol.getActa());
                    olObj.put("pdf", pdf);

                    Intent intent = new Intent(this, PreviewPDFActivity.class);
                    intent.putExtra("ol", olObj.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The selector fields register this activity as their click listener, so their
                // taps arrive here and go to the matching picker.
                onClickOrFocusToSelector(v);
                break;
        }
    }


    @Override
    public void firmasFinalizar() {

        ConfirmDialog confirmDialog = new ConfirmDialog(this, "Desea finalizar el aforo?", "warning");
        confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dialog.dismiss();
                //enviar a servidor para que finalice
                save(true);
            }
        });
    }

    /**
     * Stores the day count from Utils.dateDiffDays on the two date texts in et_totalDias; it runs
     * on each date change and after a header load.
     */
    public void getTotalDias() {
        int totalDias = Utils.dateDiffDays(et_fechaInicio.getText().toString(), et_fechaFin.getText().toString());
        et_totalDias.setText(totalDias + "");
    }

    public void editTextSelectorListener(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        // Clearing the key listener blocks keyboard entry; click and focus are both hooked because
        // on a touch screen the first tap on an unfocused field only gives it focus.
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        //enviar a servidor para que grabe
        save(false);
        return true;
    }

    /**
     * With status true it only sends the request; with status false it parses the "data" object
     * returned for it. The "tipoCont" value is a JSON array in string form, and each "nombre" is
     * appended with a trailing space, e.g. [{"nombre":"A"},{"nombre":"B"}] gives "A B ". An empty
     * value leaves the field unchanged.
     */
    public void getTiposContenedores(JSONObject jsonObject, boolean status) {
        if (status == true) {
            new WS(this, "GET", "ol/" + ol.getLteCod(), "true", this, "getTiposContenedores");
        } else {
            try {
                if (!Utils.isNullOrEmpty(jsonObject.getString("tipoCont"))) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("tipoCont"));
                    String tipoContText = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tipoContText += jsonArray.getJSONObject(i).getString("nombre");
                        tipoContText += " ";
                    }
                    et_tiposContenedores.setText(tipoContText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request mode fetches the header, and the reply mode maps the JSON onto aforoBean with
     * Gson and splits the start and end timestamps into date and time parts.
     */
    public void loadAforoCabecera(JSONObject jsonObject, boolean status) {
        if (status == true) {
            new WS(this, "GET", "ol/" + ol.getLteCod() + "/aforo", null, this, "loadAforoCabecera");
        } else {
            Gson gson = new Gson();
            aforoBean = gson.fromJson(jsonObject.toString(), AforoBean.class);

            et_fechaInicio.setText(utils.datePart(aforoBean.getAforoFini(), false));

            // A record with no start date gets today's local date as its default, which also fires
            // the day-total watcher.
            if (et_fechaInicio.getText().toString().isEmpty()) {
                et_fechaInicio.setText(Utils.getLocalDate());
            }
            et_horaInicio.setText(utils.datePart(aforoBean.getAforoFini(), true));

            et_fechaFin.setText(utils.datePart(aforoBean.getAforoFfin(), false));
            et_horaFin.setText(utils.datePart(aforoBean.getAforoFfin(), true));

            et_lugarInspeccion.setText(Utils.cleanString(aforoBean.getAforoLugInspec()));
            et_agenteAduana.setText(Utils.cleanString(aforoBean.getAforoAduana()));
            et_observaciones.setText(Utils.cleanString(aforoBean.getAforoObs()));

            getTotalDias();
        }
    }

    /**
     * The request mode fetches the containers; the reply mode rebuilds precintosList from the
     * array, shows it unfiltered and sets the container count to its size. A parse error on any
     * element leaves the list partly built and skips the count and click setup.
     */
    public void loadContenedores(JSONArray jsonArray, boolean status) {
        if (status == true) {
            new WS(this, "GET", "ol/" + ol.getLteCod() + "/precintos", "", this, "loadContenedores");
        } else {
            try {

                PrecintoBean precintoBean;
                precintosList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    precintoBean = new PrecintoBean(jsonArray.getJSONObject(i).getInt("AleCod"), jsonArray.getJSONObject(i).getString("OriCod"),
                            jsonArray.getJSONObject(i).getString("AleTipCod"), jsonArray.getJSONObject(i).getString("AleNum"),
                            jsonArray.getJSONObject(i).getString("precintoSGS"), jsonArray.getJSONObject(i).getString("precintoADU"),
                            jsonArray.getJSONObject(i).getString("fechaCambio"),

                            jsonArray.getJSONObject(i).getString("precintoSGSafo").equals("null") || jsonArray.getJSONObject(i).getString("precintoSGSafo").equals("") ? "" : jsonArray.getJSONObject(i).getString("precintoSGSafo"),
                            jsonArray.getJSONObject(i).getString("precintoADUafo").equals("null") || jsonArray.getJSONObject(i).getString("precintoADUafo").equals("") ? "" : jsonArray.getJSONObject(i).getString("precintoADUafo")
                    );

                    precintosList.add(precintoBean);

                }

                loadListViewContenedores();

                et_cantidadContendores.setText(String.valueOf(precintosList.size()));

                lv_contenedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // la posicion corresponde a la lista mostrada (filtrada o completa)
                        List<PrecintoBean> mostrados = resultadoBusqueda != null ? resultadoBusqueda : precintosList;
                        aforoPrecintosDialog = new AforoPrecintosDialog(AforoActivity.this, mostrados.get(position), AforoActivity.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the form into aforoBean and posts it as JSON, so the header must be loaded first. The
     * date and time texts are combined through parseAndFormatFecha.
     */
    public void save(boolean isFinal) {
        aforoBean.setAforoFini(utils.parseAndFormatFecha(et_fechaInicio.getText().toString(), et_horaInicio.getText().toString()));
        aforoBean.setAforoFfin(utils.parseAndFormatFecha(et_fechaFin.getText().toString(), et_horaFin.getText().toString()));
        aforoBean.setAforoLugInspec(et_lugarInspeccion.getText().toString());
        aforoBean.setAforoAduana(et_agenteAduana.getText().toString());
        aforoBean.setAforoObs(et_observaciones.getText().toString());

        Gson gson = new Gson();
        String aforoJSON = gson.toJson(aforoBean);
        String errors = "";
        // A final save checks the fields in a fixed order and reports only the first empty one;
        // with both start date and place empty, only "Ingrese la fecha de inicio" shows. A plain
        // save posts with no checks.
        if (isFinal) {
            if (Utils.isNullOrEmpty(aforoBean.getAforoFini())) {
                errors = "Ingrese la fecha de inicio";
            } else if (Utils.isNullOrEmpty(aforoBean.getAforoFfin())) {
                errors = "Ingrese la fecha de fin";
            } else if (Utils.isNullOrEmpty(aforoBean.getAforoLugInspec())) {
                errors = "Ingrese el lugar de inspección";
            } else if (Utils.isNullOrEmpty(aforoBean.getAforoAduana())) {
                errors = "Ingrese el agente de aduana";
            } else if (Utils.isNullOrEmpty(aforoBean.getAforoObs())) {
                errors = "Ingrese las observaciones";
            }

            if (errors.isEmpty()) {
                // The fin=true query marks this post as the finalizing save; its reply goes
                // through the same "save" branch as a plain save.
                new WS(this, "POST", "ol/" + ol.getLteCod() + "/aforo?fin=true ", aforoJSON, this, "save");
            } else {
                new MsgDialog(this, "error", errors, false);
            }

        } else {
            new WS(this, "POST", "ol/" + ol.getLteCod() + "/aforo", aforoJSON, this, "save");
        }

    }

    //metodo de respuesta del servicio web
    @Override
    public void wsResponse(JSONObject response, String identifier) {
        try {
            if (identifier.equals("getTiposContenedores")) {
                if (response.getInt("status") == 0) {
                    getTiposContenedores(response.getJSONObject("data"), false);
                } else {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (identifier.equals("loadAforoCabecera")) {
                // A finalized record is loaded and then locked: inputs under the scroll view are
                // disabled, save and signature controls hidden, the PDF button shown, and isFinal
                // set.
                if (response.getInt("status") == 1) {
                    loadAforoCabecera(response.getJSONObject("data"), false);
                    Utils.disableEnableControls(false, nsv_aforo);
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_regFirmas.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    btn_generarPDF.setEnabled(true);
                    btn_generarPDF.setClickable(true);
                    isFinal = true;
                } else if (response.getInt("status") == 0) {
                    loadAforoCabecera(response.getJSONObject("data"), false);
                } else {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (identifier.equals("loadContenedores")) {
                // A status of 0 or any other non-negative value besides 1 shows nothing and leaves
                // the list as it was.
                if (response.getInt("status") == 1) {
                    loadContenedores(response.getJSONArray("data"), false);
                } else if (response.getInt("status") < 0) {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (identifier.equals("save")) {
                if (response.getInt("status") == 1) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    // After a successful save the header is fetched again, so a final save comes
                    // back as status 1 and locks the form.
                    loadAforoCabecera(null, true);
                } else if (response.getInt("status") == 0) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    loadAforoCabecera(null, true);
                } else {
                    new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (identifier.equals("savePrecintos")) {
                if (response.getInt("status") == 0) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    // A successful seal save reloads the containers, which resets the list to
                    // unfiltered while the search text stays as typed.
                    loadContenedores(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                    // On failure, closing the error message reopens the seal dialog, so the user
                    // can retry with the values still entered.
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msgDialog.dialog.dismiss();
                            aforoPrecintosDialog.dialog.show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps containers whose AleNum contains the search text as a substring, e.g. "12" matches
     * "MSKU1234". Empty text matches every container but still sets resultadoBusqueda to a new
     * list. It does nothing before the container list has loaded.
     */
    public void searchContenedor() {
        if (precintosList == null) {
            return;
        }
        resultadoBusqueda = new ArrayList<>();
        for (PrecintoBean contenedor : precintosList) {
            if (String.valueOf(contenedor.getAleNum()).contains(et_buscarContenedor.getText().toString())) {
                resultadoBusqueda.add(contenedor);
            }
        }

        aforoPrecintosAdapter = new AforoPrecintosAdapter(this, resultadoBusqueda);
        lv_contenedores.setAdapter(aforoPrecintosAdapter);

        // List height is recomputed after each adapter swap, since the list sits inside the nested
        // scroll view.
        utils.updateListViewHeight(lv_contenedores);
    }

    public void loadListViewContenedores() {
        // Resetting the filter to null makes row clicks index into precintosList again.
        resultadoBusqueda = null;
        aforoPrecintosAdapter = new AforoPrecintosAdapter(this, precintosList);
        lv_contenedores.setAdapter(aforoPrecintosAdapter);

        utils.updateListViewHeight(lv_contenedores);
    }

    @Override
    public void savePrecintos(PrecintoBean precintoBean) {
        Gson gson = new Gson();
        String precintoJSON = gson.toJson(precintoBean);
        new WS(this, "POST", "ol/" + ol.getLteCod() + "/precintos/" + precintoBean.getAleCod(), precintoJSON, this, "savePrecintos");
    }


    /**
     * Creates the photo gallery for one container and supplies the camera launcher it calls back
     * through; fotosGalleryDialog must exist before a camera result arrives.
     */
    public void startFotoGallery(ContenedorBean contenedorBean) {
        fotosGalleryDialog = new FotosGalleryDialog(this, ol.getLteCod(), contenedorBean);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                BECamera intentSt = CameraUtil.getPickImageIntent(AforoActivity.this, "");
                cameraPath = intentSt.getPath();
                startActivityForResult(intentSt.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request code 100 is processed; a cancelled capture or
        // another request is ignored.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            BECamera b = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, intent);
            // Only a photo that CameraUtil marks valid is passed, in serialized form, to the open
            // gallery dialog to be saved.
            if (b.isValidPhoto()) {
                imageString = b.getSerialPhoto();
                fotosGalleryDialog.saveFoto(imageString);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //asigna evento de listener a EditText pero al modo clic o tocado
        if (hasFocus) {
            onClickOrFocusToSelector(v);
        }
    }

    /**
     * Maps each selector field to its picker: dates and times use the Utils pickers, and the
     * customs agent opens the option list "AGEADU" bound to that view. Any other view id is
     * ignored.
     */
    public void onClickOrFocusToSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_fechaInicio:
                    utils.getFecha(et_fechaInicio);
                    break;
                case R.id.et_horaInicio:
                    utils.getHora(et_horaInicio);
                    break;
                case R.id.et_fechaFin:
                    utils.getFecha(et_fechaFin);
                    break;
                case R.id.et_horaFin:
                    utils.getHora(et_horaFin);
                    break;
                case R.id.et_agenteAduana:
                    new SelectOptionDialog(this, "AGEADU", v, false, null);
                    break;
            }
        }
    }
}
