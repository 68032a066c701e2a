/*
 * Builds one editable row per RecepMinRecepHoraBean, each pairing a date field and a time field
 * that are filled only by clicking, never by typing. getView first loads the bean's stored value
 * into the two fields. It then attaches watchers that write every later change back into the same
 * bean as "MM/dd/yyyy HH:mm", so the list passed in is where the caller collects the edits. Each
 * displayed bean is also stamped with the adapter's id, and both fields are disabled when the
 * sample unit saved in AppPreferences has state "04".
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinRecepHoraBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabPrecFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class EmbarqueMinTabPrecTimesAdapter extends BaseAdapter {


    private Context context;
    /**
     * Shared with the caller: getView sets TmpCod and its watchers overwrite TmpVal on these
     * beans, so edits land in this list itself.
     */
    public List<RecepMinRecepHoraBean> contV;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;
    private EmbarqueMineralesTabPrecFragment fragment;


    /**
     * -1 means no row is selected; AnimateItemSelected sets it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    private long mLastClickTime = 0;
    /**
     * Assigned only in getView, so callCalendar needs at least one row to have been built first.
     */
    private Utils utils;
    public RecepMinUnidBean UniMuestra;
    public String id;


    public EmbarqueMinTabPrecTimesAdapter(Context context, List<RecepMinRecepHoraBean> contV, EmbarqueMineralesTabPrecFragment fragment, String id) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fades ll_itemOlSelected from fully transparent to opaque over 1000 ms and keeps the end
     * state; the caller must have set ll_itemOlSelected, or the calls on it throw.
     */
    public void AnimateItemSelected() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(alpha);
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view is ignored, so each row gets
        // fresh fields whose listeners are bound to this position only.
        v = View.inflate(context, R.layout.item_ol_recep_time_acta, null);


        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        TextInputEditText et_tiempo = (TextInputEditText) v.findViewById(R.id.et_tiempo);
        TextInputLayout tiTime = (TextInputLayout) v.findViewById(R.id.ti_time);
        TextInputEditText et_fecha = (TextInputEditText) v.findViewById(R.id.et_fecha);
        TextInputLayout tiFecha = (TextInputLayout) v.findViewById(R.id.ti_fecha);

        // State "04" locks the row: the fields still show the stored value but no longer react to
        // clicks.
        if (UniMuestra.getUniMueEta().trim().equals("04")) {
            et_tiempo.setEnabled(false);
            et_fecha.setEnabled(false);
        }


        // Written on each display, so every bean that has been shown carries the id given to the
        // constructor.
        contV.get(position).setTmpCod("" + id);
        // A time picked here is kept as "MM/dd/yyyy HH:mm", as it is sent; it is read back below as
        // the server's "yyyy-MM-dd HH:mm".
        String val = contV.get(position).getTmpVal();
        // A value such as "MM/dd/yyyy HH:mm" has '/' at index 2; the pieces taken are yyyy (6-10),
        // MM (0-2) and dd (3-5), then " HH:mm" from index 10, giving "yyyy-MM-dd HH:mm". A server
        // value has '-' at index 4 and passes unchanged.
        if (val != null && val.length() > 10 && val.charAt(2) == '/') {
            val = val.substring(6, 10) + "-" + val.substring(0, 2) + "-" + val.substring(3, 5) + val.substring(10);
        }
        // The literal text "null" counts as no value, the same as an empty or blank string.
        if (val != null && !val.equals("null") && !val.trim().equals("")) {
            // Stored value starts with a yyyy-MM-dd date; shown as dd/MM/yyyy, kept as MM/dd/yyyy in the content description
            ArrayList<String> myFecha = new ArrayList<>(Arrays.asList(val.substring(0, 10).split("-")));
            String format = myFecha.get(2) + "/" + myFecha.get(1) + "/" + myFecha.get(0).toString();
            String format2 = myFecha.get(1) + "/" + myFecha.get(2) + "/" + myFecha.get(0).toString();
            // Everything after the separator at index 10 is the time, so a stored value must be
            // longer than 10 characters here.
            String hora = "" + val.substring(11, val.length());
            et_fecha.setText("" + format);
            et_fecha.setContentDescription("" + format2);
            et_tiempo.setText("" + hora);
        } else {
            // With no stored value, the hint shows the bean's TmpCiaDes, the date defaults to
            // today and the time stays empty, so nothing is written to the bean until a time is
            // chosen.
            tiTime.setHint("" + contV.get(position).getTmpCiaDes());
            et_fecha.setText("" + Utils.FechaToday());
            et_fecha.setContentDescription("" + Utils.FechaTodayContent());
        }
        utils = new Utils(context);

        // Both fields lose their key listener and focusability; the click listeners set below are
        // how a value gets entered.
        editTextSelector(et_fecha);
        editTextSelector(et_tiempo);


        et_tiempo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Utils receives the field itself, so whatever it writes there reaches the time
                // watcher below.
                utils.getHora(et_tiempo);
            }
        });

        et_tiempo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getHora(et_tiempo);
                }
            }
        });

        et_fecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                utils.getFechaContent(et_fecha);
            }
        });

        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utils.getFechaContent(et_fecha);
                }
            }
        });

        // The watchers are attached after the initial setText calls, so loading the stored value
        // does not fire them and rewrite TmpVal.
        et_tiempo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (et_fecha.getText().toString().trim().length() > 0) {
                        // Joins the date's content description, which holds MM/dd/yyyy, with the
                        // new time; while the date is empty nothing is stored.
                        contV.get(position).setTmpVal(et_fecha.getContentDescription().toString() + " " + s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_fecha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Waits for a full 10-character date and a non-empty time; it reads the content
                // description, so that must already hold the new date in MM/dd/yyyy form when the
                // text changes.
                if (s.length() > 9) {
                    if (et_tiempo.getText().toString().trim().length() > 0) {
                        contV.get(position).setTmpVal(et_fecha.getContentDescription() + " " + et_tiempo.getText());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        v.setTag(contV.get(position).getTmpNum());
        return v;

    }

    /**
     * Blocks typing and focus; the setOnClickListener calls in getView still leave the field
     * clickable.
     */
    public void editTextSelector(EditText editText) {
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * isDate picks which Utils.getFechayHorav2 overload is used; the other path also passes the
     * field's current text.
     */
    public void callCalendar(EditText editText, boolean isDate) {
        if (isDate) {
            utils.getFechayHorav2(editText);
        } else {
            utils.getFechayHorav2(editText, editText.getText().toString());

        }
    }

}
