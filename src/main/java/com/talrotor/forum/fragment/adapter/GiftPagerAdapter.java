/*
 * Supplies a two-page tab pager for gifts: page 0 shows the received-gift fragment and page 1 the
 * sent-gift fragment. Each page takes its title from a fixed two-entry array at the same position.
 * A fragment is built fresh each time the pager asks for one. When the pager destroys a page, the
 * fragment is also removed from its manager in its own transaction.
 */
package com.talrotor.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.fragment.my.MyReceivedGiftFragment;
import com.talrotor.forum.fragment.my.MySentGiftFragment;

public class GiftPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed directly by getPageTitle, so it must hold one entry for each of the 2 pages reported
     * by getCount, or a title lookup throws.
     */
    private String[] titles = new String[]{"我收到的", "我送出的"};

    public GiftPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            // Any other position falls back to the received-gift page; while getCount returns 2,
            // the pager only asks for positions 0 and 1.
            default:
                fragment = new MyReceivedGiftFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the state adapter's own handling, a separate transaction removes the fragment from
        // the manager it is attached to and commits it.
        Fragment f=(Fragment)object;
        FragmentTransaction tran=f.getFragmentManager().beginTransaction();
        tran.remove(f);
        tran.commit();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
