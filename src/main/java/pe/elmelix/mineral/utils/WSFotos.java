/*
 * Runs one HTTP request per instance against WS.url and returns the parsed JSON to a
 * CallbackInterface on the calling thread, in the same way as WS but with less around it. The
 * context constructors call loading(), which blocks touches on the activity, reads the stored
 * user's token and starts execute(), without any loading dialog. post() and get() append action to
 * url with no route prefixes. They send the token in a "token" header and make no refresh or
 * retry. A message in error is shown in a MsgDialog instead of the callback.
 */
package pe.elmelix.mineral.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

import org.json.JSONObject;

import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;

public class WSFotos {

    /**
     * Copied from WS.url when this class is initialised, so a later reassignment of WS.url is not
     * seen here.
     */
    public static String url =  WS.url;

    private Context context;
    private String action;
    private String method;
    private String params;
    private String bodyPost;
    private String urlRequest;
    private String respuesta;
    private String error;
    private JSONObject respuestaToJson;
    private Dialog dialog;
    private CallbackInterface callbackInterface;
    private String responseTo;
    private String token;
    private String idUser;
    /**
     * Connect and read timeout in milliseconds, 30000 by default.
     */
    private Integer timeOut;

    /**
     * The request starts in the constructor through loading(), so context must be an Activity and
     * the call must come from a Looper thread.
     */
    public WSFotos(Context context, String method, String action, String params, CallbackInterface callbackInterface, String responseTo) {
        this.context = context;
        this.method = method;
        this.action = action;
        this.params = params;
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;
        timeOut =  30000;
        loading();
    }

    public WSFotos(Context context, String method, String action, String params, CallbackInterface callbackInterface, String responseTo, Integer timeOut) {
        this.context = context;
        this.method = method;
        this.action = action;
        this.params = params;
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;
        this.timeOut = timeOut;
        loading();
    }


    /**
     * Callback-only instance for verificarURL; no request is started and the request methods would
     * need a context.
     */
    public WSFotos (CallbackInterface callbackInterface, String responseTo) {
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;

    }

    /**
     * FLAG_NOT_TOUCHABLE is set on the activity and cleared in execute() once the response is handled.
     * There is no dialog to dismiss.
     */
    public void loading() {
        // execute() shows the error dialog whenever error holds a message, so it is reset before
        // the request.
        error = "";

        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The token read here is what post() and get() send, so a token stored after construction
        // is not used by this request; with no user JSON it is "".
        SharedPreferences pref =  context.getSharedPreferences("userData", android.content.Context.MODE_PRIVATE);
        String userJson = pref.getString("user", "");
        if (userJson.equals("")) {
            token = "";
            idUser = "";
        } else {
            Gson gson = new Gson();
            UserBean userBean = gson.fromJson(userJson, UserBean.class);
            token = userBean.getToken();
            idUser = userBean.getID();
        }
        execute();
    }

    public String post() {
        if (Utils.isNullOrEmpty(params)) {
            params = "";
        }

        String res = "";

        try {
            System.out.println("parametros enviados: " + params);

            bodyPost = params;
            // No routing: action is always appended to url, so "a/b" requests url + "a/b" whatever
            // its prefix.
            URL url = new URL(this.url + this.action);
            urlRequest = url.toString();
            System.out.println(url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The token goes in a plain "token" header rather than Authorization. A 401 or 403
            // gets no special handling: it gives an empty message and the callback receives null.
            con.setRequestProperty("token", token);
            con.setDoOutput(true);
            con.setConnectTimeout(timeOut);
            con.setReadTimeout(timeOut);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // Each UTF-8 byte becomes one ISO-8859-1 char and writeBytes writes its low byte, so
            // the body goes out as UTF-8: "é" is sent as C3 A9.
            wr.writeBytes(new String(params.getBytes("UTF-8"), "ISO-8859-1"));
            wr.close();

            int responseCode = con.getResponseCode();
            if (responseCode == 200) {
                Scanner sc = new Scanner(con.getInputStream());

                while (sc.hasNextLine()) {
                    // Lines are concatenated without newlines, which keeps a JSON body parseable.
                    res += sc.nextLine();
                }

                sc.close();
                con.disconnect();
                System.out.println(responseCode + " ok");
                return res.toString();
            } else {
                // Only 400, 404, 405 and 500 set a message; other statuses return "" with error
                // left empty.
                error = msgHttpEstatuscode(responseCode);

            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            System.out.println("Error " + e.getMessage());
        }

        return res;
    }

    /**
     * GET variant: no body and no Content-Type, with the same token header, timeout and status
     * handling as post().
     */
    public String get() {
        String res = "";

        try {
            URL url = new URL(this.url + this.action);
            urlRequest = url.toString();
            System.out.println(url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("token", token);
            con.setConnectTimeout(timeOut);
            con.setReadTimeout(timeOut);

            int responseCode = con.getResponseCode();
            if (responseCode == 200) {
                Scanner sc = new Scanner(con.getInputStream());

                while (sc.hasNextLine()) {
                    res += sc.nextLine();
                }

                sc.close();
                con.disconnect();
                System.out.println("200 ok");
                return res.toString();
            } else {
                error = msgHttpEstatuscode(responseCode);

            }

        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            System.out.println("Error: " + e.getMessage());
        }

        return res;
    }

    public void execute() {
        // The Handler binds to the calling thread, so the result runnable runs there after the
        // worker thread has set respuesta, respuestaToJson and error.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any method other than "POST" is sent through get() with that method name.
                    respuesta = "POST".equals(method) ? post() : get();

                    // A body that is not JSON, including "", throws here and is ignored, leaving
                    // respuestaToJson null.
                    respuestaToJson = new JSONObject(respuesta);

                } catch (Exception e) {

                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // A message in error replaces the callback with a MsgDialog; the touch
                        // block has already been cleared in either case.
                        if (error != "" && error != null) {
                            new MsgDialog(context, "error", error, false);

                        } else {
                            callbackInterface.wsResponse(respuestaToJson, responseTo);
                            System.out.println("Respuesta: " + respuestaToJson);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same check as WS.verificarURL: a 200 to a GET gives {"status": true}, and any other status
     * or failure gives {"status": false}, delivered on the calling thread.
     */
    public void verificarURL(final String strURL) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoding first and then replacing spaces turns "a%20b c" into "a%20b%20c".
                    String encodeURL = URLDecoder.decode(strURL, "UTF-8" ).replace(" ", "%20");
                    try {
                        if (Utils.isNullOrEmpty(strURL)) {
                            respuestaToJson = new JSONObject().put("status", false);
                        } else {
                            URL url = new URL(encodeURL);

                            System.out.println(url);
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            con.setRequestMethod("GET");
                            con.setConnectTimeout(30000);
                            con.setReadTimeout(30000);

                            int responseCode = con.getResponseCode();
                            if (responseCode == 200) {
                                respuestaToJson = new JSONObject().put("status", true);

                            } else {
                                System.out.println(responseCode);
                                respuestaToJson = new JSONObject().put("status", false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Error: " + e.getMessage());
                        respuestaToJson = new JSONObject().put("status", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackInterface.wsResponse(respuestaToJson, responseTo);
                    }
                });
            }
        }).start();
    }

    /**
     * Same table as in WS: messages for 400, 404, 405 and 500, and "" for anything else.
     */
    String msgHttpEstatuscode(int responseCode) {
        String msg = "";
        if(responseCode == 400) {
            msg = "400 bad request";
        } else if(responseCode == 404) {
            msg = "404 not found";
        } else if(responseCode == 405) {
            msg = "405 method not allowed";
        } else if(responseCode == 500) {
            msg = "500 internal server error";
        } else {
            msg = "";
        }
        return msg;
    }
}
