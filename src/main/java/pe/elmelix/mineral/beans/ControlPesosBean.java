/*
 * Holds one record as four ints, one double, seven Strings and two booleans, copied in by a
 * constructor and exposed through getters and setters. There is no no-argument constructor, so
 * every instance starts from either the LteEst-only constructor or the full fourteen-argument one.
 * No value is checked or converted on the way in or out.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ControlPesosBean implements Serializable{
	private int LteCod,LteEst,OcmNum,acta;
	private double LtePso;
	private String DotEmiCod,OcmLteDes,LteFecCre,cliente,contrato,PDFpreview,PDF;
	/**
	 * Their getters use the is prefix, so bean introspection exposes them as boolean properties
	 * named activa and esJefe.
	 */
	private boolean activa, esJefe;
	
	/**
	 * Only LteEst is set. The other ints are 0, LtePso is 0.0, the Strings are null and both flags
	 * are false.
	 */
	public ControlPesosBean(int LteEst) {
		this.LteEst = LteEst;
	}
	
	/**
	 * Arguments are matched by position, and their order differs from the order of the field
	 * declarations. LtePso comes fourth, OcmNum sixth, LteEst ninth and acta twelfth, so a swapped
	 * int argument compiles without error but fills the wrong field.
	 */
	public ControlPesosBean(String DotEmiCod,int LteCod, String OcmLteDes,double LtePso,
			String LteFecCre, int OcmNum, String cliente, String contrato,
			int LteEst, boolean activa, boolean esJefe, int acta, String PDFpreview, String PDF) {
		this.DotEmiCod = DotEmiCod;
		this.LteCod = LteCod;
		this.OcmLteDes = OcmLteDes;
		this.LtePso = LtePso;
		this.LteFecCre = LteFecCre;
		this.OcmNum = OcmNum;
		this.cliente = cliente;
		this.contrato = contrato;
		this.LteEst = LteEst;
		this.activa = activa;
		this.esJefe = esJefe;
		this.acta = acta;
		this.PDFpreview = PDFpreview;
		this.PDF = PDF;
	}
	public int getLteCod() {
		return LteCod;
	}
	public void setLteCod(int LteCod) {
		this.LteCod = LteCod;
	}
	public double getLtePso() {
		return LtePso;
	}
	public void setLtePso(double LtePso) {
		this.LtePso = LtePso;
	}
	public String getLteFecCre() {
		return LteFecCre;
	}
	public void setLteFecCre(String LteFecCre) {
		this.LteFecCre = LteFecCre;
	}
	public int getOcmNum() {
		return OcmNum;
	}
	public void setOcmNum(int OcmNum) {
		this.OcmNum = OcmNum;
	}
	public String getCliente() {
		return cliente;
	}
	public void setCliente(String cliente) {
		this.cliente = cliente;
	}
	public String getContrato() {
		return contrato;
	}
	public void setContrato(String contrato) {
		this.contrato = contrato;
	}
	public int getLteEst() {
		return LteEst;
	}
	public void setLteEst(int LteEst) {
		this.LteEst = LteEst;
	}
	public boolean isActiva() {
		return activa;
	}
	public void setActiva(boolean activa) {
		this.activa = activa;
	}
	public boolean isEsJefe() {
		return esJefe;
	}
	public void setEsJefe(boolean esJefe) {
		this.esJefe = esJefe;
	}
	public int getActa() {
		return acta;
	}
	public void setActa(int acta) {
		this.acta = acta;
	}
	public String getPDFpreview() {
		return PDFpreview;
	}
	/**
	 * The parameter is spelled pDFpreview, so the assignment needs no this. Introspection names
	 * this property PDFpreview, because the getter name after "get" starts with two capitals.
	 */
	public void setPDFpreview(String pDFpreview) {
		PDFpreview = pDFpreview;
	}
	public String getPDF() {
		return PDF;
	}
	public void setPDF(String pDF) {
		PDF = pDF;
	}

	public String getOcmLteDes() {
		return OcmLteDes;
	}

	public void setOcmLteDes(String OcmLteDes) {
		this.OcmLteDes = OcmLteDes;
	}

	public String getDotEmiCod() {
		return DotEmiCod;
	}

	public void setDotEmiCod(String DotEmiCod) {
		this.DotEmiCod = DotEmiCod;
	}
	
}
