/*
 * Represents one ruma in a trasiego: its code, number, count and Ale codes as strings, a list of
 * ParametrosBean options and a list of HistorialBean entries. A second group of fields prefixed H,
 * plus the hide flag, is filled only by the last constructor or by their setters. The five
 * constructors take growing subsets of the fields; any field a constructor does not take stays
 * null, or false for hide. The lists are stored by reference, so later changes to a caller's list
 * show up here.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class TrasiegoBean implements Serializable {

    private String RumCod;
    private String numRum;
    private String AleRumCnt;
    private String AleCod;
    private String AleNum;
    private String TraCod;
    /**
     * The options list is kept as passed, with no copy or null check. getOpciones returns that
     * same list, so edits made through it change this bean's state.
     */
    private List<ParametrosBean> opciones;
    /**
     * Only the constructor that takes both lists sets historial; every other constructor leaves it
     * null, so readers must check for null before iterating.
     */
    private List<HistorialBean> historial;

    //Items que se utilizan únicamente cuando se almacena información de historial
    private String HAleCod;
    private String HsacosIni;
    private String HAleNum;
    private String HLteCod;
    private String HTraCod;
    /**
     * Defaults to false and is set only by the last constructor or setHide.
     */
    private boolean hide;

    /**
     * Sets only the five identifying strings; TraCod, opciones, historial, the H fields and hide
     * keep their defaults of null or false.
     */
    public TrasiegoBean(String RumCod, String numRum, String AleRumCnt, String AleCod, String AleNum) {
        this.RumCod = RumCod;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
        this.AleCod = AleCod;
        this.AleNum = AleNum;
    }

    public TrasiegoBean(String RumCod, String numRum, String AleRumCnt, String AleCod, String AleNum, List<ParametrosBean> opciones) {
        this.RumCod = RumCod;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
        this.AleCod = AleCod;
        this.AleNum = AleNum;
        this.opciones = opciones;
    }

    /**
     * This is the only constructor that sets TraCod; the others leave it null until setTraCod is
     * called.
     */
    public TrasiegoBean(String RumCod, String numRum, String AleRumCnt, String AleCod, String AleNum, String TraCod, List<ParametrosBean> opciones) {
        this.RumCod = RumCod;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
        this.AleCod = AleCod;
        this.AleNum = AleNum;
        this.TraCod = TraCod;
        this.opciones = opciones;
    }

    /**
     * Takes both the options list and the history list, and leaves TraCod and the H fields null.
     */
    public TrasiegoBean(String RumCod, String numRum, String AleRumCnt, String AleCod, String AleNum, List<ParametrosBean> opciones, List<HistorialBean> historial) {
        this.RumCod = RumCod;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
        this.AleCod = AleCod;
        this.AleNum = AleNum;
        this.opciones = opciones;
        this.historial = historial;
    }

    /**
     * Fills the history fields and hide, but not TraCod or historial, which stay null.
     */
    public TrasiegoBean(String RumCod, String numRum, String AleRumCnt, String AleCod, String AleNum, List<ParametrosBean> opciones, String HAleCod, String HsacosIni, String HAleNum, String HLteCod, String HTraCod, boolean hide) {
        this.RumCod = RumCod;
        this.numRum = numRum;
        this.AleRumCnt = AleRumCnt;
        this.AleCod = AleCod;
        this.AleNum = AleNum;
        this.opciones = opciones;
        this.HAleCod = HAleCod;
        this.HsacosIni = HsacosIni;
        this.HAleNum = HAleNum;
        this.HLteCod = HLteCod;
        this.HTraCod = HTraCod;
        this.hide = hide;
    }

    public String getRumCod() {
        return RumCod;
    }

    public void setRumCod(String RumCod) {
        this.RumCod = RumCod;
    }

    public String getNumRum() {
        return numRum;
    }

    public void setNumRum(String numRum) {
        this.numRum = numRum;
    }

    public String getAleRumCnt() {
        return AleRumCnt;
    }

    public void setAleRumCnt(String AleRumCnt) {
        this.AleRumCnt = AleRumCnt;
    }

    public String getAleCod() {
        return AleCod;
    }

    public void setAleCod(String AleCod) {
        this.AleCod = AleCod;
    }

    public String getAleNum() {
        return AleNum;
    }

    public void setAleNum(String AleNum) {
        this.AleNum = AleNum;
    }

    public List<ParametrosBean> getOpciones() {
        return opciones;
    }

    public void setOpciones(List<ParametrosBean> opciones) {
        this.opciones = opciones;
    }

    public List<HistorialBean> getHistorial() {
        return historial;
    }

    public void setHistorial(List<HistorialBean> historial) {
        this.historial = historial;
    }

    public String getTraCod() {
        return TraCod;
    }

    public void setTraCod(String TraCod) {
        this.TraCod = TraCod;
    }

    //<editor-fold defaultstate="collapsed" desc="Historial">
    public String getHAleCod() {
        return HAleCod;
    }

    public void setHAleCod(String HAleCod) {
        this.HAleCod = HAleCod;
    }

    public String getHsacosIni() {
        return HsacosIni;
    }

    public void setHsacosIni(String HsacosIni) {
        this.HsacosIni = HsacosIni;
    }

    public String getHAleNum() {
        return HAleNum;
    }

    public void setHAleNum(String HAleNum) {
        this.HAleNum = HAleNum;
    }

    public String getHLteCod() {
        return HLteCod;
    }

    public void setHLteCod(String HLteCod) {
        this.HLteCod = HLteCod;
    }

    public String getHTraCod() {
        return HTraCod;
    }

    public void setHTraCod(String HTraCod) {
        this.HTraCod = HTraCod;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
    //</editor-fold>
}
