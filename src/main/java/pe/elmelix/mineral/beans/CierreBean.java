/*
 * Carries seven String values, cieFini through cieFtot, as a serializable bean. All seven must be
 * given at construction, and each can then be changed on its own through its setter. No value is
 * parsed or checked.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Only the seven-argument constructor is declared, so there is no no-argument constructor and any
 * code creating an instance must pass every value.
 */
public class CierreBean implements Serializable {

    private String cieFini;
    private String cieFfin;
    private String cieInspect;
    private String cieCita;
    private String cieDias;
    private String cieObs;
    private String cieFtot;

    /**
     * Arguments are taken by position and all are String, so swapping two still compiles but
     * stores them in each other's field. The expected order is cieFini, cieFfin, cieInspect,
     * cieCita, cieDias, cieObs, cieFtot. Each parameter has its field's exact name, so this is
     * required on every assignment.
     */
    public CierreBean(String cieFini, String cieFfin, String cieInspect, String cieCita, String cieDias, String cieObs, String cieFtot) {
        this.cieFini = cieFini;
        this.cieFfin = cieFfin;
        this.cieInspect = cieInspect;
        this.cieCita = cieCita;
        this.cieDias = cieDias;
        this.cieObs = cieObs;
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

    public String getCieInspect() {
        return cieInspect;
    }

    public void setCieInspect(String cieInspect) {
        this.cieInspect = cieInspect;
    }

    public String getCieCita() {
        return cieCita;
    }

    public void setCieCita(String cieCita) {
        this.cieCita = cieCita;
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
}
