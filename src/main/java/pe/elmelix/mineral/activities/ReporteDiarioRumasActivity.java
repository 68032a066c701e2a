/*
 * Screen for editing one daily report and the list of items assigned to it: shift start and end,
 * thermometer, ambient temperature, notes, photos, signatures and a PDF preview. onCreate loads
 * the report and the order bean from AppPreferences, then asks the WS helper for items; every
 * server reply comes back through wsResponse, keyed by the api name passed to WS. Assigned items
 * live in the static olList, which the adapter shows; items that could still be added live in the
 * static ListDelete. Saving posts the report, reloads both lists, and the signature flow can then
 * close the report, which sets its state to 3 and locks it.
 */
package pe.elmelix.mineral.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.transolutiosystem.tsslib.entity.BECamera;
import com.transolutiosystem.tsslib.util.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.adapters.ReporteDiarioRumaAdapter;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaBean;
import pe.elmelix.mineral.beans.ReporteDiarioRumaDeleteBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.FirmasDialog;
import pe.elmelix.mineral.dialogs.FotosGalleryDialogV2;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.interfaces.CameraOutEventInterface;
import pe.elmelix.mineral.dialogs.interfaces.FirmasEventInterface;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.DecimalDigitsInputFilter;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class ReporteDiarioRumasActivity extends Activity implements CallbackInterface,View.OnClickListener,View.OnFocusChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, FirmasEventInterface {

    /**
     * Time of the last accepted tap on either shift field, shared by both so two taps within 1000
     * ms, even on different fields, open only one picker.
     */
    private long mLastClickTime = 0;
    EditText fec_ini,fec_fin,termo,temp;
    EditText et_observaciones;
    /**
     * Items currently assigned to the report; static and public so the adapter and other screens
     * see the same list, and it is cleared rather than replaced on each reload.
     */
    public static List<ReporteDiarioRumaBean> olList;
    /**
     * Request codes matched in onActivityResult; only REQUEST_DETAIL_RUMA and
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE are handled there.
     */
    public final int REQUEST_ADD_RUMA=673,REQUEST_DETAIL_RUMA=204,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100,GO_TO_INCIDENCIAS=189;
    private TextView tv_cliente,tv_contrato,tv_idOlLote;
    private Toolbar toolbar;private ImageButton ib_back,ib_pdf,ib_firma;
    FloatingActionButton fab;
    ListView list_reprum;
    public Olv2Bean olBean; private ReporteDiarioBean repdiaBean;

    //VIEWPAGER
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public FotosGalleryDialogV2 fotosGalleryDialog;
    ReporteDiarioRumaAdapter adapter;
    Utils utils;

    FrameLayout frameLayout;
    private ImageView image;

    BottomNavigationView btnSave;
    /**
     * Server key of the report as text; empty until the report exists, which makes reloadGrid keep
     * every returned item and saveData send no key.
     */
    public String repdiaCod="";
    /**
     * Report state; below 2 the form is editable and the keyboard listener toggles the buttons, 2
     * or more disables the inputs, and 3 blocks signing and is set after the report is closed.
     */
    public int RepDiaEst=1;
    /**
     * idsRumas holds the assigned item codes as a comma list such as "4,7,9"; tempmsg keeps the
     * save message until the follow-up reload can show it as a toast.
     */
    String idsRumas="",tempmsg="";
    /**
     * Set once a save or close succeeds, so onBackPressed returns RESULT_OK instead of
     * RESULT_CANCELED.
     */
    boolean NewOrUpdate=false;
    public ReporteDiarioRumaDeleteBean delete;
    String DotEmiCod="0",OcmNum="0";
    static Activity act;
    RelativeLayout contentView;
    /**
     * Passed to every adapter instance; set true when the launching intent carries a "bloqueo"
     * extra and reset to false after a successful save.
     */
    boolean repdiaCodd=false;

    /**
     * Path of the file the camera should write to, kept between starting the capture and handling
     * its result.
     */
    private String cameraPath = null;
    private String imageString = "";

    /**
     * Static pool of items that are not assigned to the report and can be added; cleared in
     * onCreate and refilled from the "listDeleteRumas" reply, and the floating button refuses to
     * open the add screen while it is empty.
     */
    public static List<ReporteDiarioRumaDeleteBean> ListDelete;
    /**
     * Moves the item at position from olList into ListDelete by copying its fields into a delete
     * bean, so it becomes addable again; nothing is sent to the server until the next save.
     */
    public void removeRuma(int position){
        delete=new ReporteDiarioRumaDeleteBean(olList.get(position).getOriCod()+"",
                olList.get(position).getDotEmiCod()+"",
                olList.get(position).getRepRumCod(),
                olList.get(position).getRepDiaCod(),
                olList.get(position).getRumCod(),
                olList.get(position).getFehTrnIni()+"",
                olList.get(position).getFehTrnFin()+"",
                olList.get(position).getSacPtrCod()+"",
                olList.get(position).getSacRumEst(),
                olList.get(position).getSalAnt(),
                olList.get(position).getSacPro(),
                olList.get(position).getTmpPro(),
                olList.get(position).getRumDes()+"",false,olList.get(position).getOcmNum()

        );
        ListDelete.add(delete);Log.w("DELETE ITEM","dato:::"+delete.getRumDes());
        olList.remove(position);
        // The list is detached and given a fresh adapter rather than notified, so it is rebuilt
        // from the shortened olList.
        list_reprum.setAdapter(null);
        list_reprum.deferNotifyDataSetChanged();
        adapter = new ReporteDiarioRumaAdapter(ReporteDiarioRumasActivity.this,olList,repdiaCodd);
        list_reprum.setAdapter(adapter);
        list_reprum.deferNotifyDataSetChanged();
    }

    /**
     * Adds one copy of intent per activity that can handle it, each pinned to that app's package,
     * and returns the same list so calls can be chained.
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
     * Makes a field tap-only: with no key listener the user cannot type, and both a click and
     * gaining focus route to onClickOrFocusToEditTextSelector, which opens the picker.
     */
    public void editTextSelector(EditText revOut){
        revOut.setOnClickListener(this);
        revOut.setOnFocusChangeListener(this);
        revOut.setKeyListener(null);
        revOut.setActivated(false);
        revOut.clearFocus();
    }

    /**
     * Returns true when something is missing, not when valid. With validText false only the shift
     * start is required; with true the end, thermometer and temperature must also be filled.
     */
    public boolean validateFields(boolean validText){
        boolean error = false;

        if(fec_ini.getText().toString().isEmpty()){
            error=true;
        }
        if(validText){
            if(fec_fin.getText().toString().isEmpty()){
                error=true;
            }
            if(termo.getText().toString().isEmpty()){
                error=true;
            }
            if(temp.getText().toString().isEmpty()){
                error=true;
            }
        }
        return error;
    }



   /**
    * Save button handler: only the shift start is checked here, so a report can be saved without
    * an end time; the item is reported as handled in both branches.
    */
   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
       if(validateFields(false)){
           MsgDialog dialog = new MsgDialog(this,"Info","Debes completar todos los campos",false);
           return true;
       }else{
           saveData();
           return true;
       }
   }

    /**
     * Joins the RumCod of every item in olList with commas, e.g. codes 4, 7 and 9 give "4,7,9",
     * trims the trailing comma, and also stores the result in idsRumas; an empty list gives "".
     */
    public String getRumas(){
        String listRumas="";
        for (int i=0;i<olList.size();i++){listRumas=listRumas+""+olList.get(i).getRumCod()+",";}
        if(!listRumas.isEmpty())listRumas=listRumas.substring(0,listRumas.length()-1);
        idsRumas=listRumas;
        return listRumas;
    }


    /**
     * Builds a fresh bean from the form and order data and posts it to "repdia/add"; the reply
     * arrives in wsResponse as "AddOrUpdate".
     */
    public void saveData(){
        ReporteDiarioBean repdiaBean=new ReporteDiarioBean();

        repdiaBean.setRepDiaObs(et_observaciones.getText().toString());
        repdiaBean.setFehTrnFin(fec_fin.getText().toString());
        repdiaBean.setFehTrnIni(fec_ini.getText().toString());
        repdiaBean.setTmpAmb(temp.getText().toString());
        repdiaBean.setTmtCod(termo.getText().toString());
        repdiaBean.setOcmNum(olBean.getOcmNum());
        repdiaBean.setDotEmiCod(olBean.getDotEmiCod());
        repdiaBean.setIdsRumas(getRumas());
        // The key is sent only for an existing report, so a new report goes up without one and the
        // server reply supplies it.
        if(!repdiaCod.isEmpty())repdiaBean.setRepDiaCod(Integer.parseInt(repdiaCod));
        // A report with no assigned items is rejected before any request is made.
        if(repdiaBean.getIdsRumas().isEmpty()){MsgDialog message = new MsgDialog(this,"error","Debe tener al menos una Ruma asignada",false);}
        else{
            String json = new Gson().toJson(repdiaBean);
            WS webService = new WS(this,"POST","repdia/add", json, this,"AddOrUpdate");
        }
    }

    /**
     * Returns RESULT_OK to the caller only when a save or close succeeded during this visit.
     */
    @Override
    public void onBackPressed() {
        if(NewOrUpdate)setResult(RESULT_OK);
        else setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * Binds the views, restores the report and order beans from AppPreferences, sets up input
     * rules and listeners, and starts the first item request whose reply drives the rest of the
     * loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_diario_frumas);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        contentView = findViewById(R.id.main_content);
        // ListDelete is static and outlives earlier screens, so it is emptied before this report's
        // addable items are loaded.
        if(ListDelete==null)ListDelete=new ArrayList<>();
        else  ListDelete.clear();

        utils=new Utils(this);
        et_observaciones=(EditText)findViewById(R.id.tv_obs);


        fab=(FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty pool means every item is already assigned, so the add screen is not
                // opened.
                if(ListDelete.size()==0)Toast.makeText(ReporteDiarioRumasActivity.this,"No hay mas rumas por agregar",Toast.LENGTH_SHORT).show();
                else{
                    Intent intent = new Intent(getApplicationContext(),AddRumasActivity.class);
                    startActivityForResult(intent,REQUEST_ADD_RUMA);
                }
            }
        });

        et_observaciones.addTextChangedListener(new TextLimit(et_observaciones,1000));
        frameLayout=(FrameLayout)findViewById(R.id.f_reporte_diario);
        image=utils.imageNotFound(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tv_cliente=(TextView)findViewById(R.id.tv_cliente);
        tv_contrato=(TextView)findViewById(R.id.tv_contrato);
        tv_idOlLote=(TextView)findViewById(R.id.tv_idOlLote);
        ib_back=findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSave=(BottomNavigationView)findViewById(R.id.btn_save);
        btnSave.setOnNavigationItemSelectedListener(this);
        fec_ini=(EditText)findViewById(R.id.tv_fec_ini);
        fec_fin=(EditText)findViewById(R.id.tv_fec_fin);
        termo=(EditText)findViewById(R.id.tv_termometro);
        temp=(EditText)findViewById(R.id.tv_temp_ambiente);
        // TYPE_NULL keeps the soft keyboard from opening for the two shift fields, which are
        // filled only through the date-time picker.
        fec_ini.setInputType(InputType.TYPE_NULL);
        fec_fin.setInputType(InputType.TYPE_NULL);
        act=this;
        ib_pdf= (ImageButton) findViewById(R.id.ib_pdf);
        ib_firma= (ImageButton) findViewById(R.id.ib_firma);
        try{
            Intent bloqueo = getIntent();
            // When the caller passes "bloqueo", the PDF and signature buttons are hidden and
            // repdiaCodd is set for the adapters.
            if(bloqueo.getSerializableExtra("bloqueo") != null){
                ib_pdf.setVisibility(View.GONE);
                ib_firma.setVisibility(View.GONE);
                repdiaCodd=true;}
            }catch (Exception e){}

        editTextSelector(fec_ini);editTextSelector(fec_fin);

        //ruma
        list_reprum=(ListView)findViewById(R.id.list_reprum);

        //obj Olv2Bean
        olBean = AppPreferences.getOlPreference(this);
        repdiaBean=AppPreferences.getRepDiaPreference(this);
        System.out.println(new Gson().toJson(olBean).toString());

        temp.setKeyListener(new DecimalDigitsInputFilter());
        tv_cliente.setText("OL "+olBean.getOcmNum());
        tv_contrato.setText(olBean.getLocDir());
        tv_idOlLote.setText(olBean.getLocParVal());

        ib_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url="repdia/pdfpreview";
                // Builds a path like "repdia/pdfpreview/15/A1/B2/" from the report key and the
                // trimmed order codes; for a closed report (state 3) the stored PDF path is used
                // instead, and spaces are stripped in both cases.
                url+="/"+repdiaBean.getRepDiaCod()+"/"+olBean.getDotEmiCod().trim()+"/"+olBean.getOriCod().trim()+"/";
                Log.w("OK ","url:::"+url);

                Intent intent = new Intent(getApplicationContext(), PreviewPDFActivity.class);
                intent.putExtra("incidencia","ok");
                intent.putExtra("olpdf",""+olBean.getOcmNum());
                intent.putExtra("estpdf",repdiaBean.getRepDiaEst());
                intent.putExtra("url",""+(repdiaBean.getRepDiaEst()==3 ? repdiaBean.getRepDiaPDF()  : url).replace(" ","") );
                startActivity(intent);
            }
        });


        ib_firma.setOnClickListener(this);


        // Runs on every layout pass to detect the soft keyboard from how much of the window it
        // covers.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);

                final int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("Info", "keypadHeight = " + keypadHeight);

                // Only an editable report toggles the buttons. With a root height of 2000 px and a
                // visible bottom of 1200 px the keyboard height is 800, above the 300 px
                // threshold, so both buttons are hidden.
                if(RepDiaEst<2) {
                    if (keypadHeight > screenHeight * 0.15) {
                        // keyboard is opened
                        fab.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                    } else {
                        // keyboard is closed
                        fab.setVisibility(View.VISIBLE);
                        btnSave.setVisibility(View.VISIBLE);

                    }
                }

            }
        });

        temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field with setText("") fires this watcher again with empty text,
                // which the first check skips. A lone "." is cleared, as are values above 100 or
                // equal to 0 once the field has lost focus, so 100 is accepted and 0.5 can be typed.
                if(!s.toString().isEmpty()){
                    if(s.toString().equals(".")){
                        temp.setText("");
                    }else{
                        double num = getDouble(s.toString());
                        if(num>100){
                            Toast.makeText(ReporteDiarioRumasActivity.this,"La temperatura no puede ser mayor a 100 C",Toast.LENGTH_SHORT).show();
                            temp.setText("");
                        }else if(num==0 && !temp.hasFocus()){
                            Toast.makeText(ReporteDiarioRumasActivity.this,"La temperatura no puede ser 0 C",Toast.LENGTH_SHORT).show();
                            temp.setText("");
                        }

                    }

                }
            }
        });
        // A zero typed as the start of a value below 1 is kept while typing and cleared here.
        temp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && !temp.getText().toString().isEmpty() && getDouble(temp.getText().toString())==0){
                    Toast.makeText(ReporteDiarioRumasActivity.this,"La temperatura no puede ser 0 C",Toast.LENGTH_SHORT).show();
                    temp.setText("");
                }
            }
        });

        // Gives focus to a neutral view so neither shift field gains focus at start, since focus
        // alone would open its picker.
        findViewById(R.id.focus_here).requestFocus();

        // An existing report fills the form from the stored bean; otherwise a new report starts in
        // state 1 with every available item assigned.
        if(repdiaBean!=null){//create from previous activity (incidencia) or from list that means that already exist
            fec_ini.setText(acortarFecha(repdiaBean.getFehTrnIni()));
            // The end time is skipped when it arrives as the text "null".
            if(!repdiaBean.getFehTrnFin().equals("null"))fec_fin.setText(acortarFecha(repdiaBean.getFehTrnFin()));

            et_observaciones.setText(repdiaBean.getRepDiaObs());
            termo.setText(repdiaBean.getTmtCod());
            temp.setText(repdiaBean.getTmpAmb());
            repdiaCod=""+repdiaBean.getRepDiaCod();
            DotEmiCod=repdiaBean.getDotEmiCod();
            OcmNum=""+repdiaBean.getOcmNum();
            idsRumas=repdiaBean.getIdsRumas();
            RepDiaEst=repdiaBean.getRepDiaEst();
            // From state 2 on the report is read-only: inputs disabled and the save and add
            // buttons hidden.
            if(repdiaBean.getRepDiaEst()>=2){
                fec_ini.setEnabled(false);
                fec_fin.setEnabled(false);
                termo.setEnabled(false);
                temp.setEnabled(false);
                et_observaciones.setEnabled(false);
                btnSave.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            }
            // Signing needs a shift end, so the signature button stays hidden until one is set.
            if(fec_fin.getText().toString().isEmpty()) {
                ib_firma.setVisibility(View.GONE);
            }
            // Requests the items of this report by key; the reply is handled as "getIdsRumas",
            // which in turn loads the addable pool.
            final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,repdiaBean.getRepDiaCod(),0,"",0,0,0,0,"",olBean.getOcmNum())  );
            WS webService = new WS(this,"POST","repdia/rum", json, this,"getIdsRumas");
        }else{//create from new event from Reportes activity
            RepDiaEst=1;
            fab.setVisibility(View.VISIBLE);
            // With key 0 the request returns the order's items, and reloadGrid assigns all of them
            // because repdiaCod is still empty.
            final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,0,0,"",0,0,0,0,"",olBean.getOcmNum())  );
            WS webService = new WS(this,"POST","repdia/rum", json, this,"listRumas");}
    }

    /**
     * Reads the temperature text as a number; a three character value whose dot is at index 2,
     * such as "25.", is parsed from its first two characters as 25.0, and anything else such as
     * "2.5" is parsed whole.
     */
    private double getDouble(String a){
        if(a.length() == 3){
            if(a.indexOf(".") == 2){
                return Double.parseDouble(a.substring(0,2));
            }else{
                return Double.parseDouble(a);
            }
        }
        return Double.parseDouble(a);
    }

    /**
     * Drops the seconds when the text has two or more colons, e.g. "… 08:30:00" becomes "… 08:30";
     * a value with one colon, like "08:30", is returned unchanged.
     */
    private String acortarFecha(String date){
        if(date.indexOf(":")!=date.lastIndexOf(":")){
            return date.substring(0,date.length()-3);
        }

        return date;
    }


    /**
     * Single callback for every WS request in this screen, dispatched on apiName; any JSON error
     * is caught and only printed, so a malformed reply leaves the screen as it was.
     */
    @Override
    public void wsResponse(JSONObject response, String apiName) {
        JSONArray array;
        try{
            // Rebuilds olList from the report's items, then, unless the report is closed, asks for
            // the order's items so the unassigned ones can fill ListDelete.
            if(apiName.equals("getIdsRumas")){
                if(response.getInt("status")==0){
                    array = response.getJSONArray("data");
                    list_reprum.setAdapter(null);list_reprum.deferNotifyDataSetChanged();
                    // olList is cleared in place when it exists, since it is a static list that
                    // other code may still hold.
                    if(olList!=null)olList.clear();
                    else olList=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        ReporteDiarioRumaBean r=new ReporteDiarioRumaBean();
                        r.setDotEmiCod(array.getJSONObject(i).getString("DotEmiCod").trim());
                        r.setOriCod(array.getJSONObject(i).getString("OriCod").trim());
                        r.setRepRumCod(array.getJSONObject(i).getInt("RepRumCod"));
                        r.setRepDiaCod(array.getJSONObject(i).getInt("RepDiaCod"));
                        r.setRumCod(array.getJSONObject(i).getInt("RumCod"));
                        r.setFehTrnIni(array.getJSONObject(i).getString("FehTrnIni").trim());
                        r.setFehTrnFin(array.getJSONObject(i).getString("FehTrnFin").trim());
                        r.setSacPtrCod(array.getJSONObject(i).getString("SacPtrCod").trim());
                        r.setSacRumEst(array.getJSONObject(i).getInt("SacRumEst"));
                        r.setRumDes(array.getJSONObject(i).getString("RumDes").trim());
                        r.setSalAnt(array.getJSONObject(i).getInt("SalAnt"));
                        r.setSacPro(array.getJSONObject(i).getInt("SacPro"));
                        r.setTmpPro(array.getJSONObject(i).getDouble("TmpPro"));
                        r.setOcmNum(olBean!=null?olBean.getOcmNum():0);
                        olList.add(r);
                    }
                    adapter = new ReporteDiarioRumaAdapter(this,olList,repdiaCodd);
                    list_reprum.setAdapter(adapter);list_reprum.deferNotifyDataSetChanged();
                    if(repdiaBean.getRepDiaEst()!=3){
                        final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,0,0,"",0,0,0,0,"",olBean.getOcmNum())  );
                        WS webService = new WS(this,"POST","repdia/rum", json, this,"listDeleteRumas");
                    }
                } else {MsgDialog message = new MsgDialog(this,"error",response.getString("msg"),false);}
            }else if(apiName.equals("listDeleteRumas")){
                if(response.getInt("status")==0){
                    array = response.getJSONArray("data");
                    for(int i=0;i<array.length();i++) {
                        // Both sides are wrapped in commas so only whole codes match: with
                        // idsRumas "4,17" the text ",4,17," contains ",17," but not ",7,", so item
                        // 7 goes to the pool.
                        if((","+idsRumas+",").indexOf(","+array.getJSONObject(i).getString("RumCod")+",")==-1){
                            ListDelete.add(new ReporteDiarioRumaDeleteBean(
                                array.getJSONObject(i).getString("OriCod").trim(),
                                array.getJSONObject(i).getString("DotEmiCod").trim(), array.getJSONObject(i).getInt("RepRumCod"),
                                array.getJSONObject(i).getInt("RepDiaCod"), array.getJSONObject(i).getInt("RumCod"),
                                array.getJSONObject(i).getString("FehTrnIni").trim(),
                                array.getJSONObject(i).getString("FehTrnFin").trim(), array.getJSONObject(i).getString("SacPtrCod").trim(),
                                array.getJSONObject(i).getInt("SacRumEst"), array.getJSONObject(i).getInt("SalAnt")
                                , array.getJSONObject(i).getInt("SacPro"), array.getJSONObject(i).getDouble("TmpPro"),array.getJSONObject(i).getString("RumDes").trim(),false
                                    ,olBean!=null?olBean.getOcmNum():0
                                ));
                        }
                    }
                    // Shows the message kept from a save once the reload that follows it has
                    // finished.
                    if(!tempmsg.isEmpty()){Toast.makeText(this,tempmsg,Toast.LENGTH_SHORT).show();tempmsg="";}
                }
            }
            else if(apiName.equals("RElistRumas")){
                // Reply to the reload after a save or after the detail screen: the pool is cleared
                // and the list rebuilt, with the order codes taken from olBean rather than from
                // each item.
                if(response.getInt("status")==0){
                    if(ListDelete!=null)ListDelete.clear();
                    array = response.getJSONArray("data");
                    list_reprum.setAdapter(null);list_reprum.deferNotifyDataSetChanged();
                    if(olList!=null)olList.clear();
                    else olList=new ArrayList<>();
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                        ReporteDiarioRumaBean r=new ReporteDiarioRumaBean();
                        r.setDotEmiCod(olBean.getDotEmiCod());
                        r.setOriCod(olBean.getOriCod());
                        r.setRepRumCod(array.getJSONObject(i).getInt("RepRumCod"));
                        r.setRepDiaCod(array.getJSONObject(i).getInt("RepDiaCod"));
                        r.setRumCod(array.getJSONObject(i).getInt("RumCod"));
                        r.setFehTrnIni(array.getJSONObject(i).getString("FehTrnIni").trim());
                        r.setFehTrnFin(array.getJSONObject(i).getString("FehTrnFin").trim());
                        r.setSacPtrCod(array.getJSONObject(i).getString("SacPtrCod").trim());
                        r.setSacRumEst(array.getJSONObject(i).getInt("SacRumEst"));
                        r.setRumDes(array.getJSONObject(i).getString("RumDes").trim());
                        r.setSalAnt(array.getJSONObject(i).getInt("SalAnt"));
                        r.setSacPro(array.getJSONObject(i).getInt("SacPro"));
                        r.setTmpPro(array.getJSONObject(i).getDouble("TmpPro"));
                        r.setOcmNum(olBean!=null?olBean.getOcmNum():0);
                        olList.add(r);
                        }
                    }

                    // An empty result shows the placeholder image, added only when it is not
                    // already attached, and an error dialog; otherwise the pool is reloaded
                    // through "listDeleteRumas".
                    if(olList.size()==0){
                        if(image.getParent()==null)frameLayout.addView(image);
                        MsgDialog message = new MsgDialog(this,"error","No hay rumas asignadas para este Reporte Diario",false);
                    }else{
                        frameLayout.removeView(image);
                        adapter = new ReporteDiarioRumaAdapter(this,olList,repdiaCodd);
                        list_reprum.setAdapter(adapter);list_reprum.deferNotifyDataSetChanged();

                        final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,0,0,"",0,0,0,0,"",olBean.getOcmNum())  );
                        WS webService = new WS(this,"POST","repdia/rum", json, this,"listDeleteRumas");
                    }
                } else {MsgDialog message = new MsgDialog(this,"error",response.getString("msg"),false);}
            }
            else if(apiName.equals("listRumas")){
                // New report: the order's items go through reloadGrid, which assigns all of them
                // while repdiaCod is empty.
                if(response.getInt("status")==0){    array = response.getJSONArray("data");
                    reloadGrid(array,false);
                } else {MsgDialog message = new MsgDialog(this,"error",response.getString("msg"),false);}
            }

           else if(apiName.equals("AddOrUpdate")){
                // A successful save may return its message as "key&text", e.g. "123&Guardado" sets
                // repdiaCod to "123" and keeps "Guardado" as the message; without "&" the earlier
                // key is kept.
                if(response.getInt("status")==0){
                    String msg=response.getString("msg");
                    String[]msg2= msg.split("&");

                    if(msg.indexOf("&")>-1){repdiaCod=msg2[0];msg=msg2[1];}
                    NewOrUpdate=true;repdiaCodd=false;
                    final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,Integer.parseInt(repdiaCod),0,"",0,0,0,0,"",olBean.getOcmNum())  );
                    tempmsg=msg;
                    // First save of a new report: a bean is built from the form, stored in
                    // preferences under "reportediarioData", and the PDF button is shown; for an
                    // existing report only its key is updated.
                    if(repdiaBean==null){
                            repdiaBean=new ReporteDiarioBean();
                            repdiaBean.setRepDiaObs(et_observaciones.getText().toString());
                            repdiaBean.setFehTrnFin(fec_fin.getText().toString());
                            repdiaBean.setFehTrnIni(fec_ini.getText().toString());
                            repdiaBean.setTmpAmb(temp.getText().toString());
                            repdiaBean.setTmtCod(termo.getText().toString());
                            repdiaBean.setOcmNum(olBean.getOcmNum());
                            repdiaBean.setDotEmiCod(olBean.getDotEmiCod());
                            repdiaBean.setIdsRumas(getRumas());
                            repdiaBean.setRepDiaCod(Integer.parseInt(repdiaCod));
                            repdiaBean.setRepDiaEst(1);
                            DotEmiCod=repdiaBean.getDotEmiCod();OcmNum=""+repdiaBean.getOcmNum();
                            AppPreferences.createPreference(this,"reportediarioData","reportediario",new Gson().toJson(repdiaBean));
                            ib_pdf.setVisibility(View.VISIBLE);
                    }else repdiaBean.setRepDiaCod(Integer.parseInt(repdiaCod));
                    // The signature button follows whether the shift end is filled, matching the
                    // check in onCreate.
                    if (fec_fin.getText().toString().isEmpty() == false) {
                        ib_firma.setVisibility(View.VISIBLE);
                    } else {
                        ib_firma.setVisibility(View.GONE);
                    }
                    // Reloads the assigned items by the report key; the stored message is shown
                    // after the pool reload that follows.
                    WS ws = new WS(this,"POST","repdia/rum", json, this,"RElistRumas");
                } else {MsgDialog message = new MsgDialog(this,"error",response.getString("msg"),false);}
            }
            else if(apiName.equals("finActaEmbarque")){
                if(response.getInt("status")==0){
                    // A successful close returns the PDF path, which the PDF button then uses
                    // because the state becomes 3.
                    repdiaBean.setRepDiaPDF(""+response.getString("data"));
                    final MsgDialog message = new MsgDialog(this,"exito",response.getString("msg"),false);
                    // The state change to 3 and the hiding of the save and add buttons happen only
                    // when the user confirms the success dialog.
                    message.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewOrUpdate=true;
                            btnSave.setVisibility(View.GONE);
                            RepDiaEst=3;
                            repdiaBean.setRepDiaEst(3);
                            fab.setVisibility(View.GONE);
                            message.dialog.dismiss();
                        }
                    });
                    ib_pdf.setVisibility(View.VISIBLE);
                } else {MsgDialog message = new MsgDialog(this,"error",response.getString("msg"),false);}
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Fills olList from the order's items, returning at once when choiseLauncher is true. Without
     * a report key every item is assigned; with one, items listed in idsRumas are assigned and the
     * rest go to ListDelete.
     */
    public void reloadGrid(JSONArray array,boolean choiseLauncher){
        if(choiseLauncher)return;
        try{
            list_reprum.setAdapter(null);list_reprum.deferNotifyDataSetChanged();
            if(olList!=null)olList.clear();
            else olList=new ArrayList<>();
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    // repdiaCod is empty only for a report never saved, so nothing can be excluded
                    // yet.
                    if(repdiaCod.isEmpty()){
                            ReporteDiarioRumaBean r=new ReporteDiarioRumaBean();
                            r.setDotEmiCod(array.getJSONObject(i).getString("DotEmiCod").trim());
                            r.setOriCod(array.getJSONObject(i).getString("OriCod").trim());
                            r.setRepRumCod(array.getJSONObject(i).getInt("RepRumCod"));
                            r.setRepDiaCod(array.getJSONObject(i).getInt("RepDiaCod"));
                            r.setRumCod(array.getJSONObject(i).getInt("RumCod"));
                            r.setFehTrnIni(array.getJSONObject(i).getString("FehTrnIni").trim());
                            r.setFehTrnFin(array.getJSONObject(i).getString("FehTrnFin").trim());
                            r.setSacPtrCod(array.getJSONObject(i).getString("SacPtrCod").trim());
                            r.setSacRumEst(array.getJSONObject(i).getInt("SacRumEst"));
                            r.setRumDes(array.getJSONObject(i).getString("RumDes").trim());
                            r.setSalAnt(array.getJSONObject(i).getInt("SalAnt"));
                            r.setSacPro(array.getJSONObject(i).getInt("SacPro"));
                            r.setTmpPro(array.getJSONObject(i).getDouble("TmpPro"));
                            r.setOcmNum(olBean!=null?olBean.getOcmNum():0);
                            olList.add(r);
                    }else{
                        // Same comma-wrapped whole-code match as in the pool reload, e.g. ",4,17,"
                        // contains ",4," so item 4 is assigned.
                        if((","+idsRumas+",").indexOf(","+array.getJSONObject(i).getString("RumCod")+",")>-1){
                            ReporteDiarioRumaBean r=new ReporteDiarioRumaBean();
                            r.setDotEmiCod(array.getJSONObject(i).getString("DotEmiCod").trim());
                            r.setOriCod(array.getJSONObject(i).getString("OriCod").trim());
                            r.setRepRumCod(array.getJSONObject(i).getInt("RepRumCod"));
                            r.setRepDiaCod(array.getJSONObject(i).getInt("RepDiaCod"));
                            r.setRumCod(array.getJSONObject(i).getInt("RumCod"));
                            r.setFehTrnIni(array.getJSONObject(i).getString("FehTrnIni").trim());
                            r.setFehTrnFin(array.getJSONObject(i).getString("FehTrnFin").trim());
                            r.setSacPtrCod(array.getJSONObject(i).getString("SacPtrCod").trim());
                            r.setSacRumEst(array.getJSONObject(i).getInt("SacRumEst"));
                            r.setRumDes(array.getJSONObject(i).getString("RumDes").trim());
                            r.setSalAnt(array.getJSONObject(i).getInt("SalAnt"));
                            r.setSacPro(array.getJSONObject(i).getInt("SacPro"));
                            r.setTmpPro(array.getJSONObject(i).getDouble("TmpPro"));
                            r.setOcmNum(olBean!=null?olBean.getOcmNum():0);
                            olList.add(r);
                        }else{ListDelete.add(new ReporteDiarioRumaDeleteBean(
                                    array.getJSONObject(i).getString("OriCod").trim(),
                                    array.getJSONObject(i).getString("DotEmiCod").trim(),
                                    array.getJSONObject(i).getInt("RepRumCod"),
                                    array.getJSONObject(i).getInt("RepDiaCod"),
                                    array.getJSONObject(i).getInt("RumCod"),
                                    array.getJSONObject(i).getString("FehTrnIni").trim(),
                                    array.getJSONObject(i).getString("FehTrnFin").trim(),
                                    array.getJSONObject(i).getString("SacPtrCod").trim(),
                                    array.getJSONObject(i).getInt("SacRumEst"),
                                    array.getJSONObject(i).getInt("SalAnt"),
                                    array.getJSONObject(i).getInt("SacPro"),
                                    array.getJSONObject(i).getDouble("TmpPro"),
                                    array.getJSONObject(i).getString("RumDes").trim(),false,
                                    (olBean!=null?olBean.getOcmNum():0)
                            ));
                        }
                    }
                }
            }
            // An empty list shows the placeholder image and an error; otherwise the adapter is
            // rebuilt and any message kept from a save is shown.
            if(olList.size()==0){
                frameLayout.addView(image);
                MsgDialog message = new MsgDialog(this,"error","No hay rumas asignadas para este Reporte Diario",false);
            }else{
                frameLayout.removeView(image);
                adapter = new ReporteDiarioRumaAdapter(this,olList,repdiaCodd);
                list_reprum.setAdapter(adapter);list_reprum.deferNotifyDataSetChanged();
                if(!tempmsg.isEmpty()){Toast.makeText(this,tempmsg,Toast.LENGTH_SHORT).show();tempmsg="";}
            }
        }catch (Exception e){e.printStackTrace();}
    }



    @Override
    public void onClick(View v) {
        // Registered on both shift fields and on the signature button, so all three are handled by
        // the same switch.
        onClickOrFocusToEditTextSelector(v);
    }



    /**
     * Shared handler for taps and focus gains. Each shift field ignores a second trigger within
     * 1000 ms of the last, since a tap may also raise a focus change.
     */
    void onClickOrFocusToEditTextSelector(View v){
        if (v!= null) {
            switch (v.getId()) {
                case R.id.tv_fec_ini:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Picking a new start clears the end, so the end is always chosen after, and
                    // checked against, the current start.
                    if(!fec_fin.getText().toString().isEmpty()){fec_fin.setText("");fec_fin.setContentDescription("");}

                    utils.getFechayHora((EditText)v,false);
                    break;
                case R.id.tv_fec_fin:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The end cannot be chosen before the start; the start text is passed to the
                    // picker as its reference.
                    if(fec_ini.getText().toString().isEmpty()) {
                        MsgDialog message = new MsgDialog(this,"warning","Debe elegir el Inicio de Turno Primero",false);
                    }
                    else utils.getFechayHora((EditText)v,true,fec_ini.getText().toString());
                    break;
                // Signing is refused for a closed report (state 3); otherwise a FirmasDialog opens
                // for the current report key with type "RDP", and this screen receives
                // firmasFinalizar.
                case R.id.ib_firma:
                    if (repdiaBean != null) {
                        if (repdiaBean.getRepDiaEst() == 3){
                            Toast.makeText(this,"No puedes firmar un reporte diario ya finalizado",Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    ReporteDiarioRumaBean reporteDiarioRumaBean = new ReporteDiarioRumaBean();
                    Log.w("Repdiacod","data::: "+Integer.parseInt("" + reporteDiarioRumaBean.getRepDiaCod()));
                    new FirmasDialog(this,Integer.parseInt(repdiaCod),"RDP",this);

            }
        }
    }
    /**
     * Only gaining focus opens a picker; losing focus is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }
    }


    //ir a vista detalle ruma
    public void goToDetail(ReporteDiarioRumaBean r){
        // Opens the detail screen for one item with the report attached; a RESULT_OK return
        // triggers a reload of the assigned items in onActivityResult.
        Intent intent = new Intent(this, ReporteDiarioRumasDetalleActivity.class);
        intent.putExtra("ruma",r);
        // The current state is copied into the bean first, since RepDiaEst can change here without
        // the bean being saved.
        repdiaBean.setRepDiaEst(RepDiaEst);
        intent.putExtra("repdia",repdiaBean);
        startActivityForResult(intent,REQUEST_DETAIL_RUMA);
    }



    /**
     * Opens the photo gallery dialog for an item of this report; when the dialog asks for a new
     * photo, the listener starts the capture whose result comes back as
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void takePicture(RumasBean ruma){
        fotosGalleryDialog = new FotosGalleryDialogV2(this,ruma.getRumCod(),ruma,Integer.parseInt(repdiaCod));
        fotosGalleryDialog.setCameraOutEventInterface(new CameraOutEventInterface(){
            @Override
            public void GetTakingPicture() {
                // From API 23 a file is created and shared through the FileProvider so the camera
                // app can write to it; older versions use CameraUtil for both the intent and the
                // path.
                if(Build.VERSION.SDK_INT>=23){
                    Intent cameraIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if(cameraIntent.resolveActivity(getPackageManager()) !=null){
                        File photoFile = null;
                        try{ photoFile = createImageFile();
                        }catch (IOException e) {e.printStackTrace(); }
                        if(photoFile!=null){
                            Uri photoUri=null;
                            try{photoUri = FileProvider.getUriForFile(ReporteDiarioRumasActivity.this,"pe.elmelix.mineral.provider",photoFile);}
                            catch (IllegalArgumentException e){e.printStackTrace();}
                            final Intent pickIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            final Intent cameraIntent2  = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            if(photoUri!=null)cameraIntent2.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
                            List<Intent> intents = new ArrayList<Intent>();
                            // Gallery and camera apps are collected as one package-pinned intent
                            // each, so the chooser can list them side by side.
                            intents = addIntentsToList(getApplicationContext(), intents, pickIntent);
                            intents = addIntentsToList(getApplicationContext(), intents, cameraIntent2);

                            // The last intent becomes the chooser's main choice and the rest
                            // become initial intents; with [galleryA, galleryB, camera] the camera
                            // is the main entry.
                            if (intents.size() > 0) {
                                cameraIntent = Intent.createChooser(intents.remove(intents.size()-1),"Galería de Fotos");
                                cameraIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[] {}));
                            }

                            // The path is stored before starting so onActivityResult can find the
                            // written file.
                            cameraPath = photoFile.getPath();
                            Log.w("Ruta file 1"," File ::" + cameraPath);
                            startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
                else{
                    BECamera  becamera = CameraUtil.getPickImageIntent(ReporteDiarioRumasActivity.this,"");
                    cameraPath = becamera.getPath();
                    startActivityForResult(becamera.getIntent(), CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Creates DCIM/Camera/SGS if needed and returns a File named after the current time in
     * yyyyMMddHHmmss form with ".jpg"; it also stores that path in cameraPath.
     */
    private File createImageFile() throws IOException {
        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/SGS");
        fileDir.mkdirs();
        File photoFile = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            cameraPath = (fileDir.getPath() + "/" + timeStamp + ".jpg");
            photoFile = new File(Uri.parse(cameraPath).toString());

        }catch (Exception e){e.printStackTrace();}
        return photoFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles the photo capture and the return from the item detail screen; other request
        // codes are ignored.
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    // Asks the media scanner to index the new file so it appears in the device
                    // gallery; the completion callback does nothing.
                    MediaScannerConnection.scanFile(
                            ReporteDiarioRumasActivity.this,
                            new String[] { Uri.parse(cameraPath).getPath() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path,Uri uri) {}
                            });

                    // CameraUtil resolves the photo from the path or the returned intent; only a
                    // valid photo is serialized and handed to the gallery dialog to save.
                    BECamera becamera = CameraUtil.CameraProcess(getApplicationContext(), cameraPath, intent);
                    if(becamera.isValidPhoto()){
                        imageString = becamera.getSerialPhoto();
                        fotosGalleryDialog.saveFoto(imageString);
                    }
                }
                break;
            // A change made in the detail screen triggers a reload of the assigned items by report
            // key.
            case REQUEST_DETAIL_RUMA:
                if(resultCode==RESULT_OK){
                final String json = new Gson().toJson(new ReporteDiarioRumaBean("",0,Integer.parseInt(repdiaCod),0,"",0,0,0,0,"",olBean.getOcmNum())  );
                WS webService = new WS(this,"POST","repdia/rum", json, this,"RElistRumas");
                break;
            }
        }
    }



    /**
     * Closes the report with a POST whose path carries the key and the order codes with spaces
     * removed; DotEmiCod and OcmNum stay "0" until an existing report or a first save sets them.
     */
    public void finActaEmbarque(){
        WS ws = new WS(this,"POST","repdia/fin/"+repdiaCod+"/"+DotEmiCod.replace(" ","") +"/"+OcmNum.replace(" ",""), null, this,"finActaEmbarque");
    }


    @Override
    public void onResume(){
        super.onResume();try{
            // The adapter is rebuilt over olList on every resume so edits made on other screens
            // show up; any failure here is caught and only printed.
            adapter = new ReporteDiarioRumaAdapter(this,olList,repdiaCodd);
            list_reprum.setAdapter(adapter);
            list_reprum.deferNotifyDataSetChanged();}
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void firmasFinalizar() {
        // Callback from the signature dialog: closing the report needs a confirmation first, and
        // only then is the close request sent.
        final ConfirmDialog confirm=new ConfirmDialog(this,"Está seguro que quiere finalizar el proceso de embarque digital?","warning");
        confirm.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm.dialog.dismiss();
                finActaEmbarque();
            }
        });
    }

}
