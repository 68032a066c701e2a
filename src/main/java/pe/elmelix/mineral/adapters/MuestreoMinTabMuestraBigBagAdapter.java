/*
 * Binds each RecepMinMuestraSubBigBagBean in contV to a numbered bag row with a precinto code
 * field, a microphone button and a checkbox, writing code edits and check changes back into that
 * bean. The checkbox shows only while the host is RecepcionMineralesActivity and its current
 * RecepcionMineralesTabMuestFragment has onOffSwitch on; Allcheck reapplies that rule and redraws.
 * The microphone asks the host for speech input for a row, and AllcheckVoz writes a text into that
 * row's code. A stored sample unit at stage 02 or 03 disables the row.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinMuestraSubBigBagBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class MuestreoMinTabMuestraBigBagAdapter extends BaseAdapter {

    // region DECLARACION
    private Context context;
    private MuestreoMineralesTabMuestFragment fragment;
    int dato;
    /**
     * Code field of the most recently bound row; every getView overwrites it.
     */
    EditText et_bolsax;
    public String Tipo;
    /**
     * Index of the row chosen for highlighting, reset to -1 when AnimateItemSelected finishes.
     */
    public int positionSelectedItem = -1;
    public TextView tv_estOlSelected;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    /**
     * Checkbox of the most recently bound row; it is the only checkbox Allcheck adjusts directly.
     */
    public CheckBox cb_item;
    public List<RecepMinMuestraSubBigBagBean> contV;
    public boolean validar = false;
    private Utils utils;
    public RecepMinUnidBean UniMuestra;
    //endregion

    // region 1. INSTANCIAMOS EL CONSTRUCTOR
    public MuestreoMinTabMuestraBigBagAdapter(Context context, List<RecepMinMuestraSubBigBagBean> contV, MuestreoMineralesTabMuestFragment fragment, String Tipo) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
        this.Tipo = Tipo;
    }
    //endregion

    //region 2. OBTENEMOS LA CANTIDAD DE ITEMS
    @Override
    public int getCount() {
        return contV.size();
    }
    //endregion

    //region 3. OF ITEM
    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }
    //endregion

    //region 4. ALL CHECK
    public void Allcheck(boolean status) {
        // On each pass, for either status, the last bound checkbox is shown or hidden to match
        // onOffSwitch and a redraw is requested; the redraw reruns getView, which sets every row's
        // checkbox visibility from the switch and its checked state from the bean.
        for (int i = 0; i < contV.size(); i++) {
            if (status) {
                if (cb_item != null && context instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                        if (((RecepcionMineralesTabMuestFragment) activity.getCurrentFragment()).onOffSwitch.isChecked()) {
                            cb_item.setVisibility(View.VISIBLE);
                        } else {
                            cb_item.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                notifyDataSetChanged();
            } else {
                if (cb_item != null && context instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
                    if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                        if (((RecepcionMineralesTabMuestFragment) activity.getCurrentFragment()).onOffSwitch.isChecked()) {
                            cb_item.setVisibility(View.VISIBLE);
                        } else {
                            cb_item.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
    //endregion

    //region 5. SET al Presionar microfono
    public void AllcheckVoz(String text, int position) {
        // Stores the text as the code of the row at position and redraws; position must index
        // contV.
        this.contV.get(position).setBsnCodPreCli("" + text);
        notifyDataSetChanged();
    }
    //endregion

    //region ANIMATE ITEM OL SELECTED
    public void AnimateItemSelected() {
        // Fades ll_itemOlSelected in over 1000 ms and keeps it opaque; ll_itemOlSelected must be
        // assigned before this is called.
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
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row on every call, ignoring convertView, so each row's listeners capture only this
        // position.
        View item = View.inflate(context, R.layout.item_ol_muestra_bolson, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        // region FOUND VIEWS
        final TextView tv_bolsa = (TextView) item.findViewById(R.id.tv_bolsa);
        et_bolsax = (EditText) item.findViewById(R.id.et_bolsax);
        ImageButton ib_micro = (ImageButton) item.findViewById(R.id.ib_micro);
        cb_item = (CheckBox) item.findViewById(R.id.cb_item);
        // endregion

        //region INSTANCIAR CLASES
        utils = new Utils(context);
        //endregion

        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
            // Stage 02 or 03, after trimming, makes every control in the row read-only.
            tv_bolsa.setEnabled(false);
            et_bolsax.setEnabled(false);
            ib_micro.setEnabled(false);
            cb_item.setEnabled(false);
        }

        // Labels are 1-based: position 0 shows Bolson 1.
        tv_bolsa.setText("Bolson " + (position + 1));


        // The code is compared upper-cased, so "null" in any case and blank values show the Cod.
        // precinto hint. Other codes are shown upper-cased, while the bean keeps its own case
        // until the field is edited.
        String Chain = "" + contV.get(position).getBsnCodPreCli().toUpperCase();
        if (Chain.trim().equals("NULL") || Chain.trim().equals("")) {
            et_bolsax.setHint("Cod. precinto");
        } else {
            et_bolsax.setText("" + contV.get(position).getBsnCodPreCli().toUpperCase());
        }


        // Hidden by default and shown only when the host fragment's onOffSwitch is on.
        cb_item.setVisibility(View.INVISIBLE);
        if (context instanceof RecepcionMineralesActivity) {
            RecepcionMineralesActivity activity = (RecepcionMineralesActivity) context;
            if (activity.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                if (((RecepcionMineralesTabMuestFragment) activity.getCurrentFragment()).onOffSwitch.isChecked()) {
                    cb_item.setVisibility(View.VISIBLE);
                } else {
                    cb_item.setVisibility(View.INVISIBLE);
                }
            }
        }


        // The checked state is restored before the listener is attached, so restoring it does not
        // write back to the bean.
        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }
        //region SET ONCHEKCED
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Check changes go straight into the bean, where getView reads them on the
                    // next redraw.
                    contV.get(position).setCheck(true);
                } else {
                    contV.get(position).setCheck(false);
                }


            }
        });
        //endregion


        //region evento microfono
        ib_micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speech input is requested only from RecepcionMineralesActivity, keyed by this
                // row's position.
                if (context instanceof RecepcionMineralesActivity) {
                    ((RecepcionMineralesActivity) context).askSpeechInput(position);
                }
            }
        });
        //endregion


        //region TEXT WATCHER
        et_bolsax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the field is stored as the row's code, after the initial text was
                // set without the watcher.
                contV.get(position).setBsnCodPreCli("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //endregion

        //region TAG ID
        item.setTag(position);
        //endregion

        return item;
    }
    //endregion

    //region 9. GETITEMID
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }
    //endregion


}
