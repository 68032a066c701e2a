/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are its seal-control actions (Control de precintos, drawer 1317).
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * articulo/get, articulo/save, articulo/byuser, articulo/savestatus and articulo/bydate. Seals are
 * the kind "articulos" (seeded from articulos-precintos.json): ArtNum, CodArt, ArtTip, ArtEst,
 * UsuAsg, OcmNum, OinNum, ArtEstDes, ArtTipDes and FecAsg (yyyy-MM-dd, the day it was assigned).
 * Type and state names come from the master data (ARTTIP, ARTEST); inspectors from users.json.
 */
public final class PrecintosRoutes implements Routes {

    @Override
    public void register(Router r, Store s) {

        // The users a seal can be assigned to (inspectors) and the seal types.
        r.get(Router.MINE + "articulo/get", req -> {
            JsonArray usuarios = new JsonArray();
            for (JsonObject u : s.find("users", o -> !Store.str(o, "Role").equals("supope"))) {
                String[] partes = Store.str(u, "Name").trim().split("\\s+");
                int n = partes.length;
                JsonObject o = new JsonObject();
                o.addProperty("name", Store.str(u, "ID"));
                o.addProperty("UsuNom", String.join(" ", Arrays.copyOfRange(partes, 0, Math.max(1, n - 2))));
                o.addProperty("UsuApePat", n > 2 ? partes[n - 2] : (n == 2 ? partes[1] : ""));
                o.addProperty("UsuApeMat", n > 2 ? partes[n - 1] : "");
                o.addProperty("Email", Store.str(u, "Email"));
                o.addProperty("Perfil", Store.str(u, "Role"));
                usuarios.add(o);
            }
            JsonArray tipos = new JsonArray();
            int orden = 0;
            for (JsonElement e : valores(s, "ARTTIP")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("OriCod", "MIN");
                o.addProperty("MaeCabCod", "ARTTIP");
                o.addProperty("MaeDetCod", Store.str(v, "id"));
                o.addProperty("MaeDetDes", Store.str(v, "nombre"));
                o.addProperty("MaeOrd", String.valueOf(++orden));
                o.addProperty("MaeEst", "A");
                tipos.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("ListaUsuario", usuarios);
            data.add("ListaTipoArticulo", tipos);
            return Router.Reply.ok(data);
        });

        // Assigns the seals numbered "from-to" (CorCod) to an inspector, with a type and a state.
        r.post(Router.MINE + "articulo/save", req -> {
            JsonObject body = req.json();
            String usuario = Store.str(body, "UsuAsg");
            if (s.first("users", "ID", usuario) == null) {
                return Router.Reply.fail("Inspector no válido");
            }
            String tipoDes = nombre(s, "ARTTIP", Store.str(body, "ArtTip"));
            String estadoDes = nombre(s, "ARTEST", Store.str(body, "ArtEst"));
            if (tipoDes == null || estadoDes == null) {
                return Router.Reply.fail("Tipo o estado de precinto no válido");
            }
            String[] rango = Store.str(body, "CorCod").split("-");
            long desde, hasta;
            try {
                desde = Long.parseLong(rango[0].trim());
                hasta = Long.parseLong(rango[rango.length - 1].trim());
            } catch (NumberFormatException e) {
                return Router.Reply.fail("Rango de precintos no válido");
            }
            if (rango.length != 2 || desde > hasta) {
                return Router.Reply.fail("Rango de precintos no válido");
            }
            for (long c = desde; c <= hasta; c++) {
                if (s.first("articulos", "CodArt", String.valueOf(c)) != null) {
                    return Router.Reply.fail("El precinto " + c + " ya fue asignado");
                }
            }
            for (long c = desde; c <= hasta; c++) {
                JsonObject a = new JsonObject();
                a.addProperty("ArtNum", String.valueOf(s.next("articulos", "ArtNum")));
                a.addProperty("CodArt", String.valueOf(c));
                a.addProperty("ArtTip", Store.str(body, "ArtTip"));
                a.addProperty("ArtEst", Store.str(body, "ArtEst"));
                a.addProperty("UsuAsg", usuario);
                a.addProperty("OcmNum", "");
                a.addProperty("OinNum", "");
                a.addProperty("ArtEstDes", estadoDes);
                a.addProperty("ArtTipDes", tipoDes);
                a.addProperty("FecAsg", LocalDate.now().toString());
                s.add("articulos", a);
            }
            return done("Se asignaron " + (hasta - desde + 1) + " precintos", new JsonArray());
        });

        // The seals assigned to a user.
        r.get(Router.MINE + "articulo/byuser", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : s.where("articulos", "UsuAsg", req.q("username"))) {
                data.add(a);
            }
            return Router.Reply.ok(data);
        });

        // Sets the state of each seal sent in ListaArticulo (by ArtNum) to its ArtEst.
        r.post(Router.MINE + "articulo/savestatus", req -> {
            JsonElement lista = req.json().get("ListaArticulo");
            if (lista == null || !lista.isJsonArray() || lista.getAsJsonArray().size() == 0) {
                return Router.Reply.fail("Seleccionar precintos");
            }
            for (JsonElement e : lista.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (s.first("articulos", "ArtNum", Store.str(item, "ArtNum")) == null) {
                    return Router.Reply.fail("El precinto " + Store.str(item, "CodArt") + " no existe");
                }
                if (nombre(s, "ARTEST", Store.str(item, "ArtEst")) == null) {
                    return Router.Reply.fail("Estado de precinto no válido");
                }
            }
            for (JsonElement e : lista.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject a = s.first("articulos", "ArtNum", Store.str(item, "ArtNum"));
                a.addProperty("ArtEst", Store.str(item, "ArtEst"));
                a.addProperty("ArtEstDes", nombre(s, "ARTEST", Store.str(item, "ArtEst")));
            }
            return done("Se actualizaron " + lista.getAsJsonArray().size() + " precintos", new JsonArray());
        });

        // The seals of the requesting user assigned between FehIni and FehFin (yyyy-MM-dd).
        r.post(Router.MINE + "articulo/bydate", req -> {
            JsonObject body = req.json();
            String ini = Store.str(body, "FehIni");
            String fin = Store.str(body, "FehFin");
            JsonArray lista = new JsonArray();
            for (JsonObject a : s.where("articulos", "UsuAsg", req.user)) {
                String fecha = Store.str(a, "FecAsg");
                if (fecha.compareTo(ini) >= 0 && fecha.compareTo(fin) <= 0) {
                    lista.add(a);
                }
            }
            JsonObject data = new JsonObject();
            data.add("ListaArticulo", lista);
            return Router.Reply.ok(data);
        });
    }

    /** {"status":0,"msg":msg,"data":data}: the app shows msg after a save. */
    private static Router.Reply done(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return Router.Reply.json(o);
    }

    private static JsonArray valores(Store s, String campo) {
        JsonObject c = s.first("master", "campo", campo);
        return c == null ? new JsonArray() : c.getAsJsonArray("valores");
    }

    /** The name of a master-data value, or null when the campo has no such id. */
    private static String nombre(Store s, String campo, String id) {
        for (JsonElement v : valores(s, campo)) {
            if (Store.str(v.getAsJsonObject(), "id").equals(id.trim())) {
                return Store.str(v.getAsJsonObject(), "nombre");
            }
        }
        return null;
    }
}
