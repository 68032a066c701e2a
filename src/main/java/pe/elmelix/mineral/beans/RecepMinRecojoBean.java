/*
 * Mutable, serializable holder for one record's values, all Strings except the boolean Check. It
 * is filled through one of four constructors or field by field through the setters. Each
 * constructor covers a different subset of the fields, and any field it skips stays null (or false
 * for Check) until its setter runs. No method validates, trims or parses a value, so each getter
 * returns exactly what was last stored.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinRecojoBean implements Serializable {
	private String DotEmiCod;
	private String RecNum;
	private String AtaNum;
	private String OcmNum;
	private String OinNum;
	private String NumCaj;
	private String NumBol;
	private String CajDes;
	private String AlmDes;
	private String AtaEst;
	private String RecPmi;
	private String name;
	private String OriCod;
	private String ListaCaja;
	private String ListaFirma;
	private String ListaBolsa;
	private boolean Check;
	private String Caja;
	/**
	 * Leaves every String field null and Check false, so the object starts empty and is filled
	 * only through the setters.
	 */
	public RecepMinRecojoBean(){
		
	}
	
	/**
	 * Sets nine fields in this parameter order. AtaEst, RecPmi, name, OriCod, ListaCaja,
	 * ListaFirma, ListaBolsa and Caja stay null, and Check stays false.
	 */
	public RecepMinRecojoBean(String dotEmiCod, String recNum, String ataNum,
			String ocmNum, String oinNum, String numCaj, String numBol,
			String cajDes, String almDes) {
		super();
		DotEmiCod = dotEmiCod;
		RecNum = recNum;
		AtaNum = ataNum;
		OcmNum = ocmNum;
		OinNum = oinNum;
		NumCaj = numCaj;
		NumBol = numBol;
		CajDes = cajDes;
		AlmDes = almDes;
	}
	
	/**
	 * Makes the same nine assignments as the nine-argument overload, but takes Check from the last
	 * argument instead of leaving it false.
	 */
	public RecepMinRecojoBean(String dotEmiCod, String recNum, String ataNum,
			String ocmNum, String oinNum, String numCaj, String numBol,
			String cajDes, String almDes, boolean check) {
		super();
		DotEmiCod = dotEmiCod;
		RecNum = recNum;
		AtaNum = ataNum;
		OcmNum = ocmNum;
		OinNum = oinNum;
		NumCaj = numCaj;
		NumBol = numBol;
		CajDes = cajDes;
		AlmDes = almDes;
		Check = check;
	}

	/**
	 * The parameter order differs from the nine-argument overloads: recNum comes fourth here,
	 * after ataNum and ataEst, not second. Every parameter except check is a String, so passing
	 * arguments in the other overload's order still compiles and silently stores values in the
	 * wrong fields. CajDes is the only field this overload leaves null.
	 */
	public RecepMinRecojoBean(String dotEmiCod, String ataNum, String ataEst,
			String recNum, String recPmi, String name, String oriCod,
			String ocmNum, String oinNum, String listaCaja, String listaFirma,
			String listaBolsa, boolean check, String caja, String numCaj, String numBol, String almDes) {
		super();
		DotEmiCod = dotEmiCod;
		AtaNum = ataNum;
		AtaEst = ataEst;
		RecNum = recNum;
		RecPmi = recPmi;
		// name is the one field spelled exactly like its parameter, so it needs this.; a bare name
		// = name would assign the parameter to itself and leave the field null. The capitalized
		// fields differ from their lower-case parameters because Java names are case-sensitive.
		this.name = name;
		OriCod = oriCod;
		OcmNum = ocmNum;
		OinNum = oinNum;
		ListaCaja = listaCaja;
		ListaFirma = listaFirma;
		ListaBolsa = listaBolsa;
		Check = check;
		Caja = caja;
		NumCaj = numCaj;
		NumBol = numBol;
		AlmDes = almDes;
	}

	/**
	 * Takes the first fourteen parameters of the seventeen-argument overload in the same order, so
	 * NumCaj, NumBol, CajDes and AlmDes stay null.
	 */
	public RecepMinRecojoBean(String dotEmiCod, String ataNum, String ataEst,
			String recNum, String recPmi, String name, String oriCod,
			String ocmNum, String oinNum, String listaCaja, String listaFirma,
			String listaBolsa, boolean check, String caja) {
		super();
		DotEmiCod = dotEmiCod;
		AtaNum = ataNum;
		AtaEst = ataEst;
		RecNum = recNum;
		RecPmi = recPmi;
		this.name = name;
		OriCod = oriCod;
		OcmNum = ocmNum;
		OinNum = oinNum;
		ListaCaja = listaCaja;
		ListaFirma = listaFirma;
		ListaBolsa = listaBolsa;
		Check = check;
		Caja = caja;
	}



	public String getNumCaj() {
		return NumCaj;
	}

	public void setNumCaj(String numCaj) {
		NumCaj = numCaj;
	}

	public String getNumBol() {
		return NumBol;
	}

	public void setNumBol(String numBol) {
		NumBol = numBol;
	}

	public String getCajDes() {
		return CajDes;
	}

	public void setCajDes(String cajDes) {
		CajDes = cajDes;
	}

	public String getAlmDes() {
		return AlmDes;
	}

	public void setAlmDes(String almDes) {
		AlmDes = almDes;
	}

	public String getAtaNum() {
		return AtaNum;
	}

	public void setAtaNum(String ataNum) {
		AtaNum = ataNum;
	}

	public String getAtaEst() {
		return AtaEst;
	}

	public void setAtaEst(String ataEst) {
		AtaEst = ataEst;
	}

	public String getRecNum() {
		return RecNum;
	}

	public void setRecNum(String recNum) {
		RecNum = recNum;
	}

	public String getRecPmi() {
		return RecPmi;
	}

	public void setRecPmi(String recPmi) {
		RecPmi = recPmi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriCod() {
		return OriCod;
	}

	public void setOriCod(String oriCod) {
		OriCod = oriCod;
	}

	public String getOcmNum() {
		return OcmNum;
	}

	public void setOcmNum(String ocmNum) {
		OcmNum = ocmNum;
	}

	public String getOinNum() {
		return OinNum;
	}

	public void setOinNum(String oinNum) {
		OinNum = oinNum;
	}

	public String getListaCaja() {
		return ListaCaja;
	}

	public void setListaCaja(String listaCaja) {
		ListaCaja = listaCaja;
	}

	public String getListaFirma() {
		return ListaFirma;
	}

	public void setListaFirma(String listaFirma) {
		ListaFirma = listaFirma;
	}

	public String getListaBolsa() {
		return ListaBolsa;
	}

	public void setListaBolsa(String listaBolsa) {
		ListaBolsa = listaBolsa;
	}

	/**
	 * Because this boolean getter uses the "is" prefix, JavaBeans introspection exposes the flag
	 * as the property check.
	 */
	public boolean isCheck() {
		return Check;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public String getCaja() {
		return Caja;
	}

	public void setCaja(String caja) {
		Caja = caja;
	}

	public String getDotEmiCod() {
		return DotEmiCod;
	}

	public void setDotEmiCod(String dotEmiCod) {
		DotEmiCod = dotEmiCod;
	}
	
	
	
}
