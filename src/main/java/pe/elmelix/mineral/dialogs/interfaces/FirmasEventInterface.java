/*
 * Single no-argument callback, firmasFinalizar, implemented by the dialog's owner.
 */
package pe.elmelix.mineral.dialogs.interfaces;

public interface FirmasEventInterface {
    public void firmasFinalizar();
}
