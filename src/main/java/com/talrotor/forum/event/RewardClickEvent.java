package com.talrotor.forum.event;

/**
 * 打赏排行里点打赏后发出，SystemPostActivity 以 RewardJumpEvent 接收
 */
public class RewardClickEvent extends RewardJumpEvent {
}
