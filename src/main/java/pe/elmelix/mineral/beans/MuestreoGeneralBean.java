package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Describe los datos para realizar un muestreo general de una OL específica.
 */
public class MuestreoGeneralBean implements Serializable{

    // muestra la temperatura de la muestra.
    private String TmtCod;

    // muestra la temperatura ambiente.
    private String TmpAmb;

    // muestra la fecha de citación del muestreo.
    private String FehCitIni;

    // muestra la fecha final de citación.
    private String FehCitFin;

    // muestra la fecha total de citación.
    private String FehCitTot;

    // Muestra los días de citación.
    private String FehCitDias;

    // muestra la observación del producto.
    private String AcmPrdObs;

    // muestra la fecha de inicio del muestreo.
    private String FehIni;

    // muestra la fecha final del muestreo.
    private String FehFin;

    // indica si hay observaciones en el producto
    private String AcmLgt;

    //Número de embarque.
    private String DotEmiCod;

    // Número de OL.
    private String OcmNum;

    // Número de acta del muestreo.
    private String AcmNum;

    //cantidad de ordenes
    private String AcmOrd;

    // Referencia de la compañía.
    private String AcmRefCia;

    // Referencia del muestreo.
    private String AcmRef;

    // Tipo de código de muestreo.
    private String AcmTipCod;

    // Lista de parte de los inspectores.
    private List<SubInspectoresBean> lstAcmInsPrd;

    private String AcmPDF;

    /**
     * Estado del muestreo.
     */
    private int AcmPrdEst;

    /**
     * The class declares no constructor. Every String and the list start null, and AcmPrdEst
     * starts at 0 until set.
     */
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

    /**
     * Stored on its own; nothing in this class derives it from FehCitIni and FehCitFin, so callers
     * must keep the three consistent.
     */
    public String getFehCitTot() {
        return FehCitTot;
    }

    public void setFehCitTot(String FehCitTot) {
        this.FehCitTot = FehCitTot;
    }

    /**
     * Also independent of the start and end dates. No day count is calculated here, only the text
     * the caller stores.
     */
    public String getFehCitDias() {
        return FehCitDias;
    }

    public void setFehCitDias(String FehCitDias) {
        this.FehCitDias = FehCitDias;
    }

    public String getAcmPrdObs() {
        return AcmPrdObs;
    }

    public void setAcmPrdObs(String AcmPrdObs) {
        this.AcmPrdObs = AcmPrdObs;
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

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(String OcmNum) {
        this.OcmNum = OcmNum;
    }

    public String getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(String AcmNum) {
        this.AcmNum = AcmNum;
    }

    public String getAcmOrd() {
        return AcmOrd;
    }

    public void setAcmOrd(String AcmOrd) {
        this.AcmOrd = AcmOrd;
    }

    public String getAcmRefCia() {
        return AcmRefCia;
    }

    public void setAcmRefCia(String AcmRefCia) {
        this.AcmRefCia = AcmRefCia;
    }

    public String getAcmRef() {
        return AcmRef;
    }

    public void setAcmRef(String AcmRef) {
        this.AcmRef = AcmRef;
    }

    public String getAcmTipCod() {
        return AcmTipCod;
    }

    public void setAcmTipCod(String AcmTipCod) {
        this.AcmTipCod = AcmTipCod;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * bean. Returns null until setLstAcmInsPrd is called.
     */
    public List<SubInspectoresBean> getLstAcmInsPrd() {
        return lstAcmInsPrd;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here. Serializing
     * this bean also serializes the list and its elements.
     */
    public void setLstAcmInsPrd(List<SubInspectoresBean> lstAcmInsPrd) {
        this.lstAcmInsPrd = lstAcmInsPrd;
    }

    public String getAcmPDF() {
        return AcmPDF;
    }

    public void setAcmPDF(String AcmPDF) {
        this.AcmPDF = AcmPDF;
    }

    /**
     * A primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    public int getAcmPrdEst() {
        return AcmPrdEst;
    }

    public void setAcmPrdEst(int AcmPrdEst) {
        this.AcmPrdEst = AcmPrdEst;
    }


}
