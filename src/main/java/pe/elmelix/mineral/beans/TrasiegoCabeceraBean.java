/*
 * Holds the header of a trasiego: start and end dates and observations as strings, a PDF value, a
 * preview value and a flag marking the trasiego as finished. It can be built empty or with the
 * dates, PDF and observations. PDFpreview and finTrasiego are set only through their setters.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class TrasiegoCabeceraBean implements Serializable{
	private String PDFpreview;
        private boolean finTrasiego;
	private String trasiegoFini;
	private String trasiegoFfin;
	private String PDF;
	private String trasiegoObs;
	
	/**
	 * After this constructor, PDFpreview stays null and finTrasiego stays false until their
	 * setters are called. The four String parameters come in a fixed order, so swapped arguments
	 * still compile.
	 */
	public TrasiegoCabeceraBean(String trasiegoFini, String trasiegoFfin, String PDF, String trasiegoObs){
		this.trasiegoFini = trasiegoFini;
		this.trasiegoFfin = trasiegoFfin;
		this.PDF = PDF;
		this.trasiegoObs = trasiegoObs;
	}

    public TrasiegoCabeceraBean() {
    }

    public String getTrasiegoFini() {
        return trasiegoFini;
    }

    public void setTrasiegoFini(String trasiegoFini) {
        this.trasiegoFini = trasiegoFini;
    }

    public String getTrasiegoFfin() {
        return trasiegoFfin;
    }

    public void setTrasiegoFfin(String trasiegoFfin) {
        this.trasiegoFfin = trasiegoFfin;
    }

    public String getPDF() {
        return PDF;
    }

    public void setPDF(String PDF) {
        this.PDF = PDF;
    }

    public String getTrasiegoObs() {
        return trasiegoObs;
    }

    public void setTrasiegoObs(String trasiegoObs) {
        this.trasiegoObs = trasiegoObs;
    }

    public String getPDFpreview() {
        return PDFpreview;
    }

    public void setPDFpreview(String PDFpreview) {
        this.PDFpreview = PDFpreview;
    }

    public boolean isFinTrasiego() {
        return finTrasiego;
    }

    public void setFinTrasiego(boolean finTrasiego) {
        this.finTrasiego = finTrasiego;
    }
}
