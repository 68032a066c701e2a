/*
 * Holds one seal entry of a seal check as four Strings. NroPrecinto has only a getter, while
 * Status, StatusDescription and Obs can be changed.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Precinto en el control de precintos: número, estado (código y descripción) y observación.
 */
public class ControlPrecintosBean implements Serializable {

    private String NroPrecinto;
    private String Status;
    /**
     * Status and StatusDescription are set separately, so changing one leaves the other as it was.
     * A caller that updates the code must also update the description to keep the two matching.
     */
    private String StatusDescription;
    private String Obs;

    public String getNroPrecinto() {
        return NroPrecinto;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String StatusDescription) {
        this.StatusDescription = StatusDescription;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String Obs) {
        this.Obs = Obs;
    }
}
