/*
 * Holds one row of six strings, set only through the constructor. The class declares no accessors,
 * so the private values can be read back only reflectively, for example by Java serialization.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Zona de la recepción (maestro ListaZona).
 */
public class RecepMinRecepZonaBean implements Serializable {

    private String OriCod;
    private String MaeCabCod;
    private String MaeDetCod;
    private String MaeDetDes;
    private String MaeOrd;
    private String MaeEst;

    public RecepMinRecepZonaBean(String OriCod, String MaeCabCod, String MaeDetCod, String MaeDetDes, String MaeOrd, String MaeEst) {
        this.OriCod = OriCod;
        this.MaeCabCod = MaeCabCod;
        this.MaeDetCod = MaeDetCod;
        this.MaeDetDes = MaeDetDes;
        this.MaeOrd = MaeOrd;
        this.MaeEst = MaeEst;
    }
}
