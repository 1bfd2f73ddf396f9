/*
 * Holds the single selected gift and the current page number for the gift dialog, and passes
 * changes on to listeners. select() notifies every registered EntityListener and then sets the
 * page back to 1, which reaches the PageListener. Entity listeners are kept one per key in a
 * SparseArray, so a second addListener with the same key replaces the first. reset() drops the
 * selection, the page and the entity listeners but keeps the PageListener.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.util.SparseArray;

import com.talrotor.forum.entity.gift.GiftDialogEntity;

/**
 * 礼物选中状态与分页管理
 */

public class GiftDialogManager {

    public interface PageListener {

        void onPageChanged(int page);
        void onReset();
    }

    public interface EntityListener {
        void onSelected(GiftDialogEntity entity);
        void onCleared();
    }

    private int page = 1;
    private GiftDialogEntity currentEntity;
    private SparseArray<EntityListener> listeners = new SparseArray<>();
    private PageListener pageListener;
    public final static GiftDialogEntity emptyEntity = null;

    private static GiftDialogManager instance;
    public static GiftDialogManager getInstance() {
        if (instance == null) {
            synchronized (GiftDialogManager.class) {
                if (instance == null) {
                    instance = new GiftDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Picking the current gift again deselects it: all listeners get onCleared and the selection
     * becomes null. Any other gift sends onSelected to all listeners before it becomes current.
     * Either way the page goes back to 1, and a null entity is ignored.
     */
    public void select(GiftDialogEntity entity) {
        if (entity == null) return;
        if (entity.equals(currentEntity)) {
            // 取消选择
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onCleared();
            }
            currentEntity = emptyEntity;
        } else {
            // 选择
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onSelected(entity);
            }
            currentEntity = entity;
        }
        setPage(1);
    }

    public GiftDialogEntity getCurrentEntity() {
        return currentEntity;
    }

    public void nextPage() {
        // From page 1 this goes to 2; onReset fires here only if setPage had stored a negative
        // page.
        if (page >= 0) {
            page++;
            setPage(page);
        } else {
            if (pageListener != null) {
                pageListener.onReset();
            }
        }
    }

    public void previousPage() {
        // Page 1 is the floor: at or below it, the listener gets onReset instead of a lower page.
        if (page > 1) {
            page--;
            setPage(page);
        } else {
            if (pageListener != null) {
                pageListener.onReset();
            }
        }
    }

    /**
     * Stores the page as given, with no range check, and reports it to the PageListener if one is
     * set.
     */
    public void setPage(int page) {
        this.page = page;
        if (pageListener != null) {
            pageListener.onPageChanged(this.page);
        }
    }

    public int getPage() {
        return page;
    }

    public void addListener(int key, EntityListener listener) {
        listeners.put(key, listener);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void reset() {
        currentEntity = null;
        page = 1;
        listeners.clear();
    }
}
