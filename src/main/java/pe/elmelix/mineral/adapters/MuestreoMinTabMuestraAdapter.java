/*
 * Binds each RecepMinMuestraSubBean in contV to a freshly inflated sample row with precinto, peso,
 * hour and observation fields, and text watchers write every edit straight back into that bean, so
 * the list itself is the data the screen works on. Row buttons hand work to the hosting
 * MuestreoMineralesActivity and its MuestreoMineralesTabMuestFragment: delete and add go to
 * deleteList and addList, the camera goes to takePicture, and the scanner opens
 * BarcodeReaderActivity with the row index. SetDataScanner writes a value into a row's precinto
 * and redraws. When the stored sample unit's stage is 02 or 03, the row's inputs and buttons are
 * disabled.
 */
package pe.elmelix.mineral.adapters;

import android.annotation.SuppressLint;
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

public class MuestreoMinTabMuestraAdapter extends BaseAdapter {

    // region DECLARACION
    public RecepcionMineralesOLBean olBean;
    private Context context;
    /**
     * Index of the row chosen for highlighting, with -1 meaning none; AnimateItemSelected resets
     * it to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    int dato;
    public TextView tv_estOlSelected;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    /**
     * Backing rows; getCount, getItem and every row listener index into this list by the position
     * captured when the row was built.
     */
    public List<RecepMinMuestraSubBean> contV;
    public boolean validar = false;
    /**
     * Sample unit read from AppPreferences on every getView; its stage code decides whether the
     * row can be edited.
     */
    public RecepMinUnidBean UniMuestra;

    private Utils utils;
    //endregion

    // region 1. INSTANCIAMOS EL CONSTRUCTOR
    public MuestreoMinTabMuestraAdapter(Context context, List<RecepMinMuestraSubBean> contV) {
        this.context = context;
        this.contV = contV;

    }
    //endregion

    //region  2 SET DATA SCANNER
    public void SetDataScanner(int position, String value) {
        // Stores the value as the row's precinto and refreshes the list so getView redraws the
        // field; position must be a valid index into contV.
        this.contV.get(position).setBolCodPre("" + value);
        notifyDataSetChanged();
    }

    //endregion


    //region 3. OBTENEMOS LA CANTIDAD DE ITEMS
    @Override
    public int getCount() {
        return contV.size();
    }
    //endregion

    //region 4. OF ITEM
    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }
    //endregion

    //region ANIMATE ITEM OL SELECTED
    public void AnimateItemSelected() {
        // Fades ll_itemOlSelected from fully transparent to opaque over 1000 ms, and fill-after
        // keeps it opaque; ll_itemOlSelected must be assigned before this is called.
        AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
        fadeImage.setDuration(1000);
        fadeImage.setFillAfter(true);
        fadeImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clears the selection once the fade has finished.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(fadeImage);
    }

    //endregion

    //region 5. INSTANCIAMOS VIEWS Y SETEAR VALORES
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so the listeners added
        // below never stack on a row from an earlier binding and each one captures only this
        // position.
        View item = View.inflate(context, R.layout.item_ol_muestra_box, null);
        // region FOUND VIEWS
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        final TextInputEditText et_precinto = (TextInputEditText) item.findViewById(R.id.et_precinto);
        final TextInputEditText et_peso = (TextInputEditText) item.findViewById(R.id.et_peso);
        final TextInputEditText et_fecha = (TextInputEditText) item.findViewById(R.id.et_fecha);
        final LinearLayout ll_fecha = (LinearLayout) item.findViewById(R.id.ll_fecha);

        final TextInputLayout til_precinto = (TextInputLayout) item.findViewById(R.id.ti_precinto);
        final TextInputLayout til_peso = (TextInputLayout) item.findViewById(R.id.ti_peso);
        final TextInputLayout til_fecha = (TextInputLayout) item.findViewById(R.id.ti_fecha);

        //for Comun Calidad
        final LinearLayout ll_obs = (LinearLayout) item.findViewById(R.id.ll_obs);
        final TextInputEditText et_obs = (TextInputEditText) item.findViewById(R.id.et_obs);

        final FloatingActionButton fab_delete = (FloatingActionButton) item.findViewById(R.id.btn_delete);
        final FloatingActionButton fab_camara = (FloatingActionButton) item.findViewById(R.id.btn_camara);
        final FloatingActionButton fab_add = (FloatingActionButton) item.findViewById(R.id.btn_add);
        final TextView tv_tipo = (TextView) item.findViewById(R.id.tv_tipo_mue);
        final TextView tv_fecha = (TextView) item.findViewById(R.id.tv_fecha);
        final ImageButton ib_scanner = (ImageButton) item.findViewById(R.id.ib_scanner);
        final ImageButton ib_scanner1 = (ImageButton) item.findViewById(R.id.ib_scanner1);
        ib_scanner1.setVisibility(View.GONE);
        // endregion

        //region INSTANCIAR CLASES
        utils = new Utils(context);
        // Reloaded on every bind; it later supplies the emitter code and order number for the
        // photo bean.
        olBean = AppPreferences.getMineralesPreference(context);
        //endregion

        ll_fecha.setVisibility(View.VISIBLE);
        ll_obs.setVisibility(View.VISIBLE);

        // Spaces are removed before comparing, so a stored value such as " 0 2 " also matches
        // "02"; stages 02 and 03 make the whole row read-only.
        if (UniMuestra.getUniMueEta().trim().replace(" ", "").equals("02") || UniMuestra.getUniMueEta().trim().replace(" ", "").equals("03")) {
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            fab_delete.setEnabled(false);
            fab_camara.setEnabled(false);
            fab_add.setEnabled(false);
            tv_tipo.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_obs.setEnabled(false);
            ib_scanner.setEnabled(false);
            ib_scanner1.setEnabled(false);
        }

        //obtenemos la fecha Actual
        tv_fecha.setText("" + Utils.FechaToday());

        // A null observation or the literal text "null" is shown as an empty field.
        et_obs.setText(contV.get(position).getObs() != null && !contV.get(position).getObs().toString().trim().equals("null") ? contV.get(position).getObs().toString() : "");

        // The first row keeps the type and date labels and never offers delete; every later row
        // hides both labels.
        if (position == 0) {
            fab_delete.setVisibility(View.INVISIBLE);
        } else {
            tv_tipo.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }

        // Type 01 is labelled Calidad and 03 Común, and the code is written back trimmed, e.g. "
        // 01" is stored as "01"; any other code leaves the label as the layout defines it.
        if (contV.get(position).getBolTipMue().trim().equals("01")) {  //CALIDAD
            tv_tipo.setText("Calidad");
            contV.get(position).setBolTipMue("01");
            if (position == 0)
                fab_delete.setVisibility(View.INVISIBLE);
        } else if (contV.get(position).getBolTipMue().trim().equals("03")) {  //COMUN
            tv_tipo.setText("Común");
            contV.get(position).setBolTipMue("03");
            if (position == 0)
                fab_delete.setVisibility(View.INVISIBLE);
        }

        til_precinto.setHint("Precinto");
        til_peso.setHint("Peso");
        til_fecha.setHint("Hora");
        //region SETEAR VALORES
        String precinto = contV.get(position).getBolCodPre() != null && !contV.get(position).getBolCodPre().equals("null") && !contV.get(position).getBolCodPre().trim().equals("") ? contV.get(position).getBolCodPre() : "";
        String peso = contV.get(position).getBolPso() != null && !contV.get(position).getBolPso().equals("null") && !contV.get(position).getBolPso().trim().equals("") ? contV.get(position).getBolPso() : "";
        String fecha = null;
        try {
            // A date longer than ten characters keeps only what follows index 11, e.g. a
            // "yyyy-MM-dd HH:mm" value shows "HH:mm"; shorter values are shown as stored. Any
            // exception, such as one from a null date, falls back to the raw value turned into
            // text.
            fecha = "" + (!contV.get(position).getBolFeh().equals("null") && !contV.get(position).getBolFeh().trim().equals("") ? contV.get(position).getBolFeh().length() > 10 ? contV.get(position).getBolFeh().substring(11, contV.get(position).getBolFeh().length()) : contV.get(position).getBolFeh() : "");
        } catch (Exception e) {
            e.printStackTrace();
            fecha = "" + contV.get(position).getBolFeh();
        }

        // Texts are set before the watchers are attached below, so filling the row does not write
        // anything back into the bean.
        et_precinto.setText(precinto);
        et_peso.setText(peso);
        et_fecha.setText(fecha);
        //endregion

        editTextSelector(et_fecha);

        // Every bind sets the row's option back to I.
        contV.get(position).setOpcion("I"); //LA OPCION POR DEFECTO SERA I

        // A later setOnClickListener call on et_fecha replaces this listener, so a tap on the
        // field runs utils.getHora.
        et_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCalendar(et_fecha, true);
            }
        });
        et_fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callCalendar(et_fecha, true);
                }
            }
        });


        //region EVENTO ELIMINAR
        fab_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context,
                        "Desea eliminar el item?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion reaches the data only when the host is
                        // MuestreoMineralesActivity showing MuestreoMineralesTabMuestFragment; the
                        // dialog is dismissed either way.
                        if (context instanceof MuestreoMineralesActivity) {
                            MuestreoMineralesActivity activity = (MuestreoMineralesActivity) context;
                            if (activity.getCurrentFragment() instanceof MuestreoMineralesTabMuestFragment) {
                                ((MuestreoMineralesTabMuestFragment) activity.getCurrentFragment()).deleteList(position, false);
                            }
                        }
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });
        //endregion

        //region EVENTO IMAGEN
        fab_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo needs a precinto: it goes into MineralesFotosBean together with olBean's
                // emitter code and order number, and the bean is handed to the host's takePicture.
                if (et_precinto.getText().toString().length() > 0) {
                    MineralesFotosBean foto = new MineralesFotosBean(olBean.getDotEmiCod(), "", olBean.getOcmNum() + "", "511", et_precinto.getText() + "", "FOTO", "", "", "");

                    if (context instanceof MuestreoMineralesActivity) {
                        ((MuestreoMineralesActivity) context).takePicture(foto);
                    }
                } else {
                    Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //endregion

        //region EVENTO AGREGAR OTRO ITEM CALIDAD
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the fragment for a new row at this position with this row's type and
                // MtrNum, only when the host and fragment types match.
                if (context instanceof MuestreoMineralesActivity) {
                    MuestreoMineralesActivity activity = (MuestreoMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof MuestreoMineralesTabMuestFragment) {
                        ((MuestreoMineralesTabMuestFragment) activity.getCurrentFragment()).addList(position, contV.get(position).getBolTipMue() + "", contV.get(position).getMtrNum() + "", false);
                    }
                }
            }
        });
        //endregion

        //region Evento Scanner
        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's index as the string extra index, along with fixed EMB and id
                // extras.
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "2");
                intent.putExtra("id", "1");
                intent.putExtra("index", "" + position);
                context.startActivity(intent);
            }
        });
        //endregion

        //region Obs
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
        //endregion

        //region 6. TEXT WATCHER PRECINTO PESO
        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke is stored in the bean. When precinto and peso are both filled and
                // the row has no date yet, the hour from utils.HoraUpdate is put into et_fecha,
                // whose watcher then stores it; once a date exists this never overwrites it.
                contV.get(position).setBolCodPre("" + s);
                if (s.length() > 0 & et_peso.getText().length() > 0) {
                    if (contV.get(position).getBolFeh() == null || contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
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
                // Mirrors the precinto watcher, so whichever of the two fields completes the pair
                // stamps the hour.
                contV.get(position).setBolPso("" + s);
                if (s.length() > 0 & et_precinto.getText().length() > 0) {
                    if (contV.get(position).getBolFeh() == null || contV.get(position).getBolFeh().equals("null") || contV.get(position).getBolFeh().trim().equals("")) {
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
                // Keeps the bean's date in step with the field, including values set by the hour
                // stamp and the pickers.
                contV.get(position).setBolFeh("" + s);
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


        //endregion
        //region TAG ID
        item.setTag(position);
        //endregion

        return item;
    }


    //region 7. SELECTOR EDITTEXT
    public void editTextSelector(EditText et) {
        // Removes keyboard input and focus so the field changes only through code, such as the
        // pickers and the hour stamp.
        et.setKeyListener(null);
        et.setActivated(false);
        et.setFocusable(false);
        et.clearFocus();
    }

    public void callCalendar(EditText et, boolean ampm) {
        // true opens the picker without a starting value, while false passes the field's current
        // text; this class only calls it with true.
        if (ampm) {
            utils.getFechayHorav2(et);
        } else {
            utils.getFechayHorav2(et, et.getText().toString());
        }
    }
    //endregion

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }
    //endregion


}
