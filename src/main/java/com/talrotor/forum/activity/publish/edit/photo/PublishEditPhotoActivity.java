/*
 * Shows one captured photo and lets the user discard it or accept it. initData binds the views,
 * reads the photo path from the launching intent and hands it to the presenter, whose constructor
 * at once asks this view to display it. The back views and the back key ask the presenter to
 * delete the file and then finish. The next-step button lets the presenter process the photo,
 * return its path as the result and finish the screen.
 */
package com.talrotor.forum.activity.publish.edit.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.edit.photo.contract.PublishEditPhotoContract;
import com.talrotor.forum.activity.publish.edit.photo.presenter.PhotoEditPresenterImpl;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.SystemUiHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishEditPhotoActivity extends BaseActivity implements View.OnClickListener, PublishEditPhotoContract.PhotoEditView {
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.imv_back)
    ImageView imvBack;

    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;

    private PublishEditPhotoContract.PhotoEditPresenter presenter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_photo);
        ButterKnife.bind(this);

        // May be null if the extra is missing; it is passed on to the presenter unchecked.
        String photoPath = getIntent().getStringExtra("edit_photo_path");
        // Created after binding because the constructor calls showPhoto, which uses
        // simpleDraweeView.
        presenter = new PhotoEditPresenterImpl(this, this, photoPath);
        // This only wires the click listeners; it runs after bind so the views are non-null.
        bindClickListeners();
    }

    private void bindClickListeners(){
        rlBack.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        imvNextStep.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setBarStatus(false);
    }

    /**
     * Does not call super; the photo is deleted and the screen is finished directly.
     */
    @Override
    public void onBackPressed() {
        presenter.deletePhoto();
        finish();
    }

    public void onDestroyView() {

    }

    @Override
    protected void onResume() {
        SystemUiHelper.applyImmersive(this);
        super.onResume();
    }

    public void setPresenter(PublishEditPhotoContract.PhotoEditPresenter presenter) {

    }

    @Override
    public void showPhoto(String photoPath) {
        // The path becomes a file URI string by prefixing the scheme, and the image is decoded at
        // the app's fixed target picture width and height.
        ImageLoader.loadResizedImage(simpleDraweeView, "file:///" + photoPath, AppConstants.TARGET_SIZE_PICTURE_X, AppConstants.TARGET_SIZE_PICTURE_Y);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
            case R.id.imv_back:
                //返回。丢弃该图片
                presenter.deletePhoto();
                finish();
                break;
            case R.id.imv_next_step:
                //下一步时，返回photo path
                presenter.confirmPhoto(this);
                break;
            default:
                break;
        }

    }
}
