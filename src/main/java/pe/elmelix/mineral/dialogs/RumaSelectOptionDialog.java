/*
 * Lets the user pick a ruma of the current lot from a full-height list and writes the choice into
 * the EditText passed to the constructor. The constructor shows the dialog and calls
 * reloadUI(null, true), which requests "ol/{LteCod}/rumas". The web service answers through
 * wsResponse, which passes the "data" array back to reloadUI with type false to fill rumaList and
 * the adapter. Typing in the search box builds a filtered copy, resultadoBusqueda, and sets
 * search, which decides which of the two lists a tapped row index points into.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.RumaAdapter;
import pe.elmelix.mineral.beans.RumaBean;
import pe.elmelix.mineral.fragments.ActaTarjaFragment;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class RumaSelectOptionDialog implements CallbackInterface {
    Context context;
    FrameLayout fl_selectionList;
    ImageView iv;
    ListView lv_rumas;
    ArrayList<RumaBean> rumaList;
    TextInputLayout textInputLayout;
    ActaTarjaFragment actaTarjaFragment;
    TextView tv_back;
    RumaAdapter rumaAdapter;
    EditText et_buscar, editText;
    Integer LteCod;
    ArrayList<RumaBean> resultadoBusqueda;
    /**
     * Once set by typing it stays true for the life of the dialog, so every later tap reads
     * resultadoBusqueda.
     */
    boolean search = false;

    public RumaSelectOptionDialog(Context contextP, ActaTarjaFragment actaTarjaFragmentP, int editPosition, final EditText editTextP) {

        this.context = contextP;
        this.actaTarjaFragment = actaTarjaFragmentP;
        this.editText = editTextP;
        // Copied from the fragment at construction; assigning a new value to the fragment's field
        // later does not change the request URL.
        this.LteCod = actaTarjaFragmentP.LteCod;

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);

        dialog.show();


        // context must be an ActaActivity for the cast below; its screen height becomes the list
        // frame's minimum height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        final Utils utils = new Utils(context);


        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(height);
        lv_rumas = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        et_buscar = (EditText) dialog.findViewById(R.id.et_buscar);

        // The not-found image lives inside the list frame and starts hidden; it is shown when a
        // list turns out empty.
        iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //filter the rumas list in real time
                if (rumaList == null) {
                    // Typing before the web service has answered changes nothing, since there is
                    // no list to filter yet.
                    return;
                }
                search = true;
                resultadoBusqueda = new ArrayList<RumaBean>();
                for (int j = 0; j < rumaList.size(); j++) {
                    // Matching is a case-sensitive substring test on RumNum, so "12" keeps "120"
                    // and "312"; an empty query keeps every ruma because any string contains "".
                    if (rumaList.get(j).getRumNum().contains(et_buscar.getText().toString())) {
                        RumaBean item = new RumaBean(rumaList.get(j).getRumCod(),
                                rumaList.get(j).getRumNum());
                        resultadoBusqueda.add(item);
                    }
                }
                if (resultadoBusqueda.size() == 0) {
                    iv.setVisibility(View.VISIBLE);

                } else {
                    iv.setVisibility(View.GONE);
                }


                // A new adapter is built on every keystroke, so the list always shows exactly the
                // current matches.
                rumaAdapter = new RumaAdapter(context, resultadoBusqueda);

                lv_rumas.setAdapter(rumaAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //set listeners
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        lv_rumas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The index i is a position in whichever list the adapter was last built from,
                // which is why the search flag picks the list.
                if (search) {
                    editText.setText(resultadoBusqueda.get(i).getRumNum());
                    // The ruma code travels as the EditText's content description, as a string,
                    // next to the visible number.
                    editText.setContentDescription("" + resultadoBusqueda.get(i).getRumCod());
                } else {
                    editText.setText(rumaList.get(i).getRumNum());
                    editText.setContentDescription("" + rumaList.get(i).getRumCod());
                }

                // Focus moves back to the target field before the dialog closes.
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                dialog.dismiss();
            }
        });


        reloadUI(null, true);

    }

    @Override
    public void wsResponse(JSONObject response, String tag) {


        try {
            // If the response has no "data" array the exception is caught and ignored, leaving the
            // list empty.
            reloadUI(response.getJSONArray("data"), false);

        } catch (Exception ex) {
        }
    }


    /**
     * With type true it only sends the request, tagged "reloadUI", and ignores data; with type
     * false it parses data, which must then not be null.
     */
    public void reloadUI(JSONArray data, boolean type) {


        if (type) {
            new WS(context, "GET", "ol/" + this.LteCod + "/rumas", "", this, "reloadUI");
        } else {
            System.out.println(data.toString());
            try {
                rumaList = new ArrayList<RumaBean>();
                for (int i = 0; i < data.length(); i++) {
                    // Each element needs an integer "RumCod" and a string "RumNum"; a bad element
                    // throws, the catch below ends the parse and the adapter is not replaced.
                    RumaBean parametroAnalisisBean = new RumaBean(data.getJSONObject(i).getInt("RumCod"), data.getJSONObject(i).getString("RumNum"));
                    rumaList.add(parametroAnalisisBean);
                }
                rumaAdapter = new RumaAdapter(context, rumaList);
                lv_rumas.setAdapter(rumaAdapter);

                // The image is only made visible here; it was hidden at start.
                if (rumaList.size() == 0) {
                    iv.setVisibility(View.VISIBLE);

                }

            } catch (Exception ex) {

            }

        }

    }

}
