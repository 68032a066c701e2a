/*
 * Pairs a list of RecepMinActaSubActa records with a list of RecepMinActaSubActaBox records. The
 * constructor and setters store the list references as given, without copying, so later changes to
 * a caller's list show through the getters. The no-argument constructor leaves both lists null.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

public class RecepMinActaBean implements Serializable {

    private List<RecepMinActaSubActa> ListaActa;
    private List<RecepMinActaSubActaBox> ListaBolsaPorOi;

    public RecepMinActaBean() {
    }

    public RecepMinActaBean(List<RecepMinActaSubActa> listaActa , List<RecepMinActaSubActaBox> listaBolsaPorOi) {
        ListaActa = listaActa;
        ListaBolsaPorOi = listaBolsaPorOi;
    }

    public List<RecepMinActaSubActa> getListaActa() {
        return ListaActa;
    }

    public void setListaActa(List<RecepMinActaSubActa> listaActa) {
        ListaActa = listaActa;
    }

    public List<RecepMinActaSubActaBox> getListaBolsaPorOi() {
        return ListaBolsaPorOi;
    }

    public void setListaBolsaPorOi(List<RecepMinActaSubActaBox> listaBolsaPorOi) {
        ListaBolsaPorOi = listaBolsaPorOi;
    }


}
