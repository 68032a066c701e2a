/*
 * Binds a list of ControlPrecintosBean records to editable rows showing a seal number, a status
 * and observations, and writes edits back into the same beans. The public cprecintos list is the
 * shared model, so the caller can read user changes from it after editing. Each getView call
 * inflates a new row and attaches its own listeners. The status field cannot be typed into; a
 * click or gaining focus opens SelectOptionDialog with the status field. A watcher then copies the
 * field's text into the bean as the description and its content description into the bean as the
 * code.
 */
package pe.elmelix.mineral.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ControlPrecintosBean;
import pe.elmelix.mineral.dialogs.SelectOptionDialog;

/**
 * Adapter whose rows change the beans they display, keyed by the row position captured in each
 * listener.
 */
public class ControlPrecintosAdapter extends BaseAdapter {

    private Context context;
    public List<ControlPrecintosBean> cprecintos;

    public ControlPrecintosAdapter(Context context, List<ControlPrecintosBean> cprecintos) {
        this.context = context;
        this.cprecintos = cprecintos;

    }
    @Override
    public int getCount() {
        return cprecintos.size();
    }

    @Override
    public Object getItem(int position) {
        return cprecintos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row and no listener from an earlier
        // binding stays attached to it.
        View item = View.inflate(this.context, R.layout.item_controlprecintos, null);

        TextInputEditText text = (TextInputEditText) item.findViewById(R.id.et_nroPrecinto);
        TextInputEditText et_estado = item.findViewById(R.id.et_estado);
        // Removing the key listener blocks typing while the field can still take focus, so the
        // focus listener below can react.
        et_estado.setKeyListener(null);
        et_estado.setActivated(false);
        et_estado.setFocusableInTouchMode(true);
        et_estado.setFocusable(true);
        TextInputEditText et_observaciones = item.findViewById(R.id.et_observaciones);
        // set data to view
        text.setText(cprecintos.get(position).getNroPrecinto());
        et_estado.setText(cprecintos.get(position).getStatusDescription());
        // The status code travels in the content description so the status watcher can read it
        // together with the visible description text.
        et_estado.setContentDescription(cprecintos.get(position).getStatus());
        et_observaciones.setText(cprecintos.get(position).getObs());
        // A plain click opens the selection dialog with the "PRECINSTAT" key and the status field,
        // the same call the focus path makes.
        et_estado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionDialog detalleDialog = new SelectOptionDialog(context,
                        "PRECINSTAT",
                        et_estado,
                        false,
                        null);
            }
        });
        // The watcher is added after setText, so the initial bind does not write back; later edits
        // copy the full text into the bean at this position.
        et_observaciones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                cprecintos.get(position).setObs(et_observaciones.getText().toString());
            }
        });

        // Opening on focus covers the case where the field gets focus without a click; the cast
        // requires the adapter to be built with an Activity context.
        et_estado.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Activity activity = (Activity) context;
                    // With no focused view, the keyboard is not hidden and no dialog opens.
                    if (activity.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) context.
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        // The dialog opens only if the input method is still reported as active
                        // after the hide request.
                        if (imm.isActive()) {
                            SelectOptionDialog detalleDialog = new SelectOptionDialog(context,
                                    "PRECINSTAT",
                                    et_estado,
                                    false,
                                    null);
                        }
                    }
                }
            }
        });
        // Added after the initial setText, so only later changes to the status field reach the
        // bean.
        et_estado.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a content description there is no status code, so the bean is left
                // unchanged rather than getting a description without a code.
                if (et_estado.getContentDescription() != null) {
                    cprecintos.get(position).setStatusDescription(et_estado.getText().toString());
                    cprecintos.get(position).setStatus(et_estado.getContentDescription().toString());
                }

            }
        });

        // Tagging the row with its seal number lets callers find the row by seal number instead of
        // by position.
        item.setTag(cprecintos.get(position).getNroPrecinto());

        return item;
    }


}
