/*
 * Holds one bag record as a set of strings. One of two constructors fills it, and they differ only
 * in whether ListaArchivo is taken. Afterwards only BsnCodPreCli, BsnEst and BsnObs can be read or
 * replaced through accessors. Every field is a String or null, so Java serialization needs nothing
 * extra for it.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Bolsón (big bag) de un camión en la recepción.
 */
public class RecepMinRecepSubBolBean implements Serializable {

    private String BsnNum;
    private String CmnNum;
    private String UniMueNum;
    private String BsnCodPreCli;
    private String BsnCodPreSgs;
    private String BsnEst;
    private String EstDes;
    private String BsnObs;
    private String Opcion;
    private String ListaArchivo;

    /**
     * Leaves ListaArchivo null. Every other field takes its argument as given with no checks, so
     * null or empty strings are stored unchanged.
     */
    public RecepMinRecepSubBolBean(String BsnNum, String CmnNum, String UniMueNum, String BsnCodPreCli, String BsnCodPreSgs, String BsnEst, String EstDes, String BsnObs, String Opcion) {
        this.BsnNum = BsnNum;
        this.CmnNum = CmnNum;
        this.UniMueNum = UniMueNum;
        this.BsnCodPreCli = BsnCodPreCli;
        this.BsnCodPreSgs = BsnCodPreSgs;
        this.BsnEst = BsnEst;
        this.EstDes = EstDes;
        this.BsnObs = BsnObs;
        this.Opcion = Opcion;
    }

    /**
     * Fills the same nine fields in the same way as the shorter constructor and also stores
     * ListaArchivo, which may itself be null.
     */
    public RecepMinRecepSubBolBean(String BsnNum, String CmnNum, String UniMueNum, String BsnCodPreCli, String BsnCodPreSgs, String BsnEst, String EstDes, String BsnObs, String Opcion, String ListaArchivo) {
        this.BsnNum = BsnNum;
        this.CmnNum = CmnNum;
        this.UniMueNum = UniMueNum;
        this.BsnCodPreCli = BsnCodPreCli;
        this.BsnCodPreSgs = BsnCodPreSgs;
        this.BsnEst = BsnEst;
        this.EstDes = EstDes;
        this.BsnObs = BsnObs;
        this.Opcion = Opcion;
        this.ListaArchivo = ListaArchivo;
    }

    public String getBsnCodPreCli() {
        return BsnCodPreCli;
    }

    public void setBsnCodPreCli(String BsnCodPreCli) {
        this.BsnCodPreCli = BsnCodPreCli;
    }

    public String getBsnEst() {
        return BsnEst;
    }

    public void setBsnEst(String BsnEst) {
        this.BsnEst = BsnEst;
    }

    public String getBsnObs() {
        return BsnObs;
    }

    public void setBsnObs(String BsnObs) {
        this.BsnObs = BsnObs;
    }
}
