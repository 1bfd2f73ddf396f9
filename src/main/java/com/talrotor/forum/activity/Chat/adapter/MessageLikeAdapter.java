/*
 * RecyclerView adapter that shows a list of like notifications followed by one footer row that
 * always sits at the last position. Callers push pages through addMessages, which either notifies
 * an insert or, on an empty page, switches the footer state. setFooterState stores a state code
 * and redraws only the footer. bindFooter turns that code into one visible footer view. The
 * footer's clickable texts send message codes to the caller's Handler, and row taps open a
 * profile, the login screen or a direct target.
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
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageLikeAdapter extends RecyclerView.Adapter
{
	/**
	 * Static but assigned in every constructor, so all instances share the last class name
	 * written.
	 */
	private static String logTag;

	Context context;
	/**
	 * The caller's list, kept by reference: addMessages and clear change it in place.
	 */
	List<ChatMessageEntity.ChatMessageData> messages;

	Handler handler;

	/**
	 * Starts at 0, which bindFooter matches to no case, so the footer keeps whatever visibilities
	 * its views already have.
	 */
	private int footerState;

	public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages, Handler handler)
	{
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		logTag = getClass().getName();
	}

	@Override
	public int getItemViewType(int position)
	{
		// the last position is always the footer
		if (position < getItemCount() - 1)
		{
			return 1204;
		}
		return 1203;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		switch (viewType)
		{
			case 1203:
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
				return new MessageLikeAdapter.FooterViewHolder(view);
			}
			case 1204:
			{
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_like, parent, false);
				return new MyViewHolder(view);
			}
			default:
			{
				LogUtils.logFormattedWithTag(logTag, "onCreateViewHolder,no such type");
				break;
			}
		}
		// Unknown view types are only logged, and null is returned to RecyclerView.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof MyViewHolder)
		{
			bindMessage((MyViewHolder)holder, position);
		}
		else if (holder instanceof FooterViewHolder)
		{
			bindFooter((FooterViewHolder)holder);
		}
	}

	@Override
	public int getItemCount()
	{
		// The extra item is the footer row, so the count is never 0.
		return messages.size() + 1;
	}

	public void addMessages(List<ChatMessageEntity.ChatMessageData> list)
	{
		if (list.size() > 0)
		{
			int old = messages.size();
			// When the list is empty the whole list is refreshed. Otherwise the new items are
			// appended at index old, before the footer. For example, with 10 items and 5 new ones,
			// positions 10 to 14 are inserted and the footer moves to 15.
			if (old == 0)
			{
				messages.addAll(list);
				notifyDataSetChanged();
			}
			else
			{
				messages.addAll(old, list);
				notifyItemRangeInserted(old, list.size());
			}
		}
		else
		{
			// An empty page adds nothing and sets the footer to state 1105, which shows only
			// tvFooterNomore.
			setFooterState(1105);
		}
	}

	public void clear()
	{
		// The footer row remains, because getItemCount still adds one.
		messages.clear();
		notifyDataSetChanged();
	}

	public void setFooterState(int type)
	{
		this.footerState = type;
		// Only the footer position is rebound, so its new state is drawn without redrawing the
		// message rows.
		notifyItemChanged(getItemCount() - 1);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.chat_message_header)
		SimpleDraweeView header;
		@BindView(R.id.message_like_name)
		TextView name;
		@BindView(R.id.message_like_time)
		TextView time;
		@BindView(R.id.message_like_from)
		TextView from;
		@BindView(R.id.message_like_txt)
		TextView txt;
		@BindView(R.id.message_like_img)
		SimpleDraweeView img;
		@BindView(R.id.container)
		RelativeLayout container;
		@BindView(R.id.icon_vip_like)
		ImageView vip;

		public MyViewHolder(View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder
	{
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

		public FooterViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Fixed label set once per footer holder, overriding the layout's text.
			tvFooterLoadmore.setText("查看历史信息");
		}
	}

	/**
	 * Fills a row from messages[position]. The click listeners capture position, so they read
	 * whatever item is at that index when tapped. Empty name or time strings are logged and leave
	 * the recycled text in place.
	 */
	private void bindMessage(MyViewHolder holder, final int position)
	{
		if (messages.get(position).getUser_icon() != null)
		{
			ImageUtils.displayImage(context, holder.header, "" + messages.get(position).getUser_icon());
		}
		else
		{
			LogUtils.logFormattedWithTag(logTag, "没有头像");
		}
		holder.from.setText(messages.get(position).getLike_str());
		holder.header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Logged-in users open the profile, with the user id passed as a string extra
					// "uid". Other users are sent to login. Any exception is printed, not
					// rethrown.
					if (UserManager.getInstance().isLogin())
					{
						Intent intent = new Intent(context, PersonHomeActivity.class);
						intent.putExtra("uid", "" + messages.get(position).getUser_id());
						context.startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// Only the exact string "1" shows the VIP icon.
		if (messages.get(position).getUser_vip().equals("1"))
		{
			holder.vip.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.vip.setVisibility(View.GONE);
		}
		if (!messages.get(position).getUser_name().equals(""))
		{
			holder.name.setText(messages.get(position).getUser_name());
		}
		else
		{
			LogUtils.logFormattedWithTag(logTag, "没有获取到昵称");
		}

		if (!messages.get(position).getCreated_at().equals(""))
		{
			holder.time.setText(messages.get(position).getCreated_at());
		}
		else
		{
			LogUtils.logFormattedWithTag(logTag, "没有获取到创建时间");
		}
		// A non-empty img takes precedence: it shows the picture, loaded resized to 80 by 80, and
		// hides the text. Otherwise a non-empty img_text is shown as linkified text, and with
		// neither both views are hidden.
		if (!messages.get(position).getImg().equals(""))
		{
			holder.img.setVisibility(View.VISIBLE);
			holder.txt.setVisibility(View.GONE);
			ImageLoader.loadResizedImage(holder.img, messages.get(position).getImg(), 80, 80);
		}
		else if (!messages.get(position).getImg_text().equals(""))
		{
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.VISIBLE);
			holder.txt.setText(ForumTextLinker.linkify(context, holder.txt, messages.get(position).getImg_text()));
		}
		else
		{
			LogUtils.logFormattedWithTag(logTag, "没有获取到图片和文字");
			holder.img.setVisibility(View.GONE);
			holder.txt.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The item's direct value is passed to DensityUtil.handleDirect along with false.
				DensityUtil.handleDirect(context, messages.get(position).getDirect(), false);
			}
		});
	}

	private void bindFooter(FooterViewHolder holder)
	{
		// Each state makes exactly one of the four footer views visible. In 1103 only the progress
		// bar shows, in 1104 the load-more text, in 1105 the no-more text and in 1106 the retry
		// text.
		switch (footerState)
		{
			case 1103:
			{
				holder.proFooter.setVisibility(View.VISIBLE);
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.GONE);
				break;
			}
			case 1104:
			{
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.GONE);
				holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping load-more sends the empty message 1104 to the caller's handler;
						// the adapter does not change its own state here.
						handler.sendEmptyMessage(1104);
					}
				});
				break;
			}
			case 1105:
			{
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.VISIBLE);
				holder.tvFooterAgain.setVisibility(View.GONE);
				break;
			}
			case 1106:
			{
				holder.tvFooterLoadmore.setVisibility(View.GONE);
				holder.proFooter.setVisibility(View.GONE);
				holder.tvFooterNomore.setVisibility(View.GONE);
				holder.tvFooterAgain.setVisibility(View.VISIBLE);
				holder.tvFooterAgain.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping the retry text sends 1103, not 1106, to the handler.
						handler.sendEmptyMessage(1103);
					}
				});
				break;
			}
		}
	}
}
