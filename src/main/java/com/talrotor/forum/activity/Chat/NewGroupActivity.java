/*
 * Lets a logged-in user enter a group name, a description and an avatar, then hands creation to
 * UpLoadService and waits for a GroupStatusEvent on the app bus to close the screen or show an
 * error. The avatar path moves between steps through the shared preference key "tempGroupAvatar".
 * An album pick (request 2020) or a camera shot (request 2040) goes to cropImage, which opens
 * CropImageActivity for request 100. That result's first selected image is stored under the key
 * and shown. The key is cleared before each pick, after submitting, on back and on a successful
 * event. A separate save path creates a group directly through the Hyphenate client on a worker
 * thread.
 */
package com.talrotor.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.CropImageActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.GroupStatusEvent;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class NewGroupActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private SimpleDraweeView avatarView;//群 头像
    private EditText groupNameEdit;//群 名字
    private EditText descriptionEdit;//群 描述
    private TextView createTipView;//创建提示
    private TextView nameCountView;//名字字数
    private TextView descriptionCountView;//描述字数
    private ImageView coverView;//小图标
    private VariableStateButton commitButton;//提交按钮
    private LinearLayout backLayout;//返回

    /**
     * These come from the "max", "now" and "limit" intent extras. Only a limit of 1 shows the
     * quota tip.
     */
    private int maxGroups;//最大创建数
    private int currentGroups;
    private int groupLimit;

    /**
     * Created on the first submit and reused after that; onEvent dismisses it when the service
     * reports back.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once, but its album and camera listeners are set again each time it is shown.
     */
    private AvatarPickDialog avatarDialog;

    /**
     * Fetched on the first hideSoftInput call and cached after that.
     */
    private InputMethodManager inputMethodManager;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group);
        setSlidrCanBack();

        // Registering before the login check means the unconditional unregister in onDestroy is
        // always paired with a registration, even when the screen finishes at once for a
        // logged-out user.
        MyApplication.getBus().register(this);
        //未登录,返回
        if(!UserManager.getInstance().isLogin()){
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        findViews();
        // A missing extra defaults to 0, so the tip stays hidden unless "limit" is 1.
        if(getIntent() !=null){
            //界面提示显示
            groupLimit = getIntent().getIntExtra("limit",0);
            maxGroups = getIntent().getIntExtra("max",0);
            currentGroups = getIntent().getIntExtra("now",0);
        }
        setupViews();
    }

    private void findViews(){
        //控件
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        descriptionEdit = (EditText) findViewById(R.id.et_group_description);
        createTipView = (TextView) findViewById(R.id.tv_group_create);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountView = (TextView) findViewById(R.id.tv_name_num);
        descriptionCountView = (TextView) findViewById(R.id.tv_description_num);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void setupViews(){
        setupToolbar(toolbar,"创建群组");
        //提示显示
        if(groupLimit==1){
            createTipView.setVisibility(View.VISIBLE);
            // Example: max=5 and now=2 give "您一共可以创建5个群组。当前已创建2个".
            createTipView.setText("您一共可以创建"+maxGroups+"个群组。当前已创建"+currentGroups+"个");
        }else{
            //不限制创建
            createTipView.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);//头像
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the untrimmed length against 16. For example, typing "abc"
                // shows "3/16". The submit path trims the text, so the two counts can differ.
                nameCountView.setText(editable.toString().length()+"/16");
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                descriptionCountView.setText(editable.toString().length()+"/300");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the click is handled.
        hideSoftInput();
        int id = view.getId();
        if(id == R.id.btn_commit){//提交按钮
            String name = groupNameEdit.getText().toString().trim();
            String description = descriptionEdit.getText().toString().trim();
            // The avatar is read from the preference, not from the image view, so submitting needs
            // a finished crop round trip.
            String avatar = AppPrefs.getInstance().getString("tempGroupAvatar","");//群头像,来自相册,摄像头

            // The checks run in the order name, description, avatar, and only the first missing
            // field is reported. Because the values are trimmed, text of only whitespace counts as
            // empty.
            if(TextUtils.isEmpty(name)){
                Toast.makeText(context,"请输入群名称",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(description)){
                Toast.makeText(context,"请输入群描述",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(avatar)){
                Toast.makeText(context,"请选择群头像",Toast.LENGTH_SHORT).show();
            }else{
                //显示一个加载窗
                if(progressDialog ==null){
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                //提交给上传
                Intent intent = new Intent(context, UpLoadService.class);
                // The service gets the trimmed name, the description and the avatar path under
                // "name", "desc" and "cover", with type 15. Its outcome comes back through
                // onEvent.
                intent.putExtra("type",15);
                intent.putExtra("name",name);
                intent.putExtra("cover",avatar);
                intent.putExtra("desc",description);
                startService(intent);

                //清理本地位置
                AppPrefs.getInstance().setString("tempGroupAvatar","");
            }
        }else if(id == R.id.simpleDraweeView){//点击了头像.触发一个dialog(拍照,相册)
            if(avatarDialog == null){
                avatarDialog = new AvatarPickDialog(context);
            }
            avatarDialog.show();
            // Both options clear the shared selected-image list before picking, so a leftover
            // entry cannot be taken for the new avatar.
            avatarDialog.getAlbumView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                    MyApplication.getmSeletedImg().clear();
                    openPhotoPicker();
                }
            });
            avatarDialog.getCameraView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarDialog.dismiss();
                    MyApplication.getmSeletedImg().clear();
                    //拍照
                    if(PermissionChecker.checkCameraPermission(NewGroupActivity.this)){
                        openCamera();
                    }
                }
            });
        }
    }
    /**
     * 选择一张头像,来自相册
     */
    private void openPhotoPicker(){
        // Clearing the key lets cropImage use the newly picked path rather than an older stored
        // one.
        AppPrefs.getInstance().setString("tempGroupAvatar","");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM",1);
        intent.putExtra("show_take_photo",false);
        startActivityForResult(intent,2020);
    }

    /**
     * 选择一张图片,来自拍照
     */
    private void openCamera() {
        try {
            AppPrefs.getInstance().setString("tempGroupAvatar","");
            MyApplication.getmSeletedImg().clear();
            // The camera result comes back in onActivityResult under 2040. Any exception here is
            // only printed, so nothing opens.
            NavigationUtils.startPhotoActivityForResultWithMode(this, CameraConfig.CAMERA_USE_MODE.PHOTO,2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125://相机权限
                // An empty grantResults array, as from a cancelled request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK is dropped, including a cancelled crop, so the avatar key
        // stays empty.
        if (resultCode != RESULT_OK) {
            return;
        }
        String photoPath = null;
        switch(requestCode){
            case 100:
                if (MyApplication.getmSeletedImg().size() > 0){
                    String headImgUrl = MyApplication.getmSeletedImg().get(0);
                    //显示到界面,并且保存信息.本地
                    AppPrefs.getInstance().setString("tempGroupAvatar",headImgUrl);
                    coverView.setImageResource(R.mipmap.icon_change_group_avatar);
                    ImageUtils.loadImage(avatarView, Uri.parse("file://" + headImgUrl));
                }
                break;
            case 2020:
                // Album result: a null or empty list means nothing was picked.
                if (MyApplication.getmSeletedImg() == null
                        || MyApplication.getmSeletedImg().isEmpty()) {
                    return;
                }
                photoPath = MyApplication.getmSeletedImg().get(0);
                MyApplication.removemSeletedImg();
                LogUtils.logFormattedWithTag("onActivityResult", "photoPath==>" + photoPath);
                if (!StringUtils.isEmpty(photoPath)) {
                    loadImage(Uri.parse(photoPath.startsWith("file://") ? photoPath : "file://" + photoPath));
                }
                break;
            //拍照.
            case 2040:
                // 拍照完成
                photoPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(photoPath)) {
                    loadImage(Uri.parse(photoPath.startsWith("file://") ? photoPath : "file://" + photoPath));
                }
                break;
            default:
                break;
        }
    }
    /**
     * A non-empty stored avatar path takes precedence over the argument. The pickers clear that
     * key first, so normally the argument is used.
     */
    private void cropImage(String url) {
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("tempGroupAvatar", ""))) {
            url = AppPrefs.getInstance().getString("tempGroupAvatar", "");
        }
        if(TextUtils.isEmpty(url)){
            Toast.makeText(this,"获取失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // When the EXIF rotation is not 0, the image is decoded at about screen size, rotated, and
        // written over the same file as JPEG at quality 100. This gives the crop screen upright
        // pixels.
        int angle = ImageUtils.getExifRotationAngle(url);
        if (angle != 0) {
            File file = new File(url);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(url, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
            bitmap = ImageUtils.rotateBitmap(bitmap, angle);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 裁剪
        if (!TextUtils.isEmpty(url)) {
            // The crop screen gets the path and "isPhoto"="photo", and it reports back under
            // request 100.
            Intent intentPhoto = new Intent(this, CropImageActivity.class);
            intentPhoto.putExtra("path", url);
            intentPhoto.putExtra("isPhoto", "photo");
            startActivityForResult(intentPhoto, 100);
        }
    }
    private void loadImage(Uri selectedImg) {
        if (selectedImg == null) {
            Toast.makeText(this,"获取失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the content or file URI to a filesystem path. A null or empty path is reported
        // in cropImage with the "获取失败" toast.
        String path = UriUtils.getPathFromUri(this, selectedImg);
        cropImage(path);
    }



    /**
     * 提交
     * @param view
     */
    public void save(View view){
        // Creates a group directly with the two member IDs listed here and ignores the form
        // fields.
        String[] members = new String[]{"39","43"};
        createGroup(members);
    }


    /**
     * 创建群组
     * @param members
     */
    private void createGroup(String[] members){

        // groupManager().createGroup blocks, so it runs off the main thread and posts success or failure back
        // with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                // The group name comes from the member count. For example, two members give
                // "群聊(2)".
                String groupName = "群聊("+ members.length +")";
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // At most 200 users, in a private group whose members may invite others.
                    option.maxUsers =  200;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    String reason = EMClient.getInstance().getCurrentUser()+"邀请加入群：" + groupName;
                    EMClient.getInstance().groupManager().createGroup(groupName, "", members, reason, option);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // On success the caller receives RESULT_OK. On failure the screen
                            // stays open and shows the exception message in a toast.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NewGroupActivity.this, "创建群组失败:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }


    public void back(View view) {//返回按钮..
        // Routing through onBackPressed makes the toolbar button also clear the stored avatar.
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        hideSoftInput();
        //重新置空
        AppPrefs.getInstance().setString("tempGroupAvatar","");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 群组创建结果
     * @param event
     */
    public void onEvent(GroupStatusEvent event){
        if(progressDialog !=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(event.isSuccess()){
            //清空群头像本地地址
            AppPrefs.getInstance().setString("tempGroupAvatar","");
            finish();
        }else{
            Toast.makeText(context,event.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    //隐藏键盘..
    private void hideSoftInput(){
        // The keyboard is hidden only when the window's soft input mode is not already HIDDEN and
        // some view has focus, because the focused view's window token is needed.
        if(inputMethodManager ==null){
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
        }
        if (inputMethodManager!=null&&getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {// 窗口输入法不是隐藏状态时，隐藏输入法
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
