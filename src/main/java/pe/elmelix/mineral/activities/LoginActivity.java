/*
 * Logs in through two chained requests that both report back to wsResponse, told apart by their
 * tag. login() checks the fields and posts the credentials under the tag "login". A successful
 * login reply stores the user, then asks for the OL list under the tag "ols". A successful "ols"
 * reply stores the list, opens MainActivity and closes this screen. Any failed step shows a
 * MsgDialog and leaves the screen open for another attempt.
 */
package pe.elmelix.mineral.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.MsgDialog;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

/**
 * Pide usuario y contraseña, inicia la sesión con "user/login", guarda el usuario en
 * "userData"/"user" y, como SplashActivity, carga las OL antes de abrir MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements CallbackInterface {

    private TextInputEditText et_usuario, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_usuario = (TextInputEditText) findViewById(R.id.et_usuario);
        et_password = (TextInputEditText) findViewById(R.id.et_password);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        String usuario = et_usuario.getText().toString().trim();
        String password = et_password.getText().toString();
        // With either field empty no request is made, only a warning.
        if (usuario.isEmpty() || password.isEmpty()) {
            new MsgDialog(this, "warning", "Ingrese usuario y contraseña", false);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("username", usuario);
            body.put("password", password);
            new WS(this, "POST", "user/login", body.toString(), this, "login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wsResponse(JSONObject result, String tag) {
        try {
            // A null reply is dropped without any message, so the screen just stays as it is.
            if (result == null) {
                return;
            }
            if (tag.equals("login")) {
                // The two replies use different keys: login reports "errorCode" and "message", the
                // OL list reports "status" and "msg".
                if (result.getInt("errorCode") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    AppPreferences.createPreference(this, "userData", "user", data.toString());
                    // The ID comes back from the stored preference, so the store above must happen
                    // first.
                    UserBean user = AppPreferences.getUserPreference(this);
                    new WS(this, "GET", WS.mn + "oin?username=" + user.getID() + "&OcmTipIns=006", "", this, "ols");
                } else {
                    new MsgDialog(this, "error", result.getString("message"), false);
                }
            } else if (tag.equals("ols")) {
                if (result.getInt("status") == 0) {
                    AppPreferences.createPreference(getApplicationContext(), "olList", "ols", result.getJSONArray("data").toString());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    new MsgDialog(this, "error", result.getString("msg"), false);
                }
            }
        } catch (Exception e) {
            // A malformed reply is only logged; the user sees no dialog.
            e.printStackTrace();
        }
    }
}
