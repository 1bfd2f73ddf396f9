/*
 * Fills a RecyclerView with share targets taken from the R.array.share string array. Each row is
 * bound by comparing its string with resource strings, and its icon gets a click handler that
 * calls the ShareHelper, opens a browser or chat, then in most paths posts what=999 to the Handler
 * given to the constructor. setShareData copies a ShareEntity into the ShareHelper, rebuilds and
 * filters the list, and refreshes the view. It has to run before rows bind, because the
 * share_wechat_monent and open_in_browser rows read shareEntity. The share_wechat_monent row can
 * put login and account-binding dialogs in front of the share.
 */
package com.talrotor.forum.wedgit.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ShareHelper;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TitledDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ShareViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the share fields from setShareData; its shareTo methods are invoked from the row
     * click listeners.
     */
    private ShareHelper shareManager;
    /**
     * Display strings from R.array.share, possibly filtered by setShareData; a row's adapter
     * position indexes straight into this list.
     */
    private List<String> shareItems;
    /**
     * Gets an empty message with what=999 after a share action; what that triggers is up to the
     * caller that supplied the handler.
     */
    private Handler handler;
    /**
     * Stays null until setShareData runs.
     */
    private ShareEntity  shareEntity;

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation and binding are delegated to the public inflateItem and bindItem.
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ShareDialogAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList; without the
        // copy the remove calls in setShareData would throw UnsupportedOperationException.
        List<String> strings = Arrays.asList(context.getResources().getStringArray(R.array.share));
        shareItems  = new ArrayList<>(strings);
        shareManager = new ShareHelper(context);
        this.handler=handler;
    }

    public ShareViewHolder inflateItem(ViewGroup parent, int viewType) {
        // The parent is passed for layout params only; attachToRoot stays false because
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ShareViewHolder(view);
    }

    public void bindItem(ShareViewHolder holder, int position) {
        // Branches match on the display string itself, so an array entry that equals none of the
        // compared resource strings only gets its container made visible.
        final String item = shareItems.get(position);
        // Holders are recycled, so visibility is reset on every bind instead of trusting the
        // previous row's state.
        holder.container.setVisibility(View.VISIBLE);
        if(item.equals(context.getString(R.string.share_qq))){
            Uri uri = Uri.parse("res:///2131559171");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_qq));
            // Non-moments rows hide the red-packet icon so a holder recycled from the moments row
            // does not keep showing it.
            holder.redPacketIcon.setVisibility(View.GONE);
            // Only the icon view carries the click listener.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToQq();
                    handler.sendEmptyMessage(999);
                }
            });
        }else if(item.equals(context.getString(R.string.share_qq_zone))){
            Uri uri = Uri.parse("res:///2131559172");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_qq_zone));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToQqZone();
                    handler.sendEmptyMessage(999);
                }
            });
        }else if(item.equals(context.getString(R.string.share_wechat))){
            Uri uri = Uri.parse("res:///2131559175");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_wechat));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToWechat();
                    handler.sendEmptyMessage(999);
                }
            });
        }else if(item.equals(context.getString(R.string.share_wechat_monent))){
            Uri uri = Uri.parse("res:///2131559176");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_wechat_monent));
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 gates the share: a logged-out user gets the login dialog, and a
                    // logged-in user failing DensityUtil.isBound(5) gets the bind prompt. Any
                    // other status shares directly.
                    if(shareEntity.getRedPacketStatus()==1){
                        if(!UserManager.getInstance().isLogin()){
                            final TitledDialog dialog=new TitledDialog(context);
                            // The ok button only opens login and posts no message; the cancel
                            // button shares anyway and posts 999.
                            dialog.showWithTitle("请先登录","登录后去分享，才能拿到现金红包哦！","去登录","继续分享");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NavigationUtils.openLogin(context);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shareManager.shareToWechatMoments();
                                    handler.sendEmptyMessage(999);
                                    dialog.dismiss();
                                }
                            });
                        }else if(!DensityUtil.isBound(5)){
                            showBindPrompt(shareManager);
                        }else{
                            shareManager.shareToWechatMoments();
                            handler.sendEmptyMessage(999);
                        }
                    }else{
                        shareManager.shareToWechatMoments();
                        handler.sendEmptyMessage(999);
                    }
                }
            });
            // Status 0 hides the icon, 2 shows the empty-packet image, and any other nonzero value
            // shows the full-packet image.
            if(shareEntity.getRedPacketStatus()!=0){
                holder.redPacketIcon.setVisibility(View.VISIBLE);
                if(shareEntity.getRedPacketStatus()==2){
                    holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                }else{
                    holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet);
                }
            }else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
        }else if(item.equals(context.getString(R.string.share_sina_weibo))){
            Uri uri = Uri.parse("res:///2131559174");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_sina_weibo));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToWeibo();
                    handler.sendEmptyMessage(999);
                }
            });
        }else if(item.equals(context.getString(R.string.open_in_browser))){
            Uri uri = Uri.parse("res:///2131559170");
            holder.icon.setImageURI(uri);
            // The label is a literal string rather than the open_in_browser resource that selected
            // this branch.
            holder.title.setText("浏览器");
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webviewURL="";
                    // Example: from=3 opens getWebviewUrl(), and from=1 opens getLink().
                    if(shareEntity.getFrom()!=3){
                        webviewURL+=shareEntity.getLink();
                    }else{
                        webviewURL+=shareEntity.getWebviewUrl();
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webviewURL));
                    // resolveActivity returns null when no installed app can handle the URI;
                    // skipping startActivity then avoids an ActivityNotFoundException, while the
                    // handler message is still sent.
                    if (intent.resolveActivity(context.getPackageManager())!=null){
                        context.startActivity(intent);
                    }
                    handler.sendEmptyMessage(999);
                }
            });
        }else if(item.equals(context.getString(R.string.share_chat))){
            Uri uri = Uri.parse("res:///2131559165");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_chat));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole entity goes to the chat screen rather than the fields copied into
                    // the ShareHelper.
                    NavigationUtils.openChat(context,shareEntity);
                    handler.sendEmptyMessage(999);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows shareItems, which setShareData replaces before notifying.
        return shareItems.size();
    }

    /**
     * Copies the entity into the ShareHelper, keeps it for row binding, and rebuilds the visible
     * targets. isWebShare drops the browser row and isShowPopup drops five share targets.
     */
    public void setShareData(ShareEntity shareEntity,Bitmap bitmap,boolean isWebShare,boolean isShowPopup){
        this.shareEntity=shareEntity;
        // Empty values are normalized to "" and non-empty ones are turned into strings by
        // concatenation.
        if(StringUtils.isEmpty(shareEntity.getTid())){
            shareManager.setTid("");
        }else{
            shareManager.setTid(""+shareEntity.getTid());
        }
        // Title falls back to content. Example: title "" and content "abc" give title "abc"; when
        // both are empty the title is "".
        if(StringUtils.isEmpty(shareEntity.getTitle())){
            if(StringUtils.isEmpty(shareEntity.getContent())){
                shareManager.setTitle("");
            }else{
                shareManager.setTitle(""+shareEntity.getContent());
            }
        }else{
            shareManager.setTitle(""+shareEntity.getTitle());
        }
        if(StringUtils.isEmpty(shareEntity.getImageUrl())){
            shareManager.setImageUrl("");
        }else{
            shareManager.setImageUrl(""+shareEntity.getImageUrl());
        }
        if(StringUtils.isEmpty(shareEntity.getLink())){
            shareManager.setLink("");
        }else{
            shareManager.setLink(""+shareEntity.getLink());
        }
        // Content mirrors the title rule in reverse: an empty content takes the title, so title
        // "abc" with content "" also yields content "abc".
        if(StringUtils.isEmpty(shareEntity.getContent())){
            if(StringUtils.isEmpty(shareEntity.getTitle())){
                shareManager.setContent("");
            }else{
                shareManager.setContent(""+shareEntity.getTitle());
            }
        }else{
            shareManager.setContent(""+shareEntity.getContent());
        }
        shareManager.setFrom(shareEntity.getFrom());
        shareManager.setBitmap(bitmap);
        shareManager.setShareType(shareEntity.getShareType());
        shareManager.setWxParams(shareEntity.getWxParams());
        // The list is rebuilt from the full array on each call, so removals from an earlier call
        // do not carry over. A call with isShowPopup false restores the targets a previous popup
        // call removed.
        List<String> strings = Arrays.asList(context.getResources().getStringArray(R.array.share));
        shareItems = new ArrayList<>(strings);
        // The chat target is shown only when getDirect() is non-empty.
        if(TextUtils.isEmpty(shareEntity.getDirect())){
            if(shareItems.contains(context.getResources().getString(R.string.share_chat)))
                shareItems.remove(context.getResources().getString(R.string.share_chat));
        }
        if(isWebShare){
            if(shareItems.contains(context.getResources().getString(R.string.open_in_browser)))
                shareItems.remove(context.getResources().getString(R.string.open_in_browser));
        }
        // Popup mode removes these five targets and keeps any other array entries, such as the
        // browser and chat rows, unless they were removed above.
        if(isShowPopup){
            if(shareItems.contains(context.getString(R.string.share_wechat))){
                shareItems.remove(context.getString(R.string.share_wechat));
            }
            if(shareItems.contains(context.getString(R.string.share_wechat_monent))){
                shareItems.remove(context.getString(R.string.share_wechat_monent));
            }
            if(shareItems.contains(context.getString(R.string.share_sina_weibo))){
                shareItems.remove(context.getString(R.string.share_sina_weibo));
            }
            if(shareItems.contains(context.getString(R.string.share_qq))){
                shareItems.remove(context.getString(R.string.share_qq));
            }
            if(shareItems.contains(context.getString(R.string.share_qq_zone))){
                shareItems.remove(context.getString(R.string.share_qq_zone));
            }
        }
        // The whole list was replaced, so a full refresh is used instead of per-item
        // notifications.
        notifyDataSetChanged();
    }

    /*手机号码或邮箱提示*/
    private void showBindPrompt(final ShareHelper shareHelper) {
        final TitledDialog dialog = new TitledDialog(context);
        // Verify type 0 asks for a phone number; any other type uses the verify_mail string in
        // both title and message.
        if (AccountTypeUtils.getVerifyType() == 0) {
            dialog.showWithTitle("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！",
                    "继续分享", "去绑定");
        } else {
            dialog.showWithTitle(String.format("请先绑定%s", context.getString(R.string.verify_mail)),
                    String.format("绑定%s后去分享，才能拿到现金红包哦！", context.getString(R.string.verify_mail)),
                    "继续分享", "去绑定");
        }
        // Unlike the login dialog, here the cancel button opens BindPhoneActivity for both verify
        // types and posts no message.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BindPhoneActivity.class));
                dialog.dismiss();
            }
        });
        // The ok button shares through the helper passed in, which the only call site supplies as
        // shareManager, then posts 999.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.shareToWechatMoments();
                handler.sendEmptyMessage(999);
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches the row's child views once so binding does not repeat findViewById.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView title;
        ImageView newIcon;
        ImageView redPacketIcon;
        LinearLayout container;
        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
            redPacketIcon=(ImageView)itemView.findViewById(R.id.imv_red_packet);
            newIcon=(ImageView)itemView.findViewById(R.id.imv_new);
        }
    }


}
