/*
 * Holds one record of twelve String fields, two child lists and a boolean check flag. The lists
 * are ListaCamionPrecinto of RecepMinOLSubCamBean and ListaBolson of RecepMinOLSubBolBean. Every
 * accessor reads or writes a single field, so the class computes nothing and imposes no call
 * order. The two full constructors differ only in whether they take check; the shorter one leaves
 * it false.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinOLSubPendBean implements Serializable{
	private String CmnNum;
    private String PlaNum;
    private String CmnPlc;
    /**
     * The six Pso fields are Strings, so no arithmetic or range check happens here. Any relation
     * among them has to be parsed and checked by the caller.
     */
    private String PsoOriBto;
    private String PsoOriTra;
    private String PsoOriNto;
    private String PsoRecBto;
    private String PsoRecTra;
    private String PsoRecNto;
    private String CmnZon;
    /**
     * A String kept apart from ListaBolson. Nothing updates it when the list changes, so it can
     * differ from the list's size.
     */
    private String NroBolsones;
    private String Opcion;
    /**
     * Both lists are stored as passed and returned as the same objects, so a caller that mutates a
     * returned list mutates this bean's state.
     */
    private List<RecepMinOLSubCamBean> ListaCamionPrecinto;
    private List<RecepMinOLSubBolBean> ListaBolson;
    /**
     * A primitive, so it is false after the no-argument constructor or the constructor without
     * check.
     */
    private boolean check;
    
    public RecepMinOLSubPendBean() { }

	/**
	 * Every parameter before the two lists is a String, so a shifted or swapped argument still
	 * compiles; the order here must be matched exactly.
	 */
	public RecepMinOLSubPendBean(String cmnNum,
			String plaNum, String cmnPlc, String psoOriBto,
			String psoOriTra, String psoOriNto, String psoRecBto,
			String psoRecTra, String psoRecNto, String cmnZon,
			String nroBolsones, String opcion,
			List<RecepMinOLSubCamBean> listaCamionPrecinto,
			List<RecepMinOLSubBolBean> listaBolson,
			boolean check) {
		CmnNum = cmnNum;
		PlaNum = plaNum;
		CmnPlc = cmnPlc;
		PsoOriBto = psoOriBto;
		PsoOriTra = psoOriTra;
		PsoOriNto = psoOriNto;
		PsoRecBto = psoRecBto;
		PsoRecTra = psoRecTra;
		PsoRecNto = psoRecNto;
		CmnZon = cmnZon;
		NroBolsones = nroBolsones;
		Opcion = opcion;
		ListaCamionPrecinto = listaCamionPrecinto;
		ListaBolson = listaBolson;
		this.check = check;
	}

	public RecepMinOLSubPendBean(String cmnNum,
			String plaNum, String cmnPlc, String psoOriBto,
			String psoOriTra, String psoOriNto, String psoRecBto,
			String psoRecTra, String psoRecNto, String cmnZon,
			String nroBolsones, String opcion,
			List<RecepMinOLSubCamBean> listaCamionPrecinto,
			List<RecepMinOLSubBolBean> listaBolson) {
		CmnNum = cmnNum;
		PlaNum = plaNum;
		CmnPlc = cmnPlc;
		PsoOriBto = psoOriBto;
		PsoOriTra = psoOriTra;
		PsoOriNto = psoOriNto;
		PsoRecBto = psoRecBto;
		PsoRecTra = psoRecTra;
		PsoRecNto = psoRecNto;
		CmnZon = cmnZon;
		NroBolsones = nroBolsones;
		Opcion = opcion;
		ListaCamionPrecinto = listaCamionPrecinto;
		ListaBolson = listaBolson;
	}

	public String getCmnNum() {
		return CmnNum;
	}

	public void setCmnNum(String cmnNum) {
		CmnNum = cmnNum;
	}

	public String getPlaNum() {
		return PlaNum;
	}

	public void setPlaNum(String plaNum) {
		PlaNum = plaNum;
	}

	public String getCmnPlc() {
		return CmnPlc;
	}

	public void setCmnPlc(String cmnPlc) {
		CmnPlc = cmnPlc;
	}

	public String getPsoOriBto() {
		return PsoOriBto;
	}

	public void setPsoOriBto(String psoOriBto) {
		PsoOriBto = psoOriBto;
	}

	public String getPsoOriTra() {
		return PsoOriTra;
	}

	public void setPsoOriTra(String psoOriTra) {
		PsoOriTra = psoOriTra;
	}

	public String getPsoOriNto() {
		return PsoOriNto;
	}

	public void setPsoOriNto(String psoOriNto) {
		PsoOriNto = psoOriNto;
	}

	public String getPsoRecBto() {
		return PsoRecBto;
	}

	public void setPsoRecBto(String psoRecBto) {
		PsoRecBto = psoRecBto;
	}

	public String getPsoRecTra() {
		return PsoRecTra;
	}

	public void setPsoRecTra(String psoRecTra) {
		PsoRecTra = psoRecTra;
	}

	public String getPsoRecNto() {
		return PsoRecNto;
	}

	public void setPsoRecNto(String psoRecNto) {
		PsoRecNto = psoRecNto;
	}

	public String getCmnZon() {
		return CmnZon;
	}

	public void setCmnZon(String cmnZon) {
		CmnZon = cmnZon;
	}

	public String getNroBolsones() {
		return NroBolsones;
	}

	public void setNroBolsones(String nroBolsones) {
		NroBolsones = nroBolsones;
	}

	public String getOpcion() {
		return Opcion;
	}

	public void setOpcion(String opcion) {
		Opcion = opcion;
	}

	/**
	 * A null list comes back as null; neither list getter substitutes an empty list.
	 */
	public List<RecepMinOLSubCamBean> getListaCamionPrecinto() {
		return ListaCamionPrecinto;
	}

	public void setListaCamionPrecinto(
			List<RecepMinOLSubCamBean> listaCamionPrecinto) {
		ListaCamionPrecinto = listaCamionPrecinto;
	}

	public List<RecepMinOLSubBolBean> getListaBolson() {
		return ListaBolson;
	}

	public void setListaBolson(List<RecepMinOLSubBolBean> listaBolson) {
		ListaBolson = listaBolson;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
