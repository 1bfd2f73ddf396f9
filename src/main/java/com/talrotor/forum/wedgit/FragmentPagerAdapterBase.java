/*
 * Only passes the FragmentManager to FragmentPagerAdapter; subclasses supply getItem and getCount.
 */
package com.talrotor.forum.wedgit;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment 页适配器的基类，子类给出 getItem/getCount，按 getItemId 复用 fragment。
 */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter {

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
