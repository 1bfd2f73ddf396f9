package forumserver;

/** The social paths of the forum server replacement (shared/server-endpoints.tsv, area "social"). */
final class SocialArea {

    private SocialArea() {
    }

    static void register(ForumServer server) {
    }
}
