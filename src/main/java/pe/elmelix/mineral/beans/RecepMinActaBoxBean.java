/*
 * Holds five String fields, CajNum, AtaNum, CajCod, CajPriPre and CajSegPre, plus a list of
 * RecepMinActaSubActaBox, the same element type that RecepMinActaBean carries. The three
 * constructors set nothing, the five Strings, or all six fields.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinActaBoxBean implements Serializable {

    private String CajNum;
    private String AtaNum;
    private String CajCod;
    private String CajPriPre;
    private String CajSegPre;
    /**
     * The list reference is stored and returned exactly as given and is never copied.
     */
    private List<RecepMinActaSubActaBox> ListaBolsaPorOi;

    public RecepMinActaBoxBean() {
    }

    /**
     * Leaves ListaBolsaPorOi null, so callers must check for null before iterating it; the
     * six-argument form sets it.
     */
    public RecepMinActaBoxBean(String cajNum, String ataNum, String cajCod, String cajPriPre, String cajSegPre) {
        CajNum = cajNum;
        AtaNum = ataNum;
        CajCod = cajCod;
        CajPriPre = cajPriPre;
        CajSegPre = cajSegPre;
    }

    /**
     * The first five arguments are all Strings, so swapping two of them, such as cajPriPre and
     * cajSegPre, compiles without error; only their order maps them to fields.
     */
    public RecepMinActaBoxBean(String cajNum, String ataNum, String cajCod, String cajPriPre, String cajSegPre, List<RecepMinActaSubActaBox> listaBolsaPorOi) {
        CajNum = cajNum;
        AtaNum = ataNum;
        CajCod = cajCod;
        CajPriPre = cajPriPre;
        CajSegPre = cajSegPre;
        ListaBolsaPorOi = listaBolsaPorOi;
    }

    public String getCajNum() {
        return CajNum;
    }

    public void setCajNum(String cajNum) {
        CajNum = cajNum;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    public void setAtaNum(String ataNum) {
        AtaNum = ataNum;
    }

    public String getCajCod() {
        return CajCod;
    }

    public void setCajCod(String cajCod) {
        CajCod = cajCod;
    }

    public String getCajPriPre() {
        return CajPriPre;
    }

    public void setCajPriPre(String cajPriPre) {
        CajPriPre = cajPriPre;
    }

    public String getCajSegPre() {
        return CajSegPre;
    }

    public void setCajSegPre(String cajSegPre) {
        CajSegPre = cajSegPre;
    }

    public List<RecepMinActaSubActaBox> getListaBolsaPorOi() {
        return ListaBolsaPorOi;
    }

    public void setListaBolsaPorOi(List<RecepMinActaSubActaBox> listaBolsaPorOi) {
        ListaBolsaPorOi = listaBolsaPorOi;
    }

}
