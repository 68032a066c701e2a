/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of shipment (Embarque, OcmTipIns 002) and sampling
 * (Muestreo, 039): the shipment stages of the units, quality lots, relevant events, and the unit
 * actions these screens share with Recepción (units, trains, samples and divisions, the visual
 * inspection, seal-up trucks and times, photos), kept in Recepción's kinds and shapes.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kinds kept: unimue (units; UniMueEmb is the shipment stage 01 IMO, 02 REPESO, 03 PRE EMBARQUE,
 * 04 EMBARQUE, CalNum its quality lot), calidad, suceso, acta (only listed here) and, shared with
 * Recepción: trenes, camiones (trucks with their seals and big bags; one with no UniMueNum is
 * still pending), entradas, recepciones (zone and times saved for a unit), tiempos (the time rows
 * a unit starts with), zonas, muestras (MtrNiv 01 sample, 02 division, with their listaBolsa),
 * observaciones, adjuntos (photos; their bytes are kept apart and served back).
 */
public final class EmbarqueRoutes implements Routes {

    static final String BASE = "https://services.example" + Router.MINE;
    private final Map<String, byte[]> archivos = new HashMap<>();

    @Override
    public void register(Router r, Store s) {

        // ---- Shipment and sampling only ----

        // Units of an OL in one shipment stage.
        r.get(Router.MINE + "unimue/embarque", req -> Router.Reply.ok(arr(s.where("unimue", "DotEmiCod", req.q("DotEmiCod"),
                "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"), "UniMueEmb", req.q("UniMueEmb")))));

        // Units of an OL in a shipment stage that belong to one quality lot (REPESO).
        r.get(Router.MINE + "unimue/bycalidad", req -> {
            if (req.q("CalNum").isEmpty()) {
                return Router.Reply.fail("Debe elegir un lote de calidad");
            }
            return Router.Reply.ok(arr(s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"), "UniMueEmb", req.q("EtaMueEmb"), "CalNum", req.q("CalNum"))));
        });

        // The quality lots (calidad) and the ACTA tabs' list (acta) are RumasRoutes' and ActaRoutes'.

        // Relevant events of a shipment OL.
        r.get(Router.MINE + "suceso", req -> {
            JsonObject data = new JsonObject();
            data.add("ListaSuceso", arr(s.where("suceso", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))));
            return Router.Reply.ok(data);
        });

        // Saves the whole list: rows with a SucCod are updated, the others are added.
        r.post(Router.MINE + "suceso/add", req -> {
            JsonObject b = req.json();
            String dot = Store.str(b, "DotEmiCod"), ocm = Store.str(b, "OcmNum"), oin = Store.str(b, "OinNum");
            if (s.first("ols", "DotEmiCod", dot, "OcmNum", ocm, "OinNum", oin) == null) {
                return Router.Reply.fail("OL no encontrada");
            }
            JsonArray lista = b.has("ListaSuceso") ? b.getAsJsonArray("ListaSuceso") : new JsonArray();
            for (JsonElement e : lista) {
                if (Store.str(e.getAsJsonObject(), "SucNom").trim().isEmpty()) {
                    return Router.Reply.fail("Ingrese el nombre del suceso");
                }
            }
            for (JsonElement e : lista) {
                JsonObject in = e.getAsJsonObject();
                String cod = Store.str(in, "SucCod");
                JsonObject ev = new JsonObject();
                ev.addProperty("DotEmiCod", dot);
                ev.addProperty("OcmNum", ocm);
                ev.addProperty("OinNum", oin);
                ev.addProperty("SucOinNum", oin);
                ev.addProperty("SucCod", cod.isEmpty() ? String.valueOf(s.next("suceso", "SucCod")) : cod);
                ev.addProperty("SucNom", Store.str(in, "SucNom"));
                ev.addProperty("SucCom", Store.str(in, "SucCom"));
                ev.addProperty("SucFeh", Store.str(in, "SucFeh"));
                ev.addProperty("SucEst", Store.str(in, "SucEst").isEmpty() ? "1" : Store.str(in, "SucEst"));
                s.upsert("suceso", ev, "SucCod");
            }
            return Router.Reply.ok(new JsonPrimitive("Datos guardados"));
        });
        // The unit actions these screens share with Recepción (units, trains, entries, trucks,
        // samples, stages, inspection) and the photos are RecepcionRoutes' and ActaRoutes'.
    }

    /** A new unit, with the fields both the unit tabs and the shipment stage tabs read. */
    private static JsonObject unidad(JsonObject ol, String num, String titulo) {
        JsonObject u = new JsonObject();
        String hoy = now();
        u.addProperty("DotEmiCod", Store.str(ol, "DotEmiCod"));
        u.addProperty("OriCod", Store.str(ol, "OriCod"));
        u.addProperty("OcmNum", Store.str(ol, "OcmNum"));
        u.addProperty("OinNum", Store.str(ol, "OinNum"));
        u.addProperty("UniMueNum", num);
        u.addProperty("UniMueEta", "1");
        u.addProperty("EtaDes", etapa("1"));
        u.addProperty("UniMueFeh", hoy.substring(8, 10) + "/" + hoy.substring(5, 7) + "/" + hoy.substring(0, 4));
        u.addProperty("UniMueTit", titulo);
        u.addProperty("UniMueDet", "UM-" + num);
        u.addProperty("UniMueAdi", Store.str(ol, "CiaDes"));
        u.addProperty("UniMueCod", "UM-" + num);
        u.addProperty("UniMueEmb", "01");
        u.addProperty("CalNum", "");
        for (String k : new String[]{"Pso", "HumRap"}) {
            u.addProperty(k, "0");
        }
        u.addProperty("UniMueEst", "1");
        u.addProperty("EstDes", "Activo");
        u.addProperty("FehCre", hoy);
        u.addProperty("FehMdf", hoy);
        u.addProperty("UsuMdf", "");
        for (String k : new String[]{"ListaCamion", "Camion", "TrnNum", "TrnCod", "Tracto", "UsuCre"}) {
            u.addProperty(k, "");
        }
        return u;
    }

    private static String etapa(String eta) {
        switch (eta) {
            case "01": return "Muestreo";
            case "02": return "División";
            case "03": return "Precintado";
            case "04": return "Finalizada";
            default: return "Nueva";
        }
    }

    private static JsonArray zonas(Store s, JsonObject u) {
        return arr(s.where("zonas", "OriCod", Store.str(u, "OriCod")));
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The app builds some bodies by hand (a trailing comma); read them leniently. */
    private static JsonObject lenient(String body) {
        JsonElement e = JsonParser.parseString(body.replaceAll(",\\s*}", "}"));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** "MM/dd/yyyy rest", as the app sends dates, becomes "yyyy-MM-dd rest", as it reads them. */
    static String iso(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{2})/(\\d{2})/(\\d{4})(.*)$").matcher(v.trim());
        return m.matches() ? m.group(3) + "-" + m.group(1) + "-" + m.group(2) + m.group(4) : v;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
