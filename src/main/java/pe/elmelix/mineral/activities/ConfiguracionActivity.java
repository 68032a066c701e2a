/*
 * Shows the app and Android versions and lets the user download master data on demand. Tapping
 * et_getMaster calls getMasterData with ws true, which starts a GET request. wsResponse receives
 * the reply and, on status 0, calls getMasterData again with ws false to store the "data" array,
 * serialised as JSON text, through AppPreferences.
 */
package pe.elmelix.mineral.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ConfiguracionActivity extends AppCompatActivity implements View.OnClickListener, CallbackInterface {

    private Toolbar mToolbar;
    private TextView et_versionApp, et_versionAndroid, et_getMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Configuraci\u00f3n");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Utils utils = new Utils(this);
        et_versionApp = (TextView) findViewById(R.id.et_versionApp);
        et_versionAndroid = (TextView) findViewById(R.id.et_versionAndroid);
        et_getMaster = (TextView) findViewById(R.id.et_getMaster);

        et_getMaster.setOnClickListener(this);

        // "pro".toUpperCase() yields "PRO", so the label reads "OPE Digital PRO " followed by
        // whatever utils.getVersion returns.
        et_versionApp.setText("OPE Digital " + "pro".toUpperCase() + " " + utils.getVersion());
        // Build.VERSION.RELEASE is the device's user-visible Android release string, such as "13".
        et_versionAndroid.setText("Android versi\u00f3n: " + Build.VERSION.RELEASE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.et_getMaster) {
            getMasterData(null, true);
        }

    }

    @Override
    public void wsResponse(JSONObject result, String wsName) {
        try {
            // Status 0 is success: a success MsgDialog is built and then the array is stored. Any
            // other status puts the server's "msg" into an error dialog. A missing key throws, the
            // exception is caught and printed, and nothing is stored.
            if (wsName.equals("getMasterData")) {
                int status = result.getInt("status");
                if (status == 0) {
                    MsgDialog md = new MsgDialog(this, "exito", "Se obtuvieron los datos Maestros", false);
                    JSONArray array = result.getJSONArray("data");
                    // The array is turned back into its JSON text so it can be saved as a single
                    // string preference.
                    String masterData = array.toString();
                    getMasterData(masterData, false);
                    System.out.println("master: " + masterData.toString());
                } else {
                    String message = result.getString("msg");
                    MsgDialog md = new MsgDialog(this, "error", message, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ws selects the step: true starts the request and ignores masterData, while false saves
     * masterData without any network call.
     */
    public void getMasterData(String masterData, boolean ws) {
        if (ws) {
            WS ws1 = new WS(this, "GET", WS.mn + "mae", "", this, "getMasterData");
        } else {
            // Stores the JSON text through AppPreferences under the names "masterData" and
            // "master", which any code reading it back must use as well.
            AppPreferences.createPreference(ConfiguracionActivity.this, "masterData", "master", masterData);
        }
    }
}
