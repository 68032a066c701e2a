/*
 * Callback through which a dialog hands an entered PrecintoBean to its owner.
 */
package pe.elmelix.mineral.dialogs.interfaces;

import pe.elmelix.mineral.beans.PrecintoBean;

public interface AforoPrecintosEventInterface {
    public void savePrecintos(PrecintoBean precintoBean);
}
