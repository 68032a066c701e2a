/*
 * Holds one recorded time of a reception as five Strings. TmpVal can be edited and is kept as text
 * rather than as a parsed date.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Tiempo registrado en una recepción (TmpVal con formato dd/MM/yyyy HH:mm).
 */
public class RecepMinRecepHoraBean implements Serializable {

    private String TmpNum;
    private String TmpCiaNum;
    private String TmpCiaDes;
    private String TmpCod;
    /**
     * Stored and returned as a String, so a value in a layout other than dd/MM/yyyy HH:mm is still
     * accepted here and only fails where a caller parses it.
     */
    private String TmpVal;

    public RecepMinRecepHoraBean(String TmpNum, String TmpCiaNum, String TmpCiaDes, String TmpCod, String TmpVal) {
        this.TmpNum = TmpNum;
        this.TmpCiaNum = TmpCiaNum;
        this.TmpCiaDes = TmpCiaDes;
        this.TmpCod = TmpCod;
        this.TmpVal = TmpVal;
    }

    public String getTmpNum() {
        return TmpNum;
    }

    public String getTmpCiaDes() {
        return TmpCiaDes;
    }

    /**
     * TmpCod can be replaced, but no getter here returns it.
     */
    public void setTmpCod(String TmpCod) {
        this.TmpCod = TmpCod;
    }

    public String getTmpVal() {
        return TmpVal;
    }

    public void setTmpVal(String TmpVal) {
        this.TmpVal = TmpVal;
    }
}
