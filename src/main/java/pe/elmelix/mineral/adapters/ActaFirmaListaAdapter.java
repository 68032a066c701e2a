/*
 * Lists the signatures of an acta, one row per MineralesFotosBean, whose ArcDes field holds a JSON
 * object with the signer's data. Each row shows only the signer's name. Tapping the name passes
 * the bean to the hosting RecepcionMineralesActa's Firma method. The delete button builds a JSON
 * payload from the bean and passes it to that activity's deleteFoto. Both callbacks act only when
 * the adapter's context is that activity, and the estado given at construction decides for every
 * row whether deleting is allowed.
 */
package pe.elmelix.mineral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.RecepcionMineralesActa;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.MineralesFotosBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesTabMuestFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.Utils;

public class ActaFirmaListaAdapter extends BaseAdapter {
    private Context context;
    public List<MineralesFotosBean> firma;
    private RecepcionMineralesTabMuestFragment fragment;

    private Utils utils;
    /**
     * -1 means no row is marked; AnimateItemSelected sets it back to -1 when its fade ends.
     */
    public int positionSelectedItem = -1;
    /**
     * AnimateItemSelected animates this layout, so it has to be assigned before that method is
     * called.
     */
    public LinearLayout ll_itemOlSelected;
    public ContenedorVacioBean olSelected;
    public CheckBox cb_item;
    public boolean validar = false;
    public TextView tv_estOlSelected;
    public Switch sw_idEstSelected;
    public RecepMinUnidBean UniMuestra;
    TextView tv_name;
    String estado;
    int dato;
    public String Tipo="Bolsa";

    public ActaFirmaListaAdapter(Context context, List<MineralesFotosBean>  firma,String estado) {
        this.context = context;
        this.firma = firma;
        this.estado=estado;
    }

    @Override
    public int getCount() {
        return firma.size();
    }
    @Override
    public Object getItem(int position) {
        return firma.get(position);
    }

    /**
     * Fades ll_itemOlSelected from fully transparent to opaque over 1000 ms. The row is hidden
     * when the animation starts and made visible again when it ends, and fill-after keeps the
     * final opaque state.
     */
    public void AnimateItemSelected() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_itemOlSelected.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                anim.setRepeatCount(1);
                positionSelectedItem = -1;
                ll_itemOlSelected.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        ll_itemOlSelected.startAnimation(anim);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each listener
        // below is bound to this row's own position.
        View itemView = View.inflate(context, R.layout.item_ol_acta_firma, null);
        UniMuestra = AppPreferences.getUnidMuestraPreference(context);
        tv_name = itemView.findViewById(R.id.tv_name);
        ImageButton ib_delete = itemView.findViewById(R.id.ib_delete);
        utils = new Utils(context);
        String cadena=firma.get(position).getArcDes();
        String firmante="";
        String DNI="";
        String Empresa="";
        String Cargo="";
        // ArcDes is parsed as a JSON object. If it is null, is not JSON or lacks a key, the
        // exception is swallowed, and the value for that key and every later key stays empty. A
        // missing FirName therefore shows a blank name.
        try {
            JSONObject obj = new JSONObject(""+cadena);
            firmante=obj.getString("FirName");
            DNI=obj.getString("FirDNI");
            Empresa=obj.getString("FirEmpresa");
            Cargo=obj.getString("FirCargo");
        }catch (Exception ex){
        }
        tv_name.setText(""+firmante);
        // After trimming, estado "2" or "4" disables the delete button, and any other value
        // enables it; this applies to all rows alike.
        if (estado.trim().equals("2")||estado.trim().equals("4")){
            ib_delete.setEnabled(false);
        }else{
            ib_delete.setEnabled(true);
        }

        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String infoUrl="";
                // The URL is split on "/" and part 10 (the eleventh part) has its last four
                // characters dropped, so a part "foto.jpg" gives "foto". With fewer than eleven
                // parts, or a part shorter than four characters, the caught exception leaves
                // infoUrl empty.
                ArrayList<String> distrito = new ArrayList<String>(Arrays.asList(firma.get(position).getArcUrl().toString().split("/")));
                try {
                    infoUrl=""+distrito.get(10).toString().substring(0,(distrito.get(10).toString().length())-4);
                }catch(Exception ex)
                {

                }


                // The payload copies the bean's fields into a JSON text. Estado is fixed to "0",
                // ArcUrl is replaced by the trimmed name from above and ArcDes is a single space.
                String mensaje="  {\n" +
                        "  \"DotEmiCod\": \""+firma.get(position).getDotEmiCod()+"\",\n" +
                        "  \"ArcDoc\": \""+firma.get(position).getArcDoc()+"\",\n" +
                        "  \"ArcEst\": \""+firma.get(position).getArcEst()+"\",\n" +
                        "  \"ArcFeh\": \""+firma.get(position).getArcFeh()+"\",\n" +
                        "  \"ArcNum\": \""+firma.get(position).getArcNum()+"\",\n" +
                        "  \"ArcTip\": \""+firma.get(position).getArcTip()+"\",\n" +
                        "  \"ArcUrl\": \""+infoUrl+"\",\n" +
                        "  \"Estado\": \"0\",\n" +
                        "  \"OcmNum\": \""+firma.get(position).getOcmNum()+"\",\n" +
                        "  \"ArcDes\": \" \"\n" +
                        "}";

                if (context instanceof RecepcionMineralesActa) {
                    RecepcionMineralesActa mainActivity = (RecepcionMineralesActa) context;
                    mainActivity.deleteFoto(mensaje);
                }
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof RecepcionMineralesActa) {
                    RecepcionMineralesActa mainActivity = (RecepcionMineralesActa) context;
                    // Hands this row's bean to the activity; in any other host the tap does
                    // nothing.
                    mainActivity.Firma(firma.get(position),0);
                }
            }
        });
        // The tag holds the row position, the same value getItemId returns.
        itemView.setTag(position);
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
