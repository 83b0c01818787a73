/*
 * Serves the pages of a ViewPager in one of two modes chosen by panelType. In mode 0, unit holds a
 * PB1Unit and statusPanels holds a list that createPanels fills. In the other mode, unit holds a
 * HashMap cache of weather fragments keyed by page, and statusPanels holds a WeatherForecast that
 * limits the page count. For mode 0, createPanels must run before getCount or getItem, because
 * statusPanels starts out null.
 */
package com.tellaza.defa.pb1.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalsavo.link.model.weather.WeatherForecast;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.pb1.ui.statuspanel.SecurityStatusFragment;
import com.tellaza.defa.pb1.ui.statuspanel.WarmUpBatteryStatusFragment;
import com.tellaza.defa.pb1.ui.statuspanel.WarmUpStatusFragment;
import com.tellaza.defa.switchy.ui.weather.WeatherDailyFragment;
import com.tellaza.defa.switchy.ui.weather.WeatherOverviewFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.io.CloseableKt;

public final class PB1StatusPanelAdapter extends FragmentStatePagerAdapter {
    // panel type 0 = PB1 status panels, otherwise weather panels
    public final int panelType;
    /**
     * Its type depends on panelType: an ArrayList of fragments in mode 0, a WeatherForecast
     * otherwise.
     */
    public Object statusPanels;
    /**
     * Also depends on panelType: a PB1Unit in mode 0, a HashMap from page index to fragment
     * otherwise.
     */
    public Object unit;

    public PB1StatusPanelAdapter(FragmentManager fm, int panelType) {
        super(fm);
        this.panelType = panelType;
    }

    /**
     * finishUpdate calls FragmentStatePagerAdapter's finishUpdate;
     * for PB1 status panels any exception is logged instead of thrown
     *
     * @param container container information
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        switch (panelType) {
            case 0:
                try {
                    super.finishUpdate(container);
                } catch (Exception e) {
                    CloseableKt.e(e);
                }
                break;
            default:
                super.finishUpdate(container);
                break;
        }
    }

    /**
     * The warm-up and security panels appear only when the service enables them. The battery panel
     * is always added, so the list holds one to three panels.
     */
    public void createPanels() {

        statusPanels = new ArrayList();
        PB1Unit unit = (PB1Unit) this.unit;
        if (unit.getPB1Service().isWarmUpFunctionalityEnabled()) {
            ((ArrayList) statusPanels).add(new WarmUpStatusFragment());
        }
        ((ArrayList) statusPanels).add(new WarmUpBatteryStatusFragment());
        if (unit.getPB1Service().isSecurityFunctionalityEnabled()) {
            ((ArrayList) statusPanels).add(new SecurityStatusFragment());
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (panelType) {
            case 0:
                // A position past the end of the list gives null instead of an exception.
                if (position < ((ArrayList) statusPanels).size()) {
                    return (Fragment) ((ArrayList) statusPanels).get(position);
                } else {
                    return null;
                }
            default:
                Fragment result = null;
                Integer key = position;
                // Fragments are made once per page and reused afterwards. Page 0 is the overview;
                // any other page gets a daily fragment whose "dayIndex" argument is its position.
                if (!((HashMap) unit).containsKey(key)) {
                    if (position == 0) {
                        ((HashMap) unit).put(key, new WeatherOverviewFragment());
                    } else {
                        result = new WeatherDailyFragment();
                        Bundle args = new Bundle(1);
                        args.putInt("dayIndex", position);
                        result.setArguments(args);
                        ((HashMap) unit).put(key, result);
                    }
                }
                return (Fragment) ((HashMap) unit).get(key);
        }
    }

    @Override
    public final int getCount() {
        switch (panelType) {
            case 0:
                return ((ArrayList) statusPanels).size();
            default:
                // Caps the pages at 9, e.g. a 12-day forecast gives 9 pages. Without a forecast or
                // its days there is one page, the overview.
                if (statusPanels != null && ((WeatherForecast) statusPanels).getDays() != null) {
                    return Math.min(((WeatherForecast) statusPanels).getDays().size(), 9);
                } else {
                    return 1;
                }
        }
    }

    /**
     * getItemPosition() enables notifyDataSetChanged to update PB1 statuspanels View
     *
     * @param object Object which will be evaluated
     * @return POSITION_NONE for PB1 status panels, otherwise the default position
     */
    @Override
    public int getItemPosition(Object object) {
        switch (panelType) {
            case 0:
                return POSITION_NONE;
            default:
                return super.getItemPosition(object);
        }
    }

    public void updateOverview(SwitchyUnit unit) {
        try {
            // Page 0 is always the overview in weather mode; the cast fails in mode 0, and any
            // such exception is only printed.
            WeatherOverviewFragment overview = (WeatherOverviewFragment) this.getItem(0);
            overview.updateOverview(unit);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
