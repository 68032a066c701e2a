/*
 * Holds a container record with ContenedorBean's core fields, but without Fecha, Peso, Tara and
 * the two seal fields, and adds the flags Actualizado and Finalizado plus the String CtpPsoNet.
 * Five constructors each set a larger subset of fields. Anything a constructor skips stays null,
 * or false for the three booleans, until a setter is called. No constructor sets both trasegadoPor
 * and AlePsoBto, so an instance needing both must get one of them through its setter.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContenedorControlPBean implements Serializable {
    private int AleCod;
    private String OriCod;
    private String AleTipCod;
    private String AleNum;

    private String AlePso;
    private String sacos;
    private String tarjado;
    private String precintado;
    private String AleNumTra;
    private String payload;
    private String AlePsoBto;
    
    /**
     * finTarja, Actualizado and Finalizado are primitives, so an unset flag reads false, never
     * null.
     */
    private boolean finTarja;
	
    private String AleCntJum;
	
    /**
     * Only the fourth and fifth constructors set this.
     */
    private boolean Actualizado;
    
    /**
     * Stored as a String without parsing; only the fifth constructor or setCtpPsoNet fills it.
     */
    private String CtpPsoNet;
    
    private boolean Finalizado;
    
    /**
     * Only the second constructor sets this; all the others leave it null.
     */
    private String trasegadoPor;
    
    // Constructor que no considera AlePsoBto
    public ContenedorControlPBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
            String tarjado, String precintado, String aleNumTra, String payload,boolean finTarja) {
        super();
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        AlePso = alePso;
        this.sacos = sacos;
        this.tarjado = tarjado;
        this.precintado = precintado;
        AleNumTra = aleNumTra;
        this.payload = payload;
        this.finTarja = finTarja;
    }

    // Constructor que no considera AlePsoBto -- con trasegado --
    public ContenedorControlPBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
    String tarjado, String precintado, String aleNumTra, String payload,boolean finTarja, String trasegadoPor) {
    // The overloads split as in ContenedorBean. Twelve arguments ending (String, boolean, String)
    // land here, while ones ending (String, String, boolean) land on the AlePsoBto constructor
    // below.
    super();
    AleCod = aleCod;
    OriCod = oriCod;
    AleTipCod = aleTipCod;
    AleNum = aleNum;
    AlePso = alePso;
    this.sacos = sacos;
    this.tarjado = tarjado;
    this.precintado = precintado;
    AleNumTra = aleNumTra;
    this.payload = payload;
    this.finTarja = finTarja;
    this.trasegadoPor = trasegadoPor;
}

    // Constructor considerando AlePsoBto
    public ContenedorControlPBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso,
            String sacos, String tarjado, String precintado, String aleNumTra, String payload, String AlePsoBto, boolean finTarja) {
        super();
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        AlePso = alePso;
        this.sacos = sacos;
        this.tarjado = tarjado;
        this.precintado = precintado;
        AleNumTra = aleNumTra;
        this.payload = payload;
        // this. is required because the parameter AlePsoBto hides the field; without it the field
        // would stay null.
        this.AlePsoBto = AlePsoBto;
        this.finTarja = finTarja;
    }
    
    /**
     * This constructor adds AleCntJum and Actualizado to the AlePsoBto set, but still leaves
     * CtpPsoNet, Finalizado and trasegadoPor unset.
     */
    public ContenedorControlPBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso,
                                  String sacos, String tarjado, String precintado, String aleNumTra, String payload,
                                  String AlePsoBto, boolean finTarja, String AleCntJum, boolean Actualizado) {
        super();
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        AlePso = alePso;
        this.sacos = sacos;
        this.tarjado = tarjado;
        this.precintado = precintado;
        AleNumTra = aleNumTra;
        this.payload = payload;
        this.AlePsoBto = AlePsoBto;
        this.finTarja = finTarja;
        this.AleCntJum = AleCntJum;
        // The parameters Actualizado and AleCntJum hide their fields, so these assignments need
        // this. to reach them.
        this.Actualizado = Actualizado;
    }    
    
    /**
     * This is the fullest constructor here: it sets every field except trasegadoPor.
     */
    public ContenedorControlPBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso,
                                  String sacos, String tarjado, String precintado, String aleNumTra, String payload,
                                  String AlePsoBto, boolean finTarja, String AleCntJum, boolean Actualizado,
                                  String CtpPsoNet, boolean Finalizado) {
        super();
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        AlePso = alePso;
        this.sacos = sacos;
        this.tarjado = tarjado;
        this.precintado = precintado;
        AleNumTra = aleNumTra;
        this.payload = payload;
        this.AlePsoBto = AlePsoBto;
        this.finTarja = finTarja;
        this.AleCntJum = AleCntJum;
        this.Actualizado = Actualizado;
        this.CtpPsoNet = CtpPsoNet;
        this.Finalizado = Finalizado;
    }    
    
    

    public int getAleCod() {
        return AleCod;
    }

    /**
     * The setters replace values without checks, so a value given to a constructor can later be
     * overwritten, or set to null where the field is a String.
     */
    public void setAleCod(int aleCod) {
        AleCod = aleCod;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getAleTipCod() {
        return AleTipCod;
    }

    public void setAleTipCod(String aleTipCod) {
        AleTipCod = aleTipCod;
    }

    public String getAleNum() {
        return AleNum;
    }

    public void setAleNum(String aleNum) {
        AleNum = aleNum;
    }

    public String getAlePso() {
        return AlePso;
    }

    public void setAlePso(String alePso) {
        AlePso = alePso;
    }

    public String getSacos() {
        return sacos;
    }

    public void setSacos(String sacos) {
        this.sacos = sacos;
    }

    public String getTarjado() {
        return tarjado;
    }

    public void setTarjado(String tarjado) {
        this.tarjado = tarjado;
    }

    public String getPrecintado() {
        return precintado;
    }

    public void setPrecintado(String precintado) {
        this.precintado = precintado;
    }

    public String getAleNumTra() {
        return AleNumTra;
    }

    public void setAleNumTra(String aleNumTra) {
        AleNumTra = aleNumTra;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isFinTarja() {
        return finTarja;
    }

    public void setFinTarja(boolean finTarja) {
        this.finTarja = finTarja;
    }

    public String getAlePsoBto() {
        return AlePsoBto;
    }

    public void setAlePsoBto(String alePsoBto) {
        AlePsoBto = alePsoBto;
    }

	public String getAleCntJum() {
		return AleCntJum;
	}

	public void setAleCntJum(String aleCntJum) {
		AleCntJum = aleCntJum;
	}
	
    public String getTrasegadoPor() {
        return trasegadoPor;
    }

    public void setTrasegadoPor(String trasegadoPor) {
        this.trasegadoPor = trasegadoPor;
    }

	/**
	 * The boolean getters use the is-prefix, so bean-style tools see the properties as actualizado
	 * and finalizado.
	 */
	public boolean isActualizado() {
		return Actualizado;
	}

	public void setActualizado(boolean actualizado) {
		Actualizado = actualizado;
	}

	public String getCtpPsoNet() {
		return CtpPsoNet;
	}

	public void setCtpPsoNet(String ctpPsoNet) {
		CtpPsoNet = ctpPsoNet;
	}

	public boolean isFinalizado() {
		return Finalizado;
	}

	public void setFinalizado(boolean finalizado) {
		Finalizado = finalizado;
	}
    
}
