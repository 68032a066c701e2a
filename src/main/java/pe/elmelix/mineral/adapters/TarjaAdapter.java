/*
 * Builds one editable row per tally entry, reading and writing the shared list that the owning
 * fragment passes in and handing each save, copy, delete, ruma pick and options toggle back to
 * that fragment. A row shows a plate, a ruma number and a sack count. Rows the fragment reports as
 * local open already in edit mode, and the edit button switches between unlocking the fields and
 * validating and saving them. The fragment's blockTarjaList, rowSelectedOptions and header bean
 * decide which buttons are enabled and which options panel is shown.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.TarjaBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.dialogs.RumaSelectOptionDialog;
import pe.elmelix.mineral.fragments.ActaTarjaFragment;

public class TarjaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced in the constructor by the caller's list, so edits made here change the fragment's
     * data directly.
     */
    private List<TarjaBean> tarja = new ArrayList<>();
    private ActaTarjaFragment actaTarjaFragment;

    /**
     * Holds the edit button of the row that last entered edit mode, whether through a click or
     * because the row is local; it is public so code outside the adapter can reach that button.
     */
    public ImageButton ib_editSelected;
    /**
     * One flag for the whole adapter, not one per row: once any row is in edit mode, copy and the
     * main button on every row show a message instead of acting.
     */
    boolean editable = false;

    public TarjaAdapter(Context context, List<TarjaBean> tarja, ActaTarjaFragment actaTarjaFragment) {
        this.context = context;
        this.tarja = tarja;
        this.actaTarjaFragment = actaTarjaFragment;
    }

    @Override
    public int getCount() {
        return tarja.size();
    }

    @Override
    public Object getItem(int position) {
        return tarja.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so each listener
        // below captures this call's position and field references.
        View item = View.inflate(context, R.layout.item_tarja, null);
        LinearLayout ll_options = item.findViewById(R.id.ll_options);
        TextInputEditText et_placa = item.findViewById(R.id.et_placa);
        TextInputEditText et_nroRuma = item.findViewById(R.id.et_nroRuma);
        // With no key listener the ruma field cannot be typed into; its value is set through the
        // selection dialog opened from its click listener.
        et_nroRuma.setKeyListener(null);
        et_nroRuma.setActivated(false);
        TextInputEditText et_nroSacos = item.findViewById(R.id.et_nroSacos);
        ImageButton ib_copy = item.findViewById(R.id.ib_copy);
        ImageButton ib_edit = item.findViewById(R.id.ib_edit);
        ImageButton ib_delete = item.findViewById(R.id.ib_delete);
        ImageButton ib_main = item.findViewById(R.id.ib_main);
        if(actaTarjaFragment.blockTarjaList) {
            ib_copy.setEnabled(false);
            ib_edit.setEnabled(false);
            ib_delete.setEnabled(false);
            if(ib_main!=null)
                ib_main.setEnabled(false);
        }
        et_placa.setText(tarja.get(position).getAleRumPlaca());
        et_nroRuma.setText(tarja.get(position).getNumRum());
        // The content description carries the ruma code next to the visible ruma number; the save
        // path parses it back with Integer.parseInt.
        et_nroRuma.setContentDescription(tarja.get(position).getRumCod().toString());
        // A count of 0 shows as an empty field rather than "0". For example, 12 shows "12" and 0
        // shows "".
        String nroSacos = !String.valueOf(tarja.get(position).getAleRumCnt()).equals("0") ? tarja.get(position).getAleRumCnt() + "" : "";
        et_nroSacos.setText(nroSacos);

        if(actaTarjaFragment.tarjaCabeceraBean.isSinCamion()) {
            // The grandparent of the edit text is cast to TextInputLayout so the whole field,
            // including its label, is hidden. The fixed text "SINCAMION" then fills the plate, so
            // the empty-field check on save still passes for headers without a truck.
            TextInputLayout parentLayout = (TextInputLayout) item.findViewById(R.id.et_placa).getParent().getParent();
            parentLayout.setVisibility(View.GONE);
            et_placa.setText("SINCAMION");
        }
        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ib_editSelected = ib_edit;
                // The first click unlocks the fields and turns the icon into a save icon. Any
                // later click validates the fields and saves.
                if (!editable) {
                    et_placa.setEnabled(true);
                    et_placa.setFocusableInTouchMode(true);
                    et_nroRuma.setEnabled(true);
                    et_nroSacos.setEnabled(true);
                    et_nroSacos.setFocusableInTouchMode(true);

                    et_placa.requestFocus();
                    et_placa.setSelection(et_placa.getText().length());

                    ib_edit.setImageResource(R.drawable.ic_save_24dp);
                    editable = true;
                } else {
                    // All three fields must hold non-blank text and the ruma must carry a code in
                    // its content description before anything is written.
                    if (et_nroRuma.getText().toString().trim().equals("") || et_placa.getText().toString().trim().equals("") || et_nroSacos.getText().toString().trim().equals("") || et_nroRuma.getContentDescription() == null) {
                        new MsgDialog(context, "info", "Debe completar todos los campos de la fila para guardar", false);
                        return;
                    }
                    System.out.println(et_nroSacos.getText());
                    if(et_placa.getText().length()==0 && !actaTarjaFragment.tarjaCabeceraBean.isSinCamion()) {
                        new MsgDialog(context, "error", "Ingrese la placa", false);
                        et_placa.requestFocus();
                        et_placa.setSelection(et_placa.getText().length());
                        return;
                    }
                    // Only the exact text "0" is rejected here; blank text was already caught by
                    // the check above.
                    if(et_nroSacos.getText().toString().equals("0")) {
                        new MsgDialog(context, "error", "El número de sacos debe ser mayor a 0", false);
                        et_nroSacos.requestFocus();
                        et_nroSacos.setSelection(et_nroSacos.getText().length());
                        return;
                    }
                    // The list entry is updated in place first. Then a separate bean with the same
                    // id and values goes to the fragment together with the row position.
                    tarja.get(position).setAleRumPlaca(et_placa.getText().toString());
                    tarja.get(position).setRumCod(Integer.parseInt(et_nroRuma.getContentDescription().toString()));
                    tarja.get(position).setNumRum(et_nroRuma.getText().toString());
                    String nroSacos = et_nroSacos.getText().toString().equals("") ? "0" : et_nroSacos.getText().toString();
                    tarja.get(position).setAleRumCnt(Integer.parseInt(nroSacos));

                    TarjaBean tarjaBean = new TarjaBean(tarja.get(position).getId(),
                            Integer.parseInt(et_nroRuma.getContentDescription().toString()),
                            et_placa.getText().toString(), et_nroRuma.getText().toString(), Integer.parseInt(nroSacos));
                    actaTarjaFragment.saveTarja(tarjaBean, position);
                }
            }
        });
        ib_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    new MsgDialog(context, "info", "Existe una fila con datos sin guardar. " +
                            "Termine de guardar los cambios para duplicar la fila.", false);
                    return;
                }

                // The copy uses the id "new" and the ruma code from the list entry, but takes the
                // plate, ruma number and sack count from what is on screen now. Blank sacks become
                // 0.
                TarjaBean tarjaBean = new TarjaBean("new",
                tarja.get(position).getRumCod(),et_placa.getText().toString(), et_nroRuma.getText().toString(),
                Integer.parseInt(et_nroSacos.getText().toString().equals("") ? "0" : et_nroSacos.getText().toString()));

                actaTarjaFragment.copyTarja(tarjaBean, position);
            }
        });

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actaTarjaFragment.deleteTarja(position, false);

            }
        });

        if(ib_main!=null) {
            ib_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editable) {
                        new MsgDialog(context, "info", "Debe guardar los cambios", false);
                    } else {
                        // When the panel is open, the fragment is told -1 (no row selected) and
                        // the panel is hidden here. Otherwise the fragment gets this position and
                        // is left to show it.
                        if (ll_options.getVisibility() == View.VISIBLE) {
                            actaTarjaFragment.hideOrShowOptions(-1);
                            ll_options.setVisibility(View.GONE);
                        } else {
                            actaTarjaFragment.hideOrShowOptions(position);
                        }
                    }
                }
            });
        }

        et_nroRuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the fragment, the position and this field.
                RumaSelectOptionDialog rumaSelectOptionDialog = new RumaSelectOptionDialog(context, actaTarjaFragment, position, et_nroRuma);
            }
        });
        // Local rows start unlocked, with the save icon and the shared editable flag set, as if
        // edit had already been clicked.
        if (actaTarjaFragment.isLocalTarja(position)) {
            ib_editSelected = ib_edit;
            et_placa.setFocusableInTouchMode(true);
            et_placa.setEnabled(true);
            et_nroRuma.setEnabled(true);
            et_nroSacos.setFocusableInTouchMode(true);
            et_nroSacos.setEnabled(true);
            et_placa.requestFocus();
            ib_edit.setImageResource(R.drawable.ic_save_24dp);
            editable = true;
        }

        if(ll_options!=null) {
            // The options panel is open for the row the fragment marks as selected and for every
            // local row.
            if(actaTarjaFragment.rowSelectedOptions==position || actaTarjaFragment.isLocalTarja(position))
                ll_options.setVisibility(View.VISIBLE);
            else
                ll_options.setVisibility(View.GONE);
        }

        // The tag carries the ruma code of the entry.
        item.setTag(tarja.get(position).getRumCod());
        return item;
    }
}
