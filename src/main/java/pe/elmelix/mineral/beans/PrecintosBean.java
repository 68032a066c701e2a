/*
 * Wraps the single String Idcontenedor, taken from the constructor argument contenedor and
 * changeable through its setter; no no-argument constructor exists.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PrecintosBean implements Serializable{

    public PrecintosBean(String contenedor){
    	this.Idcontenedor = contenedor;
    }
	
	private String Idcontenedor;

	public String getIdcontenedor() {
		return Idcontenedor;
	}

	public void setIdcontenedor(String idcontenedor) {
		Idcontenedor = idcontenedor;
	}

}
