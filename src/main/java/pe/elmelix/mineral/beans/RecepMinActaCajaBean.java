/*
 * Holds eight String fields, AtaNum through OinNum, and a list of RecepMinSubActaCajaBean. The
 * nine-argument constructor sets everything. The three-argument one sets only AtaNum, AtaEst and
 * ListaCaja, and leaves RecNum, RecPmi, name, OriCod, OcmNum and OinNum null. The list is stored
 * by reference, not copied, so changes made by the caller show through getListaCaja.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinActaCajaBean implements Serializable {

    private String AtaNum;
    private String AtaEst;
    private String RecNum;
    private String RecPmi;
    private String name;
    private String OriCod;
    /**
     * OcmNum is a String here but an int in Olv2Bean, so moving a value between them needs an
     * explicit conversion such as Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private String OcmNum;
    private String OinNum;
    /**
     * The element type here is RecepMinSubActaCajaBean, not the RecepMinActaSubActaBox element
     * held by RecepMinActaBoxBean.
     */
    private List<RecepMinSubActaCajaBean> ListaCaja;

    public RecepMinActaCajaBean() {
    }

    public RecepMinActaCajaBean(String ataNum, String ataEst, String recNum, String recPmi, String name, String oriCod, String ocmNum, String oinNum, List<RecepMinSubActaCajaBean> listaCaja) {
        AtaNum = ataNum;
        AtaEst = ataEst;
        RecNum = recNum;
        RecPmi = recPmi;
        this.name = name;
        OriCod = oriCod;
        OcmNum = ocmNum;
        OinNum = oinNum;
        ListaCaja = listaCaja;
    }

    public RecepMinActaCajaBean(String ataNum, String ataEst, List<RecepMinSubActaCajaBean> listaCaja) {
        AtaNum = ataNum;
        AtaEst = ataEst;
        ListaCaja = listaCaja;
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

    public List<RecepMinSubActaCajaBean> getListaCaja() {
        return ListaCaja;
    }

    public void setListaCaja(List<RecepMinSubActaCajaBean> listaCaja) {
        ListaCaja = listaCaja;
    }

}
