/*
 * Shows sample rows with a description, a seal number and a laboratory checkbox, and lets each row
 * be edited in place and saved through the owning ActaMuestreoFragment. That fragment also handles
 * deletion and reports which rows are local and which row's options panel is open. A "DEF" row
 * hides delete and the lab checkbox and allows only its seal to be edited, while a "CLI" row
 * allows all three fields. The editable flag is shared by all rows, so once any row enters edit
 * mode, the options toggle on every row answers with a save-first message.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.MuestraBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ActaMuestreoFragment;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;

public class MuestreoAdapter extends BaseAdapter {
    private Context context;
    private List<MuestraBean> muestra;
    private ActaMuestreoFragment actaMuestreoFragment;
    /**
     * Holds the edit button of the row most recently put into edit mode, either by a tap or by
     * auto-opening a local CLI row.
     */
    public ImageButton ib_editSelected;
    /**
     * One flag for the whole list rather than one per row; both the edit button and getView set it
     * to true.
     */
    public boolean editable;

    public MuestreoAdapter(Context context, List<MuestraBean> muestra, ActaMuestreoFragment actaMuestreoFragment) {
        this.context = context;
        this.muestra = muestra;
        this.actaMuestreoFragment = actaMuestreoFragment;
        this.editable = false;
    }

    @Override
    public int getCount() {
        return muestra.size();
    }

    @Override
    public Object getItem(int position) {
        return muestra.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(context, R.layout.item_muestreo, null);

        final TextInputEditText et_muestra = (TextInputEditText)v.findViewById(R.id.et_muestra);
        final TextInputEditText et_precinto = (TextInputEditText)v.findViewById(R.id.et_precinto);
        final CheckBox cb_laboratorio = (CheckBox)v.findViewById(R.id.cb_laboratorio);

        final ImageButton ib_edit = (ImageButton)v.findViewById(R.id.ib_edit);
        ImageButton ib_delete = (ImageButton)v.findViewById(R.id.ib_delete);
        final ImageButton ib_main = (ImageButton)v.findViewById(R.id.ib_main);
        final LinearLayout ll_options = (LinearLayout)v.findViewById(R.id.ll_options);

        // When the fragment blocks the list, edit, delete and the main button are disabled;
        // ib_main is null-checked because the layout may not contain it.
        if(actaMuestreoFragment.blockMuestreoList) {
            ib_edit.setEnabled(false);
            ib_delete.setEnabled(false);
            if(ib_main!=null) ib_main.setEnabled(false);


        }
        // getMueTip must be non-null here, since equals is called on it.
        if(muestra.get(i).getMueTip().equals("DEF")) {
            ib_delete.setVisibility(View.GONE);
            cb_laboratorio.setVisibility(View.GONE);
        }

        et_muestra.setText(muestra.get(i).getMueDes());
        et_precinto.setText(muestra.get(i).getMuePre());
        et_precinto.addTextChangedListener(new TextLimit(et_precinto, 7));
        cb_laboratorio.setChecked(muestra.get(i).isMueLab());

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actaMuestreoFragment.deleteMuestra(i,false);
            }
        });

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ib_editSelected = ib_edit;
                // The first tap switches the row into edit mode, and the next tap while the list
                // is editable validates and saves. A "DEF" row opens only the seal field and
                // raises the soft keyboard for it; other rows enable description, seal and lab
                // checkbox.
                if (!editable) {
                    editable = true;
                    if(muestra.get(i).getMueTip().equals("DEF")){
                        ib_edit.setImageResource(R.drawable.ic_save_24dp);
                        et_precinto.setEnabled(true);
                        et_precinto.setFocusableInTouchMode(true);
                        et_precinto.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_precinto, InputMethodManager.SHOW_IMPLICIT);
                    }else{
                        ib_edit.setImageResource(R.drawable.ic_save_24dp);
                        et_muestra.setEnabled(true);
                        et_muestra.requestFocus();
                        et_muestra.setFocusableInTouchMode(true);
                        et_precinto.setEnabled(true);
                        et_precinto.setFocusableInTouchMode(true);
                        cb_laboratorio.setEnabled(true);
                    }
                } else {
                    // Validation stops at the first failure: an empty description, then a seal
                    // that is empty or not exactly 7 characters long. For example, "123456" is
                    // rejected and "1234567" passes. Each failure focuses the field and builds an
                    // error MsgDialog.
                    if(Utils.isNullOrEmpty(et_muestra.getText().toString())){
                        et_muestra.requestFocus();
                        MsgDialog msgDialog = new MsgDialog(context, "error", "Ingrese el nombre de la muestra", false);
                    }
                    else if(Utils.isNullOrEmpty(et_precinto.getText().toString()) || et_precinto.getText().toString().length()!=7){
                        et_precinto.requestFocus();
                        MsgDialog msgDialog = new MsgDialog(context, "error", "El número de precinto debe contener 7 dígitos", false);
                    }
                    else {
                        MuestraBean muestraNew = null;
                        // A "DEF" sample keeps its code, description and type and takes only the
                        // new seal, passing true where the CLI branch passes the lab flag. Other
                        // rows take the typed description and seal, type "CLI", and a code of "0"
                        // when the current one is null or empty.
                        if(muestra.get(i).getMueTip().equals("DEF")) {
                            muestraNew = new MuestraBean(muestra.get(i).getMueCod(), muestra.get(i).getMueDes(), et_precinto.getText().toString(), muestra.get(i).getMueTip(), true);
                        }else{
                            String mueCod = Utils.isNullOrEmpty(muestra.get(i).getMueCod())  ? "0":muestra.get(i).getMueCod();
                            muestraNew = new MuestraBean(mueCod, et_muestra.getText().toString(), et_precinto.getText().toString(), "CLI", muestra.get(i).isMueLab());
                        }

                        actaMuestreoFragment.saveMuestra(muestraNew);
                    }
                }
            }
        });

        // The lab flag is written straight into the bean, so the CLI bean built on save picks up
        // the current checkbox state.
        cb_laboratorio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                muestra.get(i).setMueLab(isChecked);
            }
        });

        // Local "CLI" samples open already in edit mode with the save icon, which also sets the
        // shared editable flag; "CLI".equals tolerates a null type.
        if("CLI".equals(muestra.get(i).getMueTip())) {
            if(actaMuestreoFragment.isLocalMuestra(i)){
                ib_editSelected = ib_edit;
                editable = true;
                ib_edit.setImageResource(R.drawable.ic_save_24dp);
                et_muestra.setEnabled(true);
                et_muestra.setFocusableInTouchMode(true);
                et_muestra.requestFocus();
                et_precinto.setEnabled(true);
                et_precinto.setFocusableInTouchMode(true);
                cb_laboratorio.setEnabled(true);
            }
            if(ll_options!=null) {
                if(actaMuestreoFragment.isLocalMuestra(i))
                    ll_options.setVisibility(View.VISIBLE);
                else
                    ll_options.setVisibility(View.GONE);
            }
        }

        if(ib_main!=null) {
            ib_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row is in edit mode, the panel cannot be toggled. Otherwise a
                    // visible panel is closed by passing -1 to the fragment, and a hidden one is
                    // opened by passing this row's position. "DEF" rows use hideOrShowOptions and
                    // other rows use hideOrShowOptions2.
                    if (editable) {
                        MsgDialog msgDialog = new MsgDialog(context, "info", "Debe guardar los cambios", false);
                    } else {
                        if(ll_options.getVisibility()==View.VISIBLE){
                            if(muestra.get(i).getMueTip().equals("DEF")){
                                actaMuestreoFragment.hideOrShowOptions(-1);
                                ll_options.setVisibility(View.GONE);
                            }else{
                                actaMuestreoFragment.hideOrShowOptions2(-1);
                                ll_options.setVisibility(View.GONE);
                            }

                        }else {
                            if (muestra.get(i).getMueTip().equals("DEF"))
                                actaMuestreoFragment.hideOrShowOptions(i);
                            else
                                actaMuestreoFragment.hideOrShowOptions2(i);
                        }
                    }
                }
            });
        }

        // Runs after the CLI block, so a row ends up showing its options only when its position
        // matches one of the fragment's two selected-row indexes.
        if(ll_options!=null) {
            if(actaMuestreoFragment.rowSelectedOptions == i || actaMuestreoFragment.rowSelectedOptions2 == i)
                ll_options.setVisibility(View.VISIBLE);
            else {
                ll_options.setVisibility(View.GONE);
            }

        }

        // Tags the row with its sample code.
        v.setTag(muestra.get(i).getMueCod());

        return  v;
    }
}
