package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Manejará los datos relacionados a las fotos de Minerales.
 */
public class MineralesFotosBean implements Serializable {

    /**
     * Filled by the constructor or by setDotEmiCod and kept as text, like every field in this
     * class.
     */
    private String DotEmiCod;

    // número que identifica el código ligado a la imagen.
    private String ArcNum;

    // número que identifica el número de OL.
    private String OcmNum;

    // número que determina el estado de la imagen.
    private String ArcEst;

    // número que determina el nombreURL de la imagen.
    private String ArcUrl;

    // número qu hace referencia al documento.
    private String ArcDoc;

    // Determina el estado de la imagen.
    private String Estado;

    private String ArcTip;

    private String ArcFeh;

    private String ArcDes;

    /**
     * All ten fields start null.
     */
    public MineralesFotosBean() {
    }

    /**
     * Argument order differs from field order: ArcDoc comes before ArcTip and ArcFeh, and ArcUrl
     * comes after them, just before ArcDes. All nine are Strings, so a call written in field order
     * compiles and silently stores values in the wrong fields. Estado is not set here and stays
     * null.
     */
    public MineralesFotosBean(String DotEmiCod, String ArcNum, String OcmNum, String ArcEst, String ArcDoc, String ArcTip, String ArcFeh, String ArcUrl, String ArcDes) {
        this.DotEmiCod = DotEmiCod;
        this.ArcNum = ArcNum;
        this.OcmNum = OcmNum;
        this.ArcEst = ArcEst;
        this.ArcDoc = ArcDoc;
        this.ArcTip = ArcTip;
        this.ArcFeh = ArcFeh;
        this.ArcUrl = ArcUrl;
        this.ArcDes = ArcDes;
    }

    public String getDotEmiCod() {
        return DotEmiCod;
    }

    public void setDotEmiCod(String DotEmiCod) {
        this.DotEmiCod = DotEmiCod;
    }

    public String getArcNum() {
        return ArcNum;
    }

    public void setArcNum(String ArcNum) {
        this.ArcNum = ArcNum;
    }

    public String getOcmNum() {
        return OcmNum;
    }

    public void setOcmNum(String OcmNum) {
        this.OcmNum = OcmNum;
    }

    public String getArcEst() {
        return ArcEst;
    }

    public void setArcEst(String ArcEst) {
        this.ArcEst = ArcEst;
    }

    public String getArcDoc() {
        return ArcDoc;
    }

    public void setArcDoc(String ArcDoc) {
        this.ArcDoc = ArcDoc;
    }

    public String getArcTip() {
        return ArcTip;
    }

    public void setArcTip(String ArcTip) {
        this.ArcTip = ArcTip;
    }

    public String getArcFeh() {
        return ArcFeh;
    }

    public void setArcFeh(String ArcFeh) {
        this.ArcFeh = ArcFeh;
    }

    public String getArcUrl() {
        return ArcUrl;
    }

    public void setArcUrl(String ArcUrl) {
        this.ArcUrl = ArcUrl;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String Estado) {
        this.Estado = Estado;
    }

    public String getArcDes() {
        return ArcDes;
    }

    public void setArcDes(String ArcDes) {
        this.ArcDes = ArcDes;
    }

    
}
