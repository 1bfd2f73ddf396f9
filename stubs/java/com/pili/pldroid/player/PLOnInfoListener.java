package com.pili.pldroid.player;

/** Stand-in for PLOnInfoListener of the Qiniu PLDroid player: info codes, e.g. 3 = first video frame rendered. */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
