package com.talrotor.forum.event;

/**
 * 换封面后发出，PersonHomeActivity 以 AlterCoverEvent 接收
 */
public class CoverChangedEvent extends AlterCoverEvent {
}
