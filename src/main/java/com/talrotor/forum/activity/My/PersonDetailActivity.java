/*
 * Shows the logged-in user's profile and lets the user edit the avatar, nickname, gender, birthday
 * and signature, and reach screens for phone or email binding. initData binds views, registers on
 * the application bus and waits for SettingManager to report settings before showUserInfo fills
 * the rows from UserManager's user data. onResume calls loadProfile, which fetches the profile by
 * uid to show the completion percent and the auth rows. Field edits go through updateProfileField,
 * which writes a successful change into userInfo, UserManager's user data and the database. An
 * avatar goes from picker or camera to crop, then UpLoadService, then UploadResultEvent, then
 * uploadRemoteAvatar. Back press posts a type-18 MessageEvent carrying basicInfo.
 */
package com.talrotor.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.wallet.MyShippingAddressActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.BirthdayChangedEvent;
import com.talrotor.forum.event.BindPhoneSuccessEvent;
import com.talrotor.forum.event.UserInfoRefreshEvent;
import com.talrotor.forum.event.UsernameChangedEvent;
import com.talrotor.forum.event.MessageEvent;
import com.talrotor.forum.event.NicknameChangedEvent;
import com.talrotor.forum.event.upload.AvatarChangedEvent;
import com.talrotor.forum.event.upload.UploadResultEvent;
import com.talrotor.forum.event.upload.UploadFailedEvent;
import com.talrotor.forum.event.GenderChangedEvent;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.my.AuthListEntity;
import com.talrotor.forum.entity.my.BasicInfoEntity;
import com.talrotor.forum.entity.my.ProfileEntity;
import com.talrotor.forum.entity.my.ResultUploadAvatarEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.InfoDialog;
import com.talrotor.forum.wedgit.dialog.AvatarPickDialog;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered as SettingManager's listener so rows that depend on server settings, such as the
 * rename entry and the edit button, are only set once settings have loaded.
 */
public class PersonDetailActivity extends BaseActivity implements SettingManager.BaseSettingListener {

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.tv_percent)
    TextView tv_percent;

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;

    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_level)
    TextView tv_level;

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;

    @BindView(R.id.ll_auth_list)
    LinearLayout ll_auth_list;

    /**
     * Snapshot of UserManager's user data, taken in showUserInfo and in the gender and birthday
     * event handlers; the edit callbacks update it as well as UserManager's copy.
     */
    UserDataEntity userInfo;

    ForumRequest<ProfileEntity> profileApi;

    ForumRequest<ResultUploadAvatarEntity> avatarApi;

    /**
     * File and Uri for the system crop output; only startPhotoZoom sets them.
     */
    private File photoFile;
    private Uri photoUri;

    @BindView(R.id.v_short_line)
    View v_short_line;
    @BindView(R.id.v_long_line)
    View v_long_line;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task, so
     * that back press goes to exitToMainTab instead of just finishing.
     */
    private boolean isRootTask = false;
    /**
     * Spinner shown from the crop result until the avatar upload succeeds or fails; every upload
     * outcome path dismisses it.
     */
    private ProgressDialog uploadProgress;

    /**
     * Account type from AccountTypeUtils: 0 selects phone labels and checks, any other value
     * selects email ones, though showUserInfo and the phone row test for 1 explicitly.
     */
    private int loginType = 0;

    @Override
    protected void initView() {

    }

    /**
     * setContentView and ButterKnife.bind must run before any bound view is touched, and the bus
     * registration here is undone in onDestroy. The "detail" extra equal to 2 hides btn_next, but
     * onBaseSettingSucceed later resets it from the profile edit flag.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        loginType = AccountTypeUtils.getAccountType();
        // basicInfo must exist before any bus event or showUserInfo runs, because they
        // write into it.
        basicInfo = new BasicInfoEntity();
        profileApi = new ForumRequest<>();
        avatarApi = new ForumRequest<>();
        uploadProgress = new ProgressDialog(this);
        uploadProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgress.setMessage("正在上传头像...");

        // Created once and reused; the avatar row re-attaches its album and camera listeners every
        // time it shows this dialog.
        avatarDialog = new AvatarPickDialog(context);
        int detailFrom = 0;
        if (getIntent() != null) {
            Intent intent = getIntent();
            detailFrom = intent.getIntExtra("detail", 0);
            // isRootTask is only decided for ACTION_VIEW launches; any other launch keeps the
            // false default.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isRootTask = true;
                } else {
                    isRootTask = false;
                }
            }
        }
        if (detailFrom == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        // The login check runs only when loadingView exists; a logged-out user is sent to
        // LoginActivity and this screen finishes before the listener is registered.
        if (null != loadingView) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                return;
            }
        }
        setupContactLabel();
        // Registering last means the settings callback arrives after all fields above are ready.
        SettingManager.getInstance().setListener(this);
    }

    /**
     * Sets the contact row title: a fixed phone label for loginType 0, otherwise the verify-mail
     * string resource.
     */
    private void setupContactLabel() {
        if (loginType == 0) {
            tvPhone.setText("手机");
        } else {
            tvPhone.setText(R.string.verify_mail);
        }
    }

    /**
     * On success the listener is cleared so a later settings reload, such as the one after an
     * edit, does not rerun this method; then visibility is set from two settings flags and the
     * rows are filled. On failure the loading view shows an error and a tap retries loadSettings,
     * which reports back here.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            SettingManager.getInstance().setListener((SettingManager.BaseSettingListener) null);
            if (null != loadingView) {
                loadingView.dismissLoadingView();
            }
            // Profile edit flag 0 shows the next button; any other value hides it.
            if (SettingManager.getInstance().getProfileEditFlag() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }
            // The rename arrow and rename-card text are shown only when the rename switch is 1;
            // the username row's click handler uses the same check.
            if (SettingManager.getInstance().getIsOpenRename() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            showUserInfo();
        } else {
            if (null != loadingView) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingManager.getInstance().loadSettings();
                    }
                });
            }
        }
    }

    /**
     * Unregisters from the bus and clears the application's selected-image list, which
     * openPhotoPicker and onActivityResult share.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Re-enables the phone, birthday and signature rows, which onClick disables to block a second
     * launch while their screen or dialog is open. If an earlier settings load failed, this shows
     * loading and re-registers as listener; the profile is then refetched on every resume while
     * logged in.
     */
    @Override
    protected void onResume() {
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        if (loadingView != null && loadingView.isFailed() && UserManager.getInstance().isLogin()) {
            loadingView.showLoading(false);
            SettingManager.getInstance().setListener(this);
        }
        if (UserManager.getInstance().isLogin()) {
            loadProfile();
        }
        super.onResume();
    }

    /**
     * Fills every row from UserManager's current user data. The whole body sits in one try block,
     * so an exception stops filling the later rows, but refreshGender still runs after it.
     */
    private void showUserInfo() {
        try {
            userInfo = UserManager.getInstance().getUserData();
            if (userInfo != null) {
                ImageUtils.displayImage(context, img_head, userInfo.getFaceurl());

                tvPhoneNum.setText(userInfo.getPhone());
            }

            // Example: loginType 0 with an empty phone shows the bind-phone prompt in orange;
            // loginType 0 with a phone shows DensityUtil.formatPhone of it in black; loginType 1
            // does the same with the email.
            if (userInfo != null && ((loginType == 0 &&
                                              TextUtils.isEmpty(userInfo.getPhone())) || (loginType ==
                                                                                                  1 && TextUtils.isEmpty
                            (userInfo.getEmail())))) {
                if (loginType == 0) {
                    tvPhoneNum.setText("安全等级低马上绑定手机");
                } else {
                    tvPhoneNum.setText(String.format("安全等级低马上绑定%s",getString(R.string.verify_mail)));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(context,R.color.orange_ff7a40));
            } else {
                if (loginType == 0) {
                    tvPhoneNum.setText(DensityUtil.formatPhone(userInfo.getPhone()));
                } else {
                    tvPhoneNum.setText(DensityUtil.formatEmail(userInfo.getEmail()));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(context,R.color.black));
            }

            // basicInfo keeps an empty sign when none is set, while the row shows the empty-sign
            // placeholder string, so the placeholder never reaches the back-press event.
            String sign = userInfo.getSign();
            if(StringUtils.isEmpty(sign)){
                sign = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            }else{
                basicInfo.setSign(sign);
            }
            tv_signature.setText(sign);
            tv_username.setText("" + userInfo.getUsername());

            tv_level.setText("" + userInfo.getLevel());
            tv_birthday.setText("" + userInfo.getBirthday());
            // The rename-card text is only replaced when non-empty; otherwise the row keeps its
            // previous text.
            if(!StringUtils.isEmpty(userInfo.getRename_card())){
                tvRename.setText("" + userInfo.getRename_card());
            }

            if(userInfo.getNickname()==null){
                tv_nickname.setText("");
            }else{
                tv_nickname.setText(userInfo.getNickname());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gender is refreshed apart from the block above, so it updates even if an earlier line
        // threw.
        refreshGender();
    }

    /**
     * Maps gender 1 to sex_one and 2 to sex_two; any other value, including 0, shows a fixed third
     * label. A null userInfo throws inside the try and leaves the row unchanged.
     */
    private void refreshGender() {
        try {
            if (userInfo.getGender() == 1) {
                tv_gender.setText(DensityUtil.getResString(R.string.sex_one));
            } else if (userInfo.getGender() == 2) {
                tv_gender.setText(DensityUtil.getResString(R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches every tappable row. Edits made in dialogs here go to updateProfileField as type 5
     * for nickname, 2 for gender and 4 for birthday; other rows open separate screens or a web
     * page.
     */
    @OnClick({
                     R.id.btn_next, R.id.avatar_view, R.id.gender_view,
                     R.id.rl_username, R.id.nickname_view,
                     R.id.phone_view, R.id.birthday_view, R.id.signature_view,
                     R.id.rl_finish, R.id.rl_address
             })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                startActivity(new Intent(context, MyShippingAddressActivity.class));
                break;
            case R.id.avatar_view:
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The dialog must be showing before its album and camera views get listeners; each
                // choice dismisses it before starting its own activity.
                avatarDialog.show();
                avatarDialog.getAlbumView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        openPhotoPicker();
                    }
                });
                avatarDialog.getCameraView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        openCamera();
                    }
                });
                break;
            case R.id.nickname_view:

                final NicknameEditDialog nicknameDialog = new NicknameEditDialog(context);
                nicknameDialog.show();
                nicknameDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickname = nicknameDialog.getEditText().getText().toString().trim();
                        // The nickname is trimmed first, so whitespace-only input is rejected and
                        // the dialog stays open.
                        if (StringUtils.isEmpty(nickname)) {
                            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            nicknameDialog.dismiss();
                            updateProfileField(5, nickname);
                        }
                    }
                });

                break;

            case R.id.gender_view:
                final InfoDialog infoDialog = new InfoDialog(context, R.style.DialogTheme);
                infoDialog.setTexts(DensityUtil.getResString(R.string.sex_one), DensityUtil.getResString(R.string.sex_two));
                infoDialog.show();
                infoDialog.getText1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gender is sent as the string "1" or "2"; the success path parses it back
                        // with Integer.valueOf.
                        updateProfileField(2, "1");
                        infoDialog.dismiss();
                    }
                });

                infoDialog.getText2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        infoDialog.dismiss();
                    }
                });

                break;
            case R.id.signature_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Disabled until onResume so a second tap cannot open another SignatureActivity;
                // the current sign is passed in as the starting text.
                signature_view.setClickable(false);
                Intent intent = new Intent(context, SignatureActivity.class);
                intent.putExtra("signature", userInfo.getSign());
                context.startActivity(intent);
                break;
            case R.id.birthday_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Re-enabled by the picker's dismiss listener in showDatePicker, or by onResume.
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only acts while the picker's view is still shown, so a date-set callback
                        // that arrives after the picker is gone sends no update.
                        if (view.isShown()) {
                            try {
                                String date = null;

                                // Builds a zero-padded yyyy/MM/dd string. DatePicker months start
                                // at 0, hence the +1: year 1990, monthOfYear 2, day 5 gives
                                // "1990/03/05".
                                date = year + "/";


                                if ((monthOfYear + 1) < 10) {
                                    date += "0" + (monthOfYear + 1) + "/";
                                } else {
                                    date += (monthOfYear + 1) + "/";

                                }

                                if (dayOfMonth < 10) {
                                    date += "0" + dayOfMonth;
                                } else {
                                    date += (dayOfMonth);
                                }

                                updateProfileField(4, date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                break;
            case R.id.phone_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }


                // Disabled until onResume. An account with a bound phone (loginType 0) or email
                // (loginType 1) goes to VerifyBindPhoneActivity; otherwise it goes to
                // BindPhoneActivity.
                phone_view.setClickable(false);
                if (userInfo != null && ((loginType == 0 &&
                                                  !TextUtils.isEmpty(userInfo.getPhone())
                ) || (loginType == 1 && !TextUtils
                        .isEmpty(userInfo.getEmail())))) {
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                } else {
                    Intent intent_bindPhone = new Intent(context, BindPhoneActivity.class);
                    startActivity(intent_bindPhone);
                }

                break;
            case R.id.btn_next:
                // DensityUtil.isFastDoubleClick drops a tap that closely follows another, so
                // repeated taps start EditPersonInfoActivity once.
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                Intent editPersonInfo = new Intent(context, EditPersonInfoActivity.class);
                editPersonInfo.putExtra("type", 1);
                startActivity(editPersonInfo);
                break;
            case R.id.rl_username:
                // Only opens the rename-card web page when the rename switch is 1, matching the
                // visibility set in onBaseSettingSucceed.
                if (SettingManager.getInstance().getIsOpenRename() == 1) {
                    NavigationUtils.openWebUrl(this, SettingManager.getInstance().getRenameCardUrl(), null);
                }
                break;
            case R.id.rl_finish:
                // Goes through onBackPressed so the profile update event is still posted.
                onBackPressed();
                break;
        }
    }

    /**
     * Sends one field change to the server. The type codes handled on success are 1 phone, 2
     * gender, 3 sign, 4 birthday and 5 nickname. On ret 0 the value is written to userInfo, to
     * UserManager's user data and to the database, and the row is refreshed. Gender and nickname
     * changes also post a bus event. Settings are then reloaded and the completion percent is
     * updated from the response.
     */
    private void updateProfileField(int type, String value) {
        final int finalType = type;
        final String finalValue = value;
        profileApi.updateProfileField(finalType, finalValue, new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                handleProfileResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Called from onSuccess and passes the response on to the base onSuccess before
            // handling it; any exception, such as a null response, is caught and only printed.
            public void handleProfileResponse(final ProfileEntity profileEntity) {
                super.onSuccess(profileEntity);
                try {
                    // A non-zero ret gives no toast and no local change, so the rows keep their
                    // old values.
                    if (profileEntity.getRet() == 0) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        switch (finalType) {
                            case 2:
                                userInfo.setGender(Integer.valueOf(finalValue));
                                UserManager.getInstance().getUserData().setGender(Integer.valueOf(finalValue));
                                refreshGender();
                                MyApplication.getBus().post(new GenderChangedEvent());
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                            case 3:
                                userInfo.setSign(finalValue);
                                tv_signature.setText(userInfo.getSign());
                                UserManager.getInstance().getUserData().setSign(finalValue);
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                            case 4:
                                userInfo.setBirthday(finalValue);
                                tv_birthday.setText(userInfo.getBirthday());
                                UserManager.getInstance().getUserData().setBirthday(finalValue);
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                            case 5:
                                userInfo.setNickname(finalValue);
                                tv_nickname.setText(finalValue);
                                UserManager.getInstance().getUserData().setNickname(finalValue);
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                MyApplication.getBus().post(new NicknameChangedEvent());
                                break;
                            case 1:
                                userInfo.setPhone(finalValue);
                                UserManager.getInstance().getUserData().setPhone(finalValue);
                                tvPhoneNum.setText(userInfo.getPhone());
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                        }
                        SettingManager.getInstance().loadSettings();
                        // Profile_done 0 shows the percent, and tapping it opens the profile URL
                        // from this response; any other value hides it.
                        if (profileEntity.getData().getProfile_done() == 0) {
                            tv_percent.setText( profileEntity.getData().getProfile_percent() + "");
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils.openWebUrl(context, profileEntity.getData()
                                            .getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Profile fields gathered for the back-press MessageEvent: sign, phone and header are set as
     * they change, while sex and birthday are read from the rows in postProfileUpdate.
     */
    private BasicInfoEntity basicInfo;

    /**
     * Takes the birthday from the displayed text, not from userInfo, so it opens on the last value
     * shown. Example: "1970-01-01T08:00:00" becomes "1970-01-01", the year becomes 23 before the
     * current year, and the picker opens on month index 0, day 1. Empty text falls back to today.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthday = tv_birthday.getText().toString();
        try {
            String dateStr = stripTimeSuffix(birthday);
            if (TextUtils.isEmpty(dateStr)) {
                dateStr = formatDate(new Date());
            }
            // Fixed offsets expect a yyyy?MM?dd shape, which both the "/" form built in onClick
            // and the "-" form from formatDate have; any other shape throws, the exception is
            // caught, and no dialog opens.
            String year = dateStr.substring(0, 4);
            LogUtils.logWithTag("devuser", "year:" + year);
            // an unset birthday (epoch year) defaults the picker to 23 years ago
            if (year.equals("1970")) {
                year = "" + (TimeUtil.getCurrentYear() - 23);
                LogUtils.logWithTag("devuser", "new year:" + year);
            }
            String month = dateStr.substring(5, 7);
            String day = dateStr.substring(8, 10);

            // The month is reduced by 1 because DatePickerDialog takes months starting at 0.
            showDatePicker(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a date as yyyy-MM-dd; if formatting throws, an empty string is returned.
     */
    private static String formatDate(Date date) {
        String result = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cuts the text at the first "T", dropping a time part; text without "T" is returned as it is,
     * and a null input is returned unchanged after the caught exception.
     */
    private static String stripTimeSuffix(String date) {
        try {

            if (date.contains("T")) {
                date = date.substring(0, date.indexOf("T"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Shows a date dialog starting on the given date, with the month starting at 0.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener,
                                                                       int year,
                                                                       int month,
                                                                       int day) {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, day);
        // Re-enables the birthday row whether the user picks a date or cancels.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * Bus handler: redraws every row from UserManager's data.
     */
    public void onEvent(UserInfoRefreshEvent event) {
        showUserInfo();
    }

    /**
     * Bus handler after binding: shows the new phone for loginType 0, or the email otherwise, and
     * stores the phone in basicInfo for the back-press event.
     */
    public void onEvent(BindPhoneSuccessEvent event) {
        if (loginType == 0) {
            tvPhoneNum.setText(DensityUtil.formatPhone(UserManager.getInstance().getPhone()));
        } else {
            tvPhoneNum.setText(DensityUtil.formatEmail(UserManager.getInstance().getUserData().getEmail()));
        }
        basicInfo.setPhone(UserManager.getInstance().getPhone());
    }

    /**
     * Bus handler: shows the username and rename card carried by the event, not those in userInfo.
     */
    public void onEvent(UsernameChangedEvent event) {
        tv_username.setText("" + event.getUsername());
        tvRename.setText("" + event.getRenameCard());
    }

    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;

    @BindView(R.id.img_username_forward)
    ImageView imvUserNameForward;

    @BindView(R.id.tv_rename)
    TextView tvRename;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Rebuilds the auth rows from scratch each call, removing old rows first, since loadProfile
     * runs on every resume. Each row shows a name, a text and a colour made by prefixing "#", so
     * "ff7a40" becomes "#ff7a40". The last row gets the long divider and the others the short one.
     * An empty or null list hides the section and shows the outer long line.
     */
    private void showAuthList(List<AuthListEntity> profileDoneList) {
        if (profileDoneList != null && profileDoneList.size() > 0) {
            ll_auth_list.setVisibility(View.VISIBLE);
            v_short_line.setVisibility(View.VISIBLE);
            v_long_line.setVisibility(View.GONE);
            ll_auth_list.removeAllViews();
            for (int i = 0; i < profileDoneList.size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_auth_list, null);
                TextView tv_go_auth = (TextView) inflate.findViewById(R.id.tv_go_auth);
                TextView tv_auth_name = (TextView) inflate.findViewById(R.id.tv_auth_name);
                View long_line = inflate.findViewById(R.id.long_line);
                View short_line = inflate.findViewById(R.id.short_line);
                tv_auth_name.setText(profileDoneList.get(i).getName());
                String direct = profileDoneList.get(i).getDirect();
                tv_go_auth.setText(profileDoneList.get(i).getText());
                tv_go_auth.setTextColor(Color.parseColor("#" + profileDoneList.get(i).getColor()));
                ll_auth_list.addView(inflate);
                if (i == (profileDoneList.size() - 1)) {
                    long_line.setVisibility(View.VISIBLE);
                    short_line.setVisibility(View.GONE);
                } else {
                    long_line.setVisibility(View.GONE);
                    short_line.setVisibility(View.VISIBLE);
                }
                // Captures this row's direct value, so each row passes its own entry to
                // DensityUtil.handleDirect.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.handleDirect(context, direct);
                    }
                });
            }
        } else {
            ll_auth_list.setVisibility(View.GONE);
            v_short_line.setVisibility(View.GONE);
            v_long_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request codes only route onActivityResult: picking and camera share one branch, and crop has
     * its own.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 2020;

    private static final int REQUEST_TAKE_PHOTO = 2040;
    private static final int REQUEST_CROP_PHOTO = 2030;

    /**
     * Dialog offering album or camera for a new avatar; created in initData.
     */
    private AvatarPickDialog avatarDialog;

    /**
     * Clears the shared selected-image list first, so after a pick its first entry is the image
     * just chosen; PHOTO_NUM limits the pick to one image.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    /**
     * Opens the app's camera screen in photo mode; its result comes back with REQUEST_TAKE_PHOTO.
     */
    private void openCamera() {
        try {
            NavigationUtils.startPhotoActivityForResultWithMode(this, CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 125 retries the camera once the first permission is granted; a denial only
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Cancelled results are ignored. A picked or taken photo goes on to handlePickedImage, and a
     * finished crop starts the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_PHOTO:
            case REQUEST_TAKE_PHOTO: {
                String photoPath;
                // The path comes from the "photo_path" extra when data is present, otherwise from
                // the first entry of the shared list filled by PhotoActivity.
                if (data != null) {
                    photoPath = data.getStringExtra("photo_path");
                } else {
                    photoPath = MyApplication.getmSeletedImg().get(0);
                }
                if (!StringUtils.isEmpty(photoPath)) {
                    handlePickedImage(Uri.parse(photoPath));
                }
                break;
            }
            // UpLoadService does the upload with type 4 and tags it "type_detail"; the tag comes
            // back on UploadResultEvent, which is how onEvent knows the result is for this screen.
            // If the start throws, the spinner is closed and a failure toast is shown.
            case REQUEST_CROP_PHOTO: {
                if (resultCode == RESULT_OK) {
                    uploadProgress.show();
                    try {
                        Intent upload = new Intent(context, UpLoadService.class);
                        upload.putExtra("type", 4);
                        upload.putExtra("from_type", "type_detail");
                        startService(upload);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uploadProgress.isShowing()) {
                            uploadProgress.dismiss();
                        }
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }

    }

    /**
     * Rotates the image upright before cropping. When the EXIF orientation is non-zero, the file
     * is decoded at screen size, rotated and written back over the same path as JPEG at quality
     * 100. The path then goes to CropImageActivity, whose result returns as REQUEST_CROP_PHOTO.
     */
    private void handlePickedImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = UriUtils.getPath(this, uri);
        int degree = ImageUtils.getExifOrientationDegrees(path);
        if (degree != 0) {
            File imageFile = new File(path);
            Bitmap origin = ImageUtils.decodeSampledBitmap(path,
                                          DensityUtil.getScreenWidth(this),
                                          DensityUtil.getScreenHeight(this));
            origin = ImageUtils.rotateBitmap(origin, degree);
            try {
                origin.compress(Bitmap.CompressFormat.JPEG, 100, new
                        FileOutputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Intent crop = new Intent(this, CropImageActivity.class);
        crop.putExtra("path", path);
        startActivityForResult(crop, REQUEST_CROP_PHOTO);
    }



    /**
     * Posts the profile update before leaving. A root-task screen opened by ACTION_VIEW goes to
     * the main tab instead of finishing, which would otherwise empty the task.
     */
    @Override
    public void onBackPressed() {
        postProfileUpdate();
        if (isRootTask) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Sex and birthday are read from the displayed row text, so the event carries what the user
     * last saw, labels included.
     */
    private void postProfileUpdate() {
        MessageEvent events = new MessageEvent();
        events.setType(18);

        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        events.setData(basicInfo);
        MyApplication.getBus().post(events);
    }


    /**
     * Starts the system crop with a 1:1 aspect and a 500 by 500 output, written to
     * AVATAR_TEMP_FILE through photoUri, and returns as REQUEST_CROP_PHOTO like CropImageActivity
     * does. It only runs when external storage is mounted.
     */
    public void startPhotoZoom(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            File avatarRootFiles = new File(AppConstants.AVATAR_ROOT_PATH);
            if (!avatarRootFiles.exists()) {
                avatarRootFiles.mkdirs();
            }
            DensityUtil.checkDirectory(AppConstants.AVATAR_ROOT_PATH);
            intent.putExtra("noFaceDetection", true);
            photoFile = new File(AppConstants.AVATAR_TEMP_FILE);
            try {
                // An existing temp file is deleted and a missing one is created; either way
                // photoUri is built from the same path.
                if (photoFile.exists()) {
                    photoFile.delete();
                } else {
                    photoFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            photoUri = Uri.fromFile(photoFile);
            intent.putExtra("output", photoUri);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Bus handler: evicts the current face URL from Fresco's memory and disk caches, then reloads
     * it, so an avatar at an unchanged URL still shows the new image. This activity posts this
     * event itself after an upload, so it also runs right after handleAvatarResponse.
     */
    public void onEvent(AvatarChangedEvent event) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        ImageUtils.loadImage(img_head, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
    }

    public void onEvent(UpdateUserInfoEvent event){
        showUserInfo();
    }

    /**
     * Handles only uploads tagged "type_detail". A failed upload closes the spinner; a success
     * registers the uploaded URL as the avatar through uploadRemoteAvatar with type 1.
     */
    public void onEvent(final UploadResultEvent event) {

        if (!"type_detail".equals(event.getFromType())) {
            return;
        }
        if (!event.isSuccess()) {
            uploadProgress.dismiss();
            Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        avatarApi.uploadRemoteAvatar(1, event.getUrl(), new ResponseCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onSuccess(ResultUploadAvatarEntity response) {
                handleAvatarResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                uploadProgress.dismiss();
                Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

            // On ret 0 with data: reloads settings, clears Fresco's caches for the returned icon
            // URL and shows it, then stores it in basicInfo, in UserManager's data and in the
            // database. It then closes the spinner and posts AvatarChangedEvent. Any other outcome
            // shows the server text and closes the spinner.
            public void handleAvatarResponse(ResultUploadAvatarEntity resultUploadAvatarEntity) {
                super.onSuccess(resultUploadAvatarEntity);
                if (resultUploadAvatarEntity.getRet() == 0) {
                    if (resultUploadAvatarEntity.getData() != null) {
                        SettingManager.getInstance().loadSettings();
                        Uri uri = Uri.parse(resultUploadAvatarEntity.getData().getIcon());
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        img_head.setImageURI(uri);
                        ImageUtils.loadImage(img_head, uri);
                        basicInfo.setHeader(resultUploadAvatarEntity.getData().getIcon());
                        UserManager.getInstance().getUserData().setFaceurl(resultUploadAvatarEntity.getData().getIcon());
                        DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                        uploadProgress.dismiss();
                        LogUtils.logWithTag("UploadUserAvatarEvent", "faceUrl===>" + resultUploadAvatarEntity
                                .getData().getIcon());
                        Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                        MyApplication.getBus().post(new AvatarChangedEvent());
                    } else {
                        Toast.makeText(PersonDetailActivity.this, resultUploadAvatarEntity.getText(),
                                       Toast.LENGTH_SHORT
                        ).show();
                        uploadProgress.dismiss();
                    }
                } else {
                    Toast.makeText(PersonDetailActivity.this, resultUploadAvatarEntity.getText(), Toast.LENGTH_SHORT)
                         .show();
                    uploadProgress.dismiss();
                }
            }

        });
    }

    /**
     * Bus handler: takes a fresh snapshot of user data, since the gender may have changed on
     * another screen, then redraws the gender row.
     */
    public void onEvent(GenderChangedEvent event) {
        userInfo = UserManager.getInstance().getUserData();
        refreshGender();
    }

    /**
     * Bus handler: takes a fresh snapshot and shows the stored birthday.
     */
    public void onEvent(BirthdayChangedEvent event) {
        userInfo = UserManager.getInstance().getUserData();
        tv_birthday.setText("" + userInfo.getBirthday());
    }

    /**
     * Bus handler: the spinner is dismissed only when it exists and is showing, then the event's
     * message is logged and shown as a toast.
     */
    public void onEvent(UploadFailedEvent event) {
        String text = event.getMessage();
        if (uploadProgress != null && uploadProgress.isShowing()) {
            uploadProgress.dismiss();
        }
        LogUtils.logWithTag("PersonDetailActivity", "uploadUserAvatarFailed===>" + text);
        Toast.makeText(PersonDetailActivity.this, "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the profile by uid on each resume. When the profile is not done it shows the
     * completion percent and opens the profile URL on tap, and it always rebuilds the auth list
     * from data. Null data hides the percent.
     */
    private void loadProfile() {
        profileApi.getUserById(UserManager.getInstance().getUid(), new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                handleProfileResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleProfileResponse(final ProfileEntity profileEntity) {
                super.onSuccess(profileEntity);
                try {
                    final ProfileEntity.DataEntity data = profileEntity.getData();
                    if (data != null) {
                        // When profile_done is not 0 the percent view keeps whatever visibility it
                        // already had.
                        if (data.getProfile_done() == 0) {
                            String profile_percent = profileEntity.getData().getProfile_percent() + "";
                            if (StringUtils.isEmpty(profile_percent)) {
                                tv_percent.setVisibility(View.GONE);
                                profile_percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(profile_percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils.openWebUrl(context, data.getProfile_url(),
                                                               null
                                    );
                                }
                            });
                        }
                        showAuthList(data.getList());
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
