/*
 * The start command (see README): starts the server replacement and opens the app under
 * Robolectric, its host here, from SplashActivity's launcher intent. With -Dapp.user and
 * -Dapp.password it types them into the login screen and goes on to the main screen. Each
 * screen reached is written to target/screens/ and its texts are printed. Not part of the app.
 */
package pe.elmelix.mineral.host;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        show("splash", host.launch(), host);
        Activity next;
        try {
            next = host.follow(10000);
        } catch (AssertionError e) {
            System.out.println("[app] no screen after the splash: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        show("next", next, host);
        String user = System.getProperty("app.user", "");
        if (next instanceof LoginActivity && !user.isEmpty()) {
            host.type(R.id.et_usuario, user);
            host.type(R.id.et_password, System.getProperty("app.password", ""));
            ((Button) host.view(R.id.btn_login)).performClick();
            host.settle();
            Activity main;
            try {
                main = host.follow(20000);
            } catch (AssertionError e) {
                show("login-refused", host.current, host);
                return;
            }
            host.settle();
            show("main", main, host);
        }
    }

    private static void show(String name, Activity a, AppHost host) throws Exception {
        List<String> texts = host.screen(name + "-" + a.getClass().getSimpleName());
        System.out.println("[app] " + a.getClass().getSimpleName() + ": " + texts);
    }
}
