/*
 * Holds twelve fields, each with a plain getter and setter that do no checks, so null Strings and
 * any int pass through unchanged. No constructor is declared, so Java supplies a public
 * no-argument one and each field starts at null or 0. PaqueteBean declares the same twelve fields
 * and is Serializable; this class is not Serializable.
 */
package pe.elmelix.mineral.beans;

public class PackageAnalisisBean {
    /**
     * The OriCod accessors sit above the field declarations. Java allows members in any order, so
     * placement has no effect.
     */
    public String getOriCod() {
        return OriCod;
    }
    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }
    private String OriCod;
    private int AcmSrvCod;
    private int AcmNum;
    private String SrvCod;
    private String SrvDes;
    private String SrvTipCod;
    /**
     * SrvSel is an int rather than a boolean, and the class accepts any int value for it.
     */
    private int SrvSel;
    private String PrdPqtCod;
    private String PrdPqtDes;
    private String AcmTipCod;
    private String PqtTipCod;
    private String PlnMueMB;


    public int getAcmSrvCod() {
        return AcmSrvCod;
    }
    public void setAcmSrvCod(int acmSrvCod) {
        AcmSrvCod = acmSrvCod;
    }
    public int getAcmNum() {
        return AcmNum;
    }
    public void setAcmNum(int acmNum) {
        AcmNum = acmNum;
    }
    public String getSrvCod() {
        return SrvCod;
    }
    public void setSrvCod(String srvCod) {
        SrvCod = srvCod;
    }
    public String getSrvDes() {
        return SrvDes;
    }
    public void setSrvDes(String srvDes) {
        SrvDes = srvDes;
    }
    public String getSrvTipCod() {
        return SrvTipCod;
    }
    public void setSrvTipCod(String srvTipCod) {
        SrvTipCod = srvTipCod;
    }
    public int getSrvSel() {
        return SrvSel;
    }
    public void setSrvSel(int srvSel) {
        SrvSel = srvSel;
    }
    public String getPrdPqtCod() {
        return PrdPqtCod;
    }
    public void setPrdPqtCod(String prdPqtCod) {
        PrdPqtCod = prdPqtCod;
    }
    public String getPrdPqtDes() {
        return PrdPqtDes;
    }
    public void setPrdPqtDes(String prdPqtDes) {
        PrdPqtDes = prdPqtDes;
    }
    public String getAcmTipCod() {
        return AcmTipCod;
    }
    public void setAcmTipCod(String acmTipCod) {
        AcmTipCod = acmTipCod;
    }
    public String getPqtTipCod() {
        return PqtTipCod;
    }
    public void setPqtTipCod(String pqtTipCod) {
        PqtTipCod = pqtTipCod;
    }
    public String getPlnMueMB() {
        return PlnMueMB;
    }
    public void setPlnMueMB(String plnMueMB) {
        PlnMueMB = plnMueMB;
    }
}
