package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMClientListener (told when data of the old 2.x SDK was
 * migrated; the stand-in has none to migrate, so it never calls it).
 */
public interface EMClientListener {
    void onMigrate2x(boolean success);
}
