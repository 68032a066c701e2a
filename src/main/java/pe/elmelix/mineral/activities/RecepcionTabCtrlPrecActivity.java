package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;


import pe.elmelix.mineral.R;
import pe.elmelix.mineral.fragments.RecepcionMineralesAsigPrecFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigFragment;

/**
 * Seal control screen for the "supope" role (drawer 1317), started without extras. Tab 0 assigns
 * a range of seals to an inspector, tab 1 reviews an inspector's seals and changes their state.
 */
public class RecepcionTabCtrlPrecActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TabsAdapter adapter;
    private RecepcionMineralesAsigPrecFragment AsignarFragment;
    private RecepcionMineralesReAsigFragment ReAsignarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recepcion_tab_ctrl_prec);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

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
        AsignarFragment = new RecepcionMineralesAsigPrecFragment();
        ReAsignarFragment = new RecepcionMineralesReAsigFragment();
        adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(AsignarFragment, "ASIGNAR");
        adapter.addFragment(ReAsignarFragment, "REASIGNAR");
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
