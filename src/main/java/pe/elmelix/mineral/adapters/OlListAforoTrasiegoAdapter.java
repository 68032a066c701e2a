/*
 * Lists OlBean entries in item_aforotrasiego rows showing the lot label, the weight in TM, client,
 * contract and end date. Each row's menu button opens a popup built from popup_menu_aforotrasiego.
 * Choosing the aforo item starts AforoActivity and choosing the trasiego item starts
 * TrasiegoPosEmbActivity, both receiving the row's bean as the extra "ol". A Utils instance built
 * from the context formats the end date.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.AforoActivity;
import pe.elmelix.mineral.activities.TrasiegoPosEmbActivity;
import pe.elmelix.mineral.beans.OlBean;
import pe.elmelix.mineral.utils.Utils;

public class OlListAforoTrasiegoAdapter extends BaseAdapter {
    private Context context;
    private List<OlBean> ol;
    private Utils utils;

    public OlListAforoTrasiegoAdapter(Context context, List<OlBean> ol) {
        this.context = context;
        this.ol = ol;
        utils = new Utils(context);
    }
    @Override
    public int getCount() { return ol.size(); }

    @Override
    public Object getItem(int i) { return ol.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = View.inflate(context, R.layout.item_aforotrasiego, null);
        TextView tv_idOlLote = v.findViewById(R.id.tv_idOlLote);
        TextView tv_tm = v.findViewById(R.id.tv_tm);
        TextView tv_cliente = v.findViewById(R.id.tv_cliente);
        TextView tv_contrato = v.findViewById(R.id.tv_contrato);
        TextView tv_fechaFin = v.findViewById(R.id.tv_fechaFin);
        ImageButton ib_main = v.findViewById(R.id.ib_main);

        tv_idOlLote.setText(ol.get(i).getOcmNum() + "-" + ol.get(i).getOcmLteDes());
        // The weight is printed as stored with a TM suffix, unlike the Olv2Bean adapters, which
        // pass it through Utils.toKG and append KG.
        tv_tm.setText(ol.get(i).getLtePso() + " TM");
        tv_cliente.setText(ol.get(i).getCliente());
        tv_contrato.setText(ol.get(i).getContrato());
        // getFecFin must be non-null, since toString is called on it; the resulting string is
        // passed to utils.datePart with false as its second argument.
        tv_fechaFin.setText("FINALIZADO: " + utils.datePart(ol.get(i).getFecFin().toString(), false));
        ib_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is created on each tap and anchored to the tapped button.
                PopupMenu pm = new PopupMenu(context, view);
                MenuInflater menuInflater = pm.getMenuInflater();
                menuInflater.inflate(R.menu.popup_menu_aforotrasiego, pm.getMenu());
                pm.show();
                // The listener is set right after show, before any item can be tapped, so no
                // selection is missed.
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.aforo) {
                            Intent intent = new Intent(context, AforoActivity.class);
                            // The bean is cast to Serializable so putExtra accepts it; the same
                            // key "ol" is used for both activities.
                            intent.putExtra("ol", (Serializable) ol.get(i));
                            context.startActivity(intent);
                        } else if (itemId == R.id.trasiego) {
                            Intent intent1 = new Intent(context, TrasiegoPosEmbActivity.class);
                            intent1.putExtra("ol", (Serializable) ol.get(i));
                            context.startActivity(intent1);
                        }
                        // Returning false reports the click as not consumed; the chosen activity
                        // has already been started by then.
                        return false;
                    }
                });
            }
        });

        v.setTag(ol.get(i).getLteCod());
        return v;
    }
}
