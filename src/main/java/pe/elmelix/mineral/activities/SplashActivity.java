/*
 * Plays the splash animation and waits three seconds. It then runs a RootBeer check and either
 * closes the screen or decides where to go. A stored "user" value triggers a GET whose status-0
 * reply stores the returned OL list and opens MainActivity. An empty value, an error status, a
 * null reply or any exception opens LoginActivity.
 */
package pe.elmelix.mineral.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.scottyab.rootbeer.RootBeer;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.WS;

public class SplashActivity extends AppCompatActivity implements CallbackInterface {
    private ImageView iv;
    private UserBean user;
    Intent loginIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        iv = (ImageView) findViewById(R.id.iv);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.transition);
        iv.startAnimation(myanim);

        loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
        // The wait runs on a background thread; the check and the navigation go back to the UI
        // thread through runOnUiThread.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            RootBeer rootBeer = new RootBeer(SplashActivity.this);
                            // A device reported as rooted gets a toast and the activity is
                            // finished without any request.
                            if(rootBeer.isRooted()){
                                SplashActivity.this.finish();
                                Toast.makeText(SplashActivity.this, "Dispositivo no válido", Toast.LENGTH_SHORT).show();
                                SplashActivity.this.finish();
                            }else {
                                existToken();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }

    public void existToken(){

        user = AppPreferences.getUserPreference(SplashActivity.this);
        SharedPreferences sharedPref = getSharedPreferences("userData", Context.MODE_PRIVATE);
        // An absent "user" entry yields "", which counts as not logged in and goes straight to
        // login.
        String token = sharedPref.getString("user","");
        if (token.isEmpty()) {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        } else{
            // The reply returns to wsResponse on this activity with an empty tag.
            new WS(SplashActivity.this, "GET", WS.mn + "oin?username=" + user.getID() + "&OcmTipIns=006", "", SplashActivity.this, "");
        }
    }

    @Override
    public void wsResponse(JSONObject result, String tag) {
        try{
            // The null check sends a missing reply to login instead of throwing.
            if (result != null && result.getInt("status")==0) {
                JSONArray data = result.getJSONArray("data");

                // The raw JSON array is saved under "ols" in the "olList" preference before
                // MainActivity starts.
                AppPreferences.createPreference(getApplicationContext(), "olList", "ols", data.toString());
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();

            }else{
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
            startActivity(loginIntent);
            finish();
        }
    }
}
