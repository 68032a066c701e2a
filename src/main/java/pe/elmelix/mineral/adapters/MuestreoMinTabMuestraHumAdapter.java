/*
 * Renders one editable row per sample entry of the shared list and writes the user's edits (seal,
 * weight, time, observation) straight back into those beans, so the list itself holds the form
 * state. Each getView call binds fresh text watchers and button listeners to the row's position.
 * Delete, add and photo actions are handed to the hosting MuestreoMineralesActivity and its
 * current tab fragment only when those types match. Scanning opens a barcode activity with the row
 * index, and SetDataScanner writes a code into the bean at that index and redraws. The stored
 * unit's state code decides whether the row can be edited.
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
import pe.elmelix.mineral.activities.MuestreoMineralesActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class MuestreoMinTabMuestraHumAdapter extends BaseAdapter {

    /**
     * Row beans being edited; listeners index into this list by the position they were bound with,
     * so items must not be removed or reordered without a redraw.
     */
    public List<RecepMinMuestraSubBean> contV;
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    /**
     * -1 means no row is selected; AnimateItemSelected resets it to -1 when the fade ends.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public RecepcionMineralesOLBean olBean;
    public boolean validar = false;
    public RecepMinUnidBean UniMuestra;
    private Context context;
    int dato;
    private Utils utils;


    public MuestreoMinTabMuestraHumAdapter(final Context context, List<RecepMinMuestraSubBean> contV) {
        this.context = context;
        this.contV = contV;
    }

    /**
     * Writes a scanned code into the bean at index and redraws. An index outside the list throws
     * IndexOutOfBoundsException. A null result becomes the text "null", which the seal field then
     * shows as empty.
     */
    public void SetDataScanner(int index, String result) {
        contV.get(index).setBolCodPre(result + "");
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
     * Requires ll_itemOlSelected to be set first. The view is hidden when the fade starts, fades
     * from transparent to opaque over 1000 ms, and is shown at the end. setFillAfter keeps it
     * opaque afterwards.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
        });
        ll_itemOlSelected.startAnimation(fadeIn);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView. Each row therefore gets
        // exactly one set of watchers; a recycled view would pile up watchers bound to earlier
        // positions.
        final View v = View.inflate(context, R.layout.item_ol_muestra_box, null);
        // Read from preferences on every bind, so a change in the stored unit's state shows on the
        // next redraw. getUniMueEta must not be null for the check below.
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        final TextInputEditText et_precinto = (TextInputEditText) v.findViewById(R.id.et_precinto);
        final TextInputEditText et_peso = (TextInputEditText) v.findViewById(R.id.et_peso);
        final TextInputEditText et_fecha = (TextInputEditText) v.findViewById(R.id.et_fecha);
        final LinearLayout llFecha = (LinearLayout) v.findViewById(R.id.ll_fecha);
        final TextInputLayout tiPrecinto = (TextInputLayout) v.findViewById(R.id.ti_precinto);
        final TextInputLayout tiPeso = (TextInputLayout) v.findViewById(R.id.ti_peso);
        final TextInputLayout tiFecha = (TextInputLayout) v.findViewById(R.id.ti_fecha);
        final LinearLayout llObs = (LinearLayout) v.findViewById(R.id.ll_obs);
        final TextInputEditText et_obs = (TextInputEditText) v.findViewById(R.id.et_obs);
        final FloatingActionButton btnDelete = (FloatingActionButton) v.findViewById(R.id.btn_delete);
        final FloatingActionButton btnCamara = (FloatingActionButton) v.findViewById(R.id.btn_camara);
        final FloatingActionButton btnAdd = (FloatingActionButton) v.findViewById(R.id.btn_add);
        final TextView tv_tipoMue = (TextView) v.findViewById(R.id.tv_tipo_mue);
        final TextView tv_fecha = (TextView) v.findViewById(R.id.tv_fecha);
        final ImageButton ibScanner = (ImageButton) v.findViewById(R.id.ib_scanner);


        // Shared by the listeners of all rows; each bind replaces it with a new instance on the
        // same context.
        utils = new Utils(context);
        olBean = AppPreferences.getMineralesPreference(context);

        llFecha.setVisibility(View.VISIBLE);
        llObs.setVisibility(View.VISIBLE);


        //**VALIDAR SI ES CONSULTA O EDICION, PREGUNTAR ESTADO
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
            // When the unit state is "02" or "03", every input and button in the row is disabled.
            // The watchers are still attached, but the user can no longer edit or trigger them.
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            btnDelete.setEnabled(false);
            btnCamara.setEnabled(false);
            btnAdd.setEnabled(false);
            tv_tipoMue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_obs.setEnabled(false);
            ibScanner.setEnabled(false);
        }

        //***DATA****

        tv_fecha.setText(Utils.FechaToday() + "");

        // A null observation, or one that reads "null" after trimming, is shown as empty.
        et_obs.setText((contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null") ? contV.get(position).getObs().toString() : ""));

        // Only the first row shows the type and date labels, which makes it a header for the
        // group. Only later rows can be deleted.
        if (position == 0) {
            btnDelete.setVisibility(View.INVISIBLE);
        } else {
            tv_tipoMue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }

        // getBolTipMue must not be null. Writing "02" back also normalises padded values, so " 02"
        // is stored as "02".
        if (contV.get(position).getBolTipMue().trim().equals("02")) {
            tv_tipoMue.setText("Humedad");
            contV.get(position).setBolTipMue("02");
            if (position == 0) {
                btnDelete.setVisibility(View.INVISIBLE);
            }
        }

        tiPrecinto.setHint("Precinto");
        tiPeso.setHint("Peso");
        tiFecha.setHint("Hora");

        // Seal and weight show as empty when they are null, the text "null", or blank.
        et_precinto.setText((contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("") ? contV.get(position).getBolCodPre() : ""));
        et_peso.setText((contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("") ? contV.get(position).getBolPso() : ""));
        try {
            // Keeps the text from index 11 on, so "yyyy-MM-dd HH:mm:ss" shows "HH:mm:ss". A
            // shorter value throws and is shown whole; a null value shows as empty.
            et_fecha.setText(""+(contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")?"":contV.get(position).getBolFeh().substring(11,contV.get(position).getBolFeh().length())));
        } catch (Exception e) {
            et_fecha.setText(contV.get(position).getBolFeh() != null ? contV.get(position).getBolFeh() + "" : "");
        }

        // The time field cannot be typed into; it changes only through the pickers or the
        // automatic time stamp.
        editTextSelector(et_fecha);
        // Every row that is drawn is marked with option "I", whatever its earlier value.
        contV.get(position).setOpcion("I");

        // A View holds only one click listener, so the listener set further down, which calls
        // utils.getHora, is the one in effect.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha,true);
            }
        });

        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    callCalendar(et_fecha,true);
                }
            }
        });

        // Deletion asks for confirmation first. The dialog closes on confirm even when the
        // activity or fragment type does not match and nothing is deleted.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof MuestreoMineralesActivity) {
                            MuestreoMineralesActivity activity = (MuestreoMineralesActivity) context;
                            if (activity.getCurrentFragment() instanceof MuestreoMineralesTabMuestFragment) {
                                ((MuestreoMineralesTabMuestFragment) activity.getCurrentFragment()).deleteList(position, true);
                            }
                        }
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        btnCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A photo needs a non-empty seal, because the seal text is one of the identifiers
                // passed to MineralesFotosBean alongside the order data.
                if (et_precinto.getText().toString().length() > 0) {
                    MineralesFotosBean mineralesFotosBean = new MineralesFotosBean(olBean.getDotEmiCod(), "", olBean.getOcmNum() + "", "511", et_precinto.getText() + "", "FOTO", "", "", "");

                    if (context instanceof MuestreoMineralesActivity) {
                        ((MuestreoMineralesActivity) context).takePicture(mineralesFotosBean);
                    }
                } else {
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                }


            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment receives the row position, sample type and number as strings; a
                // null value arrives as the text "null".
                if (context instanceof MuestreoMineralesActivity) {
                    MuestreoMineralesActivity activity = (MuestreoMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof MuestreoMineralesTabMuestFragment) {
                        ((MuestreoMineralesTabMuestFragment) activity.getCurrentFragment()).addList(position, contV.get(position).getBolTipMue() + "", contV.get(position).getMtrNum() + "", true);
                    }
                }

            }
        });

        ibScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras go as strings, including the row position, so the receiving side gets the
                // index as text.
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "2");
                intent.putExtra("id", "2");
                intent.putExtra("index", position + "");
                context.startActivity(intent);
            }
        });

        // The initial setText calls above run before these watchers are attached, so filling the
        // row does not write back into the bean. Only later changes are stored.
        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                // Each keystroke stores the seal. Once both seal and weight are non-empty, the
                // time field is restamped with utils.HoraUpdate, which the et_fecha watcher then
                // writes into BolFeh. The single & evaluates both length checks, which has no side
                // effect here.
                contV.get(position).setBolCodPre(s + "");

                if (s.length() > 0 & et_peso.getText().length() > 0) {
                    et_fecha.setText(utils.HoraUpdate() + "");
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
                // The weight is stored the same way as the seal, with the same restamp of the time
                // once both fields hold text.
                contV.get(position).setBolPso(s + "");

                if (s.length() > 0 & et_precinto.getText().length() > 0) {
                    et_fecha.setText(utils.HoraUpdate() + "");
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
                // Stores the text exactly as shown. After a change, that may be the time-only form
                // produced by the substring display, not the full date-time read at bind time.
                contV.get(position).setBolFeh(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.getHora(et_fecha);
            }
        });


        // The tag holds the row position.
        v.setTag(position);
        return v;
    }

    /**
     * Removing the key listener and focusability makes the field accept no keyboard input, while
     * click listeners still fire.
     */
    public void editTextSelector(EditText e){
        e.setKeyListener(null);
        e.setActivated(false);
        e.setFocusable(false);
        e.clearFocus();
    }

    /**
     * With actualizar true, the picker opens without a starting value; otherwise it is seeded with
     * the field's current text. Both calls in this class pass true.
     */
    public void callCalendar(EditText e, boolean actualizar){

        if (actualizar){
            utils.getFechayHorav2(e);
        }else {
            utils.getFechayHorav2(e,e.getText().toString());
        }

    }


}
