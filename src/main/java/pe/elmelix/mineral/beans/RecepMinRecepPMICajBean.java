/*
 * Holds one PMI box with its seals, state, related numbers and bag lists, all as Strings. It is
 * built either empty or through a fifteen-argument constructor and exposed only through getters.
 * Since no setters exist, an instance from the no-argument constructor keeps every field null
 * unless its fields are written directly.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Caja PMI de un acta, con sus bolsas.
 */
public class RecepMinRecepPMICajBean implements Serializable {

    private String CajNum;
    private String AtaNum;
    private String CajCod;
    /**
     * CajPriPre and CajSegPre are kept as two separate Strings with no link between them.
     */
    private String CajPriPre;
    private String CajSegPre;
    /**
     * CajEst and CajEstDes are supplied independently, so nothing checks that the description
     * matches the code.
     */
    private String CajEst;
    private String CajEstDes;
    private String OcmNum;
    private String OinNum;
    private String RecNum;
    private String RecFec;
    private String AlmDes;
    private String Opcion;
    /**
     * ListaBolsa and ListaBolsaPorOi are single Strings, not lists, so any grouping of bags they
     * carry is text that callers interpret.
     */
    private String ListaBolsa;
    private String ListaBolsaPorOi;

    /**
     * Leaves all fifteen fields null, and nothing in this class fills them afterwards.
     */
    public RecepMinRecepPMICajBean() {
    }

    /**
     * Every argument is a String in field order, so two swapped values, such as CajPriPre and
     * CajSegPre, compile and are stored swapped.
     */
    public RecepMinRecepPMICajBean(String CajNum, String AtaNum, String CajCod, String CajPriPre, String CajSegPre, String CajEst, String CajEstDes, String OcmNum, String OinNum, String RecNum, String RecFec, String AlmDes, String Opcion, String ListaBolsa, String ListaBolsaPorOi) {
        this.CajNum = CajNum;
        this.AtaNum = AtaNum;
        this.CajCod = CajCod;
        this.CajPriPre = CajPriPre;
        this.CajSegPre = CajSegPre;
        this.CajEst = CajEst;
        this.CajEstDes = CajEstDes;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.RecNum = RecNum;
        this.RecFec = RecFec;
        this.AlmDes = AlmDes;
        this.Opcion = Opcion;
        this.ListaBolsa = ListaBolsa;
        this.ListaBolsaPorOi = ListaBolsaPorOi;
    }

    public String getCajNum() {
        return CajNum;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    public String getCajCod() {
        return CajCod;
    }

    public String getCajPriPre() {
        return CajPriPre;
    }

    public String getCajSegPre() {
        return CajSegPre;
    }

    public String getCajEst() {
        return CajEst;
    }

    public String getCajEstDes() {
        return CajEstDes;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public String getOinNum() {
        return OinNum;
    }

    public String getRecNum() {
        return RecNum;
    }

    public String getRecFec() {
        return RecFec;
    }

    public String getAlmDes() {
        return AlmDes;
    }

    public String getOpcion() {
        return Opcion;
    }

    public String getListaBolsa() {
        return ListaBolsa;
    }

    public String getListaBolsaPorOi() {
        return ListaBolsaPorOi;
    }
}
