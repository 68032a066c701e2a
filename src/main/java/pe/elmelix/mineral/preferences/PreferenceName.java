package pe.elmelix.mineral.preferences;

/**
 * Names of the preference files and of the keys inside them. Readers and writers must use the same
 * pair.
 */
public class PreferenceName {
    //Login Data -  Registro del usuario logueado.
    public static final String ATTR_USER = "user";
    public static final String NAME_USERDATA = "userData";
    //OL Data - Registro de la OL seleccionada.
    public static final String ATTR_OL = "ol";
    /**
     * This file and key are also read as ControlPesosBean, ContenedorVacioBean and
     * RecepcionMineralesOLBean.
     */
    public static final String NAME_OLDATA = "olData";
    //RUMAS Data - Registro de las Rumas seleccionada.
    public static final String ATTR_RUMAS = "ruma_";
    /**
     * Keys in this file are ATTR_RUMAS followed by the ruma id, not ATTR_RUMAS alone.
     */
    public static final String NAME_RUMASDATA = "rumasData";
    //Reporte Diario(OLv2) Data - Datos del reporte diario.
    public static final String ATTR_REPDIA = "reportediario";
    public static final String NAME_REPDIADATA = "reportediarioData";
    //Scan Caja/Bolsa Data - Datos y la ClaseBean de la caja.
    public static final String ATTR_CAJA = "caja";
    public static final String NAME_CAJADATA = "cajaData";

    //Caja PMIData
    public static final String ATTR_CAJA_PMI = "cajaPMI";
    public static final String NAME_CAJA_PMIDATA = "cajaPMIData";

    //Unidad Data - Datos unida de Muestra Recep de minerales.
    public static final String ATTR_UNI = "uni";
    public static final String NAME_UNIDATA = "uniData";
    //Recepcion minerales Tren Data - Datos de recepcion de minerales tren.
    public static final String ATTR_TRE = "tre";
    public static final String NAME_TREDATA = "treData";

    //Acta - Datos del acta de recepcion de minerales.
    public static final String ATTR_ACTA = "act";
    public static final String NAME_ACTADATA = "actaData";


    /**
     * Holds the master lists that getlistByTypeMaster and getCountDayDate search by campo.
     */
    public static final String NAME_MASTERDATA = "masterData";
    public static final String ATTR_MASTER = "master";


    //Lista de OLS.
    public static final String NAME_OL_LIST = "olList";
    public static final String ATTR_OLS = "ols";

    //Fecha por defecto.
    public static final String DUMMY_DATE = "01/01/1990";
}
