package com.talrotor.forum.activity.Forum.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;
import com.talrotor.forum.wedgit.MentionInfo;
import com.talrotor.forum.wedgit.PasteEditText;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖页的图文列表：每一项是一个输入框加一排图片（ForumAddPhotoAdapter，最后一张是 "add" 占位）。
 * 输入的文字存进 AddImgTextEntity 的 inputContent，带 @ 用户的服务端格式存进 atContent。
 * 输入框获得焦点时发 EmojiSelectedEvent（"type_focus"），第一项绑定时发 "TYPE_FIRST_ITEM"，
 * 好让页面知道表情/@ 插到哪个输入框。
 */
public class ImgTextAdapter extends RecyclerView.Adapter<ImgTextAdapter.ImgTextHolder> {

    private Activity activity;
    private List<AddImgTextEntity> items;
    private int type;
    private Handler handler;
    private boolean firstItemFocus = false;
    private int focusedPosition = 0;
    private int pendingCursor = -1;
    private Map<AddImgTextEntity, List<MentionInfo>> mentions = new IdentityHashMap<>();

    public ImgTextAdapter(Activity activity, List<AddImgTextEntity> items, int type, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(AddImgTextEntity entity) {
        items.add(entity);
        focusedPosition = items.size() - 1;
        pendingCursor = 0;
        notifyItemInserted(items.size() - 1);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setFirstItemFocus(boolean focus) {
        firstItemFocus = focus;
        if (focus && !items.isEmpty()) {
            focusedPosition = 0;
            notifyItemChanged(0);
        }
    }

    /**
     * 在获得焦点的那一项的 selectionIndex 处插入 "@name "（name 为空时只把光标放回 selectionIndex）
     */
    public void insertAtUser(String name, int uid, int selectionIndex) {
        insertAtUser(name, String.valueOf(uid), selectionIndex);
    }

    public void insertAtUser(String name, String uid, int selectionIndex) {
        if (focusedPosition < 0 || focusedPosition >= items.size()) {
            return;
        }
        AddImgTextEntity entity = items.get(focusedPosition);
        String content = entity.getInputContent() == null ? "" : entity.getInputContent();
        int index = Math.max(0, Math.min(selectionIndex, content.length()));
        if (name == null || name.length() == 0) {
            pendingCursor = index;
            return;
        }
        String prefix = index > 0 && content.charAt(index - 1) == '@' ? "" : "@";
        String show = prefix + name + " ";
        content = content.substring(0, index) + show + content.substring(index);
        MentionInfo info = new MentionInfo();
        info.setPrefix("@");
        info.setName(name);
        try {
            info.setPosition(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            info.setPosition(0);
        }
        info.setUserId(uid);
        mentionsOf(entity).add(info);
        entity.setInputContent(content);
        updateAtFields(entity);
        pendingCursor = index + show.length();
    }

    private List<MentionInfo> mentionsOf(AddImgTextEntity entity) {
        List<MentionInfo> list = mentions.get(entity);
        if (list == null) {
            list = new ArrayList<>();
            mentions.put(entity, list);
        }
        return list;
    }

    /** 还留在文字里的 @ 用户写进 atUids 和 atContent */
    private void updateAtFields(AddImgTextEntity entity) {
        String content = entity.getInputContent() == null ? "" : entity.getInputContent();
        String atContent = content;
        List<Integer> uids = new ArrayList<>();
        for (MentionInfo info : mentionsOf(entity)) {
            String show = "@" + info.getName();
            if (content.contains(show)) {
                atContent = atContent.replace(show, "[qf_at=" + info.getUserId() + "]" + info.getName() + "[/qf_at]");
                if (!uids.contains(info.getPosition())) {
                    uids.add(info.getPosition());
                }
            }
        }
        int[] uidArray = new int[uids.size()];
        for (int i = 0; i < uidArray.length; i++) {
            uidArray[i] = uids.get(i);
        }
        entity.setAtUidsArray(uidArray);
        entity.setAtContent(atContent);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    @Override
    public ImgTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PasteEditText editText = new PasteEditText(activity);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(16);
        editText.setMinHeight(dp(48));
        editText.setPadding(dp(12), dp(8), dp(12), dp(8));
        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView images = new RecyclerView(activity);
        images.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        layout.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImgTextHolder(layout, editText, images);
    }

    @Override
    public void onBindViewHolder(final ImgTextHolder holder, int position) {
        final AddImgTextEntity entity = items.get(position);
        if (holder.watcher != null) {
            holder.editText.removeTextChangedListener(holder.watcher);
        }
        holder.editText.setText(entity.getInputContent() == null ? "" : entity.getInputContent());
        if (position == 0) {
            holder.editText.setHint(entity.getHintName() != null ? entity.getHintName() : "说点什么吧...");
        } else {
            holder.editText.setHint("继续输入内容...");
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setInputContent(s.toString());
                updateAtFields(entity);
            }
        };
        holder.editText.addTextChangedListener(holder.watcher);
        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedPosition = holder.getAdapterPosition();
                    EmojiSelectedEvent event = new EmojiSelectedEvent();
                    event.setType("type_focus");
                    event.setEditText(holder.editText);
                    event.setPosition(focusedPosition);
                    event.setShowBottom(true);
                    MyApplication.getBus().post(event);
                }
            }
        });
        if (position == 0) {
            EmojiSelectedEvent event = new EmojiSelectedEvent();
            event.setType("TYPE_FIRST_ITEM");
            event.setEditText(holder.editText);
            MyApplication.getBus().post(event);
        }
        if ((position == 0 && firstItemFocus) || (position == focusedPosition && pendingCursor >= 0)) {
            holder.editText.requestFocus();
            int cursor = pendingCursor >= 0 ? pendingCursor : holder.editText.getText().length();
            holder.editText.setSelection(Math.min(cursor, holder.editText.getText().length()));
            pendingCursor = -1;
            if (position == 0) {
                firstItemFocus = false;
            }
        }

        ForumAddPhotoAdapter photoAdapter = new ForumAddPhotoAdapter(activity, entity.getImagePath(), position, handler);
        photoAdapter.ensureAddItem();
        holder.images.setAdapter(photoAdapter);
    }

    static class ImgTextHolder extends RecyclerView.ViewHolder {
        PasteEditText editText;
        RecyclerView images;
        TextWatcher watcher;

        ImgTextHolder(View itemView, PasteEditText editText, RecyclerView images) {
            super(itemView);
            this.editText = editText;
            this.images = images;
        }
    }
}
