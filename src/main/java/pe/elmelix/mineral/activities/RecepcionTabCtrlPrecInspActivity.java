package pe.elmelix.mineral.activities;

import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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
public class RecepcionTabCtrlPrecInspActivity extends TabsActivity {

    /**
     * Hidden until a fragment shows it. The seals tab saves through its own bar (btn_save).
     */
    public BottomNavigationView bnv_save;
    /**
     * The stored session user. The seals tab lists the seals assigned to its ID.
     */
    public UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the pager is set up, because the seals tab uses it in onCreateView.
        user = AppPreferences.getUserPreference(this);
        setupTabs(R.layout.activity_recepcion_tab_ctrl_prec_insp, "Control de precintos",
                new RecepcionMineralesReAsigInpsFragment(), "MIS PRECINTOS",
                new RecepcionMineralesInpsConslFragment(), "CONSULTA");
        bnv_save = (BottomNavigationView) findViewById(R.id.bnv_save);
    }
}
