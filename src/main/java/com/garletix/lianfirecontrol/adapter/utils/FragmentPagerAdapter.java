/*
 * Feeds a list of Fragments to a pager through FragmentStatePagerAdapter and offers two ways to
 * replace that list. appendList empties the current list and refills it in place. setFragments
 * first removes every current fragment from the FragmentManager and runs that removal at once,
 * then swaps in the new list object. Both end with notifyDataSetChanged.
 */
package com.garletix.lianfirecontrol.adapter.utils;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    /**
     * Keeps the given list object itself, so a later appendList clears and refills the caller's
     * list.
     */
    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        this.fm = fm;
    }

    /**
     * 覆盖原有数据
     *
     * @param list 源数据
     */
    public void appendList(List<Fragment> list) {
        mFragments.clear();
        // After clear() the list is empty, so containsAll is true only for an empty argument; the
        // test comes down to "list is non-empty". An empty argument leaves zero pages.
        if (!mFragments.containsAll(list) && list.size() > 0) {
            mFragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if (mFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            // executePendingTransactions runs the removal now, so the old fragments are gone
            // before the new list is bound.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions at or past the list size wrap around. For example, with 3 fragments, position
        // 4 maps to 1.
        return super.instantiateItem(container, mFragments.size() <= position ? position % mFragments.size() : position);
    }
}
