/*
 * Shows MultiLevelEntity rows as a multi-choice list in which each row toggles its own check mark
 * and selected flag without touching the others. The selection is stored on the entity objects of
 * the caller's list. Each toggle posts an EmojiSelectedEvent tagged "mu_select" on the application
 * bus so other code can react.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.MultiLevelEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;
import com.talrotor.forum.util.StringUtils;

import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MultiLevelEntity> entities;

    public MultiSelectAdapter(Context context, List<MultiLevelEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_mu_select, parent, false);
        return new MultiSelectHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiSelectHolder selectHolder = (MultiSelectHolder) holder;

        final MultiLevelEntity entity = entities.get(position);

        // Empty content is shown as empty text rather than passed straight to setText.
        if (StringUtils.isEmpty(entity.getContent())) {
            selectHolder.contentText.setText("");
        } else {
            selectHolder.contentText.setText(entity.getContent());
        }

        // The tint is applied again on each bind, and the icon's visibility is then set from
        // isSelect, so recycled rows show their own entity's state.
        selectHolder.checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_two_tab));

        if (entity.isSelect()) {
            selectHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            selectHolder.checkIcon.setVisibility(View.GONE);
        }

        selectHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon's visibility stands for the current state; it matches the entity
                // because bind set it from isSelect, and both are flipped together here.
                if (selectHolder.checkIcon.getVisibility() == View.GONE) {
                    selectHolder.checkIcon.setVisibility(View.VISIBLE);
                    entity.setSelect(true);
                } else {
                    selectHolder.checkIcon.setVisibility(View.GONE);
                    entity.setSelect(false);
                }

                // The event carries only the tag, not which row changed, so a listener has to read
                // the selection from the entities.
                EmojiSelectedEvent emojiEvent = new EmojiSelectedEvent();
                emojiEvent.setTag("mu_select");
                MyApplication.getBus().post(emojiEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class MultiSelectHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;

        ImageView checkIcon;

        TextView contentText;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_select_content);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
