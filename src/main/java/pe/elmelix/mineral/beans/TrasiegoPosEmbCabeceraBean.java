/*
 * Holds the header of a trasiego after shipment: start and end dates, inspection place, customs,
 * observations, a PDF preview value and a PDF value, all as strings. Its only constructor takes
 * all seven, so each instance starts fully assigned, with null only where the caller passed null.
 * Getters and setters pass values through unchanged, and the class is Serializable like the other
 * header beans.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class TrasiegoPosEmbCabeceraBean implements Serializable{
	private String trasiego2Fini;
	private String trasiego2Ffin;
	private String trasiego2LugInspec;
	private String trasiego2Aduana;
	private String trasiego2Obs;
	private String PDFpreview;
	private String PDF;
	
	/**
	 * All seven parameters are Strings, so the compiler cannot catch a swap, such as passing the
	 * PDF value where PDFpreview belongs. The order is trasiego2Fini, trasiego2Ffin,
	 * trasiego2LugInspec, trasiego2Aduana, trasiego2Obs, PDFpreview, PDF.
	 */
	public TrasiegoPosEmbCabeceraBean(String trasiego2Fini, String trasiego2Ffin, String trasiego2LugInspec, String trasiego2Aduana, String trasiego2Obs, String PDFpreview, String PDF){
		this.trasiego2Fini = trasiego2Fini;
		this.trasiego2Ffin = trasiego2Ffin;
		this.trasiego2LugInspec = trasiego2LugInspec;
		this.trasiego2Aduana = trasiego2Aduana;
		this.trasiego2Obs = trasiego2Obs;
		this.PDFpreview = PDFpreview;
		this.PDF = PDF;
	}

    public String getTrasiego2Fini() {
        return trasiego2Fini;
    }

    public void setTrasiego2Fini(String trasiego2Fini) {
        this.trasiego2Fini = trasiego2Fini;
    }

    public String getTrasiego2Ffin() {
        return trasiego2Ffin;
    }

    public void setTrasiego2Ffin(String trasiego2Ffin) {
        this.trasiego2Ffin = trasiego2Ffin;
    }

    public String getTrasiego2LugInspec() {
        return trasiego2LugInspec;
    }

    public void setTrasiego2LugInspec(String trasiego2LugInspec) {
        this.trasiego2LugInspec = trasiego2LugInspec;
    }

    public String getTrasiego2Aduana() {
        return trasiego2Aduana;
    }

    public void setTrasiego2Aduana(String trasiego2Aduana) {
        this.trasiego2Aduana = trasiego2Aduana;
    }

    public String getTrasiego2Obs() {
        return trasiego2Obs;
    }

    public void setTrasiego2Obs(String trasiego2Obs) {
        this.trasiego2Obs = trasiego2Obs;
    }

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
