/*
 * Backs a list of big-bag sample rows, one per RecepMinMuestraSubBigBagBean. Each row shows a
 * numbered "Bolson" label, an editable seal code, a scan button and a selection checkbox. getView
 * builds a fresh row on each call and attaches listeners that write edits straight into the bean
 * at that position. SetDataScanner and AllcheckVoz push a code into a bean from outside and then
 * refresh. Checkbox visibility follows the onOffSwitch of the activity's current sample-tab
 * fragment, and rows turn read-only when the stored sample unit's state is "02" or "03".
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
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class RecepcionMinTabMuestraBigBagAdapter extends BaseAdapter {
    private Context context;
    private RecepcionMineralesTabMuestFragment fragment;
    /**
     * Holds the caller's own list reference, so setBsnCodPreCli and setCheck calls made here are
     * seen by whoever passed the list in.
     */
    public List<RecepMinMuestraSubBigBagBean> contV;
    public ContenedorVacioBean olSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    /**
     * Reassigned on every getView call, so it points at the checkbox of the most recently built
     * row, and Allcheck acts on that one checkbox.
     */
    public CheckBox cb_item;
    public RecepMinUnidBean UniMuestra;
    private Utils utils;
    public String Tipo;
    /**
     * -1 means no item is highlighted; AnimateItemSelected sets it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    int dato;
    EditText et_bolsax;

    public RecepcionMinTabMuestraBigBagAdapter(Context context, List<RecepMinMuestraSubBigBagBean> contV, RecepcionMineralesTabMuestFragment fragment, String Tipo) {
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
     * Has the same effect as SetDataScanner: it stores the text in the bean at index and rebuilds
     * the rows. The "" prefix turns a null argument into the text "null", which getView then shows
     * as the hint. The index must be within 0..size-1, or List.get throws.
     */
    public void AllcheckVoz(String dato, int index){
        this.contV.get(index).setBsnCodPreCli(""+dato);
        notifyDataSetChanged();
    }

    /**
     * Both branches apply the same rule. The checkbox in cb_item is shown when the current
     * fragment's onOffSwitch is on and hidden when it is off, and then the list is refreshed,
     * which rebuilds every row and reapplies that rule per row in getView. Nothing is changed on
     * cb_item while no row has been built yet or when the context is not
     * RecepcionMineralesActivity.
     */
    public void Allcheck(boolean check) {
        for (int i = 0; i <= contV.size(); i++) {
            if (check) {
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

    /**
     * Writes a scanned code into the bean at index. notifyDataSetChanged makes getView rebuild the
     * row, so its EditText shows the new value.
     */
    public void SetDataScanner(int index, String Data) {
        contV.get(index).setBsnCodPreCli("" + Data);
        notifyDataSetChanged();
    }

    /**
     * ll_itemOlSelected must be assigned by the caller first, because nothing in this class sets
     * it. The layout fades from transparent to opaque over 1000 ms, and setFillAfter keeps it
     * opaque after the end.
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
                // Clears the highlight marker only once the fade has finished, so
                // positionSelectedItem still names the item while the animation runs.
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

        // convertView is ignored and a new row is inflated each time, so listeners bound to one
        // position never end up on a row showing another position.
        View rowView = View.inflate(context, R.layout.item_ol_muestra_bolson, null);
        // The sample unit is re-read from preferences for every row, so a state change stored
        // elsewhere takes effect on the next refresh.
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        TextView tv_bolsa = (TextView) rowView.findViewById(R.id.tv_bolsa);
        et_bolsax = (EditText) rowView.findViewById(R.id.et_bolsax);
        final ImageButton btn_micro = (ImageButton) rowView.findViewById(R.id.ib_micro);
        cb_item = (CheckBox) rowView.findViewById(R.id.cb_item);
        utils = new Utils(context);
        // Estados "02" y "03": solo lectura
        if (UniMuestra.getUniMueEta().trim().equals("02") || UniMuestra.getUniMueEta().trim().equals("03") ) {
            tv_bolsa.setEnabled(false);
            et_bolsax.setEnabled(false);
            btn_micro.setEnabled(false);
            cb_item.setEnabled(false);
        }
        tv_bolsa.setText("Bolson " + (position + 1));
        // Upper-casing first lets one comparison catch a stored "null" in any casing. For example,
        // "null" becomes "NULL", and the field shows only the hint.
        String data = "" + contV.get(position).getBsnCodPreCli().toUpperCase();
        if (data.trim().equals("NULL") || data.trim().equals("")){
            et_bolsax.setHint("Cod. precinto");
        }else{
            // The text is set before the TextWatcher below is attached, so filling the row does
            // not trigger a write back into the bean.
            et_bolsax.setText("" + contV.get(position).getBsnCodPreCli().toUpperCase());
        }
        // Starts hidden so the box stays hidden when the context is not the activity or when the
        // current fragment is a different tab.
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
        // The stored checked state is restored before the listener is attached, so the restore
        // does not fire onCheckedChanged.
        if (contV.get(position).isCheck()){
            cb_item.setChecked(true);
        }else{
            cb_item.setChecked(false);
        }
        cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    contV.get(position).setCheck(true);
                }else{
                    contV.get(position).setCheck(false);
                }

            }
        });

        // Opens the barcode reader with this row's position, as a string, under "index", along
        // with fixed "EMB" and "id" extras. It is started without a request code, so no result
        // comes back through this adapter.
        btn_micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "0");
                intent.putExtra("id", "7");
                intent.putExtra("index", "" + position);
                context.startActivity(intent);
            }
        });

        // Each keystroke stores the full current text in the bean at the position captured for
        // this row, including an emptied field, which is stored as "".
        et_bolsax.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {
                contV.get(position).setBsnCodPreCli("" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rowView.setTag(position);

        return rowView;
    }


}
