/*
 * Holds one record made of AleCod, OriCod, AleTipCod, AleNum, fechaCambio and two pairs of
 * precinto Strings. The seven-argument constructor leaves precintoSGSAfo and precintoADUAfo null,
 * while the nine-argument one sets every field. No no-argument constructor exists, so each
 * instance is built through one of these two. The class is not Serializable, unlike most of its
 * neighbours.
 */
package pe.elmelix.mineral.beans;

public class PrecintoBean {
    /**
     * AleCod is a boxed Integer, so it can be null. A caller that assigns getAleCod() to an int
     * throws NullPointerException in that case.
     */
    private Integer AleCod;
    private String OriCod;
    private String AleTipCod;
    private String AleNum;
    private String precintoSGS;
    private String precintoADU;
    /**
     * fechaCambio is kept as a String, and the class neither parses nor checks any date format.
     */
    private String fechaCambio;
    private String precintoSGSAfo;
    private String precintoADUAfo;

    public PrecintoBean(Integer aleCod, String oriCod, String aleTipCod, String aleNum, String precintoSGS,
            String precintoADU, String fechaCambio) {
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        this.precintoSGS = precintoSGS;
        this.precintoADU = precintoADU;
        this.fechaCambio = fechaCambio;
    }

    /**
     * Repeats the seven assignments of the shorter constructor instead of calling it, so a change
     * to one must be copied into the other. All eight trailing arguments are Strings, so swapped
     * positions still compile.
     */
    public PrecintoBean(Integer aleCod, String oriCod, String aleTipCod, String aleNum, String precintoSGS,
                        String precintoADU, String fechaCambio, String precintoSGSAfo, String precintoADUAfo) {
        AleCod = aleCod;
        OriCod = oriCod;
        AleTipCod = aleTipCod;
        AleNum = aleNum;
        this.precintoSGS = precintoSGS;
        this.precintoADU = precintoADU;
        this.fechaCambio = fechaCambio;
        this.precintoSGSAfo = precintoSGSAfo;
        this.precintoADUAfo = precintoADUAfo;

    }

    public Integer getAleCod() {
        return AleCod;
    }

    public void setAleCod(Integer aleCod) {
        AleCod = aleCod;
    }

    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }

    public String getAleTipCod() {
        return AleTipCod;
    }

    public void setAleTipCod(String aleTipCod) {
        AleTipCod = aleTipCod;
    }

    public String getAleNum() {
        return AleNum;
    }

    public void setAleNum(String aleNum) {
        AleNum = aleNum;
    }

    public String getPrecintoSGS() {
        return precintoSGS;
    }

    public void setPrecintoSGS(String precintoSGS) {
        this.precintoSGS = precintoSGS;
    }

    public String getPrecintoADU() {
        return precintoADU;
    }

    public void setPrecintoADU(String precintoADU) {
        this.precintoADU = precintoADU;
    }

    public String getFechaCambio() {
        return fechaCambio;
    }

    public void setFechaCambio(String fechaCambio) {
        this.fechaCambio = fechaCambio;
    }


    public String getPrecintoSGSAfo() {
        return precintoSGSAfo;
    }

    public void setPrecintoSGSAfo(String precintoSGSAfo) {
        this.precintoSGSAfo = precintoSGSAfo;
    }

    public String getPrecintoADUAfo() {
        return precintoADUAfo;
    }

    public void setPrecintoADUAfo(String precintoADUAfo) {
        this.precintoADUAfo = precintoADUAfo;
    }
}
