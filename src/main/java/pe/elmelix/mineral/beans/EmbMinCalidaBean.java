/*
 * Holds eight String values for one record, built either empty and filled by setters, or all at
 * once by the eight-argument constructor. Each field has a getter and setter that simply store or
 * return the value.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class EmbMinCalidaBean implements Serializable{
	/**
	 * Pso is a String like the rest, so any numeric value arrives and leaves as text, with no
	 * parsing or range check here.
	 */
	private String OcmCalNum,OriCod,DocTipCod,DotEmiCod,OcmNum,OinNum,OcmCalDes,Pso;

	/**
	 * Leaves all eight fields null until setters run.
	 */
	public EmbMinCalidaBean() {
	}
	
	/**
	 * The argument order follows the declaration order, with OcmCalNum first and Pso last.
	 */
	public EmbMinCalidaBean(String OcmCalNum, String OriCod, String DocTipCod,
			String DotEmiCod, String OcmNum, String OinNum, String OcmCalDes,
			String Pso) {
		this.OcmCalNum = OcmCalNum;
		this.OriCod = OriCod;
		this.DocTipCod = DocTipCod;
		this.DotEmiCod = DotEmiCod;
		this.OcmNum = OcmNum;
		this.OinNum = OinNum;
		this.OcmCalDes = OcmCalDes;
		this.Pso = Pso;
	}

	public String getOcmCalNum() {
		return OcmCalNum;
	}

	public void setOcmCalNum(String OcmCalNum) {
		this.OcmCalNum = OcmCalNum;
	}

	public String getOriCod() {
		return OriCod;
	}

	public void setOriCod(String OriCod) {
		this.OriCod = OriCod;
	}

	public String getDocTipCod() {
		return DocTipCod;
	}

	public void setDocTipCod(String DocTipCod) {
		this.DocTipCod = DocTipCod;
	}

	public String getDotEmiCod() {
		return DotEmiCod;
	}

	public void setDotEmiCod(String DotEmiCod) {
		this.DotEmiCod = DotEmiCod;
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

	public String getOcmCalDes() {
		return OcmCalDes;
	}

	public void setOcmCalDes(String OcmCalDes) {
		this.OcmCalDes = OcmCalDes;
	}

	public String getPso() {
		return Pso;
	}

	public void setPso(String Pso) {
		this.Pso = Pso;
	}
	
}
