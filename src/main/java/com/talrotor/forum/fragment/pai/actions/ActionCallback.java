/*
 * Lets a caller be told, with no data, that an action finished.
 */
package com.talrotor.forum.fragment.pai.actions;

/**
 *  接口请求完，通知主动调用方的回调
 */
public interface ActionCallback {
     void onComplete();
}
