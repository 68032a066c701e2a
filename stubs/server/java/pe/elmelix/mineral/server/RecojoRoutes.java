/*
 * Server replacement written for this project: a stand-in for the app's real REST server, which
 * can't be had. These are its actions for box pickup (Recojo de cajas, drawer 1308) and the
 * reception of actas and boxes at the plant (Recepción PMI, drawer 1309).
 */
package pe.elmelix.mineral.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The actas, boxes and bags are ActaRoutes' kinds ("actas", "cajas", "bolsas"): an acta the field
 * sends (AtaEst 2) waits for pickup. Pickup adds RecNum, RecUsr, RecFecSol and RecFecEnt to the
 * acta, the plant reception RecPmi and FecRec; "recojos" keeps each saved pickup "01" or plant
 * reception "02". The warehouse (AlmDes) is the OL's place of inspection (OinLugIns).
 * Box states CajEst: 1 registered in the field, 2 recogida (seals verified at pickup), 3 recibida
 * (verified at the plant), 4 observada, 5 observación respondida, 6 completada (bags checked).
 * The observation of a box, the acta's PDF preview and its photos are ActaRoutes' actions.
 */
public final class RecojoRoutes implements Routes {

    /** The message the app compares to clear its box and seal fields. */
    static final String YA_RECIBIDA = "Lacajayahasidorecibidapreviamente";

    @Override
    public void register(Router r, Store s) {

        // Opcion 1: sent actas waiting for pickup; Opcion 2: actas picked up, waiting at the plant.
        r.get(Router.MINE + "recojo", req -> {
            boolean planta = req.q("Opcion").equals("2");
            JsonArray data = new JsonArray();
            for (JsonObject a : s.where("actas", "AtaEst", "2")) {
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
            for (JsonObject a : s.where("actas", "RecUsr", req.user)) {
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
                JsonObject a = s.first("actas", "AtaNum", ata);
                if (a == null) {
                    return Router.Reply.fail("El acta " + ata + " no existe");
                }
                boolean recogida = !Store.str(a, "RecNum").isEmpty();
                if (tipo.equals("01") && !Store.str(a, "AtaEst").equals("2")) {
                    return Router.Reply.fail("El acta " + ata + " no ha sido enviada");
                }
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
            for (boolean planta : new boolean[]{false, true}) {
                for (JsonElement e : cajas(s, planta)) {
                    JsonObject o = e.getAsJsonObject();
                    if (Store.str(o, "CajCod").equals(cod)) {
                        JsonObject c = s.first("cajas", "CajNum", Store.str(o, "CajNum"));
                        for (String k : new String[]{"RspObs", "Obs", "ObsTip"}) {
                            o.addProperty(k, Store.str(c, k));
                        }
                        return Router.Reply.ok(o);
                    }
                }
            }
            return Router.Reply.fail("La caja " + cod + " no pertenece a un acta recogida");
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
            JsonObject c = null;
            JsonObject a = null;
            // box codes are unique within an OL only: the box of a picked-up acta with these seals
            for (JsonObject o : s.where("cajas", "CajCod", Store.str(body, "CajCod").trim())) {
                JsonObject suya = s.first("actas", "AtaNum", Store.str(o, "AtaNum"));
                if (precintos(o, body) && !Store.str(suya, "RecNum").isEmpty()) {
                    c = o;
                    a = suya;
                }
            }
            if (c == null) {
                return Router.Reply.fail("Caja o precintos no encontrados");
            }
            int minimo = Store.str(a, "RecPmi").isEmpty() ? 2 : 3;
            if (estado(c) < minimo) {
                return Router.Reply.fail("La caja " + Store.str(c, "CajCod") + " no ha sido verificada");
            }
            JsonObject d = new JsonObject();
            for (String k : new String[]{"AtaNum", "CajNum", "CajCod", "CajPriPre", "CajSegPre", "CajEst", "RspObs", "Obs", "ObsTip"}) {
                d.addProperty(k, Store.str(c, k));
            }
            d.addProperty("Opcion", "C");
            d.add("ListaBolsa", bolsas(s, c));
            return Router.Reply.ok(d);
        });

        // The bag check of a box (the box as the app holds it).
        r.post(Router.MINE + "bolsa/check", req -> {
            JsonObject c = s.first("cajas", "CajNum", Store.str(req.json(), "CajNum"));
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
                c = s.first("cajas", "CajNum", Store.str(e.getAsJsonObject(), "CajNum"));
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
        for (JsonObject a : s.where("actas", "AtaEst", "2")) {
            boolean recogida = !Store.str(a, "RecNum").isEmpty();
            boolean enPlanta = !Store.str(a, "RecPmi").isEmpty();
            if (!recogida || enPlanta != planta) {
                continue;
            }
            for (JsonObject c : s.where("cajas", "AtaNum", Store.str(a, "AtaNum"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"CajNum", "AtaNum", "CajCod", "CajPriPre", "CajSegPre", "CajEst", "RecFec"}) {
                    o.addProperty(k, Store.str(c, k));
                }
                o.addProperty("CajEstDes", estados[estado(c)]);
                for (String k : new String[]{"OcmNum", "OinNum", "RecNum"}) {
                    o.addProperty(k, Store.str(a, k));
                }
                o.addProperty("AlmDes", almacen(s, a));
                o.addProperty("Opcion", "");
                o.add("ListaBolsa", bolsas(s, c));
                o.add("ListaBolsaPorOi", new JsonArray());
                out.add(o);
            }
        }
        return out;
    }

    /** A row of the acta lists, with its box and bag counts and box codes. */
    static JsonObject fila(Store s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"DotEmiCod", "RecNum", "RecPmi", "AtaNum", "OcmNum", "OinNum", "FecRec"}) {
            o.addProperty(k, Store.str(a, k));
        }
        o.addProperty("AlmDes", almacen(s, a));
        int bolsas = 0;
        List<String> codigos = new ArrayList<>();
        List<JsonObject> cajas = s.where("cajas", "AtaNum", Store.str(a, "AtaNum"));
        for (JsonObject c : cajas) {
            bolsas += s.where("bolsas", "CajNum", Store.str(c, "CajNum")).size();
            codigos.add(Store.str(c, "CajCod"));
        }
        o.addProperty("NumCaj", String.valueOf(cajas.size()));
        o.addProperty("NumBol", String.valueOf(bolsas));
        o.addProperty("CajDes", String.join(", ", codigos));
        return o;
    }

    /** The warehouse of an acta: its OL's place of inspection. */
    static String almacen(Store s, JsonObject a) {
        return Store.str(s.first("ols", "DotEmiCod", Store.str(a, "DotEmiCod"), "OcmNum", Store.str(a, "OcmNum"),
                "OinNum", Store.str(a, "OinNum")), "OinLugIns");
    }

    /** The bags of a box, numbered within it (RowNum) as the bag check shows them. */
    static JsonArray bolsas(Store s, JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.where("bolsas", "CajNum", Store.str(c, "CajNum"))) {
            JsonObject o = new JsonObject();
            o.addProperty("RowNum", String.valueOf(out.size() + 1));
            for (String k : new String[]{"BolNum", "CajNum", "BolCod", "BolCodPre", "BolDis", "BolTipMue", "BolTit", "BolDet", "CodBolDis", "CodBolTipMue"}) {
                o.addProperty(k, Store.str(b, k));
            }
            out.add(o);
        }
        return out;
    }
}
