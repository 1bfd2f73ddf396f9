package forumserver;

/** The wallet paths of the forum server replacement (shared/server-endpoints.tsv, area "wallet"). */
final class WalletArea {

    private WalletArea() {
    }

    static void register(ForumServer server) {
    }
}
