/*
 * Feeds a RecyclerView with wallet-detail messages plus one trailing footer row that shows
 * load-more status. Every position below the last maps to a message, and the last position is
 * always the footer, because the count is the list size plus one. The owner appends pages with
 * addMessages, empties the list with clearMessages and sets the footer with setFooterState using
 * codes 1103 to 1106; the footer's retry tap sends 1103 back through the handler it passed in.
 * Message rows fill text and image views, and a tap opens a profile, post or detail screen.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.chat.WalletEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * This is the caller's own list, kept by reference. addMessages and clearMessages change it in
     * place, so any outside edit needs a matching notify call.
     */
    List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    Context context;
    /**
     * Static, yet assigned in the constructor, so each new adapter overwrites the one shared value
     * with its class name.
     */
    private static String TAG;

    /**
     * Starts at 1103, which bindFooterView shows as the spinner. A value outside 1103–1106 leaves
     * the footer views as they already were.
     */
    private int footerState=1103;


    /**
     * Used only by the retry footer, which posts message 1103 through it.
     */
    Handler handler;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context=context;
        this.messages=messages;
        this.handler=handler;
        this.TAG=getClass().getName();

    }

    @Override
    public int getItemViewType(int position) {
        // the last position is the load-more footer
        if(position < getItemCount()-1){
            // Message rows are type 1204 and the footer is 1203. With an empty list the count is
            // 1, so position 0 is the footer.
            return 1204;
        }
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1203:
                View view = LayoutInflater.from(context).inflate(R.layout.item_footer,parent, false);
                return new FooterViewHolder(view);
            case 1204:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail,parent, false);
                return new MyViewHolder(itemView);

            // Only 1203 and 1204 are produced by getItemViewType, so this branch logs and falls
            // through to return null.
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class, not the position, picks the binder, matching the types chosen in
        // onCreateViewHolder.
        if(holder instanceof MyViewHolder){
            bindMessageView((MyViewHolder) holder,position);
        }else if (holder instanceof FooterViewHolder){
            bindFooterView((FooterViewHolder)holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so getItemCount()-1 is always the footer position and is
        // never negative.
        return messages.size()+1;
    }

    /**
     * newMessages must be non-null. An empty page marks the end of the data and turns the footer
     * to 1105 instead of adding rows. Adding rows leaves footerState unchanged, so the caller sets
     * it again after each page.
     */
    public void addMessages(List<WalletEntity.WalletDetailData.WalletMessageData> newMessages) {
        if(newMessages.size()>0){
            int curSize = messages.size();
            if(curSize==0){
                messages.addAll(newMessages);
                notifyDataSetChanged();
            }
            else{
                // The new items go before the footer position, and all of them are announced from
                // the first inserted row.
                messages.addAll(curSize,newMessages);
                // For example, with 10 existing messages and 5 new ones, positions 10 to 14 are
                // reported inserted, and the footer moves from 10 to 15.
                notifyItemRangeInserted(curSize, newMessages.size());
            }
        }else {
            // nothing more to load
            setFooterState(1105);
        }

    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row is rebound, and bindFooterView reads the new state then.
        notifyItemChanged(getItemCount()-1);
    }


    public void clearMessages() {
        // footerState is not reset, so a footer showing 1105 still shows it after clearing until
        // setFooterState is called.
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Both click listeners capture position and read the message at that index when tapped.
     * Appending, as addMessages does, keeps earlier indices pointing at the same messages.
     */
    private void bindMessageView(MyViewHolder holder, final int position) {
        if (messages.get(position).getUser_icon()!=null) {
            ImageUtils.displayImage(context, holder.header, messages.get(position).getUser_icon() + "");
        }else {
            LogUtils.logFormattedWithTag(TAG,"没有头像");
        }

        // User name, time, content, image and image text have equals called on them directly, so
        // each must be non-null; only the icon is null-checked.
        if(!messages.get(position).getUser_name().equals("")){
            holder.name.setText(messages.get(position).getUser_name());
        }else{
            LogUtils.logFormattedWithTag(TAG,"没有获取到昵称");
        }
        if(!messages.get(position).getCreated_at().equals("")){
            holder.time.setText(messages.get(position).getCreated_at());
        }else{
            LogUtils.logFormattedWithTag(TAG,"没有获取到创建时间");
        }
        if(!messages.get(position).getContent().equals("")){
            // Content is parsed as HTML, so markup in it becomes styled reply text.
            holder.replay.setText(Html.fromHtml(messages.get(position).getContent()));
        }else{
            holder.replay.setText("回复内容为空");
            LogUtils.logFormattedWithTag(TAG,"没有获取到回复内容");
        }


        // The image takes priority: when an image path exists the text label is hidden even if
        // image text is set, and with neither both views are hidden.
        if(!messages.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(buildImageUri(messages.get(position).getImg()))
                    .setResizeOptions(new ResizeOptions(200,200)).build();
            AbstractDraweeController
                    controller = Fresco.newDraweeControllerBuilder().setOldController(holder.img.getController()).setImageRequest(request).build();
            holder.img.setController(controller);
        }else if(!messages.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(messages.get(position).getImg_text());
        }else{
            LogUtils.logFormattedWithTag(TAG,"没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }


        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Logged-in users go to the poster's profile with user_id as a string "uid"
                    // extra; others are sent to the login screen. Any exception is only printed.
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);

                        intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent ;
                // from_type picks the screen: 0 opens PaiDetailActivity with "id", 1 PostActivity
                // with "tid", 2 a profile with "uid". from_id is sent as text, so 42 becomes "42".
                switch (messages.get(position).getFrom_type()){
                    case 0:
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", messages.get(position).getFrom_id()+"");
                        break;

                    case 1:
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", messages.get(position).getFrom_id()+"");
                        break;

                    case 2:
                        intent = new Intent(context, PersonHomeActivity.class);
                        // A from_id of 0 falls back to the message's own user_id as the profile to
                        // open.
                        if(messages.get(position).getFrom_id() != 0){
                            intent.putExtra("uid", messages.get(position).getFrom_id() + "");
                        }
                        else {
                            intent.putExtra("uid", messages.get(position).getUser_id() + "");
                        }
                        break;

                    default:
                        intent = new Intent();
                }
                context.startActivity(intent);

            }
        });

    }

    private void bindFooterView(WalletDetailAdapter.FooterViewHolder holder) {
                    // Each state shows exactly one of the four footer views: 1103 spinner, 1104
                    // load-more text, 1105 no-more text, 1106 retry text.
                    switch (footerState) {
                        case 1103:
                            holder.proFooter.setVisibility(View.VISIBLE);
                            holder.tvFooterLoadmore.setVisibility(View.GONE);
                            holder.tvFooterNomore.setVisibility(View.GONE);
                            holder.tvFooterAgain.setVisibility(View.GONE);
                            break;
                        case 1104:
                            holder.proFooter.setVisibility(View.GONE);
                            holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                            holder.tvFooterNomore.setVisibility(View.GONE);
                            holder.tvFooterAgain.setVisibility(View.GONE);
                            break;
                        case 1105:
                            holder.tvFooterLoadmore.setVisibility(View.GONE);
                            holder.proFooter.setVisibility(View.GONE);
                            holder.tvFooterNomore.setVisibility(View.VISIBLE);
                            holder.tvFooterAgain.setVisibility(View.GONE);
                            break;
                        case 1106:

                            holder.tvFooterLoadmore.setVisibility(View.GONE);
                            holder.proFooter.setVisibility(View.GONE);
                            holder.tvFooterNomore.setVisibility(View.GONE);
                            holder.tvFooterAgain.setVisibility(View.VISIBLE);
                            holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tap only posts 1103 to the owner's handler; footerState
                                    // itself changes only when setFooterState is called.
                                    handler.sendEmptyMessage(1103);
                                }
                            });
                            break;
                    }

    }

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

        /**
         * ButterKnife.bind fills the annotated fields from itemView here, so they are set before
         * onBindViewHolder uses them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    //加载更多的视图
    class FooterViewHolder extends RecyclerView.ViewHolder{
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

        /**
         * Binding in the constructor gives bindFooterView non-null views for every state it
         * switches on.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private Uri buildImageUri(String uri) {
        if (uri.contains("file://")) {
            uri = uri.replace("file://", "");
        }
        LogUtils.logFormattedWithTag("AutoSudoLinearLayout", "getUriWithPath===>" + uri);
        if (uri.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.encodeHash(uri));
        } else {
            // url
            if (ImageLoader.isGif(uri)) {
                // GIF addresses get the suffix from ImageLoader.appendImageSuffix before parsing,
                // while other URLs are parsed unchanged.
                return Uri.parse(ImageLoader.appendImageSuffix(uri));
            } else {
                return Uri.parse("" + uri);
            }
        }
    }
}
