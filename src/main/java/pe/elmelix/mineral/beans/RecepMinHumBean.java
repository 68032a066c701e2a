/*
 * Holds four String fields and a boxed Boolean check. The full constructor fills all five, while
 * the empty constructor leaves them all null. Because check can be null, a caller that unboxes
 * getCheck() into a primitive boolean will throw NullPointerException on an object built empty.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinHumBean implements Serializable {

    private String TrnNum;
    private String TrnCod;
    private String UniMueNum;
    private String HumRap;
    /**
     * Boxed Boolean, unlike the primitive flags in the sibling beans, so null is a possible third
     * state. The getter is getCheck rather than isCheck to match this type.
     */
    private Boolean check;

    public RecepMinHumBean() {
    }

    /**
     * Takes a primitive boolean and boxes it, so objects built here never have a null check.
     */
    public RecepMinHumBean(String TrnNum, String TrnCod, String UniMueNum, String HumRap, boolean check) {
        this.TrnNum = TrnNum;
        this.TrnCod = TrnCod;
        this.UniMueNum = UniMueNum;
        this.HumRap = HumRap;
        this.check = check;
    }

    public String getTrnCod() {
        return TrnCod;
    }

    public void setTrnCod(String TrnCod) {
        this.TrnCod = TrnCod;
    }

    public String getUniMueNum() {
        return UniMueNum;
    }

    public void setUniMueNum(String UniMueNum) {
        this.UniMueNum = UniMueNum;
    }

    public String getHumRap() {
        return HumRap;
    }

    public void setHumRap(String HumRap) {
        this.HumRap = HumRap;
    }

    public String getTrnNum() {
        return TrnNum;
    }

    public void setTrnNum(String TrnNum) {
        this.TrnNum = TrnNum;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

}
