/*
 * Backs a ListView of box rows, where each row edits a box code and two seal numbers and every
 * keystroke is written straight into the shared contV list. Rows are rebuilt on every getView,
 * locked when the host RecepcionMineralesActa reports state 2, and hand delete and add requests to
 * that activity. The partition button checks the row, then editarBolson opens a dialog that
 * filters bag entries from the Box loaded from preferences. On OK it appends a new box bean with
 * the checked bags to the activity's ListaCaja, clears the row and removes the matching bags from
 * Box, so Box must already have been loaded by an earlier getView.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.beans.RecepMinActaBean;
import pe.elmelix.mineral.beans.RecepMinActaSubActaBox;
import pe.elmelix.mineral.beans.RecepMinSubActaCajaBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.PlacasDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;

/**
 * The adapter registers itself as the focus listener for fields made read-only by
 * editTextSelector, and its onFocusChange does nothing.
 */
public class RecepcionMinTabActaBoxAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    private Context context;
    private RecepcionMineralesActa fragment;
    /**
     * Backing list shown by the adapter; getView reads from it and the row text watchers write
     * into it at the same position.
     */
    public List<RecepMinSubActaCajaBean> contV;
    /**
     * Full bag list captured when the partition dialog opens; each search keystroke filters from
     * this list, not from the previous result.
     */
    public List<RecepMinActaSubActaBox> ListaPendiente;
    /**
     * Bag list currently shown or selected in the partition dialog; editarBolson, OnlyTrueList and
     * OnlyFalseList all replace it, so its contents depend on which of them ran last.
     */
    public List<RecepMinActaSubActaBox> SearchList;
    public List<RecepMinActaSubActaBox> DeletesSearchList;
    /**
     * Reloaded from preferences on every getView call; editarBolson reads and changes the copy
     * from the most recent call.
     */
    RecepMinActaBean Box;
    /**
     * Written into each new box bean that the partition dialog creates.
     */
    public String AtaNum;
    /**
     * Set back to -1 when the selection animation ends.
     */
    public int positionSelectedItem=-1;
    public boolean validar=false;
    /**
     * Set from outside the adapter; AnimateItemSelected needs it to be non-null.
     */
    public LinearLayout ll_itemOlSelected;
    public Switch sw_idEstSelected;
    public TextView tv_estOlSelected;

    /**
     * Hold the fields of the row inflated last, so listeners inside getView use the final per-row
     * copies instead.
     */
    TextInputEditText et_caja, et_precinto_uno, et_precinto_dos;

    public RecepcionMinTabActaBoxAdapter(Context pContext, List<RecepMinSubActaCajaBean> pContent, RecepcionMineralesActa pfragment, String pAtaNum) {
        context = pContext;
        contV = pContent;
        fragment = pfragment;
        AtaNum = pAtaNum;
    }





    /**
     * Writes scanned text into the first seal of row i and refreshes, so getView shows it again; a
     * null name is stored as the text null, and a position out of range throws.
     */
    public void SetDataScannerP1(int i, String name){
        contV.get(i).setCajPriPre("" + name);
        this.notifyDataSetChanged();


    }
    /**
     * Same as SetDataScannerP1 but for the second seal.
     */
    public void SetDataScannerP2(int i, String name){
            contV.get(i).setCajSegPre("" + name);
            this.notifyDataSetChanged();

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
    public long getItemId(int i) {
        // The row position doubles as the id, since the rows have no key of their own.
        return i;
    }

    /**
     * Fades the externally chosen row from transparent to opaque over 1000 ms; setFillAfter keeps
     * the final opacity, and the end callback clears positionSelectedItem.
     */
    public void AnimateItemSelected(){
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Shown while the fade is in progress, and kept visible in onAnimationEnd.
                ll_itemOlSelected.setVisibility(View.VISIBLE);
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
        ll_itemOlSelected.startAnimation(anim);

    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // The passed-in view is ignored and a fresh row is inflated every time, so text watchers
        // added below never pile up on a recycled view.
        view = View.inflate(context, R.layout.item_ol_muestra_acta_box, null);

        et_caja = (TextInputEditText) view.findViewById(R.id.et_caja);
        et_precinto_uno = (TextInputEditText) view.findViewById(R.id.et_precinto_uno);
        et_precinto_dos = (TextInputEditText) view.findViewById(R.id.et_precinto_dos);
        // Final copies taken because the shared fields are overwritten by the next getView; the
        // partition button must read this row's own fields.
        final TextInputEditText rowCaja = et_caja, rowPrecintoUno = et_precinto_uno, rowPrecintoDos = et_precinto_dos;

        TextInputLayout xx_caja = (TextInputLayout) view.findViewById(R.id.xx_caja);
        TextInputLayout ti_precinto_uno = (TextInputLayout) view.findViewById(R.id.ti_precinto_uno);
        TextInputLayout ti_precinto_dos = (TextInputLayout) view.findViewById(R.id.ti_precinto_dos);

        FloatingActionButton btn_delete = (FloatingActionButton) view.findViewById(R.id.btn_delete);
        FloatingActionButton btn_camara = (FloatingActionButton) view.findViewById(R.id.btn_camara);
        FloatingActionButton btn_add = (FloatingActionButton) view.findViewById(R.id.btn_add);

        Button btn_particion = (Button) view.findViewById(R.id.btn_particion);

        // Box is replaced on each call, so the dialog opened from any row works on the most
        // recently loaded copy.
        Box = AppPreferences.getActaBoxPreference(context);

        ImageButton ib_scanner = (ImageButton) view.findViewById(R.id.ib_scanner);
        ImageButton ib_scanner1 = (ImageButton) view.findViewById(R.id.ib_scanner1);
        btn_delete.setVisibility(View.GONE);
        btn_camara.setVisibility(View.GONE);
        btn_add.setVisibility(View.GONE);


        // Row 0 keeps the delete button's space as invisible, while other rows collapse it with
        // GONE from above; the button is hidden in every row.
        if(i == 0){
            btn_delete.setVisibility(View.INVISIBLE);
        }
        ti_precinto_uno.setHint("Precinto 1");
        ti_precinto_dos.setHint("Precinto 2");
        xx_caja.setHint("Caja");

        try {
            // Only applies when the host is RecepcionMineralesActa with a non-null Estado; a
            // trimmed value of 2 disables every input and button, any other value enables them,
            // and exceptions leave the defaults.
            if (context instanceof RecepcionMineralesActa) {
                RecepcionMineralesActa recepcionMineralesActa = ((RecepcionMineralesActa) context);
                if(recepcionMineralesActa.Estado != null){
                    if(recepcionMineralesActa.Estado.trim().equals("2")){
                        ti_precinto_uno.setEnabled(false);
                        ti_precinto_dos.setEnabled(false);
                        xx_caja.setEnabled(false);
                        btn_delete.setEnabled(false);
                        btn_camara.setEnabled(false);
                        btn_add.setEnabled(false);
                        btn_particion.setEnabled(false);
                    }
                    else{
                        ti_precinto_uno.setEnabled(true);
                        ti_precinto_dos.setEnabled(true);
                        xx_caja.setEnabled(true);
                        btn_delete.setEnabled(true);
                        btn_camara.setEnabled(true);
                        btn_add.setEnabled(true);
                        btn_particion.setEnabled(true);
                    }
                }
            }
        }catch (Exception ignored){}


        // Text is set before the watcher is attached, so loading the value does not write back
        // into the bean; a null code appears as the text null.
        et_caja.setText("" + contV.get(i).getCajCod());
        et_caja.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change writes the whole field text back to position i, keeping contV in
                    // step with the screen without any save step.
                    contV.get(i).setCajCod("" + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Seal values load before their watchers are attached, for the same reason as the box
        // code.
        try {
            et_precinto_uno.setText("" + contV.get(i).getCajPriPre());
            et_precinto_dos.setText("" + contV.get(i).getCajSegPre());
        }catch (Exception e){}
        et_precinto_uno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(i).setCajPriPre("" + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_precinto_dos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contV.get(i).setCajSegPre("" + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        ib_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the barcode reader for the first seal; id 5 tells it apart from the
                // second-seal scanner (id 6), and the row position is sent as text under index.
                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "0");
                intent.putExtra("id", "5");
                intent.putExtra("index","" + i);
                context.startActivity(intent);
            }
        });

        ib_scanner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BarcodeReaderActivity.class);
                intent.putExtra("EMB", "0");
                intent.putExtra("id", "6");
                intent.putExtra("index","" + i);
                context.startActivity(intent);
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming calls the activity's deleteList for this row, then closes the dialog
                // even if the host is another kind of context.
                final ConfirmDialog dialog = new ConfirmDialog(context, "Desea eliminar el item?", "delete");
                dialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof RecepcionMineralesActa) {
                            ((RecepcionMineralesActa)context).deleteList(i);
                        }
                        dialog.dialog.dismiss();
                    }
                });

            }
        });

        btn_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Fotos", Toast.LENGTH_SHORT).show();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is delegated to the activity with this row's position; nothing happens
                // for other hosts.
                if (context instanceof RecepcionMineralesActa) {
                    ((RecepcionMineralesActa) context).addList(i);
                }
            }
        });

        btn_particion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks box, seal 1 and seal 2 in that order and reports only the first empty
                // one; for example, an empty seal 1 shows its message even if seal 2 is also
                // empty.
                if(!(rowCaja.getText().toString().length() == 0)){
                if(!(rowPrecintoUno.getText().toString().length() == 0)){
               if(!(rowPrecintoDos.getText().toString().length() == 0)){
                   if (context instanceof RecepcionMineralesActa) {
                       ((RecepcionMineralesActa) context).PopUpPendientes(null, true);
                   }
                   // Passes this row's current texts and empty strings for state, notes, note
                   // type, replica and box number, which editarBolson hands unchanged to
                   // createItemView.
                   editarBolson(i, context, rowCaja.getText().toString(), rowPrecintoUno.getText().toString(), rowPrecintoDos.getText().toString(), "", "", "", "", "");
               }
               else {
                   Toast.makeText(context, "Verificar precinto 2", Toast.LENGTH_SHORT).show();
               }
            }else {Toast.makeText(context, "Verificar precinto 1", Toast.LENGTH_SHORT).show();}
                }else{
                    Toast.makeText(context, "Verificar caja", Toast.LENGTH_SHORT).show();
                }
            }
        });

       view.setTag(i);
        return view;
    }



    @Override
    public void onFocusChange(View view, boolean b) {
    }
    /**
     * Setting the key listener to null blocks keyboard editing of the field, and the focus
     * listener it gets is this adapter's empty onFocusChange.
     */
    public void editTextSelector(final EditText editTex){
        editTex.setOnFocusChangeListener(this);
        editTex.setKeyListener(null);
        editTex.setActivated(false);

    }



    /**
     * The context parameter shadows the field; the dialog uses the parameter, while the OK handler
     * names the outer field explicitly to reach the activity.
     */
    public void editarBolson(final int index, final Context context, final String cajax, final String px1, final String px2, final String Estadoo, final String Obs, final String ObsTip, final String Replic, final String CajNum){
        final PlacasDialog modalP = new PlacasDialog(context,"Bolson", false);
        modalP.setResource(R.layout.dialog_list_placa);
        modalP.show();
        View vista=modalP.getVista();
        EditText et_placa=(EditText)vista.findViewById(R.id.et_placas);
        TextInputEditText et_mn=(TextInputEditText)vista.findViewById(R.id.et_mn);
        TextInputLayout xx_mn=(TextInputLayout)vista.findViewById(R.id.ti_mn);
        ListView lis_placa=(ListView)vista.findViewById(R.id.lis_placa);
        et_mn.setVisibility(View.VISIBLE);
        editTextSelector(et_mn);
        xx_mn.setHint("Distribución");
        // Both fields are read from Box, so they start with the same entries; ListaPendiente stays
        // as the filter source, and SearchList is what gets displayed.
        ListaPendiente= Box.getListaBolsaPorOi();
        SearchList=Box.getListaBolsaPorOi();
        Log.w("pop up json", "" + new Gson().toJson(SearchList));

        // Checked bags are removed from SearchList in place before the first display, so the
        // dialog opens listing only unchecked bags.
        lis_placa.setAdapter(new RecepcionMineralesListaActasAdapter(context, DeleteTrueList(SearchList)));
        et_placa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each keystroke clears the list and rebuilds SearchList; if an exception
                    // occurs, the trace is printed and the list may be left without an adapter.
                    lis_placa.setAdapter(null);
                    SearchList= new ArrayList<RecepMinActaSubActaBox>();
                    Log.w("ListaPendiente Actas  " , ""+ ListaPendiente.size());

                    for (int j = 0; j < ListaPendiente.size(); j++) {
                        // The match is case-insensitive substring search over bag number, plate,
                        // bag code and pre-code; typing ab matches a bag code XAB1, and empty text
                        // matches every entry.
                        if (ListaPendiente.get(j).getBolNum().toString().toUpperCase().contains(s.toString().toUpperCase()) ||
                                ListaPendiente.get(j).getCmnPlc().toString().toUpperCase().contains(s.toString().toUpperCase())||
                                ListaPendiente.get(j).getBolCod().toString().toUpperCase().contains(s.toString().toUpperCase())||
                                ListaPendiente.get(j).getBolCodPre().toString().toUpperCase().contains(s.toString().toUpperCase())){
                         // Matches are new copies built with the check flag of the pending entry,
                         // so a rebuilt list takes its checks from ListaPendiente.
                         RecepMinActaSubActaBox box = new RecepMinActaSubActaBox(
                         ListaPendiente.get(j).getBolNum(),
                         ListaPendiente.get(j).getMtrNum(),
                         ListaPendiente.get(j).getCajNum(),
                         ListaPendiente.get(j).getBolCod(),
                         ListaPendiente.get(j).getBolTipMue(),
                         ListaPendiente.get(j).getBolCodPre(),
                         ListaPendiente.get(j).getBolPso(),
                         ListaPendiente.get(j).getBolDis(),
                         ListaPendiente.get(j).getBolFeh(),
                         ListaPendiente.get(j).getBolFecha(),
                         ListaPendiente.get(j).getOpcion(),
                         ListaPendiente.get(j).getListaArchivo(),
                         ListaPendiente.get(j).isCheck(),
                         ListaPendiente.get(j).getCmnPlc(),
                         ListaPendiente.get(j).getTrnCodRem(),
                         ListaPendiente.get(j).getTrnCod(),
                         ListaPendiente.get(j).getUniMueNum(),
                         ListaPendiente.get(j).getObs()
                         );
                         SearchList.add(box);
                            }
                    }
                    Log.w("pop up json search", "" + new Gson().toJson(SearchList));

                    RecepcionMineralesListaActasAdapter adapter = new RecepcionMineralesListaActasAdapter(RecepcionMinTabActaBoxAdapter.this.context, SearchList);
                    lis_placa.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (RecepcionMinTabActaBoxAdapter.this.context instanceof RecepcionMineralesActa) {
                        RecepcionMineralesActa recepcionMineralesActa = (RecepcionMineralesActa) RecepcionMinTabActaBoxAdapter.this.context;

                        // OnlyTrueList both returns the checked bags and replaces SearchList with
                        // them, so the code after this line works only on the selected bags.
                        recepcionMineralesActa.ListaCaja.add(new RecepMinSubActaCajaBean("", "" + AtaNum, contV.get(index).getCajCod(), contV.get(index).getCajPriPre(), contV.get(index).getCajSegPre(), contV.get(index).getOpcion(), contV.get(index).getCajEst(), contV.get(index).getObs(), contV.get(index).getObsTip(), contV.get(index).getRspObs(), OnlyTrueList(SearchList), contV.get(index).getListaBolsaPorOi()));

                        Log.w("Lista de  Envio Guardar", ":::" + new Gson().toJson(recepcionMineralesActa.ListaCaja));
                    }
                    Log.w("Json popup placa", ":::" + new Gson().toJson(SearchList));

                    if (RecepcionMinTabActaBoxAdapter.this.context instanceof RecepcionMineralesActa) {
                        RecepcionMineralesActa mineralesActa = (RecepcionMineralesActa) RecepcionMinTabActaBoxAdapter.this.context;
                        // size minus one is the position of the bean just added above; both steps
                        // need the host activity, and the row is still cleared for other hosts.
                        mineralesActa.ll_lista_acta.addView(mineralesActa.createItemView(mineralesActa.ListaCaja.size()-1, cajax, px1, px2, Estadoo, Obs, ObsTip, Replic, CajNum, SearchList, true));
                    }
                    // Clears the partitioned row in contV and refreshes, so getView shows empty
                    // fields for it.
                    contV.get(index).setCajCod("");
                    contV.get(index).setCajPriPre("");
                    contV.get(index).setCajSegPre("");
                    RecepcionMinTabActaBoxAdapter.this.notifyDataSetChanged();
                    // Drop the selected bags from the pending list
                    for (int j = 0; j < ListaPendiente.size(); j++) {
                        for (int q = 0; q < SearchList.size(); q++) {
                            if(ListaPendiente.get(j).getBolNum().toString().trim().equals(SearchList.get(q).getBolNum().toString().trim())) {
                                Box.getListaBolsaPorOi().remove(j);
                            }
                        }
                    }


                }catch (Exception e)
                {

                }
                // Runs after the try block, so the dialog closes even when saving fails and the
                // exception is silently dropped.
                modalP.dismiss();
            }
        });

    }

    /**
     * Copies checked entries into a new SearchList and returns it; the copy uses the constructor
     * without the check flag, and a null input returns an empty list because SearchList is
     * replaced before size is read.
     */
    public List<RecepMinActaSubActaBox> OnlyTrueList(List<RecepMinActaSubActaBox> pListActas){

        try {
        SearchList=new ArrayList<RecepMinActaSubActaBox>();
        for(int i=0; i<pListActas.size(); i++){
            if(pListActas.get(i).isCheck()){
                RecepMinActaSubActaBox box = new RecepMinActaSubActaBox(
                        pListActas.get(i).getBolNum(),
                        pListActas.get(i).getMtrNum(),
                        pListActas.get(i).getCajNum(),
                        pListActas.get(i).getBolCod(),
                        pListActas.get(i).getBolTipMue(),
                        pListActas.get(i).getBolCodPre(),
                        pListActas.get(i).getBolPso(),
                        pListActas.get(i).getBolDis(),
                        pListActas.get(i).getBolFeh(),
                        pListActas.get(i).getBolFecha(),
                        pListActas.get(i).getOpcion(),
                        pListActas.get(i).getListaArchivo(),
                        pListActas.get(i).getCmnPlc(),
                        pListActas.get(i).getTrnCodRem(),
                        pListActas.get(i).getTrnCod(),
                        pListActas.get(i).getUniMueNum(),
                        pListActas.get(i).getObs()

                );
                SearchList.add(box);
            }

        }

        }catch (Exception e){e.printStackTrace();}
        return SearchList;
    }

    /**
     * Mirror of OnlyTrueList that keeps unchecked entries, logs the input size and also replaces
     * SearchList.
     */
    public List<RecepMinActaSubActaBox> OnlyFalseList(List<RecepMinActaSubActaBox> pListActas){
        try {
            SearchList= new ArrayList<RecepMinActaSubActaBox>();
            Log.w("Datos de tamaño ", ":::" + pListActas.size());
            for(int i=0; i<pListActas.size(); i++){
                if(!pListActas.get(i).isCheck()){
                    RecepMinActaSubActaBox box = new RecepMinActaSubActaBox(
                            pListActas.get(i).getBolNum(),
                            pListActas.get(i).getMtrNum(),
                            pListActas.get(i).getCajNum(),
                            pListActas.get(i).getBolCod(),
                            pListActas.get(i).getBolTipMue(),
                            pListActas.get(i).getBolCodPre(),
                            pListActas.get(i).getBolPso(),
                            pListActas.get(i).getBolDis(),
                            pListActas.get(i).getBolFeh(),
                            pListActas.get(i).getBolFecha(),
                            pListActas.get(i).getOpcion(),
                            pListActas.get(i).getListaArchivo(),
                            pListActas.get(i).getCmnPlc(),
                            pListActas.get(i).getTrnCodRem(),
                            pListActas.get(i).getTrnCod(),
                            pListActas.get(i).getUniMueNum(),
                            pListActas.get(i).getObs()

                    );
                    SearchList.add(box);
                }

            }

        }catch (Exception e){e.printStackTrace();}
        return SearchList;
    }


    /**
     * Removes checked entries from the given list in place and returns that same list; a null
     * input is caught and returned as null.
     */
    public List<RecepMinActaSubActaBox> DeleteTrueList(List<RecepMinActaSubActaBox> pListActas){
        try{
            int k=pListActas.size()-1;
            // Walking from the end keeps unvisited indexes stable; with checks at 0 and 2 of three
            // entries, k=2 removes one, k=1 keeps, k=0 removes, leaving the middle entry.
            while (k >= 0){
                if(pListActas.get(k).isCheck()){
                    pListActas.remove(k);
                }
                k=k-1;
            }
        }catch (Exception e){e.printStackTrace();}
        return pListActas;
    }

    /**
     * Walks backwards and removes each checked entry from Box's bag list by object equality,
     * leaving the given list unchanged.
     */
    public void DeleteBoxList(List<RecepMinActaSubActaBox> pListActas){
        try{
            int k=pListActas.size()-1;
            while (k >= 0){
                Log.w("K ","::" + k);
                if(pListActas.get(k).isCheck()){
                    Box.getListaBolsaPorOi().remove(pListActas.get(k));
                }
                k=k-1;
            }
        }catch (Exception e){e.printStackTrace();}
    }

}
