/*
 * Lists MultiLevelEntity rows by their content text, marking with a right arrow those that have
 * children. Row taps go to one OnItemClickListener with the row's position. The adapter does not
 * move between levels itself; the listener gets only a position to look up in the list passed to
 * the constructor.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class MultiLevelSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MultiLevelEntity> entities;

    private OnItemClickListener itemClickListener;

    public MultiLevelSelectAdapter(Context context, List<MultiLevelEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_select_type,  parent, false);
        return new MultiLevelHolder(item);
    }

     @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MultiLevelHolder multiLevelHolder = (MultiLevelHolder) holder;

        MultiLevelEntity entity = entities.get(position);

        multiLevelHolder.contentText.setText(entity.getContent());

        // A null or empty children list counts as a leaf and gets no arrow.
        if (entity.getChildren() != null && entity.getChildren().size() != 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own minimum size.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            multiLevelHolder.contentText.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clearing is needed because holders are recycled and may still carry an arrow from a
            // row that had children.
            multiLevelHolder.contentText.setCompoundDrawables(null, null, null, null);
        }

        multiLevelHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any tap, or this call throws a
                // NullPointerException; position is the one captured at bind time.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class MultiLevelHolder extends RecyclerView.ViewHolder {

        LinearLayout selectLayout;
        TextView contentText;

        public MultiLevelHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
