/*
 * Shows one reply as a single-row vlayout delegate; each reply gets its own adapter instance with
 * a count of one. Binding fills the avatar, level tags, reward or gift icon, VIP badge, name, time
 * and linked content. A tap checks login and permission and then posts a ReplyParams event on the
 * application bus. A long press opens a ReplyActionDialog offering copy and report for other
 * users' replies, or copy and delete for the user's own. Delete calls the API and, when ret is 0,
 * posts an animation event carrying this adapter. belongId is shared by the reply, report and
 * delete paths.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.event.BusPoster;
import com.talrotor.forum.event.params.ReplyParams;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.talrotor.forum.wedgit.dialog.ReplyActionDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * Description: 帖子详情回复列表适配器
 */
public class PaiReplyItemAdapter extends BaseDelegateAdapter {

  private Context context;
  private FragmentManager fragmentManager;
  /**
   * The only data this delegate shows; the long press listeners capture it at bind time.
   */
  private PaiReplyEntity reply;
  private int mode;
  private LayoutInflater inflater;
  private com.alibaba.android.vlayout.LayoutHelper layoutHelper;
  /**
   * Set to 1 in the constructor and never changed, so each instance is one row.
   */
  private int count = 0;

  @Override public void bindItem(RecyclerView.ViewHolder holder, int position, int pos) {
    // The cast holds because createReplyViewHolder is the only holder factory here.
    bindReplyViewHolder((ReplyViewHolder) holder, position, pos);
  }

  /**
   * Returns the bound reply so the owning list can read which reply this delegate holds.
   */
  @Override public Object isLoadMore() {
    return this.getReply();

  }

  @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int  viewType){
      return createReplyViewHolder(parent, viewType);
    }

    /**
     * mode is stored but never read in this class; belongId is the id passed to reply, report and
     * delete calls.
     */
    public PaiReplyItemAdapter(Context context, FragmentManager fragmentManager, PaiReplyEntity reply,
      int mode, int belongId) {
    this.context = context;
    layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    count = 1;
    this.reply = reply;
    this.mode = mode;
    this.belongId = belongId;
    this.fragmentManager = fragmentManager;
    inflater = LayoutInflater.from(context);
  }

  @Override public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    return layoutHelper;
  }

  public ReplyViewHolder createReplyViewHolder(ViewGroup parent, int type){
    View item =
        inflater.inflate(R.layout.item_pai_details_replies, parent, false);
    return new ReplyViewHolder(item);
  }

  public PaiReplyEntity getReply() {
    return this.reply;
  }

  /**
   * The whole bind is wrapped in a catch, so a null user or field stops the bind partway and
   * leaves earlier views set and later ones stale.
   */
  public void bindReplyViewHolder(ReplyViewHolder holder, final int position, final int itemCount) {
    try {
      // Concatenating with an empty string turns a numeric uid into the String extra that
      // PersonHomeActivity receives under "uid".
      final String uid = reply.getUser().getUid() + "";

      // Adding an empty string turns a null avatar into the text "null", so Uri.parse never
      // receives null.
      ImageUtils.loadImage(holder.avatar, Uri.parse(reply.getUser().getAvatar()+""));
      // 头像被点击
      holder.avatar.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(context, PersonHomeActivity.class);
          // Uses the uid captured when the row was bound, not the one in effect at tap time.
          intent.putExtra("uid", uid);
          context.startActivity(intent);
        }
      });

      // 用户等级标签
      switch (reply.getUser().getGender()) {
        case 0:
        case 1:
        case 2:
          holder.levelLayout.setVisibility(View.VISIBLE);
          holder.levelLayout.setTags(reply.getUser().getTags());
          break;
        default:
          holder.levelLayout.setVisibility(View.GONE);
          break;
      }

      // Type 1 and 2 show the gold or cash reward icon, type 3 shows the gift image, and every
      // other value hides both, so a recycled holder never keeps an old icon.
      switch (reply.getType()) {
        case 0:
          holder.giftImage.setVisibility(View.GONE);
          holder.rewardIcon.setVisibility(View.GONE);
          break;
        case 1:
          holder.rewardIcon.setVisibility(View.VISIBLE);
          holder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_gold);
          holder.giftImage.setVisibility(View.GONE);
          break;
        case 2:
          holder.rewardIcon.setVisibility(View.VISIBLE);
          holder.rewardIcon.setImageResource(R.mipmap.ic_have_reward_cash);
          holder.giftImage.setVisibility(View.GONE);
          break;
        case 3:
          holder.rewardIcon.setVisibility(View.GONE);
          holder.giftImage.setVisibility(View.VISIBLE);
          // The gift url has an empty string added, so a null url becomes "null"; the image is
          // loaded resized to 100 by 100.
          ImageLoader.loadResizedImage(holder.giftImage, reply.getGift().getUrl() + "", 100, 100);
          break;
        default:
          holder.rewardIcon.setVisibility(View.GONE);
          holder.giftImage.setVisibility(View.GONE);
          break;
      }
      // 如果是礼物，那么显示特殊的颜色
      if (reply.getType() == 3) {
        // Both branches set a colour, so a recycled holder that showed a gift goes back to #444444
        // for a plain reply.
        holder.contentView.setTextColor(Color.parseColor("#FF7A7A"));
      } else {
        holder.contentView.setTextColor(Color.parseColor("#444444"));
      }

      // An is_vip of exactly 1 shows the badge, and any other value hides it.
      if (reply.getUser().getIs_vip() == 1) {
        holder.vipBadge.setVisibility(View.VISIBLE);
      } else {
        holder.vipBadge.setVisibility(View.GONE);
      }

      // Adding an empty string makes a null username or time show as the text "null".
      holder.nameView.setText(reply.getUser().getUsername() + "");
      holder.timeView.setText(reply.getTime() + "");
      try {
        // The inner catch means a failure while building the text only leaves the content stale;
        // the listeners below are still attached.
        if (reply.getTo_user() == null) // 有可能NULL
        {
          // The linked text returned by linkifyAtMentions replaces the view's text; a null content
          // is shown as "null".
          holder.contentView.setText(ForumTextLinker
              .linkifyAtMentions(context, holder.contentView, reply.getContent() + "", true, true));
        } else {
          // The "~`~" markers wrap the "reply to name:" prefix; setReplyText gets the same string
          // as both text arguments.
          String content = "回复" + "~`~"
              + reply.getTo_user().getUsername()
              + ":"
              + "~`~"
              + reply.getContent()
              + "";
          // Both the author's uid and the replied-to user's uid are passed along with the marked
          // string.
          ForumTextLinker.setReplyText(context, holder.contentView, reply.getUser().getUid(),
              reply.getTo_user().getUid(), content, content, true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // 点击回复
      holder.replyLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // When the user is not logged in, the tap opens LoginActivity and posts no event.
          if (UserManager.getInstance().isLogin()) {
            // 检测是否有权限
            boolean permission = DensityUtil.checkPermission(context, 3);
            // When checkPermission returns false, the tap ends here and nothing is posted.
            if (!permission) return;
            ReplyParams paramsEvent = new ReplyParams();
            paramsEvent.setReplyId(reply.getId());
            paramsEvent.setBelongId(belongId);
            paramsEvent.setUsername(reply.getUser().getUsername());
            // The reply itself is not sent from here; the event only carries the reply id,
            // belongId and the author's name to whatever is subscribed on the bus.
            MyApplication.getBus().post(paramsEvent);
          } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
          }
        }
      });

      // 点击回复
      holder.contentView.setOnClickListener(new View.OnClickListener() {
        // Same behaviour as the row tap, so tapping the content text also starts a reply to this
        // author.
        @Override public void onClick(View v) {
          if (UserManager.getInstance().isLogin()) {
            // 检测是否有权限
            boolean permission = DensityUtil.checkPermission(context, 3);
            if (!permission) return;
            ReplyParams paramsEvent = new ReplyParams();
            paramsEvent.setReplyId(reply.getId());
            paramsEvent.setBelongId(belongId);
            paramsEvent.setUsername(reply.getUser().getUsername());
            MyApplication.getBus().post(paramsEvent);
          } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
          }
        }
      });

      // Both the row and the content take a long press, so either one opens the copy/report or
      // copy/delete dialog.
      holder.replyLayout.setOnLongClickListener(new ReplyLongClickListener(reply, position));
      holder.contentView.setOnLongClickListener(new ReplyLongClickListener(reply, position));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Deletes through fetchById and closes the dialog in onAfter, so the dialog is dismissed on
   * success and on error alike.
   */
  private void deleteReply(final int replyId, final int position, final ReplyActionDialog dialog) {
    // The request is made through fetchById with only the reply id; position is not sent.
    ForumApi<SimpleReplyEntity> requestReplyInfo = new ForumApi<>();
    requestReplyInfo.fetchById(replyId, new ResponseCallback<SimpleReplyEntity>() {
      @Override public void onSuccess(SimpleReplyEntity response) {
        handleDeleteResult(response);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override public void onAfter() {
        super.onAfter();
        // The dialog passed in by the long press is closed here, so it stays open while the
        // request is running.
        dialog.dismiss();
      }

      @Override public void onError(Request request, Exception e, int errType) {
        // The error path only shows a toast and posts no animation, so the row stays in the list.
        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
      }

      // Only ret == 0 counts as a deleted reply; any other ret dismisses the dialog and shows no
      // message.
      public void handleDeleteResult(SimpleReplyEntity response) {
        // handleDeleteResult is called from the overridden onSuccess, so this super call still
        // runs the parent callback's success handling.
        super.onSuccess(response);
        if (response.getRet() == 0) {
          Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
          // The removal animation is passed belongId, the reply id and this adapter.
          BusPoster.postAnimation(belongId, replyId, PaiReplyItemAdapter.this);
        }
      }
    });
  }

  /**
   * Every reply row reports view type 123, so all reply delegates share one pool of recycled
   * holders.
   */
  @Override public int getItemViewType(int position) {
    return 123;
  }

  /**
   * Captures the reply and position at bind time, so a later long press acts on that reply even if
   * the holder has been rebound since.
   */
  private class ReplyLongClickListener implements View.OnLongClickListener {

    /**
     * A copy of the reply taken at bind time, which shadows the adapter's field inside this
     * listener.
     */
    PaiReplyEntity reply;
    int position;

    public ReplyLongClickListener(PaiReplyEntity reply, int position) {
      this.reply = reply;
      this.position = position;
    }

    @Override public boolean onLongClick(View v) {
      try {
        // The "yc" tag is set on the long-pressed view before the dialog is shown.
        v.setTag("yc");
        // 他人的回复显示举报，自己的回复显示删除
        if (reply.getUser().getUid() != UserManager.getInstance().getUid()) {
          final ReplyActionDialog dialog = new ReplyActionDialog(context, reply.getId());
          dialog.setOnCopyClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ClipboardManager cmb =
                  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
              // Copies the raw reply content, without the "回复" prefix and markers that the view
              // shows for replies to another user.
              cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
              Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
              dialog.dismiss();
            }
          });

          dialog.setOnReportClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The dialog is closed before the login check, so it disappears whether the report
              // screen or the login screen opens.
              dialog.dismiss();
              if (UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(context, ReportActivity.class);
                // The report extras are the author's uid, the fixed values 2 for belong_type and
                // type, belongId as belong_id, and the reply id as extend_id.
                intent.putExtra("user_id", reply.getUser().getUid());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 2);
                intent.putExtra("belong_id", belongId);
                intent.putExtra("extend_id", reply.getId());
                context.startActivity(intent);
              } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
              }
            }
          });

          dialog.show();
        } else {
          final ReplyActionDialog dialog = new ReplyActionDialog(context, reply.getId());
          dialog.setOnCopyClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ClipboardManager cmb =
                  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
              cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
              Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
              dialog.dismiss();
            }
          });
          // For the user's own reply, the report button is relabelled and reused as the delete
          // action.
          dialog.getReportView().setText("删除");
          dialog.getReportView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The dialog is handed to deleteReply, which closes it once the request finishes
              // rather than at tap time.
              deleteReply(reply.getId(), position, dialog);
            }
          });
          dialog.show();
        }
      } catch (Exception ex) {
        // If anything fails before show, no dialog appears, but the press is still consumed by the
        // return below.
        ex.printStackTrace();
      }
      // Always returns true, so the long press is consumed and no click fires after it.
      return true;
    }
  }

  @Override public int getItemCount() {
    return count;
  }

  static class ReplyViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView avatar, giftImage;
    TextView nameView, timeView, contentView;
    UserLevelLayout levelLayout;
    ImageView vipBadge, rewardIcon;
    View divider;
    LinearLayout replyLayout;

    public ReplyViewHolder(View itemView) {
      super(itemView);
      avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
      vipBadge = (ImageView) itemView.findViewById(R.id.imv_vip);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
      timeView = (TextView) itemView.findViewById(R.id.tv_time);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
      divider = itemView.findViewById(R.id.divider_reply_top);
      rewardIcon = (ImageView) itemView.findViewById(R.id.imv_have_reward);
      replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
      giftImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
    }

    @Override protected void finalize() throws Throwable {
      super.finalize();
    }
  }

  /**
   * Set in the constructor and read by the tap, report and delete paths when they run.
   */
  private int belongId;
}
