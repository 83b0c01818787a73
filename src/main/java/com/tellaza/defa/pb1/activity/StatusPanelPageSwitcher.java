/*
 * Refreshes the dashboard's status panels and then selects a page: variant 0 picks the security
 * status page and any other variant picks the warm-up page.
 */
package com.tellaza.defa.pb1.activity;

import com.tellaza.defa.pb1.ui.statuspanel.SecurityStatusFragment;
import com.tellaza.defa.pb1.ui.statuspanel.WarmUpStatusFragment;

public final class StatusPanelPageSwitcher implements Runnable {

    private final PB1DashboardActivity host;
    private final int variant;

    public StatusPanelPageSwitcher(PB1DashboardActivity activity, int variantIdx) {
        variant = variantIdx;
        host = activity;
    }

    @Override
    public void run() {
        PB1DashboardActivity activity = host;
        switch (variant) {
            case 0:
                // The refresh runs first so that setStatusPanelPage searches the adapter's newly
                // created panels.
                activity.updateStatusPanels();
                activity.setStatusPanelPage(SecurityStatusFragment.class);
                break;

            default:
                activity.updateStatusPanels();
                activity.setStatusPanelPage(WarmUpStatusFragment.class);
                break;
        }
    }
}
