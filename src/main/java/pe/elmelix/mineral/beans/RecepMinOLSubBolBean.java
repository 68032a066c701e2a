/*
 * Holds one element of RecepMinOLSubPendBean's ListaBolson as eleven String fields with plain
 * getters and setters. It has the same String fields as RecepMinMuestraSubBigBagBean but no check
 * flag. Its one full constructor also sets BsnObs, which that other class fills only by setter.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinOLSubBolBean implements Serializable{
	private String BsnNum;
	private String CmnNum;
	private String UniMueNum;
	private String BsnCodPre;
	private String BsnCodPreCli;
	private String BsnCodPreSgs;
	/**
	 * BsnEst and EstDes are separate values; nothing here derives one from the other.
	 */
	private String BsnEst;
	private String EstDes;
	private String Opcion;
	private String ListaArchivo;
	/**
	 * Set last by the full constructor. With the no-argument constructor it stays null, like every
	 * other field, until its setter runs.
	 */
	private String BsnObs;
	
	public RecepMinOLSubBolBean() {}

	/**
	 * Every parameter is a String, so two swapped arguments still compile and land in the wrong
	 * fields. The order must match bsnNum through bsnObs exactly as declared.
	 */
	public RecepMinOLSubBolBean(String bsnNum, String cmnNum,
			String uniMueNum, String bsnCodPre, String bsnCodPreCli,
			String bsnCodPreSgs, String bsnEst, String estDes, String opcion,
			String listaArchivo, String bsnObs) {
		BsnNum = bsnNum;
		CmnNum = cmnNum;
		UniMueNum = uniMueNum;
		BsnCodPre = bsnCodPre;
		BsnCodPreCli = bsnCodPreCli;
		BsnCodPreSgs = bsnCodPreSgs;
		BsnEst = bsnEst;
		EstDes = estDes;
		Opcion = opcion;
		ListaArchivo = listaArchivo;
		BsnObs = bsnObs;
	}

	public String getBsnNum() {
		return BsnNum;
	}

	public void setBsnNum(String bsnNum) {
		BsnNum = bsnNum;
	}

	public String getCmnNum() {
		return CmnNum;
	}

	public void setCmnNum(String cmnNum) {
		CmnNum = cmnNum;
	}

	public String getUniMueNum() {
		return UniMueNum;
	}

	public void setUniMueNum(String uniMueNum) {
		UniMueNum = uniMueNum;
	}

	public String getBsnCodPre() {
		return BsnCodPre;
	}

	public void setBsnCodPre(String bsnCodPre) {
		BsnCodPre = bsnCodPre;
	}

	public String getBsnCodPreCli() {
		return BsnCodPreCli;
	}

	public void setBsnCodPreCli(String bsnCodPreCli) {
		BsnCodPreCli = bsnCodPreCli;
	}

	public String getBsnCodPreSgs() {
		return BsnCodPreSgs;
	}

	public void setBsnCodPreSgs(String bsnCodPreSgs) {
		BsnCodPreSgs = bsnCodPreSgs;
	}

	public String getBsnEst() {
		return BsnEst;
	}

	public void setBsnEst(String bsnEst) {
		BsnEst = bsnEst;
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

	public String getBsnObs() {
		return BsnObs;
	}

	public void setBsnObs(String bsnObs) {
		BsnObs = bsnObs;
	}
}
