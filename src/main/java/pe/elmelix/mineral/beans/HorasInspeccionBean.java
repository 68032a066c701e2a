/*
 * Holds one day's inspection times as five Strings, built through one of two constructors. The
 * four-argument form leaves fecha null. Times stay as text, so no format and no order among
 * horaCita, horaInicio and horaFin is checked.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Horas de inspección de un día. Los nombres de campo son las claves del JSON de días (dia, fecha,
 * horaCita, horaInicio, horaFin).
 */
public class HorasInspeccionBean implements Serializable {

    private String dia;
    /**
     * fecha has no accessor and is set only by the five-argument constructor.
     */
    private String fecha;
    private String horaCita;
    private String horaInicio;
    private String horaFin;

    /**
     * Omits fecha, so an object built here keeps fecha null.
     */
    public HorasInspeccionBean(String dia, String horaCita, String horaInicio, String horaFin) {
        this.dia = dia;
        this.horaCita = horaCita;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
    }

    public HorasInspeccionBean(String dia, String fecha, String horaCita, String horaInicio, String horaFin) {
        this.dia = dia;
        this.fecha = fecha;
        this.horaCita = horaCita;
        this.horaInicio = horaInicio;
        this.horaFin = horaFin;
    }

    public String getDia() {
        return dia;
    }

    public String getHoraCita() {
        return horaCita;
    }

    public void setHoraCita(String horaCita) {
        this.horaCita = horaCita;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    /**
     * Overwrites the start time without comparing it to horaFin, so an end earlier than the start
     * is accepted.
     */
    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }
}
