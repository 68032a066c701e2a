/*
 * Holds sixteen String fields for one record. Instances are built empty and filled by setters, or
 * all at once by a constructor taking every field in declaration order. Getters and setters store
 * and return values with no conversion or checks, so any number or date stays text and null means
 * unset. Instances can go through default Java serialization, so changing the set or types of
 * fields alters the serial form that was written earlier.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class IncidenciaBean implements Serializable {

	/**
	 * Field names start with a capital letter, except tmpSacInd. Bean tools derive property names
	 * from the getters, not from the fields, so getOriCod is seen as oriCod.
	 */
	private String OriCod;
	private String RepRumIndCod;
	private String RepDiaCod;
	private String RumCod;
	private String FehInd;
	private String ImpInd;
	private String TipInd;
	private String CntSacInd;
	private String tmpSacInd;
	private String SacPtrCod;
	private String DetInd;
	private String CtcPlaInd;
	private String MedCrrInd;
	private String MalPraInd;
	private String MalPraDetInd;
	private String PlcInd;
	/**
	 * The explicit super() has no effect beyond the implicit one. All sixteen fields stay null.
	 */
	public IncidenciaBean() {
		super();
	}
	
	/**
	 * Arguments follow the field declaration order exactly, from oriCod first to plcInd sixteenth.
	 * Because every type is String, swapping two arguments compiles without error but stores
	 * values in the wrong fields.
	 */
	public IncidenciaBean(String oriCod, String repRumIndCod, String repDiaCod, String rumCod, String fehInd,
			String impInd, String tipInd, String cntSacInd, String tmpSacInd, String sacPtrCod, String detInd,
			String ctcPlaInd, String medCrrInd, String malPraInd, String malPraDetInd, String plcInd) {
		super();
		OriCod = oriCod;
		RepRumIndCod = repRumIndCod;
		RepDiaCod = repDiaCod;
		RumCod = rumCod;
		FehInd = fehInd;
		ImpInd = impInd;
		TipInd = tipInd;
		CntSacInd = cntSacInd;
		// Only this field needs this, because its name matches the parameter exactly. The others
		// differ by the case of the first letter, so plain assignment reaches the field.
		this.tmpSacInd = tmpSacInd;
		SacPtrCod = sacPtrCod;
		DetInd = detInd;
		CtcPlaInd = ctcPlaInd;
		MedCrrInd = medCrrInd;
		MalPraInd = malPraInd;
		MalPraDetInd = malPraDetInd;
		PlcInd = plcInd;
	}



	public String getOriCod() {
		return OriCod;
	}

	public void setOriCod(String oriCod) {
		OriCod = oriCod;
	}

	public String getRepRumIndCod() {
		return RepRumIndCod;
	}

	public void setRepRumIndCod(String repRumIndCod) {
		RepRumIndCod = repRumIndCod;
	}

	public String getRepDiaCod() {
		return RepDiaCod;
	}

	public void setRepDiaCod(String repDiaCod) {
		RepDiaCod = repDiaCod;
	}

	public String getRumCod() {
		return RumCod;
	}

	public void setRumCod(String rumCod) {
		RumCod = rumCod;
	}

	public String getFehInd() {
		return FehInd;
	}

	public void setFehInd(String fehInd) {
		FehInd = fehInd;
	}

	public String getImpInd() {
		return ImpInd;
	}

	public void setImpInd(String impInd) {
		ImpInd = impInd;
	}

	public String getTipInd() {
		return TipInd;
	}

	public void setTipInd(String tipInd) {
		TipInd = tipInd;
	}

	public String getCntSacInd() {
		return CntSacInd;
	}

	public void setCntSacInd(String cntSacInd) {
		CntSacInd = cntSacInd;
	}

	/**
	 * The lowercase field name still gives the property tmpSacInd, the same form as every other
	 * getter in this class.
	 */
	public String getTmpSacInd() {
		return tmpSacInd;
	}

	public void setTmpSacInd(String tmpSacInd) {
		this.tmpSacInd = tmpSacInd;
	}

	public String getSacPtrCod() {
		return SacPtrCod;
	}

	public void setSacPtrCod(String sacPtrCod) {
		SacPtrCod = sacPtrCod;
	}

	public String getDetInd() {
		return DetInd;
	}

	public void setDetInd(String detInd) {
		DetInd = detInd;
	}

	public String getCtcPlaInd() {
		return CtcPlaInd;
	}

	public void setCtcPlaInd(String ctcPlaInd) {
		CtcPlaInd = ctcPlaInd;
	}

	public String getMedCrrInd() {
		return MedCrrInd;
	}

	public void setMedCrrInd(String medCrrInd) {
		MedCrrInd = medCrrInd;
	}

	public String getMalPraInd() {
		return MalPraInd;
	}

	public void setMalPraInd(String malPraInd) {
		MalPraInd = malPraInd;
	}

	public String getMalPraDetInd() {
		return MalPraDetInd;
	}

	public void setMalPraDetInd(String malPraDetInd) {
		MalPraDetInd = malPraDetInd;
	}

	public String getPlcInd() {
		return PlcInd;
	}

	public void setPlcInd(String plcInd) {
		PlcInd = plcInd;
	}

	
}
