/*
 * Opens a full-screen list of ParametrosBean items and writes the chosen one back into the
 * TextInputEditText that was tapped. The constructor builds and shows the dialog and takes its
 * title from the hint of that field's enclosing TextInputLayout. On selection it stores the item
 * name as the field's text and the item id as the field's content description, where other code
 * can read the id back. The context must be an ActaActivity, since it is cast to read the screen
 * height.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.ParametroAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.utils.Utils;

public class ContenedorSelectOptionDialog {
    Context context;
    List<ParametrosBean> parametrosBeanList;
    FrameLayout fl_selectionList;
    ListView lv_Parametros;
    TextView tv_back;
    EditText et_buscar;
    TextInputLayout textInputLayout;
    TextInputEditText editText;
    ImageView iv;
    String title;
    ParametroAdapter adapter;

    public ContenedorSelectOptionDialog(Context context, List<ParametrosBean> parametrosBeanList, View view){
        this.context = context;
        this.parametrosBeanList = parametrosBeanList;
        final Dialog dialog = new Dialog(context);
        // Animation, horizontal fill and no-title are applied to the window before the content
        // view is set.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        Utils utils = new Utils(context);

        fl_selectionList = dialog.findViewById(R.id.fl_selectionList);
        // Setting the minimum height to the screen height in pixels keeps the list container full
        // screen even when there are few items.
        fl_selectionList.setMinimumHeight(height);
        lv_Parametros = dialog.findViewById(R.id.lv_parametros);
        tv_back = dialog.findViewById(R.id.tv_back);
        textInputLayout = dialog.findViewById(R.id.til_parent);
        // The search field is hidden, so the list is shown unfiltered.
        textInputLayout.setVisibility(View.GONE);
        et_buscar = dialog.findViewById(R.id.et_buscar);
        // A not-found image from Utils is added to the container but kept hidden; nothing in this
        // constructor shows it.
        iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The hint is read two parents up because a TextInputEditText sits inside an inner frame
        // of its TextInputLayout.
        if(view instanceof TextInputEditText){
            this.editText = (TextInputEditText)view;
            title = ((TextInputLayout) view.getParent().getParent()).getHint().toString();

        }

        // For example, a field with the hint "Puerto" gives the header "SELECCIONAR PUERTO".
        tv_back.setText("SELECCIONAR " + title.toUpperCase());

        adapter = new ParametroAdapter(context, parametrosBeanList);
        lv_Parametros.setAdapter(adapter);
        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so the name and id come
                // from the tapped row. Enabling focus in touch mode and calling requestFocus puts
                // focus back on the field before the dialog closes.
                editText.setText(ContenedorSelectOptionDialog.this.parametrosBeanList.get(position).getNombre());
                editText.setContentDescription(ContenedorSelectOptionDialog.this.parametrosBeanList.get(position).getId());
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                dialog.dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
