package pe.elmelix.mineral.beans;

import java.util.List;

/**
 * Clase para el Scan de código QR Producto mezcla inicial.
 */
public class ScanPMI {
    
    //Propiedades
    private String AtaNum;      //Ataduja
    private String CntCaj;      //Código de Contenedor de cajas
    
    /**
     * Stays null until setListaCaja is called. The setter keeps the given list itself, so later
     * changes to that list show up here.
     */
    private List<CajaBean> ListaCaja;   //Listado de cajas que utilizará el Scan
    
    //Constructores
    public ScanPMI() {
        
    }

    //Getter and Setter
    public String getAtaNum() {
        return AtaNum;
    }

    public void setAtaNum(String AtaNum) {
        this.AtaNum = AtaNum;
    }

    public String getCntCaj() {
        return CntCaj;
    }

    public void setCntCaj(String CntCaj) {
        this.CntCaj = CntCaj;
    }
    
    public List<CajaBean> getListaCaja() {
        return ListaCaja;
    }

    public void setListaCaja(List<CajaBean> ListaCaja) {
        this.ListaCaja = ListaCaja;
    }
}
