/*
 * Lists saved drafts, one row per draft with a bold-ish title line and a grey content preview.
 * Rows are built in code rather than inflated, and the holder keeps the two text views so binding
 * never has to look them up. A tap starts one of two publish screens, chosen by the draft's type,
 * and passes the draft's database id with an edit flag. The list is filled only through setData,
 * clearData and removeItem, each of which tells the RecyclerView what changed.
 */
package com.talrotor.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱列表：每条草稿一行（标题和内容），点击后回到对应的发布页继续编辑。
 * A draft with a pai publish id (pid) is a pai draft, the others are forum drafts.
 */
public class MyDraftAdapter extends RecyclerView.Adapter<MyDraftAdapter.DraftViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setData copies the caller's elements in, so later changes to the
     * caller's list do not show here until setData runs again.
     */
    private List<MyDraftEntity> drafts = new ArrayList<>();

    public MyDraftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(context, 14);
        row.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams are required here because the row becomes a direct child of
        // the RecyclerView; full width, height fits the two lines.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xff333333);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(title);
        TextView content = new TextView(context);
        content.setTextSize(14);
        content.setTextColor(0xff999999);
        content.setMaxLines(2);
        content.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(content);
        return new DraftViewHolder(row, title, content);
    }

    @Override
    public void onBindViewHolder(DraftViewHolder holder, int position) {
        final MyDraftEntity draft = drafts.get(position);
        // A null or empty title falls back to "无标题", so the title line never collapses to zero
        // height.
        holder.title.setText(TextUtils.isEmpty(draft.getTitle()) ? "无标题" : draft.getTitle());
        holder.content.setText(draft.getContent());
        // Set on every bind, not only when empty, because holders are reused and a row hidden for
        // one draft would otherwise stay hidden for the next.
        holder.content.setVisibility(TextUtils.isEmpty(draft.getContent()) ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind and captures the draft object, not the position,
        // so it still opens the right draft after rows above it are removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Only type 1 goes to the pai screen; every other value, including 0, opens the
                // forum publish screen.
                if (draft.getType() == 1) {
                    intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("edit_draft_pai", true);
                } else {
                    intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("edit_draft_forum", true);
                }
                // Both branches pass the same id extra, so the choice above only changes the
                // target screen and its edit flag.
                intent.putExtra("edit_draft_database_id", draft.getId());
                context.startActivity(intent);
            }
        });
    }

    public void setData(List<MyDraftEntity> list) {
        drafts.clear();
        // A null list throws from addAll after the old contents were already cleared, leaving the
        // adapter empty.
        drafts.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    public void removeItem(int position) {
        // The position must be inside the current list or remove throws; notifyItemRemoved then
        // animates just that row instead of rebinding the whole list.
        drafts.remove(position);
        notifyItemRemoved(position);
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;

        DraftViewHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }
}
