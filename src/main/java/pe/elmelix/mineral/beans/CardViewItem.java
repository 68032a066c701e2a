/*
 * Groups Android widgets: three text views, two image buttons, two linear layouts and a list of
 * CardViewSubitem holders. Nothing here creates, inflates or attaches views; each setter only
 * stores the reference it is given, and each getter returns it unchanged.
 */
package pe.elmelix.mineral.beans;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CardViewItem {

    /**
     * These fields have package access, so code in the same package can assign them directly
     * without the setters.
     */
    TextView title;
    TextView placa;
    TextView zona;
    ImageButton addButton;

    public TextView getPlaca() {
        return placa;
    }

    public void setPlaca(TextView placa) {
        this.placa = placa;
    }

    public TextView getZona() {
        return zona;
    }

    public void setZona(TextView zona) {
        this.zona = zona;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public ImageButton getAddButton() {
        return addButton;
    }

    public void setAddButton(ImageButton addButton) {
        this.addButton = addButton;
    }

    LinearLayout container;
    List<CardViewSubitem> items;

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of the same list. It is null until setItems runs.
     */
    public List<CardViewSubitem> getItems() {
        return items;
    }

    public void setItems(List<CardViewSubitem> items) {
        this.items = items;
    }

    LinearLayout containerBB;


    public LinearLayout getContainerBB() {
        return containerBB;
    }

    public void setContainerBB(LinearLayout containerBB) {
        this.containerBB = containerBB;
    }

    public ImageButton getAddButtonBB() {
        return addButtonBB;
    }

    public void setAddButtonBB(ImageButton addButtonBB) {
        this.addButtonBB = addButtonBB;
    }

    ImageButton addButtonBB;
}
