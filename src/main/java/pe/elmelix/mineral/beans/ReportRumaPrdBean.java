/*
 * Holds one row built with the implicit no-argument constructor and filled through setters.
 * OriCod, RepDiaCod and RumCod have setters only, while CntSacRum, PlcSacRum, FehHorIni and
 * FehHorFin can also be read back.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Fila de producción de una ruma en un reporte diario.
 */
public class ReportRumaPrdBean implements Serializable {

    private String OriCod;
    /**
     * RepDiaCod and RumCod are ints here, while ReportDiarioRumaToSendBean keeps values of the
     * same names as strings. Moving data between the two therefore needs a conversion.
     */
    private int RepDiaCod;
    private int RumCod;
    /**
     * Stays 0 when never set, whereas PlcSacRum and the two FehHor fields stay null.
     */
    private int CntSacRum;
    private String PlcSacRum;
    private String FehHorIni;
    private String FehHorFin;

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public void setRepDiaCod(int RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public void setRumCod(int RumCod) {
        this.RumCod = RumCod;
    }

    public int getCntSacRum() {
        return CntSacRum;
    }

    public void setCntSacRum(int CntSacRum) {
        this.CntSacRum = CntSacRum;
    }

    public String getPlcSacRum() {
        return PlcSacRum;
    }

    public void setPlcSacRum(String PlcSacRum) {
        this.PlcSacRum = PlcSacRum;
    }

    public String getFehHorIni() {
        return FehHorIni;
    }

    public void setFehHorIni(String FehHorIni) {
        this.FehHorIni = FehHorIni;
    }

    public String getFehHorFin() {
        return FehHorFin;
    }

    public void setFehHorFin(String FehHorFin) {
        this.FehHorFin = FehHorFin;
    }
}
