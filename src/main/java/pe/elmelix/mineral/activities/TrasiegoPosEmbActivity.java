/*
 * Loads, edits and saves the header of a post-shipment transfer record for one order lot, together
 * with that lot's list of containers. Startup sends three web requests through WS, each with a
 * tag. wsResponse routes every reply by its tag back into the same loader with isCloud false, and
 * the loader then fills the form. Saving posts the header as JSON and then reloads it. A reload
 * whose status is 1 locks the form and swaps the signature and save controls for a PDF download
 * button. Container edits come back through saveTrasiegoPosEmb, and photos go through a gallery
 * dialog and the camera result.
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
import pe.elmelix.mineral.adapters.TrasiegoPosEmbContenedorAdapter;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.beans.OlBean;
import pe.elmelix.mineral.beans.TrasiegoPosEmbBean;
import pe.elmelix.mineral.beans.TrasiegoPosEmbCabeceraBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.FotosGalleryDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.dialogs.TrasiegoPostEmbDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.TrasiegoPosEmbEventInterface;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

/**
 * The activity is its own listener for clicks, focus changes, bottom-bar items, WS replies,
 * signature completion and container-dialog saves, so most of its flow runs through the overridden
 * callbacks below.
 */
public class TrasiegoPosEmbActivity extends AppCompatActivity implements View.OnClickListener, FirmasEventInterface, BottomNavigationView.OnNavigationItemSelectedListener, CallbackInterface, TrasiegoPosEmbEventInterface, View.OnFocusChangeListener {
    //ui components
    private View snackbarParent;
    private Toolbar mToolbar;
    private ImageButton ib_back, ib_pdfPreview;
    private NestedScrollView nsv_trasiegoposembarque;
    //text views
    private TextView tv_cliente, tv_contrato, tv_idOlLote, tv_numActa;
    //edit texts
    private EditText et_focusInit, et_buscarContenedor;
    private TextInputEditText et_tiposContenedores, et_cantidadContendores, et_fechaInicio, et_horaInicio, et_fechaFin, et_horaFin, et_totalDias, et_lugarInspeccion, et_agenteAduana, et_observaciones;
    //list containers
    private List<ContenedorBean> contenedoresList;
    /**
     * This is the list the ListView currently shows, either the full list or a search result; item
     * positions from the ListView index into it.
     */
    private List<ContenedorBean> resultadoBusqueda;
    private TrasiegoPosEmbContenedorAdapter trasiegoPosEmbContenedorAdapter;
    //dialogs
    private TrasiegoPostEmbDialog trasiegoPostEmbDialog;
    //bottom navigation view
    private BottomNavigationView bottomNavigationView;
    //activity camera
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Set by startFotoGallery; onActivityResult hands the captured photo to whichever gallery
     * dialog was opened last.
     */
    public FotosGalleryDialog fotosGalleryDialog;
    /**
     * Becomes true only when a header reload reports status 1; the PDF preview then opens the
     * final PDF instead of the preview PDF.
     */
    private boolean isFinal = false;
    /**
     * Holds the file path chosen before the camera is launched, because onActivityResult needs it
     * to process the capture.
     */
    private String cameraPath = null;
    private OlBean ol;
    private String imageString = "";
    private Utils utils;
    /**
     * Stays null until the first header reply arrives; save and the PDF actions read from it.
     */
    private TrasiegoPosEmbCabeceraBean trasiegoPosEmbCabeceraBean;
    private ListView lv_contenedores;
    private Button btn_generarPDF, btn_regFirmas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trasiegopostembarque);
        utils = new Utils(this);
        Intent intent = getIntent();
        // Every request path built below uses this lot's LteCod, and the header text views read
        // its fields.
        if (intent.getSerializableExtra("ol") != null) {
            ol = (OlBean) intent.getSerializableExtra("ol");
        }
        //ui components
        mToolbar = findViewById(R.id.toolbar);
        nsv_trasiegoposembarque = findViewById(R.id.nsv_trasiegoposembarque);
        //text views
        tv_cliente = findViewById(R.id.tv_cliente);
        tv_contrato = findViewById(R.id.tv_contrato);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        tv_numActa = findViewById(R.id.tv_numActa);
        //buttons
        ib_pdfPreview = findViewById(R.id.ib_pdfPreview);
        ib_pdfPreview.setOnClickListener(this);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        //text views
        tv_cliente.setText(ol.getCliente().toUpperCase());
        tv_contrato.setText("Nro. contrato: " + ol.getContrato());
        // OcmNum 12 with OcmLteDes "A 3" displays "OL 12-A3", because the spaces are stripped.
        tv_idOlLote.setText("OL " + ol.getOcmNum() + "-" + ol.getOcmLteDes().replace(" ", ""));
        tv_numActa.setText("" + ol.getActa());

        snackbarParent = findViewById(R.id.main_content);
        //edit texts
        et_focusInit = findViewById(R.id.et_focusInit);
        et_tiposContenedores = findViewById(R.id.et_tiposContenedores);
        et_cantidadContendores = findViewById(R.id.et_cantidadContendores);

        et_fechaInicio = findViewById(R.id.et_fechaInicio);
        // The date, time and customs-agent fields are made picker-only; see
        // editTextSelectorListener.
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


        //bottom navigation view
        bottomNavigationView = findViewById(R.id.bnv_save);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Changing either date recomputes the day count. This also happens when
        // loadTrasiegoPostEmbCabecera sets the dates from code.
        et_fechaInicio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                getTotalDias();
            }
        });

        et_fechaFin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getTotalDias();
            }
        });

        // Filtering runs on every keystroke; see searchContenedor.
        et_buscarContenedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchContenedor();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each call with isCloud true only sends its request. The form is filled later, when
        // wsResponse passes the reply back under the matching tag.
        loadTrasiegoPostEmbCabecera(null, true);
        loadContenedores(null, true);
        getTiposContenedores(null, true);
        // Stays hidden until a header reply reports a finished record.
        btn_generarPDF.setVisibility(View.GONE);
        // Focus is parked on this non-typeable field, so no picker field gains focus at start and
        // opens its dialog unprompted.
        et_focusInit.requestFocus();
        et_focusInit.setKeyListener(null);
    }

    @Override
    public void onClick(View v) {
        // Picker fields share this listener, so their ids fall through to the default branch.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_pdfPreview:
                try {
                    // If the header has not loaded yet, reading it throws; the catch swallows
                    // this, so nothing opens.
                    String pdf = (isFinal) ? trasiegoPosEmbCabeceraBean.getPDF() : trasiegoPosEmbCabeceraBean.getPDFpreview();

                    // The lot identifiers and the chosen PDF reach PreviewPDFActivity as one JSON
                    // string extra.
                    JSONObject jsonObjectol = new JSONObject();
                    jsonObjectol.put("OcmNum", ol.getOcmNum());
                    jsonObjectol.put("OcmLteDes", ol.getOcmLteDes());
                    jsonObjectol.put("Acta", ol.getActa());
                    jsonObjectol.put("pdf", pdf);
                    Intent intent = new Intent(this, PreviewPDFActivity.class);
                    intent.putExtra("ol", jsonObjectol.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_regFirmas:
                // The activity is passed as the dialog's FirmasEventInterface, and its
                // firmasFinalizar leads to the final save.
                FirmasDialog firmasDialog = new FirmasDialog(this, ol.getLteCod(), "TR2", this);
                break;
            case R.id.btn_generarPDF:
                try {
                    // Downloads the final PDF. This button is shown only after the record reports
                    // as finished.
                    Utils.downloadFile(trasiegoPosEmbCabeceraBean.getPDF(), this, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                onClickOrFocusToSelector(v);
                break;
        }
    }

    public void getTotalDias() {
        // Recomputed whenever either date changes, so it can also run while the end date is still
        // empty.
        int diff = Utils.dateDiffDays(et_fechaInicio.getText().toString(), et_fechaFin.getText().toString());
        et_totalDias.setText("" + diff);
    }

    //the field opens a picker dialog instead of accepting typed input
    public void editTextSelectorListener(EditText editText) {
        // Click and focus both route to the picker. A first tap on an unfocused EditText only
        // gives it focus, so without the focus listener the picker would need a second tap.
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        // A null key listener stops keyboard input, so the field can only change through its
        // picker.
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Any bottom-bar item performs a draft save without field validation; returning true marks
        // the item as handled.
        save(false);

        return true;
    }


    //region load data

    public void getTiposContenedores(JSONObject result, boolean isCloud) {
        // Two-phase call: with isCloud true the result argument is ignored and only the GET is
        // sent.
        if (isCloud) {
            WS ws = new WS(this, "GET", "ol/" + ol.getLteCod(), "true", this, "getTiposContenedores");
        } else {
            try {

                // tipoCont holds a JSON array encoded as a string. Names "A" and "B" produce "A B
                // ", with a trailing space.
                if (!Utils.isNullOrEmpty(result.getString("tipoCont"))) {
                    JSONArray jsonArrayTipo = new JSONArray(result.getString("tipoCont"));
                    String texto = "";
                    for (int i = 0; i < jsonArrayTipo.length(); i++) {
                        texto += jsonArrayTipo.getJSONObject(i).getString("nombre");
                        texto += " ";
                    }
                    et_tiposContenedores.setText(texto);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public void loadTrasiegoPostEmbCabecera(JSONObject result, boolean isCloud) {
        if (isCloud) {
            WS ws = new WS(this, "GET", "ol/" + ol.getLteCod() + "/trasiego2", null, this, "loadTrasiegoPostEmbCabecera");

        } else {
            Gson gson = new Gson();

            // The whole reply replaces the bean, so server fields that are not on the form are
            // kept and sent back on the next save.
            trasiegoPosEmbCabeceraBean = gson.fromJson(result.toString(), TrasiegoPosEmbCabeceraBean.class);

            // The same stored timestamp feeds two fields: datePart with false gives its date and
            // with true gives its time.
            et_fechaInicio.setText(utils.datePart(trasiegoPosEmbCabeceraBean.getTrasiego2Fini(), false));

            //sin fecha de inicio guardada se usa la fecha actual
            if (et_fechaInicio.getText().toString().isEmpty()) {
                et_fechaInicio.setText(Utils.getLocalDate());
            }

            et_horaInicio.setText(utils.datePart(trasiegoPosEmbCabeceraBean.getTrasiego2Fini(), true));

            // Unlike the start date, the end date stays empty when none is stored.
            et_fechaFin.setText(utils.datePart(trasiegoPosEmbCabeceraBean.getTrasiego2Ffin(), false));
            et_horaFin.setText(utils.datePart(trasiegoPosEmbCabeceraBean.getTrasiego2Ffin(), true));

            et_lugarInspeccion.setText(Utils.cleanString(trasiegoPosEmbCabeceraBean.getTrasiego2LugInspec()));
            et_agenteAduana.setText(Utils.cleanString(trasiegoPosEmbCabeceraBean.getTrasiego2Aduana()));
            et_observaciones.setText(Utils.cleanString(trasiegoPosEmbCabeceraBean.getTrasiego2Obs()));

            // Recomputes the day count once both dates are in place.
            getTotalDias();
        }
    }

    public void loadContenedores(JSONArray result, boolean isCloud) {
        if (isCloud) {
            WS ws = new WS(this, "GET", "ol/" + ol.getLteCod() + "/trasiego2/lista", "", this, "loadContenedores");
        } else {
            try {
                // The list is rebuilt from scratch on each reply, so a reload after a container
                // save replaces every entry.
                contenedoresList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {

                    // org.json returns the text "null" for JSON nulls, so each text field maps
                    // both "null" and "" to "". A missing key throws; the catch then skips the
                    // display steps below.
                    ContenedorBean contenedor = new ContenedorBean(
                            result.getJSONObject(i).getInt("AleCod"),
                            (!result.getJSONObject(i).getString("AleNum").equals("null") && !result.getJSONObject(i).getString("AleNum").equals("")) ? result.getJSONObject(i).getString("AleNum") : "",
                            (!result.getJSONObject(i).getString("AleNumTra").equals("null") && !result.getJSONObject(i).getString("AleNumTra").equals("")) ? result.getJSONObject(i).getString("AleNumTra") : "",
                            (!result.getJSONObject(i).getString("Fecha").equals("null") && !result.getJSONObject(i).getString("Fecha").equals("")) ? result.getJSONObject(i).getString("Fecha") : "",
                            (!result.getJSONObject(i).getString("Peso").equals("null") && !result.getJSONObject(i).getString("Peso").equals("")) ? result.getJSONObject(i).getString("Peso") : "",
                            (!result.getJSONObject(i).getString("Payload").equals("null") && !result.getJSONObject(i).getString("Payload").equals("")) ? result.getJSONObject(i).getString("Payload") : "",
                            (!result.getJSONObject(i).getString("Tara").equals("null") && !result.getJSONObject(i).getString("Tara").equals("")) ? result.getJSONObject(i).getString("Tara") : "",
                            (!result.getJSONObject(i).getString("precintoADU").equals("null") && !result.getJSONObject(i).getString("precintoADU").equals("")) ? result.getJSONObject(i).getString("precintoADU") : "",
                            (!result.getJSONObject(i).getString("precintoSGS").equals("null") && !result.getJSONObject(i).getString("precintoSGS").equals("")) ? result.getJSONObject(i).getString("precintoSGS") : "",
                            null, null, null, null, null, null, null, null, false, null
                    );
                    contenedoresList.add(contenedor);
                }

                // Shows the full list and resets resultadoBusqueda to it.
                loadListViewContenedores();
                // The count is the number of containers received, not the number currently
                // filtered.
                et_cantidadContendores.setText(String.valueOf(contenedoresList.size()));
                // The listener is set on every load. Position i is read from resultadoBusqueda
                // because that is the list the adapter shows, both unfiltered and filtered.
                lv_contenedores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The dialog is kept in a field so that an error reply from its save can
                        // show it again.
                        trasiegoPostEmbDialog = new TrasiegoPostEmbDialog(TrasiegoPosEmbActivity.this, resultadoBusqueda.get(i), TrasiegoPosEmbActivity.this);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    public void save(boolean isFinalizar) {


        // parseAndFormatFecha combines each date field with its time field into the value stored
        // on the bean.
        trasiegoPosEmbCabeceraBean.setTrasiego2Fini(utils.parseAndFormatFecha(et_fechaInicio.getText().toString(), et_horaInicio.getText().toString()));
        trasiegoPosEmbCabeceraBean.setTrasiego2Ffin(utils.parseAndFormatFecha(et_fechaFin.getText().toString(), et_horaFin.getText().toString()));
        trasiegoPosEmbCabeceraBean.setTrasiego2LugInspec(et_lugarInspeccion.getText().toString());
        trasiegoPosEmbCabeceraBean.setTrasiego2Aduana(et_agenteAduana.getText().toString());
        trasiegoPosEmbCabeceraBean.setTrasiego2Obs(et_observaciones.getText().toString());
        // Both PDF fields are blanked before serializing, so they are sent empty. The reload that
        // follows a save brings them back.
        trasiegoPosEmbCabeceraBean.setPDF("");
        trasiegoPosEmbCabeceraBean.setPDFpreview("");

        Gson gson = new Gson();

        // The JSON is built before validation runs, so the draft path and the final path send the
        // same body.
        String jsonTrasiegoPostEmbCabecera = gson.toJson(trasiegoPosEmbCabeceraBean);

        // Checks run in a fixed order and only the first missing field is reported. With both
        // place and agent empty, only the place message appears.
        if (isFinalizar) {

            String msg = "";

            if (Utils.isNullOrEmpty(trasiegoPosEmbCabeceraBean.getTrasiego2Fini())) {
                msg = "Ingrese la fecha de inicio";
            } else if (Utils.isNullOrEmpty(trasiegoPosEmbCabeceraBean.getTrasiego2Ffin())) {
                msg = "Ingrese la fecha de fin";
            } else if (Utils.isNullOrEmpty(trasiegoPosEmbCabeceraBean.getTrasiego2LugInspec())) {
                msg = "Ingrese el lugar de inspección";
            } else if (Utils.isNullOrEmpty(trasiegoPosEmbCabeceraBean.getTrasiego2Aduana())) {
                msg = "Ingrese el agente de aduana";
            } else if (Utils.isNullOrEmpty(trasiegoPosEmbCabeceraBean.getTrasiego2Obs())) {
                msg = "Ingrese las observaciones";
            }
            if (msg.isEmpty()) {
                // The fin=true query marks this as the finalizing save, and it is sent only when
                // every check passed.
                WS ws = new WS(this, "POST", "ol/" + ol.getLteCod() + "/trasiego2?fin=true", jsonTrasiegoPostEmbCabecera, this, "save");
            } else {
                MsgDialog msgDialog = new MsgDialog(this, "error", msg, false);
            }
        } else {
            // A draft save posts to the same path without the fin query and without checks.
            WS ws = new WS(this, "POST", "ol/" + ol.getLteCod() + "/trasiego2", jsonTrasiegoPostEmbCabecera, this, "save");
        }


    }

    //region ws responses
    @Override
    public void wsResponse(JSONObject response, String tag) {

        try {

            // Status codes mean different things for each tag. Types and containers succeed on 0;
            // the header returns 1 when finished and 0 when incomplete; save treats both 1 and 0
            // as success.
            if (tag.equals("getTiposContenedores")) {
                if (response.getInt("status") == 0) {
                    getTiposContenedores(response.getJSONObject("data"), false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (tag.equals("loadTrasiegoPostEmbCabecera")) {

                if (response.getInt("status") == 1) {//terminado
                    //cargar
                    loadTrasiegoPostEmbCabecera(response.getJSONObject("data"), false);
                    // A finished record disables the controls inside the scroll view, hides saving
                    // and signing, shows the download button, and switches the preview to the
                    // final PDF.
                    Utils.disableEnableControls(false, nsv_trasiegoposembarque);
                    //control de los elementos de la vista
                    bottomNavigationView.setVisibility(View.GONE);
                    btn_regFirmas.setVisibility(View.GONE);
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    //preview pdf
                    btn_generarPDF.setVisibility(View.VISIBLE);
                    btn_generarPDF.setEnabled(true);
                    btn_generarPDF.setClickable(true);
                    isFinal = true;

                } else if (response.getInt("status") == 0) {//incompleto
                    loadTrasiegoPostEmbCabecera(response.getJSONObject("data"), false);
                } else {//error
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (tag.equals("loadContenedores")) {
                if (response.getInt("status") == 0) {
                    loadContenedores(response.getJSONArray("data"), false);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (tag.equals("save")) {
                // Either save result reloads the header, so a record that became finished comes
                // back with status 1 and locks the screen.
                if (response.getInt("status") == 1) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    loadTrasiegoPostEmbCabecera(null, true);
                } else if (response.getInt("status") == 0) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    loadTrasiegoPostEmbCabecera(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                }
            } else if (tag.equals("saveTrasiegoPosEmb")) {
                if (response.getInt("status") == 0) {
                    Utils.msgSnackbar(snackbarParent, 0, 160, "exito", response.getString("msg"));
                    loadContenedores(null, true);
                } else {
                    MsgDialog msgDialog = new MsgDialog(this, "error", response.getString("msg"), false);
                    // On failure, confirming the message reopens the container dialog, so the user
                    // can correct the entry instead of retyping it.
                    msgDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msgDialog.dialog.dismiss();
                            trasiegoPostEmbDialog.dialog.show();
                        }
                    });
                }

            }

        } catch (Exception ex) {
            // Any missing key or wrong type in a reply is swallowed here, leaving the screen as it
            // was.
            ex.printStackTrace();
        }
    }
    //endregion

    public void searchContenedor() {

        // Before the container reply arrives there is nothing to filter, so typing is ignored.
        if (contenedoresList == null) {
            return;
        }

        resultadoBusqueda = new ArrayList<>();

        for (ContenedorBean contenedor : contenedoresList) {
            // This is a case-sensitive substring match on AleNum, so "12" matches "A123", and an
            // empty search keeps every container.
            if (String.valueOf(contenedor.getAleNum()).contains(et_buscarContenedor.getText().toString())) {
                resultadoBusqueda.add(contenedor);
            }
        }
        // A new list and a new adapter are built each time, so the original list is never modified
        // by filtering.
        trasiegoPosEmbContenedorAdapter = new TrasiegoPosEmbContenedorAdapter(this, resultadoBusqueda);
        lv_contenedores.setAdapter(trasiegoPosEmbContenedorAdapter);
        utils.updateListViewHeight(lv_contenedores);
    }

    public void loadListViewContenedores() {
        //the list shown is the full list until a search filters it
        resultadoBusqueda = contenedoresList;
        // resultadoBusqueda and contenedoresList point to the same list here; a later search
        // assigns resultadoBusqueda a separate list.
        trasiegoPosEmbContenedorAdapter = new TrasiegoPosEmbContenedorAdapter(this, contenedoresList);
        lv_contenedores.setAdapter(trasiegoPosEmbContenedorAdapter);
        utils.updateListViewHeight(lv_contenedores);
    }

    @Override
    public void firmasFinalizar() {
        // The final save runs only from the confirm button; dismissing the dialog any other way
        // saves nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "Desea finalizar el trasiego pos-embarque?", "warning");
        confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dialog.dismiss();
                save(true);
            }
        });
    }

    @Override
    public void saveTrasiegoPosEmb(int AleCod, TrasiegoPosEmbBean trasiegoPosEmbBean) {
        Gson gson = new Gson();
        String jsonTrasiegoPosEmb = gson.toJson(trasiegoPosEmbBean);
        // The container code is part of the path, and the reply returns under the
        // saveTrasiegoPosEmb tag, which reloads the list on success.
        WS ws = new WS(this, "POST", "ol/" + ol.getLteCod() + "/trasiego2/" + AleCod, jsonTrasiegoPosEmb, this, "saveTrasiegoPosEmb");
    }

    //region fotos
    public void startFotoGallery(ContenedorBean container) {
        // When the gallery asks for a picture, the camera is launched with CameraUtil and its path
        // is kept in cameraPath for onActivityResult.
        fotosGalleryDialog = new FotosGalleryDialog(this, ol.getLteCod(), container);
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface() {
            @Override
            public void GetTakingPicture() {
                BECamera objCamera = CameraUtil.getPickImageIntent(TrasiegoPosEmbActivity.this, "");
                cameraPath = objCamera.getPath();
                // Request code 100 is how onActivityResult recognizes this capture.
                startActivityForResult(objCamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Validar como el camara regresa la imagen
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Only a matching request code with RESULT_OK is processed, so a cancelled capture is
            // ignored.
            BECamera objCamera = CameraUtil.CameraProcess(this.getApplicationContext(), cameraPath, data);
            // Only a photo that CameraUtil reports as valid is serialized and saved through the
            // gallery dialog that launched the camera.
            if (objCamera.isValidPhoto()) {
                imageString = objCamera.getSerialPhoto();
                fotosGalleryDialog.saveFoto(imageString);
            }
        }
    }
    //endregion

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus opens a picker; losing focus does nothing.
        if (hasFocus) {
            onClickOrFocusToSelector(view);
        }
    }

    public void onClickOrFocusToSelector(View view) {

        // Ids without a case here, such as the buttons already handled in onClick, are ignored.
        if (view != null) {
            switch (view.getId()) {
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
                    // The option list is requested with the code "AGEADU", and the field view is
                    // passed in with it.
                    SelectOptionDialog selectOptionDialog = new SelectOptionDialog(this, "AGEADU", view, false, null);
                    break;

            }
        }
    }
}
