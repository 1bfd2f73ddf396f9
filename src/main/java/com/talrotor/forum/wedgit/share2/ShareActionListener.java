package com.talrotor.forum.wedgit.share2;

/**
 * 分享面板各操作的回调，调用者只覆盖关心的方法，其余什么也不做。
 */
public class ShareActionListener {

    public void onDownloadClick() {
    }

    public void onQqClick() {
    }

    public void onWeiboClick(int type) {
    }

    /** 面板的消息 10：“拉入黑名单”（ShareDialogAdapter2），转给 {@link #onBlacklistClick()}。 */
    public void onRefreshClick() {
        onBlacklistClick();
    }

    /** 面板的消息 11：“移出黑名单”，转给 {@link #onRemoveBlacklist()}。 */
    public void onReportClick() {
        onRemoveBlacklist();
    }

    public void onExtendClick(int type) {
    }

    public void onOfflineClick(int type) {
    }

    public void onSmsClick() {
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
