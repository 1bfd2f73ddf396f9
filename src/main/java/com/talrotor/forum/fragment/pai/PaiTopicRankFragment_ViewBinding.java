/*
 * Binds PaiTopicRankFragment's refresh layout and RecyclerView from the inflated layout by id.
 * Each lookup checks the view's type. unbind clears both fields and the stored target.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiTopicRankFragment_ViewBinding implements Unbinder {
	private PaiTopicRankFragment target;

	public PaiTopicRankFragment_ViewBinding(PaiTopicRankFragment target, View source) {
		this.target = target;

		target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		PaiTopicRankFragment target = this.target;
		// The target is cleared after the first unbind, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swiperefreshlayout = null;
		target.recyclerView = null;
	}
}
