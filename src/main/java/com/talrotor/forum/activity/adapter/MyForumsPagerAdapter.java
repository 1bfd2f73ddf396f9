/*
 * Supplies a two-page ViewPager with MyPublishForumListFragment at position 0 and
 * MyReplyForumListFragment at position 1, taking tab titles from the array passed in.
 * FragmentStatePagerAdapter calls getItem when it needs a page, and destroyItem additionally
 * removes the destroyed fragment through its own FragmentManager.
 */
package com.talrotor.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.activity.My.myforums.MyPublishForumListFragment;
import com.talrotor.forum.activity.My.myforums.MyReplyForumListFragment;
import com.talrotor.forum.base.BaseFragment;

public class MyForumsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed directly by page position, so it needs at least two entries.
     */
    private String[] titles;

    public MyForumsPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call; positions other than 0 and 1 give null, and
        // getCount keeps them from being asked for.
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MyPublishForumListFragment();
                break;

            case 1:
                fragment = new MyReplyForumListFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // After the superclass handles the page, the fragment is also removed in a separate,
        // committed transaction on the manager it belongs to.
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
