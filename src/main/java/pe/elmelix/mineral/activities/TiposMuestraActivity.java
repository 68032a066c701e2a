/*
 * Lists the sampling record types stored as master parameters under the key "TIPACMPRD" and opens
 * ReporteDiarioActasActivity to start a record of the chosen type. The header shows data from the
 * OL bean saved in preferences. The list adapter sits in a static field shared by every instance
 * of this activity, and onDestroy clears it only while this instance's list still uses it.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.MuestreoOptionAdapter;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;

public class TiposMuestraActivity extends AppCompatActivity implements View.OnClickListener,
        CallbackInterface{
    List<ParametrosBean> parametrosList;

    ListView lv_lista;
    Button btn_cancel;
    public static MuestreoOptionAdapter adapter;
    private Toolbar toolbar;
    private TextView tv_contrato, tv_cliente, tv_idOlLote;
    private ImageButton ib_back;
    private ViewPager viewPager;
    private TextInputEditText et_ag, et_acta, et_tipo, et_contrato;
    private TextView tv_numActa;
    public Olv2Bean olBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_muestra);

        lv_lista= (ListView) findViewById(R.id.lv_lista);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tv_cliente = findViewById(R.id.tv_cliente);
        tv_contrato = findViewById(R.id.tv_contrato);
        tv_idOlLote = findViewById(R.id.tv_idOlLote);
        ib_back = findViewById(R.id.ib_back);

        olBean = AppPreferences.getOlPreference(this);

        // The OL number gets the "OL " prefix; the other two views show the bean's values
        // unchanged.
        tv_cliente.setText("OL "+olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        // Master list of sampling record types
        parametrosList = AppPreferences.getlistByTypeMaster(getApplicationContext(),"TIPACMPRD");

        // The adapter is built from the same list that the item click handler indexes, so a
        // clicked position always maps to the matching parameter.
        adapter =new MuestreoOptionAdapter(TiposMuestraActivity.this, parametrosList);
        lv_lista.setAdapter(adapter);

        lv_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Hizo click");
                Intent i = new Intent(TiposMuestraActivity.this, ReporteDiarioActasActivity.class);

                // These extras describe a record that does not exist yet, with number 0 and an
                // empty AcmPlaMue. The type id is sent twice, once as text under "ID" and once as
                // its own value under "AcmTipCod".
                i.putExtra("tipo",false);
                i.putExtra("ID",parametrosList.get(position).getId()+"");
                i.putExtra("New", "1");
                i.putExtra("AcmTipCod", parametrosList.get(position).getId());
                i.putExtra("AcmNum", 0);
                i.putExtra("AcmPlaMue","");

                startActivity(i);
            }
        });

        // Cancel and the toolbar back button both call onBackPressed, so they close the screen in
        // the same way.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // The check keeps this instance from clearing a newer instance's adapter. If a second
        // instance was created after this one, the static field holds that instance's adapter, and
        // the field is left unchanged.
        if (adapter == lv_lista.getAdapter()) {
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * Service responses are ignored here.
     */
    @Override
    public void wsResponse(JSONObject object, String request) {

    }

    /**
     * Clicks arrive through the listeners set in onCreate, so this handler has no work.
     */
    @Override
    public void onClick(View v) {

    }
}
