/*
 * Holds one row of String fields plus a boolean check flag, built through one of six value
 * constructors or an empty one. Each value constructor fills a different subset of fields, and
 * whatever it skips stays null, or false for check. After that, callers read and change fields
 * only through plain getters and setters; nothing here derives, checks or converts a value. The
 * class is Serializable with no declared serialVersionUID, so the JVM computes one from the class
 * shape, and adding or renaming a field changes it.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinActaSubActaBox implements Serializable {

    private String UniMueNum;
    private String BolNum;
    private String MtrNum;
    private String BolCod;
    private String BolCodPre;
    private String BolDis;
    private String BolTipMue;
    private String BolTit;
    private String BolDet;
    /**
     * Primitive boolean, so it starts as false whenever a constructor does not set it.
     */
    private boolean check;
    private String RowNum;
    private String CajNum;
    private String CodBolDis;
    private String CodBolTipMue;
    private String BolPso;
    /**
     * BolFeh and BolFecha are separate fields; only the 17- and 18-argument constructors fill
     * either of them.
     */
    private String BolFeh;
    private String BolFecha;
    private String Opcion;
    private String ListaArchivo;
    private String CmnPlc;
    private String TrnCodRem;
    private String TrnCod;
    private String Obs;

    /**
     * Only this constructor sets RowNum, CajNum alongside the Bol fields, CodBolDis and
     * CodBolTipMue, and it leaves UniMueNum and MtrNum null. The Boolean argument is unboxed on
     * assignment, so passing null throws NullPointerException.
     */
    public RecepMinActaSubActaBox(String RowNum, String BolNum, String CajNum, String BolCod, String BolCodPre, String BolDis, String BolTipMue, String BolTit, String BolDet, String CodBolDis, String CodBolTipMue, Boolean check) {
        this.RowNum = RowNum;
        this.BolNum = BolNum;
        this.CajNum = CajNum;
        this.BolCod = BolCod;
        this.BolCodPre = BolCodPre;
        this.BolDis = BolDis;
        this.BolTipMue = BolTipMue;
        this.BolTit = BolTit;
        this.BolDet = BolDet;
        this.CodBolDis = CodBolDis;
        this.CodBolTipMue = CodBolTipMue;
        this.check = check;
    }

    /**
     * Sets the nine fields shared with the next two constructors and leaves check false, RowNum
     * and CajNum null.
     */
    public RecepMinActaSubActaBox(String UniMueNum, String BolNum, String MtrNum, String BolCod,
            String BolCodPre, String BolDis, String BolTipMue, String BolTit,
            String BolDet) {
        this.UniMueNum = UniMueNum;
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.BolCod = BolCod;
        this.BolCodPre = BolCodPre;
        this.BolDis = BolDis;
        this.BolTipMue = BolTipMue;
        this.BolTit = BolTit;
        this.BolDet = BolDet;
    }

    /**
     * Same nine fields as the previous constructor plus a boxed check; a null check throws
     * NullPointerException when it is unboxed into the primitive field.
     */
    public RecepMinActaSubActaBox(String UniMueNum ,String BolNum, String MtrNum, String BolCod, String BolCodPre, String BolDis, String BolTipMue, String BolTit, String BolDet, Boolean check) {
        this.UniMueNum = UniMueNum;
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.BolCod = BolCod;
        this.BolCodPre = BolCodPre;
        this.BolDis = BolDis;
        this.BolTipMue = BolTipMue;
        this.BolTit = BolTit;
        this.BolDet = BolDet;
        this.check = check;
    }

    /**
     * Differs from the Boolean overload only in parameter type. A literal true or false, or a
     * primitive boolean variable, selects this one because overload resolution first tries matches
     * without boxing. A Boolean variable selects the constructor above.
     */
    public RecepMinActaSubActaBox(String UniMueNum,String BolNum, String MtrNum, String BolCod, String BolCodPre, String BolDis, String BolTipMue, String BolTit, String BolDet, boolean check) {
        this.UniMueNum = UniMueNum;
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.BolCod = BolCod;
        this.BolCodPre = BolCodPre;
        this.BolDis = BolDis;
        this.BolTipMue = BolTipMue;
        this.BolTit = BolTit;
        this.BolDet = BolDet;
        this.check = check;
    }

    /**
     * Argument order differs from field order: BolTipMue comes before BolCodPre, and UniMueNum
     * sits second to last. Since all are Strings, swapping two of them still compiles and silently
     * stores values in the wrong fields. check stays false, and BolTit, BolDet, RowNum, CodBolDis
     * and CodBolTipMue stay null.
     */
    public RecepMinActaSubActaBox(String BolNum, String MtrNum, String CajNum, String BolCod, String BolTipMue, String BolCodPre, String BolPso, String BolDis, String BolFeh, String BolFecha, String Opcion, String ListaArchivo, String CmnPlc, String TrnCodRem, String TrnCod,String UniMueNum ,String Obs) {
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.CajNum = CajNum;
        this.BolCod = BolCod;
        this.BolTipMue = BolTipMue;
        this.BolCodPre = BolCodPre;
        this.BolPso = BolPso;
        this.BolDis = BolDis;
        this.BolFeh = BolFeh;
        this.BolFecha = BolFecha;
        this.Opcion = Opcion;
        this.ListaArchivo = ListaArchivo;
        this.CmnPlc = CmnPlc;
        this.TrnCodRem = TrnCodRem;
        this.TrnCod = TrnCod;
        this.UniMueNum = UniMueNum;
        this.Obs = Obs;
    }

    /**
     * Same as the 17-argument constructor, with check inserted after ListaArchivo. That boolean
     * position is the only thing that tells the two overloads apart, so its place in a call
     * decides which one runs.
     */
    public RecepMinActaSubActaBox(String BolNum, String MtrNum, String CajNum, String BolCod, String BolTipMue, String BolCodPre, String BolPso, String BolDis, String BolFeh, String BolFecha, String Opcion, String ListaArchivo, boolean check, String CmnPlc, String TrnCodRem, String TrnCod,String UniMueNum , String Obs) {
        this.BolNum = BolNum;
        this.MtrNum = MtrNum;
        this.CajNum = CajNum;
        this.BolCod = BolCod;
        this.BolTipMue = BolTipMue;
        this.BolCodPre = BolCodPre;
        this.BolPso = BolPso;
        this.BolDis = BolDis;
        this.BolFeh = BolFeh;
        this.BolFecha = BolFecha;
        this.Opcion = Opcion;
        this.ListaArchivo = ListaArchivo;
        this.check = check;
        this.CmnPlc = CmnPlc;
        this.TrnCodRem = TrnCodRem;
        this.TrnCod = TrnCod;
        this.UniMueNum = UniMueNum;
        this.Obs = Obs;
    }

    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String RowNum) {
        this.RowNum = RowNum;
    }

    public String getCodBolDis() {
        return CodBolDis;
    }

    public void setCodBolDis(String CodBolDis) {
        this.CodBolDis = CodBolDis;
    }

    public String getCodBolTipMue() {
        return CodBolTipMue;
    }

    public void setCodBolTipMue(String CodBolTipMue) {
        this.CodBolTipMue = CodBolTipMue;
    }

    public String getBolTit() {
        return BolTit;
    }

    public void setBolTit(String BolTit) {
        this.BolTit = BolTit;
    }

    public String getBolDet() {
        return BolDet;
    }

    public void setBolDet(String BolDet) {
        this.BolDet = BolDet;
    }

    /**
     * The isCheck/setCheck pair, on a primitive boolean, exposes a JavaBeans property named check.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Leaves every String null and check false, so the object can be built empty and filled later
     * through the setters.
     */
    public RecepMinActaSubActaBox() {
    }

    public String getBolNum() {
        return BolNum;
    }

    public void setBolNum(String BolNum) {
        this.BolNum = BolNum;
    }

    public String getMtrNum() {
        return MtrNum;
    }

    public void setMtrNum(String MtrNum) {
        this.MtrNum = MtrNum;
    }

    public String getCajNum() {
        return CajNum;
    }

    public void setCajNum(String CajNum) {
        this.CajNum = CajNum;
    }

    public String getBolCod() {
        return BolCod;
    }

    public void setBolCod(String BolCod) {
        this.BolCod = BolCod;
    }

    public String getBolTipMue() {
        return BolTipMue;
    }

    public void setBolTipMue(String BolTipMue) {
        this.BolTipMue = BolTipMue;
    }

    public String getBolCodPre() {
        return BolCodPre;
    }

    public void setBolCodPre(String BolCodPre) {
        this.BolCodPre = BolCodPre;
    }

    public String getBolPso() {
        return BolPso;
    }

    public void setBolPso(String BolPso) {
        this.BolPso = BolPso;
    }

    public String getBolDis() {
        return BolDis;
    }

    public void setBolDis(String BolDis) {
        this.BolDis = BolDis;
    }

    public String getBolFeh() {
        return BolFeh;
    }

    public void setBolFeh(String BolFeh) {
        this.BolFeh = BolFeh;
    }

    public String getBolFecha() {
        return BolFecha;
    }

    public void setBolFecha(String BolFecha) {
        this.BolFecha = BolFecha;
    }

    public String getOpcion() {
        return Opcion;
    }

    public void setOpcion(String Opcion) {
        this.Opcion = Opcion;
    }

    public String getListaArchivo() {
        return ListaArchivo;
    }

    public void setListaArchivo(String ListaArchivo) {
        this.ListaArchivo = ListaArchivo;
    }

    public String getCmnPlc() {
        return CmnPlc;
    }

    public void setCmnPlc(String CmnPlc) {
        this.CmnPlc = CmnPlc;
    }

    public String getTrnCodRem() {
        return TrnCodRem;
    }

    public void setTrnCodRem(String TrnCodRem) {
        this.TrnCodRem = TrnCodRem;
    }

    public String getTrnCod() {
        return TrnCod;
    }

    public void setTrnCod(String TrnCod) {
        this.TrnCod = TrnCod;
    }
    
    /**
     * Returns null for objects built with the 12-argument constructor, which never sets UniMueNum.
     */
    public String getUniMueNum() {
        return UniMueNum;
    }

    public void setUniMueNum(String UniMueNum) {
        this.UniMueNum = UniMueNum;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String Obs) {
        this.Obs = Obs;
    }
    

}
