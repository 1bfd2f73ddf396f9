package com.mob.moblink;

/**
 * Stand-in for Mob's MobLink SceneRestorable: an activity that a link may open with a scene
 * (the stand-in never restores one).
 */
public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
