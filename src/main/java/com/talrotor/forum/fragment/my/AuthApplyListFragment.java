/*
 * Shows the list of authentication entries that the server returns for type status 1. initViews
 * builds the RecyclerView and adapter, shows the loading state and starts loadAuthList, and
 * reloadData calls loadAuthList again. The response callback hides the loading view and passes the
 * instructions text to the adapter. It then chooses between showing the list and showing the empty
 * layout. A failed request or a non-zero ret shows the state view's error page, whose retry click
 * requests the list again.
 */
package com.talrotor.forum.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.AuthListAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.AuthEntity;
import com.talrotor.forum.entity.my.AuthListEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

import java.util.List;

public class AuthApplyListFragment extends LazyListFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;      // 空页面;

    private AuthListAdapter adapter;    //适配器;
    private ForumRequest<AuthEntity> loader;    // 认证全局实例;

    @Override
    protected void onFirstShow() {

    }

    @Override
    public void initViews() {
        // The adapter and loader must exist before loadAuthList runs, because both the request and
        // its callback use them directly.
        adapter = new AuthListAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        loader = new ForumRequest<>();
        if (stateView != null) {
            stateView.showLoading(false);
        }
        // The empty layout stays hidden until a reply shows that there is nothing to display.
        ll_empty.setVisibility(View.GONE);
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
        // The status argument 1 is passed through unchanged; AuthenticatedFragment makes the same
        // call with 2 on the same layout.
        loader.getTypeStatus(1, new ResponseCallback<AuthEntity>() {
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
                // A network failure reuses the state view's error page with the failure code. When
                // stateView is null, nothing is shown.
                super.onError(request, e, errorCode);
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
                // The base onSuccess is called here because the onSuccess override above only
                // forwards to this method.
                super.onSuccess(authEntity);
                if (stateView != null && stateView.isShown()) {
                    stateView.hideLoading();
                }
                // Only ret 0 counts as success; any other ret is shown as an error code with a
                // retry click.
                if (authEntity.getRet() == 0) {
                    if (authEntity.getData() != null) {
                        String tipsText = authEntity.getData().getInstructions();
                        List<AuthListEntity> list = authEntity.getData().getList();
                        adapter.setTipsText(tipsText);
                        // A non-empty list is shown in the RecyclerView. An empty or null list
                        // with tips text still keeps the RecyclerView visible, since the adapter
                        // was just given that text. Only an empty list together with empty tips
                        // shows the empty layout.
                        if (list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setAuthItems(list);
                        } else {
                            if (TextUtils.isEmpty(tipsText)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // With no data object, only the empty layout is made visible; the
                        // RecyclerView's visibility is left as it was.
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (stateView != null) {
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

}
