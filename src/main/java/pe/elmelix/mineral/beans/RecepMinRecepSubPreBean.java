/*
 * Holds one seal record as eight strings, all set together by the single constructor without
 * checks. After construction only CmnCodPre, CmnPreEst and CmnPreObs can be read, and those three
 * plus EstDes can be replaced.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Precinto de un camión en la recepción.
 */
public class RecepMinRecepSubPreBean implements Serializable {

    private String CmnPreNum;
    private String CmnNum;
    private String CmnCodPre;
    private String CmnPreEst;
    private String EstDes;
    private String Opcion;
    private String ListaArchivo;
    private String CmnPreObs;

    public RecepMinRecepSubPreBean(String CmnPreNum, String CmnNum, String CmnCodPre, String CmnPreEst, String EstDes, String Opcion, String ListaArchivo, String CmnPreObs) {
        this.CmnPreNum = CmnPreNum;
        this.CmnNum = CmnNum;
        this.CmnCodPre = CmnCodPre;
        this.CmnPreEst = CmnPreEst;
        this.EstDes = EstDes;
        this.Opcion = Opcion;
        this.ListaArchivo = ListaArchivo;
        this.CmnPreObs = CmnPreObs;
    }

    public String getCmnCodPre() {
        return CmnCodPre;
    }

    public void setCmnCodPre(String CmnCodPre) {
        this.CmnCodPre = CmnCodPre;
    }

    public String getCmnPreEst() {
        return CmnPreEst;
    }

    public void setCmnPreEst(String CmnPreEst) {
        this.CmnPreEst = CmnPreEst;
    }

    /**
     * Setting CmnPreEst does not touch EstDes, because the two are stored independently. This
     * class also offers no getter for EstDes.
     */
    public void setEstDes(String EstDes) {
        this.EstDes = EstDes;
    }

    public String getCmnPreObs() {
        return CmnPreObs;
    }

    public void setCmnPreObs(String CmnPreObs) {
        this.CmnPreObs = CmnPreObs;
    }
}
