/*
 * Shows a form of check boxes, radio buttons and text fields and moves its state to and from a
 * ReporteDiarioActaTab1ToSendBean. SaveData turns each control into a 1/0 flag or a string,
 * serializes the bean with Gson and passes it to the host activity's callJsonService. setData
 * fills the controls back from a bean, but only after onCreateView has bound the views. The save
 * button's visibility depends on the activity's getAcmPrdEst() value and on whether the soft
 * keyboard appears open. The color field cannot be typed into: tapping it opens a
 * SelectOptionDialog, and it keeps the color's name as text and its id as content description.
 */
package pe.elmelix.mineral.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.ReporteDiarioActaTab1ToSendBean;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioActaAlmacenamientoFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private long mLastClickTime = 0;
    /**
     * Host activity, cast in onCreateView; it supplies the identifiers and state used here and
     * receives the JSON body on save.
     */
    ReporteDiarioActasActivity activity;

    Utils utils;
    private EditText et_color;
    CheckBox cb_acceso;
    CheckBox cb_seco;
    CheckBox cb_limpio;

    RadioButton cb_intemperie;
    RadioButton cb_techo;
    RadioButton cb_manta;

    CheckBox cb_cemento;
    CheckBox cb_ripio;
    CheckBox cb_mantav2;
    CheckBox cb_saco;
    CheckBox cb_otro;
    EditText et_otro;

    RadioButton cb_sacov2;
    RadioButton cb_jumbo;

    CheckBox cb_nuevo;
    CheckBox cb_si;
    CheckBox cb_lgt;
    CheckBox cb_fechaprod;
    CheckBox cb_codigoruma;
    CheckBox cb_codigo_hab;
    CheckBox cb_other;
    EditText et_other;
    BottomNavigationView btn_save;
    View clearFocus;

    /**
     * Called from the global layout listener whenever the keyboard looks open.
     */
    public void hideButton() {
        btn_save.setVisibility(View.GONE);
    }

    /**
     * Read once in onCreateView; SaveData copies three identifiers from it, so it must be set
     * before the save button is tapped.
     */
    Olv2Bean cOl;

    /**
     * Only state 1 reveals the button; any other value leaves the current visibility as it is, so
     * a button that setData hid for state 2 stays hidden when the keyboard closes.
     */
    public void showButton() {
        if (activity.getAcmPrdEst() == 1) {
            btn_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh bean on every save from the current control states rather than from the bean
     * last given to setData.
     */
    private void SaveData() {
        ReporteDiarioActaTab1ToSendBean i = new ReporteDiarioActaTab1ToSendBean();
        i.setOcmNum(cOl.getOcmNum());
        i.setOriCod(cOl.getOriCod());
        i.setDotEmiCod(cOl.getDotEmiCod());
        i.setAcmNum(activity.getAcmNum());
        i.setAcmTipCod(activity.getAcmTipCod());
        // Each check box becomes 1 when checked and 0 otherwise.
        i.setAcmAlmAcc(cb_acceso.isChecked() ? 1 : 0);
        i.setAcmAlmZonSec(cb_seco.isChecked() ? 1 : 0);
        i.setAcmAlmZonLim(cb_limpio.isChecked() ? 1 : 0);
        // The listeners in onCreateView keep at most one of these three checked, so at most one of
        // these three flags is 1.
        i.setAcmAlmPrcInt(cb_intemperie.isChecked() ? 1 : 0);
        i.setAcmAlmPrcTec(cb_techo.isChecked() ? 1 : 0);
        i.setAcmAlmPrcMan(cb_manta.isChecked() ? 1 : 0);
        i.setAcmAlmSobCem(cb_cemento.isChecked() ? 1 : 0);
        i.setAcmAlmSobRip(cb_ripio.isChecked() ? 1 : 0);
        i.setAcmAlmSobMan(cb_mantav2.isChecked() ? 1 : 0);
        i.setAcmAlmSobSac(cb_saco.isChecked() ? 1 : 0);
        // The free text is sent only while cb_otro is checked; otherwise an empty string goes out
        // even if et_otro still holds text.
        if (cb_otro.isChecked()) {
            i.setAcmAlmSobOtr(et_otro.getText().toString());

        } else {
            i.setAcmAlmSobOtr("");

        }
        i.setAcmEnvTipSac(cb_sacov2.isChecked() ? 1 : 0);
        i.setAcmEnvTipJum(cb_jumbo.isChecked() ? 1 : 0);
        // The check uses the visible text, but the value sent is the content description, which
        // setData fills with the color id while the text shows its name.
        if (!et_color.getText().toString().isEmpty()) {
            i.setAcmEnvCol(et_color.getContentDescription().toString());

        } else {
            i.setAcmEnvCol("");

        }
        i.setAcmEnvNue(cb_nuevo.isChecked() ? 1 : 0);
        i.setAcmEnvAdc(cb_si.isChecked() ? 1 : 0);
        i.setAcmEnvLgt(cb_lgt.isChecked() ? 1 : 0);
        i.setAcmEnvFehPrd(cb_fechaprod.isChecked() ? 1 : 0);
        i.setAcmEnvRumCod(cb_codigoruma.isChecked() ? 1 : 0);
        i.setAcmEnvCodSan(cb_codigo_hab.isChecked() ? 1 : 0);
        if (cb_other.isChecked()) {
            i.setAcmEnvOtr(et_other.getText().toString());

        } else {
            i.setAcmEnvOtr("");

        }


        // The request body is the JSON of the whole bean, handed to the activity together with the
        // constant 1.
        Gson gson = new Gson();
        String body = gson.toJson(i);
        activity.callJsonService(body, 1);
    }

    /**
     * Turns an EditText into a picker: with no key listener it takes no typing, and clicks or
     * gained focus go to onClickOrFocusToEditTextSelector.
     */
    public void editTextSelector(EditText editText) {
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reporte_diario_acta_detalle_tab_almacenamiento, container, false);
        // getActivity() is cast directly, so hosting this fragment in another activity type throws
        // ClassCastException.
        activity = (ReporteDiarioActasActivity) getActivity();
        final RelativeLayout rl = v.findViewById(R.id.main_content);
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {

                // Example: with a root height of 2000 and a visible frame bottom of 1200,
                // keypadHeight is 800, above 300 (15%), so the button hides; a bottom of 1900
                // gives 100 and calls showButton.
                Rect r = new Rect();
                rl.getWindowVisibleDisplayFrame(r);
                int screenHeight = rl.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("Info", "keypadHeight = " + keypadHeight);

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    hideButton();
                } else {
                    // keyboard is closed
                    showButton();
                }
            }
        });
        cOl = activity.getOlBean();
        utils = new Utils(activity);
        btn_save = v.findViewById(R.id.btn_save);
        et_color = v.findViewById(R.id.et_color);
        cb_acceso = v.findViewById(R.id.cb_acceso);
        cb_seco = v.findViewById(R.id.cb_seco);
        cb_limpio = v.findViewById(R.id.cb_limpio);
        cb_intemperie = v.findViewById(R.id.cb_intemperie);
        cb_techo = v.findViewById(R.id.cb_techo);
        cb_manta = v.findViewById(R.id.cb_manta);
        cb_cemento = v.findViewById(R.id.cb_cemento);

        cb_ripio = v.findViewById(R.id.cb_ripio);
        cb_mantav2 = v.findViewById(R.id.cb_mantav2);
        cb_saco = v.findViewById(R.id.cb_saco);
        cb_otro = v.findViewById(R.id.cb_otro);
        et_otro = v.findViewById(R.id.et_otro);

        cb_sacov2 = v.findViewById(R.id.cb_sacov2);
        cb_jumbo = v.findViewById(R.id.cb_jumbo);
        cb_nuevo = v.findViewById(R.id.cb_nuevo);
        cb_si = v.findViewById(R.id.cb_si);
        cb_lgt = v.findViewById(R.id.cb_lgt);
        cb_fechaprod = v.findViewById(R.id.cb_fechaprod);
        cb_codigoruma = v.findViewById(R.id.cb_codigoruma);
        cb_codigo_hab = v.findViewById(R.id.cb_codigo_hab);
        cb_other = v.findViewById(R.id.cb_other);
        et_other = v.findViewById(R.id.et_other);
        cb_otro.setOnCheckedChangeListener(this);
        cb_other.setOnCheckedChangeListener(this);
        // et_color gets a click listener but no focus listener, so only a tap opens the color
        // dialog; the null key listener blocks typing.
        et_color.setOnClickListener(this);
        et_color.setKeyListener(null);
        et_color.setActivated(false);
        // Checking any of the three placement options unchecks the other two; unchecking changes
        // nothing, so all three can end up unchecked.
        cb_techo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    cb_manta.setChecked(false);
                    cb_intemperie.setChecked(false);
                }


            }
        });
        cb_intemperie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    cb_manta.setChecked(false);
                    cb_techo.setChecked(false);

                }


            }
        });

        cb_manta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    cb_techo.setChecked(false);
                    cb_intemperie.setChecked(false);

                }


            }
        });

        // Checking either of these two options unchecks the other.
        cb_sacov2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    cb_jumbo.setChecked(false);
                }


            }
        });
        cb_jumbo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_sacov2.setChecked(false);
                }


            }
        });
        // Gives focus to this view so that no field starts out focused.
        clearFocus = v.findViewById(R.id.clearFocus);
        clearFocus.requestFocus();
        // Every tap on a navigation item saves; returning false means the item is not displayed as
        // selected.
        btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                SaveData();

                return false;
            }
        });
        // Sets the first visibility before any layout pass has run the keyboard check.
        showButton();
        return v;
    }

    /**
     * Returns "" for null or for the literal text "null" in any letter case, and otherwise returns
     * the value unchanged.
     */
    public String isNullOrEmpty(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("null")) {
                return "";
            } else {
                return value;
            }
        } else {
            return "";
        }
    }

    /**
     * Parameter type for the color list; getColorName looks up the same literal.
     */
    private static final String SPINNER_COLOR_CODE = "COLEMB";

    @Override
    public void onClick(View v) {


        // The switch has only a default branch, so every click is passed to the selector.
        switch (v.getId()) {

            default:
                onClickOrFocusToEditTextSelector(v);
        }

    }

    public void clearFocus() {
        clearFocus.requestFocus();
    }


    /**
     * Only et_color opens a dialog; any other view is ignored.
     */
    void onClickOrFocusToEditTextSelector(View v) {
        if (v.getId() == R.id.et_color) {
            new SelectOptionDialog(getActivity(), SPINNER_COLOR_CODE, (EditText) v, false, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only to gaining focus, not to losing it.
        if (hasFocus) {
            onClickOrFocusToEditTextSelector(v);
        }
    }

    /**
     * Handles both "other" boxes: checking one shows its text field and empties it, and unchecking
     * hides the field but keeps its text, which SaveData then ignores.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.cb_otro) {
            et_otro.setVisibility(b ? View.VISIBLE : View.GONE);
            if (b) {
                et_otro.setText("");
            }
        }
        if (compoundButton.getId() == R.id.cb_other) {
            et_other.setVisibility(b ? View.VISIBLE : View.GONE);
            if (b) {
                et_other.setText("");
            }

        }
    }

    /**
     * Does nothing to the fields when the view is not yet created (cb_acceso null) or when the
     * bean is null.
     */
    public void setData(ReporteDiarioActaTab1ToSendBean i) {
        if (cb_acceso != null) {
            if (i != null) {
                cb_acceso.setChecked(i.getAcmAlmAcc() == 1);
                cb_seco.setChecked(i.getAcmAlmZonSec() == 1);
                cb_limpio.setChecked(i.getAcmAlmZonLim() == 1);
                // Each setChecked fires the exclusivity listeners, so if the bean has several
                // placement flags set to 1, the last one applied (cb_manta) stays checked.
                cb_intemperie.setChecked(i.getAcmAlmPrcInt() == 1);
                cb_techo.setChecked(i.getAcmAlmPrcTec() == 1);
                cb_manta.setChecked(i.getAcmAlmPrcMan() == 1);
                cb_cemento.setChecked(i.getAcmAlmSobCem() == 1);
                cb_ripio.setChecked(i.getAcmAlmSobRip() == 1);
                cb_mantav2.setChecked(i.getAcmAlmSobMan() == 1);
                cb_saco.setChecked(i.getAcmAlmSobSac() == 1);
                // Checking cb_otro runs onCheckedChanged, which empties et_otro, so the text has
                // to be set after the check box, as it is here.
                cb_otro.setChecked(!i.getAcmAlmSobOtr().isEmpty());
                et_otro.setVisibility(i.getAcmAlmSobOtr().isEmpty() ? View.GONE : View.VISIBLE);
                et_otro.setText(i.getAcmAlmSobOtr());
                cb_sacov2.setChecked(i.getAcmEnvTipSac() == 1);
                cb_jumbo.setChecked(i.getAcmEnvTipJum() == 1);
                cb_nuevo.setChecked(i.getAcmEnvNue() == 1);
                cb_si.setChecked(i.getAcmEnvAdc() == 1);
                cb_lgt.setChecked(i.getAcmEnvLgt() == 1);
                cb_fechaprod.setChecked(i.getAcmEnvFehPrd() == 1);
                cb_codigoruma.setChecked(i.getAcmEnvRumCod() == 1);
                cb_codigo_hab.setChecked(i.getAcmEnvCodSan() == 1);
                // The same order applies to cb_other: the check comes first because it empties
                // et_other, and the stored text is set afterward.
                cb_other.setChecked(!i.getAcmEnvOtr().isEmpty());
                et_other.setText(i.getAcmEnvOtr());
                et_other.setVisibility(i.getAcmEnvOtr().isEmpty() ? View.GONE : View.VISIBLE);
                // The text shows the looked-up name and the content description keeps the trimmed
                // id; if the id is not found, the text stays empty and SaveData then sends "" for
                // the color.
                et_color.setText(getColorName(i.getAcmEnvCol().trim()));
                et_color.setContentDescription(i.getAcmEnvCol().trim());


            }
        }
        // With state 2 the button is hidden even after the view is filled. Once the view exists,
        // this check runs whether or not the fields were filled.
        if (btn_save != null && activity.getAcmPrdEst() == 2) {
            btn_save.setVisibility(View.GONE);
        }
    }

    /**
     * Searches the "COLEMB" parameter list in order and returns the name of the first entry whose
     * id equals the argument, or "" when none matches or the list is empty.
     */
    public String getColorName(String id) {
        String nombre = "";
        List<ParametrosBean> data = AppPreferences.getlistByTypeMaster(getActivity(), "COLEMB");
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                nombre = data.get(i).getNombre();
                break;
            }
        }

        return nombre;

    }
}
