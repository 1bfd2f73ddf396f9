/*
 * Wraps one theme type, written by setThemeType and returned by getData.
 */
package com.talrotor.forum.event.forum;

import com.talrotor.forum.entity.forum.ThemeTypeEntity;

public class TypesEvent {
    private ThemeTypeEntity themeType;

    public ThemeTypeEntity getData() {
        return themeType;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
