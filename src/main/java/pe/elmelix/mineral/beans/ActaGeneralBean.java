/*
 * Holds the general data of one shipment record as plain fields with matching accessors. No method
 * computes, converts or validates anything, so every getter returns exactly what was last stored,
 * or the Java default if nothing was. The key LteCod and the state LteEst are ints and IndCtlPso
 * is a boolean. Every other value is a String, including LtePso, LtePsoAsig and the three
 * temperature readings, so any numeric check is left to callers. No serial version is declared, so
 * the class's serialized form is tied to its exact set of fields.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Datos generales de un acta de embarque (ol/{LteCod}), leídos y enviados con Gson.
 */
public class ActaGeneralBean implements Serializable {

    /**
     * Int key with a getter but no setter, so a new instance reports 0 until the field is written
     * directly, and that 0 cannot be told apart from a stored 0.
     */
    private int LteCod;
    /**
     * State as an int, also getter-only. Like LteCod it starts at 0, and no range of valid states
     * is enforced here.
     */
    private int LteEst;
    private String LteTipEbl;
    private String LteColEbl;
    private String LteLgt;
    private String LteLugLle;
    private String LteMca;
    /**
     * LtePso and LtePsoAsig are kept as text, so a blank, null or non-numeric value such as "12,5"
     * passes through unchanged. Any arithmetic on them needs a parse that copes with those cases.
     */
    private String LtePso;
    private String LtePsoAsig;
    /**
     * The three temperature values are Strings too, and no order between LteTmpMin and LteTmpMax
     * is enforced, so a minimum above the maximum is stored as given.
     */
    private String LteTmpAmb;
    private String LteTmpMax;
    private String LteTmpMin;
    private String LteBalOfi;
    /**
     * PsoMaxCont has only a getter, so it returns null on a new instance unless the field is
     * written directly.
     */
    private String PsoMaxCont;
    /**
     * Primitive flag: on a new instance it is false rather than null, so an unset flag and one set
     * to false look the same to callers.
     */
    private boolean IndCtlPso;
    private String AgenteAduena;
    private String Booking;
    private String CodigoPeso;
    private String EstadoInspec;
    private String Forrado;
    private String MN;
    private String Material;
    private String Norma;
    /**
     * NormaOtro, AlmacenamientoOtro, StickerOtro and ProteccionOtro are independent fields.
     * Setting or clearing one never changes Norma, TipoProt or any other value.
     */
    private String NormaOtro;
    private String NormaPeso;
    private String NroCont;
    /**
     * Getter-only like PsoMaxCont, so it reads null until the field is written directly.
     */
    private String Procedencia;
    private String PtoOri;
    private String PuertoDestino;
    /**
     * The name is kept as spelled in both accessors. Renaming the field changes the class's
     * serialized form and its derived serial version.
     */
    private String SacosCriculo;
    private String Sobre;
    private String AlmacenamientoOtro;
    private String StickerFumi;
    private String StickerOtro;
    private String StickerPor;
    private String Termometro;
    private String TipoCont;
    private String TipoInspec;
    private String TipoLuz;
    private String TipoProt;
    private String ProteccionOtro;
    private String Ubicacion;
    private String VentilasSelladas;
    private String Zona;

    public int getLteCod() {
        return LteCod;
    }

    public int getLteEst() {
        return LteEst;
    }

    public String getLteTipEbl() {
        return LteTipEbl;
    }

    /**
     * Every setter stores the reference as given, with no trimming or null check, so the matching
     * getter returns the same String, null or empty included.
     */
    public void setLteTipEbl(String LteTipEbl) {
        this.LteTipEbl = LteTipEbl;
    }

    public String getLteColEbl() {
        return LteColEbl;
    }

    public void setLteColEbl(String LteColEbl) {
        this.LteColEbl = LteColEbl;
    }

    public String getLteLgt() {
        return LteLgt;
    }

    public void setLteLgt(String LteLgt) {
        this.LteLgt = LteLgt;
    }

    public String getLteLugLle() {
        return LteLugLle;
    }

    public void setLteLugLle(String LteLugLle) {
        this.LteLugLle = LteLugLle;
    }

    public String getLteMca() {
        return LteMca;
    }

    public void setLteMca(String LteMca) {
        this.LteMca = LteMca;
    }

    public String getLtePso() {
        return LtePso;
    }

    public void setLtePso(String LtePso) {
        this.LtePso = LtePso;
    }

    public String getLtePsoAsig() {
        return LtePsoAsig;
    }

    public void setLtePsoAsig(String LtePsoAsig) {
        this.LtePsoAsig = LtePsoAsig;
    }

    public String getLteTmpAmb() {
        return LteTmpAmb;
    }

    public void setLteTmpAmb(String LteTmpAmb) {
        this.LteTmpAmb = LteTmpAmb;
    }

    public String getLteTmpMax() {
        return LteTmpMax;
    }

    public void setLteTmpMax(String LteTmpMax) {
        this.LteTmpMax = LteTmpMax;
    }

    public String getLteTmpMin() {
        return LteTmpMin;
    }

    public void setLteTmpMin(String LteTmpMin) {
        this.LteTmpMin = LteTmpMin;
    }

    public String getLteBalOfi() {
        return LteBalOfi;
    }

    public void setLteBalOfi(String LteBalOfi) {
        this.LteBalOfi = LteBalOfi;
    }

    public String getPsoMaxCont() {
        return PsoMaxCont;
    }

    /**
     * Uses the is prefix for the primitive boolean, and it is the only flag accessor in the class.
     */
    public boolean isIndCtlPso() {
        return IndCtlPso;
    }

    public void setIndCtlPso(boolean IndCtlPso) {
        this.IndCtlPso = IndCtlPso;
    }

    public String getAgenteAduena() {
        return AgenteAduena;
    }

    public void setAgenteAduena(String AgenteAduena) {
        this.AgenteAduena = AgenteAduena;
    }

    public String getBooking() {
        return Booking;
    }

    public void setBooking(String Booking) {
        this.Booking = Booking;
    }

    public String getCodigoPeso() {
        return CodigoPeso;
    }

    public void setCodigoPeso(String CodigoPeso) {
        this.CodigoPeso = CodigoPeso;
    }

    public String getEstadoInspec() {
        return EstadoInspec;
    }

    public void setEstadoInspec(String EstadoInspec) {
        this.EstadoInspec = EstadoInspec;
    }

    public String getForrado() {
        return Forrado;
    }

    public void setForrado(String Forrado) {
        this.Forrado = Forrado;
    }

    public String getMN() {
        return MN;
    }

    public void setMN(String MN) {
        this.MN = MN;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String Material) {
        this.Material = Material;
    }

    public String getNorma() {
        return Norma;
    }

    public void setNorma(String Norma) {
        this.Norma = Norma;
    }

    public String getNormaOtro() {
        return NormaOtro;
    }

    public void setNormaOtro(String NormaOtro) {
        this.NormaOtro = NormaOtro;
    }

    public String getNormaPeso() {
        return NormaPeso;
    }

    public void setNormaPeso(String NormaPeso) {
        this.NormaPeso = NormaPeso;
    }

    public String getNroCont() {
        return NroCont;
    }

    public void setNroCont(String NroCont) {
        this.NroCont = NroCont;
    }

    public String getProcedencia() {
        return Procedencia;
    }

    public String getPtoOri() {
        return PtoOri;
    }

    public void setPtoOri(String PtoOri) {
        this.PtoOri = PtoOri;
    }

    public String getPuertoDestino() {
        return PuertoDestino;
    }

    public void setPuertoDestino(String PuertoDestino) {
        this.PuertoDestino = PuertoDestino;
    }

    public String getSacosCriculo() {
        return SacosCriculo;
    }

    public void setSacosCriculo(String SacosCriculo) {
        this.SacosCriculo = SacosCriculo;
    }

    public String getSobre() {
        return Sobre;
    }

    public void setSobre(String Sobre) {
        this.Sobre = Sobre;
    }

    public String getAlmacenamientoOtro() {
        return AlmacenamientoOtro;
    }

    public void setAlmacenamientoOtro(String AlmacenamientoOtro) {
        this.AlmacenamientoOtro = AlmacenamientoOtro;
    }

    public String getStickerFumi() {
        return StickerFumi;
    }

    public void setStickerFumi(String StickerFumi) {
        this.StickerFumi = StickerFumi;
    }

    public String getStickerOtro() {
        return StickerOtro;
    }

    public void setStickerOtro(String StickerOtro) {
        this.StickerOtro = StickerOtro;
    }

    public String getStickerPor() {
        return StickerPor;
    }

    public void setStickerPor(String StickerPor) {
        this.StickerPor = StickerPor;
    }

    public String getTermometro() {
        return Termometro;
    }

    public void setTermometro(String Termometro) {
        this.Termometro = Termometro;
    }

    public String getTipoCont() {
        return TipoCont;
    }

    public void setTipoCont(String TipoCont) {
        this.TipoCont = TipoCont;
    }

    public String getTipoInspec() {
        return TipoInspec;
    }

    public void setTipoInspec(String TipoInspec) {
        this.TipoInspec = TipoInspec;
    }

    public String getTipoLuz() {
        return TipoLuz;
    }

    public void setTipoLuz(String TipoLuz) {
        this.TipoLuz = TipoLuz;
    }

    public String getTipoProt() {
        return TipoProt;
    }

    public void setTipoProt(String TipoProt) {
        this.TipoProt = TipoProt;
    }

    public String getProteccionOtro() {
        return ProteccionOtro;
    }

    public void setProteccionOtro(String ProteccionOtro) {
        this.ProteccionOtro = ProteccionOtro;
    }

    public String getUbicacion() {
        return Ubicacion;
    }

    public void setUbicacion(String Ubicacion) {
        this.Ubicacion = Ubicacion;
    }

    public String getVentilasSelladas() {
        return VentilasSelladas;
    }

    public void setVentilasSelladas(String VentilasSelladas) {
        this.VentilasSelladas = VentilasSelladas;
    }

    public String getZona() {
        return Zona;
    }

    /**
     * No setter raises change events or tracks modified fields, so a caller that needs to know
     * what changed must compare old and new values itself.
     */
    public void setZona(String Zona) {
        this.Zona = Zona;
    }
}
