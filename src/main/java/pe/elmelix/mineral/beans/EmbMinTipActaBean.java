package pe.elmelix.mineral.beans;

import java.io.Serializable;

/**
 * Tipo de acta que se puede elegir al crear un acta (p. ej. MUESTRA GRUESA, código 01).
 */
public class EmbMinTipActaBean implements Serializable {

    private String Tipo;
    private String Code;
    private boolean check;

    public EmbMinTipActaBean(String Tipo, String Code, boolean check) {
        this.Tipo = Tipo;
        this.Code = Code;
        this.check = check;
    }

    public String getTipo() {
        return Tipo;
    }

    public String getCode() {
        return Code;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
