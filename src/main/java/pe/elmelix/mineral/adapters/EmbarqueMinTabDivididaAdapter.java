/*
 * Renders one editable row per entry of contV, the bag list for a split-sample shipment, and keeps
 * that list in step with the row widgets. Text watchers write the bag code, seal code,
 * distribution method and observation straight back into the entry at the row's position, so the
 * list itself holds the user's edits. Scanner buttons open BarcodeReaderActivity with the row
 * index, and SetDataScanner or SetDataScannerP write a scanned code into an entry and redraw. Add,
 * delete and photo actions go to EmbarqueMineralesActivity or its current
 * EmbarqueMineralesTabDivFragment when that is the host context.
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
import pe.elmelix.mineral.beans.RecepMinDividaSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabDivFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class EmbarqueMinTabDivididaAdapter extends BaseAdapter {

    public ContenedorVacioBean olSelected;
    public Switch sw_idEstSelected;
    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    /**
     * -1 means no row is marked as selected; AnimateItemSelected resets it to -1 once its fade
     * ends.
     */
    public int positionSelectedItem = -1;
    public boolean validar = false;
    public List<RecepMinDividaSubBean> contV;
    /**
     * Sample type label ("Común", "Humedad" or "Calidad") that getView turns into the BolTipMue
     * code of every entry it draws, and that btn_add passes to addList.
     */
    public String Tipo;
    public RecepMinUnidBean UniMuestra;
    public RecepcionMineralesOLBean olBean;
    private Context context;
    private Utils utils;

    /**
     * The list is kept by reference, so the adapter edits the caller's entries in place and
     * getCount follows any add or removal made on that same list once the view is refreshed.
     */
    public EmbarqueMinTabDivididaAdapter(Context context, List<RecepMinDividaSubBean> contV, String tipo) {
        this.context = context;
        this.contV = contV;
        this.Tipo = tipo;
    }

    /**
     * Writes a scanned code into BolCod of the entry at index, the value that et_precinto
     * (labelled "Bolsa") shows. notifyDataSetChanged makes getView rebuild the rows so the field
     * picks the code up. An index outside contV throws.
     */
    public void SetDataScanner(int index,String str){
        contV.get(index).setBolCod(""+str);
        notifyDataSetChanged();
    }

    /**
     * Same as SetDataScanner, but for BolCodPre, the value shown in et_peso under the "Precinto"
     * hint.
     */
    public void SetDataScannerP(int index,String str){
        contV.get(index).setBolCodPre(""+str);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int i) {
        return contV.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when entries are removed.
        return position;
    }

    /**
     * ll_itemOlSelected must be set before this is called. The row is hidden when the one-second
     * fade starts and shown again at its end, and fill-after keeps it at full opacity. The end of
     * the fade also clears positionSelectedItem.
     */
    public void AnimateItemSelected() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored. Each call
        // therefore attaches new listeners to new widgets, and every listener captures this final
        // position.
        View rootView = View.inflate(context, R.layout.item_ol_muestra_box, null);
        // Preferences are read again for each row, so a stage or shipment change stored elsewhere
        // shows up on the next redraw.
        UniMuestra =  AppPreferences.getUnidMuestraPreference(context);

        //Initialization
        TextInputEditText et_precinto = rootView.findViewById(R.id.et_precinto);
        TextInputEditText et_peso = rootView.findViewById(R.id.et_peso);
        TextInputEditText et_fecha = rootView.findViewById(R.id.et_fecha);
        LinearLayout ll_dsitrib_met = rootView.findViewById(R.id.ll_dsitrib);
        LinearLayout ll_obs = rootView.findViewById(R.id.ll_obs);
        TextInputEditText et_metodo = rootView.findViewById(R.id.et_metodo);
        TextInputEditText et_obs = rootView.findViewById(R.id.et_obs);
        ImageButton ib_scanner = rootView.findViewById(R.id.ib_scanner);
        ImageButton ib_scanner1 = rootView.findViewById(R.id.ib_scanner1);
        TextInputLayout ti_precinto = rootView.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso = rootView.findViewById(R.id.ti_peso);
        ll_dsitrib_met.setVisibility(View.VISIBLE);
        ib_scanner1.setVisibility(View.VISIBLE);
        FloatingActionButton btn_delete = rootView.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = rootView.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add = rootView.findViewById(R.id.btn_add);
        TextView tv_tipo_mue = rootView.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = rootView.findViewById(R.id.tv_fecha);
        utils = new Utils(context);
        ll_obs.setVisibility(View.INVISIBLE);
        olBean= AppPreferences.getMineralesPreference(context);

        // Stage "03" locks the row's inputs and its add, delete and camera buttons; the two
        // scanner buttons are not in this list and stay enabled.
        if (UniMuestra.getUniMueEta().trim().equals("03")) {
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            btn_delete.setEnabled(false);
            btn_camara.setEnabled(false);
            btn_add.setEnabled(false);
            tv_tipo_mue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_metodo.setEnabled(false);
            et_obs.setEnabled(false);
        }

        // Only the first row shows the sample type and date labels, and it has no delete button,
        // so this adapter never offers deletion of row 0.
        if (position == 0) {
            btn_delete.setVisibility(View.INVISIBLE);
        }else{
            tv_tipo_mue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }
        // The hints differ from the ids: et_precinto is labelled "Bolsa" and holds BolCod, while
        // et_peso is labelled "Precinto" and holds BolCodPre.
        ti_precinto.setHint("Bolsa");
        ti_peso.setHint("Precinto");
        // The method field takes no typing; its value only comes through the option dialog opened
        // below.
        editTextSelector(et_metodo);

        tv_tipo_mue.setText(""+Tipo);
        tv_fecha.setText(""+Utils.FechaToday());

        // Maps the trimmed type to a code and defaults to "03" when nothing matches. For example,
        // Tipo "Humedad " gives "02". The code is stamped onto the entry each time the row is
        // drawn.
        String cs = "03";
        if (Tipo.trim().equals("Común"))
            cs="03";
        else if (Tipo.trim().equals("Humedad"))
            cs="02";
        else if (Tipo.trim().equals("Calidad"))
            cs="01";
        contV.get(position).setBolTipMue(cs);

        //Prefill

        et_peso.setText(""+contV.get(position).getBolCodPre());
        // Prefill runs before the watchers are attached further down, so setting these texts does
        // not call the setters back.
        et_precinto.setText(""+contV.get(position).getBolCod());

        et_obs.setText(""+contV.get(position).getObs());
        // The text shows the DISMUEMIN master name for the stored code, while the content
        // description keeps the raw code; a null code leaves both empty.
        et_metodo.setText(contV.get(position).getBolDis()==null ? "" : AppPreferences.getNameItemMaster(context,"DISMUEMIN",contV.get(position).getBolDis().toString().trim()));
        et_metodo.setContentDescription(contV.get(position).getBolDis()==null ? "" : contV.get(position).getBolDis().trim());

        //Listeners
        et_metodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the clicked view, not the list; the chosen value is stored
                // by the et_metodo text watcher.
                SelectOptionDialog selectOptionDialog = new SelectOptionDialog(context,"DISMUEMIN",view,false,null);
            }
        });

        // Gaining focus also opens the dialog, so reaching the field without a click still offers
        // the options.
        et_metodo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    SelectOptionDialog selectOptionDialog = new SelectOptionDialog(context,"DISMUEMIN",view,false,null);
                }
            }
        });

        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both scanner buttons send EMB "1" and the row position as a String extra
                // "index"; only id differs, "3" here and "4" for ib_scanner1.
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB","1");
                intent.putExtra("id","3");
                intent.putExtra("index",""+position);
                context.startActivity(intent);
            }
        });

        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB","1");
                intent.putExtra("id","4");
                intent.putExtra("index",""+position);
                context.startActivity(intent);
            }
        });

        et_metodo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty text, such as a cleared field, is ignored and keeps the old BolDis.
                // Otherwise the stored value is the view's content description at the moment of
                // the change, not the visible name. If the description is updated after the text,
                // the previous code is stored.
                if (charSequence.length() > 0){
                    contV.get(position).setBolDis(""+et_metodo.getContentDescription());
                    // Here the comparison is exact, while the check at the end of getView
                    // upper-cases the text first.
                    if (charSequence.toString().trim().equals("OTROS")){
                        ll_obs.setVisibility(View.VISIBLE);
                    }else{
                        ll_obs.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The typed text is stored as obs, so clearing the field clears obs too.
                contV.get(position).setObs(""+charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add acts only when the host is EmbarqueMineralesActivity showing the split tab
                // fragment; otherwise the click does nothing. The fragment receives this row's
                // position and the type.
                if (context instanceof EmbarqueMineralesActivity) {
                    EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) context;
                    if (embarqueMineralesActivity.getCurrentFragment() instanceof EmbarqueMineralesTabDivFragment) {
                        ((EmbarqueMineralesTabDivFragment)embarqueMineralesActivity.getCurrentFragment()).addList(position,Tipo);
                    }
                }
            }
        });

        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the method is "OTROS", the bag check is skipped and the photo is tagged
                // with the type code BolTipMue. Any other method needs a non-empty bag field and
                // tags the photo with the trimmed BolCod; otherwise a "Verificar precinto" toast
                // shows. Both branches use the shipment's DotEmiCod and OcmNum and the fixed
                // "412".
                if (et_metodo.getText().toString().toUpperCase().equals("OTROS")){
                    MineralesFotosBean mineralesFotosBean = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum(),"412",""+contV.get(position).getBolTipMue(),"FOTO","","","");
                    if (context instanceof EmbarqueMineralesActivity) {
                        ((EmbarqueMineralesActivity) context).takePicture(mineralesFotosBean);
                    }
                }else{
                    if (et_precinto.getText().toString().length()>0) {
                        MineralesFotosBean mineralesFotosBean = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum(), "412", "" + contV.get(position).getBolCod().toString().trim(), "FOTO", "", "", "");
                        if (context instanceof EmbarqueMineralesActivity) {
                            ((EmbarqueMineralesActivity) context).takePicture(mineralesFotosBean);
                        }
                    }else{
                        Toast.makeText(context,"Verificar precinto",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after confirmation, and the dialog is dismissed whether or
                // not the host could delete.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "Desea eliminar el precinto?", "delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof EmbarqueMineralesActivity) {
                            EmbarqueMineralesActivity embarqueMineralesActivity = (EmbarqueMineralesActivity) context;
                            if (embarqueMineralesActivity.getCurrentFragment() instanceof EmbarqueMineralesTabDivFragment) {
                                ((EmbarqueMineralesTabDivFragment)embarqueMineralesActivity.getCurrentFragment()).deleteList(position);
                            }
                        }
                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke, including clearing the field, overwrites BolCod with the full
                // current text; the et_peso watcher does the same for BolCodPre.
                contV.get(position).setBolCod(""+charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_peso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                contV.get(position).setBolCodPre(""+charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the observation box when the prefilled method is "OTROS" in any letter case, so
        // each redraw matches the stored method.
        if (et_metodo.getText().toString().toUpperCase().trim().equals("OTROS")){
            ll_obs.setVisibility(View.VISIBLE);
        }else{
            ll_obs.setVisibility(View.INVISIBLE);
        }

        rootView.setTag(position);
        return rootView;
    }

    /**
     * Removing the key listener blocks keyboard input but leaves the field clickable and
     * focusable, which the dialog listeners depend on.
     */
    public void editTextSelector(EditText editText) {
        editText.setKeyListener(null);
        editText.setActivated(false);
    }
}
