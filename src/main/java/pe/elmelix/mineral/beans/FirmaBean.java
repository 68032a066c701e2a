/*
 * Holds eight String values describing one entry, supplied together to the only constructor and
 * then exposed through getters and setters. With no no-argument constructor, every instance starts
 * fully specified by its caller.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class FirmaBean implements Serializable {
	/**
	 * Field names differ in case from setter parameters, such as FirBlo and firBlo, so most
	 * setters assign without this. firma and id share their parameter names exactly and need this.
	 */
	private String id, FirBlo, FirNom, FirDni, FirEmp, FirCarg, FirTipo, firma;

	/**
	 * The explicit super() only calls the Object constructor, which would run anyway. Arguments
	 * then fill fields in declaration order.
	 */
	public FirmaBean(String id, String FirBlo, String FirNom, String FirDni,
			String FirEmp, String FirCarg, String FirTipo, String firma) {
		super();
		this.id = id;
		this.FirBlo = FirBlo;
		this.FirNom = FirNom;
		this.FirDni = FirDni;
		this.FirEmp = FirEmp;
		this.FirCarg = FirCarg;
		this.FirTipo = FirTipo;
		this.firma = firma;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirBlo() {
		return FirBlo;
	}

	public void setFirBlo(String firBlo) {
		FirBlo = firBlo;
	}

	public String getFirNom() {
		return FirNom;
	}

	public void setFirNom(String firNom) {
		FirNom = firNom;
	}

	public String getFirDni() {
		return FirDni;
	}

	public void setFirDni(String firDni) {
		FirDni = firDni;
	}

	public String getFirEmp() {
		return FirEmp;
	}

	public void setFirEmp(String firEmp) {
		FirEmp = firEmp;
	}

	public String getFirCarg() {
		return FirCarg;
	}

	public void setFirCarg(String firCarg) {
		FirCarg = firCarg;
	}

	public String getFirTipo() {
		return FirTipo;
	}

	public void setFirTipo(String firTipo) {
		FirTipo = firTipo;
	}

	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

}
