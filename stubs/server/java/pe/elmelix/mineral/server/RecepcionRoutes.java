/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are its actions for the reception of minerals (Recepción de minerales):
 * sample units, trains and trucks, entries, reception, samples, division, visual inspection,
 * photos and quick humidity.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Kinds: unimue (sample units of an OL), trenes and camiones (trains and their trucks, with seals
 * and big bags; a truck is pending until a reception takes it), entradas (entries of a rail
 * unit), recepciones (zone and times saved per unit or entry), zonas, tiempos (the time rows a
 * reception asks for), muestras (level 01 sample and level 02 division, with their bags),
 * observaciones (visual inspections), adjuntos (photos; their bytes are kept in memory) and
 * humrap (quick humidity per unit); bolsas, precintos and bolsones only record the numbers given
 * to new bags, seals and big bags.
 */
public final class RecepcionRoutes implements Routes {

    private static final String BASE = "https://services.example" + Router.MINE;

    @Override
    public void register(Router r, Store s) {

        // Units of an OL; the reception OLs ask with TipTraMin.
        r.get(Router.MINE + "unimue", req -> {
            if (!req.q("UniMueTkn").isEmpty()) {
                return porToken(s, req.q("UniMueTkn").trim());
            }
            JsonArray data = new JsonArray();
            for (JsonObject u : s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"))) {
                data.add(u);
            }
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "unimue/add", req -> {
            JsonObject b = lenient(req.body);
            JsonObject ol = s.first("ols", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"), "OinNum", Store.str(b, "OinNum"));
            if (ol == null) {
                return Router.Reply.fail("OL no encontrada");
            }
            String trn = Store.str(b, "TrnNum");
            JsonObject tren = trn.isEmpty() ? null : s.first("trenes", "TrnNum", trn);
            JsonObject camion = null;
            if (trn.isEmpty()) {
                // a unit of trucks takes the next truck waiting for the OL
                camion = s.find("camiones", c -> Store.matches(c, "OcmNum", Store.str(ol, "OcmNum"), "OinNum", Store.str(ol, "OinNum"), "TrnNum", "", "UniMueNum", "")).stream().findFirst().orElse(null);
                if (camion == null) {
                    return Router.Reply.fail("No hay camiones pendientes");
                }
            } else if (tren == null) {
                return Router.Reply.fail("Tren no encontrado");
            }
            String num = String.valueOf(s.next("unimue", "UniMueNum"));
            JsonObject u = unidad(ol, num, tren == null ? "Placa " + Store.str(camion, "CmnPlc") : "Tren " + Store.str(tren, "TrnCod"));
            u.addProperty("TrnNum", trn);
            u.addProperty("UsuCre", Store.str(b, "UsuCre").isEmpty() ? req.user : Store.str(b, "UsuCre"));
            if (camion != null) {
                camion.addProperty("UniMueNum", num);
            }
            s.add("unimue", u);
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(num));
        });

        // Trains of the OL that still have trucks to receive.
        r.get(Router.MINE + "recepcion/trenpendiente", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : s.where("trenes", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"))) {
                if (!s.where("camiones", "TrnNum", Store.str(t, "TrnNum"), "UniMueNum", "").isEmpty()) {
                    data.add(t);
                }
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "recepcion/camionpendiente", req -> {
            if (req.q("TrnNum").isEmpty()) {
                return Router.Reply.fail("Debe indicar el tren");
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : s.where("camiones", "TrnNum", req.q("TrnNum"), "UniMueNum", "")) {
                data.add(c);
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "entrada", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : s.where("entradas", "UniMueNum", req.q("UniMueNum"))) {
                data.add(e);
            }
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "entrada/add", req -> {
            JsonObject b = lenient(req.body);
            JsonObject u = s.first("unimue", "UniMueNum", Store.str(b, "UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            int n = s.next("entradas", "EntNum");
            int orden = s.where("entradas", "UniMueNum", Store.str(u, "UniMueNum")).size() + 1;
            JsonObject e = new JsonObject();
            e.addProperty("EntNum", String.valueOf(n));
            e.addProperty("UniMueNum", Store.str(u, "UniMueNum"));
            e.addProperty("TrnNum", Store.str(u, "TrnNum"));
            e.addProperty("EntTit", "ENT-" + orden);
            e.addProperty("EntDes", "Entrada " + orden + " de " + Store.str(u, "UniMueTit"));
            e.addProperty("EntEst", 0);
            e.addProperty("EntEstDes", "Abierta");
            s.add("entradas", e);
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(String.valueOf(n)));
        });

        r.post(Router.MINE + "entrada/update", req -> {
            JsonObject e = s.first("entradas", "EntNum", req.q("EntNum"));
            if (e == null) {
                return Router.Reply.fail("Entrada no encontrada");
            }
            if (s.where("camiones", "EntNum", req.q("EntNum")).isEmpty()) {
                return Router.Reply.fail("La entrada no tiene vehículos recibidos");
            }
            e.addProperty("EntEst", Integer.parseInt(req.q("EntEst")));
            e.addProperty("EntEstDes", "1".equals(req.q("EntEst")) ? "Cerrada" : "Abierta");
            // closing an entry is the rail unit's step to sampling, as updateetapa 01 is a truck unit's
            JsonObject u = s.first("unimue", "UniMueNum", Store.str(e, "UniMueNum"));
            if ("1".equals(req.q("EntEst")) && u != null && Store.str(u, "UniMueEta").equals("1")) {
                u.addProperty("UniMueEta", "01");
                u.addProperty("EtaDes", etapa("01"));
            }
            return Router.Reply.ok(e);
        });

        r.get(Router.MINE + "recepcion/getbyent", req -> {
            JsonObject e = s.first("entradas", "EntNum", req.q("EntNum"));
            if (e == null) {
                return Router.Reply.fail("Entrada no encontrada");
            }
            JsonObject ol = s.first("ols", "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"));
            return Router.Reply.ok(recepcion(s, ol, s.where("camiones", "EntNum", req.q("EntNum")),
                    s.first("recepciones", "UniMueNum", Store.str(e, "UniMueNum"), "EntNum", req.q("EntNum"))));
        });

        r.get(Router.MINE + "recepcion/getbyunimue", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject ol = s.first("ols", "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"));
            return Router.Reply.ok(recepcion(s, ol, s.where("camiones", "UniMueNum", req.q("UniMueNum")),
                    s.first("recepciones", "UniMueNum", req.q("UniMueNum"), "EntNum", "")));
        });

        Router.Handler guardar = req -> {
            JsonObject b = lenient(req.body);
            String uni = Store.str(b, "UniMueNum");
            String ent = Store.str(b, "EntNum");
            JsonObject u = s.first("unimue", "UniMueNum", uni);
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonArray camiones = b.has("ListaCamion") && b.get("ListaCamion").isJsonArray() ? b.getAsJsonArray("ListaCamion") : new JsonArray();
            if (camiones.size() == 0) {
                return Router.Reply.fail("Registrar vehículos");
            }
            for (JsonElement el : camiones) {
                JsonObject c = el.getAsJsonObject();
                JsonObject held = s.first("camiones", "CmnNum", Store.str(c, "CmnNum"));
                if (held == null) {
                    return Router.Reply.fail("Vehículo " + Store.str(c, "CmnPlc") + " no encontrado");
                }
                for (String k : new String[]{"PsoOriBto", "PsoOriTra", "PsoOriNto", "PsoRecBto", "PsoRecTra", "PsoRecNto", "CmnZon"}) {
                    held.addProperty(k, Store.str(c, k));
                }
                held.add("ListaCamionPrecinto", precintos(s, c, held));
                held.add("ListaBolson", bolsones(s, c, held, uni));
                held.addProperty("UniMueNum", uni);
                held.addProperty("EntNum", ent);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("UniMueNum", uni);
            rec.addProperty("EntNum", ent);
            rec.addProperty("codigoZona", Store.str(b, "codigoZona"));
            JsonArray tiempos = new JsonArray();
            if (b.has("ListaTiempo") && b.get("ListaTiempo").isJsonArray()) {
                for (JsonElement el : b.getAsJsonArray("ListaTiempo")) {
                    JsonObject t = el.getAsJsonObject().deepCopy();
                    t.addProperty("TmpVal", iso(Store.str(t, "TmpVal")));
                    tiempos.add(t);
                }
            }
            rec.add("ListaTiempo", tiempos);
            s.upsert("recepciones", rec, "UniMueNum", "EntNum");
            return Router.Reply.ok(new com.google.gson.JsonPrimitive("Recepción guardada"));
        };
        r.post(Router.MINE + "recepcion/addEntrada", guardar);
        r.post(Router.MINE + "recepcion/add", guardar);

        r.post(Router.MINE + "unimue/updateetapa", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            String eta = req.q("UniMueEta");
            String falta = null;
            if ("01".equals(eta) && s.where("camiones", "UniMueNum", req.q("UniMueNum")).isEmpty()) {
                falta = "La unidad no tiene vehículos recibidos";
            } else if ("02".equals(eta) && s.where("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", "01").isEmpty()) {
                falta = "La unidad no tiene muestra registrada";
            } else if ("03".equals(eta) && s.where("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", "02").isEmpty()) {
                falta = "La unidad no tiene división registrada";
            }
            if (falta != null) {
                return Router.Reply.fail(falta);
            }
            u.addProperty("UniMueEta", eta);
            u.addProperty("EtaDes", etapa(eta));
            return Router.Reply.ok(u);
        });

        // A sample (MtrNiv 01) or a division (MtrNiv 02) of a unit, with the unit's big bags.
        r.get(Router.MINE + "muestra", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject data = new JsonObject();
            data.add("listaMuestra", arr(s.where("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", req.q("MtrNiv"))));
            JsonArray bolsones = new JsonArray();
            for (JsonObject c : s.where("camiones", "UniMueNum", req.q("UniMueNum"))) {
                for (JsonElement bb : c.getAsJsonArray("ListaBolson")) {
                    if (Store.str(bb.getAsJsonObject(), "UniMueNum").equals(req.q("UniMueNum"))) {
                        bolsones.add(bb);
                    }
                }
            }
            data.add("listaBolson", bolsones);
            JsonObject ol = s.first("ols", "OcmNum", Store.str(u, "OcmNum"), "OinNum", Store.str(u, "OinNum"));
            data.add("listaZona", zonas(s, ol));
            JsonObject m = s.first("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", "01");
            data.addProperty("codigoZona", m == null ? "" : Store.str(m, "codigoZona"));
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "muestra/getbytipo", req -> {
            JsonObject data = new JsonObject();
            data.add("listaMuestra", arr(s.where("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", req.q("MtrNiv"), "MtrTip", req.q("MtrTip"))));
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "muestra/add", req -> {
            JsonObject b = req.json();
            String uni = Store.str(b, "UniMueNum");
            JsonArray lista = b.has("listaMuestra") ? b.getAsJsonArray("listaMuestra") : new JsonArray();
            if (lista.size() == 0) {
                return Router.Reply.fail("Registrar muestra");
            }
            for (JsonElement el : lista) {
                JsonObject m = el.getAsJsonObject();
                if (uni.isEmpty()) {
                    uni = Store.str(m, "UniMueNum");
                }
                if (s.first("unimue", "UniMueNum", Store.str(m, "UniMueNum")) == null) {
                    return Router.Reply.fail("Unidad no encontrada");
                }
                if (Store.str(m, "MtrMet").isEmpty() || Store.str(m, "MtrHta").isEmpty()) {
                    return Router.Reply.fail("Verificar método y herramienta");
                }
                String niv = Store.str(m, "MtrNiv");
                // the level-01 sample is one per unit; the division is one per sample type
                JsonObject held = "01".equals(niv)
                        ? s.first("muestras", "UniMueNum", Store.str(m, "UniMueNum"), "MtrNiv", niv)
                        : s.first("muestras", "UniMueNum", Store.str(m, "UniMueNum"), "MtrNiv", niv, "MtrTip", Store.str(m, "MtrTip"));
                String mtr = held != null ? Store.str(held, "MtrNum") : String.valueOf(s.next("muestras", "MtrNum"));
                JsonObject rec = new JsonObject();
                for (String k : new String[]{"UniMueNum", "AtaNum", "MtrNroInc", "MtrMet", "MtrHta", "MtrTip", "MtrNiv", "Obs", "MtrSegNroInc"}) {
                    rec.addProperty(k, Store.str(m, k));
                }
                rec.addProperty("MtrNum", mtr);
                rec.addProperty("Opcion", "");
                rec.addProperty("MtrFehIni", iso(Store.str(m, "MtrFehIni")));
                rec.addProperty("MtrFehFin", iso(Store.str(m, "MtrFehFin")));
                rec.addProperty("codigoZona", Store.str(b, "codigoZona"));
                JsonArray bolsas = new JsonArray();
                JsonArray enviadas = m.has("listaBolsa") && m.get("listaBolsa").isJsonArray() ? m.getAsJsonArray("listaBolsa") : new JsonArray();
                for (JsonElement be : enviadas) {
                    JsonObject bol = be.getAsJsonObject().deepCopy();
                    if ("D".equals(Store.str(bol, "Opcion"))) {
                        continue;
                    }
                    String num = Store.str(bol, "BolNum");
                    if (num.isEmpty() || "null".equals(num)) {
                        num = String.valueOf(s.next("bolsas", "BolNum"));
                        s.add("bolsas", numero("BolNum", num));
                    }
                    bol.addProperty("BolNum", num);
                    bol.addProperty("MtrNum", mtr);
                    // a division bag's first seal, typed or scanned, is its code; a new sample bag gets one
                    if (Store.str(bol, "BolCod").isEmpty()) {
                        bol.addProperty("BolCod", "B-" + num);
                    }
                    bol.addProperty("Opcion", "");
                    for (String k : new String[]{"BolCodPre", "BolPso", "BolDis", "BolFeh", "ListaArchivo", "Obs", "BolTipMue"}) {
                        bol.addProperty(k, Store.str(bol, k));
                    }
                    bolsas.add(bol);
                }
                rec.add("listaBolsa", bolsas);
                s.upsert("muestras", rec, "MtrNum");
            }
            // big bags of the unit: their client seal and state as typed
            if (b.has("listaBolson") && b.get("listaBolson").isJsonArray()) {
                for (JsonElement el : b.getAsJsonArray("listaBolson")) {
                    JsonObject held = bolson(s, Store.str(el.getAsJsonObject(), "BsnNum"));
                    if (held != null) {
                        held.addProperty("BsnCodPreCli", Store.str(el.getAsJsonObject(), "BsnCodPreCli"));
                    }
                }
            }
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(uni));
        });

        // Splits checked big bags off into a new unit of the same OL.
        r.post(Router.MINE + "unimue/newunimue", req -> {
            JsonObject ol = s.first("ols", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"));
            JsonElement body = req.jsonBody();
            if (ol == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Router.Reply.fail("Seleccionar bolsones");
            }
            String num = String.valueOf(s.next("unimue", "UniMueNum"));
            for (JsonElement el : body.getAsJsonArray()) {
                JsonObject held = bolson(s, Store.str(el.getAsJsonObject(), "BsnNum"));
                if (held == null) {
                    return Router.Reply.fail("Bolsón no encontrado");
                }
                held.addProperty("UniMueNum", num);
            }
            JsonObject u = unidad(ol, num, "Bolsones " + body.getAsJsonArray().size());
            u.addProperty("UsuCre", req.user);
            s.add("unimue", u);
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(num));
        });

        r.get(Router.MINE + "unimue/observation", req -> {
            if (s.first("unimue", "UniMueNum", req.q("UniMueNum")) == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject o = s.first("observaciones", "UniMueNum", req.q("UniMueNum"));
            if (o == null) {
                o = new JsonObject();
                o.addProperty("UniMueNum", req.q("UniMueNum"));
                o.addProperty("ObsIns", "");
                o.addProperty("InsEst", "");
                o.addProperty("FehIns", "");
                o.addProperty("InspeccionTipo", "[]");
            }
            return Router.Reply.ok(o);
        });

        r.post(Router.MINE + "unimue/addobservation", req -> {
            JsonObject b = lenient(req.body);
            if (s.first("unimue", "UniMueNum", Store.str(b, "UniMueNum")) == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            if (Store.str(b, "ObsIns").trim().isEmpty()) {
                return Router.Reply.fail("Debe registrar la inspección");
            }
            JsonObject o = new JsonObject();
            o.addProperty("UniMueNum", Store.str(b, "UniMueNum"));
            o.addProperty("ObsIns", Store.str(b, "ObsIns"));
            o.addProperty("InsEst", Store.str(b, "InsEst"));
            o.addProperty("FehIns", iso(Store.str(b, "FehIns")));
            o.addProperty("InspeccionTipo", b.has("InspeccionTipo") ? b.get("InspeccionTipo").toString() : "[]");
            s.upsert("observaciones", o, "UniMueNum");
            return Router.Reply.json(okMsg(o, "Inspección registrada"));
        });

        // Photos (ArcEst 111 seal/bag/truck, 114 unit) of one document of an OL.
        // Photos (adjunto/lista, adjunto/add and the files) are ActaRoutes'.

        // Quick humidity: one row per rail unit of the OL.
        r.get(Router.MINE + "humrap", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject u : s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"))) {
                if (Store.str(u, "TrnNum").isEmpty()) {
                    continue;
                }
                JsonObject t = s.first("trenes", "TrnNum", Store.str(u, "TrnNum"));
                JsonObject h = s.first("humrap", "UniMueNum", Store.str(u, "UniMueNum"));
                JsonObject row = new JsonObject();
                row.addProperty("TrnNum", Store.str(u, "TrnNum"));
                row.addProperty("TrnCod", Store.str(t, "TrnCod"));
                row.addProperty("UniMueNum", Store.str(u, "UniMueNum"));
                row.addProperty("HumRap", h == null ? "" : Store.str(h, "HumRap"));
                data.add(row);
            }
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "humrap/save", req -> {
            JsonElement body = req.jsonBody();
            if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Router.Reply.fail("Sin unidades");
            }
            for (JsonElement el : body.getAsJsonArray()) {
                String h = Store.str(el.getAsJsonObject(), "HumRap").trim();
                try {
                    if (!h.isEmpty()) {
                        Double.parseDouble(h);
                    }
                } catch (NumberFormatException e) {
                    return Router.Reply.fail("Humedad no válida: " + h);
                }
            }
            for (JsonElement el : body.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.addProperty("UniMueNum", Store.str(el.getAsJsonObject(), "UniMueNum"));
                row.addProperty("HumRap", Store.str(el.getAsJsonObject(), "HumRap").trim());
                s.upsert("humrap", row, "UniMueNum");
            }
            return Router.Reply.json(okMsg(new com.google.gson.JsonPrimitive(body.getAsJsonArray().size()), "Humedad guardada"));
        });
    }

    /** The app builds some bodies by hand (a trailing comma, bare numbers); read them leniently. */
    private static JsonObject lenient(String body) {
        JsonElement e = JsonParser.parseString(body.replaceAll(",\\s*}", "}"));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject okMsg(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.add("data", data);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject numero(String field, String num) {
        JsonObject o = new JsonObject();
        o.addProperty(field, num);
        return o;
    }

    private static JsonArray arr(java.util.List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** A unit found by the token on its label, with the OL and process it belongs to (a scan). */
    private static Router.Reply porToken(Store s, String token) {
        JsonObject u = s.first("unimue", "UniMueTkn", token);
        if (u == null) {
            return Router.Reply.fail("La unidad " + token + " no existe");
        }
        JsonObject ol = s.first("ols", "DotEmiCod", Store.str(u, "DotEmiCod"), "OcmNum", Store.str(u, "OcmNum"), "OinNum", Store.str(u, "OinNum"));
        JsonObject data = u.deepCopy();
        for (String k : new String[]{"OcmTipIns", "CiaDes", "TipTraMin", "TabTit"}) {
            data.addProperty(k, Store.str(ol, k));
        }
        data.addProperty("UniMueCod", Store.str(u, "UniMueCod"));
        return Router.Reply.ok(data);
    }

    private static JsonObject unidad(JsonObject ol, String num, String titulo) {
        JsonObject u = new JsonObject();
        u.addProperty("DotEmiCod", Store.str(ol, "DotEmiCod"));
        u.addProperty("OriCod", Store.str(ol, "OriCod"));
        u.addProperty("OcmNum", Store.str(ol, "OcmNum"));
        u.addProperty("OinNum", Store.str(ol, "OinNum"));
        u.addProperty("UniMueNum", num);
        u.addProperty("UniMueTkn", "TKN" + num);
        u.addProperty("UniMueEta", "1");
        u.addProperty("EtaDes", etapa("1"));
        u.addProperty("UniMueFeh", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        u.addProperty("UniMueTit", titulo);
        u.addProperty("UniMueDet", "UM-" + num);
        u.addProperty("UniMueAdi", Store.str(ol, "CiaDes"));
        return u;
    }

    private static String etapa(String eta) {
        switch (eta) {
            case "01": return "Muestreo";
            case "02": return "División";
            case "03": return "Finalizada";
            default: return "Recepción";
        }
    }

    /** "MM/dd/yyyy HH:mm" as the app sends dates becomes "yyyy-MM-dd HH:mm", as it reads them. */
    static String iso(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{2})/(\\d{2})/(\\d{4})(.*)$").matcher(v.trim());
        return m.matches() ? m.group(3) + "-" + m.group(1) + "-" + m.group(2) + m.group(4) : v;
    }

    private static JsonArray zonas(Store s, JsonObject ol) {
        return arr(s.where("zonas", "OriCod", Store.str(ol, "OriCod")));
    }

    private static JsonObject recepcion(Store s, JsonObject ol, java.util.List<JsonObject> camiones, JsonObject rec) {
        JsonObject data = new JsonObject();
        data.add("ListaZona", zonas(s, ol));
        data.add("ListaCamion", arr(camiones));
        data.addProperty("codigoZona", rec == null ? "" : Store.str(rec, "codigoZona"));
        JsonArray tiempos;
        if (rec != null) {
            tiempos = rec.getAsJsonArray("ListaTiempo");
        } else {
            tiempos = new JsonArray();
            for (JsonObject t : s.list("tiempos")) {
                JsonObject row = t.deepCopy();
                row.addProperty("TmpVal", "");
                tiempos.add(row);
            }
        }
        data.add("ListaTiempo", tiempos);
        return data;
    }

    /** The seals sent for a truck; new ones get their number. */
    private static JsonArray precintos(Store s, JsonObject sent, JsonObject held) {
        JsonArray out = new JsonArray();
        if (!sent.has("ListaCamionPrecinto") || !sent.get("ListaCamionPrecinto").isJsonArray()) {
            return held.getAsJsonArray("ListaCamionPrecinto");
        }
        for (JsonElement el : sent.getAsJsonArray("ListaCamionPrecinto")) {
            JsonObject p = el.getAsJsonObject().deepCopy();
            if (Store.str(p, "CmnCodPre").trim().isEmpty()) {
                continue;
            }
            if (Store.str(p, "CmnPreNum").isEmpty()) {
                String n = String.valueOf(s.next("precintos", "CmnPreNum"));
                s.add("precintos", numero("CmnPreNum", n));
                p.addProperty("CmnPreNum", n);
            }
            p.addProperty("CmnNum", Store.str(held, "CmnNum"));
            for (String k : new String[]{"CmnPreEst", "EstDes", "Opcion", "ListaArchivo", "CmnPreObs"}) {
                p.addProperty(k, Store.str(p, k));
            }
            out.add(p);
        }
        return out;
    }

    /** The big bags sent for a truck; new ones get their number and the unit. */
    private static JsonArray bolsones(Store s, JsonObject sent, JsonObject held, String uni) {
        JsonArray out = new JsonArray();
        if (!sent.has("ListaBolson") || !sent.get("ListaBolson").isJsonArray()) {
            return held.has("ListaBolson") ? held.getAsJsonArray("ListaBolson") : out;
        }
        for (JsonElement el : sent.getAsJsonArray("ListaBolson")) {
            JsonObject b = el.getAsJsonObject().deepCopy();
            if (Store.str(b, "BsnCodPreCli").trim().isEmpty()) {
                continue;
            }
            if (Store.str(b, "BsnNum").isEmpty()) {
                String n = String.valueOf(s.next("bolsones", "BsnNum"));
                s.add("bolsones", numero("BsnNum", n));
                b.addProperty("BsnNum", n);
            }
            b.addProperty("CmnNum", Store.str(held, "CmnNum"));
            b.addProperty("UniMueNum", Store.str(b, "UniMueNum").isEmpty() ? uni : Store.str(b, "UniMueNum"));
            b.addProperty("BsnPreEst", Store.str(b, "BsnEst"));
            for (String k : new String[]{"BsnCodPreSgs", "EstDes", "BsnObs", "Opcion"}) {
                b.addProperty(k, Store.str(b, k));
            }
            out.add(b);
        }
        return out;
    }

    /** A big bag held in a truck's list, by number. */
    static JsonObject bolson(Store s, String num) {
        for (JsonObject c : s.list("camiones")) {
            if (c.has("ListaBolson") && c.get("ListaBolson").isJsonArray()) {
                for (JsonElement el : c.getAsJsonArray("ListaBolson")) {
                    if (Store.str(el.getAsJsonObject(), "BsnNum").equals(num)) {
                        return el.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
