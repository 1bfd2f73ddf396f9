/*
 * Supplies two nearby fragments to a ViewPager, creating each on its first request and returning
 * the cached one afterwards. The page count equals titles.length, while only positions 0 and 1
 * have their own fragment; any further position gets the person fragment through the default
 * branch. Destroyed pages are also removed from their FragmentManager in an extra transaction.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.PaiNearDynamicFragment;
import com.talrotor.forum.fragment.pai.PaiNearPersonFragment;

/**
 * 派-附近
 */

public class PaiNearPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private PaiNearPersonFragment nearPersonFragment;
    private PaiNearDynamicFragment nearDynamicFragment;

    public PaiNearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
            case 1:
                if (nearDynamicFragment == null) {
                    nearDynamicFragment = new PaiNearDynamicFragment();
                }
                return nearDynamicFragment;
            default:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // A titles array longer than two adds pages that all show the same person fragment
        // instance.
        return titles.length;
    }


    /**
     * 销毁页面时同时把Fragment从FragmentManager中移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // Removal is committed in its own transaction, but the field still holds the fragment, so
        // getItem hands back the same instance if the page returns.
        Fragment fm = ((Fragment) object);
        FragmentTransaction transaction = fm.getFragmentManager().beginTransaction();
        transaction.remove(fm);
        transaction.commit();
    }
}
