/*
 * Shows the list of entries fetched with type status 2 and lets the user toggle each item's
 * visibility. initViews prepares the RecyclerView, the state view and two request objects.
 * loadAuthList then fills the adapter or shows the empty or error state, as the apply list does.
 * Each load that returns data also attaches a toggle listener to the adapter. A toggle at a
 * position sends that item's group id through updateIsShow, and a reply with ret 0 writes the
 * returned value into the adapter item's is_show and redraws the list.
 */
package com.talrotor.forum.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.AuthenticatedAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseIntEntity;
import com.talrotor.forum.entity.my.AuthEntity;
import com.talrotor.forum.entity.my.AuthListEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

import java.util.List;

public class AuthenticatedFragment extends LazyListFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;      // 空页面;
    @BindView(R.id.text_loadingview_empty)
    TextView text_loadingview_empty;

    private AuthenticatedAdapter adapter;    //适配器;
    private ForumRequest<AuthEntity> loader;    // 认证全局实例;
    /**
     * A separate request object for visibility updates, so those calls do not go through the list
     * loader.
     */
    private ForumRequest<BaseIntEntity> showLoader; // 群组实例;

    @Override
    protected void onFirstShow() {

    }

    @Override
    public void initViews() {

        adapter = new AuthenticatedAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        loader = new ForumRequest<>();
        showLoader = new ForumRequest<>();
        if (stateView != null) {
            stateView.showLoading(false);
        }
        ll_empty.setVisibility(View.GONE);
        // Sets this screen's own empty-page text, because it shares its layout with the apply
        // list.
        text_loadingview_empty.setText("空空如也");
        loadAuthList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadAuthList();
    }

    /* 加载认证列表 */

    private void loadAuthList() {
        // Status 2 is passed where the apply list passes 1; the reply is handled in the same way.
        loader.getTypeStatus(2, new ResponseCallback<AuthEntity>() {
            @Override
            public void onSuccess(AuthEntity o) {
                handleAuthEntity(o);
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Network failures show the error page with a retry click that reruns
                // loadAuthList; with a null stateView nothing is shown.
                if (stateView != null) {
                    stateView.showError(false, errorCode);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAuthList();
                        }
                    });
                }

            }

            public void handleAuthEntity(AuthEntity authEntity) {
                // The base onSuccess is called here because the onSuccess override only forwards
                // to this method.
                super.onSuccess(authEntity);
                if (stateView != null && stateView.isShown()) {
                    stateView.hideLoading();
                }
                if (authEntity.getRet() == 0) {
                    if (authEntity.getData() != null) {
                        // Declared final so that the toggle listener below can read it after this
                        // callback returns.
                        final List<AuthListEntity> authList = authEntity.getData().getList();
                        String tipsText = authEntity.getData().getInstructions();
                        adapter.setTipsText(tipsText);
                        if (authList != null && authList.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setAuthItems(authList);
                        } else {
                            // An empty list with tips text keeps the RecyclerView visible for the
                            // tips; only when both are empty is the empty layout shown.
                            if (TextUtils.isEmpty(tipsText)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }
                        }
                        // The listener is set again on every load that returns a data object, so
                        // toggles read the list from the latest such load.
                        adapter.setToggleListener(new AuthenticatedAdapter.OnVisibilityToggleListener() {
                            @Override
                            public void onVisibilityToggle(int position) {
                                // The position reported by the adapter is used directly as an
                                // index into authList.
                                AuthListEntity positionData = authList.get(position);
                                updateIsShow(positionData, position);
                            }
                        });
                    } else {
                        // Without a data object no listener is set, and only the empty layout is
                        // made visible.
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (stateView != null) {
                        // A non-zero ret is passed to the error page as if it were an error code,
                        // with the same retry click.
                        stateView.showError(false, authEntity.getRet());
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAuthList();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the toggled item's group id and, when ret is 0, stores the returned integer as that
     * item's is_show. When the reply arrives, the item is looked up again through
     * adapter.getAuthItems() by position rather than taken from dataByPosition.
     */
    private void updateIsShow(AuthListEntity dataByPosition, final int position) {
        int groupId = dataByPosition.getGroup_id();
        showLoader.getGroupMembers(groupId, new ResponseCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity o) {
                handleShowResult(o);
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
            public void onError(Request request, Exception e, int errorCode) {
                // A failure only reaches the base callback; the item keeps its old is_show value
                // and no error is shown.
                super.onError(request, e, errorCode);
            }

            public void handleShowResult(BaseIntEntity baseIntEntity) {
                super.onSuccess(baseIntEntity);
                if (baseIntEntity.getRet() == 0) {
                    if (adapter != null) {
                        // 更新适配器item
                        AuthListEntity listEntity = adapter.getAuthItems().get(position);
                        listEntity.setIs_show(baseIntEntity.getData());
                        // notifyDataSetChanged redraws all rows so that the toggled row shows its
                        // new state.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
