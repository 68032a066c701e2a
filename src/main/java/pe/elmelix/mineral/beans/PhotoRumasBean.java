/*
 * Holds one record of six fields, five constructors fill different subsets of them, and getters
 * and setters give access to each field. RumFotCod is set by no constructor and stays null until
 * setRumFotCod is called. RepDiaCodRef ends up 0 after every constructor except the five-argument
 * one.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class PhotoRumasBean implements Serializable{

    /**
     * RumCod, OriCod, FotRut and FotEst are public, so callers can write them directly as well as
     * through the setters; both routes change the same field.
     */
    public int RumCod;
    public String OriCod;
    public String FotRut;
    public int FotEst;
    public int getRepDiaCodRef() {
		return RepDiaCodRef;
	}
	public void setRepDiaCodRef(int repDiaCodRef) {
		RepDiaCodRef = repDiaCodRef;
	}

    private int RepDiaCodRef;
    private String RumFotCod;
    public String getRumFotCod() {
        return RumFotCod;
    }
    public void setRumFotCod(String rumFotCod) {
        RumFotCod = rumFotCod;
    }

    /**
     * Assigning 0 matches the int default. The int-only constructor omits the assignment yet still
     * leaves RepDiaCodRef at 0.
     */
    public PhotoRumasBean() {
        RepDiaCodRef=0;
    }

    public PhotoRumasBean(int RumCod) {
        this.RumCod = RumCod;
    }

    /**
     * Example: new PhotoRumasBean("A", 5) gives OriCod "A", RumCod 5, FotRut null, FotEst 0 and
     * RepDiaCodRef 0.
     */
    public PhotoRumasBean(String OriCod, int RumCod) {
        this.OriCod = OriCod;
        this.RumCod = RumCod;
        RepDiaCodRef=0;
    }

    public PhotoRumasBean(String OriCod, int RumCod, String FotRut, int FotEst) {
        this.OriCod = OriCod;
        this.RumCod = RumCod;
        this.FotRut = FotRut;
        this.FotEst = FotEst;
        RepDiaCodRef=0;
    }

    public PhotoRumasBean(String OriCod, int RumCod, String FotRut, int FotEst, int RepDiaCodRef) {
        this.OriCod = OriCod;
        this.RumCod = RumCod;
        this.FotRut = FotRut;
        this.FotEst = FotEst;
        this.RepDiaCodRef=RepDiaCodRef;
    }
    
    public String getOriCod() {
        return OriCod;
    }

    public void setOriCod(String oriCod) {
        OriCod = oriCod;
    }
    public int getRumCod() {
        return RumCod;
    }
    public void setRumCod(int rumCod) {
        RumCod = rumCod;
    }
    public String getFotRut() {
        return FotRut;
    }
    public void setFotRut(String fotRut) {
        FotRut = fotRut;
    }
    public int getFotEst() {
        return FotEst;
    }
    public void setFotEst(int fotEst) {
        FotEst = fotEst;
    }

}
