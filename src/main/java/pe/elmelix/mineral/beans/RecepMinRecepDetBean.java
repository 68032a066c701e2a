/*
 * Holds one truck of a reception together with its two child lists, seals and bags, all supplied
 * through a single thirteen-argument constructor. Only CmnPlc and the two lists have getters; the
 * Pso fields and the rest are stored without one.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Camión de una recepción, con sus precintos y bolsones.
 */
public class RecepMinRecepDetBean implements Serializable {

    private String CmnNum;
    private String PlaNum;
    private String CmnPlc;
    /**
     * The six Pso fields are text, and no relation among the Bto, Tra and Nto values is computed
     * or checked here.
     */
    private String PsoOriBto;
    private String PsoOriTra;
    private String PsoOriNto;
    private String PsoRecBto;
    private String PsoRecTra;
    private String PsoRecNto;
    private String CmnZon;
    private String Opcion;
    private List<RecepMinRecepSubPreBean> ListaCamionPrecinto;
    private List<RecepMinRecepSubBolBean> ListaBolson;

    /**
     * Keeps the list references it receives without copying them, so later changes the caller
     * makes to those lists show through the getters.
     */
    public RecepMinRecepDetBean(String CmnNum, String PlaNum, String CmnPlc, String PsoOriBto, String PsoOriTra, String PsoOriNto, String PsoRecBto, String PsoRecTra, String PsoRecNto, String CmnZon, String Opcion, List<RecepMinRecepSubPreBean> ListaCamionPrecinto, List<RecepMinRecepSubBolBean> ListaBolson) {
        this.CmnNum = CmnNum;
        this.PlaNum = PlaNum;
        this.CmnPlc = CmnPlc;
        this.PsoOriBto = PsoOriBto;
        this.PsoOriTra = PsoOriTra;
        this.PsoOriNto = PsoOriNto;
        this.PsoRecBto = PsoRecBto;
        this.PsoRecTra = PsoRecTra;
        this.PsoRecNto = PsoRecNto;
        this.CmnZon = CmnZon;
        this.Opcion = Opcion;
        this.ListaCamionPrecinto = ListaCamionPrecinto;
        this.ListaBolson = ListaBolson;
    }

    public String getCmnPlc() {
        return CmnPlc;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this bean,
     * and a null passed to the constructor comes back as null.
     */
    public List<RecepMinRecepSubPreBean> getListaCamionPrecinto() {
        return ListaCamionPrecinto;
    }

    public List<RecepMinRecepSubBolBean> getListaBolson() {
        return ListaBolson;
    }
}
