/*
 * Dashboard panel whose constructor arguments go straight to DashboardPanel; its updateState does
 * nothing, so nothing here refreshes it.
 */
package com.tellaza.defa.switchy.ui.featurepanels;

import androidx.appcompat.app.AppCompatActivity;

import com.tellaza.defa.ui.buttonpanels.DashboardPanel;

public final class InstallerPanel extends DashboardPanel {
    public InstallerPanel(AppCompatActivity activity, String unitSimError, int string) {
        super(activity, unitSimError, string);
    }

    @Override
    public void updateState() {
    }
}
