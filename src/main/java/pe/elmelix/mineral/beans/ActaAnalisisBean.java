/*
 * Holds one analysis service of a sampling acta as plain fields. OriCod, AcmNum and AcmSrvCod have
 * setters but no getters. The service code, description, selection, type code and package code can
 * be both set and read.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Servicio de análisis de un acta de muestreo (respuesta de acmprd/srv), con el paquete que le
 * asigna acmprd/pqt.
 */
public class ActaAnalisisBean implements Serializable {

    private String OriCod;
    private int AcmNum;
    private int AcmSrvCod;
    private String SrvCod;
    private String SrvDes;
    /**
     * This is an int, not a boolean, so any selection test has to compare numbers.
     */
    private int SrvSel;
    private String SrvTipCod;
    /**
     * Null until a package has been assigned to the service.
     */
    private String PrdPqtCod;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public void setAcmNum(int AcmNum) {
        this.AcmNum = AcmNum;
    }

    public void setAcmSrvCod(int AcmSrvCod) {
        this.AcmSrvCod = AcmSrvCod;
    }

    public String getSrvCod() {
        return SrvCod;
    }

    public void setSrvCod(String SrvCod) {
        this.SrvCod = SrvCod;
    }

    public String getSrvDes() {
        return SrvDes;
    }

    public void setSrvDes(String SrvDes) {
        this.SrvDes = SrvDes;
    }

    public int getSrvSel() {
        return SrvSel;
    }

    public void setSrvSel(int SrvSel) {
        this.SrvSel = SrvSel;
    }

    public String getSrvTipCod() {
        return SrvTipCod;
    }

    public void setSrvTipCod(String SrvTipCod) {
        this.SrvTipCod = SrvTipCod;
    }

    public String getPrdPqtCod() {
        return PrdPqtCod;
    }

    public void setPrdPqtCod(String PrdPqtCod) {
        this.PrdPqtCod = PrdPqtCod;
    }
}
