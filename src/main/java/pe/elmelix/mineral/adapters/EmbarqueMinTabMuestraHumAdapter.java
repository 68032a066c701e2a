/*
 * Backs the list of humidity sample rows on the shipment screen. Each row edits one
 * RecepMinMuestraSubBean in contV and shows its seal code, weight, time and observation. getView
 * builds a fresh row on every call, fills the fields from the bean, then attaches text watchers
 * that write each edit straight back into that bean, so contV is the live data. Row buttons hand
 * work to the host: delete and add go to EmbarqueMineralesTabMuestFragment through
 * EmbarqueMineralesActivity, the camera goes to the activity, and the scanner opens
 * BarcodeReaderActivity with the row index. SetDataScanner writes a scanned code into a row and
 * redraws the list, while the sample unit's stage from AppPreferences makes rows read-only when it
 * is "02" or "03".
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
import pe.elmelix.mineral.activities.EmbarqueMineralesActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class EmbarqueMinTabMuestraHumAdapter extends BaseAdapter {
    /**
     * Shared with the caller and edited in place: the row watchers and SetDataScanner write into
     * these beans, and positions in this list are the row indexes every listener captures.
     */
    public List<RecepMinMuestraSubBean> contV;
    private Context context;


    int dato;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    /**
     * -1 means no highlighted row; AnimateItemSelected sets it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public ContenedorVacioBean olSelected;
    /**
     * Reloaded from AppPreferences on each getView call, so a stage change shows up on the next
     * redraw.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Reloaded on each getView call; supplies the emitter code and order number stored in the
     * photo bean built by the camera button.
     */
    public RecepcionMineralesOLBean olBean;
    private Utils utils;

    public EmbarqueMinTabMuestraHumAdapter(Context context, List<RecepMinMuestraSubBean> contV) {
        this.context = context;
        this.contV = contV;
    }

    /**
     * Stores a scanned seal code in the row at index, which must lie within contV, then calls
     * notifyDataSetChanged so getView rebuilds the row and its seal field shows the code. The ""
     * prefix turns a null into the text "null", which getView shows as an empty field.
     */
    public void SetDataScanner(int index, String valor) {
        contV.get(index).setBolCodPre("" + valor);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int index) {
        return contV.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms and keeps the final alpha;
     * the caller must assign ll_itemOlSelected first, since both the start call and the listener
     * use it.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clears the selection once the fade is done and shows the row again.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll_itemOlSelected.startAnimation(fadeIn);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so nothing carries
        // over from an earlier row; every value is read from contV again.
        convertView = View.inflate(context, R.layout.item_ol_muestra_box, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        final TextInputEditText et_precinto = (TextInputEditText) convertView.findViewById(R.id.et_precinto);
        final TextInputEditText et_peso = (TextInputEditText) convertView.findViewById(R.id.et_peso);
        final TextInputEditText et_fecha = (TextInputEditText) convertView.findViewById(R.id.et_fecha);
        final TextInputLayout ti_precinto = (TextInputLayout) convertView.findViewById(R.id.ti_precinto);
        final TextInputLayout ti_peso = (TextInputLayout) convertView.findViewById(R.id.ti_peso);
        final TextInputLayout ti_fecha = (TextInputLayout) convertView.findViewById(R.id.ti_fecha);
        final LinearLayout ll_fecha = (LinearLayout) convertView.findViewById(R.id.ll_fecha);
        final LinearLayout ll_obs = (LinearLayout) convertView.findViewById(R.id.ll_obs);
        final TextInputEditText et_obs = (TextInputEditText) convertView.findViewById(R.id.et_obs);

        FloatingActionButton btn_delete = (FloatingActionButton) convertView.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = (FloatingActionButton) convertView.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add = (FloatingActionButton) convertView.findViewById(R.id.btn_add);

        TextView tv_tipo_mue = (TextView) convertView.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = (TextView) convertView.findViewById(R.id.tv_fecha);

        final ImageButton ib_scanner = (ImageButton) convertView.findViewById(R.id.ib_scanner);

        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);

        ll_fecha.setVisibility(View.VISIBLE);
        ll_obs.setVisibility(View.VISIBLE);

        // Stages "02" and "03" lock the row: every input, button and label is disabled, so the row
        // can only be viewed. Any other stage leaves them enabled.
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            btn_delete.setEnabled(false);
            btn_camara.setEnabled(false);
            btn_add.setEnabled(false);
            tv_tipo_mue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_obs.setEnabled(false);
            ib_scanner.setEnabled(false);
        }

        // Shows today's date from Utils.FechaToday, not a date stored in the bean.
        tv_fecha.setText("" + Utils.FechaToday());
        // A null observation or the text "null" shows as an empty field.
        et_obs.setText(contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null") ? contV.get(position).getObs().toString() : "");
        // Only the first row keeps the type and date labels and only later rows keep the delete
        // button; with three rows, row 0 shows the labels, and rows 1 and 2 show delete.
        if (position == 0) btn_delete.setVisibility(View.INVISIBLE);
        else {
            tv_tipo_mue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }
        // Only type "02" gets the "Humedad" label; the set call stores the untrimmed "02", so a
        // value such as " 02" is normalised in the bean.
        if (contV.get(position).getBolTipMue().trim().equals("02")) {
            tv_tipo_mue.setText("Humedad");
            contV.get(position).setBolTipMue("02");
            if (position == 0) btn_delete.setVisibility(View.INVISIBLE);
        }
        ti_precinto.setHint("Precinto");
        ti_peso.setHint("Peso");
        ti_fecha.setHint("Hora");

        // Seal code and weight treat null, the text "null" and blank alike as empty. These fields
        // are filled before any watcher is attached, so filling them does not write back into the
        // bean or stamp a time.
        et_precinto.setText(contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("") ? contV.get(position).getBolCodPre() : "");
        et_peso.setText(contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("") ? contV.get(position).getBolPso() : "");
        try {
            // Shows only the characters from index 11 onward. A 16-character value keeps its last
            // 5 characters. A null or shorter value throws, and the catch shows the raw value
            // instead, or nothing for null.
            et_fecha.setText("" + (!contV.get(position).getBolFeh().equals("null") && !contV.get(position).getBolFeh().trim().equals("") ? contV.get(position).getBolFeh().substring(11, contV.get(position).getBolFeh().length()) : ""));
        } catch (Exception e) {
            et_fecha.setText(contV.get(position).getBolFeh() != null ? "" + contV.get(position).getBolFeh() : "");
        }

        // The time field takes no typed input; it changes only through the pickers or the time
        // stamp set by the seal and weight watchers.
        editTextSelector(et_fecha);
        // Every time a row is drawn, its bean is marked with option "I".
        contV.get(position).setOpcion("I");
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha, true);
            }
        });
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha, true);
                }
            }
        });
        // Deletion waits for confirmation; the fragment is reached only when the host is
        // EmbarqueMineralesActivity showing EmbarqueMineralesTabMuestFragment, and the dialog
        // closes either way. The position passed is the one this row was drawn for.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity activity = (EmbarqueMineralesActivity) context;
                            if (activity.getCurrentFragment() instanceof EmbarqueMineralesTabMuestFragment) {
                                ((EmbarqueMineralesTabMuestFragment) activity.getCurrentFragment()).deleteList(position, true);
                            }
                        }
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });
        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo is keyed by the seal code, so an empty seal stops here with a toast. The
                // bean carries the order's emitter code and number, the fixed code "411" and the
                // kind "FOTO".
                if (et_precinto.getText().toString().length() > 0) {
                    MineralesFotosBean item = new MineralesFotosBean(olBean.getDotEmiCod(), "", "" + olBean.getOcmNum(), "411", "" + et_precinto.getText(), "FOTO", "", "", "");

                    if (context instanceof EmbarqueMineralesActivity) {
                        ((EmbarqueMineralesActivity) context).takePicture(item);
                    }
                } else
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's position, sample type and mtrNum as text to the fragment's
                // addList; nothing happens unless the host and its current fragment are of those
                // types.
                if (context instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity activity = (EmbarqueMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof EmbarqueMineralesTabMuestFragment) {
                        ((EmbarqueMineralesTabMuestFragment) activity.getCurrentFragment()).addList(position, "" + contV.get(position).getBolTipMue(), "" + contV.get(position).getMtrNum(), true);
                    }
                }
            }
        });
        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the barcode reader with this row's position as the "index" extra, in text
                // form; SetDataScanner takes an index of this kind to write a code into a row.
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "1");
                intent.putExtra("id", "2");
                intent.putExtra("index", "" + position);
                context.startActivity(intent);
            }
        });
        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the whole observation text in the bean.
                contV.get(position).setObs("" + s);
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
                // Stores the seal code, and once both seal and weight hold text stamps the time
                // field with Utils.HoraUpdate. That setText fires the et_fecha watcher below, so
                // the stamp also reaches the bean's BolFeh.
                contV.get(position).setBolCodPre("" + s);
                if ((s.length() > 0) & (et_peso.getText().length() > 0)) {
                    et_fecha.setText("" + Utils.HoraUpdate());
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
                // Same as the seal watcher: the weight is stored, and the time is stamped when
                // both fields hold text.
                contV.get(position).setBolPso("" + s);
                if ((s.length() > 0) & (et_precinto.getText().length() > 0)) {
                    et_fecha.setText("" + Utils.HoraUpdate());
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
                // Whatever text the field shows, a picker result or a time stamp, is stored as
                // BolFeh.
                contV.get(position).setBolFeh("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Replaces the calendar click listener set above with a time picker
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_fecha);
            }
        });
        // The tag is the row position.
        convertView.setTag(position);
        return convertView;
    }

    /**
     * Blocks typing: no key listener, not focusable, and any current focus dropped.
     */
    public void editTextSelector(EditText editText) {
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * With hoy true the picker opens without a starting value; otherwise the field's current text
     * is passed to it.
     */
    public void callCalendar(EditText editText, boolean hoy) {
        if (hoy) utils.getFechayHorav2(editText);
        else utils.getFechayHorav2(editText, editText.getText().toString());
    }


}
