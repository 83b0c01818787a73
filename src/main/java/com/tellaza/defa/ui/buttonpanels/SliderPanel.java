/*
 * Adds a labelled multi-state slider to a dashboard panel, in either the simple or the expandable
 * form. Both constructors call setupUI after the base panel is built, so the slider row lands in
 * the main panel through DashboardPanel.addView. Listener and enabled state go straight to the
 * slider, and updateState does nothing unless a subclass overrides it.
 */
package com.tellaza.defa.ui.buttonpanels;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.tellaza.defa.ui.seekbar.StateSeekBarAdapter;
import com.lexus.comfortplus.R;

import java.util.Arrays;

public abstract class SliderPanel extends DashboardPanel {
    /**
     * Created in setupUI, so it is only usable once a constructor has finished.
     */
    public StateSeekBar slider;

    public SliderPanel(SwitchyDashboardActivity context, String[] labels, String panelTitle, int iconRsrc) {
        super(context, panelTitle, iconRsrc);
        setupUI(labels);
    }

    public SliderPanel(AppCompatActivity context, String[] labels, String panelTitle, int iconRsrc, int expandedLayout, SliderPanelToggleListener listener) {
        super(context, panelTitle, iconRsrc, expandedLayout, listener);
        setupUI(labels);
    }

    public void setOnStateChangeListener(OnStateChangedListener listener) {
        slider.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the slider is enabled or disabled; the panel's own enabled flag is left unchanged
        // since super is not called.
        slider.setEnabled(enabled);
    }

    public final void setupUI(String[] labels) {
        StateSeekBarAdapter adapter = new StateSeekBarAdapter(Arrays.asList(labels));

        slider = new StateSeekBar(this.getContext());
        slider.setBackgroundResource(R.drawable.slider_track_flat);
        slider.setAdapter(adapter);
        // Starts with no listener; setOnStateChangeListener sets one later.
        slider.listener = null;
        // Posted so the reset runs on a later pass of the UI loop, after the slider has been added
        // to the row below.
        slider.post(slider::reset);
        // Weight 1 lets the slider share the row's width with the optional spacer.
        slider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.00f));

        LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(slider);


        // Only the panel whose title matches the security feature name gets a spacer weighted 2,
        // which narrows the slider within the row.
        if (getTitle().equals(this.getContext().getString(R.string.security_feature_name))) {
            TextView spacer = new TextView(this.getContext());
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.00f));
            container.addView(spacer);
        }

        // Goes through the overridden addView, so the row is placed in the main panel below the
        // header.
        this.addView(container);
    }

    public void setState(int state) {
        slider.setState(state);
    }

    @Override
    public void updateState() {
        //By default, do nothing
    }
}
