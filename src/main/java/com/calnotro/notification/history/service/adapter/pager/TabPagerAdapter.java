/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with page titles taken
 * from an optional title list.
 */
package com.calnotro.notification.history.service.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    /**
     * The list is stored by reference, so the caller's list decides both the page count and which
     * fragment each position returns.
     */
    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentArrayList) {
        super(fragmentManager);
        fragments = fragmentArrayList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, or an empty title list, every page gets an empty title rather than an
        // exception.
        if (titles == null || titles.size() <= 0) {
            return "";
        }
        // Titles wrap around by modulo: with 3 titles, position 5 gets titles[2].
        return titles.get(position % titles.size());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
