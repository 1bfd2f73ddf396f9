package com.talrotor.forum.event;

/**
 * 改性别后发出，PersonHomeActivity 也以 AlterGenderEvent 接收
 */
public class GenderChangedEvent extends AlterGenderEvent {
}
