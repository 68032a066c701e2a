/*
 * Bundles five text views, each only stored and returned by reference, with no formatting or
 * update logic.
 */
package pe.elmelix.mineral.beans;

import android.widget.TextView;

public class CardViewSubitemActa {

    /**
     * These fields have package access and stay null until assigned through a setter or directly
     * from code in the same package.
     */
    TextView tv_unidad;
    TextView tv_distri;
    TextView tv_tipo;
    TextView tv_bolsa;
    TextView tv_precinto;

    public TextView getTv_unidad() {
        return tv_unidad;
    }

    public void setTv_unidad(TextView tv_unidad) {
        this.tv_unidad = tv_unidad;
    }

    public TextView getTv_distri() {
        return tv_distri;
    }

    public void setTv_distri(TextView tv_distri) {
        this.tv_distri = tv_distri;
    }

    public TextView getTv_tipo() {
        return tv_tipo;
    }

    public void setTv_tipo(TextView tv_tipo) {
        this.tv_tipo = tv_tipo;
    }

    public TextView getTv_bolsa() {
        return tv_bolsa;
    }

    public void setTv_bolsa(TextView tv_bolsa) {
        this.tv_bolsa = tv_bolsa;
    }

    public TextView getTv_precinto() {
        return tv_precinto;
    }

    public void setTv_precinto(TextView tv_precinto) {
        this.tv_precinto = tv_precinto;
    }
}
