/*
 * Serializable holder of twelve String values for one bag record. It is either created empty and
 * filled through setters, or built whole by the twelve-argument constructor, which assigns
 * parameters in the same order as the field declarations. Nothing is converted or checked, so
 * values such as BolPso stay as text in whatever form the caller supplied.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinSubActaCajaBolsaBean implements Serializable {
	private String BolNum;
	private String MtrNum;
	private String CajNum;
	private String BolCod;
	private String BolTipMue;
	private String BolCodPre;
	private String BolPso;
	private String BolDis;
	/**
	 * BolFeh and BolFecha are independent fields, each with its own constructor parameter and
	 * accessors; setting one never changes the other.
	 */
	private String BolFeh;
	private String BolFecha;
	private String Opcion;
	private String ListaArchivo;
	/**
	 * Leaves all twelve fields null.
	 */
	public RecepMinSubActaCajaBolsaBean(){
		
	}
	/**
	 * Every parameter is a String, so swapping two arguments compiles without warning; call sites
	 * must follow this order exactly.
	 */
	public RecepMinSubActaCajaBolsaBean(String bolNum, String mtrNum,
			String cajNum, String bolCod, String bolTipMue, String bolCodPre,
			String bolPso, String bolDis, String bolFeh, String bolFecha,
			String opcion, String listaArchivo) {
		super();
		BolNum = bolNum;
		MtrNum = mtrNum;
		CajNum = cajNum;
		BolCod = bolCod;
		BolTipMue = bolTipMue;
		BolCodPre = bolCodPre;
		BolPso = bolPso;
		BolDis = bolDis;
		BolFeh = bolFeh;
		BolFecha = bolFecha;
		Opcion = opcion;
		ListaArchivo = listaArchivo;
	}
	public String getBolNum() {
		return BolNum;
	}
	public void setBolNum(String bolNum) {
		BolNum = bolNum;
	}
	public String getMtrNum() {
		return MtrNum;
	}
	public void setMtrNum(String mtrNum) {
		MtrNum = mtrNum;
	}
	public String getCajNum() {
		return CajNum;
	}
	public void setCajNum(String cajNum) {
		CajNum = cajNum;
	}
	public String getBolCod() {
		return BolCod;
	}
	public void setBolCod(String bolCod) {
		BolCod = bolCod;
	}
	public String getBolTipMue() {
		return BolTipMue;
	}
	public void setBolTipMue(String bolTipMue) {
		BolTipMue = bolTipMue;
	}
	public String getBolCodPre() {
		return BolCodPre;
	}
	public void setBolCodPre(String bolCodPre) {
		BolCodPre = bolCodPre;
	}
	public String getBolPso() {
		return BolPso;
	}
	public void setBolPso(String bolPso) {
		BolPso = bolPso;
	}
	public String getBolDis() {
		return BolDis;
	}
	public void setBolDis(String bolDis) {
		BolDis = bolDis;
	}
	public String getBolFeh() {
		return BolFeh;
	}
	public void setBolFeh(String bolFeh) {
		BolFeh = bolFeh;
	}
	public String getBolFecha() {
		return BolFecha;
	}
	public void setBolFecha(String bolFecha) {
		BolFecha = bolFecha;
	}
	public String getOpcion() {
		return Opcion;
	}
	public void setOpcion(String opcion) {
		Opcion = opcion;
	}
	public String getListaArchivo() {
		return ListaArchivo;
	}
	public void setListaArchivo(String listaArchivo) {
		ListaArchivo = listaArchivo;
	}
	
	
}
