package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;


import pe.elmelix.mineral.R;
import pe.elmelix.mineral.beans.UserBean;
import pe.elmelix.mineral.fragments.RecepcionMineralesInpsConslFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigInpsFragment;
import pe.elmelix.mineral.preferences.AppPreferences;

/**
 * Seal control screen for every role other than "supope" (drawer 1317), started without extras.
 * Tab 0 lists the logged-in inspector's seals and sets their state, tab 1 consults seals by date
 * range. Both fragments read user and show bnv_save.
 */
public class RecepcionTabCtrlPrecInspActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TabsAdapter adapter;
    /**
     * Hidden until a fragment shows it. The seals tab saves through its own bar (btn_save).
     */
    public BottomNavigationView bnv_save;
    /**
     * The stored session user. The seals tab lists the seals assigned to its ID.
     */
    public UserBean user;
    private RecepcionMineralesReAsigInpsFragment PrecintosFragment;
    private RecepcionMineralesInpsConslFragment ConsultaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepcion_tab_ctrl_prec_insp);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        bnv_save = (BottomNavigationView) findViewById(R.id.bnv_save);
        // Read before the pager is set up, because the seals tab uses it in onCreateView.
        user = AppPreferences.getUserPreference(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Control de precintos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The add order fixes the tab positions 0 and 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        PrecintosFragment = new RecepcionMineralesReAsigInpsFragment();
        ConsultaFragment = new RecepcionMineralesInpsConslFragment();
        adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(PrecintosFragment, "MIS PRECINTOS");
        adapter.addFragment(ConsultaFragment, "CONSULTA");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
