/*
 * Lists comment messages in a RecyclerView followed by one footer row that shows paging status and
 * also acts as a button. Every position before the last is type 1204 and is filled by bindMessage;
 * the last is type 1203 and is filled by bindFooter. The owner adds pages with addData, gets the
 * paging key from getLastId and sets the footer through setFooterState. Footer taps post 1104
 * (load more) or 1103 (retry) to the given Handler instead of loading anything here. The entry
 * list is shared with the owner and also returned by getData.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.chat.ChatMessageEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter {
	Context context;
	/**
	 * The owner's list is kept by reference and changed in place by addData and clearData.
	 */
	List<ChatMessageEntity.ChatMessageData> data;
	Handler handler;
	/**
	 * Starts at 0, which bindFooter treats as an unknown state, so the footer keeps its layout's
	 * default visibility until setFooterState is called.
	 */
	private int footerState;

	/**
	 * Static, so every new adapter instance overwrites it with the class name.
	 */
	private static  String TAG;
	public MessageCommentAdapter(Context context,
			List<ChatMessageEntity.ChatMessageData> data, Handler handler) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
        TAG=this.getClass().getName();
	}

	@Override
	public int getItemViewType(int position) {
		// The footer always takes the final position; e.g. with 4 entries, positions 0 to 3 are
		// rows (1204) and 4 is the footer (1203).
		if (position < getItemCount() - 1) {
			return 1204;
		} else {
			return 1203;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		switch (viewType) {
		case 1203:
			View viewFoot = LayoutInflater.from(context).inflate(
					R.layout.item_footer, parent, false);
			return new FooterViewHolder(viewFoot);

		case 1204:
			View userview = LayoutInflater.from(context).inflate(
					R.layout.item_chat_message_comment, parent, false);
			return new MyViewHolder(userview);
		default:
			LogUtils.logFormattedWithTag(TAG,"onCreateViewHolder,no such type");
			break;
		}
		// Returned only for an unknown view type, after the log line.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		if (holder instanceof MyViewHolder) {
			bindMessage((MyViewHolder) holder, position);
		} else if (holder instanceof FooterViewHolder) {
			bindFooter((FooterViewHolder) holder);
		}
	}

	@Override
	public int getItemCount() {
		// Adds one for the footer, so the footer exists even when there are no entries.
		return data.size() + 1;
	}

	public void addData(List<ChatMessageEntity.ChatMessageData> list) {
		// An empty page leaves the rows alone and marks the footer as 1105.
		if (list.size() > 0) {
			int count = data.size();
			// The first page refreshes everything, including the footer.
			if (count == 0) {
				data.addAll(list);
				notifyDataSetChanged();
			} else {
				data.addAll(count, list);
				// Every new position is notified, from the first one on.
				notifyItemRangeInserted(count, list.size());
			}
		}else{
			setFooterState(1105);
		}
	}

	public int getLastId(){
		// Takes the id from the last entry in the list order. There must be at least one entry, or
		// the index becomes -1.
		return data.get(data.size() -1 ).getId();
	}

	public void clearData() {
		// The footer remains as the only row, with its state unchanged.
		data.clear();
		notifyDataSetChanged();
	}

	public List<ChatMessageEntity.ChatMessageData> getData(){
		// This is the same list the adapter renders, so changes made through it show up only after
		// a notify call.
		return data;
	}
	public void setFooterState(int footerState) {
		this.footerState = footerState;
		// Rebinds only the footer; e.g. with 5 entries, position 5 is refreshed.
		notifyItemChanged(getItemCount() - 1);
	}

	/**
	 * Holder for one comment row; ButterKnife.bind in the constructor sets every field.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.chat_message_header)
		SimpleDraweeView header;
		@BindView(R.id.message_comment_name)
		TextView name;
		@BindView(R.id.message_comment_replay)
		TextView replay;
		@BindView(R.id.message_like_time)
		TextView time;
		@BindView(R.id.message_like_txt)
		TextView txt;
		@BindView(R.id.message_like_img)
		SimpleDraweeView img;
		@BindView(R.id.container)
		RelativeLayout container;
		@BindView(R.id.icon_vip_comment)
		ImageView vip;
		public MyViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.pro_footer)
		ProgressBar proFooter;
		@BindView(R.id.tv_footer_nomore)
		TextView tvFooterNomore;
		@BindView(R.id.tv_footer_again)
		TextView tvFooterAgain;
		@BindView(R.id.ll_footer)
		LinearLayout llFooter;
		@BindView(R.id.tv_footer_loadmore)
		TextView tvFooterLoadmore;

		public FooterViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// Sets this adapter's load-more label once when the holder is created; bindFooter
			// never changes the text, only its visibility.
			tvFooterLoadmore.setText("查看历史信息");
		}
	}
	private void bindMessage(MyViewHolder holder, final int position){
		// The entry is read once, so both click listeners act on the entry object shown at bind
		// time, not on whatever sits at that position when they are tapped.
		final ChatMessageEntity.ChatMessageData entry=data.get(position);
			if(entry.getUser_icon() != null){
				ImageUtils.displayImage(this.context, holder.header, entry.getUser_icon());
			} else{
				LogUtils.logFormattedWithTag(TAG,"没有头像");
			}
		holder.header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// A user who is not logged in goes to LoginActivity; otherwise
					// PersonHomeActivity opens with the user id as the string extra "uid".
					if(!UserManager.getInstance().isLogin()){
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else {
						Intent intent=new Intent(context,PersonHomeActivity.class);
						intent.putExtra("uid",""+entry.getUser_id());
						context.startActivity(intent);
					}

				}catch (Exception e){
					// A failure while starting either activity is printed and swallowed, so the
					// tap just does nothing.
					e.printStackTrace();
				}

			}
		});
		// The vip icon shows only for the exact value "1"; any other value hides it, which also
		// resets a recycled row.
		if(entry.getUser_vip().equals("1")){
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			holder.vip.setVisibility(View.GONE);
		}

		// An empty name is only logged, and no name is written.
		if (!entry.getUser_name().equals("")){
			holder.name.setText( entry.getUser_name());
		}else{
			LogUtils.logFormattedWithTag(TAG,"没有获取到昵称");
		}

		//日期
		if(!entry.getCreated_at().equals("")){
			holder.time.setText(entry.getCreated_at());
		} else{
			LogUtils.logFormattedWithTag(TAG,"没有获取到创建时间");
		}
		//回复内容
		if(!entry.getContent().equals("")){
			// The content goes through linkifyAtMentions with fixed flags, and the result becomes
			// the reply text.
			holder.replay.setText(ForumTextLinker
					.linkifyAtMentions(context, holder.replay, entry.getContent()+"", false,true));
		}else{
			holder.replay.setText("回复内容为空");
			LogUtils.logFormattedWithTag(TAG,"没有获取到回复内容");
		}
		// An image takes precedence; when it is present the image text is hidden even if it is
		// set.
		if(!entry.getImg().equals("")){
			//如果有图片
			holder.img.setVisibility(View.VISIBLE);
			holder.txt.setVisibility(View.GONE);
			ImageLoader.loadResizedImage(holder.img,entry.getImg()+"",100,100);
		}else if(!entry.getImg_text().equals("")){
			//如果没有图片 显示文字
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.VISIBLE);
			// The image text is linked for @-mentions and URLs through linkifyAtAndUrls before it
			// is shown.
			holder.txt.setText(ForumTextLinker.linkifyAtAndUrls(
					context,holder.txt, entry.getImg_text()));
		}else{
			LogUtils.logFormattedWithTag(TAG,"没有获取到图片和文字");
			// With neither value present both views are hidden, so no content is left over from a
			// recycled row.
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row tap passes the bound entry's direct value to DensityUtil.openDirect with
				// false.
				DensityUtil.openDirect(context,entry.getDirect(),false);
			}
		});
	}
	/**
	 * For each known state, exactly one of the four footer views is shown; llFooter is never
	 * touched.
	 */
	private void bindFooter(FooterViewHolder holder) {
		switch (footerState) {
			//加载中
			case 1103:
				holder.proFooter.setVisibility(View.VISIBLE);
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.GONE);
				break;
			//加载更多
			case 1104:
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.GONE);
				// Tapping load more only posts 1104; switching the footer to loading is left to
				// the handler's owner through setFooterState.
				holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(1104);
					}
				});
				break;
			//没有更多
			case 1105:
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.VISIBLE);
				holder.tvFooterAgain.setVisibility(View.GONE);

				break;
			//重新加载
			case 1106:
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.VISIBLE);
				holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry posts 1103, and the footer stays in state 1106 until the owner
						// changes it.
						handler.sendEmptyMessage(1103);
					}
				});
				break;
			// This includes the initial state 0, which leaves the views unchanged.
			default:
				break;
		}

	}
}
