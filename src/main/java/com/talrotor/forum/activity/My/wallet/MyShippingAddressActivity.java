/*
 * Lists the user's shipping addresses in a RecyclerView whose rows can be swiped to reveal edit
 * and delete actions. loadAddresses fetches the list with fetchPending and either fills the
 * adapter or shows an empty layout inflated from a ViewStub. deleteAddress sends a delete request
 * by aid and removes the row on success. The editor and the manage screen are opened for result
 * with request code 100, and result codes 101 or 102 trigger a reload. The from_js, tag and
 * functionName extras are handed to the adapter. On leaving, tag and functionName are sent in an
 * AddressCancelEvent on the application bus, together with whether the list is empty.
 */
package com.talrotor.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.AddressAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.reward.AddressCancelEvent;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class MyShippingAddressActivity extends BaseActivity{

    private Toolbar toolbar;
    private SwipeMenuRecyclerView swipeRecycler;
    private RelativeLayout manageLayout;
    /**
     * Stays null until the empty view is first needed; a non-null value means the stub has already
     * been inflated.
     */
    private ViewStub emptyViewStub;
    private Button addButton;
    /**
     * Found only after the stub is inflated, so it is null until the list has been shown empty at
     * least once.
     */
    private LinearLayout emptyLayout;

    private AddressAdapter addressAdapter;

    private ForumApi2<MyShippingAddressEntity> addressRequest;
    private ForumApi2<BaseResultEntity> deleteRequest;

    private ProgressDialog progressDialog;
    /** 是否从web入口进入 */
    private boolean fromJs = false;

    /** WebView的标识符 */
    private String tag;

    /** JS方法名 */
    private String functionName;

    private boolean isEditMode = false;

    private TwoButtonDialog confirmDialog;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        setSlidrCanBack();
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);

        // The swipe menu creator and its click listener are attached here, before any data is
        // loaded.
        addressAdapter = new AddressAdapter(this);
        swipeRecycler.setLayoutManager(new LinearLayoutManager(this));
        swipeRecycler.setHasFixedSize(true);
        swipeRecycler.setItemAnimator(new DefaultItemAnimator());
        swipeRecycler.setSwipeMenuCreator(swipeMenuCreator);
        swipeRecycler.setSwipeMenuItemClickListener(itemClickListener);
        swipeRecycler.setAdapter(addressAdapter);
        // If reading the extras throws, fromJs falls back to false and tag and functionName keep
        // whatever was read before the exception.
        try {
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
        } catch (Exception e) {
            fromJs = false;
            e.printStackTrace();
        }
        // The adapter receives the web-entry flag and identifiers before the first data arrives.
        addressAdapter.setJsInfo(fromJs, tag, functionName);

        loadAddresses();

        setupManageButton();
    }

    private void setupManageButton() {
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ManageShippingAddressActivity.class);
                // Request code 100 is used for every screen opened from here; onActivityResult
                // only looks at the result code.
                startActivityForResult(intent, 100);
            }
        });
    }


    private void findViews() {

        toolbar = findViewById(R.id.tool_bar);
        swipeRecycler = findViewById(R.id.recyclerView);
        manageLayout = findViewById(R.id.rl_manage);
    }

    private void loadAddresses() {

        // Each load, including retries from the failed page, shows the loading view first.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        if (addressRequest == null) {
            addressRequest = new ForumApi2<>();
        }
        addressRequest.fetchPending(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // A nonzero ret shows the failed page with a retry that calls loadAddresses again;
                // without a loading view, nothing changes.
                if (0 != entity.getRet()) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // 如果有数据则初始化
                    if (null != entity.getData() && entity.getData().size() > 0) {
                        // Hides the empty layout left from an earlier empty result, if one was
                        // ever inflated.
                        if (null != emptyLayout) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        addressAdapter.setData(entity.getData());
                    } else if (entity.getData() == null || entity.getData().size() == 0){
                        // Clearing first removes rows left from an earlier load when a reload,
                        // e.g. after deleting in the manage screen, comes back empty.
                        addressAdapter.clear();
                        showEmptyView();
                    }

                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }
        });
    }

    private void showEmptyView() {

        // A ViewStub can be inflated only once. Later calls set the visibility on the kept stub,
        // which passes it on to the view it inflated.
        if (emptyViewStub == null) {
            emptyViewStub = findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        // The add button exists only inside the inflated layout, so its listener is attached once,
        // the first time the empty view appears.
        if (addButton == null) {
            addButton = findViewById(R.id.btn_add);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressEditor(false, 0);
                }
            });
        }
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.ll_empty_address);
        }
    }

    // 删除收货地址
    private void deleteAddress(final int position) {
        // addressId stays 0 when there is no item at the position, and a 0 aid ends the method
        // without any request or dialog.
        int addressId = 0;
        if (addressAdapter.getItem(position) != null) {
            addressId = addressAdapter.getItem(position).getAid();
        }

        if (addressId == 0) {
            return;
        }
        if (deleteRequest == null) {
            deleteRequest = new ForumApi2<>();
        }
        // The progress dialog is created once and reused by later deletes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        deleteRequest.fetchByAid(addressId, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);

                // The dialog is dismissed for any response; a nonzero ret leaves the list
                // unchanged and shows no message.
                progressDialog.dismiss();

                if (0 == entity.getRet()) {
                    // Removes the row at the position captured when the swipe menu was tapped;
                    // when it was the last one, e.g. the count drops from 1 to 0, the empty view
                    // appears.
                    addressAdapter.removeItem(position);

                    // 地址已全部删除时显示空页面
                    if (addressAdapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A failed request only closes the progress dialog, and the row stays in the list.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both buttons are 65dp wide, converted to pixels for the current screen density.
            int width = DensityUtil.dip2px(context, 65f);
            // 右侧添加一个菜单
            SwipeMenuItem addItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.parseColor("#ff8e33")))
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Edit is added first, giving it menu index 0; delete comes second with index 1, and
            // itemClickListener relies on these indices.
            swipeRightMenu.addMenuItem(addItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.parseColor("#ff3b30")))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The adapter position identifies the row; the menu position identifies which button
            // was tapped.
            final int position = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
            // The swipe menu is closed before acting, whichever button was tapped.
            menuBridge.closeMenu();
            if (menuPosition == 0) {
                openAddressEditor(true, position);
            } else if (menuPosition == 1) {
                // 弹出对话框
                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog(context);
                }
                confirmDialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
                // The confirm listener is replaced on every tap, so the reused dialog always
                // deletes the row tapped last.
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                        deleteAddress(position);
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Either 101 or 102 from any screen opened here reloads
        // the whole list; other results, such as a cancel, change nothing.
        switch (resultCode) {
            case 101:
            case 102:
                loadAddresses();
                break;
        }
    }

    private void openAddressEditor(boolean isEdit, int position) {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        // In edit mode the selected adapter item travels as an extra; in add mode the intent
        // carries no extras.
        if (isEdit) {
            intent.putExtra("type_address_edit", true);
            intent.putExtra("data_address_edit", addressAdapter.getItem(position));
        }
        startActivityForResult(intent, 100);
    }

    // 返回键点击事件
    public void finish(View view) {

        // The event reports whether no addresses remain, e.g. after deleting the only one the
        // adapter count is 0 and noneAddress is true.
        AddressCancelEvent event = new AddressCancelEvent(tag, functionName);
        if (addressAdapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
           event.setNoneAddress(false);
        }
        MyApplication.getBus().post(event);

        finish();
    }

    @Override
    public void onBackPressed() {

        // Same event as the click handler, so leaving by the system back button reports the same
        // state.
        AddressCancelEvent event = new AddressCancelEvent(tag, functionName);
        if (addressAdapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }
        MyApplication.getBus().post(event);

        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached from the list before the base class tears down the activity.
        swipeRecycler.setAdapter(null);
        super.onDestroy();
    }


}
