package com.talrotor.forum.activity.My.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.util.TypeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.entity.chat.AllContactsEntity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人列表（IndexableListView）：第一行是搜索入口，之后是按字母分组的联系人。
 * Rows with a non-empty letter are the index headers, the others carry one contact; the headers
 * are the sections of the fast-scroll index.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private Context context;
    private List<AllContactsEntity> data = new ArrayList<>();
    private List<String> sections = new ArrayList<>();
    private List<Integer> sectionPositions = new ArrayList<>();
    private OnContactClickListener onContactClickListener;
    private OnSearchClickListener onSearchClickListener;

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the server rows (letter rows and contact rows, in display order).
     */
    public void setData(List<?> list) {
        data.clear();
        sections.clear();
        sectionPositions.clear();
        for (Object item : list) {
            AllContactsEntity entity = TypeUtils.castToJavaBean(item, AllContactsEntity.class);
            if (!TextUtils.isEmpty(entity.getLetter())) {
                sections.add(entity.getLetter());
                // +1 for the search row at the top
                sectionPositions.add(data.size() + 1);
            }
            data.add(entity);
        }
        notifyDataSetChanged();
    }

    public List<AllContactsEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size() + 1;
    }

    @Override
    public AllContactsEntity getItem(int position) {
        return position == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return TextUtils.isEmpty(data.get(position - 1).getLetter()) ? TYPE_CONTACT : TYPE_LETTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        int padding = DensityUtil.dp2px(context, 12);
        if (type == TYPE_SEARCH) {
            TextView search = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            search.setText("搜索");
            search.setTextSize(14);
            search.setTextColor(0xff999999);
            search.setGravity(Gravity.CENTER);
            search.setBackgroundColor(0xffeeeeee);
            search.setPadding(padding, padding, padding, padding);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return search;
        }
        final AllContactsEntity entity = data.get(position - 1);
        if (type == TYPE_LETTER) {
            TextView letter = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            letter.setText(entity.getLetter());
            letter.setTextSize(13);
            letter.setTextColor(0xff666666);
            letter.setBackgroundColor(0xfff5f5f5);
            letter.setPadding(padding, padding / 3, padding, padding / 3);
            return letter;
        }
        ContactHolder holder;
        if (convertView instanceof LinearLayout) {
            holder = (ContactHolder) convertView.getTag();
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ContactHolder();
            holder.avatar = new SimpleDraweeView(context);
            int size = DensityUtil.dp2px(context, 40);
            row.addView(holder.avatar, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setTextSize(15);
            holder.name.setTextColor(0xff333333);
            holder.name.setPadding(padding, 0, 0, 0);
            row.addView(holder.name);
            row.setTag(holder);
            convertView = row;
        }
        final ContactsDetailEntity contact = entity.getContactsDetailEntity();
        if (contact != null) {
            ImageUtils.displayImage(context, holder.avatar, contact.getAvatar() + "");
            holder.name.setText(contact.getNickname());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContactClickListener != null && contact != null) {
                    onContactClickListener.onContactClick(contact);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        if (sectionIndex >= sectionPositions.size()) {
            sectionIndex = sectionPositions.size() - 1;
        }
        return sectionPositions.get(Math.max(sectionIndex, 0));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    public void setOnContactClickListener(OnContactClickListener onContactClickListener) {
        this.onContactClickListener = onContactClickListener;
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public interface OnContactClickListener {
        void onContactClick(ContactsDetailEntity entity);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    private static class ContactHolder {
        SimpleDraweeView avatar;
        TextView name;
    }
}
