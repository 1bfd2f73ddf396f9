/*
 * Drives the account settings screen: it sets up rows for password, phone or email, pay password,
 * addresses, authentication and QQ, WeChat and Weibo binding, and routes taps to other activities
 * or to bind and unbind requests. initData finds the views, applies feature flags, registers on
 * the app event bus and starts an async fetch of the bind status. The qqBound, wxBound and
 * weiboBound flags are shared by that fetch, the click handler and the bindAccount callback, and
 * setBindState draws them on each label. A new binding starts from a native login that reports to
 * LoginHandler or from a web page whose ThirdLoginEvent reaches onEvent; both end in bindAccount
 * with flag 0.
 */
package com.talrotor.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.activity.My.AuthApplyListActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.VerifyBindPhoneActivity;
import com.talrotor.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.webview.login.ThirdLoginEvent;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.wallet.BindThirdEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.TitledDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Implements OnClickListener itself, so every row shares the single onClick switch keyed by view
 * id.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout llChangePassword;
  private LinearLayout llBindMobile, llBindQq, llBindWx, llBindWeibo, llSettingPay, llFindPay, llManageAddress, llAuthCenter, llPay;
  private TextView tvMobile, tvSettingPay, tvBindMobile, tvBindQq, tvBindWx, tvBindWeibo, tvChangeMobile, tvBindPhone;
  private UserDataEntity userData;
  private ForumApi2<BindThirdEntity> bindThirdApi;
  private ForumApi2<BaseResultEntity> bindResultApi;
  private TitledDialog unbindDialog;
  private TwoButtonDialog bindPhoneDialog;
  private Toolbar toolbar;
  private View lineQq, lineWeibo;
  private ThirdPartyLogin thirdPartyLogin;
  // 三方是否绑定
  private int qqBound, wxBound, weiboBound;
  /**
   * Built with the field initialisers, so it exists before any native login can start; onDestroy
   * sets it to null.
   */
  private LoginHandler loginHandler = new LoginHandler(this);
  /**
   * Set in initData; selects whether the phone (0) or the email (1) field of userData is checked
   * throughout the screen.
   */
  private int verifyType = 0;// 验证方式(0:手机，1：邮箱)

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_set_account);
    setSlidrCanBack();
    verifyType = AccountTypeUtils.getVerifyType();
    // The isRegistered check keeps a repeated initData from registering twice; onDestroy does the
    // matching unregister.
    if (!MyApplication.getBus().isRegistered(this)) {
      MyApplication.getBus().register(this);
    }

    // Every later step dereferences the view fields, so findViews has to run first.
    findViews();

    // Drops the toolbar's default start and end insets so its content reaches both edges.
    toolbar.setContentInsetsAbsolute(0, 0);

    applyFeatureVisibility();
    setClickListeners();
    // Returns at once; the labels change only when the response arrives, and userData is filled
    // later in onResume.
    loadBindStatus();

    updateBindTexts();
  }

  private void findViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
    llBindMobile = (LinearLayout) findViewById(R.id.ll_bind_mobile);
    llBindQq = (LinearLayout) findViewById(R.id.ll_bind_qq);
    llBindWx = (LinearLayout) findViewById(R.id.ll_bind_wx);
    llBindWeibo = (LinearLayout) findViewById(R.id.ll_bind_weibo);
    llSettingPay = (LinearLayout) findViewById(R.id.ll_setting_pay);
    llFindPay = (LinearLayout) findViewById(R.id.ll_find_pay);
    llManageAddress = (LinearLayout) findViewById(R.id.ll_manage_address);
    llAuthCenter = (LinearLayout) findViewById(R.id.ll_auth_center);
    llPay = (LinearLayout) findViewById(R.id.ll_pay);
    tvMobile = (TextView) findViewById(R.id.tv_mobile);
    tvSettingPay = (TextView) findViewById(R.id.tv_setting_pay);
    tvBindMobile = (TextView) findViewById(R.id.tv_bind_mobile);
    tvBindQq = (TextView) findViewById(R.id.tv_bind_qq);
    tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
    tvBindWeibo = (TextView) findViewById(R.id.tv_bind_weibo);
    tvChangeMobile = (TextView) findViewById(R.id.tv_change_mobile);
    tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
    lineQq = findViewById(R.id.line_qq);
    lineWeibo = findViewById(R.id.line_weibo);
  }

  private void applyFeatureVisibility() {
    // The pay row is shown only when open_pay equals 1; with no saved settings its visibility
    // stays as the layout declares it.
    BaseSettingDataEntity entity = SettingManager.getInstance().loadSettings();
    if (entity != null) {
      if (entity.getOpen_pay() != 1) {
        llPay.setVisibility(View.GONE);
      } else {
        llPay.setVisibility(View.VISIBLE);
      }
    }

    // 绑定qq，wx，绑定微博是否显示
    if (getString(R.string.has_qq).equals("false")) {
      llBindQq.setVisibility(View.GONE);
      lineQq.setVisibility(View.GONE);
    }
    if (getString(R.string.has_weixin).equals("false")) {
      llBindWx.setVisibility(View.GONE);
      lineWeibo.setVisibility(View.GONE);
    }
    if (getString(R.string.has_weibo).equals("false")) {
      llBindWeibo.setVisibility(View.GONE);
      lineWeibo.setVisibility(View.GONE);
    }
  }

  private void updateBindTexts() {
    // verifyType 0 labels the rows for a phone; every other value labels them with the email
    // resource string.
    if (verifyType == 0) {
      tvBindPhone.setText("绑定手机");
      tvChangeMobile.setText(String.format("更换%s", getString(R.string.verify_phone)));
    } else {
      tvBindPhone.setText(String.format("绑定%s", getString(R.string.verify_mail)));
      tvChangeMobile.setText(String.format("更换%s", getString(R.string.verify_mail)));
    }
  }

  private void setClickListeners() {
    llChangePassword.setOnClickListener(this);
    llBindMobile.setOnClickListener(this);
    llBindQq.setOnClickListener(this);
    llBindWx.setOnClickListener(this);
    llBindWeibo.setOnClickListener(this);
    llSettingPay.setOnClickListener(this);
    llFindPay.setOnClickListener(this);
    llManageAddress.setOnClickListener(this);
    llAuthCenter.setOnClickListener(this);
    llPay.setOnClickListener(this);
  }

  /**
   * 异步加载绑定状态
   */
  private void loadBindStatus() {
    // loadingView can be null, so each use of it is guarded.
    if (loadingView != null) {
      loadingView.showLoading();
    }
    if (bindThirdApi == null) {
      bindThirdApi = new ForumApi2<>();
    }
    // onSuccess forwards to handleBindInfo; onBefore and onAfter only defer to the base callback.
    bindThirdApi.fetchPaymentOptions(new ResponseCallback<BindThirdEntity>() {

      @Override public void onSuccess(BindThirdEntity res) {
        handleBindInfo(res);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override public void onAfter() {
        super.onAfter();
      }

      // On a transport failure the error view offers a retry that calls loadBindStatus again,
      // reusing the same bindThirdApi.
      @Override public void onError(Request request, Exception e, int retCode) {
        if (loadingView != null) {
          loadingView.showError(retCode);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              loadBindStatus();
            }
          });
        }
      }

      // A non-zero ret is a server refusal: it shows the failed state with the same retry and
      // leaves every bind flag as it was.
      public void handleBindInfo(BindThirdEntity res) {
        super.onSuccess(res);
        if (res.getRet() != 0) {
          if (loadingView != null) {
            loadingView.showFailed(false, res.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                loadBindStatus();
              }
            });
          }
          return;
        }

        // 加载成功
        if (loadingView != null) {
          loadingView.dismissLoading();
        }
        // Flags are only raised here, never cleared, and only for platforms whose resource is
        // "true"; for example is_bind_wx 1 with has_weixin "false" leaves wxBound at 0 and the
        // WeChat label untouched.
        if (res.getData() != null) {
          BindThirdEntity.BindThirdData data = res.getData();
          if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
            qqBound = 1;
            setBindState(tvBindQq, 2);
          }
          if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
            wxBound = 1;
            setBindState(tvBindWx, 2);
          }
          if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
            weiboBound = 1;
            setBindState(tvBindWeibo, 2);
          }
        }
      }
    });
  }

  @Override public void onClick(View v) {
    // When isFastDoubleClick reports true the tap is ignored entirely.
    if (DensityUtil.isFastDoubleClick()) return;
    switch (v.getId()) {
      case R.id.ll_auth_center: // 认证中心
        startActivity(new Intent(context, AuthApplyListActivity.class));
        break;
      case R.id.ll_change_password: // 更改密码
        startActivity(new Intent(context, ChangePasswordActivity.class));
        break;
      case R.id.ll_bind_mobile: // 更改手机号
        // userData is only assigned in onResume from UserManager, so it stays null until a user
        // record has been loaded there.
        if (userData == null) {
          Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
          return;
        }
        // With verifyType 0 an empty phone, or with 1 an empty email, means no contact is bound
        // and the bind screen opens; otherwise the verification screen for changing the contact
        // opens.
        if ((verifyType == 0 && TextUtils.isEmpty(userData.getPhone())) || (verifyType
            == 1 && TextUtils.isEmpty(userData.getEmail()))) {
          // 没有绑定手机，跳转到绑定手机
          startActivity(new Intent(context, BindPhoneActivity.class));
          return;
        }
        startActivity(new Intent(context, VerifyBindPhoneActivity.class));
        break;
      case R.id.ll_find_pay: // 找回支付密码
      case R.id.ll_setting_pay: // 设置支付密码
        if (userData == null) {
          Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
          return;
        }
        // isBlank is true unless the contact for the current verifyType is present; for example
        // verifyType 1 with an email gives false, and both the find and set rows go straight to
        // SetPayPasswordActivity.
        boolean isBlank =
            !((verifyType == 0 && !TextUtils.isEmpty(userData.getPhone())) || (verifyType
                == 1 && !TextUtils.isEmpty(userData.getEmail())));
        if (isBlank) {
          // The dialog is created once and reused; its button listeners are replaced on each tap
          // so they act for this prompt.
          if (bindPhoneDialog == null) {
            bindPhoneDialog = new TwoButtonDialog(context);
          }
          if (verifyType == 0) {
            bindPhoneDialog.showDialog("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
          } else {
            bindPhoneDialog.showDialog(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
          }
          bindPhoneDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              bindPhoneDialog.dismiss();
              // 去绑定手机
              startActivity(new Intent(context, BindPhoneActivity.class));
            }
          });
          bindPhoneDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              bindPhoneDialog.dismiss();
            }
          });
          return;
        }
        startActivity(new Intent(context, SetPayPasswordActivity.class));
        break;
      case R.id.ll_manage_address: // 管理地址
        startActivity(new Intent(context, ManageShippingAddressActivity.class));
        break;
      case R.id.ll_bind_qq: // 绑定QQ
        // 是否进行过绑定
        if (qqBound == 0) {// 没有绑定
          if (getString(R.string.qq_web).equals("true")) {
            String url = getString(R.string.qq_web_url);
            Bundle b = new Bundle();
            b.putString("CAMERA_USE_MODE", "from_acc_set");
            NavigationUtils.openWebUrl(this, url, b);
          } else {
            // thirdPartyLogin is replaced on each attempt, and onDestroy releases only the latest
            // instance.
            thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, context, false, this);
            thirdPartyLogin.setHandler(loginHandler);
            thirdPartyLogin.login();
          }
        } else { // 已经绑定
          if (unbindDialog == null) {
            unbindDialog = new TitledDialog(context);
          }
          if (userData == null) {
            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
          }
          // Example: qqBound 1, wxBound 0, weiboBound 0 and an empty phone sum to 1, so the dialog
          // sends the user to bind a phone instead of unbinding; with wxBound also 1 the sum is 2
          // and unbinding goes ahead.
          if ((TextUtils.isEmpty(userData.getPhone())) && (qqBound + weiboBound + wxBound ==
              1)) { // 如果绑定过一个账号，必须先绑定手机号，才能再解绑
            unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
            unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
                startActivity(new Intent(context, BindPhoneActivity.class));
              }
            });
            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
              }
            });
            break;
          }
          unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
          unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
              // Mode 3 disables the label while the request runs; the bindAccount callback sets
              // the final state, or restores it on failure.
              setBindState(tvBindQq, 3);// 标记：qq解绑中
              bindAccount(1, 1, "", "", "");
            }
          });
          unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
            }
          });
        }
        break;
      case R.id.ll_bind_wx: // 绑定微信
        if (wxBound == 0) {// 没有绑定
          if (getString(R.string.weixin_web).equals("true")) {
            String url = getString(R.string.weixin_web_url);
            Bundle b = new Bundle();
            b.putString("CAMERA_USE_MODE", "from_acc_set");
            NavigationUtils.openWebUrl(this, url, b);

          } else {
            // The native WeChat login is tried only when the package named by wechat_package_name
            // is installed; otherwise a toast is shown and nothing else happens.
            if (!DensityUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
              Toast.makeText(context, getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT)
                  .show();
              return;
            }
            thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, false, this);
            thirdPartyLogin.setHandler(loginHandler);
            thirdPartyLogin.login();
          }
        } else { // 已经绑定
          if (unbindDialog == null) {
            unbindDialog = new TitledDialog(context);
          }
          if (userData == null) {
            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
          }
          // Same last-login guard as for QQ: it counts all three flags, not only WeChat's.
          if ((TextUtils.isEmpty(userData.getPhone())) && (qqBound + weiboBound + wxBound ==
              1)) { // 如果绑定过一个账号，必须先绑定手机号，才能再解绑
            unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
            unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
                startActivity(new Intent(context, BindPhoneActivity.class));
              }
            });
            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
              }
            });
            break;
          }
          unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
          unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
              setBindState(tvBindWx, 3);// 标记：wx解绑中
              bindAccount(2, 1, "", "", "");
            }
          });
          unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
            }
          });
        }
        break;
      case R.id.ll_bind_weibo:  // 绑定微博
        // Mirrors the QQ branch with the weibo_web resources and the SinaWeibo login, and sends
        // thirdType 3 on unbind.
        if (weiboBound == 0) {// 没有绑定
          if (getString(R.string.weibo_web).equals("true")) {
            String wb_url = getString(R.string.weibo_web_url);
            Bundle b = new Bundle();
            b.putString("CAMERA_USE_MODE", "from_acc_set");
            NavigationUtils.openWebUrl(this, wb_url, b);
          } else {
            thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, false, this);
            thirdPartyLogin.setHandler(loginHandler);
            thirdPartyLogin.login();
          }
        } else { // 已经绑定
          if (unbindDialog == null) {
            unbindDialog = new TitledDialog(context);
          }
          if (userData == null) {
            Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            return;
          }
          if ((TextUtils.isEmpty(userData.getPhone())) && (qqBound + weiboBound + wxBound ==
              1)) { // 如果绑定过一个账号，必须先绑定手机号，才能再解绑
            unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
            unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
                startActivity(new Intent(context, BindPhoneActivity.class));
              }
            });
            unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                unbindDialog.dismiss();
              }
            });
            break;
          }
          unbindDialog.showDialog("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
          unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
              setBindState(tvBindWeibo, 3);// 标记：wb解绑中
              bindAccount(3, 1, "", "", "");
            }
          });
          unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              unbindDialog.dismiss();
            }
          });
        }
        break;
    }
  }

  /**
   * Finishes directly instead of calling the base implementation.
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Public with a single View parameter, the form a layout onClick attribute expects; it only
   * routes to onBackPressed.
   */
  public void backClick(View view) {
    onBackPressed();
  }

  // thirdType:1qq,2wx,3wb; flag:0绑定,1解绑
  private void bindAccount(final int thirdType, final int flag, String open_id, String union_id,
      String nickname) {
    // Created lazily and reused by every bind and unbind request from this screen.
    if (bindResultApi == null) {
      bindResultApi = new ForumApi2<>();
    }
    // Unbind calls pass empty open_id, union_id and nickname; of the bind calls, only WeChat
    // passes a nickname.
    bindResultApi.bindThirdParty(thirdType, flag, open_id, union_id, nickname, new ResponseCallback<BaseResultEntity>() {
      @Override public void onSuccess(BaseResultEntity res) {
        handleResult(res);
      }

      // An error changes no flag, so restoreThirdStates redraws each label from the unchanged
      // flags, undoing the mode 3 set just before the call.
      @Override public void onError(Request request, Exception e, int errorCode) {
        restoreThirdStates();
      }

      // Named helper so the result is handled in one place; a non-zero ret is a server-side
      // refusal and is treated like a network error.
      public void handleResult(BaseResultEntity res) {
        // A zero ret updates the flag and label of the affected platform; any other ret takes the
        // same restore path as an error.
        super.onSuccess(res);
        if (res.getRet() != 0) {
          restoreThirdStates();
        } else {
          // 绑定成功
          if (flag == 0) {
            // Any thirdType other than 1 or 2 is treated as Weibo in both the bind and the unbind
            // branch.
            if (thirdType == 1) {
              qqBound = 1;
              setBindState(tvBindQq, 2);
            } else if (thirdType == 2) {
              wxBound = 1;
              setBindState(tvBindWx, 2);
            } else {
              weiboBound = 1;
              setBindState(tvBindWeibo, 2);
            }

          } else {// 解绑成功
            if (thirdType == 1) {
              qqBound = 0;
              setBindState(tvBindQq, 0);
            } else if (thirdType == 2) {
              wxBound = 0;
              setBindState(tvBindWx, 0);
            } else {
              weiboBound = 0;
              setBindState(tvBindWeibo, 0);
            }
          }
        }
      }
    });
  }

  /**
   * Redraws each enabled platform label from its flag, 1 giving mode 2 and 0 giving mode 0;
   * platforms whose resource is not "true" are left alone.
   */
  private void restoreThirdStates() {
    // 绑定失败，其中有的状态改变，需要还原
    if (getString(R.string.has_qq).equals("true")) {
      if (qqBound == 1) {
        setBindState(tvBindQq, 2);
      } else {
        setBindState(tvBindQq, 0);
      }
    }
    if (getString(R.string.has_weixin).equals("true")) {
      if (wxBound == 1) {
        setBindState(tvBindWx, 2);
      } else {
        setBindState(tvBindWx, 0);
      }
    }
    if (getString(R.string.has_weibo).equals("true")) {
      if (weiboBound == 1) {
        setBindState(tvBindWeibo, 2);
      } else {
        setBindState(tvBindWeibo, 0);
      }
    }
  }

  // mode: 0绑定；1绑定中；2已经绑定；3解绑中
  void setBindState(TextView mTv, int mode) {
    if (mode == 0) {
      mTv.setEnabled(true);
      mTv.setBackgroundResource(R.drawable.corner_green_25);
      mTv.setText("绑定");
    } else if (mode == 1) {
      mTv.setEnabled(false);
      mTv.setBackgroundResource(R.drawable.corner_green_25);
      mTv.setText("绑定中");
    } else if (mode == 2) {
      mTv.setEnabled(true);
      mTv.setBackgroundResource(R.drawable.corner_gray_25);
      mTv.setText("已绑");
    } else {
      mTv.setEnabled(false);
      mTv.setBackgroundResource(R.drawable.corner_gray_25);
      mTv.setText("解绑中");
    }
  }

  @Override protected void onResume() {
    // Runs on every return to the screen, so a contact present in userData switches the row to the
    // change label even after initData has finished.
    super.onResume();
    // Fetched only while null, so the object from the first successful fetch is kept for the rest
    // of the activity's life.
    if (userData == null) {
      userData = UserManager.getInstance().getUserData();
    }
    if (userData != null) {
      boolean hasPhoneOrEmail = (verifyType == 0 && !TextUtils.isEmpty(userData.getPhone()))
          || (verifyType == 1 && !TextUtils.isEmpty(userData.getEmail()));
      // When no contact is present the views keep their current visibility; nothing here switches
      // back to the bind label.
      if (hasPhoneOrEmail) {
        // 已经绑定了手机，改为显示「更改绑定」
        tvChangeMobile.setVisibility(View.VISIBLE);
        tvBindMobile.setVisibility(View.GONE);
        if (verifyType == 0) {
          tvMobile.setText(DensityUtil.formatPhone(userData.getPhone()));
        } else {
          tvMobile.setText(DensityUtil.formatEmail(userData.getEmail()));
        }
      }
    }
  }

  /**
   * Left empty: all view setup happens in initData.
   */
  @Override protected void initView() {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The handler field is dropped, thirdPartyLogin is released if one was created, and the bus
    // registration made in initData is removed.
    loginHandler = null;
    if (thirdPartyLogin != null) {
      thirdPartyLogin.release();
    }
    MyApplication.getBus().unregister(this);
  }

  /**
   * Receives web-login results from the event bus; only events whose from equals from_acc_set, the
   * value put in the web URL bundle, start a bind, and unknown login types are ignored.
   */
  public void onEvent(ThirdLoginEvent event) {
    if ("from_acc_set".equals(event.getFrom())) {
      // 来自个人设置,进行三方账号绑定设置
      String open_id = event.getOpenId();
      String union_id = event.getUnionId();
      String loginType = event.getLoginType();
      String nickname = event.getNickname();

      if (QQ.NAME.equals(loginType)) {
        bindAccount(1, 0, open_id, union_id, "");
      } else if (Wechat.NAME.equals(loginType)) {
        bindAccount(2, 0, open_id, union_id, nickname);
      } else if (SinaWeibo.NAME.equals(loginType)) {
        bindAccount(3, 0, open_id, union_id, "");
      }
    }
  }

  /**
   * Turns results from the native ThirdPartyLogin into bind requests on this screen.
   */
  class LoginHandler extends Handler {

    /**
     * Read through get() on each message, and checked before anything is done.
     */
    private WeakReference<SettingAccountActivity> activityRef;

    LoginHandler(SettingAccountActivity activity) {
      activityRef = new WeakReference<SettingAccountActivity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      SettingAccountActivity activity = activityRef.get();
      // Once the activity is gone or finishing, pending messages are dropped and no request is
      // started.
      if (activity == null || activity.isFinishing()) {
        removeCallbacksAndMessages(null);
        return;
      }
      // msg.obj must be a Bundle carrying the third_login_ keys; a null object is ignored.
      Bundle data = (Bundle) msg.obj;
      if (data == null) {
        return;
      }
      String open_id = data.getString("third_login_open_id");
      String union_id = data.getString("third_login_unionId");
      String loginType = data.getString("third_login_type");
      String nickname = data.getString("third_login_nickname");

      // Same mapping as onEvent: QQ gives 1, WeChat 2 and Weibo 3, always with flag 0, and only
      // WeChat passes the nickname.
      if (QQ.NAME.equals(loginType)) {
        bindAccount(1, 0, open_id, union_id, "");
      } else if (Wechat.NAME.equals(loginType)) {
        bindAccount(2, 0, open_id, union_id, nickname);
      } else if (SinaWeibo.NAME.equals(loginType)) {
        bindAccount(3, 0, open_id, union_id, "");
      }
    }
  }
}
