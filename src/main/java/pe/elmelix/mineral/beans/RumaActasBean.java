/*
 * Carries the data of one ruma evaluated under an accumulated record: origin, accumulated-ruma
 * codes and state, ruma code and description, evaluation start and end times as strings, quantity
 * type, dust presence and temperatures. It is a plain holder with private fields, matching getters
 * and setters and no logic. Unlike most beans nearby, it does not implement Serializable.
 * Temperatures come in two forms: an average as a double, and the individual readings joined into
 * one string.
 */
package pe.elmelix.mineral.beans;

public class RumaActasBean {

    //Declaración de objetos
    private String OriCod;          //Origen
    private int AcmRumCod;          //Acumulado Ruma
    private int AcmRumEst;
    private int AcmNum;             //Acumulado
    private int RumCod;             //Ruma
    private String RumDes;          //Ruma Descripción
    private String FehHorIni;       //Hora inicial de evaluación
    private String FehHorFin;       //Hora final de evaluación
    /**
     * The field comment names only the codes 1, 2 and 3, but the setter accepts any int, and the
     * field is 0 until it is set.
     */
    private int RumCnt;             //Tipo de cantidad: 1 Parcial, 2 Incremental, 3Total
    private String RumPreSacPtr;    //Presencia de Polvo(Sí o No)
    // Temperatura
    private double RumTmpPro;       //Temperatura promedio
    /**
     * The readings are kept as one comma-separated string, so callers split on "," to get each
     * value; nothing here checks that they agree with RumTmpPro.
     */
    private String RumTmp;         //Separar por ","

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public int getAcmRumCod() {
        return AcmRumCod;
    }

    public void setAcmRumCod(int AcmRumCod) {
        this.AcmRumCod = AcmRumCod;
    }

    public int getAcmNum() {
        return AcmNum;
    }

    public void setAcmNum(int AcmNum) {
        this.AcmNum = AcmNum;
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

    public int getRumCnt() {
        return RumCnt;
    }

    public void setRumCnt(int RumCnt) {
        this.RumCnt = RumCnt;
    }

    public String getRumPreSacPtr() {
        return RumPreSacPtr;
    }

    public void setRumPreSacPtr(String RumPreSacPtr) {
        this.RumPreSacPtr = RumPreSacPtr;
    }

    public double getRumTmpPro() {
        return RumTmpPro;
    }

    public void setRumTmpPro(double RumTmpPro) {
        this.RumTmpPro = RumTmpPro;
    }

    public int getAcmRumEst() {
        return AcmRumEst;
    }

    public void setAcmRumEst(int AcmRumEst) {
        this.AcmRumEst = AcmRumEst;
    }

    public String getRumTmp() {
        return RumTmp;
    }

    public void setRumTmp(String RumTmp) {
        this.RumTmp = RumTmp;
    }
}
