/*
 * Edits the transfer rows of the container selected in ActaTrasiegoFragment and posts them to the
 * web service. It works on the fragment's lists in place. trasiegoList holds the rows shown by
 * TrasiegoAdapter, and trasiegoListTotal holds the same rows plus deleted ones kept with zero
 * sacks. trasiegoEliminados marks the deleted ones so posTotal can map a shown position to its
 * place in the total list. The save button checks the rows and calls save, which sends every total
 * row plus one balance row per ruma computed against trasiegoListServer2, a snapshot of the server
 * rows taken when the dialog is built.
 */
package pe.elmelix.mineral.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaActivity;
import pe.elmelix.mineral.adapters.TrasiegoAdapter;
import pe.elmelix.mineral.beans.TrasiegoBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.fragments.ActaTrasiegoFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class TrasiegoDialog implements CallbackInterface {


    Context context;
    ActaTrasiegoFragment actaTrasiegoFragment;


    Dialog dialog;
    private UserBean user;


    //view
    public ListView lv_trasiego;
    TextView tv_idContenedor, tv_totalSacos;
    Button btn_guardar, btn_cancelar;
    Utils utils;
    public TrasiegoAdapter trasiegoAdapter;
    FrameLayout fl_trasiegoDialog;
    /**
     * Reset and recomputed on each save click; true when some shown row has a container chosen.
     */
    boolean pase = false;
    boolean paseAlerDiag = false;

    /**
     * Index in trasiegoList of the first row with a container, meaningful only while pase is true.
     */
    int posI = 0;
    int posJ = 0;

    /**
     * Built at the end of the constructor from trasiegoListServer; save uses its sack counts as
     * starting balances.
     */
    List<TrasiegoBean> trasiegoListServer2;

    /**
     * Compared by reference in posTotal, so only the very objects taken from trasiegoListTotal
     * count as deleted.
     */
    private List<TrasiegoBean> trasiegoEliminados = new ArrayList<TrasiegoBean>();

    public TrasiegoDialog(final Context context, ActaTrasiegoFragment actaTrasiegoFragment) {
        this.context = context;
        this.actaTrasiegoFragment = actaTrasiegoFragment;


        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_trasiego);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        utils = new Utils(context);


        // context must be an ActaActivity for the cast below. Screens wider than 1080 px lose 200
        // px, so 1440 gives 1240, while narrower ones keep their full width as the frame's
        // minimum.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((ActaActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        if (width > 1080) {
            width = width - 200;
        }
        System.out.println(width);


        //get layout elements
        fl_trasiegoDialog = (FrameLayout) dialog.findViewById(R.id.fl_trasiegoDialog);
        fl_trasiegoDialog.setMinimumWidth(width);


        tv_totalSacos = (TextView) dialog.findViewById(R.id.tv_totalSacos);
        tv_idContenedor = (TextView) dialog.findViewById(R.id.tv_idContenedor);

        lv_trasiego = (ListView) dialog.findViewById(R.id.lv_trasiego);
        btn_cancelar = (Button) dialog.findViewById(R.id.btn_cancelar);
        btn_guardar = (Button) dialog.findViewById(R.id.btn_guardar);

        trasiegoAdapter = new TrasiegoAdapter(context, actaTrasiegoFragment, TrasiegoDialog.this);
        lv_trasiego.setAdapter(trasiegoAdapter);
        // The sack total is computed once here from trasiegoListTotalSacos; copyTrasiego and
        // deleteTrasiego do not recompute it.
        totalSacos();

        tv_idContenedor.setText(actaTrasiegoFragment.contenedorSelected.getAleNum());


        //set  listeners
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With no rows at all a warning is shown and nothing else happens.
                if (trasiegoAdapter.getCount() == 0) {
                    final MsgDialog md = new MsgDialog(context, "warning", "Sin contenedores", false);
                    md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            md.dialog.dismiss();
                        }
                    });
                } else {

                    // Counts rows without a chosen container; a null value becomes the string
                    // "null" through the concatenation, and SELECCIONAR is the placeholder set by
                    // copyTrasiego. Example: rows "SELECCIONAR", "A1", "A2" give cont 1, which
                    // differs from 3, so the search below runs.
                    int cont = 0;
                    for (int i = 0; i < actaTrasiegoFragment.trasiegoList.size(); i++) {
                        String HaleNum = "" + actaTrasiegoFragment.trasiegoList.get(i).getHAleNum();

                        if (HaleNum.trim().equals("") || HaleNum.equals("null") || HaleNum.equals("SELECCIONAR") || HaleNum.equals(null)) {
                            cont = cont + 1;
                        }
                    }

                    Log.w("DAtos view ", ":::   " + cont + "  -  " + actaTrasiegoFragment.trasiegoList.size());
                    // If at least one row has a container, posI becomes the index of the first
                    // such row. pase is cleared on every click.
                    pase = false;
                    // Only when every row lacks a container does the warning appear instead.
                    if (actaTrasiegoFragment.trasiegoList.size() != cont) {


                        for (int i = 0; i < actaTrasiegoFragment.trasiegoList.size(); i++) {
                            String HaleNum = "" + actaTrasiegoFragment.trasiegoList.get(i).getHAleNum();

                            if (!HaleNum.trim().equals("") && !HaleNum.equals("null") && !HaleNum.equals("SELECCIONAR") && !HaleNum.equals(null)) {
                                pase = true;
                                posI = i;
                                break;
                            }
                        }


                    } else {
                        final MsgDialog md = new MsgDialog(context, "warning", "Seleccionar mínimo un contenedor", false);

                        md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                md.dialog.dismiss();
                            }
                        });

                    }

                    // Only the first row with a container is checked. When its HTraCod is "0", its
                    // HsacosIni must be a non-zero number: "0" and "" are caught before parsing,
                    // "00" parses to 0 and also warns, and "15" goes on to save.
                    if (pase) {
                        if (actaTrasiegoFragment.trasiegoList.get(posI).getHTraCod().equals("0")) {
                            String aleNum = actaTrasiegoFragment.trasiegoList.get(posI).getHsacosIni();
                            if (aleNum.equals("0") || aleNum.length() == 0 || aleNum.trim().equals("null") || aleNum.trim().equals(null) || Integer.parseInt(aleNum) == 0) {
                                final MsgDialog md = new MsgDialog(context, "warning", "Sacos no debe ser cero", false);

                                md.btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        md.dialog.dismiss();
                                    }
                                });
                            } else {
                                save();
                            }
                        } else {
                            save();
                        }

                    }

                    if (paseAlerDiag) {

                        final MsgDialog mdd = new MsgDialog(context, "warning", "Contenedores repetidos", false);

                        mdd.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mdd.dialog.dismiss();
                            }
                        });

                    }

                }
            }
        });

        // The snapshot copies only ruma code, number, sack count and transfer code, leaving the
        // other fields null.
        trasiegoListServer2 = new ArrayList<TrasiegoBean>();

        for (TrasiegoBean item: actaTrasiegoFragment.trasiegoListServer)
        {
            System.out.println("original"+item.getAleRumCnt());
            TrasiegoBean h=new TrasiegoBean(item.getRumCod(), item.getNumRum(), item.getAleRumCnt(),null ,null,item.getTraCod(),null);
            trasiegoListServer2.add(h);
        }


    }

    /***
     * Receive response from Web Service
     * @param response
     * @param tag
     */
    @Override
    public void wsResponse(JSONObject response, String tag) {
        try {
            // Only answers tagged "save" are handled; others are ignored.
            if (tag.equals("save")) {

                // Status 0 means success: a snackbar shows the server message, the fragment's
                // reloadListContenedor(null, true) runs and the dialog closes. Any other status
                // shows the message in an error dialog and keeps this dialog open.
                if (response.getInt("status") == 0) {

                    Utils.msgSnackbar(actaTrasiegoFragment.snackbarParent, Snackbar.LENGTH_LONG, 160, "exito", response.getString("msg"));

                    actaTrasiegoFragment.reloadListContenedor(null, true);


                    dialog.dismiss();


                } else {
                    new MsgDialog(context, "error", response.getString("msg"), false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // COPIAR TRASIEGO

     public void copyTrasiego(int pos,TrasiegoBean trasiegoE) {

        // Inserts trasiegoE right after the shown row pos and right after that row's place in the
        // total list, with its container reset to the placeholder so validation treats it as
        // unchosen. The same object goes into both lists. Example: shown pos 1 mapped to total
        // index 2 puts the copy at shown index 2 and total index 3.
        String SELECCIONAR="SELECCIONAR";
        trasiegoE.setHAleNum(SELECCIONAR);


        actaTrasiegoFragment.trasiegoList.add(pos+1,trasiegoE);
        actaTrasiegoFragment.trasiegoListTotal.add(posTotal(pos)+1,trasiegoE);


        // Setting the same adapter again makes the list redraw from the changed data.
        lv_trasiego.setAdapter(this.trasiegoAdapter);

    }



    // ELIMINAR TRASIEGO


    public void deleteTrasiego(int pos) {



        // The row is removed from trasiegoList but kept in trasiegoListTotal with zero sacks, so
        // save still sends it. The matching index in trasiegoListTotal skips rows removed earlier.
        int posT = posTotal(pos);
        actaTrasiegoFragment.trasiegoList.get(pos).setHsacosIni("0");
        actaTrasiegoFragment.trasiegoList.remove(pos);


        actaTrasiegoFragment.trasiegoListTotal.get(posT).setHsacosIni("0");
        // Listed as deleted so posTotal skips this entry from now on, though it stays in
        // trasiegoListTotal.
        trasiegoEliminados.add(actaTrasiegoFragment.trasiegoListTotal.get(posT));



        // An empty transfer code or sack count is read as "0".
        String tras1=(!Utils.isNullOrEmpty(actaTrasiegoFragment.trasiegoListTotal.get(posT).getHTraCod())) ? ""+actaTrasiegoFragment.trasiegoListTotal.get(posT).getHTraCod():"0";
        String tras2=(!Utils.isNullOrEmpty(actaTrasiegoFragment.trasiegoListTotal.get(posT).getHsacosIni()))?  ""+actaTrasiegoFragment.trasiegoListTotal.get(posT).getHsacosIni() :"0";

        // When both are zero the row's AleCod becomes "0", so save sends it with AleCod 0 and
        // AleRumCnt 0.
        if (tras1.equals("0") & tras2.equals("0")){
            actaTrasiegoFragment.trasiegoListTotal.get(posT).setHAleCod("0");
        }



    lv_trasiego.setAdapter(this.trasiegoAdapter);



    }

    /**
     * Walks trasiegoListTotal, counting only entries not in trasiegoEliminados, and returns the
     * index where the count reaches pos. Example: total A, B, C, D with B deleted and pos 1 counts
     * A as 0, skips B, counts C as 1 and returns 2. Returns the list size when pos is past the
     * last shown row.
     */
    public int posTotal(int pos) {
        int n = -1;
        for (int i = 0; i < actaTrasiegoFragment.trasiegoListTotal.size(); i++) {
            TrasiegoBean t = actaTrasiegoFragment.trasiegoListTotal.get(i);
            boolean eliminado = false;
            for (TrasiegoBean e : trasiegoEliminados) {
                if (e == t) eliminado = true;
            }
            if (!eliminado && ++n == pos) return i;
        }
        return actaTrasiegoFragment.trasiegoListTotal.size();
    }

    /***
     * FUNCTION SAVE
     */
    public void save() {

        try {
            // The stored user supplies the ID at the end of the request path.
            user = AppPreferences.getUserPreference(context);

            // Create trasiego array
            JSONArray trasiego  = new JSONArray();


            // Every row of trasiegoListTotal is sent, deleted ones included with their zeroed
            // values.
            for (int i = 0; i < actaTrasiegoFragment.trasiegoListTotal.size(); i++) {
                JSONObject data = new JSONObject();


                Integer HaleCod=0;
                Integer Hsacos=0;
                Integer HTraCod =0;


                 // Empty fields default to 0; a non-numeric value throws NumberFormatException,
                 // which the catch below turns into the "No se pudo guardar" dialog without
                 // sending anything.
                 if(!Utils.isNullOrEmpty(actaTrasiegoFragment.trasiegoListTotal.get(i).getHAleCod()))  HaleCod=Integer.parseInt(actaTrasiegoFragment.trasiegoListTotal.get(i).getHAleCod());
                 if(!Utils.isNullOrEmpty(actaTrasiegoFragment.trasiegoListTotal.get(i).getHsacosIni())) Hsacos=Integer.parseInt(actaTrasiegoFragment.trasiegoListTotal.get(i).getHsacosIni());
                 if(!Utils.isNullOrEmpty(actaTrasiegoFragment.trasiegoListTotal.get(i).getHTraCod())) HTraCod=Integer.parseInt(actaTrasiegoFragment.trasiegoListTotal.get(i).getHTraCod());


                // RumCod has no default, so an empty ruma code also ends in that dialog.
                data.put("RumCod", Integer.parseInt(actaTrasiegoFragment.trasiegoListTotal.get(i).getRumCod()));
                data.put("AleCod",HaleCod);
                data.put("AleRumCnt", Hsacos);
                data.put("TraCod",HTraCod);

                trasiego.put(data);

            }

            System.out.println("Trasiego 1: "+trasiego.toString() );

            // Appends one balance row per snapshot ruma that appears in the array, holding its
            // server count minus the AleRumCnt of every matching entry. Example: server count 100
            // for ruma 7 with rows of 30 and 20 gives a row with AleRumCnt 50, AleCod 0, TraCod 0
            // and Acumulado 1. Rumas with no matching entry get no row.
            for (int j=0;j<trasiegoListServer2.size();j++){

                Integer AleRumCnt2=0;

                AleRumCnt2= Integer.parseInt(trasiegoListServer2.get(j).getAleRumCnt());
                boolean isHave = false;

                for (int l=0;l<trasiego.length();l++){
                    // getString returns the integer RumCod as decimal text, so the snapshot code
                    // must be in the same form to match, "7" and not "07".
                    if (trasiego.getJSONObject(l).getString("RumCod").equals(trasiegoListServer2.get(j).getRumCod())){

                        AleRumCnt2 = AleRumCnt2 - trasiego.getJSONObject(l).getInt("AleRumCnt");

                        isHave = true;

                    }
                }

                if(isHave){

                    JSONObject data2 = new JSONObject();

                    data2.put("RumCod",Integer.parseInt(trasiegoListServer2.get(j).getRumCod()));
                    data2.put("AleCod",0);
                    data2.put("AleRumCnt",AleRumCnt2);
                    data2.put("TraCod",0);
                    data2.put("Acumulado",1);
                    trasiego.put(data2);

                }

            }

            System.out.println("Trasiego: "+trasiego.toString() );

            int LteCod;
            int conCod;


            // The request goes to ol/{LteCod}/trasiego/{conCod}/{user ID} with the array as body,
            // tagged "save" so the answer reaches wsResponse.
            LteCod = actaTrasiegoFragment.LteCod;
            conCod = actaTrasiegoFragment.contenedorSelected.getAleCod();



            //data manager
            new WS(context, "POST", "ol/" + LteCod + "/trasiego/" + conCod + "/" + user.getID(), trasiego.toString(), TrasiegoDialog.this, "save");

        } catch (Exception ex) {
            ex.printStackTrace();
            new MsgDialog(context, "error", "No se pudo guardar", false);
        }
    }


    /**
     * Sums AleRumCnt over trasiegoListTotalSacos, skipping empty values: "40", "" and "25" give
     * 65. A non-numeric value throws.
     */
    public void totalSacos() {
        int n_sacos = 0;
        for (TrasiegoBean item : actaTrasiegoFragment.trasiegoListTotalSacos) {
            if(!Utils.isNullOrEmpty(item.getAleRumCnt())){
                n_sacos += Integer.parseInt(item.getAleRumCnt());
            }
        }
        tv_totalSacos.setText(String.valueOf(n_sacos));
    }




    /**
     * Returns the parsed sack count of the first server row whose RumCod equals Rum, or 0 when
     * none matches.
     */
    public Integer buscarCantSacosByRuma(String Rum) {


        for (TrasiegoBean h1 : actaTrasiegoFragment.trasiegoListServer) {

            if (h1.getRumCod().equals(Rum)) {
                return Integer.parseInt(h1.getAleRumCnt());
            }
        }
        return 0;

    }

}
