package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.elmelix.mineral.activities.LoginActivity;
import pe.elmelix.mineral.activities.MainActivity;
import pe.elmelix.mineral.host.AppHost;

/** Opening the app, logging in and out, master data, the update check and the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        AppHost.app().getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().commit();
        AppHost.app().getSharedPreferences("masterData", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static SharedPreferences prefs(String name) {
        return AppHost.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Splash, then login with the given credentials; returns the screen reached. */
    Activity login(String user, String password) throws Exception {
        host.launch();
        assertTrue(host.follow(10000) instanceof LoginActivity);
        host.type(R.id.et_usuario, user);
        host.type(R.id.et_password, password);
        host.click(R.id.btn_login);
        host.settle();
        Intent next = host.nextStarted();
        if (next == null) return host.current;
        Activity a = host.start(next);
        host.settle();
        return a;
    }

    @Test
    public void withoutSessionTheSplashOpensLogin() throws Exception {
        host.launch();
        assertTrue(host.follow(10000) instanceof LoginActivity);
    }

    @Test
    public void loginShowsUserRoleAndGrantedOptions() throws Exception {
        Activity main = login("jefe01", "clave123");
        assertTrue(main instanceof MainActivity);
        assertFalse("Recepción offers no options menu", ((MainActivity) main).optionsMenu.hasVisibleItems());
        NavigationView nav = host.view(R.id.nav_view);
        assertEquals("Carlos Quispe Huamán", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Jefe de grupo", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_userrole)).getText().toString());
        Menu menu = nav.getMenu();
        for (int code : new int[]{1305, 1306, 1307, 1308, 1309, 1310, 1317, 50}) {
            assertNotNull("drawer option " + code, menu.findItem(code));
        }
        assertEquals("SALIR", menu.findItem(50).getTitle().toString());
        assertTrue(prefs("userData").getString("user", "").contains("\"token\""));
        assertTrue(prefs("olList").getString("ols", "").contains("24101"));
    }

    @Test
    public void inspectorRoleAndWrongPassword() throws Exception {
        Activity stay = login("insp01", "mala");
        assertTrue(stay instanceof LoginActivity);
        assertEquals("Usuario o contraseña incorrectos",
                ((TextView) host.dialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("", prefs("userData").getString("user", ""));
    }

    @Test
    public void storedSessionFetchesOlsAndOpensMain() throws Exception {
        login("insp01", "clave123");
        assertEquals("Inspector", ((TextView) ((NavigationView) host.view(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.tv_userrole)).getText().toString());
        prefs("olList").edit().clear().commit();
        host.launch();
        host.settle();
        Activity main = host.follow(15000);
        assertTrue(main instanceof MainActivity);
        assertFalse(prefs("olList").getString("ols", "").isEmpty());
    }

    @Test
    public void masterDataIsFetchedOnceAndStored() throws Exception {
        login("jefe01", "clave123");
        String master = prefs("masterData").getString("master", "");
        assertTrue(master.contains("OBSINSMIN"));
        int asked = host.server.router.count("GET", "mae");
        host.start(new Intent(AppHost.app(), MainActivity.class));
        host.settle();
        assertEquals(asked, host.server.router.count("GET", "mae"));
    }

    @Test
    public void newerServerVersionAsksToUpdateAndDecliningCloses() throws Exception {
        host.server.store.list("settings").get(0).addProperty("AppVer", "1.3.0");
        Activity main = login("jefe01", "clave123");
        TextView msg = host.dialog().findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().contains("1.3.0"));
        host.dialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutWipesSessionAndOpensLogin() throws Exception {
        login("jefe01", "clave123");
        host.drawer(50);
        assertTrue(host.follow(5000) instanceof LoginActivity);
        assertEquals("", prefs("userData").getString("user", ""));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        login("jefe01", "clave123");
        String before = prefs("userData").getString("user", "");
        host.server.auth.expireTokens();
        host.start(new Intent(AppHost.app(), MainActivity.class));
        host.settle();
        String after = prefs("userData").getString("user", "");
        assertFalse(after.isEmpty());
        assertFalse(before.equals(after));
        assertTrue(host.server.router.count("POST", "token/refresh") > 0);
    }

    @Test
    public void refusedRefreshWipesSessionAndOpensLogin() throws Exception {
        login("jefe01", "clave123");
        host.server.auth.revokeAll();
        host.start(new Intent(AppHost.app(), MainActivity.class));
        host.settle();
        assertEquals("", prefs("userData").getString("user", ""));
        assertTrue(host.follow(5000) instanceof LoginActivity);
    }

    @Test
    public void connectivityChangeShowsOnlineOrOffline() throws Exception {
        login("jefe01", "clave123");
        AppHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        host.idle(200);
        assertTrue(AppHost.texts(host.view(R.id.main_content)).toString().contains("conexión a internet"));
    }
}
