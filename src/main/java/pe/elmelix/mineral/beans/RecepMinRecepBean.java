/*
 * Holds one record of six String fields and an int EntEst, each with a plain getter and setter.
 * The record is built through one of three constructors, which fill different subsets of the
 * fields.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinRecepBean implements Serializable{
	private String EntNum;
	private String TrnNum;
	/**
	 * The only primitive field, so it is 0 rather than null when only the no-argument constructor
	 * runs.
	 */
	private int EntEst;
	private String EntDes;
	private String UniMueNum;
	private String EntTit;
	private String EntEstDes;
	
	public RecepMinRecepBean() {}

	/**
	 * Takes uniMueNum second, ahead of trnNum, unlike the field order. All parameters except
	 * entEst are Strings, so a swap among them still compiles.
	 */
	public RecepMinRecepBean(String entNum, String uniMueNum, String trnNum, String entTit, String entDes, 
			int entEst, String entEstDes) {
		EntNum = entNum;
		UniMueNum = uniMueNum;
		TrnNum = trnNum;
		EntTit = entTit;
		EntDes = entDes;
		EntEst = entEst;
		EntEstDes = entEstDes;
	}

	/**
	 * Leaves UniMueNum, EntTit and EntEstDes null, and takes entEst before entDes, the reverse of
	 * the constructor above.
	 */
	public RecepMinRecepBean(String entNum, String trnNum, int entEst,
			String entDes) {
		EntNum = entNum;
		TrnNum = trnNum;
		EntEst = entEst;
		EntDes = entDes;
	}

	public String getEntNum() {
		return EntNum;
	}

	public void setEntNum(String entNum) {
		EntNum = entNum;
	}

	public String getTrnNum() {
		return TrnNum;
	}

	public void setTrnNum(String trnNum) {
		TrnNum = trnNum;
	}

	public int getEntEst() {
		return EntEst;
	}

	public void setEntEst(int entEst) {
		EntEst = entEst;
	}

	public String getEntDes() {
		return EntDes;
	}

	public void setEntDes(String entDes) {
		EntDes = entDes;
	}

	public String getUniMueNum() {
		return UniMueNum;
	}

	public void setUniMueNum(String uniMueNum) {
		UniMueNum = uniMueNum;
	}

	public String getEntTit() {
		return EntTit;
	}

	public void setEntTit(String entTit) {
		EntTit = entTit;
	}

	public String getEntEstDes() {
		return EntEstDes;
	}

	public void setEntEstDes(String entEstDes) {
		EntEstDes = entEstDes;
	}
}
