package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMContactListener: contact changes of the logged-in user.
 */
public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
