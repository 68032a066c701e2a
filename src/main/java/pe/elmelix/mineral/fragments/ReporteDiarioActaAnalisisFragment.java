/*
 * Drives a tab where the user picks analysis services, grouped by type code "QM", "MB" and "AD",
 * and an optional sampling plan, then posts the choice as JSON through the host activity.
 * PoblarChecks builds one checkbox per analysis from the activity's list, and
 * addRumaToDeleteAdapter builds a checkbox row per package. The package dialog's save runs
 * filterByPackage, which checks the analyses whose service codes belong to the chosen packages.
 * The two group checkboxes show, hide and bulk-toggle their children, and three radio buttons act
 * as one exclusive group. saveData checks these before it builds and sends the bean.
 */
package pe.elmelix.mineral.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.beans.ActaAnalisisBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.PackageAnalisisBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab2ToSendBean;
import pe.elmelix.mineral.beans.SubItemTab2Bean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.utils.Utils;

/**
 * Host listeners serve the date fields that editTextSelector wires up.
 */
public class ReporteDiarioActaAnalisisFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {

    ReporteDiarioActasActivity activity;
    LinearLayout lv_fisico_quimico;
    LinearLayout lv_microbiologico;
    LinearLayout lv_adicional;
    CheckBox cb_microbiologia;
    CheckBox cb_fisicoquimico;
    Utils utils;
    String paquetes = "";
    /**
     * Holds the chosen analyses' type codes, each with a leading comma, for example ",MB,QM";
     * filterByPackage rebuilds it on every package save.
     */
    String valores = "";
    private EditText tv_precinto;

    public String getPrecinto() {
        return tv_precinto.getText().toString();
    }

    /**
     * A null key listener stops typing, so the field only answers clicks and focus, which route to
     * the date picker in onClickOrFocusToEditTextSelector.
     */
    public void editTextSelector(EditText ed) {
        ed.setOnClickListener(this);
        ed.setOnFocusChangeListener(this);
        ed.setKeyListener(null);
        ed.setActivated(false);
        ed.clearFocus();
    }

    /**
     * Time of the last accepted date-field tap, used for a one-second debounce shared by both date
     * fields.
     */
    private long mLastClickTime = 0;
    Dialog pickPackage;
    /**
     * Package beans, in the same order as childDeleteList and checkList, which
     * addRumaToDeleteAdapter builds from this list by index; beginToSearch relies on that order.
     */
    List<PackageAnalisisBean> pckList;
    /**
     * One checkbox per analysis, each tagged with its ActaAnalisisBean and listed across all type
     * groups; saveData sends every checked one.
     */
    ArrayList<View> childList;
    ArrayList<View> checkList;
    ArrayList<CheckBox> MBList;
    ArrayList<CheckBox> QMList;
    View clearFocus;
    TextView spinner_package;
    String list_mb = "";
    String list_fq = "";
    Olv2Bean cOl;
    BottomNavigationView btn_save;

    /**
     * Refills the dialog with the package rows whose description holds the search text as a
     * case-sensitive substring, or with every row when the text is empty. Rows are removed first
     * because a view can sit in only one parent at a time.
     */
    private void beginToSearch() {
        if (container_package_dialog != null)
            container_package_dialog.removeAllViews();
        if (search_text != null) {
            if (search_text.getText().toString().isEmpty()) {
                for (int i = 0; i < childDeleteList.size(); i++) {
                    container_package_dialog.addView(childDeleteList.get(i));
                }
            } else {
                for (int i = 0; i < childDeleteList.size(); i++) {
                    if (pckList.get(i).getPrdPqtDes().indexOf(search_text.getText().toString()) > -1) {
                        container_package_dialog.addView(childDeleteList.get(i));
                    }
                }
            }

        }
    }

    LinearLayout container_package_dialog;
    EditText search_text;
    ImageView clickToSearch;

    /**
     * Applies the packages checked in the dialog. Checked packages give comma-joined descriptions
     * for the label and comma-joined service codes, and the last checked package with a plan value
     * other than empty or "null" sets planMue.
     */
    public void filterByPackage() {
        String paquetes = "";
        String servicios = "";
        String planMue = "";
        for (int i = 0; i < checkList.size(); i++) {
            PackageAnalisisBean cPack = (PackageAnalisisBean) checkList.get(i).getTag();
            if (((CheckBox) checkList.get(i)).isChecked()) {
                if (!cPack.getPlnMueMB().isEmpty() && !cPack.getPlnMueMB().equals("null")) {
                    planMue = cPack.getPlnMueMB().toString();
                }
                if (paquetes.isEmpty()) {
                    paquetes = cPack.getPrdPqtDes();
                } else {
                    paquetes = paquetes + "," + cPack.getPrdPqtDes();
                }

                if (servicios.isEmpty()) {
                    servicios = cPack.getSrvCod();
                } else {
                    servicios = servicios + "," + cPack.getSrvCod();
                }
            }
        }
        // With nothing checked, the label falls back to the same "Seleccione " text that
        // PoblarChecks sets.
        spinner_package.setText(paquetes.isEmpty() ? "Seleccione " : paquetes);
        valores = "";
        for (int i = 0; i < childList.size(); i++) {
            ActaAnalisisBean cAnal = (ActaAnalisisBean) childList.get(i).getTag();
            // Both sides are wrapped in commas so that only whole codes match: with servicios
            // "12,3" the text is ",12,3,", so ",3," matches but ",1," does not.
            if (("," + servicios + ",").indexOf("," + cAnal.getSrvCod() + ",") > -1) {
                valores = valores + "," + cAnal.getSrvTipCod();
            }
        }

        // Setting a group checkbox fires its listener, which checks or clears every child of that
        // group, and nothing fires when the state is unchanged. The loop below runs after this so
        // each child ends up matching the packages and not the bulk toggle.
        cb_microbiologia.setChecked((valores.indexOf("MB") > -1) ? true : false);
        cb_fisicoquimico.setChecked((valores.indexOf("QM") > -1) ? true : false);
        for (int i = 0; i < childList.size(); i++) {
            ActaAnalisisBean cAnal = (ActaAnalisisBean) childList.get(i).getTag();
            ((CheckBox) childList.get(i)).setChecked((("," + servicios + ",").indexOf("," + cAnal.getSrvCod() + ",") > -1) ? true : false);
        }
        // Plan codes map to the three radio buttons as in setData: N1, N5 and N9 when
        // getOcmTipCod() is 1, else N1, N3 and N5. This runs after cb_microbiologia is set because
        // clearing that box clears the radios.
        if (cOl.getOcmTipCod() == 1) {
            if (planMue.trim().equals("N1")) {
                opt1.setChecked(true);
            } else if (planMue.trim().equals("N5")) {
                opt2.setChecked(true);
            } else if (planMue.trim().equals("N9")) {
                opt3.setChecked(true);
            }
        } else {
            if (planMue.trim().equals("N1")) {
                opt1.setChecked(true);
            } else if (planMue.trim().equals("N3")) {
                opt2.setChecked(true);
            } else if (planMue.trim().equals("N5")) {
                opt3.setChecked(true);
            }
        }
        // The dialog is only dismissed and not discarded, so its rows and their check states stay
        // for the next opening.
        if (pickPackage != null)
            pickPackage.dismiss();

    }

    /**
     * Builds the full-screen package dialog once and reuses it. Cancel discards it, so the next
     * call builds a fresh dialog and attaches childDeleteList's rows to the new container.
     */
    public void showPackageDialog() {

        if (pickPackage == null) {
            pickPackage = new Dialog(getActivity(), R.style.full_screen_dialog);
            pickPackage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pickPackage.setCancelable(false);
            pickPackage.setContentView(R.layout.dialog_package_acta);

            container_package_dialog = pickPackage.findViewById(R.id.containerPackage);
            for (int i = 0; i < childDeleteList.size(); i++) {
                container_package_dialog.addView(childDeleteList.get(i));
            }
            search_text = pickPackage.findViewById(R.id.search_text);
            clickToSearch = pickPackage.findViewById(R.id.clickToSearch);
            clickToSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginToSearch();
                }
            });

            LinearLayout btnSave = pickPackage.findViewById(R.id.btn_save);
            LinearLayout btnCancel = pickPackage.findViewById(R.id.btn_cancel);
            btnSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    filterByPackage();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (pickPackage != null) {
                        pickPackage.dismiss();
                        // Detaches the shared rows so a later dialog can add them again, since a
                        // view that still has a parent cannot be added elsewhere. Checkbox states
                        // set before cancelling stay on those rows.
                        container_package_dialog.removeAllViews();
                        pickPackage = null;
                    }

                }
            });
            pickPackage.show();

        } else {
            pickPackage.show();
        }

    }

    List<View> childDeleteList;

    /**
     * Rebuilds the package rows and their checkboxes from pckList. When pckList is null, both
     * lists keep their old contents.
     */
    public void addRumaToDeleteAdapter() { // RUMA PARA ELEGIR EL PAQUETE

        if (pckList != null) {
            childDeleteList.clear();
            checkList.clear();
            for (int i = 0; i < pckList.size(); i++) {
                addDeleteView(pckList.get(i));
            }

        }
    }

    /**
     * Tags both the row and its checkbox with the bean: beginToSearch's order follows the row
     * list, and filterByPackage reads the tag from checkList. A null bean still adds a row, just
     * with no label.
     */
    public View addDeleteView(PackageAnalisisBean pcgBean) {
        View child = View.inflate(activity, R.layout.item_pckg_acta, null);
        TextView txt = child.findViewById(R.id.tv_des_pckg);
        CheckBox checkBox = child.findViewById(R.id.ib_check);
        if (pcgBean != null) {
            txt.setText(pcgBean.getPrdPqtDes());
        }
        child.setTag(pcgBean);
        checkBox.setTag(pcgBean);
        checkList.add(checkBox);
        childDeleteList.add(child);
        return child;
    }

    /**
     * Type 0 sets every "QM" child and type 1 every "MB" child to the given state; any other value
     * does nothing, and "AD" children are never touched.
     */
    public void ToogleChildren(int typeProd, boolean isChecked) {

        if (typeProd == 0) {
            for (int index = 0; index < QMList.size(); index++) {
                QMList.get(index).setChecked(isChecked);
            }
        }
        if (typeProd == 1) {
            for (int index = 0; index < MBList.size(); index++) {
                MBList.get(index).setChecked(isChecked);
            }
        }
    }

    // Returns true when no analysis of the given type is checked
    public boolean OnCheckChange(int typeProd) {
        // Builds text such as ",0,1,0" and looks for a "1", so an empty group also returns true.
        // Any type other than 0 or 1 returns false.
        String Valores = "";
        if (typeProd == 0) {
            for (int index = 0; index < QMList.size(); index++) {
                Valores += "," + ((QMList.get(index).isChecked()) ? 1 : 0);
            }
            return ((Valores.indexOf("1") == -1) ? true : false);
        }
        if (typeProd == 1) {
            for (int index = 0; index < MBList.size(); index++) {
                Valores += "," + ((MBList.get(index).isChecked()) ? 1 : 0);
            }
            return Valores.indexOf("1") == -1 ? true : false;
        }
        return false;
    }

    RadioButton opt1;
    RadioButton opt2;
    RadioButton opt3;

    /**
     * Clears and rebuilds the analysis checkboxes from activity.getItemAnalisis(), grouping them
     * by type code, and resets the package label and both group lists.
     */
    public void PoblarChecks() {
        if (childList != null) {
            childList.clear();
        } else {
            childList = new ArrayList<>();
        }

        if (lv_fisico_quimico != null) {
            lv_fisico_quimico.removeAllViews();
        }
        if (lv_adicional != null) {
            lv_adicional.removeAllViews();
        }
        if (lv_microbiologico != null) {
            lv_microbiologico.removeAllViews();
        }
        List<ActaAnalisisBean> Acta = activity.getItemAnalisis();
        if (spinner_package != null) {
            spinner_package.setText("Seleccione ");
        }
        MBList.clear();
        QMList.clear();
        list_mb = "";
        list_fq = "";
        if (Acta != null) {
            for (int i = 0; i < Acta.size(); i++) {

                View v = View.inflate(getActivity(), R.layout.item_acta_analisis, null);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.item_analisis_check);
                checkBox.setTag(Acta.get(i));

                checkBox.setText(Acta.get(i).getSrvDes());
                // Saved selections are only restored when getAcmNum() is above zero; otherwise
                // every checkbox starts clear.
                if (activity.getAcmNum() > 0) {
                    checkBox.setChecked(Acta.get(i).getSrvSel() == 1 ? true : false);
                }
                // "AD" rows go into the additional layout but into neither group list. A row with
                // any other type code gets no layout at all, yet still joins childList and can be
                // sent.
                if (Acta.get(i).getSrvTipCod().equals("QM")) {
                    list_fq += "," + Acta.get(i).getSrvCod();
                    lv_fisico_quimico.addView(v);
                    QMList.add(checkBox);
                } else if (Acta.get(i).getSrvTipCod().equals("MB")) {
                    list_mb += "," + Acta.get(i).getSrvCod();
                    lv_microbiologico.addView(v);
                    MBList.add(checkBox);
                } else if (Acta.get(i).getSrvTipCod().equals("AD")) {
                    lv_adicional.addView(v);
                }
                childList.add(checkBox);
            }
        }
    }

    /**
     * Refreshes the package list, then both sets of checkboxes, each read from the activity.
     */
    public void getPckList() {
        this.pckList = activity.getItemPaquete();
        PoblarChecks();
        addRumaToDeleteAdapter();
    }

    /**
     * Checks run in this order and stop at the first failure with an error dialog: a plan is
     * chosen if microbiology is on, at least one "MB" analysis is checked, and at least one "QM"
     * analysis is checked if the physico-chemical box is on.
     */
    public void saveData() {

        if (cb_microbiologia.isChecked()) {
            if (!opt1.isChecked() && !opt2.isChecked() && !opt3.isChecked()) {
                new MsgDialog(this.getActivity(), "error", "Debe elegir el Plan de Muestreo", false);
                return;
            }
            if (OnCheckChange(1)) {
                new MsgDialog(getActivity(), "error", "Debe elegir algún Analísis Microbiológico", false);
                return;
            }
        }
        if (cb_fisicoquimico.isChecked()) {
            if (OnCheckChange(0)) {
                new MsgDialog(getActivity(), "error", "Debe elegir algún Analísis Físico-Químico", false);
                return;
            }
        }
        ReporteDiarioActaTab2ToSendBean bean = new ReporteDiarioActaTab2ToSendBean();
        bean.setOcmNum(cOl.getOcmNum());
        bean.setOriCod(cOl.getOriCod());
        bean.setDotEmiCod(cOl.getDotEmiCod());
        bean.setAcmNum(activity.getAcmNum());
        bean.setAcmTipCod(activity.getAcmTipCod());

        List<SubItemTab2Bean> cLst = new ArrayList<SubItemTab2Bean>();
        ActaAnalisisBean act;
        // Every checked analysis is sent, "AD" ones included, whether or not its group box is
        // checked.
        for (int i = 0; i < childList.size(); i++) {
            if (((CheckBox)childList.get(i)).isChecked()) {
                act = (ActaAnalisisBean) childList.get(i).getTag();
                cLst.add(new SubItemTab2Bean(act.getSrvCod(), act.getSrvTipCod(), act.getPrdPqtCod()));

            }
        }
        bean.setAcmMbInd(cb_microbiologia.isChecked() ? 1 : 0);
        bean.setAcmQmInd(cb_fisicoquimico.isChecked() ? 1 : 0);
        bean.setLstAcmSrvPrd(cLst);

        // The sent plan is the checked radio's own label text; the radios exclude one another, so
        // at most one branch applies. The activity is given the same value.
        if (cb_microbiologia.isChecked()) {
            if (opt1.isChecked()) {
                bean.setAcmPlaMue(opt1.getText().toString());
            }
            if (opt2.isChecked()) {
                bean.setAcmPlaMue(opt2.getText().toString());
            }
            if (opt3.isChecked()) {
                bean.setAcmPlaMue(opt3.getText().toString());
            }
            activity.setAcmPlaMue(bean.getAcmPlaMue());
        } else {
            bean.setAcmPlaMue("");
            activity.setAcmPlaMue("");
        }
        Gson g = new Gson();
        // Sends the serialized bean with code 2.
        activity.callJsonService(g.toJson(bean), 2);

    }

    public void hideButton(){
        btn_save.setVisibility(View.GONE);
    }

    public void showButton(){
        // The save bar only shows when getAcmPrdEst() is 1.
        if(activity.getAcmPrdEst() == 1){
            btn_save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists are created here, before any listener can reach them, since PoblarChecks and
        // addRumaToDeleteAdapter clear them without a null check.
        View v = inflater.inflate(R.layout.fragment_reporte_diario_acta_detalle_tab_analisis_v2, container, false);
        activity =
                (ReporteDiarioActasActivity) this.getActivity();
        cOl = activity.getOlBean();
        checkList = new ArrayList<>();
        childDeleteList = new ArrayList<>();
        MBList = new ArrayList<>();
        QMList = new ArrayList<>();


        btn_save = v.findViewById(R.id.btn_save);
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                saveData();
                // Returning false leaves the item unselected in the bottom bar, so it only works
                // as a button.
                return false;
            }
        });
        spinner_package = v.findViewById(R.id.spinner_package);
        spinner_package.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPackageDialog();
            }
        });

        opt1 = (RadioButton) v.findViewById(R.id.cb_plan_opt1);
        opt2 = (RadioButton) v.findViewById(R.id.cb_plan_opt2);
        opt3 = (RadioButton) v.findViewById(R.id.cb_plan_opt3);

        lv_fisico_quimico = (LinearLayout) v.findViewById(R.id.lv_fisico_quimico);
        lv_microbiologico = (LinearLayout) v.findViewById(R.id.lv_microbiologico);
        lv_adicional = (LinearLayout) v.findViewById(R.id.lv_adicional);
        cb_fisicoquimico = (CheckBox) v.findViewById(R.id.cb_fisicoquimico);
        cb_microbiologia = (CheckBox) v.findViewById(R.id.cb_microbiologia);
        // When getOcmTipCod() is 1, the second and third options read N5 and N9; otherwise they
        // keep their layout text.
        if (cOl.getOcmTipCod() == 1) {
            opt2.setText("N5");
            opt3.setText("N9");
        }

        // The three radio buttons share a RelativeLayout parent rather than a group that enforces
        // choice, so each listener clears the other two. Clearing a button calls its listener with
        // false, which does nothing, so the calls do not repeat.
        opt1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    opt2.setChecked(false);
                    opt3.setChecked(false);
                }
            }
        });
        opt2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    opt1.setChecked(false);
                    opt3.setChecked(false);
                }
            }
        });
        opt3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    opt1.setChecked(false);
                    opt2.setChecked(false);
                }
            }
        });

        //CHECKBOX EVENT FISICO QUIMICO
        cb_fisicoquimico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                            ToogleChildren(0, isChecked);
                                                            lv_fisico_quimico.setVisibility((isChecked ? View.VISIBLE : View.GONE));
                                                        }
                                                    }
        );

        //CHECKBOX EVENT MICROBIOLOGIA
        cb_microbiologia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                            ToogleChildren(1, isChecked);
                                                            lv_microbiologico.setVisibility((isChecked ? View.VISIBLE : View.GONE));
                                                            ((RelativeLayout) opt1.getParent()).setVisibility((isChecked ? View.VISIBLE : View.GONE));
                                                            opt1.setEnabled(isChecked);
                                                            opt2.setEnabled(isChecked);
                                                            opt3.setEnabled(isChecked);
                                                            if (!isChecked) {
                                                                opt1.setChecked(false);
                                                                opt2.setChecked(false);
                                                                opt3.setChecked(false);
                                                            }
                                                        }
                                                    }
        );

        childList = new ArrayList<>();
        utils = new Utils(activity);
        showButton();
        return v;
    }

    public String isNullOrEmpty(String var) {
        // Gives "" for null or for the text "null" in any case; otherwise gives the input.
        return (var != null) ? var.equalsIgnoreCase("null") ? "" : var : "";
    }

    @Override
    public void onClick(View v) {
        // Both date cases fall through and break, so every click goes on to the shared handler
        // below.
        switch (v.getId()) {
            case R.id.tv_fec_ini:
            case R.id.tv_fec_fin:
                break;
        }
        onClickOrFocusToEditTextSelector(v);
    }

    public void clearFocus() {
        if (clearFocus != null) {
            clearFocus.requestFocus();
        }
    }

    /**
     * Each date field opens the picker at most once per second; the second argument is false for
     * the start field and true for the end field.
     */
    void onClickOrFocusToEditTextSelector(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_fec_ini: {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) v, false);
                    break;
                }
                case R.id.tv_fec_fin:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    utils.getFechayHora((EditText) v, true);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the picker, so losing focus does not start it a second time.
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }

    }

    /**
     * Restores the tab from saved data. The plan area and both group boxes follow
     * activity.getTab2(), not the bean, and checking the boxes fires their listeners, which toggle
     * children and may clear the radios.
     */
    public void setData(ReporteDiarioActaTab2ToSendBean bean, ReporteDiarioActasActivity activity) {

        if (activity.getTab2() != null && activity.getTab2().getAcmMbInd() == 1) {

            ((RelativeLayout) opt1.getParent()).setVisibility(View.VISIBLE);
            opt1.setEnabled(true);
            opt2.setEnabled(true);
            opt3.setEnabled(true);
        } else {
            ((RelativeLayout) opt1.getParent()).setVisibility(View.GONE);
            opt1.setEnabled(false);
            opt1.setChecked(false);
            opt2.setEnabled(false);
            opt2.setChecked(false);
            opt3.setEnabled(false);
            opt3.setChecked(false);
        }

        cb_fisicoquimico.setChecked(activity.getTab2() != null && activity.getTab2().getAcmQmInd() == 1);
        cb_microbiologia.setChecked(activity.getTab2() != null && activity.getTab2().getAcmMbInd() == 1);

        // The plan is restored after the group boxes are set, so clearing microbiology cannot wipe
        // it. The activity and cOl are only refreshed inside this branch.
        if (bean != null) {
            if (opt1 != null && opt2 != null && opt3 != null) {
                this.activity = activity;
                cOl = activity.getOlBean();
                if (cOl.getOcmTipCod() == 1) {
                    if (bean.getAcmPlaMue().equals("N1")) {
                        opt1.setChecked(true);
                    }
                    if (bean.getAcmPlaMue().equals("N5")) {
                        opt2.setChecked(true);
                    }
                    if (bean.getAcmPlaMue().equals("N9")) {
                        opt3.setChecked(true);
                    }
                } else {
                    if (bean.getAcmPlaMue().equals("N1")) {
                        opt1.setChecked(true);
                    }
                    if (bean.getAcmPlaMue().equals("N3")) {
                        opt2.setChecked(true);
                    }
                    if (bean.getAcmPlaMue().equals("N5")) {
                        opt3.setChecked(true);
                    }
                }


            }
        }

        // Discards the cached dialog after detaching its rows, so the next opening rebuilds it
        // from the current package rows.
        if (pickPackage != null) {

            container_package_dialog.removeAllViews();
            container_package_dialog = null;
            pickPackage = null;
        }
        activity.LoadServiceTab2();

        // A getAcmPrdEst() of 2 hides the save bar here, even if showButton made it visible.
        if (activity.getAcmPrdEst() == 2) {
            btn_save.setVisibility(View.GONE);
        }


    }



}
