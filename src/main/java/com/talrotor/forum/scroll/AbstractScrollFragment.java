/*
 * Base fragment that is a scroll listener and holds another one.
 */
package com.talrotor.forum.scroll;

import com.talrotor.forum.base.BaseFragment;

public abstract class AbstractScrollFragment extends BaseFragment implements OnScrollListener {

    protected OnScrollListener listener;

}
