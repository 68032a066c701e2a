/*
 * Declares the same twelve fields as PackageAnalisisBean but only setters for them, so values
 * written here come back out through Java serialization or reflection, not through getters.
 * Serializable is declared without a serialVersionUID, so the JVM derives one from the class
 * shape.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit public no-argument one leaves every field null or 0
 * until a setter runs.
 */
public class PaqueteBean implements Serializable {
    private String OriCod;
    private int AcmSrvCod;
    private int AcmNum;
    private String SrvCod;
    private String SrvDes;
    private String SrvTipCod;
    private int SrvSel;
    private String PrdPqtCod;
    private String PrdPqtDes;
    private String AcmTipCod;
    private String PqtTipCod;
    private String PlnMueMB;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }
    public void setAcmSrvCod(int acmSrvCod) {
        AcmSrvCod = acmSrvCod;
    }
    public void setAcmNum(int acmNum) {
        AcmNum = acmNum;
    }
    public void setSrvCod(String srvCod) {
        SrvCod = srvCod;
    }
    public void setSrvDes(String srvDes) {
        SrvDes = srvDes;
    }
    public void setSrvTipCod(String srvTipCod) {
        SrvTipCod = srvTipCod;
    }
    public void setSrvSel(int srvSel) {
        SrvSel = srvSel;
    }
    public void setPrdPqtCod(String prdPqtCod) {
        PrdPqtCod = prdPqtCod;
    }
    public void setPrdPqtDes(String prdPqtDes) {
        PrdPqtDes = prdPqtDes;
    }
    public void setAcmTipCod(String acmTipCod) {
        AcmTipCod = acmTipCod;
    }
    public void setPqtTipCod(String pqtTipCod) {
        PqtTipCod = pqtTipCod;
    }
    public void setPlnMueMB(String plnMueMB) {
        PlnMueMB = plnMueMB;
    }

}
