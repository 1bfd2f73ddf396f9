/*
 * Shows a bottom sheet with two horizontal rows: one driven by ShareDialogAdapter for the shared
 * content, and one driven by ShareActionAdapter for a list of integer item codes. An optional ad
 * from the share_layer_top_ad settings sits above them. ShareBuilder collects flags and a style,
 * and build() turns the flags into codes in builder.items before constructing the dialog, which
 * hands that list to the action adapter. Both adapters post to messageHandler, which maps
 * message.what to ShareActionListener callbacks and dismisses the dialog. The later setters change
 * the builder's flags and refill builder.items in place, and shareWithLocal pushes the content,
 * refreshes the action row and shows the dialog.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.talrotor.forum.wedgit.share.ShareDialogAdapter;
import com.talrotor.forum.wedgit.share.ShareActionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareDialog extends Dialog {

    /**
     * The builder is kept after construction so that the setters below can change its flags and
     * refill its items.
     */
    private ShareBuilder builder;
    private Context context;
    private ShareDialogAdapter shareAdapter;
    private ShareActionAdapter forumAdapter;
    private RecyclerView shareRecycler;
    private RecyclerView forumRecycler;
    private Button cancelButton;
    private FrameLayout adContainer;
    private boolean showTitle;
    private boolean showCancel;

    /**
     * Reachable only through ShareBuilder.build(), after the builder has filled items. The window
     * is anchored to the bottom, spans the full width and uses the AnimBottom animation.
     */
    private ShareDialog(ShareBuilder builder){
        super(builder.context, R.style.DialogTheme);
        this.builder = builder;
        this.context = builder.context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(contentView);

        Window win = this.getWindow();
        if(win != null){
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.AnimBottom);
            // 宽度铺满屏幕
            win.setLayout(DensityUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCanceledOnTouchOutside(true);

        shareRecycler = (RecyclerView)contentView.findViewById(R.id.share_recyclerView);
        forumRecycler = (RecyclerView)contentView.findViewById(R.id.forum_recyclerView);
        cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
        adContainer = (FrameLayout)contentView.findViewById(R.id.fl_container);

        // messageHandler is set by an instance-field initializer, which runs right after super(),
        // so it is already non-null when it is passed to the adapters here.
        shareAdapter = new ShareDialogAdapter(context,messageHandler);
        shareRecycler.setAdapter(shareAdapter);
        shareRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        shareRecycler.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives builder.items. The update methods below only clear and refill that
        // same list object and then rely on notifyDataSetChanged to redraw the row.
        forumAdapter = new ShareActionAdapter(context,messageHandler,builder.items);
        forumRecycler.setAdapter(forumAdapter);
        forumRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        forumRecycler.setItemAnimator(new DefaultItemAnimator());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //显示分享弹层顶部广告
        if(SettingManager.getInstance().loadSettings() != null
                && SettingManager.getInstance().loadSettings().getShare_layer_top_ad() != null
                && SettingManager.getInstance().loadSettings().getShare_layer_top_ad().size() > 0){
            // The constructor shows the first configured ad, at index 0. shareWithLocal later
            // replaces it with a randomly chosen one.
            AdManager.showQfAd(context,adContainer,"3",(QfAdEntity) SettingManager.getInstance().loadSettings().getShare_layer_top_ad().get(0),false);
        }

        // random is used only for the ad pick in shareWithLocal.
        random = new Random();

    }


    /**
     * Codes 1, 4, 7, 10 and 11 dismiss before calling the listener, codes 12, 13 and 14 call it
     * first, and 999 only dismisses. Codes 7, 12 and 13 pass message.arg1 on. Any other code is
     * ignored, and a null listener still gets the dismiss. Returning false passes the message on
     * to the Handler's own handleMessage.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    dismiss();
                    if(listener != null){
                        listener.handleRefresh();
                    }
                    break;
                case 4:
                    dismiss();
                    if(listener != null){
                        listener.handleDelete();
                    }
                    break;
                case 7:
                    dismiss();
                    if(listener != null){
                        listener.handleCollectChanged(message.arg1);
                    }
                    break;
                case 999:
                    dismiss();
                    break;
                case 10:
                    dismiss();
                    if(listener != null){
                        listener.handleBlacklist();
                    }
                    break;
                case 11:
                    dismiss();
                    if(listener != null){
                        listener.handleRemoveBlacklist();
                    }
                    break;

                case 12:
                    if(listener != null){
                        listener.handleViewModeChanged(message.arg1);
                    }
                    dismiss();
                    break;
                case 13:
                    if(listener != null){
                        listener.handleOrderChanged(message.arg1);
                    }
                    dismiss();
                    break;
                case 14:
                    if(listener != null){
                        listener.handleJumpPage();
                    }
                    dismiss();
                    break;
            }
            return false;
        }
    });
    private Random random;

    /**
     * Only one listener is held, so a later call replaces it. setOnShareActionListener is an alias
     * for this method.
     */
    public void setListener(ShareActionListener listener){
        this.listener = listener;
    }

    public void setOnShareActionListener(ShareActionListener listener){
        setListener(listener);
    }

    public void showShare(ShareEntity data, LocalShareEntity localShareEntity, Bitmap bitmap){
        shareWithLocal(data, localShareEntity, bitmap);
    }

    /**
     * Builds the local entity from the webview URL of data, so data must be non-null.
     */
    public void share(ShareEntity data, Bitmap bitmap){
        shareWithLocal(data,new LocalShareEntity(data.getWebviewUrl()),bitmap);
    }

    /**
     * showTitle and showCancel are read here, so setShowTitle and setShowCancel must be called
     * before this to affect the share row.
     */
    public void shareWithLocal(ShareEntity data, LocalShareEntity localShareEntity, Bitmap bitmap){

        if(SettingManager.getInstance().loadSettings() != null
                && SettingManager.getInstance().loadSettings().getShare_layer_top_ad() != null
                && SettingManager.getInstance().loadSettings().getShare_layer_top_ad().size() > 0){
            // Picks a uniform index in [0, size) on every call; with three ads, the index is 0, 1
            // or 2.
            int index = random.nextInt(SettingManager.getInstance().loadSettings().getShare_layer_top_ad().size());
            AdManager.showQfAd(context,adContainer,"3",(QfAdEntity) SettingManager.getInstance().loadSettings().getShare_layer_top_ad().get(index),false);
        }

        shareAdapter.setShareData(data,bitmap,showTitle,showCancel);
        forumAdapter.setShareEntity(localShareEntity);
        // Redraws the action row, which also picks up any changes the setters below made to
        // builder.items since the last show.
        forumAdapter.notifyDataSetChanged();
        show();
    }

    private ShareActionListener listener;


    /**
     * Holds the flags that addShareItems, buildForumLayout and addQuickItems turn into item codes.
     * The style value decides which of them build() uses.
     */
    public static class ShareBuilder{
        private Context context;
        private List<Integer> items;
        private boolean smsFlag;
        private boolean wechatFlag;
        private boolean wechatMomentsFlag;
        private boolean copyLinkFlag;
        private boolean qqFlag;
        private boolean qzoneFlag;
        private boolean weiboFlag;
        private boolean emailFlag;
        private boolean topFlag;
        private boolean downloadFlag;
        private boolean reportFlag;
        private boolean offlineFlag;
        private int style;

        public ShareBuilder(Context context,int style){
            this.context = context;
            this.items = new ArrayList<>();
            this.style = style;
        }

        public ShareBuilder withWechat(boolean b){
            this.wechatFlag = b;
            return this;
        }

        public ShareBuilder withWechatMoments(boolean b){
            this.wechatMomentsFlag = b;
            return this;
        }

        public ShareBuilder withCopyLink(boolean b){
            this.copyLinkFlag = b;
            return this;
        }

        public ShareBuilder withQq(boolean b){
            this.qqFlag = b;
            return this;
        }

        public ShareBuilder withQzone(boolean b){
            this.qzoneFlag = b;
            return this;
        }

        public ShareBuilder withWeibo(boolean b){
            this.weiboFlag = b;
            return this;
        }

        public ShareBuilder withEmail(boolean b){
            this.emailFlag = b;
            return this;
        }

        public ShareBuilder withSms(boolean b){
            this.smsFlag = b;
            return this;
        }

        public ShareBuilder setTopFlag(boolean b){
            this.topFlag = b;
            return this;
        }

        public ShareBuilder withDownload(boolean b){
            this.downloadFlag = b;
            return this;
        }

        public ShareBuilder withReport(boolean b){
            this.reportFlag = b;
            return this;
        }

        public ShareBuilder withOffline(boolean b){
            this.offlineFlag = b;
            return this;
        }

        /**
         * The names below are the ones the video detail page uses; they set the same item codes as
         * the with* flags (see addShareItems): collect 7, copy link 2 (always added), admin 3,
         * delete 4, add red packet 5, red packet record 6, report 9.
         */
        public ShareBuilder showSystemShare(boolean b){
            return withWeibo(b);
        }

        /**
         * copyLinkFlag is read only by buildForumLayout, as code 15; the other styles ignore it.
         */
        public ShareBuilder showCopyLink(boolean b){
            this.copyLinkFlag = b;
            return this;
        }

        public ShareBuilder showAdmin(boolean b){
            return withWechat(b);
        }

        public ShareBuilder showDelete(boolean b){
            return withWechatMoments(b);
        }

        public ShareBuilder showRedPacket(boolean b){
            return withQq(b);
        }

        public ShareBuilder setRedPacketSent(boolean b){
            return withQzone(b);
        }

        public ShareBuilder showReport(boolean b){
            return withReport(b);
        }

        private ShareDialog createDialog(){
            addShareItems();
            ShareDialog dialog = new ShareDialog(this);
            return dialog;
        }

        /**
         * Clears items and refills them in a fixed order; topFlag and copyLinkFlag are not read
         * here. For example, setting only the wechat, report and download flags gives [3, 9, 2,
         * 1].
         */
        private void addShareItems(){
            items.clear();
            if(wechatFlag){
                items.add(3);
            }

            if(wechatMomentsFlag){
                items.add(4);
            }

            if(qqFlag){
                items.add(5);
            }

            if(qzoneFlag){
                items.add(6);
            }

            if(weiboFlag){
                items.add(7);
            }

            if(offlineFlag){
                items.add(16);
            }

            if(emailFlag){
                items.add(8);
            }
            if (reportFlag){
                items.add(9);
            }
            items.add(2);
            if(downloadFlag){
                items.add(1);
            }

            if(smsFlag){
                items.add(10);
            }
        }

        /**
         * Appends without clearing. The optional codes 3, 4, 15, 5 and 6 come first, then the
         * fixed codes 7, 12, 14, 9, 13, 2 and 1. With only wechatFlag set, the list is [3, 7, 12,
         * 14, 9, 13, 2, 1].
         */
        private ShareDialog buildForumLayout(){
            if(wechatFlag){
                items.add(3);
            }

            if(wechatMomentsFlag){
                items.add(4);
            }

            if(copyLinkFlag){
                items.add(15);
            }

            if(qqFlag){
                items.add(5);
            }

            if(qzoneFlag){
                items.add(6);
            }
            items.add(7);
            items.add(12);
            items.add(14);
            items.add(9);
            items.add(13);
            items.add(2);
            items.add(1);

            return new ShareDialog(this);
        }

        private ShareDialog buildSimpleLayout(){
            addQuickItems();
            return new ShareDialog(this);
        }

        /**
         * Clears items and keeps at most code 2 (from topFlag) and code 1 (from downloadFlag).
         */
        public void addQuickItems(){
            items.clear();
            if(topFlag){
                items.add(2);
            }
            if(downloadFlag){
                items.add(1);
            }
        }

        /**
         * Style 3 gives the quick list, style 0 the forum list, and any other value the
         * addShareItems list.
         */
        public ShareDialog build(){
            if(style == 3){
                return buildSimpleLayout();
            }else if(style == 0){
                return buildForumLayout();
            }else{
                return createDialog();
            }
        }
    }

    /**
     * Refreshes the red packet items (add = 5, record = 6) of a dialog already built, then rebuilds
     * the share list.
     */
    public void updateRedPacket(boolean showRedPacket, boolean redPacketSent){
        // addShareItems replaces the whole list, so on a dialog built with style 0 or 3 this swaps
        // in the addShareItems codes. The adapter is redrawn at once.
        builder.qqFlag = showRedPacket;
        builder.qzoneFlag = redPacketSent;
        builder.addShareItems();
        forumAdapter.notifyDataSetChanged();
    }

    public void setShowTitle(boolean b){
        this.showTitle = b;
    }

    public void setShowCancel(boolean b){
        this.showCancel = b;
        // topFlag ends up false for either value of b, so addQuickItems leaves [1] when
        // downloadFlag is set and an empty list otherwise. The row is redrawn only on the next
        // shareWithLocal.
        if(b){
            builder.topFlag = false;
        }else{
            builder.topFlag = false;
        }
        builder.addQuickItems();
    }

    public void setShowSave(boolean b){
        // emailFlag maps to code 8 in addShareItems. No notify happens here, so the change appears
        // on the next shareWithLocal.
        builder.emailFlag = b;
        builder.addShareItems();
    }

    public void setFlags(boolean q,boolean qz){
        // Sets the same flags as updateRedPacket (codes 5 and 6), but does not notify the adapter.
        builder.qqFlag = q;
        builder.qzoneFlag = qz;
        builder.addShareItems();
    }
}
