/*
 * Shows each EmbMinCalidaBean in `pl` as a list row with its description, document type and
 * number, and weight, and hides the row's checkbox, bag and seal fields. A tap on a row hands that
 * item's codes to the repeso fragment and closes its dialog. This only happens when the context is
 * an EmbarqueMineralesItemsdActivity whose current fragment is an
 * EmbarqueMineralesTabRepesoFragment. Every getView inflates a fresh row, so no state is carried
 * between rows.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaControlPesosActivity;
import pe.elmelix.mineral.activities.EmbarqueMineralesItemsdActivity;
import pe.elmelix.mineral.beans.EmbMinCalidaBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.fragments.EmbarqueMineralesTabRepesoFragment;
import pe.elmelix.mineral.fragments.IncidenciaFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

public class EmbarqueMineralesListaCalAdapter extends BaseAdapter {

    private List<EmbMinCalidaBean> pl;
    private IncidenciaFragment fragment;
    private Context context;
    private ActaControlPesosActivity actaActivity;
    boolean btnEditarActive = false;
    RecepcionMineralesOLBean OL;
    boolean jumbo;


    public EmbarqueMineralesListaCalAdapter(Context context, List<EmbMinCalidaBean> pl) {
        this.context = context;
        this.pl = pl;
        jumbo = false;
    }
    @Override
    public int getCount() {
        int size = 0;
        // If `pl` is null, `size()` throws and the exception is swallowed, so the list reports 0
        // rows instead of crashing.
        try {
            size = pl.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside 0..size-1 makes List.get throw.
        return pl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row's listener
        // and tag always belong to the current position.
        View v = View.inflate(context, R.layout.item_ol_recep_min_actaa, null);
        final LinearLayout llItem=(LinearLayout) v.findViewById(R.id.ll_itemOl);
        final TextView tv_unidad = (TextView) v.findViewById(R.id.tv_unidad);
        final TextView tv_distri = (TextView) v.findViewById(R.id.tv_distri);
        final CheckBox cb_item=v.findViewById(R.id.cb_item);
        final TextView tv_tipo = (TextView) v.findViewById(R.id.tv_tipo);
        final TextView tv_bolsa = (TextView) v.findViewById(R.id.tv_bolsa);
        final TextView tv_precinto = (TextView) v.findViewById(R.id.tv_precinto);
        // Reloaded from preferences for every row bound; the stored value replaces whatever the
        // previous row loaded.
        OL= AppPreferences.getMineralesPreference(context);

        // Datos
        tv_unidad.setText(pl.get(position).getOcmCalDes()+"" );
        // Renders as "<DocTipCod>: <OcmNum>", for example type "GR" and number 15 give "GR: 15".
        tv_distri.setText(pl.get(position).getDocTipCod()+": "+pl.get(position).getOcmNum());
        cb_item.setVisibility(View.GONE);
        tv_bolsa.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the seal field's space in the layout, while the
        // checkbox and bag field above collapse completely.
        tv_precinto.setVisibility(View.INVISIBLE);
        tv_tipo.setText("Peso: "+pl.get(position).getPso());


        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof EmbarqueMineralesItemsdActivity){
                    EmbarqueMineralesItemsdActivity records = (EmbarqueMineralesItemsdActivity) context;
                    if (records.getCurrentFragment() instanceof EmbarqueMineralesTabRepesoFragment) {
                        EmbarqueMineralesTabRepesoFragment repesoFragment= (EmbarqueMineralesTabRepesoFragment) records.getCurrentFragment();
                        // Passes null and true, followed by the emission code, OCM number, OIN
                        // number and quality number of the tapped item, in that order.
                        repesoFragment.UnidadesMedidas(null, true,
                                pl.get(position).getDotEmiCod(),
                                pl.get(position).getOcmNum(),
                                pl.get(position).getOinNum(),
                                pl.get(position).getOcmCalNum());
                        // The dialog is closed only after UnidadesMedidas returns, so the fragment
                        // receives the chosen values before the modal disappears.
                        repesoFragment.modalP.dismiss();
                    }
                }

            }
        });
        // The tag holds the Integer position, not the bean.
        v.setTag(position);
        return v;
    }



}
