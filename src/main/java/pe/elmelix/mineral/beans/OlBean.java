/*
 * Serializable holder for one OL record, combining lot data with client, contract, state flags,
 * acta number, end date and two PDF strings. There is no no-argument constructor, so every
 * instance comes from one of the two constructors and is then adjusted through the setters.
 * Nothing here validates or converts its values; each setter and the full constructor store
 * exactly what they receive.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Determina los datos de una OL.
 */
public class OlBean implements Serializable {

    // Estado del lote.
    private int LteEst;
    // Código del lote.
    private int LteCod;
    //Descripción de OL
    private String OcmLteDes;
    /**
     * Held as a double, so fractional values are kept; nothing checks for negative values.
     */
    private double LtePso;
    /**
     * Kept as a plain string, so no date parsing or format check happens in this bean.
     */
    private String LteFecCre;
    /**
     * An int here, while other beans in this package keep OcmNum as a String, so copying between
     * them needs a conversion.
     */
    private int OcmNum;
    // Nombre de cliente.
    private String cliente;
    // Determina el contrato del cliente.
    private String contrato;
    // Determina si la OL se encuentra activa.
    private boolean activa;
    // Determina si el usuario es jefe.
    private boolean esJefe;
    // Acta de muestreo.
    private int acta;
    // Indica la fecha de fin.
    private String FecFin;
    // Indica la PDF preview.
    private String PDFpreview;
    // Indica el PDF.
    private String PDF;

    /**
     * Sets only LteEst; every other field keeps its Java default (0, 0.0, false or null) until a
     * setter runs.
     */
    public OlBean(int LteEst) {
        this.LteEst = LteEst;
    }

    /**
     * Parameter order differs from field order: LteEst comes after contrato rather than first, so
     * positional callers must follow this signature exactly.
     */
    public OlBean(int LteCod, String OcmLteDes, double LtePso, String LteFecCre, int OcmNum, String cliente, String contrato, int LteEst, boolean activa, boolean esJefe, int acta, String FecFin, String PDFpreview, String PDF) {
        this.LteCod = LteCod;
        this.OcmLteDes = OcmLteDes;
        this.LtePso = LtePso;
        this.LteFecCre = LteFecCre;
        this.OcmNum = OcmNum;
        this.cliente = cliente;
        this.contrato = contrato;
        this.LteEst = LteEst;
        this.activa = activa;
        this.esJefe = esJefe;
        this.acta = acta;
        this.FecFin = FecFin;
        this.PDFpreview = PDFpreview;
        this.PDF = PDF;
    }

    public int getLteCod() {
        return LteCod;
    }

    public void setLteCod(int LteCod) {
        this.LteCod = LteCod;
    }

    public String getOcmLteDes() {
        return OcmLteDes;
    }

    public void setOcmLteDes(String OcmLteDes) {
        this.OcmLteDes = OcmLteDes;
    }

    public double getLtePso() {
        return LtePso;
    }

    public void setLtePso(double LtePso) {
        this.LtePso = LtePso;
    }

    public String getLteFecCre() {
        return LteFecCre;
    }

    public void setLteFecCre(String LteFecCre) {
        this.LteFecCre = LteFecCre;
    }

    public int getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(int OcmNum) {
        this.OcmNum = OcmNum;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public int getLteEst() {
        return LteEst;
    }

    public void setLteEst(int LteEst) {
        this.LteEst = LteEst;
    }

    /**
     * Boolean getters use the is prefix, so bean-property lookup exposes them as activa and
     * esJefe.
     */
    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }

    public boolean isEsJefe() {
        return esJefe;
    }

    public void setEsJefe(boolean esJefe) {
        this.esJefe = esJefe;
    }

    public int getActa() {
        return acta;
    }

    public void setActa(int acta) {
        this.acta = acta;
    }

    public String getFecFin() {
        return FecFin;
    }

    public void setFecFin(String FecFin) {
        this.FecFin = FecFin;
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
