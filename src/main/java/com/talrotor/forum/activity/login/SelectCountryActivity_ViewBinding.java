/*
 * Binds SelectCountryActivity's view fields from a source view and routes clicks on btn_back,
 * ll_search_country and cancel to the activity's onClick through debouncing listeners. The
 * constructor fills the fields and keeps the three clickable views. unbind may run only once; it
 * clears the fields and detaches those listeners so the views no longer reference the activity.
 */
package com.talrotor.forum.activity.login;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.IndexableListView;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  private SelectCountryActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View btnBackView;

  private View searchCountryView;

  private View cancelView;

  public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every bound id must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ilv_content = Utils.findRequiredViewAsType(source, R.id.ilv_content, "field 'ilv_content'", IndexableListView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_country, "field 'll_search_country' and method 'onClick'");
    target.ll_search_country = Utils.castView(view, R.id.ll_search_country, "field 'll_search_country'", LinearLayout.class);
    searchCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.edit_country_name = Utils.findRequiredViewAsType(source, R.id.edit_country_name, "field 'edit_country_name'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectCountryActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btn_back = null;
    target.ilv_content = null;
    target.ll_search_country = null;
    target.rl_search = null;
    target.edit_country_name = null;
    target.recyclerView = null;
    target.cancel = null;

    // Listeners are removed through the saved view references, which stay valid after the
    // activity's fields were nulled above.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    searchCountryView.setOnClickListener(null);
    searchCountryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
