package com.talrotor.forum.event;

/**
 * 改昵称后发出，PersonHomeActivity 以 AlterUsernameEvent 接收
 */
public class NicknameChangedEvent extends AlterUsernameEvent {
}
