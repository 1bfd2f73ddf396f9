/*
 * Forwards a shared item to one or more recent chats, with an optional note typed by the user.
 * Callers go through showShareDialog, which stores the target chats and the ShareEntity, reads the
 * size of a local image, and shows the fragment. onStart then picks a single-avatar or grid header
 * and a preview, or rejects input it cannot send. Send either saves a remote image locally first,
 * with the result coming back through the handler, or calls sendToChats directly. That method
 * sends one share or image message per chat, then dismisses and posts a ShareEvent. The fields
 * entries and shareEntity carry state between these steps.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialogFragment;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.entity.chat.ChatRecentlyEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.ShareEvent;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.wedgit.adapter.ChatAvatarAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat Share
 */

public class ShareChatDialog extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView smvAvatar;
    @BindView(R.id.smv_image)
    SimpleDraweeView smvImage;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_send)
    TextView tvSend;

    private Context context;
    /**
     * Pixel bounds of a local image, read in showShareDialog; they stay 0 for remote images, and a
     * failed decode sets them to -1, so showImage uses its default size in both cases.
     */
    private int imageWidth, imageHeight;
    /**
     * Created on the first remote-image send and reused on later sends.
     */
    private ProgressDialog progressDialog;
    // 处理转发时文件地址生成
    private Handler handler = new Handler() {
        // Receives the outcome of MediaFileUtils.saveImageFromCache started from the send button;
        // the handler runs on the thread that built the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success msg.obj holds the saved path, which replaces the URL so that
                // sendToChats no longer sees an http address.
                case 101:
                    // 更新图片地址
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    shareEntity.setImageUrl((String) msg.obj);
                    sendToChats();
                    break;
                // On failure only the progress is hidden; the dialog stays open, so the user can
                // press send again.
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    /**
     * The fragment's own list, refilled from the caller's list on every showShareDialog call.
     */
    private List<ChatRecentlyEntity> entries;
    private GridLayoutManager layoutManager;
    private ShareEntity shareEntity;
    private ChatAvatarAdapter chatAdapter;

    @Override
    protected void afterInit() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated by the system (rotation, restore) without showShareDialog: nothing to send.
        if (entries == null || shareEntity == null) {
            dismiss();
            return;
        }
        etContent.setText("");
        // One recipient shows that chat's avatar and name; two or more show the avatar grid
        // instead.
        if (entries.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageUtils.loadImage(smvAvatar, Uri.parse(entries.get(0).getUserAvatar()));
            tvName.setText(entries.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            chatAdapter.setEntities(entries);
        }
        // show share message content
        if (shareEntity.getFrom() == 2) {
            smvImage.setVisibility(View.GONE);
            tvContent.setText("" + shareEntity.getUserName());
        } else {
            // An entity with no title, content or image has nothing to preview or send, so the
            // dialog closes.
            if (TextUtils.isEmpty(shareEntity.getTitle()) &&
                    TextUtils.isEmpty(shareEntity.getContent()) &&
                    TextUtils.isEmpty(shareEntity.getImageUrl())) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            // Share type 2 is an image share and cannot be shown without an image address.
            if (shareEntity.getShareType() == 2) {
                if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                    Toast.makeText(getContext(), "图片地址不能为空", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                showImage();
            } else {
                // Apart from 2, only share types 0 and 1 are accepted.
                if (shareEntity.getShareType() != 0 &&
                        shareEntity.getShareType() != 1) {
                    Toast.makeText(getContext(), "暂不支持该类型", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                } else {
                    // 优先显示title，其次显示content，都没有时显示图
                    if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                        smvImage.setVisibility(View.GONE);
                        tvContent.setText("" + shareEntity.getTitle());
                    } else if (!TextUtils.isEmpty(shareEntity.getContent())) {
                        smvImage.setVisibility(View.GONE);
                        tvContent.setText("" + shareEntity.getContent());
                    } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                        showImage();
                    }
                }
            }
        }
        // The send label carries the recipient count, so three chats give "3)" after the empty
        // prefix.
        if (entries.size() > 1) {
            tvSend.setText("" + entries.size() + ")");
        } else {
            tvSend.setText("");
        }
    }

    /**
     * Sizes the preview to at most 55% of screen width and 30% of screen height. With a 1080x1920
     * screen the caps are 594 and 576: a 1200x800 image is scaled to 594x396, a 400x900 image
     * keeps its width of 400 but its height is cut to 576, and an unknown size gives 594 by 200dp.
     */
    private void showImage() {
        smvImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams imageSize = smvImage.getLayoutParams();
        // 图片转发，图大于半个屏显示半个屏，小于半个屏显示本尺寸
        int maxScreenWidth = (int) (DensityUtil.getScreenWidth(MyApplication.getInstance().getCurrentActivity()) * 0.55F);
        int maxScreenHeight = (int) (DensityUtil.getScreenHeight(MyApplication.getInstance().getCurrentActivity()) * 0.3F);
        if (imageHeight > 0 && imageWidth > 0) {
            if (imageWidth < maxScreenWidth) {
                imageSize.width = imageWidth;
                imageSize.height = imageHeight;
            } else {
                imageSize.width = maxScreenWidth;
                // Multiplying before dividing keeps the aspect ratio in integer math; dividing
                // first would truncate the ratio to 0 or 1.
                imageSize.height = imageSize.width * imageHeight / imageWidth;
            }
            if (imageSize.height >= maxScreenHeight) {
                imageSize.height = maxScreenHeight;
            }
        } else {
            imageSize.width = maxScreenWidth;
            imageSize.height = DensityUtil.dp2px(context, 200);
        }
        smvImage.setLayoutParams(imageSize);
        // Addresses beginning with "http" load directly; anything else is turned into a file URI
        // prefixed with the package name.
        if (shareEntity.getImageUrl().startsWith("http")) {
            smvImage.setImageURI(Uri.parse(shareEntity.getImageUrl()));
        } else {
            smvImage.setImageURI(Uri.parse("file://" + context.getPackageName() + "/" +
                    shareEntity.getImageUrl()));
        }
        // The text line is emptied so that only the image stands for the shared item.
        tvContent.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An exception raised while clearing the note is only printed, so the base dismissal still
        // runs.
        try {
            etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void initViews() {
        // Six avatars per row with 9dp gaps between them and none on the outer edges.
        int spacing = DensityUtil.dp2px(getContext(), 9);
        layoutManager = new GridLayoutManager(getContext(), 6);
        chatAdapter = new ChatAvatarAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(6, spacing, false));
        recyclerView.setAdapter(chatAdapter);
    }

    @Override
    protected void bindListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible preview of a remote image must be saved locally before sending;
                // sendToChats then runs from the handler's 101 case.
                hideKeyboard();
                // 发送时如果是图片转发，则需要检查是否已经转存到本地了，如果未转存先转存再发送
                if (smvImage.getVisibility() == View.VISIBLE &&
                        shareEntity.getImageUrl().startsWith("http")) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    // The progress cannot be cancelled by an outside touch while the image is
                    // being saved.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    MediaFileUtils.saveImageFromCache(shareEntity.getImageUrl(), handler);
                } else {
                    sendToChats();
                }
            }
        });
    }

    private void sendToChats() {
        // The note is trimmed, so a note made only of spaces is not sent.
        String info = etContent.getText().toString().trim();
        // 发送转发的内容消息
        for (ChatRecentlyEntity chatEntity : entries) {
            // 第一步判断是否为图片类：图片类优先发送图片
            EMMessage.ChatType type = chatEntity.getChatType() == 0 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat;
            // An image share that does not come from source 2 goes out as a plain image message.
            if (shareEntity.getShareType() == 2 && shareEntity.getFrom() != 2) {
                // 发送图片消息
                EaseMessageUtils.sendImageMessage(type, chatEntity.getUid(), chatEntity.getUserName(),
                        chatEntity.getUserAvatar(), 0, 0, false,
                        shareEntity.getImageUrl(), null
                );
            } else {
                // A non-image share that has only an image is also sent as an image.
                if (TextUtils.isEmpty(shareEntity.getTitle()) &&
                        TextUtils.isEmpty(shareEntity.getContent()) && !TextUtils.isEmpty(shareEntity.getImageUrl()) &&
                        shareEntity.getFrom() != 2) {
                    // 只有图片时发送图片消息
                    EaseMessageUtils.sendImageMessage(type, chatEntity.getUid(), chatEntity.getUserName(),
                            chatEntity.getUserAvatar(), 0, 0, false,
                            shareEntity.getImageUrl(), null
                    );
                } else {
                    // 否则发送文字消息
                    int type_ = 0;
                    // Maps the share source to the message type. For example from 4 gives 3, and
                    // sources not listed, such as 3, keep 0.
                    switch (shareEntity.getFrom()) {
                        case 0:
                            type_ = 2;
                            break;
                        case 1:
                            type_ = 1;
                            break;
                        case 2:
                            type_ = 5;
                            break;
                        case 4:
                            type_ = 3;
                            break;
                        case 5:
                            type_ = 6;
                            break;
                        case 6:
                            type_ = 7;
                            break;
                    }
                    // Type 5, which comes from from == 2, builds the card from the user's name and
                    // avatar instead of the title, content and image.
                    if (type_ == 5) {
                        EaseMessageUtils.sendShareMessage("" + shareEntity.getUserName(), type,
                                chatEntity.getUid(), chatEntity.getUserName(),
                                chatEntity.getUserAvatar(), 0, 0, false,
                                shareEntity.getUserName(), "", shareEntity.getUserAvatar(),
                                shareEntity.getDirect(), shareEntity.getLink(), type_
                        );
                    } else {
                        EaseMessageUtils.sendShareMessage("" + shareEntity.getTitle(), type,
                                chatEntity.getUid(), chatEntity.getUserName(),
                                chatEntity.getUserAvatar(), 0, 0, false,
                                shareEntity.getTitle(),
                                shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getDirect(),
                                shareEntity.getLink(), type_
                        );
                    }
                }
            }
            // 发送补充的文字信息
            if (!TextUtils.isEmpty(info)) {
                // The note follows the share as a separate text message to the same chat.
                EaseMessageUtils.sendTextMessage(info, type, chatEntity.getUid(), chatEntity.getUserName(),
                        chatEntity.getUserAvatar(), 0, 0, false,
                        null
                );
            }
        }
        // Runs once after every chat has been sent to, without waiting for delivery; the
        // ShareEvent tells subscribers on the app bus that sharing finished.
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ShareEvent());

    }

    private void hideKeyboard() {
        // Needs an attached activity to reach the input method service; without one the keyboard
        // is left alone.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    /**
     * Fixes the window at 310dp wide, sized to its content in height, and centred; the width uses
     * the context set in showShareDialog.
     */
    @Override
    protected void setDialogLayout(Dialog dialog) {
        try {
            //固定宽度310dp，居中显示
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(DensityUtil.dp2px(context, 310),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the dialog only when there is at least one chat and a non-null entity; otherwise it
     * just shows a toast. Each call replaces the stored chats and entity.
     */
    public void showShareDialog(FragmentManager fragmentManager, List<ChatRecentlyEntity> chatEntries,
                                ShareEntity shareEntity) {
        if (chatEntries != null && chatEntries.size() > 0
                && shareEntity != null) {
            if (entries == null) {
                entries = new ArrayList<>();
            } else {
                entries.clear();
            }
            this.entries.addAll(chatEntries);
            this.shareEntity = shareEntity;
            // Before the fragment is attached getContext() is null, so the current activity is
            // used instead.
            context = getContext() == null ? MyApplication.getInstance().getCurrentActivity() : getContext();
            // An image share without an image address is shown and then rejected by onStart.
            if (shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getImageUrl()) &&
                    !shareEntity.getImageUrl().startsWith("http")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so the image size is read without loading any
                // pixels into memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(shareEntity.getImageUrl(), options);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            }
            super.show(fragmentManager, ShareChatDialog.class.getSimpleName());
        } else {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Splits a fixed gap evenly between the columns of the grid. With 6 columns, 24px spacing and
     * no edges, column 0 gets left 0 and right 20, and column 1 gets left 4 and right 16. Each
     * neighbouring right plus left adds up to 24. Every row after the first also gets a 24px top
     * gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            // With edges included, the outer sides also get the full spacing and every row gets a
            // bottom gap.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
