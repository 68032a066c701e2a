/*
 * Holds one record as thirteen public String fields that callers can read or write directly or
 * through the getters and setters. It can be built empty and filled later, or from nine values
 * with AleEst, AleVacEst and AleCod left null, or from twelve values that include those three. No
 * constructor sets AdeCod; only setAdeCod or a direct field write fills it.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContenedorContVacioBean implements Serializable {
    /**
     * The fields are public, so a write can bypass the setters; a setter is not the only way a
     * value here can change.
     */
    public String AdeCod;
    public String AleFeiIni;
    public String AleFeiFin;
    public String AleNum;
    public String tarjaTara;
    public String tarjaPayload;
    public String AleAni;
    public String AlePstSgs;
    public String AlePla;
    public String AleObs;
    public String AleEst;
    public String AleVacEst;
    /**
     * This is a String, while ContenedorBean keeps AleCod as an int, so moving the code between
     * the two needs an explicit conversion.
     */
    public String AleCod;
    
    /**
     * Leaves every field null; callers fill what they need through the setters or the public
     * fields.
     */
    public ContenedorContVacioBean(){
    	
    }
    
    // Sin estado
    public ContenedorContVacioBean(String aleFeiIni, String aleFeiFin, String aleNum, String tarjaTara, 
    		String tarjaPayload, String aleAni, String alePstSgs, String alePla, String aleObs) {
		super();
		AleFeiIni = aleFeiIni;
		AleFeiFin = aleFeiFin;
		AleNum = aleNum;
		this.tarjaTara = tarjaTara;
		this.tarjaPayload = tarjaPayload;
		AleAni = aleAni;
		AlePstSgs = alePstSgs;
		AlePla = alePla;
		AleObs = aleObs;
	}
    
    // Con estado y AleCod
    public ContenedorContVacioBean(String aleFeiIni, String aleFeiFin, String aleNum, String tarjaTara, 
    		String tarjaPayload, String aleAni, String alePstSgs, String alePla, String aleObs,
    		String aleEst, String aleVacEst, String AleCod) {
		super();
		AleEst = aleEst;
		AleVacEst = aleVacEst;
		AleFeiIni = aleFeiIni;
		AleFeiFin = aleFeiFin;
		AleNum = aleNum;
		this.tarjaTara = tarjaTara;
		this.tarjaPayload = tarjaPayload;
		AleAni = aleAni;
		AlePstSgs = alePstSgs;
		AlePla = alePla;
		AleObs = aleObs;
		// this. is needed because the parameter AleCod hides the field of the same name; the other
		// assignments use lowercase parameters and need no prefix.
		this.AleCod = AleCod;
	}
    
	public String getAleFeiIni() {
		return AleFeiIni;
	}
	public void setAleFeiIni(String aleFeiIni) {
		AleFeiIni = aleFeiIni;
	}
	public String getAleFeiFin() {
		return AleFeiFin;
	}
	public void setAleFeiFin(String aleFeiFin) {
		AleFeiFin = aleFeiFin;
	}
	public String getAleNum() {
		return AleNum;
	}
	public void setAleNum(String aleNum) {
		AleNum = aleNum;
	}
	public String getTarjaTara() {
		return tarjaTara;
	}
	public void setTarjaTara(String tarjaTara) {
		this.tarjaTara = tarjaTara;
	}
	public String getTarjaPayload() {
		return tarjaPayload;
	}
	public void setTarjaPayload(String tarjaPayload) {
		this.tarjaPayload = tarjaPayload;
	}
	public String getAleAni() {
		return AleAni;
	}
	public void setAleAni(String aleAni) {
		AleAni = aleAni;
	}
	public String getAlePstSgs() {
		return AlePstSgs;
	}
	public void setAlePstSgs(String alePstSgs) {
		AlePstSgs = alePstSgs;
	}
	public String getAlePla() {
		return AlePla;
	}
	public void setAlePla(String alePla) {
		AlePla = alePla;
	}
	public String getAleObs() {
		return AleObs;
	}
	public void setAleObs(String aleObs) {
		AleObs = aleObs;
	}
	public String getAleEst() {
		return AleEst;
	}
	/**
	 * The parameter is named string, but the method is a plain overwrite of AleEst, null included.
	 */
	public void setAleEst(String string) {
		AleEst = string;
	}
	public String getAleVacEst() {
		return AleVacEst;
	}
	public void setAleVacEst(String aleVacEst) {
		AleVacEst = aleVacEst;
	}
	public String getAdeCod() {
		return AdeCod;
	}
	public void setAdeCod(String adeCod) {
		AdeCod = adeCod;
	}
	public String getAleCod() {
		return AleCod;
	}
	public void setAleCod(String aleCod) {
		AleCod = aleCod;
	}
    
}
