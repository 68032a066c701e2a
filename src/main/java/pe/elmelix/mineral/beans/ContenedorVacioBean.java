/*
 * Carries one record as mutable state: an int LteEst and fifteen String fields, set through one of
 * four constructors or through setters and read back through getters. No method computes, parses
 * or checks anything, so whatever a caller stores, null included, is returned unchanged. Instances
 * can go through default Java serialization, so adding, removing or retyping a field changes the
 * serial form, and instances written before such a change may fail to read back.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContenedorVacioBean implements Serializable{
	private int LteEst;
	/**
	 * DotEmiCod has a getter but no setter, so after construction only a constructor sets it.
	 * AleCod and PDF are set by no constructor and stay null until setAleCod or setPDF runs.
	 */
	private String DotEmiCod,OcmNum,OinNum,LteCod,RefCli,NmnFehIni,LteCnt,TipCtn,LteLugLle,Activa,AdeCod,AleCod,PDF,procedencia,booking;

	
	/**
	 * Leaves every String null and LteEst 0, for callers that fill the record through setters.
	 */
	public ContenedorVacioBean() {
	}
	
	/**
	 * Fills twelve fields. procedencia, booking, AleCod and PDF stay null. The first parameter is
	 * spelled dotEmiCod, but every assignment here uses this, so it still lands in DotEmiCod.
	 */
	public ContenedorVacioBean(String dotEmiCod,int LteEst, String OcmNum,
			String OinNum, String LteCod, String RefCli, String NmnFehIni,
			String LteCnt, String TipCtn, String LteLugLle, String Activa,String AdeCod) {
		this.DotEmiCod = dotEmiCod;
		this.LteEst = LteEst;
		this.OcmNum = OcmNum;
		this.OinNum = OinNum;
		this.LteCod = LteCod;
		this.RefCli = RefCli;
		this.NmnFehIni = NmnFehIni;
		this.LteCnt = LteCnt;
		this.TipCtn = TipCtn;
		this.LteLugLle = LteLugLle;
		this.Activa = Activa;		
		this.AdeCod = AdeCod;
	}

	/**
	 * Same as the twelve-argument constructor, plus procedencia and booking as the last two
	 * arguments. AleCod and PDF still stay null.
	 */
	public ContenedorVacioBean(String dotEmiCod,int LteEst, String OcmNum,
			String OinNum, String LteCod, String RefCli, String NmnFehIni,
			String LteCnt, String TipCtn, String LteLugLle, String Activa,String AdeCod, String procedencia, String booking) {
		this.DotEmiCod = dotEmiCod;
		this.LteEst = LteEst;
		this.OcmNum = OcmNum;
		this.OinNum = OinNum;
		this.LteCod = LteCod;
		this.RefCli = RefCli;
		this.NmnFehIni = NmnFehIni;
		this.LteCnt = LteCnt;
		this.TipCtn = TipCtn;
		this.LteLugLle = LteLugLle;
		this.Activa = Activa;		
		this.AdeCod = AdeCod;
		this.procedencia = procedencia;
		this.booking = booking;
	}

	public String getProcedencia() {
		return procedencia;
	}
	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}
	public String getBooking() {
		return booking;
	}
	public void setBooking(String booking) {
		this.booking = booking;
	}
	/**
	 * Sets only LteEst, so all fifteen String fields are null, including DotEmiCod, which has no
	 * setter to fill it later.
	 */
	public ContenedorVacioBean(int LteEst) {
		this.LteEst = LteEst;
	}
	
	/**
	 * JavaBeans introspection reads this as a read-only property named DotEmiCod, because the
	 * first two letters are capitals. getOcmNum, by contrast, gives the property ocmNum.
	 */
	public String getDotEmiCod() {
		return DotEmiCod;
	}
	public int getLteEst() {
		return LteEst;
	}
	public void setLteEst(int LteEst) {
		this.LteEst = LteEst;
	}
	public String getOcmNum() {
		return OcmNum;
	}
	public void setOcmNum(String OcmNum) {
		this.OcmNum = OcmNum;
	}
	public String getOinNum() {
		return OinNum;
	}
	public void setOinNum(String OinNum) {
		this.OinNum = OinNum;
	}
	public String getLteCod() {
		return LteCod;
	}
	public void setLteCod(String LteCod) {
		this.LteCod = LteCod;
	}
	public String getRefCli() {
		return RefCli;
	}
	public void setRefCli(String RefCli) {
		this.RefCli = RefCli;
	}
	public String getNmnFehIni() {
		return NmnFehIni;
	}
	public void setNmnFehIni(String NmnFehIni) {
		this.NmnFehIni = NmnFehIni;
	}
	public String getLteCnt() {
		return LteCnt;
	}
	public void setLteCnt(String LteCnt) {
		this.LteCnt = LteCnt;
	}
	public String getTipCtn() {
		return TipCtn;
	}
	public void setTipCtn(String TipCtn) {
		this.TipCtn = TipCtn;
	}
	public String getLteLugLle() {
		return LteLugLle;
	}
	public void setLteLugLle(String LteLugLle) {
		this.LteLugLle = LteLugLle;
	}
	public String getActiva() {
		return Activa;
	}
	public void setActiva(String Activa) {
		this.Activa = Activa;
	}
	public String getAdeCod() {
		return AdeCod;
	}
	public void setAdeCod(String AdeCod) {
		this.AdeCod = AdeCod;
	}
	public String getPDF() {
		return PDF;
	}
	public void setPDF(String pDF) {
		PDF = pDF;
	}
	public String getAleCod() {
		return AleCod;
	}
	public void setAleCod(String AleCod) {
		this.AleCod = AleCod;
	}
	
}
