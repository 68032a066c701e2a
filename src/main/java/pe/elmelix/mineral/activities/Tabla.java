/*
 * Sets up a "Recojo" screen with a toolbar and up navigation, finds its list and bottom-bar views
 * and starts with an empty list. Its web-service callback reacts only to the "loadListOL" tag and
 * shows the server's msg in an error dialog when the status is not 0.
 */
package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.RecepcionMinTabRecojoAdapter;
import pe.elmelix.mineral.beans.RecepMinRecojoBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;

public class Tabla extends AppCompatActivity implements CallbackInterface {

    private Fragment fragment;
    LinearLayout list_lote;
    List<RecepMinRecojoBean> olList;
    ListView lv_entradas;
    private Toolbar mToolbar;
    RecepcionMinTabRecojoAdapter adapter;
    BottomNavigationView btn_save;
    public EditText et_focusInit;
    private TextView tv_ruma;
    private EditText et_buscar;
    private Button btn_buscar;

    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabla);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar() is non-null here only because the toolbar was installed on the
        // previous line.
        getSupportActionBar().setTitle("Recojo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        lv_entradas = (ListView) findViewById(R.id.lv_entradass);
        list_lote = (LinearLayout) findViewById(R.id.list_entradas);
        btn_save = (BottomNavigationView) findViewById(R.id.btn_save);
        // Starts empty; nothing in this activity adds to it.
        olList = new ArrayList<>();

        // Built with the application context rather than the activity.
        utils = new Utils(getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen; the case has no break, but as the only case it just
            // falls out of the switch to the superclass call.
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsResponse(JSONObject result, String tag) {
        try {

            // Replies with any other tag are ignored.
            if (tag.equals("loadListOL")) {
                if (result.getInt("status") == 0) {
                    result.getJSONArray("data");

                } else {
                    new MsgDialog(this, "error", result.getString("msg"), false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
