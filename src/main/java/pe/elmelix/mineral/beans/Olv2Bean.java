/*
 * Carries one record whose fields fall into two groups filled by different constructors: the group
 * from LteCod through PDF, and the group from OriCod through AcmLgt. OcmNum is the only field both
 * groups write. A constructor that skips a field leaves it at its Java default (0, 0.0, false or
 * null) until a setter runs, so a reader has to know which constructor built the instance before
 * trusting a value. There is no no-argument constructor, so every instance comes from one of the
 * four shown.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * The warning is suppressed because no serialVersionUID is declared, so the JVM computes one from
 * the class shape. Adding, removing or retyping a field changes that value, and older serialized
 * copies then fail to read back.
 */
@SuppressWarnings("serial")
public class Olv2Bean  implements Serializable{

	/**
	 * LteEst is the only field set by the one-argument constructor; the class attaches no meaning
	 * to its values.
	 */
	private int LteEst;
    private int LteCod;
    private String OcmLteDes;
    /**
     * LtePso is a double, so values from peso keep binary floating-point rounding; for example 0.1
     * + 0.2 stored here reads back as 0.30000000000000004.
     */
    private double LtePso;
    private String LteFecCre;
    /**
     * OcmNum is the one field written by both constructor groups; in the fourteen-argument form it
     * receives nro_olv.
     */
    private int OcmNum;
    private String cliente;
    private String contrato;

    private boolean activa;
    private boolean esJefe;
    private int acta;
    private String FecFin;

    /**
     * PDFpreview and PDF are plain Strings, and the class checks neither their content nor their
     * length.
     */
    private String PDFpreview;
    private String PDF;
    
    private String OriCod;
    private String CiaCiaCod;
    private String CiaDes;
    private String CiaLocCod;
    private String LocDes;
    private String LocDir;
    private String LocParVal;
    private String DotEmiCod;
    private String OcmTip;
    private int OcmTipCod;
    private String AcmLgt;
    
    /**
     * Only LteEst is set here. For example, new Olv2Bean(3) gives LteEst 3, LtePso 0.0, activa
     * false and cliente null.
     */
    public Olv2Bean(int estado){
    	this.LteEst=estado;
    }
    
    /**
     * Arguments map by position, and several parameter names differ from their fields: nro_olv
     * goes to OcmNum, estado to LteEst, subacta to acta, finsaldo to FecFin and previewPDF to
     * PDFpreview. OriCod through OcmTip and AcmLgt stay null, and OcmTipCod stays 0.
     */
    public Olv2Bean(int cod, String descripcion, double peso, String creacion, int nro_olv, String cliente, String contrato, int estado, boolean activa, boolean esJefe, int subacta, String finsaldo, String previewPDF, String PDF) {
        this.LteCod = cod;
        this.OcmLteDes = descripcion;
        this.LtePso = peso;
        this.LteFecCre = creacion;
        this.OcmNum = nro_olv;
        this.cliente = cliente;
        this.contrato = contrato;

        
        this.LteEst = estado;
        this.activa = activa;
        this.esJefe = esJefe;
        this.acta = subacta;

        this.FecFin = finsaldo;

        this.PDFpreview = previewPDF;
        this.PDF = PDF;
    }

    /**
     * Besides OcmNum, the LteCod-to-PDF group stays at defaults and AcmLgt stays null. Eight
     * String arguments sit in a row from CiaCiaCod to OcmTip, so swapping two of them still
     * compiles and only the order decides where each value lands.
     */
    public Olv2Bean(String OriCod,int OcmNum,String CiaCiaCod,String CiaDes,String CiaLocCod,String LocDes,
    		String LocDir,String LocParVal,String DotEmiCod,String OcmTip,int OcmTipCod) {
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.CiaCiaCod = CiaCiaCod;
        this.CiaDes = CiaDes;
        this.CiaLocCod = CiaLocCod;
        this.LocDes = LocDes;
        this.LocDir = LocDir;
        this.LocParVal = LocParVal;
        this.DotEmiCod = DotEmiCod;
        this.OcmTip=OcmTip;
        this.OcmTipCod=OcmTipCod;
    }
    
    /**
     * Repeats every assignment of the eleven-argument constructor and adds AcmLgt, without calling
     * it through this(...), so a change to one must be copied into the other.
     */
    public Olv2Bean(String OriCod,int OcmNum,String CiaCiaCod,String CiaDes,String CiaLocCod,String LocDes,
    		String LocDir,String LocParVal,String DotEmiCod,String OcmTip,int OcmTipCod,String AcmLgt) {
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.CiaCiaCod = CiaCiaCod;
        this.CiaDes = CiaDes;
        this.CiaLocCod = CiaLocCod;
        this.LocDes = LocDes;
        this.LocDir = LocDir;
        this.LocParVal = LocParVal;
        this.DotEmiCod = DotEmiCod;
        this.OcmTip=OcmTip;
        this.OcmTipCod=OcmTipCod;
        this.AcmLgt=AcmLgt;
    }

    public int getOcmTipCod() {
		return OcmTipCod;
	}

	public void setOcmTipCod(int ocmTipCod) {
		OcmTipCod = ocmTipCod;
	}

	public String getAcmLgt() {
		return AcmLgt;
	}

	public void setAcmLgt(String acmLgt) {
		AcmLgt = acmLgt;
	}

	public String getOcmTip() { return OcmTip; }
	public void setOcmTip(String ocmTip) { OcmTip = ocmTip; }
	
    public String getOriCod() { return OriCod; }
    public void setOriCod(String oriCod) { OriCod = oriCod; }

    public String getCiaCiaCod() { return CiaCiaCod; }
    public void setCiaCiaCod(String ciaCiaCod) { CiaCiaCod = ciaCiaCod; }

    public String getCiaDes() { return CiaDes; }
    public void setCiaDes(String ciaDes) { CiaDes = ciaDes; }

    public String getCiaLocCod() { return CiaLocCod; }
    public void setCiaLocCod(String ciaLocCod) { CiaLocCod = ciaLocCod; }

    public String getLocDes() { return LocDes; }
    public void setLocDes(String locDes) { LocDes = locDes; }

    public String getLocDir() { return LocDir; }
    public void setLocDir(String locDir) { LocDir = locDir; }

    public String getLocParVal() { return LocParVal; }
    public void setLocParVal(String locParVal) { LocParVal = locParVal; }

    public String getDotEmiCod() { return DotEmiCod; }
    public void setDotEmiCod(String dotEmiCod) { DotEmiCod = dotEmiCod; }
    
    public int getLteCod() { return LteCod; }
    public void setLteCod(int lteCod) { LteCod = lteCod; }

    public String getOcmLteDes() { return OcmLteDes; }
    public void setOcmLteDes(String ocmLteDes) { OcmLteDes = ocmLteDes; }

    public double getLtePso() { return LtePso; }
    public void setLtePso(double ltePso) { LtePso = ltePso; }

    public String getLteFecCre() { return LteFecCre; }
    public void setLteFecCre(String lteFecCre) { LteFecCre = lteFecCre; }

    public int getOcmNum() { return OcmNum; }
    public void setOcmNum(int ocmNum) { OcmNum = ocmNum; }

    public String getCliente() { return cliente; }
    public void setCliente(String cliente) { this.cliente = cliente; }

    public String getContrato() { return contrato; }
    public void setContrato(String contrato) { this.contrato = contrato; }

    public int getLteEst() { return LteEst; }
    /**
     * The parameter is named estado but the method writes LteEst, the same field the one-argument
     * constructor sets.
     */
    public void setLteEst(int estado) { this.LteEst = estado; }

    public boolean isActiva() { return activa; }
    public void setActiva(boolean activa) { this.activa = activa; }

    public boolean isEsJefe() { return esJefe; }
    public void setEsJefe(boolean esJefe) { this.esJefe = esJefe; }

    public int getActa() { return acta; }
    public void setActa(int acta) { this.acta = acta; }

    public String getFecFin() { return FecFin; }
    public void setFecFin(String FecFin) { this.FecFin = FecFin; }
    
    public String getPDFpreview() { return PDFpreview; }
    public void setPDFpreview(String PDFpreview) { this.PDFpreview = PDFpreview; }

    public String getPDF() { return PDF; }
    public void setPDF(String PDF) { this.PDF = PDF; }
}
