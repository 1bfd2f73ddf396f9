/*
 * Connects PersonDetailActivity to its inflated layout. The constructor looks up each annotated
 * view under the given source by id, assigns it to the matching activity field, and gives every
 * clickable view a debouncing listener that forwards to the activity's single onClick(View), which
 * branches on the view. It keeps its own reference to each clickable view so that unbind() can
 * detach the listeners later. unbind() clears the fields and listeners and may run only once per
 * binding.
 */
package com.talrotor.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the annotated views of PersonDetailActivity by id and forwards their clicks to onClick; unbind() clears them.
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is the bound activity. It stays non-null between construction and unbind(), and unbind()
   * uses the null value to reject a second call.
   */
  private PersonDetailActivity target;

  /**
   * These hold the views whose listeners this binding set. Some of them, such as avatar_view,
   * gender_view, nickname_view and rl_finish, have no activity field, so these references are the
   * only way unbind() can reach them.
   */
  private View view_btn_next;
  private View view_avatar_view;
  private View view_gender_view;
  private View view_rl_username;
  private View view_nickname_view;
  private View view_phone_view;
  private View view_birthday_view;
  private View view_signature_view;
  private View view_rl_finish;
  private View view_rl_address;

  /**
   * The target parameter is final because the anonymous listeners capture it. source is the root
   * that every id is looked up under, and each required lookup throws if its id is missing or the
   * view has the wrong type.
   */
  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, because the same view is needed for the field
    // cast, the reference kept for unbind() and the listener.
    View view;
    // The quoted description only names the field in the exception message when the lookup fails.
    // The declared class is checked, so a layout that puts a different widget type under this id
    // fails here instead of at first use.
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.ll_auth_list = Utils.findRequiredViewAsType(source, R.id.ll_auth_list, "field 'll_auth_list'", LinearLayout.class);
    // These lines are looked up without a cast, so any View under the id is accepted.
    target.v_short_line = Utils.findRequiredView(source, R.id.v_short_line, "field 'v_short_line'");
    target.v_long_line = Utils.findRequiredView(source, R.id.v_long_line, "field 'v_long_line'");
    target.imvUserNameForward = Utils.findRequiredViewAsType(source, R.id.img_username_forward, "field 'imvUserNameForward'", ImageView.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The lookup happens first, the cast follows, and the listener is attached last. A view that
    // backs both a field and a click is looked up only once.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    // castView checks the already-found view against Button and uses the description in its
    // exception if the type does not match.
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view_btn_next = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onClick
    // twice in a row. All click views share the same onClick, which tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has a click handler but no activity field, so only the binding's own reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.avatar_view, "method 'onClick'");
    view_avatar_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_view, "method 'onClick'");
    view_gender_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // In the layout the id rl_username belongs to the field rlUsername. The description uses the
    // field name so that an error points to the Java side.
    view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onClick'");
    target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    view_rl_username = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
    view_nickname_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_view, "field 'phone_view' and method 'onClick'");
    target.phone_view = Utils.castView(view, R.id.phone_view, "field 'phone_view'", RelativeLayout.class);
    view_phone_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_view, "field 'birthday_view' and method 'onClick'");
    target.birthday_view = Utils.castView(view, R.id.birthday_view, "field 'birthday_view'", RelativeLayout.class);
    view_birthday_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_view, "field 'signature_view' and method 'onClick'");
    target.signature_view = Utils.castView(view, R.id.signature_view, "field 'signature_view'", RelativeLayout.class);
    view_signature_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_finish is wired only for clicks here.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view_rl_finish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    view_rl_address = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The activity calls this once it is done with its views.
   */
  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // A second call fails loudly here rather than quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any work, so even if a later step throws, the binding already
    // counts as unbound.
    this.target = null;

    // Nulling the activity's view fields stops the activity from keeping the view tree alive after
    // unbinding, and any later use of them will fail with a NullPointerException.
    target.btn_next = null;
    target.tv_percent = null;
    target.img_head = null;
    target.tv_nickname = null;
    target.tvPhoneNum = null;
    target.tv_signature = null;
    target.tv_gender = null;
    target.tv_username = null;
    target.tv_level = null;
    target.tv_birthday = null;
    target.signature_view = null;
    target.phone_view = null;
    target.birthday_view = null;
    target.ll_auth_list = null;
    target.v_short_line = null;
    target.v_long_line = null;
    target.rlAddress = null;
    target.rlUsername = null;
    target.imvUserNameForward = null;
    target.tvRename = null;
    target.tvPhone = null;

    // Removing each listener breaks the link from the view back to the anonymous listener and
    // through it to the target. Each reference is then dropped.
    view_btn_next.setOnClickListener(null);
    view_btn_next = null;
    view_avatar_view.setOnClickListener(null);
    view_avatar_view = null;
    view_gender_view.setOnClickListener(null);
    view_gender_view = null;
    view_rl_username.setOnClickListener(null);
    view_rl_username = null;
    view_nickname_view.setOnClickListener(null);
    view_nickname_view = null;
    view_phone_view.setOnClickListener(null);
    view_phone_view = null;
    view_birthday_view.setOnClickListener(null);
    view_birthday_view = null;
    view_signature_view.setOnClickListener(null);
    view_signature_view = null;
    view_rl_finish.setOnClickListener(null);
    view_rl_finish = null;
    view_rl_address.setOnClickListener(null);
    view_rl_address = null;
  }
}
