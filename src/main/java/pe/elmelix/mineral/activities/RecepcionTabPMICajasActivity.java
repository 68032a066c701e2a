package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;


import pe.elmelix.mineral.R;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;

/**
 * PMI reception screen (drawer 1309), started without extras. Tab 0 marks actas as received at the
 * plant, tab 1 receives boxes and verifies their seals. Not to be confused with
 * RecepcionPMICajasActivity, which is the units/acta screen of one OL.
 */
public class RecepcionTabPMICajasActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TabsAdapter adapter;
    private RecepcionMineralesRecPMIActFragment ActasFragment;
    private RecepcionMineralesRecPMIFragment CajasFragment;

    /**
     * Returns the pager's last primary page. This is null before the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepcion_tab_pmi_cajas);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Recepción PMI");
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
        ActasFragment = new RecepcionMineralesRecPMIActFragment();
        CajasFragment = new RecepcionMineralesRecPMIFragment();
        adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(ActasFragment, "ACTAS");
        adapter.addFragment(CajasFragment, "CAJAS");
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
