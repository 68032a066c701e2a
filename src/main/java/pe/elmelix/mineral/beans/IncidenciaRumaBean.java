package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Identifica las imperfecciones del producto dentro de la ruma
 */
public class IncidenciaRumaBean implements Serializable{


    // Campo que indica el código origen
    private String OriCod;

    // Campo que identifica el tipo de desigualdad en la ruma de despacho
    private String IndFotCod;

    // Campo que identifica el número de OL
    private String OcmNum;

    // Campo que identifica el parte diario de la incidencia de una ruma de despacho
    private String RepDiaCod;

    // Campo que identifica el número de ruma
    private String RumCod;

    // Campo que indica la ruta de despacho a la cual el archivo adjunto se encuentra almacenado
    private String FotRut;

    // Campo que registra el estado de la imagen/video
    private String FotEst;

    // Campo que identifica una incidencia de despacho
    private String RepRumIndCod;

    /**
     * All eight fields start null.
     */
    public IncidenciaRumaBean() {
    }

    /**
     * Leaves RepRumIndCod null; use the eight-argument form or setRepRumIndCod when that code is
     * known.
     */
    public IncidenciaRumaBean(String OriCod, String IndFotCod, String OcmNum, String RepDiaCod, String RumCod, String FotRut, String FotEst) {
        this.OriCod = OriCod;
        this.IndFotCod = IndFotCod;
        this.OcmNum = OcmNum;
        this.RepDiaCod = RepDiaCod;
        this.RumCod = RumCod;
        this.FotRut = FotRut;
        this.FotEst = FotEst;
    }

    /**
     * Same order as the seven-argument form, with RepRumIndCod appended last. The parameters share
     * the field names exactly, so every assignment needs this. Without it the parameter is
     * assigned to itself and the field stays null.
     */
    public IncidenciaRumaBean(String OriCod, String IndFotCod, String OcmNum, String RepDiaCod, String RumCod, String FotRut, String FotEst, String RepRumIndCod) {
        this.OriCod = OriCod;
        this.IndFotCod = IndFotCod;
        this.OcmNum = OcmNum;
        this.RepDiaCod = RepDiaCod;
        this.RumCod = RumCod;
        this.FotRut = FotRut;
        this.FotEst = FotEst;
        this.RepRumIndCod = RepRumIndCod;
    }

    public String getRepRumIndCod() {
        return RepRumIndCod;
    }

    public void setRepRumIndCod(String RepRumIndCod) {
        this.RepRumIndCod = RepRumIndCod;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getIndFotCod() {
        return IndFotCod;
    }

    public void setIndFotCod(String IndFotCod) {
        this.IndFotCod = IndFotCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(String OcmNum) {
        this.OcmNum = OcmNum;
    }

    public String getRepDiaCod() {
        return RepDiaCod;
    }

    public void setRepDiaCod(String RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public String getRumCod() {
        return RumCod;
    }

    public void setRumCod(String RumCod) {
        this.RumCod = RumCod;
    }

    public String getFotRut() {
        return FotRut;
    }

    public void setFotRut(String FotRut) {
        this.FotRut = FotRut;
    }

    public String getFotEst() {
        return FotEst;
    }

    public void setFotEst(String FotEst) {
        this.FotEst = FotEst;
    }



    
}
