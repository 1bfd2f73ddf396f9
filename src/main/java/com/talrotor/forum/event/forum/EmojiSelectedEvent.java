/*
 * Mutable bag of values for one selection, filled by setters and read by getters, with a String
 * type as its label. It mixes view references, the adapter view and an edit field, with data such
 * as an emoji list and position, selected names and ids, a sort bean, text, a value and an image
 * key. Every field stays null, zero or false until its setter runs, so a receiver reads only what
 * the sender filled.
 */
package com.talrotor.forum.event.forum;

import android.view.View;
import android.widget.AdapterView;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.talrotor.forum.emoji.entity.EmojiItem;
import java.util.List;

public class EmojiSelectedEvent {
    private String type;
    /**
     * Holds references to live views rather than copies, so receivers act on the same widgets the
     * sender had.
     */
    private AdapterView<?> parentView;
    private List<EmojiItem> items;
    private int position;
    private String tag;
    private List<String> selectNames;
    private List<String> selectIds;
    private int viewId;
    private SortTypeEntity.DataBean dataBean;
    private String text;
    private String value;
    private boolean showBottom;
    private View editText;
    private ForumQiNiuKeyEntity imageKey;

    public String getType() {
        return type;
    }

    /**
     * Returns parentView, set by setParentView, under a grid-view name.
     */
    public AdapterView<?> getGridView() {
        return parentView;
    }

    /**
     * Returns the list passed to setItems itself, not a copy.
     */
    public List<EmojiItem> getEmojiList() {
        return items;
    }

    /**
     * An int index supplied by the sender alongside the list; nothing here checks it against the
     * list size.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Names and ids come from separate setters, so nothing here keeps the two lists the same
     * length.
     */
    public List<String> getSelectNames() {
        return selectNames;
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public int getViewId() {
        return viewId;
    }

    public SortTypeEntity.DataBean getDataBean() {
        return dataBean;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    /**
     * Typed as View rather than an edit widget, so a receiver casts it before using text-editing
     * methods.
     */
    public View getEditText() {
        return editText;
    }

    /**
     * Returns the key object set by setImageKey, or null if never set.
     */
    public ForumQiNiuKeyEntity getImageKey() {
        return imageKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParentView(AdapterView<?> parentView) {
        this.parentView = parentView;
    }

    public void setItems(List<EmojiItem> items) {
        this.items = items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setEditText(View editText) {
        this.editText = editText;
    }

    public void setSelectNames(List<String> selectNames) {
        this.selectNames = selectNames;
    }

    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setDataBean(SortTypeEntity.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageKey(ForumQiNiuKeyEntity imageKey) {
        this.imageKey = imageKey;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
