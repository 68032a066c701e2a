/*
 * Single no-argument callback, GetTakingPicture, implemented by the dialog's owner.
 */
package pe.elmelix.mineral.dialogs.interfaces;

public interface CameraOutEventInterface {
    public void GetTakingPicture();
}
