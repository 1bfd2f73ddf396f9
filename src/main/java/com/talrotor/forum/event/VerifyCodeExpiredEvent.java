package com.talrotor.forum.event;

/**
 * 注册时验证码已失效、返回重新获取时发出，RegistIdentifyPhoneActivity 以 RefreshImageCodeEvent 接收
 */
public class VerifyCodeExpiredEvent extends RefreshImageCodeEvent {
}
