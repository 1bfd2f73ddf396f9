package com.talrotor.forum.event;

/**
 * 改签名后发出，PersonHomeActivity 以 AlterSignatureEvent 接收
 */
public class UserInfoChangedEvent extends AlterSignatureEvent {
}
