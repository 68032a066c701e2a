/*
 * Holds one record's String fields together with two child lists, listaBolsa of
 * RecepMinMuestraSubBean and listaBolson of RecepMinMuestraSubBigBagBean, and exposes each field
 * through a plain getter and setter. No method reads or changes more than one field, so nothing is
 * derived and no call order is required: callers fill the bean through a constructor or setters
 * and read it back. The class implements Serializable, and so do both child types, so the whole
 * graph can be written out as long as the lists themselves are serializable.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinMuestraBean implements Serializable{
	/**
	 * Fields start with a capital letter, which is why setters assign them without this. JavaBeans
	 * introspection still names each property after its accessor, so getMtrNum gives the property
	 * mtrNum.
	 */
	private String MtrNum;
	private String UniMueNum;
	private String AtaNum;
	private String MtrNroInc;
	private String MtrMet;
	private String MtrHta;
	private String MtrTip;
	private String MtrNiv;
	private String Opcion;
	private List<RecepMinMuestraSubBean> listaBolsa;
	private String Obs;
	private String MtrSegNroInc;
	private List<RecepMinMuestraSubBigBagBean> listaBolson;
	
	public RecepMinMuestraBean() {}

	/**
	 * Leaves listaBolson null. Code that calls getListaBolson on a bean built this way must handle
	 * null or call setListaBolson first.
	 */
	public RecepMinMuestraBean(String mtrNum, String uniMueNum,
			String ataNum, String mtrNroInc, String mtrMet, String mtrHta,
			String mtrTip, String mtrNiv, String opcion, 
			List<RecepMinMuestraSubBean> listaBolsa, String obs,
			String mtrSegNroInc) {
		MtrNum = mtrNum;
		UniMueNum = uniMueNum;
		AtaNum = ataNum;
		MtrNroInc = mtrNroInc;
		MtrMet = mtrMet;
		MtrHta = mtrHta;
		MtrTip = mtrTip;
		MtrNiv = mtrNiv;
		Opcion = opcion;
		this.listaBolsa = listaBolsa;
		Obs = obs;
		MtrSegNroInc = mtrSegNroInc;
	}

	/**
	 * Same as the constructor above plus listaBolson, placed between listaBolsa and obs. Every
	 * other parameter is a String, so a swapped pair still compiles and argument order has to be
	 * matched by hand.
	 */
	public RecepMinMuestraBean(String mtrNum, String uniMueNum,
			String ataNum, String mtrNroInc, String mtrMet, String mtrHta,
			String mtrTip, String mtrNiv, String opcion, 
			List<RecepMinMuestraSubBean> listaBolsa,
			List<RecepMinMuestraSubBigBagBean> listaBolson,
			String obs,
			String mtrSegNroInc) {
		MtrNum = mtrNum;
		UniMueNum = uniMueNum;
		AtaNum = ataNum;
		MtrNroInc = mtrNroInc;
		MtrMet = mtrMet;
		MtrHta = mtrHta;
		MtrTip = mtrTip;
		MtrNiv = mtrNiv;
		Opcion = opcion;
		this.listaBolsa = listaBolsa;
		this.listaBolson = listaBolson;
		Obs = obs;
		MtrSegNroInc = mtrSegNroInc;
	}

	public String getMtrNum() {
		return MtrNum;
	}

	public void setMtrNum(String mtrNum) {
		MtrNum = mtrNum;
	}

	public String getUniMueNum() {
		return UniMueNum;
	}

	public void setUniMueNum(String uniMueNum) {
		UniMueNum = uniMueNum;
	}

	public String getAtaNum() {
		return AtaNum;
	}

	public void setAtaNum(String ataNum) {
		AtaNum = ataNum;
	}

	public String getMtrNroInc() {
		return MtrNroInc;
	}

	public void setMtrNroInc(String mtrNroInc) {
		MtrNroInc = mtrNroInc;
	}

	public String getMtrMet() {
		return MtrMet;
	}

	public void setMtrMet(String mtrMet) {
		MtrMet = mtrMet;
	}

	public String getMtrHta() {
		return MtrHta;
	}

	public void setMtrHta(String mtrHta) {
		MtrHta = mtrHta;
	}

	public String getMtrTip() {
		return MtrTip;
	}

	public void setMtrTip(String mtrTip) {
		MtrTip = mtrTip;
	}

	public String getMtrNiv() {
		return MtrNiv;
	}

	public void setMtrNiv(String mtrNiv) {
		MtrNiv = mtrNiv;
	}

	public String getOpcion() {
		return Opcion;
	}

	public void setOpcion(String opcion) {
		Opcion = opcion;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this bean
	 * and by any other holder of the same list.
	 */
	public List<RecepMinMuestraSubBean> getListaBolsa() {
		return listaBolsa;
	}

	public void setListaBolsa(List<RecepMinMuestraSubBean> listaBolsa) {
		this.listaBolsa = listaBolsa;
	}

	public List<RecepMinMuestraSubBigBagBean> getListaBolson() {
		return listaBolson;
	}

	public void setListaBolson(List<RecepMinMuestraSubBigBagBean> listaBolson) {
		this.listaBolson = listaBolson;
	}

	public String getObs() {
		return Obs;
	}

	public void setObs(String obs) {
		Obs = obs;
	}

	public String getMtrSegNroInc() {
		return MtrSegNroInc;
	}

	public void setMtrSegNroInc(String mtrSegNroInc) {
		MtrSegNroInc = mtrSegNroInc;
	}
	
	
}
