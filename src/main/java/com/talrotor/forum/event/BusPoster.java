/*
 * Static shortcuts that each wrap their arguments in one event object and post it on the
 * application-wide bus returned by MyApplication.getBus(), so callers need no bus reference and
 * subscribers receive the events by type. postReply sends an ItemRemoveEvent carrying the index
 * and the reply entity.
 */
package com.talrotor.forum.event;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.event.ItemRangeEvent;
import com.talrotor.forum.event.ItemRemoveEvent;
import com.talrotor.forum.event.ParamsEvent.ItemUpdateEvent;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;

public class BusPoster {

    public static void postAnimation(int position, int count, DelegateAdapter.Adapter animType) {
        MyApplication.getBus().post(new ItemRangeEvent(position, count, animType));
    }

    public static void postReply(int index, PaiReplyEntity entity) {
        MyApplication.getBus().post(new ItemRemoveEvent(index, entity));
    }

    public static void postCheckedChange(int index, boolean checked) {
        ItemUpdateEvent event = new ItemUpdateEvent();
        event.setIndex(index);
        event.setChecked(checked);
        MyApplication.getBus().post(event);
    }

    public static void postPosition(int position) {
        MyApplication.getBus().post(new PositionEvent(position));
    }
}
