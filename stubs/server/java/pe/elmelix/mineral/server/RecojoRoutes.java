/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are its actions for box pickup (Recojo de cajas, drawer 1308) and the
 * reception of actas and boxes at the plant (Recepción PMI, drawer 1309).
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Kinds: recactas (actas of boxes waiting for pickup: RecNum and RecUsr once picked up, RecPmi and
 * FecRec once received at the plant), reccajas (their boxes, with seals, state CajEst and bags
 * ListaBolsa), recepciones (each saved pickup "01" or plant reception "02") and adjuntos (photos).
 * Box states: 1 pendiente, 2 recogida (seals verified at pickup), 3 recibida (verified at the
 * plant), 4 observada (observation reported, not yet answered), 5 observación respondida,
 * 6 completada (bags checked).
 */
public final class RecojoRoutes implements Routes {

    static final String BASE = "https://services.example" + Router.MINE;
    /** The message the app compares to clear its box and seal fields. */
    static final String YA_RECIBIDA = "Lacajayahasidorecibidapreviamente";

    @Override
    public void register(Router r, Store s) {

        // Opcion 1: actas waiting for pickup; Opcion 2: actas picked up, waiting at the plant.
        r.get(Router.MINE + "recojo", req -> {
            boolean planta = req.q("Opcion").equals("2");
            JsonArray data = new JsonArray();
            for (JsonObject a : s.list("recactas")) {
                boolean recogida = !Store.str(a, "RecNum").isEmpty();
                if (planta ? recogida && Store.str(a, "RecPmi").isEmpty() : !recogida) {
                    data.add(fila(s, a));
                }
            }
            return Router.Reply.ok(data);
        });

        // The actas the user picked up.
        r.get(Router.MINE + "recojo/user", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : s.where("recactas", "RecUsr", req.user)) {
                data.add(fila(s, a));
            }
            return Router.Reply.ok(data);
        });

        // RecTipRcp 01 saves a pickup (request and acceptance dates), 02 a reception at the plant.
        r.post(Router.MINE + "recojo/save", req -> {
            JsonObject body = req.json();
            String tipo = Store.str(body, "RecTipRcp");
            JsonElement lista = body.get("ListaActa");
            if (lista == null || !lista.isJsonArray() || lista.getAsJsonArray().size() == 0) {
                return Router.Reply.fail("Seleccionar acta");
            }
            List<JsonObject> actas = new ArrayList<>();
            for (JsonElement e : lista.getAsJsonArray()) {
                String ata = Store.str(e.getAsJsonObject(), "AtaNum");
                JsonObject a = s.first("recactas", "AtaNum", ata);
                if (a == null) {
                    return Router.Reply.fail("El acta " + ata + " no existe");
                }
                boolean recogida = !Store.str(a, "RecNum").isEmpty();
                if (tipo.equals("01") && recogida) {
                    return Router.Reply.fail("El acta " + ata + " ya fue recogida");
                }
                if (tipo.equals("02") && (!recogida || !Store.str(a, "RecPmi").isEmpty())) {
                    return Router.Reply.fail("El acta " + ata + " no está pendiente de recepción");
                }
                actas.add(a);
            }
            JsonObject rec = new JsonObject();
            if (tipo.equals("01")) {
                LocalDate sol = fecha(Store.str(body, "RecFecSol"));
                LocalDate ent = fecha(Store.str(body, "RecFecEnt"));
                if (sol == null || ent == null) {
                    return Router.Reply.fail("Fechas de solicitud y aceptación requeridas");
                }
                if (ent.isBefore(sol)) {
                    return Router.Reply.fail("La fecha de aceptación no puede ser anterior a la solicitud");
                }
            } else if (tipo.equals("02")) {
                if (fecha(Store.str(body, "RecFec")) == null) {
                    return Router.Reply.fail("Fecha de recepción requerida");
                }
            } else {
                return Router.Reply.fail("Tipo de recepción no válido");
            }
            String num = String.valueOf(s.next("recojos", "RecNum"));
            for (String k : new String[]{"RecTipRcp", "RecFec", "RecFecSol", "RecFecEnt"}) {
                rec.addProperty(k, Store.str(body, k));
            }
            rec.addProperty("RecNum", num);
            rec.addProperty("RecUsr", req.user);
            JsonArray nums = new JsonArray();
            for (JsonObject a : actas) {
                nums.add(Store.str(a, "AtaNum"));
                if (tipo.equals("01")) {
                    a.addProperty("RecNum", num);
                    a.addProperty("RecUsr", req.user);
                    a.addProperty("RecFecSol", Store.str(body, "RecFecSol"));
                    a.addProperty("RecFecEnt", Store.str(body, "RecFecEnt"));
                } else {
                    a.addProperty("RecPmi", num);
                    a.addProperty("FecRec", Store.str(body, "RecFec"));
                }
            }
            rec.add("Actas", nums);
            s.add("recojos", rec);
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(
                    (tipo.equals("01") ? "Recojo N° " : "Recepción N° ") + num + " registrado"));
        });

        // Boxes of the actas picked up and not yet received at the plant.
        r.get(Router.MINE + "caja/pickup", req -> conMsg(cajas(s, false), ""));

        // Verifies a box and its seals at pickup (Opcion V).
        r.post(Router.MINE + "caja/pickup", req -> verificar(s, req.json(), false));

        // A box scanned by its label (the code read comes as CajNum): the box, for its bag check.
        r.get(Router.MINE + "caja", req -> {
            String cod = req.q("CajNum").trim();
            if (cod.isEmpty()) {
                return null;
            }
            JsonObject c = s.first("reccajas", "CajCod", cod);
            JsonObject a = c == null ? null : s.first("recactas", "AtaNum", Store.str(c, "AtaNum"));
            if (a == null || Store.str(a, "RecNum").isEmpty()) {
                return Router.Reply.fail("La caja " + cod + " no pertenece a un acta recogida");
            }
            return Router.Reply.ok(c.deepCopy());
        });

        // Boxes of the actas received at the plant.
        r.get(Router.MINE + "caja", req -> conMsg(cajas(s, true), ""));

        // Opcion V verifies a box and its seals at the plant; Opcion C hands over a verified box
        // with its bags.
        r.post(Router.MINE + "caja/check", req -> {
            JsonObject body = req.json();
            if (!Store.str(body, "Opcion").equals("C")) {
                return verificar(s, body, true);
            }
            JsonObject c = s.first("reccajas", "CajCod", Store.str(body, "CajCod").trim());
            if (c == null || !precintos(c, body)) {
                return Router.Reply.fail("Caja o precintos no encontrados");
            }
            JsonObject a = s.first("recactas", "AtaNum", Store.str(c, "AtaNum"));
            int minimo = Store.str(a, "RecPmi").isEmpty() ? 2 : 3;
            if (estado(c) < minimo) {
                return Router.Reply.fail("La caja " + Store.str(c, "CajCod") + " no ha sido verificada");
            }
            JsonObject d = new JsonObject();
            for (String k : new String[]{"AtaNum", "CajNum", "CajCod", "CajPriPre", "CajSegPre", "CajEst", "RspObs", "Obs", "ObsTip"}) {
                d.addProperty(k, Store.str(c, k));
            }
            d.addProperty("Opcion", "C");
            d.add("ListaBolsa", c.get("ListaBolsa").deepCopy());
            return Router.Reply.ok(d);
        });

        // The bag check of a box (the box as the app holds it).
        r.post(Router.MINE + "bolsa/check", req -> {
            JsonObject c = s.first("reccajas", "CajNum", Store.str(req.json(), "CajNum"));
            if (c == null) {
                return Router.Reply.fail("Caja no encontrada");
            }
            if (estado(c) == 4) {
                return Router.Reply.fail("La observación de la caja aún no ha sido respondida");
            }
            c.addProperty("CajEst", "6");
            c.addProperty("BolChkUsr", req.user);
            return conMsg(null, "Bolsas de la caja " + Store.str(c, "CajCod") + " verificadas");
        });

        // An observation on a box: its type (master OBSCOMREC) and text.
        r.post(Router.MINE + "caja/reportar", req -> {
            JsonObject body = req.json();
            JsonObject c = s.first("reccajas", "CajCod", Store.str(body, "CajCod"));
            if (c == null) {
                // a box of an acta of the field (its reply, or its observation)
                return ActaRoutes.reportar(s, req);
            }
            String tip = Store.str(body, "ObsTip");
            JsonObject tipos = s.first("master", "campo", "OBSCOMREC");
            boolean valido = false;
            for (JsonElement v : tipos.getAsJsonArray("valores")) {
                valido |= Store.str(v.getAsJsonObject(), "id").equals(tip);
            }
            if (!valido || Store.str(body, "Obs").trim().isEmpty()) {
                return Router.Reply.fail("Tipo de observación u observación no válidos");
            }
            c.addProperty("ObsTip", tip);
            c.addProperty("Obs", Store.str(body, "Obs"));
            c.addProperty("ObjObs", Store.str(body, "ObjObs").trim());
            c.addProperty("RspObs", "");
            c.addProperty("CajEst", "4");
            return conMsg(null, "Observación registrada");
        });

        r.get(Router.MINE + "acta/pdfpreview", req -> {
            JsonObject a = s.first("recactas", "AtaNum", req.q("AtaNum"), "OcmNum", req.q("OcmNum"), "OinNum", req.q("OinNum"));
            if (a == null) {
                return ActaRoutes.pdfpreview(s, req);
            }
            return Router.Reply.ok(new com.google.gson.JsonPrimitive(BASE + "recojo/pdf/" + Store.str(a, "AtaNum") + ".pdf"));
        });

        r.open("GET", Router.MINE + "recojo/pdf/{file}", req -> {
            JsonObject a = s.first("recactas", "AtaNum", req.p("file").replaceAll("\\.pdf$", ""));
            if (a == null) {
                return Router.Reply.status(404);
            }
            return new Router.Reply(200, "application/pdf", pdf(s, a));
        });

        // Photos of an acta: adjunto/lista and adjunto/add are ActaRoutes'.
    }

    /** {"status":0,"msg":msg,"data":data}: the box actions' callers read msg on success too. */
    static Router.Reply conMsg(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return Router.Reply.json(o);
    }

    /** Opcion V: the box must be in the list of its stage and its seals must match. */
    static Router.Reply verificar(Store s, JsonObject body, boolean planta) {
        String cod = Store.str(body, "CajCod").trim();
        JsonObject c = null;
        for (JsonElement e : cajas(s, planta)) {
            if (Store.str(e.getAsJsonObject(), "CajCod").equals(cod)) {
                c = s.first("reccajas", "CajNum", Store.str(e.getAsJsonObject(), "CajNum"));
            }
        }
        if (c == null) {
            return Router.Reply.fail("La caja " + cod + (planta ? " no pertenece a un acta recibida" : " no pertenece a un recojo pendiente"));
        }
        if (!precintos(c, body)) {
            return Router.Reply.fail("Los precintos no corresponden a la caja " + cod);
        }
        String msg = YA_RECIBIDA;
        if (estado(c) < (planta ? 3 : 2)) {
            c.addProperty("CajEst", planta ? "3" : "2");
            c.addProperty("RecFec", LocalDate.now().toString());
            msg = planta ? "Caja " + cod + " recibida" : "Caja " + cod + " recogida";
        }
        return conMsg(cajas(s, planta), msg);
    }

    static boolean precintos(JsonObject c, JsonObject body) {
        return Store.str(c, "CajPriPre").equals(Store.str(body, "CajPriPre").trim())
                && Store.str(c, "CajSegPre").equals(Store.str(body, "CajSegPre").trim());
    }

    static int estado(JsonObject c) {
        return Integer.parseInt(Store.str(c, "CajEst"));
    }

    static LocalDate fecha(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Rows of the box lists: at pickup (picked-up actas not yet at the plant) or at the plant. */
    static JsonArray cajas(Store s, boolean planta) {
        String[] estados = {"", "Pendiente", "Recogida", "Recibida", "Observada", "Observación respondida", "Completada"};
        JsonArray out = new JsonArray();
        for (JsonObject a : s.list("recactas")) {
            boolean recogida = !Store.str(a, "RecNum").isEmpty();
            boolean enPlanta = !Store.str(a, "RecPmi").isEmpty();
            if (!recogida || enPlanta != planta) {
                continue;
            }
            for (JsonObject c : s.where("reccajas", "AtaNum", Store.str(a, "AtaNum"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"CajNum", "AtaNum", "CajCod", "CajPriPre", "CajSegPre", "CajEst", "RecFec"}) {
                    o.addProperty(k, Store.str(c, k));
                }
                o.addProperty("CajEstDes", estados[estado(c)]);
                for (String k : new String[]{"OcmNum", "OinNum", "RecNum", "AlmDes"}) {
                    o.addProperty(k, Store.str(a, k));
                }
                o.addProperty("Opcion", "");
                o.add("ListaBolsa", c.get("ListaBolsa").deepCopy());
                o.add("ListaBolsaPorOi", new JsonArray());
                out.add(o);
            }
        }
        return out;
    }

    /** A row of the acta lists, with its box and bag counts and box codes. */
    static JsonObject fila(Store s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"DotEmiCod", "RecNum", "RecPmi", "AtaNum", "OcmNum", "OinNum", "AlmDes", "FecRec"}) {
            o.addProperty(k, Store.str(a, k));
        }
        int bolsas = 0;
        List<String> codigos = new ArrayList<>();
        List<JsonObject> cajas = s.where("reccajas", "AtaNum", Store.str(a, "AtaNum"));
        for (JsonObject c : cajas) {
            bolsas += c.getAsJsonArray("ListaBolsa").size();
            codigos.add(Store.str(c, "CajCod"));
        }
        o.addProperty("NumCaj", String.valueOf(cajas.size()));
        o.addProperty("NumBol", String.valueOf(bolsas));
        o.addProperty("CajDes", String.join(", ", codigos));
        return o;
    }

    /** The acta as a one-page PDF: its OL, warehouse, pickup and reception, boxes and bags. */
    static byte[] pdf(Store s, JsonObject a) throws Exception {
        List<String> lineas = new ArrayList<>();
        lineas.add("OL " + Store.str(a, "OcmNum") + "-" + Store.str(a, "OinNum") + "   Almacén: " + Store.str(a, "AlmDes"));
        lineas.add("Recojo N° " + Store.str(a, "RecNum") + "   Solicitud: " + Store.str(a, "RecFecSol") + "   Aceptación: " + Store.str(a, "RecFecEnt"));
        lineas.add("Recepción PMI N° " + Store.str(a, "RecPmi") + "   Fecha: " + Store.str(a, "FecRec"));
        for (JsonObject c : s.where("reccajas", "AtaNum", Store.str(a, "AtaNum"))) {
            lineas.add("Caja " + Store.str(c, "CajCod") + "   Precintos " + Store.str(c, "CajPriPre") + " / " + Store.str(c, "CajSegPre") + "   Estado " + Store.str(c, "CajEst"));
            for (JsonElement b : c.getAsJsonArray("ListaBolsa")) {
                JsonObject bo = b.getAsJsonObject();
                lineas.add("    Bolsa " + Store.str(bo, "BolCod") + "   Precinto " + Store.str(bo, "BolCodPre") + "   " + Store.str(bo, "BolTit") + "   " + Store.str(bo, "BolTipMue"));
            }
        }
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA_BOLD, 14);
                cs.newLineAtOffset(50, 790);
                cs.showText("Acta de muestras N° " + Store.str(a, "AtaNum"));
                cs.setFont(PDType1Font.HELVETICA, 10);
                for (String l : lineas) {
                    cs.newLineAtOffset(0, -18);
                    cs.showText(l);
                }
                cs.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }
}
