/*
 * Holds one element of RecepMinMuestraBean's listaBolson: eleven String fields plus a boolean
 * check flag, each behind a plain getter and setter. The three constructors differ only in which
 * fields they fill. Any field a constructor skips stays null, or false for check, until a setter
 * runs.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinMuestraSubBigBagBean implements Serializable{
	/**
	 * No constructor sets BsnObs; it is filled only through setBsnObs, so a bean built by any
	 * constructor starts with it null.
	 */
	private String BsnObs;
	private String BsnNum;
	private String CmnNum;
	private String UniMueNum;
	private String BsnCodPre;
	private String BsnCodPreCli;
	private String BsnCodPreSgs;
	/**
	 * BsnEst and EstDes are set independently, and nothing in the class keeps one consistent with
	 * the other.
	 */
	private String BsnEst;
	private String EstDes;
	private String Opcion;
	private String ListaArchivo;
	/**
	 * A primitive, so it is false rather than null whenever a constructor does not take it.
	 */
	private boolean check;
	
	public RecepMinMuestraSubBigBagBean() {}

	/**
	 * Fills every field except BsnObs and check, so check stays false.
	 */
	public RecepMinMuestraSubBigBagBean(String bsnNum,
			String cmnNum, String uniMueNum, String bsnCodPre,
			String bsnCodPreCli, String bsnCodPreSgs, String bsnEst,
			String estDes, String opcion, String listaArchivo) {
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
	}

	public RecepMinMuestraSubBigBagBean(String bsnNum,
			String cmnNum, String uniMueNum, String bsnCodPre,
			String bsnCodPreCli, String bsnCodPreSgs, String bsnEst,
			String estDes, String opcion, String listaArchivo, boolean check) {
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
		this.check = check;
	}

	/**
	 * Takes check but not listaArchivo, so ListaArchivo stays null; the constructor above takes
	 * both. Picking the wrong overload silently drops one of these two values.
	 */
	public RecepMinMuestraSubBigBagBean(String bsnNum,
			String cmnNum, String uniMueNum, String bsnCodPre,
			String bsnCodPreCli, String bsnCodPreSgs, String bsnEst,
			String estDes, String opcion, boolean check) {
		BsnNum = bsnNum;
		CmnNum = cmnNum;
		UniMueNum = uniMueNum;
		BsnCodPre = bsnCodPre;
		BsnCodPreCli = bsnCodPreCli;
		BsnCodPreSgs = bsnCodPreSgs;
		BsnEst = bsnEst;
		EstDes = estDes;
		Opcion = opcion;
		this.check = check;
	}

	/**
	 * JavaBeans introspection exposes this boolean accessor as the property check.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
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
