/*
 * Loads the user's privacy settings and lets the user change them, one option at a time. On start,
 * statusRequest fetches the current status and the code marks the chosen option in each group: who
 * can see the list, how far back, friend visibility and chat. Each option tap sends one change
 * through settingRequest, and that group is marked again only after the server replies with ret 0.
 * The highlight methods clear every sibling in a group and mark at most one, so a code they don't
 * know leaves the group unmarked. initData must bind the views before loadPrivacyStatus and
 * initListeners touch them.
 */
package com.talrotor.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.SettingPrivacyEntity;
import com.talrotor.forum.entity.my.PrivateStatusEntity;
import com.squareup.okhttp.Request;

/**
 * A single onClick, keyed on view id, handles every option view, the back button and the
 * black-list entry.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;

    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;

    @BindView(R.id.tv_chat_all)
    TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans)
    TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow)
    TextView tvChatFollow;
    @BindView(R.id.tv_chat_none)
    TextView tvChatNone;

    /**
     * Who-can-see code, 0 to 4. It is set when the status loads and again after a type-0 update
     * succeeds.
     */
    private int selectedWho;
    /**
     * How-long code, 0 to 3. It is set when the status loads and again after a type-1 update
     * succeeds.
     */
    private int selectedHowLong;
    /**
     * Chat privacy code: 0, 1, 2 or 9. Only the status load assigns it; updateChatPrivacy redraws
     * the marks without writing here.
     */
    private int chatPrivacyStatus;

    /**
     * One spinner dialog shared by all three update paths. Each callback shows it in onBefore and
     * dismisses it in onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * Every write request goes through this one instance: updateSetting, updateFriendPrivacy and
     * updateChatPrivacy.
     */
    private ForumRequest<SettingPrivacyEntity> settingRequest;
    private ForumRequest<PrivateStatusEntity> statusRequest;
    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because the binding looks each
        // required view up by id and throws if one is absent.
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Removes the toolbar's default start and end insets so its custom content can reach both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Both requests are created before loadPrivacyStatus, which uses statusRequest right
        // away.
        settingRequest = new ForumRequest<>();
        statusRequest = new ForumRequest<>();

        // The dialog is built once here and reused for every update, rather than created per
        // request.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The status load starts before the listeners exist. A failure that shows the retry view
        // before initListeners returns still gets the retry handler, because both run on the main
        // thread in this same call.
        loadPrivacyStatus();
        initListeners();
    }

    /**
     * Shows the loading view and fetches the status. On ret 0 it dismisses the loading view and
     * draws all groups from the response; on a nonzero ret or a request error it shows the failed
     * view, whose click (set in initListeners) calls this method again.
     */
    private void loadPrivacyStatus() {
        if (loadingView != null) loadingView.showLoading(false);
        statusRequest.getConfigList(new ResponseCallback<PrivateStatusEntity>() {
            @Override
            public void onSuccess(PrivateStatusEntity response) {
                super.onSuccess(response);
                onStatusLoaded(response);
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
            public void onError(Request call, Exception e, int id) {
                // The error id is handed to the failed view as-is.
                loadingView.showFailed(false, id);
            }

            public void onStatusLoaded(PrivateStatusEntity response) {
                try {
                    if (response.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        highlightWhoTab(response.getData().getUser_list_who());
                        selectedWho = response.getData().getUser_list_who();
                        highlightHowLongTab(response.getData().getUser_list_how_long());
                        selectedHowLong = response.getData().getUser_list_how_long();
                        // A join status of 1 or 2 shows the friend block and marks its option; 0
                        // hides the block. Any other value leaves the block's visibility as it was
                        // and draws no friend mark.
                        if (response.getData().getJoin_status_me() == 1 || response.getData().getJoin_status_me() == 2){
                            llFriend.setVisibility(View.VISIBLE);
                            highlightFriendCheck(response.getData().getPrivacy_status());
                        } else if (response.getData().getJoin_status_me() == 0) {
                            llFriend.setVisibility(View.GONE);
                        }
                        // The chat code is stored first, and the marks are then drawn from that
                        // stored value.
                        chatPrivacyStatus = response.getData().getChat_privacy_status();
                        highlightChatCheck(chatPrivacyStatus);
                    } else {
                        loadingView.showFailed(false, response.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type 0 selects the who-can-see list and type 1 the how-long list; value is that list's code.
     * Example: tapping tvOneMonth calls updateSetting(1, 2). On success selectedHowLong becomes 2
     * and only tvOneMonth carries the check drawable.
     */
    private void updateSetting(final int type, final int value) {
        settingRequest.setTypeValue(type, value, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                super.onSuccess(response);
                onSettingUpdated(response);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            // No handling on error, so the previous mark and field value stay in place.
            @Override
            public void onError(Request call, Exception e, int id) {
            }

            public void onSettingUpdated(SettingPrivacyEntity response) {
                try {
                    // The change needs both ret 0 and isIs_success. If either fails, the fields
                    // and marks keep the old choice.
                    if (response.getRet() == 0 && response.getData().isIs_success()) {
                        // Any other type value is sent to the server, but no field or mark
                        // changes.
                        if (type == 0) {
                            selectedWho = value;
                            highlightWhoTab(selectedWho);
                        } else if (type == 1) {
                            selectedHowLong = value;
                            highlightHowLongTab(selectedHowLong);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * who is 0, 1 or 2, matching the three cases in highlightFriendCheck. Only ret is checked, and
     * onError is not overridden, so errors go to the base callback.
     */
    private void updateFriendPrivacy(final int who) {
        settingRequest.setOptionS(who, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                super.onSuccess(response);
                onSettingUpdated(response);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void onSettingUpdated(SettingPrivacyEntity response) {
                try {
                    if (response.getRet() == 0) {
                        // The friend mark is redrawn from the requested value, not from anything
                        // in the response.
                        highlightFriendCheck(who);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * status is 0, 1, 2 or 9, matching highlightChatCheck. A ret of 0 redraws the chat marks from
     * the requested value.
     */
    private void updateChatPrivacy(final int status) {
        settingRequest.setOptionT(status, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                super.onSuccess(response);
                onSettingUpdated(response);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void onSettingUpdated(SettingPrivacyEntity response) {
                try {
                    if (response.getRet() == 0) {
                        highlightChatCheck(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Every option view routes to this activity's onClick. The failed view's click retries the
     * whole status load.
     */
    private void initListeners() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivacyStatus();
            }
        });
    }


    /**
     * Closes directly, with no confirmation or pending-request check.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each option id maps to a fixed (type, value) pair or a fixed code. A tap only sends a
        // request; the marks move when the reply succeeds.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:
                Intent intentBlack = new Intent(this, BlackListActivity.class);
                startActivity(intentBlack);
                break;
            case R.id.tv_all_user://所有人
                updateSetting(0, 0);
                break;
            case R.id.tv_login://登录用户
                updateSetting(0, 1);
                break;
            case R.id.tv_follow_fans://关注及粉丝
                updateSetting(0, 2);
                break;
            case R.id.tv_follow://关注
                updateSetting(0, 3);
                break;
            case R.id.tv_self://仅自己
                updateSetting(0, 4);
                break;
            // The how-long codes count down from 3 for tvTenDay to 0 for tvTimeAll.
            // highlightHowLongTab reads the same mapping.
            case R.id.tv_ten_day://十天内
                updateSetting(1, 3);
                break;
            case R.id.tv_one_month://一月内
                updateSetting(1, 2);
                break;
            case R.id.tv_half_year://半年内
                updateSetting(1, 1);
                break;
            case R.id.tv_time_all://全部时间
                updateSetting(1, 0);
                break;
            case R.id.rl_friend_open:
                updateFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                updateFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                updateFriendPrivacy(2);
                break;
            case R.id.tv_chat_all:
                updateChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                updateChatPrivacy(1);
                break;
            case R.id.tv_chat_follow:
                updateChatPrivacy(2);
                break;
            case R.id.tv_chat_none:
                // The "none" chat option uses code 9, not 3, so case 9 in highlightChatCheck must
                // match it.
                updateChatPrivacy(9);
                break;
        }
    }

    /**
     * For codes 0 to 4 exactly one of the five views gets the check drawable. Any other code
     * clears all five.
     */
    private void highlightWhoTab(int who) {
        switch (who) {
            case 0://所有人
                setCheckedDrawable(tvAllUser, true);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 1://登录用户
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, true);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 2://关注及粉丝
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, true);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 3://关注
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, true);
                setCheckedDrawable(tvSelf, false);
                break;
            case 4://仅自己
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, true);
                break;
            default:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
        }
    }

    /**
     * For codes 0 to 3 exactly one view is marked, in the countdown order used by onClick. Any
     * other code clears all four.
     */
    private void highlightHowLongTab(int howLong) {
        switch (howLong) {
            case 0://全部时间
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, true);
                break;
            case 1://半年内
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, true);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 2://一月内
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, true);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 3://十天内
                setCheckedDrawable(tvTenDay, true);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            default:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
        }
    }

    /**
     * This group marks its choice by showing one of three separate check images, not by compound
     * drawables. Any code outside 0 to 2 hides all three.
     */
    private void highlightFriendCheck(int status) {
        switch (status) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cases 0, 1, 2 and 9 each mark exactly one view. Any other code, including 3, clears all
     * four.
     */
    private void highlightChatCheck(int status) {
        switch (status) {
            case 0://所有人
                setCheckedDrawable(tvChatAll, true);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 1://关注及粉丝
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, true);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 2://关注
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, true);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 9://不提供
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, true);
                break;
            default:
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set to
     * the minimum size first; without them the icon would not show. Unchecking clears all four
     * compound positions, not just the right one.
     */
    private void setCheckedDrawable(TextView view, boolean checked) {
        if (checked) {
            // A new Drawable is fetched on every checked call.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }
}
