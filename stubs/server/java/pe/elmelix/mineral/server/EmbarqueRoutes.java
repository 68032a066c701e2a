/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of shipment (Embarque, OcmTipIns 002) and sampling
 * (Muestreo, 039): sample units and their shipment stages, quality lots, pending trains, samples
 * and divisions, the visual inspection, seal-up (precintado) trucks and times, relevant events and
 * the photos attached to any of them.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * Kinds kept: unimue (units; UniMueEmb is the shipment stage 01 IMO, 02 REPESO, 03 PRE EMBARQUE,
 * 04 EMBARQUE, CalNum the quality lot), tren, calidad, zona, muestra (one record a sample, with
 * its listaBolsa), bolson, observacion, entrada, camion (trucks of a unit with their seals and big
 * bags), tiempo, suceso, acta (read here), adjunto (photos; the JPEG bytes are kept as Base64 in ArcDat and served
 * at adjunto/foto/...).
 */
public final class EmbarqueRoutes implements Routes {

    static final String FOTO = "https://services.example" + Router.MINE + "adjunto/foto/";

    @Override
    public void register(Router r, Store s) {

        // Units of an OL, in the shape the unit tabs read.
        r.get(Router.MINE + "unimue", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject u : s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))) {
                data.add(u);
            }
            return Router.Reply.ok(data);
        });

        // The actas of an OL, as the ACTA tabs of the unit screens list them (the acta screens'
        // own actions belong to their area).
        r.get(Router.MINE + "acta", req -> {
            JsonArray lista = new JsonArray();
            for (JsonObject a : s.where("acta", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))) {
                lista.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("ListaActa", lista);
            return Router.Reply.ok(data);
        });

        // Units of an OL in one shipment stage.
        r.get(Router.MINE + "unimue/embarque", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject u : s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"), "UniMueEmb", req.q("UniMueEmb"))) {
                data.add(u);
            }
            return Router.Reply.ok(data);
        });

        // Units of an OL in a shipment stage that belong to one quality lot (REPESO).
        r.get(Router.MINE + "unimue/bycalidad", req -> {
            if (req.q("CalNum").isEmpty()) {
                return Router.Reply.fail("Debe elegir un lote de calidad");
            }
            JsonArray data = new JsonArray();
            for (JsonObject u : s.where("unimue", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"), "UniMueEmb", req.q("EtaMueEmb"), "CalNum", req.q("CalNum"))) {
                data.add(u);
            }
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "calidad", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : s.where("calidad", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))) {
                data.add(c);
            }
            return Router.Reply.ok(data);
        });

        // Trains of the OL that no unit has taken yet.
        r.get(Router.MINE + "recepcion/trenpendiente", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : s.where("tren", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))) {
                if (s.first("unimue", "TrnNum", Store.str(t, "TrnNum")) == null) {
                    data.add(t);
                }
            }
            return Router.Reply.ok(data);
        });

        // A new unit of the OL (shipment units start in stage IMO); answers its number.
        r.post(Router.MINE + "unimue/add", req -> {
            JsonObject b = req.json();
            JsonObject ol = s.first("ols", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"),
                    "OinNum", Store.str(b, "OinNum"));
            if (ol == null) {
                return Router.Reply.fail("OL no encontrada");
            }
            JsonObject tren = null;
            if (!Store.str(b, "TrnNum").isEmpty()) {
                tren = s.first("tren", "TrnNum", Store.str(b, "TrnNum"));
                if (tren == null || s.first("unimue", "TrnNum", Store.str(b, "TrnNum")) != null) {
                    return Router.Reply.fail("El tren ya no está pendiente");
                }
            }
            JsonObject u = newUnit(s, ol, Store.str(b, "UsuCre").isEmpty() ? req.user : Store.str(b, "UsuCre"));
            if (tren != null) {
                u.addProperty("TrnNum", Store.str(tren, "TrnNum"));
                u.addProperty("TrnCod", Store.str(tren, "TrnCod"));
                u.addProperty("UniMueDet", "Tren " + Store.str(tren, "TrnCod"));
            }
            return Router.Reply.ok(new JsonPrimitive(Store.str(u, "UniMueNum")));
        });

        // Splits the checked big bags of a unit into a new unit of the same OL.
        r.post(Router.MINE + "unimue/newunimue", req -> {
            JsonObject ol = s.first("ols", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"));
            JsonElement body = req.jsonBody();
            if (ol == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Router.Reply.fail("Sin bolsones para la nueva unidad");
            }
            JsonObject u = newUnit(s, ol, req.user);
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject bag = s.first("bolson", "BsnNum", Store.str(e.getAsJsonObject(), "BsnNum"));
                if (bag != null) {
                    bag.addProperty("UniMueNum", Store.str(u, "UniMueNum"));
                }
            }
            return Router.Reply.ok(new JsonPrimitive(Store.str(u, "UniMueNum")));
        });

        r.post(Router.MINE + "unimue/updateetapa", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            u.addProperty("UniMueEta", req.q("UniMueEta"));
            u.addProperty("EtaDes", etapa(req.q("UniMueEta")));
            u.addProperty("FehMdf", now());
            u.addProperty("UsuMdf", req.user);
            return Router.Reply.ok(new JsonPrimitive("Etapa actualizada"));
        });

        r.get(Router.MINE + "unimue/observation", req -> {
            JsonObject o = s.first("observacion", "UniMueNum", req.q("UniMueNum"));
            if (o == null) {
                o = new JsonObject();
                o.addProperty("UniMueNum", req.q("UniMueNum"));
                o.addProperty("ObsIns", "");
                o.addProperty("InsEst", "");
                o.addProperty("FehIns", "");
                o.add("InspeccionTipo", new JsonArray());
            }
            return Router.Reply.ok(o);
        });

        // FehIns arrives as "MM/dd/yyyy HH:mm" and is kept as "yyyy-MM-dd HH:mm".
        r.post(Router.MINE + "unimue/addobservation", req -> {
            JsonObject b = req.json();
            if (s.first("unimue", "UniMueNum", Store.str(b, "UniMueNum")) == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject o = new JsonObject();
            o.addProperty("DotEmiCod", Store.str(b, "DotEmiCod"));
            o.addProperty("UniMueNum", Store.str(b, "UniMueNum"));
            o.addProperty("ObsIns", Store.str(b, "ObsIns"));
            o.addProperty("InsEst", Store.str(b, "InsEst"));
            o.addProperty("FehIns", isoDate(Store.str(b, "FehIns")));
            o.add("InspeccionTipo", b.has("InspeccionTipo") ? b.get("InspeccionTipo") : new JsonArray());
            s.upsert("observacion", o, "UniMueNum");
            return Router.Reply.json(okMsg("Inspección registrada"));
        });

        // The sample of one level of a unit, with its bags, the unit's big bags and the zones.
        r.get(Router.MINE + "muestra", req -> {
            JsonObject data = new JsonObject();
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            data.addProperty("codigoZona", u == null ? "" : Store.str(u, "codigoZona"));
            data.add("listaMuestra", muestras(s, req.q("UniMueNum"), req.q("MtrNiv"), null));
            JsonArray bolsones = new JsonArray();
            for (JsonObject bag : s.where("bolson", "UniMueNum", req.q("UniMueNum"))) {
                bolsones.add(bag);
            }
            data.add("listaBolson", bolsones);
            data.add("listaZona", zonas(s));
            return Router.Reply.ok(data);
        });

        r.get(Router.MINE + "muestra/getbytipo", req -> {
            JsonObject data = new JsonObject();
            data.add("listaMuestra", muestras(s, req.q("UniMueNum"), req.q("MtrNiv"), req.q("MtrTip")));
            return Router.Reply.ok(data);
        });

        // Saves samples with their bags (Opcion "D" removes a bag), the unit's big bags and zone.
        r.post(Router.MINE + "muestra/add", req -> {
            JsonObject b = req.json();
            JsonArray lista = b.has("listaMuestra") && b.get("listaMuestra").isJsonArray()
                    ? b.getAsJsonArray("listaMuestra") : new JsonArray();
            if (lista.size() == 0) {
                return Router.Reply.fail("Sin muestra");
            }
            String uni = "";
            for (JsonElement e : lista) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                uni = Store.str(m, "UniMueNum");
                if (s.first("unimue", "UniMueNum", uni) == null) {
                    return Router.Reply.fail("Unidad no encontrada");
                }
                if (Store.str(m, "MtrNum").isEmpty() || Store.str(m, "MtrNum").equals("null")) {
                    m.addProperty("MtrNum", String.valueOf(s.next("muestra", "MtrNum")));
                }
                for (String f : new String[]{"MtrFehIni", "MtrFehFin"}) {
                    if (m.has(f)) {
                        m.addProperty(f, isoDate(Store.str(m, f)));
                    }
                }
                JsonArray bolsas = new JsonArray();
                if (m.has("listaBolsa") && m.get("listaBolsa").isJsonArray()) {
                    for (JsonElement be : m.getAsJsonArray("listaBolsa")) {
                        JsonObject bag = be.getAsJsonObject();
                        if (Store.str(bag, "Opcion").equals("D")) {
                            continue;
                        }
                        if (Store.str(bag, "BolNum").isEmpty() || Store.str(bag, "BolNum").equals("null")) {
                            bag.addProperty("BolNum", String.valueOf(s.next("bolsa", "BolNum")));
                            s.add("bolsa", bag);
                        }
                        bag.addProperty("MtrNum", Store.str(m, "MtrNum"));
                        bag.addProperty("Opcion", "");
                        if (!bag.has("ListaArchivo") || bag.get("ListaArchivo").isJsonNull()) {
                            bag.addProperty("ListaArchivo", "");
                        }
                        if (!bag.has("Obs") || bag.get("Obs").isJsonNull()) {
                            bag.addProperty("Obs", "");
                        }
                        bolsas.add(bag);
                    }
                }
                m.add("listaBolsa", bolsas);
                m.addProperty("Opcion", "");
                m.remove("listaBolson");
                for (String f : new String[]{"AtaNum", "Obs", "MtrSegNroInc", "MtrFehIni", "MtrFehFin"}) {
                    if (!m.has(f) || m.get(f).isJsonNull()) {
                        m.addProperty(f, "");
                    }
                }
                s.upsert("muestra", m, "MtrNum");
            }
            if (b.has("listaBolson") && b.get("listaBolson").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("listaBolson")) {
                    JsonObject bag = e.getAsJsonObject();
                    if (Store.str(bag, "BsnNum").isEmpty()) {
                        continue;
                    }
                    bag.addProperty("UniMueNum", uni);
                    s.upsert("bolson", bag, "BsnNum");
                }
            }
            if (b.has("codigoZona")) {
                s.first("unimue", "UniMueNum", uni).addProperty("codigoZona", Store.str(b, "codigoZona"));
            }
            return Router.Reply.json(okMsg("Muestra guardada"));
        });

        // Entries (ENT-n) of a rail unit.
        r.get(Router.MINE + "entrada", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : s.where("entrada", "UniMueNum", req.q("UniMueNum"))) {
                data.add(e);
            }
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "entrada/add", req -> {
            String uni = Store.str(req.json(), "UniMueNum");
            if (s.first("unimue", "UniMueNum", uni) == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject e = new JsonObject();
            int num = s.next("entrada", "EntNum");
            e.addProperty("EntNum", String.valueOf(num));
            e.addProperty("UniMueNum", uni);
            e.addProperty("EntEst", 0);
            e.addProperty("EntDes", "ENT-" + num);
            s.add("entrada", e);
            return Router.Reply.ok(new JsonPrimitive(String.valueOf(num)));
        });

        // The trucks of a unit with their seals and big bags, the zones and the times.
        r.get(Router.MINE + "recepcion/getbyunimue", req -> {
            JsonObject u = s.first("unimue", "UniMueNum", req.q("UniMueNum"));
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonObject data = new JsonObject();
            data.add("ListaZona", zonas(s));
            JsonArray camiones = new JsonArray();
            for (JsonObject c : s.where("camion", "UniMueNum", req.q("UniMueNum"))) {
                camiones.add(c);
            }
            data.add("ListaCamion", camiones);
            data.addProperty("codigoZona", Store.str(u, "codigoZona"));
            JsonArray tiempos = new JsonArray();
            for (JsonObject t : s.where("tiempo", "UniMueNum", req.q("UniMueNum"))) {
                tiempos.add(t);
            }
            data.add("ListaTiempo", tiempos);
            return Router.Reply.ok(data);
        });

        // Saves the trucks (weights, zone, seal states and notes, big bags) and times of a unit.
        r.post(Router.MINE + "recepcion/add", req -> {
            JsonObject b = req.json();
            String uni = Store.str(b, "UniMueNum");
            JsonObject u = s.first("unimue", "UniMueNum", uni);
            if (u == null) {
                return Router.Reply.fail("Unidad no encontrada");
            }
            JsonArray camiones = b.has("ListaCamion") ? b.getAsJsonArray("ListaCamion") : new JsonArray();
            if (camiones.size() == 0) {
                return Router.Reply.fail("Sin vehículos");
            }
            for (JsonElement e : camiones) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("UniMueNum", uni);
                c.addProperty("Opcion", "");
                s.upsert("camion", c, "CmnNum");
            }
            if (b.has("ListaTiempo")) {
                for (JsonElement e : b.getAsJsonArray("ListaTiempo")) {
                    JsonObject t = e.getAsJsonObject();
                    t.addProperty("UniMueNum", uni);
                    s.upsert("tiempo", t, "UniMueNum", "TmpNum");
                }
            }
            if (b.has("codigoZona")) {
                u.addProperty("codigoZona", Store.str(b, "codigoZona"));
            }
            return Router.Reply.ok(new JsonPrimitive("Datos guardados"));
        });

        // Relevant events of a shipment OL.
        r.get(Router.MINE + "suceso", req -> {
            JsonArray lista = new JsonArray();
            for (JsonObject e : s.where("suceso", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum"),
                    "OinNum", req.q("OinNum"))) {
                lista.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("ListaSuceso", lista);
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
                JsonObject in = e.getAsJsonObject();
                if (Store.str(in, "SucNom").trim().isEmpty()) {
                    return Router.Reply.fail("Ingrese el nombre del suceso");
                }
            }
            for (JsonElement e : lista) {
                JsonObject in = e.getAsJsonObject();
                JsonObject ev = new JsonObject();
                String cod = Store.str(in, "SucCod");
                if (cod.isEmpty()) {
                    cod = String.valueOf(s.next("suceso", "SucCod"));
                }
                ev.addProperty("DotEmiCod", dot);
                ev.addProperty("OcmNum", ocm);
                ev.addProperty("OinNum", oin);
                ev.addProperty("SucOinNum", oin);
                ev.addProperty("SucCod", cod);
                ev.addProperty("SucNom", Store.str(in, "SucNom"));
                ev.addProperty("SucCom", Store.str(in, "SucCom"));
                ev.addProperty("SucFeh", Store.str(in, "SucFeh"));
                ev.addProperty("SucEst", Store.str(in, "SucEst").isEmpty() ? "1" : Store.str(in, "SucEst"));
                s.upsert("suceso", ev, "SucCod");
            }
            return Router.Reply.ok(new JsonPrimitive("Datos guardados"));
        });

        // Photos of one document (ArcDoc) of one type (ArcTip) of an OL.
        r.post(Router.MINE + "adjunto/lista", req -> {
            JsonObject b = req.json();
            JsonArray data = new JsonArray();
            for (JsonObject a : s.where("adjunto", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum",
                    Store.str(b, "OcmNum"), "ArcTip", Store.str(b, "ArcTip"), "ArcDoc", Store.str(b, "ArcDoc"))) {
                JsonObject out = a.deepCopy();
                out.remove("ArcDat");
                data.add(out);
            }
            return Router.Reply.ok(data);
        });

        // Estado "1" adds the photo sent as a data URI; Estado "0" removes the one named by ArcUrl.
        r.post(Router.MINE + "adjunto/add", req -> {
            JsonObject b = req.json();
            if (Store.str(b, "Estado").equals("0")) {
                String num = Store.str(b, "ArcUrl");
                int n = s.remove("adjunto", a -> Store.str(a, "ArcNum").equals(num));
                return n == 0 ? Router.Reply.fail("Foto no encontrada") : Router.Reply.json(okMsg("Foto eliminada"));
            }
            String url = Store.str(b, "ArcUrl");
            int comma = url.indexOf(',');
            if (!url.startsWith("data:image") || comma < 0) {
                return Router.Reply.fail("Foto no válida");
            }
            byte[] jpg;
            try {
                jpg = Base64.getDecoder().decode(url.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                return Router.Reply.fail("Foto no válida");
            }
            JsonObject a = new JsonObject();
            String num = String.valueOf(s.next("adjunto", "ArcNum"));
            a.addProperty("DotEmiCod", Store.str(b, "DotEmiCod"));
            a.addProperty("ArcNum", num);
            a.addProperty("OcmNum", Store.str(b, "OcmNum"));
            a.addProperty("ArcEst", "1");
            a.addProperty("ArcDoc", Store.str(b, "ArcDoc"));
            a.addProperty("ArcTip", Store.str(b, "ArcTip"));
            a.addProperty("ArcFeh", now());
            a.addProperty("ArcDes", Store.str(b, "ArcDes"));
            a.addProperty("ArcUrl", FOTO + Store.str(b, "DotEmiCod") + "/" + Store.str(b, "OcmNum") + "/"
                    + Store.str(b, "ArcDoc") + "/" + num + ".jpg");
            a.addProperty("ArcDat", Base64.getEncoder().encodeToString(jpg));
            s.add("adjunto", a);
            return Router.Reply.json(okMsg("Foto guardada"));
        });

        r.get(Router.MINE + "adjunto/foto/{dot}/{ocm}/{doc}/{file}", req -> {
            JsonObject a = s.first("adjunto", "ArcNum", req.p("file").replaceAll("\\.jpg$", ""));
            if (a == null) {
                return Router.Reply.status(404);
            }
            return new Router.Reply(200, "image/jpeg", Base64.getDecoder().decode(Store.str(a, "ArcDat")));
        });
    }

    private static JsonObject newUnit(Store s, JsonObject ol, String user) {
        JsonObject u = new JsonObject();
        String num = String.valueOf(s.next("unimue", "UniMueNum"));
        String hoy = now();
        u.addProperty("DotEmiCod", Store.str(ol, "DotEmiCod"));
        u.addProperty("UniMueNum", num);
        u.addProperty("OriCod", Store.str(ol, "OriCod"));
        u.addProperty("OcmNum", Store.str(ol, "OcmNum"));
        u.addProperty("OinNum", Store.str(ol, "OinNum"));
        u.addProperty("UniMueCod", "UM-" + num);
        u.addProperty("UniMueTkn", "TKN" + num);
        u.addProperty("Pso", "0");
        u.addProperty("HumRap", "0");
        u.addProperty("UniMueEta", "01");
        u.addProperty("EtaDes", etapa("01"));
        u.addProperty("UniMueEst", "1");
        u.addProperty("UniMueEmb", "01");
        u.addProperty("CalNum", "");
        u.addProperty("FehCre", hoy);
        u.addProperty("FehMdf", hoy);
        u.addProperty("UsuCre", user);
        u.addProperty("UsuMdf", user);
        u.addProperty("EstDes", "Activo");
        u.addProperty("ListaCamion", "");
        u.addProperty("Camion", "");
        u.addProperty("TrnNum", "");
        u.addProperty("TrnCod", "");
        u.addProperty("Tracto", "");
        u.addProperty("UniMueFeh", hoy.substring(0, 10));
        u.addProperty("UniMueTit", "UM-" + num);
        u.addProperty("UniMueDet", Store.str(ol, "TabTit"));
        u.addProperty("UniMueAdi", "");
        u.addProperty("codigoZona", "");
        return s.add("unimue", u);
    }

    private static JsonArray muestras(Store s, String uni, String nivel, String tipo) {
        JsonArray out = new JsonArray();
        for (JsonObject m : s.where("muestra", "UniMueNum", uni, "MtrNiv", nivel)) {
            if (tipo == null || Store.str(m, "MtrTip").equals(tipo)) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonArray zonas(Store s) {
        JsonArray out = new JsonArray();
        for (JsonObject z : s.list("zona")) {
            out.add(z);
        }
        return out;
    }

    private static String etapa(String eta) {
        switch (eta.trim()) {
            case "1":
            case "01":
                return "Muestra";
            case "02":
                return "División";
            case "03":
                return "Precintado";
            case "04":
                return "Cerrada";
            default:
                return "Nueva";
        }
    }

    /** "MM/dd/yyyy rest" becomes "yyyy-MM-dd rest"; other text is kept. */
    static String isoDate(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{2})/(\\d{2})/(\\d{4})(.*)$").matcher(v.trim());
        return m.matches() ? m.group(3) + "-" + m.group(1) + "-" + m.group(2) + m.group(4) : v;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JsonObject okMsg(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.addProperty("data", msg);
        return o;
    }
}
