/*
 * Holds the fumigation fields of one acta as plain properties for Gson. Every field is text except
 * FumObli, which is a real boolean. FumiCant can be set but has no getter here.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Datos de fumigación de un acta (ol/{LteCod}/fumi), leídos y enviados con Gson.
 * FumiPor y FumiPastPor guardan el texto "true" o "false".
 */
public class ActaFumigacionBean implements Serializable {

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the key that is
     * read and sent.
     */
    private String FumiFtot;
    private String FumiDosis;
    private String FumiMarcas;
    private String FumiPor;
    private String FumiPastPor;
    private String FumiFexp;
    private String FumiCant;
    /**
     * Unlike the others, this field lacks the "Fumi" prefix, and its key must match the JSON
     * exactly.
     */
    private boolean FumObli;

    public String getFumiFtot() {
        return FumiFtot;
    }

    public void setFumiFtot(String FumiFtot) {
        this.FumiFtot = FumiFtot;
    }

    public String getFumiDosis() {
        return FumiDosis;
    }

    public void setFumiDosis(String FumiDosis) {
        this.FumiDosis = FumiDosis;
    }

    public String getFumiMarcas() {
        return FumiMarcas;
    }

    public void setFumiMarcas(String FumiMarcas) {
        this.FumiMarcas = FumiMarcas;
    }

    public String getFumiPor() {
        return FumiPor;
    }

    public void setFumiPor(String FumiPor) {
        this.FumiPor = FumiPor;
    }

    public String getFumiPastPor() {
        return FumiPastPor;
    }

    public void setFumiPastPor(String FumiPastPor) {
        this.FumiPastPor = FumiPastPor;
    }

    public String getFumiFexp() {
        return FumiFexp;
    }

    public void setFumiFexp(String FumiFexp) {
        this.FumiFexp = FumiFexp;
    }

    public void setFumiCant(String FumiCant) {
        this.FumiCant = FumiCant;
    }

    public boolean isFumObli() {
        return FumObli;
    }

    public void setFumObli(boolean FumObli) {
        this.FumObli = FumObli;
    }
}
