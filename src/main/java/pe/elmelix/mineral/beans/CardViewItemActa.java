/*
 * Groups four text views, one image button, one linear layout and a list of CardViewSubitemActa
 * holders. Each is stored and returned by reference, and the class has no view logic of its own.
 */
package pe.elmelix.mineral.beans;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CardViewItemActa {

    TextView caja;
    TextView precinto1;
    TextView precinto2;
    TextView unidades;
    ImageButton showButton;

    public TextView getCaja() {
        return caja;
    }

    public void setCaja(TextView caja) {
        this.caja = caja;
    }

    public TextView getPrecinto1() {
        return precinto1;
    }

    public void setPrecinto1(TextView precinto1) {
        this.precinto1 = precinto1;
    }

    public TextView getPrecinto2() {
        return precinto2;
    }

    public void setPrecinto2(TextView precinto2) {
        this.precinto2 = precinto2;
    }

    public TextView getUnidades() {
        return unidades;
    }

    public void setUnidades(TextView unidades) {
        this.unidades = unidades;
    }

    public ImageButton getShowButton() {
        return showButton;
    }

    public void setShowButton(ImageButton showButton) {
        this.showButton = showButton;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Returns the stored list, not a copy, so callers share it and can modify it.
     */
    public List<CardViewSubitemActa> getItems() {
        return items;
    }

    public void setItems(List<CardViewSubitemActa> items) {
        this.items = items;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Like the
     * fields above, they have package access and start null.
     */
    LinearLayout container;
    List<CardViewSubitemActa> items;
}
