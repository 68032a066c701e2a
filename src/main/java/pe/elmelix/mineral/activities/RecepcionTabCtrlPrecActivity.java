package pe.elmelix.mineral.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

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
    Adapter adapter;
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
        adapter = new Adapter(getSupportFragmentManager());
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

    /**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();
        private Fragment mCurrentFragment;

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * Both lists grow together, so positions match between fragments and titles.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The field is updated only when a different page becomes primary.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

}
