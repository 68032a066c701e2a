/*
 * Serializable holder of twenty-six String values for one record, created empty, with twenty-two
 * values, or with all twenty-six. The two long constructors assign the same first twenty-two
 * fields in the same order, and the longer one adds usuario, nombre, cantidad and PDF at the end.
 * No method validates or converts a value, so every field is kept as text, and getters return
 * whatever the last constructor or setter stored.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepcionMineralesActasBean implements Serializable {
	private String AdeCod;
	private String LteCod;
	private String procedencia;
	private String puertoDestino;
	private String booking;
	private String tipoCont;
	private String forrado;
	private String ventilasSelladas;
	private String cieDias;
	private String cieObs;
	private String cieFtot;
	private String cieFini;
	private String cieFfin;
	private String LteTipEbl;
	private String LtePso;
	private String MN;
	private String AG;
	private String AdeCor;
	private String AgenteAduena;
	private String LteLugLle;
	private String PtoOri;
	private String AdeEst;
	private String usuario;
	private String nombre;
	private String cantidad;
	private String PDF;
	/**
	 * Leaves all twenty-six fields null.
	 */
	public RecepcionMineralesActasBean(){
		
	}
	/**
	 * All twenty-two parameters are Strings in a fixed order. Swapping two of them, for example
	 * cieFini and cieFfin, still compiles and silently stores each value in the other's field.
	 * usuario, nombre, cantidad and PDF remain null with this overload.
	 */
	public RecepcionMineralesActasBean(String adeCod, String lteCod,
			String procedencia, String puertoDestino, String booking,
			String tipoCont, String forrado, String ventilasSelladas,
			String cieDias, String cieObs, String cieFtot, String cieFini,
			String cieFfin, String lteTipEbl, String ltePso, String mN,
			String aG, String adeCor, String agenteAduena, String lteLugLle,
			String ptoOri, String adeEst) {
		super();
		AdeCod = adeCod;
		LteCod = lteCod;
		// Lower-case fields such as procedencia share their parameter's exact name, so they need
		// this.; a bare procedencia = procedencia would assign the parameter to itself and leave
		// the field null. Fields like AdeCod differ from adeCod only by case, which Java treats as
		// a different name, so they are assigned without this.
		this.procedencia = procedencia;
		this.puertoDestino = puertoDestino;
		this.booking = booking;
		this.tipoCont = tipoCont;
		this.forrado = forrado;
		this.ventilasSelladas = ventilasSelladas;
		this.cieDias = cieDias;
		this.cieObs = cieObs;
		this.cieFtot = cieFtot;
		this.cieFini = cieFini;
		this.cieFfin = cieFfin;
		LteTipEbl = lteTipEbl;
		LtePso = ltePso;
		MN = mN;
		AG = aG;
		AdeCor = adeCor;
		AgenteAduena = agenteAduena;
		LteLugLle = lteLugLle;
		PtoOri = ptoOri;
		AdeEst = adeEst;
	}
	/**
	 * Extends the twenty-two-argument overload with four trailing values. The last parameter is
	 * named pdf but is stored in the field PDF.
	 */
	public RecepcionMineralesActasBean(String adeCod, String lteCod,
			String procedencia, String puertoDestino, String booking,
			String tipoCont, String forrado, String ventilasSelladas,
			String cieDias, String cieObs, String cieFtot, String cieFini,
			String cieFfin, String lteTipEbl, String ltePso, String mN,
			String aG, String adeCor, String agenteAduena, String lteLugLle,
			String ptoOri, String adeEst, String usuario, String nombre,
			String cantidad, String pdf) {
		super();
		AdeCod = adeCod;
		LteCod = lteCod;
		this.procedencia = procedencia;
		this.puertoDestino = puertoDestino;
		this.booking = booking;
		this.tipoCont = tipoCont;
		this.forrado = forrado;
		this.ventilasSelladas = ventilasSelladas;
		this.cieDias = cieDias;
		this.cieObs = cieObs;
		this.cieFtot = cieFtot;
		this.cieFini = cieFini;
		this.cieFfin = cieFfin;
		LteTipEbl = lteTipEbl;
		LtePso = ltePso;
		MN = mN;
		AG = aG;
		AdeCor = adeCor;
		AgenteAduena = agenteAduena;
		LteLugLle = lteLugLle;
		PtoOri = ptoOri;
		AdeEst = adeEst;
		this.usuario = usuario;
		this.nombre = nombre;
		this.cantidad = cantidad;
		PDF = pdf;
	}
	/**
	 * JavaBeans introspection leaves a property name unchanged when its first two letters are both
	 * upper case. So getPDF, getMN and getAG expose the properties PDF, MN and AG, whereas
	 * getAdeCod exposes adeCod. Code that binds to these beans by property name must use those
	 * exact spellings.
	 */
	public String getPDF() {
		return PDF;
	}
	public void setPDF(String pDF) {
		PDF = pDF;
	}
	public String getAdeCod() {
		return AdeCod;
	}
	public void setAdeCod(String adeCod) {
		AdeCod = adeCod;
	}
	public String getLteCod() {
		return LteCod;
	}
	public void setLteCod(String lteCod) {
		LteCod = lteCod;
	}
	public String getProcedencia() {
		return procedencia;
	}
	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}
	public String getPuertoDestino() {
		return puertoDestino;
	}
	public void setPuertoDestino(String puertoDestino) {
		this.puertoDestino = puertoDestino;
	}
	public String getBooking() {
		return booking;
	}
	public void setBooking(String booking) {
		this.booking = booking;
	}
	public String getTipoCont() {
		return tipoCont;
	}
	public void setTipoCont(String tipoCont) {
		this.tipoCont = tipoCont;
	}
	public String getForrado() {
		return forrado;
	}
	public void setForrado(String forrado) {
		this.forrado = forrado;
	}
	public String getVentilasSelladas() {
		return ventilasSelladas;
	}
	public void setVentilasSelladas(String ventilasSelladas) {
		this.ventilasSelladas = ventilasSelladas;
	}
	public String getCieDias() {
		return cieDias;
	}
	public void setCieDias(String cieDias) {
		this.cieDias = cieDias;
	}
	public String getCieObs() {
		return cieObs;
	}
	public void setCieObs(String cieObs) {
		this.cieObs = cieObs;
	}
	public String getCieFtot() {
		return cieFtot;
	}
	public void setCieFtot(String cieFtot) {
		this.cieFtot = cieFtot;
	}
	public String getCieFini() {
		return cieFini;
	}
	public void setCieFini(String cieFini) {
		this.cieFini = cieFini;
	}
	public String getCieFfin() {
		return cieFfin;
	}
	public void setCieFfin(String cieFfin) {
		this.cieFfin = cieFfin;
	}
	public String getLteTipEbl() {
		return LteTipEbl;
	}
	public void setLteTipEbl(String lteTipEbl) {
		LteTipEbl = lteTipEbl;
	}
	public String getLtePso() {
		return LtePso;
	}
	public void setLtePso(String ltePso) {
		LtePso = ltePso;
	}
	public String getMN() {
		return MN;
	}
	public void setMN(String mN) {
		MN = mN;
	}
	public String getAG() {
		return AG;
	}
	public void setAG(String aG) {
		AG = aG;
	}
	public String getAdeCor() {
		return AdeCor;
	}
	public void setAdeCor(String adeCor) {
		AdeCor = adeCor;
	}
	public String getAgenteAduena() {
		return AgenteAduena;
	}
	public void setAgenteAduena(String agenteAduena) {
		AgenteAduena = agenteAduena;
	}
	public String getLteLugLle() {
		return LteLugLle;
	}
	public void setLteLugLle(String lteLugLle) {
		LteLugLle = lteLugLle;
	}
	public String getPtoOri() {
		return PtoOri;
	}
	public void setPtoOri(String ptoOri) {
		PtoOri = ptoOri;
	}
	public String getAdeEst() {
		return AdeEst;
	}
	public void setAdeEst(String adeEst) {
		AdeEst = adeEst;
	}
	/**
	 * usuario, nombre and cantidad use the same lower-case naming as procedencia, so their setters
	 * also need this. to reach the field rather than the parameter.
	 */
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getCantidad() {
		return cantidad;
	}
	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}
	
	
	
	
}
