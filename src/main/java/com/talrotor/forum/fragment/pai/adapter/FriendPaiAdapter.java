/*
 * Starts the friends feed on a new empty list. The fragment manager comes from the context only
 * when it is a FragmentActivity; otherwise null is passed.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * 自定义拍页面的“好友”动态列表；页面本身还不加载数据，所以从空列表开始
 */
public class FriendPaiAdapter extends PaiAdapter {

    public FriendPaiAdapter(Context context) {
        super(new ArrayList<FeedItem>(), context instanceof FragmentActivity
                ? ((FragmentActivity) context).getSupportFragmentManager() : null);
    }
}
