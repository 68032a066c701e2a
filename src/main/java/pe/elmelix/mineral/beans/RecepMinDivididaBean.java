/*
 * Holds String fields plus a list of RecepMinDividaSubBean rows under listaBolsa, so one object
 * carries a header together with its rows. The two constructors differ only in whether MtrFehIni
 * and MtrFehFin are set, and the setters can fill or replace any field afterwards. No method
 * computes or checks values.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinDivididaBean implements Serializable {

    private String MtrNum;
    private String UniMueNum;
    private String AtaNum;
    private String MtrNroInc;
    private String MtrMet;
    private String MtrHta;
    private String MtrTip;
    private String MtrNiv;
    private String Opcion;
    /**
     * Holds the reference it is given, with no copy, so the bean and its creator share the same
     * list; it is null when the empty constructor is used and the setter is never called.
     */
    private List<RecepMinDividaSubBean> listaBolsa;
    private String Obs;
    /**
     * MtrFehIni and MtrFehFin are Strings, so no date parsing or ordering check happens here.
     */
    private String MtrFehIni;
    private String MtrFehFin;

    public RecepMinDivididaBean() {
    }

    /**
     * Leaves MtrFehIni and MtrFehFin null; use the 13-argument constructor or the setters to fill
     * them.
     */
    public RecepMinDivididaBean(String MtrNum, String UniMueNum, String AtaNum, String MtrNroInc, String MtrMet, String MtrHta, String MtrTip, String MtrNiv, String Opcion, List<RecepMinDividaSubBean> listaBolsa, String Obs) {
        this.MtrNum = MtrNum;
        this.UniMueNum = UniMueNum;
        this.AtaNum = AtaNum;
        this.MtrNroInc = MtrNroInc;
        this.MtrMet = MtrMet;
        this.MtrHta = MtrHta;
        this.MtrTip = MtrTip;
        this.MtrNiv = MtrNiv;
        this.Opcion = Opcion;
        this.listaBolsa = listaBolsa;
        this.Obs = Obs;
    }

    /**
     * Adds MtrFehIni and MtrFehFin at the end, after Obs, so every argument before them matches
     * the 11-argument form in position.
     */
    public RecepMinDivididaBean(String MtrNum, String UniMueNum, String AtaNum, String MtrNroInc, String MtrMet, String MtrHta, String MtrTip, String MtrNiv, String Opcion, List<RecepMinDividaSubBean> listaBolsa, String Obs, String MtrFehIni, String MtrFehFin) {
        this.MtrNum = MtrNum;
        this.UniMueNum = UniMueNum;
        this.AtaNum = AtaNum;
        this.MtrNroInc = MtrNroInc;
        this.MtrMet = MtrMet;
        this.MtrHta = MtrHta;
        this.MtrTip = MtrTip;
        this.MtrNiv = MtrNiv;
        this.Opcion = Opcion;
        this.listaBolsa = listaBolsa;
        this.Obs = Obs;
        this.MtrFehIni = MtrFehIni;
        this.MtrFehFin = MtrFehFin;
    }

    public String getMtrNum() {
        return MtrNum;
    }

    public void setMtrNum(String MtrNum) {
        this.MtrNum = MtrNum;
    }

    public String getUniMueNum() {
        return UniMueNum;
    }

    public void setUniMueNum(String UniMueNum) {
        this.UniMueNum = UniMueNum;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    public void setAtaNum(String AtaNum) {
        this.AtaNum = AtaNum;
    }

    public String getMtrNroInc() {
        return MtrNroInc;
    }

    public void setMtrNroInc(String MtrNroInc) {
        this.MtrNroInc = MtrNroInc;
    }

    public String getMtrMet() {
        return MtrMet;
    }

    public void setMtrMet(String MtrMet) {
        this.MtrMet = MtrMet;
    }

    public String getMtrHta() {
        return MtrHta;
    }

    public void setMtrHta(String MtrHta) {
        this.MtrHta = MtrHta;
    }

    public String getMtrTip() {
        return MtrTip;
    }

    public void setMtrTip(String MtrTip) {
        this.MtrTip = MtrTip;
    }

    public String getMtrNiv() {
        return MtrNiv;
    }

    public void setMtrNiv(String MtrNiv) {
        this.MtrNiv = MtrNiv;
    }

    public String getOpcion() {
        return Opcion;
    }

    public void setOpcion(String Opcion) {
        this.Opcion = Opcion;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through this reference
     * changes the bean's contents.
     */
    public List<RecepMinDividaSubBean> getListaBolsa() {
        return listaBolsa;
    }

    public void setListaBolsa(List<RecepMinDividaSubBean> listaBolsa) {
        this.listaBolsa = listaBolsa;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String Obs) {
        this.Obs = Obs;
    }

    public String getMtrFehIni() {
        return MtrFehIni;
    }

    public void setMtrFehIni(String MtrFehIni) {
        this.MtrFehIni = MtrFehIni;
    }

    public String getMtrFehFin() {
        return MtrFehFin;
    }

    public void setMtrFehFin(String MtrFehFin) {
        this.MtrFehFin = MtrFehFin;
    }
}
