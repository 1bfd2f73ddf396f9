package com.mob.moblink;

import java.util.HashMap;

/**
 * Stand-in for Mob's MobLink Scene: the path and parameters of a link that opened the app.
 */
public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
