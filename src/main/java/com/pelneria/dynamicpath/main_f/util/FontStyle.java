package com.pelneria.dynamicpath.main_f.util;

import com.pelneria.dynamicpath.main_f.R;

/**
 * The text sizes the user can pick in the options. Each one names a style that a screen applies
 * to its theme before inflating its views.
 */
public enum FontStyle {
    Small(R.style.FontStyle_Small),
    Medium(R.style.FontStyle_Medium),
    Large(R.style.FontStyle_Large),
    XLarge(R.style.FontStyle_XLarge),
    XXLarge(R.style.FontStyle_XXLarge);

    private final int resId;

    FontStyle(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
