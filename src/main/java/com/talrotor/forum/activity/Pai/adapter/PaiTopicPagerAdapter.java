/*
 * Builds the topic pager's pages on demand: position 0 is a new ranking fragment and every other
 * position a new-topic fragment with its toolbar hidden. The titles array supplies both the labels
 * and the page count. destroyItem also removes each destroyed fragment from its manager.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talrotor.forum.fragment.pai.PaiNewTopicFragment;
import com.talrotor.forum.fragment.pai.PaiTopicRankFragment;

public class PaiTopicPagerAdapter extends FragmentStatePagerAdapter {

  private String[] titles;

  public PaiTopicPagerAdapter(FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return new PaiTopicRankFragment();
    }

    // Each call builds a fresh instance, so with more than two titles every extra page is another
    // new-topic fragment.
    PaiNewTopicFragment newActiveFragment = new PaiNewTopicFragment();
    newActiveFragment.hideToolbar();
    return newActiveFragment;
  }

  @Override public int getCount() {
    return titles.length;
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
