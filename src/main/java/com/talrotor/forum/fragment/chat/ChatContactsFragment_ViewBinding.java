/*
 * Binds the view fields of ChatContactsFragment by id from a source view and clears them on
 * unbind. The constructor looks up each field with Utils.findRequiredViewAsType, which throws when
 * a view is missing, so the layout must contain every id used. unbind nulls the same seven fields
 * and drops the target.
 */
package com.talrotor.forum.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.IndexableRecyclerView;

public class ChatContactsFragment_ViewBinding implements Unbinder {
  private ChatContactsFragment target;

  public ChatContactsFragment_ViewBinding(ChatContactsFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.ll_search_contacts = Utils.findRequiredViewAsType(source, R.id.ll_search_contacts, "field 'll_search_contacts'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.edit_contacts_name = Utils.findRequiredViewAsType(source, R.id.edit_contacts_name, "field 'edit_contacts_name'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", IndexableRecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatContactsFragment target = this.target;
    // target doubles as the bound flag: it is non-null from construction until the first unbind,
    // so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.ll_search_contacts = null;
    target.rlSearch = null;
    target.edit_contacts_name = null;
    target.recyclerView = null;
    target.cancel = null;
    target.listView = null;
  }
}
