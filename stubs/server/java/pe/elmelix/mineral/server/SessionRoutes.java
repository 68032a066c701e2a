/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are its session actions and the lists the app loads at start.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * user/login, user/logout, token/refresh (ITServicesV2, errorCode/message replies) and oin, mae,
 * settings (MineralesApi, status/data replies). Users come from users.json, OLs from ols.json
 * (each with OcmTipIns and Inspectores, the user IDs it is assigned to), master data from
 * master.json and module settings from settings.json.
 */
public final class SessionRoutes implements Routes {

    @Override
    public void register(Router r, Store s) {
        Auth auth = r.auth;

        r.open("POST", Router.IT + "user/login", req -> {
            JsonObject body = req.json();
            JsonObject u = s.first("users", "ID", Store.str(body, "username"));
            if (u == null || !Store.str(u, "Password").equals(Store.str(body, "password"))) {
                return Router.Reply.json(answer(-1, "Usuario o contraseña incorrectos"));
            }
            JsonObject user = new JsonObject();
            user.add("ID", u.get("ID"));
            user.add("Name", u.get("Name"));
            user.add("Role", u.get("Role"));
            user.addProperty("token", auth.issue(Store.str(u, "ID")));
            user.add("ListaOpcion", u.get("ListaOpcion").deepCopy());
            JsonObject reply = answer(0, "OK");
            reply.add("data", user);
            return Router.Reply.json(reply);
        });

        r.get(Router.IT + "user/logout", req -> {
            auth.invalidate(req.token);
            return Router.Reply.json(answer(0, "Sesión cerrada"));
        });

        r.open("POST", Router.IT + "token/refresh", req -> {
            String token = auth.refresh(Store.str(req.json(), "token"));
            if (token == null) {
                return Router.Reply.json(answer(-1, "Token inválido"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            JsonObject reply = answer(0, "OK");
            reply.add("data", data);
            return Router.Reply.json(reply);
        });

        // The OLs of one inspection type (OcmTipIns 006 reception, 002 shipment, 039 sampling)
        // assigned to the user.
        r.get(Router.MINE + "oin", req -> {
            String username = req.q("username");
            if (username.isEmpty()) {
                return Router.Reply.fail("Debe indicar el usuario");
            }
            String tipo = req.q("OcmTipIns");
            JsonArray data = new JsonArray();
            for (JsonObject ol : s.find("ols", o -> Store.contains(o, "Inspectores", username)
                    && (tipo.isEmpty() || Store.str(o, "OcmTipIns").equals(tipo)))) {
                data.add(ol);
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "mae", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject campo : s.list("master")) {
                data.add(campo);
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "settings", req -> {
            JsonObject settings = s.first("settings", "ModCod", req.q("ModCod"));
            if (settings == null) {
                return Router.Reply.fail("Módulo no encontrado");
            }
            return Router.Reply.ok(settings);
        });
    }

    private static JsonObject answer(int errorCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        o.addProperty("message", message);
        return o;
    }
}
