/*
 * Single no-argument callback, ReabrirActa, implemented by the dialog's owner.
 */
package pe.elmelix.mineral.dialogs.interfaces;

public interface ReabrirEventInterface {
    public void ReabrirActa();
}
