/*
 * Holds one visual-inspection item whose id and nombre are fixed at construction, while subnombre,
 * comentario and check can be changed afterwards.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Punto de la lista de inspección visual: código, nombre, texto, comentario y si está marcado.
 */
public class ParametrosInspBean implements Serializable {

    private String id;
    private String nombre;
    private String subnombre;
    private String comentario;
    private boolean check;

    /**
     * Stores all five values as given, so null for subnombre or comentario is accepted and later
     * returned unchanged.
     */
    public ParametrosInspBean(String id, String nombre, String subnombre, String comentario, boolean check) {
        this.id = id;
        this.nombre = nombre;
        this.subnombre = subnombre;
        this.comentario = comentario;
        this.check = check;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getSubnombre() {
        return subnombre;
    }

    public void setSubnombre(String subnombre) {
        this.subnombre = subnombre;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Changing check does not touch comentario, so a comment left on an unmarked item stays in
     * place.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
