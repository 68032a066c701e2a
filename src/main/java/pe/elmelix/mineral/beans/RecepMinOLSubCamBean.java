/*
 * Holds one element of RecepMinOLSubPendBean's ListaCamionPrecinto as eight String fields, each
 * with a plain getter and setter. The full constructor fills all eight in declaration order; the
 * no-argument one leaves them null for setters to fill.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinOLSubCamBean implements Serializable{
	private String CmnPreNum;
	/**
	 * Shares its name with a field of RecepMinOLSubPendBean, but nothing here checks it against
	 * the bean whose list holds this element.
	 */
	private String CmnNum;
	private String CmnCodPre;
	/**
	 * CmnPreEst and EstDes are stored independently, and no method keeps them in step.
	 */
	private String CmnPreEst;
	private String EstDes;
	private String Opcion;
	private String ListaArchivo;
	private String CmnPreObs;
	
	public RecepMinOLSubCamBean() {}

	public RecepMinOLSubCamBean(String cmnPreNum,
			String cmnNum, String cmnCodPre, String cmnPreEst, String estDes,
			String opcion, String listaArchivo, String cmnPreObs) {
		CmnPreNum = cmnPreNum;
		CmnNum = cmnNum;
		CmnCodPre = cmnCodPre;
		CmnPreEst = cmnPreEst;
		EstDes = estDes;
		Opcion = opcion;
		ListaArchivo = listaArchivo;
		CmnPreObs = cmnPreObs;
	}

	public String getCmnPreNum() {
		return CmnPreNum;
	}

	public void setCmnPreNum(String cmnPreNum) {
		CmnPreNum = cmnPreNum;
	}

	public String getCmnNum() {
		return CmnNum;
	}

	public void setCmnNum(String cmnNum) {
		CmnNum = cmnNum;
	}

	public String getCmnCodPre() {
		return CmnCodPre;
	}

	public void setCmnCodPre(String cmnCodPre) {
		CmnCodPre = cmnCodPre;
	}

	public String getCmnPreEst() {
		return CmnPreEst;
	}

	public void setCmnPreEst(String cmnPreEst) {
		CmnPreEst = cmnPreEst;
	}

	public String getEstDes() {
		return EstDes;
	}

	public void setEstDes(String estDes) {
		EstDes = estDes;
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

	public String getCmnPreObs() {
		return CmnPreObs;
	}

	public void setCmnPreObs(String cmnPreObs) {
		CmnPreObs = cmnPreObs;
	}
}
