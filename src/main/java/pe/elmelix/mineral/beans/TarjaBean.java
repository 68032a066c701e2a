/*
 * Holds one row of a tarja: an id, the ruma code, a plate value, the ruma number as text and a
 * count. The only constructor takes all five values, and the getters and setters pass them through
 * unchanged.
 */
package pe.elmelix.mineral.beans;

public class TarjaBean {

    private String id;
    /**
     * RumCod and AleRumCnt are Integer rather than int, so they hold null when the caller passes
     * null.
     */
    private Integer RumCod;
    private String AleRumPlaca;
    private String numRum;
    private Integer AleRumCnt;

    public TarjaBean(String id, Integer RumCod, String AleRumPlaca, String numRum, Integer AleRumCnt) {
        this.id = id;
        this.RumCod = RumCod;
        this.AleRumPlaca = AleRumPlaca;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getRumCod() {
        return RumCod;
    }

    public void setRumCod(Integer RumCod) {
        this.RumCod = RumCod;
    }

    public String getAleRumPlaca() {
        return AleRumPlaca;
    }

    public void setAleRumPlaca(String AleRumPlaca) {
        this.AleRumPlaca = AleRumPlaca;
    }

    public String getNumRum() {
        return numRum;
    }

    public void setNumRum(String numRum) {
        this.numRum = numRum;
    }

    public Integer getAleRumCnt() {
        return AleRumCnt;
    }

    public void setAleRumCnt(Integer AleRumCnt) {
        this.AleRumCnt = AleRumCnt;
    }
}
