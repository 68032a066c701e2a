/*
 * Binds a list of production piles (ruma beans) to editable rows of a ListView owned by a
 * production-control fragment. For each row, getView loads the cached views, fills them from the
 * bean, leaves the row read-only, and wires the lock, edit, save, cancel, trash and camera
 * buttons. The selector fields (date, quality, sampling, analysis) cannot be typed into; a click
 * on them, or focus landing on them, goes through onClickOrFocusToEditTextSelector, which opens a
 * date picker or an option dialog. Every change is built into a new RumasBean from the on-screen
 * values and handed back through context.UpdateFromAdapter; the adapter never edits its list
 * itself.
 */
package pe.elmelix.mineral.adapters;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RumasBean;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabRumasFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

/**
 * Adapter that also acts as the shared click and focus listener for the selector EditTexts, so one
 * dispatcher opens the picker that matches the view id.
 */
public class RumaAdapterv2 extends BaseAdapter implements
        View.OnClickListener , View.OnFocusChangeListener{
    /**
     * Backing list read by getCount, getItem and getView; positions passed to the fragment are
     * indexes into this list.
     */
    private List<RumasBean> rumas;
    /**
     * Host fragment; supplies the Activity for inflating and dialogs, and receives updates,
     * deletions and photo requests.
     */
    private CtrlProdRumasTabRumasFragment context;
    private Utils utils;
    /**
     * Row variant: when 1, the three plan radios are relabelled N1/N5/N9, and a stored plan is
     * matched against those labels instead of N1/N3/N5.
     */
    private int type;

    /**
     * Quality options; used both to show a quality name from its code and as the choice list of
     * the quality dialog.
     */
    private List<ParametrosBean> options;

    public RumaAdapterv2(CtrlProdRumasTabRumasFragment context, List<RumasBean> rumas, Utils utils,int type, List<ParametrosBean> options) {

        this.context = context;
        this.rumas=rumas;
        this.utils=utils;
        this.type=type;
        this.options=options;
    }

    /**
     * Turns a stored code into its display name with a linear scan that returns the first entry
     * whose id equals codigo. When isOption is true it scans the adapter's quality options and
     * ignores majorEntity; otherwise it loads the master list stored in AppPreferences under
     * majorEntity, such as "TIPMUEAED". When nothing matches, including a null code, the result is
     * "", so the field shows blank rather than a raw code. Example: options holding ids "A" then
     * "B" with names "Alta" and "Baja" and codigo "B" returns "Baja" on the second pass of the
     * loop.
     */
    public String buscarPorCodigo(boolean isOption, String codigo,String majorEntity){
        if(isOption){
            for(int i=0;i<options.size();i++){
                if(options.get(i).getId().equals(codigo)){
                    return options.get(i).getNombre();
                }
            }
        }else{

            // The master list is read again on every call, and getView calls this twice per row,
            // so a long list means repeated preference reads.
            List<ParametrosBean> list = AppPreferences.getlistByTypeMaster(this.context.getActivity(), majorEntity);

            for(int i=0;i<list.size();i++){

                if(list.get(i).getId().equals(codigo)){
                    return list.get(i).getNombre();
                }
            }
        }

        return "";
    }
    /**
     * Makes an EditText behave like a pick-only field: this adapter receives its clicks and focus
     * gains, and clearing the key listener stops the keyboard from typing into it, so its value
     * can only come from the dialog.
     */
    public void editTextSelector(EditText editText){
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setKeyListener(null);
        editText.setActivated(false);
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        onClickOrFocusToEditTextSelector(view);
    }

    /**
     * Chooses a picker by view id; ids not listed are ignored, and a null view does nothing. The
     * date field opens the multi-date picker from Utils; analysis and sampling open a dialog over
     * a master list named by its key; quality passes an empty key together with the adapter's own
     * options list.
     */
    void onClickOrFocusToEditTextSelector(View view){
        if(view != null){
            switch (view.getId()) {
                case R.id.et_fechaproduccion:
                    utils.getMultiFechas((EditText)view, null);
                    break;
                case R.id.et_analisis:
                    new SelectOptionDialog(context.getActivity(),"TIPANLACMPRD", (EditText)view, false,null);
                    break;
                case R.id.et_muestreo:
                    new SelectOptionDialog(context.getActivity(),"TIPMUEAED", (EditText)view, false,null);
                    break;
                case R.id.et_calidad:
                    new SelectOptionDialog(context.getActivity(),"", (EditText)view, false,options);
                    break;

            }
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     * The analysis watcher is kept here because a recycled row still carries the watcher added on
     * its previous bind, and it must be removed before a new one is added.
     */
    private static class Holder {


        EditText et_calidad;
        EditText et_analisis;
        EditText et_muestreo;
        TextView num_ruma;

        ImageButton ic_camara;
        ImageButton ic_lock;
        ImageButton ic_edit;
        ImageButton ic_trash;
        ImageButton ic_save;
        ImageButton ic_cancel;

        RadioButton item1;
        RadioButton item2;
        RadioButton item3;
        LinearLayout rg_items;
        LinearLayout ll_options;
        LinearLayout ll_submenu;

        EditText et_fechaproduccion;
        View emptyFocus;
        TextWatcher analisisWatcher;

    }

    /**
     * Converts possibly null view text or content description into a String, using "" for null, so
     * the emptiness checks in the lock handler never meet a null.
     */
    private String isNull(CharSequence text){
        if(text!=null){
            return text.toString();
        }else{
            return    "";
        }

    }
    @Override
    public int getCount() {
        return rumas.size();
    }

    @Override
    public Object getItem(int position) {
        return rumas.get(position);
    }

    /**
     * The row position serves as the id, so ids shift when the list is reordered or shrinks.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row in three stages: get or build the Holder, attach listeners that capture this
     * position and this holder, then fill the fields from the bean and reset the row to its
     * read-only look. Listeners are attached before the fields are filled on purpose, since the
     * setText and setChecked calls below then run the new analysis watcher and radio listeners,
     * not those left from the row's previous position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;

            if (convertView == null) {
                viewHolder = new Holder();
                convertView = View.inflate(this.context.getActivity(), R.layout.item_rumas, null);

                viewHolder.num_ruma = (TextView) convertView.findViewById(R.id.tv_num_ruma);

                viewHolder.ll_options = (LinearLayout) convertView.findViewById(R.id.ll_options);
                viewHolder.ll_submenu = (LinearLayout) convertView.findViewById(R.id.ll_submenu);

                viewHolder.item1 = (RadioButton) convertView.findViewById(R.id.rb_item_1);
                viewHolder.item2 = (RadioButton) convertView.findViewById(R.id.rb_item_2);
                viewHolder.item3 = (RadioButton) convertView.findViewById(R.id.rb_item_3);

                viewHolder.ic_camara = (ImageButton) convertView.findViewById(R.id.ib_camera);
                viewHolder.ic_lock = (ImageButton) convertView.findViewById(R.id.ib_lock);
                viewHolder.ic_edit = (ImageButton) convertView.findViewById(R.id.ib_edit);
                viewHolder.ic_trash = (ImageButton) convertView.findViewById(R.id.ib_delete);
                viewHolder.et_calidad = (EditText) convertView.findViewById(R.id.et_calidad);
                viewHolder.et_analisis = (EditText) convertView.findViewById(R.id.et_analisis);
                viewHolder.ic_save = (ImageButton) convertView.findViewById(R.id.ib_save);
                viewHolder.ic_cancel = (ImageButton) convertView.findViewById(R.id.ib_cancel);
                viewHolder.et_fechaproduccion = (EditText) convertView.findViewById(R.id.et_fechaproduccion);
                viewHolder.et_muestreo = (EditText) convertView.findViewById(R.id.et_muestreo);
                viewHolder.rg_items = (LinearLayout) convertView.findViewById(R.id.rg_items);

                viewHolder.emptyFocus = convertView.findViewById(R.id.emptyFocus);

                // For type 1 the labels are set once, when the row is inflated; the label text is
                // what gets saved as the plan, so the saved plan follows these labels.
                if(type == 1){
                    viewHolder.item1.setText("N1");
                    viewHolder.item2.setText("N5");
                    viewHolder.item3.setText("N9");
                }
                convertView.setTag(viewHolder);

            } else
                viewHolder = (Holder) convertView.getTag();





        // Without this removal each rebind of a recycled row would stack one more watcher on the
        // analysis field, every one of them tied to the same holder.
        if (viewHolder.analisisWatcher != null) {
            viewHolder.et_analisis.removeTextChangedListener(viewHolder.analisisWatcher);
        }
        viewHolder.analisisWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher compares the displayed analysis text, not its code. When it reads
                // exactly "QM" all three plan radios are disabled and unchecked; any other text
                // enables them again but leaves their checked state as it was.
                if (s.toString().equals("QM")){
                    viewHolder.item2.setEnabled(false);
                    viewHolder.item1.setEnabled(false);
                    viewHolder.item3.setEnabled(false);

                    viewHolder.item2.setChecked(false);
                    viewHolder.item1.setChecked(false);
                    viewHolder.item3.setChecked(false);
                }else{
                    viewHolder.item2.setEnabled(true);
                    viewHolder.item1.setEnabled(true);
                    viewHolder.item3.setEnabled(true);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        viewHolder.et_analisis.addTextChangedListener(viewHolder.analisisWatcher);
        // The three radios sit in a LinearLayout, not a RadioGroup, so these listeners enforce
        // that only one is checked: checking one unchecks the other two. Unchecking one changes
        // nothing else, which lets all three end up clear.
        viewHolder.item1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.d("Info", "checked : " + compoundButton.getText() + " -> " + isChecked);
                viewHolder.item1.setChecked(isChecked);
                if(isChecked == true){
                    viewHolder.item2.setChecked(false);
                    viewHolder.item3.setChecked(false);
                }

            }
        });

        viewHolder.item2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.d("Info", "checked : " + compoundButton.getText() + " -> " + isChecked);
                viewHolder.item2.setChecked(isChecked);
                if(isChecked == true){
                    viewHolder.item1.setChecked(false);
                    viewHolder.item3.setChecked(false);
                }
            }
        });

        viewHolder.item3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.d("Info", "checked : " + compoundButton.getText() + " -> " + isChecked);
                viewHolder.item3.setChecked(isChecked);

                if(isChecked == true){
                    viewHolder.item1.setChecked(false);
                    viewHolder.item2.setChecked(false);
                }
            }
        });
        // Asks the fragment to take a photo for the bean at this row's position.
        viewHolder.ic_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.takePicture(((RumasBean)getItem(position)));
            }
        });


        // Closes the row: sends the on-screen values with state 3 to the fragment. Date, quality,
        // sampling type and, unless the analysis is QM, plan must be non-empty, otherwise a toast is shown and nothing is
        // sent.
        viewHolder.ic_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bean is rebuilt from scratch: identifiers and description are copied from
                // the stored bean, while date, quality, sampling and analysis come from the
                // screen. Codes are read from content descriptions, because the text of those
                // fields only holds display names.
                RumasBean rumasBean = new RumasBean();

                rumasBean.setDotEmiCod(((RumasBean)getItem(position)).getDotEmiCod());
                rumasBean.setOcmNum(((RumasBean)getItem(position)).getOcmNum());
                rumasBean.setRumDes(((RumasBean)getItem(position)).getRumDes());
                rumasBean.setRumFehPrd(isNull(viewHolder.et_fechaproduccion.getText()));
                rumasBean.setRumCldCod(isNull(viewHolder.et_calidad.getContentDescription()));
                rumasBean.setRumTipMue(isNull(viewHolder.et_muestreo.getContentDescription()));
                rumasBean.setRumTipAna(isNull(viewHolder.et_analisis.getContentDescription()));
                rumasBean.setRumCod(((RumasBean)getItem(position)).getRumCod());
                rumasBean.setRumPrdEst(3);

                String plan= "";
                // The plan is the label of the first checked radio in order 1, 2, 3, and stays ""
                // when none is checked.
                if(viewHolder.item1.isChecked()){
                    plan = viewHolder.item1.getText().toString();
                }else if(viewHolder.item2.isChecked()){
                    plan = viewHolder.item2.getText().toString();
                }else if(viewHolder.item3.isChecked()){
                    plan = viewHolder.item3.getText().toString();
                }

                rumasBean.setRumPlnMue(isNull(viewHolder.et_analisis.getText().toString()).equals("QM")?"":plan);

                // Example: date "10/05/2023", quality and sampling filled, analysis text "AB" and
                // no radio checked gives an empty plan on a non-QM analysis, so the toast is shown
                // and the fragment is not called.
                if(rumasBean.getRumFehPrd().isEmpty() || rumasBean.getRumCldCod().isEmpty() || rumasBean.getRumTipMue().isEmpty() || (rumasBean.getRumPlnMue().isEmpty() && !viewHolder.et_analisis.getText().toString().equals("QM"))){
                    Toast.makeText(context.getActivity(), "No se puede cerrar una ruma incompleta", Toast.LENGTH_SHORT).show();
                }else{
                    // The fields are made read-only here before the fragment gets the bean; the
                    // menu is not switched back, so ll_options and ll_submenu keep whatever
                    // visibility they had.
                    viewHolder.num_ruma.setEnabled(false);
                    viewHolder.item1.setEnabled(false);
                    viewHolder.item2.setEnabled(false);
                    viewHolder.item3.setEnabled(false);
                    viewHolder.et_calidad.setEnabled(false);
                    viewHolder.et_fechaproduccion.setEnabled(false);
                    viewHolder.et_muestreo.setEnabled(false);
                    viewHolder.et_analisis.setEnabled(false);

                    context.UpdateFromAdapter(position,rumasBean);
                }


            }
        });


        // Enters edit mode: the button bar is swapped for the save/cancel submenu and the fields
        // are enabled. When the analysis shows "QM", the plan radios stay disabled and are
        // cleared, matching what the watcher does when that text changes.
        viewHolder.ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewHolder.ll_options.setVisibility(View.GONE);
                viewHolder.ll_submenu.setVisibility(View.VISIBLE);

                viewHolder.et_fechaproduccion.setEnabled(true);
                viewHolder.et_muestreo.setEnabled(true);
                viewHolder.num_ruma.setEnabled(true);

                if(viewHolder.et_analisis.getText().toString().equals("QM")){
                    viewHolder.item1.setEnabled(false);
                    viewHolder.item2.setEnabled(false);
                    viewHolder.item3.setEnabled(false);
                    viewHolder.item1.setChecked(false);
                    viewHolder.item2.setChecked(false);
                    viewHolder.item3.setChecked(false);
                }else{
                    viewHolder.item1.setEnabled(true);
                    viewHolder.item2.setEnabled(true);
                    viewHolder.item3.setEnabled(true);
                }

                viewHolder.et_calidad.setEnabled(true);
                viewHolder.et_analisis.setEnabled(true);


                // Focus is moved to the placeholder view; if it went to an enabled selector field
                // instead, onFocusChange would open its picker at once.
                viewHolder.emptyFocus.requestFocus();
            }
        });


        // Leaves edit mode without saving: fields become read-only again and every value is
        // reloaded from the stored bean, so any picks made while editing are dropped.
        viewHolder.ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_options.setVisibility(View.VISIBLE);
                viewHolder.ll_submenu.setVisibility(View.GONE);

                viewHolder.et_fechaproduccion.setEnabled(false);
                viewHolder.et_muestreo.setEnabled(false);
                viewHolder.num_ruma.setEnabled(false);
                viewHolder.item1.setEnabled(false);
                viewHolder.item2.setEnabled(false);
                viewHolder.item3.setEnabled(false);
                viewHolder.et_calidad.setEnabled(false);
                viewHolder.et_analisis.setEnabled(false);

                viewHolder.emptyFocus.requestFocus();

                viewHolder.et_calidad.setContentDescription(rumas.get(position).getRumCldCod());
                viewHolder.et_muestreo.setContentDescription(rumas.get(position).getRumTipMue());
                viewHolder.et_analisis.setContentDescription(rumas.get(position).getRumTipAna());

                viewHolder.et_calidad.setText(buscarPorCodigo(true, rumas.get(position).getRumCldCod(),""));
                viewHolder.et_muestreo.setText(buscarPorCodigo(false, rumas.get(position).getRumTipMue(),"TIPMUEAED"));


                viewHolder.et_analisis.setText(buscarPorCodigo(false, rumas.get(position).getRumTipAna(),"TIPANLACMPRD"));

                // Here the QM test uses the stored analysis code, unlike the rest of the row,
                // which compares the displayed text. When the code is QM the radios are left as
                // they are; otherwise an empty stored plan clears them all, and a matching plan
                // checks one radio, whose listener then unchecks the other two.
                if( !rumas.get(position).getRumTipAna().equals("QM")){
                    if (rumas.get(position).getRumPlnMue().equals("")) {
                        viewHolder.item1.setChecked(false);
                        viewHolder.item2.setChecked(false);
                        viewHolder.item3.setChecked(false);
                    } else {
                        if (type == 1) {
                            if (rumas.get(position).getRumPlnMue().equals("N1")) {
                                viewHolder.item1.setChecked(true);
                            }
                            if (rumas.get(position).getRumPlnMue().equals("N5")) {
                                viewHolder.item2.setChecked(true);
                            }
                            if (rumas.get(position).getRumPlnMue().equals("N9")) {
                                viewHolder.item3.setChecked(true);
                            }
                        } else {
                            if (rumas.get(position).getRumPlnMue().equals("N1")) {
                                viewHolder.item1.setChecked(true);
                            }
                            if (rumas.get(position).getRumPlnMue().equals("N3")) {
                                viewHolder.item2.setChecked(true);
                            }
                            if (rumas.get(position).getRumPlnMue().equals("N5")) {
                                viewHolder.item3.setChecked(true);
                            }
                        }
                    }
                }



                // The stored date "01/01/1990" is displayed as an empty field; any other stored
                // value is shown as is.
                if( !rumas.get(position).getRumFehPrd().equals("01/01/1990")){
                    viewHolder.et_fechaproduccion.setText(rumas.get(position).getRumFehPrd());
                }else{
                    viewHolder.et_fechaproduccion.setText("");
                }

            }
        });




        // Saves edits while keeping the stored production state, unlike lock, which sets 3, and
        // trash, which sets 0. The only check is that a non-QM analysis has a plan; date, quality
        // and sampling may be empty here. On a failed check the row stays in edit mode; on success
        // it returns to its read-only bar before the fragment is told.
        viewHolder.ic_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                RumasBean rumasBean = new RumasBean();

                rumasBean.setDotEmiCod(((RumasBean)getItem(position)).getDotEmiCod());
                rumasBean.setOcmNum(((RumasBean)getItem(position)).getOcmNum());
                rumasBean.setRumDes(((RumasBean)getItem(position)).getRumDes());
                rumasBean.setRumFehPrd(isNull(viewHolder.et_fechaproduccion.getText()));
                rumasBean.setRumCldCod(isNull(viewHolder.et_calidad.getContentDescription()));
                rumasBean.setRumTipMue(isNull(viewHolder.et_muestreo.getContentDescription()));
                rumasBean.setRumTipAna(isNull(viewHolder.et_analisis.getContentDescription()));
                rumasBean.setRumCod(((RumasBean)getItem(position)).getRumCod());
                rumasBean.setRumPrdEst(((RumasBean)getItem(position)).getRumPrdEst());

                String plan= "";

                if(viewHolder.item1.isChecked()){
                    plan = viewHolder.item1.getText().toString();
                }else if(viewHolder.item2.isChecked()){
                    plan = viewHolder.item2.getText().toString();
                }else if(viewHolder.item3.isChecked()){
                    plan = viewHolder.item3.getText().toString();
                }

                // Example: analysis text "QM" with no radio checked passes and saves an empty
                // plan; analysis text "AB" with no radio checked stops here with a toast.
                if(!viewHolder.et_analisis.getText().toString().equals("QM") && plan.isEmpty()){

                    Toast.makeText(context.getActivity(), "Debe elegir un Plan de Muestreo para el Anal\u00edsis", Toast.LENGTH_SHORT).show();

                    return;
                }else{
                    rumasBean.setRumPlnMue(isNull(viewHolder.et_analisis.getText().toString()).equals("QM")?"":plan);
                    viewHolder.ll_options.setVisibility(View.VISIBLE);
                    viewHolder.ll_submenu.setVisibility(View.GONE);

                    viewHolder.et_fechaproduccion.setEnabled(false);
                    viewHolder.et_muestreo.setEnabled(false);
                    viewHolder.num_ruma.setEnabled(false);
                    viewHolder.item1.setEnabled(false);
                    viewHolder.item2.setEnabled(false);
                    viewHolder.item3.setEnabled(false);
                    viewHolder.et_calidad.setEnabled(false);
                    viewHolder.et_analisis.setEnabled(false);

                    viewHolder.emptyFocus.requestFocus();

                    context.UpdateFromAdapter(position,rumasBean);
                }

            }



        });

        // Sends the row with production state 0 and the current on-screen values, with no
        // validation and no confirmation; what state 0 leads to is up to the fragment's
        // UpdateFromAdapter.
        viewHolder.ic_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RumasBean rumasBean = new RumasBean();

                rumasBean.setDotEmiCod(((RumasBean)getItem(position)).getDotEmiCod());
                rumasBean.setOcmNum(((RumasBean)getItem(position)).getOcmNum());
                rumasBean.setRumDes(((RumasBean)getItem(position)).getRumDes());
                rumasBean.setRumFehPrd(isNull(viewHolder.et_fechaproduccion.getText()));
                rumasBean.setRumCldCod(isNull(viewHolder.et_calidad.getContentDescription()));
                rumasBean.setRumTipMue(isNull(viewHolder.et_muestreo.getContentDescription()));
                rumasBean.setRumTipAna(isNull(viewHolder.et_analisis.getContentDescription()));
                rumasBean.setRumCod(((RumasBean)getItem(position)).getRumCod());
                rumasBean.setRumPrdEst(0);


                String plan= "";
                if(viewHolder.item1.isChecked()){
                    plan = viewHolder.item1.getText().toString();
                }else if(viewHolder.item2.isChecked()){
                    plan = viewHolder.item2.getText().toString();
                }else if(viewHolder.item3.isChecked()){
                    plan = viewHolder.item3.getText().toString();
                }

                rumasBean.setRumPlnMue(isNull(viewHolder.et_analisis.getText().toString()).equals("QM")?"":plan);
                context.UpdateFromAdapter(position, rumasBean);
            }
        });



        viewHolder.ic_camara.setTag(position);
        viewHolder.ic_lock.setTag(position);
        viewHolder.ic_edit.setTag(position);
        viewHolder.ic_trash.setTag(position);

        // Appending "" turns the description into a String, so setText always gets text.
        viewHolder.num_ruma.setText(rumas.get(position).getRumDes()+"");

        // TYPE_NULL keeps the soft keyboard off the date field; a click or focus gain goes to this
        // adapter and opens the date picker. It gets no editTextSelector call, so its key listener
        // is left in place.
        viewHolder.et_fechaproduccion.setInputType(InputType.TYPE_NULL);
        viewHolder.et_fechaproduccion.setOnClickListener(this);
        viewHolder.et_fechaproduccion.setOnFocusChangeListener(this);

        // Each selector keeps its code in the content description and its display name in the
        // text; the handlers read the codes back from the content descriptions.
        viewHolder.et_calidad.setContentDescription(rumas.get(position).getRumCldCod());
        viewHolder.et_muestreo.setContentDescription(rumas.get(position).getRumTipMue());



        viewHolder.et_calidad.setText(buscarPorCodigo(true, rumas.get(position).getRumCldCod(),""));
        viewHolder.et_muestreo.setText(buscarPorCodigo(false, rumas.get(position).getRumTipMue(),"TIPMUEAED"));


        viewHolder.et_analisis.setContentDescription(rumas.get(position).getRumTipAna());

        // Setting the analysis text runs the watcher attached above, so an analysis whose name is
        // "QM" disables and clears the radios before the plan is restored below.
        viewHolder.et_analisis.setText(buscarPorCodigo(false, rumas.get(position).getRumTipAna(),"TIPANLACMPRD"));

        // An empty plan clears all three radios. A plan that matches a label checks that radio,
        // and its listener unchecks the other two. The labels searched depend on type: N1/N5/N9
        // for type 1, otherwise N1/N3/N5.
        if (rumas.get(position).getRumPlnMue().equals("")) {
            viewHolder.item1.setChecked(false);
            viewHolder.item2.setChecked(false);
            viewHolder.item3.setChecked(false);
        } else {
            if(type == 1){
                if (rumas.get(position).getRumPlnMue().equals("N1")) {
                    viewHolder.item1.setChecked(true);
                }
                if (rumas.get(position).getRumPlnMue().equals("N5")) {
                    viewHolder.item2.setChecked(true);
                }
                if (rumas.get(position).getRumPlnMue().equals("N9")) {
                    viewHolder.item3.setChecked(true);
                }
            }else{
                if (rumas.get(position).getRumPlnMue().equals("N1")) {
                    viewHolder.item1.setChecked(true);
                }
                if (rumas.get(position).getRumPlnMue().equals("N3")) {
                    viewHolder.item2.setChecked(true);
                }
                if (rumas.get(position).getRumPlnMue().equals("N5")) {
                    viewHolder.item3.setChecked(true);
                }
            }
        }


        // Same rule as in cancel: the stored date "01/01/1990" is shown as an empty field.
        if( !rumas.get(position).getRumFehPrd().equals("01/01/1990")){
            viewHolder.et_fechaproduccion.setText(rumas.get(position).getRumFehPrd());
        }else{
            viewHolder.et_fechaproduccion.setText("");
        }

        editTextSelector(viewHolder.et_calidad);
        editTextSelector(viewHolder.et_muestreo);
        editTextSelector(viewHolder.et_analisis);


        // Every bind leaves the row in read-only view mode with the main button bar showing, so a
        // recycled row that was being edited comes back closed and any unsaved edits are lost.
        viewHolder.ll_options.setVisibility(View.VISIBLE);
        viewHolder.ll_submenu.setVisibility(View.GONE);

        viewHolder.et_fechaproduccion.setEnabled(false);
        viewHolder.et_muestreo.setEnabled(false);
        viewHolder.num_ruma.setEnabled(false);
        viewHolder.item1.setEnabled(false);
        viewHolder.item2.setEnabled(false);
        viewHolder.item3.setEnabled(false);
        viewHolder.et_calidad.setEnabled(false);
        viewHolder.et_analisis.setEnabled(false);

        rumas.get(position).getRumPrdEst();


        return convertView;
    }

    /**
     * Opens the picker only when focus is gained. Together with onClick this means a first tap can
     * reach the handler twice, once through focus and once through the click, depending on how the
     * EditText handles focus on touch.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            onClickOrFocusToEditTextSelector(v);
        }
    }
}
