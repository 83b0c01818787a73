/*
 * Builds a dashboard card from an inflated wrapper whose main panel holds a header with icon,
 * title and loading spinner, plus content that subclasses add through addView. The three-argument
 * constructor always runs first, and the expandable constructor then swaps in a new header with a
 * hidden panel filled from a caller's layout, so the header views must be looked up again. A
 * running-task counter drives the spinner and makes updatePanelState skip refreshes while work is
 * pending. Toggling flips visibility and notifies a listener; the caller fetches the slide and
 * arrow animations, and onAnimationEnd hides the panel once a collapse finishes.
 */
package com.tellaza.defa.ui.buttonpanels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.tellaza.defa.utility.UserManagerCompat;
import androidx.fragment.app.Fragment;

import com.tellaza.defa.activity.BaseActivity;
import com.lexus.comfortplus.R;

public abstract class DashboardPanel extends LinearLayout {
    /**
     * Both callbacks run after the expanded panel's visibility has already been changed.
     */
    public interface SliderPanelToggleListener {
        public void onPanelExpand(DashboardPanel panel);
        public void onPanelCollapse(DashboardPanel panel);
    }

    public final LinearLayout mainPanel, headerPanel;
    /**
     * Only set by the expandable constructor, so the height and animation methods that read it
     * need an expandable panel.
     */
    public LinearLayout expandedPanel;

    public ImageView icon, expandArrow;
    public ProgressBar spinner;
    public boolean expanded;
    public boolean expandable = false;
    /**
     * Counts overlapping tasks; each taskStart must be paired with one taskComplete or the spinner
     * stays on.
     */
    public int runningTasks = 0;
    /**
     * Visibility the icon returns to when loading ends; 0 is View.VISIBLE.
     */
    public int iconDefaultVisibility = 0;
    public SliderPanelToggleListener toggleListener;
    /**
     * Only stored and returned here; the caller's animation code uses it.
     */
    public int preAnimationTopPosition;

    public DashboardPanel(AppCompatActivity context, String panelTitle, int iconRsrc, int expandableLayoutResId, SliderPanelToggleListener listener) {
        // Builds the simple panel first, so mainPanel and headerPanel exist before the header is
        // replaced.
        this(context, panelTitle, iconRsrc);
        expandable = true;

        headerPanel.setOnClickListener(view -> toggleExpanded());

        //Replace header with expandable normal_header
        headerPanel.removeAllViews();
        // Clearing the simple header first means the later lookups find only the new header's
        // icon, title and spinner.
        inflate(context, R.layout.panel_header_expandable, headerPanel);

        //The expandable panel comes with the new header
        LinearLayout expandablePanel = findViewById(R.id.expandable_panel);
        expandedPanel = expandablePanel;

        //Inflate our expandable layout resource into the expandable panel
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false keeps the layout's own layout params, and the
        // explicit addView attaches it.
        expandablePanel.addView(inflater.inflate(expandableLayoutResId, expandablePanel, false));

        //Set the callback for when the panel is toggled
        toggleListener = listener;

        //Rebind resources since the headerPanel has changed
        bindHeaderResources(iconRsrc, panelTitle);

        //Make sure the main panel is always on top
        expandablePanel.post(() -> mainPanel.bringToFront());
    }

    public DashboardPanel(AppCompatActivity context, String panelTitle, int iconRsrc) {
        super(context);

        // Inflated without a parent, so its layout params are set by hand below.
        View mainPanelWrapper = inflate(context, R.layout.dashboard_panel, null);
        mainPanelWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //Bypass our addView override, which adds into the main panel
        super.addView(mainPanelWrapper);

        mainPanel = findViewById(R.id.main_panel);
        headerPanel = findViewById(R.id.header_panel);

        // This simple header is what the expandable constructor later clears and replaces.
        inflate(context, R.layout.panel_header_simple, headerPanel);
        bindHeaderResources(iconRsrc, panelTitle);
    }

    /**
     * Looks the header views up across the whole panel, so it must run again whenever
     * headerPanel's children are replaced.
     */
    public final void bindHeaderResources(int iconRsrc, String panelTitle) {
        //This must be done after addView since the views will not be recognized otherwise
        icon = findViewById(R.id.icon);
        icon.setImageResource(iconRsrc);
        spinner = findViewById(R.id.spinner);
        expandArrow = findViewById(R.id.expand_arrow);

        //Set the dashboard panel title
        TextView title = findViewById(R.id.title);
        title.setText(panelTitle);
    }

    public void setIcon(int iconRsrc) {
        icon.setImageResource(iconRsrc);
    }

    public void setIconDefaultVisibility(int visibility) {
        iconDefaultVisibility = visibility;
        icon.setVisibility(visibility);
    }

    public void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the icon's space in the header while the spinner shows.
        icon.setVisibility(loading ? View.INVISIBLE : iconDefaultVisibility);
        spinner.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    public String getTitle() {
        // Reads the title back from the view; SliderPanel compares it with a string resource.
        return (String) ((TextView) findViewById(R.id.title)).getText();
    }

    //This is left up to subclasses
    public abstract void updateState();

    /**
     * A panel with a task running keeps its state; the task's callback updates it when done.
     */
    public final void updatePanelState() {
        if (!isLoading())
            updateState();
    }

    public final void toggleExpanded() {
        // Only the expandable constructor sets expandable, so toggling a simple panel fails at
        // once.
        if (!expandable)
            throw new RuntimeException("Can not toggle a non-expandable dashboard panel.");

        expanded = !expanded;

        //Expand or collapse the panel
        expandedPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);

        //Tell the implementing activity that we've expanded or collapsed
        if (expanded)
            toggleListener.onPanelExpand(this);
        else
            toggleListener.onPanelCollapse(this);
    }

    public int getMainPanelHeight() {
        return mainPanel.getHeight();
    }

    public int getExpandablePanelHeight() {
        return expandedPanel.getHeight();
    }

    public Animation getExpandAnimation() {
        // The arguments run from minus the panel's height to 0, e.g. -120 to 0 for a 120 px panel,
        // and the main panel is raised so it covers the moving panel.
        TranslateAnimation expandAnimation = UserManagerCompat.getTranslateUpDownAnimation(-expandedPanel.getHeight(), 0);
        expandedPanel.setAnimation(expandAnimation);
        mainPanel.bringToFront();
        return expandAnimation;
    }

    public Animation getCollapseAnimation() {
        View animatingPanel = expandedPanel;

        TranslateAnimation collapseAnimation = UserManagerCompat.getTranslateUpDownAnimation(0, -animatingPanel.getHeight());
        // Kept visible while the collapse plays; onAnimationEnd hides it once expanded is false.
        animatingPanel.setVisibility(VISIBLE);
        animatingPanel.setAnimation(collapseAnimation);
        mainPanel.bringToFront();
        return collapseAnimation;
    }

    public void setAnimationTop(int animationTop) {
        this.preAnimationTopPosition = animationTop;
    }

    public int getAnimationTop() {
        return preAnimationTopPosition;
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        // Only a collapse hides the panel here; after an expand it stays visible.
        if (!expanded)
            expandedPanel.setVisibility(View.GONE);
    }

    public final RotateAnimation getArrowRotateAnimation(boolean anticlockwise) {
        RotateAnimation rotateAnimation;

        if (anticlockwise)
            rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        else
            rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(300);
        // Fill-after holds the arrow at its end angle once the 300 ms rotation ends.
        rotateAnimation.setFillAfter(true);

        // Clearing first drops any rotation still attached to the arrow.
        expandArrow.clearAnimation();
        expandArrow.setAnimation(rotateAnimation);

        return rotateAnimation;
    }

    public final boolean isLoading() {
        return runningTasks != 0;
    }

    public final void taskStart() {
        // Every start shows the spinner, even when other tasks already run.
        setLoading(true);
        runningTasks++;
    }

    public final void taskComplete() {
        // Only the last task to complete hides the spinner, e.g. two starts then one complete
        // leaves the count at 1 and the panel still loading.
        runningTasks--;
        if (runningTasks == 0)
            setLoading(false);
    }

    public static Button makeDashboardButton(BaseActivity ctx, int nameRsrc) {
        Button btn = (Button) ((LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dashboard_button, null);
        // The label is upper-cased in the default locale.
        btn.setText(ctx.getString(nameRsrc).toUpperCase());
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return btn;
    }

    @Override
    public final void addView(View view) {
        // Routes each single-argument addView from callers and subclasses into the main panel; the
        // constructor calls super.addView to place the wrapper itself.
        mainPanel.addView(view);
    }

    public Class<? extends Fragment> getDefaultStatusPanelClass() {
        // Returns null unless a subclass overrides it.
        return null;
    }
}
