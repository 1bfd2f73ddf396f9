package com.qianfan;

import com.talrotor.forum.R;
import com.talrotor.forum.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DisplayRules of the QianFan forum emoji library: the forum's emoji, named the way
 * the app's text matches them ("[s:N]"), each with its art. The emoji art is not here, so every
 * emoji shows the same placeholder image (R.mipmap.ic_posting_expression). There is one emoji
 * type (0), holding ids 1 to EMOJI_COUNT.
 */
public class DisplayRules {

    /** How many emoji the forum has, ids 1 to EMOJI_COUNT. */
    private static final int EMOJI_COUNT = 60;

    private static final int PLACEHOLDER_ART = R.mipmap.ic_posting_expression;

    private static Map<Integer, List<EmojiItem>> byType;
    private static Map<String, EmojiItem> byName;
    private static Map<String, Integer> mapAll;

    private static synchronized void load() {
        if (byType != null) {
            return;
        }
        List<EmojiItem> type0 = new ArrayList<>();
        Map<String, EmojiItem> names = new HashMap<>();
        Map<String, Integer> map = new HashMap<>();
        for (int id = 1; id <= EMOJI_COUNT; id++) {
            String name = "[s:" + id + "]";
            EmojiItem item = new EmojiItem(PLACEHOLDER_ART, 0, name);
            type0.add(item);
            names.put(name, item);
            map.put(name, PLACEHOLDER_ART);
        }
        Map<Integer, List<EmojiItem>> types = new HashMap<>();
        types.put(0, type0);
        byName = names;
        mapAll = Collections.unmodifiableMap(map);
        byType = types;
    }

    /** The emoji of a type, in id order (a new list the caller may change). */
    public static List<EmojiItem> getAllByType(int type) {
        load();
        List<EmojiItem> items = byType.get(type);
        return items == null ? new ArrayList<EmojiItem>() : new ArrayList<>(items);
    }

    /** The emoji of that name, such as "[s:12]"; null when there is none. */
    public static EmojiItem getEmojiFromName(String name) {
        load();
        return byName.get(name);
    }

    /** Emoji name to its art's resource id. */
    public static Map<String, Integer> getMapAll() {
        load();
        return mapAll;
    }
}
