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
import java.util.Base64;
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

        r.get(Router.MINE + "calidad", req -> Router.Reply.ok(arr(s.where("calidad", "DotEmiCod", req.q("DotEmiCod"),
                "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum")))));

        // The actas of an OL as the ACTA tabs list them (the acta screens' own actions are theirs).
        r.get(Router.MINE + "acta", req -> {
            JsonObject data = new JsonObject();
            data.add("ListaActa", arr(s.where("acta", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))));
            return Router.Reply.ok(data);
        });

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

        // ---- Unit actions shared with Recepción's screens: the same actions, kinds, shapes and
        // rules as RecepcionRoutes, so either one can answer them when both areas are served ----

        r.get(Router.MINE + "unimue", req -> Router.Reply.ok(arr(s.where("unimue", "DotEmiCod", req.q("DotEmiCod"),
                "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum")))));

        // A new unit: on a picked train, or on the next truck of the OL still waiting.
        r.post(Router.MINE + "unimue/add", req -> {
            JsonObject b = lenient(req.body);
            JsonObject ol = s.first("ols", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"),
                    "OinNum", Store.str(b, "OinNum"));
            if (ol == null) {
                return Router.Reply.fail("OL no encontrada");
            }
            String trn = Store.str(b, "TrnNum");
            JsonObject tren = trn.isEmpty() ? null : s.first("trenes", "TrnNum", trn);
            JsonObject camion = null;
            if (trn.isEmpty()) {
                List<JsonObject> libres = s.where("camiones", "OcmNum", Store.str(ol, "OcmNum"), "OinNum",
                        Store.str(ol, "OinNum"), "TrnNum", "", "UniMueNum", "");
                if (libres.isEmpty()) {
                    return Router.Reply.fail("No hay camiones pendientes");
                }
                camion = libres.get(0);
            } else if (tren == null) {
                return Router.Reply.fail("Tren no encontrado");
            }
            String num = String.valueOf(s.next("unimue", "UniMueNum"));
            JsonObject u = unidad(ol, num, tren == null ? "Placa " + Store.str(camion, "CmnPlc") : "Tren " + Store.str(tren, "TrnCod"));
            u.addProperty("TrnNum", trn);
            u.addProperty("TrnCod", tren == null ? "" : Store.str(tren, "TrnCod"));
            u.addProperty("Camion", camion == null ? "" : Store.str(camion, "CmnPlc"));
            u.addProperty("UsuCre", Store.str(b, "UsuCre").isEmpty() ? req.user : Store.str(b, "UsuCre"));
            if (camion != null) {
                camion.addProperty("UniMueNum", num);
            }
            s.add("unimue", u);
            return Router.Reply.ok(new JsonPrimitive(num));
        });

        // Trains of the OL that still have trucks waiting.
        r.get(Router.MINE + "recepcion/trenpendiente", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : s.where("trenes", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"))) {
                if (!s.where("camiones", "TrnNum", Store.str(t, "TrnNum"), "UniMueNum", "").isEmpty()) {
                    data.add(t);
                }
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "entrada", req -> Router.Reply.ok(arr(s.where("entradas", "UniMueNum", req.q("UniMueNum")))));

        r.post(Router.MINE + "entrada/add", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", Store.str(lenient(req.body), "UniMueNum"));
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
            s.add("entradas", e);
            return Router.Reply.ok(new JsonPrimitive(String.valueOf(n)));
        });

        // The trucks of a unit with their seals and big bags, the zones, and the saved zone and times.
        r.get(Router.MINE + "recepcion/getbyunimue", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject rec = s.first("recepciones", "UniMueNum", req.q("UniMueNum"), "EntNum", "");
            JsonObject data = new JsonObject();
            data.add("ListaZona", zonas(s, u));
            data.add("ListaCamion", arr(s.where("camiones", "UniMueNum", req.q("UniMueNum"))));
            data.addProperty("codigoZona", rec == null ? "" : Store.str(rec, "codigoZona"));
            JsonArray tiempos = new JsonArray();
            if (rec != null) {
                tiempos = rec.getAsJsonArray("ListaTiempo");
            } else {
                for (JsonObject t : s.list("tiempos")) {
                    JsonObject row = t.deepCopy();
                    row.addProperty("TmpVal", "");
                    tiempos.add(row);
                }
            }
            data.add("ListaTiempo", tiempos);
            return Router.Reply.ok(data);
        });

        // Saves the trucks of a unit (weights, zone, seals with state and note, big bags) and its times.
        r.post(Router.MINE + "recepcion/add", req -> {
            JsonObject b = lenient(req.body);
            String uni = Store.str(b, "UniMueNum");
            if (s.first("unimue", "UniMueNum", uni) == null) {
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
                if (c.has("ListaCamionPrecinto") && c.get("ListaCamionPrecinto").isJsonArray()) {
                    JsonArray pre = new JsonArray();
                    for (JsonElement pe : c.getAsJsonArray("ListaCamionPrecinto")) {
                        JsonObject p = pe.getAsJsonObject().deepCopy();
                        for (String k : new String[]{"CmnPreEst", "EstDes", "Opcion", "ListaArchivo", "CmnPreObs"}) {
                            p.addProperty(k, Store.str(p, k));
                        }
                        pre.add(p);
                    }
                    held.add("ListaCamionPrecinto", pre);
                }
                held.addProperty("UniMueNum", uni);
                held.addProperty("EntNum", Store.str(b, "EntNum"));
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("UniMueNum", uni);
            rec.addProperty("EntNum", Store.str(b, "EntNum"));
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
            return Router.Reply.ok(new JsonPrimitive("Recepción guardada"));
        });

        // Closes a stage: 02 needs the sample, 03 the division, 04 (seal-up) the unit's trucks.
        r.post(Router.MINE + "unimue/updateetapa", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            String eta = req.q("UniMueEta");
            String uni = req.q("UniMueNum");
            String falta = null;
            if (("01".equals(eta) || "04".equals(eta)) && s.where("camiones", "UniMueNum", uni).isEmpty()) {
                falta = "La unidad no tiene vehículos recibidos";
            } else if ("02".equals(eta) && s.where("muestras", "UniMueNum", uni, "MtrNiv", "01").isEmpty()) {
                falta = "La unidad no tiene muestra registrada";
            } else if ("03".equals(eta) && s.where("muestras", "UniMueNum", uni, "MtrNiv", "02").isEmpty()) {
                falta = "La unidad no tiene división registrada";
            }
            if (falta != null) {
                return Router.Reply.fail(falta);
            }
            u.addProperty("UniMueEta", eta);
            u.addProperty("EtaDes", etapa(eta));
            u.addProperty("FehMdf", now());
            u.addProperty("UsuMdf", req.user);
            return Router.Reply.ok(u);
        });

        // The sample (MtrNiv 01) or the division (02) of a unit, with its big bags and the zones.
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
            data.add("listaZona", zonas(s, u));
            JsonObject m = s.first("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", "01");
            data.addProperty("codigoZona", m == null ? "" : Store.str(m, "codigoZona"));
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "muestra/getbytipo", req -> {
            JsonObject data = new JsonObject();
            data.add("listaMuestra", arr(s.where("muestras", "UniMueNum", req.q("UniMueNum"), "MtrNiv", req.q("MtrNiv"),
                    "MtrTip", req.q("MtrTip"))));
            return Router.Reply.ok(data);
        });

        // Saves a sample (one per unit) or a division (one per sample type) with its bags; a bag
        // sent with Opcion "D" is dropped, a new one gets its number.
        r.post(Router.MINE + "muestra/add", req -> {
            JsonObject b = req.json();
            JsonArray lista = b.has("listaMuestra") && b.get("listaMuestra").isJsonArray() ? b.getAsJsonArray("listaMuestra") : new JsonArray();
            if (lista.size() == 0) {
                return Router.Reply.fail("Registrar muestra");
            }
            String uni = "";
            for (JsonElement el : lista) {
                JsonObject m = el.getAsJsonObject();
                uni = Store.str(m, "UniMueNum");
                if (s.first("unimue", "UniMueNum", uni) == null) {
                    return Router.Reply.fail("Unidad no encontrada");
                }
                if (Store.str(m, "MtrMet").isEmpty() || Store.str(m, "MtrHta").isEmpty()) {
                    return Router.Reply.fail("Verificar método y herramienta");
                }
                String niv = Store.str(m, "MtrNiv");
                JsonObject held = "01".equals(niv) ? s.first("muestras", "UniMueNum", uni, "MtrNiv", niv)
                        : s.first("muestras", "UniMueNum", uni, "MtrNiv", niv, "MtrTip", Store.str(m, "MtrTip"));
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
                        JsonObject n = new JsonObject();
                        n.addProperty("BolNum", num);
                        s.add("bolsas", n);
                    }
                    bol.addProperty("BolNum", num);
                    bol.addProperty("MtrNum", mtr);
                    bol.addProperty("BolCod", "B-" + num);
                    bol.addProperty("Opcion", "");
                    for (String k : new String[]{"BolCodPre", "BolPso", "BolDis", "BolFeh", "ListaArchivo", "Obs", "BolTipMue"}) {
                        bol.addProperty(k, Store.str(bol, k));
                    }
                    bolsas.add(bol);
                }
                rec.add("listaBolsa", bolsas);
                s.upsert("muestras", rec, "MtrNum");
            }
            if (b.has("listaBolson") && b.get("listaBolson").isJsonArray()) {
                for (JsonElement el : b.getAsJsonArray("listaBolson")) {
                    JsonObject held = bolson(s, Store.str(el.getAsJsonObject(), "BsnNum"));
                    if (held != null) {
                        held.addProperty("BsnCodPreCli", Store.str(el.getAsJsonObject(), "BsnCodPreCli"));
                    }
                }
            }
            return Router.Reply.ok(new JsonPrimitive(uni));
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
            return Router.Reply.ok(new JsonPrimitive(num));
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

        // FehIns arrives as "MM/dd/yyyy HH:mm" and is kept as "yyyy-MM-dd HH:mm", as it is read.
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
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.add("data", o);
            reply.addProperty("msg", "Inspección registrada");
            return Router.Reply.json(reply);
        });

        // Photos of one document of an OL (ArcEst 414 a unit's inspection, 415 an event...).
        r.post(Router.MINE + "adjunto/lista", req -> {
            JsonObject b = req.json();
            return Router.Reply.ok(arr(s.where("adjuntos", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"),
                    "ArcEst", Store.str(b, "ArcEst"), "ArcDoc", Store.str(b, "ArcDoc"), "ArcTip", Store.str(b, "ArcTip"))));
        });

        // Estado "1" stores the photo sent as a data URI; Estado "0" removes the one numbered.
        r.post(Router.MINE + "adjunto/add", req -> {
            JsonObject b = req.json();
            if ("0".equals(Store.str(b, "Estado"))) {
                String num = Store.str(b, "ArcNum");
                if (s.remove("adjuntos", a -> Store.str(a, "ArcNum").equals(num)) == 0) {
                    return Router.Reply.fail("Archivo no encontrado");
                }
                archivos.remove(num);
                return Router.Reply.ok(new JsonPrimitive(num));
            }
            String url = Store.str(b, "ArcUrl");
            int coma = url.indexOf("base64,");
            if (coma < 0) {
                return Router.Reply.fail("Archivo no válido");
            }
            byte[] bytes = Base64.getMimeDecoder().decode(url.substring(coma + 7));
            String num = String.valueOf(s.next("adjuntos", "ArcNum"));
            archivos.put(num, bytes);
            JsonObject a = new JsonObject();
            for (String k : new String[]{"DotEmiCod", "OcmNum", "ArcEst", "ArcDoc", "ArcTip", "ArcDes"}) {
                a.addProperty(k, Store.str(b, k));
            }
            a.addProperty("ArcFeh", now());
            a.addProperty("ArcNum", num);
            a.addProperty("ArcUrl", BASE + "adjunto/archivo/" + Store.str(b, "DotEmiCod") + "/" + Store.str(b, "OcmNum") + "/"
                    + Store.str(b, "ArcEst") + "/" + num + ".jpg");
            s.add("adjuntos", a);
            return Router.Reply.ok(new JsonPrimitive(num));
        });

        // The stored photo itself (fetched by the image library, which sends no token).
        r.open("GET", Router.MINE + "adjunto/archivo/{dot}/{ocm}/{est}/{file}", req -> {
            byte[] bytes = archivos.get(req.p("file").replaceAll("\\.jpg$", ""));
            return bytes == null ? Router.Reply.status(404) : new Router.Reply(200, "image/jpeg", bytes);
        });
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

    /** A big bag held in a truck's list, by number. */
    private static JsonObject bolson(Store s, String num) {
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
