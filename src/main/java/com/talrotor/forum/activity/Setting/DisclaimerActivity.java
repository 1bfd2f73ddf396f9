/*
 * Shows the disclaimer text that DensityUtil.readFile loads from mianzeshenming.html. The text is
 * rendered as HTML when it contains the substring html and as plain text otherwise. The back
 * button and the system back key both just finish the activity.
 */
package com.talrotor.forum.activity.Setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.DensityUtil;

public class DisclaimerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disclaimer);
        setSlidrCanBack();
        // Fills the @BindView fields through DisclaimerActivity_ViewBinding; it must follow
        // setContentView and come before the toolbar and text view are used.
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        String   html = DensityUtil.readFile(this, "mianzeshenming.html");

        // Any text containing html is parsed as markup; API 24 and up use the flags overload with
        // compact mode, while older devices use the single-argument form.
        if (html.contains("html")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDisclaimer.setText(Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDisclaimer.setText(Html.fromHtml(html));
            }

        } else {

            tvDisclaimer.setText(html);

        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
