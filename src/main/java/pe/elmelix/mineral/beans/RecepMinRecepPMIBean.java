/*
 * Holds one PMI record, filled through four constructors that each set a different subset of
 * fields. Any field a constructor does not take stays null, and only the Check flag can change
 * afterwards. ListaCaja, ListaFirma and ListaBolsa are single Strings rather than collections, so
 * any list they carry is text that callers interpret.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Acta PMI a recoger o recibir.
 */
public class RecepMinRecepPMIBean implements Serializable {

    private String DotEmiCod;
    private String RecNum;
    private String RecPmi;
    private String AtaNum;
    private String AtaEst;
    private String name;
    private String OriCod;
    private String OcmNum;
    private String OinNum;
    private String NumCaj;
    private String NumBol;
    private String CajDes;
    private String AlmDes;
    private String FecRec;
    private String ListaCaja;
    private String ListaFirma;
    private String ListaBolsa;
    private boolean Check;
    private String Caja;

    /**
     * Ten-argument form: it leaves RecPmi, AtaEst, name, OriCod, FecRec, the three Lista fields
     * and Caja null.
     */
    public RecepMinRecepPMIBean(String DotEmiCod, String RecNum, String AtaNum, String OcmNum, String OinNum, String NumCaj, String NumBol, String CajDes, String AlmDes, boolean Check) {
        this.DotEmiCod = DotEmiCod;
        this.RecNum = RecNum;
        this.AtaNum = AtaNum;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.NumCaj = NumCaj;
        this.NumBol = NumBol;
        this.CajDes = CajDes;
        this.AlmDes = AlmDes;
        this.Check = Check;
    }

    /**
     * Adds RecPmi and FecRec to the ten-argument set, while AtaEst, name, OriCod, the Lista fields
     * and Caja stay null.
     */
    public RecepMinRecepPMIBean(String DotEmiCod, String RecNum, String RecPmi, String AtaNum, String OcmNum, String OinNum, String NumCaj, String NumBol, String CajDes, String AlmDes, String FecRec, boolean Check) {
        this.DotEmiCod = DotEmiCod;
        this.RecNum = RecNum;
        this.RecPmi = RecPmi;
        this.AtaNum = AtaNum;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.NumCaj = NumCaj;
        this.NumBol = NumBol;
        this.CajDes = CajDes;
        this.AlmDes = AlmDes;
        this.FecRec = FecRec;
        this.Check = Check;
    }

    /**
     * Parameter order differs from the first two forms: AtaNum comes second and RecNum fourth, and
     * both are Strings, so swapped arguments compile without error. This form leaves NumCaj,
     * NumBol, CajDes, AlmDes and FecRec null.
     */
    public RecepMinRecepPMIBean(String DotEmiCod, String AtaNum, String AtaEst, String RecNum, String RecPmi, String name, String OriCod, String OcmNum, String OinNum, String ListaCaja, String ListaFirma, String ListaBolsa, boolean Check, String Caja) {
        this.DotEmiCod = DotEmiCod;
        this.AtaNum = AtaNum;
        this.AtaEst = AtaEst;
        this.RecNum = RecNum;
        this.RecPmi = RecPmi;
        this.name = name;
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.ListaCaja = ListaCaja;
        this.ListaFirma = ListaFirma;
        this.ListaBolsa = ListaBolsa;
        this.Check = Check;
        this.Caja = Caja;
    }

    /**
     * Extends the fourteen-argument form with NumCaj, NumBol and AlmDes at the end, so only CajDes
     * and FecRec stay null.
     */
    public RecepMinRecepPMIBean(String DotEmiCod, String AtaNum, String AtaEst, String RecNum, String RecPmi, String name, String OriCod, String OcmNum, String OinNum, String ListaCaja, String ListaFirma, String ListaBolsa, boolean Check, String Caja, String NumCaj, String NumBol, String AlmDes) {
        this.DotEmiCod = DotEmiCod;
        this.AtaNum = AtaNum;
        this.AtaEst = AtaEst;
        this.RecNum = RecNum;
        this.RecPmi = RecPmi;
        this.name = name;
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.ListaCaja = ListaCaja;
        this.ListaFirma = ListaFirma;
        this.ListaBolsa = ListaBolsa;
        this.Check = Check;
        this.Caja = Caja;
        this.NumCaj = NumCaj;
        this.NumBol = NumBol;
        this.AlmDes = AlmDes;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public String getRecNum() {
        return RecNum;
    }

    /**
     * RecPmi reads null on objects built with the ten-argument constructor.
     */
    public String getRecPmi() {
        return RecPmi;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    /**
     * AtaEst, name, OriCod and Caja read null unless the object came from one of the two longest
     * constructors.
     */
    public String getAtaEst() {
        return AtaEst;
    }

    public String getName() {
        return name;
    }

    public String getOriCod() {
        return OriCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public String getOinNum() {
        return OinNum;
    }

    /**
     * NumCaj and NumBol are filled by every constructor except the fourteen-argument one.
     */
    public String getNumCaj() {
        return NumCaj;
    }

    public String getNumBol() {
        return NumBol;
    }

    /**
     * CajDes is set only by the first two constructors, so it reads null on objects built with the
     * two longer forms.
     */
    public String getCajDes() {
        return CajDes;
    }

    public String getAlmDes() {
        return AlmDes;
    }

    public String getListaCaja() {
        return ListaCaja;
    }

    public String getListaFirma() {
        return ListaFirma;
    }

    public String getListaBolsa() {
        return ListaBolsa;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean Check) {
        this.Check = Check;
    }

    public String getCaja() {
        return Caja;
    }
}
