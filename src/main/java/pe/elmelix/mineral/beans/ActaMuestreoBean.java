/*
 * Holds one record as 47 String fields in a mutable, Serializable object. It is filled either
 * through one of three constructors or field by field through the getter and setter pairs. No
 * method parses, validates, computes or cross-checks any value: each getter returns the reference
 * its field last received, and each setter overwrites exactly one field. The two populated
 * constructors take their arguments in field declaration order. The shorter one stops after
 * AcmTipDes, so the last five fields stay null unless the full constructor or their setters are
 * used.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing,
 * renaming or retyping a field changes that value, and bytes serialized from an earlier shape of
 * the class then fail to deserialize.
 */
public class ActaMuestreoBean implements Serializable {

    /**
     * Field names start with a capital letter, but java.beans introspection takes property names
     * from the accessors, so getOriCod and setOriCod expose a property called oriCod. Renaming an
     * accessor renames the property even if the field stays the same.
     */
    private String OriCod;
    private String DotEmiCod;
    private String OcmNum;
    private String AcmNum;
    private String AcmTipCod;
    private String AcmOrd;
    private String AcmRef;
    /**
     * FehIni and FehFin are stored as raw strings with no format check and no ordering enforced
     * between them; any pair of values is kept exactly as given.
     */
    private String FehIni;
    private String FehFin;
    private String AcmLgt;
    private String AcmRefCia;

    /**
     * The eleven AcmAlm fields are independent: no code ties them together, so any combination of
     * values, including all null, is accepted.
     */
    private String AcmAlmAcc;
    private String AcmAlmZonSec;
    private String AcmAlmZonLim;
    private String AcmAlmPrcInt;
    private String AcmAlmPrcTec;
    private String AcmAlmPrcMan;
    private String AcmAlmSobCem;
    private String AcmAlmSobRip;
    private String AcmAlmSobMan;
    private String AcmAlmSobSac;
    private String AcmAlmSobOtr;

    /**
     * The same holds for the ten AcmEnv fields; each is written only by the populated constructors
     * or by its own setter.
     */
    private String AcmEnvTipSac;
    private String AcmEnvTipJum;
    private String AcmEnvCol;
    private String AcmEnvNue;
    private String AcmEnvAdc;
    private String AcmEnvLgt;
    private String AcmEnvFehPrd;
    private String AcmEnvRumCod;
    private String AcmEnvCodSan;
    private String AcmEnvOtr;

    private String AcmPlaMue;
    private String AcmPreMue;
    private String AcmPreMuePrc;
    private String AcmPreMueAbi;
    private String AcmPreMueSll;
    private String AcmPrdEst;
    private String EstDes;
    /**
     * CntRum and TotRum are two unrelated strings; neither is derived from or compared with the
     * other. For example, CntRum "5" with TotRum "3" is stored unchanged, and any arithmetic needs
     * the caller to parse them.
     */
    private String CntRum;
    private String TotRum;
    private String AcmTipDes;

    /**
     * FehCitIni, FehCitFin, FehCitTot and FehCitDias, together with AcmPrdObs below, are the five
     * fields the 42-argument constructor does not set. FehCitTot and FehCitDias are not computed
     * from the other two, so updating FehCitIni through its setter leaves them as they were.
     */
    private String FehCitIni;
    private String FehCitFin;
    private String FehCitTot;
    private String FehCitDias;

    private String AcmPrdObs;

    /**
     * Returns an instance with all 47 fields null, to be filled through setters. It has to be
     * written out because declaring the other constructors removes Java's implicit no-argument
     * one.
     */
    public ActaMuestreoBean(){

    }

    /**
     * Assigns all 47 fields positionally, in declaration order. Since every parameter is a String,
     * swapping two arguments still compiles and silently stores values in the wrong fields:
     * passing the total 40th and the count 41st makes getCntRum return the total. A parameter
     * inserted into the middle of this list shifts every later position for all callers.
     */
    public ActaMuestreoBean(String oriCod, String dotEmiCod, String ocmNum, String acmNum, String acmTipCod, String acmOrd, String acmRef, String fehIni, String fehFin, String acmLgt, String acmRefCia, String acmAlmAcc, String acmAlmZonSec, String acmAlmZonLim, String acmAlmPrcInt, String acmAlmPrcTec, String acmAlmPrcMan, String acmAlmSobCem, String acmAlmSobRip, String acmAlmSobMan, String acmAlmSobSac, String acmAlmSobOtr, String acmEnvTipSac, String acmEnvTipJum, String acmEnvCol, String acmEnvNue, String acmEnvAdc, String acmEnvLgt, String acmEnvFehPrd, String acmEnvRumCod, String acmEnvCodSan, String acmEnvOtr, String acmPlaMue, String acmPreMue, String acmPreMuePrc, String acmPreMueAbi, String acmPreMueSll, String acmPrdEst, String estDes, String cntRum, String totRum, String acmTipDes, String fehCitIni, String fehCitFin, String fehCitTot, String fehCitDias, String acmPrdObs) {
        // These assignments need no this. because each parameter differs from its field only in
        // the case of its first letter. Renaming a parameter to exactly match its field would turn
        // the line into a self-assignment and leave the field null.
        OriCod = oriCod;
        DotEmiCod = dotEmiCod;
        OcmNum = ocmNum;
        AcmNum = acmNum;
        AcmTipCod = acmTipCod;
        AcmOrd = acmOrd;
        AcmRef = acmRef;
        FehIni = fehIni;
        FehFin = fehFin;
        AcmLgt = acmLgt;
        AcmRefCia = acmRefCia;
        AcmAlmAcc = acmAlmAcc;
        AcmAlmZonSec = acmAlmZonSec;
        AcmAlmZonLim = acmAlmZonLim;
        AcmAlmPrcInt = acmAlmPrcInt;
        AcmAlmPrcTec = acmAlmPrcTec;
        AcmAlmPrcMan = acmAlmPrcMan;
        AcmAlmSobCem = acmAlmSobCem;
        AcmAlmSobRip = acmAlmSobRip;
        AcmAlmSobMan = acmAlmSobMan;
        AcmAlmSobSac = acmAlmSobSac;
        AcmAlmSobOtr = acmAlmSobOtr;
        AcmEnvTipSac = acmEnvTipSac;
        AcmEnvTipJum = acmEnvTipJum;
        AcmEnvCol = acmEnvCol;
        AcmEnvNue = acmEnvNue;
        AcmEnvAdc = acmEnvAdc;
        AcmEnvLgt = acmEnvLgt;
        AcmEnvFehPrd = acmEnvFehPrd;
        AcmEnvRumCod = acmEnvRumCod;
        AcmEnvCodSan = acmEnvCodSan;
        AcmEnvOtr = acmEnvOtr;
        AcmPlaMue = acmPlaMue;
        AcmPreMue = acmPreMue;
        AcmPreMuePrc = acmPreMuePrc;
        AcmPreMueAbi = acmPreMueAbi;
        AcmPreMueSll = acmPreMueSll;
        AcmPrdEst = acmPrdEst;
        EstDes = estDes;
        CntRum = cntRum;
        TotRum = totRum;
        AcmTipDes = acmTipDes;
        FehCitIni = fehCitIni;
        FehCitFin = fehCitFin;
        FehCitTot = fehCitTot;
        FehCitDias = fehCitDias;
        AcmPrdObs = acmPrdObs;
    }

    /**
     * Assigns the first 42 fields, oriCod through acmTipDes, in the same order as the full
     * constructor, and leaves FehCitIni, FehCitFin, FehCitTot, FehCitDias and AcmPrdObs null. For
     * example, a call whose 42nd argument is "X" yields getAcmTipDes() equal to "X" and
     * getFehCitDias() equal to null.
     */
    public ActaMuestreoBean(String oriCod, String dotEmiCod, String ocmNum, String acmNum, String acmTipCod, String acmOrd, String acmRef, String fehIni, String fehFin, String acmLgt, String acmRefCia, String acmAlmAcc, String acmAlmZonSec, String acmAlmZonLim, String acmAlmPrcInt, String acmAlmPrcTec, String acmAlmPrcMan, String acmAlmSobCem, String acmAlmSobRip, String acmAlmSobMan, String acmAlmSobSac, String acmAlmSobOtr, String acmEnvTipSac, String acmEnvTipJum, String acmEnvCol, String acmEnvNue, String acmEnvAdc, String acmEnvLgt, String acmEnvFehPrd, String acmEnvRumCod, String acmEnvCodSan, String acmEnvOtr, String acmPlaMue, String acmPreMue, String acmPreMuePrc, String acmPreMueAbi, String acmPreMueSll, String acmPrdEst, String estDes, String cntRum, String totRum, String acmTipDes) {
        OriCod = oriCod;
        DotEmiCod = dotEmiCod;
        OcmNum = ocmNum;
        AcmNum = acmNum;
        AcmTipCod = acmTipCod;
        AcmOrd = acmOrd;
        AcmRef = acmRef;
        FehIni = fehIni;
        FehFin = fehFin;
        AcmLgt = acmLgt;
        AcmRefCia = acmRefCia;
        AcmAlmAcc = acmAlmAcc;
        AcmAlmZonSec = acmAlmZonSec;
        AcmAlmZonLim = acmAlmZonLim;
        AcmAlmPrcInt = acmAlmPrcInt;
        AcmAlmPrcTec = acmAlmPrcTec;
        AcmAlmPrcMan = acmAlmPrcMan;
        AcmAlmSobCem = acmAlmSobCem;
        AcmAlmSobRip = acmAlmSobRip;
        AcmAlmSobMan = acmAlmSobMan;
        AcmAlmSobSac = acmAlmSobSac;
        AcmAlmSobOtr = acmAlmSobOtr;
        AcmEnvTipSac = acmEnvTipSac;
        AcmEnvTipJum = acmEnvTipJum;
        AcmEnvCol = acmEnvCol;
        AcmEnvNue = acmEnvNue;
        AcmEnvAdc = acmEnvAdc;
        AcmEnvLgt = acmEnvLgt;
        AcmEnvFehPrd = acmEnvFehPrd;
        AcmEnvRumCod = acmEnvRumCod;
        AcmEnvCodSan = acmEnvCodSan;
        AcmEnvOtr = acmEnvOtr;
        AcmPlaMue = acmPlaMue;
        AcmPreMue = acmPreMue;
        AcmPreMuePrc = acmPreMuePrc;
        AcmPreMueAbi = acmPreMueAbi;
        AcmPreMueSll = acmPreMueSll;
        AcmPrdEst = acmPrdEst;
        EstDes = estDes;
        CntRum = cntRum;
        TotRum = totRum;
        AcmTipDes = acmTipDes;
    }

    /**
     * AcmTipDes is the last field that both populated constructors set; this pair is declared
     * first but otherwise behaves like every other accessor.
     */
    public String getAcmTipDes() {
        return AcmTipDes;
    }

    /**
     * Like each setter here, stores the argument as given, null included, with no check and no
     * effect on any other field.
     */
    public void setAcmTipDes(String acmTipDes) {
        AcmTipDes = acmTipDes;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String dotEmiCod) {
        DotEmiCod = dotEmiCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(String ocmNum) {
        OcmNum = ocmNum;
    }

    public String getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(String acmNum) {
        AcmNum = acmNum;
    }

    public String getAcmTipCod() {
        return AcmTipCod;
    }

    public void setAcmTipCod(String acmTipCod) {
        AcmTipCod = acmTipCod;
    }

    public String getAcmOrd() {
        return AcmOrd;
    }

    public void setAcmOrd(String acmOrd) {
        AcmOrd = acmOrd;
    }

    public String getAcmRef() {
        return AcmRef;
    }

    public void setAcmRef(String acmRef) {
        AcmRef = acmRef;
    }

    public String getFehIni() {
        return FehIni;
    }

    public void setFehIni(String fehIni) {
        FehIni = fehIni;
    }

    public String getFehFin() {
        return FehFin;
    }

    public void setFehFin(String fehFin) {
        FehFin = fehFin;
    }

    public String getAcmLgt() {
        return AcmLgt;
    }

    public void setAcmLgt(String acmLgt) {
        AcmLgt = acmLgt;
    }

    public String getAcmRefCia() {
        return AcmRefCia;
    }

    public void setAcmRefCia(String acmRefCia) {
        AcmRefCia = acmRefCia;
    }

    public String getAcmAlmAcc() {
        return AcmAlmAcc;
    }

    public void setAcmAlmAcc(String acmAlmAcc) {
        AcmAlmAcc = acmAlmAcc;
    }

    public String getAcmAlmZonSec() {
        return AcmAlmZonSec;
    }

    public void setAcmAlmZonSec(String acmAlmZonSec) {
        AcmAlmZonSec = acmAlmZonSec;
    }

    public String getAcmAlmZonLim() {
        return AcmAlmZonLim;
    }

    public void setAcmAlmZonLim(String acmAlmZonLim) {
        AcmAlmZonLim = acmAlmZonLim;
    }

    public String getAcmAlmPrcInt() {
        return AcmAlmPrcInt;
    }

    public void setAcmAlmPrcInt(String acmAlmPrcInt) {
        AcmAlmPrcInt = acmAlmPrcInt;
    }

    public String getAcmAlmPrcTec() {
        return AcmAlmPrcTec;
    }

    public void setAcmAlmPrcTec(String acmAlmPrcTec) {
        AcmAlmPrcTec = acmAlmPrcTec;
    }

    public String getAcmAlmPrcMan() {
        return AcmAlmPrcMan;
    }

    public void setAcmAlmPrcMan(String acmAlmPrcMan) {
        AcmAlmPrcMan = acmAlmPrcMan;
    }

    public String getAcmAlmSobCem() {
        return AcmAlmSobCem;
    }

    public void setAcmAlmSobCem(String acmAlmSobCem) {
        AcmAlmSobCem = acmAlmSobCem;
    }

    public String getAcmAlmSobRip() {
        return AcmAlmSobRip;
    }

    public void setAcmAlmSobRip(String acmAlmSobRip) {
        AcmAlmSobRip = acmAlmSobRip;
    }

    public String getAcmAlmSobMan() {
        return AcmAlmSobMan;
    }

    public void setAcmAlmSobMan(String acmAlmSobMan) {
        AcmAlmSobMan = acmAlmSobMan;
    }

    public String getAcmAlmSobSac() {
        return AcmAlmSobSac;
    }

    public void setAcmAlmSobSac(String acmAlmSobSac) {
        AcmAlmSobSac = acmAlmSobSac;
    }

    public String getAcmAlmSobOtr() {
        return AcmAlmSobOtr;
    }

    public void setAcmAlmSobOtr(String acmAlmSobOtr) {
        AcmAlmSobOtr = acmAlmSobOtr;
    }

    public String getAcmEnvTipSac() {
        return AcmEnvTipSac;
    }

    public void setAcmEnvTipSac(String acmEnvTipSac) {
        AcmEnvTipSac = acmEnvTipSac;
    }

    public String getAcmEnvTipJum() {
        return AcmEnvTipJum;
    }

    public void setAcmEnvTipJum(String acmEnvTipJum) {
        AcmEnvTipJum = acmEnvTipJum;
    }

    public String getAcmEnvCol() {
        return AcmEnvCol;
    }

    public void setAcmEnvCol(String acmEnvCol) {
        AcmEnvCol = acmEnvCol;
    }

    public String getAcmEnvNue() {
        return AcmEnvNue;
    }

    public void setAcmEnvNue(String acmEnvNue) {
        AcmEnvNue = acmEnvNue;
    }

    public String getAcmEnvAdc() {
        return AcmEnvAdc;
    }

    public void setAcmEnvAdc(String acmEnvAdc) {
        AcmEnvAdc = acmEnvAdc;
    }

    public String getAcmEnvLgt() {
        return AcmEnvLgt;
    }

    public void setAcmEnvLgt(String acmEnvLgt) {
        AcmEnvLgt = acmEnvLgt;
    }

    public String getAcmEnvFehPrd() {
        return AcmEnvFehPrd;
    }

    public void setAcmEnvFehPrd(String acmEnvFehPrd) {
        AcmEnvFehPrd = acmEnvFehPrd;
    }

    public String getAcmEnvRumCod() {
        return AcmEnvRumCod;
    }

    public void setAcmEnvRumCod(String acmEnvRumCod) {
        AcmEnvRumCod = acmEnvRumCod;
    }

    public String getAcmEnvCodSan() {
        return AcmEnvCodSan;
    }

    public void setAcmEnvCodSan(String acmEnvCodSan) {
        AcmEnvCodSan = acmEnvCodSan;
    }

    public String getAcmEnvOtr() {
        return AcmEnvOtr;
    }

    public void setAcmEnvOtr(String acmEnvOtr) {
        AcmEnvOtr = acmEnvOtr;
    }

    public String getAcmPlaMue() {
        return AcmPlaMue;
    }

    public void setAcmPlaMue(String acmPlaMue) {
        AcmPlaMue = acmPlaMue;
    }

    public String getAcmPreMue() {
        return AcmPreMue;
    }

    public void setAcmPreMue(String acmPreMue) {
        AcmPreMue = acmPreMue;
    }

    public String getAcmPreMuePrc() {
        return AcmPreMuePrc;
    }

    public void setAcmPreMuePrc(String acmPreMuePrc) {
        AcmPreMuePrc = acmPreMuePrc;
    }

    public String getAcmPreMueAbi() {
        return AcmPreMueAbi;
    }

    public void setAcmPreMueAbi(String acmPreMueAbi) {
        AcmPreMueAbi = acmPreMueAbi;
    }

    public String getAcmPreMueSll() {
        return AcmPreMueSll;
    }

    public void setAcmPreMueSll(String acmPreMueSll) {
        AcmPreMueSll = acmPreMueSll;
    }

    public String getAcmPrdEst() {
        return AcmPrdEst;
    }

    public void setAcmPrdEst(String acmPrdEst) {
        AcmPrdEst = acmPrdEst;
    }

    public String getEstDes() {
        return EstDes;
    }

    public void setEstDes(String estDes) {
        EstDes = estDes;
    }

    /**
     * Returns the stored text; no conversion to a number happens anywhere in this class.
     */
    public String getCntRum() {
        return CntRum;
    }

    public void setCntRum(String cntRum) {
        CntRum = cntRum;
    }

    public String getTotRum() {
        return TotRum;
    }

    public void setTotRum(String totRum) {
        TotRum = totRum;
    }

    public String getFehCitIni() {
        return FehCitIni;
    }

    public void setFehCitIni(String fehCitIni) {
        FehCitIni = fehCitIni;
    }

    public String getFehCitFin() {
        return FehCitFin;
    }

    public void setFehCitFin(String fehCitFin) {
        FehCitFin = fehCitFin;
    }

    /**
     * Returns whatever was last stored; it is never recalculated from FehCitIni or FehCitFin.
     */
    public String getFehCitTot() {
        return FehCitTot;
    }

    public void setFehCitTot(String fehCitTot) {
        FehCitTot = fehCitTot;
    }

    public String getFehCitDias() {
        return FehCitDias;
    }

    public void setFehCitDias(String fehCitDias) {
        FehCitDias = fehCitDias;
    }

    /**
     * Null unless the 47-argument constructor or setAcmPrdObs supplied a value, since neither of
     * the other constructors touches it.
     */
    public String getAcmPrdObs() {
        return AcmPrdObs;
    }

    public void setAcmPrdObs(String acmPrdObs) {
        AcmPrdObs = acmPrdObs;
    }
}
