/*
 * Shows the general tab of one ruma in a daily report, filled from the cReporteDiarioRuma and
 * repdiaBean held by the hosting ReporteDiarioRumasDetalleActivity. onCreateView binds and fills
 * the views and leaves both dates disabled. It keeps the precinto editable as digits only unless
 * the report state is 3, and the activity reads the typed value back through getPrecinto. Clicks
 * and focus on the date fields go to one handler that opens a Utils picker, throttled by a shared
 * timestamp.
 */
package pe.elmelix.mineral.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioRumasDetalleActivity;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioRumaDetalleGeneralFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView tv_num_ruma, tv_saldo;
    private EditText tv_precinto, tv_fec_ini, tv_fec_fin;
    View clearFocus;
    Utils utils;
    ReporteDiarioRumasDetalleActivity activity;
    /**
     * Time of the last accepted date tap, from SystemClock.elapsedRealtime(); both date fields
     * share it.
     */
    private long mLastClickTime = 0;

    public String getPrecinto(){
        return tv_precinto.getText().toString();
    }

    public void editTextSelector(EditText et) {
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.setKeyListener(null);
        et.setActivated(false);
        et.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detalle_ruma_reporte_diario_tab_general, container, false);
        /** INICIA LA ACTIVIDAD PADRE*/
        activity = (ReporteDiarioRumasDetalleActivity) getActivity();

        /** 2) INICIA ELUTILS*/
        utils = new Utils(activity);

        clearFocus = view.findViewById(R.id.clearFocus);

        {
            tv_fec_ini = view.findViewById(R.id.tv_fec_ini);
            tv_fec_fin = view.findViewById(R.id.tv_fec_fin);
            tv_precinto = view.findViewById(R.id.tv_precinto);
            tv_saldo = view.findViewById(R.id.tv_saldo);
            tv_num_ruma = view.findViewById(R.id.tv_num_ruma);
        }

        // Without a ruma the views keep the values from the layout.
        if (activity.cReporteDiarioRuma != null) {

            tv_num_ruma.setText("Ruma : " + activity.cReporteDiarioRuma.getRumDes());
            tv_saldo.setText("" + activity.cReporteDiarioRuma.getSalAnt());
            tv_fec_ini.setText(isNullOrEmpty(activity.cReporteDiarioRuma.getFehTrnIni()));
            tv_fec_fin.setText(isNullOrEmpty(activity.cReporteDiarioRuma.getFehTrnFin()));
            tv_precinto.setText(activity.cReporteDiarioRuma.getSacPtrCod());
        }

        {
            // Digits only: neither a sign nor a decimal point can be typed.
            tv_precinto.setKeyListener(DigitsKeyListener.getInstance(false, false));

            tv_fec_fin.setEnabled(false);
            tv_fec_ini.setEnabled(false);


            // Report state 3 locks the precinto; any other state leaves it editable.
            if(activity.repdiaBean.getRepDiaEst()==3){
                tv_precinto.setEnabled(false);

            }else{
                tv_precinto.setEnabled(true);
            }


        }

        return view;
    }

    /**
     * Maps null and the text "null" in any letter case to an empty string, so a missing date shows
     * as a blank field; e.g. "NULL" gives "", and any other value is returned unchanged.
     */
    public String isNullOrEmpty(String word) {
        if (word != null) {
            if (word.equalsIgnoreCase("null"))
                return "";
            else
                return word;
        } else
            return "";
    }

    @Override
    public void onClick(View v) {
        v.getId();
        onClickOrFocusToEditTextSelector(v);
    }

    public void clearFocus() {
        clearFocus.requestFocus();
    }

    /**
     * Opens the picker for the tapped date field, passing false for the start and true for the
     * end. A tap within 1000 ms of the last accepted one is dropped on either field: after an
     * accepted tap at 5000 ms, one at 5600 ms is ignored and one at 6100 ms opens the picker.
     */
    void onClickOrFocusToEditTextSelector(View view) {

        if (view != null) {
            switch (view.getId()) {

                case R.id.tv_fec_ini:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) view, false);
                    break;
                case R.id.tv_fec_fin:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) view, true);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only gaining focus opens the picker; losing it does nothing.
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }

    }

}
