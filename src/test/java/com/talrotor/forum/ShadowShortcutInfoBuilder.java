/*
 * Robolectric shadow of ShortcutInfo.Builder whose setShortLabel writes the label straight into
 * the builder's mTitle field, skipping the platform setter and its check. It returns the same
 * builder, so chained builder calls keep working.
 */
package com.talrotor.forum;

import android.content.pm.ShortcutInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: the app's shortcut labels are hidden strings, empty in this tree, and the
 * platform refuses an empty label; the host takes the label as the app gives it.
 */
@Implements(ShortcutInfo.Builder.class)
public class ShadowShortcutInfoBuilder {

    /**
     * Robolectric injects the real builder that this shadow stands for, so the reflective write in
     * setShortLabel reaches the object the app holds.
     */
    @RealObject
    private ShortcutInfo.Builder builder;

    @Implementation
    protected ShortcutInfo.Builder setShortLabel(CharSequence shortLabel) {
        // Set by reflection because mTitle is not public; whatever label arrives, empty or null,
        // is stored unchanged.
        ReflectionHelpers.setField(builder, "mTitle", shortLabel);
        return builder;
    }
}
