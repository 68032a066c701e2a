/*
 * Holds an id and nombre pair that is set once in the constructor and exposed only through
 * getters, so a changed entry needs a new instance.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Elemento de un maestro: código y nombre.
 */
public class ParametrosBean implements Serializable {

    private String id;
    private String nombre;

    public ParametrosBean(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
