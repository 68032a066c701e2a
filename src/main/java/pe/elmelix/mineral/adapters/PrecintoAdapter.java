/*
 * Binds a list of PrecintoBean to rows that show a container number and two seal numbers, SGS and
 * customs, and lets the user edit the seals in place. The edit button toggles one adapter-wide
 * editable flag. The first press unlocks both fields and shows cancel. The next press validates
 * and, if the input passes, copies the text into the bean and hands it to the fragment's
 * editPrecintos. The fragment holds the rest of the shared state: blockPrecintosList disables the
 * row buttons, and rowSelectedOptions decides which row shows its options panel, changed through
 * hideOrShowOptions.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.PrecintoBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ActaPrecintosFragment;
import pe.elmelix.mineral.utils.TextLimit;
import pe.elmelix.mineral.utils.Utils;

public class PrecintoAdapter extends BaseAdapter {

    /**
     * One flag for all rows, not one per row: once any row enters edit mode, the next edit press
     * on any row runs the save branch with that row's fields. Cancel, a successful save and
     * opening a row's options reset it to false.
     */
    public boolean editable = false;
    /**
     * Holds the edit button most recently pressed in any row; it is only assigned inside the edit
     * click handler.
     */
    public ImageButton ib_editSelected;

    private List<PrecintoBean> precintoBeans;
    private Context context;
    private ActaPrecintosFragment actaPrecintosFragment;
    private boolean ajustarTexto;

    public PrecintoAdapter(Context context, List<PrecintoBean> precintoBeans, ActaPrecintosFragment actaPrecintosFragment, boolean ajustarTexto) {
        this.context = context;
        this.precintoBeans = precintoBeans;
        this.actaPrecintosFragment = actaPrecintosFragment;
        this.ajustarTexto = ajustarTexto;

    }

    @Override
    public int getCount() {
        return precintoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return precintoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;

        // A fresh row is inflated on every call, so each row's listeners capture only that row's
        // views and position.
        itemView = View.inflate(context, R.layout.item_precinto, null);

        final LinearLayout llOptions = (LinearLayout) itemView.findViewById(R.id.ll_options);

        final TextInputEditText etContenedor = (TextInputEditText) itemView.findViewById(R.id.et_contenedor);
        final TextInputEditText et_precintoSgs = (TextInputEditText) itemView.findViewById(R.id.et_precintoSgs);
        final TextInputEditText et_precintoAduana = (TextInputEditText) itemView.findViewById(R.id.et_precintoAduana);

        if (ajustarTexto) {
            etContenedor.setTextSize(16);
            et_precintoSgs.setTextSize(16);
            et_precintoAduana.setTextSize(16);
        }
        final ImageButton ib_edit = (ImageButton) itemView.findViewById(R.id.ib_edit);
        final ImageButton btnPhotos = (ImageButton) itemView.findViewById(R.id.ib_photos);
        final ImageButton ib_cancel = (ImageButton) itemView.findViewById(R.id.ib_cancel);
        // Cancel stays hidden until the first edit press reveals it.
        ib_cancel.setVisibility(View.GONE);
        final ImageButton btnMain = (ImageButton) itemView.findViewById(R.id.ib_main);

        // When the fragment blocks the list, the buttons are disabled at bind time; btnMain is
        // null-checked here and below because its lookup may return null.
        if (actaPrecintosFragment.blockPrecintosList) {
            ib_edit.setEnabled(false);
            btnPhotos.setEnabled(false);
            ib_cancel.setEnabled(false);
            if (btnMain != null) btnMain.setEnabled(false);
        }


        etContenedor.setText(precintoBeans.get(position).getAleNum().trim());
        // A null or empty seal is shown as an empty field, so saving it unchanged stores an empty
        // string rather than null.
        String srtPreSGS = Utils.isNullOrEmpty(precintoBeans.get(position).getPrecintoSGS()) ? "" : precintoBeans.get(position).getPrecintoSGS();
        et_precintoSgs.setText(srtPreSGS);
        // Attached with 7, the same count the save check demands for a non-empty SGS seal.
        et_precintoSgs.addTextChangedListener(new TextLimit(et_precintoSgs, 7));
        String srtPreADU = Utils.isNullOrEmpty(precintoBeans.get(position).getPrecintoADU()) ? "" : precintoBeans.get(position).getPrecintoADU();
        et_precintoAduana.setText(srtPreADU);

        // First click enables editing; second click validates and saves
        ib_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ib_editSelected = ib_edit;
                if (!editable) {
                    et_precintoSgs.setFocusableInTouchMode(true);
                    et_precintoSgs.setEnabled(true);
                    et_precintoAduana.setFocusableInTouchMode(true);
                    et_precintoAduana.setEnabled(true);
                    et_precintoSgs.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_precintoSgs, InputMethodManager.SHOW_IMPLICIT);
                    ib_edit.setImageResource(R.drawable.ic_save_24dp);
                    ib_cancel.setVisibility(View.VISIBLE);
                    editable = true;
                } else {

                    // Both fields empty is rejected, and a non-empty SGS seal shorter than 7
                    // characters is rejected; the customs seal has no length rule. For example,
                    // SGS "12345" fails with length 5, while an empty SGS with customs "A1" passes
                    // and saves "" for SGS.
                    if (et_precintoSgs.getText().length() == 0 && et_precintoAduana.getText().length() == 0) {
                        new MsgDialog(context, "error", "Debe ingresar por lo menos un precinto", false);
                        et_precintoSgs.requestFocus();
                    } else if (et_precintoSgs.getText().length() > 0 && et_precintoSgs.getText().length() < 7) {
                        new MsgDialog(context, "error", "El Nro. debe precinto SGS debe contener 7 digitos", false);
                        et_precintoSgs.requestFocus();
                    } else {
                        // getItem returns the list's own bean, so the new seal values are written
                        // into the adapter's list before the fragment receives the bean.
                        PrecintoBean item = (PrecintoBean) getItem(position);
                        item.setPrecintoSGS(et_precintoSgs.getText().toString());
                        item.setPrecintoADU(et_precintoAduana.getText().toString());
                        actaPrecintosFragment.editPrecintos(item);
                        editable = false;
                    }
                }
            }

        });

        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                actaPrecintosFragment.photosByContenedor(precintoBeans.get(position));
            }
        });

        ib_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel locks the fields and restores the edit icon; typed text stays visible but
                // is not written to the bean, since only the save branch copies it.
                et_precintoSgs.setFocusableInTouchMode(false);
                et_precintoSgs.setEnabled(false);
                et_precintoAduana.setFocusableInTouchMode(false);
                et_precintoAduana.setEnabled(false);
                ib_edit.setImageResource(R.drawable.ic_edit);
                ib_cancel.setVisibility(View.GONE);
                editable = false;
            }
        });

        if (btnMain != null) {
            final LinearLayout ll_options = llOptions;
            btnMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // An open panel is closed here and the fragment is told -1, meaning no
                    // selected row. A closed panel is not shown by this handler; it only reports
                    // the position, and getView shows the panel when rowSelectedOptions matches.
                    if (ll_options.getVisibility() == View.VISIBLE) {
                        actaPrecintosFragment.hideOrShowOptions(-1);
                        ll_options.setVisibility(View.GONE);
                    } else {
                        actaPrecintosFragment.hideOrShowOptions(position);
                        editable = false;
                    }

                }
            });
        }


        // Only the row selected in the fragment shows its options
        if (llOptions != null) {
            // Visibility is taken from the fragment's rowSelectedOptions on every bind, so only
            // the matching position shows its panel and the choice survives re-inflation.
            if (actaPrecintosFragment.rowSelectedOptions == position)
                llOptions.setVisibility(View.VISIBLE);
            else llOptions.setVisibility(View.GONE);
        }


        itemView.setTag(precintoBeans.get(position).getAleNum());
        return itemView;
    }
}
