/*
 * Holds one inspector row under an accumulated record: origin, inspector and accumulated codes,
 * user, inspector name and a selection flag. Every field is a String, including the codes and the
 * checkbox flag, so callers compare text rather than numbers or booleans. It has an empty
 * constructor and a full one, plus plain getters and setters.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class SubInspectoresBean implements Serializable {
    
    //Declaración de objetos
    private String OriCod;  //Origen
    private String AcmInsCod;  //Acumulado Inspector
    private String AcmNum;  //Acumulado
    private String UsuIns;  //Usuario
    private String InsNom;  //Inspectores
    /**
     * The checkbox state is stored as text; this class sets no default for it and gives its values
     * no meaning.
     */
    private String InsSel;  //Checkbox
    
    public SubInspectoresBean() {
    }

    public SubInspectoresBean(String OriCod, String AcmInsCod, String AcmNum, String UsuIns, String InsNom, String InsSel) {
        this.OriCod = OriCod;
        this.AcmInsCod = AcmInsCod;
        this.AcmNum = AcmNum;
        this.UsuIns = UsuIns;
        this.InsNom = InsNom;
        this.InsSel = InsSel;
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
}
