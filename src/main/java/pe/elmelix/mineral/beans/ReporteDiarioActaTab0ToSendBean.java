/*
 * Collects the values sent for one tab as plain fields, filled through setters after the implicit
 * no-argument constructor. OriCod, DotEmiCod, OcmNum, AcmNum and AcmTipCod, shared with the other
 * tab beans, have setters only, so this class never reads them back. The remaining string fields
 * can be read and written. Unset ints stay 0, unset strings stay null, and nothing checks that the
 * shared fields were filled before use.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Pestaña General del acta de muestreo (acmprd/add/0).
 */
public class ReporteDiarioActaTab0ToSendBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    /**
     * OcmNum and AcmNum are ints here, whereas ReportDiarioRumaToSendBean carries OcmNum as a
     * string, so the same value must be converted between the two.
     */
    private int OcmNum;
    private int AcmNum;
    private String AcmTipCod;
    /**
     * FehIni and FehFin are free strings; no format and no ordering between them is enforced.
     */
    private String FehIni;
    private String FehFin;
    private String AcmLgt;
    private String AcmRefCia;
    private String TmtCod;
    private String TmpAmb;
    private String AcmPrcOri;
    private String AcmLugIns;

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

    public String getFehIni() {
        return FehIni;
    }

    public void setFehIni(String FehIni) {
        this.FehIni = FehIni;
    }

    public String getFehFin() {
        return FehFin;
    }

    public void setFehFin(String FehFin) {
        this.FehFin = FehFin;
    }

    public String getAcmLgt() {
        return AcmLgt;
    }

    public void setAcmLgt(String AcmLgt) {
        this.AcmLgt = AcmLgt;
    }

    public String getAcmRefCia() {
        return AcmRefCia;
    }

    public void setAcmRefCia(String AcmRefCia) {
        this.AcmRefCia = AcmRefCia;
    }

    public String getTmtCod() {
        return TmtCod;
    }

    public void setTmtCod(String TmtCod) {
        this.TmtCod = TmtCod;
    }

    public String getTmpAmb() {
        return TmpAmb;
    }

    public void setTmpAmb(String TmpAmb) {
        this.TmpAmb = TmpAmb;
    }

    public String getAcmPrcOri() {
        return AcmPrcOri;
    }

    public void setAcmPrcOri(String AcmPrcOri) {
        this.AcmPrcOri = AcmPrcOri;
    }

    public String getAcmLugIns() {
        return AcmLugIns;
    }

    public void setAcmLugIns(String AcmLugIns) {
        this.AcmLugIns = AcmLugIns;
    }
}
