/*
 * Holds the general data of one weight-control record as String codes and notes plus an int
 * LteEst. The accessors are plain and contain no logic, so every value comes back exactly as
 * stored.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Datos generales de un acta de control de pesos (ctp/{LteCod}), leídos y enviados con Gson.
 */
public class ActaGeneralControlPBean implements Serializable {

    /**
     * AdeCtpCod and LteCod are text keys, so a numeric key must be turned into a String before it
     * is set; for example, 7 becomes "7".
     */
    private String AdeCtpCod;
    private String AdeEst;
    /**
     * AleTipCod has a getter only and reads null on a new instance.
     */
    private String AleTipCod;
    private String CtpAgeAduCod;
    private String CtpBalNum;
    private String CtpBalOfiCod;
    /**
     * CtpCieDia and CtpCieObs each accept any text, null included, with no check between them.
     */
    private String CtpCieDia;
    private String CtpCieObs;
    private String CtpMotCod;
    /**
     * CtpNorCod and CtpNorOtr are independent, so setting one does not clear or change the other.
     */
    private String CtpNorCod;
    private String CtpNorOtr;
    private String LteCod;
    /**
     * The only primitive field: a new instance reports 0.
     */
    private int LteEst;

    public String getAdeCtpCod() {
        return AdeCtpCod;
    }

    public void setAdeCtpCod(String AdeCtpCod) {
        this.AdeCtpCod = AdeCtpCod;
    }

    public String getAdeEst() {
        return AdeEst;
    }

    public void setAdeEst(String AdeEst) {
        this.AdeEst = AdeEst;
    }

    public String getAleTipCod() {
        return AleTipCod;
    }

    public String getCtpAgeAduCod() {
        return CtpAgeAduCod;
    }

    public void setCtpAgeAduCod(String CtpAgeAduCod) {
        this.CtpAgeAduCod = CtpAgeAduCod;
    }

    public String getCtpBalNum() {
        return CtpBalNum;
    }

    public void setCtpBalNum(String CtpBalNum) {
        this.CtpBalNum = CtpBalNum;
    }

    public String getCtpBalOfiCod() {
        return CtpBalOfiCod;
    }

    public void setCtpBalOfiCod(String CtpBalOfiCod) {
        this.CtpBalOfiCod = CtpBalOfiCod;
    }

    public void setCtpCieDia(String CtpCieDia) {
        this.CtpCieDia = CtpCieDia;
    }

    public void setCtpCieObs(String CtpCieObs) {
        this.CtpCieObs = CtpCieObs;
    }

    public String getCtpMotCod() {
        return CtpMotCod;
    }

    public void setCtpMotCod(String CtpMotCod) {
        this.CtpMotCod = CtpMotCod;
    }

    public String getCtpNorCod() {
        return CtpNorCod;
    }

    public void setCtpNorCod(String CtpNorCod) {
        this.CtpNorCod = CtpNorCod;
    }

    public String getCtpNorOtr() {
        return CtpNorOtr;
    }

    public void setCtpNorOtr(String CtpNorOtr) {
        this.CtpNorOtr = CtpNorOtr;
    }

    public String getLteCod() {
        return LteCod;
    }

    public void setLteCod(String LteCod) {
        this.LteCod = LteCod;
    }

    public int getLteEst() {
        return LteEst;
    }

    /**
     * Stores the value without a range check, so negatives are accepted and callers decide which
     * state numbers are valid.
     */
    public void setLteEst(int LteEst) {
        this.LteEst = LteEst;
    }
}
