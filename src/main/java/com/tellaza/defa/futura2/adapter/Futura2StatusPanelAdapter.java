/*
 * Pages through a list of status panel fragments held in statusPanels, which must be assigned
 * before the pager asks for a count.
 */
package com.tellaza.defa.futura2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class Futura2StatusPanelAdapter extends FragmentStatePagerAdapter {


    public ArrayList statusPanels;

    public Futura2StatusPanelAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return (position < statusPanels.size()) ? (Fragment) statusPanels.get(position) : null;
    }

    @Override
    public int getCount() {
        return statusPanels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild its fragments on each data change,
        // so a replaced list shows up.
        return POSITION_NONE;
    }
}
