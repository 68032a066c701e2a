/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of pile (ruma) production: production OLs and their
 * qualities, piles and their photos, daily reports with their piles, production, temperatures,
 * incidences, signatures and PDFs, and the sampling actas of production.
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Kinds: olprd (production OLs, with Inspectores), calidad (qualities of an OL), rumas, rumfotos,
 * repdia (daily reports), reprum (a report's piles), reprumprd / reprumtmp (their production rows
 * and temperature readings), incid, incidfotos, firmas, acmprd (sampling actas), acmsrv / acmpqt
 * (analysis services and packages of an acta type), acmrum (an acta's piles), acmins (inspectors),
 * img (stored JPEGs, served back at img/{id}).
 */
public final class RumasRoutes implements Routes {

    static final String HOST = "https://services.example" + Router.MINE;
    static final String SIN_FIN = "01/01/1900 00:00:00";

    @Override
    public void register(Router r, Store s) {

        // Production OLs assigned to the user.
        r.get(Router.MINE + "ol/prd", req -> Router.Reply.ok(array(
                s.find("olprd", o -> Store.contains(o, "Inspectores", req.user)))));

        // The qualities of an OL (OinNum optional: production OLs have none).
        r.get(Router.MINE + "calidad", req -> Router.Reply.ok(array(s.find("calidad", o ->
                Store.str(o, "DotEmiCod").equals(req.q("DotEmiCod")) && Store.str(o, "OcmNum").equals(req.q("OcmNum"))
                        && (req.q("OinNum").isEmpty() || Store.str(o, "OinNum").equals(req.q("OinNum")))))));

        // ---- piles ----
        r.post(Router.MINE + "rum", req -> {
            JsonObject b = req.json();
            String des = Store.str(b, "RumDes").toLowerCase();
            return Router.Reply.ok(array(s.find("rumas", o -> sameOl(o, b)
                    && Store.str(o, "RumDes").toLowerCase().contains(des))));
        });

        r.post(Router.MINE + "rum/add", req -> {
            JsonObject b = req.json();
            String des = Store.str(b, "RumDes").trim();
            if (num(b, "RumCod") == 0) {
                if (des.isEmpty()) return Router.Reply.fail("Debe indicar la descripción de la ruma");
                if (!s.find("rumas", o -> sameOl(o, b) && num(o, "RumPrdEst") > 0
                        && Store.str(o, "RumDes").equalsIgnoreCase(des)).isEmpty()) {
                    return Router.Reply.fail("Ya existe la ruma " + des + " en la OL");
                }
                JsonObject ol = s.first("olprd", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"));
                int cod = s.next("rumas", "RumCod");
                b.addProperty("OriCod", Store.str(ol, "OriCod"));
                b.addProperty("RumCod", cod);
                b.addProperty("RumDes", des);
                b.addProperty("RumPrdEst", 1);
                s.add("rumas", b);
                return Router.Reply.ok(new com.google.gson.JsonPrimitive(cod + "&Ruma " + des + " registrada correctamente"));
            }
            JsonObject rum = s.first("rumas", "RumCod", Store.str(b, "RumCod"));
            if (rum == null) return Router.Reply.fail("La ruma no existe");
            if (num(rum, "RumPrdEst") == 3) return Router.Reply.fail("La ruma " + Store.str(rum, "RumDes") + " está cerrada");
            if (num(b, "RumPrdEst") == 0 && !s.find("reprum", o -> Store.str(o, "RumCod").equals(Store.str(rum, "RumCod"))
                    && num(s.first("repdia", "RepDiaCod", Store.str(o, "RepDiaCod")), "RepDiaEst") > 0).isEmpty()) {
                return Router.Reply.fail("La ruma tiene reportes diarios, no se puede eliminar");
            }
            for (String f : new String[]{"RumFehPrd", "RumCldCod", "RumTipMue", "RumTipAna", "RumPlnMue", "RumPrdEst"}) {
                rum.add(f, b.get(f));
            }
            return Router.Reply.ok(new com.google.gson.JsonPrimitive("Ruma actualizada correctamente."));
        });

        // Photos of a pile (RepDiaCodRef > 0: only those taken in that report).
        r.post(Router.MINE + "rum/fot", req -> {
            JsonObject b = req.json();
            int ref = num(b, "RepDiaCodRef");
            return Router.Reply.ok(array(s.find("rumfotos", o -> Store.str(o, "RumCod").equals(Store.str(b, "RumCod"))
                    && num(o, "FotEst") > 0 && (ref == 0 || num(o, "RepDiaCodRef") == ref))));
        });

        r.post(Router.MINE + "rum/fot/add", req -> {
            JsonObject b = req.json();
            if (num(b, "RumFotCod") == 0) {
                if (s.first("rumas", "RumCod", Store.str(b, "RumCod")) == null) return Router.Reply.fail("La ruma no existe");
                int cod = s.next("rumfotos", "RumFotCod");
                b.addProperty("RumFotCod", String.valueOf(cod));
                b.addProperty("OriCod", Store.str(s.first("rumas", "RumCod", Store.str(b, "RumCod")), "OriCod"));
                b.addProperty("FotRut", image(s, Store.str(b, "FotRut")));
                s.add("rumfotos", b);
                return Router.Reply.ok(b);
            }
            JsonObject foto = s.first("rumfotos", "RumFotCod", Store.str(b, "RumFotCod"));
            if (foto == null) return Router.Reply.fail("La foto no existe");
            foto.add("FotEst", b.get("FotEst"));
            return Router.Reply.ok(foto);
        });

        r.open("GET", Router.MINE + "img/{id}", req -> {
            JsonObject img = s.first("img", "id", req.p("id"));
            return img == null ? Router.Reply.status(404)
                    : new Router.Reply(200, "image/jpeg", Base64.getDecoder().decode(Store.str(img, "jpg")));
        });

        // ---- daily reports ----
        r.post(Router.MINE + "repdia", req -> {
            JsonObject b = req.json();
            JsonArray out = new JsonArray();
            for (JsonObject rep : s.find("repdia", o -> sameOl(o, b))) {
                out.add(report(s, rep));
            }
            return Router.Reply.ok(out);
        });

        r.post(Router.MINE + "repdia/add", req -> {
            JsonObject b = req.json();
            int cod = num(b, "RepDiaCod");
            JsonObject rep = cod == 0 ? null : s.first("repdia", "RepDiaCod", String.valueOf(cod));
            if (cod != 0 && rep == null) return Router.Reply.fail("El reporte diario no existe");
            if (rep != null && num(rep, "RepDiaEst") == 3) return Router.Reply.fail("El reporte diario está finalizado");
            // The list's delete sends the listed report (with its state's name) in state 0; a save
            // from the report's screen sends a new bean, whose state is 0 too but has no name.
            if (rep != null && num(b, "RepDiaEst") == 0 && b.has("RepDiaEstNombre")) {
                rep.addProperty("RepDiaEst", 0);
                return okMsg("Reporte diario eliminado correctamente", null);
            }
            if (Store.str(b, "FehTrnIni").isEmpty()) return Router.Reply.fail("Debe indicar el inicio de turno");
            List<String> ids = ids(Store.str(b, "IdsRumas"));
            if (ids.isEmpty()) return Router.Reply.fail("Debe tener al menos una Ruma asignada");
            String msg = "Reporte diario actualizado correctamente";
            if (rep == null) {
                rep = new JsonObject();
                cod = s.next("repdia", "RepDiaCod");
                JsonObject ol = s.first("olprd", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"));
                rep.addProperty("RepDiaCod", cod);
                rep.addProperty("DotEmiCod", Store.str(b, "DotEmiCod"));
                rep.addProperty("OcmNum", num(b, "OcmNum"));
                rep.addProperty("OriCod", Store.str(ol, "OriCod"));
                rep.addProperty("RepDiaEst", 1);
                rep.addProperty("RepDiaPDF", "");
                s.add("repdia", rep);
                msg = "Reporte diario registrado correctamente";
            }
            rep.addProperty("FehTrnIni", fecha(Store.str(b, "FehTrnIni")));
            rep.addProperty("FehTrnFin", fecha(Store.str(b, "FehTrnFin")));
            rep.addProperty("TmpAmb", Store.str(b, "TmpAmb"));
            rep.addProperty("TmtCod", Store.str(b, "TmtCod"));
            rep.addProperty("RepDiaObs", Store.str(b, "RepDiaObs"));
            final int repCod = cod;
            s.remove("reprum", o -> num(o, "RepDiaCod") == repCod && !ids.contains(Store.str(o, "RumCod")));
            for (String id : ids) {
                JsonObject rum = s.first("rumas", "RumCod", id);
                if (rum != null && s.first("reprum", "RepDiaCod", String.valueOf(cod), "RumCod", id) == null) {
                    JsonObject row = pileRow(s, rum, cod);
                    row.addProperty("RepRumCod", s.next("reprum", "RepRumCod"));
                    s.add("reprum", row);
                }
            }
            return okMsg(cod + "&" + msg, null);
        });

        // A report's piles, or (RepDiaCod 0) the open piles of the OL a report can take.
        r.post(Router.MINE + "repdia/rum", req -> {
            JsonObject b = req.json();
            int cod = num(b, "RepDiaCod");
            JsonArray out = new JsonArray();
            if (cod == 0) {
                for (JsonObject rum : s.find("rumas", o -> Store.str(o, "OcmNum").equals(Store.str(b, "OcmNum")) && num(o, "RumPrdEst") == 1)) {
                    out.add(pileRow(s, rum, 0));
                }
            } else {
                for (JsonObject row : s.where("reprum", "RepDiaCod", String.valueOf(cod))) {
                    out.add(row);
                }
            }
            return Router.Reply.ok(out);
        });

        r.post(Router.MINE + "repdia/rum/det", req -> {
            JsonObject b = req.json();
            JsonObject data = new JsonObject();
            data.add("lstRepRumPrd", array(s.where("reprumprd", "RepDiaCod", Store.str(b, "RepDiaCod"), "RumCod", Store.str(b, "RumCod"))));
            data.add("lstRepRumTmp", array(s.where("reprumtmp", "RepDiaCod", Store.str(b, "RepDiaCod"), "RumCod", Store.str(b, "RumCod"))));
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "repdia/rum/add", req -> {
            JsonObject b = req.json();
            String rep = Store.str(b, "RepDiaCod"), rum = Store.str(b, "RumCod");
            JsonObject row = s.first("reprum", "RepDiaCod", rep, "RumCod", rum);
            if (row == null) return Router.Reply.fail("La ruma no pertenece al reporte diario");
            int sacos = 0;
            for (JsonElement e : b.getAsJsonArray("lstRepRumPrd")) {
                sacos += num(e.getAsJsonObject(), "CntSacRum");
            }
            if (num(row, "SalAnt") + sacos > 1000) return Router.Reply.fail("La ruma no puede superar los 1000 sacos");
            s.remove("reprumprd", o -> Store.matches(o, "RepDiaCod", rep, "RumCod", rum));
            for (JsonElement e : b.getAsJsonArray("lstRepRumPrd")) {
                s.add("reprumprd", e.getAsJsonObject());
            }
            for (JsonElement e : b.getAsJsonArray("lstRepRumTmp")) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("RumCod", rum);
                t.addProperty("TmpEst", "1");
                s.upsert("reprumtmp", t, "RepDiaCod", "RumCod", "TmpNum");
            }
            double total = 0;
            List<JsonObject> tmps = s.where("reprumtmp", "RepDiaCod", rep, "RumCod", rum);
            for (JsonObject t : tmps) {
                total += Double.parseDouble(Store.str(t, "TmpVal"));
            }
            row.addProperty("SacPro", sacos);
            row.addProperty("TmpPro", tmps.isEmpty() ? 0 : Math.round(total / tmps.size() * 10) / 10.0);
            row.addProperty("SacPtrCod", Store.str(b, "SacPtrCod"));
            row.addProperty("SacRumEst", num(b, "SacRumEst"));
            return okMsg("Ruma actualizada correctamente", null);
        });

        // Finalizing needs the report's own OL, the end of shift and at least one signature.
        r.post(Router.MINE + "repdia/fin/{cod}/{dot}/{ocm}", req -> {
            JsonObject rep = s.first("repdia", "RepDiaCod", req.p("cod"));
            if (rep == null) return Router.Reply.fail("El reporte diario no existe");
            if (!Store.str(rep, "DotEmiCod").trim().equals(req.p("dot")) || !String.valueOf(num(rep, "OcmNum")).equals(req.p("ocm"))) {
                return Router.Reply.fail("El reporte diario no pertenece a la OL " + req.p("ocm"));
            }
            if (Store.str(rep, "FehTrnFin").isEmpty()) return Router.Reply.fail("Debe indicar el fin de turno");
            if (s.find("firmas", o -> Store.matches(o, "LteCod", req.p("cod"), "FirTipo", "RDP") && !Store.str(o, "firma").isEmpty()).isEmpty()) {
                return Router.Reply.fail("Debe registrar al menos una firma");
            }
            rep.addProperty("RepDiaEst", 3);
            rep.addProperty("RepDiaPDF", HOST + "repdia/pdf/" + req.p("cod"));
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", "Reporte diario finalizado correctamente");
            o.addProperty("data", Store.str(rep, "RepDiaPDF"));
            return Router.Reply.json(o);
        });

        r.open("GET", Router.MINE + "repdia/pdfpreview/{cod}/{dot}/{ori}/", req -> reportPdf(s, req.p("cod"), "VISTA PREVIA"));
        r.open("GET", Router.MINE + "repdia/pdf/{cod}", req -> reportPdf(s, req.p("cod"), "FINALIZADO"));

        // ---- incidences of a pile in a report ----
        r.post(Router.MINE + "repdia/ind", req -> {
            JsonObject b = req.json();
            return Router.Reply.ok(array(s.find("incid", o -> Store.matches(o, "RepDiaCod", Store.str(b, "RepDiaCod"),
                    "RumCod", Store.str(b, "RumCod")) && num(o, "RumIndEst") > 0)));
        });

        r.post(Router.MINE + "repdia/ind/add", req -> {
            JsonObject b = req.json();
            if (num(b, "RepRumIndCod") == 0) {
                if (s.first("reprum", "RepDiaCod", Store.str(b, "RepDiaCod"), "RumCod", Store.str(b, "RumCod")) == null) {
                    return Router.Reply.fail("La ruma no pertenece al reporte diario");
                }
                if (Store.str(b, "TipInd").isEmpty() || Store.str(b, "TipInd").equals("null")) return Router.Reply.fail("Debe indicar el tipo de incidencia");
                int cod = s.next("incid", "RepRumIndCod");
                b.addProperty("RepRumIndCod", String.valueOf(cod));
                b.addProperty("TmpSacInd", Store.str(b, "tmpSacInd"));
                s.add("incid", b);
                return okMsg(cod + "&Incidencia registrada correctamente", null);
            }
            JsonObject ind = s.first("incid", "RepRumIndCod", Store.str(b, "RepRumIndCod"));
            if (ind == null) return Router.Reply.fail("La incidencia no existe");
            if (num(b, "RumIndEst") == 0) {
                ind.addProperty("RumIndEst", "0");
                return okMsg("Incidencia eliminada correctamente", null);
            }
            for (String f : b.keySet()) {
                ind.add(f, b.get(f));
            }
            ind.addProperty("TmpSacInd", Store.str(b, "tmpSacInd"));
            return okMsg("Incidencia actualizada correctamente", null);
        });

        r.post(Router.MINE + "repdia/ind/fot", req -> {
            JsonObject b = req.json();
            return Router.Reply.ok(array(s.find("incidfotos", o -> Store.str(o, "RepRumIndCod").equals(Store.str(b, "RepRumIndCod"))
                    && num(o, "FotEst") > 0)));
        });

        r.post(Router.MINE + "repdia/ind/fot/add", req -> {
            JsonObject b = req.json();
            if (num(b, "IndFotCod") == 0) {
                if (s.first("incid", "RepRumIndCod", Store.str(b, "RepRumIndCod")) == null) return Router.Reply.fail("La incidencia no existe");
                b.addProperty("IndFotCod", String.valueOf(s.next("incidfotos", "IndFotCod")));
                b.addProperty("FotRut", image(s, Store.str(b, "FotRut")));
                s.add("incidfotos", b);
                return okMsg("Foto registrada correctamente", b);
            }
            JsonObject foto = s.first("incidfotos", "IndFotCod", Store.str(b, "IndFotCod"));
            if (foto == null) return Router.Reply.fail("La foto no existe");
            foto.add("FotEst", b.get("FotEst"));
            return okMsg("Foto eliminada correctamente", foto);
        });

        // ---- signatures of a daily report (RDP) and of a sampling acta (RAP) ----
        for (String tipo : new String[]{"RDP", "RAP"}) {
            r.get(Router.MINE + "ol/{cod}/firmas/" + tipo, req -> {
                JsonArray out = new JsonArray();
                String[][] bloques = {{"1", "Inspector"}, {"2", "Representante de planta"}};
                for (String[] blo : bloques) {
                    JsonObject f = s.first("firmas", "LteCod", req.p("cod"), "FirTipo", tipo, "id", blo[0]);
                    if (f == null) {
                        f = new JsonObject();
                        f.addProperty("id", blo[0]);
                        f.addProperty("FirBlo", blo[1]);
                        for (String k : new String[]{"FirNom", "FirDni", "FirEmp", "FirCarg", "firma"}) f.addProperty(k, "");
                        f.addProperty("FirTipo", tipo);
                    }
                    out.add(f);
                }
                return Router.Reply.ok(out);
            });
            r.post(Router.MINE + "ol/{cod}/firmas/" + tipo, req -> {
                JsonObject b = req.json();
                if (Store.str(b, "FirNom").isEmpty() || Store.str(b, "FirDni").isEmpty()) return Router.Reply.fail("Debe indicar nombre y DNI del firmante");
                JsonObject old = s.first("firmas", "LteCod", req.p("cod"), "FirTipo", tipo, "id", Store.str(b, "id"));
                String data = Store.str(b, "data");
                b.remove("data");
                b.addProperty("LteCod", req.p("cod"));
                b.addProperty("FirTipo", tipo);
                b.addProperty("firma", data.isEmpty() ? Store.str(old, "firma") : image(s, data));
                s.upsert("firmas", b, "LteCod", "FirTipo", "id");
                return okMsg("Firma registrada correctamente", null);
            });
        }

        actas(r, s);
    }

    // ---- sampling actas of production ----

    static final String[] ACTA_TEXTOS = {"OriCod", "DotEmiCod", "AcmTipCod", "AcmOrd", "AcmRef", "FehIni", "FehFin", "AcmLgt",
            "AcmRefCia", "TmtCod", "TmpAmb", "AcmPrcOri", "AcmLugIns", "AcmAlmSobOtr", "AcmEnvCol", "AcmEnvOtr", "AcmPlaMue",
            "AcmPreMue", "AcmPrdObs", "FehCitIni", "FehCitFin", "FehCitDias", "FehCitTot", "AcmPrdPDF"};
    static final String[] ACTA_NUMEROS = {"AcmAlmAcc", "AcmAlmZonSec", "AcmAlmZonLim", "AcmAlmPrcInt", "AcmAlmPrcTec", "AcmAlmPrcMan",
            "AcmAlmSobCem", "AcmAlmSobRip", "AcmAlmSobMan", "AcmAlmSobSac", "AcmEnvTipSac", "AcmEnvTipJum", "AcmEnvNue", "AcmEnvAdc",
            "AcmEnvLgt", "AcmEnvFehPrd", "AcmEnvRumCod", "AcmEnvCodSan", "AcmMbInd", "AcmQmInd", "AcmPreMuePrc", "AcmPreMueAbi", "AcmPreMueSll"};

    /** The body as JSON; the app writes some bodies by hand with a comma before the closing brace. */
    static JsonObject body(Router.Request req) {
        return com.google.gson.JsonParser.parseString(req.body.replaceAll(",\\s*}", "}")).getAsJsonObject();
    }

    /** {"status":0,"data":[{"Valor":valor,"Mensaje":msg}]}, the answer of the acta's saves. */
    static Router.Reply mensaje(int valor, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("Valor", valor);
        m.addProperty("Mensaje", msg);
        JsonArray a = new JsonArray();
        a.add(m);
        return Router.Reply.ok(a);
    }

    /** An acta as the app reads it: its fields, state's name, type's name, its piles' sacks and its piles. */
    static JsonObject acta(Store s, JsonObject a) {
        JsonObject o = a.deepCopy();
        int est = num(a, "AcmPrdEst");
        o.addProperty("EstDes", est == 2 ? "Finalizado" : "En proceso");
        JsonObject tipo = null;
        for (JsonObject campo : s.where("master", "campo", "TIPACMPRD")) {
            for (JsonElement v : campo.getAsJsonArray("valores")) {
                if (Store.str(v.getAsJsonObject(), "id").equals(Store.str(a, "AcmTipCod"))) tipo = v.getAsJsonObject();
            }
        }
        o.addProperty("AcmTipDes", Store.str(tipo, "nombre"));
        List<JsonObject> rums = s.where("acmrum", "AcmNum", Store.str(a, "AcmNum"));
        int sacos = 0;
        for (JsonObject rum : rums) sacos += num(rum, "RumCnt");
        o.addProperty("CntRum", sacos);
        o.addProperty("TotRum", rums.size());
        return o;
    }

    static void actas(Router r, Store s) {
        // An acta (AcmNum > 0) or the OL's actas matching the filter bar.
        r.post(Router.MINE + "acmprd", req -> {
            JsonObject b = body(req);
            if (num(b, "AcmNum") > 0) {
                JsonObject a = s.first("acmprd", "AcmNum", Store.str(b, "AcmNum"));
                if (a == null) return Router.Reply.fail("El acta no existe");
                JsonArray out = new JsonArray();
                out.add(acta(s, a));
                return Router.Reply.ok(out);
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : s.find("acmprd", o -> sameOl(o, b) && num(o, "AcmPrdEst") > 0)) {
                if (has(a, b, "AcmOrd") && has(a, b, "AcmRefCia") && has(a, b, "AcmRef")
                        && (Store.str(b, "AcmTipCod").isEmpty() || Store.str(a, "AcmTipCod").equals(Store.str(b, "AcmTipCod")))) {
                    out.add(acta(s, a));
                }
            }
            return Router.Reply.ok(out);
        });

        // act/1 deletes, act/0 clones (a new acta in process with the same fields and piles).
        r.post(Router.MINE + "acmprd/act/{op}", req -> {
            JsonObject b = body(req);
            JsonObject a = s.first("acmprd", "AcmNum", Store.str(b, "AcmNum"));
            if (a == null) return Router.Reply.fail("El acta no existe");
            if (req.p("op").equals("1")) {
                if (num(a, "AcmPrdEst") == 2) return Router.Reply.fail("No se puede eliminar un acta finalizada");
                a.addProperty("AcmPrdEst", 0);
                return mensaje(num(a, "AcmNum"), "Acta de muestreo eliminada correctamente");
            }
            JsonObject c = a.deepCopy();
            int cod = s.next("acmprd", "AcmNum");
            c.addProperty("AcmNum", cod);
            c.addProperty("AcmRef", String.valueOf(cod));
            c.addProperty("AcmPrdEst", 1);
            c.addProperty("AcmPrdPDF", "");
            s.add("acmprd", c);
            for (JsonObject rum : s.where("acmrum", "AcmNum", Store.str(a, "AcmNum"))) {
                JsonObject n = rum.deepCopy();
                n.addProperty("AcmNum", cod);
                n.addProperty("AcmRumCod", s.next("acmrum", "AcmRumCod"));
                s.add("acmrum", n);
            }
            return mensaje(cod, "Acta de muestreo " + cod + " clonada correctamente");
        });

        // Saving a tab: tab 0 of a new acta (AcmNum 0) creates it.
        r.post(Router.MINE + "acmprd/add/{tab}", req -> {
            JsonObject b = body(req);
            JsonObject a = s.first("acmprd", "AcmNum", Store.str(b, "AcmNum"));
            if (num(b, "AcmNum") == 0) {
                if (!req.p("tab").equals("0")) return Router.Reply.fail("Debe registrar primero los datos generales");
                a = new JsonObject();
                for (String f : ACTA_TEXTOS) a.addProperty(f, "");
                for (String f : ACTA_NUMEROS) a.addProperty(f, 0);
                int cod = s.next("acmprd", "AcmNum");
                JsonObject ol = s.first("olprd", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum"));
                a.addProperty("AcmNum", cod);
                a.addProperty("AcmRef", String.valueOf(cod));
                a.addProperty("AcmOrd", Store.str(ol, "AcmOrd"));
                a.addProperty("OriCod", Store.str(ol, "OriCod"));
                a.addProperty("OcmNum", num(b, "OcmNum"));
                a.addProperty("AcmPrdEst", 1);
                s.add("acmprd", a);
            } else if (a == null) {
                return Router.Reply.fail("El acta no existe");
            } else if (num(a, "AcmPrdEst") == 2) {
                return Router.Reply.fail("El acta está finalizada");
            }
            final JsonObject acta = a;
            for (String f : b.keySet()) {
                if (b.get(f).isJsonPrimitive() && !f.equals("AcmNum") && !f.equals("OriCod")) acta.add(f, b.get(f));
            }
            String cod = Store.str(acta, "AcmNum");
            if (b.has("LstAcmSrvPrd")) {
                s.remove("acmsel", o -> Store.str(o, "AcmNum").equals(cod));
                for (JsonElement e : b.getAsJsonArray("LstAcmSrvPrd")) {
                    JsonObject sel = e.getAsJsonObject();
                    sel.addProperty("AcmNum", cod);
                    s.add("acmsel", sel);
                }
            }
            if (b.has("LstAcmRumPrd")) {
                s.remove("acmrum", o -> Store.str(o, "AcmNum").equals(cod));
                for (JsonElement e : b.getAsJsonArray("LstAcmRumPrd")) {
                    JsonObject rum = e.getAsJsonObject();
                    rum.addProperty("AcmNum", num(acta, "AcmNum"));
                    rum.addProperty("AcmRumCod", s.next("acmrum", "AcmRumCod"));
                    s.add("acmrum", rum);
                }
            }
            if (b.has("LstAcmInsPrd")) {
                s.remove("acmins", o -> Store.str(o, "AcmNum").equals(cod));
                for (JsonElement e : b.getAsJsonArray("LstAcmInsPrd")) {
                    JsonObject ins = e.getAsJsonObject();
                    ins.addProperty("AcmNum", cod);
                    s.add("acmins", ins);
                }
            }
            return mensaje(num(acta, "AcmNum"), "Acta de muestreo " + cod + " guardada correctamente");
        });

        // The analysis services of the catalogue, marked when the acta chose them.
        r.post(Router.MINE + "acmprd/srv", req -> {
            JsonObject b = body(req);
            String cod = Store.str(b, "AcmNum");
            JsonArray out = new JsonArray();
            for (JsonObject srv : s.list("acmsrv")) {
                JsonObject o = srv.deepCopy();
                o.addProperty("AcmNum", num(b, "AcmNum"));
                o.addProperty("OriCod", Store.str(b, "OriCod"));
                o.addProperty("AcmSrvCod", num(srv, "SrvCod"));
                o.addProperty("SrvSel", s.first("acmsel", "AcmNum", cod, "SrvCod", Store.str(srv, "SrvCod")) == null ? 0 : 1);
                out.add(o);
            }
            return Router.Reply.ok(out);
        });

        // The packages of the acta's type, one row per service of a package.
        r.post(Router.MINE + "acmprd/pqt", req -> {
            JsonObject b = body(req);
            JsonArray out = new JsonArray();
            for (JsonObject p : s.find("acmpqt", o -> Store.str(o, "AcmTipCod").isEmpty() || Store.str(o, "AcmTipCod").equals(Store.str(b, "TipoMuestreo")))) {
                for (String srv : ids(Store.str(p, "Servicios"))) {
                    JsonObject o = p.deepCopy();
                    o.remove("Servicios");
                    o.addProperty("OriCod", Store.str(b, "OriCod"));
                    o.addProperty("AcmNum", num(b, "AcmNum"));
                    o.addProperty("AcmSrvCod", Integer.parseInt(srv));
                    o.addProperty("SrvCod", srv);
                    o.addProperty("SrvSel", s.first("acmsel", "AcmNum", Store.str(b, "AcmNum"), "SrvCod", srv) == null ? 0 : 1);
                    out.add(o);
                }
            }
            return Router.Reply.ok(out);
        });

        // rum/1: the acta's piles; rum/0: every pile of the OL, with its production and temperatures.
        r.post(Router.MINE + "acmprd/rum/{mine}", req -> {
            JsonObject b = body(req);
            JsonArray out = new JsonArray();
            if (req.p("mine").equals("1")) {
                for (JsonObject o : s.where("acmrum", "AcmNum", Store.str(b, "AcmNum"))) out.add(o);
                return Router.Reply.ok(out);
            }
            for (JsonObject rum : s.find("rumas", o -> Store.str(o, "OcmNum").equals(Store.str(b, "OcmNum")) && num(o, "RumPrdEst") > 0)) {
                int sacos = 0;
                double tmp = 0;
                int n = 0;
                String ini = "", fin = "", precinto = "";
                for (JsonObject row : s.where("reprum", "RumCod", Store.str(rum, "RumCod"))) {
                    JsonObject rep = s.first("repdia", "RepDiaCod", Store.str(row, "RepDiaCod"));
                    if (num(rep, "RepDiaEst") == 0) continue;
                    sacos += num(row, "SacPro");
                    if (num(row, "TmpPro") > 0) {
                        tmp += Double.parseDouble(Store.str(row, "TmpPro"));
                        n++;
                    }
                    if (ini.isEmpty()) ini = Store.str(rep, "FehTrnIni");
                    fin = Store.str(rep, "FehTrnFin");
                    if (!Store.str(row, "SacPtrCod").isEmpty()) precinto = Store.str(row, "SacPtrCod");
                }
                JsonObject o = new JsonObject();
                o.addProperty("OriCod", Store.str(rum, "OriCod"));
                o.addProperty("AcmNum", num(b, "AcmNum"));
                o.addProperty("AcmRumCod", 0);
                o.addProperty("AcmRumEst", 1);
                o.addProperty("RumCod", num(rum, "RumCod"));
                o.addProperty("RumDes", Store.str(rum, "RumDes"));
                o.addProperty("FehHorIni", ini);
                o.addProperty("FehHorFin", fin);
                o.addProperty("RumCnt", sacos);
                o.addProperty("RumPreSacPtr", precinto);
                o.addProperty("RumTmp", "");
                o.addProperty("RumTmpPro", n == 0 ? 0 : Math.round(tmp / n * 10) / 10.0);
                out.add(o);
            }
            return Router.Reply.ok(out);
        });

        // The inspectors who may sign, marked when the acta chose them.
        r.post(Router.MINE + "acmprd/ins", req -> {
            JsonObject b = body(req);
            JsonArray out = new JsonArray();
            for (JsonObject u : s.list("users")) {
                JsonObject sel = s.first("acmins", "AcmNum", Store.str(b, "AcmNum"), "UsuIns", Store.str(u, "ID"));
                JsonObject o = new JsonObject();
                o.addProperty("OriCod", "");
                o.addProperty("AcmInsCod", "0");
                o.addProperty("AcmNum", Store.str(b, "AcmNum"));
                o.addProperty("UsuIns", Store.str(u, "ID"));
                o.addProperty("InsNom", Store.str(u, "Name"));
                o.addProperty("InsSel", sel == null ? "0" : "1");
                o.addProperty("UsuFir", "");
                out.add(o);
            }
            return Router.Reply.ok(out);
        });

        // Validation of what the acta sent: the first missing field, or "Validacion correcta". The body
        // carries no AcmNum: the acta is the one in process with the fields sent (the app saves and
        // reloads it just before), and the plan is asked for only when its analyses include microbiology.
        r.post(Router.MINE + "acmprd/val", req -> {
            JsonObject b = body(req);
            List<JsonObject> sent = s.where("acmprd", "AcmPrdEst", "1", "AcmTipCod", Store.str(b, "AcmTipCod"),
                    "FehIni", Store.str(b, "FehIni"), "FehFin", Store.str(b, "FehFin"), "AcmRefCia", Store.str(b, "AcmRefCia"));
            boolean micro = sent.isEmpty() || sent.stream().anyMatch(o -> num(o, "AcmMbInd") == 1);
            String[][] need = {{"FehIni", "la fecha de inicio"}, {"FehFin", "la fecha de fin"}, {"AcmRefCia", "el contrato"},
                    {"AcmEnvCol", "el color del envase"}, {"AcmPlaMue", "el plan de muestreo"}, {"FehCitTot", "las fechas de inspección"}};
            for (String[] n : need) {
                if (n[0].equals("AcmPlaMue") && !micro) continue;
                if (Store.str(b, n[0]).trim().isEmpty()) return mensaje(0, "Debe registrar " + n[1]);
            }
            return mensaje(1, "Validacion correcta");
        });

        // Finalizing (answered with status 1, as its caller expects) needs a signature.
        r.post(Router.MINE + "acmprd/fin/{cod}/{dot}/{ocm}", req -> {
            JsonObject a = s.first("acmprd", "AcmNum", req.p("cod"));
            if (a == null) return Router.Reply.fail("El acta no existe");
            if (s.find("firmas", o -> Store.matches(o, "LteCod", req.p("cod"), "FirTipo", "RAP") && !Store.str(o, "firma").isEmpty()).isEmpty()) {
                return Router.Reply.fail("Debe registrar al menos una firma");
            }
            a.addProperty("AcmPrdEst", 2);
            a.addProperty("AcmPrdPDF", HOST + "acmprd/pdf/" + req.p("cod"));
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("msg", "Acta de muestreo finalizada correctamente");
            o.addProperty("data", Store.str(a, "AcmPrdPDF"));
            return Router.Reply.json(o);
        });

        r.open("GET", Router.MINE + "acmprd/pdfpreview/{cod}/{dot}/{ocm}", req -> actaPdf(s, req.p("cod"), "VISTA PREVIA"));
        r.open("GET", Router.MINE + "acmprd/pdf/{cod}", req -> actaPdf(s, req.p("cod"), "FINALIZADA"));
    }

    static boolean has(JsonObject a, JsonObject filtro, String f) {
        return Store.str(a, f).toLowerCase().contains(Store.str(filtro, f).toLowerCase());
    }

    static Router.Reply actaPdf(Store s, String cod, String estado) throws Exception {
        JsonObject a = s.first("acmprd", "AcmNum", cod);
        if (a == null) return Router.Reply.status(404);
        JsonObject o = acta(s, a);
        List<String> lines = new ArrayList<>(Arrays.asList(
                "OL " + Store.str(a, "OcmNum") + " - Acta de muestreo " + cod + " (" + estado + ")",
                "Tipo: " + Store.str(o, "AcmTipDes") + "   Contrato: " + Store.str(a, "AcmRefCia") + "   Logotipo: " + Store.str(a, "AcmLgt"),
                "Inicio: " + Store.str(a, "FehIni") + "   Fin: " + Store.str(a, "FehFin"),
                "Color de envase: " + Store.str(a, "AcmEnvCol") + "   Plan de muestreo: " + Store.str(a, "AcmPlaMue"),
                "Observaciones: " + Store.str(a, "AcmPrdObs")));
        for (JsonObject rum : s.where("acmrum", "AcmNum", cod)) {
            lines.add("Ruma " + Store.str(rum, "RumDes") + ": " + Store.str(rum, "RumCnt") + " sacos, T° " + Store.str(rum, "RumTmpPro"));
        }
        for (JsonObject f : s.where("firmas", "LteCod", cod, "FirTipo", "RAP")) {
            lines.add("Firma: " + Store.str(f, "FirBlo") + " - " + Store.str(f, "FirNom"));
        }
        return pdf(lines);
    }

    // ---- helpers ----

    static boolean sameOl(JsonObject o, JsonObject b) {
        return Store.str(o, "DotEmiCod").trim().equals(Store.str(b, "DotEmiCod").trim()) && Store.str(o, "OcmNum").equals(Store.str(b, "OcmNum"));
    }

    static int num(JsonObject o, String f) {
        try {
            return (int) Double.parseDouble(Store.str(o, f).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** {"status":0,"msg":msg[,"data":data]}: the shape of the replies whose callers read msg on success. */
    static Router.Reply okMsg(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return Router.Reply.json(o);
    }

    /** Stores a "data:image/jpeg;base64,..." picture and returns the address it is served at. */
    static String image(Store s, String dataUri) {
        // the app's Base64 text is wrapped in lines
        byte[] jpg = Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1));
        JsonObject img = new JsonObject();
        int id = s.next("img", "id");
        img.addProperty("id", String.valueOf(id));
        img.addProperty("jpg", Base64.getEncoder().encodeToString(jpg));
        s.add("img", img);
        return HOST + "img/" + id;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    /** "16/12/2026 08:00" is kept with seconds, as the server's dates come; "" stays "". */
    static String fecha(String f) {
        f = f.trim();
        return f.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d") ? f + ":00" : f;
    }

    /** A report as the list gives it: its fields, the state's name, its piles and sacks. */
    static JsonObject report(Store s, JsonObject rep) {
        JsonObject o = rep.deepCopy();
        List<JsonObject> rows = s.where("reprum", "RepDiaCod", Store.str(rep, "RepDiaCod"));
        int sacos = 0;
        List<String> ids = new ArrayList<>();
        for (JsonObject row : rows) {
            sacos += num(row, "SacPro");
            ids.add(Store.str(row, "RumCod"));
        }
        if (Store.str(rep, "FehTrnFin").isEmpty()) o.addProperty("FehTrnFin", SIN_FIN);
        o.addProperty("cntRum", rows.size());
        o.addProperty("cntSac", sacos);
        o.addProperty("IdsRumas", String.join(",", ids));
        int est = num(rep, "RepDiaEst");
        o.addProperty("RepDiaEstDes", est == 3 ? "Finalizado" : est == 0 ? "Eliminado" : "En proceso");
        return o;
    }

    /** A pile as a report row: the sacks of earlier reports are its previous balance. */
    static JsonObject pileRow(Store s, JsonObject rum, int repDiaCod) {
        int saldo = 0;
        for (JsonObject row : s.where("reprum", "RumCod", Store.str(rum, "RumCod"))) {
            if (num(row, "RepDiaCod") != repDiaCod && num(s.first("repdia", "RepDiaCod", Store.str(row, "RepDiaCod")), "RepDiaEst") > 0) {
                saldo += num(row, "SacPro");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("OriCod", Store.str(rum, "OriCod"));
        o.addProperty("DotEmiCod", Store.str(rum, "DotEmiCod"));
        o.addProperty("RepRumCod", 0);
        o.addProperty("RepDiaCod", repDiaCod);
        o.addProperty("RumCod", num(rum, "RumCod"));
        o.addProperty("RumDes", Store.str(rum, "RumDes"));
        o.addProperty("FehTrnIni", "");
        o.addProperty("FehTrnFin", "");
        o.addProperty("SacPtrCod", "");
        o.addProperty("SacRumEst", 0);
        o.addProperty("SalAnt", saldo);
        o.addProperty("SacPro", 0);
        o.addProperty("TmpPro", 0);
        return o;
    }

    static Router.Reply reportPdf(Store s, String cod, String estado) throws Exception {
        JsonObject rep = s.first("repdia", "RepDiaCod", cod);
        if (rep == null) return Router.Reply.status(404);
        List<String> lines = new ArrayList<>(Arrays.asList(
                "OL " + Store.str(rep, "OcmNum") + " - Reporte diario " + cod + " (" + estado + ")",
                "Inicio de turno: " + Store.str(rep, "FehTrnIni") + "   Fin de turno: " + Store.str(rep, "FehTrnFin"),
                "Temperatura ambiente: " + Store.str(rep, "TmpAmb") + "   Termómetro: " + Store.str(rep, "TmtCod"),
                "Observaciones: " + Store.str(rep, "RepDiaObs")));
        for (JsonObject row : s.where("reprum", "RepDiaCod", cod)) {
            lines.add("Ruma " + Store.str(row, "RumDes") + ": saldo " + Store.str(row, "SalAnt") + ", sacos " + Store.str(row, "SacPro")
                    + ", T° promedio " + Store.str(row, "TmpPro"));
        }
        for (JsonObject f : s.where("firmas", "LteCod", cod, "FirTipo", "RDP")) {
            lines.add("Firma: " + Store.str(f, "FirBlo") + " - " + Store.str(f, "FirNom"));
        }
        return pdf(lines);
    }

    /** A one-page PDF with these lines. */
    static Router.Reply pdf(List<String> lines) throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream c = new PDPageContentStream(doc, page)) {
                c.beginText();
                c.setFont(PDType1Font.HELVETICA, 10);
                c.newLineAtOffset(50, 740);
                for (String l : lines) {
                    c.showText(l.replaceAll("[^\\x20-\\xFF]", "?"));
                    c.newLineAtOffset(0, -16);
                }
                c.endText();
            }
            doc.save(out);
            return new Router.Reply(200, "application/pdf", out.toByteArray());
        }
    }
}
