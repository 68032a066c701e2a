/*
 * Holds three text codes as one sub-item: a service, a service attribute and a product
 * presentation. It can be built empty or with all three codes, and it exposes each code through a
 * plain getter and setter with no checks.
 */
package pe.elmelix.mineral.beans;

public class SubItemTab2Bean {
    
    //Declaración de objetos
    private String SrvCod;  //Código servicio
    private String SrvTipCod;  //Código de atributo de servicio
    private String PrdPqtCod;  //Código de presentación de producto
    
    public SubItemTab2Bean() {
        
    }

    /**
     * The arguments are stored as given, including null.
     */
    public SubItemTab2Bean(String SrvCod, String SrvTipCod, String PrdPqtCod) {
        this.SrvCod = SrvCod;
        this.SrvTipCod = SrvTipCod;
        this.PrdPqtCod = PrdPqtCod;
    }

    public String getSrvCod() {
        return SrvCod;
    }

    public void setSrvCod(String SrvCod) {
        this.SrvCod = SrvCod;
    }

    public String getSrvTipCod() {
        return SrvTipCod;
    }

    public void setSrvTipCod(String SrvTipCod) {
        this.SrvTipCod = SrvTipCod;
    }

    public String getPrdPqtCod() {
        return PrdPqtCod;
    }

    public void setPrdPqtCod(String PrdPqtCod) {
        this.PrdPqtCod = PrdPqtCod;
    }    
}
