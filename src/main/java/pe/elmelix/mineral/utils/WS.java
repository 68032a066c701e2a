/*
 * Runs one HTTP request per instance against the application's REST services and returns the
 * parsed JSON to a CallbackInterface on the calling thread. The context constructors call
 * loading(), which blocks touches, shows a loading dialog, reads the stored user and calls
 * execute(). execute() runs post() or get() on a worker thread and posts the result back through a
 * Handler. post() and get() choose the base URL from the action prefix and add a Bearer token. On
 * a first 401 or 403 they call WSRefresh.refresh and repeat themselves once.
 */
package pe.elmelix.mineral.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;

/**
 * Realiza las consultas a los WebServices de la aplicación
 */

public class WS {

    /**
     * Separator between a route prefix and the path inside action; see mn.
     */
    public static String cc = "#";
    /**
     * Default base URL, used for any action that neither starts with "user" nor has "MINE" before
     * the first cc; the action is appended as is.
     */
    public static String url =  "https://services.example/MineralesApi/api/";
    /**
     * Base URL for actions starting with "user"; post() sends "user/login" without the
     * Authorization header.
     */
    public static String url_login =  "https://services.example/ITServicesV2/api/";
    public static String url_mine =  "https://services.example/MineralesApi/api/";

    /**
     * Prefix callers put before an action to send it to url_mine: mn + "x" is "MINE#x", which
     * post() and get() split on cc into "MINE" and "x".
     */
    public static String mn = "MINE" + cc;

    public static String CODE_APP = "OMS";

    private String action;
    private String method;
    private String params;
    private String bodyPost;
    private String urlRequest;
    private Context mContext;
    private String respuesta;
    private String error;
    private JSONObject respuestaToJson;
    private Dialog dialog;
    private CallbackInterface callbackInterface;
    private String responseTo;
    private String token;
    private String idUser;
    /**
     * Connect and read timeout in milliseconds, 30000 unless the seven-argument constructor
     * supplies another value.
     */
    private Integer timeOut;
    /**
     * Set once a refresh has succeeded, so a second 401 or 403 on the retry is handled as an
     * ordinary status and the recursion stops after one repeat.
     */
    private boolean tokenRefrescado;

    /**
     * The request starts at once because loading() runs from the constructor, so context must be
     * an Activity and the call must come from a thread with a Looper, normally the UI thread.
     */
    public WS(Context context, String method, String action, String params, CallbackInterface callbackInterface, String responseTo) {
        this.mContext = context;
        this.method = method;
        this.action = action;
        this.params = params;
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;
        timeOut =  30000;
        loading();
    }

    public WS(Context context, String method, String action, String params, CallbackInterface callbackInterface, String responseTo, Integer timeOut) {
        this.mContext = context;
        this.method = method;
        this.action = action;
        this.params = params;
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;
        this.timeOut = timeOut;
        loading();
    }

    /**
     * Builds an instance with no context, dialog or request; only verificarURL can be used on it,
     * since loading(), post() and get() need mContext.
     */
    public WS (CallbackInterface callbackInterface, String responseTo) {
        this.callbackInterface = callbackInterface;
        this.responseTo = responseTo;

    }

    /**
     * FLAG_NOT_TOUCHABLE is set on the activity and on the dialog while the request runs. execute()
     * clears it on the activity and dismisses the dialog once the response is handled.
     */
    public void loading() {
        // error starts empty because execute() chooses between the error dialog and the callback
        // by whether error holds a message.
        error = "";

        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The dialog has a transparent background and fills the whole window, so the animated icon
        // covers the screen while the activity is frozen.
        dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        dialog.show();

        ImageView svg = dialog.findViewById(R.id.svg_start);
        final AnimatedVectorDrawableCompat animation = AnimatedVectorDrawableCompat.create(mContext, R.drawable.anim_ic_loading);
        svg.setImageDrawable(animation);
        animation.start();

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // token and idUser come from the "user" JSON in the "userData" preferences; when that
        // entry is absent both are set to "".
        SharedPreferences pref =  mContext.getSharedPreferences("userData", android.content.Context.MODE_PRIVATE);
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


        // execute() comes last so the dialog already exists when the worker thread's result
        // runnable dismisses it.
        execute();
    }

    public String post() {
        // A null or empty body is normalised to "" so the output stream is still opened and
        // written.
        if (Utils.isNullOrEmpty(params)) {
            params = "";
        }

        String res = "";

        try {
            System.out.println("parametros enviados: " + params);

            bodyPost = params;
            URL url;
            // Routing example: "user/login" goes to url_login + "user/login", "MINE#orders/1"
            // splits on "#" into url_mine + "orders/1", and "orders/1" goes to url + "orders/1".
            if(action.toString().startsWith("user")) {
                url = new URL(url_login + action);
            } else if(action.toString().split(cc)[0].equals("MINE")) {
                url = new URL(url_mine + action.toString().split(cc)[1]);
            } else {
                url = new URL(this.url + this.action);
            }


            urlRequest = url.toString();
            System.out.println(url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            con.setRequestProperty ("X-Frame-Options", "SAMEORIGIN");
            con.setRequestProperty("Referrer-Policy", "no-referrer-when-downgrade");
            con.setRequestProperty("X-XSS-Protection", "1; mode=block");
            con.setRequestProperty("X-Content-Type-Options", "nosniff");
            if(!action.contains("user/login")) {
                try {
                    // The token is read from AppPreferences on each call, not from the token
                    // field. If reading it fails, the error is logged and the request goes out
                    // without the header.
                    con.setRequestProperty("Authorization", "Bearer " + AppPreferences.getUserPreference(mContext).getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            con.setDoOutput(true);
            con.setConnectTimeout(timeOut);
            con.setReadTimeout(timeOut);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // Turning the UTF-8 bytes into an ISO-8859-1 string maps each byte to one char, and
            // writeBytes writes each char's low byte, so the exact UTF-8 bytes reach the wire: "ñ"
            // is sent as C3 B1.
            wr.writeBytes(new String(params.getBytes("UTF-8"), "ISO-8859-1"));
            wr.close();

            int responseCode = con.getResponseCode();
            // Both 401 and 403 trigger one token refresh and then the same request again, once,
            // if refresh returns a token. If refresh fails it has already
            // sent the user to login. In that case "" is returned with error left empty, and the
            // callback gets a null JSON.
            if ((responseCode == 401 || responseCode == 403) && !tokenRefrescado) {
                // The retry only checks that refresh returned something non-empty; refresh returns
                // the raw response body, not the token itself.
                String tokenNew = WSRefresh.refresh(mContext);
                if(TextUtils.isEmpty(tokenNew)) {
                    return "";
                }
                tokenRefrescado = true;
                // The recursive call builds a new URL and connection, rewrites the same params and
                // returns its own result directly.
                return post();
            } else {
                if (responseCode == 200) {
                    // Lines are joined without separators, so a body "{\n\"a\":1\n}" is read as
                    // "{\"a\":1}", which is still valid JSON.
                    Scanner sc = new Scanner(con.getInputStream());

                    while (sc.hasNextLine()) {
                        res += sc.nextLine();
                    }
                    sc.close();

                    System.out.println(responseCode + " ok");
                    return res.toString();
                } else {
                    // Only 400, 404, 405 and 500 produce a message. Any other status leaves error
                    // empty and returns "", which execute() cannot parse, so the callback gets a
                    // null JSON.
                    error = msgHttpEstatuscode(responseCode);
                }
            }




        } catch (Exception e) {
            e.printStackTrace();
            // A connection failure, timeout or bad URL sets error to the exception message, which
            // execute() then shows. A null message leaves error null, and the callback runs
            // instead.
            error = e.getMessage();
            System.out.println("Error " + e.getMessage());
        }

        return res;
    }

    /**
     * Uses the same routing, headers, timeout, refresh and body reading as post(), but sends no
     * body and adds the Authorization header even for "user" actions.
     */
    public String get() {
        String res = "";

        try {
            URL url;
            if(action.toString().startsWith("user")) {
                url = new URL(url_login + action);
            } else if(action.toString().split(cc)[0].equals("MINE")) {
                url = new URL(url_mine + action.toString().split(cc)[1]);
            } else {
                url = new URL(this.url + this.action);
            }
            urlRequest = url.toString();
            System.out.println(url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            con.setRequestProperty ("X-Frame-Options", "SAMEORIGIN");
            con.setRequestProperty("Referrer-Policy", "no-referrer-when-downgrade");
            con.setRequestProperty("X-XSS-Protection", "1; mode=block");
            con.setRequestProperty("X-Content-Type-Options", "nosniff");
            try {
                con.setRequestProperty("Authorization", "Bearer " + AppPreferences.getUserPreference(mContext).getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            con.setConnectTimeout(timeOut);
            con.setReadTimeout(timeOut);

            int responseCode = con.getResponseCode();
            if ((responseCode == 401 || responseCode == 403) && !tokenRefrescado) {
                String tokenNew = WSRefresh.refresh(mContext);
                if(TextUtils.isEmpty(tokenNew)) {
                    return "";
                }
                tokenRefrescado = true;
                return get();
            } else {
                if (responseCode == 200) {
                    Scanner sc = new Scanner(con.getInputStream());

                    while (sc.hasNextLine()) {
                        res += sc.nextLine();
                    }
                    sc.close();

                    System.out.println("200 ok");
                    return res.toString();
                } else {
                    error = msgHttpEstatuscode(responseCode);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            System.out.println("Error: " + e.getMessage());
        }

        return res;
    }

    public void execute() {
        // The Handler binds to the thread that calls execute(), so the result runnable runs there;
        // the worker sets respuesta, respuestaToJson and error before posting it.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any method not matched as "POST" goes through get(), which still passes
                    // method to setRequestMethod.
                    respuesta = method == "POST" ? post() : get();

                    // An empty or non-JSON body throws here and the exception is ignored, so
                    // respuestaToJson stays null and the callback receives null unless error was
                    // set.
                    respuestaToJson = new JSONObject(respuesta);

                } catch (Exception e) {

                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The dialog is dismissed and the touch block is cleared before either
                        // branch, so the screen is usable again whether an error dialog or the
                        // callback follows.
                        dialog.dismiss();
                        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // A message in error takes priority, and the callback is not called at all
                        // in that case.
                        if (error != "" && error != null) {
                            new MsgDialog(mContext, "error", error, false);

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
     * Checks on a worker thread whether strURL answers a GET with 200 and calls back with
     * {"status": true} or {"status": false}. It uses no dialog or token, so the two-argument
     * constructor is enough.
     */
    public void verificarURL(final String strURL) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String encodeURL = URLDecoder.decode(strURL, "UTF-8" ).replace(" ", "%20");
                    try {
                        // The empty check runs after decoding, and an empty string gives status
                        // false without opening a connection.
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
                        // A malformed URL, timeout or connection failure is reported as status
                        // false rather than through an error dialog.
                        respuestaToJson = new JSONObject().put("status", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs even when the outer catch fired, in which case
                        // respuestaToJson may still be null.
                        callbackInterface.wsResponse(respuestaToJson, responseTo);
                    }
                });
            }
        }).start();
    }

    /**
     * Maps the four handled statuses to short messages. Every other code gives "", which execute()
     * treats as no error, and that includes a 401 or 403 on the retry.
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
