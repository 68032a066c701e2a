/*
 * Binds the sample entries of one sampling unit, one editable row per RecepMinMuestraSubBean, with
 * seal, weight, time and observation fields plus delete, add, photo and barcode-scan buttons. Each
 * bind reloads the unit and the mineral record from AppPreferences, and units in state "02" or
 * "03" are drawn read-only. Field text flows back into the bean through TextWatchers, and entering
 * both a seal and a weight stamps the current time once. Row additions and removals go through the
 * hosting RecepcionMineralesActivity: delete and add call the muestra fragment's deleteList and
 * addList, and the photo button calls takePicture. SetDataScanner lets a caller put a scanned code
 * into a given row.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class RecepcionMinTabMuestraAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and the row watchers write into these beans, so edits reach the caller's
     * list directly.
     */
    public List<RecepMinMuestraSubBean> contV;
    /**
     * Reloaded from AppPreferences on every getView call, so the read-only decision uses the unit
     * as stored at draw time.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Reloaded on each bind, and its DotEmiCod and OcmNum go into every photo record built by the
     * camera button.
     */
    public RecepcionMineralesOLBean olBean;

    public LinearLayout ll_itemOlSelected;
    public int positionSelectedItem = -1;

    private RecepcionMineralesTabMuestFragment fragment;
    public ContenedorVacioBean olSelected;
    /**
     * Recreated on each bind with the adapter's context, and the time and date pickers run through
     * it.
     */
    private Utils utils;
    int dato;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public boolean validar = false;


    public RecepcionMinTabMuestraAdapter(Context context, List<RecepMinMuestraSubBean> contV,RecepcionMineralesTabMuestFragment fragment ) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }


    /**
     * Stores the code as the row's seal value and redraws, so the new row view shows it in the
     * seal field. The position must be a valid index into contV.
     */
    public void SetDataScanner(int position, String data) {

        contV.get(position).setBolCodPre(""+data);
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    /** animacion para item seleccionado */
    public void AnimateItemSelected(){
        // Fades ll_itemOlSelected in over 1000 ms, hiding it at the start and showing it at the
        // end, when positionSelectedItem is reset to -1. The field must be assigned before this
        // call.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        ll_itemOlSelected.startAnimation(alphaAnimation);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time, so each row view carries only the listeners added
        // below.
        convertView = View.inflate(context, R.layout.item_ol_muestra_box, null);

        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        TextInputEditText et_precinto = convertView.findViewById(R.id.et_precinto);
        TextInputEditText et_peso = convertView.findViewById(R.id.et_peso);
        TextInputEditText et_fecha = convertView.findViewById(R.id.et_fecha);

        LinearLayout ll_fecha = convertView.findViewById(R.id.ll_fecha);
        TextInputLayout ti_precinto = convertView.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso = convertView.findViewById(R.id.ti_peso);
        TextInputLayout ti_fecha = convertView.findViewById(R.id.ti_fecha);
        LinearLayout ll_obs = convertView.findViewById(R.id.ll_obs);
        TextInputEditText et_obs = convertView.findViewById(R.id.et_obs);



        FloatingActionButton btn_delete = convertView.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = convertView.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add= convertView.findViewById(R.id.btn_add);

        TextView tv_tipoMue = convertView.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = convertView.findViewById(R.id.tv_fecha);

        ImageButton ib_scanner = convertView.findViewById(R.id.ib_scanner);
        ImageButton ib_scanner1 = convertView.findViewById(R.id.ib_scanner1);
        ib_scanner1.setVisibility(View.GONE);


        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);


        ll_fecha.setVisibility(View.VISIBLE);
        ll_obs.setVisibility(View.VISIBLE);

        // Units whose trimmed state code is "02" or "03" get every input and button disabled,
        // which leaves the row read-only. Other states leave the widgets enabled as inflated.
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")){
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            ib_scanner.setEnabled(false);
            btn_delete.setEnabled(false);
            btn_camara.setEnabled(false);
            btn_add.setEnabled(false);
            tv_tipoMue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_obs.setEnabled(false);
        }


       // The header date is always today's date, not the row's stored time.
       tv_fecha.setText("" + Utils.FechaToday());

        // Null and the text "null" both count as no observation.
        if (contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null")){
            et_obs.setText(contV.get(position).getObs().toString());

        }else {
            et_obs.setText("");
        }


        // The first row carries the type and date header and cannot be deleted. Later rows hide
        // the header labels but keep their delete button.
        if (position == 0){

            btn_delete.setVisibility(View.INVISIBLE);

        }else {
            tv_tipoMue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }

        // Trims the stored type code and writes it back, so "01 " is kept as "01". Codes other
        // than "01" and "03" leave the label text unset here.
        if (contV.get(position).getBolTipMue().trim().equals("01") ) {
            tv_tipoMue.setText("Calidad");
            contV.get(position).setBolTipMue("01");
            if (position == 0) {

                btn_delete.setVisibility(View.INVISIBLE);
            }
        }else if (contV.get(position).getBolTipMue().trim().equals("03")){
            tv_tipoMue.setText("Común");
            contV.get(position).setBolTipMue("03");
            if (position == 0) {

                btn_delete.setVisibility(View.INVISIBLE);
            }
        }

        ti_precinto.setHint("Precinto");
        ti_peso.setHint("Peso");
        ti_fecha.setHint("Hora");

        // Null, the text "null" and blank all count as empty, for the seal and the weight alike.
        if (contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("")) {
            et_precinto.setText("" + contV.get(position).getBolCodPre());
        }else {
            et_precinto.setText("");
        }

        if (contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("")) {
            et_peso.setText("" + contV.get(position).getBolPso());
        }else {
            et_peso.setText("");
        }

        try {


            // Stored times longer than 10 characters keep only the part from index 11. A value
            // shaped like "yyyy-MM-dd HH:mm:ss" therefore shows "HH:mm:ss", while values of up to
            // 10 characters are shown whole.
            if (!contV.get(position).getBolFeh().equals("null") && !contV.get(position).getBolFeh().trim().equals("")) {
                String Fecha = "" + contV.get(position).getBolFeh();

                if (contV.get(position).getBolFeh().length() > 10){
                    Fecha = contV.get(position).getBolFeh().substring(11, contV.get(position).getBolFeh().length());
                }
                et_fecha.setText("" + Fecha);
            }else {
                et_fecha.setText("");
            }

        }catch (Exception e){
            // A null time throws on equals above and lands here. The fallback then shows an empty
            // field, and any other value is shown unchanged.
            e.printStackTrace();
            et_fecha.setText(contV.get(position).getBolFeh() != null ? ""+ contV.get(position).getBolFeh() : "");
        }

        // Removes the key listener and focusability, so the time can change only through the
        // pickers or the auto-stamp below, not by typing.
        editTextSelector(et_fecha);

        // Every bind marks the row with option "I".
        contV.get(position).setOpcion("I");

        // A view keeps only one click listener, so this one is replaced by the listener set
        // further down, and clicks end up in utils.getHora.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCalendar(et_fecha, true);
            }
        });

        // Gaining focus opens the date and time picker starting at the current time.
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    callCalendar(et_fecha, true);

                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is deleted only on confirmation, and only when the host is
                // RecepcionMineralesActivity showing the muestra fragment. The dialog is dismissed
                // either way.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (context instanceof RecepcionMineralesActivity){
                            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                            if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment){
                                RecepcionMineralesTabMuestFragment fragment = (RecepcionMineralesTabMuestFragment) activity.getCurrentFragment();
                                // Uses the position captured when this row was bound.
                                fragment.deleteList(position, false);
                            }
                        }
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A photo needs a non-empty seal, which becomes part of the photo record. Without
                // one, only a toast is shown.
                if (et_precinto.getText().toString().length() > 0 ){
                    MineralesFotosBean fotosBean = new MineralesFotosBean(olBean.getDotEmiCod(), "", ""+ olBean.getOcmNum(), "112", "" + et_precinto.getText(), "FOTO","","","");
                    if (context instanceof RecepcionMineralesActivity){
                        RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                        activity.takePicture(fotosBean);
                    }
                }else {
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context instanceof RecepcionMineralesActivity){
                    RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment){
                        RecepcionMineralesTabMuestFragment fragment = (RecepcionMineralesTabMuestFragment) activity.getCurrentFragment();
                        // Hands this row's position, type code and MtrNum to the fragment's
                        // addList.
                        fragment.addList(position, "" + contV.get(position).getBolTipMue(), "" + contV.get(position).getMtrNum(), false);
                    }
                }

            }
        });

        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the barcode reader, passing this row's position as the string extra
                // "index" along with fixed "EMB" and "id" values.
                Intent launchIntent = new Intent(context, BarcodeReaderActivity.class);
                launchIntent.putExtra("EMB", "0");
                launchIntent.putExtra("id", "1");
                launchIntent.putExtra("index", ""+position);
                context.startActivity(launchIntent);
            }
        });

        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The observation text is stored in the bean on every change.
                contV.get(position).setObs(s + "");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the seal into the bean on every change.
                contV.get(position).setBolCodPre(s + "");


                // Once both seal and weight have text and the row has no stored time ("null" or
                // blank), the time field gets Utils.HoraUpdate(). The time field's watcher then
                // saves that into BolFeh, so the stamp happens once and later edits keep it.
                // Because & is used, both lengths are always read.
                if (s.length() > 0 & et_peso.getText().length() > 0 ) {
                    if (contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
                        et_fecha.setText("" + Utils.HoraUpdate());

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_peso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the seal watcher: the weight is saved on every change, and with both
                // fields filled and no time yet, the time is stamped.
                contV.get(position).setBolPso(s + "");

                if (s.length() > 0 & et_precinto.getText().length() > 0 ) {
                    if (contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
                        et_fecha.setText("" + Utils.HoraUpdate());

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_fecha.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps BolFeh in step with the field, whether the text was set by a picker or by
                // the auto-stamp above.
                contV.get(position).setBolFeh(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set last, so this is the click handler that stays on the time field.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.getHora(et_fecha);

            }
        });




        // The row view's tag holds its position.
        convertView.setTag(position );

        return convertView;
    }

    /**
     * Makes the field display-only, with no key listener and no focus.
     */
    public void editTextSelector(EditText editText){
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * With flag true the picker starts from the current date and time, and with false it is given
     * the field's existing text. Every call in this adapter passes true.
     */
    public void callCalendar(EditText editText, boolean flag){
        /** flag -> comprueba si se necesita la fecha actual */
        if (flag){
            utils.getFechayHorav2(editText);
        }else {
            utils.getFechayHorav2(editText, editText.getText().toString());
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
