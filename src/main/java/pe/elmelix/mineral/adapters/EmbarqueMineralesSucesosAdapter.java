/*
 * Binds each EmbMinSucesosBean in `contV` to a row of editable fields: name, date-time and
 * comment, plus a state checkbox. Every edit is written straight back into the bean, so the list
 * itself holds the current form state for the host activity to read. Stored dates use a
 * dash-separated year-month-day part, a "T" and the time. The field displays them as
 * day/month/year and a space, and converts them back when the text is exactly 16 characters.
 * Delete and photo actions call into an EmbarqueMineralesSucRel host when the context is one. Rows
 * are inflated fresh on each getView.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.EmbarqueMineralesSucRel;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.EmbMinSucesosBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class EmbarqueMineralesSucesosAdapter extends BaseAdapter {


    /**
     * Public and edited in place by the row listeners; callers read the edited beans from this
     * same list.
     */
    public List<EmbMinSucesosBean> contV;
    private RecepcionMineralesTabMuestFragment fragment;
    private Context context;
    /**
     * -1 means no row is selected; AnimateItemSelected resets it to -1 when the fade finishes.
     */
    public int positionSelectedItem = -1;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;
    public RecepcionMineralesOLBean olBean;
    public RecepMinUnidBean UniMuestra;
    public boolean validar = false;
    int dato;
    private Utils utils;

    public EmbarqueMineralesSucesosAdapter(Context context, List<EmbMinSucesosBean> contV) {
        this.context = context;
        this.contV = contV;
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
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms, and setFillAfter keeps the
     * final opacity. ll_itemOlSelected is never assigned in this class, so a caller must set it
     * before calling, or startAnimation fails on null.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);//1 second
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The row is hidden as the fade begins and shown again in onAnimationEnd.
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
        ll_itemOlSelected.startAnimation(anim);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = View.inflate(context, R.layout.item_ol_tarea, null);
        // UniMuestra, utils and olBean are shared fields reset on every row bound, so later
        // handlers see whatever the most recent getView loaded.
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        final TextInputEditText et_precinto = (TextInputEditText) v.findViewById(R.id.et_precinto);
        final TextInputEditText et_peso = (TextInputEditText) v.findViewById(R.id.et_peso);
        final TextInputEditText et_fecha = (TextInputEditText) v.findViewById(R.id.et_fecha);
        final TextInputLayout til_pre = (TextInputLayout) v.findViewById(R.id.ti_precinto);
        final TextInputLayout til_peso = (TextInputLayout) v.findViewById(R.id.ti_peso);
        final TextInputLayout til_fecha = (TextInputLayout) v.findViewById(R.id.ti_fecha);
        final LinearLayout ll_obs = (LinearLayout) v.findViewById(R.id.ll_obs);
        final TextInputEditText et_obs = (TextInputEditText) v.findViewById(R.id.et_obs);
        final FloatingActionButton btnDelete = (FloatingActionButton) v.findViewById(R.id.btn_delete);
        final FloatingActionButton btnCamara = (FloatingActionButton) v.findViewById(R.id.btn_camara);
        final FloatingActionButton btnAdd = (FloatingActionButton) v.findViewById(R.id.btn_add);
        final TextView tv_tipoMue = (TextView) v.findViewById(R.id.tv_tipo_mue);
        final CheckBox cb_item=(CheckBox) v.findViewById(R.id.cb_item);


        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);

        // Datos

        ll_obs.setVisibility(View.VISIBLE);

        // Only valida == 0 locks the row: delete is hidden and the name field is disabled and
        // tinted white. Any other value leaves both usable.
        if (contV.get(position).getValida() == 0) {
            btnDelete.setVisibility(View.GONE);
            et_precinto.setEnabled(false);
            et_precinto.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        et_precinto.setText(contV.get(position).getSucNom());

        // A date stored as the text "null" or as an empty string goes to the else branch, which
        // fills in the current date-time.
        if(!contV.get(position).getSucFeh().trim().equals("null") && contV.get(position).getSucFeh().toString().length() != 0){

            // The stored value must have a dash-separated 10-character date and the time starting
            // at index 11. Anything shorter, or with fewer than three parts, throws here; the
            // error is printed and the field stays empty.
            try {
                String month,day,year;


                List<String> fechaX = Arrays.asList(contV.get(position).getSucFeh().substring(0,10).split("-"));
                ArrayList<String > arreglo = new ArrayList<>(fechaX);
                // The split gives [year, month, day], so parts 2/1/0 produce day/month/year for
                // display.
                String fechaArreglo = arreglo.get(2)+"/"+arreglo.get(1)+"/"+arreglo.get(0).toString();
                day = arreglo.get(0).toString();
                month = arreglo.get(1).toString();
                year =   arreglo.get(2).toString();
                String hora =""+contV.get(position).getSucFeh().substring(11,contV.get(position).getSucFeh().length());
                et_fecha.setText(fechaArreglo+" "+hora);

            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            et_fecha.setText(""+ Utils.FechaHoraSucesos());
            String fechaHoraDefalt = Utils.FechaHoraSucesos();

            // The current date-time text is expected with '/' separators in its first 10
            // characters and the time from index 11. The parts are reversed with '-' to build the
            // stored form.
            List<String> fechaX = Arrays.asList(fechaHoraDefalt.substring(0,10).split("/"));
            ArrayList<String > arreglo = new ArrayList<>(fechaX);
            String fechaSql = arreglo.get(2)+"-"+arreglo.get(1)+"-"+arreglo.get(0).toString();
            String fechaArreglo = arreglo.get(0)+"/"+arreglo.get(1)+"/"+arreglo.get(2).toString();
            String hora =""+fechaHoraDefalt.substring(11,fechaHoraDefalt.length());
            // Writing the default back means a row the user never touches still carries a date
            // when the list is read.
            contV.get(position).setSucFeh(fechaSql+"T"+hora);
            et_fecha.setText(fechaArreglo+" "+hora);
        }

        // The literal text "null" is shown as an empty comment field.
        if(contV.get(position).getSucCom().trim().equals("null")){
            et_obs.setText(""+"");
        }else{
            et_obs.setText(contV.get(position).getSucCom());
        }

        // Only "0" and "1" set the checkbox and check flag; any other state leaves the checkbox
        // unchecked and the bean untouched. The listener below is attached afterwards, so this
        // setChecked does not fire it.
        if(contV.get(position).getSucEst().trim().equals("0")){
            cb_item.setChecked(false);
            contV.get(position).setCheck(false);
            contV.get(position).setSucEst("0");

        }else if(contV.get(position).getSucEst().trim().equals("1")){
            cb_item.setChecked(true);
            contV.get(position).setCheck(true);
            contV.get(position).setSucEst("1");
        }

        // Keeps the bean's check flag and its state string in step: checking stores "1",
        // unchecking stores "0".
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contV.get(position).setCheck(isChecked);
                if(contV.get(position).isCheck() == true){
                    contV.get(position).setSucEst("1");
                }else{
                    contV.get(position).setSucEst("0");
                }
            }
        });
        //binding ini -----------------

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is delegated to the activity by position; the adapter does not change
                // contV itself.
                if(context instanceof EmbarqueMineralesSucRel){
                    ((EmbarqueMineralesSucRel) context).deleteList(position);
                }
            }
        });

        btnCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo needs a non-empty name. The bean is built from olBean's emission code
                // and OCM number, the fixed values "415" and "FOTO", and the current name text.
                if(et_precinto.getText().toString().length()>0){
                    MineralesFotosBean unidad = new MineralesFotosBean(
                            olBean.getDotEmiCod(),
                            "",
                            olBean.getOcmNum()+"",
                            "415",
                            et_precinto.getText()+"",
                            "FOTO",
                            "",
                            "",
                            "");
                    if (context instanceof EmbarqueMineralesSucRel) {
                        ((EmbarqueMineralesSucRel) context).takePicture(unidad);
                    }
                }else{
                    Toast.makeText(context,"Verificar precinto",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The watchers are attached after the initial setText calls, so filling the fields from
        // the bean does not write back into it.
        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setSucNom(s+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setSucCom(s+"");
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
                // Only exactly 16 characters, day/month/year plus space plus hours:minutes, are
                // converted. Shorter partial typing leaves the bean's date unchanged.
                if( s.length() == 16){
                    // dd/MM/yyyy HH:mm
                    List<String> fecha = Arrays.asList(s.toString().substring(0,10).split("/"));
                    ArrayList<String> arreglo = new ArrayList<>(fecha);
                    // Reverses the '/' parts into year-month-day. The time from index 11 is then
                    // joined with "T" before storing.
                    String fechaSql = arreglo.get(2)+"-"+arreglo.get(1)+"-"+arreglo.get(0).toString();
                    String hora =""+s.toString().substring(11,s.toString().length());

                    contV.get(position).setSucFeh(fechaSql+"T"+hora);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared date-time picker for this field; the picker's setText goes
                // through the watcher above.
                utils.getFechayHorav2(et_fecha);
            }
        });

        //binding fin -----------------


        v.setTag(position);
        return v;
    }

    /**
     * Removes the key listener and focus so the field can only be changed in code or through a
     * picker, not by typing.
     */
    public void editTextSelector(EditText editText) {
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * true opens the picker at the current date-time, and false passes the field's existing text.
     * utils is created in getView, so this needs at least one row bound first.
     */
    public void callCalendar(EditText editText, boolean show){

        if(show){
            //abrir fecha hora actual
            utils.getFechayHorav2(editText);
        }else{
            //abrir fecha hora con editbox
            utils.getFechayHorav2(editText,editText.getText().toString());
        }

    }

}
