/*
 * Shows one editable date-and-time row per RecepMinRecepHoraBean and writes the picked value back
 * into that bean. getView builds a new row each time and stamps the adapter's id onto the bean
 * with setTmpCod. It fills the fields from the bean's stored value, or from today's date when
 * there is none, and wires both fields to Utils pickers. Two text watchers join the date's content
 * description and the time, then save the result with setTmpVal. Both fields are locked when the
 * preferred sample unit's UniMueEta is 01, 02 or 03, or when the current
 * RecepcionMineralesTabRecepFragment has EstEnt == 1.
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
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinRecepHoraBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabRecepFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class RecepcionMinTabRecepTimesAdapter extends BaseAdapter {

    //Context of the fragment
    private Context context;
    //List of data
    public List<RecepMinRecepHoraBean> contV;
    //postion of selected item
    public int positionSelectedItem = -1;
    //reference of the item selected
    public ContenedorVacioBean olSelected;
    //reference of the item selected
    public LinearLayout ll_itemOlSelected;
    //reference of the item selected
    public TextView tv_estOlSelected;
    //reference of the item selected
    public Switch sw_idEstSelected;
    public boolean validar = false;

    private Utils utils;

    private long mLastClickTime = 0;

    private RecepcionMineralesTabRecepFragment fragment;

    //reference to the bean of Unid Muestra
    public RecepMinUnidBean UniMuestra;
    public String id;

    /**
     * Keeps the caller's list itself, so setTmpCod and setTmpVal calls in getView change the beans
     * the caller holds; id_muestra is written into every row's tmpCod as the row is drawn.
     */
    public RecepcionMinTabRecepTimesAdapter(Context context, List<RecepMinRecepHoraBean> dataList, RecepcionMineralesTabRecepFragment fragment, String id_muestra) {
        this.context = context;
        this.contV = dataList;
        this.fragment = fragment;
        this.id = id_muestra;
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
     * Needs ll_itemOlSelected to be set first. Hides the row when the 1000 ms fade-in from alpha 0
     * to 1 starts, then shows it again and resets positionSelectedItem to -1 when it ends;
     * setFillAfter keeps the final alpha.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) { }

            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(anim);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so each call starts from a new row with no old listeners or
        // disabled state left on it.
        convertView = View.inflate(context, R.layout.item_ol_recep_time_acta, null);


        // Read again on every getView, so a change to the stored sample unit takes effect the next
        // time the rows are drawn.
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        //Componentes
        TextInputEditText et_tiempo = convertView.findViewById(R.id.et_tiempo);
        TextInputLayout ti_time = convertView.findViewById(R.id.ti_time);
        TextInputEditText et_fecha = convertView.findViewById(R.id.et_fecha);
        TextInputLayout til_fecha = convertView.findViewById(R.id.ti_fecha);


        // The codes are compared after trimming, so padded values such as " 01" still lock both
        // fields.
        if(UniMuestra.getUniMueEta().trim().equals("01") || UniMuestra.getUniMueEta().trim().equals("02")|| UniMuestra.getUniMueEta().trim().equals("03")){
            et_tiempo.setEnabled(false);
            et_fecha.setEnabled(false);
        }

        //Inicializar fecha y hora si ya existe.
        contV.get(position).setTmpCod("" + id);
        // A time picked here is kept as "MM/dd/yyyy HH:mm", as it is sent; it is read back below as
        // the server's "yyyy-MM-dd HH:mm".
        String val = contV.get(position).getTmpVal();
        // Index 2 is '/' only in the picked "MM/dd/yyyy" form; in the server form it is a digit of
        // the year. Characters 6–10 become the year, 0–2 the month and 3–5 the day, and everything
        // from index 10 (the space and the time) is kept.
        if (val != null && val.length() > 10 && val.charAt(2) == '/') {
            val = val.substring(6, 10) + "-" + val.substring(0, 2) + "-" + val.substring(3, 5) + val.substring(10);
        }
        if (val != null && !val.equals("null") && !val.trim().equals("")){
            // Splits the first ten characters "yyyy-MM-dd" into year, month and day. The field
            // shows them as dd/MM/yyyy, and the content description keeps them as MM/dd/yyyy for
            // the watchers to reuse; the time is everything from index 11.
            ArrayList<String> itemsExamePaletera = new ArrayList<String>(Arrays.asList(val.substring(0,10).split("-")));
            String CalendarFecha = itemsExamePaletera.get(2) + "/" + itemsExamePaletera.get(1) + "/" + itemsExamePaletera.get(0).toString();
            String content = itemsExamePaletera.get(1) + "/" + itemsExamePaletera.get(2) + "/" + itemsExamePaletera.get(0).toString();
            String time = "" + val.substring(11,val.length()) + "";
            String temporary_date = "" + CalendarFecha;
            et_fecha.setText(temporary_date);
            et_fecha.setContentDescription(content);
            et_tiempo.setText(time);
        }else {
            // With no stored value, the time stays empty and shows getTmpCiaDes as its hint.
            // Because the watchers are added later, putting today's date here saves nothing until
            // a time is picked.
            ti_time.setHint("" + contV.get(position).getTmpCiaDes());
            et_fecha.setText("" + Utils.FechaToday());
            et_fecha.setContentDescription("" + Utils.FechaTodayContent());
        }

        // Replaced on every getView; callCalendar relies on this field, so it works only after at
        // least one row has been drawn.
        utils = new Utils(context);
        //Desactivar Edittext
        editTextSelector(et_fecha);
        editTextSelector(et_tiempo);
        //CLICK HORA
        et_tiempo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                utils.getHora(et_tiempo);
            }
        });
        et_tiempo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    utils.getHora(et_tiempo);
                }
            }
        });
        //CLICK FECHA
        et_fecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                utils.getFechaContent(et_fecha);
            }
        });
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    utils.getFechaContent(et_fecha);
                }
            }
        });
        //Guardar fecha y hora en el item cuando ambos campos tienen valor
        //Campo Hora.
        et_tiempo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temporary_value = "";
                if (s.length() > 0){
                    if (et_fecha.getText().toString().trim().length() > 0){
                        // Saves "MM/dd/yyyy HH:mm" from the date's content description and the new
                        // time, which is the form converted back above. If the date field is
                        // blank, nothing is saved.
                        temporary_value = et_fecha.getContentDescription().toString() + " " + s;
                        contV.get(position).setTmpVal(temporary_value);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_fecha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temporary_value = "";
                // Needs the full ten-character date and a non-blank time. It reads the content
                // description at the moment the text changes, not the displayed dd/MM/yyyy text.
                if (s.length() > 9){
                    if (et_tiempo.getText().toString().trim().length() > 0){
                        temporary_value = et_fecha.getContentDescription() + " " + et_tiempo.getText();
                        contV.get(position).setTmpVal(temporary_value);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Tags the row with the bean's TmpNum.
        convertView.setTag(contV.get(position).getTmpNum());

        //Desactivar campos editables si el fragmento actual tiene EstEnt == 1.
        if (context instanceof RecepcionMineralesActivity){
            RecepcionMineralesActivity activity = ((RecepcionMineralesActivity) context);
            if (activity.getCurrentFragment() instanceof RecepcionMineralesTabRecepFragment){
                RecepcionMineralesTabRecepFragment fragment = (RecepcionMineralesTabRecepFragment) activity.getCurrentFragment();
                if (fragment.EstEnt == 1){
                    et_tiempo.setEnabled(false);
                    et_fecha.setEnabled(false);
                }
            }
        }


        return convertView;
    }

    /**
     * Any EditText passed here becomes display-only: typing is blocked and it cannot take focus.
     */
    public void editTextSelector(EditText et) {
        et.setKeyListener(null);
        et.setActivated(false);
        et.setFocusable(false);
        et.clearFocus();
    }

    /**
     * When flagHora is true, the picker is opened with no starting value; when it is false, the
     * field's current text is passed as the starting value.
     */
    public void callCalendar(EditText et, boolean flagHora) {
        if (flagHora) {
            utils.getFechayHorav2(et);
        } else {
            utils.getFechayHorav2(et, et.getText().toString());
        }
    }

}
