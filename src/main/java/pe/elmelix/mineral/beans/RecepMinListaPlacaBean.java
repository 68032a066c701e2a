/*
 * Holds three String fields and a boolean flag. The constructors fill different subsets, and the
 * setters change any of them later. No constructor sets activar, so it stays null until setActivar
 * is called.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinListaPlacaBean implements Serializable {

    private String activar;
    private String placa;
    private String eliminar;
    private boolean check;

    public RecepMinListaPlacaBean() {
    }

    /**
     * Sets only placa; eliminar and activar stay null and check stays false.
     */
    public RecepMinListaPlacaBean(String placa) {
        this.placa = placa;
    }

    /**
     * Sets placa, eliminar and check but leaves activar null.
     */
    public RecepMinListaPlacaBean(String placa, String eliminar, boolean check) {
        this.placa = placa;
        this.eliminar = eliminar;
        this.check = check;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getEliminar() {
        return eliminar;
    }

    public void setEliminar(String eliminar) {
        this.eliminar = eliminar;

    }

    public String getActivar() {
        return activar;
    }

    public void setActivar(String activar) {
        this.activar = activar;

    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;

    }

}
