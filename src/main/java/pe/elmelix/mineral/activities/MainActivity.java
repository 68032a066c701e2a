/*
 * Hosts the navigation drawer and swaps the screens shown in the main content area. onCreate loads
 * the stored user and OL list and builds the drawer from the user's option codes in initCargaMenu.
 * It then picks a first fragment from CompleBean's filter value and sends two web-service
 * requests, whose replies come back to wsResponse by tag. A drawer tap in onNavigationItemSelected
 * either replaces the fragment in main_content or starts a separate activity, and updates the
 * static title that onResume applies again. Static values in CompleBean steer onBackPressed and
 * onPanelClosed toward the fragment they rebuild.
 */
package pe.elmelix.mineral.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.CompleBean;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.dialogs.ConfirmDialog;
import pe.elmelix.mineral.fragments.ContenedoresVaciosFragment;
import pe.elmelix.mineral.fragments.ControlPesoFragment;
import pe.elmelix.mineral.fragments.ControlProduccionActasRumasFragment;
import pe.elmelix.mineral.fragments.ControlProduccionRumasFragment;
import pe.elmelix.mineral.fragments.EmbarqueFragment;
import pe.elmelix.mineral.fragments.EmbarqueMineralesFragment;
import pe.elmelix.mineral.fragments.MuestreoMineralesFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesActasFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesFragment;
import pe.elmelix.mineral.preferences.AppPreferences;
import pe.elmelix.mineral.utils.CallbackInterface;
import pe.elmelix.mineral.utils.CodeBar.BarcodeReaderActivity;
import pe.elmelix.mineral.utils.Utils;
import pe.elmelix.mineral.utils.WS;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, CallbackInterface {

    private UserBean user;
    private TextView tv_username;
    private TextView tv_userrole;
    private Fragment fragment;
    private BroadcastReceiver networkReceiver;
    public static boolean CtV = true;
    private Toolbar toolbar;
    public ImageButton ib_scan;
    /**
     * Stays null until onCreateOptionsMenu runs. onNavigationItemSelected calls setGroupVisible on
     * it whenever a drawer tap picks a fragment, so the options menu must already exist by then.
     */
    public Menu optionsMenu;
    /**
     * Static, so it outlives a single activity instance. onNavigationItemSelected writes it and
     * onResume puts it on the toolbar.
     */
    static String title = "Recepción de minerales";
    private NavigationView navigationView;
    /**
     * Read from AppPreferences in onCreate, then emptied when Control de pesos is the first
     * screen.
     */
    public String olList;
    /**
     * Points at the nv_refresh item of the inflated options menu. Every drawer branch hides it,
     * which relies on onCreateOptionsMenu having run.
     */
    MenuItem myMenuItem;
    public final int REQUEST_NEW_OR_UPDATE = 159;
    int MY_REQUEST_CODE;

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so this static title replaces the one that onCreate set
        // for the first fragment. After a launched activity returns, the toolbar shows the last
        // drawer choice.
        getSupportActionBar().setTitle(title);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores the fragment last chosen from the drawer under the key myFragment, and
     * onRestoreInstanceState reads it back under the same key.
     */
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        getSupportFragmentManager().putFragment(outState, "myFragment", fragment);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        fragment = getSupportFragmentManager().getFragment(savedInstanceState, "myFragment");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        MY_REQUEST_CODE = 1991;
        // The user read here is dereferenced below for its name and role, and later in
        // initCargaMenu, so a stored user must exist before this screen opens.
        user = AppPreferences.getUserPreference(MainActivity.this);
        olList = AppPreferences.getOLs(getApplicationContext());

        // Local broadcasts with this action carry the boolean extra isNetworkAvailable. The
        // receiver is kept in networkReceiver so that onDestroy can unregister the same instance.
        IntentFilter intentFilter = new IntentFilter("pe.elmelix.embarque.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the extra is missing, the default false shows the offline state.
                boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                System.out.println("Estado de la conexion a internet:" + isNetworkAvailable);
                Utils.displayStatusNetwork(MainActivity.this.findViewById(R.id.main_content),
                        0, 0, isNetworkAvailable);
            }
        }, intentFilter);
        // Establecer la barra de herramientas
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ib_scan = (ImageButton) findViewById(R.id.ib_scan);
        setSupportActionBar(toolbar);

        // Configurar el ActionBarDrawerToggle
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState below makes the toolbar's drawer icon match whether the drawer is currently
        // open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // establecer username
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The user name and role labels live in the first header view of the drawer.
        View hView = navigationView.getHeaderView(0);
        tv_username = (TextView) hView.findViewById(R.id.tv_username);
        tv_username.setText(user.getName());
        tv_userrole = (TextView) hView.findViewById(R.id.tv_userrole);
        String role = "Inspector";
        // Only the role string "supope" is shown as Jefe de grupo; every other role shows
        // Inspector.
        if (user.getRole().equals("supope")) {
            role = "Jefe de grupo";
        }
        tv_userrole.setText(role);

        CompleBean.setScanner(0);

        ib_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses startActivity, so no result comes back to this activity from the
                // barcode reader.
                Intent inten = new Intent(getApplicationContext(), BarcodeReaderActivity.class);
                inten.putExtra("EMB", "3");

                startActivity(inten);
            }
        });



        // establecer el Fragment inicial
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null) {
            try{
                // A filter value of 1 opens Control de pesos. Any other value, or an exception
                // from reading it, opens RecepcionMineralesFragment under the title Embarque.
                if(CompleBean.getFiltro()==1){
                    getSupportActionBar().setTitle("Control de pesos");
                    olList = ""; // the stored OLs are reception OLs: the lots are fetched
                    ControlPesoFragment cpf = new ControlPesoFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cpf).commit();
                }else{
                    getSupportActionBar().setTitle("Embarque");
                    RecepcionMineralesFragment rcm = new RecepcionMineralesFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content, rcm).commit();
                }
            }catch (Exception e){
                getSupportActionBar().setTitle("Embarque");
                RecepcionMineralesFragment rcm = new RecepcionMineralesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, rcm).commit();
            }

        }

        // obtener datos maestros
        SharedPreferences sharedPref = getSharedPreferences("masterData", Context.MODE_PRIVATE);
        if (!sharedPref.contains("master")) {
            new WS(this, "GET", WS.mn + "mae", null, this, "getMaster");
        }
        // The options menu is not built yet; onCreateOptionsMenu assigns this field when it runs.
        optionsMenu = null;
        // Menu dinamico
        initCargaMenu();
        //Chequeo de version de la app
        new WS(this, "GET", WS.mn + "settings?ModCod=" + WS.CODE_APP, null, this, "checkVersion");
    }

    @Override
    public void onBackPressed() {

        // Checks run in a fixed order: the empty-container flag first, then backRecepMin values 1
        // and 2. Each flag is cleared before the switch, so the next back press moves one step
        // further out.
        if(CompleBean.isBackContVacio()){
            CompleBean.setBackContVacio(false);
            cambiarFragmento("Contenedor vacio", new ContenedoresVaciosFragment());
        }else {
            if (CompleBean.getBackRecepMin() == 1) {
                CompleBean.setBackRecepMin(0);
                cambiarFragmento("Recepción de minerales", new RecepcionMineralesFragment());
            } else {
                if (CompleBean.getBackRecepMin() == 2) {
                    CompleBean.setBackRecepMin(0);
                    cambiarFragmento("Recepción de minerales", new RecepcionMineralesActasFragment());

                } else {
                    // enviar la App a segundo plano
                    moveTaskToBack(true);


                }

            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // nv_refresh and the filter group gr_filtro come from this menu resource. The fields below
        // keep references to them for the drawer handlers.
        inflater.inflate(R.menu.menu_prod_rumas, menu);
        myMenuItem = menu.findItem(R.id.nv_refresh);
        optionsMenu = menu;
        // The state filter is offered only on the lot lists that read it (the first screen is
        // Control de pesos when filtro is 1, as onCreate chose).
        menu.setGroupVisible(R.id.gr_filtro, CompleBean.getFiltro() == 1);

        // The menu is shown; optionsMenu and myMenuItem point at it, so other code can use its
        // items (returning false made the toolbar clear them).
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Chequear estado y actualizarlo
        switch (item.getItemId()) {
            // The three state-filter items toggle their own checked state; any other item returns
            // false here and is left unhandled.
            case R.id.action_proceso:
            case R.id.action_pendiente:
            case R.id.action_finalizado:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                item.setActionView(new View(this));
                // Both callbacks return false. Under the MenuItem contract, that suppresses
                // expanding and collapsing the blank action view attached just above.
                item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return false;
                    }
                });
                break;
            default:
                return false;
        }
        // Only the filter items reach this line, and whatever the superclass returns is passed on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Whenever a menu panel closes, the main content is replaced with a new fragment chosen from
     * CompleBean.getFiltro(). Value 0 (set by the lot list, EmbarqueFragment) reloads that list;
     * any unlisted value and any exception fall back to RecepcionMineralesFragment. Value 9 maps
     * to ContenedoresVaciosFragment.
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        Fragment fragmentReturn;
        try{
            // Each branch compares against the same static value. For example, a filter of 7
            // builds ControlProduccionRumasFragment, and a filter of 5 matches nothing and ends in
            // the last else.
            if(CompleBean.getFiltro()==0){
                System.out.print("Embarque");
                fragmentReturn= new EmbarqueFragment();
            }else{
                if(CompleBean.getFiltro()==1){
                    System.out.print("Control peso");
                    fragmentReturn= new ControlPesoFragment();
                }else{
                    // Both 2 and 9 lead to ContenedoresVaciosFragment; only the log text differs.
                    if(CompleBean.getFiltro()==2){
                        System.out.print("Contenendor vacio");
                        fragmentReturn= new ContenedoresVaciosFragment();
                    }else{
                        if(CompleBean.getFiltro()==7){
                            System.out.print("Produccion de Rumas");
                            fragmentReturn= new ControlProduccionRumasFragment();
                        }else{
                            if(CompleBean.getFiltro()==8){
                                System.out.print("Produccion de Actas");
                                fragmentReturn=new ControlProduccionActasRumasFragment();
                            }else{
                                if(CompleBean.getFiltro()==9){
                                    System.out.print("Recepción de Minerales");
                                    fragmentReturn= new ContenedoresVaciosFragment();
                                }else{
                                    System.out.print("Embarqueee");
                                    fragmentReturn= new RecepcionMineralesFragment();
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            System.out.print("Setupss");
            fragmentReturn= new RecepcionMineralesFragment();
        }
        // The content is replaced on every panel close, even if nothing was toggled, so the
        // selected list is always rebuilt from scratch.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragmentReturn).commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Manejar el clic de un elemento del navigation view
        int menuId = menuItem.getItemId();

        // Cleared so that only the branches that build a fragment commit a replacement below.
        // Branches that start an activity leave the current content untouched.
        fragment = null;

        if(menuId == 1305){
            title = "Recepción de Minerales";
            fragment = new RecepcionMineralesFragment();
            myMenuItem.setVisible(false);
        }else if(menuId == 1308){
            Intent intent = new Intent(MainActivity.this, RecepcionTabRecojoCajasActivity.class);
            myMenuItem.setVisible(false);
            startActivity(intent);
        }else if(menuId == 1309){
            Intent intent = new Intent(MainActivity.this, RecepcionTabPMICajasActivity.class);
            myMenuItem.setVisible(false);
            startActivity(intent);
        }else if (menuId ==  1306) {
            title = "Embarque de Minerales";
            fragment = new EmbarqueMineralesFragment();
            myMenuItem.setVisible(false);
        }else if (menuId ==  1307) {
            title = "Muestreo de Minerales";
            fragment = new MuestreoMineralesFragment();
            myMenuItem.setVisible(false);
        }else if (menuId ==  1311) {
            title = "Control de pesos";
            fragment = new ControlPesoFragment();
            myMenuItem.setVisible(false);
        }else if (menuId ==  1312) {
            title = "Contenedores vacíos";
            fragment = new ContenedoresVaciosFragment();
            myMenuItem.setVisible(false);
        }else if(menuId == 1317){
            Intent intent;
            // The role decides which of the two activities opens; only "supope" gets
            // RecepcionTabCtrlPrecActivity.
            if(user.getRole().equals("supope")){
                intent = new Intent(MainActivity.this, RecepcionTabCtrlPrecActivity.class);
            }else{
                intent = new Intent(MainActivity.this, RecepcionTabCtrlPrecInspActivity.class);
            }
            myMenuItem.setVisible(false);
            startActivity(intent);
        }else if (menuId ==  1313) {
            title = "Producción de Rumas";
            fragment = new ControlProduccionRumasFragment();
            myMenuItem.setVisible(false);
        }else if (menuId ==  1314) {
            title = "Actas de Muestreo de Producción";
            fragment = new ControlProduccionActasRumasFragment();
            myMenuItem.setVisible(false);
        }else if (menuId ==  1315) {
            title = "Lotes";
            fragment = new EmbarqueFragment();
            myMenuItem.setVisible(false);
        }else if(menuId == 1316){
            startActivity(new Intent(MainActivity.this, AforoTrasiegoActivity.class));
            myMenuItem.setVisible(false);
        } else if (menuId ==  1310) {
            title = "Configuración";
            Intent intent = new Intent(MainActivity.this, ConfiguracionActivity.class);
            startActivity(intent);
            myMenuItem.setVisible(false);
        }else if(menuId == 50){
            // On errorCode 0 the stored userData is deleted and the login screen opens, but this
            // activity is not finished. Any other code shows the server's message. A malformed
            // reply only prints a stack trace.
            new WS(this, "GET", "user/logout", "", new CallbackInterface() {
                @Override
                public void wsResponse(JSONObject json, String tag) {
                    try{
                        if(json.getInt("errorCode")==0){
                            myMenuItem.setVisible(false);
                            AppPreferences.deletePreference(MainActivity.this, "userData");
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(MainActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }, null);
        }

        // Example: 1313 shows the filter group and 1305 hides it. Activity-launching branches
        // leave both the group and the content as they were.
        if (fragment != null) {
            // 1311 to 1315 are the lot lists, which read the state filter.
            optionsMenu.setGroupVisible(R.id.gr_filtro, menuId >= 1311 && menuId <= 1315);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }

        //Actualizar el titulo de la barra de tareas
        getSupportActionBar().setTitle(title);

        // cerrar navigation drawer
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every choice, including logout.
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    private void cambiarFragmento(String title, Fragment fragment) {
        // No back-stack entry is added, so the system back button keeps arriving at onBackPressed.
        // The title argument is not applied here.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).setTransition
                (FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance that onCreate registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private void initCargaMenu() {
        Menu mn = navigationView.getMenu();
        try {
            // agregar las opciones del menu asignadas al usuario
            JSONArray arr_ope = new JSONArray(new Gson().toJson(user.getListaOpcion()));
            for (int i = 0; i < arr_ope.length(); i++) {
                String nom_opcion = arr_ope.getJSONObject(i).getString("OpcNom");
                int cod_opcion = arr_ope.getJSONObject(i).getInt("OpcCod");

                // Each known code becomes an item whose id is the code itself, which is what
                // onNavigationItemSelected branches on. Only 1310 gets the settings icon, and
                // codes not listed here are skipped.
                if (cod_opcion == 1305){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1306) {
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if (cod_opcion == 1307){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1308){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1309){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1317){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1311 || cod_opcion == 1312 || cod_opcion == 1313 || cod_opcion == 1314 || cod_opcion == 1315 || cod_opcion == 1316){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_dump_truck);
                }else if(cod_opcion == 1310){
                    mn.add(0, cod_opcion, 0, nom_opcion).setIcon(R.drawable.ic_menu_manage);
                }
            }
        } catch (Exception ignored) {}
        // SALIR is added after the try block, so it appears even when the option list could not be
        // read.
        mn.add(0, 50, 0, "SALIR").setIcon(R.drawable.ic_salir);
        // Refrescar el navigation drawer
        int count = navigationView.getChildCount();
        // For each direct child that is a ListView, its adapter is cast to HeaderViewListAdapter
        // and then to the BaseAdapter it wraps. Notifying that adapter redraws the list with the
        // items just added.
        for (int i = 0; i < count; i++) {
            final View child = navigationView.getChildAt(i);
            if (child != null && child instanceof ListView) {
                final ListView menuView = (ListView) child;
                final HeaderViewListAdapter adapter = (HeaderViewListAdapter) (menuView).getAdapter();
                final BaseAdapter wrapped = (BaseAdapter) adapter.getWrappedAdapter();
                wrapped.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void wsResponse(JSONObject json, String tag) {
        try {
            switch (tag) {
                case "getMaster":
                    // Only status 0 saves the data array, as a string, under masterData/master.
                    // Otherwise nothing is stored, and the next onCreate asks again.
                    if (json.getInt("status") == 0) {
                        AppPreferences.createPreference(MainActivity.this, "masterData", "master",
                                json.getJSONArray("data").toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "No se pudo obtener los datos maestros", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "checkVersion":
                    // The data object is copied through its string form before fields are read
                    // from it.
                    JSONObject data=new JSONObject(json.getJSONObject("data").toString());
                    // Versions are compared as integers after dropping the dots. For example,
                    // local "1.2.3" becomes 123 and server "1.2.4" becomes 124; since 123 < 124,
                    // the dialog opens.
                    int versionCode = Integer.parseInt(Utils.getVersion().trim().replace(".",""));
                    int versionServ = Integer.parseInt(data.getString("AppVer").trim().replace(".",""));

                    // A parse failure or a missing AppVer field jumps to the catch below, so no
                    // dialog is shown.
                    if (versionCode < versionServ) {
                        String version = data.getString("AppVer").trim();
                        ConfirmDialog cd = new ConfirmDialog(MainActivity.this, "Hay una versión más reciente disponible: v"+
                                version + "<br> Deseas descargarla?", "warning");
                        cd.btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the store listing for this package through the market
                                    // scheme. If no app handles that scheme, the catch opens the
                                    // same listing in a browser.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });
                        cd.btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining closes the dialog, then finishAffinity finishes this
                                // activity and those below it in the task that share its affinity,
                                // so the app closes.
                                cd.dialog.dismiss();
                                MainActivity.this.finish();
                                finishAffinity();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any reply that is missing a field or has the wrong type ends here with only a
            // printed stack trace.
            e.printStackTrace();
        }
    }
}
