/*
 * Holds one temperature reading of a ruma within a numbered report, keyed by origin, report
 * number, ruma and reading number, with the reading value kept as text. Both constructors start
 * the status at "0". The fields are public and also have getters and setters, so either path
 * changes the same state, and the class is Serializable.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ReporteRumaTmpBean implements Serializable{
    public String OriCod; //Origen
    public int RepDiaCod; // Numero informe
    public String RumCod; // Ruma
    public int TmpNum; //numero de lectura
    public String TmpVal; //valor de la lectura
    public String TmpEst; //estado de la temperatura

    public ReporteRumaTmpBean() {
        // Starts the status at "0", so a bean built empty has that status rather than null.
        this.TmpEst = "0";
    }

    public ReporteRumaTmpBean(String OriCod, int RepDiaCod, String RumCod, int TmpNum, String TmpVal) {
        this.OriCod = OriCod;
        this.RepDiaCod = RepDiaCod;
        this.RumCod = RumCod;
        this.TmpNum = TmpNum;
        this.TmpVal = TmpVal;
        // TmpEst is not a parameter here; it is set to "0" as in the empty constructor, and
        // afterwards only setTmpEst or the public field change it.
        this.TmpEst = "0";
    }
    
    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public int getRepDiaCod() {
        return RepDiaCod;
    }

    public void setRepDiaCod(int RepDiaCod) {
        this.RepDiaCod = RepDiaCod;
    }

    public String getRumCod() {
        return RumCod;
    }

    public void setRumCod(String RumCod) {
        this.RumCod = RumCod;
    }

    public int getTmpNum() {
        return TmpNum;
    }

    public void setTmpNum(int TmpNum) {
        this.TmpNum = TmpNum;
    }

    public String getTmpVal() {
        return TmpVal;
    }

    public void setTmpVal(String TmpVal) {
        this.TmpVal = TmpVal;
    }

    public void setTmpEst(String TmpEst) {
        this.TmpEst = TmpEst;
    }

    public String getTmpEst() {
        return TmpEst;
    }
}
