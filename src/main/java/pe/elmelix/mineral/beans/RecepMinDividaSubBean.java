/*
 * Holds eleven String fields that together form one element of the listaBolsa list in
 * RecepMinDivididaBean. The full constructor or the setters fill the fields, and the getters
 * return them unchanged. Every value, BolPso and BolFeh included, stays text, so nothing here
 * parses a number or date or catches a bad format.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinDividaSubBean implements Serializable {

    private String BolNum;
    private String MtrNum;
    private String BolCod;
    private String BolTipMue;
    private String BolCodPre;
    private String BolPso;
    private String BolDis;
    private String BolFeh;
    private String Opcion;
    private String ListaArchivo;
    private String Obs;

    public RecepMinDividaSubBean() {
    }

    /**
     * Argument order matches field order. Because all eleven parameters are Strings, the compiler
     * cannot catch two of them passed in the wrong places.
     */
    public RecepMinDividaSubBean(String BolNum, String MtrNum, String BolCod, String BolTipMue, String BolCodPre, String BolPso, String BolDis, String BolFeh, String Opcion, String ListaArchivo, String Obs) {
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.BolCod = BolCod;
        this.BolTipMue = BolTipMue;
        this.BolCodPre = BolCodPre;
        this.BolPso = BolPso;
        this.BolDis = BolDis;
        this.BolFeh = BolFeh;
        this.Opcion = Opcion;
        this.ListaArchivo = ListaArchivo;
        this.Obs = Obs;
    }

    public String getBolNum() {
        return BolNum;
    }

    public void setBolNum(String BolNum) {
        this.BolNum = BolNum;
    }

    public String getMtrNum() {
        return MtrNum;
    }

    public void setMtrNum(String MtrNum) {
        this.MtrNum = MtrNum;
    }

    public String getBolCod() {
        return BolCod;
    }

    public void setBolCod(String BolCod) {
        this.BolCod = BolCod;
    }

    public String getBolTipMue() {
        return BolTipMue;
    }

    public void setBolTipMue(String BolTipMue) {
        this.BolTipMue = BolTipMue;
    }

    public String getBolCodPre() {
        return BolCodPre;
    }

    public void setBolCodPre(String BolCodPre) {
        this.BolCodPre = BolCodPre;
    }

    public String getBolPso() {
        return BolPso;
    }

    public void setBolPso(String BolPso) {
        this.BolPso = BolPso;
    }

    public String getBolDis() {
        return BolDis;
    }

    public void setBolDis(String BolDis) {
        this.BolDis = BolDis;
    }

    public String getBolFeh() {
        return BolFeh;
    }

    public void setBolFeh(String BolFeh) {
        this.BolFeh = BolFeh;
    }

    public String getOpcion() {
        return Opcion;
    }

    public void setOpcion(String Opcion) {
        this.Opcion = Opcion;
    }

    public String getListaArchivo() {
        return ListaArchivo;
    }

    public void setListaArchivo(String ListaArchivo) {
        this.ListaArchivo = ListaArchivo;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String Obs) {
        this.Obs = Obs;
    }

}
