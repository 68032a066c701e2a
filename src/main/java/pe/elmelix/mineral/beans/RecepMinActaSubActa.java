/*
 * Holds one flat record of thirteen Strings, from AtaNum to NivMueMin, each with one getter and
 * one setter; RecepMinActaBean keeps a list of these records. RecepMinActaCajaBean holds ListaCaja
 * as a List, but here ListaCaja is a single String, and so are ListaFirma, ListaBolsa and Caja.
 * Any structure inside those values is left to the code that writes and reads the text. The
 * no-argument constructor leaves every field null.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinActaSubActa implements Serializable {
    private String AtaNum;
    private String AtaEst;
    private String RecNum;
    private String RecPmi;
    private String name;
    private String OriCod;
    private String OcmNum;
    private String OinNum;
    /**
     * No parsing or splitting happens in this class; getListaCaja returns exactly the text that
     * was stored.
     */
    private String ListaCaja;
    private String ListaFirma;
    private String ListaBolsa;
    private String Caja;
    private String NivMueMin;


    public RecepMinActaSubActa() {
    }

    /**
     * All thirteen parameters are Strings and map by position, so swapped arguments compile
     * without error. Note that caja and nivMueMin come last, after the three lista values.
     */
    public RecepMinActaSubActa(String ataNum, String ataEst, String recNum, String recPmi, String name, String oriCod,
                               String ocmNum, String oinNum, String listaCaja, String listaFirma, String listaBolsa,
                               String caja, String nivMueMin) {
        AtaNum = ataNum;
        AtaEst = ataEst;
        RecNum = recNum;
        RecPmi = recPmi;
        // Only name needs "this." because its parameter has the same spelling and would shadow the
        // field; the other parameters differ in case, for example ataNum and AtaNum.
        this.name = name;
        OriCod = oriCod;
        OcmNum = ocmNum;
        OinNum = oinNum;
        ListaCaja = listaCaja;
        ListaFirma = listaFirma;
        ListaBolsa = listaBolsa;
        Caja = caja;
        NivMueMin = nivMueMin;
    }


    public String getNivMueMin() {
        return NivMueMin;
    }

    public void setNivMueMin(String nivMueMin) {
        NivMueMin = nivMueMin;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    public void setAtaNum(String ataNum) {
        AtaNum = ataNum;
    }

    public String getAtaEst() {
        return AtaEst;
    }

    public void setAtaEst(String ataEst) {
        AtaEst = ataEst;
    }

    public String getRecNum() {
        return RecNum;
    }

    public void setRecNum(String recNum) {
        RecNum = recNum;
    }

    public String getRecPmi() {
        return RecPmi;
    }

    public void setRecPmi(String recPmi) {
        RecPmi = recPmi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(String ocmNum) {
        OcmNum = ocmNum;
    }

    public String getOinNum() {
        return OinNum;
    }

    public void setOinNum(String oinNum) {
        OinNum = oinNum;
    }

    public String getListaCaja() {
        return ListaCaja;
    }

    public void setListaCaja(String listaCaja) {
        ListaCaja = listaCaja;
    }

    public String getListaFirma() {
        return ListaFirma;
    }

    public void setListaFirma(String listaFirma) {
        ListaFirma = listaFirma;
    }

    public String getListaBolsa() {
        return ListaBolsa;
    }

    public void setListaBolsa(String listaBolsa) {
        ListaBolsa = listaBolsa;
    }

    public String getCaja() {
        return Caja;
    }

    public void setCaja(String caja) {
        Caja = caja;
    }

}
