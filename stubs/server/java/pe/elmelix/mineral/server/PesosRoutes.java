/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of weight control (ctp/...) and empty containers (acv/...),
 * with their signatures (ol/{id}/firmas/CTP and VAC), photos and PDFs.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Kinds: ctp (weight-control lots with their acta's general and closing fields), ctpcont (their
 * containers), acv (empty-container lots), acvacta (their actas), acvcont (the actas' containers),
 * acvfoto (container photos), firmabloques (signature blocks per acta type), firmas (signatures
 * given). Weights travel in TM as the app sends them.
 */
public final class PesosRoutes implements Routes {

    static final String BASE = "https://services.example" + Router.MINE;

    @Override
    public void register(Router r, Store s) {
        String m = Router.MINE;

        // ---------------------------------------------------------------- control de pesos
        r.get(m + "ctp", req -> {
            boolean jefe = isJefe(s, req.user);
            JsonArray data = new JsonArray();
            for (JsonObject lote : s.find("ctp", o -> Store.contains(o, "Inspectores", req.user))) {
                JsonObject o = lote.deepCopy();
                o.remove("Inspectores");
                o.addProperty("esJefe", jefe);
                data.add(o);
            }
            return Router.Reply.ok(data);
        });

        r.get(m + "ctp/{LteCod}/{modo}/general", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            return lote == null ? Router.Reply.fail("Lote no encontrado") : Router.Reply.ok(general(lote));
        });

        r.post(m + "ctp/{LteCod}", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            if (Store.str(lote, "AdeEst").equals("3")) return Router.Reply.fail("El acta de control de pesos está finalizada");
            JsonObject b = req.json();
            for (String f : new String[]{"CtpBalNum", "CtpNorOtr", "CtpMotCod", "CtpAgeAduCod", "CtpBalOfiCod", "CtpNorCod", "CtpCieDia", "CtpCieObs"}) {
                if (b.has(f)) lote.addProperty(f, text(b, f));
            }
            lote.addProperty("AdeEst", "2");
            return ok("Datos guardados correctamente", general(lote));
        });

        r.get(m + "ctp/{LteCod}/contenedor", req -> {
            JsonArray data = new JsonArray();
            s.where("ctpcont", "LteCod", req.p("LteCod")).forEach(data::add);
            return Router.Reply.ok(data);
        });

        r.get(m + "ctp/{LteCod}/{AleCod}/contenedor", req -> {
            JsonObject c = s.first("ctpcont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            return c == null ? Router.Reply.fail("Contenedor no encontrado") : Router.Reply.ok(c);
        });

        r.post(m + "ctp/{LteCod}/{AleCod}/contenedor", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            JsonObject c = s.first("ctpcont", "LteCod", req.p("LteCod"), "AleCod", req.p("AleCod"));
            if (lote == null || c == null) return Router.Reply.fail("Contenedor no encontrado");
            if (Store.str(lote, "AdeEst").equals("3")) return Router.Reply.fail("El acta de control de pesos está finalizada");
            JsonObject b = req.json();
            boolean fin = b.has("CtpFin") && b.get("CtpFin").getAsBoolean();
            if (fin) {
                double bruto = num(text(b, "CtpPsoBru")), tara = num(text(b, "CtpPsoTar")), neto = num(text(b, "CtpPsoNet"));
                if (bruto <= 0 || Math.abs(bruto - tara - neto) > 0.0005) {
                    return Router.Reply.fail("El peso neto debe ser el peso bruto menos la tara");
                }
            }
            boolean estabaFin = c.get("CtpFin").getAsBoolean();
            c.addProperty("CtpFecSal", conFecha(text(b, "CtpFecSal"), "dd/MM/yyyy"));
            for (String f : new String[]{"CtpNumTck", "CtpPlaTrs", "CtpPsoBru", "CtpPsoTar", "CtpPsoNet"}) {
                c.addProperty(f, text(b, f));
            }
            c.addProperty("CtpFin", fin);
            c.addProperty("Finalizado", fin);
            c.addProperty("Actualizado", fin);
            return ok(fin ? "Contenedor finalizado" : estabaFin ? "Contenedor desbloqueado" : "Contenedor guardado", c);
        });

        r.post(m + "ctp/{LteCod}/{AdeCtpCod}/true/cierre", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            if (Store.str(lote, "AdeEst").equals("3")) return Router.Reply.fail("El acta de control de pesos está finalizada");
            JsonObject b = req.json();
            String error = validarDias(text(b, "CtpCieDia"));
            if (error == null && text(b, "CtpCieObs").trim().isEmpty()) error = "Ingrese las observaciones";
            if (error != null) return Router.Reply.fail(error);
            lote.addProperty("CtpCieDia", text(b, "CtpCieDia"));
            lote.addProperty("CtpCieObs", text(b, "CtpCieObs"));
            lote.addProperty("CtpVal", true);
            return ok("Cierre validado, registre las firmas", general(lote));
        });

        r.get(m + "ctp/{LteCod}/finalizar", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            if (!lote.has("CtpVal") || !lote.get("CtpVal").getAsBoolean()) {
                return Router.Reply.fail("Valide el cierre antes de finalizar");
            }
            String faltan = faltanFirmas(s, "CTP", req.p("LteCod"));
            if (!faltan.isEmpty()) return Router.Reply.fail("Faltan firmas: " + faltan);
            String url = BASE + "ctp/" + req.p("LteCod") + "/pdf/ActaControlPesos-" + req.p("LteCod") + ".pdf";
            lote.addProperty("AdeEst", "3");
            lote.addProperty("PDF", url);
            lote.addProperty("PDFpreview", url);
            return ok("Acta finalizada", new com.google.gson.JsonPrimitive(url));
        });

        r.post(m + "ctp/{LteCod}/1/abrir", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            if (!isJefe(s, req.user)) return Router.Reply.fail("Solo el jefe de grupo puede reabrir el acta");
            if (!Store.str(lote, "AdeEst").equals("3")) return Router.Reply.fail("El acta no está finalizada");
            lote.addProperty("AdeEst", "2");
            lote.addProperty("CtpVal", false);
            lote.addProperty("PDF", "");
            lote.addProperty("PDFpreview", "");
            return ok("Acta reabierta", general(lote));
        });

        // The final PDF's address of a finalized weight-control acta (asked when the stored one fails).
        r.get(m + "ade/{LteCod}/pdf", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null) return null; // a lot's acta (LotesRoutes)
            if (!Store.str(lote, "AdeEst").equals("3")) return Router.Reply.fail("El acta no está finalizada");
            String url = BASE + "ctp/" + req.p("LteCod") + "/pdf/ActaControlPesos-" + req.p("LteCod") + ".pdf";
            lote.addProperty("PDF", url);
            return ok("PDF generado", new com.google.gson.JsonPrimitive(url));
        });

        r.open("GET", m + "ctp/{LteCod}/pdfpreview", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            return lote == null ? Router.Reply.status(404) : RumasRoutes.pdf(ctpLineas(s, lote, "VISTA PREVIA"));
        });

        r.open("GET", m + "ctp/{LteCod}/pdf/{archivo}", req -> {
            JsonObject lote = s.first("ctp", "LteCod", req.p("LteCod"));
            if (lote == null || !Store.str(lote, "AdeEst").equals("3")) return Router.Reply.status(404);
            return RumasRoutes.pdf(ctpLineas(s, lote, "ACTA FINAL"));
        });

        // ---------------------------------------------------------------- contenedores vacíos
        r.get(m + "acv/0/ade/0", req -> {
            JsonArray data = new JsonArray();
            s.list("acv").forEach(data::add);
            return Router.Reply.ok(data);
        });

        r.post(m + "acv/{LteCod}/activar", req -> {
            JsonObject lote = s.first("acv", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            boolean activar = req.body.trim().equals("true");
            if (!activar && !s.where("acvacta", "LteCod", req.p("LteCod")).isEmpty()) {
                return Router.Reply.fail("El lote tiene actas registradas");
            }
            lote.addProperty("Activa", activar ? "1" : "0");
            lote.addProperty("LteEst", activar ? "2" : "1");
            return ok(activar ? "Lote activado" : "Lote desactivado", lote);
        });

        r.get(m + "acv/{LteCod}/obtenerActa/{AdeCod}", req -> {
            JsonObject lote = s.first("acv", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            String ade = req.p("AdeCod");
            List<JsonObject> actas = new ArrayList<>(s.where("acvacta", "LteCod", req.p("LteCod")));
            // "1" asks for every acta of the lot; any other number for that acta only.
            actas.removeIf(a -> !ade.equals("1") && !Store.str(a, "AdeCod").equals(ade));
            actas.sort((a, b) -> Boolean.compare(!Store.str(a, "AdeCod").equals(ade), !Store.str(b, "AdeCod").equals(ade)));
            if (actas.isEmpty() && !ade.equals("1")) return Router.Reply.fail("Acta no encontrada");
            JsonArray data = new JsonArray();
            for (JsonObject a : actas) data.add(actaVista(s, lote, a));
            return Router.Reply.ok(data);
        });

        r.post(m + "acv/{LteCod}/guardar/{modo}", req -> {
            JsonObject lote = s.first("acv", "LteCod", req.p("LteCod"));
            if (lote == null) return Router.Reply.fail("Lote no encontrado");
            JsonObject b = req.json();
            String modo = req.p("modo");
            if (modo.equals("5")) {
                if (text(b, "puertoDestino").isEmpty()) return Router.Reply.fail("Seleccione el puerto de destino");
                JsonObject a = new JsonObject();
                int ade = s.next("acvacta", "AdeCod");
                a.addProperty("AdeCod", "" + ade);
                a.addProperty("LteCod", req.p("LteCod"));
                a.addProperty("OriCod", Store.str(lote, "DotEmiCod"));
                a.addProperty("AdeEst", "2");
                a.addProperty("LteEst", "2");
                copiar(b, a, "procedencia", "puertoDestino", "booking", "tipoCont", "forrado", "ventilasSelladas", "TipoProt",
                        "cieDias", "cieObs", "cieFtot", "cieFini", "cieFfin", "LtePso");
                a.addProperty("IndCtlPso", "0");
                a.addProperty("activa", "1");
                a.addProperty("indReAbrir", "0");
                a.addProperty("MotReAbrir", "");
                a.addProperty("PDF", "");
                a.addProperty("usuario", req.user);
                JsonObject u = s.first("users", "ID", req.user);
                a.addProperty("nombre", Store.str(u, "Name"));
                s.add("acvacta", a);
                lote.addProperty("AdeCod", "" + ade);
                lote.addProperty("LteEst", "2");
                return ok("Acta registrada", new com.google.gson.JsonPrimitive(ade));
            }
            JsonObject a = s.first("acvacta", "LteCod", req.p("LteCod"), "AdeCod", text(b, "AdeCod"));
            if (a == null) return Router.Reply.fail("Acta no encontrada");
            if (Store.str(a, "AdeEst").equals("3")) return Router.Reply.fail("El acta está finalizada");
            if (modo.equals("1")) {
                if (text(b, "puertoDestino").isEmpty()) return Router.Reply.fail("Seleccione el puerto de destino");
                copiar(b, a, "procedencia", "puertoDestino", "booking", "tipoCont", "forrado", "ventilasSelladas");
                return ok("Datos generales guardados", new com.google.gson.JsonPrimitive(Integer.parseInt(Store.str(a, "AdeCod"))));
            }
            if (modo.equals("0")) {
                String error = validarDias(text(b, "cieDias"));
                if (error != null) return Router.Reply.fail(error);
            }
            copiar(b, a, "cieDias", "cieObs", "cieFtot", "cieFini", "cieFfin");
            a.addProperty("CieVal", modo.equals("0"));
            return ok(modo.equals("0") ? "Inspección validada, registre las firmas" : "Borrador guardado", a);
        });

        r.get(m + "acv/{LteCod}/cierre/{AdeCod}", req -> {
            JsonObject a = s.first("acvacta", "LteCod", req.p("LteCod"), "AdeCod", req.p("AdeCod"));
            if (a == null) return Router.Reply.fail("Acta no encontrada");
            JsonObject o = actaVista(s, s.first("acv", "LteCod", req.p("LteCod")), a);
            o.addProperty("url", Store.str(a, "PDF"));
            JsonArray data = new JsonArray();
            data.add(o);
            return Router.Reply.ok(data);
        });

        r.get(m + "acv/{LteCod}/contenedor/{AdeCod}", req -> {
            JsonArray data = new JsonArray();
            s.find("acvcont", c -> Store.str(c, "AdeCod").equals(req.p("AdeCod")) && !Store.str(c, "AleEst").equals("0"))
                    .forEach(data::add);
            return Router.Reply.ok(data);
        });

        r.get(m + "acv/0/validarCont/{num}", req -> {
            String num = req.p("num").trim().toUpperCase();
            if (!num.matches("[A-Z]{3}[UJZ][0-9]{7}")) {
                return Router.Reply.fail("Número de contenedor no válido: 4 letras y 7 dígitos");
            }
            if (digitoControl(num) != num.charAt(10) - '0') {
                return Router.Reply.fail("El dígito de control del contenedor " + num + " no es válido");
            }
            return ok("Contenedor válido", new com.google.gson.JsonPrimitive(num));
        });

        r.post(m + "acv/{LteCod}/guardarCont/{opcion}", req -> {
            JsonObject b = req.json();
            JsonObject a = s.first("acvacta", "LteCod", req.p("LteCod"), "AdeCod", text(b, "AdeCod"));
            if (a == null) return Router.Reply.fail("Acta no encontrada");
            if (Store.str(a, "AdeEst").equals("3")) return Router.Reply.fail("El acta está finalizada");
            String num = text(b, "AleNum");
            String est = text(b, "AleEst");
            JsonObject c = s.first("acvcont", "AdeCod", text(b, "AdeCod"), "AleNum", num);
            if (est.equals("0")) {
                if (c == null) return Router.Reply.fail("Contenedor no encontrado");
                final JsonObject borrado = c;
                s.remove("acvcont", o -> o == borrado);
                s.remove("acvfoto", o -> Store.str(o, "AleCod").equals(Store.str(borrado, "AleCod")));
                return ok("Contenedor eliminado", new JsonObject());
            }
            if (num.isEmpty()) return Router.Reply.fail("Ingrese el número de contenedor");
            boolean estabaFin = c != null && Store.str(c, "AleEst").equals("2");
            if (c == null) {
                c = new JsonObject();
                c.addProperty("AdeCod", text(b, "AdeCod"));
                c.addProperty("AleCod", "" + s.next("acvcont", "AleCod"));
                c.addProperty("AleNum", num);
                s.add("acvcont", c);
            }
            c.addProperty("AleFeiIni", conFecha(text(b, "AleFeiIni"), "yyyy/MM/dd"));
            c.addProperty("AleFeiFin", conFecha(text(b, "AleFeiFin"), "yyyy/MM/dd"));
            copiar(b, c, "tarjaTara", "tarjaPayload", "AleAni", "AlePstSgs", "AlePla", "AleObs", "AleEst", "AleVacEst");
            String msg = est.equals("2") ? "Contenedor finalizado&" + Store.str(c, "AleCod")
                    : estabaFin ? "Contenedor desbloqueado" : "Contenedor guardado";
            return ok(msg, c);
        });

        r.post(m + "acv/{LteCod}/fin/{AdeCod}", req -> {
            JsonObject a = s.first("acvacta", "LteCod", req.p("LteCod"), "AdeCod", req.p("AdeCod"));
            if (a == null) return Router.Reply.fail("Acta no encontrada");
            if (!a.has("CieVal") || !a.get("CieVal").getAsBoolean()) return Router.Reply.fail("Valide la inspección antes de finalizar");
            String faltan = faltanFirmas(s, "VAC", req.p("AdeCod"));
            if (!faltan.isEmpty()) return Router.Reply.fail("Faltan firmas: " + faltan);
            String url = BASE + "acv/0/pdf/" + req.p("AdeCod") + "/ActaContenedoresVacios-" + req.p("AdeCod") + ".pdf";
            a.addProperty("AdeEst", "3");
            a.addProperty("LteEst", "3");
            a.addProperty("PDF", url);
            JsonObject lote = s.first("acv", "LteCod", req.p("LteCod"));
            if (s.find("acvacta", o -> Store.str(o, "LteCod").equals(req.p("LteCod")) && !Store.str(o, "AdeEst").equals("3")).isEmpty()) {
                lote.addProperty("LteEst", "3");
            }
            return ok("Acta finalizada", new com.google.gson.JsonPrimitive(url));
        });

        r.post(m + "acv/{LteCod}/reabrir/{AdeCod}", req -> {
            JsonObject a = s.first("acvacta", "LteCod", req.p("LteCod"), "AdeCod", req.p("AdeCod"));
            if (a == null) return Router.Reply.fail("Acta no encontrada");
            JsonElement e = req.jsonBody();
            String motivo = e.isJsonPrimitive() ? e.getAsString().trim() : "";
            if (motivo.isEmpty() || motivo.equals("null")) return Router.Reply.fail("Indique el motivo de la reapertura");
            if (!Store.str(a, "AdeEst").equals("3")) return Router.Reply.fail("El acta no está finalizada");
            a.addProperty("AdeEst", "2");
            a.addProperty("LteEst", "2");
            a.addProperty("CieVal", false);
            a.addProperty("indReAbrir", "1");
            a.addProperty("MotReAbrir", motivo);
            a.addProperty("PDF", "");
            s.first("acv", "LteCod", req.p("LteCod")).addProperty("LteEst", "2");
            return ok("Acta reabierta", a);
        });

        r.post(m + "acv/{LteCod}/contenedor/fot", req -> {
            JsonObject b = req.json();
            JsonArray data = new JsonArray();
            for (JsonObject f : s.where("acvfoto", "AdeCod", text(b, "AdeCod"), "AleCod", text(b, "AleCod"))) {
                JsonObject o = f.deepCopy();
                o.remove("img");
                o.addProperty("FotRut", BASE + "acv/foto/" + Store.str(f, "AleFotCod"));
                data.add(o);
            }
            return Router.Reply.ok(data);
        });

        r.post(m + "acv/{LteCod}/contenedor/fot/add", req -> {
            JsonObject b = req.json();
            if (text(b, "FotEst").equals("0")) {
                JsonObject f = s.first("acvfoto", "AleFotCod", text(b, "AleFotCod"));
                if (f == null) return Router.Reply.fail("Foto no encontrada");
                f.addProperty("FotEst", "0");
                return ok("Foto eliminada", f);
            }
            String rut = text(b, "FotRut");
            int coma = rut.indexOf(',');
            if (!rut.startsWith("data:image") || coma < 0) return Router.Reply.fail("Foto no válida");
            if (s.first("acvcont", "AdeCod", text(b, "AdeCod"), "AleCod", text(b, "AleCod")) == null) {
                return Router.Reply.fail("Contenedor no encontrado");
            }
            JsonObject f = new JsonObject();
            f.addProperty("AleFotCod", "" + s.next("acvfoto", "AleFotCod"));
            f.addProperty("AdeCod", text(b, "AdeCod"));
            f.addProperty("AleCod", text(b, "AleCod"));
            f.addProperty("OriCod", text(b, "OriCod"));
            f.addProperty("FotEst", "1");
            f.addProperty("img", rut.substring(coma + 1));
            s.add("acvfoto", f);
            return ok("Foto guardada", new com.google.gson.JsonPrimitive(Store.str(f, "AleFotCod")));
        });

        r.open("GET", m + "acv/foto/{id}", req -> {
            JsonObject f = s.first("acvfoto", "AleFotCod", req.p("id"));
            if (f == null) return Router.Reply.status(404);
            return new Router.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(Store.str(f, "img")));
        });

        r.open("GET", m + "acv/0/pdfpreview/{AdeCod}", req -> {
            JsonObject a = s.first("acvacta", "AdeCod", req.p("AdeCod"));
            return a == null ? Router.Reply.status(404) : RumasRoutes.pdf(acvLineas(s, a, "VISTA PREVIA"));
        });

        r.open("GET", m + "acv/0/pdf/{AdeCod}/{archivo}", req -> {
            JsonObject a = s.first("acvacta", "AdeCod", req.p("AdeCod"));
            if (a == null || !Store.str(a, "AdeEst").equals("3")) return Router.Reply.status(404);
            return RumasRoutes.pdf(acvLineas(s, a, "ACTA FINAL"));
        });

        // ---------------------------------------------------------------- firmas CTP / VAC
        for (String tipo : new String[]{"CTP", "VAC"}) {
            r.get(m + "ol/{ref}/firmas/" + tipo, req -> {
                JsonArray data = new JsonArray();
                for (JsonObject bloque : s.where("firmabloques", "FirTipo", tipo)) {
                    JsonObject f = s.first("firmas", "FirTipo", tipo, "Ref", req.p("ref"), "id", Store.str(bloque, "id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(bloque, "id"));
                    o.addProperty("FirBlo", Store.str(bloque, "FirBlo"));
                    o.addProperty("FirTipo", tipo);
                    for (String k : new String[]{"FirNom", "FirDni", "FirEmp", "FirCarg"}) o.addProperty(k, Store.str(f, k));
                    o.addProperty("firma", f == null ? "" : BASE + "firmas/" + tipo + "/" + Store.str(f, "n"));
                    data.add(o);
                }
                return Router.Reply.ok(data);
            });
            r.post(m + "ol/{ref}/firmas/" + tipo, req -> {
                JsonObject b = req.json();
                if (s.first("firmabloques", "FirTipo", tipo, "id", text(b, "id")) == null) return Router.Reply.fail("Firmante no válido");
                if (text(b, "FirNom").trim().isEmpty() || !text(b, "FirDni").matches("[0-9]{8}")) {
                    return Router.Reply.fail("Ingrese nombre y DNI (8 dígitos) del firmante");
                }
                JsonObject f = s.first("firmas", "FirTipo", tipo, "Ref", req.p("ref"), "id", text(b, "id"));
                String data = text(b, "data");
                if (f == null && !data.startsWith("data:image")) return Router.Reply.fail("Registre la firma");
                if (f == null) {
                    f = new JsonObject();
                    f.addProperty("n", "" + s.next("firmas", "n"));
                    f.addProperty("FirTipo", tipo);
                    f.addProperty("Ref", req.p("ref"));
                    f.addProperty("id", text(b, "id"));
                    s.add("firmas", f);
                }
                copiar(b, f, "FirNom", "FirDni", "FirEmp", "FirCarg");
                if (data.startsWith("data:image")) f.addProperty("img", data.substring(data.indexOf(',') + 1));
                return ok("Firma registrada", new JsonObject());
            });
            r.open("GET", m + "firmas/" + tipo + "/{n}", req -> {
                JsonObject f = s.first("firmas", "FirTipo", tipo, "n", req.p("n"));
                if (f == null) return Router.Reply.status(404);
                return new Router.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(Store.str(f, "img")));
            });
        }
    }

    // ------------------------------------------------------------------------------ helpers

    /** {"status":0,"msg":msg,"data":data}: the shape these callers read on success. */
    static Router.Reply ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return Router.Reply.json(o);
    }

    static boolean isJefe(Store s, String user) {
        return Store.str(s.first("users", "ID", user), "Role").equals("supope");
    }

    /** A field as text; the app's "" + null ("null") counts as empty. */
    static String text(JsonObject o, String f) {
        String v = Store.str(o, f);
        return v.equals("null") ? "" : v;
    }

    static void copiar(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) {
            if (from.has(f)) to.addProperty(f, text(from, f));
        }
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An "HH:mm" the app sends, stored with today's date ("<date> HH:mm"); anything else as is. */
    static String conFecha(String hora, String formatoFecha) {
        return hora.matches("[0-9]{2}:[0-9]{2}") ? new SimpleDateFormat(formatoFecha).format(new Date()) + " " + hora : hora;
    }

    /** The closing days: 1 to 7, each with start and end hours, start before end. */
    static String validarDias(String json) {
        JsonArray dias;
        try {
            dias = JsonParser.parseString(json).getAsJsonArray();
        } catch (Exception e) {
            return "Ingrese fechas de cierre";
        }
        if (dias.size() == 0) return "Ingrese fechas de cierre";
        if (dias.size() > 7) return "Máximo 7 días de inspección";
        for (JsonElement e : dias) {
            JsonObject d = e.getAsJsonObject();
            String ini = text(d, "horaInicio"), fin = text(d, "horaFin");
            if (ini.isEmpty() || fin.isEmpty()) return "Falta completar las horas de inspección en el " + text(d, "dia");
            if (ini.compareTo(fin) >= 0) return "En el " + text(d, "dia") + " la hora de inicio debe ser menor que la de fin";
        }
        return null;
    }

    static String faltanFirmas(Store s, String tipo, String ref) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject bloque : s.where("firmabloques", "FirTipo", tipo)) {
            if (s.first("firmas", "FirTipo", tipo, "Ref", ref, "id", Store.str(bloque, "id")) == null) {
                sb.append(sb.length() == 0 ? "" : ", ").append(Store.str(bloque, "FirBlo"));
            }
        }
        return sb.toString();
    }

    static JsonObject general(JsonObject lote) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"AdeCtpCod", "AdeEst", "AleTipCod", "CtpAgeAduCod", "CtpBalNum", "CtpBalOfiCod", "CtpCieDia",
                "CtpCieObs", "CtpMotCod", "CtpNorCod", "CtpNorOtr"}) {
            o.addProperty(f, Store.str(lote, f));
        }
        o.addProperty("LteCod", Store.str(lote, "LteCod"));
        o.addProperty("LteEst", Integer.parseInt(Store.str(lote, "AdeEst")));
        o.addProperty("url", Store.str(lote, "PDF"));
        return o;
    }

    /** An acta with every key the app's list and forms read. */
    static JsonObject actaVista(Store s, JsonObject lote, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"AdeCod", "LteCod", "OriCod", "AdeEst", "LteEst", "procedencia", "puertoDestino", "booking",
                "tipoCont", "forrado", "ventilasSelladas", "TipoProt", "cieDias", "cieObs", "cieFtot", "cieFini", "cieFfin",
                "IndCtlPso", "activa", "indReAbrir", "MotReAbrir", "LtePso", "PDF", "usuario", "nombre", "FchCre", "FchMod",
                "LtePsoAsig", "LteTmpAmb", "LteTmpMax", "LteTmpMin"}) {
            o.addProperty(f, text(a, f));
        }
        o.addProperty("LteTipEbl", "");
        o.addProperty("MN", "");
        o.addProperty("AG", "");
        o.addProperty("AdeCor", text(a, "AdeCod"));
        o.addProperty("AgenteAduena", "");
        o.addProperty("LteLugLle", Store.str(lote, "LteLugLle"));
        o.addProperty("PtoOri", "");
        o.addProperty("cantidad", "" + s.find("acvcont", c -> Store.str(c, "AdeCod").equals(Store.str(a, "AdeCod"))
                && !Store.str(c, "AleEst").equals("0")).size());
        return o;
    }

    /** ISO 6346 check digit of the first 10 characters. */
    static int digitoControl(String num) {
        int total = 0;
        for (int i = 0; i < 10; i++) {
            char ch = num.charAt(i);
            int v;
            if (Character.isDigit(ch)) {
                v = ch - '0';
            } else {
                v = 10;
                for (char c = 'A'; c < ch; c++) {
                    v++;
                    if (v % 11 == 0) v++;
                }
            }
            total += v << i;
        }
        return total % 11 % 10;
    }

    static List<String> ctpLineas(Store s, JsonObject lote, String titulo) {
        List<String> l = new ArrayList<>();
        l.add("ACTA DE CONTROL DE PESOS - " + titulo);
        l.add("OL " + Store.str(lote, "OcmNum") + " - " + Store.str(lote, "OcmLteDes") + "   Acta " + Store.str(lote, "acta"));
        l.add("Cliente: " + Store.str(lote, "cliente") + "   Contrato: " + Store.str(lote, "contrato"));
        l.add("Balanza: " + Store.str(lote, "CtpBalNum") + "   Estado: " + Store.str(lote, "AdeEst"));
        for (JsonObject c : s.where("ctpcont", "LteCod", Store.str(lote, "LteCod"))) {
            l.add("Contenedor " + Store.str(c, "AleNum") + "  bruto " + Store.str(c, "CtpPsoBru") + " TM  tara "
                    + Store.str(c, "CtpPsoTar") + " TM  neto " + Store.str(c, "CtpPsoNet") + " TM  ticket " + Store.str(c, "CtpNumTck"));
        }
        l.add("Observaciones: " + Store.str(lote, "CtpCieObs"));
        return l;
    }

    static List<String> acvLineas(Store s, JsonObject a, String titulo) {
        List<String> l = new ArrayList<>();
        l.add("ACTA DE CONTENEDORES VACIOS - " + titulo);
        l.add("Acta " + Store.str(a, "AdeCod") + "   Lote " + Store.str(a, "LteCod") + "   Booking " + Store.str(a, "booking"));
        l.add("Procedencia: " + Store.str(a, "procedencia") + "   Puerto destino: " + Store.str(a, "puertoDestino"));
        for (JsonObject c : s.where("acvcont", "AdeCod", Store.str(a, "AdeCod"))) {
            if (!Store.str(c, "AleEst").equals("0")) {
                l.add("Contenedor " + Store.str(c, "AleNum") + "  tara " + Store.str(c, "tarjaTara") + " TM  payload "
                        + Store.str(c, "tarjaPayload") + " TM  precinto " + Store.str(c, "AlePstSgs"));
            }
        }
        l.add("Observaciones: " + Store.str(a, "cieObs"));
        return l;
    }
}
