package pe.elmelix.mineral.activities;

import android.os.Bundle;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.fragments.RecepcionMineralesAsigPrecFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesReAsigFragment;

/**
 * Seal control screen for the "supope" role (drawer 1317), started without extras. Tab 0 assigns
 * a range of seals to an inspector, tab 1 reviews an inspector's seals and changes their state.
 */
public class RecepcionTabCtrlPrecActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(R.layout.activity_tabs, "Control de precintos",
                new RecepcionMineralesAsigPrecFragment(), "ASIGNAR",
                new RecepcionMineralesReAsigFragment(), "REASIGNAR");
    }
}
