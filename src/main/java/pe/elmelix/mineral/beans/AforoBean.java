/*
 * Carries seven String values in a Serializable object that can only be created with all seven
 * supplied at once. After that, each value can be read or replaced through its getter and setter.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class AforoBean implements Serializable {

    private String aforoFini;
    private String aforoFfin;
    private String aforoLugInspec;
    private String aforoAduana;
    private String aforoObs;
    private String PDFpreview;
    private String PDF;



    /**
     * As the only constructor, it suppresses Java's default one, so no instance exists without
     * passing all seven arguments, though each may be null. The this. prefix is required because
     * the parameters share their fields' names; without it each line would assign a parameter to
     * itself.
     */
    public AforoBean(String aforoFini, String aforoFfin, String aforoLugInspec, String aforoAduana, String aforoObs,String PDFpreview,String PDF) {
        this.aforoFini = aforoFini;
        this.aforoFfin = aforoFfin;
        this.aforoLugInspec = aforoLugInspec;
        this.aforoAduana = aforoAduana;
        this.aforoObs = aforoObs;
        this.PDFpreview = PDFpreview;
        this.PDF = PDF;
    }

    public String getAforoFini() {
        return aforoFini;
    }

    public void setAforoFini(String aforoFini) {
        this.aforoFini = aforoFini;
    }

    public String getAforoFfin() {
        return aforoFfin;
    }

    public void setAforoFfin(String aforoFfin) {
        this.aforoFfin = aforoFfin;
    }

    public String getAforoLugInspec() {
        return aforoLugInspec;
    }

    public void setAforoLugInspec(String aforoLugInspec) {
        this.aforoLugInspec = aforoLugInspec;
    }

    public String getAforoAduana() {
        return aforoAduana;
    }

    public void setAforoAduana(String aforoAduana) {
        this.aforoAduana = aforoAduana;
    }

    public String getAforoObs() {
        return aforoObs;
    }

    public void setAforoObs(String aforoObs) {
        this.aforoObs = aforoObs;
    }

    /**
     * Because its first two letters are uppercase, java.beans introspection keeps the property
     * name as PDFpreview instead of lowering the first letter.
     */
    public String getPDFpreview() {
        return PDFpreview;
    }

    public void setPDFpreview(String PDFpreview) {
        this.PDFpreview = PDFpreview;
    }

    public String getPDF() {
        return PDF;
    }

    public void setPDF(String PDF) {
        this.PDF = PDF;
    }
}
