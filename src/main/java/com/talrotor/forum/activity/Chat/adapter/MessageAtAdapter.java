/*
 * Shows message entries in a RecyclerView followed by one extra footer row that reports paging
 * status. getItemViewType marks every position except the last as a message row (1204) and the
 * last as the footer (1203). onCreateViewHolder inflates a layout for each type, and
 * onBindViewHolder passes each holder to bindMessage or bindFooter. The owner adds pages with
 * addData, reads getLastId for its next request and sets the footer through setFooterState. The
 * footer's retry text only posts message 1103 to the supplied Handler.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MessageAtAdapter extends RecyclerView.Adapter {
	Context context;
	/**
	 * The owner's list is held by reference, not copied, so addData and clearData change the same
	 * list the owner holds.
	 */
	List<ChatMessageEntity.ChatMessageData> data;
	/**
	 * Receives message 1103 when the retry footer is tapped; what loading follows is up to the
	 * Handler's owner.
	 */
	Handler handler;
	//底部状态，初始为加载中
	private int footerState = 1103;

	/**
	 * Static, so it is shared by all instances and reassigned to the class name by every
	 * constructor call.
	 */
	private static String TAG;
	public MessageAtAdapter(Context context,
			List<ChatMessageEntity.ChatMessageData> data, Handler handler) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
		TAG = this.getClass().getName();
	}

	@Override
	public int getItemViewType(int position) {
		// Because getItemCount is data.size() + 1, the last position is always the footer; e.g. 3
		// entries give rows at positions 0 to 2 (1204) and the footer at 3 (1203), and an empty
		// list gives only the footer at 0.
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
					R.layout.item_chat_message_at, parent, false);
			return new MyViewHolder(userview);
		default:
			LogUtils.logFormattedWithTag(TAG,"onCreateViewHolder,no such type");
			break;
		}
		// Reached only for a view type other than 1203 or 1204, after logging it.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		// The holder's class, fixed by the view type it was created for, decides which binder
		// runs; the footer binder needs no position.
		if (holder instanceof MyViewHolder) {
			bindMessage((MyViewHolder) holder, position);
		} else if (holder instanceof FooterViewHolder) {
			bindFooter((FooterViewHolder) holder);
		}
	}

	@Override
	public int getItemCount() {
		// The extra one is the footer row, so the count is never below 1, even with no entries.
		return data.size() + 1;
	}

	public void addData(List<ChatMessageEntity.ChatMessageData> list) {
		// An empty page is treated as the end of the list: no rows are added and the footer
		// switches to state 1105.
		if (list.size() > 0) {
			int count = data.size();
			// For the first page the whole list is refreshed, which rebinds the footer as well as
			// the new rows.
			if (count == 0) {
				data.addAll(list);
				notifyDataSetChanged();
			} else {
				data.addAll(count,list);
				// The whole page is notified from the first inserted position, e.g. 10 rows plus 5
				// new notifies positions 10 to 14.
				notifyItemRangeInserted(count, list.size());
			}
		}else{
			setFooterState(1105);
		}

	}

	public void setFooterState(int footerState) {
		this.footerState = footerState;
		// Only the footer position is refreshed, so bindFooter runs again and message rows are
		// untouched; e.g. with 10 entries position 10 is notified.
		notifyItemChanged(getItemCount() - 1);
	}

	public void clearData() {
		// Only the footer row is left afterwards, and footerState keeps its current value.
		data.clear();
		notifyDataSetChanged();
	}

	public int getLastId(){
		// Returns the id of the last entry in the list. Callers must make sure at least one entry
		// exists, since an empty list makes the index -1.
		return data.get(data.size() -1 ).getId();
	}


	/**
	 * Row holder for one message; its fields are filled by the ButterKnife.bind call in the
	 * constructor.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.chat_message_header)
		SimpleDraweeView header;
		@BindView(R.id.message_at_name)
		TextView name;
		@BindView(R.id.message_at_replay)
		TextView replay;
		@BindView(R.id.message_like_time)
		TextView time;
		@BindView(R.id.message_like_txt)
		TextView txt;
		@BindView(R.id.message_like_img)
		SimpleDraweeView img;
		@BindView(R.id.container)
		RelativeLayout container;

		public MyViewHolder(View view) {
			super(view);
			// Fills every @BindView field from the row view before the adapter can bind data into
			// it.
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Footer holder with one view for each footer state plus the llFooter container, which
	 * bindFooter never changes.
	 */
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
		}
	}
	/**
	 * Fills one message row from data.get(position). The click listeners look the entry up again
	 * by the position captured at bind time when they are tapped.
	 */
	private void bindMessage(final MyViewHolder holder,final int position){

		// The avatar is loaded only when an icon value is present; otherwise the case is just
		// logged.
		if(data.get(position).getUser_icon() != null){
			ImageUtils.displayImage(this.context, holder.header, data.get(position).getUser_icon());
		} else{
			LogUtils.logFormattedWithTag(TAG,"没有头像");
		}
		// A tap opens PersonHomeActivity with the user id as a string extra "uid" for a logged-in
		// user, and LoginActivity otherwise; any exception while starting either one is printed
		// and swallowed.
		holder.header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{
					if(UserManager.getInstance().isLogin()){
						Intent intent=new Intent(context,PersonHomeActivity.class);
						intent.putExtra("uid",""+data.get(position).getUser_id());
						context.startActivity(intent);
					}else {
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}

				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});

		// Only a non-empty name is written into the row; an empty name is just logged.
		if (!data.get(position).getUser_name().equals("")){
			holder.name.setText( data.get(position).getUser_name());
		}else{
			LogUtils.logFormattedWithTag(TAG,"没有获取到昵称");
		}
		//日期
		if(!data.get(position).getCreated_at().equals("")){
			holder.time.setText(data.get(position).getCreated_at());
		} else{
			LogUtils.logFormattedWithTag(TAG,"没有获取到创建时间");
		}

		//回复 内容
		if(!data.get(position).getContent().equals("")){
			// The content is passed twice to linkifyReply along with fixed flags, and the span
			// text it builds becomes the reply text.
			SpannableStringBuilder contentBuilderReply = ForumTextLinker
					.linkifyReply(context, holder.replay, data.get(position).getContent(), data.get(position).getContent()+"", false,
							null, 0, 0, false);
			holder.replay.setText(contentBuilderReply);
		}else{
			holder.replay.setText("回复内容为空");
			LogUtils.logFormattedWithTag(TAG,"没有获取到回复内容");
		}

		//图片和底部文字
		if(!data.get(position).getImg().equals("")){
			//如果有图片
			holder.img.setVisibility(View.VISIBLE);
			// The image wins over the image text: when both are present only img is shown, loaded
			// at 100 by 100 through ImageLoader.
			holder.txt.setVisibility(View.GONE);
			ImageLoader.loadResizedImage(holder.img,data.get(position).getImg()+"",100,100);
		}else if(!data.get(position).getImg_text().equals("")){
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.VISIBLE);
			holder.txt.setText(data.get(position).getImg_text());
		}else{
			// Neither value is present, so both views are hidden; this also clears whatever an
			// earlier row left in a recycled holder.
			LogUtils.logFormattedWithTag(TAG,"没有获取到图片和文字");
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the row hands the entry's direct value to DensityUtil.openDirect with
				// false; the destination is decided there.
				DensityUtil.openDirect(context,data.get(position).getDirect(),false);

			}
		});
	}
	/**
	 * Shows exactly one of the four footer views for each known state, hiding the other three.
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
			// The load-more text is shown, but no click listener is attached to it here.
			holder.proFooter.setVisibility(View.GONE);
			holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
			holder.tvFooterNomore.setVisibility(View.GONE);
			holder.tvFooterAgain.setVisibility(View.GONE);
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
			// The retry tap only posts 1103 to the handler; the footer stays in this state until
			// the owner calls setFooterState.
			holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(1103);
				}
			});
			break;
		// Any other state leaves the footer views as they were last bound.
		default:
			break;
		}

	}
}
