/*
 * Callback that receives a BECamera instance through InsertPhoto.
 */
package pe.elmelix.mineral.dialogs.interfaces;

import com.transolutiosystem.tsslib.entity.BECamera;

public interface CameraInEventInterface {
    public void InsertPhoto(BECamera camera);
}
