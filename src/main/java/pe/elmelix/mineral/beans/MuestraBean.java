package pe.elmelix.mineral.beans;

/** 
 * Maneja los datos referidos a tipos de muestra.
 *
 */
public class MuestraBean{

    // Identifica el código de muestra.
    private String MueCod;

    // Identifica el nombre de la muestra.
    private String MueDes;

    // Identifica el precio de la muestra.
    private String MuePre;

    // Identifica el tipo de muestra.
    private String MueTip;

    // Si se trabaja con muestra, se define si se requiere envio a laboratorio.
    private boolean MueLab;

    /**
     * This is the only constructor, so there is no no-argument form and every instance receives
     * all five values. MuePre is held as text, so any arithmetic on the price needs parsing by the
     * caller. MueLab is a primitive boolean and can never be null.
     */
    public MuestraBean(String MueCod, String MueDes, String MuePre, String MueTip, boolean MueLab) {
        this.MueCod = MueCod;
        this.MueDes = MueDes;
        this.MuePre = MuePre;
        this.MueTip = MueTip;
        this.MueLab = MueLab;
    }

    public String getMueCod() {
        return MueCod;
    }

    public void setMueCod(String MueCod) {
        this.MueCod = MueCod;
    }

    public String getMueDes() {
        return MueDes;
    }

    public void setMueDes(String MueDes) {
        this.MueDes = MueDes;
    }

    public String getMuePre() {
        return MuePre;
    }

    public void setMuePre(String MuePre) {
        this.MuePre = MuePre;
    }

    public String getMueTip() {
        return MueTip;
    }

    public void setMueTip(String MueTip) {
        this.MueTip = MueTip;
    }

    public boolean isMueLab() {
        return MueLab;
    }

    public void setMueLab(boolean MueLab) {
        this.MueLab = MueLab;
    }

    
    
}
