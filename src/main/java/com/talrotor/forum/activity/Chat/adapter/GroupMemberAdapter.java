/*
 * Feeds a RecyclerView that lists a group's members between a fixed search-bar row at the top and
 * a load-state footer at the bottom, with optional add and delete rows just above the footer.
 * getItemCount and getItemViewType work out the layout from the member list and the two show
 * flags. onCreateViewHolder maps those view types to holders, and onBindViewHolder wires each
 * row's clicks to activity launches or to the search listener. The constructor sets the flags from
 * viewMode and the member limit, and addMembers recomputes them on every non-empty page before
 * appending. The owning screen drives the footer through setFooterState, and the footer's retry
 * row reports back by sending a message to the shared Handler.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.GroupMemberAddActivity;
import com.talrotor.forum.activity.Chat.GroupMemberDeleteActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private List<ContactsDetailEntity> members;
    private LayoutInflater inflater;
    /**
     * Footer display code read by bindFooter. It starts at 1103, which shows the progress bar, and
     * changes only through setFooterState.
     */
    private int footerState = 1103;

    private int groupId;
    private int memberCount;
    private int memberLimit;
    /**
     * Together with showDeleteButton, this flag decides both getItemCount and which positions
     * getItemViewType gives the button types.
     */
    private boolean showAddButton;
    private boolean showDeleteButton;
    /**
     * Only the value 1 enables the add and delete rows, both here and in addMembers. Any other
     * value keeps both rows hidden.
     */
    private int viewMode;
    /**
     * Null until setSearchBarListener is called. The search row checks for null before calling it.
     */
    SearchBarListener searchBarListener;

    public GroupMemberAdapter(Context context, int groupId, Handler handler, int viewMode, int
            groupMemberCount, int groupMemberLimit) {
        this.context = context;
        this.groupId = groupId;
        this.handler = handler;
        this.memberCount = groupMemberCount;
        this.viewMode = viewMode;
        memberLimit = groupMemberLimit;
        members = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The buttons start visible only in mode 1, and the limit check below can still hide the
        // add row.
        if (viewMode == 1) {
            showDeleteButton = true;
            showAddButton = true;
        } else {
            showDeleteButton = false;
            showAddButton = false;
        }
        // Equal counts also hide the add row, e.g. 50 members with a limit of 50.
        if (groupMemberCount >= groupMemberLimit) {
            //群成员已达到上限
            showAddButton = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 3 is the search bar, 1 is add, 2 is delete and
        // 1203 is the footer. 0 and any other value fall through to a member row.
        switch (viewType) {
            case 1203:
                return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1:
                return new AddButtonHolder(inflater.inflate(R.layout.item_group_detail_add, parent, false));
            case 2:
                return new DeleteButtonHolder(inflater.inflate
                        (R.layout.item_group_detail_substract, parent, false));
            case 3:
                return new SearchBarHolder(inflater.inflate
                        (R.layout.item_group_detail_top, parent, false));
            default:
                return new MemberHolder(inflater.inflate(R.layout.item_group_detail, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Click listeners are set on every bind, replacing whatever a recycled holder carried, so
        // each button opens its screen for this adapter's groupId.
        if (holder instanceof AddButtonHolder) {
            ((AddButtonHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberAddActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof DeleteButtonHolder) {
            ((DeleteButtonHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberHolder) {
            MemberHolder memberHolder = (MemberHolder) holder;
            //减去搜索框的item
            final ContactsDetailEntity entity = members.get(position - 1);
            memberHolder.nameText.setText(entity.getNickname());
            ImageUtils.loadImage(memberHolder.avatarView, Uri.parse(entity.getAvatar()));
            // Only is_admin equal to 1 shows the badge. Setting GONE otherwise clears a badge left
            // on a recycled holder.
            if (entity.getIs_admin() == 1) {
                memberHolder.ownerBadge.setVisibility(View.VISIBLE);
            } else {
                memberHolder.ownerBadge.setVisibility(View.GONE);
            }
            memberHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid goes into the intent as a String built by concatenation, not as an
                    // int extra.
                    intent.putExtra("uid", entity.getUid() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterHolder) {
            bindFooter(holder);
        } else if (holder instanceof SearchBarHolder) {
            ((SearchBarHolder) holder).searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchBarListener != null) {
                        searchBarListener.OnClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are assigned from both ends: position 0 is the search bar and the last is the
        // footer. The one before the footer is delete, or add when delete is hidden, and the one
        // before that is add only when both buttons show. With 3 members and both flags, the count
        // is 7: 0 search, 1 to 3 members, 4 add, 5 delete, 6 footer.
        if (position == 0) {
            return 3;
        } else if (position == getItemCount() - 1) {
            return 1203;
        } else if (position == getItemCount() - 2) {
            // With only the add flag set, the add row sits directly above the footer. With neither
            // flag, this position falls through to a member row.
            if (showDeleteButton) {
                return 2;
            } else if
                    (showAddButton) {
                return 1;
            }
        } else if (position == getItemCount() - 3) {
            if (showDeleteButton && showAddButton) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows (search bar and footer) plus one per visible button are added to the
        // member count, e.g. 10 members with only add shown gives 13.
        int count = members.size();
        if (showAddButton) {
            count++;
        }
        if (showDeleteButton) {
            count++;
        }
        return count + 2;
    }

    /**
     * 清空成员
     */
    public void clearMembers() {
        // This calls notifyDataSetChanged so the list refreshes right away.
        members.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加成员
     *
     * @param newMembers
     */
    public void addMembers(List<ContactsDetailEntity> newMembers, int role) {
        // A null or empty page is ignored entirely: the flags stay as they were and nothing is
        // redrawn.
        if (newMembers != null && newMembers.size() > 0) {
            // In mode 1, the role passed with each page decides the buttons: role 1 shows both and
            // any other role hides both. The limit and single-member checks below can then hide
            // one of them.
            if (viewMode == 1) {
                //群主权限下,根据是否为群主决定是否显示增删成员按钮
                if (role == 1) {
                    showDeleteButton = true;
                    showAddButton = true;
                } else {
                    showAddButton = false;
                    showDeleteButton = false;
                }
                // memberCount comes from the constructor or setMemberCount, not from
                // members.size(), so the caller must keep it current for this check.
                if (memberCount >= memberLimit) {
                    //群成员已达到上限
                    showAddButton = false;
                }
                // Counts the members held after this append, e.g. an empty list receiving a
                // one-member page leaves the delete row hidden.
                if (members.size() + newMembers.size() <= 1) {
                    //只有一个成员时不显示删除按钮
                    showDeleteButton = false;
                }
            } else {
                showDeleteButton = false;
                showAddButton = false;
            }
            members.addAll(newMembers);
            // A full refresh is needed because the flag changes can shift the button rows and the
            // footer position, not only the appended rows.
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the count. Nothing is redrawn, and the flags are not recomputed until the next
     * addMembers call.
     */
    public void setMemberCount(int count) {
        memberCount = count;
    }

    /**
     * Returns the adapter's own list, so callers that modify it must notify the adapter
     * themselves.
     */
    public List<ContactsDetailEntity> getMembers() {
        return members;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer, always the last row, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 初始化footer信息
     *
     * @param holder
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        // Each listed state sets all four footer views, so a recycled footer never keeps a
        // previous state. A state code not listed leaves the views as they were.
        FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);
                // The retry click sends handler message 1103, the same code as the loading state,
                // and leaves reloading and footer updates to the handler's owner.
                footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setSearchBarListener(SearchBarListener listener) {
        searchBarListener = listener;
    }

    /**
     * Implemented by the hosting screen to react to taps on the search row.
     */
    public interface SearchBarListener {
        void OnClick();
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        ImageView ownerBadge;

        public MemberHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ownerBadge = (ImageView) itemView.findViewById(R.id.iv_group_owner);
        }
    }

    class AddButtonHolder extends RecyclerView.ViewHolder {
        View addButton;

        public AddButtonHolder(View itemView) {
            super(itemView);
            // The whole inflated row is the clickable button.
            addButton = itemView;
        }
    }

    class DeleteButtonHolder extends RecyclerView.ViewHolder {
        View deleteButton;

        public DeleteButtonHolder(View itemView) {
            super(itemView);
            deleteButton = itemView;
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        LinearLayout footerLayout;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    class SearchBarHolder extends RecyclerView.ViewHolder {
        LinearLayout searchBar;

        public SearchBarHolder(View itemView) {
            super(itemView);
            // The clickable area is the view with id rl_search_bar, not the whole row.
            searchBar = (LinearLayout) itemView.findViewById(R.id.rl_search_bar);
        }
    }
}
