/*
 * Carries six String fields that are set together by the full constructor or individually by
 * setters, and read back unchanged. Every value, MaeOrd and MaeEst included, is stored as text;
 * nothing here parses or compares them.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinCtrlPrecArtBean implements Serializable {

    private String OriCod;
    private String MaeCabCod;
    private String MaeDetCod;
    private String MaeDetDes;
    private String MaeOrd;
    private String MaeEst;

    public RecepMinCtrlPrecArtBean() {
    }

    /**
     * Argument order matches field order; since all six are Strings, a swapped pair compiles and
     * is stored without complaint.
     */
    public RecepMinCtrlPrecArtBean(String OriCod, String MaeCabCod, String MaeDetCod, String MaeDetDes, String MaeOrd, String MaeEst) {
        this.OriCod = OriCod;
        this.MaeCabCod = MaeCabCod;
        this.MaeDetCod = MaeDetCod;
        this.MaeDetDes = MaeDetDes;
        this.MaeOrd = MaeOrd;
        this.MaeEst = MaeEst;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getMaeCabCod() {
        return MaeCabCod;
    }

    public void setMaeCabCod(String MaeCabCod) {
        this.MaeCabCod = MaeCabCod;
    }

    public String getMaeDetCod() {
        return MaeDetCod;
    }

    public void setMaeDetCod(String MaeDetCod) {
        this.MaeDetCod = MaeDetCod;
    }

    public String getMaeDetDes() {
        return MaeDetDes;
    }

    public void setMaeDetDes(String MaeDetDes) {
        this.MaeDetDes = MaeDetDes;
    }

    public String getMaeOrd() {
        return MaeOrd;
    }

    public void setMaeOrd(String MaeOrd) {
        this.MaeOrd = MaeOrd;
    }

    public String getMaeEst() {
        return MaeEst;
    }

    public void setMaeEst(String MaeEst) {
        this.MaeEst = MaeEst;
    }

}
