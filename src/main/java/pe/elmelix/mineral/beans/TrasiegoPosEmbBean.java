/*
 * Holds the data of a trasiego after shipment: AlePso, tare, payload, date, the new container and
 * two seal values, all as strings. It is built only through the seven-argument constructor and
 * exposes each value through getters and setters.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class TrasiegoPosEmbBean implements Serializable {

    /**
     * Every value is text; nothing here parses tare or payload into numbers.
     */
    private String AlePso;
    private String Tara;
    private String Payload;
    private String Fecha;
    private String nuevoContenedor;
    private String precintoSGS;
    private String precintoADU;

    public TrasiegoPosEmbBean(String AlePso, String Tara, String Payload, String Fecha, String nuevoContenedor, String precintoSGS, String precintoADU) {
        this.AlePso = AlePso;
        this.Tara = Tara;
        this.Payload = Payload;
        this.Fecha = Fecha;
        this.nuevoContenedor = nuevoContenedor;
        this.precintoSGS = precintoSGS;
        this.precintoADU = precintoADU;
    }

    /**
     * getCuadrilla and setCuadrilla read and write the AlePso field, and no accessor is named
     * after AlePso. The first constructor argument is therefore read back through getCuadrilla.
     */
    public String getCuadrilla() {
        return AlePso;
    }

    public void setCuadrilla(String cuadrilla) {
        this.AlePso = cuadrilla;
    }

    public String getTara() {
        return Tara;
    }

    public void setTara(String tara) {
        this.Tara = tara;
    }

    public String getPayload() {
        return Payload;
    }

    public void setPayload(String payload) {
        this.Payload = payload;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        this.Fecha = fecha;
    }

    public String getNuevoContenedor() {
        return nuevoContenedor;
    }

    public void setNuevoContenedor(String nuevoContenedor) {
        this.nuevoContenedor = nuevoContenedor;
    }

    public String getPrecintoSGS() {
        return precintoSGS;
    }

    public void setPrecintoSGS(String precintoSGS) {
        this.precintoSGS = precintoSGS;
    }

    public String getPrecintoADU() {
        return precintoADU;
    }

    public void setPrecintoADU(String precintoADU) {
        this.precintoADU = precintoADU;
    }
}
