/*
 * Adds no fields or behaviour to ContVacioBean. Its one constructor hands all twenty-six
 * arguments, in the same order, straight to the superclass constructor, so both types carry
 * identical data and differ only in their type name.
 */
package pe.elmelix.mineral.beans;

/**
 * Acta de un lote (acv/{LteCod}/obtenerActa): the same record as ContVacioBean.
 */
public class RecepcionMineralesLotesBean extends ContVacioBean {

    public RecepcionMineralesLotesBean(String AdeCod, String LteCod, String procedencia, String puertoDestino, String booking, String tipoCont, String forrado, String ventilasSelladas, String cieDias, String cieObs, String cieFtot, String cieFini, String cieFfin, String LteTipEbl, String LtePso, String MN, String AG, String AdeCor, String AgenteAduena, String LteLugLle, String PtoOri, String AdeEst, String usuario, String nombre, String cantidad, String PDF) {
        super(AdeCod, LteCod, procedencia, puertoDestino, booking, tipoCont, forrado, ventilasSelladas, cieDias, cieObs, cieFtot, cieFini, cieFfin, LteTipEbl, LtePso, MN, AG, AdeCor, AgenteAduena, LteLugLle, PtoOri, AdeEst, usuario, nombre, cantidad, PDF);
    }
}
