package pe.elmelix.mineral.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import pe.elmelix.mineral.R;

/**
 * What the drawer's tab screens share: a toolbar with the screen's title and an up arrow that
 * closes it, and a pager whose fragments are the tabs, in the order given.
 */
public abstract class TabsActivity extends AppCompatActivity {

    TabsAdapter adapter;

    /**
     * Returns the pager's last primary page. This is null before the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return adapter.getCurrentFragment();
    }

    /**
     * Shows the layout (toolbar, tabs, viewpager) titled title; tabs holds each fragment followed
     * by its tab title, and their order fixes the tab positions.
     */
    void setupTabs(int layout, String title, Object... tabs) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adapter = new TabsAdapter(getSupportFragmentManager());
        for (int i = 0; i < tabs.length; i += 2) {
            adapter.addFragment((Fragment) tabs[i], (String) tabs[i + 1]);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
