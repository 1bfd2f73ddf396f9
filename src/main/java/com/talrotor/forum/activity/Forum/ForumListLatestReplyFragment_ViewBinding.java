/*
 * Fills the fragment's two view fields by looking up their ids in a source view; the lookup fails
 * if either view is missing or has the wrong type. unbind nulls both fields and throws if bindings
 * were already cleared.
 */
package com.talrotor.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ForumListLatestReplyFragment_ViewBinding implements Unbinder {
   private ForumListLatestReplyFragment target;

   public ForumListLatestReplyFragment_ViewBinding(ForumListLatestReplyFragment target, View source) {
      this.target = target;

      target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      ForumListLatestReplyFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.swiperefreshlayout = null;
      target.recyclerView = null;
   }
}
