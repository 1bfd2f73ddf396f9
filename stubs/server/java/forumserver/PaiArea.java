package forumserver;

/** The pai paths of the forum server replacement (shared/server-endpoints.tsv, area "pai"). */
final class PaiArea {

    private PaiArea() {
    }

    static void register(ForumServer server) {
    }
}
