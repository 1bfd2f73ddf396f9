/*
 * Shows a group's avatar, name, description and QR code from intent extras, and lets the user save
 * or share a snapshot of the card. The QR image loads through a Fresco controller whose listener
 * sets qrLoaded, and until then both buttons only show a loading Snackbar. saveQrCode renders the
 * rl_qr_code container to a JPEG. Saved copies go to SAVE_IMAGE_DIR and are passed to the media
 * scanner, while shared copies go to TEMP_IMAGE_DIR, which finish empties.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

/**
 * 群聊二维码
 */
public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.imv_finish) ImageView imvFinish;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tool_bar) Toolbar toolBar;
  @BindView(R.id.sdv_group) SimpleDraweeView sdvGroup;
  @BindView(R.id.tv_group_name) TextView tvGroupName;
  @BindView(R.id.tv_group_desc) TextView tvGroupDesc;
  @BindView(R.id.tv_save) TextView tvSave;
  @BindView(R.id.tv_share) TextView tvShare;
  @BindView(R.id.rl_button) RelativeLayout rlButton;
  @BindView(R.id.tv_hello) TextView tvHello;
  /**
   * Any of these extras may be null; a null avatar or QR URL skips that image load.
   */
  private String groupName, groupDesc, groupAvatar, qrUrl;
  private SimpleDraweeView qrCodeView;
  private RelativeLayout container;

  @Override
  protected void initView() {
    
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_qrcode);
    // Must follow setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);
    setSlidrCanBack();
    ((Toolbar) findViewById(R.id.tool_bar)).setContentInsetsAbsolute(0, 0);

    groupAvatar = getIntent().getStringExtra("group_avatar");
    groupName = getIntent().getStringExtra("group_name");
    groupDesc = getIntent().getStringExtra("group_desc");
    qrUrl = getIntent().getStringExtra("qrcode_url");

    setupViews();
  }

  private void setupViews() {
    qrCodeView = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
    container = (RelativeLayout) findViewById(R.id.rl_qr_code);

    if (groupAvatar != null) ImageUtils.loadImage(sdvGroup, Uri.parse(groupAvatar));
    if (qrUrl != null) {
      QrCodeLoadListener listener = new QrCodeLoadListener();
      // A controller is built instead of a plain image load so the listener can tell when the
      // final QR image is set.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setControllerListener(listener).setUri(Uri.parse(qrUrl)).build();
      qrCodeView.setController(controller);
    }
    tvGroupName.setText(groupName);
    tvGroupDesc.setText(groupDesc);
    tvSave.setOnClickListener(this);
    tvShare.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  public void back(View v) {
    finish();
  }

  @Override
  public void finish() {
    // Every exit path calls finish, so temporary share images are deleted however the screen is
    // left.
    MediaFileUtils.clearDirectory(new File(AppConstants.TEMP_IMAGE_DIR));
    super.finish();
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_save: {
        if (qrLoaded) {
          String saveName = AppConstants.SAVE_IMAGE_DIR + "QR_CODE" + System.currentTimeMillis() + ".jpg";
          MediaFileUtils.createDirOnSdCard(AppConstants.SAVE_IMAGE_DIR);
          saveQrCode(saveName);
          // The scan broadcast makes the saved file show up in gallery apps.
          Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          final Uri uri = Uri.fromFile(new File(saveName));
          scanIntent.setData(uri);
          sendBroadcast(scanIntent);

          Snackbar.make(container, "保存成功", Snackbar.LENGTH_LONG).setAction("查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setDataAndType(uri, "image/*");
              // Starts the viewer only if some app can open the image, which avoids
              // ActivityNotFoundException.
              if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
              }
            }
          }).show();
        } else {
          Snackbar.make(container, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
        }
      } break;
      case R.id.tv_share: {
        if (qrLoaded) {
          MediaFileUtils.createDirOnSdCard(AppConstants.TEMP_IMAGE_DIR);
          // The current milliseconds in the name keep each share file distinct.
          String saveName = AppConstants.TEMP_IMAGE_DIR + "QR_CODE" + System.currentTimeMillis() + ".jpg";
          saveQrCode(saveName);
          Intent share = new Intent();
          Uri uri = Uri.fromFile(new File(saveName));
          share.setAction(Intent.ACTION_SEND);
          share.setType("image/*");
          share.putExtra(Intent.EXTRA_STREAM, uri);
          startActivity(Intent.createChooser(share, "分享群二维码"));
        } else {
          Snackbar.make(container, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
        }
      } break;
    }
  }

  /**
   * Shows tvHello and hides the buttons while the container's drawing cache is built and saved, so
   * the image has the greeting and not the buttons, then restores both.
   */
  private String saveQrCode(String filePath) {
    tvHello.setVisibility(View.VISIBLE);
    rlButton.setVisibility(View.INVISIBLE);
    container.buildDrawingCache();
    MediaFileUtils.saveBitmap(container.getDrawingCache(), filePath, false);
    tvHello.setVisibility(View.INVISIBLE);
    rlButton.setVisibility(View.VISIBLE);
    return filePath;
  }

  /**
   * Set only on success; after a failed load it stays false, so both buttons keep showing the
   * loading message.
   */
  private boolean qrLoaded = false;
  class QrCodeLoadListener extends BaseControllerListener<ImageInfo> {
    @Override
    public void onFinalImageSet(final String id, ImageInfo imageInfo, Animatable anim) {
      super.onFinalImageSet(id, imageInfo, anim);
      qrLoaded = true;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
      super.onFailure(id, throwable);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the cached snapshot bitmap when the screen is destroyed.
    if (container.getDrawingCache() != null) container.getDrawingCache().recycle();
  }
}
