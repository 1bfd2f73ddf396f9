/*
 * Wraps one shared OkHttp client in a lazily created singleton and routes form posts, GETs,
 * multipart uploads, file and APK downloads and image loading through it. The request helpers
 * build a Request and hand it to enqueueCall. enqueueCall runs the request asynchronously, reads
 * the envelope fields ret, text, hasaffair and affair, converts the body to the callback's mClazz,
 * and passes the outcome to notifySuccess or notifyFailure. Those two post to a main-looper
 * Handler, so onSuccess, onError and onAfter run on the UI thread, and server codes there become
 * toasts, dialogs and MyApplication hooks. ImageUtil picks a decode sample size from the target
 * view's measured size.
 */
package com.talrotor.forum.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.entity.ResultCallback;
import com.talrotor.forum.entity.gold.AffairEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ErrorMessageHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.talrotor.forum.wedgit.OneButtonDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the single OkHttpClient plus one instance of each helper. The non-static helper classes
 * are inner classes, so they reach httpClient, mainHandler and the private build and notify
 * methods of this singleton.
 */
public class OkHttpClientManager {
    private OkHttpClient httpClient;
    private ImageLoader imageLoader;
    private Downloader downloader;
    private FileUploader uploader;
    private FormSender formSender;
    private RequestSender requestSender;
    private EmptyHelper emptyHelper;
    /**
     * Handler bound to the main looper. notifySuccess, notifyFailure and ImageLoader post through
     * it, so callback results and image views are updated on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Created lazily in getInstance and written only under the class lock.
     */
    private static OkHttpClientManager instance;
    /**
     * No-op callback that enqueueCall substitutes when the caller passes null, so the pipeline can
     * call onBefore, onSuccess, onError and onAfter without null checks.
     */
    private final ResultCallback<String> defaultCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError(Request request, Exception e, int code) {

        }
    };
    /**
     * Double-checked creation. The outer test skips locking once the instance exists. The inner
     * test under the class lock stops two threads that both saw null from building two clients
     * with separate cookie stores.
     */
    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public RequestSender getRequestSender() {
        return requestSender;
    }

    public FormSender getFormSender() {
        return formSender;
    }

    private Downloader downloaderInstance(){
        return this.downloader;
    }
    private ImageLoader imageLoaderInstance(){
        return this.imageLoader;
    }

    private FileUploader uploaderInstance(){
        return this.uploader;
    }

    /**
     * Static shortcuts to the helpers of the shared instance; the first call of any of them
     * creates the singleton.
     */
    public static ImageLoader getImageLoader(){
        return getInstance().imageLoaderInstance();
    }

    public static Downloader getDownloader(){
        return getInstance().downloaderInstance();
    }

    public static FileUploader getUploader(){
        return getInstance().uploaderInstance();
    }
    //我不是万能的。请用RequestSender
    public static void get(String url,ResultCallback callback){
        // Sends a GET with no tag through RequestSender. The request gets no User-Agent or
        // Authorization header, unlike postForm.
        getInstance().getRequestSender().getAsync(url,callback,null);
    };

    //我不是万能的。请用FormSender
    public static void postForm(String url, final HttpParam[] param, ResultCallback callback){
        // Posts the params url-encoded with no tag; buildRequest adds the User-Agent and
        // Authorization headers.
        getInstance().getFormSender().postForm(url,param,callback,null);
    }

    /**
     * 加载图片、表单提交、文件上传和下载
     */
    private OkHttpClientManager() {
        // One client per manager, so the cookie store and the DNS override below are shared by
        // every helper.
        httpClient = new OkHttpClient();
        // Cookies go into the default in-memory store of CookieManager and are accepted only from
        // the host that served the response.
        httpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        // The preference is read once here, so changing it later does not alter this client's DNS.
        if(AppPrefs.getInstance().isOpenHappyDns()){ //优化DNS
            // Three resolvers are handed to DnsManager in this order: DnspodFree, a resolver at a
            // fixed address, then the device's default resolver.
            IResolver resolvers[] = new IResolver[3];
            //定义 DNS 解析器
            try {
                resolvers[0] = new DnspodFree();
                // getByName on a literal address does no lookup but still declares
                // UnknownHostException. If it throws, dnsManager stays null and every lookup below
                // falls back to the system resolver.
                resolvers[1] = new Resolver(InetAddress.getByName("114.114.114.114"));
                resolvers[2] = AndroidDnsServer.defaultResolver();
                dnsManager = new DnsManager(NetworkInfo.normal,resolvers);
            } catch (UnknownHostException e1) {
                e1.printStackTrace();
            }

            // Installed even if building dnsManager failed; lookup then uses Dns.SYSTEM directly.
            httpClient.setDns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    if(dnsManager != null){
                        try {
                            // The custom answer is used only when it holds at least one address. A
                            // null or empty array, or an IOException, drops through to Dns.SYSTEM,
                            // which throws UnknownHostException if it fails too.
                            InetAddress[] innerList = dnsManager.queryInetAdress(new Domain(hostname));
                            if(innerList != null &&innerList.length > 0){
                                return Arrays.asList(innerList);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return Dns.SYSTEM.lookup(hostname);
                }
            });
        }
        // Helpers are created after the client is configured; they read httpClient on each call
        // instead of keeping their own reference.
        this.imageLoader = new ImageLoader();
        this.downloader = new Downloader();
        this.uploader = new FileUploader();
        this.formSender = new FormSender();
        this.requestSender = new RequestSender();
        this.emptyHelper = new EmptyHelper();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static although it is set in the constructor; the Dns implementation reads it on every
     * lookup, and null means system DNS only.
     */
    private static DnsManager dnsManager;


    /**
     * Maps a file name's extension through the JVM file name map for multipart file parts; a name
     * with no known extension gets application/octet-stream.
     */
    private String guessContentType(String name) {
       String  theContentType =  URLConnection.getFileNameMap().getContentTypeFor(name);
        if (theContentType == null) {
            return "application/octet-stream";
        }
        return theContentType;
    }

    /**
     * Turns a null array into an empty one so the multipart builder can loop without a check.
     */
    private HttpParam[] orEmptyParams(HttpParam[] params){
        if(params == null){
            return new HttpParam[]{};
        }
        return params;
    }

    public static OkHttpClient getHttpClient(){
        return getInstance().getClient();
    }
    public  OkHttpClient getClient(){
        return this.httpClient;
    }
    /**
     * Central async pipeline for form posts, GETs and uploads. onBefore runs on the calling thread
     * before enqueueing. The body is then read on OkHttp's callback thread, and each outcome is
     * passed to notifySuccess or notifyFailure, both of which end with onAfter.
     */
    private void enqueueCall(final ResultCallback cb, Request request) {
        // A null callback is swapped for the no-op default, so onBefore and the later posts never
        // dereference null.
        final ResultCallback resultCallback = cb == null ? defaultCallback : cb;
        resultCallback.onBefore(request);
        // Keeps the request for the logging in onResponse; inside onFailure, the parameter named
        // request shadows the outer one.
        final Request crrRequest = request;
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // UnknownHostException becomes code 9999 and any other IO failure becomes 9998;
                // notifyFailure shows a different toast for each.
                if(e instanceof UnknownHostException){
                    notifyFailure(request,e,resultCallback,9999);
                }else{
                    notifyFailure(request,e,resultCallback,9998);
                }
                // Host switching runs only when DensityUtil reports a test environment, and it
                // receives the host that failed.
                if(DensityUtil.isTestEnvironment()){ // 只有在测试环境下面才会自动切换
                    BaseUrls.switchHost(request.url().getHost());
                }
            }

            @Override
            public void onResponse(Response response) {
                // Only 200 and 401 bodies are parsed; any other status goes to notifyFailure with
                // the HTTP code.
                int code = response.code();
                if( code== 200){//表示请求成功
                    try {
                        // A response body can be read only once, so the string is kept in respStr
                        // and reused for logging, the envelope parse and the typed parse.
                        String respStr = response.body().string();
                        if(!StringUtils.isEmpty(respStr)){
                            try {
                                LogUtils.logFormatted("request url====>"+crrRequest.urlString());
                                // Authorization is stripped from the logged copy of the headers
                                // only; the sent request kept it.
                                LogUtils.logFormatted("request headers====>"+crrRequest.headers().newBuilder().removeAll("Authorization").build());
                                LogUtils.logIfNotEmpty(crrRequest.url().getPath(), respStr);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // Envelope defaults. If parsing throws or a key is missing, ret stays 0,
                        // text null, hasaffair 0 and affair null, which notifySuccess handles as a
                        // plain success with no dialogs.
                        int ret = 0;
                        String text = null;
                        int hasaffair = 0;
                        AffairEntity affair = null;
                        try {
                            // Example: a body of ret 10002 and text t gives ret 10002 and text t.
                            // notifySuccess still calls onSuccess, then shows the relogin dialog
                            // with t.
                            JSONObject object = JSON.parseObject(respStr);
                            if(object.containsKey("ret"))
                                ret = object.getInteger("ret");
                            if(object.containsKey("text"))
                                text = object.getString("text");
                            if(object.containsKey("hasaffair"))
                                hasaffair = object.getInteger("hasaffair");
                            if(object.containsKey("affair"))
                                affair = JSON.parseObject(object.getString("affair"), AffairEntity.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // String callbacks get the raw body; only other mClazz values trigger a
                        // typed parse.
                        if(resultCallback.mClazz == String.class){
                            notifySuccess(ret, text, respStr, resultCallback, hasaffair, affair);
                            return;
                        }
                        try {
                            // Parses the whole body, not a nested field, into mClazz. A null
                            // result or empty body is reported as 888 without saving anything. A
                            // parse exception is also 888, but the url and body are saved through
                            // MediaFileUtils.
                            Object resultObj = JSON.parseObject(respStr, resultCallback.mClazz);
                            if(resultObj!= null&& !TextUtils.isEmpty(respStr)){
                                notifySuccess(ret, text, resultObj, resultCallback, hasaffair, affair);
                            }else{
                                notifyFailure(response.request(),new Exception(),resultCallback,888);
                            }
                        }catch (Exception e){
                            e.printStackTrace();

                            LogUtils.logObject("request url===>"+crrRequest.urlString());

                            notifyFailure(response.request(),e,resultCallback,888);
                            MediaFileUtils.saveFailedString(getResponseUrl(response)+"\n\n"+respStr);
                        }
                    } catch (IOException e) {
                        // The body could not be read, so the HTTP code, 200 here, is passed on
                        // instead of 888.
                        notifyFailure(response.request(),e,resultCallback,code);
                    }

                }else if(code == 401){
                    // A 401 body is still delivered through notifySuccess after dealwith_ret(401),
                    // with hasaffair forced to 0 and no affair. If it can't be parsed,
                    // notifyFailure gets code 401 and calls dealwith_ret(401) itself on the UI
                    // thread.
                    try {
                        String respStr = response.body().string();
                        if(!StringUtils.isEmpty(respStr)){
                            try {
                                LogUtils.logFormatted("request url====>"+crrRequest.urlString());
                                LogUtils.logFormatted("request headers====>"+crrRequest.headers().newBuilder().removeAll("Authorization").build());
                                LogUtils.logIfNotEmpty(crrRequest.url().getPath(), respStr);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        int ret = 0;
                        String text = null;
                        try {
                            JSONObject object = JSON.parseObject(respStr);
                            if(object.containsKey("ret"))
                                ret = object.getInteger("ret");
                            if(object.containsKey("text"))
                                text = object.getString("text");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if(resultCallback.mClazz == String.class){
                            // This dealwith_ret(401) runs directly on OkHttp's callback thread,
                            // before notifySuccess is posted to the UI thread.
                            MyApplication.getInstance().dealwith_ret(401);
                            notifySuccess(ret, text, respStr, resultCallback, 0, null);
                            return;
                        }
                        try {
                            Object resultObj = JSON.parseObject(respStr,resultCallback.mClazz);
                            if(resultObj!= null&& !TextUtils.isEmpty(respStr)){
                                MyApplication.getInstance().dealwith_ret(401);
                                notifySuccess(ret, text, resultObj, resultCallback, 0, null);
                            }else{
                                notifyFailure(response.request(),new Exception(),resultCallback,code);
                            }
                        }catch (Exception e){
                            e.printStackTrace();

                            LogUtils.logObject("request url===>"+crrRequest.urlString());

                            notifyFailure(response.request(),e,resultCallback,code);
                            MediaFileUtils.saveFailedString(getResponseUrl(response)+"\n\n"+respStr);
                        }
                    } catch (IOException e) {
                        notifyFailure(response.request(),e,resultCallback,code);
                    }
                }else{
                    try {
                        // For any other status, the caller is told first. Then the url, code,
                        // response line and body are saved; getBodyText makes the only read of the
                        // body in this branch.
                        notifyFailure(response.request(), new Exception(),resultCallback,code);

                        try{
                            MediaFileUtils.saveFailedString(getResponseUrl(response)+
                                    "\n\ncode="+code+
                                    "\n\n"+response.toString()+
                                    "\n\n"+getBodyText(response.body()));
                        }catch(Exception e1){
                            e1.printStackTrace();
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                        // Reached only if an exception escapes the first notifyFailure, because
                        // saving has its own catch.
                        notifyFailure(response.request(), e1,resultCallback,code);
                    }
                }

            }
        });
    }

    /**
     * Falls back to the literal text null, so the diagnostic dump can always be concatenated.
     */
    private String getResponseUrl(Response response){
        String str = "null";
        try{
            str = response.request().urlString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Consumes the body and returns its text. A missing body, an empty string or a read error all
     * give the word null.
     */
    private String getBodyText(ResponseBody body){
        try{
            if(body!=null){
                // 响应体只能读取一次
                String bodyString = body.string();
                if(!TextUtils.isEmpty(bodyString)){
                    return ""+bodyString;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "null";
    }

    /**
     * Same fallback as getResponseUrl, used in the failure log line.
     */
    private String getRequestUrl(Request request){
        String str = "null";
        try{
            str = request.urlString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Posts to the main thread. onError runs first, then a log line, then a reaction chosen by
     * code: 9999, 9998 and 888 each get a fixed toast, and 401 calls dealwith_ret. Any other code
     * gets the generic toast with the code appended, so 500 shows the message followed by (500).
     * onAfter sits in finally, so it runs even when onError or a toast throws.
     */
    private void notifyFailure(final Request request, final Exception exception, final ResultCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception whose message is exactly Canceled skips onError, but the toast
                    // and onAfter still run. A null exception or a null message always reaches
                    // onError.
                    if (exception != null && exception.getMessage() != null) {
                        if (!exception.getMessage().equals("Canceled")) {
                            callback.onError(request, exception,code);
                        }
                    } else {
                        callback.onError(request, exception,code);
                    }
                    LogUtils.logFormattedWithTag("sendFailedStringCallback","code==>"+code+"\nurl==>"+getRequestUrl(request));
                    if(code == 9999){
                        MyApplication.getInstance().Toast("网络不给力啊", Toast.LENGTH_SHORT);
                    }else if(code == 9998){
                        MyApplication.getInstance().Toast("无法请求到数据，休息一会再试试",Toast.LENGTH_SHORT);
                    }else if(code == 888){
                        MyApplication.getInstance().Toast("服务器解析异常，休息一会再试试",Toast.LENGTH_SHORT);
                    }else if(code == 401){
                        MyApplication.getInstance().dealwith_ret(401);
                    }else{
                        MyApplication.getInstance().Toast("无法请求到数据，休息一会再试试("+code+")",Toast.LENGTH_SHORT);
                    }
                }catch(Exception e){
                    // An error thrown while reporting falls back to calling onError here.
                    callback.onError(request, exception,code);
                    e.printStackTrace();
                }finally {
                    callback.onAfter();
                }

            }
        });
    }

    /**
     * Delivers a parsed response on the main thread, then reacts to the server's ret and to
     * hasaffair. onSuccess runs first whatever ret is, so a callback gets the body even when ret
     * also opens a dialog. onAfter runs last.
     */
    private void notifySuccess(final int errno, final String errorText, final Object response, final ResultCallback callback, final int hasaffair, final AffairEntity affair) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stores hasaffair globally on every success, including the 0 passed by downloads
                // and 401 responses, so each success overwrites the value before it.
                MyApplication.getInstance().setHasaffair(hasaffair);
                callback.onSuccess(response);
                // Cases with an empty body do nothing here. Any ret that is not listed, such as 5,
                // reaches default and toasts errorText.
                switch (errno){
                    case 0:
                        break;
                    case 2:
                        break;
                    case 404:
                        break;
                    case 4:
                        // Each dialog case needs a current activity; when there is none, the
                        // dialog is skipped.
                        if(MyApplication.getInstance().getCurrentActivity()!=null) {
                            MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final BaseActivity activity = MyApplication.getInstance().getCurrentActivity();
                                    final OneButtonDialog dialog = new OneButtonDialog(activity);
                                    dialog.setCanceledOnTouchOutside(false);

                                    // One-button dialog that cannot be closed by touching outside.
                                    // errorText is appended under the fixed HTML message only when
                                    // it is non-empty, and any markup in it is rendered by
                                    // Html.fromHtml.
                                    dialog.showWithSpanned("账号已被冻结", TextUtils.isEmpty(errorText) ?
                                            Html.fromHtml("您的账号存在异常，为保护账号安全，现已冻结，无法登录") :
                                            Html.fromHtml("您的账号存在异常，为保护账号安全，现已冻结，无法登录<br/><br/><b>解冻方法：</b><br/>" + errorText), "知道了");

                                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 10001:
                        break;
                    case 10002:

                        // Code 10002 passes errorText to AccountManager.showRelogDialog on the
                        // current activity.
                        if(MyApplication.getInstance().getCurrentActivity()!=null){
                            AccountManager.showRelogDialog(MyApplication.getInstance().getCurrentActivity(),errorText);
                        }
                        break;
                    case 1008:
                        break;
                    case 1009:
                        if (MyApplication.getInstance().getCurrentActivity()!=null) {
                            // Code 1009. The OK button only dismisses. The cancel button opens
                            // ChatActivity with the admin uid, nickname and icon from the cached
                            // settings, and opens nothing if no settings are stored.
                            final ConfirmDialog dialog = new ConfirmDialog(MyApplication.getInstance().getCurrentActivity());
                            dialog.showWithTwoButtons(errorText + "", "知道了", "联系管理员");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BaseSettingDataEntity entity = SettingManager.getInstance().loadSettings();
                                    if (entity!=null){
                                        Intent intent = new Intent(MyApplication.getInstance().getCurrentActivity(), ChatActivity.class);
                                        int admin_uid = entity.getAdmin_uid();
                                        String admin_nick = entity.getAdmin_username();
                                        String admin_headimage = entity.getAdmin_icon();
                                        // The uid setting is an int, so it is converted to a
                                        // String extra.
                                        intent.putExtra("uid", String.valueOf(admin_uid));
                                        intent.putExtra("nickname", admin_nick);
                                        intent.putExtra("headimagename", admin_headimage);
                                        MyApplication.getInstance().getCurrentActivity().startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    case 80001:
                        // 80001 and 80002 are both handed to ErrorMessageHelper with the code and
                        // text.
                        ErrorMessageHelper.showErrorByCode(MyApplication.getInstance().getCurrentActivity(),errno,errorText);
                        break;
                    case 80002:
                        ErrorMessageHelper.showErrorByCode(MyApplication.getInstance().getCurrentActivity(),errno,errorText);
                        break;
                    case 1560:

                        if (MyApplication.getInstance().getCurrentActivity()!=null) {
                        // 1560 and 1561 show the same one-button dialog with errorText.
                        final TwoButtonDialog dialog = new TwoButtonDialog(MyApplication.getInstance().getCurrentActivity());
                        dialog.showWithOneButton(errorText+"", "知道了");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        }

                        break;
                    case 712:
                        if (MyApplication.getInstance().getCurrentActivity()!=null) {
                            // Code 712. The first button opens PersonDetailActivity and reads the
                            // current activity again at click time, because it may have changed
                            // while the dialog was open.
                            final TwoButtonDialog dialog = new TwoButtonDialog(MyApplication.getInstance().getCurrentActivity());
                            dialog.showWithTwoButtons(errorText + "", "去完善", "取消");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Context c = MyApplication.getInstance().getCurrentActivity();
                                    if (c != null) {
                                        c.startActivity(new Intent(c, PersonDetailActivity.class));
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
                        break;
                    case 705:
                        break;
                    case 815:
                        break;
                    case 1202:
                        break;
                    case 1203:
                        break;
                    case 1204:
                        break;
                    case 1205:
                        break;
                    case 2005:
                        // 2005, 2006 and 2007 are forwarded to dealwith_ret with the same code.
                        MyApplication.getInstance().dealwith_ret(2005);
                        break;
                    case 2006:
                        MyApplication.getInstance().dealwith_ret(2006);
                        break;
                    case 2007:
                        MyApplication.getInstance().dealwith_ret(2007);
                        break;
                    case 1211:
                        break;
                    case 1301:
                        break;
                    case 1561:

                        if (MyApplication.getInstance().getCurrentActivity()!=null) {
                        final TwoButtonDialog dialog = new TwoButtonDialog(MyApplication.getInstance().getCurrentActivity());
                        dialog.showWithOneButton(errorText + "", "知道了");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        }

                        break;
                    default:

                        MyApplication.getInstance().Toast(errorText, Toast.LENGTH_SHORT);
                        break;
                }

                // hasaffair chooses an extra prompt built from affair, and every case needs affair
                // to be non-null. Values outside 1 to 6 do nothing. String fields are joined with
                // an empty string, so a null shows as the text null instead of throwing.
                switch (hasaffair){
                    case 1:
                        //任务完成
                        if(affair!=null){
                            MyApplication.getInstance().FinishTaskDialog(affair.getTitle()+"",affair.getDesc()+"","挑战成功!",affair.getLink()+"");
                        }
                        break;
                    case 2:
                        // 升级了
                        if(affair!=null)
                            MyApplication.getInstance().LevelUpDialog(affair.getLevel(),affair.getLevelname()+"",affair.getRank(),affair.getLink()+"");
                        break;
                    case 3:
                        if(affair!=null)
                            MyApplication.getInstance().ToastSuccess(affair.getDesc()+"", Toast.LENGTH_SHORT);
                        break;
                    case 4:
                        if(affair!=null)
                            MyApplication.getInstance().ToastSuccess(affair.getDesc()+"", Toast.LENGTH_SHORT);
                        break;
                    case 5:
                        // 等级不足
                        if(affair!=null)
                            MyApplication.getInstance().RankLowDialog(affair.getDesc()+"",affair.getLink()+"");
                        break;
                    case 6:
                        if(affair!=null)
                            MyApplication.getInstance().GoldLowDialog(affair.getDesc()+"",affair.getLink()+"");
                        // 金币数目不足
                        break;
                    default:
                        break;
                }
                // onAfter comes after all dialogs and toasts are queued, whatever ret and
                // hasaffair were.
                callback.onAfter();
            }
        });
    }

    /**
     * Builds every form POST. The params are url-encoded into the body and logged with the url,
     * tagged with the url's path, and the request carries User-Agent and Authorization. A null
     * array posts an empty form. For example, a url with path /a/b and param x=1 logs url= and x=1
     * under the tag /a/b.
     */
    private Request buildRequest(String url,HttpParam[] param,Object object){
        if(param == null){
            param = new HttpParam[]{};
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        StringBuffer onceTime = new StringBuffer();
        onceTime.append("请求参数:\n");
        onceTime.append("url="+url);
        for(HttpParam p:param){
           builder.add(p.key, p.value);
            onceTime.append("\n"+p.key+"="+p.value);
       }
        // If the url has no parsable path, the same text is logged without a tag.
        try {
                LogUtils.logFormattedWithTag(new URL(url).getPath(),onceTime.toString());
        } catch (MalformedURLException e) {
            LogUtils.logFormatted(onceTime.toString());
            e.printStackTrace();
        }
        RequestBody baseBody = builder.build();
        Request.Builder tempBuilder = new Request.Builder();
        try{
            // Spaces are removed from the device user agent. If that throws, for example when
            // deviceUserAgent is null, the headers are added again with AppConstants.userAgent.
            tempBuilder.url(url)
                    .addHeader("User-Agent",""+ AppConstants.deviceUserAgent.replaceAll(" ",""))
                    .addHeader("Authorization",""+UserManager.getInstance().getAuthorization())
                    .post(baseBody);
        }catch(Exception e){
            e.printStackTrace();
            try{
                tempBuilder.url(url)
                        .addHeader("User-Agent",""+ AppConstants.userAgent)
                        .addHeader("Authorization",""+UserManager.getInstance().getAuthorization())
                        .post(baseBody);
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }
        // The tag is attached only when one is given.
        if(object!=null)
            tempBuilder.tag(object);
        return tempBuilder.build();
    }

    /**
     * 文件下载相关
     */
    public class Downloader {

        /**
         * Downloads into dir; onSuccess receives the saved file's absolute path as a String.
         */
        public void downloadFile(String url, final String dir, ResultCallback callback) {
            downloadFileToDir(url, dir, callback, null);
        }

        /**
         * Streams the body in 2048-byte chunks to a new file in dir, creating dir and its parents
         * first. No onBefore is sent. Success goes through notifySuccess with ret 0 and hasaffair
         * 0, so only onSuccess and onAfter fire.
         */
        public void downloadFileToDir(final String url, final String dir, final ResultCallback callback, final Object object) {
            Request request = new Request.Builder()
                    .url(url)
                    .tag(object)
                    .build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if(e instanceof UnknownHostException){
                        notifyFailure(request, e, callback, 9999);
                    }else{
                        notifyFailure(request, e, callback, 9998);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // A status outside 200 to 299 is reported with its own code before any
                        // file is created.
                        if (!response.isSuccessful()) {
                            notifyFailure(response.request(), new IOException("HTTP " + response.code()), callback, response.code());
                            return;
                        }
                        File file = new File(dir);
                        if (!file.exists()) file.mkdirs();

                        // The name is the current millisecond plus _download.jpg, whatever the
                        // content is; at 1000 ms the file is 1000_download.jpg.
                        file = new File(file, System.currentTimeMillis() + "_download.jpg");
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        notifySuccess(0, null, file.getAbsolutePath(), callback, 0, null);
                    } catch (IOException e) {
                        // A read or write error reports the HTTP status code rather than 9998.
                        notifyFailure(response.request(), e, callback, response.code());
                    } finally {
                        // Each stream is closed separately and close errors are ignored, so a
                        // failing close doesn't skip the other.
                        if (is != null) try {
                            is.close();
                        } catch (IOException e) {
                            ;
                        }
                        if (fos != null) try {
                            fos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                }
            });
        }

        /**
         * Returns the Call so the caller can cancel the download; this is the untagged variant.
         */
        public Call downloadApk(String pUrl, String appName, String versionName, String dir, ResultCallback callback) {
            return downloadApkWithTag(pUrl, appName, versionName, dir, callback, null);
        }
        /**
         * Like downloadFileToDir but with an APK file name. When the request or the copy fails,
         * AppConstants.apkDir is deleted before the failure is reported.
         */
        public Call downloadApkWithTag(String pUrl, final String appName, final String versionName, final String dir, final ResultCallback callback, Object object) {
            Request request = new Request.Builder()
                    .url(pUrl)
                    .tag(object)
                    .build();

            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // File.delete removes a file or an empty directory. Errors here are ignored so
                    // the failure is still reported.
                    try {
                        File file = new File(AppConstants.apkDir);
                        if(file.exists()) file.delete();
                    }catch (Exception e1){

                    }
                    if(e instanceof UnknownHostException){
                        notifyFailure(request, e, callback, 9999);
                    }else{
                        notifyFailure(request, e, callback, 9998);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        if (!response.isSuccessful()) {
                            notifyFailure(response.request(), new IOException("HTTP " + response.code()), callback, response.code());
                            return;
                        }
                        File file = new File(dir);
                        if (!file.exists()) file.mkdirs();

                        // Example: appName app and versionName 3 give app_3.apk.1.
                        file = new File(file, appName + "_" + versionName + ".apk" + ".1");
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        notifySuccess(0, null, file.getAbsolutePath(), callback, 0, null);
                    } catch (IOException e) {
                        try {
                            File file = new File(AppConstants.apkDir);
                            if(file.exists()) file.delete();
                        }catch (Exception e1){

                        }
                        notifyFailure(response.request(), e, callback, response.code());
                    } finally {
                        if (is != null) try {
                            is.close();
                        } catch (IOException e) {
                            ;
                        }
                        if (fos != null) try {
                            fos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                }
            });
            return call;
        }
    }

    /**
     * Fetches an image with the shared client and sets it on an ImageView, decoding it at a
     * reduced size chosen from the view's measured size; no ResultCallback is involved.
     */
    public class ImageLoader{

        /**
         * Placeholder id -1 means a failure leaves the view unchanged, because showPlaceholder
         * acts only on ids above 0.
         */
        public void loadImage(final ImageView view, final String url){
            loadImageWithOptions(view,url,-1,null);
        }

        public void loadImageWithOptions(final ImageView view, final String url, final int defaultIcon, Object object){

            // The plain request is kept in case both header variants throw. The next builder uses
            // the device user agent without spaces, and the one after it uses the fixed userAgent.
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try{
                request = new Request.Builder()
                        .addHeader("User-Agent",""+ AppConstants.deviceUserAgent.replaceAll(" ",""))
                        .url(url)
                        .build();
            }catch(Exception e){
                e.printStackTrace();
                try{
                    request = new Request.Builder()
                            .addHeader("User-Agent",""+ AppConstants.userAgent)
                            .url(url)
                            .build();
                }catch(Exception ee){
                    ee.printStackTrace();
                }
            }
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    showPlaceholder(view,defaultIcon);
                }

                @Override
                public void onResponse(Response response) {
                    InputStream is = null;


                    try{
                    is = response.body().byteStream();
                    // The whole body is buffered in memory because it is read twice: once for the
                    // bounds and once to decode.
                    ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer=new byte[1024];
                    int len=-1;
                    while((len=is.read(buffer))>-1){
                        mByteArrayOutputStream.write( buffer , 0 , len);
                    }
                    mByteArrayOutputStream.flush();

                    // Example: a 2000x1000 image for a 500x400 view gives ratios 4 and 3 (2.5
                    // rounds up), so sample size 4 decodes it at 500x250.
                    ImageUtil.ImageSize wantSize = ImageUtil.measureView(view);
                    ImageUtil.ImageSize originSize = ImageUtil.decodeSize(new ByteArrayInputStream(mByteArrayOutputStream.toByteArray()));

                    int sampleSize = ImageUtil.calculateInSampleSize(originSize,wantSize);

                    // A fresh stream over the same bytes, because decodeSize used up the first
                    // one.
                    ByteArrayInputStream bufferedStream = new ByteArrayInputStream(mByteArrayOutputStream.toByteArray());
                    BitmapFactory.Options opt=new BitmapFactory.Options();//设置inJustDecodeBounds=false,解析图片到内存中

                    opt.inJustDecodeBounds=false;
                    opt.inSampleSize=sampleSize;//缩放图片宽高

                    // Decoding happens on OkHttp's thread; only setImageBitmap is posted to the UI
                    // thread.
                    final Bitmap bitmap = BitmapFactory.decodeStream(bufferedStream, null, opt);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });

                    mByteArrayOutputStream.close();
                    }catch(Exception e){
                    // Any read or decode error shows the placeholder.
                    showPlaceholder(view,defaultIcon);
                    }finally {
                        if(is!=null)try{is.close();}catch (IOException e){
                            e.printStackTrace();
                        };
                    }
                }
            });

        }

        /**
         * Posts to the UI thread; an id of 0 or below leaves the view as it was.
         */
        private void showPlaceholder(final ImageView view, final int defaultIcon){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(defaultIcon > 0){
                        view.setImageResource((defaultIcon));
                    }
                }
            });
        }

    }

    /**
     * Sends multipart POSTs through enqueueCall, so their responses get the same envelope parsing,
     * dialogs and toasts as form posts.
     */
    public class FileUploader{

        /**
         * 上传单个文件，pAssetName 为表单中的文件字段名
         */
        public void uploadFile(String pUrl, String pAssetName, File pFile, HttpParam[] pParamsAssetValue, ResultCallback callback,Object object) {
            // Wraps the single file and its field name in one-element arrays.
            String[] aFiles = new String[]{pAssetName};
            File[] files = new File[]{pFile};
            uploadFiles(pUrl, aFiles, files, pParamsAssetValue, callback, object);
        }
        public void uploadFiles(String pUrl, String[] pAssetNames, File[] pFiles, HttpParam[] pParamsAssetValue, ResultCallback callback,Object object) {
            Request request = buildMultipartRequest(pUrl, pFiles, pAssetNames, pParamsAssetValue, object);
            enqueueCall(callback, request);
        }

        /**
         * Adds the text params first, each as a form-data part with no content type, then one part
         * per file. For example, file a.jpg under key img gets name img and filename a.jpg.
         * fileKeys must be at least as long as files. Unlike buildRequest, no Authorization header
         * is added.
         */
        private Request buildMultipartRequest(String url, File[] files, String[] fileKeys, HttpParam[] params, Object object) {
            params = orEmptyParams(params);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for(HttpParam param: params){
                RequestBody requestBody = RequestBody.create(null, param.value);
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                        requestBody);
                LogUtils.logFormattedWithTag("OkHttpClientManager", "header==>" + Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\"").toString() + "\nrequestBody===>" + param.value);
            }
            if (files != null) {
                RequestBody fileBody = null;
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String fileName = file.getName();
                    fileBody = RequestBody.create(MediaType.parse(guessContentType(fileName)), file);
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                            fileBody);
                    LogUtils.logFormattedWithTag("OkHttpClientManager", "header==>" + Headers.of("Content-Disposition", "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\"").toString() + "\nrequestBody===>" + fileBody);
                }
            }

            RequestBody requestBody = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            try{
                requestBuilder.url(url)
                        .addHeader("User-Agent",""+ AppConstants.deviceUserAgent.replaceAll(" ",""))
                        .post(requestBody);
            }catch(Exception e){
                e.printStackTrace();
                // The fallback sets the url again with the fixed userAgent; an exception here is
                // not caught.
                requestBuilder.url(url)
                        .addHeader("User-Agent",""+ AppConstants.userAgent)
                        .post(requestBody);
            }
            if(object!=null)
                requestBuilder.tag(object);
            return requestBuilder.build();
        }



    }

    /**
     * Form POSTs through the outer buildRequest, so they carry User-Agent and Authorization.
     */
    public class FormSender{
        private final MediaType octetStreamType = MediaType.parse("application/octet-stream;charset=utf-8");
        private final MediaType textType = MediaType.parse("text/plain;charset=utf-8");

        public void postForm(String url, HttpParam[] param, ResultCallback callback, Object object){
            Request request = buildRequest(url,param,object);
            enqueueCall(callback, request);
        }

    }

    /**
     * GET requests and ready-made requests, both run through enqueueCall.
     */
    public class RequestSender{
        /**
         * Hides the outer buildRequest and builds a bare GET with only the url and an optional
         * tag, with no headers.
         */
        private Request buildRequest(String url, Object object){
            Request.Builder builder = new Request.Builder().url(url);
            if(object!=null){
                builder.tag(object);
            }
            return builder.build();
        }
        /**
         * Takes any prepared Request, so a caller can set its own method and headers and still get
         * the envelope handling.
         */
        public void send(Request request, ResultCallback callback){
              enqueueCall(callback,request);
        }

        public void getAsync(String url,ResultCallback callback,Object object){
            send(buildRequest(url,object),callback);
        }

    }

    public class EmptyHelper{

    }

    /**
     * Static sizing helpers for ImageLoader: measure the target view, read image bounds without
     * decoding pixels, and pick inSampleSize.
     */
    public static class ImageUtil{

        /**
         * Called from OkHttp's thread by ImageLoader; it only reads layout params, sizes, fields
         * and display metrics.
         */
        public static ImageSize measureView(View view){

            ImageSize imageSize = new ImageSize();
            imageSize.width = measureWidth(view);
            imageSize.height = measureHeight(view);

            return imageSize;
        }

        /**
         * Reads an int field declared on ImageView by reflection. It returns 0 when the field is
         * missing or unreadable, not positive, or equal to Integer.MAX_VALUE, so callers treat 0
         * as no usable value.
         */
        private static int readIntField(Object object, String fieldName){
            int value = 0;
            try{
                Field field = ImageView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                int reflectValue = field.getInt(object);
                if(reflectValue >0 && reflectValue<Integer.MAX_VALUE){
                    value = reflectValue;
                }
            }catch(Exception e){

            }
            return value;
        }

        /**
         * Tries sources in order until one is positive: the laid-out width (skipped for
         * wrap_content), the layout width, mMaxWidth, then the screen width. A null view gives 0.
         * Example: match_parent before layout gives getWidth 0 and lp.width -1, so mMaxWidth is
         * used if set, otherwise widthPixels.
         */
        private static int measureWidth(View view){
            int width = 0;
            if(view == null){
                return width;
            }

            ViewGroup.LayoutParams lp = view.getLayoutParams();

            //1、ImageView, layoutParams、explicitLy set或matchParent是实际大小
            if(lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                width = view.getWidth(); //大于0时是layout阶段后的实际大小
            }

            //view在layout之前width值为0
            if(width<=0 && lp != null){ width = lp.width;}

            //2、ImageView, maxWidth
            if(width <= 0){
                width = readIntField(view, "mMaxWidth");
            }
            //3、maxSize, 屏幕尺寸
            if(width <= 0){
                DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
                width = dm.widthPixels;
            }
            return width;
        }

        /**
         * Same fallback chain as measureWidth for the height, ending at the screen height.
         */
        private static int measureHeight(View view){
            int height = 0;
            if(view == null){
                return height;
            }

            ViewGroup.LayoutParams lp = view.getLayoutParams();

            // ImageView, layoutParams
            if(lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                height = view.getHeight(); //大于0时是layout阶段后的实际大小
            }

            //view在layout之前height值为0
            if(height<=0 && lp != null){ height = lp.height;}

            // ImageView, maxHeight
            if(height <= 0){
                height = readIntField(view, "mMaxHeight");
            }

            // maxSize, 屏幕尺寸
            if(height <= 0){
                DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
                height = dm.heightPixels;
            }
            return height;
        }

        /**
         * Returns 1 unless the image is larger than the target in both dimensions. Otherwise it
         * takes the larger of the rounded ratios. Example: 1000x3000 into 800x600 gives width
         * ratio 1 (1.25) and height ratio 5, so 5. A 900x300 image into 500x400 is not taller than
         * the target, so the result is 1.
         */
        public static int calculateInSampleSize(ImageSize originSize, ImageSize wantSize) {
            final int wantHeight = wantSize.height;
            final int wantWidth = wantSize.width;

            int oHeight = originSize.height;
            int oWidth = originSize.width;
            int inSampleSize = 1;

            if (oHeight > wantHeight && oWidth > wantWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) oHeight / (float) wantHeight);
                final int widthRatio = Math.round((float) oWidth / (float) wantWidth);

                inSampleSize = Math.max(heightRatio, widthRatio);
            }

            return inSampleSize;
        }

        /**
         * Fields are package-private and read directly by calculateInSampleSize and measureView.
         */
        public static class ImageSize{
            int width;
            int height;
            public ImageSize() {}

            public ImageSize(int width, int height) {
                this.width = width;
                this.height = height;
            }

            @Override
            public String toString() {
                return "ImageSize{" +
                        "width=" + width +
                        ", height=" + height +
                        '}';
            }
        }

        /**
         * Decodes only the header. With inJustDecodeBounds no pixels are allocated, and outWidth
         * and outHeight hold the size, or -1 when the stream can't be decoded, which makes
         * calculateInSampleSize return 1.
         */
        public static ImageSize decodeSize(InputStream bounds){
            BitmapFactory.Options opt=new BitmapFactory.Options();

            opt.inJustDecodeBounds=true;//只设置解析的尺寸大小，不解析整张图片。
            BitmapFactory.decodeStream(bounds, null, opt);
            return new ImageSize(opt.outWidth, opt.outHeight);
        }

    }

    /**
     * Key and value pair for form and multipart fields. Both fields are package-private and read
     * directly by the request builders in this class.
     */
    public static class HttpParam{
        String key; String value;
        public HttpParam(){}
        public HttpParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

}
