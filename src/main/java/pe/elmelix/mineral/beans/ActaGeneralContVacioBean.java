/*
 * Holds the general data of one empty-container record with every field as a String, including
 * keys, states, creation and modification stamps and numeric readings. Nothing here parses,
 * defaults or validates a value. Accessors differ per field: some fields offer only a getter,
 * others only a setter, so a value passed to setOriCod, for example, is not returned by any method
 * here.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Datos generales de un acta de contenedores vacíos (acv/{LteCod}), leídos y enviados con Gson.
 */
public class ActaGeneralContVacioBean implements Serializable {

    /**
     * AdeCod and LteCod are Strings here, unlike the int LteCod of the general shipment bean, so
     * matching keys across the two classes needs a conversion, for example 15 to "15".
     */
    private String AdeCod;
    private String LteCod;
    private String OriCod;
    /**
     * The states are text, so comparisons must be string comparisons, and "1" and "01" count as
     * different values.
     */
    private String AdeEst;
    private String LteEst;
    /**
     * FchCre and FchMod have getters only and hold their values as text. The class never parses
     * them, so their layout is whatever was stored.
     */
    private String FchCre;
    private String FchMod;
    /**
     * LtePso can be set, while LtePsoAsig and the three temperature fields have getters only and
     * read null on a new instance.
     */
    private String LtePso;
    private String LtePsoAsig;
    private String LteTmpAmb;
    private String LteTmpMax;
    private String LteTmpMin;
    /**
     * The fields from procedencia to ventilasSelladas start in lower case, unlike the rest. Since
     * field names form the serialized names, their case must be kept exactly.
     */
    private String procedencia;
    private String puertoDestino;
    private String booking;
    private String tipoCont;
    private String forrado;
    private String ventilasSelladas;
    private String TipoProt;
    /**
     * The five cie fields are independent Strings. Nothing links cieDias to cieFini and cieFfin,
     * so a day count that does not match the two dates is stored as given.
     */
    private String cieDias;
    private String cieObs;
    private String cieFtot;
    private String cieFini;
    private String cieFfin;
    /**
     * IndCtlPso is a String here, not a boolean as in the general shipment bean, so any truth test
     * on it depends on the exact text stored.
     */
    private String IndCtlPso;
    /**
     * activa and indReAbrir have getters only, so both return null on a new instance.
     */
    private String activa;
    private String indReAbrir;
    private String MotReAbrir;

    public String getAdeCod() {
        return AdeCod;
    }

    public void setAdeCod(String AdeCod) {
        this.AdeCod = AdeCod;
    }

    public String getLteCod() {
        return LteCod;
    }

    /**
     * Accepts any text, including null or an empty string, with no check that it is numeric.
     */
    public void setLteCod(String LteCod) {
        this.LteCod = LteCod;
    }

    public void setOriCod(String OriCod) {
        this.OriCod = OriCod;
    }

    public String getAdeEst() {
        return AdeEst;
    }

    public void setLteEst(String LteEst) {
        this.LteEst = LteEst;
    }

    public String getFchCre() {
        return FchCre;
    }

    public String getFchMod() {
        return FchMod;
    }

    public String getLtePso() {
        return LtePso;
    }

    public void setLtePso(String LtePso) {
        this.LtePso = LtePso;
    }

    public String getLtePsoAsig() {
        return LtePsoAsig;
    }

    public String getLteTmpAmb() {
        return LteTmpAmb;
    }

    public String getLteTmpMax() {
        return LteTmpMax;
    }

    public String getLteTmpMin() {
        return LteTmpMin;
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

    public void setTipoProt(String TipoProt) {
        this.TipoProt = TipoProt;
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

    public String getIndCtlPso() {
        return IndCtlPso;
    }

    public String getActiva() {
        return activa;
    }

    public String getIndReAbrir() {
        return indReAbrir;
    }

    public void setMotReAbrir(String MotReAbrir) {
        this.MotReAbrir = MotReAbrir;
    }
}
