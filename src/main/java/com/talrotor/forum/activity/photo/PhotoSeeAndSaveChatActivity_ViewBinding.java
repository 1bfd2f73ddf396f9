/*
 * Connects the activity's annotated fields to views in a layout and wires the original-image
 * button's clicks. The constructor looks up each view by id, fails if a required view is missing
 * or has the wrong type, and assigns it to the target's field. The btn_look view also gets a
 * debouncing click listener that forwards to the activity's OnClick. unbind reverses this by
 * clearing the fields and the listener, and may be called only once.
 */
package com.talrotor.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveChatActivity_ViewBinding implements Unbinder {
  private PhotoSeeAndSaveChatActivity target;

  public PhotoSeeAndSaveChatActivity_ViewBinding(PhotoSeeAndSaveChatActivity target,
      View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    View view;
    // One lookup serves both the btn_look field and the click handler, so this view must exist for
    // either to work.
    view = Utils.findRequiredView(source, R.id.btn_look, "field 'btn_look' and method 'OnClick'");
    target.btn_look = Utils.castView(view, R.id.btn_look, "field 'btn_look'", Button.class);
    // Kept so that unbind can detach the click listener after the target's fields have been
    // cleared.
    lookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoSeeAndSaveChatActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tv_num = null;
    target.btn_save = null;
    target.imageView = null;
    target.btn_look = null;

    // Removing the listener stops the button from calling OnClick on an activity whose fields are
    // now null.
    lookClickView.setOnClickListener(null);
    lookClickView = null;
  }

  private View lookClickView;
}
