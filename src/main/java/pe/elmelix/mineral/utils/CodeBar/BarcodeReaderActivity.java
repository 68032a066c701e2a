/*
 * Hosts a barcode-scanning fragment and routes each scanned value according to the "EMB" and "id"
 * string extras of the launching intent. Some routes write the value straight into static adapters
 * or text fields of other screens. Others send a GET request through WS with this activity as
 * callback; wsResponse then branches on the request tag, stores the returned data in
 * AppPreferences and starts the matching screen. State shared with the rest of the app includes
 * those static fields, the CompleBean scanner flag and the "olData", "uniData" and "cajaData"
 * preferences. onScanned pauses the scanner, sets the result, routes the value and then finishes.
 */
package pe.elmelix.mineral.utils.CodeBar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.activities.RecepcionPMICaja;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoCajasFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabDivFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class BarcodeReaderActivity extends AppCompatActivity implements BarcodeReaderFragment.BarcodeReaderListener, CallbackInterface {

    /**
     * Request code passed to startActivityForResult when RecepcionScanner, EmbarqueScanner or
     * MuestraScanner open their screens.
     */
    public final int REQUEST_NEW_OR_UPDATE = 159;

    /**
     * Private extra keys read in onCreate and written by getLaunchIntent; the two public keys name
     * the extras placed in the result intent of onScanned.
     */
    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    private static final String KEY_USE_FLASH = "key_use_flash";
    public static String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    public static String KEY_CAPTURED_RAW_BARCODE = "key_captured_raw_barcode";

    /**
     * Initial values only; onCreate replaces both whenever a launching intent exists.
     */
    private boolean autoFocus = false;
    private boolean useFlash = false;

    private BarcodeReaderFragment mBarcodeReaderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_reader);

        Intent intent = getIntent();
        if (intent != null) {
            // The default here is true, unlike the field's false, so auto focus is on unless the
            // caller explicitly passes false.
            autoFocus = intent.getBooleanExtra(KEY_AUTO_FOCUS, true);
            useFlash = intent.getBooleanExtra(KEY_USE_FLASH, false);
        }

        // The reference is kept so onScanned can pause detection on this same fragment instance.
        mBarcodeReaderFragment = attachBarcodeReaderFragment();
    }

    /**
     * Attach BarcodeReaderFragment to BarcodeReaderActivity and set
     * listener callback for it.
     */
    private BarcodeReaderFragment attachBarcodeReaderFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BarcodeReaderFragment fragment = BarcodeReaderFragment.newInstance(autoFocus, useFlash);
        // The listener is set before the transaction commits, so the fragment's scan callbacks
        // reach this activity from its first detection.
        fragment.setListener(this);
        fragmentTransaction.replace(R.id.fm_container, fragment);
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved, at the cost of that transaction not being restored.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Create intent to be able to open barcode reader activity from
     * other components.
     *
     * @param context  caller context
     * @param autoFocus enable / disable auto focus
     * @param useFlash  enable / disable flash
     */
    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        // Only the focus and flash extras are set here; onScanned also reads "EMB", "id", "index"
        // and "Json", so callers must add whichever of those their route needs.
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_USE_FLASH, useFlash);
        return intent;
    }

    /**
     * Called when barcode is successfully scanned. The scanned value is routed
     * according to the "EMB" and "id" extras of the launching intent.
     *
     * @param barcode scanned {@link Barcode}.
     */
    @Override
    public void onScanned(Barcode barcode) {

        if (mBarcodeReaderFragment != null) {
            // Detection is paused first so further frames do not trigger a second routing while
            // this barcode is handled.
            mBarcodeReaderFragment.pauseScanning();
        }

        if (barcode != null) {
            Intent data = new Intent();
            data.putExtra(KEY_CAPTURED_BARCODE, barcode);
            data.putExtra(KEY_CAPTURED_RAW_BARCODE, barcode.rawValue);
            // The result is set before routing, so the caller receives both the Barcode and its
            // raw value whichever branch runs below.
            setResult(RESULT_OK, data);

            Intent getdata = getIntent();

            // EMB "0", "1" and "2" select a family of screens and "id" picks the target inside it;
            // "index" is parsed as the row position. Example: EMB "0", id "3", index "2" calls
            // RecepcionMineralesTabDivFragment.adapter.SetDataScanner(2, rawValue). An EMB or id
            // matching no branch routes nothing, but the activity still finishes.
            if (getdata.getStringExtra("EMB").equals("0")) {

                if (getdata.getStringExtra("id").equals("1")) {

                    RecepcionMineralesTabMuestFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("2")) {

                    RecepcionMineralesTabMuestFragment.adapterHum.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("3")) {

                    RecepcionMineralesTabDivFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("4")) {

                    // Id "4" reaches the same adapter as id "3" but through SetDataScannerP
                    // instead of SetDataScanner.
                    RecepcionMineralesTabDivFragment.adapter.SetDataScannerP(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("5")) {

                    // Concatenating with "" means a null rawValue would be shown as the text
                    // "null".
                    RecepcionMineralesActa.et_precinto_uno.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("6")) {

                    RecepcionMineralesActa.et_precinto_dos.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("7")) {

                    RecepcionMineralesTabMuestFragment.adapterBigBag.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                }

            } else if (getdata.getStringExtra("EMB").equals("1")) {

                if (getdata.getStringExtra("id").equals("1")) {

                    EmbarqueMineralesTabMuestFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("2")) {

                    EmbarqueMineralesTabMuestFragment.adapterHum.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("3")) {

                    EmbarqueMineralesTabDivFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("4")) {

                    EmbarqueMineralesTabDivFragment.adapter.SetDataScannerP(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                }

            } else if (getdata.getStringExtra("EMB").equals("2")) {

                if (getdata.getStringExtra("id").equals("1")) {

                    MuestreoMineralesTabMuestFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("2")) {

                    MuestreoMineralesTabMuestFragment.adapterHum.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("3")) {

                    MuestreoMineralesTabDivFragment.adapter.SetDataScanner(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                } else if (getdata.getStringExtra("id").equals("4")) {

                    MuestreoMineralesTabDivFragment.adapter.SetDataScannerP(Integer.parseInt(getdata.getStringExtra("index")), barcode.rawValue);

                }

            } else if (getdata.getStringExtra("EMB").equals("3")) {

                // EMB "3" and "4" only start a request here; the result is handled later in
                // wsResponse under the tags "TokenScan" and "Caja".
                Scann(barcode.rawValue);

            } else if (getdata.getStringExtra("EMB").equals("4")) {

                PMI(barcode.rawValue);

            } else if (getdata.getStringExtra("EMB").equals("5")) {

                // A missing "Json" extra becomes the text "null", which JSONArray rejects with a
                // JSONException; ValidarBolsa catches it, so nothing is marked.
                ValidarBolsa(barcode.rawValue, getdata.getStringExtra("Json") + "");

            } else if (getdata.getStringExtra("EMB").equals("6")) {

                if (getdata.getStringExtra("id").equals("1")) {

                    // EMB "6" and "7" fill the et_caja, et_precinto_uno or et_precinto_dos fields
                    // of their fragment according to id "1", "2" or "3".
                    RecepcionMineralesRecPMIFragment.et_caja.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("2")) {

                    RecepcionMineralesRecPMIFragment.et_precinto_uno.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("3")) {

                    RecepcionMineralesRecPMIFragment.et_precinto_dos.setText(barcode.rawValue + "");

                }


            } else if (getdata.getStringExtra("EMB").equals("7")) {

                if (getdata.getStringExtra("id").equals("1")) {

                    RecepcionMineralesRecojoCajasFragment.et_caja.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("2")) {

                    RecepcionMineralesRecojoCajasFragment.et_precinto_uno.setText(barcode.rawValue + "");

                } else if (getdata.getStringExtra("id").equals("3")) {

                    RecepcionMineralesRecojoCajasFragment.et_precinto_dos.setText(barcode.rawValue + "");

                }


            }
            // Runs after every branch, including EMB "3" and "4", whose network responses arrive
            // only after this call.
            finish();
        }
    }

    /**
     * The remaining listener callbacks are empty, so multiple scans, bitmap scans, scan errors and
     * a denied camera permission cause no action here.
     */
    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String errorMessage) {

    }

    @Override
    public void onCameraPermissionDenied() {
    }

    /**
     * Compares the scanned code with the trimmed "BolCod" of each array entry and uses the entry's
     * array index as the adapter position, so the array must be in the same order as the
     * RecepcionPMICaja rows. Every match is checked and toasts its "RowNum"; duplicates are all
     * checked. Example: entries {BolCod " A1 ", RowNum "1"} and {BolCod "B2", RowNum "2"} with
     * code "A1" check position 0 and toast "N° 1". A JSONException on any entry stops the loop and
     * skips BolsaTotal.
     */
    public void ValidarBolsa(String Cod,String Json) {

        try {

            JSONArray ar = new JSONArray(Json);

            for (int i = 0; i < ar.length(); i++) {

                if (ar.getJSONObject(i).getString("BolCod").trim().equals(Cod + "")) {

                    RecepcionPMICaja.adapter.BolsaCheck(i);

                    Toast.makeText(BarcodeReaderActivity.this,"N° "+ar.getJSONObject(i).getString("RowNum"),Toast.LENGTH_SHORT).show();

                }

            }

            // The total is refreshed after the loop, even when no entry matched.
            RecepcionPMICaja.adapter.BolsaTotal();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one OL bean and one unit bean from the response, serializes each with Gson, stores
     * them under "olData"/"ol" and "uniData"/"uni", and opens RecepcionMineralesActivity. The
     * scanner flag is set before any key is read, so it stays at 1 even if a missing key throws
     * and nothing is stored or opened.
     */
    public void RecepcionScanner(JSONObject json){
        try {
            CompleBean.setScanner(1);
            List<RecepcionMineralesOLBean> OLlist = new ArrayList<>();
            List<RecepMinUnidBean> UNIlist = new ArrayList<>();
            OLlist.add(new RecepcionMineralesOLBean( json.getString("DotEmiCod"),
                    0, json.getString("OriCod"), json.getString("OcmNum"), json.getString("OinNum"), "",
                    json.getString("CiaDes"), "", "", null, false, "", json.getString("TipTraMin"),
                    json.getString("TabTit"), "") );

            UNIlist.add(new RecepMinUnidBean(json.getString("DotEmiCod"), json.getString("UniMueNum"),
                    json.getString("UniMueEta"), "", "", json.getString("UniMueTit"), "", ""));

            // Each list holds exactly one bean, so index 0 is the bean just added.
            String uniJson = new Gson().toJson(UNIlist.get(0));
            String olJson = new Gson().toJson(OLlist.get(0));
            AppPreferences.createPreference(getApplicationContext(), "olData", "ol", olJson);
            AppPreferences.createPreference(getApplicationContext(), "uniData", "uni", uniJson);

            Intent i = new Intent(getApplicationContext(), RecepcionMineralesActivity.class);
            this.startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as RecepcionScanner, but the unit bean also receives "UniMueCod" and
     * the screen opened is EmbarqueMineralesActivity.
     */
    public void EmbarqueScanner(JSONObject json){
        try {

            CompleBean.setScanner(1);
            List<RecepcionMineralesOLBean> OLlist = new ArrayList<>();
            List<RecepMinUnidBean> UNIlist = new ArrayList<>();

            OLlist.add(new RecepcionMineralesOLBean( json.getString("DotEmiCod"),
                    0, json.getString("OriCod"), json.getString("OcmNum"), json.getString("OinNum"), "",
                    json.getString("CiaDes"), "", "", null, false, "", json.getString("TipTraMin"),
                    json.getString("TabTit"), "") );

            UNIlist.add(new RecepMinUnidBean(json.getString("DotEmiCod"), json.getString("UniMueNum"),
                    json.getString("UniMueEta"), "", "", json.getString("UniMueTit"), "", "",json.getString("UniMueCod")));

            String uniJson = new Gson().toJson(UNIlist.get(0));
            String olJson = new Gson().toJson(OLlist.get(0));
            AppPreferences.createPreference(getApplicationContext(), "olData", "ol", olJson);
            AppPreferences.createPreference(getApplicationContext(), "uniData", "uni", uniJson);

            // TipTraMin is trimmed before comparing with "08"; either branch stores the unit JSON
            // and starts EmbarqueMineralesActivity.
            if (json.getString("TipTraMin").toString().trim().equals("08")) {
                AppPreferences.createPreference(getApplicationContext(), "uniData", "uni", uniJson);

                Intent i = new Intent(getApplicationContext(), EmbarqueMineralesActivity.class);
                this.startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
            } else {
                AppPreferences.createPreference(getApplicationContext(), "uniData", "uni", uniJson);

                Intent i = new Intent(getApplicationContext(), EmbarqueMineralesActivity.class);
                this.startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as RecepcionScanner with the same bean fields, opening
     * MuestreoMineralesActivity instead.
     */
    public void MuestraScanner(JSONObject json){
        try {
            CompleBean.setScanner(1);
            List<RecepcionMineralesOLBean> OLlist = new ArrayList<>();
            List<RecepMinUnidBean> UNIlist = new ArrayList<>();
            OLlist.add(new RecepcionMineralesOLBean( json.getString("DotEmiCod"),
                    0, json.getString("OriCod"), json.getString("OcmNum"), json.getString("OinNum"), "",
                    json.getString("CiaDes"), "", "", null, false, "", json.getString("TipTraMin"),
                    json.getString("TabTit"), "") );

            UNIlist.add(new RecepMinUnidBean(json.getString("DotEmiCod"), json.getString("UniMueNum"),
                    json.getString("UniMueEta"), "", "", json.getString("UniMueTit"), "", ""));

            String uniJson = new Gson().toJson(UNIlist.get(0));
            String olJson = new Gson().toJson(OLlist.get(0));
            AppPreferences.createPreference(getApplicationContext(), "olData", "ol", olJson);
            AppPreferences.createPreference(getApplicationContext(), "uniData", "uni", uniJson);

            Intent i = new Intent(getApplicationContext(), MuestreoMineralesActivity.class);
            this.startActivityForResult(i, REQUEST_NEW_OR_UPDATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wsResponse(JSONObject json, String url) {
        try {
            switch (url) {
                case "TokenScan":
                    if (json.getInt("status") == 0) {
                        // The data object is copied by serializing and reparsing it, so later
                        // reads work on an independent JSONObject.
                        JSONObject unidad = new JSONObject(json.getJSONObject("data").toString());
                        // OcmTipIns is trimmed and then selects the flow: "006" opens the
                        // recepcion screen, "002" embarque and "039" muestreo. Any other value
                        // does nothing.
                        if (unidad.getString("OcmTipIns").trim().equals("006")) {

                            RecepcionScanner(unidad);

                        } else if (unidad.getString("OcmTipIns").trim().equals("002")) {

                            EmbarqueScanner(unidad);

                        } else if (unidad.getString("OcmTipIns").trim().equals("039")) {

                            MuestraScanner(unidad);

                        }
                    } else {

                        Toast.makeText(this, "Error " + json.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case "Caja":
                    if (json.getInt("status") == 0) {
                        // The whole data object is stored as text under "cajaData"/"caja" before
                        // RecepcionPMICaja starts, since that screen is opened without passing the
                        // data in the intent.
                        String cajaJson = json.getJSONObject("data").toString();
                        AppPreferences.createPreference(getApplicationContext(), "cajaData", "caja", cajaJson);

                        Intent i = new Intent(getApplicationContext(), RecepcionPMICaja.class);
                        startActivity(i);

                    } else {

                        Toast.makeText(this, "Error " + json.getString("msg"), Toast.LENGTH_SHORT).show();

                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error de scanner", Toast.LENGTH_SHORT).show();
        }

    }

    public void Scann(String Cod) {

        // Uri.encode keeps characters in the scanned token, such as spaces or "&", from breaking
        // the query; "A B&1" is sent as "A%20B%261". DotEmiCod is sent as the literal text "null".
        new WS(this, "GET", WS.mn + "unimue?DotEmiCod=null" + "&UniMueTkn=" + Uri.encode(Cod), null, this, "TokenScan");

    }

    public void PMI(String Cod) {

        // Same pattern as Scann, querying the caja endpoint by CajNum; the reply arrives in
        // wsResponse under the tag "Caja".
        new WS(this, "GET", WS.mn + "caja?CajNum=" + Uri.encode(Cod), null, this, "Caja");

    }

}
