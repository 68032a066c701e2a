/*
 * Holds fifteen String properties as a serializable JavaBean, each read and written only through
 * its own getter and setter pair, with no logic between them. Nothing here parses, checks or
 * relates the values. Fields such as FehIni, FehCitTot or FehCitDias keep whatever text the caller
 * stores, including null or empty.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every property null
 * until its setter is called. Implementing Serializable lets the object go through Java
 * serialization, and since every field is a String, every field can be written.
 */
public class CierreActaProBean implements Serializable{
    
    /**
     * The fields start with a capital letter while the setter parameters start lower case. That
     * difference in case is why the plain assignment in each setter reaches the field without
     * needing this.
     */
    private String AcmTipCod;
    private String AcmPrcOri;
    private String AcmLugIns;
    private String AcmPrdObs;
    private String FehIni;
    private String FehFin;
    private String AcmLgt;
    private String AcmRefCia;
    private String AcmEnvCol;
    private String AcmPlaMue;
    private String AcmPreMue;
    private String FehCitIni;
    private String FehCitFin;
    private String FehCitTot;
    private String FehCitDias;

    public String getAcmTipCod() {
        return AcmTipCod;
    }

    public void setAcmTipCod(String acmTipCod) {
        AcmTipCod = acmTipCod;
    }

    public String getAcmPrcOri() {
        return AcmPrcOri;
    }

    public void setAcmPrcOri(String acmPrcOri) {
        AcmPrcOri = acmPrcOri;
    }

    public String getAcmLugIns() {
        return AcmLugIns;
    }

    public void setAcmLugIns(String acmLugIns) {
        AcmLugIns = acmLugIns;
    }

    public String getAcmPrdObs() {
        return AcmPrdObs;
    }

    public void setAcmPrdObs(String acmPrdObs) {
        AcmPrdObs = acmPrdObs;
    }

    public String getFehIni() {
        return FehIni;
    }

    public void setFehIni(String fehIni) {
        FehIni = fehIni;
    }

    public String getFehFin() {
        return FehFin;
    }

    public void setFehFin(String fehFin) {
        FehFin = fehFin;
    }

    public String getAcmLgt() {
        return AcmLgt;
    }

    public void setAcmLgt(String acmLgt) {
        AcmLgt = acmLgt;
    }

    public String getAcmRefCia() {
        return AcmRefCia;
    }

    public void setAcmRefCia(String acmRefCia) {
        AcmRefCia = acmRefCia;
    }

    public String getAcmEnvCol() {
        return AcmEnvCol;
    }

    public void setAcmEnvCol(String acmEnvCol) {
        AcmEnvCol = acmEnvCol;
    }

    public String getAcmPlaMue() {
        return AcmPlaMue;
    }

    public void setAcmPlaMue(String acmPlaMue) {
        AcmPlaMue = acmPlaMue;
    }

    public String getAcmPreMue() {
        return AcmPreMue;
    }

    public void setAcmPreMue(String acmPreMue) {
        AcmPreMue = acmPreMue;
    }

    public String getFehCitIni() {
        return FehCitIni;
    }

    public void setFehCitIni(String fehCitIni) {
        FehCitIni = fehCitIni;
    }

    public String getFehCitFin() {
        return FehCitFin;
    }

    public void setFehCitFin(String fehCitFin) {
        FehCitFin = fehCitFin;
    }

    public String getFehCitTot() {
        return FehCitTot;
    }

    public void setFehCitTot(String fehCitTot) {
        FehCitTot = fehCitTot;
    }

    public String getFehCitDias() {
        return FehCitDias;
    }

    public void setFehCitDias(String fehCitDias) {
        FehCitDias = fehCitDias;
    }
}
