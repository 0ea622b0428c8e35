/*
 * Plain mutable holder that pairs one pager page's title, two icon ids and position with its
 * Fragment.
 */
package com.alvono.base.mvp.model;

import androidx.fragment.app.Fragment;

public class QsModelPager {

    public String title;
    public int iconDefault;
    public int icon;
    public int position;
    public Fragment fragment;
}
