/*
 * Supplies the chat screen's two pages from the titles array and keeps a reference to each
 * fragment as the pager attaches it. The refresh methods reach the live fragments through these
 * references. They do nothing until the matching page has been instantiated.
 */
package com.talrotor.forum.fragment.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.fragment.chat.ChatContactsFragment;
import com.talrotor.forum.fragment.chat.ChatHistoryFragment;

/**
 * 聊天页的两个分页：0 通讯录，1 消息（最近会话）。
 */
public class ChatPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private ChatContactsFragment contactsFragment;
    private ChatHistoryFragment historyFragment;

    public ChatPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the history page, so the titles array is expected to hold
        // two entries.
        if (position == 0) {
            return new ChatContactsFragment();
        }
        return new ChatHistoryFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the references are captured here to stay correct after recreation.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof ChatContactsFragment) {
            contactsFragment = (ChatContactsFragment) fragment;
        } else if (fragment instanceof ChatHistoryFragment) {
            historyFragment = (ChatHistoryFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** 刷新最近会话 */
    public void refreshHistory() {
        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    /** 重新加载通讯录 */
    public void refreshContacts() {
        // The fragment's view must exist before the reload event is handled.
        if (contactsFragment != null && contactsFragment.getView() != null) {
            // A new OffsetHolder event is handed to the fragment directly to make it reload its
            // contacts.
            contactsFragment.onEventMainThread(new OffsetHolder());
        }
    }

    public boolean hasContactsFragment() {
        return contactsFragment != null;
    }

    /** 再次点击当前分页：回到顶部并刷新 */
    public void refreshPage(int position) {
        // Position 0 only scrolls the contacts to the top, while any other position reloads the
        // conversation list.
        if (position == 0) {
            if (contactsFragment != null) {
                contactsFragment.scrollToTop();
            }
        } else {
            refreshHistory();
        }
    }
}
