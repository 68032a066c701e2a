/*
 * Drives an editable list of RecepMinDividaSubBean rows, one item_ol_muestra_box form per row, and
 * each text field writes back to the bean at its position as the user types. Every getView call
 * builds the row fresh, reloads the unit and OL beans from AppPreferences, and disables most of
 * the form when the unit's getUniMueEta value is "03". The two scanner buttons start
 * BarcodeReaderActivity with the row index. SetDataScanner and SetDataScannerP take such an index,
 * store a code in that row and redraw it. Adding or deleting rows and taking photos are passed on
 * to the hosting RecepcionMineralesActivity and its current RecepcionMineralesTabDivFragment.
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
import pe.elmelix.mineral.beans.RecepMinDividaSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabDivFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class RecepcionMinTabDivididaAdapter extends BaseAdapter {

    public LinearLayout ll_itemOlSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public int positionSelectedItem = -1;
    public boolean validar=false;
    private Utils utils;
    /**
     * Display name of the sample type, shown on the first row; getView maps it to the code it
     * stores on each bean.
     */
    public String Tipo;


    private Context context;
    public List<RecepMinDividaSubBean> contV;
    private RecepcionMineralesTabDivFragment fragment;
    public ContenedorVacioBean olSelected;
    /**
     * Reloaded from preferences on every getView; its getUniMueEta value decides whether the row
     * can be edited.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Reloaded on every getView and read by the camera button when it builds the photo bean.
     */
    public RecepcionMineralesOLBean olBean;

    public RecepcionMinTabDivididaAdapter(Context context, List<RecepMinDividaSubBean> contV, RecepcionMineralesTabDivFragment recepcionMineralesTabDivFragment, String tipo) {
        this.context = context;
        this.contV = contV;
        this.fragment= recepcionMineralesTabDivFragment;
        this.Tipo=tipo;

    }

    /**
     * Stores a code as the row's getBolCod value, which et_precinto shows, and redraws so the
     * field shows it. pos must be a valid index into contV.
     */
    public void SetDataScanner(int pos, String num){
        contV.get(pos).setBolCod(""+num);
        notifyDataSetChanged();
    }
    /**
     * Same as SetDataScanner, but for getBolCodPre, which et_peso shows.
     */
    public void SetDataScannerP(int pos, String num){
        contV.get(pos).setBolCodPre(""+num);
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

    public void AnimateItemSelected(){
        AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem=-1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_itemOlSelected.startAnimation(mAnimation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view on every call, with convertView ignored, so every listener below is attached
        // to a fresh view and no watcher from another position is left on it.
        View item_view = View.inflate(context, R.layout.item_ol_muestra_box, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        TextInputEditText et_precinto = (TextInputEditText)item_view.findViewById(R.id.et_precinto);
        TextInputEditText et_peso = (TextInputEditText)item_view.findViewById(R.id.et_peso);
        TextInputEditText et_fecha = (TextInputEditText)item_view.findViewById(R.id.et_fecha);
        final LinearLayout ll_distrib = (LinearLayout)item_view.findViewById(R.id.ll_dsitrib);
        LinearLayout ll_obs = (LinearLayout)item_view.findViewById(R.id.ll_obs);
        TextInputEditText et_met = (TextInputEditText)item_view.findViewById(R.id.et_metodo);
        final TextInputEditText et_obs = (TextInputEditText)item_view.findViewById(R.id.et_obs);
        ImageButton ib_bscanner = (ImageButton) item_view.findViewById(R.id.ib_scanner);
        ImageButton ib_bscanner1 = (ImageButton) item_view.findViewById(R.id.ib_scanner1);
        TextInputLayout ti_precinto = (TextInputLayout)item_view.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso = (TextInputLayout)item_view.findViewById(R.id.ti_peso);

        ll_distrib.setVisibility(View.VISIBLE);
        ib_bscanner1.setVisibility(View.VISIBLE);

        FloatingActionButton delete = (FloatingActionButton)item_view.findViewById(R.id.btn_delete);
        FloatingActionButton btnCamara = (FloatingActionButton)item_view.findViewById(R.id.btn_camara);
        FloatingActionButton btnAdd = (FloatingActionButton)item_view.findViewById(R.id.btn_add);
        TextView tv_esMue = (TextView)item_view.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = (TextView)item_view.findViewById(R.id.tv_fecha);

        utils = new Utils(context);
        ll_obs.setVisibility(View.INVISIBLE);
        olBean = AppPreferences.getMineralesPreference(context);
        // When the trimmed getUniMueEta value is "03", the text fields, the three action buttons
        // and the two labels are disabled. The two scanner buttons are not touched and stay
        // enabled.
        if(UniMuestra.getUniMueEta().trim().equals("03")){
            et_precinto.setEnabled(false);
            et_peso.setEnabled(false);
            et_fecha.setEnabled(false);
            delete.setEnabled(false);
            btnCamara.setEnabled(false);
            btnAdd.setEnabled(false);
            tv_esMue.setEnabled(false);
            tv_fecha.setEnabled(false);
            et_met.setEnabled(false);
            et_obs.setEnabled(false);

        }

        // Only the first row shows the sample type and date, and only the other rows show a delete
        // button, so row 0 cannot be removed from here.
        if(position==0){
            delete.setVisibility(View.INVISIBLE);
        }else {
            tv_esMue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }


        // The hints are set in code: et_precinto shows and stores getBolCod under the label Bolsa,
        // and et_peso holds getBolCodPre under the label Precinto.
        ti_precinto.setHint("Bolsa");
        ti_peso.setHint("Precinto");

        // Blocks typing in the method field, so it gets its value from the option dialog opened
        // below rather than from the keyboard.
        editTextSelector(et_met);
        // Maps the display type to a code: "Humedad" gives "02", "Calidad" gives "01", and "Común"
        // or any other name keeps "03". The result is written to the bean on every redraw.
        String cod_mue ="03";
        tv_esMue.setText(""+Tipo);
        tv_fecha.setText(""+ Utils.FechaToday());
        if(!Tipo.trim().equals("Común")){
            if(Tipo.trim().equals("Humedad")){
                cod_mue="02";
            }else if(Tipo.trim().equals("Calidad")){
                cod_mue="01";
           }
        }

        contV.get(position).setBolTipMue(""+cod_mue);

        // These values are filled in before the text watchers are attached, so loading the bean's
        // values does not write them back into the bean.
        et_peso.setText(""+contV.get(position).getBolCodPre());
        et_precinto.setText(""+contV.get(position).getBolCod());

        et_obs.setText(""+contV.get(position).getObs());
        String val = "";
        // Shows the DISMUEMIN master-list name for the stored code, and keeps the raw code in the
        // content description, which the watcher below copies into the bean.
        et_met.setText(contV.get(position).getBolDis().trim()==null?"":AppPreferences.getNameItemMaster(context,"DISMUEMIN",contV.get(position).getBolDis().toString().trim()));
        et_met.setContentDescription(""+(contV.get(position).getBolDis().trim()!=null?contV.get(position).getBolDis().trim():val));

        // A click or a gain of focus both open the DISMUEMIN option dialog, which is handed this
        // view.
        et_met.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog selectOptionDialog = new SelectOptionDialog(context,"DISMUEMIN",v,false,null);
            }
        });
        et_met.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SelectOptionDialog selectOptionDialog = new SelectOptionDialog(context,"DISMUEMIN",v,false,null);
                }
            }
        });
        // Starts the barcode reader with id "3" and this row's index as a string; ib_bscanner1
        // does the same with id "4".
        ib_bscanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, BarcodeReaderActivity.class);
                intent1.putExtra("EMB","0");
                intent1.putExtra("id","3");
                intent1.putExtra("index", ""+position);
                context.startActivity(intent1);
            }
        });

        ib_bscanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, BarcodeReaderActivity.class);
                intent1.putExtra("EMB","0");
                intent1.putExtra("id","4");
                intent1.putExtra("index", ""+position);
                context.startActivity(intent1);
            }
        });


        et_met.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is ignored. Otherwise the code is taken from the content description,
                // not from the shown name, and the observation box is shown only when the name is
                // exactly OTROS. This check is case-sensitive, while the one after the watchers
                // upper-cases first.
                if (charSequence.length()>0){
                    contV.get(position).setBolDis(""+et_met.getContentDescription());
                    if(charSequence.toString().trim().equals("OTROS")){
                        ll_obs.setVisibility(View.VISIBLE);
                    }else {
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

        // Calls addList on the current fragment with this position and type. Nothing happens if
        // the host is not a RecepcionMineralesActivity or its current fragment is of another
        // class.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof RecepcionMineralesActivity) {

                   RecepcionMineralesActivity recepcionMineralesActivity = (RecepcionMineralesActivity) context;
                    if(recepcionMineralesActivity.getCurrentFragment() instanceof RecepcionMineralesTabDivFragment){
                        ((RecepcionMineralesTabDivFragment)recepcionMineralesActivity.getCurrentFragment()).addList(position,Tipo);
                    }

                }
            }
        });

        btnCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With method OTROS, the row's sample-type code goes into the photo bean.
                // Otherwise the bag field must be non-empty and its code is passed instead; if it
                // is empty, a toast asks the user to check the seal.
                if(et_met.getText().toString().toUpperCase().equals("OTROS")){
                    MineralesFotosBean file1 = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum(),"113",""+contV.get(position).getBolTipMue(),"FOTO","","","");
                    if (context instanceof RecepcionMineralesActivity) {
                        RecepcionMineralesActivity recepcionActivity = (RecepcionMineralesActivity) context;
                        recepcionActivity.takePicture(file1);
                    }
                }else {
                    // The watcher on et_precinto keeps getBolCod equal to this text, so the
                    // emptiness check and the code passed below agree.
                    if (et_precinto.getText().toString().length()>0) {
                        MineralesFotosBean file1 = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum(),"113",""+contV.get(position).getBolCod().toString().trim(),"FOTO","","","");
                        if (context instanceof RecepcionMineralesActivity) {
                            RecepcionMineralesActivity recepcionActivity = (RecepcionMineralesActivity) context;
                            recepcionActivity.takePicture(file1);
                        }

                    } else {
                        Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for the confirm button. Only then is deleteList called on the
                // current fragment with this position, and the dialog is dismissed whether or not
                // the host matched.
                final ConfirmDialog confirmDialog = new ConfirmDialog(context,"Desea eliminar el precinto?","delete");
                confirmDialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof RecepcionMineralesActivity) {
                            RecepcionMineralesActivity recepcionMineralesActivity = (RecepcionMineralesActivity) context;
                            if(recepcionMineralesActivity.getCurrentFragment() instanceof RecepcionMineralesTabDivFragment){
                                ((RecepcionMineralesTabDivFragment)recepcionMineralesActivity.getCurrentFragment()).deleteList(position);
                            }


                        }

                        confirmDialog.dialog.dismiss();
                    }
                });
            }
        });

        // Unlike the method watcher, these two store every change, including an
        // empty value.
        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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


        // Sets the observation box from the value loaded above. The watcher fires only on later
        // changes, so this covers the row's initial state.
        if(et_met.getText().toString().toUpperCase().trim().equals("OTROS")){
            ll_obs.setVisibility(View.VISIBLE);
        }else {
            ll_obs.setVisibility(View.INVISIBLE);
        }

        // Tags the row with its list position.
        item_view.setTag(position);

        return item_view;
    }

    /**
     * Removing the key listener stops keyboard input but leaves click and focus events, which the
     * method field needs to open its dialog.
     */
    public void editTextSelector(EditText editText){
        editText.setKeyListener(null);
        editText.setActivated(false);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
