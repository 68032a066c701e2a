/*
 * Builds a full-width, title-less selection dialog that lists ParametrosBean entries and shows it
 * as soon as the object is constructed, then writes the tapped entry back into a view owned by the
 * caller. Each constructor does the whole job on its own. It sets up the window, takes the list
 * from the caller's filterList or, when that is null, from AppPreferences by parameter type, binds
 * it to a ParametroAdapter and registers click handlers that dismiss the dialog before writing the
 * result. Several overloads add a live substring search that rebuilds resultadoBusqueda on each
 * keystroke, and the shared search flag tells the click handler which list the tapped position
 * refers to. Two overloads instead pre-filter the list to fixed id sets chosen by Tipo (and
 * Subtipo), and most overloads also hand the pick to ActaGeneralFragment.ValidarSpinner, printing
 * or ignoring whatever it throws.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.ControlProduccionRumasActivity;
import pe.elmelix.mineral.activities.ReporteDiarioActasActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.adapters.ParametroAdapter;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.fragments.ActaGeneralFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

/**
 * All work happens in the constructors, so creating an instance opens the dialog at once. The
 * fields below are per-instance state shared between a constructor and the anonymous listeners it
 * registers, which read them later when the user types or taps.
 */
public class SelectOptionDialog {


    /**
     * Starts false in every constructor and turns true on the first text change in the search box.
     * It never goes back to false, so after any typing a click indexes resultadoBusqueda even if
     * the box has been cleared again.
     */
    boolean search;
    /**
     * The caller's target view. In the overloads that take a plain View, its exact runtime class
     * name decides whether textInputEditText or editText is assigned and written on click.
     */
    View inView;
    /**
     * Assigned only when the target's class name equals TextInputEditText's exactly; a subclass
     * takes the EditText path instead. When not assigned it stays null and is passed as is to
     * ValidarSpinner.
     */
    TextInputEditText textInputEditText;
    /**
     * The target written on click whenever the class-name check does not pick textInputEditText;
     * the EditText overloads assign it directly from the parameter.
     */
    EditText editText;

    /**
     * Text for the dialog header, taken from the target's hint, from the hint of the
     * TextInputLayout two levels above it, or from the caller's title, depending on the overload.
     */
    String title;
    ListView lv_Parametros;
    TextView tv_back;
    TextInputLayout textInputLayout;
    TextInputEditText et_buscar;
    /**
     * Either the caller's filterList object itself, with no copy made here, or the list
     * AppPreferences returns for the parameter type; click handlers index it directly on the
     * unfiltered path.
     */
    List<ParametrosBean> parametrosList;
    /**
     * Rebuilt from scratch on every search keystroke, or once in the Tipo overloads. It holds new
     * ParametrosBean objects carrying only id and name, so it never aliases entries of
     * parametrosList.
     */
    List<ParametrosBean> resultadoBusqueda;
    /**
     * Replaced with a new adapter whenever the shown list changes rather than updated in place, so
     * ListView positions always match the list most recently bound.
     */
    ParametroAdapter adapter;
    /**
     * Frame that holds the list and the not-found image; its minimum height is set to the display
     * height so the list area spans at least one full screen.
     */
    FrameLayout fl_selectionList;

    /**
     * TextView overload: the header comes from TituloDialog and a tap writes only the entry's name
     * into the TextView. It stores no id and does not call ValidarSpinner.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, TextView View, boolean searchMode, String TituloDialog, List<ParametrosBean> filterList) {
       this.inView = View;
        final Dialog dialog = new Dialog(context);
        // These window attributes are set before show so the dialog opens with the fullscreen
        // animation style, fills horizontally and lets the layout's own background show through
        // the transparent window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        // Shown before the child views are looked up; findViewById only needs the content view set
        // on the line above.
        dialog.show();
        int altura=0;
        // A fresh DisplayMetrics has zero fields, so only a context that is one of the five listed
        // activity types fills in real values; any other context leaves the height at 0.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        else if(context instanceof ReporteDiarioActasActivity){
            ((ReporteDiarioActasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        // Example: on a 1080x1920 display altura becomes 1920, which becomes the frame's minimum
        // height below; with an unlisted context it is 0 and no minimum applies.
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);
        // A null filterList loads the stored list for TypeParametro, while any non-null list is
        // used as is, so an empty filterList shows the not-found image instead of falling back to
        // the stored list.
        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        // Builds the header, e.g. a title of "zona" gives "SELECCIONAR ZONA"; toUpperCase uses the
        // default locale.
        tv_back.setText("SELECCIONAR " +TituloDialog.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        // Hides the search box by default. View.GONE is read through the parameter named View,
        // which Java still resolves to the static View.GONE constant.
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        // The image from Utils is added on top of the list inside the frame and serves as the
        // empty-state marker, hidden unless a list comes up empty.
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);
        // Reset before any listener is attached so the first tap without typing reads
        // parametrosList.
        search =false;
        // An empty source list shows the not-found image right away; the list itself is bound
        // anyway and simply shows no rows.
        if(parametrosList.size()==0){
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context,parametrosList);
        lv_Parametros.setAdapter(adapter);
        // Only in search mode is the box shown and the watcher attached; without it the dialog
        // always indexes parametrosList.
        if(searchMode){
            textInputLayout.setVisibility(View.VISIBLE);
            et_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Set before filtering so the click handler switches to resultadoBusqueda from
                    // the very first keystroke on.
                    search=true;
                    resultadoBusqueda = new ArrayList<>();
                    // Matching is a case-sensitive substring test against the whole box text, e.g.
                    // "AR" matches "ARENA" but not "arena". An empty box matches every name, so
                    // clearing it shows all entries again, now as copies in resultadoBusqueda.
                    for(int i=0;i<parametrosList.size();i++){
                        if(parametrosList.get(i).getNombre().contains(et_buscar.getText().toString())){
                            ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                            resultadoBusqueda.add(parametrosBean);
                        }
                    }

                    // Shows the not-found image only when no name matched, and hides it again as
                    // soon as one does.
                    if (resultadoBusqueda.size() == 0){
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    // A new adapter on the fresh list keeps the positions that clicks report
                    // aligned with resultadoBusqueda.
                    adapter  = new ParametroAdapter(context,resultadoBusqueda);
                    lv_Parametros.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {



                }
            });
        }

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses before writing, so the dialog closes even if reading the chosen entry
                // throws.
                dialog.dismiss();
                if(search){
                    // View here is the captured TextView parameter, not the type; only the name is
                    // written and the id is not kept.
                    View.setText(resultadoBusqueda.get(i).getNombre());
                }else{
                    View.setText(parametrosList.get(i).getNombre());

                }
            }
        });

        // The header text doubles as a close button: tapping it dismisses the dialog without
        // writing anything to the target.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * EditText overload without a title argument: the header uses the field's hint, so the field
     * needs a non-null hint or getHint().toString() throws. A tap stores the id as the field's
     * content description and the name as its text.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, EditText View, boolean searchMode, List<ParametrosBean> filterList) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura=0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        else if(context instanceof ReporteDiarioActasActivity){
            ((ReporteDiarioActasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        // The EditText path is set directly from the parameter; textInputEditText is left
        // unassigned by this overload.
        editText =View;
        title =View.getHint().toString();
        tv_back.setText("SELECCIONAR " +title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        search =false;
        if(parametrosList.size()==0){
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context,parametrosList);
        lv_Parametros.setAdapter(adapter);
        if(searchMode){
            textInputLayout.setVisibility(View.VISIBLE);
            et_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search=true;
                    resultadoBusqueda = new ArrayList<>();
                    for(int i=0;i<parametrosList.size();i++){
                        if(parametrosList.get(i).getNombre().contains(et_buscar.getText().toString())){
                            ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                            resultadoBusqueda.add(parametrosBean);
                        }
                    }

                    if (resultadoBusqueda.size() == 0){
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    adapter  = new ParametroAdapter(context,resultadoBusqueda);
                    lv_Parametros.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {



                }
            });
        }

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                if(search){
                    // Picks the target by comparing the runtime class name with a fixed string;
                    // when they differ, editText, assigned above, receives the pick.
                    if(inView.getClass().getName().equals("android.support.design.widget.TextInputEditText")){
                        textInputEditText.setContentDescription(resultadoBusqueda.get(i).getId());
                        textInputEditText.setText(resultadoBusqueda.get(i).getNombre());
                    }else {
                        // The id goes into the content description so the caller can read the
                        // selected code back while the field shows the readable name.
                        editText.setContentDescription(resultadoBusqueda.get(i).getId());
                        editText.setText(resultadoBusqueda.get(i).getNombre());
                    }
                }else{
                    if(inView.getClass().getName().equals("android.support.design.widget.TextInputEditText")){
                        textInputEditText.setContentDescription(parametrosList.get(i).getId());
                        textInputEditText.setText(parametrosList.get(i).getNombre());
                    }else {
                        editText.setContentDescription(parametrosList.get(i).getId());
                        editText.setText(parametrosList.get(i).getNombre());
                    }
                    // Reached only on the unfiltered path, so a pick made after any typing skips
                    // ValidarSpinner.
                    try{
                        ActaGeneralFragment.ValidarSpinner(textInputEditText,parametrosList.get(i).getNombre(),parametrosList.get(i).getId(),true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * EditText overload with a TituloDialog argument; the header is still built from the field's
     * hint. Every tap writes straight to editText with no class-name check.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, EditText View, boolean searchMode, String TituloDialog, List<ParametrosBean> filterList) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura=0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        else if(context instanceof ReporteDiarioActasActivity){
            ((ReporteDiarioActasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        editText =View;
        // The field's hint must be non-null here, or toString throws before the dialog content is
        // set up.
        title =View.getHint().toString();
        tv_back.setText("SELECCIONAR " +title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        search =false;
        if(parametrosList.size()==0){
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context,parametrosList);
        lv_Parametros.setAdapter(adapter);
        if(searchMode){
            textInputLayout.setVisibility(View.VISIBLE);
            et_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search=true;
                    resultadoBusqueda = new ArrayList<>();
                    for(int i=0;i<parametrosList.size();i++){
                        if(parametrosList.get(i).getNombre().contains(et_buscar.getText().toString())){
                            ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                            resultadoBusqueda.add(parametrosBean);
                        }
                    }

                    if (resultadoBusqueda.size() == 0){
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    adapter  = new ParametroAdapter(context,resultadoBusqueda);
                    lv_Parametros.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {



                }
            });
        }

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                if(search){
                        // Search path: id and name come from the filtered copy, and ValidarSpinner
                        // is not called on this path.
                        editText.setContentDescription(resultadoBusqueda.get(i).getId());
                        editText.setText(resultadoBusqueda.get(i).getNombre());
                }else{
                        editText.setContentDescription(parametrosList.get(i).getId());
                        editText.setText(parametrosList.get(i).getNombre());
                    // Called with the unfiltered entry's name and id; whatever it throws is
                    // printed and the text already written stays in place.
                    try{
                        ActaGeneralFragment.ValidarSpinner(textInputEditText,parametrosList.get(i).getNombre(),parametrosList.get(i).getId(),true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Generic View overload. The field must sit two levels below a TextInputLayout that has a
     * hint, because the header text is read from that layout and a different nesting makes the
     * cast or toString throw.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, View View, boolean searchMode, List<ParametrosBean> filterList) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura=0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // This overload checks four activity types; a ReporteDiarioActasActivity context falls
        // through and leaves the frame's minimum height at 0.
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        // An exact class-name match means only a TextInputEditText itself takes the first branch.
        // Any other view, including a subclass of it, is cast to EditText and throws
        // ClassCastException if it is not one.
        if(inView.getClass().getName().equals(TextInputEditText.class.getName())){
            textInputEditText= (TextInputEditText)View;
            // getParent().getParent() climbs from the edit text to the TextInputLayout that wraps
            // it, whose hint then titles the dialog.
            title =((TextInputLayout)View.getParent().getParent()).getHint().toString();

        }else {
            editText= (EditText)View;
            title =((TextInputLayout)View.getParent().getParent()).getHint().toString();

        }
        tv_back.setText("SELECCIONAR " +title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        search =false;
        if(parametrosList.size()==0){
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context,parametrosList);
        lv_Parametros.setAdapter(adapter);
        if(searchMode){
            textInputLayout.setVisibility(View.VISIBLE);
            et_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search=true;
                    resultadoBusqueda = new ArrayList<>();
                    for(int i=0;i<parametrosList.size();i++){
                        // Only the query is uppercased before the case-sensitive test, so typing
                        // "are" searches for "ARE" and matches only names that contain it in
                        // uppercase.
                        if(parametrosList.get(i).getNombre().contains(et_buscar.getText().toString().toUpperCase())){
                            ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                            resultadoBusqueda.add(parametrosBean);
                        }
                    }

                    if (resultadoBusqueda.size() == 0){
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    adapter  = new ParametroAdapter(context,resultadoBusqueda);
                    lv_Parametros.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {



                }
            });
        }

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                if(search){
                    // The same exact class-name test as in setup, so the branch here always
                    // matches the field that was assigned above.
                    if(inView.getClass().getName().equals(TextInputEditText.class.getName())){
                        textInputEditText.setContentDescription(resultadoBusqueda.get(i).getId());
                        textInputEditText.setText(resultadoBusqueda.get(i).getNombre());
                    }else {
                        editText.setContentDescription(resultadoBusqueda.get(i).getId());
                        editText.setText(resultadoBusqueda.get(i).getNombre());
                    }
                }else{
                    if(inView.getClass().getName().equals(TextInputEditText.class.getName())){
                        textInputEditText.setContentDescription(parametrosList.get(i).getId());
                        textInputEditText.setText(parametrosList.get(i).getNombre());
                    }else {
                        editText.setContentDescription(parametrosList.get(i).getId());
                        editText.setText(parametrosList.get(i).getNombre());
                    }

                    // Any exception here is printed and swallowed, so the text already written
                    // stays.
                    try{
                        ActaGeneralFragment.ValidarSpinner(textInputEditText,parametrosList.get(i).getNombre(),parametrosList.get(i).getId(),true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Overload without a search box: the list is never filtered and clicks always index
     * parametrosList. The header uses tituloDialog, and a target that is not a TextInputEditText
     * gets its name written to texto instead.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, View View, List<ParametrosBean> filterList, final TextView texto, String tituloDialog) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura=0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);

        // Only the TextInputEditText case assigns a field here; for any other view neither
        // textInputEditText nor editText is set, which is why the click handler writes to texto.
        if(inView.getClass().getName().equals(TextInputEditText.class.getName())){
            textInputEditText= (TextInputEditText)View;
            title =((TextInputLayout)View.getParent().getParent()).getHint().toString();
        }

        // The header comes from the caller's tituloDialog, not from the title read above.
        tv_back.setText("SELECCIONAR " +tituloDialog.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);

        search =false;
        if(parametrosList.size()==0){
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context,parametrosList);
        lv_Parametros.setAdapter(adapter);

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // TextInputEditText targets get both the id and the name; the texto fallback
                // receives only the name.
                if(inView.getClass().getName().equals(TextInputEditText.class.getName())){
                    textInputEditText.setContentDescription(parametrosList.get(i).getId());
                    textInputEditText.setText(parametrosList.get(i).getNombre());
                }else {
                    texto.setText(parametrosList.get(i).getNombre());
                }

                // Runs after every pick; the empty catch drops any exception without printing it.
                try{
                    ActaGeneralFragment.ValidarSpinner(textInputEditText,parametrosList.get(i).getNombre(),parametrosList.get(i).getId(),true);
                }catch (Exception e){

                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * EditText overload with an explicit title: tituloDialog is used directly, so the field's hint
     * is not needed. Search and click behave as in the other EditText overloads.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, EditText View, boolean searchMode, List<ParametrosBean> filterList, String tituloDialog) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura=0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(context instanceof ActaActivity){
            ((ActaActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof AforoActivity){
            ((AforoActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof TrasiegoPosEmbActivity){
            ((TrasiegoPosEmbActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }else if(context instanceof ControlProduccionRumasActivity){
            ((ControlProduccionRumasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        else if(context instanceof ReporteDiarioActasActivity){
            ((ReporteDiarioActasActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura=displaymetrics.heightPixels;
        Utils utils = new Utils(context);
        if(filterList==null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        }else {
            parametrosList=filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);
        editText = View;
        // Copied into the title field without a null check; a null tituloDialog makes toUpperCase
        // throw on the next line.
        title = tituloDialog;
        tv_back.setText("SELECCIONAR " + title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);
        search = false;
        if (parametrosList.size() == 0) {
            iv.setVisibility(View.VISIBLE);
        }
        adapter = new ParametroAdapter(context, parametrosList);
        lv_Parametros.setAdapter(adapter);
        if (searchMode) {
            textInputLayout.setVisibility(View.VISIBLE);
            et_buscar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search = true;
                    resultadoBusqueda = new ArrayList<>();
                    for (int i = 0; i < parametrosList.size(); i++) {
                        // Case-sensitive substring test on the raw query, unlike the View overload
                        // that uppercases the query first.
                        if (parametrosList.get(i).getNombre().contains(et_buscar.getText().toString())) {
                            ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                            resultadoBusqueda.add(parametrosBean);
                        }
                    }

                    if (resultadoBusqueda.size() == 0) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.GONE);
                    }

                    adapter = new ParametroAdapter(context, resultadoBusqueda);
                    lv_Parametros.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });
        }

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                if (search) {
                    // When the class name does not match, editText, set from the parameter above,
                    // receives the id and name.
                    if (inView.getClass().getName().equals("android.support.design.widget.TextInputEditText")) {
                        textInputEditText.setContentDescription(resultadoBusqueda.get(i).getId());
                        textInputEditText.setText(resultadoBusqueda.get(i).getNombre());
                    } else {
                        editText.setContentDescription(resultadoBusqueda.get(i).getId());
                        editText.setText(resultadoBusqueda.get(i).getNombre());
                    }
                } else {
                    if (inView.getClass().getName().equals("android.support.design.widget.TextInputEditText")) {
                        textInputEditText.setContentDescription(parametrosList.get(i).getId());
                        textInputEditText.setText(parametrosList.get(i).getNombre());
                    } else {
                        editText.setContentDescription(parametrosList.get(i).getId());
                        editText.setText(parametrosList.get(i).getNombre());
                    }
                    // Only the unfiltered path reaches this call; its exceptions are printed and
                    // the written text is kept.
                    try {
                        ActaGeneralFragment.ValidarSpinner(textInputEditText, parametrosList.get(i).getNombre(), parametrosList.get(i).getId(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Overload that pre-filters by code pairs: Tipo and Subtipo select a fixed set of ids and only
     * those entries are listed. No search box is attached, and the header comes from the hint of
     * the TextInputLayout two levels above the field.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, View View, boolean searchMode, List<ParametrosBean> filterList, String Tipo, String Subtipo) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (context instanceof ActaActivity) {
            ((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof AforoActivity) {
            ((AforoActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof TrasiegoPosEmbActivity) {
            ((TrasiegoPosEmbActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof ControlProduccionRumasActivity) {
            ((ControlProduccionRumasActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura = displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if (filterList == null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        } else {
            parametrosList = filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);

        // Same class-name dispatch and TextInputLayout hint lookup as the generic View overload,
        // so the same nesting precondition applies.
        if (inView.getClass().getName().equals(TextInputEditText.class.getName())) {
            textInputEditText = (TextInputEditText) View;
            title = ((TextInputLayout) View.getParent().getParent()).getHint().toString();
        } else {
            editText = (EditText) View;
            title = ((TextInputLayout) View.getParent().getParent()).getHint().toString();
        }

        tv_back.setText("SELECCIONAR " + title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);
        search = false;
        // Built once here, not by typing; the search flag stays false but clicks below read
        // resultadoBusqueda directly.
        resultadoBusqueda = new ArrayList<>();
        for (int i = 0; i < parametrosList.size(); i++) {
            // Tipo is compared exactly while Subtipo and each id are trimmed. Example: Tipo "M"
            // with Subtipo " 02 " trims to "02" and keeps ids 05 to 08, while Tipo "M " matches no
            // branch and leaves the list empty.
            if (Tipo.equals("M")) {
                if (Subtipo.trim().equals("01")) {
                    // Tipo "M", Subtipo "01" keeps only the ids 12, 11 and 09 from the source
                    // list, in source order.
                    if (parametrosList.get(i).getId().trim().equals("12") ||
                            parametrosList.get(i).getId().trim().equals("11") ||
                            parametrosList.get(i).getId().trim().equals("09")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                } else if (Subtipo.trim().equals("02")) {
                    if (parametrosList.get(i).getId().trim().equals("05") ||
                            parametrosList.get(i).getId().trim().equals("06") ||
                            parametrosList.get(i).getId().trim().equals("07") ||
                            parametrosList.get(i).getId().trim().equals("08")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                } else if (Subtipo.trim().equals("03")) {
                    // Subtipo "03" keeps the same four ids as "02".
                    if (parametrosList.get(i).getId().trim().equals("05") ||
                            parametrosList.get(i).getId().trim().equals("06") ||
                            parametrosList.get(i).getId().trim().equals("07") ||
                            parametrosList.get(i).getId().trim().equals("08")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                }
            } else if (Tipo.equals("D")) {

                // Tipo "D", Subtipo "04" keeps ids 04 to 07.
                if (Subtipo.trim().equals("04")) {
                    if (parametrosList.get(i).getId().trim().equals("04") ||
                            parametrosList.get(i).getId().trim().equals("05") ||
                            parametrosList.get(i).getId().trim().equals("06") ||
                            parametrosList.get(i).getId().trim().equals("07")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                } else if (Subtipo.trim().equals("05")) {
                    // Subtipo "05" keeps only ids 09 and 10.
                    if (parametrosList.get(i).getId().trim().equals("09") ||
                            parametrosList.get(i).getId().trim().equals("10")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                } else if (Subtipo.trim().equals("06")) {
                    // Subtipo "06" keeps the same four ids as "04".
                    if (parametrosList.get(i).getId().trim().equals("04") ||
                            parametrosList.get(i).getId().trim().equals("05") ||
                            parametrosList.get(i).getId().trim().equals("06") ||
                            parametrosList.get(i).getId().trim().equals("07")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                } else if (Subtipo.trim().equals("07")) {
                    // Subtipo "07" keeps ids 01 to 03; any other Subtipo under either Tipo adds
                    // nothing.
                    if (parametrosList.get(i).getId().trim().equals("01") ||
                            parametrosList.get(i).getId().trim().equals("02") ||
                            parametrosList.get(i).getId().trim().equals("03")) {
                        ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                        resultadoBusqueda.add(parametrosBean);
                    }
                }
            }
        }

        // An unknown Tipo or Subtipo, or a source list lacking the listed ids, yields an empty
        // result and shows the not-found image.
        if (resultadoBusqueda.size() == 0) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        // The adapter is bound to the filtered copies, so a tapped position always refers to
        // resultadoBusqueda, never to parametrosList.
        adapter = new ParametroAdapter(context, resultadoBusqueda);
        lv_Parametros.setAdapter(adapter);

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // Writes the id as content description and the name as text into whichever field
                // the setup dispatch assigned.
                if (inView.getClass().getName().equals(TextInputEditText.class.getName())) {
                    textInputEditText.setContentDescription(resultadoBusqueda.get(i).getId());
                    textInputEditText.setText(resultadoBusqueda.get(i).getNombre());
                } else {
                    editText.setContentDescription(resultadoBusqueda.get(i).getId());
                    editText.setText(resultadoBusqueda.get(i).getNombre());
                }

                // Runs for every pick from the filtered list. Exceptions are printed and swallowed.
                try {
                    ActaGeneralFragment.ValidarSpinner(textInputEditText, resultadoBusqueda.get(i).getNombre(), resultadoBusqueda.get(i).getId(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Overload that pre-filters by Tipo alone: "M" keeps ids 01 to 03, "D" keeps ids 04 to 07 and
     * any other value keeps nothing. Setup and the title lookup match the Tipo and Subtipo
     * overload.
     */
    public SelectOptionDialog(final Context context, String TypeParametro, View View, boolean searchMode, List<ParametrosBean> filterList, String Tipo) {
        this.inView = View;
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFullscreen;
        dialog.getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.show();
        int altura = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (context instanceof ActaActivity) {
            ((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof AforoActivity) {
            ((AforoActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof TrasiegoPosEmbActivity) {
            ((TrasiegoPosEmbActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } else if (context instanceof ControlProduccionRumasActivity) {
            ((ControlProduccionRumasActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        altura = displaymetrics.heightPixels;
        Utils utils = new Utils(context);

        if (filterList == null) {
            parametrosList = AppPreferences.getlistByTypeMaster(context, TypeParametro);
        } else {
            parametrosList = filterList;
        }
        fl_selectionList = (FrameLayout) dialog.findViewById(R.id.fl_selectionList);
        fl_selectionList.setMinimumHeight(altura);
        lv_Parametros = (ListView) dialog.findViewById(R.id.lv_parametros);
        tv_back = (TextView) dialog.findViewById(R.id.tv_back);

        // The field must sit two levels below a TextInputLayout with a hint, as in the other View
        // overloads, or the cast or toString throws.
        if (inView.getClass().getName().equals(TextInputEditText.class.getName())) {
            textInputEditText = (TextInputEditText) View;
            title = ((TextInputLayout) View.getParent().getParent()).getHint().toString();
        } else {
            editText = (EditText) View;
            title = ((TextInputLayout) View.getParent().getParent()).getHint().toString();
        }

        tv_back.setText("SELECCIONAR " + title.toUpperCase());
        textInputLayout = (TextInputLayout) dialog.findViewById(R.id.til_parent);
        textInputLayout.setVisibility(View.GONE);
        et_buscar = (TextInputEditText) dialog.findViewById(R.id.et_buscar);
        final ImageView iv = utils.imageNotFound(false);
        fl_selectionList.addView(iv);
        iv.setVisibility(View.GONE);
        search = false;
        resultadoBusqueda = new ArrayList<>();
        for (int i = 0; i < parametrosList.size(); i++) {
            // Tipo is compared exactly while ids are trimmed, so an id of " 02 " still counts as
            // "02" and is kept under "M".
            if (Tipo.equals("M")) {
                if (parametrosList.get(i).getId().trim().equals("01") ||
                        parametrosList.get(i).getId().trim().equals("02") ||
                        parametrosList.get(i).getId().trim().equals("03")) {
                    ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                    resultadoBusqueda.add(parametrosBean);
                }
            } else if (Tipo.equals("D")) {
                if (parametrosList.get(i).getId().trim().equals("04") ||
                        parametrosList.get(i).getId().trim().equals("05") ||
                        parametrosList.get(i).getId().trim().equals("06") ||
                        parametrosList.get(i).getId().trim().equals("07")) {
                    ParametrosBean parametrosBean = new ParametrosBean(parametrosList.get(i).getId(), parametrosList.get(i).getNombre());
                    resultadoBusqueda.add(parametrosBean);
                }
            }
        }

        // With no matching ids the not-found image is shown over an empty list.
        if (resultadoBusqueda.size() == 0) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        // Clicks index this filtered list directly, matching the position the ListView reports.
        adapter = new ParametroAdapter(context, resultadoBusqueda);
        lv_Parametros.setAdapter(adapter);

        lv_Parametros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // Same dispatch as in setup: TextInputEditText targets and EditText targets each
                // get the copy's id and name.
                if (inView.getClass().getName().equals(TextInputEditText.class.getName())) {
                    textInputEditText.setContentDescription(resultadoBusqueda.get(i).getId());
                    textInputEditText.setText(resultadoBusqueda.get(i).getNombre());
                } else {
                    editText.setContentDescription(resultadoBusqueda.get(i).getId());
                    editText.setText(resultadoBusqueda.get(i).getNombre());
                }

                // Runs for every pick from the filtered list. Exceptions are printed and swallowed.
                try {
                    ActaGeneralFragment.ValidarSpinner(textInputEditText, resultadoBusqueda.get(i).getNombre(), resultadoBusqueda.get(i).getId(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // As in every overload, tapping the header closes the dialog and leaves the target
        // unchanged.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


}
