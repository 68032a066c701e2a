/*
 * Serializable holder for three String codes, a selection flag and a list of RecepMinOLSubPendBean
 * items. It is filled either by the five-argument constructor or through setters after the
 * no-argument constructor.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepcionMinTrenBean implements Serializable {
	private String TrnNum;
	private String TrnCod;
	private String TrnCodRem;
	/**
	 * The list is stored and returned by reference, never copied here. After the no-argument
	 * constructor it is null, not empty.
	 */
	private List<RecepMinOLSubPendBean> ListaCamionPendiente;
	private boolean check;
	public RecepcionMinTrenBean(String trnNum, String trnCod, String trnCodRem,
			List<RecepMinOLSubPendBean> listaCamionPendiente, boolean check) {
		super();
		TrnNum = trnNum;
		TrnCod = trnCod;
		TrnCodRem = trnCodRem;
		ListaCamionPendiente = listaCamionPendiente;
		// this. is required because the field and parameter share the name check; a bare check =
		// check would leave the field false.
		this.check = check;
	}
	public RecepcionMinTrenBean(){
		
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
	public String getTrnCodRem() {
		return TrnCodRem;
	}
	public void setTrnCodRem(String trnCodRem) {
		TrnCodRem = trnCodRem;
	}
	public List<RecepMinOLSubPendBean> getListaCamionPendiente() {
		return ListaCamionPendiente;
	}
	public void setListaCamionPendiente(
			List<RecepMinOLSubPendBean> listaCamionPendiente) {
		ListaCamionPendiente = listaCamionPendiente;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	
	
}
