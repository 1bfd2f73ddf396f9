/*
 * Shows recommended users in a RecyclerView, with one extra footer row after them that shows the
 * paging state. addItems appends pages of entries, setFooterState changes the footer code and
 * redraws only the last row, and clearItems empties the list. Each user row fills its avatar,
 * badges and text from its entry, opens the person's home page on tap, and passes greetings to the
 * supplied handler. The footer's retry text sends message 1103 to that same handler, so one
 * handler receives both greetings and reload requests.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.pai.PaiFriendRecommendEntity;
import com.talrotor.forum.event.ParamsEvent;
import com.talrotor.forum.fragment.pai.PaiFriendRecommendFragment;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PersonRecommendAdapter extends RecyclerView.Adapter {

    // 1103 加载中, 1104 可加载更多, 1105 已加载完, 1106 加载失败
    private int state = 1103;

    private Context context;
    private LayoutInflater inflater;
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> items;
    /**
     * Handler from the recommend fragment; it receives greeting messages with what 0 and reload
     * messages with what 1103.
     */
    private PaiFriendRecommendFragment.RecommendHandler callback;

    public PersonRecommendAdapter(Context context, PaiFriendRecommendFragment.RecommendHandler callback) {
        this.context = context;
        items = new ArrayList<>();
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every position before the last is a user row (type 1), and the last one, at index
     * items.size(), is the footer (type 3). With 5 items getItemCount is 6, so positions 0 to 4
     * give 1 and position 5 gives 3; with no items, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1)
            return 1;
        else
            return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 are the only ones getItemViewType returns; any other type falls through to
        // return null.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.item_pai_friend_recommend, parent, false);
                return new PersonViewHolder(view);
            }
            case 3: {
                View root = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(root);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personHolder = (PersonViewHolder) holder;
            // position is below items.size() here, because only positions before the last get a
            // PersonViewHolder.
            final PaiFriendRecommendEntity.PaiFriendRecommendData recommend = items.get(position);

			/*头像*/
            personHolder.avatarView.setImageURI(recommend.getAvatar());

			/*等级标识*/
            if (recommend.getHot_tag() == 1) {
                // hot_tag 1 shows the first badge text and background, 2 shows the second, and any
                // other value hides the badge. Each branch sets visibility because a recycled
                // holder may still show the badge from an earlier row.
                personHolder.rankView.setVisibility(View.VISIBLE);
                personHolder.rankView.setText("超人气");
                personHolder.rankView.setBackgroundResource(R.mipmap.text_pai_rank);
            } else if (recommend.getHot_tag() == 2) {
                personHolder.rankView.setVisibility(View.VISIBLE);
                personHolder.rankView.setText("人气");
                personHolder.rankView.setBackgroundResource(R.mipmap.text_pai_rank1);
            } else {
                personHolder.rankView.setVisibility(View.GONE);
            }

			/*头像类型*/
            if (recommend.getAvatar_type() == 2) {
                // avatar_type 2 shows the play overlay on the avatar; any other value hides it.
                personHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                personHolder.playIcon.setVisibility(View.GONE);
            }

			/*语音图标*/
            if (recommend.getHave_audio() == 1) {
                personHolder.voiceIcon.setVisibility(View.VISIBLE);
            } else {
                personHolder.voiceIcon.setVisibility(View.GONE);
            }

            // The divider becomes INVISIBLE, keeping its space, when height is empty. The age
            // check below sets it again, so for any age other than "0岁" it ends up VISIBLE, and
            // for "0岁" it ends up GONE.
            if (TextUtils.isEmpty(recommend.getHeight())) {
                personHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                personHolder.divider.setVisibility(View.VISIBLE);
            }

			/*用户名*/
            personHolder.nameView.setText(recommend.getUser_name());

			/*地区*/
            personHolder.locationView.setText(recommend.getDistance());

			/*年龄*/
            if ("0岁".equals(recommend.getAge())) {
                // Only the exact string "0岁" hides age and divider together; a null age goes to
                // the else branch.
                personHolder.ageView.setVisibility(View.GONE);
                personHolder.divider.setVisibility(View.GONE);
            } else {
                personHolder.ageView.setVisibility(View.VISIBLE);
                personHolder.divider.setVisibility(View.VISIBLE);
                personHolder.ageView.setText(recommend.getAge());
            }

			/*身高*/
            personHolder.heightView.setText(recommend.getHeight());

			/*拍子点赞数*/
            personHolder.likeCountView.setText(recommend.getLike_times_total());

			/*打招呼*/
            personHolder.helloIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The logged-in uid is compared with the row's user id, and greeting oneself
                    // is refused with a toast and no message.
                    if (UserManager.getInstance().getUid() == recommend.getUser_id()) {
                        Toast.makeText(context, "不能向自己打招呼哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // what 0 marks a greeting, and arg1 carries the target user id for the handler
                    // to read.
                    Message msg = new Message();
                    msg.arg1 = recommend.getUser_id();
                    msg.what = 0;
                    callback.sendMessage(msg);
                }
            });

			/*点击打开个人主页*/
            personHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uid goes out as a String extra along with a fixed enter_type. Any
                    // exception from building or starting the activity is printed and swallowed,
                    // so the tap does not end the app.
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(recommend.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            // Footer rows are drawn from the current state field, so setFooterState must set it
            // before the footer is rebound.
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the footer, so the count is 1 even when the list is
        // empty.
        return items.size() + 1;
    }


    /**
     * For states 1103 to 1106 exactly one of the progress, load-more, no-more or retry views is
     * shown. Any other state value matches no case and leaves the views as they were.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {

        FooterViewHolder hold = (FooterViewHolder) holder;
        switch (state) {

            case 1103:
                hold.progressBar.setVisibility(View.VISIBLE);
                hold.loadMoreView.setVisibility(View.GONE);
                hold.noMoreView.setVisibility(View.GONE);
                hold.againView.setVisibility(View.GONE);
                break;
            case 1104:
                hold.progressBar.setVisibility(View.GONE);
                hold.loadMoreView.setVisibility(View.VISIBLE);
                hold.noMoreView.setVisibility(View.GONE);
                hold.againView.setVisibility(View.GONE);
                break;
            case 1105:
                hold.loadMoreView.setVisibility(View.GONE);
                hold.progressBar.setVisibility(View.GONE);
                hold.noMoreView.setVisibility(View.VISIBLE);
                // In the finished state the no-more text reads "查看全部". Tapping it posts a
                // GenderSelectEvent on the app bus: 2 if the logged-in user's gender is 2,
                // otherwise 1, which includes the case where there is no user data.
                hold.noMoreView.setText("查看全部");
                hold.noMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserDataEntity data = UserManager.getInstance().getUserData();
                        if (data != null && data.getGender() == 2) {
                            MyApplication.getBus().post(new ParamsEvent.GenderSelectEvent(2));
                        } else {
                            MyApplication.getBus().post(new ParamsEvent.GenderSelectEvent(1));
                        }
                    }
                });
                hold.againView.setVisibility(View.GONE);
                break;
            case 1106:
                hold.loadMoreView.setVisibility(View.GONE);
                hold.progressBar.setVisibility(View.GONE);
                hold.noMoreView.setVisibility(View.GONE);
                hold.againView.setVisibility(View.VISIBLE);
                // Retry sends an empty message with code 1103, the same code as the loading state,
                // which the handler receives as a reload request.
                hold.againView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*重新加载*/
                        callback.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * A null or empty page is ignored and triggers no refresh. Otherwise the entries are appended
     * after the current ones and the whole list is redrawn.
     */
    public void addItems(List<PaiFriendRecommendEntity.PaiFriendRecommendData> list) {
        if (list == null || list.size() == 0) return;
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the last row, the footer, is refreshed; with no items that row is position 0.
     */
    public void setFooterState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Nothing is notified here, so the RecyclerView keeps showing the old rows until a later
     * notify, such as addItems with a non-empty list.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Looks up the views of one inflated item_pai_friend_recommend row once, so binding reuses
     * them.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView avatarView;
        TextView rankView;
        ImageView voiceIcon;
        TextView nameView;
        TextView locationView;
        TextView ageView;
        TextView heightView;
        ImageView helloIcon;
        View divider;
        TextView likeCountView;
        ImageView playIcon;

        public PersonViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smw_image);
            helloIcon = (ImageView) itemView.findViewById(R.id.smv_hi);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_pai_like_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            divider = itemView.findViewById(R.id.line);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
        }

    }

    /**
     * Holds the footer's state views, which bindFooter switches between.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;
        TextView againView;
        TextView loadMoreView;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
