/*
 * Supplies three fixed fragments to a ViewPager, titled from a caller-given array. All three are
 * created with the adapter and returned by position.
 */
package com.talrotor.forum.activity.My.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.my.LikeEachOtherFragment;
import com.talrotor.forum.fragment.my.LikeMeFragment;
import com.talrotor.forum.fragment.my.MeLikeFragment;

public class LikePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    /**
     * The page fragments are built once here, so getItem hands back the same instances every time
     * rather than new ones.
     */
    private LikeMeFragment likeMeFragment=new LikeMeFragment();
    private MeLikeFragment meLikeFragment=new MeLikeFragment();
    private LikeEachOtherFragment likeEachOtherFragment=new LikeEachOtherFragment();
    public LikePagerAdapter(FragmentManager fm,String[] titles) {
        super(fm);
        this.titles=titles;

    }


    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the three fragments. Any other position falls back to
        // likeMeFragment.
        switch(position){
            case 0:
                return likeMeFragment;

            case 1:
                return meLikeFragment;

            case 2:
                    return likeEachOtherFragment;


        }
        return likeMeFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count follows titles.length. With more than three titles, the extra pages reuse
        // likeMeFragment through getItem's fallback.
        return titles.length;
    }




    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the base class handles the page, the fragment is also removed in a separate
        // transaction on its own FragmentManager and committed.
        super.destroyItem(container, position, object);
        Fragment f = (Fragment) object;
        FragmentTransaction trans = f.getFragmentManager().beginTransaction();
        trans.remove(f);

        trans.commit();
    }
}
