/*
 * Binds a list of humidity readings, one row per RecepMinHumBean, showing the train code, the
 * sample unit number and the humidity value, with an edit field the user can type into. Each row's
 * check flag in the bean decides whether the row is drawn in edit mode. The row's button flips
 * that flag and asks the list to redraw. Text typed into the field is written straight back to the
 * bean's HumRap, so edits live in the bean list the caller passed in. When the hosting activity
 * shows the humidity tab, the adapter also takes over that fragment's save button, whose handler
 * clears every row's flag through EnableHumedad.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesUnidActivity;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.RecepMinHumBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabHumRFragment;

public class RecepcionMinTabHumAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so edits made through the rows change the caller's list, and
     * getCount follows its current size.
     */
    public List<RecepMinHumBean> contV;
    /**
     * Shared by all rows and reassigned on every getView call, so after a bind they point at the
     * views of the last row drawn.
     */
    TextView tv_tren, tv_lote, tv_humedad;
    EditText et_humedad;
    ImageButton ib_edit;
    /**
     * Must be assigned by the caller before AnimateItemSelected runs, because the animation
     * listener dereferences it at start and end.
     */
    public LinearLayout ll_itemOlSelected;
    /**
     * -1 means no row is selected, and the end of the selection animation resets it to this value.
     */
    public int positionSelectedItem = -1;

    private RecepcionMineralesTabHumRFragment fragment;
    public ContenedorVacioBean olSelected;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;

    public boolean validar = false;


    public RecepcionMinTabHumAdapter(Context context, List<RecepMinHumBean> contV, RecepcionMineralesTabHumRFragment fragment) {
        this.context = context;
        this.contV = contV;
        this.fragment = fragment;

    }




    @Override
    public int getCount() {
        return contV.size();
    }

    @Override
    public Object getItem(int position) {
        return contV.get(position);
    }

    public void EnableHumedad(){

        // Clears every row's check flag; the rebuild then hides each edit field and shows its
        // edit button.
        for (int i = 0; i < getCount(); i++) {
            contV.get(i).setCheck(false);
        }
        notifyDataSetChanged();

    }

    /** animacion para item seleccionado */
    public void AnimateItemSelected(){
        // Fades the selected row from transparent to opaque over 1000 ms, and fill-after keeps it
        // opaque afterwards. The row is hidden when the animation starts and shown again when it
        // ends, and the selection is cleared at the end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_itemOlSelected.startAnimation(alphaAnimation);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so listeners from
        // earlier binds are not carried over and each row view gets exactly one watcher and one
        // click listener.
        convertView = View.inflate(context, R.layout.item_ol_recep_min_hum, null);
        LinearLayout ll_itemOl = (LinearLayout) convertView.findViewById(R.id.ll_itemOl);
        tv_tren = (TextView) convertView.findViewById(R.id.tv_tren);
        tv_lote = (TextView) convertView.findViewById(R.id.tv_lote);
        et_humedad = (EditText) convertView.findViewById(R.id.et_humedad);
        tv_humedad = (TextView) convertView.findViewById(R.id.tv_humedad);

        ib_edit= (ImageButton) convertView.findViewById(R.id.ib_edit);


        tv_tren.setText("" + contV.get(position).getTrnCod());
        tv_lote.setText("Unidad de Muestra: "+ contV.get(position).getUniMueNum());


        // A reading counts as missing when HumRap is null, empty, the text "null" or "0". For
        // example, "0" shows "Humedad:" with no value, while "12.5" shows "Humedad: 12.5%".
        boolean sinLectura = contV.get(position).getHumRap() == null || contV.get(position).getHumRap().equals("") || contV.get(position).getHumRap().equals("null")  || contV.get(position).getHumRap().equals("0");
        if(sinLectura) {
            tv_humedad.setText("Humedad:");
        }else {
            contV.get(position).setHumRap("" + contV.get(position).getHumRap());
            tv_humedad.setText("Humedad: " + contV.get(position).getHumRap() + "%");
        }



        // This branch always runs after the one above and overwrites its label. Checked rows show
        // the edit field and a bare label; unchecked rows show the value with "%" when there is one.
        if (contV.get(position).getCheck()) {
            ib_edit.setVisibility(View.VISIBLE);
            et_humedad.setVisibility(View.VISIBLE);
            // The field is filled before its watcher is added below, so this setText does not
            // write anything back into the bean.
            et_humedad.setText(sinLectura ? "" : "" + contV.get(position).getHumRap() );
            tv_humedad.setText("Humedad:");
        }else {
            et_humedad.setVisibility(View.INVISIBLE);
            et_humedad.setText(sinLectura ? "" : "" + contV.get(position).getHumRap() );
            tv_humedad.setText(sinLectura ? "Humedad:" : "Humedad: " + contV.get(position).getHumRap() + "%");
        }

        ib_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the row's edit flag. The view changes made here last only until
                // notifyDataSetChanged below redraws the rows, and getView then sets visibility
                // from the new flag value.
                if (contV.get(position).getCheck()){
                    contV.get(position).setCheck(false);
                    ib_edit.setVisibility(View.INVISIBLE);
                    et_humedad.setVisibility(View.VISIBLE);
                    et_humedad.setText("" + contV.get(position).getHumRap());
                    tv_humedad.setVisibility(View.GONE);
                }else {
                    contV.get(position).setCheck(true);
                    ib_edit.setVisibility(View.VISIBLE);
                    et_humedad.setVisibility(View.INVISIBLE);
                    tv_humedad.setVisibility(View.VISIBLE);
                    tv_humedad.setText("Humedad: " + contV.get(position).getHumRap() + "%");
                }
                notifyDataSetChanged();
            }
        });


        et_humedad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change stores the whole field text in the bean as a string, including an
                // empty string when the field is cleared, which the next redraw treats as no
                // reading.
                contV.get(position).setHumRap(s + "");


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Wires the save button only when the adapter is hosted by this activity and its current
        // fragment is the humidity tab; otherwise the save button is left as it is.
        if (context instanceof RecepcionMineralesUnidActivity){
            RecepcionMineralesUnidActivity activity = (RecepcionMineralesUnidActivity) context;
            if (activity.getCurrentFragment() instanceof RecepcionMineralesTabHumRFragment){
                RecepcionMineralesTabHumRFragment fragment = (RecepcionMineralesTabHumRFragment) activity.getCurrentFragment();
                // Each bind replaces the save button listener. The handler ends editing on every
                // row.
                fragment.btn_save.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.btn_guardar:

                                EnableHumedad();

                                break;

                        }
                        // Returns true for every item, so any menu item, not only save, is
                        // accepted as selected.
                        return true;
                    }

                });
            }
        }

        // The tag holds the bean's humidity text as it stood at bind time.
        convertView.setTag(contV.get(position).getHumRap());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
