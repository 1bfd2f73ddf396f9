package com.talrotor.forum.event;

public class VerifyCodeExpiredEvent {
}
