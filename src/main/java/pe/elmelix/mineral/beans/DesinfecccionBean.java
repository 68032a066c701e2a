/*
 * Groups nine String values into one record. All nine are passed together to the only constructor,
 * and each is then readable and replaceable through its own getter and setter. Since there is no
 * no-argument constructor, code that builds instances must supply every value up front, even if
 * that value is null.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class DesinfecccionBean implements Serializable{
	/**
	 * Every field is a String, so any amount or dose is kept as text. Nothing is parsed or
	 * validated here, and callers must convert values themselves.
	 */
	private String desinfiPor, desinfProd, desinfMarcas, desinfDosis, desinfCant, insecMarcas, insecDosis, insecCant, desinfFtot;
	
	/**
	 * The argument order matches the field declaration order, from desinfiPor first to desinfFtot
	 * ninth. Each argument is stored exactly as passed.
	 */
	public DesinfecccionBean(String desinfiPor, String desinfProd, String desinfMarcas, String desinfDosis, String desinfCant, String insecMarcas, String insecDosis, String insecCant, String desinfFtot) {
		this.desinfiPor =  desinfiPor;
		this.desinfProd =  desinfProd;
		this.desinfMarcas =  desinfMarcas;
		this.desinfDosis =  desinfDosis;
		this.desinfCant =  desinfCant;
		this.insecMarcas =  insecMarcas;
		this.insecDosis =  insecDosis;
		this.insecCant =  insecCant;
		this.desinfFtot =  desinfFtot;		
	}

	public String getDesinfiPor() {
		return desinfiPor;
	}

	public void setDesinfiPor(String desinfiPor) {
		this.desinfiPor = desinfiPor;
	}

	public String getDesinfProd() {
		return desinfProd;
	}

	public void setDesinfProd(String desinfProd) {
		this.desinfProd = desinfProd;
	}

	public String getDesinfMarcas() {
		return desinfMarcas;
	}

	public void setDesinfMarcas(String desinfMarcas) {
		this.desinfMarcas = desinfMarcas;
	}

	public String getDesinfDosis() {
		return desinfDosis;
	}

	public void setDesinfDosis(String desinfDosis) {
		this.desinfDosis = desinfDosis;
	}

	public String getDesinfCant() {
		return desinfCant;
	}

	public void setDesinfCant(String desinfCant) {
		this.desinfCant = desinfCant;
	}

	public String getInsecMarcas() {
		return insecMarcas;
	}

	public void setInsecMarcas(String insecMarcas) {
		this.insecMarcas = insecMarcas;
	}

	public String getInsecDosis() {
		return insecDosis;
	}

	public void setInsecDosis(String insecDosis) {
		this.insecDosis = insecDosis;
	}

	public String getInsecCant() {
		return insecCant;
	}

	public void setInsecCant(String insecCant) {
		this.insecCant = insecCant;
	}

	public String getDesinfFtot() {
		return desinfFtot;
	}

	public void setDesinfFtot(String desinfFtot) {
		this.desinfFtot = desinfFtot;
	}
	
	
}
