/*
 * Maps a home column entity to the fragment that shows it. It switches on the column type and
 * passes on the column id, name or extra field as each fragment's factory needs.
 * createColumnFragment is a plain alias.
 */
package com.talrotor.forum.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.fragment.chat.HomeHotFragment;
import com.talrotor.forum.fragment.forum.ForumFragment;
import com.talrotor.forum.fragment.home.HomeMainFragment;
import com.talrotor.forum.fragment.home.HomeSpecialTopicFragment;
import com.talrotor.forum.fragment.home.HomeTopicFragment;
import com.talrotor.forum.fragment.home.MultiHomeActivityFragment;
import com.talrotor.forum.fragment.home.PaiFragment;
import com.talrotor.forum.webviewlibrary.SystemWebViewFragment;

/**
 * 首页各栏目按类型生成对应页面
 */
public class ColumnFragmentFactory {

    public static Fragment createFragment(ColumnEditEntity column) {
        // Read once up front because most branches pass the id on.
        int colId = column.getCol_id();
        switch (column.getCol_type()) {
            case ColumnEditEntity.TYPE_FORUM: {
                // Only the forum page receives its arguments as a Bundle: fromActivity set to
                // false, and the column name under top_tab_name.
                Bundle args = new Bundle();
                args.putBoolean("fromActivity", false);
                args.putString("top_tab_name", column.getCol_name());
                return ForumFragment.newInstance(args);
            }
            case ColumnEditEntity.TYPE_TOPIC:
                return HomeTopicFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_PAI:
                return PaiFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_FORUM_HOT:
                return HomeHotFragment.newInstance();
            case ColumnEditEntity.TYPE_SPECIAL_TOPIC:
                return HomeSpecialTopicFragment.newInstance(colId);
            case ColumnEditEntity.TYPE_WEB:
                // The web column takes its address from col_extra and its title from col_name,
                // with both boolean flags false.
                return SystemWebViewFragment.newInstance(column.getCol_extra(), column.getCol_name(), false, false);
            case ColumnEditEntity.TYPE_ACTIVITY:
                // The remaining arguments are fixed constants, identical for every activity
                // column.
                return MultiHomeActivityFragment.createInstance(colId, "", 1, 0);
            // Recommend, info flow and any unrecognised type all fall back to a freshly
            // constructed HomeMainFragment.
            case ColumnEditEntity.TYPE_RECOMMEND:
            case ColumnEditEntity.TYPE_INFO_FLOW:
            default:
                return new HomeMainFragment();
        }
    }

    public static Fragment createColumnFragment(ColumnEditEntity column) {
        return createFragment(column);
    }
}
