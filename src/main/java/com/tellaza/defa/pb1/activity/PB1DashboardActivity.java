/*
 * Hosts the PB1 dashboard: a column of feature panels above a sliding drawer that holds a paged
 * status panel with a dots indicator. Views are looked up in onCreate, while the panels and the
 * status adapter are built on the first onResume and then only refreshed, unless configChanged is
 * set. Expanding a panel slides the drawer away, hides the other panels and animates them off.
 * Collapsing reverses this, using the offset and drawer state saved during the expand, so each
 * collapse relies on an earlier expand. DashboardAnimationListener closes and reopens the drawer
 * and shows the touch blocker while a panel animation runs.
 */
package com.tellaza.defa.pb1.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import androidx.appcompat.widget.SwitchCompat;
import com.tellaza.defa.utility.UserManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.tellaza.defa.utility.WorkLauncherImpl;

import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.pb1.adapter.PB1StatusPanelAdapter;
import com.tellaza.defa.pb1.adapter.PickupTimeClickListener;
import com.tellaza.defa.pb1.task.ReadGpsTask;
import com.tellaza.defa.pb1.ui.buttonpanels.FinderPanel;
import com.tellaza.defa.pb1.ui.buttonpanels.SecurityPanel;
import com.tellaza.defa.pb1.ui.buttonpanels.WarmUpPanel;
import com.tellaza.defa.ui.DashboardPanelList;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel.SliderPanelToggleListener;
import com.lexus.comfortplus.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

import java.util.ArrayList;

/**
 * <p/>
 * Host activity of all dashboard panel. also manages action bar state
 */
public class PB1DashboardActivity extends PB1Activity implements SliderPanelToggleListener {

    public ArrayList<DashboardPanel> dashboardPanels;
    public SlidingDrawer drawer;
    public ViewPager statusPanelPager;
    public PB1StatusPanelAdapter statusPanelAdapter;
    public BaseDotsIndicator indicator;
    /**
     * Saved in onPanelExpand before the drawer is hidden, so onPanelCollapse slides it back only
     * if it was open.
     */
    public boolean drawerWasOpen;
    public ViewGroup panelContainer;
    /**
     * When true, updateDashboardPanels and updateStatusPanels build new panels and a new adapter
     * instead of reusing the existing ones.
     */
    public boolean configChanged = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_pb1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title changes only when a unit exists and its alias is non-empty; otherwise the
        // action bar keeps its current title.
        if(getUnit() != null) {
            String alias = getUnit().getUnitService().getUnitInfo().getAlias();
            if(alias != null && !alias.equals("")) {
                getSupportActionBar().setTitle(alias);
            }
        }
        // Only lookups happen here; dashboardPanels and statusPanelAdapter stay null until
        // onResume, which runs after onCreate.
        drawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
        statusPanelPager = (ViewPager) findViewById(R.id.pager);
        indicator = (BaseDotsIndicator) findViewById(R.id.dots);
        panelContainer = (ViewGroup) findViewById(R.id.switch_container);
        updateErrorOverlay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pb1_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            case R.id.pb1_menu_dashboard:
                // The item is consumed only when collapseDashboardPanels returns true; otherwise
                // it falls through to the superclass handler.
                if(collapseDashboardPanels(dashboardPanels)) {
                    return true;
                }
                break;

            case R.id.refresh:
                // The loop stops at the next panel after one reports loading, so isLoading ends
                // true if any panel is loading and stays false when the list is empty.
                boolean isLoading = false;
                for(DashboardPanel panel : dashboardPanels) {
                    if(isLoading) {
                        break;
                    }
                    isLoading = panel.isLoading();
                }
                // A GPS read starts only when no panel is loading, but the item counts as handled
                // either way.
                if(!isLoading) {
                    boolean[] features = getFeatures();
                    new ReadGpsTask(getApp(), getUnit(), new WorkLauncherImpl(this, features), 1).execute();
                    return true;
                }
                return true;
        }
        result = super.onOptionsItemSelected(item);
        return result;
    }

    /**
     * The flags come in a fixed order: warm-up, finder, security. This differs from the panel
     * order in updateDashboardPanels (warm-up, security, finder).
     */
    public boolean[] getFeatures() {
        boolean[] features = new boolean[]{
                getUnit().getPB1Service().isWarmUpFunctionalityEnabled(),
                getUnit().getPB1Service().isFinderFunctionalityEnabled(),
                getUnit().getPB1Service().isSecurityFunctionalityEnabled()
        };
        return features;
    }

    /**
     * Start the animations on all DashboardPanels when an panel is collapsed
     * @param panelAfter The panel to hide and collapse
     */
    @Override
    public void onPanelCollapse(DashboardPanel panelAfter) {
        // The drawer is made visible before its slide, and the variant 2 listener opens it as the
        // animation starts. If the drawer was closed before the expand, it is shown but not slid
        // or opened.
        drawer.setVisibility(View.VISIBLE);
        if(drawerWasOpen) {
            final TranslateAnimation animate = UserManagerCompat.getTranslateUpDownAnimation(drawer.getHeight(), 0);
            animate.setAnimationListener(new DashboardAnimationListener(this,2));
            drawer.startAnimation(animate);
        }
        // The status pager turns to the page whose panel matches the collapsing panel's default
        // status class.
        setStatusPanelPage(panelAfter.getDefaultStatusPanelClass());
        for(DashboardPanel panel : dashboardPanels) {
            panel.setVisibility(View.VISIBLE);
        }
        // The set shares one interpolator, and its 300 ms duration applies to the animations added
        // to it.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        // k is 0 while the loop is before panelAfter and 1 from panelAfter onward. It decides
        // which of the three offsets each panel gets.
        int k = 0;
        for(DashboardPanel panelLoop : dashboardPanels) {
            // Each panel above panelAfter gets (-animationTop, 0) and its own variant 1 listener
            // for the touch blocker. When panelAfter is first in the list, no listener is
            // attached.
            if(k == 0 && !panelLoop.equals(panelAfter)) {
                final TranslateAnimation animate = UserManagerCompat.getTranslateUpDownAnimation( -panelAfter.getAnimationTop(), 0);
                panelLoop.setAnimation(animate);
                animationSet.addAnimation(animate);
                animate.setAnimationListener(new DashboardAnimationListener(this,1));
                continue;
            }
            if(panelLoop.equals(panelAfter)) {
                k = 1;
                final TranslateAnimation animate = UserManagerCompat.getTranslateUpDownAnimation( -panelLoop.getAnimationTop(), 0);
                panelLoop.setAnimation(animate);
                animationSet.addAnimation(animate);
            }
            else if(k != 0 && !panelLoop.equals(panelAfter)) {
                // Panels below get (parentHeight - height - animationTop, -expandableHeight). For
                // example, a 1000-pixel parent, a 200-pixel panel and an animationTop of 300 give
                // a first argument of 500.
                final TranslateAnimation animate = UserManagerCompat.getTranslateUpDownAnimation(((LinearLayout) panelAfter.getParent())
                        .getHeight() - panelAfter.getHeight() - panelAfter.getAnimationTop(), - panelAfter.getExpandablePanelHeight());
                panelLoop.setAnimation(animate);
                animationSet.addAnimation(animate);
            }
        }

        // The rotation is passed true here and false when expanding, and both it and the collapse
        // animation start with the panel moves.
        animationSet.addAnimation(panelAfter.getArrowRotateAnimation(true));
        animationSet.addAnimation(panelAfter.getCollapseAnimation());
        animationSet.start();
    }

    /**
     * Start the animations on all DashboardPanels and expand the expandingPanel
     * @param expandingPanel The panel to expand and make visible
     */
    @Override
    public void onPanelExpand(DashboardPanel expandingPanel) {
        // This must be read before the slide, because the variant 0 listener closes the drawer
        // when the slide ends.
        drawerWasOpen = drawer.isOpened();
        final TranslateAnimation animate = UserManagerCompat.getTranslateUpDownAnimation(0, drawer.getHeight());
        animate.setAnimationListener(new DashboardAnimationListener(this,0));
        drawer.startAnimation(animate);
        // All panels are hidden first, then only the expanding one is shown again, so the list
        // ends with one visible panel.
        for(DashboardPanel panel : dashboardPanels) {
            panel.setVisibility(View.GONE);
        }
        expandingPanel.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        // The panel's current top is stored as the offset for every move in this expand, and
        // onPanelCollapse reads it back to reverse them.
        expandingPanel.setAnimationTop(expandingPanel.getTop());

        boolean reachedExpandingPanel = false;
        // Panels above the expanding one get (0, -top). The expanding panel gets (top, 0) with the
        // touch-blocker listener. Panels below get (0, parentHeight - top - height). For example,
        // a parent of 1000, a top of 300 and a height of 200 give 500.
        for(DashboardPanel panel : dashboardPanels) {
            if(!reachedExpandingPanel && !panel.equals(expandingPanel)) {
                final TranslateAnimation animate1 = UserManagerCompat.getTranslateUpDownAnimation(0, -expandingPanel.getAnimationTop());
                panel.setAnimation(animate1);
                animationSet.addAnimation(animate1);
                continue;
            }

            if(panel.equals(expandingPanel)) {
                reachedExpandingPanel = true;
                final TranslateAnimation animate2 = UserManagerCompat.getTranslateUpDownAnimation(expandingPanel.getAnimationTop(), 0);
                panel.setAnimation(animate2);
                animationSet.addAnimation(animate2);
                animate2.setAnimationListener( new DashboardAnimationListener(this,1));
                continue;
            }

            if(reachedExpandingPanel && !panel.equals(expandingPanel)) {
                final TranslateAnimation animate3 = UserManagerCompat.getTranslateUpDownAnimation(0,
                        ((LinearLayout) expandingPanel.getParent()).getHeight() - expandingPanel.getAnimationTop() - expandingPanel.getHeight());
                panel.setAnimation(animate3);
                animationSet.addAnimation(animate3);
            }
        }


        // The arrow rotation is passed false for an expand, and it runs together with the panel's
        // own expand animation.
        animationSet.addAnimation(expandingPanel.getArrowRotateAnimation(false));
        animationSet.addAnimation(expandingPanel.getExpandAnimation());
        animationSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panels and status pages are built or refreshed only when a unit is present, while the
        // error overlay is updated every time.
        if(getUnit() != null) {
            updateDashboardPanels();
            updateStatusPanels();
        }
        updateErrorOverlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getUnit() != null) {
            checkReadPhoneStatePermission();
        }
    }

    /**
     * The list is built on the first call or when configChanged is set. Every call then refreshes
     * each panel's state, and the panel order is warm-up, security, finder.
     */
    public void updateDashboardPanels() {
        if(dashboardPanels == null || configChanged) {
            // The list is replaced before the feature checks, so each removeDashboardPanel in the
            // else branches runs on this new list, not the previous one.
            dashboardPanels = new ArrayList<>();
            if(getUnit().getPB1Service().isWarmUpFunctionalityEnabled()) {
                dashboardPanels.add(new WarmUpPanel(this, this, this));
            } else {
                removeDashboardPanel(WarmUpPanel.class);
            }

            if(getUnit().getPB1Service().isSecurityFunctionalityEnabled()) {
                dashboardPanels.add(new SecurityPanel(this, this, this));
            } else {
                removeDashboardPanel(SecurityPanel.class);
            }

            if(getUnit().getPB1Service().isFinderFunctionalityEnabled()) {
                // The finder panel gets a map button wired to PickupTimeClickListener variant 2.
                // Its positioning switch, found in the panel's own layout, reports changes to the
                // panel.
                FinderPanel finderPanel = new FinderPanel(this,
                        getString(R.string.finder_feature_name),
                        R.drawable.icon_finder_inactive, R.layout.finder_expandable_panel, this);
                Button mapButton = DashboardPanel.makeDashboardButton(this, R.string.map);
                finderPanel.mapButton = mapButton;
                mapButton.setOnClickListener(new PickupTimeClickListener(finderPanel, 2, this));
                finderPanel.addView(mapButton);
                finderPanel.positioningSwitch = (SwitchCompat) finderPanel.findViewById(R.id.positioning_switch);
                finderPanel.positioningSwitch.setOnCheckedChangeListener(finderPanel);
                dashboardPanels.add(finderPanel);
            } else {
                removeDashboardPanel(FinderPanel.class);
            }

            // The container is emptied first so that a rebuild replaces the previous
            // DashboardPanelList instead of adding a second one.
            panelContainer.removeAllViews();
            View[] panelsArr = dashboardPanels.toArray(new View[dashboardPanels.size()]);
            DashboardPanelList panelList = new DashboardPanelList(this, panelsArr);
            panelContainer.addView(panelList);
        }
        for(DashboardPanel panel : dashboardPanels) {
            panel.updateState();
        }
    }

    /**
     * Matches use isInstance, so subclasses are removed too. Matches are collected first and
     * removed after the loop, so the list is not changed while it is being iterated.
     */
    public void removeDashboardPanel(Class panelClazz) {
        ArrayList<DashboardPanel> matchPanels = new ArrayList<>();
        for(DashboardPanel panel : dashboardPanels) {
            if(panelClazz.isInstance(panel)) {
               matchPanels.add(panel);
            }
        }
        dashboardPanels.removeAll(matchPanels);
    }

    /**
     * A new adapter is built on the first call or on configChanged. Only then are the pager and
     * indicator bound, the indicator shown for more than one page, and the drawer opened and
     * shown. Later calls just recreate the panels in the existing adapter and return early.
     */
    public void updateStatusPanels() {
        try {
            if(statusPanelAdapter == null || configChanged) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                PB1Unit unit = getUnit();
                PB1StatusPanelAdapter adapter = new PB1StatusPanelAdapter(fragmentManager, 0);
                if(unit == null) {
                    // This IllegalArgumentException is not caught by the IllegalStateException
                    // handler below, so it reaches the caller.
                    throw new IllegalArgumentException("Unit can not be null");
                }
                adapter.unit = unit;
                adapter.statusPanels = new ArrayList<>();
                adapter.createPanels();
                statusPanelAdapter = adapter;
                statusPanelPager.setAdapter(statusPanelAdapter);
                indicator.setViewPager(statusPanelPager);
            } else {
                statusPanelAdapter.createPanels();
                statusPanelAdapter.notifyDataSetChanged();
                return;
            }
            try {
                // The indicator is shown only for two or more pages, and any exception while
                // reading the count hides it.
                indicator.setVisibility(statusPanelPager.getAdapter().getCount() > 1 ? View.VISIBLE : View.GONE);
            } catch (Exception ex) {
                indicator.setVisibility(View.GONE);
            }
            drawer.open();
            drawer.setVisibility(View.VISIBLE);
        } catch (IllegalStateException e) {
            // Clearing the adapter makes the next call build a new one.
            statusPanelAdapter = null;
            Log.e("DEFA", e.toString());
        }
    }

    /**
     * Selects the first status panel that is an instance of panelClass, for example index 1 for a
     * Security page in a [WarmUp, Security] list. With no match, page 0 is selected, and a null
     * class changes nothing.
     */
    public void setStatusPanelPage(Class panelClass) {
        int index = 0;
        if(panelClass != null) {
            try {
                ViewPager pager = statusPanelPager;
                ArrayList statusPanels = (ArrayList) statusPanelAdapter.statusPanels;
                for (int i = 0; i < statusPanels.size(); i++) {
                    if (panelClass.isInstance(statusPanels.get(i))) {
                        index = i;
                        break;
                    }
                }
                pager.setCurrentItem(index);
                statusPanelAdapter.notifyDataSetChanged();
            } catch (IllegalStateException ex) {
                Log.e("DEFA", ex.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel, and it opens WebViewActivity only when nothing
        // was collapsed.
        if(!collapseDashboardPanels(dashboardPanels)) {
            startActivity(WebViewActivity.class, true);
        }
    }
}
