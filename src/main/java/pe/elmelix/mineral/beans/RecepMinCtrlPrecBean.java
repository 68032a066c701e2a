/*
 * Groups a list of RecepMinCtrlPrecUserBean with a list of RecepMinCtrlPrecArtBean so both travel
 * as one Serializable value. The lists are only stored and returned, never filtered or copied.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinCtrlPrecBean implements Serializable {

    private List<RecepMinCtrlPrecUserBean> ListaUsuario;
    private List<RecepMinCtrlPrecArtBean> ListaTipoArticulo;

    public RecepMinCtrlPrecBean() {
    }

    /**
     * Keeps the given list references, so later changes to the caller's lists show through this
     * bean; either list may be null.
     */
    public RecepMinCtrlPrecBean(List<RecepMinCtrlPrecUserBean> ListaUsuario, List<RecepMinCtrlPrecArtBean> ListaTipoArticulo) {
        this.ListaUsuario = ListaUsuario;
        this.ListaTipoArticulo = ListaTipoArticulo;
    }

    public List<RecepMinCtrlPrecUserBean> getListaUsuario() {
        return ListaUsuario;
    }

    public void setListaUsuario(List<RecepMinCtrlPrecUserBean> ListaUsuario) {
        this.ListaUsuario = ListaUsuario;
    }

    public List<RecepMinCtrlPrecArtBean> getListaTipoArticulo() {
        return ListaTipoArticulo;
    }

    public void setListaTipoArticulo(List<RecepMinCtrlPrecArtBean> ListaTipoArticulo) {
        this.ListaTipoArticulo = ListaTipoArticulo;
    }

}
