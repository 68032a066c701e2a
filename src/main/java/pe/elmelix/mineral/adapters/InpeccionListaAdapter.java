/*
 * Shows a checklist of ParametrosInspBean rows, each with a name and a round state button that is
 * green when checked and red otherwise. Tapping the button flips the bean's check and redraws the
 * list. For ids "01" to "04", getView writes a fixed description into the bean's subnombre. The
 * comment button opens a PlacasDialog to edit an observation only for unchecked items; checked
 * items get a toast instead. All edits are stored in the beans of the list passed in.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.ParametrosInspBean;
import pe.elmelix.mineral.dialogs.PlacasDialog;

public class InpeccionListaAdapter extends BaseAdapter {

    private Context context;
    private List<ParametrosInspBean> parametros;

    public InpeccionListaAdapter(Context context, List<ParametrosInspBean> parametros){
        this.context =context;
        this.parametros = parametros;
    }

    @Override
    public int getCount() {
        return parametros.size();
    }

    @Override
    public Object getItem(int position) {
        return parametros.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated every call, so the colour and listeners always match the current
        // bean.
        View view = View.inflate(context, R.layout.item_insp_list, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        Button btn_estado = (Button) view.findViewById(R.id.btn_estado);
        final ImageButton ib_comentario = (ImageButton) view.findViewById(R.id.ib_comentario);

        tv_name.setText(parametros.get(position).getNombre());

        if(parametros.get(position).isCheck()){
            btn_estado.setBackgroundResource(R.drawable.bg_round_green);
        }else{
            btn_estado.setBackgroundResource(R.drawable.bg_round_red);
        }

        // The id is trimmed before comparing, so " 02 " gets the second text. Any other id keeps
        // its current subnombre. The bean is rewritten each time its row is drawn.
        if(parametros.get(position).getId().trim().equals("01")){
            parametros.get(position).setSubnombre("El producto/material presenta una humedad normal");
        }else if(parametros.get(position).getId().trim().equals("02")){
            parametros.get(position).setSubnombre("El producto/material presenta aglomerados disgregables manualmente");
        }else if(parametros.get(position).getId().trim().equals("03")){
            parametros.get(position).setSubnombre("El producto/material presenta una coloración homogenea");
        }else if(parametros.get(position).getId().trim().equals("04")){
            parametros.get(position).setSubnombre("El producto/material no presenta materiales extraños");
        }

        btn_estado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged makes the list call getView again, which redraws the button
                // green or red from the flipped flag.
                if(!parametros.get(position).isCheck()){
                    parametros.get(position).setCheck(true);
                    notifyDataSetChanged();
                }else{
                    parametros.get(position).setCheck(false);
                    notifyDataSetChanged();
                }
            }
        });

        ib_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A comment can be edited only while the item is unchecked (red); a checked
                    // item just shows a toast.
                    if(parametros.get(position).isCheck()){
                        Toast.makeText(context, "Item sin comentario", Toast.LENGTH_SHORT).show();
                    }else{
                        final PlacasDialog modalP = new PlacasDialog(context, "Observación", false);
                        modalP.setResource(R.layout.dialog_list_obs);
                        modalP.show();

                        final EditText et_obs = (EditText) modalP.getVista().findViewById(R.id.et_obs);
                        // Prefixing "" turns a null comment into the text "null". The check below
                        // therefore treats "null" in any case, and blank text, as no comment and
                        // opens an empty field.
                        String comentario = "" + parametros.get(position).getComentario();
                        if(!comentario.trim().toUpperCase().equals("NULL") && !comentario.trim().toUpperCase().trim().equals("")){
                            et_obs.setText("" + comentario);
                        }else{
                            et_obs.setText("");
                        }

                        modalP.getBtnOK().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The comment is saved only when OK is pressed, untrimmed; closing
                                // the dialog any other way leaves the bean unchanged.
                                parametros.get(position).setComentario(et_obs.getText() + "");
                                modalP.dismiss();
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The row is tagged with the parameter id.
        view.setTag(parametros.get(position).getId());
        return view;
    }

}
