/*
 * Feeds a fragment pager with one page per column: the column list supplies the count, titles and
 * ids, and a sparse array caches each page fragment under its column id. getItem reuses a cached
 * fragment or builds one through ColumnFragmentFactory and stores it. getItemPosition checks that
 * cache to tell the pager whether an existing fragment still has a page. setFragments swaps in a
 * new cache and list and triggers a refresh, after which fragments that match no column are
 * dropped from the cache. The double-tap, refresh and release calls reach only cached fragments
 * that are LazyLoadFragment instances.
 */
package com.talrotor.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.util.ColumnFragmentFactory;
import com.talrotor.forum.wedgit.FragmentPagerAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class ColumnPagerAdapter extends FragmentPagerAdapterBase {

    /**
     * Keyed by column id, not position, so a fragment follows its column when the columns are
     * reordered.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ColumnPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId(int position) {
        // The column id is used as the item id, the same key the fragments cache uses.
        return columns.get(position).getCol_id();
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }



    @Override
    public Fragment getItem(int position) {
        int col_id = columns.get(position).getCol_id();
        if (fragments.get(col_id) != null) {
            return fragments.get(col_id);
        } else {
            Fragment fragment = ColumnFragmentFactory.createColumnFragment(columns.get(position));
            fragments.put(col_id, fragment);
            return fragment;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        int position;
        // Calls getItem for each position, so any column without a cached fragment gets one
        // created and cached here as a side effect.
        for (position = 0; position < getCount(); position++) {
            if (getItem(position).equals(fragment)) {
                return position;
            }
        }
        // The fragment matched no current column, so it is removed from the cache before the pager
        // is told to drop it.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i).equals(fragment)) {
                fragments.removeAt(i);
                break;
            }
        }
        return POSITION_NONE;
    }

    /**
     * A null argument keeps the current cache or list, so either can be replaced alone; the
     * refresh then makes the pager ask getItemPosition about each live fragment.
     */
    public void setFragments(SparseArray<Fragment> fs, List<ColumnEditEntity> lcs) {
        if (fs != null) {
            fragments = fs;
        }
        if (lcs != null) {
            columns = lcs;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips positions past the end of the current list. For example, after setFragments shrinks the
        // list from 5 columns to 3, positions 3 and 4 return here.
        if (position > columns.size() - 1) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Exceptions from the base class's update are printed and not passed on.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onDoubleTap(int position) {
        // position must lie inside the column list; the size check only covers the case of no
        // columns.
        if (columns != null && columns.size() > 0) {
            int col_id = columns.get(position).getCol_id();
            if (fragments != null && fragments.get(col_id) != null && fragments.get(col_id) instanceof LazyLoadFragment) {
                ((LazyLoadFragment) fragments.get(col_id)).scrollToTopAndRefresh();
            }
        }
    }

    public void refreshItem(int position) {
        if (columns != null && columns.size() > 0) {
            int col_id = columns.get(position).getCol_id();
            if (fragments != null && fragments.get(col_id) != null && fragments.get(col_id) instanceof LazyLoadFragment) {
                ((LazyLoadFragment) fragments.get(col_id)).refresh();
            }
        }
    }

    public void release() {
        try {
            if (fragments != null) {
                // Passes onRelease to each cached LazyLoadFragment; an exception is printed and
                // ends the loop early.
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.valueAt(i) != null && fragments.valueAt(i) instanceof LazyLoadFragment) {
                        ((LazyLoadFragment) fragments.valueAt(i)).onRelease();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
