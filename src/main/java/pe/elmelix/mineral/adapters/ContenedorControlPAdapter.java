/*
 * Turns each ContenedorControlPBean into an editable row of the container weight-control list and
 * sends every tap on a row to changeClass, which opens the fragment's detail panel for that
 * position. changeClass works on static views of ActaContenedoresControlPFragment and on the
 * activity's lot bean. A lot in state 3 gets the save button hidden and its detail fields
 * disabled; any other state gets them shown and enabled; then fragment.viewData loads the chosen
 * row. getView stores the hosting activity in actaActivity, so a row must be bound before
 * changeClass can run. Key listeners cap the container code, weight and jumbo count as the user
 * types.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.beans.ContenedorControlPBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ActaContenedoresControlPFragment;
import pe.elmelix.mineral.utils.Utils;

public class ContenedorControlPAdapter extends BaseAdapter {
    boolean btnEditarActive = false;
    private ActaContenedoresControlPFragment fragment;
    private ActaControlPesosActivity actaActivity;
    /**
     * When true, each row shows the jumbo-count field; otherwise that field is set to GONE and
     * takes no space.
     */
    boolean jumbo;
    private Context context;
    /**
     * Backing list, read by position for the count, the items and every row's text; the adapter
     * keeps the reference it was given.
     */
    private List<ContenedorControlPBean> contenedor;
    boolean showPesoBruto = false;

    public ContenedorControlPAdapter(Context context, List<ContenedorControlPBean> contenedor, ActaContenedoresControlPFragment fragment, boolean showPesoBruto, boolean jumbo) {
        this.context = context;
        this.contenedor = contenedor;
        this.fragment = fragment;
        this.showPesoBruto = showPesoBruto;
        this.jumbo = jumbo;
    }

    @Override
    public int getCount() {
        return contenedor.size();
    }

    @Override
    public Object getItem(int position) {
        return contenedor.get(position);
    }


    /**
     * Opens the detail view for the row at position: it shows ll_contenedor2, hides linearLayout
     * and enables ib_listContenedores before deciding whether the form is editable. It depends on
     * actaActivity, which only getView assigns.
     */
    public void changeClass(int position) {

        ActaContenedoresControlPFragment.ll_contenedor2.setVisibility(View.VISIBLE);
        ActaContenedoresControlPFragment.linearLayout.setVisibility(View.GONE);

        ActaContenedoresControlPFragment.ib_listContenedores.setEnabled(true);
        // State 3 of the acta's lot locks the form: no save button, and the fields et_hora through
        // et_taras become read-only.
        if (actaActivity.olBean.getLteEst() == 3) {
            ActaControlPesosActivity.showButtonSave(false);
            ActaContenedoresControlPFragment.et_hora.setEnabled(false);
            ActaContenedoresControlPFragment.et_ticket.setEnabled(false);
            ActaContenedoresControlPFragment.et_placas.setEnabled(false);
            ActaContenedoresControlPFragment.et_pesobruto.setEnabled(false);
            ActaContenedoresControlPFragment.et_pesonetokg.setEnabled(false);
            ActaContenedoresControlPFragment.et_taras.setEnabled(false);
        } else {
            ActaControlPesosActivity.showButtonSave(true);
            ActaContenedoresControlPFragment.et_hora.setEnabled(true);
            ActaContenedoresControlPFragment.et_ticket.setEnabled(true);
            ActaContenedoresControlPFragment.et_placas.setEnabled(true);
            ActaContenedoresControlPFragment.et_pesobruto.setEnabled(true);
            ActaContenedoresControlPFragment.et_pesonetokg.setEnabled(true);
            ActaContenedoresControlPFragment.et_taras.setEnabled(true);
        }
        // Called after the enable or disable step, so the fragment loads the row into a panel
        // whose editability is already set.
        fragment.viewData(position, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own listeners bound to its own position.
        View itemView = View.inflate(context, R.layout.item_contenedor_controlp, null);
        // The cast throws ClassCastException unless the adapter's context is an
        // ActaControlPesosActivity; the reference is kept for changeClass.
        actaActivity = (ActaControlPesosActivity) context;

        final TextInputEditText tv_idContenedor = itemView.findViewById(R.id.tv_idContenedor);
        final TextInputEditText etSacos = itemView.findViewById(R.id.tv_sacos);
        final TextInputEditText tv_tm = itemView.findViewById(R.id.tv_tm);
        final TextInputEditText tv_tkt = itemView.findViewById(R.id.tv_tkt);
        final TextInputEditText tv_jum = itemView.findViewById(R.id.tv_jum);
        final TextView tvUpdateBy = itemView.findViewById(R.id.tv_updateBy);

        final TextInputLayout tilSacos = itemView.findViewById(R.id.til_sacos);
        final TextInputLayout tilTm = itemView.findViewById(R.id.til_tm);
        final TextInputLayout tilTkt = itemView.findViewById(R.id.til_tkt);
        final TextInputLayout tilJum = itemView.findViewById(R.id.til_jum);

        LinearLayout itemContenedor = itemView.findViewById(R.id.item_contenedor);
        RelativeLayout rlUpdate = itemView.findViewById(R.id.rl_update);

        // Every input in the row starts enabled; only the detail panel is ever locked, and that
        // happens in changeClass.
        tv_idContenedor.setEnabled(true);
        tv_jum.setEnabled(true);
        tv_tkt.setEnabled(true);
        tv_tm.setEnabled(true);
        etSacos.setEnabled(true);
        itemContenedor.setEnabled(true);

        final LinearLayout llTarja = itemView.findViewById(R.id.ll_tarja);

        // isActualizado picks the label (Finalizado or En proceso), while isFinalizado separately
        // picks the green or yellow badge, so the text and the colour come from two different
        // flags.
        if (contenedor.get(position).isActualizado()) {
            rlUpdate.setVisibility(View.VISIBLE);
            tvUpdateBy.setText("Finalizado");
        } else if (!contenedor.get(position).isActualizado()) {
            rlUpdate.setVisibility(View.VISIBLE);
            tvUpdateBy.setText("En proceso");
        } else {
            rlUpdate.setVisibility(View.INVISIBLE);
        }
        if (contenedor.get(position).isFinalizado()) {
            tvUpdateBy.setBackgroundResource(R.drawable.bg_round_green);
        } else if (!contenedor.get(position).isFinalizado()) {
            tvUpdateBy.setBackgroundResource(R.drawable.bg_round_yellow);
        }

        tv_idContenedor.setText(contenedor.get(position).getAleNum().trim());
        // Spaces are stripped from the sack count, so "1 200" shows as "1200".
        etSacos.setText("" + contenedor.get(position).getSacos().replace(" ", ""));
        tv_tm.setText(Utils.toKG(contenedor.get(position).getAlePso()));
        tv_tkt.setText(Utils.toKG(contenedor.get(position).getCtpPsoNet()));
        tv_jum.setText(contenedor.get(position).getAleCntJum());

        tilJum.setVisibility(jumbo ? View.VISIBLE : View.GONE);
        // pesoMax comes from the fragment's et_pesMax field and stays 0 when that field is empty;
        // text that is not a whole number makes Integer.valueOf throw NumberFormatException.
        Integer pesoMax = 0;

        if (Utils.isNullOrEmpty(fragment.et_pesMax.getText().toString())) {
        } else {
            pesoMax = Integer.valueOf(fragment.et_pesMax.getText().toString());
        }

        Integer payload = 0;

        // payload is the bean's payload passed through Utils.toKG and parsed as an integer; it
        // stays 0 when the bean's payload is null or empty.
        if (Utils.isNullOrEmpty(contenedor.get(position).getPayload())) {
        } else {
            payload = Integer.valueOf(Utils.toKG(contenedor.get(position).getPayload()));
        }

        // limite ends as the smaller of the two. For example, pesoMax 30000 with payload 28000
        // gives 28000, pesoMax 25000 gives 25000, and with both at 0 it is 0.
        Integer limite;
        if (pesoMax > payload) {
            limite = payload;//payload del contenedor seleccionado
        } else {
            limite = pesoMax;//pesomax seteado manualmente
        }

        Integer pesoAle;
        // Integer.parseInt throws if the Utils.toKG result for AlePso is not a plain integer
        // string.
        pesoAle = Integer.parseInt(Utils.toKG(contenedor.get(position).getAlePso()));


        // Each key listener returns false, so the key is not consumed and the text field still
        // handles it; the check sees the text as it stands when the listener fires.
        tv_idContenedor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // A 12-character code is cut back to its first 11 characters, and an error
                // MsgDialog is built.
                if (tv_idContenedor.getText().toString().length() > 11) {
                    tv_idContenedor.setText(tv_idContenedor.getText().subSequence(0, 11));
                    new MsgDialog(context, "error", "Formato no valido\n max. 11 caracteres", false);
                }
                return false;
            }
        });
        tv_tm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Empty or a lone "." counts as 0, and values above 99999 clear the field.
                if ((tv_tm.getText().toString().replace(".", "").equals("") ? 0 : Double.valueOf(tv_tm.getText().toString())) > 99999) {
                    tv_tm.setText("");
                    new MsgDialog(context, "error", "Número no válido\n max. 99999", false);
                }
                return false;
            }
        });
        tv_tkt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The ticket weight has the same 99999 ceiling: 100000 and 99999.5 both clear the
                // field, while 99999 is kept.
                if ((tv_tkt.getText().toString().replace(".", "").equals("") ? 0 : Double.valueOf(tv_tkt.getText().toString())) > 99999) {
                    tv_tkt.setText("");
                    new MsgDialog(context, "error", "Número no válido\n max. 99999", false);
                }
                return false;
            }
        });
        tv_jum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Empty text is skipped before parsing; "120" exceeds 99 and clears the field,
                // while "99" stays.
                if (!tv_jum.getText().toString().equals("") && Integer.parseInt(tv_jum.getText().toString()) > 99) {
                    tv_jum.setText("");
                    new MsgDialog(context, "error", "Número no válido\n max. 99", false);
                }
                return false;
            }
        });

        tv_tm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The field is emptied only when it gains focus and its text is exactly "0.000",
                // so the user types over a zero weight instead of appending to it.
                if (b && tv_tm.getText().toString().equals("0.000")) {
                    tv_tm.getText().clear();
                }
            }
        });

        // Every part of the row, including each text layout, each input and the status badge,
        // forwards taps to changeClass with this row's position, so tapping anywhere opens the
        // same detail view.
        itemContenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tilJum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tilTkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tilTm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tilSacos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tv_idContenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        etSacos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tv_tm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tv_tkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tv_jum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        tvUpdateBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeClass(position);
            }
        });

        // The row tag holds the bean's AleCod as an Integer, not the list position.
        itemView.setTag(Integer.valueOf(contenedor.get(position).getAleCod()));


        return itemView;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are list positions, so they change when the order of the list changes.
        return position;
    }
}
