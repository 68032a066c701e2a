/*
 * Serializable holder for one box record: ten String values, the String ListaBolsaPorOi, and a
 * list of RecepMinActaSubActaBox objects held in ListaBolsa. The full constructor sets every
 * field, while the shorter one leaves four fields null. The setters can then fill or replace any
 * field.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinSubActaCajaBean implements Serializable{
	private String CajNum;
	private String AtaNum;
	private String CajCod;
	private String CajPriPre;
	private String CajSegPre;
	private String Opcion;
	private String CajEst;
	private String Obs;
	private String ObsTip;
	private String RspObs;
	/**
	 * The list is held by reference: the constructor and setter store the caller's list, and the
	 * getter returns that same list. Adding to or removing from it elsewhere therefore changes
	 * what this object holds. Serializing an instance also serializes this list and its elements,
	 * so they must be serializable for that to succeed.
	 */
	private List<RecepMinActaSubActaBox> ListaBolsa;
	private String ListaBolsaPorOi;
	public RecepMinSubActaCajaBean(){
		
	}
	public RecepMinSubActaCajaBean(String cajNum, String ataNum, String cajCod,
			String cajPriPre, String cajSegPre, String opcion, String cajEst,
			String obs, String obsTip, String rspObs,
			List<RecepMinActaSubActaBox> listaBolsa, String listaBolsaPorOi) {
		super();
		CajNum = cajNum;
		AtaNum = ataNum;
		CajCod = cajCod;
		CajPriPre = cajPriPre;
		CajSegPre = cajSegPre;
		Opcion = opcion;
		CajEst = cajEst;
		Obs = obs;
		ObsTip = obsTip;
		RspObs = rspObs;
		ListaBolsa = listaBolsa;
		ListaBolsaPorOi = listaBolsaPorOi;
	}
	/**
	 * Omits CajEst, Obs, ObsTip and RspObs, which stay null until their setters run. The other
	 * eight arguments keep the same relative order as in the full constructor.
	 */
	public RecepMinSubActaCajaBean(String cajNum, String ataNum, String cajCod,
			String cajPriPre, String cajSegPre, String opcion,
			List<RecepMinActaSubActaBox> listaBolsa, String listaBolsaPorOi) {
		super();
		CajNum = cajNum;
		AtaNum = ataNum;
		CajCod = cajCod;
		CajPriPre = cajPriPre;
		CajSegPre = cajSegPre;
		Opcion = opcion;
		
		ListaBolsa = listaBolsa;
		ListaBolsaPorOi = listaBolsaPorOi;
	}
	public String getCajEst() {
		return CajEst;
	}
	public void setCajEst(String cajEst) {
		CajEst = cajEst;
	}
	public String getObs() {
		return Obs;
	}
	public void setObs(String obs) {
		Obs = obs;
	}
	public String getObsTip() {
		return ObsTip;
	}
	public void setObsTip(String obsTip) {
		ObsTip = obsTip;
	}
	public String getRspObs() {
		return RspObs;
	}
	public void setRspObs(String rspObs) {
		RspObs = rspObs;
	}
	public String getCajNum() {
		return CajNum;
	}
	public void setCajNum(String cajNum) {
		CajNum = cajNum;
	}
	public String getAtaNum() {
		return AtaNum;
	}
	public void setAtaNum(String ataNum) {
		AtaNum = ataNum;
	}
	public String getCajCod() {
		return CajCod;
	}
	public void setCajCod(String cajCod) {
		CajCod = cajCod;
	}
	public String getCajPriPre() {
		return CajPriPre;
	}
	public void setCajPriPre(String cajPriPre) {
		CajPriPre = cajPriPre;
	}
	public String getCajSegPre() {
		return CajSegPre;
	}
	public void setCajSegPre(String cajSegPre) {
		CajSegPre = cajSegPre;
	}
	public String getOpcion() {
		return Opcion;
	}
	public void setOpcion(String opcion) {
		Opcion = opcion;
	}
	public List<RecepMinActaSubActaBox> getListaBolsa() {
		return ListaBolsa;
	}
	public void setListaBolsa(List<RecepMinActaSubActaBox> listaBolsa) {
		ListaBolsa = listaBolsa;
	}
	public String getListaBolsaPorOi() {
		return ListaBolsaPorOi;
	}
	public void setListaBolsaPorOi(String listaBolsaPorOi) {
		ListaBolsaPorOi = listaBolsaPorOi;
	}
	
	
}
