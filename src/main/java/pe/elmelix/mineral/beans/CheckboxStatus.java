package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Opción de una lista de casillas: id y nombre del maestro y si está marcada.
 */
public class CheckboxStatus implements Serializable {

    private String id;
    private String nombre;
    private boolean status;

    public CheckboxStatus(String id, String nombre, boolean status) {
        this.id = id;
        this.nombre = nombre;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
