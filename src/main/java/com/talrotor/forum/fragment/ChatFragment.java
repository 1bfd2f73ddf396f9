/*
 * Shows the chat screen: a toolbar with an avatar button and a settings button above a two-page
 * ViewPager driven by ChatPagerAdapter, which opens on the second page. The fragment registers on
 * the application event bus in initView and unregisters in onDestroy. It adds an EMClient message
 * listener in onResume and removes it in onStop; received, command and recalled messages trigger a
 * history refresh on the UI thread. The settings button opens a popup that is built once and
 * reused. Its entries check group creation with the server, open the scanner after the camera
 * permission, or start the group list and chat settings screens. The avatar follows the login
 * state on every resume and on user info events.
 */
package com.talrotor.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.MyGroupActivity;
import com.talrotor.forum.activity.Chat.NewGroupActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.Setting.SettingEMChatActivity;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.GroupCanCreateEntity;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.event.ChatPageEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.fragment.chat.adapter.ChatPagerAdapter;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.TabFragments;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Overrides initView, getLayoutId and the load hooks of LazyLoadFragment and uses its
 * mLoadingView. Its own onClick is empty, so every tap is handled by the anonymous listeners set
 * in initView and showSettingPopup.
 */
public class ChatFragment extends LazyLoadFragment implements View.OnClickListener {
    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip psts_tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    /**
     * settingView and popupWindow are built together on first use in showSettingPopup and reused
     * afterwards. If either one is null, both are rebuilt.
     */
    private View settingView = null;
    private PopupWindow popupWindow;
    ChatPagerAdapter adapter;
    /**
     * Created on the first tap on the create-group entry and reused. It is shown while the group
     * check request runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first group check and reused for later ones.
     */
    private ApiClient<GroupCanCreateEntity> groupRequest;

    @Override
    protected void initView() {

        // Registering here pairs with the unregister in onDestroy. onEvent and onEventMainThread
        // below only receive events while the fragment is registered.
        MyApplication.getBus().register(this);
        // Removes the toolbar's default content insets so the custom header starts at the very
        // edge.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // The avatar button appears only when TabFragments.myTabSelected is false; updateIcon
        // checks the same flag.
        if (!TabFragments.myTabSelected) {
            sdv_icon.setVisibility(View.VISIBLE);
            // A tap asks the hosting activity to open its drag layout. The cast throws if this
            // fragment sits in any activity other than MainTabActivity.
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, ManagerAccountActivity.class);
                        mContext.startActivity(intent);
                    }
                    // Returns true so the long press is consumed whether or not the account screen
                    // opened, and no click follows it.
                    return true;
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }

        initTabs();

        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to the login screen instead of seeing the popup.
                if (UserManager.getInstance().isLogin()) {
                    showSettingPopup();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initTabs() {
        // Initialize the ViewPager and set an adapter
        int titleColor = getResources().getColor(R.color.color_top_title);
        // Keeps the title color's red, green and blue but sets alpha to 178 of 255, about 70%
        // opacity; the color's own alpha is masked off. For example, 0xFF336699 gives argb(178,
        // 0x33, 0x66, 0x99) for unselected tabs.
        psts_tab.setUnselectTextColor(Color.argb(178, (0xFF0000 & titleColor) >> 16, (0x00FF00 & titleColor) >> 8, (0x0000FF & titleColor)));
        // Two titles give the pager two pages: index 0 is the first title, index 1 the second.
        String[] titles = new String[]{"通讯录", "消息"};
        adapter = new ChatPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // Bind the tabs to the ViewPager
        psts_tab.setViewPager(viewPager);
        // Opens on index 1, the second title, once the adapter and tab strip are attached.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int position) {
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRetry() {

    }

    private void updateIcon() {
        // If initView hid the avatar button there is nothing to update, so the same flag ends the
        // method early.
        if (TabFragments.myTabSelected)
            return;
        if (UserManager.getInstance().isLogin()) {
            // A null view is only logged, not loaded.
            if (sdv_icon == null) {
                LogUtils.logFormattedWithTag("ChatFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.logFormattedWithTag("ChatFragment_setIcon", "setIcon not null");
                try {
                    // Loads the user's face URL, then clears any tint set while logged out so the
                    // photo shows in its own colors. An exception from loading is printed and the
                    // icon stays as it was.
                    ImageUtils.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    //reset color
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (sdv_icon != null) {
                    String uri = "res://" + getActivity().getPackageName() + "/2131558792";
                    ImageUtils.loadImage(sdv_icon, Uri.parse(uri));
                    sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mLoadingView is null, the login state is not reflected in a loading view here.
        if (mLoadingView != null) {
            if (UserManager.getInstance().isLogin()) {
                mLoadingView.dismissLoadingView();
            } else {
                // Logged-out users see an empty state whose tap opens login; it is set again on
                // every resume.
                mLoadingView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
                mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        // Adding on each resume pairs with the removal in onStop, so chat updates only reach this
        // page while it is started.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        // Refreshes the avatar on every resume, which covers logins or logouts done on other
        // screens.
        updateIcon();
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Closing the popup here also lets its dismiss listener restore the window alpha, so
        // neither lingers after the page stops.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager shows or hides this page, an open popup is closed so it does not float
        // over another tab.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each handled callback posts refreshMessages through runOnUiThread, so the adapter is touched
     * on the main thread. A null activity means the fragment is detached and the event is dropped.
     * Read, delivered and changed events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object object) {
        }
    };

    public void refreshMessages() {
        // Does nothing before initTabs has created the adapter.
        if (adapter != null) {
            adapter.refreshHistory();
        }
    }

    public void refreshAdapter() {
        // Requires initTabs to have run, since adapter is used here without a check.
        adapter.refreshContacts();
    }


    public boolean hasUnreadMessages() {
        if (adapter != null) {
            return adapter.hasContactsFragment();
        }
        return false;
    }

    public void onEventMainThread(OffsetHolder holder) {

    }


    public void onEvent(UpdateUserInfoEvent event) {
        // Redraws the avatar from the current login state and face URL.
        updateIcon();
    }

    public void onEventMainThread(ChatPageEvent chatPageEvent) {
    }

    @Override
    public void refreshCurrentPage(){
        try {
            // Refreshes only the visible page, chosen by its index. Any exception from the adapter
            // is printed and ignored.
            if(adapter!=null&&viewPager!=null){
                adapter.refreshPage(viewPager.getCurrentItem());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showSettingPopup() {

        // Entries and listeners are wired only when the popup is built, so the group-create
        // setting is read only at that moment.
        if (popupWindow == null || settingView == null) {
            settingView = getLayoutInflater().inflate(R.layout.popup_chat_setting, null);
            LinearLayout createGroupLayout = settingView.findViewById(R.id.ll_create_group);
            LinearLayout scanLayout = settingView.findViewById(R.id.ll_scan);
            LinearLayout chatGroupLayout = settingView.findViewById(R.id.ll_chat_group);
            LinearLayout chatSettingLayout = settingView.findViewById(R.id.ll_chat_setting);
            // Wrap-content size. Being focusable and outside-touchable with a transparent
            // background lets a tap outside or the back key close it.
            popupWindow = new PopupWindow(settingView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popup_window_fade);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // However the popup closes, this restores full window opacity and undoes the 0.7 dim
            // set before it is shown.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });

            int shareToFriend = SettingManager.getInstance().getChatGroupCreate();
            // The create-group entry shows only when the setting equals 1; any other value hides
            // it.
            if (shareToFriend == 1) {
                createGroupLayout.setVisibility(View.VISIBLE);
            } else {
                createGroupLayout.setVisibility(View.GONE);
            }

            createGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                    }
                    progressDialog.setMessage("正在加载中");
                    // Closes the menu before showing the dialog, then sends the check;
                    // handleGroupCanCreate and onError both dismiss the dialog.
                    popupWindow.dismiss();
                    progressDialog.show();
                    requestCreateGroup();
                }
            });

            scanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the permission is already granted the scanner opens now; otherwise
                    // onRequestPermissionsResult opens it once the grant arrives. The popup closes
                    // either way.
                    if (PermissionChecker.checkCameraPermissionForFragment(getContext(), ChatFragment.this)) {
                        openScanner();
                    }
                    popupWindow.dismiss();
                }
            });

            chatGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyGroupActivity.class);
                    startActivity(intent);

                    popupWindow.dismiss();
                }
            });

            chatSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SettingEMChatActivity.class);
                    startActivity(intent);

                    popupWindow.dismiss();
                }
            });

        }
        // Dims the activity window to 0.7 alpha, then anchors the popup below the settings button.
        setWindowAlpha(0.7f);
        popupWindow.showAsDropDown(imvChatSetting);
    }

    private void setWindowAlpha(float alpha) {
        // Changing alpha on the whole window dims everything behind the popup; getActivity() must
        // be non-null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void requestCreateGroup() {
        if (null == groupRequest) {
            groupRequest = new ApiClient<>();
        }

        // Asks the server whether a group can be created. The result goes to handleGroupCanCreate,
        // or to onError on failure.
        groupRequest.checkCanCreateGroup(new ResponseCallback<GroupCanCreateEntity>() {
            @Override
            public void onSuccess(GroupCanCreateEntity response) {
                handleGroupCanCreate(response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);

                // On failure only the dialog is closed here, and no screen opens.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleGroupCanCreate(GroupCanCreateEntity groupCanCreateEntity) {
                super.onSuccess(groupCanCreateEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Opens the new-group screen only when ret is 0 and data is present. A non-zero
                // ret does nothing more here, and missing data shows a parse-error toast.
                if (groupCanCreateEntity.getRet() == 0) {
                    if (groupCanCreateEntity.getData() != null) {
                        // Resets the stored tempGroupAvatar before opening the screen, which
                        // receives limit, max and now from the response.
                        AppPrefs.getInstance().setString("tempGroupAvatar","");
                        Intent intent = new Intent(mContext, NewGroupActivity.class);
                        intent.putExtra("limit", groupCanCreateEntity.getData().getLimit());
                        intent.putExtra("max", groupCanCreateEntity.getData().getMax());
                        intent.putExtra("now", groupCanCreateEntity.getData().getNow());
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "服务器数据解析异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void openScanner() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 125: camera permission request for the scanner
        if (requestCode == 125) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the no-permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 本页没有编辑状态，按返回键时不需要先退出编辑
     */
    public boolean isEditMode() {
        return false;
    }

    /**
     * Nothing to exit, matching isEditMode always returning false.
     */
    public void exitEditMode() {
    }
}
