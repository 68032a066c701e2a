package pe.elmelix.mineral.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Usuario de la sesión, tal como lo devuelve el login. Se guarda como JSON en "userData"/"user";
 * WSRefresh reemplaza su campo "token".
 */
@SuppressWarnings("serial")
public class UserBean implements Serializable {

    private String ID;
    private String Name;
    private String Role;
    private String token;
    private List<MenuBean> ListaOpcion;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getRole() {
        return Role;
    }

    public String getToken() {
        return token;
    }

    public List<MenuBean> getListaOpcion() {
        return ListaOpcion;
    }
}
