package pe.elmelix.mineral.activities;

import android.os.Bundle;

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
public class RecepcionTabRecojoCajasActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs(R.layout.activity_tabs, "Recojo de cajas",
                new RecepcionMineralesRecojoFragment(), "ACTAS",
                new RecepcionMineralesRecojoCajasFragment(), "CAJAS",
                new RecepcionMineralesRecojoActFragment(), "MIS RECOJOS");
    }
}
