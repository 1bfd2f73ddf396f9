package com.talrotor.forum.event;

/**
 * 绑定手机后发出，PersonDetailActivity 以 BindPhoneSuccessEvent 接收
 */
public class UserInfoUpdateEvent extends BindPhoneSuccessEvent {
}
