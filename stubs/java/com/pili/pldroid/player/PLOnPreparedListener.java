package com.pili.pldroid.player;

/** Stand-in for PLOnPreparedListener of the Qiniu PLDroid player: told when the media is ready, with the time it took in ms. */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
