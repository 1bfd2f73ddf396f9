/*
 * Looks up each view HomeMainFragment uses (the list, its refresh layout, the floating menu with
 * three buttons, and the cover view) in the inflated source view, stores them in the fragment's
 * fields, and nulls the same fields in unbind(). All lookups run in the constructor, so it needs a
 * view that already holds every id.
 */
package com.talrotor.forum.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;

/**
 * Binds the annotated views of HomeMainFragment by id; unbind() clears them.
 */
public class HomeMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). Null afterwards marks the binding as
   * spent.
   */
  private HomeMainFragment target;

  public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and puts
    // the quoted field name in the message.
    target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.famHome = Utils.findRequiredViewAsType(source, R.id.famHome, "field 'famHome'", FloatingActionsMenu.class);
    target.fabPai = Utils.findRequiredViewAsType(source, R.id.fabPai, "field 'fabPai'", FloatingActionButton.class);
    target.fabVideo = Utils.findRequiredViewAsType(source, R.id.fabVideo, "field 'fabVideo'", FloatingActionButton.class);
    target.fabForum = Utils.findRequiredViewAsType(source, R.id.fabForum, "field 'fabForum'", FloatingActionButton.class);
    // cover stays a plain View, so only its presence is checked.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
  }

  @Override
  public void unbind() {
    HomeMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() fail at the check above.
    this.target = null;

    target.home_recyclerview = null;
    target.swipeRefreshLayout = null;
    target.famHome = null;
    target.fabPai = null;
    target.fabVideo = null;
    target.fabForum = null;
    target.cover = null;
  }
}
