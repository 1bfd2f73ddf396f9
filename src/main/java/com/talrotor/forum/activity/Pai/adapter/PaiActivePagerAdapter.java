/*
 * Supplies a two-page pager: page 0 shows the 24-hour activity fragment and page 1 the total
 * activity fragment, with labels taken from the titles array. Both fragments are created once,
 * with the adapter, and the same instances are returned on every request. destroyItem therefore
 * also removes a destroyed fragment from its manager before the pager can ask for it again.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.Pai24hActiveFragment;
import com.talrotor.forum.fragment.pai.PaiTotalActiveFragment;

public class PaiActivePagerAdapter extends FragmentStatePagerAdapter {
  private String[] titles;
  private Pai24hActiveFragment homeFragment = new Pai24hActiveFragment();
  private PaiTotalActiveFragment totalFragment = new PaiTotalActiveFragment();

  public PaiActivePagerAdapter(FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return homeFragment;
      case 1:
        return totalFragment;
    }
    // The pager never reaches this line, because getCount is fixed at 2; any other index falls
    // back to the 24-hour fragment.
    return homeFragment;
  }

  @Override public int getCount() {
    return 2;
  }

  // 主要是这里，当remove对应的Fragment的时候，必须将Fragment事务提交才行
  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    Fragment fragment = (Fragment) object;
    FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
    ft.remove(fragment);
    ft.commit();
  }
}
