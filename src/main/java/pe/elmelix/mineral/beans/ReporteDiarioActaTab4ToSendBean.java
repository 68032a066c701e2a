/*
 * Collects the values sent for one tab through setters after the implicit no-argument constructor.
 * The five shared fields have setters only. AcmPrdObs and the four FehCit strings can be read and
 * written, and the SubInspectoresBean list can only be set.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Pestaña Cierre del acta de muestreo (acmprd/add/4).
 */
public class ReporteDiarioActaTab4ToSendBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    private int OcmNum;
    private int AcmNum;
    private String AcmTipCod;
    private String AcmPrdObs;
    private String FehCitIni;
    private String FehCitFin;
    /**
     * FehCitTot and FehCitDias are stored strings, not computed from FehCitIni and FehCitFin;
     * nothing here recalculates them when either bound changes.
     */
    private String FehCitTot;
    private String FehCitDias;
    /**
     * Held by reference, not copied, and null until setLstAcmInsPrd is called.
     */
    private List<SubInspectoresBean> LstAcmInsPrd;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    public void setAcmNum(int AcmNum) {
        this.AcmNum = AcmNum;
    }

    public void setAcmTipCod(String AcmTipCod) {
        this.AcmTipCod = AcmTipCod;
    }

    public String getAcmPrdObs() {
        return AcmPrdObs;
    }

    public void setAcmPrdObs(String AcmPrdObs) {
        this.AcmPrdObs = AcmPrdObs;
    }

    public String getFehCitIni() {
        return FehCitIni;
    }

    public void setFehCitIni(String FehCitIni) {
        this.FehCitIni = FehCitIni;
    }

    public String getFehCitFin() {
        return FehCitFin;
    }

    public void setFehCitFin(String FehCitFin) {
        this.FehCitFin = FehCitFin;
    }

    public String getFehCitTot() {
        return FehCitTot;
    }

    public void setFehCitTot(String FehCitTot) {
        this.FehCitTot = FehCitTot;
    }

    public String getFehCitDias() {
        return FehCitDias;
    }

    public void setFehCitDias(String FehCitDias) {
        this.FehCitDias = FehCitDias;
    }

    public void setLstAcmInsPrd(List<SubInspectoresBean> LstAcmInsPrd) {
        this.LstAcmInsPrd = LstAcmInsPrd;
    }
}
