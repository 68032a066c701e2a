/*
 * Serializable holder for one entry in a plate list: the plate string plus two string flags,
 * activar and eliminar, each null until a constructor or setter assigns it.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

//detalle de la lista de placas
public class ListaPlacaBean implements Serializable{

    private String activar;

    private String placa;

    private String eliminar;

    public ListaPlacaBean() {
    }

    /**
     * Only the plate is set, so eliminar and activar stay null.
     */
    public ListaPlacaBean(String placa) {
        this.placa = placa;
    }

    public ListaPlacaBean(String placa, String eliminar) {
        this.placa = placa;
        this.eliminar = eliminar;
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

    /**
     * No constructor takes activar, so this setter is the only way to fill it.
     */
    public String getActivar() {
        return activar;
    }

    public void setActivar(String activar) {
        this.activar = activar;
    }
    
    

    
}
