package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * There is no no-arg constructor, so both values must be given. Integer allows RumCod to be null.
 */
public class RumaBean implements Serializable {
    //Variable que almacena el código de la ruma
    private Integer RumCod;
    //Variable que almacena el número de la ruma
    private String RumNum;

    public RumaBean(Integer RumCod, String RumNum) {
        this.RumCod = RumCod;
        this.RumNum = RumNum;
    }

    public Integer getRumCod() {
        return RumCod;
    }

    public void setRumCod(Integer RumCod) {
        this.RumCod = RumCod;
    }

    public String getRumNum() {
        return RumNum;
    }

    public void setRumNum(String RumNum) {
        this.RumNum = RumNum;
    }

}
