/*
 * Collects the values sent for one tab, filled through setters after the implicit no-argument
 * constructor. It shares OriCod, DotEmiCod, OcmNum, AcmNum and AcmTipCod with the other tab beans.
 * The rest are ints grouped by the AcmAlm and AcmEnv prefixes, plus three strings: AcmAlmSobOtr,
 * AcmEnvCol and AcmEnvOtr.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Pestaña Almacenamiento y Envase del acta de muestreo (acmprd/add/1). Los indicadores valen 1 o
 * 0.
 */
public class ReporteDiarioActaTab1ToSendBean implements Serializable {

    private String OriCod;
    private String DotEmiCod;
    /**
     * OcmNum has a setter but no getter, unlike AcmNum just below.
     */
    private int OcmNum;
    private int AcmNum;
    private String AcmTipCod;
    /**
     * Indicators are plain ints with no range check, so any value passed to a setter is kept. A
     * field that is never set also stays 0, so "never set" and "set to 0" cannot be told apart.
     */
    private int AcmAlmAcc;
    private int AcmAlmZonSec;
    private int AcmAlmZonLim;
    private int AcmAlmPrcInt;
    private int AcmAlmPrcTec;
    private int AcmAlmPrcMan;
    private int AcmAlmSobCem;
    private int AcmAlmSobRip;
    private int AcmAlmSobMan;
    private int AcmAlmSobSac;
    /**
     * AcmAlmSobOtr is a string beside the AcmAlmSob ints, so when unset it stays null rather than
     * 0.
     */
    private String AcmAlmSobOtr;
    /**
     * AcmEnvTipSac and AcmEnvTipJum are independent ints; nothing here stops both, or neither,
     * from being 1.
     */
    private int AcmEnvTipSac;
    private int AcmEnvTipJum;
    /**
     * AcmEnvCol is a string in the middle of the AcmEnv ints, so it defaults to null.
     */
    private String AcmEnvCol;
    private int AcmEnvNue;
    private int AcmEnvAdc;
    private int AcmEnvLgt;
    private int AcmEnvFehPrd;
    private int AcmEnvRumCod;
    private int AcmEnvCodSan;
    /**
     * AcmEnvOtr is the other string of the AcmEnv group and likewise stays null until set.
     */
    private String AcmEnvOtr;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    /**
     * Among the tab beans, only this one lets any shared field be read back: AcmNum and AcmTipCod
     * have getters here and nowhere else.
     */
    public int getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(int AcmNum) {
        this.AcmNum = AcmNum;
    }

    public String getAcmTipCod() {
        return AcmTipCod;
    }

    public void setAcmTipCod(String AcmTipCod) {
        this.AcmTipCod = AcmTipCod;
    }

    /**
     * Each getter returns the stored int unchanged; no conversion to boolean happens in this
     * class.
     */
    public int getAcmAlmAcc() {
        return AcmAlmAcc;
    }

    public void setAcmAlmAcc(int AcmAlmAcc) {
        this.AcmAlmAcc = AcmAlmAcc;
    }

    public int getAcmAlmZonSec() {
        return AcmAlmZonSec;
    }

    public void setAcmAlmZonSec(int AcmAlmZonSec) {
        this.AcmAlmZonSec = AcmAlmZonSec;
    }

    public int getAcmAlmZonLim() {
        return AcmAlmZonLim;
    }

    public void setAcmAlmZonLim(int AcmAlmZonLim) {
        this.AcmAlmZonLim = AcmAlmZonLim;
    }

    public int getAcmAlmPrcInt() {
        return AcmAlmPrcInt;
    }

    public void setAcmAlmPrcInt(int AcmAlmPrcInt) {
        this.AcmAlmPrcInt = AcmAlmPrcInt;
    }

    public int getAcmAlmPrcTec() {
        return AcmAlmPrcTec;
    }

    public void setAcmAlmPrcTec(int AcmAlmPrcTec) {
        this.AcmAlmPrcTec = AcmAlmPrcTec;
    }

    public int getAcmAlmPrcMan() {
        return AcmAlmPrcMan;
    }

    public void setAcmAlmPrcMan(int AcmAlmPrcMan) {
        this.AcmAlmPrcMan = AcmAlmPrcMan;
    }

    public int getAcmAlmSobCem() {
        return AcmAlmSobCem;
    }

    public void setAcmAlmSobCem(int AcmAlmSobCem) {
        this.AcmAlmSobCem = AcmAlmSobCem;
    }

    public int getAcmAlmSobRip() {
        return AcmAlmSobRip;
    }

    public void setAcmAlmSobRip(int AcmAlmSobRip) {
        this.AcmAlmSobRip = AcmAlmSobRip;
    }

    public int getAcmAlmSobMan() {
        return AcmAlmSobMan;
    }

    public void setAcmAlmSobMan(int AcmAlmSobMan) {
        this.AcmAlmSobMan = AcmAlmSobMan;
    }

    public int getAcmAlmSobSac() {
        return AcmAlmSobSac;
    }

    public void setAcmAlmSobSac(int AcmAlmSobSac) {
        this.AcmAlmSobSac = AcmAlmSobSac;
    }

    public String getAcmAlmSobOtr() {
        return AcmAlmSobOtr;
    }

    public void setAcmAlmSobOtr(String AcmAlmSobOtr) {
        this.AcmAlmSobOtr = AcmAlmSobOtr;
    }

    public int getAcmEnvTipSac() {
        return AcmEnvTipSac;
    }

    public void setAcmEnvTipSac(int AcmEnvTipSac) {
        this.AcmEnvTipSac = AcmEnvTipSac;
    }

    public int getAcmEnvTipJum() {
        return AcmEnvTipJum;
    }

    public void setAcmEnvTipJum(int AcmEnvTipJum) {
        this.AcmEnvTipJum = AcmEnvTipJum;
    }

    public String getAcmEnvCol() {
        return AcmEnvCol;
    }

    public void setAcmEnvCol(String AcmEnvCol) {
        this.AcmEnvCol = AcmEnvCol;
    }

    public int getAcmEnvNue() {
        return AcmEnvNue;
    }

    public void setAcmEnvNue(int AcmEnvNue) {
        this.AcmEnvNue = AcmEnvNue;
    }

    public int getAcmEnvAdc() {
        return AcmEnvAdc;
    }

    public void setAcmEnvAdc(int AcmEnvAdc) {
        this.AcmEnvAdc = AcmEnvAdc;
    }

    public int getAcmEnvLgt() {
        return AcmEnvLgt;
    }

    public void setAcmEnvLgt(int AcmEnvLgt) {
        this.AcmEnvLgt = AcmEnvLgt;
    }

    public int getAcmEnvFehPrd() {
        return AcmEnvFehPrd;
    }

    public void setAcmEnvFehPrd(int AcmEnvFehPrd) {
        this.AcmEnvFehPrd = AcmEnvFehPrd;
    }

    public int getAcmEnvRumCod() {
        return AcmEnvRumCod;
    }

    public void setAcmEnvRumCod(int AcmEnvRumCod) {
        this.AcmEnvRumCod = AcmEnvRumCod;
    }

    public int getAcmEnvCodSan() {
        return AcmEnvCodSan;
    }

    public void setAcmEnvCodSan(int AcmEnvCodSan) {
        this.AcmEnvCodSan = AcmEnvCodSan;
    }

    public String getAcmEnvOtr() {
        return AcmEnvOtr;
    }

    public void setAcmEnvOtr(String AcmEnvOtr) {
        this.AcmEnvOtr = AcmEnvOtr;
    }
}
