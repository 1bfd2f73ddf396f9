package com.pili.pldroid.player;

/** Stand-in for PLOnErrorListener of the Qiniu PLDroid player: an error code; true when handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
