/*
 * Holds one container record as a serializable value object, filled by one of five constructors
 * and then read or changed through plain getters and setters. Every value except the int AleCod
 * and the boolean finTarja is a String, so nothing here parses or checks the values. Each
 * constructor sets its own subset of fields. Whatever it skips stays null, or false for finTarja,
 * until a setter fills it. There is no no-argument constructor, so code creating an instance must
 * go through one of the five.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContenedorBean implements Serializable {
    /**
     * The only int field, so an unset value would read 0 rather than null; every constructor
     * assigns it.
     */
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
	private String Tara;

	/**
	 * precintoADU and precintoSGS, like Tara, Fecha and Peso, are set only by the last
	 * constructor, the one taking every field; otherwise they need their setters.
	 */
	private String precintoADU;
	private String precintoSGS;
	
	private String Fecha;
	private String Peso;
	
	/**
	 * A primitive, so it reads false rather than null; every constructor takes it explicitly.
	 */
	private boolean finTarja;
	
	/**
	 * The first two constructors leave this null; the third, fourth and fifth set it.
	 */
	private String AlePsoBto;
	
	private String AleCntJum;
	
    /**
     * Only the second and fifth constructors set this; the others leave it null.
     */
    private String trasegadoPor;
    
    // Constructor sin AlePsoBto
    public ContenedorBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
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
    // Constructor sin AlePsoBto -- con trasegado --
    public ContenedorBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
        String tarjado, String precintado, String aleNumTra, String payload, boolean finTarja, String trasegadoPor) {
    // The second and third constructors both take twelve arguments, and Java picks between them by
    // type order. A call ending (payload, true, "x") lands here and sets trasegadoPor, while
    // (payload, "x", true) lands on the AlePsoBto constructor.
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

    // Constructor con AlePsoBto
    public ContenedorBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
            String tarjado, String precintado, String aleNumTra, String payload, String AlePsoBto, boolean finTarja) {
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
        // this. is required because the parameter has the field's name; without it the parameter
        // would be assigned to itself and the field would stay null.
        this.AlePsoBto = AlePsoBto;
        this.finTarja = finTarja;
    }
    
    // Constructor con AlePsoBto y AleCntJum
    public ContenedorBean(int aleCod, String oriCod, String aleTipCod, String aleNum, String alePso, String sacos,
            String tarjado, String precintado, String aleNumTra, String payload, String AlePsoBto, boolean finTarja,
            String AleCntJum) {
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
        // The parameter AleCntJum hides the field in the same way, so only this. reaches it.
        this.AleCntJum = AleCntJum;
    }
    // Constructor con todos los campos -- con trasegado --
    public ContenedorBean(int aleCod, String aleNum, String aleNumTra, String fecha, String peso, String payload, 
		String tara, String precintoADU, String precintoSGS, String oriCod, String aleTipCod, String alePso, String sacos, 
		String tarjado, String precintado, String AlePsoBto, String AleCntJum, boolean finTarja, String trasegadoPor) {
        // This constructor is the only one that fills every field. Its order differs from the
        // others: AleNum, AleNumTra, Fecha, Peso, payload and Tara come before OriCod. Most
        // arguments are Strings, so a call following the other constructors' order still compiles
        // but stores values in the wrong fields.
        AleCod = aleCod;
        AleNum = aleNum;
        AleNumTra = aleNumTra;
        Fecha = fecha;
        Peso = peso;
        this.payload = payload;
        Tara = tara;
		this.precintoADU = precintoADU;
		this.precintoSGS = precintoSGS;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AlePso = alePso;
        this.sacos = sacos;
        this.tarjado = tarjado;
        this.precintado = precintado;
        this.AlePsoBto = AlePsoBto;
        this.AleCntJum = AleCntJum;
        this.finTarja = finTarja;
        this.trasegadoPor = trasegadoPor;
    }
	
    public int getAleCod() {
        return AleCod;
    }

    public void setAleCod(int aleCod) {
        AleCod = aleCod;
    }

    public String getOriCod() {
        return OriCod;
    }

    /**
     * The setters overwrite without checks, so any value a constructor set can later be replaced,
     * or set to null.
     */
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

    /**
     * The boolean getter uses the is-prefix, so bean-style tools see the property as finTarja.
     */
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

	public String getFecha() {
		return Fecha;
	}

	public void setFecha(String fecha) {
		Fecha = fecha;
	}
	
	public String getPeso() {
		return Peso;
	}

	public void setPeso(String peso) {
		Peso = peso;
	}
	
	public String getTara() {
		return Tara;
	}

	public void setTara(String tara) {
		Tara = tara;
	}

	public String getPrecintoADU() {
		return precintoADU;
	}

	public void setPrecintoADU(String precintoADU) {
		this.precintoADU = precintoADU;
	}

	public String getPrecintoSGS() {
		return precintoSGS;
	}

	public void setPrecintoSGS(String precintoSGS) {
		this.precintoSGS = precintoSGS;
	}
	
}
