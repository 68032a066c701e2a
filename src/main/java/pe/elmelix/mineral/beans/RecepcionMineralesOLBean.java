/*
 * Carries one order record as strings plus an int Estado, a boolean check and a list of
 * RecepMinOLSubPendBean entries. The no-argument constructor leaves every reference null, Estado 0
 * and check false. The two full constructors differ only in whether check is supplied. Once built,
 * the object has getters only, so nothing in this class changes a field afterwards.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Orden de inspección (OL) de recepción, embarque o muestreo; se guarda con Gson en olData/ol.
 */
public class RecepcionMineralesOLBean implements Serializable {

    private String DotEmiCod;
    /**
     * Estado is an int, so on the no-argument path it reads as 0, not null. DescripcionEstado is a
     * separate string and is not derived from it.
     */
    private int Estado;
    private String OriCod;
    private String OcmNum;
    private String OinNum;
    private String CiaCod;
    private String CiaDes;
    private String OinFehIns;
    private String DescripcionEstado;
    /**
     * The list reference is stored as passed, not copied. Later changes the caller makes to that
     * list show through getListaCamionPendiente, and it may be null.
     */
    private List<RecepMinOLSubPendBean> ListaCamionPendiente;
    /**
     * check has neither getter nor setter. Only the fifteen-argument constructor sets it;
     * otherwise it stays false.
     */
    private boolean check;
    private String OinLugIns;
    private String TipTraMin;
    private String TabTit;
    private String TabDivision;

    public RecepcionMineralesOLBean() {
    }

    public RecepcionMineralesOLBean(String DotEmiCod, int Estado, String OriCod, String OcmNum, String OinNum, String CiaCod, String CiaDes, String OinFehIns, String DescripcionEstado, List<RecepMinOLSubPendBean> ListaCamionPendiente, boolean check, String OinLugIns, String TipTraMin, String TabTit, String TabDivision) {
        this.DotEmiCod = DotEmiCod;
        this.Estado = Estado;
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.CiaCod = CiaCod;
        this.CiaDes = CiaDes;
        this.OinFehIns = OinFehIns;
        this.DescripcionEstado = DescripcionEstado;
        this.ListaCamionPendiente = ListaCamionPendiente;
        this.check = check;
        this.OinLugIns = OinLugIns;
        this.TipTraMin = TipTraMin;
        this.TabTit = TabTit;
        this.TabDivision = TabDivision;
    }

    /**
     * Identical to the constructor above except that check is not a parameter, so it keeps its
     * default of false.
     */
    public RecepcionMineralesOLBean(String DotEmiCod, int Estado, String OriCod, String OcmNum, String OinNum, String CiaCod, String CiaDes, String OinFehIns, String DescripcionEstado, List<RecepMinOLSubPendBean> ListaCamionPendiente, String OinLugIns, String TipTraMin, String TabTit, String TabDivision) {
        this.DotEmiCod = DotEmiCod;
        this.Estado = Estado;
        this.OriCod = OriCod;
        this.OcmNum = OcmNum;
        this.OinNum = OinNum;
        this.CiaCod = CiaCod;
        this.CiaDes = CiaDes;
        this.OinFehIns = OinFehIns;
        this.DescripcionEstado = DescripcionEstado;
        this.ListaCamionPendiente = ListaCamionPendiente;
        this.OinLugIns = OinLugIns;
        this.TipTraMin = TipTraMin;
        this.TabTit = TabTit;
        this.TabDivision = TabDivision;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public int getEstado() {
        return Estado;
    }

    public String getOriCod() {
        return OriCod;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public String getOinNum() {
        return OinNum;
    }

    public String getCiaCod() {
        return CiaCod;
    }

    public String getCiaDes() {
        return CiaDes;
    }

    public String getOinFehIns() {
        return OinFehIns;
    }

    public String getDescripcionEstado() {
        return DescripcionEstado;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state.
     */
    public List<RecepMinOLSubPendBean> getListaCamionPendiente() {
        return ListaCamionPendiente;
    }

    public String getOinLugIns() {
        return OinLugIns;
    }

    public String getTipTraMin() {
        return TipTraMin;
    }

    public String getTabTit() {
        return TabTit;
    }

    public String getTabDivision() {
        return TabDivision;
    }
}
