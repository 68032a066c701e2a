/*
 * Feeds a list of ContenedorBean rows to a list view, inflating a fresh item_contenedor row on
 * every getView call. Each row shows the container number, sacks, net and gross weight through
 * Utils.toKG, the jumbo count, and who tallied and sealed it; the net weight turns red when it
 * passes a limit taken from the fragment's et_pesMax field and the row's payload. The edit button
 * switches a row into edit mode, and a second press checks the values, writes them back into the
 * shared bean through Utils.toTM and calls fragment.editContenedor. Delete goes to
 * fragment.deleteContenedor, key listeners cap lengths and values, and an ActaActivity host can
 * lock both buttons through blockActaEmbarque.
 */
package pe.elmelix.mineral.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.beans.ContenedorBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ActaContenedoresFragment;
import pe.elmelix.mineral.utils.Utils;

public class ContenedorAdapter extends BaseAdapter {

    /**
     * When false, the gross-weight field is hidden, unless jumbo later forces it visible.
     */
    boolean showPesoBruto;
    /**
     * When true, the gross-weight and jumbo fields are shown whatever showPesoBruto says.
     */
    boolean jumbo;
    /**
     * Held by reference, so edits saved from a row change the same beans the fragment passed in.
     */
    private List<ContenedorBean> contenedor;
    private Context context;
    private ActaContenedoresFragment fragment;
    /**
     * Shared by all rows, unlike each row's own editing flag: set true when any row enters edit
     * mode and false after a save that passes the check.
     */
    boolean btnEditarActive = false;

    public ContenedorAdapter(Context context, List<ContenedorBean> contenedor, ActaContenedoresFragment fragment, boolean showPesoBruto, boolean jumbo) {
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row before it is deleted.
        return position;
    }

    @SuppressLint({"InflateParams", "WrongConstant"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call builds a new row with new listeners, and a row's
        // edit state is lost whenever the list redraws it.
        View view = View.inflate(context, R.layout.item_contenedor, null);
        final TextInputEditText tv_idContenedor = view.findViewById(R.id.tv_idContenedor);
        final TextInputEditText tv_sacos = view.findViewById(R.id.tv_sacos);
        final TextInputEditText tv_tm = view.findViewById(R.id.tv_tm);
        final TextInputEditText tv_tb = view.findViewById(R.id.tv_tb);
        final TextInputEditText tv_jum = view.findViewById(R.id.tv_jum);
        final TextView tv_tarjadoBy = view.findViewById(R.id.tv_tarjadoBy);
        final TextView tv_precintadoBy = view.findViewById(R.id.tv_precintadoBy);

        TextInputLayout til_sacos = view.findViewById(R.id.til_sacos);
        TextInputLayout til_tm = view.findViewById(R.id.til_tm);
        TextInputLayout til_tb = view.findViewById(R.id.til_tb);
        TextInputLayout til_jum = view.findViewById(R.id.til_jum);

        RelativeLayout rl_tarja = view.findViewById(R.id.rl_tarja);
        RelativeLayout rl_precinto = view.findViewById(R.id.rl_precinto);
        LinearLayout ll_tarja = view.findViewById(R.id.ll_tarja);
        LinearLayout ll_precinto = view.findViewById(R.id.ll_precinto);

        final ImageButton ib_delete = view.findViewById(R.id.ib_delete);
        final ImageButton ib_edit = view.findViewById(R.id.ib_edit);

        tv_idContenedor.setText(contenedor.get(position).getAleNum().trim());
        String sacos = contenedor.get(position).getSacos();

        // Spaces inside the sacks value are stripped before display.
        tv_sacos.setText("" + sacos.replace(" ", ""));
        tv_tm.setText(Utils.toKG(contenedor.get(position).getAlePso()));
        tv_tb.setText(Utils.toKG(contenedor.get(position).getAlePsoBto()));
        tv_jum.setText(contenedor.get(position).getAleCntJum());
        // Starting visibility only; the jumbo block and the tally check below can override it.
        til_tb.setVisibility(showPesoBruto ? View.VISIBLE : View.GONE);
        til_jum.setVisibility(jumbo ? View.VISIBLE : View.GONE);
        tv_tarjadoBy.setText(contenedor.get(position).getTarjado().trim());
        tv_precintadoBy.setText(contenedor.get(position).getPrecintado().trim());

        // An empty max-weight field or payload counts as 0, as does a max weight that is not yet
        // a number (a lone point or minus sign). The limit is the smaller of the non-empty ones,
        // and when both are empty no limit applies.
        Integer pesMax;
        try {
            pesMax = Utils.isNullOrEmpty(fragment.et_pesMax.getText().toString()) ? 0 : (int) Double.parseDouble(fragment.et_pesMax.getText().toString());
        } catch (NumberFormatException e) {
            pesMax = 0;
        }
        // The payload goes through the same Utils.toKG formatting as the weights before parsing,
        // so limit and net weight are compared in the same units.
        Integer payload = Utils.isNullOrEmpty(contenedor.get(position).getPayload()) ? 0 : Integer.valueOf(Utils.toKG(contenedor.get(position).getPayload()));

        final Integer pesMaxBox = pesMax;
        final Integer payloadBox = payload;

        // the smaller of the maximum weight and the payload is the limit
        Integer mayor = pesMax == 0 ? payloadBox : (payload == 0 ? pesMaxBox : (pesMax>payload?payloadBox:pesMaxBox));

        // The formatted net weight must be a plain integer string here, since it is parsed with
        // Integer.parseInt.
        int parseInt = Integer.parseInt(Utils.toKG(contenedor.get(position).getAlePso()));

        // Example: max weight 25000 and payload 28000 give a limit of 25000, so a net weight of
        // 26000 turns red; with both at 0 the limit is 0 and no colour is applied.
        if(mayor > 0 && mayor<parseInt){
            tv_tm.setTextColor(Color.RED);
        }

        // Jumbo rows show the gross-weight field even when showPesoBruto is false.
        if (jumbo) {
            tv_tb.setVisibility(View.VISIBLE);
            tv_jum.setVisibility(View.VISIBLE);
            til_tb.setVisibility(View.VISIBLE);
            til_jum.setVisibility(View.VISIBLE);
            Log.w("ddewrrrewre", "dd");
        }


        // The row layout holds either the RelativeLayout or the LinearLayout containers, and the
        // null check picks which set to adjust; a tally or seal stored as the literal text "null"
        // means that step has not happened.
        if (rl_precinto != null && rl_tarja != null) {

            // INVISIBLE rather than GONE keeps the row height the same as rows that have been
            // tallied.
            if ("null".equals(contenedor.get(position).getTarjado())) {
                til_tm.setVisibility(View.INVISIBLE);
                rl_tarja.setVisibility(View.INVISIBLE);
                til_sacos.setVisibility(View.INVISIBLE);
                tv_tm.setVisibility(View.INVISIBLE);
                tv_tb.setVisibility(View.INVISIBLE);
                tv_jum.setVisibility(View.INVISIBLE);
                til_tb.setVisibility(View.INVISIBLE);
                til_jum.setVisibility(View.INVISIBLE);
            }
            // In this layout the seal block is set both ways, so it is shown again whenever a seal
            // exists.
            if ("null".equals(contenedor.get(position).getPrecintado())) {
                rl_precinto.setVisibility(View.GONE);
            } else {
                rl_precinto.setVisibility(View.VISIBLE);
            }
        } else {
            if ("null".equals(contenedor.get(position).getTarjado())) {
                til_tm.setVisibility(View.INVISIBLE);
                ll_tarja.setVisibility(View.INVISIBLE);
                til_sacos.setVisibility(View.INVISIBLE);
                tv_tm.setVisibility(View.INVISIBLE);
                tv_tb.setVisibility(View.INVISIBLE);
                tv_jum.setVisibility(View.INVISIBLE);
                til_tb.setVisibility(View.INVISIBLE);
                til_jum.setVisibility(View.INVISIBLE);
            }
            if ("null".equals(contenedor.get(position).getPrecintado())) {
                ll_precinto.setVisibility(View.INVISIBLE);
            }
        }

        // The row passes its position and true to the fragment, then drops focus from the
        // net-weight field.
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.deleteContenedor(position, true);
                tv_tm.setFocusableInTouchMode(false);
                tv_tm.clearFocus();
            }
        });


        // A one-element array lets the anonymous listener change a flag that belongs to this one
        // inflated row.
        final boolean[] editing = {false};
        View.OnClickListener confirmAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row keeps its own edit state. The first press on a row's button switches
                // that row to edit, and the next press on the same row saves.
                if (!editing[0]) {
                    tv_idContenedor.setFocusableInTouchMode(true);
                    tv_idContenedor.setEnabled(true);
                    tv_idContenedor.requestFocus();
                    tv_tm.setFocusableInTouchMode(true);
                    tv_tm.setEnabled(true);
                    tv_tb.setFocusableInTouchMode(true);
                    tv_tb.setEnabled(true);
                    tv_jum.setFocusableInTouchMode(true);
                    tv_jum.setEnabled(true);
                    ib_edit.setImageResource(R.drawable.ic_save_24dp);
                    editing[0] = true;
                    btnEditarActive = true;
                    System.out.println("Emtro al editar");
                } else {


                    // Empty fields count as 0 before the gross-against-net check.
                    double valueTm = tv_tm.getText().toString().equals("") ? 0 : Double.valueOf(tv_tm.getText().toString());
                    double valueTb = tv_tb.getText().toString().equals("") ? 0 : Double.valueOf(tv_tb.getText().toString());
                    int valueJum = tv_jum.getText().toString().equals("") ? 0 : Integer.parseInt(tv_jum.getText().toString());

                    // Gross must not be below net unless gross is 0. Example: net 20 and gross 18
                    // fail the check, nothing is written, editing stays true, and the next press
                    // checks again.
                    if (valueTb != 0 && (valueTb < valueTm)) {
                        MsgDialog msgDialog = new MsgDialog(context, "error", "El peso bruto debe ser mayor al neto", false);
                    } else {
                        // Empty weights are stored as "0". The bean is updated before
                        // fragment.editContenedor runs, so the fragment sees the new values.
                        contenedor.get(position).setAlePso(tv_tm.getText().toString().equals("") ? "0" : Utils.toTM(tv_tm.getText().toString()));
                        contenedor.get(position).setAlePsoBto(tv_tb.getText().toString().equals("") ? "0" : Utils.toTM(tv_tb.getText().toString()));
                        contenedor.get(position).setAleCntJum(tv_jum.getText().toString().equals("") ? "0" : Utils.toInt(tv_jum.getText().toString()));
                        contenedor.get(position).setAleNum(tv_idContenedor.getText().toString());
                        fragment.editContenedor(position);
                        System.out.println("Emtro al guardar");
                        editing[0] = false;
                        btnEditarActive = false;
                    }
                }
            }
        };
        ib_edit.setOnClickListener(confirmAction);

        // On each key event the number is cut back to its first 11 characters; returning false
        // lets the key continue to normal handling.
        tv_idContenedor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                if(tv_idContenedor.getText().toString().length()>11){
                    tv_idContenedor.setText(tv_idContenedor.getText().subSequence(0,11));
                    MsgDialog msgDialog = new MsgDialog(context, "error", "Formato no valido\n max. 11 caracteres", false);
                }
                return false;
            }
        });

        // Text that does not parse counts as 0, so only a real number above 99999, such as 100000,
        // clears the field.
        tv_tm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                double value;
                try {
                    value = tv_tm.getText().toString().equals("") ? 0 : Double.valueOf(tv_tm.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if(value>99999){
                    tv_tm.setText("");
                    MsgDialog msgDialog = new MsgDialog(context, "error", "Número no válido\n max. 99999", false);
                }
                return false;
            }
        });

        tv_tb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                double value;
                try {
                    value = tv_tb.getText().toString().equals("") ? 0 : Double.valueOf(tv_tb.getText().toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if(value>99999){
                    tv_tb.setText("");
                    MsgDialog msgDialog = new MsgDialog(context, "error", "Número no válido\n max. 99999", false);
                }
                return false;
            }
        });

        // Same cap for the jumbo count at 99, with no fallback for text that does not parse.
        tv_jum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                int value = tv_jum.getText().toString().equals("") ? 0 : Integer.parseInt(tv_jum.getText().toString());
                if(value>99){
                    tv_jum.setText("");
                    MsgDialog msgDialog = new MsgDialog(context, "error", "Número no válido\n max. 99", false);
                }
                return false;
            }
        });

        // On gaining focus, the "0.000" placeholder is cleared so typing starts in an empty field.
        tv_tm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (tv_tm.getText().toString().equals("0.000"))
                        ((TextInputEditText) view).getText().clear();
                }
            }
        });

        // Only an ActaActivity host can lock the row; under other hosts the buttons keep their
        // layout state.
        if(context instanceof ActaActivity){
            boolean blockActa= ((ActaActivity) context).blockActaEmbarque;
            if (blockActa) {
                ib_delete.setEnabled(false);
                ib_edit.setEnabled(false);
            } else {
                ib_delete.setEnabled(true);
                ib_edit.setEnabled(true);
            }
        }
        // The tag holds the container code as an Integer, not the position.
        view.setTag(Integer.valueOf(contenedor.get(position).getAleCod()));
        return view;
    }



}
