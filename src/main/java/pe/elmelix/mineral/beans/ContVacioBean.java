/*
 * Carries twenty-six String properties for one record as a serializable bean that can be built
 * empty, with twenty-two values, or with all twenty-six. Each property can then be read or changed
 * through its own getter and setter. The two filled constructors take the same first twenty-two
 * parameters in the same order, and the longer one adds usuario, nombre, cantidad and PDF. No
 * property is derived from another and no text is parsed or checked, so any value, including null
 * or empty, is kept as given.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class ContVacioBean implements Serializable {

    /**
     * Field names mix leading capitals (AdeCod, LteCod, PDF) and lower case (procedencia,
     * usuario). The setters follow that, using this wherever a parameter has the field's exact
     * name.
     */
    private String AdeCod;
    private String LteCod;
    private String procedencia;
    private String puertoDestino;
    private String booking;
    private String tipoCont;
    private String forrado;
    private String ventilasSelladas;
    private String cieDias;
    private String cieObs;
    private String cieFtot;
    private String cieFini;
    private String cieFfin;
    private String LteTipEbl;
    private String LtePso;
    private String MN;
    private String AG;
    private String AdeCor;
    private String AgenteAduena;
    private String LteLugLle;
    private String PtoOri;
    private String AdeEst;
    private String usuario;
    private String nombre;
    private String cantidad;
    private String PDF;

    /**
     * Leaves usuario, nombre, cantidad and PDF null, so reading them from an instance built this
     * way gives null unless the matching setters have run. Every parameter is a String taken by
     * position, so two swapped arguments still compile and land in each other's field.
     */
    public ContVacioBean(String AdeCod, String LteCod, String procedencia, String puertoDestino, String booking, String tipoCont, String forrado, String ventilasSelladas, String cieDias, String cieObs, String cieFtot, String cieFini, String cieFfin, String LteTipEbl, String LtePso, String MN, String AG, String AdeCor, String AgenteAduena, String LteLugLle, String PtoOri, String AdeEst) {
        // this is needed on every line here because each parameter has exactly its field's name.
        // Dropping it would assign each parameter to itself and leave the field null.
        this.AdeCod = AdeCod;
        this.LteCod = LteCod;
        this.procedencia = procedencia;
        this.puertoDestino = puertoDestino;
        this.booking = booking;
        this.tipoCont = tipoCont;
        this.forrado = forrado;
        this.ventilasSelladas = ventilasSelladas;
        this.cieDias = cieDias;
        this.cieObs = cieObs;
        this.cieFtot = cieFtot;
        this.cieFini = cieFini;
        this.cieFfin = cieFfin;
        this.LteTipEbl = LteTipEbl;
        this.LtePso = LtePso;
        this.MN = MN;
        this.AG = AG;
        this.AdeCor = AdeCor;
        this.AgenteAduena = AgenteAduena;
        this.LteLugLle = LteLugLle;
        this.PtoOri = PtoOri;
        this.AdeEst = AdeEst;
    }

    /**
     * Takes the same first twenty-two parameters as the shorter constructor, then usuario, nombre,
     * cantidad and pDF. The body repeats the shorter constructor's assignments instead of calling
     * it, so any change to those twenty-two assignments has to be made in both bodies.
     */
    public ContVacioBean(String AdeCod, String LteCod, String procedencia, String puertoDestino, String booking, String tipoCont, String forrado, String ventilasSelladas, String cieDias, String cieObs, String cieFtot, String cieFini, String cieFfin, String LteTipEbl, String LtePso, String MN, String AG, String AdeCor, String AgenteAduena, String LteLugLle, String PtoOri, String AdeEst, String usuario, String nombre, String cantidad, String pDF) {
        this.AdeCod = AdeCod;
        this.LteCod = LteCod;
        this.procedencia = procedencia;
        this.puertoDestino = puertoDestino;
        this.booking = booking;
        this.tipoCont = tipoCont;
        this.forrado = forrado;
        this.ventilasSelladas = ventilasSelladas;
        this.cieDias = cieDias;
        this.cieObs = cieObs;
        this.cieFtot = cieFtot;
        this.cieFini = cieFini;
        this.cieFfin = cieFfin;
        this.LteTipEbl = LteTipEbl;
        this.LtePso = LtePso;
        this.MN = MN;
        this.AG = AG;
        this.AdeCor = AdeCor;
        this.AgenteAduena = AgenteAduena;
        this.LteLugLle = LteLugLle;
        this.PtoOri = PtoOri;
        this.AdeEst = AdeEst;
        this.usuario = usuario;
        this.nombre = nombre;
        this.cantidad = cantidad;
        // The parameter pDF differs in case from the field PDF, so this is optional on this line;
        // the value lands in PDF, which getPDF returns.
        this.PDF = pDF;
    }

    /**
     * Leaves all twenty-six fields null, for callers that fill the bean one property at a time
     * through the setters.
     */
    public ContVacioBean() 
    {
    }

    public String getPDF() {
        return PDF;
    }

    /**
     * The parameter has the field's exact name, so this is what makes the assignment reach the
     * field.
     */
    public void setPDF(String PDF) {
        this.PDF = PDF;
    }
    
    public String getAdeCod() {
        return AdeCod;
    }

    /**
     * The parameter adeCod differs by case from AdeCod, so the unqualified assignment writes the
     * field; with this parameter name, adding this would change nothing.
     */
    public void setAdeCod(String adeCod) {
        AdeCod = adeCod;
    }

    public String getLteCod() {
        return LteCod;
    }

    public void setLteCod(String lteCod) {
        LteCod = lteCod;
    }

    public String getProcedencia() {
        return procedencia;
    }

    public void setProcedencia(String procedencia) {
        this.procedencia = procedencia;
    }

    public String getPuertoDestino() {
        return puertoDestino;
    }

    public void setPuertoDestino(String puertoDestino) {
        this.puertoDestino = puertoDestino;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public String getTipoCont() {
        return tipoCont;
    }

    public void setTipoCont(String tipoCont) {
        this.tipoCont = tipoCont;
    }

    public String getForrado() {
        return forrado;
    }

    public void setForrado(String forrado) {
        this.forrado = forrado;
    }

    public String getVentilasSelladas() {
        return ventilasSelladas;
    }

    public void setVentilasSelladas(String ventilasSelladas) {
        this.ventilasSelladas = ventilasSelladas;
    }

    public String getCieDias() {
        return cieDias;
    }

    public void setCieDias(String cieDias) {
        this.cieDias = cieDias;
    }

    public String getCieObs() {
        return cieObs;
    }

    public void setCieObs(String cieObs) {
        this.cieObs = cieObs;
    }

    public String getCieFtot() {
        return cieFtot;
    }

    public void setCieFtot(String cieFtot) {
        this.cieFtot = cieFtot;
    }

    public String getCieFini() {
        return cieFini;
    }

    public void setCieFini(String cieFini) {
        this.cieFini = cieFini;
    }

    public String getCieFfin() {
        return cieFfin;
    }

    public void setCieFfin(String cieFfin) {
        this.cieFfin = cieFfin;
    }

    public String getLteTipEbl() {
        return LteTipEbl;
    }

    /**
     * From here on, several setters take a parameter spelled exactly like a capitalized field,
     * such as LteTipEbl, LtePso or AdeEst. For those setters, this is required to write the field
     * rather than the parameter.
     */
    public void setLteTipEbl(String LteTipEbl) {
        this.LteTipEbl = LteTipEbl;
    }

    public String getLtePso() {
        return LtePso;
    }

    public void setLtePso(String LtePso) {
        this.LtePso = LtePso;
    }

    public String getMN() {
        return MN;
    }

    public void setMN(String MN) {
        this.MN = MN;
    }

    public String getAG() {
        return AG;
    }

    public void setAG(String AG) {
        this.AG = AG;
    }

    public String getAdeCor() {
        return AdeCor;
    }

    public void setAdeCor(String AdeCor) {
        this.AdeCor = AdeCor;
    }

    public String getAgenteAduena() {
        return AgenteAduena;
    }

    public void setAgenteAduena(String AgenteAduena) {
        this.AgenteAduena = AgenteAduena;
    }

    public String getLteLugLle() {
        return LteLugLle;
    }

    public void setLteLugLle(String LteLugLle) {
        this.LteLugLle = LteLugLle;
    }

    public String getPtoOri() {
        return PtoOri;
    }

    public void setPtoOri(String PtoOri) {
        this.PtoOri = PtoOri;
    }

    public String getAdeEst() {
        return AdeEst;
    }

    public void setAdeEst(String AdeEst) {
        this.AdeEst = AdeEst;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
    
    
}
