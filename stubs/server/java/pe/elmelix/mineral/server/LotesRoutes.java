/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of the shipment lots: the lot list and its activation, the
 * lot acta's tabs (ActaActivity), aforo and post-shipment transfer (AforoTrasiegoActivity), with
 * their photos, signatures and PDFs.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Records (seeded from data/KIND-lotes.json):
 * lotes (one per lot: list fields, General tab fields, Inspectores = user IDs that see it,
 * InspActa = user IDs checked on the Inspectores tab, cierre fields), lotecont (containers of a
 * lot with their seals, tally header and post-shipment transfer), loterumas (piles of a lot),
 * lotetarja (tally lines: sacks of a pile loaded in a container), lotetrasiego (sacks of a pile
 * moved from one container to another), lotemuestras (samples), lotesecc (one record per lot and
 * section: precintos, muestreo, fumi, desinf, trasiego, aforo, trasiego2, with its fields and
 * "fin"), lotebloques (signature blocks per type), lotefirmas (signatures given),
 * lotefotos (photos). Dates arrive as "yyyy/MM/dd HH:mm:ss" and are kept as "yyyy-MM-ddTHH:mm:ss".
 */
public final class LotesRoutes implements Routes {

    private static final String FILES = "https://services.example" + Router.MINE;
    /** Signature types of this area: acta closing, transfer, aforo, post-shipment transfer. */
    private static final String[] FIRMAS = {"CIE", "TRA", "AFR", "TR2"};

    private Store s;

    @Override
    public void register(Router r, Store store) {
        this.s = store;
        String ol = Router.MINE + "ol/{LteCod}";

        // ---- Lots
        r.get(Router.MINE + "ol", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject l : s.find("lotes", o -> Store.contains(o, "Inspectores", req.user))) {
                data.add(resumen(l, req.user));
            }
            return Router.Reply.ok(data);
        });
        r.get(Router.MINE + "afotra", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject l : s.find("lotes", o -> Store.contains(o, "Inspectores", req.user)
                    && Store.str(o, "LteEst").equals("3"))) {
                data.add(resumen(l, req.user));
            }
            return Router.Reply.ok(data);
        });
        r.post(ol + "/activar", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            if (!esJefe(req.user)) return Router.Reply.fail("Solo el jefe de grupo puede activar un lote");
            if (Store.str(l, "LteEst").equals("0")) return Router.Reply.fail("El lote no se encuentra aprobado");
            if (Store.str(l, "LteEst").equals("3")) return Router.Reply.fail("El lote se encuentra finalizado");
            boolean activar = req.body.trim().equals("true");
            l.addProperty("activa", activar);
            l.addProperty("LteEst", 2);
            if (l.get("acta") == null || l.get("acta").getAsInt() == 0) {
                l.addProperty("acta", s.next("lotes", "acta"));
            }
            JsonObject data = new JsonObject();
            data.add("acta", l.get("acta"));
            return reply(0, activar ? "Lote activado" : "Lote desactivado", data);
        });

        // ---- General tab (also read by Precintos, Aforo and post-shipment transfer)
        r.get(ol, req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"LteTmpMin", "LteTmpMax", "LteTmpAmb", "PsoMaxCont"}) {
                data.addProperty(k, "0");
            }
            for (String k : l.keySet()) {
                if (!k.equals("Inspectores") && !k.equals("InspActa") && !k.startsWith("cie")) {
                    JsonElement v = l.get(k);
                    data.add(k, v.isJsonPrimitive() ? new JsonPrimitive(v.getAsString()) : v);
                }
            }
            data.addProperty("LteCod", l.get("LteCod").getAsInt());
            data.addProperty("LteEst", l.get("LteEst").getAsInt());
            data.addProperty("IndCtlPso", l.has("IndCtlPso") && l.get("IndCtlPso").getAsBoolean());
            data.addProperty("tipoCont", Store.str(l, "TipoCont"));
            return Router.Reply.ok(data);
        });
        r.post(ol, req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject body = req.json();
            for (String k : body.keySet()) {
                if (!k.equals("LteCod") && !k.equals("LteEst")) l.add(k, body.get(k));
            }
            return reply(0, "Datos generales guardados", null);
        });
        r.post(Router.MINE + "ade/{LteCod}/pesomax", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            double peso;
            try {
                peso = Double.parseDouble(req.body.trim());
            } catch (NumberFormatException e) {
                return Router.Reply.fail("Peso máximo no válido");
            }
            if (peso <= 0) return Router.Reply.fail("Ingrese el peso máximo por contenedor");
            l.addProperty("PsoMaxCont", String.valueOf(peso));
            return reply(0, "Peso máximo por contenedor guardado", null);
        });

        // ---- Containers
        r.get(Router.MINE + "olcontenedor/{LteCod}", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : contenedores(req.p("LteCod"))) data.add(contenedor(c));
            return Router.Reply.ok(data);
        });
        r.post(Router.MINE + "olcontenedor/{LteCod}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String num = Store.str(req.json(), "AleNum").trim().toUpperCase();
            if (num.isEmpty()) return Router.Reply.fail("Ingrese el número de contenedor");
            if (num.length() != 11) return Router.Reply.fail("El número de contenedor debe tener 11 caracteres");
            if (s.first("lotecont", "LteCod", req.p("LteCod"), "AleNum", num) != null) {
                return Router.Reply.fail("El contenedor " + num + " ya está registrado en el lote");
            }
            JsonObject c = new JsonObject();
            c.addProperty("LteCod", l.get("LteCod").getAsInt());
            c.addProperty("AleCod", s.next("lotecont", "AleCod"));
            c.addProperty("OriCod", "01");
            c.addProperty("AleTipCod", "01");
            c.addProperty("AleNum", num);
            c.addProperty("AlePso", "0");
            c.addProperty("sacos", "0");
            c.addProperty("AleCntJum", "0");
            s.add("lotecont", c);
            return reply(0, "Contenedor " + num + " agregado", null);
        });
        r.post(Router.MINE + "olcontenedor/{LteCod}/{AleCod}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            JsonObject body = req.json();
            String num = Store.str(body, "AleNum").trim().toUpperCase();
            if (num.length() != 11) return Router.Reply.fail("El número de contenedor debe tener 11 caracteres");
            JsonObject otro = s.first("lotecont", "LteCod", req.p("LteCod"), "AleNum", num);
            if (otro != null && otro != c) return Router.Reply.fail("El contenedor " + num + " ya está registrado en el lote");
            double pso = num(Store.str(body, "AlePso"));
            double max = num(Store.str(l, "PsoMaxCont"));
            if (max > 0 && pso > max) {
                return Router.Reply.fail("El peso del contenedor supera el máximo de " + Store.str(l, "PsoMaxCont") + " TM");
            }
            c.addProperty("AleNum", num);
            for (String k : new String[]{"AlePso", "sacos", "AlePsoBto", "AleCntJum"}) {
                if (body.has(k) && !body.get(k).isJsonNull()) c.addProperty(k, Store.str(body, k));
            }
            return reply(0, "Contenedor " + num + " actualizado", null);
        });
        r.post(Router.MINE + "olcontenedor/{LteCod}/{AleCod}/eliminar", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String lte = req.p("LteCod"), ale = req.p("AleCod");
            if (!s.where("lotetarja", "LteCod", lte, "AleCod", ale).isEmpty()) {
                return Router.Reply.fail("El contenedor tiene tarja registrada; elimine primero la tarja");
            }
            if (s.remove("lotecont", o -> Store.matches(o, "LteCod", lte, "AleCod", ale)) == 0) {
                return Router.Reply.fail("Contenedor no encontrado");
            }
            s.remove("lotefotos", o -> Store.matches(o, "LteCod", lte, "AleCod", ale));
            return reply(0, "Contenedor eliminado", null);
        });

        // ---- Seals (acta tab, and aforo once the lot is finalized)
        r.get(ol + "/precintos", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            JsonArray data = new JsonArray();
            for (JsonObject c : contenedores(req.p("LteCod"))) {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"AleCod", "OriCod", "AleTipCod", "AleNum", "precintoSGS", "precintoADU",
                        "fechaCambio", "precintoSGSafo", "precintoADUafo"}) {
                    p.add(k, c.has(k) ? c.get(k) : new JsonPrimitive(""));
                }
                data.add(p);
            }
            boolean fin = fin(req.p("LteCod"), "precintos");
            return reply(fin ? 1 : 0, fin ? "Precintos finalizados" : "OK", data);
        });
        r.post(ol + "/precintos/{AleCod}", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            JsonObject body = req.json();
            String sgs = Store.str(body, "precintoSGS").trim(), adu = Store.str(body, "precintoADU").trim();
            if (sgs.isEmpty() && adu.isEmpty()) return Router.Reply.fail("Debe ingresar por lo menos un precinto");
            if (!sgs.isEmpty() && sgs.length() != 7) return Router.Reply.fail("El precinto SGS debe contener 7 dígitos");
            boolean aforo = Store.str(l, "LteEst").equals("3");
            String campo = aforo ? "precintoSGSafo" : "precintoSGS";
            for (JsonObject o : contenedores(req.p("LteCod"))) {
                if (o != c && !sgs.isEmpty() && (sgs.equals(Store.str(o, "precintoSGS")) || sgs.equals(Store.str(o, "precintoSGSafo")))) {
                    return Router.Reply.fail("El precinto SGS " + sgs + " ya está asignado al contenedor " + Store.str(o, "AleNum"));
                }
            }
            if (aforo) {
                if (fin(req.p("LteCod"), "aforo")) return Router.Reply.fail("El aforo se encuentra finalizado");
                c.addProperty("precintoSGSafo", sgs);
                c.addProperty("precintoADUafo", adu);
                c.addProperty("fechaCambio", fecha(Store.str(body, "fechaCambio")));
            } else {
                String cerrado = reabrir(req, "precintos", "Los precintos se encuentran finalizados");
                if (Store.str(l, "LteEst").equals("4")) cerrado = "El acta de embarque se encuentra finalizada";
                if (cerrado != null) return Router.Reply.fail(cerrado);
                c.addProperty(campo, sgs);
                c.addProperty("precintoADU", adu);
                c.addProperty("precintado", nombre(req.user));
            }
            return reply(0, "Precintos del contenedor " + Store.str(c, "AleNum") + " guardados", null);
        });
        r.post(ol + "/precintos", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            List<JsonObject> conts = contenedores(req.p("LteCod"));
            if (conts.isEmpty()) return Router.Reply.fail("El lote no tiene contenedores registrados");
            for (JsonObject c : conts) {
                if (Store.str(c, "precintoSGS").isEmpty() || Store.str(c, "precintoADU").isEmpty()) {
                    return Router.Reply.fail("El contenedor " + Store.str(c, "AleNum") + " no tiene precintos asignados");
                }
            }
            String definidos = Store.str(l, "NroCont").trim();
            if (!req.q("confirm").equals("true") && !definidos.isEmpty() && !definidos.equals(String.valueOf(conts.size()))) {
                return reply(-2, "Se registraron " + conts.size() + " contenedores de " + definidos
                        + " definidos. ¿Desea finalizar los precintos?", null);
            }
            seccion(req.p("LteCod"), "precintos").addProperty("fin", true);
            return reply(0, "Precintos finalizados", null);
        });

        // ---- Sampling
        r.get(ol + "/muestreo", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject m : s.where("lotemuestras", "LteCod", req.p("LteCod"))) {
                JsonObject o = m.deepCopy();
                o.remove("LteCod");
                data.add(o);
            }
            boolean fin = fin(req.p("LteCod"), "muestreo");
            return reply(fin ? 1 : 0, fin ? "Muestreo finalizado" : "OK", data);
        });
        r.post(ol + "/muestreo/{MueCod}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String cerrado = reabrir(req, "muestreo", "El muestreo se encuentra finalizado");
            if (cerrado != null) return Router.Reply.fail(cerrado);
            JsonObject body = req.json();
            if (Store.str(body, "MueDes").trim().isEmpty()) return Router.Reply.fail("Ingrese la descripción de la muestra");
            JsonObject m;
            if (req.p("MueCod").equals("0")) {
                m = new JsonObject();
                m.addProperty("LteCod", l.get("LteCod").getAsInt());
                m.addProperty("MueCod", String.valueOf(s.next("lotemuestras", "MueCod")));
                m.addProperty("MueTip", Store.str(body, "MueTip").isEmpty() ? "CLI" : Store.str(body, "MueTip"));
                s.add("lotemuestras", m);
            } else {
                m = s.first("lotemuestras", "LteCod", req.p("LteCod"), "MueCod", req.p("MueCod"));
                if (m == null) return Router.Reply.fail("Muestra no encontrada");
            }
            m.addProperty("MueDes", Store.str(body, "MueDes").trim());
            m.addProperty("MuePre", Store.str(body, "MuePre").trim());
            m.addProperty("MueLab", body.has("MueLab") && body.get("MueLab").getAsBoolean());
            return reply(0, "Muestra guardada", null);
        });
        r.post(ol + "/muestreo/{MueCod}/eliminar", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject m = s.first("lotemuestras", "LteCod", req.p("LteCod"), "MueCod", req.p("MueCod"));
            if (m == null) return Router.Reply.fail("Muestra no encontrada");
            if (Store.str(m, "MueTip").equals("DEF")) return Router.Reply.fail("Las muestras del lote no se pueden eliminar");
            s.remove("lotemuestras", o -> o == m);
            return reply(0, "Muestra eliminada", null);
        });
        r.post(ol + "/muestreo", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            if (!req.q("confirm").equals("true")) {
                for (JsonObject m : s.where("lotemuestras", "LteCod", req.p("LteCod"))) {
                    if (Store.str(m, "MuePre").isEmpty()) {
                        return reply(-2, "La muestra " + Store.str(m, "MueDes") + " no tiene precinto. ¿Desea finalizar el muestreo?", null);
                    }
                }
            }
            seccion(req.p("LteCod"), "muestreo").addProperty("fin", true);
            return reply(1, "Muestreo finalizado", null);
        });

        // ---- Fumigation and disinfection
        r.get(ol + "/fumi", req -> {
            JsonObject f = datos(req.p("LteCod"), "fumi");
            JsonObject l = lote(req);
            f.addProperty("FumObli", l != null && l.has("FumObli") && l.get("FumObli").getAsBoolean());
            for (String k : new String[]{"FumiFtot", "FumiDosis", "FumiMarcas", "FumiFexp", "FumiCant"}) {
                if (!f.has(k)) f.addProperty(k, "");
            }
            boolean fin = fin(req.p("LteCod"), "fumi");
            return reply(fin ? 1 : 0, "OK", f);
        });
        r.post(ol + "/fumi", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            if (!req.q("fumiObli").isEmpty()) {
                boolean obli = req.q("fumiObli").equals("true");
                l.addProperty("FumObli", obli);
                return reply(0, obli ? "El lote requiere fumigación" : "El lote no requiere fumigación", null);
            }
            return guardarSeccion(req, "fumi", "Fumigación");
        });
        r.get(ol + "/desinf", req -> {
            boolean fin = fin(req.p("LteCod"), "desinf");
            return reply(fin ? 1 : 0, "OK", datos(req.p("LteCod"), "desinf"));
        });
        r.post(ol + "/desinf", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            return guardarSeccion(req, "desinf", "Desinfección");
        });

        // ---- Tally (sacks of each pile loaded in each container)
        r.get(ol + "/rumas", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject ru : s.where("loterumas", "LteCod", req.p("LteCod"))) {
                JsonObject o = new JsonObject();
                o.add("RumCod", ru.get("RumCod"));
                o.add("RumNum", ru.get("RumNum"));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.get(ol + "/tarja/aviso", req -> {
            List<String> sin = new ArrayList<>();
            for (JsonObject c : contenedores(req.p("LteCod"))) {
                if (!bool(c, "finTarja")) sin.add(Store.str(c, "AleNum"));
            }
            if (sin.isEmpty()) return reply(0, "Tarja completa", null);
            return reply(-1, "Contenedores con tarja pendiente: " + String.join(", ", sin), null);
        });
        r.get(ol + "/tarja/{AleCod}/cabecera", req -> {
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"tarjaCuadrilla", "tarjaTara", "tarjaPayload", "tarjaFecha", "tarjaObs"}) {
                if (c.has(k)) data.add(k, c.get(k));
            }
            data.addProperty("sinCamion", bool(c, "sinCamion"));
            return reply(bool(c, "finTarja") ? 1 : 0, "OK", data);
        });
        r.get(ol + "/tarja/{AleCod}", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : s.where("lotetarja", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "RumCod", "AleRumPlaca", "numRum", "AleRumCnt"}) o.add(k, t.get(k));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.post(ol + "/tarja/{AleCod}/cabecera", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            if (bool(c, "finTarja") && !esJefe(req.user)) return Router.Reply.fail("La tarja del contenedor se encuentra finalizada");
            c.addProperty("finTarja", false);
            JsonObject body = req.json();
            for (String k : new String[]{"tarjaCuadrilla", "tarjaTara", "tarjaPayload", "tarjaObs"}) {
                c.addProperty(k, Store.str(body, k));
            }
            c.addProperty("tarjaFecha", fecha(Store.str(body, "tarjaFecha")));
            c.addProperty("sinCamion", bool(body, "sinCamion"));
            if (req.q("fin").equals("true")) {
                if (s.where("lotetarja", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod")).isEmpty()) {
                    return Router.Reply.fail("El contenedor no tiene rumas tarjadas");
                }
                c.addProperty("finTarja", true);
                return reply(1, "Tarja del contenedor " + Store.str(c, "AleNum") + " finalizada", null);
            }
            return reply(0, "Tarja guardada", null);
        });
        r.post(ol + "/tarja/{AleCod}/{RumCod}/eliminar", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String id = Store.str(req.json(), "id");
            int n = s.remove("lotetarja", o -> Store.matches(o, "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"),
                    "RumCod", req.p("RumCod"), "id", id));
            if (n == 0) return Router.Reply.fail("Registro de tarja no encontrado");
            sumarSacos(req.p("LteCod"), req.p("AleCod"));
            return reply(0, "Registro de tarja eliminado", null);
        });
        r.post(ol + "/tarja/{AleCod}/{id}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            if (bool(c, "finTarja")) {
                if (!esJefe(req.user)) return Router.Reply.fail("La tarja del contenedor se encuentra finalizada");
                c.addProperty("finTarja", false);
            }
            JsonObject body = req.json();
            JsonObject ruma = s.first("loterumas", "LteCod", req.p("LteCod"), "RumCod", Store.str(body, "RumCod"));
            if (ruma == null) return Router.Reply.fail("Seleccione la ruma");
            int sacos = (int) num(Store.str(body, "AleRumCnt"));
            if (sacos <= 0) return Router.Reply.fail("Ingrese la cantidad de sacos");
            JsonObject t;
            if (req.p("id").equals("new")) {
                t = new JsonObject();
                t.addProperty("LteCod", l.get("LteCod").getAsInt());
                t.addProperty("AleCod", c.get("AleCod").getAsInt());
                t.addProperty("id", String.valueOf(s.next("lotetarja", "id")));
                s.add("lotetarja", t);
            } else {
                t = s.first("lotetarja", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"), "id", req.p("id"));
                if (t == null) return Router.Reply.fail("Registro de tarja no encontrado");
            }
            t.add("RumCod", ruma.get("RumCod"));
            t.add("numRum", ruma.get("RumNum"));
            t.addProperty("AleRumPlaca", Store.str(body, "AleRumPlaca").trim().toUpperCase());
            t.addProperty("AleRumCnt", sacos);
            c.addProperty("tarjado", nombre(req.user));
            sumarSacos(req.p("LteCod"), req.p("AleCod"));
            return reply(0, "Tarja guardada", null);
        });

        // ---- Transfer between containers (acta tab)
        r.get(ol + "/trasiego/cabecera", req -> {
            JsonObject t = datos(req.p("LteCod"), "trasiego");
            t.addProperty("finTrasiego", fin(req.p("LteCod"), "trasiego"));
            t.addProperty("PDFpreview", FILES + "afotra/pdfpreview/" + req.p("LteCod") + "/tra1");
            if (!t.has("PDF")) t.addProperty("PDF", "");
            return reply(fin(req.p("LteCod"), "trasiego") ? 1 : 0, "OK", t);
        });
        r.get(ol + "/trasiego", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : contenedores(req.p("LteCod"))) {
                JsonObject o = new JsonObject();
                o.add("AleCod", c.get("AleCod"));
                o.add("AleNum", c.get("AleNum"));
                o.addProperty("trasegadoPor", Store.str(c, "trasegadoPor"));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.get(ol + "/trasiego/{AleCod}", req -> {
            String lte = req.p("LteCod"), ale = req.p("AleCod");
            JsonArray data = new JsonArray();
            for (JsonObject t : s.where("lotetarja", "LteCod", lte, "AleCod", ale)) {
                JsonObject o = new JsonObject();
                o.addProperty("RumCod", Store.str(t, "RumCod"));
                o.add("numRum", t.get("numRum"));
                o.add("AleRumCnt", t.get("AleRumCnt"));
                JsonArray opciones = new JsonArray();
                for (JsonObject c : contenedores(lte)) {
                    if (!Store.str(c, "AleCod").equals(ale)) {
                        JsonObject op = new JsonObject();
                        op.addProperty("AleCod", Store.str(c, "AleCod"));
                        op.add("AleNum", c.get("AleNum"));
                        opciones.add(op);
                    }
                }
                o.add("opciones", opciones);
                JsonArray movs = new JsonArray();
                for (JsonObject m : s.where("lotetrasiego", "LteCod", lte, "conCod", ale, "RumCod", Store.str(t, "RumCod"))) {
                    JsonObject mv = new JsonObject();
                    mv.addProperty("AleCod", Store.str(m, "AleCod"));
                    mv.addProperty("sacosIni", Store.str(m, "AleRumCnt"));
                    JsonObject dest = s.first("lotecont", "LteCod", lte, "AleCod", Store.str(m, "AleCod"));
                    mv.addProperty("AleNum", Store.str(dest, "AleNum"));
                    mv.addProperty("LteCod", lte);
                    mv.addProperty("TraCod", Store.str(m, "TraCod"));
                    movs.add(mv);
                }
                o.add("Trasiego", movs);
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.post(ol + "/trasiego/cabecera", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String cerrado = reabrir(req, "trasiego", "El trasiego se encuentra finalizado");
            if (cerrado != null) return Router.Reply.fail(cerrado);
            JsonObject t = seccion(req.p("LteCod"), "trasiego");
            JsonObject body = req.json();
            t.addProperty("trasiegoFini", fecha(Store.str(body, "trasiegoFini")));
            t.addProperty("trasiegoFfin", fecha(Store.str(body, "trasiegoFfin")));
            t.addProperty("trasiegoObs", Store.str(body, "trasiegoObs"));
            if (req.q("fin").equals("true")) {
                String falta = firmasPendientes(req.p("LteCod"), "TRA");
                if (falta != null) return Router.Reply.fail("Falta la firma de " + falta);
                t.addProperty("fin", true);
                t.addProperty("PDF", FILES + "lotepdf/" + req.p("LteCod") + "/tra1");
                JsonObject o = new JsonObject();
                o.addProperty("status", 1);
                o.addProperty("msg", "Trasiego finalizado");
                o.addProperty("AleNum", Store.str(t, "PDF"));
                return Router.Reply.json(o);
            }
            return reply(0, "Trasiego guardado", null);
        });
        r.post(ol + "/trasiego/{conCod}/{userId}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            String lte = req.p("LteCod"), origen = req.p("conCod");
            JsonObject c = s.first("lotecont", "LteCod", lte, "AleCod", origen);
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            JsonElement body = req.jsonBody();
            if (!body.isJsonArray()) return Router.Reply.fail("Datos de trasiego no válidos");
            List<JsonObject> nuevos = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (Store.str(m, "Acumulado").equals("1")) {
                    if (m.get("AleRumCnt").getAsInt() < 0) {
                        return Router.Reply.fail("Los sacos trasegados superan los tarjados en la ruma");
                    }
                    continue;
                }
                if (Store.str(m, "AleCod").equals("0") || m.get("AleRumCnt").getAsInt() <= 0) continue;
                if (Store.str(m, "AleCod").equals(origen)) return Router.Reply.fail("Seleccione un contenedor distinto al de origen");
                if (s.first("lotecont", "LteCod", lte, "AleCod", Store.str(m, "AleCod")) == null) {
                    return Router.Reply.fail("Contenedor de destino no encontrado");
                }
                JsonObject mv = new JsonObject();
                mv.addProperty("LteCod", Integer.parseInt(lte));
                mv.addProperty("conCod", Integer.parseInt(origen));
                mv.add("RumCod", m.get("RumCod"));
                mv.add("AleCod", m.get("AleCod"));
                mv.add("AleRumCnt", m.get("AleRumCnt"));
                nuevos.add(mv);
            }
            s.remove("lotetrasiego", o -> Store.matches(o, "LteCod", lte, "conCod", origen));
            for (JsonObject mv : nuevos) {
                mv.addProperty("TraCod", s.next("lotetrasiego", "TraCod"));
                s.add("lotetrasiego", mv);
            }
            c.addProperty("trasegadoPor", nuevos.isEmpty() ? "" : nombre(req.p("userId")));
            return reply(0, "Trasiego del contenedor " + Store.str(c, "AleNum") + " guardado", null);
        });

        // ---- Inspectors of the acta
        r.get(ol + "/inspectores", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            JsonArray data = new JsonArray();
            for (JsonObject u : s.list("users")) {
                JsonObject o = new JsonObject();
                o.add("id", u.get("ID"));
                o.add("nombre", u.get("Name"));
                o.addProperty("check", Store.contains(l, "InspActa", Store.str(u, "ID")));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.post(ol + "/inspectores", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonArray marcados = new JsonArray();
            for (JsonElement e : req.jsonBody().getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                if (bool(i, "check") && s.first("users", "ID", Store.str(i, "id")) != null) marcados.add(Store.str(i, "id"));
            }
            if (marcados.size() == 0) return Router.Reply.fail("Seleccione por lo menos un inspector");
            l.add("InspActa", marcados);
            return reply(0, "Inspectores guardados", null);
        });

        // ---- Closing of the acta
        r.get(Router.MINE + "ade/{LteCod}", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"cieFini", "cieFfin", "cieInspect", "cieCita", "cieDias", "cieObs", "cieFtot"}) {
                data.addProperty(k, Store.str(l, k));
            }
            data.addProperty("url", Store.str(l, "PDF"));
            String est = Store.str(l, "LteEst");
            return reply(est.equals("3") ? 1 : 0, "OK", data);
        });
        r.post(Router.MINE + "ade/{LteCod}", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            JsonObject body = req.json();
            for (String k : new String[]{"cieFini", "cieFfin", "cieInspect", "cieCita", "cieDias", "cieObs", "cieFtot"}) {
                l.addProperty(k, Store.str(body, k));
            }
            if (!req.q("validar").equals("true")) return reply(0, "Cierre guardado", null);
            List<String> falta = new ArrayList<>();
            String lte = req.p("LteCod");
            List<JsonObject> conts = contenedores(lte);
            if (conts.isEmpty()) falta.add("contenedores");
            if (!fin(lte, "precintos")) falta.add("precintos");
            if (!fin(lte, "muestreo")) falta.add("muestreo");
            if (req.q("fumiObli").equals("true") && !fin(lte, "fumi")) falta.add("fumigación");
            if (!fin(lte, "desinf")) falta.add("desinfección");
            for (JsonObject c : conts) {
                if (!bool(c, "finTarja")) {
                    falta.add("tarja");
                    break;
                }
            }
            if (!falta.isEmpty()) return Router.Reply.fail("Falta finalizar: " + String.join(", ", falta));
            l.addProperty("Validada", true);
            return reply(1, "Acta validada, registre las firmas", null);
        });
        r.post(Router.MINE + "ade/{LteCod}/fin", req -> {
            JsonObject l = editable(req);
            if (l.has("error")) return Router.Reply.fail(Store.str(l, "error"));
            if (!bool(l, "Validada")) return Router.Reply.fail("Valide el acta antes de finalizar");
            String falta = firmasPendientes(req.p("LteCod"), "CIE");
            if (falta != null) return Router.Reply.fail("Falta la firma de " + falta);
            l.addProperty("LteEst", 4);
            l.addProperty("FecFin", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            l.addProperty("PDF", FILES + "lotepdf/" + req.p("LteCod") + "/acta");
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", "Acta de embarque finalizada");
            o.addProperty("data", Store.str(l, "PDF"));
            return Router.Reply.json(o);
        });
        r.post(Router.MINE + "ade/{LteCod}/finCtlPso", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            if (!Store.str(l, "LteEst").equals("4")) return Router.Reply.fail("El acta no está pendiente de control de pesos");
            l.addProperty("LteEst", 3);
            return reply(0, "Control de pesos confirmado", null);
        });
        r.post(Router.MINE + "ade/{LteCod}/reabrir", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            if (!esJefe(req.user)) return Router.Reply.fail("Solo el jefe de grupo puede reabrir el acta");
            String est = Store.str(l, "LteEst");
            if (!est.equals("3") && !est.equals("4")) return Router.Reply.fail("El acta no se encuentra finalizada");
            JsonElement b = req.jsonBody();
            String motivo = b.isJsonPrimitive() ? b.getAsString().trim() : "";
            if (motivo.isEmpty()) return Router.Reply.fail("Ingrese el motivo de la reapertura");
            l.addProperty("LteEst", 2);
            l.addProperty("Validada", false);
            l.remove("AG");
            JsonArray motivos = l.has("Reaperturas") ? l.getAsJsonArray("Reaperturas") : new JsonArray();
            JsonObject m = new JsonObject();
            m.addProperty("usuario", req.user);
            m.addProperty("motivo", motivo);
            motivos.add(m);
            l.add("Reaperturas", motivos);
            return reply(0, "Acta reabierta", null);
        });
        r.post(Router.MINE + "ade/{LteCod}/ag", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            String est = Store.str(l, "LteEst");
            if (!est.equals("3") && !est.equals("4")) return Router.Reply.fail("El acta debe estar finalizada para generar la AG");
            if (l.has("AG")) return Router.Reply.fail("La AG N° " + Store.str(l, "AG") + " ya fue generada");
            l.addProperty("AG", s.next("lotes", "AG"));
            return reply(0, "AG N° " + Store.str(l, "AG") + " generada", null);
        });
        r.get(Router.MINE + "ade/{LteCod}/pdf", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            String est = Store.str(l, "LteEst");
            if (!est.equals("3") && !est.equals("4")) return Router.Reply.fail("El acta no se encuentra finalizada");
            l.addProperty("PDF", FILES + "lotepdf/" + req.p("LteCod") + "/acta");
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", "OK");
            o.addProperty("data", Store.str(l, "PDF"));
            return Router.Reply.json(o);
        });

        // ---- Aforo and post-shipment transfer (finalized lots)
        r.get(ol + "/aforo", req -> {
            JsonObject a = datos(req.p("LteCod"), "aforo");
            a.addProperty("PDFpreview", FILES + "lotepdf/" + req.p("LteCod") + "/aforo-preview");
            if (!a.has("PDF")) a.addProperty("PDF", "");
            return reply(fin(req.p("LteCod"), "aforo") ? 1 : 0, "OK", a);
        });
        r.post(ol + "/aforo", req -> posEmbarque(req, "aforo", "AFR", "Aforo",
                new String[]{"aforoFini", "aforoFfin", "aforoLugInspec", "aforoAduana", "aforoObs"}));
        r.get(ol + "/trasiego2", req -> {
            JsonObject t = datos(req.p("LteCod"), "trasiego2");
            t.addProperty("PDFpreview", FILES + "lotepdf/" + req.p("LteCod") + "/tra2-preview");
            if (!t.has("PDF")) t.addProperty("PDF", "");
            return reply(fin(req.p("LteCod"), "trasiego2") ? 1 : 0, "OK", t);
        });
        r.post(ol + "/trasiego2", req -> posEmbarque(req, "trasiego2", "TR2", "Trasiego pos-embarque",
                new String[]{"trasiego2Fini", "trasiego2Ffin", "trasiego2LugInspec", "trasiego2Aduana", "trasiego2Obs"}));
        r.get(ol + "/trasiego2/lista", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : contenedores(req.p("LteCod"))) {
                JsonObject o = new JsonObject();
                o.add("AleCod", c.get("AleCod"));
                o.add("AleNum", c.get("AleNum"));
                for (String k : new String[]{"AleNumTra", "Fecha", "Peso", "Payload", "Tara"}) {
                    o.addProperty(k, Store.str(c, "tra2" + k));
                }
                o.addProperty("precintoSGS", Store.str(c, "tra2precintoSGS"));
                o.addProperty("precintoADU", Store.str(c, "tra2precintoADU"));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });
        r.post(ol + "/trasiego2/{AleCod}", req -> {
            JsonObject l = lote(req);
            if (l == null) return Router.Reply.fail("Lote no encontrado");
            if (!Store.str(l, "LteEst").equals("3")) return Router.Reply.fail("El lote no se encuentra finalizado");
            if (fin(req.p("LteCod"), "trasiego2")) return Router.Reply.fail("El trasiego pos-embarque se encuentra finalizado");
            JsonObject c = s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (c == null) return Router.Reply.fail("Contenedor no encontrado");
            JsonObject b = req.json();
            String nuevo = Store.str(b, "nuevoContenedor").trim().toUpperCase();
            if (nuevo.length() != 11) return Router.Reply.fail("El Nro. del nuevo contenedor debe contener 11 caracteres");
            for (JsonObject o : contenedores(req.p("LteCod"))) {
                if (o != c && (nuevo.equals(Store.str(o, "AleNum")) || nuevo.equals(Store.str(o, "tra2AleNumTra")))) {
                    return Router.Reply.fail("El contenedor " + nuevo + " ya está registrado en el lote");
                }
            }
            c.addProperty("tra2AleNumTra", nuevo);
            c.addProperty("tra2Fecha", fecha(Store.str(b, "Fecha")).replace('T', ' '));
            c.addProperty("tra2Peso", Store.str(b, "AlePso"));
            c.addProperty("tra2Payload", Store.str(b, "Payload"));
            c.addProperty("tra2Tara", Store.str(b, "Tara"));
            c.addProperty("tra2precintoSGS", Store.str(b, "precintoSGS"));
            c.addProperty("tra2precintoADU", Store.str(b, "precintoADU"));
            return reply(0, "Trasiego del contenedor " + Store.str(c, "AleNum") + " guardado", null);
        });

        // ---- Signatures of this area's types
        for (String tipo : FIRMAS) {
            r.get(ol + "/firmas/" + tipo, req -> {
                JsonArray data = new JsonArray();
                for (JsonObject f : firmas(req.p("LteCod"), tipo)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "FirBlo", "FirNom", "FirDni", "FirEmp", "FirCarg", "FirTipo", "firma"}) {
                        o.addProperty(k, Store.str(f, k));
                    }
                    data.add(o);
                }
                return Router.Reply.ok(data);
            });
            r.post(ol + "/firmas/" + tipo, req -> {
                if (lote(req) == null) return Router.Reply.fail("Lote no encontrado");
                JsonObject b = req.json();
                JsonObject f = null;
                for (JsonObject o : firmas(req.p("LteCod"), tipo)) {
                    if (Store.str(o, "id").equals(Store.str(b, "id"))) f = o;
                }
                if (f == null) return Router.Reply.fail("Firmante no encontrado");
                for (String k : new String[]{"FirNom", "FirDni", "FirEmp", "FirCarg"}) {
                    if (Store.str(b, k).trim().isEmpty()) return Router.Reply.fail("Complete los datos del firmante");
                    f.addProperty(k, Store.str(b, k).trim());
                }
                String img = Store.str(b, "data");
                if (!img.isEmpty()) {
                    f.addProperty("imagen", img.substring(img.indexOf(',') + 1));
                    int version = (int) num(Store.str(f, "version")) + 1;
                    f.addProperty("version", version);
                    f.addProperty("firma", FILES + "lotefirma/" + req.p("LteCod") + "/" + tipo + "/" + Store.str(f, "id") + "/" + version + ".jpg");
                } else if (Store.str(f, "imagen").isEmpty()) {
                    return Router.Reply.fail("Registre la firma");
                }
                return reply(0, "Firma registrada", null);
            });
        }
        r.open("GET", Router.MINE + "lotefirma/{LteCod}/{tipo}/{id}/{archivo}", req -> {
            JsonObject f = s.first("lotefirmas", "LteCod", req.p("LteCod"), "FirTipo", req.p("tipo"), "id", req.p("id"));
            if (f == null || Store.str(f, "imagen").isEmpty()) return Router.Reply.status(404);
            return new Router.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(Store.str(f, "imagen")));
        });

        // ---- Photos of the lot (AleCod 0) and of each container
        r.get(ol + "/foto", req -> fotos(req.p("LteCod"), "0"));
        r.get(ol + "/foto/{AleCod}", req -> fotos(req.p("LteCod"), req.p("AleCod")));
        r.post(ol + "/foto", req -> guardarFoto(req, "0"));
        r.post(ol + "/foto/{AleCod}", req -> guardarFoto(req, req.p("AleCod")));
        r.post(ol + "/foto/eliminar/{id}", req -> eliminarFoto(req, "0"));
        r.post(ol + "/foto/{AleCod}/eliminar/{id}", req -> eliminarFoto(req, req.p("AleCod")));
        r.open("GET", Router.MINE + "lotefoto/{id}", req -> {
            JsonObject f = s.first("lotefotos", "id", req.p("id").replace(".jpg", ""));
            if (f == null) return Router.Reply.status(404);
            return new Router.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(Store.str(f, "imagen")));
        });

        // ---- PDFs (fetched without a token by the PDF viewer and the download manager)
        r.open("GET", Router.MINE + "lotepdf/{LteCod}/{doc}", req -> pdf(req.p("LteCod"), req.p("doc")));
        r.open("GET", Router.MINE + "afotra/pdfpreview/{LteCod}/tra1", req -> pdf(req.p("LteCod"), "tra1-preview"));
        r.open("GET", Router.MINE + "ade/{LteCod}/pdfpreview", req -> pdf(req.p("LteCod"), "acta-preview"));
        r.open("GET", Router.MINE + "ade/{LteCod}/reprumas", req -> pdf(req.p("LteCod"), "tarja"));
    }

    // ---------------------------------------------------------------- helpers

    private static Router.Reply reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return Router.Reply.json(o);
    }

    private JsonObject lote(Router.Request req) {
        return s.first("lotes", "LteCod", req.p("LteCod"));
    }

    /** The lot when its acta may still be changed; otherwise an object holding "error". */
    private JsonObject editable(Router.Request req) {
        JsonObject l = lote(req);
        JsonObject e = new JsonObject();
        if (l == null) {
            e.addProperty("error", "Lote no encontrado");
        } else if (!Store.contains(l, "Inspectores", req.user)) {
            e.addProperty("error", "El lote no está asignado al usuario");
        } else if (Store.str(l, "LteEst").equals("3") || Store.str(l, "LteEst").equals("4")) {
            e.addProperty("error", "El acta de embarque se encuentra finalizada");
        } else if (!bool(l, "activa")) {
            e.addProperty("error", "El lote no se encuentra activo");
        } else {
            return l;
        }
        return e;
    }

    private boolean esJefe(String user) {
        return Store.str(s.first("users", "ID", user), "Role").equals("supope");
    }

    private String nombre(String user) {
        JsonObject u = s.first("users", "ID", user);
        return u == null ? user : Store.str(u, "Name");
    }

    private JsonObject resumen(JsonObject l, String user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"LteCod", "OcmLteDes", "LtePso", "LteFecCre", "OcmNum", "cliente", "contrato", "LteEst", "activa", "acta"}) {
            o.add(k, l.get(k));
        }
        o.addProperty("esJefe", esJefe(user));
        o.addProperty("FecFin", Store.str(l, "FecFin"));
        o.addProperty("PDFpreview", FILES + "ade/" + Store.str(l, "LteCod") + "/pdfpreview");
        o.addProperty("PDF", Store.str(l, "PDF"));
        return o;
    }

    private List<JsonObject> contenedores(String lte) {
        return s.where("lotecont", "LteCod", lte);
    }

    /** A container as the app lists it ("null" texts where nothing is held yet). */
    private static JsonObject contenedor(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"AleCod", "OriCod", "AleTipCod", "AleNum", "AlePso", "sacos", "payload", "AlePsoBto", "AleCntJum"}) {
            o.add(k, c.has(k) ? c.get(k) : new JsonPrimitive("null"));
        }
        o.addProperty("tarjado", Store.str(c, "tarjado"));
        o.addProperty("precintado", Store.str(c, "precintado"));
        o.addProperty("finTarja", bool(c, "finTarja"));
        return o;
    }

    private void sumarSacos(String lte, String ale) {
        int total = 0;
        for (JsonObject t : s.where("lotetarja", "LteCod", lte, "AleCod", ale)) total += t.get("AleRumCnt").getAsInt();
        JsonObject c = s.first("lotecont", "LteCod", lte, "AleCod", ale);
        if (c != null) c.addProperty("sacos", String.valueOf(total));
    }

    /** The record of a section of a lot, created empty when missing. */
    private JsonObject seccion(String lte, String nombre) {
        JsonObject o = s.first("lotesecc", "LteCod", lte, "Seccion", nombre);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("LteCod", Integer.parseInt(lte));
            o.addProperty("Seccion", nombre);
            o.addProperty("fin", false);
            s.add("lotesecc", o);
        }
        return o;
    }

    /**
     * A finalized section is changed again only by the group chief (the app unlocks it on screen
     * for him alone); his change opens it until it is finalized again. Returns the refusal or null.
     */
    private String reabrir(Router.Request req, String nombre, String refusal) {
        if (!fin(req.p("LteCod"), nombre)) return null;
        if (!esJefe(req.user)) return refusal;
        seccion(req.p("LteCod"), nombre).addProperty("fin", false);
        return null;
    }

    private boolean fin(String lte, String nombre) {
        return bool(s.first("lotesecc", "LteCod", lte, "Seccion", nombre), "fin");
    }

    /** The fields of a section as the app reads them. */
    private JsonObject datos(String lte, String nombre) {
        JsonObject o = seccion(lte, nombre).deepCopy();
        o.remove("LteCod");
        o.remove("Seccion");
        o.remove("fin");
        return o;
    }

    /** Saves a section's fields from the body; with fin=true also finalizes it. */
    private Router.Reply guardarSeccion(Router.Request req, String nombre, String titulo) {
        JsonObject sec = seccion(req.p("LteCod"), nombre);
        String cerrado = reabrir(req, nombre, titulo + " se encuentra finalizada");
        if (cerrado != null) return Router.Reply.fail(cerrado);
        JsonObject body = req.json();
        for (String k : body.keySet()) {
            if (!k.equals("fin") && !k.equals("FumObli")) sec.add(k, body.get(k));
        }
        if (req.q("fin").equals("true")) {
            sec.addProperty("fin", true);
            return reply(1, titulo + " finalizada", null);
        }
        return reply(0, titulo + " guardada", null);
    }

    /** Aforo and post-shipment transfer headers: saved while open, finalized once signed. */
    private Router.Reply posEmbarque(Router.Request req, String nombre, String tipoFirma, String titulo, String[] campos) {
        JsonObject l = lote(req);
        if (l == null) return Router.Reply.fail("Lote no encontrado");
        if (!Store.str(l, "LteEst").equals("3")) return Router.Reply.fail("El lote no se encuentra finalizado");
        JsonObject sec = seccion(req.p("LteCod"), nombre);
        if (bool(sec, "fin")) return Router.Reply.fail(titulo + " se encuentra finalizado");
        JsonObject body = req.json();
        for (String k : campos) {
            String v = Store.str(body, k);
            sec.addProperty(k, k.endsWith("Fini") || k.endsWith("Ffin") ? fecha(v) : v);
        }
        if (req.q("fin").trim().equals("true")) {
            for (String k : campos) {
                if (Store.str(sec, k).trim().isEmpty()) return Router.Reply.fail("Complete los datos antes de finalizar");
            }
            String falta = firmasPendientes(req.p("LteCod"), tipoFirma);
            if (falta != null) return Router.Reply.fail("Falta la firma de " + falta);
            sec.addProperty("fin", true);
            sec.addProperty("PDF", FILES + "lotepdf/" + req.p("LteCod") + "/" + nombre.replace("trasiego2", "tra2"));
            return reply(1, titulo + " finalizado", null);
        }
        return reply(0, titulo + " guardado", null);
    }

    /** The signature slots of a lot and type, made from the type's blocks on first use. */
    private List<JsonObject> firmas(String lte, String tipo) {
        List<JsonObject> list = s.where("lotefirmas", "LteCod", lte, "FirTipo", tipo);
        if (list.isEmpty()) {
            for (JsonObject b : s.where("lotebloques", "FirTipo", tipo)) {
                JsonObject f = b.deepCopy();
                f.addProperty("LteCod", Integer.parseInt(lte));
                s.add("lotefirmas", f);
                list.add(f);
            }
        }
        return list;
    }

    /** The block of the first slot not yet signed, or null when all are. */
    private String firmasPendientes(String lte, String tipo) {
        for (JsonObject f : firmas(lte, tipo)) {
            if (Store.str(f, "imagen").isEmpty()) return Store.str(f, "FirBlo");
        }
        return null;
    }

    private Router.Reply fotos(String lte, String ale) {
        JsonArray data = new JsonArray();
        for (JsonObject f : s.where("lotefotos", "LteCod", lte, "AleCod", ale)) {
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.addProperty("name", FILES + "lotefoto/" + Store.str(f, "id") + ".jpg");
            data.add(o);
        }
        return Router.Reply.ok(data);
    }

    private Router.Reply guardarFoto(Router.Request req, String ale) {
        if (s.first("lotes", "LteCod", req.p("LteCod")) == null) return Router.Reply.fail("Lote no encontrado");
        if (!ale.equals("0") && s.first("lotecont", "LteCod", req.p("LteCod"), "AleCod", ale) == null) {
            return Router.Reply.fail("Contenedor no encontrado");
        }
        String img = Store.str(req.json(), "data");
        if (img.indexOf(',') < 0 || img.length() < 30) return Router.Reply.fail("La foto no es válida");
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(s.next("lotefotos", "id")));
        f.addProperty("LteCod", req.p("LteCod"));
        f.addProperty("AleCod", ale);
        f.addProperty("imagen", img.substring(img.indexOf(',') + 1));
        s.add("lotefotos", f);
        return reply(0, "Foto guardada", null);
    }

    private Router.Reply eliminarFoto(Router.Request req, String ale) {
        int n = s.remove("lotefotos", o -> Store.matches(o, "LteCod", req.p("LteCod"), "AleCod", ale, "id", req.p("id")));
        return n == 0 ? Router.Reply.fail("Foto no encontrada") : reply(0, "Foto eliminada", null);
    }

    /** "yyyy/MM/dd HH:mm:ss" (as the app sends dates) to "yyyy-MM-ddTHH:mm:ss". */
    private static String fecha(String v) {
        v = v == null ? "" : v.trim();
        if (v.matches("\\d{4}/\\d{2}/\\d{2}.*")) v = v.replace('/', '-').replace(' ', 'T');
        return v;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && Store.str(o, k).equals("true");
    }

    // ---------------------------------------------------------------- PDFs

    /** Renders a document of a lot from what the store holds. */
    private Router.Reply pdf(String lte, String doc) throws Exception {
        JsonObject l = s.first("lotes", "LteCod", lte);
        if (l == null) return Router.Reply.status(404);
        boolean preview = doc.endsWith("-preview");
        String base = doc.replace("-preview", "");
        List<String> lineas = new ArrayList<>();
        String tipoFirma = null;
        String titulo;
        List<JsonObject> conts = contenedores(lte);
        switch (base) {
            case "acta":
                if (!preview && !Store.str(l, "LteEst").matches("[34]")) return Router.Reply.status(404);
                titulo = "ACTA DE EMBARQUE N° " + Store.str(l, "acta");
                lineas.add("Booking: " + Store.str(l, "Booking") + "   Puerto de embarque: " + Store.str(l, "PtoOri"));
                lineas.add("Contenedores definidos: " + Store.str(l, "NroCont") + "   Registrados: " + conts.size());
                for (JsonObject c : conts) {
                    lineas.add(Store.str(c, "AleNum") + "  " + Store.str(c, "AlePso") + " TM  " + Store.str(c, "sacos")
                            + " sacos  SGS " + Store.str(c, "precintoSGS") + "  ADU " + Store.str(c, "precintoADU"));
                }
                for (JsonObject m : s.where("lotemuestras", "LteCod", lte)) {
                    lineas.add("Muestra " + Store.str(m, "MueDes") + "  precinto " + Store.str(m, "MuePre"));
                }
                lineas.add("Fechas de inspección: " + Store.str(l, "cieFtot"));
                lineas.add("Observaciones: " + Store.str(l, "cieObs"));
                tipoFirma = "CIE";
                break;
            case "tarja":
                titulo = "REPORTE DE TARJA";
                for (JsonObject c : conts) {
                    lineas.add("Contenedor " + Store.str(c, "AleNum") + "  cuadrilla " + Store.str(c, "tarjaCuadrilla"));
                    for (JsonObject t : s.where("lotetarja", "LteCod", lte, "AleCod", Store.str(c, "AleCod"))) {
                        lineas.add("   Ruma " + Store.str(t, "numRum") + "  placa " + Store.str(t, "AleRumPlaca") + "  " + Store.str(t, "AleRumCnt") + " sacos");
                    }
                }
                break;
            case "tra1":
                if (!preview && !fin(lte, "trasiego")) return Router.Reply.status(404);
                titulo = "ACTA DE TRASIEGO";
                JsonObject t1 = seccion(lte, "trasiego");
                lineas.add("Inicio: " + Store.str(t1, "trasiegoFini") + "   Fin: " + Store.str(t1, "trasiegoFfin"));
                for (JsonObject m : s.where("lotetrasiego", "LteCod", lte)) {
                    JsonObject o = s.first("lotecont", "LteCod", lte, "AleCod", Store.str(m, "conCod"));
                    JsonObject d = s.first("lotecont", "LteCod", lte, "AleCod", Store.str(m, "AleCod"));
                    lineas.add(Store.str(o, "AleNum") + " -> " + Store.str(d, "AleNum") + "  " + Store.str(m, "AleRumCnt") + " sacos");
                }
                lineas.add("Observaciones: " + Store.str(t1, "trasiegoObs"));
                tipoFirma = "TRA";
                break;
            case "aforo":
                if (!preview && !fin(lte, "aforo")) return Router.Reply.status(404);
                titulo = "ACTA DE AFORO";
                JsonObject a = seccion(lte, "aforo");
                lineas.add("Inicio: " + Store.str(a, "aforoFini") + "   Fin: " + Store.str(a, "aforoFfin"));
                lineas.add("Lugar: " + Store.str(a, "aforoLugInspec") + "   Agente de aduana: " + Store.str(a, "aforoAduana"));
                for (JsonObject c : conts) {
                    lineas.add(Store.str(c, "AleNum") + "  SGS " + Store.str(c, "precintoSGS") + " -> " + Store.str(c, "precintoSGSafo")
                            + "  ADU " + Store.str(c, "precintoADU") + " -> " + Store.str(c, "precintoADUafo"));
                }
                lineas.add("Observaciones: " + Store.str(a, "aforoObs"));
                tipoFirma = "AFR";
                break;
            case "tra2":
                if (!preview && !fin(lte, "trasiego2")) return Router.Reply.status(404);
                titulo = "ACTA DE TRASIEGO POS-EMBARQUE";
                JsonObject t2 = seccion(lte, "trasiego2");
                lineas.add("Inicio: " + Store.str(t2, "trasiego2Fini") + "   Fin: " + Store.str(t2, "trasiego2Ffin"));
                lineas.add("Lugar: " + Store.str(t2, "trasiego2LugInspec") + "   Agente de aduana: " + Store.str(t2, "trasiego2Aduana"));
                for (JsonObject c : conts) {
                    lineas.add(Store.str(c, "AleNum") + " -> " + Store.str(c, "tra2AleNumTra") + "  " + Store.str(c, "tra2Peso")
                            + " TM  SGS " + Store.str(c, "tra2precintoSGS") + "  ADU " + Store.str(c, "tra2precintoADU"));
                }
                lineas.add("Observaciones: " + Store.str(t2, "trasiego2Obs"));
                tipoFirma = "TR2";
                break;
            default:
                return Router.Reply.status(404);
        }
        try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            pdf.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(pdf, page)) {
                float y = 800;
                y = texto(cs, PDType1Font.HELVETICA_BOLD, 14, 50, y, titulo + (preview ? " (VISTA PREVIA)" : ""));
                y = texto(cs, PDType1Font.HELVETICA, 10, 50, y, "OL " + Store.str(l, "OcmNum") + "-" + Store.str(l, "OcmLteDes")
                        + "   Cliente: " + Store.str(l, "cliente") + "   Contrato: " + Store.str(l, "contrato"));
                for (String linea : lineas) {
                    if (y < 150) break;
                    y = texto(cs, PDType1Font.HELVETICA, 9, 50, y, linea);
                }
                if (tipoFirma != null) {
                    float x = 50;
                    for (JsonObject f : firmas(lte, tipoFirma)) {
                        if (!Store.str(f, "imagen").isEmpty()) {
                            PDImageXObject img = PDImageXObject.createFromByteArray(pdf,
                                    Base64.getMimeDecoder().decode(Store.str(f, "imagen")), "firma");
                            cs.drawImage(img, x, 80, 120, 50);
                        }
                        texto(cs, PDType1Font.HELVETICA, 8, x, 70, Store.str(f, "FirBlo") + ": " + Store.str(f, "FirNom"));
                        x += 180;
                    }
                }
            }
            pdf.save(out);
            return new Router.Reply(200, "application/pdf", out.toByteArray());
        }
    }

    private static float texto(PDPageContentStream cs, PDType1Font font, float size, float x, float y, String t) throws Exception {
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        StringBuilder b = new StringBuilder();
        for (char ch : t.toCharArray()) b.append(ch < 256 ? ch : '?');
        cs.showText(b.toString());
        cs.endText();
        return y - size * 1.6f;
    }
}
