/*
 * A RecyclerView adapter that flattens the fixed contacts and the letter-grouped contact list into
 * a single rows list, with a search entry always at adapter position 0. The search row is not
 * stored, so every adapter position maps to rows at position minus one, and getPositionForLetter
 * adds the one back. setContacts rebuilds everything, inserting a letter header wherever the
 * letter changes from the previous entry, so it depends on allContacts already being grouped by
 * letter. Tapping a contact opens ChatActivity with its uid, nickname and avatar; tapping search
 * calls the registered listener.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.entity.chat.AllContactsEntity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：第一行是搜索入口，然后是固定的联系人，再按首字母分组列出所有联系人（每组前有字母行）。
 * 点击联系人进入和他的聊天。
 */
public class ContactsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private final Context context;
    private final List<ContactsDetailEntity> fixed = new ArrayList<>();
    private final List<AllContactsEntity> contacts = new ArrayList<>();
    /** 每一行（搜索行之后）：字母（String）或联系人（ContactsDetailEntity） */
    private final List<Object> rows = new ArrayList<>();
    private OnSearchClickListener onSearchClickListener;

    public ContactsIndexAdapter(Context context) {
        this.context = context;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * Returns the internal list itself, so callers see whatever the next setContacts or
     * clearContacts leaves in it.
     */
    public List<AllContactsEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> fixedContacts, List<AllContactsEntity> allContacts) {
        fixed.clear();
        contacts.clear();
        rows.clear();
        if (fixedContacts != null) {
            fixed.addAll(fixedContacts);
            // Fixed contacts come first and get no letter header.
            rows.addAll(fixedContacts);
        }
        if (allContacts != null) {
            contacts.addAll(allContacts);
            String letter = null;
            for (AllContactsEntity entity : allContacts) {
                // A header is added only when the letter differs from the previous one, and
                // entries with a null letter join the group above. For letters A, A, B the rows
                // become A, c1, c2, B, c3. For unsorted input such as A, B, A, header A appears
                // twice.
                if (entity.getLetter() != null && !entity.getLetter().equals(letter)) {
                    letter = entity.getLetter();
                    rows.add(letter);
                }
                // Contact rows bind the nested detail entity, not the AllContactsEntity itself.
                rows.add(entity.getContactsDetailEntity());
            }
        }
        notifyDataSetChanged();
    }

    /** 退出登录时清空 */
    public void clearContacts() {
        fixed.clear();
        contacts.clear();
        rows.clear();
        notifyDataSetChanged();
    }

    /** 某个字母组在列表中的位置，没有则为 -1 */
    public int getPositionForLetter(String letter) {
        // Finds the first matching header. Fixed contacts are entities, never strings, so they
        // never match. A header at rows index 3 is adapter position 4.
        for (int i = 0; i < rows.size(); i++) {
            if (letter != null && letter.equals(rows.get(i))) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        // The row type comes from the stored object's class: a String is a header, anything else
        // is a contact.
        return rows.get(position - 1) instanceof String ? TYPE_LETTER : TYPE_CONTACT;
    }

    @Override
    public int getItemCount() {
        // The extra row is search, so even an empty adapter shows the search entry.
        return rows.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Search and letter rows share a plain TextView and differ only in the styling below.
        if (viewType == TYPE_CONTACT) {
            return new ContactViewHolder(new UserRowViews(context));
        }
        TextView text = new TextView(context);
        int padding = DensityUtil.dp2px(context, 15.0F);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_SEARCH) {
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(Color.rgb(153, 153, 153));
            text.setText("搜索");
        } else {
            text.setPadding(padding, padding / 4, padding, padding / 4);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(Color.rgb(102, 102, 102));
        }
        return new TextHolder(text);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SEARCH) {
            // The listener field is read at click time, so a listener set after binding still
            // takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
        } else if (type == TYPE_LETTER) {
            ((TextView) holder.itemView).setText((String) rows.get(position - 1));
        } else {
            final ContactsDetailEntity contact = (ContactsDetailEntity) rows.get(position - 1);
            UserRowViews views = ((ContactViewHolder) holder).views;
            ImageLoader.loadResizedImage(views.avatar, "" + contact.getAvatar(), 100, 100);
            views.name.setText(contact.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // Concatenation turns null fields into the text "null" in these extras.
                    intent.putExtra("uid", contact.getUid() + "");
                    intent.putExtra("nickname", contact.getNickname() + "");
                    intent.putExtra("headimagename", contact.getAvatar() + "");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Implemented by the page to react to taps on the search row.
     */
    public interface OnSearchClickListener {
        void OnClick();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final UserRowViews views;

        ContactViewHolder(UserRowViews views) {
            super(views.row);
            this.views = views;
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }
    }
}
