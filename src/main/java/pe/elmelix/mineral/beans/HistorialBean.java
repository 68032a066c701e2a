/*
 * Holds five String values passed together to its only constructor, with getters and setters for
 * each. Unlike the serializable records elsewhere in this package, it does not implement
 * Serializable.
 */
package pe.elmelix.mineral.beans;

public class HistorialBean {
	/**
	 * sacosIni is kept as text, like the other four, with no count parsing.
	 */
	private String AleCod,sacosIni,AleNum,LteCod,TraCod;

	public HistorialBean(String AleCod,String sacosIni,
			String AleNum, String LteCod, String TraCod) {
		this.AleCod = AleCod;
		this.sacosIni = sacosIni;
		this.AleNum = AleNum;
		this.LteCod = LteCod;
		this.TraCod = TraCod;
	}

	public String getAleCod() {
		return AleCod;
	}

	public void setAleCod(String aleCod) {
		AleCod = aleCod;
	}

	public String getSacosIni() {
		return sacosIni;
	}

	public void setSacosIni(String sacosIni) {
		this.sacosIni = sacosIni;
	}

	public String getAleNum() {
		return AleNum;
	}

	public void setAleNum(String aleNum) {
		AleNum = aleNum;
	}

	public String getLteCod() {
		return LteCod;
	}

	public void setLteCod(String lteCod) {
		LteCod = lteCod;
	}

	public String getTraCod() {
		return TraCod;
	}

	public void setTraCod(String traCod) {
		TraCod = traCod;
	}
	
}
