/*
 * Holds one ruma entry of a report as mutable fields, each with a getter and setter, plus the
 * public flag isReadd. The eleven-argument constructor fills every field except DotEmiCod,
 * FehTrnIni and FehTrnFin, which must be set separately or stay null. The no-argument constructor
 * leaves every field at its default.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Ruma asignada a un reporte diario.
 */
public class ReporteDiarioRumaBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    /**
     * RepRumCod, RepDiaCod and RumCod are separate int codes with no relation enforced between
     * them; all default to 0.
     */
    private int RepRumCod;
    private int RepDiaCod;
    private int RumCod;
    private String FehTrnIni;
    private String FehTrnFin;
    /**
     * SacPtrCod is a string while SacRumEst is an int. ReportDiarioRumaToSendBean holds SacRumEst
     * as a string, so copying between them needs a conversion.
     */
    private String SacPtrCod;
    private int SacRumEst;
    private int SalAnt;
    private int SacPro;
    /**
     * TmpPro is the only floating-point field and defaults to 0.0.
     */
    private double TmpPro;
    private String RumDes;
    private int OcmNum;

    // Marca las rumas que se vuelven a agregar al reporte desde AddRumasActivity.
    public boolean isReadd;

    public ReporteDiarioRumaBean() {
    }

    /**
     * Parameters follow the field order with DotEmiCod, FehTrnIni and FehTrnFin skipped. Several
     * neighbouring parameters are ints, so swapped arguments still compile and are stored without
     * complaint.
     */
    public ReporteDiarioRumaBean(String OriCod, int RepRumCod, int RepDiaCod, int RumCod, String SacPtrCod, int SacRumEst, int SalAnt, int SacPro, double TmpPro, String RumDes, int OcmNum) {
        this.OriCod = OriCod;
        this.RepRumCod = RepRumCod;
        this.RepDiaCod = RepDiaCod;
        this.RumCod = RumCod;
        this.SacPtrCod = SacPtrCod;
        this.SacRumEst = SacRumEst;
        this.SalAnt = SalAnt;
        this.SacPro = SacPro;
        this.TmpPro = TmpPro;
        this.RumDes = RumDes;
        this.OcmNum = OcmNum;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public int getRepRumCod() {
        return RepRumCod;
    }

    public void setRepRumCod(int RepRumCod) {
        this.RepRumCod = RepRumCod;
    }

    public int getRepDiaCod() {
        return RepDiaCod;
    }

    public void setRepDiaCod(int RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public int getRumCod() {
        return RumCod;
    }

    public void setRumCod(int RumCod) {
        this.RumCod = RumCod;
    }

    public String getFehTrnIni() {
        return FehTrnIni;
    }

    public void setFehTrnIni(String FehTrnIni) {
        this.FehTrnIni = FehTrnIni;
    }

    public String getFehTrnFin() {
        return FehTrnFin;
    }

    public void setFehTrnFin(String FehTrnFin) {
        this.FehTrnFin = FehTrnFin;
    }

    public String getSacPtrCod() {
        return SacPtrCod;
    }

    public void setSacPtrCod(String SacPtrCod) {
        this.SacPtrCod = SacPtrCod;
    }

    public int getSacRumEst() {
        return SacRumEst;
    }

    public void setSacRumEst(int SacRumEst) {
        this.SacRumEst = SacRumEst;
    }

    public int getSalAnt() {
        return SalAnt;
    }

    public void setSalAnt(int SalAnt) {
        this.SalAnt = SalAnt;
    }

    public int getSacPro() {
        return SacPro;
    }

    public void setSacPro(int SacPro) {
        this.SacPro = SacPro;
    }

    public double getTmpPro() {
        return TmpPro;
    }

    public void setTmpPro(double TmpPro) {
        this.TmpPro = TmpPro;
    }

    public String getRumDes() {
        return RumDes;
    }

    public void setRumDes(String RumDes) {
        this.RumDes = RumDes;
    }

    public int getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }
}
