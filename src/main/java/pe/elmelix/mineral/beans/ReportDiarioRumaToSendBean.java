/*
 * Gathers eight string values through setters only, with no getters and no explicit constructor.
 * Callers build it with the implicit no-argument constructor and set each field. Its private
 * values can then be read only reflectively, for example by a serializer. Any field not set stays
 * null.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Ruma de un reporte diario que se envía a repdia/rum/add.
 */
public class ReportDiarioRumaToSendBean implements Serializable {

    private String DotEmiCod;
    private String OcmNum;
    private String RepDiaCod;
    private String RumCod;
    private String FehTrnIni;
    private String FehTrnFin;
    private String SacPtrCod;
    private String SacRumEst;

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public void setOcmNum(String OcmNum) {
        this.OcmNum = OcmNum;
    }

    public void setRepDiaCod(String RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public void setRumCod(String RumCod) {
        this.RumCod = RumCod;
    }

    public void setFehTrnIni(String FehTrnIni) {
        this.FehTrnIni = FehTrnIni;
    }

    public void setFehTrnFin(String FehTrnFin) {
        this.FehTrnFin = FehTrnFin;
    }

    public void setSacPtrCod(String SacPtrCod) {
        this.SacPtrCod = SacPtrCod;
    }

    public void setSacRumEst(String SacRumEst) {
        this.SacRumEst = SacRumEst;
    }
}
