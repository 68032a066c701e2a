/*
 * Declares an empty public class with no fields or methods, so its instances carry no state.
 */
package pe.elmelix.mineral.beans;

public class ActaProduccionRumasBean {

}
