package com.talrotor.forum.activity.photo;

import android.os.Bundle;
import android.widget.Toast;

import com.talrotor.forum.base.BaseActivity;

/**
 * 扫一扫。本版本没有二维码识别库（zxing 未接入），所以打开时提示扫码不可用并关闭；
 * type 为调用方标记的来源（0 原生页面，1 网页），接入识别库后据此处理扫码结果。
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Toast.makeText(this, "扫一扫暂不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
