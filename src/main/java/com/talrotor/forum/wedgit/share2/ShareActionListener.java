/*
 * Turns each share-panel message into calls on overridable hooks. The panel calls a handle method,
 * which forwards to one or more on methods whose default bodies do nothing, so a subclass
 * overrides only the hooks it needs. No state is kept, and a message's hooks run in the order the
 * handle method lists them.
 */
package com.talrotor.forum.wedgit.share2;

/**
 * 分享面板各操作的回调，调用者只覆盖关心的方法，其余什么也不做。
 */
public class ShareActionListener {

    /** 面板的消息 1：“刷新”，转给 {@link #onRefresh()}。 */
    public void handleRefresh() {
        onRefresh();
    }

    /** 面板的消息 4：删除成功，转给 {@link #onDelete()}、{@link #onDeleted()} 和 {@link #onClose()}。 */
    public void handleDelete() {
        // The three hooks run in this order, so an onClose override sees onDelete and onDeleted
        // already done.
        onDelete();
        onDeleted();
        onClose();
    }

    /** 面板的消息 7：收藏状态变了（1 已收藏，0 已取消），转给 {@link #onCollectChanged(int)} 和 {@link #onCollect(int)}。 */
    public void handleCollectChanged(int type) {
        // Both hooks get the same value: with type 1, onCollectChanged(1) runs, then onCollect(1).
        onCollectChanged(type);
        onCollect(type);
    }

    /** 面板的消息 10：“拉入黑名单”（ShareActionAdapter），转给 {@link #onBlacklistClick()}。 */
    public void handleBlacklist() {
        onBlacklistClick();
    }

    /** 面板的消息 11：“移出黑名单”，转给 {@link #onRemoveBlacklist()}。 */
    public void handleRemoveBlacklist() {
        onRemoveBlacklist();
    }

    /** 面板的消息 12：浏览模式，转给 {@link #onViewModeChanged(int)}。 */
    public void handleViewModeChanged(int type) {
        onViewModeChanged(type);
    }

    /** 面板的消息 13：排序，转给 {@link #onOrderChanged(int)}。 */
    public void handleOrderChanged(int type) {
        onOrderChanged(type);
    }

    /** 面板的消息 14：跳页，转给 {@link #onJumpPage()}。 */
    public void handleJumpPage() {
        onJumpPage();
    }

    public void onRefresh() {
    }

    public void onOrderChanged(int orderType) {
    }

    public void onViewModeChanged(int viewMode) {
    }

    public void onJumpPage() {
    }

    public void onCollectChanged(int collectedState) {
    }

    public void onCollect(int isCollect) {
    }

    public void onClose() {
    }

    public void onBlacklistClick() {
    }

    public void onRemoveBlacklist() {
    }

    public void onDelete() {
    }

    public void onDeleted() {
    }

    public void onShare() {
    }

    public void onShareAction() {
    }
}
