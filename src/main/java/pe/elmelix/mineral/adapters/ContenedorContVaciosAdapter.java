/*
 * Lists empty-container rows, each with its container number and an "Apto" or "No apto" badge
 * taken from AleVacEst, and acts as a selector for the detail form. Tapping the row, its number,
 * its badge or its update area calls changeClass, which copies the chosen bean into the static
 * views of ActaContenedoresContVaciosFragment, sets the unlock, finish and save buttons from the
 * container and acta states, and then calls fragment.viewData. The camera button builds a
 * FotoContVacioBean for the container and hands it to the activity's takePicture. Delete asks for
 * confirmation and passes a copy of the bean to the current fragment's Delete. getView casts the
 * context to ActaContenedoresVaciosActivity unconditionally, and several steps read its static
 * olBean.
 */
package pe.elmelix.mineral.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.ActaContenedoresVaciosActivity;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.ContenedorContVacioBean;
import pe.elmelix.mineral.beans.FotoContVacioBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.fragments.ActaContenedoresContVaciosFragment;

public class ContenedorContVaciosAdapter extends BaseAdapter {

    boolean showPesoBruto;
    boolean jumbo;
    private List<ContenedorContVacioBean> contenedor;
    private Context context;
    /**
     * Set on every getView call by casting the context, so any other host would throw there.
     */
    private ActaContenedoresVaciosActivity actaActivity;
    private ActaContenedoresContVaciosFragment fragment;
    boolean btnEditarActive = false;

    public ContenedorContVaciosAdapter(Context context, List<ContenedorContVacioBean> contenedor, ActaContenedoresContVaciosFragment fragment, boolean showPesoBruto, boolean jumbo) {
        this.context = context;
        this.contenedor = contenedor;
        this.fragment = fragment;
        this.showPesoBruto = showPesoBruto;
        this.jumbo = jumbo;
    }

    @Override
    public int getCount() {
        return contenedor.size();
    }

    @Override
    public Object getItem(int position) {
        return contenedor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns everything from index 11 on; for a value shaped like "yyyy-MM-dd HH:mm:ss" that is
     * the "HH:mm:ss" part. A value of 11 characters or fewer gives "", and so does null, because
     * the exception is caught.
     */
    public String getHora(String fecha) {
        String datosFecha = "";
        String hora = "";
        try {
            if (fecha.length() > 0) {
                datosFecha = fecha.substring(11, fecha.length());
                hora = datosFecha;
            }
        } catch (Exception e) {
        }
        return hora;
    }

    /**
     * Shows the detail pane ll_contenedor2 and hides the list container, then fills the form. The
     * "" + concatenation shows a null value as the text "null".
     */
    public void changeClass(int position) {
        ActaContenedoresContVaciosFragment.ll_contenedor2.setVisibility(View.VISIBLE);
        ActaContenedoresContVaciosFragment.linearLayout.setVisibility(View.GONE);
        ActaContenedoresContVaciosFragment.ib_listContenedores.setEnabled(true);
        ActaContenedoresContVaciosFragment.tv_nroContenedor.setText("" + contenedor.get(position).getAleNum());
        ActaContenedoresContVaciosFragment.et_hora_inicio.setText("" + getHora(contenedor.get(position).getAleFeiIni()));
        ActaContenedoresContVaciosFragment.et_hora_fin.setText("" + getHora(contenedor.get(position).getAleFeiFin()));
        ActaContenedoresContVaciosFragment.et_taras.setText("" + contenedor.get(position).getTarjaTara());
        ActaContenedoresContVaciosFragment.et_payload.setText("" + contenedor.get(position).getTarjaPayload());
        ActaContenedoresContVaciosFragment.et_anio_fab.setText("" + contenedor.get(position).getAleAni());
        ActaContenedoresContVaciosFragment.et_precinto.setText("" + contenedor.get(position).getAlePstSgs());
        ActaContenedoresContVaciosFragment.et_placa.setText("" + contenedor.get(position).getAlePla());
        ActaContenedoresContVaciosFragment.et_observaciones.setText("" + contenedor.get(position).getAleObs());
        CompleBean.setBackContenedorContVVacio(true);
        // A vacancy state of "1" ticks the lined checkbox; any other value clears it.
        if (contenedor.get(position).getAleVacEst().equals("1")) {
            ActaContenedoresContVaciosFragment.chb_forrados.setChecked(true);
        } else {
            ActaContenedoresContVaciosFragment.chb_forrados.setChecked(false);
        }

        // Container state "2" locks the form through ValidarDatos(false) and offers unlock instead
        // of finish; any other state leaves the form editable with finish shown.
        if (contenedor.get(position).getAleEst().equals("2")) {
            ActaContenedoresContVaciosFragment.ValidarDatos(false);
            ActaContenedoresContVaciosFragment.btn_desbloquear.setVisibility(View.VISIBLE);
            ActaContenedoresContVaciosFragment.btn_finalizar.setVisibility(View.GONE);
        } else {
            ActaContenedoresContVaciosFragment.ValidarDatos(true);
            ActaContenedoresContVaciosFragment.btn_desbloquear.setVisibility(View.GONE);
            ActaContenedoresContVaciosFragment.btn_finalizar.setVisibility(View.VISIBLE);
        }
        // Acta state 3 hides the activity's save button, the same state that blocks deletion
        // below.
        if (ActaContenedoresVaciosActivity.olBean.getLteEst() == 3)
            ActaContenedoresVaciosActivity.showButtonSave(false);
        else
            ActaContenedoresVaciosActivity.showButtonSave(true);

        // Runs after the form fields are filled, so the fragment works on the chosen row.
        fragment.viewData(position, true);
    }

    @SuppressLint({"InflateParams", "WrongConstant"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates a new row.
        View view = View.inflate(context, R.layout.item_contenedor_contvacio, null);
        actaActivity = ((ActaContenedoresVaciosActivity) context);
        final TextInputEditText tv_idContenedor = view.findViewById(R.id.tv_idContenedor);
        final TextView tv_hora_inicio = view.findViewById(R.id.tv_updateBy);
        final ImageButton ib_camera = view.findViewById(R.id.ib_camera);
        final ImageButton ib_delete = view.findViewById(R.id.ib_delete);
        final LinearLayout ll_contenedor = view.findViewById(R.id.item_contenedor);
        final RelativeLayout rl_update = view.findViewById(R.id.rl_update);
        // The number field stays enabled so taps on it reach its click listener and select the
        // row.
        tv_idContenedor.setEnabled(true);
        ll_contenedor.setEnabled(true);
        LinearLayout ll_tarja = view.findViewById(R.id.ll_tarja);

        // Vacancy state "1" gives a green "Apto" badge; any other value gives a red "No apto"
        // badge.
        if (contenedor.get(position).getAleVacEst().equals("1")) {
            tv_hora_inicio.setText("Apto");
            tv_hora_inicio.setBackgroundResource(R.drawable.bg_round_green);
        } else {
            tv_hora_inicio.setText("No apto");
            tv_hora_inicio.setBackgroundResource(R.drawable.bg_round_red);
        }

        tv_idContenedor.setText(contenedor.get(position).getAleNum());
        // Cuts the number back to 11 characters on key events, as in the loaded-container list.
        tv_idContenedor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                if (tv_idContenedor.getText().toString().length() > 11) {
                    tv_idContenedor.setText(tv_idContenedor.getText().subSequence(0, 11));
                    MsgDialog msgDialog = new MsgDialog(context, "error", "Formato no valido\n max. 11 caracteres", false);
                }
                return false;
            }
        });

        // All four tap targets call changeClass with the same position, so tapping anywhere on the
        // row selects it.
        ll_contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeClass(position);
            }
        });

        tv_idContenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeClass(position);
            }
        });

        tv_hora_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeClass(position);
            }
        });
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeClass(position);
            }
        });

        // The new photo starts with code "0", status "0" and empty origin and path, and is linked
        // to the acta's AdeCod and this row's AleCod. The fragment's list is cleared before the
        // camera starts, but only if it is the current fragment.
        ib_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ActaContenedoresVaciosActivity) {
                    ActaContenedoresVaciosActivity actaActivity = (ActaContenedoresVaciosActivity) context;
                    FotoContVacioBean item = new FotoContVacioBean();

                    item.setOriCod("");
                    item.setAleFotCod("0");
                    item.setAdeCod("" + ActaContenedoresVaciosActivity.olBean.getAdeCod());
                    item.setAleCod("" + contenedor.get(position).getAleCod());
                    item.setFotRut("");
                    item.setFotEst("0");

                    ActaContenedoresVaciosActivity actaContenedoresVaciosActivity = (ActaContenedoresVaciosActivity) context;
                    if (actaContenedoresVaciosActivity.getCurrentFragment() instanceof ActaContenedoresContVaciosFragment) {
                        ((ActaContenedoresContVaciosFragment) actaContenedoresVaciosActivity.getCurrentFragment()).ListClear();
                    }
                    actaActivity.takePicture(item);
                }
            }
        });

        // Acta state 3 blocks deletion with a short toast. Otherwise the confirm button builds a
        // new bean from this row's fields and passes it to the current fragment's Delete.
        ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActaContenedoresVaciosActivity.olBean.getLteEst() == 3) {
                    Toast.makeText(context, "No se puede eliminar", Toast.LENGTH_SHORT).show();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(context, "Desea eliminar contenedor", "delete");

                    dialog.btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (context instanceof ActaContenedoresVaciosActivity) {
                                ActaContenedoresVaciosActivity actaActivity = (ActaContenedoresVaciosActivity) context;
                                if (actaActivity.getCurrentFragment() instanceof ActaContenedoresContVaciosFragment) {
                                    ActaContenedoresContVaciosFragment fragment = (ActaContenedoresContVaciosFragment) actaActivity.getCurrentFragment();
                                    ContenedorContVacioBean cont = new ContenedorContVacioBean();

                                    // Each field is copied with "" + concatenation, so a null
                                    // field reaches Delete as the text "null".
                                    cont.setAleFeiIni("" + contenedor.get(position).AleFeiIni);
                                    cont.setAleFeiFin("" + contenedor.get(position).AleFeiFin);
                                    cont.setAleNum("" + contenedor.get(position).AleNum);
                                    cont.setTarjaTara("" + contenedor.get(position).tarjaTara);
                                    cont.setTarjaPayload("" + contenedor.get(position).tarjaPayload);
                                    cont.setAleAni("" + contenedor.get(position).AleAni);
                                    cont.setAlePstSgs("" + contenedor.get(position).AlePstSgs);
                                    cont.setAlePla("" + contenedor.get(position).AlePla);
                                    cont.setAleObs("" + contenedor.get(position).AleObs);
                                    cont.setAdeCod("" + contenedor.get(position).AdeCod);
                                    cont.setAleVacEst("" + contenedor.get(position).AleVacEst);
                                    fragment.Delete(cont);
                                }
                            }
                            // The dialog is dismissed even when the current fragment is another
                            // type and nothing was deleted.
                            dialog.dialog.dismiss();
                        }
                    });
                }
            }
        });


        notifyDataSetChanged();
        // The tag holds the container number string.
        view.setTag(contenedor.get(position).getAleNum());
        return view;
    }


}
