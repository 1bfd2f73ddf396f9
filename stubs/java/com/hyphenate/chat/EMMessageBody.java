package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessageBody: the content part of a message.
 */
public abstract class EMMessageBody {
}
