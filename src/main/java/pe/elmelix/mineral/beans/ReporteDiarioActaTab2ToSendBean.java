/*
 * Collects the values sent for one tab through setters after the implicit no-argument constructor.
 * The five shared fields, OriCod, DotEmiCod, OcmNum, AcmNum and AcmTipCod, can be set but not read
 * back. AcmPlaMue and the two int indicators can be read and written, while the SubItemTab2Bean
 * list can only be set.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Pestaña Análisis del acta de muestreo (acmprd/add/2).
 */
public class ReporteDiarioActaTab2ToSendBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    private int OcmNum;
    private int AcmNum;
    private String AcmTipCod;
    private String AcmPlaMue;
    private int AcmMbInd;
    private int AcmQmInd;
    /**
     * The list is stored by reference, not copied, and stays null if setLstAcmSrvPrd is never
     * called.
     */
    private List<SubItemTab2Bean> LstAcmSrvPrd;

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

    public String getAcmPlaMue() {
        return AcmPlaMue;
    }

    public void setAcmPlaMue(String AcmPlaMue) {
        this.AcmPlaMue = AcmPlaMue;
    }

    public int getAcmMbInd() {
        return AcmMbInd;
    }

    public void setAcmMbInd(int AcmMbInd) {
        this.AcmMbInd = AcmMbInd;
    }

    public int getAcmQmInd() {
        return AcmQmInd;
    }

    public void setAcmQmInd(int AcmQmInd) {
        this.AcmQmInd = AcmQmInd;
    }

    public void setLstAcmSrvPrd(List<SubItemTab2Bean> LstAcmSrvPrd) {
        this.LstAcmSrvPrd = LstAcmSrvPrd;
    }
}
