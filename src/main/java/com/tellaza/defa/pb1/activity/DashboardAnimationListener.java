/*
 * Runs dashboard work when an animation starts or ends, chosen by an integer variant. Variant 0
 * does nothing at the start, then closes and hides the activity's sliding drawer at the end.
 * Variant 1 brings the touch blocker to the front and shows it at the start, then hides it at the
 * end. Any other variant opens the drawer at the start.
 */
package com.tellaza.defa.pb1.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lexus.comfortplus.R;

public final class DashboardAnimationListener implements Animation.AnimationListener {

    private final PB1DashboardActivity host;
    private final int variant;

    public DashboardAnimationListener(PB1DashboardActivity activity, int variantIdx) {
        variant = variantIdx;
        host = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only variants 0 and 1 act here, so variant 2 (used when the drawer slides back up) does
        // nothing at the end.
        switch (variant) {
            case 0:
                PB1DashboardActivity activity1 = host;
                activity1.drawer.close();
                activity1.drawer.setVisibility(View.GONE);
                break;

            case 1:
                host.findViewById(R.id.touch_blocker).setVisibility(View.GONE);
                break;
        }

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {
        switch (variant) {
            case 0:
                break;
            case 1:
                host.findViewById(R.id.touch_blocker).bringToFront();
                host.findViewById(R.id.touch_blocker).setVisibility(View.VISIBLE);
                break;
            default:
                host.drawer.open();
                break;
        }
    }
}
