package pe.elmelix.mineral.beans;

/**
 * Muestra los datos referidos a menú.
 */
public class MenuBean{

    // Determina el codigo de opcion.
    private String OpcCod;

    // Nombre de la opcion.
    private String OpcNom;

    // Nombre de la imagen.
    private String OpcImg;

    // Muestra los objetos de la opcion.
    private String OpcObj;

    /**
     * The class declares no constructor, so only the implicit no-argument one exists and all four
     * fields start null. It does not implement Serializable.
     */
    public String getOpcCod() {
        return OpcCod;
    }

    public void setOpcCod(String OpcCod) {
        this.OpcCod = OpcCod;
    }

    public String getOpcNom() {
        return OpcNom;
    }

    public void setOpcNom(String OpcNom) {
        this.OpcNom = OpcNom;
    }

    public String getOpcImg() {
        return OpcImg;
    }

    public void setOpcImg(String OpcImg) {
        this.OpcImg = OpcImg;
    }

    public String getOpcObj() {
        return OpcObj;
    }

    public void setOpcObj(String OpcObj) {
        this.OpcObj = OpcObj;
    }

}
