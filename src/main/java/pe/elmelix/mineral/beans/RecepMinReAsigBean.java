/*
 * Holds one record of nine String fields and a boolean Check flag, each behind a plain getter and
 * setter, with one full constructor and one empty one. Nothing is derived. ArtEst and ArtEstDes,
 * and likewise ArtTip and ArtTipDes, are stored side by side with no code keeping each pair
 * consistent.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinReAsigBean implements Serializable {
	
	private String ArtNum;     
	private String CodArt;      
	private String ArtTip;      
	private String ArtEst;      
	private String UsuAsg;      
	private String OcmNum;      
	private String OinNum;     
	private String ArtEstDes;     
	private String ArtTipDes;
	/**
	 * Named with a capital letter, yet read and written through isCheck and setCheck, so JavaBeans
	 * introspection exposes it as the property check.
	 */
	private boolean Check;
	
	public RecepMinReAsigBean() {}

	/**
	 * The first nine parameters are all Strings in declaration order. A swapped pair still
	 * compiles, so arguments must follow this order.
	 */
	public RecepMinReAsigBean(String artNum,
			String codArt, String artTip, String artEst, String usuAsg,
			String ocmNum, String oinNum, String artEstDes, String artTipDes,
			boolean check) {
		ArtNum = artNum;
		CodArt = codArt;
		ArtTip = artTip;
		ArtEst = artEst;
		UsuAsg = usuAsg;
		OcmNum = ocmNum;
		OinNum = oinNum;
		ArtEstDes = artEstDes;
		ArtTipDes = artTipDes;
		Check = check;
	}



	public String getArtNum() {
		return ArtNum;
	}

	public void setArtNum(String artNum) {
		ArtNum = artNum;
	}

	public String getCodArt() {
		return CodArt;
	}

	public void setCodArt(String codArt) {
		CodArt = codArt;
	}

	public String getArtTip() {
		return ArtTip;
	}

	public void setArtTip(String artTip) {
		ArtTip = artTip;
	}

	public String getArtEst() {
		return ArtEst;
	}

	public void setArtEst(String artEst) {
		ArtEst = artEst;
	}

	public String getUsuAsg() {
		return UsuAsg;
	}

	public void setUsuAsg(String usuAsg) {
		UsuAsg = usuAsg;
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

	public String getArtEstDes() {
		return ArtEstDes;
	}

	public void setArtEstDes(String artEstDes) {
		ArtEstDes = artEstDes;
	}

	public String getArtTipDes() {
		return ArtTipDes;
	}

	public void setArtTipDes(String artTipDes) {
		ArtTipDes = artTipDes;
	}

	public boolean isCheck() {
		return Check;
	}

	public void setCheck(boolean check) {
		Check = check;
	}
}
