/*
 * Lists ActaMuestreoBean records as cards showing start and end dates, counts, state, act type and
 * reference, and two codes, each with edit, delete and clone buttons. The adapter is itself the
 * click listener: getView tags each clickable view with its row's bean, and onClick reads that tag
 * back and calls the FiltroRumasActivity to remove, clone or load the act. Row views are recycled,
 * with their child lookups cached in a Holder kept in the row's tag.
 */
package pe.elmelix.mineral.adapters;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.FiltroRumasActivity;
import pe.elmelix.mineral.beans.ActaMuestreoBean;
import pe.elmelix.mineral.utils.Utils;

public class FiltroRumasAdapter extends BaseAdapter implements  View.OnClickListener {

    private ArrayList<ActaMuestreoBean> list;
    /**
     * acm and tipCod start as "0" and are overwritten on every getView with the values of the last
     * row bound, not a selected row.
     */
    String acm;
    String tipCod;
    private FiltroRumasActivity context;
    private Utils utils;

    public FiltroRumasAdapter(FiltroRumasActivity context, ArrayList<ActaMuestreoBean> list, Utils utils) {
        this.acm="0";
        this.tipCod="0";
        this.context = context;
        this.list = list;
        this.utils = utils;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ActaMuestreoBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }



    /**
     * One timestamp is shared by the container and edit taps. After an accepted tap at 5000 ms, a
     * tap on either at 5800 ms is ignored and one at 6100 ms is accepted. Delete and clone are not
     * throttled and do not update it.
     */
    private long mLastClickTime = 0;
    @Override
    public void onClick(View view) {
        ActaMuestreoBean getid;
        switch (view.getId()) {
            case R.id.ib_delete:
                // The tag is the row's bean, set in getView on each bind.
                getid = (ActaMuestreoBean) view.getTag();
                context.removeActaMuestra(getid);
                break;
            case R.id.ib_clonar:
                getid = (ActaMuestreoBean) view.getTag();
                context.cloneActaMuestra(getid);
                break;

            case R.id.containerToClick:
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                getid = (ActaMuestreoBean) view.getTag();
                // AcmNum is parsed as an int, so a non-numeric value throws NumberFormatException
                // here.
                context.getDataFromTabs(Integer.parseInt(getid.getAcmNum()));
                break;
            case R.id.ib_edit:
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                getid = (ActaMuestreoBean) view.getTag();
                // Edit behaves exactly like tapping the card: both load the act by its number.
                context.getDataFromTabs(Integer.parseInt(getid.getAcmNum()));
                break;
            default:
                break;

        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FiltroRumasAdapter.Holder holder;
        // Lookups happen only when a row is first inflated; recycled rows reuse the Holder.
        if (view == null) {
            holder = new FiltroRumasAdapter.Holder();
            view = View.inflate(context, R.layout.item_acta_muestreo, null);

            //Inicio Fecha
            holder.tv_fec_ini = (TextView) view.findViewById(R.id.tv_fec_ini);
            //Fin Fecha
            holder.tv_fec_fin = (TextView) view.findViewById(R.id.tv_fec_fin);
            //Total Rumas
            holder.edt_tot_rumas =  (TextView)view.findViewById(R.id.edt_tot_rumas);
            //Total Sacos
            holder.edt_num_saco =  (TextView)view.findViewById(R.id.edt_num_saco);
            //estado
            holder.edt_estado =  (TextView)view.findViewById(R.id.edt_estado);

            //Container
            holder.containerToClick = (LinearLayout) view.findViewById(R.id.containerToClick);

            // BOTONES
            //CANDADO
            holder.ib_lock = (ImageButton) view.findViewById(R.id.ib_lock);

            //BOTONES A LA DERECHA
            //Lapiz
            holder.ib_edit = (ImageButton) view.findViewById(R.id.ib_edit);
            //Delete
            holder.ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            //Clonar
            holder.ib_clonar = (ImageButton) view.findViewById(R.id.ib_clonar);

            // Acta
            holder.tv_acta = (TextView) view.findViewById(R.id.tv_acta);

            // Cod
            holder.tv_codd = (TextView) view.findViewById(R.id.tv_codd);

            // AGGg
            holder.tv_agg = (TextView) view.findViewById(R.id.tv_agg);





            // The row's own tag holds the Holder, while the clickable children carry the bean, so
            // the two tags do not collide.
            view.setTag(holder);
        } else {
            holder = (FiltroRumasAdapter.Holder) view.getTag();
        }

        // Listeners and tags are reassigned on every bind because a recycled row still holds the
        // previous row's bean.
        holder.containerToClick.setOnClickListener(FiltroRumasAdapter.this);
        holder.containerToClick.setTag((list.get(i)));

        holder.ib_edit.setOnClickListener(FiltroRumasAdapter.this);
        holder.ib_edit.setTag((list.get(i)));

        holder.ib_delete.setOnClickListener(FiltroRumasAdapter.this);
        holder.ib_delete.setTag((list.get(i)));

        holder.ib_clonar.setOnClickListener(FiltroRumasAdapter.this);
        holder.ib_clonar.setTag((list.get(i)));

        // State "2" hides delete, using INVISIBLE so the layout keeps its space, and swaps the
        // edit icon. The else branch restores both, which recycled rows need.
        if(list.get(i).getAcmPrdEst().toString().equals("2")){
            holder.ib_delete.setVisibility(View.INVISIBLE);
            holder.ib_edit.setImageResource(R.drawable.ic_osiris);
        }else{
            holder.ib_delete.setVisibility(View.VISIBLE);
            holder.ib_edit.setImageResource(R.drawable.ic_edit_black);
        }



        this.acm=list.get(i).getAcmNum()+"";
        this.tipCod=list.get(i).getAcmTipCod()+"";


        // The text "null" or a blank value shows "-". The same three-way check is repeated for
        // each field below.
        if(!list.get(i).getFehIni().toString().equals(null)&&
                !list.get(i).getFehIni().toString().equals("null")&&
                !list.get(i).getFehIni().toString().trim().equals("")){
            holder.tv_fec_ini.setText("F.Inicio: "+list.get(i).getFehIni());

        }else{
            holder.tv_fec_ini.setText("F.Inicio: -");

        }

        if(!list.get(i).getFehFin().toString().equals(null)&&
                !list.get(i).getFehFin().toString().equals("null")&&
                !list.get(i).getFehFin().toString().trim().equals("")){
            holder.tv_fec_fin.setText("F. Fin: "+list.get(i).getFehFin());

        }else{
            holder.tv_fec_fin.setText("F. Fin: -");

        }

        if(!list.get(i).getCntRum().toString().equals(null)&&
                !list.get(i).getCntRum().toString().equals("null")&&
                !list.get(i).getCntRum().toString().trim().equals("")){
            // The CntRum value is shown under the "Total Sacos" label.
            holder.edt_num_saco.setText("Total Sacos : "+list.get(i).getCntRum());

        }else{
            holder.edt_num_saco.setText("Total Sacos : -");

        }


        if(!list.get(i).getTotRum().toString().equals(null)&&
                !list.get(i).getTotRum().toString().equals("null")&&
                !list.get(i).getTotRum().toString().trim().equals("")){
            // The TotRum value is shown under the "Cant Rumas" label.
            holder.edt_tot_rumas.setText("Cant Rumas : "+list.get(i).getTotRum());

        }else{
            holder.edt_tot_rumas.setText("Cant Rumas : -");

        }

        if(!list.get(i).getEstDes().toString().equals(null)&&
                !list.get(i).getEstDes().toString().equals("null")&&
                !list.get(i).getEstDes().toString().trim().equals("")){
            holder.edt_estado.setText("Estado : "+list.get(i).getEstDes());

        }else{
            holder.edt_estado.setText("Estado : -");

        }

        if(!list.get(i).getAcmRef().toString().equals(null)&&
                !list.get(i).getAcmRef().toString().equals("null")&&
                !list.get(i).getAcmRef().toString().trim().equals("")){
            // Produces "<AcmTipDes> N°<AcmRef>", and only the reference part falls back to "-".
            // AcmTipDes is printed as it is.
            holder.tv_acta.setText(list.get(i).getAcmTipDes() +" N°"+list.get(i).getAcmRef());

        }else{
            holder.tv_acta.setText(list.get(i).getAcmTipDes() +" N° -");

        }

        if(!list.get(i).getAcmOrd().toString().equals(null)&&
                !list.get(i).getAcmOrd().toString().equals("null")&&
                !list.get(i).getAcmOrd().toString().trim().equals("")){
            holder.tv_codd.setText(""+list.get(i).getAcmOrd());

        }else{
            holder.tv_codd.setText("-");

        }

        if(!list.get(i).getAcmRefCia().toString().equals(null)&&
                !list.get(i).getAcmRefCia().toString().equals("null")&&
                !list.get(i).getAcmRefCia().toString().trim().equals("")){
            holder.tv_agg.setText(""+list.get(i).getAcmRefCia());

        }else{
            holder.tv_agg.setText("-");

        }



        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class Holder {
        TextView tv_fec_ini,tv_fec_fin,edt_tot_rumas,edt_num_saco,edt_estado,tv_acta,tv_agg,tv_codd;
        LinearLayout containerToClick;
        ImageButton ib_lock,ib_edit,ib_delete,ib_clonar;
    }
}
