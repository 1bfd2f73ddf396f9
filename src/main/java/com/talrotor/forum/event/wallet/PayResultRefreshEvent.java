/*
 * Field-less event; its arrival alone carries the meaning.
 */
package com.talrotor.forum.event.wallet;

public class PayResultRefreshEvent {
}
