/*
 * Keeps the set of blocked user ids as one comma-joined string in AppPrefs under blacklist_uids.
 * Each change loads the whole string into a HashSet, edits it and writes it back, so entry order
 * is not kept and duplicates collapse into one.
 */
package com.talrotor.forum.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地记录的黑名单用户（uid）
 */
public class BlacklistManager {

    private static final String KEY = "blacklist_uids";

    private static Set<String> load() {
        String saved = AppPrefs.getInstance().getString(KEY, "");
        Set<String> set = new HashSet<>();
        // An absent or empty value gives an empty set, and empty pieces are skipped, so "7,,9,"
        // still yields {7, 9}.
        if (!StringUtils.isEmpty(saved)) {
            for (String uid : saved.split(",")) {
                if (uid.length() > 0) {
                    set.add(uid);
                }
            }
        }
        return set;
    }

    private static void save(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        for (String uid : set) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(uid);
        }
        AppPrefs.getInstance().setString(KEY, sb.toString());
    }

    /**
     * Synchronized on the class so that the load, edit and save of concurrent add and remove calls
     * cannot interleave and drop an update.
     */
    public static synchronized void addToBlacklist(String uid) {
        Set<String> set = load();
        set.add(uid);
        save(set);
    }

    /**
     * Int ids become decimal strings, so 42 and "42" are the same entry.
     */
    public static void addToBlacklist(int uid) {
        addToBlacklist(String.valueOf(uid));
    }

    public static void addUser(String uid) {
        addToBlacklist(uid);
    }

    public static synchronized void removeFromBlacklist(String uid) {
        Set<String> set = load();
        set.remove(uid);
        save(set);
    }

    public static void removeFromBlacklist(int uid) {
        removeFromBlacklist(String.valueOf(uid));
    }
}
