/*
 * A list adapter for the daily-report fragment, using a view holder so that recycled rows are
 * rebound rather than inflated again. Each row shows shift start and end, ruma count, sack total
 * and state name. Tapping the row or its edit button saves the fragment's OL bean and the tapped
 * report as JSON in preferences, then starts `ReporteDiarioRumasActivity` for result 159. Delete
 * hands the report back to the fragment's `removeReporteDiario`. The PDF button opens
 * `PreviewPDFActivity` on either the report's stored PDF or a preview path. Reports in state 3
 * hide delete and get a different edit icon.
 */
package pe.elmelix.mineral.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.PreviewPDFActivity;
import pe.elmelix.mineral.activities.ReporteDiarioRumasActivity;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.fragments.CtrlProdRumasTabReporteDiarioFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class ReporteDiarioAdapter extends BaseAdapter  implements View.OnClickListener  {
    private CtrlProdRumasTabReporteDiarioFragment context;
    private ArrayList<ReporteDiarioBean> list;
    private Utils utils;
    /**
     * `elapsedRealtime` in ms of the last accepted open; one value is shared by every row.
     */
    private long mLastClickTime = 0;
    public ReporteDiarioAdapter(CtrlProdRumasTabReporteDiarioFragment context, ArrayList<ReporteDiarioBean> list, Utils utils) {
        this.context = context;
        this.list = list;
        this.utils = utils;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReporteDiarioBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        Holder holder;

        // Inflates and caches the child views only for a new row; a recycled row brings its
        // `Holder` back from the tag.
        if (convertView == null) {
            holder = new Holder();
            rowView = View.inflate(context.getActivity(), R.layout.item_reporte_diario, null);
            holder.tv_fec_ini = rowView.findViewById(R.id.tv_fec_ini);
            holder.tv_fec_fin = rowView.findViewById(R.id.tv_fec_fin);
            holder.edt_tot_rumas = rowView.findViewById(R.id.edt_tot_rumas);
            holder.edt_num_saco = rowView.findViewById(R.id.edt_num_saco);
            holder.edt_estado = rowView.findViewById(R.id.edt_estado);
            holder.containerToClick = rowView.findViewById(R.id.containerToClick);
            holder.ib_lock = rowView.findViewById(R.id.ib_lock);
            holder.ib_edit = rowView.findViewById(R.id.ib_edit);
            holder.ib_delete = rowView.findViewById(R.id.ib_delete);
            holder.ib_pdf = rowView.findViewById(R.id.ib_pdf);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (Holder) rowView.getTag();
        }
        // Listeners and tags are set again on every bind because a recycled row may have shown
        // another report; `onClick` reads the report back from the view's tag.
        holder.containerToClick.setOnClickListener(this);
        holder.containerToClick.setTag(list.get(position));
        holder.ib_edit.setOnClickListener(this);
        holder.ib_edit.setTag(list.get(position));
        holder.ib_delete.setOnClickListener(this);
        holder.ib_delete.setTag(list.get(position));
        // `acortarFecha` trims the timestamp for display, and text of four characters or fewer
        // shows as blank after the label.
        holder.tv_fec_ini.setText("Inicio Turno : " +acortarFecha(list.get(position).getFehTrnIni()));
        holder.tv_fec_fin.setText("Fin Turno : "+acortarFecha(list.get(position).getFehTrnFin()));
        holder.edt_tot_rumas.setText("Cant Rumas : " +list.get(position).getCntRum());
        holder.edt_num_saco.setText("Total Sacos : "+ list.get(position).getCntSac());
        holder.edt_estado.setText("Estado : "+list.get(position).getRepDiaEstNombre());
        // A new listener is created on each bind, capturing this row's `position`.
        holder.ib_pdf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Builds the relative preview path from report code, emitter code and origin
                    // code, e.g. codes 12, 5 and 3 give `"repdia/pdfpreview/12/5/3/"`.
                    String item = "repdia/pdfpreview/"+list.get(position).getRepDiaCod()+"/"+ list.get(position).getDotEmiCod()+"/"+list.get(position).getOriCod() + "/";
                    Log.w("PDF ", "Item :::" +item);

                    Intent i = new Intent(context.getActivity(), PreviewPDFActivity.class);
                    i.putExtra("incidencia", "ok");
                    i.putExtra("olpdf", "" + list.get(position).getOcmNum());
                    i.putExtra("estpdf", "" + list.get(position).getRepDiaEst());
                    // Closed reports (state 3) use their stored PDF; others use the preview path
                    i.putExtra("url", "" + ((list.get(position).getRepDiaEst()==3)?list.get(position).getRepDiaPDF():item).replace(" ", ""));
                    // Started from the fragment, so the result path goes through the fragment.
                    context.startActivity(i);


                }catch (Exception e){
                    // Any failure while building or starting the intent is only printed, and no
                    // screen opens.
                    e.printStackTrace();
                }
            }
        });

        // Both branches set the icon and the visibility, so a recycled row never keeps the delete
        // button or icon of a report in another state.
        if (list.get(position).getRepDiaEst()==3){
            holder.ib_delete.setVisibility(View.GONE);
            holder.ib_edit.setImageResource(R.drawable.ic_osiris);
        }else {
            holder.ib_edit.setImageResource(R.drawable.ic_edit_black);
            holder.ib_delete.setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    private static class Holder {
        LinearLayout containerToClick;
        ImageButton ib_lock;
        ImageButton ib_edit;
        ImageButton ib_delete, ib_pdf;
        TextView tv_fec_ini;
        TextView tv_fec_fin;
        TextView edt_tot_rumas;
        TextView edt_num_saco;
        TextView edt_estado;
    }

    @Override
    public void onClick(View v) {
        // Only edit, the row container and delete come through here; `ib_pdf` has its own
        // listener.
        switch (v.getId()) {
            case R.id.ib_edit:
            case R.id.containerToClick:
                // Ignore repeated clicks within one second
                if(SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

                } else {
                    // The timestamp moves only when a click is accepted, so a steady stream of
                    // taps still opens one screen per second at most.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    Intent i = new Intent(context.getActivity(), ReporteDiarioRumasActivity.class);
                    // Both objects are stored in preferences before the launch. The first goes
                    // under "olData"/"ol"; the second is the tapped `ReporteDiarioBean` from the
                    // tag, under "reportediarioData"/"reportediario".
                    String json = new Gson().toJson(context.getOlBean());
                    AppPreferences.createPreference(context.getActivity(), "olData", "ol", json);
                    String json2 = new Gson().toJson(v.getTag());
                    AppPreferences.createPreference(context.getActivity(), "reportediarioData", "reportediario", json2);
                    Objects.requireNonNull(context);
                    // Request code 159 identifies this launch in the fragment's
                    // `onActivityResult`.
                    context.startActivityForResult(i, 159);
                }
                break;
            case R.id.ib_delete:
                // The cast holds because `getView` tags `ib_delete` with the row's
                // `ReporteDiarioBean`.
                context.removeReporteDiario((ReporteDiarioBean) v.getTag());
                break;
        }
    }
    /**
     * Drops the last three characters and swaps `'T'` for a space. A value shaped
     * `"yyyy-MM-ddTHH:mm:ss"` becomes `"yyyy-MM-dd HH:mm"`. Text of length 4 or less gives `""`,
     * and a null `fecha` throws.
     */
    private String acortarFecha(String fecha){
        String fechaPDF = "";
        if(fecha.length() > 4) {
            fechaPDF = fecha.substring(0, fecha.length() - 3).replace("T", " ");
            return fechaPDF;
        }else {
            return "";
        }
    }

}
