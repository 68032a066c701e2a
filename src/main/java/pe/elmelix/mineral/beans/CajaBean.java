/*
 * Holds ten string values plus a list of RecepMinActaSubActaBox objects in a mutable object built
 * through the implicit no-argument constructor. Every field stays null until a setter runs.
 */
package pe.elmelix.mineral.beans;

import java.util.List;

public class CajaBean {

    private String AtaNum;
    private String CajNum;
    private String CajCod;
    private String CajPriPre;
    private String CajSegPre;
    /**
     * Opcion is a free string; this class enforces no set of allowed values.
     */
    private String Opcion;


    /**
     * ListaBolsa has no private modifier, so any code in this package can read or replace it
     * directly, bypassing the accessors.
     */
    List<RecepMinActaSubActaBox > ListaBolsa;
    private String CajEst;
    private String RspObs;
    private String Obs;
    private String ObsTip;

    public String getCajEst() {
        return CajEst;
    }

    public void setCajEst(String cajEst) {
        CajEst = cajEst;
    }

    public String getObsTip() {
        return ObsTip;
    }

    public void setObsTip(String obsTip) {
        ObsTip = obsTip;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String obs) {
        Obs = obs;
    }

    public String getRspObs() {
        return RspObs;
    }

    public void setRspObs(String rspObs) {
        RspObs = rspObs;
    }

    public String getOpcion() {
        return Opcion;
    }

    public void setOpcion(String opcion) {
        Opcion = opcion;
    }

    public String getCajNum() {
        return CajNum;
    }

    public void setCajNum(String cajNum) {
        CajNum = cajNum;
    }

    public String getAtaNum() {
        return AtaNum;
    }

    public void setAtaNum(String ataNum) {
        AtaNum = ataNum;
    }

    public String getCajCod() {
        return CajCod;
    }

    public void setCajCod(String cajCod) {
        CajCod = cajCod;
    }

    public String getCajPriPre() {
        return CajPriPre;
    }

    public void setCajPriPre(String cajPriPre) {
        CajPriPre = cajPriPre;
    }

    public String getCajSegPre() {
        return CajSegPre;
    }

    public void setCajSegPre(String cajSegPre) {
        CajSegPre = cajSegPre;
    }

    /**
     * Returns the list object itself, not a copy, so adding or removing elements through it
     * changes this object's list. It is null until setListaBolsa runs.
     */
    public List<RecepMinActaSubActaBox> getListaBolsa() {
        return ListaBolsa;
    }

    /**
     * Stores the caller's list reference, so any later change the caller makes to that list also
     * shows up here.
     */
    public void setListaBolsa(List<RecepMinActaSubActaBox> listaBolsa) {
        ListaBolsa = listaBolsa;
    }
}
