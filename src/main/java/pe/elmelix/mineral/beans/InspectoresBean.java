/*
 * Pairs an inspector's id and nombre with a check flag, and only the flag can change after
 * construction.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Inspector de un acta (ol/{LteCod}/inspectores) y si está asignado.
 */
public class InspectoresBean implements Serializable {

    /**
     * id is set only by the constructor and has no getter.
     */
    private String id;
    private String nombre;
    private boolean check;

    public InspectoresBean(String id, String nombre, boolean check) {
        this.id = id;
        this.nombre = nombre;
        this.check = check;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
