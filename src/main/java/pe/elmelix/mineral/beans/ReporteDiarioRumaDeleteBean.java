/*
 * Holds one ruma entry of a report, with every field set by the single fifteen-argument
 * constructor. Afterwards only activar has a setter, and RepRumCod has no getter at all. TmpPro is
 * a public field, so outside code can read or overwrite it directly, unlike the rest.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Ruma que se puede volver a agregar a un reporte diario; activar indica si está marcada.
 */
public class ReporteDiarioRumaDeleteBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    private int RepRumCod;
    private int RepDiaCod;
    private int RumCod;
    private String FehTrnIni;
    private String FehTrnFin;
    private String SacPtrCod;
    private int SacRumEst;
    private int SalAnt;
    private int SacPro;
    public double TmpPro;
    private String RumDes;
    /**
     * activar is the only private field with a setter. Apart from the public TmpPro, it is
     * therefore the one value that can change after construction.
     */
    private boolean activar;
    private int OcmNum;

    /**
     * Parameters follow the field declaration order one to one, with activar second to last and
     * OcmNum last, and every value is stored without checks.
     */
    public ReporteDiarioRumaDeleteBean(String OriCod, String DotEmiCod, int RepRumCod, int RepDiaCod, int RumCod, String FehTrnIni, String FehTrnFin, String SacPtrCod, int SacRumEst, int SalAnt, int SacPro, double TmpPro, String RumDes, boolean activar, int OcmNum) {
        this.OriCod = OriCod;
        this.DotEmiCod = DotEmiCod;
        this.RepRumCod = RepRumCod;
        this.RepDiaCod = RepDiaCod;
        this.RumCod = RumCod;
        this.FehTrnIni = FehTrnIni;
        this.FehTrnFin = FehTrnFin;
        this.SacPtrCod = SacPtrCod;
        this.SacRumEst = SacRumEst;
        this.SalAnt = SalAnt;
        this.SacPro = SacPro;
        this.TmpPro = TmpPro;
        this.RumDes = RumDes;
        this.activar = activar;
        this.OcmNum = OcmNum;
    }

    public String getOriCod() {
        return OriCod;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public int getRepDiaCod() {
        return RepDiaCod;
    }

    public int getRumCod() {
        return RumCod;
    }

    public String getFehTrnIni() {
        return FehTrnIni;
    }

    public String getFehTrnFin() {
        return FehTrnFin;
    }

    public String getSacPtrCod() {
        return SacPtrCod;
    }

    public int getSacRumEst() {
        return SacRumEst;
    }

    public int getSalAnt() {
        return SalAnt;
    }

    public int getSacPro() {
        return SacPro;
    }

    public double getTmpPro() {
        return TmpPro;
    }

    public String getRumDes() {
        return RumDes;
    }

    public boolean isActivar() {
        return activar;
    }

    public void setActivar(boolean activar) {
        this.activar = activar;
    }

    public int getOcmNum() {
        return OcmNum;
    }
}
