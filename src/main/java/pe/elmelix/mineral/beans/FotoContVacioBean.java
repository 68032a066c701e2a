/*
 * Holds six String values for one record, built empty or through a seven-argument constructor,
 * with plain getters and setters for each field. No method transforms or checks what is stored, so
 * values come back exactly as given.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class FotoContVacioBean implements Serializable{
	private String OriCod,AleFotCod,AdeCod,AleCod,FotRut,FotEst;

	/**
	 * Leaves all six fields null for setter-based filling.
	 */
	public FotoContVacioBean() {
	
	}
	
	/**
	 * Each field takes the parameter with its own name, so FotEst is read from the seventh
	 * argument and the others from their same-named positions.
	 */
	public FotoContVacioBean(String OriCod, String AleFotCod, String AdeCod,
			String AleCod, String FotRut, String obsv, String FotEst) {
		this.OriCod = OriCod;
		this.AleFotCod = AleFotCod;
		this.AdeCod = AdeCod;
		this.AleCod = AleCod;
		this.FotRut = FotRut;
		this.FotEst = FotEst;
	}

	public String getOriCod() {
		return OriCod;
	}

	public void setOriCod(String OriCod) {
		this.OriCod = OriCod;
	}

	public String getAleFotCod() {
		return AleFotCod;
	}

	public void setAleFotCod(String AleFotCod) {
		this.AleFotCod = AleFotCod;
	}

	public String getAdeCod() {
		return AdeCod;
	}

	public void setAdeCod(String AdeCod) {
		this.AdeCod = AdeCod;
	}

	public String getAleCod() {
		return AleCod;
	}

	public void setAleCod(String AleCod) {
		this.AleCod = AleCod;
	}

	public String getFotRut() {
		return FotRut;
	}

	public void setFotRut(String FotRut) {
		this.FotRut = FotRut;
	}

	public String getFotEst() {
		return FotEst;
	}

	public void setFotEst(String FotEst) {
		this.FotEst = FotEst;
	}

}
