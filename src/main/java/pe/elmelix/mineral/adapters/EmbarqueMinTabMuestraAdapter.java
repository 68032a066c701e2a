/*
 * Renders each sample row of a shipment list from a shared list of sample beans, and writes every
 * field edit straight back into the bean at that row's position. The sample-unit state read from
 * preferences decides whether a row's inputs are enabled, and the mineral bean from preferences
 * supplies the codes used for photos. Adding, deleting and photos go through the hosting
 * EmbarqueMineralesActivity and its current EmbarqueMineralesTabMuestFragment. The barcode screen
 * is started with the row index, and SetDataScanner stores a seal code in a given row. The time
 * field fills itself once both seal and weight hold text.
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

/**
 * Holds the caller's list by reference, so edits made in rows change that list directly, and it
 * builds a new view for every getView call.
 */
public class EmbarqueMinTabMuestraAdapter extends BaseAdapter {

    /**
     * Reset to -1 when the highlight animation ends, so -1 means no row is marked.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    /**
     * Row that AnimateItemSelected fades in; it must be assigned before that method runs.
     */
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;
    public RecepcionMineralesOLBean olBean;

    int dato;
    private Context context;
    /**
     * Row positions index straight into this list, and every listener in getView writes into the
     * bean at its captured position.
     */
    public List<RecepMinMuestraSubBean> contV;
    private Utils utils;
    /**
     * Reloaded from preferences on every getView; its state code decides whether the row is
     * read-only.
     */
    public RecepMinUnidBean UniMuestra;

    public EmbarqueMinTabMuestraAdapter(Context context, List<RecepMinMuestraSubBean> contV) {
        super();
        this.context = context;
        this.contV = contV;
    }


    /**
     * Stores the code as the seal of that row and redraws, so SetDataScanner(2, "A17") shows A17
     * in the third row's seal field. The position must lie inside the list.
     */
    public void SetDataScanner(int position, String codigo) {
        contV.get(position).setBolCodPre("" + codigo);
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

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so a row's id shifts when rows before it are added or
        // removed.
        return position;
    }

    /**
     * Fades the selected row from transparent to opaque over one second. It hides the row when the
     * animation starts, shows it again at the end and then clears positionSelectedItem.
     */
    public void AnimateItemSelected() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(alpha);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is ignored, so each call binds fresh listeners to a fresh view with this
        // call's final position captured.
        view = View.inflate(context, R.layout.item_ol_muestra_box, null);
        // Preferences are reread for each row, so a state change shows on the next redraw.
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        TextInputEditText et_precinto = (TextInputEditText) view.findViewById(R.id.et_precinto);
        TextInputEditText et_peso = (TextInputEditText) view.findViewById(R.id.et_peso);
        TextInputEditText et_fecha = (TextInputEditText) view.findViewById(R.id.et_fecha);
        LinearLayout ll_fecha = (LinearLayout) view.findViewById(R.id.ll_fecha);
        TextInputLayout ti_precinto = (TextInputLayout) view.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso = (TextInputLayout) view.findViewById(R.id.ti_peso);
        TextInputLayout ti_fecha = (TextInputLayout) view.findViewById(R.id.ti_fecha);
        LinearLayout ll_obs = (LinearLayout) view.findViewById(R.id.ll_obs);
        TextInputEditText et_obs = (TextInputEditText) view.findViewById(R.id.et_obs);
        FloatingActionButton btn_delete = (FloatingActionButton) view.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = (FloatingActionButton) view.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);
        TextView tv_tipo_mue = (TextView) view.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = (TextView) view.findViewById(R.id.tv_fecha);

        ImageButton ib_scanner = (ImageButton) view.findViewById(R.id.ib_scanner);
        ImageButton ib_scanner1 = (ImageButton) view.findViewById(R.id.ib_scanner1);
        // The second scanner button is always hidden, whatever the state.
        ib_scanner1.setVisibility(View.GONE);
        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);

        ll_fecha.setVisibility(View.VISIBLE);
        ll_obs.setVisibility(View.VISIBLE);
        // States "02" and "03" make the row read-only
        if (UniMuestra.getUniMueEta().trim().replace(" ", "").equals("02") || UniMuestra.getUniMueEta().trim().replace(" ", "").equals("03")) {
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
            ib_scanner1.setEnabled(false);
        }
        // The date label always shows today's date, not the stored time.
        tv_fecha.setText("" + Utils.FechaToday());


        // A null observation and the text "null" both show as an empty field.
        et_obs.setText(contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null") ? contV.get(position).getObs().toString() : "");
        // Only the first row keeps its date and sample-type labels and cannot be deleted. Later
        // rows hide those labels.
        if (position == 0) {
            btn_delete.setVisibility(View.INVISIBLE);
        } else {
            tv_fecha.setVisibility(View.INVISIBLE);
            tv_tipo_mue.setVisibility(View.INVISIBLE);
        }
        // Type "01" is labelled Calidad and "03" Común, and the trimmed code is written back, so "
        // 01" is stored as "01". Other codes get no label text.
        if (contV.get(position).getBolTipMue().trim().equals("01")) {
            tv_tipo_mue.setText("Calidad");
            contV.get(position).setBolTipMue("01");
            if (position == 0) {
                btn_delete.setVisibility(View.INVISIBLE);
            }
        } else if (contV.get(position).getBolTipMue().trim().equals("03")) {
            tv_tipo_mue.setText("Común");
            contV.get(position).setBolTipMue("03");
            if (position == 0) {
                btn_delete.setVisibility(View.INVISIBLE);
            }
        }

        ti_precinto.setHint("Precinto");
        ti_peso.setHint("Peso");
        ti_fecha.setHint("Hora");
        // Seal and weight are shown only when not null, not the text "null" and not blank. These
        // setText calls run before the watchers below are attached, so they do not write back into
        // the bean.
        et_precinto.setText(contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("") ? contV.get(position).getBolCodPre() : "");
        et_peso.setText(contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("") ? contV.get(position).getBolPso() : "");
        // A null stored time throws here. The catch then shows an empty field.
        try {
            // Shows only the time part when a full date-time is stored
            et_fecha.setText("" + (!contV.get(position).getBolFeh().equals("null") && !contV.get(position).getBolFeh().trim().equals("") ? (contV.get(position).getBolFeh().length() > 10 ? contV.get(position).getBolFeh().substring(11, contV.get(position).getBolFeh().length()) : contV.get(position).getBolFeh()) : ""));
        } catch (Exception e) {
            e.printStackTrace();
            // In the try above, a value longer than 10 characters keeps only index 11 onward, so a
            // 19-character value shows its last 8. A value of 10 characters or fewer is shown
            // whole.
            et_fecha.setText(contV.get(position).getBolFeh() != null ? "" + contV.get(position).getBolFeh() : "");
        }

        // The time field takes no typing, so its text comes only from the picker or from the
        // automatic fill.
        editTextSelector(et_fecha);
        // Every drawn row is marked with option "I".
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


        // Deletion asks for confirmation first, then has the current sample fragment remove this
        // position. If the host or fragment is of another type, the dialog just closes.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity main = (EmbarqueMineralesActivity) context;
                            if (main.getCurrentFragment() instanceof EmbarqueMineralesTabMuestFragment) {
                                EmbarqueMineralesTabMuestFragment destinyFragment = (EmbarqueMineralesTabMuestFragment) main.getCurrentFragment();
                                destinyFragment.deleteList(position, false);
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
                if (et_precinto.getText().toString().length() > 0) {
                    // A photo needs a seal code. It is sent with the mineral bean's codes and the
                    // fixed "411" and "FOTO" values.
                    MineralesFotosBean foto = new MineralesFotosBean(olBean.getDotEmiCod(), "", "" + olBean.getOcmNum(), "411", "" + et_precinto.getText(), "FOTO", "", "", "");
                    if (context instanceof EmbarqueMineralesActivity) {
                        ((EmbarqueMineralesActivity) context).takePicture(foto);
                    }
                } else {
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof EmbarqueMineralesActivity) {

                    EmbarqueMineralesActivity main = (EmbarqueMineralesActivity) context;
                    if (main.getCurrentFragment() instanceof EmbarqueMineralesTabMuestFragment) {
                        EmbarqueMineralesTabMuestFragment destinyFragment = (EmbarqueMineralesTabMuestFragment) main.getCurrentFragment();
                        // Passes this row's position, sample type and sample number as text.
                        // String concatenation turns a null value into the text "null".
                        destinyFragment.addList(position, contV.get(position).getBolTipMue() + "", contV.get(position).getMtrNum() + "", false);
                    }
                }
            }
        });
        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the barcode reader with the row index as a string extra. The EMB and id
                // extras are fixed at "1".
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "1");
                intent.putExtra("id", "1");
                intent.putExtra("index", position + "");
                context.startActivity(intent);
            }
        });
        // Every text change stores the full field text, so the list stays current without a
        // separate save step.
        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setObs("" + s + "");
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

                contV.get(position).setBolCodPre("" + s + "");
                // Fills the time once both seal and weight are entered
                boolean check = (s.length() > 0) & (et_peso.getText().length() > 0);
                if (check) {
                    // Fills only when the stored time is blank or the text "null", so an existing
                    // time is kept. The new time reaches the bean through the time field's
                    // watcher.
                    if (contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
                        et_fecha.setText("" + utils.HoraUpdate());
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
                contV.get(position).setBolPso("" + s + "");
                // Mirrors the seal watcher: weight text together with a non-empty seal triggers
                // the same one-time fill.
                boolean check = (s.length() > 0) & (et_precinto.getText().length() > 0);
                if (check) {
                    if (contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
                        et_fecha.setText("" + utils.HoraUpdate());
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
                // Stores whatever the field holds, whether it came from the picker or from the
                // automatic fill.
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
        // The tag holds the row position.
        view.setTag(position);

        return view;
    }

    // Makes the field non-editable by keyboard so it only reacts to clicks
    public void editTextSelector(EditText editText) {
        editText.setKeyListener(null);
        editText.setActivated(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * With true it calls the one-argument picker, and with false it also passes the field's
     * current text. Inside this adapter it is only called with true.
     */
    public void callCalendar(EditText editText, boolean dateMask) {
        if (dateMask) {
            utils.getFechayHorav2(editText);
        } else {
            utils.getFechayHorav2(editText, editText.getText().toString());
        }
    }
}
