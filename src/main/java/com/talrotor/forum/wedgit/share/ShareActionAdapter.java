/*
 * Turns a list of integer action codes into the buttons of a share sheet, one grid cell per code,
 * and runs the chosen action when its icon is tapped. Each bind picks the icon, label, colour, new
 * tag and click listener from the code and from one LocalShareEntity that setShareEntity installs
 * and every item reads. A click either sends a Handler message to the owning screen, starts
 * another activity, or starts a network request whose callback toasts, updates the entity, rebinds
 * the item and messages the owner. The owner must set the entity before the list binds, and it
 * must handle the message codes 1, 4, 7, 10 to 14 and 999 that this adapter emits.
 */
package com.talrotor.forum.wedgit.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talrotor.forum.activity.My.SetBakNameActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talrotor.forum.activity.redpacket.SendRedPacketActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.DownVideoDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class ShareActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used to inflate rows, resolve strings and colours, start every activity and show every
     * toast, so it has to outlive any request that finishes after the sheet closes.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. Its order is the display order, and position in
     * onBindViewHolder indexes straight into it, so a caller that edits it must also notify the
     * adapter.
     */
    private List<Integer> items;
    /**
     * The only channel back to the owner. The adapter never handles a message itself; it only
     * sends what codes and, for codes 7, 12 and 13, an arg1 value.
     */
    private Handler handler;
    /**
     * Starts as null and is created by the first save-to-album click that has a video URL. Later
     * clicks reuse the same instance.
     */
    private DownVideoDialog videoDialog;

    /**
     * One entity shared by all items. Listeners read it when tapped, not when bound, so a change
     * made after binding is seen by the next click, though the drawn label only changes on a
     * rebind.
     */
    private LocalShareEntity shareEntity;

    /**
     * The entity is not taken here, so setShareEntity has to follow before the first bind.
     */
    public ShareActionAdapter(Context context, Handler handler, List<Integer> items){
        this.context = context;
        this.handler = handler;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType is not overridden here, so every code uses
        // the same row layout and holder.
        return new ItemHolder(inflater.inflate(R.layout.item_share_dialog_detail,parent,false));
    }

    /**
     * Every listener captures the bind-time position and uses it for notifyItemChanged. That
     * rebinds the row that held the item when it was last drawn.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        // Item codes are 1 to 16 with no 11. A code that no case matches binds nothing, so the
        // recycled holder keeps its old icon, text and listener.
        switch (items.get(position)){
            // Every case sets the icon, title, title colour, newTag visibility and click listener.
            // Holders are recycled, so a case that skips one of these shows whatever the previous
            // item left there.
            case 1://刷新
                // The icon is a drawee view, so the resource goes through ImageLoader instead of
                // setImageResource.
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_refresh);
                itemHolder.title.setText(context.getString(R.string.forum_refresh));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 1 asks the owner to refresh. Unlike most items, this one does
                        // not also send 999.
                        handler.sendEmptyMessage(1);
                    }
                });
                break;
            case 2://复制链接
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_copy_url);
                itemHolder.title.setText(context.getString(R.string.forum_copy_url));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clipboard text is picked when tapped. Example: getFrom() 0, empty
                        // link, tid "123" gives the built thread URL followed by 123. getFrom() 0
                        // with link "x" gives x. For any other getFrom() the link is copied as it
                        // is.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        String link = shareEntity.getLink();
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("label",
                                "" + (shareEntity.getFrom() == 0 && StringUtils.isEmpty(link) ?
                                        UrlBuilder.build(ApiUrls.THREAD_URL) + shareEntity.getTid() : link)));
                        // The handler gets message 999 after most actions, in several cases before
                        // the action runs. The owner treats it as a separate signal from the
                        // numbered action messages.
                        handler.sendEmptyMessage(999);
                        // The toast comes after the clip is set, so it is not shown if
                        // setPrimaryClip throws.
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3://帖子管理
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_manager);
                itemHolder.title.setText(context.getString(R.string.forum_manager));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url;
                        if (shareEntity.getFrom() == 0) {
                            // For getFrom() 0 the tid and author uid go into the manage URL. For
                            // any other value only the tid is used, under the "id" key.
                            url = UrlBuilder.build(ApiUrls.BBS_MANAGE_URL) + "?tid=" + shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                        } else {
                            url = UrlBuilder.build(ApiUrls.PAI_MANAGE_URL) + "?id=" + shareEntity.getTid();
                        }
                        // The URL opens before message 999 goes out, so the owner gets 999 after
                        // the page has been asked for.
                        DensityUtil.openUrl(context, url, true);
                        handler.sendEmptyMessage(999);

                    }
                });
                break;
            case 4://删除内容
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_btn_delete_normal);
                itemHolder.title.setText(context.getString(R.string.forum_delete));
                // This is the only item whose title uses the error colour, and the only one, with
                // case 5, that differs in styling from the rest.
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.red_error));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 999 is sent before the confirm dialog is built, so the owner
                        // acts on it even if the user then cancels the delete.
                        handler.sendEmptyMessage(999);
                        //两个框只显示一个，设置了分享红包时显示这个
                        if (shareEntity.getRedPacketStatus() == 1) {
                            final TitledDialog titledDialog = new TitledDialog(context);
                            titledDialog.showWithTitle("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");
                            titledDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getFrom() picks the endpoint at confirm time. 0 deletes
                                    // through the thread API and passes tid and fid; anything else
                                    // deletes through ForumApi with the tid parsed to an int.
                                    if (shareEntity.getFrom() == 0) {
                                        deletePost();
                                    } else {
                                        deleteShare();
                                    }
                                    // The request runs asynchronously, so the dialog closes at
                                    // once. The result arrives later as a toast and, on success,
                                    // message 4.
                                    titledDialog.dismiss();
                                }
                            });
                            titledDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    titledDialog.dismiss();
                                }
                            });
                            // The button colours are set after showWithTitle, so they apply to
                            // buttons that are already shown.
                            titledDialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                            titledDialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                        } else {
                            final TwoButtonDialog dialog = new TwoButtonDialog(context);
                            dialog.showWithTwoButtons("确定要删除此内容吗", "确定删除", "我再想想");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (shareEntity.getFrom() == 0) {
                                        deletePost();
                                    } else {
                                        deleteShare();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                break;
            case 5://添加分享红包
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_add_red_packet);
                itemHolder.title.setText(context.getResources().getString(R.string.add_share_red_packet));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // tId is parsed for both sources before the branch, so the same value goes
                        // into whichever target type is chosen.
                        int tId = 0;
                        try {
                            // A tid that is not a number leaves tId at 0, and the red packet
                            // target is then created with id 0 instead of aborting.
                            tId = Integer.parseInt(shareEntity.getTid());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // A null entity at the end means no screen opens. The permission and
                        // switch checks below are the only way it stays null.
                        SendPacketEntity entity = null;

                        if (shareEntity.getFrom() == 0) {
                            // Permission 1 and switch state 1 are both required for posts. If
                            // either fails, entity stays null and nothing is opened.
                            if (!DensityUtil.checkPermission(context, 1) || SettingManager.getInstance().getSwitchState() != 1){
                                entity = null;
                            }else{
                                // Posts use the POST target type and every other source uses PAI.
                                // That is the only difference between the two branches besides the
                                // permission number and the pref.
                                entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST, tId);
                                // The first successful use clears the "new" tag through
                                // notifyItemChanged, which rebinds this item and reads the flag
                                // again. The flag is stored separately for posts and for the other
                                // source.
                                if (!AppPrefs.getInstance().isForumAddShareRedPacket()){
                                    AppPrefs.getInstance().setForumAddShareRedPacket(true);
                                    notifyItemChanged(position);
                                }
                            }

                        } else {
                            // Permission 2 and the same switch are required when getFrom() is not
                            // 0.
                            if (!DensityUtil.checkPermission(context, 2) || SettingManager.getInstance().getSwitchState() != 1){
                                entity = null;
                            }else{
                                entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI, tId);
                                if (!AppPrefs.getInstance().isPaiAddShareRedPacket()) {
                                    AppPrefs.getInstance().setPaiAddShareRedPacket(true);
                                    notifyItemChanged(position);
                                }
                            }
                        }

                        if (entity != null) {
                            // putExtra takes the entity as a Serializable or Parcelable, so
                            // SendRedPacketActivity gets it under the red_packet_entity key.
                            Intent intent = new Intent(context, SendRedPacketActivity.class);
                            intent.putExtra("red_packet_entity", entity);
                            context.startActivity(intent);
                        }
                    }
                });

                // Case 5 sets newTag here, after the listener is attached, from the same
                // per-source pref that the click sets to true.
                if (shareEntity.getFrom() == 0){
                    if (AppPrefs.getInstance().isForumAddShareRedPacket()){
                        itemHolder.newTag.setVisibility(View.GONE);
                    }else{
                        itemHolder.newTag.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (AppPrefs.getInstance().isPaiAddShareRedPacket()){
                        itemHolder.newTag.setVisibility(View.GONE);
                    }else{
                        itemHolder.newTag.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6://领取分享红包记录
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_red_packet_record);
                itemHolder.title.setText(context.getResources().getString(R.string.red_packet_record));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        // The record screen is keyed by getPid(), not by the tid the other actions
                        // use.
                        intent.putExtra("pid", shareEntity.getPid());
                        context.startActivity(intent);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 7://收藏
                // Only values 1 and 0 set the icon and title. Any other value leaves the recycled
                // holder's icon and title unchanged.
                int isCollect = shareEntity.getIsCollect();
                if (isCollect == 1){
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_collected);
                    itemHolder.title.setText(context.getString(R.string.forum_uncollect));
                }else if (isCollect == 0){
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_collect_normal);
                    itemHolder.title.setText(context.getString(R.string.forum_collect));
                }
                // Visibility and colour are set whatever isCollect is, so only the icon and title
                // can carry over from a recycled holder.
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // Message 999 has already gone out, so a logged-out click still signals
                        // the owner before the login screen opens.
                        if (UserManager.getInstance().isLogin()){
                            try {
                                // The state is read again at click time, so after a successful
                                // toggleCollect has stored a new value, a second click asks for
                                // the opposite state.
                                int isCollect = shareEntity.getIsCollect();
                                // Opera is the state being requested: 0 removes the bookmark and 1
                                // adds it. Any current value other than 1 counts as not
                                // bookmarked.
                                int opera = 0;
                                if (isCollect == 1){
                                    opera = 0;
                                }else{
                                    opera = 1;
                                }
                                // Posts go through toggleCollect with the parsed tid and the row
                                // position. Any other source goes through toggleCollectPai, which
                                // takes neither.
                                if (shareEntity.getFrom() == 0){
                                    // Integer.valueOf throws NumberFormatException on a
                                    // non-numeric tid. The catch below turns that into the failure
                                    // toast.
                                    int tId = Integer.valueOf(shareEntity.getTid());
                                    toggleCollect(tId, opera, position);
                                }else{
                                    toggleCollectPai(opera);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            goToLogin();
                        }
                    }
                });
            break;
            case 8://设置备注名
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_bakname);
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.title.setText(context.getResources().getString(R.string.set_bak_name));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike case 7, no 999 is sent before the login check. The owner only
                        // gets 999 here after the remark screen has been started.
                        if (UserManager.getInstance().isLogin()){
                            // firstEnter is true only when no remark name is set. In that case the
                            // other user's name is passed as the starting text.
                            boolean firstEnter = true;
                            String userName = "";
                            if (TextUtils.isEmpty(shareEntity.getRemarkName())){
                                firstEnter = true;
                                userName = shareEntity.getOtherName();
                            }else{
                                firstEnter = false;
                                userName = shareEntity.getRemarkName();
                            }
                            // The screen gets three extras: user_name with the starting text,
                            // user_id, and first_enter to tell a new remark from an edit.
                            Intent intent = new Intent(context, SetBakNameActivity.class);
                            intent.putExtra("user_name", userName);
                            // On this screen the tid field carries the user id. A non-numeric
                            // value throws here, because there is no catch.
                            intent.putExtra("user_id", Integer.parseInt(shareEntity.getTid()));
                            intent.putExtra("first_enter", firstEnter);
                            context.startActivity(intent);
                            handler.sendEmptyMessage(999);
                        }else{
                            goToLogin();
                        }
                    }
                });
                break;
            case 9://举报
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_report);
                itemHolder.title.setText(context.getString(R.string.forum_report));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // Message 999 is sent before this check, so the owner hears it for
                        // logged-in and logged-out clicks alike.
                        if (UserManager.getInstance().isLogin()){

                            // The default branch sits between case 0 and case 2. Order does not
                            // matter in a switch, but each branch needs its own break to avoid
                            // falling into the next one.
                            switch (shareEntity.getFrom()){
                                case 0:
                                    // Reporting a post needs a non-zero author id and a non-empty
                                    // tid. Otherwise a toast asks for a refresh. Belong type and
                                    // type are both fixed at 1 here.
                                    if (shareEntity.getAuthorId() != 0 && !TextUtils.isEmpty(shareEntity.getTid())){
                                        Intent intent = new Intent(context, ReportActivity.class);
                                        intent.putExtra("user_id", shareEntity.getAuthorId());
                                        intent.putExtra("belong_type", 1);
                                        intent.putExtra("type", 1);
                                        // Integer.valueOf still throws if the tid is non-empty but
                                        // not numeric.
                                        intent.putExtra("belong_id", Integer.valueOf(shareEntity.getTid()));
                                        context.startActivity(intent);
                                    }else{
                                        Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    // Here all four extras come from the entity, so the report
                                    // target and type have to be filled in by whoever built it.
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("user_id", shareEntity.getReportId());
                                    intent.putExtra("belong_type", shareEntity.getReportBelongType());
                                    intent.putExtra("type", shareEntity.getReportType());
                                    intent.putExtra("belong_id", shareEntity.getReportBelongId());
                                    context.startActivity(intent);
                                    break;
                                case 2:
                                    // For source 2 the tid is reported as a user id with belong
                                    // type 0. An empty tid does nothing and shows no message.
                                    if (!TextUtils.isEmpty(shareEntity.getTid())){
                                        Intent tidReportIntent = new Intent(context, ReportActivity.class);
                                        // Integer.valueOf throws if the tid is non-empty but not
                                        // numeric, and nothing here catches it.
                                        tidReportIntent.putExtra("user_id", Integer.valueOf(shareEntity.getTid()));
                                        tidReportIntent.putExtra("belong_type", 0);
                                        context.startActivity(tidReportIntent);
                                    }
                                    break;
                            }

                        }else{
                            goToLogin();
                        }
                    }
                });
            break;
            case 10://拉入或移出黑名单
                // The label shows the action that is available. When the user is already in the
                // list, the item offers pull-out, and clicking sends 11. Otherwise clicking sends
                // 10.
                if (shareEntity.isIntoBlackList()){
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_pull_out_blacklist);
                    itemHolder.title.setText(context.getResources().getString(R.string.person_pull_out_blacklist));
                }else{
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_pull_into_blacklist);
                    itemHolder.title.setText(context.getResources().getString(R.string.person_pull_into_blacklist));
                }
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                // The adapter never flips isIntoBlackList itself. The label changes only when the
                // owner updates the entity and the row is rebound.
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareEntity.isIntoBlackList()){
                            // The message carries no arg, so the owner has to read the entity or
                            // its own state to know which user is affected.
                            handler.sendEmptyMessage(11);
                        }else{
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
                break;
            case 12://查看模式
                // The label names the mode a tap switches to. In author-only mode the item offers
                // view all, and the reverse otherwise.
                if (shareEntity.isViewMaster()){
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_view_all);
                    itemHolder.title.setText(context.getString(R.string.forum_view_all));
                }else{
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_view_author);
                    itemHolder.title.setText(context.getString(R.string.forum_view_author));
                }
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // arg1 is the new view mode: 1 shows the author only and 0 shows all. The
                        // entity is flipped first so that the rebind draws the new state.
                        Message message = new Message();
                        if (shareEntity.isViewMaster()){
                            message.arg1 = 0;
                            shareEntity.setViewMaster(false);
                        }else{
                            shareEntity.setViewMaster(true);
                            message.arg1 = 1;
                        }
                        // The rebind is queued before the message is sent, so the row shows the
                        // new mode even if the owner's reload fails.
                        notifyItemChanged(position);
                        message.what = 12;
                        handler.sendMessage(message);
                    }
                });
                break;
            case 13://排序
                // As with view mode, the icon and title follow the current order, and the click
                // reads and flips the same flag.
                if (shareEntity.isOrderDesc()){
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_sort_desc);
                    itemHolder.title.setText(context.getString(R.string.forum_sort_desc));
                }else{
                    ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_sort_asc);
                    itemHolder.title.setText(context.getString(R.string.forum_sort_asc));
                }
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the sort message, arg1 is the old order: 1 means it was descending.
                        // This is the reverse of the view-mode message.
                        Message message = new Message();
                        message.what = 13;
                        if (shareEntity.isOrderDesc()){
                            message.arg1 = 1;
                            shareEntity.setOrderDesc(false);
                        }else{
                            message.arg1 = 0;
                            shareEntity.setOrderDesc(true);
                        }
                        // As in case 12, the entity flag is already flipped when the owner gets
                        // message 13, so it can read the new order from the entity or take the old
                        // one from arg1.
                        notifyItemChanged(position);
                        handler.sendMessage(message);
                    }
                });
                break;
            case 14://跳页
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_to_page);
                itemHolder.title.setText(context.getString(R.string.forum_to_page));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only message 14 is sent. The page chooser, if any, is up to the owner,
                        // and no 999 follows.
                        handler.sendEmptyMessage(14);
                    }
                });
                break;
            case 15://编辑
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_share_edit);
                itemHolder.title.setText(context.getResources().getString(R.string.edit));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit page URL comes straight from the entity. Message 999 follows
                        // the open call.
                        DensityUtil.openUrl(context, shareEntity.getAllowEditUrl(), true);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 16://保存到相册
                ImageLoader.loadResourceImage(context, itemHolder.icon, R.mipmap.icon_share_save);
                itemHolder.title.setText(context.getResources().getString(R.string.save_to_photo));
                itemHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                itemHolder.newTag.setVisibility(View.GONE);
                itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // An empty or missing video URL never reaches the dialog. The toast
                        // reports that the URL could not be obtained.
                        if (!TextUtils.isEmpty(shareEntity.getVideoUrl())){
                            // One DownVideoDialog is created lazily and reused for every later
                            // save on this adapter. It is shown in the current activity's fragment
                            // manager, not in the context's.
                            if (videoDialog == null){
                                videoDialog = new DownVideoDialog();
                            }
                            // getSupportFragmentManager is called on whatever activity
                            // MyApplication reports as current at click time, which may differ
                            // from the activity behind context.
                            videoDialog.show(MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), shareEntity.getVideoUrl());
                        }else {
                            Toast.makeText(context, "视频地址获取失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Used by the actions that need a logged-in user. It opens the login screen and does not
     * resume the action afterwards.
     */
    private void goToLogin(){
        // No extras are passed, so the login screen does not know which action started it.
        Intent mIntent = new Intent(context, LoginActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    public int getItemCount() {
        // Every code takes a slot, including codes that match no case in onBindViewHolder.
        return items.size();
    }

    /**
     * itemLayout is looked up but never used by this adapter. Clicks go to the icon only.
     */
    class ItemHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView icon;
        TextView title;
        LinearLayout itemLayout;
        /**
         * Only case 5 can make this visible. Every other case hides it, which also clears a tag
         * left by a recycled case 5 row.
         */
        ImageView newTag;

        public ItemHolder(View itemView) {
            super(itemView);
            // The view ids come from item_share_dialog_detail. A missing id leaves the field null,
            // and the first bind that touches it throws.
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            newTag = (ImageView) itemView.findViewById(R.id.imv_new);
        }
    }

    private void deletePost() {
        // The fid is turned into a string, so an unset fid is sent as whatever its string form is.
        // On ret 0 the owner gets message 4. Any other ret shows the server text.
        new FeedLoader<SimpleReplyEntity>().deleteThread(shareEntity.getTid(), shareEntity.getFid() + "", new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // Errors only reach the base callback, so a failed delete shows nothing here.
                super.onError(request, e, statusCode);
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // onSuccess hands off to a private helper that calls the base onSuccess first, so
                // any handling in ResponseCallback runs before the toast and message.
                handleResult(entity);
            }

            private void handleResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 counts as success. Any other ret shows the server's text, and "" +
                // turns a null text into the word null instead of throwing.
                if (entity.getRet() != 0) {
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Message 4 is the same for both delete paths, so the owner cannot tell a post
                    // delete from a share delete by the message.
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void deleteShare(){
        // A new ForumApi is built for each delete. Nothing is kept between calls.
        ForumApi<SimpleReplyEntity> forumApi = new ForumApi<>();
        int sideId = 0;
        try {
            // A non-numeric tid leaves sideId at 0, and the delete is still sent with id 0.
            sideId = Integer.parseInt(shareEntity.getTid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        forumApi.fetchSideIdInt(sideId
                , new ResponseCallback<SimpleReplyEntity>() {
                    // onBefore and onAfter only defer to the base callback. Unlike toggleCollect,
                    // no extra 999 goes out when the request starts.
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity entity) {
                        handleResult(entity);
                    }

                    private void handleResult(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // The result handling is the same as deletePost: server text on a non-zero
                        // ret, a success toast and message 4 on ret 0.
                        if (entity.getRet() != 0) {
                            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
    }

    /**
     * Changes the bookmark state of a post. Only on ret 0 does it store opera in shareEntity and
     * rebind the item. Other results are ignored without a message.
     */
    private void toggleCollect(int tid, final int opera, final int position) {
        // opera reaches the server only through setFavorite's second argument. The caller always
        // passes 0 or 1.
        FeedLoader<SimpleReplyEntity> detailsApi = new FeedLoader<>();
        detailsApi.setFavorite(tid, opera, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Message 999 goes out when the request starts. The click handler has already sent
                // 999 before this.
                handler.sendEmptyMessage(999);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // As in the delete callbacks, the helper calls the base onSuccess before acting on
                // ret.
                handleResult(entity);
            }

            private void handleResult(SimpleReplyEntity entity){
                super.onSuccess(entity);

                if (entity.getRet() == 0){//更新收藏状态
                    // The entity is updated before notifyItemChanged, so the rebind picks the new
                    // icon and title.
                    shareEntity.setIsCollect(opera);
                    notifyItemChanged(position);
                    // Because the caller only passes 0 or 1, one of the two texts is always
                    // chosen, so the toast is never empty.
                    String text = "";
                    if (opera == 1){
                        text = "收藏成功";
                    }else if (opera == 0){
                        text = "取消收藏成功";
                    }
                    Message message = new Message();
                    // Message 7 carries the new state in arg1: 1 means bookmarked and 0 means
                    // removed.
                    message.arg1 = opera;
                    message.what = 7;
                    handler.sendMessage(message);
                    // The toast shows after message 7 is queued, so the owner and the user learn
                    // of the change at about the same time.
                    Toast.makeText(context, text + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlike toggleCollect, this never sends opera to the server and never updates
     * shareEntity.getIsCollect(). After success the item still shows the old state until the owner
     * resets the entity.
     */
    private void toggleCollectPai(final int opera) {
        ForumApi<SimpleReplyEntity> forumApi = new ForumApi<>();
        // Only the tid, turned into a string, is sent. The request is the same whether the user is
        // bookmarking or un-bookmarking.
        forumApi.fetchSideById(shareEntity.getTid() + "",
                new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity entity) {
                        handleResult(entity);
                    }

                    private void handleResult(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // Any exception from reading the result or showing a toast is caught and
                        // printed, so a bad reply ends quietly without message 7.
                        try {
                            if (entity.getRet() == 0) {
                                if (opera == 0){
                                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                }else if (opera == 1){
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                }
                                // Message 7 uses the same layout as toggleCollect, with opera in
                                // arg1, so the owner handles both paths with one branch.
                                Message message = new Message();
                                message.arg1 = opera;
                                message.what = 7;
                                handler.sendMessage(message);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * This must be set before the first bind, because onBindViewHolder reads getFrom(),
     * getIsCollect() and the other getters directly.
     */
    public void setShareEntity(LocalShareEntity shareEntity){
        // Setting the entity does not notify the adapter. Rows already on screen keep their old
        // icons and labels until they are rebound, though their listeners read the new entity at
        // the next tap.
        this.shareEntity = shareEntity;
    }

}
