/*
 * Fetches entries from the "afotra" web service, keeps only those whose LteEst is 3, and filters
 * them live by OcmNum as the user types. onCreate starts the request through loadListOL with ws
 * true. The reply comes back through wsResponse, which passes the "data" array to loadListOL with
 * ws false to build olList and the list adapter. searchOL works only on olList, so typing before
 * the data arrives does nothing. Both the load path and the search path show tv_msg when the
 * displayed list is empty.
 */
package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.OlListAforoTrasiegoAdapter;
import pe.elmelix.mineral.beans.OlBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class AforoTrasiegoActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface {

    private Button btn_buscar;
    private Toolbar mToolbar;
    ImageView iv_notFound;
    private ListView lv_olAforoTrasiego;
    private TextView tv_msg;
    private Utils utils;
    private FrameLayout fl_aforoTrasiego;
    public EditText et_focusInit;
    private EditText et_buscar;
    private OlListAforoTrasiegoAdapter adapter;

    /**
     * Filtered subset of olList that is currently displayed; searchOL rebuilds it on every text
     * change.
     */
    private List<OlBean> resultadoBusqueda;
    /**
     * All entries with LteEst 3 from the last successful reply; it stays null until that reply
     * arrives, which is what searchOL checks before filtering.
     */
    private List<OlBean> olList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aforo_trasiego);

        utils = new Utils(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Aforo/Trasiego");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fl_aforoTrasiego = (FrameLayout) findViewById(R.id.fl_aforoTrasiego);
        et_focusInit = (EditText) findViewById(R.id.et_focusInit);
        et_buscar = (EditText) findViewById(R.id.et_buscar);
        // The not-found image is added to the frame but hidden, and no code in this class makes it
        // visible.
        iv_notFound = utils.imageNotFound(false);
        fl_aforoTrasiego.addView(iv_notFound);
        iv_notFound.setVisibility(View.GONE);

        lv_olAforoTrasiego = (ListView) findViewById(R.id.lv_olAforoTrasiego);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        // Each change to the search text reruns searchOL, so filtering happens on every keystroke
        // without a search button.
        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchOL();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // Focus goes to a field whose key listener is removed, so it cannot be typed into and the
        // search field does not take focus when the screen opens.
        et_focusInit.requestFocus();
        et_focusInit.setKeyListener(null);
        // With ws true only the request is started, and the null array argument is not used on
        // that path.
        loadListOL(null, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }

    }

    @Override
    public void wsResponse(JSONObject result, String wsName) {
        try {
            // Only replies tagged "loadListOL" are handled here: status 0 means success, and any
            // other status carries an error text in "msg". Any JSON error, such as a missing key,
            // is caught and printed, and the screen stays as it was.
            if (wsName.equals("loadListOL")) {
                int status = result.getInt("status");
                if (status == 0) {
                    JSONArray array = result.getJSONArray("data");
                    loadListOL(array, false);
                } else {
                    String message = result.getString("msg");
                    MsgDialog md = new MsgDialog(this, "error", message, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadListOL(JSONArray array, boolean ws) {
        if (ws) {
            // Sends a GET to "afotra" tagged "loadListOL", the name wsResponse checks to route the
            // reply back to this method.
            WS ws1 = new WS(this, "GET", "afotra", null, this, "loadListOL");
        } else {
            try {
                olList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Only entries whose LteEst equals 3 are kept; for example, a reply of three
                    // objects with LteEst 1, 3 and 3 yields a two-item list.
                    if (array.getJSONObject(i).getInt("LteEst") == 3) {
                        OlBean ol = new OlBean(array.getJSONObject(i).getInt("LteCod"),
                                array.getJSONObject(i).getString("OcmLteDes"),
                                array.getJSONObject(i).getDouble("LtePso"),
                                null,
                                array.getJSONObject(i).getInt("OcmNum"),
                                array.getJSONObject(i).getString("cliente"),
                                array.getJSONObject(i).getString("contrato"),
                                array.getJSONObject(i).getInt("LteEst"),
                                false,
                                false,
                                array.getJSONObject(i).getInt("acta"),
                                array.getJSONObject(i).getString("FecFin"),
                                null, null);
                        olList.add(ol);
                    }
                }

                adapter = new OlListAforoTrasiegoAdapter(AforoTrasiegoActivity.this, olList);
                lv_olAforoTrasiego.setAdapter(adapter);
                // When no entry has LteEst 3, tv_msg shows the no-results text even though no
                // search term has been typed yet.
                if (olList.size() == 0) {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText("No existen resultados para ese t\u00e9rmino de b\u00fasqueda");
                } else {
                    tv_msg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void searchOL() {
        if (olList == null) {
            return;
        }
        resultadoBusqueda = new ArrayList<>();
        for (OlBean ol : olList) {
            // Matching is a substring test on the decimal text of OcmNum: typing "20" keeps 1205
            // and 320 but not 1502. An empty field matches every entry because every string
            // contains "".
            if (String.valueOf(ol.getOcmNum()).contains(et_buscar.getText().toString())) {
                resultadoBusqueda.add(ol);
            }
        }
        // A new adapter is set each time, so the view always shows resultadoBusqueda; olList
        // itself is never changed by searching.
        adapter = new OlListAforoTrasiegoAdapter(AforoTrasiegoActivity.this, resultadoBusqueda);
        lv_olAforoTrasiego.setAdapter(adapter);
        if (resultadoBusqueda.size() == 0) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText("No existen resultados para ese t\u00e9rmino de b\u00fasqueda");
        } else {
            tv_msg.setVisibility(View.GONE);
        }
    }
}
