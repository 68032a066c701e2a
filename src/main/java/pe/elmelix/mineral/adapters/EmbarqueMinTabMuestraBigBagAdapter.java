/*
 * Renders bulk-bag rows, one per bean, each with a numbered label, a seal code field, a microphone
 * button and a checkbox, and writes seal text and check state back into the shared list. The
 * sample-unit state from preferences makes rows read-only in states "02" and "03". Checkbox
 * visibility follows the switch of the current RecepcionMineralesTabMuestFragment when the context
 * is a RecepcionMineralesActivity; otherwise the checkbox stays hidden. The microphone asks that
 * activity for speech input for a position, and AllcheckVoz writes recognized text into that
 * position's seal code.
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
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabMuestFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

/**
 * cb_item and et_bolsax point at the views of the most recently drawn row, since getView reassigns
 * them each time.
 */
public class EmbarqueMinTabMuestraBigBagAdapter extends BaseAdapter {

    public int positionSelectedItem = -1;
    public boolean validar = false;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public ContenedorVacioBean olSelected;

    int dato;
    private Context context;
    public List<RecepMinMuestraSubBigBagBean> contV;
    public RecepMinUnidBean UniMuestra;
    EditText et_bolsax;
    public CheckBox cb_item;
    public String Tipo;
    private EmbarqueMineralesTabMuestFragment fragment;
    private Utils utils;


    public EmbarqueMinTabMuestraBigBagAdapter(Context context, List<RecepMinMuestraSubBigBagBean> contV, EmbarqueMineralesTabMuestFragment fragment, String Tipo) {
        super();
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;
        this.Tipo = Tipo;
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
     * Whatever the check value, each pass sets the visibility of cb_item, the last drawn row's
     * checkbox, from the fragment switch and asks for a redraw. getView then sets every row's
     * checkbox visibility again.
     */
    public void Allcheck(boolean check) {
        for (int i = 0; i <= contV.size(); i++) {
            if (check) {
                if (context instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity main = (RecepcionMineralesActivity) context;
                    if (main.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                        if (((RecepcionMineralesTabMuestFragment) main.getCurrentFragment()).onOffSwitch.isChecked()) {
                            cb_item.setVisibility(View.VISIBLE);
                        } else {
                            cb_item.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                notifyDataSetChanged();
            } else {
                if (context instanceof RecepcionMineralesActivity) {
                    RecepcionMineralesActivity main = (RecepcionMineralesActivity) context;
                    if (main.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                        if (((RecepcionMineralesTabMuestFragment) main.getCurrentFragment()).onOffSwitch.isChecked()) {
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

    /**
     * Stores the recognized text as the seal code of row pos and redraws. AllcheckVoz("ab12", 0)
     * makes the first row show AB12, because getView upper-cases it for display.
     */
    public void AllcheckVoz(String spechinput, int pos) {
        contV.get(pos).setBsnCodPreCli("" + spechinput);
        notifyDataSetChanged();
    }


    /**
     * Fades ll_itemOlSelected in over one second, hiding it at the start and showing it at the
     * end, then clears positionSelectedItem. ll_itemOlSelected must be set first.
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
        // A fresh view is inflated on every call, and convertView is not reused.
        view = View.inflate(context, R.layout.item_ol_muestra_bolson, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);

        final TextView tv_bolsa = (TextView) view.findViewById(R.id.tv_bolsa);
        et_bolsax = (EditText) view.findViewById(R.id.et_bolsax);
        ImageButton ib_micro = (ImageButton) view.findViewById(R.id.ib_micro);
        cb_item = (CheckBox) view.findViewById(R.id.cb_item);
        utils = new Utils(context);

        // States "02" and "03" make the row read-only
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03")) {
            tv_bolsa.setEnabled(false);
            et_bolsax.setEnabled(false);
            ib_micro.setEnabled(false);
            cb_item.setEnabled(false);
        }

        // Labels count from 1, so position 0 shows "Bolson 1".
        tv_bolsa.setText("Bolson " + (position + 1));
        // Upper-casing first makes the "null" check case-insensitive. A blank code or the text
        // "null" shows the hint instead of text.
        String texto = contV.get(position).getBsnCodPreCli().toUpperCase();
        if (!texto.trim().equals("NULL") && !texto.trim().equals("")) {
            et_bolsax.setText("" + contV.get(position).getBsnCodPreCli().toUpperCase());
        } else {
            et_bolsax.setHint("Cod. precinto");
        }
        // Hidden by default, so rows under any other host never show the checkbox.
        cb_item.setVisibility(View.INVISIBLE);
        if (context instanceof RecepcionMineralesActivity) {
            RecepcionMineralesActivity main = (RecepcionMineralesActivity) context;
            if (main.getCurrentFragment() instanceof RecepcionMineralesTabMuestFragment) {
                if (((RecepcionMineralesTabMuestFragment) main.getCurrentFragment()).onOffSwitch.isChecked()) {
                    cb_item.setVisibility(View.VISIBLE);
                } else {
                    cb_item.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The checked state is set before the listener is attached, so drawing does not write back
        // into the bean.
        if (contV.get(position).isCheck()) {
            cb_item.setChecked(true);
        } else {
            cb_item.setChecked(false);
        }

        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contV.get(position).setCheck(true);
                } else {
                    contV.get(position).setCheck(false);
                }
            }
        });

        ib_micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof RecepcionMineralesActivity) {
                    ((RecepcionMineralesActivity) context).askSpeechInput(position);
                }
            }
        });
        // The bean keeps the text as typed. The upper-case form only appears in the field on the
        // next draw, and that setText runs before this watcher is attached.
        et_bolsax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setBsnCodPreCli("" + s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The tag holds the row position.
        view.setTag(position);

        return view;
    }


}
