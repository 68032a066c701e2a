/*
 * Serializable holder of twenty-five String values for one unit record, created through one of
 * three constructors and then adjusted through setters. The two short constructors set an
 * overlapping group of eight or nine fields, and the long one sets twenty fields. Whatever the
 * chosen constructor skips remains null. No accessor validates or converts anything, so values
 * such as Pso and HumRap are kept exactly as the strings given.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinUnidBean implements Serializable {
	private String DotEmiCod;
	private String UniMueNum;
	private String UniMueEta;
	private String EtaDes;
	private String UniMueFeh;
	private String UniMueTit;
	private String UniMueDet;
	private String UniMueAdi;
	private String UniMueCod;
	private String OriCod;
	private String OcmNum;
	private String OinNum;
	private String Pso;
	private String HumRap;
	private String UniMueEst;
	private String FehCre;
	private String FehMdf;
	private String UsuCre;
	private String UsuMdf;
	private String EstDes;
	private String ListaCamion;
	private String Camion;
	private String TrnNum;
	private String TrnCod;
	private String Tracto;
	
	/**
	 * The class declares constructors, so Java supplies no no-argument constructor, and none is
	 * written here. Code that creates beans reflectively with no arguments therefore cannot
	 * instantiate this class. This overload sets the first nine declared fields, DotEmiCod through
	 * UniMueCod; the sixteen fields from OriCod onward stay null.
	 */
	public RecepMinUnidBean(String dotEmiCod, String uniMueNum,
			String uniMueEta, String etaDes, String uniMueFeh,
			String uniMueTit, String uniMueDet, String uniMueAdi,
			String uniMueCod) {
		super();
		DotEmiCod = dotEmiCod;
		UniMueNum = uniMueNum;
		UniMueEta = uniMueEta;
		EtaDes = etaDes;
		UniMueFeh = uniMueFeh;
		UniMueTit = uniMueTit;
		UniMueDet = uniMueDet;
		UniMueAdi = uniMueAdi;
		UniMueCod = uniMueCod;
	}


	/**
	 * Identical to the nine-argument overload without its last parameter, so UniMueCod also stays
	 * null. The two overloads are told apart only by argument count.
	 */
	public RecepMinUnidBean(String dotEmiCod, String uniMueNum,
			String uniMueEta, String etaDes, String uniMueFeh,
			String uniMueTit, String uniMueDet, String uniMueAdi) {
		super();
		DotEmiCod = dotEmiCod;
		UniMueNum = uniMueNum;
		UniMueEta = uniMueEta;
		EtaDes = etaDes;
		UniMueFeh = uniMueFeh;
		UniMueTit = uniMueTit;
		UniMueDet = uniMueDet;
		UniMueAdi = uniMueAdi;
		
	}
	

	/**
	 * Sets twenty fields in an order unlike the declarations: uniMueEta is the ninth argument here
	 * but the third in the shorter overloads. All parameters are Strings, so a wrong order still
	 * compiles. EtaDes, UniMueFeh, UniMueTit, UniMueDet and UniMueAdi are the only fields this
	 * overload leaves null.
	 */
	public RecepMinUnidBean(String dotEmiCod, String uniMueNum, String oriCod,
			String ocmNum, String oinNum, String uniMueCod, String pso,
			String humRap, String uniMueEta, String uniMueEst, String fehCre,
			String fehMdf, String usuCre, String usuMdf, String estDes,
			String listaCamion, String camion, String trnNum, String trnCod, String tracto) {
		super();
		DotEmiCod = dotEmiCod;
		UniMueNum = uniMueNum;
		OriCod = oriCod;
		OcmNum = ocmNum;
		OinNum = oinNum;
		UniMueCod = uniMueCod;
		Pso = pso;
		HumRap = humRap;
		UniMueEta = uniMueEta;
		UniMueEst = uniMueEst;
		FehCre = fehCre;
		FehMdf = fehMdf;
		UsuCre = usuCre;
		UsuMdf = usuMdf;
		EstDes = estDes;
		ListaCamion = listaCamion;
		Camion = camion;
		TrnNum = trnNum;
		TrnCod = trnCod;
		Tracto = tracto;
	}

	/**
	 * The accessor names, not the field names, define the JavaBeans properties. For example,
	 * getUniMueNum yields the property uniMueNum, because introspection lower-cases a leading
	 * capital unless the second character is also upper case.
	 */
	public String getUniMueNum() {
		return UniMueNum;
	}

	public void setUniMueNum(String uniMueNum) {
		UniMueNum = uniMueNum;
	}

	public String getUniMueEta() {
		return UniMueEta;
	}

	public void setUniMueEta(String uniMueEta) {
		UniMueEta = uniMueEta;
	}

	public String getEtaDes() {
		return EtaDes;
	}

	public void setEtaDes(String etaDes) {
		EtaDes = etaDes;
	}

	public String getUniMueFeh() {
		return UniMueFeh;
	}

	public void setUniMueFeh(String uniMueFeh) {
		UniMueFeh = uniMueFeh;
	}

	public String getUniMueTit() {
		return UniMueTit;
	}

	public void setUniMueTit(String uniMueTit) {
		UniMueTit = uniMueTit;
	}

	public String getUniMueDet() {
		return UniMueDet;
	}

	public void setUniMueDet(String uniMueDet) {
		UniMueDet = uniMueDet;
	}

	public String getUniMueAdi() {
		return UniMueAdi;
	}

	public void setUniMueAdi(String uniMueAdi) {
		UniMueAdi = uniMueAdi;
	}

	public String getOriCod() {
		return OriCod;
	}

	public void setOriCod(String oriCod) {
		OriCod = oriCod;
	}

	public String getOcmNum() {
		return OcmNum;
	}

	public void setOcmNum(String ocmNum) {
		OcmNum = ocmNum;
	}

	public String getOinNum() {
		return OinNum;
	}

	public void setOinNum(String oinNum) {
		OinNum = oinNum;
	}

	public String getUniMueCod() {
		return UniMueCod;
	}

	public void setUniMueCod(String uniMueCod) {
		UniMueCod = uniMueCod;
	}

	public String getPso() {
		return Pso;
	}

	public void setPso(String pso) {
		Pso = pso;
	}

	public String getHumRap() {
		return HumRap;
	}

	public void setHumRap(String humRap) {
		HumRap = humRap;
	}

	public String getUniMueEst() {
		return UniMueEst;
	}

	public void setUniMueEst(String uniMueEst) {
		UniMueEst = uniMueEst;
	}

	public String getFehCre() {
		return FehCre;
	}

	public void setFehCre(String fehCre) {
		FehCre = fehCre;
	}

	public String getFehMdf() {
		return FehMdf;
	}

	public void setFehMdf(String fehMdf) {
		FehMdf = fehMdf;
	}

	public String getUsuCre() {
		return UsuCre;
	}

	public void setUsuCre(String usuCre) {
		UsuCre = usuCre;
	}

	public String getUsuMdf() {
		return UsuMdf;
	}

	public void setUsuMdf(String usuMdf) {
		UsuMdf = usuMdf;
	}

	public String getEstDes() {
		return EstDes;
	}

	public void setEstDes(String estDes) {
		EstDes = estDes;
	}

	public String getListaCamion() {
		return ListaCamion;
	}

	public void setListaCamion(String listaCamion) {
		ListaCamion = listaCamion;
	}

	public String getCamion() {
		return Camion;
	}

	public void setCamion(String camion) {
		Camion = camion;
	}

	public String getTrnNum() {
		return TrnNum;
	}

	public void setTrnNum(String trnNum) {
		TrnNum = trnNum;
	}

	public String getTrnCod() {
		return TrnCod;
	}

	public void setTrnCod(String trnCod) {
		TrnCod = trnCod;
	}

	public String getTracto() {
		return Tracto;
	}

	public void setTracto(String tracto) {
		Tracto = tracto;
	}

	public String getDotEmiCod() {
		return DotEmiCod;
	}

	public void setDotEmiCod(String dotEmiCod) {
		DotEmiCod = dotEmiCod;
	}
	
}
