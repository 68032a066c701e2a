/*
 * Bundles seven String values into one record, built either empty for setter-based filling or all
 * at once by a seven-argument constructor. The getters and setters only store and return values.
 * Nothing is trimmed, validated or defaulted.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class FiltroMuestreoBean implements Serializable{
	
	/**
	 * All seven are Strings, so any number held here stays text, and null means not set.
	 */
	private String DotEmiCod,OcmNum,AcmNum,AcmOrd,AcmRefCia,AcmRef,AcmTipCod;

	/**
	 * All seven fields start null.
	 */
	public FiltroMuestreoBean() {
	}
	
	/**
	 * Arguments map by position in declaration order, from DotEmiCod first to AcmTipCod last.
	 */
	public FiltroMuestreoBean(String DotEmiCod, String OcmNum, String AcmNum, String AcmOrd,
			 String AcmRefCia, String AcmRef, String AcmTipCod) {
		this.DotEmiCod = DotEmiCod;
		this.OcmNum = OcmNum;
		this.AcmNum = AcmNum;
		this.AcmOrd = AcmOrd;
		this.AcmRefCia = AcmRefCia;
		this.AcmRef = AcmRef;
		this.AcmTipCod = AcmTipCod;
	}

	public String getDotEmiCod() {
		return DotEmiCod;
	}

	public void setDotEmiCod(String dotEmiCod) {
		DotEmiCod = dotEmiCod;
	}

	public String getOcmNum() {
		return OcmNum;
	}

	public void setOcmNum(String ocmNum) {
		OcmNum = ocmNum;
	}

	public String getAcmNum() {
		return AcmNum;
	}

	public void setAcmNum(String acmNum) {
		AcmNum = acmNum;
	}

	public String getAcmOrd() {
		return AcmOrd;
	}

	public void setAcmOrd(String acmOrd) {
		AcmOrd = acmOrd;
	}

	public String getAcmRefCia() {
		return AcmRefCia;
	}

	public void setAcmRefCia(String acmRefCia) {
		AcmRefCia = acmRefCia;
	}

	public String getAcmRef() {
		return AcmRef;
	}

	public void setAcmRef(String acmRef) {
		AcmRef = acmRef;
	}

	public String getAcmTipCod() {
		return AcmTipCod;
	}

	public void setAcmTipCod(String acmTipCod) {
		AcmTipCod = acmTipCod;
	}

}
