package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMError: the error codes the in-process chat stand-in
 * reports (same numbers as the SDK's).
 */
public class EMError {
    /**
     * Only these codes: the SDK's EMError defines many more, network errors among them.
     */
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_PERMISSION_DENIED = 210;
    public static final int MESSAGE_INVALID = 500;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int CALL_INVALID_ID = 800;
}
