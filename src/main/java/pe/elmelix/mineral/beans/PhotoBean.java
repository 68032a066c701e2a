package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Foto de un acta: id y dirección (name) de la imagen.
 */
public class PhotoBean implements Serializable {

    private String id;
    private String name;

    public PhotoBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
