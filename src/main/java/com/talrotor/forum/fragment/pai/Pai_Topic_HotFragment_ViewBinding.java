/*
 * Binds Pai_Topic_HotFragment's RecyclerView from the inflated layout by id, with a type check.
 * unbind clears the field and the stored target.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Pai_Topic_HotFragment_ViewBinding implements Unbinder {
	private Pai_Topic_HotFragment target;

	public Pai_Topic_HotFragment_ViewBinding(Pai_Topic_HotFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		Pai_Topic_HotFragment target = this.target;
		// A second unbind throws because the target is already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
