/*
 * Collects the values sent for one tab through setters after the implicit no-argument constructor.
 * The five shared fields and AcmPlaMue can only be written here. AcmPreMue and its three int
 * indicators can also be read, and setLstAcmRumPrd stores the RumaActasBean list by reference.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Pestaña Rumas del acta de muestreo (acmprd/add/3).
 */
public class ReporteDiarioActaTab3ToSendBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    private int OcmNum;
    private int AcmNum;
    private String AcmTipCod;
    /**
     * AcmPlaMue also appears in ReporteDiarioActaTab2ToSendBean, where it has a getter. Here it
     * can only be set, and each tab bean holds its own copy, so it must be set on each one
     * separately.
     */
    private String AcmPlaMue;
    private String AcmPreMue;
    /**
     * These three ints stay 0 if never set, and their setters accept any value.
     */
    private int AcmPreMuePrc;
    private int AcmPreMueAbi;
    private int AcmPreMueSll;
    private List<RumaActasBean> LstAcmRumPrd;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    public void setAcmNum(int AcmNum) {
        this.AcmNum = AcmNum;
    }

    public void setAcmTipCod(String AcmTipCod) {
        this.AcmTipCod = AcmTipCod;
    }

    public void setAcmPlaMue(String AcmPlaMue) {
        this.AcmPlaMue = AcmPlaMue;
    }

    public String getAcmPreMue() {
        return AcmPreMue;
    }

    public void setAcmPreMue(String AcmPreMue) {
        this.AcmPreMue = AcmPreMue;
    }

    public int getAcmPreMuePrc() {
        return AcmPreMuePrc;
    }

    public void setAcmPreMuePrc(int AcmPreMuePrc) {
        this.AcmPreMuePrc = AcmPreMuePrc;
    }

    public int getAcmPreMueAbi() {
        return AcmPreMueAbi;
    }

    public void setAcmPreMueAbi(int AcmPreMueAbi) {
        this.AcmPreMueAbi = AcmPreMueAbi;
    }

    public int getAcmPreMueSll() {
        return AcmPreMueSll;
    }

    public void setAcmPreMueSll(int AcmPreMueSll) {
        this.AcmPreMueSll = AcmPreMueSll;
    }

    public void setLstAcmRumPrd(List<RumaActasBean> LstAcmRumPrd) {
        this.LstAcmRumPrd = LstAcmRumPrd;
    }
}
