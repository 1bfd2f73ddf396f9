/*
 * Shows a profile's photos in a three-column grid and decides what a tap on each photo is allowed
 * to open. The photo list and three status codes arrive as intent extras. Each photo is copied
 * into an AttachesEntity list in the same order, so a grid position also indexes that list. A tap
 * on the first photo always opens the viewer. A tap on any later photo first checks the viewer's
 * own review status, then the access status, and either opens the viewer or shows a dialog. The
 * activity registers with the application bus while it lives so that review-status events can
 * update its state.
 */
package com.talrotor.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.EditPersonInfoActivity;
import com.talrotor.forum.activity.photo.adapter.PhotoGridAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.IndexHolder;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.my.PhotoInfoEntity;
import com.talrotor.forum.wedgit.InfoDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页面中的照片展示页面
 * 显示从个人资料中传过来的照片及照片相关信息状态
 */
public class MakeFriendPhotoActivity extends BaseActivity {

    /**
     * Parallel to photoInfos, index for index; this is the list handed to PhotoSeeAndSaveActivity
     * as "photo_list".
     */
    private ArrayList<AttachesEntity> attaches;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Backing list for the grid adapter; it holds the same objects as the intent list, not copies
     * of them.
     */
    private List<PhotoInfoEntity> photoInfos;

    /**
     * Also replaced at runtime by onEvent, so a later tap uses the newest status.
     */
    private PhotoGridAdapter photoAdapter;
    /**
     * 个人信息审核状态，0审核中，2未通过，默认-1
     */
    private int reviewStatus = -1;

    private InfoDialog singleDialog;
    private TwoButtonDialog doubleDialog;

    // 访问限制状态：
    // 0可直接查看，1私密无权查看，2需要相互关注，3需要先完善资料，4需要先登录
    private int tipsStatus;
    // 照片的遮罩状态，会设置到每个照片对象上
    private int maskStatus;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up rv_content and
        // rl_finish in it.
        setContentView(R.layout.activity_make_friend_photo);
        ButterKnife.bind(this);
        // 返回功能
        setSlidrCanBack();
        // 注册事件
        MyApplication.getBus().register(this);
        // 获取上一个页面传过来的内容并设置到首页图片列表
        loadPhotosFromIntent();
    }

    /**
     * 获取上一个页面传过来的内容并设置到首页图片列表
     */
    private void loadPhotosFromIntent() {
        // Both dialogs are created once and reused; each tap sets fresh button listeners,
        // replacing those from the previous tap.
        singleDialog = new InfoDialog(this);
        doubleDialog = new TwoButtonDialog(this);
        photoInfos = new ArrayList<>();
        attaches = new ArrayList<>();
        // If the "PHOTO_DETAIL" extra is missing, infos is null, both lists stay empty and the
        // grid shows nothing. A missing "review_status_me" leaves reviewStatus at -1, which skips
        // the review check in onPhotoClick.
        List<PhotoInfoEntity> infos = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
        maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        tipsStatus = getIntent().getIntExtra("TIPS_STATUS", 0);
        reviewStatus = getIntent().getIntExtra("review_status_me", -1);
        if (infos != null) {
            // addAll copies references, so the setMaskStatus calls in the loop below still reach
            // the objects the adapter displays.
            photoInfos.addAll(infos);
        }

        // 转换photo对象
        AttachesEntity attach;
        PhotoInfoEntity info;
        // The null check in the loop condition covers the same missing-extra case as the guard
        // above.
        for (int i = 0; infos != null && i < infos.size(); i++) {
            attach = new AttachesEntity();
            info = infos.get(i);
            info.setMaskStatus(maskStatus);
            attach.setUrl(info.getUrl());
            attach.setBig_url(info.getBig_url());
            attach.setWidth(info.getWidth());
            attach.setHeight(info.getHeight());
            attach.setVideo_url(info.getVideo_url());
            attaches.add(attach);
        }

        photoAdapter = new PhotoGridAdapter(this, photoInfos);
        // Three columns, so positions 0, 1, 2 make up the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onPhotoClick(position);
            }
        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View v) {
        // Bound through the generated binding to rl_finish, so this button simply closes the
        // screen.
        finish();
    }

    /**
     * 点击照片
     *
     * @param position 点击照片的position
     */
    private void onPhotoClick(int position) {
        // 第一张封面无论是否被锁定，点击时都可以直接进入查看
        if (position == 0) {
            // For example, with five photos and maskStatus 3 this list holds all five and the
            // viewer starts at index 0; with any other mask status it holds only the cover, and
            // index 0 is still valid.
            ArrayList<AttachesEntity> attachesEntities = new ArrayList<>();
            // 如果为全部遮罩状态，则可点开所有图片，反之则只能点开第一张
            if (maskStatus != 3) {
                attachesEntities.add(attaches.get(0));
            } else {
                attachesEntities.addAll(attaches);
            }
            Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", attachesEntities);
            intent.putExtra("position", position);
            startActivity(intent);
        }
        // 第二张及之后的需要根据状态进行判断
        else {
            // 遮罩状态为1时先检查自己资料的审核状态
            if (maskStatus == 1 && reviewStatus != -1) {
                // 如果审核未通过，提示去更新资料
                if (reviewStatus == 2) {
                    doubleDialog.showWithTwoButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
                    doubleDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                        }
                    });
                    doubleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                            // The only navigation that passes "type" 2; the profile-completion
                            // path in case 3 starts the same activity with no extra.
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });
                    // The return stops the access switch below from also showing a dialog over
                    // this one.
                    return;
                } else if (reviewStatus == 0) {
                    // Any review status other than 0 or 2, such as 1, falls through to the
                    // tipsStatus switch.
                    singleDialog.setTexts("资料审核中，请耐心等待", "确定");
                    singleDialog.show();
                    singleDialog.setText2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleDialog.dismiss();
                        }
                    });
                    return;
                }
            }
            // tipsStatus为用户访问权限状态
            switch (tipsStatus) {
                // 需要先完善资料
                case 3:
                    doubleDialog.showWithTwoButtons("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
                    doubleDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                        }
                    });
                    doubleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                // 需要先登录
                case 4:
                    doubleDialog.showWithTwoButtons("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                    doubleDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                        }
                    });
                    doubleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doubleDialog.dismiss();
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                // 仅好友可查看，需要相互关注
                case 2:
                    singleDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
                    singleDialog.show();
                    singleDialog.setText2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleDialog.dismiss();
                        }
                    });
                    break;
                // 满足条件，直接查看
                case 0:
                    // Sends the full attaches list with the tapped grid position; because the
                    // lists are parallel, the viewer opens on the same photo.
                    Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
                    intent.putExtra("photo_list", attaches);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    break;
                // 私密信息，无权查看
                case 1:
                    // A tipsStatus outside 0 to 4 matches no case, so the tap does nothing.
                    singleDialog.setTexts("对不起，此信息私密无权查看", "知道了");
                    singleDialog.show();
                    singleDialog.setText2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleDialog.dismiss();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * 接收审核状态事件，更新审核状态
     *
     * @param holder 审核状态事件
     */
    public void onEvent(IndexHolder holder) {
        // Called with events posted to the bus registered in initData; the index becomes the new
        // reviewStatus used by the next tap on a later photo.
        reviewStatus = holder.getIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus no longer holds this activity after
        // it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back behaves the same as the rl_finish button.
        finish();
    }
}
