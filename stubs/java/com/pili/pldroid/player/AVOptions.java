package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AVOptions of the Qiniu PLDroid player: named integer options for the player
 * ("timeout", "live-streaming", "cache-buffer-duration", "prefer-format", ...).
 */
public class AVOptions {

    private final Map<String, Integer> integers = new HashMap<>();

    /**
     * The values are stored, but nothing in this stub reads them; the real options configure the
     * player.
     */
    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
