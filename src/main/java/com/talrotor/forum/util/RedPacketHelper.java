/*
 * Handles the client side of red packets: placing a packet order and moving to payment, opening a
 * received chat packet, writing a packet's new status back into its stored chat message, and
 * checking chat permission before sharing to recent chats. Each network step shows a progress
 * dialog that both the success and the error path of its callback dismiss. Opening a packet first
 * fetches its current details and copies the returned status and message onto the packet. It then
 * goes to the detail page or shows the packet dialog, and finally calls updateRedPacketStatus so
 * the stored chat message and event bus listeners learn of the change.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.ChatRecentlyEntity;
import com.talrotor.forum.entity.chat.ChatRedPacketEntity;
import com.talrotor.forum.entity.chat.CheckChatPrivacyEntity;
import com.talrotor.forum.entity.packet.ReceiveRedPacketEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.entity.wallet.SendShareRedPacketEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.chat.RedPacketStatusEvent;
import com.talrotor.forum.event.PacketSentEvent;
import com.talrotor.forum.wedgit.dialog.ChatRedPacketDialog;
import com.talrotor.forum.wedgit.dialog.ShareChatDialog;
import com.talrotor.forum.wedgit.OneButtonDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包帮助类
 */
public class RedPacketHelper {
    /**
     * 发送红包
     */
    public static void sendRedPacket(final Activity activity, int sendPacketType,int packNum, String packSum, final SendPacketEntity packet) {
        LogUtils.logFormattedWithTag("sendRedPacket", "发红包，红包类型="+sendPacketType+"," +
                "红包归属="+packet.getTargetType().getIndex()+"," +
                "归属id="+packet.getTargetId()+"," +
                "红包份数="+packNum+"," +
                "红包总金额="+packSum+"," +
                "红包寄语="+packet.getPacketMsg()+"," +
                "接收人姓名="+packet.getToUserName()+"," +
                "接收人头像="+packet.getToHeadImageName());
        ForumApi2 api = new ForumApi2<>();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在加载中");
        progressDialog.setCanceledOnTouchOutside(false);
        // Tapping outside does not close this dialog; the callback closes it once the request
        // returns.
        progressDialog.show();

        // onSuccess hands off to handleSendResult, which runs the base onSuccess before its own
        // work. onError runs the base error handling first and then closes the dialog.
        api.submitReward(
                sendPacketType,
                packet.getTargetType().getIndex(),
                packet.getTargetId(),
                packNum,
                packSum,
                packet.getPacketMsg(),
                new ResponseCallback<SendShareRedPacketEntity>() {
                    @Override
                    public void onSuccess(SendShareRedPacketEntity object) {
                        handleSendResult((SendShareRedPacketEntity) object);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        super.onError(request, e, id);
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    public void handleSendResult(SendShareRedPacketEntity sendRedPackageResult) {
                        super.onSuccess(sendRedPackageResult);

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        // An order counts as placed only when ret is 0 and the order id is
                        // positive. Any other result just closes the dialog, with no event and no
                        // navigation.
                        if (sendRedPackageResult.getRet() == 0 && sendRedPackageResult.getData().getOrder_id() > 0) {
                            //发送红包已下单事件
                            MyApplication.getBus().post(new PacketSentEvent(packet.getTargetId(), sendRedPackageResult.getData()));

                            //跳转到支付界面
                            Intent intent = new Intent(activity, PayActivity.class);
                            // PayActivity reads the order id under "pay_info" and the whole packet
                            // under "red_packet_entity". Passing an object to putExtra compiles
                            // only when it is Serializable or Parcelable.
                            intent.putExtra("pay_info", sendRedPackageResult.getData().getOrder_id());
                            intent.putExtra("red_packet_entity", packet);
                            activity.startActivity(intent);
                        }
                    }

                });

    }

    /**
     * 打开聊天红包
     */
    public static void openRedPacket(final ChatRedPacketEntity packet) {
        // Every dialog and navigation in this method uses whichever activity the application
        // reports as current.
        final BaseActivity activity = MyApplication.getInstance().getCurrentActivity();
        final ChatRedPacketDialog dialog = new ChatRedPacketDialog();
        // Statuses 0, 1 and 3 ask the server for the latest state. Status 4 is handled locally
        // with no request, status 2 goes straight to the details page, and any other value does
        // nothing.
        if (packet.getStatus() == 0 || packet.getStatus() == 1 || packet.getStatus() == 3) {
            //调用红包详情接口
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");
            progressDialog.show();
            // Follows the same pattern as sendRedPacket: onSuccess hands off to
            // handleReceiveResult, which first calls the base onSuccess.
            new ForumApi2<ReceiveRedPacketEntity>().fetchPackageDetail(packet.getPid(), new ResponseCallback<ReceiveRedPacketEntity>() {
                        @Override
                        public void onSuccess(ReceiveRedPacketEntity response) {
                            handleReceiveResult((ReceiveRedPacketEntity) response);
                        }

                        @Override
                        public void onError(Request request, Exception e, int id) {
                            super.onError(request, e, id);
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        public void handleReceiveResult(ReceiveRedPacketEntity receiveRedPackageResult) {
                            super.onSuccess(receiveRedPackageResult);

                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // A non-zero ret or missing data leaves the packet unchanged, and
                            // nothing happens beyond closing the progress dialog.
                            if (receiveRedPackageResult.getRet() == 0 && receiveRedPackageResult.getData() != null) {
                                packet.setStatus(receiveRedPackageResult.getData().getStatus());
                                packet.setFailureMsg(receiveRedPackageResult.getData().getMsg());
                                //如果是自己发的聊天红包，或者状态为2，直接跳转到红包详情页面去
                                if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT &&
                                        packet.getUid() == UserManager.getInstance().getUid() ||
                                        receiveRedPackageResult.getData().getStatus() == 2) {
                                    // && binds tighter than ||, so this branch runs for a chat
                                    // packet the current user sent, or for any packet whose
                                    // fetched status is 2. For example, another user's packet with
                                    // fetched status 2 also opens the details page.
                                    NavigationUtils.openRedPacketDetails(activity, packet.getPid());
                                } else {
                                    packet.setStatus(receiveRedPackageResult.getData().getStatus());
                                    packet.setFailureMsg(receiveRedPackageResult.getData().getMsg());
                                    // The dialog receives the packet with the server's status and
                                    // failure message already applied.
                                    dialog.showDialog(activity.getSupportFragmentManager(), packet);
                                }
                                //修改消息体状态
                                updateRedPacketStatus(packet);
                            }
                        }
                    }

            );
        } else if (packet.getStatus() == 4) {
            //已失效的红包
            //1. 是自己发的，进到红包详情
            //2. 不是自己发的，弹对话框
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT &&
                    packet.getUid() == UserManager.getInstance().getUid()) {
                NavigationUtils.openRedPacketDetails(activity, packet.getPid());
            } else {
                // Any failure message already on the packet is kept; the default expiry text is
                // used only when it is null or empty.
                if (TextUtils.isEmpty(packet.getFailureMsg())) {
                    packet.setFailureMsg("红包已失效");
                }
                dialog.showDialog(activity.getSupportFragmentManager(), packet);
            }
        } else if (packet.getStatus() == 2) {
            //进到红包详情
            NavigationUtils.openRedPacketDetails(activity, packet.getPid());
        }
    }

    /**
     * 更新消息中的红包状态
     */
    public static void updateRedPacketStatus(final ChatRedPacketEntity packet) {
        // Null packets and packets without a chat message id are ignored, since there is no stored
        // message to change.
        if (packet == null) return;

        if (TextUtils.isEmpty(packet.getEmMessageId())) {
            return;
        }
        String messageId = packet.getEmMessageId();
        int packetStatus = packet.getStatus();
        String failureMsg = packet.getFailureMsg();

        // Looks the message up in the chat SDK's local store; if no message is found, nothing
        // happens.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        if (message != null) {
            try {
                JSONObject packetInfo = message.getJSONObjectAttribute("red_packet");
                // A missing status key counts as 0, so a packet whose new status is also 0 causes
                // no write and no event.
                int storedStatus = packetInfo.has("red_packet_status") ? packetInfo.getInt("red_packet_status") : 0;
                // Writes and posts only when the status changed, which avoids repeated
                // updateMessage calls and duplicate events. For example, stored 1 and new 2 writes
                // 2 plus the failure message ("" if null), then posts an event with the packet's
                // eid and message id.
                if (storedStatus != packetStatus) {
                    packetInfo.put("red_packet_status", packetStatus);
                    packetInfo.put("red_packet_failure_msg", failureMsg == null ? "" : failureMsg);
                    // The edited JSON is set back as the "red_packet" attribute before
                    // updateMessage is called, so the updated message carries the new values.
                    message.setAttribute("red_packet", packetInfo);
                    EMClient.getInstance().chatManager().updateMessage(message);
                    //发送状态变化事件
                    MyApplication.getBus().post(new RedPacketStatusEvent(packet.getEid(), packet.getEmMessageId()));
                }
            } catch (HyphenateException e) {
                // A HyphenateException or JSONException is only printed. If it is thrown before
                // setAttribute, the message is left as it was and no event is posted.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查聊天权限后分享到聊天
     */
    public static void shareToChats(final Context context, final FragmentManager fm, final List<ChatRecentlyEntity> chatRecentlyEntityList,
                                    final ShareEntity shareEntity, final boolean showErrMsgDialog) {
        // Returns without a request or dialog when the fragment manager or share entity is null,
        // or when the chat list is null or empty. The context is not checked.
        if (fm == null || shareEntity == null || chatRecentlyEntityList == null || chatRecentlyEntityList.size() <= 0) {
            return;
        }

        // Collects one uid per chosen chat, in list order, for the permission check; duplicate
        // uids are kept.
        List<String> uidList = new ArrayList<>();
        for (ChatRecentlyEntity recently : chatRecentlyEntityList) {
            uidList.add(recently.getUid());
        }
        final ForumRequest forumRequest = new ForumRequest<>();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        // showErrMsgDialog is sent as 0 when true and 1 when false. The same flag later chooses
        // between the error dialog and the toast.
        forumRequest.sendMessageToUsers(uidList, showErrMsgDialog ? 0 : 1, new ResponseCallback<CheckChatPrivacyEntity>() {
            @Override
            public void onSuccess(CheckChatPrivacyEntity response) {
                handleCheckResult((CheckChatPrivacyEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                progressDialog.dismiss();
            }

            public void handleCheckResult(CheckChatPrivacyEntity checkChatPrivacyResult) {
                super.onSuccess(checkChatPrivacyResult);

                progressDialog.dismiss();

                // Sharing goes ahead only when ret is 0 and no user error text came back, and
                // missing data counts as no error. A non-zero ret shows nothing after the progress
                // dialog closes.
                if (checkChatPrivacyResult.getRet() == 0) {
                    //没有错误的时候，就打开分享对话框;
                    if ((checkChatPrivacyResult.getData() == null) || TextUtils.isEmpty(checkChatPrivacyResult.getData().getUser_err_str())) {
                        ShareChatDialog shareChatDialog = new ShareChatDialog();
                        shareChatDialog.showShareDialog(fm, chatRecentlyEntityList, shareEntity);
                    } else {
                        //有错误信息
                        if (showErrMsgDialog) {
                            final OneButtonDialog dialog = new OneButtonDialog(context);
                            dialog.setCanceledOnTouchOutside(false);
                            // The error text is parsed as HTML, so markup in the server's message
                            // is rendered in the dialog body.
                            dialog.showWithSpanned("无法发送消息", Html.fromHtml(checkChatPrivacyResult.getData().getUser_err_str()), "知道了");
                            dialog.getContentView().setGravity(Gravity.CENTER);
                            // The OK button only closes the dialog; nothing is shared on this
                            // path.
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(context, checkChatPrivacyResult.getData().getUser_err_str() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
}
