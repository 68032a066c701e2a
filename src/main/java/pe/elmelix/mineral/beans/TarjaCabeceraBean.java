/*
 * Holds the header fields of a tarja: the crew, tare, payload, date and observations as strings,
 * and a flag for the case with no truck. It is Serializable and has only the all-fields
 * constructor, so every value must be supplied to build an instance. The getters and setters pass
 * values through unchanged.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class TarjaCabeceraBean implements Serializable {

    private String tarjaCuadrilla;
    /**
     * Tare and payload are kept as text, so the caller must parse them before doing any
     * arithmetic.
     */
    private String tarjaTara;
    private String tarjaPayload;
    private String tarjaFecha;
    private String tarjaObs;
    /**
     * Its getter follows the boolean isX naming, isSinCamion, rather than getSinCamion.
     */
    private boolean sinCamion;

    /**
     * Five of the six parameters are Strings in a fixed order, so a swapped argument compiles
     * without error.
     */
    public TarjaCabeceraBean(String tarjaCuadrilla, String tarjaTara, String tarjaPayload, String tarjaFecha, String tarjaObs, boolean sinCamion) {
        this.tarjaCuadrilla = tarjaCuadrilla;
        this.tarjaTara = tarjaTara;
        this.tarjaPayload = tarjaPayload;
        this.tarjaFecha = tarjaFecha;
        this.tarjaObs = tarjaObs;
        this.sinCamion = sinCamion;
    }

    public String getTarjaCuadrilla() {
        return tarjaCuadrilla;
    }

    public void setTarjaCuadrilla(String tarjaCuadrilla) {
        this.tarjaCuadrilla = tarjaCuadrilla;
    }

    public String getTarjaTara() {
        return tarjaTara;
    }

    public void setTarjaTara(String tarjaTara) {
        this.tarjaTara = tarjaTara;
    }

    public String getTarjaPayload() {
        return tarjaPayload;
    }

    public void setTarjaPayload(String tarjaPayload) {
        this.tarjaPayload = tarjaPayload;
    }

    public String getTarjaFecha() {
        return tarjaFecha;
    }

    public void setTarjaFecha(String tarjaFecha) {
        this.tarjaFecha = tarjaFecha;
    }

    public String getTarjaObs() {
        return tarjaObs;
    }

    public void setTarjaObs(String tarjaObs) {
        this.tarjaObs = tarjaObs;
    }

    public boolean isSinCamion() {
        return sinCamion;
    }

    public void setSinCamion(boolean sinCamion) {
        this.sinCamion = sinCamion;
    }
}
