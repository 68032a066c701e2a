/*
 * Holds twenty-five String properties of one record as a serializable bean, with one getter and
 * setter per property. There is no constructor beyond the implicit no-argument one, so a new
 * instance starts with every field null. Nothing is computed, parsed or checked, and fields such
 * as LtePso, LteTmpMax, cieFini or indReAbrir keep exactly the text stored. Some names, such as
 * procedencia, booking and the cie fields, also appear in ContVacioBean and CierreBean, but
 * nothing here copies values between those classes.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class CierreContVacioBean implements Serializable {
    
    private String LteCod;
    private String FchCre;
    private String LtePso;
    private String LteTmpMax;
    private String LteTmpMin;
    private String FchMod;
    private String LteTmpAmb;
    private String LtePsoAsig;
    private String LteEst;
    /**
     * AdeCod is public, so it can be read or assigned directly as well as through getAdeCod and
     * setAdeCod. Both routes use the same field, so a direct write is what the getter later
     * returns.
     */
    public String AdeCod;
    private String procedencia;
    private String puertoDestino;
    private String booking;
    private String tipoCont;
    private String forrado;
    private String ventilasSelladas;
    private String cieDias;
    private String cieObs;
    private String cieFtot;
    /**
     * cieFini and cieFfin are public like AdeCod, while the other cie fields are private. These
     * two can therefore be changed without going through their setters.
     */
    public String cieFini;
    public String cieFfin;
    private String IndCtlPso;
    private String activa;
    private String indReAbrir;
    private String MotReAbrir;

    public String getAdeCod() {
        return AdeCod;
    }

    /**
     * The parameter differs from the field only in case, so this plain assignment reaches the
     * field. If the parameter were renamed to AdeCod, the line would assign the parameter to
     * itself and leave the field untouched.
     */
    public void setAdeCod(String adeCod) {
        AdeCod = adeCod;
    }

    public String getCieFfin() {
        return cieFfin;
    }

    /**
     * Here the parameter has the field's exact name, so this is required. Without it, the setter
     * would assign the parameter to itself and the field would keep its old value.
     */
    public void setCieFfin(String cieFfin) {
        this.cieFfin = cieFfin;
    }

    public String getCieFini() {
        return cieFini;
    }

    public void setCieFini(String cieFini) {
        this.cieFini = cieFini;
    }

    public String getFchCre() {
        return FchCre;
    }

    public void setFchCre(String fchCre) {
        FchCre = fchCre;
    }

    public String getFchMod() {
        return FchMod;
    }

    public void setFchMod(String fchMod) {
        FchMod = fchMod;
    }

    public String getIndCtlPso() {
        return IndCtlPso;
    }

    public void setIndCtlPso(String indCtlPso) {
        IndCtlPso = indCtlPso;
    }

    public String getLteCod() {
        return LteCod;
    }

    public void setLteCod(String lteCod) {
        LteCod = lteCod;
    }

    public String getLteEst() {
        return LteEst;
    }

    public void setLteEst(String lteEst) {
        LteEst = lteEst;
    }

    public String getLtePso() {
        return LtePso;
    }

    public void setLtePso(String ltePso) {
        LtePso = ltePso;
    }

    public String getLtePsoAsig() {
        return LtePsoAsig;
    }

    public void setLtePsoAsig(String ltePsoAsig) {
        LtePsoAsig = ltePsoAsig;
    }

    public String getLteTmpAmb() {
        return LteTmpAmb;
    }

    public void setLteTmpAmb(String lteTmpAmb) {
        LteTmpAmb = lteTmpAmb;
    }

    public String getLteTmpMax() {
        return LteTmpMax;
    }

    public void setLteTmpMax(String lteTmpMax) {
        LteTmpMax = lteTmpMax;
    }

    public String getLteTmpMin() {
        return LteTmpMin;
    }

    public void setLteTmpMin(String lteTmpMin) {
        LteTmpMin = lteTmpMin;
    }

    public String getActiva() {
        return activa;
    }

    public void setActiva(String activa) {
        this.activa = activa;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public String getForrado() {
        return forrado;
    }

    public void setForrado(String forrado) {
        this.forrado = forrado;
    }

    public String getIndReAbrir() {
        return indReAbrir;
    }

    public void setIndReAbrir(String indReAbrir) {
        this.indReAbrir = indReAbrir;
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

    public String getTipoCont() {
        return tipoCont;
    }

    public void setTipoCont(String tipoCont) {
        this.tipoCont = tipoCont;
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

    public String getMotReAbrir() {
        return MotReAbrir;
    }

    public void setMotReAbrir(String motReAbrir) {
        MotReAbrir = motReAbrir;
    }
}
