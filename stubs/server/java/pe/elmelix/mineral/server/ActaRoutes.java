/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are the actions of the actas of boxes and bags (Recepción, Embarque and
 * Muestreo share them), their signatures (adjuntos) and the acta's PDF preview.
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
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Kinds: "actas" (AtaNum, AtaEst 1 in process / 2 sent, then picked up and received at the plant:
 * RecojoRoutes; DotEmiCod, OriCod, OcmNum, OinNum, NivMueMin 01 gruesa / 02 dividida), "cajas"
 * (CajNum, AtaNum, CajCod, CajPriPre, CajSegPre, CajEst 1 registered, 2-3 verified at pickup and
 * plant, 4 observed by the warehouse, 5 replied, 6 bags checked; Obs, ObsTip, RspObs), "bolsas"
 * (the sample bags of an OL by level NivMueMin; CajNum is the box holding it, "" while pending)
 * and "adjuntos" (files of a document: ArcNum, DotEmiCod, OcmNum, ArcEst the file class, ArcDoc
 * the document, ArcTip, ArcFeh, ArcDes, and the bytes, served back at ArcUrl).
 */
public final class ActaRoutes implements Routes {

    static final String HOST = "https://services.example";
    static final String[] TIPOS = {"", "MUESTRA GRUESA", "MUESTRA DIVIDIDA"};
    static final String[] BOLSA = {"UniMueNum", "BolNum", "MtrNum", "BolCod", "BolCodPre", "BolDis", "BolTipMue", "BolTit", "BolDet"};

    @Override
    public void register(Router r, Store s) {

        r.get(Router.MINE + "acta", req -> {
            JsonArray lista = new JsonArray();
            for (JsonObject a : s.where("actas", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum").trim(),
                    "OinNum", req.q("OinNum").trim())) {
                lista.add(resumen(s, a));
            }
            JsonObject data = new JsonObject();
            data.add("ListaActa", lista);
            return Router.Reply.ok(data);
        });

        r.post(Router.MINE + "acta/add", req -> {
            JsonObject b = req.json();
            String nivel = Store.str(b, "NivMueMin").trim();
            if (!nivel.equals("01") && !nivel.equals("02")) {
                return Router.Reply.fail("Tipo de acta no válido");
            }
            JsonObject ol = s.first("ols", "DotEmiCod", Store.str(b, "DotEmiCod"), "OcmNum", Store.str(b, "OcmNum").trim(),
                    "OinNum", Store.str(b, "OinNum").trim());
            if (ol == null) {
                return Router.Reply.fail("OL no encontrada");
            }
            JsonObject a = new JsonObject();
            a.addProperty("AtaNum", String.valueOf(s.next("actas", "AtaNum")));
            a.addProperty("AtaEst", "1");
            a.add("DotEmiCod", ol.get("DotEmiCod"));
            a.add("OriCod", ol.get("OriCod"));
            a.add("OcmNum", ol.get("OcmNum"));
            a.add("OinNum", ol.get("OinNum"));
            a.addProperty("NivMueMin", nivel);
            a.addProperty("UsuCre", req.user);
            s.add("actas", a);
            return Router.Reply.ok(a.get("AtaNum"));
        });

        r.get(Router.MINE + "acta/delete", req -> {
            JsonObject a = s.first("actas", "AtaNum", req.q("AtaNum"));
            if (a == null) {
                return Router.Reply.fail("Acta no encontrada");
            }
            if (!Store.str(a, "AtaEst").equals("1")) {
                return Router.Reply.fail("Solo se puede eliminar un acta en proceso");
            }
            for (JsonObject c : s.where("cajas", "AtaNum", Store.str(a, "AtaNum"))) {
                quitarCaja(s, c);
            }
            s.remove("adjuntos", o -> Store.matches(o, "ArcTip", "FIRMA", "ArcDoc", Store.str(a, "AtaNum")));
            s.remove("actas", o -> o == a);
            return Router.Reply.ok(a.get("AtaNum"));
        });

        r.get(Router.MINE + "acta/getbyActa", req -> {
            JsonObject a = s.first("actas", "AtaNum", req.q("AtaNum"));
            if (a == null) {
                return Router.Reply.fail("Acta no encontrada");
            }
            JsonObject data = new JsonObject();
            data.add("AtaNum", a.get("AtaNum"));
            data.add("AtaEst", a.get("AtaEst"));
            data.add("ListaCaja", cajas(s, a));
            return Router.Reply.ok(data);
        });

        // {"listaCaja":[box...]}: a box with Opcion "D" is removed, one without CajNum is added
        // (or replaces the box of the same code in that acta), others are updated; each box's
        // ListaBolsa is the bags it holds.
        r.post(Router.MINE + "acta/save", req -> {
            JsonArray lista = req.json().getAsJsonArray("listaCaja");
            if (lista == null || lista.size() == 0) {
                return Router.Reply.fail("Registrar cajas");
            }
            for (JsonElement e : lista) {
                JsonObject c = e.getAsJsonObject();
                JsonObject a = s.first("actas", "AtaNum", Store.str(c, "AtaNum"));
                if (a == null) {
                    return Router.Reply.fail("Acta no encontrada");
                }
                if (!Store.str(a, "AtaEst").equals("1")) {
                    return Router.Reply.fail("El acta " + Store.str(a, "AtaNum") + " ya fue enviada");
                }
                if (Store.str(c, "Opcion").equals("D")) {
                    continue;
                }
                String cod = Store.str(c, "CajCod").trim();
                if (cod.isEmpty() || Store.str(c, "CajPriPre").trim().isEmpty() || Store.str(c, "CajSegPre").trim().isEmpty()) {
                    return Router.Reply.fail("Cada caja necesita su código y dos precintos");
                }
                // a box code names one box: pickup, plant reception and reports find boxes by it
                for (JsonObject otra : s.where("cajas", "CajCod", cod)) {
                    boolean misma = Store.str(otra, "CajNum").equals(Store.str(c, "CajNum"))
                            || (Store.str(c, "CajNum").isEmpty() && Store.str(otra, "AtaNum").equals(Store.str(c, "AtaNum")));
                    if (!misma) {
                        return Router.Reply.fail("La caja " + cod + " ya está registrada en el acta " + Store.str(otra, "AtaNum"));
                    }
                }
            }
            int guardadas = 0;
            for (JsonElement e : lista) {
                JsonObject c = e.getAsJsonObject();
                JsonObject held = buscarCaja(s, c);
                if (Store.str(c, "Opcion").equals("D")) {
                    if (held != null) {
                        quitarCaja(s, held);
                    }
                    continue;
                }
                if (held == null) {
                    held = new JsonObject();
                    held.addProperty("CajNum", String.valueOf(s.next("cajas", "CajNum")));
                    held.addProperty("AtaNum", Store.str(c, "AtaNum"));
                    held.addProperty("CajEst", "1");
                    held.addProperty("Obs", "");
                    held.addProperty("ObsTip", "");
                    held.addProperty("RspObs", "");
                    s.add("cajas", held);
                }
                held.addProperty("CajCod", Store.str(c, "CajCod").trim());
                held.addProperty("CajPriPre", Store.str(c, "CajPriPre").trim());
                held.addProperty("CajSegPre", Store.str(c, "CajSegPre").trim());
                String cajNum = Store.str(held, "CajNum");
                for (JsonObject bol : s.where("bolsas", "CajNum", cajNum)) {
                    bol.addProperty("CajNum", "");
                }
                JsonArray bolsas = c.getAsJsonArray("ListaBolsa");
                for (int i = 0; bolsas != null && i < bolsas.size(); i++) {
                    JsonObject bol = s.first("bolsas", "BolNum", Store.str(bolsas.get(i).getAsJsonObject(), "BolNum").trim());
                    if (bol != null) {
                        bol.addProperty("CajNum", cajNum);
                    }
                }
                guardadas++;
            }
            return Router.Reply.ok(new com.google.gson.JsonPrimitive("Acta guardada: " + guardadas + " caja(s)"));
        });

        r.get(Router.MINE + "acta/send", req -> {
            JsonObject a = s.first("actas", "AtaNum", req.q("AtaNum"));
            if (a == null) {
                return Router.Reply.fail("Acta no encontrada");
            }
            if (!Store.str(a, "AtaEst").equals("1")) {
                return Router.Reply.fail("El acta ya fue enviada");
            }
            if (s.where("adjuntos", "ArcTip", "FIRMA", "ArcDoc", Store.str(a, "AtaNum")).isEmpty()) {
                return Router.Reply.fail("El acta no tiene firmas");
            }
            a.addProperty("AtaEst", req.q("AtaEst"));
            return Router.Reply.ok(new com.google.gson.JsonPrimitive("Acta " + Store.str(a, "AtaNum") + " enviada"));
        });

        r.get(Router.MINE + "bolsa/pendiente", req -> {
            JsonArray lista = new JsonArray();
            for (JsonObject bol : s.where("bolsas", "DotEmiCod", req.q("DotEmiCod"), "OcmNum", req.q("OcmNum").trim(),
                    "OinNum", req.q("OinNum").trim(), "NivMueMin", req.q("NivMueMin"), "CajNum", "")) {
                lista.add(bolsa(bol));
            }
            JsonObject data = new JsonObject();
            data.add("ListaBolsaPorOi", lista);
            return Router.Reply.ok(data);
        });

        // A box's observation from the warehouse (by box code: CajCod, ObsTip of master OBSCOMREC,
        // Obs, ObjObs) or the field's reply to it (CajNum, RspObs); the app shows "msg".
        r.post(Router.MINE + "caja/reportar", req -> reportar(s, req));

        // The files of a document (signatures here), filtered by what the app sends.
        r.post(Router.MINE + "adjunto/lista", req -> {
            JsonObject b = req.json();
            JsonArray lista = new JsonArray();
            for (JsonObject f : s.find("adjuntos", o -> same(o, b, "DotEmiCod") && same(o, b, "OcmNum")
                    && same(o, b, "ArcEst") && same(o, b, "ArcDoc") && same(o, b, "ArcTip"))) {
                lista.add(publico(f));
            }
            return Router.Reply.ok(lista);
        });

        // Estado "1" adds a file sent as a data URI in ArcUrl; Estado "0" removes file ArcNum.
        r.post(Router.MINE + "adjunto/add", req -> {
            JsonObject b = req.json();
            if (Store.str(b, "Estado").equals("0")) {
                int n = s.remove("adjuntos", o -> Store.matches(o, "ArcNum", Store.str(b, "ArcNum")));
                return n == 0 ? Router.Reply.fail("Archivo no encontrado") : Router.Reply.ok(b.get("ArcNum"));
            }
            String url = Store.str(b, "ArcUrl");
            int coma = url.indexOf(',');
            if (!url.startsWith("data:") || coma < 0) {
                return Router.Reply.fail("Falta la imagen");
            }
            byte[] bytes = Base64.getMimeDecoder().decode(url.substring(coma + 1));
            JsonObject f = new JsonObject();
            String num = String.valueOf(s.next("adjuntos", "ArcNum"));
            f.addProperty("ArcNum", num);
            for (String k : new String[]{"DotEmiCod", "OcmNum", "ArcEst", "ArcDoc", "ArcTip", "ArcFeh", "ArcDes"}) {
                f.addProperty(k, Store.str(b, k));
            }
            // 11 segments: the app reads the file name as segment 10
            f.addProperty("ArcUrl", HOST + Router.MINE + "adjunto/" + Store.str(b, "DotEmiCod") + "/" + Store.str(b, "OcmNum")
                    + "/" + Store.str(b, "ArcTip") + "/" + Store.str(b, "ArcDoc") + "/" + num + ".jpg");
            f.addProperty("Bytes", Base64.getEncoder().encodeToString(bytes));
            s.add("adjuntos", f);
            return Router.Reply.ok(f.get("ArcNum"));
        });

        r.open("GET", Router.MINE + "adjunto/{dot}/{ocm}/{tip}/{doc}/{file}", req -> {
            JsonObject f = s.first("adjuntos", "ArcNum", req.p("file").replaceFirst("\\.jpg$", ""));
            if (f == null) {
                return Router.Reply.status(404);
            }
            return new Router.Reply(200, "image/jpeg", Base64.getDecoder().decode(Store.str(f, "Bytes")));
        });

        r.get(Router.MINE + "acta/pdfpreview", req -> pdfpreview(s, req));

        // Rendered on each fetch from what the store holds (the viewer fetches without a token).
        r.open("GET", Router.MINE + "acta/pdf/{file}", req -> {
            JsonObject a = s.first("actas", "AtaNum", req.p("file").replaceAll("^Acta_|\\.pdf$", ""));
            if (a == null) {
                return Router.Reply.status(404);
            }
            return new Router.Reply(200, "application/pdf", pdf(s, a));
        });
    }

    private static boolean same(JsonObject o, JsonObject b, String k) {
        String v = Store.str(b, k).trim();
        return v.isEmpty() || Store.str(o, k).equals(v);
    }

    private static JsonObject publico(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.remove("Bytes");
        return o;
    }

    private static JsonObject bolsa(JsonObject bol) {
        JsonObject o = new JsonObject();
        for (String k : BOLSA) {
            o.addProperty(k, Store.str(bol, k));
        }
        return o;
    }

    private static String tipo(JsonObject a) {
        return Store.str(a, "NivMueMin").equals("02") ? TIPOS[2] : TIPOS[1];
    }

    /** One row of the acta list; the app reads every key as text. */
    private static JsonObject resumen(Store s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"AtaNum", "AtaEst", "OriCod", "OcmNum", "OinNum"}) {
            o.addProperty(k, Store.str(a, k));
        }
        o.addProperty("RecNum", Store.str(a, "RecNum"));
        o.addProperty("RecPmi", Store.str(a, "RecPmi"));
        o.addProperty("name", tipo(a));
        o.addProperty("NivMueMin", tipo(a));
        JsonArray cajas = cajas(s, a);
        o.add("ListaCaja", cajas);
        JsonArray firmas = new JsonArray();
        for (JsonObject f : s.where("adjuntos", "ArcTip", "FIRMA", "ArcDoc", Store.str(a, "AtaNum"))) {
            firmas.add(publico(f));
        }
        o.add("ListaFirma", firmas);
        JsonArray bolsas = new JsonArray();
        for (JsonElement c : cajas) {
            bolsas.addAll(c.getAsJsonObject().getAsJsonArray("ListaBolsa"));
        }
        o.add("ListaBolsa", bolsas);
        o.addProperty("Caja", String.valueOf(cajas.size()));
        return o;
    }

    private static JsonArray cajas(Store s, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.where("cajas", "AtaNum", Store.str(a, "AtaNum"))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"CajNum", "AtaNum", "CajCod", "CajPriPre", "CajSegPre", "CajEst", "Obs", "ObsTip", "RspObs"}) {
                o.addProperty(k, Store.str(c, k));
            }
            o.addProperty("Opcion", "");
            JsonArray bolsas = new JsonArray();
            for (JsonObject bol : s.where("bolsas", "CajNum", Store.str(c, "CajNum"))) {
                bolsas.add(bolsa(bol));
            }
            o.add("ListaBolsa", bolsas);
            o.addProperty("ListaBolsaPorOi", "");
            out.add(o);
        }
        return out;
    }

    private static JsonObject buscarCaja(Store s, JsonObject c) {
        if (!Store.str(c, "CajNum").isEmpty()) {
            return s.first("cajas", "CajNum", Store.str(c, "CajNum"));
        }
        return s.first("cajas", "AtaNum", Store.str(c, "AtaNum"), "CajCod", Store.str(c, "CajCod").trim());
    }

    /** Removes a box; its bags become pending again. */
    private static void quitarCaja(Store s, JsonObject c) {
        for (JsonObject bol : s.where("bolsas", "CajNum", Store.str(c, "CajNum"))) {
            bol.addProperty("CajNum", "");
        }
        s.remove("cajas", o -> o == c);
    }

    /** The acta as a PDF: header, boxes with their seals and bags, signers with their signatures. */
    static byte[] pdf(Store s, JsonObject a) throws Exception {
        JsonObject ol = s.first("ols", "DotEmiCod", Store.str(a, "DotEmiCod"), "OcmNum", Store.str(a, "OcmNum"),
                "OinNum", Store.str(a, "OinNum"));
        List<String> lines = new ArrayList<>();
        lines.add("Cliente: " + Store.str(ol, "CiaDes"));
        lines.add("OL " + Store.str(a, "OcmNum") + "-" + Store.str(a, "OinNum") + "   " + tipo(a)
                + "   Estado: " + (Store.str(a, "AtaEst").equals("1") ? "En proceso" : "Finalizado"));
        lines.add("Almacén: " + Store.str(ol, "OinLugIns"));
        if (!Store.str(a, "RecNum").isEmpty()) {
            lines.add("Recojo N° " + Store.str(a, "RecNum") + "   Solicitud: " + Store.str(a, "RecFecSol")
                    + "   Aceptación: " + Store.str(a, "RecFecEnt"));
        }
        if (!Store.str(a, "RecPmi").isEmpty()) {
            lines.add("Recepción PMI N° " + Store.str(a, "RecPmi") + "   Fecha: " + Store.str(a, "FecRec"));
        }
        lines.add("");
        for (JsonElement e : cajas(s, a)) {
            JsonObject c = e.getAsJsonObject();
            lines.add("Caja " + Store.str(c, "CajCod") + "   Precinto 1: " + Store.str(c, "CajPriPre")
                    + "   Precinto 2: " + Store.str(c, "CajSegPre"));
            for (JsonElement b : c.getAsJsonArray("ListaBolsa")) {
                JsonObject bol = b.getAsJsonObject();
                lines.add("    Bolsa " + Store.str(bol, "BolCod") + "  precinto " + Store.str(bol, "BolCodPre") + "  "
                        + Store.str(bol, "BolTipMue") + "  " + Store.str(bol, "BolDis") + "  " + Store.str(bol, "BolTit"));
            }
            if (!Store.str(c, "Obs").isEmpty()) {
                lines.add("    Observación: " + Store.str(c, "Obs") + "   Réplica: " + Store.str(c, "RspObs"));
            }
        }
        List<JsonObject> firmas = s.where("adjuntos", "ArcTip", "FIRMA", "ArcDoc", Store.str(a, "AtaNum"));
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDPageContentStream cs = new PDPageContentStream(doc, page);
            float y = 790;
            cs.beginText();
            cs.setFont(PDType1Font.HELVETICA_BOLD, 14);
            cs.newLineAtOffset(50, y);
            cs.showText("Acta de muestras N° " + Store.str(a, "AtaNum"));
            cs.setFont(PDType1Font.HELVETICA, 10);
            for (String line : lines) {
                cs.newLineAtOffset(0, -15);
                y -= 15;
                if (y < 60) {
                    cs.endText();
                    cs.close();
                    page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = 790;
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 10);
                    cs.newLineAtOffset(50, y);
                }
                cs.showText(latin1(line));
            }
            cs.endText();
            for (JsonObject f : firmas) {
                if (y < 160) {
                    cs.close();
                    page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = 790;
                }
                y -= 90;
                PDImageXObject img = JPEGFactory.createFromByteArray(doc, Base64.getDecoder().decode(Store.str(f, "Bytes")));
                cs.drawImage(img, 50, y, 120, 60);
                JsonObject des = com.google.gson.JsonParser.parseString(Store.str(f, "ArcDes")).getAsJsonObject();
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 10);
                cs.newLineAtOffset(190, y + 30);
                cs.showText(latin1(Store.str(des, "FirName") + "  DNI " + Store.str(des, "FirDNI")));
                cs.newLineAtOffset(0, -14);
                cs.showText(latin1(Store.str(des, "FirCargo") + ", " + Store.str(des, "FirEmpresa")));
                cs.endText();
            }
            cs.close();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** The standard Type 1 fonts encode WinAnsi: keep Spanish letters, drop what it lacks. */
    private static String latin1(String text) {
        StringBuilder b = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch < 256) {
                b.append(ch);
            } else {
                String plain = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                b.append(plain.isEmpty() || plain.charAt(0) > 255 ? '?' : plain.charAt(0));
            }
        }
        return b.toString();
    }

    static Router.Reply reportar(Store s, Router.Request req) {
        JsonObject b = req.json();
        boolean replica = b.has("CajNum");
        JsonObject c = replica ? s.first("cajas", "CajNum", Store.str(b, "CajNum"))
                : s.first("cajas", "CajCod", Store.str(b, "CajCod").trim());
        if (c == null) {
            return Router.Reply.fail("Caja no encontrada");
        }
        String texto = Store.str(b, replica ? "RspObs" : "Obs").trim();
        if (texto.isEmpty()) {
            return Router.Reply.fail(replica ? "Ingrese la réplica" : "Ingrese la observación");
        }
        if (replica && !Store.str(c, "CajEst").equals("4")) {
            return Router.Reply.fail("La caja no tiene observaciones por responder");
        }
        boolean tipo = false;
        for (JsonElement v : s.first("master", "campo", "OBSCOMREC").getAsJsonArray("valores")) {
            tipo |= Store.str(v.getAsJsonObject(), "id").equals(Store.str(b, "ObsTip"));
        }
        if (!replica && !tipo) {
            return Router.Reply.fail("Tipo de observación no válido");
        }
        if (replica) {
            c.addProperty("RspObs", texto);
            c.addProperty("CajEst", "5");
        } else {
            c.addProperty("ObsTip", Store.str(b, "ObsTip"));
            c.addProperty("Obs", texto);
            c.addProperty("ObjObs", Store.str(b, "ObjObs").trim());
            c.addProperty("RspObs", "");
            c.addProperty("CajEst", "4");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", (replica ? "Réplica registrada para la caja " : "Observación registrada para la caja ")
                + Store.str(c, "CajCod"));
        return Router.Reply.json(o);
    }

    static Router.Reply pdfpreview(Store s, Router.Request req) {
        JsonObject a = s.first("actas", "AtaNum", req.q("AtaNum"));
        if (a == null) {
            return Router.Reply.fail("Acta no encontrada");
        }
        return Router.Reply.ok(new com.google.gson.JsonPrimitive(HOST + Router.MINE + "acta/pdf/Acta_" + Store.str(a, "AtaNum") + ".pdf"));
    }
}
