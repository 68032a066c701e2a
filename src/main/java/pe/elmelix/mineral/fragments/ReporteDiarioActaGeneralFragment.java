/*
 * Shows and edits the general tab of a daily report acta, reading its codes and saved values from
 * the hosting ReporteDiarioActasActivity and sending edits back to it as JSON. onCreateView binds
 * the fields and makes the two date fields open a Utils picker instead of the keyboard. It also
 * checks the ambient temperature as it is typed and when focus leaves, and hides the save bar
 * while the soft keyboard is open. onActivityCreated then calls setData, so saved values are
 * loaded only once the views exist. Pressing save runs AgregarGeneral, which builds a
 * ReporteDiarioActaTab0ToSendBean and hands its JSON to the activity.
 */
package pe.elmelix.mineral.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab0ToSendBean;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioActaGeneralFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText
            tv_fec_ini,
            tv_fec_fin,
            tv_termometro,
            tv_tem_ambiente,
            tv_logotipo,
            tv_direccion,
            tv_contrato,
            tv_procedencia;
    private BottomNavigationView btn_save;
    View clearFocus;

    Utils utils;
    Intent intent;

    /**
     * Hosting activity, cast in onCreateView; every lookup of codes, states and the OL bean goes
     * through it, so the cast fails unless the host is a ReporteDiarioActasActivity.
     */
    ReporteDiarioActasActivity activity;
    Olv2Bean olBean;

    private long mLastClickTime = 0;

    /**
     * Turns an EditText into a tap target: with a null key listener no text can be typed, and this
     * fragment receives its clicks and focus changes. For both date fields these listeners are
     * replaced a few lines later in onCreateView.
     */
    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
        et.clearFocus();

    }

    /**
     * Opens the Utils date-time picker for obj; for the end date the current start-date text is
     * passed as a second argument, so it carries whatever start was chosen first, or an empty
     * string if none.
     */
    public void callCalendar(EditText obj, boolean inicio) {

        if (inicio)
            utils.getFechayHorav2(obj);
        else
            utils.getFechayHorav2(obj, "" + tv_fec_ini.getText().toString());
    }

    public void hideButton() {
        btn_save.setVisibility(View.GONE);
    }

    /**
     * Shows the save bar only when getAcmPrdEst() is 1; any other value leaves the current
     * visibility untouched, so a bar hidden by the keyboard or by setData stays hidden.
     */
    public void showButton() {
        if (activity.getAcmPrdEst()==1) {
            btn_save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**1) INFLA EL LAYOUT
         * 2) INICIA EL UTILS*/
        View view = inflater.inflate(R.layout.fragment_reporte_diario_acta_detalle_tab_general, container, false);

        /** INICIA LA ACTIVIDAD PADRE*/
        {
            activity = (ReporteDiarioActasActivity) getActivity();
        }

        /** 2) INICIA ELUTILS*/
        utils = new Utils(activity);

        final RelativeLayout rl = view.findViewById(R.id.nsv_general);
        // Runs on every layout pass to tell whether the soft keyboard is open, so the save bar is
        // hidden while the keyboard covers the lower screen.
        rl.getViewTreeObserver().
                addOnGlobalLayoutListener
                        (new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                Rect r = new Rect();
                                rl.getWindowVisibleDisplayFrame(r);
                                int screenHeight = rl.getRootView().getHeight();

                                // r.bottom is the position above soft keypad or device button.
                                // if keypad is shown, the r.bottom is smaller than that before.
                                int keypadHeight = screenHeight - r.bottom;

                                // For example, a root height of 2000 px with r.bottom at 1400
                                // gives a gap of 600, above the 300 threshold, so the bar is
                                // hidden; with r.bottom at 1900 the gap of 100 is below it and
                                // showButton runs.
                                if (keypadHeight > screenHeight * 0.15)
                                { // 0.15 ratio is perhaps enough to determine keypad height.
                                    // keyboard is opened
                                    hideButton();
                                } else {
                                    // keyboard is closed
                                    showButton();
                                }
                            }
                        });

        tv_direccion = view.findViewById(R.id.tv_direccion);

        tv_fec_ini = view.findViewById(R.id.tv_fec_ini);
        tv_fec_fin = view.findViewById(R.id.tv_fec_fin);

        tv_termometro = view.findViewById(R.id.tv_termometro);
        tv_tem_ambiente = view.findViewById(R.id.tv_tem_ambiente);
        tv_logotipo = view.findViewById(R.id.tv_logotipo);
        tv_contrato = view.findViewById(R.id.tv_contrato);
        tv_procedencia = view.findViewById(R.id.tv_procedencia);

        btn_save = view.findViewById(R.id.btn_save);

        // Type 004 acts use the address and procedencia rows. Each row is the grandparent
        // LinearLayout of its field (EditText inside a FrameLayout inside a TextInputLayout), so
        // these casts depend on that exact nesting in the layout.
        if(activity.getAcmTipCod().trim().equals("004")){
            LinearLayout linearLayoutDireccion=(LinearLayout)((TextInputLayout)((FrameLayout)tv_direccion.getParent()).getParent()).getParent();
            linearLayoutDireccion.setVisibility(View.VISIBLE);

            LinearLayout linearLayoutProcedencia=(LinearLayout)((TextInputLayout)((FrameLayout)tv_procedencia.getParent()).getParent()).getParent();
            linearLayoutProcedencia.setVisibility(View.VISIBLE);
        }

        editTextSelector(tv_fec_ini);
        editTextSelector(tv_fec_fin);

        olBean = activity.getOlBean();

        // These listeners replace the ones editTextSelector just set, so taps and focus on the
        // date fields go straight to callCalendar.
        tv_fec_ini.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    callCalendar(tv_fec_ini, true);
            }
        });

        tv_fec_ini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(tv_fec_ini, true);
            }
        });

        tv_fec_fin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    callCalendar(tv_fec_fin, false);
            }
        });

        tv_fec_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(tv_fec_fin, false);
            }
        });

        // Only the btn_guardar item starts a save; returning true marks any selected item as
        // handled.
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_guardar:
                        AgregarGeneral();
                        break;

                }
                return true;
            }
        });

        tv_tem_ambiente.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field is skipped, which also stops the re-entry caused by the
                // setText("") calls below.
                if (s.length() != 0) {

                    // A lone "." cannot be parsed as a number, so it is cleared instead of being
                    // passed to getDouble.
                    if (!s.toString().equals(".")) {
                        double number = getDouble(s.toString());
                        // Values above 100 are rejected at once, e.g. typing "101" clears the
                        // field, while 100 itself is kept.
                        if (number > 100) {
                            Toast.makeText(getActivity(), "La temperatura no puede ser mayor a 100 C", Toast.LENGTH_SHORT).show();
                            tv_tem_ambiente.setText("");
                        } else if (number == 0 && !tv_tem_ambiente.hasFocus()) {
                            Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                            tv_tem_ambiente.setText("");
                        }

                    } else
                        tv_tem_ambiente.setText("");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // While typing, a zero value is allowed as the start of a decimal; it is rejected when
        // the field loses focus.
        tv_tem_ambiente.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = tv_tem_ambiente.getText().toString();
                if (!hasFocus && s.length() != 0 && !s.equals(".") && getDouble(s) == 0) {
                    Toast.makeText(getActivity(), "La temperatura no puede ser 0 C", Toast.LENGTH_SHORT).show();
                    tv_tem_ambiente.setText("");
                }
            }
        });

        // Sets the initial save-bar visibility from getAcmPrdEst.
        showButton();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the activity's stored tab-0 bean into the fields that onCreateView bound.
        if (activity != null)
            setData(activity.getTab0());
    }

    public void clearFocus() {
        if (clearFocus != null) {
            clearFocus.requestFocus();
        }
    }

    /**
     * Collects the tab into a ReporteDiarioActaTab0ToSendBean. The OL codes, acta number and type
     * code come from the activity, and every other value is the current text of a view, with the
     * dates holding whatever the picker wrote. The JSON is logged and passed to callJsonService.
     */
    public void AgregarGeneral() {

        Gson gson = new Gson();

        String DotEmiCod = "" + activity.getAcmTipCod();

        try {
            if (!DotEmiCod.equals(null) && !DotEmiCod.equals("null")) {
                if (DotEmiCod.equals("")) {

                }
            }
        } catch (Exception e) {

        }

        ReporteDiarioActaTab0ToSendBean cReporteDiarioActaTab0ToSendBean = new ReporteDiarioActaTab0ToSendBean();

        cReporteDiarioActaTab0ToSendBean.setDotEmiCod(activity.getOlBean().getDotEmiCod());//OL
        cReporteDiarioActaTab0ToSendBean.setOcmNum(activity.getOlBean().getOcmNum());//OL
        cReporteDiarioActaTab0ToSendBean.setAcmNum(activity.getAcmNum());
        cReporteDiarioActaTab0ToSendBean.setAcmRefCia("" + tv_contrato.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setAcmTipCod("" + activity.getAcmTipCod());
        cReporteDiarioActaTab0ToSendBean.setFehIni("" + tv_fec_ini.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setFehFin("" + tv_fec_fin.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setAcmLgt("" + tv_logotipo.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setTmtCod("" + tv_termometro.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setTmpAmb("" + tv_tem_ambiente.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setAcmLugIns("" +tv_direccion.getText().toString());
        cReporteDiarioActaTab0ToSendBean.setAcmPrcOri("" +tv_procedencia.getText().toString() );

        String json = gson.toJson(cReporteDiarioActaTab0ToSendBean);
        Log.d("Info", json);

        //call to ejecuta envio por tipo codigo "0" correspondo  a ActaGeneral
        activity.callJsonService(json, 0);
    }

    /**
     * Left empty; both date fields end up with the anonymous listeners from onCreateView, which
     * replace this one.
     */
    @Override
    public void onClick(View v) {


    }

    void onClickOrFocusToEditTextSelector(View view) {


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {


    }

    /**
     * Parses the temperature text. A three-character string with the dot at index 2, such as
     * "25.", is read from its first two characters as 25, while "2.5" or "100" is parsed whole.
     */
    private double getDouble(String s) {
        double number;
        if (s.length() == 3) {

            if (s.indexOf(".") == 2) {
                number = Double.parseDouble(s.substring(0, 2));
            } else {
                number = Double.parseDouble(s);
            }
        } else
            number = Double.parseDouble(s);

        return number;
    }

    /**
     * With acta number 0, only the logotipo is prefilled from the OL bean, and only when that
     * value is not empty. Otherwise every field is copied from acta, provided acta and the views
     * exist. The 004 rows are then shown, and for getAcmPrdEst() 2 the save bar is hidden;
     * showButton never shows it again in that state.
     */
    public void setData(ReporteDiarioActaTab0ToSendBean acta) {

        if(activity.getAcmNum()==0){
            if(!activity.getOlBean().getAcmLgt().isEmpty()){
                tv_logotipo.setText(""+activity.getOlBean().getAcmLgt());
            }
        }else{
            if (tv_fec_ini!= null && acta!= null) {

                Log.d("String", acta.toString());

                tv_fec_ini.setText(acta.getFehIni());
                tv_fec_fin.setText(acta.getFehFin());
                tv_termometro.setText(acta.getTmtCod());
                // Setting the temperature runs the TextWatcher while the field has no focus, so a
                // stored value of 0 or one above 100 is cleared here.
                tv_tem_ambiente.setText(acta.getTmpAmb());
                tv_logotipo.setText(acta.getAcmLgt());
                tv_contrato.setText(acta.getAcmRefCia());
                tv_procedencia.setText(acta.getAcmPrcOri());
                tv_direccion.setText(acta.getAcmLugIns());

            }
        }




        if(activity.getAcmTipCod().trim().equals("004")){
            LinearLayout linearLayoutDireccion=(LinearLayout)((TextInputLayout)((FrameLayout)tv_direccion.getParent()).getParent()).getParent();
            linearLayoutDireccion.setVisibility(View.VISIBLE);

            LinearLayout linearLayoutProcedencia=(LinearLayout)((TextInputLayout)((FrameLayout)tv_procedencia.getParent()).getParent()).getParent();
            linearLayoutProcedencia.setVisibility(View.VISIBLE);
        }
        if(activity.getAcmPrdEst()==2){
            btn_save.setVisibility(View.GONE);
        }

    }
}
