/*
 * Holds eighteen String properties of one record as a serializable bean. The only constructor
 * fills fifteen of them, so LteEst, OriCod and UsuCre stay null until their setters run. After
 * construction, every property can be read or replaced through its getter and setter, and the text
 * is never parsed or checked.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * No no-argument constructor is declared, so every instance has to come from the fifteen-argument
 * constructor below.
 */
public class CierreControlPBean implements Serializable {

    /**
     * All fifteen parameters are String and matched by position, so a call with two arguments
     * swapped still compiles but stores them in the wrong fields. The order runs alphabetically
     * from adeCtpCod to lteTab, which is also the order in which the matching fields are declared.
     */
    public CierreControlPBean(String adeCtpCod, String adeEst, String aleTipCod, String ctpAgeAduCod, String ctpBalNum, String ctpBalOfiCod, String ctpCieDia, String ctpCieObs, String ctpMotCod, String ctpNorCod, String ctpNorOtr, String fchCre, String fchMod, String lteCod, String lteTab) {
        // Each parameter name differs from its field only in the case of the first letter, so
        // these assignments reach the fields without this.
        AdeCtpCod = adeCtpCod;
        AdeEst = adeEst;
        AleTipCod = aleTipCod;
        CtpAgeAduCod = ctpAgeAduCod;
        CtpBalNum = ctpBalNum;
        CtpBalOfiCod = ctpBalOfiCod;
        CtpCieDia = ctpCieDia;
        CtpCieObs = ctpCieObs;
        CtpMotCod = ctpMotCod;
        CtpNorCod = ctpNorCod;
        CtpNorOtr = ctpNorOtr;
        FchCre = fchCre;
        FchMod = fchMod;
        LteCod = lteCod;
        LteTab = lteTab;
    }

    /**
     * The fields are declared after the constructor, but Java sets them to their defaults before
     * any constructor body runs. Since none of them has an initializer, their position changes
     * nothing.
     */
    private String AdeCtpCod;
    private String AdeEst;
    private String AleTipCod;
    private String CtpAgeAduCod;
    private String CtpBalNum;
    private String CtpBalOfiCod;
    private String CtpCieDia;
    private String CtpCieObs;
    private String CtpMotCod;
    private String CtpNorCod;
    private String CtpNorOtr;
    private String FchCre;
    private String FchMod;
    private String LteCod;
    private String LteTab;
    /**
     * These three are not constructor parameters, so they read null on a freshly built instance.
     */
    private String LteEst;
    private String OriCod;
    private String UsuCre;

    public String getAdeCtpCod() {
        return AdeCtpCod;
    }

    public void setAdeCtpCod(String adeCtpCod) {
        AdeCtpCod = adeCtpCod;
    }

    public String getAdeEst() {
        return AdeEst;
    }

    public void setAdeEst(String adeEst) {
        AdeEst = adeEst;
    }

    public String getAleTipCod() {
        return AleTipCod;
    }

    public void setAleTipCod(String aleTipCod) {
        AleTipCod = aleTipCod;
    }

    public String getCtpAgeAduCod() {
        return CtpAgeAduCod;
    }

    public void setCtpAgeAduCod(String ctpAgeAduCod) {
        CtpAgeAduCod = ctpAgeAduCod;
    }

    public String getCtpBalNum() {
        return CtpBalNum;
    }

    public void setCtpBalNum(String ctpBalNum) {
        CtpBalNum = ctpBalNum;
    }

    public String getCtpBalOfiCod() {
        return CtpBalOfiCod;
    }

    public void setCtpBalOfiCod(String ctpBalOfiCod) {
        CtpBalOfiCod = ctpBalOfiCod;
    }

    public String getCtpCieDia() {
        return CtpCieDia;
    }

    public void setCtpCieDia(String ctpCieDia) {
        CtpCieDia = ctpCieDia;
    }

    public String getCtpCieObs() {
        return CtpCieObs;
    }

    public void setCtpCieObs(String ctpCieObs) {
        CtpCieObs = ctpCieObs;
    }

    public String getCtpMotCod() {
        return CtpMotCod;
    }

    public void setCtpMotCod(String ctpMotCod) {
        CtpMotCod = ctpMotCod;
    }

    public String getCtpNorCod() {
        return CtpNorCod;
    }

    public void setCtpNorCod(String ctpNorCod) {
        CtpNorCod = ctpNorCod;
    }

    public String getCtpNorOtr() {
        return CtpNorOtr;
    }

    public void setCtpNorOtr(String ctpNorOtr) {
        CtpNorOtr = ctpNorOtr;
    }

    public String getFchCre() {
        return FchCre;
    }

    public void setFchCre(String fchCre) {
        FchCre = fchCre;
    }

    public String getFchMod() {
        return FchMod;
    }

    public void setFchMod(String fchMod) {
        FchMod = fchMod;
    }

    public String getLteCod() {
        return LteCod;
    }

    public void setLteCod(String lteCod) {
        LteCod = lteCod;
    }

    public String getLteTab() {
        return LteTab;
    }

    public void setLteTab(String lteTab) {
        LteTab = lteTab;
    }

    public String getLteEst() {
        return LteEst;
    }

    public void setLteEst(String lteEst) {
        LteEst = lteEst;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getUsuCre() {
        return UsuCre;
    }

    public void setUsuCre(String usuCre) {
        UsuCre = usuCre;
    }
    
}
