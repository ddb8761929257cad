/*
 * Feeds a ViewPager2 from a fixed list of fragments: page n shows the list's nth fragment, and the
 * page count is the list's size.
 */
package com.yl.appdlna.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the host screens, one fragment of the list per page.
 */
public class DlnaAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragmentList;

    public DlnaAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragmentList) {
        super(fragmentManager, lifecycle);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance instead of building a new one, so each page index always
        // maps to the same fragment object.
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
