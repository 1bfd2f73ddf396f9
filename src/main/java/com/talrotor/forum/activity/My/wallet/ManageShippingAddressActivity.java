/*
 * Shows the user's shipping addresses in a list and reloads them from the server through ForumApi2
 * at start, on a retry tap, and when the add screen returns result code 101, 102 or 106. A
 * successful non-empty response is stored in addresses. A worker thread then diffs it against the
 * adapter's current data and posts the result to MessageHandler. On the main thread,
 * MessageHandler dispatches those updates and hands the new list to the adapter. An empty response
 * clears the adapter and shows an empty state inflated from a ViewStub. Adapter deletions, default
 * changes and reloads all set dataChanged, so leaving the screen reports result 101 to the caller.
 */
package com.talrotor.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.ShippingAddressAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManageShippingAddressActivity extends BaseActivity {

    private Toolbar toolbar;
    private Button addButton;

    private RecyclerView recyclerView;
    private ShippingAddressAdapter adapter;


    /**
     * Stays null until the list is first empty. After that, showEmptyState only toggles the stub's
     * visibility instead of inflating it again.
     */
    private ViewStub emptyStub;
    private Button emptyAddButton;

    /**
     * Looked up only after the stub has been inflated, so it stays null until the list has been
     * empty once. That is why handleEntity null-checks it before hiding it.
     */
    private LinearLayout emptyLayout;

    private ForumApi2<MyShippingAddressEntity> request;

    /**
     * Latest list from the server. It is written in the success callback before the diff thread
     * starts, and read by that thread and later by MessageHandler.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses;

    /**
     * onDestroy sets this to null. The diff thread reads it once and drops its result when it is
     * null.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Once set it stays true for the life of the screen, and onBackPressed turns it into result
     * code 101.
     */
    private boolean dataChanged;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before the view lookups that follow, and the toolbar is only
        // assigned inside findViews, so that call has to come before
        // setContentInsetsAbsolute.
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Must run before setListeners, which registers its listener on the adapter created here.
        setupRecyclerView();
        setListeners();
        loadAddresses();
    }

    /**
     * Builds the adapter and the list setup; the RecyclerView field must already be assigned by
     * findViews.
     */
    private void setupRecyclerView() {
        adapter = new ShippingAddressAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Looks up the toolbar, add button and list from the current layout.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addButton = (Button) findViewById(R.id.btn_add_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddAddress();
            }
        });
        adapter.setAdapterListener(new ShippingAddressAdapter.AdapterListener() {
            @Override
            public void onDeleted() {
                // The empty state appears only when a deletion leaves no items. For example,
                // deleting the last of one address brings the count to 0, shows the stub and hides
                // addButton.
                if (adapter.getItemCount() == 0) showEmptyState();
                dataChanged = true;
            }

            @Override
            public void onDefaultChanged() {
                dataChanged = true;
            }
        });
    }

    /**
     * Reuses one request object. Every call fetches the whole list again and overwrites addresses,
     * whether it is the first load, a retry tap or a reload after the add screen.
     */
    private void loadAddresses() {
        if (loadingView != null)
            loadingView.showLoading(false);
        if (request == null) request = new ForumApi2<>();
        request.fetchPending(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity response) {
                // Delegates to handleEntity, which calls the base onSuccess before its own
                // handling.
                this.handleEntity(response);
            }

            @Override
            public void onBefore(Request httpRequest) {
                super.onBefore(httpRequest);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request httpRequest, Exception e, int errorCode) {
                // A network failure swaps the loading view for a failure state. Tapping it calls
                // loadAddresses again, so retries take the same path as the first load.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAddresses();
                        }
                    });
                }
            }

            public void handleEntity(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret counts as a server-side failure. It shows the same retry view as
                // a network error, with ret as the error code.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null)
                        loadingView.dismissLoadingView();
                    // With ret 0 but null data, the loading view is dismissed and the list is left
                    // as it was.
                    if (entity.getData() != null) {
                        if (entity.getData().size() > 0) {
                            if (emptyLayout != null)
                                emptyLayout.setVisibility(View.GONE);
                            // An earlier empty state may have hidden addButton, so it is shown
                            // again once addresses exist.
                            if (addButton.getVisibility() != View.VISIBLE) {
                                addButton.setVisibility(View.VISIBLE);
                            }
                            // Stored before the thread starts, so both the diff and the later
                            // replaceData see this list as the new data.
                            addresses = entity.getData();
                            // diff is computed off the main thread and dispatched through the handler
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The old list is the adapter's until the handler applies the diff.
                                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AddressDiffCallback(adapter.getData(), addresses), true);
                                    // Copying the field to a local means a null written by
                                    // onDestroy after the check cannot be dereferenced. If the
                                    // activity is already destroyed, the diff is dropped.
                                    MessageHandler currentHandler = handler;
                                    if (currentHandler == null) return;
                                    // What 1 is the only code MessageHandler acts on, and the
                                    // DiffResult travels as the message object.
                                    Message message = currentHandler.obtainMessage(1);
                                    message.obj = diffResult;
                                    message.sendToTarget();
                                }
                            }).start();
                        } else {
                            // An empty list clears the adapter directly, with no diff.
                            adapter.clear();
                            showEmptyState();
                        }
                    }
                }
            }

        });
    }

    /**
     * The first call inflates the stub, and later calls only make it visible. btn_add and
     * ll_empty_address are looked up after inflation, each only once, so the click listener is not
     * attached twice.
     */
    private void showEmptyState() {
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyStub.inflate();
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
        if (emptyAddButton == null) {
            emptyAddButton = (Button) findViewById(R.id.btn_add);
            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddAddress();
                }
            });
        }
        if (emptyLayout == null) emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        // Hides the header add button while the empty state is up. handleEntity shows it again
        // when addresses come back.
        addButton.setVisibility(View.GONE);
    }

    private void openAddAddress() {
        // Request code 100. onActivityResult switches only on the result code.
        startActivityForResult(new Intent(context, AddShippingAddressActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 101, 102 and 106 each reload the list and mark the data as changed. Any
        // other code leaves the list as it is, including a cancelled add screen.
        switch (resultCode) {
            case 102: {
                loadAddresses();
                dataChanged = true;
            }
            break;
            case 101:
            case 106: {
                loadAddresses();
                dataChanged = true;
            }

            break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It goes through onBackPressed, so the
     * result is set the same way as for the back key.
     */
    public void finish(@SuppressWarnings("UnusedParameters") View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no change, no result is set and the caller receives the platform default.
        if (dataChanged) setResult(101);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears handler after detaching the adapter, so a diff thread still running sees null and
        // skips sending.
        recyclerView.setAdapter(null);
        this.handler = null;
    }

    /**
     * Created during field setup on the activity's thread, so messages are handled on that
     * thread's looper. It holds the activity weakly, and once the activity is gone or finishing it
     * drops all pending messages instead of touching the list.
     */
    private class MessageHandler extends Handler {
        private WeakReference<ManageShippingAddressActivity> activityRef;

        MessageHandler(ManageShippingAddressActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ManageShippingAddressActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 1: {
                        // The diff is dispatched first, then replaceData swaps in the list.
                        // addresses is read when the message is handled, so the adapter receives
                        // whatever list the latest load stored.
                        if (addresses != null) {
                            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) msg.obj;
                            diffResult.dispatchUpdatesTo(adapter);
                            adapter.replaceData(addresses);
                        }
                    }
                    break;
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Compares the adapter's old list with the newly loaded one. Items match by aid, and their
     * contents match only if all seven displayed fields are equal.
     */
    class AddressDiffCallback extends DiffUtil.Callback {

        private List<MyShippingAddressEntity.MyShippingAddressData> oldList, newList;

        public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList,
                                   List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as size zero. A diff with no old data therefore reports every new
            // item as an insertion.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            if (!oldItem.getName().equals(newItem.getName())) return false;
            if (!oldItem.getMobile().equals(newItem.getMobile())) return false;
            if (!oldItem.getProvince().equals(newItem.getProvince())) return false;
            if (!oldItem.getCity().equals(newItem.getCity())) return false;
            if (!oldItem.getArea().equals(newItem.getArea())) return false;
            if (!oldItem.getDetail().equals(newItem.getDetail())) return false;
            return oldItem.getIs_default() == newItem.getIs_default();
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);

            Bundle diff = new Bundle();

            if (!oldItem.getName().equals(newItem.getName()))
                diff.putString("name", newItem.getName());

            if (!oldItem.getMobile().equals(newItem.getMobile()))
                diff.putString("mobile", newItem.getMobile());

            if (!oldItem.getProvince().equals(newItem.getProvince()))
                diff.putString("province", newItem.getProvince());

            if (!oldItem.getCity().equals(newItem.getCity()))
                diff.putString("city", newItem.getCity());

            if (!oldItem.getArea().equals(newItem.getArea()))
                diff.putString("area", newItem.getArea());

            if (!oldItem.getDetail().equals(newItem.getDetail()))
                diff.putString("detail", newItem.getDetail());

            if (oldItem.getIs_default() != newItem.getIs_default())
                diff.putInt("is_default", newItem.getIs_default());

            if (diff.size() == 0)
                return null;
            else
                return diff;
        }
    }
}
