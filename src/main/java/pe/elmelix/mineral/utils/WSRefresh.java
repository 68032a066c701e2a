/*
 * Exchanges the stored token for a new one by POSTing {"token": ...} to the token refresh endpoint
 * over TLS that trusts only the certificate bundled as R.raw.cert. On success it writes the new
 * token back into the stored user JSON and returns the raw response body, which WS only checks for
 * being non-empty. On errorCode -1, a status other than 200 or a failed write-back, it deletes
 * "userData", starts LoginActivity and returns "".
 */
package pe.elmelix.mineral.utils;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.LoginActivity;
import pe.elmelix.mineral.preferences.AppPreferences;

public class WSRefresh {

    /**
     * Synchronized on the class, so concurrent 401s from several requests refresh one at a time,
     * though each call still sends its own refresh request.
     */
    public synchronized static String refresh(final Context context) {
        String retorno = "";
        try {

            // Loading CAs from an InputStream
            CertificateFactory cf = null;
            cf = CertificateFactory.getInstance("X.509");

            // The bundled certificate is the only entry in the key store, so the handshake accepts
            // only a server chain that leads to it.
            InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.cert));

            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            // Creating a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty key store, which has to happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Creating a TrustManager that trusts the CAs in our KeyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Creating an SSLSocketFactory that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            URL u = new URL("https://services.example/ITServicesV2/api/token/refresh");
            u.toString();
            System.out.println(u);
            HttpsURLConnection con = (HttpsURLConnection) u.openConnection();
            // The socket factory is set before getOutputStream opens the connection, so it applies
            // to this connection only.
            con.setSSLSocketFactory(sslContext.getSocketFactory());

            con.setRequestMethod("POST");

            con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            con.setRequestProperty ("X-Frame-Options", "SAMEORIGIN");
            con.setRequestProperty("Referrer-Policy", "no-referrer-when-downgrade");
            con.setRequestProperty("X-XSS-Protection", "1; mode=block");
            con.setRequestProperty("X-Content-Type-Options", "nosniff");


            JSONObject params = new JSONObject();
            try {
                // If the stored user cannot be read, the body is sent as {} and the server's
                // answer decides the outcome.
                params.put("token", AppPreferences.getUserPreference(context).getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // Same byte copy as in WS: each UTF-8 byte becomes one ISO-8859-1 char, and writeBytes
            // writes it unchanged.
            wr.writeBytes(new String(params.toString().getBytes("UTF-8"), "ISO-8859-1"));
            wr.close();

            int responseCode = con.getResponseCode();

            if (responseCode == 200) {
                Scanner sc = new Scanner(con.getInputStream());
                try {
                    while (sc.hasNextLine()) {
                        retorno += sc.nextLine();
                    }
                } finally {
                    sc.close();
                }
                JSONObject res = new JSONObject(retorno);

                // errorCode -1 is handled as a refused refresh. A body without errorCode makes
                // getInt throw, which ends in the catch with "" and does not open login.
                if(res.getInt("errorCode") == -1) {

                    AppPreferences.deletePreference(context, "userData");
                    Intent miIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(miIntent);
                    return "";
                }
                // The new token is read from data.token; if that field is missing, the call throws
                // and the catch returns "".
                String token = res.getJSONObject("data").getString("token");

                try {
                    JSONObject jsonUser = AppPreferences.getJsonUser(context);

                    jsonUser.put("token", token);

                    // The whole user JSON is stored again under "userData"/"user" with only token
                    // replaced, so its other fields keep their values.
                    AppPreferences.createPreference(context, "userData", "user", jsonUser.toString());

                } catch (Exception e) {
                    AppPreferences.deletePreference(context, "userData");
                    Intent miIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(miIntent);
                    return "";
                }
                // The raw body is returned rather than the token, and callers use it only as a
                // non-empty success signal.
                return retorno.toString();
            } else {
                // Any status other than 200 logs the user out; retorno is still "" at this point,
                // so that is what gets returned.
                AppPreferences.deletePreference(context, "userData");
                Intent miIntent = new Intent(context, LoginActivity.class);
                context.startActivity(miIntent);
            }

        } catch (Exception e) {
            // An exception after the body was read returns "", so WS does not treat it as a
            // successful refresh.
            e.printStackTrace();
            System.out.println("Error " + e.getMessage());
            retorno = "";
        }
        return retorno;
    }
}
