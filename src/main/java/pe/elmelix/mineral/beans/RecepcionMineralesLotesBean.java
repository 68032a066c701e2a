package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Acta de un lote (acv/{LteCod}/obtenerActa).
 */
public class RecepcionMineralesLotesBean implements Serializable {

    private String AdeCod;
    private String LteCod;
    private String procedencia;
    private String puertoDestino;
    private String booking;
    private String tipoCont;
    private String forrado;
    private String ventilasSelladas;
    private String cieDias;
    private String cieObs;
    private String cieFtot;
    private String cieFini;
    private String cieFfin;
    private String LteTipEbl;
    private String LtePso;
    private String MN;
    private String AG;
    private String AdeCor;
    private String AgenteAduena;
    private String LteLugLle;
    private String PtoOri;
    private String AdeEst;
    private String usuario;
    private String nombre;
    private String cantidad;
    private String PDF;

    public RecepcionMineralesLotesBean(String AdeCod, String LteCod, String procedencia, String puertoDestino, String booking, String tipoCont, String forrado, String ventilasSelladas, String cieDias, String cieObs, String cieFtot, String cieFini, String cieFfin, String LteTipEbl, String LtePso, String MN, String AG, String AdeCor, String AgenteAduena, String LteLugLle, String PtoOri, String AdeEst, String usuario, String nombre, String cantidad, String PDF) {
        this.AdeCod = AdeCod;
        this.LteCod = LteCod;
        this.procedencia = procedencia;
        this.puertoDestino = puertoDestino;
        this.booking = booking;
        this.tipoCont = tipoCont;
        this.forrado = forrado;
        this.ventilasSelladas = ventilasSelladas;
        this.cieDias = cieDias;
        this.cieObs = cieObs;
        this.cieFtot = cieFtot;
        this.cieFini = cieFini;
        this.cieFfin = cieFfin;
        this.LteTipEbl = LteTipEbl;
        this.LtePso = LtePso;
        this.MN = MN;
        this.AG = AG;
        this.AdeCor = AdeCor;
        this.AgenteAduena = AgenteAduena;
        this.LteLugLle = LteLugLle;
        this.PtoOri = PtoOri;
        this.AdeEst = AdeEst;
        this.usuario = usuario;
        this.nombre = nombre;
        this.cantidad = cantidad;
        this.PDF = PDF;
    }

    public String getAdeCod() {
        return AdeCod;
    }

    public String getLteCod() {
        return LteCod;
    }

    public String getCieFtot() {
        return cieFtot;
    }

    public String getAdeCor() {
        return AdeCor;
    }

    public String getAdeEst() {
        return AdeEst;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getPDF() {
        return PDF;
    }
}
