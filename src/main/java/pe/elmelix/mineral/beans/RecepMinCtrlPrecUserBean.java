/*
 * Holds six String fields that are set together by the full constructor or through setters, with
 * no formatting or validation of any value, Email included.
 */
package pe.elmelix.mineral.beans;

import java.io.Serializable;

public class RecepMinCtrlPrecUserBean implements Serializable {

    /**
     * name is the only lowercase field; its accessors are getName and setName, which makes the
     * bean property name.
     */
    private String name;
    private String UsuNom;
    private String UsuApePat;
    private String UsuApeMat;
    private String Email;
    private String Perfil;

    public RecepMinCtrlPrecUserBean() {
    }

    /**
     * All parameters are Strings in field order, so a swapped argument compiles unnoticed.
     */
    public RecepMinCtrlPrecUserBean(String name, String UsuNom, String UsuApePat, String UsuApeMat, String Email, String Perfil) {
        this.name = name;
        this.UsuNom = UsuNom;
        this.UsuApePat = UsuApePat;
        this.UsuApeMat = UsuApeMat;
        this.Email = Email;
        this.Perfil = Perfil;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsuNom() {
        return UsuNom;
    }

    public void setUsuNom(String UsuNom) {
        this.UsuNom = UsuNom;
    }

    public String getUsuApePat() {
        return UsuApePat;
    }

    public void setUsuApePat(String UsuApePat) {
        this.UsuApePat = UsuApePat;
    }

    public String getUsuApeMat() {
        return UsuApeMat;
    }

    public void setUsuApeMat(String UsuApeMat) {
        this.UsuApeMat = UsuApeMat;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPerfil() {
        return Perfil;
    }

    public void setPerfil(String Perfil) {
        this.Perfil = Perfil;
    }

}
