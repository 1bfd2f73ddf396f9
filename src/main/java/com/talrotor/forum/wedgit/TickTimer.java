/*
 * An abstract CountDownTimer that passes the total time and tick interval, both in milliseconds,
 * to its parent. Subclasses supply onTick and onFinish.
 */
package com.talrotor.forum.wedgit;

import android.os.CountDownTimer;

/**
 * 倒计时：每隔 countDownInterval 回调 onTick，到时回调 onFinish。
 */
public abstract class TickTimer extends CountDownTimer {

    public TickTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
