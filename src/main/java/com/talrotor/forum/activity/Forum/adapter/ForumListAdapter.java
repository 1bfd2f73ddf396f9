package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 版块帖子列表：置顶帖（一行，内嵌 TopThreadAdapter）、上传中/上传失败的帖子、普通帖子，最后是 footer
 * （footerState 1 加载中，2 没有更多，3 重新加载）。
 * mode 1 按发布时间显示时间，0 按最后回复时间显示。
 */
public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPPED = 0;
    private static final int TYPE_THREAD = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    private Handler handler;
    private int mode;
    private int footerState = 1;
    private TopThreadAdapter topThreadAdapter;
    private int toppedRows = 0;
    private RemoveListener removeListener;

    public interface RemoveListener {
        void onRemove(int position);
    }

    public ForumListAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threads, Handler handler, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.threads = threads;
        this.handler = handler;
        this.mode = mode;
        this.topThreadAdapter = new TopThreadAdapter(context);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        return toppedRows + threads.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < toppedRows) {
            return TYPE_TOPPED;
        }
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_THREAD;
    }

    /**
     * 置顶帖放在列表最前面的一行里；返回置顶帖占的行数
     */
    public int setToppedData(List<ForumListActivityEntity.DataEntity.Topped> topped, int topLimit) {
        topThreadAdapter = new TopThreadAdapter(context);
        if (topped != null && !topped.isEmpty()) {
            topThreadAdapter.addTopped(topped, topLimit);
            toppedRows = 1;
        } else {
            toppedRows = 0;
        }
        notifyDataSetChanged();
        return toppedRows;
    }

    public int addToppedThreads(List<ForumListActivityEntity.DataEntity.Topped> topped, int topLimit) {
        return setToppedData(topped, topLimit);
    }

    /**
     * 上传中/上传失败的帖子放在普通帖子前面，已在列表中的同一条不会重复加
     */
    public void addUploadFailedItems(List<ForumListActivityEntity.DataEntity.ThreadEntity> items) {
        if (items == null) {
            return;
        }
        threads.removeAll(items);
        threads.addAll(0, items);
        notifyDataSetChanged();
    }

    public void addData(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        if (list != null) {
            threads.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        addData(list);
    }

    public void clearData() {
        threads.clear();
        toppedRows = 0;
        notifyDataSetChanged();
    }

    public void clearThreads() {
        clearData();
    }

    public ForumListActivityEntity.DataEntity.ThreadEntity getThread(int index) {
        return threads.get(index);
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOPPED) {
            RecyclerView toppedList = new RecyclerView(context);
            toppedList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toppedList.setLayoutManager(new LinearLayoutManager(context));
            toppedList.setNestedScrollingEnabled(false);
            return new ToppedHolder(toppedList);
        } else if (viewType == TYPE_THREAD) {
            return new ThreadHolder(inflater.inflate(R.layout.item_forum_48hot, parent, false));
        }
        return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToppedHolder) {
            ((ToppedHolder) holder).list.setAdapter(topThreadAdapter);
        } else if (holder instanceof ThreadHolder) {
            bindThread((ThreadHolder) holder, position - toppedRows);
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1);
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    private void bindThread(ThreadHolder holder, final int index) {
        final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(index);
        ImageUtils.displayImage(context, holder.headImage, thread.getIcon() + "");
        holder.nameText.setText(thread.getAuthor() + "");
        holder.forumText.setText(thread.getFname() + "");
        holder.contentText.setText(thread.getSubject() + "");
        List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = thread.getImgs();
        int size = imgs == null ? 0 : imgs.size();
        SimpleDraweeView[] photos = {holder.photoOne, holder.photoTwo, holder.photoThree};
        holder.photoLayout.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < photos.length; i++) {
            if (i < size) {
                photos[i].setVisibility(View.VISIBLE);
                ImageUtils.displayImage(context, photos[i], imgs.get(i).getAttachurl() + "");
            } else {
                photos[i].setVisibility(size == 0 ? View.GONE : View.INVISIBLE);
            }
        }
        holder.lookNumText.setText(thread.getHits() + "人浏览");
        holder.replyNumText.setText(thread.getReplies() + "");
        switch (thread.getState()) {
            case 1:
                holder.timeText.setText("发送中...");
                break;
            case 2:
                holder.timeText.setText("发送失败");
                break;
            default:
                holder.timeText.setText((mode == 1 ? thread.getPostdate() : thread.getLastdate()) + "");
                break;
        }
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thread.getState() != 0) {
                    return;
                }
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", thread.getAuthorid() + "");
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thread.getState() == 0) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", thread.getTid() + "");
                    context.startActivity(intent);
                } else if (thread.getState() == 2) {
                    new AlertDialog.Builder(context)
                            .setMessage("帖子发送失败，是否删除？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int current = threads.indexOf(thread);
                                    if (current < 0) {
                                        return;
                                    }
                                    threads.remove(current);
                                    notifyDataSetChanged();
                                    if (removeListener != null) {
                                        removeListener.onRemove(current);
                                    }
                                }
                            })
                            .show();
                }
            }
        });
    }

    static class ToppedHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        ToppedHolder(RecyclerView list) {
            super(list);
            this.list = list;
        }
    }

    static class ThreadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        TextView forumText;
        TextView contentText;
        LinearLayout photoLayout;
        SimpleDraweeView photoOne;
        SimpleDraweeView photoTwo;
        SimpleDraweeView photoThree;
        TextView lookNumText;
        TextView replyNumText;
        TextView timeText;

        ThreadHolder(View item) {
            super(item);
            headImage = (SimpleDraweeView) item.findViewById(R.id.sdv_head);
            nameText = (TextView) item.findViewById(R.id.tv_name);
            forumText = (TextView) item.findViewById(R.id.tv_forum);
            contentText = (TextView) item.findViewById(R.id.tv_content);
            photoLayout = (LinearLayout) item.findViewById(R.id.ll_photo);
            photoOne = (SimpleDraweeView) item.findViewById(R.id.sdv_one);
            photoTwo = (SimpleDraweeView) item.findViewById(R.id.sdv_two);
            photoThree = (SimpleDraweeView) item.findViewById(R.id.sdv_three);
            lookNumText = (TextView) item.findViewById(R.id.tv_look_num);
            replyNumText = (TextView) item.findViewById(R.id.tv_reply_num);
            timeText = (TextView) item.findViewById(R.id.tv_time);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;

        FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }
}
