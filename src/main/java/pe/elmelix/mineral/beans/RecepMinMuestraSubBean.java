/*
 * Holds one element of RecepMinMuestraBean's listaBolsa as eleven String fields, each with a plain
 * getter and setter and no checks or conversions. Values stay in the text form they were given, so
 * parsing fields such as BolPso or BolFeh is left to the caller.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinMuestraSubBean implements Serializable{
	private String BolNum;
	/**
	 * Shares its name with the MtrNum field of RecepMinMuestraBean, but nothing here checks that
	 * it matches the parent whose list holds this bean.
	 */
	private String MtrNum;
	private String BolCod;
	private String BolTipMue;
	private String BolCodPre;
	private String BolPso;
	private String BolDis;
	private String BolFeh;
	private String Opcion;
	/**
	 * A single String, not a collection, despite its name.
	 */
	private String ListaArchivo;
	private String Obs;
	
	public RecepMinMuestraSubBean() {}

	public RecepMinMuestraSubBean(String bolNum, String mtrNum, String bolCod,
			String bolTipMue, String bolCodPre, String bolPso, String bolDis,
			String bolFeh, String opcion, String listaArchivo, String obs) {
		// Calls Object's no-argument constructor, which Java would call implicitly anyway, so
		// removing it changes nothing.
		super();
		BolNum = bolNum;
		MtrNum = mtrNum;
		BolCod = bolCod;
		BolTipMue = bolTipMue;
		BolCodPre = bolCodPre;
		BolPso = bolPso;
		BolDis = bolDis;
		BolFeh = bolFeh;
		Opcion = opcion;
		ListaArchivo = listaArchivo;
		Obs = obs;
	}

	public String getBolNum() {
		return BolNum;
	}

	public void setBolNum(String bolNum) {
		BolNum = bolNum;
	}

	public String getMtrNum() {
		return MtrNum;
	}

	public void setMtrNum(String mtrNum) {
		MtrNum = mtrNum;
	}

	public String getBolCod() {
		return BolCod;
	}

	public void setBolCod(String bolCod) {
		BolCod = bolCod;
	}

	public String getBolTipMue() {
		return BolTipMue;
	}

	public void setBolTipMue(String bolTipMue) {
		BolTipMue = bolTipMue;
	}

	public String getBolCodPre() {
		return BolCodPre;
	}

	public void setBolCodPre(String bolCodPre) {
		BolCodPre = bolCodPre;
	}

	public String getBolPso() {
		return BolPso;
	}

	public void setBolPso(String bolPso) {
		BolPso = bolPso;
	}

	public String getBolDis() {
		return BolDis;
	}

	public void setBolDis(String bolDis) {
		BolDis = bolDis;
	}

	public String getBolFeh() {
		return BolFeh;
	}

	public void setBolFeh(String bolFeh) {
		BolFeh = bolFeh;
	}

	public String getOpcion() {
		return Opcion;
	}

	public void setOpcion(String opcion) {
		Opcion = opcion;
	}

	public String getListaArchivo() {
		return ListaArchivo;
	}

	public void setListaArchivo(String listaArchivo) {
		ListaArchivo = listaArchivo;
	}

	public String getObs() {
		return Obs;
	}

	public void setObs(String obs) {
		Obs = obs;
	}
}
