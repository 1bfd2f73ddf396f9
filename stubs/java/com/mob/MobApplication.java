package com.mob;

import android.app.Application;

/**
 * Stand-in for Mob's MobApplication (the base class of an app that uses ShareSDK/MobLink). The
 * Mob services can't be had, so it is a plain android.app.Application.
 */
public class MobApplication extends Application {
}
