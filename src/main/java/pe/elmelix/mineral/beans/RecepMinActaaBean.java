/*
 * Holds six String fields and one boolean flag, filled either all at once by the full constructor
 * or one by one through the setters. No method computes or validates anything, and the no-argument
 * constructor leaves the Strings null and the flag false.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinActaaBean implements Serializable {

    private String Unidad;
    private String distribucion;
    private String tipo_muestra;
    private String bolsa;
    private String precinto;
    /**
     * The field is capitalised, but because isCheck and setCheck are paired on a primitive
     * boolean, the bean property is still named check.
     */
    private boolean Check;

    public RecepMinActaaBean() {
    }

    /**
     * Parameters are assigned in declaration order, and all but the last are Strings, so mixing up
     * two of them compiles without error.
     */
    public RecepMinActaaBean(String Unidad, String distribucion, String tipo_muestra, String bolsa, String precinto, boolean Check) {
        this.Unidad = Unidad;
        this.distribucion = distribucion;
        this.tipo_muestra = tipo_muestra;
        this.bolsa = bolsa;
        this.precinto = precinto;
        this.Check = Check;
    }

    public String getUnidad() {
        return Unidad;
    }

    public void setUnidad(String Unidad) {
        this.Unidad = Unidad;
    }

    public String getDistribucion() {
        return distribucion;
    }

    public void setDistribucion(String distribucion) {
        this.distribucion = distribucion;
    }

    public String getTipo_muestra() {
        return tipo_muestra;
    }

    public void setTipo_muestra(String tipo_muestra) {
        this.tipo_muestra = tipo_muestra;
    }

    public String getBolsa() {
        return bolsa;
    }

    public void setBolsa(String bolsa) {
        this.bolsa = bolsa;
    }

    public String getPrecinto() {
        return precinto;
    }

    public void setPrecinto(String precinto) {
        this.precinto = precinto;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean Check) {
        this.Check = Check;
    }

}
