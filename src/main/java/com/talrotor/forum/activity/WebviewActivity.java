/*
 * Works out a page address, title and flags from the launching intent and forwards them to
 * SystemWebviewActivity, finishing itself on the way. A view intent carrying the app's own webview
 * link has that prefix stripped to give the address; other launches read url and title from
 * extras. An address that itself starts with the app's scheme text is sent back out as a new view
 * intent instead.
 */
package com.talrotor.forum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;

public class WebviewActivity extends BaseActivity 
{

    private boolean goToMain = false;
    private boolean fromMianzeNotice = false;

    private String url = null;
    private String title;
    private boolean isFindPassword = false;
    private String cameraUseMode;
    private String functionName;

    @Override
    protected void initView() {


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_webview);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();

                if (uri != null) {
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = uri.toString();
                        url = url.replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");

                    } else {
                        url = null;
                    }

                    // goToMain is true when this is the only activity in its task; it is set this
                    // way only for view intents that carry data.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // Prefixing with "" turns a missing extra into the text "null", so url and
                    // title are never null on this path.
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");

            title = "" + getIntent().getStringExtra("title");
        }
        // When the address starts with the scheme text, it is opened as a view intent and this
        // activity finishes. If no activity resolves it, the method still returns and the screen
        // stays open without a web view.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
            return;
        }

        isFindPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);

        cameraUseMode = getIntent().getStringExtra("CAMERA_USE_MODE");
        functionName = getIntent().getStringExtra("newFunctionName");

        openSystemWebview();
    }

    private void openSystemWebview() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isGoToMain", goToMain);
        bundle.putBoolean("type_find_password", isFindPassword);//找回密码
        bundle.putBoolean("webview_from_mianze_notice", fromMianzeNotice);//免责声明
        bundle.putString("CAMERA_USE_MODE", cameraUseMode);
        bundle.putString("newFunctionName", functionName);
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK starts the web view outside this activity's task. The finish call right after
        // removes this activity on every path that reaches here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }
}
