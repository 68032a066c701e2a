/*
 * Bundles two text views and three image buttons, each stored and returned by reference; no
 * listener or view behaviour is defined here.
 */
package pe.elmelix.mineral.beans;

import android.widget.ImageButton;
import android.widget.TextView;

public class CardViewSubitem {

    /**
     * Package-access fields that stay null until a setter or same-package code assigns them.
     */
    TextView tv_precinto;
    TextView tv_estOl;
    ImageButton ib_edit;
    ImageButton ib_delete;
    ImageButton ib_camera;

    public TextView getTv_precinto() {
        return tv_precinto;
    }

    public void setTv_precinto(TextView tv_precinto) {
        this.tv_precinto = tv_precinto;
    }

    public TextView getTv_estOl() {
        return tv_estOl;
    }

    public void setTv_estOl(TextView tv_estOl) {
        this.tv_estOl = tv_estOl;
    }

    public ImageButton getIb_edit() {
        return ib_edit;
    }

    public void setIb_edit(ImageButton ib_edit) {
        this.ib_edit = ib_edit;
    }

    public ImageButton getIb_delete() {
        return ib_delete;
    }

    public void setIb_delete(ImageButton ib_delete) {
        this.ib_delete = ib_delete;
    }

    public ImageButton getIb_camera() {
        return ib_camera;
    }

    public void setIb_camera(ImageButton ib_camera) {
        this.ib_camera = ib_camera;
    }
}
