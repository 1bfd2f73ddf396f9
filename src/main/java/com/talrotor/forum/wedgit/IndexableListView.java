/*
 * Adds no behaviour beyond ListView; its three constructors only forward to it, so layout XML can
 * name this class.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按字母分组的列表：adapter 实现 SectionIndexer 时，打开快速滚动后右侧可按字母跳转。
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
