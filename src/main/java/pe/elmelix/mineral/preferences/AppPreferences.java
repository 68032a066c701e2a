/*
 * Stores and reads the app's data as strings in private SharedPreferences files, each picked by a
 * file name and key from PreferenceName. createPreference writes one string and deletePreference
 * empties a whole file. Most getters read one JSON string and map it to a bean with Gson,
 * returning null when nothing is stored; the user and OL getters also show a Toast in that case.
 * Master data is a JSON array of entries with "campo" and "valores", read with org.json by
 * getlistByTypeMaster, getCountDayDate and getNameItemMaster. Four getters read the same olData/ol
 * entry, each as a different bean type.
 */
package pe.elmelix.mineral.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.elmelix.mineral.beans.CajaBean;
import pe.elmelix.mineral.beans.ContenedorVacioBean;
import pe.elmelix.mineral.beans.ControlPesosBean;
import pe.elmelix.mineral.beans.Olv2Bean;
import pe.elmelix.mineral.beans.ParametrosBean;
import pe.elmelix.mineral.beans.RecepMinActaBean;
import pe.elmelix.mineral.beans.RecepMinRecepPMICajBean;
import pe.elmelix.mineral.beans.RecepMinUnidBean;
import pe.elmelix.mineral.beans.RecepcionMinTrenBean;
import pe.elmelix.mineral.beans.RecepcionMineralesOLBean;
import pe.elmelix.mineral.beans.ReporteDiarioBean;
import pe.elmelix.mineral.beans.UserBean;

public class AppPreferences {

    //region METODOS
    public static void createPreference(Context context, final String NAMEDATA, final String ATTR, String data) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(NAMEDATA, Context.MODE_PRIVATE).edit();
            editor.putString(ATTR, data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every key in file NAMEDATA, not one attribute; clearing rumasData, for example,
     * drops every stored "ruma_" entry at once.
     */
    public static void deletePreference(Context context, final String NAMEDATA) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAMEDATA, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    //endregion

    //region OBJETOS
    public static synchronized UserBean getUserPreference(Context context) {
        UserBean userBean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_USERDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_USER, "");
        if (json != null && json.equals("")) {
            Toast.makeText(context, "No existen datos del usuario guardados en el dispositivo", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            userBean = gson.fromJson(json, UserBean.class);
        }
        return userBean;
    }

    /**
     * Reads the shared olData/ol entry as an Olv2Bean; an empty value shows a Toast and returns
     * null.
     */
    public static Olv2Bean getOlPreference(Context context) {
        Olv2Bean olBean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_OLDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_OL, "");
        if (json.equals("")) {
            Toast.makeText(context, "No existen datos de la OL en el dispositivo", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            olBean = gson.fromJson(json, Olv2Bean.class);
        }
        return olBean;
    }


    /**
     * Each ruma has its own key, "ruma_" plus the id, so rumaId "12" reads "ruma_12". Returns the
     * raw JSON without parsing, and "" (after a Toast) when absent.
     */
    public static String getRumasData(Context context, String rumaId) {
        String json;
        SharedPreferences sp = context.getSharedPreferences(PreferenceName.NAME_RUMASDATA, Context.MODE_PRIVATE);
        json = sp.getString("ruma_" + rumaId, "");
        if (json.equals("")) {
            Toast.makeText(context, "No existen datos de la Rumas en el dispositivo", Toast.LENGTH_SHORT).show();
        }
        return json;
    }

    /**
     * Unlike the user and OL getters, this returns null silently when nothing is stored.
     */
    public static ReporteDiarioBean getRepDiaPreference(Context context) {
        ReporteDiarioBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_REPDIADATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_REPDIA, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, ReporteDiarioBean.class);
        }
        return bean;
    }

    public static CajaBean getScanCajaBolsaPreference(Context context) {
        CajaBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_CAJADATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_CAJA, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, CajaBean.class);
        }
        return bean;
    }

    /**
     * The stored value is a JSON array and becomes a bean array; the raw JSON is logged first.
     */
    public static RecepMinRecepPMICajBean[] getScanCajaBolsaPMIPreference(Context context) {
        RecepMinRecepPMICajBean[] bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_CAJA_PMIDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_CAJA_PMI, "");
        if (json.equals("")) {
            return null;
        } else {
            Log.w("jsonCaja", "::::" + json);
            Gson gson = new Gson();
            bean = gson.fromJson(json, RecepMinRecepPMICajBean[].class);
        }
        return bean;
    }

    /**
     * Reads the same olData/ol entry as getOlPreference but maps it to ControlPesosBean. Gson
     * skips JSON fields the bean lacks and leaves absent fields at their defaults.
     */
    public static ControlPesosBean getControlPPreference(Context context) {
        ControlPesosBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_OLDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_OL, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, ControlPesosBean.class);
        }
        return bean;
    }

    public static ContenedorVacioBean getContenedorVPreference(Context context) {
        ContenedorVacioBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_OLDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_OL, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, ContenedorVacioBean.class);
        }
        return bean;
    }

    /**
     * The stored string has its first and last characters cut before parsing, so a one-element
     * array "[{...}]" becomes "{...}". A stored value of one character makes substring throw.
     */
    public static RecepMinActaBean getActaBoxPreference(Context context) {
        RecepMinActaBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_ACTADATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_ACTA, "");
        Log.w("json", "" + json);
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json.substring(1, json.length() - 1), RecepMinActaBean.class);
        }
        return bean;
    }

    public static RecepcionMineralesOLBean getMineralesPreference(Context context) {
        RecepcionMineralesOLBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_OLDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_OL, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, RecepcionMineralesOLBean.class);
        }
        return bean;
    }

    /**
     * Also cuts the outer characters, so a one-element array is expected here too.
     */
    public static RecepcionMinTrenBean getMinTrenPreference(Context context) {
        RecepcionMinTrenBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_TREDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_TRE, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json.substring(1, json.length() - 1), RecepcionMinTrenBean.class);
        }
        return bean;
    }

    public static RecepMinUnidBean getUnidMuestraPreference(Context context) {
        RecepMinUnidBean bean = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_UNIDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_UNI, "");
        if (json.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(json, RecepMinUnidBean.class);
        }
        return bean;
    }

    /**
     * Returns the raw OL list string, "" when absent, without parsing.
     */
    public static String getOLs(Context context) {
        return context.getSharedPreferences(PreferenceName.NAME_OL_LIST, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_OLS, "");
    }

    /**
     * For every master entry whose trimmed "campo" equals idMaster, adds each item of its
     * "valores" as a ParametrosBean with id and nombre trimmed and upper-cased; items from all
     * matching entries are merged. An item without id or nombre is skipped by the inner catch.
     * Empty or invalid stored JSON, or an entry without "campo", ends the loop and returns what
     * was collected, possibly an empty list.
     */
    public static List<ParametrosBean> getlistByTypeMaster(Context ctx, String idMaster) {
        List<ParametrosBean> listParametro = new ArrayList<>();
        try {
            String json = ctx.getSharedPreferences(PreferenceName.NAME_MASTERDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_MASTER, "");
            JSONArray reader = new JSONArray(json);
            for (int i = 0; i < reader.length(); i++) {
                // Only the stored side is trimmed, and the comparison is case-sensitive.
                if (reader.getJSONObject(i).getString("campo").trim().equals(idMaster)) {
                    for (int j = 0; j < reader.getJSONObject(i).getJSONArray("valores").length(); j++) {
                        try {
                            listParametro.add(new ParametrosBean(reader.getJSONObject(i).getJSONArray("valores").getJSONObject(j).getString("id").trim().toUpperCase(), reader.getJSONObject(i).getJSONArray("valores").getJSONObject(j).getString("nombre").trim().toUpperCase()));
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return listParametro;
    }

    /**
     * Keeps 20 unless a matching entry has a numeric id. Each numeric id overwrites the last, so
     * ids "5", "x", "30" give 30. Parse errors and missing or invalid master data leave the
     * current value.
     */
    public static int getCountDayDate(Context ctx, String idMaster) {
        int CountDay = 20;
        List<ParametrosBean> listParametro = new ArrayList<>();
        try {
            String json = ctx.getSharedPreferences(PreferenceName.NAME_MASTERDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_MASTER, "");
            JSONArray reader = new JSONArray(json);
            for (int i = 0; i < reader.length(); i++) {

                if (reader.getJSONObject(i).getString("campo").trim().equals(idMaster)) {
                    for (int j = 0; j < reader.getJSONObject(i).getJSONArray("valores").length(); j++) {
                        try {
                            CountDay = Integer.parseInt(reader.getJSONObject(i).getJSONArray("valores").getJSONObject(j).getString("id").trim().toUpperCase());

                        } catch (Exception e) {

                        }
                    }
                }

            }
            System.out.println("CountDay: " + CountDay);

        } catch (Exception e) {

        }
        return CountDay;

    }

    /**
     * Ids in the list are upper-cased, so idItem must be upper-case to match: a stored id "ab"
     * matches only "AB". The first match wins; returns "" when none matches.
     */
    public static String getNameItemMaster(Context ctx, String idMaster, String idItem) {
        String nameItem = "";
        List<ParametrosBean> lista = getlistByTypeMaster(ctx, idMaster);
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getId().equals(idItem)) {
                nameItem = lista.get(i).getNombre();
                break;
            }
        }
        return nameItem;
    }

    /**
     * Unlike getUserPreference, nothing checks for an empty value: with no stored user, new
     * JSONObject("") throws JSONException to the caller.
     */
    public static synchronized JSONObject getJsonUser(Context context) throws JSONException{
        JSONObject jsonObject = null;
        String json = context.getSharedPreferences(PreferenceName.NAME_USERDATA, Context.MODE_PRIVATE).getString(PreferenceName.ATTR_USER, "");
        jsonObject= new JSONObject(json);
        return jsonObject;
    }
    //endregion
}
