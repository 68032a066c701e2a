package pe.elmelix.mineral.beans;

/**
 * Determina los inspectores que se encontraron durante la inspección de una OL.
 */
public class InspBean {

    // Indica qué tipo de inspector es.
    private String UsuFir;
    // Indica el código del operador origen.
    private String OriCod;
    // Indica el codigo de inspector.
    private String AcmInsCod;
    // Indica el número del acta del muestreo.
    private String AcmNum;
    // Indica el usuario que realizó la inspección.
    private String UsuIns;
    // Indica el nombre del inspector.
    private String InsNom;
    // Indica el identificador del selector.
    private String InsSel;
    // Indica el check.
    private String Check;

    /**
     * Neither constructor sets UsuFir, so this setter is the only way to fill it.
     */
    public String getUsuFir() {
        return UsuFir;
    }

    public void setUsuFir(String UsuFir) {
        this.UsuFir = UsuFir;
    }

    public InspBean() {
    }

    /**
     * Takes seven of the eight fields and leaves UsuFir null. Unlike the beans that implement
     * Serializable, this class does not.
     */
    public InspBean(String OriCod, String AcmInsCod, String AcmNum, String UsuIns, String InsNom, String InsSel, String Check) {
        this.OriCod = OriCod;
        this.AcmInsCod = AcmInsCod;
        this.AcmNum = AcmNum;
        this.UsuIns = UsuIns;
        this.InsNom = InsNom;
        this.InsSel = InsSel;
        this.Check = Check;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getAcmInsCod() {
        return AcmInsCod;
    }

    public void setAcmInsCod(String AcmInsCod) {
        this.AcmInsCod = AcmInsCod;
    }

    public String getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(String AcmNum) {
        this.AcmNum = AcmNum;
    }

    public String getUsuIns() {
        return UsuIns;
    }

    public void setUsuIns(String UsuIns) {
        this.UsuIns = UsuIns;
    }

    public String getInsNom() {
        return InsNom;
    }

    public void setInsNom(String InsNom) {
        this.InsNom = InsNom;
    }

    public String getInsSel() {
        return InsSel;
    }

    public void setInsSel(String InsSel) {
        this.InsSel = InsSel;
    }

    /**
     * Check is plain text, not a boolean; whatever the caller stores is returned unchanged.
     */
    public String getCheck() {
        return Check;
    }

    public void setCheck(String Check) {
        this.Check = Check;
    }
}
