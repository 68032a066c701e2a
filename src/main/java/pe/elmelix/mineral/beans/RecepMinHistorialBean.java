/*
 * Holds five String fields set together by the constructor or one by one through setters, with no
 * conversion. FehEst stays text, so nothing here parses or sorts it as a date.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinHistorialBean implements Serializable {

	private String EstDes;
	private String TipDes;
	private String ArtDet;
	private String UsuAsg;
	private String FehEst;

	public RecepMinHistorialBean() {
	}

	/**
	 * Parameters follow field order; all are Strings, so swapped arguments compile silently.
	 */
	public RecepMinHistorialBean(String EstDes, String TipDes, String ArtDet, String UsuAsg, String FehEst) {
		this.EstDes = EstDes;
		this.TipDes = TipDes;
		this.ArtDet = ArtDet;
		this.UsuAsg = UsuAsg;
		this.FehEst = FehEst;
	}

	public String getEstDes() {
		return EstDes;
	}

	public void setEstDes(String EstDes) {
		this.EstDes = EstDes;
	}

	public String getTipDes() {
		return TipDes;
	}

	public void setTipDes(String TipDes) {
		this.TipDes = TipDes;
	}

	public String getArtDet() {
		return ArtDet;
	}

	public void setArtDet(String ArtDet) {
		this.ArtDet = ArtDet;
	}

	public String getUsuAsg() {
		return UsuAsg;
	}

	public void setUsuAsg(String UsuAsg) {
		this.UsuAsg = UsuAsg;
	}
	
	public String getFehEst() {
		return FehEst;
	}

	public void setFehEst(String FehEst) {
		this.FehEst = FehEst;
	}

}
