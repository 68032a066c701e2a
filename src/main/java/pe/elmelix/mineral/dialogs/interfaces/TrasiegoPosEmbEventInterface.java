/*
 * Receives a container's AleCod and its edited TrasiegoPosEmbBean; TrasiegoPostEmbDialog calls it
 * once validation passes.
 */
package pe.elmelix.mineral.dialogs.interfaces;

import pe.elmelix.mineral.beans.TrasiegoPosEmbBean;

public interface TrasiegoPosEmbEventInterface {
    public void saveTrasiegoPosEmb(int aleCod, TrasiegoPosEmbBean trasiegoPosEmbBean);
}
