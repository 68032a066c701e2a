/*
 * Describes one ruma tied to a shipping document and a number, with origin, code, description,
 * origin code, production date, sampling type, preparation plant, estimated producer amount and
 * analysis type. It has three constructors. The empty one leaves every field at its Java default.
 * The short one sets the document, number and description and blanks the rest. The full one takes
 * every field except the analysis type. Getters and setters expose each field unchanged.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RumasBean implements Serializable{
    
    //Declaración de objetos
    private String OriCod;  //Origen
    private String DotEmiCod;  //Documento de Embarque
    private int OcmNum;  //Accidentes
    private int RumCod;  //Ruma
    private String RumDes;  //Ruma Descripción
    private String RumCldCod;  //Claido Procedencia
    private String RumFehPrd;  //Fecha de Producción
    private String RumTipMue;  //Ruma Tipo  d e Muestreo
    private String RumPlnMue;  //Planta de Preparación
    private int RumPrdEst;  //Ruma Productor Estimada
    private String RumTipAna; //Tipo de análisis
    
    public RumasBean() {
        
    }

    /**
     * RumDes must not be null, because isEmpty is called on it and a null would throw
     * NullPointerException.
     */
    public RumasBean(String DotEmiCod, int OcmNum, String RumDes) {
        this.DotEmiCod = DotEmiCod;
        this.OcmNum = OcmNum;
        this.OriCod = "";
        this.RumCod = 0;
        this.RumDes = RumDes;
        this.RumCldCod = "";
        // A non-empty description gets the fixed production date "01/01/1990", and an empty one
        // gets "", so RumFehPrd is filled exactly when RumDes has text. For example, ("D1", 2,
        // "R-5") yields "01/01/1990" and ("D1", 2, "") yields "".
        if (!RumDes.isEmpty()) {
            this.RumFehPrd = "01/01/1990";
        } else {
            this.RumFehPrd = "";
        }        
        this.RumTipMue = "";
        this.RumPlnMue = "";
        this.RumPrdEst = 0;
        this.RumTipAna = "";
    }

    /**
     * RumTipAna is not a parameter, so after this constructor it stays null, unlike the short
     * constructor, which sets it to "".
     */
    public RumasBean(String OriCod, String DotEmiCod, int OcmNum, int RumCod, String RumDes, String RumCldCod, String RumFehPrd, String RumTipMue, String RumPlnMue, int RumPrdEst) {
        this.OriCod = OriCod;
        this.DotEmiCod = DotEmiCod;
        this.OcmNum = OcmNum;
        this.RumCod = RumCod;
        this.RumDes = RumDes;
        this.RumCldCod = RumCldCod;
        this.RumFehPrd = RumFehPrd;
        this.RumTipMue = RumTipMue;
        this.RumPlnMue = RumPlnMue;
        this.RumPrdEst = RumPrdEst;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public int getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    public int getRumCod() {
        return RumCod;
    }

    public void setRumCod(int RumCod) {
        this.RumCod = RumCod;
    }

    public String getRumDes() {
        return RumDes;
    }

    public void setRumDes(String RumDes) {
        this.RumDes = RumDes;
    }

    public String getRumCldCod() {
        return RumCldCod;
    }

    public void setRumCldCod(String RumCldCod) {
        this.RumCldCod = RumCldCod;
    }

    public String getRumFehPrd() {
        return RumFehPrd;
    }

    public void setRumFehPrd(String RumFehPrd) {
        this.RumFehPrd = RumFehPrd;
    }

    public String getRumTipMue() {
        return RumTipMue;
    }

    public void setRumTipMue(String RumTipMue) {
        this.RumTipMue = RumTipMue;
    }

    public String getRumPlnMue() {
        return RumPlnMue;
    }

    public void setRumPlnMue(String RumPlnMue) {
        this.RumPlnMue = RumPlnMue;
    }

    public int getRumPrdEst() {
        return RumPrdEst;
    }

    public void setRumPrdEst(int RumPrdEst) {
        this.RumPrdEst = RumPrdEst;
    }

    public String getRumTipAna() {
        return RumTipAna;
    }

    public void setRumTipAna(String RumTipAna) {
        this.RumTipAna = RumTipAna;
    }
}
