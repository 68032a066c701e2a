/*
 * Backs a list of humidity sample rows, one per RecepMinMuestraSubBean, each with seal (precinto),
 * weight, time and observation fields plus delete, camera, add and scan buttons. getView builds a
 * new row for each position and attaches watchers that copy every edit back into that bean. It
 * also stamps the time field once both seal and weight hold text. Adding and deleting rows is
 * handed to the current RecepcionMineralesTabMuestFragment through addList and deleteList, and
 * photos go to the activity's takePicture. SetDataScanner writes a scanned seal into a bean from
 * outside. Rows are read-only when the stored sample unit's state is "02" or "03".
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

public class RecepcionMinTabMuestraHumAdapter extends BaseAdapter {
    private Context context;
    private RecepcionMineralesTabMuestFragment fragment;
    /**
     * The caller's own list reference; every watcher below writes into it directly, so the caller
     * sees edits without any save step.
     */
    public List<RecepMinMuestraSubBean> contV;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public RecepMinUnidBean UniMuestra;
    private Utils utils;
    /**
     * Reloaded from preferences on every getView. The camera button takes its DotEmiCod and OcmNum
     * for the photo record.
     */
    public RecepcionMineralesOLBean olBean;
    public int positionSelectedItem = -1;
    public boolean validar = false;
    int dato;

    public RecepcionMinTabMuestraHumAdapter(Context context, List<RecepMinMuestraSubBean> contV, RecepcionMineralesTabMuestFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
    }

    /**
     * Stores the code as the bean's BolCodPre and rebuilds the rows so et_precinto shows it. The
     * "" prefix turns null into "null", which getView displays as an empty field.
     */
    public void SetDataScanner(int index, String Data) {
        contV.get(index).setBolCodPre("" + Data);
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
        return position;
    }

    /**
     * ll_itemOlSelected must be assigned by the caller before this runs. The layout is hidden when
     * the fade starts, made visible again at the end, and positionSelectedItem is then reset to
     * -1.
     */
    public void AnimateItemSelected() {
        final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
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

        // A new row is inflated on every call instead of reusing convertView, so the per-position
        // listeners below are never shared between positions.
        View rowView = View.inflate(context, R.layout.item_ol_muestra_box, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        final TextInputEditText et_precinto = (TextInputEditText) rowView.findViewById(R.id.et_precinto);
        final TextInputEditText et_peso = (TextInputEditText) rowView.findViewById(R.id.et_peso);
        final TextInputEditText et_fecha = (TextInputEditText) rowView.findViewById(R.id.et_fecha);
        LinearLayout ll_fecha = (LinearLayout) rowView.findViewById(R.id.ll_fecha);
        TextInputLayout ti_precinto = (TextInputLayout) rowView.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso = (TextInputLayout) rowView.findViewById(R.id.ti_peso);
        TextInputLayout ti_fecha = (TextInputLayout) rowView.findViewById(R.id.ti_fecha);
        LinearLayout ll_obs = (LinearLayout) rowView.findViewById(R.id.ll_obs);
        TextInputEditText et_obs = (TextInputEditText) rowView.findViewById(R.id.et_obs);
        final FloatingActionButton btn_eliminar = (FloatingActionButton) rowView.findViewById(R.id.btn_delete);
        final FloatingActionButton btn_camara = (FloatingActionButton) rowView.findViewById(R.id.btn_camara);
        final FloatingActionButton btn_add = (FloatingActionButton) rowView.findViewById(R.id.btn_add);
        TextView tv_tipoMue = (TextView) rowView.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = (TextView) rowView.findViewById(R.id.tv_fecha);
        ImageButton btnScanner = (ImageButton) rowView.findViewById(R.id.ib_scanner);
        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);
        ll_fecha.setVisibility(View.VISIBLE);
        ll_obs.setVisibility(View.VISIBLE);
        // Estados "02" y "03": solo lectura
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            btnScanner.setEnabled(false);
            btn_eliminar.setEnabled(false);
            btn_camara.setEnabled(false);
            btn_add.setEnabled(false);
            tv_tipoMue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_obs.setEnabled(false);
        }

        tv_fecha.setText("" + Utils.FechaToday());
        // A null observation or the text "null" is shown as an empty field.
        et_obs.setText(contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null") ? contV.get(position).getObs().toString() : "");
        // Row 0 is the first sample. It has no delete button and is the only row that shows the
        // sample-type and date labels; every later row hides them.
        if (position == 0) {
            btn_eliminar.setVisibility(View.INVISIBLE);
        } else {
            tv_tipoMue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }

        // Only type "02" gets the "Humedad" label, and other types leave tv_tipoMue unchanged.
        // BolTipMue must be non-null here, because trim is called on it directly.
        if (contV.get(position).getBolTipMue().trim().equals("02")) {
            tv_tipoMue.setText("Humedad");
            contV.get(position).setBolTipMue("02");
            if (position == 0) {
                btn_eliminar.setVisibility(View.INVISIBLE);
            }
        }
        ti_precinto.setHint("Precinto");
        ti_peso.setHint("Peso");
        ti_fecha.setHint("Hora");
        // A seal or weight that is null, the text "null" or blank is shown as empty, so a stored
        // "null" never reaches the screen.
        et_precinto.setText(contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("") ? contV.get(position).getBolCodPre() : "");
        et_peso.setText(contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("") ? contV.get(position).getBolPso() : "");

        // Keeps the characters from index 11 onward. For example, a value shaped "yyyy-MM-dd
        // HH:mm:ss" becomes "HH:mm:ss".
        try {
            // Solo la parte de la hora
            et_fecha.setText("" + (!contV.get(position).getBolFeh().equals("null") && !contV.get(position).getBolFeh().trim().equals("") ? contV.get(position).getBolFeh().substring(11, contV.get(position).getBolFeh().length()) : ""));
        } catch (Exception ex) {
            // Reached when the value is shorter than 11 characters, or when it is null. A null
            // value appears as empty.
            et_fecha.setText(contV.get(position).getBolFeh() != null ? "" + contV.get(position).getBolFeh() : "");
        }

        // Removes keyboard input and focusability from et_fecha, so the field changes only through
        // setText from the time picker or from the auto-stamp below.
        editTextSelector(et_fecha);
        // Every bean is set to opcion "I" each time its row is bound, whether or not the user
        // edits it.
        contV.get(position).setOpcion("I");
        // A view keeps only its last click listener, so the listener set further down, which calls
        // utils.getHora, replaces this one.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha, true);
            }
        });

        // editTextSelector made the field non-focusable, so this only opens the picker if the
        // field gains focus by some other route.
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha, true);
                }
            }
        });

        // The confirm button runs deleteList for this position only when the current fragment is
        // the sample tab. The dialog closes either way, and any refresh of the list is left to
        // deleteList.
        btn_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof RecepcionMineralesActivity) {
                            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                            if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                                ((RecepcionMineralesTabMuestFragment) activity.getCurrentFragment()).deleteList(position, true);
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
                // A photo needs a non-empty seal, because the seal text is stored in the photo
                // record. Otherwise a toast asks the user to check it and nothing is started.
                if (et_precinto.getText().toString().length() > 0) {
                    MineralesFotosBean foto = new MineralesFotosBean(
                            olBean.getDotEmiCod(),
                            "",
                            "" + olBean.getOcmNum(),
                            "112",
                            "" + et_precinto.getText(),
                            "FOTO",
                            "",
                            "",
                            "");
                    // takePicture is reached only when the adapter was built with
                    // RecepcionMineralesActivity as its context; otherwise the prepared record is
                    // dropped.
                    if (context instanceof RecepcionMineralesActivity) {
                        ((RecepcionMineralesActivity) context).takePicture(foto);
                    }
                } else {
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Passes this row's position, sample type and MtrNum to addList; where the new row goes is
        // left to the fragment.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                        ((RecepcionMineralesTabMuestFragment) activity.getCurrentFragment()).addList(position, "" + contV.get(position).getBolTipMue(), "" + contV.get(position).getMtrNum(), true);
                    }
                }
            }
        });

        // Opens the barcode reader with this row's position as a string under "index" and fixed
        // "EMB" and "id" extras.
        btnScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "0");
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

                contV.get(position).setObs("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each keystroke stores the seal text. When both seal and weight hold text, the time field
        // is restamped with utils.HoraUpdate(), which fires et_fecha's watcher and saves BolFeh.
        // For example, seal "A1" with an empty weight stores only the seal; typing "5" into weight
        // then stamps the time, and every further keystroke in either field stamps it again.
        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setBolCodPre("" + s);
                boolean valEnabled = ((s.length() > 0 ? true : false) & (et_peso.getText().length() > 0 ? true : false));
                if (valEnabled) {
                    et_fecha.setText("" + utils.HoraUpdate());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the seal watcher: stores the weight and restamps the time once the seal is
        // also non-empty.
        et_peso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                contV.get(position).setBolPso("" + s);
                boolean valEnabled = ((s.length() > 0 ? true : false) & (et_precinto.getText().length() > 0 ? true : false));
                if (valEnabled) {
                    et_fecha.setText("" + utils.HoraUpdate());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps BolFeh equal to the shown text, including auto-stamps and picker output. It is
        // attached after the initial setText, so binding does not replace a stored full date-time
        // with only its time part.
        et_fecha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setBolFeh("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This is the click listener that stays on et_fecha, so a tap opens utils.getHora on the
        // field.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_fecha);
            }
        });

        rowView.setTag(position);

        return rowView;
    }


    /**
     * Makes a field display-only: without a key listener and focusability the keyboard cannot edit
     * it, while setText and click listeners still work.
     */
    public void editTextSelector(EditText txtv) {
        txtv.setKeyListener(null);
        txtv.setActivated(false);
        txtv.setFocusable(false);
        txtv.clearFocus();
    }

    /**
     * With ptro true only the field is passed to getFechayHorav2. With false, the field's current
     * text is passed as a second argument. This class only calls it with true.
     */
    public void callCalendar(EditText editText, boolean ptro) {
        if (ptro) {
            utils.getFechayHorav2(editText);
        } else {
            utils.getFechayHorav2(editText, editText.getText().toString());
        }
    }
}
