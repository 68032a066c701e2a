package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;


import pe.elmelix.mineral.R;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoCajasFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecojoFragment;

/**
 * "Recojo de cajas" screen (drawer 1308), started without extras. Tab 0 lists the actas to pick
 * up, tab 1 verifies the picked-up boxes and their seals, and tab 2 lists the user's own pickups.
 * The fragments load their own data; the photo adapters ask getCurrentFragment which tab is
 * showing.
 */
public class RecepcionTabRecojoCajasActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TabsAdapter adapter;
    private RecepcionMineralesRecojoFragment RecojoFragment;
    private RecepcionMineralesRecojoCajasFragment CajasFragment;
    private RecepcionMineralesRecojoActFragment RecojoActFragment;

    /**
     * Returns the pager's last primary page. This is null before the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepcion_tab_recojo_cajas);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Recojo de cajas");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The add order fixes the tab positions 0, 1 and 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        RecojoFragment = new RecepcionMineralesRecojoFragment();
        CajasFragment = new RecepcionMineralesRecojoCajasFragment();
        RecojoActFragment = new RecepcionMineralesRecojoActFragment();
        adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(RecojoFragment, "ACTAS");
        adapter.addFragment(CajasFragment, "CAJAS");
        adapter.addFragment(RecojoActFragment, "MIS RECOJOS");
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
