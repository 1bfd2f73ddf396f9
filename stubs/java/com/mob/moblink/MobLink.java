package com.mob.moblink;

/**
 * Stand-in for Mob's MobLink (links that open a scene of the app). The service can't be had:
 * no scene is ever restored.
 */
public class MobLink {
    /** The SDK's version tag; the stand-in has none. */
    public static String getSdkTag() {
        return "";
    }
}
