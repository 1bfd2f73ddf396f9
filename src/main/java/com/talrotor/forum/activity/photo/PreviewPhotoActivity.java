package com.talrotor.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.wangjing.recyclerview_drag.a.c;
import com.wangjing.recyclerview_drag.a.d;

import java.util.Collections;

/**
 * 与 FilePhotoSeeSelectedActivity 相同的大图预览和勾选，底部已选图片可以长按拖动调整顺序，
 * 点“完成”时按调整后的顺序放进 MyApplication.getmSeletedImg()。
 */
public class PreviewPhotoActivity extends FilePhotoSeeSelectedActivity {

    @Override
    protected RecyclerView createThumbList() {
        final DragRecyclerView list = new DragRecyclerView(this);
        list.setLongPressDragEnabled(true);
        list.setOnItemMovementListener(new d() {
            @Override
            public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }

            @Override
            public int b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        });
        list.setOnItemMoveListener(new c() {
            @Override
            public boolean a(int fromPosition, int toPosition) {
                if (fromPosition < 0 || toPosition < 0 || fromPosition >= selected.size() || toPosition >= selected.size()) {
                    return false;
                }
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selected, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selected, i, i - 1);
                    }
                }
                list.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void a(int position) {
            }
        });
        return list;
    }
}
