/*
 * Gives DynamicAdapter a new, empty ArrayList at construction, so callers do not need to supply a
 * list.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;

import com.talrotor.forum.entity.my.ResultUserDynamicEntity;

import java.util.ArrayList;

/**
 * 个人主页动态列表（自带数据列表的 DynamicAdapter）
 */
public class ListAdapter extends DynamicAdapter {

    public ListAdapter(Context context) {
        super(context, new ArrayList<ResultUserDynamicEntity.UserDynamicEntity>());
    }
}
