/*
 * Holds one record: six String fields, a boolean check and an int valida. Instances are built
 * empty or by one of two constructors that differ only in whether valida is supplied. Every field
 * is exposed through a plain getter and setter with no validation.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class EmbMinSucesosBean implements Serializable{
	private String SucOinNum, SucCod, SucNom, SucCom, SucFeh, SucEst;
	/**
	 * Defaults to false and valida to 0 whenever a constructor does not set them.
	 */
	private boolean check;
	private int valida;
	
	public EmbMinSucesosBean() {
	}
	
	/**
	 * check comes sixth, between SucFeh and SucEst, unlike the order of the field declarations.
	 * valida is left at 0.
	 */
	public EmbMinSucesosBean(String SucOinNum, String SucCod, String SucNom,
			String SucCom, String SucFeh, boolean check, String SucEst) {
		this.SucOinNum = SucOinNum;
		this.SucCod = SucCod;
		this.SucNom = SucNom;
		this.SucCom = SucCom;
		this.SucFeh = SucFeh;
		this.check = check;
		this.SucEst = SucEst;
	}
	
	/**
	 * Identical to the seven-argument constructor, with valida appended as the eighth argument.
	 */
	public EmbMinSucesosBean(String SucOinNum, String SucCod, String SucNom,
			String SucCom, String SucFeh, boolean check, String SucEst, int valida) {
		this.SucOinNum = SucOinNum;
		this.SucCod = SucCod;
		this.SucNom = SucNom;
		this.SucCom = SucCom;
		this.SucFeh = SucFeh;
		this.check = check;
		this.SucEst = SucEst;
		this.valida = valida;
	}

	public int getValida() {
		return valida;
	}
	public void setValida(int valida) {
		this.valida = valida;
	}
	public String getSucOinNum() {
		return SucOinNum;
	}

	public void setSucOinNum(String SucOinNum) {
		this.SucOinNum = SucOinNum;
	}

	public String getSucCod() {
		return SucCod;
	}

	public void setSucCod(String SucCod) {
		this.SucCod = SucCod;
	}

	public String getSucNom() {
		return SucNom;
	}

	public void setSucNom(String SucNom) {
		this.SucNom = SucNom;
	}

	public String getSucFeh() {
		return SucFeh;
	}

	public void setSucFeh(String SucFeh) {
		this.SucFeh = SucFeh;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getSucEst() {
		return SucEst;
	}

	public void setSucEst(String SucEst) {
		this.SucEst = SucEst;
	}

	public String getSucCom() {
		return SucCom;
	}

	/**
	 * The parameter is spelled sucCom, so the unqualified assignment reaches the field SucCom.
	 */
	public void setSucCom(String sucCom) {
		SucCom = sucCom;
	}
	
}
