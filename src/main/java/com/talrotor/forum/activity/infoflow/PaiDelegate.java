/*
 * Renders one pai dynamic card for an InfoFlowPaiEntity and handles the block-user and delete
 * actions raised from that card's more-action dialog. bindData gives the holder the entity, the
 * fragment manager, the owning InfoFlowModuleAdapter and an expanded-state map held by this
 * delegate. Both actions edit the adapter's header, feed and second-feed delegate lists in place.
 * Each matching PaiDelegate is dropped together with the delegate just before it, and refresh is
 * then called so the adapter redraws from the edited lists.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.PaiDynamicHolder;
import com.talrotor.forum.activity.infoflow2.InfoFlowModuleAdapter;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;

import java.util.List;

public class PaiDelegate extends BaseDelegateAdapter {

    private Context context;
    private InfoFlowPaiEntity entity;

    private FragmentManager fragmentManager;
    /**
     * Owner adapter. The action callbacks below mutate its lists in place, and its refresh makes
     * those edits visible.
     */
    private InfoFlowModuleAdapter listener;

    private LayoutInflater inflater;
    /**
     * Created once per delegate and passed to the holder on every bind, so whatever the holder
     * stores in it outlives recycling of that holder.
     */
    private SparseBooleanArray expandedStates;

    public PaiDelegate(Context context, InfoFlowPaiEntity entity, FragmentManager fragmentManager, InfoFlowModuleAdapter listener) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PaiDynamicHolder createHolder(ViewGroup parent, int viewType) {
        return new PaiDynamicHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));

    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindData((PaiDynamicHolder) holder, position, viewType);
    }

    public void bindData(PaiDynamicHolder holder, int position, int viewType) {
        // The anonymous PaiActionListener captures this delegate's listener field, so any card's
        // action edits the same owning adapter.
        holder.bind(context, entity, viewType, fragmentManager, listener, new MoreActionDialog.PaiActionListener() {
            @Override
            public void onBlockUser(int userId) {
                // These are the adapter's own lists, so removals here change its content. The
                // header list is used without a null check, while the two feed lists are checked.
                List<BaseDelegateAdapter> headerDelegates = listener.getHeadItems();
                List<BaseDelegateAdapter> feedDelegates = listener.getFeedItems();
                List<BaseDelegateAdapter> secondFeedDelegates = listener.getSecondFeedItems();

                // Walking from the end keeps the indices below i valid after removals. A match
                // removes the card at i and the delegate at i-1, and the extra i-- skips the slot
                // just vacated. For example, [X, P(user 5)] with userId 5 removes index 1 then
                // index 0, and i ends at -1.
                for (int i = headerDelegates.size() - 1; i >= 0; i--) {
                    if (headerDelegates.get(i) instanceof PaiDelegate) {
                        if (((PaiDelegate) headerDelegates.get(i)).getPaiEntity().getUser_id() == userId) {
                            headerDelegates.remove(i);
                            headerDelegates.remove(i - 1);
                            i--;
                        }
                    }
                }

                if (null != feedDelegates) {
                    for (int i = feedDelegates.size() - 1; i >= 0; i--) {
                        if (feedDelegates.get(i) instanceof PaiDelegate) {
                            if (((PaiDelegate) feedDelegates.get(i)).getPaiEntity().getUser_id() == userId) {
                                feedDelegates.remove(i);
                                feedDelegates.remove(i - 1);
                                i--;
                            }
                        }
                    }
                }

                if (null != secondFeedDelegates) {
                    for (int i = secondFeedDelegates.size() - 1; i >= 0; i--) {
                        if (secondFeedDelegates.get(i) instanceof PaiDelegate) {
                            if (((PaiDelegate) secondFeedDelegates.get(i)).getPaiEntity().getUser_id() == userId) {
                                secondFeedDelegates.remove(i);
                                secondFeedDelegates.remove(i - 1);
                                i--;
                            }
                        }
                    }
                }
                // A single refresh runs after all three lists are edited, so a block redraws once.
                listener.refresh();
            }

            @Override
            public void onDeletePai(int pai_id) {

                List<BaseDelegateAdapter> headerDelegates = listener.getHeadItems();
                List<BaseDelegateAdapter> feedDelegates = listener.getFeedItems();
                List<BaseDelegateAdapter> secondFeedDelegates = listener.getSecondFeedItems();

                // Matching here is by pai id, not user id. A hit removes that card and the
                // delegate before it, the same pairing as in onBlockUser.
                for (int i = 0; i < headerDelegates.size(); i++) {

                    if (headerDelegates.get(i) instanceof PaiDelegate) {
                        if (((PaiDelegate) headerDelegates.get(i)).getPaiEntity().getId() == pai_id) {
                            headerDelegates.remove(i);
                            headerDelegates.remove(i - 1);
                        }
                    }
                }

                if (null != feedDelegates) {
                    for (int i = 0; i < feedDelegates.size(); i++) {
                        if (feedDelegates.get(i) instanceof PaiDelegate) {
                            if (((PaiDelegate) feedDelegates.get(i)).getPaiEntity().getId() == pai_id) {
                                feedDelegates.remove(i);
                                feedDelegates.remove(i - 1);
                            }
                        }
                    }
                }

                if (null != secondFeedDelegates) {
                    for (int i = 0; i < secondFeedDelegates.size(); i++) {
                        if (secondFeedDelegates.get(i) instanceof PaiDelegate) {
                            if (((PaiDelegate) secondFeedDelegates.get(i)).getPaiEntity().getId() == pai_id) {
                                secondFeedDelegates.remove(i);
                                secondFeedDelegates.remove(i - 1);
                            }
                        }
                    }
                }
                // Refreshes once after all three lists have been scanned for the deleted pai.
                listener.refresh();
            }
        }, expandedStates);

    }

    /**
     * Lets the action loops above read the user id and pai id of other PaiDelegate instances in
     * the lists.
     */
    public InfoFlowPaiEntity getPaiEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed view type that groups holders of the pai layout for reuse.
        return 121;
    }
}
