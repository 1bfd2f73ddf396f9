package forumserver;

/** The forum paths of the forum server replacement (shared/server-endpoints.tsv, area "forum"). */
final class ForumArea {

    private ForumArea() {
    }

    static void register(ForumServer server) {
    }
}
