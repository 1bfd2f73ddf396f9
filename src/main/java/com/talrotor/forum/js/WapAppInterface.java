/*
 * Lets page JavaScript drive native forum screens. Each @JavascriptInterface method is invoked on
 * the WebView's JavaScript bridge thread, hops to the UI thread through activity.runOnUiThread,
 * and usually wraps its arguments in an event posted to the shared bus from
 * MyApplication.getBus(). Every posted event is stamped with the text of the WebView's tag, and
 * subscribers read the sending view's identity from it. Follow, like, report and comment actions
 * first check UserManager login, and open LoginActivity instead of posting when the user is logged
 * out. The remaining methods act directly: they open URLs or PostActivity, copy to the clipboard,
 * or show toasts or a dialog.
 */
package com.talrotor.forum.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.event.ReadStatusEvent;
import com.talrotor.forum.event.webview.CancelReplyEvent;
import com.talrotor.forum.event.forum.CloseEvent;
import com.talrotor.forum.event.forum.FollowEvent;
import com.talrotor.forum.event.forum.PageChangeEvent;
import com.talrotor.forum.event.PingThreadEvent;
import com.talrotor.forum.event.forum.ReplyClickEvent;
import com.talrotor.forum.event.webview.ReplyToThreadEvent;
import com.talrotor.forum.event.forum.ReportEvent;
import com.talrotor.forum.event.forum.RewardListEvent;
import com.talrotor.forum.event.webview.ThreadParamsEvent;
import com.talrotor.forum.event.TotalPageEvent;
import com.talrotor.forum.util.ErrorMessageHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;

public class WapAppInterface {

    /**
     * The WebView whose tag labels every posted event. It must have a tag set, because
     * getTag().toString() throws on a null tag. Methods with a try block catch that and post
     * nothing; the others let it propagate from the UI-thread Runnable.
     */
    private WebView sys_webView;

    /**
     * Supplies the UI thread and the Context for intents, toasts and resources, and starts every
     * activity launched here.
     */
    private Activity activity;

    private static final String TAG = "WapAppInterface";


    public WapAppInterface(Activity context, WebView sys_webView) {
        this.activity = context;
        this.sys_webView = sys_webView;
    }

    private boolean getSysWebViewIsNull() {
        if (sys_webView == null) {
            return true;
        }
        return false;
    }

    /**
     * Receives the thread's metadata from the page and republishes it as a ThreadParamsEvent. The
     * ints and share strings pass through unchanged, and every field is logged after posting.
     */
    @JavascriptInterface
    public void client_get_params4Android(final int fid, final int tid, final int authorid, final String threadTitle, final int isping, final int isfavor, final int can_del, final String sharelink, final String shareimg, final String sharecontent, final String replynum) {

        // Bridge calls arrive off the main thread, so the event is built and posted on the UI
        // thread. The call returns to JavaScript before this Runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as a missing tag, is caught and printed, so the event is
                // dropped and the page gets no signal.
                try {
                    // can_del arrives seventh from JavaScript but is passed last to the
                    // ThreadParamsEvent constructor, after replynum; keep that mapping if either
                    // signature changes.
                    ThreadParamsEvent paramsEvent = new ThreadParamsEvent(fid, tid, authorid, threadTitle, isping, isfavor, sharelink, shareimg, sharecontent, replynum, can_del);
                    String s = "" + sys_webView.getTag().toString();
                    paramsEvent.setTag("" + s);
                    MyApplication.getBus().post(paramsEvent);
                    LogUtils.logFormattedWithTag("client_get_params4Android", "fid==>" + fid + "\nid==>" + tid + "\nauthorid==>" + authorid + "\nthreadTitle==>" + threadTitle + "\nisping==>" + isping + "\nisfavor==>" + isfavor + "\nsharelink==>" + sharelink + "\nshareimg==>" + shareimg + "\nsharecontent==>" + sharecontent + "\nreplynum==>" + replynum + "\ncan_del==>" + can_del);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void client_get_totalpage(final int totalpage, final int pingnum) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.logFormattedWithTag("client_get_totalpage", "收到client_get_totalpage==》" + totalpage + "\npingnum==>" + pingnum);
                    TotalPageEvent totalPageEvent = new TotalPageEvent(totalpage, pingnum);
                    String s = "" + sys_webView.getTag().toString();
                    totalPageEvent.setTag("" + s);
                    MyApplication.getBus().post(totalPageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void client_follow_user(final int isfollow, final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Login is read when the Runnable runs on the UI thread, not when JavaScript made
                // the call.
                if (UserManager.getInstance().isLogin()) {
                    //关注
                    FollowEvent followEvent = new FollowEvent(isfollow, jsCallbackName);
                    String s = "" + sys_webView.getTag().toString();
                    followEvent.setTag("" + s);
                    MyApplication.getBus().post(followEvent);
                } else {
                    LogUtils.logFormattedWithTag("client_follow_user", "is not login");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 点赞
     */
    @JavascriptInterface
    public void client_ping_thread(final String jsCallbackName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().isLogin()) {

                    LogUtils.logFormattedWithTag("client_ping_thread", "点赞");
                    PingThreadEvent pingThreadEvent = new PingThreadEvent(jsCallbackName);
                    String s = "" + sys_webView.getTag().toString();
                    pingThreadEvent.setTag("" + s);
                    MyApplication.getBus().post(pingThreadEvent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }


    /**
     * 举报帖子 或者楼层
     */
    @JavascriptInterface
    public void client_report_userping(final String pid, final String r_authorid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.logFormattedWithTag("client_report_thread", "举报当前帖子pid==>" + pid + "==>authorid==>" + r_authorid);

                    if (UserManager.getInstance().isLogin()) {
                        ReportEvent reportEvent = new ReportEvent(pid, r_authorid);
                        String s = "" + sys_webView.getTag().toString();
                        reportEvent.setTag("" + s);
                        MyApplication.getBus().post(reportEvent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 楼层评论
     */
    @JavascriptInterface
    public void client_comment_user(final String pid, final String r_authorid, final String r_author, final String r_replyname, final String s5) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.logFormattedWithTag("client_comment_user", "评论当前帖子");

                    if (UserManager.getInstance().isLogin()) {
                        //发起回复
                        ReplyClickEvent replyClickEvent = new ReplyClickEvent(pid, r_authorid, r_author, r_replyname);
                        String s = "" + sys_webView.getTag().toString();
                        replyClickEvent.setTag("" + s);
                        MyApplication.getBus().post(replyClickEvent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void client_cancel_reply() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logFormattedWithTag("client_cancel_reply", "client_cancel_reply");
                CancelReplyEvent cancelReplyEvent = new CancelReplyEvent();
                String s = "" + sys_webView.getTag().toString();
                cancelReplyEvent.setTag("" + s);
                MyApplication.getBus().post(cancelReplyEvent);
            }
        });
    }

    @JavascriptInterface
    public void jump_from_error(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logFormattedWithTag("jump_from_error", "jump_from_error");
                CloseEvent closeEvent = new CloseEvent(type);
                String s = "" + sys_webView.getTag().toString();
                closeEvent.setTag("" + s);
                MyApplication.getBus().post(closeEvent);
            }
        });
    }


    /**
     * 设置打赏列表
     *
     * @param id     用户id
     * @param name   用户名称
     * @param avator 用户头像url地址
     */
    @JavascriptInterface
    public void rewardTopList(final int id, final String name, final String avator) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.logFormattedWithTag("QfWapJsScope", "rewardTopList");
                    RewardListEvent rewardListEvent = new RewardListEvent();
                    rewardListEvent.setId(id);
                    rewardListEvent.setName(name);
                    rewardListEvent.setAvatar(avator);
                    String s = "" + sys_webView.getTag().toString();
                    rewardListEvent.setTag("" + s);
                    MyApplication.getBus().post(rewardListEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void client_enable_loadmore() {
        LogUtils.logFormattedWithTag("QfWapJsScope", "收到client_enable_loadmore");
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logFormattedWithTag("QfWapJsScope", "收到openUrl==>" + url);
                if (!StringUtils.isEmpty(url)){

                    if (url.startsWith(activity.getString(R.string.app_name_pinyin))){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // startActivity throws ActivityNotFoundException when nothing handles the
                        // intent, so an unresolved URL is dropped silently instead.
                        if (intent.resolveActivity(activity.getPackageManager()) != null){
                            activity.startActivity(intent);
                        }
                    }else {
                        NavigationUtils.openWebUrl(activity,url,null);
                    }
                }else {
                    Toast.makeText(activity, "参数不能为空哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpForumComment() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.logFormattedWithTag("QfWapH5JsScope", "收到jumpForumComment");
                    ReplyToThreadEvent replyToThreadEvent = new ReplyToThreadEvent();
                    String s = "" + sys_webView.getTag().toString();
                    replyToThreadEvent.setTag("" + s);
                    MyApplication.getBus().post(replyToThreadEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void updatePage(final int page) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageChangeEvent changeEvent = new PageChangeEvent();
                String s = "" + sys_webView.getTag().toString();
                changeEvent.setTag("" + s);
                changeEvent.setPage(page);
                MyApplication.getBus().post(changeEvent);
            }
        });
    }

    @JavascriptInterface
    public void contentCopy(final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", content));
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @JavascriptInterface
    public void changeReadStatus(final int isSeeMaster, final int supportOrder, final int replyOrder) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReadStatusEvent readStatusEvent = new ReadStatusEvent();
                readStatusEvent.setIsSeeMaster(isSeeMaster);
                readStatusEvent.setSupportOrder(supportOrder);
                readStatusEvent.setReplyOrder(replyOrder);
                String s = "" + sys_webView.getTag().toString();
                readStatusEvent.setTag("" + s);
                MyApplication.getBus().post(readStatusEvent);
            }
        });
    }

    @JavascriptInterface
    public void manageComment(final int replyId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MyApplication.getInstance().getIsAdmin()) {
                    String url = UrlBuilder.build(ApiUrls.MANAGE_COMMENT)+"?pid="+replyId;
                    NavigationUtils.openWebUrl(activity,url,null);
                } else {
                    Toast.makeText(activity, "只有管理员可以进行此操作哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpThreadTargetReply(final int tid,final int replyId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PostActivity.class);
                intent.putExtra("tid",tid+"");
                intent.putExtra("reply_id",replyId+"");
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void showUnTrust(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorMessageHelper.showBlackListDialog(activity, text);
            }
        });
    }
}
