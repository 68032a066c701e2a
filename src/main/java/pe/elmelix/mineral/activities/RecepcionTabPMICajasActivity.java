package pe.elmelix.mineral.activities;

import android.os.Bundle;

import pe.elmelix.mineral.R;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIActFragment;
import pe.elmelix.mineral.fragments.RecepcionMineralesRecPMIFragment;

/**
 * PMI reception screen (drawer 1309), started without extras. Tab 0 marks actas as received at the
 * plant, tab 1 receives boxes and verifies their seals. Not to be confused with
 * RecepcionPMICajasActivity, which is the units/acta screen of one OL.
 */
public class RecepcionTabPMICajasActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(R.layout.activity_tabs, "Recepción PMI",
                new RecepcionMineralesRecPMIActFragment(), "ACTAS",
                new RecepcionMineralesRecPMIFragment(), "CAJAS");
    }
}
