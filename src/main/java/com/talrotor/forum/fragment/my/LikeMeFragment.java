/*
 * Fixes MyMeetFragment's list to type 0 by putting it in the arguments at construction.
 */
package com.talrotor.forum.fragment.my;

import android.os.Bundle;

/**
 * "喜欢我的"列表：即 type 为 0 的 MyMeetFragment
 */
public class LikeMeFragment extends MyMeetFragment {

    public LikeMeFragment() {
        Bundle args = new Bundle();
        args.putInt("type", 0);
        setArguments(args);
    }
}
