/*
 * Binds each divided-sample bean in a list to an editable row on a mineral sampling screen. Each
 * row has bag and seal codes, a distribution method picked from the DISMUEMIN master list, an
 * observation, and buttons to scan, photograph, add and delete. getView rebuilds every row from
 * scratch and reads the sample unit and order from AppPreferences each time. Text watchers write
 * edits straight back into the shared bean list, and SetDataScanner and SetDataScannerP put a
 * scanned code into a row and redraw. Add and delete go to the host activity's current
 * MuestreoMineralesTabDivFragment, and photos go to that activity's takePicture.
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
import pe.elmelix.mineral.beans.RecepMinDividaSubBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.MuestreoMineralesTabDivFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;

public class MuestreoMinTabDivididaAdapter extends BaseAdapter {
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public LinearLayout ll_itemOlSelected;
    /**
     * A value of -1 means no row is selected; AnimateItemSelected sets it back to -1 when its fade
     * ends.
     */
    public int positionSelectedItem = -1;
    /**
     * The list is kept by reference, not copied, so the row watchers' edits land in the caller's
     * list. Size changes made elsewhere only show after notifyDataSetChanged.
     */
    public List<RecepMinDividaSubBean> contV;
    public ContenedorVacioBean olSelected;
    public boolean validar = false;
    private Context context;
    private Utils utils;
    /**
     * Reloaded from preferences at the start of every getView call; a stage code of "03" locks the
     * row's inputs.
     */
    public RecepMinUnidBean UniMuestra;
    /**
     * Reloaded on every getView call; it supplies the emitter code and order number for photo
     * records.
     */
    public RecepcionMineralesOLBean olBean;
    /**
     * The sample type label must not be null, because getView trims it; it is also passed to
     * addList.
     */
    public String Tipo;
    public MuestreoMinTabDivididaAdapter(Context context, List<RecepMinDividaSubBean> objects, String tpo) {
        this.context = context;
        this.contV = objects;
        this.Tipo = tpo;
    }

   /**
    * Stores a scanned code as the row's BolCod, the value the field hinted "Bolsa" shows. The "" +
    * concatenation turns a null code into the text "null", and an out-of-range position throws
    * IndexOutOfBoundsException.
    */
   public void SetDataScanner(int position,String codigo){
       contV.get(position).setBolCod(""+codigo);
       notifyDataSetChanged();
   }
    /**
     * Same as SetDataScanner, but it writes BolCodPre, which the field hinted "Precinto" shows.
     */
    public void SetDataScannerP(int position,String codigo){
        contV.get(position).setBolCodPre(""+codigo);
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
        // The id is just the position, so a row's id shifts when rows are added or removed before
        // it.
        return position;
    }
    /**
     * Fades ll_itemOlSelected from transparent to opaque over 1000 ms, and fillAfter keeps the
     * final alpha. The field must be set before this is called, or startAnimation throws
     * NullPointerException.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                // Clears the selection once the fade has played and makes the row visible again.
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(anim);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated on every call. No view is reused, so
        // no old listener can fire for a different row.
        View view = View.inflate(context, R.layout.item_ol_muestra_box, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        TextInputEditText et_precinto = (TextInputEditText)view.findViewById(R.id.et_precinto);
        TextInputEditText et_peso = (TextInputEditText)view.findViewById(R.id.et_peso);
        TextInputEditText et_fecha = (TextInputEditText)view.findViewById(R.id.et_fecha);
        LinearLayout ll_dsitrib = (LinearLayout)view.findViewById(R.id.ll_dsitrib);
        LinearLayout ll_obs = (LinearLayout)view.findViewById(R.id.ll_obs);
        TextInputEditText et_metodo = (TextInputEditText)view.findViewById(R.id.et_metodo);
        TextInputEditText et_obs = (TextInputEditText)view.findViewById(R.id.et_obs);
        ImageButton ib_scanner = (ImageButton)view.findViewById(R.id.ib_scanner);
        ImageButton ib_scanner1 = (ImageButton)view.findViewById(R.id.ib_scanner1);
        TextInputLayout ti_precinto = (TextInputLayout) view.findViewById(R.id.ti_precinto);
        TextInputLayout ti_peso  = (TextInputLayout) view.findViewById(R.id.ti_peso);
         ll_dsitrib.setVisibility(View.VISIBLE);
        ib_scanner1.setVisibility(View.VISIBLE);
        FloatingActionButton btn_delete = (FloatingActionButton)view.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = (FloatingActionButton)view.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add = (FloatingActionButton)view.findViewById(R.id.btn_add);
        TextView tv_tipo_mue = (TextView) view.findViewById(R.id.tv_tipo_mue);
        TextView tv_fecha = (TextView) view.findViewById(R.id.tv_fecha);

        utils = new Utils(context);
        ll_obs.setVisibility(View.INVISIBLE);
        olBean = AppPreferences.getMineralesPreference(context);
        // Stage "03" disables the text fields, labels and add, delete and camera buttons, making
        // the row read-only.
        if(UniMuestra.getUniMueEta().trim().equals("03")){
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

        // The first row cannot be deleted and is the only one that shows the type and date labels.
        // INVISIBLE, rather than GONE, keeps their space so all rows line up.
        if(position==0){
            btn_delete.setVisibility(View.INVISIBLE);
        }
        else{
            tv_tipo_mue.setVisibility(View.INVISIBLE);
            tv_fecha.setVisibility(View.INVISIBLE);
        }
        // et_precinto edits BolCod and is labelled "Bolsa"; et_peso edits BolCodPre and is
        // labelled "Precinto".
        ti_precinto.setHint("Bolsa");
        ti_peso.setHint("Precinto");
        // Blocks typing, so the method can only be set through the selection dialog.
        editTextSelector(et_metodo);
        tv_tipo_mue.setText(""+Tipo);
        tv_fecha.setText(""+Utils.FechaToday());
        // Maps the type label to a code: "Humedad" gives "02", "Calidad" gives "01", and "Común"
        // or any other label gives "03". The code is written into the bean on every render, so
        // BolTipMue always follows the adapter's Tipo.
        String ID = "03";
        if(Tipo.trim().equals("Com\u00fan")){
            ID = "03";
        }else if(Tipo.trim().equals("Humedad")){
            ID = "02";
        }else if(Tipo.trim().equals("Calidad")){
            ID = "01";
        }
        contV.get(position).setBolTipMue(ID);
        // The fields are filled before their watchers are attached, so loading values does not
        // write back into the bean; a null value shows as "null".
        et_peso.setText(""+contV.get(position).getBolCodPre());
        et_precinto.setText(""+contV.get(position).getBolCod());
        et_obs.setText(""+contV.get(position).getObs());
            // Shows the master-list name for the BolDis code and keeps the raw code in the content
            // description, which the method watcher reads back. getBolDis must not be null, or
            // trim throws.
            et_metodo.setText(contV.get(position).getBolDis().trim() == null ? "":AppPreferences.getNameItemMaster(context,"DISMUEMIN",contV.get(position).getBolDis().toString().trim()));
            et_metodo.setContentDescription(contV.get(position).getBolDis().trim() != null ? contV.get(position).getBolDis().trim() : "");
        // Both a click and gaining focus open the selection dialog, because the field takes no
        // typed input.
        et_metodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog so = new SelectOptionDialog(context,"DISMUEMIN",v,false,null);
            }
        });
        et_metodo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == true) {
                    SelectOptionDialog so = new SelectOptionDialog(context, "DISMUEMIN", v, false, null);
                }
            }
        });
        // Opens the barcode reader with EMB "2", id "3" and the row position as a string; the
        // second scanner differs only in sending id "4".
        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(context, BarcodeReaderActivity.class);
                startIntent.putExtra("EMB", "2");startIntent.putExtra("id", "3"); startIntent.putExtra("index", ""+position);
                context.startActivity(startIntent);
            }
        });
        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(context, BarcodeReaderActivity.class);
                startIntent.putExtra("EMB", "2");startIntent.putExtra("id", "4"); startIntent.putExtra("index", ""+position);
                context.startActivity(startIntent);
            }
        });
        // When the method text becomes non-empty, the watcher copies the content description into
        // BolDis, so the description must already hold the new code by then. "OTROS" shows the
        // observation panel; clearing the text leaves both BolDis and the panel as they were.
        et_metodo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    contV.get(position).setBolDis(""+et_metodo.getContentDescription());
                    if(s.toString().trim().equals("OTROS")){
                        ll_obs.setVisibility(View.VISIBLE);

                    }else{
                        ll_obs.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_obs.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text is stored as obs, so clearing the field clears obs too.
                contV.get(position).setObs("" + s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Acts only when the host is MuestreoMineralesActivity and its current fragment is
        // MuestreoMineralesTabDivFragment; otherwise the tap does nothing. It passes the row
        // position and Tipo to addList.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof MuestreoMineralesActivity) {
                    MuestreoMineralesActivity MuestreoMineralesA = (MuestreoMineralesActivity)context;
                    if((MuestreoMineralesA.getCurrentFragment()instanceof MuestreoMineralesTabDivFragment)) {
                        MuestreoMineralesTabDivFragment MuestreoMineralesE = (MuestreoMineralesTabDivFragment) MuestreoMineralesA.getCurrentFragment();
                        MuestreoMineralesE.addList(position,Tipo);
                    }
                }
            }
        });
        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the method is "OTROS", compared without regard to case, the photo is tagged
                // with the sample type code. Otherwise it is tagged with the trimmed bag code, so
                // "B12 " gives "B12", and an empty bag field only shows a toast.
                if(et_metodo.getText().toString().toUpperCase().equals("OTROS")){
                    MineralesFotosBean fotos = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum()
                            ,"512",""+contV.get(position).getBolTipMue(),"FOTO","","","");
                    if(context instanceof MuestreoMineralesActivity){
                        MuestreoMineralesActivity MuestreoMineralesA = (MuestreoMineralesActivity)context;
                        MuestreoMineralesA.takePicture(fotos);
                    }

                }else{
                    if(et_precinto.getText().toString().length()>0){
                        MineralesFotosBean fotos = new MineralesFotosBean(olBean.getDotEmiCod(),"",""+olBean.getOcmNum()
                                ,"512",""+contV.get(position).getBolCod().toString().trim(),"FOTO","","","");
                        if(context instanceof MuestreoMineralesActivity){
                            MuestreoMineralesActivity MuestreoMineralesA = (MuestreoMineralesActivity)context;
                            MuestreoMineralesA.takePicture(fotos);
                        }
                    }else{
                        Toast.makeText(context, "Verificar precinto", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Asks for confirmation before deleting. The confirm button then calls deleteList for this
        // position and dismisses the dialog even when the host does not match.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirm = new ConfirmDialog(context,"Desea eliminar el precinto?","delete");
                confirm.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context instanceof MuestreoMineralesActivity) {
                            MuestreoMineralesActivity MuestreoMineralesA = (MuestreoMineralesActivity)context;
                            if((MuestreoMineralesA.getCurrentFragment()instanceof MuestreoMineralesTabDivFragment)) {
                                MuestreoMineralesTabDivFragment MuestreoMineralesE = (MuestreoMineralesTabDivFragment) MuestreoMineralesA.getCurrentFragment();
                                MuestreoMineralesE.deleteList(position);
                            }
                        }
                        confirm.dialog.dismiss();
                    }
                });

            }
        });
        // Like the observation watcher, this one stores every change, including an empty string.
        et_precinto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setBolCod(""+s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_peso.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(position).setBolCodPre(""+s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The method watcher was attached after the initial setText, so it never fired for the
        // loaded value; this check sets the panel for it instead and ignores case and surrounding
        // spaces.
        if( et_metodo.getText().toString().toUpperCase().trim().equals("OTROS")){
                ll_obs.setVisibility(View.VISIBLE);
        }else{
            ll_obs.setVisibility(View.INVISIBLE);
        }
        // The tag holds the row position.
        view.setTag(position);
        return view;
    }
    /**
     * Removing the key listener blocks keyboard input but still lets click and focus events
     * through, so the field works as a picker.
     */
    public void editTextSelector(EditText editText){
        editText.setKeyListener(null);
        editText.setActivated(false);
    }
}
