/*
 * Fixes MyMeetFragment's list to type 1 by putting it in the arguments at construction.
 */
package com.talrotor.forum.fragment.my;

import android.os.Bundle;

/**
 * "我喜欢的"列表：即 type 为 1 的 MyMeetFragment
 */
public class MeLikeFragment extends MyMeetFragment {

    public MeLikeFragment() {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        setArguments(args);
    }
}
