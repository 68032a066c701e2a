package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Identifica las imperfecciones del producto dentro de la ruma
 */
public class IncidenciaDetBean implements Serializable{

    // Campo que indica el código origen
    private String OriCod;

    // Campo que identifica una incidencia de despacho
    private String RepRumIndCod;

    // Campo que identifica el parte diario
    private String RepDiaCod;

    // Campo que identifica el número de ruma
    private String RumCod;

    // Campo que indica la fecha de muestreo
    private String FehInd;

    // Campo que indica si existe un impedimento de muestreo
    private String ImpInd;

    // Campo que indica el tipo de muestreo
    private String TipInd;

    // Campo que indica el número de personas que participarán por pase
    private String CntSacInd;

    // Campo que indica el tiempo de demora por pase
    private String tmpSacInd;

    // Campo que indica el código del puerto para el cual que el muestreo en ruma pertenece
    private String SacPtrCod;

    // Campo para registrar parte detallado del número de ruma
    private String DetInd;

    // Campo que indica la información de contacto relacionada a la incidencia de un despacho
    private String CtcPlaInd;

    private String MedCrrInd;

    // Campo que indica si existe un malecón
    private String MalPraInd;

    // Campo que indica si la zarandeo se realizará en malecón dado el caso que se encuentre en playa
    private String MalPraDetInd;

    // Campo que indica si el cliente es plancheado.
    private String PlcInd;

    // Campo que indica el estado de una incidencia de ruma.
    private String RumIndEst;

    /**
     * Leaves every field null; each one has to be filled through its setter.
     */
    public IncidenciaDetBean() {
    }

    /**
     * Takes the fields in declaration order but leaves RumIndEst null; set it afterwards with
     * setRumIndEst. All sixteen arguments are Strings, so the compiler will not catch two swapped
     * arguments.
     */
    public IncidenciaDetBean(String oriCod, String repRumIndCod, String repDiaCod, String rumCod,
            String fehInd, String impInd, String tipInd, String cntSacInd,
            String tmpSacInd, String sacPtrCod, String detInd, String ctcPlaInd,
            String medCrrInd, String malPraInd, String malPraDetInd, String plcInd) {
        // Values are stored exactly as given, with no null, trim or format check. The date in
        // fehInd and the amounts in cntSacInd and tmpSacInd stay plain text.
        OriCod = oriCod;
        RepRumIndCod = repRumIndCod;
        RepDiaCod = repDiaCod;
        RumCod = rumCod;
        FehInd = fehInd;
        ImpInd = impInd;
        TipInd = tipInd;
        CntSacInd = cntSacInd;
        // Only this line needs the this prefix, because tmpSacInd matches its parameter exactly.
        // The other parameters differ from their fields by the case of the first letter.
        this.tmpSacInd = tmpSacInd;
        SacPtrCod = sacPtrCod;
        DetInd = detInd;
        CtcPlaInd = ctcPlaInd;
        MedCrrInd = medCrrInd;
        MalPraInd = malPraInd;
        MalPraDetInd = malPraDetInd;
        PlcInd = plcInd;
        
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getRepRumIndCod() {
        return RepRumIndCod;
    }

    public void setRepRumIndCod(String repRumIndCod) {
        RepRumIndCod = repRumIndCod;
    }

    public String getRepDiaCod() {
        return RepDiaCod;
    }

    public void setRepDiaCod(String repDiaCod) {
        RepDiaCod = repDiaCod;
    }

    public String getRumCod() {
        return RumCod;
    }

    public void setRumCod(String rumCod) {
        RumCod = rumCod;
    }

    public String getFehInd() {
        return FehInd;
    }

    public void setFehInd(String fehInd) {
        FehInd = fehInd;
    }

    public String getImpInd() {
        return ImpInd;
    }

    public void setImpInd(String impInd) {
        ImpInd = impInd;
    }

    public String getTipInd() {
        return TipInd;
    }

    public void setTipInd(String tipInd) {
        TipInd = tipInd;
    }

    public String getCntSacInd() {
        return CntSacInd;
    }

    public void setCntSacInd(String cntSacInd) {
        CntSacInd = cntSacInd;
    }

    public String getTmpSacInd() {
        return tmpSacInd;
    }

    public void setTmpSacInd(String tmpSacInd) {
        this.tmpSacInd = tmpSacInd;
    }

    public String getSacPtrCod() {
        return SacPtrCod;
    }

    public void setSacPtrCod(String sacPtrCod) {
        SacPtrCod = sacPtrCod;
    }

    public String getDetInd() {
        return DetInd;
    }

    public void setDetInd(String detInd) {
        DetInd = detInd;
    }

    public String getCtcPlaInd() {
        return CtcPlaInd;
    }

    public void setCtcPlaInd(String ctcPlaInd) {
        CtcPlaInd = ctcPlaInd;
    }

    public String getMedCrrInd() {
        return MedCrrInd;
    }

    public void setMedCrrInd(String medCrrInd) {
        MedCrrInd = medCrrInd;
    }

    public String getMalPraInd() {
        return MalPraInd;
    }

    public void setMalPraInd(String malPraInd) {
        MalPraInd = malPraInd;
    }

    public String getMalPraDetInd() {
        return MalPraDetInd;
    }

    public void setMalPraDetInd(String malPraDetInd) {
        MalPraDetInd = malPraDetInd;
    }

    public String getPlcInd() {
        return PlcInd;
    }

    public void setPlcInd(String plcInd) {
        PlcInd = plcInd;
    }

    /**
     * Returns null for objects built with either constructor until setRumIndEst is called.
     */
    public String getRumIndEst() {
        return RumIndEst;
    }

    public void setRumIndEst(String rumIndEst) {
        RumIndEst = rumIndEst;
    }
    
    
}
