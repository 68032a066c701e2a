package pe.elmelix.mineral.beans;

/**
 * Muestra la lista de personal específico entre clientes, inspectores, 
 * operadores, etc.
 */
public class ListInspBean {

    // Muestra el tipo de inspector.
    private String InsTip;
    
    // Muestra el nombre del inspector.
    private String InsCom;

    // Muestra el estado del inspector.
    private String InsEst;

    /**
     * This is the only constructor, so there is no no-argument form and every instance gets all
     * three values at creation. Any of them may still be null, and each can be replaced through
     * its setter.
     */
    public ListInspBean(String InsTip, String InsCom, String InsEst) {
        this.InsTip = InsTip;
        this.InsCom = InsCom;
        this.InsEst = InsEst;
    }

    public String getInsTip() {
        return InsTip;
    }

    public void setInsTip(String InsTip) {
        this.InsTip = InsTip;
    }

    public String getInsCom() {
        return InsCom;
    }

    public void setInsCom(String InsCom) {
        this.InsCom = InsCom;
    }

    public String getInsEst() {
        return InsEst;
    }

    public void setInsEst(String InsEst) {
        this.InsEst = InsEst;
    }

}
