package com.syvivan.syvivan.common.model;

/**
 * Theme switch. darkTheme is read from the "dark_theme" preference when the application starts;
 * screens pick their dark ids and resources (R.id.darktheme_*, R.drawable.bk_*, R.color.bk_*) by it.
 */
public class AllThemes {

    public static final String PREF_KEY_DARK_THEME = "dark_theme";

    public static boolean darkTheme = false;
}
