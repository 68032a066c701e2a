/*
 * Holds one item row of sixteen fields, fifteen of them Strings stored exactly as given, with no
 * parsing or checks. The single constructor sets thirteen fields; AdeEst and LteEst stay null and
 * CtpFin stays false until their setters are called. There is no no-argument constructor, so code
 * creating one must supply all thirteen values.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContenedorItemContVacioBean implements Serializable {
	/**
	 * AdeEst, CtpFin and LteEst are the three fields the constructor never sets.
	 */
	private String AdeEst;
	/**
	 * A primitive, so it reads false rather than null until setCtpFin changes it.
	 */
	private boolean CtpFin;
	private String LteEst;
	private String AleNum;
	private String CtpFecSal;
	private String sacos;
	private String CtpNumTck;
	private String CtpPlaTrs;
	/**
	 * AlePsoBto, CtpPsoBru, AlePso, CtpPsoNet and CtpPsoTar are independent Strings; nothing in
	 * the class computes one from another, so keeping them consistent is up to the callers.
	 */
	private String AlePsoBto;
	private String CtpPsoBru;
	private String AlePso;
	private String CtpPsoNet;
	private String CtpPsoTar;
	private String precintoADU;
	private String precintoSGS;
	private String tarjaTara;

	/**
	 * The argument order differs from the field order: aleNum and ctpFecSal come first, and the
	 * three status fields are not parameters at all. Since every argument is a String, a swapped
	 * pair still compiles.
	 */
	public ContenedorItemContVacioBean(String aleNum, String ctpFecSal, String sacos, String ctpNumTck,
			String ctpPlaTrs, String alePsoBto, String ctpPsoBru, String alePso, String ctpPsoNet, String ctpPsoTar,
			String precintoADU, String precintoSGS, String tarjaTara) {
		super();
		AleNum = aleNum;
		CtpFecSal = ctpFecSal;
		this.sacos = sacos;
		CtpNumTck = ctpNumTck;
		CtpPlaTrs = ctpPlaTrs;
		AlePsoBto = alePsoBto;
		CtpPsoBru = ctpPsoBru;
		AlePso = alePso;
		CtpPsoNet = ctpPsoNet;
		CtpPsoTar = ctpPsoTar;
		this.precintoADU = precintoADU;
		this.precintoSGS = precintoSGS;
		this.tarjaTara = tarjaTara;

	}

	public String getSacos() {
		return sacos;
	}

	public void setSacos(String sacos) {
		this.sacos = sacos;
	}

	public String getCtpNumTck() {
		return CtpNumTck;
	}

	public void setCtpNumTck(String ctpNumTck) {
		CtpNumTck = ctpNumTck;
	}

	public String getCtpPlaTrs() {
		return CtpPlaTrs;
	}

	public void setCtpPlaTrs(String ctpPlaTrs) {
		CtpPlaTrs = ctpPlaTrs;
	}

	public String getAlePsoBto() {
		return AlePsoBto;
	}

	public void setAlePsoBto(String alePsoBto) {
		AlePsoBto = alePsoBto;
	}

	public String getCtpPsoBru() {
		return CtpPsoBru;
	}

	public void setCtpPsoBru(String ctpPsoBru) {
		CtpPsoBru = ctpPsoBru;
	}

	public String getAlePso() {
		return AlePso;
	}

	public void setAlePso(String alePso) {
		AlePso = alePso;
	}

	public String getCtpPsoNet() {
		return CtpPsoNet;
	}

	public void setCtpPsoNet(String ctpPsoNet) {
		CtpPsoNet = ctpPsoNet;
	}

	public String getCtpPsoTar() {
		return CtpPsoTar;
	}

	public void setCtpPsoTar(String ctpPsoTar) {
		CtpPsoTar = ctpPsoTar;
	}

	public String getPrecintoADU() {
		return precintoADU;
	}

	public void setPrecintoADU(String precintoADU) {
		this.precintoADU = precintoADU;
	}

	public String getPrecintoSGS() {
		return precintoSGS;
	}

	public void setPrecintoSGS(String precintoSGS) {
		this.precintoSGS = precintoSGS;
	}

	public String getAleNum() {
		return AleNum;
	}

	public void setAleNum(String aleNum) {
		AleNum = aleNum;
	}

	public String getCtpFecSal() {
		return CtpFecSal;
	}

	public void setCtpFecSal(String ctpFecSal) {
		CtpFecSal = ctpFecSal;
	}

	public String getTarjaTara() {
		return tarjaTara;
	}

	public void setTarjaTara(String tarjaTara) {
		this.tarjaTara = tarjaTara;
	}

	public String getLteEst() {
		return LteEst;
	}

	/**
	 * The parameter is named string, but the method is a plain overwrite of LteEst, null included.
	 */
	public void setLteEst(String string) {
		LteEst = string;
	}

	public String getAdeEst() {
		return AdeEst;
	}

	public void setAdeEst(String adeEst) {
		AdeEst = adeEst;
	}

	public boolean isCtpFin() {
		return CtpFin;
	}

	public void setCtpFin(boolean ctpFin) {
		CtpFin = ctpFin;
	}

}
