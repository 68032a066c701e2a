/*
 * Holds one report header as mutable fields, each with a getter and setter. The two-argument
 * constructor sets only DotEmiCod and OcmNum, and the no-argument one sets nothing, so the other
 * fields are filled one by one afterwards. IdsRumas, cntRum and cntSac are stored independently,
 * and none is derived from another here.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Reporte diario de rumas de una OL (repdia).
 */
public class ReporteDiarioBean implements Serializable {

    private String DotEmiCod;
    /**
     * OcmNum and RepDiaCod are ints here, while ReportDiarioRumaToSendBean carries them as
     * strings, so values copied across need converting.
     */
    private int OcmNum;
    private String OriCod;
    private int RepDiaCod;
    /**
     * RepDiaEst and RepDiaEstNombre are set separately; changing the int state does not update the
     * name.
     */
    private int RepDiaEst;
    private String RepDiaEstNombre;
    private String RepDiaObs;
    private String RepDiaPDF;
    private String FehTrnIni;
    private String FehTrnFin;
    private String TmpAmb;
    private String TmtCod;
    /**
     * IdsRumas is a single string, not a list. Any joining of several values into it is left to
     * the code that sets it.
     */
    private String IdsRumas;
    /**
     * cntRum and cntSac are not recalculated from IdsRumas or anything else. They hold whatever
     * was last set, 0 by default.
     */
    private int cntRum;
    private int cntSac;

    public ReporteDiarioBean() {
    }

    /**
     * Fills only DotEmiCod and OcmNum; RepDiaCod and RepDiaEst stay 0 and every string stays null
     * until set.
     */
    public ReporteDiarioBean(String DotEmiCod, int OcmNum) {
        this.DotEmiCod = DotEmiCod;
        this.OcmNum = OcmNum;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public int getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public int getRepDiaCod() {
        return RepDiaCod;
    }

    public void setRepDiaCod(int RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public int getRepDiaEst() {
        return RepDiaEst;
    }

    public void setRepDiaEst(int RepDiaEst) {
        this.RepDiaEst = RepDiaEst;
    }

    public String getRepDiaEstNombre() {
        return RepDiaEstNombre;
    }

    public void setRepDiaEstNombre(String RepDiaEstNombre) {
        this.RepDiaEstNombre = RepDiaEstNombre;
    }

    public String getRepDiaObs() {
        return RepDiaObs;
    }

    public void setRepDiaObs(String RepDiaObs) {
        this.RepDiaObs = RepDiaObs;
    }

    public String getRepDiaPDF() {
        return RepDiaPDF;
    }

    public void setRepDiaPDF(String RepDiaPDF) {
        this.RepDiaPDF = RepDiaPDF;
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

    public String getTmpAmb() {
        return TmpAmb;
    }

    public void setTmpAmb(String TmpAmb) {
        this.TmpAmb = TmpAmb;
    }

    public String getTmtCod() {
        return TmtCod;
    }

    public void setTmtCod(String TmtCod) {
        this.TmtCod = TmtCod;
    }

    public String getIdsRumas() {
        return IdsRumas;
    }

    public void setIdsRumas(String IdsRumas) {
        this.IdsRumas = IdsRumas;
    }

    public int getCntRum() {
        return cntRum;
    }

    public void setCntRum(int cntRum) {
        this.cntRum = cntRum;
    }

    public int getCntSac() {
        return cntSac;
    }

    public void setCntSac(int cntSac) {
        this.cntSac = cntSac;
    }
}
