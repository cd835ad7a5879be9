/*
 * Stores and reads the chosen font style as its enum name, in a private preferences file named
 * after the package.
 */
package com.pelneria.dynamicpath.main_f.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's display options, kept in the app's shared preferences.
 */
public class Preferences {
    private static final String FONT_STYLE = "FONT_STYLE";
    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public FontStyle getFontStyle() {
        // Medium is the default when nothing is stored. A stored name that matches no FontStyle
        // makes valueOf throw IllegalArgumentException.
        return FontStyle.valueOf(sharedPreferences.getString(FONT_STYLE, FontStyle.Medium.name()));
    }

    public void setFontStyle(FontStyle style) {
        sharedPreferences.edit().putString(FONT_STYLE, style.name()).apply();
    }
}
